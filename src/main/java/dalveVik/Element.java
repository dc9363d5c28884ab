package dalveVik;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Representa un element d'un diagrama de classes, es a dir
 * una Classe, una Associacio o una ClasseAssociacio
 */
public abstract class Element 
{
	/**
	 * Shared by all elements: the next codi to hand out, raised past any codi loaded explicitly.
	 */
	private static int 		CODI = 1; //codi que s'assignara al seguent element creat
	public static final int CODI_NO_VALID = -1; //codi que es considera no valid per a un Element
	
	/** Color per pintar una classe quan intersecta amb una altra */
	protected static final Color COLOR_INTERSECCIO = new Color(250,70,70); 
	/** Color de fons per pintar els elements */
	protected static final Color COLOR_FONS = new Color(218,238,210); 
	/** Gruix del dibuix per pintar un contorn quan no esta seleccionat */
	protected static final float GRUIX_NORMAL = 2; 
	/** Gruix del dibuix per pintar un contorn quan esta seleccionat*/
	protected static final float GRUIX_SELECCIONAT = 3;
	
	
	private int 	codi;
	private String	nom;
	private Point	puntBase; //punt base de la figura
	private int		amplada;
	private int		altura;
	
	/**
	 * Reinicia la variable que assigna els valors a CODI
	 */
	public static void reiniciaCodi()
	{
		CODI = 1;
	}
	
	
	/**
	 * Construeix un element sense nom i amb un nou codi unic
	 * sense inicialitzar de coordenades
	 */
	public Element()
	{
		// Each element built this way takes the current counter and advances it.
		codi = CODI;
		CODI++;
		nom = null;
		// (-1,-1) marks coordinates not yet set.
		puntBase = new Point(-1, -1);
	}
	
	/**
	 * Construeix un element amb el codi i el nom donats
	 * i sense les coordenades
	 * Es llença una excepcio si ja existeix un element amb el
	 * codi donat
	 * 
	 * @param codi	codi de l'Element, ha ser un valla no existeix
	 * @param nom	nom de l'Element podria estar null o ja estar en us
	 */
	public Element(int codi, String nom) throws RuntimeException
	{
		// Uniqueness is checked only against AppletClasses.conjElem. A duplicate throws before any
		// field is set.
		if(AppletClasses.conjElem.get(codi) == null)
			this.codi = codi;
		else throw new RuntimeException("El codi ja existeix");
		
		// For example, loading codi 7 while CODI is 3 sets CODI to 8, so the next auto-numbered
		// element gets 8.
		if(codi >= CODI) //nou codi per crear elements autoincrementals
			CODI = codi+1;
		
		puntBase = new Point(-1, -1);
		// nom starts null so setNom releases no earlier name.
		this.nom = null;
						
		setNom(nom);
	}
	
	
	
	/**
	 * Obte el codi de l'element
	 * @return el codi
	 */
	public final int getCodi()
	{
		return codi;
	}
	
	/**
	 * Obte el nom
	 * @return nom de la figura, null si no existeix
	 */
	public final String getNom()
	{
		return nom;
	}
	
	/**
	 * Modifica el nom de l'element si el nou nom no esta en us
	 * @param val	nou nom de la figura
	 */
	public final void setNom(String val)
	{
		// A null name is ignored. The name is trimmed, and if it is already in use,
		// case-insensitively, the old name stays without any error. Even changing only the case of
		// the current name is refused.
		if(val!=null)
		{
			String aux = val.trim();
			if(!AppletClasses.conjElem.containsNom(aux))
			{
				if(nom!=null)
					AppletClasses.conjElem.removeNom(nom);
				nom = aux;
				AppletClasses.conjElem.addNom(aux);
			}
		}
	}
	
	/**
	 * Obte la coordenada X
	 * @return coordenada X
	 */
	public final int getX()
	{
		return puntBase.x;
	}
	
	/**
	 * Modifca la coordenada X
	 * @param val nova coordenda X
	 */
	public final void setX(int val)
	{
		puntBase.x = val;
	}
	
	/**
	 * Obte la coordenada Y
	 * @return coordenada Y
	 */
	public final int getY()
	{
		return puntBase.y;
	}
	
	/**
	 * Modifca la coordenada Y
	 * @param val nova coordenda Y
	 */
	public final void setY(int val)
	{
		puntBase.y = val;
	}
	
	
	/**
	 * Modifica les coordendes (x,y)
	 * @param x	nova coordenada x
	 * @param y nova coordenada y
	 */
	public final void setCoordenades(int x, int y)
	{
		puntBase.setLocation(x, y);
	}
	
	/**
	 * Obte el punt brase
	 * @return el punt bate (format per una coordenada x i y) de l'Element
	 */
	public final Point getPuntBase()
	{
		// Returns the internal Point, so changing it moves the element.
		return puntBase;
	}
	
	/**
	 * Obte l'amplada
	 * @return l'amplada en pixels de l'Element
	 */
	public final int getAmplada()
	{
		return amplada;
	}
	
	/**
	 * Modifiquia l'amplada de l'Element
	 * @param amplada	nova amplada de l'Element
	 */
	public final void setAmplada(int amplada)
	{
		this.amplada = amplada;
	}
	
	/**
	 * Obte l'altura
	 * @return l'altura en pixels de l'Element
	 */
	public final int getAltura()
	{
		return altura;
	}
	
	/**
	 * Modifiquia l'altura de l'Element
	 * @param altura	nova altura de l'Element
	 */
	public final void setAltura(int altura)
	{
		this.altura = altura;
	}
	
	
	/**
	 * Comprova si el punt p es dins del rectangle de la classe
	 * @param p		punt a comprovar
	 * @return cert si el punt es dins; en cas contrari fals
	 */
	public boolean estaDintre(Point p)
	{
		// Edges are inclusive: with x=10 and amplada=50, both p.x=10 and p.x=60 are inside.
		if(p != null && puntBase.x <= p.x && puntBase.x+amplada >= p.x &&
		   puntBase.y <= p.y && puntBase.y+altura >= p.y)
			return true;
		return false;
	}
	
	
	
	
	
	
	/**
	 * Elimina totes les relacions que te aquest element amb altres
	 * elements, es a dir, si te associat alguna classe d'associacio
	 * s'esborra tambe la classe d'associacio; si es una associacio es
	 * treu els atributs
	 */
	public abstract void remove();
	
	/**
	 * Dibuixa la figura
	 * @param g 			graphic
	 * @param zoom		escala de la figura
	 * @param esCanvasGran	cert si es dibuixa al canvas gran
	 * @param seleccionat	cert si l'Element esta seleccionat
	 */
	public abstract void dibuixar(Graphics2D g, float zoom, boolean esCanvasGran, boolean seleccionat);
	
	
	/**
	 * Genera una cadena amb tots els valors de la figura per poder
	 * comprovar l'exercici
	 * @return una cadena amb les dades de la figura en el format
	 * acceptat pel corrector
	 */
	public abstract String getCadenaCorreccio();
	
	/**
	 * Genera una cadena amb tots els valors de la figura per poder
	 * recuperar-la
	 * @return una cadena amb les dades de la figura en el format
	 * acceptat per recuperar una figura 
	 */
	public abstract String getCadenaDibuix();
}
