/*
 * Runs the launcher as a separate JVM whose working directory is a temporary folder. The hosts
 * file passed as a property sends its lookups to the stubs server on port 80, which serves the
 * updates folder. Each test writes a version page offering a file and a size, then checks what the
 * launcher left behind. The bin/run.exe that the launcher finally runs writes a marker file:
 * "instalado" from the one copied from stubs, "nueva" from the one inside the test zip.
 */
package syrano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** Runs the launcher as its own process, under the display, against the stand-in server. */
class SyraNoTest {

    @TempDir
    Path trabajo;
    @TempDir
    Path updates;
    HttpServer servidor;

    @BeforeEach
    void preparar() throws Exception {
        // The updates folder is served as the site root, so version.html and the offered zip are
        // read from there.
        servidor = stubs.Servidor.arrancar(80, updates, Path.of("../stubs/clanes.json"));
        Files.createDirectories(trabajo.resolve("bin"));
        Files.copy(Path.of("../stubs/run.exe"), trabajo.resolve("bin/run.exe"));
        trabajo.resolve("bin/run.exe").toFile().setExecutable(true);
    }

    @AfterEach
    void parar() {
        servidor.stop(0);
    }

    /**
     * The zip carries version 2.0, a new run.exe script that writes "nueva", and a file in a
     * subfolder to check that folders are created.
     */
    private byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.dat"));
            zip.write("2.0\n".getBytes());
            zip.putNextEntry(new ZipEntry("bin/run.exe"));
            zip.write("#!/bin/sh\necho nueva > ejecutado.txt\n".getBytes());
            zip.putNextEntry(new ZipEntry("docs/leeme.txt"));
            zip.write("hola".getBytes());
        }
        return bytes.toByteArray();
    }

    /**
     * Writes the version page in its bracket-tag format, with the offered file path and the
     * expected size in bytes.
     */
    private void ofrecer(String archivo, int tamanio) throws Exception {
        Files.writeString(updates.resolve("version.html"),
                "[dornetor][version]2.0[/version][file]" + archivo + "[/file][size]" + tamanio + "[/size][/dornetor]");
    }

    private Process lanzar() throws Exception {
        // The jdk.net.hosts.file property makes the child JVM resolve host names from the given
        // file instead of the system resolver.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djdk.net.hosts.file=" + System.getProperty("hosts"),
                "-cp", System.getProperty("java.class.path"), "syrano.SyraNo")
                .directory(trabajo.toFile()).inheritIO().start();
    }

    /**
     * Waits up to 50 × 100 ms, 5 seconds, for the marker file, because run.exe may still be
     * running after the launcher exits.
     */
    private String marca() throws Exception {
        File marca = trabajo.resolve("ejecutado.txt").toFile();
        for (int i = 0; i < 50 && !marca.exists(); i++) {
            Thread.sleep(100);
        }
        return marca.exists() ? Files.readString(marca.toPath()).trim() : "";
    }

    @Test
    void descargaDescomprimeYEjecuta() throws Exception {
        byte[] zip = zip();
        Files.write(updates.resolve("x.zip"), zip);
        ofrecer("x.zip", zip.length);
        assertTrue(lanzar().waitFor(30, TimeUnit.SECONDS));
        assertEquals("nueva", marca());
        assertEquals("hola", Files.readString(trabajo.resolve("docs/leeme.txt")));
        assertEquals("2.0", Files.readString(trabajo.resolve("version.dat")).trim());
        // The downloaded zip is removed after extraction.
        assertFalse(Files.exists(trabajo.resolve("x.zip")));
    }

    @Test
    void archivoEnUnaCarpetaSeBajaALaDeTrabajo() throws Exception {
        byte[] zip = zip();
        Files.createDirectories(updates.resolve("sub"));
        Files.write(updates.resolve("sub/x.zip"), zip);
        // The offered path includes a folder, yet the run still succeeds and no x.zip is left in
        // the working directory.
        ofrecer("sub/x.zip", zip.length);
        assertTrue(lanzar().waitFor(30, TimeUnit.SECONDS));
        assertEquals("nueva", marca());
        assertFalse(Files.exists(trabajo.resolve("x.zip")));
    }

    @Test
    void mismaVersionEjecutaSinDescargar() throws Exception {
        Files.writeString(trabajo.resolve("version.dat"), "2.0");
        Files.write(updates.resolve("x.zip"), zip());
        ofrecer("x.zip", zip().length);
        assertTrue(lanzar().waitFor(30, TimeUnit.SECONDS));
        // With the installed version equal to the offered one, nothing is downloaded and the
        // run.exe already installed runs.
        assertEquals("instalado", marca());
        assertFalse(Files.exists(trabajo.resolve("x.zip")));
    }

    @Test
    void sinPaginaDeActualizacionSaleALos5Segundos() throws Exception {
        long inicio = System.nanoTime();
        // With no version page, the launcher waits at least 5 seconds before it exits, and nothing
        // is run.
        assertTrue(lanzar().waitFor(30, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - inicio >= TimeUnit.SECONDS.toNanos(5));
        assertFalse(trabajo.resolve("ejecutado.txt").toFile().exists());
    }

    @Test
    void descargaIncompletaNoDescomprimeNiEjecuta() throws Exception {
        byte[] zip = zip();
        Files.write(updates.resolve("x.zip"), zip);
        // Offering 10 bytes more than the real file makes the download fall short: the launcher is
        // still running after 8 seconds, the partial file has the real length, and nothing is
        // extracted or run.
        ofrecer("x.zip", zip.length + 10);
        Process lanzador = lanzar();
        try {
            assertFalse(lanzador.waitFor(8, TimeUnit.SECONDS));
            assertEquals(zip.length, Files.size(trabajo.resolve("x.zip")));
            assertFalse(Files.exists(trabajo.resolve("version.dat")));
            assertFalse(trabajo.resolve("ejecutado.txt").toFile().exists());
        } finally {
            // The process is killed here because it does not exit on its own in this case.
            lanzador.destroyForcibly();
        }
    }
}
