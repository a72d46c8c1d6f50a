/*
 * Manages user-defined transaction sets kept in two text files under gvSavePath.
 * ApStrTrxSetDef.sav holds one colon-separated line per set: code, creating user, creation date,
 * modifying user, modification date, name and description. ApStrUsrTrxs.sav holds one
 * code:transactionTypeId line per registered transaction type, and type names come from
 * apps.MTL_TRANSACTION_TYPES through a JDBC connection. UsrTrxDefPage is the request entry point:
 * it decodes SAVE_INSTR and I_ACTION, applies an insert, update, delete or reorder to the
 * definition file, then renders the validation script, search form, edit form, the set list from
 * SavedTrxSetsDefs and, for the TRX action, the checkbox panel from TrxLayOut. Every reader
 * reopens the whole file, so nothing is kept between calls beyond the files themselves. gConMap
 * must supply gvFileCharSetEncoding and a gvSavePath that ends with a separator, since file names
 * are appended to it directly.
 */
package PrilaLor.db;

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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

// Provides handling of transaction Sets
//  built from table apps.MTL_TRANSACTION_TYPES

public class UserTrxSave {

	static Logger logger = Logger.getLogger(UserTrxSave.class);

	/**
	 * Every label and alert text on the generated pages goes through this lookup in
	 * GlobalLangs.langMap, and the cast requires the stored values to be Strings.
	 */
	private static String GetLang(String pCode) {
		return (String) GlobalLangs.langMap.get(pCode);
	}

	// escapes text for use inside an HTML attribute value
	private static String HtmlAttr(String pStr) {
		// String.valueOf turns a null argument into the text "null" instead of failing. The
		// ampersand must be replaced first; replacing it later would re-escape the entities made
		// by the following steps, so "<" would become "&amp;lt;".
		String lStr = String.valueOf(pStr);
		lStr = lStr.replace("&", "&amp;");
		lStr = lStr.replace("\"", "&quot;");
		lStr = lStr.replace("'", "&#39;");
		lStr = lStr.replace("<", "&lt;");
		lStr = lStr.replace(">", "&gt;");
		return lStr;
	}

	
	public static String MakeSqlUserTrxAnd(Map gConMap, String pCode) {
		String retStr = "0"; // returning String

		String workLine = "";
		ArrayList userTrxsArr = new ArrayList(); // registered Trx of all Sets

		userTrxsArr = UserTrxsLoad(gConMap); // load registered Trx of all Sets

		for (int i = 0; i < userTrxsArr.size(); i++) {
			workLine = (String) userTrxsArr.get(i);
			if (workLine.length() > 4) {
				if (workLine.substring(0, pCode.length()).equals(pCode)) {
					// pCode.length() + 1 skips the code and its colon, leaving only the
					// transaction type id.
					retStr = retStr + ","
							+ workLine.substring(pCode.length() + 1);
				}
			}
		}

		return retStr;
	}

	/**
	 * Wraps each registered id of the set in nested text. For every match it appends pStrBefore, a
	 * comma, the id, a comma and pStrAfter, and it then closes with "0" and one ")" per match.
	 * Example: before "B", after "A" and ids 12 and 35 give "B,12,AB,35,A0))". With no match it
	 * returns plain "0".
	 */
	public static String MakeSqlUserTrxCmp(Map gConMap, String pCode,
			String pStrBefore, String pStrAfter) {
		String retStr = ""; // returning String

		String workLine = "";
		int lCount = 0;
		ArrayList userTrxsArr = new ArrayList(); // registered Trx of all Sets

		userTrxsArr = UserTrxsLoad(gConMap); // load registered Trx of all Sets

		for (int i = 0; i < userTrxsArr.size(); i++) {
			workLine = (String) userTrxsArr.get(i);
			if (workLine.length() > 4) {
				if (workLine.substring(0, pCode.length()).equals(pCode)) {
					lCount++;
					retStr = retStr + pStrBefore + ","
							+ workLine.substring(pCode.length() + 1) + ","
							+ pStrAfter;
				}
			}

		}

		// lCount records how many openings were written so that the closing parentheses balance
		// them.
		if (lCount > 0) {
			retStr = retStr + "0";
			for (int i = 0; i < lCount; i++) {
				retStr = retStr + ")";
			}
			return retStr;
		} else {
			retStr = "0";
			return retStr;
		}
	}

	
	/**
	 * Maps a transaction type id to its name in the "id:name" list built by DbTrxLoad. The scan
	 * does not stop at a hit, so the last matching entry wins, and an unknown id returns an empty
	 * string. The name is everything after the first colon, so names that contain colons stay
	 * whole.
	 */
	public static String FindTrxTypeName(ArrayList trxTypesArr, String pTrxId) {
		String retStr = "";  // returning String

		String workLine = "";   // base String
		int lPos = 0;    // string Position
		String lTrxId = ""; // temporary String

		for (int i = 0; i < trxTypesArr.size(); i++) {

			workLine = (String) trxTypesArr.get(i);
			// Lines of two characters or fewer are skipped, and longer lines are expected to
			// contain a colon.
			if (workLine.length() > 2) {
				lPos = workLine.indexOf(":");
				lTrxId = workLine.substring(0,lPos);
				if (lTrxId.equals(pTrxId)) {
					retStr = workLine.substring(lPos+1);
				}
			}
		}
		return retStr;
	}

	
	/**
	 * This is HasSetTrxs preceded by a read of the registration file, so each call costs one full
	 * file read.
	 */
	public static boolean HasSetTrxsLoadArr(Map gConMap, String pCode)
	{
		boolean retBool = false;   // Set has registered Trx
		ArrayList userTrxsArr = new ArrayList();
		
		userTrxsArr = UserTrxsLoad(gConMap);    // load registered Trx of all Sets
		
		retBool = HasSetTrxs(userTrxsArr, pCode);
		
		return retBool;	
	}
	
	
	/**
	 * Returns true when any registration line starts with pCode, that is, when the set has at
	 * least one transaction type. SavedTrxSetsDefs uses this to offer the delete link only for
	 * empty sets. Because the match is a prefix test, it depends on set codes having a fixed
	 * length, such as the eight characters SaveProc produces.
	 */
	public static boolean HasSetTrxs(ArrayList userTrxsArr, String pCode)
	{
		boolean retBool = false;   // Set has registered Trx
		String workLine = "";
		
		for (int i = 0; i < userTrxsArr.size(); i++) {
			workLine = (String) userTrxsArr.get(i);
			if (workLine.length() > 4) {
				if (workLine.substring(0, pCode.length()).equals(pCode)) {
					retBool = true;
				}
			}
		}	
		
		return retBool;
	}

	/**
	 * Unlike HasSetTrxs, this needs an exact line match of pCode + ":" + pTrxId, so id 1 does not
	 * match a line for id 12. TrxLayOut calls it once per database row, and each call scans the
	 * whole list.
	 */
	public static boolean IsCheckedTrx(ArrayList userTrxsArr, String pCode, String pTrxId)
	{
		boolean retBool = false;   // Trx is registered for the Set
		String workLine = "";
		
		for (int i = 0; i < userTrxsArr.size(); i++) {
			workLine = (String) userTrxsArr.get(i);
			if (workLine.length() > 4) {
				if (workLine.equals(pCode + ":" + pTrxId)) {
					retBool = true;
				}
			}
		}	
		
		return retBool;
	}

	/**
	 * Reads every transaction type as an "id:name" string, sorted by name, into the list that
	 * FindTrxTypeName searches. Any exception is swallowed and the list built so far is returned,
	 * possibly empty, so callers see missing names rather than an error.
	 */
	public static ArrayList DbTrxLoad(Connection con) {

		Statement trxSt;
		ResultSet trxRs;
		
		ArrayList trxTypesArr = new ArrayList();

		String vSql = " select distinct trx.transaction_type_id, trx.transaction_type_name from apps.MTL_TRANSACTION_TYPES trx ";
		vSql = vSql + " order by trx.transaction_type_name ";

		try {

			trxSt = con.createStatement();
			trxRs = trxSt.executeQuery(vSql);
			while (trxRs.next()) {
				trxTypesArr.add(String.valueOf(trxRs.getInt(1)) + ":" +  trxRs.getString(2));
			}
			trxRs.close();
			trxSt.close();
			return trxTypesArr;

		} catch (Exception eParName) {
		}
		
		return trxTypesArr;
	}
	
	
	/**
	 * Reads ApStrUsrTrxs.sav line by line into a list of "code:trxId" strings. A missing file
	 * counts as no registrations and yields an empty list without logging. Other I/O errors are
	 * logged, and the lines read so far are returned.
	 */
	public static ArrayList UserTrxsLoad(Map gConMap)
	{
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");

		
		BufferedReader inWorkingFile = null;
		
		ArrayList userTrxArr = new ArrayList(); // registered Trx of all Sets
		
		String workLine = "";

		try { // loading file
			inWorkingFile = new BufferedReader(new InputStreamReader(
					new FileInputStream(gvSavePath + "ApStrUsrTrxs.sav"),
					gvFileCharSetEncoding));

			while ((workLine = inWorkingFile.readLine()) != null) {
				userTrxArr.add(workLine);
			}
			inWorkingFile.close();
			return userTrxArr;

		} catch (FileNotFoundException eNoFile) {
			workLine = "";
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}
		return userTrxArr;	
	}
		
	

	/**
	 * Renders the checkbox panel for one set: a POST form with one row per transaction type from
	 * apps.MTL_TRANSACTION_TYPES. Each row carries a checkbox named I_TRX_<id>, pre-checked when
	 * IsCheckedTrx finds the pair in the registration file. The hidden I_ACTION ITRX and
	 * SAVE_INSTR ITRX<code> fields let the next request recognise a submission of this panel.
	 */
	public static void TrxLayOut(Connection con, PrintWriter o, Map sParMap,
			Map gConMap, Map linkMap) {

		// Unchecked rows alternate between col1 and col2, checked rows use colChck, and every row
		// turns colOver while the mouse is over it.
		String col1 = "#F0F0F0";
		String col2 = "#E0E0E0";
		String coln = col1;
		String colOver = "#D0FFD0";
		String colChck = "#D0A000";

		int nSearch = 0;
		String gvUrl = (String) gConMap.get("gvUrl");
		String gnPTypeIdTrxDefAdmin = (String) gConMap
				.get("gnPTypeIdTrxDefAdmin");


		String saveInstr = (String) sParMap.get("SAVE_INSTR");
		String lCode = (String) sParMap.get("I_CODE");
		String cLang = (String) sParMap.get("C_LANG");

		String aParams = (String) linkMap.get("ALL_PARAMS");

		// The ALL_PARAMS link parameters and the language are escaped once here, because they are
		// placed inside the form's ACTION attribute.
		aParams = HtmlAttr(aParams + "&C_LANG=" + cLang);
		
		boolean isChecked = false; // earlier set up transaction Type

		// A SAVE_INSTR of the form TRXS<code> selects the set to show, and substring(4) drops the
		// four-letter prefix, so "TRXS99990001" gives lCode 99990001. The length test of more than
		// six characters requires at least three code characters after the prefix; otherwise lCode
		// keeps the I_CODE value.
		if (saveInstr.length() > 6) {
			if (saveInstr.indexOf("TRXS") != -1) {
				try {
					lCode = saveInstr.substring(4);
				} catch (Exception eEdit) {
					lCode = "";
					logger.error(eEdit.getMessage(), eEdit);
				}
			}
		}

		ArrayList userTrxsArr = new ArrayList(); // registered Trx of all Sets
		
		// The registrations are loaded once before the loop, so each row's checked state is a
		// lookup in memory rather than a file read.
		userTrxsArr = UserTrxsLoad(gConMap);
		
		String vSql = " select distinct trx.transaction_type_id, trx.transaction_type_name from apps.MTL_TRANSACTION_TYPES trx ";
		vSql = vSql + " order by trx.transaction_type_name ";
		
		Statement st;
		ResultSet rs = null;

		try {
			
			st = con.createStatement();
			rs = st.executeQuery(vSql);

			o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "?A=1"
					+ aParams + "\" name=\"edittrxform\">");
			o
					.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""
							+ gnPTypeIdTrxDefAdmin + "\">");
			o
			.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""
					+ HtmlAttr(cLang) + "\">");
			o
			.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_CODE\" VALUE=\""
					+ HtmlAttr(lCode) + "\">");
			o
			.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"ITRX\">");
			// Carrying the code in SAVE_INSTR behind the ITRX prefix lets UsrTrxDefPage restore
			// lCode and reopen this panel after the submit.
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"ITRX"
					+ HtmlAttr(lCode) + "\">");
			o
					.println("<CENTER>"
							+ "<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>"
							+ "<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
			o.println("<TR><TH COLSPAN=2 class=\"HeaderText\">" +
					"<INPUT TYPE=\"SUBMIT\" VALUE=\""
					+ GetLang("gwLangSave") + "\" style=\"width: 20em\"" +
					"></TH>");

			o.println("<TR>" 
					+ "<TH class=\"HeaderText\">#</TH>"
					+ "<TH class=\"HeaderText\">"
					+ GetLang("gxLangTransactionType")
					+ "</TH>"
					+ "</TR>");

			// Each result row becomes one table row. Browsers send only checked boxes, so a submit
			// lists exactly the selected ids as I_TRX_ keys.
			while (rs.next()) {
				isChecked = IsCheckedTrx(userTrxsArr,lCode, String.valueOf(rs.getInt(1)));

				if (isChecked) {
					o.println("<TR BGCOLOR=" + colChck + " "
							+ "OnMouseOver=\"this.style.backgroundColor='"
							+ colOver + "'\" "
							+ "OnMouseOut=\"this.style.backgroundColor='"
							+ colChck + "'\">");

				} else {
					o.println("<TR BGCOLOR=" + coln + " "
							+ "OnMouseOver=\"this.style.backgroundColor='"
							+ colOver + "'\" "
							+ "OnMouseOut=\"this.style.backgroundColor='" + coln
							+ "'\">");
				}
				
				o.print("<TD NOWRAP><INPUT TYPE=\"CHECKBOX\" NAME=\"I_TRX_"
						+ rs.getInt(1) + "\" VALUE=\"ON\""
				);

				if (isChecked) {
					o.println(" CHECKED");
				}

				o.println(">");
				o.println("</TD>");
				o.println("<TD NOWRAP>" + rs.getString(2) + "</TD>");
				
				o.println("</TR>");

				// coln toggles after every row, checked ones included, so the stripes of unchecked
				// rows stay aligned with their row position.
				if (coln.equals(col1)) {
					coln = col2;
				} else {
					coln = col1;
				}
				nSearch++;
			}
			o.println("<TR>");
			o
					.println("<TH class=\"HeaderText\" COLSPAN=2>");
			// nSearch counts every printed type, whether checked or not.
			o.println(" " + GetLang("gxLangEndOfSearch") + " -> "
					+ nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
			o.println("</TR>");
			o.println("</TABLE></TD></TR></TABLE></CENTER>");
			o.println("</FORM>");
			rs.close();
			st.close();

		} catch (Exception eQueryExec) {
			logger.error(eQueryExec.getMessage(), eQueryExec);
			eQueryExec.printStackTrace();
			logger.error(vSql, eQueryExec);

		}
	}

	/**
	 * Replaces the registered transaction types of one set with those submitted. Each uParMap key
	 * that starts with I_TRX_ becomes a line code:id, all old lines starting with the code are
	 * removed, and the remaining lines plus the new ones go to a temporary file before the files
	 * are rotated. Unchecked boxes are not submitted, so unchecking every type leaves the set with
	 * no lines. Example: keys I_TRX_12 and I_TRX_35 for code 99990001 yield 99990001:12 and
	 * 99990001:35.
	 */
	public static void UpdateProcUsrTrxAdmin(Connection con, Map gConMap,
			Map sParMap, Map uParMap) {
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
		
		String lCode = (String) sParMap.get("I_CODE");

		BufferedReader inWorkingFile = null;
		String workLine = "";

		boolean ret = false;


		workLine = "";

		ArrayList usrTrxArr = new ArrayList();
		int i = 0;

		// A missing registration file raises FileNotFoundException, which is an IOException, so it
		// is logged. The method then continues with an empty list, and the file is created from
		// the new lines alone.
		try { // loading file
			inWorkingFile = new BufferedReader(new InputStreamReader(
					new FileInputStream(gvSavePath + "ApStrUsrTrxs.sav"),
					gvFileCharSetEncoding));

			while ((workLine = inWorkingFile.readLine()) != null) {
				usrTrxArr.add(workLine);
			}
			inWorkingFile.close();
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}

		ArrayList newUsrTrxArr = new ArrayList();

		String lTrxId = "";

		// Collect transaction types checked in the form
		
		boolean lChange = true;
		
		Set keys = uParMap.keySet();		
		for(Iterator it = keys.iterator(); it.hasNext();) {
			String paramKey = (String)it.next();
			if (paramKey.substring(0, 6).equals("I_TRX_")) {
				lChange = true;
				// substring(6) removes the I_TRX_ prefix and leaves the id, so I_TRX_35 gives 35.
				lTrxId = paramKey.substring(6);
				newUsrTrxArr.add(lCode + ":" + lTrxId);
			}	
		}

		// remove old transactions of the Set
		
		if (lChange) {
			// Iterating from the end keeps the indexes of unvisited entries valid while remove(i)
			// shifts later entries down.
			for (i = usrTrxArr.size() - 1; i >= 0; i--) {

				workLine = (String) usrTrxArr.get(i);
				// indexOf(lCode) == 0 is a prefix test, the same rule HasSetTrxs uses.
				if (workLine.indexOf(lCode) == 0) {
					usrTrxArr.remove(i);
				}
			}
		}

	
		boolean lError = false; // write temporary file OK
		
		if (lChange) {
			// The full content goes to ApStrUsrTrxs_temp.sav first. The live file is replaced only
			// if this write succeeded, which lError records.
			try {
				BufferedWriter outWorkingFile = null;
				outWorkingFile = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(gvSavePath + "ApStrUsrTrxs_temp.sav"),
						gvFileCharSetEncoding));
	
				for (i = 0; i < usrTrxArr.size(); i++) {
					outWorkingFile.write((String) usrTrxArr.get(i));
					outWorkingFile.newLine();
	
				}
	
				for (i = 0; i < newUsrTrxArr.size(); i++) {
					outWorkingFile.write((String) newUsrTrxArr.get(i));
					outWorkingFile.newLine();
				}
	
				outWorkingFile.flush();
				outWorkingFile.close();
			} catch (Exception eOutFile) {
				logger.error(eOutFile.getMessage(), eOutFile);
				lError = true;
	
			}
	
			boolean existsTemp = false;
			boolean existsOrig = false;
			boolean existsNew = false;
	
			File fileTemp = new File(gvSavePath + "ApStrUsrTrxs_temp.sav");
			File fileOrig = new File(gvSavePath + "ApStrUsrTrxs.sav");
			File fileNew = new File(gvSavePath + "ApStrUsrTrxs_old.sav");
	
			// Rotation deletes any previous _old backup, turns the current file into _old and
			// gives the temporary file the live name. If no live file exists yet, the temporary
			// file is simply renamed.
			if (!lError) {
				try {
					existsNew = fileNew.exists();
				} catch (Exception eAccessFileExist) {
					existsNew = false;
				}
				// Deleting the old backup first frees its name for the rename of the live file
				// just below.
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
	
				if ((existsTemp && existsOrig)) {
					fileOrig.renameTo(fileNew);
					fileTemp.renameTo(fileOrig);
				} else if ((existsTemp && (!existsOrig))) {
					fileTemp.renameTo(fileOrig);
				}
			}
		}
		return;
	}

	/**
	 * Prints one <OPTION> per user-defined set, valued with the set code and labelled with a
	 * localized prefix plus the escaped set name from field six. The entry whose code equals
	 * sParMap[psParCode] is marked selected, and its name is returned; the result is an empty
	 * string when nothing matches. The caller prints the surrounding SELECT element.
	 */
	public static String SelBoxUsrTrx(PrintWriter o, Map sParMap, Map gConMap,
			String psParCode) { // select box for User transaction Sets

		String retStr = "";  // returned String

		String workLine = "";  

		String lFirst = "";  
		String lSecond = "";
		String lThird = "";  
		String lFourth = "";  
		String lFifth = "";  
		String lSixth = "";  
		String lSeventh = "";  
		
		int lPos = 0;
		
		ArrayList trxSetArr = new ArrayList();
		
		trxSetArr = FileTrxSetLoad(gConMap);

		for (int i = 0; i < trxSetArr.size(); i++) {
			workLine = (String) trxSetArr.get(i);

			// FileTrxSetLoad always puts the three SYSTEM sets first, and they are left out of
			// this list.
			if (workLine.indexOf("SYSTEM")!=0){  // skip system settings

				try {
					// Fields are split at the first six colons, and the seventh field, the
					// description, takes the rest of the line, so it may itself contain colons. A
					// line with fewer colons throws, is reported by printStackTrace and produces
					// no option.
					lPos = workLine.indexOf(":");
					lFirst = workLine.substring(0,lPos);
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
					lSeventh = workLine.substring(lPos+1);
						
					o.print("<OPTION VALUE=\"" + lFirst + "\"");
					// sParMap must contain psParCode, because the cast value is compared directly.
					if (((String) sParMap.get(psParCode)).equals(lFirst)) {
						o.print("SELECTED");
						retStr = lSixth;
					}
					o.println(">"
							+ GetLang("gsLangTrxsCustomAbr")
							+ HtmlAttr(lSixth));
					
				
				}
				catch (Exception eWorkLine) {
					eWorkLine.printStackTrace();
				}
			}	
		}

		return retStr;
	}

	/**
	 * Returns the name of a set by taking the part of FindUsrTrxData's "name:desc" before the
	 * first colon. This split holds because SaveProc and UpdateProc replace colons in names with
	 * '|'. An unknown code gives "" from FindUsrTrxData, so indexOf returns -1, substring throws,
	 * and the catch yields an empty name.
	 */
	public static String GetTransactionSetName(Map gConMap, String pCode) {
		String retStr = ""; // returning String
		String lTempStr = ""; 

		
		try {
			lTempStr = FindUsrTrxData(gConMap, pCode);
			retStr = lTempStr.substring(0, lTempStr.indexOf(":"));
		} 
		catch (Exception eEdit) {
			retStr = "";
		}
		
		return retStr;
	}

	
	/**
	 * Scans ApStrTrxSetDef.sav for the line whose code equals pCode and returns everything after
	 * its fifth colon, i.e. "name:desc". Later matching lines override earlier ones, and a missing
	 * file or unknown code leaves an empty string. The three SYSTEM codes are not in the file and
	 * get fixed or localized values afterwards.
	 */
	public static String FindUsrTrxData(Map gConMap, String pCode) {
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
		
		String retStr = "";
		String lFirst = "";
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String lFifth = "";
		String lSixth = "";
		String workLine = "";
		
		BufferedReader inWorkingFile = null;
		int lPos = 0;

		try {
			inWorkingFile = new BufferedReader(new InputStreamReader(
					new FileInputStream(gvSavePath + "ApStrTrxSetDef.sav"),
					gvFileCharSetEncoding));

			while ((workLine = inWorkingFile.readLine()) != null) {
				try {
					lPos = workLine.indexOf(":");
					lFirst = workLine.substring(0, lPos);
					lSecond = workLine.substring(lPos + 1, workLine.indexOf(
							":", lPos + 1));
					lPos = workLine.indexOf(":", lPos + 1);
					lThird = workLine.substring(lPos + 1, workLine.indexOf(":",
							lPos + 1));
					lPos = workLine.indexOf(":", lPos + 1);
					lFourth = workLine.substring(lPos + 1, workLine.indexOf(
							":", lPos + 1));
					lPos = workLine.indexOf(":", lPos + 1);
					lFifth = workLine.substring(lPos + 1, workLine.indexOf(":",
							lPos + 1));
					lPos = workLine.indexOf(":", lPos + 1);
					// lSixth keeps the rest of the line, so it holds both name and description
					// separated by a colon.
					lSixth = workLine.substring(lPos + 1);

					if (lFirst.equals(pCode)) {
						retStr = lSixth;      // Name + ":" + Desc
					}
				}

				catch (Exception eWorkLine) {
					eWorkLine.printStackTrace();;
				}

			}
			inWorkingFile.close();

		} catch (FileNotFoundException eNoFile) {
			lPos = 0;
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}
		
// System sets
		if (pCode.equals("SYSTEM0001")) {
			retStr = "I/O" + ":" + "I/O";
		}
		
		if (pCode.equals("SYSTEM0002")) {
			retStr = GetLang("gwLangInputs") + ":" + GetLang("gwLangInputs");
		}
		
		if (pCode.equals("SYSTEM0003")) {
			retStr = GetLang("gwLangOutputs") + ":" + GetLang("gwLangOutputs");
		}
		
		
		
		return retStr;
	}


	/**
	 * Returns all sets as seven-field lines: the three built-in SYSTEM sets first, then every line
	 * of ApStrTrxSetDef.sav in file order. A missing file gives only the SYSTEM entries. Other I/O
	 * errors are logged, and the lines read so far are kept.
	 */
	public static ArrayList FileTrxSetLoad(Map gConMap) {
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");

		BufferedReader inWorkingFile = null;
		ArrayList trxSetArr = new ArrayList();

		String workLine = "";
		
		trxSetArr.add("SYSTEM0001:ADMIN:01.01.2001:ADMIN:01.01.2001:I/O:I/O"); // system Set - all Transactions
		// SYSTEM0002 and SYSTEM0003 take their name and description from the current language
		// texts, so they are rebuilt on each call.
		trxSetArr.add("SYSTEM0002:ADMIN:01.01.2001:ADMIN:01.01.2001:"+ GetLang("gwLangInputs") + ":" + GetLang("gwLangInputs"));
		trxSetArr.add("SYSTEM0003:ADMIN:01.01.2001:ADMIN:01.01.2001:"+ GetLang("gwLangOutputs") + ":" + GetLang("gwLangOutputs"));
		

		try { // loading file
			inWorkingFile = new BufferedReader(new InputStreamReader(
					new FileInputStream(gvSavePath + "ApStrTrxSetDef.sav"),
					gvFileCharSetEncoding));

			while ((workLine = inWorkingFile.readLine()) != null) {
				trxSetArr.add(workLine);
			}
			inWorkingFile.close();
			return trxSetArr;

		} catch (FileNotFoundException eNoFile) {
			workLine = "";
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}
		return trxSetArr;
	}

	/**
	 * Appends a new set to ApStrTrxSetDef.sav. The new code is the largest numeric first field in
	 * the file plus one, keeping only the last four digits behind the prefix 9999. For example, a
	 * highest code of 99990003 gives 000099990004, cut to 0004, so the new code is 99990004; an
	 * empty or missing file gives 99990001. Creator and modifier are both gvUser, or -1 when it is
	 * empty, with the date gdSysDate.
	 */
	public static void SaveProc(Map sParMap, Map gConMap) {
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvUser = (String) gConMap.get("gvUser");
		String gdSysDate = (String) gConMap.get("gdSysDate");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");

		BufferedReader inWorkingFile = null;
		String workLine = "";
		String savedLine = "";

		String iName = (String) sParMap.get("I_NAME");
		String iDesc = (String) sParMap.get("I_DESC");

		int iMax = 0;
		int lPos = 0;
		int lCurrCode = 0;
		String lFirst = "";
		String lNewCode = "0000";

		if (gvUser.length() < 1) {
			gvUser = "-1";
		}

		try {
			inWorkingFile = new BufferedReader(new InputStreamReader(
					new FileInputStream(gvSavePath + "ApStrTrxSetDef.sav"),
					gvFileCharSetEncoding));
			iMax = 0;
			while ((workLine = inWorkingFile.readLine()) != null) {
				try {
					lCurrCode = 0;

					// A first field that is not a number, or a line without a colon, counts as 0
					// and cannot raise the maximum.
					lPos = workLine.indexOf(":");
					lFirst = workLine.substring(0, lPos);

					lCurrCode = Integer.valueOf(lFirst);
				} catch (Exception eWorkLine) {
					lCurrCode = 0;
				}

				if (iMax <= lCurrCode) {
					iMax = lCurrCode;
				}
			}
			inWorkingFile.close();
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}

		lNewCode = lNewCode + String.valueOf(iMax + 1);
		lPos = lNewCode.length();
		lNewCode = "9999" + lNewCode.substring(lPos - 4);

		// Colons in the name become '|' so the name stays a single field when lines are split at
		// colons. The description is the last field and keeps its colons.
		iName = iName.replace(':',
				'|');

		savedLine = lNewCode + ":" + gvUser + ":" + gdSysDate + ":" + gvUser
				+ ":" + gdSysDate + ":" + iName + ":" + iDesc;

		try {
			BufferedWriter outWorkingFile = null;
			// The second FileOutputStream argument, true, opens the file in append mode, so
			// existing lines are left untouched.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(gvSavePath + "ApStrTrxSetDef.sav", true),
					gvFileCharSetEncoding));

			outWorkingFile.write(savedLine);
			outWorkingFile.newLine();

			outWorkingFile.flush();
			outWorkingFile.close();
		} catch (Exception eOutFile) {
			eOutFile.printStackTrace();
			logger.error(eOutFile.getMessage(), eOutFile);
		}
	}

	/**
	 * Rewrites ApStrTrxSetDef.sav with the line of set I_CODE replaced. The code, creating user
	 * and creation date are kept, and the modifying user, modification date, name and description
	 * come from the request. Example: 99990002:U1:D1:U1:D1:Old:Text updated by U2 on D2 becomes
	 * 99990002:U1:D1:U2:D2:New:Text2. Other lines are copied unchanged and in the same order.
	 */
	public static void UpdateProc(Map sParMap, Map gConMap) {
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvUser = (String) gConMap.get("gvUser");
		
		String gdSysDate = (String) gConMap.get("gdSysDate");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
		
		String iCode = (String) sParMap.get("I_CODE");
		String iName = (String) sParMap.get("I_NAME");
		String iDesc = (String) sParMap.get("I_DESC");
		
		String workLine = "";
		int lPos = 0;
		
		ArrayList origUsrTrxDefsArr = new ArrayList();
		ArrayList savedUsrTrxDefsArr = new ArrayList();
		

		if (gvUser.length() < 1) {
			gvUser = "-1";
		}

		BufferedReader inWorkingFile = null;
		
		try {
			inWorkingFile = new BufferedReader(new InputStreamReader(
					new FileInputStream(gvSavePath + "ApStrTrxSetDef.sav"),
					gvFileCharSetEncoding));
			while ((workLine = inWorkingFile.readLine()) != null) {
				origUsrTrxDefsArr.add(workLine);
			}
			inWorkingFile.close();
			
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}

		
		for (int i=0; i<origUsrTrxDefsArr.size(); i++) {
			workLine = (String) origUsrTrxDefsArr.get(i);
			// indexOf(iCode) == 0 means the line starts with the code, and every such line is
			// updated.
			if (workLine.indexOf(iCode) == 0) {
				lPos = workLine.indexOf(":");          // Code
				// After three colon searches, lPos points at the colon that ends the creation
				// date, so substring(0, lPos) keeps the first three fields.
				lPos = workLine.indexOf(":", lPos + 1);   // User code
				lPos = workLine.indexOf(":", lPos + 1);   // Date Create
				workLine = workLine.substring(0, lPos);
				workLine = workLine + ":" + gvUser+ ":" + gdSysDate  + ":"
				+ iName.replace(':', '|') + ":" +iDesc ;
			}
			savedUsrTrxDefsArr.add(workLine);
		}
		
		try {
			BufferedWriter outWorkingFile = null;
			// Without the append flag the file is truncated and rewritten from the list built
			// above.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(gvSavePath + "ApStrTrxSetDef.sav"),
					gvFileCharSetEncoding));
			
			for (int i = 0; i < savedUsrTrxDefsArr.size(); i++) {
				outWorkingFile.write((String) savedUsrTrxDefsArr.get(i));
				
				outWorkingFile.newLine();
			}

			outWorkingFile.flush();
			outWorkingFile.close();
		} catch (Exception eOutFile) {
			eOutFile.printStackTrace();
			logger.error(eOutFile.getMessage(), eOutFile);
		}
	};
	
		
	/**
	 * Applies a list maintenance instruction from SAVE_INSTR to ApStrTrxSetDef.sav. DEL<code>
	 * drops a line, UP<code> swaps it with the line above, and DOWN<code> swaps it with the line
	 * below. Each line is judged by its own code and its neighbours' codes, and the kept lines are
	 * then written back in the new order.
	 */
	public static void SaveInstruction(Map sParMap, Map gConMap) {
		
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
		
		String saveInstr = (String) sParMap.get("SAVE_INSTR");
		
		ArrayList origUsrTrxDefsArr = new ArrayList();
		ArrayList savedUsrTrxDefsArr = new ArrayList();

		BufferedReader inWorkingFile = null;
		String workLine = "";
		String workLinePrev = "";
		String workLineNext = "";

		String lCode = "";
		String lPrevCode = "";
		String lNextCode = "";
		
		int lPos=0;

		try {
			inWorkingFile = new BufferedReader(new InputStreamReader(
					new FileInputStream(gvSavePath + "ApStrTrxSetDef.sav"),
					gvFileCharSetEncoding));
			while ((workLine = inWorkingFile.readLine()) != null) {
				origUsrTrxDefsArr.add(workLine);
			}
			inWorkingFile.close();
			
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}


		// Trace with lines A, B, C and UP B: line A sees UP plus its next code and writes B then
		// A, and line B sees UP plus its own code and is dropped, giving B, A, C. DOWN A reaches
		// the same result: A writes B then A, and B is dropped as DOWN plus its previous code.
		for (int i=0; i<origUsrTrxDefsArr.size(); i++) {
			
			try {
				// At i = 0, get(-1) throws, so the first line gets the previous code ????; the
				// last line gets ???? as its next code the same way.
				workLinePrev = (String) origUsrTrxDefsArr.get(i-1);
				lPos=0;
				lPos = workLinePrev.indexOf(":");
				lPrevCode = workLinePrev.substring(0,lPos);
			}
			catch (Exception eOutFile) {
				lPrevCode ="????";
				workLinePrev = "";
			}
			
			try {
				workLineNext = (String) origUsrTrxDefsArr.get(i+1);
				lPos=0;
				lPos = workLineNext.indexOf(":");
				lNextCode = workLineNext.substring(0,lPos);
			}
			catch (Exception eOutFile) {
				lNextCode ="????";
				workLineNext = "";
			}
				
			workLine = (String) origUsrTrxDefsArr.get(i);
			
			lPos=0;
			lPos = workLine.indexOf(":");
			lCode = workLine.substring(0,lPos);
			
			// Three lines are dropped here: the deleted line, a line moved up (already written by
			// its predecessor) and the line after a moved-down line (already written before it).
			if ((saveInstr.equals("DEL" + lCode)) || (saveInstr.equals("UP" + lCode)) || (saveInstr.equals("DOWN" + lPrevCode))) {
				if (saveInstr.equals("UP" + lCode)) {
					// UP on the first line has nothing above it, so the line is kept in place.
					if (i == 0) {
						savedUsrTrxDefsArr.add(workLine);
					}
				}
			}
			else if ((saveInstr.equals("UP" + lNextCode)) || (saveInstr.equals("DOWN" + lCode))) {
 				// DOWN on the last line has no next line. workLineNext is empty then, so only the
 				// line itself is written and the order stays.
 				if (workLineNext.length()>4) {
					savedUsrTrxDefsArr.add(workLineNext);
				}
				savedUsrTrxDefsArr.add(workLine);
			}
			else {	
				savedUsrTrxDefsArr.add(workLine);
			}
		}

		try {
			BufferedWriter outWorkingFile = null;
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(gvSavePath + "ApStrTrxSetDef.sav"),
					gvFileCharSetEncoding));
			
			for (int i = 0; i < savedUsrTrxDefsArr.size(); i++) {
				outWorkingFile.write((String) savedUsrTrxDefsArr.get(i));
				outWorkingFile.newLine();
				
			}

			outWorkingFile.flush();
			outWorkingFile.close();
		} catch (Exception eOutFile) {
			eOutFile.printStackTrace();
			logger.error(eOutFile.getMessage(), eOutFile);
		}
		
	}

	
	
	
	
	/**
	 * Emits one JavaScript condition of the form || (f.I_NAME.value == "name") per line of
	 * ApStrTrxSetDef.sav, with the name escaped by SearchForm.escapeJs. UsrTrxDefPage wraps these
	 * in an if statement so the browser rejects a name that already exists. When pCode is longer
	 * than three characters, the set being edited is left out so it may keep its own name. A
	 * missing file emits nothing.
	 */
	public static void ControlSavedUsrTrxDef(PrintWriter o, Map gConMap, String pCode) {
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
		
		String lFirst = "";
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String lFifth = "";
		String lSixth = "";
		String lSeventh = "";
		String workLine = "";
		
		int lPos = 0;
		boolean lWrite = true;

		BufferedReader inWorkingFile = null;
		
		try {
			inWorkingFile = new BufferedReader(new InputStreamReader(
					new FileInputStream(gvSavePath + "ApStrTrxSetDef.sav"),
					gvFileCharSetEncoding));
			while ((workLine = inWorkingFile.readLine()) != null) {
				try {
					// Only lSixth, the name, is used below; the other fields are split the same
					// way as in the other readers.
					lPos = workLine.indexOf(":");
					lFirst = workLine.substring(0, lPos);
					lSecond = workLine.substring(lPos + 1, workLine.indexOf(":", lPos + 1));
					lPos = workLine.indexOf(":", lPos + 1);
					lThird = workLine.substring(lPos + 1, workLine.indexOf(":", lPos + 1));
					lPos = workLine.indexOf(":", lPos + 1);
					lFourth = workLine.substring(lPos + 1, workLine.indexOf(":", lPos + 1));
					lPos = workLine.indexOf(":", lPos + 1);
					lFifth = workLine.substring(lPos + 1, workLine.indexOf(":", lPos + 1));
					lPos = workLine.indexOf(":", lPos + 1);
					lSixth = workLine.substring(lPos + 1, workLine.indexOf(":", lPos + 1));
					lPos = workLine.indexOf(":", lPos + 1);
					lSeventh = workLine.substring(lPos + 1);
				}

				catch (Exception eWorkLine) {
					eWorkLine.printStackTrace();
				}
					
				lWrite = true;
				
				if ((pCode.length() > 3) && (lFirst.equals(pCode))){
					lWrite = false;
				}
				if (lWrite) {
					o.println(" || (f.I_NAME.value == \""	+ SearchForm.escapeJs(lSixth) + "\")  ");
				}
			}
			inWorkingFile.close();

		} catch (FileNotFoundException eNoFile) {
			lPos = 0;
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}
	}

	/**
	 * Prints table rows for all sets, SYSTEM ones included, filtered by the S_NAME and S_DESC
	 * search fields. User sets get delete, up, down and edit links, and each name links to the TRX
	 * action that opens the checkbox panel. With S_XTRX_DATES set to ON, each registered
	 * transaction type of a set is listed by name: the first in the set's row and each further one
	 * in its own row. The footer reports the number of printed rows.
	 */
	public static void SavedTrxSetsDefs(Connection con, PrintWriter o, Map sParMap, Map gConMap,
			Map linkMap) {
		
		String gvUrl = (String) gConMap.get("gvUrl");
		String gnPTypeIdTrxDefAdmin = (String) gConMap.get("gnPTypeIdTrxDefAdmin");
		String gvImgPath = (String) gConMap.get("gvImgPath");
		
		
		String sName = (String) sParMap.get("S_NAME");
		String sDesc = (String) sParMap.get("S_DESC");
		String sXTrx = (String) sParMap.get("S_XTRX_DATES");
		String iCode = (String) sParMap.get("I_CODE");
		String saveInstr = (String) sParMap.get("SAVE_INSTR");

		String lFirst = "";
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String lFifth = "";
		String lSixth = "";
		String lSeventh = "";
		String workLine = "";
		String lTrxLine = "";
		String lCode = "";
		String lTrxId = "";

		boolean firstTrx = true;
		
		String col1 = "#F0F0F0";
		String col2 = "#E0E0E0";
		String coln = col1;
		String colOver = "#D0FFD0";

		int nSearch = 0;
		
		ArrayList trxSetArr = new ArrayList();
		ArrayList userTrxsArr = new ArrayList(); // registered Trx of all Sets
		
		ArrayList trxTypesArr = new ArrayList(); // all Apps trx
		
		// All three sources are read up front: set definitions, registrations, and the database
		// type names used by FindTrxTypeName.
		trxSetArr = FileTrxSetLoad(gConMap);
		
		userTrxsArr = UserTrxsLoad(gConMap);
		
		trxTypesArr = DbTrxLoad(con);
		
		int lPos = 0;
		int lPrintOut = 0;

		// When no code was posted, an EDIT<code> instruction supplies one by dropping its
		// four-letter prefix.
		if (iCode.length() < 4) {
			if (saveInstr.length() > 6) {
				if (saveInstr.indexOf("EDIT") != -1) {
					try {
						iCode = saveInstr.substring(4);
					} catch (Exception eEdit) {
						iCode = "";
						logger.error(eEdit.getMessage(), eEdit);
					}
				}
			}
		}
	
		
		String cLang = (String) sParMap.get("C_LANG");
		
		String aParams = (String) linkMap.get("ALL_PARAMS");

	aParams = HtmlAttr(aParams + "&C_LANG=" + cLang);
		for (int i = 0; i < trxSetArr.size(); i++) {
			workLine = (String) trxSetArr.get(i);
			
			try {
				lPos = workLine.indexOf(":");
				lFirst = workLine.substring(0, lPos);
				lSecond = workLine.substring(lPos + 1, workLine.indexOf(":", lPos + 1));
				lPos = workLine.indexOf(":", lPos + 1);
				lThird = workLine.substring(lPos + 1, workLine.indexOf(":",lPos + 1));
				lPos = workLine.indexOf(":", lPos + 1);
				lFourth = workLine.substring(lPos + 1, workLine.indexOf(":", lPos + 1));
				lPos = workLine.indexOf(":", lPos + 1);
				lFifth = workLine.substring(lPos + 1, workLine.indexOf(":", lPos + 1));
				lPos = workLine.indexOf(":", lPos + 1);
				lSixth = workLine.substring(lPos + 1, workLine.indexOf(":", lPos + 1));
				lPos = workLine.indexOf(":", lPos + 1);
				lSeventh = workLine.substring(lPos + 1);

			} catch (Exception eWorkLine) {
				lPos = 0;
			}

			lPrintOut = 1;

			// A filter applies only when it is non-empty and not the single wildcard %. A row is
			// hidden when GlobalFuns.NonSqlStrSelect returns false for its name or description.
			if (sName.length() > 0) { // Name of the transaction Set
				if (!sName.equals("%")) {
					if (!GlobalFuns.NonSqlStrSelect(lSixth, sName)) {
						lPrintOut = 0;
					}
				}
			}

			if (sDesc.length() > 0) { // Description of the transaction Set
				if (!sDesc.equals("%")) {
					if (!GlobalFuns.NonSqlStrSelect(lSeventh, sDesc)) {
						lPrintOut = 0;
					}
				}
			}

			if (lPrintOut == 1) {
				o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='"
						+ colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
				// SYSTEM sets get four empty cells instead of the action links, which keeps the
				// column layout but offers no delete, move or edit for them.
				if (lFirst.substring(0, 6).equals("SYSTEM")) {
					o.println("<TD NOWRAP></TD><TD NOWRAP></TD><TD NOWRAP></TD><TD NOWRAP></TD>");
				}
				else {
					o.println("<TD NOWRAP>");
					// The delete link is printed only for a set without registered transaction
					// types.
					if (!HasSetTrxs(userTrxsArr, lFirst)) {
						o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdTrxDefAdmin
								+ "&I_ACTION=INSTR&SAVE_INSTR=DEL" + lFirst + aParams + "\">");
										
						o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" 
								+ gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
															
						o.println("</A>");
					}
					
					o.println("</TD>");
					o.println("<TD NOWRAP>");
									
					o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdTrxDefAdmin
							+ "&I_ACTION=INSTR&SAVE_INSTR=UP" + lFirst + aParams + "\">");
									
					o.println("<IMG ALT=\"" + GetLang("gwLangUp") + "\" SRC=\"" 
							+ gvImgPath + "/top.gif\" HEIGHT=14 border=0>");
														
					o.println("</A>");
					
					o.println("</TD>");
					o.println("<TD NOWRAP>");
					
					o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdTrxDefAdmin
							+ "&I_ACTION=INSTR&SAVE_INSTR=DOWN" + lFirst + aParams + "\">");
							
					o.println("<IMG ALT=\"" + GetLang("gwLangDown") + "\" SRC=\"" 
							+ gvImgPath + "/down.gif\" HEIGHT=14 border=0>");
														
					o.println("</A>");
					
					o.println("</TD>");
					o.println("<TD NOWRAP>");
					
					o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdTrxDefAdmin
							+ "&I_ACTION=INSTR&SAVE_INSTR=EDIT" + lFirst + aParams + "\">");
													
					o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" 
							+ gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
															
					o.println("</A>");
					
					o.println("</TD>");
				}

				o.println("<TD NOWRAP>");
				
				// The link sets I_ACTION=TRX and SAVE_INSTR=TRXS<code>, which makes UsrTrxDefPage
				// open TrxLayOut for this set.
				o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdTrxDefAdmin
						+ "&I_ACTION=TRX&SAVE_INSTR=TRXS" + lFirst + aParams + "\">"
						+ HtmlAttr(lSixth) + "</A>");
				
				o.println("</TD><TD>" + HtmlAttr(lSeventh) + "</TD>");

				if (sXTrx.equals("ON")) { // list transaction types of the Set
					firstTrx = true;
					
					// Each registration line is split at its first colon into set code and
					// transaction id, and FindTrxTypeName turns the id into a type name from
					// DbTrxLoad's list.
					for (int j=0; j<userTrxsArr.size();j++){
						lTrxLine = (String) userTrxsArr.get(j);
						
						lCode = lTrxLine.substring(0,lTrxLine.indexOf(":"));
						lTrxId = lTrxLine.substring(lTrxLine.indexOf(":")+1);

						if (lFirst.equals(lCode)) {
							if (firstTrx) {
								o.println("<TD>"+ FindTrxTypeName(trxTypesArr, lTrxId) + "</TD>");
								firstTrx = false;
							}
							else {
								// close current line and start a new one
								
								if (coln.equals(col1)) {
									coln = col2;
								} 
								else {
									coln = col1;
								}

								// Each extra transaction row counts in nSearch and flips the
								// colour, so the footer total is the number of table rows, not the
								// number of sets.
								nSearch++;
							
								// The new row begins with six empty cells so the type name lines
								// up under the seventh column of the first row.
								o.println("</TR><TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='"
										+ colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln
										+ "'\"><TD></TD><TD></TD>");
									o.println("<TD></TD><TD></TD><TD></TD><TD></TD>");
									o.println("<TD>"+ FindTrxTypeName(trxTypesArr, lTrxId) + "</TD>");
							}
						}									
					}
					// A set without transaction types still gets an empty seventh cell, which
					// keeps the rows aligned.
					if (firstTrx) {
						o.println("<TD></TD>");                        // no transactions
					}
						lCode = "";
				}
						
				o.println("</TR>");

				if (coln.equals(col1)) {
					coln = col2;
				} else {
					coln = col1;
				}
				nSearch++;
				
			}
		}

		o.println("<TR class=\"FormStyle\">");
		// COLSPAN=7 spans the four action cells, the name, the description and the transaction
		// type.
		o.println("<TH COLSPAN=7>" + GetLang("gxLangEndOfSearch")
				+ " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
		o.println("</TR>");
	}

	/**
	 * Entry point of the set administration page. It first decodes SAVE_INSTR and I_ACTION and
	 * performs at most one change to ApStrTrxSetDef.sav, so the lists printed afterwards already
	 * show that change. It then writes the validation script, the GET search form and a POST form
	 * for inserting or updating a set. Last come the set list from SavedTrxSetsDefs and, for the
	 * TRX action, the checkbox panel from TrxLayOut beside it.
	 */
	public static void UsrTrxDefPage(Connection con, PrintWriter o, Map sParMap,
			Map gConMap, Map linkMap) {
		
		String gvUrl = (String) gConMap.get("gvUrl");
		String gnPTypeIdTrxDefAdmin = (String) gConMap.get("gnPTypeIdTrxDefAdmin");
		String gvSearchFormBGColor = (String) gConMap.get("gvSearchFormBGColor");

		String iAction = (String) sParMap.get("I_ACTION");
		String iCode = (String) sParMap.get("I_CODE");
		String iName = (String) sParMap.get("I_NAME");
		String iDesc = (String) sParMap.get("I_DESC");
		String saveInstr = (String) sParMap.get("SAVE_INSTR");
		String sName = (String) sParMap.get("S_NAME");
		String sDesc = (String) sParMap.get("S_DESC");
		String sXTrx = (String) sParMap.get("S_XTRX_DATES");
		String cLang = (String) sParMap.get("C_LANG");
		
		String aParams = (String) linkMap.get("ALL_PARAMS");

		aParams = HtmlAttr(aParams + "&C_LANG=" + cLang);

		String lCode = "";
		String lName = "";
		String lDesc = "";
		String lTempStr = "";
		
		boolean lSetEdit = false;
		boolean lTrxEdit = false;
		
		// SAVE_INSTR carries a four-letter instruction followed by the set code. EDIT marks
		// editing a set, TRXS opens its type panel, and ITRX is the return from a panel submit,
		// which also forces iAction to TRX so the panel is shown again. Each of these strips the
		// first four characters, so EDIT99990001 gives 99990001.
		if (saveInstr.length()>6) {
			if (saveInstr.indexOf("EDIT") != -1) {    // Edit transaction Set
				lSetEdit  = true;
				try {
					lCode = saveInstr.substring(4);
				} catch (Exception eEdit) {
					lCode = "";
					logger.error(eEdit.getMessage(), eEdit);
				}
			}
			if (saveInstr.indexOf("TRXS") != -1) {     // Select required types of transactions
				lTrxEdit = true;
				try {
					lCode = saveInstr.substring(4);
				} catch (Exception eEdit) {
					lCode = "";
					logger.error(eEdit.getMessage(), eEdit);
				}
			}			
			if (saveInstr.indexOf("ITRX") != -1) {     // Store Selected types of transactions
				lTrxEdit = true;
				iAction = "TRX";
					try {
						lCode = saveInstr.substring(4);
					} catch (Exception eEdit) {
						lCode = "";
						logger.error(eEdit.getMessage(), eEdit);
					}
			}			
		}
		
		// A posted I_CODE of four or more characters takes precedence over the code taken from
		// SAVE_INSTR.
		if (iCode.length() > 3) {
			lCode = iCode;
		}

		// Edit and panel instructions only change what is displayed, so only other instructions
		// such as DEL, UP and DOWN reach SaveInstruction.
		if (iAction.equals("INSTR")) {
			if (saveInstr.length() > 0) {
				if (!lSetEdit) {
					if (!lTrxEdit) {
						SaveInstruction(sParMap, gConMap);
					}
				}
			}
		}
		
		// Inserts and updates need both a name and a description. The browser script checks the
		// same, and here an empty value silently skips the save.
		if (iAction.equals("INS")) {
			if (iName.length() > 0) {
				if (iDesc.length() > 0) {
					SaveProc(sParMap, gConMap);
				}
			}
		}

		if (iAction.equals("UPD")) {
			if (iName.length() > 0) {
				if (iDesc.length() > 0) {
					UpdateProc(sParMap, gConMap);
				}
			}
		}

		o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
		o.println(" function control_trxsave_params(f) { ");
		// The condition starts with a comparison against a fixed literal so that each name
		// appended by ControlSavedUsrTrxDef can begin with ||. The alert fires when any comparison
		// is true.
		o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");
			
		ControlSavedUsrTrxDef(o, gConMap, lCode);

		o.println(" ) { alert(f.I_NAME.value + \"" + GetLang("gfLangAlreadyExists")
				+ "\"); return; } ");

		
		// The checks run in order: the duplicate test first, then the empty name, then the empty
		// description, and only when all pass is the form submitted.
		o.println(" if (f.I_NAME.value == \"\") { ");
		o.println(" alert(\"" + GetLang("gwLangName")
				+ GetLang("gfLangMustBeFilled")
				+ "\"); return; } ");
		
		o.println(" if (f.I_DESC.value == \"\") { ");
		o.println(" alert(\"" + GetLang("gwLangDesc")
				+ GetLang("gfLangMustBeFilled")
				+ "\"); return; } ");
		o.println(" f.submit() } ");
		o.println(" --></SCRIPT>");

		GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitUsrTrxDefAdmin", "TrxDefAdm");
		// The search form submits S_NAME, S_DESC and S_XTRX_DATES, which SavedTrxSetsDefs uses as
		// filters on the next page load.
		o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl
				+ "\" name=\"searchTrxDefForm\">");
		o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");

		o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""
				+ gnPTypeIdTrxDefAdmin + "\">");
		o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""
				+ HtmlAttr(cLang) + "\">");

		
		// Selection Section
		o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangName")
				+ "</TH>");
		o.println("<TH>" + GetLang("gwLangDesc") + "</TH>");
		o.println("<TH COLSPAN=4></TH>");
		o.println("<TH WIDTH=90%></TH>");
		o.println("</TR>");
		
		o.println("<TR class=\"FormStyle\">");

		o.println("<TD>");
		o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_NAME\" VALUE=\""
				+ HtmlAttr(sName) + "\">");
		o.println("</TD>");
		o.println("<TD>");

		o
				.println("<INPUT TYPE=\"TEXT\" SIZE=20 NAME=\"S_DESC\" VALUE=\""
						+ HtmlAttr(sDesc) + "\">");
		o.println("</TD>");
		o.println("<TH NOWRAP ALIGN=LEFT>");
		// When checked, the list adds a transaction type column and one row per registered type.
		o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"S_XTRX_DATES\"");
		if (sXTrx.equals("ON")) {
			o.println(" VALUE=\"ON\" CHECKED>");
		} else {
			o.println(" VALUE=\"ON\"></TH>");
		}

		o.println("<TH NOWRAP>" + GetLang("gxLangTransactionType") + "</TH>");
		o.println("<TH COLSPAN=2>");
		o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""
				+ GetLang("gwLangSearch") + "\">");
		o.println("</TH>");

		o.println("</TR>");

		o.println("</FORM>");
		o.println("</TABLE>");

		GraphicsPage.searchFormBottom(o, gConMap);

		// second section
		o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0><TR><TD VALIGN=TOP>");

		o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "?A=1"
				+ aParams + "\" name=\"saveUsrTrxDefForm\">");

		o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
		o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

		o
				.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""
						+ gnPTypeIdTrxDefAdmin + "\">");

		// With a known code, the form posts UPD and the code, with the current name and
		// description prefilled; otherwise it posts INS for a new set. A failed lookup is logged
		// and leaves the fields empty.
		if (lCode.length() > 3) {
			try {
				lTempStr = FindUsrTrxData(gConMap, lCode);
				
				// The name ends at the first colon, since colons in names were replaced on save,
				// and the description is the remainder.
				lName = lTempStr.substring(0, lTempStr.indexOf(":"));
				lDesc = lTempStr.substring(lTempStr.indexOf(":") + 1);
			} catch (Exception eEdit) {
				logger.error(eEdit.getMessage(), eEdit);
			}

			o
					.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"UPD\">");
			o
					.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_CODE\" "
							+ "VALUE=\"" + HtmlAttr(lCode) + "\">");
		} else {
			o
					.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"INS\">");
		}
		
		o.println("<TR class=\"FormStyle\">");
		o.println("<TH COLSPAN=4></TH>");
		o.println("<TH>" + GetLang("gwLangName")
				+ "</TH>");
		o.println("<TH>" + GetLang("gwLangDesc") + "</TH>");

		if (sXTrx.equals("ON")) { 
			o.println("<TH>" + GetLang("gxLangTransactionType")
					+ "</TH>");
		}
		o.println("</TR>");

		// Row with data for insert
		o.println("<TR BGCOLOR=#E0E0FF>");
		
		// In TRX mode the insert/update button is not offered and both inputs are disabled, so
		// disabled fields are not sent with the form while the type panel is open.
		if (!iAction.equals("TRX")) {
			o.println("<TH COLSPAN=4>");
			if (lCode.length() > 3) {
				o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"
						+ GetLang("gwLangUpdate")
						+ "&nbsp;\" onClick=\"control_trxsave_params(this.form)\" CLASS=\"vstup\"/>");
			} else {
				o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;"
						+ GetLang("gwLangInsert") + "&nbsp;&nbsp;\" " +
						"onClick=\"control_trxsave_params(this.form)\" CLASS=\"vstup\"/>");
						
			}
			o.println("</TH>");
		}	
		else {
			o.println("<TH COLSPAN=4></TH>");
		}
		o.println("<TD>");
		o
				.println("<INPUT TYPE=\"TEXT\" SIZE=30 MAXLENGTH=24 NAME=\"I_NAME\" VALUE=\""
						+ HtmlAttr(lName) + "\" CLASS=\"vstup\"/");
		if (iAction.equals("TRX")) {
			o.println(" DISABLED");
		}
		o.println(">");
		o.println("</TD>");
		o.println("<TD>");
		o
				.println("<INPUT TYPE=\"TEXT\" SIZE=70 NAME=\"I_DESC\" VALUE=\""
						+ HtmlAttr(lDesc) + "\" CLASS=\"vstup\"/");
		if (iAction.equals("TRX")) {
			o.println(" DISABLED");
		}
		o.println(">");
		
		o.println("</TD>");
		if (sXTrx.equals("ON")) {
			o.println("<TD></TD>");
		}
		o.println("</TR>");

		o.println("</FORM>");
		
		// The set rows are printed inside the same table as the edit row, after the form has
		// closed.
		SavedTrxSetsDefs(con, o, sParMap, gConMap, linkMap);
		
		o.println("</TABLE></TD></TR></TABLE>");
		o.println("</TD><TD NOWRAP>&nbsp;</TD><TD VALIGN=TOP ALIGN=LEFT>");

		// The checkbox panel is printed in the right-hand cell of the outer layout table.
		if (iAction.equals("TRX")) {
			TrxLayOut(con, o, sParMap, gConMap, linkMap);
		}
			o.println("</TD></TR></TABLE>");
		
		// Puts the cursor into the name search field once the page has loaded.
		o.println("<SCRIPT DEFER LANGUAGE=\"JavaScript\">document.searchTrxDefForm.S_NAME.focus();</SCRIPT>");
		
	}
}
