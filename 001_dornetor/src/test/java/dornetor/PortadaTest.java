package dornetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The main window as main starts it, under the display, against the stand-in of the clan site. */
class PortadaTest {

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

    static void borrarAjustes() {
        new File("config.dat").delete();
        File[] datos = new File("data").listFiles();
        for (int i = 0; datos != null && i < datos.length; i++) {
            datos[i].delete();
        }
    }

    /** Starts the program through its main and returns the window it opens. */
    static portada abrirPortada() throws Exception {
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
            ventana.comboComo.setSelectedIndex(como - 1);
            ventana.comboTipo.setSelectedIndex(tipo - 1);
            ventana.botonBuscar.doClick();
            return null;
        });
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

    @Test
    void buscaPorSiglasYPorNombre() throws Exception {
        buscar(ventana, "LOBOS", 1, 1);
        assertEquals("Clan TAG: LOBOS   Clan name: Los Lobos de Hierro   Members: 8", ventana.etiquetaClan.getText());
        assertEquals("X: 2  IX: 1  VIII: 2  VII: 1  VI: 1  V: 0", ventana.etiquetaTiers.getText());
        assertEquals(List.of("Carlos", "Aitor", "Fermin", "berta", "Elena", "Dani", "Hugo", "Gorka"), columna(ventana, 0));
        assertEquals(List.of("9", "10", "8", "10", "7", "8", "6", "0"), columna(ventana, 1));
        assertEquals(List.of("Aitor", "10", "3000", "1650", "1300", "70%", "800", "620"), enEdt(() -> {
            List<String> fila = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                fila.add(String.valueOf(ventana.modeloMiembros.getValueAt(1, i)));
            }
            return fila;
        }));
        assertTrue(((ImageIcon) ventana.iconos.get("Dani")).getDescription().endsWith("/new.png"));
        assertTrue(((ImageIcon) ventana.iconos.get("Aitor")).getDescription().endsWith("/commander.png"));
        assertTrue(((ImageIcon) ventana.iconos.get("Hugo")).getDescription().endsWith("/recluit.png"));
        assertEquals(new Color(64, 64, 64), ventana.colores.get("Elena"));
        assertEquals(new Color(247, 255, 153), ventana.colores.get("Fermin"));
        assertEquals(Color.WHITE, ventana.colores.get("Aitor"));
        List<String> todos = tanques(ventana);
        assertEquals(19, todos.size());
        assertTrue(todos.containsAll(List.of("IS-7 (1)", "Panzerj\u00e4ger I (1)", "L\u00f6we (1)", "\u042214 (1)")));
        assertEquals(2, todos.stream().filter("M3 Stuart (1)"::equals).count());

        enEdt(() -> {
            ventana.listaTanques.setSelectedIndex(todos.indexOf("IS-7 (1)"));
            return null;
        });
        assertEquals(List.of("Aitor"), columna(ventana, 0));
        assertTrue(ventana.botonMostrarMiembros.isVisible());
        enEdt(() -> {
            ventana.botonMostrarMiembros.doClick();
            ventana.tablaMiembros.setRowSelectionInterval(0, 0);
            return null;
        });
        assertEquals(8, columna(ventana, 0).size());
        assertEquals(List.of("T-34-85 (1)", "M3 Stuart (1)", "E-75 (1)"), tanques(ventana));
        assertTrue(ventana.botonMostrarTanques.isVisible());
        enEdt(() -> {
            ventana.botonMostrarTanques.doClick();
            return null;
        });
        assertEquals(todos, tanques(ventana));

        assertEquals(2, ventana.modeloProvincias.getRowCount());
        assertEquals("Navarra", ventana.modeloProvincias.getValueAt(0, 1));
        assertEquals("Total Gold per Day: 800", ventana.etiquetaOroDia.getText());
        assertEquals("Total Gold per Time Owned: 4500", ventana.etiquetaOroTiempo.getText());
        assertEquals("Top20 Av.Victories: 51.29%", ventana.etiquetaTop20.getText());
        assertEquals("Average Victories: 51.29%", ventana.etiquetaTop100.getText());
        assertEquals(64, ventana.etiquetaEmblema.getIcon().getIconWidth());

        buscar(ventana, "acero", 2, 2);
        assertEquals("Clan TAG: ACERO   Clan name: Panzer Acero   Members: 3", ventana.etiquetaClan.getText());
        assertEquals("X: 1  IX: 1  VIII: 1  VII: 1  VI: 1  V: 0", ventana.etiquetaTiers.getText());
        assertEquals(3, columna(ventana, 0).size());
        assertEquals(0, ventana.modeloProvincias.getRowCount());
    }

    @Test
    void erroresDeBusqueda() throws Exception {
        enEdt(() -> {
            ventana.campoBuscar.setText("  ");
            ventana.botonBuscar.doClick();
            return null;
        });
        assertEquals("write something here...", ventana.etiquetaEstado.getText());
        assertTrue(ventana.botonBuscar.isEnabled());
        assertNull(ventana.enCurso);

        buscar(ventana, "LOBOS", 1, 1);
        buscar(ventana, "ZZZ", 1, 1);
        assertEquals("Clan Not Found", ventana.etiquetaEstado.getText());
        assertEquals("Clan TAG: -   Clan name:    Members: 0", ventana.etiquetaClan.getText());
        assertEquals("X: 0  IX: 0  VIII: 0  VII: 0  VI: 0  V: 0", ventana.etiquetaTiers.getText());
        assertEquals(0, ventana.modeloMiembros.getRowCount());
        assertEquals("Search", ventana.botonBuscar.getText());

        buscar(ventana, "LOBOS", 1, 2);
        assertTrue(ventana.enCurso.buscado);
        assertEquals("Clan TAG: LOBOS   Clan name: Los Lobos de Hierro   Members: 8", ventana.etiquetaClan.getText());
        assertEquals("X: 2  IX: 2  VIII: 4  VII: 2  VI: 3  V: 3", ventana.etiquetaTiers.getText());
        buscar(ventana, "LOBOS", 1, 1);
        assertTrue(ventana.enCurso.buscado);
        assertEquals("X: 2  IX: 1  VIII: 2  VII: 1  VI: 1  V: 0", ventana.etiquetaTiers.getText());
        assertFalse(ventana.enlaceArreglar.isVisible());
    }
}
