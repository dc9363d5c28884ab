package dalveVik;

/* Enter modificable que es pot passar com a referència */
public class IntAux {
	/**
	 * Public and mutable so a callee can write a result that the caller reads back.
	 */
	public int val = 0;
}
