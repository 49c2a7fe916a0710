/*
 * Extracts a zip file into the current working directory, entry by entry in archive order.
 * Directory entries become folders, and each file entry gets its parent folders created before its
 * bytes are written.
 */
package syrano;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Descomprime un zip en la carpeta de trabajo, creando sus carpetas.
 */
public class UnZipper2 {

    public void unzip(String file) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            ZipEntry entrada;
            while ((entrada = zip.getNextEntry()) != null) {
                // Entry names are taken as paths relative to the working directory.
                File destino = new File(entrada.getName());
                if (entrada.isDirectory()) {
                    destino.mkdirs();
                    continue;
                }
                // A top-level name has no parent folder, so nothing is created for it.
                if (destino.getParentFile() != null) {
                    destino.getParentFile().mkdirs();
                }
                try (OutputStream out = new FileOutputStream(destino)) {
                    // transferTo on a ZipInputStream copies only the current entry, up to its end.
                    zip.transferTo(out);
                }
            }
        }
    }
}
