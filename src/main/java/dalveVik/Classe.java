package dalveVik;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Classe que representa una classe.
 *
 */
public class Classe extends Element implements Atribuible
{

    /** Mida en pixels de l'espai superior i inferior que no inclou els atributs */
    private static final int MIDA_EXTREMS = 25;
    /** Amplada minima de la classe */
    private static final int AMPLADA_MINIMA = 70;
    /** Altura minima de la classe */
    private static final int ALTURA_MINIMA = 80;
    /** Separacio entre el nom del element i un atribut */
    private static final int SEPARACIO = 5;
    
    /*
     * Constants dels costats de les connexions
     */
    /** Connexio d'error */
    public static final int C_ERROR = 0;
    /** Connexio superior */
    public static final int C_SUPERIOR = 1;
    /** Connexio dreta */
    public static final int C_DRETA = 2;
    /** Connexio inferior */
    public static final int C_INFERIOR = 3;
    /** Connexio esquerra */
    public static final int C_ESQUERRA = 4;
    
    /**
     * Aquest vector indica la correspondencia entre un índex i un costat de la classe (constants C anteriors)
     */
    public static final int costats[] = {
        C_DRETA, C_ESQUERRA, C_SUPERIOR, C_INFERIOR
        };

    /** Nombre de connexions a fer a banda i banda (amplada) en les noves classes */
    private static final int NUM_ASSOCIACIONS_AMPLADA = 2;
    /** Nombre de connexions a fer a dalt i a baix (altura) en les noves classes */
    private static final int NUM_ASSOCIACIONS_ALTURA = NUM_ASSOCIACIONS_AMPLADA + 1;

    /** Els atributs que te aquesta classe */
    private VectorAtributs atributs;
    
    /**
     * Associacions d'aquest objecte organitzades per connexions.
     * Si la posicio [idx] te -1 significa que esta lliure (no associada)
     * i en cas contrari te l'identificador de l'associacio.
     */
    private int[] codiAssociacions;
    /** Nombre d'associacions que te. S'ha de mantenir amb la taula codiAssociacions */
    private int numAssociacions;
    /**
     * Indica quina connexio de codiAssociacions te l'associacio de classe.
     * Si no en te, el valor sera -1.
     */
    private int classeAssociacio;
    /**
     * Coordenades dels punts de connexió relatives a la cantonada superior esquerra de la classe.
     */
    private Point[] puntsAssociacions;


    /**
     * Constructor per defecte (buit). Internament posa els valors de les estructures internes.
     */
    public Classe()
    {
        partComunaConstructors();
    }

    /**
     * Constructor bàsic que delega la feina al constructor de l'element.
     * @param codi El codi de l'element a crear
     * @param nom El nom de l'element
     */
    public Classe(int codi, String nom)
    {
        super(codi, nom);
        partComunaConstructors();
    }

    /**
     * Acciones comunes en los constructores.
     */
    private void partComunaConstructors()
    {
        atributs = new VectorAtributs(getCodi());
        setAmplada(getAmpladaDefecte());
        setAltura(getAlturaDefecte());

        // This gives 2*2 + 3*2 = 10 connections. Every slot starts free (-1) with its point at
        // (0,0). The points only get their real positions when recalculaMides runs, which happens
        // when the class is drawn on the large canvas.
        codiAssociacions = new int[NUM_ASSOCIACIONS_AMPLADA*2 + NUM_ASSOCIACIONS_ALTURA*2];
        puntsAssociacions = new Point[codiAssociacions.length];
        for(int i = 0; i < codiAssociacions.length; i++)
        {
           codiAssociacions[i] = -1;
           puntsAssociacions[i] = new Point();
        }
        numAssociacions = 0;
        classeAssociacio = -1;
    }

    /**
     * Obtenir els atributs de la classe
     * @return El vector d'atributs
     */
    public Vector<Atribut> getAtributs()
    {
        return atributs.getAtributs();
    }

    /**
     * Afegir un nou atribut a la classe. S'assumeix que no esta previament afegit.
     * @param a El nou atribut
     */
    public void addAtribut(Atribut a)
    {
        atributs.addAtribut(a);
    }

    /**
     * Obtenir un atribut donada la seva posicio
     * @param i La posicio de l'atribut
     * @return L'atribut corresponent o null si la possicio no es correcte
     */
    public Atribut getAtribut(int i)
    {
        return atributs.getAtribut(i);
    }

    /**
     * Obtenir el nombre d'atributs de la classe
     * @return El nombre d'atributs
     */
    public int getNumAtributs()
    {
        return atributs.getNumAtributs();
    }

    /**
     * Eliminar l'atribut de la posicio donada
     * @param i Posicio de l'atribut als atributs de la classe
     */
    public void removeAtribut(int i)
    {
        atributs.removeAtribut(i);
    }
    
    /**
     * Eliminar l'atribut indicat dels atributs de la classe
     * @param a L'atribut a eliminar
     */
    public void removeAtribut(Atribut a)
    {
    	int pos = getAtributs().indexOf(a);
    	// If the attribute is not in the class, nothing is removed.
    	if(pos != -1)
    		removeAtribut(pos);
    }

    /**
     * Buscar la connexio d'aquesta classe i la connexio de la classe destí més properes entre elles
     * @param clas Classe destí amb la que s'hauria de connectar
     * @param costatConnexio Retorna la connexio de destí que s'ha trobat
     * @return La connexio d'aquesta classe o -1 si no hi ha connexions vàlides disponibles amb aquesta classe
     * @throws RuntimeException si clas es la mateixa classe actual
     */
    public int buscarConnexio(Classe clas, IntAux costatConnexio)
    {
    	// An association on a single class needs two slots on that same class, and those are
    	// chosen by buscarConnexio(IntAux). This version only pairs this class's slots with the
    	// other class's slots.
    	if(clas.getCodi() == this.getCodi())
    		throw new RuntimeException("Per a associacions sobre una mateixa classe usar buscarConnexio(IntAux)");
    	
        double distanciaMinima = Double.MAX_VALUE;
        //S'ha de retornar: la connexio d'aquesta classe i la connexio de destí.
        int posicio = -1;

        /*
         * Cal trobar el punt de distancia mínima mirant totes les possibilitats
         *  de tots amb tots i actualitzant els valors a retornar.
         */
        for(int i = 0; i < puntsAssociacions.length; i++)
        {
           // Every free slot here is measured against every free slot of clas, using absolute
           // points. With strict <, the first pair found at the minimum distance is kept.
           // costatConnexio.val is only written when a pair is found.
           if(codiAssociacions[i] == -1)
           {
              for(int j = 0; j < clas.puntsAssociacions.length; j++)
              {
                 if(clas.codiAssociacions[j] == -1)
                 {
                    double distanciaAux = clas.puntConnexio(j).distance(puntConnexio(i));
                    if(distanciaAux < distanciaMinima)
                    {
                       distanciaMinima = distanciaAux;
                       posicio = i;
                       costatConnexio.val = j;
                    }
                 }
              }
           }
        }
        return posicio;
    }
    
    /**
     * Obtenir la connexio no ocupada (una) mes propera a un punt donat.
     * @param p El punt a comprovar la distancia
     * @return El numero de la connexio o -1 si no es cap valida (totes ocupades)
     * @throws NullPointerException Si el punt donat es null
     */
    public int buscarConnexio(Point p)
    {
    	if(p == null)
    		throw new NullPointerException("El punt no pot ser null");
    	
    	double distanciaMinima = Double.MAX_VALUE;
        int posicio = -1;

        /*
         * Cal trobar la connexio lliure de distancia mínima al punt
         *  actualitzant els valors a retornar.
         */
        for(int i = 0; i < puntsAssociacions.length; i++)
        {
           if(codiAssociacions[i] == -1)
           {    
        	   // With strict <, the lowest index wins among equally distant free connections.
        	   double distanciaAux = p.distance(puntConnexio(i));
        	   if(distanciaAux < distanciaMinima)
        	   {
        		   distanciaMinima = distanciaAux;
        		   posicio = i;
        	   }
           }
        }
        return posicio;
    }
    
    /**
     * Busca (i passa referencia) dues connexions lliures de noves classes seguint un criteri de centralitat
     * @return El primer costat valid trobat (coherent) i retorna el segon amb l'int auxiliar o -1 si no n'hi ha
     * @throws NullPointerException Si la referencia es null
     */
    public int buscarConnexio(IntAux i)
    {
    	if(i == null)
    		throw new NullPointerException("El parametre no pot ser null");
    	int returnValue = -1;
    	/*
    	 * Distribucio de les connexions:
    	 * 0, 1 són el costat superior
    	 * 2, 3, 4 són el costat dret
    	 * 5, 6 són el costat inferior
    	 * 7, 8, 9 són el costat esquerre
    	 */
    	int maxAssociacions = codiAssociacions.length;
    	// Two free connections are needed. The corner and side preference only applies when more
    	// than two are free. With exactly two left, or when no preferred pair is free, the whole
    	// table is scanned and the first two free connections are taken. If fewer than two are
    	// free, -1 is returned and i is not written.
    	if(numAssociacions + 2 <= maxAssociacions)
    	{
    		if(numAssociacions + 2 < maxAssociacions)
    		{
    			// Index maxAssociacions-1 is the highest point on the left side and index 0 is the
    			// leftmost point on the top side, so this pair straddles the top-left corner.
    			if(codiAssociacions[maxAssociacions - 1] == -1 && codiAssociacions[0] == -1)
    			{ //agafar connexions extremes
    				returnValue = maxAssociacions-1;
    				i.val = 0;
    			}
    			else
    			{ //buscar primer dues connexions lliures al voltant dels canvis de costat i després dins de cada costat
    				// With 2 and 3 connections per side, meitat is 5. The pairs tried first are
    				// (1,2), (4,5) and (6,7), each straddling one of the other three corners.
    				// After that come the ranges 0-1, 2-4, 5-6 and 7-9, one per side. All ranges
    				// are inclusive.
    				int meitat = NUM_ASSOCIACIONS_AMPLADA + NUM_ASSOCIACIONS_ALTURA;
    				int nAmplada = NUM_ASSOCIACIONS_AMPLADA;
    				returnValue = buscaConnexio(nAmplada-1, nAmplada, i);
    				if(returnValue != -1)
    					return returnValue;
    				returnValue = buscaConnexio(meitat-1, meitat, i);
    				if(returnValue != -1)
    					return returnValue;
    				returnValue = buscaConnexio(meitat + nAmplada - 1, meitat + nAmplada, i);
    				if(returnValue != -1)
    					return returnValue;
        			returnValue = buscaConnexio(0, nAmplada-1, i);
    				if(returnValue != -1)
    					return returnValue;
    				returnValue = buscaConnexio(nAmplada, meitat-1, i);
    				if(returnValue != -1)
    					return returnValue;
    				returnValue = buscaConnexio(meitat, meitat + nAmplada - 1, i);
    				if(returnValue != -1)
    					return returnValue;
    				returnValue = buscaConnexio(meitat + nAmplada, maxAssociacions-1, i);
    			}
    		}
    		if(returnValue == -1)
    			returnValue = buscaConnexio(0, maxAssociacions, i);
    	}    	
    	return returnValue;
    }
    
    /**
     * Returns the first free connection in the inclusive range [posIni, posFi] and writes the
     * second one into i.val. If the range holds fewer than two free connections, it returns -1 and
     * leaves i untouched.
     */
    private int buscaConnexio(int posIni, int posFi, IntAux i)
    {
    	int returnValue = -1;
		int[] posiblesPosicions = new int [2];
		int gastats;
		for(gastats = 0; posIni <= posFi && gastats < 2 ; posIni++)
		{//buscar dos valors lliures dins la porció del segment
			if(codiAssociacions[posIni] == -1)
				posiblesPosicions[gastats++] = posIni;
		}

		if(gastats >= 2)
		{
			returnValue = posiblesPosicions[0];
			i.val = posiblesPosicions[1];
		}
    	return returnValue;
    }

    /**
     * Donat un número de connexio retorna a quin costat de la classe es troba. Per exemple amb número 6
     * retornariam 3 que significa costat inferior.
     * @param connexio Número de connexio del que volem saber la posició (0,1,2,...)
     * @return El costat on està la connexio o C_ERROR si el número de connexio és incorrecte
     */
    public int costatConnexio(int connexio)
    {
        if(connexio >= 0 && connexio < codiAssociacions.length)
        {
        	// Top and bottom hold NUM_ASSOCIACIONS_AMPLADA connections each.
        	// meitat (5) is the first index of the bottom side.
        	int meitat = NUM_ASSOCIACIONS_AMPLADA + NUM_ASSOCIACIONS_ALTURA;
            if(connexio < NUM_ASSOCIACIONS_AMPLADA)
                return C_SUPERIOR;
            if(connexio < meitat)
                return C_DRETA;
            if(connexio < meitat + NUM_ASSOCIACIONS_AMPLADA)
                return C_INFERIOR;
            return C_ESQUERRA;
        }
        return C_ERROR;
    }
    
    /**
     * Indica si dos costats són (vàlids i) formen un vertex, o sigui, s'han de connectar interns
     * @param cos1 El primer costat
     * @param cos2 El segon costat
     * @return Cert si són vàlids i a més es connecten en un vertex
     */
    public static boolean connexionsEnVertex(int cos1, int cos2)
    {
        // The side constants run from 1 to 4 clockwise. Two adjacent sides therefore always have
        // an odd sum (top+right 3, left+top 5). Opposite or equal sides give an even sum
        // (top+bottom 4, right+left 6).
        if(costatValid(cos1) && costatValid(cos2) && (cos1 + cos2) % 2 == 1)
            return true;
        return false;
    }

    public static boolean costatValid(int costat)
    {
        if( costat != C_SUPERIOR &&
            costat != C_DRETA &&
            costat != C_INFERIOR &&
            costat != C_ESQUERRA)
            return false;
        return true;
    }
    
    /**
     * Calcula el punt d'una connexió concreta (la coordenada inicial és la base de la classe)
     * @param connexio El número de la connexió
     * @throws RuntimeException Si la connexio no és correcte
     */
    public Point puntConnexio(int connexio)
    {
    	if(connexio >= 0 && connexio < codiAssociacions.length)
    	{
    		Point p = puntsAssociacions[connexio];
    		return new Point(p.x + getX(), p.y + getY());
    	}
        throw new RuntimeException("Connexio no valida");
    }

    /**
     * Posa l'associacio donada a la connexio inidcada associant-se ella mateixa a l'associacio donada
     * @param ab L'associacio nova a posar a la connexio
     * @param connexio El numero de columna on es vol posar l'associacio
     * @throws RuntimeException Si (en comprovar la connexio no és correcte, és ocupada encara o si) es donen unes classes d'associacions incompatibles amb les que ja hi ha a aquesta clase
     * @throws NullPointerException Si el parametre es null
     */
    public void setAssociacio(AssociacioBase ab, int connexio)
    {
    	if(ab == null)
    		throw new NullPointerException("L'associacio no pot ser nula");
        // A class association may only be placed on a class with no associations at all. A
        // two-class association may only be placed on a class without a class association. So a
        // class holding a class association holds nothing else. The target slot must also be free.
        if(connexio < 0 || connexio >= codiAssociacions.length
                || codiAssociacions[connexio] != -1
                || !((ab instanceof ClasseAssociacio && !teAssociacions())
                    || (ab instanceof AssociacioDosClasses && !teClasseAssociacio())))
                throw new RuntimeException("Error en afegir una associacio");

        codiAssociacions[connexio] = ab.getCodi();
        // numAssociacions must change together with every write to codiAssociacions, because
        // teAssociacions and buscarConnexio(IntAux) rely on it.
        numAssociacions++;
        if(ab instanceof ClasseAssociacio)
            classeAssociacio = connexio;
    }

    /**
     * Desassociar una associació de la classe, el contrari a setAssociacio
     * @param adc Codi de l'associacio a desassociar de la classe
     * @param connexio El numero de la connexio on es vol comprovar si hi ha l'associacio indicada
     * @throws RuntimeException Si la connexio no pertany a una connexió o no conté la l'associació indicada
     */
    public void removeAssociacio(int adc, int connexio)
    {
        // The slot is only cleared if it holds exactly the code adc, so a wrong connection number
        // throws instead of freeing another association's slot.
        if(connexio < 0 || connexio >= codiAssociacions.length || codiAssociacions[connexio] != adc)
            throw new RuntimeException("Error en eliminar un associacio");

        codiAssociacions[connexio] = -1;
        numAssociacions--;
        // Resetting this here keeps teClasseAssociacio false once the class association's slot is
        // freed.
        if(classeAssociacio == connexio)
            classeAssociacio = -1;
    }

    /**
     * Indicar si existeix alguna associació.
     * @return Cert si alguna associació es connecta a aquest objecte.
     */
    public boolean teAssociacions()
    {
    	if(numAssociacions > 0)
        {
            return true;
        }
        else
            return false;
    }
    
    /**
     * Indicar si existeix una aclasse associació.
     * @return Cert si alguna associació està connectada a una classe que l'utilitza i a aquesta clase.
     */
    public boolean teClasseAssociacio()
    {
    	if(classeAssociacio != -1)
    		return true;
    	return false;
    }
    
    /**
     * Indica quines associacions es connecten a la clase.
     * @return Una llista amb cada associació (sense repeticions) que s'exten a aquesta clase
     */
    public Iterable<Integer> getAssociacions()
    {
    	Vector<Integer> v = new Vector<Integer>();
    	// Codis ja afegits, per no repetir-los
        Map<Integer, Object> existeix = new HashMap<Integer, Object>();
        // A two-class association that joins this class to itself takes two slots with the same
        // code. Codes are therefore deduplicated, keeping the order of first appearance.
        for(int i = 0; i < codiAssociacions.length; i++)
        {
        	int codi = codiAssociacions[i];
        	if(codi != -1 && !existeix.containsKey(codi))
        	{
        		v.add(codi);
        		existeix.put(codi, null);
        	}
        }
        return v;
    }

    /**
     * La amplada que te per defecte aquest element
     * @return Amplada per defecte en pixels
     */
    public static int getAmpladaDefecte()
    {
        return AMPLADA_MINIMA;
    }

    /**
     * L'altura que te per defecte aquest element
     * @return Altura per defecte en pixels
     */
    public static int getAlturaDefecte()
    {
        return ALTURA_MINIMA;
    }

    /**
     * Eliminar aquest element i tot el que pengi d'ell.
     * Es desvinculen els seus atributs i s'eliminen les associacions connectades a l'element.
     */
    @Override
    public void remove()
    {
        //desvincular els atributs de l'element
        for(Atribut a:atributs.getAtributs())
        {
            // Attributes are not deleted; they are left pointing to no element (-1).
            a.setElement(-1);
        }

        //eliminar les associacions connectades
        for(int ab:codiAssociacions)
        {
            if(ab != -1)
                AppletClasses.conjElem.remove(ab);
        }
    }

    public double areaInterseccio(Classe c)
    {
    	if(c != null)
    		return areaInterseccio(c.getX(), c.getY(), c.getAmplada(), c.getAltura());
    	return 0.0;
    }
    
    /**
     * Calcula l'area d'intersecció amb un rectangle solapat amb aquest objecte (tot i que no sigui una classe).
     * La funció té en compte un pixel de marge al voltant de la classe. Considera intersecció si aquesta és superior
     * a 0.
     * @param x Coordenada x esquerra del rectangle a intersecta amb la clase
     * @param y Coordenada y superior del rectangle a intersecta amb la clase
     * @param amplada Amplada en píxels del rectangle
     * @param altura Altura en píxels del rectangle
     * @return L'area de la intersecció o 0.0 si no n'hi ha
     */
    public double areaInterseccio(int x, int y, int amplada, int altura)
    {
    	double area = 0.0;
    	// The margin is added on both sides, so rectangles that touch or are one pixel apart still
    	// intersect. If this class spans x 0..70, a rectangle starting at x 70 gives a width of
    	// 71-69 = 2, one starting at 71 gives 1, and one starting at 72 gives 0.
    	int PERFIL = 1; //pixels afegits al perfil de la classe
    	//Primer comprovar les x
    	double maxXmin = (Math.max(getX(), x) - PERFIL);
    	double minXmax = (Math.min(getX() + getAmplada(), x + amplada) + PERFIL);
    	if((minXmax - maxXmin) > 0.0)
    	{//si hi ha interseccio en les x
    		//comprovar les y
    		double maxYmin = (Math.max(getY(), y) - PERFIL);
        	double minYmax = (Math.min(getY() + getAltura(), y + altura) + PERFIL);
        	if((minYmax - maxYmin) > 0.0)
        	{//si hi ha interseccio en les y
        		// Overlapping rectangles also get 2 extra pixels in each dimension, so the area is
        		// always slightly larger than the real overlap.
        		area = (minXmax-maxXmin)*(minYmax-maxYmin);
        	}
    	}
    	return area;
    }
    
    /**
     * Recalcula les mides preferents de l'element a partir de les mides del text que conte a internament
     * @param g
     * @param zoom Zoom que es vol fer servir
     * @param seleccionat Si l'element esta seleccionat (el text es dibuixa en negreta)
     */
    private void recalculaMides(Graphics2D g, float zoom, boolean seleccionat)
    {
    	/*
    	 * Les mides es calculen sense zoom. L'altura inclou els dos extrems (MIDA_EXTREMS) i l'altura del text dels atributs,
    	 * amb un minim de ALTURA_MINIMA.
    	 */
    	g.scale(1/zoom, 1/zoom);
    	FontMetrics fmNegreta = g.getFontMetrics(new Font(g.getFont().getName(), Font.BOLD,g.getFont().getSize()));
    	FontMetrics fmNom = null;
    	FontMetrics fmAtr = null;
    	// A selected class draws its name one point larger and its attributes in bold, so it is
    	// measured with those fonts to fit the wider text.
    	if(seleccionat)
    	{
    		fmNom = g.getFontMetrics(new Font(g.getFont().getName(), Font.BOLD,g.getFont().getSize()+1));
    		fmAtr = fmNegreta;
    	}
    	else
    	{
    		fmNom = fmNegreta;
    		fmAtr = g.getFontMetrics();
    	}
    	//calcular amplada i altura segons el contingut
    	int margeAmplada = SEPARACIO*2;
    	// The width is the name plus SEPARACIO on each side, never less than 70. A 40-pixel name
    	// gives 50, so 70 is used.
    	int amplada = Math.max(fmNom.stringWidth(getNom()) + margeAmplada, AMPLADA_MINIMA);
    	// For example, three attributes with a font height of 15 and a descent of 4 give 50 + 45 +
    	// 4 = 99, which is above the 80 minimum. With no attributes the height is 50, so 80
    	// applies.
    	int altura = Math.max((MIDA_EXTREMS*2 + fmAtr.getHeight()*getNumAtributs() + (getNumAtributs() > 0?fmAtr.getDescent():0)),ALTURA_MINIMA);
    	//calcular amplada segons els atributs
 		for(int i = 0; i < getNumAtributs(); i++)
 		{
 			amplada = Math.max(fmAtr.stringWidth(getAtribut(i).toString())+margeAmplada, amplada);
 		}
 		setAltura(altura);
 		setAmplada(amplada);
 		g.scale(zoom, zoom);
 		
 		//calcular les posicions dels punts de connexio a cada costat.
 		int partAmplada = amplada/4, partAltura = altura/6, pos = 0;
 		for(int i = 0; i < NUM_ASSOCIACIONS_AMPLADA; i++)
         {//fila superior (d'esquerra a dreta)
         	puntsAssociacions[pos].setLocation((partAmplada+i*partAmplada*2), 0);
         	pos++;
         }
         for(int i = 0; i < NUM_ASSOCIACIONS_ALTURA; i++)
         {//columna dreta (de dalt a baix)
         	puntsAssociacions[pos].setLocation(amplada, (partAltura+i*partAltura*2));
         	pos++;
         }
         // This loop runs in reverse so the indices keep going clockwise: index 5 ends up at x 51
         // and index 6 at x 17.
         for(int i = NUM_ASSOCIACIONS_AMPLADA-1; i >= 0; i--)
         {//fila baixa (per la dreta)
         	puntsAssociacions[pos].setLocation((partAmplada+i*partAmplada*2), altura);
         	pos++;
         }
         // This loop also runs in reverse: index 7 is the lowest point on the left and index 9 the
         // highest, next to index 0.
         for(int i = NUM_ASSOCIACIONS_ALTURA-1; i >= 0; i--)
         {//columna esquerra (de baix a dalt)
         	puntsAssociacions[pos].setLocation(0,(partAltura+i*partAltura*2));
         	pos++;
         }
    }

    @Override
    public void dibuixar(Graphics2D g, float zoom, boolean esCanvasGran, boolean seleccionat)
    {
        FontMetrics fm = g.getFontMetrics();
        Color col = null;
        Font font = g.getFont();
        boolean intersecta = false;
        Stroke bs = g.getStroke();
        g.setStroke(new BasicStroke(GRUIX_NORMAL));

        // Sizes and connection points are only recalculated when drawing on the large canvas.
        // Other canvases use the last stored size.
        if(esCanvasGran)
        {
        	col = g.getColor();
        	recalculaMides(g, zoom, seleccionat);
	        
	        if(seleccionat)
	        {
	        	g.setColor(COLOR_FONS);
	        	g.fillRect(getX(), getY(), getAmplada(), getAltura());
	        	g.setColor(col);
	        	g.setFont(new Font(font.getName(), Font.BOLD,font.getSize()+1));
	        	g.setStroke(new BasicStroke(GRUIX_SELECCIONAT));
	        }
	        // The colour saved in col is put back once the attributes are drawn. col is only
	        // captured inside this branch, and it is only restored under the same condition.
	        intersecta = AppletClasses.conjElem.intersecta(this);
	        if(intersecta)
	        {
	        	g.setColor(COLOR_INTERSECCIO);
	        }
        }
        Classe.dibuixar(getX(), getY(), getAmplada(), getAltura(), getNom(), g);
        if(esCanvasGran)
        {
	        if(getNumAtributs() > 0)
	        {
	        	if(seleccionat)
	        	{
	        		g.setFont(new Font(font.getName(), Font.BOLD,font.getSize()));
	        	}
	 			// fm was taken before any font change, so the lines are spaced with the metrics of
	 			// the incoming font. With a height of 15 and a descent of 4, the first baseline is
	 			// at y + 25 + 15 - 4 = y + 36, just below the top band.
	 			int alturaFont = fm.getHeight();
	 			int xbase = getX() + SEPARACIO;
	 			int ybase = getY() + MIDA_EXTREMS + alturaFont - fm.getDescent();
	 			for(int i = 0; i < getNumAtributs(); i++)
	 			{
	 				g.drawString(getAtribut(i).toString(), xbase, ybase);
	 				ybase += alturaFont;
	 			}
	        }
	        if(intersecta)
	        {
	        	g.setColor(col);
	        }
        	if(seleccionat)
        	{
        		g.setFont(font);
        	}
        }
        
        g.setStroke(bs);
    }

    /**
     * Draws an empty box at the minimum size, in the intersection colour when intersecta is set.
     * The colour and stroke of g are restored afterwards.
     */
    public static void dibuixar(int x, int y, Graphics2D g, String nom, boolean intersecta)
    {
    	Color c = null;
    	if(intersecta)
        {
        	c = g.getColor();
        	g.setColor(COLOR_INTERSECCIO);
        }
    	Stroke bs = g.getStroke();
        g.setStroke(new BasicStroke(GRUIX_NORMAL));
    	Classe.dibuixar(x, y, AMPLADA_MINIMA, ALTURA_MINIMA, nom, g);
    	g.setStroke(bs);
    	if(intersecta)
        {
        	g.setColor(c);
        }
    }
    
    /**
     * Dibuixa una classe (sense atributs i sense res)
     * @param x La coordenada esquerra de la classe
     * @param y La coordenada superior de la classe
     * @param amplada La amplada de la classe
     * @param altura L'altura de la classe
     * @param nom El nom de la classe
     * @param g El Graphics2D on es vol dibuixar la classe
     */
    private static void dibuixar(int x, int y, int amplada, int altura, String nom, Graphics2D g)
    {
        g.drawRect(x, y, amplada, altura);
        int y2 = y + MIDA_EXTREMS;
        g.drawLine(x, y2, x+amplada, y2);
        y2 = y + altura - MIDA_EXTREMS;
        g.drawLine(x, y2, x+amplada, y2);
        Font f = g.getFont();
        g.setFont(new Font(f.getFontName(), Font.BOLD, f.getSize()));
        int alturafont = g.getFontMetrics().getHeight();
        int ampladafont = g.getFontMetrics().stringWidth(nom);
        // The name is centred horizontally within the top band. With a font height of 15 and a
        // descent of 4, its baseline is at y + (25+15)/2 - 4 = y + 16.
        g.drawString(nom, (x + (amplada-ampladafont)/2),  y + (MIDA_EXTREMS+alturafont)/2 - g.getFontMetrics().getDescent());
        g.setFont(f);
    }

    @Override
    public String getCadenaCorreccio()
    {
        String s = "";
        // A class that holds a class association is reported through ClasseAssociacio, so this
        // returns an empty string for it.
        if(!teClasseAssociacio()) //si es classe d'associacio no s'ha de mostrar.
        {
            s = "Classe: " + this.getNom() + "\nId: " + getCadenaCorreccioAtributs(true) + "\n" +
                "Atributs: " + getCadenaCorreccioAtributs(false) + "\n\n";
        }

        return s;
    }
    
    /**
     * Obtenir els atributs (no d'usuari) que han de formar un element com a identificador (o no)
     * @param esID El valor que han de tenir els identificadors en els atributs a agafar
     * @return Una cadena amb els noms dels atributs separats per una coma i un espai (", ")
     */
	private String getCadenaCorreccioAtributs(boolean esID)
	{
		String s = "";
		boolean primera = true;
		for(Atribut a: atributs.getAtributs())
        {
            if(!a.isUser())
            {
                if(a.isId() == esID)
                {
                	if(primera == false)
                	{
                		s += ", ";
                	}
                	else
                	{
                		primera = false;
                	}
                    s += a.getNom();
                }
            }
        }
		return s;
	}

    @Override
    public String getCadenaDibuix()
    {
        String s = "<classe nom=\"" + XMLauxiliar.escapar(this.getNom()) + "\" id=\"" + this.getCodi() + "\">";
        s += "<x>" + this.getX() + "</x>";
        s += "<y>" + this.getY() + "</y>";
        s += "<atributs>";
        for(Atribut a:atributs.getAtributs())
        {
            // tipus is "user" for user attributes and "prof" for all others.
            s += "<atribut tipus=\"" + (a.isUser()?"user":"prof") + "\" esID=\"" + a.isId() + "\">" + a.getNom() + "</atribut>";
        }
        s += "</atributs>";
        s += "</classe>";
        return s;
    }
}
