/*
 * Keeps a per-user history of recently run pages in a text file and renders it as HTML.
 * LastTenProc appends one colon-separated line for each qualifying request, and Clearing rewrites
 * the file with repeated URLs removed and only the newest ten lines kept. LayoutLast10 and
 * LayoutLast4 read the same file and print its newest ten or four lines as table rows. All four
 * build the file name from gvSavePath, ApStrLast10, gvUser and .sav, and use
 * gvFileCharSetEncoding. The readers split each line at its first five colons, so the field order
 * written by LastTenProc is a contract with them.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class LastTenLinks {

	static Logger logger = Logger.getLogger(LastTenLinks.class.getName());

	/**
	 * Returns the text stored under pCode in GlobalLangs.langMap; used here for the Last Ten Links
	 * heading.
	 */
	private static String GetLang(String pCode){ return (String) GlobalLangs.langMap.get(pCode); }

	/**
	 * A null input comes back as null. The ampersand is escaped first so the entities added by the
	 * later replacements are not escaped again, e.g. a<b becomes a&lt;b.
	 */
	private static String htmlAttr(String pValue){
	  if (pValue == null) return pValue;
	  return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Builds a query string from the session parameters that differ from their defaults, derives a
	 * short link title, and appends one history line for registered users on Search, HoriSearch or
	 * Detail pages.
	 */
	public static void LastTenProc(Map sParMap, Map gConMap, long pElapsedTime){
	  // 1: PTYPE_ID, 2: DATE, 3: PAGE NAME, 4: LAST 10 NAME, 5: CPU TIME, 6: URL

	  String savedLine = "", key = "", value = "", defVal = "", valType = "", lTitle = "", pTypeId = "";
	  // pageType stays N when no page in DescribePages.pageArr matches PTYPE_ID, so such requests
	  // are never saved.
	  String maxValue = "", maxDate = "", maxXls = "", pageType = "N", pageTitle = ""; int intPageId = 0;

	  // GOLBAL VARIABLES
	  String gvUrl = (String) gConMap.get("gvUrl");
	  String gvSavePath = (String) gConMap.get("gvSavePath");
	  String gvUser = (String) gConMap.get("gvUser");
	  String gvLastTenName = (String) gConMap.get("gvLastTenName");
	  String gvErrorMessage = (String) gConMap.get("gvErrorMessage");
	  String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	  String gvDateFormatLay = (String) gConMap.get("gvDateFormatLay");

	  Iterator itp = sParMap.keySet().iterator();
	  while (itp.hasNext()) {
		 try {
			key = (String) itp.next(); value = (String) sParMap.get(key);
			// default from codes
			try {
			  // A key with no paramMap entry makes this throw; the catch logs it at debug level
			  // for system I_ keys and as a warning for the rest.
			  defVal = ((ParamMaps) ParamMaps.paramMap.get(key)).defaultVal;
			} catch (Exception eDefPar) {
			  if (key.indexOf("I_") == 0) // System variables
				logger.debug("Key : " + key + " doesn't have default!", eDefPar);
			  else logger.warn("Key : " + key + " doesn't have default!", eDefPar);
			}
			// type from codes
			if (key.indexOf("I_") == 0) // System variables
			  valType = "N"; else valType = ((ParamMaps) ParamMaps.paramMap.get(key)).type;
			// A non-I_ key without a paramMap entry has already failed the type lookup above, and
			// the outer catch skips it, PTYPE_ID handling included. A null value is treated as
			// empty.
			if (value == null) value = "";
			if (defVal == null) defVal = "";
			// Only non-empty values that differ from their default go into the query string, each
			// as &key=value encoded by GlobalFuns.ConvToURL.
			if (!value.equals(defVal) && value.length() > 0) {
			  savedLine += "&" + key + "=" + GlobalFuns.ConvToURL(gConMap, value);
			  // MAX XLS
			  if (key.equals("C_XLS") && value.equals("ON")) maxXls = "XLS";
			  // Among S_ parameters of type I, one whose key contains DATE becomes maxDate.
			  // Otherwise the value with the most characters left after GlobalFuns.NoSpecChrs
			  // wins, and PERMANENT_RUN is never chosen.
			  if (key.indexOf("S_") == 0 && valType.equals("I")) {
				// MAX DATE
				if (key.indexOf("DATE") > 0) maxDate = value;
				// MAX LENGTH OF VALUE
				else if (GlobalFuns.NoSpecChrs(value).length() > GlobalFuns.NoSpecChrs(maxValue).length() && !value.equals("PERMANENT_RUN")) maxValue = value;
			  }
			}
			// PTYPE_ID is read even when it equals its default, because it is needed to find the
			// page type.
			if (key.equals("PTYPE_ID")) pTypeId = value;
		 } catch (Exception eParam) {
			logger.error(eParam.getMessage(), eParam);
		 }
	  }
	  // find pageType
	  for (int k = 0; k < DescribePages.pageArr.size(); k++) {
		 intPageId = ((DescribePages) DescribePages.pageArr.get(k)).pageIdRun;
		 if (pTypeId.equals(String.valueOf(intPageId))) {
			pageType = ((DescribePages) DescribePages.pageArr.get(k)).type;
			pageTitle = ((DescribePages) DescribePages.pageArr.get(k)).title;
		 }
	  }
	  // Build LastTen title
	  lTitle = maxValue;
	  // Non-empty parts are joined with |. For example, maxValue ABC, no date and XLS on give
	  // ABC|XLS.
	  if (maxValue.length() > 0 && maxDate.length() > 0) lTitle = maxValue + "|" + maxDate; else lTitle = maxValue + maxDate;
	  if (lTitle.length() > 0 && maxXls.length() > 0) lTitle = lTitle + "|" + maxXls; else lTitle = lTitle + maxXls;
	  // A colon in the title would shift the field boundaries the readers count, so each one
	  // becomes |.
	  if (lTitle.length() > 0 && lTitle.indexOf(":") >= 0) lTitle = lTitle.replaceAll(":","|");

	  // Work LastTen
	  // only registered users, no error, and Search, HoriSearch or Detail pages are saved
	  if (!gvUser.equals("NULL")
		 && gvErrorMessage.equals("N")
		 && (pageType.equals("Search") || pageType.equals("HoriSearch") || pageType.equals("Detail"))) {
		 // replace the title by the one set by developer
		 if (!gvLastTenName.equals("N")) lTitle = gvLastTenName;
 		 // SAVE LINE
		 Date systemDate = new Date(); // for system date
		 // The time part uses dots, so it adds no colon to the date field.
		 Format dateFormatter = new SimpleDateFormat(gvDateFormatLay + " HH.mm");
		 String sysDateStr = dateFormatter.format(systemDate);
		 // Line layout: type id : date : page title : link title : elapsed time : URL?LST10=1 plus
		 // the saved parameters. The URL goes last, so colons inside it do not break parsing.
		 savedLine = pTypeId + ":" + sysDateStr + ":" + pageTitle 
							      + ":" + lTitle + ":" + String.valueOf(pElapsedTime) + ":" + gvUrl 
									+ "?LST10=1" + savedLine;
		 try {
			// FILE PROCESSING
			BufferedWriter outWorkingFile = null;
			// The second argument true opens the file in append mode. Trimming to ten lines is
			// left to Clearing.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrLast10" + gvUser + ".sav", true), gvFileCharSetEncoding));
			outWorkingFile.write(savedLine); outWorkingFile.newLine();
			outWorkingFile.flush(); outWorkingFile.close();
		 } catch (Exception eOutFile) { logger.error(eOutFile.getMessage(), eOutFile); }
	  }
	}

	/**
	 * Rewrites the user's history file with repeated URLs removed, keeping each URL's newest line
	 * and only the newest ten lines. A missing file is ignored, and a registered user then gets an
	 * empty file.
	 */
	public static void Clearing(Map gConMap){

	  // GOLBAL VARIABLES
	  String gvSavePath = (String) gConMap.get("gvSavePath"); String gvUser = (String) gConMap.get("gvUser");
	  String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");

	  BufferedReader inWorkingFile; BufferedWriter outWorkingFile;
	  ArrayList savedLinksArr = new ArrayList(); inWorkingFile = null;

	  String workLine = "", tempLine = "", workURL = "", tempURL = "";
	  boolean sameURL = false; int lPos = 0, arrLen = 0;

	  // Load Last Ten Links Array
	  try { inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrLast10" + gvUser + ".sav"), gvFileCharSetEncoding));
	        while ((workLine = inWorkingFile.readLine()) != null) savedLinksArr.add(workLine); inWorkingFile.close();
	  } catch (IOException eInFile) { }

	  // Walks the lines from newest to oldest and keeps a line only if no kept line has the same
	  // URL. For A(u1), B(u2), C(u1) the kept list is C, B and A is dropped. It is then reversed
	  // back to B, C.
	  try { // remove last same URLs
		 ArrayList tempArr = new ArrayList();
         for (int i = 0; i < savedLinksArr.size(); ) {
			workLine = (String) savedLinksArr.get(savedLinksArr.size() - i - 1); // from last to first
			// The URL key is everything from the fifth colon on, the colon included. A line with
			// no colon makes substring(-1) throw, and the catch then leaves savedLinksArr
			// undeduplicated.
			lPos = workLine.indexOf(":"); lPos = workLine.indexOf(":", lPos+1);
			lPos = workLine.indexOf(":", lPos+1); lPos = workLine.indexOf(":", lPos+1);
			lPos = workLine.indexOf(":", lPos+1); workURL = workLine.substring(lPos);
			sameURL = false;
			for (int j = 0; j < tempArr.size(); j++) {
			   tempLine = (String) tempArr.get(j);
			   lPos = tempLine.indexOf(":"); lPos = tempLine.indexOf(":", lPos+1);
  		       lPos = tempLine.indexOf(":", lPos+1); lPos = tempLine.indexOf(":", lPos+1);
			   lPos = tempLine.indexOf(":", lPos+1); tempURL = tempLine.substring(lPos);
			   if (workURL.equals(tempURL)) 
			   { 
				  sameURL = true; 
			   } 
			}
			if (!sameURL) tempArr.add(workLine); // add single one to tempArr
			i++;
         }
         // This reassignment happens only when the scan above finished. After a failure the
         // original list is trimmed and written instead.
         savedLinksArr = new ArrayList(); // reload to start from first to last
         for (int i = 0; i < tempArr.size(); i++) {
   			tempLine = (String) tempArr.get(tempArr.size() - i - 1); // from last to first
   			savedLinksArr.add(tempLine);
         }
	  } catch (Exception eClr) { logger.error(eClr.getMessage(), eClr); }

	  arrLen = savedLinksArr.size() - 10; if (arrLen < 0) arrLen = 0; // just 10 Last Links
	  // The string NULL in gvUser marks an anonymous user, whose file is not rewritten.
	  if (!gvUser.equals("NULL")) { // check Registered User
         try {
            // FILE PROCESSING
            outWorkingFile = null;
			// No append flag here, so the file is replaced by the kept lines in oldest-to-newest
			// order.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrLast10" + gvUser + ".sav"), gvFileCharSetEncoding));
            for (int i = arrLen; i < savedLinksArr.size(); i ++) {
               outWorkingFile.write((String) savedLinksArr.get(i)); outWorkingFile.newLine();
            }
            outWorkingFile.flush(); outWorkingFile.close();
         } catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }
	  }
	}

	/**
	 * Prints up to ten newest history entries, newest first, as linked table rows. It records T in
	 * showedRowsArr for the heading and L for each row printed.
	 */
	public static void LayoutLast10(PrintWriter out, Map gConMap, Map sParMap, ArrayList showedRowsArr){

	  // GOLBAL VARIABLES
	  String gvSavePath = (String) gConMap.get("gvSavePath");
	  String gvImgPath = (String) gConMap.get("gvImgPath");
	  String gvUser = (String) gConMap.get("gvUser");
	  String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");

	  // SESSION VARIABLES
	  String fDBFrame = (String) sParMap.get("F_DBFRAME");
	  String fDBType = (String) sParMap.get("F_DBTYPE");

   	  BufferedReader inWorkingFile; ArrayList savedLinksArr = new ArrayList(); inWorkingFile = null;
	  String workLine = ""; int arrLen = 0;

      // Load Last Ten Links Array
      try { inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrLast10" + gvUser + ".sav"), gvFileCharSetEncoding));
            while ((workLine = inWorkingFile.readLine()) != null) savedLinksArr.add(workLine); inWorkingFile.close();
      } catch (IOException eInFile) { logger.error(eInFile.getMessage(), eInFile); }

	  // The loop below covers arrLen to size-1, so with no lines nothing is printed, not even the
	  // heading.
	  arrLen = savedLinksArr.size() - 10; if (arrLen < 0) arrLen = 0; // just 10 Last Links

	  int lPos = -1; String lPageId = "", lDate = "", lPageName = "", lParams = "", lSeconds = "", lUrl = ""; long secondsLong = 0; int secondsInt = 0;

	  for (int i = arrLen; i < savedLinksArr.size(); i ++) {
		// The heading table and the opening of the rows table are printed once, before the first
		// row.
		if (i == arrLen) {
		  // Last 10 Links
		  out.println("<TABLE "+ " cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
		  out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
		  out.println("<TD NOWRAP CLASS=submenu align=center><FONT SIZE=2 COLOR=white face=Arial>" + GetLang("gxLangLastTenLinks") + "</TD>");
		  out.println("<TD WIDTH=9></TD>");
		  out.println("</TR>");
		  out.println("</TABLE>");
		  showedRowsArr.add("T"); // add Title
		  out.println("<TABLE "+ " cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
		}
		try {
		  workLine = (String) savedLinksArr.get(savedLinksArr.size()-i-1+arrLen);
		  // 1: pageTypeId, 2: date, 3: pageName, 4: title, 5: cpuSeconds, 6: Url
		  lPos = workLine.indexOf(":"); lPageId = workLine.substring(0, lPos);
		  // Each field ends at the next colon. The URL, taken after the fifth colon, keeps any
		  // later colons.
		  lDate = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1)); lPos = workLine.indexOf(":", lPos+1); // pageTypeName
		  lPageName = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1)); lPos = workLine.indexOf(":", lPos+1); // title
		  lParams = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1)); lPos = workLine.indexOf(":", lPos+1); // secondsCpu
		  lSeconds = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1)); lPos = workLine.indexOf(":", lPos+1); // Url
		  lUrl = workLine.substring(lPos + 1);
	      // special link operations and settings from URL fix
		  if (lParams.equals("-1")) lParams = "??";
	      // The stored time is divided by 1000 and truncated, e.g. 2500 shows as 2 sec. A
	      // non-numeric field shows -1.
	      try { secondsLong = Long.valueOf(lSeconds).longValue(); secondsInt = (int) (secondsLong / 1000.0F); } catch (Exception eLong) { secondsInt = -1; }
		  // special link operations and settings from URL fix
		  if (lUrl == null) lUrl = "";
		  if (lUrl.length() > 10) {
			 // I_ACTION, F_DBFRAME and F_DBTYPE in a stored URL are renamed with an OLD_ prefix,
			 // so replaying the link does not pass them under their active names. They are only
			 // renamed when they do not start the URL.
			 if (lUrl.indexOf("I_ACTION=") > 0) lUrl = lUrl.replaceAll("I_ACTION=", "OLD_ACTION=");
			 if (lUrl.indexOf("F_DBFRAME=") > 0) lUrl = lUrl.replaceAll("F_DBFRAME=", "OLD_FDBFRAME=");
			 if (lUrl.indexOf("F_DBTYPE=") > 0) lUrl = lUrl.replaceAll("F_DBTYPE=", "OLD_FDBTYPE=");
		  }
		  // For IF0 frames, the current F_DBFRAME and F_DBTYPE are appended instead. fDBFrame must
		  // be non-null, or every row's try fails and is only logged.
		  if (fDBFrame.indexOf("IF0") == 0) lUrl = lUrl + "&F_DBFRAME=" + fDBFrame + "&F_DBTYPE=" + fDBType;
		  // write to screen
		  out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
		  out.println("<TD NOWRAP><IMG SRC=\"" + gvImgPath + "/" + DescribePages.PageImage(lPageId) + "\" BORDER=0 height=14>");
		  // IF0 frames open the link in place; otherwise target=_top replaces the whole window.
		  out.print("<A HREF=\"" + htmlAttr(lUrl) + "\""); if (fDBFrame.indexOf("IF0") == 0) out.print(">"); else out.print(" target=_top>");
		  out.print(lDate + "&nbsp;" + lPageName + "&nbsp;" + htmlAttr(lParams) + "</A>");
		  out.println("</TD><TD ALIGN=RIGHT NOWRAP>" + secondsInt + " sec.</TD></TR>");
		  showedRowsArr.add("L");
		} catch (Exception eLst) { logger.error(eLst.getMessage(), eLst); }
		// The rows table is closed after the last index, whether or not that row rendered.
		if (i == savedLinksArr.size() - 1) out.println("</TABLE>");
	  }
	}

	/**
	 * Prints the four newest history entries, newest first, in a bordered table with alternating
	 * row colours. Every link targets _top, and SAVE_INSTR is also renamed in the URLs.
	 */
	public static void LayoutLast4(PrintWriter out, Map gConMap){

	  // GOLBAL VARIABLES
	  String gvSavePath = (String) gConMap.get("gvSavePath");
	  String gvImgPath = (String) gConMap.get("gvImgPath");
	  String gvUser = (String) gConMap.get("gvUser");
	  String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");

	  // APPEARANCE
	  String col1 = "#F0F0F0", col2 = "#E0E0E0", coln = col1, colOver = "#D0FFD0";

   	  BufferedReader inWorkingFile; ArrayList savedLinksArr = new ArrayList(); inWorkingFile = null;
	  String workLine = ""; int arrLen = 0;

      // Load Last Ten Links Array
      try { inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrLast10" + gvUser + ".sav"), gvFileCharSetEncoding));
            while ((workLine = inWorkingFile.readLine()) != null) savedLinksArr.add(workLine); inWorkingFile.close();
      } catch (IOException eInFile) { logger.error(eInFile.getMessage(), eInFile); }

	  // With 6 lines, arrLen is 2 and indexes 5 down to 2 are shown.
	  arrLen = savedLinksArr.size() - 4; if (arrLen < 0) arrLen = 0; // just 4 Last Links

	  int lPos = -1; String lPageId = "", lDate = "", lPageName = "", lParams = "", lSeconds = "", lUrl = ""; long secondsLong = 0; int secondsInt = 0;

	  // The loop counts down, so entries are read newest first without remapping the index.
	  for (int i = savedLinksArr.size() - 1; i >= arrLen; i --) {
		if (i == savedLinksArr.size() - 1) {
		  // Last 4 Links
		  out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
		  out.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
		}
		try {
		  workLine = (String) savedLinksArr.get(i);
		  // 1: pageTypeId, 2: date, 3: pageName, 4: title, 5: cpuSeconds, 6: Url
		  lPos = workLine.indexOf(":"); lPageId = workLine.substring(0, lPos);
		  lDate = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1)); lPos = workLine.indexOf(":", lPos+1); // pageTypeName
		  lPageName = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1)); lPos = workLine.indexOf(":", lPos+1); // title
		  lParams = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1)); lPos = workLine.indexOf(":", lPos+1); // secondsCpu
		  lSeconds = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1)); lPos = workLine.indexOf(":", lPos+1); // Url
		  lUrl = workLine.substring(lPos + 1);
	      // special link operations and settings from URL fix
		  if (lParams.equals("-1")) lParams = "??";
	      try { secondsLong = Long.valueOf(lSeconds).longValue(); secondsInt = (int) (secondsLong / 1000.0F); } catch (Exception eLong) { secondsInt = -1; }
		  // special link operations and settings from URL fix
		  if (lUrl == null) lUrl = "";
		  if (lUrl.length() > 10) {
			 if (lUrl.indexOf("I_ACTION=") > 0) lUrl = lUrl.replaceAll("I_ACTION=", "OLD_ACTION=");
			 // Beyond the renames in LayoutLast10, SAVE_INSTR becomes OLD_SAVE_INSTR.
			 if (lUrl.indexOf("SAVE_INSTR=") > 0) lUrl = lUrl.replaceAll("SAVE_INSTR=", "OLD_SAVE_INSTR=");
			 if (lUrl.indexOf("F_DBFRAME=") > 0) lUrl = lUrl.replaceAll("F_DBFRAME=", "OLD_FDBFRAME=");
			 if (lUrl.indexOf("F_DBTYPE=") > 0) lUrl = lUrl.replaceAll("F_DBTYPE=", "OLD_FDBTYPE=");
		  }
		  // write to screen
		  out.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
		  out.println("<TD NOWRAP><IMG SRC=\"" + gvImgPath + "/" + DescribePages.PageImage(lPageId) + "\" BORDER=0 height=14>");
		  // The date and the page name each link to the same escaped URL.
		  out.print("<A HREF=\"" + htmlAttr(lUrl) + "\" target=_top>" + lDate + "</A>&nbsp;</TD>");
		  out.println("<TD NOWRAP>&nbsp;<A HREF=\"" + htmlAttr(lUrl) + "\" target=_top>" + lPageName + "</A>&nbsp;</TD>");
		  out.println("<TD NOWRAP>" + htmlAttr(lParams) + "&nbsp;</TD>");
		  out.println("</TD><TD ALIGN=RIGHT NOWRAP>&nbsp;" + secondsInt + " sec.</TD></TR>");
		} catch (Exception eLst) { logger.error(eLst.getMessage(), eLst); }
		// The nested tables opened at the first iteration are closed at the lowest index shown.
		if (i == arrLen) out.println("</TABLE></TD></TR></TABLE>");
		// The colours alternate by reference comparison, which works because coln only ever holds
		// col1 or col2. The colour also changes after a row that failed to render.
		if (coln == col1) coln = col2; else coln = col1;
	  }
	}

}
