/*
 * Prints Java source for a boolean getter and setter per name in tipos. Each printed setter writes
 * "1" or "0" under that name via configuracion.setPropiedad and updates a same-named field,
 * neither of which this class declares.
 */
package dornetor;

public class generar {
    public static void main(String args[]){
        String tipos[]={"ht1enabled","mt1enabled","lt1enabled","spg1enabled","td1enabled","premiun1enabled",
                        "ht2enabled","mt2enabled","lt2enabled","spg2enabled","td2enabled","premiun2enabled",
                        "ht3enabled","mt3enabled","lt3enabled","spg3enabled","td3enabled","premiun3enabled"};
        String texto="";
        for (int i = 0; i < tipos.length; i++) {
            // texto is reset on each pass, so each println emits one pair, for example
            // getht1enabled() and setht1enabled(boolean a) for "ht1enabled".
            texto="";
            texto+="    public boolean get"+tipos[i]+"() {\n";
            texto+="        return "+tipos[i]+";\n";
            texto+="    }\n";
            texto+="\n";
            texto+="    public void set"+tipos[i]+"(boolean a) {\n";
            texto+="        if (a){ \n";
            texto+="            configuracion.setPropiedad(\""+tipos[i]+"\", \"1\");\n";
            texto+="            "+tipos[i]+"=true;\n";
            texto+="        }\n";
            texto+="        else{ \n";
            texto+="            configuracion.setPropiedad(\""+tipos[i]+"\", \"0\");\n";
            texto+="            "+tipos[i]+"=false;\n";
            texto+="        }\n";
            texto+="    }\n";
            texto+="\n";
            System.out.println(texto);
        }
    }
}
