/*
 * Downloads a clan's province table as one JSON text and turns each province object into a
 * NodoClan added to lista. run builds the request from the clan id and the region returned by
 * ventana.getBuscarcontinente(), reads the whole response into losdatos, then scans it with
 * indexOf and substring instead of a JSON parser. Failures are logged, and lista keeps whatever
 * provinces were added before the failure. getLista returns that same list, so it holds the
 * complete result only after run has returned.
 */
package dornetor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class getProvinces implements Runnable {
    /**
     * losdatos starts empty and gets the response appended to it. id is the clan id used in the
     * request path; run later declares a local id that shadows it.
     */
    String losdatos = "", id;
    portada ventana;
    LinkedList lista = new LinkedList();

    public getProvinces(String id, portada ventana) {
        this.id = id;
        this.ventana = ventana;
    }

    public void run() {
        // The region from ventana and the clan id are spliced into the request; run issues only
        // this one request and fetches no further pages.
        String url = "http://uc.worldoftanks." + ventana.getBuscarcontinente() + "/uc/clans/" + id + "/provinces/?type=table&offset=0&limit=1000&order_by=name&search=&echo=1&id=js-provinces-table";
        try {
            URL pagina = new URL(url);
            // Headers are set before getInputStream, which is what actually connects;
            // setRequestProperty on a connected URLConnection throws IllegalStateException.
            URLConnection conexion = pagina.openConnection();
            conexion.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; es-ES; rv:1.9.2.8) Gecko/20100722 Firefox/3.6.8");
            conexion.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01");
            conexion.setRequestProperty("Accept-Language", "es-es,es;q=0.8,en-us;q=0.5,en;q=0.3");
            conexion.setRequestProperty("Accept-Encoding", "paco");
            conexion.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");
            conexion.setRequestProperty("Connection", "close");
            conexion.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            try {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                        conexion.getInputStream(), "UTF8"));
                String inputLine;
                // readLine drops line terminators, so the lines are joined with nothing between
                // them.
                while ((inputLine = in.readLine()) != null) {
                    losdatos += inputLine;
                }
                in.close();

                String nombre, arenaid, arenaname, primetime, attacked, id, revenue,
                ocutime, type;
                int temp, temp2, temp3;
                // temp ends just past the first "{" after the first "[", inside the first object
                // of the array. If either character is missing, indexOf gives -1 and adding one
                // gives 0, so the scan starts from the beginning of the text.
                temp = losdatos.indexOf("[");
                temp = temp + "[".length();
                temp = losdatos.indexOf("{", temp);
                temp = temp + "{".length();
                // Scan each province object of the response for its fields; stop at the first missing one
                while (temp != -1) {
                    // Every key is searched from temp, the start of the current object, and the
                    // first match at or after that point is taken. A missing key ends the whole
                    // scan, and the province being built is not added.
                    temp2 = losdatos.indexOf("\"name\":\"", temp);
                    if (temp2 != -1) {
                    } else {
                        break;
                    }
                    temp2 = temp2 + "\"name\":\"".length();
                    temp3 = losdatos.indexOf("\"", temp2);
                    // Quoted values run from after the opening quote to the next quote, so
                    // "name":"Foo" gives Foo.
                    nombre = losdatos.substring(temp2, temp3);

                    temp2 = losdatos.indexOf("\"arena_id\":", temp);
                    if (temp2 != -1) {
                    } else {
                        break;
                    }
                    temp2 = temp2 + "\"arena_id\":".length();
                    // Unquoted values run up to the next comma, so "arena_id":12, gives 12. If no
                    // comma follows, indexOf returns -1 and substring throws, ending run through
                    // the outer catch.
                    temp3 = losdatos.indexOf(",", temp2);
                    arenaid = losdatos.substring(temp2, temp3);

                    temp2 = losdatos.indexOf("\"prime_time\":", temp);
                    if (temp2 != -1) {
                    } else {
                        break;
                    }
                    temp2 = temp2 + "\"prime_time\":".length();
                    temp3 = losdatos.indexOf(",", temp2);
                    primetime = losdatos.substring(temp2, temp3);

                    temp2 = losdatos.indexOf("\"arena_name\":\"", temp);
                    if (temp2 != -1) {
                    } else {
                        break;
                    }
                    temp2 = temp2 + "\"arena_name\":\"".length();
                    temp3 = losdatos.indexOf("\"", temp2);
                    arenaname = losdatos.substring(temp2, temp3);

                    temp2 = losdatos.indexOf("\"attacked\":", temp);
                    if (temp2 != -1) {
                    } else {
                        break;
                    }
                    temp2 = temp2 + "\"attacked\":".length();
                    temp3 = losdatos.indexOf(",", temp2);
                    attacked = losdatos.substring(temp2, temp3);

                    temp2 = losdatos.indexOf("\"id\":\"", temp);
                    if (temp2 != -1) {
                    } else {
                        break;
                    }
                    temp2 = temp2 + "\"id\":\"".length();
                    temp3 = losdatos.indexOf("\"", temp2);
                    id = losdatos.substring(temp2, temp3);

                    temp2 = losdatos.indexOf("\"revenue\":", temp);
                    if (temp2 != -1) {
                    } else {
                        break;
                    }
                    temp2 = temp2 + "\"revenue\":".length();
                    temp3 = losdatos.indexOf(",", temp2);
                    revenue = losdatos.substring(temp2, temp3);

                    temp2 = losdatos.indexOf("\"occupancy_time\":", temp);
                    if (temp2 != -1) {
                    } else {
                        break;
                    }
                    temp2 = temp2 + "\"occupancy_time\":".length();
                    temp3 = losdatos.indexOf(",", temp2);
                    ocutime = losdatos.substring(temp2, temp3);

                    temp2 = losdatos.indexOf("\"type\":\"", temp);
                    if (temp2 != -1) {
                    } else {
                        break;
                    }
                    temp2 = temp2 + "\"type\":\"".length();
                    temp3 = losdatos.indexOf("\"", temp2);
                    type = losdatos.substring(temp2, temp3);

                    // Moves temp just past the next "{" after the current object's start. When
                    // none is left, temp becomes -1, the current province is still added below,
                    // and the loop then stops.
                    temp = losdatos.indexOf("{", temp);
                    if (temp != -1) {
                        temp = temp + "{".length();
                    }

                    // Each node gets the nine parsed values as unconverted strings, plus the
                    // region.
                    lista.add(new NodoClan(nombre, arenaname, arenaid, primetime, attacked, id, revenue, ocutime, type, ventana.getBuscarcontinente()));

                }
            } catch (IOException ex) {
                // Errors opening or reading the stream land here, before any province is added.
                Logger.getLogger(getProvinces.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (Exception ex) {
            // Catches everything else, such as a malformed URL or a
            // StringIndexOutOfBoundsException from substring. Provinces added before that remain
            // in lista.
            Logger.getLogger(getProvinces.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns the list that run fills, not a copy.
     */
    LinkedList getLista() {
        return lista;
    }
}
