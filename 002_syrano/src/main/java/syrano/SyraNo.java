/*
 * Runs on the Swing event thread: sets the Substance Raven skin, then builds a Ventana, centres it
 * on screen and shows it.
 */
package syrano;

import java.awt.EventQueue;

import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.skin.RavenSkin;

public class SyraNo {

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
       
            public void run() {
				
				SubstanceLookAndFeel.setSkin(new RavenSkin());
				
				Ventana laventana =  new Ventana();
				laventana.setLocationRelativeTo(null);
				laventana.setVisible(true);
			}
		});
	}
	
}
