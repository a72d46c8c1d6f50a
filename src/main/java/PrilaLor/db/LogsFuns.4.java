package PrilaLor.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class LogsFuns {
    static Logger logger = Logger.getLogger(LogsFuns.class);
    public String lid;
    public String user;
    public String page;
    public String url;
    public String start;
    public String finish;
    public String time;
    public int seconds;
    public String status;

    public static void DetailActView(PrintWriter o, Map gConMap, Map sParMap, Map linkMap, String pYesterday) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdLogStats = (String) gConMap.get("gnPTypeIdLogStats");
        String gvLogsPath = (String) gConMap.get("gvLogsPath");
        String sUser = (String) sParMap.get("S_USER");
        String sPage = (String) sParMap.get("S_PAGE");
        String sAllPages = (String) sParMap.get("S_XVALD");
        String sGraphType = (String) sParMap.get("S_GRAPH_TYPE");
        String sPeriod = (String) sParMap.get("S_PERIOD");
        String sSort = (String) sParMap.get("S_SORT");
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
        boolean lSelect = false;
        String lUrl = "";
        try {
            lRet = (new File(lFile)).exists();
        } catch (Exception eLogFileExist) {
            lRet = false;
        }
        o.flush();
        if (lRet == true) {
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
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdLogStats + "&S_SORT=2" + sParams + "\">");
            o.print("<FONT COLOR=WHITE>" + GetLang("gwLangSeconds") + "</FONT></A></TH>");
            o.println("</TR>");
            ArrayList logTempArr = new ArrayList();
            if (!sSort.equals("0")) {
                for (int i = logArr.size() - 1; i >= 0; i--) {
                    logTempArr.add(logArr.get(i));
                }
            }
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
            if (!sSort.equals("0")) {
                logArr.clear();
                for (int i = 0; i < logTempArr.size(); i++) {
                    logArr.add(logTempArr.get(i));
                }
            }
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
                    o.print("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
                    o.print("<TD NOWRAP>" + ((LogsFuns) logArr.get(i)).page + "</TD>");
                    lUrl = ((LogsFuns) logArr.get(i)).url;
                    lUrl = lUrl.replaceAll("I_ACTION=", "OLD_I_ACTION=");
                    o.print("<TD NOWRAP><A HREF=\"" + lUrl + "\">" + ((LogsFuns) logArr.get(i)).lid + "</A></TD>");
                    o.print("<TD NOWRAP>" + ((LogsFuns) logArr.get(i)).user + "</TD>");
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
            o.println("<TH class=\"HeaderText\" COLSPAN=8>" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
            o.println("</TR>");
            o.println("</TABLE></TD></TR></TABLE>");
            o.println("</TD><TD>&nbsp;</TD><TD VALIGN=TOP><TABLE BORDER=0><TR><TD>");
            // Page
            Map logMap = new HashMap();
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
            Iterator itpa = logMap.keySet().iterator();
            while (itpa.hasNext()) {
                key = (String) itpa.next();
                value = (String) logMap.get(key);
                pagesArr.add(key);
                pageHitsArr.add(value);
            }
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
            o.print("<TH class=\"HeaderText\">" + String.valueOf(pagesArr.size()) + "</TH>");
            o.print("<TH class=\"HeaderText\">" + String.valueOf(sumQty) + "</TH>");
            o.println("</TR>");
            o.println("</TABLE></TD></TR></TABLE>");
            o.println("</TD></TR><TR><TD VALIGN=TOP>&nbsp;</TD></TR><TR><TD VALIGN=TOP>");
            // User
            Map loguMap = new HashMap();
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
            o.print("<TH class=\"HeaderText\">" + String.valueOf(usersArr.size()) + "</TH>");
            o.print("<TH class=\"HeaderText\">" + String.valueOf(sumQty) + "</TH>");
            o.println("</TR>");
            o.println("</TABLE></TD></TR></TABLE>");
            o.println("</TD></TR><TR><TD VALIGN=TOP>&nbsp;</TD></TR><TR><TD VALIGN=TOP>");
            // Hour
            String hourStr = "";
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
            o.println("</TD></TR></TABLE></TD></TR></TABLE>");
        }
    }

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
}
