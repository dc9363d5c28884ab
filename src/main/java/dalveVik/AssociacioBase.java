package dalveVik;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;

public abstract class AssociacioBase
	extends Element
{
	protected AssociacioBase()
	{
		super();
	}

	protected AssociacioBase(int codi, String nom)
	{
		super(codi, nom);
	}


	/**
	 * The name is placed at the line's midpoint, so its coordinates change whenever an end moves.
	 * Only the main canvas (esCanvasGran) places and measures it, since that box is what
	 * estaDintre tests.
	 */
	protected void dibuixar(Point origen, Point desti, Graphics2D g, float zoom, boolean discontinua, boolean esCanvasGran)
	{
//		 Dibuixem la línia
		dibuixaLinia(g, origen.x, origen.y, desti.x, desti.y, discontinua);

//		 Posem les coordenades de l'associació al punt mig (pel nom)
		if (esCanvasGran)
			setCoordenades((origen.x + desti.x) / 2, (origen.y + desti.y) / 2);

//		 dibuixem el nom de l'associació
		dibuixarNom ( g, zoom, esCanvasGran );
	}

	protected static void dibuixaLinia(Graphics2D g, int x, int y, int x1, int y1, boolean discontinua)
	{
	    if (discontinua)
	    	liniaDiscontinua(g, x, y, x1, y1);
	    else
	    	g.drawLine(x,y,x1,y1);
	}

	protected static void liniaDiscontinua(Graphics2D g, int x, int y, int x1, int y1)
	{
		float vx, vy;
		float auxX, auxY;

		vx = x1 - x;
		vy = y1 - y;
		// The line is cut into 8-pixel pieces and every other piece is drawn at 90% length. For
		// example, 80 pixels gives 10 pieces and 5 dashes. A zero-length line draws nothing.
		float trosos = (float) Math.sqrt(vx*vx + vy*vy) / 8.00f;
		vx = vx / trosos;
		vy = vy / trosos;

		for (int i=0; i<(int)trosos; i+=2) {
			auxX = (x + vx * i);
			auxY = (y + vy * i);
			g.drawLine((int)(auxX), (int)(auxY), (int)(auxX + vx*0.90), (int)(auxY + vy*0.90));
		}
	}

	protected void dibuixarNom( Graphics2D g, float zoom, boolean esCanvasGran )
	{
		// Es desfà el zoom per mesurar el text i després es torna a aplicar.
		g.scale( 1.0f / zoom, 1.0f / zoom );

		FontMetrics fm = g.getFontMetrics();

		if (fm.getHeight() > 0)
		{
			if (esCanvasGran)
			{
				this.setAltura(fm.getHeight());
				this.setAmplada(fm.stringWidth(getNom()));
			}

			g.scale( zoom, zoom );
			// The text is drawn at the restored scale. The baseline is offset by ascent plus half
			// the leading, so getY() is the top.
			g.drawString( getNom(), this.getX(), this.getY() + fm.getAscent() + (fm.getLeading()/2) );
		}
	}
}
