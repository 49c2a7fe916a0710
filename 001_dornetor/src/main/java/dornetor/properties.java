/*
 * Keeps a java.util.Properties table bound to one file path. The constructor loads that file; if
 * it is absent, defaults chosen by the file's name are put in memory and written out. setPropiedad
 * rewrites the whole file on every change, so the file mirrors the in-memory table after each
 * successful save.
 */
package dornetor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class properties {
	/**
	 * Always overwritten by the constructor; the path is relative to the process working
	 * directory.
	 */
	private String ARCHIVO="config.dat";
    Properties propiedades;
    
    
    public properties(String archivo){
    	this.ARCHIVO=archivo;
        inicializar();
    }

    /**
     * Replaces the table with a fresh one, so calling it again reloads from disk.
     */
    public void inicializar() {
        propiedades = new Properties();
        try {
        	FileInputStream archConf = new FileInputStream(ARCHIVO);
            // Defaults are added only when the file is missing; if the file exists but loading
            // fails, the table keeps whatever was read, possibly nothing, and getPropiedad then
            // returns null for the missing keys.
            try (archConf) {
                propiedades.load(archConf);
            } catch (IOException ex) {
                Logger.getLogger(properties.class.getName()).
                        log(Level.SEVERE, null, ex);
            }
        } catch (FileNotFoundException ex) {
        	
        // the file does not exist yet: create it with the default values for its kind
        try {
            // Branches are tested in order by substring, so "data/tanks.dat" takes the first; any
            // path matching none of the four names, "config.dat" included, gets the language and
            // region defaults.
            if (ARCHIVO.contains("tanks.dat")) {
	            propiedades.setProperty("tier83","1");
	            propiedades.setProperty("tier82","1");
	            propiedades.setProperty("tier81","1");
	            propiedades.setProperty("premiun3enabled","1");
	            propiedades.setProperty("ht2enabled","1");
	            propiedades.setProperty("premiun1enabled","1");
	 			propiedades.setProperty("mt2enabled", "1");
	 			propiedades.setProperty("spg2enabled","1");
	 			propiedades.setProperty("lt3enabled", "1");
	 			propiedades.setProperty("lt1enabled", "1");
	 			propiedades.setProperty("espada3", "0");
	 			propiedades.setProperty("espada2", "0");
	 			propiedades.setProperty("td1enabled", "1");
	 			propiedades.setProperty("espada1", "0");
	 			propiedades.setProperty("ht3enabled", "1");
	 			propiedades.setProperty("premiun2enabled", "1");
	 			propiedades.setProperty("mt3enabled", "1");
	 			propiedades.setProperty("ht1enabled", "1");
	 			propiedades.setProperty("mt1enabled", "1");
	 			propiedades.setProperty("spg3enabled", "1");
	 			propiedades.setProperty("spg1enabled", "1");
	 			propiedades.setProperty("lt2enabled","1");
	 			propiedades.setProperty("td2enabled","1");
	 			propiedades.setProperty("td3enabled","1");
            } else if (ARCHIVO.contains("maximized.dat")){
            	propiedades.setProperty("maximized", "0");
            }  else if (ARCHIVO.contains("conex.dat")){
            	propiedades.setProperty("con", "100");
            	propiedades.setProperty("slp", "0");
            } else if (ARCHIVO.contains("short.dat")){
            	propiedades.setProperty("byname", "0");
            }
            else{
                	propiedades.setProperty("idioma", "en");
                	propiedades.setProperty("continente", "eu");
            }
            // The defaults stay in memory too, so callers read them without reloading, even when
            // the file cannot be written.
            try (FileOutputStream arch = new FileOutputStream(ARCHIVO)) {
                // Writes every key in the table with no header comment, replacing any partial
                // file.
                propiedades.store(arch, null);
            }
            
        } catch (Exception ex1) {
            Logger.getLogger(properties.class.getName()).
                     log(Level.SEVERE, null, ex1);        
         }
        
        }
    }
	
    
    /**
     * Returns null for a key absent from the table.
     */
    public String getPropiedad(String clave){
        String propiedad = propiedades.getProperty(clave);
        return propiedad;
    }
    
    public void setPropiedad(String clave, String valor){
        FileOutputStream arch;
           
             try {
            // Opening the stream truncates the file before the new value is set; if opening fails,
            // the in-memory table is left unchanged as well, so a later read still returns the old
            // value.
            arch = new FileOutputStream(ARCHIVO);
            propiedades.setProperty(clave, valor);
            try (arch) {
                propiedades.store(arch, null);
            } catch (IOException ex) {
                Logger.getLogger(properties.class.getName()).
                        log(Level.SEVERE, null, ex);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(properties.class.getName()).
                        log(Level.SEVERE, null, ex);
        }
            
    }
	
}
