/*
 * Keeps a module's settings in a plain text file (gvConfigPath followed by gvModuleSettingFile,
 * both taken from gConMap) and renders the page that edits it. Each line holds a six-character
 * key, a colon, an id part and, after a second colon, a name part. ApplParamId and ApplParamName
 * scan that file for one key and return one of the two parts. SettingsDefPage writes all settings
 * back when the request action is SETTING_SAVE, then re-reads the file and prints an HTML form
 * whose lists come partly from fixed choices and partly from database queries, followed by two
 * read-only tables of GL# flexfield structures and segments.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds only static helpers; the logger is the one piece of shared state, and file or SQL errors
 * are logged rather than passed to callers.
 */
public class SettingsFuns {

	/**
	 * Shared by every method here; the IOException and SQL handlers log through it and return or
	 * keep rendering instead of rethrowing.
	 */
	static Logger logger = Logger.getLogger(SettingsFuns.class);

	/**
	 * Looks up the display text for a language code in GlobalLangs.langMap and casts it to String;
	 * the page prints the result directly between HTML tags.
	 */
	private static String GetLang(String pCode){
		return (String) GlobalLangs.langMap.get(pCode);
	}

	/**
	 * Strips carriage returns and line feeds so a submitted value stays on its own settings line;
	 * an embedded newline would otherwise start a new line that the readers would parse as another
	 * key. Null passes through unchanged.
	 */
	private static String oneLine(String pValue){
		if (pValue == null)
			return pValue;
		return pValue.replace("\r", "").replace("\n", "");
	}

	/**
	 * Escapes the five characters that could end or alter a double-quoted HTML attribute; the
	 * ampersand is replaced first so the entities added afterwards are not escaped twice. Null
	 * passes through unchanged.
	 */
	private static String htmlAttr(String pValue){
		if (pValue == null)
			return pValue;
		return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Checks only for presence of the settings file, not its content. The path is a plain
	 * concatenation with no separator added, so gvConfigPath must already end with one.
	 */
	public static boolean SettingFileExist(Map gConMap){
		String gvConfigPath = (String) gConMap.get("gvConfigPath");
		String gvModuleSettingFile = (String) gConMap.get("gvModuleSettingFile");
		boolean lExists = false; 
		
		lExists = new File(gvConfigPath+gvModuleSettingFile).exists();

		return lExists;
	}

	// Setting lines look like "KEYCOD:id:name" with a six-character key
	public static String ApplParamId(String pCode, Map gConMap){
		// Returns the id part of the last line whose key equals pCode, or "" when there is no such
		// line or the file cannot be opened; the file is reopened and read in full on every call.
		String gvConfigPath        = (String) gConMap.get("gvConfigPath");
		String gvModuleSettingFile = (String) gConMap.get("gvModuleSettingFile");
		String ret = "";
		BufferedReader inWorkingFile = null;
		String key = "";
		String value = "";
		String index = "";
		String workLine = "";
		try{
			inWorkingFile = new BufferedReader (new FileReader(gvConfigPath+gvModuleSettingFile));
			while((workLine = inWorkingFile.readLine()) != null){
				try{
					// Characters 0 to 5 are the key, character 6 (the colon) is skipped, and the
					// rest is the value; for "DEFORG:81:Main Org" the key is DEFORG and the value
					// "81:Main Org".
					key = workLine.substring(0, 6);
					value = workLine.substring(7, workLine.length());
					// The id is everything before the first colon of the value, so "81:Main Org"
					// gives "81"; a value with no colon makes indexOf return -1 and the substring
					// call throw.
					index = value.substring(0, value.indexOf(":"));
				}catch(Exception eParams){
					// A line too short or lacking a second colon yields an empty id rather than
					// stopping the scan.
					index = "";
				}
				// No break here: the loop keeps reading, so when a key appears twice the later
				// line decides the result.
				if (key.equals(pCode))
					ret = index;
			}
			inWorkingFile.close();
		}catch(IOException eInFile){
			logger.error( eInFile.getMessage(), eInFile);
		}
		
		return ret;
	}

	/**
	 * Same scan as ApplParamId but returns the name part, everything after the first colon of the
	 * value; the last matching line wins and "" is returned when nothing matches or the file
	 * cannot be read.
	 */
	public static String ApplParamName(String pCode, Map gConMap){
		String gvConfigPath        = (String) gConMap.get("gvConfigPath");
		String gvModuleSettingFile = (String) gConMap.get("gvModuleSettingFile");
		String ret = "";
		BufferedReader inWorkingFile = null;
		String key = "";
		String value = "";
		String index = "";
		String name = "";
		String workLine = "";
		try{
			inWorkingFile = new BufferedReader (new FileReader(gvConfigPath+gvModuleSettingFile));
			while((workLine = inWorkingFile.readLine()) != null){
				try{
					key = workLine.substring(0, 6);
					value = workLine.substring(7, workLine.length());
					index = value.substring(0, value.indexOf(":"));
					// For "ACCOUN:3:SEGMENT3" the name is "SEGMENT3"; for "DEFORG:81:A:B" it is
					// "A:B", since only the first colon of the value splits id from name.
					name = value.substring(value.indexOf(":")+1, value.length());
				}catch(Exception eParams){
					// Any parse failure on a line, including a missing second colon, turns its
					// name into "".
					name = "";
				}
				if (key.equals(pCode))
					ret = name;
			}
			inWorkingFile.close();
		}catch(IOException eInFile){
			logger.error( eInFile.getMessage(), eInFile);
		}
		
		return ret;
	}

	/**
	 * Handles both showing and saving the settings form: it optionally rewrites the settings file
	 * from request values, reads the file back into the p* variables, and prints a form plus two
	 * flexfield tables to o using queries on con.
	 */
	public static void SettingsDefPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap){
		String gvUrl               = (String) gConMap.get("gvUrl");
		String gvConfigPath        = (String) gConMap.get("gvConfigPath");
		String gvModuleSettingFile = (String) gConMap.get("gvModuleSettingFile");
		String gvSortSumBGColor    = (String) gConMap.get("gvSortSumBGColor");

		// Request values keyed by form field names; on a save each I_* field carries the text that
		// becomes the part after the key on its settings line.
		String pTypeId            = (String) sParMap.get("PTYPE_ID");
		String iAction            = (String) sParMap.get("I_ACTION");
		String iDateFormat        = (String) sParMap.get("I_DATE_FORMAT");
		String iEBSVersion        = (String) sParMap.get("I_EBS_VERSION");
		String iDefOrgId          = (String) sParMap.get("I_DEF_ORG_ID");
		String iOrgIdCmbType      = (String) sParMap.get("I_ORG_ID_BOX_TYPE");
		String iSOBName           = (String) sParMap.get("I_SOB_NAME");
		String iAssignSet         = (String) sParMap.get("I_ASSIGN_SET");
		String iConvType          = (String) sParMap.get("I_CONV_TYPE");
		String iFABookType        = (String) sParMap.get("I_FA_BOOK_TYPE");
		String iAccount           = (String) sParMap.get("I_ACCOUNT");
		String iSubAcc            = (String) sParMap.get("I_SUB_ACC");
		String iAccDelimiter      = (String) sParMap.get("I_ACC_DELIMITER");
		String iIdFlexNum         = (String) sParMap.get("I_ID_FLEX_NUM");
		String iFollowAccRestr    = (String) sParMap.get("I_FOLLOW_ACC_RESTRICT");
		String iBOMImplModels     = (String) sParMap.get("I_BOM_IMPL_MODELS");
		String iAPTaxType         = (String) sParMap.get("I_AP_TAX_TYPE");
		String iVendorType        = (String) sParMap.get("I_VENDOR_TYPE");
		String iClientInfo        = (String) sParMap.get("I_CLIENT_INFO");
		String iBDGFlexNumEnb     = (String) sParMap.get("I_BDG_ID_FLEX_NUM_ENB");
		String iBalGlType         = (String) sParMap.get("I_BAL_GL_TYPE");

        // Each p* variable receives the id part of one settings key during the read-back below,
        // and stays "" when the key is absent or its line has no second colon.
        String vSql = "";
		String pDatFm = "";
		String pEBSVr = "";
		String pOrgId = "";
		String pOrCmb = "";
		String pSOBId = "";
		String pAssId = "";
		String pConvr = "";
		String pFABkT = "";
		String pAccnt = "";
		String pSubAc = "";
		String pAcDel = "";
		String pFlxNo = "";
		String pFlwAc = "";
		String pBMImp = "";
		String pAPTax = "";
		String pVendT = "";
		String pClInf = "";
		String pBdgIF = "";
		String pBlGlT = "";
		
		
        // Alternating row shades for the two tables, with a highlight used while the mouse is over
        // a row.
        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";
		
		// I_ACTION must be present in sParMap, because equals is called on it directly; only the
		// value SETTING_SAVE, which the form's hidden field sends, writes the file.
		if(iAction.equals("SETTING_SAVE")){
			// Every value is flattened to one line before writing so that none of them can add or
			// split lines in the settings file.
			iDateFormat     = oneLine(iDateFormat);
			iEBSVersion     = oneLine(iEBSVersion);
			iDefOrgId       = oneLine(iDefOrgId);
			iOrgIdCmbType   = oneLine(iOrgIdCmbType);
			iSOBName        = oneLine(iSOBName);
			iAssignSet      = oneLine(iAssignSet);
			iConvType       = oneLine(iConvType);
			iFABookType     = oneLine(iFABookType);
			iAccount        = oneLine(iAccount);
			iSubAcc         = oneLine(iSubAcc);
			iAccDelimiter   = oneLine(iAccDelimiter);
			iIdFlexNum      = oneLine(iIdFlexNum);
			iFollowAccRestr = oneLine(iFollowAccRestr);
			iBOMImplModels  = oneLine(iBOMImplModels);
			iAPTaxType      = oneLine(iAPTaxType);
			iVendorType     = oneLine(iVendorType);
			iClientInfo     = oneLine(iClientInfo);
			iBDGFlexNumEnb  = oneLine(iBDGFlexNumEnb);
			iBalGlType      = oneLine(iBalGlType);
			try{
				BufferedWriter outWorkingFile = null;					
				// FileWriter replaces the whole file, so every key is written again in this fixed
				// order; a null value is concatenated as the text "null", e.g. a missing I_ACCOUNT
				// produces "ACCOUN:null:SEGMENTnull".
				outWorkingFile = new BufferedWriter(new FileWriter(gvConfigPath+gvModuleSettingFile));
					// The first eight fields come from lists whose option values already have the
					// "id:name" form, e.g. "DD.MM.YYYY:DD.MM.YYYY" or "81:Main Org", so they are
					// written as received.
					outWorkingFile.write("DATFRM:"+iDateFormat     ); outWorkingFile.newLine();
					outWorkingFile.write("EBSVER:"+iEBSVersion     ); outWorkingFile.newLine();
					outWorkingFile.write("DEFORG:"+iDefOrgId       ); outWorkingFile.newLine();
					outWorkingFile.write("ORGCMB:"+iOrgIdCmbType   ); outWorkingFile.newLine();
					outWorkingFile.write("SOBOOK:"+iSOBName        ); outWorkingFile.newLine();
					outWorkingFile.write("ASSIGN:"+iAssignSet      ); outWorkingFile.newLine();
					outWorkingFile.write("CONVER:"+iConvType       ); outWorkingFile.newLine();
					outWorkingFile.write("FABOOK:"+iFABookType     ); outWorkingFile.newLine();
					// Account and sub-account store the number as id and "SEGMENT" plus the number
					// as name, e.g. input 3 gives "ACCOUN:3:SEGMENT3", so ApplParamName returns a
					// column-style name.
					outWorkingFile.write("ACCOUN:"+iAccount      +  ":SEGMENT"+iAccount     );outWorkingFile.newLine();
					outWorkingFile.write("SUBACC:"+iSubAcc       +  ":SEGMENT"+iSubAcc      );outWorkingFile.newLine();
					// These fields arrive as bare values, so each is written twice around a colon
					// to give the line both an id and a name part.
					outWorkingFile.write("ACCDEL:"+iAccDelimiter +  ":"+iAccDelimiter       );outWorkingFile.newLine();
					outWorkingFile.write("FLEXNO:"+iIdFlexNum    +  ":"+iIdFlexNum          );outWorkingFile.newLine();
					outWorkingFile.write("FLWACC:"+iFollowAccRestr  + ":"+iFollowAccRestr   );outWorkingFile.newLine();
					outWorkingFile.write("BOMIMP:"+iBOMImplModels + ":"+iBOMImplModels  );outWorkingFile.newLine();
					outWorkingFile.write("APTAXT:"+iAPTaxType       + ":"+iAPTaxType        );outWorkingFile.newLine();
					outWorkingFile.write("VNDTYP:"+iVendorType      + ":"+iVendorType       );outWorkingFile.newLine();
					outWorkingFile.write("CLINFO:"+iClientInfo      + ":"+iClientInfo       );outWorkingFile.newLine();
					outWorkingFile.write("BDGIFX:"+iBDGFlexNumEnb   + ":"+iBDGFlexNumEnb    );outWorkingFile.newLine();
					outWorkingFile.write("BALGLT:"+iBalGlType       + ":"+iBalGlType        );outWorkingFile.newLine();
				outWorkingFile.flush();
				outWorkingFile.close();
			}catch(Exception eOutFile){
				eOutFile.printStackTrace();
				logger.error( eOutFile.getMessage(), eOutFile);
			}
		}
		
			
		BufferedReader inWorkingFile = null;
		String key = "";
		String value = "";
		String index = "";
		String workLine = "";
		try{
			// The file is read back even right after a save, so the form always shows what the
			// file actually contains rather than the submitted values.
			inWorkingFile = new BufferedReader (new FileReader(gvConfigPath+gvModuleSettingFile));
			while((workLine = inWorkingFile.readLine()) != null){
				// These two substrings sit outside the inner try, so every line here must be at
				// least seven characters long; a shorter one throws
				// StringIndexOutOfBoundsException, which the IOException handler below does not
				// catch.
				key = workLine.substring(0, 6);
				value = workLine.substring(7, workLine.length());
				try{
					// Only the id part is kept; a value without a second colon gives "".
					index = value.substring(0, value.indexOf(":"));
				}catch(Exception OutString){
					index = "";
				}
				// Keys are matched independently, unknown keys are ignored, and a repeated key
				// leaves the value from its last line.
				if (key.equals("DATFRM"))
					pDatFm = index;
				if (key.equals("EBSVER"))
					pEBSVr = index;
				if (key.equals("DEFORG"))
					pOrgId = index;
				if (key.equals("ORGCMB"))
					pOrCmb = index;
				if (key.equals("SOBOOK"))
					pSOBId = index;
				if (key.equals("ASSIGN"))
					pAssId = index;
				if (key.equals("CONVER"))
					pConvr = index;
				if (key.equals("FABOOK"))
					pFABkT = index;
				if (key.equals("ACCOUN"))
					pAccnt = index;
				if (key.equals("SUBACC"))
					pSubAc = index;
				if (key.equals("ACCDEL"))
					pAcDel = index;
				if (key.equals("FLEXNO"))
					pFlxNo = index;
				if (key.equals("FLWACC"))
					pFlwAc = index;
				if (key.equals("BOMIMP"))
					pBMImp = index;
				if (key.equals("APTAXT"))
					pAPTax = index;
				if (key.equals("VNDTYP"))
					pVendT = index;
				if (key.equals("CLINFO"))
					pClInf = index;
				if (key.equals("BDGIFX"))
					pBdgIF = index;
				if (key.equals("BALGLT"))
					pBlGlT = index;
			}
			inWorkingFile.close();
		}catch(IOException eInFile){
			logger.error( eInFile.getMessage(), eInFile);
		}

		// Writes the page's title block before the form table starts.
		GraphicsPage.searchFormTitleTools(o,sParMap, gConMap, linkMap, "gtLangTitSettings", "Settings");
		o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>");
		o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
		// The form posts back to gvUrl, so submitting reaches this method again with the hidden
		// fields below.
		o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"SettingsDefForm\">");
			// Echoes the current page id, escaped for the attribute, so the post is routed back to
			// this page.
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+htmlAttr(pTypeId)+"\">");
			// Fixed action value; this is what makes the next request take the save branch.
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SETTING_SAVE\">");
			o.println("<TR class=\"FormStyle\">");
				o.println("<TH NOWRAP>"+GetLang("gxLangDateFormat")+"</TH><TD NOWRAP>");
				o.println("<SELECT NAME=\"I_DATE_FORMAT\" SIZE=1>");
					// Each option value repeats the format on both sides of a colon so the saved
					// line parses into id and name; SELECTED is printed on its own line, still
					// inside the open OPTION tag that the following ">" closes.
					o.println("<OPTION VALUE=\"DD.MM.YYYY:DD.MM.YYYY\"");
					if(pDatFm.equals("DD.MM.YYYY"))o.println("SELECTED");
					o.println(">DD.MM.YYYY");
					o.println("<OPTION VALUE=\"MM/DD/YYYY:MM/DD/YYYY\"");
					if(pDatFm.equals("MM/DD/YYYY"))o.println("SELECTED");
					o.println(">MM/DD/YYYY");
					o.println("<OPTION VALUE=\"MM-DD-YYYY:MM-DD-YYYY\"");
					if(pDatFm.equals("MM-DD-YYYY"))o.println("SELECTED");
					o.println(">MM-DD-YYYY");
					o.println("<OPTION VALUE=\"YYYY-MM-DD:YYYY-MM-DD\"");
					if(pDatFm.equals("YYYY-MM-DD"))o.println("SELECTED");
					o.println(">YYYY-MM-DD");
				o.println("</SELECT>");
				o.println("</TD></TR>");
			o.println("<TR class=\"FormStyle\">");
				o.println("<TH NOWRAP>EBS "+GetLang("gwLangVersion")+"</TH><TD NOWRAP>");
				o.println("<SELECT NAME=\"I_EBS_VERSION\" SIZE=1>");
					o.println("<OPTION VALUE=\"9:9\"");
					if(pEBSVr.equals("9"))o.println("SELECTED");
					o.println("><=9");
					o.println("<OPTION VALUE=\"11:11\"");
					if(pEBSVr.equals("11"))o.println("SELECTED");
					o.println("><=11");
					o.println("<OPTION VALUE=\"12:12\"");
					if(pEBSVr.equals("12"))o.println("SELECTED");
					o.println(">12");
				o.println("</SELECT>");
				o.println("</TD></TR>");
			o.println("<TR class=\"FormStyle\">");
				o.println("<TH NOWRAP>"+GetLang("gfLangDefaultOrganization")+"</TH><TD NOWRAP>");
				o.println("<SELECT NAME=\"I_DEF_ORG_ID\" SIZE=1>");
			        // Options are "organization_id:name", and the entry whose id equals the stored
			        // DEFORG id is preselected; the comparison uses the integer rendered as text,
			        // so "81" matches 81.
			        vSql = " SELECT organization_id,name FROM apps.HR_ALL_ORGANIZATION_UNITS  ";
			        try{
				        Statement sel_st = con.createStatement();
				        ResultSet sel_rs = sel_st.executeQuery(vSql);
				        while (sel_rs.next()){
				    		o.println("<OPTION VALUE=\""+sel_rs.getInt(1)+":"+sel_rs.getString(2)+"\"");
								if(pOrgId.equals(String.valueOf(sel_rs.getInt(1))))o.println("SELECTED");
							o.println(">"+sel_rs.getString(2));
				        }
				        sel_rs.close();
				        sel_st.close();
			        }catch(Exception e){
			        	e.printStackTrace();
						logger.error( e.getMessage(), e);
			        	logger.error( vSql , e);
			        }
				o.println("</SELECT>");
				o.println("</TD></TR>");
			o.println("<TR class=\"FormStyle\">");
				o.println("<TH NOWRAP>"+GetLang("gfLangComboBoxOrgType")+"</TH><TD NOWRAP>");
				o.println("<SELECT NAME=\"I_ORG_ID_BOX_TYPE\" SIZE=1>");
					o.println("<OPTION VALUE=\"CODE:CODE\"");
						if(pOrCmb.equals("CODE"))o.println("SELECTED");
						o.println(">"+GetLang("gwLangCode"));
					o.println("<OPTION VALUE=\"CODDESC:CODDESC\"");
						if(pOrCmb.equals("CODDESC"))o.println("SELECTED");
						o.println(">"+GetLang("gwLangCode")+" + "+GetLang("gwLangDesc"));
					o.println("<OPTION VALUE=\"DESC:DESC\"");
						if(pOrCmb.equals("DESC"))o.println("SELECTED");
						o.println(">"+GetLang("gwLangDesc"));
				o.println("</SELECT>");
				o.println("</TD></TR>");
			o.println("<TR class=\"FormStyle\">");
				o.println("<TH NOWRAP>"+GetLang("gfLangUsedSetOfBoxName")+"</TH><TD NOWRAP>");
				o.println("<SELECT NAME=\"I_SOB_NAME\" SIZE=1>");
			        // The option value keeps only id and name, while the visible label (third
			        // column) adds currency and description.
			        vSql = " SELECT set_of_books_id, name, name||' - '||currency_code||' - '||description FROM apps.GL_SETS_OF_BOOKS  ";
			        try{
				        Statement sel_st = con.createStatement();
				        ResultSet sel_rs = sel_st.executeQuery(vSql);
				        while (sel_rs.next()){
				    		o.println("<OPTION VALUE=\""+sel_rs.getInt(1)+":"+sel_rs.getString(2)+"\"");
								if(pSOBId.equals(String.valueOf(sel_rs.getInt(1))))o.println("SELECTED");
							o.println(">"+sel_rs.getString(3));
				        }
				        sel_rs.close();
				        sel_st.close();
			        }catch(Exception e){
			        	e.printStackTrace();
						logger.error( e.getMessage(), e);
			        	logger.error( vSql , e);
			        }
				o.println("</SELECT>");
				o.println("</TD></TR>");
			o.println("<TR class=\"FormStyle\">");
				o.println("<TH NOWRAP>"+GetLang("gfLangAssignmentSet")+"</TH><TD NOWRAP>");
				o.println("<SELECT NAME=\"I_ASSIGN_SET\" SIZE=1>");
			        // Same pattern as the sets of books: the option value is "id:name" and the
			        // label adds the description.
			        vSql = " SELECT assignment_set_id, assignment_set_name, assignment_set_name||' - '||description FROM apps.MRP_ASSIGNMENT_SETS  ";
			        try{
				        Statement sel_st = con.createStatement();
				        ResultSet sel_rs = sel_st.executeQuery(vSql);
				        while (sel_rs.next()){
				    		o.println("<OPTION VALUE=\""+sel_rs.getInt(1)+":"+sel_rs.getString(2)+"\"");
								if(pAssId.equals(String.valueOf(sel_rs.getInt(1))))o.println("SELECTED");
							o.println(">"+sel_rs.getString(3));
				        }
				        sel_rs.close();
				        sel_st.close();
			        }catch(Exception e){
			        	e.printStackTrace();
						logger.error( e.getMessage(), e);
			        	logger.error( vSql , e);
			        }
				o.println("</SELECT>");
				o.println("</TD></TR>");
			o.println("<TR class=\"FormStyle\">");
				o.println("<TH NOWRAP>"+GetLang("gxLangConversionType")+"</TH><TD NOWRAP>");
				o.println("<SELECT NAME=\"I_CONV_TYPE\" SIZE=1>");
			        // One option per conversion type, labelled with the number of daily-rate rows
			        // for that type; the type text is both id and name.
			        vSql = " SELECT conversion_type , count(*) FROM apps.GL_DAILY_RATES group by conversion_type ";
			        try{
				        Statement sel_st = con.createStatement();
				        ResultSet sel_rs = sel_st.executeQuery(vSql);
				        while (sel_rs.next()){
				    		o.println("<OPTION VALUE=\""+sel_rs.getString(1)+":"+sel_rs.getString(1)+"\"");
								if(pConvr.equals(sel_rs.getString(1)))o.println("SELECTED");
							o.println(">"+sel_rs.getString(1)+" - ("+sel_rs.getInt(2)+")");
				        }
				        sel_rs.close();
				        sel_st.close();
			        }catch(Exception e){
			        	e.printStackTrace();
						logger.error( e.getMessage(), e);
			        	logger.error( vSql , e);
			        }
				o.println("</SELECT>");
				o.println("</TD></TR>");
			o.println("<TR class=\"FormStyle\">");
				o.println("<TH NOWRAP>"+GetLang("gxLangFixedAssets")+" "+ GetLang("gxLangBookType")+"</TH><TD NOWRAP>");
				o.println("<SELECT NAME=\"I_FA_BOOK_TYPE\" SIZE=1>");
			        // Distinct book type codes; the code serves as id, name and label.
			        vSql = " select distinct book_type_code from apps.FA_BOOKS  ";
			        try{
				        Statement sel_st = con.createStatement();
				        ResultSet sel_rs = sel_st.executeQuery(vSql);
				        while (sel_rs.next()){
				    		o.println("<OPTION VALUE=\""+sel_rs.getString(1)+":"+sel_rs.getString(1)+"\"");
								if(pFABkT.equals(String.valueOf(sel_rs.getString(1))))o.println("SELECTED");
							o.println(">"+sel_rs.getString(1));
				        }
				        sel_rs.close();
				        sel_st.close();
			        }catch(Exception e){
			        	e.printStackTrace();
						logger.error( e.getMessage(), e);
			        	logger.error( vSql , e);
			    		// Only this list gets a fallback option after a query error, whose value
			    		// "%:%" is then what a save would store.
			    		o.println("<OPTION VALUE=\"%:%\">Select Error");
			        }
				o.println("</SELECT>");
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gwLangAccount")+"</TH><TD NOWRAP>");
					// Free-text fields show only the id part read from the file; on save it is
					// written twice around a colon, or with the SEGMENT prefix for the account
					// fields.
					o.println("<INPUT TYPE=\"TEXT\" SIZE=2 NAME=\"I_ACCOUNT\" VALUE=\""+htmlAttr(pAccnt)+"\">");
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gxLangAccountChild")+"</TH><TD NOWRAP>");
					o.println("<INPUT TYPE=\"TEXT\" SIZE=2 NAME=\"I_SUB_ACC\" VALUE=\""+htmlAttr(pSubAc)+"\">");
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gxLangAccountDelimiter")+"</TH><TD NOWRAP>");
					o.println("<INPUT TYPE=\"TEXT\" SIZE=2 NAME=\"I_ACC_DELIMITER\" VALUE=\""+htmlAttr(pAcDel)+"\">");
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gxLangFlexNumberID")+"</TH><TD NOWRAP>");
					o.println("<INPUT TYPE=\"TEXT\" SIZE=2 NAME=\"I_ID_FLEX_NUM\" VALUE=\""+htmlAttr(pFlxNo)+"\">");
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gfLangFollowAccountRestriction")+"</TH><TD NOWRAP>");
					o.println("<INPUT TYPE=\"TEXT\" SIZE=16 NAME=\"I_FOLLOW_ACC_RESTRICT\" VALUE=\""+htmlAttr(pFlwAc)+"\">");
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gfLangSettnBOMImplosionModels")+"</TH><TD NOWRAP>");
					o.println("<INPUT TYPE=\"TEXT\" SIZE=16 NAME=\"I_BOM_IMPL_MODELS\" VALUE=\""+htmlAttr(pBMImp)+"\">");
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gfLangAPTaxTypeView")+"</TH><TD NOWRAP>");
					o.println("<SELECT NAME=\"I_AP_TAX_TYPE\" SIZE=1>");
					// Option values here have no colon; the save writes them twice around one,
					// e.g. "APTAXT:DIR:DIR". print is used so SELECTED follows the value on the
					// same line.
					o.print("<OPTION VALUE=\"DIR\"");
					if(pAPTax.equals("DIR"))o.print("SELECTED");
					o.println(">"+GetLang("gwLangDirect"));
					o.print("<OPTION VALUE=\"CAL\"");
					if(pAPTax.equals("CAL"))o.print("SELECTED");
					o.println(">"+GetLang("gwLangCalculation"));
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gxLangVendorType")+"</TH><TD NOWRAP>");
					o.println("<SELECT NAME=\"I_VENDOR_TYPE\" SIZE=1>");
					// The stored seven-character codes are the values compared against the VNDTYP
					// id read from the file.
					o.print("<OPTION VALUE=\"SRCRULE\"");
					if(pVendT.equals("SRCRULE"))o.print("SELECTED");
					o.println(">SRC Rule");
					o.print("<OPTION VALUE=\"ASLTYPE\"");
					if(pVendT.equals("ASLTYPE"))o.print("SELECTED");
					o.println(">ASL");
					o.print("<OPTION VALUE=\"QUOTATN\"");
					if(pVendT.equals("QUOTATN"))o.print("SELECTED");
					o.println(">Quotation");
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					// A blank client-info value is shown as "N"; this changes only the displayed
					// field, and the file keeps its content until the form is submitted.
					if(pClInf.equals(""))pClInf = "N";
					o.println("<TH NOWRAP>"+GetLang("gfLangSettnDBClientInfo")+"</TH><TD NOWRAP>");
					o.println("<INPUT TYPE=\"TEXT\" SIZE=2 NAME=\"I_CLIENT_INFO\" VALUE=\""+htmlAttr(pClInf)+"\">");
				o.println("</TD></TR>");
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gtLangTitBDG")+" - "+GetLang("gwLangEnable")+" ID_FLEX_NUM</TH><TD NOWRAP>");
					// The stored Y or N preselects the matching option; with neither stored, no
					// option is marked.
					o.println("<SELECT NAME=\"I_BDG_ID_FLEX_NUM_ENB\" SIZE=1>");
					o.print("<OPTION VALUE=\"N\"");
					if(pBdgIF.equals("N"))o.print("SELECTED");
					o.println(">"+GetLang("gwLangNo")); 
					o.print("<OPTION VALUE=\"Y\"");
					if(pBdgIF.equals("Y"))o.print("SELECTED");
					o.println(">"+GetLang("gwLangYes"));
				o.println("</TD></TR>");	
				o.println("<TR class=\"FormStyle\">");
					o.println("<TH NOWRAP>"+GetLang("gfLangSettnBalGLTypeCR")+"</TH><TD NOWRAP>");
					o.println("<SELECT NAME=\"I_BAL_GL_TYPE\" SIZE=1>");
					// The two orderings are stored as DRCR or CRDR under the BALGLT key.
					o.print("<OPTION VALUE=\"DRCR\"");
					if(pBlGlT.equals("DRCR"))o.print("SELECTED");
					o.println(">DR - CR");
					o.print("<OPTION VALUE=\"CRDR\"");
					if(pBlGlT.equals("CRDR"))o.print("SELECTED");
					o.println(">CR - DR");
				o.println("</TD></TR>");									
			o.println("<TR class=\"FormStyle\"><TH COLSPAN=2>");
				// Submitting sends every field together, so a save always rewrites all keys at
				// once.
				o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangInsert")+"\">");
			o.println("</TH></TR>");
		o.println("</FORM>");		

		o.println("<TR class=\"FormStyle\"><TH COLSPAN=2>");
		// Navigation links that reuse gvUrl with a different PTYPE_ID.
		o.println("<A HREF=\""+gvUrl+"?PTYPE_ID=11001\"><FONT COLOR=WHITE>Config E-BS page</FONT>");		
		
		o.println("</TH></TR>");
		o.println("<TR class=\"FormStyle\"><TH COLSPAN=2>");
		o.println("<A HREF=\""+gvUrl+"?PTYPE_ID=11002\"><FONT COLOR=WHITE>SQL form</FONT>");		

		o.println("</TH></TR>");
		
		o.println("</TABLE></TD></TR></TABLE>");
		
		o.println("&nbsp;");
		o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>");
		o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
			o.println("<TR class=\"FormStyle\"><TH>ID FLEX NUM</TH>");
			o.println("<TH>DELIMITER</TH>");
			o.println("<TH>ID FLEX STRUCTURE CODE</TH>");
			o.println("</TR>");
	        // Lists the GL# flexfield structures with their id number and segment delimiter, shown
	        // beside the form.
	        vSql = " select fifs.id_flex_num ";
	        vSql+= ", fifs.concatenated_segment_delimiter ";
	        vSql+= ", fifs.id_flex_structure_code ";
	        vSql+= " from APPS.FND_ID_FLEX_STRUCTURES fifs ";
	        vSql+= " where ID_FLEX_CODE = 'GL#' ";
	
	        try{
		        Statement seg_st = con.createStatement();
		        ResultSet seg_rs = seg_st.executeQuery(vSql);
		        while (seg_rs.next()){
                    // The mouse-out handler restores the colour current when the row was printed,
                    // so each row returns to its own shade.
                    o.print("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                    o.print("<TD>"+seg_rs.getInt(1)+"</TD>");
                    o.print("<TD>"+seg_rs.getString(2)+"</TD>");
                    o.print("<TD>"+seg_rs.getString(3)+"</TD>");
                    o.println("</TR>");
                    // Reference comparison works here because coln only ever holds the col1 or
                    // col2 reference, so the shades alternate row by row.
                    coln = (coln == col1) ? col2 : col1;
		        }
		        seg_rs.close();
		        seg_st.close();
	        }catch(Exception e){
	        	e.printStackTrace();
	        	logger.error(e.getMessage(), e);
	        	logger.error(vSql, e);
	        }
		o.println("</TABLE></TD></TR></TABLE>");
		// Resets the shade so the second table starts on the same colour as the first.
		coln = col1;
		o.println("&nbsp;");
			o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>");
			o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
				o.println("<TR class=\"FormStyle\"><TH>ID FLEX NUM</TH>");
				o.println("<TH>APPLICATION COLUMN NAME</TH>");
				o.println("<TH>SEGMENT NAME</TH>");
				o.println("<TH>SEGMENT NUM</TH>");
				o.println("<TH>ENABLED</TH>");
				o.println("<TH>DISPALY SIZE</TH>");
				o.println("<TH>FLEX_VALUE_SET_ID</TH>");
				o.println("<TH>DEFAULT</TH>");
				o.println("</TR>");
		        // Lists every GL# segment ordered by structure number and then column name, so the
		        // segments of one structure appear together.
		        vSql = " select fifs.id_flex_num ";
		        vSql+= ", fifs.application_column_name ";
		        vSql+= ", fifs.segment_name ";
		        vSql+= ", fifs.segment_num ";
		        vSql+= ", fifs.enabled_flag ";
		        vSql+= ", fifs.display_size ";
		        vSql+= ", fifs.flex_value_set_id ";
		        vSql+= ", fifs.default_value ";
		        vSql+= " from APPS.FND_ID_FLEX_SEGMENTS fifs ";
		        vSql+= " where fifs.id_flex_code like 'GL#' ";
		        vSql+= " order by fifs.id_flex_num, fifs.application_column_name ";

		        try{
			        Statement seg_st = con.createStatement();
			        ResultSet seg_rs = seg_st.executeQuery(vSql);
			        while (seg_rs.next()){
	                    o.print("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
	                    o.print("<TD>"+seg_rs.getInt(1)+"</TD>");
	                    o.print("<TD>"+seg_rs.getString(2)+"</TD>");
	                    o.print("<TD>"+seg_rs.getString(3)+"</TD>");
	                    o.print("<TD>"+seg_rs.getInt(4)+"</TD>");
	                    o.print("<TD>"+seg_rs.getString(5)+"</TD>");
	                    o.print("<TD>"+seg_rs.getInt(6)+"</TD>");
	                    o.print("<TD>"+seg_rs.getInt(7)+"</TD>");
	                    o.print("<TD>");
	                    // A null default value is printed as an empty cell instead of the text
	                    // "null".
	                    if (seg_rs.getString(8) != null )
	                    	o.print(seg_rs.getString(8));
	                    o.print("</TD>");
	                    o.println("</TR>");
	                    coln = (coln == col1) ? col2 : col1;
			        }
			        seg_rs.close();
			        seg_st.close();
		        }catch(Exception e){
		        	e.printStackTrace();
		        	logger.error(e.getMessage(), e);
		        	logger.error(vSql, e);
		        }
			// Closes the segment table; the page ends here, with no further output after the two
			// tables.
			o.println("</TABLE></TD></TR></TABLE>");
			
	}

}
