/*
 * Holds an attribute name, a key flag and the code of its owning element, with -1 meaning
 * unassigned; toString marks key attributes with a K_ prefix.
 */
package dalveVik;

public class Atribut
{
	private boolean id;	// Indica si aquest atribut es la clau primaria
	private boolean user;
	private String nom;
	private int codiElement;// Element al que pertany l'atribut
	
	public Atribut(boolean user, String nom)
	{
		if(nom != null)
		{
			this.user = user;
			this.nom = nom;
			codiElement = -1;
		}
		else
			throw new NullPointerException("El nom no pot ser nul");
	}
		
	
	public boolean isId(){return id;}
	public void setId(boolean val){id = val;}
	
	public boolean isUser(){return user;}
	public boolean getUsat()
	{
		if (codiElement != -1) return true;
		return false;
	}
	/**
	 * A new code first detaches this attribute from its previous Atribuible owner; -1 only clears
	 * the key flag and the owner code.
	 */
	public void setElement(int codi)
	{
		if (codi != -1)
		{
			if(codiElement != -1)
			{
				Element e = AppletClasses.conjElem.get(codiElement);
				if(e != null && e instanceof Atribuible)
					((Atribuible) e).removeAtribut(this);
			}
		}
		else
			setId(false);
		
		codiElement = codi;
	}
	public String getNom(){return nom;}	
    
    @Override
    public String toString()
    {
    		return (id ? "K_" : "") + nom;
    }
}
