package dornetor;

/**
 * Prints each text on a line of its own.
 */
public class imprimir {

    public void escribir(String texto) {
        // Writes to standard output, one line per call.
        System.out.println(texto);
    }
}
