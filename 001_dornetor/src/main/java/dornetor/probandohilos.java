/*
 * Starts four threads, each of which passes its own label ("1" to "4") to a separate imprimir
 * object's escribir. main waits only for the third thread before printing "terminooo", so the
 * other three may still be running then, and their output order is not fixed.
 */
package dornetor;

import java.util.logging.Level;
import java.util.logging.Logger;

public class probandohilos implements Runnable{
    
    String cadena="";
    /**
     * Every task builds its own imprimir, so the four threads share no instance through this
     * field.
     */
    imprimir impreso=new imprimir();
    
    public probandohilos(String cadena){
        
        this.cadena=cadena;
        
    }
    
   
    
    public static void main(String[] args){
       
       probandohilos tarea1=new probandohilos("1");
        
       probandohilos tarea2=new probandohilos("2");
        
       probandohilos tarea3=new probandohilos("3");
       
       probandohilos tarea4=new probandohilos("4");
       
       Thread hilo1=new Thread(tarea1);
       Thread hilo2=new Thread(tarea2);
       Thread hilo3=new Thread(tarea3);
       Thread hilo4=new Thread(tarea4);
       hilo1.start();
       hilo2.start();
       hilo3.start();
       hilo4.start();
       
        try {
            // Joining only hilo3 bounds the wait by that one thread; hilo1, hilo2 and hilo4 are
            // not awaited.
            hilo3.join();
        } catch (InterruptedException ex) {
            Logger.getLogger(probandohilos.class.getName()).log(Level.SEVERE, null, ex);
        }
       System.out.println("terminooo");
      
   }
    
    public void run(){
        impreso.escribir(cadena);
    }
    
}
