/*
 * Downloads an update archive from the server's /update/ folder in a background worker and reports
 * the percentage to the Ventana. When the byte count matches the expected size, it unzips the
 * archive, launches bin/run.exe, deletes the archive and exits. A size mismatch, or a failure
 * while unzipping or launching, makes it ask the Ventana to show an error.
 */
package syrano;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.SwingWorker;

public class getfile extends SwingWorker {
    private String losdatos;
    String version;
    String archivo;
    int size;
    Ventana unaventana = null;
    
    public getfile(Ventana ventana,String elarchivo,int laSize){
	unaventana=ventana;
	archivo=elarchivo;
        size=laSize;
    }
    
    public Object doInBackground() throws Exception {

		String file = "/update/"+archivo;
	String host = "updates.example";
	// se guarda con su nombre solo, en la carpeta de trabajo
	archivo = new File(archivo).getName();

	int x = 0,tamanio=0;
	try (BufferedInputStream in = new BufferedInputStream(new URL(
		"http://" + host + file).openStream());
	     BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(archivo), 1024)) {
	byte[] data = new byte[1024];
	while ((x = in.read(data, 0, 1024)) >= 0) {
		bout.write(data, 0, x);
		tamanio+=x;
		// Multiplying by 100L first keeps the product from overflowing int, and Math.max stops a
		// zero size from dividing by zero; for example, 512 of 2048 bytes gives 25%.
		unaventana.setporcentaje(""+(tamanio*100L)/Math.max(size, 1)+"%");
	}
	}
        
        // Any mismatch, including a truncated download, is treated as a download error.
        if (tamanio==size){
            //ojo descomprimir y ejecutar run.exe
            UnZipper2 descompresor;
            try {
                descompresor = new UnZipper2();
                descompresor.unzip(archivo);
                Runtime.getRuntime().exec("bin/run.exe");
                File archivo2=new File(archivo);
                archivo2.delete();
                
                System.exit(1);
            } catch (IOException e) {
                //error al descomprimir o al ejecutar run.exe
                e.printStackTrace();
                unaventana.errorddescomprimiendo();
            } 
        }else{
            unaventana.seterrorbajando2();
        }
            
       
        
        return null;
    }
}
