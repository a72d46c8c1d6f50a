package PrilaLor.db;
import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class LogsFuns {

    // Calls the classes for print the page of the logs statistics
    public static void StatsPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap) {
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
        String lastMonth = "????-??";                                                     // Last Month
        String statDir = "statistics";                                                    // Name of the statistics dir
        String lAdr = gvLogsPath;                                                         // Absolute Path of the logs files
        String lPeriod = "";                                                              // Local Period variable.
        String yesterdayFile = "ApplStream.log.yyyy-MM-dd";                               // File of yesterday
        boolean dirExists = false;                                                        // flag for check if the dir statistics exist.
        boolean sucCreation = false;                                                      // flag for check if the dir creation was ok.
        boolean lockExists = false;                                                       // flag for check if Lock.lck exist
        boolean existYesterday = false;                                                   // flag for check if the file of yesterday exist.

        // Check if exists the dir of the statistics.
        dirExists = (new File(lAdr + File.separator + statDir)).exists();
        // The statistics dir is created on first use, so the listing below has a dir to read.
        if (!(dirExists)) {
            sucCreation = (new File(lAdr + File.separator + statDir)).mkdir();
            if (sucCreation) // Create Dir
                dirExists = true;
        }

      // The lock is checked only when the statistics dir exists or was created just above.
      if (dirExists) { // Check if exists the lock
            lockExists = ((new File(lAdr + File.separator + "Lock.lck")).exists()) ? true : false;
         if (lockExists) { // Execute Log_Gen_Stat
                // With a lock present, the generation window opens only when ReadLockGenStats
                // returns false. Without a lock it always opens.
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
        String[] filesInDirStat = dirStat.list();                     // Array with the name of the files
        for (int m = 0; m < filesInDirStat.length; m++) { // Insert Data to the statDirArr
            statDirArr.add(filesInDirStat[m]);
        }

        // Order statDirArr
        statDirArr = GlobalFuns.SortStrArray(statDirArr);

        if (statDirArr.size() != 0) {
            // The list was sorted ascending, so the last element is the newest month file and
            // becomes the default month view.
            lastMonthFile = (String) statDirArr.get(statDirArr.size() - 1); // Name of the last month file.
            // Characters from index 10 onward are taken as the month part (YYYY-MM), so every name
            // in the statistics dir is expected to carry a 10-character prefix before the month.
            lastMonth = lastMonthFile.substring(10); // Last month (YYYY-MM)

            // If exists month-file init for default "Current Month"
            if (sPeriod.length() == 0) {
               sPeriod = "ACT";
            }

        }

        // Check if the file of the last day exists.
        Date systemDate = new Date();
        Date yesterdayDate = GlobalFuns.DecDate(systemDate);
        DateFormat yesterdayFormatter = new SimpleDateFormat("yyyy-MM-dd");
        // gvDateFormatLay is used only to display the date; file names always use the fixed
        // yyyy-MM-dd pattern.
        DateFormat layFormatter = new SimpleDateFormat(gvDateFormatLay);
        // Check file of the yesterday
        try {
         // The yyyy-MM-dd format must match the date suffix of the daily log file names, such as
         // ApplStream.log.YYYY-MM-DD.
         yesterdayFile = "ApplStream.log." + yesterdayFormatter.format(yesterdayDate);
         existYesterday = (new File(lAdr + File.separator + yesterdayFile)).exists();
        } catch (Exception eYesterdayExist) {
         /* Nothing */
        }

        // Check previous 10 days
        int lCount = 0;
        // Steps back one day at a time for up to 10 more days, so 11 days are checked in total
        // counting yesterday. yesterdayDate ends on the day whose file was found, or 11 days back
        // when none was, and that date is the one shown under the period when "YST" is selected.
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
        // Session values are written back as hidden fields so that sort order and language survive
        // the GET submit of this form.
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\"" + escapeAttr(sSort) + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\"" + escapeAttr(cLang) + "\">");

        // Headers of Columns
        o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangPeriod") + "</TH><TH>" + GetLang("gwLangUser") + "</TH>");

        o.println("<TH>" + GetLang("gwLangPage") + "</TH>");

        o.println("<TH ROWSPAN=3 VALIGN=BOTTOM>");
            o.println("<FIELDSET><LEGEND class=\"FldSet\">" + GetLang("gwLangGraph") + "</LEGEND>");
            o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>");
                o.println("<TR class=\"FormStyle\">");
                    // The radio values are "1" for none, "2" for pie and "3" for line, matching
                    // the labels written after each button.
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
            // The checkbox always submits "ON" when ticked, so the stored session value is
            // compared against "ON" to restore the ticked state.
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
                o.println("<OPTION VALUE=ACT>" + GetLang("gwLangActual"));
              // The "YST" option is offered only when a daily log file was found in the look-back.
              if (existYesterday) {
                o.print("<OPTION VALUE=YST");
                if (sPeriod.equals("YST"))
                o.print(" SELECTED");
                o.println(">" + GetLang("gwLangLast"));
                } else {
                  // "N" replaces the file name when no log file was found in the look-back, and it
                  // is passed on to DetailActView for the current or yesterday view.
                  yesterdayFile = "N";
                }
                o.print("<OPTION VALUE=ALL");
                if (sPeriod.equals("ALL"))
                o.print(" SELECTED");                 
                o.println(">" + GetLang("gwLangAll"));
            for (int i = 0; i < statDirArr.size(); i++) {
               // Walks the sorted list backwards, so the months are offered newest first.
               lPeriod = ((String)statDirArr.get(statDirArr.size() - i - 1)).substring(10);
               o.print("<OPTION VALUE=" + lPeriod);
               if (sPeriod.equals(lPeriod)) {
               o.print(" SELECTED");
               // The month file is replaced only when the session period names one of the listed
               // months; otherwise the newest file picked above is kept for the month view.
               lastMonthFile = (String) statDirArr.get(statDirArr.size() - i - 1);
               lastMonth = lastMonthFile.substring(10); // Last month (YYYY-MM)                    
               }
               o.println(">" + lPeriod);
            }
            o.println("</SELECT>");
        o.println("</TD>");

        // Column of the user.
        o.println("<TD>");
            // User and page filters are echoed back with escapeAttr so that quotes or angle
            // brackets in them stay inside the attribute value.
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

        // "ACT" and "YST" share the daily detail view, and yesterdayFile selects the file. "ALL"
        // reads the whole statistics dir. Any other period shows a single month, but only if the
        // chosen file name starts with "ApStrStat".
        if ((sPeriod.equals("ACT")) || (sPeriod.equals("YST"))) // Current or yesterday
            DetailActView(o, gConMap, sParMap, linkMap, yesterdayFile);
        else if (sPeriod.equals("ALL"))
            StatsAllView(o, gConMap, sParMap, lAdr + File.separator + statDir);
        else if (lastMonthFile.indexOf("ApStrStat") == 0)
            StatsMonthView(o, gConMap, sParMap, lAdr + File.separator + statDir + File.separator + lastMonthFile, lastMonth);
    }

    // Encodes a text value for use inside an HTML attribute
    private static String escapeAttr(String s) {
        // A null input gives a null result rather than an empty string.
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Covers the five characters that can end an attribute value or start markup:
            // ampersand, angle brackets and both quote styles. Every other character is copied
            // unchanged.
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
