/*
 * Builds Oracle connection descriptors and keeps them in one static map keyed by service name,
 * from which the rest of the code reads. ReadCons picks a source by comparing the current portal
 * location with other location constants, then fills entries from licence settings, a DB params
 * file or fixed values. ReadConsSql adds one entry from a map that the caller has already read.
 * The two select writers render the keys of that shared map as HTML options, so they list only
 * what was loaded before they ran. getConnection turns one descriptor into a live JDBC connection.
 */
package PrilaLor.db;

import PrilaLor.crypt.SQLStrDesEncrypter;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.jdbc.OracleDriver;

import org.apache.log4j.Logger;

public class DatabaseCon {

  static Logger logger = Logger.getLogger(DatabaseCon.class);

  /**
   * Shared by all callers and keyed by service name, or "RFID"; putting an existing key replaces
   * its descriptor, and a HashMap gives no fixed key order for the option lists.
   */
  public static Map connectionMap = new HashMap();

  public String user;

  public String password;

  public String conPref;

  public String server;

  public String port;

  public String service;

  /**
   * Every descriptor built in this class passes 1 here.
   */
  public int position;

  /**
   * The seven-argument constructor sets "2"; only the eight-argument one takes a caller value.
   */
  public String userType;

  public DatabaseCon(String pUser, String pPassword, String pConPref, String pServer, String pPort, String pService,
      int pPosition)
  {
    this.user = pUser;
    this.password = pPassword;
    this.conPref = pConPref;
    this.server = pServer;
    this.port = pPort;
    this.service = pService;
    this.position = pPosition;
    this.userType = "2";
  }

  public DatabaseCon(String pUser, String pPassword, String pConPref, String pServer, String pPort, String pService,
      String pUserType, int pPosition)
  {
    this.user = pUser;
    this.password = pPassword;
    this.conPref = pConPref;
    this.server = pServer;
    this.port = pPort;
    this.service = pService;
    this.position = pPosition;
    this.userType = pUserType;
  }




  /**
   * gnPortalLocation must be present in the map, because equals is called on it. Entries are added
   * to the static map, and that same map is returned, so earlier entries stay unless a key
   * repeats.
   */
  public static Map ReadCons(Map globalConstMap) {

    String gnPortalLocation = (String) globalConstMap.get("gnPortalLocation");

    String gnPortalLocApplStream = (String) globalConstMap.get("gnPortalLocApplStream");

    String gnPortalLocSatjam = (String) globalConstMap.get("gnPortalLocSatjam");

    String gnPortalLocHome = (String) globalConstMap.get("gnPortalLocHome");

    String gnPortalLocKolej = (String) globalConstMap.get("gnPortalLocKolej");

    String gnPortalLocTesco = (String) globalConstMap.get("gnPortalLocTesco");

    String gnPortalLocHoneywell = (String) globalConstMap.get("gnPortalLocHoneywell");

    String gnPortalLocAVX = (String) globalConstMap.get("gnPortalLocAVX");

    String gnPortalLocOEZ = (String) globalConstMap.get("gnPortalLocOEZ");

    String gnPortalLocOEZTest = (String) globalConstMap.get("gnPortalLocOEZTest");

    String gnPortalLocOffice = (String) globalConstMap.get("gnPortalLocOffice");

    String gnPortalLocCSA = (String) globalConstMap.get("gnPortalLocCSA");

    String gnPortalLocAH = (String) globalConstMap.get("gnPortalLocAH");

    String gnPortalLocDalkia = (String) globalConstMap.get("gnPortalLocDalkia");

    String gnPortalLocBrano = (String) globalConstMap.get("gnPortalLocBrano");

    String gnPortalLocCargo = (String) globalConstMap.get("gnPortalLocCargo");

    String gnPortalLocAEGON = (String) globalConstMap.get("gnPortalLocAEGON");

    String gnPortalLocOVAK = (String) globalConstMap.get("gnPortalLocOVAK");

    String gnPortalLocTest = (String) globalConstMap.get("gnPortalLocTest");

    String gnPortalLocKomterm = (String) globalConstMap.get("gnPortalLocKomterm");

    String gnPortalLocFezko = (String) globalConstMap.get("gnPortalLocFezko");

    String gnPortalLocUnipharma = (String) globalConstMap.get("gnPortalLocUnipharma");

    String gnPortalLocSony = (String) globalConstMap.get("gnPortalLocSony");

    String gnPortalLocMetalex = (String) globalConstMap.get("gnPortalLocMetalex");

    String gnPortalLocRFID = (String) globalConstMap.get("gnPortalLocRFID");
    
    String gnPortalLocEPCE = (String) globalConstMap.get("gnPortalLocEPCE");

    String gnPortalLocTatra = (String) globalConstMap.get("gnPortalLocTatra");
    
    String gnPortalLocBVK = (String) globalConstMap.get("gnPortalLocBVK");
    
    String gnPortalLocLLML = (String) globalConstMap.get("gnPortalLocLLML");
    
    String gnPortalLocPrimeLine = (String) globalConstMap.get("gnPortalLocPrimeLine");
    
    String gnPortalLocEvraz = (String) globalConstMap.get("gnPortalLocEvraz");



    // Empty defaults keep the later length checks and string building from failing when a lookup
    // finds nothing.
    String localMachineName = "";

    int localPort = 0;

    String localPortStr = "";

    String localService = "";

    String localDbUser = "";

    String localDbPass = "";

    // If the host lookup fails, localMachineName stays "".
    try {
      // Get the local machine information
      InetAddress localMachine = InetAddress.getLocalHost();
      localMachineName = localMachine.getHostName();
    } catch (UnknownHostException uhe) {
    }
    ;


    if (localMachineName.toUpperCase().equals("DEV")) {
      localMachineName = "devhost10";
    }

    // servers and services params for these locations come from the licence or the DB params file
    if ((gnPortalLocation.equals(gnPortalLocApplStream) ||//

        gnPortalLocation.equals(gnPortalLocPrimeLine)  ||//

        gnPortalLocation.equals(gnPortalLocKolej) ||//

        gnPortalLocation.equals(gnPortalLocEvraz)//



    ) && (LicenceVars.licenceSetMap.size() > 0)) {

      // Cleared so that only the licence or the params file can supply the host in this branch.
      localMachineName = "";

      String gvConfigPath = (String) globalConstMap.get("gvConfigPath");

      String gvApplStreamDbFile = (String) globalConstMap.get("gvApplStreamDbFile");

      // For example, "/opt/cfg" and "db.txt" give "/opt/cfg/db.txt" on Unix.
      String SaveDBFileName = gvConfigPath + File.separator + gvApplStreamDbFile;


      SQLStrDesEncrypter encrypter = new SQLStrDesEncrypter();
      Map readMap = new HashMap();
      try {

        // If reading fails, readMap stays an empty HashMap and every later get returns null.
        readMap = DatabaseConFuns.ReadDbParams(SaveDBFileName);
      } catch (Exception eReadFile) {
      }
      ;

      try {
        // A missing licence key makes get return null, and the field access then throws, which the
        // catch absorbs. Values set before the failure are kept: with SERVER present and PORT
        // missing, the host is set, localPort stays 0 and localPortStr stays "".
        localMachineName = ((LicenceVars) LicenceVars.licenceSetMap.get("SERVER")).code;
        localPort = ((LicenceVars) LicenceVars.licenceSetMap.get("PORT")).numInt;
        localService = ((LicenceVars) LicenceVars.licenceSetMap.get("SERVICE")).code;
        localPortStr = String.valueOf(localPort);

        try {
          // User and password always come from the params file, even when the licence supplies the
          // host; the stored password is decrypted before use.
          localDbUser = (String) readMap.get("DBUSER");
          localDbPass = (String) readMap.get("DBPASS");
          localDbPass = encrypter.decrypt(localDbPass);
        } catch (Exception eReadMap) {
        }

      } catch (Exception eLicDb) {
      }
      ;


      // A licence SERVER entry can carry a null code.
      if (localMachineName == null) localMachineName = "";


      // no server from the licence: fall back to the DB params file
      if (localMachineName.length() < 2) {

        try {
          // All five values are replaced together. With an empty readMap, each of them becomes
          // null.
          localMachineName = (String) readMap.get("DBHOST");
          localPortStr = (String) readMap.get("DBPORT");
          localService = (String) readMap.get("DBSERV");
          localDbUser = (String) readMap.get("DBUSER");
          localDbPass = (String) readMap.get("DBPASS");
          localDbPass = encrypter.decrypt(localDbPass);
        } catch (Exception eReadMap) {
        }
      }

      // The params file can lack DBHOST.
      if (localMachineName == null) localMachineName = "";


      // A host must have at least two characters. A HashMap accepts a null key, so a missing
      // DBSERV stores the entry under null.
      if (localMachineName.length() > 1) {

        connectionMap.put(localService, new DatabaseCon(localDbUser, localDbPass, "jdbc:oracle:thin:@", localMachineName,
            localPortStr, localService, 1));

      }

    }


    if (gnPortalLocation.equals(gnPortalLocRFID)) {

      // This location uses a fixed descriptor for a local listener on the standard Oracle port
      // rather than reading any file.
      connectionMap.put("RFID", new DatabaseCon("RFID", "<DB_PASSWORD>", "jdbc:oracle:thin:@", "localhost", "1521", "DEVHOSTDB", 1));

    }



    if (gnPortalLocation.equals(gnPortalLocTest)) {

      Map readMap = new HashMap();
      try {

        // Here the params are read through ConfigFuns with the whole constants map, and failures
        // are logged instead of ignored.
        readMap = ConfigFuns.ReadDbParams(globalConstMap);
      } catch (Exception eReadFile) {
        logger.error(eReadFile.getMessage(), eReadFile);
      }
      ;


      String lDbUser = "";
      String lDbPass = "";
      String lServer = "";
      String lPort = "";
      String lService = "";
      try {
        lDbUser = (String) readMap.get("DBUSER");
        lDbPass = (String) readMap.get("DBPASS");
        lServer = (String) readMap.get("DBHOST");
        lPort = (String) readMap.get("DBPORT");
        lService = (String) readMap.get("DBSERV");
      } catch (Exception eReadMap) {
        logger.error(eReadMap.getMessage(), eReadMap);
      }

      // This entry is stored with no host-length check and without decrypting DBPASS, so whatever
      // was read, nulls included, goes into the descriptor.
      connectionMap.put(lService, new DatabaseCon(lDbUser, lDbPass, "jdbc:oracle:thin:@", lServer, lPort, lService, 1));


    }


    return connectionMap;
  }


  /**
   * USRTYP "2" takes the encrypted user and password stored in readMap, and "1" takes the caller's
   * login and password. Any other value leaves both empty.
   */
  public static Map ReadConsSql(Map readMap, String pLogin, String pPwd) {

    String lDbUser = "";
    String lDbPass = "";
    String lServer = "";
    String lPort = "";
    String lService = "";
    String lUserType = "";
    try {
      lServer = (String) readMap.get("DBHOST");
      lPort = (String) readMap.get("DBPORT");
      lService = (String) readMap.get("DBSERV");
      lUserType = (String) readMap.get("USRTYP");
      // This null guard lets the equals checks below run when USRTYP is absent.
      if (lUserType == null) lUserType = "";
      if (lUserType.equals("2")) {

        lDbUser = (String) readMap.get("DBUSER");
        lDbPass = (String) readMap.get("DBPASS");
        SQLStrDesEncrypter encrypter = new SQLStrDesEncrypter();
        lDbPass = encrypter.decrypt(lDbPass);
      }
      if (lUserType.equals("1")) {
        lDbUser = pLogin;
        lDbPass = pPwd;
      }

    } catch (Exception eReadMap) {
      logger.error(eReadMap.getMessage(), eReadMap);
    }


    // The descriptor is added even after an exception; for example, with DBSERV "ORCL" and USRTYP
    // "1", the key "ORCL" maps to the caller's credentials.
    connectionMap.put(lService, new DatabaseCon(lDbUser, lDbPass, "jdbc:oracle:thin:@", lServer, lPort, lService, 1));

    return connectionMap;
  }



  /**
   * Writes a select named INST with one option per map key. The option equal to psInst, ignoring
   * case, is preselected, so psInst must not be null.
   */
  public static void SelInstances(PrintWriter o, String psInst) {

    o.println("<SELECT NAME=\"INST\" SIZE=1>");
    Iterator itinst = connectionMap.keySet().iterator();
    String instKey = "";
    while (itinst.hasNext()) {
      instKey = (String) itinst.next();
      o.print("<OPTION VALUE=\"" + instKey + "\"");
      if (psInst.toUpperCase().equals(instKey.toUpperCase())) {
        o.print(" SELECTED");
      }
      o.println(">" + instKey);
    }
    o.println("</SELECT>");

  }



  /**
   * Like SelInstances, but the field is named S_INST and a leading ALL option, labelled from the
   * language map, is added. That option is preselected only on an exact-case match.
   */
  public static void SelOptInstances(PrintWriter o, String psInst) {

    o.println("<SELECT NAME=\"S_INST\" SIZE=1>");

    // -----------

    o.print("<OPTION VALUE=\"ALL\"");
    if (psInst.equals("ALL")) {
      o.print(" SELECTED");
    }
    o.println(">" + (String) GlobalLangs.langMap.get("gwLangAll"));

    // -----------

    Iterator itinst = connectionMap.keySet().iterator();
    String instKey = "";
    while (itinst.hasNext()) {
      instKey = (String) itinst.next();
      o.print("<OPTION VALUE=\"" + instKey + "\"");
      if (psInst.toUpperCase().equals(instKey.toUpperCase())) {
        o.print(" SELECTED");
      }
      o.println(">" + instKey);
    }
    o.println("</SELECT>");

  }



  public static Connection getConnection(DatabaseCon currCon) throws SQLException

  {
    String username = currCon.user; // your username/login

    String password = currCon.password; // your password

    String thinConn = currCon.conPref;

    // For a server name of at most two characters, conPref alone is used as the whole URL. server
    // must not be null.
    if (currCon.server.length() > 2) {
      thinConn = currCon.conPref + currCon.server + ":" + currCon.port + ":" + currCon.service;
    }

    // instantiating the driver registers it with the DriverManager
    new OracleDriver();

    /** create a java.sql.Connection */

    Connection oraCon = DriverManager.getConnection(thinConn, username, password);

    // The caller owns the returned connection and must close it.
    return oraCon;



  }


}
