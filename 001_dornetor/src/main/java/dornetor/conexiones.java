/*
 * Keeps two integer settings, con and slp, loaded from data/conex.dat when constructed. Each
 * setter writes the new value to that file and then to its field, and the constructor always
 * replaces the 100 and 0 initializers.
 */
package dornetor;

import java.io.File;

public class conexiones {
    properties configuracion=new properties("data"+File.separator+"conex.dat");
    int con=100;
    int slp=0;
    public conexiones() {
        con=Integer.parseInt(configuracion.getPropiedad("con"));
        slp=Integer.parseInt(configuracion.getPropiedad("slp"));
    }
    void setCon(int con){
        configuracion.setPropiedad("con", ""+con);
        this.con=con;
    }
    void setSlp(int slp){
        configuracion.setPropiedad("slp", ""+slp);
        this.slp=slp;
    }
    int getCon(){
        return con;
    }
    int getSlp(){
        return slp;
    }
}
