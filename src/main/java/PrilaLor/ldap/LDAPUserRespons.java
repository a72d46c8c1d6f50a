/*
 * Reads a module responsibility file of "code:USER" lines, renders an HTML privileges table of
 * LDAP users against pages and permissions, and writes the edited privileges back to that file.
 * UsrLDAPAdmDefPage loads the file, filters DescribePages.pageArr into page columns, and fetches
 * users from LDAPCon with the session login. It then emits a POST form whose checkbox names
 * (I_UPD_user, I_ALL_user, I_code_user) are what UpdateProcUserLDAPAdmin parses.
 * UpdateProcUserLDAPAdmin drops each selected user's records for the filtered pages and for every
 * permission code, adds records for the checked boxes, and replaces the file through a temporary
 * copy and a timestamped backup. The page filter (allow flag, statistics or search page type, appl
 * equal to code, S_PAGE title match) is repeated in three places, so the update touches only the
 * page columns the form showed.
 */
package PrilaLor.ldap;

import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.PagePermission;
import PrilaLor.db.SearchForm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**!!! \brief LDAPUserRespons is the class for define user privileges.

   LDAPUserRespons is the class for users privileges definitions.
*/
public class LDAPUserRespons {

  /**
   * Shared log4j logger; file read and write failures in both public methods are logged here
   * instead of being thrown to the caller.
   */
  static Logger logger = Logger.getLogger(LDAPUserRespons.class); //!< logger

  /**
  * get translations
  * @param pCode - translation acronym 
  * @return translation
  */
  private static String GetLang(String pCode){ 
    // Looks the acronym up in the shared translation map; the cast requires the stored values to
    // be strings.
    return (String)GlobalLangs.langMap.get(pCode);
  }

  /**
  * escape a value for an HTML attribute ("null" for null)
  * @param pValue - value
  * @return escaped value
  */
  private static String htmlAttr(String pValue){
    // The ampersand is replaced first so entities produced by the later replacements are not
    // escaped again: "<" becomes "&lt;", not "&amp;lt;".
    String lValue = String.valueOf(pValue);
    return lValue.replace("&","&amp;").replace("\"","&quot;").replace("<","&lt;").replace(">","&gt;");
  }

  /**
  * test whether a code is a page or permission code offered on the privileges page
  * @param gConMap - configuration parametres
  * @param pagePermArr - pages permissions
  * @param pCode - page or permission code
  * @return true for a known code
  */
  private static boolean isEditableCode(Map gConMap, ArrayList pagePermArr, String pCode){
    // Any code defined by PagePermissionDef is accepted without further checks on configuration.
    for (int k=0;k<pagePermArr.size();k++) {
      if (pCode.equals(((PagePermission)pagePermArr.get(k)).code)) {
        return true;
      }
    }
    // Pages pass the same allow, type and appl==code tests as the page columns, but not the S_PAGE
    // title filter.
    for (int k=0;k<DescribePages.pageArr.size();k++) {
      DescribePages lPage = (DescribePages)DescribePages.pageArr.get(k);
      // The page's allow field is a configuration key whose value is the Y/N flag; when the map
      // has no such key, the field itself is taken as the flag.
      String lAllow = (String)gConMap.get(lPage.allow);
      if (lAllow==null) {
        lAllow = lPage.allow;
      }
      if ("Y".equals(lAllow) && lPage.appl.equals(lPage.code) && pCode.equals(lPage.code)
          && (DescribePages.StatRepsDetsIs(String.valueOf(lPage.pageId))
              || lPage.type.equals("Search") || lPage.type.equals("HoriSearch"))) {
        return true;
      }
    }
    return false;
  }

  /** 
  * update of the found privileges into the Module Responsibility file
  * input from user modification record
  *<pre>
  *  uParMap keys:
  *     'I_UPD_'+user - user selected for update
  *     'I_ALL_'+user - all pages for the user
  *     'I_'+code+'_'+user - single page or permission code for the user
  *</pre>
  * the previous file is kept with a yyMMddHHmm suffix
  * @param gConMap - configuration parametres
  * @param sParMap - search form parametres
  * @param uParMap - hidden parametres
  */
  public static void UpdateProcUserLDAPAdmin(Map gConMap,Map sParMap,Map uParMap) {
    // The responsibility file path is the configuration directory concatenated with the file name,
    // so gvConfigPath must end with its separator.
    String gvConfigPath = (String)gConMap.get("gvConfigPath");
    String gvModuleRespFile = (String)gConMap.get("gvModuleRespFile");   
    String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");   
    // The search filter posted back with the edit form; used below so only the page columns that
    // were displayed get rewritten.
    String sPage = (String)sParMap.get("S_PAGE");

    String paramKey;
    
    int i,j;
    int lHelpLen;
    String lUserId;
    String lUser;

    // access Permission
    BufferedReader inWorkingFile = null;
    BufferedWriter outWorkingFile;
    String workLine = "";
    boolean ret = false;
    workLine = "";
    // The whole file is held in memory, one record per line; a read failure is logged and the
    // method continues with the lines read before it.
    ArrayList accessArr = new ArrayList(); // array from current data file
    try {
      inWorkingFile = new BufferedReader(new FileReader(gvConfigPath+gvModuleRespFile));
      while ((workLine = inWorkingFile.readLine()) != null) {
        accessArr.add(workLine);
      }
      inWorkingFile.close();
    }catch (java.io.IOException eInFile) { 
      logger.error(eInFile.getMessage(),eInFile); 
    }

    String lModule;
    String lAllow;

    ArrayList pagePermArr = new ArrayList(); // arrayList for pages rights
    pagePermArr = PagePermission.PagePermissionDef(gConMap); // fill arrayList for pages permissions

    boolean lChange = false;
    Iterator paramIt;
    Iterator paramItInt;
    String paramKeyInt;

    // Every hidden parameter key is scanned; only keys starting with I_UPD_ select a user whose
    // row is rewritten.
    lAllow = "N";
    paramIt = (Iterator)uParMap.keySet().iterator();
    paramKey = null;
    while(paramIt.hasNext()) {
      paramKey  = (String)paramIt.next();
      if(paramKey.substring(0,6).equals("I_UPD_")) {                   // is present update list
        lUserId = paramKey.substring(6);
        // A user id containing a line break is skipped, since it would split one record into
        // several lines of the file.
        if (lUserId.indexOf('\n')>=0 || lUserId.indexOf('\r')>=0) {
          continue;
        }
        lChange = true;
        // lUserId keeps the posted case for matching the other keys, while lUser is uppercased to
        // match the records: key I_UPD_jdoe gives lUserId "jdoe" and lUser "JDOE".
        lUser = lUserId.toUpperCase();
        // test of allow
        lAllow="N";
        // Same page filter as the page columns; here a null S_PAGE is treated as no filter.
        for (i=0;i<DescribePages.pageArr.size();i++) {
          lAllow = (String)gConMap.get(((DescribePages)DescribePages.pageArr.get(i)).allow);
          if (lAllow==null) {
            lAllow = ((DescribePages)DescribePages.pageArr.get(i)).allow;
          }
          if (!DescribePages.StatRepsDetsIs(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId)) 
              && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search") 
              && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")) {
            lAllow = "N";
          }
        if (!((DescribePages)DescribePages.pageArr.get(i)).appl.equals(((DescribePages)DescribePages.pageArr.get(i)).code)) {
            lAllow = "N";
         }
         if (sPage!=null && sPage.length()>0 && !sPage.equals("%")
             && !GlobalFuns.NonSqlStrSelect(((DescribePages)DescribePages.pageArr.get(i)).title,sPage)) {
           lAllow = "N";
         }
         if (lAllow.equals("Y")) {
           for (j=0;j<accessArr.size();j++) {  // remove old record
             // Page records are stored as appl:USER; since appl must equal code to pass the
             // filter, this is the same code the page shows.
             if (accessArr.get(j).equals(((DescribePages)DescribePages.pageArr.get(i)).appl+":"+lUser)) {
               accessArr.remove(j);
               // After a removal the next element has moved to index j, so j is stepped back to
               // test it too; this removes every duplicate line.
               j--;
             }
           }
         }
       }

        // remove old record
        for (i=0;i<pagePermArr.size();i++) {
          for (j=0;j<accessArr.size();j++) { 
            if (accessArr.get(j).equals(((PagePermission)pagePermArr.get(i)).code+":"+lUser)) {
              accessArr.remove(j);
              j--;
            }
          }
        }
        // Second scan over all keys, picking those ending with the user id; the length test leaves
        // room for the "I_" prefix and the "_" separator.
        paramItInt = (Iterator)uParMap.keySet().iterator();
        paramKeyInt = null;
        while(paramItInt.hasNext()) {
          paramKeyInt = (String)paramItInt.next();
          lHelpLen = paramKeyInt.length();
          if (lHelpLen>lUserId.length()+1 
            && paramKeyInt.substring(lHelpLen-lUserId.length()).equals(lUserId) 
            && !paramKeyInt.equals("I_UPD_"+lUserId)
          ) {
            // The All column adds a record for each filtered page, but not for permission codes.
            if(paramKeyInt.equals("I_ALL_"+lUserId)) {
              lAllow = "N";
              for (i=0;i<DescribePages.pageArr.size();i++) {
                lAllow = (String)gConMap.get(((DescribePages)DescribePages.pageArr.get(i)).allow);
                if (lAllow==null) {
                  lAllow = ((DescribePages)DescribePages.pageArr.get(i)).allow;
                }
                if (!DescribePages.StatRepsDetsIs(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId)) 
                    && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search") 
                    && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")) {
                  lAllow = "N";
                }
                if (!((DescribePages)DescribePages.pageArr.get(i)).appl.equals(((DescribePages)DescribePages.pageArr.get(i)).code)) {
                  lAllow = "N";
                }
                if (sPage!=null && sPage.length()>0 && !sPage.equals("%")
                    && !GlobalFuns.NonSqlStrSelect(((DescribePages)DescribePages.pageArr.get(i)).title,sPage)) {
                  lAllow = "N";
                }
                if (lAllow.equals("Y")) {
                  accessArr.add(((DescribePages)DescribePages.pageArr.get(i)).appl+":"+lUser);
                }
              }
            } else {
              //-- get code  
              lModule = paramKeyInt.substring(2,lHelpLen-lUserId.length()-1);
              // Codes that are neither a permission nor an offered page are ignored instead of
              // being written.
              if (isEditableCode(gConMap, pagePermArr, lModule)) {
                accessArr.add(lModule+":"+lUser);
              }
            }
          }  
        }
      }
    }
    boolean lError = false;
    // The file is rewritten only when at least one user was selected; the full record list goes to
    // a _temp file first.
    if (lChange) {
      // write to temporary response File
      try {
        outWorkingFile = null;
        outWorkingFile = new BufferedWriter(new FileWriter(gvConfigPath+gvModuleRespFile+"_temp"));
        for (j=0;j<accessArr.size();j++) { 
          outWorkingFile.write((String)accessArr.get(j));
          outWorkingFile.newLine();
        }
        outWorkingFile.flush();
        outWorkingFile.close();

      }catch (Exception eOutFile) { 
        logger.error(eOutFile.getMessage(),eOutFile); 
        // On a write error the flag stops the renames, so the original file stays in place.
        lError = true;
      }

      //   rename responsibility files
      Date systemDate = new Date();
      // Backup names carry a minute-resolution stamp, so two saves in the same minute reuse one
      // name; an existing backup of that name is deleted first.
      Format dateFormatter = new SimpleDateFormat("yyMMddHHmm");
      String sysDateStr = dateFormatter.format(systemDate);
      boolean existsTemp = false;
      boolean existsOrig = false;
      boolean existsNew = false;

      File fileTemp = new File(gvConfigPath+gvModuleRespFile+"_temp");
      File fileOrig = new File(gvConfigPath+gvModuleRespFile);
      File fileNew = new File(gvConfigPath+gvModuleRespFile+"_"+sysDateStr);

      if (!lError) {// rename  
        try {
          existsNew = fileNew.exists(); 
        } catch (Exception eAccessFileExist) {
           existsNew = false;
        }
        if (existsNew) {
          fileNew.delete();
        }
        try {
          existsTemp = fileTemp.exists(); 
        } catch (Exception eAccessFileExist) {
           existsTemp = false;
        }
        try {
          existsOrig = fileOrig.exists(); 
        } catch (Exception eAccessFileExist) {
           existsOrig = false;
        }
        // The original becomes the backup before the temp file takes its name; if either file is
        // missing no rename happens.
        if (existsTemp && existsOrig) {
          fileOrig.renameTo(fileNew);
          fileTemp.renameTo(fileOrig);
        }
      }
    }
  }

  /** 
  * privileges page for LDAP users: search form and table of pages and permissions per user,
  * editable with checkboxes for up to 100 users
  * @param httpSession - session with the login user name and password
  * @param o - output stream
  * @param sParMap - search form parametres
  * @param gConMap - configuration parametres
  * @param linkMap - link parametres
  */

  public static void UsrLDAPAdmDefPage(HttpSession httpSession, PrintWriter o,Map sParMap,Map gConMap,Map linkMap) {

    // configuration parametres
    String gvUrl = (String)gConMap.get("gvUrl");
    // Page type id sent back as PTYPE_ID by both forms so the request returns to this page.
    String gnPTypeIdUserLDAPAdmin = (String)gConMap.get("gnPTypeIdUserLDAPAdmin");
    String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");
   // search form parametres
    String iAction = (String)sParMap.get("I_ACTION");
    String sSort = (String)sParMap.get("S_SORT");
    String sDSort = (String)sParMap.get("S_DSORT");
    String inst = (String)sParMap.get("INST");
    String cHelp = (String)sParMap.get("C_HELP");
    String cLang = (String)sParMap.get("C_LANG");
    String sUser = (String)sParMap.get("S_USER");
    String sDesc = (String)sParMap.get("S_DESC");
    String sPage = (String)sParMap.get("S_PAGE");

    // Alternating row colours, plus colOver shown while the mouse is over a row.
    String col1 = "#F0F0F0";
    String col2 = "#E0E0E0";
    String coln = col1;
    String colOver = "#D0FFD0";
    // nSearch counts rows written; nSearchTest is the LDAP result size that decides sorting and
    // editability; nColumn starts at 2 (user and name) and gives the footer colspan.
    int nSearch = 0;
    int nSearchTest = 0;
    int nColumn = 2;
    int i,j,m;
    String lUser;
    String lOrigUser;
    String lName;
    String lAllow;
    String lAccess;

    // access Permission
    String gvConfigPath = (String)gConMap.get("gvConfigPath");
    String gvModuleRespFile = (String)gConMap.get("gvModuleRespFile");   
    String gvUser = (String)gConMap.get("gvUser");   
    // The original gvUser is kept because each cell below overwrites it in the shared
    // configuration map; it is restored after the table.
    lOrigUser = gvUser;

    BufferedReader inWorkingFile = null;
    String workLine = "";
    boolean ret = false;
    workLine = "";
    // Same line-per-record responsibility file the update writes; a read error is logged and the
    // table shows the lines read so far.
    ArrayList accessArr = new ArrayList();
    try {
      inWorkingFile = new BufferedReader(new FileReader(gvConfigPath+gvModuleRespFile));
      while ((workLine = inWorkingFile.readLine()) != null) {
        accessArr.add(workLine);  // array from current data file
      }
      inWorkingFile.close();
    }catch (java.io.IOException eInFile) { 
      logger.error(eInFile.getMessage(),eInFile); 
    }

    // pages definition
    ArrayList pageArr = new ArrayList(); // arrayList for pages

    // define the array of pages
    lAllow="N";
    // Builds the page columns; UpdateProcUserLDAPAdmin repeats this filter, so both must change
    // together.
    for (i=0;i<DescribePages.pageArr.size();i++) {
      lAllow = (String)gConMap.get(((DescribePages)DescribePages.pageArr.get(i)).allow);
      if (lAllow==null) {
        lAllow = ((DescribePages)DescribePages.pageArr.get(i)).allow;
      }
      if (!DescribePages.StatRepsDetsIs(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId)) 
          && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search") 
          && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")) {
        lAllow = "N";
      }
      if (!((DescribePages)DescribePages.pageArr.get(i)).appl.equals(((DescribePages)DescribePages.pageArr.get(i)).code)) {
        lAllow = "N";
      }
      // sPage is read without a null check here, so the request must carry S_PAGE; empty or "%"
      // disables the title filter.
      if (sPage.length()>0 && !sPage.equals("%")) {
        if (!GlobalFuns.NonSqlStrSelect(((DescribePages)DescribePages.pageArr.get(i)).title,sPage)) {
          lAllow = "N";
        }
      }

      if (lAllow.equals("Y")) {
        pageArr.add(DescribePages.pageArr.get(i));
      }
    }
    ArrayList pagePermArr = new ArrayList(); // arrayList for pages rights
    String usedPermisCodes = "";
    pagePermArr = PagePermission.PagePermissionDef(gConMap); // fill arrayList for pages permissions

    GraphicsPage.searchFormTitleTools(o, sParMap,  gConMap,linkMap, "gtLangTitUserLDAPAdministration",  "UsrLDAPAdmin");

    //search form
    o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
    // The search form uses GET and resubmits the sort, instance, help and language values as
    // hidden fields.
    o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"usersearchform\" OnSubmit=\"ShW()\">");
    o.println("<TR class=\"FormStyle\">");
    o.println("<TH>");
    SearchForm.searchFormField( o, "I"   ,sParMap,gConMap,  20,  "S_USER" ,"gxLangUserName","UsrLDAPAdmin", "FormStyle","");
    o.println("</TH>");
    o.println("<TH>");
    SearchForm.searchFormField( o, "I"   ,sParMap,gConMap,  20,  "S_DESC" ,"gwLangName","UsrLDAPAdmin", "FormStyle","");
    o.println("</TH>");
    o.println("<TH>");
    SearchForm.searchFormField( o, "I"   ,sParMap,gConMap,  20,  "S_PAGE" ,"gwLangPage","UsrLDAPAdmin", "FormStyle","");
    o.println("</TH>");

    o.print("<TH VALIGN=BOTTOM>");
    o.print("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
    o.println("</TH>");
    o.println("<TD WIDTH=90%>");
    o.println("</TD>");
    
    o.println("</TR>");
    o.println("<TR><TH>");
                                 o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdUserLDAPAdmin+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\""+htmlAttr(sSort)+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\""+htmlAttr(sDSort)+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+htmlAttr(inst)+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\""+htmlAttr(inst)+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\""+htmlAttr(cHelp)+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+htmlAttr(cLang)+"\">");
    o.println("</FORM>");
    o.println("</TH></TR>");

    o.println("</TABLE>");

    // bottom
    GraphicsPage.searchFormBottom( o, gConMap);

   // Each entry is a "user:name" line; the session login name and password are passed as strings,
   // a missing attribute becoming "null".
   ArrayList userLDAPArr = LDAPCon.getLDAPUserArr(gConMap, sParMap, String.valueOf((Object)httpSession.getAttribute("LoginUserName")), String.valueOf((Object)httpSession.getAttribute("LoginUserPwd"))); // LDAP users as user:name lines


    // define number of search
    nSearchTest = userLDAPArr.size();

    // Sorting is skipped for 20000 or more users.
    if (nSearchTest<20000) { // sort enable
      userLDAPArr = GlobalFuns.SortStrArray(userLDAPArr); // sort
    }

    o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
    o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

    // response list header
    o.println("<TR>");
    // Editing is offered only for 100 users or fewer; the form opens in the header row and closes
    // after the Save button, and YLDAP marks the submit as an update.
    if (nSearchTest<=100) {
      o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"usereditform\" OnSubmit=\"ShW()\">");
                                   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdUserLDAPAdmin+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\""+htmlAttr(sSort)+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\""+htmlAttr(sDSort)+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+htmlAttr(inst)+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\""+htmlAttr(inst)+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\""+htmlAttr(cHelp)+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+htmlAttr(cLang)+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_USER\" VALUE=\""+htmlAttr(sUser)+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DESC\" VALUE=\""+htmlAttr(sDesc)+"\">");
      // S_PAGE is returned so the update applies the same page filter the table used.
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_PAGE\" VALUE=\""+htmlAttr(sPage)+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"YLDAP\">");
      o.println("<TH class=\"HeaderText\">"+GetLang("gfLangRngDUpd")+"</TH>");
      nColumn++;
    }
    o.println("<TH NOWRAP class=\"HeaderText\">");
    o.println(GetLang("gxLangUserName"));
    o.println("</TH>");
    o.println("<TH class=\"HeaderText\">"+GetLang("gwLangName")+"</TH>");

    
    if (nSearchTest<=100) {
      o.println("<TH class=\"HeaderText\">"+GetLang("gwLangAll")+"</TH>");
      nColumn++;
    }
    for (i=0;i<pageArr.size();i++) {
      o.println("<TH class=\"HeaderText\">"+((DescribePages)pageArr.get(i)).title+"</TH>");
      nColumn++;
    }

    // Codes already given a column are tracked in a "||code||" string; for codes A, B, A it
    // becomes "||A||||B||" and the second A gets no column.
    usedPermisCodes = "";
    for (i=0;i<pagePermArr.size();i++) {
      if (usedPermisCodes.indexOf("||"+((PagePermission)pagePermArr.get(i)).code+"||")<0) {
        o.println("<TH class=\"HeaderText\">"+((PagePermission)pagePermArr.get(i)).title+"</TH>");
        usedPermisCodes += "||"+((PagePermission)pagePermArr.get(i)).code+"||";
        nColumn++;
      }
    }

    o.println("</TR>");

    lAccess = "N";

    for (m=0;m<userLDAPArr.size();m++) {

      workLine = (String)userLDAPArr.get(m);
      // The line is split at its first colon, so a name may itself contain colons: "jdoe:Doe: J"
      // gives user "jdoe" and name "Doe: J".
      lUser = workLine.substring(0,workLine.indexOf(":"));
      lName = workLine.substring(workLine.indexOf(":")+1);

      // Uppercased to match the USER part of the records and the names UpdateProcUserLDAPAdmin
      // writes.
      lUser = lUser.toUpperCase();
      o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
      if (nSearchTest<=100) {
        o.println("<TD NOWRAP>");
        // These checkbox names are exactly the keys the update parses; only checked boxes are
        // posted.
        o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_UPD_"+lUser+"\" VALUE=\"ON\">");
        o.println("</TD>");
      }
      o.println("<TD NOWRAP>"+htmlAttr(lUser)+"</TD>");
      o.println("<TD NOWRAP>");
      
        if (lName!=null) {
          o.println(htmlAttr(lName));
        }
      
      o.println("</TD>");
      if (nSearchTest<=100) {
        o.println("<TD NOWRAP>");
        o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_ALL_"+lUser+"\" VALUE=\"ON\">");
        o.println("</TD>");
      }

      for (i=0;i<pageArr.size();i++) {
        o.println("<TD ALIGN=CENTER NOWRAP>");
        // The row's user is placed in the shared configuration map while the cell is built.
        gConMap.put("gvUser",lUser);
        lAccess = "";
        // Every record is tested and the last match wins: lines "P:All" then "P:JDOE" end as
        // "User"; the reverse order ends as "All".
        for (j=0;j<accessArr.size();j++) {
          if ((((DescribePages)pageArr.get(i)).code+":"+lUser).equals((String)accessArr.get(j))) {
            lAccess = "User";
          }
          if ((((DescribePages)pageArr.get(i)).code+":All").equals((String)accessArr.get(j))) {
            lAccess = "All";
          }
          if (("All:"+lUser).equals((String)accessArr.get(j))) {
            lAccess = "UserAll";
          }
        }
        // Grants through code:All or All:USER show as grey text without a checkbox, so they are
        // never posted and the update never changes those records.
        if (lAccess.equals("All") || lAccess.equals("UserAll")) {
          o.println("<FONT COLOR=GRAY>"+GetLang("gwLangAll")+"</FONT>");
        } else {

          if (nSearchTest<=100) {
            o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_"+((DescribePages)pageArr.get(i)).code+"_"+lUser+"\" VALUE=\"ON\"");
            if (lAccess.equals("User")) {
              o.println(" CHECKED");
            }
            o.println(">");
          } else {
            // Above 100 users the table is read-only and shows only "Y" for a direct grant.
            if (lAccess.equals("User")) {
              o.println("Y");
            }
          }
        }
        o.println("</TD>");
      }

      usedPermisCodes = "";
      for (i=0;i<pagePermArr.size();i++) {

        if (usedPermisCodes.indexOf("||"+((PagePermission)pagePermArr.get(i)).code+"||")<0) {
          o.println("<TD ALIGN=CENTER NOWRAP>");
          gConMap.put("gvUser",lUser);

          // Permissions are granted only per user; no All records are checked for them.
          lAccess = "";
          for (j=0;j<accessArr.size();j++) {
            if ((((PagePermission)pagePermArr.get(i)).code+":"+lUser).equals((String)accessArr.get(j))) {
              lAccess = "User";
            }
          }

          if (nSearchTest<=100) {
            o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_"+((PagePermission)pagePermArr.get(i)).code+"_"+lUser+"\" VALUE=\"ON\"");
            if (lAccess.equals("User")) {
              o.println(" CHECKED");
            }
            o.println(">");
          } else {
            if (lAccess.equals("User")) {
              o.println("Y");
            }
          }

          o.println("</TD>");
          // Uses the same dedupe as the header so each row has exactly one cell per header column.
          usedPermisCodes += "||"+((PagePermission)pagePermArr.get(i)).code+"||";
        }
      }
      o.println("</TR>");
      
      // Reference comparison is enough because coln is only ever assigned col1 or col2.
      if (coln==col1) coln=col2;
      else            coln=col1;
      nSearch++;
    }
    // The footer spans every column counted above, including the edit and All columns when shown.
    o.println("<TR>");
    o.println("<TH class=\"HeaderText\" COLSPAN="+nColumn+">");
    o.println(" "+GetLang("gxLangEndOfSearch")+" -> "+nSearch+ " "+GetLang("gxLangRecFound")+"</TH>");
    o.println("</TR>");
    // The Save button and the form close are written only when the form was opened in the header.
    if (nSearchTest<=100) {
      o.println("<TR>");
      o.println("<TH class=\"HeaderText\" COLSPAN="+nColumn+">");
      o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSave")+"\">");
      o.println("</TH>");
      o.println("</FORM>");
      o.println("</TR>");
    }

    o.println("</TABLE></TD></TR></TABLE>");

    // Restores the value saved before the rows overwrote it.
    gConMap.put("gvUser",lOrigUser);

  }
}
