/*
 * Keeps the detail-tab definitions of one statistical report detail page in a UTF-8 text file,
 * StatRepsDetailTabs<n>.sav under gvRepsPath, and renders both their admin screens and their
 * runtime sub-tables. Each tab is a block: an opening <DETTABnnnn>name:desc line, an <SQL>
 * section, <CREATE> and <UPDATE> stamps, a <COLUMNS> section of colon-separated column lines, and
 * a closing tag. SRepsDetailTabsPage parses the request and routes SAVE_INSTR to a save or update
 * method. Adding a tab appends a block to the file. The update methods rebuild the whole list and
 * write it after moving the previous file to .sav.old. The page then reloads the file and draws
 * the tab list, the name and SQL form, and one of two column editors. The column-line parsers are
 * shared by those editors and by DetailSubTable, which fills parameters into a tab's SQL, runs it
 * and passes the rows to Search.Search.
 */
package PrilaLor.db.statreps;

import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.LastTenLinks;
import PrilaLor.db.LayoutVars;
import PrilaLor.db.dna.Search;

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
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * All members are static; apart from the logger, nothing is kept between calls, and every method
 * works on the lists and maps passed to it or on the file.
 */
public class StatRepsDetailTabs {
    // LOG4j logger.
    static Logger logger = Logger.getLogger(StatRepsDetailTabs.class);

	/**
	 * Looks up the interface text for a language key in the shared GlobalLangs.langMap; the text
	 * is inserted into the HTML and JavaScript output as returned.
	 */
	private static String GetLang(String pCode) {
		return (String)GlobalLangs.langMap.get(pCode);
	}

	/**
	 * Escapes the five HTML-significant characters for element text and quoted attribute values.
	 * The ampersand is replaced first so the entities added by the later replacements are not
	 * escaped a second time. Null passes through unchanged.
	 */
	static String escHtml(String pStr) {
		if (pStr == null) return pStr;
		return pStr.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Escapes a value for a quoted JavaScript string literal. The backslash goes first so the
	 * backslashes added afterwards are not doubled. The < becomes \x3C so a value containing
	 * </SCRIPT> cannot end the surrounding script element. Null passes through.
	 */
	private static String escJs(String pStr) {
		if (pStr == null) return pStr;
		return pStr.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("<", "\\x3C");
	}
	
    /**
     * Returns field pArg (1-based) of a column line laid out as
     * position:type:code:flags:format:color:link:column SQL:label. Fields one to eight are taken
     * only when a colon follows them; at the first missing colon, substring throws and the catch
     * leaves that field and every later one as empty strings. For
     * '3:NUMBER:AMT:VISIBLE:#0.##:N:N:SUM(X):Total', argument 3 gives 'AMT' and 9 gives 'Total';
     * for '1:NUMBER', argument 2 gives ''. A pArg outside 1 to 10 returns ''.
     */
    public static String GetVarArgsFromLine(String pLine, int pArg) {
		boolean inDNA = false;
		boolean inColumns = false;
		String lFirst = "", lSecond = "", lThird = "", lFourth = "", lFifth = "", lSixth = "", lSeventh = "", lEighth = "", lNinth = "", lTenth = "", workLine = pLine, retStr = "";
		int lPos = 0;
		try {
		   lPos = workLine.indexOf(":");
		   lFirst = workLine.substring(0, lPos);
		   lSecond = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
		   lPos = workLine.indexOf(":", lPos+1);
		   lThird = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
		   lPos = workLine.indexOf(":", lPos+1);
		   lFourth = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
		   lPos = workLine.indexOf(":", lPos+1);
		   lFifth = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
		   lPos = workLine.indexOf(":", lPos+1);
		   lSixth = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
		   lPos = workLine.indexOf(":", lPos+1);
		   lSeventh = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
		   lPos = workLine.indexOf(":", lPos+1);
		   lEighth = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
		   lPos = workLine.indexOf(":", lPos+1);
		   // The ninth field defaults to the rest of the line and is cut at a further colon only
		   // when one exists, so a plain label needs no trailing colon; this is also why colons
		   // inside the column SQL are encoded before saving.
		   lNinth = workLine.substring(lPos+1);
		   if (workLine.indexOf(":", lPos+1) >= 0) {
			   lNinth = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));		   
		   }
		   lPos = workLine.indexOf(":", lPos+1);
		   lTenth = workLine.substring(lPos+1);
		} catch (Exception eWorkLine) { }
		if (pArg == 1) { retStr = lFirst; }
		if (pArg == 2) { retStr = lSecond; }
		if (pArg == 3) { retStr = lThird; }
		if (pArg == 4) { retStr = lFourth; }
		if (pArg == 5) { retStr = lFifth; }
		if (pArg == 6) { retStr = lSixth; }
		if (pArg == 7) { retStr = lSeventh; }
		if (pArg == 8) { retStr = lEighth; }
		if (pArg == 9) { retStr = lNinth; }
		if (pArg ==10) { retStr = lTenth; }
		return retStr;
	}
    
    /**
     * The wrappers below fix the field positions: 2 type, 3 column code, 4 visibility flags, 5
     * format, 6 color, 7 hyperlink, 8 column SQL, 9 label.
     */
    public static String GetVarTypeFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 2);
	}
	
    public static String GetVarColumnFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 3);
	}

    public static String GetVarVisiblFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 4);
	}
	
    public static String GetVarFormatFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 5);
	}
	
    public static String GetVarColorFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 6);
	}
	
    public static String GetVarLinkFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 7);
	}
	
    public static String GetVarColSqlFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 8);
	}
	
    public static String GetVarLabelFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 9);
	}

    /**
     * Finds the column line whose first field equals pVarPos among lines between <COLUMNS> and
     * </COLUMNS> in genArr, and returns its field pArg, or '' when none matches. The whole first
     * field is compared, so position 2 selects '2:...' but not '12:...'. Every COLUMNS section in
     * the list is scanned and the last match wins, so callers pass a single block such as the
     * result of GetOneDetTabsArrFromArr.
     */
    public static String GetDetVarArgsFromArr(ArrayList genArr, int pVarPos, int pArg) {
		boolean inColumns = false;
		String lFirst = "", workLine = "", retStr = "";
		int lPos = 0;
		for (int i=0; i<genArr.size(); i++) {
			workLine = (String)genArr.get(i);
			// The closing marker is tested before the body and the opening marker after it, so
			// neither marker line is read as a column line.
			if (workLine.indexOf("</COLUMNS>") == 0) { inColumns = false; }
			if (inColumns) {
				try {
				   lPos = workLine.indexOf(":");
				   lFirst = workLine.substring(0, lPos);
				} catch (Exception eWorkLine) { }
			    if (lFirst.equals(String.valueOf(pVarPos))) { retStr = GetVarArgsFromLine(workLine, pArg);	}
			}
            if (workLine.indexOf("<COLUMNS>") == 0) { inColumns = true;	}
		}
		return retStr;
	}
	
	/**
	 * Shortcuts for the visibility flags, format and label of the column at a saved position.
	 */
	public static String GetDetVarVisiblFromArr(ArrayList genArr, int pVarPos) {
		return GetDetVarArgsFromArr(genArr, pVarPos, 4);
	}
	
	public static String GetDetVarFormatFromArr(ArrayList genArr, int pVarPos) {
		return GetDetVarArgsFromArr(genArr, pVarPos, 5);
	}
	
	public static String GetDetVarLabelFromArr(ArrayList genArr, int pVarPos) {
		return GetDetVarArgsFromArr(genArr, pVarPos, 9);
	}
	
    /**
     * Copies one tab block, from the line starting <pCode> through the line starting </pCode>,
     * both included. The tag must sit at position 0 and include its '>', so DETTAB0001 does not
     * pick up a block opened as <DETTAB00010>. An unknown code yields an empty list.
     */
    public static ArrayList GetOneDetTabsArrFromArr(ArrayList detailTabArr, String pCode) {
		ArrayList oneDetTabsArr = new ArrayList();
		String workLine = "";
	    boolean inDNA = false;
		for (int i=0; i<detailTabArr.size(); i++) {
		   workLine = (String)detailTabArr.get(i);
		   // Opening is tested before the add and closing after it, which is what keeps both tag
		   // lines in the copy.
		   if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; }
		   if (inDNA) { oneDetTabsArr.add(workLine); }
		   if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; }
		}
		return oneDetTabsArr;
	}
	
    /**
     * Returns only the column lines inside the <COLUMNS> section of block pCode, without either
     * marker. Because the tags are tested in the order close block, close columns, add, open
     * columns, a line is added only while both flags were already set by earlier lines.
     */
    public static ArrayList GetDetColumnsArrFromArr(ArrayList detailTabArr, String pCode) {
		ArrayList columnsArr = new ArrayList();
		String workLine = "";
	    boolean inDNA = false;
		boolean inColumns = false;
		for (int i=0; i<detailTabArr.size(); i++) {
		   workLine = (String)detailTabArr.get(i);
		   if (inDNA) {
			   if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; }
			   if (workLine.indexOf("</COLUMNS>") == 0) { inColumns = false; }
			   if (inColumns && inDNA) { columnsArr.add(workLine); }
			   if (workLine.indexOf("<COLUMNS>") == 0) { inColumns = true; }
		   } else {
			   if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; }
		   }
		}
		return columnsArr;
	}	
	
    /**
     * Looks up NAME for pCode in the CODE:NAME:DESC list built by DetailTabsPreparation; '' when
     * absent. Entries lacking a second colon are skipped by the catch, and a later duplicate code
     * overrides an earlier one.
     */
    public static String GetDetName(String pCode, ArrayList genomPrepArr) {
		String retStr = "";
    	String lCode = "", lName = "", lDesc = "", workLine = "";
		int lPos = 0;
		for (int i=0; i<genomPrepArr.size(); i++) {
		   workLine = (String)genomPrepArr.get(i);
		   lPos = workLine.indexOf(":");
		   try {
		       lCode = workLine.substring(0, lPos);
		       lName = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
   		       lPos = workLine.indexOf(":", lPos+1);
   		       lDesc = workLine.substring(lPos+1);
		       if (pCode.equals(lCode)) { retStr = lName; }
		   } catch(Exception e) { }
		}
		return retStr;
	}	
	
    /**
     * Same lookup returning DESC, everything after the second colon, which may itself contain
     * colons. There is no catch here, so each entry must hold two colons or substring throws out
     * of the method; lists from DetailTabsPreparation always do.
     */
    public static String GetDetDesc(String pCode, ArrayList genomPrepArr) {
		String retStr = "";
    	String lCode = "", lName = "", lDesc = "", workLine = "";
		int lPos = 0;
		for (int i=0; i<genomPrepArr.size(); i++) {
		   workLine = (String)genomPrepArr.get(i);
		   lPos = workLine.indexOf(":");
		   lCode = workLine.substring(0, lPos);
		   lName = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
		   lPos = workLine.indexOf(":", lPos+1);
		   lDesc = workLine.substring(lPos+1);
		   if (pCode.equals(lCode)) { retStr = lDesc; }
		}
		return retStr;
	}	
	
    /**
     * Rebuilds the SQL of block pCode by joining the lines between <SQL> and </SQL>, each followed
     * by gvLineSeparator. Returns '' when the block or its SQL section is missing.
     */
    public static String GetDetSQL(Map gConMap, ArrayList detailTabsArr, String pCode) {
  		// Global variables
		String gvLineSeparator		= (String)gConMap.get("gvLineSeparator");
		
    	String workLine = "";
		String retStr = "";
    	boolean inDNA = false;
    	boolean inSql = false;
		for (int i=0; i<detailTabsArr.size(); i++) {
		   workLine = (String)detailTabsArr.get(i);
		   if (inDNA) {
			   // Closing is tested before the append and opening after it, so the marker lines are
			   // excluded; leaving the block also clears inSql.
			   if (workLine.indexOf("</SQL>") == 0) { inSql = false;	   }
			   if (inSql) { retStr = retStr + workLine + gvLineSeparator; }
			   if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; inSql = false; }
			   if (workLine.indexOf("<SQL>") == 0) { inSql = true; }
		   } else {
			   if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; }		       
		   }
		}
		return retStr;
	}	

    /**
     * Maps a column code, the third field, to its saved position, the first field, within block
     * pCode. Returns 0 when no line matches or the position is not an integer, since retStr starts
     * as 'Z' and Integer.valueOf then fails. The third field counts only when a colon follows it,
     * and gConMap is not read. Example: pArg 'AMT' with the line '4:NUMBER:AMT:VISIBLE:...' yields
     * 4.
     */
    public static int GetDetTabArgID(Map gConMap, ArrayList detailTabsArr, String pCode, String pArg) {
    	String lFirst = "", lSecond = "", lThird = "", lFourth = "", lFifth = "", lSixth = "", workLine = "", retStr = "Z";
    	int retInt = 0, lPos = 0;
    	boolean inDNA = false;
    	boolean inColumns = false;
		for (int i=0; i<detailTabsArr.size(); i++) {
		   workLine = (String)detailTabsArr.get(i);
		   if (inDNA) {
			   if (workLine.indexOf("</COLUMNS>") == 0) { inColumns = false;   }
			   if (inColumns) {
			      try {
				      lPos = workLine.indexOf(":");
				      lFirst = workLine.substring(0, lPos);
				      lSecond = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
				      lPos = workLine.indexOf(":", lPos+1);
				      lThird = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
				      lPos = workLine.indexOf(":", lPos+1);
				      lFourth = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
				      lPos = workLine.indexOf(":", lPos+1);
				      lFifth = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
				      lPos = workLine.indexOf(":", lPos+1);
				      lSixth = workLine.substring(lPos+1);
			      } catch (Exception eWorkLine) { }
			      if (pArg.equals(lThird)) { retStr = lFirst; }
			   }
			   if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; inColumns = false; }
			   if (workLine.indexOf("<COLUMNS>") == 0) { inColumns = true; }
		   } else {
			   if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; }		       
		   }
		}
		try {
			retInt = Integer.valueOf(retStr);			
		} catch(Exception eInt) {
			retInt = 0;
		}
		return retInt;
	}	

    /**
     * Appends a new tab block with an empty COLUMNS section and returns its code, 'DETTAB' plus
     * four digits, one above the highest number in use. The file is opened in append mode, so it
     * is created when absent, earlier blocks stay untouched and no .sav.old copy is made. The code
     * is returned whether or not the write succeeded; failures are only printed and logged.
     */
    public static String SaveProcDetTab(Map sParMap, Map gConMap, ArrayList genomPrepArr, int updIndex) {
  		// Global variables
		String gvUrl				= (String)gConMap.get("gvUrl");
		String gvRepsPath			= (String)gConMap.get("gvRepsPath");
		String gvUser 				= (String)gConMap.get("gvUser");
		String gdSysDate			= (String)gConMap.get("gdSysDate");
		String gvLineSeparator		= (String)gConMap.get("gvLineSeparator");
		
    	String iName 				= (String)sParMap.get("I_NAME");
    	String iDesc 				= (String)sParMap.get("I_DESC");
    	String iSQLText 			= (String)sParMap.get("I_SQL_TEXT");

    	int iMax = 0, lPos = 0, lCurrCode = 0;
		String lFirst = "", lNewCode = "00000", lCode = "";
		
		// An empty user name is stored as -1 in both stamps.
		if (gvUser.length() <1) { gvUser = "-1"; }

		String workLine = "", savedLine = "";
		// Each entry is CODE:NAME:DESC; the digits after the six-character 'DETTAB' prefix are
		// parsed, and a code that does not parse counts as 0. Each entry must contain a colon,
		// because the first substring sits outside the try.
		for (int i=0; i<genomPrepArr.size(); i++) {
		   workLine = (String)genomPrepArr.get(i);
		   lPos = workLine.indexOf(":");
		   lCode = workLine.substring(0,lPos);
		   try {
			   lCurrCode = 0;
			   lCode = lCode.substring(6);
			   lCurrCode = Integer.valueOf(lCode);
		   } catch (Exception eWorkLine) { lCurrCode = 0; }
		   if (iMax <= lCurrCode) { iMax = lCurrCode; }
		}
		// Pads by prefixing five zeros and keeping the last four characters: a highest number of
		// 12 gives '0000013', then '0013', and an empty list gives '0001'. Past 9999 only the low
		// four digits remain, so 10000 becomes '0000'.
		lNewCode = lNewCode + String.valueOf(iMax+1);
		lPos = lNewCode.length();
		lNewCode = lNewCode.substring(lPos-4);

		try {
          BufferedWriter  outWorkingFile = null;
		  outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav",true),"UTF8"));
		  outWorkingFile.write("<DETTAB"+lNewCode+">"+iName+":"+iDesc);
		  outWorkingFile.newLine();
		  outWorkingFile.write("<SQL>");
		  outWorkingFile.newLine();
		  // Collapses doubled line breaks in one non-overlapping pass per pattern, so three breaks
		  // in a row leave two; gvLineSeparator is used as a regular expression here.
		  iSQLText = iSQLText.replaceAll("\r\n\r\n","\r\n");
		  iSQLText = iSQLText.replaceAll(gvLineSeparator+gvLineSeparator,gvLineSeparator);
		  iSQLText = iSQLText.replaceAll("\n\n","\n");
		  iSQLText = iSQLText.replaceAll("\r\r","\r");
		  outWorkingFile.write(iSQLText);
		  outWorkingFile.newLine();
		  outWorkingFile.write("</SQL>");
		  outWorkingFile.newLine();
		  // Creation and update stamps start equal; the update methods later rewrite only the
		  // UPDATE line.
		  outWorkingFile.write("<CREATE>"+gvUser+":"+gdSysDate+"</CREATE>");
		  outWorkingFile.newLine();
		  outWorkingFile.write("<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>");
    	  outWorkingFile.newLine();
    	  // The section stays empty until the column form posts SR_CLMDTAB and
    	  // UpdateProcDetColumns fills it.
    	  outWorkingFile.write("<COLUMNS>");
    	  outWorkingFile.newLine();
    	  outWorkingFile.write("</COLUMNS>");
    	  outWorkingFile.newLine();
		  outWorkingFile.write("</DETTAB"+lNewCode+">");
		  outWorkingFile.newLine();
		  
		  outWorkingFile.flush();
		  outWorkingFile.close();        
		} catch(Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }
		
		return "DETTAB"+lNewCode;
	}	

    /**
     * Replaces the name, description and SQL of block pCode and refreshes its UPDATE stamp; every
     * other line, including CREATE and COLUMNS, is copied as it was. It reads the current file
     * from disk rather than using a caller's list, then backs up and rewrites the whole file.
     */
    public static void UpdateProcDetTab(Map sParMap, Map gConMap, int updIndex, String pCode) {
  		// Global variables
		String gvUrl				= (String)gConMap.get("gvUrl");
		String gvRepsPath			= (String)gConMap.get("gvRepsPath");
		String gvUser 				= (String)gConMap.get("gvUser");
		String gdSysDate			= (String)gConMap.get("gdSysDate");
		String gvLineSeparator		= (String)gConMap.get("gvLineSeparator");
		
    	String iAction 				= (String)sParMap.get("I_ACTION");
    	String iName 				= (String)sParMap.get("I_NAME");
    	String iDesc 				= (String)sParMap.get("I_DESC");
    	String iSQLText 			= (String)sParMap.get("I_SQL_TEXT");

    	ArrayList newDetailTabArr = new ArrayList();
    	ArrayList detailTabArr = FileDetailTabsLoad(updIndex, gConMap);
		String workLine = "";
    	boolean inSQL = false;
    	boolean inDNA = false;
    	File oldFile = null;
    	File newFile = null;
    	boolean lRename = true;
    	boolean lExists = true;
    	boolean lDelete = true;

		// Same doubled-break collapsing as in SaveProcDetTab, so updated SQL is stored in the same
		// shape as added SQL.
		iSQLText = iSQLText.replaceAll("\r\n\r\n","\r\n");
		iSQLText = iSQLText.replaceAll(gvLineSeparator+gvLineSeparator,gvLineSeparator);
		iSQLText = iSQLText.replaceAll("\n\n","\n");
		iSQLText = iSQLText.replaceAll("\r\r","\r");
    	
		// Inside the block, the old <SQL> line and every SQL line are dropped, because inSQL is
		// set before the add test at the bottom of the loop. At </SQL> a fresh <SQL> line and the
		// new text are queued, and the </SQL> line then follows because inSQL is already false
		// again. The new text goes in as one entry and keeps its own line breaks.
		for (int i=0; i<detailTabArr.size(); i++) {
		   workLine = (String)detailTabArr.get(i);
		   if (inDNA) {
			   if (workLine.indexOf("</SQL>") == 0) { // Change data
				   inSQL = false;
		    	   newDetailTabArr.add("<SQL>");
		    	   newDetailTabArr.add(iSQLText);
			   }
			   if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; inSQL = false; }
			   if (workLine.indexOf("<SQL>") == 0) { inSQL = true; }
			   if (workLine.indexOf("<UPDATE>") == 0) {	workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>";	}
		   } else {
			   // The opening line becomes <pCode>name:desc, the form DetailTabsPreparation parses.
			   if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; workLine = "<"+pCode+">"+iName+":"+iDesc; }		       
		   }
		   if (!inSQL) { newDetailTabArr.add(workLine); }
		}

    	// Any earlier .sav.old is deleted, then the current file is renamed to .sav.old, so one
    	// prior version survives. A failed rename is only logged; the write below still proceeds
    	// and overwrites .sav in place.
    	lExists = (new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav.old")).exists();
	    if (lExists) { lDelete = (new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav.old")).delete(); }
	    
		oldFile = new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav");
		newFile = new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav.old");
		lRename = oldFile.renameTo(newFile);
		if (!lRename) { logger.error("Problems with file renaming"); }
		
		try{
        BufferedWriter outWorkingFile = null;
		// Opened without append, so the file is replaced by the rebuilt list, one entry per line
		// with the platform separator written by newLine.
		outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav"),"UTF8"));
	    for (int i=0; i<newDetailTabArr.size(); i++) {
		   workLine = (String)newDetailTabArr.get(i);
	       outWorkingFile.write(workLine);
		   outWorkingFile.newLine();
	    }
	    outWorkingFile.flush();
	    outWorkingFile.close();        
		} catch(Exception eOutFile) {
		  eOutFile.printStackTrace();
		  logger.error(eOutFile.getMessage(), eOutFile);
		}
    }	
    
    /**
     * Rebuilds the COLUMNS section of block pCode from the form EditParameters prints. The form
     * supplies I_VAR_COUNT rows, each with I_VCM_i (column SQL), I_VCD_i (code), I_VTP_i (type),
     * I_VVS_i (visible), I_VNM_i (label), I_VFR_i (format) and I_VPR_i (parameter). Settings
     * edited elsewhere, meaning the summary flags, color, hyperlink and format when none is
     * posted, are carried over from the matching old line. Works on the caller's list rather than
     * a fresh read, then backs up and rewrites the file.
     */
    public static void UpdateProcDetColumns(Map sParMap, Map gConMap, ArrayList detailTabsArr, int updIndex, String pCode) {
  		// Global variables
		String gvUrl				= (String)gConMap.get("gvUrl");
		String gvRepsPath			= (String)gConMap.get("gvRepsPath");
		String gvUser 				= (String)gConMap.get("gvUser");
		String gdSysDate			= (String)gConMap.get("gdSysDate");
		
    	String iVarCount  			= (String)sParMap.get("I_VAR_COUNT");
    	String iVarColumn 			= (String)sParMap.get("I_VCM_1");
    	String iVarCode	  			= (String)sParMap.get("I_VCD_1");
    	String iVarType 			= (String)sParMap.get("I_VTP_1");
    	String iVarVisible 			= (String)sParMap.get("I_VVS_1");
    	String iVarName 			= (String)sParMap.get("I_VNM_1");
    	String iVarFormat 			= (String)sParMap.get("I_VFR_1");
    	String iVarParameter 		= (String)sParMap.get("I_VPR_1");
    	
    	String savedLine = "", workLine = "", originalLine = "", tempLine = "";
    	int lPos = 0, iVarCountInt = 0;
    	boolean inColumns = false;
    	boolean inDNA = false;    	
		// A missing or non-numeric count gives 0, which writes an empty COLUMNS section.
		try {
            iVarCountInt = Integer.valueOf(iVarCount);
		} catch(Exception eInt) {
			iVarCountInt = 0;
		}
        ArrayList newDetailArr = new ArrayList();
        ArrayList origDetArr = new ArrayList();
        
        ArrayList oneDetTabsArr = GetOneDetTabsArrFromArr(detailTabsArr, pCode);

        if (gvUser.length() <1) { gvUser = "-1"; }

        // Walks only this tab's block. Inside COLUMNS every old line, the </COLUMNS> line
        // included, goes to origDetArr and nothing is copied out. Rebuilding waits for </COLUMNS>,
        // so all old lines are available for matching. A new <COLUMNS> line and the rebuilt lines
        // are then emitted, and the </COLUMNS> line itself is copied because inColumns is false
        // again.
        for (int k=0; k<oneDetTabsArr.size(); k++) {
		   workLine = (String)oneDetTabsArr.get(k);
		   if (inColumns) {
			   origDetArr.add(workLine);
			   if (workLine.indexOf("</COLUMNS>") == 0) {
				   inColumns = false;
				   newDetailArr.add("<COLUMNS>");
				   for (int i=1; i<=iVarCountInt; i++) {
					   iVarColumn = (String)sParMap.get("I_VCM_"+i);
					   iVarCode   = (String)sParMap.get("I_VCD_"+i);
					   // An empty code falls back to the column SQL text.
					   if (iVarCode.length() <=0) { iVarCode = iVarColumn; }
					   iVarType = (String)sParMap.get("I_VTP_"+i);
					   iVarVisible = (String)sParMap.get("I_VVS_"+i);
					   iVarName = (String)sParMap.get("I_VNM_"+i);
				       iVarFormat = (String)sParMap.get("I_VFR_"+i);
					   iVarParameter = (String)sParMap.get("I_VPR_"+i);
					   // Starts the line as position:type:code:flags, where the position is the
					   // new 1-based row index and the flags are VISIBLE or NONVSBL, plus PAR when
					   // the parameter value is non-empty.
					   savedLine = i + ":" + iVarType + ":" + iVarCode + ":";
					   if (iVarVisible.length()>0) { savedLine = savedLine + "VISIBLE"; } else { savedLine = savedLine + "NONVSBL"; }
					   if (iVarParameter.length()>0) { savedLine = savedLine + "PAR"; }
					   originalLine = "";
					   try {
					       // Looks for an old line containing everything from the first colon on,
					       // e.g. ':NUMBER:AMT:VISIBLE'. This also matches 'VISIBLENOSUM', which
					       // starts with VISIBLE, but a column whose visibility changed finds no
					       // match and loses its old settings. The old position is ignored, so
					       // reordered columns still match, and the last matching line wins.
					       for (int j=0; j<origDetArr.size(); j++) {
					    	   tempLine = (String)origDetArr.get(j);
					    	   if (tempLine.indexOf(savedLine.substring(savedLine.indexOf(":"))) > 0) {
					    		   originalLine = tempLine;
					    	   }
					       }					   
					   } catch(Exception eOrigLine) {
						   originalLine = "";
					   }
    				   if (originalLine == null) { originalLine = ""; }
					   // NOSUM and NOISUM come from the format, color and hyperlink editor and are
					   // copied from the matched line; with no match both tests see '' and add
					   // nothing.
					   if (GetVarVisiblFromLine(originalLine).indexOf("NOSUM") >= 0) { savedLine = savedLine + "NOSUM"; }
					   if (GetVarVisiblFromLine(originalLine).indexOf("NOISUM") >= 0) { savedLine = savedLine + "NOISUM"; }
					   tempLine = "N";
					   // A label of a single space is stored as &nbsp;.
					   if (iVarName.equals(" ")) {
						   iVarName = "&nbsp;";
					   }
					   // Format 'N' means none was chosen. In that case a matched old line,
					   // meaning any line over ten characters, supplies its format; otherwise
					   // NUMBER defaults to '#0.#####', DATE to 'D' and other types stay 'N'. A
					   // chosen format is stored as sent, and an empty result becomes 'N'.
					   if (iVarFormat.equals("N")) {
						   if (iVarType.equals("NUMBER")) { tempLine = "#0.#####"; }
						   else if (iVarType.equals("DATE")) { tempLine = "D"; }
						   if (originalLine.length()>10) { tempLine = GetVarFormatFromLine(originalLine); }
					   } else {
						   tempLine = iVarFormat;
					   }
					   if (tempLine.length() <=0) { tempLine = "N"; }
					   savedLine = savedLine + ":" + tempLine;
					   tempLine = "N";
					   // Color and hyperlink are changed only by UpdateProcDetFCHTabColumn, so
					   // here they come from the matched line or reset to 'N'.
					   if (originalLine.length()>10) { tempLine = GetVarColorFromLine(originalLine); }
					   savedLine = savedLine + ":" + tempLine;
					   tempLine = "N";
					   if (originalLine.length()>10) { tempLine = GetVarLinkFromLine(originalLine); }
					   savedLine = savedLine + ":" + tempLine;
					   // Colons in the column SQL are replaced by a marker so the line still
					   // splits into nine fields in GetVarArgsFromLine; a colon at index 0 is not
					   // replaced.
					   if (iVarColumn.indexOf(":") > 0) {
						   iVarColumn = GlobalFuns.RenameStrAll(iVarColumn, ":", "<HT$%3A$HT>");
					   }
					   // Example: row 2 of type NUMBER with code AMT, visible, format 'N', matched
					   // to '2:NUMBER:AMT:VISIBLENOSUM:#0.00:N:N:SUM(X):Amount', is written as
					   // '2:NUMBER:AMT:VISIBLENOSUM:#0.00:N:N:' followed by the posted column SQL
					   // and label.
					   savedLine = savedLine + ":" + iVarColumn + ":" + iVarName;
					   newDetailArr.add(savedLine);
				   }
			   }
		   } else {
			   if (workLine.indexOf("<COLUMNS>") == 0) { inColumns = true; }
		   }
		   // The UPDATE stamp of this block is refreshed in the same pass; lines outside COLUMNS,
		   // the block's own tags included, are copied to newDetailArr.
		   if (workLine.indexOf("<UPDATE>") == 0) { workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>"; }
		   if (!inColumns) { newDetailArr.add(workLine); }
		}
        // Saving now	
        ArrayList newDetailTabsArr = new ArrayList();
		// Splices the rebuilt block into the full list. Lines outside the block are copied and
		// lines inside it are skipped. At the block's closing tag the rebuilt lines are inserted
		// without their own closing tag, because the original closing line is copied right after,
		// once inDNA is false.
		for (int i=0; i<detailTabsArr.size(); i++) {
		   workLine = (String)detailTabsArr.get(i);
		   if (inDNA) {
			   if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false;
				   for (int j=0; j<newDetailArr.size(); j++) {
					   workLine = (String)newDetailArr.get(j);
					   if (workLine.indexOf("</"+pCode+">") != 0) { newDetailTabsArr.add(workLine); }
				   }
			   }
		   } else {
			   if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; }
		   }
		   if (!inDNA) { newDetailTabsArr.add(workLine); }
		}

		File oldFile = null;
		File newFile = null;
		boolean lRename = true;
		boolean lExists = true;
		boolean lDelete = true;

		// Same backup step as in UpdateProcDetTab: the previous .sav.old is deleted, .sav is
		// renamed to it, and a failed rename is only logged before .sav is overwritten.
		lExists = (new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav.old")).exists();
	    if (lExists) { lDelete = (new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav.old")).delete(); }
	    
		oldFile = new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav");
		newFile = new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav.old");
		lRename = oldFile.renameTo(newFile);
		if (!lRename) { logger.error("Problems with file renaming"); }

		try{
        BufferedWriter outWorkingFile = null;
		outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav"),"UTF8"));
	    for (int i=0; i<newDetailTabsArr.size(); i++) {
	       outWorkingFile.write((String)newDetailTabsArr.get(i));
	       outWorkingFile.newLine();
	    }
	    outWorkingFile.flush();
	    outWorkingFile.close();        
		} catch(Exception eOutFile) {
		  eOutFile.printStackTrace();
		  logger.error(eOutFile.getMessage(), eOutFile);
		}
    }	
    
    /**
     * Rewrites fields four to seven of a single column line in block pCode, the line starting with
     * colNum and a colon, as posted by one row form of EditFrmColHypParams. The request reuses
     * generic names: I_CODE holds the format, I_NAME the color type, I_DESC the color column and
     * I_TYPE the hyperlink. I_FLEX and I_LINK are the two boxes whose value ON clears NOSUM and
     * NOISUM, and I_VCM_1 up to I_VAR_COUNT are the hyperlink parameters. The other fields are
     * kept, and the file is backed up and rewritten like in the other update methods.
     */
    public static void UpdateProcDetFCHTabColumn(Map sParMap, Map gConMap, ArrayList detailTabsArr, int updIndex, String pCode, int colNum) {
  		// Global variables
		String gvRepsPath			= (String)gConMap.get("gvRepsPath");
		String gvUser 				= (String)gConMap.get("gvUser");
		String gdSysDate			= (String)gConMap.get("gdSysDate");
		
		String saveInstr = (String)sParMap.get("SAVE_INSTR");
		String iFormat = (String)sParMap.get("I_CODE");
		String iColType = (String)sParMap.get("I_NAME");
    	String iColVar = (String)sParMap.get("I_DESC");
    	String iHyper = (String)sParMap.get("I_TYPE");
    	String iSumar = (String)sParMap.get("I_FLEX");
    	String iIntSum = (String)sParMap.get("I_LINK");
    	String iVarCount  			= (String)sParMap.get("I_VAR_COUNT");
		
    	int intVarCount = 0;
		try {
            intVarCount = Integer.valueOf(iVarCount);
		} catch(Exception eInt) {
			intVarCount = 0;
		}
		
		// Stores the hyperlink as its code followed by each parameter in parentheses, lower-cased;
		// code H1 with two selected columns gives 'H1(variable02)(variable05)', the form
		// SelectPossibleColumnsHyper splits again.
		String iLink = iHyper;
		for (int i=1; i<=intVarCount; i++) {
			iLink = iLink + "("+((String)sParMap.get("I_VCM_"+i)).toLowerCase()+")";
		}
		
		int lPos = -1;
		ArrayList newDetailTabsArr = new ArrayList();
		String workLine = "", savedLine = "", tempStr = "";
    	boolean inColumns = false;
    	boolean inDNA = false;
		// Here the marker lines toggle the flags before the edit test, so the <COLUMNS> line
		// counts as inside and </COLUMNS> as outside; neither starts with a digit, so neither is
		// edited.
		for (int i=0; i<detailTabsArr.size(); i++) {
		   workLine = (String)detailTabsArr.get(i);
		   if (inDNA) {
			   if (inColumns) {
				   if (workLine.indexOf("</COLUMNS>") == 0) { inColumns = false;   }
			   } else {
				   if (workLine.indexOf("<COLUMNS>") == 0) { inColumns = true; }
			   }
			   if (workLine.indexOf("<UPDATE>") == 0) {	workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>";	}
			   if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; }
		   } else {
			   if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; }
		   }
		   if (inDNA && inColumns) {
			   // The colon after the number keeps colNum 1 from matching a line that starts with
			   // '12:'.
			   tempStr = String.valueOf(colNum)+":";
			   if (workLine.indexOf(tempStr) == 0) {
				   lPos = workLine.indexOf(":");
				   // Two more colons put lPos on the third colon, so savedLine keeps position,
				   // type and code.
				   for (int j=1; j<3; j++) {
					   lPos = workLine.indexOf(":", lPos+1);
				   }
				   savedLine = workLine.substring(0,lPos);
				   // Suming in case of NUMBER only
				   if (savedLine.indexOf(":NUMBER:") < 0) { iSumar = "ON"; }
				   // Four further colons put lPos on the seventh colon, just before the column
				   // SQL; everything from that colon on, the column SQL and label, is appended
				   // unchanged.
				   for (int j=1; j<5; j++) {
					   lPos = workLine.indexOf(":", lPos+1);
				   }
				   // The fourth field is rebuilt from only VISIBLE, NOSUM and NOISUM, so no other
				   // flag in the old field is carried over. Example: a NUMBER column where I_FLEX
				   // is not ON and I_LINK is not ON gives 'VISIBLENOSUMNOISUM'.
				   if (iSumar.equals("ON")) {
					   savedLine = savedLine + ":VISIBLE";
				   } else {
					   savedLine = savedLine + ":VISIBLENOSUM";
				   }
				   if (!iIntSum.equals("ON")) {
					   savedLine = savedLine + "NOISUM";
				   }
				   // An empty format is stored as 'N'. A color type other than 'N' is stored as
				   // type(column), e.g. 'C1(variable03)', which SelectPossibleColumnsColor reads
				   // back.
				   if (iFormat.length() <1) { savedLine = savedLine + ":N"; } else { savedLine = savedLine + ":" + iFormat; }
				   if (iColType.equals("N")) { savedLine = savedLine + ":N"; } else { savedLine = savedLine + ":" + iColType + "(" + iColVar + ")"; }
				   if (iHyper.equals("N")) { savedLine = savedLine + ":N"; } else { savedLine = savedLine + ":" + iLink; }
				   savedLine = savedLine + workLine.substring(lPos);
				   workLine = savedLine;
			   }
		   }
		   // Empty lines anywhere in the file are dropped on rewrite.
		   if (workLine.length() >0) { newDetailTabsArr.add(workLine); }
		}

		File oldFile = null;
		File newFile = null;
		boolean lRename = true;
		boolean lExists = true;
		boolean lDelete = true;

		// Same backup and overwrite step as in the other update methods.
		lExists = (new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav.old")).exists();
	    if (lExists) { lDelete = (new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav.old")).delete(); }
	    
		oldFile = new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav");
		newFile = new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav.old");
		lRename = oldFile.renameTo(newFile);
		if (!lRename) { logger.error("Problems with file renaming"); }

		try{
        BufferedWriter outWorkingFile = null;
		outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav"),"UTF8"));
	    for (int i=0; i<newDetailTabsArr.size(); i++) {
	       outWorkingFile.write((String)newDetailTabsArr.get(i));
	       outWorkingFile.newLine();
	    }
	    outWorkingFile.flush();
	    outWorkingFile.close();        
		} catch(Exception eOutFile) {
		  eOutFile.printStackTrace();
		  logger.error(eOutFile.getMessage(), eOutFile);
		}
    }	    
    
    /**
     * Reads StatRepsDetailTabs<updIndex>.sav as UTF-8, one list entry per line without line
     * terminators; a missing file gives an empty list. An I/O error is logged, and the lines read
     * up to that point are returned.
     */
    public static ArrayList FileDetailTabsLoad(int updIndex, Map gConMap) {
		String gvRepsPath			= (String)gConMap.get("gvRepsPath");

    	BufferedReader inWorkingFile = null;
    	ArrayList detailTabsArr = new ArrayList();
		String  workLine = "";
		boolean lExists = true;

		lExists = (new File(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav")).exists();
		if (lExists) {
         try {
	      inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath+"StatRepsDetailTabs"+String.valueOf(updIndex)+".sav"),"UTF8"));
	      while ((workLine = inWorkingFile.readLine()) != null) {
	 	     detailTabsArr.add(workLine);
          }
          inWorkingFile.close();        
         } catch(FileNotFoundException eNoFile) {
				} catch(IOException eInFile) { logger.error(eInFile.getMessage(), eInFile); }
		}
		
		return detailTabsArr;
	}	

    /**
     * Builds the summary list used by the tab list and the name lookups: an opening line
     * '<DETTAB0003>Orders:Open items' becomes 'DETTAB0003:Orders:Open items'. Lines inside a block
     * are skipped until one starts with </DETTAB, so only opening lines outside a block are read.
     * An opening line with no colon after its '>' throws out of the method.
     */
    public static ArrayList DetailTabsPreparation(ArrayList genArr) {
		String  workLine = "";
		int lPos = 0;
    	String lCode = "", lName = "", lDesc = "";
		boolean inDNA = false;
		ArrayList genomPrepArr = new ArrayList();
    //  Every item is as CODE:NAME:DESC
		for (int i=0; i<genArr.size(); i++) {
		   workLine = (String)genArr.get(i);
		   if (inDNA) {
			   if (workLine.indexOf("</DETTAB") == 0) {	inDNA = false;	}
		   } else {
			   if (workLine.indexOf("<DETTAB") == 0) {
				   inDNA = true;
				   lPos = workLine.indexOf(">");
				   lCode = workLine.substring(1,lPos);
				   lName = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
				   lPos = workLine.indexOf(":", lPos+1);
				   lDesc = workLine.substring(lPos+1);
				   workLine = lCode + ":" + lName + ":" + lDesc;
				   genomPrepArr.add(workLine);
			   }
		   }
		}
		return genomPrepArr;
	}

	/**
	 * Prints one OPTION per column line, valued 'variableNN' by list position (two digits below
	 * 10, e.g. variable03) and labelled with field nine. The option named inside the parentheses
	 * of pCode, a stored color such as 'C1(variable03)', is marked SELECTED. A pCode of eight
	 * characters or fewer selects nothing, and updIndex 0 prints no options.
	 */
	public static void SelectPossibleColumnsColor(PrintWriter o, int updIndex, String pCode, ArrayList columnsDetArr) {
		String workLine = "";
		int lPos = 0;
		String iStr = "", lLabel = "", colVariable="";
		
		if (pCode.length() > 8) {
		    // Takes the text after the first '(' up to, but not including, the last character, so
		    // 'C1(variable03)' gives 'variable03'.
		    colVariable = pCode.substring(pCode.indexOf("(")+1,pCode.length()-1);
		}

        if (updIndex > 0) {	
			for (int i=0; i<columnsDetArr.size(); i++) {
				workLine = (String)columnsDetArr.get(i);
				iStr = String.valueOf(i+1);
				if (i+1 < 10) { iStr = "0" + iStr; }
				lLabel = GetVarLabelFromLine(workLine);
				o.print("<OPTION VALUE=\"variable" + iStr + "\"");
				if (colVariable.equals("variable" + iStr)) {
					o.print(" SELECTED");
				}
				o.println(">" + lLabel);
			}
        }
	}
	
	/**
	 * Prints the same option list as SelectPossibleColumnsColor, but the selected entry is
	 * parameter paramNo (1-based) of a stored hyperlink such as 'H1(variable01)(variable04)'. Text
	 * longer than six characters is cut to 'variable01)(variable04' and passed to
	 * GlobalFuns.MakeArrFromString with ')(' as separator. Entry paramNo-1 of the result is
	 * selected, and a paramNo past the end selects nothing.
	 */
	public static void SelectPossibleColumnsHyper(PrintWriter o, int updIndex, String pCode, ArrayList columnsDetArr, int paramNo) {
		String workLine = "";
		int lPos = 0;
		String iStr = "", lLabel = "", linkVariable="";
		
		if (pCode.length() > 6) {
		    linkVariable = pCode.substring(pCode.indexOf("(")+1,pCode.length()-1);
		}
		ArrayList paramArr = new ArrayList();
		if (linkVariable.length() >0) {
			// linkVariable is as variable01)(variable02
			paramArr = GlobalFuns.MakeArrFromString(linkVariable,")(");
		}
		
		linkVariable = "";
		if ( (paramArr.size() >0) && (paramArr.size() >= paramNo) ) {
			linkVariable = (String)paramArr.get(paramNo-1);
		}
		
        if (updIndex > 0) {	
			for (int i=0; i<columnsDetArr.size(); i++) {
				workLine = (String)columnsDetArr.get(i);
				iStr = String.valueOf(i+1);
				if (i+1 < 10) { iStr = "0" + iStr; }
				lLabel = GetVarLabelFromLine(workLine);
				o.print("<OPTION VALUE=\"variable" + iStr + "\"");
				if (linkVariable.equals("variable" + iStr)) {
					o.print(" SELECTED");
				}
				o.println(">" + lLabel);
			}
        }
	}

	/**
	 * Renders the format, color and hyperlink editor for block pCode. The header gives the
	 * hyperlink part maxParams+1 columns, then one row follows for each entry of the column list.
	 * Each visible column gets its own small form posting SAVE_INSTR 'SR_CLMDFCHTAB<code>:<n>',
	 * where n is the 1-based list position. UpdateProcDetFCHTabColumn matches n against a line's
	 * first field, so positions and first fields must agree, as UpdateProcDetColumns writes them.
	 * Other columns are greyed out without inputs, and the method always returns 1.
	 */
	public static int EditFrmColHypParams(PrintWriter o, int updIndex, String pCode, ArrayList detailTabsArr, Map sParMap, Map gConMap) {
  		// Global variables
		String gvUrl				= (String)gConMap.get("gvUrl");
		String gnPTypeIdSRepDetailTabs = (String)gConMap.get("gnPTypeIdSRepDetailTabs");

		String iAction = (String)sParMap.get("I_ACTION");
		String inst = (String)sParMap.get("INST");
		
		String workLine = "";
		
        ArrayList oneDetTabsArr = GetOneDetTabsArrFromArr(detailTabsArr, pCode);
        ArrayList columnsDetArr = StatRepsDetails.GetDetColumnsArrFromArr(oneDetTabsArr);

        String lVisible = "", lType = "", lFormat = "", lColor = "", lLink = "";
        
        ArrayList colArr = new ArrayList();
        ArrayList hypArr = new ArrayList();
    	ArrayList colorPrepArr   = new ArrayList();
    	ArrayList hyperPrepArr   = new ArrayList();
		// Color and hyperlink definitions are loaded through StatRepsColHyp on each call; the
		// prepared lists feed both the script and the option lists.
		colArr = StatRepsColHyp.FileColLoad(gConMap);
		hypArr = StatRepsColHyp.FileHypLoad(gConMap);
    	colorPrepArr = StatRepsColHyp.ColorPreparation(colArr);
    	hyperPrepArr = StatRepsColHyp.HyperPreparation(hypArr);
    	
    	int maxParams = 0;

    	// JavaScript
		o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
		o.println(" function control_column_save_params(f) { ");
		o.println(" if (f.I_NAME.value != \"N\") { ");
		o.println("   if (f.I_DESC.value == \"N\") { alert(\""+GetLang("gtLangSetupParamForColor")+"\"); return; } ");
		o.println(" } ");
        maxParams = StatRepsFrmColHyp.MakeJavaScriptControlHypers(o, hyperPrepArr);
		o.println(" for (var i = 1; i <= f.I_VAR_COUNT.value; i++) {");
		o.println("   objHyp = f.elements['I_VCM_' + i];");
		o.println("   if (objHyp.value == \"N\") { alert(\""+GetLang("gxLangHyperLink")+" -> " + GetLang("gwLangParameter") + " : \" + i + \" " + GetLang("gfLangMustBeFilledPar") + "\"); return; } ");
		o.println(" } ");
		o.println(" f.submit(); } ");
		o.println(" --></SCRIPT>");
        
    	o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>");
    	o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
    	o.println("<TR class=\"FormStyle\">");
    	o.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("gwLangColumn")+"</TH>");
    	o.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("gwLangType")+"</TH>");
    	o.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("gwLangTitle")+"</TH>");
    	o.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("glLangSRepsSumarize")+"</TH>");
    	o.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("glLangSRepsIntSumarize")+"</TH>");
    	o.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("gwLangFormat")+"</TH>");
    	o.println("<TH COLSPAN=2 NOWRAP>"+GetLang("gwLangColor")+"</TH>");
    	o.println("<TH COLSPAN="+String.valueOf(maxParams+1)+" NOWRAP>"+GetLang("gxLangHyperLink")+"</TH>");
    	o.println("<TH ROWSPAN=2 NOWRAP></TH></TR>");
    	o.println("<TR class=\"FormStyle\">");
    	o.println("<TH NOWRAP>"+GetLang("gwLangType")+"</TH>");
    	o.println("<TH NOWRAP>"+GetLang("gwLangParameter")+"</TH>");
    	o.println("<TH NOWRAP>"+GetLang("gwLangType")+"</TH>");
    	for (int i=1; i<=maxParams; i++) {
        o.println("<TH NOWRAP>"+GetLang("gwLangParameter")+" #"+i+"</TH>");    		
    	}
    	o.println("</TR>");
    	
        if (updIndex > 0) {	

		    for (int i=0; i<columnsDetArr.size(); i++) {
			    workLine = (String)columnsDetArr.get(i);
			    lVisible = GetVarVisiblFromLine(workLine);
			    lType = GetVarTypeFromLine(workLine);
			    lFormat = GetVarFormatFromLine(workLine);
			    lColor = GetVarColorFromLine(workLine);
			    lLink = GetVarLinkFromLine(workLine);
			    // VISIBLE is tested with indexOf, so combined flags such as VISIBLENOSUM count,
			    // while NONVSBL does not contain it.
			    if (lVisible.indexOf("VISIBLE") >= 0) { // Editable
					o.println("<TR class=\"FormStyle\">");
					o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\">");
					o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepDetailTabs+"\">");
					o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+escHtml(inst)+"\">");
					o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+escHtml(iAction)+"\">");
					o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SR_CLMDFCHTAB"+escHtml(pCode)+":"+(i+1)+"\">");
			    } else {
					o.println("<TR BGCOLOR=#AAAAAA>");
			    }
			    o.println("<TH NOWRAP>"+GetVarColumnFromLine(workLine)+"</TH>");
			    o.println("<TH NOWRAP>"+lType+"</TH>");
          	  	o.println("<TH NOWRAP>"+GetVarLabelFromLine(workLine)+"</TH>");
			    if (lVisible.indexOf("VISIBLE") >= 0) { // Editable
			    	o.print("<TH NOWRAP>");
			    	// The first box appears only for NUMBER columns and is checked unless NOSUM
			    	// follows the start of the flags. The second works the same way with NOISUM,
			    	// which does not contain NOSUM, so the two flags are read independently.
			    	if (lType.equals("NUMBER")) {
					    o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_FLEX\"");
					    if (lVisible.indexOf("NOSUM") > 0) {
					    	o.print(" VALUE=\"ON\">");
					    } else {
					    	o.print(" VALUE=\"ON\" CHECKED>");
					    }
			    	}
                    o.println("</TH>");
			    	o.print("<TH NOWRAP>");
				    o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_LINK\"");
                    if (lVisible.indexOf("NOISUM") > 0) {
				    	o.print(" VALUE=\"ON\">");
				    } else {
				    	o.print(" VALUE=\"ON\" CHECKED>");
				    }
				    o.println("</TH>");

			    	o.print("<TH NOWRAP>");
				    // DATE offers D or DT and NUMBER a free-text pattern; other types leave the
				    // cell empty, so I_CODE is absent from that row's form.
				    if (lType.equals("DATE")) {
     	    		    o.println("<SELECT NAME=\"I_CODE\" SIZE=1 style=\"width:8em\">");
     	    		    o.print("<OPTION VALUE=\"D\"");
     	    		    if (lFormat.equals("D")) {o.print(" SELECTED");}
     	    		    o.println(">" + GetLang("gwLangDate"));
     	    		    o.print("<OPTION VALUE=\"DT\"");
     	    		    if (lFormat.equals("DT")) {o.print(" SELECTED");}
     	    		    o.println(">" + GetLang("gwLangDate") + " + " + GetLang("gwLangTime"));
     	    		    o.println("</SELECT>");			    	
				    } else if (lType.equals("NUMBER")) {
					    o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_CODE\" SIZE=12 VALUE=\"" + lFormat + "\">");
				    }
				    o.println("</TH>");
			  		o.println("<TH NOWRAP>");
		  		    o.println("<SELECT NAME=\"I_NAME\" SIZE=1>");
		  		    o.print("<OPTION VALUE=\"N\"");
		  		    if (lColor.equals("N")) {o.print(" SELECTED");}
		  		    o.println(">"+GetLang("gsLangNone"));
		  		    StatRepsFrmColHyp.SelectSavedColors(o, lColor, colorPrepArr);
		  		    o.println("</SELECT>");
			  		o.println("</TH>");
			  		// The stored color text is passed on as is; SelectPossibleColumnsColor
			  		// extracts the column from inside its parentheses.
			  		o.println("<TH NOWRAP>");
			  		o.println("<SELECT NAME=\"I_DESC\" SIZE=1 style=\"width:10em\">");
			  		o.print("<OPTION VALUE=\"N\"");
		  		    if (lColor.equals("N")) {o.print(" SELECTED");}
			  		o.println(">"+GetLang("gsLangNone"));
			  		SelectPossibleColumnsColor(o, updIndex, lColor, columnsDetArr);
			  		o.println("</SELECT>");
			  		o.println("</TH>");
			  		o.println("<TH NOWRAP>");
			  		o.println("<SELECT NAME=\"I_TYPE\" SIZE=1>");
			  		o.print("<OPTION VALUE=\"N\"");
		  		    if (lLink.equals("N")) {o.print(" SELECTED");}
			  		o.println(">"+GetLang("gsLangNone"));
			  		StatRepsFrmColHyp.SelectSavedHypers(o, lLink, hyperPrepArr);
			  		o.println("</SELECT>");
			  		o.println("</TH>");
					// Each parameter selector passes its number m, so SelectPossibleColumnsHyper
					// preselects parameter m of the stored link.
					for (int m=1; m<=maxParams; m++) {
                      o.println("<TH NOWRAP>");
		  			  o.println("<SELECT NAME=\"I_VCM_"+m+"\" SIZE=1 style=\"width:10em\">");
		  			  o.print("<OPTION VALUE=\"N\"");
		  			  if (lLink.equals("N")) {o.print(" SELECTED");}
		  			  o.println(">"+GetLang("gsLangNone"));
		  			  SelectPossibleColumnsHyper(o, updIndex, lLink, columnsDetArr, m);
		  			  o.println("</SELECT>");
                      o.println("</TH>");						
					}
			  		o.println("<TH>");
			  		// I_VAR_COUNT is emitted as 0; both the script loop and
			  		// UpdateProcDetFCHTabColumn read parameters I_VCM_1 up to this count.
			  		o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VAR_COUNT\" VALUE=\"0\">");
			  		o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_column_save_params(this.form)\"/>");
			  		o.println("</TH>");			  		
					o.println("</FORM>");
			    } else { // Only presentation
                    o.println("<TH></TH><TH></TH><TH></TH><TH COLSPAN=2></TH><TH COLSPAN="+String.valueOf(maxParams+1)+"></TH><TH></TH>");						
			    }
				o.println("</TR>");
		    }
        }
		o.println("</TABLE></TD></TR></TABLE>");

        return 1;
	}
	
    /**
     * Renders the column editor for block pCode. It runs the tab's SQL with an always-false
     * condition so no rows come back, reads the result metadata, and prints one row per result
     * column. Each row has hidden I_VCM_i, I_VCD_i and I_VTP_i fields plus visibility, label and
     * format inputs. The form posts SAVE_INSTR 'SR_CLMDTAB<code>' and I_VAR_COUNT, which drive
     * UpdateProcDetColumns, and a query error shows in a red row in place of the submit button.
     */
    public static void EditParameters(Connection con, PrintWriter o, int updIndex, String pCode, ArrayList detailTabsArr, Map sParMap, Map gConMap) {
  		// Global variables
		String gvUrl				= (String)gConMap.get("gvUrl");
		String gnPTypeIdSRepDetailTabs = (String)gConMap.get("gnPTypeIdSRepDetailTabs");
  		String gvLineSeparator		= (String)gConMap.get("gvLineSeparator");

		String iAction = (String)sParMap.get("I_ACTION");
		String inst = (String)sParMap.get("INST");
		
		String  lSQLText = "", storeSQLText = "", lColumn = "", lErrorMessage = "";
    	int  	fPos = 0, sPos = 0, tPos = 0, pPos = 0, bPos = 0, fromPos = 0, lPos = 0, colPos = 0;
		String  vLabel = "", vVisibl = "", vType = "", vFormat = "", vParameter="", vViewType="";
		int numParams = 0;
		String workLine = "";
		
		ArrayList oneDetTabsArr = GetOneDetTabsArrFromArr(detailTabsArr, pCode);
		// Parameters are counted from the column lines loaded through StatRepsDetails for the
		// parent detail page, not from this tab's block; SavedDetails numbers its &PARn aliases
		// from the same list.
		ArrayList detailArr = StatRepsDetails.FileDetailLoad(updIndex, gConMap);
		ArrayList columnsDetArr = StatRepsDetails.GetDetColumnsArrFromArr(detailArr);
    	
    	String lBeginStr = "SELECT";
    	ResultSet 			sRepRs = null;
    	ResultSetMetaData   sRepRsmd = null;

    	o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>");
    	o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
    	o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"statRepsVarDefForm\">");
    	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepDetailTabs+"\">");
    	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+escHtml(inst)+"\">");
    	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+escHtml(iAction)+"\">");
    	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SR_CLMDTAB"+escHtml(pCode)+"\">");
    	o.println("<TR class=\"FormStyle\">");
    	o.println("<TH NOWRAP>"+GetLang("gwLangColumn")+"</TH>");
    	o.println("<TH NOWRAP>"+GetLang("gwLangType")+"</TH>");
    	o.println("<TH NOWRAP>"+GetLang("glLangVisibilityAbr")+"</TH>");
    	o.println("<TH NOWRAP>"+GetLang("gwLangTitle")+"</TH>");
    	o.println("<TH NOWRAP>"+GetLang("gwLangFormat")+"</TH>");
    	o.println("</TR>");
    	
    	lSQLText = GetDetSQL(gConMap, detailTabsArr, pCode);
    	// Upper-casing makes the keyword searches below and the metadata column names compare in
    	// one case.
    	lSQLText = GlobalFuns.DeBlankChar(lSQLText.toUpperCase(), gvLineSeparator);
    	storeSQLText = lSQLText;
		// Prefixing the existing WHERE condition with '2 = 1 AND' makes it false. The placeholders
		// are then replaced by 0 so the statement parses without request values.
		lSQLText = lSQLText.replaceAll(" WHERE "," WHERE 2 = 1 AND ");
		lSQLText = GlobalFuns.RenameStrAll(lSQLText,"&ORG_ID","0");
		lSQLText = GlobalFuns.RenameStrAll(lSQLText,"&SOB_ID","0");
		// A column counts as a parameter when its flags contain PAR after the start, or 'ONVSB',
		// which also matches NONVSBL. So parameter columns and non-visible columns each take the
		// next &PARn number in list order.
		for (int i=0; i<columnsDetArr.size(); i++) {
		   workLine = (String)columnsDetArr.get(i);
		   vVisibl = GetVarVisiblFromLine(workLine);
		   if ( (vVisibl.indexOf("PAR") > 0) || (vVisibl.indexOf("ONVSB") > 0) )  {
			   numParams++;
			   lSQLText = GlobalFuns.RenameStrAll(lSQLText,"&PAR"+String.valueOf(numParams),"0");
		   }
		}
		// Dropping ' AS ' leaves the 'expression alias' shape the column-text search below
		// expects.
		lSQLText = lSQLText.replaceAll(" AS "," ");
		
		// Controlling conditions
		int lWherePos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase()," WHERE ");
		// A second false condition is inserted before GROUP BY, otherwise before HAVING, otherwise
		// before ORDER BY, or else appended; this also covers statements that had no WHERE. A 0
		// from IndexOfSqlStr is treated as not found, and whether a WHERE was found decides
		// between WHERE and AND.
		int lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase()," GROUP BY ");
		if (lInsConditPos == 0) { lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase()," HAVING "); }
		if (lInsConditPos == 0) { lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase()," ORDER BY "); }
		if (lInsConditPos == 0) {
			if (lWherePos == 0) { lSQLText = lSQLText + " WHERE 2 = 1 "; } else { lSQLText = lSQLText + " AND 2 = 1 "; }
		} else {
			if (lWherePos == 0) {
				lSQLText = lSQLText.substring(0, lInsConditPos) + " WHERE 2 = 1 " + lSQLText.substring(lInsConditPos);
			} else {
				lSQLText = lSQLText.substring(0, lInsConditPos) + " AND 2 = 1 " + lSQLText.substring(lInsConditPos);
			}			
		}
		
		lErrorMessage = "";
		lSQLText = GlobalFuns.MakeSqlGroupBy(lSQLText);
	    try {
  	      // Only the metadata of this result set is used; its column count becomes the form's
  	      // I_VAR_COUNT.
  	      Statement sRepSt = con.createStatement();
	      sRepRs = sRepSt.executeQuery(lSQLText);
          sRepRsmd = sRepRs.getMetaData();
          int numColumns = sRepRsmd.getColumnCount();
          o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VAR_COUNT\" VALUE=\""+numColumns+"\">");
        
          lBeginStr = "SELECT";
      	  lSQLText = GlobalFuns.DeBlankChar(lSQLText.toUpperCase(), gvLineSeparator);
          lSQLText = GlobalFuns.RenameStrAll(lSQLText,"&ORG_ID","0");
          lSQLText = GlobalFuns.RenameStrAll(lSQLText,"&SOB_ID","0");
          for (int i=0; i<columnsDetArr.size(); i++) {
 		     workLine = (String)columnsDetArr.get(i);
 		     vVisibl = GetVarVisiblFromLine(workLine);
 		     if ( (vVisibl.indexOf("PAR") > 0) || (vVisibl.indexOf("ONVSB") > 0) )  {
 			     numParams++;
 			     lSQLText = GlobalFuns.RenameStrAll(lSQLText,"&PAR"+String.valueOf(numParams),"0");
 		     }
 		  }
          lSQLText = lSQLText.replaceAll(" AS "," ");
          // A space before every comma lets an alias just before a comma be found by the
          // space-bounded searches.
          lSQLText = lSQLText.replaceAll(","," ,");
          // For each result column the loop cuts the select-list text from just after lBeginStr
          // (first SELECT, then a comma) up to where the column's name appears, then drops
          // everything before that point so the next search starts beyond it. Example: in 'SELECT
          // A.ID , SUM(B.AMT) TOTAL FROM T', column ID, with no later space-bounded match, gives
          // fPos 6 and sPos 9. The '.ID ' match at 8 moves sPos past the name to 11, which yields
          // ' A.ID' and leaves ' , SUM(B.AMT) TOTAL ...' for TOTAL.
          for (int i=1; i<(numColumns+1) ;i++) {
        	fromPos = GlobalFuns.IndexOfSqlStr(lSQLText, " FROM ");
            fPos = lSQLText.indexOf(lBeginStr) + lBeginStr.length();
            sPos = lSQLText.indexOf(sRepRsmd.getColumnName(i)+" ");
            if (sPos == -1) {
            	sPos = lSQLText.indexOf("\""+sRepRsmd.getColumnName(i)+"\"");
            }
            tPos = GlobalFuns.IndexOfSqlStr(lSQLText," "+sRepRsmd.getColumnName(i)+" ");
		    pPos = lSQLText.indexOf("."+sRepRsmd.getColumnName(i)+" ");
		    bPos = lSQLText.indexOf("(");
            if (tPos > sPos) { sPos = tPos; }
            if (pPos+1 == sPos) {
                if (fPos+sRepRsmd.getColumnName(i).length() <= fromPos) { sPos = sPos + sRepRsmd.getColumnName(i).length(); }
            }
		    // A match after the first '(' but before the first ')' lies inside a function call, so
		    // the name is searched again after that ')'.
		    if (sPos > bPos) {
		    	bPos = lSQLText.indexOf(")");
		    	if (sPos < bPos) {
		    		sPos = lSQLText.indexOf(sRepRsmd.getColumnName(i), bPos);
		    	}
		    }
            try {
            lColumn = lSQLText.substring(fPos,sPos);
            } catch(Exception eStrPos) {
            	lColumn = "";
            	sPos = 0;
            }
		    // Fewer than two non-space characters, which includes a failed cut, fall back to the
		    // metadata column name.
		    if (GlobalFuns.RenameStrAll(lColumn, " ", "").length() < 2) {
			    lColumn = sRepRsmd.getColumnName(i);
		    }
		    if (i == 1) {
		    	lColumn = lColumn.replaceAll(" DISTINCT ", "");
		    }
            if (sPos > 0) {
            	lBeginStr = ","; // Next column starts after a comma
            }
            lSQLText = lSQLText.substring(sPos);
            o.println("<TR class=\"FormStyle\">");
            
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCM_"+i+"\" VALUE=\""+lColumn+"\">");
            o.println("<TH NOWRAP>"+sRepRsmd.getColumnName(i)+"</TH>");
     		// I_VCD_i is sent only when the extracted expression differs from the column name;
     		// when it is absent, UpdateProcDetColumns uses the expression as the code.
     		if (!lColumn.equals(sRepRsmd.getColumnName(i))) {
  		        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCD_"+i+"\" VALUE=\""+sRepRsmd.getColumnName(i)+"\">");
     		}
            o.println("<TH NOWRAP>"+sRepRsmd.getColumnTypeName(i)+"</TH>");
            vType = sRepRsmd.getColumnTypeName(i);
 	  		o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VTP_"+i+"\" VALUE=\""+vType+"\">");
            // A column already saved in this tab is found by its code, and its saved label and
            // flags prefill the row; otherwise the label comes from GlobalFuns.LabelFromSQLString
            // and the visible box defaults to checked.
            colPos = GetDetTabArgID(gConMap, detailTabsArr, pCode, sRepRsmd.getColumnName(i));
            vLabel = sRepRsmd.getColumnName(i);
            vLabel = GlobalFuns.LabelFromSQLString(vLabel);                

            vVisibl = "CHECKED"; // Default
            vParameter = "";
            if (colPos > 0) {	// From the saved column definition
            	vVisibl = "";
    	        vLabel = GetDetVarLabelFromArr(oneDetTabsArr, colPos);
   	            vVisibl = GetDetVarVisiblFromArr(oneDetTabsArr, colPos);
   	            // PAR is cut off the flags before the VISIBLE test, and any flags containing
   	            // VISIBLE then become CHECKED.
   	            if (vVisibl.indexOf("PAR") > 0) {
   	            	vParameter = "CHECKED";
   	            	vVisibl = vVisibl.substring(0, vVisibl.indexOf("PAR"));
   	            }
   	            if (vVisibl.indexOf("VISIBLE") >= 0) {
   	            	vVisibl = "CHECKED";
   	            }
            }
            o.println("<TH NOWRAP>");
            o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_VVS_"+i+"\" VALUE=\"ON\" "+vVisibl+">");
            o.println("</TH>");
        	o.println("<TH NOWRAP>");
        	o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_VNM_"+i+"\" SIZE=20 VALUE=\""+vLabel+"\">");
            o.println("</TH>");
        	o.println("<TH NOWRAP>");
   	        // With colPos 0 no saved line matches and the empty result becomes 'N'. The format
   	        // input appears only for checked DATE and NUMBER columns, defaulting to D and
   	        // #0.#####.
   	        vFormat = GetDetVarFormatFromArr(oneDetTabsArr, colPos);
   	        if (vFormat == null) { vFormat = "N"; }
   	        if (vFormat.length()<1) { vFormat = "N"; }
   	        if (vVisibl.equals("CHECKED")) {
   	    	    if (vType.equals("DATE")) {
   	    	       if (vFormat.equals("N")) { vFormat = "D"; }
  	    		    o.println("<SELECT NAME=\"I_VFR_"+i+"\" SIZE=1 style=\"width:8em\">");
  	    		    o.print("<OPTION VALUE=\"D\"");
  	    		    if (vFormat.equals("D")) { o.print(" SELECTED"); }
  	    		    o.println(">" + GetLang("gwLangDate"));
  	    		    o.print("<OPTION VALUE=\"DT\"");
  	    		    if (vFormat.equals("DT")) { o.print(" SELECTED"); }
  	    		    o.println(">" + GetLang("gwLangDate") + " + " + GetLang("gwLangTime"));
  	    		    o.println("</SELECT>");			    	
   	    	   } else if (vType.equals("NUMBER")) {
   	       	      if (vFormat.equals("N")) { vFormat = "#0.#####"; }
                  o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_VFR_"+i+"\" SIZE=12 VALUE=\""+vFormat+"\">");
   	    	   }
   	        }
            o.println("</TH>");			  		
            o.println("</TR>");
          }
          sRepRs.close(); sRepSt.close();
	    } catch(Exception e) { logger.error(e.getMessage(), e); lErrorMessage = e.getMessage(); }
		  
	    // lErrorMessage is set only in the catch, so a non-empty value means the query or the row
	    // building failed.
	    if (lErrorMessage.length() >0) {
	    	o.println("<TR class=\"FormStyle\"><TH COLSPAN=5 BGCOLOR=RED>&nbsp;&nbsp;&nbsp;&nbsp;");
            o.println(lErrorMessage);
		    o.println("&nbsp;&nbsp;&nbsp;&nbsp;</TH></TR>");
	    } else {
            o.println("<TR class=\"FormStyle\"><TH COLSPAN=5>");
            o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangUpdate")+"\" CLASS=\"vstup\">");
		    o.println("</TH></TR>");
	    }
	    o.println("</FORM>");
	}	
	
    /**
     * Draws the left side of the page. When updIndex > 0 it first shows a table of the parent
     * detail's parameter columns with their &PARn aliases. Then comes the add or update form for a
     * tab's name, description and SQL, and then the list of all tabs filtered by S_NAME and
     * S_DESC, with delete, edit and format/color/hyperlink links. With a pCode the form posts
     * SR_UPDDTAB<code> and is prefilled from the file, replacing request values; without one it
     * posts SR_ADDDTAB and shows the request values.
     */
    public static void SavedDetails(PrintWriter o, Map sParMap, Map gConMap, Map connectMap, ArrayList genomPrepArr, ArrayList detTabsArr, String pCode, int updIndex) {
  		// Global variables
		String gvUrl				= (String)gConMap.get("gvUrl");
		String gnPTypeIdSRepDetailTabs = (String)gConMap.get("gnPTypeIdSRepDetailTabs");
		String gvImgPath            = (String)gConMap.get("gvImgPath");

		String iAction = (String)sParMap.get("I_ACTION");
        String saveInstr = (String)sParMap.get("SAVE_INSTR");
        String inst = (String)sParMap.get("INST");

        String lCode = "", lName = (String)sParMap.get("I_NAME"), lDesc = (String)sParMap.get("I_DESC"), lSql = (String)sParMap.get("I_SQL_TEXT");		
        String sName = (String)sParMap.get("S_NAME");
        String sDesc = (String)sParMap.get("S_DESC");

        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";

        int nSearch = 0;
        int nColumns = 5;

        String workLine = "";
    	int lPos = 0, lPrintOut = 0;

        // Parameters
        String vVisibl = "", vLabel = "";

        if (updIndex > 0) {	
        	o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=100%");
        	o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
        	o.println("<TR class=\"FormStyle\">");
        	o.println("<TH>"+GetLang("gwLangParameter")+"</TH>");
        	o.println("<TH>"+GetLang("gsLangSQL")+" "+GetLang("gwLangAlias")+"</TH>");
        	o.println("</TR>");
        
        	ArrayList detailArr = StatRepsDetails.FileDetailLoad(updIndex, gConMap);
   		    ArrayList columnsArr = StatRepsDetails.GetDetColumnsArrFromArr(detailArr);
   		    for (int i=0; i<columnsArr.size(); i++) {
   			   workLine = (String)columnsArr.get(i);
   			   vVisibl = GetVarVisiblFromLine(workLine);
   			   vLabel = GetVarLabelFromLine(workLine);
   		       // Same parameter test and numbering as in EditParameters, so the alias shown is the
   		       // placeholder that column's value replaces in DetailSubTable; the second such
   		       // column is &PAR2.
   		       if ( (vVisibl.indexOf("PAR") > 0) || (vVisibl.indexOf("ONVSB") > 0) )  {
   			       nSearch++;
   			       o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
   		    	   o.println("<TD NOWRAP>"+vLabel+"</TD>");
   		    	   o.println("<TD NOWRAP>&PAR"+nSearch+"</TD>");
  			       o.println("</TR>");
   			       // Alternates row colors; comparing references works because coln only ever
   			       // holds the col1 or col2 object.
   			       if (coln == col1) { coln = col2; } else { coln = col1; }
   		       }
   		    }
   		    o.println("</TABLE></TD></TR></TABLE><BR>");
        }
        
        nSearch = 0;
    	coln = col1;
    	o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"saveDetailsForm\">");
        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepDetailTabs+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+escHtml(inst)+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+escHtml(iAction)+"\">");
        
        if (pCode.length() > 0) { 
        	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SR_UPDDTAB"+escHtml(pCode)+"\">");
        	lName = GetDetName(pCode,genomPrepArr);
            lDesc = GetDetDesc(pCode,genomPrepArr);
            lSql = GetDetSQL(gConMap, detTabsArr, pCode);
        } else {
        	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SR_ADDDTAB\">");
        }
        
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=3></TH>");
        o.println("<TH>"+GetLang("gwLangName")+"</TH>");
        o.println("<TH>"+GetLang("gtLangDescInCaseNoData")+"</TH>");
        o.println("</TR>");
        o.println("<TR BGCOLOR=#E0E0FF>");
        o.println("<TH COLSPAN=3>");
        if (pCode.length() > 0) { 
            // Both buttons call control_save_params, the validator SRepsDetailTabsPage prints
            // before this form.
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
	    } else {
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;"+GetLang("gwLangInsert")+"&nbsp;&nbsp;\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
	    }
        o.println("</TH>");
        o.println("<TD ALIGN=CENTER>");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=32 NAME=\"I_NAME\"  CLASS=\"vstup\" VALUE=\""+escHtml(lName)+"\">");
        o.println("</TD>");
        o.println("<TD ALIGN=CENTER>");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=54 NAME=\"I_DESC\"  CLASS=\"vstup\" VALUE=\""+escHtml(lDesc)+"\">");
        o.println("</TD>");
        o.println("</TR>");  

        o.println("<TR BGCOLOR=\"#E0E0FF\"><TD COLSPAN="+String.valueOf(nColumns)+" NOWRAP>");
        o.print("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=10 ROWS=2 CLASS=\"vstup\" OnFocus=\"this.rows=30\" OnBlur=\"this.rows=2\" style=\"width:100%\">");
        o.print(escHtml(lSql));
        o.print("</TEXTAREA>");
        o.println("</TD></TR>");

        o.println("</FORM>");

        // An empty or '%' filter shows every tab; otherwise GlobalFuns.NonSqlStrSelect decides for
        // the name and the description, and a tab must pass both.
        for (int i=0; i<genomPrepArr.size(); i++) {
    	   workLine = (String)genomPrepArr.get(i);
    	   lPos = workLine.indexOf(":");    	   
    	   lCode = workLine.substring(0,lPos);
    	   lName = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
    	   lPos = workLine.indexOf(":", lPos+1);
    	   lDesc = workLine.substring(lPos+1);
           lPrintOut = 1;
           if (sName.length() > 0 && !sName.equals("%")) {
        	   if ( !GlobalFuns.NonSqlStrSelect(lName, sName) ) { lPrintOut = 0; }
           }
           if (sDesc.length() > 0 && !sDesc.equals("%")) {
        	   if ( !GlobalFuns.NonSqlStrSelect(lDesc, sDesc) ) { lPrintOut = 0; }
           }
           if (lPrintOut == 1) {
               o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
    		   o.println("<TD NOWRAP>");
    		   // Each link returns to this page with SAVE_INSTR set to an action code followed by
    		   // the tab code; SRepsDetailTabsPage parses SR_EDITDTAB and SR_EDITDFCHTAB.
    		   o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetailTabs+"&I_ACTION="+escHtml(iAction)+"&SAVE_INSTR=SR_DELDTAB"+lCode+"\" OnClick=\"return confirm('"+GetLang("gfLangAreYouSure")+"')\">");
               o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
               o.println("</A>");
    		   o.println("</TD>");

    		   o.println("<TD NOWRAP>");
    		   o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetailTabs+"&I_ACTION="+escHtml(iAction)+"&SAVE_INSTR=SR_EDITDTAB"+lCode+"\">");
               o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
               o.println("</A>");
    		   o.println("</TD>");

    		   o.println("<TD NOWRAP>");
    		   o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetailTabs+"&I_ACTION="+escHtml(iAction)+"&SAVE_INSTR=SR_EDITDFCHTAB"+lCode+"\">");
               o.println("<IMG ALT=\""+GetLang("gtLangTitSRepFormatColorHyper")+"\" SRC=\""+gvImgPath+"/SReps_fbh_transp_14.gif\" HEIGHT=14 border=0>");
               o.println("</A>");
    		   o.println("</TD>");
    		   o.println("<TD NOWRAP>"+escHtml(lName)+"</TD>");
    		   o.println("<TD NOWRAP>"+escHtml(lDesc)+"</TD>");

    		   
               o.println("</TR>");
               if (coln == col1) { coln = col2; } else { coln = col1; }

    		   nSearch++;    		  
           }
        }

        // End of search
        o.println("<TR class=\"FormStyle\">");
        // nSearch counts the rows printed after filtering, not the entries read.
        o.println("<TH COLSPAN="+String.valueOf(nColumns)+">"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
        o.println("</TR>");        

        o.println("</TABLE></TD></TR></TABLE>");
	}

    /**
     * Emits one JavaScript clause, || (f.I_NAME.value == "name"), for each tab except the one
     * being edited, so the validator rejects a name already used by another tab. Names go through
     * escJs for the string literal.
     */
    public static void ControlSavedDetails(PrintWriter o, String pCode, ArrayList genomPrepArr) {
    	String lCode = "", lName = "", lDesc = "";
        boolean lWrite = true;
    	String workLine = "";
    	int lPos = 0;
		for (int i=0; i<genomPrepArr.size(); i++) {
    	   workLine = (String)genomPrepArr.get(i);
    	   lPos = workLine.indexOf(":");    	   
    	   lCode = workLine.substring(0,lPos);
    	   lName = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
    	   lPos = workLine.indexOf(":", lPos+1);
    	   lDesc = workLine.substring(lPos+1);
    	   lWrite = true;
		   if (pCode.length()>0) {
			   if (pCode.equals(lCode)) { lWrite = false; }
		   }
		   if (lWrite) { o.println(" || (f.I_NAME.value == \""+escJs(lName)+"\")  "); }
		}
	}

	/**
	 * Entry point of the detail-tab admin page. It takes updIndex from an I_ACTION of
	 * 'SR_DETS_EDIT<n>', loads that file and runs the save or update chosen by SAVE_INSTR,
	 * reloading the file after each write. It then prints the validator script, the page header
	 * and links, the list and form from SavedDetails, and either the column editor or the
	 * format/color/hyperlink editor for the tab in lCode. Without a positive updIndex nothing is
	 * loaded, saved or edited.
	 */
	public static void SRepsDetailTabsPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) {
  		// Global variables
		String gvApplStreamVersion  = (String)gConMap.get("gvApplStreamVersion");
		String gvUrl				= (String)gConMap.get("gvUrl");
		String gnPTypeIdSRepAdm     = (String)gConMap.get("gnPTypeIdSRepAdm");
		String gnPTypeIdSRepColHyp  = (String)gConMap.get("gnPTypeIdSRepColHyp");
		String gnPTypeIdSRepDetails = (String)gConMap.get("gnPTypeIdSRepDetails");	
		String gnPTypeIdSRepDetailTabs 			= (String)gConMap.get("gnPTypeIdSRepDetailTabs");	
		String gnPTypeIdSRepDetailXLinks 		= (String)gConMap.get("gnPTypeIdSRepDetailXLinks");	
		String gnPTypeIdSRepMenuGrps = (String)gConMap.get("gnPTypeIdSRepMenuGrps");
		String gvRepsPath           = (String)gConMap.get("gvRepsPath");
		String gvImgPath            = (String)gConMap.get("gvImgPath");
		String gvSearchFormBGColor	= (String)gConMap.get("gvSearchFormBGColor");

		String sName = (String)sParMap.get("S_NAME");
		String sDesc = (String)sParMap.get("S_DESC");
		
		String iAction = (String)sParMap.get("I_ACTION");
		String iName = (String)sParMap.get("I_NAME");
		String iDesc = (String)sParMap.get("I_DESC");
        String saveInstr = (String)sParMap.get("SAVE_INSTR");
        String inst = (String)sParMap.get("INST");
        ArrayList detailTabsArr = new ArrayList();
        ArrayList detailTabsPrepArr = new ArrayList();
        ArrayList detailsArr = new ArrayList();

        String lCode = "", lNewCode = "", lParam = "", lTitle = "", lDescr = "", lInsta = "";

        int updIndex = 0;
        
        GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitSRepDetailTabs", "SRepDetailTabs");

	    if (iAction.length()>0) {
		    if ( iAction.indexOf("SR_DETS_EDIT") == 0 ) {
			    try {
			        // 'SR_DETS_EDIT12' gives 12; text that does not parse leaves 0.
			        updIndex = Integer.valueOf(iAction.substring("SR_DETS_EDIT".length()));
			    } catch(Exception eEdit) {
				    updIndex = 0;
                }
		    }
    	}
        if (updIndex > 0) {
            detailTabsArr = FileDetailTabsLoad(updIndex, gConMap);
            detailTabsPrepArr = DetailTabsPreparation(detailTabsArr);
        
		    // Instructions are tested as prefixes, and each pair such as SR_EDITDTAB and
		    // SR_EDITDFCHTAB differs before its end, so no test matches another instruction. Each
		    // write branch then sets both SAVE_INSTR and saveInstr to an edit instruction, so the
		    // tests after it no longer match and at most one write branch runs per request.
		    if (saveInstr.length() > 6) {
			    if ( saveInstr.indexOf("SR_EDITDTAB") == 0 ) { // Admin detail page
				    try {
			            lCode = saveInstr.substring("SR_EDITDTAB".length());
			        } catch(Exception eEdit) {
			        	lCode = "";
			        }
			    }
			    if ( saveInstr.indexOf("SR_EDITDFCHTAB") == 0 ) { // Format, color, hyperlink
				    try {
			            lCode = saveInstr.substring("SR_EDITDFCHTAB".length());
			        } catch(Exception eEdit) {
			        	lCode = "";
			        }
			    }
			    // Adding needs a non-empty name and description. The returned code is used only
			    // when longer than 'DETTAB', and it switches the page to editing the new tab.
			    if ( saveInstr.equals("SR_ADDDTAB") && (iName.length()>0) && (iDesc.length()>0) ) { // Adding
				    lNewCode = SaveProcDetTab(sParMap, gConMap, detailTabsPrepArr, updIndex);
		            detailTabsArr = FileDetailTabsLoad(updIndex, gConMap);
		            detailTabsPrepArr = DetailTabsPreparation(detailTabsArr);
		            if ( lNewCode.length()>"DETTAB".length() ) {
		            	lCode = lNewCode;
		    	        sParMap.put("SAVE_INSTR", "SR_EDITDTAB"+lCode);
		    	        saveInstr = "SR_EDITDTAB"+lCode;
		            }
			    }
			    if ( saveInstr.indexOf("SR_UPDDTAB") == 0 && (iName.length()>0) && (iDesc.length()>0) ) { // Updating
				    try {
			            lCode = saveInstr.substring("SR_UPDDTAB".length());
			        } catch(Exception eEdit) {
			        	lCode = "";
			        }
				    // The update reads the file itself; the lists are reloaded afterwards so the
				    // page shows the stored values.
				    UpdateProcDetTab(sParMap, gConMap, updIndex, lCode);
	                detailTabsArr = FileDetailTabsLoad(updIndex, gConMap);
	                detailTabsPrepArr = DetailTabsPreparation(detailTabsArr);
		            sParMap.put("SAVE_INSTR", "SR_EDITDTAB"+lCode);
		            saveInstr = "SR_EDITDTAB"+lCode;
			    }		    
			    if ( saveInstr.indexOf("SR_CLMDTAB") == 0 ) { // Updating columns
				    try {
			            lCode = saveInstr.substring("SR_CLMDTAB".length());
			        } catch(Exception eEdit) {
			        	lCode = "";
			        }
				    // The column update works on the list loaded at the start of this request.
				    UpdateProcDetColumns(sParMap, gConMap, detailTabsArr, updIndex, lCode);
	                detailTabsArr = FileDetailTabsLoad(updIndex, gConMap);
	                detailTabsPrepArr = DetailTabsPreparation(detailTabsArr);
		            sParMap.put("SAVE_INSTR", "SR_EDITDTAB"+lCode);
		            saveInstr = "SR_EDITDTAB"+lCode;
			    }
			    if ( saveInstr.indexOf("SR_CLMDFCHTAB") == 0 ) { // Updating formats, colors, links
				    try {
			            lCode = saveInstr.substring("SR_CLMDFCHTAB".length());
			        } catch(Exception eEdit) {
			        	lCode = "";
			        }
				    int colNum = 0;
				    // The instruction carries '<code>:<n>'. The column position n is 0 when it
				    // does not parse, and only the code part goes back into SAVE_INSTR for
				    // redisplay.
				    if (lCode.indexOf(":") > 0) {
					    try {
					    	colNum = Integer.valueOf(lCode.substring(lCode.indexOf(":")+1));
					    } catch(Exception eEdit) {
					    	colNum = 0;
					    }
					    lCode = lCode.substring(0,lCode.indexOf(":"));
				    }
				    UpdateProcDetFCHTabColumn(sParMap, gConMap, detailTabsArr, updIndex, lCode, colNum);
	                detailTabsArr = FileDetailTabsLoad(updIndex, gConMap);
	                detailTabsPrepArr = DetailTabsPreparation(detailTabsArr);
		            sParMap.put("SAVE_INSTR", "SR_EDITDFCHTAB"+lCode);
		            saveInstr = "SR_EDITDFCHTAB"+lCode;
			    }
			    // End of update details
           }
        }
        
        // Control script
    	o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
    	o.println(" function control_save_params(f) { ");
    	// The fixed comparison opens the condition so the clauses from ControlSavedDetails, each
    	// starting with ||, form valid JavaScript even when there are none.
    	o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");
    	ControlSavedDetails(o, lCode, detailTabsPrepArr);
    	o.println(" ) { alert(f.I_NAME.value + \""+GetLang("gfLangAlreadyExists")+"\"); return; } ");
		o.println(" if (f.I_NAME.value == \"\") { ");
		o.println(" alert(\""+GetLang("gwLangTitle")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
		o.println(" if (f.I_DESC.value == \"\") { ");
		o.println(" alert(\""+GetLang("gwLangDesc")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
    	o.println(" f.submit() } ");
    	o.println(" --></SCRIPT>");

        // Title, description and instance of the parent detail page are looked up by updIndex
        // through StatRepsDetails.
        detailsArr = StatRepsDetails.FileDetailsLoad(gConMap);
        lTitle = StatRepsDetails.GetDetName(updIndex, detailsArr);
        lDescr = StatRepsDetails.GetDetDesc(updIndex, detailsArr);
        lInsta = StatRepsDetails.GetDetInst(updIndex, detailsArr);
        // Escaped here for the header links below; SavedDetails and the editors read the raw
        // values from sParMap and escape them themselves.
        iAction = escHtml(iAction);
        inst = escHtml(inst);
        
       	o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
        o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"detailTabForm\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepDetailTabs+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+iAction+"\">");
        o.println("<TR class=\"FormStyle\"><TH COLSPAN=6></TH><TH ROWSPAN=4 ALIGN=RIGHT WIDTH=60%>");
        LastTenLinks.Clearing(gConMap);
        LastTenLinks.LayoutLast4(o, gConMap);
        o.println("</TH></TR>");
        o.println("<TR class=\"FormStyle\">");
    	o.println("<TH NOWRAP>"+GetLang("gxLangPageName")+" : </TH>");
        o.print("<TD NOWRAP>");
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+DescribePages.StatRepDetsPTypeId(String.valueOf(updIndex))+"\">");
        o.print("<FONT COLOR=WHITE>"+lTitle+"</FONT>");
        o.print("</A>");
    	o.println("</TD>");
    	o.println("<TH ALIGN=LEFT NOWRAP>"+GetLang("gxLangPageDescription")+" : </TH>");
    	o.println("<TD NOWRAP>"+lDescr+"</TD><TD COLSPAN=2></TD>");
        o.println("</TR>");
        o.println("<TR class=\"FormStyle\"><TH COLSPAN=2></TH>");
    	o.println("<TH ALIGN=LEFT>"+GetLang("gwLangInstance")+" : </TH>");
    	o.println("<TD>"+lInsta+"</TD><TD COLSPAN=2></TD>");
        o.println("</TR>");
        
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=2 VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
        o.println("</A>");
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
        o.println("</A>");
		o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepMenuGroups")+"\" SRC=\""+gvImgPath+"/SReps_group.gif\" border=0>");
        o.println("</A>");
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+GetLang("gwLangColors")+"\" SRC=\""+gvImgPath+"/SReps_color.gif\" border=0>");
        o.println("</A>");
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=1\">");
        o.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/SReps_link.gif\" border=0>");
        o.println("</A>");
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=2\">");
        o.print("<IMG ALT=\""+GetLang("gfLangSelectBoxes")+"\" SRC=\""+gvImgPath+"/SReps_combo_b_20.gif\" border=0>");
        o.println("</A>");
        o.println("</TH>");
        
        o.println("<TH VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
        if (updIndex > 0) {
            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&I_ACTION="+iAction+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
            o.println("</A>");
            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetailTabs+"&I_ACTION="+iAction+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDetailTabs")+"\" SRC=\""+gvImgPath+"/SReps_detail_sekce_b_20.gif\" border=1 style=\"border-color:#AAAAAA\">");
            o.println("</A>");
            // The extra-links icon is printed only when gvApplStreamVersion is '7'.
            if (gvApplStreamVersion.equals("7")) {
                o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetailXLinks+"&I_ACTION=SR_DETS_EDIT"+updIndex+"&INST="+inst+"\">");
                o.print("<IMG ALT=\""+GetLang("gxLangExtraLinks")+"\" SRC=\""+gvImgPath+"/SReps_detail_xlinks_b_20.gif\" border=0>");
                o.println("</A>");            	
            }
        }
        o.println("</TH>");
        
        o.println("<TH NOWRAP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
        o.println("</TH>");
		o.println("<TH></TH>");
		o.println("<TH WIDTH=90%></TH>");
		o.println("</FORM>");
        o.println("</TR>");
        o.println("</TABLE>");
        GraphicsPage.searchFormBottom(o, gConMap);        

        o.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");
    	if (updIndex > 0) {
    		SavedDetails(o, sParMap, gConMap, connectMap, detailTabsPrepArr, detailTabsArr, lCode, updIndex);    		
    	}
        o.println("</TD><TD>&nbsp;</TD><TD ALIGN=LEFT VALIGN=TOP WIDTH=70%>");
        // An editor is drawn only for a tab code longer than two characters. The instruction left
        // after the save handling picks it: SR_EDITDTAB for columns, SR_EDITDFCHTAB for formats,
        // colors and hyperlinks.
        if ((updIndex > 0) && (lCode.length() > 2)) {
     	    if ( saveInstr.indexOf("SR_EDITDTAB") == 0 ) {
         	    EditParameters(con, o, updIndex, lCode, detailTabsArr, sParMap, gConMap);     	    	
     	    }
     	    if ( saveInstr.indexOf("SR_EDITDFCHTAB") == 0 ) {
     	    	// The format editor is placed in a new table row below the list instead of the
     	    	// right-hand cell.
     	    	o.println("</TD></TR>");
                o.println("<TR><TD COLSPAN=2 VALIGN=TOP>&nbsp;</TD></TR>");
                o.println("<TR><TD COLSPAN=2 VALIGN=TOP>");
         	    EditFrmColHypParams(o, updIndex, lCode, detailTabsArr, sParMap, gConMap);     	    	
     	    }
        }
        o.println("</TD></TR></TABLE>");
	}	

    /**
     * Renders one tab as a sub-table at runtime. The tab's SQL gets &ORG_ID and &SOB_ID from the
     * request and &PAR1, &PAR2 and so on from subTablesParamsArr in order. The visible column
     * lines become LayoutVars, and the rows are drawn by Search.Search, or pNoDataStr is printed
     * when the query returns no row or fails.
     */
    public static void DetailSubTable(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, ArrayList detailTabsArr, String pCode, ArrayList subTablesParamsArr, String pNoDataStr) {
		String orgId = (String)sParMap.get("ORG_ID");
		String sobId = (String)sParMap.get("SOB_ID");
		String gvDateFormatLay	= (String)gConMap.get("gvDateFormatLay");

    	Map cursorPosMap  = new HashMap();
    	Map cursorTypeMap = new HashMap();

    	// These two settings are written into the shared gConMap and are not restored afterwards.
    	gConMap.put("gvSearchTableFullWidth","Y");
	    gConMap.put("gvMovingHeadersAllow","N");

		ArrayList subTableColumnsArr = GetDetColumnsArrFromArr(detailTabsArr, pCode);

		String vSql = GetDetSQL(gConMap, detailTabsArr, pCode);
		vSql = GlobalFuns.RenameStrAll(vSql,"&ORG_ID",orgId);
		vSql = GlobalFuns.RenameStrAll(vSql,"&SOB_ID",sobId);
		for (int i=0; i<subTablesParamsArr.size(); i++) {
			String tempParam = (String)subTablesParamsArr.get(i);
			if (tempParam == null) { tempParam = ""; }
			// Single quotes are doubled so a value placed inside a quoted SQL literal stays one
			// literal, and a null entry becomes empty. Entry 0 is substituted for &PAR1, entry 1
			// for &PAR2.
			vSql = GlobalFuns.RenameStrAll(vSql, "&PAR"+String.valueOf(i+1), tempParam.replace("'", "''"));
		}
		// Creating of maps
		String iStr = "", workLine = "", mapType = "", varType = "", varFormat = "", varLabel = "", varVisibl="", varHypLink = "", lBottom="1", lNumBottom = "SUM";
    	// Every column line, visible or not, gets a position entry 'variableNN' and a type code: D
    	// for DATE, DT for DATE with format DT, F for NUMBER and S otherwise.
    	for (int i=1; i<=subTableColumnsArr.size(); i++) {
		    workLine = (String)subTableColumnsArr.get(i-1);
    	    iStr = String.valueOf(i);
    	    if (i<10) { iStr = "0"+iStr; }
    	    cursorPosMap.put("variable"+iStr, String.valueOf(i));
    	    varType = GetVarTypeFromLine(workLine);
    	    varFormat = GetVarFormatFromLine(workLine);
    	    mapType = "S";
    	    if (varType.equals("DATE")) { mapType = "D"; }
    	    if (varType.equals("DATE") && varFormat.equals("DT")) { mapType = "DT"; }
    	    if (varType.equals("NUMBER")) { mapType = "F"; }
    	    cursorTypeMap.put("variable"+iStr, mapType);
		}
    	ArrayList layoutPosArr = new ArrayList();
    	String pPrevious = "N", pIndent = "N", pLink = "N", pTitleLink = "N", pColorize = "N";
    	// Only columns whose flags contain VISIBLE get a layout entry. DATE uses gvDateFormatLay,
    	// NUMBER is right-aligned with its stored format, and other types get no format.
    	for (int i=1; i<=subTableColumnsArr.size(); i++) {
    		workLine = (String)subTableColumnsArr.get(i-1);
    		iStr = String.valueOf(i);
    		if (i<10) { iStr = "0"+iStr; }
    		varType = GetVarTypeFromLine(workLine);
    		varFormat = GetVarFormatFromLine(workLine);
    		varLabel = GetVarLabelFromLine(workLine);
    		varVisibl = GetVarVisiblFromLine(workLine);
    		varHypLink = GetVarLinkFromLine(workLine);
    		pColorize = GetVarColorFromLine(workLine);
    		pLink = "N";
    		// A stored hyperlink is referenced as 'SREPDETTABURL<code>:<NN>', which names the tab
    		// and column instead of carrying the link text.
    		if (!varHypLink.equals("N")) { pLink = "SREPDETTABURL"+pCode+":"+iStr; }
    		if (varVisibl.indexOf("VISIBLE") >= 0) {
    			if (varType.equals("DATE")) {
    				layoutPosArr.add(new LayoutVars(varLabel, "(variable"+iStr+")", "L", "N", pColorize, pLink, lBottom, gvDateFormatLay, pPrevious, pIndent, pTitleLink, "N", "N", "N", varLabel, "variable"+iStr));        					        				
    			} else if (varType.equals("NUMBER")) {
                    lNumBottom = "SUM";
                    // A NUMBER column gets SUM in its bottom slot unless it is the first column or
                    // flagged NOSUM. After the first SUM column, lBottom becomes B1 for later
                    // columns without a sum, while earlier ones keep '1'.
                    if ((i == 1) || (varVisibl.indexOf("NOSUM") > 0)) { lNumBottom = lBottom; }
    				layoutPosArr.add(new LayoutVars(varLabel, "(variable"+iStr+")", "R", "N", pColorize, pLink, lNumBottom, varFormat, pPrevious, pIndent, pTitleLink, "N", "S", "N", varLabel, "variable"+iStr));
    				if (lNumBottom.equals("SUM")) { lBottom = "B1"; }
    			} else {
    				layoutPosArr.add(new LayoutVars(varLabel, "(variable"+iStr+")", "L", "N", pColorize, pLink, lBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", varLabel, "variable"+iStr));    					
    			}
    		}
    	}
		int lRun = 0;
		ResultSet rs = null;
		ResultSet rsTest = null;
		
		try {	
		   // The statement runs once only to see whether a row exists, then again for
		   // Search.Search, so the rendered result set starts at its first row; lRun stays 0 when
		   // the test query fails.
		   Statement stTest = con.createStatement();
  		   rsTest = stTest.executeQuery(vSql);					   
  		   if (rsTest.next()) { lRun = 1; }
  		   rsTest.close(); stTest.close();
		} catch(Exception eQueryExecTest) {
		   logger.error(eQueryExecTest.getMessage(), eQueryExecTest);
		   eQueryExecTest.printStackTrace();
		   logger.error(vSql, eQueryExecTest);
		}
		
		try {	
		   Statement st = con.createStatement();
		   rs = st.executeQuery(vSql);
		} catch(Exception eQueryExec) {
		   logger.error(eQueryExec.getMessage(), eQueryExec);
		   eQueryExec.printStackTrace();
		   logger.error(vSql, eQueryExec);
		}
		
		// Table preparation
		if (lRun == 1) {
			
			Search.Search(con, rs, o, sParMap, gConMap, cursorPosMap, cursorTypeMap, layoutPosArr, linkMap, null);
			
		} else {
        	o.println(pNoDataStr);
		}
		// Closes the statement behind the displayed result set, ignoring any error on close.
		try { if (rs != null) { rs.getStatement().close(); } } catch(Exception eClose) { }
    }
}
