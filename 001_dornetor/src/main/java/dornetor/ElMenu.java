package dornetor;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The main window's menu bar. It is in charge of the TechTree window.
 */
public class ElMenu extends JMenuBar {

    portada ventana;
    TechTree techTree;
    JMenu menuTechTree = new JMenu();
    JMenuItem itemTechTree = new JMenuItem();

    public ElMenu(portada ventana) {
        this.ventana = ventana;
        menuTechTree.add(itemTechTree);
        add(menuTechTree);
        itemTechTree.addActionListener(e -> {
            if (techTree == null) {
                techTree = new TechTree(this);
            }
            techTree.setVisible(true);
        });
    }

    void ponerTextos() {
        menuTechTree.setText(ventana.idioma.getTechTree());
        itemTechTree.setText(ventana.idioma.getTechTree());
    }

    void abrirPreferencias() {
    }

    void apagarTechTree() {
        techTree.dispose();
        techTree = null;
    }
}
