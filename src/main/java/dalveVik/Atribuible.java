/*
 * Operations for an element owning an indexed attribute list, used by Atribut.setElement to detach
 * attributes.
 */
package dalveVik;

import java.util.Vector;

public interface Atribuible
{
	Vector<Atribut> getAtributs();
	void addAtribut(Atribut a);    	
	Atribut getAtribut(int i);
	int getNumAtributs();
	void removeAtribut(int i);
	void removeAtribut(Atribut a);
}
