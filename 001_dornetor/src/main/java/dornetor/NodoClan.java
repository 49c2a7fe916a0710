/*
 * Holds the ten text fields of one province exactly as they are passed in.
 * portada.setListaProvincias reads them through the getters to fill the provinces table and to sum
 * the gold.
 */
package dornetor;

/**
 * One province of a clan, as getProvinces reads it from the server.
 */
public class NodoClan {
    String nombre, arenaname, arenaid, primetime, attacked, id, revenue, ocutime, type, region;

    public NodoClan(String nombre, String arenaname, String arenaid, String primetime, String attacked,
            String id, String revenue, String ocutime, String type, String region) {
        this.nombre = nombre;
        this.arenaname = arenaname;
        this.arenaid = arenaid;
        this.primetime = primetime;
        this.attacked = attacked;
        this.id = id;
        this.revenue = revenue;
        this.ocutime = ocutime;
        this.type = type;
        this.region = region;
    }

    String getNombre() {
        return nombre;
    }

    String getMapa() {
        return arenaname;
    }

    String getHora() {
        return primetime;
    }

    String getAtacada() {
        return attacked;
    }

    /** Gold per day. */
    int getOro() {
        // Parsed again on every call; a revenue that is not a whole number throws
        // NumberFormatException.
        return Integer.parseInt(revenue);
    }

    /** Days owned. */
    int getDias() {
        // Same parsing as getOro, so the caller can multiply the two, as the gold-per-time-owned
        // sum does.
        return Integer.parseInt(ocutime);
    }

    String getTipo() {
        return type;
    }
}
