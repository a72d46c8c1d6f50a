/*
 * Submits a background import request on one database instance and waits for it to finish, whether
 * the request arrives as GET or POST. doControl first resolves the language and the global
 * constants from the HTTP request, then loads the connection definitions through DatabaseCon. It
 * then builds a single anonymous PL/SQL block as a string and runs it over one JDBC statement. The
 * block sets up an application session, submits the import in a retry loop, commits and waits for
 * completion. No outcome is read back and nothing is written to the response.
 */
package PrilaLor.servlet;

import PrilaLor.db.DatabaseCon;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GlobalVars;
import PrilaLor.db.SortMaps;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RunConcRequest extends HttpServlet {
	/**
	 * Both verbs delegate to doControl, so a GET and a POST trigger exactly the same submission.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		doControl(request, response);
	}	

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		doControl(request, response);
	}	

	public void doControl(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		Locale lLocale = request.getLocale();
		//Globalne promenne
		String iLanguage = GlobalLangs.LangSelect(lLocale.getLanguage().toUpperCase(), request.getParameter("C_LANG"), request.getParameter("S_XCHOSE"));
	Map gConMap = GlobalVars.GlobalConstPaths(request);
        GlobalLangs.Langs(gConMap,iLanguage);
        SortMaps.SortMap();
        // ReadCons receives the map returned by GlobalConsts, so it must run after these steps
        // have filled the map.
        gConMap = GlobalVars.GlobalConsts(gConMap, iLanguage,lLocale);

        Map connectionMap = DatabaseCon.ReadCons(gConMap);

        // Whatever value instanc holds when the connection is opened is upper-cased and used as
        // the key into connectionMap.
        String instanc = request.getParameter("INST");
	if (instanc == null) instanc = "EUPG";
	instanc = "EUPG";
	
	/* vygeneruji PL/SQL blok, ktery spusti konkurentni pozadavek a ceka na jeho dokonceni */
 	String query  = 	"declare ";
	query = query + "ret1             number; ";
	query = query + "ret_bool         BOOLEAN; ";
	query = query + "ret_code         VARCHAR2(32); ";
	query = query + "message          VARCHAR2(1024); ";
	query = query + "rphase           VARCHAR2(1024); ";
	query = query + "rstatus          VARCHAR2(1024); ";
	query = query + "dphase           VARCHAR2(1024); ";
	query = query + "dstatus          VARCHAR2(1024); ";
	query = query + "err_num          number; ";
	query = query + "result           boolean; ";
	query = query + "l_user_id        number; ";
	query = query + "l_resp_id        number; ";
	query = query + "l_resp_appl_id   number; ";
	query = query + "loopstat         number; ";
	query = query + "l_request_id     number; ";
	query = query + "begin ";
	// err_num records which stage failed: it stays 0 on success, becomes -1 when session
	// initialisation raises and -2 when submission raises; submission is attempted only while it
	// is still 0.
	query = query + "  err_num := 0; ";
			
	// Each lookup uses max(...), so a missing row leaves the variable NULL instead of raising
	// NO_DATA_FOUND.
	query = query + "  select max(application_id) into l_resp_appl_id from fnd_application where upper('INV') = application_short_name; ";
	query = query + " ";
	query = query + "  select max(responsibility_id) into l_resp_id from fnd_responsibility ";
	query = query + "  where application_id = l_resp_appl_id and responsibility_key = upper('INVENTORY'); ";
	query = query + " ";
	query = query + "  select max(user_id) into l_user_id from FND_USER where user_name = upper('EXAMPLEUSER'); ";
	query = query + "   ";
	query = query + "  begin ";
	query = query + "    apps.fnd_global.apps_initialize(l_user_id,l_resp_id,l_resp_appl_id); ";
	query = query + "  exception ";
	query = query + "     when OTHERS then err_num := -1; ";
	query = query + "  end; ";
	query = query + "  result := apps.fnd_request.set_mode(TRUE); ";
	query = query + "  commit; ";
	query = query + "  l_request_id := -1; ";
	query = query + "  loopstat := 0; ";
	query = query + "  begin ";
	query = query + "    if err_num = 0 then ";
	query = query + "      savepoint start_of_submission; ";
	// Retries until a positive request id comes back or 1000 attempts have been made; a zero id
	// rolls back to the savepoint so a failed attempt leaves no partial work. If every call
	// returns 0, loopstat reaches 1000 and l_request_id ends at 0.
	query = query + "      while l_request_id <= 0 and loopstat < 1000 loop ";
	// The first five arguments are the application, program, description, start time and
	// sub-request flag; the rest are positional program arguments padded out with empty strings.
	query = query + "        l_request_id := apps.fnd_request.submit_request('INV','INCOIN','Import Items','',FALSE, ";
	
	query = query + "          to_char(4),to_char(1),to_char(1),to_char(1),to_char(1), ";
	query = query + "          to_char(null),to_char(1),chr(0),'','','','','', ";
	query = query + "          '','','','','','','', ";
	query = query + "          '','','','','','','','','','','','','','','','','','','','', ";
	query = query + "          '','','','','','','','','','','','','','','','','','','','', ";
	query = query + "          '','','','','','','','','','','','','','','','','','','','', ";
	query = query + "          '','','','','','','','','','','','','','','','','','','',''); ";
	
	query = query + "        IF l_request_id = 0 THEN ROLLBACK TO start_of_submission; END IF; ";
	query = query + "        loopstat := loopstat + 1; ";
	query = query + "      end loop; ";
	query = query + "    end if; ";
	query = query + "   exception ";
	query = query + "     when OTHERS then err_num := -2; ";
	query = query + "  end; ";
	query = query + "  commit; ";
	// Called with 5 and 0 as its interval and maximum-wait arguments; the phase and status outputs
	// stay local to the block. When submission was skipped, l_request_id is still -1 here.
	query = query + "  ret_bool := fnd_concurrent.wait_for_request(l_request_id,5,0,rphase,rstatus,dphase,dstatus,message); ";
	query = query + "end; ";
		// Any exception while obtaining the connection is wrapped in ServletException, so conn is
		// non-null from here on.
		try{ conn = DatabaseCon.getConnection((DatabaseCon)connectionMap.get(instanc.toUpperCase())); }
			catch (Exception e) { throw new ServletException(e); }	
		
				try {
		stmt = conn.createStatement();
					
					  // The returned rows are never read; the call serves only to execute the
					  // block, and the result set is closed at once.
					  rs = stmt.executeQuery(query);
					  rs.close();					  
					  stmt.close();
			

				} catch (SQLException e) { e.printStackTrace();
					throw new ServletException(e);
				}finally {
		// The connection is closed on both success and failure; close errors are only printed, so
		// they do not replace the exception already being thrown.
		try {
		conn.close();
		} catch (SQLException e) 
		  { e.printStackTrace();
		  }
	}

}

}
