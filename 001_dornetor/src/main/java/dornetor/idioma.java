/*
 * Supplies the interface text in English, Spanish or German and the chosen server region, both
 * stored in config.dat through a properties instance. The constructor reads the stored language
 * and region and fills every text field through one of three initializer methods. setidioma and
 * setcontinente save a new value first, then read it back, so the fields follow what the
 * properties object actually holds. Callers read the strings through the getters, and a language
 * switch replaces all of them at once.
 */
package dornetor;

public class idioma {
	/**
	 * Loaded once per idioma instance; when config.dat is absent, properties creates it with the
	 * defaults "en" and "eu", so both keys exist after construction.
	 */
	properties configuracion = new properties("config.dat");
	/**
	 * Code of the active string set, one of "en", "es" or "ger" after construction; it names the
	 * initializer that ran, not the stored value.
	 */
	private String seleccionado="";
	/**
	 * Each initializer must assign every one of these fields, or a language switch would leave the
	 * previous language's text in the skipped field.
	 */
	private String clanNameOrTag,clanTag,clanName,Members,search2,search,besttier,alltiers,createdby,calculating,escribeAlgo,listadetankes,errorjugadores1,errorjugadores2,continente,tagorname,nameortag,showagain,showagain2
		,fixnow,errorAlBuscar,preferencias,donotmodify,thisisonly,asmaller,abigger,tryto,ifyou,save,EnBusqueda,busquedaencurso;
	private String victorias,derrotas,ratiohit,avdamage,avexp,partidas,playerprofile;
	private String tipo,provincia,provincias,mapa,hora,oro,dias,bajoataque,clanstadistics,top20,top100,showprovinces,tanks,techTree,goldPerDay,TotalGoldPerDay,TotalGoldPerTimeOwned,
		saveButton,png,jpg,text,folder;
	

	/**
	 * The stored "idioma" and "continente" values must be present: compareTo runs on them
	 * directly, so a null read from a file lacking either key would throw.
	 */
	public idioma(){
		// Only "en" and "ger" are matched; any other stored code falls through to Spanish, so "fr"
		// gives seleccionado "es".
		if (configuracion.getPropiedad("idioma").compareTo("en")==0) {
			iniciaren();
		} else if(configuracion.getPropiedad("idioma").compareTo("ger")==0) {
			iniciarger();
		} else {
			iniciares();
		}
		// The region field only ever holds "usa" or "eu"; any stored value other than "usa", such
		// as "asia", becomes "eu".
		if (configuracion.getPropiedad("continente").compareTo("usa")==0) {
			this.continente="usa";
		}
		else{
			continente="eu";
		}
	}
	
	/**
	 * The value is read back from configuracion rather than used directly: setPropiedad leaves the
	 * in-memory value unchanged when the file cannot be opened, so in that case the previous
	 * language stays active.
	 */
	public void setidioma(String idioma) {
		configuracion.setPropiedad("idioma", idioma);
		if (configuracion.getPropiedad("idioma").compareTo("en")==0) {
			iniciaren();
		} else if(configuracion.getPropiedad("idioma").compareTo("ger")==0) {
			iniciarger();
		} else {
			iniciares();
		}
	}
	
	
	/**
	 * The raw argument is saved to the file unchanged, but the field is normalized, so
	 * setcontinente("asia") stores "asia" while getContinente returns "eu". Language strings are
	 * not touched.
	 */
	public void setcontinente(String continente) {
		configuracion.setPropiedad("continente",continente);
		if (configuracion.getPropiedad("continente").compareTo("usa")==0) {
			this.continente="usa";
		}
		else{
			this.continente="eu";
		}
	}
	
	/**
	 * Public and callable directly, but it saves nothing: a later new idioma() returns to whatever
	 * language config.dat holds.
	 */
	public void iniciaren() {
		seleccionado="en";
		
		clanNameOrTag= "Search:";
		tagorname="Tag or name";
		nameortag="Name or tag";
		clanTag="Clan TAG:";
		clanName="Clan name:";
		Members="Members:";
		search="Search";
		search2="Wait few seconds";
		calculating="calculating...";
		besttier="Count the best tank per person";
		alltiers="Count all tanks per person";
		createdby="Created by";
		escribeAlgo= "write something here...";
		listadetankes ="List of all tanks:";
		// errorjugadores1 and errorjugadores2 are two halves of one sentence, each carrying the
		// space at the join, so placing a count between them reads "There is/are 3 player/s not
		// counted. Search again".
		errorjugadores1 = "There is/are ";
		errorjugadores2 = " player/s not counted. Search again";
		showagain = "Show All Players again";
		showagain2 = "Show All Tanks again";
		fixnow = "Fix the problem NOW!! - Click here";
		errorAlBuscar = "Clan Not Found";
		preferencias = "Preferences";
		donotmodify = "Do not modify this number if this program works well for you.";
		thisisonly = "This is only for the people with this error when performs a search:";
		asmaller = "A smaller number takes more time to get all information";
		abigger = "A bigger number can show you the error (some users only)";
		tryto = "Try to fix it to the maximun number that works";
		ifyou = "If you don't know what I'm speaking about, leave the value to 100";
		save = "Save";
		EnBusqueda = "Search in process. Wait untill it finish to save.";
		busquedaencurso = "Search in process.Wait untill it finish to change the server";
		victorias="Victories:";
		derrotas="Defeats:";
		ratiohit="RatioHit:";
		avdamage="Av. Damage:";
		avexp="Av. Exp:";
		partidas="Battles:";
		playerprofile="Player Profile";
		tipo="Type";
		provincia="Province";
		provincias="Provinces";
		mapa="Map";
		hora="Time";
		oro="Gold";
		dias="Days";
		bajoataque="Under Attack";
		clanstadistics="Clan Statistics";
		top20="Top20 Av.Victories:";
		top100="Average Victories:";
		showprovinces="Show Provinces";
		tanks="Tanks";
		techTree="Tech Tree";
		goldPerDay ="Gold per day:";
		TotalGoldPerDay="Total Gold per Day:";
		TotalGoldPerTimeOwned="Total Gold per Time Owned:";
		saveButton="Save Data";
	}
		
	/**
	 * Also the fallback set for any language code the constructor and setidioma do not recognise.
	 */
	public void iniciares() {
		seleccionado="es";
		clanNameOrTag= "Buscar:";
		clanTag="Siglas del clan:";
		tagorname ="Siglas o nombre";
		nameortag="Nombre o siglas";
		clanName="Nombre del clan:";
		Members="Miembros:";
		search="Buscar";
		search2="Espera unos segundos";
		calculating="calculando...";
		besttier="Contar el mejor tanque por persona";
		alltiers="Contar todos los tanques por persona";
		createdby="Creado por";
		escribeAlgo= "escribe algo aqui...";
		listadetankes ="Lista de todos los tanques:";
		errorjugadores1 = "Hay ";
		errorjugadores2 = " jugador/es no contados. Repite la busqueda";
		showagain = "Mostrar los miembros";
		showagain2 = "Mostrar los tanques";
		fixnow = "Arreglar el problema ahora - Click aqui";
		errorAlBuscar="Este Clan No Existe";
		preferencias = "Preferencias";
		donotmodify = "No modifiques este numero si el programa te funciona bien.";
		thisisonly = "Esto es solo para las personas con este error cuando hacen una busqueda:";
		asmaller = "Un numero mas pequeño tarda mas tiempo en recoger la informacion";
		abigger = "Un numero muy grande puede mostrar el error (solo a algunas personas)";
		tryto = "Intenta ajustalo al valor maximo que funcione";
		ifyou = "Si no sabes de que te estoy hablando, deja el valor en 100";
		save = "Salvar";
		EnBusqueda="Busqueda en Curso. Espera a que termine para salvar.";
		busquedaencurso="Busqueda en Curso. Espera a que termine para cambiar el servidor.";
		victorias="Victorias:";
		derrotas="Derrotas:";
		ratiohit="RatioHit:";
		avdamage="Media Daño:";
		avexp="Media Exp.:";
		partidas="Partidas:";
		playerprofile="Web del jugador";
		tipo="Tipo";
		provincia="Provincia";
		provincias="Provincias";
		mapa="Mapa";
		hora="Hora";
		oro="Oro";
		dias="Dias";
		bajoataque="Bajo Ataque";
		clanstadistics = "Estadisticas de Clan";
		top20="Top20 Me.Victorias:";
		top100="Media Victorias:";
		showprovinces="Mostrar Provincias";
		tanks="Tanques";
		techTree="Arbol Tecnológico";
		goldPerDay ="Oro por día:";
		TotalGoldPerDay="Oro Total por Día:";
		TotalGoldPerTimeOwned="Oro Total por Días Poseídos:";
		saveButton="Guardar Datos";
	}

	
	/**
	 * Selected only by the exact stored code "ger"; "de" or "German" would load the Spanish set
	 * instead.
	 */
	public void iniciarger() {
		seleccionado="ger";
		clanNameOrTag= "Suche:";
		clanTag="Clankürzel:";
		tagorname ="Kürzel oder Clanname";
		nameortag="Clanname oder Kürzel";
		clanName="Clanname:";
		Members="Mitglieder:";
		search="Suche";
		search2="Bitte warten";
		calculating="berechnung läuft...";
		besttier="Contar el mejor tanque por persona";
		alltiers="Contar todos los tanques por persona";
		createdby="Programmiert von";
		escribeAlgo= "bitte einen Suchbegriff eingeben...";
		listadetankes ="Panzerliste:";
		errorjugadores1 = "Es wurde/n ";
		errorjugadores2 = " spieler nicht gewertet. Bitte eine neue Suche starten";
		showagain = "alle Mitglieder";
		showagain2 = "alle Mitglieder";
		fixnow = "Löse das Problem! - Click here!";
		errorAlBuscar="Clan nicht gefunden";
		preferencias = "Einstellungen";
		donotmodify = "Verändere diesen Wert nicht, wenn das Programm funktioniert.";
		thisisonly = "Dies ist nur für den Fall, dass die Suche nichts ergibt:";
		asmaller = "Je kleiner der Wert, desto länger dauert das Sammeln der Informationen";
		abigger = "Ein größerer Wert kann(!) eine Fehlermeldung verursachen";
		tryto = "Benutze den höchstmöglichen, funktionierenden Wert";
		ifyou = "Wenn du dir nicht sicher bist lasse den Wert auf 100";
		save = "Speichern";
		EnBusqueda="Suche gestartet. Warte bis alles geladen und bereit zum speichern ist.";
		busquedaencurso="Suche gestartet. Warte bis alles geladen";
		victorias="Siege:";
		derrotas="Niederlagen:";
		ratiohit="Genauigkeit:";
		avdamage="Durch. Schaden:";
		avexp="Ø Exp:";
		partidas="Gefechte:";
		playerprofile="Spielerprofil";
		tipo="Typ";
		provincia="Provinz";
		provincias="Provinzen";
		mapa="Karte";
		hora="Zeit";
		oro="Gold";
		dias="Tage";
		bajoataque="Wird Angegriffen";
		clanstadistics = "Clan Statistiken";
		top20="Ø-Siege der Top 20:";
		top100="Ø-Siege:";
		showprovinces="Zeige Provinzen";
		tanks="Panzer";
		techTree="Tech Tree";
		goldPerDay ="Gold per day:";
		TotalGoldPerDay="Total Gold per Day:";
		TotalGoldPerTimeOwned="Total Gold per Time Owned:";
		saveButton="Save Data";
	}
	
	
	public String getClanNameOrTag() {
		return clanNameOrTag;
	}
	
	public String getEscribeAlgo() {
		return escribeAlgo;
	}
	
	public String getClanTag() {
		return clanTag;
	}

	public String getClanName() {
		return clanName;
	}
	
	public String getMembers() {
		return Members;
	}
	
	public String getSearch2() {
		return search2;
	}
	
	public String getSearch() {
		return search;
	}
	
	public String getBesttier() {
		return besttier;
	}
	
	public String getAlltiers() {
		return alltiers;
	}
	
	public String getCreatedby() {
		return createdby;
	}
	
	public String getCalculating() {
		return calculating;
	}
	
	/**
	 * Returns "en", "es" or "ger", reflecting the initializer last run rather than the raw stored
	 * code.
	 */
	public String getSeleccionado() {
		return seleccionado;
	}
	
	public String getListadetankes() {
		return listadetankes;
	}
	
	public String getErrorjugadores1() {
		return errorjugadores1;
	}
	
	public String getErrorjugadores2() {
		return errorjugadores2;
	}
	
	/**
	 * Always "usa" or "eu", whatever string was stored.
	 */
	public String getContinente() {
		return continente;
	}
	
	public String getTagorname() {
		return tagorname;
	}
	
	public String getNameortag() {
		return nameortag;
	}
	
	public String getShowagain() {
		return showagain;
	}
	
	/**
	 * This getter and the next three are package-private, so only classes in dornetor can read
	 * these four strings.
	 */
	String getEnBusqueda(){
		return EnBusqueda;
	}
	
	String getErrorAlBuscarClan() {
		return errorAlBuscar;
	}
	
	String getFixNow() {
		return fixnow;
	}
	
	String getShowagain2() {
		return showagain2;
	}
	
	public String getPreferencias() {
		return preferencias;
	}
	
	public String getDonotmodify() {
		return donotmodify;
	}
	
	public String getThisisonly() {
		return thisisonly;
	}
	
	public String getAsmaller() {
		return asmaller;
	}
	
	public String getAbigger() {
		return abigger;
	}
	
	public String getTryto() {
		return tryto;
	}
	
	public String getIfyou() {
		return ifyou;
	}
	
	public String getSave() {
		return save;
	}
	
	public String getbusquedaencurso() {
		return busquedaencurso;
	}
	
	
	public String getVictorias() {
		return victorias;
	}
	
	public String getDerrotas() {
		return derrotas;
	}
	
	public String getRatiohit() {
		return ratiohit;
	}
	
	public String getAvdamage() {
		return avdamage;
	}
	
	public String getAvexp() {
		return avexp;
	}
	
	public String getPartidas() {
		return partidas;
	}
	
	public String getPlayerprofile() {
		return playerprofile;
	}

	public String getTipo() {
		return tipo;
	}
	
	public String getProvincia() {
		return provincia;
	}
	
	public String getProvincias() {
		return provincias;
	}
	
	public String getMapa() {
		return mapa;
	}
	
	public String getHora() {
		return hora;
	}
	
	public String getOro() {
		return oro;
	}
	
	public String getDias() {
		return dias;
	}
	
	public String getBajoataque() {
		return bajoataque;
	}
	
	public String getClanstadistics() {
		return clanstadistics;
	}
	
	public String getTop20() {
		return top20;
	}
	
	public String getTop100() {
		return top100;
	}
	
	public String getShowprovinces() {
		return showprovinces;
	}
	
	public String getTanks() {
		return tanks;
	}
	
	public String getTechTree() {
		return techTree;
	}
	
	public String getGoldPerDay(){
		return goldPerDay;
	}
	
	public String getTotalGoldPerDay(){
		return TotalGoldPerDay;
	}
	
	public String getTotalGoldPerTimeOwned(){
		return TotalGoldPerTimeOwned;
	}
	
	public String getSaveButton(){
		return saveButton;
	}
	
}
