/*
 * Builds the main window's menu bar and ties each item to the settings objects held by the portada
 * window it is given. Language and server go through its idioma, the A-Z order through
 * shortByName, the tank-type flags through tanquesvisibles and the connection count through
 * conexiones. Every item is preset from the stored value when it is built. Its listener writes the
 * new value back and then redraws the part of the window it affects, and it skips that redraw
 * while the window has no members list yet. The preferences dialog and the TechTree window are
 * made on demand and kept in fields. The menu texts start empty until ponerTextos fills them in
 * the chosen language.
 */
package dornetor;

import java.awt.GridLayout;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;

/**
 * The main window's menu bar: preferences, language, server, sort order, tank visibility and the
 * TechTree window, which it is in charge of.
 */
public class ElMenu extends JMenuBar {

    /**
     * The owning window; every listener reads and writes settings, and asks for redraws, through
     * it.
     */
    portada ventana;
    /**
     * Null until the TechTree item is first chosen, and again after apagarTechTree; in between the
     * same window is shown again on each choice.
     */
    TechTree techTree;
    /**
     * The items built without text get their words only from ponerTextos.
     */
    JMenu menuPreferencias = new JMenu();
    JMenuItem itemPreferencias = new JMenuItem();
    JRadioButtonMenuItem itemIngles = new JRadioButtonMenuItem("English");
    JRadioButtonMenuItem itemEspanol = new JRadioButtonMenuItem("Espa\u00f1ol");
    JRadioButtonMenuItem itemAleman = new JRadioButtonMenuItem("Deutsch");
    JRadioButtonMenuItem itemEU = new JRadioButtonMenuItem("EU");
    JRadioButtonMenuItem itemUSA = new JRadioButtonMenuItem("USA");
    JCheckBoxMenuItem itemPorNombre = new JCheckBoxMenuItem("A-Z");
    JMenu menuTanques = new JMenu();
    JMenu menuTechTree = new JMenu();
    JMenuItem itemTechTree = new JMenuItem();
    /**
     * The last dialog opened; each abrirPreferencias disposes it and builds a new one, so at most
     * one is alive.
     */
    JDialog preferencias;
    /**
     * Shared by every dialog built; abrirPreferencias resets its text to the stored count each
     * time.
     */
    JTextField campoConexiones = new JTextField(5);
    /**
     * Reused across dialogs, so it is cleared on each open to drop an old warning.
     */
    JLabel avisoPreferencias = new JLabel();

    public ElMenu(portada ventana) {
        this.ventana = ventana;
        tanquesvisibles visibles = ventana.tanquesvisibles;

        menuPreferencias.add(itemPreferencias);
        menuPreferencias.addSeparator();
        // The group makes the three languages exclusive: choosing one unselects the others.
        ButtonGroup idiomas = new ButtonGroup();
        agregarIdioma(idiomas, itemIngles, "en");
        agregarIdioma(idiomas, itemEspanol, "es");
        agregarIdioma(idiomas, itemAleman, "ger");
        menuPreferencias.addSeparator();
        ButtonGroup servidores = new ButtonGroup();
        servidores.add(itemEU);
        servidores.add(itemUSA);
        menuPreferencias.add(itemEU);
        menuPreferencias.add(itemUSA);
        // Marks the stored server before the listeners are added.
        marcarServidor();
        itemEU.addActionListener(e -> cambiarServidor("eu"));
        itemUSA.addActionListener(e -> cambiarServidor("usa"));
        menuPreferencias.addSeparator();
        menuPreferencias.add(itemPorNombre);
        // A stored value of 1 means the A-Z box is on; the listener writes 1 or 0 back.
        itemPorNombre.setSelected(ventana.shortByName.getByName() == 1);
        itemPorNombre.addActionListener(e -> {
            ventana.shortByName.setByName(itemPorNombre.isSelected() ? 1 : 0);
            // mostrarMiembros walks the members lists, so it only runs once a search has set them;
            // mostrarMiembros(-1) shows every member, with no tank filter.
            if (ventana.lista != null) {
                ventana.mostrarMiembros(-1);
            }
        });

        // One submenu per nation, each with the same six types; the flag getters and setters
        // ending in 1, 2 and 3 go with URSS, GER and USA in that order.
        JMenu urss = new JMenu("URSS"), ger = new JMenu("GER"), usa = new JMenu("USA");
        agregarTanque(urss, "HT", visibles.getht1enabled(), visibles::setht1enabled);
        agregarTanque(urss, "MT", visibles.getmt1enabled(), visibles::setmt1enabled);
        agregarTanque(urss, "LT", visibles.getlt1enabled(), visibles::setlt1enabled);
        agregarTanque(urss, "SPG", visibles.getspg1enabled(), visibles::setspg1enabled);
        agregarTanque(urss, "TD", visibles.gettd1enabled(), visibles::settd1enabled);
        agregarTanque(urss, "Premium", visibles.getpremiun1enabled(), visibles::setpremiun1enabled);
        agregarTanque(ger, "HT", visibles.getht2enabled(), visibles::setht2enabled);
        agregarTanque(ger, "MT", visibles.getmt2enabled(), visibles::setmt2enabled);
        agregarTanque(ger, "LT", visibles.getlt2enabled(), visibles::setlt2enabled);
        agregarTanque(ger, "SPG", visibles.getspg2enabled(), visibles::setspg2enabled);
        agregarTanque(ger, "TD", visibles.gettd2enabled(), visibles::settd2enabled);
        agregarTanque(ger, "Premium", visibles.getpremiun2enabled(), visibles::setpremiun2enabled);
        agregarTanque(usa, "HT", visibles.getht3enabled(), visibles::setht3enabled);
        agregarTanque(usa, "MT", visibles.getmt3enabled(), visibles::setmt3enabled);
        agregarTanque(usa, "LT", visibles.getlt3enabled(), visibles::setlt3enabled);
        agregarTanque(usa, "SPG", visibles.getspg3enabled(), visibles::setspg3enabled);
        agregarTanque(usa, "TD", visibles.gettd3enabled(), visibles::settd3enabled);
        agregarTanque(usa, "Premium", visibles.getpremiun3enabled(), visibles::setpremiun3enabled);
        menuTanques.add(urss);
        menuTanques.add(ger);
        menuTanques.add(usa);

        menuTechTree.add(itemTechTree);
        add(menuPreferencias);
        add(menuTanques);
        add(menuTechTree);
        itemPreferencias.addActionListener(e -> abrirPreferencias());
        itemTechTree.addActionListener(e -> {
            // Built once and kept, so later choices only show it again until apagarTechTree clears
            // it.
            if (techTree == null) {
                techTree = new TechTree(this);
            }
            techTree.setVisible(true);
        });
    }

    /**
     * Adds the item to the group and the menu, and selects it when its code equals the stored
     * language. Choosing it stores the code and redraws every window text, which also reaches this
     * menu's ponerTextos.
     */
    private void agregarIdioma(ButtonGroup grupo, JRadioButtonMenuItem item, String codigo) {
        grupo.add(item);
        menuPreferencias.add(item);
        item.setSelected(ventana.idioma.getSeleccionado().equals(codigo));
        item.addActionListener(e -> {
            ventana.idioma.setidioma(codigo);
            ventana.ponerTextos();
        });
    }

    /**
     * The check box starts with the stored flag. A change is written through the given setter,
     * then the tanks list is rebuilt from the full members list. That replaces any one-member
     * view, so its show-again button is hidden.
     */
    private void agregarTanque(JMenu menu, String texto, boolean visible, Consumer<Boolean> poner) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(texto, visible);
        menu.add(item);
        item.addActionListener(e -> {
            poner.accept(item.isSelected());
            if (ventana.lista != null) {
                ventana.botonMostrarTanques.setVisible(false);
                ventana.lista.mostrartodostanques(ventana);
            }
        });
    }

    /**
     * Only the stored value "usa" marks USA; any other value, including an unknown one, marks EU.
     */
    private void marcarServidor() {
        itemUSA.setSelected(ventana.idioma.getContinente().equals("usa"));
        itemEU.setSelected(!itemUSA.isSelected());
    }

    /** The server is kept while a search runs; a new one also forgets the clan found last. */
    private void cambiarServidor(String continente) {
        // During a search the change is refused and the status line says so. The click has already
        // moved the radio mark, so marcarServidor at the end puts it back on the stored server.
        if (ventana.busquedaEnCurso) {
            ventana.aviso = portada.BUSQUEDA_EN_CURSO;
            ventana.ponerDatos();
        } else {
            ventana.idioma.setcontinente(continente);
            // Clearing the last clan stops buscar from reusing data found on the previous server,
            // since it only reuses when ultimoClan is set.
            ventana.ultimoClan = null;
        }
        marcarServidor();
    }

    /**
     * Called by portada.ponerTextos after a language change.
     */
    void ponerTextos() {
        idioma idioma = ventana.idioma;
        menuPreferencias.setText(idioma.getPreferencias());
        itemPreferencias.setText(idioma.getPreferencias());
        menuTanques.setText(idioma.getTanks());
        menuTechTree.setText(idioma.getTechTree());
        itemTechTree.setText(idioma.getTechTree());
    }

    /** The dialog of the number of connections; it is not saved while a search runs. */
    void abrirPreferencias() {
        idioma idioma = ventana.idioma;
        // Disposing the old dialog first keeps a second one from piling up when the item is chosen
        // twice.
        if (preferencias != null) {
            preferencias.dispose();
        }
        preferencias = new JDialog(ventana, idioma.getPreferencias());
        // One column with as many rows as components: the six notice lines, the field, the button
        // and the warning.
        preferencias.getContentPane().setLayout(new GridLayout(0, 1));
        for (String texto : new String[] {idioma.getDonotmodify(), idioma.getThisisonly(), idioma.getAsmaller(),
            idioma.getAbigger(), idioma.getTryto(), idioma.getIfyou()}) {
            preferencias.getContentPane().add(new JLabel(texto));
        }
        campoConexiones.setText("" + ventana.conexiones.getCon());
        preferencias.getContentPane().add(campoConexiones);
        JButton guardar = new JButton(idioma.getSave());
        guardar.addActionListener(e -> {
            // During a search nothing is saved and the dialog stays open with a warning.
            if (ventana.busquedaEnCurso) {
                avisoPreferencias.setText(idioma.getEnBusqueda());
            } else {
                try {
                    // The text is trimmed before parsing, so " 8 " saves 8 and closes the dialog.
                    // Text such as "ocho" throws, the field goes back to the stored count, and the
                    // dialog stays open.
                    ventana.conexiones.setCon(Integer.parseInt(campoConexiones.getText().trim()));
                    preferencias.dispose();
                } catch (NumberFormatException ex) {
                    campoConexiones.setText("" + ventana.conexiones.getCon());
                }
            }
        });
        preferencias.getContentPane().add(guardar);
        avisoPreferencias.setText("");
        preferencias.getContentPane().add(avisoPreferencias);
        preferencias.pack();
        preferencias.setLocationRelativeTo(ventana);
        preferencias.setVisible(true);
    }

    /**
     * Needs a TechTree to exist; it disposes the window and clears the field so the next menu
     * choice builds a new one.
     */
    void apagarTechTree() {
        techTree.dispose();
        techTree = null;
    }
}
