/*
 * Draws a reduced overview of the whole drawing and lets the user pick which part the main
 * MyCanvas shows. The rectangle vista, in this component's pixels, marks that visible part. Every
 * change to it is multiplied by ESCALA_X and ESCALA_Y into MyCanvas's x and y offsets, and both
 * components are repainted. Press and drag moves the rectangle, a click centres it, and the wheel
 * changes MyCanvas's zoom and then resizes the rectangle around the pointer. Elements come from
 * AppletClasses.conjElem, which MyCanvas also draws.
 */
package dalveVik;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

public class PetitCanvas extends AbstractCanvas {
	private static final long serialVersionUID = 3668928207657459316L;
	private static final int MAX_AMPLADA = 159;
	private static final int MAX_ALTURA = 119;
	private static final int AUGMENT = 8;
	
	/**
	 * At zoom 1 the rectangle is one eighth of the overview, 159/8 = 19.875 by 119/8 = 14.875
	 * pixels. The methods below divide it by the zoom, so it shrinks as the main view zooms in.
	 */
	private static final float AMPLADA_QUADRE = MAX_AMPLADA / (float)AUGMENT;
	private static final float ALTURA_QUADRE = MAX_ALTURA / (float)AUGMENT;
	
	/**
	 * Drawing units per overview pixel: 794*8/159 ≈ 39.95 across and 404*8/119 ≈ 27.16 down. The
	 * overview therefore covers eight times MyCanvas's maximum size in each direction.
	 */
	private float ESCALA_X;
	private float ESCALA_Y;
	
	private MyCanvas canvas;
	private Rectangle2D.Float vista;
	private boolean dragging;
	/**
	 * During a drag, x1,y1 hold the previous pointer position and x2,y2 the current one.
	 */
	private int x1,y1,x2,y2;

	
	public PetitCanvas(MyCanvas c){
		super();
		
		if ( c == null )
		{
			throw new NullPointerException("El canvas no pot ser nul");
		}
		
		dragging = false;
		addMouseListener( new PetitMouseListener() );
		addMouseMotionListener(new PetitMouseMotionListener());
		addMouseWheelListener(new PetitMouseWheelListener());
		
		canvas = c;
		vista = new Rectangle2D.Float(MAX_AMPLADA/2f - AMPLADA_QUADRE/2, MAX_ALTURA/2f - ALTURA_QUADRE/2, AMPLADA_QUADRE, ALTURA_QUADRE);
		
		ESCALA_X = MyCanvas.MAX_AMPLADA * AUGMENT / (float)PetitCanvas.MAX_AMPLADA;
		ESCALA_Y = MyCanvas.MAX_ALTURA * AUGMENT / (float)PetitCanvas.MAX_ALTURA;

		// Fits the rectangle to the canvas's current zoom and pushes the matching offsets. This
		// must come after ESCALA_X and ESCALA_Y are set, or the offsets would be scaled by zero.
		setVista();
		
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	/**
	 * A drawing coordinate is x/zoom + offset. To keep the window point x,y on the same
	 * coordinate, the new offset is x/zoomVell - x/zoomNou + old offset, then divided by the scale
	 * into overview pixels. This overload repaints neither component.
	 */
	public void setVista(float x, float y, float zoomVell){
		
		float zoomNou = canvas.getZoom();
		
		float actW = AMPLADA_QUADRE/zoomNou;
		float actH = ALTURA_QUADRE/zoomNou;
		
		float xv = (x/zoomVell - x/zoomNou + canvas.getXOffset())/ESCALA_X;
		float yv = (y/zoomVell - y/zoomNou + canvas.getYOffset())/ESCALA_Y;
		
	
		// At zoom 0.125 the width is 19.875/0.125 = 159, so the rectangle is pinned to the full
		// overview. Otherwise it is clamped to stay inside.
		if(actW >= MAX_AMPLADA) {
			xv = 0;
			actW = MAX_AMPLADA;
		} else {
			if (xv < 0){
				xv = 0;
			} else if(xv+actW > MAX_AMPLADA){
				xv = MAX_AMPLADA - actW;
			}
		}
		
		if(actH >= MAX_ALTURA){
			yv = 0;
			actH = MAX_ALTURA;
		} else {
			if (yv < 0){
				yv = 0;
			} else if(yv+actH > MAX_ALTURA){
				yv = MAX_ALTURA - actH;
			}
		}
		
		vista = new Rectangle2D.Float(xv,yv,actW,actH);
		
		// The int cast truncates the offsets to whole drawing units.
		canvas.setXOffset((int)(xv*ESCALA_X));
		canvas.setYOffset((int)(yv*ESCALA_Y));
	}
	
	public void setVista() {
		setVista((float)vista.getX(), (float)vista.getY());
	}
	
	/**
	 * Resizes the rectangle to the current zoom while keeping its centre. Going from zoom 1 to 2,
	 * the width drops from 19.875 to 9.9375, so x moves right by about 4.97.
	 */
	public void setVista(float x, float y){
		
		float zoom = canvas.getZoom();
		
		float antW = (float)vista.getWidth();
		float antH = (float)vista.getHeight();
		float actW = AMPLADA_QUADRE/zoom;
		float actH = ALTURA_QUADRE/zoom;
		float dx = Math.abs(antW - actW)/2;
		float dy = Math.abs(antH - actH)/2;
		
		// Width and height scale by the same zoom, so the width comparison also decides the sign
		// of dy.
		if(actW > antW){
			dx = -dx;
			dy = -dy;
		}
		
		float xv = x + dx;
		float yv = y + dy;
	
		if(actW >= MAX_AMPLADA) {
			xv = 0;
			actW = MAX_AMPLADA;
		} else {
			if (xv < 0){
				xv = 0;
			} else if(xv+actW > MAX_AMPLADA){
				xv = MAX_AMPLADA - actW;
			}
		}
		
		if(actH >= MAX_ALTURA){
			yv = 0;
			actH = MAX_ALTURA;
		} else {
			if (yv < 0){
				yv = 0;
			} else if(yv+actH > MAX_ALTURA){
				yv = MAX_ALTURA - actH;
			}
		}
		
		vista = new Rectangle2D.Float(xv,yv,actW,actH);
		repaint();
		canvas.setXOffset((int)(xv*ESCALA_X));
		canvas.setYOffset((int)(yv*ESCALA_Y));
		canvas.repaint();
	}
	
	/**
	 * Drawing width in drawing units, about 158 × 39.95 ≈ 6312.
	 */
	public int getAmpladaCanvasGran()
	{
		return (int)((MAX_AMPLADA-1)*ESCALA_X);
	}
	
	public int getAlturaCanvasGran()
	{
		return (int)((MAX_ALTURA-1)*ESCALA_Y);
	}
	
    @Override
    public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.drawRect(0,0,MAX_AMPLADA,MAX_ALTURA);
		
		g2d.setColor( new Color(250,70,70) );
		g2d.draw(vista);
		g2d.setColor(Color.BLACK);
		// The inverse scale lets elements drawn in drawing coordinates fit the overview.
		g2d.scale(1/ESCALA_X, 1/ESCALA_Y);
		
		Iterator<Classe> itC = AppletClasses.conjElem.iteratorClasse();
		while (itC.hasNext()){
			itC.next().dibuixar(g2d, 1, false, false);
		}
		
		Iterator<AssociacioDosClasses> itADC = AppletClasses.conjElem.iteratorAssociacio();
		while (itADC.hasNext()){
			itADC.next().dibuixar(g2d, 1, false, false);
		}
		
		Iterator<ClasseAssociacio> itCA = AppletClasses.conjElem.iteratorClasseAssociacio();
		while (itCA.hasNext()){
			itCA.next().dibuixar(g2d, 1, false, false);
		}
    }
    
	private class PetitMouseListener extends MouseAdapter
	{
		@Override
		public void mousePressed ( MouseEvent e )
		{
			// A drag starts only when the press lands inside the rectangle.
			if ( vista.contains( e.getX(), e.getY() ) )
			{
				x1 = e.getX();
				y1 = e.getY();
				dragging = true;
			}
		}
		
		@Override
		public void mouseReleased ( MouseEvent e )
		{
			if ( dragging )
			{
				repaint();
				dragging = false;
			}
		}
		
		/** Al clicar una vegada es centrarà la imatge al voltant del punt clicat. */
		@Override
		public void mouseClicked ( MouseEvent e )
		{
			int x = e.getX();
			int y = e.getY();
			
			// Centres the rectangle on the click, keeping its size, then clamps it into the
			// overview.
			float xv = (float)(x - 0.5*vista.getWidth());
			float yv = (float)(y - 0.5*vista.getHeight());
			
			if ( xv < 0 )xv = 0;
			if ( yv < 0 )yv = 0;
			
			if ( xv + vista.getWidth() > MAX_AMPLADA ) xv = MAX_AMPLADA - (float)vista.getWidth();
			if ( yv + vista.getHeight() > MAX_ALTURA ) yv = MAX_ALTURA - (float)vista.getHeight();
			
			
			vista = new Rectangle2D.Float(xv,yv,(float)vista.getWidth(),(float)vista.getHeight());
			repaint();
			canvas.setXOffset((int)(xv*ESCALA_X));
			canvas.setYOffset((int)(yv*ESCALA_Y));
			canvas.repaint();
		}
	}
	
	
	private class PetitMouseMotionListener extends MouseMotionAdapter
	{
		@Override
		public void mouseDragged ( MouseEvent e )
		{
			if ( dragging )
			{
				float xAux;
				float yAux;
				
				x2 = e.getX();
				y2 = e.getY();

				xAux = (float)(vista.getX() + (x2 - x1));
				yAux = (float)(vista.getY() + (y2 - y1));
				
				if ( xAux < 0 ) xAux = 0;
				if ( yAux < 0 ) yAux = 0;
				
				if ( xAux + vista.getWidth() > MAX_AMPLADA )
				{
					xAux = (float)(MAX_AMPLADA - vista.getWidth());
				}
				
				if ( yAux + vista.getHeight() > MAX_ALTURA )
				{
					yAux = (float)(MAX_ALTURA - vista.getHeight());
				}
				
				vista = new Rectangle2D.Float( xAux, yAux, (float)vista.getWidth(), (float)vista.getHeight() );
				
				// Each drag event then moves the rectangle by the step since the previous event,
				// not since the press.
				x1 = x2;
				y1 = y2;
				
				repaint();
				canvas.setXOffset((int)(xAux*ESCALA_X));
				canvas.setYOffset((int)(yAux*ESCALA_Y));
				canvas.repaint();
			}
		}
	}
	
	private class PetitMouseWheelListener implements MouseWheelListener {

		public void mouseWheelMoved(MouseWheelEvent e) {
			int m;
			m=e.getWheelRotation();
			Point p = e.getPoint();
			boolean canvi = false;
			// A positive rotation steps the zoom up and any other value steps it down. At either
			// end of the zoom table nothing changes.
			if(m > 0)
			{
				if(!canvas.maxZoom())
				{
					canvas.mesZoom();
					canvi = true;
				}
			}
			else
			{
				if(!canvas.minZoom()){
					canvas.menysZoom();
					canvi = true;
				}
			}
			if(canvi){
				// This passes the old-size rectangle centred on the pointer. setVista resizes it
				// about that centre, so the new view is centred on the pointer.
				setVista((float)(p.getX() - vista.getWidth()/2), (float)(p.getY() - vista.getHeight()/2));
			}
		}
		
	}
}
