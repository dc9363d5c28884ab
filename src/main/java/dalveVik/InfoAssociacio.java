package dalveVik;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class InfoAssociacio {
    /* Han de ser necessaris */
    private String id;
    private String nom;
    private ImageIcon imgIcona;
    private Map<Integer, ParellaImatges> mapImatges;
    
    /* Poden no existir */
    private boolean mult1, mult2, direc1, direc2, 
    	qualificable, liniaDiscontinua, classeAssociacio;
    /* Necessàries només si la associació que descrivim és direcional */
    private ImageIcon imgIconaDireccional1, imgIconaDireccional2;
    /* Necessàries només si algun multiplicitat associada a l'associació existeix */
    private int posDefecteMulti1, posDefecteMulti2;
    
    /* Per evitar calcular contínuament si les imatges existeixen o no, mantindrem les variables:
     * - existeixenTotesLesImatges: true si existeix la imatge de tots els costats
     * - noExisteixCapImatge: true si no n'existeix cap
     * que es recalculen al fer les operacions d'afegir una imatge o eliminar-la.
     */
    private boolean existeixenTotesLesImatges, noExisteixCapImatge;
        
    /** Constructor que crea una associació amb els primer paràmetres per defecte,
     * respecte a les imatges indiquem que no existeixen. 
     * 
     * Obligatòriament s'haurà de fixar els valors id, nom i imatgeIcona. */
    public InfoAssociacio(){
        this.id = null;
        this.imgIconaDireccional1 = this.imgIconaDireccional2 = null;
        this.imgIcona = null;
        
        this.liniaDiscontinua = false;
        this.qualificable = false;
        this.classeAssociacio = false;
        this.direc2 = this.direc1 = false;
        this.mult2 = this.mult1 = false;
        // -1 means no default position for that multiplicity.
        this.posDefecteMulti2 = this.posDefecteMulti1 = -1;
        
        // The map must exist before recalculaExistenciaImatges reads it.
        this.mapImatges = new HashMap<Integer, ParellaImatges>();
        recalculaExistenciaImatges();
    }
    
    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public boolean getMult1() {
		return mult1;
	}

	/**
	 * The default position is stored even when mult1 is false.
	 */
	public void setMult1(boolean mult1, int defecte) {
		this.mult1 = mult1;
		this.posDefecteMulti1 = defecte;
	}

	public int getDefecteMulti1() {
		return posDefecteMulti1;
	}

	public boolean getMult2() {
		return mult2;
	}

	public void setMult2(boolean mult2, int defecte) {
		this.mult2 = mult2;
		this.posDefecteMulti2 = defecte;
	}

	public int getDefecteMulti2() {
		return posDefecteMulti2;
	}
	
	/**
	 * Index 0 reads end 1 and index 1 reads end 2. Any other index gives false here and -1 from
	 * getDefecteMulti.
	 */
	public boolean getMult(int i){
		if ((i == 0 && getMult1()) || (i == 1 && getMult2())) return true;
		return false;
	}
	
	public int getDefecteMulti(int i){
		return (i == 0) ? getDefecteMulti1() : ((i == 1) ? getDefecteMulti2() : -1);
	}

	public ImageIcon getImgIcona() {
		return imgIcona;
	}
	
	public void setImgIcona(ImageIcon imgIcona){
		this.imgIcona = imgIcona;
	}

	public boolean getDirec1() {
		return direc1;
	}
	
	public ImageIcon getImgIconaDirec1(){
		return (direc1) ? imgIconaDireccional1 : null;
	}

	public void setDirec1(boolean direc, ImageIcon icon) {
		this.direc1 = direc;
		// The icon is kept only while the association is directional. Passing false drops it.
		this.imgIconaDireccional1 = (direc) ? icon : null;
	}

	public boolean getDirec2() {
		return direc2;
	}
	
	public ImageIcon getImgIconaDirec2(){
		return (direc2) ? imgIconaDireccional2 : null;
	}
	
	public void setDirec2(boolean direc, ImageIcon icon) {
		this.direc2 = direc;
		this.imgIconaDireccional2 = (direc) ? icon : null;
	}

	public boolean isQualificable() {
		return qualificable;
	}

	public void setQualificable(boolean qualificable) {
		this.qualificable = qualificable;
	}

	public boolean getLiniaDiscontinua() {
		return liniaDiscontinua;
	}

	public void setLiniaDiscontinua(boolean liniaDiscontinua) {
		this.liniaDiscontinua = liniaDiscontinua;
	}

	public boolean isClasseAssociacio() {
		return classeAssociacio;
	}

	public void setClasseAssociacio(boolean classAss) {
		this.classeAssociacio = classAss;
	}

	public void setImgTot(String imgTot){
		/* Cada costat tindrà associada la mateixa imatge */
		for (int i = 0; i < Classe.costats.length; i++){
			// Every entry of Classe.costats is used as a map key, each with the same image name.
			setImgCostat(imgTot, Classe.costats[i]);
		}
	}
	
	/** Associa al costat la parella d'imatges amb el nom donat. Si el nom és nul o
	 * la imatge no es pot carregar, el costat queda sense imatge. */
  	public void setImgCostat(String img, int costat){
  		if (img == null){
  			// A null entry counts as "no image" in the existence flags, the same as a missing key.
  			mapImatges.put(costat, null);
  		}else{
  			ParellaImatges pi;
  			try{
  				pi = new ParellaImatges(img, costat);
  			}catch (Exception e){
	  			pi = null;
	  		}
  			mapImatges.put(costat, pi);
  		}
  		// The flags are recomputed after every change, so they never lag the map.
  		recalculaExistenciaImatges();
  	}
  	
  	public ImagePack getImage(int costat, boolean seleccionat){
  		ParellaImatges p = mapImatges.get(costat);
  		if (p != null){
  			return p.getImatge(seleccionat);
  		}
  		return null;
  	}
  	
  	public boolean teMinimsAtributsNecessaris(){
  		// Valid only with id, name and icon set, and with either an image on every side or none
  		// at all.
  		if (id != null && nom != null && imgIcona != null && (teImatgeSegonaConnexio() || noExisteixCapImatge)){
  			return true;
  		}
  		return false;
  	}

  	public boolean teImatgeSegonaConnexio(){
  		return existeixenTotesLesImatges;
  	}
  	
  	private void recalculaExistenciaImatges(){
  		existeixenTotesLesImatges = true;
  		// The map is keyed by the sides in Classe.costats. This loop stops at the first missing
  		// pair. An empty map gives false here and true below.
  		for (int i = 0; i < Classe.costats.length && existeixenTotesLesImatges; i++){
			existeixenTotesLesImatges = mapImatges.get( Classe.costats[i] ) != null;
		}
  		
  		noExisteixCapImatge = true;
  		for (int i = 0; i < Classe.costats.length && noExisteixCapImatge; i++){
			noExisteixCapImatge = mapImatges.get( Classe.costats[i] ) == null;
		}
  	}
}
