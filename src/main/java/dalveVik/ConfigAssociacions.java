package dalveVik;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ConfigAssociacions 
{
	private static final String pathBotons		= "/dalveVik/imatges/botons/";
	
	// Vector amb les metainformacions de totes les associacions
	private Vector<InfoAssociacio>				ass;
	private Map<String, InfoAssociacio>			mAss;
	
	public ConfigAssociacions(URL conf)
	{
		this.ass	= new Vector<InfoAssociacio>();
		this.mAss	= new HashMap<String, InfoAssociacio>();
		parser(conf);
	}
	
	/******************************** METODES DE LA CLASSE ********************************/
	
	// Obtenir les definicions d'una associacio amb un id donat
	public InfoAssociacio getInfoAssociacio(String tipus)
	{
		return mAss.get(tipus);
	}
	public Iterable<InfoAssociacio> getInfoAssociacio()
	{
		// Returns the live vector, in file order.
		return ass;
	}
	
	/******************************** PARSER DE L'XML ********************************/
	
	// Parser de l'XML amb la configuracio de les associacions
	private void parser(URL conf)
	{
		/**
		 * El parser de l'XML llegeix totes les associacions possibles i les copia
		 * als camps corresponents.
		 */
		
		InputStream file		= null;
		
		// Any exception here, including a missing "id" attribute, stops reading the remaining
		// associations but keeps those already added.
		try
		{
			// Obtenim el document
			file				= conf.openStream();
			DocumentBuilderFactory dbf	= DocumentBuilderFactory.newInstance();
			// No resolem entitats externes
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db			= dbf.newDocumentBuilder();
			Document doc				= db.parse(file);
			doc.getDocumentElement().normalize();
			
			// Llegim els elements "associacio":
			Iterator <Element> it = XMLauxiliar.nodeListToIteratorElements(doc.getElementsByTagName("associacio"));
			while(it.hasNext())
			{
				Element n = it.next();
				// Llegim les propietats de l'atribut
				NamedNodeMap atr			= n.getAttributes();
				// Llegim l'id del tipus d'associacio
				String id					= XMLauxiliar.trimText(atr.getNamedItem("id").getTextContent());
				
				// The first accepted definition of an id wins and later duplicates are ignored. A
				// rejected one leaves the id free for a later element.
				if(id != null && !mAss.containsKey(id))
				{
					// Creem l'objecte amb la configuracio i el llegim
					InfoAssociacio ia = new InfoAssociacio();
					ia.setId(id);
					ia = parserLlegirAssociacio(ia, n);
					
					// Both ass and mAss receive only complete definitions, so the list and the map
					// always hold the same entries.
					if(ia != null && ia.teMinimsAtributsNecessaris())
					{
						// Si l'objecte s'ha llegit correctament l'afegim al vector
						ass.add(ia);
						// I a la taula de dispersio
						mAss.put(id, ia);
					}
				}
			}
		}
		catch(Exception e) {e.printStackTrace();}
		
		// Tanquem el fitxer XML
		try	{if(file != null) file.close();}
		catch(Exception e) {}
	}

	// Llegim els continguts d'un tipus d'associacio
	private InfoAssociacio parserLlegirAssociacio(InfoAssociacio ia, Element associacio)
	{
		/**
		 * Llegirem tots els atributs del tipus especificat.
		 * Si hi ha cap error en la lectura es retorna null.
		 */
		
		if(ia != null)
		{
			IntAux aux = new IntAux();
			Iterator <Element> inl = XMLauxiliar.nodeListToIteratorElements(associacio.getChildNodes());
			
			try
			{
				Element n		= inl.next();
				ia.setNom(parserGetNomAssociacio(XMLauxiliar.trimText(n.getTextContent())));
				
				// Multiplicitat de la classe 1
				n = inl.next();
				// Children are read by position, not by name, so their order in the XML is fixed:
				// name, multiplicity 1 and 2, direction 1 and 2, qualifiable, dashed line,
				// association class, toolbar icon, then optional side images.
				boolean b = parserLlegirDefecteMultiplicitat(n, aux);
				ia.setMult1(b, aux.val);
				
				// Multiplicitat de la classe 2
				n = inl.next();
				b = parserLlegirDefecteMultiplicitat(n, aux);
				ia.setMult2(b, aux.val);
				
				// Direccio de la classe 1
				n = inl.next();
				b = XMLauxiliar.getBooleanValue(XMLauxiliar.trimText(n.getTextContent()));
	
				ImageIcon img = parserLlegirIconDireccional(n);
				ia.setDirec1(b, img);
				
				// Direccio de la classe 2
				n = inl.next();
				b = XMLauxiliar.getBooleanValue(XMLauxiliar.trimText(n.getTextContent()));
				img = parserLlegirIconDireccional(n);
				ia.setDirec2(b, img);
				
				// Qualificacions de les associacions
				n = inl.next();
				ia.setQualificable(XMLauxiliar.getBooleanValue(XMLauxiliar.trimText(n.getTextContent())));
				// Linia continua o discontinua
				n = inl.next();
				ia.setLiniaDiscontinua(XMLauxiliar.getBooleanValue(XMLauxiliar.trimText(n.getTextContent())));
				n = inl.next();

				// Associacions del tipus clase d'associacio
				ia.setClasseAssociacio(XMLauxiliar.getBooleanValue(XMLauxiliar.trimText(n.getTextContent())));
				
				// Icona que simbolitza l'associacio a la barra d'eines
				n = inl.next();
				String s = XMLauxiliar.trimText(n.getTextContent());
				
				ia.setImgIcona(XMLauxiliar.getImageIcon(pathBotons+s));
				
				if(inl.hasNext())
				{
					// Imatges de l'associacio que s'ha de mostrar als costats
					n = inl.next();
					
					// Any optional element not named "tot" starts a run of one image per entry of
					// Classe.costats, in that order. Too few elements make next() throw, and the
					// whole association is discarded.
					if(n.getNodeName().compareTo("tot")!=0)
					{
						int i		= 0;
						int[] costats = Classe.costats;
						
						while(i < costats.length)
						{
							ia.setImgCostat(XMLauxiliar.trimText(n.getTextContent()), costats[i++]);
							// Advance only while a side remains, so the last image does not
							// consume an element past the run.
							if(i < costats.length)
								n		= inl.next();
						}
					}
					else
					{
						ia.setImgTot(XMLauxiliar.trimText(n.getTextContent()));
					}
				}
			}
			catch(Exception e) 
			{
				System.out.println("Error en llegir el tipus "+ia.getId());
				e.printStackTrace();
				return null;
			}
		}
		return ia;
	}

	// Aquesta funcio et diu si s'ha de mostrar o no la multiplicitat en les dues parts de l'associacio
	// i si ho l'ha de fer quina es la multiplicitat per defecte.
	private boolean parserLlegirDefecteMultiplicitat(Element n, IntAux i)
	{
		// Multiplicitat de l'associacio a la banda de la classe
		boolean b = XMLauxiliar.getBooleanValue(XMLauxiliar.trimText(n.getTextContent()));
		// Traiem el valor per defecte de la multiplicitat
		NamedNodeMap atr = n.getAttributes();
		Node na = atr.getNamedItem("defecte");
		// The default is the index of the "defecte" text in AssociacioDosClasses.multiplicitat.
		// For example, a match on the third entry gives 2. If it is absent or unmatched, the
		// default is 0 when the multiplicity is shown and -1 when it is hidden.
		int pos = -1;
		if(na!=null) pos = XMLauxiliar.getPosArray(AssociacioDosClasses.multiplicitat, XMLauxiliar.trimText(na.getTextContent()));
		// Quina es la multiplicitat par defecte al mostrar-se l'associacio
		if(pos!=-1) i.val = pos;
		else if(b) i.val = 0;
		else i.val = -1;
		
		return b;
	}
	
	// Llegeix la icona direccional d'un costat de l'associacio, si n'hi ha.
	private ImageIcon parserLlegirIconDireccional(Element n)
	{
		ImageIcon img = null;
		NamedNodeMap atr = n.getAttributes();
		Node na = atr.getNamedItem("icon");
		if(na!=null)
		{
			img = XMLauxiliar.getImageIcon(pathBotons+XMLauxiliar
					.trimText(na.getTextContent()));
		}
		return img;
	}
	
	// Passa el nom en String de l'associacio al valor enter de la constant de Traduccio amb aquest nom.
	// S'utilitza per traduir de forma neta a la traduccio local.
	private String parserGetNomAssociacio(String cnst)
	{
		int tradPos;
		
		try
		{
			// The name must match a public static int field of Traduccio; otherwise T__NO_VALIDA
			// is passed to getTrad.
			Field val	= Traduccio.class.getField(cnst);
			tradPos		= val.getInt(null);
		}
		catch(Exception e) {tradPos = Traduccio.T__NO_VALIDA;}
		
		return Traduccio.getTrad(tradPos);
	}
}
