package dalveVik;

/* Objecte que conté 2 ImagePack, el normal i el seleccionat. Si només n'existeix un,
 * s'utilitzarà el mateix objecte per als dos casos. */
public class ParellaImatges {
	/**
	 * Both folders hold pictures under the same file name. The selected version lives in the
	 * seleccio subfolder.
	 */
	private static final String pathNormal = "/dalveVik/imatges/dibuix/";
	private static final String pathSelecc = "/dalveVik/imatges/dibuix/seleccio/";
	
	private ImagePack normal, seleccionat;
	
	public ParellaImatges(String nom, int costat){
		/* obtindre les dos imatges, pot no existir cadascuna, però n'ha d'existir almenys una */
		ImagePack nor = ImagePack.getImagePack(XMLauxiliar.getImage(pathNormal+nom), costat);
		ImagePack sel = ImagePack.getImagePack(XMLauxiliar.getImage(pathSelecc+nom), costat);
		// Throws only when neither picture loads. If one is missing, the other serves both states.
		if (nor == null && sel == null){
			throw new RuntimeException("La imatge " + nom + " no existeix");
		}else if (nor == null || sel == null){
			if (nor != null){
				normal = nor;
				seleccionat = nor;
			}else{
				normal = sel;
				seleccionat = sel;
			}
		}else{
			normal = nor;
			seleccionat = sel;
		}
	}
	
	public ImagePack getImatge(boolean seleccio){
		return (seleccio) ? seleccionat : normal;
	}	
}
