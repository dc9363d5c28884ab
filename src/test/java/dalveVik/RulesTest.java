/*
 * Checks the model's rules directly, without a window, on the static state held in AppletClasses:
 * the element set, the attribute list and the association configuration. Before each test that
 * state is rebuilt with an empty set, a single attribute dni, the configuration from config.xml,
 * and restarted element codes. The helpers add what they create to the shared set, so name,
 * overlap and connection checks see earlier elements. Nested classes group the tests by the class
 * whose rule they test.
 */
package dalveVik;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, grouped by the class that holds them. */
class RulesTest
{
	@BeforeEach
	void conjuntBuit()
	{
		// All of this state is static, so it is rebuilt each time, or one test's elements would
		// affect the next.
		AppletClasses.conjElem = new ConjuntElements();
		AppletClasses.atributs = new Vector<Atribut>();
		AppletClasses.atributs.add(new Atribut(false, "dni"));
		AppletClasses.configAss = new ConfigAssociacions(AppletClasses.class.getResource("/dalveVik/xml/config.xml"));
		Element.reiniciaCodi();
	}

	static Classe classe(String nom, int x, int y)
	{
		Classe c = new Classe();
		c.setNom(nom);
		c.setCoordenades(x, y);
		AppletClasses.conjElem.add(c);
		return c;
	}

	/**
	 * con1 and con2 are the connection indexes used on each class.
	 */
	static AssociacioDosClasses associa(String tipus, Classe a, Classe b, int con1, int con2)
	{
		AssociacioDosClasses adc = new AssociacioDosClasses(AppletClasses.configAss.getInfoAssociacio(tipus));
		adc.setClasse1(a.getCodi(), con1);
		adc.setClasse2(b.getCodi(), con2);
		AppletClasses.conjElem.add(adc);
		return adc;
	}

	static InfoAssociacio tipus(String id)
	{
		return AppletClasses.configAss.getInfoAssociacio(id);
	}

	@Nested
	class Noms
	{
		@Test
		void forbiddenStringsAreRefusedAndOthersPass()
		{
			for (String s : new String[] {"", "K_nom", "a$", "a&b", "a:b", "a,b", "f(x)", "<b>"})
				assertTrue(ConjuntElements.conteCadenesProhibides(s), s);
			// The prefix check is case-sensitive: "k_" passes, and so do spaces and digits.
			assertFalse(ConjuntElements.conteCadenesProhibides("k_Persona 2"));
			// null is not reported as forbidden.
			assertFalse(ConjuntElements.conteCadenesProhibides(null));
		}

		@Test
		void aNameInUseWhateverItsCaseIsRefused()
		{
			Classe a = classe("Persona", 0, 0);
			Classe b = classe("Client", 200, 0);
			b.setNom("PERSONA");
			// Names clash regardless of case; a refused rename keeps the old name.
			a.setNom("persona");
			assertEquals("Client", b.getNom());
			assertEquals("Persona", a.getNom());
			AppletClasses.conjElem.remove(a);
			// Once a has left the set, its name is free again.
			b.setNom("persona");
			assertEquals("persona", b.getNom());
		}
	}

	@Nested
	class Classes
	{
		@Test
		void touchingCountsAsOverlap()
		{
			Classe a = classe("A", 0, 0);
			// A rectangle at x 70 or x 71 still overlaps class A at 0,0, one at x 72 does not; at
			// y 80 it overlaps, at y 82 it does not.
			assertTrue(a.areaInterseccio(70, 80, 10, 10) > 0);
			assertTrue(AppletClasses.conjElem.intersecta(71, 0, 10, 10));
			assertEquals(0.0, a.areaInterseccio(72, 0, 10, 10));
			assertFalse(AppletClasses.conjElem.intersecta(0, 82, 10, 10));
		}

		@Test
		void connectionSearchTakesTheLastTwoThenFindsNone()
		{
			Classe a = classe("A", 0, 0);
			Classe b = classe("B", 300, 0);
			// Receives a second free connection alongside the one returned, and the two become the
			// association's ends.
			IntAux i = new IntAux();
			for (int n = 0; n < 4; n++)
			{
				int con = a.buscarConnexio(i);
				assertNotEquals(-1, con);
				associa("associacio", a, a, con, i.val);
			}
			int con = a.buscarConnexio(i);
			// The fifth pair takes the last two free connections, which are distinct.
			assertTrue(con != -1 && i.val != -1 && con != i.val);
			associa("associacio", a, a, con, i.val);

			assertEquals(-1, a.buscarConnexio(i));
			assertEquals(-1, a.buscarConnexio(b, i));
			assertEquals(-1, a.buscarConnexio(new Point(0, 0)));
			// Searching a class against itself throws.
			assertThrows(RuntimeException.class, () -> a.buscarConnexio(a, new IntAux()));
		}
	}

	@Nested
	class Dibuix
	{
		@Test
		void parserDropsUnknownTypesAndMissingClassesButKeepsTheRest()
		{
			String classes = "<classe nom=\"A\" id=\"1\"><x>0</x><y>0</y><atributs><atribut tipus=\"prof\" esID=\"true\">dni</atribut>"
					+ "<atribut tipus=\"prof\" esID=\"false\">sou</atribut></atributs></classe>"
					+ "<classe nom=\"B\" id=\"2\"><x>300</x><y>0</y><atributs></atributs></classe>";
			String bona = "<associacio nom=\"t\" id=\"3\"><tipus>associacio</tipus><direccio>&gt;</direccio>"
					+ "<connexio_1><classe>1</classe><connexio>2</connexio><multiplicitat>*</multiplicitat></connexio_1>"
					+ "<connexio_2><classe>2</classe><connexio>9</connexio><multiplicitat>1</multiplicitat></connexio_2></associacio>";
			// Same association with an unknown type.
			String desconeguda = bona.replace("\"t\" id=\"3\"", "\"u\" id=\"4\"").replace(">associacio<", ">inexistent<");
			// Same association pointing at a class 9 that does not exist.
			String senseClasse = bona.replace("\"t\" id=\"3\"", "\"v\" id=\"5\"").replace("<classe>2</classe>", "<classe>9</classe>");
			String buit = ConjuntElements.getCadenaDibuixBuit();
			AppletClasses.conjElem.setCadenaDibuix(buit.replace("<classes>", "<classes>" + classes)
					.replace("<associacions>", "<associacions>" + desconeguda + bona + senseClasse));

			String d = AppletClasses.conjElem.getCadenaDibuix();
			// Only the valid association survives; the attribute sou is dropped, while connection
			// 9 on class 2 is kept.
			assertEquals(buit.replace("<classes>", "<classes>" + classes.replace("<atribut tipus=\"prof\" esID=\"false\">sou</atribut>", ""))
					.replace("<associacions>", "<associacions>" + bona), d);
		}
	}

	@Nested
	class Associacions
	{
		@Test
		void setTipusDropsWhatTheNewTypeDoesNotAllow()
		{
			Classe a = classe("A", 0, 0);
			Classe b = classe("B", 300, 0);
			Classe c = classe("C", 150, 200);
			AssociacioDosClasses q = associa("qualificada", a, b, 2, 9);
			Atribut dni = AppletClasses.atributs.get(0);
			q.addAtribut(dni);
			q.setMultiplicitat1(2);
			// Turning a qualified association into a generalization releases its attribute, ends
			// qualification and resets multiplicity 1 to -1.
			q.setTipus(tipus("generalitzacio"));
			assertFalse(dni.getUsat());
			assertFalse(q.isQualificable());
			assertEquals(-1, q.getMultiplicitat1());

			AssociacioDosClasses n = associa("associacio", a, b, 3, 8);
			n.setNavegacio(AssociacioDosClasses.N_SEGON);
			ClasseAssociacio ca = new ClasseAssociacio();
			ca.setNom("Contracte");
			ca.setClasse(c.getCodi(), 0);
			ca.setCodiAssociacio(n.getCodi());
			AppletClasses.conjElem.add(ca);
			// Changing to agregacio resets navigation, removes the association class from the set
			// and from class C, and refuses a new one.
			n.setTipus(tipus("agregacio"));
			assertEquals(AssociacioDosClasses.N_RES, n.getNavegacio());
			assertNull(AppletClasses.conjElem.get(ca.getCodi()));
			assertFalse(c.teClasseAssociacio());
			assertThrows(RuntimeException.class, () -> n.setClasseAssociacio(ca.getCodi()));
		}
	}

	@Nested
	class Tipus
	{
		@Test
		void sidePicturesCountOnlyWhenEverySideHasOne()
		{
			assertTrue(tipus("agregacio").teImatgeSegonaConnexio());
			InfoAssociacio ia = new InfoAssociacio();
			ia.setId("parcial");
			ia.setNom("Parcial");
			ia.setImgIcona(tipus("agregacio").getImgIcona());
			// Only a right-side picture is set.
			ia.setImgCostat("rombe-buit-dreta.png", Classe.C_DRETA);
			// Only one side has a picture, so the type does not count as having a
			// second-connection picture.
			assertFalse(ia.teImatgeSegonaConnexio());
			assertFalse(ia.teMinimsAtributsNecessaris());
		}
	}

	@Nested
	class Traduccions
	{
		@Test
		void aShortTranslationFallsBackToCatalan()
		{
			try
			{
				// A one-entry translation replaces only the first label.
				Traduccio.setTrad(new String[] {"Delete"});
				assertEquals("Delete", Traduccio.getTrad(Traduccio.T_ESBORRAR));
				assertEquals("Dependencia", Traduccio.getTrad(Traduccio.T_DEPENDENCIA));
				// The invalid key and an out-of-range index both give "ERROR".
				assertEquals("ERROR", Traduccio.getTrad(Traduccio.T__NO_VALIDA));
				assertEquals("ERROR", Traduccio.getTrad(37));
			}
			finally
			{
				Traduccio.setTrad(new String[0]);
			}
		}
	}
}
