/*
 * Keeps a per-user list of organization and set-of-books ids in a UTF-8 text file whose lines look
 * like TYPE:user:ids, and renders and saves an HTML admin grid over that list. FileOrgSoBLoad
 * reads the file and GetUsrOrgSoBs picks one user's id list out of it. DBOrgLoad and DBSoBLoad
 * query the database for the grid's columns. UsrOrgDefPage writes a grid whose checkbox names
 * (I_UPD_, I_ALL_, I_ORG_, I_SOB_) UpdateProcUsrOrgAdmin reads back from the submitted parameters;
 * it then rebuilds each ticked user's lines and swaps a temp file in place of the live one. File
 * paths and location switches all come from gConMap keys.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class OrgSoBFuns {
	/**
	 * Shared by every method here to log SQL and file errors instead of throwing them to the
	 * caller.
	 */
	static Logger logger = Logger.getLogger(OrgSoBFuns.class);

/**
 * Looks up a text key in GlobalLangs.langMap; the cast gives null when the key is absent.
 */
private static String  GetLang(String pCode) {
    return (String)GlobalLangs.langMap.get(pCode);
}

/**
 * Convenience overload that asks about the logged-in user stored under the gvUser key.
 */
public static String GetUsrOrgSoBs(Map gConMap, String pType) {
     String gvUser = (String)gConMap.get("gvUser");
     return GetUsrOrgSoBs(gConMap, pType, gvUser);
}

/**
 * Scans every file line for pType:pUser: and keeps the last match, then returns what follows its
 * final colon. Example: "ORG:JSMITH:101,204" with pType ORG and user JSMITH gives "101,204". No
 * match, or a match with nothing after the colon, gives "-123456"; the value "All" gives an empty
 * string.
 */
public static String GetUsrOrgSoBs(Map gConMap, String pType, String pUser) {
     // Fallback result; it is kept whenever no line matches.
     String retStr = "-123456";
     String workLine = "";
     ArrayList usrOrgSoBArr = new ArrayList();
     usrOrgSoBArr = FileOrgSoBLoad(gConMap);
     for (int i=0; i<usrOrgSoBArr.size(); i++) {
        workLine = (String)usrOrgSoBArr.get(i);
        // The match can sit anywhere in the line, and later matching lines overwrite earlier ones.
        if (workLine.indexOf(pType + ":" + pUser + ":")>=0) {
           retStr = (String)usrOrgSoBArr.get(i);
        }
     }
     if (retStr==null) {
        retStr = "-123456";
     }
     // The prefix is stripped only when a colon appears after position 0 and the value is longer
     // than two characters, so the fallback passes through unchanged.
     if ((retStr.length()>2) && (retStr.indexOf(":")>0)) {
        retStr = retStr.substring(retStr.lastIndexOf(":") + 1);
     }
     if (retStr.length()<1) {
        retStr="-123456";
     }
     // Callers receive an empty string for unrestricted access rather than the word All.
     if (retStr.equals("All")) {
        retStr="";         
     }
     return retStr;
}

/**
 * Reads gvConfigPath + gvUserOrgSoBFile line by line as UTF-8; the two parts are joined with no
 * separator, so gvConfigPath must end with one. A missing file yields an empty list, which lets
 * the first save create it. Other I/O errors are logged, and the lines read so far are returned.
 */
public static ArrayList FileOrgSoBLoad(Map gConMap) {
     String gvConfigPath = (String)gConMap.get("gvConfigPath");
     String gvUserOrgSoBFile = (String)gConMap.get("gvUserOrgSoBFile");
     BufferedReader inWorkingFile = null;
     ArrayList usrOrgSoBArr = new ArrayList();
     String workLine = "";
     try {
        inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(
                            gvConfigPath + gvUserOrgSoBFile), "UTF8"));
        while(true) {
           workLine = inWorkingFile.readLine();
           if (workLine==null) {break;}
           usrOrgSoBArr.add(workLine);
        }
        // Reached only when reading ends normally; on an exception the reader is left to the
        // garbage collector.
        inWorkingFile.close();
     }
     catch(FileNotFoundException eNoFile) {}
     catch(IOException eInFile) { logger.error ( eInFile.getMessage(), eInFile ); }
     return usrOrgSoBArr;
} // end FileOrgSoBLoad

/**
 * Returns "id:code" strings such as "204:M1", one per organization present in MTL_PARAMETERS whose
 * HR date range covers today, sorted by code. When gnPortalLocation equals the office or kolej
 * location value, an unfiltered list of all parameter rows is used instead. Errors leave the list
 * empty or partial. The id before the colon is what checkbox names and the file store.
 */
public static ArrayList DBOrgLoad(Connection con, Map gConMap) {
//
//   Load Org from Oracle
//
     String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
     String gnPortalLocOffice = (String)gConMap.get("gnPortalLocOffice");
     String gnPortalLocKolej = (String)gConMap.get("gnPortalLocKolej");
     ArrayList orgArr = new ArrayList();
     String vSql = " select distinct mpa.organization_id, mpa.organization_code ";
          vSql += " from apps.HR_ALL_ORGANIZATION_UNITS hou ";
          vSql += " , apps.MTL_PARAMETERS mpa ";
          vSql += " where hou.organization_id = mpa.organization_id ";
          // A null date_to is treated as tomorrow, so open-ended units count as active.
          vSql += " and hou.date_from <= sysdate ";
          vSql += " and nvl(hou.date_to,sysdate+1) >= sysdate ";
          vSql += " order by mpa.organization_code ";
    // Calls equals on gnPortalLocation, so that gConMap key must be set.
    if (gnPortalLocation.equals(gnPortalLocOffice) || gnPortalLocation.equals(gnPortalLocKolej)) {
        vSql = " select organization_id,organization_code from apps.MTL_PARAMETERS  "; }
    ResultSet rsOrg = null;
    Statement stOrg = null;
    try {
       stOrg = con.createStatement();
       rsOrg = stOrg.executeQuery (vSql);
       while (rsOrg.next()) {
           orgArr.add(rsOrg.getInt(1) + ":" + rsOrg.getString(2));
       }
    }
    catch(Exception eQueryExec) {
              logger.error( eQueryExec.getMessage(), eQueryExec );
              logger.error( vSql, eQueryExec );
        }
    finally {
       // Closing the statement also closes its result set under JDBC rules.
       try { if (stOrg!=null) stOrg.close(); } catch(Exception eClose) { logger.error( eClose.getMessage(), eClose ); }
    }
     return orgArr;
} // end DBOrgLoad

/**
 * Returns "id:label" strings, where the label is the currency code plus the legal entity's unit
 * name or the book's own name, cut to 40 characters. The office and kolej locations use a plain
 * list of all books labelled by description and cut to 30 characters. Errors are logged and give
 * an empty or partial list.
 */
public static ArrayList DBSoBLoad(Connection con, Map gConMap) {
//
//   Load Sets of Books from Oracle
//
     String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
     String gnPortalLocOffice = (String)gConMap.get("gnPortalLocOffice");
     String gnPortalLocKolej = (String)gConMap.get("gnPortalLocKolej");
     ArrayList sobArr = new ArrayList();
     String vSql = " select distinct sob.set_of_books_id, substr(sob.currency_code||' - '||nvl(ou.name,sob.name),1,40)  ";
          vSql += " from apps.HR_ORGANIZATION_INFORMATION oi, apps.HR_ALL_ORGANIZATION_UNITS ou, apps.GL_SETS_OF_BOOKS sob ";
          // The (+) marks are Oracle outer joins, so each set of books is kept even with no legal
          // entity organization, and nvl then falls back to the book name.
          vSql += " where ORG_INFORMATION_CONTEXT (+) = 'Legal Entity Accounting' ";
          vSql += " and ou.ORGANIZATION_ID (+) = oi.ORGANIZATION_ID ";
          vSql += " and oi.ORG_INFORMATION1 (+) = sob.SET_OF_BOOKS_ID ";
          vSql += " and nvl(ou.DATE_TO(+),sysdate+1) >= sysdate ";
    if (gnPortalLocation.equals(gnPortalLocOffice) || gnPortalLocation.equals(gnPortalLocKolej)) {
        vSql = " select set_of_books_id, substr(currency_code||' - '||description,1,30) from apps.GL_SETS_OF_BOOKS  "; }
    ResultSet rsSoB = null;
    Statement stSoB = null;
    try {
       stSoB = con.createStatement();
       rsSoB = stSoB.executeQuery (vSql);
       while (rsSoB.next()) {
           sobArr.add(rsSoB.getInt(1) + ":" + rsSoB.getString(2));
       }
    }
    catch(Exception eQueryExec) {
              logger.error( eQueryExec.getMessage(), eQueryExec );
              logger.error( vSql, eQueryExec );
        }
    finally {
       try { if (stSoB!=null) stSoB.close(); } catch(Exception eClose) { logger.error( eClose.getMessage(), eClose ); }
    }
     return sobArr;
} // end DBSoBLoad

/**
 * For each submitted key starting with I_UPD_, drops that user's ORG and SOB lines and appends new
 * ones built from the I_ORG_user_id and I_SOB_user_id checkboxes. Only when some user was
 * processed does it write the list to a _temp file. It then renames the live file to a timestamped
 * backup, moves the temp into place and deletes matching session files. sParMap is not read.
 */
public static void UpdateProcUsrOrgAdmin
      (Connection con, Map gConMap, Map sParMap, Map uParMap) {
     String gvConfigPath = (String)gConMap.get("gvConfigPath");
     String gvUserOrgSoBFile = (String)gConMap.get("gvUserOrgSoBFile");
     String gvSessionWorkingPath = (String)gConMap.get("gvSessionWorkingPath");
     BufferedReader inWorkingFile = null;
     String workLine = "";
     ArrayList usrOrgSoBArr = new ArrayList();
     usrOrgSoBArr = FileOrgSoBLoad(gConMap);
     ArrayList orgArr = new ArrayList();
     orgArr = DBOrgLoad(con, gConMap);
     ArrayList sobArr = new ArrayList();
     sobArr = DBSoBLoad(con, gConMap);
     String lUserName = "";
     String helpStr = "";
     String paramStr = "";
     String uMapStr = "";
     String resultStr = "";
     boolean lChange = false;
     boolean boolAllId = false;
     //
     //  Handle Org and SoB Update
     //
     Iterator paramIt = uParMap.keySet().iterator();
     String paramKey = null;
     while (paramIt.hasNext()) {
       paramKey = (String)paramIt.next();
       // Every parameter key must be at least six characters long, or substring throws
       // StringIndexOutOfBoundsException here.
       if (paramKey.substring(0,6).equals("I_UPD_")) {
           lChange = true;
           // Everything after the prefix is the user name, matching the I_UPD_<user_name> checkbox
           // written by UsrOrgDefPage.
           lUserName = paramKey.substring(6);
           // These passes drop lines containing ORG:user: or SOB:user:; each remove shifts the
           // later lines down by one index.
           for (int i=0; i<usrOrgSoBArr.size(); i++) {
               workLine = (String)usrOrgSoBArr.get(i);
               if (workLine.indexOf("ORG:" + lUserName + ":")>=0) {usrOrgSoBArr.remove(i);}
           }
           for (int i=0; i<usrOrgSoBArr.size(); i++) {
               workLine = (String)usrOrgSoBArr.get(i);
               if (workLine.indexOf("SOB:" + lUserName + ":")>=0) {usrOrgSoBArr.remove(i);}
           }
           for (int i=0; i<usrOrgSoBArr.size(); i++) {
               workLine = (String)usrOrgSoBArr.get(i);
               if (workLine.indexOf("ORG:" + lUserName + ":")>=0) {usrOrgSoBArr.remove(i);}
               if (workLine.indexOf("SOB:" + lUserName + ":")>=0) {usrOrgSoBArr.remove(i);}
           }
           // boolAllId starts true only when there are organizations, and any unticked one clears
           // it. Example with orgs 101 and 204: only 204 ticked gives "ORG:JSMITH:204"; both
           // ticked gives "ORG:JSMITH:All". None ticked gives "ORG:JSMITH:", which GetUsrOrgSoBs
           // maps to "-123456".
           resultStr = "";
           boolAllId = orgArr.size() > 0;
           for (int i=0; i<orgArr.size(); i++) {
               helpStr = (String)orgArr.get(i);
               helpStr = helpStr.substring(0,helpStr.indexOf(":"));
               paramStr = "I_ORG_" + lUserName + "_" + helpStr;
               uMapStr  = (String)uParMap.get(paramStr);
               if (uMapStr==null) {uMapStr="";}
               if (uMapStr.equals("ON")) { resultStr = resultStr + "," + helpStr; }
               else {boolAllId = false;}
           }
           if (resultStr.length()>0) {resultStr = resultStr.substring(1);}
           resultStr = "ORG:" + lUserName + ":" + resultStr;
              // One I_ALL_ checkbox per user drives both the ORG line here and the SOB line below.
              uMapStr  = (String)uParMap.get("I_ALL_" + lUserName);
              if (uMapStr==null) {uMapStr="";}
              if (boolAllId) {uMapStr = "ON";}
              if (uMapStr.equals("ON")) {resultStr = "ORG:" + lUserName + ":All";}
           usrOrgSoBArr.add(resultStr);

           resultStr = "";
           // Same construction for sets of books, with ids taken from DBSoBLoad and boxes named
           // I_SOB_user_id.
           boolAllId = sobArr.size() > 0;
           for (int i=0; i<sobArr.size(); i++) {
               helpStr = (String)sobArr.get(i);
               helpStr = helpStr.substring(0,helpStr.indexOf(":"));
               paramStr = "I_SOB_" + lUserName + "_" + helpStr;
               uMapStr  = (String)uParMap.get(paramStr);
               if (uMapStr==null) {uMapStr="";}
               if (uMapStr.equals("ON")) { resultStr = resultStr + "," + helpStr; }
               else {boolAllId = false;}
           }
           if (resultStr.length()>0) {resultStr = resultStr.substring(1);}
           resultStr = "SOB:" + lUserName + ":" + resultStr;
              uMapStr  = (String)uParMap.get("I_ALL_" + lUserName);
              if (uMapStr==null) {uMapStr="";}
              if (boolAllId) {uMapStr = "ON";}
              if (uMapStr.equals("ON")) {resultStr = "SOB:" + lUserName + ":All";}
           usrOrgSoBArr.add(resultStr);
       }// end if user form
     } //end while
     BufferedWriter outWorkingFile = null;
     boolean lError = false;
     // When no user row was ticked, nothing is written, renamed or deleted.
     if (lChange) {
        try {
           outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                               gvConfigPath + gvUserOrgSoBFile + "_temp") , "UTF8"));
           for (int j=0; j < usrOrgSoBArr.size(); j++) {
               outWorkingFile.write((String)usrOrgSoBArr.get(j));
                      outWorkingFile.newLine();
                  }
           outWorkingFile.flush();
           outWorkingFile.close();
        } catch(Exception eOutFile) { logger.error ( eOutFile.getMessage(), eOutFile ); lError = true; }
        //
        //  Change Access file
        //
        Date systemDate = new Date();
        // Backup names have minute resolution, so a second save in the same minute first deletes
        // that minute's earlier backup.
        Format dateFormatter = new SimpleDateFormat("yyMMddHHmm");
        String sysDateStr = dateFormatter.format(systemDate);
        boolean existsTemp = false; // true if the file exists; false otherwise.
        boolean existsOrig = false; // true if the file exists; false otherwise.
        boolean existsNew  = false; // true if the file exists; false otherwise.
        File fileTemp = new File(gvConfigPath + gvUserOrgSoBFile + "_temp");
        File fileOrig = new File(gvConfigPath + gvUserOrgSoBFile);
        File fileNew = new File(gvConfigPath + gvUserOrgSoBFile + "_" + sysDateStr);
        if (!lError) {
           try { existsNew = fileNew.exists();   } catch(Exception eAccessFileExist) { existsNew = false; }
           if (existsNew) { fileNew.delete();     }
           try { existsTemp = fileTemp.exists(); } catch(Exception eAccessFileExist) { existsTemp = false; }
           try { existsOrig = fileOrig.exists(); } catch(Exception eAccessFileExist) { existsOrig = false; }
           // The live file must move to the backup name before the temp can take its name; when
           // there is no live file yet, the temp simply becomes it.
           if (existsTemp && existsOrig) {
              fileOrig.renameTo(fileNew); fileTemp.renameTo(fileOrig);
           }
           else if (existsTemp) {
              fileTemp.renameTo(fileOrig);
           }
        }

        File dirTemp = new File(gvSessionWorkingPath);
        // list() returns null when the path is not a readable directory, and then nothing is
        // deleted.
        String[] childrenTemp = dirTemp.list();
        if (childrenTemp == null) {
        }
        else {
           for (int j=0; j<childrenTemp.length; j++) {
              String filenameTemp = childrenTemp[j];
              // indexOf > 0 requires text before "SessionS", so a name that starts with it is not
              // deleted.
              if (filenameTemp.indexOf("SessionS") > 0) {
                 new File (gvSessionWorkingPath + File.separator + filenameTemp).delete();
              }
           }
        }
     } //end if lChange

} // end UpdateProcUsrOrgAdmin

/**
 * Writes a search form for user name and description, then a grid of users from FND_USER joined to
 * current people, plus two fixed rows with id -1, with one column per organization and set of
 * books. The query runs twice: once only to count rows, then for display. With 100 rows or fewer
 * the grid is a POST form of checkboxes pre-checked from the file and carrying I_ACTION=Y;
 * otherwise it is read-only.
 */
public static void UsrOrgDefPage
  (Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap) {
  String gvUrl = (String)gConMap.get("gvUrl");
  String gnPTypeIdUsrOrgAdmin = (String)gConMap.get("gnPTypeIdUsrOrgAdmin");
  String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");
  String iAction = (String)sParMap.get("I_ACTION");
  String sSort   = (String)sParMap.get("S_SORT");
  String sDSort  = (String)sParMap.get("S_DSORT");
  String inst    = (String)sParMap.get("INST");
  String cHelp    = (String)sParMap.get("C_HELP");
  String cLang    = (String)sParMap.get("C_LANG");
  String sUser   = (String)sParMap.get("S_USER");
  String sDesc   = (String)sParMap.get("S_DESC");
  String sPage   = (String)sParMap.get("S_PAGE");
  // Rows alternate between col1 and col2, and colOver is the hover colour.
  String col1 = "#F0F0F0";
  String col2 = "#E0E0E0";
  String coln = col1;
  String colOver = "#D0FFD0";
  int nSearch = 0;
  int nSearchTest = 0;
  // Starts at two for the name and description columns and grows with each added header, so the
  // footer COLSPAN spans the whole table.
  int nColumn = 2;
  String gvUser = (String)gConMap.get("gvUser");
  ArrayList usrOrgSoBArr = new ArrayList();
  usrOrgSoBArr = FileOrgSoBLoad(gConMap);
  ArrayList orgArr = new ArrayList();
  orgArr = DBOrgLoad(con, gConMap);
  ArrayList sobArr = new ArrayList();
  sobArr = DBSoBLoad(con, gConMap);
  String lAllow = "N";
  String workLine = "";
  String helpStr = "";
  String userStr = "";
  int lPos = -1;
  Map orgMap = new HashMap();
  Map sobMap = new HashMap();
  // file lines have the form TYPE:user:ids
  for (int i=0; i<usrOrgSoBArr.size(); i++) {
      workLine = (String)usrOrgSoBArr.get(i);
      lPos = workLine.indexOf(":"); helpStr = workLine.substring(lPos+1);
      lPos = helpStr.indexOf(":"); userStr = helpStr.substring(0,lPos);
      helpStr = helpStr.substring(lPos+1);
      // The type may sit at position 0 or 1; a later line for the same user overwrites the earlier
      // map entry.
      if ((workLine.indexOf("ORG")>=0) && (workLine.indexOf("ORG")<2)) { orgMap.put(userStr,helpStr); }
      if ((workLine.indexOf("SOB")>=0) && (workLine.indexOf("SOB")<2)) { sobMap.put(userStr,helpStr); }
  }
  GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitUserOrgAdmin", "UsrOrgAdmin");
  o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");
  // begin field row .............................................................................
  o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"usersearchform\" OnSubmit=\"ShW()\">");
  o.println("<TR class=\"FormStyle\">");
  o.println("<TH>");
  SearchForm.searchFormField(o, "I", sParMap, gConMap, 20,
                                     "S_USER", "gxLangUserName", "UsrAdmin", "FormStyle", "");
  o.println("</TH>");
  o.println("<TH>");
  SearchForm.searchFormField(o, "I", sParMap, gConMap, 20,
                                     "S_DESC", "gwLangName", "UsrAdmin", "FormStyle", "");
  o.println("</TH>");
  o.print("<TH VALIGN=BOTTOM>");
  o.print("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\">");
  o.println("</TH>");
  o.println("<TD WIDTH=90%>");
  o.println("</TD>");

  o.println("</TR>");
  o.println("<TR><TH>");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdUsrOrgAdmin + "\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\"" + SearchForm.encodeAttrValue(sSort) + "\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\"" + SearchForm.encodeAttrValue(sDSort) + "\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + SearchForm.encodeAttrValue(inst) + "\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\"" + SearchForm.encodeAttrValue(inst) + "\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\"" + SearchForm.encodeAttrValue(cHelp) + "\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\"" + SearchForm.encodeAttrValue(cLang) + "\">");
  o.println("</FORM>");
  o.println("</TH></TR>");

  o.println("</TABLE>");
  GraphicsPage.searchFormBottom(o, gConMap);

  String vSql  = " select distinct usr.user_id, usr.user_name, substr(nvl(pap.full_name,usr.description),1,40)  ";
  vSql += " from apps.FND_USER usr ";
  vSql += " , ( select distinct p.person_id, p.full_name from apps.PER_ALL_PEOPLE_F p where p.effective_end_date>=sysdate) pap ";
  vSql += " where 1 = 1 ";
  vSql += " and usr.employee_id = pap.person_id (+) ";
  // An empty or "%" search value adds no filter; sUser and sDesc must not be null.
  if (sUser.length()>0 && !sUser.equals("%")) {
      vSql += GlobalFuns.MakeSqlChar(" and ", " usr.user_name ", sUser);
      }
  if (sDesc.length()>0 && !sDesc.equals("%")) {
      vSql += GlobalFuns.MakeSqlChar(" and ", " upper(nvl(pap.full_name,usr.description)) ", sDesc);
      }
      // union all appends fixed rows with id -1, filtered by the same search values applied to
      // their literal names.
      vSql += " union all select -1, 'ATTEYADM' user_name, 'ATTEYA Admin' from dual ausr where 1 = 1 ";
      if (sUser.length()>0 && !sUser.equals("%")) {
          vSql += GlobalFuns.MakeSqlChar(" and ", " 'ATTEYADM' ", sUser); }
      if (sDesc.length()>0 && !sDesc.equals("%")) {
          vSql += GlobalFuns.MakeSqlChar(" and ", " upper('ATTEYA Admin') ", sDesc); }
      vSql += " union all select -1, 'ATTEYAUSER' user_name, 'ATTEYA User' from dual ausr where 1 = 1 ";
      if (sUser.length()>0 && !sUser.equals("%")) {
          vSql += GlobalFuns.MakeSqlChar(" and ", " 'ATTEYAUSER' ", sUser); }
      if (sDesc.length()>0 && !sDesc.equals("%")) {
          vSql += GlobalFuns.MakeSqlChar(" and ", " upper('ATTEYA User') ", sDesc); }
  vSql += " order by user_name ";
  ResultSet rsTest = null;
  Statement stTest = null;
  // Counting pass only; its total decides below whether the grid is editable.
  try {
       stTest = con.createStatement();
       rsTest = stTest.executeQuery (vSql);
       while (rsTest.next()) {
              nSearchTest++;
        }
  } catch(Exception eQueryExec) { 
                               logger.error( eQueryExec.getMessage(), eQueryExec );  
                               logger.error( vSql, eQueryExec );  
  }
  finally {
     try { if (stTest!=null) stTest.close(); } catch(Exception eClose) { logger.error( eClose.getMessage(), eClose ); }
  }
  ResultSet rsUser = null;
  Statement stUser = null;
  // Second run of the same SQL; its statement stays open until the row loop below finishes.
  try {
       stUser = con.createStatement();
       rsUser = stUser.executeQuery (vSql);
  } catch(Exception eQueryExec) { 
                               logger.error( eQueryExec.getMessage(), eQueryExec );  
                               logger.error( vSql, eQueryExec );  
  }
  o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
  o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
  o.println("<TR>");
  // editing is offered only for small result sets
  if (nSearchTest<=100) {
     o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"usereditform\" OnSubmit=\"ShW()\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdUsrOrgAdmin + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\"" + SearchForm.encodeAttrValue(sSort) + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\"" + SearchForm.encodeAttrValue(sDSort) + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + SearchForm.encodeAttrValue(inst) + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\"" + SearchForm.encodeAttrValue(inst) + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\"" + SearchForm.encodeAttrValue(cHelp) + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\"" + SearchForm.encodeAttrValue(cLang) + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_USER\" VALUE=\"" + SearchForm.encodeAttrValue(sUser) + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DESC\" VALUE=\"" + SearchForm.encodeAttrValue(sDesc) + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"Y\">");
     o.println("<TH ROWSPAN=2 class=\"HeaderText\">" + GetLang("gfLangRngDUpd") + "</TH>");
     nColumn++;
  }
  o.println("<TH ROWSPAN=2 NOWRAP class=\"HeaderText\">");
  o.println(GetLang("gxLangUserName"));
  o.println("</TH>");
  o.println("<TH ROWSPAN=2 class=\"HeaderText\">" + GetLang("gwLangName") + "</TH>");
  if (nSearchTest<=100) {
     o.println("<TH ROWSPAN=2 class=\"HeaderText\">" + GetLang("gwLangAll") + "</TH>");
     nColumn++;
  }
  if (orgArr.size()>0) {
     o.println("<TH COLSPAN=" + orgArr.size() + " class=\"HeaderText\">" + GetLang("gwLangOrganization") + "</TH>");
  }
  if (sobArr.size()>0) {
     o.println("<TH COLSPAN=" + sobArr.size() + " class=\"HeaderText\">" + GetLang("gxLangSetOfBooksId") + "</TH>");
  }
  o.println("</TR>");
  o.println("<TR>");
  for (int i=0; i<orgArr.size(); i++) {
      helpStr = (String)orgArr.get(i);
      helpStr = helpStr.substring(helpStr.indexOf(":")+1);
      o.println("<TH class=\"HeaderText\">" + helpStr + "</TH>");
      nColumn++;
  }
  for (int i=0; i<sobArr.size(); i++) {
      helpStr = (String)sobArr.get(i);
      helpStr = helpStr.substring(helpStr.indexOf(":")+1);
      o.println("<TH class=\"HeaderText\">" + helpStr + "</TH>");
      nColumn++;
  }
  o.println("</TR>");
  String lAccess = "N";
  try {
     while (rsUser.next()) {
        o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
        if (nSearchTest<=100) {
           o.println("<TD NOWRAP>");
           // The user_name in this name is what UpdateProcUsrOrgAdmin strips back out of the
           // I_UPD_ key.
           o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_UPD_" + rsUser.getString(2) + "\" VALUE=\"ON\">");
           o.println("</TD>");
        }
        o.println("<TD NOWRAP>" + rsUser.getString(2) + "</TD>");
        o.println("<TD NOWRAP>");
        if (rsUser.getString(3)!=null) { o.println(rsUser.getString(3)); }
        o.println("</TD>");
        if (nSearchTest<=100) {
           o.println("<TD NOWRAP>");
           o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_ALL_" + rsUser.getString(2) + "\" VALUE=\"ON\">");
           o.println("</TD>");
        }
        // Wrapping the list in commas makes only whole ids match: ",101,204," contains ",204," but
        // not ",20,". A user with no line gives ",null,", so no column is marked.
        workLine = "," + (String)orgMap.get(rsUser.getString(2)) + ",";
        for (int i=0; i<orgArr.size(); i++) {
            o.println("<TD ALIGN=CENTER NOWRAP>");
            helpStr = (String)orgArr.get(i);
            helpStr = helpStr.substring(0,helpStr.indexOf(":"));
            lAccess = "";
            if (workLine.equals(",All,")) {lAccess="gwLangYes";}
            // lAccess is either empty or a language key, so its length tells whether access was
            // found.
            if (lAccess.length()<2) {
               if (workLine.indexOf("," + helpStr + ",")>=0) {lAccess="gwLangYes";}}
            if (nSearchTest<=100) {
              o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_ORG_" + rsUser.getString(2) + "_" + helpStr + "\" VALUE=\"ON\"");
              if (lAccess.length() >1) {o.print(" CHECKED");}
              o.println(">");
            }
            else {
            // Read-only mode prints the localized yes text in place of a checkbox.
            if (lAccess.length() >1) {o.println(GetLang(lAccess));}}
            o.println("</TD>");
        }
        workLine = "," + (String)sobMap.get(rsUser.getString(2)) + ",";
        for (int i=0; i<sobArr.size(); i++) {
            o.println("<TD ALIGN=CENTER NOWRAP>");
            helpStr = (String)sobArr.get(i);
            helpStr = helpStr.substring(0,helpStr.indexOf(":"));
            lAccess = "";
            if (workLine.equals(",All,")) {lAccess="gwLangYes";}
            if (lAccess.length()<2) {
               if (workLine.indexOf("," + helpStr + ",")>=0) {lAccess="gwLangYes";}}
            if (nSearchTest<=100) {
              o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_SOB_" + rsUser.getString(2) + "_" + helpStr + "\" VALUE=\"ON\"");
              if (lAccess.length() >1) {o.print(" CHECKED");}
              o.println(">");
            }
            else {
            if (lAccess.length() >1) {o.println(GetLang(lAccess));}}
            o.println("</TD>");
        } // end for sobArr
        o.println("</TR>");
        // The reference comparison holds because coln is only ever assigned col1 or col2.
        if (coln==col1) {coln=col2;}
        else {coln=col1;}
        nSearch++;
     }  // end while
  }
  catch(Exception eSql) { logger.error( eSql.getMessage(), eSql );  }
  finally {
     try { if (stUser!=null) stUser.close(); } catch(Exception eClose) { logger.error( eClose.getMessage(), eClose ); }
  }
  o.println("<TR>");
  o.println("<TH class=\"HeaderText\" COLSPAN=" + nColumn + ">");
  // nSearch counts the rows actually shown, which can differ from the counting pass if the second
  // query fails.
  o.println(" " + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
  o.println("</TR>");
  if (nSearchTest<=100) {
  o.println("<TR>");
  o.println("<TH class=\"HeaderText\" COLSPAN=" + nColumn + ">");
  o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSave") + "\">");
  o.println("</TH>");
  o.println("</FORM>");
  o.println("</TR>");
  }
  o.println("</TABLE></TD></TR></TABLE>");
} // end UsrOrgDefPage

} // end class OrgSoBFuns
