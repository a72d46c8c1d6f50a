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

public class LogsFuns {
    // The logging interface to send events to.
    static Logger logger = Logger.getLogger(LogsFuns.class);
    
    public String logline;
    public String endline;
    public String id;
    public String lid;
    public String session;
    public String user;
    public String page;
    public String pcode;
    public int pageid;
    public String url;
    public String date;
    public String start;
    public String finish;
    public String time;
    public int seconds;
    public String status;
    
    /** Creates a new instance of LogsFuns */
    public LogsFuns(String pLogLine) {
        logline = pLogLine; status = "?"; endline = ""; finish = ""; time = "";
        String token = "";
        StringTokenizer strToken = new StringTokenizer(pLogLine, " ");
        int j = 1;
        String lUrl = ""; String lPage = ""; int lPageId = 0;
        while (strToken.hasMoreElements()) {
            token = strToken.nextToken();
            switch (j) {
                case  1: id        = token;
                    break;
                case  2: date      = token;
                    break;
                case  3: start     = token;
                    break;
                case  8: user      = token.toUpperCase();
                    break;
                case  9: lid       = token;
                    break;
                case 10: if (token.length() > 10) {
                    url     = token.substring(11);
                } else {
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
        lUrl = url;
        try {
            lPage = lUrl.substring(lUrl.indexOf("PTYPE_ID="));
        } catch (Exception eSubStr) {
            lPage = "NO";
        }
        if (lPage.equals("NO")) {
            page = "Home/Login";
        } else {
            lPage = lPage.substring(9);
            if (lPage.indexOf("&") > 0) { lPage = lPage.substring(0,lPage.indexOf("&")); }
            page = lPage;
            int i = 0;
            while (i < DescribePages.pageArr.size()) {
                try {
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
                    if (pageid == -1) {
                        pageid = ((DescribePages)DescribePages.pageArr.get(i)).pageId;
                    }
                }
                i++;
            }
        }
    } // public LogsFuns
    
    public static void EndLine(ArrayList         logArr,
                               String            pLogLine) {
        String token = "";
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
                case 12: if (token.length() > 10) {
                    lUrl = token.substring(11);
                }
                    break;
                case 17: lTime = token;
                    break;
            }
            j++;
        }
        
        if (lTime != null) {
            if (lTime.length() > 1) {
                lTime = lTime.substring(1);
            }
        
            try {
                StringTokenizer strTimeToken = new StringTokenizer(lTime, ":");
                String tokenTime = "";
                lSeconds = 0;
                while (strTimeToken.hasMoreElements()) {
                    tokenTime = strTimeToken.nextToken();
                    if (tokenTime.indexOf(",") > 0) {
                        tokenTime = tokenTime.substring(0, tokenTime.indexOf(","));
                    }
                    if (tokenTime.indexOf(".") > 0) {
                        tokenTime = tokenTime.substring(0, tokenTime.indexOf("."));
                    }
                    try {
                        lSecondsTemp = Integer.valueOf(tokenTime).intValue();
                    } catch (Exception eIntPage) {
                        lSecondsTemp = 0;
                    }
                    lSeconds = 60 * lSeconds + lSecondsTemp;
                }
                    
            } catch (Exception eIntSeconds) {
                lSeconds = 1000000;
            }
        }

        int lPageId = 0;
        for (int i=0; i < logArr.size(); i++) {
            lLogStartId = ((LogsFuns)logArr.get(i)).lid;
            if (lLogStartId.equals(lLogId)) {
                ((LogsFuns)logArr.get(i)).finish  = lFinish;
                ((LogsFuns)logArr.get(i)).time    = lTime;
                ((LogsFuns)logArr.get(i)).seconds = lSeconds;
                ((LogsFuns)logArr.get(i)).endline = pLogLine;
                if ( (((LogsFuns)logArr.get(i)).url.indexOf("PTYPE_ID=") <= 0) &&
                     (lUrl.indexOf("PTYPE_ID=") > 0) ) {
                    ((LogsFuns)logArr.get(i)).url  = lUrl;
                    lPage = lUrl.substring(lUrl.indexOf("PTYPE_ID=")+9);
                    if (lPage.indexOf("&") > 0) { lPage = lPage.substring(0,lPage.indexOf("&")); }
                    ((LogsFuns)logArr.get(i)).page = DescribePages.PageTitle(lPage);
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
                            if (((LogsFuns)logArr.get(i)).pageid == -1) {
                                ((LogsFuns)logArr.get(i)).pageid = ((DescribePages)DescribePages.pageArr.get(k)).pageId;
                            }
                        }
                        k++;
                    }
                    if (((LogsFuns)logArr.get(i)).user.toUpperCase().equals("NULL")) {
                        ((LogsFuns)logArr.get(i)).user = lUser;
                    }
                }
            }
        }
        
    } // EndLine
    
    
    private static String GetLang(String pCode) {
        return (String)GlobalLangs.langMap.get(pCode);
        
    } // private static String GetLang
    
    private static boolean isInsideBase(String pBase, String pPath) {
        try {
            File base = new File(pBase).getCanonicalFile();
            for (File f = new File(pPath).getCanonicalFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base)) { return true; }
            }
        } catch (IOException ePath) {
            logger.error(ePath.getMessage(), ePath);
        }
        return false;
    } // private static boolean isInsideBase
    
    public static void LogsPage(java.sql.Connection con,
                                PrintWriter         op,
                                java.util.Map       iParMap,
                                java.util.Map       nameMap,
                                java.util.Map       parMap
                                ) {
        
        String gvUrl                    = (String) nameMap.get("gvUrl");
        String gnPTypeIdConfigLogsPage  = (String) nameMap.get("gnPTypeIdConfigLogsPage");
        String gvLogsPath               = (String) nameMap.get("gvLogsPath");
        String iAction  = (String)iParMap.get("I_ACTION");
        String iName    = (String)iParMap.get("I_NAME");
        String iDesc    = (String)iParMap.get("I_DESC");
        
        String lAdr = gvLogsPath;
        
        if (iAction.equals("FILE")) {
            
            java.io.BufferedReader inWorkingFile = null;
            
            String workLine = ""; int lCounter = 0;
            
            try {
                op.println("<TABLE>");
                if (!isInsideBase(lAdr, lAdr+iDesc+"/"+iName)) {
                    throw new FileNotFoundException(iDesc+"/"+iName);
                }
                inWorkingFile = new BufferedReader(new FileReader(lAdr+iDesc+"/"+iName));
                while ((workLine = inWorkingFile.readLine()) != null) {
                    // log lines carry request data, so escape them before writing HTML
                    op.println("<TR><TD NOWRAP>"+workLine.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</TD></TR>");
                    if (workLine.indexOf("START>User:") > 0) { lCounter++; }
                }
                op.println("<TR><TH ALIGN=LEFT NOWRAP>Hits counted : "+lCounter+"</TD></TR>");
                op.println("</TABLE>");
                inWorkingFile.close();
            } catch (IOException eInFile) {
                logger.error(eInFile.getMessage(), eInFile);
            }
            
        } else {
            
            File dir   = new File(lAdr+iDesc);
            File file  = null;
            String[] children = isInsideBase(lAdr, lAdr+iDesc) ? dir.list() : null;
            
            if (children == null) {
                //vot oshibka
            } else {
                op.println("<TABLE>");
                op.println("<TR><TD><A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdConfigLogsPage+"&I_DESC=/..\">..</A></TD></TR>");
                for (int i=0; i < children.length; i++) {
                    String filename = children[i];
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
    
}
