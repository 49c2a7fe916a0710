/*
 * Runs a clan search off the event thread, then hands the results to the portada window.
 * doInBackground builds a getpersonas for the search and copies its six tier counts, member lists,
 * province list and error count into fields, sorting listaOrdenada along the way. SwingWorker then
 * runs done on the event thread, which reads those fields to choose between reporting errors and
 * filling the window's map, tiers, lists and provinces.
 */
package dornetor;

import java.util.LinkedList;

import javax.swing.SwingWorker;

public class calculo2 extends SwingWorker {

    portada ventana;
    String busqueda;
    String clanstats;
    String emblem;
    int tierx = 0, tierix = 0, tierviii = 0, tiervii = 0, tiervi = 0, tierv = 0, errores = 0;
    getpersonas datos;
    ListaEnlazada lista = new ListaEnlazada();
    ListaEnlazada listaOrdenada = new ListaEnlazada();
    LinkedList listaProvincias;

    calculo2(portada ventana, String clan, String clanstats, String emblem) {
        this.ventana = ventana;
        this.busqueda = clan;
        this.clanstats = clanstats;
        this.emblem = emblem;
    }

    /**
     * Any exception is printed and counts every member as not counted, so done() takes the errors
     * path.
     */
    protected Object doInBackground() {
        try {
            datos = new getpersonas(busqueda, ventana.gettipobusqueda(), ventana, clanstats);
            tierx = datos.gettierx();
            tierix = datos.gettierix();
            tierviii = datos.gettierviii();
            tiervii = datos.gettiervii();
            tiervi = datos.gettiervi();
            tierv = datos.gettierv();
            lista = datos.getMiLista();
            listaOrdenada = datos.getMiListaOrdenada();
            listaOrdenada.ordenarEsta();
            listaOrdenada.ordenar(lista);
            errores = datos.getLoserrores();
            listaProvincias = datos.getListaProvincias();
        } catch (Exception ex) {
            ex.printStackTrace();
            errores = ventana.nmiembros;

        }
        // The return value is never read here, because done works from the fields instead of
        // get().
        return 1;
    }

    /**
     * Any error count above zero takes the error branch, so no map, tiers or lists are shown. Both
     * branches end by clearing the search-in-progress flag.
     */
    protected void done() {
        if (errores > 0) {
            ventana.seterrores(errores);
            ventana.busquedalista();
            ventana.setBusquedaEnCurso(false);
        } else {
            ventana.setmapa(datos.getIcons(), datos.getColors());
            ventana.busquedalista();

            ventana.settier(tierx, tierix, tierviii, tiervii, tiervi, tierv);
            ventana.setlista(lista, listaOrdenada);
            ventana.setListaProvincias(listaProvincias, listaOrdenada.top20(), lista.top100(),emblem);
            lista.mostrartodostanques(ventana);
            ventana.setBusquedaEnCurso(false);
        }
    }
}
