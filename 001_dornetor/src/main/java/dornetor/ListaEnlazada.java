package dornetor;

import java.net.URI;

/**
 * Linked list of the members of a clan, with their tanks (the flags of gettier.getArray()) and
 * their stats (victories, defeats, hit ratio, average damage, average experience, battles).
 */
public class ListaEnlazada {

    /** Display name of each index of gettier's tank array (see tanks.md). */
    static final String[] NOMBRES = {"IS-7", "IS-4", "IS-3", "IS", "KV-3", "KV-1S", "KV", "T-54", "T-44", "T-43",
        "KV-13", "T-34-85", "T-34", "A-20", "T-46", "BT-7", "T-26", "BT-2", "MS-1", "Object 261", "Object 212",
        "SU-14", "S-51", "SU-8", "SU-5", "SU-26", "SU-18", "Object 704", "ISU-152", "SU-152", "SU-100", "SU-85",
        "SU-85B", "SU-76", "AT-1", "KV-5", "Matilda", "KV-220", "Churchill", "Valentine", "A-32", "T-127",
        "M3 Stuart", "Maus", "VK 4502 (P) Ausf. B", "PzKpfw VIB Tiger II", "PzKpfw VI Tiger", "Panther II",
        "PzKpfw V Panther", "VK 3002 (DB)", "VK 3601 (H)", "VK 3001 (P)", "VK 3001 (H)", "PzKpfw IV",
        "PzKpfw III/IV", "PzKpfw III", "VK 1602 Leopard", "PzKpfw 38 nA", "PzKpfw III Ausf. A", "PzKpfw II Luchs",
        "PzKpfw II", "PzKpfw 35 (t)", "Leichttraktor", "GW Typ E", "GW Tiger", "GW Panther", "Hummel", "Grille",
        "Wespe", "Sturmpanzer II", "Sturmpanzer I Bison", "Jagdtiger", "Ferdinand", "Jagdpanther", "JagdPz IV",
        "StuG III", "Hetzer", "Marder II", "Panzerj\u00e4ger I", "L\u00f6we", "PzKpfw V-IV Alpha", "PzKpfw V-IV",
        "PzKpfw B2 740(f)", "PzKpfw S35 739 (f)", "PzKpfw II Ausf. J", "PzKpfw 38H735 (f)", "T30", "T34", "T32",
        "T29", "M6", "T1 heavy", "M46 Patton", "M26 Pershing", "T20", "M4A3E8 Sherman", "M7", "M4 Sherman",
        "M3 Lee", "M2 Medium Tank", "T2 Medium Tank", "M5 Stuart", "M3 Stuart", "M2 Light Tank", "T1 Cunningham",
        "T92", "M40/M43", "M12", "M41", "M7 Priest", "M37", "T57", "T95", "T28", "T25 AT", "M36 Slugger",
        "M10 Wolverine", "T40", "T82", "T18", "M6A2E1", "\u042214", "Ram-II", "M4A2E4", "M22 Locust",
        "T2 Light Tank", "T-28", "E-100", "E-75", "VK 4502 (P) Ausf. A", "PzKpfw VI Tiger (P)", "E-50", "T-15",
        "T-25", "T-50", "T-50-2", "VK 2801", "M24 Chaffee", "M4A3E2", "Type 59"};

    /** Last index of each run of indexes and the type and nation of that run (see tanks.md). */
    private static final int[] FIN = {6, 12, 18, 26, 34, 42, 46, 49, 52, 55, 62, 70, 78, 85, 91, 100, 104, 111, 119,
        125, 126, 130, 131, 133, 135, 136, 137, 138, 139};
    /**
     * Entry k names the flag group of the indexes after FIN[k-1] up to and including FIN[k]. Both
     * arrays must stay the same length, and the last FIN must reach the last index of NOMBRES,
     * 139. Example: index 7 (T-54) passes FIN[0] = 6 and stops at FIN[1] = 12, so it is "mt1".
     */
    private static final String[] GRUPO = {"ht1", "mt1", "lt1", "spg1", "td1", "premiun1", "ht2", "mt2", "ht2",
        "mt2", "lt2", "spg2", "td2", "premiun2", "ht3", "mt3", "lt3", "spg3", "td3", "premiun3", "mt1", "ht2",
        "mt2", "premiun2", "lt1", "lt2", "lt3", "mt3", "premiun1"};

    /**
     * One member. tanques is indexed like NOMBRES and must be at least as long. In stats, index 0
     * holds victories and index 5 battles, as porcentaje and the window read them.
     */
    class Nodo {
        String nombre;
        int[] tanques;
        String rango;
        long[] stats;
        URI direccion;
        int mejorTier;
        Nodo siguiente;

        /** victories x 100 / battles, or 0 without battles or without stats (a page that could not be read). */
        double porcentaje() {
            // Example: 60 victories in 120 battles give 50.0.
            return stats == null || stats[5] == 0 ? 0 : stats[0] * 100.0 / stats[5];
        }
    }

    Nodo primero;

    /**
     * Appends at the tail, so the list keeps arrival order; each push walks the whole list. The
     * arrays are stored as given, not copied.
     */
    public void push(String nombre, int[] tanques, String rango, long[] stats, URI direccion, int mejorTier) {
        Nodo nuevo = new Nodo();
        nuevo.nombre = nombre;
        nuevo.tanques = tanques;
        nuevo.rango = rango;
        nuevo.stats = stats;
        nuevo.direccion = direccion;
        nuevo.mejorTier = mejorTier;
        if (primero == null) {
            primero = nuevo;
        } else {
            Nodo ultimo = primero;
            while (ultimo.siguiente != null) {
                ultimo = ultimo.siguiente;
            }
            ultimo.siguiente = nuevo;
        }
    }

    /** Orders this list by victory percentage, best first. */
    public void ordenarEsta() {
        ordenarPor(this, true);
    }

    /** Orders the other list by name, ignoring case. */
    public void ordenar(ListaEnlazada otra) {
        // Sorts otra, not this list.
        ordenarPor(otra, false);
    }

    /** Insertion sort of the nodes of a list. */
    private static void ordenarPor(ListaEnlazada lista, boolean porVictorias) {
        // Nodes are relinked rather than copied, so lista.primero changes. Equal keys keep their
        // arrival order, because a node only goes in front of one it strictly beats.
        Nodo ordenada = null;
        Nodo actual = lista.primero;
        while (actual != null) {
            Nodo siguiente = actual.siguiente;
            if (ordenada == null || antes(actual, ordenada, porVictorias)) {
                actual.siguiente = ordenada;
                ordenada = actual;
            } else {
                Nodo previo = ordenada;
                while (previo.siguiente != null && !antes(actual, previo.siguiente, porVictorias)) {
                    previo = previo.siguiente;
                }
                actual.siguiente = previo.siguiente;
                previo.siguiente = actual;
            }
            actual = siguiente;
        }
        lista.primero = ordenada;
    }

    /**
     * The comparison is strict, which keeps the sort stable. Members without stats compare as 0%.
     */
    private static boolean antes(Nodo a, Nodo b, boolean porVictorias) {
        return porVictorias ? a.porcentaje() > b.porcentaje() : a.nombre.compareToIgnoreCase(b.nombre) < 0;
    }

    /** Average victory percentage of the first 20 members. */
    public double top20() {
        // Takes the first 20 nodes in the list's current order, so the result depends on how the
        // list was sorted.
        return media(20);
    }

    /** Average victory percentage of all the members. */
    public double top100() {
        // Covers every node, however many there are.
        return media(Integer.MAX_VALUE);
    }

    /** Members with no battles or without stats are left out. */
    private double media(int cuantos) {
        double suma = 0;
        int contados = 0;
        Nodo actual = primero;
        // cuantos counts every node walked, skipped ones too. If 3 of the first 20 have no
        // battles, top20 averages the other 17. When no member is counted, the result is 0.
        for (int i = 0; i < cuantos && actual != null; i++, actual = actual.siguiente) {
            if (actual.stats != null && actual.stats[5] != 0) {
                suma += actual.porcentaje();
                contados++;
            }
        }
        return contados == 0 ? 0 : suma / contados;
    }

    /** Hands the window the owned tanks that the visibility flags show, with their owner counts. */
    public void mostrartodostanques(portada ventana) {
        // Each count is the sum of the tank's values over all members. A tank is listed, in index
        // order, when its sum is positive and its group is visible.
        int[] cuentas = new int[NOMBRES.length];
        for (Nodo actual = primero; actual != null; actual = actual.siguiente) {
            for (int i = 0; i < cuentas.length; i++) {
                cuentas[i] += actual.tanques[i];
            }
        }
        java.util.List<Integer> indices = new java.util.ArrayList<>();
        for (int i = 0; i < cuentas.length; i++) {
            if (cuentas[i] > 0 && visible(i, ventana.tanquesvisibles)) {
                indices.add(i);
            }
        }
        ventana.ponerTanques(indices, cuentas);
    }

    /**
     * Linear scan over FIN. An index above the last FIN runs past the array.
     */
    static boolean visible(int indice, tanquesvisibles flags) {
        int grupo = 0;
        while (FIN[grupo] < indice) {
            grupo++;
        }
        // Any group name not listed falls through to the premiun3 flag.
        switch (GRUPO[grupo]) {
            case "ht1": return flags.getht1enabled();
            case "mt1": return flags.getmt1enabled();
            case "lt1": return flags.getlt1enabled();
            case "spg1": return flags.getspg1enabled();
            case "td1": return flags.gettd1enabled();
            case "premiun1": return flags.getpremiun1enabled();
            case "ht2": return flags.getht2enabled();
            case "mt2": return flags.getmt2enabled();
            case "lt2": return flags.getlt2enabled();
            case "spg2": return flags.getspg2enabled();
            case "td2": return flags.gettd2enabled();
            case "premiun2": return flags.getpremiun2enabled();
            case "ht3": return flags.getht3enabled();
            case "mt3": return flags.getmt3enabled();
            case "lt3": return flags.getlt3enabled();
            case "spg3": return flags.getspg3enabled();
            case "td3": return flags.gettd3enabled();
            default: return flags.getpremiun3enabled();
        }
    }
}
