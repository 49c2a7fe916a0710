/*
 * Drives the main window through real searches against the stubs server on port 80. It checks the
 * clan and tier labels, the member table, the icon and colour maps, the tank list, the provinces
 * and the emblem. The first two tests cover tag and name searches, the filters between members and
 * tanks, and what a failed or empty search clears. The third test stops the server and puts a
 * relay on port 80 in front of a second server, so chosen requests can be reset, emptied or cut.
 * The test thread sets the volatile pattern fields and each relay thread reads them per
 * connection.
 */
package dornetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The main window as main starts it, under the display, against the stand-in of the clan site. */
class PortadaTest extends VentanaConServidor {

    @Test
    void buscaPorSiglasYPorNombre() throws Exception {
        // Tag search (1) counting only the best tank per person (1); buscar returns once the
        // button is enabled again and no search is running.
        buscar(ventana, "LOBOS", 1, 1);
        assertEquals("Clan TAG: LOBOS   Clan name: Los Lobos de Hierro   Members: 8", ventana.etiquetaClan.getText());
        assertEquals("X: 2  IX: 1  VIII: 2  VII: 1  VI: 1  V: 0", ventana.etiquetaTiers.getText());
        // This is the window's own row order, not alphabetical; ordenPorNombre in PreferenciasTest
        // shows the order after sorting by name.
        assertEquals(List.of("Carlos", "Aitor", "Fermin", "berta", "Elena", "Dani", "Hugo", "Gorka"), columna(ventana, 0));
        assertEquals(List.of("9", "10", "8", "10", "7", "8", "6", "0"), columna(ventana, 1));
        // Reads all eight columns of row 1 (Aitor) inside the event thread, because the table
        // model is Swing state.
        assertEquals(List.of("Aitor", "10", "3000", "1650", "1300", "70%", "800", "620"), enEdt(() -> {
            List<String> fila = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                fila.add(String.valueOf(ventana.modeloMiembros.getValueAt(1, i)));
            }
            return fila;
        }));
        // An ImageIcon built from a URL keeps the URL text as its description, so endsWith checks
        // which image file was chosen.
        assertTrue(((ImageIcon) ventana.iconos.get("Dani")).getDescription().endsWith("/new.png"));
        assertTrue(((ImageIcon) ventana.iconos.get("Aitor")).getDescription().endsWith("/commander.png"));
        assertTrue(((ImageIcon) ventana.iconos.get("Hugo")).getDescription().endsWith("/recluit.png"));
        assertEquals(new Color(64, 64, 64), ventana.colores.get("Elena"));
        assertEquals(new Color(247, 255, 153), ventana.colores.get("Fermin"));
        assertEquals(Color.WHITE, ventana.colores.get("Aitor"));
        // The list has 19 entries and keeps duplicates: "M3 Stuart (1)" appears twice under the
        // same label.
        List<String> todos = tanques(ventana);
        assertEquals(19, todos.size());
        // Unicode escapes keep the non-ASCII tank names independent of the source file's encoding.
        assertTrue(todos.containsAll(List.of("IS-7 (1)", "Panzerj\u00e4ger I (1)", "L\u00f6we (1)", "\u042214 (1)")));
        assertEquals(2, todos.stream().filter("M3 Stuart (1)"::equals).count());

        enEdt(() -> {
            // Selecting a tank narrows the member table to the players who have it, here only
            // Aitor, and shows the button that brings all members back.
            ventana.listaTanques.setSelectedIndex(todos.indexOf("IS-7 (1)"));
            return null;
        });
        assertEquals(List.of("Aitor"), columna(ventana, 0));
        assertTrue(ventana.botonMostrarMiembros.isVisible());
        // Shows all members again, then selects row 0, which is Carlos in the order above, so the
        // tank list narrows to his three tanks.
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
        // The show-tanks button restores exactly the full list, in the same order as before the
        // filter.
        assertEquals(todos, tanques(ventana));

        assertEquals(2, ventana.modeloProvincias.getRowCount());
        assertEquals("Navarra", ventana.modeloProvincias.getValueAt(0, 1));
        assertEquals("Total Gold per Day: 800", ventana.etiquetaOroDia.getText());
        assertEquals("Total Gold per Time Owned: 4500", ventana.etiquetaOroTiempo.getText());
        assertEquals("Top20 Av.Victories: 51.29%", ventana.etiquetaTop20.getText());
        assertEquals("Average Victories: 51.29%", ventana.etiquetaTop100.getText());
        assertEquals(64, ventana.etiquetaEmblema.getIcon().getIconWidth());

        // Name search (2) with all tanks (2); the lowercase text still finds "Los Panzer de
        // Acero".
        buscar(ventana, "los panzer", 2, 2);
        assertEquals("Clan TAG: ACERO   Clan name: Los Panzer de Acero   Members: 3", ventana.etiquetaClan.getText());
        assertEquals("X: 1  IX: 1  VIII: 1  VII: 1  VI: 1  V: 0", ventana.etiquetaTiers.getText());
        assertEquals(3, columna(ventana, 0).size());
        // The province rows of the previous clan are cleared when the new clan has none.
        assertEquals(0, ventana.modeloProvincias.getRowCount());
    }

    @Test
    void erroresDeBusqueda() throws Exception {
        // Blank text is rejected before a search starts: the status asks for text, the button
        // stays enabled and enCurso stays null.
        enEdt(() -> {
            ventana.campoBuscar.setText("  ");
            ventana.botonBuscar.doClick();
            return null;
        });
        assertEquals("write something here...", ventana.etiquetaEstado.getText());
        assertTrue(ventana.botonBuscar.isEnabled());
        assertNull(ventana.enCurso);

        buscar(ventana, "LOBOS", 1, 1);
        enEdt(() -> {
            // A row is selected so that the failing search below must also clear a filtered view.
            ventana.tablaMiembros.setRowSelectionInterval(0, 0);
            return null;
        });
        buscar(ventana, "ZZZ", 1, 1);
        assertEquals("Clan Not Found", ventana.etiquetaEstado.getText());
        assertEquals("Clan TAG: -   Clan name:    Members: 0", ventana.etiquetaClan.getText());
        assertEquals("X: 0  IX: 0  VIII: 0  VII: 0  VI: 0  V: 0", ventana.etiquetaTiers.getText());
        assertEquals("Search", ventana.botonBuscar.getText());
        // nothing of LOBOS comes back: not by sorting, nor by a tank check item
        enEdt(() -> {
            // Sorting by name and toggling the first tank check item both rebuild the views, and
            // the asserts show nothing of the previous clan is restored from old data.
            ventana.elMenu.itemPorNombre.doClick();
            ((javax.swing.JMenuItem) ((javax.swing.JMenu) ventana.elMenu.menuTanques.getMenuComponent(0))
                    .getMenuComponent(0)).doClick();
            return null;
        });
        assertEquals(0, ventana.modeloMiembros.getRowCount());
        assertEquals(List.of(), tanques(ventana));
        assertEquals(0, ventana.modeloProvincias.getRowCount());
        assertEquals("Total Gold per Day: 0", ventana.etiquetaOroDia.getText());
        assertEquals("Average Victories: 0.00%", ventana.etiquetaTop100.getText());
        assertNull(ventana.etiquetaEmblema.getIcon());
        assertFalse(ventana.botonMostrarTanques.isVisible() || ventana.botonMostrarMiembros.isVisible());

        // With all tanks (2) the tier counts are higher than with the best tank per person, as the
        // search on the line below shows for the same clan.
        buscar(ventana, "LOBOS", 1, 2);
        assertTrue(ventana.enCurso.buscado);
        assertEquals("Clan TAG: LOBOS   Clan name: Los Lobos de Hierro   Members: 8", ventana.etiquetaClan.getText());
        assertEquals("X: 2  IX: 2  VIII: 4  VII: 2  VI: 3  V: 3", ventana.etiquetaTiers.getText());
        buscar(ventana, "LOBOS", 1, 1);
        assertTrue(ventana.enCurso.buscado);
        assertEquals("X: 2  IX: 1  VIII: 2  VII: 1  VI: 1  V: 0", ventana.etiquetaTiers.getText());
        // The repair link stays hidden when every player was counted.
        assertFalse(ventana.enlaceArreglar.isVisible());
    }

    @Test
    void fallosDeLaRed() throws Exception {
        // With the server stopped, the connection to port 80 is refused and the window reports the
        // clan as not found.
        servidor.stop(0);
        buscar(ventana, "LOBOS", 1, 1);
        assertEquals("Clan Not Found", ventana.etiquetaEstado.getText());
        // Port 0 lets the system pick a free port for the server that sits behind the relay.
        HttpServer detras = stubs.Servidor.arrancar(0, Path.of("."), Path.of(System.getProperty("datos")));
        // The relay takes port 80, which the stopped server has just released.
        try (ServerSocket rele = new ServerSocket(80)) {
            new Thread(() -> rele(rele, detras.getAddress().getPort())).start();
            // Resetting the members request of the clan leaves all 8 players uncounted.
            resetear = "GET /uc/clans/500001/members/.*";
            buscar(ventana, "LOBOS", 1, 1);
            assertEquals("There is/are 8 player/s not counted. Search again", ventana.etiquetaEstado.getText());
            // One account request is reset and another gets a page without data, so 2 players are
            // uncounted and the repair link appears.
            resetear = "GET /uc/accounts/\\d+-berta/ .*";
            sinDatos = "GET /uc/accounts/\\d+-Hugo/ .*";
            buscar(ventana, "LOBOS", 1, 1);
            assertEquals("There is/are 2 player/s not counted. Search again", ventana.etiquetaEstado.getText());
            assertTrue(ventana.enlaceArreglar.isVisible());
            // An empty pattern matches only an empty first line, which happens only when a client
            // sends nothing at all.
            resetear = sinDatos = "";
            // Aitor's response is cut once, yet the all-tanks search still ends with the same tier
            // counts as an undisturbed all-tanks search.
            cortar = "GET /uc/accounts/\\d+-Aitor/ .*";
            buscar(ventana, "LOBOS", 1, 2);
            assertEquals("X: 2  IX: 2  VIII: 4  VII: 2  VI: 3  V: 3", ventana.etiquetaTiers.getText());
        } finally {
            // The try-with-resources has already closed the relay socket, so port 80 is free again
            // for the class server that later tests and pararServidor use.
            detras.stop(0);
            arrancarServidor();
        }
    }

    /** The requests, by their first line, that the relay resets, answers with a page without data, or cuts once. */
    volatile String resetear = "", sinDatos = "", cortar = "";
    /**
     * Set by the first matching request, so only one response is cut and any later request for it
     * passes through whole.
     */
    volatile boolean cortada;

    /** Port 80 in front of the stand-in on another port, failing the requests chosen above. */
    private void rele(ServerSocket rele, int puerto) {
        try {
            while (true) {
                Socket cliente = rele.accept();
                new Thread(() -> {
                    // A connection to the backend is opened for every client, even for requests
                    // the relay then answers or resets itself.
                    try (cliente; Socket destino = new Socket(InetAddress.getLoopbackAddress(), puerto)) {
                        byte[] peticion = new byte[4096];
                        // A single read of up to 4096 bytes is taken to hold the request line; a
                        // read of -1 at end of stream is clamped to 0.
                        int leidos = Math.max(0, cliente.getInputStream().read(peticion));
                        // ISO-8859-1 maps each byte to exactly one char, so any bytes decode; the
                        // first line is the text before the first CRLF.
                        String linea = new String(peticion, 0, leidos, StandardCharsets.ISO_8859_1).split("\r\n")[0];
                        if (linea.matches(resetear)) {
                            // A linger time of 0 makes the close at the end of the try send a
                            // reset instead of a normal end of stream.
                            cliente.setSoLinger(true, 0);
                            return;
                        }
                        if (linea.matches(sinDatos)) {
                            // The reply has no Content-Length header, so its body runs until the
                            // connection closes.
                            cliente.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\nPrivate".getBytes());
                            return;
                        }
                        // After forwarding the bytes already read, a second thread pumps the rest
                        // of the request while this thread handles the response; shutdownOutput
                        // tells the backend the request is complete.
                        destino.getOutputStream().write(peticion, 0, leidos);
                        new Thread(() -> {
                            try {
                                cliente.getInputStream().transferTo(destino.getOutputStream());
                                destino.shutdownOutput();
                            } catch (IOException e) {
                            }
                        }).start();
                        if (linea.matches(cortar) && !cortada) {
                            cortada = true;
                            // readAllBytes waits until the backend closes; all but the last 10
                            // bytes are sent, and the 300 ms pause gives the client time to read
                            // them before the reset.
                            byte[] respuesta = destino.getInputStream().readAllBytes();
                            cliente.getOutputStream().write(respuesta, 0, respuesta.length - 10);
                            Thread.sleep(300);
                            cliente.setSoLinger(true, 0);
                            return;
                        }
                        // The normal path copies the whole response back to the client.
                        destino.getInputStream().transferTo(cliente.getOutputStream());
                    } catch (IOException | InterruptedException e) {
                    }
                }).start();
            }
        } catch (IOException cerrado) {
        }
    }
}
