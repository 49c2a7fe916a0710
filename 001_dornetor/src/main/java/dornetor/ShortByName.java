/*
 * Holds the integer setting byname, read from data/short.dat at construction; setByName writes a
 * new value to the file and the field.
 */
package dornetor;

import java.io.File;

public class ShortByName {
    properties configuracion=new properties("data"+File.separator+"short.dat");
    int byname=0;
    public ShortByName() {
        byname=Integer.parseInt(configuracion.getPropiedad("byname"));
    }
    void setByName(int byname){
        configuracion.setPropiedad("byname", ""+byname);
        this.byname=byname;
    }
    int getByName(){
        return byname;
    }
}
