/*
 * Runs the two command-line mains with standard output swapped for a buffer, then checks the
 * captured text.
 */
package dornetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The two command-line mains. */
class HerramientasTest {

    /**
     * Output is restored in finally even if the main throws. The 300 ms pause lets threads started
     * by the main print before the buffer is read.
     */
    private static String salida(Runnable main) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            main.run();
            Thread.sleep(300);
        } finally {
            System.setOut(original);
        }
        return bytes.toString();
    }

    @Test
    void generarEscribeGetterYSetterDeCadaBandera() throws Exception {
        String texto = salida(() -> generar.main(new String[0]));
        // Splitting with limit -1 keeps trailing pieces, so the count of pieces minus one is the
        // number of matches: 18, the same count as the check boxes the menu builds.
        assertEquals(18, texto.split("public boolean get", -1).length - 1);
        assertEquals(18, texto.split("public void set", -1).length - 1);
        assertTrue(texto.contains("    public boolean getpremiun3enabled() {\n        return premiun3enabled;\n    }"));
        assertTrue(texto.contains("configuracion.setPropiedad(\"ht1enabled\", \"0\");\n            ht1enabled=false;"));
    }

    @Test
    void probandohilosImprimeCadaHiloYTermina() throws Exception {
        // Output is split on any line break. The threads may print in any order, so only the five
        // lines and their presence are checked.
        List<String> lineas = Arrays.asList(salida(() -> probandohilos.main(new String[0])).split("\\R"));
        assertEquals(5, lineas.size());
        assertTrue(lineas.containsAll(List.of("1", "2", "3", "4", "terminooo")));
    }
}
