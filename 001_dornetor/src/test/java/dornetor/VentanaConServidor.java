/*
 * Base for the window tests. Before all tests of a class it starts the stubs server on port 80,
 * with its data file taken from the system property "datos". Before each test it deletes the saved
 * settings and starts the program through main, and after each test it disposes the window it
 * opened. The static helpers run code on the event thread, poll a condition with a deadline, run a
 * search and copy the table and list models into plain lists.
 */
package dornetor;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import com.sun.net.httpserver.HttpServer;

/** Starts the clan-site stand-in for a test class, and the program through its main for each test. */
abstract class VentanaConServidor {

    /**
     * Static, so it is shared by all tests of a class; fallosDeLaRed stops it and then starts it
     * again through arrancarServidor.
     */
    static HttpServer servidor;
    portada ventana;

    @BeforeAll
    static void arrancarServidor() throws Exception {
        servidor = stubs.Servidor.arrancar(80, Path.of("."), Path.of(System.getProperty("datos")));
    }

    @AfterAll
    static void pararServidor() {
        servidor.stop(0);
    }

    @BeforeEach
    void abrir() throws Exception {
        borrarAjustes();
        ventana = abrirPortada();
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> ventana.dispose());
    }

    /**
     * Deletes config.dat and the files inside data but not the folder; listFiles returns null when
     * data is missing or is not a folder, and the loop then does nothing.
     */
    static void borrarAjustes() {
        new File("config.dat").delete();
        File[] datos = new File("data").listFiles();
        for (int i = 0; datos != null && i < datos.length; i++) {
            datos[i].delete();
        }
    }

    /** Starts the program through its main and returns the window it opens. */
    static portada abrirPortada() throws Exception {
        // The snapshot of the existing frames lets the wait below pick only the window that this
        // call to main opens.
        List<Frame> antes = List.of(Frame.getFrames());
        portada.main(new String[0]);
        AtomicReference<portada> nueva = new AtomicReference<>();
        esperar(() -> {
            for (Frame marco : Frame.getFrames()) {
                if (marco instanceof portada && marco.isShowing() && !antes.contains(marco)) {
                    nueva.set((portada) marco);
                }
            }
            return nueva.get() != null;
        });
        return nueva.get();
    }

    /**
     * Runs the action on the event thread and waits for it; a checked exception is rethrown as is,
     * while an Error such as a failed assertion escapes the catch and reaches the caller wrapped
     * in InvocationTargetException from invokeAndWait.
     */
    static <T> T enEdt(Callable<T> accion) throws Exception {
        AtomicReference<T> resultado = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultado.set(accion.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return resultado.get();
    }

    static void esperar(Callable<Boolean> condicion) throws Exception {
        // The condition is checked on the event thread every 50 ms, and the test fails after 20
        // seconds.
        long fin = System.currentTimeMillis() + 20000;
        while (!enEdt(condicion)) {
            if (System.currentTimeMillis() > fin) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Types the text, chooses tag (1) or name (2) and best (1) or all tanks (2), and waits for the end. */
    static void buscar(portada ventana, String texto, int como, int tipo) throws Exception {
        enEdt(() -> {
            ventana.campoBuscar.setText(texto);
            // The combo indexes are 0-based, so the 1-based choices are shifted down by one.
            ventana.comboComo.setSelectedIndex(como - 1);
            ventana.comboTipo.setSelectedIndex(tipo - 1);
            ventana.botonBuscar.doClick();
            return null;
        });
        // The search counts as done only when the button is enabled again and the window's busy
        // flag is false.
        esperar(() -> ventana.botonBuscar.isEnabled() && !ventana.busquedaEnCurso);
    }

    static List<String> columna(portada ventana, int columna) throws Exception {
        return enEdt(() -> {
            List<String> valores = new ArrayList<>();
            for (int i = 0; i < ventana.modeloMiembros.getRowCount(); i++) {
                valores.add(String.valueOf(ventana.modeloMiembros.getValueAt(i, columna)));
            }
            return valores;
        });
    }

    static List<String> tanques(portada ventana) throws Exception {
        return enEdt(() -> {
            List<String> valores = new ArrayList<>();
            for (int i = 0; i < ventana.modeloTanques.size(); i++) {
                valores.add(ventana.modeloTanques.get(i));
            }
            return valores;
        });
    }
}
