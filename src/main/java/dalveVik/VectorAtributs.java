package dalveVik;

import java.util.Vector;

/**
 * Classe que implementa la capacitat de ser una llista d'atributs. 
 *
 */

public class VectorAtributs implements Atribuible {

/**
 * Vector on es guarden tots els atributs
 */
private Vector <Atribut> atributs;

/**
 * Codi de l'element al qual s'associen els atributs
 */
private int codiElement;                              
/**
 * Constructor de la classe
 */
public VectorAtributs(int codi){
    atributs= new Vector<Atribut>();
    this.codiElement=codi;
    
}

/**
 * This returns the internal vector itself, so attributes added through it do not get the element
 * code.
 */
public Vector <Atribut> getAtributs(){
    return atributs;
}

/**
 * Afegeix un atribut al vector
 * @param atribut
 */
public void addAtribut(Atribut atribut){
    if (atribut != null)
    {
        // The attribute is linked to this element's code before it is stored; a null attribute is
        // ignored.
        atribut.setElement(codiElement);
        atributs.add(atribut);
    }
}
/**
 * Retorna un atribut a partir d'una certa posicio
 * @param pos posicio de l'atribut 
 * @return el atribut de la posicio indicada
 */
public Atribut getAtribut(int pos){
    return (pos >= 0 && pos < atributs.size()) ? atributs.get(pos): null;
            
}
/**
 * Retorna el nombre d'atributs que hi ha al vector
 * @return nombre d'atributs que hi ha en el vector
 */
public int getNumAtributs(){
    return atributs.size();
}

/**
 * Elimina un atribut del vector
 * @param pos posicio de l'atribut que es vol eliminar
 */
public void removeAtribut(int pos){
    if(pos>=0 && pos<atributs.size()){
        // -1 marks the attribute as belonging to no element; a position out of range does nothing.
        atributs.get(pos).setElement(-1);
        atributs.remove(pos);
    }
}

/**
 * Esborra un atribut del vector
 * @param atri atribut a eliminar
 */
public void removeAtribut(Atribut atri){
    if (atri != null){
        // Es recorre de final a inici perque les eliminacions no desplacin els indexs pendents
        for(int i=atributs.size()-1;i>=0;i--){
            // Matches by reference (==), not equals, and removes every occurrence; the attribute's
            // element code is left unchanged.
            if(atributs.get(i)==atri){
                atributs.remove(i);
            }
        }
    }
}

}
