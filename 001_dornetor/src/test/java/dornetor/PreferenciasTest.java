/*
 * Changes each setting through the menu and checks the window's reaction, then restarts the
 * program through main to check that the setting was kept. ajuste reads the saved values straight
 * from config.dat and the files under data as Java properties. Searches are made against the stubs
 * server, and two tests check that changes are refused while a search is running. The base class
 * deletes all settings before each test, so every test starts from defaults.
 */
package dornetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Each setting through the menu, and that it holds after a restart. */
class PreferenciasTest extends VentanaConServidor {

    /**
     * Loads the whole properties file and returns one key, or null when the key is absent; a
     * missing file throws, so each call also checks that the file was written.
     */
    private static String ajuste(String archivo, String clave) throws Exception {
        Properties propiedades = new Properties();
        try (FileInputStream entrada = new FileInputStream(archivo)) {
            propiedades.load(entrada);
        }
        return propiedades.getProperty(clave);
    }

    /** Closes the window, as the program's exit does, with no more events, and starts the program again. */
    private void reiniciar() throws Exception {
        // Removing the window-state listeners first means closing fires no more state events into
        // the program, so the restart reads only what was saved before.
        for (java.awt.event.WindowStateListener oyente : ventana.getWindowStateListeners()) {
            ventana.removeWindowStateListener(oyente);
        }
        cerrar();
        // abrirPortada runs main again, which reads the saved settings back.
        ventana = abrirPortada();
    }

    @Test
    void preferenciasGuardaLasConexionesSalvoEnBusqueda() throws Exception {
        enEdt(() -> {
            // seterrores shows the uncounted-players message and the repair link directly, without
            // a search.
            ventana.seterrores(2);
            return null;
        });
        assertEquals("There is/are 2 player/s not counted. Search again", ventana.etiquetaEstado.getText());
        assertTrue(ventana.enlaceArreglar.isVisible());
        enEdt(() -> {
            // A MOUSE_CLICKED event sent straight to the link opens the preferences dialog.
            ventana.enlaceArreglar.dispatchEvent(new java.awt.event.MouseEvent(ventana.enlaceArreglar,
                    java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            return null;
        });
        assertTrue(ventana.elMenu.preferencias.isShowing());
        assertEquals("100", ventana.elMenu.campoConexiones.getText());
        // The eighth component of the dialog's content pane is taken as the save button, so this
        // depends on the order the dialog lays out its parts.
        JButton guardar = (JButton) ventana.elMenu.preferencias.getContentPane().getComponent(7);

        enEdt(() -> {
            // With a search marked as running, save is refused and shows a warning instead of
            // writing.
            ventana.setBusquedaEnCurso(true);
            ventana.elMenu.campoConexiones.setText("5");
            guardar.doClick();
            return null;
        });
        assertEquals("Search in process. Wait untill it finish to save.", ventana.elMenu.avisoPreferencias.getText());
        // The file already holds the default of 100, so it was written before this refused save
        // and was left unchanged by it.
        assertEquals("100", ajuste("data/conex.dat", "con"));

        enEdt(() -> {
            ventana.setBusquedaEnCurso(false);
            ventana.elMenu.itemPreferencias.doClick();
            ventana.elMenu.campoConexiones.setText("7");
            ((JButton) ventana.elMenu.preferencias.getContentPane().getComponent(7)).doClick();
            return null;
        });
        // A successful save closes the dialog.
        assertFalse(ventana.elMenu.preferencias.isShowing());
        reiniciar();
        assertEquals(7, ventana.getConexiones());
    }

    @Test
    void idiomaCambiaTodosLosTextosYSeGuarda() throws Exception {
        enEdt(() -> {
            // Choosing Spanish retitles labels, buttons, combo items, table headers and menus at
            // once.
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
        enEdt(() -> {
            ventana.elMenu.itemAleman.doClick();
            return null;
        });
        assertEquals("Suche", ventana.botonBuscar.getText());
        // German is stored as "ger" under the key idioma in config.dat.
        assertEquals("ger", ajuste("config.dat", "idioma"));
    }

    @Test
    void servidorCambiaLaRegionSalvoEnBusqueda() throws Exception {
        buscar(ventana, "LOBOS", 1, 1);
        enEdt(() -> {
            // While no search runs, switching to the USA region is accepted and saved, so it holds
            // after the restart.
            ventana.elMenu.itemUSA.doClick();
            return null;
        });
        reiniciar();
        assertTrue(ventana.elMenu.itemUSA.isSelected());
        // In the USA region the search finds EAGLE but no longer LOBOS.
        buscar(ventana, "EAGLE", 1, 1);
        assertEquals("Clan TAG: EAGLE   Clan name: Iron Eagles   Members: 3", ventana.etiquetaClan.getText());
        buscar(ventana, "LOBOS", 1, 1);
        assertEquals("Clan Not Found", ventana.etiquetaEstado.getText());

        // Starting the search and clicking EU inside the same event-thread task ensures the search
        // is still running when the region change arrives.
        enEdt(() -> {
            ventana.campoBuscar.setText("EAGLE");
            ventana.botonBuscar.doClick();
            ventana.elMenu.itemEU.doClick();
            return null;
        });
        assertEquals("Search in process.Wait untill it finish to change the server", ventana.etiquetaEstado.getText());
        assertTrue(ventana.elMenu.itemUSA.isSelected());
        assertEquals("usa", ajuste("config.dat", "continente"));
        // Once the search ends, the status line has been cleared, and a second EU click is then
        // accepted.
        esperar(() -> ventana.botonBuscar.isEnabled() && !ventana.busquedaEnCurso);
        assertEquals("", ventana.etiquetaEstado.getText());
        enEdt(() -> {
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
        enEdt(() -> {
            // Unchecks the first item of the first tank submenu; four tanks leave the list, taking
            // it from 19 to 15.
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
        // After the restart both the menu item and getht1enabled report the hidden state, so it
        // was saved.
        assertFalse(ventana.tanquesvisibles.getht1enabled());
    }

    @Test
    void ordenPorNombre() throws Exception {
        buscar(ventana, "LOBOS", 1, 1);
        enEdt(() -> {
            // The name sort ignores case: "berta" falls between Aitor and Carlos.
            ventana.elMenu.itemPorNombre.doClick();
            return null;
        });
        assertEquals(List.of("Aitor", "berta", "Carlos", "Dani", "Elena", "Fermin", "Gorka", "Hugo"), columna(ventana, 0));
        reiniciar();
        assertTrue(ventana.elMenu.itemPorNombre.isSelected());
        enEdt(() -> {
            ventana.elMenu.itemPorNombre.doClick();
            return null;
        });
        // Turning the name sort off again writes "0" under byname in data/short.dat.
        assertEquals("0", ajuste("data/short.dat", "byname"));
    }

    @Test
    void sinCarpetaDeDatosArrancaConLosValoresPorDefecto() throws Exception {
        // The data folder, emptied by borrarAjustes so delete succeeds, is replaced by an empty
        // plain file, so the program cannot use it as a folder and must still start with the
        // defaults.
        cerrar();
        borrarAjustes();
        File datos = new File("data");
        datos.delete();
        try {
            Files.writeString(datos.toPath(), "");
            ventana = abrirPortada();
            assertEquals(100, ventana.getConexiones());
            assertTrue(ventana.tanquesvisibles.getht1enabled());
        } finally {
            // The file is removed again so later tests get no file in the place of the data
            // folder.
            datos.delete();
        }
    }

    @Test
    void maximizadaSeRecuerda() throws Exception {
        enEdt(() -> {
            // Maximizing the frame fires the state listener, which records 1 in the maximized
            // setting.
            ventana.setExtendedState(Frame.MAXIMIZED_BOTH);
            return null;
        });
        esperar(() -> ventana.maximized.getmaximized() == 1);
        reiniciar();
        // The mask test accepts other state bits besides MAXIMIZED_BOTH.
        esperar(() -> (ventana.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH);
        enEdt(() -> {
            // Returning to the normal state records 0.
            ventana.setExtendedState(Frame.NORMAL);
            return null;
        });
        esperar(() -> ventana.maximized.getmaximized() == 0);
    }
}
