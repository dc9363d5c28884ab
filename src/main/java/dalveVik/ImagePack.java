package dalveVik;

import java.awt.Image;
import java.awt.Point;

/** Sabem que el punt de dibuixar serà un punt i el punt d'associar serà segur.
 * (sempre tindrem un punt que surt del dibuix i no associa a res). En cas de que
 * no sigui així haurem de pensar formes d'agrupar els dos punts..
 * però de moment és el més senzill i lògic es pot fer amb un quadrat que fiqui
 * si hi ha o no a la connexió.
 * */
public class ImagePack {
	private Image img;
	private Point puntClasse;
	private Point puntAssociacio;
	
	/**
	 * Private so that instances come only from getImagePack. All three arguments are required.
	 */
	private ImagePack(Image img, Point puntClasse, Point puntAssociacio){
		if (img == null || puntClasse == null || puntAssociacio == null){
			throw new NullPointerException("Han d'existir tots");
		}
		this.img = img;
		this.puntClasse = puntClasse;
		this.puntAssociacio = puntAssociacio;
	}
	
	public Image getImg() {
		return img;
	}
	
	/** El punt que rebem és el punt de la Classe */
	public Point getPuntDibuixar(Point p){
		// Both stored points are offsets relative to the class point p. Each call returns a new
		// absolute Point and leaves the stored offsets unchanged.
		return new Point(puntClasse.x + p.x, puntClasse.y + p.y);
	}
	
	/** El punt que rebem és el de la Classe */
	public Point getPuntConnexio(Point p){
		return new Point(puntAssociacio.x + p.x, puntAssociacio.y + p.y);
	}
	
	public static ImagePack getImagePack(Image img, int costat){
		// A null image on a valid side yields null. ParellaImatges reads null as a missing
		// picture.
		if (img == null && Classe.costatValid(costat)){
			return null;
		}
		
		Point dibuix = new Point();
		Point connexio = new Point();
		calcularPunts(img, costat, dibuix, connexio);
		
		/* movem la imatge una mica per no estar tocant la vora... */
		dibuix.x += (costat == Classe.C_DRETA) ? 1 : ((costat == Classe.C_ESQUERRA) ? -1 : 0);
		// Pushes the picture one pixel outward from the class: side 1 moves y by -1, side 2 moves
		// x by +1, side 3 moves y by +1, side 4 moves x by -1.
		dibuix.y += (costat == Classe.C_INFERIOR) ? 1 : ((costat == Classe.C_SUPERIOR) ? -1 : 0);
		
		return new ImagePack(img, dibuix, connexio);
	}

	private static void calcularPunts(Image img, int costat, Point pBase, Point pConnexio) {
		calcularPunts(img.getWidth(null), img.getHeight(null), costat, pBase, pConnexio);
	}
	
	/**
	 * Sides 1 to 4 put the picture above, right of, below and left of the point. The connection
	 * point is the picture's far edge. For a 20x10 picture on side 1: base (-10,-10), connection
	 * (0,-10). Null points or a side that costatValid rejects leave the points unchanged.
	 */
	public static void calcularPunts(int amplada, int altura, int costat, Point pBase, Point pConnexio) {		
		if (pBase != null && pConnexio != null && Classe.costatValid(costat)){
			switch (costat){
			case Classe.C_SUPERIOR:
				pBase.setLocation(-amplada / 2, -altura);
				pConnexio.setLocation(0, -altura);
				break;
			case Classe.C_DRETA:
				pBase.setLocation(0, -altura / 2);
				pConnexio.setLocation(amplada, 0);
				break;
			case Classe.C_INFERIOR:
				pBase.setLocation(-amplada / 2, 0);
				pConnexio.setLocation(0, altura);
				break;
			case Classe.C_ESQUERRA:
				pBase.setLocation(-amplada, -altura / 2);
				pConnexio.setLocation(-amplada, 0);
				break;
			}
		}		
	}
}
