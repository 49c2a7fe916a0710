package syrano;

import java.awt.GridLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Ventana del lanzador: muestra la version que ofrece el servidor y el estado de la
 * actualizacion. Los workers la llaman desde sus hilos, asi que cada cambio pasa al hilo de
 * eventos.
 */
public class Ventana extends JFrame {

    /** Archivo que trae el zip de la actualizacion con la version instalada. */
    static final String ARCHIVO_VERSION = "version.dat";

    JLabel etiquetaVersion = new JLabel("Version: ...");
    JLabel etiquetaEstado = new JLabel("Buscando actualizaciones...");

    public Ventana() {
        setTitle("SyraNo");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        getContentPane().setLayout(new GridLayout(2, 1));
        getContentPane().add(etiquetaVersion);
        getContentPane().add(etiquetaEstado);
        setSize(420, 110);
        // The update check starts as soon as the window is built, and it reports back from worker
        // threads.
        new getversion(this).execute();
    }

    /** La version instalada, vacia si no hay ninguna. */
    String getversion() {
        try {
            // Trimmed so a file holding "2.0\n" reads as "2.0".
            return Files.readString(Path.of(ARCHIVO_VERSION)).trim();
        } catch (IOException e) {
            // A missing or unreadable file means no version is installed.
            return "";
        }
    }

    void setversion(String version) {
        poner(etiquetaVersion, "Version: " + version);
    }

    void setdescargando() {
        poner(etiquetaEstado, "Descargando la actualizacion...");
    }

    void setporcentaje(String porcentaje) {
        poner(etiquetaEstado, "Descargando la actualizacion... " + porcentaje);
    }

    void seterrorbajando() {
        poner(etiquetaEstado, "Error: no se pudo leer la pagina de actualizacion");
    }

    void seterrorbajando2() {
        poner(etiquetaEstado, "Error: la descarga llego incompleta");
    }

    void errorddescomprimiendo() {
        poner(etiquetaEstado, "Error al descomprimir o al ejecutar bin/run.exe");
    }

    private void poner(JLabel etiqueta, String texto) {
        // Swing labels may only be changed on the event thread. invokeLater queues the change
        // there and returns at once, so any thread may call the setters.
        SwingUtilities.invokeLater(() -> etiqueta.setText(texto));
    }
}
