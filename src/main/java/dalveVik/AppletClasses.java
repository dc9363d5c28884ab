package dalveVik;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Applet del programa.
 *
 * S'inicia cridant a init().
 *
 * Paràmetres de l'Applet:
 * 	<ul>
 * 		<li> pDibuix (opcional)
 * 			<ul>
 * 				<li> valors: els que s'hagin desat prèviament
 * 			</ul>
 * 		<li> pEdicio:
 * 			<ul>
 * 				<li> valors: true / false
 *				<li> Si true s'activa el mode edició.
 * 			</ul>
 * 		<li> pProfessor:
 * 			<ul>
 * 				<li> valors: true / false
 * 				<li> Si true s'activa el mode professor.
 * 			</ul>
 *		<li> pAtribut (opcional)
 *			<ul>
 *				<li> valors: atribut1,atribut2,atribut3,atribut4,...
 *				<li> nota: separar els atributs només amb una coma.
 *			</ul>
 *		<li> pTraduccio (opcional): textos separats per "&%&".
 *		<li> pColorFons (opcional): color de fons.
 * 	</ul>
 *
 */

public class AppletClasses extends JApplet
{
	private static final long serialVersionUID = -3319036909083061283L;

	/**
	 * Inicialitza els valors.
	 *
	 * Llegeix el xml de la configuració de les associacions i crea el canvas Principal.
	 *
	 */
	@Override
	public void init()
	{
		conjElem = new ConjuntElements();
		atributs = new Vector<Atribut>();
		edicio = false;
		professor = false;

		// Each parameter is read in its own try, so a missing or malformed value keeps its default
		// and the remaining parameters are still read.
		try
		{
			edicio = Boolean.valueOf(this.getParameter("pEdicio").toLowerCase()).booleanValue();
		}
		catch (Exception e)
		{}

		try
		{
			professor = Boolean.valueOf(this.getParameter("pProfessor").toLowerCase()).booleanValue();
		}
		catch (Exception e)
		{}

		try
		{
			// The translation texts arrive joined by "&%&" in a single parameter.
			Traduccio.setTrad( getParameter("pTraduccio").split("&%&") );
		}
		catch (Exception e)
		{}

		try
		{
			setAtributsAux( this.getParameter("pAtribut") );
		}
		catch (Exception e)
		{}

		String reconstruccio = null;
		try
		{
			reconstruccio = this.getParameter("pDibuix");
		}
		catch (Exception e)
		{}

		Color fons = null;
		try
		{
			fons = Color.decode( this.getParameter("pColorFons") );
		}
		catch (Exception e)
		{}

		// The configuration is stored in a static field, so it is shared by every class that reads
		// it.
		configAss = new ConfigAssociacions( getClass().getResource(configURL) );

		principal = new Principal(edicio, fons);
		add(principal);
		// This runs after the panel has been added. The drawing may be null when pDibuix is
		// absent.
		principal.setCadenaDibuix(reconstruccio);
	}


	/**
	 * Obté la correcció feta amb el mode professor.
	 *
	 */
	public String getCadenaCorrecio()
	{
		return conjElem.getCadenaCorreccio();
	}

	/**
	 * Retorna el dibuix amb les seves propietats.
	 *
	 */
	public String getCadenaDibuix()
	{
		return conjElem.getCadenaDibuix();
	}

	/**
	 * Pinta al dibuix solució la cadena passada.
	 *
	 * Només es pot fer en mode professor i edició.
	 *
	 *@param c el dibuix solució.
	 *
	 */
	public void setCadenaDibuix(String c)
	{
		// Both the teacher and the edit mode must be active, otherwise the call is silently
		// ignored.
		if ( professor && edicio )
			principal.setCadenaDibuix(c);
	}

	/**
	 * Retorna els atributs del dibuix.
	 *
	 *@return els atributs. Null en cas de no estar en mode professor.
	 *
	 */
	public String getAtributs()
	{
		// Outside teacher mode this always returns null.
		return professor?conjElem.getAtributs():null;
	}

	/**
	 * Carrega els atributs.
	 *
	 * Només es pot fer en mode professor i edició.
	 *
	 *@param s llista d'atributs separats per comes.
	 *
	 */
	public void setAtributs(String s)
	{
		if ( professor && edicio )
			setAtributsAux(s);
	}

	private void setAtributsAux(String s)
	{
		// The new list replaces the previous attributes in both the element set and the shared
		// vector.
		conjElem.eliminaAtributs();
		atributs.clear();

		// Attributes are separated only by commas. Each name is passed through arreglarString
		// before it is stored.
		String[] llistAtrib = s.split(",");

		for(int i=0;i<llistAtrib.length;i++)
			atributs.add( new Atribut(false, Principal.arreglarString(llistAtrib[i])) );

		principal.actualitzaAtributs();
	}

	//---Fitxers---
	private static final String configURL = "/dalveVik/xml/config.xml";

	//---Configuració---
	public static ConfigAssociacions configAss;

	public static ConjuntElements conjElem;

	public static Vector<Atribut> atributs;
	private Principal principal;
	private boolean professor;
	private boolean edicio;
}
