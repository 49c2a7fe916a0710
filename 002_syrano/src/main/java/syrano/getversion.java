/*
 * Sends a raw HTTP/1.1 GET for the version descriptor over a SocketChannel and gathers the whole
 * response, headers included, into one string. It then searches that text for bracketed tags. If
 * every tag is found, it passes the remote version to the Ventana and compares it with the
 * Ventana's getversion() result. Equal versions launch bin/run.exe and exit. Different versions
 * show the window and start a getfile worker with the parsed file name and size. A missing tag
 * shows an error, waits five seconds and exits.
 */
package syrano;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

import javax.swing.SwingWorker;

/* Descarga un archivo.zip del directorio /update/ del servidor.
 * Primero lee /update/version.html, usando socket channel.
 * Tiene que estar el numero de version, el archivo de descarga y su tamanio.
 * Luego compara la version local con la de internet.
 * Si es igual significa que ya tienen la ultima version y solo ejecuta el run.exe
 * Sino es igual, descarga el archivo.zip mostrando el porcentaje
 * y luego descomprime y ejecuta el archivo run.exe
 */

public class getversion extends SwingWorker {
        /**
         * Starts empty so decoded chunks can be appended. It stays empty if the connection fails,
         * and then every tag search below returns -1.
         */
        private String losdatos = "";
        String version;
        String archivo;
        int size;
        Ventana unaventana = null;
        
        public getversion(Ventana ventana){
            unaventana=ventana;
        }

        public Object doInBackground() throws Exception {
		String file = "/update/version.html";
		String host = "updates.example";

		SocketChannel channel = null;

		try {
			// ISO-8859-1 maps each byte to exactly one char, so no partial character is carried
			// between reads.
			Charset charset = Charset.forName("ISO-8859-1");
			CharsetDecoder decoder = charset.newDecoder();
			CharsetEncoder encoder = charset.newEncoder();
			ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
			CharBuffer charBuffer = CharBuffer.allocate(1024);
			InetSocketAddress socketAddress = new InetSocketAddress(host, 80);
			channel = SocketChannel.open();
			channel.connect(socketAddress);
			// Connection: close makes the server end the stream after the response, which lets the
			// read loop below stop at -1.
			String request = "GET " + file + " HTTP/1.1\r\n"
					+ "User-Agent: HTTPGrab\r\n" + "Accept: text/*\r\n"
					+ "Connection: close\r\n" + "Host: " + host + "\r\n"
					+ "\r\n";
			channel.write(encoder.encode(CharBuffer.wrap(request)));
			// Each pass flips the byte buffer for reading, decodes it into the char buffer,
			// appends that text, then clears both buffers for the next read.
			while (channel.read(buffer) != -1) {
				buffer.flip();
				decoder.decode(buffer, charBuffer, false);
				charBuffer.flip();
				losdatos += charBuffer;
				buffer.clear();
				charBuffer.clear();
			}
		} catch (UnknownHostException e) {
			System.err.println(e);
		} catch (IOException e) {
			System.err.println(e);
		} finally {
			// An error while closing is ignored, so parsing still runs on whatever was received.
			if (channel != null) {
				try {
                                    channel.close();
				} catch (IOException e) {
				}
			}
		}

                // encontrado drops to 0 if any of the eight tag searches returns -1.
                int encontrado=1;
                
		int dornetor1 = losdatos.indexOf("[dornetor]", 0);
                if (dornetor1==-1){
                   encontrado=0;
                }
               
                // The dornetor pair is only checked for presence; its contents are never read.
                int dornetor2 = losdatos.indexOf("[/dornetor]", dornetor1);
                if (dornetor2==-1){
                   encontrado=0;
                }
               
		int version1 = losdatos.indexOf("[version]", 0);
                if (version1==-1){
                   encontrado=0;
                }
                // Moving past the opening tag makes the substring start at the value; in
                // "[version]1.2[/version]" the start becomes 9 and the end 12, giving "1.2".
                version1+="[version]".length();
		int version2 = losdatos.indexOf("[/version]",version1);
                if (version2==-1){
                   encontrado=0;
                }
                
		int file1 = losdatos.indexOf("[file]", 0);
                if (file1==-1){
                   encontrado=0;
                }
                file1+="[file]".length();
		int file2 = losdatos.indexOf("[/file]", file1);
                if (file2==-1){
                   encontrado=0;
                }
                
                int size1=losdatos.indexOf("[size]", 0);
                if (size1==-1){
                   encontrado=0;
                }
                size1+="[size]".length();
		int size2 = losdatos.indexOf("[/size]", size1);
                if (size2==-1){
                   encontrado=0;
                }
                if (encontrado==1){
                    version = losdatos.subSequence(version1, version2).toString();
                    archivo = losdatos.subSequence(file1, file2).toString();
                    // A size value that is not a plain integer, even with surrounding spaces,
                    // makes parseInt throw and ends this method.
                    size=Integer.parseInt(losdatos.subSequence(size1, size2).toString());
                    unaventana.setversion(version);
                    
                    // compareTo returns 0 only for identical strings, so any textual difference,
                    // whitespace included, leads to a download.
                    if (unaventana.getversion().compareTo(version)==0) {
                        //ojo ejecutar run.exe
                        Runtime.getRuntime().exec("bin/run.exe");
                        System.exit(1);
                    }else{
                        unaventana.setVisible(true);
                        unaventana.setdescargando();
                        // The download runs in its own worker, and this method returns right after
                        // starting it.
                        getfile bajar=new getfile(unaventana, archivo,size);
                        bajar.execute();                        
                    }
                }else{
                    //error no hay conexion o no funciona la pagina
                    unaventana.setVisible(true);
                    unaventana.seterrorbajando();
                    // The pause keeps the error visible for five seconds before the program exits.
                    Thread.sleep(5000);
                    System.exit(1);
                }        
    return null;
    }   
}
