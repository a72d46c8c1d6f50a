package PrilaLor.db;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class LogsFuns {

    // Log4j logger
    static Logger logger = Logger.getLogger(LogsFuns.class);

    public String logline;
    public String endline;
    public String lid;
    public String user;
    public String page;
    public String url;
    public String start;
    public String finish;
    public String time;
    public int    seconds;
    public String status;


    public static void LogDetail(java.io.PrintWriter out,
                          Map sParMap, Map gConMap, Map linkMap) {

        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdDetailLogPage = (String) gConMap.get("gnPTypeIdDetailLogPage");
        String gvLogsPath = (String) gConMap.get("gvLogsPath");
        String iName = (String)sParMap.get("I_NAME");
        String iDesc = (String)sParMap.get("I_DESC");
        String lAdr = gvLogsPath;
        String lName = "ApplStream.log";
        if (iName.length() > 3) lName = iName;
        if (iDesc.length() > 3) lAdr = iDesc;
        String lFile = lAdr + "/" + lName;
        boolean lRet = false;

        java.util.ArrayList logArr = new java.util.ArrayList();

        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";
        int    nSearch = 0;

        try {
            lRet = new File(lFile).exists();
        } catch( Exception eLogFileExist) {
            lRet = false;
        }

        if (!lRet) {
            lAdr = "C:/logs";
            lFile = lAdr + "/" + lName;
            try {
                lRet = new File(lFile).exists();
            } catch( Exception eLogFileExist) {
                lRet = false;
            }
        }

        if (lRet) {

            // Create BufferedReader for reading file
            java.io.BufferedReader inWorkingFile = null;
            String workLine = "";

            // Reading records from the file and make list of started seances
            try {
                inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(lFile));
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
                inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(lFile));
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
                inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(lFile));
                // Reading file
                while ((workLine = inWorkingFile.readLine()) != null) {
                    
                    // Detect error and apply status
                    for (int i = 0; i < logArr.size(); i++) {
                        if (workLine.indexOf("START>User:") > 0 && ((LogsFuns)logArr.get(i)).logline.equals(workLine)) {
                            ((LogsFuns)logArr.get(i)).status = "(";
                        }
                        if (workLine.indexOf("END > User:") > 0 && ((LogsFuns)logArr.get(i)).endline.equals(workLine) &&
                            ((LogsFuns)logArr.get(i)).status.equals("(")) {
                            ((LogsFuns)logArr.get(i)).status = "OK";
                        }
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

            //header
            GraphicsPage.searchFormTitleTools(out,sParMap,gConMap,linkMap, "gtLangTitDetailLogs", "Logs");

            //Search form
            out.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");
            out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"logForm\">");
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdDetailLogPage+"\">");
            out.println("<TR class=\"FormStyle\">");
            out.println("<TH NOWRAP>"+GetLang("gwLangDirectory")+" : </TH>");
            out.println("<TD>");
            out.println("<INPUT TYPE=\"TEXT\" SIZE=38 NAME=\"I_DESC\"  CLASS=\"vstup\" VALUE=\""+lAdr.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")+"\">");
            out.println("</TD>");
            out.println("<TH NOWRAP>"+GetLang("gwLangFile")+" : </TH>");
            out.println("<TD>");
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
                out.print("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).page+"</TD>");
                out.print("<TD NOWRAP><A HREF=\""+((LogsFuns)logArr.get(i)).url+"\">"+((LogsFuns)logArr.get(i)).lid+"</A></TD>");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).user+"</TD>");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).status+"</TD>");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).start+"</TD>");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).finish+"</TD>");
                out.print("<TD NOWRAP>"+((LogsFuns)logArr.get(i)).time+"</TD>");
                out.print("<TD NOWRAP ALIGN=RIGHT>"+((LogsFuns)logArr.get(i)).seconds+"</TD>");
                out.println("</TR>");

                if (coln == col1) {
                    coln = col2;
                } else {
                    coln = col1;
                }
                nSearch++;
            }

            out.println("<TR>");
            out.println("<TH class=\"HeaderText\" COLSPAN=8>"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
            out.println("</TR>");

            out.println("</TABLE></TD></TR></TABLE>");

            out.println("</TD><TD ROWSPAN=4 VALIGN=TOP>");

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
            out.println("</TD></TR><TR><TD VALIGN=TOP>&nbsp;</TD></TR><TR><TD VALIGN=TOP>");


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
            out.println("</TD></TR><TR><TD VALIGN=TOP HEIGHT="+(logArr.size() - sumRows)*21+"px>");
            out.println("</TD></TR></TABLE>");

        } // IF- lRet

    }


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
            for (int j = 0; j < userArr.size(); j++) {
                if (myIndex == -1 && ((String)userArr.get(j)).equals(myString)) myIndex = j;
            }

            if (myIndex == -1) {
                userArr.add(myString);
                hitsArr.add("1");
                numQty = 1;
            } else {
                strQty = (String)hitsArr.get(myIndex);
                try         { numQty = Integer.valueOf(strQty); }
                catch(Exception eInt) { numQty = 1; }
                numQty++;
                hitsArr.remove(myIndex);
                hitsArr.add(myIndex,String.valueOf(numQty));
            }
        }

        for (int i = 0; i < userArr.size(); i++) {
            resultArr.add((String)userArr.get(i) + ";" + (String)hitsArr.get(i));
        }

        return resultArr;
    }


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

    public static java.util.ArrayList LoadLogFile(String pFile) {
        // Create BufferedReader for reading file
        java.util.ArrayList logArr = new java.util.ArrayList();
        boolean lError = false;
        boolean lPrevErr = false;
        java.io.BufferedReader inWorkingFile = null;
        String workLine = "";

        // Reading records from the file and make list of started seances
        try {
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
            inWorkingFile = new java.io.BufferedReader(new java.io.FileReader(pFile));
            lPrevErr = false;
            // Reading file
            while ((workLine = inWorkingFile.readLine()) != null) {

                lError = true;
                if (workLine.indexOf("START>User:") > 0) lError = false;
                if (workLine.indexOf("END > User:") > 0) lError = false;

                if (lPrevErr && lError) continue;

                // Detect error and apply status
                for (int i = 0; i < logArr.size(); i++) {
                    if (workLine.indexOf("START>User:") > 0 && ((LogsFuns)logArr.get(i)).logline.equals(workLine)) {
                        ((LogsFuns)logArr.get(i)).status = "(";
                    }
                    if (workLine.indexOf("END > User:") > 0 && ((LogsFuns)logArr.get(i)).endline.equals(workLine) &&
                        ((LogsFuns)logArr.get(i)).status.equals("(")) {
                        ((LogsFuns)logArr.get(i)).status = "OK";
                    }
                    if (lError) {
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
}
