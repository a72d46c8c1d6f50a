/*
 * Turns application stream logs into HTML reports and keeps derived detail and monthly statistics
 * files next to them. Each LogsFuns instance is one request: the constructor reads its START line,
 * EndLine later copies in data from the END line with the same log id, and a third scan over the
 * file sets its status; LoadLogFile and LogDetail run these three scans over a whole file.
 * LogsGeneration writes a detail file per dated log, zips dated files into backup archives and
 * folds detail files into monthly statistics through StatisticCounting and SaveStatistics.
 * StatsPage is the report entry point: depending on the date in Lock.lck it may prompt a
 * generation run, then it hands off to DetailActView, StatsMonthView or StatsAllView. Page titles
 * come from the shared DescribePages.pageArr table and labels from GlobalLangs.langMap.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.sql.Connection;

/**
 * Instances are plain records with public fields; each one holds one request's START data and,
 * once EndLine finds its log id, the END data too. The static methods share no state of their own
 * beyond the logger; they read the page table in DescribePages and the label table in GlobalLangs,
 * and pass entry lists to each other as raw ArrayLists.
 */
public class LogsFuns {
    // The logging interface to send events to.
    static Logger logger = Logger.getLogger(LogsFuns.class);
    
    /**
     * Full START line as read. The status scans in LogDetail and LoadLogFile find this entry again
     * by exact string equality with the current line, so the text must stay unchanged after
     * construction.
     */
    public String logline;
    /**
     * END line that EndLine matched to this entry. It stays empty when no END line carried this
     * entry's log id, and the status scans compare it by equality to turn an open entry into OK.
     */
    public String endline;
    /**
     * First space-separated token of the START line.
     */
    public String id;
    /**
     * Log id that pairs START and END lines: token 9 in the normal layout, or token 8 (already
     * uppercased) in the shifted layout handled in the constructor. EndLine updates every entry
     * whose lid equals token 11 of an END line.
     */
    public String lid;
    /**
     * Token 13 of the START line; stays null when the line has fewer tokens.
     */
    public String session;
    /**
     * Token 8 uppercased, or the literal "null" in the shifted layout. EndLine replaces a value
     * equal to NULL ignoring case with the END line's user, and the report views drop rows whose
     * user is exactly "NULL".
     */
    public String user;
    /**
     * Display title: a DescribePages title when a page table entry matches the PTYPE_ID, otherwise
     * the raw PTYPE_ID text, or Home/Login when the URL carries no PTYPE_ID at all.
     */
    public String page;
    /**
     * Page code of the matching DescribePages entry; stays null when nothing matches and is then
     * written as the text null into detail records.
     */
    public String pcode;
    /**
     * pageIdPar of the matching table entry, or its pageId when pageIdPar is -1; stays 0 when
     * nothing matches.
     */
    public int pageid;
    /**
     * Request URL: token 10 without its first 11 characters, or token 9 in the shifted layout.
     * EndLine may replace it with the END line's URL when only that one carries a PTYPE_ID.
     */
    public String url;
    /**
     * Token 2 of the START line. It becomes the second field of each detail record and from there
     * the date key of statistics lines.
     */
    public String date;
    /**
     * Token 3 of the START line; DetailActView takes its first two characters as the hour of the
     * request.
     */
    public String start;
    /**
     * Token 3 of the END line; empty until EndLine finds this entry.
     */
    public String finish;
    /**
     * Duration text from token 17 of the END line without its first character; empty until EndLine
     * runs, and DetailActView treats a length under 2 as an unfinished request when sorting.
     */
    public String time;
    /**
     * Duration in whole seconds, derived from the duration text by EndLine; 0 until then, and
     * 1000000 when the time parsing fails outside its per-part handler.
     */
    public int seconds;
    /**
     * Starts as "?"; the status scan sets "(" when this entry's START line is replayed, then "OK"
     * or "ERROR", and any "(" left at the end of the file becomes "Run".
     */
    public String status;
    
    /** Creates a new instance of LogsFuns */
    public LogsFuns(String pLogLine) {
        // Non-null defaults so entries that never get an END line still print blank finish and
        // time cells and can be compared with equals in the status scan.
        logline = pLogLine; status = "?"; endline = ""; finish = ""; time = "";
        String token = "";
        // Tokens are numbered from 1 after splitting on spaces. StringTokenizer skips empty
        // tokens, so runs of spaces collapse and positions depend only on the non-blank words of
        // the line.
        StringTokenizer strToken = new StringTokenizer(pLogLine, " ");
        int j = 1;
        String lUrl = ""; String lPage = ""; int lPageId = 0;
        while (strToken.hasMoreElements()) {
            token = strToken.nextToken();
            // Only positions 1, 2, 3, 8, 9, 10 and 13 are kept; the rest fall through the switch.
            // A line with fewer than 10 tokens leaves url null, and the page lookup below then
            // ends up in its NO branch.
            switch (j) {
                case  1: id        = token;
                    break;
                case  2: date      = token;
                    break;
                case  3: start     = token;
                    break;
                // Uppercased so that counts per user group names regardless of their case in the
                // log.
                case  8: user      = token.toUpperCase();
                    break;
                case  9: lid       = token;
                    break;
                // A token longer than 10 characters is the normal layout; its first 11 characters
                // are dropped, so a 30-character token leaves its last 19 as the URL.
                case 10: if (token.length() > 10) {
                    url     = token.substring(11);
                } else {
                    // A short token 10 means the line has one field fewer before the URL: values
                    // move back one slot, so token 9 becomes the URL, token 8 (uppercased above)
                    // the log id, and the user is marked "null".
                    url     = lid;
                    lid     = user;
                    user    = "null";
                }
                    break;
                case 13: session   = token;
                    break;
            }
            j++;
        }
        // indexOf returns -1 when PTYPE_ID= is absent and substring(-1) throws; a null url throws
        // as well. The catch turns both into the NO marker, which leads to the Home/Login title.
        lUrl = url;
        try {
            lPage = lUrl.substring(lUrl.indexOf("PTYPE_ID="));
        } catch (Exception eSubStr) {
            lPage = "NO";
        }
        if (lPage.equals("NO")) {
            page = "Home/Login";
        } else {
            // Drops the 9 characters of PTYPE_ID= and then cuts at the first & if one follows at
            // least one character; for example PTYPE_ID=42&I_NAME=x leaves 42.
            lPage = lPage.substring(9);
            if (lPage.indexOf("&") > 0) { lPage = lPage.substring(0,lPage.indexOf("&")); }
            page = lPage;
            // Scans the whole page table without stopping, so when several entries match the id
            // through pageId, pageIdPar or pageIdRun, the last match decides page, pcode and
            // pageid. With no match the raw id text stays as the title.
            int i = 0;
            while (i < DescribePages.pageArr.size()) {
                try {
                    // Parsed inside the loop with the same result on every pass. Non-numeric text
                    // becomes 0, which then matches any table entry that holds 0 in one of the
                    // three id fields.
                    lPageId = Integer.valueOf(lPage).intValue();
                } catch (Exception eIntPage) {
                    lPageId = 0;
                }
                if ((((DescribePages)DescribePages.pageArr.get(i)).pageId    ==lPageId) ||
                    (((DescribePages)DescribePages.pageArr.get(i)).pageIdPar ==lPageId) ||
                    (((DescribePages)DescribePages.pageArr.get(i)).pageIdRun ==lPageId) ) {
                    page   = ((DescribePages)DescribePages.pageArr.get(i)).title;
                    pcode  = ((DescribePages)DescribePages.pageArr.get(i)).code;
                    pageid = ((DescribePages)DescribePages.pageArr.get(i)).pageIdPar;
                    // When pageIdPar is -1 the entry's own pageId is used instead, so pageid ends
                    // up -1 only if pageId itself is -1.
                    if (pageid == -1) {
                        pageid = ((DescribePages)DescribePages.pageArr.get(i)).pageId;
                    }
                }
                i++;
            }
        }
    } // public LogsFuns
    
    /**
     * Completes START entries from one END line: reads finish time, user, log id, URL and duration
     * from fixed token positions, turns the duration into seconds and writes them into every entry
     * of logArr whose lid equals the END line's log id. Entries are changed in place; an END line
     * whose id matches no entry changes nothing.
     */
    public static void EndLine(ArrayList         logArr,
                               String            pLogLine) {
        String token = "";
        // END lines use their own layout: finish time at token 3, user at 10, log id at 11, URL at
        // 12 and duration at 17, counted from 1 after splitting on spaces.
        StringTokenizer strToken = new StringTokenizer(pLogLine, " ");
        int j = 1;
        String lFinish = ""; String lLogId = ""; String lTime = ""; String lLogStartId = "";
        String lUrl = ""; String lUser = ""; int lSeconds = 0; int lSecondsTemp = 0;
        String lPage = "";
        while (strToken.hasMoreElements()) {
            token = strToken.nextToken();
            
            switch (j) {
                case  3: lFinish = token;
                    break;
                case 10: lUser = token.toUpperCase();
                    break;
                case 11: lLogId = token;
                    break;
                // As in the constructor, a URL token longer than 10 characters loses its first 11;
                // a shorter token leaves lUrl empty, so the URL replacement further down never
                // applies for that line.
                case 12: if (token.length() > 10) {
                    lUrl = token.substring(11);
                }
                    break;
                case 17: lTime = token;
                    break;
            }
            j++;
        }
        
        // lTime starts as "" and is only ever replaced by a token, so this block runs for every
        // END line; with fewer than 17 tokens it stays empty, no parts are parsed and seconds ends
        // at 0.
        if (lTime != null) {
            // Removes the first character of the duration token before parsing; a one-character
            // token is kept unchanged.
            if (lTime.length() > 1) {
                lTime = lTime.substring(1);
            }
        
            try {
                // Reads colon-separated parts from left to right as base-60 digits. Example:
                // 00:01:05.250 gives 0, then 0*60+1 = 1, then 1*60+5 = 65 seconds; 2:30 gives 150.
                StringTokenizer strTimeToken = new StringTokenizer(lTime, ":");
                String tokenTime = "";
                lSeconds = 0;
                while (strTimeToken.hasMoreElements()) {
                    tokenTime = strTimeToken.nextToken();
                    // Fractions after a comma or a dot are dropped so only whole seconds count. A
                    // part that starts with the separator keeps it, because indexOf must be above
                    // 0, and then fails to parse.
                    if (tokenTime.indexOf(",") > 0) {
                        tokenTime = tokenTime.substring(0, tokenTime.indexOf(","));
                    }
                    if (tokenTime.indexOf(".") > 0) {
                        tokenTime = tokenTime.substring(0, tokenTime.indexOf("."));
                    }
                    try {
                        // A part that fails to parse adds 0 but still shifts the total by a factor
                        // of 60, so 1:x:5 gives 1, then 60, then 3605.
                        lSecondsTemp = Integer.valueOf(tokenTime).intValue();
                    } catch (Exception eIntPage) {
                        lSecondsTemp = 0;
                    }
                    lSeconds = 60 * lSeconds + lSecondsTemp;
                }
                    
            } catch (Exception eIntSeconds) {
                // Large sentinel stored when the tokenizing itself throws, so such a request
                // stands out in the Seconds column.
                lSeconds = 1000000;
            }
        }

        int lPageId = 0;
        // Every entry with this lid is updated, so duplicate log ids within one file all take the
        // same END data. The comparison calls equals on the entry's lid, so that field must be set
        // for every entry.
        for (int i=0; i < logArr.size(); i++) {
            lLogStartId = ((LogsFuns)logArr.get(i)).lid;
            if (lLogStartId.equals(lLogId)) {
                ((LogsFuns)logArr.get(i)).finish  = lFinish;
                ((LogsFuns)logArr.get(i)).time    = lTime;
                ((LogsFuns)logArr.get(i)).seconds = lSeconds;
                ((LogsFuns)logArr.get(i)).endline = pLogLine;
                // The START URL is replaced only when it has no PTYPE_ID= after its first
                // character and the END URL does; in that case page, pcode and pageid are derived
                // again from the END URL, the same way as in the constructor.
                if ( (((LogsFuns)logArr.get(i)).url.indexOf("PTYPE_ID=") <= 0) &&
                     (lUrl.indexOf("PTYPE_ID=") > 0) ) {
                    ((LogsFuns)logArr.get(i)).url  = lUrl;
                    // The +9 skips the text PTYPE_ID= itself before the id is cut at the next &.
                    lPage = lUrl.substring(lUrl.indexOf("PTYPE_ID=")+9);
                    if (lPage.indexOf("&") > 0) { lPage = lPage.substring(0,lPage.indexOf("&")); }
                    ((LogsFuns)logArr.get(i)).page = DescribePages.PageTitle(lPage);
                    // PageTitle supplies a first title; the table scan below overrides it with the
                    // last entry matching the id, and pcode and pageid change only when an entry
                    // matches.
                    int k = 0;
                    while (k < DescribePages.pageArr.size()) {
                        try {
                            lPageId = Integer.valueOf(lPage).intValue();
                        } catch (Exception eIntPage) {
                            lPageId = 0;
                        }
                        if ((((DescribePages)DescribePages.pageArr.get(k)).pageId    ==lPageId) ||
                            (((DescribePages)DescribePages.pageArr.get(k)).pageIdPar ==lPageId) ||
                            (((DescribePages)DescribePages.pageArr.get(k)).pageIdRun ==lPageId) ) {
                            ((LogsFuns)logArr.get(i)).page   = ((DescribePages)DescribePages.pageArr.get(k)).title;
                            ((LogsFuns)logArr.get(i)).pcode  = ((DescribePages)DescribePages.pageArr.get(k)).code;
                            ((LogsFuns)logArr.get(i)).pageid = ((DescribePages)DescribePages.pageArr.get(k)).pageIdPar;
                            // Same fallback as in the constructor: a pageIdPar of -1 is replaced
                            // by the entry's pageId.
                            if (((LogsFuns)logArr.get(i)).pageid == -1) {
                                ((LogsFuns)logArr.get(i)).pageid = ((DescribePages)DescribePages.pageArr.get(k)).pageId;
                            }
                        }
                        k++;
                    }
                    // The user is copied from the END line only inside this URL branch, so an
                    // entry whose user is "null" keeps that value when its START URL already
                    // carried a PTYPE_ID.
                    if (((LogsFuns)logArr.get(i)).user.toUpperCase().equals("NULL")) {
                        ((LogsFuns)logArr.get(i)).user = lUser;
                    }
                }
            }
        }
        
    } // EndLine
    
    
    /**
     * Looks up the display text for a language key in GlobalLangs.langMap; every heading and label
     * of the report pages goes through this call.
     */
    private static String GetLang(String pCode) {
        return (String)GlobalLangs.langMap.get(pCode);
        
    } // private static String GetLang
    
    /**
     * Tells whether pPath, once both paths are made canonical, is pBase itself or lies somewhere
     * below it, by walking the parents of the canonical path until one equals the canonical base.
     * Canonical form resolves .. and links first, so /logs/a/../b.log counts as inside /logs while
     * /logs/../etc does not. An IOException while resolving is logged and the answer is false.
     */
    private static boolean isInsideBase(String pBase, String pPath) {
        try {
            File base = new File(pBase).getCanonicalFile();
            // getParentFile returns null once the walk passes the root, which ends the loop with
            // no match.
            for (File f = new File(pPath).getCanonicalFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base)) { return true; }
            }
        } catch (IOException ePath) {
            logger.error(ePath.getMessage(), ePath);
        }
        return false;
    } // private static boolean isInsideBase
    
    /**
     * Serves a small log browser: with I_ACTION=FILE it prints one file as an HTML table,
     * otherwise it lists one directory as links back to this page. Paths are built by appending
     * I_DESC (and /I_NAME) to gvLogsPath with no separator in between, as the links produced below
     * do, and each path goes through isInsideBase before it is opened or listed. con and parMap
     * are not read.
     */
    public static void LogsPage(java.sql.Connection con,
                                PrintWriter         op,
                                java.util.Map       iParMap,
                                java.util.Map       nameMap,
                                java.util.Map       parMap
                                ) {
        
        // Settings come from nameMap: the base URL for links, the page type id of this browser and
        // the logs base folder.
        String gvUrl                    = (String) nameMap.get("gvUrl");
        String gnPTypeIdConfigLogsPage  = (String) nameMap.get("gnPTypeIdConfigLogsPage");
        String gvLogsPath               = (String) nameMap.get("gvLogsPath");
        // I_ACTION must be present in iParMap, since equals is called on it directly below; I_NAME
        // and I_DESC are only read when building paths.
        String iAction  = (String)iParMap.get("I_ACTION");
        String iName    = (String)iParMap.get("I_NAME");
        String iDesc    = (String)iParMap.get("I_DESC");
        
        String lAdr = gvLogsPath;
        
        if (iAction.equals("FILE")) {
            
            // Reader for the FILE mode; opened only after the containment check succeeds.
            java.io.BufferedReader inWorkingFile = null;
            
            String workLine = ""; int lCounter = 0;
            
            try {
                op.println("<TABLE>");
                // The same concatenated path is used for the check and for the open, so the file
                // read is the one that passed isInsideBase. A failed check is raised as
                // FileNotFoundException and lands in the IOException handler below.
                if (!isInsideBase(lAdr, lAdr+iDesc+"/"+iName)) {
                    throw new FileNotFoundException(iDesc+"/"+iName);
                }
                inWorkingFile = new BufferedReader(new FileReader(lAdr+iDesc+"/"+iName));
                while ((workLine = inWorkingFile.readLine()) != null) {
                    // log lines carry request data, so escape them before writing HTML
                    op.println("<TR><TD NOWRAP>"+workLine.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</TD></TR>");
                    // Counts lines holding the START marker after the first column; a line that
                    // begins with the marker is not counted because indexOf must be above 0.
                    if (workLine.indexOf("START>User:") > 0) { lCounter++; }
                }
                // The hit total is written after the content rows, so it appears only when the
                // whole file was read without an exception.
                op.println("<TR><TH ALIGN=LEFT NOWRAP>Hits counted : "+lCounter+"</TD></TR>");
                op.println("</TABLE>");
                inWorkingFile.close();
            } catch (IOException eInFile) {
                // FileNotFoundException is an IOException, so a rejected path or a missing file is
                // only logged and nothing further is written for it.
                logger.error(eInFile.getMessage(), eInFile);
            }
            
        } else {
            
            // Directory mode: I_DESC is appended to the base folder just like in FILE mode,
            // without I_NAME.
            File dir   = new File(lAdr+iDesc);
            File file  = null;
            // dir.list() runs only after the containment check; a rejected path and a path that is
            // not a readable directory both leave children null.
            String[] children = isInsideBase(lAdr, lAdr+iDesc) ? dir.list() : null;
            
            if (children == null) {
                //vot oshibka
            } else {
                op.println("<TABLE>");
                // The parent link sends the fixed I_DESC value /.., which is checked like any
                // other directory request.
                op.println("<TR><TD><A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdConfigLogsPage+"&I_DESC=/..\">..</A></TD></TR>");
                for (int i=0; i < children.length; i++) {
                    String filename = children[i];
                    // Each name is tested as a directory to choose between a folder link that
                    // extends I_DESC and a file link that sets I_ACTION=FILE and I_NAME with the
                    // current I_DESC.
                    file  = new File(lAdr+iDesc+"/"+filename);
                    if (file.isDirectory()) { // Directory
                        op.println("<TR><TD><A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdConfigLogsPage+"&I_DESC="+
                                iDesc+"/"+filename+"\">"+filename+"</A></TD></TR>");
                    } else {
                        op.println("<TR><TD><A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdConfigLogsPage+"&I_ACTION=FILE&I_NAME="+
                                filename+"&I_DESC="+iDesc+"\">"+filename+"</A></TD></TR>");
                    }
                }
                op.println("</TABLE>");
            }

        }
        
    } //public static void LogsPage()
    

  // ---- members moved from LogsFuns.2.java


    // Log4j logger



    public static void LogDetail(java.io.PrintWriter out,
                          Map sParMap, Map gConMap, Map linkMap) {

        // Renders the detail page for one log file: chooses a directory and file from I_DESC and
        // I_NAME, builds entries with the three scans, then prints a search form, the entry table,
        // a list of log files in the directory and hit counts per page and per user. sParMap holds
        // request values, gConMap the settings, and linkMap is only passed on to the title helper.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdDetailLogPage = (String) gConMap.get("gnPTypeIdDetailLogPage");
        String gvLogsPath = (String) gConMap.get("gvLogsPath");
        String iName = (String)sParMap.get("I_NAME");
        String iDesc = (String)sParMap.get("I_DESC");
        // lAdr starts at the configured logs folder and may be replaced by I_DESC or by the
        // fallback folder further down.
        String lAdr = gvLogsPath;
        // Default file name; I_NAME replaces it only when longer than 3 characters and inside the
        // chosen directory.
        String lName = "ApplStream.log";
        // Here I_DESC is a whole directory path, not a suffix as in LogsPage, and must resolve
        // inside gvLogsPath; values of 3 characters or fewer are ignored. The file check then uses
        // whichever directory won, so lAdr is the base for I_NAME.
        if (iDesc.length() > 3 && isInsideBase(gvLogsPath, iDesc)) lAdr = iDesc;
        if (iName.length() > 3 && isInsideBase(lAdr, lAdr + "/" + iName)) lName = iName;
        String lFile = lAdr + "/" + lName;
        boolean lRet = false;

        // Entries in file order, filled by the START scan and changed in place by the later scans.
        java.util.ArrayList logArr = new java.util.ArrayList();

        // Two alternating row greys and a hover colour shared by all tables on the page.
        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";
        // Counts printed rows for the footer of the entry table.
        int    nSearch = 0;

        try {
            // exists() can throw a SecurityException, so any failure counts as a missing file.
            lRet = new File(lFile).exists();
        } catch( Exception eLogFileExist) {
            lRet = false;
        }

        // When the file is not found in the chosen directory, a fixed fallback directory is tried
        // with the same file name; lAdr then shows that directory in the form and in the file
        // list.
        if (!lRet) {
            lAdr = "C:/logs";
            lFile = lAdr + "/" + lName;
            try {
                lRet = new File(lFile).exists();
            } catch( Exception eLogFileExist) {
                lRet = false;
            }
        }

        // With no file in either place nothing at all is written, not even the form.
        if (lRet) {

            // Create BufferedReader for reading file
            java.io.BufferedReader inWorkingFile = null;
            String workLine = "";

            // Reading records from the file and make list of started seances
            try {
                // Scan one: every START line becomes an entry, in file order.
                inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(lFile));
                // Reading file
                while ((workLine = inWorkingFile.readLine()) != null) {

                    // The marker must appear after the first character, so a line starting with it
                    // is skipped.
                    if (workLine.indexOf("START>User:") > 0) {
                        logArr.add(new LogsFuns(workLine));
                    }

                }
                inWorkingFile.close();
            }
            catch (java.io.IOException eInFile) {
                logger.error(eInFile.getMessage(), eInFile);
            }

            // Reading records from the file and close seances
            inWorkingFile = null;
            // Scan two reopens the file from the start; END lines are matched to entries by log
            // id, so it needs every entry from scan one and works whatever the order of a START
            // and its END.
            workLine = "";
            try {
                inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(lFile));
                // Reading file
                while ((workLine = inWorkingFile.readLine()) != null) {

                    if (workLine.indexOf("END > User:") > 0) {
                        // EndLine changes the matching entries in logArr directly.
                        EndLine(logArr, workLine);
                    } 

                }
                inWorkingFile.close();
            }
            catch (java.io.IOException eInFile) {
                logger.error(eInFile.getMessage(), eInFile);
            }
            
            // Reading records from the file for errors
            inWorkingFile = null;
            workLine = "";
            try {
                // Scan three replays the file to set status: "(" marks an entry as open when its
                // own START line comes by, an equal END line closes it as OK, and any line
                // containing ERROR marks every entry open at that moment as ERROR. Example: START
                // A, START B, a line with ERROR, END A leaves both A and B as ERROR, since the END
                // of A no longer finds "(". Work grows with lines times entries.
                inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(lFile));
                // Reading file
                while ((workLine = inWorkingFile.readLine()) != null) {
                    
                    // Detect error and apply status
                    for (int i = 0; i < logArr.size(); i++) {
                        // START lines are matched by full text, so two identical START lines both
                        // mark every entry built from that text.
                        if (workLine.indexOf("START>User:") > 0 && ((LogsFuns)logArr.get(i)).logline.equals(workLine)) {
                            ((LogsFuns)logArr.get(i)).status = "(";
                        }
                        if (workLine.indexOf("END > User:") > 0 && ((LogsFuns)logArr.get(i)).endline.equals(workLine) &&
                            ((LogsFuns)logArr.get(i)).status.equals("(")) {
                            ((LogsFuns)logArr.get(i)).status = "OK";
                        }
                        // The ERROR test is not tied to an entry's own lines, so all requests open
                        // at that point take the error.
                        if (workLine.indexOf("ERROR") > 0 && ((LogsFuns)logArr.get(i)).status.equals("(")) {
                            ((LogsFuns)logArr.get(i)).status = "ERROR";
                        }
                    }

                }
                inWorkingFile.close();
            }
            catch (java.io.IOException eInFile) {
                logger.error(eInFile.getMessage(), eInFile);
            }

            // Entries still open when the file ends are shown as Run.
            for (int i = 0; i < logArr.size(); i++) {
                if (((LogsFuns)logArr.get(i)).status.equals("(")) ((LogsFuns)logArr.get(i)).status = "Run";
                // A page equal to this exact literal is cleared; it becomes the super-search label
                // only when the URL holds S_SEARCH= with a non-empty value. Appending & makes a
                // trailing empty value look like an inner one, so ...&S_SEARCH= and
                // ...&S_SEARCH=&X both count as empty, while ...S_SEARCH=abc does not.
                if (((LogsFuns)logArr.get(i)).page.equals("$#RP%&")) {
                    ((LogsFuns)logArr.get(i)).page = "";
                    if (((LogsFuns)logArr.get(i)).url.indexOf("S_SEARCH=") > 0 &&
                        ( ((LogsFuns)logArr.get(i)).url + "&").indexOf("S_SEARCH=&") < 0) {
                        ((LogsFuns)logArr.get(i)).page = GetLang("gxLangSuperSearch");
                    }
                }
            }

            //header
            GraphicsPage.searchFormTitleTools(out,sParMap,gConMap,linkMap, "gtLangTitDetailLogs", "Logs");

            //Search form
            out.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");
            // Posts back to this page type, so the directory and file fields arrive as I_DESC and
            // I_NAME on the next request.
            out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"logForm\">");
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdDetailLogPage+"\">");
            out.println("<TR class=\"FormStyle\">");
            out.println("<TH NOWRAP>"+GetLang("gwLangDirectory")+" : </TH>");
            out.println("<TD>");
            // Escaped for the quoted attribute; & is replaced first so the entities added
            // afterwards are not escaped again.
            out.println("<INPUT TYPE=\"TEXT\" SIZE=38 NAME=\"I_DESC\"  CLASS=\"vstup\" VALUE=\""+lAdr.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")+"\">");
            out.println("</TD>");
            out.println("<TH NOWRAP>"+GetLang("gwLangFile")+" : </TH>");
            out.println("<TD>");
            // The file name field shows the name actually read, which may be the default rather
            // than the requested one.
            out.println("<INPUT TYPE=\"TEXT\" SIZE=38 NAME=\"I_NAME\"  CLASS=\"vstup\" VALUE=\""+lName.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")+"\">");
            out.println("</TD>");
            out.println("<TD NOWRAP>");
            out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
            out.println("</TD>");
            out.println("</TR>");
            out.println("</FORM>");
            out.println("</TABLE>");

            //RESULT
            out.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD ROWSPAN=4 VALIGN=TOP>");
            // Nested tables: the dark outer cell shows through the one-pixel cell spacing as grid
            // lines.
            out.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=2 CELLSPACING=1 WIDTH=\"100%\">");
            out.print("<TR>");
            out.print("<TH class=\"HeaderText\">"+GetLang("gxLangPageName")+"</TH>");
            out.print("<TH class=\"HeaderText\">Log ID</TH>");
            out.print("<TH class=\"HeaderText\">"+GetLang("gwLangUser")+"</TH>");
            out.print("<TH class=\"HeaderText\">"+GetLang("gwLangStatus")+"</TH>");
            out.print("<TH class=\"HeaderText\">Start "+GetLang("gwLangTime")+"</TH>");
            out.print("<TH class=\"HeaderText\">Finish "+GetLang("gwLangTime")+"</TH>");
            out.print("<TH class=\"HeaderText\">"+GetLang("gwLangTime")+"</TH>");
            out.print("<TH class=\"HeaderText\">Seconds</TH>");
            out.println("</TR>");
            for (int i = 0; i < logArr.size(); i++) {
                // Rows alternate between the two greys; the mouse handlers restore the row's own
                // colour on leave.
                out.print("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                // Text taken from the log goes through htmlText; status, times and seconds are
                // printed as stored.
                out.print("<TD NOWRAP>"+htmlText(((LogsFuns)logArr.get(i)).page)+"</TD>");
                out.print("<TD NOWRAP><A HREF=\""+htmlText(((LogsFuns)logArr.get(i)).url)+"\">"+htmlText(((LogsFuns)logArr.get(i)).lid)+"</A></TD>");
                out.print("<TD NOWRAP>"+htmlText(((LogsFuns)logArr.get(i)).user)+"</TD>");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).status+"</TD>");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).start+"</TD>");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).finish+"</TD>");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).time+"</TD>");
                out.print("<TD NOWRAP ALIGN=RIGHT>"+((LogsFuns)logArr.get(i)).seconds+"</TD>");
                out.println("</TR>");

                // coln only ever holds the col1 or col2 reference, so a reference comparison is
                // enough to alternate.
                if (coln == col1) {
                    coln = col2;
                } else {
                    coln = col1;
                }
                // Every entry is printed here, so nSearch ends equal to logArr.size().
                nSearch++;
            }

            out.println("<TR>");
            out.println("<TH class=\"HeaderText\" COLSPAN=8>"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
            out.println("</TR>");

            out.println("</TABLE></TD></TR></TABLE>");

            out.println("</TD><TD ROWSPAN=4 VALIGN=TOP>");

            // Lists the directory the table was read from and links each name containing
            // ApplStream back to this page with that file selected.
            File dir = new File(lAdr);
            String[] children = dir.list();
            if (children != null) {
                out.println("<TABLE BORDER=1><TR><TD><TABLE BORDER=0>");
                for (int i = 0; i < children.length; i++) {
                    String filename = children[i];
                    if (filename.indexOf("ApplStream") >= 0) {
                        out.println("<TR><TD NOWRAP CLASS=LogText><A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdDetailLogPage+"&I_NAME="+filename+"&I_DESC="+lAdr+"\">"+filename+"</A></TD></TR>");
                    }
                }
                out.println("</TABLE></TD></TR></TABLE>");
            }

            out.println("</TD><TD VALIGN=TOP>");


            // Counts use a String-valued map: the first loop seeds every distinct page with "0",
            // the second parses, adds one and stores the text back. Example: pages A, B, A give
            // A=2 and B=1. HashMap order decides the row order of the table.
            Map logMap = new HashMap();
            for (int i = 0; i < logArr.size(); i++) {
                logMap.put(((LogsFuns)logArr.get(i)).page,"0");
            }
            String qtyStr = "0";
            int    sumQty = 0;
            int    qtyInt = 0;
            for (int i = 0; i < logArr.size(); i++) {
                qtyStr = (String) logMap.get( ((LogsFuns)logArr.get(i)).page );
                try         { qtyInt = Integer.valueOf(qtyStr); }
                catch(Exception eIntQty) { qtyInt = 0; }
                qtyInt++;
                logMap.put (  ((LogsFuns)logArr.get(i)).page, String.valueOf(qtyInt) );
            }

            String key = "";
            String value = "";
            // sumRows starts at 5 and grows by one per page row and per user row; the spacer cell
            // at the end is (entries - sumRows) * 21 px high, e.g. 40 entries, 6 pages and 4 users
            // give (40 - 15) * 21 = 525 px.
            int    sumRows = 5;
            Iterator itp = logMap.keySet().iterator();

            out.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=2 CELLSPACING=1 WIDTH=\"100%\">");
            out.print("<TR>");
            out.print("<TH WIDTH=200px class=\"HeaderText\">"+GetLang("gxLangPageName")+"</TH>");
            out.print("<TH class=\"HeaderText\">"+GetLang("gwLangQuantity")+"</TH>");
            out.println("</TR>");
            coln = col1;
            while (itp.hasNext()) {
                key = (String) itp.next();
                value = (String) logMap.get(key);
                out.print("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                // Page titles are printed here without htmlText.
                out.print("<TD NOWRAP>"+key+"</TD><TD NOWRAP>"+value+"</TD>");
                out.println("</TR>");
                sumRows++;
                qtyInt = 0;
                try         { qtyInt = Integer.valueOf(value); }
                catch(Exception eIntQty) { qtyInt = 0; }
                // Adding the counts back up gives the number of entries.
                sumQty = sumQty + qtyInt;
                if (coln == col1) {
                    coln = col2;
                } else {
                    coln = col1;
                }
            }
            out.print("<TR>");
            out.print("<TH class=\"HeaderText\"></TH>");
            out.print("<TH class=\"HeaderText\">"+String.valueOf(sumQty)+"</TH>");
            out.println("</TR>");
            out.println("</TABLE></TD></TR></TABLE>");
            // Closes the page cell and opens an empty spacer row before the user table.
            out.println("</TD></TR><TR><TD VALIGN=TOP>&nbsp;</TD></TR><TR><TD VALIGN=TOP>");


            // Same seeding and counting as the page table, keyed by user.
            Map loguMap = new HashMap();
            for (int i = 0; i < logArr.size(); i++) {
                loguMap.put(((LogsFuns)logArr.get(i)).user,"0");
            }
            qtyStr = "0";
            sumQty = 0;
            qtyInt = 0;
            for (int i = 0; i < logArr.size(); i++) {
                qtyStr = (String) loguMap.get( ((LogsFuns)logArr.get(i)).user );
                try         { qtyInt = Integer.valueOf(qtyStr); }
                catch(Exception eIntQty) { qtyInt = 0; }
                qtyInt++;
                loguMap.put (  ((LogsFuns)logArr.get(i)).user, String.valueOf(qtyInt) );
            }

            key = "";
            value = "";
            Iterator itpu = loguMap.keySet().iterator();

            out.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=2 CELLSPACING=1 WIDTH=\"100%\">");
            out.print("<TR>");
            out.print("<TH WIDTH=200px class=\"HeaderText\">"+GetLang("gwLangUser")+"</TH>");
            out.print("<TH class=\"HeaderText\">"+GetLang("gwLangQuantity")+"</TH>");
            out.println("</TR>");
            coln = col1;
            while (itpu.hasNext()) {
                key = (String) itpu.next();
                value = (String) loguMap.get(key);
                out.print("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                out.print("<TD NOWRAP>"+key+"</TD><TD NOWRAP>"+value+"</TD>");
                out.println("</TR>");
                sumRows++;
                qtyInt = 0;
                try         { qtyInt = Integer.valueOf(value); }
                catch(Exception eIntQty) { qtyInt = 0; }
                sumQty = sumQty + qtyInt;
                if (coln == col1) {
                    coln = col2;
                } else {
                    coln = col1;
                }
            }
            out.print("<TR>");
            out.print("<TH class=\"HeaderText\"></TH>");
            out.print("<TH class=\"HeaderText\">"+String.valueOf(sumQty)+"</TH>");
            out.println("</TR>");
            out.println("</TABLE></TD></TR></TABLE>");
            // The spacer height formula is described where sumRows is declared.
            out.println("</TD></TR><TR><TD VALIGN=TOP HEIGHT="+(logArr.size() - sumRows)*21+"px>");
            out.println("</TD></TR></TABLE>");

        } // IF- lRet

    }


    /**
     * Reads a text file into a list of its lines in order. A missing file gives an empty list
     * without logging; other read errors are logged and the lines read until then are returned.
     */
    public static java.util.ArrayList FileDetailLoad(String pLoadFile) {
        // Create BufferedReader for reading file
        java.io.BufferedReader inWorkingFile = null;
        java.util.ArrayList detailArr = new java.util.ArrayList();
        String workLine = "";

        try {
            inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(pLoadFile));
            // Reading file
            while ((workLine = inWorkingFile.readLine()) != null) {
                detailArr.add(workLine);
            }
            inWorkingFile.close();
        }
        catch (java.io.FileNotFoundException eNoFile) {

        }
        catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(), eInFile);
        }

        return detailArr;
    }

    /**
     * Counts detail records per key of date, user and page title, keeping keys in first-seen
     * order, and returns lines date;user;page;count, the layout that StatsMonthView and
     * StatsAllView parse. A line with too few semicolons makes substring throw out of this method.
     */
    public static java.util.ArrayList StatisticCounting(java.util.ArrayList pDetailArr) {
        java.io.BufferedReader inWorkingFile = null;
        java.util.ArrayList logArr = new java.util.ArrayList();
        java.util.ArrayList userArr = new java.util.ArrayList();
        java.util.ArrayList hitsArr = new java.util.ArrayList();
        java.util.ArrayList resultArr = new java.util.ArrayList();
        String workLine = "";
        String myString = "";
        int    lPos = 0;
        int    myIndex = -1;
        String strQty = "";
        int    numQty = 0;

        for (int i = 0; i < pDetailArr.size(); i++) {
            // Key is built from the 2nd, 3rd and 6th ";"-separated fields of the record
            workLine = (String)pDetailArr.get(i);
            // Traced on a record L1;D;U;7;C;Title;S;...: dropping the first field leaves
            // D;U;7;C;Title;..., the second semicolon ends D;U, two more fields 7 and C are
            // skipped, and Title is cut at the next semicolon, giving the key D;U;Title.
            lPos = workLine.indexOf(";");
            workLine = workLine.substring(lPos+1);
            lPos = workLine.indexOf(";");
            lPos = workLine.indexOf(";",lPos+1);
            myString = workLine.substring(0,lPos);
            workLine = workLine.substring(lPos+1);
            lPos = workLine.indexOf(";");
            lPos = workLine.indexOf(";",lPos+1);
            workLine = workLine.substring(lPos+1);
            lPos = workLine.indexOf(";");
            myString = myString + ";" + workLine.substring(0,lPos);

            myIndex = -1;
            // Linear search for the key; the index found keeps userArr and hitsArr aligned
            // position by position.
            for (int j = 0; j < userArr.size(); j++) {
                if (myIndex == -1 && ((String)userArr.get(j)).equals(myString)) myIndex = j;
            }

            if (myIndex == -1) {
                userArr.add(myString);
                hitsArr.add("1");
                numQty = 1;
            } else {
                strQty = (String)hitsArr.get(myIndex);
                // A stored count that fails to parse restarts at 1 before the increment below,
                // giving 2.
                try         { numQty = Integer.valueOf(strQty); }
                catch(Exception eInt) { numQty = 1; }
                numQty++;
                // remove and then add at the same index replaces the count while keeping positions
                // aligned with userArr.
                hitsArr.remove(myIndex);
                hitsArr.add(myIndex,String.valueOf(numQty));
            }
        }

        for (int i = 0; i < userArr.size(); i++) {
            // Example: three records sharing the key D;U;Title produce the line D;U;Title;3.
            resultArr.add((String)userArr.get(i) + ";" + (String)hitsArr.get(i));
        }

        return resultArr;
    }


    /**
     * Writes each string as one line, replacing any existing file. Any failure, such as a missing
     * folder, is logged and leaves whatever was already written.
     */
    public static void SaveStatistics(java.util.ArrayList pStatArr, String pSaveFile) {
        try {
            // Create BufferedWriter for writing file
            java.io.BufferedWriter outWorkingFile = null;
            outWorkingFile = new java.io.BufferedWriter(new java.io.FileWriter(pSaveFile));

            for (int i = 0; i < pStatArr.size(); i++) {
                outWorkingFile.write((String)pStatArr.get(i));
                outWorkingFile.newLine();
            }

            // Save buffer and close the file
            outWorkingFile.flush();
            outWorkingFile.close();

        } catch (Exception eOutFile) {
            logger.error(eOutFile.getMessage(), eOutFile);
        }
    }

    /**
     * Builds the entry list for one log file with the same three scans as LogDetail, except for
     * the status rule: every line that is neither a START nor an END line counts as an error line,
     * and a run of such lines counts once. Returns entries with status and page already adjusted;
     * an unreadable file gives an empty or partial list after logging.
     */
    public static java.util.ArrayList LoadLogFile(String pFile) {
        // Create BufferedReader for reading file
        java.util.ArrayList logArr = new java.util.ArrayList();
        // lError marks the current line as neither START nor END; lPrevErr tells whether the
        // non-marker line just before was already applied.
        boolean lError = false;
        boolean lPrevErr = false;
        java.io.BufferedReader inWorkingFile = null;
        String workLine = "";

        // Reading records from the file and make list of started seances
        try {
            // Scan one: one entry per START line, as in LogDetail.
            inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(pFile));
            // Reading file
            while ((workLine = inWorkingFile.readLine()) != null) {

                if (workLine.indexOf("START>User:") > 0) {
                    logArr.add(new LogsFuns(workLine));
                }

            }
            inWorkingFile.close();
        }
        catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(), eInFile);
        }

        // Reading records from the file and close seances
        inWorkingFile = null;
        workLine = "";
        try {
            // Scan two: END lines complete the entries through EndLine.
            inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(pFile));
            // Reading file
            while ((workLine = inWorkingFile.readLine()) != null) {

                if (workLine.indexOf("END > User:") > 0) {
                    EndLine(logArr, workLine);
                }

            }
            inWorkingFile.close();
        }
        catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(), eInFile);
        }

        // Reading records from the file for errors
        inWorkingFile = null;
        workLine = "";
        try {
            // Scan three starts with no earlier error line.
            inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(pFile));
            lPrevErr = false;
            // Reading file
            while ((workLine = inWorkingFile.readLine()) != null) {

                lError = true;
                // Only the two markers clear lError; any other text, including blank lines, is
                // treated as an error line.
                if (workLine.indexOf("START>User:") > 0) lError = false;
                if (workLine.indexOf("END > User:") > 0) lError = false;

                // Skips a non-marker line that directly follows one already applied, so a
                // many-line message acts as one error. Example: START A, three lines of text, END
                // A: the first text line turns A to ERROR and the other two are skipped.
                if (lPrevErr && lError) continue;
                // A marker line or an unskipped error line resets the flag; the entry loop sets it
                // again for error lines.
                lPrevErr = false;

                // Detect error and apply status
                for (int i = 0; i < logArr.size(); i++) {
                    // Same open and close rules as in LogDetail: an exact START match opens, an
                    // exact END match closes as OK only while open.
                    if (workLine.indexOf("START>User:") > 0 && ((LogsFuns)logArr.get(i)).logline.equals(workLine)) {
                        ((LogsFuns)logArr.get(i)).status = "(";
                    }
                    if (workLine.indexOf("END > User:") > 0 && ((LogsFuns)logArr.get(i)).endline.equals(workLine) &&
                        ((LogsFuns)logArr.get(i)).status.equals("(")) {
                        ((LogsFuns)logArr.get(i)).status = "OK";
                    }
                    if (lError) {
                        // Set inside the entry loop, so with an empty entry list no line is ever
                        // skipped.
                        lPrevErr = true;
                        if (((LogsFuns)logArr.get(i)).status.equals("(")) {
                            ((LogsFuns)logArr.get(i)).status = "ERROR";
                        }
                    }
                }

            }
            inWorkingFile.close();
        }
        catch (java.io.IOException eInFile) {
            logger.error(eInFile.getMessage(), eInFile);
        }

        // Same finishing step as LogDetail: open entries become Run and the literal page title is
        // cleared or replaced by the super-search label.
        for (int i = 0; i < logArr.size(); i++) {
            if (((LogsFuns)logArr.get(i)).status.equals("(")) ((LogsFuns)logArr.get(i)).status = "Run";
            if (((LogsFuns)logArr.get(i)).page.equals("$#RP%&")) {
                ((LogsFuns)logArr.get(i)).page = "";
                if (((LogsFuns)logArr.get(i)).url.indexOf("S_SEARCH=") > 0 &&
                    ( ((LogsFuns)logArr.get(i)).url + "&").indexOf("S_SEARCH=&") < 0) {
                    ((LogsFuns)logArr.get(i)).page = GetLang("gxLangSuperSearch");
                }
            }
        }

        return logArr;
    }

    /**
     * Overwrites the lock file with today's date as yyyyMMdd in UTF-8. ReadLockGenStats compares
     * with the same format, so a lock written today makes StatsPage skip the generation prompt.
     * Write failures are ignored.
     */
    private static void LockGenStats(String lockFileName) {
        // make LOCK file
        java.util.Date systemDate = new java.util.Date();
        java.text.Format dateFormatter = new java.text.SimpleDateFormat("yyyyMMdd");
        String sysDateStr = dateFormatter.format(systemDate);

        try {
            // Create BufferedWriter for writing file
            java.io.BufferedWriter outWorkingFile = null;
            outWorkingFile = new java.io.BufferedWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(lockFileName),"UTF8"));

            outWorkingFile.write(sysDateStr);
            outWorkingFile.newLine();

            // Save buffer and close the file
            outWorkingFile.flush();
            outWorkingFile.close();

        } catch (Exception eOutFile) {
        }
    }

  // ---- members moved from LogsFuns.3.java


    
    //*********************************Lock Generation Stats********************
    private static boolean ReadLockGenStats(String lockFileName) {
        // True only when the first line of the lock file equals today's date as yyyyMMdd. A
        // missing or unreadable file leaves the line as "", and an empty file gives null; both
        // compare unequal and return false.
        boolean retBool = false;
        Date systemDate = new Date();
        java.text.Format dateFormatter;
        dateFormatter = new java.text.SimpleDateFormat("yyyyMMdd");
        String sysDateStr = dateFormatter.format(systemDate);
        
        String workLine = "";
        BufferedReader inWorkingFile = null;    // input stream
        try {
            inWorkingFile = new BufferedReader(
                    new InputStreamReader(new FileInputStream(lockFileName), "UTF8"));
            workLine = inWorkingFile.readLine();
            inWorkingFile.close();
        }catch (IOException eInFile) {
        }
        if (sysDateStr.equals(workLine) ) {
            retBool = true;
        }
        return retBool;
    }
    
    //*********************************Start working
    public static void LogsGeneration(PrintWriter output, Map sParMap, Map gConMap, Map linkMap)  {
        // Runs the daily maintenance job and reports each step to output as HTML, flushing often
        // so the browser shows progress. In order it ensures the statistics, details, backup and
        // temp folders under gvLogsPath, writes the lock, turns each dated ApplStream log into a
        // detail file, zips dated files into backup archives, rebuilds monthly statistics from
        // detail files, deletes session temp files and zips four other configured folders into
        // their backup subfolders. sParMap and linkMap are not read.
        String gvUrl = (String)gConMap.get("gvUrl");
        String gnPTypeIdGenerationLogs = (String)gConMap.get("gnPTypeIdGenerationLogs");
        String gvLogsPath = (String)gConMap.get("gvLogsPath");
        String lAdr = gvLogsPath;
        boolean dirExists = false;
        boolean sucCreation = false;
        ArrayList logArr = new ArrayList();
        // Names of the four working folders created under the logs folder.
        String statDir = "statistics";
        String detailDir = "details";
        String backDir = "backup";
        String tempDir = "temp";
        String outFilename = "";
        
        //**********************Check all necessery***********************************
        
        //Check all neccessery directories
        dirExists = (new File(lAdr+File.separator+statDir)).exists();
        // The folders are checked in a chain: a later folder is checked or created only when the
        // previous one exists, so one failure skips the remaining folders and all log processing
        // below.
        if (!dirExists) {
            sucCreation = (new File(lAdr+File.separator+statDir)).mkdir();
            if (!sucCreation){
                output.println("Warning "+statDir+" was not created!<BR>");
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            // Each step reuses dirExists, so it carries the result of the whole chain so far.
            dirExists = (new File(lAdr+File.separator+detailDir)).exists();
            if (!dirExists) {
                sucCreation = (new File(lAdr+File.separator+detailDir)).mkdir();
                if (!sucCreation){
                    output.println("Warning "+detailDir+" was not created!<BR>");
                } else {
                    dirExists = true;
                }
            }
        }
        if (dirExists) {
            dirExists = (new File(lAdr+File.separator+backDir)).exists();
            if (!dirExists) {
                sucCreation = (new File(lAdr+File.separator+backDir)).mkdir();
                if (!sucCreation){
                    output.println("Warning "+backDir+" was not created!<BR>");
                } else {
                    dirExists = true;
                }
            }
        }
        if (dirExists) {
            dirExists = (new File(lAdr+File.separator+tempDir)).exists();
            if (!dirExists) {
                sucCreation = (new File(lAdr+File.separator+tempDir)).mkdir();
                if (!sucCreation){
                    output.println("Warning "+tempDir+" was not created!<BR>");
                } else {
                    dirExists = true;
                }
            }
        }
        // Every log step needs all four folders.
        if ( dirExists) {
            //Creation of Lock ************************************
                LockGenStats(lAdr+File.separator+"Lock.lck");
                //Start analysis and generation of daily logs **************************
                output.println("Start detail log reading and compact detail file creation");
                // The lock written just above carries today's date, so StatsPage stops prompting
                // for another run today even if a later step fails. Only names from this first
                // listing are processed in the two loops below.
                File dir = new File(lAdr);
                File file = null;
                String[] children = dir.list();
                if (children != null) {
                    for (int j=0; j<children.length; j++) {
                        String filename = children[j];
                        // Only rotated logs named ApplStream.log.20... are processed, not the live
                        // ApplStream.log. Index 15 is the length of ApplStream.log., so a file
                        // ApplStream.log.YYYY-MM-DD gets the detail file AplStrDetail-YYYY-MM-DD,
                        // replacing any earlier one.
                        if (filename.indexOf("ApplStream.log.20")==0) {
            
                            output.println("<BR>Calculation : "+filename);
                            output.flush();
                            // LoadLogFile has already resolved titles; the same literal check is
                            // applied again to build superPageName for the record.
                            logArr = LoadLogFile(lAdr+File.separator+filename);
                            String outString = "";
                            try {
                                BufferedWriter outWorkingFile = null;    // output stream
                                outWorkingFile = new BufferedWriter(new FileWriter(lAdr+File.separator
                                                                +detailDir+File.separator+"AplStrDetail-"+filename.substring(15)));
                                String superPageName = "";
                                for (int i = 0; i < logArr.size(); i++) {
                                    superPageName = ((LogsFuns)logArr.get(i)).page;
                                    if (((LogsFuns)logArr.get(i)).page.equals("$#RP%&")) {
                                        superPageName = "";
                                        if (((LogsFuns)logArr.get(i)).url.indexOf("S_SEARCH=")>0) {
                                            if ((((LogsFuns)logArr.get(i)).url+"&").indexOf("S_SEARCH="+"&")<0) {
                                                superPageName = GetLang("gxLangSuperSearch");
                                            }
                                        }
                                    }
                                    // Detail record fields, separated by semicolons: lid, date,
                                    // user, pageid, pcode, title, start, time, seconds, status,
                                    // url. StatisticCounting takes date, user and title from these
                                    // positions, so the order must be kept.
                                    outString = ((LogsFuns)logArr.get(i)).lid+";"+((LogsFuns)logArr.get(i)).date+
                                                    ";"+((LogsFuns)logArr.get(i)).user.toUpperCase();
                                    outString = outString + ";"+((LogsFuns)logArr.get(i)).pageid+";"
                                                    +((LogsFuns)logArr.get(i)).pcode;
                                    outString = outString + ";"+superPageName+
                                                    ";"+((LogsFuns)logArr.get(i)).start;
                                    outString = outString + ";"+((LogsFuns)logArr.get(i)).time+";"
                                                    +((LogsFuns)logArr.get(i)).seconds+";"
                                                    +((LogsFuns)logArr.get(i)).status+";"
                                                    +((LogsFuns)logArr.get(i)).url;
                                    outWorkingFile.write(outString);
                                    outWorkingFile.newLine();
                                    // Flushed after every record so an exception midway leaves the
                                    // earlier records on disk.
                                    outWorkingFile.flush();
                                }
                                outWorkingFile.close();
                            }catch (Exception eOutFile) {
                                // A write failure is logged and processing moves on to the next
                                // log file.
                                logger.error(eOutFile.getMessage(),eOutFile);
                            }
                            output.println("<BR>Done : "+filename);
                            output.flush();
                        }
                    }   //for j
                    // Clear all logs, save value of them in separate zip files *******************
                    //  create a list of files 
                    //    move file to temp dir
                    //  create zip
                    //  clear temp dir
                    output.println("<BR>"+"Clearing");
                    output.flush();                   
                    // Clearing works per date group taken from catalina.20... files in the same
                    // first listing.
                    for (int j=0; j<children.length; j++) {
                        String filename = children[j];
                        String dateStr = "";
                        String dateStr2 = "";
                        if (filename.indexOf("catalina.20")==0) {
                            // Index 9 is the length of catalina., and the text up to .log is the
                            // date, e.g. catalina.YYYY-MM-DD.log gives YYYY-MM-DD. dateStr2 is
                            // that value passed through RenameStrAll with - and empty text; a file
                            // joins the group if either form appears in its name after the first
                            // character.
                            dateStr = filename.substring(9,filename.indexOf(".log"));
                            dateStr2 = GlobalFuns.RenameStrAll(dateStr,"-","");
                            output.println("<BR>"+dateStr+" : "+dateStr2);
                            output.flush();                   
                            for (int k=0; k<children.length; k++) {
                                String filenames = children[k];
                                File oldFile = null;
                                File newFile = null;
                                boolean lRename = false;
                                // Names come from the first listing; a file already moved out by
                                // an earlier group no longer exists there, so its rename fails and
                                // the result is ignored.
                                if ((filenames.indexOf(dateStr) > 0) || (filenames.indexOf(dateStr2) > 0)) {
                                    // move file to temp dir
                                    oldFile = new File(lAdr+File.separator+filenames);
                                    newFile = new File(lAdr+File.separator+tempDir+File.separator+filenames);
                                    lRename = oldFile.renameTo(newFile);
                                }
                            }
                            File dirTemp = new File(lAdr+File.separator+tempDir);
                            boolean lZipped = false;
                            // Everything now in temp belongs to this group and is packed into
                            // backup/<date>.zip; FileOutputStream replaces an older archive of
                            // that name.
                            String[] filesInDirTemp = dirTemp.list();
                            if (filesInDirTemp!=null) {
                                if (filesInDirTemp.length != 0) {
                                    //create zip
                                    byte[] buf = new byte[1024];
                                    FileInputStream inZip;
                                    ZipOutputStream outZip;
                                    try {
                                        outFilename = lAdr+File.separator+backDir+File.separator+dateStr+".zip";
                                        outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                                        for (int k=0; k<filesInDirTemp.length; k++) {
                                            inZip = new FileInputStream(lAdr+File.separator+tempDir+File.separator+filesInDirTemp[k]);
                                            outZip.putNextEntry(new ZipEntry(filesInDirTemp[k]));
                                            int read;
                                            while ((read = inZip.read(buf)) > 0) {
                                                outZip.write(buf, 0, read);
                                            }
                                            outZip.closeEntry();
                                            inZip.close();
                                        } //for k
                                        outZip.close();
                                        // Set only after every entry is written and the archive is
                                        // closed; it decides below whether the temp files are
                                        // deleted or moved back.
                                        lZipped = true;
                                    } catch (IOException ex) {
                                        logger.error(ex.getMessage(), ex);
                                    }
                                }
                            } //if filesInDirTemp!=null
                            //Clear temp dir
                            boolean lDelete = false;
                            // Empties temp after zipping, or moves the files back when the zip
                            // failed, so the next date group does not pick up these files.
                            for (int k=0; k<filesInDirTemp.length; k++) {
                                String delName = filesInDirTemp[k];
                                if (lZipped) {
                                    lDelete = (new File(lAdr+File.separator+tempDir+File.separator+delName)).delete();
                                } else {
                                    // Without a complete archive each file is renamed back into
                                    // the logs folder under its original name.
                                    lDelete = (new File(lAdr+File.separator+tempDir+File.separator+delName)).renameTo(new File(lAdr+File.separator+delName));
                                }
                            }
                        }
                    }   //for j
                }
                //Separate clearing
                output.println("<BR>"+"Secondary clearing");
                // Secondary pass over a fresh listing: rotated ApplStream logs still in the folder
                // after the first pass form their own date groups, with the date taken after index
                // 15.
                File dir2 = new File(lAdr);
                File file2 = null;
                String[] children2 = dir2.list();
                if (children2 != null) {
                    for (int j=0; j<children2.length; j++) {
                        String filename2 = children2[j];
                        String dateStr = "";
                        String dateStr2 = "";
                        if (filename2.indexOf("ApplStream.log.20")==0) {
                            dateStr = filename2.substring(15);
                            dateStr2 = GlobalFuns.RenameStrAll(dateStr,"-","");
                            output.println("<BR>"+dateStr+" : "+dateStr2);
                            output.flush();                   
                            // Matching names are taken from children, the listing made before the
                            // first pass.
                            for (int k=0; k<children.length; k++) {
                                String filenames = children[k];
                                File oldFile = null;
                                File newFile = null;
                                boolean lRename = false;
                                if ((filenames.indexOf(dateStr) > 0) || (filenames.indexOf(dateStr2) > 0)) {
                                    // move file to temp dir
                                    oldFile = new File(lAdr+File.separator+filenames);
                                    newFile = new File(lAdr+File.separator+tempDir+File.separator+filenames);
                                    lRename = oldFile.renameTo(newFile);
                                }
                            }
                            File dirTemp = new File(lAdr+File.separator+tempDir);
                            String[] filesInDirTemp = dirTemp.list();
                            if (filesInDirTemp!=null) {
                                if (filesInDirTemp.length != 0) {
                                    //create zip
                                    byte[] buf = new byte[1024];
                                    FileInputStream inZip;
                                    ZipOutputStream outZip;
                                    try {
                                        // Archive named after the ApplStream date, in the same
                                        // backup folder as the first pass; a failure here is
                                        // ignored silently.
                                        outFilename = lAdr+File.separator+backDir+File.separator+dateStr+".zip";
                                        outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                                        for (int k=0; k<filesInDirTemp.length; k++) {
                                            inZip = new FileInputStream(lAdr+File.separator+tempDir+File.separator+filesInDirTemp[k]);
                                            outZip.putNextEntry(new ZipEntry(filesInDirTemp[k]));
                                            int read;
                                            while ((read = inZip.read(buf)) > 0) {
                                                outZip.write(buf, 0, read);
                                            }
                                            outZip.closeEntry();
                                            inZip.close();
                                        } //for k
                                        outZip.close();
                                    } catch (IOException ex) {
                                    }
                                }
                            } //if filesInDirTemp!=null
                            //Clear temp dir
                            boolean lDelete = false;
                            // Deletes each file found in temp for this group.
                            for (int k=0; k<filesInDirTemp.length; k++) {
                                String delName = filesInDirTemp[k];
                                lDelete = (new File(lAdr+File.separator+tempDir+File.separator+delName)).delete();
                            }
                        }
                    }   //for j                
                }
                //Complete secondary clearing
                //Statistics generation ********************************************************
                output.println("<BR>Statistic calculation");
                // scan statistic directory
                File dirStat = new File(lAdr+File.separator+statDir);
                // Lists the statistics and detail folders and orders both with
                // GlobalFuns.SortStrArray; the code takes the last statistics name as the newest
                // month and expects detail files of one month to be adjacent.
                String[] filesInDirStat = dirStat.list();
                ArrayList statDirArr = new ArrayList();
                for (int m=0; m<filesInDirStat.length; m++) {
                    statDirArr.add(filesInDirStat[m]);
                }
                statDirArr = GlobalFuns.SortStrArray(statDirArr);
                
                // scan detail directory
                File dirDetail = new File(lAdr+File.separator+detailDir);
                String[] filesInDirDetail = dirDetail.list();
                ArrayList detailDirArr = new ArrayList();
                for (int m=0; m<filesInDirDetail.length; m++) {
                    detailDirArr.add(filesInDirDetail[m]);
                }
                detailDirArr = GlobalFuns.SortStrArray(detailDirArr);
                
                // detect last month for statistic generation
                int firstIndex = -1;                // first index of detail file in array
                String lastMonthFile = "";          // name of last statistic month file
                String lastMonth = "????-??";
  
                // With no statistics yet, all detail files are processed.
                if (statDirArr.size()==0) {
                    firstIndex = 0;
                } else {
                    //last month already having statistics
                    lastMonthFile = (String)statDirArr.get(statDirArr.size()-1);
                    // ApStrStat- has 10 characters, so substring(10) is the month part of the
                    // name.
                    lastMonth = lastMonthFile.substring(10);
                    output.println("<BR>Last month : "+lastMonth);
                }
                output.flush();                   
                
                if (!lastMonth.equals("????-??")) {
                    // Detail names carry AplStrDetail- (13 characters) before the date, so
                    // characters 13 to 20 are the YYYY-MM month. Rebuilding starts at the first
                    // detail file of the newest month that already has statistics, so that month
                    // is recounted from its first day and older month files stay untouched.
                    if (lastMonth.indexOf("20")==0) {
                        // valid 20xx month: find first detail file of this month
                        String actMonth="";
                        for (int n=0; n<detailDirArr.size(); n++) {
                            actMonth = ((String)(detailDirArr.get(n))).substring(13,20);
                            if ((firstIndex==-1) && (lastMonth.equals(actMonth))) {
                                firstIndex = n;
                            }
                        }
                    }
                }
                // No detail file of that month, or a month name not starting with 20, means
                // everything is rebuilt from the first detail file.
                if (firstIndex==-1) {   // not found -- all files
                    firstIndex = 0;
                }

                String prevMonth = "????-??";   // previous Month
                ArrayList detailLogArr = new ArrayList();
                ArrayList statLogArr = new ArrayList();
                // Detail files are read in order and their counts collected per month; when the
                // month changes, the collected lines are saved as ApStrStat-<month>, replacing
                // that file, and collection restarts. Example: files of months M1, M1, M2 save M1
                // when the third file starts and M2 after the loop.
                for (int n=firstIndex; n<detailDirArr.size(); n++) {
                    output.println("<BR>File "+(String)detailDirArr.get(n)+" loading ... ");
                    output.flush();
                    String actMonth="";
                    actMonth = ((String)(detailDirArr.get(n))).substring(13,20);
                    // The first file read sets the starting month.
                    if (prevMonth.equals("????-??")) {
                        prevMonth = actMonth;
                    }
                    if (!prevMonth.equals(actMonth)) {
                        //Save statistics for prevMonth
                        SaveStatistics(statLogArr,lAdr+File.separator+statDir+File.separator+"ApStrStat-"+prevMonth);
                        statLogArr.clear();
                        prevMonth = actMonth;
                    }
                    detailLogArr = FileDetailLoad(lAdr+File.separator+detailDir+File.separator+(String)detailDirArr.get(n));
                    ArrayList tempArr = new ArrayList();
                    // Counting is per detail file, so the same date, user and title appearing in
                    // two files of one month give two lines; the views add them up when reading.
                    tempArr = StatisticCounting(detailLogArr);
                    for (int t=0; t<tempArr.size(); t++) {
                        statLogArr.add((String)tempArr.get(t));
                    }
                }
                // Saves the last month, for which the loop never sees a month change.
                SaveStatistics(statLogArr,lAdr+File.separator+statDir+File.separator+"ApStrStat-"+prevMonth);
        }       //if dirExists lAdr
        // The remaining steps run even when the log folders could not be prepared.
        String gvSessionWorkingPath = (String)gConMap.get("gvSessionWorkingPath");
        dirExists = (new File(gvSessionWorkingPath)).exists();
        if (dirExists) {
            // Clean temp directory
            output.println("<BR>Start temp directory cleaning");
            output.flush();                   
            File dirTemp = new File(gvSessionWorkingPath);
            File fileTemp = null;
            String[] childrenTemp = dirTemp.list();
            if (childrenTemp!=null) {
                for (int j=0; j<childrenTemp.length; j++) {
                    String filenameTemp = childrenTemp[j];
                    // Deletes files whose names contain SessionS or SessionR after the first
                    // character; other files in the session folder stay.
                    if ((filenameTemp.indexOf("SessionS")>0) || (filenameTemp.indexOf("SessionR")>0)) {
                        (new File(gvSessionWorkingPath+File.separator+filenameTemp)).delete();
                    }
                }
            }
            output.println("<BR>Clearing of temp directory "+"is finished");
            output.flush();                   
        }
        
        // The setting and backup are joined without a separator, so the archive folder lies inside
        // the save folder only when the setting ends with one; the same holds for the three blocks
        // that follow.
        String gvSavePath = (String)gConMap.get("gvSavePath");
        dirExists = (new File(gvSavePath+backDir)).exists();
        if (!dirExists) {
            sucCreation = (new File(gvSavePath+backDir)).mkdir();
            if (!sucCreation){
                output.println("<BR>Warning "+backDir+" directory for save folder was not created!<BR>");
                output.flush();                   
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            //backup of save folder
            output.println("<BR>Save folder backup started");
                                output.flush(); 
                                
            Date systemDate = new Date();
            java.text.Format dateFormatter;
            // One archive per day named yyMMdd.zip; a second run on the same day replaces it.
            dateFormatter = new java.text.SimpleDateFormat("yyMMdd"); // format date
            String dateStr = dateFormatter.format(systemDate);  // date in formatted view
            File dirSave = new File(gvSavePath);
            String[] filesInDirSave = dirSave.list();
            if ((filesInDirSave!=null) && (filesInDirSave.length != 0)) {
                byte[] buf = new byte[1024];
                FileInputStream inZip;
                ZipOutputStream outZip;
                try {
                    outFilename = gvSavePath+backDir+File.separator+dateStr+".zip";
                    outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                    for (int k=0; k<filesInDirSave.length; k++) {
                        // The backup folder itself is left out so earlier archives are not packed
                        // again.
                        if (!(filesInDirSave[k].equals(backDir))) {
                            // Entries are opened as files; a subfolder makes FileInputStream
                            // throw, which ends this archive and prints ZIP Error.
                            inZip = new FileInputStream(gvSavePath+filesInDirSave[k]);
                            outZip.putNextEntry(new ZipEntry(filesInDirSave[k]));
                            int read;
                            while ((read = inZip.read(buf)) > 0) {
                                outZip.write(buf, 0, read);
                            }
                            outZip.closeEntry();
                            inZip.close();
                        }
                    } //for k
                    outZip.close();
                } catch (IOException ex) {
                        output.println("<BR>ZIP Error!");                   
                }
            }
            output.println("<BR>Save folder backup finished");
                                output.flush(); 
        }
        // Same archive steps for the reports folder, into its own backup subfolder.
        String gvRepsPath = (String)gConMap.get("gvRepsPath");
        dirExists = (new File(gvRepsPath+backDir)).exists();
        if (!dirExists) {
            sucCreation = (new File(gvRepsPath+backDir)).mkdir();
            if (!sucCreation){
                output.println("<BR>Warning "+backDir+" directory for reports save folder was not created!<BR>");
                output.flush();                   
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            //backup of reports save folder
            output.println("<BR>Reports save folder backup started");
                                output.flush(); 
                                
            Date systemDate = new Date();
            java.text.Format dateFormatter;
            dateFormatter = new java.text.SimpleDateFormat("yyMMdd"); // format date
            String dateStr = dateFormatter.format(systemDate);  // date in formatted view
            File dirSave = new File(gvRepsPath);
            String[] filesInDirSave = dirSave.list();
            if ((filesInDirSave!=null) && (filesInDirSave.length != 0)) {
                byte[] buf = new byte[1024];
                FileInputStream inZip;
                ZipOutputStream outZip;
                try {
                    outFilename = gvRepsPath+backDir+File.separator+dateStr+".zip";
                    outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                    for (int k=0; k<filesInDirSave.length; k++) {
                        if (!(filesInDirSave[k].equals(backDir))) {
                            inZip = new FileInputStream(gvRepsPath+filesInDirSave[k]);
                            outZip.putNextEntry(new ZipEntry(filesInDirSave[k]));
                            int read;
                            while ((read = inZip.read(buf)) > 0) {
                                outZip.write(buf, 0, read);
                            }
                            outZip.closeEntry();
                            inZip.close();
                        }
                    } //for k
                    outZip.close();
                } catch (IOException ex) {
                        output.println("<BR>ZIP Error!");                   
                }
            }
            output.println("<BR>Reports save folder backup finished");
                                output.flush(); 
        }
        // Same archive steps for the basic pages folder.
        String gvPagesPath = (String)gConMap.get("gvPagesPath");
        dirExists = (new File(gvPagesPath+backDir)).exists();
        if (!dirExists) {
            sucCreation = (new File(gvPagesPath+backDir)).mkdir();
            if (!sucCreation){
                output.println("<BR>Warning "+backDir+" directory for basic pages dynamic save folder was not created!<BR>");
                output.flush();                   
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            //backup of basic pages save folder
            output.println("<BR>Basic pages dynamic save folder backup started");
                                output.flush(); 
                                
            Date systemDate = new Date();
            java.text.Format dateFormatter;
            dateFormatter = new java.text.SimpleDateFormat("yyMMdd"); // format date
            String dateStr = dateFormatter.format(systemDate);  // date in formatted view
            File dirSave = new File(gvPagesPath);
            String[] filesInDirSave = dirSave.list();
            if ((filesInDirSave!=null) && (filesInDirSave.length != 0)) {
                byte[] buf = new byte[1024];
                FileInputStream inZip;
                ZipOutputStream outZip;
                try {
                    outFilename = gvPagesPath+backDir+File.separator+dateStr+".zip";
                    outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                    for (int k=0; k<filesInDirSave.length; k++) {
                        if (!(filesInDirSave[k].equals(backDir))) {
                            inZip = new FileInputStream(gvPagesPath+filesInDirSave[k]);
                            outZip.putNextEntry(new ZipEntry(filesInDirSave[k]));
                            int read;
                            while ((read = inZip.read(buf)) > 0) {
                                outZip.write(buf, 0, read);
                            }
                            outZip.closeEntry();
                            inZip.close();
                        }
                    } //for k
                    outZip.close();
                } catch (IOException ex) {
                        output.println("<BR>ZIP Error!");
                }
            }
            output.println("<BR>Basic pages dynamic save folder backup finished");
                                output.flush(); 
        }
        // Same archive steps for the external basic pages folder.
        String gvExtPagesPath = (String)gConMap.get("gvExtPagesPath");
        dirExists = (new File(gvExtPagesPath+backDir)).exists();
        if (!dirExists) {
            sucCreation = (new File(gvExtPagesPath+backDir)).mkdir();
            if (!sucCreation){
                output.println("<BR>Warning "+backDir+" directory for external basic pages dynamic save folder was not created!<BR>");
                output.flush();                   
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            //backup of external basic pages save folder
            output.println("<BR>External basic pages dynamic save folder backup started");
                                output.flush(); 
                                
            Date systemDate = new Date();
            java.text.Format dateFormatter;
            dateFormatter = new java.text.SimpleDateFormat("yyMMdd"); // format date
            String dateStr = dateFormatter.format(systemDate);  // date in formatted view
            File dirSave = new File(gvExtPagesPath);
            String[] filesInDirSave = dirSave.list();
            if ((filesInDirSave!=null) && (filesInDirSave.length != 0)) {
                byte[] buf = new byte[1024];
                FileInputStream inZip;
                ZipOutputStream outZip;
                try {
                    outFilename = gvExtPagesPath+backDir+File.separator+dateStr+".zip";
                    outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                    for (int k=0; k<filesInDirSave.length; k++) {
                        if (!(filesInDirSave[k].equals(backDir))) {
                            inZip = new FileInputStream(gvExtPagesPath+filesInDirSave[k]);
                            outZip.putNextEntry(new ZipEntry(filesInDirSave[k]));
                            int read;
                            while ((read = inZip.read(buf)) > 0) {
                                outZip.write(buf, 0, read);
                            }
                            outZip.closeEntry();
                            inZip.close();
                        }
                    } //for k
                    outZip.close();
                } catch (IOException ex) {
                        output.println("<BR>ZIP Error!");
                }
            }
            output.println("<BR>External basic pages dynamic save folder backup finished");
            output.flush(); 
        }
        
        //**********************************************************************************************
        //Final message
        output.println("<TABLE BGCOLOR=#000044 width=\"100%\" CELLSPACING=1 CELLPADDING=0 border=3>"+
                   "<TR><TD><TABLE BGCOLOR=#D0D0A0 width=\"100%\" CELLSPACING=0 CELLPADDING=0 border=0>");
        // Printed whether or not the earlier steps succeeded.
        output.println("<TR><TH WIDTH=\"100%\">&nbsp;<BR>"+GlobalLangs.langMap.get("gwLangDone")+"<BR>&nbsp;</TH></TR>");
        output.println("</TABLE></TD></TABLE>");
    }   

  // ---- members moved from LogsFuns.4.java


    public static void DetailActView(PrintWriter o, Map gConMap, Map sParMap, Map linkMap, String pYesterday) {
        // Shows the per-request table for the current log or a past day's file, with counts per
        // page, user and hour and an optional chart. pYesterday is the file name chosen by
        // StatsPage, or N when none was found; only S_PERIOD=YST together with a real name
        // switches away from ApplStream.log. The selection rules are repeated in each of the five
        // loops below, so the tables count the same rows only while those copies agree.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdLogStats = (String) gConMap.get("gnPTypeIdLogStats");
        String gvLogsPath = (String) gConMap.get("gvLogsPath");
        String sUser = (String) sParMap.get("S_USER");
        String sPage = (String) sParMap.get("S_PAGE");
        String sAllPages = (String) sParMap.get("S_XVALD");
        String sGraphType = (String) sParMap.get("S_GRAPH_TYPE");
        String sPeriod = (String) sParMap.get("S_PERIOD");
        String sSort = (String) sParMap.get("S_SORT");
        // Extra query text supplied by the caller and appended to the sort links, so the current
        // filters survive a re-sort.
        String sParams = (String) linkMap.get("SORT_PARAMS");
        String lAdr = gvLogsPath;
        String lName = "ApplStream.log";
        if (!pYesterday.equals("N")) {
            if (sPeriod.equals("YST")) {
                lName = pYesterday;
            }
        }
        String lFile = lAdr + File.separator + lName;
        boolean lRet = false;
        ArrayList logArr = new ArrayList();
        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";
        int nSearch = 0;
        // Filter result for the current entry, recomputed in every loop.
        boolean lSelect = false;
        String lUrl = "";
        try {
            lRet = (new File(lFile)).exists();
        } catch (Exception eLogFileExist) {
            lRet = false;
        }
        // Flushes what was written so far before the file is read.
        o.flush();
        if (lRet == true) {
            // LoadLogFile applies the status rule where any non-marker line counts as an error
            // line.
            logArr = LoadLogFile(lFile);
            o.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD VALIGN=TOP>");
            o.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=2 CELLSPACING=1 WIDTH=\"100%\">");
            o.print("<TR>");
            o.print("<TH class=\"HeaderText\">" + GetLang("gxLangPageName") + "</TH>");
            o.print("<TH class=\"HeaderText\">Log ID</TH>");
            o.print("<TH class=\"HeaderText\">" + GetLang("gwLangUser") + "</TH>");
            o.print("<TH class=\"HeaderText\">" + GetLang("gwLangStatus") + "</TH>");
            // Start time
            o.print("<TH class=\"HeaderText\">");
            // The start-time header toggles between orders 1 and 0: from 1 it links to 0, from any
            // other value to 1.
            String newSort = "1";
            if (sSort.equals("1")) {
                newSort = "0";
            }
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdLogStats + "&S_SORT=" + newSort + sParams + "\">");
            o.print("<FONT COLOR=WHITE>" + GetLang("gwLangStart") + " " + GetLang("gwLangTime") + "</FONT></A></TH>");
            o.print("<TH class=\"HeaderText\">Finish " + GetLang("gwLangTime") + "</TH>");
            o.print("<TH class=\"HeaderText\">" + GetLang("gwLangTime") + "</TH>");
            // Seconds
            o.print("<TH class=\"HeaderText\">");
            // The seconds header always links to order 2.
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdLogStats + "&S_SORT=2" + sParams + "\">");
            o.print("<FONT COLOR=WHITE>" + GetLang("gwLangSeconds") + "</FONT></A></TH>");
            o.println("</TR>");
            ArrayList logTempArr = new ArrayList();
            // Order 0 keeps file order; orders 1 and 2 first reverse it, so the last lines of the
            // file come first.
            if (!sSort.equals("0")) {
                for (int i = logArr.size() - 1; i >= 0; i--) {
                    logTempArr.add(logArr.get(i));
                }
            }
            // Order 2 then sorts the reversed list by seconds through MakePosSortDoubleArray with
            // option D, which returns positions as strings. An entry whose time text is shorter
            // than 2 characters, meaning no END line was found, uses 999999999 as its sort value
            // instead of its seconds.
            if (sSort.equals("2")) {
                ArrayList logSecArr = new ArrayList();
                ArrayList logPosArr = new ArrayList();
                ArrayList logSubTempArr = new ArrayList();
                String arrSeconds = "";
                for (int i = 0; i < logTempArr.size(); i++) {
                    arrSeconds = String.valueOf(((LogsFuns) logTempArr.get(i)).seconds);
                    if (((LogsFuns) logTempArr.get(i)).time.length() < 2) {
                        arrSeconds = "999999999";
                    }
                    logSecArr.add(arrSeconds);
                }
                logPosArr = GlobalFuns.MakePosSortDoubleArray(logSecArr, "D");
                int intPos = 0;
                for (int i = 0; i < logPosArr.size(); i++) {
                    try {
                        // A position that fails to parse falls back to 0, which repeats the first
                        // entry.
                        intPos = Integer.valueOf((String) logPosArr.get(i));
                    } catch (Exception ePosition) {
                        intPos = 0;
                    }
                    logSubTempArr.add(logTempArr.get(intPos));
                }
                logTempArr.clear();
                for (int i = 0; i < logSubTempArr.size(); i++) {
                    logTempArr.add(logSubTempArr.get(i));
                }
            }
            // logArr is refilled from the reordered copy, so every loop below sees the chosen
            // order.
            if (!sSort.equals("0")) {
                logArr.clear();
                for (int i = 0; i < logTempArr.size(); i++) {
                    logArr.add(logTempArr.get(i));
                }
            }
            for (int i = 0; i < logArr.size(); i++) {
                lSelect = true;
                // Selection: an empty or % user pattern keeps everyone, otherwise NonSqlStrSelect
                // decides; two fixed account names are always dropped; the page pattern works the
                // same way; unless Show all pages is ON, DescribePages.IsPageSearch decides; rows
                // with user exactly NULL or an empty page are always dropped.
                if (sUser.length() > 0 && !sUser.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).user, sUser)) {
                        lSelect = false;
                    }
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYADM")) {
                    lSelect = false;
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYAUSER")) {
                    lSelect = false;
                }
                if (sPage.length() > 0 && !sPage.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).page, sPage)) {
                        lSelect = false;
                    }
                }
                // IsPageSearch is only asked while the row is still selected, and its answer
                // replaces lSelect.
                if (!sAllPages.equals("ON") && lSelect == true) {
                    lSelect = DescribePages.IsPageSearch(((LogsFuns) logArr.get(i)).page);
                }
                // Applied last so it overrides everything before it.
                if (((LogsFuns) logArr.get(i)).user.equals("NULL") || ((LogsFuns) logArr.get(i)).page.length() < 1) {
                    lSelect = false;
                }
                if (lSelect == true) {
                    o.print("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
                    o.print("<TD NOWRAP>" + htmlText(((LogsFuns) logArr.get(i)).page) + "</TD>");
                    lUrl = ((LogsFuns) logArr.get(i)).url;
                    // The log link is rewritten from I_ACTION= to OLD_I_ACTION=, so opening it
                    // does not pass the logged action under its working parameter name.
                    lUrl = lUrl.replaceAll("I_ACTION=", "OLD_I_ACTION=");
                    o.print("<TD NOWRAP><A HREF=\"" + htmlText(lUrl) + "\">" + htmlText(((LogsFuns) logArr.get(i)).lid) + "</A></TD>");
                    o.print("<TD NOWRAP>" + htmlText(((LogsFuns) logArr.get(i)).user) + "</TD>");
                    o.print("<TD NOWRAP>" + ((LogsFuns) logArr.get(i)).status + "</TD>");
                    o.print("<TD NOWRAP>" + ((LogsFuns) logArr.get(i)).start + "</TD>");
                    o.print("<TD NOWRAP>" + ((LogsFuns) logArr.get(i)).finish + "</TD>");
                    o.print("<TD NOWRAP>" + ((LogsFuns) logArr.get(i)).time + "</TD>");
                    o.print("<TD NOWRAP ALIGN=RIGHT>" + ((LogsFuns) logArr.get(i)).seconds + "</TD>");
                    o.println("</TR>");
                    if (coln == col1) {
                        coln = col2;
                    } else {
                        coln = col1;
                    }
                    nSearch++;
                }
            }
            o.println("<TR>");
            // nSearch counts only selected rows, unlike LogDetail where every entry is printed.
            o.println("<TH class=\"HeaderText\" COLSPAN=8>" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
            o.println("</TR>");
            o.println("</TABLE></TD></TR></TABLE>");
            // The side column holds the page, user and hour tables stacked in one cell.
            o.println("</TD><TD>&nbsp;</TD><TD VALIGN=TOP><TABLE BORDER=0><TR><TD>");
            // Page
            Map logMap = new HashMap();
            // Page counts use the same selection, seeding each selected page with "0" and counting
            // in a second loop.
            for (int i = 0; i < logArr.size(); i++) {
                lSelect = true;
                if (sUser.length() > 0 && !sUser.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).user, sUser)) {
                        lSelect = false;
                    }
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYADM")) {
                    lSelect = false;
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYAUSER")) {
                    lSelect = false;
                }
                if (sPage.length() > 0 && !sPage.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).page, sPage)) {
                        lSelect = false;
                    }
                }
                if (!sAllPages.equals("ON") && lSelect == true) {
                    lSelect = DescribePages.IsPageSearch(((LogsFuns) logArr.get(i)).page);
                }
                if (((LogsFuns) logArr.get(i)).user.equals("NULL") || ((LogsFuns) logArr.get(i)).page.length() < 1) {
                    lSelect = false;
                }
                if (lSelect == true) {
                    logMap.put(((LogsFuns) logArr.get(i)).page, "0");
                }
            }
            String qtyStr = "0";
            int sumQty = 0;
            int qtyInt = 0;
            for (int i = 0; i < logArr.size(); i++) {
                lSelect = true;
                if (sUser.length() > 0 && !sUser.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).user, sUser)) {
                        lSelect = false;
                    }
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYADM")) {
                    lSelect = false;
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYAUSER")) {
                    lSelect = false;
                }
                if (sPage.length() > 0 && !sPage.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).page, sPage)) {
                        lSelect = false;
                    }
                }
                if (!sAllPages.equals("ON") && lSelect == true) {
                    lSelect = DescribePages.IsPageSearch(((LogsFuns) logArr.get(i)).page);
                }
                if (((LogsFuns) logArr.get(i)).user.equals("NULL") || ((LogsFuns) logArr.get(i)).page.length() < 1) {
                    lSelect = false;
                }
                if (lSelect == true) {
                    // The page is always present here because the seeding loop used the same
                    // selection.
                    qtyStr = (String) logMap.get(((LogsFuns) logArr.get(i)).page);
                    try {
                        qtyInt = Integer.valueOf(qtyStr);
                    } catch (Exception eIntQty) {
                        qtyInt = 0;
                    }
                    qtyInt++;
                    logMap.put(((LogsFuns) logArr.get(i)).page, String.valueOf(qtyInt));
                }
            }
            ArrayList pagesArr = new ArrayList();
            ArrayList pageHitsArr = new ArrayList();
            String key = "";
            String value = "";
            // Copies the map into two parallel lists so the positions returned by the sort can
            // index both.
            Iterator itpa = logMap.keySet().iterator();
            while (itpa.hasNext()) {
                key = (String) itpa.next();
                value = (String) logMap.get(key);
                pagesArr.add(key);
                pageHitsArr.add(value);
            }
            // Rows follow the positions returned for the hit strings with option D; each position
            // indexes both pagesArr and pageHitsArr, which were filled together from the map.
            ArrayList posPageArr = GlobalFuns.MakePosSortDoubleArray(pageHitsArr, "D");
            String strIndex = "";
            int indexPage = -1;
            o.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=2 CELLSPACING=1 WIDTH=\"100%\">");
            o.print("<TR>");
            o.print("<TH WIDTH=200px class=\"HeaderText\">" + GetLang("gxLangPageName") + "</TH>");
            o.print("<TH class=\"HeaderText\">" + GetLang("gwLangQuantity") + "</TH>");
            o.println("</TR>");
            coln = col1;
            for (int i = 0; i < posPageArr.size(); i++) {
                strIndex = (String) posPageArr.get(i);
                try {
                    indexPage = Integer.valueOf(strIndex);
                } catch (Exception eInt) {
                    indexPage = 0;
                }
                o.print("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
                // Page titles are printed here without htmlText.
                o.println("<TD NOWRAP>" + (String) pagesArr.get(indexPage) + "</TH>");
                o.println("<TD ALIGN=RIGHT NOWRAP>" + (String) pageHitsArr.get(indexPage) + "</TH>");
                o.println("</TR>");
                qtyInt = 0;
                try {
                    qtyInt = Integer.valueOf((String) pageHitsArr.get(indexPage));
                } catch (Exception eIntQty) {
                    qtyInt = 0;
                }
                sumQty = sumQty + qtyInt;
                if (coln == col1) {
                    coln = col2;
                } else {
                    coln = col1;
                }
            }
            o.print("<TR>");
            // The footer's first cell is the number of distinct pages, the second the sum of their
            // hits.
            o.print("<TH class=\"HeaderText\">" + String.valueOf(pagesArr.size()) + "</TH>");
            o.print("<TH class=\"HeaderText\">" + String.valueOf(sumQty) + "</TH>");
            o.println("</TR>");
            o.println("</TABLE></TD></TR></TABLE>");
            o.println("</TD></TR><TR><TD VALIGN=TOP>&nbsp;</TD></TR><TR><TD VALIGN=TOP>");
            // User
            Map loguMap = new HashMap();
            // User counts repeat the same two-loop counting with the user as key.
            for (int i = 0; i < logArr.size(); i++) {
                lSelect = true;
                if (sUser.length() > 0 && !sUser.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).user, sUser)) {
                        lSelect = false;
                    }
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYADM")) {
                    lSelect = false;
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYAUSER")) {
                    lSelect = false;
                }
                if (sPage.length() > 0 && !sPage.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).page, sPage)) {
                        lSelect = false;
                    }
                }
                if (!sAllPages.equals("ON") && lSelect == true) {
                    lSelect = DescribePages.IsPageSearch(((LogsFuns) logArr.get(i)).page);
                }
                if (((LogsFuns) logArr.get(i)).user.equals("NULL") || ((LogsFuns) logArr.get(i)).page.length() < 1) {
                    lSelect = false;
                }
                if (lSelect == true) {
                    loguMap.put(((LogsFuns) logArr.get(i)).user, "0");
                }
            }
            qtyStr = "0";
            sumQty = 0;
            qtyInt = 0;
            for (int i = 0; i < logArr.size(); i++) {
                lSelect = true;
                if (sUser.length() > 0 && !sUser.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).user, sUser)) {
                        lSelect = false;
                    }
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYADM")) {
                    lSelect = false;
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYAUSER")) {
                    lSelect = false;
                }
                if (sPage.length() > 0 && !sPage.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).page, sPage)) {
                        lSelect = false;
                    }
                }
                if (!sAllPages.equals("ON") && lSelect == true) {
                    lSelect = DescribePages.IsPageSearch(((LogsFuns) logArr.get(i)).page);
                }
                if (((LogsFuns) logArr.get(i)).user.equals("NULL") || ((LogsFuns) logArr.get(i)).page.length() < 1) {
                    lSelect = false;
                }
                if (lSelect == true) {
                    qtyStr = (String) loguMap.get(((LogsFuns) logArr.get(i)).user);
                    try {
                        qtyInt = Integer.valueOf(qtyStr);
                    } catch (Exception eIntQty) {
                        qtyInt = 0;
                    }
                    qtyInt++;
                    loguMap.put(((LogsFuns) logArr.get(i)).user, String.valueOf(qtyInt));
                }
            }
            ArrayList usersArr = new ArrayList();
            ArrayList userHitsArr = new ArrayList();
            key = "";
            value = "";
            Iterator itpu = loguMap.keySet().iterator();
            while (itpu.hasNext()) {
                key = (String) itpu.next();
                value = (String) loguMap.get(key);
                usersArr.add(key);
                userHitsArr.add(value);
            }
            // Same ordering step for users as for pages.
            ArrayList posUserArr = GlobalFuns.MakePosSortDoubleArray(userHitsArr, "D");
            strIndex = "";
            indexPage = -1;
            o.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=2 CELLSPACING=1 WIDTH=\"100%\">");
            o.print("<TR>");
            o.print("<TH WIDTH=200px class=\"HeaderText\">" + GetLang("gwLangUser") + "</TH>");
            o.print("<TH class=\"HeaderText\">" + GetLang("gwLangQuantity") + "</TH>");
            o.println("</TR>");
            coln = col1;
            for (int i = 0; i < posUserArr.size(); i++) {
                strIndex = (String) posUserArr.get(i);
                try {
                    indexPage = Integer.valueOf(strIndex);
                } catch (Exception eInt) {
                    indexPage = 0;
                }
                o.print("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
                o.println("<TD NOWRAP>" + (String) usersArr.get(indexPage) + "</TH>");
                o.println("<TD ALIGN=RIGHT NOWRAP>" + (String) userHitsArr.get(indexPage) + "</TH>");
                o.println("</TR>");
                qtyInt = 0;
                try {
                    qtyInt = Integer.valueOf((String) userHitsArr.get(indexPage));
                } catch (Exception eIntQty) {
                    qtyInt = 0;
                }
                sumQty = sumQty + qtyInt;
                if (coln == col1) {
                    coln = col2;
                } else {
                    coln = col1;
                }
            }
            o.print("<TR>");
            // The footer's first cell is the number of distinct users.
            o.print("<TH class=\"HeaderText\">" + String.valueOf(usersArr.size()) + "</TH>");
            o.print("<TH class=\"HeaderText\">" + String.valueOf(sumQty) + "</TH>");
            o.println("</TR>");
            o.println("</TABLE></TD></TR></TABLE>");
            o.println("</TD></TR><TR><TD VALIGN=TOP>&nbsp;</TD></TR><TR><TD VALIGN=TOP>");
            // Hour
            String hourStr = "";
            // All 24 hours are seeded as 00 to 23 so hours without requests still show 0.
            Map loghMap = new HashMap();
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    hourStr = "0" + String.valueOf(i);
                } else {
                    hourStr = String.valueOf(i);
                }
                loghMap.put(hourStr, "0");
            }
            qtyStr = "0";
            sumQty = 0;
            qtyInt = 0;
            for (int i = 0; i < logArr.size(); i++) {
                lSelect = true;
                if (sUser.length() > 0 && !sUser.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).user, sUser)) {
                        lSelect = false;
                    }
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYADM")) {
                    lSelect = false;
                }
                if (((LogsFuns) logArr.get(i)).user.equals("ATTEYAUSER")) {
                    lSelect = false;
                }
                if (sPage.length() > 0 && !sPage.equals("%")) {
                    if (!GlobalFuns.NonSqlStrSelect(((LogsFuns) logArr.get(i)).page, sPage)) {
                        lSelect = false;
                    }
                }
                if (!sAllPages.equals("ON") && lSelect == true) {
                    lSelect = DescribePages.IsPageSearch(((LogsFuns) logArr.get(i)).page);
                }
                if (((LogsFuns) logArr.get(i)).user.equals("NULL") || ((LogsFuns) logArr.get(i)).page.length() < 1) {
                    lSelect = false;
                }
                if (lSelect == true) {
                    // The hour is the first two characters of the start token; text outside 00 to
                    // 23 adds a map key that the 24-row table below never prints.
                    hourStr = ((LogsFuns) logArr.get(i)).start.substring(0, 2);
                    qtyStr = (String) loghMap.get(hourStr);
                    try {
                        qtyInt = Integer.valueOf(qtyStr);
                    } catch (Exception eIntQty) {
                        qtyInt = 0;
                    }
                    qtyInt++;
                    loghMap.put(hourStr, String.valueOf(qtyInt));
                }
            }
            o.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=2 CELLSPACING=1 WIDTH=\"100%\">");
            o.print("<TR>");
            o.print("<TH WIDTH=200px class=\"HeaderText\">" + GetLang("gwLangHour") + "</TH>");
            o.print("<TH class=\"HeaderText\">" + GetLang("gwLangQuantity") + "</TH>");
            o.println("</TR>");
            coln = col1;
            sumQty = 0;
            // Rows are printed in hour order from the fixed keys, not in map order.
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    hourStr = "0" + String.valueOf(i);
                } else {
                    hourStr = String.valueOf(i);
                }
                o.print("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
                o.println("<TD NOWRAP>" + hourStr + "</TH>");
                o.println("<TD ALIGN=RIGHT NOWRAP>" + (String) loghMap.get(hourStr) + "</TH>");
                o.println("</TR>");
                qtyInt = 0;
                try {
                    qtyInt = Integer.valueOf((String) loghMap.get(hourStr));
                } catch (Exception eIntQty) {
                    qtyInt = 0;
                }
                sumQty = sumQty + qtyInt;
                if (coln == col1) {
                    coln = col2;
                } else {
                    coln = col1;
                }
            }
            o.print("<TR>");
            o.print("<TH class=\"HeaderText\"></TH>");
            o.print("<TH class=\"HeaderText\">" + String.valueOf(sumQty) + "</TH>");
            o.println("</TR>");
            o.println("</TABLE></TD></TR></TABLE>");
            // Graphics
            if (sGraphType.equals("2")) {
                // Pie chart of page hits in the same order as the page table; values and labels go
                // into applet parameters as comma-separated lists.
                String strQty = "0";
                o.println("</TD></TR><TR><TD>");
                o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=500 height=300>");
                o.println("<param name=chart value=pie>");
                o.print("<param name=sampleValues value=\"");
                for (int i = 0; i < posPageArr.size(); i++) {
                    strQty = (String) posPageArr.get(i);
                    try {
                        indexPage = Integer.valueOf(strQty);
                    } catch (Exception eInt) {
                        indexPage = 0;
                    }
                    if (i > 0) {
                        o.print(",");
                    }
                    // Values and labels are written in two passes over the same positions, so
                    // slice n gets label n.
                    o.print((String) pageHitsArr.get(indexPage));
                }
                o.println("\">");
                o.print("<param name=sampleLabels value=\"");
                for (int i = 0; i < posPageArr.size(); i++) {
                    strQty = (String) posPageArr.get(i);
                    try {
                        indexPage = Integer.valueOf(strQty);
                    } catch (Exception eInt) {
                        indexPage = 0;
                    }
                    if (i > 0) {
                        o.print(",");
                    }
                    o.print((String) pagesArr.get(indexPage));
                }
                o.println("\">");
                o.println("<param name=sampleLabelsOn value=true>");
                o.println("<param name=sampleLabelStyle value=floating>");
                o.println("<param name=percentLabelsOn value=true>");
                o.println("<param name=percentLabelStyle value=floating>");
                o.println("<param name=outsideLabelFont value=\"Arial,bold,11\">");
                o.println("<param name=sampleColors value=\"#CEAD9C,#9C8400,#ADC694,#CECECE,#E7CE6B\">");
                o.println("<param name=sliceSeperatorColor value=white>");
                o.println("<param name=selectionStyle value=detached>");
                o.println("<param name=detachedDistance value=0.2>");
                o.println("<param name=3dModeOn value=true>");
                o.println("<param name=depth value=0.12>");
                o.println("<param name=angle value=45>");
                o.println("<param name=legendOn value=true>");
                o.println("<param name=pieRotationOn value=true>");
                o.println("<param name=background value=white>");
                o.println("</applet>");
            }
            // Line chart with one series of page hits in table order; labels are rotated 270
            // degrees.
            if (sGraphType.equals("3")) {
                o.println("</TD></TR><TR><TD>");
                o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=500 height=400>");
                o.println("<param name=chart value=line>");
                o.println("<param name=seriesCount value=1>");
                o.print("<param name=sampleValues_0 value=\"");
                for (int i = 0; i < posPageArr.size(); i++) {
                    qtyStr = (String) posPageArr.get(i);
                    try {
                        indexPage = Integer.valueOf(qtyStr);
                    } catch (Exception eInt) {
                        indexPage = 0;
                    }
                    if (i > 0) {
                        o.print(",");
                    }
                    o.print(pageHitsArr.get(indexPage));
                }
                o.println("\">");
                o.println("<param name=sampleColors value=\"#FFCC00,#FF6600,#99CC00\">");
                o.print("<param name=sampleLabels value=\"");
                for (int i = 0; i < posPageArr.size(); i++) {
                    qtyStr = (String) posPageArr.get(i);
                    try {
                        indexPage = Integer.valueOf(qtyStr);
                    } catch (Exception eInt) {
                        indexPage = 0;
                    }
                    if (i > 0) {
                        o.print(",");
                    }
                    o.print(pagesArr.get(indexPage));
                }
                o.println("\">");
                o.println("<param name=sampleLabelsOn value=true>");
                o.println("<param name=sampleLabelStyle value=below>");
                o.println("<param name=sampleLabelFont value=\"Arial,bold,12\">");
                o.println("<param name=sampleLabelAngle value=270>");
                o.println("<param name=sampleHighlightOn value=true>");
                o.println("<param name=sampleHighlightStyle value=circle_filled>");
                o.println("<param name=rangeLabelFont value=\"Arial,bold,12\">");
                o.println("<param name=valueLinesOn value=true>");
                o.println("<param name=valueLabelsOn value=true>");
                o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
                o.println("<param name=background value=white>");
                o.println("</applet>");
            }
            // Closes the side column and the outer layout table.
            o.println("</TD></TR></TABLE></TD></TR></TABLE>");
        }
    }

    /**
     * Same as FileDetailLoad: all lines in order, an empty list for a missing file, and the lines
     * read so far after logging any other read error.
     */
    public static ArrayList FileStatsLoad(String pLoadFile) {
        BufferedReader inWorkingFile = null;
        ArrayList statsArr = new ArrayList();
        String workLine = "";
        try {
            inWorkingFile = new BufferedReader(new FileReader(pLoadFile));
            while ((workLine = inWorkingFile.readLine()) != null) {
                statsArr.add(workLine);
            }
            inWorkingFile.close();
            return statsArr;
        } catch (FileNotFoundException eNoFile) {
            return statsArr;
        } catch (IOException eInFile) {
            logger.error(eInFile.getMessage(), eInFile);
        }
        return statsArr;
    }

  // ---- members moved from LogsFuns.5.java



	public static void StatsMonthView(PrintWriter o, // Writer per HTML output
			Map gConMap, // Parametri di connessione
			Map sParMap, // Parametri della richiesta
			String pMonthFile,// Nome file
			String pMonth)    // Anno e Mese (AAAA-MM)
   {
	// Renders one month from a statistics file whose lines read date;user;page;count: a table with
	// a row per day and a column per page sorted by month hits, optional per-day user popups,
	// optional charts and, with S_XUSER=ON, a second table per user. pMonth is YYYY-MM and drives
	// the day loop; gvDateFormatLay formats the row labels. Each cell rescans all lines, so work
	// grows with days times columns times lines.
	String gvUser     = (String) gConMap.get("gvUser");
	String gvDateFormatLay = (String) gConMap.get("gvDateFormatLay");
	String sUser      = (String) sParMap.get("S_USER");
	String sPage      = (String) sParMap.get("S_PAGE");
	String sGraphType = (String) sParMap.get("S_GRAPH_TYPE");
	String sAllPages  = (String) sParMap.get("S_XVALD");
	String sCumulGr   = (String) sParMap.get("S_XRESRC");
	String sXUsers    = (String) sParMap.get("S_XUSER");

	ArrayList pagesArr = new ArrayList();
	ArrayList pageHitsArr = new ArrayList();
	ArrayList usersArr = new ArrayList();
	ArrayList userHitsArr = new ArrayList();

	ArrayList dateStrArr    = new ArrayList();
	ArrayList dateLayArr    = new ArrayList();
	ArrayList dateHitArr    = new ArrayList();
	ArrayList dateUsrArr    = new ArrayList();
	ArrayList dateUsrHitArr = new ArrayList();

	// A missing file gives an empty list; the table then still shows every day of the month, with
	// no page columns.
	ArrayList statArr = FileStatsLoad(pMonthFile) ;

	String workLine = "";
	int lPos1=0;
	int lPos2=0;
	int lPos3=0;
	String lDate="";
	String lUser="";
	String lPage="";
	String strQty="0";
	int numQty=0;
	int origQty=0;
	int sumQty=0;
	int totalQty=0;
	int indexPage=-1;
	int indexUser=-1;
	String myPage="";
	String myUser="";
	String myDateStr="";
	String myDateLink="";
	Date myDate=new Date();
	DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat dateLayFormatter = new SimpleDateFormat(gvDateFormatLay);
	boolean lContinue=false;
	boolean lSelect=false;
	int maxTotalValue=0;
	boolean lUserExists=false;
	int lUserIndex=0;
	String lUserTabs="";

	// Colori delle righe alternate e del passaggio del mouse
	String col1="#F0F0F0";
	String col2="#E0E0E0";
	String coln= col1;
	String colOver="#D0FFD0";

	// ----------------------------------------------------------------
	// Carico gli avvenimenti (usr e page)
	// ----------------------------------------------------------------

	for (int i=0; i < statArr.size(); i++) {

		workLine = (String) statArr.get(i);
		// Splits on the first three semicolons: user lies between the first and second, page
		// between the second and third, and the count follows the third. Example: D;U;P;4 gives U,
		// P and 4.
		lPos1 = workLine.indexOf(";");
		lPos2 = workLine.indexOf(";",lPos1+1);
		lPos3 = workLine.indexOf(";",lPos2+1);

		lUser  = workLine.substring(lPos1+1,lPos2);
		lPage  = workLine.substring(lPos2+1,lPos3);
		strQty = workLine.substring(lPos3+1);

		// Same selection rules as DetailActView, applied to the user and page of the line.
		lSelect = true;
		if ( sUser.length() > 0
		&& ! ( sUser.equals("%") )
		&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
		if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
		if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }

		if ( sPage.length() > 0
		&& ! ( sPage.equals("%") )
		&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) )) lSelect = false;
		if ( ! (sAllPages.equals("ON"))
		&& lSelect) lSelect = DescribePages.IsPageSearch(lPage) ;

		// Applied last, like the other views.
		if ( lUser.equals("NULL")) lSelect = false;
		
		// Pages of one character or less are left out here and so never get a column.
		if ( lPage.length() > 1
		&& lSelect ) {
		   // A count that fails to parse is taken as 1.
		   try { numQty = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { numQty = 1; }
		   // Posiziono i valori per pagina
		   indexPage=-1;
		   for (int j=0; j < pagesArr.size(); j++) {
		       if ( indexPage == -1 && lPage.equals((String) pagesArr.get(j))) indexPage=j;
			   }
		   if (indexPage==-1) {
			   pagesArr.add(lPage);
			   pageHitsArr.add(String.valueOf(numQty));
			   } 
		   else  {
			   // remove and add at the same index keep pageHitsArr aligned with pagesArr.
			   strQty = (String) pageHitsArr.get(indexPage);
		       try { origQty = Integer.valueOf(strQty).intValue(); }
			   catch (Exception eInt) { origQty = 1; }
               pageHitsArr.remove(indexPage);
			   pageHitsArr.add(indexPage, String.valueOf(origQty+numQty));
               }
          }

	 }   // --- Fine caricamento

	// ---------------------------------------------------------------
	// Preparo i layer per la presentazione dettaglio utenti
	// ---------------------------------------------------------------

	o.println("<style type=\"text/css\">");
	// Walks the days from the first of pMonth: IncDate moves one day and the loop ends once the
	// yyyy-MM-dd form no longer starts with pMonth. Each day gets a hidden, absolutely placed
	// layer style named XU plus the layout date with dots removed, which the popups below show and
	// hide.
	try {
	   myDate = dateFormatter.parse(pMonth+"-01");
	   }
	catch (Exception eDate) { myDate = new Date(); }

	myDateStr=dateLayFormatter.format(myDate);
	lContinue = true;
	int datIndex=1;
    while (lContinue) {
	    o.println("<!--#XU"+GlobalFuns.RenameStrAll(myDateStr,".","")+" { position: absolute; z-index: "+datIndex
	    		+"; top: 180px ; left: expression(160+body.scrollLeft); width: 600px; visibility: hidden }-->");
		datIndex++;
		myDate = GlobalFuns.IncDate(myDate);
		// The loop test uses the yyyy-MM-dd form, while the next label uses the layout format.
		myDateStr = dateFormatter.format(myDate);
		lContinue = false;
		if (myDateStr.substring(0,7).equals(pMonth))  lContinue = true;
		myDateStr = dateLayFormatter.format(myDate);
		}
	o.println("</style>");

	// --- Body HTML
	
	o.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
	o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
	o.println("<TR class=\"FormStyle\">");
	o.println("<TH>"+GetLang("gwLangDate")+"</TH>");

	// Column order comes from MakePosSortDoubleArray on the month hits with option D; the same
	// posArr orders cells, totals and chart series, so columns and values stay aligned.
	ArrayList posArr = GlobalFuns.MakePosSortDoubleArray(pageHitsArr,"D");
	for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
		   o.println("<TH>"+htmlText((String) pagesArr.get(indexPage))+"</TH>");
	}
	o.println("<TH>"+GetLang("gwLangTotal")+"</TH>");
	if (sXUsers.equals("ON")) o.println("<TH>"+GetLang("gwLangUsers")+"</TH>");
	o.println("</TR>");

	// ---------------------------
	// Ciclo per stampare le righe
	// ---------------------------
	try {
	   myDate = dateFormatter.parse(pMonth+"-01");
	   }
	catch (Exception eDate) { myDate = new Date(); }

	myDateStr = dateLayFormatter.format(myDate);
	lContinue = true;

    while (lContinue) {

	 o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">"+
 	           "<TH>"+myDateStr+"</TH>");
     // The popup id is the layout date without dots, matching the style names written above.
     myDateLink = GlobalFuns.RenameStrAll(myDateStr,".","");
	 dateLayArr.add(myDateStr);
	 // Posiziono i valori per pagina
	 dateUsrArr.clear();
	 dateUsrHitArr.clear();
	 totalQty=0;

	 for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }

	       // Lines are matched to the day by prefix on the yyyy-MM-dd form, so statistics dates
	       // must be in that format to be counted.
	       myDateStr = dateFormatter.format(myDate);
	       sumQty=0;

		   // --- Carico i count per Pagina
		   for (int j=0; j < statArr.size(); j++) {

			workLine = (String) statArr.get(j);
			numQty=0;
			if (workLine.indexOf(myDateStr)==0) {


			  lPos1 = workLine.indexOf(";");
			  lPos2 = workLine.indexOf(";",lPos1+1);
			  lPos3 = workLine.indexOf(";",lPos2+1);

			  lUser  = workLine.substring(lPos1+1,lPos2);
			  lPage  = workLine.substring(lPos2+1,lPos3);
			  strQty = workLine.substring(lPos3+1);

		  		lSelect = true;
				if ( sUser.length() > 0
				&& ! ( sUser.equals("%") )
			  	&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
	 			if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
	 			if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
  				if ( sPage.length() > 0
				&& ! ( sPage.equals("%") )
				&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
				if ( ! (sAllPages.equals("ON"))
				&& lSelect) lSelect = DescribePages.IsPageSearch(lPage) ;

				if ( lUser.equals("NULL")) { lSelect = false; }

				// Only lines of this column's page add to its cell, and each such line also adds
				// its count to the day's user list.
				if ( ! lUser.equals("NULL")
				&& (lPage.equals((String) pagesArr.get(indexPage)))
				&& lSelect ) {
					// --- Posiziono gli utenti del giorno
					lUserExists=false;
					for (int u=0; u<dateUsrArr.size(); u++) {
						if (dateUsrArr.get(u).equals(lUser)) {
						   lUserExists=true;
						   lUserIndex=u;
					       }
				        }
					try { numQty = Integer.valueOf(strQty).intValue(); }
					catch (Exception eInt) { numQty = 1; }
					sumQty+=numQty;
					//--- Post-Aggiornamento pagine utenti del giorno
					if (! lUserExists) {
						dateUsrArr.add(lUser);
						// A new user starts with the line's count text; later lines add parsed
						// counts, and stored text that fails to parse counts as 1.
						dateUsrHitArr.add(strQty);
						}
					else {
					    origQty = 0;
						try { origQty = Integer.valueOf((String) dateUsrHitArr.get(lUserIndex)).intValue(); }
					    catch (Exception eInt) { origQty = 1; }
						origQty+=numQty;
						dateUsrHitArr.remove(lUserIndex);
						dateUsrHitArr.add(lUserIndex,String.valueOf(origQty));
						}
					}
				}
			}

		  // sumQty is this page's hits for the day; totalQty sums the row.
		  o.print("<TD ALIGN=RIGHT>"+sumQty+"</TD>");
	      totalQty+=sumQty;

	 } // --- Fine posizionamento colonne per pagina
	 // dateStrArr keeps the day in yyyy-MM-dd for the line chart, dateHitArr the day total, and
	 // dateLayArr (filled above) the label.
	 dateStrArr.add(myDateStr);
	 dateHitArr.add(String.valueOf(totalQty));
	 // Registro il totale, se maggiore
	 if (maxTotalValue < totalQty) maxTotalValue = totalQty;
	 // Scrivo il totale
	 o.print("<TD ALIGN=RIGHT>"+totalQty+"</TD>");

	 // The user cell shows the number of distinct users that day; hovering shows the popup built
	 // into lUserTabs, which is printed after the table.
	 if (sXUsers.equals("ON")) {
	      o.print("<TD ALIGN=RIGHT ");
	      o.print("onMouseOver=\"ShowHideLayers('XU"+myDateLink+"','','show');\"");
		  o.print(" onMouseOut=\"ShowHideLayers('XU"+myDateLink+"','','hide');\" ");
		  o.print(">"+dateUsrArr.size()+"</TD>");
		  lUserTabs+="<DIV ID=\"XU"+myDateLink+"\">";
		  if ( dateUsrArr.size()>0 ) {
           lUserTabs=lUserTabs+"<TABLE BGCOLOR=#000044 width=300 CELLSPACING=1 CELLPADDING=0 border=3><TR><TD>"+
		                  "<TABLE BGCOLOR=#EEE6E0 width=300 CELLSPACING=0 CELLPADDING=0 border=0>";
		   // Ordino l'array degli utenti in funzione delle visite
		   ArrayList posUsrArr = GlobalFuns.MakePosSortDoubleArray(dateUsrHitArr,"D");
		   String strPos = "";
		   indexUser=0;
		   // Scrivo l'elenco
		   for (int p=0; p<posUsrArr.size(); p++) {
			 strPos=(String) posUsrArr.get(p);
	         try { indexUser = Integer.valueOf(strPos).intValue(); }
		     catch (Exception eInt) { indexUser = 0; }
		     lUserTabs+="<TR BGCOLOR=#F0F0F0><TD>"+dateUsrArr.get(indexUser)+"</TD>";
		     lUserTabs+="<TD ALIGN=RIGHT>"+dateUsrHitArr.get(indexUser)+"</TD></TR>";
		     }
		   lUserTabs+="</TABLE></TD></TR></TABLE>";
           }
		  lUserTabs+="</DIV>";
	 }
	 
	 
    o.println("</TR>");

	// Moves to the next day with the same stop test as the style loop, then switches the row
	// colour.
	myDate = GlobalFuns.IncDate(myDate);
	myDateStr = dateFormatter.format(myDate);
	lContinue = false;
	if (myDateStr.substring(0,7).equals(pMonth))  lContinue = true;
	myDateStr=dateLayFormatter.format(myDate);
	if (coln==col1) { coln = col2; } else { coln = col1; }
	}

	// Footer cells use the month totals from the first pass; with the same selection they equal
	// the column sums.
	o.print("<TR class=\"FormStyle\"><TH></TH>");
	sumQty=0;
	for (int i=0; i < posArr.size(); i++) {
	   strQty = (String) posArr.get(i);
       try { indexPage = Integer.valueOf(strQty).intValue(); }
	   catch (Exception eInt) { indexPage = 0; }
	   o.print("<TH>"+(String) pageHitsArr.get(indexPage)+"</TH>");
	   strQty = (String) pageHitsArr.get(indexPage);
       try { numQty = Integer.valueOf(strQty).intValue(); }
	   catch (Exception eInt) { numQty = 1; }
	   sumQty+=numQty;
       }
	o.print("<TH>"+sumQty+"</TH>");
	if (sXUsers.equals("ON"))  o.print("<TH></TH>");
	o.println("</TR>");
	o.println("</TABLE></TD></TR></TABLE>");

	// The popup layers are written after the table so they sit outside it in the page.
	if (sXUsers.equals("ON")) o.println(lUserTabs);

	// --------------------------------------------------------------
	// Presentazione grafici
	// --------------------------------------------------------------

	if (sGraphType.equals("2")) {
		// Pie chart of month hits per page in column order.
		o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
		o.println("<param name=chart value=pie>");
		o.print("<param name=sampleValues value=\"");
		for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
      	   if (i>0) o.print(",");
		    o.print((String) pageHitsArr.get(indexPage));
		} 
	    o.println("\">");

		o.print("<param name=sampleLabels value=\"");
		for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
      	   if (i>0) o.print(",");
		    o.print((String) pagesArr.get(indexPage));
			} 
	    o.println("\">");

		o.println("<param name=sampleLabelsOn value=true>");
		o.println("<param name=sampleLabelStyle value=outside>");
		o.println("<param name=percentLabelsOn value=true>");
		o.println("<param name=percentLabelStyle value=outside>");
		o.println("<param name=outsideLabelFont value=\"Arial,bold,11\">");
		o.println("<param name=sampleColors value=\"#CEAD9C,#9C8400,#ADC694,#CECECE,#E7CE6B\">");
		o.println("<param name=sliceSeperatorColor value=white>");
		o.println("<param name=selectionStyle value=detached>");
		o.println("<param name=detachedDistance value=0.2>");
		o.println("<param name=3dModeOn value=true>");
		o.println("<param name=depth value=0.12>");
		o.println("<param name=angle value=45>");
		o.println("<param name=legendOn value=true>");
		o.println("<param name=pieRotationOn value=true>");
		o.println("<param name=background value=white>");
		o.println("</applet>");
	}

	if (sGraphType.equals("3")) {

     // Line chart: series 0 holds the day totals, then one series per page in column order; with
     // S_XRESRC=ON every series is a running sum, so day values 3, 0, 2 print as 3,3,5.
     int superSumQty=0;
		o.println("<BR>");
		o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
		o.println("<param name=chart value=line>");
	    o.println("<param name=seriesCount value="+(posArr.size()+1)+">");
		
		o.print("<param name=sampleValues_0 value=\"");
		superSumQty=0;
		for (int i=0; i < dateHitArr.size(); i++) {
			if (i > 0) o.print(",");
	        if (sCumulGr.equals("ON")) {
			   try { sumQty = Integer.valueOf((String) dateHitArr.get(i)).intValue(); }
			   catch (Exception eInt) { sumQty = 0; }
               superSumQty +=sumQty;
               o.print(String.valueOf(superSumQty));
			   }
			else o.print((String) dateHitArr.get(i));
			}
	    o.println("\">");

		for (int i=0; i < posArr.size(); i++) {
		   superSumQty=0;
		   o.print("<param name=sampleValues_"+(i+1)+" value=\"");
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
           myPage = (String) pagesArr.get(indexPage);

		   // Each point rescans all lines and adds the counts that match day, page and selection.
		   for (int j=0; j < dateStrArr.size(); j++) {
		        myDateStr = (String) dateStrArr.get(j);
	            sumQty=0;
				for (int k=0; k < statArr.size(); k++) {

	                workLine = (String) statArr.get(k);

					lPos1 = workLine.indexOf(";");
					lPos2 = workLine.indexOf(";",lPos1+1);
					lPos3 = workLine.indexOf(";",lPos2+1);

					lDate  = workLine.substring(0,lPos1);
					lUser  = workLine.substring(lPos1+1,lPos2);
					lPage  = workLine.substring(lPos2+1,lPos3);
					strQty = workLine.substring(lPos3+1);

					lSelect = true;
	  				if ( sUser.length() > 0
					&& ! ( sUser.equals("%") )
				  	&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
		 			if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
		 			if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
    				if ( sPage.length() > 0
					&& ! ( sPage.equals("%") )
					&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
					if ( ! (sAllPages.equals("ON"))
					&& lSelect) lSelect = DescribePages.IsPageSearch(lPage) ;

		  		    if ( lUser.equals("NULL")) lSelect = false;
					if ( ! lUser.equals("NULL")
					&& (lDate.equals(myDateStr))
                    && (lPage.equals(myPage))
					&& lSelect ) {
					  try { numQty = Integer.valueOf(strQty).intValue(); }
					  catch (Exception eInt) { numQty = 1; }
                      sumQty+=numQty;
		    		  }
			   }

		   	   if (j > 0) o.print(","); 
               superSumQty +=sumQty;
               // superSumQty always accumulates; only the cumulative option prints it instead of
               // the day value.
               if (sCumulGr.equals("ON")) sumQty=superSumQty;
		       o.print(String.valueOf(sumQty));

		   }
		  o.println("\">");
		}

	    // Colours are given for four series; black is series 0, the total.
	    o.println("<param name=sampleColors value=\"#000000,#FFCC00,#FF6600,#99CC00\">");
		o.print("<param name=sampleLabels value=\"");
		for (int i=0; i < dateLayArr.size(); i++) {
		   if (i > 0) o.print(",");
	       o.print((String) dateLayArr.get(i));
		  }
		o.println("\">");
	    o.println("<param name=sampleLabelsOn value=true>");
	    o.println("<param name=sampleLabelStyle value=below>");
	    o.println("<param name=sampleLabelFont value=\"Arial,bold,12\">");
	    o.println("<param name=sampleLabelAngle value=315>");
	    o.println("<param name=sampleHighlightOn value=true>");
	    o.println("<param name=sampleHighlightStyle value=circle_filled>");
	    o.println("<param name=rangeLabelFont value=\"Arial,bold,12\">");
	    o.println("<param name=valueLinesOn value=true>");
	    o.println("<param name=legendOn value=true>");
		o.print("<param name=legendLabels value=\"Total");
		for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
	       o.print(","+(String) pagesArr.get(indexPage));
		}
	    o.println("\">");
	    o.println("<param name=legendFont value=\"Arial,bold,11\">");
	    o.println("<param name=valueLabelsOn value=true>");
	    o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
	    o.println("<param name=background value=white>");
	    o.println("<param name=graphInsets value=\"60, 50, 80, 200\">");
        o.println("<param name=rangeAdjusterOn value=true>");
        o.println("<param name=rangeAdjusterPosition value=right>");
	    o.println("<param name=sampleScrollerOn value=true>");
		o.println("</applet>");	
      	}


	 // ----------------------------------------------------------------
	 // --- Versione per utenti ---
     if (sXUsers.equals("ON")) {

	 // ----------------------------------------------------------------
	 // Carico gli avvenimenti (usr e page)
	 // ----------------------------------------------------------------

	 lUser="";
	 lPage="";
	 strQty="0";
	 numQty=0;
	 origQty=0;

	 // User pass: same selection and page length rule as the page pass, now summing month hits per
	 // user.
	 for (int i=0; i < statArr.size(); i++) {

		workLine = (String) statArr.get(i);

		lPos1 = workLine.indexOf(";");
		lPos2 = workLine.indexOf(";",lPos1+1);
		lPos3 = workLine.indexOf(";",lPos2+1);

		lUser  = workLine.substring(lPos1+1,lPos2);
		lPage  = workLine.substring(lPos2+1,lPos3);
		strQty = workLine.substring(lPos3+1);

		lSelect = true;
		if ( sUser.length() > 0
		&& ! ( sUser.equals("%") )
	  	&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
			if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
			if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
 		if ( sPage.length() > 0
		&& ! ( sPage.equals("%") )
		&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
		if ( ! (sAllPages.equals("ON"))
		&& lSelect) lSelect = DescribePages.IsPageSearch(lPage);

		if ( lUser.equals("NULL")) lSelect = false;
		if ( lPage.length() > 1
		&& lSelect ) {
		 try { numQty = Integer.valueOf(strQty).intValue(); }
		 catch (Exception eInt) { numQty = 1; }
		 // Posiziono i valori per Utente
		 indexUser=-1;
		 for (int j=0; j < usersArr.size(); j++) {
		     if ( indexUser == -1 && lUser.equals((String) usersArr.get(j))) indexUser=j;
			 }
		 if (indexUser==-1) {
   			 usersArr.add(lUser);
  			 userHitsArr.add(String.valueOf(numQty));
			 }
		 else {
		     strQty = (String) userHitsArr.get(indexUser);
	         try { origQty = Integer.valueOf(strQty).intValue(); }
             catch (Exception eInt) { origQty = 1; }
             userHitsArr.remove(indexUser);
   			 userHitsArr.add(indexUser, String.valueOf(origQty+numQty));
		     }
			}
	 }

	 // --- Body HTML per utenti
	 
	 o.print("<BR><TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
	 o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
	 o.println("<TR class=\"FormStyle\">");
	 o.println("<TH>"+GetLang("gwLangDate")+"</TH>");

	 // User columns are ordered by month hits.
	 ArrayList posUArr = GlobalFuns.MakePosSortDoubleArray(userHitsArr,"D");
	 for (int i=0; i < posUArr.size(); i++) {
		strQty = (String) posUArr.get(i);
	    try { indexUser = Integer.valueOf(strQty).intValue(); }
		catch (Exception eInt) { indexUser = 0; }
		o.println("<TH>"+htmlText((String) usersArr.get(indexUser))+"</TH>");
		}
	 o.println("<TH>"+GetLang("gwLangTotal")+"</TH>");
	 o.println("</TR>");

	 // ---- Ciclo per stampare le righe
	 
	 try {
	    myDate = dateFormatter.parse(pMonth+"-01");
	    }
	 catch (Exception eDate) { myDate = new Date(); }

	 myDateStr = dateLayFormatter.format(myDate);
	 lContinue = true;

     while (lContinue) {

	 o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">"+
 	           "<TH>"+myDateStr+"</TH>");
     myDateLink = GlobalFuns.RenameStrAll(myDateStr,".","");
	 // Posiziono i valori per utente
	 dateUsrArr.clear();
	 dateUsrHitArr.clear();
	 totalQty=0;

	 for (int i=0; i < posUArr.size(); i++) {
	      strQty = (String) posUArr.get(i);
          try { indexUser = Integer.valueOf(strQty).intValue(); }
		  catch (Exception eInt) { indexUser = 0; }

	      myDateStr = dateFormatter.format(myDate);

	      sumQty=0;
	      // --- Carico i count per Utente
	      for (int j=0; j < statArr.size(); j++) {

			workLine = (String) statArr.get(j);

			numQty=0;
			// Cells sum the counts of the day's lines whose user matches the column, over all
			// selected pages.
			if (workLine.indexOf(myDateStr)==0) {
			 
			   lPos1 = workLine.indexOf(";");
			   lPos2 = workLine.indexOf(";",lPos1+1);
			   lPos3 = workLine.indexOf(";",lPos2+1);

			   lUser  = workLine.substring(lPos1+1,lPos2);
			   lPage  = workLine.substring(lPos2+1,lPos3);
			   strQty = workLine.substring(lPos3+1);

		  		lSelect = true;
			 	if ( sUser.length() > 0
				&& ! ( sUser.equals("%") )
				&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
		 		if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
		 		if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
    			if ( sPage.length() > 0
				&& ! ( sPage.equals("%") )
				&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
				if ( ! (sAllPages.equals("ON"))
				&& lSelect) lSelect = DescribePages.IsPageSearch(lPage);

				if ( lUser.equals("NULL")) lSelect = false;

				if ( ! lUser.equals("NULL")
				&& (lUser.equals((String) usersArr.get(indexUser))
				&& (lSelect ) )) {
				  try { numQty = Integer.valueOf(strQty).intValue(); }
				  catch (Exception eInt) { numQty = 1; }
                  sumQty+=numQty;
		          }
			}
		  }

		  // The row total here is the sum over user columns.
		  o.print("<TD ALIGN=RIGHT>"+sumQty+"</TD>");
	      totalQty+=sumQty;

		  }

	 // Registro il totale, se maggiore
	 if (maxTotalValue < totalQty) maxTotalValue = totalQty;
	 // Scrivo il totale
	 o.print("<TD ALIGN=RIGHT>"+totalQty+"</TD>");
     o.println("</TR>");

	 myDate = GlobalFuns.IncDate(myDate);
	 myDateStr = dateFormatter.format(myDate);
	 lContinue = false;
	 if (myDateStr.substring(0,7).equals(pMonth))  lContinue = true;
	 myDateStr=dateLayFormatter.format(myDate);
	 if (coln==col1) { coln = col2; } else { coln = col1; }
	 }

 	 o.print("<TR class=\"FormStyle\"><TH></TH>");
 	 sumQty=0;
	 for (int i=0; i < posUArr.size(); i++) {
	     strQty = (String) posUArr.get(i);
         try { indexUser = Integer.valueOf(strQty).intValue(); }
	     catch (Exception eInt) { indexUser = 0; }
	     // Footer cells use the month totals per user.
	     o.print("<TH>"+(String) userHitsArr.get(indexUser)+"</TH>");
	     strQty = (String) userHitsArr.get(indexUser);
         try { numQty = Integer.valueOf(strQty).intValue(); }
	     catch (Exception eInt) { numQty = 1; }
	     sumQty+=numQty;
        }
	 o.print("<TH>"+sumQty+"</TH>");
	 o.println("</TR>");
	 o.println("</TABLE></TD></TR></TABLE>");

		if (sGraphType.equals("2")) {
		   // Pie chart of month hits per user.
		   o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
		   o.println("<param name=chart value=pie>");
		   o.print("<param name=sampleValues value=\"");
	       for (int i=0; i < posUArr.size(); i++) {
		       strQty = (String) posUArr.get(i);
	           try { indexUser = Integer.valueOf(strQty).intValue(); }
		       catch (Exception eInt) { indexUser = 0; }
      	       if (i>0) o.print(",");
		       o.print((String) userHitsArr.get(indexUser));
		      } 
	       o.println("\">");

		   o.print("<param name=sampleLabels value=\"");
	       for (int i=0; i < posUArr.size(); i++) {
		      strQty = (String) posUArr.get(i);
	          try { indexUser = Integer.valueOf(strQty).intValue(); }
		      catch (Exception eInt) { indexUser = 0; }
      	      if (i>0) o.print(",");
		      o.print((String) usersArr.get(indexUser));
  	         }
	       o.println("\">");

		   o.println("<param name=sampleLabelsOn value=true>");
		   o.println("<param name=sampleLabelStyle value=outside>");
		   o.println("<param name=percentLabelsOn value=true>");
		   o.println("<param name=percentLabelStyle value=outside>");
		   o.println("<param name=outsideLabelFont value=\"Arial,bold,11\">");
		   o.println("<param name=sampleColors value=\"#CEAD9C,#9C8400,#ADC694,#CECECE,#E7CE6B\">");
		   o.println("<param name=sliceSeperatorColor value=white>");
		   o.println("<param name=selectionStyle value=detached>");
		   o.println("<param name=detachedDistance value=0.2>");
		   o.println("<param name=3dModeOn value=true>");
		   o.println("<param name=depth value=0.12>");
		   o.println("<param name=angle value=45>");
  		   o.println("<param name=legendOn value=true>");
  		   o.println("<param name=pieRotationOn value=true>");
  		   o.println("<param name=background value=white>");
		   o.println("</applet>");
	}


	if (sGraphType.equals("3")) {

     int superSumQty=0;
		o.println("<BR>");
		o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
		o.println("<param name=chart value=line>");
	    o.println("<param name=seriesCount value="+(posUArr.size()+1)+">");
		
		// Series 0 reuses dateHitArr filled by the page table above.
		o.print("<param name=sampleValues_0 value=\"");
		superSumQty=0;
		for (int i=0; i < dateHitArr.size(); i++) {
			if (i > 0) o.print(",");
	        if (sCumulGr.equals("ON")) {
			   try { sumQty = Integer.valueOf((String) dateHitArr.get(i)).intValue(); }
			   catch (Exception eInt) { sumQty = 0; }
                superSumQty +=sumQty;
                o.print(String.valueOf(superSumQty));
			   }
			else o.print((String) dateHitArr.get(i));
			}
	    o.println("\">");

		for (int i=0; i < posUArr.size(); i++) {
		   superSumQty=0;
		   o.print("<param name=sampleValues_"+(i+1)+" value=\"");
		   strQty = (String) posUArr.get(i);
	       try { indexUser = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexUser = 0; }
           // Each further series belongs to one user, in column order.
           myUser = (String) usersArr.get(indexUser);

		   for (int j=0; j < dateStrArr.size(); j++) {
		        myDateStr = (String) dateStrArr.get(j);
	            sumQty=0;
				for (int k=0; k < statArr.size(); k++) {

	                workLine = (String) statArr.get(k);

					lPos1 = workLine.indexOf(";");
					lPos2 = workLine.indexOf(";",lPos1+1);
					lPos3 = workLine.indexOf(";",lPos2+1);

					lDate  = workLine.substring(0,lPos1);
					lUser  = workLine.substring(lPos1+1,lPos2);
					lPage  = workLine.substring(lPos2+1,lPos3);
					strQty = workLine.substring(lPos3+1);

					lSelect = true;
		  			if ( sUser.length() > 0
		  			&& ! ( sUser.equals("%") )
					&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
			  		if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
		  			if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
     				if ( sPage.length() > 0
					 && ! ( sPage.equals("%") )
					 &&  ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
					if ( ! (sAllPages.equals("ON"))
					&& lSelect) lSelect = DescribePages.IsPageSearch(lPage);

			  		if ( lUser.equals("NULL")) lSelect = false;
					if ( ! lUser.equals("NULL")
					&& (lDate.equals(myDateStr))
                    && (lUser.equals(myUser))
					&& lSelect ) {
					  try { numQty = Integer.valueOf(strQty).intValue(); }
					  catch (Exception eInt) { numQty = 1; }
                      sumQty+=numQty;
		    		  }
		  		    }

		   	   if (j > 0) o.print(","); 
               superSumQty +=sumQty;
               if (sCumulGr.equals("ON")) sumQty=superSumQty;
		       o.print(String.valueOf(sumQty));

		   }
		  o.println("\">");
		}

	    o.println("<param name=sampleColors value=\"#000000,#FFCC00,#FF6600,#99CC00\">");
		o.print("<param name=sampleLabels value=\"");
		for (int i=0; i < dateLayArr.size(); i++) {
		   if (i > 0) o.print(",");
	       o.print((String) dateLayArr.get(i));
		  }
		o.println("\">");
	    o.println("<param name=sampleLabelsOn value=true>");
	    o.println("<param name=sampleLabelStyle value=below>");
	    o.println("<param name=sampleLabelFont value=\"Arial,bold,12\">");
	    o.println("<param name=sampleLabelAngle value=315>");
	    o.println("<param name=sampleHighlightOn value=true>");
	    o.println("<param name=sampleHighlightStyle value=circle_filled>");
	    o.println("<param name=rangeLabelFont value=\"Arial,bold,12\">");
	    o.println("<param name=valueLinesOn value=true>");
	    o.println("<param name=legendOn value=true>");
		o.print("<param name=legendLabels value=\"Total");
		for (int i=0; i < posUArr.size(); i++) {
		   strQty = (String) posUArr.get(i);
	       try { indexUser = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexUser = 0; }
	       o.print(","+(String) usersArr.get(indexUser));
		}
	    o.println("\">");
	    o.println("<param name=legendFont value=\"Arial,bold,11\">");
	    o.println("<param name=valueLabelsOn value=true>");
	    o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
	    o.println("<param name=background value=white>");
	    o.println("<param name=graphInsets value=\"60, 50, 80, 200\">");
        o.println("<param name=rangeAdjusterOn value=true>");
        o.println("<param name=rangeAdjusterPosition value=right>");
	    o.println("<param name=sampleScrollerOn value=true>");
		o.println("</applet>");	
      	}


	 }
	} 


  // ---- members moved from LogsFuns.6.java


private static String htmlText(String s) {
    // Escapes the five HTML special characters so text can sit in element content or in quoted
    // attributes; null becomes an empty string. Example: a<b & "c" becomes a&lt;b &amp;
    // &quot;c&quot;.
    if (s == null) {
        return "";
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        switch (c) {
            case '&':  sb.append("&amp;");  break;
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&#39;");  break;
            default:   sb.append(c);
        }
    }
    return sb.toString();
}

/**
 * Summarises every monthly statistics file in pStatDir: a row per month and a column per page
 * sorted by all-time hits, with optional charts and, when S_XUSER=ON, the same layout per user.
 * Hits are first summed under keys month;page and month;user, then folded across months into page
 * and user totals that fix the column order.
 */
public static void StatsAllView(PrintWriter o,Map gConMap,Map sParMap,String pStatDir) {
    // Parametros de seleccion
    String sUser      = (String) sParMap.get("S_USER");
    String sPage      = (String) sParMap.get("S_PAGE");
    String sGraphType = (String) sParMap.get("S_GRAPH_TYPE");
    String sAllPages  = (String) sParMap.get("S_XVALD");
    String sCumulGr   = (String) sParMap.get("S_XRESRC"); 
    String sXUsers    = (String) sParMap.get("S_XUSER");
    // Arrays de informacion
    ArrayList statDirArr = new ArrayList();
    ArrayList monthPagesArr = new ArrayList();
    ArrayList monthPageHitsArr = new ArrayList();
    ArrayList monthUsersArr = new ArrayList();
    ArrayList monthUserHitsArr = new ArrayList();
    // Carga nombres de archivos de estadisticas
    File dirStat = new File(pStatDir);
    String[] filesInDirStat = dirStat.list();
    // A missing or unreadable folder gives no months and a table with only its header and footer.
    if (filesInDirStat != null) {
        for (int m=0;m<filesInDirStat.length;m++) {
            statDirArr.add(filesInDirStat[m]);
        }
    }
    statDirArr = GlobalFuns.SortStrArray(statDirArr);
    String workLine      = "";
    int    lPos1         = 0;
    int    lPos2         = 0;
    int    lPos3         = 0;
    String lMonthCode    = "";
    String lDate         = "";
    String lUser         = "";
    String lPage         = "";
    String strQty        = "0";
    int    numQty        = 0;
    int    sumQty        = 0;
    int    indexPage     = -1;
    int    indexUser     = -1;
    boolean lSelect      = false;
    String  col1         = "#F0F0F0";
    String  col2         = "#E0E0E0";       
    String  coln         = col1;
    String  colOver      = "#D0FFD0"; 
    // Acumula visitas por mes y pagina (y por mes y usuario)
    for (int a=0;a<statDirArr.size();a++) {
      // Month code from the file name after its 10-character ApStrStat- prefix.
      lMonthCode = ((String)statDirArr.get(a)).substring(10);
      ArrayList statArr = FileStatsLoad(pStatDir+File.separator+statDirArr.get(a));
      for (int i=0;i<statArr.size();i++) {
        workLine = (String)statArr.get(i);
        lPos1  = workLine.indexOf(";");
        lPos2  = workLine.indexOf(";",lPos1+1);
        lPos3  = workLine.indexOf(";",lPos2+1);
        lUser  = workLine.substring(lPos1+1,lPos2);
        lPage  = workLine.substring(lPos2+1,lPos3);        
        strQty = workLine.substring(lPos3+1);
        // Same selection rules as the other views; pages of one character or less are left out.
        lSelect = true; 
        // Seleccion de usuarios
        if (sUser.length()>0 && !sUser.equals("%")) {
          if (!GlobalFuns.NonSqlStrSelect(lUser,sUser)) {
            lSelect = false;
          }
        }
        // EXCLUIMOS USUARIOS FIJOS
        if (lUser.equals("ATTEYADM")) {
          lSelect = false;
        }
        if (lUser.equals("ATTEYAUSER")) {
          lSelect = false;
        }
        // Seleccion de paginas
        if (sPage.length()>0 && !sPage.equals("%")) {
          if (!GlobalFuns.NonSqlStrSelect(lPage,sPage)) {
            lSelect = false;
          }
        }
        if (!sAllPages.equals("ON") && lSelect) {
          lSelect = DescribePages.IsPageSearch(lPage);
        }
        // Analisis estadisticas
        if (!lUser.equals("NULL") && lPage.length()>1 && lSelect) {
          try {
              numQty = (Integer.valueOf(strQty)).intValue();
          }
          catch (Exception eInt) {
              numQty = 1;
          }
          // Analisis de paginas
          indexPage = -1;
          for (int j=0;j<monthPagesArr.size();j++) {
              // Key example: month YYYY-MM and page Orders give YYYY-MM;Orders, so the same page
              // in two months forms two keys.
              if (indexPage==-1 && (lMonthCode+";"+lPage).equals((String) monthPagesArr.get(j))) {
                  indexPage = j;
              }
          }
          if (indexPage==-1) {
              monthPagesArr.add(lMonthCode+";"+lPage);
              monthPageHitsArr.add(String.valueOf(numQty));
          }
          else {
              strQty = (String)monthPageHitsArr.get(indexPage);
              try {
                  sumQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                  sumQty = 1;
              }
              monthPageHitsArr.remove(indexPage);
              monthPageHitsArr.add(indexPage,String.valueOf(sumQty+numQty));
          }
          // Per-user keys are collected only when the user table is requested.
          if (sXUsers.equals("ON")) {
              // Analisis de Usuarios
              indexUser = -1;
              for (int j=0;j<monthUsersArr.size();j++) {
                  if (indexUser==-1 && (lMonthCode+";"+lUser).equals((String) monthUsersArr.get(j))) {
                      indexUser = j;
                  }
              }
              if (indexUser==-1) {
                  monthUsersArr.add(lMonthCode+";"+lUser);
                  monthUserHitsArr.add(String.valueOf(numQty));
              }
              else {
                  strQty = (String)monthUserHitsArr.get(indexUser);
                  try {
                      sumQty = (Integer.valueOf(strQty)).intValue();
                  }
                  catch (Exception eInt) {
                      sumQty = 1;
                  }
                  monthUserHitsArr.remove(indexUser);
                  monthUserHitsArr.add(indexUser,String.valueOf(sumQty+numQty));
              }
          }
        }
      }
    }
    // Genera Array de Paginas - Puede haber ambiguedades por cambio de nombres de paginas
    ArrayList pagesArr    = new ArrayList();
    ArrayList pageHitsArr = new ArrayList();
    ArrayList usersArr    = new ArrayList();
    ArrayList userHitsArr = new ArrayList();
    ArrayList dateHitArr  = new ArrayList();
    for (int i=0;i<monthPagesArr.size();i++) {
      // The month prefix is 8 characters (YYYY-MM;), so substring(8) leaves the page or user name.
      lPage       = ((String)monthPagesArr.get(i)).substring(8);
      strQty      = (String) monthPageHitsArr.get(i);
      try {
          numQty = (Integer.valueOf(strQty)).intValue();
      }
      catch (Exception eInt) {
          numQty = 0;
      }
      // Sums each page over all months; these totals decide the column order.
      indexPage = -1;
      for (int j=0;j<pagesArr.size();j++) {
          if (indexPage==-1 && lPage.equals((String) pagesArr.get(j))) {
              indexPage = j;
          }
      }
      if (indexPage==-1) {
          pagesArr.add(lPage);
          pageHitsArr.add(String.valueOf(numQty));
      }
      else {
          strQty = (String)pageHitsArr.get(indexPage);
          try {
              sumQty = (Integer.valueOf(strQty)).intValue();
          }
          catch (Exception eInt) {
              sumQty = 1;
          }
          pageHitsArr.remove(indexPage);
          pageHitsArr.add(indexPage,String.valueOf(sumQty+numQty));
      }
    }
    // Genera Array de Usuarios
    if (sXUsers.equals("ON")) {
        for (int i=0;i<monthUsersArr.size();i++) {
          lUser       = ((String)monthUsersArr.get(i)).substring(8);
          strQty      = (String) monthUserHitsArr.get(i);
          try {
              numQty = (Integer.valueOf(strQty)).intValue();
          }
          catch (Exception eInt) {
              numQty = 0;
          }
          indexUser = -1;
          for (int j=0;j<usersArr.size();j++) {
              if (indexUser==-1 && lUser.equals((String) usersArr.get(j))) {
                  indexUser = j;
              }
          }
          if (indexUser==-1) {
              usersArr.add(lUser);
              userHitsArr.add(String.valueOf(numQty));
          }
          else {
              strQty = (String)userHitsArr.get(indexUser);
              try {
                  sumQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                  sumQty = 1;
              }
              userHitsArr.remove(indexUser);
              userHitsArr.add(indexUser,String.valueOf(sumQty+numQty));
          }
        }              
    } 
    // Genera Tabla de Informacion
    o.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
    o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
    // Cabecera de tabla
    o.println("<TR class=\"FormStyle\">");
    o.println("<TH>"+GetLang("gwLangDate")+"</TH>");
    // Array de indices de paginas ordenado por visitas
    ArrayList posArr = GlobalFuns.MakePosSortDoubleArray(pageHitsArr,"D");
    for (int i = 0 ; i < posArr.size(); i++) {
        strQty = (String)posArr.get(i);
        try {
            indexPage = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            indexPage = 0;
        }
        o.println("<TH>"+htmlText((String)pagesArr.get(indexPage))+"</TH>");
    }
    o.println("<TH>"+GetLang("gwLangTotal")+"</TH>");
    o.println("</TR>");
    // Each month row looks up month;page for every column and prints 0 where the month has no
    // hits.
    for (int a=0;a<statDirArr.size();a++) {
      lMonthCode = ((String)statDirArr.get(a)).substring(10);
      o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\"><TH NOWRAP>"+lMonthCode+"</TH>");
          sumQty = 0;
          for (int i = 0 ; i < posArr.size(); i++) {
              strQty = (String)posArr.get(i);
              try {
                  indexPage = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                  indexPage = 0;
              }
              lPage = (String)pagesArr.get(indexPage);
              strQty = "0";
              for (int j = 0 ; j < monthPagesArr.size(); j++) {
                  if ((lMonthCode+";"+lPage).equals((String) monthPagesArr.get(j))) {
                      strQty = (String)monthPageHitsArr.get(j);
                  }
              }
              o.println("<TD ALIGN=RIGHT>"+strQty+"</TD>");
              try {
                  numQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                  numQty = 0;
              }
              sumQty = sumQty + numQty;
          }
          o.println("<TD ALIGN=RIGHT>"+sumQty+"</TD>");
          // Total del mes para el grafico de lineas
          dateHitArr.add(String.valueOf(sumQty));
          o.println("</TR>");
          if (coln==col1) {
            coln = col2;
          }
          else {
            coln= col1;
          }
    }
    // Linea de totales
    sumQty = 0;
    o.println("<TR class=\"FormStyle\"><TH></TH>");
    for (int i = 0 ; i < posArr.size(); i++) {
        strQty = (String)posArr.get(i);
        try {
            indexPage = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            indexPage = 0;
        }
        o.println("<TH>"+(String)pageHitsArr.get(indexPage)+"</TH>");
        strQty = (String)pageHitsArr.get(indexPage);
        try {
            numQty = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            numQty = 1;
        }
        sumQty = sumQty + numQty;
    }
    o.println("<TH>"+sumQty+"</TH>");
    o.println("</TR>");
    o.println("</TABLE></TD></TR></TABLE>");
    // Codigo para graficos si aplicara 2 (Pie)
    if (sGraphType.equals("2")) {
    // Pie chart of all-time hits per page.
    o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
    o.println("<param name=chart value=pie>");
    o.print("<param name=sampleValues value=\"");
        for (int i = 0 ; i < posArr.size(); i++) {
            strQty = (String)posArr.get(i);
            try {
                indexPage = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                indexPage = 0;
            }
                if (i>0) {
                    o.print(",");
                }
          o.print((String)pageHitsArr.get(indexPage));
        }
    o.println("\">");
    o.print("<param name=sampleLabels value=\"");
        for (int i = 0 ; i < posArr.size(); i++) {
            strQty = (String)posArr.get(i);
            try {
                indexPage = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                indexPage = 0;
            }
                if (i>0) {
                    o.print(",");
                }
                o.print(htmlText((String)pagesArr.get(indexPage)));
        }
    o.println("\">");
    o.println("<param name=sampleLabelsOn value=true>");
	o.println("<param name=sampleLabelStyle value=outside>");
	o.println("<param name=percentLabelsOn value=true>");
	o.println("<param name=percentLabelStyle value=outside>");
	o.println("<param name=outsideLabelFont value=\"Arial,bold,11\">");
    o.println("<param name=sampleColors value=\"#CEAD9C,#9C8400,#ADC694,#CECECE,#E7CE6B\">");
	o.println("<param name=sliceSeperatorColor value=white>");
	o.println("<param name=selectionStyle value=detached>");
	o.println("<param name=detachedDistance value=0.2>");
	o.println("<param name=3dModeOn value=true>");
	o.println("<param name=depth value=0.12>");
	o.println("<param name=angle value=45>");
	o.println("<param name=legendOn value=true>");
	o.println("<param name=pieRotationOn value=true>");
    o.println("<param name=background value=white>");
    o.println("</applet>");
    }
    // Codigo para graficos si aplicara 3 (Linea)
    if (sGraphType.equals("3")) {
    // Line chart over months: series 0 is the month totals, then one series per page; with
    // S_XRESRC=ON each series is a running sum.
    int superSumQty = 0;    
    o.println("<BR>");    
    o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
    o.println("<param name=chart value=line>");
    o.println("<param name=seriesCount value="+(posArr.size()+1)+">");
    o.print("<param name=sampleValues_0 value=\"");
        superSumQty = 0;
        for (int i = 0 ; i < dateHitArr.size(); i++) {
                if (i>0) {
                    o.print(",");
                }          
          if (sCumulGr.equals("ON")) {
              try {
                    sumQty = (Integer.valueOf((String)dateHitArr.get(i))).intValue();
              }
              catch (Exception eInt) {
                    sumQty = 0;
              }
              superSumQty = superSumQty + sumQty;              
              o.print(String.valueOf(superSumQty));
          }
          else {
              o.print((String)dateHitArr.get(i));
          }
        }
    o.println("\">");
    for (int i = 0 ; i < posArr.size(); i++) {
        superSumQty = 0;
        o.print("<param name=sampleValues_"+(i+1)+" value=\"");
        strQty = (String)posArr.get(i);
        try {
            indexPage = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            indexPage = 0;
        }
        lPage = (String)pagesArr.get(indexPage);
        for (int a = 0;a<statDirArr.size();a++) {
          lMonthCode = ((String)statDirArr.get(a)).substring(10);
          strQty = "0";
          // A month without hits for the page adds a 0 point.
          for (int j = 0 ; j < monthPagesArr.size(); j++) {
            if ((lMonthCode+";"+lPage).equals((String) monthPagesArr.get(j))) {
              strQty = (String)monthPageHitsArr.get(j);
            }
          }
          if (a>0) {
              o.print(",");
          }
          if (sCumulGr.equals("ON")) {
              try {
                    sumQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                    sumQty = 0;
              }
              superSumQty = superSumQty + sumQty;
              o.print(String.valueOf(superSumQty));
          }
          else {
              o.print(strQty); 
          }
        }
        o.println("\">");
    } 
    
    // sampleColors
    o.println("<param name=sampleColors value=\"#000000,#FFCC00,#FF6600,#99CC00\">");
    // sampleLabels Agregar Etiquetas
    o.print("<param name=sampleLabels value=\"");
    for (int a = 0;a<statDirArr.size();a++) {
        if (a>0) {
            o.print(",");
        }
         // Month labels are the file name suffixes, each followed by a space.
         o.print(((String)statDirArr.get(a)).substring(10)+" ");
    }
    o.println("\">");
    o.println("<param name=sampleLabelsOn value=true>");
    o.println("<param name=sampleLabelStyle value=below>");
    o.println("<param name=sampleLabelFont value=\"Arial,bold,12\">");
    o.println("<param name=sampleLabelAngle value=315>");        
    o.println("<param name=sampleHighlightOn value=true>");
    o.println("<param name=sampleHighlightStyle value=circle_filled>");
    o.println("<param name=rangeLabelFont value=\"Arial,bold,12\">");
    o.println("<param name=valueLinesOn value=true>");
    o.println("<param name=legendOn value=true>");
    o.print("<param name=legendLabels value=\"Total");
        for (int i = 0 ; i < posArr.size(); i++) {
            strQty = (String)posArr.get(i);
            try {
                indexPage = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                indexPage = 0;
            }
            o.print(","+htmlText((String)pagesArr.get(indexPage)));           
        }
    o.println("\">");
    o.println("<param name=legendFont value=\"Arial,bold,11\">");
    o.println("<param name=valueLabelsOn value=true>");
    o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
    o.println("<param name=background value=white>");
    o.println("<param name=graphInsets value=\"60, 50, 80, 200\">");
     
    
    o.println("<param name=rangeAdjusterOn value=true>");
    o.println("<param name=rangeAdjusterPosition value=right>");
    o.println("<param name=sampleScrollerOn value=true>");
    o.println("</applet>");
    } 
    // User table, built only when S_XUSER=ON, with the same month rows and lookups.
    if (sXUsers.equals("ON")) {
      // Genera Tabla de Informacion de usuarios
      o.print("<BR><TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
      o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
      // Cabecera de tabla
      o.println("<TR class=\"FormStyle\">");
      o.println("<TH>"+GetLang("gwLangDate")+"</TH>");
      // Ordenamos los datos para generar la tabla
      ArrayList posUsrArr = GlobalFuns.MakePosSortDoubleArray(userHitsArr,"D");
      for (int i = 0 ; i < posUsrArr.size(); i++) {
        strQty = (String)posUsrArr.get(i);
        try {
            indexUser = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
            indexUser = 0;
        }
        o.println("<TH>"+htmlText((String)usersArr.get(indexUser))+"</TH>");
      }
      o.println("<TH>"+GetLang("gwLangTotal")+"</TH>");
      o.println("</TR>");
      for (int a=0;a<statDirArr.size();a++) {
        lMonthCode = ((String)statDirArr.get(a)).substring(10);
        o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\"><TH NOWRAP>"+lMonthCode+"</TH>");
          sumQty = 0;
          for (int i = 0 ; i < posUsrArr.size(); i++) {
            strQty = (String)posUsrArr.get(i);
            try {
                  indexUser = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                  indexUser = 0;
            }
            lUser = (String)usersArr.get(indexUser);
            strQty = "0";
            for (int j = 0 ; j < monthUsersArr.size(); j++) {
                  if ((lMonthCode+";"+lUser).equals((String) monthUsersArr.get(j))) {
                      strQty = (String)monthUserHitsArr.get(j);
                  }
            }
            o.println("<TD ALIGN=RIGHT>"+strQty+"</TD>");
            try {
                  numQty = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                  numQty = 0;
            }
            sumQty = sumQty + numQty;
            
          }
          o.println("<TD ALIGN=RIGHT>"+sumQty+"</TD>");
          o.println("</TR>");
          if (coln==col1) {
            coln = col2;
          }
          else {
            coln= col1;
          }
      }
      // Linea de totales
      sumQty = 0;
      o.println("<TR class=\"FormStyle\"><TH></TH>");
      for (int i = 0 ; i < posUsrArr.size(); i++) {
        strQty = (String)posUsrArr.get(i);
        try {
              indexUser = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
              indexUser = 0;
        }
        o.println("<TH>"+(String)userHitsArr.get(indexUser)+"</TH>");
        strQty = (String)userHitsArr.get(indexUser);
        try {
              numQty = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
              numQty = 1;
        }
        sumQty = sumQty + numQty;
      }
      o.println("<TH>"+sumQty+"</TH>");
      o.println("</TR>");
      o.println("</TABLE></TD></TR></TABLE>");
    // Codigo para graficos si aplicara 3 (Linea)
    if (sGraphType.equals("3")) {
    // Line chart per user over months, with series 0 again the month totals from the page table.
    int superSumQty = 0;    
    o.println("<BR>");    
    o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
    o.println("<param name=chart value=line>");
    o.println("<param name=seriesCount value="+(posUsrArr.size()+1)+">");
    o.print("<param name=sampleValues_0 value=\"");
        superSumQty = 0;
        for (int i = 0 ; i < dateHitArr.size(); i++) {
                if (i>0) {
                    o.print(",");
                }          
          if (sCumulGr.equals("ON")) {
              try {
                    sumQty = (Integer.valueOf((String)dateHitArr.get(i))).intValue();
              }
              catch (Exception eInt) {
                    sumQty = 0;
              }
              superSumQty = superSumQty + sumQty;              
              o.print(String.valueOf(superSumQty));
          }
          else {
              o.print((String)dateHitArr.get(i));
          }
        }
    o.println("\">");
    for (int i = 0 ; i < posUsrArr.size(); i++) {
        superSumQty = 0;
        o.print("<param name=sampleValues_"+(i+1)+" value=\"");
        strQty = (String)posUsrArr.get(i);
        try {
              indexUser = (Integer.valueOf(strQty)).intValue();
        }
        catch (Exception eInt) {
              indexUser = 0;
        }
        lUser = (String)usersArr.get(indexUser);
        for (int a = 0;a<statDirArr.size();a++) {
          lMonthCode = ((String)statDirArr.get(a)).substring(10);
          strQty = "0";
          for (int j = 0 ; j < monthUsersArr.size(); j++) {
                if ((lMonthCode+";"+lUser).equals((String) monthUsersArr.get(j))) {
                    strQty = (String)monthUserHitsArr.get(j);
                }
          }
          if (a>0) {
              o.print(",");
          }
          if (sCumulGr.equals("ON")) {
              try {
                    sumQty = (Integer.valueOf(strQty)).intValue();
              }
              catch (Exception eInt) {
                    sumQty = 0;
              }
              superSumQty = superSumQty + sumQty;
              o.print(String.valueOf(superSumQty));
          }
          else {
              o.print(strQty); 
          }
        }
        o.println("\">");
    } 
    
    // sampleColors
    o.println("<param name=sampleColors value=\"#000000,#FFCC00,#FF6600,#99CC00\">");
    // sampleLabels Agregar Etiquetas
    o.print("<param name=sampleLabels value=\"");
    for (int a = 0;a<statDirArr.size();a++) {
        if (a>0) {
            o.print(",");
        }
         o.print(((String)statDirArr.get(a)).substring(10)+" ");
    }
    o.println("\">");
    o.println("<param name=sampleLabelsOn value=true>");
    o.println("<param name=sampleLabelStyle value=below>");
    o.println("<param name=sampleLabelFont value=\"Arial,bold,12\">");
    o.println("<param name=sampleLabelAngle value=315>");        
    o.println("<param name=sampleHighlightOn value=true>");
    o.println("<param name=sampleHighlightStyle value=circle_filled>");
    o.println("<param name=rangeLabelFont value=\"Arial,bold,12\">");
    o.println("<param name=valueLinesOn value=true>");
    o.println("<param name=legendOn value=true>");
    o.print("<param name=legendLabels value=\"Total");
        for (int i = 0 ; i < posUsrArr.size(); i++) {
            strQty = (String)posUsrArr.get(i);
            try {
                  indexUser = (Integer.valueOf(strQty)).intValue();
            }
            catch (Exception eInt) {
                  indexUser = 0;
            }
            o.print(","+htmlText((String)usersArr.get(indexUser)));           
        }
    o.println("\">");
    o.println("<param name=legendFont value=\"Arial,bold,11\">");
    o.println("<param name=valueLabelsOn value=true>");
    o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
    o.println("<param name=background value=white>");
    o.println("<param name=graphInsets value=\"60, 50, 80, 200\">");
    o.println("<param name=rangeAdjusterOn value=true>");
    o.println("<param name=rangeAdjusterPosition value=right>");
    o.println("<param name=sampleScrollerOn value=true>");
    o.println("</applet>");
    }/* Fin de Graficos */
      
    }
  }


  // ---- members moved from LogsFuns.7.java


    // Calls the classes for print the page of the logs statistics
    public static void StatsPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap) {
        // Entry point of the statistics page: prepares the statistics folder, opens the generation
        // window unless today's lock is present, finds the newest dated log within eleven days,
        // prints the filter form and hands off to DetailActView, StatsAllView or StatsMonthView by
        // S_PERIOD. con is not used.
        String gvUrl = (String) gConMap.get("gvUrl");                                   // Url of the Procedure
        String gnPTypeIdLogStats = (String) gConMap.get("gnPTypeIdLogStats");           // PTYPE_ID for create the Log Stats
        String gnPTypeIdGenerationLogs = (String) gConMap.get("gnPTypeIdGenerationLogs"); // PTYPE_ID for configurate the Log Gen.
        String gvSearchFormBGColor = (String) gConMap.get("gvSearchFormBGColor");       // Search form background color.
        String gvLogsPath = (String) gConMap.get("gvLogsPath");                         // absolute path of the logs dir
        String gvDateFormatLay = (String) gConMap.get("gvDateFormatLay");               //  Date Format

        // Variables of Session (for store the filter)
        String sUser = (String) sParMap.get("S_USER");                                    // Session variable from user.
        String sPage = (String) sParMap.get("S_PAGE");                                    // Session variable from page.
        String sPeriod = (String) sParMap.get("S_PERIOD");                                // Session variable from Period.
        String sGraphType = (String) sParMap.get("S_GRAPH_TYPE");                         // Graph Type (None, Pie, Line)
        String sAllPages = (String) sParMap.get("S_XVALD");                               // Session variable - Box "Show all pages"
        String sXUsers = (String) sParMap.get("S_XUSER");                                 // Session variable - Box "Execute for users"
        String sCumulGr = (String) sParMap.get("S_XRESRC");                               // Session variable - Box "Cumulative Link graph"
        String sSort = (String) sParMap.get("S_SORT");                                    // Session variable of sort order
        String cLang = (String) sParMap.get("C_LANG");                                    // Session variable of lang

        ArrayList statDirArr = new ArrayList();                                           // Months of the statistics files
        String lastMonthFile = "";                                                        // Name of the last Month of the files
        // Placeholder month used until a statistics file is found.
        String lastMonth = "????-??";                                                     // Last Month
        String statDir = "statistics";                                                    // Name of the statistics dir
        String lAdr = gvLogsPath;                                                         // Absolute Path of the logs files
        String lPeriod = "";                                                              // Local Period variable.
        // Replaced by the dated name found below, or by N when none exists.
        String yesterdayFile = "ApplStream.log.yyyy-MM-dd";                               // File of yesterday
        boolean dirExists = false;                                                        // flag for check if the dir statistics exist.
        boolean sucCreation = false;                                                      // flag for check if the dir creation was ok.
        boolean lockExists = false;                                                       // flag for check if Lock.lck exist
        boolean existYesterday = false;                                                   // flag for check if the file of yesterday exist.

        // Check if exists the dir of the statistics.
        dirExists = (new File(lAdr + File.separator + statDir)).exists();
        // A failed mkdir leaves dirExists false, which skips the lock check and the generation
        // prompt.
        if (!(dirExists)) {
            sucCreation = (new File(lAdr + File.separator + statDir)).mkdir();
            if (sucCreation) // Create Dir
                dirExists = true;
        }

      if (dirExists) { // Check if exists the lock
            // The generation window is opened unless Lock.lck exists and holds today's date;
            // LogsGeneration writes that date when it starts, so once a run has begun today no
            // further prompt appears.
            lockExists = ((new File(lAdr + File.separator + "Lock.lck")).exists()) ? true : false;
         if (lockExists) { // Execute Log_Gen_Stat
                if (!(ReadLockGenStats(lAdr + File.separator + "Lock.lck"))) { // Check if generate_Stats execution finished by error
                       // Call the Generation Logs windows
                        o.println("<SCRIPT LANGUAGE=\"JavaScript\">open_log_gen('" + gvUrl + "?PTYPE_ID=" + gnPTypeIdGenerationLogs + "');</SCRIPT>");
                }
            }
         else {
                    // Call the Generation Logs windows
                o.println("<SCRIPT LANGUAGE=\"JavaScript\">open_log_gen('" + gvUrl + "?PTYPE_ID=" + gnPTypeIdGenerationLogs + "');</SCRIPT>");
            }
      }

        // Insert in ArrayList the Contents of the dir statistics
        File dirStat = new File(lAdr + File.separator + statDir); // statistics Dir.
        // The loop needs a listing, so the statistics folder must exist at this point.
        String[] filesInDirStat = dirStat.list();                     // Array with the name of the files
        for (int m = 0; m < filesInDirStat.length; m++) { // Insert Data to the statDirArr
            statDirArr.add(filesInDirStat[m]);
        }

        // Order statDirArr
        statDirArr = GlobalFuns.SortStrArray(statDirArr);

        // The newest statistics file gives the default month; S_PERIOD defaults to ACT only in
        // this branch.
        if (statDirArr.size() != 0) {
            lastMonthFile = (String) statDirArr.get(statDirArr.size() - 1); // Name of the last month file.
            lastMonth = lastMonthFile.substring(10); // Last month (YYYY-MM)

            // If exists month-file init for default "Current Month"
            if (sPeriod.length() == 0) {
               sPeriod = "ACT";
            }

        }

        // Check if the file of the last day exists.
        Date systemDate = new Date();
        // Looks for yesterday's rotated log, then steps back one day at a time for up to 10 more
        // days. Example: if only the file from three days ago exists, it is found after two extra
        // steps.
        Date yesterdayDate = GlobalFuns.DecDate(systemDate);
        DateFormat yesterdayFormatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat layFormatter = new SimpleDateFormat(gvDateFormatLay);
        // Check file of the yesterday
        try {
         yesterdayFile = "ApplStream.log." + yesterdayFormatter.format(yesterdayDate);
         existYesterday = (new File(lAdr + File.separator + yesterdayFile)).exists();
        } catch (Exception eYesterdayExist) {
         /* Nothing */
        }

        // Check previous 10 days
        int lCount = 0;
        while (((!(existYesterday)) && (lCount < 10))) {
            lCount++;
            yesterdayDate = GlobalFuns.DecDate(yesterdayDate);
         try {
          yesterdayFile = "ApplStream.log." + yesterdayFormatter.format(yesterdayDate);
          existYesterday = (new File(lAdr + File.separator + yesterdayFile)).exists();
         } catch (Exception eYesterdayExist) {
           /* Nothing */
         }
        } // fin iteracion

        // Form with search list of sessions for select one.
        GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitLogStatistics", "LogStat"); // Call searchFormTitleTools
        o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"searchLogStatsForm\">");
        o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");
        // Parameters
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdLogStats + "\">");
        // Sort order and language ride along as hidden fields so the next search keeps them.
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\"" + escapeAttr(sSort) + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\"" + escapeAttr(cLang) + "\">");

        // Headers of Columns
        o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangPeriod") + "</TH><TH>" + GetLang("gwLangUser") + "</TH>");

        o.println("<TH>" + GetLang("gwLangPage") + "</TH>");

        o.println("<TH ROWSPAN=3 VALIGN=BOTTOM>");
            o.println("<FIELDSET><LEGEND class=\"FldSet\">" + GetLang("gwLangGraph") + "</LEGEND>");
            o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>");
                o.println("<TR class=\"FormStyle\">");
                    o.print("<TH><INPUT TYPE=\"RADIO\" NAME=\"S_GRAPH_TYPE\" VALUE=\"1\" ");
                    if (sGraphType.equals("1"))
                        o.print("CHECKED");
                    o.println("><TH ALIGN=LEFT NOWRAP>" + GetLang("gxLangNoneGraph") + "</TH>");
                o.println("</TR>");
                o.println("<TR class=\"FormStyle\">");
                    o.print("<TH><INPUT TYPE=\"RADIO\" NAME=\"S_GRAPH_TYPE\" VALUE=\"2\" ");
                    if (sGraphType.equals("2"))
                        o.print("CHECKED");
                    o.println("><TH ALIGN=LEFT NOWRAP>" + GetLang("gxLangPieGraph") + "</TH>");
                o.println("</TR>");
                o.println("<TR class=\"FormStyle\">");
                    o.print("<TH><INPUT TYPE=\"RADIO\" NAME=\"S_GRAPH_TYPE\" VALUE=\"3\" ");
                    if (sGraphType.equals("3"))
                        o.print("CHECKED");
                    o.println("><TH ALIGN=LEFT NOWRAP>" + GetLang("gxLangLineGraph") + "</TH>");
                o.println("</TR>");
            o.println("</TABLE>");
            o.println("</FIELDSET>");
        o.println("</TH>");

        o.println("<TH NOWRAP ALIGN=LEFT>");
            o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"S_XVALD\"");
            if (sAllPages.equals("ON"))
                o.println(" VALUE=\"ON\" CHECKED></TH>");
            else
                o.println(" VALUE=\"ON\"></TH>");
        o.println("<TH ALIGN=LEFT NOWRAP>" + GetLang("gfLangShowAllPages") + "</TH>");

        o.println("<TH WIDTH=90%></TH>");
        o.println("</TR>");

        // Columns for select values
        o.println("<TR class=\"FormStyle\">");
        // Column of the period
        o.println("<TD>");
            o.println("<SELECT NAME=\"S_PERIOD\" SIZE=1>");
                // ACT is never marked SELECTED; as the first option it is shown when no other
                // option is selected.
                o.println("<OPTION VALUE=ACT>" + GetLang("gwLangActual"));
              // The Last option appears only when a dated file was found; otherwise yesterdayFile
              // becomes N, which keeps DetailActView on the current log.
              if (existYesterday) {
                o.print("<OPTION VALUE=YST");
                if (sPeriod.equals("YST"))
                o.print(" SELECTED");
                o.println(">" + GetLang("gwLangLast"));
                } else {
                  yesterdayFile = "N";
                }
                o.print("<OPTION VALUE=ALL");
                if (sPeriod.equals("ALL"))
                o.print(" SELECTED");                 
                o.println(">" + GetLang("gwLangAll"));
            // Months are listed newest first; the one equal to S_PERIOD also becomes lastMonthFile
            // and lastMonth for StatsMonthView.
            for (int i = 0; i < statDirArr.size(); i++) {
               lPeriod = ((String)statDirArr.get(statDirArr.size() - i - 1)).substring(10);
               o.print("<OPTION VALUE=" + lPeriod);
               if (sPeriod.equals(lPeriod)) {
               o.print(" SELECTED");
               lastMonthFile = (String) statDirArr.get(statDirArr.size() - i - 1);
               lastMonth = lastMonthFile.substring(10); // Last month (YYYY-MM)                    
               }
               o.println(">" + lPeriod);
            }
            o.println("</SELECT>");
        o.println("</TD>");

        // Column of the user.
        o.println("<TD>");
            o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_USER\" VALUE=\"" + escapeAttr(sUser) + "\">");
        o.println("</TD>");

        // Column of the page
        o.println("<TD>");
            o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_PAGE\" VALUE=\"" + escapeAttr(sPage) + "\">");
        o.println("</TD>");

        o.println("<TH NOWRAP ALIGN=LEFT>");
            o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"S_XUSER\"");
            if (sXUsers.equals("ON"))
                o.println(" VALUE=\"ON\" CHECKED>");
            else
                o.println(" VALUE=\"ON\"></TH>");
        o.println("<TH ALIGN=LEFT NOWRAP>" + GetLang("gwLangUsers") + "</TH>");
        o.println("<TH></TH>");
        o.println("</TR>");

        // Controls
        o.println("<TR class=\"FormStyle\"><TH>");
        // For YST the date of the chosen file is shown in the layout format below the period list.
        if (sPeriod.equals("YST"))
            o.println(layFormatter.format(yesterdayDate));
        o.println("</TH><TH COLSPAN=2>");
        o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\">");
        o.println("</TH>");

        o.println("<TH NOWRAP ALIGN=LEFT>");
            o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"S_XRESRC\"");
            if (sCumulGr.equals("ON"))
                o.println(" VALUE=\"ON\" CHECKED>");
            else
                o.println(" VALUE=\"ON\"></TH>");
        o.println("<TH NOWRAP>" + GetLang("gfLangCumulativeLinkGraph") + "</TH>");
        o.println("</TR>");
        o.println("</FORM>");
        o.println("</TABLE>");

        // Form Bottom
        GraphicsPage.searchFormBottom(o, gConMap);

        // ACT and YST go to the detail view and ALL to the all-months view; any other value shows
        // the month chosen in the option loop, or the newest month when none matched, and with no
        // statistics files nothing follows the form.
        if ((sPeriod.equals("ACT")) || (sPeriod.equals("YST"))) // Current or yesterday
            DetailActView(o, gConMap, sParMap, linkMap, yesterdayFile);
        else if (sPeriod.equals("ALL"))
            StatsAllView(o, gConMap, sParMap, lAdr + File.separator + statDir);
        else if (lastMonthFile.indexOf("ApStrStat") == 0)
            StatsMonthView(o, gConMap, sParMap, lAdr + File.separator + statDir + File.separator + lastMonthFile, lastMonth);
    }

    // Encodes a text value for use inside an HTML attribute
    private static String escapeAttr(String s) {
        // Same replacements as htmlText, but null is returned as null, which string concatenation
        // prints as the word null.
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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
}
