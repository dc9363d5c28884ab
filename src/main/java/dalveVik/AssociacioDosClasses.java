package dalveVik;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Association between two classes. Side 0 and side 1 each keep a class code, a connection and a
 * multiplicity index. A class code of -1 means that side is not connected. The Atribuible methods
 * only work when the type is qualifiable; otherwise atributs is null and they throw
 * NullPointerException.
 */
public class AssociacioDosClasses extends AssociacioBase implements Atribuible
{
	/**
	 * Separacio de la associacio respecte el lloc on es unira amb el costat de la classe
	 */
	private static final int SEPARACIO = 10;
	
	/*
	 *  Es el quat del desplasament de la connexio. Per, si la associacio acaba a la mateixa classe, es dibuixara 
	 *  un desplasament del doble de gran
	 */
	private static final int DESPLASAMENT = 7;	
	
	/**
	 * Multiplicitats permeses per una associacio
	 */
	public static final String multiplicitat[] = {"0..1", "1", "*", "1..*", "n..m"};
	
	// Possibilitats de navegacio depenent de si s'esta en html o no.
	public static final String[][] navegacio = {
									{"-------", "<------", "------>"},
									{"-", "<", ">"},
									{"-", "&lt;", "&gt;"}
							   };	
	
	/**
	 * Posibles navegacions d'una associacio
	 */
	public static final int N_RES = 0;
	public static final int N_PRIMER = 1;
	public static final int N_SEGON = 2;			
	

	// Elements que formen l'associacio
	private int[] codiClasse = new int[2];	// Classes que uneixen l'associacio i seves conexions
	private int[] connexio = new int[2];	//la conexio de la classe es la mateixa que la del costat a la mateixa associacio
	private int[] multi = new int[2];
	private int naveg;
	private int codiClasseAssociacio;
	
	// Tipus d'associacio
	private InfoAssociacio infoAss;
	
	// En cas de que l'associacio porti atributs
	private VectorAtributs atributs;
	
	// Zona on seran dibuixats els atributs
	private Rectangle2D.Float zonaQualificacio;
	
	// Constant que conte les imatges de les fletxes de navegacio
	private static Map<Integer, ParellaImatges> mapFletxes;
    /**
     * Image file i is paired with side Classe.costats[i], so the two arrays must keep the same
     * order. A load failure is only printed and leaves that side without an entry, so
     * mapFletxes.get returns null for it when drawing.
     */
    static
    {// Creacio del hash map que conte les dues tipus de imatges per cadascun dels 4 costats possibles
        final String[] noms = {"fletxa-dreta.png", "fletxa-esquerra.png", "fletxa-superior.png", "fletxa-inferior.png"};
        mapFletxes = new HashMap<>();
        for(int i=0 ; i<noms.length ; i++)
        {
            try
            {
                ParellaImatges pi = new ParellaImatges(noms[i], Classe.costats[i]);
                mapFletxes.put(Classe.costats[i], pi);
            }
            catch(Exception e)
            {
                System.out.println(e.getMessage());
            }
        }
    }   
	
	/************************************************** Metodes **************************************************/
    
    public AssociacioDosClasses(InfoAssociacio ia)
    {
    	super();
    	partComunaConstructors(ia);    	
    }
    public AssociacioDosClasses(int codi, String nom, InfoAssociacio ia)
    {
    	super(codi, nom);
    	partComunaConstructors(ia);
    }
    
    // Les dues funcions constructores anteriors es redueixen a una sola
    private void partComunaConstructors(InfoAssociacio ia)
    {
    	if (ia != null)
    	{
    		infoAss = ia;
    		
    		multi[0] = ia.getDefecteMulti1();
    		multi[1] = ia.getDefecteMulti2();
    		
    		naveg = N_RES;
        	
        	if(ia.isQualificable())
        	{
        		atributs = new VectorAtributs(getCodi());
        		zonaQualificacio = new Rectangle2D.Float();
        	}
        		
        	// -1 marks no class on either side and no association class.
        	codiClasse[0] = codiClasse[1] = codiClasseAssociacio = -1;
    	}
    	else
    		throw new NullPointerException("La informacio de l'associacio es obligatoria.");   		
    }
    
    
    /**
     * Canvia el tipus de l'associacio i actualitza totes les dades interines segons el nou tipus
     * @param ia - nou tipus de la associacio
     */
    public void setTipus(InfoAssociacio ia)
    {
    	// A null type or the same type is ignored. Every check below compares against the old
    	// infoAss, so it must only be replaced at the end.
    	if(ia != null && ia != infoAss)
    	{
    		//si el nou tipus no admet la multiplicitat igual que l'antic, doncs aquesta es reinicia al valor per defecte
    		if(infoAss.getMult1() != ia.getMult1())
    			multi[0] = ia.getDefecteMulti1();
    		
    		if(infoAss.getMult2() != ia.getMult2())
    			multi[1] = ia.getDefecteMulti2();
    		
    		//si es canvia la navegabilitat i no es admet pas doncs es descarta
    		if((naveg == N_PRIMER && !ia.getDirec1()) || (naveg == N_SEGON && !ia.getDirec2()))
    			naveg = N_RES;
    			
    		//si el vell tipus era qualificable i el nou no
    		if(infoAss.isQualificable() && !ia.isQualificable())
    		{
    			// Removed from the last index down so that the remaining indices do not shift
    			// while deleting.
    			for(int i=getNumAtributs()-1 ; i>=0 ; i--)
    				removeAtribut(i);
    			atributs = null;
    			zonaQualificacio = null;
    		}
    		else if(!infoAss.isQualificable() && ia.isQualificable())
    		{
    			atributs = new VectorAtributs(getCodi());
        		zonaQualificacio = new Rectangle2D.Float();
    		}
    		
    		//si abans es tenia una classe associacio i ara no s esborra
    		if(!ia.isClasseAssociacio() && codiClasseAssociacio != -1)
    			AppletClasses.conjElem.remove(codiClasseAssociacio);
    		
    		infoAss = ia;
    	}
    }
    
    
    /**
     * Establir el codi de navegacio associat amb l'associacio. 
     * N_RES: Navegacio a cap dels dos costats
     * N_PRIMER : Navegacio al primer costat de l'associacio
     * N_SEGON: Navegacio al segon costat de l'associacio
     * @param val - Codi de la navegacio a establir
     */
    public void setNavegacio(int val)
    {
    	// A direction the type does not allow is ignored and the current value is kept.
    	if(val == N_RES || (val == N_PRIMER && infoAss.getDirec1())
    			|| (val == N_SEGON && infoAss.getDirec2()))
    		naveg = val;
    }   
    
	public int getNavegacio(){return naveg;}
	
	
	/**
	 * Obtenir la multiplicitat de la primera connexio
	 * @return
	 */
	public int getMultiplicitat1(){return multi[0];}
	/**
	 * Establir la multiplicitat de la primera connexio
	 * @param multi
	 */
	public void setMultiplicitat1(int multi)
	{
		// Ignored when this side admits no multiplicity or the index is outside multiplicitat (0
		// to 4).
		if(infoAss.getMult1())
		{
			if(multi >= 0 && multi < multiplicitat.length)
				this.multi[0] = multi;
		}
	}		
	

	/**
	 * Obtenir la multiplicitat de la segona connexio
	 * @return
	 */
	public int getMultiplicitat2(){return multi[1];}
	/**
	 * Establir la multiplicitat de la segona connexio
	 * @param multi
	 */
	public void setMultiplicitat2(int multi)
	{
		if(infoAss.getMult2())
		{
			if(multi >= 0 && multi < multiplicitat.length)
				this.multi[1] = multi;
		}
	}
	
		
	public int getCodiClasse1(){return codiClasse[0];}
	public int getConnexio1(){return connexio[0];}
	public void setClasse1(int codiClasse, int connexio)
	{
		// -1 is ignored. The old class is detached first, and a failure there is printed but the
		// new attach is still tried.
		if(codiClasse != -1)
		{
			try
			{
				if(this.codiClasse[0] != -1)
	        		AppletClasses.conjElem.getClasse(this.codiClasse[0]).removeAssociacio(getCodi(), this.connexio[0]);
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
			}
			
			try
			{
				AppletClasses.conjElem.getClasse(codiClasse).setAssociacio(this, connexio);
				// Fields change only after setAssociacio succeeds. If it fails, they keep the old
				// class even though it may already have been detached.
				this.connexio[0] = connexio;
	    		this.codiClasse[0] = codiClasse;
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
			}
    	}		
	}
	
	public int getCodiClasse2(){return codiClasse[1];}
	public int getConnexio2(){return connexio[1];}
	public void setClasse2(int codiClasse, int connexio)
	{
		if(codiClasse != -1)
		{
			try
			{
				if(this.codiClasse[1] != -1)
	        		AppletClasses.conjElem.getClasse(this.codiClasse[1]).removeAssociacio(getCodi(), this.connexio[1]);
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
			}
			
			try
			{
				AppletClasses.conjElem.getClasse(codiClasse).setAssociacio(this, connexio);
				this.connexio[1] = connexio;
	    		this.codiClasse[1] = codiClasse;
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
			}
    	}				
	}
	
	public void eliminarConnexions()
	{			
		// Eliminem les conexions amb les dues classes
		for(int i=0 ; i<=1 ; i++)
		{
			// Each side is handled on its own, so a failure on one still lets the other be
			// removed. The code is reset to -1 only after a successful removal.
			try {
				if(codiClasse[i] != -1)
				{
					AppletClasses.conjElem.getClasse(codiClasse[i]).removeAssociacio(getCodi(), connexio[i]);
					codiClasse[i] = -1;
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Comprovem que es pugui tenir classe associacio. El valor 'classeAssociacio' ha de tenir el codi d'una classe associacio ja
	// insertada al sistema
	public void setClasseAssociacio(int classeAssociacio)
	{
		// Throws when the type does not allow an association class.
		if(infoAss.isClasseAssociacio())
			codiClasseAssociacio = classeAssociacio;		
		else
			throw new RuntimeException("No es pot afegir una classe associacio");		
	}
	public int getClasseAssociacio(){return codiClasseAssociacio;}

	// Obtenim el tipus de l'associacio
	public String getTipus()
	{
		return infoAss.getId();
	}
	
	public String getNomTipus()
	{
		return infoAss.getNom();
	}	
	
	public void girarDades()
	{
		// Intercanviem les classes i les connexions
		int aux = codiClasse[0];
		codiClasse[0] = codiClasse[1];
		codiClasse[1] = aux;
		
		aux = connexio[0];
		connexio[0] = connexio[1];
		connexio[1] = aux;		
		
		// La navegacio segueix la seva classe si el tipus admet la direccio contraria
		if(naveg != N_RES)
			setNavegacio(naveg == N_PRIMER ? N_SEGON : N_PRIMER);
	
		// Intercanviem les multiplicitats si els dos costats les admeten igual; si no, es tornen als valors per defecte
		if(infoAss.getMult1() == infoAss.getMult2())
		{
			aux = multi[0];
			multi[0] = multi[1];
			multi[1] = aux;
		}
		else
		{
			multi[0] = infoAss.getDefecteMulti1();
			multi[1] = infoAss.getDefecteMulti2();
		}
	} 
	
	
	public boolean isQualificable(){return infoAss.isQualificable();}
	public boolean isClasseAssociacio(){return infoAss.isClasseAssociacio();}	

	
	/**
     * @return Vector amb els atributs d'aquesta classe associacio
     */
    public Vector<Atribut> getAtributs()
    {
    	return atributs.getAtributs();
    }

	
	/**
     * Afegir un atribut a la classe
     * @param a - atribut a afegir
     */
    public void addAtribut(Atribut a)
    {
    	atributs.addAtribut(a);    	
    }  
    
    /**
     * Obtenir l'atribut i-essim de la classe associacio
     * @param i - index de l'atribut
     * @return
     */
    public Atribut getAtribut(int i)
    {
    	return atributs.getAtribut(i);
    }
    
    
    /**
     * Obtenim el nombre d'atributs de la classe
     * @return nombre d'atributs
     */
    public int getNumAtributs()
    {
    	return atributs.getNumAtributs();
    }  
    
    
    /**
     * Esborrar un atribut de la classe associacio
     * @param i - index de l'atribut a esborrar
     */
    public void removeAtribut(int i)
    {
    	atributs.removeAtribut(i);
    }
	
    
    /**
     * Esborrar un atribut de la classe associacio
     * @param a - atribut a esborrar
     */
    public void removeAtribut(Atribut a)
    {
    	// Atribut does not override equals, so this matches the same instance only. An attribute
    	// not in the list is ignored.
    	int index = getAtributs().indexOf(a);
    	if(index >= 0)
    		removeAtribut(index);
    }  
	
	
	// Es comprova si es fa clic dins la zona d'associacio o de qualificacions si n'hi ha
	@Override
	public boolean estaDintre(Point p)
    {
		return (super.estaDintre(p) || estaDintreQualificacio(p));
    }	

	
	public boolean estaDintreQualificacio(Point p)
	{
		// zonaQualificacio is only updated when drawing on the big canvas, so the hit test uses
		// the last big-canvas layout.
		if(isQualificable())
			return zonaQualificacio.contains(p);
		else
			return false;
	}
	
	
	/**
	 * Es desvinculen les dues connexions de les classes i s'elimina la possible classe associacio
	 */
	@Override
	public void remove()
	{
		// Eliminem les conexions
		if(codiClasse[0] != -1)
			AppletClasses.conjElem.getClasse(codiClasse[0]).removeAssociacio(getCodi(), connexio[0]);
		// Unlike eliminarConnexions, exceptions propagate here and the class codes are not reset.
		if(codiClasse[1] != -1)
			AppletClasses.conjElem.getClasse(codiClasse[1]).removeAssociacio(getCodi(), connexio[1]);
		
		if(codiClasseAssociacio != -1)
			AppletClasses.conjElem.removeClasseAssociacio(codiClasseAssociacio);		
	}
	
	/**
	* Dibuixem l'associacio corresponent
	* @param g - objecte on dibuixar
	* @param zoom - zoom amb el que es dibuixa
	* @param esCanvasGran - indica si es dibuixa al canvas gran
	* @param seleccionat - indica si l'associacio esta seleccionada
	*/
	@Override
	public void dibuixar(Graphics2D g, float zoom, boolean esCanvasGran, boolean seleccionat)
	{
		Font font = null;
		// Stroke and font are saved and restored at the end. The font is only changed when drawing
		// selected on the big canvas.
		Stroke bs = g.getStroke();
		
		if(esCanvasGran && seleccionat)
		{
			font = g.getFont();
			g.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			g.setStroke(new BasicStroke(GRUIX_SELECCIONAT));
		}		
		else
			g.setStroke(new BasicStroke(GRUIX_NORMAL));
		
		// Obtenim les dues classes, els costats de connexio i els punts on acaben les connexions als costats
		Classe c1 = AppletClasses.conjElem.getClasse(codiClasse[0]);
		Classe c2 = AppletClasses.conjElem.getClasse(codiClasse[1]);
		Point p1 = c1.puntConnexio(connexio[0]);
		Point p2 = c2.puntConnexio(connexio[1]);
		int costat1 = c1.costatConnexio(connexio[0]);
		int costat2 = c2.costatConnexio(connexio[1]);		
		boolean discont = infoAss.getLiniaDiscontinua();
		
		// Realitzem el dibuix de les fletxes de navegacio si s'escau.
		if(naveg != N_RES)
		{    
	        // Each image drawn at an end moves that end point to where the line must continue.
	        // Arrow, diamond, qualifier and stub therefore follow each other outward from the
	        // class.
	        if (naveg == N_PRIMER)// Per les fletxes de navegacio
	        {
	            ParellaImatges pi = mapFletxes.get(costat1);
	            ImagePack ip = pi.getImatge(seleccionat);
	            Point puntBase = ip.getPuntDibuixar(p1);
	            g.drawImage(ip.getImg(), puntBase.x, puntBase.y, null);
	            p1 = ip.getPuntConnexio(p1);
	        }
	        else if (naveg == N_SEGON)// Per les fletxes de navegacio
	        {
	            ParellaImatges pi = mapFletxes.get(costat2);
	            ImagePack ip = pi.getImatge(seleccionat);
	            Point puntBase = ip.getPuntDibuixar(p2);
	            g.drawImage(ip.getImg(), puntBase.x, puntBase.y, null);
	            p2 = ip.getPuntConnexio(p2);
	        }			
		}		
		
		// Dibuixem els rombes de composicio i agregacio si s'escau
        if (infoAss.teImatgeSegonaConnexio())
        {
        	ImagePack ip = infoAss.getImage(costat2, seleccionat);    
            // Per a obtenir la base de la imatge (el punt on es situa el seu origen en el canvas) 
        	Point puntBase = ip.getPuntDibuixar(p2);
        	g.drawImage(ip.getImg(), puntBase.x, puntBase.y, null);
        	p2 = ip.getPuntConnexio(p2);
        }
        
        // Dibuixem la qualificacio de l'associacio si en te
        dibuixarQualificacio(g, p2, costat2, esCanvasGran, seleccionat);
		
		// Si l'associacio acaba a la mateixa classe, el desplasament es doble
    	int despl = DESPLASAMENT * (codiClasse[0] == codiClasse[1] ? 2 : 1);		
    	// Short stub perpendicular to the side. For the same class it is 14 px instead of 7, e.g.
    	// side 2 at (100,50) gives (114,50).
    	dibuixarTrosLinia(costat1, p1, despl, g);
    	dibuixarTrosLinia(costat2, p2, despl, g);		
    	
    	// Dibuixem les multiplicitats que tenen valor
		dibuixaMulti(0, p1, costat1, g);
		dibuixaMulti(1, p2, costat2, g);
		
		// Segons si dibuixem sobre el mateix element
		if(codiClasse[0] == codiClasse[1])
    	{
			// Els costats formen un vertex: les dues linies s'uneixen en una cantonada on s'escriu el nom
			if(Classe.connexionsEnVertex(costat1, costat2))
			{
				int x = -1;
				int y = -1;
				// The corner takes x from one end and y from the other. For example, side 1 with
				// p1 (50,20) and p2 (120,60) gives the corner (120,20), where the name is then
				// drawn.
				if (costat1 == Classe.C_SUPERIOR || costat1 == Classe.C_INFERIOR)
				{
				    x = p2.x;
				    y = p1.y;
				}
				else if (costat1 == Classe.C_DRETA || costat1 == Classe.C_ESQUERRA)
				{
				    x = p1.x;
				    y = p2.y;
				}		
				
				// The corner is only drawn when both coordinates are non-negative. For sides
				// outside 1 to 4 they stay -1 and nothing is drawn.
				if(x >= 0 && y >= 0)
				{	
					dibuixaLinia(g, p1.x, p1.y, x, y, discont);
					dibuixaLinia(g, p2.x, p2.y, x, y, discont);
				        
				    if(esCanvasGran)
				    	setCoordenades(x, y);
					
					// Per fi, dibuixem el nom de la associacio si necessari
					dibuixarNom(g, zoom, esCanvasGran);
				}   	    			
        	}
			// Els dos costats coincideixen
        	else if(costat1 == costat2)
			{
				if (costat1 == Classe.C_DRETA || costat1 == Classe.C_ESQUERRA)
				{ 
					// Both ends are moved to the larger y (side 2) or smaller y (side 4), drawing
					// the piece each one needs. dibuixar then joins the aligned points.
					int y = (costat1 == Classe.C_DRETA) ? Math.max(p1.y, p2.y) : Math.min(p1.y, p2.y);
					if(y != p1.y) g.drawLine(p1.x, p1.y, p1.x, y);
					if(y != p2.y) g.drawLine(p2.x, p2.y, p2.x, y);
					p2.y = p1.y = y;
				}
				else if (costat1 == Classe.C_SUPERIOR || costat1 == Classe.C_INFERIOR)
				{
					int x = (costat1 == Classe.C_SUPERIOR) ? Math.max(p1.x, p2.x) : Math.min(p1.x, p2.x);
					if(x != p1.x) g.drawLine(p1.x, p1.y, x, p1.y);
					if(x != p2.x) g.drawLine(p2.x, p2.y, x, p2.y);
					p2.x = p1.x = x;
				}
				
				dibuixar(p1, p2, g, zoom, discont, esCanvasGran);
			}
        	else// els costats no formen vertex ni coincideixen
        		dibuixar(p1, p2, g, zoom, discont, esCanvasGran);
    	}
		else// els dos elements a connectar son diferents i els podem connectar amb una linia unica
			dibuixar(p1, p2, g, zoom, discont, esCanvasGran);
		
		g.setStroke(bs);
		if(esCanvasGran && seleccionat)
			g.setFont(font);
	}
	
	
	/* Dibuixem una de les multiplicitats de les dues possibilitats segons la seva configuracio dins l'associacio
	 * @param i - index de la multiplicitat (0: primera, 1: segona tal i com serien disposades)
	 * @param p - punt on esta la connexio
	 * @param costat - costat on esta la connexio de la multiplicitat
	 * @param g - objecte gr on dibuixar
	 */
	private void dibuixaMulti(int i, Point p, int costat, Graphics2D g)
	{
		// A multiplicity of -1 means none and nothing is written.
		if(multi[i] >= 0)
			{
				String s = multiplicitat[multi[i]];
				FontMetrics fm = g.getFontMetrics();
				// drawString takes the baseline. On side 4 the text is shifted left by its width
				// so it ends at the point. On side 3 it is lowered one line so it sits below it.
				int x = p.x - ((costat == Classe.C_ESQUERRA) ? fm.stringWidth(s) : 0);
				int y = p.y + ((costat == Classe.C_INFERIOR) ? fm.getHeight() : 0);
				g.drawString(s, x, y);
			}
	}
	

	/**
	 * Dibuixar la part del costat i actualitzar el punt de connexio. Aquest dibuixa el tros unint el punt entrant amb el
	 * punt que se li passa com a parametre i el canvia pel'ultim. El parametre desplasament es unicament la longitut
	 * del segment
	 * @param costat - Costat de la classe on estara ubicat el punt p, indicant en quina direccio es dibuixara el tros de linia
	 * @param g - objecte grafic on dibuixar
	 */
	private void dibuixarTrosLinia(int costat, Point p, int desplasament, Graphics2D g)
	{
		// Costats: 1 superior, 2 dreta, 3 inferior, 4 esquerra
		Point aux = null;
		// Sides are 1 top, 2 right, 3 bottom and 4 left. Any other value draws nothing and leaves
		// p unchanged.
		switch(costat)
		{
			case Classe.C_DRETA:
				aux = new Point(p.x + desplasament, p.y);   				
				break;
			case Classe.C_ESQUERRA:
				aux = new Point(p.x - desplasament, p.y);   				
				break;
			case Classe.C_INFERIOR:
				aux = new Point(p.x, p.y + desplasament);   				
				break;
			case Classe.C_SUPERIOR:
				aux = new Point(p.x, p.y - desplasament);
				break;
			default:
				return;
		}  
		
		g.drawLine(p.x, p.y, aux.x, aux.y);
		p.setLocation(aux);
	}	
	
	
	/**
     * Si l'associacio es qualificable, doncs es dibuixen aquests a partir del punt inicial 'p' indicat en el costat 'costat'
     * 
     * @param g - objecte grafic on dibuixar
     * @param p - punt inicial des del que s'ubicaran amb respecte 'costat'
     * @param costat - ubicacio des de la que surgiran tot a partir de 'p'
     * @param esCanvasGran - si val true doncs s'actualitza la zona de qualificacio
     * @param seleccionat - si val true es pinta el fons de la zona dels atributs
     */
    private void dibuixarQualificacio(Graphics2D g, Point p, int costat, boolean esCanvasGran, boolean seleccionat)
    {
    	// Not qualifiable, an invalid side or a null point draws nothing and leaves p untouched.
    	if(!isQualificable() || !Classe.costatValid(costat) || p == null)
    		return;
    	
    	// Per tenir preparada la fontMetris i per calcular l'amplada i altura d'aquesta zona
		FontMetrics fm = g.getFontMetrics();
		int alturaFont = fm.getHeight();
		// At most two attributes are shown.
		int maxAtr = Math.min(getNumAtributs(), 2);
				
		// Busquem l'atribut mes ample
		int aux = 0;
		for(int i=0 ; i<maxAtr ; i++)
			aux = Math.max(fm.stringWidth(getAtribut(i).getNom()), aux);
		
		// L'amplada del quadre sera 10 pixels mes ample el mes gran, en altura 10 pixels per moda i els que ocupa cada atribut
		int amplada = 10 + aux;
		int altura = 10 + maxAtr * alturaFont;
		
		// Puntbase sera el punt origen pel rectangle on s'escriuran els noms dels atributs
		Point pBase = new Point();
		// pCon es el punt que s'ha de sumar com a desplasament a p per a que sigui en el mateix costat
		Point pCon = new Point();
		// Aqui es calcularan pBase i pCon
		ImagePack.calcularPunts(amplada, altura, costat, pBase, pCon);
		
		// Ens traslladem el punt inicial la quantitat que es indicada
		pBase.translate(p.x, p.y);
		
		// Actualitzem el rectangle 
		if(esCanvasGran)
			zonaQualificacio.setRect(pBase.x, pBase.y, amplada, altura);
		
		// The box drawn is zonaQualificacio, which is only recalculated on the big canvas. On
		// other canvases the last big-canvas rectangle is drawn.
		if(seleccionat)
		{
			Color c = g.getColor();
			g.setColor(COLOR_FONS);
			g.fill(zonaQualificacio);
			g.setColor(c);
		}
		g.draw(zonaQualificacio);  

		// Origen en y del primer atribut: marge de 5 pixels mes l'altura de la font menys el descent
		int xbase = pBase.x + 5;
		// Example: box top at 100, font height 15, descent 3 gives the first baseline at 117.
		int ybase = pBase.y + 5 + alturaFont - fm.getDescent(); 
		
		// Dibuixem cada atribut
		for(int i=0 ; i<maxAtr ; i++)
		{
			g.drawString(getAtribut(i).toString(), xbase, ybase);
			ybase += alturaFont;
		}
		
		// Ens traslladem el punt final el canvi produit a pBase en la funcio calcular punts
		p.translate(pCon.x, pCon.y);		
    }
    
    
    /**
	 * Obtenim la cadena que es correspon a tota la informacio de l'associacio sota aquest format (amb dos salts de linia
	 * al final):
	 * Associacio: NOM
	 * Classes: C1, C2
	 * Multiplicitat: M1, M2
	 * Navegacio: N
	 * Tipus: ta, A1, ...
	 * 
	 * @return cadena.
	 */
	@Override
	public String getCadenaCorreccio()
	{
		// Stays empty unless both sides are connected and both classes are found.
		String s = "";
		
		if(codiClasse[0] != -1 && codiClasse[1] != -1)
		{
			Classe c1 = AppletClasses.conjElem.getClasse(codiClasse[0]);
			Classe c2 = AppletClasses.conjElem.getClasse(codiClasse[1]);

			if(c1 != null && c2 != null)				
			{
				s = new StringBuilder("Associacio: ").append(getNom())
						.append("\nClasses: ").append(c1.getNom()).append(", ").append(c2.getNom())
						.append("\nMultiplicitat: ").append(getCadCorMulti(0)).append(", ").append(getCadCorMulti(1))
						.append("\nNavegacio: ").append(navegacio[1][naveg])
						.append("\nTipus: ").append(infoAss.getId())
						.append(getCadCorAtrQual()).append("\n\n").toString();
			}		
		}			
	
		return s;
	}
	
	
	/**
	 * Obtenim la cadena de multiplicitat segons s'ha de representar per cadascun dels dos 
	 * indexs en les cadenes de correccio.
	 */
	private String getCadCorMulti(int i)
	{
		String s;
		// Falls back to the type's default when the side admits no multiplicity or has none. Gives
		// "" when the default is -1 as well.
		if(infoAss.getMult(i) && multi[i] != -1)
			s = AssociacioDosClasses.multiplicitat[multi[i]];
		else if(infoAss.getDefecteMulti(i) != -1)
			s = AssociacioDosClasses.multiplicitat[infoAss.getDefecteMulti(i)];
		else
			s = "";
		
		return s;
	}
	
	/**
	 * Obtenim la cadena amb tots els atributs si es qualificable 
	 * @return
	 */
	private String getCadCorAtrQual()
	{
		// Each name is preceded by ", " so it follows the type id, as in "ta, A1, A2".
		String s = "";
		
		if(infoAss.isQualificable())
		{
			for(Atribut a : atributs.getAtributs())
				s += ", " + a.getNom();
				
			return s;
		}
		else return s;
	}
	
	
	/**
	 * Obtenir la cadena que representa totes les dades de la relacio en el format del fitxer de persistencia
	 * <associacio nom="ta1" id="10">
		<tipus>ta</tipus>
		<direccio>-&gt;</direccio>
		<connexio_1><classe>0</classe><connexio>2</connexio><multiplicitat>0..1</multiplicitat></connexio_1>
		<connexio_2><classe>1</classe><connexio>2</connexio><multiplicitat>1..*</multiplicitat></connexio_2>
		<atributs>
			<atribut>A1</atribut>
		</atributs>
		</associacio>
	 */
	@Override
	public String getCadenaDibuix()
	{
		// Empty when either side is unconnected. The attributes block is only written when there
		// is at least one attribute.
		String s = "";
		
		if(codiClasse[0] != -1 && codiClasse[1] != -1)
		{
		    s = "<associacio nom=\"" + XMLauxiliar.escapar(getNom()) + "\" id=\"" + getCodi() + "\">";
		    
			s += "<tipus>" + infoAss.getId() + "</tipus>";
			
			s += "<direccio>" + navegacio[2][naveg] + "</direccio>";
			
			s += getCadenaDibuixConnexio(0);
			s += getCadenaDibuixConnexio(1);
			
			if(isQualificable() && atributs.getNumAtributs() > 0)
			{
				s += "<atributs>";
				
				for(Atribut a : atributs.getAtributs())
					s += "<atribut>" + a.getNom() + "</atribut>";
				
				s += "</atributs>";
			}
			
			s += "</associacio>";
		}
		
		return s;
	}
	
	
	/**
	 * Metode auxiliar de getCadenaDibuix per construir la cadena representativa de cadascuna de les dues connexions.
	 * Construim la cadena inclosa entre les etiquetes possibles de connexio_1 o connexio_2, segons el parametre i.
	 * @return
	 */
	private String getCadenaDibuixConnexio(int i)
	{
		String s = "<connexio_" + (i+1) + ">";
		
		s += "<classe>" + codiClasse[i] + "</classe>";
		
		s += "<connexio>" + connexio[i] + "</connexio>";
		
		// When the side admits multiplicity, multi[i] must be a valid index. A value of -1 here
		// throws.
		if(infoAss.getMult(i))
			s += "<multiplicitat>" + multiplicitat[multi[i]] + "</multiplicitat>";
		
		s += "</connexio_" + (i+1) + ">";
		
		return s;
	}	
}
