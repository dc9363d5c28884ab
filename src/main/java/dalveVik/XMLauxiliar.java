package dalveVik;

import java.awt.Image;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe auxiliar per resoldre alguns problemes que es donen quan es maneja
 * un document XML
 *
 */
public class XMLauxiliar {
    /**
     * Constructor per defecte
     */
    private XMLauxiliar() {
    }

    /**
     * Converteix un NodeList en Iterator, retornara nomes Element
     * @param nl llista de nodes
     * @return iterator amb tots els elements
     */
    public static Iterator<org.w3c.dom.Element> nodeListToIteratorElements(NodeList nl) {
        Vector<org.w3c.dom.Element> vector = new Vector<org.w3c.dom.Element>();
        if (nl != null) {
            for (int i = 0; i < nl.getLength(); i++) {
                Node node = nl.item(i);
                // Text, comment and other non-element nodes are skipped, so whitespace between
                // tags never appears. A null list gives an empty iterator.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    vector.add((org.w3c.dom.Element) node);
                }
            }
        }
        return vector.iterator();
    }

    /**
     * Donat un string traduit el seu equivalent en boolean
     * @param text valor del cual volem el seu boolean
     * @return valor del boolean
     */
    public static boolean getBooleanValue(String text) {
        // Only "true", in any case, gives true; null or any other text gives false.
        return Boolean.valueOf(text);
    }

    /**
     * Donat un string traduit el seu equivalent en enter
     * @param text el cual volem el seu equivalent en enter
     * @return valor del enter
     */
    public static int getIntValue(String text) {
        try {
            // Null, non-numeric or out-of-range text gives 0, as does text with spaces such as "
            // 12", so 0 also stands for "not readable".
            return Integer.valueOf(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Elimina espais en blanc del inici i final del text
     * @param text valor del cual volem eliminar els espais en blanc
     * @return valor del string sense espais en blanc al inici i/o final
     */
    public static String trimText(String text) {
        try {
            // Only space, tab, newline and carriage return are stripped, e.g. "\t a b \n" gives "a
            // b". A null text ends in the catch and returns null.
            return text.replaceAll("^[ \t\n\r]+", "").replaceAll("[ \t\n\r]+$", "");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Escapa un text per escriure'l dins d'un atribut XML entre cometes dobles
     * @param text valor a escapar
     * @return el text amb &, < i " escrits com a entitats
     */
    public static String escapar(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /**
     * Obte un ImageIcon, intentara agafar el ImageIcon a partir de un URL
     * @param path indica la ruta del ImageIcon
     * @return ImageIcon recuperada
     */
    public static ImageIcon getImageIcon(String path) {
        //Provem amb URL
        try {
            // A path without a leading "/" is resolved relative to this class's package. Any
            // exception while loading ends in null.
            URL url = XMLauxiliar.class.getResource(path);
            return new ImageIcon(url);
        } catch (Exception e) {
        }

        //En el cas de fallar, retornara un valor null per defecte
        return null;
    }

    /**
     * Retorna una Image, intentara agafar el ImageIcon a partir de un URL
     * @param path direccio de la imatge
     * @return Image retorna una Image a partir de un ImageIcon
     */
    public static Image getImage(String path) {
        //Recuperarem l'ImageIcon i retornarem la seva Image!
        ImageIcon icona = getImageIcon(path);
        if (icona != null) {
            return icona.getImage();
        }
        return null;
    }

    /**
     * Obte quina posicio ocupa un element en una array
     * @param array array per comprobar a quina posicio esta l'element
     * @param text text per l'element per cercar en l'array
     * @return pos la seva posicio com a element de l'array
     */
    public static int getPosArray(String[] array, String text) {
        boolean trobat = false;
        int pos = 0;

        // Returns the first match, or -1 if there is none. Every array element must be non-null,
        // because equals is called on it; a null text matches nothing.
        while (pos < array.length && !trobat) {
            trobat = array[pos].equals(text);
            if (!trobat) {
                pos++;
            }
        }

        return trobat ? pos : -1;
    }
}
