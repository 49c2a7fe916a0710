/*
 * Shows a borderless window with one of three tech tree images under a row of labels: three
 * selectors, jLabel4 showing barra, and jLabel5, whose click calls elMenu.apagarTechTree. Clicking
 * a selector lights its ON icon, turns the previously active one OFF and swaps the large image in
 * jLabel6. The three booleans record which selector is active. Because the frame has no title bar,
 * MoveMouseListener lets the user drag the window by its panel.
 */
package dornetor;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class TechTree extends javax.swing.JFrame {

    /**
     * ON/OFF icon pairs for the three selectors, loaded once per instance from the classpath and
     * swapped onto jLabel1 to jLabel3 by the click handlers.
     */
    Icon URSSON = new ImageIcon(getClass().getResource("/dornetor/URRSON.png"));
    Icon USAON = new ImageIcon(getClass().getResource("/dornetor/USAON.png"));
    Icon GERON = new ImageIcon(getClass().getResource("/dornetor/GERON.png"));

    Icon URSSOFF = new ImageIcon(getClass().getResource("/dornetor/URRSOFF.png"));
    Icon USAOFF = new ImageIcon(getClass().getResource("/dornetor/USAOFF.png"));
    Icon GEROFF = new ImageIcon(getClass().getResource("/dornetor/GEROFF.png"));

    /**
     * Exactly one flag is true at a time, since each click handler sets its own flag and clears
     * the other two. URSS starts true to match the URRSON and techtreeURSS icons that
     * initComponents installs, so changing one start state means changing the other.
     */
    boolean URSS = true;
    boolean GER = false;
    boolean USA = false;

    Icon barra = new ImageIcon(getClass().getResource("/dornetor/barra.png"));
    /**
     * Hover images for jLabel5, swapped by its enter and exit handlers.
     */
    Icon XOFF = new ImageIcon(getClass().getResource("/dornetor/XOFF.png"));
    Icon XON = new ImageIcon(getClass().getResource("/dornetor/XON.png"));

    Icon techtreeURSS = new ImageIcon(getClass().getResource("/dornetor/techtreeURSS.png"));
    Icon techtreeUSA = new ImageIcon(getClass().getResource("/dornetor/techtreeUSA.png"));
    Icon techtreeGER = new ImageIcon(getClass().getResource("/dornetor/techtreeGER.png"));

    /**
     * Receives the apagarTechTree call from jLabel5; this class itself never hides or disposes the
     * frame.
     */
    ElMenu elMenu;

    /**
     * initComponents must run first because it creates jPanel1. One MoveMouseListener instance
     * serves both press and drag events, because mousePressed stores the start points that
     * mouseDragged reads.
     */
    public TechTree(ElMenu elMenu) {
        initComponents();
        MoveMouseListener mml = new MoveMouseListener(jPanel1);
        jPanel1.addMouseListener(mml);
        jPanel1.addMouseMotionListener(mml);
        this.elMenu = elMenu;
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();

        // EXIT_ON_CLOSE ends the whole application if the window system closes this frame, while a
        // click on jLabel5 goes through elMenu instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Tech Tree");
        setIconImage(new ImageIcon(getClass().getResource("/dornetor/logo.png")).getImage());
        setResizable(false);
        // setUndecorated has to come before pack, since pack makes the frame displayable and Swing
        // rejects decoration changes after that with IllegalComponentStateException.
        setUndecorated(true);

        // These start icons must agree with the initial flags: jLabel5 XOFF, jLabel1 ON, the other
        // two selectors OFF and the URSS tree in jLabel6.
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dornetor/XOFF.png"))); // NOI18N
        jLabel5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel5MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel5MouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabel5MouseExited(evt);
            }
        });

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dornetor/barra.png"))); // NOI18N

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dornetor/techtreeURSS.png"))); // NOI18N

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dornetor/GEROFF.png"))); // NOI18N
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel2MouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabel2MouseExited(evt);
            }
        });

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dornetor/URRSON.png"))); // NOI18N
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel1MouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabel1MouseExited(evt);
            }
        });

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dornetor/USAOFF.png"))); // NOI18N
        jLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel3MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel3MouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabel3MouseExited(evt);
            }
        });

        // Puts the five small labels edge to edge in one row with zero gaps and jLabel6 directly
        // beneath, so the panel is exactly as big as its images.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel2)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel3)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel4)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel5))
                    .addComponent(jLabel6))
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addGap(0, 0, 0)
                .addComponent(jLabel6)
                .addGap(0, 0, 0))
        );

        // The panel is held at its preferred size, so after pack the non-resizable window is sized
        // by the images alone.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

    /**
     * Does nothing but delegate to elMenu; whatever happens to this frame is decided there.
     */
    private void jLabel5MouseClicked(java.awt.event.MouseEvent evt) {
        elMenu.apagarTechTree();
    }

    /**
     * Clicking the selector that is already active does nothing. Otherwise whichever other label
     * is lit is switched OFF, both other flags are cleared, and this label and the tree image are
     * updated. For example, with GER active a click here sets jLabel2 to GEROFF, jLabel1 to URSSON
     * and jLabel6 to techtreeURSS.
     */
    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {
        if (URSS) {
        } else {
            URSS = true;
            if (GER) {
                jLabel2.setIcon(GEROFF);
            }
            if (USA) {
                jLabel3.setIcon(USAOFF);
            }
            GER = false;
            USA = false;
            jLabel1.setIcon(URSSON);
            jLabel6.setIcon(techtreeURSS);
        }
    }

    /**
     * Same pattern for GER: only the previously active label is repainted OFF before jLabel2 and
     * jLabel6 switch.
     */
    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {
        if (GER) {
        } else {
            GER = true;
            if (URSS) {
                jLabel1.setIcon(URSSOFF);
            }
            if (USA) {
                jLabel3.setIcon(USAOFF);
            }
            URSS = false;
            USA = false;
            jLabel2.setIcon(GERON);
            jLabel6.setIcon(techtreeGER);
        }
    }

    /**
     * Same pattern for USA, lighting jLabel3 and showing techtreeUSA.
     */
    private void jLabel3MouseClicked(java.awt.event.MouseEvent evt) {
        if (USA) {
        } else {
            USA = true;
            if (URSS) {
                jLabel1.setIcon(URSSOFF);
            }
            if (GER) {
                jLabel2.setIcon(GEROFF);
            }
            URSS = false;
            GER = false;
            jLabel3.setIcon(USAON);
            jLabel6.setIcon(techtreeUSA);
        }
    }

    /**
     * Entering any clickable label shows the hand cursor, and the matching exit handler restores
     * the default.
     */
    private void jLabel1MouseEntered(java.awt.event.MouseEvent evt) {
        cursorMano();
    }

    private void jLabel2MouseEntered(java.awt.event.MouseEvent evt) {
        cursorMano();
    }

    private void jLabel3MouseEntered(java.awt.event.MouseEvent evt) {
        cursorMano();
    }

    private void jLabel1MouseExited(java.awt.event.MouseEvent evt) {
        cursorNormal();
    }

    private void jLabel2MouseExited(java.awt.event.MouseEvent evt) {
        cursorNormal();
    }

    private void jLabel3MouseExited(java.awt.event.MouseEvent evt) {
        cursorNormal();
    }

    /**
     * jLabel5 also swaps to XON on hover and back to XOFF on exit.
     */
    private void jLabel5MouseEntered(java.awt.event.MouseEvent evt) {
        cursorMano();
        jLabel5.setIcon(XON);
    }

    private void jLabel5MouseExited(java.awt.event.MouseEvent evt) {
        cursorNormal();
        jLabel5.setIcon(XOFF);
    }

    /**
     * The cursor is set on the whole frame, not the label, so it stays a hand until an exit
     * handler calls cursorNormal.
     */
    void cursorMano() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    void cursorNormal() {
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Moves the frame that contains target by the distance the mouse travels while dragging on
     * target.
     */
    class MoveMouseListener implements MouseListener, MouseMotionListener {

        JComponent target;
        /**
         * These hold the screen point of the press and the frame's location at that moment. Both
         * stay null until the first press, and mouseDragged depends on them.
         */
        Point start_drag;
        Point start_loc;

        public MoveMouseListener(JComponent target) {
            this.target = target;
        }

        /**
         * Climbs the parent chain recursively until it reaches a JFrame; with no JFrame ancestor
         * it reaches a null parent and throws NullPointerException.
         */
        public JFrame getFrame(Container target) {
            if (target instanceof JFrame) {
                return (JFrame) target;
            }
            return getFrame(target.getParent());
        }

        /**
         * Converts the event's point, which is relative to target, into screen coordinates by
         * adding target's on-screen position. Target moves with the frame during a drag, so
         * component-relative points would shift under the cursor. For example, target at (100,50)
         * and cursor at (10,5) gives (110,55).
         */
        Point getScreenLocation(MouseEvent e) {
            Point cursor = e.getPoint();
            Point target_location = this.target.getLocationOnScreen();
            return new Point((int) (target_location.getX() + cursor.getX()), (int) (target_location.getY() + cursor.getY()));
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        /**
         * Both anchors are taken at press time, so every drag event measures from the same origin
         * instead of adding up small steps.
         */
        public void mousePressed(MouseEvent e) {
            start_drag = this.getScreenLocation(e);
            start_loc = getFrame(target).getLocation();
        }

        public void mouseReleased(MouseEvent e) {
        }

        /**
         * The new location is the start location plus the cursor's travel since the press. For
         * example, pressing at (110,55) with the frame at (90,30) and dragging to (130,60) gives
         * an offset of (20,5) and moves the frame to (110,35).
         */
        public void mouseDragged(MouseEvent e) {
            Point current = getScreenLocation(e);
            Point offset = new Point((int) current.getX() - (int) start_drag.getX(), (int) current.getY() - (int) start_drag.getY());
            JFrame frame = getFrame(target);
            Point new_location = new Point((int) (start_loc.getX() + offset.getX()), (int) (start_loc.getY() + offset.getY()));
            frame.setLocation(new_location);
        }

        public void mouseMoved(MouseEvent e) {
        }
    }

    /**
     * jLabel1 to jLabel3 are the selectors, jLabel4 shows barra, jLabel5 calls elMenu and jLabel6
     * shows the tree image.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;


}
