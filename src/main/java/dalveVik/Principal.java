/*
 * Swing panel for drawing and editing a class diagram: a scrollable column of creation buttons, a
 * MyCanvas drawing area, four tabs for editing the selected class, association, qualification and
 * association class, a column of reset, erase, cancel, undo and redo buttons, and a zoom panel
 * holding a PetitCanvas overview. Edits work on the shared model AppletClasses.conjElem; after an
 * edit the handler calls gestionarCanvis, which stores the model's drawing string in the canvis
 * history at index, and repinta, which redraws both canvases. The selected element is kept in
 * elementSelec and tipusElementSelec, written after construction only through
 * setElementSeleccionat, and the posarInfoTab methods refill each tab from it. Canvas clicks run a
 * small state machine on accio and primSelec, so creating an association or an association class
 * takes two clicks after its button. When edicio is false the editing controls are hidden,
 * setAccio does nothing and dragging does not move classes.
 */
package dalveVik;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

/**
 *
 * Classe que conte la interficie grafica per al programa
 */
public class Principal extends javax.swing.JPanel {

    private static final long serialVersionUID = 7013461121182195498L;
    /**
     * Values of accio, the action the next canvas click performs. The PART2 values are the second
     * step of a two-click creation, entered only after canvas_MouseClicked has stored the first
     * element's code in primSelec.
     */
    private static final int DIBUIX_RES = 0; //No fer res
    private static final int DIBUIX_CLASSE = 1;
    private static final int DIBUIX_ESBORRAR = 2;
    private static final int DIBUIX_ASSOCIACIO_2_CLASSES = 3;
    private static final int DIBUIX_ASSOCIACIO_2_CLASSES_PART2 = 4;
    private static final int DIBUIX_CLASSE_ASSOCIACIO = 5;
    private static final int DIBUIX_CLASSE_ASSOCIACIO_PART2_CLASSE = 6;
    private static final int DIBUIX_CLASSE_ASSOCIACIO_PART2_ASSOCIACIO = 7;
    /**
     * Indices of the four tabs in informacio_tab; they hold only because initComponents adds the
     * class, association, qualification and association-class panels in exactly that order.
     */
    private static final int TAB_CLASSE = 0;
    private static final int TAB_ASSOCIACIO = 1;
    private static final int TAB_QUALIFICAR = 2;
    private static final int TAB_CLASSE_ASSOCIACIO = 3;
    /**
     * Kinds of the selected element, kept in tipusElementSelec; setElementSeleccionat derives them
     * from the element's runtime type and uses TIPUS_NO_VALID when nothing, or an element of
     * another type, is selected.
     */
    private static final int TIPUS_NO_VALID = -1;
    private static final int TIPUS_CLASS = 0;
    private static final int TIPUS_ASSOC = 1;
    private static final int TIPUS_CLA_AS = 2;
    /**
     * Read by canvas_MouseClicked and canvas_MouseMoved; after construction it changes only
     * through setAccio, which ignores every call when edicio is false, so a read-only panel stays
     * at DIBUIX_RES.
     */
    private int accio; //accio dibuix
    //tipus associacio per crear una associacio de dos classes
    //nomes s'utilitza per a poder crear l'associacio just despres de seleccionar
    //les dos classes per connectar.
    private String tipusAssoc2Class;
    //navegacio associacio a crear per a unes dos classes.
    private int navegAssoc2Class;
    /**
     * Code of the selected element in AppletClasses.conjElem, or -1 when nothing is selected;
     * handlers check tipusElementSelec first and then look the element up with the getter for that
     * kind.
     */
    private int elementSelec;
    /**
     * Set together with elementSelec; it decides which conjElem getter the handlers use, and the
     * casts in canvas_MouseClicked depend on it matching the element's real type.
     */
    private int tipusElementSelec;
    /**
     * Written by canvas_MouseClicked on the first click of a two-click creation; in the
     * association-class flow it may hold either a class or an association code, and the PART2
     * state tells which.
     */
    private int primSelec; //Primer element clicat, necessari per crear una associacio
    //o una classe associacio.
    private boolean edicio; //si el dibuix esta en mode edicio
    /**
     * Drawing-space point saved by canvas_MousePressed: a copy of the pressed class's base point,
     * otherwise the press point itself. canvas_MouseReleased compares the final position with it
     * and moves the class back to it when the new place intersects another element.
     */
    private Point punt;
    /**
     * Written only when a press lands on a class; passarCoordenadesDibuixClasse subtracts it so
     * the class keeps the same grip under the pointer. Example: pressing at (130, 95) on a class
     * whose base point is (100, 80) stores (30, 15).
     */
    private Point desplasament; //desplasament classe respecte click.
    /**
     * Undo history of drawing strings from getCadenaDibuix; entry 0 is the empty drawing, and
     * gestionarCanvis appends new states after dropping anything past index.
     */
    private Vector<String> canvis;
    /**
     * Position in canvis of the string that matches the current model; undo and redo move it by
     * one, and gestionarCanvis puts it on the last entry.
     */
    private int index;
    /**
     * Same object as the canvas field, typed as MyCanvas for the zoom, selection, preview and
     * coordinate conversion calls.
     */
    private MyCanvas canvasG;
    /**
     * Same object as the petit field, typed as PetitCanvas; it supplies the full drawing size used
     * to clamp class positions and is told about every zoom change.
     */
    private PetitCanvas petitC;
    //numero de botons per crear.
    private int numBotoCrear;

    /**
     * Creador de la classe
     *
     * @param edicio true si el dibuix es editable, false altrament.
     * @param fons color de fons
     */
    @SuppressWarnings("unchecked")
    public Principal(boolean edicio, Color fons) {
        // Adding the first tab inside initComponents selects it and fires
        // informacio_tabStateChanged, which reads tipusElementSelec and edicio, so these fields
        // are set before initComponents runs.
        accio = DIBUIX_RES;
        elementSelec = -1;
        tipusElementSelec = TIPUS_NO_VALID;
        // The two fixed creation buttons take slots 0 and 1 of the left column, so afegirBotoCrear
        // starts placing association buttons at slot 2.
        numBotoCrear = 2;
        this.edicio = edicio;
        tipusAssoc2Class = null;
        navegAssoc2Class = -1;
        // The history gets its first entry only near the end of construction; gestionarCanvis
        // reads canvis.get(index) and needs that entry to exist.
        canvis = new Vector<String>();
        index = 0;
        // Builds every component and the layout; nothing below may touch a component field before
        // this call.
        initComponents();
        //assignar el model de multiplicitats a les associacions, abans que el tipus per defecte les triï.
        associacio_cmbMultiplicitat1.setModel(new DefaultComboBoxModel(AssociacioDosClasses.multiplicitat));
        associacio_cmbMultiplicitat2.setModel(new DefaultComboBoxModel(AssociacioDosClasses.multiplicitat));
        // Adds one creation button per association type and direction and fills
        // associacio_cmbTipus; selecting its first entry runs associacio_cmbTipusActionPerformed,
        // which needs the multiplicity models just set.
        initAssociacions();
        //posar la accio per defecte.
        setAccio(DIBUIX_RES);
        //si no és editable ocultar elements i modificar la posicio d'altres.
        if (!edicio) {
            // Read-only panels hide every editing button, the creation column and the control
            // buttons, and make the attribute lists taller.
            ocultarBotons();
        }
        // Entry 0 is the empty drawing with index 0, so undo can return to a blank diagram and
        // gestionarCanvis always has an entry to compare the model with.
        canvis.add(ConjuntElements.getCadenaDibuixBuit());
        // petit was built in initComponents as a PetitCanvas over the main canvas; the cast only
        // recovers its concrete type.
        petitC = (PetitCanvas) petit;
        //emplenar la llista d'atributs disponibles.
        emplenarAtributsDisponibles();
        //assignar el text depenent del idioma.
        control_btnEsborrar.setText(Traduccio.getTrad(Traduccio.T_ESBORRAR));
        control_btnReset.setText(Traduccio.getTrad(Traduccio.T_RESET));
        control_btnCancelar.setText(Traduccio.getTrad(Traduccio.T_CANCELAR));
        zoom_btnMes.setText(Traduccio.getTrad(Traduccio.T_MES_ZOOM));
        zoom_btnMenys.setText(Traduccio.getTrad(Traduccio.T_MENYS_ZOOM));
        classe_lblNom.setText(Traduccio.getTrad(Traduccio.T_NOM));
        classe_btnNomModificar.setText(Traduccio.getTrad(Traduccio.T_MODIFICAR));
        classe_lblEliminarAssociacio.setText(Traduccio.getTrad(Traduccio.T_ASSOCIACIONS));
        classe_btnEliminarAssociacio.setText(Traduccio.getTrad(Traduccio.T_ELIMINAR));
        classe_lblAtributsNou.setText(Traduccio.getTrad(Traduccio.T_NOU_ATRIBUT));
        classe_btnAtributsNou.setText(Traduccio.getTrad(Traduccio.T_NOU_ATRIBUT));
        classe_btnAtributsFerId.setText(Traduccio.getTrad(Traduccio.T_FER_ID));
        classe_btnAtributsDesferId.setText(Traduccio.getTrad(Traduccio.T_DESFER_ID));
        classe_lblAtributsClasse.setText(Traduccio.getTrad(Traduccio.T_ATRIBUTS_CLASSE));
        classe_lblAtributsDisponibles.setText(Traduccio.getTrad(Traduccio.T_ATRIBUTS_DISPONIBLES));
        associacio_btnEliminar.setText(Traduccio.getTrad(Traduccio.T_ELIMINAR));
        associacio_btnGirarDades.setText(Traduccio.getTrad(Traduccio.T_GIRAR_DADES));
        associacio_btnModificar.setText(Traduccio.getTrad(Traduccio.T_MODIFICAR));
        associacio_btnNou.setText(Traduccio.getTrad(Traduccio.T_NOU));
        associacio_btnQualificar.setText(Traduccio.getTrad(Traduccio.T_QUALIFICAR));
        associacio_lblClasse1.setText(Traduccio.getTrad(Traduccio.T_CLASSE_1));
        associacio_lblClasse2.setText(Traduccio.getTrad(Traduccio.T_CLASSE_2));
        associacio_lblMultiplicitat1.setText(Traduccio.getTrad(Traduccio.T_MULTIPLICITAT_1));
        associacio_lblMultiplicitat2.setText(Traduccio.getTrad(Traduccio.T_MULTIPLICITAT_2));
        associacio_lblNavegacio.setText(Traduccio.getTrad(Traduccio.T_NAVEGACIO));
        associacio_lblNom.setText(Traduccio.getTrad(Traduccio.T_NOM));
        associacio_lblTipus.setText(Traduccio.getTrad(Traduccio.T_TIPUS));
        qualificar_lblNom.setText(Traduccio.getTrad(Traduccio.T_NOM_ASSOCIACIO_QUALIFICADA));
        qualificar_lblAtributsAssociacio.setText(Traduccio.getTrad(Traduccio.T_ATRIBUTS_ASSOCIACIO));
        qualificar_lblAtributsDisponibles.setText(Traduccio.getTrad(Traduccio.T_ATRIBUTS_DISPONIBLES));
        classeAssociacio_lblNom.setText(Traduccio.getTrad(Traduccio.T_NOM));
        classeAssociacio_lblAssociacio.setText(Traduccio.getTrad(Traduccio.T_ASSOCIACIO));
        classeAssociacio_lblClasse.setText(Traduccio.getTrad(Traduccio.T_CLASSE));
        classeAssociacio_btnNou.setText(Traduccio.getTrad(Traduccio.T_NOU));
        classeAssociacio_btnModificar.setText(Traduccio.getTrad(Traduccio.T_MODIFICAR));
        classeAssociacio_btnEliminar.setText(Traduccio.getTrad(Traduccio.T_ELIMINAR));
        // Titles are set by position, so the TAB_ constants must follow the order of the addTab
        // calls in initComponents.
        informacio_tab.setTitleAt(TAB_CLASSE, Traduccio.getTrad(Traduccio.T_CLASSE));
        informacio_tab.setTitleAt(TAB_ASSOCIACIO, Traduccio.getTrad(Traduccio.T_ASSOCIACIO));
        informacio_tab.setTitleAt(TAB_QUALIFICAR, Traduccio.getTrad(Traduccio.T_QUALIFICAR));
        informacio_tab.setTitleAt(TAB_CLASSE_ASSOCIACIO, Traduccio.getTrad(Traduccio.T_CLASSE_ASSOCIACIO));
        crear_btnClasse.setToolTipText(Traduccio.getTrad(Traduccio.T_CLASSE));
        crear_btnClasseAssociacio.setToolTipText(Traduccio.getTrad(Traduccio.T_CLASSE_ASSOCIACIO));
        control_btnDesfer.setToolTipText(Traduccio.getTrad(Traduccio.T_DESFER));
        control_btnRefer.setToolTipText(Traduccio.getTrad(Traduccio.T_REFER));
        //si es vol establir un color de fons    
        if (fons != null) {
            // With a null colour the look-and-feel defaults stay; only the panels listed here are
            // recoloured, not the canvases, the tab pane or the scroll pane.
            this.setBackground(fons);
            crear_pan.setBackground(fons);
            informacio_panClasse.setBackground(fons);
            classe_panNom.setBackground(fons);
            classe_panEliminarAssociacio.setBackground(fons);
            classe_panAtributs.setBackground(fons);
            informacio_panAssociacions.setBackground(fons);
            associacio_panGeneral.setBackground(fons);
            informacio_panQualificar.setBackground(fons);
            qualificar_panGeneral.setBackground(fons);
            informacio_panClasseAssociacio.setBackground(fons);
            classeAssociacio_panGeneral.setBackground(fons);
            control_pan.setBackground(fons);
            zoom_pan.setBackground(fons);
        }
    }

    /**
     * Metode que inicialitza els components del panell.
     */
    private void initComponents() {

        // All components are created first and configured afterwards; petit is created last
        // because PetitCanvas takes the already built main canvas.
        crear_scrllPan = new javax.swing.JScrollPane();
        crear_pan = new javax.swing.JPanel();
        crear_btnClasse = new javax.swing.JButton();
        crear_btnClasseAssociacio = new javax.swing.JButton();
        canvas_panBorder = new javax.swing.JPanel();
        canvas = initCanvas();
        informacio_tab = new javax.swing.JTabbedPane();
        informacio_panClasse = new javax.swing.JPanel();
        classe_panNom = new javax.swing.JPanel();
        classe_lblNom = new javax.swing.JLabel();
        classe_txtNom = new javax.swing.JTextField();
        classe_btnNomModificar = new javax.swing.JButton();
        classe_panEliminarAssociacio = new javax.swing.JPanel();
        classe_lblEliminarAssociacio = new javax.swing.JLabel();
        classe_cmbEliminarAssociacio = new javax.swing.JComboBox();
        classe_btnEliminarAssociacio = new javax.swing.JButton();
        classe_panAtributs = new javax.swing.JPanel();
        classe_lblAtributsNou = new javax.swing.JLabel();
        classe_txtAtributsNou = new javax.swing.JTextField();
        classe_btnAtributsNou = new javax.swing.JButton();
        classe_sepAtributs = new javax.swing.JSeparator();
        classe_btnAtributsFerId = new javax.swing.JButton();
        classe_btnAtributsDesferId = new javax.swing.JButton();
        classe_lblAtributsClasse = new javax.swing.JLabel();
        classe_scrlAtributsClasse = new javax.swing.JScrollPane();
        classe_lstAtributsClasse = new javax.swing.JList();
        classe_lblAtributsDisponibles = new javax.swing.JLabel();
        classe_scrlAtributsDisponibles = new javax.swing.JScrollPane();
        classe_lstAtributsDisponibles = new javax.swing.JList();
        classe_btnAtributsTreureAtribut = new javax.swing.JButton();
        classe_btnAtributsAfegirAtribut = new javax.swing.JButton();
        informacio_panAssociacions = new javax.swing.JPanel();
        associacio_panGeneral = new javax.swing.JPanel();
        associacio_lblNom = new javax.swing.JLabel();
        associacio_txtNom = new javax.swing.JTextField();
        associacio_lblNavegacio = new javax.swing.JLabel();
        associacio_cmbNavegacio = new javax.swing.JComboBox();
        associacio_lblClasse1 = new javax.swing.JLabel();
        associacio_cmbClasse1 = new javax.swing.JComboBox();
        associacio_lblMultiplicitat1 = new javax.swing.JLabel();
        associacio_cmbMultiplicitat1 = new javax.swing.JComboBox();
        associacio_lblClasse2 = new javax.swing.JLabel();
        associacio_cmbClasse2 = new javax.swing.JComboBox();
        associacio_lblMultiplicitat2 = new javax.swing.JLabel();
        associacio_cmbMultiplicitat2 = new javax.swing.JComboBox();
        associacio_lblTipus = new javax.swing.JLabel();
        associacio_cmbTipus = new javax.swing.JComboBox();
        associacio_btnNou = new javax.swing.JButton();
        associacio_btnModificar = new javax.swing.JButton();
        associacio_btnEliminar = new javax.swing.JButton();
        associacio_btnGirarDades = new javax.swing.JButton();
        associacio_btnQualificar = new javax.swing.JButton();
        informacio_panQualificar = new javax.swing.JPanel();
        qualificar_panGeneral = new javax.swing.JPanel();
        qualificar_lblNom = new javax.swing.JLabel();
        qualificar_txtNom = new javax.swing.JTextField();
        qualificar_lblAtributsAssociacio = new javax.swing.JLabel();
        qualificar_scrlAtributsAssociacio = new javax.swing.JScrollPane();
        qualificar_lstAtributsAssociacio = new javax.swing.JList();
        qualificar_btnAtributsTreure = new javax.swing.JButton();
        qualificar_lblAtributsDisponibles = new javax.swing.JLabel();
        qualificar_scrlAtributsDisponibles = new javax.swing.JScrollPane();
        qualificar_lstAtributsDisponibles = new javax.swing.JList();
        qualificar_btnAtributsAfegir = new javax.swing.JButton();
        informacio_panClasseAssociacio = new javax.swing.JPanel();
        classeAssociacio_panGeneral = new javax.swing.JPanel();
        classeAssociacio_lblNom = new javax.swing.JLabel();
        classeAssociacio_txtNom = new javax.swing.JTextField();
        classeAssociacio_lblAssociacio = new javax.swing.JLabel();
        classeAssociacio_cmbAssociacio = new javax.swing.JComboBox();
        classeAssociacio_lblClasse = new javax.swing.JLabel();
        classeAssociacio_cmbClasse = new javax.swing.JComboBox();
        classeAssociacio_btnNou = new javax.swing.JButton();
        classeAssociacio_btnModificar = new javax.swing.JButton();
        classeAssociacio_btnEliminar = new javax.swing.JButton();
        control_pan = new javax.swing.JPanel();
        control_btnReset = new javax.swing.JButton();
        control_btnEsborrar = new javax.swing.JButton();
        control_btnCancelar = new javax.swing.JButton();
        control_btnDesfer = new javax.swing.JButton();
        control_btnRefer = new javax.swing.JButton();
        zoom_pan = new javax.swing.JPanel();
        zoom_btnMes = new javax.swing.JButton();
        zoom_btnMenys = new javax.swing.JButton();
        petit = new PetitCanvas((MyCanvas) canvas);

        // The panel's minimum and maximum sizes are both 660 by 550; the GroupLayout further down
        // sets the preferred sizes of the regions inside it.
        setMaximumSize(new java.awt.Dimension(660, 550));
        setMinimumSize(new java.awt.Dimension(660, 550));

        crear_scrllPan.setBorder(null);
        crear_scrllPan.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        crear_scrllPan.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        crear_scrllPan.setViewportBorder(javax.swing.BorderFactory.createEtchedBorder());

        // Panels with a null layout place each child through the setBounds call that follows its
        // add.
        crear_pan.setLayout(null);

        crear_btnClasse.setBackground(new java.awt.Color(0, 153, 0));
        // Icons are loaded from the classpath under /dalveVik/imatges/botons, so these images must
        // be packaged with the classes.
        crear_btnClasse.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalveVik/imatges/botons/classe.PNG")));
        crear_btnClasse.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                crear_btnClasseActionPerformed(evt);
            }
        });
        crear_pan.add(crear_btnClasse);
        // Creation buttons occupy 50-pixel squares every 55 pixels: slot 0 at y 5, slot 1 at y 60,
        // and afegirBotoCrear continues from slot 2 at y 115.
        crear_btnClasse.setBounds(5, 5, 50, 50);

        crear_btnClasseAssociacio.setBackground(new java.awt.Color(0, 153, 0));
        crear_btnClasseAssociacio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalveVik/imatges/botons/classe associacio.PNG")));
        crear_btnClasseAssociacio.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                crear_btnClasseAssociacioActionPerformed(evt);
            }
        });
        crear_pan.add(crear_btnClasseAssociacio);
        crear_btnClasseAssociacio.setBounds(5, 60, 50, 50);

        // crear_pan gets no preferred height here; afegirBotoCrear sets it as buttons are added,
        // so the always-visible vertical scroll bar can reach all of them.
        crear_scrllPan.setViewportView(crear_pan);

        canvas_panBorder.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // The canvas fills this bordered panel, which the outer GroupLayout stretches to take the
        // height left above the bottom row.
        canvas_panBorder.setPreferredSize(new java.awt.Dimension(800, 369));

        canvas.setBackground(new java.awt.Color(255, 255, 255));
        canvas.setFont(new java.awt.Font("Verdana", 0, 11));

        org.jdesktop.layout.GroupLayout canvas_panBorderLayout = new org.jdesktop.layout.GroupLayout(canvas_panBorder);
        canvas_panBorder.setLayout(canvas_panBorderLayout);
        canvas_panBorderLayout.setHorizontalGroup(
                canvas_panBorderLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(canvas, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 795, Short.MAX_VALUE));
        canvas_panBorderLayout.setVerticalGroup(
                canvas_panBorderLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(canvas, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE));

        // Every selection change, whether made by the user or by setSelectedIndex in the
        // posarInfoTab methods, goes through informacio_tabStateChanged.
        informacio_tab.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        informacio_tab.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                informacio_tabStateChanged(evt);
            }
        });

        informacio_panClasse.setLayout(null);

        classe_panNom.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        classe_panNom.setLayout(null);

        classe_lblNom.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_panNom.add(classe_lblNom);
        classe_lblNom.setBounds(5, 5, 30, 20);

        classe_txtNom.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_panNom.add(classe_txtNom);
        classe_txtNom.setBounds(40, 5, 90, 20);

        classe_btnNomModificar.setBackground(new java.awt.Color(0, 153, 0));
        classe_btnNomModificar.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_btnNomModificar.setForeground(new java.awt.Color(255, 255, 255));
        classe_btnNomModificar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classe_btnNomModificarActionPerformed(evt);
            }
        });
        classe_panNom.add(classe_btnNomModificar);
        classe_btnNomModificar.setBounds(25, 30, 85, 25);

        informacio_panClasse.add(classe_panNom);
        classe_panNom.setBounds(5, 5, 135, 60);

        classe_panEliminarAssociacio.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        classe_panEliminarAssociacio.setLayout(null);

        classe_lblEliminarAssociacio.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_panEliminarAssociacio.add(classe_lblEliminarAssociacio);
        classe_lblEliminarAssociacio.setBounds(5, 5, 125, 15);

        classe_cmbEliminarAssociacio.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_panEliminarAssociacio.add(classe_cmbEliminarAssociacio);
        classe_cmbEliminarAssociacio.setBounds(5, 25, 125, 20);

        classe_btnEliminarAssociacio.setBackground(new java.awt.Color(0, 153, 0));
        classe_btnEliminarAssociacio.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_btnEliminarAssociacio.setForeground(new java.awt.Color(255, 255, 255));
        classe_btnEliminarAssociacio.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classe_btnEliminarAssociacioActionPerformed(evt);
            }
        });
        classe_panEliminarAssociacio.add(classe_btnEliminarAssociacio);
        classe_btnEliminarAssociacio.setBounds(25, 50, 85, 25);

        informacio_panClasse.add(classe_panEliminarAssociacio);
        classe_panEliminarAssociacio.setBounds(5, 75, 135, 80);

        classe_panAtributs.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        classe_panAtributs.setLayout(null);

        classe_lblAtributsNou.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_panAtributs.add(classe_lblAtributsNou);
        classe_lblAtributsNou.setBounds(5, 5, 95, 15);

        classe_txtAtributsNou.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_panAtributs.add(classe_txtAtributsNou);
        classe_txtAtributsNou.setBounds(5, 25, 95, 20);

        classe_btnAtributsNou.setBackground(new java.awt.Color(0, 153, 0));
        classe_btnAtributsNou.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_btnAtributsNou.setForeground(new java.awt.Color(255, 255, 255));
        classe_btnAtributsNou.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classe_btnAtributsNouActionPerformed(evt);
            }
        });
        classe_panAtributs.add(classe_btnAtributsNou);
        classe_btnAtributsNou.setBounds(5, 50, 95, 25);

        classe_panAtributs.add(classe_sepAtributs);
        classe_sepAtributs.setBounds(5, 80, 95, 5);

        classe_btnAtributsFerId.setBackground(new java.awt.Color(0, 153, 0));
        classe_btnAtributsFerId.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_btnAtributsFerId.setForeground(new java.awt.Color(255, 255, 255));
        classe_btnAtributsFerId.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classe_btnAtributsFerIdActionPerformed(evt);
            }
        });
        classe_panAtributs.add(classe_btnAtributsFerId);
        classe_btnAtributsFerId.setBounds(5, 90, 95, 25);

        classe_btnAtributsDesferId.setBackground(new java.awt.Color(0, 153, 0));
        classe_btnAtributsDesferId.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_btnAtributsDesferId.setForeground(new java.awt.Color(255, 255, 255));
        classe_btnAtributsDesferId.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classe_btnAtributsDesferIdActionPerformed(evt);
            }
        });
        classe_panAtributs.add(classe_btnAtributsDesferId);
        classe_btnAtributsDesferId.setBounds(5, 120, 95, 25);

        classe_lblAtributsClasse.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_panAtributs.add(classe_lblAtributsClasse);
        classe_lblAtributsClasse.setBounds(105, 5, 100, 15);

        classe_scrlAtributsClasse.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        classe_lstAtributsClasse.setFont(new java.awt.Font("Verdana", 0, 11));
        // List models start empty; the posarInfoTab methods and emplenarAtributsDisponibles later
        // install new ListModelAtribut objects instead of changing these.
        classe_lstAtributsClasse.setModel(new ListModelAtribut(null));
        // Double clicks on the attribute lists act like the arrow buttons below them, but only in
        // edit mode.
        classe_lstAtributsClasse.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                classe_lstAtributsClasseMouseClicked(evt);
            }
        });
        classe_scrlAtributsClasse.setViewportView(classe_lstAtributsClasse);

        classe_panAtributs.add(classe_scrlAtributsClasse);
        classe_scrlAtributsClasse.setBounds(105, 25, 100, 100);

        classe_lblAtributsDisponibles.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_panAtributs.add(classe_lblAtributsDisponibles);
        classe_lblAtributsDisponibles.setBounds(210, 5, 100, 15);

        classe_scrlAtributsDisponibles.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        classe_lstAtributsDisponibles.setFont(new java.awt.Font("Verdana", 0, 11));
        classe_lstAtributsDisponibles.setModel(new ListModelAtribut(null));
        classe_lstAtributsDisponibles.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                classe_lstAtributsDisponiblesMouseClicked(evt);
            }
        });
        classe_scrlAtributsDisponibles.setViewportView(classe_lstAtributsDisponibles);

        classe_panAtributs.add(classe_scrlAtributsDisponibles);
        classe_scrlAtributsDisponibles.setBounds(210, 25, 100, 100);

        classe_btnAtributsTreureAtribut.setBackground(new java.awt.Color(0, 153, 0));
        classe_btnAtributsTreureAtribut.setFont(new java.awt.Font("Verdana", 1, 14));
        classe_btnAtributsTreureAtribut.setForeground(new java.awt.Color(255, 255, 255));
        // The "-->" button takes the selected attributes out of the class and the "<--" button
        // adds the selected available attributes to it; the qualification tab repeats the same
        // pair for associations.
        classe_btnAtributsTreureAtribut.setText("-->");
        classe_btnAtributsTreureAtribut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classe_btnAtributsTreureAtributActionPerformed(evt);
            }
        });
        classe_panAtributs.add(classe_btnAtributsTreureAtribut);
        classe_btnAtributsTreureAtribut.setBounds(105, 130, 100, 15);

        classe_btnAtributsAfegirAtribut.setBackground(new java.awt.Color(0, 153, 0));
        classe_btnAtributsAfegirAtribut.setFont(new java.awt.Font("Verdana", 1, 14));
        classe_btnAtributsAfegirAtribut.setForeground(new java.awt.Color(255, 255, 255));
        classe_btnAtributsAfegirAtribut.setText("<--");
        classe_btnAtributsAfegirAtribut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classe_btnAtributsAfegirAtributActionPerformed(evt);
            }
        });
        classe_panAtributs.add(classe_btnAtributsAfegirAtribut);
        classe_btnAtributsAfegirAtribut.setBounds(210, 130, 100, 15);

        informacio_panClasse.add(classe_panAtributs);
        classe_panAtributs.setBounds(145, 5, 315, 150);

        // Adding this first tab selects it, which already fires informacio_tabStateChanged while
        // the panel is being built; it becomes index TAB_CLASSE.
        informacio_tab.addTab("", informacio_panClasse);

        informacio_panAssociacions.setLayout(null);

        associacio_panGeneral.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        associacio_panGeneral.setLayout(null);

        associacio_lblNom.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_lblNom);
        associacio_lblNom.setBounds(5, 105, 110, 15);

        associacio_txtNom.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_txtNom);
        associacio_txtNom.setBounds(5, 125, 110, 20);

        associacio_lblNavegacio.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_lblNavegacio);
        associacio_lblNavegacio.setBounds(5, 55, 110, 15);

        associacio_cmbNavegacio.setFont(new java.awt.Font("Courier New", 0, 18));
        associacio_panGeneral.add(associacio_cmbNavegacio);
        associacio_cmbNavegacio.setBounds(5, 75, 110, 20);

        associacio_lblClasse1.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_lblClasse1);
        associacio_lblClasse1.setBounds(120, 5, 110, 15);

        associacio_cmbClasse1.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_cmbClasse1);
        associacio_cmbClasse1.setBounds(120, 25, 110, 20);

        associacio_lblMultiplicitat1.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_lblMultiplicitat1);
        associacio_lblMultiplicitat1.setBounds(120, 55, 110, 15);

        associacio_cmbMultiplicitat1.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_cmbMultiplicitat1);
        associacio_cmbMultiplicitat1.setBounds(120, 75, 110, 20);

        associacio_lblClasse2.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_lblClasse2);
        associacio_lblClasse2.setBounds(235, 5, 110, 15);

        associacio_cmbClasse2.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_cmbClasse2);
        associacio_cmbClasse2.setBounds(235, 25, 110, 20);

        associacio_lblMultiplicitat2.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_lblMultiplicitat2);
        associacio_lblMultiplicitat2.setBounds(235, 55, 110, 15);

        associacio_cmbMultiplicitat2.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_cmbMultiplicitat2);
        associacio_cmbMultiplicitat2.setBounds(235, 75, 110, 20);

        associacio_lblTipus.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_panGeneral.add(associacio_lblTipus);
        associacio_lblTipus.setBounds(5, 5, 110, 15);

        associacio_cmbTipus.setFont(new java.awt.Font("Verdana", 0, 11));
        // Fires on every change of the selected type, including setSelectedIndex calls from
        // initAssociacions and posarInfoTabAssociacio, not only when the user picks a type.
        associacio_cmbTipus.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                associacio_cmbTipusActionPerformed(evt);
            }
        });
        associacio_panGeneral.add(associacio_cmbTipus);
        associacio_cmbTipus.setBounds(5, 25, 110, 20);

        associacio_btnNou.setBackground(new java.awt.Color(0, 153, 0));
        associacio_btnNou.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_btnNou.setForeground(new java.awt.Color(255, 255, 255));
        associacio_btnNou.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                associacio_btnNouActionPerformed(evt);
            }
        });
        associacio_panGeneral.add(associacio_btnNou);
        associacio_btnNou.setBounds(350, 5, 100, 25);

        associacio_btnModificar.setBackground(new java.awt.Color(0, 153, 0));
        associacio_btnModificar.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_btnModificar.setForeground(new java.awt.Color(255, 255, 255));
        associacio_btnModificar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                associacio_btnModificarActionPerformed(evt);
            }
        });
        associacio_panGeneral.add(associacio_btnModificar);
        associacio_btnModificar.setBounds(350, 35, 100, 25);

        associacio_btnEliminar.setBackground(new java.awt.Color(0, 153, 0));
        associacio_btnEliminar.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_btnEliminar.setForeground(new java.awt.Color(255, 255, 255));
        associacio_btnEliminar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                associacio_btnEliminarActionPerformed(evt);
            }
        });
        associacio_panGeneral.add(associacio_btnEliminar);
        associacio_btnEliminar.setBounds(350, 65, 100, 25);

        associacio_btnGirarDades.setBackground(new java.awt.Color(0, 153, 0));
        associacio_btnGirarDades.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_btnGirarDades.setForeground(new java.awt.Color(255, 255, 255));
        associacio_btnGirarDades.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                associacio_btnGirarDadesActionPerformed(evt);
            }
        });
        associacio_panGeneral.add(associacio_btnGirarDades);
        associacio_btnGirarDades.setBounds(350, 95, 100, 25);

        associacio_btnQualificar.setBackground(new java.awt.Color(0, 153, 0));
        associacio_btnQualificar.setFont(new java.awt.Font("Verdana", 0, 11));
        associacio_btnQualificar.setForeground(new java.awt.Color(255, 255, 255));
        associacio_btnQualificar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                associacio_btnQualificarActionPerformed(evt);
            }
        });
        associacio_panGeneral.add(associacio_btnQualificar);
        associacio_btnQualificar.setBounds(350, 125, 100, 20);

        informacio_panAssociacions.add(associacio_panGeneral);
        associacio_panGeneral.setBounds(5, 5, 455, 150);

        informacio_tab.addTab("", informacio_panAssociacions);

        informacio_panQualificar.setLayout(null);

        qualificar_panGeneral.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        qualificar_panGeneral.setLayout(null);

        qualificar_lblNom.setFont(new java.awt.Font("Verdana", 0, 11));
        qualificar_panGeneral.add(qualificar_lblNom);
        qualificar_lblNom.setBounds(5, 5, 165, 15);

        // The qualified association's name is shown read-only; the dark disabled text colour keeps
        // it readable.
        qualificar_txtNom.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        qualificar_txtNom.setEnabled(false);
        qualificar_panGeneral.add(qualificar_txtNom);
        qualificar_txtNom.setBounds(5, 25, 165, 20);

        qualificar_lblAtributsAssociacio.setFont(new java.awt.Font("Verdana", 0, 11));
        qualificar_panGeneral.add(qualificar_lblAtributsAssociacio);
        qualificar_lblAtributsAssociacio.setBounds(245, 5, 100, 15);

        qualificar_scrlAtributsAssociacio.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        qualificar_lstAtributsAssociacio.setFont(new java.awt.Font("Verdana", 0, 11));
        qualificar_lstAtributsAssociacio.setModel(new ListModelAtribut(null));
        qualificar_lstAtributsAssociacio.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                qualificar_lstAtributsAssociacioMouseClicked(evt);
            }
        });
        qualificar_scrlAtributsAssociacio.setViewportView(qualificar_lstAtributsAssociacio);

        qualificar_panGeneral.add(qualificar_scrlAtributsAssociacio);
        qualificar_scrlAtributsAssociacio.setBounds(245, 25, 100, 100);

        qualificar_btnAtributsTreure.setBackground(new java.awt.Color(0, 153, 0));
        qualificar_btnAtributsTreure.setFont(new java.awt.Font("Verdana", 1, 14));
        qualificar_btnAtributsTreure.setForeground(new java.awt.Color(255, 255, 255));
        qualificar_btnAtributsTreure.setText("-->");
        qualificar_btnAtributsTreure.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                qualificar_btnAtributsTreureActionPerformed(evt);
            }
        });
        qualificar_panGeneral.add(qualificar_btnAtributsTreure);
        qualificar_btnAtributsTreure.setBounds(245, 130, 100, 15);

        qualificar_lblAtributsDisponibles.setFont(new java.awt.Font("Verdana", 0, 11));
        qualificar_panGeneral.add(qualificar_lblAtributsDisponibles);
        qualificar_lblAtributsDisponibles.setBounds(350, 5, 100, 15);

        qualificar_scrlAtributsDisponibles.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        qualificar_lstAtributsDisponibles.setFont(new java.awt.Font("Verdana", 0, 11));
        qualificar_lstAtributsDisponibles.setModel(new ListModelAtribut(null));
        qualificar_lstAtributsDisponibles.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                qualificar_lstAtributsDisponiblesMouseClicked(evt);
            }
        });
        qualificar_scrlAtributsDisponibles.setViewportView(qualificar_lstAtributsDisponibles);

        qualificar_panGeneral.add(qualificar_scrlAtributsDisponibles);
        qualificar_scrlAtributsDisponibles.setBounds(350, 25, 100, 100);

        qualificar_btnAtributsAfegir.setBackground(new java.awt.Color(0, 153, 0));
        qualificar_btnAtributsAfegir.setFont(new java.awt.Font("Verdana", 1, 14));
        qualificar_btnAtributsAfegir.setForeground(new java.awt.Color(255, 255, 255));
        qualificar_btnAtributsAfegir.setText("<--");
        qualificar_btnAtributsAfegir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                qualificar_btnAtributsAfegirActionPerformed(evt);
            }
        });
        qualificar_panGeneral.add(qualificar_btnAtributsAfegir);
        qualificar_btnAtributsAfegir.setBounds(350, 130, 100, 15);

        informacio_panQualificar.add(qualificar_panGeneral);
        qualificar_panGeneral.setBounds(5, 5, 455, 150);

        informacio_tab.addTab("", informacio_panQualificar);

        informacio_panClasseAssociacio.setLayout(null);

        classeAssociacio_panGeneral.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        classeAssociacio_panGeneral.setLayout(null);

        classeAssociacio_lblNom.setFont(new java.awt.Font("Verdana", 0, 11));
        classeAssociacio_panGeneral.add(classeAssociacio_lblNom);
        classeAssociacio_lblNom.setBounds(5, 5, 165, 15);

        classeAssociacio_txtNom.setFont(new java.awt.Font("Verdana", 0, 11));
        classeAssociacio_panGeneral.add(classeAssociacio_txtNom);
        classeAssociacio_txtNom.setBounds(5, 25, 165, 20);

        classeAssociacio_lblAssociacio.setFont(new java.awt.Font("Verdana", 0, 11));
        classeAssociacio_panGeneral.add(classeAssociacio_lblAssociacio);
        classeAssociacio_lblAssociacio.setBounds(5, 50, 165, 15);

        classeAssociacio_cmbAssociacio.setFont(new java.awt.Font("Verdana", 0, 11));
        classeAssociacio_panGeneral.add(classeAssociacio_cmbAssociacio);
        classeAssociacio_cmbAssociacio.setBounds(5, 70, 165, 20);

        classeAssociacio_lblClasse.setFont(new java.awt.Font("Verdana", 0, 11));
        classeAssociacio_panGeneral.add(classeAssociacio_lblClasse);
        classeAssociacio_lblClasse.setBounds(180, 50, 165, 15);

        classeAssociacio_cmbClasse.setFont(new java.awt.Font("Verdana", 0, 11));
        classeAssociacio_panGeneral.add(classeAssociacio_cmbClasse);
        classeAssociacio_cmbClasse.setBounds(180, 70, 165, 20);

        classeAssociacio_btnNou.setBackground(new java.awt.Color(0, 153, 0));
        classeAssociacio_btnNou.setFont(new java.awt.Font("Verdana", 0, 11));
        classeAssociacio_btnNou.setForeground(new java.awt.Color(255, 255, 255));
        classeAssociacio_btnNou.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classeAssociacio_btnNouActionPerformed(evt);
            }
        });
        classeAssociacio_panGeneral.add(classeAssociacio_btnNou);
        classeAssociacio_btnNou.setBounds(350, 5, 100, 25);

        classeAssociacio_btnModificar.setBackground(new java.awt.Color(0, 153, 0));
        classeAssociacio_btnModificar.setFont(new java.awt.Font("Verdana", 0, 11));
        classeAssociacio_btnModificar.setForeground(new java.awt.Color(255, 255, 255));
        classeAssociacio_btnModificar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classeAssociacio_btnModificarActionPerformed(evt);
            }
        });
        classeAssociacio_panGeneral.add(classeAssociacio_btnModificar);
        classeAssociacio_btnModificar.setBounds(350, 35, 100, 25);

        classeAssociacio_btnEliminar.setBackground(new java.awt.Color(0, 153, 0));
        classeAssociacio_btnEliminar.setFont(new java.awt.Font("Verdana", 0, 11));
        classeAssociacio_btnEliminar.setForeground(new java.awt.Color(255, 255, 255));
        classeAssociacio_btnEliminar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classeAssociacio_btnEliminarActionPerformed(evt);
            }
        });
        classeAssociacio_panGeneral.add(classeAssociacio_btnEliminar);
        classeAssociacio_btnEliminar.setBounds(350, 65, 100, 25);

        informacio_panClasseAssociacio.add(classeAssociacio_panGeneral);
        classeAssociacio_panGeneral.setBounds(5, 5, 455, 150);

        informacio_tab.addTab("", informacio_panClasseAssociacio);

        control_pan.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        control_pan.setLayout(null);

        control_btnReset.setBackground(new java.awt.Color(0, 153, 0));
        control_btnReset.setFont(new java.awt.Font("Verdana", 0, 11));
        control_btnReset.setForeground(new java.awt.Color(255, 255, 255));
        control_btnReset.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                control_btnResetActionPerformed(evt);
            }
        });
        control_pan.add(control_btnReset);
        control_btnReset.setBounds(5, 5, 130, 40);

        control_btnEsborrar.setBackground(new java.awt.Color(0, 153, 0));
        control_btnEsborrar.setFont(new java.awt.Font("Verdana", 0, 11));
        control_btnEsborrar.setForeground(new java.awt.Color(255, 255, 255));
        control_btnEsborrar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                control_btnEsborrarActionPerformed(evt);
            }
        });
        control_pan.add(control_btnEsborrar);
        control_btnEsborrar.setBounds(5, 50, 130, 40);

        control_btnCancelar.setBackground(new java.awt.Color(0, 153, 0));
        control_btnCancelar.setFont(new java.awt.Font("Verdana", 0, 11));
        control_btnCancelar.setForeground(new java.awt.Color(255, 255, 255));
        control_btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                control_btnCancelarActionPerformed(evt);
            }
        });
        control_pan.add(control_btnCancelar);
        control_btnCancelar.setBounds(5, 95, 130, 40);

        control_btnDesfer.setBackground(new java.awt.Color(0, 153, 0));
        // Undo and redo start disabled; gestionarCanvis enables undo after the first recorded
        // change.
        control_btnDesfer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalveVik/imatges/botons/desfer.png")));
        control_btnDesfer.setEnabled(false);
        control_btnDesfer.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                control_btnDesferActionPerformed(evt);
            }
        });
        control_pan.add(control_btnDesfer);
        control_btnDesfer.setBounds(5, 140, 63, 40);

        control_btnRefer.setBackground(new java.awt.Color(0, 153, 0));
        control_btnRefer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalveVik/imatges/botons/refer.png")));
        control_btnRefer.setEnabled(false);
        control_btnRefer.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                control_btnReferActionPerformed(evt);
            }
        });
        control_pan.add(control_btnRefer);
        control_btnRefer.setBounds(70, 140, 65, 40);

        zoom_pan.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        zoom_pan.setLayout(null);

        zoom_btnMes.setBackground(new java.awt.Color(0, 153, 0));
        zoom_btnMes.setFont(new java.awt.Font("Verdana", 0, 10));
        zoom_btnMes.setForeground(new java.awt.Color(255, 255, 255));
        zoom_btnMes.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoom_btnMesActionPerformed(evt);
            }
        });
        zoom_pan.add(zoom_btnMes);
        zoom_btnMes.setBounds(10, 5, 80, 45);

        zoom_btnMenys.setBackground(new java.awt.Color(0, 153, 0));
        zoom_btnMenys.setFont(new java.awt.Font("Verdana", 0, 10));
        zoom_btnMenys.setForeground(new java.awt.Color(255, 255, 255));
        zoom_btnMenys.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoom_btnMenysActionPerformed(evt);
            }
        });
        zoom_pan.add(zoom_btnMenys);
        zoom_btnMenys.setBounds(90, 5, 80, 45);

        // The overview canvas sits under the two zoom buttons in a 160 by 120 area.
        petit.setBackground(new java.awt.Color(218, 238, 210));
        petit.setFont(new java.awt.Font("Verdana", 0, 3));
        zoom_pan.add(petit);
        petit.setBounds(10, 55, 160, 120);

        // Horizontally the creation column (80 wide) sits left of a stack made of the canvas panel
        // over a row of the tabs (467), control panel (140) and zoom panel (180); vertically the
        // canvas takes the spare height above that 185-high row.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(crear_scrllPan, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(6, 6, 6).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(informacio_tab, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 467, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(control_pan, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 140, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(zoom_pan, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(canvas_panBorder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 799, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(canvas_panBorder, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(informacio_tab, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 185, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(control_pan, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 185, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(zoom_pan, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 185, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(crear_scrllPan, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE));

        // The qualification tab stays disabled until posarInfoTabAssociacio or
        // posarInfoTabQualificacio shows a qualifiable association.
        informacio_tab.setEnabledAt(TAB_QUALIFICAR, false);
    }

    /**
     * Metode que inicialitza el canvas
     *
     * @return el canvas
     */
    private Canvas initCanvas() {
        // canvasG keeps the MyCanvas type while the returned value is stored in the canvas field
        // as a plain Canvas; both refer to the same object.
        canvasG = new MyCanvas();
        // AWT delivers pressed, then released, then clicked for one click, so canvas_MouseClicked
        // runs after canvas_MousePressed has already updated the selection for the same point.
        canvasG.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                canvas_MousePressed(e);
            }

            public void mouseClicked(MouseEvent e) {
                canvas_MouseClicked(e);
            }

            public void mouseReleased(MouseEvent e) {
                canvas_MouseReleased(e);
            }
        });

        // Dragging moves the selected class; plain movement only updates the cursor or the
        // class-placement preview.
        canvasG.addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent e) {
                canvas_MouseDragged(e);
            }

            public void mouseMoved(MouseEvent e) {
                canvas_MouseMoved(e);
            }
        });

        // Wheel events change the zoom one step at a time, as the zoom buttons do, and also pass
        // the pointer position to the overview.
        canvasG.addMouseWheelListener(new MouseWheelListener() {

            public void mouseWheelMoved(MouseWheelEvent e) {
                canvas_MouseWheelMoved(e);
            }
        });

        return canvasG;
    }

    /**
     * initAssociacions inicialitza l'informació necessaria per a les associacions.
     * Com per exemple crear el combobox de tipus i afegir els botons de crear
     * associacions.
     */
    private void initAssociacions() {
        // One entry per configured association type, wrapped so the combo shows the type name
        // while keeping its InfoAssociacio.
        Vector<CBInfoAssociacioObject> str = new Vector<CBInfoAssociacioObject>();
        ImageIcon aux;
        // Each type yields one button without direction and one more per direction that has its
        // own icon; a type with both direction icons therefore adds three buttons to the creation
        // column.
        for (InfoAssociacio elem : AppletClasses.configAss.getInfoAssociacio()) {
            //Navegació entre 1 i 2.
            afegirBotoCrear(elem.getId(), AssociacioDosClasses.N_RES, elem.getImgIcona(), elem.getNom());
            //Navegació de 1 cap a 2.
            aux = elem.getImgIconaDirec1();
            if (aux != null) {
                afegirBotoCrear(elem.getId(), AssociacioDosClasses.N_PRIMER, aux, elem.getNom());
            }
            //Navegació de 2 cap a 1.
            aux = elem.getImgIconaDirec2();
            if (aux != null) {
                afegirBotoCrear(elem.getId(), AssociacioDosClasses.N_SEGON, aux, elem.getNom());
            }
            // The combo entry is added for every type, whether or not it has direction icons.
            str.add(new CBInfoAssociacioObject(elem));
        }
        // The explicit selection below fires associacio_cmbTipusActionPerformed, which fits the
        // navigation and multiplicity controls to the first type; with no configured types nothing
        // is selected.
        DefaultComboBoxModel dcbm = new DefaultComboBoxModel(str);
        associacio_cmbTipus.setModel(dcbm);
        if (dcbm.getSize() > 0) {
            associacio_cmbTipus.setSelectedIndex(0);
        }
    }

    /**
     * Metode per resetejar el dibuix si es prem el boto reset.
     *
     * @param evt Informacio de l'event
     */
    private void control_btnResetActionPerformed(ActionEvent evt) {
        // Asks for confirmation; only YES clears the model. The cleared drawing is recorded by
        // gestionarCanvis like any other edit, so the reset can be undone.
        int val = JOptionPane.showConfirmDialog(null, Traduccio.getTrad(Traduccio.T_TEXT_CONFIRMACIO_RESET), Traduccio.getTrad(Traduccio.T_CONFIRMACIO), JOptionPane.YES_NO_OPTION);
        if (val == JOptionPane.YES_OPTION) {
            AppletClasses.conjElem.reset();
            setElementSeleccionat(-1);
            posarInfoTabClasse(null);
            gestionarCanvis();
            // The panel then shows the empty class tab and rebuilds both available-attribute
            // lists.
            informacio_tab.setSelectedIndex(TAB_CLASSE);
            emplenarAtributsDisponibles();
            repinta();
        }
    }

    /**
     * Metode per esborrar una classe o associacio. Aquest metode nomes actua si
     * es prem el boto i hi ha un element seleccionat.
     *
     * @param evt Informacio de l'event
     */
    private void control_btnEsborrarActionPerformed(ActionEvent evt) {
        // With an element selected it is removed at once and the change recorded; with nothing
        // selected the button instead arms DIBUIX_ESBORRAR, and canvas_MouseClicked then removes
        // the next element that is double-clicked.
        int acc = DIBUIX_RES;
        if (elementSelec != -1) {
            AppletClasses.conjElem.remove(elementSelec);
            setElementSeleccionat(-1);
            posarInfoTabClasse(null);
            posarInfoTabAssociacio(null);
            posarInfoTabClasseAssociacio(null);
        } else {
            acc = DIBUIX_ESBORRAR;
        }
        // History and repaint happen only when an element was actually removed.
        if (acc == DIBUIX_RES) {
            gestionarCanvis();
            repinta();
        }
        //establir l'accio
        setAccio(acc);
    }

    /**
     * Metode per cancelar l'accio actual.
     *
     * @param evt Informacio de l'event
     */
    private void control_btnCancelarActionPerformed(ActionEvent evt) {
        // Drops any armed action; setAccio also clears the class-placement preview and disables
        // this button.
        setAccio(DIBUIX_RES);
    }

    /**
     * Metode per a desfer col·locacions.
     *
     * @param evt Informacio de l'event
     */
    private void control_btnDesferActionPerformed(ActionEvent evt) {
        //si l'index queda fora del vector de canvis.
        if (index >= canvis.size()) {
            // Clamps index back into range first. Example: with three stored states an index of 5
            // becomes 2.
            index = canvis.size() - 1;
        }
        // Stepping back needs an earlier entry, so at index 0, the empty drawing, nothing is
        // restored. Example: canvis holds empty, A and B with index 2; one undo sets index 1 and
        // loads A.
        if (canvis.size() != 0 && index - 1 >= 0) {
            index--;
            // Restoring a state replaces every element, so the selection is cleared and all four
            // tabs are emptied; the codes they showed may no longer exist.
            AppletClasses.conjElem.setCadenaDibuix(canvis.get(index));
            setElementSeleccionat(-1);
            posarInfoTabClasse(null);
            posarInfoTabAssociacio(null);
            posarInfoTabQualificacio(null);
            posarInfoTabClasseAssociacio(null);
        }
        // Button states are managed only in edit mode: undo is disabled once the first entry is
        // reached, and redo is enabled after any undo press.
        if (edicio) {
            if (index == 0) {
                control_btnDesfer.setEnabled(false);
            }
            control_btnRefer.setEnabled(true);
        }
        repinta();
    }

    /**
     * Metode per refer col·locacions.
     *
     * @param evt Informacio de l'event
     */
    private void control_btnReferActionPerformed(ActionEvent evt) {
        // Moves forward only when a later entry exists. Example: canvis holds empty, A and B with
        // index 1; redo sets index 2, loads B, and disables redo because index + 1 equals the size
        // 3.
        if (canvis.size() != 0 && index + 1 < canvis.size()) {
            index++;
            AppletClasses.conjElem.setCadenaDibuix(canvis.get(index));
            setElementSeleccionat(-1);
            posarInfoTabClasse(null);
            posarInfoTabAssociacio(null);
            posarInfoTabQualificacio(null);
            posarInfoTabClasseAssociacio(null);
        }
        // Mirror of undo: redo is disabled at the last entry, and undo is enabled after any redo
        // press.
        if (edicio) {
            if (index + 1 == canvis.size()) {
                control_btnRefer.setEnabled(false);
            }
            control_btnDesfer.setEnabled(true);
        }
        repinta();
    }

    /**
     * Metode per crear una nova classe.
     *
     * @param evt Informacio de l'event
     */
    private void crear_btnClasseActionPerformed(ActionEvent evt) {
        // Arms class placement: the next canvas click creates a class there, and canvas_MouseMoved
        // feeds the preview meanwhile.
        setAccio(DIBUIX_CLASSE);
    }

    /**
     * Metode per crear una nova classe associacio.
     *
     * @param evt Informacio de l'event
     */
    private void crear_btnClasseAssociacioActionPerformed(ActionEvent evt) {
        // Arms the association-class flow; the next clicks must pick a class without associations
        // and an association of an association-class type, in either order.
        setAccio(DIBUIX_CLASSE_ASSOCIACIO);
    }

    /**
     * Metode per crear una nova associacio.
     *
     * @param evt informacio de l'event.
     * @param naveg navegacio.
     * @param tipus tipus
     */
    private void crear_btnAssociacioDosClasses(ActionEvent evt, String tipus, int naveg) {
        // Called by each ActionListenerImpl with the type id and navigation of its button; the two
        // fields are read when the second class is clicked in canvas_MouseClicked.
        setAccio(DIBUIX_ASSOCIACIO_2_CLASSES);
        this.tipusAssoc2Class = tipus;
        this.navegAssoc2Class = naveg;
    }

    /**
     * Metode que augmenta el zoom
     *
     * @param evt Informacio de l'event
     */
    private void zoom_btnMesActionPerformed(ActionEvent evt) {
        // Zooms in one step unless already at the maximum, then calls petitC.setVista and repaints
        // the overview.
        if (!canvasG.maxZoom()) {
            canvasG.mesZoom();
            petitC.setVista();
            petitC.repaint();
        }
    }

    /**
     * Metode que disminueix el zoom
     *
     * @param evt Informacio de l'event
     */
    private void zoom_btnMenysActionPerformed(ActionEvent evt) {
        // Same as zooming in, bounded by minZoom instead.
        if (!canvasG.minZoom()) {
            canvasG.menysZoom();
            petitC.setVista();
            petitC.repaint();
        }
    }

    /**
     * Event que salta quan es canvar el tab d'informacio.
     *
     * @param evt informacio de l'event.
     */
    private void informacio_tabStateChanged(ChangeEvent evt) {
        // Refills only the tab just selected: with a selected element of the matching kind it
        // shows that element, otherwise it clears the tab. The posarInfoTab methods select their
        // own tab, and selecting the tab already current fires no change event, so this does not
        // loop.
        if (evt.getSource() == informacio_tab) {
            int indexp = informacio_tab.getSelectedIndex();
            Classe c;
            AssociacioDosClasses adc;
            ClasseAssociacio ca;
            switch (indexp) {
                case TAB_CLASSE:
                    if (tipusElementSelec == TIPUS_CLASS) {
                        c = AppletClasses.conjElem.getClasse(elementSelec);
                        posarInfoTabClasse(c);
                    } else {
                        posarInfoTabClasse(null);
                    }
                    break;
                case TAB_ASSOCIACIO:
                    if (tipusElementSelec == TIPUS_ASSOC) {
                        adc = AppletClasses.conjElem.getAssociacio(elementSelec);
                        posarInfoTabAssociacio(adc);
                    } else {
                        posarInfoTabAssociacio(null);
                    }
                    break;
                // The qualification tab shows the selected association; posarInfoTabQualificacio
                // moves back to the association tab when the association is not qualifiable.
                case TAB_QUALIFICAR:
                    if (tipusElementSelec == TIPUS_ASSOC) {
                        adc = AppletClasses.conjElem.getAssociacio(elementSelec);
                        posarInfoTabQualificacio(adc);
                    } else {
                        posarInfoTabQualificacio(null);
                    }
                    break;
                case TAB_CLASSE_ASSOCIACIO:
                    if (tipusElementSelec == TIPUS_CLA_AS) {
                        ca = AppletClasses.conjElem.getClasseAssociacio(elementSelec);
                        posarInfoTabClasseAssociacio(ca);
                    } else {
                        posarInfoTabClasseAssociacio(null);
                    }
                    break;
            }
        }
    }

    /**
     * Event que salta si es vol modificar el nom d'una classe.
     *
     * @param evt informacio de l'event.
     */
    private void classe_btnNomModificarActionPerformed(ActionEvent evt) {
        // Works only with a class selected. The text is normalised by arreglarString, and a name
        // that ConjuntElements.conteCadenesProhibides rejects is ignored without a message,
        // keeping the old name.
        if (tipusElementSelec == TIPUS_CLASS) {
            Classe c = AppletClasses.conjElem.getClasse(elementSelec);
            if (c != null) {
                String nom = arreglarString(classe_txtNom.getText());
                if (!ConjuntElements.conteCadenesProhibides(nom)) {
                    c.setNom(nom);
                    gestionarCanvis();
                    posarInfoTabClasse(c);
                    repinta();
                }
            }
        }
    }

    /**
     * Event que salta si es vol eliminar una associacio.
     *
     * @param evt informacio de l'event.
     */
    private void classe_btnEliminarAssociacioActionPerformed(ActionEvent evt) {
        // Each combo item carries the code of one association of the selected class, filled by
        // getComboModelAssociacionsPerClasse; after the generic remove the class tab is rebuilt
        // from elementSelec so the removed item leaves the combo.
        Object obj = classe_cmbEliminarAssociacio.getSelectedItem();
        if (obj != null && obj instanceof CBStringIntObject) {
            CBStringIntObject cbsio = (CBStringIntObject) obj;
            AppletClasses.conjElem.remove(cbsio.getCodi());
            gestionarCanvis();
            posarInfoTabClasse(AppletClasses.conjElem.getClasse(elementSelec));
            repinta();
        }
    }

    /**
     * Event que salta si es vol crear un nou atribut.
     *
     * @param evt informacio de l'event.
     */
    private void classe_btnAtributsNouActionPerformed(ActionEvent evt) {
        // Creates a new Atribut from the normalised text and adds it to the selected class; the
        // text field is cleared only when the name was accepted, so a rejected name stays for
        // correction.
        if (tipusElementSelec == TIPUS_CLASS) {
            Classe c = AppletClasses.conjElem.getClasse(elementSelec);
            if (c != null) {
                String atr = arreglarString(classe_txtAtributsNou.getText());
                if (!ConjuntElements.conteCadenesProhibides(atr)) {
                    c.addAtribut(new Atribut(true, atr));
                    gestionarCanvis();
                    posarInfoTabClasse(c);
                    repinta();
                    classe_txtAtributsNou.setText("");
                }
            }
        }
    }

    /**
     * Event que salta si es vol marcar un atribut com a clau.
     *
     * @param evt informacio de l'event.
     */
    private void classe_btnAtributsFerIdActionPerformed(ActionEvent evt) {
        if (tipusElementSelec == TIPUS_CLASS) {
            Classe c = AppletClasses.conjElem.getClasse(elementSelec);
            if (c != null) {
                // The list model holds a copy of the class's attribute vector but the same Atribut
                // objects, since Vector.clone is shallow, so setId changes the class's attributes
                // directly.
                int[] lst = classe_lstAtributsClasse.getSelectedIndices();
                ListModelAtribut lm = (ListModelAtribut) classe_lstAtributsClasse.getModel();
                for (int i = 0; i < lst.length; i++) {
                    Atribut atr = (Atribut) (lm.getElementAt(lst[i]));
                    atr.setId(true);
                }
                // Nothing is recorded or redrawn when no attribute is selected.
                if (lst.length > 0) {
                    gestionarCanvis();
                    posarInfoTabClasse(c);
                    repinta();
                }
            }
        }
    }

    /**
     * Metode que salta si es vol desmarcar un atribut com a clau.
     *
     * @param evt informacio de l'event.
     */
    private void classe_btnAtributsDesferIdActionPerformed(ActionEvent evt) {
        // Same as marking an id, but clears the flag with setId(false).
        if (tipusElementSelec == TIPUS_CLASS) {
            Classe c = AppletClasses.conjElem.getClasse(elementSelec);
            if (c != null) {
                int[] lst = classe_lstAtributsClasse.getSelectedIndices();
                ListModelAtribut lm = (ListModelAtribut) classe_lstAtributsClasse.getModel();
                for (int i = 0; i < lst.length; i++) {
                    Atribut atr = (Atribut) (lm.getElementAt(lst[i]));
                    atr.setId(false);
                }
                if (lst.length > 0) {
                    gestionarCanvis();
                    posarInfoTabClasse(c);
                    repinta();
                }
            }
        }
    }

    /**
     * Metode que salta si es vol eliminar un atribut a una classe.
     *
     * @param evt informacio de l'event.
     */
    private void classe_btnAtributsTreureAtributActionPerformed(ActionEvent evt) {
        if (tipusElementSelec == TIPUS_CLASS) {
            Classe c = AppletClasses.conjElem.getClasse(elementSelec);
            if (c != null) {
                int[] lst = classe_lstAtributsClasse.getSelectedIndices();
                // Removes from the highest selected index down, as getSelectedIndices returns them
                // in increasing order. Example: with rows 1 and 3 selected, removing 3 then 1 hits
                // both; removing 1 first would shift the old row 3 to 2.
                for (int i = lst.length - 1; i >= 0; i--) {
                    c.removeAtribut(lst[i]);
                }
                if (lst.length > 0) {
                    gestionarCanvis();
                    posarInfoTabClasse(c);
                    repinta();
                }
            }
        }
    }

    /**
     * Metode que salta si es vol afegir un atribut a una classe.
     *
     * @param evt informacio de l'event.
     */
    private void classe_btnAtributsAfegirAtributActionPerformed(ActionEvent evt) {
        if (tipusElementSelec == TIPUS_CLASS) {
            Classe c;
            c = AppletClasses.conjElem.getClasse(elementSelec);
            if (c != null) {
                // Adds the selected available attributes, the same Atribut objects held in
                // AppletClasses.atributs, to the class; posarInfoTabClasse then rebuilds the
                // available lists from their getUsat flags.
                int[] lst = classe_lstAtributsDisponibles.getSelectedIndices();
                ListModelAtribut lm = (ListModelAtribut) classe_lstAtributsDisponibles.getModel();
                Atribut atr;
                for (int i = 0; i < lst.length; i++) {
                    atr = (Atribut) lm.getElementAt(lst[i]);
                    c.addAtribut(atr);
                }
                if (lst.length > 0) {
                    gestionarCanvis();
                    posarInfoTabClasse(c);
                    repinta();
                }
            }
        }
    }

    /**
     * Metode que salta si es clica la llista d'atributs d'una classe.
     *
     * @param evt informacio de l'event.
     */
    private void classe_lstAtributsClasseMouseClicked(MouseEvent evt) {
        // A double click removes the selected rows; the action method never reads its event, so
        // null is passed.
        if (edicio && evt.getClickCount() > 1) {
            classe_btnAtributsTreureAtributActionPerformed(null);
        }
    }

    /**
     * Metode que salta si es clica la llista d'atributs disponibles.
     *
     * @param evt informacio de l'event.
     */
    private void classe_lstAtributsDisponiblesMouseClicked(MouseEvent evt) {
        // A double click adds the selected available attributes, as the "<--" button does.
        if (edicio && evt.getClickCount() > 1) {
            classe_btnAtributsAfegirAtributActionPerformed(null);
        }
    }

    /**
     * Metode que salta si es vol modificar el tipus d'associacio.
     *
     * @param evt informacio de l'event.
     */
    private void associacio_cmbTipusActionPerformed(ActionEvent evt) {
        // Everything runs inside a catch-all, so any exception, such as a null selected type or a
        // default index outside the multiplicity model, ends the update at that point without a
        // message.
        try {
            InfoAssociacio ia = ((CBInfoAssociacioObject) associacio_cmbTipus.getSelectedItem()).getInfoAssociacio();
            //Accions comunes per a un tipus d'associacio de dos classes.
            //Navegació.
            boolean naveg1 = ia.getDirec1(), naveg2 = ia.getDirec2();
            // The navigation row is shown only when the type allows at least one direction. The
            // model always starts with the N_RES entry, then N_PRIMER if direction 1 is allowed
            // and N_SEGON if direction 2 is, labelled from row 0 of
            // AssociacioDosClasses.navegacio. Example: a type with only direction 1 offers two
            // entries.
            boolean mostrarNaveg = (naveg1 || naveg2);
            associacio_lblNavegacio.setVisible(mostrarNaveg);
            associacio_cmbNavegacio.setVisible(mostrarNaveg);
            Vector<CBStringIntObject> model = new Vector<CBStringIntObject>();
            model.addElement(new CBStringIntObject(AssociacioDosClasses.N_RES, AssociacioDosClasses.navegacio[0][AssociacioDosClasses.N_RES]));
            if (naveg1) {
                model.addElement(new CBStringIntObject(AssociacioDosClasses.N_PRIMER, AssociacioDosClasses.navegacio[0][AssociacioDosClasses.N_PRIMER]));
            }
            if (naveg2) {
                model.addElement(new CBStringIntObject(AssociacioDosClasses.N_SEGON, AssociacioDosClasses.navegacio[0][AssociacioDosClasses.N_SEGON]));
            }
            associacio_cmbNavegacio.setModel(new DefaultComboBoxModel(model));

            //capacitar la multiplicitat.
            boolean multi1 = ia.getMult1();
            // A multiplicity combo is enabled only when the type lets the user choose it, and
            // visible when it is choosable or the type has a fixed default other than -1. Example:
            // not choosable with default 2 shows a disabled combo set to index 2; not choosable
            // with default -1 hides it.
            associacio_cmbMultiplicitat1.setEnabled(multi1);
            boolean visibleM1 = (ia.getDefecteMulti1() != -1 || multi1);
            associacio_lblMultiplicitat1.setVisible(visibleM1);
            associacio_cmbMultiplicitat1.setVisible(visibleM1);
            // The type's default is forced unless an association is selected and this multiplicity
            // is free, in which case the current choice stays; when called from
            // posarInfoTabAssociacio the stored values are set right after.
            if (tipusElementSelec != TIPUS_ASSOC || !multi1) {
                associacio_cmbMultiplicitat1.setSelectedIndex(ia.getDefecteMulti1());
            }


            // The second end follows the same rules as the first.
            boolean multi2 = ia.getMult2();
            associacio_cmbMultiplicitat2.setEnabled(multi2);
            boolean visibleM2 = (ia.getDefecteMulti2() != -1 || multi2);
            associacio_lblMultiplicitat2.setVisible(visibleM2);
            associacio_cmbMultiplicitat2.setVisible(visibleM2);
            if (tipusElementSelec != TIPUS_ASSOC || !multi2) {
                associacio_cmbMultiplicitat2.setSelectedIndex(ia.getDefecteMulti2());
            }

            // For a selected association the navigation model was just rebuilt, so its stored
            // navigation code is selected again when the new list still contains it.
            if (tipusElementSelec == TIPUS_ASSOC) {
                AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(elementSelec);
                if (adc != null) {
                    // Index 0, code 0, is chosen first and stays selected when the stored
                    // navigation code is not in the new list.
                    associacio_cmbNavegacio.setSelectedIndex(0);
                    seleccionarItemComboCBS(associacio_cmbNavegacio, adc.getNavegacio());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * metode que salta si es vol girar les dades de una associacio.
     *
     * @param evt informacio de l'event.
     */
    private void associacio_btnGirarDadesActionPerformed(ActionEvent evt) {
        // Calls girarDades on the selected association and records the change; the tab is
        // refreshed afterwards even when the lookup gave null, which then clears it.
        if (tipusElementSelec == TIPUS_ASSOC) {
            AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(elementSelec);
            if (adc != null) {
                adc.girarDades();
                gestionarCanvis();
                repinta();
            }
            posarInfoTabAssociacio(adc);
        }
    }

    /**
     * Metode que salta si es vol crear una associacio.
     *
     * @param evt informacio de l'event.
     */
    private void associacio_btnNouActionPerformed(ActionEvent evt) {
        // Creates an association from the tab's fields instead of canvas clicks. The class combos
        // list only classes without an association class, and each item carries the class code.
        AssociacioDosClasses adc;
        CBStringIntObject c1 = (CBStringIntObject) associacio_cmbClasse1.getSelectedItem();
        CBStringIntObject c2 = (CBStringIntObject) associacio_cmbClasse2.getSelectedItem();
        if (c1 != null && c2 != null) {
            InfoAssociacio ia = ((CBInfoAssociacioObject) associacio_cmbTipus.getSelectedItem()).getInfoAssociacio();
            int naveg = ((CBStringIntObject) (associacio_cmbNavegacio.getSelectedItem())).getCodi();
            String tipus = ia.getId();
            // crearAssociacio returns null when the type is unknown or no free connection points
            // are found, and then nothing else happens.
            adc = crearAssociacio(c1.getCodi(), c2.getCodi(), tipus, naveg);
            if (adc != null) {
                String nom = arreglarString(associacio_txtNom.getText());
                // A rejected name is replaced by the type name, a space and the new code; for a
                // type named X and code 7 the name becomes "X 7".
                if (ConjuntElements.conteCadenesProhibides(nom)) {
                    nom = ia.getNom() + " " + adc.getCodi();
                }
                adc.setNom(nom);
                // Multiplicities from the combos are applied only when the type lets the user
                // choose them; otherwise they are left untouched.
                if (ia.getMult1()) {
                    adc.setMultiplicitat1(associacio_cmbMultiplicitat1.getSelectedIndex());
                }
                if (ia.getMult2()) {
                    adc.setMultiplicitat2(associacio_cmbMultiplicitat2.getSelectedIndex());
                }


                // The association is added to the model, then selected, then recorded, so the
                // history snapshot includes it and the tab shows it as the selection.
                AppletClasses.conjElem.add(adc);
                setElementSeleccionat(adc);
                gestionarCanvis();
                posarInfoTabAssociacio(adc);
                repinta();
            }
        }
    }

    /**
     * Metode que salta si es vol modificar una associacio.
     *
     * @param evt informacio de l'event.
     */
    private void associacio_btnModificarActionPerformed(ActionEvent evt) {
        // Applies the whole tab to the selected association. The type is replaced only when its id
        // differs and the name only when accepted; both multiplicities are always copied from
        // their combos, which the type handler sets to the defaults when they are not choosable.
        if (tipusElementSelec == TIPUS_ASSOC) {
            AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(elementSelec);
            if (adc != null) {
                InfoAssociacio ia = ((CBInfoAssociacioObject) associacio_cmbTipus.getSelectedItem()).getInfoAssociacio();
                if (!ia.getId().equals(adc.getTipus())) {
                    adc.setTipus(ia);
                }
                int naveg = ((CBStringIntObject) (associacio_cmbNavegacio.getSelectedItem())).getCodi();
                adc.setNavegacio(naveg);
                String nom = arreglarString(associacio_txtNom.getText());
                if (!ConjuntElements.conteCadenesProhibides(nom)) {
                    adc.setNom(nom);
                }
                adc.setMultiplicitat1(associacio_cmbMultiplicitat1.getSelectedIndex());
                adc.setMultiplicitat2(associacio_cmbMultiplicitat2.getSelectedIndex());
                CBStringIntObject cbs1 = (CBStringIntObject) associacio_cmbClasse1.getSelectedItem();
                CBStringIntObject cbs2 = (CBStringIntObject) associacio_cmbClasse2.getSelectedItem();
                // Class ends change only through modificarConnexionsAssociacio, which keeps the
                // old ends when the new classes have no free connection points.
                if (cbs1 != null && cbs2 != null) {
                    modificarConnexionsAssociacio(adc, cbs1.getCodi(), cbs2.getCodi());
                }
                gestionarCanvis();
                posarInfoTabAssociacio(adc);
                repinta();
            }
        }
    }

    /**
     * Metode que salta si es vol eliminar una associacio.
     *
     * @param evt informacio de l'event.
     */
    private void associacio_btnEliminarActionPerformed(ActionEvent evt) {
        // The code is kept, the selection cleared, and only then the association removed through
        // removeAssociacio, so elementSelec never names the removed association.
        if (tipusElementSelec == TIPUS_ASSOC) {
            int elem = elementSelec;
            setElementSeleccionat(-1);
            AppletClasses.conjElem.removeAssociacio(elem);
            gestionarCanvis();
            posarInfoTabAssociacio(null);
            repinta();
        }
    }

    /**
     * Metode que salta si es vol qualificar una associacio.
     *
     * @param evt informacio de l'event.
     */
    private void associacio_btnQualificarActionPerformed(ActionEvent evt) {
        // Opens the qualification tab only for a selected qualifiable association; in every other
        // case posarInfoTabQualificacio(null) disables the tab and its button.
        if (tipusElementSelec == TIPUS_ASSOC) {
            AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(elementSelec);
            if (adc != null && adc.isQualificable()) {
                posarInfoTabQualificacio(adc);
                return;
            }
        }
        posarInfoTabQualificacio(null);
    }

    /**
     * Metode que salta si es vol eliminar un atribut en la qualificacio.
     *
     * @param evt informacio de l'event.
     */
    private void qualificar_btnAtributsTreureActionPerformed(ActionEvent evt) {
        // Removes the selected qualifying attributes from the association, from the highest index
        // down so the remaining indices stay valid.
        if (tipusElementSelec == TIPUS_ASSOC) {
            AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(elementSelec);
            if (adc != null && adc.isQualificable()) {
                int[] lst = qualificar_lstAtributsAssociacio.getSelectedIndices();
                for (int i = lst.length - 1; i >= 0; i--) {
                    adc.removeAtribut(lst[i]);
                }
                if (lst.length > 0) {
                    gestionarCanvis();
                    posarInfoTabQualificacio(adc);
                    repinta();
                }
                return;
            }
        }
    }

    /**
     * Metode que salta si es vol afegir un atribut en la qualificacio.
     *
     * @param evt informacio de l'event.
     */
    private void qualificar_btnAtributsAfegirActionPerformed(ActionEvent evt) {
        if (tipusElementSelec == TIPUS_ASSOC) {
            AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(elementSelec);
            if (adc != null && adc.isQualificable()) {
                int[] lst = qualificar_lstAtributsDisponibles.getSelectedIndices();
                // Indices come from the qualification list but elements are read from the class
                // tab's available model; this works because emplenarAtributsDisponibles installs
                // one shared model in both lists.
                ListModelAtribut lm = (ListModelAtribut) classe_lstAtributsDisponibles.getModel();
                Atribut atr;
                for (int i = 0; i < lst.length; i++) {
                    atr = (Atribut) lm.getElementAt(lst[i]);
                    adc.addAtribut(atr);
                }
                if (lst.length > 0) {
                    gestionarCanvis();
                    posarInfoTabQualificacio(adc);
                    repinta();
                }
                return;
            }
        }
    }

    /**
     * Metode que salta si es fa click a la llista d'atributs d'una associacio.
     *
     * @param evt informacio de l'event.
     */
    private void qualificar_lstAtributsAssociacioMouseClicked(MouseEvent evt) {
        // A double click removes the selected qualifying attributes, only in edit mode.
        if (edicio && evt.getClickCount() > 1) {
            qualificar_btnAtributsTreureActionPerformed(null);
        }
    }

    /**
     * Metode que salta si es fa click a la llista d'atributs disponibles en una
     * qualificacio.
     *
     * @param evt informacio de l'event.
     */
    private void qualificar_lstAtributsDisponiblesMouseClicked(MouseEvent evt) {
        if (edicio && evt.getClickCount() > 1) {
            qualificar_btnAtributsAfegirActionPerformed(null);
        }
    }

    /**
     * Metode que salta si es vol crear una nova classe associacio.
     *
     * @param evt informacio de l'event.
     */
    private void classeAssociacio_btnNouActionPerformed(ActionEvent evt) {
        // Creates an association class from the tab's combos: the association item carries an
        // association code, the class item a class code. crearClasseAssociacio checks both and
        // returns null when they cannot be joined.
        ClasseAssociacio ca;
        CBStringIntObject ass = (CBStringIntObject) classeAssociacio_cmbAssociacio.getSelectedItem();
        CBStringIntObject cla = (CBStringIntObject) classeAssociacio_cmbClasse.getSelectedItem();
        if (ass != null && cla != null) {
            ca = crearClasseAssociacio(ass.getCodi(), cla.getCodi());
            if (ca != null) {
                //se li assigna un nom.
                String nom = arreglarString(classeAssociacio_txtNom.getText());
                // A rejected name becomes the translated label for association class, a space and
                // the new code.
                if (ConjuntElements.conteCadenesProhibides(nom)) {
                    nom = Traduccio.getTrad(Traduccio.T_CLASSE_ASSOCIACIO) + " " + ca.getCodi();
                }
                ca.setNom(nom);

                // Added, selected, recorded and shown in that order, as for new associations.
                AppletClasses.conjElem.add(ca);
                setElementSeleccionat(ca);
                gestionarCanvis();
                posarInfoTabClasseAssociacio(ca);
                repinta();
            }
        }
    }

    /**
     * Metode que salta si es pulsa el boto de modificar una classeAssociacio.
     *
     * @param evt informacio de l'event.
     */
    private void classeAssociacio_btnModificarActionPerformed(ActionEvent evt) {
        // Needs a selected association class and an item in both combos; the name changes only
        // when accepted, and the links go through modificarConnexioClasseAssociacio, which takes
        // the class code before the association code.
        if (tipusElementSelec == TIPUS_CLA_AS) {
            CBStringIntObject ass = (CBStringIntObject) classeAssociacio_cmbAssociacio.getSelectedItem();
            CBStringIntObject cla = (CBStringIntObject) classeAssociacio_cmbClasse.getSelectedItem();
            ClasseAssociacio ca = AppletClasses.conjElem.getClasseAssociacio(elementSelec);
            if (ca != null && ass != null && cla != null) {
                String nom = arreglarString(classeAssociacio_txtNom.getText());
                if (!ConjuntElements.conteCadenesProhibides(nom)) {
                    ca.setNom(nom);
                }
                modificarConnexioClasseAssociacio(ca, cla.getCodi(), ass.getCodi());
                gestionarCanvis();
                posarInfoTabClasseAssociacio(ca);
                repinta();
            }
        }
    }

    /**
     * Metode que salta si es vol eliminar un element de tipus classe associacio.
     *
     * @param evt informacio de l'event.
     */
    private void classeAssociacio_btnEliminarActionPerformed(ActionEvent evt) {
        // Clears the selection before removeClasseAssociacio, as the association delete does.
        if (tipusElementSelec == TIPUS_CLA_AS) {
            int elem = elementSelec;
            setElementSeleccionat(-1);
            AppletClasses.conjElem.removeClasseAssociacio(elem);
            gestionarCanvis();
            posarInfoTabClasseAssociacio(null);
            repinta();
        }
    }

    /**
     * Metode que salta si es vol realitzar una accio amb el ratoli polsat.
     *
     * @param e informacio del event.
     */
    private void canvas_MousePressed(MouseEvent e) {
        Point pPuls = e.getPoint();
        // Converts the pixel point to drawing coordinates; the following lines read pPuls as a
        // drawing-space point.
        canvasG.passarCoordenadesDibuix(pPuls);
        Classe c;
        // Every press changes the selection to the element under the point, or clears it when
        // getCodiPunt returns -1.
        setElementSeleccionat(AppletClasses.conjElem.getCodiPunt(pPuls));
        if (tipusElementSelec == TIPUS_CLASS) {
            c = AppletClasses.conjElem.getClasse(elementSelec);
            if (c != null) {
                // A copy of the base point, so later moves of the class do not alter punt;
                // desplasament is the grip offset used while dragging.
                punt = new Point(c.getPuntBase());
                desplasament = new Point(pPuls.x - punt.x, pPuls.y - punt.y);
            } else {
                punt = pPuls;
            }
        } else {
            punt = pPuls;
        }
        // A press inside an association's qualification box opens the qualification tab directly;
        // any other press refreshes all tabs through actualitza.
        if (tipusElementSelec == TIPUS_ASSOC) {
            AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(elementSelec);
            if (adc != null && adc.estaDintreQualificacio(pPuls)) {
                posarInfoTabQualificacio(adc);
            } else {
                actualitza();
            }
        } else {
            actualitza();
        }
    }

    /**
     * Metode que es cridat quan l'usuari deixa de polsar el mouse.
     *
     * @param e informacio del event.
     */
    private void canvas_MouseReleased(MouseEvent e) {
        // Acts only in edit mode and only for a class selected by the matching press, so
        // desplasament belongs to this drag.
        if (edicio) {
            if (tipusElementSelec == TIPUS_CLASS) {
                Classe c = AppletClasses.conjElem.getClasse(elementSelec);
                if (c != null) {
                    Point pAct = e.getPoint();
                    // Turns the release point into the class's clamped top-left corner, the same
                    // computation the drag used.
                    passarCoordenadesDibuixClasse(pAct, c);
                    // Nothing happens when the class ends where it started, so a simple click
                    // records no history.
                    if (pAct.x != punt.x || pAct.y != punt.y) {
                        c.setCoordenades(pAct.x, pAct.y);
                        // If the class now overlaps another element it is moved back to punt and
                        // nothing is recorded; otherwise every linked association and association
                        // class recomputes its connection points for the new position and the move
                        // is recorded. Example: a class pressed at base (100, 80) and dropped onto
                        // a neighbour returns to (100, 80).
                        if (!AppletClasses.conjElem.intersecta(c)) {
                            AssociacioDosClasses adc;
                            ClasseAssociacio ca;
                            Element el;
                            // Codes without an element yield null, which fails both instanceof
                            // tests and is skipped.
                            for (Integer codi : c.getAssociacions()) {
                                el = AppletClasses.conjElem.get(codi);
                                if (el instanceof AssociacioDosClasses) {
                                    adc = (AssociacioDosClasses) el;
                                    // Called with the association's own classes, so only the
                                    // connection points change.
                                    modificarConnexionsAssociacio(adc, adc.getCodiClasse1(), adc.getCodiClasse2());
                                } else {
                                    if (el instanceof ClasseAssociacio) {
                                        ca = (ClasseAssociacio) el;
                                        modificarConnexioClasseAssociacio(ca, ca.getCodiClasse(), ca.getCodiAssociacio());
                                    }
                                }
                            }
                            gestionarCanvis();
                        } else {
                            c.setCoordenades(punt.x, punt.y);
                        }
                        repinta();
                    }
                }
            }
        }
    }

    /**
     * Metode que salta si es vol fer click al canvas.
     *
     * @param e informacio del event.
     */
    private void canvas_MouseClicked(MouseEvent e) {
        // Runs the action armed in accio for this click and computes the next action in acc; canvi
        // marks that the model changed and must be recorded.
        Point pPuls = e.getPoint();
        canvasG.passarCoordenadesDibuix(pPuls);
        int amplada, altura, dx, dy, ampladaCanvas, alturaCanvas;
        boolean canvi = false; //canvi fet
        int acc = DIBUIX_RES; //accio a realitzar
        switch (accio) {
            case DIBUIX_CLASSE:
                //si es crear una nova classe.
                amplada = Classe.getAmpladaDefecte();
                altura = Classe.getAlturaDefecte();
                // The class is centred on the click and clamped to the full drawing. Example: for
                // a 100 by 60 default size on an 800-wide drawing, a click at (30, 20) gives (0,
                // 0) after clamping, and a click at x 780 gives dx 730, cut to 700.
                dx = pPuls.x - (amplada / 2);
                dy = pPuls.y - (altura / 2);
                //calcular les coordenades.
                if (dx < 0) {
                    dx = 0;
                }
                if (dy < 0) {
                    dy = 0;
                }
                ampladaCanvas = petitC.getAmpladaCanvasGran();
                alturaCanvas = petitC.getAlturaCanvasGran();
                if (dx + amplada > ampladaCanvas) {
                    dx = ampladaCanvas - amplada;
                }
                if (dy + altura > alturaCanvas) {
                    dy = alturaCanvas - altura;
                }
                //si no es intersecta a cap element.
                if (!AppletClasses.conjElem.intersecta(dx, dy, amplada, altura)) {
                    // New classes are named with the translated word for class, a space and their
                    // code, then selected and shown.
                    Classe c = new Classe();
                    c.setCoordenades(dx, dy);
                    //asignar un nom
                    c.setNom(Traduccio.getTrad(Traduccio.T_CLASSE) + " " + c.getCodi());
                    AppletClasses.conjElem.add(c);
                    setElementSeleccionat(c);
                    posarInfoTabClasse(c);
                    punt = new Point(c.getPuntBase());
                    canvi = true;
                }
                // Placement ends after one click whether or not a class fitted; the button must be
                // pressed again for another.
                acc = DIBUIX_RES;
                break;
            case DIBUIX_ESBORRAR:
                //si es vol esborrar un element.
                if (e.getClickCount() > 1 && tipusElementSelec != TIPUS_NO_VALID) {
                    // Removal needs a double click on an element; a single click, including the
                    // first click of a double click, keeps the erase action armed.
                    AppletClasses.conjElem.remove(elementSelec);
                    setElementSeleccionat(-1);
                    posarInfoTabClasse(null);
                    posarInfoTabAssociacio(null);
                    posarInfoTabClasseAssociacio(null);
                    canvi = true;
                } else {
                    acc = DIBUIX_ESBORRAR;
                }
                break;
            case DIBUIX_ASSOCIACIO_2_CLASSES:
                //si hi ha una classe
                if (tipusElementSelec == TIPUS_CLASS) {
                    // A class already tied to an association class cannot start an association;
                    // clicking anything else keeps waiting for the first class.
                    Classe c = AppletClasses.conjElem.getClasse(elementSelec);
                    if (c != null && !c.teClasseAssociacio()) {
                        acc = DIBUIX_ASSOCIACIO_2_CLASSES_PART2;
                        primSelec = elementSelec;
                    } else {
                        acc = DIBUIX_ASSOCIACIO_2_CLASSES;
                    }
                } else {
                    acc = DIBUIX_ASSOCIACIO_2_CLASSES;
                }
                break;
            case DIBUIX_ASSOCIACIO_2_CLASSES_PART2:
                //si hi ha dos classes seleccionades.
                if (tipusElementSelec == TIPUS_CLASS) {
                    Classe c = AppletClasses.conjElem.getClasse(elementSelec);
                    if (c != null && !c.teClasseAssociacio()) {
                        // Creates the association with the type and navigation remembered from the
                        // button. Picking the same class twice is allowed: crearAssociacio then
                        // looks for two points on that one class. The flow ends whether creation
                        // succeeds or not.
                        AssociacioDosClasses adc = crearAssociacio(primSelec, elementSelec, tipusAssoc2Class, navegAssoc2Class);
                        if (adc != null) {
                            adc.setNom(adc.getNomTipus() + " " + adc.getCodi());
                            AppletClasses.conjElem.add(adc);
                            setElementSeleccionat(adc);
                            posarInfoTabAssociacio(adc);
                            canvi = true;
                        }
                        acc = DIBUIX_RES;
                    } else {
                        // An invalid second pick keeps the first class and waits for another.
                        acc = DIBUIX_ASSOCIACIO_2_CLASSES_PART2;
                    }
                } else {
                    acc = DIBUIX_ASSOCIACIO_2_CLASSES_PART2;
                }
                break;
            case DIBUIX_CLASSE_ASSOCIACIO:
                // The flow may start from either end: a class without associations then waits for
                // an association, and an association of an association-class type with none
                // attached then waits for a class. Any other pick keeps waiting for a valid first
                // element.
                primSelec = elementSelec;
                Element el = AppletClasses.conjElem.get(elementSelec);
                if (el != null && tipusElementSelec == TIPUS_CLASS) {
                    // The cast holds because setElementSeleccionat sets TIPUS_CLASS only for
                    // Classe instances.
                    Classe c = (Classe) el;
                    if (!c.teAssociacions()) {
                        acc = DIBUIX_CLASSE_ASSOCIACIO_PART2_ASSOCIACIO;
                    } else {
                        acc = DIBUIX_CLASSE_ASSOCIACIO;
                    }
                } else {
                    if (el != null && tipusElementSelec == TIPUS_ASSOC) {
                        AssociacioDosClasses adc = (AssociacioDosClasses) el;
                        if (!adc.isClasseAssociacio() || adc.getClasseAssociacio() != -1) {
                            acc = DIBUIX_CLASSE_ASSOCIACIO;
                        } else {
                            acc = DIBUIX_CLASSE_ASSOCIACIO_PART2_CLASSE;
                        }
                    } else {
                        acc = DIBUIX_CLASSE_ASSOCIACIO;
                    }
                }
                break;
            case DIBUIX_CLASSE_ASSOCIACIO_PART2_CLASSE:
                if (tipusElementSelec == TIPUS_CLASS) {
                    Classe c = AppletClasses.conjElem.getClasse(elementSelec);
                    if (c != null && !c.teAssociacions()) {
                        // Here primSelec holds the association. If creation fails acc keeps its
                        // initial DIBUIX_RES, so the flow ends in both cases.
                        if (crearClasseAssociacioDesdeCanvas(primSelec, elementSelec)) {
                            acc = DIBUIX_RES;
                            canvi = true;
                        }
                    } else {
                        acc = DIBUIX_CLASSE_ASSOCIACIO_PART2_CLASSE;
                    }
                } else {
                    acc = DIBUIX_CLASSE_ASSOCIACIO_PART2_CLASSE;
                }
                break;
            case DIBUIX_CLASSE_ASSOCIACIO_PART2_ASSOCIACIO:
                if (tipusElementSelec == TIPUS_ASSOC) {
                    AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(elementSelec);
                    if (adc != null && adc.isClasseAssociacio() && adc.getClasseAssociacio() == -1) {
                        // Here primSelec holds the class, so the arguments are swapped to keep the
                        // association first.
                        if (crearClasseAssociacioDesdeCanvas(elementSelec, primSelec)) {
                            acc = DIBUIX_RES;
                            canvi = true;
                        }
                    } else {
                        acc = DIBUIX_CLASSE_ASSOCIACIO_PART2_ASSOCIACIO;
                    }
                } else {
                    acc = DIBUIX_CLASSE_ASSOCIACIO_PART2_ASSOCIACIO;
                }
                break;
        }
        // While waiting for the second pick the first element is selected again so it stays
        // highlighted; any other armed action, a first step still waiting or erase, clears the
        // selection; when the action ends the selection is kept, for example on the newly created
        // element.
        if (acc == DIBUIX_ASSOCIACIO_2_CLASSES_PART2 || acc == DIBUIX_CLASSE_ASSOCIACIO_PART2_CLASSE || acc == DIBUIX_CLASSE_ASSOCIACIO_PART2_ASSOCIACIO) {
            setElementSeleccionat(primSelec);
            actualitza();
        } else {
            if (acc != DIBUIX_RES) {
                setElementSeleccionat(-1);
                actualitza();
            }
        }
        //gestionar els canvis.
        if (canvi) {
            gestionarCanvis();
        }
        //repintar el dibuix
        repinta();
        //establir l'accio
        setAccio(acc);
    }

    /**
     * Metode que es crida si l'usuari mou el ratoli arrastrant algún element.
     *
     * @param e informacio del event.
     */
    private void canvas_MouseDragged(MouseEvent e) {
        // Moves the class live while dragging, with no overlap check and no history entry;
        // canvas_MouseReleased validates the final place and records it.
        if (edicio && tipusElementSelec == TIPUS_CLASS) {
            Classe c = AppletClasses.conjElem.getClasse(elementSelec);
            if (c != null) {
                Point puntActual = e.getPoint();
                passarCoordenadesDibuixClasse(puntActual, c);
                c.setCoordenades(puntActual.x, puntActual.y);
                repinta();
            }
        }
    }

    /**
     * Metode que salta si es mou el ratoli
     *
     * @param e informacio del event.
     */
    private void canvas_MouseMoved(MouseEvent e) {
        // In class-placement mode the pointer feeds the canvas preview; otherwise the cursor
        // becomes a hand over any element getCodiPunt finds.
        Point puntActual = e.getPoint();
        int codi;
        if (accio == DIBUIX_CLASSE) {
            this.canvasG.passarCoordenadesDibuix(puntActual);
            this.canvasG.setClassPoint(puntActual);
            this.canvasG.repaint();
            this.canvasG.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            this.canvasG.passarCoordenadesDibuix(puntActual);
            codi = AppletClasses.conjElem.getCodiPunt(puntActual);
            if (codi != -1) {
                this.canvasG.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            } else {
                this.canvasG.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Metode que es crida si la roda del ratoli es mou. D'aquesta manera es
     * realitzara el zoom corresponent.
     *
     * @param e informacio del event.
     */
    private void canvas_MouseWheelMoved(MouseWheelEvent e) {
        // A positive rotation zooms in and any other value zooms out, each bounded by the canvas
        // limits.
        int m = e.getWheelRotation();
        Point p = e.getPoint();
        float zoomVell = canvasG.getZoom();
        boolean canvi = false;
        if (m > 0) {
            if (!canvasG.maxZoom()) {
                canvasG.mesZoom();
                canvi = true;
            }
        } else {
            if (!canvasG.minZoom()) {
                canvasG.menysZoom();
                canvi = true;
            }
        }
        if (canvi) {
            // The overview receives the pointer in canvas pixels, not converted, and the zoom from
            // before the change; nothing is updated when the limit was already reached.
            petitC.setVista(p.x, p.y, zoomVell);
            repinta();
        }
    }

    /**
     * Metode que crea una nova associacio.
     *
     * @param classe1 codi de la primera classe
     * @param classe2 codi de la segona classe
     * @param tipus tipus d'associacio
     * @param navegacio navegacio de l'associacio
     * @return la nova associacio o null si no s'ha pogut crear.
     */
    private AssociacioDosClasses crearAssociacio(int classe1, int classe2, String tipus, int navegacio) {
        // Builds an association without adding it to the model; the caller adds it. Returns null
        // for an unknown type id, a missing class, a class tied to an association class, or when
        // no connection point is found.
        AssociacioDosClasses adc = null;
        InfoAssociacio ia = AppletClasses.configAss.getInfoAssociacio(tipus);
        if (ia != null) {
            //mirar si es pot connectar les dos classes.
            Classe c1, c2;
            int connexio1 = -1;
            // IntAux carries the second connection point out of buscarConnexio, whose return value
            // is the first.
            IntAux i = new IntAux();
            // The same code twice asks one class for two connection points, giving a reflexive
            // association.
            if (classe1 == classe2) {
                c1 = AppletClasses.conjElem.getClasse(classe1);
                if (c1 != null && !c1.teClasseAssociacio()) {
                    connexio1 = c1.buscarConnexio(i);
                }
            } else {
                c1 = AppletClasses.conjElem.getClasse(classe1);
                c2 = AppletClasses.conjElem.getClasse(classe2);
                if (c1 != null && c2 != null && !c1.teClasseAssociacio() && !c2.teClasseAssociacio()) {
                    connexio1 = c1.buscarConnexio(c2, i);
                }
            }
            // Only the first point is tested here; i.val is used as returned.
            if (connexio1 != -1) {
                adc = new AssociacioDosClasses(ia);
                adc.setNavegacio(navegacio);
                adc.setClasse1(classe1, connexio1);
                adc.setClasse2(classe2, i.val);
            }
        }
        return adc;
    }

    /**
     * Metode que modifica les connexions d'una associacio.
     *
     * @param adc Associacio
     * @param codi1 01 Classe
     * @param codi2 02 Classe
     */
    private void modificarConnexionsAssociacio(AssociacioDosClasses adc, int codi1, int codi2) {
        // Re-links an association to the given classes, used by the association tab and after a
        // class move. Both classes must exist and have no association class, otherwise nothing
        // changes.
        if (adc != null) {
            Classe c1, c2;
            c1 = AppletClasses.conjElem.getClasse(codi1);
            c2 = AppletClasses.conjElem.getClasse(codi2);
            if (c1 != null && !c1.teClasseAssociacio() && c2 != null && !c2.teClasseAssociacio()) {
                int connec1, connec2, con, codiAnt1, codiAnt2;
                codiAnt1 = adc.getCodiClasse1();
                codiAnt2 = adc.getCodiClasse2();
                connec1 = adc.getConnexio1();
                connec2 = adc.getConnexio2();
                // The current connection points are released before the search, so points held by
                // this association itself are candidates again.
                adc.eliminarConnexions();
                IntAux i = new IntAux();
                if (codi1 != codi2) {
                    con = c1.buscarConnexio(c2, i);
                } else {
                    con = c1.buscarConnexio(i);
                }
                // Unlike crearAssociacio, both points must be found; otherwise the old classes and
                // points are restored, so both ends are always set again.
                if (con != -1 && i.val != -1) {
                    adc.setClasse1(codi1, con);
                    adc.setClasse2(codi2, i.val);
                } else {
                    //per defecte no canvia res
                    adc.setClasse1(codiAnt1, connec1);
                    adc.setClasse2(codiAnt2, connec2);
                }
            }
        }
    }

    /**
     * Metode que crea una classe associacio a partir de clicar en l'interfici
     * grafica.
     *
     * @param codiAssociacio codi associacio
     * @param codiClasse codi Classe
     * @return true si s'ha creat la classe, false altrament.
     */
    private boolean crearClasseAssociacioDesdeCanvas(int codiAssociacio, int codiClasse) {
        // Adds, names and selects the new association class; the tab is refreshed in both cases,
        // so a failed attempt clears it.
        ClasseAssociacio ca = crearClasseAssociacio(codiAssociacio, codiClasse);
        if (ca != null) {
            ca.setNom(Traduccio.getTrad(Traduccio.T_CLASSE_ASSOCIACIO) + " " + ca.getCodi());
            AppletClasses.conjElem.add(ca);
            setElementSeleccionat(ca);
        }
        posarInfoTabClasseAssociacio(ca);
        if (ca != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Metode que crea una classe associacio.
     *
     * @param codiAssociacio codi associacio
     * @param codiClasse codi classe
     * @return nova classe o nul si no s'ha pogut crear.
     */
    private ClasseAssociacio crearClasseAssociacio(int codiAssociacio, int codiClasse) {
        // Accepts only an existing association of an association-class type with no association
        // class yet, and a class that is neither of its ends. The class must have no associations
        // and a connection point towards the association's base point; the result is not added to
        // the model.
        AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(codiAssociacio);
        if (adc != null && !((!adc.isClasseAssociacio() || adc.getClasseAssociacio() != -1) || adc.getCodiClasse1() == codiClasse || adc.getCodiClasse2() == codiClasse)) {
            Classe c = AppletClasses.conjElem.getClasse(codiClasse);
            int i;
            if (c != null && !c.teAssociacions()) {
                i = c.buscarConnexio(adc.getPuntBase());
                if (i != -1) {
                    ClasseAssociacio ca = new ClasseAssociacio();
                    ca.setClasse(codiClasse, i);
                    ca.setCodiAssociacio(codiAssociacio);
                    return ca;
                }
            }
        }
        return null;
    }

    /**
     * Metode que modifica la connexio d'una classe associacio.
     *
     * @param ca Classe associacio a modificar.
     * @param codiClasse codi de la classe.
     * @param codiAssociacio codi associacio.
     */
    private void modificarConnexioClasseAssociacio(ClasseAssociacio ca, int codiClasse, int codiAssociacio) {
        // The association changes only when a different, free association of an association-class
        // type is given; otherwise the current association is kept and used for the connection
        // search.
        if (ca != null) {
            AssociacioDosClasses adc = AppletClasses.conjElem.getAssociacio(codiAssociacio);
            if (ca.getCodiAssociacio() != codiAssociacio && adc != null && adc.isClasseAssociacio() && adc.getClasseAssociacio() == -1) {
                ca.setCodiAssociacio(codiAssociacio);
            } else {
                adc = AppletClasses.conjElem.getAssociacio(ca.getCodiAssociacio());
            }
            Classe aux, c = AppletClasses.conjElem.getClasse(codiClasse);
            int vellaCon, novaCon;
            // The class must have no associations unless it is the one already linked.
            if (adc != null && c != null && (!c.teAssociacions() || c.getCodi() == ca.getCodiClasse())) {
                //llevar la vella connexio
                aux = null;
                vellaCon = 0;
                // The old link is taken off its class during the search so that, when the same
                // class is chosen again, its current point counts as free; it is put back before
                // ca.setClasse is called with the new point.
                if (ca.getCodiClasse() != -1) {
                    aux = AppletClasses.conjElem.getClasse(ca.getCodiClasse());
                    vellaCon = ca.getConnexio();
                    aux.removeAssociacio(ca.getCodi(), vellaCon);
                }
                //buscar la nova connexio
                novaCon = c.buscarConnexio(adc.getPuntBase());
                //tornar a posar la vella connexio.
                if (ca.getCodiClasse() != -1) {
                    aux.setAssociacio(ca, vellaCon);
                }
                // With no free point the association class keeps its current class and point.
                if (novaCon != -1) {
                    ca.setClasse(c.getCodi(), novaCon);
                }
            }
        }
    }

    /**
     * Metode que posa la informacio de la classe selecccionada en el tab
     * respectiu de l'interficie
     *
     * @param c classe que s'enviarà a l'interficie.
     */
    private void posarInfoTabClasse(Classe c) {
        // Enable states are touched only in edit mode; in read-only mode these buttons are hidden.
        if (edicio) {
            boolean noEsNull = (c != null);
            //capacitar els botons
            classe_btnNomModificar.setEnabled(noEsNull);
            classe_btnEliminarAssociacio.setEnabled(noEsNull);
            classe_btnAtributsAfegirAtribut.setEnabled(noEsNull);
            classe_btnAtributsTreureAtribut.setEnabled(noEsNull);
            classe_btnAtributsFerId.setEnabled(noEsNull);
            classe_btnAtributsDesferId.setEnabled(noEsNull);
            classe_btnAtributsNou.setEnabled(noEsNull);
        }
        classe_txtAtributsNou.setText("");
        // The available lists are rebuilt on every call from the current getUsat flags.
        emplenarAtributsDisponibles();
        if (c != null) {
            // Selecting the tab fires informacio_tabStateChanged when another tab was showing,
            // which refills this tab from elementSelec, so the class passed in should be the
            // selected one.
            informacio_tab.setSelectedIndex(TAB_CLASSE);
            classe_txtNom.setText(c.getNom());
            classe_lstAtributsClasse.setModel(new ListModelAtribut(c.getAtributs()));
            classe_cmbEliminarAssociacio.setModel(getComboModelAssociacionsPerClasse(c));
        } else {
            classe_txtNom.setText("");
            classe_lstAtributsClasse.setModel(new ListModelAtribut(null));
            classe_cmbEliminarAssociacio.setModel(new DefaultComboBoxModel());
        }
    }

    /**
     * Metode que posa la informacio de la associacio selecccionada en el tab
     * respectiu de l'interficie
     *
     * @param adc associacio que s'enviarà a l'interficie.
     */
    private void posarInfoTabAssociacio(AssociacioDosClasses adc) {
        if (edicio) {
            boolean noEsNull = (adc != null);
            associacio_btnEliminar.setEnabled(noEsNull);
            associacio_btnGirarDades.setEnabled(noEsNull);
            associacio_btnModificar.setEnabled(noEsNull);
        }
        // The class combos are rebuilt on every call, even when clearing, so they list the current
        // classes without an association class.
        associacio_cmbClasse1.setModel(getComboModelClassesPerAssociacions());
        associacio_cmbClasse2.setModel(getComboModelClassesPerAssociacions());
        if (adc != null) {
            informacio_tab.setSelectedIndex(TAB_ASSOCIACIO);
            seleccionarItemComboCBS(associacio_cmbClasse1, adc.getCodiClasse1());
            seleccionarItemComboCBS(associacio_cmbClasse2, adc.getCodiClasse2());
            associacio_txtNom.setText(adc.getNom());
            // The type is found by a case-insensitive id match; with no match the index is -1 and
            // no type is selected.
            ComboBoxModel mod = associacio_cmbTipus.getModel();
            int i = 0;
            boolean trobat = false;
            while (i < mod.getSize() && !trobat) {
                trobat = ((CBInfoAssociacioObject) (mod.getElementAt(i))).getInfoAssociacio().getId().equalsIgnoreCase(adc.getTipus());
                if (!trobat) {
                    i++;
                }
            }
            if (!trobat) {
                i = -1;
            }
            // This selection fires associacio_cmbTipusActionPerformed, which rebuilds the
            // navigation list and may reset multiplicities, so the stored multiplicities and
            // navigation are applied after it.
            associacio_cmbTipus.setSelectedIndex(i);
            associacio_cmbMultiplicitat1.setSelectedIndex(adc.getMultiplicitat1());
            associacio_cmbMultiplicitat2.setSelectedIndex(adc.getMultiplicitat2());
            seleccionarItemComboCBS(associacio_cmbNavegacio, adc.getNavegacio());
            // The qualification tab and button follow isQualificable.
            boolean qualificar = adc.isQualificable();
            informacio_tab.setEnabledAt(TAB_QUALIFICAR, qualificar);
            associacio_btnQualificar.setEnabled(qualificar);
        } else {
            associacio_txtNom.setText("");
            informacio_tab.setEnabledAt(TAB_QUALIFICAR, false);
            associacio_btnQualificar.setEnabled(false);
        }
    }

    /**
     * Metode que rep una associacio i l'envia a les respectives llistes de la
     * pagina de qualificacio.
     *
     * @param adc associacio que s'enviarà a l'interficie.
     */
    private void posarInfoTabQualificacio(AssociacioDosClasses adc) {
        // The available lists are rebuilt first so they match the current getUsat flags.
        emplenarAtributsDisponibles();
        if (adc != null && adc.isQualificable()) {
            informacio_tab.setEnabledAt(TAB_QUALIFICAR, true);
            qualificar_txtNom.setText(adc.getNom());
            informacio_tab.setSelectedIndex(TAB_QUALIFICAR);
            qualificar_lstAtributsAssociacio.setModel(new ListModelAtribut(adc.getAtributs()));
        } else {
            // Otherwise the tab and its button are disabled, and if the qualification tab is
            // showing the view moves to the association tab so a disabled tab is not left
            // selected.
            qualificar_txtNom.setText("");
            qualificar_lstAtributsAssociacio.setModel(new ListModelAtribut(null));
            informacio_tab.setEnabledAt(TAB_QUALIFICAR, false);
            associacio_btnQualificar.setEnabled(false);
            if (informacio_tab.getSelectedIndex() == TAB_QUALIFICAR) {
                informacio_tab.setSelectedIndex(TAB_ASSOCIACIO);
            }
        }
    }

    /**
     * Metode que posa la informacio de la classe associacio selecccionada en el
     * tab respectiu de l'interficie
     *
     * @param ca classe associacio que s'enviarà a l'interficie.
     */
    private void posarInfoTabClasseAssociacio(ClasseAssociacio ca) {
        if (edicio) {
            boolean noEsNull = (ca != null);
            classeAssociacio_btnModificar.setEnabled(noEsNull);
            classeAssociacio_btnEliminar.setEnabled(noEsNull);
        }
        // Both combos depend on the current selection, so elementSelec must already name the
        // association class being shown.
        classeAssociacio_cmbAssociacio.setModel(getComboModelAssociacionsPerClasseAssociacio());
        classeAssociacio_cmbClasse.setModel(getComboModelClassesPerClasseAssociacio());
        if (ca != null) {
            informacio_tab.setSelectedIndex(TAB_CLASSE_ASSOCIACIO);
            classeAssociacio_txtNom.setText(ca.getNom());
            seleccionarItemComboCBS(classeAssociacio_cmbAssociacio, ca.getCodiAssociacio());
            seleccionarItemComboCBS(classeAssociacio_cmbClasse, ca.getCodiClasse());
        } else {
            classeAssociacio_txtNom.setText("");
        }
    }

    /**
     * Metode que emplena un ComboBox per carregar les associacions d'una classe
     * en concret.
     *
     * @param c Classe de la qual s'obtenen les seves associacions.
     * @return nou model ComboBox
     */
    private DefaultComboBoxModel getComboModelAssociacionsPerClasse(Classe c) {
        // Lists the elements linked to the class, carrying their codes and shown by name; codes of
        // -1 and codes without an element are skipped.
        Vector<CBStringIntObject> v = new Vector<CBStringIntObject>();
        Element e;
        if (c != null) {
            for (Integer codi : c.getAssociacions()) {
                if (codi != -1) {
                    e = AppletClasses.conjElem.get(codi);
                    if (e != null) {
                        v.add(new CBStringIntObject(e.getCodi(), e.getNom()));
                    }
                }
            }
        }
        return new DefaultComboBoxModel(v);
    }

    /**
     * Metode que retorna un nou model per al ComboBox que es vol utilitzà per
     * assignar classes a les associacions.
     *
     * @return nou model ComboBox
     */
    private DefaultComboBoxModel getComboModelClassesPerAssociacions() {
        // Only classes without an association class can be association ends, matching the checks
        // in crearAssociacio.
        Vector<CBStringIntObject> v = new Vector<CBStringIntObject>();
        Classe c;
        Iterator<Classe> it = AppletClasses.conjElem.iteratorClasse();
        while (it.hasNext()) {
            c = it.next();
            if (!c.teClasseAssociacio()) {
                v.add(new CBStringIntObject(c.getCodi(), c.getNom()));
            }
        }
        return new DefaultComboBoxModel(v);
    }

    /**
     * Metode que retorna classes utilitzades prèviament per a una classe
     * associacio i classes amb menys d'una associacio per a poder connectar una
     * classe associacio amb la classe desitjada.
     *
     * @return nou ComboBoxModel per a les clases associacio.
     */
    private DefaultComboBoxModel getComboModelClassesPerClasseAssociacio() {
        // Offers classes without associations, plus the class already linked to the selected
        // association class. Example: if that link is class 4, class 4 is listed even though it
        // has associations.
        int codiValid = -1;
        if (tipusElementSelec == TIPUS_CLA_AS) {
            codiValid = AppletClasses.conjElem.getClasseAssociacio(elementSelec).getCodiClasse();
        }
        Vector<CBStringIntObject> v = new Vector<CBStringIntObject>();
        Classe c;
        Iterator<Classe> it = AppletClasses.conjElem.iteratorClasse();
        while (it.hasNext()) {
            c = it.next();
            if (!(c.teAssociacions() && (c.getCodi() != codiValid))) {
                v.add(new CBStringIntObject(c.getCodi(), c.getNom()));
            }
        }
        return new DefaultComboBoxModel(v);
    }

    /**
     * Metode que retorna les associacions i connexio prèvia per a una classe
     * associacio, per a poder connectar amb una classe associacio amb la
     * classe.
     *
     * @return nou model ComboBox
     */
    private DefaultComboBoxModel getComboModelAssociacionsPerClasseAssociacio() {
        // Offers associations of an association-class type that have none attached, plus the one
        // the selected association class already uses.
        int codiValid = -1;
        if (tipusElementSelec == TIPUS_CLA_AS) {
            codiValid = AppletClasses.conjElem.getClasseAssociacio(elementSelec).getCodiAssociacio();
        }
        Vector<CBStringIntObject> v = new Vector<CBStringIntObject>();
        AssociacioDosClasses adc;
        Iterator<AssociacioDosClasses> it = AppletClasses.conjElem.iteratorAssociacio();
        while (it.hasNext()) {
            adc = it.next();
            if ((adc.isClasseAssociacio() && adc.getClasseAssociacio() == -1) || adc.getCodi() == codiValid) {
                v.add(new CBStringIntObject(adc.getCodi(), adc.getNom()));
            }
        }
        return new DefaultComboBoxModel(v);
    }

    /**
     * Metode que selecciona un item d'un ComboBox a partir d'un codi
     *
     * @param jcb combobox
     * @param codi codi a recercar
     *
     * @throws NullPointerException si jcb és null.
     */
    private static void seleccionarItemComboCBS(JComboBox jcb, int codi) {
        // Selects the first item whose code matches; with no match the current selection is left
        // unchanged. Every item must be a CBStringIntObject, or the cast fails.
        ComboBoxModel cbm = jcb.getModel();
        boolean trobat = false;
        CBStringIntObject cbs;
        for (int i = 0; i < cbm.getSize() && !trobat; i++) {
            cbs = (CBStringIntObject) (cbm.getElementAt(i));
            if (cbs.getCodi() == codi) {
                trobat = true;
                jcb.setSelectedIndex(i);
            }
        }
    }

    /**
     * Metode que elimina espais innecessaris, tabulacions i salts de linia.
     *
     * @param s cadena a ajustar.
     * @return el nou string amb format.
     */
    public static String arreglarString(String s) {
        // Runs of spaces, tabs and line breaks become one space and the ends are trimmed. Example:
        // "  A \t\n B " becomes "A B". Null stays null.
        return (s != null ? s.replaceAll("[ \t\n\r]+", " ").trim() : null);
    }

    /**
     * Metode que emplena els atributs no usats en l'interficie grafica.
     */
    private void emplenarAtributsDisponibles() {
        // Starts from a shallow copy of AppletClasses.atributs, so removing entries here leaves
        // the global list intact, and drops those marked used, walking backwards so removals do
        // not skip entries.
        Vector<Atribut> va = (Vector<Atribut>) (AppletClasses.atributs.clone());
        for (int i = va.size() - 1; i >= 0; i--) {
            if (va.get(i).getUsat()) {
                va.remove(i);
            }
        }
        // One model object is shared by both available lists;
        // qualificar_btnAtributsAfegirActionPerformed depends on that.
        ListModelAtribut lma = new ListModelAtribut(va);
        classe_lstAtributsDisponibles.setModel(lma);
        qualificar_lstAtributsDisponibles.setModel(lma);
    }

    /**
     * Metode que transorma una coordenada en una altra estant la classe dins de
     * la vissualitzacio.
     *
     * @param p punt a transformar.
     * @param c classe que es mou.
     */
    private void passarCoordenadesDibuixClasse(Point p, Classe c) {
        // Turns a pointer position into the top-left corner of the dragged class: drawing
        // coordinates, minus the grip offset, clamped so the whole class stays inside the full
        // drawing. Example: on an 800-wide drawing a 120-wide class computed at x 750 is moved to
        // 680.
        this.canvasG.passarCoordenadesDibuix(p);
        p.x = p.x - this.desplasament.x;
        p.y = p.y - this.desplasament.y;
        if (p.x < 0) {
            p.x = 0;
        }
        if (p.y < 0) {
            p.y = 0;
        }
        int ampC = petitC.getAmpladaCanvasGran();
        int altC = petitC.getAlturaCanvasGran();
        if (p.x + c.getAmplada() > ampC) {
            p.x = ampC - c.getAmplada();
        }
        if (p.y + c.getAltura() > altC) {
            p.y = altC - c.getAltura();
        }
    }

    /**
     * Metode que actualitza el vector de canvis i mostra els botons de desfer i
     * refer si és necessari.
     */
    private void gestionarCanvis() {
        // Records the model as a new history step only when its drawing string differs from the
        // entry at index; an identical string adds nothing.
        String cadena = AppletClasses.conjElem.getCadenaDibuix();
        String cadenaAnterior = canvis.get(index);
        if (cadenaAnterior.compareTo(cadena) != 0) {
            // Any redo entries past index are dropped first. Example: with empty, A, B and C
            // stored and index 1, a new state D leaves empty, A and D with index 2.
            if (index < canvis.size() - 1) {
                for (int i = canvis.size() - 1; i > index; i--) {
                    canvis.remove(i);
                }
            }
            // index is set to the old size, which is the position of the entry appended next.
            index = canvis.size();
            canvis.addElement(cadena);
            if (edicio) {
                control_btnRefer.setEnabled(false);
                control_btnDesfer.setEnabled(true);
            }
        }
    }

    /**
     * Metode que ocutla els botons a traves de "setVisible". Utilitzat si el
     * dibuix no és editable.
     */
    private void ocultarBotons() {
        // Hides every editing control and the creation column; the cancel, undo and redo buttons
        // are hidden as well.
        classe_btnNomModificar.setVisible(false);
        classe_btnEliminarAssociacio.setVisible(false);
        classe_btnAtributsAfegirAtribut.setVisible(false);
        classe_btnAtributsTreureAtribut.setVisible(false);
        classe_btnAtributsFerId.setVisible(false);
        classe_btnAtributsDesferId.setVisible(false);
        classe_btnAtributsNou.setVisible(false);
        classe_sepAtributs.setVisible(false);
        classe_lblAtributsNou.setVisible(false);
        classe_txtAtributsNou.setVisible(false);
        associacio_btnEliminar.setVisible(false);
        associacio_btnGirarDades.setVisible(false);
        associacio_btnModificar.setVisible(false);
        associacio_btnNou.setVisible(false);
        qualificar_btnAtributsAfegir.setVisible(false);
        qualificar_btnAtributsTreure.setVisible(false);
        //amagar classe associacio
        classeAssociacio_btnNou.setVisible(false);
        classeAssociacio_btnModificar.setVisible(false);
        classeAssociacio_btnEliminar.setVisible(false);
        crear_scrllPan.setVisible(false);
        control_btnReset.setVisible(false);
        control_btnEsborrar.setVisible(false);
        control_btnCancelar.setEnabled(true);
        control_btnCancelar.setVisible(false);
        control_btnDesfer.setEnabled(true);
        control_btnDesfer.setVisible(false);
        control_btnRefer.setEnabled(true);
        control_btnRefer.setVisible(false);
        control_pan.setBorder(null);
        //variar posicio i mida zones
        Rectangle r;
        // The four attribute lists each grow 20 pixels taller into the space left by the hidden
        // arrow buttons.
        r = classe_scrlAtributsClasse.getBounds();
        classe_scrlAtributsClasse.setBounds(r.x, r.y, r.width, r.height + 20);
        r = classe_scrlAtributsDisponibles.getBounds();
        classe_scrlAtributsDisponibles.setBounds(r.x, r.y, r.width, r.height + 20);
        r = qualificar_scrlAtributsAssociacio.getBounds();
        qualificar_scrlAtributsAssociacio.setBounds(r.x, r.y, r.width, r.height + 20);
        r = qualificar_scrlAtributsDisponibles.getBounds();
        qualificar_scrlAtributsDisponibles.setBounds(r.x, r.y, r.width, r.height + 20);
    }

    /**
     * Metode que repinta el dibuix.
     */
    private void repinta() {
        // Repaints the main canvas, the overview and this panel.
        this.canvas.repaint();
        this.petit.repaint();
        this.repaint();
    }

    /**
     * Metode que assigna la accio a realitzar al canvas i a la propia classe.
     *
     * @param accio accio a assignar.
     */
    private void setAccio(int accio) {
        // Does nothing in read-only mode. Leaving class placement removes the preview point from
        // the canvas first, and Cancel is enabled only while an action is armed.
        if (edicio) {
            if (this.accio == DIBUIX_CLASSE) {
                this.canvasG.setClassPoint(null);
                repinta();
            }
            this.accio = accio;
            //si no s'esta dibuixant res no es pot cancelar res.
            if (accio == DIBUIX_RES) {
                control_btnCancelar.setEnabled(false);
            } else {
                control_btnCancelar.setEnabled(true);
            }
        }
    }

    /**
     * Metode que posa un element seleccionat a l'interficie grafica.
     *
     * @param codi codi de l'element a mostrar.
     */
    private void setElementSeleccionat(int codi) {
        // -1 clears the selection on the canvas and in both fields; any other code is looked up,
        // and a code with no element also ends in a cleared selection.
        if (codi == -1) {
            this.canvasG.setElementSeleccionat(-1);
            elementSelec = -1;
            tipusElementSelec = TIPUS_NO_VALID;
        } else {
            setElementSeleccionat(AppletClasses.conjElem.get(codi));
        }
    }

    /**
     * Metode que posa un element seleccionat a l'interficie grafica.
     *
     * @param e element a mostrar.
     */
    private void setElementSeleccionat(Element e) {
        if (e == null) {
            this.setElementSeleccionat(-1);
        } else {
            // The code and the canvas highlight are set before the kind is decided; an element of
            // another type then clears all of it again.
            elementSelec = e.getCodi();
            this.canvasG.setElementSeleccionat(elementSelec);
            if (e instanceof Classe) {
                tipusElementSelec = TIPUS_CLASS;
            } else {
                if (e instanceof AssociacioDosClasses) {
                    tipusElementSelec = TIPUS_ASSOC;
                } else {
                    if (e instanceof ClasseAssociacio) {
                        tipusElementSelec = TIPUS_CLA_AS;
                    } else {
                        setElementSeleccionat(-1);
                    }
                }
            }
        }
    }

    /**
     * Metode que assigna una cadena de dibuix a l'actual. Aquest metode també es
     * crida si es canvien les dades externament.
     *
     * @param c cadena de dibuix a assignar.
     */
    public void setCadenaDibuix(String c) {
        // Loads a whole drawing from outside: the selection and every tab are cleared, the
        // attribute lists rebuilt, and the loaded drawing recorded as a history step after the
        // entries up to index.
        AppletClasses.conjElem.setCadenaDibuix(c);
        setElementSeleccionat(-1);
        posarInfoTabClasse(null);
        posarInfoTabAssociacio(null);
        posarInfoTabQualificacio(null);
        posarInfoTabClasseAssociacio(null);
        emplenarAtributsDisponibles();
        repinta();
        gestionarCanvis();
    }

    /**
     * L'usuari ha interactuat amb les dades cridant a aquest metode despres que
     * es canvi alguna dada d'un atribut.
     */
    public void actualitzaAtributs() {
        // For attribute edits made outside this panel: records the new state, then refreshes all
        // tabs from the current selection.
        gestionarCanvis();
        actualitza();
    }

    /**
     * Metode que actualitza la informacio de l'interificie grafica a partir de
     * l'element seleccionat.
     */
    private void actualitza() {
        AssociacioDosClasses adc;
        ClasseAssociacio ca;
        //borrar l'informacio dels components.
        posarInfoTabClasse(null);
        posarInfoTabAssociacio(null);
        posarInfoTabQualificacio(null);
        posarInfoTabClasseAssociacio(null);
        switch (tipusElementSelec) {
            case TIPUS_CLASS:
                posarInfoTabClasse(AppletClasses.conjElem.getClasse(elementSelec));
                break;
            case TIPUS_ASSOC:
                adc = AppletClasses.conjElem.getAssociacio(elementSelec);
                // For an association the qualification tab is filled before the association tab,
                // so the association tab ends up selected while the qualification data is already
                // in place.
                posarInfoTabQualificacio(adc);
                posarInfoTabAssociacio(adc);
                break;
            case TIPUS_CLA_AS:
                ca = AppletClasses.conjElem.getClasseAssociacio(elementSelec);
                posarInfoTabClasseAssociacio(ca);
                break;
        }
        emplenarAtributsDisponibles();
        repinta();
    }

    /**
     * Metode que afegeix un boto al panell de l'esquerra depenent del total de
     * botons.
     *
     * @param tipus tipus d'associacio
     * @param naveg navegacio de l'associacio a crear
     * @param icon icona del boto
     * @param nom nom del boto.
     */
    public void afegirBotoCrear(String tipus, int naveg, ImageIcon icon, String nom) {
        //afegir un boto per a poder crear una nova associacio.
        JButton btn = new JButton();
        // Adds one association creation button in the next 55-pixel slot of the left column and
        // grows the column's preferred height. Example: the first call, with numBotoCrear at 2,
        // places the button at y 115 and sets the height to 10 + 55 * 3 = 175.
        btn.setBackground(new java.awt.Color(0, 153, 0));
        btn.setIcon(icon);
        //acció que ha de realitzar el boto.
        btn.addActionListener(new ActionListenerImpl(tipus, naveg));
        btn.setToolTipText(nom);
        crear_pan.add(btn);
        btn.setBounds(5, 5 + numBotoCrear * 55, 50, 50);
        numBotoCrear++;
        //actualitzar la mida del panell de botons.
        crear_pan.setPreferredSize(new Dimension(0, 10 + 55 * numBotoCrear));
    }

    /**
     * ActionListener que s'utilitza afegir els actions listeners depenent del tipus
     * d'associacio.
     */
    private class ActionListenerImpl implements ActionListener {

        /**
         * Remembers the association type id and navigation for one creation button, so each button
         * arms its own kind of association.
         */
        private String tipus;
        private int naveg;

        /**
         * Creador de la classe ActionListenerImpl
         *
         * @param type tipus d'associacio a crear.
         * @param navegacio navegacio inicial.
         */
        public ActionListenerImpl(String type, int navegacio) {
            tipus = type;
            naveg = navegacio;
        }

        public void actionPerformed(ActionEvent evt) {
            crear_btnAssociacioDosClasses(evt, tipus, naveg);
        }
    }

    /**
     * ListModelAtribut conte un conjunt d'atributs, de manera que només es
     * puguin afegir a través del constructor.
     */
    private class ListModelAtribut extends AbstractListModel {

        /**
         * Fixed list model: the vector is copied in the constructor and never changed, so no list
         * events are fired; the panel installs a new model instead of editing one.
         */
        private static final long serialVersionUID = -2847258841124700217L;
        private Vector<Atribut> atributs;

        /**
         * Creador de la classe ListModelAtribut.
         *
         * @param v vector d'atributs. Si v és nul, es crea una llista buida.
         */
        public ListModelAtribut(Vector<Atribut> v) {
            if (v != null) {
                // A shallow copy: the list has its own vector but shares the Atribut objects, so
                // flag changes made through the list reach the source.
                atributs = (Vector<Atribut>) (v.clone());
            } else {
                atributs = new Vector<Atribut>();
            }
        }

        /**
         * Metode que retorna el nombre d'elements de la llista.
         *
         * @return nombre d'elements
         */
        public int getSize() {
            return atributs.size();
        }

        /**
         * Metode que retorna l'element index-essim.
         *
         * @param i index de l'element a obtenir.
         * @return element index-essim.
         */
        public Object getElementAt(int i) {
            return atributs.get(i);
        }
    }

    /**
     * Aquesta classe s'utilitza per afegir un codi a un component. Concretament
     * s'utilitza per mostrar elements del dibuix en un ComboBox.
     */
    private class CBStringIntObject {

        /**
         * Combo item pairing an element code with the name shown; toString gives the display text.
         */
        private int codi;
        private String nom;

        /**
         * Creador de CBStringIntObject
         *
         * @param codi codi del component.
         * @param nom nom del component.
         *
         * @throws NullPointerException si el nom és null.
         */
        public CBStringIntObject(int codi, String nom) {
            // A null name is refused here because toString returns it as the combo's display text.
            if (nom == null) {
                throw new NullPointerException("El nom no pot ser null");
            }
            this.codi = codi;
            this.nom = nom;
        }

        /**
         * Metode que retorna el codi del component.
         *
         * @return codi del component.
         */
        public int getCodi() {
            return codi;
        }

        /**
         * Metode que retorna el nom del component.
         *
         * @return nom del component.
         */
        public String toString() {
            return nom;
        }
    }

    /**
     * Aquesta classe s'utilitza per afegir una informacio d'associacio a un
     * component. Concretament s'utilitza per mostrar els tipus d'associacio.
     */
    private class CBInfoAssociacioObject {

        /**
         * Combo item for association types; the combo shows the type name and handlers read the
         * InfoAssociacio back from the selected item.
         */
        private InfoAssociacio ia;

        /**
         * Creador de CBInfoAssociacioObject.
         *
         * @param ia informacio del tipus d'associacio.
         *
         * @throws NullPointerException si ia és null.
         */
        public CBInfoAssociacioObject(InfoAssociacio ia) {
            if (ia == null) {
                throw new NullPointerException("El parametre no pot ser nul");
            }
            this.ia = ia;
        }

        /**
         * Metode que retorna la informacio guardada.
         *
         * @return InfoAssociacio.
         */
        public InfoAssociacio getInfoAssociacio() {
            return ia;
        }

        /**
         * Metode que retorna el nom del component.
         *
         * @return nom del component.
         */
        public String toString() {
            return ia.getNom();
        }
    }

    private javax.swing.JButton associacio_btnEliminar;
    private javax.swing.JButton associacio_btnGirarDades;
    private javax.swing.JButton associacio_btnModificar;
    private javax.swing.JButton associacio_btnNou;
    private javax.swing.JButton associacio_btnQualificar;
    private javax.swing.JComboBox associacio_cmbClasse1;
    private javax.swing.JComboBox associacio_cmbClasse2;
    private javax.swing.JComboBox associacio_cmbMultiplicitat1;
    private javax.swing.JComboBox associacio_cmbMultiplicitat2;
    private javax.swing.JComboBox associacio_cmbNavegacio;
    private javax.swing.JComboBox associacio_cmbTipus;
    private javax.swing.JLabel associacio_lblClasse1;
    private javax.swing.JLabel associacio_lblClasse2;
    private javax.swing.JLabel associacio_lblMultiplicitat1;
    private javax.swing.JLabel associacio_lblMultiplicitat2;
    private javax.swing.JLabel associacio_lblNavegacio;
    private javax.swing.JLabel associacio_lblNom;
    private javax.swing.JLabel associacio_lblTipus;
    private javax.swing.JPanel associacio_panGeneral;
    private javax.swing.JTextField associacio_txtNom;
    /**
     * Holds the same MyCanvas object as canvasG.
     */
    private Canvas canvas;
    private javax.swing.JPanel canvas_panBorder;
    private javax.swing.JButton classeAssociacio_btnEliminar;
    private javax.swing.JButton classeAssociacio_btnModificar;
    private javax.swing.JButton classeAssociacio_btnNou;
    private javax.swing.JComboBox classeAssociacio_cmbAssociacio;
    private javax.swing.JComboBox classeAssociacio_cmbClasse;
    private javax.swing.JLabel classeAssociacio_lblAssociacio;
    private javax.swing.JLabel classeAssociacio_lblClasse;
    private javax.swing.JLabel classeAssociacio_lblNom;
    private javax.swing.JPanel classeAssociacio_panGeneral;
    private javax.swing.JTextField classeAssociacio_txtNom;
    private javax.swing.JButton classe_btnAtributsAfegirAtribut;
    private javax.swing.JButton classe_btnAtributsDesferId;
    private javax.swing.JButton classe_btnAtributsFerId;
    private javax.swing.JButton classe_btnAtributsNou;
    private javax.swing.JButton classe_btnAtributsTreureAtribut;
    private javax.swing.JButton classe_btnEliminarAssociacio;
    private javax.swing.JButton classe_btnNomModificar;
    private javax.swing.JComboBox classe_cmbEliminarAssociacio;
    private javax.swing.JLabel classe_lblAtributsClasse;
    private javax.swing.JLabel classe_lblAtributsDisponibles;
    private javax.swing.JLabel classe_lblAtributsNou;
    private javax.swing.JLabel classe_lblEliminarAssociacio;
    private javax.swing.JLabel classe_lblNom;
    private javax.swing.JList classe_lstAtributsClasse;
    private javax.swing.JList classe_lstAtributsDisponibles;
    private javax.swing.JPanel classe_panAtributs;
    private javax.swing.JPanel classe_panEliminarAssociacio;
    private javax.swing.JPanel classe_panNom;
    private javax.swing.JScrollPane classe_scrlAtributsClasse;
    private javax.swing.JScrollPane classe_scrlAtributsDisponibles;
    private javax.swing.JSeparator classe_sepAtributs;
    private javax.swing.JTextField classe_txtAtributsNou;
    private javax.swing.JTextField classe_txtNom;
    private javax.swing.JButton control_btnCancelar;
    private javax.swing.JButton control_btnDesfer;
    private javax.swing.JButton control_btnEsborrar;
    private javax.swing.JButton control_btnRefer;
    private javax.swing.JButton control_btnReset;
    private javax.swing.JPanel control_pan;
    private javax.swing.JButton crear_btnClasse;
    private javax.swing.JButton crear_btnClasseAssociacio;
    private javax.swing.JPanel crear_pan;
    private javax.swing.JScrollPane crear_scrllPan;
    private javax.swing.JPanel informacio_panAssociacions;
    private javax.swing.JPanel informacio_panClasse;
    private javax.swing.JPanel informacio_panClasseAssociacio;
    private javax.swing.JPanel informacio_panQualificar;
    private javax.swing.JTabbedPane informacio_tab;
    /**
     * Holds the same PetitCanvas object as petitC.
     */
    private Canvas petit;
    private javax.swing.JButton qualificar_btnAtributsAfegir;
    private javax.swing.JButton qualificar_btnAtributsTreure;
    private javax.swing.JLabel qualificar_lblAtributsAssociacio;
    private javax.swing.JLabel qualificar_lblAtributsDisponibles;
    private javax.swing.JLabel qualificar_lblNom;
    private javax.swing.JList qualificar_lstAtributsAssociacio;
    private javax.swing.JList qualificar_lstAtributsDisponibles;
    private javax.swing.JPanel qualificar_panGeneral;
    private javax.swing.JScrollPane qualificar_scrlAtributsAssociacio;
    private javax.swing.JScrollPane qualificar_scrlAtributsDisponibles;
    private javax.swing.JTextField qualificar_txtNom;
    private javax.swing.JButton zoom_btnMenys;
    private javax.swing.JButton zoom_btnMes;
    private javax.swing.JPanel zoom_pan;
}
