/*
 * Maps integer text identifiers to interface literals through a replaceable, process-wide table.
 * The T_ constants are consecutive indexes into a string array. setTrad swaps the active array
 * that every caller of getTrad then shares. getTrad looks an id up in the active array, falls back
 * to the built-in Catalan table, and finally to a fixed error text.
 */
package dalveVik;

/**
 * Classe que conte totes literals que s'utilitzaran si canviem l'idioma
 *
 */
public final class Traduccio {
    
    /**
     * Default and fallback table: its order must match the T_ constants, giving 37 entries at
     * indexes 0 to 36, so Dependencia sits at T_DEPENDENCIA.
     */
    private static final  String[] catala ={
         "Esborrar", "Reset", "Nom", "Modificar", 
         "Associacions", "Eliminar","Nou atribut","Fer Id","Desfer Id","Atributs classe",
         "Atributs disponibles", "+ZOOM", "-ZOOM","Segur que vols esborrar tot el dibuix?","Confirmacio"
         ,"Tipus","Navegacio","Primera classe","Segona classe","Multiplicitat 1","Multiplicitat 2","Nou","Girar dada",
         "Qualificar","Nom de l'associacio","Atributs associacio","Desfer","Refer","Cancel.lar","Classe associacio",
         "Classe","Associacio","Agregacio","Composicio","Associacio qualificada","Generalitzacio",
         "Dependencia"       
    };

    /**
     * Each constant is the previous one plus one, so adding a literal means inserting a constant
     * here and a string at the same position in catala and in any replacement array.
     */
    public static final int T_ESBORRAR = 0;
    public static final int T_RESET = T_ESBORRAR + 1;
    public static final int T_NOM = T_RESET + 1;
    public static final int T_MODIFICAR = T_NOM + 1;
    public static final int T_ASSOCIACIONS = T_MODIFICAR + 1;
    public static final int T_ELIMINAR = T_ASSOCIACIONS + 1;
    public static final int T_NOU_ATRIBUT= T_ELIMINAR + 1;
    public static final int T_FER_ID = T_NOU_ATRIBUT + 1;
    public static final int T_DESFER_ID= T_FER_ID + 1;
    public static final int T_ATRIBUTS_CLASSE = T_DESFER_ID + 1;
    public static final int T_ATRIBUTS_DISPONIBLES = T_ATRIBUTS_CLASSE + 1;
    public static final int T_MES_ZOOM = T_ATRIBUTS_DISPONIBLES + 1;
    public static final int T_MENYS_ZOOM = T_MES_ZOOM + 1;
    public static final int T_TEXT_CONFIRMACIO_RESET = T_MENYS_ZOOM + 1;
    public static final int T_CONFIRMACIO = T_TEXT_CONFIRMACIO_RESET + 1;
    public static final int T_TIPUS = T_CONFIRMACIO + 1;
    public static final int T_NAVEGACIO = T_TIPUS + 1;
    public static final int T_CLASSE_1 = T_NAVEGACIO + 1;
    public static final int T_CLASSE_2 = T_CLASSE_1 + 1;
    public static final int T_MULTIPLICITAT_1 = T_CLASSE_2 + 1;
    public static final int T_MULTIPLICITAT_2 = T_MULTIPLICITAT_1 + 1;
    public static final int T_NOU = T_MULTIPLICITAT_2 + 1;
    public static final int T_GIRAR_DADES = T_NOU + 1;
    public static final int T_QUALIFICAR = T_GIRAR_DADES + 1;
    public static final int T_NOM_ASSOCIACIO_QUALIFICADA = T_QUALIFICAR + 1;
    public static final int T_ATRIBUTS_ASSOCIACIO =  T_NOM_ASSOCIACIO_QUALIFICADA+ 1;
    public static final int T_DESFER = T_ATRIBUTS_ASSOCIACIO + 1;
    public static final int T_REFER = T_DESFER + 1;
    public static final int T_CANCELAR = T_REFER + 1;
    public static final int T_CLASSE_ASSOCIACIO = T_CANCELAR + 1;
    public static final int T_CLASSE = T_CLASSE_ASSOCIACIO + 1;
    public static final int T_ASSOCIACIO = T_CLASSE + 1;
    public static final int T_AGREGACIO = T_ASSOCIACIO + 1;
    public static final int T_COMPOSICIO = T_AGREGACIO + 1;
    public static final int T_ASSOCIACIO_QUALIFICADA = T_COMPOSICIO + 1;
    public static final int T_GENERALITZACIO = T_ASSOCIACIO_QUALIFICADA + 1;
    public static final int T_DEPENDENCIA = T_GENERALITZACIO + 1;
    
    /**
     * -1 lies outside every array, so getTrad returns "ERROR" for it.
     */
    public static final int T__NO_VALIDA = -1;
    
    
    
    /**
     * idioma activat
     */
    private static String[] act = catala;
    
    /**
     * Constructor de la classe
     */
    private Traduccio() {
        
    }
    
    /**
     * Estableix una nova traduccio
     * @param nova Nou array de traduccions
     */
    public static void setTrad(String[] nova) {
        // nova must not be null, because getTrad reads its length; a shorter array is allowed,
        // since ids past its end fall back to catala.
        act = nova;
    }
    
    /**
     * Recupera una traduccio d'un literal
     * @param id codi del literal
     * @return literal traduit
     */
    public static String getTrad(int id) {
        // For example, if the active array has 10 entries, id 20 returns catala[20],
        // "Multiplicitat 2", while id 40 or T__NO_VALIDA returns "ERROR".
        return (id >= 0 && (id < act.length)) ? act[id]
                : (id >= 0 && id < catala.length) ? catala[id] : "ERROR";
    }
}
