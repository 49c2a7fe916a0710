/*
 * Opens the tech tree window from the main window's menu and drives its labels with synthetic
 * mouse events. Clicking a tab swaps the tree image and dims the tab that was active, dragging the
 * panel moves the window, and the close label disposes the window and clears the menu's reference
 * to it. The class uses only the static helpers of VentanaConServidor, so it starts no server and
 * clears no settings itself.
 */
package dornetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The tech tree window, opened from the main window's menu. */
class TechTreeTest {

    /**
     * Builds a left-button event with a click count of 1 at coordinates relative to the component
     * and dispatches it synchronously to the component's listeners.
     */
    private static void raton(Component componente, int tipo, int x, int y) {
        componente.dispatchEvent(new MouseEvent(componente, tipo, System.currentTimeMillis(), 0, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    /**
     * Returns the image file name, the part of the icon's description after the last '/'.
     */
    private static String imagen(JLabel etiqueta) {
        String ruta = ((ImageIcon) etiqueta.getIcon()).getDescription();
        return ruta.substring(ruta.lastIndexOf('/') + 1);
    }

    @Test
    void abreCambiaDePestanaSeArrastraYSeCierra() throws Exception {
        portada ventana = VentanaConServidor.abrirPortada();
        try {
            VentanaConServidor.enEdt(() -> {
                ventana.elMenu.itemTechTree.doClick();
                return null;
            });
            TechTree arbol = ventana.elMenu.techTree;
            VentanaConServidor.esperar(arbol::isShowing);
            VentanaConServidor.enEdt(() -> {
                // Components 0 to 2 are the three tabs, 4 is the close label and 5 is the tree
                // image; component 3 is not used here.
                JPanel panel = (JPanel) arbol.getContentPane().getComponent(0);
                JLabel urss = (JLabel) panel.getComponent(0), ger = (JLabel) panel.getComponent(1),
                        usa = (JLabel) panel.getComponent(2), cerrar = (JLabel) panel.getComponent(4),
                        arbolImagen = (JLabel) panel.getComponent(5);
                assertEquals("techtreeURSS.png", imagen(arbolImagen));
                raton(ger, MouseEvent.MOUSE_CLICKED, 1, 1);
                assertEquals("techtreeGER.png", imagen(arbolImagen));
                assertEquals("URRSOFF.png", imagen(urss));
                raton(usa, MouseEvent.MOUSE_CLICKED, 1, 1);
                assertEquals("techtreeUSA.png", imagen(arbolImagen));
                assertEquals("GEROFF.png", imagen(ger));

                Point antes = arbol.getLocation();
                // Pressing at (5, 5) and dragging to (25, 15) moves the window by the difference,
                // 20 right and 10 down.
                raton(panel, MouseEvent.MOUSE_PRESSED, 5, 5);
                raton(panel, MouseEvent.MOUSE_DRAGGED, 25, 15);
                assertEquals(new Point(antes.x + 20, antes.y + 10), arbol.getLocation());

                // Closing disposes the window and sets the menu's field to null, as the next
                // assert checks.
                raton(cerrar, MouseEvent.MOUSE_CLICKED, 1, 1);
                assertFalse(arbol.isDisplayable());
                assertNull(ventana.elMenu.techTree);
                return null;
            });
        } finally {
            // The main window is disposed even when an assertion fails, so it does not stay open
            // after the test.
            VentanaConServidor.enEdt(() -> {
                ventana.dispose();
                return null;
            });
        }
        assertTrue(true);
    }
}
