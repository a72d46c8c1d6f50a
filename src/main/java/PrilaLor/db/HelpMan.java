/*
 * Renders a popup help page for one form field, lets privileged users edit that help, and stores
 * the edited text in per-field files. FieldHelp is the main path. It reads the field's section
 * from a .hlp file, falling back first to the general language file and then to a page-wide GLOBAL
 * section. An optional SQL block becomes a paged lookup whose values are sent back to the opener
 * form through pass_back. A non-empty user-edited file from UserHelpLoad replaces the file-based
 * text; HelpEdit saves through UserHelpSave and reloads the same file. Language codes from
 * ReadLangFile fill "<$code>" placeholders, and GetLang translates labels through
 * GlobalLangs.langMap.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

//=======================================

public class HelpMan {

	/**
	 * Shared by all methods; read and query errors are logged here rather than thrown to the
	 * caller.
	 */
	static Logger logger = Logger.getLogger(HelpMan.class);


	//---------------------------
	private static String GetLang(String pCode) {
	//---------------------------

		// call global language member
		String retStr;
		// A code with no translation falls back to the code itself, so a missing entry such as
		// "gwLangEdit" is printed as that literal text instead of null.
		retStr = (String) GlobalLangs.langMap.get(pCode);
		if (retStr == null) {
			retStr = pCode;
		}

		return retStr;

	}

	// Escapes text for output inside HTML content or attribute values
	private static String escHtml(String s) {
		if (s == null) {
			return s;
		}
		// The ampersand is replaced first so entities made by later replacements are not escaped
		// twice; "<" becomes "&lt;", not "&amp;lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	// Escapes text for output inside a quoted JavaScript string
	private static String jsStr(String s) {
		if (s == null) {
			return s;
		}
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			// Each listed character and every control character below 0x20 is written as a
			// two-digit hex escape, so a single quote becomes \x27 and cannot end the enclosing
			// quoted string or script element.
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&' || c < 0x20) {
				b.append(String.format("\\x%02x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	// True when the name holds no path separator or parent reference
	private static boolean isPlainName(String s) {
		// Null counts as plain; any slash, backslash or "..", even inside a name like "a..b",
		// makes it not plain.
		return s == null || (s.indexOf('/') < 0 && s.indexOf('\\') < 0 && s.indexOf("..") < 0);
	}

	//--------------------------------
	public static String ReadExtraFile 
	//--------------------------------
	(
		PrintWriter out,
		Map gConMap,
		String pFile
	)
	{
	//--------------------------------


		// Variables from Parameters
		String gvHelpPath 			= (String) gConMap.get("gvHelpPath");

		// Local Variables
		BufferedReader inWorkingFile 	= null;
		String workLine				= "";
		String tempLine				= "";

		try {
			// The name is appended straight to the help directory value, so that value needs its
			// own trailing separator.
			inWorkingFile = new BufferedReader(new FileReader(gvHelpPath + pFile));
			while((workLine = inWorkingFile.readLine()) != null) {

				// Lines are joined with no separator, so line breaks in the extra file disappear
				// and adjacent words can run together.
				tempLine = tempLine + workLine;

			}

			inWorkingFile.close();

		// Error pri cteni souboru
		}catch(IOException eInFile) {
			// On a read error the text gathered so far is returned; if the file could not be
			// opened that is the empty string.
			logger.error(eInFile.getMessage(), eInFile);
		}		

		return tempLine;

	} // ReadExtraFile


	//--------------------------
	public static Map ReadLangFile
	//--------------------------
	(
		Map gConMap
	) 
	{
	//--------------------------


		// Variables from Parameters
		String gvHelpPath 			= (String) gConMap.get("gvHelpPath");
		String gvLanguage 			= (String) gConMap.get("gvLanguage");

		// Local Variables
		BufferedReader inWorkingFile 	= null;
		// For a language value of "CZ" this is "langHelpCZ.lng", read from the help directory.
		String lFile				= "langHelp" + gvLanguage + ".lng";
		String codeString			= "";
		String workLine				= "";
		String tempLine				= "";
		boolean lOperation			= false;

		Map langHelpMap = new HashMap();

		try {
			inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvHelpPath + lFile), "UTF8"));

			while((workLine = inWorkingFile.readLine()) != null) {

				// Every line starts as text to collect; the tag checks below clear the flag so tag
				// lines never enter the value.
				lOperation = true;

				// Lines of two characters or fewer are never taken as tags, but they can still be
				// collected as text inside an open block.
				if (workLine.length() > 2) {
					// An opening tag is any line starting with "<" but not "</"; its code is
					// everything between the first and last character, so "<gwX>" gives "gwX".
					if (workLine.substring(0,1).equals("<") && !workLine.substring(0,2).equals("</")) {
						codeString = workLine.substring(1, workLine.length()-1);
						lOperation = false;
					}
					
					// Only the closing tag for the current code stores the value; a closing tag
					// for a different code is collected as ordinary text.
					if (workLine.equals("</" + codeString + ">")) {
						langHelpMap.put(codeString, tempLine);
						codeString = "";
						tempLine = "";
						lOperation = false;
					}
				}

				// Lines outside a block are ignored, and a one-character code never collects text:
				// "<A>" gives code "A" and stores an empty value at "</A>".
				if (codeString.length() > 1) {
					if (lOperation) {

						// Lines of a multi-line value are joined with "<BR>", so "a" then "b"
						// becomes "a<BR>b".
						if (tempLine.length() > 0) {
							tempLine = tempLine + "<BR>" + workLine;
						} else {
							tempLine = tempLine + workLine;
						}

					}
				}

			}

			inWorkingFile.close();

		// Error pri cteni souboru
		} catch(IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}		

		// Empty when the file cannot be read; a code that appears twice keeps the later value.
		return langHelpMap;

	} // ReadLangFile


	//----------------------------------------------
	public static void FieldHelp
	//----------------------------------------------
	(
		Connection con,
		PrintWriter o,
		Map sParMap, 
		Map gConMap, 
		Map linkMap
	)
	{
	//----------------------------------------------


		// Variables from Parameters
		String orgId 				= (String) sParMap.get("ORG_ID");
		String inst					= (String) sParMap.get("INST");
		String helpVariable 		= (String) sParMap.get("HELP_VARIABLE");
		String helpPage 			= (String) sParMap.get("HELP_PAGE");
		String helpTitle 			= (String) sParMap.get("HELP_TITLE");
		String helpFirstStr			= (String) sParMap.get("HELP_FIRST");
		// HELP_VARIABLE names another request parameter, and that parameter's value is the current
		// search text; it stays null when no search was submitted.
		String myVariable 			= (String) sParMap.get( helpVariable );

		// Variables from Global Constants
		String gvLanguage 			= (String) gConMap.get("gvLanguage");
		String gvHelpPath 			= (String) gConMap.get("gvHelpPath");
		String gvEditHelpPath 		= (String) gConMap.get("gvEditHelpPath");
		String gvImgPath 			= (String) gConMap.get("gvImgPath");
		String gvUrl 				= (String) gConMap.get("gvUrl");
		String gnPTypeIdHelp 		= (String) gConMap.get("gnPTypeIdHelp");
		String gnPTypeIdHelpEdit	= (String) gConMap.get("gnPTypeIdHelpEdit");
		String gnHelpStepStr 		= (String) gConMap.get("gnHelpStep");	// Number of help rows on the page

		// Read language help codes
		Map langHelpMap = HelpMan.ReadLangFile(gConMap);

		// Parameters to numbers
		int gnHelpStep = 0;
		try {
			// A missing or non-numeric step throws inside valueOf and falls back to 20 rows per
			// page.
			gnHelpStep = Integer.valueOf(gnHelpStepStr);
		} catch (Exception eNum) {
			gnHelpStep = 20;
		}

		int helpFirst = 1;
		try {
			// HELP_FIRST is the 1-based position of the first result row to show; it defaults to
			// 1.
			helpFirst = Integer.valueOf(helpFirstStr);
		} catch (Exception eNum) {
			helpFirst = 1;
		}

		// Local Variables
		String helpRow;
		String lHelpRow 	= "";
		boolean mySection 	= false;
		boolean mySQL 		= false;
		boolean lFound 		= false;
		boolean secondCol 	= false;
		String secondColTit = "";
		String col1			= "#F0F0F0";
		String col2			= "#E0E0E0";
		String coln			= col1;
		String colOver		= "#D0FFD0";  
		// For page "P1" and language "EN" this names "HelpP1_EN.hlp" in the help directory.
		String lFile		= gvHelpPath + "Help" + helpPage + "_" + gvLanguage + ".hlp";
		String lExtFile		= "";
		boolean lRet 		= false;
		String redirectFile = "";
		String vSql			= "";
		int nSearch 		= 0;

		String lDocumentHtml = "";

		// Help Edit
		ArrayList helpArr = new ArrayList();
		// The user-edited file is named by page, field and language, such as "HelpP1_CITY_EN.hlp";
		// the list is empty when no such file exists.
		helpArr = UserHelpLoad(gvEditHelpPath + "Help" + helpPage + "_" + helpVariable + "_" + gvLanguage + ".hlp");


		(o).println("<SCRIPT LANGUAGE=\"JavaScript1.1\">");
		(o).println("function pass_back(val) {");
		(o).println("opener.document.searchform.elements[\"" + jsStr(helpVariable) + "\"].value = val ;");
		(o).println("window.close(); ");
		(o).println("}"); 
		(o).println("</SCRIPT>");

		(o).println("<TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=100%>");
		(o).println("<TR><TH><SCRIPT LANGUAGE=\"JavaScript\">" + gvHelpPath + "zahlavi.js</SCRIPT></TH></TR>");

		(o).println("<TR><TH>");
		// The edit icon appears only when UserAccess grants "HelpEdit"; its link reopens the same
		// context on the editor page type.
		if (ResponsibilityFuns.UserAccess("HelpEdit", gConMap)) {
			(o).println("<A HREF=\"javascript:open_edit_help('" + gvUrl + "?PTYPE_ID=" + gnPTypeIdHelpEdit + "&HELP_VARIABLE=" + jsStr(helpVariable) + "&HELP_PAGE=" + 
					jsStr(helpPage) + "&HELP_TITLE=" + jsStr(helpTitle) + "&ORG_ID=" + jsStr(orgId) + "&INST=" + jsStr(inst) + "')\">");
			(o).println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + gvImgPath + "/edit.gif\" height=14 border=0>");
			(o).println("</A>");
		}
		(o).println(GetLang("gwLangHelp") + " : " + GetLang(escHtml(helpTitle)));
		(o).println("</TH></TR>");
		

		lFile = gvHelpPath + "Help" + helpPage + "_" + gvLanguage + ".hlp";

		try{

			// If the page-specific file is missing, or the check throws, the general file "Help" +
			// language + ".hlp" is scanned instead.
			lRet = (new File(lFile)).exists();

		}catch (Exception eModulHelpFileExist) {
			lFile = gvHelpPath + "Help" + gvLanguage + ".hlp";
		}

		if (!lRet) {
			lFile = gvHelpPath + "Help" + gvLanguage + ".hlp";
		}


		try{

			// Help files are decoded as windows-1250, unlike the language and user-edited files,
			// which are read as UTF-8.
			BufferedReader inRead = new BufferedReader(new InputStreamReader(new FileInputStream(lFile), "windows-1250"));

			// Each line runs through the checks in a fixed order. The closing tag is tested before
			// output and the opening tag after it, so neither tag line is emitted. "<SQL>" and
			// "</SQL>" likewise fall into neither the HTML nor the query.
			while ((helpRow = inRead.readLine()) != null)
			{

				if (helpRow.equals("</" + helpPage + "_" + helpVariable + ">")){
					mySection = false;
				}

				if (mySection && helpRow.equals("<SQL>")) {
					mySQL = true;
				}
 
				if (mySection && !mySQL) {

					// "<PB>A1</PB> text" takes "A1" as the value and turns the tagged part into a
					// bold link that calls pass_back('A1').
					if (helpRow.indexOf("<PB>") >= 0) {
						lHelpRow = helpRow.substring(helpRow.indexOf("<PB>") + 4);						
						if (lHelpRow.indexOf("</PB>") > 0) {
							lHelpRow = lHelpRow.substring(0, lHelpRow.indexOf("</PB>"));
						}
						helpRow = GlobalFuns.RenameStr(helpRow, "<PB>", "<A HREF=\"javascript:pass_back('" + lHelpRow + "') \"><B>");
						helpRow = GlobalFuns.RenameStr(helpRow, "</PB>", "</B></A>");
					}

					if (helpRow.indexOf("<EXT_FILE>") >= 0) {
						// The offset 10 is the length of "<EXT_FILE>"; the whole line is replaced
						// by the named file's joined content.
						lExtFile = helpRow.substring(helpRow.indexOf("<EXT_FILE>") + 10, helpRow.indexOf("</EXT_FILE>"));
						helpRow = ReadExtraFile( o, gConMap, lExtFile);
					}
					// Section rows are buffered rather than printed, because the search form and
					// results must come out first.
					lDocumentHtml = lDocumentHtml + "<TR><TD>" + helpRow + "</TD></TR>";

				}

				// The opening tag has the form "<" + page + "_" + variable + ">", for example
				// "<P1_CITY>".
				if (helpRow.equals("<" + helpPage + "_" + helpVariable + ">")) {
					mySection = true;
					lFound = true;
				}

				if (mySection && helpRow.equals("</SQL>")) {
					mySQL = false;
				} 
				
				// Lines inside the SQL block build the lookup query instead of the page text.
				if (mySection && !helpRow.equals("<SQL>") && mySQL) {
				
					// The offset 6 is the length of "<COL2>". The text up to "</COL2>" becomes the
					// second column's header, and the line is blanked so it stays out of the
					// query.
					if (helpRow.indexOf("<COL2>") >= 0) {
						secondCol = true;
						secondColTit = helpRow.substring(helpRow.indexOf("<COL2>") + 6);

						if (helpRow.indexOf("</COL2>") >= 0) {
							secondColTit = secondColTit.substring(0, secondColTit.indexOf("</COL2>"));
						}
						helpRow = "";
					}

					// Query lines are joined with a leading space each, so a one-line block "x"
					// yields " x".
					vSql = vSql + " " + helpRow;
					
				}

			}
			inRead.close();
		}
		catch (IOException e){
			// This value is not printed; the section simply stays unfound, so the fallback scans
			// below still run.
			helpRow = lFile + " Error";
		}

		// A second scan with identical rules runs only when the page-specific file was used and
		// lacked the section.
		if (!lFound && lFile.equals(gvHelpPath + "Help" + helpPage + "_" + gvLanguage + ".hlp")) {

			lFile = gvHelpPath + "Help" + gvLanguage + ".hlp";

			try{

				BufferedReader inRead = new BufferedReader(new InputStreamReader(new FileInputStream(lFile), "windows-1250"));

				while ((helpRow = inRead.readLine()) != null)
				{

					if (helpRow.equals("</" + helpPage + "_" + helpVariable + ">")){
						mySection = false;
					}

					if (mySection && helpRow.equals("<SQL>")) {
						mySQL = true;
					} 
					
					if (mySection && !mySQL) {
	
						if (helpRow.indexOf("<PB>") >= 0) {
							lHelpRow = helpRow.substring(helpRow.indexOf("<PB>") + 4);						
							if (lHelpRow.indexOf("</PB>") > 0) {
								lHelpRow = lHelpRow.substring(0, lHelpRow.indexOf("</PB>"));
							}
							helpRow = GlobalFuns.RenameStr(helpRow, "<PB>", "<A HREF=\"javascript:pass_back('" + lHelpRow + "') \"><B>");
							helpRow = GlobalFuns.RenameStr(helpRow, "</PB>", "</B></A>");
						}

						if (helpRow.indexOf("<EXT_FILE>") >= 0) {
							lExtFile = helpRow.substring(helpRow.indexOf("<EXT_FILE>") + 10, helpRow.indexOf("</EXT_FILE>"));
							helpRow = ReadExtraFile( o, gConMap, lExtFile);
						}
						lDocumentHtml = lDocumentHtml + "<TR><TD>" + helpRow + "</TD></TR>";

					}

					if (helpRow.equals("<" + helpPage + "_" + helpVariable + ">")) {
						mySection = true;
						lFound = true;
					}

					if (mySection && helpRow.equals("</SQL>")) {
						mySQL = false;
					}
					
					if (mySection && !helpRow.equals("<SQL>") && mySQL) {
					
						if (helpRow.indexOf("<COL2>") >= 0) {
							secondCol = true;
							secondColTit = helpRow.substring(helpRow.indexOf("<COL2>") + 6);
	
							if (helpRow.indexOf("</COL2>") >= 0) {
								secondColTit = secondColTit.substring(0, secondColTit.indexOf("</COL2>"));
							}
							helpRow = "";
						}
	
						vSql = vSql + " " + helpRow;
						
					}
				}

				inRead.close();

			} catch (IOException e) {
				helpRow = lFile + " Error";
			} 
		}

		// The last fallback looks for a "<" + page + "_GLOBAL>" section in the general file. That
		// can be the same file scanned above when no page-specific file existed. No SQL block is
		// recognised here, so every line between the tags becomes a row.
		if (!lFound) {

			lFile = gvHelpPath + "Help" + gvLanguage + ".hlp";

			try{

				BufferedReader inRead = new BufferedReader(new InputStreamReader(new FileInputStream(lFile), "windows-1250"));

				while ((helpRow = inRead.readLine()) != null)
				{

					// Tested before output so the closing tag line is not shown.
					if (helpRow.equals("</" + helpPage + "_GLOBAL>")){
						mySection = false;
					}
	 
					if (mySection) {

						if (helpRow.indexOf("<PB>") >= 0) {
							lHelpRow = helpRow.substring(helpRow.indexOf("<PB>") + 4);						
							if (lHelpRow.indexOf("</PB>") > 0) {
								lHelpRow = lHelpRow.substring(0, lHelpRow.indexOf("</PB>"));
							}
							helpRow = GlobalFuns.RenameStr(helpRow, "<PB>", "<A HREF=\"javascript:pass_back('" + lHelpRow + "') \"><B>");
							helpRow = GlobalFuns.RenameStr(helpRow, "</PB>", "</B></A>");
						}

						if (helpRow.indexOf("<EXT_FILE>") >= 0) {
							lExtFile = helpRow.substring(helpRow.indexOf("<EXT_FILE>") + 10, helpRow.indexOf("</EXT_FILE>"));
							helpRow = ReadExtraFile( o, gConMap, lExtFile);
						}
						lDocumentHtml = lDocumentHtml + "<TR><TD>" + helpRow + "</TD></TR>";

					}

					if (helpRow.equals("<" + helpPage + "_GLOBAL>")) {
						mySection = true;
						lFound = true;
					}
				}

				inRead.close();

			} catch (IOException e) {
				helpRow = lFile + " Error";
			}
		}

		//--------------------------------------------------------------- SEARCH
		if (vSql.length() > 5 ) {

			(o).println("<TR><TD><HR></TD></TR>");
			(o).println("<TR><TH>");

				//----------------------
				(o).println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0>");
				//----------------------

				(o).println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"helpform\" OnSubmit=\"ShW()\">");

				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdHelp + "\">");
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + escHtml(inst)  + "\">");
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"ORG_ID\" VALUE=\"" + escHtml(orgId) + "\">");
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"HELP_VARIABLE\" VALUE=\"" + escHtml(helpVariable) + "\">");
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"HELP_PAGE\" VALUE=\"" + escHtml(helpPage) + "\">");
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"HELP_TITLE\" VALUE=\"" + escHtml(helpTitle) + "\">");

				(o).println("<TR><TH>" + GetLang(escHtml(helpTitle)) + " :&nbsp;&nbsp;</TH>");
				(o).println("<TH>");

				(o).println("<INPUT TYPE=\"TEXT\" SIZE=20 NAME=\"" + escHtml(helpVariable) + "\"");

				// The search box is prefilled with the current search text so it survives paging
				// and resubmits.
				if (myVariable != null) {
					(o).print(" VALUE=\"" + escHtml(myVariable) + "\"");
				}

				(o).println("></TH>");

				(o).println("<TH><INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\"></TH></TR>");
			
				// Close table
				(o).println("</TABLE>");
				//----------------------

			(o).println("</TH></TR>");

			// Double single quotes so user input can't leave SQL string literals
			String sqlVariable = (myVariable == null) ? null : myVariable.replace("'", "''");
			String sqlOrgId = (orgId == null) ? null : orgId.replace("'", "''");

			// This block runs only when the collected query is longer than five characters.
			// Placeholders "&" + variable and "&ORG_ID" are replaced with the quote-doubled
			// values, so O'Neil becomes O''Neil inside the SQL literal.
			vSql = GlobalFuns.RenameStr(vSql, "&" + helpVariable, sqlVariable);
			vSql = GlobalFuns.RenameStr(vSql, "&ORG_ID", sqlOrgId );

			(o).println("</FORM>");
			(o).println("<SCRIPT DEFER LANGUAGE=\"JavaScript\">document.helpform.elements[\"" + jsStr(helpVariable) + "\"].focus();</SCRIPT>");


		} 


		// -----------------------------------------------------------SEARCH TABLE
		if ((vSql.length() > 5) && (myVariable != null) && (myVariable.length()>0)) {

			//Pokud je zadano i neco k hledani ..
			vSql = vSql + " and rownum < " + String.valueOf((helpFirst + gnHelpStep)) + " ";

			// Before this, " and rownum < first + step" is added to the query, so the query must
			// end in a condition that "and" can extend. With first 21 and step 20 the limit is 41,
			// which fetches rows 1 to 40.
			Statement sel_st = null;
			try {
				// Closing this statement in finally also releases its result set, on both success
				// and error.
				sel_st = con.createStatement();
				//query the database
				ResultSet sel_rs = sel_st.executeQuery(vSql);
	
				(o).println("<TR><TH>");
					(o).println("<CENTER><TABLE BORDER=1 CELLPADDING=1 CELLSPACING=0>");

					(o).println("<TR class=\"HeaderText\"><TH>" +  GetLang(helpTitle) + "</TH>");

					// A second header appears only when a COL2 title was given; the query must
					// then return at least two columns.
					if (secondCol) {
						(o).println("<TH>" + secondColTit + "</TH>");
					}
					(o).println("</TR>");

					// The previous link is printed only when the first shown row is past 1. The
					// next link is printed whatever number of rows came back.
					while(sel_rs.next())	{ 

						// nSearch counts every fetched row from 1, so rows before helpFirst are
						// read but skipped. With first 21, rows 21 to 40 are shown.
						if (++nSearch >= helpFirst ) {
	
							(o).println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\"><TD>");  
							(o).println("<A HREF=\"javascript:pass_back('" + sel_rs.getString(1) + "') \">" + sel_rs.getString(1) + "</A>" );
							(o).println("</TD>");
	
							if (secondCol) {
								(o).println("<TD>" + sel_rs.getString(2) + "</TD>");
							}
	
							(o).println("</TR>");
	
							// Comparing by reference works because coln only ever holds the col1
							// or col2 object, which makes the row background alternate.
							if (coln == col1) { coln = col2; } else { coln = col1; }
	
						} 
					} // while(sel_rs.next())

					(o).println("</TABLE></CENTER>");
				(o).println("</TH></TR>");

				(o).println("<TR><TD>");

				// Predchozi stranka
				if (helpFirst > 1) {
					(o).println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdHelp  + "&INST=" + inst + "&ORG_ID=" + orgId + 
							"&HELP_VARIABLE=" + helpVariable + "&HELP_PAGE=" + helpPage + "&HELP_TITLE=" + helpTitle + "&HELP_FIRST=" + 
							String.valueOf(helpFirst - gnHelpStep) + "&" + helpVariable + "=" + GlobalFuns.ConvToURL(gConMap, myVariable) + 
							"\">" + GetLang("gwLangPrevious") + "</A>");
				}

				// Dalsi stranka
				(o).println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdHelp  + "&INST=" + inst + "&ORG_ID=" + orgId + 
						"&HELP_VARIABLE=" + helpVariable + "&HELP_PAGE=" + helpPage + "&HELP_TITLE=" + helpTitle + "&HELP_FIRST=" + 
						String.valueOf(helpFirst + gnHelpStep) + "&" + helpVariable + "=" + GlobalFuns.ConvToURL(gConMap, myVariable) + 
						"\">" + GetLang("gwLangNext") + "</A>");

				(o).println("</TD></TR>");

				(o).println("<TR><TD><HR></TD></TR>");

			} catch (Exception e){
				// Any query or read error is logged, and whatever HTML was already printed stays
				// in the page.
				logger.error(e.getMessage(), e);
			} finally {
				if (sel_st != null) {
					try { sel_st.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
				}
			}


		}

		// Help Edit
		if (helpArr.size() > 0) {  // pokud najdu NEJAKY help v EDIT

				// Help add to display
				(o).println("<TR><TD><HR></TD></TR>");
		
				// When a user-edited file has lines, it replaces the file-based help, and no
				// placeholder substitution is done.
				for (int i = 0; i < helpArr.size(); i++) {

					if (((String) helpArr.get(i)).indexOf("<REDIR_URL>") == 0) {

						redirectFile = (String)helpArr.get(i);
						// Strips the 11-character opening and 12-character closing tag, so
						// "<REDIR_URL>a.html</REDIR_URL>" gives "a.html". That address is opened
						// in a new window after the table, but only when the name is longer than
						// three characters and no search text was given.
						redirectFile = redirectFile.substring(11, redirectFile.length() - 12);

					} else {
						(o).println("<TR><TD>" + helpArr.get(i) + "</TD></TR>");
					}

				} // for

		} else {

			// Set new language codes
			Iterator langCodesIter = langHelpMap.keySet().iterator();
			// Each "<$code>" placeholder in the buffered help is replaced by that code's value
			// from the language file.
			String langCodeKey = "";
			String langCodeVal = "";
			while (langCodesIter.hasNext()) {
				langCodeKey = (String) langCodesIter.next();

				langCodeVal = "";
				if (langCodeKey != null) {
					langCodeVal = (String) langHelpMap.get(langCodeKey);
				}
				// Values of one character or less are skipped, and their placeholders stay as
				// written.
				if (langCodeVal.length() > 1) {
					lDocumentHtml = GlobalFuns.RenameStrAll(lDocumentHtml, "<$" + langCodeKey + ">", langCodeVal);
				}

			} // while (langCodesIter.hasNext()) {

			(o).println(lDocumentHtml);
			
		} // if (helpArr.size()>0
		//----------------------

		(o).println("<TR><TH><SCRIPT LANGUAGE=\"JavaScript\">" +  gvHelpPath + "zapati.js</SCRIPT></TH></TR>");
		(o).println("</TABLE>");


		// Redirect for user file
		if ((redirectFile.length() > 3) && (myVariable == null || myVariable.length() == 0)) {
			(o).println("<SCRIPT LANGUAGE=\"JavaScript\">usrhelp=window.open('" + jsStr(redirectFile) +"','RedirHelp');</SCRIPT>");
		}
	
	} // FieldHelp


	//--------------------------------------
	public static ArrayList UserHelpLoad
	//--------------------------------------
	(
		String 	pFile
	) 
	{
	//--------------------------------------

		// Local Variables
		BufferedReader inWorkingFile	= null;
		// A missing or unreadable file is silently treated as no user help, giving an empty list
		// or the lines read before the error.
		ArrayList helpArr 				= new ArrayList();
		String workLine					= "";

		try {

			// Lines are kept as read, in order, and decoded as UTF-8 to match how UserHelpSave
			// writes them.
			inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(pFile), "UTF8"));
			while((workLine = inWorkingFile.readLine()) != null) {
				helpArr.add(workLine);
			}
			inWorkingFile.close();

		}catch(FileNotFoundException eNoFile) {
        }catch(IOException eInFile) {
		}

		return helpArr;

	} // UserHelpLoad

	//--------------------------------------
	public static void UserHelpSave
	//--------------------------------------
	(
		Map 	sParMap, 
		String 	pFile
	) 
	{
	//--------------------------------------

		// Parameters
		String iDesc 					= (String) sParMap.get("I_DESC");
		String iLink 					= (String) sParMap.get("I_LINK"); //Redirect File Name

		// Local Variables
		BufferedWriter outWorkingFile	= null;

		try {

			outWorkingFile = null;
			// Opening the stream replaces any earlier content of the file.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pFile), "UTF8"));

			// A link longer than two characters is written as the first line inside REDIR_URL
			// tags. The readers only recognise that tag at the very start of a line.
			if (iLink.length() > 2) {
				outWorkingFile.write("<REDIR_URL>" + iLink + "</REDIR_URL>");
				outWorkingFile.newLine();
			}
			// The description is written as submitted, with no trailing newline.
			outWorkingFile.write(iDesc);

			outWorkingFile.flush();
			outWorkingFile.close();

		} catch(Exception eOutFile) {

			// Any failure, including a missing I_LINK or I_DESC parameter, is logged and not
			// rethrown.
			logger.error(eOutFile.getMessage(), eOutFile);
		}

	} // UserHelpSave

	
	//---------------------------------------
	public static void HelpEdit
	//---------------------------------------
	(
		Connection con,
		PrintWriter o,
		Map sParMap, 
		Map gConMap, 
		Map linkMap
	)
	{
	//---------------------------------------

		// Variables form parameters
		String orgId 			= (String) sParMap.get("ORG_ID");
		String inst				= (String) sParMap.get("INST");
		String helpVariable 	= (String) sParMap.get("HELP_VARIABLE");
		String helpPage 		= (String) sParMap.get("HELP_PAGE");
		String helpTitle 		= (String) sParMap.get("HELP_TITLE");
		String helpFirstStr		= (String) sParMap.get("HELP_FIRST");
		String iAction 			= (String) sParMap.get("I_ACTION");
		// The current search text is read here the same way FieldHelp reads it.
		String myVariable 		= (String) sParMap.get( helpVariable );

		// Globals
		String gvLanguage 			= (String) gConMap.get("gvLanguage");
		String gvHelpPath 			= (String) gConMap.get("gvHelpPath");
		String gvEditHelpPath 		= (String) gConMap.get("gvEditHelpPath");
		String gvImgPath 			= (String) gConMap.get("gvImgPath");
		String gvUrl 				= (String) gConMap.get("gvUrl");
		String gnPTypeIdHelp 		= (String) gConMap.get("gnPTypeIdHelp");
		String gnPTypeIdHelpEdit	= (String) gConMap.get("gnPTypeIdHelpEdit");

		// Local Variables
		boolean dirExists 		= false;
		boolean sucCreation 	= false;
		ArrayList helpArr 		= new ArrayList();
		String redirectFile 	= "";
		String workLine 		= "";

		// File.mkdir creates only the last directory level; if that fails a warning is printed and
		// nothing else is shown.
		dirExists = (new File(gvEditHelpPath)).exists();

		if (!dirExists) {
			sucCreation = (new File(gvEditHelpPath)).mkdir();
			if (!sucCreation) {
				(o).println("Warning " + gvEditHelpPath + " was not created!<BR>");
			} else {
				dirExists = true;
			}
		}

		if (dirExists) {
		
			// Saving needs the save action plus page and field names free of path parts; saving
			// before loading makes the form show the text just saved.
			if ("EDIT_HELP_SAVE".equals(iAction) && isPlainName(helpPage) && isPlainName(helpVariable)) {
				UserHelpSave(sParMap,  gvEditHelpPath + "Help" + helpPage + "_" + helpVariable + "_" + gvLanguage + ".hlp");
			}

			// Uses the same file name pattern as FieldHelp, so an edit shows up in the help popup
			// for the same page, field and language.
			helpArr = UserHelpLoad(gvEditHelpPath + "Help" + helpPage + "_" + helpVariable + "_" + gvLanguage + ".hlp");

			GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap,	"gxLangHelpEdit", "HelpEdit");

			(o).println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\">");
			(o).println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
			//---------------------

				(o).println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"EditHelpForm\">");
	
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdHelpEdit + "\">");
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"EDIT_HELP_SAVE\">");
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"HELP_VARIABLE\" VALUE=\"" + helpVariable + "\">");
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"HELP_PAGE\" VALUE=\"" + helpPage + "\">");
				(o).println("<INPUT TYPE=\"HIDDEN\" NAME=\"HELP_TITLE\" VALUE=\"" + helpTitle + "\">");

				(o).println("<TR class=\"FormStyle\">");
				(o).println("<TH NOWRAP>" + GetLang("gxLangHelpEdit") + " : " + GetLang("gwLangPage") + " - " + helpPage + " : " + 
						GetLang("gwLangVariable") + " - " + helpTitle + " : " + GetLang("gwLangLanguage") + " - " + gvLanguage + "</TH>");
				(o).println("</TR>");

				//-----------------------------
				// Search redirect html file

				for (int i = 0; i < helpArr.size(); i++) {

					// When several lines carry the redirect tag, the last one found fills the link
					// box.
					workLine = (String)helpArr.get(i);

					// The tag must start the line, matching the position UserHelpSave writes it
					// in.
					if (workLine.indexOf("<REDIR_URL>") == 0) {
						redirectFile = workLine.substring(11, workLine.length() - 12);
					}

				}

				(o).println("<TR class=\"FormStyle\">");
				(o).println("<TH NOWRAP>" + GetLang("gxLangRedirectFile") + " : <INPUT TYPE=\"TEXT\" NAME=\"I_LINK\" SIZE=110 VALUE=\""+escHtml(redirectFile)+"\" CLASS=\"vstup\"></TH>");
				(o).println("</TR>");

				(o).println("<TR BGCOLOR=#E0E0FF><TD>");
				(o).println("<TEXTAREA NAME=\"I_DESC\" COLS=150 ROWS=32 CLASS=\"vstup\">");

				// Every line except the redirect line goes back into the text area, so saving
				// again keeps the link only through the separate I_LINK box.
				for (int i = 0; i < helpArr.size(); i++) {

					if (((String)helpArr.get(i)).indexOf("<REDIR_URL>") !=  0) {
						(o).println(helpArr.get(i));
					}
				}

				(o).println("</TEXTAREA>");
				(o).println("</TD></TR>");

				(o).println("<TR class=\"FormStyle\"><TH>");
				(o).println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangInsert") + "\">");
				(o).println("</TH></TR>");

				(o).println("</FORM>");
		
			//---------------------
			(o).println("</TABLE></TD></TR></TABLE>");

		}

	} // HelpEdit

}
