/*
 * Downloads one player's statistics page over a plain HTTP socket on a SwingWorker background
 * thread, then scrapes it by string search into totals, tier counters and one presence flag per
 * vehicle name. The constructor only stores its inputs; execute() runs doInBackground, which
 * downloads with up to three attempts, parses the text, fills arraytotal and stats, and publishes
 * once so that process() notifies the portada window on the event thread. Callers read the getters
 * after that notification; until then arraytotal and stats are null and every counter is zero.
 * getErrores tells whether the download or the parse failed.
 */
package dornetor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

/**
 * The type arguments mean doInBackground returns an Object (always Integer 1 here) and publish
 * sends Integer progress values. Those values are ignored, because process() only reacts to being
 * called.
 */
public class gettier extends SwingWorker<Object, Integer> {

  /**
   * These tier counters are filled from the page's level labels in doInBackground. When tipo is 1
   * they end as a single 1 on the highest tier seen and 0 elsewhere; otherwise they count the
   * labels of each tier.
   */
  int tierx=0;
  int tierix=0;
  int tierviii=0;
  int tiervii=0;
  int tiervi=0;
  int tierv=0;
  
  /**
   * These getters return the tier counters as they stand, so they are meaningful only after
   * doInBackground has finished.
   */
  public int gettierx(){return tierx;} 
 
 
  public int gettierix(){return tierix;}
  
 
  public int gettierviii(){return tierviii;}
 
  
  public int gettiervii(){return tiervii;} 
  
  
  public int gettiervi(){return tiervi;} 
  
  
  public int gettierv(){return tierv;} 
  
  
  /**
   * Holds the whole-number part of the page's data-timestamp attribute, as parsed in
   * doInBackground.
   */
  long ultimaPartida;
   private String nombre="";
   private int errores=0;
   /**
    * One 0/1 presence flag per vehicle, in the fixed order built at the end of doInBackground.
    * Readers of getArray depend on that order, so a new vehicle must be added to the same place in
    * that list every time.
    */
   private int [] arraytotal;
  /**
   * Six totals in this order: victories, defeats, hit ratio, damage per battle, average
   * experience, battles played.
   */
  private long[] stats;
      private int is7=0;
      private int is4=0;
      private int is3=0;
      private int is=0;
      private int kv3=0;
      private int kv1s=0;
      private int kv=0;
      private int t54=0;
      private int t44=0;
      private int t43=0;
      private int kv13=0;
      private int t3485=0;
      private int t_34=0;
      private int t_28=0;
      private int a20=0;
      private int t46=0;
      private int bt7=0;
      private int t26=0;
      private int bt2=0;
      private int ms1=0;
      private int su8=0;
      private int su5=0;
      private int su26=0;
      private int su18=0;
      private int isu152=0;
      private int su152=0;
      private int su100=0;
      private int su85=0;
      private int su85b=0;
      private int su76=0;
      private int at1=0;
      private int kv5=0;
      private int matilda=0;
      private int kv220=0;
      private int churchill=0;
      private int valentine=0;
      private int a32=0;
      private int t127=0;
      private int stuart=0;
      private int btsv=0;
      private int tiger2=0;
      private int tiger=0;
      private int panther1=0;
      private int vk3002db=0;
      private int vk3601h=0;
      private int vk3001p=0;
      private int vk3001h=0;
      private int pz4=0;
      private int pz34=0;
      private int pz3=0;
      private int leopard=0;
      private int pz38a=0;
      private int pz38t=0;
      private int pz3a=0;
      private int pz2l=0;
      private int pz2=0;
      private int pz35=0;
      private int lol=0;//leichttraktor lol
      private int hummel=0;
      private int grillo=0;
      private int wespe=0;
      private int sturm=0;
      private int bison=0;
      private int ferdi=0;//ferdinand 
      private int jagpan=0;
      private int jagpz=0;
      private int stug3=0;
      private int hetzer=0;
      private int marder2=0;
      private int panzerj=0;
      private int lowe=0;//lowe lowe
      private int pz56a=0;
      private int pz56=0;
      private int pzb2=0;
      private int pzs35=0;
      private int pz2ausf=0;
      private int pz38h=0;
      private int t32=0;
      private int t29=0;
      private int m6=0;
      private int t1heavy=0;
      private int pershing=0;
      private int t20=0;
      private int m4a3e8=0;
      private int m7=0;
      private int m4sher=0;
      private int m3lee=0;
      private int m2=0;
      private int t2=0;
      private int m5stuart=0;
      private int m3stuart=0;
      private int m2lt=0;
      private int t1cuni=0;
      private int m41=0;
      private int m7p=0;
      private int m37=0;
      private int t57=0;
      private int t28=0;
      private int t25at=0;
      private int slugger=0;
      private int wolverine=0;
      private int t40=0;
      private int t82=0;
      private int t18=0;
      private int m6a2e1=0;
      private int t14=0;
      private int ram=0;
      private int m4a2e4=0;
      private int m22lo=0;
      private int t2ltk=0;
      private int e100=0;
      private int e75=0;
      private int vkpa=0;
      private int tigerp=0;
      private int e50=0;
      private int t15=0;
      private int t25=0;
      private int object704=0;
      private int su14=0;
      private int s51=0;
      private int object212=0;
      private int object261=0;
      private int maus=0;
      private int vk4520p=0;
      private int panther=0;
      private int jagtiger=0;
      private int gwpanther=0;
      private int gwtiger=0;
      private int gwtype=0;
      private int t30=0;
      private int t34=0;
      private int m46=0;
      private int m12=0;
      private int m40=0;
      private int t92=0;
      private int t95=0;
      private int t50=0;
      private int t502=0;
      private int vk2801=0;
      private int chaffee=0;
      private int m4a3e2=0;
      private int type59=0;
      
      
      
      
      
    
  /**
   * These totals come from the page's summary table. Each is parsed with getSinEspacios, so
   * thousands separators and percent signs are already gone.
   */
  private long jugadas=0;
    private long victorias=0;
    private long derrotas=0;
    private long vividas=0;
    private long ratiohit=0;
    private long averageexp=0;
    private long averagedamage=0;
    /**
     * Holds the raw response text of the latest download attempt, including the HTTP status line
     * and headers, because the body is never separated from them. Every marker search runs over
     * this string.
     */
    String losdatos="";
    String id;
    /**
     * Only the value 1 changes behaviour: it collapses the tier counters to the single highest
     * tier present.
     */
    int tipo;
    /**
     * This is the window notified from process(); it must not be null by the time execute()
     * publishes.
     */
    private portada ventana;
    private URI direccion;
    private String rango;
    String eucom;
    /**
     * Like rango, this value is stored as given and only handed back by its getter.
     */
    private long diferencia;
    
    /**
     * Only stores the arguments. No network work happens until execute() starts doInBackground, so
     * creating the object costs nothing even though the signature declares Exception.
     */
    public gettier(String ids, int tipos, String laextension, String rango, long diferencia, portada ventana) throws Exception {
         id=ids;
         tipo=tipos;
         eucom=laextension;
         this.rango=rango; //La expresión (this.rango=rango) devolverá el valor de la variable rango y lo asignará a this.rango
         this.ventana=ventana;
         this.diferencia=diferencia;
         
         
       }

    /**
     * Runs off the event thread. It downloads, parses and builds the result arrays, in that order,
     * and publishes exactly once at the end, even after a failure, so the window is always
     * notified. Failures are reported through errores, not by throwing.
     */
    @Override
    protected Object doInBackground(){
    
      // The request path and host are built here for the socket request. The URI below is a
      // separate copy kept only for getDireccion.
      String file="/uc/accounts/"+id+"/";
      String host="uc.worldoftanks."+eucom;
      
      try 
          {
          // If the URI is malformed the exception is only logged and direccion stays null; the
          // download still goes ahead with host and file.
          direccion=new URI("http://uc.worldoftanks."+eucom+"/uc/accounts/"+id+"/");
          } 
      catch (URISyntaxException ex) 
          {Logger.getLogger(gettier.class.getName()).log(Level.SEVERE, null, ex);}
        
        // Declared outside the loop so that the finally block of each attempt can close whichever
        // channel that attempt opened.
        SocketChannel channel = null;
        
        
    // Up to 3 attempts. Only an IOException sets repetir and causes another try.
    // UnknownHostException is caught first, so a host that cannot be resolved ends the loop at
    // once. errores and the text are reset at the start of each attempt, so afterwards errores is
    // 1 only if the last attempt failed.
    int intento=3;
    int repetir=0;
    do{
      errores=0; //Empezamos desde cero
      losdatos="";
        repetir=0;
        try {    
        // ISO-8859-1 maps every byte to exactly one char, so the 1024-char buffer always has room
        // for a full 1024-byte read, and no byte sequence can fail to decode.
        Charset charset = Charset.forName("ISO-8859-1");
      CharsetDecoder decoder = charset.newDecoder();
      CharsetEncoder encoder = charset.newEncoder();
        
            ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
            CharBuffer charBuffer = CharBuffer.allocate(1024);
            
          // Uses blocking mode and port 80. connect returns only once the connection is made, or
          // throws an IOException that triggers a retry.
          InetSocketAddress socketAddress = new InetSocketAddress(host, 80);
          channel = SocketChannel.open();
          channel.connect(socketAddress);
          
          // Connection: close makes the server end the stream after its response, which is what
          // lets the read loop below stop on -1. The Host header is required for HTTP/1.1.
          String request = "GET " + file + " HTTP/1.1\r\n"
              + "User-Agent: HTTPGrab\r\n"
              + "Accept: text/*\r\n"
              + "Connection: close\r\n"
              + "Host: " + host + "\r\n"+"\r\n";
          channel.write(encoder.encode(CharBuffer.wrap(request)));
          // Loops until end of stream. Each pass moves the newly read bytes through decode into
          // chars and then clears both buffers for the next read.
          while (channel.read(buffer) != -1) {
            buffer.flip();
            // The endOfInput argument is false and the decoder is never flushed. With this
            // single-byte charset no bytes are left pending between reads.
            decoder.decode(buffer, charBuffer, false);
            charBuffer.flip();
            // The text is appended to what this attempt has read so far.
            losdatos+=charBuffer;
            buffer.clear();
            charBuffer.clear();
          }
            
                }catch(UnknownHostException hostDesconocido)
                {System.err.println(hostDesconocido);
                // A host that cannot be resolved counts as an error but leaves repetir at 0, so
                // the do-while exits after this attempt.
                errores++;}       
                catch(IOException errorio)
                {System.err.println(errorio);
                errores++;
                repetir=1;
                }
                 finally {
        // Runs after every attempt, whether it succeeded or failed. A failure on close is ignored,
        // so it cannot change errores.
        if (channel != null) {
          try { channel.close(); } catch (IOException e) {}
        }
        }
        } while(--intento>0 && repetir==1);
        
        
        
        
        // The timestamp is the digits after data-timestamp=" up to the first '.', so any
        // fractional part is dropped. Each marker is searched from the previous match, so the
        // order of these searches follows the page order. A page without them (an error or a
        // private page) leaves this member not counted.
        try {
        int marca1=losdatos.indexOf("Data for");
        marca1=losdatos.indexOf("data-timestamp=\"", marca1);
        marca1+="data-timestamp=\"".length();
        int marca2=losdatos.indexOf(".", marca1);
        
        ultimaPartida=Long.parseLong(losdatos.substring(marca1, marca2));
        
        // Each statistic uses the same three steps: find its label cell, then the next number cell
        // after it, then the text up to that cell's </td>. If a label is missing, indexOf starts
        // from -1, which means the start of the text, so a value from an earlier cell could be
        // picked up without any error being raised.
        marca1=losdatos.indexOf("<td class=\"\"> Games Played: </td>");
        marca1=losdatos.indexOf("<td class=\"td-number\">", marca1);
        marca1+="<td class=\"td-number\">".length();
        marca2=losdatos.indexOf("</td>", marca1);
        // A cell that cannot be parsed, or a substring with an end marker of -1, throws a
        // RuntimeException. The catch at the end sets errores to 1 and skips every later field,
        // but fields parsed before the failure keep their values.
        jugadas=getSinEspacios(losdatos.substring(marca1, marca2));
        
        marca1=losdatos.indexOf("<td class=\"\"> Victories: </td>");
        marca1=losdatos.indexOf("<td class=\"td-number\">", marca1);
        marca1+="<td class=\"td-number\">".length();
        marca2=losdatos.indexOf("</td>", marca1);
        victorias=getSinEspacios(losdatos.substring(marca1, marca2));
        
        marca1=losdatos.indexOf("<td class=\"\"> Defeats: </td>");
        marca1=losdatos.indexOf("<td class=\"td-number\">", marca1);
        marca1+="<td class=\"td-number\">".length();
        marca2=losdatos.indexOf("</td>", marca1);
        derrotas=getSinEspacios(losdatos.substring(marca1, marca2));
        
        marca1=losdatos.indexOf("<td class=\"\"> Battles Survived: </td>");
        marca1=losdatos.indexOf("<td class=\"td-number\">", marca1);
        marca1+="<td class=\"td-number\">".length();
        marca2=losdatos.indexOf("</td>", marca1);
        vividas=getSinEspacios(losdatos.substring(marca1, marca2));
        
        marca1=losdatos.indexOf("<td class=\"\"> Hit Ratio: </td>");
        marca1=losdatos.indexOf("<td class=\"td-number\">", marca1);
        marca1+="<td class=\"td-number\">".length();
        marca2=losdatos.indexOf("</td>", marca1);
        ratiohit=getSinEspacios(losdatos.substring(marca1, marca2));
        
        marca1=losdatos.indexOf("<td class=\"\"> Damage: </td>");
        marca1=losdatos.indexOf("<td class=\"td-number\">", marca1);
        marca1+="<td class=\"td-number\">".length();
        marca2=losdatos.indexOf("</td>", marca1);
        averagedamage=getSinEspacios(losdatos.substring(marca1, marca2));
        // The page gives total damage, so it is divided by battles to get a per-battle figure
        // using integer division. For example, 1 234 567 damage over 1000 battles gives 1234. The
        // guard leaves the total as it is when no battles were played.
        if(jugadas!=0)
        averagedamage/=jugadas;
        
        
        marca1=losdatos.indexOf("<td class=\"\"> Average Experience per Battle: </td>");
        marca1=losdatos.indexOf("<td class=\"td-number\">", marca1);
        marca1+="<td class=\"td-number\">".length();
        marca2=losdatos.indexOf("</td>", marca1);
        averageexp=getSinEspacios(losdatos.substring(marca1, marca2));
        
        
              // The vehicle table is scanned only when its Victories column header exists. Without
              // it, the tier counters and vehicle flags all stay 0 and errores is not changed.
              int pos =0;
                if (  (pos =losdatos.indexOf("<th class=\"right\">Victories</th>", 0))==-1) //Quiere decir que no ha encontrado la clave, por tanto no seguira
                {} else {
              
              while (true) {
                 
         int pos2;
         // Each pass handles one table row. It reads the next level span and then the next value
         // cell after it, so the search position always moves forward and the loop ends once
         // either marker runs out.
         if ((pos =losdatos.indexOf("<span class=\"level\">", pos)) == -1) {
             break;
            }
        pos +="<span class=\"level\">".length();
        
        if ((pos2 =losdatos.indexOf("</span>", pos)) == -1) {
             break;
            }
        // Level labels are matched exactly, including a trailing space. Labels for tiers below V,
        // or in any other form, are skipped without being counted.
        if ((losdatos.substring(pos, pos2).compareTo("V "))==0)
        {tierv++;}
        if ((losdatos.substring(pos, pos2).compareTo("VI "))==0)
        {tiervi++;}
        if ((losdatos.substring(pos, pos2).compareTo("VII "))==0)
        {tiervii++;}
        if ((losdatos.substring(pos, pos2).compareTo("VIII "))==0)
        {tierviii++;}
        if ((losdatos.substring(pos, pos2).compareTo("IX "))==0)
        {tierix++;}
        if ((losdatos.substring(pos, pos2).compareTo("X "))==0)
        {tierx++;}
        
        // With tipo 1 this runs after every row and keeps only the highest tier seen so far. For
        // example, rows at tier X then VIII: after the first row tierx is 1, and after the second
        // tierviii becomes 1, but the tierx>0 branch resets it to 0.
        if(tipo==1){if(tierx>0){tierx=1;tierix=0;tierviii=0;tiervii=0;tiervi=0;tierv=0;}
                  else{if(tierix>0){tierx=0;tierix=1;tierviii=0;tiervii=0;tiervi=0;tierv=0;}
                       else{if(tierviii>0){tierx=0;tierix=0;tierviii=1;tiervii=0;tiervi=0;tierv=0;}
                            else{if(tiervii>0){tierx=0;tierix=0;tierviii=0;tiervii=1;tiervi=0;tierv=0;}
                                 else{if(tiervi>0){tierx=0;tierix=0;tierviii=0;tiervii=0;tiervi=1;tierv=0;}
                                      else{if(tierv>0){tierx=0;tierix=0;tierviii=0;tiervii=0;tiervi=0;tierv=1;}
                                
                                      }
                                 }
                            }
                       }
                  }
        }
    
        
          // Searching from pos, which is just past the level span, pairs each name cell with the
          // level label that comes before it.
          if ((pos =losdatos.indexOf("<td class=\"value\">", pos)) == -1) {
             break;
            }
          
        pos +="<td class=\"value\">".length();
        
        if ((pos2 =losdatos.indexOf("</td>", pos)) == -1) {
             break;
            }
        
        // Compares the cell text exactly against each vehicle name and sets only the first
        // matching flag to 1. A flag records presence, not a count, so a repeated row changes
        // nothing. The escaped names are compared exactly as written in the code.
        if ((losdatos.substring(pos, pos2).compareTo("IS-7"))==0)
        {is7=1;} else{if ((losdatos.substring(pos, pos2).compareTo("IS-4"))==0)
        {is4=1;} else{if ((losdatos.substring(pos, pos2).compareTo("IS-3"))==0)
        {is3=1;} else{if ((losdatos.substring(pos, pos2).compareTo("IS"))==0)
        {is=1;} else{if ((losdatos.substring(pos, pos2).compareTo("KV-3"))==0)
        {kv3=1;} else{if ((losdatos.substring(pos, pos2).compareTo("KV-1S"))==0)
        {kv1s=1;} else{if ((losdatos.substring(pos, pos2).compareTo("KV"))==0)
        {kv=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-54"))==0)
        {t54=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-44"))==0)
        {t44=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-43"))==0)
        {t43=1;} else{if ((losdatos.substring(pos, pos2).compareTo("KV-13"))==0)
        {kv13=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-34-85"))==0)
        {t3485=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-34"))==0)
        {t_34=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-28"))==0)
        {t_28=1;} else{if ((losdatos.substring(pos, pos2).compareTo("GW Typ E"))==0)
        {gwtype=1;} else{if ((losdatos.substring(pos, pos2).compareTo("GW Tiger"))==0)
        {gwtiger=1;} else{if ((losdatos.substring(pos, pos2).compareTo("GW Panther"))==0)
        {gwpanther=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Object 261"))==0)
        {object261=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Object 212"))==0)
        {object212=1;} else{if ((losdatos.substring(pos, pos2).compareTo("S-51"))==0)
        {s51=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-14"))==0)
        {su14=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T92"))==0)
        {t92=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M40/M43"))==0)
        {m40=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M12"))==0)
        {m12=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Maus"))==0)
        {maus=1;} else{if ((losdatos.substring(pos, pos2).compareTo("VK 4502 (P) Ausf. B"))==0)
        {vk4520p=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T30"))==0)
        {t30=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T34"))==0)
        {t34=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Object 704"))==0)
        {object704=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Panther II"))==0)
        {panther=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Jagdtiger"))==0)
        {jagtiger=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M46 Patton"))==0)
        {m46=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T95"))==0)
        {t95=1;} else{if ((losdatos.substring(pos, pos2).compareTo("A-20"))==0)
        {a20=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-46"))==0)
        {t46=1;} else{if ((losdatos.substring(pos, pos2).compareTo("BT-7"))==0)
        {bt7=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-26"))==0)
        {t26=1;} else{if ((losdatos.substring(pos, pos2).compareTo("BT-2"))==0)
        {bt2=1;} else{if ((losdatos.substring(pos, pos2).compareTo("MS-1"))==0)
        {ms1=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-8"))==0)
        {su8=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-5"))==0)
        {su5=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-26"))==0)
        {su26=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-18"))==0)
        {su18=1;} else{if ((losdatos.substring(pos, pos2).compareTo("ISU-152"))==0)
        {isu152=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-152"))==0)
        {su152=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-100"))==0)
        {su100=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-85"))==0)
        {su85=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-85B"))==0)
        {su85b=1;} else{if ((losdatos.substring(pos, pos2).compareTo("SU-76"))==0)
        {su76=1;} else{if ((losdatos.substring(pos, pos2).compareTo("AT-1"))==0)
        {at1=1;} else{if ((losdatos.substring(pos, pos2).compareTo("KV-5"))==0)
        {kv5=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Matilda"))==0)
        {matilda=1;} else{if ((losdatos.substring(pos, pos2).compareTo("KV-220"))==0)
        {kv220=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Churchill"))==0)
        {churchill=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Valentine"))==0)
        {valentine=1;} else{if ((losdatos.substring(pos, pos2).compareTo("A-32"))==0)
        {a32=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-127"))==0)
        {t127=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M3 Stuart"))==0 && (losdatos.substring(pos2-120,pos2).contains("M3_Stuart_LL.png")))
        {stuart=1;} else{if ((losdatos.substring(pos, pos2).compareTo("BT-SV"))==0)
        {btsv=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw VIB Tiger II"))==0)
        {tiger2=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw VI Tiger"))==0)
        {tiger=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw V Panther"))==0)
        {panther1=1;} else{if ((losdatos.substring(pos, pos2).compareTo("VK 3002 (DB)"))==0)
        {vk3002db=1;} else{if ((losdatos.substring(pos, pos2).compareTo("VK 3601 (H)"))==0)
        {vk3601h=1;} else{if ((losdatos.substring(pos, pos2).compareTo("VK 3001 (P)"))==0)
        {vk3001p=1;} else{if ((losdatos.substring(pos, pos2).compareTo("VK 3001 (H)"))==0)
        {vk3001h=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw IV"))==0)
        {pz4=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw III/IV"))==0)
        {pz34=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw III"))==0)
        {pz3=1;} else{if ((losdatos.substring(pos, pos2).compareTo("VK 1602 Leopard"))==0)
        {leopard=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw 38 nA"))==0)
        {pz38a=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw III Ausf. A"))==0)
        {pz3a=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw II Luchs"))==0)
        {pz2l=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw 38 (t)"))==0)
        {pz38t=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw II"))==0)
        {pz2=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw 35 (t)"))==0)
        {pz35=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Leichttraktor"))==0)
        {lol=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Hummel"))==0)
        {hummel=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Grille"))==0)
        {grillo=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Wespe"))==0)
        {wespe=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Sturmpanzer II"))==0)
        {sturm=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Sturmpanzer I Bison"))==0)
        {bison=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Panzerj\u00c3\u00a4ger I"))==0)
        {panzerj=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Ferdinand"))==0)
        {ferdi=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Jagdpanther"))==0)
        {jagpan=1;} else{if ((losdatos.substring(pos, pos2).compareTo("JagdPz IV"))==0)
        {jagpz=1;} else{if ((losdatos.substring(pos, pos2).compareTo("StuG III"))==0)
        {stug3=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Hetzer"))==0)
        {hetzer=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Marder II"))==0)
        {marder2=1;} else{if ((losdatos.substring(pos, pos2).compareTo("L\u00c3\u00b6we"))==0)
        {lowe=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw V-IV Alpha"))==0)
        {pz56a=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw V-IV"))==0)
        {pz56=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw B2 740(f)"))==0)
        {pzb2=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw S35 739 (f)"))==0)
        {pzs35=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw II Ausf. J"))==0)
        {pz2ausf=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw 38H735 (f)"))==0)
        {pz38h=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T32"))==0)
        {t32=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T29"))==0)
        {t29=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M6"))==0)
        {m6=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T1 heavy"))==0)
        {t1heavy=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M26 Pershing"))==0)
        {pershing=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T20"))==0)
        {t20=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M4A3E8 Sherman"))==0)
        {m4a3e8=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M7"))==0)
        {m7=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M4 Sherman"))==0)
        {m4sher=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M3 Lee"))==0)
        {m3lee=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M2 Medium Tank"))==0)
        {m2=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T2 Medium Tank"))==0)
        {t2=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M5 Stuart"))==0)
        {m5stuart=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M2 Light Tank"))==0)
        {m2lt=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T1 Cunningham"))==0)
        {t1cuni=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M12"))==0)
        {m12=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M41"))==0)
        {m41=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M7 Priest"))==0)
        {m7p=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M37"))==0)
        {m37=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T57"))==0)
        {t57=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T28"))==0)
        {t28=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T25 AT"))==0)
        {t25at=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M36 Slugger"))==0)
        {slugger=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M10 Wolverine"))==0)
        {wolverine=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T40"))==0)
        {t40=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T82"))==0)
        {t82=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T18"))==0)
        {t18=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M6A2E1"))==0)
        {m6a2e1=1;} else{if ((losdatos.substring(pos, pos2).compareTo("\u00d0\u00a214"))==0)
        {t14=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Ram-II"))==0)
        {ram=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M4A2E4"))==0)
        {m4a2e4=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M22 Locust"))==0)
        {m22lo=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T2 Light Tank"))==0)
        {t2ltk=1;} else{if ((losdatos.substring(pos, pos2).compareTo("E-100"))==0)
        {e100=1;} else{if ((losdatos.substring(pos, pos2).compareTo("E-75"))==0)
        {e75=1;} else{if ((losdatos.substring(pos, pos2).compareTo("E-50"))==0)
        {e50=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-25"))==0)
        {t25=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-15"))==0)
        {t15=1;} else{if ((losdatos.substring(pos, pos2).compareTo("VK 4502 (P) Ausf. A"))==0)
        {vkpa=1;} else{if ((losdatos.substring(pos, pos2).compareTo("PzKpfw VI Tiger (P)"))==0)
        {tigerp=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-50"))==0)
        {t50=1;} else{if ((losdatos.substring(pos, pos2).compareTo("T-50-2"))==0)
        {t502=1;} else{if ((losdatos.substring(pos, pos2).compareTo("VK 2801"))==0)
        {vk2801=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M24 Chaffee"))==0)
        {chaffee=1;} else{if ((losdatos.substring(pos, pos2).compareTo("M4A3E2"))==0)
        {m4a3e2=1;} else{if ((losdatos.substring(pos, pos2).compareTo("Type 59"))==0)
        {type59=1;}
        
        }}}}}}}}}} }}}}}}}}}} }}}}}}}}}} }}}}}}}}}} }}}}}}}}}} }}}}}}}}}} }}}}}}}}}}
        }}}}}}}}}} }}}}}}}}}} }}}}}}}}}} }}}}}}}}}} }}}}}}}}}} }}}}}}}}}} }}}}}}}}}} }
        
         // This check sits outside the else-if chain, so it runs for every row. Two vehicles share
         // the same cell text, and they are told apart by the image file name found within the 120
         // characters before the closing tag: one file sets stuart in the chain and the other sets
         // m3stuart here.
         if ((losdatos.substring(pos, pos2).compareTo("M3 Stuart"))==0 && (losdatos.substring(pos2-120,pos2).contains("M3_Stuart.png")))
        {m3stuart=1;}
        
        }//Del while
    }//del else
        } catch (RuntimeException sinDatos) {
          // Catches the parse failures described above. It forces errores to 1 even if the
          // download succeeded, and lets the result arrays below still be built from whatever was
          // set.
          errores=1;
        }
         
     
         // This order defines what each index of getArray means. It is not the order in which the
         // fields are declared or matched, so any change here changes how every consumer reads the
         // indexes.
         int[]datos={is7,is4,is3,is,kv3,kv1s,kv,t54,t44,t43,kv13,t3485,t_34,a20,t46,bt7,t26,bt2,ms1,object261,object212,su14,s51,su8,su5,su26,
             su18,object704,isu152,su152,su100,su85,su85b,su76,at1,kv5,matilda,kv220,churchill,valentine,a32,t127,stuart,maus,vk4520p,tiger2,
             tiger,panther,panther1,vk3002db,vk3601h,vk3001p,vk3001h,pz4,pz34,pz3,leopard,pz38a,pz3a,pz2l,pz2,pz35,lol,gwtype,gwtiger,
             gwpanther,hummel,grillo,wespe,sturm,bison,jagtiger,ferdi,jagpan,jagpz,stug3,hetzer,marder2,panzerj,lowe,pz56a,pz56,pzb2,pzs35,pz2ausf,
             pz38h,t30,t34,t32,t29,m6,t1heavy,m46,pershing,t20,m4a3e8,m7,m4sher,m3lee,m2,t2,m5stuart,m3stuart,m2lt,t1cuni,t92,m40,m12,m41,m7p,
             m37,t57,t95,t28,t25at,slugger,wolverine,t40,t82,t18,m6a2e1,t14,ram,m4a2e4,m22lo,t2ltk,t_28,e100,e75,vkpa,tigerp,e50,t15,t25,t50,t502,vk2801,chaffee,m4a3e2,type59};
         arraytotal=datos;
         // Built from the current values even after a failed parse, so a caller must check
         // getErrores before trusting these numbers.
         stats=new long[]{victorias,derrotas,ratiohit,averagedamage,averageexp,jugadas};
         // One publish makes SwingWorker call process() on the event thread, which tells the
         // window that this worker has finished.
         publish(Integer.valueOf(1));
         return Integer.valueOf(1);
    }

    /**
     * Runs on the event thread. The list's contents are ignored, and the window's counter is
     * bumped once for each batch delivered.
     */
    @Override
    protected void process(List<Integer>progreso){
    ventana.setncontador();
    }
    
    public int getIs7(){
      return is7;  
    }
    
    /**
     * Returns the index of the first non-zero entry, or the last index when every entry is zero.
     * For example {0,0,1,0} gives 2 and {0,0,0} also gives 2, so the two cases look the same; an
     * empty array gives -1.
     */
    private int esPrimero(int[] elarray){
      for(int i=0; i<elarray.length;i++)
      {if(elarray[i]!=0){
      return i;}}
      return elarray.length-1;
    }
    
    /**
     * Returns 1 if the last download attempt or the parse failed, and 0 otherwise.
     */
    public int getErrores(){
      return errores;  
    }
    
    /**
     * Returns the part of id after the first '-'. For example "12345-name" gives "name". If id has
     * no '-', indexOf gives -1, which plus 1 is 0, so the whole id is returned. The result is also
     * cached in nombre.
     */
    public String getNombre()
    {
    int pos = 0;
    pos=id.indexOf("-",pos);
    pos+="-".length();
    nombre=id.substring(pos);
     return nombre; 
    }
    
    /**
     * Returns the rango string given to the constructor, unchanged.
     */
    public String getRango()
    {
    return rango;
    }
    
     /**
      * Returns the internal array itself, not a copy; it is null until doInBackground has built
      * it.
      */
     public long[] getStats()
    {
    return stats;
    }
     
     /**
      * Returns 0 if the timestamp was never parsed.
      */
     public long getUltimaPartida(){return ultimaPartida;}
     
     /**
      * Returns null when the URI could not be built or doInBackground has not run yet.
      */
     public URI getDireccion(){return direccion;}
     
    /**
     * Returns the diferencia value given to the constructor, unchanged.
     */
    public long getDiferencia(){
        return diferencia;
    } 
    
    /**
     * Like getStats, this hands out the internal array itself, which is null before the background
     * work finishes.
     */
    public int[] getArray(){return arraytotal;}
    
    /**
     * Turns a number cell into a long. Anything from the first '(' on is dropped, then spaces,
     * &nbsp; and % are removed. For example, "1 234 (56%)" gives 1234 and "48%" gives 48. Any
     * other leftover text makes parseLong throw NumberFormatException.
     */
    private long getSinEspacios(String cadena)
    {   int marca1=cadena.indexOf("(");
       // Cutting at the first '(' drops a trailing share in brackets before the spaces are
       // stripped, so "1 234 (56%)" becomes "1 234 " and then 1234.
       if(marca1!=-1)
       cadena=cadena.substring(0, marca1);
       cadena=cadena.replace(" ","");
       cadena=cadena.replace("&nbsp;","");
       cadena=cadena.replace("%","");
    
    return Long.parseLong(cadena);
    }
    
    
    /**
     * These overloads pack from two to ten ints into a new array in argument order. For example
     * unarray(1,0,1) gives {1,0,1}.
     */
    private int[] unarray(int a, int b,int c, int d,int e,int f,int g,int h,int i,int j){
               int[] array={a,b,c,d,e,f,g,h,i,j};
               return array;
               }
    
     private int[] unarray(int a, int b,int c, int d,int e,int f,int g,int h,int i){
               int[] array={a,b,c,d,e,f,g,h,i};
               return array;
               }
     
     private int[] unarray(int a, int b,int c, int d,int e,int f,int g,int h){
               int[] array={a,b,c,d,e,f,g,h};
               return array;
               }
     
     private int[] unarray(int a, int b,int c, int d,int e,int f,int g){
               int[] array={a,b,c,d,e,f,g};
               return array;
               }
     
     private int[] unarray(int a, int b,int c, int d,int e,int f){
               int[] array={a,b,c,d,e,f};
               return array;
               }
     
     private int[] unarray(int a, int b,int c, int d,int e){
               int[] array={a,b,c,d,e};
               return array;
               }
     
     private int[] unarray(int a, int b,int c, int d){
               int[] array={a,b,c,d};
               return array;
               }
     
     private int[] unarray(int a, int b,int c){
               int[] array={a,b,c};
               return array;
               }
     
     private int[] unarray(int a, int b){
               int[] array={a,b};
               return array;
               }
    
}
