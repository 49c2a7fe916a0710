/*
 * Does all of its work inside the constructor and blocks until it finishes, then exposes the
 * results through getters. It starts a getProvinces thread for etiqueta and fetches the clan's
 * member table, up to 100 rows. It scans each record for account id, role, join date and name,
 * then starts one gettier thread per member. Threads are joined in batches of
 * ventana.getConexiones(), and any remainder is joined after the loop. Each joined member adds its
 * tier counts and errors to the totals, is pushed into both linked lists, and gets an icon and a
 * row color keyed by its name. Last, the province thread is joined and its list is kept.
 */
package dornetor;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class getpersonas {

    /**
     * Icons and colors are keyed by member name, so two members with the same name share one entry
     * and the later one wins.
     */
    private Map<Object, Icon> icons = null;
    private Map<Object, Color> colors = null;
    int tierX = 0, tierIX = 0, tierVIII = 0,
            tierVII = 0, tierVI = 0, tierV = 0;
    String losdatos = "";
    private int loserrores = 0;
    /**
     * Whole days since the member joined, recomputed for each record and passed to that member's
     * gettier.
     */
    private long diferencia = 0;

    public getpersonas(String clan, int tipo, portada ventana,String etiqueta) throws Exception {

        this.icons = new HashMap<Object, Icon>();
        this.colors = new HashMap<Object, Color>();
        
        
         // The province lookup runs alongside the member fetch and is joined at the end, before
         // its list is read.
         getProvinces h = new getProvinces(etiqueta,ventana);
         Thread t = new Thread(h);
         t.start();
        
        // Fixed slots indexed by cont, so a reply with more than 120 records would throw
        // ArrayIndexOutOfBoundsException.
        gettier[] miembros = new gettier[120];
        Thread[] hilos = new Thread[120];
        // contar is incremented before a slot is filled and cont after it, so during the batch
        // check contar equals cont + 1. inicioLote is the first slot not yet merged.
        int cont = 0, inicioLote = 0, contar = 0;

        // The clan id is put into the path without encoding.
        java.net.URL paginaWEB = new URL("http://uc.worldoftanks."
                + ventana.getBuscarcontinente()
                + "/uc/clans/" + clan + "/members/?type=table&offset=0&limit=100&order_by=name&search=&echo=1&id=clan_members_index");

        URLConnection conexion = paginaWEB.openConnection();

        // Establece el encabezado HTTP Accept.
        conexion.setRequestProperty("Accept",
                "application/json, text/javascript, */*; q=0.01");

        conexion.setRequestProperty("Accept-Language",
                "es-es,es;q=0.8,en-us;q=0.5,en;q=0.3");

        // Añade el encabezado HTTP Accept-Encoding de poner que simule el
        // navegador.
        conexion.setRequestProperty("Accept-Encoding", "paco");

        // Añade el encabezado HTTP Accept-Charset de poner que simule el
        // navegador.
        conexion.setRequestProperty("Accept-Charset",
                "ISO-8859-1,utf-8;q=0.7,*;q=0.7");

        conexion.setRequestProperty("Connection", "close");
        conexion.setRequestProperty("X-Requested-With", "XMLHttpRequest");

        // Abrir un InputStream para leer el Documento.
        BufferedReader in = new BufferedReader(new InputStreamReader(
                conexion.getInputStream(), "UTF8"));

        String inputLine = "";

        while ((inputLine = in.readLine()) != null) {
            losdatos += inputLine;
        }
        in.close();

        int ini = 0, dos = 0;
        // One pass per member record. If any marker or delimiter is missing, the loop stops, so a
        // cut-off last record is left out with no error.
        while (true) {
            ini = losdatos.indexOf("\"account_id\":", ini);

            if (ini == -1) {
                break;
            } else {
                ini += "\"account_id\":".length();
            }

            dos = losdatos.indexOf(",", ini);

            if (dos == -1) {
                break;
            }

            int inir = 0, dosr = 0;

            // The role search starts after account_id, so it takes the role of the current record.
            inir = losdatos.indexOf("\"role\":\"", ini);

            if (inir == -1) {
                break;
            } else {
                inir += "\"role\":\"".length();
            }

            dosr = losdatos.indexOf("\"", inir);

            if (dosr == -1) {
                break;
            }

            // Recogemos la fecha de ingreso en el clan.

            int inifec = 0, dosfec = ini;
            // The join date is read as day.month.year up to the closing quote, so "05.03.2012"
            // gives dia 5, mes 3 and anio 2012. A non-numeric part makes parseInt throw out of the
            // constructor.
            inifec = losdatos.indexOf("\"member_since\":\"", ini);

            if (inifec == -1) {
                break;
            } else {
                inifec += "\"member_since\":\"".length();
            }

            dosfec = losdatos.indexOf(".", inifec);

            if (dosfec == -1) {
                break;
            }

            int dia = Integer.parseInt(losdatos.subSequence(inifec, dosfec).toString());

            // This finds the same dot as before, and the next line steps past it to the start of
            // the month.
            dosfec = losdatos.indexOf(".", inifec);

            if (dosfec == -1) {
                break;
            }

            inifec = dosfec + ".".length();

            dosfec = losdatos.indexOf(".", inifec);

            if (dosfec == -1) {
                break;
            }

            int mes = Integer.parseInt(losdatos.subSequence(inifec, dosfec).toString());


            // Since inifec is at the start of the month, this finds the dot ending the month, and
            // the next line steps to the year.
            dosfec = losdatos.indexOf(".", inifec);

            if (dosfec == -1) {
                break;
            }

            inifec = dosfec + ".".length();

            dosfec = losdatos.indexOf("\"", inifec);



            if (dosfec == -1) {
                break;
            }

            int anio = Integer.parseInt(losdatos.subSequence(inifec, dosfec).toString());



            int ininame = 0, dosname = 0;
            // The name is searched from the comma after account_id, not from the end of the role
            // or date.
            ininame = losdatos.indexOf("\"name\":\"", dos);

            if (ininame == -1) {
                break;
            } else {
                ininame += "\"name\":\"".length();
            }

            dosname = losdatos.indexOf("\"", ininame);

            if (dosname == -1) {
                break;
            }

            Date dateActual = new Date();
			// GregorianCalendar months are zero-based, hence mes - 1.
			Calendar c = new GregorianCalendar(anio, mes - 1, dia);
			Date dateB = new java.sql.Date (c.getTimeInMillis());
            // Integer division by the milliseconds in a day drops part days: a join 10.6 days ago
            // gives 10.
            diferencia = (dateActual.getTime() - dateB.getTime()) / 86400000;

            contar++;

            // The first argument is "accountid-name", and the role text is passed as read.
            miembros[cont] = new gettier(losdatos.subSequence(ini, dos) + "-"
                    + losdatos.subSequence(ininame, dosname), tipo, ventana.getBuscarcontinente(), losdatos.subSequence(inir, dosr).toString(),diferencia,ventana);
            hilos[cont] = new Thread(miembros[cont]);
            hilos[cont].start();



                  

            // Every getConexiones() members, the threads of the current batch are joined and their
            // results are merged. If getConexiones() were 0, the % would throw
            // ArithmeticException. inicioLote marks the first slot that is not merged yet.
            if((contar % ventana.getConexiones())==0)
            {
             // With getConexiones() equal to 10, the tenth start triggers joins of slots 0 to 9,
             // and inicioLote then becomes 10. This keeps at most that many member threads started
             // but not yet joined.
             for(int i=inicioLote;i<(inicioLote+ventana.getConexiones());i++)
             {hilos[i].join();
             tierX+=miembros[i].gettierx();
             tierIX+=miembros[i].gettierix();
             tierVIII+=miembros[i].gettierviii();
             tierVII+=miembros[i].gettiervii();
             tierVI+=miembros[i].gettiervi();
             tierV+=miembros[i].gettierv();
             loserrores += miembros[i].getErrores();
             
             // Both lists receive the same entry, including the highest tier the member has,
             // worked out by getMaxTier.
             miLista.push(miembros[i].getNombre(),
             miembros[i].getArray(), miembros[i].getRango(), 
             miembros[i].getStats(), miembros[i].getDireccion(), getMaxTier(miembros[i].gettierx(),
            		 miembros[i].gettierix(), miembros[i].gettierviii(),
            		 miembros[i].gettiervii(), miembros[i].gettiervi(), miembros[i].gettierv()));
             
             miListaOrdenada.push(miembros[i].getNombre(),
             miembros[i].getArray(), miembros[i].getRango(), 
             miembros[i].getStats(), miembros[i].getDireccion(), getMaxTier(miembros[i].gettierx(),
            		 miembros[i].gettierix(), miembros[i].gettierviii(),
            		 miembros[i].gettiervii(), miembros[i].gettiervi(), miembros[i].gettierv()));
             
             
             // A member who joined less than 7 days ago gets the new icon whatever the rank. A
             // rank not in this chain gets no icon entry.
             if(miembros[i].getDiferencia()<7)
                 this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/new.png")));
               else if(miembros[i].getRango().compareTo("Commander")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/commander.png")));
                                  else if(miembros[i].getRango().compareTo("Soldier")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/soldier.png")));
                                  else if(miembros[i].getRango().compareTo("Recruit")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/recluit.png")));
                                  else if(miembros[i].getRango().compareTo("Commander Deputy")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/commander2.png")));
                                  else if(miembros[i].getRango().compareTo("Field Commander")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/fieldcommander.png")));
                                  else if(miembros[i].getRango().compareTo("Recruiter")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/recruiter.png")));
                                  else if(miembros[i].getRango().compareTo("Treasurer")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/treasure.png")));
                                  else if(miembros[i].getRango().compareTo("Diplomat")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/diplomat.png")));

               // getUltimaPartida is treated as seconds since the epoch by ponerColor.
               ponerColor(miembros[i].getNombre(),miembros[i].getUltimaPartida());
			
             }
             // inicioLote moves forward past the batch that was just merged.
             inicioLote+=ventana.getConexiones();
            }

       
            cont++;
        }// End while.
        
      

        
        
        // Merges the last partial batch: with 25 members and a batch size of 10, the loop merged
        // slots 0 to 19 and this handles 20 to 24. When the count is a multiple of the batch size,
        // inicioLote equals cont and nothing runs.
        for(int i=inicioLote;i<cont;i++)
             {hilos[i].join();
             tierX+=miembros[i].gettierx();
             tierIX+=miembros[i].gettierix();
             tierVIII+=miembros[i].gettierviii();
             tierVII+=miembros[i].gettiervii();
             tierVI+=miembros[i].gettiervi();
             tierV+=miembros[i].gettierv();
             loserrores += miembros[i].getErrores();
             
             miLista.push(miembros[i].getNombre(),
             miembros[i].getArray(), miembros[i].getRango(), 
             miembros[i].getStats(), miembros[i].getDireccion(), getMaxTier(miembros[i].gettierx(),
            		 miembros[i].gettierix(), miembros[i].gettierviii(),
            		 miembros[i].gettiervii(), miembros[i].gettiervi(), miembros[i].gettierv()));
 
             miListaOrdenada.push(miembros[i].getNombre(),
             miembros[i].getArray(), miembros[i].getRango(), 
             miembros[i].getStats(), miembros[i].getDireccion(), getMaxTier(miembros[i].gettierx(),
            		 miembros[i].gettierix(), miembros[i].gettierviii(),
            		 miembros[i].gettiervii(), miembros[i].gettiervi(), miembros[i].gettierv()));
             
             
             if(miembros[i].getDiferencia()<7)
                 this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/new.png")));
               else if(miembros[i].getRango().compareTo("Commander")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/commander.png")));
                                  else if(miembros[i].getRango().compareTo("Soldier")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/soldier.png")));
                                  else if(miembros[i].getRango().compareTo("Recruit")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/recluit.png")));
                                  else if(miembros[i].getRango().compareTo("Commander Deputy")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/commander2.png")));
                                  else if(miembros[i].getRango().compareTo("Field Commander")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/fieldcommander.png")));
                                  else if(miembros[i].getRango().compareTo("Recruiter")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/recruiter.png")));
                                  else if(miembros[i].getRango().compareTo("Treasurer")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/treasure.png")));
                                  else if(miembros[i].getRango().compareTo("Diplomat")==0)
                                     this.icons.put(miembros[i].getNombre(),new ImageIcon(getClass().getResource("/dornetor/diplomat.png")));

               ponerColor(miembros[i].getNombre(),miembros[i].getUltimaPartida());
			
             }
        
        
        // Joining first makes sure getLista is read after the province thread has finished.
        t.join();
        
        this.lista=h.getLista();
    }// getpersonas.
    /**
     * Field initializers run before the constructor body, so these lists and lista exist when the
     * constructor pushes into them.
     */
    ListaEnlazada miLista = new ListaEnlazada(); 
    ListaEnlazada miListaOrdenada = new ListaEnlazada(); 
    
    
    /**
     * These totals are the sums of the matching counts over all merged members.
     */
    int gettierx() {
        return tierX;
    }

    int gettierix() {
        return tierIX;
    }

    int gettierviii() {
        return tierVIII;
    }

    int gettiervii() {
        return tierVII;
    }

    int gettiervi() {
        return tierVI;
    }

    int gettierv() {
        return tierV;
    }

    /**
     * Sum of getErrores over all merged members.
     */
    public int getLoserrores() {
        return loserrores;
    }
    
   

	public ListaEnlazada getMiLista() {
		return miLista;
	}
	
	public ListaEnlazada getMiListaOrdenada() {
		return miListaOrdenada;
	}
    
	 LinkedList lista = new LinkedList();
	    
	    public LinkedList getListaProvincias(){
	        return lista;
	    }

    /**
     * pp is in seconds, so it is multiplied by 1000 for Date. More than 9 whole days since the
     * last battle gives dark gray, 4 to 9 days gives pale yellow, and 3 or fewer gives white; for
     * example, 5 days gives yellow.
     */
    private void ponerColor(String nombre,long pp){
    
        Date d = new Date(pp*1000);
        long valor=0;

        Date now = new Date();

        valor=(now.getTime()-d.getTime())/86400000;
      
        if(valor>9)
        this.colors.put(nombre, new Color(64,64,64));
        else if(valor>3)
          this.colors.put(nombre, new Color(247,255,153));
              else
               this.colors.put(nombre, new Color(255,255,255));
    }

    public Map<Object, Icon> getIcons() {
        return icons;
    }

    public Map<Object, Color> getColors() {
        return colors;
    }
    
    /**
     * Returns the highest tier with a positive count, checked from 10 down: counts (0,0,3,1,0,0)
     * give 8, and all zeros give 0.
     */
    int getMaxTier(int tierx,int tierix,int tierviii,int tiervii,int tiervi,int tierv){

        
        if (tierx > 0) {
            return 10;
        }
        else if (tierix > 0) {
            return 9;
        }
        else if (tierviii > 0) {
            return 8;
        }
        else if (tiervii > 0) {
            return 7;
        }
        else if (tiervi > 0 ) {
            return 6;
        }
        else if (tierv > 0) {
            return 5;
        }
         else
        return 0;
    }
    
}
