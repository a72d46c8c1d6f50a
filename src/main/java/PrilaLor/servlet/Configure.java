/*
 * Lets an administrator view, test and save the database connection settings kept in
 * conf/TestDb.cfg under the catalina.home system property, or under C:\Tomcat when that property
 * is unset. On every request the saved settings are read into the form fields. When the form posts
 * INS_URL=ON, the submitted values replace them and a JDBC thin connection is tried; the file is
 * rewritten only if that connection opened. The page then renders the form and makes sure the
 * secure and save directories exist under the same home directory.
 */
package PrilaLor.servlet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.OracleDriver;

public class Configure extends HttpServlet {

  private static final String CHAR_SET_TYPE = "UTF-8";
  private static final String CONTENT_TYPE = "text/html; charset=UTF-8";

  //Initialize global variables
  public void init(ServletConfig config) throws ServletException {
      super.init(config);
  }

  //Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      doControl(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      doControl(request, response);
  }

  private void doControl(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      response.setContentType(CONTENT_TYPE);
      request.setCharacterEncoding(CHAR_SET_TYPE);
      PrintWriter out = response.getWriter();

//  Get directory for save configure file
       Properties props = System.getProperties();
       String catalinaHomeVal = (String)props.get("catalina.home");
       if (catalinaHomeVal == null)
        catalinaHomeVal = "C:" + File.separator + "Tomcat";
       String configFileName = catalinaHomeVal + File.separator + "conf" + File.separator + "TestDb.cfg" ;

// Read saved connection parameters
      Map readMap = new HashMap() ;
      try {
        readMap = this.ReadDbParams(out, configFileName);
      } catch(Exception eReadFile) { }
// Get Insert parameters      
String insUrl ;
       try {
        // INS_URL is "ON" only when the page's own form is submitted, through its hidden field; a
        // plain GET just displays the current settings.
        insUrl = request.getParameter("INS_URL");
        if (insUrl == null)
        insUrl = "OFF" ;
       } catch(Exception eInsUrl) { insUrl = "OFF" ; }

//  define init parameters
       String iDbUser = "" ;
       String iDbPass = "" ;
       String iServer = "" ;
       String iPort = "" ;
       String iService = "" ;

       try {
       iDbUser = (String)readMap.get("DBUSER") ;
       iDbPass = (String)readMap.get("DBPASS") ;
       iServer = (String)readMap.get("DBHOST") ;
       iPort = (String)readMap.get("DBPORT") ;
       iService = (String)readMap.get("DBSERV") ;
       } catch(Exception eReadMap) { }

       boolean dbConnFlag = false ;
// Process insert 
    if ( insUrl.equals("ON") )  {        
      try {
       iDbUser = request.getParameter("I_DBUSER");
       iDbPass = request.getParameter("I_DBPASS");
       iServer = request.getParameter("I_SERVER");
       iPort = request.getParameter("I_PORT");
       iService = request.getParameter("I_SERVICE");

//  Test DB connection
       String thinConn = "jdbc:oracle:thin:@" +  iServer + ":" + iPort + ":" + iService ;

        // Creating a driver instance loads the driver class, which registers it with DriverManager
        // before getConnection is called.
        new OracleDriver() ;
        try {
         // The connection only proves the settings work, so it is closed at once.
         Connection dcon = DriverManager.getConnection(thinConn, iDbUser, iDbPass);
         dbConnFlag = true ;
         dcon.close();
         } catch (Exception eDb) {
         // The error message is HTML-encoded because it is written straight into the page.
         out.println(htmlEncode(eDb.getMessage())) ;
         dbConnFlag = false;
         } // end try DB  

       } catch(Exception eParams) { out.println(htmlEncode(eParams.getMessage())) ; } 
      } // end if insUrl

      // Settings are saved only after a successful test, so the file keeps the last values that
      // connected.
      if(dbConnFlag && insUrl.equals("ON"))
         SaveDbParams(out, configFileName, iDbUser, iDbPass, iServer, iPort, iService);


      out.println("<html>");
      out.println("<head>");
      out.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
      out.println("<META HTTP-EQUIV=\"CACHE-CONTROL\" CONTENT=\"NO-CACHE\">");
      out.println("<META HTTP-EQUIV=\"EXPIRES\" CONTENT=\"0\">");
      out.println("<title>ApplStream - Configure</title>");
      out.println("</head>");
      out.println("<body>");
      // The form posts back to this servlet with INS_URL=ON, which triggers the test-and-save
      // path.
      out.println("<FORM METHOD=\"POST\" ACTION=\"configure.do\" name=\"saveForm\">");
      out.println("<TABLE CELLPADDING=1 CELLSPACING=0 BORDER=1>");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INS_URL\" VALUE=\"ON\">");
      out.println("<TR><TH>Configure file</TH><TD COLSPAN=2>" + configFileName + "</TD></TR>");
      // The second column shows example values next to each input.
      out.println("<TR><TH>DB User</TH><TH>APPS_RO</TH>");
      out.println("<TD>");
      out.println("<INPUT TYPE=\"TEXT\" SIZE=16 NAME=\"I_DBUSER\" VALUE=\"" + htmlEncode(iDbUser) + "\">");
      out.println("</TD></TR>");

      out.println("<TR><TH>DB User Password</TH><TH>APPS_PASSWD</TH>");
      out.println("<TD>");
      out.println("<INPUT TYPE=\"TEXT\" SIZE=16 NAME=\"I_DBPASS\" VALUE=\"" + htmlEncode(iDbPass) + "\">");
      out.println("</TD></TR>");

      out.println("</TD>");
      out.println("<TR><TH>Server</TH><TH>dbserver.example</TH>");
      out.println("<TD>");
      out.println("<INPUT TYPE=\"TEXT\" SIZE=16 NAME=\"I_SERVER\" VALUE=\"" + htmlEncode(iServer) + "\">");
      out.println("</TD></TR>");

      out.println("<TR><TH>Port</TH><TH>1521</TH>");
      out.println("<TD>");
      out.println("<INPUT TYPE=\"TEXT\" SIZE=16 NAME=\"I_PORT\" VALUE=\"" + htmlEncode(iPort) + "\">");
      out.println("</TD></TR>");

      out.println("<TR><TH>Service</TH><TH>TEST</TH>");
      out.println("<TD>");
      out.println("<INPUT TYPE=\"TEXT\" SIZE=16 NAME=\"I_SERVICE\" VALUE=\"" + htmlEncode(iService) + "\">");
      out.println("</TD></TR>");

      out.println("<TR><TH COLSPAN=3>");
      out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"Insert\">");
      out.println("</TH></TR>");
      if(dbConnFlag)
          out.println("<TR><TH COLSPAN=3>DB connection is successful.</TH></TR>");

     out.println("</FORM>");
      out.println("</TABLE>");

//  Ensure the secure and save directories exist
       String tomDir = "";
       boolean dirExists = false;
       boolean sucCreation = false;
       // catalinaHomeVal already holds a default when the property is unset, so both directory
       // checks run on every request.
       if ( catalinaHomeVal != null )
   		 {
          tomDir = "secure" ;
    			dirExists = (new File(catalinaHomeVal + File.separator +tomDir)).exists();
					if ( dirExists )  {
 		    			out.println("Directory " + tomDir + " exists."+"<BR>");
          } else {
		    			sucCreation = (new File(catalinaHomeVal + File.separator +tomDir)).mkdir();
							if ( !sucCreation )  {
 		        	out.println("Warning " + tomDir + " was not created!"+"<BR>");
          } else {
    		      	out.println("Directory " + tomDir + " was successfuly created!"+"<BR>");
          }  
       } // end if !dirExists
          tomDir = "save" ;
    			dirExists = (new File(catalinaHomeVal + File.separator +tomDir)).exists();
					if ( dirExists )  {
 		    			out.println("Directory " + tomDir + " exists."+"<BR>");
          } else {
		    			sucCreation = (new File(catalinaHomeVal + File.separator +tomDir)).mkdir();
							if ( !sucCreation )  {
 		        	out.println("Warning " + tomDir + " was not created!"+"<BR>");
          } else {
    		      	out.println("Directory " + tomDir + " was successfuly created!"+"<BR>");
          }  
       } // end if !dirExists

   		 } //  end if catalinaHomeVal != null


   	  out.println("</body></html>");
      out.close();

    } // end doControl(HttpServletRequest ,  HttpServletResponse response)

    /**
     * Overwrites the configuration file with five "KEY:value" lines. Each key is six letters long,
     * which matches the fixed offsets ReadDbParams uses to parse them. Write errors are echoed
     * into the page instead of being thrown.
     */
    private void SaveDbParams(PrintWriter out, String configFileName, String iDbUser, String iDbPass, String iServer, String iPort, String iService) {

  	 // Now write data in selected file
      	BufferedWriter outWorkingFile = null ;

    		try {

    outWorkingFile = new BufferedWriter (new FileWriter (configFileName));

    outWorkingFile.write("DBUSER:"+iDbUser);
    outWorkingFile.newLine();
    outWorkingFile.write("DBPASS:"+iDbPass);
    outWorkingFile.newLine();
    outWorkingFile.write("DBHOST:"+iServer);
    outWorkingFile.newLine();
    outWorkingFile.write("DBPORT:"+iPort);
    outWorkingFile.newLine();
    outWorkingFile.write("DBSERV:"+iService);
    outWorkingFile.newLine();
    outWorkingFile.flush();

    outWorkingFile.close();

      } catch (Exception eOutFile) {
    out.println(htmlEncode(eOutFile.getMessage())) ;
  	}   // end try



    } // end private void SaveDbParams()

    /**
     * Parses each line by position: characters 0-5 form the key, character 6 (the colon) is
     * skipped and the rest is the value, so "DBPORT:1521" maps DBPORT to "1521". An I/O error is
     * printed and the map built so far is returned. A line shorter than seven characters throws an
     * unchecked exception out of this method, and doControl's catch then keeps its empty map.
     */
    private Map ReadDbParams(PrintWriter out, String configFileName) {

      Map readMap = new HashMap() ;
    String key = "";
    String value = "" ;
    String workLine = "" ;
    BufferedReader inWorkingFile = null ;

	  try {

      inWorkingFile = new BufferedReader (new FileReader (configFileName));

//  loop for the whole file records, each line is "KEYNAM:value"
    while ((workLine = inWorkingFile.readLine()) != null)
     	 {
  	   key = workLine.substring(0, 6);
        value = workLine.substring(7, workLine.length());
        readMap.put(key, value); 
      } // end while

      inWorkingFile.close();

      return readMap ;
    } catch (IOException eInFile) {
      out.println(htmlEncode(eInFile.getMessage())) ;
      return readMap ;
   } // end try inWorkingFile

  } // end  private Map ReadDbParams()

    /**
     * Replaces &, <, >, double quote and single quote with their entities so values show as text
     * inside elements and attributes. String.valueOf turns a null argument into the text "null".
     */
    private static String htmlEncode(String s) {
      String str = String.valueOf(s);
      StringBuilder sb = new StringBuilder(str.length());
      for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
        switch (c) {
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
    }

} // end class Configure
