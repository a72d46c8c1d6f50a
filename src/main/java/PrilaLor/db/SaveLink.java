/*
 * Stores each user's saved links in a per-user text file under gvSavePath and renders them, with a
 * shared PUBLIC file read by some of the renderers. Each line has the form
 * code:description:PRIVATE:url, and ':' inside the code or description is stored as '|'. SavePage
 * is the request entry point: it first applies a pending delete, move, edit or insert through
 * SaveInstruction, UpdateProc or SaveProc, and only then prints the form and the list, so the page
 * shows the file as changed. SaveProc builds the url from request parameters that differ from
 * their ParamMaps defaults, using the date choices that SaveShowParams puts in the form. The
 * remaining methods only read the file and print it as different HTML or JavaScript fragments; the
 * list, edit and move code all number lines from 1, so a position printed in one request names the
 * same line in the next.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDynFld;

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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class SaveLink {
	
	/**
	 * Shared log4j logger; most catch blocks below report through it, while some only print the
	 * stack trace.
	 */
	static Logger logger = Logger.getLogger(SaveLink.class);
	
	/**
	 * Looks up a UI text by key in GlobalLangs.langMap; a missing key gives null, which the string
	 * concatenations below print as "null".
	 */
	private static String GetLang(String pCode)
	{
	    return (String) GlobalLangs.langMap.get(pCode);
	}
	
	/**
	 * Escapes the five HTML-special characters so a value can sit in a quoted attribute or in
	 * element text; '&' is replaced first so the entities added by the later replacements are not
	 * escaped a second time. Null passes through unchanged.
	 */
	private static String htmlAttr(String pValue)
	{
	    if ( pValue == null ) { return pValue; };
	    return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * Escapes a value for a single- or double-quoted JavaScript string. Backslash goes first so
	 * the backslashes added for quotes are not doubled, and '<' becomes \x3c so the value cannot
	 * end an enclosing script element. Callers that place the result in an HTML attribute also
	 * wrap it in htmlAttr, because the browser decodes the attribute before the script runs.
	 */
	private static String jsStr(String pValue)
	{
	    if ( pValue == null ) { return pValue; };
	    return pValue.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("<", "\\x3c");
	}
	
	// Check if file with saved links exists or not
	public static boolean IsSaved(Map gConMap,String pType)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    
	    String lFile = "";
	    boolean lRet = false; 
	    long lSize = 0;
	    
	    // PUBLIC selects the shared file; any other pType selects the user's own file, the same
	    // names the readers below open.
	    lFile = gvSavePath + "ApStrU" + gvUser + ".sav";
	    if ( pType.equals("PUBLIC") ) {
	        lFile = gvSavePath + "ApStrPUBLIC.sav";
		};
		try {
		    // Any exception from the existence check is treated as no saved links.
		    lRet = new File(lFile).exists();
		}
		catch (Exception eUserSaveFileExist) {
		    lRet = false; 
		};    
		if ( lRet ) {
		    lSize = new File(lFile).length();		    
		};
		// A file under two bytes counts as empty, so a zero-length file, or one holding a single
		// line-break byte, reports false.
		if ( lSize < 2 ) { lRet = false; };
			
	    return lRet;
	} // end of:: IsSaved()
	
	
	/**
	 * Appends one link line to the user's file, built from the current request parameters. Only
	 * parameters that differ from their ParamMaps default, are non-empty and are not control
	 * fields (PTYPE_ID, OLD*, I_*, INS_URL, hidden statistical-report fields) become part of the
	 * url. Each kept pair is written as &key=value, and the order follows the map's key iteration.
	 * Write errors are logged, and nothing is returned to the caller.
	 */
	public static void SaveProc(Map sParMap,Map gConMap)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	    String gvDateFormatLay = (String) gConMap.get("gvDateFormatLay");
	    
		String iUrlCode = (String) sParMap.get("I_URL_CODE");
		String iUrlDesc = (String) sParMap.get("I_URL_DESC");
		String origPTypeId = (String) sParMap.get("OLD_PTYPE_ID");
		
		String savedLine = "";
		String savedPage = "";
		
		String key = "";  
		String value = "";
		String defVal = "";    
		String dateType = "";
		String dateVal = "";
		int dateValInt = 0;
		
		boolean isSReps = false;
		int sRepId = 0;
		String myPTypeId = "";
		String sRepsHiddenControlStr = "";
		ArrayList genFldsArr;
		ArrayList genomFieldsArr;
		
		// For statistical-report pages the dynamic field list is loaded so that fields marked
		// hidden can be left out of the stored url below.
		isSReps = DescribePages.StatRepsIs( origPTypeId );
		if ( isSReps ) {
		    myPTypeId = DescribePages.MakePageTypeId(gConMap,origPTypeId); 
		    sRepId = DescribePages.StatRepsId(myPTypeId);
		    genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId,gConMap);
		    genomFieldsArr = StatRepsDynFld.DynFldPreparation(genFldsArr);  
		    for ( int i = 0; i < genomFieldsArr.size(); i++) {
		        // All prepared field strings are joined into one string; the filter at the prefix
		        // check only looks for the marker ":" + key + ":H" in it, so the joined order does
		        // not matter.
		        sRepsHiddenControlStr += (String) genomFieldsArr.get(i);
		    };
		};
		
		// Both parsing and formatting of exact dates use the configured gvDateFormatLay pattern,
		// so a shifted date is written back in the same layout it was read in.
		DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay);
		Date valueValidDate = null;
		
		Iterator itp = sParMap.keySet().iterator();
		while ( itp.hasNext() ) {
			// The try is inside the loop, so a failing key is logged and skipped while the
			// remaining keys are still processed.
			try {
			key= (String) itp.next();
			value= (String) sParMap.get(key);
			// A key with no ParamMaps entry throws here; the catch at the end of the loop logs it
			// and the key is left out of the link.
			defVal = ((ParamMaps) ParamMaps.paramMap.get(key)).defaultVal;
			if (value == null) { value = ""; }; 
			if (defVal == null) { defVal = ""; };
			// Empty values and values equal to the default are dropped, so a link stores only what
			// the user changed. For example, a value "10" with default "10" is omitted.
			if ( (!value.equals(defVal)) && value.length() > 0 && (!key.equals("PTYPE_ID")) ) {
				// A key must be at least three characters for substring(0,3); a shorter key throws
				// and is skipped through the catch like a missing ParamMaps entry.
				if ( (!key.substring(0,3).equals("OLD")) && (!key.substring(0,2).equals("I_")) && (!key.equals("INS_URL")) && 
					sRepsHiddenControlStr.indexOf(":" + key + ":H") < 0) {
				    // Parameters whose validity is neither D nor DP are plain values and are
				    // stored as they are; D and DP mark date parameters, which go through the date
				    // options below.
				    if ( (!( (ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("D")) && 
				         (!( (ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("DP")) )    {
				        // The value is passed through GlobalFuns.ConvToURL with gConMap before it
				        // is appended.
				        savedLine += "&" + key + "=" + GlobalFuns.ConvToURL(gConMap,value);
				    } else {
				        // klic . datum
					    dateType = (String) sParMap.get("I_URL_" + key);
					    // The date type (1 to 8) and the offset come from the I_URL_<key> select
					    // and the I_URL_<key>_VAL field that SaveShowParams prints for each date
					    // parameter; if the type is missing, the equals call below throws and the
					    // key is skipped.
					    dateVal = (String) sParMap.get("I_URL_" + key + "_VAL");
					    dateValInt = 0;
					    try {
					        // A non-numeric or missing offset counts as 0, which leaves an exact
					        // date unchanged and writes a bare relative token.
					        dateValInt = Integer.valueOf(dateVal);    
					    } catch (Exception eHyper) { 
					        dateValInt = 0; 
					    }; 
					    // Type 1 stores a fixed date, shifted by the offset. For example, an
					    // offset of 3 applies GlobalFuns.IncDate three times, and an offset of -2
					    // applies DecDate twice, before the date is formatted back.
					    if (dateType.equals("1")) {
					        if ( dateValInt > 0 ) { 
					            valueValidDate = dateFormatter.parse(value);
					            for ( int i = 0; i < dateValInt; i++) { valueValidDate = GlobalFuns.IncDate( valueValidDate ); };
					            value = dateFormatter.format(valueValidDate);
					        };   
					        if ( dateValInt < 0 ) { 
					            valueValidDate = dateFormatter.parse(value);
					            for ( int i = 0; i < -dateValInt; i++) { valueValidDate = GlobalFuns.DecDate( valueValidDate ); };
					            value = dateFormatter.format(valueValidDate);
					        };     
					        savedLine += "&" + key + "=" + GlobalFuns.ConvToURL(gConMap,value); 
	                    };
					    // Types 2 to 8 store a token instead of a date, followed by a signed
					    // offset when it is not zero. For example, type 2 with offset 5 gives
					    // &KEY=SYS+5, with -2 gives &KEY=SYS-2, and with 0 gives &KEY=SYS. A
					    // negative number already carries its minus sign, so only positive offsets
					    // need the "+".
					    if (dateType.equals("2")) {
					        savedLine += "&" + key + "=SYS";
					        if ( dateValInt > 0 ) { savedLine += "+" + String.valueOf(dateValInt); };   
					        if ( dateValInt < 0 ) { savedLine += String.valueOf(dateValInt); };    					        
					    };  
					    if (dateType.equals("3")) {
					        // Same scheme as type 2 with the token WEK, for option 3 of the
					        // select.
					        savedLine += "&" + key + "=WEK";
					        if ( dateValInt > 0 ) { savedLine += "+" + String.valueOf(dateValInt); };   
					        if ( dateValInt < 0 ) { savedLine += String.valueOf(dateValInt); };    					        
					    };
					    if (dateType.equals("4")) {
					        // Same scheme with the token MON, for option 4.
					        savedLine += "&" + key + "=MON";
					        if ( dateValInt > 0 ) { savedLine += "+" + String.valueOf(dateValInt); };   
					        if ( dateValInt < 0 ) { savedLine += String.valueOf(dateValInt); };    					        
					    }; 
					    if (dateType.equals("5")) {
					        // Same scheme with the token 1MB, for option 5.
					        savedLine += "&" + key + "=1MB";
					        if ( dateValInt > 0 ) { savedLine += "+" + String.valueOf(dateValInt); };   
					        if ( dateValInt < 0 ) { savedLine += String.valueOf(dateValInt); };    					        
					    }; 
					    if (dateType.equals("6")) {
					        // Same scheme with the token 2MB, for option 6.
					        savedLine += "&" + key + "=2MB";
					        if ( dateValInt > 0 ) { savedLine += "+" + String.valueOf(dateValInt); };   
					        if ( dateValInt < 0 ) { savedLine += String.valueOf(dateValInt); };    					        
					    };
					    if (dateType.equals("7")) {
					        // Same scheme with the token QRT, for option 7.
					        savedLine += "&" + key + "=QRT";
					        if ( dateValInt > 0 ) { savedLine += "+" + String.valueOf(dateValInt); };   
					        if ( dateValInt < 0 ) { savedLine += String.valueOf(dateValInt); };    					        
					    };
					    if (dateType.equals("8")) {
					        // Same scheme with the token YER, for option 8; a type outside 1 to 8
					        // adds nothing for this key.
					        savedLine += "&" + key + "=YER";
					        if ( dateValInt > 0 ) { savedLine += "+" + String.valueOf(dateValInt); };   
					        if ( dateValInt < 0 ) { savedLine += String.valueOf(dateValInt); };    					        
					    };
				    };
				    // konec. klic. datum
				    
				};
				// OLD_PTYPE_ID passes the filter above but is excluded by the OLD prefix, so it is
				// picked up here instead and becomes the page part of the url, for example
				// "?PTYPE_ID=42".
				if (key.equals("OLD_PTYPE_ID")) {
				    savedPage = "?PTYPE_ID=" + value;
				};    
			}; //end:: if ( (!value.equals(defVal)) && value.length() > 0 && (!key.equals("PTYPE_ID")) )
			} catch ( Exception eParam) {
				eParam.printStackTrace();  
				logger.error(eParam.getMessage(), eParam);
			};  // end::try-catch for Exception eParam
		} // end:: while iterator
		
		// Every C_MEMORY=OUT in the built query is stored as C_MEMORY=ON.
		savedLine = GlobalFuns.RenameStrAll(savedLine, "C_MEMORY=OUT", "C_MEMORY=ON"); 
		// Assembles the stored line. ':' in the code and description becomes '|', so the readers
		// can split on the first colons. For example, code "Q:1" with description "Sales" gives
		// "Q|1:Sales:PRIVATE:" + gvUrl + "?PTYPE_ID=42&X=..." when OLD_PTYPE_ID is 42 and X is the
		// only kept parameter.
		savedLine = iUrlCode.replace(':','|') + ":" + iUrlDesc.replace(':','|') + ":PRIVATE:" + gvUrl + savedPage + savedLine;		
		
		try {		
			BufferedWriter outWorkingFile = null;
			// The true flag opens the file in append mode, so a new link always goes after the
			// existing lines and becomes the highest position.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrU" + gvUser + ".sav",true), gvFileCharSetEncoding));
			
			outWorkingFile.write(savedLine); outWorkingFile.newLine();
			
			// Flush and close run inside the try; if the write throws, the exception is logged.
			outWorkingFile.flush(); outWorkingFile.close(); 
		} catch ( Exception eOutFile ) {
			eOutFile.printStackTrace(); 
			logger.error(eOutFile.getMessage(), eOutFile);
		};
		return;
	} // end of:: SaveProc()
	
 // pri editaci --> nahrazeni odpovidajiciho radku (podle SAVE_INSTR)
	public static void UpdateProc(Map sParMap,Map gConMap)
	{
	    // Replaces the code and description of the line chosen by SAVE_INSTR=EDITn and rewrites
	    // the whole user file, keeping every other line as it is.
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	    
		String saveInstr = (String) sParMap.get("SAVE_INSTR");
		String iUrlCode = (String) sParMap.get("I_URL_CODE");
		String iUrlDesc = (String) sParMap.get("I_URL_DESC");
		
		ArrayList savedLinksArr = new ArrayList();
		
		BufferedReader inWorkingFile = null;
		String workLine = "";
		String tempLine = "";
	    int pos = 1;
	    int linePos = 0;
	    
	    try {		
	    	// The whole file is read into memory first, because the same file is truncated and
	    	// rewritten afterwards.
	    	inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));
			// nacteni souboru
	    	pos = 1;
		    while ( (workLine = inWorkingFile.readLine()) != null ) {
		        // Lines are numbered from 1, matching the positions SavedLinks prints in its Edit
		        // links.
		        if ( saveInstr.equals("EDIT" + pos) ) {
		            linePos = workLine.indexOf(":");
		            // linePos ends at the second colon, so everything from ":PRIVATE:" onward is
		            // kept. For example, "A:Old:PRIVATE:/app?X=1" with EDIT1, new code "B" and
		            // description "New" becomes "B:New:PRIVATE:/app?X=1".
		            linePos = workLine.indexOf(":",linePos+1);
		            // ':' in the new code or description is turned into '|' as in SaveProc, so the
		            // two-colon split above still holds on the next edit.
		            tempLine = iUrlCode.replace(':','|') + ":" + iUrlDesc.replace(':','|') + workLine.substring(linePos);
		            workLine = tempLine;
		        };    
		        savedLinksArr.add(workLine);
		        pos++;
		    }; //end:: while 
		    inWorkingFile.close(); 
	    } catch ( IOException eInFile ) { 
	    	// If reading stops with an IOException, the list holds the lines read so far, and the
	    	// rewrite below still runs with that list.
	    	logger.error(eInFile.getMessage(), eInFile);
	    }; 
	    
	    try {		
			BufferedWriter outWorkingFile = null;
			// Without the append flag the file is truncated, so the list written back becomes the
			// entire content.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));
			
			for (int i = 0; i < savedLinksArr.size(); i++) {
		        outWorkingFile.write((String) savedLinksArr.get(i)); outWorkingFile.newLine();
		    };
			
			outWorkingFile.flush(); outWorkingFile.close(); 
		} catch ( Exception eOutFile ) {
			eOutFile.printStackTrace(); 	
			logger.error(eOutFile.getMessage(), eOutFile);
		};
		return;
	} // end:: UpdateProc
	
	
	
	/**
	 * Deletes or moves one line of the user file, as chosen by SAVE_INSTR=DELn, UPn or DOWNn with
	 * n counted from 1, and rewrites the file. UPn and DOWNn(n-1) both swap lines n-1 and n. For
	 * example, with lines L1..L4, UP3 and DOWN2 both give L1, L3, L2, L4. Any other value copies
	 * every line back unchanged.
	 */
	public static void SaveInstruction(Map sParMap,Map gConMap)
	{
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	    
		String saveInstr = (String) sParMap.get("SAVE_INSTR");
		ArrayList savedLinksArr = new ArrayList();
		
		BufferedReader inWorkingFile = null;
	    String workLine = "";
	    String tempLine = "";
	    int pos = 1;
	    
	    try {		
	    	inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));
			// nacteni souboru
	    	pos = 1;
		    while ( (workLine = inWorkingFile.readLine()) != null ) {
				
		        // The DELn line is simply not copied, which removes it and shifts later positions
		        // down by one.
		        if ( (!saveInstr.equals("DEL" + pos)) ){
			        // UP1 cannot move the first line any higher, so every line is copied
			        // unchanged.
			        if ( saveInstr.equals("UP1") ) { savedLinksArr.add(workLine); }
			        else if ( (!saveInstr.equals("UP" + (pos+1))) && (!saveInstr.equals("DOWN" + pos)) ) {
			            	savedLinksArr.add(workLine); 
			            	// The held line is written right after the line it trades places with,
			            	// but only if it is longer than two characters. tempLine is cleared
			            	// after every copied line, so it is only non-empty immediately after a
			            	// hold.
			            	if ( (saveInstr.equals("UP" + pos) || saveInstr.equals("DOWN" + (pos - 1) )) && tempLine.length() > 2 ) {
				            			savedLinksArr.add(tempLine);
				            };    
				            tempLine = "";
				    }
		            else { tempLine = workLine; };	
				};    
		        pos++;
		    }; //end:: while 
		    
		    // DOWN on the last line holds that line when the loop ends, so it is added back at the
		    // end and the order is unchanged; pos - 1 is the last line number here because pos was
		    // incremented once more after the last line.
		    if ( saveInstr.equals("DOWN" + (pos - 1)) && tempLine.length() > 2 ) { savedLinksArr.add(tempLine); };
		    
		    inWorkingFile.close(); 
	    } catch ( IOException eInFile ) { 
	    	logger.error(eInFile.getMessage(), eInFile);
	    }; 
	    
	    try {		
			BufferedWriter outWorkingFile = null;
			// The file is truncated and rewritten from the rebuilt list, as in UpdateProc.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));
			
			for (int i = 0; i < savedLinksArr.size(); i++) {
		        outWorkingFile.write((String) savedLinksArr.get(i)); outWorkingFile.newLine();
		    };
			outWorkingFile.flush(); outWorkingFile.close(); 
		} catch ( Exception eOutFile ) {
			eOutFile.printStackTrace(); 	
			logger.error(eOutFile.getMessage(), eOutFile);
		};
		return;
	} // end of:: SaveInstruction

	
	
	
	/**
	 * Prints the user's saved links as a side-panel table, with a header that opens the
	 * saved-links window. It adds "T" to showedRowsArr for the header and "L" for each link row,
	 * so the caller can count the rows printed. The header and both tables appear only when the
	 * file has at least one line. A missing file is caught below and prints nothing.
	 */
	public static void RightPanelSavedLinks(PrintWriter out,Map gConMap,Map sParMap,ArrayList showedRowsArr)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gvImgPath = (String) gConMap.get("gvImgPath");
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    String gnPTypeIdSave = (String) gConMap.get("gnPTypeIdSave");
	    String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	    
	    String fDBFrame = (String) sParMap.get("F_DBFRAME");  
	    String fDBType = (String) sParMap.get("F_DBTYPE");  
	    
		String lFile = "";
		String lFirst = "";  
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String workLine = "";
		String lPageId = "0";
		
		int lPos = 0 ;
		boolean lFirstRow = true;
		
		BufferedReader inWorkingFile = null;
		
		try {		
			lFile = gvSavePath + "ApStrU" + gvUser + ".sav";
		    inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lFile),gvFileCharSetEncoding));
		    while ( (workLine = inWorkingFile.readLine()) != null ) {
		        // The header and the opening of the link table are printed once, on the first line
		        // read, so an empty file produces no panel.
		        if (lFirstRow) { lFirstRow = false; 
		            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
		            out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
		            out.println("<TD  CLASS=submenu align=center><FONT SIZE=2 COLOR=white face=Arial>");
		            out.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSave + "\" OnClick=\"open_save(this.href); return false;\">"   );
		            out.print("<FONT COLOR=WHITE>" + GetLang("gwLangFavorites") + "</FONT></A></TD>"); 
		            out.println("<TD WIDTH=9></TD>");
		            out.println("</TR>"); 
		            out.println("</TABLE>");
		            showedRowsArr.add("T");				            				            
		            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
				};
		        
		        if ( workLine == null ) { workLine = ""; };
		        // Only lines with a colon after the first character are shown; a blank line or one
		        // starting with ':' is skipped.
		        if ( workLine.indexOf(":") > 0 ) {
			        lFourth = "";												
					// The line is split at the first three colons: code, description, the PRIVATE
					// marker and the url. The url is taken to the end of the line, so colons
					// inside it are kept. lFourth is reset first, so a line that fails to split
					// yields an empty link target.
					try {
					    lPos = workLine.indexOf(":");
						lFirst = workLine.substring(0,lPos); 
					    lSecond = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1));
					    lPos = workLine.indexOf(":",lPos + 1);
					    lThird = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1) );
					    lPos = workLine.indexOf(":",lPos + 1);
					    lFourth = workLine.substring(lPos + 1);
					} catch ( Exception eWorkLine ) {  eWorkLine.printStackTrace(); };
						
					lPageId = "0";	
					// The page id is read from the url after "PTYPE_ID=" up to the next '&'. For
					// example, "/app?PTYPE_ID=42&X=1" gives "42". Without the parameter, "0" is
					// passed to DescribePages.PageImage for the icon.
					if (lFourth.indexOf("PTYPE_ID=") > 0) { 
					    lPageId = lFourth.substring( lFourth.indexOf("PTYPE_ID=") + 9); 
					    if ( lPageId.indexOf("&") > 0 ) { lPageId = lPageId.substring(0,lPageId.indexOf("&")); };
					};
					
					out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
					out.println("<TD NOWRAP>");
					out.println("<IMG SRC=\"" + gvImgPath + "/" + DescribePages.PageImage(lPageId) + "\" BORDER=0 height=14>");
					
					// When F_DBFRAME starts with IF0, the frame parameters are added to the link
					// and the link opens in the current frame; otherwise target=_top replaces the
					// whole window.
					if ( fDBFrame.indexOf("IF0") == 0 ) {
					    lFourth += "&F_DBFRAME=" + fDBFrame + "&F_DBTYPE=" + fDBType;
					};    
					// Same rename as in SaveProc, here matched with the leading '&', applied when
					// the link is shown.
					lFourth = GlobalFuns.RenameStrAll(lFourth, "&C_MEMORY=OUT", "&C_MEMORY=ON"); 
					// The description goes into the status-bar script, so it is escaped for
					// JavaScript first and then for the HTML attribute.
					out.print("<A HREF=\"" + htmlAttr(lFourth) + "\" OnMouseOver=\"window.status='" + htmlAttr(jsStr(lSecond)) + "';return true;\" OnMouseOut=\"window.status='';return true;\"");					
						if ( fDBFrame.indexOf("IF0") == 0 ) { out.print( ">" ); } else { out.print( " target=_top>" ); };
						out.print( htmlAttr(lFirst) ); 
						out.print( "</A>" );
					out.println("</TD><TD NOWRAP>");
					out.print("<A HREF=\"" + htmlAttr(lFourth) + "\" OnMouseOver=\"window.status='" + htmlAttr(jsStr(lSecond)) + "';return true;\" OnMouseOut=\"window.status='';return true;\"");					
						if ( fDBFrame.indexOf("IF0") == 0 ) { out.print( ">" ); } else { out.print(" target=_top>"); };
						out.print( htmlAttr(lSecond) ); 
						out.print( "</A>");
					out.println("</TD></TR>");	    
					showedRowsArr.add("L");
			}      // end:: if 
		    };    
		    // The closing tag is only printed when the first-line branch opened the table.
		    if ( !lFirstRow ) { out.println("</TABLE>"); };
		    inWorkingFile.close();
		}  catch ( FileNotFoundException eNoFile ) {   
		} catch ( IOException eInFile ) {
			logger.error(eInFile.getMessage(), eInFile);  
		}; 	
		return;
	} // end:: RightPanelSavedLinks()
	
	
	
	/**
	 * Prints the user's saved links as settings rows, each with a radio button named I_CODE whose
	 * value is "FVR_" plus the link code. The button whose value equals myCode is pre-checked. A
	 * title row comes first if the file has any line, and a missing file prints nothing.
	 */
	public static void UserSettingSavedLinks(PrintWriter out,Map gConMap,Map sParMap,String myCode)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gvImgPath = (String) gConMap.get("gvImgPath");
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    String gnPTypeIdSave = (String) gConMap.get("gnPTypeIdSave");
	    String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	    
		String lFile = "";
		String lFirst = "";  
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String workLine = "";
		String lPageId = "0";
		
		int lPos = 0 ;
		boolean lFirstRow = true;
		
		BufferedReader inWorkingFile = null;
		
		try {		
			lFile = gvSavePath + "ApStrU" + gvUser + ".sav";
		    inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lFile),gvFileCharSetEncoding));
		    while ( (workLine = inWorkingFile.readLine()) != null ) {
		        // The title row is printed on the first line read, before that line is checked for
		        // a colon, so a file with only blank lines still gets the title.
		        if (lFirstRow) { lFirstRow = false; out.println("<TR class=\"FormStyle\"><TH COLSPAN=3 NOWRAP>" + 
		            								GetLang("gwLangFavorites") + "</TH></TR>"); };
		        if ( workLine == null ) { workLine = ""; };
		        if ( workLine.indexOf(":") > 0 ) {
			        lFourth = "";												
					try {
					    lPos = workLine.indexOf(":");
						lFirst = workLine.substring(0,lPos); 
					    lSecond = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1));
					    lPos = workLine.indexOf(":",lPos + 1);
					    lThird = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1) );
					    lPos = workLine.indexOf(":",lPos + 1);
					    lFourth = workLine.substring(lPos + 1);
					} catch ( Exception eWorkLine ) {  eWorkLine.printStackTrace(); };
						
					lPageId = "0";	
					if (lFourth.indexOf("PTYPE_ID=") > 0) { 
					    lPageId = lFourth.substring( lFourth.indexOf("PTYPE_ID=") + 9); 
					    if ( lPageId.indexOf("&") > 0 ) { lPageId = lPageId.substring(0,lPageId.indexOf("&")); };
					};
					
					out.println("<TR class=\"FormStyle\">");
					out.print( "<TH><INPUT TYPE=\"RADIO\" NAME=\"I_CODE\" VALUE=\"FVR_" + htmlAttr(lFirst) + "\" " );
					    // myCode is compared with the unescaped code, while the value attribute
					    // carries the escaped code.
					    if ( myCode.equals("FVR_" + lFirst) ) { out.print("CHECKED"); };
						out.print( "><TD BGCOLOR=#E0E0FF ALIGN=LEFT NOWRAP>" ); 
					    out.print( "<IMG SRC=\"" + gvImgPath + "/" + DescribePages.PageImage(lPageId) + "\" BORDER=0 height=14></TD>" );
					out.println("<TH ALIGN=LEFT NOWRAP>" + htmlAttr(lSecond) + "</TH>");
					out.println("</TR>");	        
			}      // end:: if 
		    };    
		    inWorkingFile.close();
		}  catch ( FileNotFoundException eNoFile ) {   
		} catch ( IOException eInFile ) { 
			logger.error(eInFile.getMessage(), eInFile);
		}; 	
		return;
	} // end:: UserSettingSavedLinks()
	
	
	/**
	 * Prints up to eight saved links as title-bar rows, in file order, each with a boxed and a
	 * plain link and the description.
	 */
	public static void TitleSavedLinks(PrintWriter o,Map gConMap)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	    
		String lFirst = "";  
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String workLine = "";
		int lPos = 0;
		int lCnt = 0 ;
		BufferedReader inWorkingFile = null;
		
		try {		
		    inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));
		    lCnt = 0;
		    // lCnt rises for every line read, including lines that fail to split, so at most eight
		    // lines are turned into rows.
		    while ( ((workLine = inWorkingFile.readLine()) != null) && (lCnt < 8) ) {
		        // lFourth is cleared so that a line that fails to split gives an empty link
		        // target.
		        lCnt++ ; lFourth = "";
			    try {
			        lPos = workLine.indexOf(":");	
			        lFirst = workLine.substring(0,lPos);    
				    lSecond = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1));
				    lPos = workLine.indexOf(":",lPos + 1);
				    lThird = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1) );
				    lPos = workLine.indexOf(":",lPos + 1);
				    lFourth = workLine.substring(lPos + 1);
				} catch ( Exception eWorkLine ) {  eWorkLine.printStackTrace(); };
				
				// The background swap and the status-bar text share one handler attribute, so the
				// description is escaped for JavaScript and then for HTML.
				o.println("<TR><TD NOWRAP ALIGN=CENTER BGCOLOR=#AABBCC class=TitleBox OnMouseOver=\"this.style.background='';window.status='" + htmlAttr(jsStr(lSecond)) + "';\" OnMouseOut=\"this.style.background='#AABBCC';window.status='';\">");	
				o.println("<A HREF=\"" + htmlAttr(lFourth) + "\" OnMouseOver=\"window.status='" + htmlAttr(jsStr(lSecond)) + "';return true;\" OnMouseOut=\"window.status='';return true;\">");	
				o.println("&nbsp;<BR>" + htmlAttr(lFirst) + "<BR>&nbsp;</A>");
				o.println("</TD>");			
				o.println("<TH NOWRAP ALIGN=LEFT>");
				o.println("<A HREF=\"" + htmlAttr(lFourth) + "\"><FONT COLOR=WHITE>" + htmlAttr(lFirst) + "</FONT></A>");	
				o.println("</TH>");
				o.println("<TD><FONT COLOR=WHITE>" + htmlAttr(lSecond) + "</FONT></TD></TR>");	   
			};    
		    inWorkingFile.close();
		}  catch ( FileNotFoundException eNoFile ) {  
		} catch ( IOException eInFile ) {
			logger.error(eInFile.getMessage(), eInFile);  
		}; 	
		return;
	} // end:: TitleSavedLinks()
	
	
	/**
	 * Prints up to 32 saved links from the user's file, or from the shared file when pType is
	 * PUBLIC, as side-by-side columns of eight links, each column a nested table inside a TD. A
	 * missing file prints nothing.
	 */
	public static void StartSavedLinks(PrintWriter o,Map gConMap, String pType)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	    
		String lFile = "";
		String lFirst = "";  
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String workLine = "";
		int lPos = 0;
		int lCnt = 0 ;
		BufferedReader inWorkingFile = null;
		
		try {		
		    lFile = gvSavePath + "ApStrU" + gvUser + ".sav";
		    if ( pType.equals("PUBLIC") ) { 
		        lFile = gvSavePath + "ApStrPUBLIC.sav";
		    };
			inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lFile),gvFileCharSetEncoding));
			lCnt = 0;
		    // At most 32 lines that contain a colon are printed; lCnt only rises for such lines.
		    while ( ((workLine = inWorkingFile.readLine()) != null) && (lCnt < 32) )   {
		        if ( workLine == null ) { workLine = ""; };
		        if ( workLine.indexOf(":") > 0 ) {
			        lFourth = "";
					try {
					    lCnt++ ;
					    lPos = workLine.indexOf(":");	
					    lFirst = workLine.substring(0,lPos);    
						lSecond = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1));
					    lPos = workLine.indexOf(":",lPos + 1);
					    lThird = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1) );
					    lPos = workLine.indexOf(":",lPos + 1);
					    lFourth = workLine.substring(lPos + 1);
					} catch ( Exception eWorkLine ) { eWorkLine.printStackTrace(); };
					// A new column table opens before the 1st, 9th, 17th and 25th link.
					if ( (lCnt==1) || (lCnt==9) || (lCnt==17) || (lCnt==25) ) { o.println("<TD VALIGN=TOP><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=0 WIDTH=100%>"); };
					o.print("<TR><TD NOWRAP>&nbsp;&nbsp;&nbsp;");
					o.print( "<A HREF=\"" + htmlAttr(lFourth) + "\" OnMouseOver=\"window.status='" + htmlAttr(jsStr(lSecond)) + "';return true;\" OnMouseOut=\"window.status='';return true;\">" );
					o.print( htmlAttr(lFirst) + "</A>" );
					o.println( "</TD><TD NOWRAP>" + htmlAttr(lSecond) + "</TD></TR>");
				}; // end:: if    
				
				// A column is closed after the 8th, 16th, 24th and 32nd link.
				if ( (lCnt==8) || (lCnt==16) || (lCnt==24) || (lCnt==32) ) { o.println("</TABLE></TD>"); };  
		    };
			// After the loop, a column that ended short of eight links is closed here. For
			// example, with 11 links, the second column opened at link 9 is still open and is
			// closed by this line.
			if ( !((lCnt==8) || (lCnt==16) || (lCnt==24) || (lCnt==32)) ) { o.println("</TABLE></TD>"); };  
			inWorkingFile.close();
		} catch ( FileNotFoundException eNoFile ) { 
		} catch ( IOException eInFile ) {
			logger.error(eInFile.getMessage(), eInFile);   
		}; 	
		return;
	} // end:: StartSavedLinks()  
	
	
	/**
	 * Prints up to ten saved links from the user's file as a row of header cells; only lines with
	 * a colon count toward the ten.
	 */
	public static void GraphicsSavedLinks(PrintWriter o,Map sParMap,Map gConMap)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	    
		String lFirst = "";
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String workLine = "";
		int lPos = 0 ;
		int lCnt = 0 ;
		BufferedReader inWorkingFile = null;
		
		try {		
		    inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));
		    lCnt = 0;
		    while ( ((workLine = inWorkingFile.readLine()) != null) && (lCnt < 10) ) {
		        if ( workLine == null ) { workLine = ""; };
		        if ( workLine.indexOf(":") > 0 ) {
				    try {
				        // The counter rises before the split, so a line that fails to split still
				        // counts toward the ten, but its cell is not printed because the printing
				        // sits in the same try block.
				        lCnt++ ;
				        lFourth = ""; // reset to Blank string
				        lPos = workLine.indexOf(":");
				        lFirst = workLine.substring(0,lPos);  
					    lSecond = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1));
					    lPos = workLine.indexOf(":",lPos + 1);
					    lThird = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1) );
					    lPos = workLine.indexOf(":",lPos + 1);
					    lFourth = workLine.substring(lPos + 1);
					    // The description is escaped for JavaScript and then for HTML because it
					    // sits in an inline handler.
					    o.println("<TD NOWRAP ALIGN=CENTER class=HeaderBox OnMouseOver=\"this.style.background='#AABBCC';window.status='" + htmlAttr(jsStr(lSecond)) + "';\" OnMouseOut=\"this.style.background='';window.status='';\">");	
						o.println("<A HREF=\"" + htmlAttr(lFourth) + "\" OnMouseOver=\"window.status='" + htmlAttr(jsStr(lSecond)) + "';return true;\" OnMouseOut=\"window.status='';return true;\">" + htmlAttr(lFirst) + "</A>");    
						o.println("</TD>");
					} catch ( Exception eWorkLine ) { logger.error("Save link error",eWorkLine); };
				}; // end:: if  
		    };
			inWorkingFile.close(); 
		} catch ( FileNotFoundException eNoFile ) { 
		} catch ( IOException eInFile ) { 
			logger.error(eInFile.getMessage(), eInFile);
		}; 	
		return;
	} // end:: GraphicsSavedLinks()
	
	
	// vrati kombinaci code a title pro zadany radek do souboru savedlinks
	public static String GetLinkCodeTitle(Map gConMap,int editPos)
	{
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvUser = (String) gConMap.get("gvUser");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
		
		String lFirst = "";
		String lSecond = "";
		String workLine = "";
		String retLine = "";
		int lPos = 0 ;
		int filePos = 1;
		BufferedReader inWorkingFile = null;
		
		try {		
		    inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));
		    filePos = 1;
		    // Every line counts toward filePos, matching the numbering of SavedLinks and
		    // UpdateProc.
		    while ( ((workLine = inWorkingFile.readLine()) != null) ) {
		        // zjistim kod linku
		        try {
		            lPos = workLine.indexOf(":");
			        lFirst = workLine.substring(0,lPos);  
				    lSecond = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1));
				} catch ( Exception eWorkLine ) {  eWorkLine.printStackTrace(); };
				
				// Returns "code:description" for line editPos, or "" when the position is past the
				// end or the file is missing. Because the stored code has no ':', SavePage can
				// split the result at the first colon.
				if ( editPos == filePos) { retLine = lFirst + ":" + lSecond; };    
				filePos++;
			};		    
			inWorkingFile.close(); return retLine;
		} catch ( FileNotFoundException eNoFile ) { 
		} catch ( IOException eInFile ) {
			logger.error(eInFile.getMessage(), eInFile);
		}; 	
		return retLine;
	}; // end:: GetLinkCodeTitle()
	
	
	// vrati URL (parametry) pro zadany kod linku
	public static String GetLinkCodeUrl(Map gConMap,String pCode)
	{
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvUser = (String) gConMap.get("gvUser");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
		
		String lFirst = "";
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String workLine = "";
		String retLine = "";
		int lPos = 0;
		BufferedReader inWorkingFile = null;
		
		try {				
			inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));
		    while ( ((workLine = inWorkingFile.readLine()) != null) ) {
		        // zjistim kod linku a vratim odpovidajici parametry
		        try {
		            lPos = workLine.indexOf(":");
			        lFirst = workLine.substring(0,lPos);  
				    lSecond = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1));
				    lPos = workLine.indexOf(":",lPos + 1);
				    lThird = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1) );
				    lPos = workLine.indexOf(":",lPos + 1);
				    lFourth = workLine.substring(lPos + 1);
				} catch ( Exception eWorkLine ) {  eWorkLine.printStackTrace(); };
				
				// Every matching line overwrites retLine, so when several lines share a code, the
				// last one wins; "" means no line has that code.
				if ( lFirst.equals(pCode) ) { retLine = lFourth; };    
			};		    
			inWorkingFile.close(); return retLine;
		} catch ( FileNotFoundException eNoFile ) { 
		} catch ( IOException eInFile ) {
			logger.error(eInFile.getMessage(), eInFile);
		}; 	
		return retLine; 
	}; // end:: GetLinkCodeUrl()  
	
	
	/**
	 * Prints, for every saved line except the one at editPos, a JavaScript fragment " ||
	 * (f.I_URL_CODE.value == "code")". SavePage places these inside its duplicate-code check, so
	 * the line being edited may keep its own code while any other existing code is rejected.
	 */
	public static void ControlSavedLinks(PrintWriter o,Map gConMap,int editPos)
	{
		String gvSavePath = (String) gConMap.get("gvSavePath");
		String gvUser = (String) gConMap.get("gvUser");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
		
		String lFirst = "";
		String lSecond = "";
		String workLine = "";
		int lPos = 0 ;
		int filePos = 1;
		BufferedReader inWorkingFile = null;
		
		try {		
		    inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));
		    filePos = 1;
		    while ( ((workLine = inWorkingFile.readLine()) != null) ) {
		        // zjistim kod linku
		        try {
		            lPos = workLine.indexOf(":");
			        lFirst = workLine.substring(0,lPos);  
				    lSecond = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1));
				} catch ( Exception eWorkLine ) {  eWorkLine.printStackTrace(); };
				
				// editPos is -1 when inserting, so no line is excluded then; lines are counted
				// from 1 as in UpdateProc.
				if ( editPos != filePos) {
				   // The code is JavaScript-escaped because it is placed inside a double-quoted
				   // literal in script text.
				   o.println(" || (f.I_URL_CODE.value == \"" + jsStr(lFirst) + "\")  "); 
				};    
				filePos++;
			};		    
			inWorkingFile.close();
		} catch ( FileNotFoundException eNoFile ) { 
		} catch ( IOException eInFile ) {
			logger.error(eInFile.getMessage(), eInFile);
		}; 	
		return;
	}  // end:: ControlSavedLinks()
	
	
	/**
	 * Prints every saved line as a table row with delete, up, down and edit links, followed by the
	 * link and its description. pType "N" adds a column header row, and "Q" leaves out the closing
	 * count row. pUserType PUBLIC reads the shared file and points the action links at the
	 * gnPTypeIdDemoLinksDef page instead of gnPTypeIdSave.
	 */
	public static void SavedLinks(PrintWriter o,Map sParMap,Map gConMap,String pType,String pUserType)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gnPTypeIdSave = (String) gConMap.get("gnPTypeIdSave");
	    String gvSavePath = (String) gConMap.get("gvSavePath");
	    String gvUser = (String) gConMap.get("gvUser");
	    String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
	    String gvImgPath = (String) gConMap.get("gvImgPath");
	    
	    if ( pUserType.equals("PUBLIC") ) { 
	        gnPTypeIdSave = (String) gConMap.get("gnPTypeIdDemoLinksDef");
	    };	    
	        
		String lFile = "";
		String lFirst = "";  
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String workLine = "";
		
		String col1 = "#F0F0F0"; 
		String col2 = "#E0E0E0";
		String coln = col1;
		String colOver = "#D0FFD0";
		
		int nSearch = 0 ;
		int lPos = 0 ;
		
		BufferedReader inWorkingFile = null;
		
		if ( pType.equals("N") ) {
			o.println("<TR class=\"FormStyle\">");
			o.println("<TH COLSPAN=4></TH>");
			o.println("<TH>" + GetLang("gfLangHyperlinkCode") + "</TH>");
			o.println("<TH>" + GetLang("gfLangHyperlinkDesc") + "</TH>");
		    o.println("</TR>");
		}; // end:: if
		
		try {			
			lFile = gvSavePath + "ApStrU" + gvUser + ".sav";
			if ( pUserType.equals("PUBLIC") ) { 
			    lFile = gvSavePath + "ApStrPUBLIC.sav";
			};
			inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lFile),gvFileCharSetEncoding));
		    // Every line becomes a row, including blank or malformed lines, so nSearch + 1 equals
		    // the file line number that SaveInstruction and UpdateProc expect.
		    while ( ((workLine = inWorkingFile.readLine()) != null) ) {
		        // Split failures are ignored silently; the fields keep whatever values they
		        // already had.
		        try {
		            lPos = workLine.indexOf(":");
			        lFirst = workLine.substring(0,lPos);  
				    lSecond = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1));
				    lPos = workLine.indexOf(":",lPos + 1);
				    lThird = workLine.substring(lPos + 1,workLine.indexOf(":",lPos + 1) );
				    lPos = workLine.indexOf(":",lPos + 1);
				    lFourth = workLine.substring(lPos + 1);
				} catch ( Exception eWorkLine ) { };
				
				o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
				
				o.println("<TD NOWRAP>");
				// The action links carry 1-based positions. For example, the third row sends
				// SAVE_INSTR=DEL3, UP3, DOWN3 or EDIT3.
				o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSave + "&SAVE_INSTR=DEL" + (nSearch + 1) + "\">");
	            o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
	            o.println("</A>");
				o.println("</TD>");
				
				o.println("<TD NOWRAP>");
				o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSave + "&SAVE_INSTR=UP" + (nSearch + 1) + "\">");
	            o.println("<IMG ALT=\"" + GetLang("gwLangUp") + "\" SRC=\"" + gvImgPath + "/top.gif\" HEIGHT=14 border=0>");
	            o.println("</A>");
				o.println("</TD>");
				
				o.println("<TD NOWRAP>");
				o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSave + "&SAVE_INSTR=DOWN" + (nSearch + 1) + "\">");
	            o.println("<IMG ALT=\"" + GetLang("gwLangDown") + "\" SRC=\"" + gvImgPath + "/down.gif\" HEIGHT=14 border=0>");
	            o.println("</A>");
				o.println("</TD>");
				
				o.println("<TD NOWRAP>");
				// INS_URL=URL makes SavePage show the edit form for this position instead of only
				// listing.
				o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSave + "&SAVE_INSTR=EDIT" + (nSearch + 1) + "&INS_URL=URL\">");
	            o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
	            o.println("</A>");
				o.println("</TD>");
				
				o.println("<TD NOWRAP>");
				o.println("<A HREF=\"" + htmlAttr(lFourth) + "\">" + htmlAttr(lFirst) + "</A>");
				o.println("</TD><TD>" + htmlAttr(lSecond) + "</TD></TR>");
				
				// coln only ever holds one of the two literal references, so comparing references
				// is enough to alternate the row colour.
				if ( coln == col1 ) { coln = col2; } 
				else { coln = col1; };
				nSearch++;
			};    
			inWorkingFile.close();
		} catch ( FileNotFoundException eNoFile ) { 
		} catch ( IOException eInFile ) { 
			logger.error(eInFile.getMessage(), eInFile);
		}; 
		
		// The count row reports how many lines were printed.
		if ( !pType.equals("Q") ) { o.println("<TR class=\"FormStyle\">"); 
	            						o.println("<TH COLSPAN=6>" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
	        						o.println("</TR>"); 
		};
	}  // end:: SavedLinks()
	
	
	/**
	 * Writes the parameters that will be stored with a new link. Each non-default, non-empty
	 * parameter (except PTYPE_ID and type N) becomes a hidden input, so it is posted back with the
	 * save form. Visible rows show its title and value, or, for date parameters, the select and
	 * offset field that SaveProc reads. Every key in sParMap must have a ParamMaps entry, because
	 * this lookup has no catch around it.
	 */
	public static void SaveShowParams(Connection con,PrintWriter o,Map sParMap,Map gConMap,Map linkMap)
	{
	    String key = "";  
		String value = "";
		String defVal = "";
		    
		String lTitle = ""; 
		int lPageId = 0;
		String lPageTitle = "";      		
		Iterator itp = sParMap.keySet().iterator();	   	    
		o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");	
		o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
		while ( itp.hasNext() )  {
		    key= (String) itp.next();
			value= (String) sParMap.get(key);
			defVal = ((ParamMaps) ParamMaps.paramMap.get(key)).defaultVal;
			if (value == null) { value = ""; }; 
			if (defVal == null) { defVal = ""; };
			if ( (!value.equals(defVal)) && value.length() > 0 && (!key.equals("PTYPE_ID")) 
			        && (!((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("N"))  ) {
				// OLD_ keys are also carried as hidden inputs; they are not listed, but SaveProc
				// uses OLD_PTYPE_ID for the page part of the url.
				o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"" + key + "\" VALUE=\"" + htmlAttr(value) + "\">"); 				
				if ( !key.substring(0,3).equals("OLD") ) {
				    try {
				        lTitle = ((ParamMaps) ParamMaps.paramMap.get(key)).title ;
					} catch ( Exception eTitle ) { lTitle = key; };
					if (lTitle == null) { lTitle = key; }; 
					
					try {
					    // A title starting with "$DB:" is replaced by a name loaded through
					    // GlobalFuns.DbParamNameLoad; a title shorter than four characters throws
					    // here and is kept as it is.
					    if (lTitle.substring(0,4).equals("$DB:")) {
					        lTitle = GlobalFuns.DbParamNameLoad(con,gConMap,lTitle);
					    };
					} catch (Exception eLoadTitle) {};
					// Parameters of type H are carried as hidden inputs but get no visible row.
					if ( !((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("H") ) { 
						o.println("<TR class=\"FormStyle\"><TH>" + lTitle + "</TH>");
						if ( ((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("I") ||
						        ((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("VS") ) { 
						    // For date parameters the user chooses how the date is stored: option
						    // 1 keeps the shown value, and options 2 to 8 store the matching
						    // relative token in SaveProc. The option values must stay in step with
						    // the type numbers SaveProc tests.
						    if ( ((ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("DP") ||
						            ((ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("D") ) {
						        o.print("<TD NOWRAP>" + htmlAttr(value) + "&nbsp;"); 
							    o.println("<SELECT NAME=\"I_URL_" + key + "\" SIZE=1>");
							    o.println("<OPTION VALUE=1>" + GetLang("gxLangExactValue"));
							    o.println("<OPTION VALUE=2>" + GetLang("gwLangToday"));
							    o.println("<OPTION VALUE=3>" + GetLang("gwLangMonday"));
							    o.println("<OPTION VALUE=4>" + GetLang("gxLangFirstInMonth"));
							    o.println("<OPTION VALUE=5>" + GetLang("gxLangFirstInLastMonth"));
							    o.println("<OPTION VALUE=6>" + GetLang("gxLangFirst2MonthsBack"));
							    o.println("<OPTION VALUE=7>" + GetLang("gxLangFirstInQuarter"));
							    o.println("<OPTION VALUE=8>" + GetLang("gxLangFirstInYear"));
							    o.println("</SELECT>&nbsp;");
							    // The offset field starts at 0. SaveProc adds it to an exact date
							    // or appends it to a token, and treats a non-numeric entry as 0.
							    o.println("<INPUT TYPE=\"TEXT\" SIZE=4 MAXLENGTH=3 NAME=\"I_URL_" + key + "_VAL\" VALUE=\"0\" CLASS=\"vstup\"/>");
							    o.println("</TD></TR>");
                            } else { o.println("<TD>" + htmlAttr(value) + "</TD></TR>"); };    
						} else if ( ((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("X") ) {
									// Type X parameters are shown as switched on, not by their
									// value.
									o.println("<TD>" + GetLang("gwLangOn") + "</TD></TR>"); 	}
							else if ( key.equals("S_DATE_TYPE") ) {  
						                o.println("<TD>" + RangeMaps.GetTitleFromNumberStr(value) + "</TD></TR>"); 															
							} else if ( key.equals("S_DATE_INC") ) {  
						                // S_DATE_INC codes 1 to 5 are shown as the day, week,
						                // month, quarter and year texts; any other value is
						                // printed unchanged.
						                if ( value.equals("1") ) { value = GetLang("gwLangDay"); };
										if ( value.equals("2") ) { value = GetLang("gwLangWeek"); };							
										if ( value.equals("3") ) { value = GetLang("gwLangMonth"); };							
										if ( value.equals("4") ) { value = GetLang("gwLangQuarter"); };							
										if ( value.equals("5") ) { value = GetLang("gwLangYear"); };
										o.println("<TD>" + value + "</TD></TR>"); 																			
							} 
						else 
						    { o.println("<TD>" + GetLang("gfLangSetFromSelectBox") + "</TD></TR>"); };
					}; 			
				}; // end:: if 
				// The page row shows the title of the page whose pageId, pageIdPar or pageIdRun
				// equals OLD_PTYPE_ID. If several pages match, the last one in pageArr wins, and a
				// non-numeric value is looked up as 0.
				if ( key.equals("OLD_PTYPE_ID") ) {
					for ( int i = 0; i < DescribePages.pageArr.size(); i++ ) {
					    try {
					        lPageId = Integer.valueOf(value);
					    } catch (Exception eIntPage) { lPageId = 0; };
					    if ( (((DescribePages) DescribePages.pageArr.get(i)).pageId == lPageId)     
					 	   || (((DescribePages) DescribePages.pageArr.get(i)).pageIdPar == lPageId)  
					 	   || (((DescribePages) DescribePages.pageArr.get(i)).pageIdRun == lPageId) )  { 
					        lPageTitle = ((DescribePages) DescribePages.pageArr.get(i)).title;
					    };	
					};	
					o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangPage") + "</TH><TD>" + lPageTitle + "</TD></TR>");  
				};						 	
			}; // end:: if 
		}; // end:: while 
	    o.println("</TABLE></TD></TR></TABLE>");
	}   // end:: SaveShowParams()
	
	
	/**
	 * Handles one request on the saved-links page. It first applies any change to the user file
	 * (move or delete through SaveInstruction, edit through UpdateProc, insert through SaveProc)
	 * and then prints either the insert or edit form with the list, or a confirmation with a close
	 * button and the list. Changes come first so the list and the edit form read the updated file.
	 */
	public static void SavePage(Connection con,PrintWriter o,Map sParMap,Map gConMap,Map linkMap)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gnPTypeIdSave = (String) gConMap.get("gnPTypeIdSave");
	    String gvUser = (String) gConMap.get("gvUser");
	    
		String insUrl = (String) sParMap.get("INS_URL");
		String iUrlCode = (String) sParMap.get("I_URL_CODE");
		String iUrlDesc = (String) sParMap.get("I_URL_DESC");
		String saveInstr = (String) sParMap.get("SAVE_INSTR");
		boolean lEdit = false;
		int editPos = -1;
		
		// gvUser "NULL" clears both commands, so the file is not changed and only the list branch
		// is printed.
		if ( gvUser.equals("NULL") ) { insUrl = ""; saveInstr = ""; }; 
		// Instructions shorter than three characters are ignored; the shortest valid ones, such as
		// UP1, have exactly three.
		if ( saveInstr.length() > 2  ) {  
		    if (( saveInstr.substring(0,1)).equals("E") ) {
		        lEdit = true;	
		        try {
		            // The position follows the four letters of "EDIT". For example, "EDIT3" gives
		            // 3, and a non-numeric rest gives -1, which later skips loading the line.
		            editPos = Integer.valueOf( saveInstr.substring(4) ) ;
		        } catch (Exception eWorkLine) { editPos = -1; }
		        // UPD means the edit form was submitted, so the line is rewritten before the form
		        // is printed again with the stored values.
		        if ( insUrl.equals("UPD") ) {
		            UpdateProc(sParMap,gConMap);
		        }  
		    }
		    else { SaveInstruction(sParMap,gConMap); };
		}; // end:: if
		// INS_URL=ON is what the insert form below posts; the link is appended only when both code
		// and description are non-empty.
		if ( insUrl.equals("ON") && (iUrlCode.length() > 0) && (iUrlDesc.length() > 0) ) { 
		    SaveProc(sParMap,gConMap); 
		}; // end:: if
		if ( (insUrl.equals("URL")) || (insUrl.equals("UPD")) ) { 
		    o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
			o.println(" function control_save_params(f) { ");
			// The first comparison uses a 20-character literal, longer than the field's MAXLENGTH
			// of 10, so ordinary input does not match it. It exists so that the " || ..." terms
			// from ControlSavedLinks have an expression to follow.
			o.println(" if ( (f.I_URL_CODE.value == \"01234567890123456789\")  ");
			    // The existing codes are printed into the condition, so a duplicate code triggers
			    // the "already exists" alert; in edit mode the edited line itself is excluded.
			    ControlSavedLinks(o,gConMap,editPos); 
				o.println(" ) { alert(f.I_URL_CODE.value + \"" + GetLang("gfLangAlreadyExists") + "\"); return; } ");
			o.println(" if (f.I_URL_DESC.value == \"\") { ");
			o.println(" alert(\"" + GetLang("gfLangHyperlinkDesc") + GetLang("gfLangMustBeFilled") + "\"); return; } ");
			o.println(" f.submit() } ");
			o.println(" --></SCRIPT>");

		    o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"saveForm\">");
		    // Parameters are shown only when inserting; an edit changes only the code and
		    // description, and UpdateProc keeps the stored url.
		    if ( !lEdit ) {
			    SaveShowParams(con,o,sParMap,gConMap,linkMap);
			    o.println("<BR>");
			};    
		    o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");	
			o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");     
			
			// The hidden PTYPE_ID sends the form back to the saved-links page.
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSave + "\">");
			// Edit mode posts INS_URL=UPD with the same SAVE_INSTR, so the next request runs
			// UpdateProc for that position; insert mode posts INS_URL=ON for SaveProc.
			if ( lEdit ) {
			    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INS_URL\" VALUE=\"UPD\">");
			    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"" + htmlAttr(saveInstr) + "\">");
			} else {
			    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INS_URL\" VALUE=\"ON\">");
			};  
			if ( lEdit ) { 
			    o.println("<TR class=\"FormStyle\"><FORM><TH COLSPAN=6>");
					o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"" + GetLang("gwLangClose") + "\" OnClick=\"window.close()\">");
				o.println("</TH></TR>");
			}; // end:: if		
			o.println("<TR class=\"FormStyle\">");
			o.println("<TH COLSPAN=5>" + GetLang("gfLangHyperlinkCode") + "</TH>");
			o.println("<TH>" + GetLang("gfLangHyperlinkDesc") + "</TH>");
			o.println("</TR>");
			o.println("<TR BGCOLOR=#E0E0FF>");
			o.println("<TD COLSPAN=5>"); 
			    // code, title
			    if ( lEdit && editPos > 0 ) {
			        // The code and description of the edited line are read from the file after any
			        // update above, and split at the first colon.
			        iUrlCode = GetLinkCodeTitle(gConMap,editPos);
			        try {
			            iUrlDesc = iUrlCode.substring(iUrlCode.indexOf(":") + 1 );
			            iUrlCode = iUrlCode.substring(0, iUrlCode.indexOf(":"));
			        } catch ( Exception eCodes ) { iUrlCode = ""; };    
			    };    				    
			    o.println("<INPUT TYPE=\"TEXT\" SIZE=14 MAXLENGTH=10 NAME=\"I_URL_CODE\" VALUE=\"" + htmlAttr(iUrlCode) + "\" CLASS=\"vstup\"/>");
			o.println("</TD>"); 
			o.println("<TD>");
			    o.println("<INPUT TYPE=\"TEXT\" SIZE=70 NAME=\"I_URL_DESC\" VALUE=\"" + htmlAttr(iUrlDesc) + "\" CLASS=\"vstup\"/>");
			o.println("</TD>");
			o.println("</TR>");
			o.println("<TR class=\"FormStyle\">");
			o.println("<TH COLSPAN=6>");
				if ( lEdit ) {
				    o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"" + GetLang("gwLangUpdate") + "\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
				} else { 
				    o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"" + GetLang("gwLangInsert") + "\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
				};	
			o.println("</TH></TR>"); 
			o.println("</FORM>");
			
			// The list is printed with its count row and action links, but without the column
			// header row.
			SavedLinks(o,sParMap,gConMap,"DO","USER"); // with Up/Down

		    o.println("</TABLE></TD></TR></TABLE>");			 
		} else { // show table with window close button
		    o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");    
			o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
			
			// The confirmation uses the same condition as the SaveProc call above, so it appears
			// exactly when a link was just appended.
			if ( insUrl.equals("ON") && (iUrlCode.length() > 0) && (iUrlDesc.length() > 0) )  {
			        o.println("<TR class=\"FormStyle\"><TH COLSPAN=6>" + GetLang("gfLangHyperlinkSaved") + "</TH></TR>"); }; 
			o.println("<TR class=\"FormStyle\"><FORM><TH COLSPAN=6>"); 
  				o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"" + GetLang("gwLangClose") + "\" OnClick=\"window.close()\">");
			o.println("</TH></FORM></TR>"); 

		    // "N" adds the column header row that the form branch prints itself.
		    SavedLinks(o,sParMap,gConMap,"N","USER");

		    o.println("</TABLE></TD></TR></TABLE>");
		};		
		return;
	} // end:: SavePage() 
	
	
	/**
	 * Prints the shared PUBLIC link file as a list inside the standard outer table; the request
	 * values read here are not used further.
	 */
	public static void DemoLinks(Connection con,PrintWriter o,Map sParMap,Map gConMap,Map linkMap)
	{
	    String gvUrl = (String) gConMap.get("gvUrl");
	    String gnPTypeIdDemoLinksDef = (String) gConMap.get("gnPTypeIdDemoLinksDef");
	    
		String insUrl = (String) sParMap.get("INS_URL");
		String iUrlCode = (String) sParMap.get("I_URL_CODE");
		String iUrlDesc = (String) sParMap.get("I_URL_DESC");
		String saveInstr = (String) sParMap.get("SAVE_INSTR");
		
		o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");	
		o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

		// The PUBLIC user type switches SavedLinks to the shared file and points its action links
		// at the gnPTypeIdDemoLinksDef page.
		SavedLinks(o,sParMap,gConMap,"N","PUBLIC");

		o.println("</TABLE></TD></TR></TABLE>");
				
		return;
	} // end:: DemoLinks() 
	
	
	
}; // end:: class SaveLink
