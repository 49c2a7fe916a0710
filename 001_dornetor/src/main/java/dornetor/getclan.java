/*
 * Looks up one clan in the background and then hands the result to the window. When buscado is
 * false, doInBackground queries the clan search table, ordered by name when como is 2 and by
 * abbreviation otherwise. It reads the whole reply into losdatos and cuts out the abbreviation,
 * name, member count, emblem path and id of the first record by scanning for quoted markers in
 * order. When buscado is true, no request is made, and done() uses the values passed to the
 * constructor instead. done() runs after the background step and either resets the window through
 * its error calls or shows the clan and starts a calculo2 task with the clan id, an "id-tag" label
 * and the emblem.
 */
package dornetor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.SwingWorker;

public class getclan extends SwingWorker {

    /**
     * Set to -1 as soon as any expected field is missing from the reply, and by done() when the
     * task failed. done() checks it to choose the error path.
     */
    int fallo = 0;
    int tierx = 0, tierix = 0, tierviii = 0,
            tiervii = 0, tiervi = 0, tierv = 0;

    /**
     * Whole reply body. readLine drops line terminators, so the lines are joined with no separator
     * and a marker split across lines is still found as one run of text.
     */
    String losdatos = "";
    /**
     * Clan id text cut from after the "id": marker; done() passes it to calculo2 when no preset
     * clan was given.
     */
    String clann = "";

    String getclann() {
        return clann;
    }

    public int gettierx() {
        return tierx;
    }

    public int gettierix() {
        return tierix;
    }

    public int gettierviii() {
        return tierviii;
    }

    public int gettiervii() {
        return tiervii;
    }

    public int gettiervi() {
        return tiervi;
    }

    public int gettierv() {
        return tierv;
    }
    String clanBuscado;
    String id;
    int tipo;
    portada ventana;
    int como;
    boolean buscado;
    String tagBuscado;
    String nombreBuscado;
    String membersBuscado;
    String emblemBuscado;

    /**
     * id is the search text, and como picks the result order. When buscado is true, clanBuscado,
     * tagBuscado, nombreBuscado, membersBuscado and emblemBuscado are used by done() in place of
     * parsed fields.
     */
    public getclan(String id,int tipo,portada ventana,int como,
    		boolean buscado,String clanBuscado,String tagBuscado,String nombreBuscado,
    		String membersBuscado,String emblemBuscado){
    	this.id=id;
    	this.tipo=tipo;
    	this.ventana=ventana;
    	this.como=como;
    	this.buscado=buscado;
    	this.clanBuscado=clanBuscado;
    	this.tagBuscado=tagBuscado;
    	this.nombreBuscado=nombreBuscado;
    	this.membersBuscado=membersBuscado;
    	this.emblemBuscado=emblemBuscado;
    	

    }

    String tag;

    String gettag() {
        return tag;
    }
    String nombre;

    String getname() {
        return nombre;
    }
    String members;

    String getmembers() {
        return members;
    }
    String emblem;

	@Override
	protected Object doInBackground() throws Exception {
		
        // With buscado true the method skips all network work and returns at once, so done()
        // relies entirely on the preset fields.
        if (!buscado) {

			java.net.URL paginaWEB;

			// The request asks for up to 10 rows, but only the first record in the chosen order is
			// parsed below.
			if (como == 2) {
				// URLEncoder turns spaces into '+' and escapes other reserved characters, so a
				// search text of "A B" is sent as "A+B".
				paginaWEB = new URL("http://uc.worldoftanks."
						+ ventana.getBuscarcontinente()
						+ "/uc/clans/?type=table&offset=0&limit=10&order_by=name&search="
						+ URLEncoder.encode(id, "UTF-8") + "&echo=2&id=clans_index");
			} else {
				paginaWEB = new URL("http://uc.worldoftanks."
						+ ventana.getBuscarcontinente()
						+ "/uc/clans/?type=table&offset=0&limit=10&order_by=abbreviation&search="
						+ URLEncoder.encode(id, "UTF-8") + "&echo=2&id=clans_index");
			}

			// The headers below make the server answer as it would to an XMLHttpRequest asking for
			// JSON, and Connection: close stops the connection from being kept alive.
			URLConnection conexion = paginaWEB.openConnection();

			// Establece el encabezado HTTP Accept.
			conexion
					.setRequestProperty("Accept",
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

			while ((inputLine = in.readLine()) != null)
				losdatos += inputLine;
			in.close();

			int ini = 0, dos = 0;

			// The scan starts at offset 0, so it picks the abbreviation of the first row in the
			// reply.
			ini = losdatos.indexOf("\"abbreviation\":\"", 0);



			// When a marker is missing, the index stays -1 and only the flag is set. The substring
			// below can then throw, and done() takes the error path for a task that failed.
			if (ini == -1)
				fallo = -1;
			else
				ini += "\"abbreviation\":\"".length();

			int dosa = 0;

			// For a reply containing "abbreviation":"ABC", ini points at A and dosa at the closing
			// quote, so tag becomes ABC.
			dosa = losdatos.indexOf("\"", ini);

			if (dosa == -1)
				fallo = -1;

			tag = losdatos.substring(ini, dosa);



			ini = 0;
			dos = 0;

			// Searching from dosa keeps the name in the same record as the abbreviation just read.
			ini = losdatos.indexOf("\"name\":\"", dosa);

			if (ini == -1)
				fallo = -1;
			else
				ini += "\"name\":\"".length();

			dos = losdatos.indexOf("\"", ini);

			if (dos == -1)
				fallo = -1;

			nombre = losdatos.substring(ini, dos);

			// Fin del nombre: desde aquí se buscan los miembros y el emblema.
			int dosnombre = dos;



			ini = 0;
			dos = 0;

			// The count is an unquoted number ended by a comma, so "member_count":42, gives the
			// text 42. done() later parses this with Integer.parseInt.
			ini = losdatos.indexOf("\"member_count\":", dosnombre);

			if (ini == -1)
				fallo = -1;
			else
				ini += "\"member_count\":".length();

			dos = losdatos.indexOf(",", ini);

			if (dos == -1)
				fallo = -1;

			members = losdatos.substring(ini, dos);



			ini = 0;
			dos = 0;

			// This also starts from the end of the name, so it does not depend on whether the
			// member count comes before or after the emblem.
			ini = losdatos.indexOf("\"clan_emblem_url\":\"", dosnombre);

			if (ini == -1)
				fallo = -1;
			else
				ini += "\"clan_emblem_url\":\"".length();

			dos = losdatos.indexOf("\"", ini);

			if (dos == -1)
				fallo = -1;
			// The emblem is built from the same value that is put into the request host name,
			// followed by the quoted path text.
			emblem=ventana.getBuscarcontinente();


			emblem=emblem+losdatos.substring(ini, dos);

			// Fin del emblema: desde aquí se busca el id.
			int dosemblem = dos;



			ini = 0;
			dos = 0;

			// The id is read after the emblem and ends at the next comma, like the member count.
			ini = losdatos.indexOf("\"id\":", dosemblem);

			if (ini == -1)
				fallo = -1;
			else
				ini += "\"id\":".length();

			dos = losdatos.indexOf(",", ini);

			if (dos == -1)
				fallo = -1;

			clann =losdatos.substring(ini, dos);


					}
				
				        	
        	

        return 1;
	}
	
    @Override

    protected void done() {

        String tagClan = "";
        String nombreClan = "";
        String miembrosClan = "";
        // get() rethrows any exception from doInBackground wrapped in an ExecutionException, so a
        // failed parse or request lands here and sets the error flag.
        try {
            get();
        } catch (Exception excepcion) {
            fallo = -1;
        }
        
        if(!buscado){
        tagClan = gettag();
        nombreClan = getname();
        miembrosClan = getmembers();
        }
        else{
        tagClan = tagBuscado;
        nombreClan = nombreBuscado;
        miembrosClan = membersBuscado;
        }
        

        // On error, the name shown is still whichever name was chosen above; it may be null if
        // parsing stopped before the name.
        if (fallo == -1)
        {
        	 ventana.ponerClanError("-", nombreClan,"0");
        	 ventana.busquedalista();
        	 ventana.settier(0, 0, 0, 0, 0, 0);
        	 ventana.vaciarTabla();
        	 ventana.setBusquedaEnCurso(false);   
        	 
        }
        else {         
             ventana.ponerClan(tagClan, nombreClan,miembrosClan);
             // The member text must be plain digits, or parseInt throws a NumberFormatException
             // here on the event thread; with buscado true, membersBuscado must meet the same
             // rule.
             ventana.setnmiembros(Integer.parseInt(miembrosClan));
           
             
             if(this.buscado){
            	 // The label joins the clan id and tag with a dash, for example 123-ABC.
            	 calculo2 h = new calculo2(this.ventana,clanBuscado,this.clanBuscado+"-"+tagClan,emblemBuscado);
                 h.execute();
             }
             else{
            	     calculo2 h = new calculo2(this.ventana, clann, clann+"-"+tagClan,this.emblem);
                     h.execute();
             }
            
              }
        
    }
}
