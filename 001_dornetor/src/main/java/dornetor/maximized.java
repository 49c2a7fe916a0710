package dornetor;

import java.io.File;

/**
 * Remembers the window state across runs in data/maximized.dat.
 */
public class maximized {
	/**
	 * Without the file, properties gives the default 0, even when it cannot create the file.
	 */
	properties configuracion = new properties("data"+File.separator+"maximized.dat");
	int maximized=0;
	
	public maximized() {
			// Throws NumberFormatException if the stored value is missing or not an integer.
			maximized=Integer.parseInt(configuracion.getPropiedad("maximized"));
	}
	
	/**
	 * Writes to disk before updating the field.
	 */
	void setmaximized(int valor) {
		this.configuracion.setPropiedad("maximized", ""+valor);
		this.maximized=valor;
	}
	
	int getmaximized() {
		return this.maximized;
	}

	
}
