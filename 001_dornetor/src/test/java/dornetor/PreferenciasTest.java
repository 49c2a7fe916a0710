package dornetor;

import static dornetor.PortadaTest.abrirPortada;
import static dornetor.PortadaTest.buscar;
import static dornetor.PortadaTest.columna;
import static dornetor.PortadaTest.enEdt;
import static dornetor.PortadaTest.tanques;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Each setting through the menu, and that it holds after a restart. */
class PreferenciasTest {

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
        PortadaTest.borrarAjustes();
        ventana = abrirPortada();
    }

    @AfterEach
    void cerrar() throws Exception {
        enEdt(() -> {
            ventana.dispose();
            return null;
        });
    }

    private static String ajuste(String archivo, String clave) throws Exception {
        Properties propiedades = new Properties();
        try (FileInputStream entrada = new FileInputStream(archivo)) {
            propiedades.load(entrada);
        }
        return propiedades.getProperty(clave);
    }

    /** Closes the window, as the program's exit does, with no more events, and starts the program again. */
    private void reiniciar() throws Exception {
        for (java.awt.event.WindowStateListener oyente : ventana.getWindowStateListeners()) {
            ventana.removeWindowStateListener(oyente);
        }
        cerrar();
        ventana = abrirPortada();
    }

    private <T> T edt(Callable<T> accion) throws Exception {
        return enEdt(accion);
    }

    @Test
    void preferenciasGuardaLasConexionesSalvoEnBusqueda() throws Exception {
        edt(() -> {
            ventana.seterrores(2);
            return null;
        });
        assertEquals("There is/are 2 player/s not counted. Search again", ventana.etiquetaEstado.getText());
        assertTrue(ventana.enlaceArreglar.isVisible());
        edt(() -> {
            ventana.enlaceArreglar.dispatchEvent(new java.awt.event.MouseEvent(ventana.enlaceArreglar,
                    java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            return null;
        });
        assertTrue(ventana.elMenu.preferencias.isShowing());
        assertEquals("100", ventana.elMenu.campoConexiones.getText());
        JButton guardar = (JButton) ventana.elMenu.preferencias.getContentPane().getComponent(7);

        edt(() -> {
            ventana.setBusquedaEnCurso(true);
            ventana.elMenu.campoConexiones.setText("5");
            guardar.doClick();
            return null;
        });
        assertEquals("Search in process. Wait untill it finish to save.", ventana.elMenu.avisoPreferencias.getText());
        assertEquals("100", ajuste("data/conex.dat", "con"));

        edt(() -> {
            ventana.setBusquedaEnCurso(false);
            ventana.elMenu.itemPreferencias.doClick();
            ventana.elMenu.campoConexiones.setText("7");
            ((JButton) ventana.elMenu.preferencias.getContentPane().getComponent(7)).doClick();
            return null;
        });
        assertFalse(ventana.elMenu.preferencias.isShowing());
        reiniciar();
        assertEquals(7, ventana.getConexiones());
    }

    @Test
    void idiomaCambiaTodosLosTextosYSeGuarda() throws Exception {
        edt(() -> {
            ventana.elMenu.itemEspanol.doClick();
            return null;
        });
        assertEquals("Buscar:", ventana.etiquetaBuscar.getText());
        assertEquals("Buscar", ventana.botonBuscar.getText());
        assertEquals("Contar el mejor tanque por persona", ventana.comboTipo.getItemAt(0));
        assertEquals("Partidas:", ventana.tablaMiembros.getColumnName(2));
        assertEquals("Preferencias", ventana.elMenu.menuPreferencias.getText());
        assertEquals("Tanques", ventana.elMenu.menuTanques.getText());
        assertEquals("Lista de todos los tanques:", ventana.etiquetaTanques.getText());
        reiniciar();
        assertEquals("Buscar:", ventana.etiquetaBuscar.getText());
        assertTrue(ventana.elMenu.itemEspanol.isSelected());
        edt(() -> {
            ventana.elMenu.itemAleman.doClick();
            return null;
        });
        assertEquals("Suche", ventana.botonBuscar.getText());
        assertEquals("ger", ajuste("config.dat", "idioma"));
    }

    @Test
    void servidorCambiaLaRegionSalvoEnBusqueda() throws Exception {
        buscar(ventana, "LOBOS", 1, 1);
        edt(() -> {
            ventana.elMenu.itemUSA.doClick();
            return null;
        });
        reiniciar();
        assertTrue(ventana.elMenu.itemUSA.isSelected());
        buscar(ventana, "EAGLE", 1, 1);
        assertEquals("Clan TAG: EAGLE   Clan name: Iron Eagles   Members: 3", ventana.etiquetaClan.getText());
        buscar(ventana, "LOBOS", 1, 1);
        assertEquals("Clan Not Found", ventana.etiquetaEstado.getText());

        edt(() -> {
            ventana.setBusquedaEnCurso(true);
            ventana.elMenu.itemEU.doClick();
            return null;
        });
        assertEquals("Search in process.Wait untill it finish to change the server", ventana.etiquetaEstado.getText());
        assertTrue(ventana.elMenu.itemUSA.isSelected());
        assertEquals("usa", ajuste("config.dat", "continente"));
        edt(() -> {
            ventana.setBusquedaEnCurso(false);
            ventana.elMenu.itemEU.doClick();
            return null;
        });
        buscar(ventana, "LOBOS", 1, 1);
        assertEquals("Clan TAG: LOBOS   Clan name: Los Lobos de Hierro   Members: 8", ventana.etiquetaClan.getText());
    }

    @Test
    void visibilidadDeTanquesFiltraLaLista() throws Exception {
        buscar(ventana, "LOBOS", 1, 1);
        assertTrue(tanques(ventana).contains("IS-7 (1)"));
        edt(() -> {
            JMenu urss = (JMenu) ventana.elMenu.menuTanques.getMenuComponent(0);
            ((JCheckBoxMenuItem) urss.getMenuComponent(0)).doClick();
            return null;
        });
        List<String> visibles = tanques(ventana);
        assertEquals(15, visibles.size());
        assertFalse(visibles.contains("IS-7 (1)") || visibles.contains("IS-3 (1)") || visibles.contains("IS (1)")
                || visibles.contains("KV (1)"));
        assertTrue(visibles.contains("Maus (1)"));
        reiniciar();
        JMenu urss = (JMenu) ventana.elMenu.menuTanques.getMenuComponent(0);
        assertFalse(((JCheckBoxMenuItem) urss.getMenuComponent(0)).isSelected());
        assertFalse(ventana.tanquesvisibles.getht1enabled());
    }

    @Test
    void ordenPorNombre() throws Exception {
        buscar(ventana, "LOBOS", 1, 1);
        edt(() -> {
            ventana.elMenu.itemPorNombre.doClick();
            return null;
        });
        assertEquals(List.of("Aitor", "berta", "Carlos", "Dani", "Elena", "Fermin", "Gorka", "Hugo"), columna(ventana, 0));
        reiniciar();
        assertTrue(ventana.elMenu.itemPorNombre.isSelected());
        edt(() -> {
            ventana.elMenu.itemPorNombre.doClick();
            return null;
        });
        assertEquals("0", ajuste("data/short.dat", "byname"));
    }

    @Test
    void maximizadaSeRecuerda() throws Exception {
        edt(() -> {
            ventana.setExtendedState(Frame.MAXIMIZED_BOTH);
            return null;
        });
        PortadaTest.esperar(() -> ventana.maximized.getmaximized() == 1);
        reiniciar();
        PortadaTest.esperar(() -> (ventana.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH);
        edt(() -> {
            ventana.setExtendedState(Frame.NORMAL);
            return null;
        });
        PortadaTest.esperar(() -> ventana.maximized.getmaximized() == 0);
    }
}
