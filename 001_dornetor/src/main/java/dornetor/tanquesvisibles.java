/*
 * Keeps twenty-one on/off flags that say which tier and category groups are shown, backed by a
 * key/value store opened on data/tanks.dat. The constructor reads every key once and turns it into
 * a boolean field. From then on each getter answers from its field alone, without touching the
 * store. Each setter writes "1" or "0" under the key of the same name and then updates its field,
 * so field and stored text agree as long as changes go through the setters. The flags form three
 * numbered sets (1, 2, 3) over six prefixes, plus three espada flags.
 */
package dornetor;

import java.io.File;

/**
 * Each instance builds its own properties holder and reads the file itself, so two instances
 * created at different moments can hold different flag values.
 */
public class tanquesvisibles {
    
    /**
     * Textually first among the fields and initialized before the constructor body runs, so the
     * constructor can already query it; File.separator puts the platform's path separator between
     * the folder and the file name.
     */
    properties configuracion=new properties("data"+File.separator+"tanks.dat");
    
    
    
    //Para saber si se muestra el tier etc es si las variables estan a true
    
    public tanquesvisibles(){
        // Each key's text goes through Integer.parseInt, and only the number 1 gives true; "0",
        // "2" and "-1" all give false. Text with spaces, such as " 1", or any non-integer text
        // makes parseInt throw NumberFormatException, which leaves the constructor, so no object
        // is created. Java runs the field initializers below before this body, so their default of
        // true is overwritten here whenever construction succeeds.
        if (Integer.parseInt(configuracion.getPropiedad("ht1enabled"))==1) ht1enabled=true; else ht1enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("ht2enabled"))==1) ht2enabled=true; else ht2enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("ht3enabled"))==1) ht3enabled=true; else ht3enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("mt1enabled"))==1) mt1enabled=true; else mt1enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("mt2enabled"))==1) mt2enabled=true; else mt2enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("mt3enabled"))==1) mt3enabled=true; else mt3enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("lt1enabled"))==1) lt1enabled=true; else lt1enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("lt2enabled"))==1) lt2enabled=true; else lt2enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("lt3enabled"))==1) lt3enabled=true; else lt3enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("spg1enabled"))==1) spg1enabled=true; else spg1enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("spg2enabled"))==1) spg2enabled=true; else spg2enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("spg3enabled"))==1) spg3enabled=true; else spg3enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("td1enabled"))==1) td1enabled=true; else td1enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("td2enabled"))==1) td2enabled=true; else td2enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("td3enabled"))==1) td3enabled=true; else td3enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("premiun1enabled"))==1) premiun1enabled=true; else premiun1enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("premiun2enabled"))==1) premiun2enabled=true; else premiun2enabled=false;
        if (Integer.parseInt(configuracion.getPropiedad("premiun3enabled"))==1) premiun3enabled=true; else premiun3enabled=false;
        // The espada keys follow the same rule that only 1 is true; their field defaults of false
        // are replaced here too, so after construction the differing defaults never show.
        if (Integer.parseInt(configuracion.getPropiedad("espada1"))==1) espada1=true; else espada1=false;
        if (Integer.parseInt(configuracion.getPropiedad("espada2"))==1) espada2=true; else espada2=false;
        if (Integer.parseInt(configuracion.getPropiedad("espada3"))==1) espada3=true; else espada3=false;
        
        
    }
    
    
    /**
     * Each flag pairs with one store key, spelled exactly as the field, premiun included. The
     * constructor and the setter must use the same string, or reading and writing reach different
     * entries.
     */
    private boolean ht1enabled=true;
    /**
     * Returns the value cached in the field; the file is not read again, so edits made to it after
     * construction do not show here.
     */
    public boolean getht1enabled(){return ht1enabled;}   
    /**
     * The store is written before the field changes, so if setPropiedad throws, the field keeps
     * its old value. Passing the value the flag already has still writes the key again.
     */
    public void setht1enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("ht1enabled", "1");
            ht1enabled=true;
        }
        else{
            configuracion.setPropiedad("ht1enabled", "0");
            ht1enabled=false;
        }
    }
    
    /**
     * Same pattern as ht1enabled under the mt1enabled key; a call changes only this key and field,
     * and the other tier-1 flags stay as they were.
     */
    private boolean mt1enabled=true;
    public boolean getmt1enabled(){return mt1enabled;}
    public void setmt1enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("mt1enabled", "1");
            mt1enabled=true;
        }
        else{
            configuracion.setPropiedad("mt1enabled", "0");
            mt1enabled=false;
        }
        
    }
    
    private boolean lt1enabled=true;
    public boolean getlt1enabled(){return lt1enabled;}   
    public void setlt1enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("lt1enabled", "1");
            lt1enabled=true;
        }
        else{
            configuracion.setPropiedad("lt1enabled", "0");
            lt1enabled=false;
        }
        
    }
    
    private boolean spg1enabled=true;
    public boolean getspg1enabled(){return spg1enabled;}   
    public void setspg1enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("spg1enabled", "1");
            spg1enabled=true;
        }
        else{
            configuracion.setPropiedad("spg1enabled", "0");
            spg1enabled=false;
        }
        
    }
    
    private boolean td1enabled=true;
    public boolean gettd1enabled(){return td1enabled;}   
    public void settd1enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("td1enabled", "1");
            td1enabled=true;
        }
        else{
            configuracion.setPropiedad("td1enabled", "0");
            td1enabled=false;
        }
        
    }
    
    /**
     * Worked case: setpremiun1enabled(false) stores "0" under premiun1enabled, and
     * getpremiun1enabled() then returns false at once. An instance that reads a stored 0 also
     * starts with this flag false.
     */
    private boolean premiun1enabled=true;
    public boolean getpremiun1enabled(){return premiun1enabled;}   
    public void setpremiun1enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("premiun1enabled", "1");
            premiun1enabled=true;
        }
        else{
            configuracion.setPropiedad("premiun1enabled", "0");
            premiun1enabled=false;
        }
        
    }
    
    //tier 2
    
    private boolean ht2enabled=true;
    /**
     * The tier-2 flags are independent of tier 1: turning off ht1enabled leaves ht2enabled and
     * ht3enabled unchanged, because each setter touches only its own key and field.
     */
    public boolean getht2enabled(){return ht2enabled;}   
    public void setht2enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("ht2enabled", "1");
            ht2enabled=true;
        }
        else{
            configuracion.setPropiedad("ht2enabled", "0");
            ht2enabled=false;
        }
        
    }
    
    private boolean mt2enabled=true;
    public boolean getmt2enabled(){return mt2enabled;}
    public void setmt2enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("mt2enabled", "1");
            mt2enabled=true;
        }
        else{
            configuracion.setPropiedad("mt2enabled", "0");
            mt2enabled=false;
        }
        
    }
    
    private boolean lt2enabled=true;
    public boolean getlt2enabled(){return lt2enabled;}   
    public void setlt2enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("lt2enabled", "1");
            lt2enabled=true;
        }
        else{
            configuracion.setPropiedad("lt2enabled", "0");
            lt2enabled=false;
        }
        
    }
    
    private boolean spg2enabled=true;
    public boolean getspg2enabled(){return spg2enabled;}   
    public void setspg2enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("spg2enabled", "1");
            spg2enabled=true;
        }
        else{
            configuracion.setPropiedad("spg2enabled", "0");
            spg2enabled=false;
        }
        
    }
    
    private boolean td2enabled=true;
    public boolean gettd2enabled(){return td2enabled;}   
    public void settd2enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("td2enabled", "1");
            td2enabled=true;
        }
        else{
            configuracion.setPropiedad("td2enabled", "0");
            td2enabled=false;
        }
        
    }
    
    /**
     * Like the other setters, it accepts only a boolean, so the stored text is always "1" or "0"
     * and a value written here always parses on the next construction.
     */
    private boolean premiun2enabled=true;
    public boolean getpremiun2enabled(){return premiun2enabled;}   
    public void setpremiun2enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("premiun2enabled", "1");
            premiun2enabled=true;
        }
        else{
            configuracion.setPropiedad("premiun2enabled", "0");
            premiun2enabled=false;
        }
        
    }
    
    //tier 3
    
    private boolean ht3enabled=true;
    /**
     * Tier 3 repeats the six prefixes with the digit 3 in each key; the constructor reads these
     * keys in the same calls as tiers 1 and 2, grouped by prefix rather than by tier.
     */
    public boolean getht3enabled(){return ht3enabled;}   
    public void setht3enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("ht3enabled", "1");
            ht3enabled=true;
        }
        else{
            configuracion.setPropiedad("ht3enabled", "0");
            ht3enabled=false;
        }
        
    }
    
    private boolean mt3enabled=true;
    public boolean getmt3enabled(){return mt3enabled;}
    public void setmt3enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("mt3enabled", "1");
            mt3enabled=true;
        }
        else{
            configuracion.setPropiedad("mt3enabled", "0");
            mt3enabled=false;
        }
        
    }
    
    private boolean lt3enabled=true;
    public boolean getlt3enabled(){return lt3enabled;}   
    public void setlt3enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("lt3enabled", "1");
            lt3enabled=true;
        }
        else{
            configuracion.setPropiedad("lt3enabled", "0");
            lt3enabled=false;
        }
        
    }
    
    private boolean spg3enabled=true;
    public boolean getspg3enabled(){return spg3enabled;}   
    public void setspg3enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("spg3enabled", "1");
            spg3enabled=true;
        }
        else{
            configuracion.setPropiedad("spg3enabled", "0");
            spg3enabled=false;
        }
        
    }
    
    private boolean td3enabled=true;
    public boolean gettd3enabled(){return td3enabled;}   
    public void settd3enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("td3enabled", "1");
            td3enabled=true;
        }
        else{
            configuracion.setPropiedad("td3enabled", "0");
            td3enabled=false;
        }
        
    }
    
    /**
     * Last of the eighteen enabled flags; the key keeps the premiun spelling, so code that reads
     * the file directly must use that spelling as well.
     */
    private boolean premiun3enabled=true;
    public boolean getpremiun3enabled(){return premiun3enabled;}   
    public void setpremiun3enabled(boolean habilitado){
        if (habilitado) {
            configuracion.setPropiedad("premiun3enabled", "1");
            premiun3enabled=true;
        }
        else{
            configuracion.setPropiedad("premiun3enabled", "0");
            premiun3enabled=false;
        }
        
    }
    
    
    
    
    
    /**
     * The espada flags use the same "1"/"0" encoding as the enabled flags, and the constructor
     * reads them with the same parse, but their names carry no enabled suffix.
     */
    private boolean espada1=false;
    public boolean getespada1(){return espada1;}
    /**
     * A true valor stores "1" and a false one stores "0"; after setespada1(true), getespada1()
     * returns true at once, from the field and not from the store.
     */
    public void setespada1(boolean valor){
        if (valor){
            configuracion.setPropiedad("espada1", "1");
            espada1=true;
        }else{
            configuracion.setPropiedad("espada1", "0");
            espada1=false;
        }
    }
    
    private boolean espada2=false;
    public boolean getespada2(){return espada2;}
    public void setespada2(boolean valor){
        if (valor){
            configuracion.setPropiedad("espada2", "1");
            espada2=true;
        }else{
            configuracion.setPropiedad("espada2", "0");
            espada2=false;
        }
    }
    
    private boolean espada3=false;
    public boolean getespada3(){return espada3;}
    /**
     * Same order as the other setters, store first and field second, under the espada3 key; a
     * failure in setPropiedad leaves espada3 at its previous value.
     */
    public void setespada3(boolean valor){
        if (valor){
            configuracion.setPropiedad("espada3", "1");
            espada3=true;
        }else{
            configuracion.setPropiedad("espada3", "0");
            espada3=false;
        }
    }
    
}
