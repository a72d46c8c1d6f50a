/*
 * Shows and processes an HTML admin form for the Oracle connection settings, which are kept in a
 * line-based KEY:value file with the password encrypted. The public ConfigScreen builds the file
 * path and draws the page title, then hands off to the private overload. That overload fills the
 * fields in order: first from the file via ReadDbParams, then from the posted form, then from the
 * licence host, port and service if set. On a submit it test-connects with a trivial query, saves
 * through SaveDbParams only on success, rebuilds DatabaseCon.connectionMap, and prints the form,
 * status rows and any newly created working directories.
 */
package PrilaLor.db;

import PrilaLor.crypt.SQLStrDesEncrypter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleDriver;

import org.apache.log4j.Logger;

public class DatabaseConFuns {

    static Logger logger = Logger.getLogger(DatabaseConFuns.class);

    private static String GetLang(String pCode) {
        // Returns the entry in GlobalLangs.langMap stored under pCode, cast to String.
        return (String) GlobalLangs.langMap.get(pCode);
    }

    // Escapes text for use inside an HTML attribute value
    private static String htmlEscape(String pText) {
        if (pText == null) {
            return null;
        }
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped again; for example a<b&c becomes a&lt;b&amp;c.
        return pText.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Writes the five settings as KEY:value lines with six-letter keys, which is the layout
     * ReadDbParams splits on. FileOutputStream truncates the file, so each save replaces the whole
     * previous content.
     */
    private static void SaveDbParams( String configFileName, String iDbUser, String iDbPass,
                                    String iServer, String iPort, String iService ) {

        SQLStrDesEncrypter encrypter = new SQLStrDesEncrypter();
        String admPassEncryp = "";
        String dbaPassEncryp = "";

        // Save settings to file
        try {
            BufferedWriter outWorkingFile = null;

            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(configFileName), "UTF8"));

            outWorkingFile.write("DBHOST:" + iServer);
            outWorkingFile.newLine();
            outWorkingFile.write("DBPORT:" + iPort);
            outWorkingFile.newLine();
            outWorkingFile.write("DBSERV:" + iService);
            outWorkingFile.newLine();
            // Only the password is encrypted; ConfigScreen decrypts DBPASS with the same
            // SQLStrDesEncrypter after reading the file.
            dbaPassEncryp = encrypter.encrypt(iDbPass);
            outWorkingFile.write("DBUSER:" + iDbUser);
            outWorkingFile.newLine();
            outWorkingFile.write("DBPASS:" + dbaPassEncryp);
            outWorkingFile.newLine();

            outWorkingFile.flush();
            outWorkingFile.close();

        } catch (Exception eOutFile) {
            // >>> Error - Writing to file has failed
        }
        // Save settings to file
    }

    /**
     * Returns a map from six-character keys to the text after the separator. A missing or
     * unreadable file yields an empty map. When a key repeats, the later line wins.
     */
    public static Map ReadDbParams( String configFileName ) {
        Map readMap = new HashMap();
        String key = "";
        String value = "";
        String workLine = "";

        BufferedReader inWorkingFile = null;
        try {
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(configFileName), "UTF8"));
            while ((workLine = inWorkingFile.readLine()) != null) {
                // Assumes every line is at least seven characters long, e.g. DBPORT:1521 gives key
                // DBPORT and value 1521. A shorter line throws StringIndexOutOfBoundsException,
                // which this method does not catch, so the exception reaches the caller.
                key = workLine.substring(0, 6);
                value = workLine.substring(7, workLine.length());
                readMap.put(key, value);
            }
            inWorkingFile.close();
            return readMap;
        } catch (IOException eInFile) {
            // Read Error
        }
        return readMap;
    }

    /**
     * Entry point for the connection admin page. The config file path is gvConfigPath, the
     * platform separator and gvApplStreamDbFile joined; for example /cfg and db.txt give
     * /cfg/db.txt.
     */
    public static void ConfigScreen( HttpServletRequest request, PrintWriter out, Map gConMap, Map sParMap, Map linkMap ) {
        String gvConfigPath = (String) gConMap.get("gvConfigPath") ;
        String gvApplStreamDbFile = (String) gConMap.get("gvApplStreamDbFile");
        String SaveDBFileName = gvConfigPath + File.separator + gvApplStreamDbFile;

        // The title block is written before the delegate prints the form, so it appears above it.
        GraphicsPage.searchFormTitleTools(out, sParMap, gConMap, linkMap, "gtLangTitDbConAdministration", "DbConnAdm");

        ConfigScreen(request, out, gConMap, SaveDBFileName);

    }

    /**
     * Runs once per request and relies on request parameters and shared static state:
     * DatabaseCon.connectionMap and LicenceVars.licenceSetMap.
     */
    private static void ConfigScreen( HttpServletRequest request, PrintWriter out, Map gConMap, String SaveDBFileName ) {

        String gvUrl = (String) gConMap.get("gvUrl") ;

        String gvCatalinaPath = (String) gConMap.get("gvCatalinaPath") ;
        String gvAccessFile = (String) gConMap.get("gvAccessFile");
        String gnPTypeIdDbConAdmin = (String) gConMap.get("gnPTypeIdDbConAdmin");

        String iDbUser = "";
        String iDbPass = "";
        String iServer = "";
        String iPort = "";
        String iService = "";
        String licServer = "";
        String licPort = "";
        String licService = "";
        String licMessage = "";
        String vSql = "";
        boolean dbConnFlag = false;

        String errorMessage = "";

        SQLStrDesEncrypter encrypter = new SQLStrDesEncrypter();

        // The connection map is rebuilt from gConMap here, and again after a possible save further
        // down.
        DatabaseCon.connectionMap.clear();
        DatabaseCon.ReadCons(gConMap);

        Map readMap = new HashMap();

        try {
            // If ReadDbParams throws, for example on a short line, readMap keeps the empty map
            // created above and every field falls through as null.
            readMap = ReadDbParams(SaveDBFileName);
        } catch (Exception eReadFile) {
            // Nothing to do
        }

        // If any step throws, for instance decrypting a missing DBPASS, the fields assigned before
        // the failure keep their values.
        try {
            iServer = (String) readMap.get("DBHOST");
            iPort = (String) readMap.get("DBPORT");
            iService = (String) readMap.get("DBSERV");
            iDbUser = (String) readMap.get("DBUSER");
            iDbPass = (String) readMap.get("DBPASS");
            iDbPass = encrypter.decrypt(iDbPass);
        } catch (Exception eReadMap) {
            // Nothing to do
        }

        String insUrl;

        try {
            // INS_URL is ON only when this form posts back, through the hidden field printed
            // below. On the first display the values come only from the file and the licence.
            insUrl = request.getParameter("INS_URL");
            if (insUrl == null) {
                insUrl = "OFF";
            }
        } catch (Exception eInsUrl) {
            insUrl = "OFF";
        }

        if (insUrl.equals("ON")) {
            try {
                // On submit the posted values replace the file values outright. An absent
                // parameter becomes null here and is normalised further down only for user,
                // password and server.
                iDbUser = request.getParameter("I_DBUSER");
                iDbPass = request.getParameter("I_DBPASS");
                iServer = request.getParameter("I_SERVER");
                iPort = request.getParameter("I_PORT");
                iService = request.getParameter("I_SERVICE");
            } catch (Exception eParams) {
                errorMessage = eParams.getMessage();
            }
        }

        // Licence settings take precedence over both the file and the form, but only when the
        // SERVER code is longer than one character. If any of the three entries cannot be read,
        // all three are reset to empty and no override happens.
        if (LicenceVars.licenceSetMap.size() > 0) {
            licServer = "";
            licPort = "";
            licService = "";
            try {
                licServer = ((LicenceVars) LicenceVars.licenceSetMap.get("SERVER")).code;
                licPort = String.valueOf(((LicenceVars) LicenceVars.licenceSetMap.get("PORT")).numInt);
                licService = ((LicenceVars) LicenceVars.licenceSetMap.get("SERVICE")).code;
            } catch (Exception eLic) {
                licServer = "";
                licPort = "";
                licService = "";
            }
            if (licServer == null) {
                licServer = "";
            }
            if (licServer.length() > 1) {
                licMessage = "Database TNS names are set from license.";
                iServer = licServer;
                iPort = licPort;
                iService = licService;
            }
        }

        // Port and service are not normalised, so they can still be null. The printing code checks
        // them separately before escaping.
        if (iDbUser == null) {
            iDbUser = "";
        }
        if (iDbPass == null) {
            iDbPass = "";
        }
        if (iServer == null) {
            iServer = "";
        }

        // The connection test runs only on submit, and only when server, user and password are all
        // non-empty. Otherwise a prompt message is set and dbConnFlag stays false.
        if (insUrl.equals("ON")) {
            if (iServer.length() > 0) {
                if ((iDbUser.length() > 0) && (iDbPass.length() > 0)) {
                    try {
                        // Uses the host:port:service thin form; for example db1, 1521 and TEST
                        // give jdbc:oracle:thin:@db1:1521:TEST.
                        String thinConn = "jdbc:oracle:thin:@" + iServer + ":" + iPort + ":" + iService ;
                        // Connect to the DB
                        OracleDriver odrivert = new OracleDriver();

                        try {
                            // A successful login plus one query against dual is what counts as a
                            // working connection. Any driver or SQL failure is caught and its
                            // message is shown in the error row.
                            Connection conn = DriverManager.getConnection(thinConn, iDbUser, iDbPass);
                            vSql = " select 1 from dual ";
                            Statement admSt = conn.createStatement();
                            ResultSet admRs = admSt.executeQuery(vSql);
                            while (admRs.next()) {
                                // Nothing to do
                            }
                            // connection successful
                            dbConnFlag = true;
                            // connection successful
                        } catch (Exception eDb) {
                            errorMessage = eDb.getMessage();
                            dbConnFlag = false;
                        }
                    } catch (Exception eParams) {
                        errorMessage = eParams.getMessage();
                        dbConnFlag = false;
                    }
                } else {
                    errorMessage = "Please insert DB user and DB password";
                }
            } else {
                errorMessage = "Please insert DB server";
            }
            // getMessage can return null, so the message is normalised before the length checks
            // further down.
            if (errorMessage == null) {
                errorMessage = "";
            }
        }

        // Settings are written only after a successful test on submit, so a failed attempt leaves
        // the stored file unchanged.
        if ((dbConnFlag) && (insUrl.equals("ON"))) {
            // Save parameters to external file
            SaveDbParams(SaveDBFileName, iDbUser, iDbPass, iServer, iPort, iService);
        }
        // connection loading
        DatabaseCon.connectionMap.clear();
        // Rebuilt after the possible save so the shared map is reloaded once the file may have
        // changed.
        DatabaseCon.ReadCons(gConMap);

        out.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"confDbForm\">");
        out.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"><TR><TD WIDTH=\"100%\">");

        out.print("<TABLE BORDER=0 CELLPADDING=2 CELLSPACING=1 WIDTH=\"100%\">");

        // Makes the next POST of this form take the submission branch above.
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INS_URL\" VALUE=\"ON\">");
        // PTYPE_ID routes the post back to this page using the configured gnPTypeIdDbConAdmin
        // value.
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdDbConAdmin + "\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"LOGGED_USER_RESET\" VALUE=\"OFF\">");
        out.println("<TR class=\"FormStyle\"><TH COLSPAN=3>Database connection Configuration screen</TH></TR>");
        // licMessage is set only when the licence override was applied; otherwise the fill-in
        // prompt is shown.
        if (licMessage.length() > 1) {
            out.println("<TR class=\"FormStyle\"><TH COLSPAN=3>" + licMessage + "</TH></TR>");
        } else {
            out.println("<TR class=\"FormStyle\"><TH COLSPAN=3>Please fill up TNS names for successful connection to DB</TH></TR>");
        }
        out.println("<TR class=\"FormStyle\"><TH>Server</TH><TH class=\"WarningStyle\">server01.example</TH>");
        out.println("<TD>");
        out.print("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_SERVER\" VALUE=\"");
        if (iServer != null) {
            // Values are HTML-escaped so that quotes or angle brackets in them cannot break out of
            // the VALUE attribute.
            out.print(htmlEscape(iServer));
        }
        out.println("\">");
        out.println("</TD></TR>");
        out.println("<TR class=\"FormStyle\"><TH>Port</TH><TH class=\"WarningStyle\">1521</TH>");
        out.println("<TD>");
        out.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_PORT\" VALUE=\"");
        if (iPort != null) {
            out.print(htmlEscape(iPort));
        }
        out.println("\">");
        out.println("</TD></TR>");
        out.println("<TR class=\"FormStyle\"><TH>Service</TH><TH class=\"WarningStyle\">TEST</TH>");
        out.println("<TD>");
        out.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_SERVICE\" VALUE=\"");
        if (iService != null) {
            out.print(htmlEscape(iService));
        }
        out.println("\">");
        out.println("</TD></TR>");
        out.println("<TR class=\"FormStyle\"><TH COLSPAN=3>DB User/Schema configuration</TH></TR>");
        out.println("<TR class=\"FormStyle\"><TH>DB User</TH><TH class=\"WarningStyle\">APPS_RO</TH>");
        out.println("<TD>");
        // iDbUser and iDbPass were normalised to empty strings above, so htmlEscape never returns
        // null here.
        out.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_DBUSER\" VALUE=\"" + htmlEscape(iDbUser) + "\">");
        out.println("</TD></TR>");
        out.println("<TR class=\"FormStyle\"><TH>DB User Password</TH><TH class=\"WarningStyle\">APPS_PASSWD</TH>");
        out.println("<TD>");
        out.println("<INPUT TYPE=\"PASSWORD\" SIZE=42 NAME=\"I_DBPASS\" VALUE=\"" + htmlEscape(iDbPass) + "\">");
        out.println("</TD></TR>");
        if (!dbConnFlag) {
            out.println("<TR class=\"FormStyle\"><TH COLSPAN=3>");
            out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"Insert\">");
            out.println("</TH></TR>");
        } else {
            boolean fileExists = false;
            try {
                fileExists = new File(SaveDBFileName).exists();
            } catch (Exception eAccessFileExist) {
                fileExists = false;
            }
            out.println("<TR class=\"FormStyle\"><TH COLSPAN=3>");
            out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"Insert\">");
            out.println("</TH></TR>");
        }
        if (errorMessage == null) {
            errorMessage = "";
        }
        if (errorMessage.length() > 0) {
            try {
                // A break is inserted before each ORA- code only when the first one appears after
                // position 5, so a message that starts with the code gets no leading break. For
                // example, in IO Error: ORA-12541 the code sits at index 10, so a break goes in
                // front of it.
                if (errorMessage.indexOf("ORA-") > 5) {
                    errorMessage = errorMessage.replaceAll("ORA-", "<BR>ORA-");
                }
                if (errorMessage.indexOf("The Connection ") > 5) {
                    errorMessage = errorMessage.replaceAll("The Connection ", "<BR>The Connection ");
                }
            } catch (Exception eMessageCorrection) {
                // nothing to do
            }
            out.print("<TR class=\"ErrorStyle\"><TH COLSPAN=3>" + errorMessage + "<BR>");
        }
        if (dbConnFlag) {
            out.println("<TR class=\"SuccessStyle\"><TH COLSPAN=3>DB connection is successful.</TH></TR>");
        }

        // <<< Database connection Configuration screen

        String catHomeValue = gvCatalinaPath;
        String tomDir = "";
        boolean dirExists = false;
        boolean sucCreation = false;
        boolean secureFile = false;

        // Working directories are created under gvCatalinaPath only when that setting is present.
        // A status row is printed only for a directory that was missing, reporting whether mkdir
        // succeeded. mkdir creates a single level, so catHomeValue itself must already exist.
        if (catHomeValue != null) {
            // >>> Directory initialisation
            // Directory secure
            tomDir = "secure";
            dirExists = new File(catHomeValue + System.getProperty("file.separator") + tomDir).exists();
            if (dirExists == false) {
                // try to create the directory
                sucCreation = new File(catHomeValue + System.getProperty("file.separator") + tomDir).mkdir();
                if (sucCreation == false) {
                    out.println("<TR class=\"WarningStyle\"><TH COLSPAN=3>Warning " + tomDir + " was not created!</TH></TR>");
                } else {
                    out.println("<TR class=\"SuccessStyle\"><TH COLSPAN=3>Directory " + tomDir + " was successfuly created!</TH></TR>");
                }
            }
            dirExists = new File(catHomeValue + System.getProperty("file.separator") + tomDir).exists();
            // Directory save
            tomDir = "save";
            dirExists = new File(catHomeValue + System.getProperty("file.separator") + tomDir).exists();
            if (dirExists == false) {
                // try to create the directory
                sucCreation = new File(catHomeValue + System.getProperty("file.separator") + tomDir).mkdir();
                if (sucCreation == false) {
                    out.println("<TR class=\"WarningStyle\"><TH COLSPAN=3>Warning " + tomDir + " was not created!</TH></TR>");
                } else {
                    out.println("<TR class=\"SuccessStyle\"><TH COLSPAN=3>Directory " + tomDir + " was successfuly created!</TH></TR>");
                }
            }
            // Directory reps
            tomDir = "reps";
            dirExists = new File(catHomeValue + System.getProperty("file.separator") + tomDir).exists();
            if (dirExists == false) {
                // try to create the directory
                sucCreation = new File(catHomeValue + System.getProperty("file.separator") + tomDir).mkdir();
                if (sucCreation == false) {
                    out.println("<TR class=\"WarningStyle\"><TH COLSPAN=3>Warning " + tomDir + " was not created!</TH></TR>");
                } else {
                    out.println("<TR class=\"SuccessStyle\"><TH COLSPAN=3>Directory " + tomDir + " was successfuly created!</TH></TR>");
                }
            }
            // Directory pages
            tomDir = "pages";
            dirExists = new File(catHomeValue + System.getProperty("file.separator") + tomDir).exists();
            if (dirExists == false) {
                // try to create the directory
                sucCreation = new File(catHomeValue + System.getProperty("file.separator") + tomDir).mkdir();
                if (sucCreation == false) {
                    out.println("<TR class=\"WarningStyle\"><TH COLSPAN=3>Warning " + tomDir + " was not created!</TH></TR>");
                } else {
                    out.println("<TR class=\"SuccessStyle\"><TH COLSPAN=3>Directory " + tomDir + " was successfuly created!</TH></TR>");
                }
            }
            // Directory extpages
            tomDir = "extpages";
            dirExists = new File(catHomeValue + System.getProperty("file.separator") + tomDir).exists();
            if (dirExists == false) {
                // try to create the directory
                sucCreation = new File(catHomeValue + System.getProperty("file.separator") + tomDir).mkdir();
                if (sucCreation == false) {
                    out.println("<TR class=\"WarningStyle\"><TH COLSPAN=3>Warning " + tomDir + " was not created!</TH></TR>");
                } else {
                    out.println("<TR class=\"SuccessStyle\"><TH COLSPAN=3>Directory " + tomDir + " was successfuly created!</TH></TR>");
                }
            }
            // Directory help
            tomDir = "help";
            dirExists = new File(catHomeValue + System.getProperty("file.separator") + tomDir).exists();
            if (dirExists == false) {
                // try to create the directory
                sucCreation = new File(catHomeValue + System.getProperty("file.separator") + tomDir).mkdir();
                if (sucCreation == false) {
                    out.println("<TR class=\"WarningStyle\"><TH COLSPAN=3>Warning " + tomDir + " was not created!</TH></TR>");
                } else {
                    out.println("<TR class=\"SuccessStyle\"><TH COLSPAN=3>Directory " + tomDir + " was successfuly created!</TH></TR>");
                }
            }
            // Creates an empty module response file in the config directory when it does not
            // exist; a failure here is not reported on the page.
            String gvConfigPath = (String) gConMap.get("gvConfigPath") ;
            String gvModuleRespFile = (String) gConMap.get("gvModuleRespFile");
            dirExists = new File(gvConfigPath + File.separator + gvModuleRespFile).exists();
            if (dirExists == false) {
                // try to create the file
                try {
                    sucCreation = new File(gvConfigPath + File.separator + gvModuleRespFile).createNewFile();
                } catch (java.io.IOException ioe) {
                    sucCreation = false;
                }
            }
        }
        // Closes the form and the nested tables opened at the top of the form, then ends the HTML
        // document.
        out.println("</FORM>");
        out.println("</TABLE></TD></TR></TABLE></CENTER>");
        out.println("</body></html>");

    }
}
