/*
 * STAND-IN. Replaces two servers that can't be had here, on this machine's port 80 (the hosts
 * file stubs/hosts points their names at 127.0.0.1):
 * - the update server updates.example: GET /update/<name> serves that file from a folder;
 * - the game's clan web site uc.worldoftanks.eu / uc.worldoftanks.com: clan search, members,
 *   provinces, account pages and emblems, answered from the clans of the host's region in a
 *   data file (stubs/clanes.json).
 * Start: java stubs.Servidor <update folder> <data file>
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers HTTP on one catch-all handler that branches on the Host header, with any port dropped.
 * The host updates.example serves files from the update folder. Any other host uses its last
 * domain label as the region. For that region it answers clan search, member and province lists as
 * JSON, an HTML account page, or a generated PNG emblem. All of these come from the clan list that
 * Gson loads once in the constructor, before arrancar starts the server on a cached thread pool.
 * Anything unmatched gets a 404, and a RuntimeException gets a 500.
 */
public class Servidor {

    /** One clan of the data file. */
    static class Clan {
        String region, tag, nombre, emblema;
        long id;
        List<Miembro> miembros = new ArrayList<>();
        List<Provincia> provincias = new ArrayList<>();
    }

    /** One member; the dates are given as days ago so the data does not age. */
    static class Miembro {
        long id;
        String nombre, rol;
        int diasEnClan, diasSinJugar;
        long partidas, victorias, derrotas, sobrevividas, punteria, danio, experiencia;
        List<Vehiculo> tanques = new ArrayList<>();
    }

    /** A vehicle with its Roman tier; the image defaults to the name with underscores. */
    static class Vehiculo {
        String tier, nombre, imagen;
    }

    static class Provincia {
        String nombre, id, mapa, tipo;
        long arena, horaPrincipal, ingresos, diasOcupada;
        boolean atacada;
    }

    private final Path carpetaUpdates;
    private final List<Clan> clanes;
    private final Gson gson = new Gson();

    Servidor(Path carpetaUpdates, Path datos) throws IOException {
        this.carpetaUpdates = carpetaUpdates;
        try (Reader lector = Files.newBufferedReader(datos, StandardCharsets.UTF_8)) {
            clanes = gson.fromJson(lector, new TypeToken<List<Clan>>() { }.getType());
        }
    }

    public static void main(String[] args) throws IOException {
        arrancar(80, Path.of(args[0]), Path.of(args[1]));
        System.out.println("Stand-in listening on port 80");
    }

    /** Starts the stand-in on the given port and returns it, so a test can stop it. */
    public static HttpServer arrancar(int puerto, Path carpetaUpdates, Path datos) throws IOException {
        Servidor servidor = new Servidor(carpetaUpdates, datos);
        HttpServer http = HttpServer.create(new InetSocketAddress(puerto), 50);
        http.createContext("/", servidor::atender);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return http;
    }

    private void atender(HttpExchange peticion) throws IOException {
        try {
            String ruta = peticion.getRequestURI().getPath();
            String host = peticion.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":.*", "");
            if (host.equals("updates.example")) {
                Path archivo = carpetaUpdates.resolve(ruta.replaceFirst("^/update/", ""));
                if (!ruta.startsWith("/update/") || !Files.isRegularFile(archivo)) {
                    responder(peticion, 404, "text/plain", "Not found".getBytes());
                } else {
                    responder(peticion, 200, "application/octet-stream", Files.readAllBytes(archivo));
                }
                return;
            }
            String region = host.substring(host.lastIndexOf('.') + 1);
            Map<String, String> consulta = consulta(peticion.getRequestURI().getRawQuery());
            String[] partes = ruta.split("/");
            byte[] cuerpo = null;
            String tipo = "application/json; charset=utf-8";
            if (ruta.equals("/uc/clans/")) {
                cuerpo = buscarClanes(region, consulta).getBytes(StandardCharsets.UTF_8);
            } else if (ruta.startsWith("/uc/clans/") && partes.length == 5 && partes[4].equals("members")) {
                Clan clan = clan(region, partes[3]);
                cuerpo = clan == null ? null : miembros(clan, consulta).getBytes(StandardCharsets.UTF_8);
            } else if (ruta.startsWith("/uc/clans/") && partes.length == 5 && partes[4].equals("provinces")) {
                Clan clan = clan(region, partes[3].replaceAll("-.*", ""));
                cuerpo = clan == null ? null : provincias(clan).getBytes(StandardCharsets.UTF_8);
            } else if (ruta.startsWith("/uc/accounts/") && partes.length == 4) {
                Miembro miembro = miembro(region, partes[3].replaceAll("-.*", ""));
                tipo = "text/html; charset=utf-8";
                cuerpo = miembro == null ? null : paginaCuenta(miembro).getBytes(StandardCharsets.UTF_8);
            } else {
                for (Clan clan : clanes) {
                    if (clan.region.equals(region) && clan.emblema.equals(ruta)) {
                        tipo = "image/png";
                        cuerpo = emblema(clan);
                    }
                }
            }
            if (cuerpo == null) {
                responder(peticion, 404, "text/plain", "Not found".getBytes());
            } else {
                responder(peticion, 200, tipo, cuerpo);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            responder(peticion, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    private static void responder(HttpExchange peticion, int codigo, String tipo, byte[] cuerpo) throws IOException {
        peticion.getResponseHeaders().set("Content-Type", tipo);
        peticion.sendResponseHeaders(codigo, cuerpo.length);
        peticion.getResponseBody().write(cuerpo);
        peticion.close();
    }

    private static Map<String, String> consulta(String texto) {
        Map<String, String> valores = new HashMap<>();
        if (texto != null) {
            for (String par : texto.split("&")) {
                String[] clave = par.split("=", 2);
                valores.put(clave[0], clave.length > 1 ? URLDecoder.decode(clave[1], StandardCharsets.UTF_8) : "");
            }
        }
        return valores;
    }

    private static int numero(Map<String, String> consulta, String clave, int porDefecto) {
        try {
            return Integer.parseInt(consulta.get(clave));
        } catch (NumberFormatException e) {
            return porDefecto;
        }
    }

    private Clan clan(String region, String id) {
        for (Clan clan : clanes) {
            if (clan.region.equals(region) && String.valueOf(clan.id).equals(id)) {
                return clan;
            }
        }
        return null;
    }

    private Miembro miembro(String region, String id) {
        for (Clan clan : clanes) {
            for (Miembro miembro : clan.miembros) {
                if (clan.region.equals(region) && String.valueOf(miembro.id).equals(id)) {
                    return miembro;
                }
            }
        }
        return null;
    }

    /** The region's clans whose tag or name holds the text, ignoring case, in order_by order. */
    private String buscarClanes(String region, Map<String, String> consulta) {
        String texto = consulta.getOrDefault("search", "").toLowerCase();
        List<Clan> encontrados = new ArrayList<>();
        for (Clan clan : clanes) {
            if (clan.region.equals(region) && (clan.tag.toLowerCase().contains(texto)
                    || clan.nombre.toLowerCase().contains(texto))) {
                encontrados.add(clan);
            }
        }
        Comparator<Clan> orden = "name".equals(consulta.get("order_by"))
                ? Comparator.comparing(c -> c.nombre.toLowerCase())
                : Comparator.comparing(c -> c.tag.toLowerCase());
        encontrados.sort(orden);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Clan clan : encontrados.subList(0, Math.min(encontrados.size(), numero(consulta, "limit", 10)))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("abbreviation", clan.tag);
            item.put("name", clan.nombre);
            item.put("member_count", clan.miembros.size());
            item.put("clan_emblem_url", clan.emblema);
            item.put("id", clan.id);
            item.put("region", clan.region);
            items.add(item);
        }
        return tabla(items, encontrados.size());
    }

    private String miembros(Clan clan, Map<String, String> consulta) {
        List<Miembro> ordenados = new ArrayList<>(clan.miembros);
        ordenados.sort(Comparator.comparing(m -> m.nombre.toLowerCase()));
        DateTimeFormatter formato = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Miembro miembro : ordenados.subList(0, Math.min(ordenados.size(), numero(consulta, "limit", 100)))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("account_id", miembro.id);
            item.put("role", miembro.rol);
            item.put("member_since", LocalDate.now().minusDays(miembro.diasEnClan).format(formato));
            item.put("name", miembro.nombre);
            items.add(item);
        }
        return tabla(items, ordenados.size());
    }

    private String provincias(Clan clan) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Provincia provincia : clan.provincias) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", provincia.nombre);
            item.put("arena_id", provincia.arena);
            item.put("prime_time", provincia.horaPrincipal);
            item.put("arena_name", provincia.mapa);
            item.put("attacked", provincia.atacada);
            item.put("id", provincia.id);
            item.put("revenue", provincia.ingresos);
            item.put("occupancy_time", provincia.diasOcupada);
            item.put("type", provincia.tipo);
            items.add(item);
        }
        return tabla(items, items.size());
    }

    private String tabla(List<Map<String, Object>> items, int total) {
        Map<String, Object> datos = new LinkedHashMap<>();
        datos.put("items", items);
        datos.put("total_count", total);
        return gson.toJson(Map.of("request_data", datos, "status", "ok"));
    }

    private static String paginaCuenta(Miembro miembro) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(miembro.nombre).append("</title></head><body>\n<h1>Data for ").append(miembro.nombre)
                .append("</h1>\n<p>Last battle: <span class=\"js-date-format\" data-timestamp=\"")
                .append(System.currentTimeMillis() / 1000 - miembro.diasSinJugar * 86400L).append(".0\"></span></p>\n")
                .append("<table class=\"t-result\">\n");
        fila(html, "Games Played:", miembro.partidas + "");
        fila(html, "Victories:", miembro.victorias + "");
        fila(html, "Defeats:", miembro.derrotas + "");
        fila(html, "Battles Survived:", miembro.sobrevividas + "");
        fila(html, "Hit Ratio:", miembro.punteria + "%");
        fila(html, "Damage:", miembro.danio + "");
        fila(html, "Average Experience per Battle:", miembro.experiencia + "");
        html.append("</table>\n<table class=\"t-statistic\">\n<tr><th>Vehicle</th><th>Level</th><th>Name</th>"
                + "<th class=\"right\">Victories</th></tr>\n");
        for (Vehiculo tanque : miembro.tanques) {
            String imagen = tanque.imagen != null ? tanque.imagen : tanque.nombre.replaceAll("[^A-Za-z0-9]", "_");
            html.append("<tr class=\"vehicle-row\"><td class=\"td-image\"><img class=\"png\" src=\"/static/vehicles/")
                    .append(imagen).append(".png\" alt=\"\"/></td><td><span class=\"level\">").append(tanque.tier)
                    .append(" </span></td><td class=\"value\">").append(tanque.nombre)
                    .append("</td><td class=\"right\">-</td></tr>\n");
        }
        return html.append("</table>\n</body></html>\n").toString();
    }

    private static void fila(StringBuilder html, String etiqueta, String valor) {
        html.append("<tr><td class=\"\"> ").append(etiqueta).append(" </td><td class=\"td-number\">")
                .append(valor).append("</td></tr>\n");
    }

    /** A 64x64 emblem in a colour taken from the tag, with the tag's first letter. */
    private static byte[] emblema(Clan clan) throws IOException {
        BufferedImage imagen = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagen.createGraphics();
        g.setColor(new Color(clan.tag.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.drawString(clan.tag.substring(0, 1), 28, 36);
        g.dispose();
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        ImageIO.write(imagen, "png", salida);
        return salida.toByteArray();
    }
}
