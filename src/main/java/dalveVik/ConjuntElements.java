package dalveVik;

import java.awt.Point;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;

/**
 * Holds every element of the diagram in three lists by kind, plus a map by codi and a set of names
 * in use, and turns them to and from the dibuix XML text.
 */
public class ConjuntElements 
{		
	/**
	 * The dibuix text is this header, the classes, separacioClasseAss, the associations,
	 * separacioAssClaAss, the association classes and finalDibuix. setCadenaDibuix reads the three
	 * sections in this same order.
	 */
	private static final String	capsaleraDibuix = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
													"<dibuix " +
													"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
													"xsi:noNamespaceSchemaLocation=\"dibuix_schema.xsd\">" +
													"<classes>";
	private static final String	separacioClasseAss = "</classes><associacions>";
	private static final String separacioAssClaAss = "</associacions><classesAssociacio>";
	private static final String finalDibuix = "</classesAssociacio></dibuix>";
	
	private Vector<Classe> classes;
	private Vector<AssociacioDosClasses> associacions;
	private Vector<ClasseAssociacio> classesAssociacio;
	private Map<Integer, Element> mapElements;
	/**
	 * Used as a set: keys are lower-cased names and every value is null.
	 */
	private Map<String, ?> mapNoms;
	
	/**
	 * Construeix un conjunt de classes, associacions i classes d'associacio ambnues col·leccions
	 * Inicialment estarien buides
	 */
	public ConjuntElements()
	{
		classes = new Vector<Classe>();
		associacions = new Vector<AssociacioDosClasses>();
		classesAssociacio = new Vector<ClasseAssociacio>();
		mapElements = new HashMap<Integer, Element>();
		mapNoms = new HashMap<String, Object>();
	}
	
	
	/**
	 * Afegeix una classe a la col·leccio de classes i al mapa de codi elements
	 * @param c 	classe a afegir
	 */
	public void add(Classe c)
	{
		// A null is ignored, so the parser can pass a failed (null) result straight in.
		if(c!=null)
		{
			classes.add(c);
			// The map keeps one element per codi. Element(int, String) throws when the codi is
			// already in AppletClasses.conjElem.
			mapElements.put(c.getCodi(), c);
		}
	}
	
	/**
	 * Afegeix una associacio a la col·leccio d'associacions i al mapa de codi elements
	 * @param as 	associacio a afegir
	 */
	public void add(AssociacioDosClasses as)
	{
		if(as!=null)
		{
			associacions.add(as);
			mapElements.put(as.getCodi(), as);
		}
	}
	
	/**
	 * Afegeix una classe d'associacio a la col·leccio de classes d'associacio
	 * i al mapa de codi elements
	 * @param ca 	classe d'associacio a afegir
	 */
	public void add(ClasseAssociacio ca)
	{
		if(ca!=null)
		{
			classesAssociacio.add(ca);
			mapElements.put(ca.getCodi(), ca);
		}
	}
	
	
	
	/**
	 * Obte un iterador de classes
	 * @return el iterador
	 */
	public Iterator<Classe> iteratorClasse()
	{
		return classes.iterator();
	}
	
	/**
	 * Obte un iterador d'associacions
	 * @return el iterador
	 */
	public Iterator<AssociacioDosClasses> iteratorAssociacio()
	{
		return associacions.iterator();
	}
	
	/**
	 * Obte un iterador de classes d'associacio
	 * @return el iterador
	 */
	public Iterator<ClasseAssociacio> iteratorClasseAssociacio()
	{
		return classesAssociacio.iterator();
	}
	
	
	/**
	 * Elimina un element i tot el que pugui estar associat a ell
	 * @param e 	element a eliminar
	 */
	public void remove(Element e)
	{
		if(e!=null)
		{
			int codi = e.getCodi();
			// Only these three kinds are removed; any other Element is ignored.
			if(e instanceof Classe)
				removeClasse(codi);
			else if(e instanceof AssociacioDosClasses)
				removeAssociacio(codi);
			else if(e instanceof ClasseAssociacio)
				removeClasseAssociacio(codi);
		}
	}
	
	/**
	 * Elimina l'element amb codi i classes associades (que pot no existir)
	 * @param codi	codi de l'element a eliminar
	 */
	public void remove(int codi)
	{
		// An unknown codi gives null here, which remove(Element) ignores.
		remove(mapElements.get(codi));
	}

	
	/**
	 * Elimina una classe de la col·leccio i del mapa i totes les associacions i classes associacio
	 * relacionades amb aquesta classe
	 * @param codi	codi de la classe a eliminar
	 */
	public void removeClasse(int codi)
	{
		Classe c;
		boolean trobat = false;
		
		// Stops at the first match. The element's own remove() runs before its name is released
		// and it leaves the list.
		for(int i=0; !trobat && i<classes.size(); i++)
		{
			c = classes.get(i);
			if(codi == c.getCodi())
			{
				c.remove();
				removeNom(c.getNom());
				classes.remove(i);
				trobat = true;
			}
		}
		// The map entry is dropped even when no class in the list matched.
		mapElements.remove(codi);
	}
	
	/**
	 * Elimina una associacio de la col·leccio i del mapa i totes les classes associacions
	 * relacionades amb aquesta associacio
	 * @param codi	codi de l'associacio a eliminar
	 */
	public void removeAssociacio(int codi)
	{
		AssociacioDosClasses adc;
		boolean trobat = false;
		
		for(int i=0; !trobat && i<associacions.size(); i++)
		{
			adc = associacions.get(i);
			if(codi == adc.getCodi())
			{
				adc.remove();
				removeNom(adc.getNom());
				associacions.remove(i);
				trobat = true;
			}
		}
		mapElements.remove(codi);
	}
	
	
	/**
	 * Elimina una classe d'associacio de la col·leccio i del mapa
	 * @param codi	codi de la classe d'associacio a eliminar
	 */
	public void removeClasseAssociacio(int codi)
	{
		ClasseAssociacio ca;
		boolean trobat = false;
		
		for(int i=0; !trobat && i<classesAssociacio.size();i++)
		{
			ca = classesAssociacio.get(i);
			if(codi == ca.getCodi())
			{
				ca.remove();
				removeNom(ca.getNom());
				classesAssociacio.remove(i);
				trobat = true;
			}
		}
		mapElements.remove(codi);
	}
	
	
	/**
	 * Reseteja el conjunt d'elements, ha deixar en blanc el pannel per crear un nou exercici i per 
	 * esborrar l'exercici actual
	 */
	public void reset()
	{
		// The shared attributes are detached from any element before the lists are cleared.
		for(Atribut atr : AppletClasses.atributs)
			atr.setElement(Element.CODI_NO_VALID);
		classes.removeAllElements();
		associacions.removeAllElements();
		classesAssociacio.removeAllElements();
		mapElements.clear();
		mapNoms.clear();
	}
	
	
	
	/**
	 * Obte un element
	 * @param codi	codi de l'Element
	 * @return el element buscat; null si no el troba
	 */
	public Element get(int codi)
	{
		return mapElements.get(codi);
	}
	
	/**
	 * Obte una classe
	 * @param codi	codi de la classe
	 * @return la classe buscada; null no el troba
	 */
	public Classe getClasse(int codi)
	{
		Element e = mapElements.get(codi);
		// Also returns null when the codi belongs to an element of another kind.
		return (e != null && e instanceof Classe) ? (Classe)e : null;
	}
	
	/**
	 * Obte un associacio
	 * @param codi	codi de la associacio
	 * @return la associacio buscada; null no el troba
	 */
	public AssociacioDosClasses getAssociacio(int codi)
	{
		Element e = mapElements.get(codi);
		return (e != null && e instanceof AssociacioDosClasses) ? (AssociacioDosClasses)e : null;
	}
	
	/**
	 * Obte un classe d'associacio
	 * @param codi	codi de la classe d'associacio
	 * @return la classe d'associacio buscada; null no el troba
	 */
	public ClasseAssociacio getClasseAssociacio(int codi)
	{
		Element e = mapElements.get(codi);
		return (e != null && e instanceof ClasseAssociacio) ? (ClasseAssociacio)e : null;
	}	
	
	 
	
	/**
	 * Obte el codi de l'element que conte el punt
	 * @param p		coordenades del punt
	 * @return el codi si el troba; en cas contrari {@link Element#CODI_NO_VALID}
	 * (de tots els elements que comprovi)
	 */
	public int getCodiPunt(Point p)
	{
		// Searches the map values, whose order a HashMap does not define. Where elements overlap,
		// which codi is returned is not fixed.
		return getCodiPunt(p, mapElements.values());
	}
	
	/**
	 * Any exception is printed and gives CODI_NO_VALID.
	 */
	private static int getCodiPunt(Point p, Iterable<Element> itr)
	{
		try
		{
			if(p!=null)
			{
				Iterator<Element> it = itr.iterator();
				Element e;
				while(it.hasNext())
				{
					e = it.next();
					if(e.estaDintre(p))
						return e.getCodi();
				}
			}
		}
		catch(Exception e) {e.printStackTrace();}
		return Element.CODI_NO_VALID;
	}
	
	
	/**
	 * Comprova si una cadena de text conte cadenes prohibides
	 * @param s		cadena a comprovar
	 * @return cert si conte carecters prohibits; en cas contrari fals
	 */
	public static boolean conteCadenesProhibides(String s)
	{
		// An empty string counts as forbidden, but null does not. The "K_" check is
		// case-sensitive.
		if(s!=null && (s.equalsIgnoreCase("") || s.contains("K_") ||
				s.contains("$") || s.contains("&") || s.contains(":") || s.contains(",") ||
				s.contains("(") || s.contains(")") || s.contains("<") || s.contains(">")))
			return true;
				
		return false;
	}
	
	
	/**
	 * Comprova si una classe intersecta amb alguna classe
	 * @param c		classe que s'ha de comprovar
	 * @return cert si hi ha interseccio; en cas contrari fals
	 */
	public boolean intersecta(Classe c)
	{
		boolean toca = false;
		if(c!=null)
		{
			Iterator<Classe> it = classes.iterator();
			Classe e;
			while(!toca && it.hasNext())
			{
				e = it.next();
				// The class itself is skipped by codi. Only a positive area counts as an
				// intersection.
				if(e.getCodi() != c.getCodi())
					toca = c.areaInterseccio(e) > 0;
			}
		}
		return toca;
	}
	
	/**
	 * Comprova si un rectangle intersecta amb alguna classe
	 * @param x			x del rectangle que s'ha de comprovar
	 * @param y			y del rectangle que s'ha de comprovar
	 * @param amplada	amplada del rectangle que s'ha de comprovar
	 * @param altura	altura del rectangle que s'ha de comprovar
	 * @return certs si hi ha interseccio; en cas contrari fals
	 */
	public boolean intersecta(int x, int y, int amplada, int altura)
	{
		boolean toca = false;
		Iterator<Classe> it = classes.iterator();
		Classe c;
		while(!toca && it.hasNext())
		{
			c = it.next();
			// No class is excluded here, so a class already at this rectangle also counts.
			toca = c.areaInterseccio(x, y, amplada, altura) > 0;
		}
		return toca;
	}
	
	
	/**
	 * Comprova si un nom existeix
	 * @param s		nom a comprovar
	 * @return cert si existeix; en cas contrari fals
	 */
	public boolean containsNom(String s)
	{
		// Names are compared case-insensitively, so "Persona" and "persona" collide.
		return mapNoms.containsKey(s.toLowerCase());
	}
	
	/**
	 * Elimina un nom
	 * @param s		nom a eliminar
	 */
	public void removeNom(String s)
	{
		mapNoms.remove(s.toLowerCase());
	}
	
	/**
	 * Afegeix un nom
	 * @param s		nom a afegir
	 */
	public void addNom(String s)
	{
		mapNoms.put(s.toLowerCase(), null);
	}
	
	
	/**
	 * Elimina tots els atributs de totes les classes i associacions
	 * qualificades
	 */
	public void eliminaAtributs()
	{
		// Walks backwards so that removing by index does not shift the attributes still to be
		// removed.
		for(Classe c : classes)
			for(int i=c.getNumAtributs()-1; i>=0; i--)
				c.removeAtribut(i);
		
		for(AssociacioDosClasses adc : associacions)
		{
			// Only qualifiable associations lose their attributes.
			if(adc.isQualificable())
				for(int i=adc.getNumAtributs()-1; i>=0; i--)
					adc.removeAtribut(i);
		}
	}
	
	/**
	 * Obte un cadena amb tots els atributs del exercici separats per comes
	 * @return cadena amb els atributs
	 */
	public String getAtributs()
	{
		// The flag puts ", " only between names, as in "a, b, c". Shared attributes come first,
		// then user attributes of each class. With none at all the result is "".
		boolean primer = true;
		String s = "";
		for(Atribut a : AppletClasses.atributs)
		{
			if(!primer)
				s += ", ";
			else primer = false;
			s += a.getNom();
		}
		
		for(Classe c : classes)
			for(Atribut a : c.getAtributs())
			{
				if(a.isUser())
				{
					if(!primer)
						s += ", ";
					else primer = false;
					s += a.getNom();
				}
			}
		return s;
	}
	
	
	/**
	 * Obte un cadena per pasar l'exercici al corrector
	 * @return cadena amb l'exercici
	 */
	public String getCadenaCorreccio()
	{
		// The order is classes, then associations, then association classes.
		String s = "";
		for(Classe c : classes)
			s += c.getCadenaCorreccio();
		for(AssociacioDosClasses adc : associacions)
			s += adc.getCadenaCorreccio();
		for(ClasseAssociacio ca : classesAssociacio)
			s += ca.getCadenaCorreccio();
		return s;
	}
	
	/**
	 * Obte una cadena amb l'exercici actual per poder guardar-lo
	 * a un fitxer
	 * @return	cadena amb l'exercici
	 */
	public String getCadenaDibuix()
	{
		String s = capsaleraDibuix;
		
		//classes
		for(Classe c : classes)
			s += c.getCadenaDibuix();
		
		s += separacioClasseAss;
		
		//associacions
		for(AssociacioDosClasses adc : associacions)
			s += adc.getCadenaDibuix();
		
		s += separacioAssClaAss;
		
		//classes associacions
		for(ClasseAssociacio ca : classesAssociacio)
			s += ca.getCadenaDibuix();
		
		s += finalDibuix;

		return s;
	}
	
	
	/**
	 * Obte una cadena amb el dibuix per defecte
	 * @return cadena amb el dibuix
	 */
	public static String getCadenaDibuixBuit()
	{
		// Equals getCadenaDibuix() on an empty set.
		return capsaleraDibuix + separacioClasseAss + separacioAssClaAss + finalDibuix;
	}
	
	
	/**
	 * Amb la cadena c que representa un dibuix s'omple el diagrama
	 * @param c	cadena del formulari
	 */
	public void setCadenaDibuix(String c)
	{
		StringReader read = null;
		
		// A null string leaves the diagram unchanged. Otherwise the diagram is emptied and the
		// codi counter restarted before parsing. Elements read before a failure stay loaded.
		if(c!=null)
		{
			reset();
			Element.reiniciaCodi();	
			try
			{
				read = new StringReader(c);
				InputSource input = new InputSource(read);
			
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Any input with a DOCTYPE declaration fails to parse, so no DTD or external
				// entity is processed.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			    DocumentBuilder db = dbf.newDocumentBuilder();
			    Document doc = db.parse(input);
		        doc.getDocumentElement().normalize();
		        
		        Iterator<org.w3c.dom.Element> arrel = XMLauxiliar.nodeListToIteratorElements(doc.getElementsByTagName("dibuix"));
		        
		        // Only the first dibuix element is read.
		        if(arrel.hasNext()) //nomes esperem un unic element
		        {
		        	Iterator<org.w3c.dom.Element> it;
		        	it = XMLauxiliar.nodeListToIteratorElements(arrel.next().getChildNodes());
		        		        	
		       		// Pool of the shared non-user attributes. Each one can be handed to only one
		       		// element.
		       		AuxiliarAtributs aa = new AuxiliarAtributs(AppletClasses.atributs);
		        
		        	//classes
		        	parserClasses(it.next(), aa);
		        	//associacions
		        	parserAssociacions(it.next(), aa);
		        	//classesAssociacio
		        	parserClassesAssociacio(it.next());
		        }
			}
			catch(Exception e){e.printStackTrace();}
			
			// The reader is closed whether or not parsing succeeded.
			try
			{
				if(read!=null)
					read.close();
			}
			catch(Exception e){}
		}
	}
	
	//parser
	
		private void parserClasses(org.w3c.dom.Element e, AuxiliarAtributs aa)
		{
			Iterator<org.w3c.dom.Element> it = XMLauxiliar.nodeListToIteratorElements(e.getChildNodes());
			
	    	//classe
	    	while(it.hasNext())
	    		add(parserClasse(it.next(), aa));			 
		}
		
		private Classe parserClasse(org.w3c.dom.Element e, AuxiliarAtributs aa)
		{			
			// On failure, attributes already taken from the pool are put back so later elements
			// can use them.
			Vector<Atribut> vA = null;
			
			try
			{
				IntAux codi = new IntAux();
				String nom = parserAtributsElement(e, codi);
				Iterator<org.w3c.dom.Element> it = XMLauxiliar.nodeListToIteratorElements(e.getChildNodes());
				
				//[X=<int>],[Y=<int>]
				int x = XMLauxiliar.getIntValue(XMLauxiliar.trimText(it.next().getTextContent()));
				int y = XMLauxiliar.getIntValue(XMLauxiliar.trimText(it.next().getTextContent()));
				//[conjAtributs]
				vA = parserAtributsClasse(it.next(), aa);				
						
				// Throws if the codi is already loaded, which ends in null.
				Classe c = new Classe(codi.val, nom);
				c.setCoordenades(x, y);
				for(Atribut a : vA)
					c.addAtribut(a);
				
				return c;
			}
			catch(Exception exc)
			{
				if(vA!=null)
					aa.addAtributs(vA);
				System.out.println("Error en llegir una classe");
				exc.printStackTrace();
				return null;
			}
		}
		
		private Vector<Atribut> parserAtributsClasse(org.w3c.dom.Element e, AuxiliarAtributs aa)
		{
			Vector<Atribut> va = new Vector<Atribut>();
			
			try
			{				
				Iterator<org.w3c.dom.Element> it = XMLauxiliar.nodeListToIteratorElements(e.getChildNodes());
				org.w3c.dom.Element el;
				NamedNodeMap atr; 
				Atribut a;
				boolean esUser;
				boolean esId;
				String nomAtr;
				
				while(it.hasNext())
				{
					el = it.next();
					atr = el.getAttributes();
					// Type "prof" takes a shared attribute from the pool by name. Anything else
					// creates a new user attribute. A shared name with no pooled copy left is
					// dropped.
					esUser = !XMLauxiliar.trimText(atr.getNamedItem("tipus").getTextContent()).equals("prof");
					esId = XMLauxiliar.getBooleanValue(XMLauxiliar.trimText(atr.getNamedItem("esID").getTextContent()));
					nomAtr = XMLauxiliar.trimText(el.getTextContent());
					a = esUser ? new Atribut(esUser, nomAtr) : aa.getAtribut(nomAtr);
					if(a!=null)
					{
						a.setId(esId);
						va.add(a);
					}
				}			
				return va;
			}
			catch(Exception exc)
			{
				aa.addAtributs(va);
				// Puts its own attributes back and returns null. The caller's loop over null then
				// throws, so the class is dropped; its vA is still null there, so nothing is
				// returned to the pool twice.
				return null;
			}
		}
		
		
		private void parserAssociacions(org.w3c.dom.Element e, AuxiliarAtributs aa)
		{
			// The associations section is ignored when no class was loaded.
			if(classes.size()>0) //si no hi han classes no hi poden haver associacions
			{	        					
				Iterator<org.w3c.dom.Element> it = XMLauxiliar.nodeListToIteratorElements(e.getChildNodes());
				
				//associacions
		    	while(it.hasNext())		    	
		    		add(parserAssociacio(it.next(), aa));		    	
		    }			   
		}
		
		private AssociacioDosClasses parserAssociacio(org.w3c.dom.Element e, AuxiliarAtributs aa)
		{
			Vector<Atribut> vA = null;
			try
			{
				//id,nom
				IntAux codi = new IntAux();
				String nom = parserAtributsElement(e, codi);
				
				Iterator<org.w3c.dom.Element> it = XMLauxiliar.nodeListToIteratorElements(e.getChildNodes());
				
				//[Tipus=<String>]
				InfoAssociacio ia = AppletClasses.configAss.getInfoAssociacio(XMLauxiliar.trimText(it.next().getTextContent()));
				// An unknown association type drops the association.
				if(ia == null)
					return null;
				
				//[navegacio]
				int naveg = XMLauxiliar.getPosArray(AssociacioDosClasses.navegacio[1], XMLauxiliar.trimText(it.next().getTextContent())); //no comprovo si es valid o no
				
				//primera classe
				ConnexioType con1 = parserConnexio(it.next(), ia.getMult1() || ia.getDefecteMulti1() != -1);
				//segunda classe
				ConnexioType con2 = parserConnexio(it.next(), ia.getMult2() || ia.getDefecteMulti1() != -1);
				
				// A connection to an unknown codi drops the association.
				if(con1 == null || con2 == null)
					return null;
				
				AssociacioDosClasses adc = new AssociacioDosClasses(codi.val, nom, ia);
				adc.setClasse1(con1.classe, con1.connexio);
				adc.setClasse2(con2.classe, con2.connexio);
				
				// Multiplicity is set only on the ends whose type allows it.
				if(ia.getMult1())
					adc.setMultiplicitat1(con1.multiplicitat);
				if(ia.getMult2())
					adc.setMultiplicitat2(con2.multiplicitat);
				adc.setNavegacio(naveg == -1 ? AssociacioDosClasses.N_RES : naveg);
				
				//atributs
				if(ia.isQualificable() && it.hasNext())
				{
					vA = parserAtributsAssociacio(it.next(), aa);
					for(Atribut a : vA)
						adc.addAtribut(a);
				}
				
				return adc;
			}
			catch(Exception exc)
			{							
				if(vA!=null)
					aa.addAtributs(vA);
				System.out.println("Error en llegir una associacio");
				exc.printStackTrace();
				return null;
			}
		}
		
		/**
		 * Values read from one end of an association: class codi, connection point and
		 * multiplicity index.
		 */
		private class ConnexioType
		{
			public int classe;
			public int connexio;
			public int multiplicitat;
			
			public ConnexioType(int classe, int connexio, int multiplicitat)
			{
				this.classe = classe;
				this.connexio = connexio;
				this.multiplicitat = multiplicitat;
			}
		}
		
		private ConnexioType parserConnexio(org.w3c.dom.Element e, boolean teMultiplicitat)
		{
			try
			{
				//Classes <int>, punt <int>, multiplicitat <String>
				Iterator<org.w3c.dom.Element> it = XMLauxiliar.nodeListToIteratorElements(e.getChildNodes());
				
				int classe = XMLauxiliar.getIntValue(XMLauxiliar.trimText(it.next().getTextContent()));
				// The codi must already be in the map, which holds any kind of element, not only
				// classes.
				if(!mapElements.containsKey(classe)) //comprovar que el codi de la classe es correcte
					return null;
				int connexio = XMLauxiliar.getIntValue(XMLauxiliar.trimText(it.next().getTextContent()));
				
				int multi = -1;
				if(teMultiplicitat && it.hasNext())
					multi = XMLauxiliar.getPosArray(AssociacioDosClasses.multiplicitat, XMLauxiliar.trimText(it.next().getTextContent()));
				// A missing or unknown multiplicity becomes 0.
				return new ConnexioType(classe, connexio, multi == -1 ? 0 : multi);
			}
			catch(Exception exc){}
			
			return null;
		}
		
		private Vector<Atribut> parserAtributsAssociacio(org.w3c.dom.Element e, AuxiliarAtributs aa)
		{
			Vector<Atribut> va = new Vector<Atribut>();
			try
			{
				Iterator<org.w3c.dom.Element> it = XMLauxiliar.nodeListToIteratorElements(e.getChildNodes());
				while(it.hasNext())				
					va.add(aa.getAtribut(XMLauxiliar.trimText(it.next().getTextContent())));				
								
				return va;
			}
			catch(Exception exc)
			{
				aa.addAtributs(va);
				return null;
			}
		}
		
		
		private void parserClassesAssociacio(org.w3c.dom.Element e)
		{
			// The association classes section is ignored when no association was loaded.
			if(associacions.size()>0) //si no hi han associacions no hi poden haver classeAssociacions
			{
				//recorrem les classes per crear-les
				Iterator<org.w3c.dom.Element> it = XMLauxiliar.nodeListToIteratorElements(e.getChildNodes());
				while(it.hasNext())
					add(parserClasseAssociacio(it.next()));
			}
		}
		
		private ClasseAssociacio parserClasseAssociacio(org.w3c.dom.Element e)
		{
			try
			{
				//<id> <nom>
				IntAux codi = new IntAux();
				String nom = parserAtributsElement(e, codi);
				
				//<associacio> <classe> <connexio>				
				Iterator<org.w3c.dom.Element> it = XMLauxiliar.nodeListToIteratorElements(e.getChildNodes());
				
				//associacio
				int ass = XMLauxiliar.getIntValue(XMLauxiliar.trimText(it.next().getTextContent()));
				//classe
				int cla = XMLauxiliar.getIntValue(XMLauxiliar.trimText(it.next().getTextContent()));
				//connexio
				int con = XMLauxiliar.getIntValue(XMLauxiliar.trimText(it.next().getTextContent()));
				
				//comprovacions
				if(!mapElements.containsKey(ass) || !mapElements.containsKey(cla))
					return null;
				
				ClasseAssociacio ca = new ClasseAssociacio(codi.val, nom);
				ca.setCodiAssociacio(ass);
				ca.setClasse(cla, con);
					
				return ca;			
			}
			catch(Exception exc)
			{
				System.out.println("Error en llegir una classe associacio");
				exc.printStackTrace();
				return null;
			}
		}
		
		private String parserAtributsElement(org.w3c.dom.Element e, IntAux codi)
		{
			// The id and nom attributes are required. If either is absent, getNamedItem returns
			// null and the call below throws, which the caller turns into null.
			NamedNodeMap atr = e.getAttributes();
			codi.val = XMLauxiliar.getIntValue(XMLauxiliar.trimText(atr.getNamedItem("id").getTextContent()));
			return XMLauxiliar.trimText(atr.getNamedItem("nom").getTextContent());
		}
		
		
		/**
		 * Classe auxiliar emprada per el parser
		 */
		private class AuxiliarAtributs
		{
			private Map<String, Vector<Atribut>> msva;
			
			public AuxiliarAtributs(Vector<Atribut> va)
			{
				msva = new HashMap<String, Vector<Atribut>>();
				addAtributs(va);
			}
						
			public void addAtributs(Vector<Atribut> va)
			{
				for(Atribut a : va)
				{
					// User attributes are never pooled.
					if(!a.isUser())
					{
						if(!msva.containsKey(a.getNom()))
							msva.put(a.getNom(), new Vector<Atribut>());
						msva.get(a.getNom()).add(a);
					}
				}
			}
			
			public Atribut getAtribut(String s)
			{
				Vector<Atribut> va = msva.get(s);
				Atribut a;
				if(va!=null)
				{
					// First in, first out. Taking the last copy removes the key, so the next
					// request for that name gets null.
					a = va.get(0);
					if(va.size()<=1)
						msva.remove(s);
					else va.remove(0);
					return a;
				}
				return null;
			}
		}
}
