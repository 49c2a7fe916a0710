/*
 * Checks ListaEnlazada by pushing members and reading the order back through primero and
 * siguiente. ordenesYMedias covers the ratio order, the two averages and the case-insensitive name
 * order. The second test opens a real window and checks which tanks are listed, with their owner
 * counts, before and after two type flags are turned off.
 */
package dornetor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The rules of the members list: both orders, the averages, the tank counts and the flags' filter. */
class ListaEnlazadaTest {

    private static List<String> nombres(ListaEnlazada lista) {
        List<String> nombres = new ArrayList<>();
        for (ListaEnlazada.Nodo n = lista.primero; n != null; n = n.siguiente) {
            nombres.add(n.nombre);
        }
        return nombres;
    }

    /**
     * A 140-slot tank array with 1 at each given index and 0 elsewhere.
     */
    private static int[] tanques(int... indices) {
        int[] tanques = new int[140];
        for (int i : indices) {
            tanques[i] = 1;
        }
        return tanques;
    }

    /** victories, defeats, hit ratio, average damage, average experience, battles */
    private static long[] stats(long victorias, long partidas) {
        return new long[] {victorias, partidas - victorias, 60, 500, 400, partidas};
    }

    @Test
    void ordenesYMedias() {
        ListaEnlazada lista = new ListaEnlazada();
        ListaEnlazada otra = new ListaEnlazada();
        lista.push("bea", tanques(), "Soldier", stats(40, 100), null, 0);
        lista.push("Ana", tanques(), "Soldier", stats(0, 0), null, 0);
        lista.push("carla", tanques(), "Soldier", stats(60, 100), null, 0);
        for (int i = 0; i < 19; i++) {
            lista.push("z" + i, tanques(), "Soldier", stats(50, 100), null, 0);
        }
        lista.push("Dora", tanques(), "Soldier", stats(10, 100), null, 0);
        // a member whose account page could not be read has no stats
        lista.push("Eva", tanques(), "Soldier", null, null, 0);
        otra.push("bea", tanques(), "Soldier", stats(40, 100), null, 0);
        otra.push("Dora", tanques(), "Soldier", stats(10, 100), null, 0);
        otra.push("Ana", tanques(), "Soldier", stats(0, 0), null, 0);
        otra.push("carla", tanques(), "Soldier", stats(60, 100), null, 0);

        lista.ordenarEsta();
        List<String> orden = nombres(lista);
        assertEquals("carla", orden.get(0));
        // After the 20 best come the lower ratios, bea at 40 and Dora at 10, then Ana with no
        // battles and Eva with no stats.
        assertEquals(List.of("bea", "Dora", "Ana", "Eva"), orden.subList(20, 24));
        // the first 20: carla (60) and 19 members at 50
        assertEquals(50.5, lista.top20(), 1e-9);
        // all but Ana, who has no battles, and Eva: (60 + 19 * 50 + 40 + 10) / 22
        assertEquals(1060.0 / 22, lista.top100(), 1e-9);

        // The name order is expected without regard to case: Ana, bea, carla, Dora.
        lista.ordenar(otra);
        assertEquals(List.of("Ana", "bea", "carla", "Dora"), nombres(otra));
    }

    @Test
    void cuentaLosTanquesQueMuestranLasBanderas() throws Exception {
        // Stored settings are deleted first, so the window starts from fresh settings rather than
        // from an earlier run.
        VentanaConServidor.borrarAjustes();
        portada ventana = VentanaConServidor.abrirPortada();
        try {
            ListaEnlazada lista = new ListaEnlazada();
            // IS-7 (0, URSS ht), Maus (43, GER ht), T-54 (7, URSS mt), Type 59 (139, URSS premium)
            lista.push("a", tanques(0, 43, 7), "Soldier", stats(1, 2), null, 10);
            lista.push("b", tanques(0, 139), "Soldier", stats(1, 2), null, 10);
            // The list is filled on the event thread, and invokeAndWait returns only after that is
            // done.
            SwingUtilities.invokeAndWait(() -> lista.mostrartodostanques(ventana));
            // Tanks come in index order, 0, 7, 43, 139, and IS-7 counts 2 because both members own
            // it.
            assertEquals(List.of("IS-7 (2)", "T-54 (1)", "Maus (1)", "Type 59 (1)"), VentanaConServidor.tanques(ventana));
            assertEquals(List.of(0, 7, 43, 139), ventana.indicesTanques);

            // Turning off URSS heavies and URSS premiums drops IS-7 and Type 59 from the list.
            ventana.tanquesvisibles.setht1enabled(false);
            ventana.tanquesvisibles.setpremiun1enabled(false);
            SwingUtilities.invokeAndWait(() -> lista.mostrartodostanques(ventana));
            assertEquals(List.of("T-54 (1)", "Maus (1)"), VentanaConServidor.tanques(ventana));
        } finally {
            // Turns the two flags back on so later tests find them as they were before this one.
            ventana.tanquesvisibles.setht1enabled(true);
            ventana.tanquesvisibles.setpremiun1enabled(true);
            SwingUtilities.invokeAndWait(ventana::dispose);
        }
    }
}
