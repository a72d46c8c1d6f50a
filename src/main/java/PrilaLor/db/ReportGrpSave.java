/*
 * Stores and renders report groups, their member users and their hyperlinks, plus a shared list of
 * public links. All of this data is kept as colon-separated lines in flat files under gvSavePath,
 * read and written with the configured charset. GroupDefPage is the request entry point: it
 * dispatches on I_ACTION and SAVE_INSTR to the save, update, reorder and delete routines, which
 * rewrite or append to ApStrGrpDef.sav, ApStrGrpUsr.sav, ApStrGrpLnk.sav or ApStrPUBLIC.sav, and
 * then draws the forms and saved rows from the fresh file contents. The loaders return one list
 * entry per file line, and the Find and Has helpers scan those lists field by field.
 * ReportGroupsLayout, ReportGroupsMenu and UserSettingReportGroupsMenu read the same files to show
 * one real or simulated user the links of each group they belong to, followed by the public links;
 * apart from its logger the class holds no state between calls.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ReportGrpSave {
        
    /**
     * Shared log4j logger; I/O and parse failures throughout the class are reported here instead
     * of being thrown to callers, so callers never see an exception from the file routines.
     */
    static Logger logger = Logger.getLogger(ReportGrpSave.class);

     /**
      * Looks up a UI text by its key in GlobalLangs.langMap; every label, tooltip and alert text
      * written into the generated HTML and JavaScript is fetched through this helper.
      */
     private static String GetLang(String pCode) {
        return (String) GlobalLangs.langMap.get(pCode); }

    // escapes text for use inside HTML
    private static String EscapeHtml(String pStr) {
        // The ampersand is replaced first so that the entities produced by the later replacements
        // are not escaped a second time; a null argument becomes the text null through
        // String.valueOf. Example: a<"b" becomes a&lt;&quot;b&quot;.
        return String.valueOf(pStr).replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;"); }
        

    /**
     * Returns the URL field of the public-link line whose code equals pCode, or "" when none
     * matches. Lines of ten characters or fewer are skipped, and when a code occurs twice the
     * later line wins because the loop does not stop at a match.
     */
    public static String FindPublicLinkURL(Map gConMap, String pCode) {
        String retStr = "";
        String workLine = "";
        int lPos = 0;
        String lCode = "";
        // The file is reloaded on every call, so the result already reflects any append or rewrite
        // done earlier in the same request.
        ArrayList hyperLinkArr = PublicLinkLoad(gConMap);
        for (int i=0; i<hyperLinkArr.size(); i++) {
            workLine = (String) hyperLinkArr.get(i);
            if ( workLine.length() > 10 ) {
                lPos = workLine.indexOf(":");
                lCode = workLine.substring(0,lPos);
                if ( lCode.equals(pCode) )  {
                   // lLinkLine -> lLinkCode:title:PUBLIC:url
                   lPos = workLine.indexOf(":",lPos+1);
                   // Two more colons are skipped, past the title and the PUBLIC marker; the rest
                   // after the third colon is returned whole, so colons inside the URL, such as
                   // the one after http, are kept.
                   lPos = workLine.indexOf(":",lPos+1);
                   retStr = workLine.substring(lPos+1); }
            }
        }
        return retStr; }
    
    /**
     * Returns the title of the matching public-link line, the text between its first and second
     * colon, reloading ApStrPUBLIC.sav on every call; "" means no line of more than ten characters
     * carried the code.
     */
    public static String FindPublicLinkDesc(Map gConMap, String pCode) {
        String retStr = "";
        String workLine = "";
        int lPos = 0;
        String lCode = "";
        ArrayList hyperLinkArr = PublicLinkLoad(gConMap);
        for (int i=0; i<hyperLinkArr.size(); i++) {
            workLine = (String) hyperLinkArr.get(i);
            if ( workLine.length() > 10 ) {   
                lPos = workLine.indexOf(":");
                lCode = workLine.substring(0,lPos);
                if ( lCode.equals(pCode) )  { 
                    retStr = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1)); }
            }
        }
        return retStr; }

    /**
     * Reads ApStrPUBLIC.sav into a list of raw lines in file order. A missing file gives an empty
     * list without logging; other read errors are logged and the lines read before the error are
     * returned.
     */
    public static ArrayList PublicLinkLoad(Map gConMap) {
        String gvSavePath   = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        BufferedReader inWorkingFile = null;
        ArrayList linkArr = new ArrayList();
        String workLine = "";
        try{
            // The file name is appended directly to gvSavePath, so that setting must end with a
            // path separator for the file to land inside the save directory.
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrPUBLIC.sav"), gvFileCharSetEncoding));
            while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                linkArr.add(workLine); }
            inWorkingFile.close();
            
        } catch (FileNotFoundException eNoFile) {
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);}
        return linkArr; }
      
    /**
     * Appends one public-link line code:title:PUBLIC:url to ApStrPUBLIC.sav from the I_LINK choice
     * made in the HyperLinkSelect list. Dashboard choices become a link to the dashboard frame
     * page; other choices take title and URL from the current user's ApStrU<user>.sav entry and
     * get a new six-digit code one above the largest numeric code already in the public file.
     */
    public static void AddPublicLinkProc(Map sParMap, Map gConMap) {
        String gvUrl         = (String) gConMap.get("gvUrl");
        String gvSavePath    = (String) gConMap.get("gvSavePath");
        String gvUser        = (String) gConMap.get("gvUser");
        String gdSysDate     = (String) gConMap.get("gdSysDate");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String gnPTypeIdDBoardFrame    = (String) gConMap.get("gnPTypeIdDBoardFrame");
        String iLink         = (String) sParMap.get("I_LINK");
        String iCode         = (String) sParMap.get("I_CODE");
        String lLinkCode = "";
        String lCode     = "";
        // I_LINK has the form groupCode:entryKey as built by HyperLinkSelect; it is split at its
        // first colon into lCode and lLinkCode. A value of four characters or fewer leaves both
        // empty, so nothing matches and the later I_CODE check decides whether an incomplete line
        // is written.
        if ( iLink.length() > 4 )  { 
            lCode = iLink.substring(0,iLink.indexOf(":"));
            lLinkCode = iLink.substring(iLink.indexOf(":")+1); }
        String lFirst         = "";
        String lSecond        = "";
        String lThird         = "";
        String lFourth        = "";
        String workLine       = "";
        int    lPos           = 0;
        String lLinkTitle     = "";
        String lLinkURL  	  = "";
        String saveLine       = "";
        String lNewCode       = "000000";
        int    iMax           = 0;
        int    lCurrCode      = 0;
        // HyperLinkSelect wraps dashboard keys as #$key#$, so a value beginning with #$GDB and
        // exactly eleven characters long is a seven-character dashboard code between the two
        // two-character markers.
        if ( ( lLinkCode.indexOf("#$GDB") == 0 ) && ( lLinkCode.length() == 11 ) )  {   
            // RenameStrAll is called with #$ and an empty replacement to strip the markers; the
            // bare dashboard code then serves as the stored link code, and N is stored as the
            // title, which the menus replace by the dashboard description because the code starts
            // with GDB.
            lLinkCode = GlobalFuns.RenameStrAll(lLinkCode,"#$","");
            saveLine = lLinkCode+":N:PUBLIC:"+gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME="+lLinkCode;
         } else {
            BufferedReader inWorkingFile = null;
            try{
                inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrU"+gvUser+".sav"), gvFileCharSetEncoding));
                // The loop ends at the first matching entry because a match sets a title of at
                // least the three characters of " - ", which fails the length condition on the
                // next pass.
                while ( ((workLine = inWorkingFile.readLine()) != null) && ( lLinkTitle.length() < 3 ) ) { 
                    if ( workLine == null ) { workLine = ""; }
                    if ( workLine.indexOf(":") > 0 ) {
                        try {
                            lFourth = "";
                            lPos = workLine.indexOf(":");
                            lFirst  = workLine.substring(0,lPos);
                            // Spaces in the entry key become underscores, the same change
                            // HyperLinkSelect makes to its option values, so the submitted key and
                            // the stored key compare equal.
                            lFirst = lFirst.replace(' ', '_');
                            lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                            lPos = workLine.indexOf(":",lPos+1);
                            lThird = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                            lPos = workLine.indexOf(":",lPos+1);
                            lFourth = workLine.substring(lPos+1);
                            if ( lFirst.equals(lLinkCode) ) { 
                                // The stored title is the entry key and its second field joined by
                                // " - ", e.g. key Q1 with second field Sales gives Q1 - Sales;
                                // colons are mapped to '|' so the title cannot add a field
                                // separator to the saved line.
                                lLinkTitle = (lFirst).replace(':', '|')+" - "+(lSecond).replace(':', '|');
                                // The URL is everything after the third colon of the entry, so any
                                // colons it contains are preserved.
                                lLinkURL  = lFourth;
                            }
                        } catch (Exception eWorkLine) {logger.error("Save link error",eWorkLine); }
                    }
                }
                inWorkingFile.close();
            } catch (FileNotFoundException eNoFile) {
            } catch (java.io.IOException eInFile) {
               logger.error(eInFile.getMessage(),eInFile); }
            // find maximal code
            try {
                // Scans ApStrPUBLIC.sav for the largest numeric code. Lines whose first field is
                // not an integer, such as dashboard codes starting with GDB, count as 0. A missing
                // file is caught as an IOException and logged, leaving the maximum at 0, so the
                // first public link gets 000001.
                inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrPUBLIC.sav"), gvFileCharSetEncoding));
                iMax = 0;
                while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                    try {
                        lCurrCode = 0;
                        lPos = workLine.indexOf(":");
                        lFirst = workLine.substring(0,lPos);
                        // Any parse failure, including a line with no colon where substring
                        // receives -1, is caught and scored as 0 so one bad line cannot stop the
                        // scan.
                        lCurrCode = Integer.valueOf(lFirst).intValue();
                    } catch (Exception eWorkLine) { lCurrCode = 0; }
                    if (iMax <= lCurrCode ) { iMax = lCurrCode; }
                }
                inWorkingFile.close();
            } catch (java.io.IOException eInFile) {
                logger.error(eInFile.getMessage(),eInFile);}
            // Six zeros are prefixed and the last six characters kept: a maximum of 41 gives
            // 00000042 and then 000042. Values beyond six digits keep only their last six digits.
            lNewCode = lNewCode + String.valueOf(iMax+1);
            lPos = lNewCode.length();
            lNewCode = lNewCode.substring(lPos-6);
            saveLine = lNewCode+":"+lLinkTitle+":PUBLIC:"+lLinkURL; }
        // The line is written only when the submitted I_CODE equals the group code carried inside
        // I_LINK, so the select list must have been built for the same code the form posts.
        if ( iCode.equals(lCode) ) { 
            try{
                BufferedWriter outWorkingFile = null ;
                // The true flag opens the file for appending, so the new link becomes the last
                // line and is shown last in every listing, which all follow file order.
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrPUBLIC.sav",true), gvFileCharSetEncoding));
                outWorkingFile.write(saveLine);
                outWorkingFile.newLine();
                outWorkingFile.flush();
                outWorkingFile.close();
            } catch (Exception eOutFile) {
                eOutFile.printStackTrace();
                logger.error(eOutFile.getMessage(),eOutFile); }
        }
    }
    
    /**
     * Rewrites ApStrPUBLIC.sav with a new title for one public link, for I_ACTION PNU with a
     * non-empty I_LINK. SAVE_INSTR is PEDI followed by the link code, as sent back by the
     * public-link edit form. Every other line is copied unchanged and in its original position.
     */
    public static void UpdatePublicLinkProc(Map sParMap, Map gConMap) {
        String gvUrl         = (String) gConMap.get("gvUrl");
        String gvSavePath    = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String iAction      = (String) sParMap.get("I_ACTION");
        String iCode        = (String) sParMap.get("I_CODE");
        String iLink        = (String) sParMap.get("I_LINK");
        String saveInstr    = (String) sParMap.get("SAVE_INSTR");
        String lSaveInstr = "";
        String lLinkCode  = "";
        int lPos = 0;
       
        // The first four characters are the instruction and the rest is the link code; values of
        // four characters or fewer leave both empty.
        if ( saveInstr.length() > 4 ) {
            try {
                lSaveInstr = saveInstr.substring(0,4);
                lLinkCode  = saveInstr.substring(4);
            } catch (Exception eSaveInstr) { lSaveInstr = ""; lLinkCode = ""; } }
        String workLine           = "";
        String firstPartLine           = "";
        lPos = 0;
        ArrayList origHyperLinksArr = new ArrayList();
        ArrayList saveLinksArr = new ArrayList();
        // Any other action, or an empty new title, leaves the file untouched because the whole
        // rewrite sits inside this condition.
        if ( iAction.equals("PNU") && iLink.length() > 0 ) {
            origHyperLinksArr = PublicLinkLoad(gConMap);
            for (int i=0; i<origHyperLinksArr.size(); i++) { 
                workLine = (String) origHyperLinksArr.get(i);
                // A line matches when it begins with the link code; for it the code, the PUBLIC
                // marker and the URL are kept and only the title between the first and second
                // colon is replaced.
                if ( (workLine.indexOf(lLinkCode) == 0) )  {
                    // lLinkCode:title:PUBLIC:url
                    lPos = workLine.indexOf(":");
                    firstPartLine = workLine.substring(0,lPos);
                    lPos = workLine.indexOf(":");
                    lPos = workLine.indexOf(":",lPos+1);
                    workLine = workLine.substring(lPos+1);
                    // Colons in the new title become '|' so the line keeps exactly three
                    // separators before the URL, e.g. a title A:B is stored as A|B and the URL is
                    // still found after the third colon.
                    workLine = firstPartLine+":"+iLink.replace(':', '|')+":"+workLine; }
                // Every line, changed or not, goes into saveLinksArr, because the write below
                // truncates the file and writes only that list.
                saveLinksArr.add(workLine); }
                // SAVE ALL saveLinksArr
            try{
                BufferedWriter outWorkingFile = null ;
                // Without the append flag the file is truncated before saveLinksArr is written, so
                // the list must hold all lines at this point.
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrPUBLIC.sav"), gvFileCharSetEncoding));
                for (int i=0; i<saveLinksArr.size(); i++)
                    { outWorkingFile.write((String)saveLinksArr.get(i));
                    outWorkingFile.newLine(); }
                outWorkingFile.flush();
                outWorkingFile.close();
            } catch (Exception eOutFile) {
                logger.error(eOutFile.getMessage(),eOutFile); }
        } }
         
    /**
     * Applies a delete or move instruction from SAVE_INSTR to the public list: PDEL<code> drops
     * the line, PNUP<code> swaps it with the line above and PDWN<code> swaps it with the line
     * below. The whole list is rebuilt and written back only when a four-letter prefix was parsed.
     */
    public static void SavePublicLinkInstruction(Map sParMap, Map gConMap) {
        String gvSavePath    = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String saveInstr        = (String) sParMap.get("SAVE_INSTR");
        ArrayList origHyperLinksArr = new ArrayList();
        ArrayList saveHyperLinksArr = new ArrayList();
        String lSaveInstr = "";
        String lLinkCode  = "";
        String lSaveCode  = "";
        int lPos = 0;
        if ( saveInstr.length() > 4 ) {
            try {
                lSaveInstr = saveInstr.substring(0,4);
                lLinkCode  = saveInstr.substring(4);
            } catch (Exception eSaveInstr) { lSaveInstr = ""; lLinkCode = ""; } }
        // The current file content is the base for the rebuild, so a code that does not exist
        // simply leaves every line in place.
        origHyperLinksArr = PublicLinkLoad(gConMap);
        String lCode = "";
        String workLine = "";
        String lPrevCode  = "";
        String lNextCode  = "";
        String workLinePrev = "";
        String workLineNext = ""; 
        lCode = "";
        lPos = 0;
        // For each position the codes of the neighbouring lines are looked up; at either end the
        // list access throws and the neighbour code becomes ???? with an empty line, which no
        // stored code equals.
        for (int i=0; i<origHyperLinksArr.size(); i++) {
            try {
                workLinePrev = (String) origHyperLinksArr.get(i-1);
                lPos = 0;
                lPos = workLinePrev.indexOf(":");
                lPrevCode = workLinePrev.substring(0,lPos);
            } catch (Exception eOutFile) { lPrevCode="????"; workLinePrev = ""; }
            try {
                workLineNext = (String) origHyperLinksArr.get(i+1);
                lPos = 0;
                lPos = workLineNext.indexOf(":");
                lNextCode = workLineNext.substring(0,lPos);
            } catch (Exception eOutFile) { lNextCode="????"; workLineNext = ""; }
            workLine = (String) origHyperLinksArr.get(i);
            lPos = 0;
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            // First branch: lines that are not written at their own turn. A deleted line, a line
            // moved up (already written before its upper neighbour) and the line below one moved
            // down (already written before it) are skipped.
            if (  saveInstr.equals("PDEL"+lCode) || saveInstr.equals("PNUP"+lCode) || saveInstr.equals("PDWN"+lPrevCode) ) {
                if ( saveInstr.equals("PNUP"+lCode) ) {
                        // Moving the first line up has no upper neighbour to swap with, so that
                        // line alone is kept in place.
                        if ( i == 0 ) {
                                saveHyperLinksArr.add(workLine); }
                    }
            } else if (  saveInstr.equals("PNUP"+lNextCode) || saveInstr.equals("PDWN"+lCode) ) {
                // Moving the last line down finds only the empty edge value, which fails the
                // length check, so the line alone is written and stays last.
                if ( workLineNext.length() > 4 ) { saveHyperLinksArr.add(workLineNext); }
                saveHyperLinksArr.add(workLine);
            } else { saveHyperLinksArr.add(workLine); }
        }
        // SAVE ALL saveHyperLinksArr
        if ( lSaveInstr.length() > 3 ) {
            try{
                BufferedWriter outWorkingFile = null ;
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrPUBLIC.sav"), gvFileCharSetEncoding));
                for (int i=0; i<saveHyperLinksArr.size(); i++)
                    { outWorkingFile.write((String)saveHyperLinksArr.get(i));
                      outWorkingFile.newLine(); }
                outWorkingFile.flush();
                outWorkingFile.close();
            } catch (Exception eOutFile) {
                logger.error(eOutFile.getMessage(),eOutFile); }
        } }
    
    /**
     * Builds a link URL from the parameter form written by SavedShowParams and stores it in
     * sParMap under I_LURL. Keys I_PURL_<name> carry values, I_PURL_PTYPE_ID gives the page, date
     * parameters also send I_PURLD_<name> (EXC or a relative type) and I_PURLD_<name>_VAL (a day
     * offset), and I_PURLNEW_NEW with its _VAL adds one extra parameter.
     */
    public static void UpdateProcGrpDefAdmin(Connection con, Map gConMap, Map sParMap, Map uParMap) {
        String gvUrl          = (String) gConMap.get("gvUrl");
        String gvDateFormatLay  = (String) gConMap.get("gvDateFormatLay");
        String lParams      = "";
        String urlStart     = "";
        String urlParams    = "";
        String urlDateParams = "";
        Iterator paramIt = uParMap.keySet().iterator();
        String paramKey = "";
        String paramValue = "";
        String dateType = "";
        String dateVal = "";
        int dateValInt = 0;
        String newKey = "";
        String newValue = "";
        String newParams = "";
        // One formatter built from gvDateFormatLay both parses the submitted date and formats the
        // shifted one, so the result keeps the layout the form shows.
        DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay);
        Date valueValidDate = null;
        while ( paramIt.hasNext() ) {
            paramKey = (String) paramIt.next();
            // Only keys beginning with I_PURL_ enter here; I_PURLD_ and I_PURLNEW_ keys differ at
            // the seventh character and are read only through the parameter they belong to.
            if (paramKey.indexOf("I_PURL_") == 0) {
                paramValue = (String) uParMap.get(paramKey);
                // The page parameter forms the start of the URL, gvUrl?PTYPE_ID=<id>, whichever
                // position it has in the key iteration.
                if (paramKey.equals("I_PURL_PTYPE_ID")) {
                        urlStart = gvUrl+"?PTYPE_ID="+paramValue;
                } else {
                    // The seven-character I_PURL_ prefix is dropped to get the parameter name used
                    // both in the URL and as the key into ParamMaps.paramMap.
                    paramKey = paramKey.substring(7);
                    // Validity D or DP marks a date parameter whose value is rebuilt from its type
                    // and offset fields; all other parameters are copied as they were submitted.
                    if ( ((ParamMaps) ParamMaps.paramMap.get(paramKey)).validity.equals("DP") || ((ParamMaps) ParamMaps.paramMap.get(paramKey)).validity.equals("D") ) {
                        dateType = (String) uParMap.get("I_PURLD_"+paramKey);
                        dateVal = (String) uParMap.get("I_PURLD_"+paramKey+"_VAL");
                        // A '+' is turned into a space and trimmed away so an offset typed or
                        // shown as +3 parses as 3; text that is still not an integer counts as 0.
                        dateVal = dateVal.replace('+',' ');
                        dateVal = dateVal.trim();
                        dateValInt = 0;
                        try {
                            dateValInt = (Integer.valueOf(dateVal)).intValue();
                        } catch (Exception eHyper) { dateValInt = 0; }
                        // EXC means an exact date: the submitted text is parsed (today's date if
                        // it does not parse) and shifted by the offset, then reformatted. With a
                        // zero offset the submitted text is kept as it was, even if it did not
                        // parse.
                        if (dateType.equals("EXC")) {
                            // exact
                            try {
                                valueValidDate = dateFormatter.parse(paramValue);
                            } catch (Exception eDate) { valueValidDate = new Date(); }
                            // GlobalFuns.IncDate is applied once per unit of a positive offset; an
                            // offset of 3 calls it three times on the parsed date.
                            if ( dateValInt > 0 ) {
                                for (int i=0; i<dateValInt; i++) {
                                    valueValidDate = GlobalFuns.IncDate(valueValidDate);
                                }
                                paramValue = dateFormatter.format(valueValidDate);
                            }
                            if ( dateValInt < 0 ) {
                                // A negative offset applies GlobalFuns.DecDate once per unit,
                                // counting i down from 0 to one above the offset, e.g. -2 calls it
                                // twice.
                                for (int i=0; i>dateValInt; i--) {
                                     valueValidDate = GlobalFuns.DecDate(valueValidDate);
                                }
                                paramValue = dateFormatter.format(valueValidDate);
                            }
                        } else {
                            // For relative types the offset is appended to the type code with its
                            // sign: SYS with 3 gives SYS+3, with -2 gives SYS-2 and with 0 just
                            // SYS; SavedShowParams splits these back into type and offset.
                            if (dateValInt == 0) { paramValue = dateType; }
                            if (dateValInt > 0) { paramValue = dateType+"+"+String.valueOf(dateValInt); }
                            if (dateValInt < 0) { paramValue = dateType+String.valueOf(dateValInt); }
                        }
                        // Date parameters are collected in their own string so they end up after
                        // all other parameters in the URL; their values go through
                        // GlobalFuns.ConvToURL like the rest.
                        urlDateParams = urlDateParams+"&"+paramKey+"="+GlobalFuns.ConvToURL(gConMap,paramValue);
                    } else {
                        urlParams = urlParams+"&"+paramKey+"="+GlobalFuns.ConvToURL(gConMap,paramValue); } }
            }
            // The extra parameter is added only when both its name and value are non-empty; its
            // name is upper-cased, so new becomes NEW in the URL.
            if (paramKey.equals("I_PURLNEW_NEW")) {
                newKey = (String) uParMap.get("I_PURLNEW_NEW");
                newValue = (String) uParMap.get("I_PURLNEW_NEW_VAL");
                if ( (newKey.length() > 0) && (newValue.length() > 0) ) {
                    newParams = "&"+newKey.toUpperCase()+"="+GlobalFuns.ConvToURL(gConMap,newValue); } }
        }
        // Resulting order: page, ordinary parameters in the map's key iteration order, the extra
        // parameter, then date parameters, e.g. gvUrl?PTYPE_ID=5&A=1&NEW=x&D1=SYS+3.
        lParams = urlStart + urlParams + newParams + urlDateParams;
        sParMap.put("I_LURL",lParams); }
    
    /**
     * Returns the URL field of the group-link line with link code pCode: six colons after the code
     * are skipped (group, creator, created, modifier, modified, title) and the rest of the line is
     * returned. Lines of ten characters or fewer are skipped, the last match wins and "" means
     * none.
     */
    public static String FindLinkURL( ArrayList hyperLinkArr, String pCode ) {
        String retStr  = "";
        String workLine       = "";
        int    lPos           = 0;
        String lCode          = "";
        for (int i=0; i<hyperLinkArr.size(); i++) {
            workLine = (String) hyperLinkArr.get(i);
            if ( workLine.length() > 10 ) {
                lPos = workLine.indexOf(":");
                lCode = workLine.substring(0,lPos);
                if ( lCode.equals(pCode) )  {
                   // lLinkLine -> lLinkCode:iCode:user:userDate:iUser:iDate:iLink:iLURL
                   lPos = workLine.indexOf(":",lPos+1);
                   lPos = workLine.indexOf(":",lPos+1);
                   lPos = workLine.indexOf(":",lPos+1);
                   lPos = workLine.indexOf(":",lPos+1);
                   lPos = workLine.indexOf(":",lPos+1);
                   lPos = workLine.indexOf(":",lPos+1);
                   retStr = workLine.substring(lPos+1); }
            }
        }
        return retStr; }
    
    /**
     * Returns the title of the matching group-link line, the seventh field lying between the sixth
     * and seventh colons; same skipping and last-match rules as FindLinkURL.
     */
    public static String FindLinkDesc(ArrayList hyperLinkArr, String pCode) {
        String retStr = "";
        String workLine = "";
        int lPos = 0;
        String lCode = "";
        for (int i=0; i<hyperLinkArr.size(); i++) {
            workLine = (String) hyperLinkArr.get(i);
            if ( workLine.length() > 10 ) {   
                lPos = workLine.indexOf(":");
                lCode = workLine.substring(0,lPos);
                if ( lCode.equals(pCode) )  {
                    lPos = workLine.indexOf(":",lPos+1);
                    lPos = workLine.indexOf(":",lPos+1);
                    lPos = workLine.indexOf(":",lPos+1);
                    lPos = workLine.indexOf(":",lPos+1);
                    lPos = workLine.indexOf(":",lPos+1);
                    retStr = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1)); }
            }
        }
        return retStr; }
    
    /**
     * Reloads ApStrGrpLnk.sav and returns the URL stored for link code pCode, or "" when no line
     * carries that code.
     */
    public static String GetLinkUrlForCode(Map gConMap, String pCode) {
        String retStr = "";
        ArrayList hyperLinkArr = new ArrayList();
        hyperLinkArr = HyperLinkLoad(gConMap);
        retStr = FindLinkURL( hyperLinkArr, pCode );
        return retStr; }
    
    /**
     * True when any link line longer than ten characters has pCode in its second field, the owning
     * group; SavedGroupDefs uses this to hide the delete icon of a group that still owns links.
     */
    public static boolean HasGroupLinks( ArrayList hyperLinkArr, String pCode ) {
        boolean retBool = false;
        String workLine = "";
        int lPos = 0;
        String lCode = "";
        for (int i=0; i<hyperLinkArr.size(); i++) {
            workLine = (String) hyperLinkArr.get(i);
            if ( workLine.length() > 10 ) {
                lPos = workLine.indexOf(":");
                // The group is the text between the first and second colon, e.g. 0003 in
                // 000012:0003:...
                lCode = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                if ( lCode.equals(pCode) )  {
                    retBool = true; }
            }
        }
        return retBool; }
    
    /**
     * Appends one group link to ApStrGrpLnk.sav in the eight-field layout
     * code:group:creator:created:modifier:modified:title:url, with both user/date pairs set to the
     * current user and gdSysDate. The title and URL are found exactly as in AddPublicLinkProc;
     * only the target file and the line layout differ.
     */
    public static void AddLinkProc(Map sParMap, Map gConMap) {
        String gvUrl          = (String) gConMap.get("gvUrl");
        String gvSavePath     = (String) gConMap.get("gvSavePath");
        String gvUser         = (String) gConMap.get("gvUser");
        String gdSysDate      = (String) gConMap.get("gdSysDate");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String gnPTypeIdDBoardFrame    = (String) gConMap.get("gnPTypeIdDBoardFrame");
        String iLink    = (String) sParMap.get("I_LINK");
        String iCode    = (String) sParMap.get("I_CODE");
        String lLinkCode = "";
        String lCode     = "";
        if ( iLink.length() > 4 )  { 
            lCode = iLink.substring(0,iLink.indexOf(":"));
            lLinkCode = iLink.substring(iLink.indexOf(":")+1); }
        String lFirst         = "";
        String lSecond        = "";
        String lThird         = "";
        String lFourth        = "";
        String workLine       = "";
        int    lPos           = 0;
        String lLinkTitle     = "";
        String lLinkURL  	  = "";
        String saveLine       = "";
        String lNewCode       = "000000";
        int    iMax           = 0;
        int    lCurrCode      = 0;
        // Dashboard choice: same #$ marker test as for public links, producing a line with the
        // dashboard code as link code and N as title.
        if ( ( lLinkCode.indexOf("#$GDB") == 0 ) && ( lLinkCode.length() == 11 ) )  {   
            lLinkCode = GlobalFuns.RenameStrAll(lLinkCode,"#$","");
            // The dashboard link points at the dashboard frame page type with F_DBFRAME set to the
            // bare dashboard code.
            saveLine = lLinkCode+":"+lCode+":"+gvUser+":"+gdSysDate+":"+gvUser+":"+gdSysDate+":N:"+gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME="+lLinkCode;
        } else {
            BufferedReader inWorkingFile = null;
            try{
                inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrU"+gvUser+".sav"), gvFileCharSetEncoding));
                while ( ((workLine = inWorkingFile.readLine()) != null) && ( lLinkTitle.length() < 3 ) ) { 
                    if ( workLine == null ) { workLine = ""; }
                    if ( workLine.indexOf(":") > 0 ) {
                        try {
                            lFourth = "";
                            lPos = workLine.indexOf(":");
                            lFirst  = workLine.substring(0,lPos);
                            lFirst = lFirst.replace(' ', '_');
                            lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                            lPos = workLine.indexOf(":",lPos+1);
                            lThird = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                            lPos = workLine.indexOf(":",lPos+1);
                            lFourth = workLine.substring(lPos+1);
                            // Only the first entry whose underscored key equals the chosen key
                            // supplies the title and URL; the loop condition stops the scan once a
                            // title is set.
                            if ( lFirst.equals(lLinkCode) ) { 
                                lLinkTitle = (lFirst).replace(':', '|')+" - "+(lSecond).replace(':', '|');
                                lLinkURL  = lFourth;
                            }
                        } catch (Exception eWorkLine) {logger.error("Save link error",eWorkLine); }
                    }
                }
                inWorkingFile.close();
            } catch (FileNotFoundException eNoFile) {
            } catch (java.io.IOException eInFile) {
               logger.error(eInFile.getMessage(),eInFile); }
            // find maximal code
            try {
                // New codes are numbered across the whole link file, not per group; dashboard
                // codes do not parse as integers and therefore never raise the maximum.
                inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrGrpLnk.sav"), gvFileCharSetEncoding));
                iMax = 0;
                while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                    try {
                        lCurrCode = 0;
                        lPos = workLine.indexOf(":");
                        lFirst = workLine.substring(0,lPos);
                        lCurrCode = Integer.valueOf(lFirst).intValue();
                    } catch (Exception eWorkLine) { lCurrCode = 0; }
                    if (iMax <= lCurrCode ) { iMax = lCurrCode; }
            }
                inWorkingFile.close();
            } catch (java.io.IOException eInFile) {
                logger.error(eInFile.getMessage(),eInFile);}
            // Same six-digit padding as for public links: a maximum of 9 gives 00000010 and then
            // 000010.
            lNewCode = lNewCode + String.valueOf(iMax+1);
            lPos = lNewCode.length();
            lNewCode = lNewCode.substring(lPos-6);
            // lLinkLine -> lLinkCode:iCode:user:userDate:iUser:iDate:iLink:iLURL
            saveLine = lNewCode+":"+lCode+":"+gvUser+":"+gdSysDate+":"+gvUser+":"+gdSysDate+":"+lLinkTitle+":"+lLinkURL; }
        // As with public links, nothing is written unless the posted I_CODE equals the group code
        // inside I_LINK.
        if ( iCode.equals(lCode) ) { 
            try{
                BufferedWriter outWorkingFile = null ;
                // Appended at the end of the file, so a group's new link is listed after its
                // existing ones.
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrGrpLnk.sav",true), gvFileCharSetEncoding));
                outWorkingFile.write(saveLine);
                outWorkingFile.newLine();
                outWorkingFile.flush();
                outWorkingFile.close();
            } catch (Exception eOutFile) {
                eOutFile.printStackTrace();
                logger.error(eOutFile.getMessage(),eOutFile); }
        }
    }
    
    /**
     * Rewrites ApStrGrpLnk.sav after editing one link's title and, optionally, its URL. SAVE_INSTR
     * must be LEDI<linkCode>:<groupCode> and the group must equal I_CODE. The creator fields are
     * kept and the modifier pair is set to the current user and gdSysDate.
     */
    public static void UpdateLinkProc(Map sParMap, Map gConMap) {
        String gvUrl          = (String) gConMap.get("gvUrl");
        String gvSavePath     = (String) gConMap.get("gvSavePath");
        String gvUser         = (String) gConMap.get("gvUser");
        String gdSysDate      = (String) gConMap.get("gdSysDate");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String iAction      = (String) sParMap.get("I_ACTION");
        String iCode        = (String) sParMap.get("I_CODE");
        String iLink        = (String) sParMap.get("I_LINK");
        String iLURL        = (String) sParMap.get("I_LURL");
        String saveInstr    = (String) sParMap.get("SAVE_INSTR");
        String iTypeId      = (String) sParMap.get("ITYPE_ID");
        String lSaveInstr = "";
        String lLinkCode  = "";
        String lSaveCode  = "";
        int lPos = 0;
        // More than fourteen characters are needed: four for the instruction, the link code, a
        // colon and the four-digit group code, e.g. LEDI000012:0003 has fifteen.
        if ( saveInstr.length() > 14 ) {
            try {
            lSaveInstr      = saveInstr.substring(0,4);
            lPos = saveInstr.indexOf(":");
            lLinkCode = saveInstr.substring(4,lPos);
            lSaveCode  = saveInstr.substring(lPos+1);
            } catch (Exception eSaveInstr) { lSaveInstr = ""; lLinkCode = ""; lSaveCode = ""; } }
        String workLine           = "";
        String firstPartLine           = "";
        lPos = 0;
        ArrayList origHyperLinksArr = new ArrayList();
        ArrayList saveLinksArr = new ArrayList();
        // An empty user name is stored as -1 so the modifier field is never empty in the rewritten
        // line.
        if ( gvUser.length() < 1 ) {
            gvUser = "-1";  };
        // Nothing changes unless the action is LNU, the posted group equals the group inside the
        // instruction, and a new title was entered.
        if ( iAction.equals("LNU") && iCode.equals(lSaveCode) && iLink.length() > 0 ) {
            origHyperLinksArr = HyperLinkLoad(gConMap);
            for (int i=0; i<origHyperLinksArr.size(); i++) {
                workLine = (String) origHyperLinksArr.get(i);
                // The line must start with linkCode:groupCode, so only that group's entry for the
                // link code is edited.
                if ( (workLine.indexOf(lLinkCode+":"+lSaveCode) == 0) ) {
                    // lLinkLine -> lLinkCode:iCode:user:userDate:iUser:iDate:iLink:iLURL
                    lPos = workLine.indexOf(":");
                    lPos = workLine.indexOf(":",lPos+1);
                    lPos = workLine.indexOf(":",lPos+1);
                    lPos = workLine.indexOf(":",lPos+1);
                    // firstPartLine keeps the first four fields, code, group, creator and creation
                    // date, which an edit never changes.
                    firstPartLine = workLine.substring(0,lPos);
                    lPos = workLine.indexOf(":",lPos+1);
                    lPos = workLine.indexOf(":",lPos+1);
                    lPos = workLine.indexOf(":",lPos+1);
                    // After skipping the old modifier, date and title, the remaining text is the
                    // old URL, colons included.
                    workLine = workLine.substring(lPos+1);
                    // page or url
                    if ( !iTypeId.equals("0") && iLURL.length() > 0 ) {
                         workLine = iLURL; }
                    // Rebuilt line for code 000012 in group 0003:
                    // 000012:0003:<creator>:<created>:<user>:<today>:<new title>:<url>, with
                    // colons in the title mapped to '|'.
                    workLine = firstPartLine+":"+gvUser+":"+gdSysDate+":"+iLink.replace(':', '|')+":"+workLine; }
                saveLinksArr.add(workLine); }
            // SAVE ALL saveLinksArr
            try{
                BufferedWriter outWorkingFile = null ;
                // The file is truncated and every collected line written back, so saveLinksArr
                // must contain all lines of the original file.
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrGrpLnk.sav"), gvFileCharSetEncoding));
                for (int i=0; i<saveLinksArr.size(); i++)
                    { outWorkingFile.write((String)saveLinksArr.get(i));
                    outWorkingFile.newLine(); }
                outWorkingFile.flush();
                outWorkingFile.close();
            } catch (Exception eOutFile) {
                logger.error(eOutFile.getMessage(),eOutFile); }
        } }
         
    /**
     * Applies LDEL, LNUP or LDWN to the links of one group; SAVE_INSTR is the instruction, the
     * link code, a colon and the group code. The group's links are taken out of the file list,
     * reordered among themselves with the swap rules of SavePublicLinkInstruction, and written
     * back after all other groups' lines.
     */
    public static void SaveLinkInstruction(Map sParMap, Map gConMap) {
        String gvSavePath    = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String saveInstr        = (String) sParMap.get("SAVE_INSTR");
        ArrayList origHyperLinksArr = new ArrayList();
        ArrayList saveHyperLinksArr = new ArrayList();
        // lLinkLine -> lLinkCode:iCode:user:userDate:iUser:iDate:iLink:iLURL
        ArrayList selectedLinksArr = new ArrayList();
        String lSaveInstr = "";
        String lLinkCode  = "";
        String lSaveCode  = "";
        int lPos = 0;
        // Same fifteen-character minimum and parsing as in UpdateLinkProc; a shorter or malformed
        // value leaves the prefix empty and the file untouched.
        if ( saveInstr.length() > 14 ) {
            try {
            lSaveInstr      = saveInstr.substring(0,4);
            lPos = saveInstr.indexOf(":");
            lLinkCode = saveInstr.substring(4,lPos);
            lSaveCode  = saveInstr.substring(lPos+1);
            } catch (Exception eSaveInstr) { lSaveInstr = ""; lLinkCode = ""; lSaveCode = ""; } }
        origHyperLinksArr = HyperLinkLoad(gConMap);
        // SELECT WORK ARRAY
        String lCode = "";
        String workLine = "";
        // Lines of other groups go straight to the output list in their order; the chosen group's
        // lines are collected separately so that a move can only swap a link with a neighbour of
        // the same group.
        if ( lSaveInstr.length() > 3 ) {
            for (int i=0; i<origHyperLinksArr.size(); i++) { 
                workLine = (String) origHyperLinksArr.get(i);
                try {
                    lPos = workLine.indexOf(":");
                    // A line whose second field cannot be cut out is logged and placed in neither
                    // list, so it is not written back.
                    lCode = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                    if ( lCode.equals(lSaveCode) ) {
                        selectedLinksArr.add(workLine);
                    } else { saveHyperLinksArr.add(workLine); }
                } catch (Exception eLinkArr) {logger.error("Wrong line : "+workLine,eLinkArr); }
            } 
        }
        String lPrevCode  = "";
        String lNextCode  = "";
        String workLinePrev = "";
        String workLineNext = ""; 
        lCode = "";
        lPos = 0;
        // The chosen group's links are appended after all other lines, so after any instruction
        // that group's links sit together at the end of the file, in their new order.
        for (int i=0; i<selectedLinksArr.size(); i++) {
            try {
                workLinePrev = (String) selectedLinksArr.get(i-1);
                lPos = 0;
                lPos = workLinePrev.indexOf(":");
                lPrevCode = workLinePrev.substring(0,lPos);
            } catch (Exception eOutFile) { lPrevCode="????"; workLinePrev = ""; }
            try {
                workLineNext = (String) selectedLinksArr.get(i+1);
                lPos = 0;
                lPos = workLineNext.indexOf(":");
                lNextCode = workLineNext.substring(0,lPos);
            } catch (Exception eOutFile) { lNextCode="????"; workLineNext = ""; }
            workLine = (String) selectedLinksArr.get(i);
            lPos = 0;
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            // The codes get :group appended so they can be compared with the whole instruction
            // text, e.g. LNUP plus 000012:0003; the ???? edge marker gets the suffix too and still
            // matches no instruction.
            lCode = lCode+":"+lSaveCode;
            lPrevCode = lPrevCode+":"+lSaveCode;
            lNextCode = lNextCode+":"+lSaveCode;
            // Same three-way decision as for public links, with the prefixes LDEL, LNUP and LDWN.
            if (  saveInstr.equals("LDEL"+lCode) || saveInstr.equals("LNUP"+lCode) || saveInstr.equals("LDWN"+lPrevCode) ) {
                if ( saveInstr.equals("LNUP"+lCode) ) {
                        if ( i == 0 ) {
                                saveHyperLinksArr.add(workLine); }
                    }
            } else if (  saveInstr.equals("LNUP"+lNextCode) || saveInstr.equals("LDWN"+lCode) ) {
                // Moving the last link of the group down finds no neighbour, so it is written
                // alone and stays last.
                if ( workLineNext.length() > 4 ) { saveHyperLinksArr.add(workLineNext); }
                saveHyperLinksArr.add(workLine);
            } else { saveHyperLinksArr.add(workLine); }
        }
        // SAVE ALL saveHyperLinksArr
        if ( lSaveInstr.length() > 3 ) {
            try{
                BufferedWriter outWorkingFile = null ;
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrGrpLnk.sav"), gvFileCharSetEncoding));
                for (int i=0; i<saveHyperLinksArr.size(); i++)
                    { outWorkingFile.write((String)saveHyperLinksArr.get(i));
                      outWorkingFile.newLine(); }
                outWorkingFile.flush();
                outWorkingFile.close();
            } catch (Exception eOutFile) {
                logger.error(eOutFile.getMessage(),eOutFile); }
        } }
    
    /**
     * Loads ApStrGrpLnk.sav as raw lines in file order; a missing file yields an empty list
     * without logging, other read errors are logged.
     */
    public static ArrayList HyperLinkLoad(Map gConMap) {
        String gvSavePath    = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        BufferedReader inWorkingFile = null;
        ArrayList linkArr = new ArrayList();
        String workLine = "";
        try{
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrGrpLnk.sav"), gvFileCharSetEncoding));
            while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                linkArr.add(workLine); }
            inWorkingFile.close();
            
        } catch (FileNotFoundException eNoFile) {
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);}
        return linkArr; }
      
    // select for user
    public static void HyperLinkSelect(PrintWriter o, Map gConMap, String pCode) {
        // Writes the select list used to add a link to group pCode: first the entries of the
        // current user's ApStrU<user>.sav, then the global dashboards. Each option value is
        // pCode:key, which AddLinkProc and AddPublicLinkProc split at the first colon.
        String gvSavePath   = (String) gConMap.get("gvSavePath");
        String gvUser       = (String) gConMap.get("gvUser");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String lFirst         = "";
        String lSecond        = "";
        String lThird         = "";
        String lFourth        = "";
        String workLine       = "";
        int    lPos           = 0;
        BufferedReader inWorkingFile = null;
        // The fixed id _FLD1 is also the id the edit-mode text field gets in GroupDefPage, so the
        // page scripts find the link field under one id in both modes.
        o.println("<SELECT NAME=\"I_LINK\" SIZE=1 ID=\"_FLD1\">");
        try{
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrU"+gvUser+".sav"), gvFileCharSetEncoding));
            while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                if ( workLine == null ) { workLine = ""; }
                // Entries without a colon after their first character are skipped; entries with
                // fewer than four fields throw inside and are logged without producing an option.
                if ( workLine.indexOf(":") > 0 ) {
                    try {
                        lFourth = "";
                        lPos = workLine.indexOf(":");
                        lFirst  = workLine.substring(0,lPos);
                        lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                        lPos = workLine.indexOf(":",lPos+1);
                        lThird = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                        lPos = workLine.indexOf(":",lPos+1);
                        lFourth = workLine.substring(lPos+1);
                        lFirst = lFirst.replace(' ', '_');
                        // Spaces in the key become underscores in the option value; the add
                        // routines apply the same change to stored entries before comparing, so
                        // the two still match.
                        o.println("<OPTION VALUE="+pCode+":"+lFirst+">"+EscapeHtml(lFirst+" - "+lSecond));
                    } catch (Exception eWorkLine) {logger.error("Save link error",eWorkLine); }
                }
            }
            inWorkingFile.close();
        } catch (FileNotFoundException eNoFile) {
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);}
        // Dashboards come from DashBoardFuns as code:description lines; each option wraps the code
        // in #$ markers and prefixes the label with MNG -, which is how the add routines tell
        // dashboards from user entries.
        ArrayList dshGlbArr = new ArrayList();
        ArrayList dashGlbPrepArr = new ArrayList();
        dshGlbArr = DashBoardFuns.FileGlobalDashLoad(gConMap);
        dashGlbPrepArr = DashBoardFuns.GlobalDashPreparation(dshGlbArr);
        for (int i=0; i<dashGlbPrepArr.size(); i++) {
            workLine = (String) dashGlbPrepArr.get(i);
            lPos = workLine.indexOf(":");
            // Prepared lines without a colon after the first character are left out of the list.
            if ( lPos > 0 ) {
                lFirst = workLine.substring(0,lPos);
                lSecond = workLine.substring(lPos+1);
                o.println("<OPTION VALUE="+pCode+":#$"+lFirst+"#$>MNG - "+EscapeHtml(lSecond)); }
        }
        o.println("</SELECT>"); }

    /**
     * True when any user line longer than four characters begins with pCode; this relies on group
     * codes being exactly four characters, the width SaveProc gives them.
     */
    public static boolean HasGroupUsers(ArrayList userArr, String pCode) {
        boolean retBool = false;
        String workLine = "";
        for (int i=0; i<userArr.size(); i++) {
            workLine = (String) userArr.get(i);
            if ( workLine.length() > 4 ) {
                if ( workLine.substring(0,4).equals(pCode) )  {
                    retBool = true; }
            }
        }
        return retBool; }
    
    /**
     * Rewrites ApStrGrpUsr.sav without the line named by pDelCode, which is DEL followed by the
     * full groupCode:user line as built in SavedGroupDefs. The remaining lines are written back in
     * the order returned by GlobalFuns.SortStrArray, so the file's previous order is not kept.
     */
    public static void DelUserProc(Map gConMap, String pDelCode) {
        String gvSavePath   = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        ArrayList userArr = new ArrayList();
        userArr = FileUserLoad(gConMap);
        // sort
        userArr = GlobalFuns.SortStrArray(userArr);
        try{
            BufferedWriter outWorkingFile = null ;
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrGrpUsr.sav"), gvFileCharSetEncoding));
            for (int i=0; i<userArr.size(); i++) {
                // The comparison is against the whole line, e.g. DEL0003:USER1 removes only
                // 0003:USER1; every identical duplicate of that line is removed as well.
                if ( ! pDelCode.equals("DEL"+(String) userArr.get(i))) {
                    outWorkingFile.write((String)userArr.get(i));
                    outWorkingFile.newLine();
               } 
            }
            outWorkingFile.flush();
            outWorkingFile.close();
        } catch (Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile); }
    }
    
    /**
     * Appends I_USER as a new membership line exactly as received; DbUserSelect builds that value
     * as groupCode:userName, the layout every reader of ApStrGrpUsr.sav expects.
     */
    public static void AddUserProc(Map sParMap, Map gConMap) {
        String gvSavePath   = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String iUser    = (String) sParMap.get("I_USER");
        try{
            BufferedWriter outWorkingFile = null ;
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrGrpUsr.sav",true), gvFileCharSetEncoding));
            outWorkingFile.write(iUser);
            outWorkingFile.newLine();
            outWorkingFile.flush();
            outWorkingFile.close();
        } catch (Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile); }
    }
    
    /**
     * Loads ApStrGrpUsr.sav as groupCode:user lines in file order; an empty list when the file is
     * missing.
     */
    public static ArrayList FileUserLoad(Map gConMap) {
        String gvSavePath   = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        BufferedReader inWorkingFile = null;
        ArrayList userArr = new ArrayList();
        String workLine = "";
        try{
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrGrpUsr.sav"), gvFileCharSetEncoding));
            while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                userArr.add(workLine); }
            inWorkingFile.close();
            
        } catch (FileNotFoundException eNoFile) {
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);}
        return userArr; }
      
    /**
     * Writes a select of database user names that are not yet members of group pCode; each option
     * value is pCode:name so AddUserProc can append it unchanged. A pCode of two characters or
     * less gives an empty select.
     */
    public static void DbUserSelect(Connection con, PrintWriter o, Map gConMap, String pCode, ArrayList userArr) {
        boolean lShow = true;
        Statement nameSt=null;
        ResultSet nameRs=null;
        String vSql = null;
        String lUserCode = "";
        o.println("<SELECT NAME=\"I_USER\" SIZE=1>");
        if ( pCode.length() > 2) {
            try{
                // The query returns every distinct user name in name order; the where 1 = 1 clause
                // adds no filter.
                vSql = " select distinct usr.user_name from APPS.FND_USER usr ";
                vSql = vSql + " where 1 = 1 ";
                vSql = vSql + " order by usr.user_name ";
                nameSt = con.createStatement();
                nameRs = nameSt.executeQuery(vSql);
                while (nameRs.next()) {
                    lShow = true;
                    // Each loaded membership line is compared with pCode:name, so a user already
                    // in this group is left out while members of other groups still appear.
                    for (int i=0; i<userArr.size(); i++) {
                        lUserCode = (String) userArr.get(i);
                        if ( lUserCode.equals(pCode+":"+nameRs.getString(1)) ) {
                            lShow = false; }
                    }
                    if (lShow) {
                        o.println("<OPTION VALUE="+pCode+":"+nameRs.getString(1)+">"+nameRs.getString(1)); }
                }
                nameRs.close(); nameSt.close();
            } catch (Exception eParName) {
            } 
        }
        // The closing tag is written on every path, so a short code or a failed query still yields
        // a complete, possibly empty, select element.
        o.println("</SELECT>"); }
    
    /**
     * Returns everything after the fifth colon of the last ApStrGrpDef.sav line whose code equals
     * pCode, that is name:desc, or "" when none. GroupDefPage splits it at the first colon, which
     * works because SaveProc and UpdateProc store names with colons mapped to '|'.
     */
    public static String FindGroupData( Map gConMap, String pCode ) {
        String gvSavePath   = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String retStr  = "";
        String lFirst         = "";
        String lSecond        = "";
        String lThird         = "";
        String lFourth        = "";
        String lFifth         = "";
        String lSixth         = "";
        String lSeventh       = "";
        String workLine       = "";
        int    lPos           = 0;
        BufferedReader inWorkingFile = null;
        try{
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrGrpDef.sav"), gvFileCharSetEncoding));
            while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
            try {
                // The intermediate fields are cut in turn only to advance lPos to the fifth colon;
                // a line with fewer than six fields throws and is skipped with a stack trace.
                lPos = workLine.indexOf(":");
                lFirst  = workLine.substring(0,lPos);
                lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                lPos = workLine.indexOf(":",lPos+1);
                lThird = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                lPos = workLine.indexOf(":",lPos+1);
                lFourth = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                lPos = workLine.indexOf(":",lPos+1);
                lFifth = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                lPos = workLine.indexOf(":",lPos+1);
                // name:desc
                lSixth = workLine.substring(lPos+1);
                // The loop does not stop at a match, so with a duplicated code the last line's
                // data is returned.
                if ( lFirst.equals(pCode) ) { retStr  = lSixth; } 
            } catch (Exception eWorkLine) {eWorkLine.printStackTrace(); }
            }
            inWorkingFile.close();
        } catch (FileNotFoundException eNoFile) {
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);}
        return retStr; }
    
    /**
     * Loads ApStrGrpDef.sav in file order, which is also the display order of groups in every
     * listing and menu.
     */
    public static ArrayList FileGroupLoad(Map gConMap) {
        String gvSavePath   = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        BufferedReader inWorkingFile = null;
        ArrayList groupArr = new ArrayList();
        String workLine = "";
        try{
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrGrpDef.sav"), gvFileCharSetEncoding));
            while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                groupArr.add(workLine); }
            inWorkingFile.close();
            
        } catch (FileNotFoundException eNoFile) {
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);}
        return groupArr; }
      
    /**
     * Appends a new group definition code:creator:created:modifier:modified:name:desc to
     * ApStrGrpDef.sav. The four-digit code is one above the largest numeric code already present,
     * or 0001 when the file is missing or empty.
     */
    public static void SaveProc(Map sParMap, Map gConMap) {
        String gvUrl        = (String) gConMap.get("gvUrl");
        String gvSavePath    = (String) gConMap.get("gvSavePath");
        String gvUser      = (String) gConMap.get("gvUser");
        String gdSysDate     = (String) gConMap.get("gdSysDate");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String iName    = (String) sParMap.get("I_NAME");
        String iDesc    = (String) sParMap.get("I_DESC");
        int    iMax           = 0;
        int    lPos           = 0;
        int    lCurrCode      = 0;
        String lFirst         = "";
        String lNewCode       = "0000";
        // An empty user name is stored as -1 so both user fields are non-empty.
        if ( gvUser.length() < 1 ) {
            gvUser = "-1";  };
        // find maximal code
        BufferedReader inWorkingFile = null;
        String workLine       = "";
        String savedLine      = "";
        // A missing file is caught here as an IOException and logged; the maximum stays 0 and the
        // append below creates the file.
        try {
                inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrGrpDef.sav"), gvFileCharSetEncoding));
                iMax = 0;
                while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                    try {
                        lCurrCode = 0;
                        lPos = workLine.indexOf(":");
                        lFirst = workLine.substring(0,lPos);
                        lCurrCode = Integer.valueOf(lFirst).intValue();
                    } catch (Exception eWorkLine) { lCurrCode = 0; }
                    if (iMax <= lCurrCode ) { iMax = lCurrCode; }
            }
                inWorkingFile.close();
            } catch (java.io.IOException eInFile) {
                logger.error(eInFile.getMessage(),eInFile);}
            // Four-digit padding: a maximum of 7 gives 00008 and then 0008; beyond 9999 only the
            // last four digits are kept.
            lNewCode = lNewCode + String.valueOf(iMax+1);
            lPos = lNewCode.length();
            lNewCode = lNewCode.substring(lPos-4);
            // Colons in the name become '|' so the name stays one field; the description is the
            // last field and may keep its colons, since every reader takes it as the rest of the
            // line.
            iName = iName.replace(':', '|');
            // workLine -> iCode:user:userDate:iUser:iDate:iName:iDesc
            savedLine = lNewCode+":"+gvUser+":"+gdSysDate+":"+gvUser+":"+gdSysDate+":"+iName+":"+iDesc;
            try{
                BufferedWriter outWorkingFile = null ;
                // Appending puts the new group last, so it appears at the end of all group lists
                // until moved.
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrGrpDef.sav",true), gvFileCharSetEncoding));
                outWorkingFile.write(savedLine);
                outWorkingFile.newLine();
                outWorkingFile.flush();
                outWorkingFile.close();
            } catch (Exception eOutFile) {
                eOutFile.printStackTrace();
                logger.error(eOutFile.getMessage(),eOutFile); }
    }
    
    /**
     * Rewrites ApStrGrpDef.sav with the new name and description for group I_CODE, keeping the
     * code and creator fields and setting the modifier pair to the current user and gdSysDate.
     */
    public static void UpdateProc(Map sParMap, Map gConMap) {
        String gvUrl        = (String) gConMap.get("gvUrl");
        String gvSavePath    = (String) gConMap.get("gvSavePath");
        String gvUser      = (String) gConMap.get("gvUser");
        String gdSysDate     = (String) gConMap.get("gdSysDate");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String iCode        = (String) sParMap.get("I_CODE");
        String iName        = (String) sParMap.get("I_NAME");
        String iDesc        = (String) sParMap.get("I_DESC");
        String workLine     = "";
        String savedLine    = "";
        int lPos = 0;
        ArrayList origGroupDefsArr = new ArrayList();
        ArrayList savedGroupDefsArr = new ArrayList();
        // An empty user name is stored as -1, matching SaveProc.
        if ( gvUser.length() < 1 ) {
            gvUser = "-1";  };
        BufferedReader inWorkingFile = null;
        try{
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrGrpDef.sav"), gvFileCharSetEncoding));
            while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                origGroupDefsArr.add(workLine); }
            inWorkingFile.close();
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile); }
        for (int i=0; i<origGroupDefsArr.size(); i++) { 
            workLine = (String) origGroupDefsArr.get(i);
            // A line matches when it starts with I_CODE; with four-digit codes this is the line of
            // that group only.
            if ( workLine.indexOf(iCode) == 0 ) {
                // workLine -> iCode:user:userDate:iUser:iDate:iName:iDesc
                lPos = workLine.indexOf(":");
                lPos = workLine.indexOf(":",lPos+1);
                lPos = workLine.indexOf(":",lPos+1);
                // The line is cut before its third colon so code:creator:created remain, e.g.
                // 0003:U1:d1:U2:d2:Old:Desc becomes 0003:U1:d1 before the new modifier, date, name
                // and description are appended.
                workLine = workLine.substring(0,lPos);
                workLine = workLine+":"+gvUser+":"+gdSysDate+":"+iName.replace(':', '|')+":"+iDesc; } 
            savedGroupDefsArr.add(workLine); }
            // SAVE ALL savedGroupDefsArr
            try{
                BufferedWriter outWorkingFile = null ;
                // The file is truncated and rewritten from savedGroupDefsArr, which holds every
                // original line with only the matching one changed.
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrGrpDef.sav"), gvFileCharSetEncoding));
                for (int i=0; i<savedGroupDefsArr.size(); i++)
                    { outWorkingFile.write((String)savedGroupDefsArr.get(i));
                    outWorkingFile.newLine(); }
                outWorkingFile.flush();
                outWorkingFile.close();
            } catch (Exception eOutFile) {
                eOutFile.printStackTrace();
                logger.error(eOutFile.getMessage(),eOutFile); }
    }
    
    /**
     * Applies DEL<code>, UP<code> or DOWN<code> to ApStrGrpDef.sav using the same neighbour-swap
     * rules as the link instructions. The file is always written back, unchanged when no line
     * matched.
     */
    public static void SaveInstruction(Map sParMap, Map gConMap) {
        String gvSavePath    = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String saveInstr        = (String) sParMap.get("SAVE_INSTR");
        ArrayList origGroupDefsArr = new ArrayList();
        ArrayList savedGroupDefsArr = new ArrayList();
        // load arrays
        BufferedReader inWorkingFile = null;
        String workLine = ""; 
        String workLinePrev = ""; 
        String workLineNext = ""; 
        String lCode      = "";
        String lPrevCode  = "";
        String lNextCode  = "";
        int lPos = 0;
        // A read error, including a missing file, is logged and leaves the list empty; the write
        // below then creates an empty file.
        try{
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrGrpDef.sav"), gvFileCharSetEncoding));
            while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                origGroupDefsArr.add(workLine); }
        inWorkingFile.close();
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile); }
        // workLine -> iCode:user:userDate:iUser:iDate:iName:iDesc
        for (int i=0; i<origGroupDefsArr.size(); i++) { 
            try {
                // At the first and last positions the neighbour lookups throw and give ????, which
                // no four-digit code equals.
                workLinePrev = (String) origGroupDefsArr.get(i-1);
                lPos = 0;
                lPos = workLinePrev.indexOf(":");
                lPrevCode = workLinePrev.substring(0,lPos);
            } catch (Exception eOutFile) { lPrevCode="????"; workLinePrev = ""; }
            try {
                workLineNext = (String) origGroupDefsArr.get(i+1);
                lPos = 0;
                lPos = workLineNext.indexOf(":");
                lNextCode = workLineNext.substring(0,lPos);
            } catch (Exception eOutFile) { lNextCode="????"; workLineNext = ""; }
            workLine = (String) origGroupDefsArr.get(i);
            lPos = 0;
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            // Same three-way decision as in SavePublicLinkInstruction, with the prefixes DEL, UP
            // and DOWN. Example: with 0001,0002,0003 and DOWN0001, at 0001 the pair 0002,0001 is
            // written, 0002 is skipped as the line below a moved line, and 0003 is copied.
            if (  saveInstr.equals("DEL"+lCode) || saveInstr.equals("UP"+lCode) || saveInstr.equals("DOWN"+lPrevCode) ) {
                if ( saveInstr.equals("UP"+lCode) ) {
                        if ( i == 0 ) {
                                savedGroupDefsArr.add(workLine); }
                    }
            } else if (  saveInstr.equals("UP"+lNextCode) || saveInstr.equals("DOWN"+lCode) ) {
                // Moving the last group down writes it alone, since the empty edge value fails the
                // length check.
                if ( workLineNext.length() > 4 ) { savedGroupDefsArr.add(workLineNext); }
                savedGroupDefsArr.add(workLine);
            } else { savedGroupDefsArr.add(workLine); }
        }
        // SAVE ALL savedGroupDefsArr
        try{
            BufferedWriter outWorkingFile = null ;
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrGrpDef.sav"), gvFileCharSetEncoding));
            for (int i=0; i<savedGroupDefsArr.size(); i++)
                { outWorkingFile.write((String)savedGroupDefsArr.get(i));
                outWorkingFile.newLine(); }
            outWorkingFile.flush();
            outWorkingFile.close();
        } catch (Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile); }
    }
    
    // search params in link
    public static void SavedShowParams(String pLinkURL, Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap ) {
        // Renders a form table of the parameters in a link URL so they can be edited one by one.
        // The field names it writes (I_PURL_, I_PURLD_, I_PURLD_..._VAL and I_PURLNEW_NEW) are the
        // ones UpdateProcGrpDefAdmin reads back. A null URL is treated as empty and yields a table
        // without parameter rows.
        String pomStr 		= pLinkURL;
        String pomToken		= "";
        String key			= "";
        String value		= "";
        String lTitle		= "";
        int lPageId			= 0;
        String lPageTitle	= "";
        String lHlpSelected	= "";
        String lHlpDate		= "";
        String lHlpDateCorr = "";
        boolean lBoolDateCorr = false;
        String paramKeyType = "";
        int cntParams = 0;
        // parse URL params
            if(pomStr == null) { pomStr="";}
            // Parameters are split on &; a token containing ? keeps only the text after it, so
            // page?PTYPE_ID=5&A=1 gives the tokens PTYPE_ID=5 and A=1.
            StringTokenizer strToken = new StringTokenizer(pomStr,"&");
        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
        while(strToken.hasMoreElements() ) {
            pomToken = strToken.nextToken();
            // LURL
            if ( pomToken.indexOf("?") >= 0 ) { pomToken = pomToken.substring(pomToken.indexOf("?")+1); }
            key = pomToken;
            // A token without = gets an empty key and value and is not counted as a parameter.
            if(key.indexOf("=") < 0) {
                key="";
                value="";
            } else {
                key   = pomToken.substring(0,pomToken.indexOf("="));
                value = pomToken.substring(pomToken.indexOf("=")+1); } 
            // cntParams decides below whether the row for adding a new parameter is offered.
            if ( key.length() > 0 ) { cntParams++; }
            // Values are decoded with GlobalFuns.ConvFromURL before display, the counterpart of
            // the ConvToURL call used when the URL is rebuilt.
            value = GlobalFuns.ConvFromURL(gConMap,value);
            if(!key.equals("PTYPE_ID")) {
                try {
                    // Parameters unknown to ParamMaps or without a type get type N and are not
                    // rendered, and neither are names starting with OLD.
                    paramKeyType = ((ParamMaps) ParamMaps.paramMap.get(key)).type;
                } catch (Exception eParamType) { paramKeyType = "N"; }
                if (paramKeyType == null) { paramKeyType = "N"; }
                if ( !paramKeyType.equals("N") && !key.substring(0,3).equals("OLD") ) {
                    try {
                        lTitle = ((ParamMaps) ParamMaps.paramMap.get(key)).title; }
                    catch (Exception eTitle) { lTitle = key; }
                    if (lTitle == null) { lTitle = key; }
                    try {
                        // Titles beginning with $DB: are resolved through
                        // GlobalFuns.DbParamNameLoad; a title shorter than four characters throws
                        // in substring and is kept as it is.
                        if ( lTitle.substring(0,4).equals("$DB:") ) {
                            lTitle = GlobalFuns.DbParamNameLoad(con, gConMap, lTitle); }
                    } catch (Exception eLoadTitle) { }
                    o.println("<TR class=\"FormStyle\"><TH>"+lTitle+"</TH>");
                    // Date parameters get three fields side by side: the date text, a select of
                    // EXC (exact) or a relative start type, and a numeric offset.
                    if (((ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("DP") || ((ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("D") ) {
                        o.print("<TD NOWRAP>");
                        // date type parameter
                        lHlpDate = value;
                        // A value shorter than eight characters, such as a relative code like
                        // SYS+3, is not a full date, so the date box shows gdSysDate instead.
                        if ( lHlpDate.length() < 8 ) { lHlpDate = (String) gConMap.get("gdSysDate"); }
                        o.print("<INPUT TYPE=\"TEXT\" SIZE=4 NAME=\"I_PURL_"+key+"\" VALUE=\""+EscapeHtml(lHlpDate)+"\" CLASS=\"vstup\"/>");
                        o.print("&nbsp;");
                        o.println("<SELECT NAME=\"I_PURLD_"+key+"\" SIZE=1>");
                        o.println("<OPTION VALUE=\"EXC\">"+GetLang("gxLangExactValue"));
                        lHlpSelected = "";
                        lBoolDateCorr = false;
                        // The relative type is recognised from the value's first three characters;
                        // a value starting with none of them marks no option as selected, so the
                        // browser shows the first one, EXC.
                        if ( value.indexOf("SYS") == 0 ) { lHlpSelected = " SELECTED"; lBoolDateCorr = true; }
                        o.println("<OPTION VALUE=\"SYS\""+lHlpSelected+">"+GetLang("gwLangToday"));
                        lHlpSelected = "";
                        if ( value.indexOf("WEK") == 0 ) { lHlpSelected = " SELECTED"; lBoolDateCorr = true; }
                        o.println("<OPTION VALUE=\"WEK\""+lHlpSelected+">"+GetLang("gwLangMonday"));
                        lHlpSelected = "";
                        if ( value.indexOf("MON") == 0 ) { lHlpSelected = " SELECTED"; lBoolDateCorr = true; }
                        o.println("<OPTION VALUE=\"MON\""+lHlpSelected+">"+GetLang("gxLangFirstInMonth"));
                        lHlpSelected = "";
                        if ( value.indexOf("1MB") == 0 ) { lHlpSelected = " SELECTED"; lBoolDateCorr = true; }
                        o.println("<OPTION VALUE=\"1MB\""+lHlpSelected+">"+GetLang("gxLangFirstInLastMonth"));
                        lHlpSelected = "";
                        if ( value.indexOf("2MB") == 0 ) { lHlpSelected = " SELECTED"; lBoolDateCorr = true; }
                        o.println("<OPTION VALUE=\"2MB\""+lHlpSelected+">"+GetLang("gxLangFirst2MonthsBack"));
                        lHlpSelected = "";
                        if ( value.indexOf("QRT") == 0 ) { lHlpSelected = " SELECTED"; lBoolDateCorr = true; }
                        o.println("<OPTION VALUE=\"QRT\""+lHlpSelected+">"+GetLang("gxLangFirstInQuarter"));
                        lHlpSelected = "";
                        if ( value.indexOf("YER") == 0 ) { lHlpSelected = " SELECTED"; lBoolDateCorr = true; }
                        o.println("<OPTION VALUE=\"YER\""+lHlpSelected+">"+GetLang("gxLangFirstInYear"));
                        o.println("</SELECT>&nbsp;");
                        lHlpDateCorr = "0";
                        if ( lBoolDateCorr ) { 
                            // For a relative value the offset is what follows the three-letter
                            // code, e.g. SYS+3 gives +3 and MON-1 gives -1; a bare SYS gives 0,
                            // and an exact date always shows 0.
                            if ( value.length() > 3 ) { lHlpDateCorr = value.substring(3); }
                            if ( lHlpDateCorr.length() < 1 ) { lHlpDateCorr = "0"; } }
                        // The offset field is limited to three characters, so offsets range from
                        // -99 to 999 as typed.
                        o.println("<INPUT TYPE=\"TEXT\" SIZE=4 MAXLENGTH=3 NAME=\"I_PURLD_"+key+"_VAL\" VALUE=\""+EscapeHtml(lHlpDateCorr)+"\" CLASS=\"vstup\"/>");
                        o.println("</TD></TR>");
                    } else {
                        o.println("<TD>");
                        // Type X is a checkbox whose value is ON; an unchecked box sends nothing,
                        // so that parameter is absent from a URL rebuilt by UpdateProcGrpDefAdmin.
                        if (((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("X")) {
                            o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_PURL_"+key+"\" VALUE=\"ON\" ");
                            if ( value.equals("ON") ) { o.print("CHECKED"); }
                            o.println(">"); 
                        } else {
                        o.println("<INPUT TYPE=\"TEXT\" SIZE=44 NAME=\"I_PURL_"+key+"\" VALUE=\""+EscapeHtml(value)+"\" CLASS=\"vstup\"/>"); }
                        o.println("</TD></TR>"); }
                }
            } else {
                 // For PTYPE_ID the page title is searched in DescribePages.pageArr, matching the
                 // page id, the parameter page id or the run page id; the last matching entry wins
                 // and a non-numeric value is looked up as id 0.
                 for (int i=0; i<DescribePages.pageArr.size(); i++) {
                      try { lPageId = (Integer.valueOf(value)).intValue(); } catch (Exception eIntPage) { lPageId = 0; }
                      if ( ( ((DescribePages) DescribePages.pageArr.get(i)).pageId == lPageId ) || ( ((DescribePages) DescribePages.pageArr.get(i)).pageIdPar == lPageId ) || ( ((DescribePages) DescribePages.pageArr.get(i)).pageIdRun == lPageId )
                        ) { lPageTitle = ((DescribePages) DescribePages.pageArr.get(i)).title; }
                 }
                 o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangPage")+"</TH><TD>"+lPageTitle+"</TD></TR>");
                 // The page id travels as a hidden I_PURL_PTYPE_ID field, which
                 // UpdateProcGrpDefAdmin turns into the start of the rebuilt URL.
                 o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_PURL_"+key+"\" VALUE=\""+EscapeHtml(value)+"\">"); }
        }    
        // new param
        if ( cntParams > 0 ) {
            o.print("<TR class=\"FormStyle\"><TH>");
            o.print("<INPUT TYPE=\"TEXT\" SIZE=32 NAME=\"I_PURLNEW_NEW\" VALUE=\"\" CLASS=\"vstup\"/>");
            o.print("</TH>");
            o.print("<TD>");
            o.print("<INPUT TYPE=\"TEXT\" SIZE=44 NAME=\"I_PURLNEW_NEW_VAL\" VALUE=\"\" CLASS=\"vstup\"/>");
            o.println("</TD></TR>"); }
        o.println("</TABLE></TD></TR></TABLE>"); }
        
    /**
     * Writes one JavaScript clause per saved group name, each adding || (f.I_NAME.value == "name")
     * to the duplicate-name test opened in GroupDefPage. The group being edited (pCode, when
     * longer than three characters) is left out, so it may keep its own name.
     */
    public static void ControlSavedGroupDef(PrintWriter o, Map gConMap, String pCode) {
        String gvSavePath   = (String) gConMap.get("gvSavePath");
        String gvUser       = (String) gConMap.get("gvUser");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String lFile          = "";
        String lFirst         = "";
        String lSecond        = "";
        String lThird         = "";
        String lFourth        = "";
        String lFifth         = "";
        String lSixth         = "";
        String lSeventh       = "";
        String workLine       = "";
        int    lPos           = 0;
        boolean lWrite        = true;
        BufferedReader inWorkingFile = null;
        try{
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrGrpDef.sav"), gvFileCharSetEncoding));
            while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
            try {
                lPos = workLine.indexOf(":");
                lFirst  = workLine.substring(0,lPos);
                lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                lPos = workLine.indexOf(":",lPos+1);
                lThird = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                lPos = workLine.indexOf(":",lPos+1);
                lFourth = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                lPos = workLine.indexOf(":",lPos+1);
                lFifth = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                lPos = workLine.indexOf(":",lPos+1);
                lSixth = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                lPos = workLine.indexOf(":",lPos+1);
                lSeventh = workLine.substring(lPos+1);
            } catch (Exception eWorkLine) {eWorkLine.printStackTrace(); 
            }
            lWrite = true;
            // With a pCode of three characters or less, as when inserting a new group, every saved
            // name is written into the test.
            if ( pCode.length() > 3 ) {
                if ( lFirst.equals(pCode) ) {
                    lWrite = false; }
                }
            if ( lWrite ) {
                // Names are passed through SearchForm.escapeJs before being placed inside the
                // quoted script string.
                o.println(" || (f.I_NAME.value == \""+SearchForm.escapeJs(lSixth)+"\")  ");
            }
            }
            inWorkingFile.close();
        } catch (FileNotFoundException eNoFile) {
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);} }
    
    // SavedGroupDefs : iCode:user:userDate:iUser:iDate:iName:iDesc
    public static void SavedGroupDefs(PrintWriter o, Map sParMap, Map gConMap, Map linkMap, ArrayList userArr, ArrayList hyperLinkArr) {
        // Writes the table rows below the edit form for every group passing the S_NAME and S_DESC
        // filters, in file order. LTYPE_ID chooses the extra columns: 0 for delete, move and edit
        // icons, 1 for member users, 2 for links followed by the public links. The row counter and
        // alternating colours run across all sections into the final count line.
        String gvUrl        = (String) gConMap.get("gvUrl");
        String gnPTypeIdGroupDefAdmin = (String) gConMap.get("gnPTypeIdGroupDefAdmin");
        String gvSavePath   = (String) gConMap.get("gvSavePath");
        String gvFileCharSetEncoding   = (String) gConMap.get("gvFileCharSetEncoding");
        String gvImgPath    = (String) gConMap.get("gvImgPath");
        String lTypeId      = (String) sParMap.get("LTYPE_ID");
        String sName        = (String) sParMap.get("S_NAME");
        String sDesc        = (String) sParMap.get("S_DESC");
        String iCode        = (String) sParMap.get("I_CODE");
        String saveInstr    = (String) sParMap.get("SAVE_INSTR");
        String lFile          = "";
        String lFirst         = "";
        String lSecond        = "";
        String lThird         = "";
        String lFourth        = "";
        String lFifth         = "";
        String lSixth         = "";
        String lSeventh       = "";
        String workLine       = "";
        String lUserLine      = "";
        String lHyperLine     = "";
        String lCode          = "";
        String lUser          = "";
        String lLinkCode      = "";
        String lLinkTitl      = "";
        boolean firstUser     = true;
        boolean firstLink     = true;
        String col1           = "#F0F0F0";
        String col2           = "#E0E0E0";
        String coln           = col1;
        String colOver        = "#D0FFD0";
        int nSearch           = 0;
        int lPos              = 0;
        int lPrintOut         = 0;
        // When no group is selected through I_CODE, an EDIT<code> instruction supplies it, so the
        // remove and edit links appear for the group just opened.
        if ( iCode.length() < 4 ) {
            if ( saveInstr.length() > 6 ) {
                if ( saveInstr.indexOf("EDIT") != -1 ) {
                   try {
                        iCode = saveInstr.substring(4);
                    } catch (Exception eEdit) { 
                        iCode = "";
                        logger.error(eEdit.getMessage(),eEdit); } } } }
       String cLang         = (String) sParMap.get("C_LANG");
       String aParams       = (String) linkMap.get("ALL_PARAMS");
       // The common request parameters plus C_LANG are escaped once and appended to every action
       // link on the page.
       aParams = EscapeHtml(aParams + "&C_LANG="+cLang);
       ArrayList dshGlbArr = new ArrayList();
       ArrayList dashGlbPrepArr = new ArrayList();
       dshGlbArr = DashBoardFuns.FileGlobalDashLoad(gConMap);
       dashGlbPrepArr = DashBoardFuns.GlobalDashPreparation(dshGlbArr);
       BufferedReader inWorkingFile = null;
       try{
           lFile = gvSavePath+"ApStrGrpDef.sav";
           inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lFile), gvFileCharSetEncoding));
           while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                try {
                    lPos = workLine.indexOf(":");
                    lFirst  = workLine.substring(0,lPos);
                    lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                    lPos = workLine.indexOf(":",lPos+1);
                    lThird = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                    lPos = workLine.indexOf(":",lPos+1);
                    lFourth = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                    lPos = workLine.indexOf(":",lPos+1);
                    lFifth = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                    lPos = workLine.indexOf(":",lPos+1);
                    lSixth = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                    lPos = workLine.indexOf(":",lPos+1);
                    lSeventh = workLine.substring(lPos+1);
                } catch (Exception eWorkLine) { }
                    // setting print flag
                    lPrintOut = 1;
                    // An empty filter or % shows every group; otherwise GlobalFuns.NonSqlStrSelect
                    // decides whether the name (sixth field) and description (seventh field)
                    // match.
                    if ( sName.length() > 0 ) {
                        if ( ! sName.equals("%")) {
                            if ( ! GlobalFuns.NonSqlStrSelect(lSixth,sName) ) {
                                lPrintOut = 0; } }
                    }
                    if ( sDesc.length() > 0 ) {
                        if ( ! sDesc.equals("%")) {
                            if ( ! GlobalFuns.NonSqlStrSelect(lSeventh,sDesc) ) {
                                lPrintOut = 0; } }
                    }
                    if ( lPrintOut == 1 )  { 
                        // Groups
                        o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                        // Groups view: each row starts with four icon cells, matching the
                        // COLSPAN=4 heading cell written in GroupDefPage.
                        if ( lTypeId.equals("0") ) {
                            o.println("<TD NOWRAP>");
                            // The delete icon appears only for a group without member lines and
                            // without links, so no membership or link line is left pointing to a
                            // removed code.
                            if ( (! HasGroupUsers(userArr, lFirst)) && (! HasGroupLinks(hyperLinkArr, lFirst)) ) {
                                // The DEL, UP, DOWN and EDIT links come back to GroupDefPage as
                                // SAVE_INSTR values, handled by SaveInstruction or by its edit
                                // mode.
                                o.println("<A HREF=\""+gvUrl +"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&SAVE_INSTR=DEL"+lFirst+aParams+"\">");
                                o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
                                o.println("</A>"); }
                            o.println("</TD>");
                            o.println("<TD NOWRAP>");
                            o.println("<A HREF=\""+gvUrl +"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&SAVE_INSTR=UP"+lFirst+aParams+"\">");
                            o.println("<IMG ALT=\""+GetLang("gwLangUp")+"\" SRC=\""+gvImgPath+"/top.gif\" HEIGHT=14 border=0>");
                            o.println("</A>");
                            o.println("</TD>");
                            o.println("<TD NOWRAP>");
                            o.println("<A HREF=\""+gvUrl +"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&SAVE_INSTR=DOWN"+lFirst+aParams+"\">");
                            o.println("<IMG ALT=\""+GetLang("gwLangDown")+"\" SRC=\""+gvImgPath+"/down.gif\" HEIGHT=14 border=0>");
                            o.println("</A>");
                            o.println("</TD>");
                            o.println("<TD NOWRAP>");
                            o.println("<A HREF=\""+gvUrl +"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&SAVE_INSTR=EDIT"+lFirst+aParams+"\">");
                            o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
                            o.println("</A>");
                            o.println("</TD>");
                        }
                        o.println("<TD NOWRAP>");
                        o.println("<A HREF=\""+gvUrl +"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&SAVE_INSTR=EDIT"+lFirst+aParams+"\">"+EscapeHtml(lSixth)+"</A>");
                        o.println("</TD><TD>"+EscapeHtml(lSeventh)+"</TD>");
                        // Users
                        if ( lTypeId.equals("1") ) {
                            firstUser = true;
                            // A group's first member goes on the group's own row; each further
                            // member opens a new row with two empty cells in place of name and
                            // description.
                            for (int i=0; i<userArr.size(); i++) {
                                lUserLine = (String) userArr.get(i);
                                lCode = lUserLine.substring(0,lUserLine.indexOf(":"));
                                lUser = lUserLine.substring(lUserLine.indexOf(":")+1);
                                if ( lFirst.equals(lCode) ) {
                                    if (firstUser) {
                                        if ( iCode.length() > 3 ) {
                                            o.println("<TD ALIGN=CENTER>");
                                            if ( lCode.equals(iCode) ) {
                                                // Delete links are active only for the selected
                                                // group; I_ACTION carries DEL followed by the whole
                                                // membership line, the form DelUserProc compares
                                                // against.
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=DEL"+lUserLine+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>"); }
                                        o.println("<TD>"+lUser+"</TD>");
                                        firstUser = false;
                                    } else {
                                        // Colours alternate on every new row, including
                                        // continuation rows, so adjacent rows always differ.
                                        if ( coln == col1 ) { coln = col2; } else { coln = col1; }
                                        nSearch++;
                                        o.println("</TR><TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\"><TD></TD><TD></TD>");
                                        if ( iCode.length() > 3 ) {
                                            o.println("<TD ALIGN=CENTER>");
                                            if ( lCode.equals(iCode) ) {
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=DEL"+lUserLine+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>"); }
                                        o.println("<TD>"+lUser+"</TD>"); }
                                }
                            }
                            // A group without members still gets empty cells so its row has as
                            // many columns as the header.
                            if (firstUser) {
                                if ( iCode.length() > 3 ) {
                                    o.println("<TD></TD>"); }
                                o.println("<TD></TD>"); }
                        }
                        // HyperLinks
                        if ( lTypeId.equals("2") ) {
                            firstLink = true;
                            for (int i=0; i<hyperLinkArr.size(); i++) {
                                lHyperLine = (String) hyperLinkArr.get(i);
                                // lHyperLine -> lLinkCode:iCode:user:userDate:iUser:iDate:iLink:iLURL
                                lPos = lHyperLine.indexOf(":");
                                // Code, owning group and title are cut from the eight-field link
                                // line; only links owned by the current group are listed in its
                                // rows.
                                lLinkCode = lHyperLine.substring(0,lPos);
                                lCode = lHyperLine.substring(lPos+1,lHyperLine.indexOf(":",lPos+1));
                                lPos = lHyperLine.indexOf(":",lPos+1);
                                lPos = lHyperLine.indexOf(":",lPos+1);
                                lPos = lHyperLine.indexOf(":",lPos+1);
                                lPos = lHyperLine.indexOf(":",lPos+1);
                                lPos = lHyperLine.indexOf(":",lPos+1);
                                lLinkTitl = lHyperLine.substring(lPos+1,lHyperLine.indexOf(":",lPos+1));
                                if ( lFirst.equals(lCode) ) {
                                    if (firstLink) {
                                        if ( iCode.length() > 3 ) {
                                            o.println("<TD NOWRAP>");
                                            if ( lCode.equals(iCode) ) {
                                                // Link actions send I_ACTION LNK with SAVE_INSTR
                                                // LDEL, LNUP, LDWN or LEDI followed by
                                                // linkCode:groupCode, the format SaveLinkInstruction
                                                // and the link edit mode parse.
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=LNK&SAVE_INSTR=LDEL"+lLinkCode+":"+lCode+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>");
                                            o.println("<TD NOWRAP>");
                                            if ( lCode.equals(iCode) ) {
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=LNK&SAVE_INSTR=LNUP"+lLinkCode+":"+lCode+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangUp")+"\" SRC=\""+gvImgPath+"/top.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>");
                                            o.println("<TD NOWRAP>");
                                            if ( lCode.equals(iCode) ) {
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=LNK&SAVE_INSTR=LDWN"+lLinkCode+":"+lCode+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangDown")+"\" SRC=\""+gvImgPath+"/down.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>");
                                            o.println("<TD NOWRAP>");
                                            if ( lCode.equals(iCode) ) {
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=LNK&SAVE_INSTR=LEDI"+lLinkCode+":"+lCode+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>"); }
                                        // The first link of a group is shown with its stored
                                        // title.
                                        o.println("<TD>"+EscapeHtml(lLinkTitl)+"</TD>");
                                        firstLink = false;
                                    } else {
                                        if ( coln == col1 ) { coln = col2; } else { coln = col1; }
                                        nSearch++;
                                        o.println("</TR><TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\"><TD></TD><TD></TD>");
                                        if ( iCode.length() > 3 ) {
                                            o.println("<TD NOWRAP>");
                                            if ( lCode.equals(iCode) ) {
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=LNK&SAVE_INSTR=LDEL"+lLinkCode+":"+lCode+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>");
                                            o.println("<TD NOWRAP>");
                                            if ( lCode.equals(iCode) ) {
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=LNK&SAVE_INSTR=LNUP"+lLinkCode+":"+lCode+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangUp")+"\" SRC=\""+gvImgPath+"/top.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>");
                                            o.println("<TD NOWRAP>");
                                            if ( lCode.equals(iCode) ) {
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=LNK&SAVE_INSTR=LDWN"+lLinkCode+":"+lCode+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangDown")+"\" SRC=\""+gvImgPath+"/down.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>");
                                            o.println("<TD NOWRAP>");
                                            if ( lCode.equals(iCode) ) {
                                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE="+iCode+"&I_ACTION=LNK&SAVE_INSTR=LEDI"+lLinkCode+":"+lCode+aParams+"\">");
                                                o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
                                                o.println("</A>"); }
                                            o.println("</TD>"); }
                                            // In continuation rows, dashboard links (code starting
                                            // with GDB) show the current dashboard description
                                            // instead of the stored title.
                                            if ( lLinkCode.indexOf("GDB") == 0 ) {
                                                lLinkTitl = DashBoardFuns.GetDashDesc(lLinkCode,dashGlbPrepArr); }
                                        o.println("<TD>"+EscapeHtml(lLinkTitl)+"</TD>");
                                    }
                                }
                            }
                            // A group without links gets empty cells, four action cells only when
                            // a group is selected, so the row matches the header columns.
                            if (firstLink) {
                                if ( iCode.length() > 3 ) {
                                    o.println("<TD></TD><TD></TD><TD></TD><TD></TD>"); }
                                o.println("<TD></TD>"); }
                        }
                        o.println("</TR>");
                        // set color
                        if ( coln == col1 ) { coln = col2; } else { coln = col1; }
                        nSearch++;
                    } 
            }
            inWorkingFile.close();
        } catch (FileNotFoundException eNoFile) {
        } catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);}
        // Publics
        if ( lTypeId.equals("2") ) {
            boolean firstPublic = true;
            try{
                inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrPUBLIC.sav"), gvFileCharSetEncoding));
                while ( ((workLine = inWorkingFile.readLine()) != null) ) { 
                    try {
                        lPos = workLine.indexOf(":");
                        lFirst  = workLine.substring(0,lPos);
                        lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                        lPos = workLine.indexOf(":",lPos+1);
                        lThird = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
                        lPos = workLine.indexOf(":",lPos+1);
                        lFourth = workLine.substring(lPos+1);
                    } catch (Exception eWorkLine) { }
                        if (firstPublic) {
                            o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                            o.println("<TD NOWRAP>");
                            o.println("<A HREF=\""+gvUrl +"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&SAVE_INSTR=EDITPBLC"+aParams+"\">"+GetLang("gwLangPublic")+"</A>");
                            o.println("</TD><TD>"+GetLang("gwLangPublic")+"</TD>"); 
                            firstPublic = false;
                        } else {
                            o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\"><TD></TD><TD></TD>"); }
                        // When any group is selected the four action cells are written for
                        // alignment, but they hold links only while PBLC is the selected code.
                        if ( iCode.length() > 3 ) {
                            o.println("<TD NOWRAP>");
                            if ( iCode.equals("PBLC") ) {
                                // Public actions send I_ACTION PUB with PDEL, PNUP, PDWN or PEDI
                                // plus the public code, which SavePublicLinkInstruction or the
                                // edit mode handle.
                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE=PBLC&I_ACTION=PUB&SAVE_INSTR=PDEL"+lFirst+aParams+"\">");
                                o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
                                o.println("</A>"); }
                            o.println("</TD>");
                            o.println("<TD NOWRAP>");
                            if ( iCode.equals("PBLC") ) {
                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE=PBLC&I_ACTION=PUB&SAVE_INSTR=PNUP"+lFirst+aParams+"\">");
                                o.println("<IMG ALT=\""+GetLang("gwLangUp")+"\" SRC=\""+gvImgPath+"/top.gif\" HEIGHT=14 border=0>");
                                o.println("</A>"); }
                            o.println("</TD>");
                            o.println("<TD NOWRAP>");
                            if ( iCode.equals("PBLC") ) {
                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE=PBLC&I_ACTION=PUB&SAVE_INSTR=PDWN"+lFirst+aParams+"\">");
                                o.println("<IMG ALT=\""+GetLang("gwLangDown")+"\" SRC=\""+gvImgPath+"/down.gif\" HEIGHT=14 border=0>");
                                o.println("</A>"); }
                            o.println("</TD>");
                            o.println("<TD NOWRAP>");
                            if ( iCode.equals("PBLC") ) {
                                o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&I_CODE=PBLC&I_ACTION=PUB&SAVE_INSTR=PEDI"+lFirst+aParams+"\">");
                                o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
                                o.println("</A>"); }
                            o.println("</TD>"); }
                            // Dashboard public links show the dashboard description instead of
                            // their stored N title.
                            if ( lFirst.indexOf("GDB") == 0 ) {
                                lSecond = DashBoardFuns.GetDashDesc(lFirst,dashGlbPrepArr); }
                            o.println("<TD>"+EscapeHtml(lSecond)+"</TD>");
                            o.println("</TR>");
                            // set color
                            if ( coln == col1 ) { coln = col2; } else { coln = col1; }
                            nSearch++;
                }
                inWorkingFile.close();
            } catch (FileNotFoundException eNoFile) {
            } catch (java.io.IOException eInFile) {
                logger.error(eInFile.getMessage(),eInFile);}
            // With no public links a single Public row is still written, so the public list can be
            // opened for adding links.
            if (firstPublic) {
                o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                o.println("<TD NOWRAP>");
                o.println("<A HREF=\""+gvUrl +"?PTYPE_ID="+gnPTypeIdGroupDefAdmin+"&SAVE_INSTR=EDITPBLC"+aParams+"\">"+GetLang("gwLangPublic")+"</A>");
                o.println("</TD><TD>"+GetLang("gwLangPublic")+"</TD>"); 
                if ( iCode.length() > 3 ) {
                o.println("<TD></TD><TD></TD><TD></TD><TD></TD>"); }                    
                o.println("<TD></TD>"); }
        }
        // last line
        o.println("<TR class=\"FormStyle\">");
        // nSearch counts every written row, including continuation rows for further users and
        // links and the public rows.
        o.println("<TH COLSPAN=7>"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
        o.println("</TR>"); }
        
    /**
     * Handles one request of the group administration page: it first applies any change the
     * request carries, then writes the client-side checks, the search form, the edit form, the
     * saved-row table and, with simulation on, the simulated user's menu. Because the changes run
     * first, every listing shows the files as they are after this request.
     */
    public static void GroupDefPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap ) {
       String gvUrl         = (String) gConMap.get("gvUrl");
       String gnPTypeIdGroupDefAdmin   = (String) gConMap.get("gnPTypeIdGroupDefAdmin");
       String gvSearchFormBGColor      = (String) gConMap.get("gvSearchFormBGColor");
       String iAction       = (String) sParMap.get("I_ACTION");
       String iCode         = (String) sParMap.get("I_CODE");
       String iName         = (String) sParMap.get("I_NAME");
       String iDesc         = (String) sParMap.get("I_DESC");
       String iUser         = (String) sParMap.get("I_USER");
       String iLink         = (String) sParMap.get("I_LINK");
       String iLURL         = (String) sParMap.get("I_LURL");
       String saveInstr     = (String) sParMap.get("SAVE_INSTR");
       String lTypeId       = (String) sParMap.get("LTYPE_ID");
       String iTypeId       = (String) sParMap.get("ITYPE_ID");
       String sName         = (String) sParMap.get("S_NAME");
       String sDesc         = (String) sParMap.get("S_DESC");
       String sXSimul       = (String) sParMap.get("S_XSIMUL");
       String sSimulUser    = (String) sParMap.get("S_SIMUL_USER");
       String cLang         = (String) sParMap.get("C_LANG");
       String aParams       = (String) linkMap.get("ALL_PARAMS");
       aParams = EscapeHtml(aParams + "&C_LANG="+cLang);
       String lCode         = "";
       String lName         = "";
       String lDesc         = "";
       String lTempStr      = "";
       String lLinkCode     = "";
       String lLinkDesc     = "";
       String lLinkURL      = "";
       int    lAdjFldCount  = 1;
       ArrayList userCodeArr = new ArrayList();
       ArrayList hyperLinkArr = new ArrayList();
       boolean lGroupEdit = false;
       boolean lLinkEdit = false;
       // SAVE_INSTR EDIT<code> opens a group, or EDITPBLC the public list, for editing; the code
       // is everything after the first four characters.
       if ( saveInstr.length() > 6 ) {
           if ( saveInstr.indexOf("EDIT") != -1 ) {
               lGroupEdit = true;
               try {
                    lCode = saveInstr.substring(4);
                } catch (Exception eEdit) { 
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit); } } }
       // LEDI<link>:<group> opens one group link for editing; the link code lies between the
       // four-letter prefix and the colon.
       if ( saveInstr.length() > 14 ) {
           if ( saveInstr.indexOf("LEDI") != -1 ) {
               lLinkEdit = true;
               try {
                    lLinkCode = saveInstr.substring(4, saveInstr.indexOf(":"));
                } catch (Exception elEdit) { 
                    lLinkCode = "";
                    logger.error(elEdit.getMessage(),elEdit); } } }
       // PEDI<link> opens one public link for editing; the rest after the prefix is the link code.
       if ( saveInstr.length() > 4 ) {
           if ( saveInstr.indexOf("PEDI") == 0 ) {
               lLinkEdit = true;
               try {
                    lLinkCode = saveInstr.substring(4);
                } catch (Exception elEdit) { 
                    lLinkCode = "";
                    logger.error(elEdit.getMessage(),elEdit); } } }
    
       // An explicit I_CODE of at least four characters overrides the code taken from an EDIT
       // instruction.
       if ( ( iCode.length() > 3 ) ) { lCode = iCode; }
       // Group reordering and deletion run for any non-empty SAVE_INSTR except edit instructions
       // and the link actions LNK and PUB, whose instructions belong to the link routines.
       if ( (! iAction.equals("LNK")) && (! iAction.equals("PUB")) ) {
          if ( saveInstr.length() > 0  ) {
              if ( (! lGroupEdit) && (! lLinkEdit) ) {
                  SaveInstruction(sParMap,gConMap); } }
       }
       // Inserting or updating a group needs both name and description, the same fields the
       // generated script requires before submitting.
       if ( iAction.equals("INS") ) {
          if ( iName.length() > 0 ) {
              if ( iDesc.length() > 0 ) {
                  SaveProc(sParMap,gConMap); } } }
       if ( iAction.equals("UPD") ) {
          if ( iName.length() > 0 ) {
              if ( iDesc.length() > 0 ) {
                  UpdateProc(sParMap,gConMap); } } }
       if ( iAction.equals("ADD") ) {
           if ( iUser.length() > 0 ) {
               AddUserProc(sParMap,gConMap); } }
       // A DEL user action needs a selected group and at least seven characters, DEL followed by a
       // four-digit code at minimum.
       if ( iCode.length() > 3 ) {
          // Del User
          if ( iAction.length() > 6 ) {
              if ( iAction.substring(0,3).equals("DEL") )  {
                  DelUserProc(gConMap, iAction); } } }
       // Links
       if ( iAction.equals("LNA") ) {
           if ( iLink.length() > 0 ) {
               AddLinkProc(sParMap,gConMap); } }
       if ( iAction.equals("PNA") ) {
           if ( iLink.length() > 0 ) {
               AddPublicLinkProc(sParMap,gConMap); } }
       if ( iAction.equals("LNK") ) {
              if ( saveInstr.length() > 0 ) {
                  SaveLinkInstruction(sParMap,gConMap); } }
       if ( iAction.equals("PUB") ) {
              if ( saveInstr.length() > 0 ) {
                  SavePublicLinkInstruction(sParMap,gConMap); } }
       if ( iAction.equals("LNU") ) {
           if ( saveInstr.length() > 0 ) {
               if ( iLink.length() > 0 ) {
                   UpdateLinkProc(sParMap,gConMap); } } }
       if ( iAction.equals("PNU") ) {
           if ( saveInstr.length() > 0 ) {
               if ( iLink.length() > 0 ) {
                   UpdatePublicLinkProc(sParMap,gConMap); } } }
       // JavaScript functions
       o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
       o.println(" function control_grpsave_params(f) { ");
       // group exist
       o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");
       // lCode excludes the edited group's own name from the duplicate test.
       ControlSavedGroupDef(o,gConMap,lCode);
       o.println(" ) { alert(f.I_NAME.value + \""+GetLang("gfLangAlreadyExists")+"\"); return; } ");
       // name
       o.println(" if (f.I_NAME.value == \"\") { ");
       o.println(" alert(\""+GetLang("gwLangName")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
       // desc
       o.println(" if (f.I_DESC.value == \"\") { ");
       o.println(" alert(\""+GetLang("gwLangDesc")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
       o.println(" f.submit() } ");
       // The link script exists only in link edit mode: ShowHideRows switches the URL field _FLD2
       // and the parameter table HLUPD01 between title only (URL field shown but disabled), free
       // URL editing and parameter editing.
       if ( lLinkEdit ) {
           o.println(" function control_lnksave_params(f) { ");
           // link
           o.println(" if (f.I_LINK.value == \"\") { ");
           o.println(" alert(\""+GetLang("gxLangHyperLink")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
           o.println(" f.submit() } ");
           // page params
           o.println("function ShowHideRows(pact) {");
           o.println("var obj1=document.getElementById('_FLD2') ");
           o.println("var obj2=document.getElementById('HLUPD01') ");
           o.println("if (pact=='0') { ");
           o.println("  obj1.style.visibility='visible'; ");
           o.println("  obj1.style.position='static'; ");
           o.println("  obj1.disabled=true; ");
           o.println("  obj2.style.visibility='hidden'; ");
           o.println("  obj2.style.position='absolute'; ");
           o.println("  obj2.style.left = obj1.offsetLeft;");
           o.println("} ");
           o.println("if (pact=='1') { ");
           o.println("  obj1.style.visibility='visible'; ");
           o.println("  obj1.style.position='static'; ");
           o.println("  obj1.disabled=false; ");
           o.println("  obj2.style.visibility='hidden'; ");
           o.println("  obj2.style.position='absolute'; ");
           o.println("  obj2.style.left = obj1.offsetLeft;");
           o.println("} ");
           o.println("if (pact=='2') { ");
           o.println("  obj1.style.visibility='hidden'; ");
           o.println("  obj1.style.position='absolute'; ");
           o.println("  obj2.style.visibility='visible'; ");
           o.println("  obj2.style.position='static'; ");
           o.println("}");
           o.println("}"); }
       o.println(" --></SCRIPT>");
       // GraphicsPage.searchFormTitleTools draws the page title area with the
       // gtLangTitGroupDefAdmin label key.
       GraphicsPage.searchFormTitleTools(o,sParMap,gConMap,linkMap,"gtLangTitGroupDefAdmin","GrpDefAdm");
       // search form
       o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"searchGrpDefForm\">");
       o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
       o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdGroupDefAdmin+"\">");
       o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+EscapeHtml(cLang)+"\">");
       o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangName")+"</TH>");
       o.println("<TH>"+GetLang("gwLangDesc")+"</TH>");
       o.println("<TH>");
       o.print("<INPUT TYPE=\"RADIO\" NAME=\"LTYPE_ID\" VALUE=\"0\" ");
       if ( lTypeId.equals("0") ) { o.print("CHECKED"); }
       o.println("></TH><TH ALIGN=LEFT NOWRAP>"+GetLang("gwLangGroups")+"&nbsp;</TH>");
       o.println("<TH COLSPAN=2></TH>");
       o.println("<TH NOWRAP>"+GetLang("gxLangSimulatedUser")+"</TH>");
       o.println("<TH COLSPAN=4></TH>");
       o.println("<TH WIDTH=90%></TH>");
       o.println("</TR>");
       o.println("<TR class=\"FormStyle\">");
       // name
       o.println("<TD>");
       o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_NAME\" VALUE=\""+EscapeHtml(sName)+"\">");
       o.println("</TD>");
       // desc
       o.println("<TD>");
       o.println("<INPUT TYPE=\"TEXT\" SIZE=20 NAME=\"S_DESC\" VALUE=\""+EscapeHtml(sDesc)+"\">");
       o.println("</TD>");
       o.println("<TH>");
       o.print("<INPUT TYPE=\"RADIO\" NAME=\"LTYPE_ID\" VALUE=\"1\" ");
       if ( lTypeId.equals("1") ) { o.print("CHECKED"); }
       o.println("></TH><TH ALIGN=LEFT NOWRAP>"+GetLang("gwLangUsers")+"&nbsp;</TH>");
       o.println("<TH NOWRAP ALIGN=LEFT>");
       o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"S_XSIMUL\"");
       if ( sXSimul.equals("ON") ) {
           o.println(" VALUE=\"ON\" CHECKED>"); } 
           else { o.println(" VALUE=\"ON\"></TH>"); } 
       o.println("<TH>"+GetLang("gwLangSimulation")+"</TH>");
       // simulated user
       o.println("<TD>");
       o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_SIMUL_USER\" VALUE=\""+EscapeHtml(sSimulUser)+"\">");
       o.println("</TD>");
       o.println("<TH></TH>");
       o.println("</TR>"); 
       o.println("<TR class=\"FormStyle\"><TH COLSPAN=2>");
       o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
       o.println("</TH>");
       o.println("<TH>");
       o.print("<INPUT TYPE=\"RADIO\" NAME=\"LTYPE_ID\" VALUE=\"2\" ");
       if ( lTypeId.equals("2") ) { o.print("CHECKED"); }
       o.println("></TH><TH ALIGN=LEFT NOWRAP>"+GetLang("gwLangLinks")+"&nbsp;</TH>");
       o.println("</TR>");
       o.println("</FORM>");
       o.println("</TABLE>");
       GraphicsPage.searchFormBottom(o,gConMap);
       // update form
       if ( sXSimul.equals("ON") ) {
           // With simulation on, an outer table is opened so the administration part and the
           // simulated menu sit side by side.
           o.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD VALIGN=TOP>"); }
       // The edit form is posted with the common parameters in the action URL and the hidden
       // I_ACTION chosen below from the view and the selected code.
       o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"?A=1"+aParams+"\" name=\"saveGrpDefForm\">");
       o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
       o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
       o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdGroupDefAdmin+"\">");
       // PBLC is the pseudo group for the public list and is shown with the Public label as both
       // name and description instead of a group definition.
       if ( lCode.equals("PBLC") ) {
           lName = GetLang("gwLangPublic");
           lDesc = GetLang("gwLangPublic"); 
       }
       else if ( lCode.length() > 3 ) {
          try {
               // Name and description come from FindGroupData split at the first colon; an unknown
               // code yields "" and substring throws, which is logged and leaves both empty.
               lTempStr = FindGroupData(gConMap, lCode);
               lName = lTempStr.substring(0,lTempStr.indexOf(":"));
               lDesc = lTempStr.substring(lTempStr.indexOf(":")+1);
            } catch (Exception eEdit) { logger.error(eEdit.getMessage(),eEdit); } 
       }       
       // Groups view: a selected code means update (UPD with I_CODE), none means insert (INS).
       if ( lTypeId.equals("0") ) {
           if ( lCode.length() > 3 ) {
               // Update Group
               o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"UPD\">");
               o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_CODE\" VALUE=\""+EscapeHtml(lCode)+"\">");
           } else {
               // Insert Group
               o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"INS\">"); }
       }
       // Users view: adding members is offered only for a selected group.
       if ( lTypeId.equals("1") ) {
           if ( lCode.length() > 3 ) {
               o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"ADD\">");
               o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_CODE\" VALUE=\""+EscapeHtml(lCode)+"\">");
               } }
       // Links view: PBLC posts PNU or PNA, any other group LNU or LNA, depending on edit mode.
       if ( lTypeId.equals("2") ) {
           if ( lCode.length() > 3 ) {
               if ( lCode.equals("PBLC") ) {
                   if ( lLinkEdit ) {
                       o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"PNU\">");
                   } else {
                       o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"PNA\">"); }
               } else {
                   if ( lLinkEdit ) {
                       o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"LNU\">");
                   } else {
                       o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"LNA\">"); }
               }
               o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_CODE\" VALUE=\""+EscapeHtml(lCode)+"\">");
               // In edit mode SAVE_INSTR is posted back, so the update routine knows which link it
               // changes.
               if ( lLinkEdit ) {
                   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\""+EscapeHtml(saveInstr)+"\">"); }
           } }
          // headers
           o.println("<TR class=\"FormStyle\">");
           if ( lTypeId.equals("0") ) {
               o.println("<TH COLSPAN=4></TH>"); }
           o.println("<TH>"+GetLang("gwLangName")+"</TH>");
           o.println("<TH>"+GetLang("gwLangDesc")+"</TH>");
           if ( lTypeId.equals("1") ) {
               if ( lCode.length() > 3 ) {
                    o.println("<TH></TH>"); }
               o.println("<TH>"+GetLang("gwLangUser")+"</TH>"); }
           if ( lTypeId.equals("2") ) {
               if ( lCode.length() > 3 ) {
                   o.println("<TH COLSPAN=4></TH>"); }
               o.println("<TH>"+GetLang("gxLangHyperLink")+"</TH>"); }
           o.println("</TR>");
           // UPDATE FIELDS
           o.println("<TR BGCOLOR=#E0E0FF>");
           if ( lTypeId.equals("0") ) {
               o.println("<TH COLSPAN=4>");
               if ( lCode.length() > 3 ) {
                   // Button Update Group
                   o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_grpsave_params(this.form)\" CLASS=\"vstup\"/>");
               } else {
                   // Button Insert Group
                   o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;"+GetLang("gwLangInsert")+"&nbsp;&nbsp;\" onClick=\"control_grpsave_params(this.form)\" CLASS=\"vstup\"/>"); 
               } 
               o.println("</TH>"); }
           // name
           o.println("<TD>");
           o.println("<INPUT TYPE=\"TEXT\" SIZE=30 MAXLENGTH=24 NAME=\"I_NAME\" VALUE=\""+EscapeHtml(lName)+"\" CLASS=\"vstup\"/");
           // Outside the groups view the name and description fields are disabled and only display
           // the selected group.
           if (! lTypeId.equals("0") ) {
               o.println(" DISABLED"); }
           o.println(">");
           o.println("</TD>");
           // desc
           o.println("<TD>");
           o.println("<INPUT TYPE=\"TEXT\" SIZE=70 NAME=\"I_DESC\" VALUE=\""+EscapeHtml(lDesc)+"\" CLASS=\"vstup\"/");
           if (! lTypeId.equals("0") ) {
               o.println(" DISABLED"); }
           o.println(">");
           o.println("</TD>");
           // Members and links are loaded after the changes above, and the same lists feed the
           // user select and the saved-row table.
           userCodeArr = FileUserLoad(gConMap);
           // sort
           userCodeArr = GlobalFuns.SortStrArray(userCodeArr);
           hyperLinkArr = HyperLinkLoad(gConMap);
           if ( lTypeId.equals("1") ) {
               // Button Add User
               if ( lCode.length() > 3 ) {
                   o.println("<TH><INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangAdd")+"\" CLASS=\"vstup\"/></TH>");}
               o.println("<TH>");
               if ( lCode.length() > 3 ) {
                   // The user select offers only database users not yet in the selected group.
                   DbUserSelect(con,o,gConMap,lCode,userCodeArr); }
               o.println("</TH>"); 
           }
           if ( lTypeId.equals("2") ) {
               // In edit mode the link title goes into a free text field named I_LINK; otherwise
               // I_LINK is the select from HyperLinkSelect.
               if (lLinkEdit) {
                   if ( lCode.equals("PBLC") ) {
                       lLinkDesc = FindPublicLinkDesc(gConMap, lLinkCode);
                   } else { lLinkDesc = FindLinkDesc(hyperLinkArr, lLinkCode); }
                   if ( lCode.length() > 3 ) {
                       o.println("<TH COLSPAN=4><INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_lnksave_params(this.form)\" CLASS=\"vstup\"/></TH>"); }
                   o.println("<TD ID=\"_HFLD1\">");
                   if ( lCode.length() > 3 ) {
                       o.println("<INPUT TYPE=\"TEXT\" SIZE=70 NAME=\"I_LINK\" VALUE=\""+EscapeHtml(lLinkDesc)+"\" CLASS=\"vstup\" ID=\"_FLD1\"/>"); }
                   o.println("</TD>");
               } else {
                   // Button Add Link
                   if ( lCode.length() > 3 ) {
                       o.println("<TH COLSPAN=4><INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangAdd")+"\" CLASS=\"vstup\"/></TH>"); }
                   o.println("<TH ID=\"_HFLD1\">");
                   if ( lCode.length() > 3 ) {
                       HyperLinkSelect(o,gConMap,lCode); }
                   o.println("</TH>"); }
               // lAdjFldCount counts the _FLD ids written so far and is passed to EditFieldsAdjust
               // at the end of the page.
               lAdjFldCount = 1;
           }
           o.println("</TR>");
           // Link edit mode adds two rows: the ITYPE_ID radio buttons, then the URL field as _FLD2
           // together with the parameter table that SavedShowParams builds from the stored URL.
           if (lLinkEdit) {
               if ( lTypeId.equals("2") ) {
                   if ( lCode.equals("PBLC") ) {
                       lLinkURL = FindPublicLinkURL(gConMap, lLinkCode);
                   } else { lLinkURL = FindLinkURL(hyperLinkArr, lLinkCode); }
                   o.println("<TR BGCOLOR=#E0E0FF>");
                   o.println("<TD></TD><TD></TD><TD COLSPAN=4></TD>");
                   o.println("<TD>");
                   // The ITYPE_ID radios call ShowHideRows with their own value, so the visible
                   // editor follows the choice immediately.
                   o.print("<INPUT TYPE=\"RADIO\" NAME=\"ITYPE_ID\" VALUE=\"0\" ");
                   if ( iTypeId.equals("0") ) { o.print("CHECKED"); }
                   o.println(" OnClick=\"ShowHideRows('0');\">"+GetLang("gwLangTitle"));
                   o.print("<INPUT TYPE=\"RADIO\" NAME=\"ITYPE_ID\" VALUE=\"1\" ");
                   if ( iTypeId.equals("1") ) { o.print("CHECKED"); }
                   o.println(" OnClick=\"ShowHideRows('1');\">"+GetLang("gxLangHyperLink"));
                   o.print("<INPUT TYPE=\"RADIO\" NAME=\"ITYPE_ID\" VALUE=\"2\" ");
                   if ( iTypeId.equals("2") ) { o.print("CHECKED"); }
                   o.println(" OnClick=\"ShowHideRows('2');\">"+GetLang("gwLangParameters")+"</TD>");
                   o.println("</TR>");
                   o.println("<TR BGCOLOR=#E0E0FF>");
                   o.println("<TD></TD><TD></TD><TD COLSPAN=4></TD>");
                   lAdjFldCount = lAdjFldCount + 1;
                   o.println("<TD ID=\"_HFLD"+lAdjFldCount+"\">");
                   o.println("<INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"I_LURL\" VALUE=\""+EscapeHtml(lLinkURL)+"\" CLASS=\"vstup\" ID=\"_FLD"+lAdjFldCount+"\"/>");
                   o.print("<TABLE ID=\"HLUPD01\" CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD>");
                   SavedShowParams(lLinkURL,con,o,sParMap,gConMap,linkMap);
                   o.print("</TD></TR></TABLE>");
                   o.println("</TD>");
                   o.println("</TR>"); } }
           o.println("</FORM>");
           // saved lines
           SavedGroupDefs(o,sParMap,gConMap,linkMap,userCodeArr,hyperLinkArr);
           o.println("</TABLE></TD></TR></TABLE>");
       // With simulation on, the menu of the simulated user is drawn beside the administration
       // table.
       if ( sXSimul.equals("ON") ) {
           o.println("<TD>&nbsp;</TD><TD VALIGN=TOP ALIGN=CENTER>");
           ReportGroupsLayout(con,o,sParMap,gConMap,linkMap);
           o.println("</TD></TR></TABLE>"); } 
       if (lLinkEdit) {
           // The ITYPE_ID from the request is passed through SearchForm.escapeJs and replayed into
           // ShowHideRows, so the chosen mode is restored when the page loads.
           o.println("<SCRIPT LANGUAGE=\"JavaScript\">ShowHideRows('"+SearchForm.escapeJs(iTypeId)+"');EditFieldsAdjust("+lAdjFldCount+");</SCRIPT>");
       } else {
           o.println("<SCRIPT LANGUAGE=\"JavaScript\">EditFieldsAdjust("+lAdjFldCount+");</SCRIPT>"); }
       o.println("<SCRIPT DEFER LANGUAGE=\"JavaScript\">document.searchGrpDefForm.S_NAME.focus();</SCRIPT>"); }
        
    /**
     * Draws, for the current user or the user in S_SIMUL_USER, a table of the groups that user
     * belongs to, each group's links in file order, and then all public links. Group headings show
     * the group name, and each link gets an icon chosen from the page id in its URL or, for
     * dashboards, from the dashboard frame type.
     */
    public static void ReportGroupsLayout(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap) {
       String gvUrl         = (String) gConMap.get("gvUrl");
       String gvImgPath    	= (String) gConMap.get("gvImgPath");
       String gvUser        = (String) gConMap.get("gvUser");
       String sSimulUser    = (String) sParMap.get("S_SIMUL_USER");
       // A simulated user name of two or more characters replaces the logged-in user for the whole
       // listing.
       if ( sSimulUser.length() > 1 ) { gvUser = sSimulUser; }
       ArrayList groupDefArr    = new ArrayList();
       ArrayList userCodeArr    = new ArrayList();
       ArrayList hyperLinkArr   = new ArrayList();
       groupDefArr      = FileGroupLoad(gConMap);
       userCodeArr      = FileUserLoad(gConMap);
       hyperLinkArr     = HyperLinkLoad(gConMap);
       ArrayList userGroupsArr  = new ArrayList();
       ArrayList dshGlbArr = new ArrayList();
       ArrayList dashGlbPrepArr = new ArrayList();
       dshGlbArr = DashBoardFuns.FileGlobalDashLoad(gConMap);
       dashGlbPrepArr = DashBoardFuns.GlobalDashPreparation(dshGlbArr);
       String col1            = "#F0F0F0";
       String col2            = "#E0E0E0";
       String coln            = col1;
       String colOver			= "#D0FFD0";
       String workLine        = "";
       String tempString      = "";
       int lPos 		      = 0;
       String lPageId       = "";
       String lImage        = "";
       String lType         = "";
       String imgType		= ""; 
       // Membership lines groupCode:user give the list of group codes for this user.
       for (int i=0; i<userCodeArr.size(); i++) {
           workLine = (String) userCodeArr.get(i);
           lPos = workLine.indexOf(":");
           tempString = workLine.substring(lPos+1);
           if ( tempString.equals(gvUser) ) { userGroupsArr.add(workLine.substring(0,lPos)); }
       }
            workLine = "";
            String lCode = "";
            String hyperLine = "";
            lPos = 0;
            boolean printGroup = false;
            int i = 0;
            String hyperCode = "";
            o.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
            o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
            // Groups are shown in ApStrGrpDef.sav order, not in membership order.
            while(i < groupDefArr.size()) {
                    workLine = (String) groupDefArr.get(i);
                    lPos = workLine.indexOf(":");
                    lCode = workLine.substring(0,lPos);
                    printGroup = false;
                    for (int j=0; j<userGroupsArr.size(); j++) {
                            if ( ((String) userGroupsArr.get(j)).equals(lCode) ) {
                                printGroup = true;
                        }
                    }
                    
                    if ( printGroup ) {
                        lPos = workLine.indexOf(":");
                        lPos = workLine.indexOf(":",lPos+1);
                        lPos = workLine.indexOf(":",lPos+1);
                        lPos = workLine.indexOf(":",lPos+1);
                        lPos = workLine.indexOf(":",lPos+1);
                        // The heading is the sixth field, the group name, reached after five
                        // colons.
                        o.println("<TR class=\"FormStyle\"><TH>"+EscapeHtml(workLine.substring(lPos+1,workLine.indexOf(":",lPos+1)))+"</TH></TR>");
                        for (int j=0; j<hyperLinkArr.size(); j++) {
                            hyperLine = (String) hyperLinkArr.get(j);
                            lPos = hyperLine.indexOf(":");
                            if ( lPos > 0 ) { hyperCode = hyperLine.substring(0,lPos); }
                            // Only links whose second field is this group's code are drawn under
                            // its heading.
                            if (  hyperLine.substring(lPos+1,hyperLine.indexOf(":",lPos+1)).equals(lCode) ) {
                                lPos = hyperLine.indexOf(":");
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                // tempString holds title:url after the sixth colon; its first
                                // colon separates the title from the URL, which may itself contain
                                // colons.
                                tempString = hyperLine.substring(lPos+1);
                                lPos = tempString.indexOf(":");
                                o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                                hyperLine = tempString.substring(lPos+1);
                                try {
                                // The page id is the text after PTYPE_ID= up to the next &, e.g.
                                // x?PTYPE_ID=12&A=1 gives 12; the icon name comes from
                                // DescribePages.PageImage for that id.
                                lPageId = hyperLine.substring(hyperLine.indexOf("PTYPE_ID=")+9);
                                if (lPageId.indexOf("&") > 0) { 
                                    lPageId = lPageId.substring(0,lPageId.indexOf("&")); }
                                lImage = DescribePages.PageImage(lPageId);
                                } catch (Exception e) { }
                                // Dashboard links take their icon from the frame type instead:
                                // 2:2, 1:3, 3:1, 1-1:1:1 and 1:1:1-1 map to the suffixes 22, 13,
                                // 31, 1-3 and 3-1, e.g. DshBoard13_V6.png.
                                if ( hyperCode.indexOf("GDB") == 0 ) {
                                    lType = DashBoardFuns.GetDashFrameType(hyperCode,dshGlbArr,gConMap);
                                    if ( lType.equals("2:2") )     { imgType = "22"; }
                                    if ( lType.equals("1:3") )     { imgType = "13"; }
                                    if ( lType.equals("3:1") )     { imgType = "31"; } 
                                    if ( lType.equals("1-1:1:1") ) { imgType = "1-3"; }
                                    if ( lType.equals("1:1:1-1") ) { imgType = "3-1"; }
                                    lImage = "DshBoard"+imgType+"_V6.png";
                                }
                                o.println("<TD>");
                                // An icon name of two characters or fewer means no icon is drawn
                                // in front of the link.
                                if ( lImage.length() > 2 ) {
                                    o.print("<IMG SRC=\""+gvImgPath+"/"+lImage+"\" WIDTH=12  BORDER=0>");}
                                o.println("<A HREF=\""+EscapeHtml(hyperLine)+"\">");
                                if ( hyperCode.indexOf("GDB") == 0 ) {
                                    // Dashboard links show the dashboard description; other links
                                    // show the stored title before the URL.
                                    tempString = DashBoardFuns.GetDashDesc(hyperCode,dashGlbPrepArr); }
                                else { tempString = tempString.substring(0,lPos); }
                                o.println(EscapeHtml(tempString)+"</A></TD></TR>");
                                // set color
                                if ( coln == col1 ) { coln = col2; } else { coln = col1; }
                            }
                        }
                    }
                // loop
                i++;
            }
            ArrayList publicLinkArr  = new ArrayList();
            publicLinkArr = PublicLinkLoad(gConMap);
            // The Public heading is written before the first public link only, so it is absent
            // when the list is empty.
            for (int i1=0; i1<publicLinkArr.size(); i1++) {
                if ( i1 == 0 ) { 
                    // Public Title
                    o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangPublic")+"</TH></TR>"); }
                hyperLine = (String) publicLinkArr.get(i1);
                lPos = hyperLine.indexOf(":");
                if ( lPos > 0 ) { hyperCode = hyperLine.substring(0,lPos); }
                // The public title is the second field and the URL is everything after the third
                // colon.
                tempString = hyperLine.substring(lPos+1,hyperLine.indexOf(":",lPos+1));
                o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                // lLinkLine -> lLinkCode:title:PUBLIC:url
                lPos = hyperLine.indexOf(":",lPos+1);
                lPos = hyperLine.indexOf(":",lPos+1);
                hyperLine = hyperLine.substring(lPos+1);
                try {
                lPageId = hyperLine.substring(hyperLine.indexOf("PTYPE_ID=")+9);
                if (lPageId.indexOf("&") > 0) { 
                    lPageId = lPageId.substring(0,lPageId.indexOf("&")); }
                lImage = DescribePages.PageImage(lPageId);
                } catch (Exception e) { }
                if ( hyperCode.indexOf("GDB") == 0 ) {
                    lType = DashBoardFuns.GetDashFrameType(hyperCode,dshGlbArr,gConMap);
                    if ( lType.equals("2:2") )     { imgType = "22"; }
                    if ( lType.equals("1:3") )     { imgType = "13"; }
                    if ( lType.equals("3:1") )     { imgType = "31"; } 
                    if ( lType.equals("1-1:1:1") ) { imgType = "1-3"; }
                    if ( lType.equals("1:1:1-1") ) { imgType = "3-1"; }
                    lImage = "DshBoard"+imgType+"_V6.png";
                }
                o.println("<TD>");
                if ( lImage.length() > 2 ) {
                    o.print("<IMG SRC=\""+gvImgPath+"/"+lImage+"\" WIDTH=12  BORDER=0>");}                
                if ( hyperCode.indexOf("GDB") == 0 ) {
                        tempString = DashBoardFuns.GetDashDesc(hyperCode,dashGlbPrepArr); }
                o.println("<A HREF=\""+EscapeHtml(hyperLine)+"\">"+EscapeHtml(tempString)+"</A></TD></TR>");
                // set color
                if ( coln == col1 ) { coln = col2; } else { coln = col1; }
            }
            o.println("</TABLE></TD></TR></TABLE>"); }
    
    /**
     * Builds the side menu: one heading table per group of the current or simulated user and a
     * link table under it, then the public links. Each heading adds T and each link L to
     * showedRowsArr, so the caller can tell what kind of row was drawn at each position.
     */
    public static void ReportGroupsMenu(PrintWriter o, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr ) {
       String gvApplStreamVersion = (String) gConMap.get("gvApplStreamVersion");
       String gvUrl         		= (String) gConMap.get("gvUrl");
       String gvImgPath    			= (String) gConMap.get("gvImgPath");
       String gvUser        		= (String) gConMap.get("gvUser");
       String gvAdminUserSQLI     = (String) gConMap.get("gvAdminUserSQLI");
       String sSimulUser    = (String) sParMap.get("S_SIMUL_USER");
       String fDBFrame      = (String) sParMap.get("F_DBFRAME");
       String fDBType       = (String) sParMap.get("F_DBTYPE");
       if ( sSimulUser.length() > 1 ) { gvUser = sSimulUser; }
       ArrayList groupDefArr    = new ArrayList();
       ArrayList userCodeArr    = new ArrayList();
       ArrayList hyperLinkArr   = new ArrayList();
       groupDefArr      = FileGroupLoad(gConMap);
       userCodeArr      = FileUserLoad(gConMap);
       hyperLinkArr     = HyperLinkLoad(gConMap);
       ArrayList userGroupsArr  = new ArrayList();
       ArrayList dshGlbArr = new ArrayList();
       ArrayList dashGlbPrepArr = new ArrayList();
       dshGlbArr = DashBoardFuns.FileGlobalDashLoad(gConMap);
       dashGlbPrepArr = DashBoardFuns.GlobalDashPreparation(dshGlbArr);
       String col1            = "#F0F0F0";
       String col2            = "#E0E0E0";
       String coln            = col1;
       String workLine        = "";
       String tempString      = "";
       int lPos		  = 0;
       String lPageId       = "";
       String lImage        = "";
       String lType         = "";
       String imgType	= ""; 
       String imgVerStr  = ""; 
       // Releases 6 and 7 use the _V6 variant of the fallback icon name.
       if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) {
           imgVerStr = "_V6"; }
       for (int i=0; i<userCodeArr.size(); i++) {
           workLine = (String) userCodeArr.get(i);
           lPos = workLine.indexOf(":");
           tempString = workLine.substring(lPos+1);
           if ( tempString.equals(gvUser) ) { userGroupsArr.add(workLine.substring(0,lPos)); }
       }
       // Three fixed user names, and gvAdminUserSQLI unless it is N or shorter than two
       // characters, see every group; adding all codes beside their own memberships is harmless
       // because the list is only used for a membership test.
       if (gvUser.equals("ATTEYADM")) {
           for (int i=0; i<groupDefArr.size(); i++) {
               workLine = (String) groupDefArr.get(i);
               lPos = workLine.indexOf(":");
               userGroupsArr.add(workLine.substring(0,lPos)); } }
       if (gvUser.equals("ATTEYAUSER")) {
           for (int i=0; i<groupDefArr.size(); i++) {
               workLine = (String) groupDefArr.get(i);
               lPos = workLine.indexOf(":");
               userGroupsArr.add(workLine.substring(0,lPos)); } }
       if (gvUser.equals("APPL_ADMIN")) {
           for (int i=0; i<groupDefArr.size(); i++) {
               workLine = (String) groupDefArr.get(i);
               lPos = workLine.indexOf(":");
               userGroupsArr.add(workLine.substring(0,lPos)); } }
       if ( ! gvAdminUserSQLI.equals("N") ) {
           if ( gvAdminUserSQLI.length() > 1 ) {
               if ( gvUser.equals(gvAdminUserSQLI) ) {
                   for (int i=0; i<groupDefArr.size(); i++) {
                       workLine = (String) groupDefArr.get(i);
                       lPos = workLine.indexOf(":");
                       userGroupsArr.add(workLine.substring(0,lPos)); } } } } 
            workLine = "";
            String lCode = "";
            String hyperLine = "";
            lPos = 0;
            boolean printGroup = false;
            int i = 0;
            String hyperCode = "";
            while(i < groupDefArr.size()) {
                    workLine = (String) groupDefArr.get(i);
                    lPos = workLine.indexOf(":");
                    lCode = workLine.substring(0,lPos);
                    printGroup = false;
                    for (int j=0; j<userGroupsArr.size(); j++) {
                            if ( ((String) userGroupsArr.get(j)).equals(lCode) ) {
                                printGroup = true; } }
                    // Each visible group gets its own heading table followed by a separate table
                    // for its links, which is closed after the link loop.
                    if ( printGroup ) {
                        o.print("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=100%>");
                        lPos = workLine.indexOf(":");
                        lPos = workLine.indexOf(":",lPos+1);
                        lPos = workLine.indexOf(":",lPos+1);
                        lPos = workLine.indexOf(":",lPos+1);
                        lPos = workLine.indexOf(":",lPos+1);
                        o.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
                        o.println("<TD CLASS=submenu align=center><FONT SIZE=2 COLOR=white face=Arial>"+EscapeHtml(workLine.substring(lPos+1,workLine.indexOf(":",lPos+1)))+"</TD>");
                        o.println("<TD WIDTH=9></TD></TR>");
                        o.println("</TABLE>");
                        showedRowsArr.add("T");
                        o.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=100%>");
                        for (int j=0; j<hyperLinkArr.size(); j++) {
                            hyperLine = (String) hyperLinkArr.get(j);
                            lPos = hyperLine.indexOf(":");
                            if ( lPos > 0 ) { hyperCode = hyperLine.substring(0,lPos); }
                            if (  hyperLine.substring(lPos+1,hyperLine.indexOf(":",lPos+1)).equals(lCode) ) {
                                lPos = hyperLine.indexOf(":");
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                tempString = hyperLine.substring(lPos+1);
                                lPos = tempString.indexOf(":");
                                // The row class switches to title_over while the mouse is over the
                                // link row.
                                o.println("<TR HEIGHT=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                                hyperLine = tempString.substring(lPos+1);
                                try {
                                lPageId = hyperLine.substring(hyperLine.indexOf("PTYPE_ID=")+9);
                                if (lPageId.indexOf("&") > 0) { 
                                    lPageId = lPageId.substring(0,lPageId.indexOf("&")); }
                                lImage = DescribePages.PageImage(lPageId);
                                } catch (Exception e) { lImage = "UNK"+imgVerStr+".png"; }
                                if ( hyperCode.indexOf("GDB") == 0 ) {
                                    lType = DashBoardFuns.GetDashFrameType(hyperCode,dshGlbArr,gConMap);
                                    if ( lType.equals("2:2") )     { imgType = "22"; }
                                    if ( lType.equals("1:3") )     { imgType = "13"; }
                                    if ( lType.equals("3:1") )     { imgType = "31"; } 
                                    if ( lType.equals("1-1:1:1") ) { imgType = "1-3"; }
                                    if ( lType.equals("1:1:1-1") ) { imgType = "3-1"; }
                                    lImage = "DshBoard"+imgType+"_V6.png";
                                }
                                o.println("<TD NOWRAP>");
                                if ( lImage.length() > 2 ) {
                                    o.print("<IMG SRC=\""+gvImgPath+"/"+lImage+"\" height=14 BORDER=0>");}
                                else {
                                    o.print("<IMG SRC=\""+gvImgPath+"/UNK"+imgVerStr+".png\" height=14 BORDER=0>"); }
                                // set framesets
                                if ( fDBFrame.indexOf("IF0") == 0 ) {
                                    if ( hyperLine.indexOf("?") > 0 ) {
                                        hyperLine = hyperLine+"&F_DBFRAME="+fDBFrame+"&F_DBTYPE="+fDBType; } 
                                }
                                // C_MEMORY=OUT in a stored group link is turned into C_MEMORY=ON
                                // before the link is written.
                                hyperLine = GlobalFuns.RenameStrAll(hyperLine,"&C_MEMORY=OUT","&C_MEMORY=ON");
                                o.println("&nbsp;<A HREF=\""+EscapeHtml(hyperLine)+"\"");
                                // In a frame set, ordinary links open in the current frame and
                                // dashboard links replace the whole window; outside a frame set
                                // every link targets _top.
                                if ( fDBFrame.indexOf("IF0") == 0 ) {
                                    if ( hyperCode.indexOf("GDB") == 0 ) { 
                                        o.print(" target=_top>"); }
                                    else { o.print(">"); }
                                } else { o.print(" target=_top>"); }
                                if ( hyperCode.indexOf("GDB") == 0 ) {
                                    tempString = DashBoardFuns.GetDashDesc(hyperCode,dashGlbPrepArr); }
                                else { tempString = tempString.substring(0,lPos); }
                                o.println(EscapeHtml(tempString)+"</A></TD></TR>");
                                showedRowsArr.add("L");
                                // set color
                                if ( coln == col1 ) { coln = col2; } else { coln = col1; }
                            }
                        }
                        o.println("</TABLE>");
                    }
                // loop
                i++;
            }
            ArrayList publicLinkArr  = new ArrayList();
            publicLinkArr = PublicLinkLoad(gConMap);
            for (int i1=0; i1<publicLinkArr.size(); i1++) {
                // The public heading and its link table are opened before the first item and the
                // table is closed after the last, so nothing is written for an empty list.
                if ( i1 == 0 ) { 
                    o.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=100%>");
                    o.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
                    o.println("<TD CLASS=submenu align=center><FONT SIZE=2 COLOR=white face=Arial>"+GetLang("gwLangPublic")+"</TD>");
                    o.println("<TD WIDTH=9></TD></TR>");
                    o.println("</TABLE>");
                    showedRowsArr.add("T");
                    o.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=100%>");
                    }
                hyperLine = (String) publicLinkArr.get(i1);
                lPos = hyperLine.indexOf(":");
                if ( lPos > 0 ) { hyperCode = hyperLine.substring(0,lPos); }
                // The second field is the public title, replaced below by the dashboard
                // description for GDB codes.
                tempString = hyperLine.substring(lPos+1,hyperLine.indexOf(":",lPos+1));
                o.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                // lLinkLine -> lLinkCode:title:PUBLIC:url
                lPos = hyperLine.indexOf(":",lPos+1);
                lPos = hyperLine.indexOf(":",lPos+1);
                hyperLine = hyperLine.substring(lPos+1);
                try {
                lPageId = hyperLine.substring(hyperLine.indexOf("PTYPE_ID=")+9);
                if (lPageId.indexOf("&") > 0) { 
                    lPageId = lPageId.substring(0,lPageId.indexOf("&")); }
                lImage = DescribePages.PageImage(lPageId);
                } catch (Exception e) { }
                if ( hyperCode.indexOf("GDB") == 0 ) {
                    lType = DashBoardFuns.GetDashFrameType(hyperCode,dshGlbArr,gConMap);
                    if ( lType.equals("2:2") )     { imgType = "22"; }
                    if ( lType.equals("1:3") )     { imgType = "13"; }
                    if ( lType.equals("3:1") )     { imgType = "31"; } 
                    if ( lType.equals("1-1:1:1") ) { imgType = "1-3"; }
                    if ( lType.equals("1:1:1-1") ) { imgType = "3-1"; }
                    lImage = "DshBoard"+imgType+"_V6.png";
                }
                o.println("<TD NOWRAP>");
                if ( lImage.length() > 2 ) {
                    o.print("<IMG SRC=\""+gvImgPath+"/"+lImage+"\" height=14 BORDER=0>"); }
                if ( fDBFrame.indexOf("IF0") == 0 ) {
                    if ( hyperLine.indexOf("?") > 0 ) {
                        hyperLine = hyperLine+"&F_DBFRAME="+fDBFrame+"&F_DBTYPE="+fDBType; } 
                }
                o.println("&nbsp;<A HREF=\""+EscapeHtml(hyperLine)+"\"");
                if ( fDBFrame.indexOf("IF0") == 0 ) {
                    if ( hyperCode.indexOf("GDB") == 0 ) { 
                        o.print(" target=_top>"); }
                    else { o.print(">"); }
                } else { o.print(" target=_top>"); }                
                if ( hyperCode.indexOf("GDB") == 0 ) {
                        tempString = DashBoardFuns.GetDashDesc(hyperCode,dashGlbPrepArr); }
                o.println(EscapeHtml(tempString)+"</A></TD></TR>");
                showedRowsArr.add("L");
                // set color
                if ( coln == col1 ) { coln = col2; } else { coln = col1; }
                // The public link table closes after its last link.
                if (i1 == publicLinkArr.size() - 1) {
                      o.println("</TABLE>");
                }
            }
            }
    
    // for user setting
    public static void UserSettingReportGroupsMenu(PrintWriter o, Map sParMap, Map gConMap, String myCode ) {
       // Writes the same group and public link lists as radio buttons named I_CODE for a user
       // setting form. Values are GRP_ plus the link code or PUB_ plus the public code, and the
       // button whose value equals myCode is checked.
       String gvApplStreamVersion = (String) gConMap.get("gvApplStreamVersion");
       String gvUrl         			= (String) gConMap.get("gvUrl");
       String gvImgPath    			= (String) gConMap.get("gvImgPath");
       String gvUser        			= (String) gConMap.get("gvUser");
       String gvAdminUserSQLI    = (String) gConMap.get("gvAdminUserSQLI");
       String sSimulUser    = (String) sParMap.get("S_SIMUL_USER");
       String fDBFrame      = (String) sParMap.get("F_DBFRAME");
       String fDBType       = (String) sParMap.get("F_DBTYPE");
       if ( sSimulUser.length() > 1 ) { gvUser = sSimulUser; }
       ArrayList groupDefArr    = new ArrayList();
       ArrayList userCodeArr    = new ArrayList();
       ArrayList hyperLinkArr   = new ArrayList();
       groupDefArr      = FileGroupLoad(gConMap);
       userCodeArr      = FileUserLoad(gConMap);
       hyperLinkArr     = HyperLinkLoad(gConMap);
       ArrayList userGroupsArr  = new ArrayList();
       ArrayList dshGlbArr = new ArrayList();
       ArrayList dashGlbPrepArr = new ArrayList();
       dshGlbArr = DashBoardFuns.FileGlobalDashLoad(gConMap);
       dashGlbPrepArr = DashBoardFuns.GlobalDashPreparation(dshGlbArr);
       String col1            = "#F0F0F0";
       String col2            = "#E0E0E0";
       String coln            = col1;
       String workLine        = "";
       String tempString      = "";
       int lPos		  = 0;
       String lPageId       = "";
       String lImage        = "";
       String lType         = "";
       String imgType	= ""; 
       String imgVerStr  = "";
       // Releases 6 and 7 select the _V6 variant of the fallback icon.
       if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) {
           imgVerStr = "_V6"; }
       for (int i=0; i<userCodeArr.size(); i++) {
           workLine = (String) userCodeArr.get(i);
           lPos = workLine.indexOf(":");
           tempString = workLine.substring(lPos+1);
           // Group membership, including the see-all rules for the fixed user names and
           // gvAdminUserSQLI, is decided exactly as in ReportGroupsMenu.
           if ( tempString.equals(gvUser) ) { userGroupsArr.add(workLine.substring(0,lPos)); }
       }
       if (gvUser.equals("ATTEYADM")) {
           for (int i=0; i<groupDefArr.size(); i++) {
               workLine = (String) groupDefArr.get(i);
               lPos = workLine.indexOf(":");
               userGroupsArr.add(workLine.substring(0,lPos)); } }
       if (gvUser.equals("ATTEYAUSER")) {
           for (int i=0; i<groupDefArr.size(); i++) {
               workLine = (String) groupDefArr.get(i);
               lPos = workLine.indexOf(":");
               userGroupsArr.add(workLine.substring(0,lPos)); } }
       if (gvUser.equals("APPL_ADMIN")) {
           for (int i=0; i<groupDefArr.size(); i++) {
               workLine = (String) groupDefArr.get(i);
               lPos = workLine.indexOf(":");
               userGroupsArr.add(workLine.substring(0,lPos)); } }
       if ( ! gvAdminUserSQLI.equals("N") ) {
           if ( gvAdminUserSQLI.length() > 1 ) {
               if ( gvUser.equals(gvAdminUserSQLI) ) {
                   for (int i=0; i<groupDefArr.size(); i++) {
                       workLine = (String) groupDefArr.get(i);
                       lPos = workLine.indexOf(":");
                       userGroupsArr.add(workLine.substring(0,lPos)); } } } } 
            workLine = "";
            String lCode = "";
            String hyperLine = "";
            lPos = 0;
            boolean printGroup = false;
            int i = 0;
            String hyperCode = "";
            while(i < groupDefArr.size()) {
                    workLine = (String) groupDefArr.get(i);
                    lPos = workLine.indexOf(":");
                    lCode = workLine.substring(0,lPos);
                    printGroup = false;
                    for (int j=0; j<userGroupsArr.size(); j++) {
                            if ( ((String) userGroupsArr.get(j)).equals(lCode) ) {
                                printGroup = true; } }
                    if ( printGroup ) {
                        lPos = workLine.indexOf(":");
                        lPos = workLine.indexOf(":",lPos+1);
                        lPos = workLine.indexOf(":",lPos+1);
                        lPos = workLine.indexOf(":",lPos+1);
                        lPos = workLine.indexOf(":",lPos+1);
                        // Each group heading spans the three columns of radio button, icon and
                        // title.
                        o.println("<TR class=\"FormStyle\"><TH COLSPAN=3 NOWRAP>"+EscapeHtml(workLine.substring(lPos+1,workLine.indexOf(":",lPos+1)))+"</TH></TR>");
                        for (int j=0; j<hyperLinkArr.size(); j++) {
                            hyperLine = (String) hyperLinkArr.get(j);
                            lPos = hyperLine.indexOf(":");
                            if ( lPos > 0 ) { hyperCode = hyperLine.substring(0,lPos); }
                            if (  hyperLine.substring(lPos+1,hyperLine.indexOf(":",lPos+1)).equals(lCode) ) {
                                lPos = hyperLine.indexOf(":");
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                lPos = hyperLine.indexOf(":",lPos+1);
                                tempString = hyperLine.substring(lPos+1);
                                lPos = tempString.indexOf(":");
                                // hyperLine now holds only the URL, which is used solely to pick
                                // the icon; no link is written in this form.
                                hyperLine = tempString.substring(lPos+1);
                                try {
                                lPageId = hyperLine.substring(hyperLine.indexOf("PTYPE_ID=")+9);
                                if (lPageId.indexOf("&") > 0) { 
                                    lPageId = lPageId.substring(0,lPageId.indexOf("&")); }
                                lImage = DescribePages.PageImage(lPageId);
                                } catch (Exception e) { lImage = "UNK"+imgVerStr+".png"; }
                                if ( hyperCode.indexOf("GDB") == 0 ) {
                                    lType = DashBoardFuns.GetDashFrameType(hyperCode,dshGlbArr,gConMap);
                                    if ( lType.equals("2:2") )     { imgType = "22"; }
                                    if ( lType.equals("1:3") )     { imgType = "13"; }
                                    if ( lType.equals("3:1") )     { imgType = "31"; } 
                                    if ( lType.equals("1-1:1:1") ) { imgType = "1-3"; }
                                    if ( lType.equals("1:1:1-1") ) { imgType = "3-1"; }
                                    lImage = "DshBoard"+imgType+"_V6.png";
                                }
                                // check
                                if ( lImage.length() < 2 ) { lImage = "UNK"+imgVerStr+".png"; }
                                
                                if ( hyperCode.indexOf("GDB") == 0 ) {
                                    tempString = DashBoardFuns.GetDashDesc(hyperCode,dashGlbPrepArr); }
                                else { tempString = tempString.substring(0,lPos); }
                                o.println("<TR class=\"FormStyle\">");
                                // The checked state is restored by comparing myCode with the same
                                // GRP_ prefixed value that the button sends.
                                o.print("<TH><INPUT TYPE=\"RADIO\" NAME=\"I_CODE\" VALUE=\""+"GRP_"+hyperCode+"\" ");
                                if ( myCode.equals("GRP_"+hyperCode) ) {
                                        o.print("CHECKED"); }
                                o.print("><TD BGCOLOR=#E0E0FF ALIGN=LEFT NOWRAP>");
                                o.print("<IMG SRC=\""+gvImgPath+"/"+lImage+"\" BORDER=0 height=14></TD>");
                                o.println("<TH ALIGN=LEFT NOWRAP>"+EscapeHtml(tempString)+"</TH>");
                                o.println("</TR>");
                            }
                        }
                    }
                // loop
                i++;
            }
            ArrayList publicLinkArr  = new ArrayList();
            publicLinkArr = PublicLinkLoad(gConMap);
            // The Public heading is written before the first public entry only.
            for (int i1=0; i1<publicLinkArr.size(); i1++) {
                if ( i1 == 0 ) { 
                    o.println("<TR class=\"FormStyle\"><TH COLSPAN=3 NOWRAP>"+GetLang("gwLangPublic")+"</TH></TR>"); }
                hyperLine = (String) publicLinkArr.get(i1);
                lPos = hyperLine.indexOf(":");
                if ( lPos > 0 ) { hyperCode = hyperLine.substring(0,lPos); }
                tempString = hyperLine.substring(lPos+1,hyperLine.indexOf(":",lPos+1));
                // lLinkLine -> lLinkCode:title:PUBLIC:url
                lPos = hyperLine.indexOf(":",lPos+1);
                lPos = hyperLine.indexOf(":",lPos+1);
                hyperLine = hyperLine.substring(lPos+1);
                try {
                lPageId = hyperLine.substring(hyperLine.indexOf("PTYPE_ID=")+9);
                if (lPageId.indexOf("&") > 0) { 
                    lPageId = lPageId.substring(0,lPageId.indexOf("&")); }
                lImage = DescribePages.PageImage(lPageId);
                } catch (Exception e) { }
                if ( hyperCode.indexOf("GDB") == 0 ) {
                    lType = DashBoardFuns.GetDashFrameType(hyperCode,dshGlbArr,gConMap);
                    if ( lType.equals("2:2") )     { imgType = "22"; }
                    if ( lType.equals("1:3") )     { imgType = "13"; }
                    if ( lType.equals("3:1") )     { imgType = "31"; } 
                    if ( lType.equals("1-1:1:1") ) { imgType = "1-3"; }
                    if ( lType.equals("1:1:1-1") ) { imgType = "3-1"; }
                    lImage = "DshBoard"+imgType+"_V6.png";
                }
                // check
                if ( lImage.length() < 2 ) { lImage = "UNK"+imgVerStr+".png"; }
                if ( hyperCode.indexOf("GDB") == 0 ) {
                        tempString = DashBoardFuns.GetDashDesc(hyperCode,dashGlbPrepArr); }
                o.println("<TR class=\"FormStyle\">");
                // Public codes carry the PUB_ prefix, which keeps them apart from group link codes
                // with the same digits when the form is read back.
                o.print("<TH><INPUT TYPE=\"RADIO\" NAME=\"I_CODE\" VALUE=\""+"PUB_"+EscapeHtml(hyperCode)+"\" ");
                if ( myCode.equals("PUB_"+hyperCode) ) {
                        o.print("CHECKED"); }
                o.print("><TD BGCOLOR=#E0E0FF ALIGN=LEFT NOWRAP>");
                o.print("<IMG SRC=\""+gvImgPath+"/"+lImage+"\" BORDER=0 height=14></TD>");
                o.println("<TH ALIGN=LEFT NOWRAP>"+EscapeHtml(tempString)+"</TH>");
                o.println("</TR>");
            }
            }

}
