package dalveVik;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

/**
 * Classe que representa una associacio que te classe.
 *
 */
public class ClasseAssociacio extends AssociacioBase
{
	/** El codi de la classe on s'hauria de connectar */
    private int codiClasse;
    /**
     * Número de la connexio de la classe on esta connectada
     */
    private int connexio;

    /**
     * El codi de la associacio que la classe associacio associa
     */
    private int codiAssociacio;

    /**
     * Constructor per defecte (buit). Internament posa els valors de les estructures internes.
     */
    public ClasseAssociacio()
    {
        super();
        // -1 marks that no association or class is linked. connexio stays 0 until setClasse is
        // called, and it only has meaning while codiClasse is not -1.
        codiAssociacio = -1;
        codiClasse = -1;
   }

    /**
     * Constructor bàsic que delega la feina a l'altre constructor.
     * @param codi El codi de l'element a crear
     * @param nom El nom de l'element
     */
    public ClasseAssociacio(int codi, String nom)
    {
        super(codi, nom);
        codiAssociacio = -1;
        codiClasse = -1;
    }

    /**
     * Posar l'associacio a la qual fa referencia aquesta classe associacio.
     * S'assoicia bidireccionalment.
     * @param codiAssociacio Associacio que substituira a l'anterior si n'hi ha
     */
    public void setCodiAssociacio(int codiAssociacio)
    {
        // The previous association is released first so it no longer points back here. Passing the
        // current code releases the same association and then links it again.
        if(this.codiAssociacio != -1)
            AppletClasses.conjElem.getAssociacio(this.codiAssociacio).setClasseAssociacio(-1);
        this.codiAssociacio = codiAssociacio;
        AppletClasses.conjElem.getAssociacio(codiAssociacio).setClasseAssociacio(getCodi());
    }

    /**
     * Obtenir l'associacio a la que fa referencia la classe associacio 
     * @return L'identificador de l'associacio associada o -1 si no existeix
     */
    public int getCodiAssociacio()
    {
        return codiAssociacio;
    }

    /**
     * Obtenir la classe que utilitzar aquesta classe d'associacio.
     * @return El codi de la classe o -1 si no existeix
     */
    public int getCodiClasse()
    {
        return codiClasse;
    }

    /**
     * Donar l'identificador de la connexio d'una classe per on es connecta amb la classe
     * @return El numero de la connexio de la classe
     */
    public int getConnexio()
    {
        return connexio;
    }

    /**
     * Posar la classe que utilitza la classe associacio i la connexio on esta la connexio.
     * @param codiClasse La classe que utilitzara la classe associacio
     * @param connexio La connexio de la classe a traves de la qual s'associara a la classe.
     */
    public void setClasse(int codiClasse, int connexio)
    {
        // The old class must be released using the old connection number, so this has to happen
        // before connexio is overwritten.
        if(this.codiClasse != -1)
        	AppletClasses.conjElem.getClasse(this.codiClasse).removeAssociacio(getCodi(), this.connexio);
        this.connexio = connexio;
        this.codiClasse = codiClasse;
        // setAssociacio only accepts a class association on a class with no associations, and
        // throws otherwise.
        AppletClasses.conjElem.getClasse(codiClasse).setAssociacio(this, connexio);
    }

    /**
     * Eliminar aquest element i tot el que pengi d'ell.
     * Es desvincula de l'associacio i de la classe
     */
    @Override
    public void remove()
    {
        if(codiAssociacio != -1)
            AppletClasses.conjElem.getAssociacio(codiAssociacio).setClasseAssociacio(-1);
        if(codiClasse != -1)
            AppletClasses.conjElem.getClasse(codiClasse).removeAssociacio(getCodi(), connexio);
    }

    @Override
    public void dibuixar(Graphics2D g, float zoom, boolean esCanvasGran, boolean seleccionat)
    {
    	Font font = null;
        Stroke bs = g.getStroke();
        
        // The font is only saved in this branch, so it is only restored under the same condition.
        if(esCanvasGran && seleccionat)
        {
        	font = g.getFont();
        	g.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        	g.setStroke(new BasicStroke(GRUIX_SELECCIONAT));
        }
        else
        	g.setStroke(new BasicStroke(GRUIX_NORMAL));
        // The line runs from the association's base point to the connection point on the class,
        // both in absolute coordinates.
        Point p1 = AppletClasses.conjElem.getAssociacio(codiAssociacio).getPuntBase();
        Point p2 = AppletClasses.conjElem.getClasse(codiClasse).puntConnexio(connexio);

        dibuixar(p1,p2,g,zoom, true, esCanvasGran);
        
        g.setStroke(bs);
        if(esCanvasGran && seleccionat)
        {
        	g.setFont(font);
        }
        
    }
    

    @Override
    public String getCadenaCorreccio()
    {
        String s = "";
        // The entry is only produced when both links exist and both elements are found. The linked
        // class's name and attributes are reported here instead of by Classe.
        if(codiClasse != -1 && codiAssociacio != -1)
        {
            AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(codiAssociacio);
            Classe c = AppletClasses.conjElem.getClasse(codiClasse);
            if(adc != null && c != null)
            {
            	s =
            		"Classe_associacio: " + c.getNom() + "\n" +
            		"Atributs: " + getCadCorAtributs(c) + "\n" +
                    "Associacio: " + adc.getNom() + "\n\n";
            }
        }
        return s;
    }

    /**
     * Calcula la cadena de correcció dels atributs d'una classe
     * @param c La classe d'on calcular la cadena
     * @return Cadena amb tots els atributs separats per ", "
     */
	private String getCadCorAtributs(Classe c)
	{
		String s = "";
		if(c != null)
		{
			boolean primera = true;
			// Unlike in Classe, every attribute is listed here, including user attributes.
			for(Atribut a : c.getAtributs())
			{
				if(primera == false)
            	{
            		s += ", ";
            	}
            	else
            	{
            		primera = false;
            	}
				s+= a.getNom();
			}
		}
		return s;
	}

    @Override
    public String getCadenaDibuix()
    {
        String s = "";
        // A class association that is not linked to both a class and an association produces no
        // markup.
        if(codiClasse != -1 && codiAssociacio != -1)
        {
            s = "<classeAssociacio nom=\"" + XMLauxiliar.escapar(this.getNom()) + "\" id=\"" + this.getCodi() + "\">";
            s += "<associacio>" + codiAssociacio + "</associacio>";
            s += "<classe>" + codiClasse + "</classe>";
            s += "<connexio>" + connexio + "</connexio>";
            s += "</classeAssociacio>";
        }
        return s;
    }
}
