/*
 * The main window of the clan program. It lays out its panels and keeps the state of a search: the
 * running and last getclan, the counters, the status message and the members lists. buscar starts
 * a search with the typed text and the two combo choices. The set..., ponerClan... and
 * busquedalista methods store what they are given and then call ponerDatos, which rebuilds every
 * data label from the fields. The members table and the tanks list are filled from ListaEnlazada.
 * filas and indicesTanques map their rows back to members and tank indexes, and rellenando keeps
 * the selection listeners quiet while rows are being replaced.
 */
package dornetor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * The clan program's main window: the search row, the clan line, the members table, the list of
 * all tanks, the provinces and the clan statistics.
 */
public class portada extends JFrame {

    /**
     * Settings objects, made by field initializers before the constructor body runs, so ElMenu can
     * read them when it is built. maximized is read once at start and written on each window-state
     * change.
     */
    idioma idioma = new idioma();
    conexiones conexiones = new conexiones();
    ShortByName shortByName = new ShortByName();
    tanquesvisibles tanquesvisibles = new tanquesvisibles();
    maximized maximized = new maximized();
    ElMenu elMenu;

    JLabel etiquetaBuscar = new JLabel();
    JTextField campoBuscar = new JTextField(14);
    JComboBox<String> comboComo = new JComboBox<>();
    JComboBox<String> comboTipo = new JComboBox<>();
    JButton botonBuscar = new JButton();
    JLabel etiquetaClan = new JLabel();
    JLabel etiquetaTiers = new JLabel();
    JLabel etiquetaEstado = new JLabel();
    JLabel enlaceArreglar = new JLabel();
    /**
     * Neither table lets the user edit cells; both are filled only by code.
     */
    DefaultTableModel modeloMiembros = new DefaultTableModel() {
        public boolean isCellEditable(int fila, int columna) {
            return false;
        }
    };
    JTable tablaMiembros = new JTable(modeloMiembros);
    JButton botonPerfil = new JButton();
    JButton botonMostrarMiembros = new JButton();
    JLabel etiquetaTanques = new JLabel();
    DefaultListModel<String> modeloTanques = new DefaultListModel<>();
    JList<String> listaTanques = new JList<>(modeloTanques);
    JButton botonMostrarTanques = new JButton();
    DefaultTableModel modeloProvincias = new DefaultTableModel() {
        public boolean isCellEditable(int fila, int columna) {
            return false;
        }
    };
    JTable tablaProvincias = new JTable(modeloProvincias);
    JPanel panelProvincias = new JPanel(new BorderLayout());
    JPanel panelEstadisticas = new JPanel();
    JLabel etiquetaOroDia = new JLabel();
    JLabel etiquetaOroTiempo = new JLabel();
    JLabel etiquetaTop20 = new JLabel();
    JLabel etiquetaTop100 = new JLabel();
    JLabel etiquetaEmblema = new JLabel();

    /**
     * Set by buscar and read by ElMenu, which refuses to change the server or save the connection
     * count while it is true.
     */
    boolean busquedaEnCurso = false;
    /** The search running now, and the last one that found a clan, with its text. */
    getclan enCurso, ultimoClan;
    String textoEnCurso, textoUltimo;
    /**
     * Empty at start so ponerDatos can draw the clan line before any search.
     */
    String tag = "", nombre = "", miembros = "";
    /**
     * Progress of a search: nmiembros is the total members and ncontador the ones done so far,
     * reset to 0 by setnmiembros; errores is the count shown by the ERRORES message.
     */
    int nmiembros, ncontador, errores;
    /** What the status line tells, besides the count of a running search. */
    static final int NADA = 0, ESCRIBE_ALGO = 1, CLAN_NO_ENCONTRADO = 2, ERRORES = 3, BUSQUEDA_EN_CURSO = 4;
    int aviso = NADA;
    /**
     * Member counts per tier, from X down to V, in the order settier takes them and etiquetaTiers
     * shows them.
     */
    int[] tiers = new int[6];
    /**
     * Both maps are keyed by member name and stay null until setmapa; the renderer checks for null
     * before using them.
     */
    Map<Object, Icon> iconos;
    Map<Object, Color> colores;
    /**
     * Both stay null until setlista; mostrarMiembros needs both set, which is why the menu checks
     * lista first.
     */
    ListaEnlazada lista, listaOrdenada;
    /** The members shown in the table, row by row. */
    List<ListaEnlazada.Nodo> filas = new ArrayList<>();
    /** The tank index of each row of the tanks list. */
    List<Integer> indicesTanques = new ArrayList<>();
    /**
     * Percentages, shown with two decimals.
     */
    double top20, top100;
    /**
     * Sums recomputed by setListaProvincias: the daily gold, and the gold times the days owned.
     */
    int oroDia, oroTiempo;
    /** Set while the window changes the table or the list itself, so their selections are not taken as a choice. */
    boolean rellenando = false;

    public portada() {
        // The logo is loaded from the classpath at /dornetor/logo.png.
        setIconImage(new ImageIcon(getClass().getResource("/dornetor/logo.png")).getImage());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // The menu is built here because its constructor reads this window's settings objects.
        elMenu = new ElMenu(this);
        setJMenuBar(elMenu);

        JPanel fila1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fila1.add(etiquetaBuscar);
        fila1.add(campoBuscar);
        fila1.add(comboComo);
        fila1.add(comboTipo);
        fila1.add(botonBuscar);
        JPanel fila2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 2));
        fila2.add(etiquetaClan);
        fila2.add(etiquetaTiers);
        fila2.add(etiquetaEstado);
        fila2.add(enlaceArreglar);
        JPanel arriba = new JPanel(new GridLayout(2, 1));
        arriba.add(fila1);
        arriba.add(fila2);

        JPanel panelMiembros = new JPanel(new BorderLayout());
        panelMiembros.add(new JScrollPane(tablaMiembros));
        JPanel botonesMiembros = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botonesMiembros.add(botonPerfil);
        botonesMiembros.add(botonMostrarMiembros);
        panelMiembros.add(botonesMiembros, BorderLayout.SOUTH);
        JPanel panelTanques = new JPanel(new BorderLayout());
        panelTanques.add(etiquetaTanques, BorderLayout.NORTH);
        panelTanques.add(new JScrollPane(listaTanques));
        panelTanques.add(botonMostrarTanques, BorderLayout.SOUTH);
        JSplitPane centro = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panelMiembros, panelTanques);
        // Three quarters of any extra width goes to the members side.
        centro.setResizeWeight(0.75);

        JScrollPane scrollProvincias = new JScrollPane(tablaProvincias);
        // Keeps the provinces table short so the members area gets most of the height.
        scrollProvincias.setPreferredSize(new java.awt.Dimension(600, 130));
        panelProvincias.add(scrollProvincias);
        JPanel oro = new JPanel(new GridLayout(1, 2));
        oro.add(etiquetaOroDia);
        oro.add(etiquetaOroTiempo);
        panelProvincias.add(oro, BorderLayout.SOUTH);
        panelEstadisticas.setLayout(new BoxLayout(panelEstadisticas, BoxLayout.Y_AXIS));
        panelEstadisticas.add(etiquetaTop20);
        panelEstadisticas.add(etiquetaTop100);
        panelEstadisticas.add(etiquetaEmblema);
        JPanel abajo = new JPanel(new BorderLayout());
        abajo.add(panelProvincias);
        abajo.add(panelEstadisticas, BorderLayout.EAST);

        getContentPane().add(arriba, BorderLayout.NORTH);
        getContentPane().add(centro);
        getContentPane().add(abajo, BorderLayout.SOUTH);

        // Rows are matched to members by index in filas, which mostrarMiembros keeps in step with
        // the model. Column 0 gets the member's icon. Unselected rows take the member's color, or
        // white, and the text turns white on dark backgrounds: a red part of 100 gives white text,
        // 200 gives black.
        tablaMiembros.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable tabla, Object valor, boolean elegida,
                    boolean foco, int fila, int columna) {
                super.getTableCellRendererComponent(tabla, valor, elegida, foco, fila, columna);
                String nombre = filas.get(fila).nombre;
                setIcon(columna == 0 && iconos != null ? iconos.get(nombre) : null);
                if (!elegida) {
                    setBackground(colores != null && colores.get(nombre) != null ? colores.get(nombre) : Color.WHITE);
                    setForeground(getBackground().getRed() < 128 ? Color.WHITE : Color.BLACK);
                }
                return this;
            }
        });
        tablaMiembros.setRowHeight(20);
        botonMostrarMiembros.setVisible(false);
        botonMostrarTanques.setVisible(false);
        // The link is shown only by seterrores, and it opens the connections dialog.
        enlaceArreglar.setVisible(false);
        enlaceArreglar.setForeground(Color.BLUE);
        enlaceArreglar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        enlaceArreglar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                elMenu.abrirPreferencias();
            }
        });
        botonBuscar.addActionListener(e -> buscar());
        campoBuscar.addActionListener(e -> buscar());
        botonPerfil.addActionListener(e -> abrirPerfil());
        botonMostrarMiembros.addActionListener(e -> mostrarMiembros(-1));
        // Rebuilds the tanks list from every member, replacing a one-member view.
        botonMostrarTanques.addActionListener(e -> {
            botonMostrarTanques.setVisible(false);
            lista.mostrartodostanques(this);
        });
        // A click on a tank filters the table to the members who own it. List rows hold only the
        // shown tanks, so the row is mapped to the tank index through indicesTanques.
        listaTanques.addListSelectionListener(e -> {
            if (!rellenando && !e.getValueIsAdjusting() && listaTanques.getSelectedIndex() >= 0) {
                mostrarMiembros(indicesTanques.get(listaTanques.getSelectedIndex()));
            }
        });
        // A click on a member builds a one-member list and shows just that member's tanks, then
        // offers the button that brings back the full tanks list.
        tablaMiembros.getSelectionModel().addListSelectionListener(e -> {
            if (!rellenando && !e.getValueIsAdjusting() && tablaMiembros.getSelectedRow() >= 0) {
                ListaEnlazada.Nodo elegido = filas.get(tablaMiembros.getSelectedRow());
                ListaEnlazada suyos = new ListaEnlazada();
                suyos.push(elegido.nombre, elegido.tanques, elegido.rango, elegido.stats, elegido.direccion,
                        elegido.mejorTier);
                suyos.mostrartodostanques(this);
                botonMostrarTanques.setVisible(true);
            }
        });
        // Stores 1 only when both maximized bits are set, so a frame maximized in one direction
        // alone is saved as 0.
        addWindowStateListener(e -> maximized.setmaximized(
                (e.getNewState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH ? 1 : 0));

        // Two empty entries so that ponerTextos, through cambiarElementos, keeps index 0 selected
        // when it puts in the real texts.
        comboComo.addItem("");
        comboComo.addItem("");
        comboTipo.addItem("");
        comboTipo.addItem("");
        ponerTextos();
        setSize(1000, 700);
        setLocationRelativeTo(null);
        // A window saved as maximized opens maximized; otherwise it opens at 1000 by 700,
        // centered.
        if (maximized.getmaximized() == 1) {
            setExtendedState(MAXIMIZED_BOTH);
        }
    }

    public static void main(String[] args) {
        // Makes the data folder under the working directory; if it already exists the call just
        // returns false.
        new File("data").mkdirs();
        // The window is built and shown on the event thread.
        EventQueue.invokeLater(() -> new portada().setVisible(true));
    }

    /** Every text of the window, in the chosen language. */
    void ponerTextos() {
        setTitle("Dornetor");
        etiquetaBuscar.setText(idioma.getClanNameOrTag());
        cambiarElementos(comboComo, idioma.getTagorname(), idioma.getNameortag());
        cambiarElementos(comboTipo, idioma.getBesttier(), idioma.getAlltiers());
        // While a search runs the button is disabled and keeps the second search text.
        botonBuscar.setText(botonBuscar.isEnabled() ? idioma.getSearch() : idioma.getSearch2());
        enlaceArreglar.setText(idioma.getFixNow());
        botonPerfil.setText(idioma.getPlayerprofile());
        botonMostrarMiembros.setText(idioma.getShowagain());
        etiquetaTanques.setText(idioma.getListadetankes());
        botonMostrarTanques.setText(idioma.getShowagain2());
        modeloMiembros.setColumnIdentifiers(new Object[] {idioma.getMembers(), "Tier", idioma.getPartidas(),
            idioma.getVictorias(), idioma.getDerrotas(), idioma.getRatiohit(), idioma.getAvdamage(),
            idioma.getAvexp()});
        modeloProvincias.setColumnIdentifiers(new Object[] {idioma.getTipo(), idioma.getProvincia(),
            idioma.getMapa(), idioma.getHora(), idioma.getOro(), idioma.getDias(), idioma.getBajoataque()});
        panelProvincias.setBorder(BorderFactory.createTitledBorder(idioma.getProvincias()));
        panelEstadisticas.setBorder(BorderFactory.createTitledBorder(idioma.getClanstadistics()));
        // Redraws the data labels too, since their prefixes are language texts.
        ponerDatos();
        if (elMenu != null) {
            elMenu.ponerTextos();
        }
    }

    /** The texts that show the clan, the search and the statistics. */
    void ponerDatos() {
        // The clan line shows the last tag, name and member count, which are empty before any
        // search.
        etiquetaClan.setText(idioma.getClanTag() + " " + tag + "   " + idioma.getClanName() + " " + nombre + "   "
                + idioma.getMembers() + " " + miembros);
        etiquetaTiers.setText("X: " + tiers[0] + "  IX: " + tiers[1] + "  VIII: " + tiers[2] + "  VII: " + tiers[3]
                + "  VI: " + tiers[4] + "  V: " + tiers[5]);
        // A message in aviso wins. With none, a disabled button and a known total show progress,
        // for example 12 of 80 as the calculating text followed by "12/80". Otherwise the status
        // line is empty.
        if (aviso == ESCRIBE_ALGO) {
            etiquetaEstado.setText(idioma.getEscribeAlgo());
        } else if (aviso == CLAN_NO_ENCONTRADO) {
            etiquetaEstado.setText(idioma.getErrorAlBuscarClan());
        } else if (aviso == ERRORES) {
            etiquetaEstado.setText(idioma.getErrorjugadores1() + errores + idioma.getErrorjugadores2());
        } else if (aviso == BUSQUEDA_EN_CURSO) {
            etiquetaEstado.setText(idioma.getbusquedaencurso());
        } else if (!botonBuscar.isEnabled() && nmiembros > 0) {
            etiquetaEstado.setText(idioma.getCalculating() + " " + ncontador + "/" + nmiembros);
        } else {
            etiquetaEstado.setText("");
        }
        etiquetaOroDia.setText(idioma.getTotalGoldPerDay() + " " + oroDia);
        etiquetaOroTiempo.setText(idioma.getTotalGoldPerTimeOwned() + " " + oroTiempo);
        // The default locale decides the decimal mark, so 50.5 shows as "50.50%" or "50,50%".
        etiquetaTop20.setText(idioma.getTop20() + " " + String.format("%.2f%%", top20));
        etiquetaTop100.setText(idioma.getTop100() + " " + String.format("%.2f%%", top100));
    }

    /**
     * Swaps the two entries for new texts but keeps the chosen index; an empty combo, whose index
     * is -1, ends up on 0.
     */
    private static void cambiarElementos(JComboBox<String> combo, String primero, String segundo) {
        int elegido = combo.getSelectedIndex();
        combo.removeAllItems();
        combo.addItem(primero);
        combo.addItem(segundo);
        combo.setSelectedIndex(Math.max(elegido, 0));
    }

    void buscar() {
        String texto = campoBuscar.getText();
        // Text that is blank after trimming starts no search and only shows the write-something
        // message.
        if (texto.trim().isEmpty()) {
            aviso = ESCRIBE_ALGO;
            ponerDatos();
            return;
        }
        setBusquedaEnCurso(true);
        aviso = NADA;
        // A total of 0 hides the progress count until setnmiembros gives the new total.
        nmiembros = 0;
        enlaceArreglar.setVisible(false);
        botonMostrarMiembros.setVisible(false);
        botonMostrarTanques.setVisible(false);
        botonBuscar.setText(idioma.getSearch2());
        botonBuscar.setEnabled(false);
        // 1 for the first way of searching and 2 for the second, following the combo order.
        int como = comboComo.getSelectedIndex() + 1;
        textoEnCurso = texto;
        // The exact same text as the last clan found, untrimmed, passes that clan's data and true
        // into the new search; any other text starts from nothing.
        if (ultimoClan != null && texto.equals(textoUltimo)) {
            enCurso = new getclan(texto, gettipobusqueda(), this, como, true, ultimoClan.getclann(),
                    ultimoClan.gettag(), ultimoClan.getname(), ultimoClan.getmembers(), ultimoClan.emblem);
        } else {
            enCurso = new getclan(texto, gettipobusqueda(), this, como, false, null, null, null, null, null);
        }
        enCurso.execute();
    }

    String getBuscarcontinente() {
        // Only the stored value "usa" maps to "com"; every other value maps to "eu".
        return idioma.getContinente().equals("usa") ? "com" : "eu";
    }

    int getConexiones() {
        return conexiones.getCon();
    }

    /** 1 counts the best tank per member, 2 all tanks. */
    int gettipobusqueda() {
        return comboTipo.getSelectedIndex() + 1;
    }

    void ponerClan(String tag, String nombre, String miembros) {
        this.tag = tag;
        this.nombre = nombre;
        this.miembros = miembros;
        // The search becomes the last clan only when its buscado field is false, along with the
        // text it was started with.
        if (!enCurso.buscado) {
            ultimoClan = enCurso;
            textoUltimo = textoEnCurso;
        }
        ponerDatos();
    }

    void ponerClanError(String tag, String nombre, String miembros) {
        this.tag = tag;
        // A missing name is shown as empty rather than as the word null.
        this.nombre = nombre == null ? "" : nombre;
        this.miembros = miembros;
        aviso = CLAN_NO_ENCONTRADO;
        ponerDatos();
    }

    void setnmiembros(int n) {
        nmiembros = n;
        // The counter restarts at 0 for every new total, so the progress shown begins again from
        // zero.
        ncontador = 0;
        ponerDatos();
    }

    void setncontador() {
        ncontador++;
        ponerDatos();
    }

    void settier(int x, int ix, int viii, int vii, int vi, int v) {
        tiers = new int[] {x, ix, viii, vii, vi, v};
        ponerDatos();
    }

    /** Leaves the window as it is before any search. */
    void vaciarTabla() {
        lista = null;
        listaOrdenada = null;
        filas.clear();
        modeloMiembros.setRowCount(0);
        modeloTanques.clear();
        indicesTanques.clear();
        modeloProvincias.setRowCount(0);
        oroDia = 0;
        oroTiempo = 0;
        top20 = 0;
        top100 = 0;
        etiquetaEmblema.setIcon(null);
        botonMostrarMiembros.setVisible(false);
        botonMostrarTanques.setVisible(false);
        ponerDatos();
    }

    void busquedalista() {
        // Only the search-running message is cleared; a not-found or errors message stays on the
        // status line.
        if (aviso == BUSQUEDA_EN_CURSO) {
            aviso = NADA;
        }
        botonBuscar.setText(idioma.getSearch());
        botonBuscar.setEnabled(true);
        ponerDatos();
    }

    void setBusquedaEnCurso(boolean enCurso) {
        busquedaEnCurso = enCurso;
    }

    void seterrores(int errores) {
        this.errores = errores;
        aviso = ERRORES;
        ponerDatos();
        // The link shown here lets the user open the connections dialog at once.
        enlaceArreglar.setVisible(true);
    }

    void setmapa(Map<Object, Icon> iconos, Map<Object, Color> colores) {
        this.iconos = iconos;
        this.colores = colores;
    }

    void setlista(ListaEnlazada lista, ListaEnlazada listaOrdenada) {
        this.lista = lista;
        this.listaOrdenada = listaOrdenada;
        // The table is filled right away with every member.
        mostrarMiembros(-1);
    }

    /** Fills the members table, with only the owners of a tank when one is given. */
    void mostrarMiembros(int tanque) {
        // While true, the selection changes caused by clearing and refilling rows don't count as a
        // user choice.
        rellenando = true;
        filas.clear();
        modeloMiembros.setRowCount(0);
        // A stored value of 1 walks lista; any other value walks listaOrdenada.
        ListaEnlazada.Nodo actual = shortByName.getByName() == 1 ? lista.primero : listaOrdenada.primero;
        for (; actual != null; actual = actual.siguiente) {
            // A negative tank shows everyone; otherwise only members whose count at that tank
            // index is above 0.
            if (tanque < 0 || actual.tanques[tanque] > 0) {
                long[] s = actual.stats;
                filas.add(actual);
                // Stats are read by index: 5 battles, 0 victories, 1 defeats, 2 hit ratio with a
                // percent sign added, 3 average damage, 4 average experience.
                modeloMiembros.addRow(new Object[] {actual.nombre, actual.mejorTier, s[5], s[0], s[1], s[2] + "%",
                    s[3], s[4]});
            }
        }
        // The show-all button appears only while the table is filtered by a tank.
        botonMostrarMiembros.setVisible(tanque >= 0);
        rellenando = false;
    }

    void abrirPerfil() {
        int fila = tablaMiembros.getSelectedRow();
        // With no row selected nothing opens; a browser failure is printed and ignored.
        if (fila >= 0) {
            try {
                Desktop.getDesktop().browse(filas.get(fila).direccion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The tanks list: the given tank indexes with their owner counts. */
    void ponerTanques(List<Integer> indices, int[] cuentas) {
        rellenando = true;
        // The given list itself is kept, not a copy, and it maps each list row to its tank index.
        indicesTanques = indices;
        modeloTanques.clear();
        for (int i : indices) {
            // Counts are read by tank index, so a tank at index 0 owned twice shows as "IS-7 (2)".
            modeloTanques.addElement(ListaEnlazada.NOMBRES[i] + " (" + cuentas[i] + ")");
        }
        rellenando = false;
    }

    void setListaProvincias(LinkedList provincias, double top20, double top100, String emblema) {
        this.top20 = top20;
        this.top100 = top100;
        modeloProvincias.setRowCount(0);
        oroDia = 0;
        oroTiempo = 0;
        for (Object elemento : provincias) {
            NodoClan provincia = (NodoClan) elemento;
            modeloProvincias.addRow(new Object[] {provincia.getTipo(), provincia.getNombre(), provincia.getMapa(),
                provincia.getHora(), provincia.getOro(), provincia.getDias(), provincia.getAtacada()});
            // For example, 100 gold over 3 days and 50 gold over 2 days give 150 gold a day and
            // 400 gold for the time owned.
            oroDia += provincia.getOro();
            oroTiempo += provincia.getOro() * provincia.getDias();
        }
        try {
            // The emblem text completes a fixed host prefix into an image address. A malformed
            // address leaves the old icon in place and prints the trace.
            etiquetaEmblema.setIcon(new ImageIcon(new URL("http://uc.worldoftanks." + emblema)));
        } catch (java.net.MalformedURLException e) {
            e.printStackTrace();
        }
        ponerDatos();
    }
}
