package dalveVik;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;

public class MyCanvas extends AbstractCanvas {
	private static final long serialVersionUID = -3395545872715689605L;
	
	/**
	 * Size of the visible canvas in pixels. PetitCanvas derives its scale factors from these.
	 */
	public static final int MAX_AMPLADA = 794;
	public static final int MAX_ALTURA = 404;
	
	/** Valors de zoom possibles*/
	private static final float[] t_zoom = {
		0.125f, 0.25f, 0.5f, 0.75f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f
	};
	
	/**
	 * Index into t_zoom. 4 selects 1.0.
	 */
	private int zoom;
	private int xOffset = 0;
	private int yOffset = 0;
	/** Ens servirà per dibuixar la previsualització de crear una classe */
	private Point pClasse;
	private int elementSeleccionat;
	
	public MyCanvas() {
		super();
		this.zoom = 4;
		pClasse = null;
		elementSeleccionat = -1;
	}
	
	public int getXOffset() {
		return xOffset;
	}
	
	public void setXOffset(int x) {
		xOffset = x;
	}
	
	public int getYOffset() {
		return yOffset;
	}
	
	public void setYOffset(int y) {
		yOffset = y;
	}
	
	public boolean maxZoom()
	{
		if(zoom==t_zoom.length-1)
			return true;
		else
			return false;
	}
	
	public void mesZoom()
	{
		// No bounds check. Callers must test maxZoom first, or getZoom will index past the table.
		zoom++;
		repaint();
	}	
	
	public boolean minZoom()
	{
		if(zoom==0)
			return true;
		else
			return false;
	}
	
	public void menysZoom()
	{
		// Callers must test minZoom first. A negative index makes getZoom throw.
		zoom--;
		repaint();
	}
	
	public float getZoom()
	{
		return t_zoom[zoom];
	}
	
    @Override
    public void paint(Graphics g) {
    	
    	HashMap < Integer, Object > mapSeleccionat;
    	mapSeleccionat = new HashMap< Integer, Object>();
    	// paint treats -1 as "nothing selected". A selected association also highlights the
    	// elements it links.
    	if(elementSeleccionat != -1){
    		//Carreguem i posem com a seleccionat tot visible
	    	Element e = AppletClasses.conjElem.get(elementSeleccionat);
			if (e != null){
				mapSeleccionat.put(elementSeleccionat, null);
				if (e instanceof AssociacioDosClasses){
					AssociacioDosClasses a = (AssociacioDosClasses)e;
					mapSeleccionat.put(a.getCodiClasse1(), null);
					mapSeleccionat.put(a.getCodiClasse2(), null);
		    	} else if(e instanceof ClasseAssociacio){
		    		ClasseAssociacio a = (ClasseAssociacio)e;
		    		mapSeleccionat.put(a.getCodiAssociacio(), null);
		    		mapSeleccionat.put(a.getCodiClasse(), null);
		    	}
			}
    	}
    	
		float z;
		
		z = getZoom();
		g.setColor(Color.black);

		Graphics2D g2d = (Graphics2D)g;
		
		
		//Orientem el dibuix tan i com toqui amb el xOffset i el yOffset
	    g.translate((int)(-xOffset*z),(int)(-yOffset*z));	    	
		
		g2d.scale(z,z);
		
		// Classes are drawn first, then associations, then association classes. Later layers paint
		// over earlier ones.
		Iterator<Classe> itC = AppletClasses.conjElem.iteratorClasse();
		while (itC.hasNext()){
			Classe c = itC.next();
			c.dibuixar(g2d, z, true, mapSeleccionat.containsKey(c.getCodi()));
		}
		
		Iterator<AssociacioDosClasses> itADC = AppletClasses.conjElem.iteratorAssociacio();
		while (itADC.hasNext()){
			AssociacioDosClasses adc = itADC.next();
			adc.dibuixar(g2d, z, true, mapSeleccionat.containsKey(adc.getCodi()));
		}
		
		Iterator<ClasseAssociacio> itCA = AppletClasses.conjElem.iteratorClasseAssociacio();
		while (itCA.hasNext()){
			ClasseAssociacio ca = itCA.next();
			ca.dibuixar(g2d, z, true, mapSeleccionat.containsKey(ca.getCodi()));
		}
		
		// Preview of a new class centred on pClasse. It is flagged when it overlaps existing
		// elements.
		if (pClasse != null){
			int amplada = Classe.getAmpladaDefecte();
			int altura = Classe.getAlturaDefecte();
			int x = pClasse.x - (amplada / 2);
			int y = pClasse.y - (altura / 2);
			Classe.dibuixar(x, y, g2d,
					Traduccio.getTrad(Traduccio.T_CLASSE),
					AppletClasses.conjElem.intersecta(x, y, amplada, altura));
		}
		//desfem l'escalament perquè si no a la següent repetició de dibuix s'escalararà tot!
		g2d.scale(1/z, 1/z);
    }
    
    public void setClassPoint(Point point) {
		this.pClasse = point;
	}

	public void setElementSeleccionat(int elementSeleccionat) {
		this.elementSeleccionat = elementSeleccionat;
	}

    /** Passa el punt p de la finestra del tipus MyCanvas a
     * coordenades dibuix, se sumen el offset i es divideix pel
     * zoom.
     * 
     * @param p el punt que volem passar a coordenades dibuix.
     */
	public void passarCoordenadesDibuix (Point p){
    	if(p!=null){
    		// For example, at zoom 2 with xOffset 100, window x 50 becomes 125.
    		p.setLocation(p.getX()/getZoom() + xOffset,p.getY()/getZoom() + yOffset);
    	}
    }
}
