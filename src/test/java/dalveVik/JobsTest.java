/*
 * Drives the applet end to end through its own Swing components, checking each job by the drawing
 * string the applet serializes. Each test starts it through AppletHost with page parameters, then
 * reaches private controls of the main panel by reflection. It fires synthetic mouse events and
 * button clicks on the event thread. Helpers build on one another: ui runs work on the event
 * thread, ratoli, clic and roda make mouse input, eina, prem, escriu and tria reach toolbar and
 * form controls, and classes and associa combine them into diagram-building steps. Element codes
 * restart before each test, so expected strings can hard-code ids, and the window is disposed
 * after each test.
 */
package dalveVik;

import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AppletHost;

/** One test for each job the applet offers, driving it as a user or the page does. */
class JobsTest
{
	/** Toolbar buttons in the order initAssociacions adds them after class and class association. */
	static final int ASSOCIACIO = 2, ASSOCIACIO_2 = 4, QUALIFICADA = 7;
	/** Window points where the tests put classes A, B and C. */
	static final int[][] PUNTS = {{100, 100}, {400, 100}, {250, 300}};

	/**
	 * Null until start runs, so tancar can skip tests that never started; a test that restarts
	 * replaces it, and only the last applet is disposed afterwards.
	 */
	AppletClasses applet;
	/**
	 * The applet's main panel, read from its private "principal" field; every control the tests
	 * touch is looked up on it by c.
	 */
	Principal p;

	/**
	 * Like Runnable but allowed to throw checked exceptions, so reflective lookups inside ui
	 * lambdas need no try blocks.
	 */
	interface Accio { void run() throws Exception; }

	@BeforeEach
	void codisNous()
	{
		// With codes restarted, two classes get ids 1 and 2 and the next association gets id 3,
		// which is what the expected XML fragments hard-code.
		Element.reiniciaCodi();
	}

	@AfterEach
	void tancar() throws Exception
	{
		// tancar is also called in the middle of a test before a second start; that earlier window
		// is disposed there.
		if (applet != null)
			ui(() -> SwingUtilities.getWindowAncestor(applet).dispose());
	}

	/**
	 * invokeAndWait blocks until the work ends, so state read afterwards is settled.
	 */
	static void ui(Accio a) throws Exception
	{
		// A one-element array carries the exception out, because a lambda may only capture
		// effectively final locals; rethrowing it here gives the test the original exception, not
		// a wrapped one.
		Exception[] e = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { a.run(); } catch (Exception ex) { e[0] = ex; }
		});
		if (e[0] != null) throw e[0];
	}

	@SuppressWarnings("unchecked")
	static <T> T camp(Object o, String nom) throws Exception
	{
		// getDeclaredField searches only the runtime class itself, not its superclasses, so the
		// field must be declared there.
		Field f = o.getClass().getDeclaredField(nom);
		// Needed because the fields read are private.
		f.setAccessible(true);
		// The cast is unchecked: a wrong expected type fails only where the caller assigns or
		// casts the result.
		return (T) f.get(o);
	}

	<T> T c(String nom) throws Exception
	{
		return camp(p, nom);
	}

	void start(String... params) throws Exception
	{
		// Each argument is name=value.
		applet = AppletHost.start(params);
		p = camp(applet, "principal");
		// Painted once before any event, so the first click meets a canvas that has already been
		// drawn.
		pinta();
	}

	void editor() throws Exception
	{
		// Several tests rely on exactly these two attributes, nom then dni, being offered as
		// available.
		start("pEdicio=true", "pProfessor=true", "pAtribut=nom,dni");
	}

	/** What AWT does after each repaint: the main canvas, then the overview map. */
	void pinta() throws Exception
	{
		ui(() -> {
			// A new 800×420 image is painted into on each call; the image is discarded.
			BufferedImage img = new BufferedImage(800, 420, BufferedImage.TYPE_INT_RGB);
			((MyCanvas) c("canvasG")).update(img.getGraphics());
			((PetitCanvas) c("petitC")).update(img.getGraphics());
		});
	}

	/**
	 * id is the AWT event id, and x and y are points in the component's coordinates.
	 */
	void ratoli(Component on, int id, int x, int y, int clics) throws Exception
	{
		// Drag events carry the BUTTON1 down mask as a real drag would. Move events report
		// NOBUTTON, and all other events report BUTTON1.
		int mods = id == MOUSE_DRAGGED ? BUTTON1_DOWN_MASK : 0;
		// dispatchEvent delivers synchronously, so the handlers have run before ui returns.
		ui(() -> on.dispatchEvent(new MouseEvent(on, id, 0, mods, x, y, clics, false, id == MOUSE_MOVED ? NOBUTTON : BUTTON1)));
	}

	void clic(Component on, int x, int y, int clics) throws Exception
	{
		// For clics 2 this sends press, release and click with count 1, then again with count 2,
		// the order a real double-click produces.
		for (int n = 1; n <= clics; n++)
		{
			ratoli(on, MOUSE_PRESSED, x, y, n);
			ratoli(on, MOUSE_RELEASED, x, y, n);
			ratoli(on, MOUSE_CLICKED, x, y, n);
		}
		// Repaints after the last click only.
		pinta();
	}

	void clic(int x, int y) throws Exception
	{
		// A single click on the main canvas.
		clic(c("canvasG"), x, y, 1);
	}

	void clic(int[] punt) throws Exception
	{
		clic(punt[0], punt[1]);
	}

	void roda(Component on, int x, int y, int gir) throws Exception
	{
		// One unit-scroll event of gir notches; in these tests +1 raises the zoom and -1 lowers
		// it. No repaint follows.
		ui(() -> on.dispatchEvent(new MouseWheelEvent(on, MouseEvent.MOUSE_WHEEL, 0, 0, x, y, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, gir)));
	}

	void prem(String boto) throws Exception
	{
		// doClick runs the button's action listeners; the canvas is then repainted.
		ui(() -> ((AbstractButton) c(boto)).doClick());
		pinta();
	}

	void eina(int i) throws Exception
	{
		// Toolbar index 0 makes classes, 1 association classes, and 2 to 10 association types.
		// There is no repaint here, because the click that uses the tool paints.
		ui(() -> ((JButton) ((JPanel) c("crear_pan")).getComponent(i)).doClick());
	}

	void escriu(String camp, String text) throws Exception
	{
		// Only sets the text; it takes a button press through prem to apply it.
		ui(() -> ((JTextField) c(camp)).setText(text));
	}

	void tria(String combo, int i) throws Exception
	{
		// Selection changes only; no repaint follows.
		ui(() -> ((JComboBox<?>) c(combo)).setSelectedIndex(i));
	}

	void triaLlista(String llista, int i) throws Exception
	{
		ui(() -> ((JList<?>) c(llista)).setSelectedIndex(i));
	}

	/** Creates classes A, B, C... by the class button and a click at PUNTS. */
	void classes(int n) throws Exception
	{
		// n can be at most 3, the length of PUNTS; the i-th class comes out named "Classe i+1"
		// with id i+1.
		for (int i = 0; i < n; i++)
		{
			eina(0);
			clic(PUNTS[i]);
		}
	}

	void associa(int boto, int[] a, int[] b) throws Exception
	{
		// Clicking the same point for a and b makes an association from a class to itself.
		eina(boto);
		clic(a);
		clic(b);
	}

	String dibuix() throws Exception
	{
		String[] s = new String[1];
		// Read on the event thread through a holder array, like the exception in ui.
		ui(() -> s[0] = applet.getCadenaDibuix());
		return s[0];
	}

	static int compta(String text, String tros)
	{
		// With limit -1, split keeps trailing empty pieces, so pieces = matches + 1. For example,
		// "<classe a<classe b" split on "<classe " gives ["", "a", "b"], so compta is 2.
		// Pattern.quote makes characters such as "<" and "." literal.
		return text.split(Pattern.quote(tros), -1).length - 1;
	}

	static List<String> grups(String text, String regex)
	{
		List<String> l = new ArrayList<String>();
		// The regex must have a capture group; group 1 of each match is collected in order.
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find())
			l.add(m.group(1));
		return l;
	}

	/** Window point at the middle of an association's name as the main canvas draws it. */
	int[] mig(Element e) throws Exception
	{
		MyCanvas cv = c("canvasG");
		java.awt.FontMetrics fm = cv.getFontMetrics(cv.getFont());
		// Example: an element at x 250, a name 60 pixels wide and an x offset of 0 give a window x
		// of 250 + 30 - 0 = 280.
		return new int[] {e.getX() + fm.stringWidth(e.getNom()) / 2 - cv.getXOffset(), e.getY() + fm.getHeight() / 2 - cv.getYOffset()};
	}

	@Test
	void startShowsToolbarTypesAndAttributes() throws Exception
	{
		start("pEdicio=true", "pProfessor=true", "pAtribut=nom,dni,adreca");
		// Eleven toolbar buttons: class, association class, and the nine association tools at
		// indexes 2 to 10.
		assertEquals(11, ((JPanel) c("crear_pan")).getComponentCount());
		assertEquals(6, ((JComboBox<?>) c("associacio_cmbTipus")).getItemCount());
		JList<?> disponibles = c("classe_lstAtributsDisponibles");
		// Three attributes in pAtribut become three available entries, kept in parameter order.
		assertEquals(3, disponibles.getModel().getSize());
		assertEquals("adreca", disponibles.getModel().getElementAt(2).toString());
	}

	@Test
	void classButtonThenClickCreatesAClassButNotOverAnother() throws Exception
	{
		editor();
		eina(0);
		// A move with the class tool armed sets the canvas's pClasse preview.
		ratoli(c("canvasG"), MOUSE_MOVED, 300, 200, 0);
		assertNotNull(camp(c("canvasG"), "pClasse"));
		clic(300, 200);
		eina(0);
		// The second click lands on the first class, so no class is made and the count stays one.
		clic(330, 220);
		String d = dibuix();
		assertEquals(1, compta(d, "<classe "));
		assertTrue(d.contains("<classe nom=\"Classe 1\""));
	}

	@Test
	void everyTypeIsDrawnByClicksAndReloads() throws Exception
	{
		editor();
		classes(3);
		for (int boto = 2; boto <= 10; boto++)
			associa(boto, PUNTS[0], PUNTS[1]);
		associa(ASSOCIACIO, PUNTS[2], PUNTS[2]);
		String d = dibuix();
		List<String> tipus = grups(d, "<tipus>(\\w+)</tipus>");
		assertEquals(10, tipus.size());
		assertTrue(tipus.containsAll(java.util.Arrays.asList("associacio", "agregacio", "composicio", "qualificada", "generalitzacio", "dependencia")));
		assertTrue(d.contains("<connexio_1><classe>3</classe>"));
		// The self association has class 3 on both ends, with multiplicity 0..1 on the second end.
		assertTrue(d.matches(".*<connexio_2><classe>3</classe><connexio>\\d</connexio><multiplicitat>0..1</multiplicitat></connexio_2></associacio></associacions>.*"));

		// Loading the string back must reproduce it exactly.
		ui(() -> applet.setCadenaDibuix(d));
		assertEquals(d, dibuix());
	}

	@Test
	void associationTabNewModifySwapDelete() throws Exception
	{
		editor();
		classes(2);
		ui(() -> ((JTabbedPane) c("informacio_tab")).setSelectedIndex(1));
		tria("associacio_cmbClasse1", 0);
		tria("associacio_cmbClasse2", 1);
		tria("associacio_cmbTipus", 0);
		// Navigation index 2 shows as direccio "&gt;"; multiplicity indexes 2 and 1 give "*" and
		// "1".
		tria("associacio_cmbNavegacio", 2);
		tria("associacio_cmbMultiplicitat1", 2);
		tria("associacio_cmbMultiplicitat2", 1);
		escriu("associacio_txtNom", "treballa");
		prem("associacio_btnNou");
		String d = dibuix();
		assertTrue(d.contains("<associacio nom=\"treballa\" id=\"3\"><tipus>associacio</tipus><direccio>&gt;</direccio>"
				+ "<connexio_1><classe>1</classe>"), d);
		assertTrue(d.contains("<multiplicitat>*</multiplicitat></connexio_1>"));
		assertTrue(d.contains("<multiplicitat>1</multiplicitat></connexio_2>"));

		// Swapping exchanges the two ends and flips the direction to "&lt;".
		prem("associacio_btnGirarDades");
		assertTrue(dibuix().contains("<direccio>&lt;</direccio><connexio_1><classe>2</classe>"), dibuix());

		tria("associacio_cmbTipus", 1);
		escriu("associacio_txtNom", "forma");
		prem("associacio_btnModificar");
		// Changing the type to agregacio leaves the direction at "-".
		assertTrue(dibuix().contains("<associacio nom=\"forma\" id=\"3\"><tipus>agregacio</tipus><direccio>-</direccio>"));

		prem("associacio_btnGirarDades");
		assertTrue(dibuix().contains("<connexio_1><classe>1</classe>"));

		prem("associacio_btnEliminar");
		assertEquals(0, compta(dibuix(), "<associacio "));
	}

	@Test
	void qualifiedAssociationTakesAndGivesBackAttributes() throws Exception
	{
		editor();
		classes(2);
		associa(QUALIFICADA, PUNTS[0], PUNTS[1]);
		assertTrue(((JTabbedPane) c("informacio_tab")).isEnabledAt(2));
		// The qualify button moves the tabbed pane to tab 2.
		prem("associacio_btnQualificar");
		assertEquals(2, ((JTabbedPane) c("informacio_tab")).getSelectedIndex());

		triaLlista("qualificar_lstAtributsDisponibles", 0);
		prem("qualificar_btnAtributsAfegir");
		// After the first attribute leaves the list, dni is at index 0; a double-click adds it, so
		// the order is nom then dni.
		triaLlista("qualificar_lstAtributsDisponibles", 0);
		clic(c("qualificar_lstAtributsDisponibles"), 5, 5, 2);
		assertTrue(dibuix().contains("<atributs><atribut>nom</atribut><atribut>dni</atribut></atributs>"));

		triaLlista("qualificar_lstAtributsAssociacio", 0);
		prem("qualificar_btnAtributsTreure");
		triaLlista("qualificar_lstAtributsAssociacio", 0);
		clic(c("qualificar_lstAtributsAssociacio"), 5, 5, 2);
		assertFalse(dibuix().contains("<atribut>"));
		// Both removals return the attributes, so both are available again.
		assertEquals(2, ((JList<?>) c("qualificar_lstAtributsDisponibles")).getModel().getSize());
	}

	@Test
	void associationClassByClicksEitherOrderAndByItsTab() throws Exception
	{
		editor();
		classes(3);
		associa(ASSOCIACIO, PUNTS[0], PUNTS[1]);
		AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(4);
		// Classes have ids 1 to 3, the association 4 and the first association class 5.
		String classeAss = "<classeAssociacio nom=\"Classe associacio 5\" id=\"5\"><associacio>4</associacio><classe>3</classe>";

		// Clicking the class first and then the association's name.
		eina(1);
		clic(PUNTS[2]);
		clic(mig(adc));
		assertTrue(dibuix().contains(classeAss), dibuix());

		prem("classeAssociacio_btnEliminar");
		assertFalse(dibuix().contains("<classeAssociacio "));

		eina(1);
		// The reverse order, association name first, gives the same result with id 6.
		clic(mig(adc));
		clic(PUNTS[2]);
		assertTrue(dibuix().contains("<associacio>4</associacio><classe>3</classe>"));
		// Clicking the association class's name selects the association-class tab.
		clic(mig(AppletClasses.conjElem.getClasseAssociacio(6)));
		assertEquals(3, ((JTabbedPane) c("informacio_tab")).getSelectedIndex());
		escriu("classeAssociacio_txtNom", "Contracte");
		prem("classeAssociacio_btnModificar");
		assertTrue(dibuix().contains("<classeAssociacio nom=\"Contracte\" id=\"6\">"));
		// Deleting it leaves the association without an association class before the tab creates
		// one; ids are not reused, so the new one is 7.
		prem("classeAssociacio_btnEliminar");

		escriu("classeAssociacio_txtNom", "Feina");
		tria("classeAssociacio_cmbAssociacio", 0);
		tria("classeAssociacio_cmbClasse", 0);
		prem("classeAssociacio_btnNou");
		assertTrue(dibuix().contains("<classeAssociacio nom=\"Feina\" id=\"7\"><associacio>4</associacio><classe>3</classe>"));
	}

	@Test
	void classTabRenamesAndEditsAttributesAndAssociations() throws Exception
	{
		editor();
		classes(2);
		associa(ASSOCIACIO, PUNTS[0], PUNTS[1]);
		// Clicking class A selects it and fills the class tab.
		clic(PUNTS[0]);
		assertEquals("Classe 1", ((JTextField) c("classe_txtNom")).getText());
		escriu("classe_txtNom", "Persona");
		prem("classe_btnNomModificar");
		escriu("classe_txtAtributsNou", "edat");
		prem("classe_btnAtributsNou");
		triaLlista("classe_lstAtributsDisponibles", 0);
		// The button adds nom, then the double-click adds dni, which has moved to index 0.
		prem("classe_btnAtributsAfegirAtribut");
		triaLlista("classe_lstAtributsDisponibles", 0);
		clic(c("classe_lstAtributsDisponibles"), 5, 5, 2);
		triaLlista("classe_lstAtributsClasse", 1);
		// Index 1 is nom, behind the user-typed edat; it becomes the identifier.
		prem("classe_btnAtributsFerId");
		assertTrue(dibuix().contains("<classe nom=\"Persona\" id=\"1\"><x>2844</x><y>1474</y><atributs>"
				+ "<atribut tipus=\"user\" esID=\"false\">edat</atribut><atribut tipus=\"prof\" esID=\"true\">nom</atribut>"
				+ "<atribut tipus=\"prof\" esID=\"false\">dni</atribut></atributs>"), dibuix());
		// In the correction text nom is the id, and the Atributs line holds only dni, not the user
		// attribute edat.
		assertTrue(applet.getCadenaCorrecio().startsWith("Classe: Persona\nId: nom\nAtributs: dni\n"));

		triaLlista("classe_lstAtributsClasse", 1);
		prem("classe_btnAtributsDesferId");
		triaLlista("classe_lstAtributsClasse", 2);
		// Index 2 is dni; the double-click then removes edat, leaving nom, no longer an
		// identifier.
		prem("classe_btnAtributsTreureAtribut");
		triaLlista("classe_lstAtributsClasse", 0);
		clic(c("classe_lstAtributsClasse"), 5, 5, 2);
		assertTrue(dibuix().contains("<atributs><atribut tipus=\"prof\" esID=\"false\">nom</atribut></atributs>"));

		tria("classe_cmbEliminarAssociacio", 0);
		// The association is deleted from the class tab's combo.
		prem("classe_btnEliminarAssociacio");
		assertEquals(0, compta(dibuix(), "<associacio "));
	}

	@Test
	void draggedClassMovesWithItsAssociationAndNotOntoAnother() throws Exception
	{
		editor();
		classes(2);
		associa(ASSOCIACIO, PUNTS[0], PUNTS[1]);
		Component cv = c("canvasG");
		String abans = dibuix();
		ratoli(cv, MOUSE_PRESSED, 100, 100, 1);
		ratoli(cv, MOUSE_DRAGGED, 550, 250, 0);
		ratoli(cv, MOUSE_DRAGGED, 600, 300, 0);
		ratoli(cv, MOUSE_RELEASED, 600, 300, 1);
		pinta();
		String despres = dibuix();
		// The class moves by the drag's 500,200: x 2844 becomes 3344 and y 1474 becomes 1674.
		assertTrue(despres.contains("<x>3344</x><y>1674</y>"), despres);
		// The association's connection on class 1 changes as the class moves.
		assertNotEquals(grups(abans, "<connexio_1><classe>1</classe><connexio>(\\d)"),
				grups(despres, "<connexio_1><classe>1</classe><connexio>(\\d)"));

		ratoli(cv, MOUSE_PRESSED, 600, 300, 1);
		// Releasing where the class would overlap B at 400,100 leaves the drawing unchanged.
		ratoli(cv, MOUSE_DRAGGED, 400, 110, 0);
		ratoli(cv, MOUSE_RELEASED, 400, 110, 1);
		assertEquals(despres, dibuix());
	}

	@Test
	void deleteSelectionDeleteModeAndReset() throws Exception
	{
		editor();
		classes(3);
		clic(PUNTS[0]);
		prem("control_btnEsborrar");
		// The selected class 1 is deleted.
		assertFalse(dibuix().contains("id=\"1\""));

		// Clicking empty space first, so nothing is selected; the delete button is then pressed
		// and B is double-clicked, and B is deleted.
		clic(700, 380);
		prem("control_btnEsborrar");
		clic(c("canvasG"), PUNTS[1][0], PUNTS[1][1], 2);
		assertEquals(1, compta(dibuix(), "<classe "));
		clic(PUNTS[2]);
		JTextField nom = c("classe_txtNom");
		assertEquals("Classe 3", nom.getText());

		JButton reset = c("control_btnReset");
		// invokeLater, because the reset confirmation is a modal dialog that would block
		// invokeAndWait.
		SwingUtilities.invokeLater(reset::doClick);
		JDialog dialeg = null;
		// Polls up to 100 times at 50 ms, about five seconds, for a showing dialog.
		for (int i = 0; i < 100 && dialeg == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialeg = (JDialog) w;
		}
		assertNotNull(dialeg);
		// The Yes button is found by the look and feel's own label text.
		JButton si = boto(dialeg, UIManager.getString("OptionPane.yesButtonText"));
		ui(si::doClick);
		assertEquals(ConjuntElements.getCadenaDibuixBuit(), dibuix());
		// Reset also clears the selected class's name field.
		assertEquals("", nom.getText());
	}

	static JButton boto(java.awt.Container on, String text)
	{
		// A depth-first search through nested containers; it returns null when no button has the
		// text.
		for (Component c : on.getComponents())
		{
			if (c instanceof JButton && text.equals(((JButton) c).getText()))
				return (JButton) c;
			if (c instanceof java.awt.Container)
			{
				JButton b = boto((java.awt.Container) c, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	@Test
	void undoAndRedoStepThroughChanges() throws Exception
	{
		editor();
		classes(2);
		prem("control_btnDesfer");
		assertEquals(1, compta(dibuix(), "<classe "));
		prem("control_btnDesfer");
		// Two undos return to the empty drawing and disable undo; two redos then disable redo.
		assertEquals(ConjuntElements.getCadenaDibuixBuit(), dibuix());
		assertFalse(((JButton) c("control_btnDesfer")).isEnabled());
		prem("control_btnRefer");
		prem("control_btnRefer");
		assertEquals(2, compta(dibuix(), "<classe "));
		assertFalse(((JButton) c("control_btnRefer")).isEnabled());

		eina(0);
		clic(PUNTS[2]);
		associa(ASSOCIACIO, PUNTS[0], PUNTS[1]);
		eina(1);
		clic(PUNTS[2]);
		clic(mig(AppletClasses.conjElem.iteratorAssociacio().next()));
		String d = dibuix();
		assertTrue(d.contains("<classeAssociacio "));
		prem("control_btnDesfer");
		prem("control_btnRefer");
		// Undo then redo of the association class restores the exact same drawing.
		assertEquals(d, dibuix());
	}

	@Test
	void zoomButtonsWheelAndOverviewMap() throws Exception
	{
		editor();
		MyCanvas cv = c("canvasG");
		PetitCanvas petit = c("petitC");
		prem("zoom_btnMes");
		// Asserted zoom steps: + gives 1.5, two - presses give 0.75, and one wheel notch gives
		// 1.0.
		assertEquals(1.5f, cv.getZoom());
		prem("zoom_btnMenys");
		prem("zoom_btnMenys");
		assertEquals(0.75f, cv.getZoom());
		roda(cv, 100, 100, 1);
		assertEquals(1.0f, cv.getZoom());

		clic(petit, 20, 20, 1);
		// The float expression works out to 401.
		assertEquals((int) ((20 - 159 / 16f) * 794 * 8 / 159f), cv.getXOffset());
		int x = cv.getXOffset(), y = cv.getYOffset();
		ratoli(petit, MOUSE_PRESSED, 20, 20, 1);
		ratoli(petit, MOUSE_DRAGGED, 30, 25, 0);
		ratoli(petit, MOUSE_RELEASED, 30, 25, 1);
		// A 10,5 drag on the overview moves the main view by over 350 and over 100.
		assertTrue(cv.getXOffset() > x + 350 && cv.getYOffset() > y + 100);
		roda(petit, 30, 25, -1);
		assertEquals(0.75f, cv.getZoom());
	}

	@Test
	void readOnlyModeOnlySelectsAndShows() throws Exception
	{
		editor();
		classes(1);
		String d = dibuix();
		tancar();
		// The same drawing is loaded with edit and teacher modes off.
		start("pEdicio=false", "pProfessor=false", "pDibuix=" + d);
		assertFalse(((Component) c("crear_scrllPan")).isVisible());
		assertFalse(((Component) c("control_btnEsborrar")).isVisible());
		Component cv = c("canvasG");
		ratoli(cv, MOUSE_PRESSED, 100, 100, 1);
		ratoli(cv, MOUSE_DRAGGED, 300, 300, 0);
		ratoli(cv, MOUSE_RELEASED, 300, 300, 1);
		// A press, drag and release still selects the class but does not move it.
		assertEquals("Classe 1", ((JTextField) c("classe_txtNom")).getText());
		assertEquals(d, dibuix());
	}

	@Test
	void pageCallsFollowTeacherAndEditModes() throws Exception
	{
		// Puts one class into the empty drawing template.
		String d = ConjuntElements.getCadenaDibuixBuit().replace("<classes>",
				"<classes><classe nom=\"Persona\" id=\"1\"><x>10</x><y>20</y><atributs>"
				+ "<atribut tipus=\"prof\" esID=\"true\">dni</atribut></atributs></classe>");
		editor();
		ui(() -> {
			applet.setCadenaDibuix(d);
			assertEquals(d, applet.getCadenaDibuix());
			assertEquals("Classe: Persona\nId: dni\nAtributs: \n\n", applet.getCadenaCorrecio());
			// getAtributs joins with ", "; setAtributs takes a comma list.
			assertEquals("nom, dni", applet.getAtributs());
			applet.setAtributs("a,b");
			assertEquals("a, b", applet.getAtributs());
		});
		MyCanvas cv = c("canvasG");
		// With zero offsets, window points equal canvas points, so a click at 20,30 hits Persona
		// at 10,20.
		ui(() -> { cv.setXOffset(0); cv.setYOffset(0); });
		clic(20, 30);
		JTextField nom = c("classe_txtNom");
		assertEquals("Persona", nom.getText());
		ui(() -> applet.setCadenaDibuix(d));
		// Reloading the drawing clears the selection's name field.
		assertEquals("", nom.getText());
		tancar();
		start("pEdicio=true", "pProfessor=false", "pAtribut=nom");
		ui(() -> {
			applet.setCadenaDibuix(d);
			applet.setAtributs("a,b");
			// With teacher mode off, both setters are ignored: the drawing stays empty and
			// getAtributs gives null.
			assertEquals(ConjuntElements.getCadenaDibuixBuit(), applet.getCadenaDibuix());
			assertNull(applet.getAtributs());
		});
		assertEquals(1, ((JList<?>) c("classe_lstAtributsDisponibles")).getModel().getSize());
	}

	@Test
	void translationRelabelsAndColourPaintsPanels() throws Exception
	{
		try
		{
			// Translations are separated by "&%&"; only the first entries are relabelled, and the
			// rest, such as +ZOOM, keep their defaults.
			start("pEdicio=true", "pProfessor=true", "pTraduccio=Delete&%&Reset all&%&Name", "pColorFons=#336699");
			assertEquals("Delete", ((JButton) c("control_btnEsborrar")).getText());
			assertEquals("Reset all", ((JButton) c("control_btnReset")).getText());
			assertEquals("+ZOOM", ((JButton) c("zoom_btnMes")).getText());
			assertEquals(new Color(0x336699), ((Component) c("crear_pan")).getBackground());
		}
		finally
		{
			// Traduccio is static, so it is cleared even when an assertion fails, keeping other
			// tests in the default language.
			Traduccio.setTrad(new String[0]);
		}
	}
}
