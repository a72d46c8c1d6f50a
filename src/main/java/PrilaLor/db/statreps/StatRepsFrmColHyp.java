package PrilaLor.db.statreps;

import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.LastTenLinks;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * StatReps Format Color Hyperlink - set up of columns format, color and hyperlinks in one interface
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class StatRepsFrmColHyp 
{ static Logger logger = Logger.getLogger(StatRepsFrmColHyp.class);	
	    
	// Looks the key up in GlobalLangs.langMap and casts the result to String; the page takes its
	// labels, table headers and alert texts from here.
	private static String GetLang(String pCode) 
	{ String 
	  lang = (String)GlobalLangs.langMap.get(pCode); return lang;
	}

	// escapes text for use inside HTML attribute values
	private static String HtmlAttr(String pText)
	{ String s = String.valueOf(pText);
	  // The ampersand is replaced first so the entities added by the later replacements are not
	  // escaped a second time. A null argument becomes the text null through String.valueOf.
	  // Example: a"b<c becomes a&quot;b&lt;c.
	  return s.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
//------------------------------------------------------------------------------
  public static void UpdateProc(int sRepId, Map sParMap,  Map gConMap) 
  { // constants from gConMap and given parameters
	//gConMap
	String gvRepsPath  = (String)gConMap.get("gvRepsPath");		// available thanks to global.jsp main include	
	// Saves one column's choices, posted from a row form built by SavedColumns, into the report
	// files. gvRepsPath is joined directly to the file name, so it must end with a path separator
	// for the file to land inside that directory; gvUser and gdSysDate go into the <UPDATE> stamp.
	String gvUser  = (String)gConMap.get("gvUser");				// available thanks to global.jsp main include		
    String gdSysDate = (String)gConMap.get("gdSysDate");
    //sparam
    String saveInstr = (String)sParMap.get("SAVE_INSTR");
    // The request field names do not describe their content here: I_CODE carries the format,
    // I_NAME the color type, I_DESC the color variable, I_TYPE the hyperlink type, I_FLEX the sum
    // checkbox and I_LINK the interval-sum checkbox, matching the controls SavedColumns draws.
    String iFormat   = (String)sParMap.get("I_CODE");
    String iColType  = (String)sParMap.get("I_NAME");
    String iColVar   = (String)sParMap.get("I_DESC");
    String iHyper    = (String)sParMap.get("I_TYPE");    
    String iSumar    = (String)sParMap.get("I_FLEX");
    String iIntSum   = (String)sParMap.get("I_LINK");
    // The browser script from MakeJavaScriptControlHypers sets I_VAR_COUNT to the number of (PAR)
    // markers in the chosen hyperlink type.
    String iVarCount = (String)sParMap.get("I_VAR_COUNT");
    int intVarCount = 0;
    // A missing or non-numeric count falls back to 0, so no parameters are appended to the link.
    try { intVarCount = Integer.valueOf(iVarCount); } catch(Exception eInt) { intVarCount = 0; }
    
    // Builds the stored link as the type followed by each parameter in parentheses, lower-cased.
    // Example: I_TYPE LNK, I_VAR_COUNT 2, I_VCM_1 variable01, I_VCM_2 VARIABLE03 gives
    // LNK(variable01)(variable03), which SelectSavedHypers and SelectPossibleColumnsHyper later
    // split apart again.
    String iLink = iHyper;
    for (int i=1;i<=intVarCount;i++)
    { iLink += "(" + ((String)sParMap.get("I_VCM_"+i)).toLowerCase() + ")";
    }

    // genArr holds the whole dynamic-field file. origGenomArr holds the lines being edited: the
    // whole static file, or only the chosen block. newGenomArr holds those lines after the edit,
    // and newGenArr holds the whole dynamic file with the edited block put back.
    ArrayList genArr = new ArrayList();
    ArrayList origGenomArr = new ArrayList();
    ArrayList newGenomArr = new ArrayList();
    ArrayList newGenArr = new ArrayList();
    int savePos = 0, lPos = 0;
    String workLine = "", savedLine = "", lCode = "";
    // inDNA is true while a scan is between the chosen block's opening and closing tag lines.
    boolean inDNA = false;
	// An empty user name is written as -1 in the <UPDATE> stamp.
	if (gvUser.length() < 1) gvUser = "-1";
    // UPD_STATIC<n> selects static column n. Any other instruction reaching this point is read as
    // UPD_<block code><n> for a column of a dynamic block.
    if (saveInstr.indexOf("UPD_STATIC") == 0)
  	{ origGenomArr = StaticReps.FileSRepsLoad(sRepId, gConMap);       
      // The prefix UPD_STATIC is 10 characters long, so the rest is the column number: UPD_STATIC3
      // gives 3. A non-numeric tail gives 0, and then nothing is read or written.
      try { savePos = Integer.valueOf(saveInstr.substring(10)); } catch(Exception eInt) { savePos = 0; }  
      if (savePos > 0) // static fields
      { for (int i=0; i<origGenomArr.size(); i++)
        { workLine = (String)origGenomArr.get(i);
          // Each <UPDATE> line is replaced with the current user and date, so the file records who
          // saved it last.
          if (workLine.indexOf("<UPDATE>") == 0) workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>";
          // Column lines start with their number and a colon. Because the colon is part of the
          // test, column 3 does not match a line that starts with 30:.
          if (workLine.indexOf(savePos+":") == 0)
          { // now its time to get data and modify them
  			lPos = workLine.indexOf(":");
  			// After these two further searches lPos sits on the third colon, so the first three
  			// fields are kept as they are.
  			for (int j=1; j < 3; j++) { lPos = workLine.indexOf(":",lPos+1); }
  			savedLine = workLine.substring(0,lPos);
  			// Unless the kept prefix contains :NUMBER:, the sum flag is forced on and the column
  			// stays plain VISIBLE; the sum checkbox is drawn only for NUMBER columns.
  			if (savedLine.indexOf(":NUMBER:") < 0) iSumar = "ON";
  			// Five more colons move lPos to the eighth, so fields four to eight are rebuilt below
  			// and everything from the eighth colon on is kept.
  			for (int j=1; j < 6; j++) { lPos = workLine.indexOf(":",lPos+1); }
  			// Visibility field: VISIBLE, or VISIBLENOSUM when summing is off, with NOISUM added
  			// when interval summing is off, for example VISIBLENOSUMNOISUM. SavedColumns finds
  			// these suffixes again with indexOf.
  			if (iSumar.equals("ON"))  savedLine += ":VISIBLE"; else savedLine += ":VISIBLENOSUM";
  			if (!iIntSum.equals("ON")) savedLine += "NOISUM";
  			// A fixed N fills the fifth field of the static layout; the dynamic layout has no such
  			// field.
  			savedLine += ":N";
  			// An empty format is stored as N, the value that stands for none throughout the page.
  			if (iFormat.length() < 1) savedLine += ":N"; else savedLine += ":"+iFormat;
  			// The color is stored as the selected option value followed by the variable in
  			// parentheses, for example AB_07 with variable02 gives AB_07(variable02); N means no
  			// color.
  			if (iColType.equals("N")) savedLine += ":N"; else savedLine += ":"+ iColType+"("+iColVar+")";
  			if (iHyper.equals("N"))   savedLine += ":N"; else savedLine += ":"+iLink;
  			// The kept tail starts at the eighth colon, so the separator before the untouched
  			// fields stays in place.
  			savedLine += workLine.substring(lPos);
  			// Lines of other columns are copied unchanged, so the rewritten file keeps the same
  			// line order and count.
  			newGenomArr.add(savedLine);           	
          }
          else newGenomArr.add(workLine);          
        }  
        // now have to save - again whole - not very effective :-((
        try
        { BufferedWriter outWorkingFile = null;
          // The whole of StatReps<id>.sav is rewritten in UTF-8 from newGenomArr. On an exception
          // the error is printed and logged, and the caller still goes on to draw the page.
          outWorkingFile = new BufferedWriter( new OutputStreamWriter(
        		  new FileOutputStream(gvRepsPath+"StatReps"+sRepId+".sav"), "UTF8")); 
              
          // newLine writes the platform line separator after each line, the last one included.
          for (int i=0; i<newGenomArr.size(); i++)     
          { outWorkingFile.write((String)newGenomArr.get(i)); outWorkingFile.newLine();             	                    
          }
          outWorkingFile.flush(); 
          outWorkingFile.close();
        }
        catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(),eOutFile); }          
      } 
  	}
    else
    { lCode = saveInstr.substring(4);      
      // lCode first holds everything after UPD_. The block code is taken as exactly its first 10
      // characters and the rest as the column number: UPD_ABCDEFGHIJ4 gives block ABCDEFGHIJ and
      // column 4.
      try { savePos = Integer.valueOf(lCode.substring(10)); } catch(Exception eInt) { savePos = 0; }      
      lCode = lCode.substring(0,10);
      if (savePos > 0) // dynamic fields
      { genArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);
        // first : need to pick up correct lastupdate data - copy it to new file and make right changes
        for (int i=0; i<genArr.size(); i++)
    	{ workLine = (String)genArr.get(i);
    	  // First pass: copies each line from a line starting with <code> through the line
    	  // starting with </code> into origGenomArr, both tag lines included.
    	  if (inDNA)
          { origGenomArr.add(workLine);
    	    if (workLine.indexOf("</"+lCode+">")==0) { inDNA = false; }
          } 
    	  else
          if (workLine.indexOf("<"+lCode+">")==0) { inDNA = true; origGenomArr.add(workLine); }
    	} 
    	// Same rewrite as in the static branch but limited to the block, so only <UPDATE> lines
    	// inside the block get the new stamp.
    	for (int i=0; i<origGenomArr.size(); i++)
	      { workLine = (String)origGenomArr.get(i);
	        if (workLine.indexOf("<UPDATE>") == 0) workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>";
	        if (workLine.indexOf(savePos+":") == 0)
	        { // now its time to get data and modify them
	  			lPos = workLine.indexOf(":");
	  			// lPos ends on the third colon, which keeps the first three fields.
	  			for (int j=1; j < 3; j++) { lPos = workLine.indexOf(":",lPos+1); }
	  			savedLine = workLine.substring(0,lPos);
	  			// Four more colons put lPos on the seventh, so only fields four to seven are
	  			// replaced: visibility, format, color and link. Unlike the static branch there is
	  			// no fixed N field and the sum flag is not forced for non-number columns.
	  			for (int j=1; j < 5; j++) { lPos = workLine.indexOf(":",lPos+1); }
	  			if (iSumar.equals("ON"))  savedLine += ":VISIBLE"; else savedLine += ":VISIBLENOSUM";
	  			if (!iIntSum.equals("ON")) savedLine += "NOISUM";
	  			if (iFormat.length() < 1) savedLine += ":N"; else savedLine += ":"+iFormat;
	  			if (iColType.equals("N")) savedLine += ":N"; else savedLine += ":"+ iColType+"("+iColVar+")";
	  			if (iHyper.equals("N"))   savedLine += ":N"; else savedLine += ":"+iLink;
	  			// Everything from the seventh colon on is appended unchanged.
	  			savedLine += workLine.substring(lPos);
	  			newGenomArr.add(savedLine);         	
	        }
	        else newGenomArr.add(workLine);          
	      }
        // second : have to copy rest of details and add this variable replacement
        inDNA = false;
        // Second pass: rebuilds the whole file, skipping the old block lines and inserting the
        // edited block where its opening tag stood, while lines outside the block keep their
        // order.
        for (int i=0; i<genArr.size(); i++)
    	{ workLine = (String)genArr.get(i);
    	  if (inDNA)
          { if (workLine.indexOf("</"+lCode+">")==0) { inDNA = false; }
          } 
    	  else
    	  { if (workLine.indexOf("<"+lCode+">")==0) 
    	    { inDNA = true; // this is the old one -> replace with new one 
    	      // Each opening tag of this code inserts the full newGenomArr.
    	      for (int j=0; j<newGenomArr.size(); j++)     
		        { newGenArr.add((String)newGenomArr.get(j));                	                    
		        }
            }
    	    else newGenArr.add(workLine);    		  
    	  }
    	} 
        
        try
        { BufferedWriter outWorkingFile = null;
          // StatRepsDynFld<id>.sav is overwritten in UTF-8 in the same way as the static file,
          // with the same print-and-log handling of errors.
          outWorkingFile = new BufferedWriter( new OutputStreamWriter(
        		  new FileOutputStream(gvRepsPath+"StatRepsDynFld"+sRepId+".sav"), "UTF8")); 
              
          for (int i=0; i<newGenArr.size(); i++)     
          { outWorkingFile.write((String)newGenArr.get(i)); outWorkingFile.newLine();             	                    
          }
          outWorkingFile.flush(); 
          outWorkingFile.close();
        }
        catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(),eOutFile); }          
      } 
    }

  }
  
//------------------------------------------------------------------------------
  public static void SelectPossibleColumnsColor(PrintWriter out, Map sParMap, Map gConMap, int sRepId, String dynType, String pCode, ArrayList genFldsArr, ArrayList genomFieldsArr) 
  { String lCode = "", lName = "", lDesc = "", workLine = "", columLine = ""; // columns fields  
    // Prints OPTION tags for the variables a color rule can refer to and marks the one stored in
    // pCode as SELECTED; the caller writes the surrounding SELECT and the N option. Static report
    // variables come first, then the columns of the dynamic block named by dynType.
    int lPos = 0;
	String iStr = ""; // just column number with zero as first additionally
    String lLabel = "";
	    
	// Number of static variables in the report.
	String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap,sRepId);
	int SRepsValCntInt = 0;
    // An unreadable count is treated as 0, and then no static options are printed.
    try { SRepsValCntInt = Integer.valueOf(SRepsValCnt); } catch(Exception eInt) { SRepsValCntInt = 0; }  

    String colVariable = "";    
	// The variable is the text between the first ( and the last character: AB_07(variable02) gives
	// variable02. Values of 8 characters or fewer, such as N, give no variable.
	if (pCode.length() > 8) colVariable = pCode.substring(pCode.indexOf("(")+1, pCode.length()-1); 
   
	if (sRepId > 0 && SRepsValCntInt > 0)
	{ for (int i=1; i<=SRepsValCntInt; i++)
	  { iStr = String.valueOf(i); if ( i < 10 ) iStr = "0" + iStr;
        lLabel = StaticReps.GetSRepVarLabel(gConMap,sRepId,i);
        out.print("<OPTION VALUE=\"variable"+iStr+"\"");
        if (colVariable.equals("variable"+iStr)) { out.print(" SELECTED"); }
        out.println(">"+lLabel);
      }
	} 
    
	// Static rows pass STATIC together with null arrays, and this test keeps those arrays from
	// being read.
	if (!dynType.equals("STATIC") && sRepId > 0) // have to work with columns save previously manually
	{ workLine = ""; lPos = 0; lCode = "";	  
      for (int i=0; i<genomFieldsArr.size(); i++)
  	  { workLine = (String)genomFieldsArr.get(i);
  	    // genomFieldsArr lines begin with the block code before the first colon; only the block
  	    // named by dynType contributes its columns.
  	    lPos = workLine.indexOf(":");
  	    lCode = workLine.substring(0,lPos);
  	    if (dynType.equals(lCode))
  	    { ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);
  	      for (int j=0; j<dynColsArr.size(); j++)
  	      { iStr = String.valueOf(j+1); if ( j < 10 ) iStr = "0" + iStr;           
  	    	columLine = (String)dynColsArr.get(j);
  	        lLabel = StatRepsDynFld.GetVarLabelFromLine(columLine);
  	        out.print("<OPTION VALUE=\""+lCode.toLowerCase()+"var"+iStr+"\"");
  	        if (colVariable.equals(lCode.toLowerCase()+"var"+iStr)) { out.print(" SELECTED"); }
  	        out.println(">"+lLabel); 
  	      }
	    }
	  }  
	}
  }
  
//------------------------------------------------------------------------------
  public static void SelectPossibleColumnsHyper(PrintWriter out, Map sParMap, Map gConMap, int sRepId, String dynType, String pCode, ArrayList genFldsArr, ArrayList genomFieldsArr, int paramNo) 
  { String lCode = "", lName = "", lDesc = "", workLine = "", columLine = ""; // columns fields
    // Works like SelectPossibleColumnsColor but for hyperlink parameter number paramNo, counted
    // from 1. It prints the same variable and block-column options and selects the one stored at
    // that parameter position in pCode.
    int lPos = 0;
	String iStr = ""; // just column number with zero as first additionally
    String lLabel = "";
	    
	String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap,sRepId);
	int SRepsValCntInt = 0;
    try { SRepsValCntInt = Integer.valueOf(SRepsValCnt); } catch(Exception eInt) { SRepsValCntInt = 0; }  

    String linkVariable = "";    
	// For LNK(variable01)(variable03) this yields variable01)(variable03; values of 6 characters
	// or fewer give nothing.
	if (pCode.length() > 6) linkVariable = pCode.substring(pCode.indexOf("(")+1, pCode.length()-1); 
	
	ArrayList paramArr = new ArrayList();
	// Passing )( as the delimiter to GlobalFuns.MakeArrFromString separates the parameters, so the
	// example gives variable01 and variable03.
	if (linkVariable.length() > 0) paramArr = GlobalFuns.MakeArrFromString(linkVariable,")(");
	linkVariable = "";
	// paramNo 2 picks variable03. A position beyond the stored count leaves linkVariable empty, so
	// no option is preselected.
	if (paramArr.size() > 0 && paramArr.size() >= paramNo) linkVariable = (String)paramArr.get(paramNo-1);
 
	if (sRepId > 0 && SRepsValCntInt > 0)
	{ for (int i=1; i<=SRepsValCntInt; i++)
	  { iStr = String.valueOf(i); if ( i < 10 ) iStr = "0" + iStr;
        lLabel = StaticReps.GetSRepVarLabel(gConMap,sRepId,i);
        out.print("<OPTION VALUE=\"variable"+iStr+"\"");
        if (linkVariable.equals("variable"+iStr)) { out.print(" SELECTED"); }
        out.println(">"+lLabel);
      }
	} 
    
	// Same guard as in the color version: static rows pass null arrays.
	if (!dynType.equals("STATIC") && sRepId > 0) // have to work with columns save previously manually
	{ workLine = ""; lPos = 0; lCode = "";	  
      for (int i=0; i<genomFieldsArr.size(); i++)
  	  { workLine = (String)genomFieldsArr.get(i);
  	    lPos = workLine.indexOf(":");
  	    lCode = workLine.substring(0,lPos);
  	    if (dynType.equals(lCode))
  	    { ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);
  	      for (int j=0; j<dynColsArr.size(); j++)
  	      { iStr = String.valueOf(j+1); if ( j < 10 ) iStr = "0" + iStr;           
  	    	columLine = (String)dynColsArr.get(j);
  	        lLabel = StatRepsDynFld.GetVarLabelFromLine(columLine);
  	        out.print("<OPTION VALUE=\""+lCode.toLowerCase()+"var"+iStr+"\"");
  	        if (linkVariable.equals(lCode.toLowerCase()+"var"+iStr)) { out.print(" SELECTED"); }
  	        out.println(">"+lLabel); 
  	      }
	    }
	  }  
	}
  }  
  
//------------------------------------------------------------------------------
  public static void SelectSavedColors(PrintWriter out, String pCode, ArrayList genomPrepArr) 
  { String colorCode = "", lCode = "", lName = "", lDesc = ""; 
    // The stored color loses its first three characters and everything from the (:
    // AB_07(variable02) gives 07, which is then compared with each line's code. Values of 8
    // characters or fewer leave colorCode empty, so nothing is preselected.
    if (pCode.length() > 8) colorCode = pCode.substring(3,pCode.indexOf("("));   
    String workLine = ""; int lPos = 0;
	for (int i=0; i<genomPrepArr.size(); i++)
	{ workLine = (String)genomPrepArr.get(i);
	  // Each prepared line is read as code:name:description, and the description is everything
	  // after the second colon.
	  lPos = workLine.indexOf(":");
	  lCode = workLine.substring(0,lPos);
	  // Each line needs at least two colons; otherwise indexOf returns -1 and substring throws.
	  lName = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
	  lPos  = workLine.indexOf(":",lPos+1);
	  lDesc = workLine.substring(lPos+1);
	  // The option value name_code is what UpdateProc stores in front of the ( of the color field.
	  out.print("<OPTION VALUE=\""+lName+"_"+lCode+"\"");
	  if (colorCode.equals(lCode)) { out.print(" SELECTED"); }
	  out.println(">"+lDesc);
	} 
  }

//------------------------------------------------------------------------------
  public static void SelectSavedHypers(PrintWriter out, String pCode, ArrayList genomPrepArr) 
  { String hyperCode = "", lCode = "", lName = "", lDesc = ""; 
    // The type part of a stored link is what comes before the first (: LNK(variable01) gives LNK.
    // A value without a ( is compared whole, so N matches no line.
    hyperCode = pCode;
    if (pCode.length() > 6 && pCode.indexOf("(") > 0) hyperCode = pCode.substring(0,pCode.indexOf("("));   
    String workLine = ""; int lPos = 0;
	for (int i=0; i<genomPrepArr.size(); i++)
	{ workLine = (String)genomPrepArr.get(i);
	  lPos = workLine.indexOf(":");
	  lCode = workLine.substring(0,lPos);
	  lName = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
	  lPos  = workLine.indexOf(":",lPos+1);
	  lDesc = workLine.substring(lPos+1);
	  // Unlike the color options, the value is the bare code, which is what UpdateProc writes in
	  // front of the parameters.
	  out.print("<OPTION VALUE=\""+lCode+"\"");
	  if (hyperCode.equals(lCode)) { out.print(" SELECTED"); }
	  out.println(">"+lDesc);
	} 
  }
  
//------------------------------------------------------------------------------
  public static int MakeJavaScriptControlHypers(PrintWriter out, ArrayList genomPrepArr) 
  { String lCode = "", lName = "", lDesc = ""; 
    // Emits one JavaScript statement per hyperlink type for control_column_save_params. Each
    // statement sets I_VAR_COUNT to that type's parameter count when the type is selected in
    // I_TYPE. The method returns the largest count, which tells SavedColumns how many parameter
    // selects to draw.
    int maxParams = 0, actParams = 0;
    String workLine = ""; int lPos = 0;
	for (int i=0; i<genomPrepArr.size(); i++)
	{ workLine = (String)genomPrepArr.get(i);
	  lPos = workLine.indexOf(":");
	  lCode = workLine.substring(0,lPos);
	  lName = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
	  // The count is the number of (PAR) markers in the name field as counted by
	  // GlobalFuns.CountDelimiterInString, so a name with two markers gives 2.
	  actParams = GlobalFuns.CountDelimiterInString(lName,"(PAR)");      
	  if (actParams > maxParams) { maxParams = actParams; }
	  lPos  = workLine.indexOf(":",lPos+1);
	  lDesc = workLine.substring(lPos+1);
	  // When the selected type matches no line, as with N, I_VAR_COUNT keeps the 0 written into
	  // the form and no parameters are checked or saved.
	  out.println("if (f.I_TYPE.value == \""+lCode+"\") f.I_VAR_COUNT.value="+actParams+"; ");
	} 
	// Returns 0 for an empty list, which gives a hyperlink header one column wide.
	return maxParams;
  }
  
//------------------------------------------------------------------------------
  public static int SavedColumns(PrintWriter out, Map sParMap, Map gConMap, int pRepId) 
  { String gvUrl  = (String)gConMap.get("gvUrl"),
    gnPTypeIdSRepFrmColHyp =   (String)gConMap.get("gnPTypeIdSRepFrmColHyp");
 
    // Draws the column table for report pRepId: a validation script, a two-row header, then one
    // row per static variable followed by one row per column of each dynamic block. Rows whose
    // visibility contains VISIBLE get their own POST form with the editing controls and an update
    // button. Other rows are grey and show only column, type and label. The method always returns
    // 1.
    String iAction = (String)sParMap.get("I_ACTION");    
    String inst = (String)sParMap.get("INST"); 
    // was choosed right - go on
    int sRepId = pRepId;
	// static columns first
	String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap,sRepId);
	int SRepsValCntInt = 0;
    // A missing or non-numeric variable count is treated as 0, which skips the static rows.
    try { SRepsValCntInt = Integer.valueOf(SRepsValCnt); } catch(Exception eInt) { SRepsValCntInt = 0; }  
    
    String lVisible = "", lType = "", lFormat = "", lColor = "", lLink = ""; // columns fields
    String   gtLangSetupParamForColor = GetLang("gtLangSetupParamForColor"),
    	     gxLangHyperLink = GetLang("gxLangHyperLink"),
     	     gwLangParameter = GetLang("gwLangParameter"),
    	     gfLangMustBeFilledPar = GetLang("gfLangMustBeFilledPar"),
    	     glLangSRepsSumarize = GetLang("glLangSRepsSumarize"),
    	     glLangSRepsIntSumarize = GetLang("glLangSRepsIntSumarize"),
    	     gwLangDate = GetLang("gwLangDate"),
    	     gwLangTime = GetLang("gwLangTime"),
    	     gsLangNone = GetLang("gsLangNone");
    
    ArrayList colArr = new ArrayList();
    ArrayList hypArr = new ArrayList();    
    ArrayList colorPrepArr = new ArrayList();
    ArrayList hyperPrepArr = new ArrayList();    

    // Color and hyperlink definitions are loaded once and prepared into code:name:description
    // lines that the Select helpers read for each row.
    colArr = StatRepsColHyp.FileColLoad(gConMap);
    hypArr = StatRepsColHyp.FileHypLoad(gConMap);    
    colorPrepArr = StatRepsColHyp.ColorPreparation(colArr);
    hyperPrepArr = StatRepsColHyp.HyperPreparation(hypArr);
    
    // maxParams has to be known before the header is written, because the hyperlink header's
    // COLSPAN depends on it.
    int maxParams = 0;
    
    out.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
    // now javascript reportparams control
    out.println(" function control_column_save_params(f) { ");
    // When a color is chosen (I_NAME is not N), a color variable must be chosen in I_DESC;
    // otherwise an alert stops the submit.
    out.println(" if (f.I_NAME.value != \"N\") { ");
    out.println("   if (f.I_DESC.value == \"N\") { alert(\""+gtLangSetupParamForColor+"\"); return; } ");
    out.println(" } ");
    // here have to work with type combo configuration - complex
    maxParams = MakeJavaScriptControlHypers(out,hyperPrepArr);              
    // finaly - check all variables again, if any of them wasnt filled
    out.println(" for (var i = 1; i <= f.I_VAR_COUNT.value; i++) {");
    // Each parameter select from I_VCM_1 up to I_VAR_COUNT must hold something other than N.
    // Selects beyond the count are not checked.
    out.println("   objHyp = f.elements['I_VCM_' + i];");
    out.println("   if (objHyp.value == \"N\") { alert(\""+gxLangHyperLink+" -> "+gwLangParameter+" : \" + i + \" "+gfLangMustBeFilledPar+"\"); return; } ");
    out.println(" } ");
    
    // The form is submitted only when every check passes, because each failing check returns
    // before this point.
    out.println(" f.submit(); } ");
    out.println(" --></SCRIPT>");
    
    out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>");
    out.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
    out.println("<TR class=\"FormStyle\">");
    out.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("gwLangColumn")+"</TH>");
    out.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("gwLangType")+"</TH>");
    out.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("gwLangTitle")+"</TH>");
    out.println("<TH ROWSPAN=2 NOWRAP>"+ glLangSRepsSumarize +"</TH>");
    out.println("<TH ROWSPAN=2 NOWRAP>"+ glLangSRepsIntSumarize +"</TH>");
    out.println("<TH ROWSPAN=2 NOWRAP>"+GetLang("gwLangFormat")+"</TH>");
    out.println("<TH COLSPAN=2 NOWRAP>"+GetLang("gwLangColor")+"</TH>");
    // The hyperlink header covers the type column plus maxParams parameter columns, matching the
    // cells each row writes.
    out.println("<TH COLSPAN="+String.valueOf(maxParams+1)+" NOWRAP>"+GetLang("gxLangHyperLink")+"</TH>");
    out.println("<TH ROWSPAN=2 NOWRAP></TH></TR>");    
    out.println("<TR class=\"FormStyle\">");
    out.println("<TH NOWRAP>"+GetLang("gwLangType")+"</TH>");
    out.println("<TH NOWRAP>"+GetLang("gwLangParameter")+"</TH>");
    out.println("<TH NOWRAP>"+GetLang("gwLangType")+"</TH>");
    for (int i=1; i<=maxParams; i++)
    { out.println("<TH NOWRAP>"+gwLangParameter+" #"+i+"</TH>");    	
    }
    out.println("</TR>");
    
	// Static variables are numbered from 1, and each row posts UPD_STATIC<i> so UpdateProc knows
	// which line to rewrite.
	if (sRepId > 0 && SRepsValCntInt > 0)
	{ for (int i=1; i<=SRepsValCntInt; i++)
	  { lVisible 		= StaticReps.GetSRepVarVisibl(gConMap,sRepId,i);
        lType 			= StaticReps.GetSRepVarType(gConMap,sRepId,i);
        lFormat			= StaticReps.GetSRepVarFormat(gConMap,sRepId,i); 
        lColor			= StaticReps.GetSRepVarColor(gConMap,sRepId,i);
        lLink			= StaticReps.GetSRepVarLink(gConMap,sRepId,i);       	  
        // Any visibility containing VISIBLE, VISIBLENOSUM included, makes the row editable.
        if (lVisible.indexOf("VISIBLE") >= 0)
        { out.println("<TR class=\"FormStyle\">");
          out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\">");
          out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepFrmColHyp+"\">");
          // Request values pass through HtmlAttr before going into attributes, so a quote in them
          // does not end the attribute value.
          out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+HtmlAttr(inst)+"\">");
          out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+HtmlAttr(iAction)+"\">");
          out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD_STATIC"+i+"\">");      	  
        }
        else
        { out.println("<TR BGCOLOR=#AAAAAA>");          
        }
    	out.println("<TH NOWRAP>"+StaticReps.GetSRepVarColumn(gConMap,sRepId,i)+"</TH>");
    	out.println("<TH NOWRAP>"+lType+"</TH>");
    	out.println("<TH NOWRAP>"+StaticReps.GetSRepVarLabel(gConMap,sRepId,i)+"</TH>");
    	if (lVisible.indexOf("VISIBLE") >= 0)
    	{ // column sumarize on web
    	  out.print("<TH NOWRAP>");
    	  if (lType.equals("NUMBER")) {
    	    out.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_FLEX\"");
    	    // NOSUM in the stored visibility leaves the box unchecked; otherwise it starts
    	    // checked.
    	    if (lVisible.indexOf("NOSUM") > 0) out.print(" VALUE=\"ON\">");
    	    else out.print(" VALUE=\"ON\" CHECKED>");
    	  }
    	  out.println("</TH>");  
    	  out.print("<TH NOWRAP>");
    	  out.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_LINK\"");
    	    if (lVisible.indexOf("NOISUM") > 0) out.print(" VALUE=\"ON\">");
    	    else out.print(" VALUE=\"ON\" CHECKED>");
    	  out.println("</TH>");    	  
    	  // format
    	  out.print("<TH NOWRAP>");
    	  // DATE columns offer D or DT, NUMBER columns get a free-text format field, and other
    	  // types get no format control.
    	  if (lType.equals("DATE"))
    	  { out.println("<SELECT NAME=\"I_CODE\" SIZE=1 style=\"width:8em\">");
    	    out.print("<OPTION VALUE=\"D\"");
    	    if (lFormat.equals("D")) { out.print(" SELECTED"); }
    	    out.println(">"+gwLangDate);
    	    out.print("<OPTION VALUE=\"DT\"");
    	    if (lFormat.equals("DT")) { out.print(" SELECTED"); }
    	    out.println(">"+gwLangDate+" + "+gwLangTime);
    	    out.println("</SELECT>");
    	  }  
    	  else  // text edit field
    	  { if (lType.equals("NUMBER")) out.println("<INPUT TYPE=\"TEXT\" NAME=\"I_CODE\" SIZE=12 VALUE=\""+lFormat+"\">");
    	  }
    	  out.println("</TH>");
    	  // REPORT CONTROL PARAMS EDITED BY SELECT PARAM
    	  out.println("<TH NOWRAP>");
      	  // Color type select; its option values are the name_code pairs from SelectSavedColors.
      	  out.println("<SELECT NAME=\"I_NAME\" SIZE=1>");
    	  out.print("<OPTION VALUE=\"N\"");
    	  if (lColor.equals("N")) { out.print(" SELECTED"); }
    	  out.println(">"+gsLangNone);
    	  SelectSavedColors(out,lColor,colorPrepArr); 
    	  out.println("</SELECT>");
    	  out.println("</TH>");
    	  // param variables      
   	  	  out.println("<TH NOWRAP>");
    	  // Static rows pass STATIC and null arrays, so only report variables are offered here.
    	  out.println("<SELECT NAME=\"I_DESC\" SIZE=1 style=\"width:10em\">");
    	  out.print("<OPTION VALUE=\"N\"");
    	  if (lColor.equals("N")) { out.print(" SELECTED"); }
    	  out.println(">"+gsLangNone);
    	  SelectPossibleColumnsColor(out,sParMap,gConMap,sRepId,"STATIC",lColor,null,null); 
    	  out.println("</SELECT>");
    	  out.println("</TH>");
    	  // type of control - hyperlink -> type
    	  out.println("<TH NOWRAP>");
    	  // Hyperlink type select; the script reads the type chosen here to set I_VAR_COUNT.
    	  out.println("<SELECT NAME=\"I_TYPE\" SIZE=1>");
    	  out.print("<OPTION VALUE=\"N\"");
    	  if (lLink.equals("N")) { out.print(" SELECTED"); }
    	  out.println(">"+gsLangNone);
    	  SelectSavedHypers(out, lLink, hyperPrepArr);
    	  out.println("</SELECT>");
    	  out.println("</TH>");  
    	  // param variables  
 		  for (int m=1; m<=maxParams; m++)
 		  { out.println("<TH NOWRAP>");
 		    // One select per possible parameter up to maxParams, even when the row's type needs
 		    // fewer.
 		    out.println("<SELECT NAME=\"I_VCM_"+m+"\" SIZE=1 style=\"width:10em\">");          
	      out.print("<OPTION VALUE=\"N\"");
	      if (lLink.equals("N")) { out.print(" SELECTED"); }
	      out.println(">"+gsLangNone);
	      SelectPossibleColumnsHyper(out,sParMap,gConMap,sRepId,"STATIC",lLink,null, null, m); 
	      out.println("</SELECT>");
   	  	  out.println("</TH>");
 		  }     	  
   	  	  out.println("<TH>");
   	  	  // Starts at 0; control_column_save_params overwrites it from the selected I_TYPE before
   	  	  // submitting.
   	  	  out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VAR_COUNT\" VALUE=\"0\">");
   	  	  out.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_column_save_params(this.form)\"/>");
    	  out.println("</TH>");     	  	  
    	  out.println("</FORM>");
    	} else
    	{ out.println("<TH></TH><TH></TH><TH></TH><TH COLSPAN=2></TH><TH COLSPAN="+String.valueOf(maxParams+1)+"></TH><TH></TH>");
    	}
    	out.println("</TR>");  	  
	  }
	} 
	// dynamic columns last
	if (sRepId > 0)
	{ String workLine = ""; int lPos = 0; String lCode = "";	  
	String varVariabl = "";	  
    // The dynamic file is loaded once and passed to the helpers, so each row's selects can list
    // its block's columns.
    ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);
    ArrayList genomFieldsArr = StatRepsDynFld.DynFldPreparation(genFldsArr);       
    for (int i=0; i<genomFieldsArr.size(); i++)
	{ workLine = (String)genomFieldsArr.get(i);
	  lPos = workLine.indexOf(":");
	  lCode = workLine.substring(0,lPos); 
	  // Columns of one block are numbered from 1 by their position in this list.
	  ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);         	    
	  for (int j=0; j<dynColsArr.size(); j++)
	  { workLine = (String)dynColsArr.get(j);
	    lVisible = StatRepsDynFld.GetVarVisiblFromLine(workLine);	        
        lType 		= StatRepsDynFld.GetVarTypeFromLine(workLine);	        
        lFormat  	= StatRepsDynFld.GetVarFormatFromLine(workLine);	        
        lColor  	= StatRepsDynFld.GetVarColorFromLine(workLine);
        lLink       = StatRepsDynFld.GetVarLinkFromLine(workLine);
        if (lVisible.indexOf("VISIBLE") >= 0)
        { out.println("<TR class=\"FormStyle\">");
          out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\">");
          out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepFrmColHyp+"\">");
          out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+HtmlAttr(inst)+"\">");
          out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+HtmlAttr(iAction)+"\">");
          // UPD_<code><j+1> lets UpdateProc find the block by its code and the line starting with
          // <j+1>: inside it.
          out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD_"+HtmlAttr(lCode)+String.valueOf((j+1))+"\">");      	  
        }
        else
        { out.println("<TR BGCOLOR=#AAAAAA>");          
        }
    	out.println("<TH NOWRAP>"+StatRepsDynFld.GetVarColFromLine(workLine)+"</TH>");
    	out.println("<TH NOWRAP>"+lType+"</TH>");
    	out.println("<TH NOWRAP>"+StatRepsDynFld.GetVarLabelFromLine(workLine)+"</TH>");
    	if (lVisible.indexOf("VISIBLE") >= 0)
    	{ // column sumarize on web
    	  out.print("<TH NOWRAP>");
    	  if (lType.equals("NUMBER")) {
    	    out.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_FLEX\"");
    	    if (lVisible.indexOf("NOSUM") > 0) out.print(" VALUE=\"ON\">");
    	    else out.print(" VALUE=\"ON\" CHECKED>");
    	  }
    	  out.println("</TH>");  
    	  out.print("<TH NOWRAP>");
    	  out.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_LINK\"");
    	    if (lVisible.indexOf("NOISUM") > 0) out.print(" VALUE=\"ON\">");
    	    else out.print(" VALUE=\"ON\" CHECKED>");
    	  out.println("</TH>");    	  
    	  // format
    	  out.print("<TH NOWRAP>");
    	  if (lType.equals("DATE")) 
    	  { out.println("<SELECT NAME=\"I_CODE\" SIZE=1 style=\"width:8em\">"); 
    	    out.print("<OPTION VALUE=\"D\"");
    	    if (lFormat.equals("D")) { out.print(" SELECTED"); }
    	    out.println(">"+gwLangDate);
    	    out.print("<OPTION VALUE=\"DT\"");
    	    if (lFormat.equals("DT")) { out.print(" SELECTED"); }
    	    out.println(">"+gwLangDate+" + "+gwLangTime);
    	    out.println("</SELECT>");
    	  }  
    	  else  // text edit field
    	  { if (lType.equals("NUMBER")) out.println("<INPUT TYPE=\"TEXT\" NAME=\"I_CODE\" SIZE=12 VALUE=\""+lFormat+"\">");
    	  }
    	  out.println("</TH>");
    	  // REPORT CONTROL PARAMS EDITED BY SELECT PARAM
    	  out.println("<TH NOWRAP>");
      	  out.println("<SELECT NAME=\"I_NAME\" SIZE=1>");
    	  out.print("<OPTION VALUE=\"N\"");
    	  if (lColor.equals("N")) { out.print(" SELECTED"); }
    	  out.println(">"+gsLangNone);
    	  SelectSavedColors(out,lColor,colorPrepArr); 
    	  out.println("</SELECT>");
    	  out.println("</TH>");
    	  // param variables      
   	  	  out.println("<TH NOWRAP>");
    	  out.println("<SELECT NAME=\"I_DESC\" SIZE=1 style=\"width:10em\">");
    	  out.print("<OPTION VALUE=\"N\"");
    	  if (lColor.equals("N")) { out.print(" SELECTED"); }
    	  out.println(">"+gsLangNone);
    	  // Dynamic rows pass their block code, so the color variable list also offers that
    	  // block's columns.
    	  SelectPossibleColumnsColor(out,sParMap,gConMap,sRepId,lCode,lColor,genFldsArr,genomFieldsArr); 
    	  out.println("</SELECT>");
    	  out.println("</TH>");
    	  // type of control - hyperlink -> type
    	  out.println("<TH NOWRAP>");
    	  out.println("<SELECT NAME=\"I_TYPE\" SIZE=1>");
    	  out.print("<OPTION VALUE=\"N\"");
    	  if (lLink.equals("N")) { out.print(" SELECTED"); }
    	  out.println(">"+gsLangNone);
    	  SelectSavedHypers(out, lLink, hyperPrepArr);
    	  out.println("</SELECT>");
    	  out.println("</TH>");    	  
   	  	  // param variables  
		  for (int m=1; m<=maxParams; m++)
		  { out.println("<TH NOWRAP>");
		    out.println("<SELECT NAME=\"I_VCM_"+m+"\" SIZE=1 style=\"width:10em\">");          
	        out.print("<OPTION VALUE=\"N\"");
	        if (lLink.equals("N")) { out.print(" SELECTED"); }
	        out.println(">"+gsLangNone);
	        // Same block code and arrays as the color select, asked for parameter position m.
	        SelectPossibleColumnsHyper(out,sParMap,gConMap,sRepId,lCode,lLink, genFldsArr, genomFieldsArr, m); 
	        out.println("</SELECT>");
	   	    out.println("</TH>");
		  }  
   	  	  out.println("<TH>");
   	  	  out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VAR_COUNT\" VALUE=\"0\">");
   	  	  out.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_column_save_params(this.form)\"/>");
    	  out.println("</TH>");
    	  out.println("</FORM>");
    	}
		else
		{ out.println("<TH></TH><TH></TH><TH></TH><TH COLSPAN=2></TH><TH COLSPAN="+String.valueOf(maxParams+1)+"></TH><TH></TH>");
		}
    	out.println("</TR>");
	  }  
	}  	
  }
  
  // Closes the tables opened before the header, even when the report has no columns.
  out.println("</TABLE></TD></TR></TABLE>");
	  
 return 1;
  }

//------------------------------------------------------------------------------
public static void SRepsFrmColHypPage(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, Map connectMap)
{ 
  // parameters
  String gvUrl  = (String)gConMap.get("gvUrl"),
    gnPTypeIdSRepAdm =   (String)gConMap.get("gnPTypeIdSRepAdm"),
    gnPTypeIdSRepColHyp =   (String)gConMap.get("gnPTypeIdSRepColHyp"),
    gnPTypeIdSRepDetails =   (String)gConMap.get("gnPTypeIdSRepDetails"),
    gnPTypeIdSRepMenuGrps =   (String)gConMap.get("gnPTypeIdSRepMenuGrps"),
    gnPTypeIdSRepGenDef =   (String)gConMap.get("gnPTypeIdSRepGenDef"),
    gnPTypeIdSRepDynFld =   (String)gConMap.get("gnPTypeIdSRepDynFld"),
    gnPTypeIdSRepConditions =   (String)gConMap.get("gnPTypeIdSRepConditions"),
    gnPTypeIdSRepFrmColHyp =  (String)gConMap.get("gnPTypeIdSRepFrmColHyp"),
	gvRepsPath = (String)gConMap.get("gvRepsPath"),
    gvImgPath  = (String)gConMap.get("gvImgPath");
  
  // Entry point of the page. After the common title it acts only when I_ACTION is DNAF followed by
  // a positive report number: it first saves a posted column edit, then draws the report header,
  // the navigation links and the column table.
  String iAction = (String)sParMap.get("I_ACTION"),    
    iName = (String)sParMap.get("I_NAME"),    
    iDesc = (String)sParMap.get("I_DESC"),    
    saveInstr = (String)sParMap.get("SAVE_INSTR"),    
    inst = (String)sParMap.get("INST");  

  String  lCode = "";    
  
  ArrayList logSRepsArr = new ArrayList();  
  ArrayList genomSRepsArr = new ArrayList();
  
  int numFile = 0;
  boolean lExists = true;
  int lastFileNum = 0;
  String lParam = "", lTitle = "", lDescr = "", lInsta = "", lActSub = "", lNewCode = "";
  
  int updIndex = 0;  
    
  String 
    col1 	  = "#F0F0F0",
    col2 	  = "#E0E0E0",
    coln 	  = col1, // actual color of row
    colOver   = "#D0FFD0"; // mouse over color of row   
  
  GraphicsPage.searchFormTitleTools(out, sParMap, gConMap, linkMap, "gtLangTitSRepFormatColorHyper", "SRepFrmColHyp");
  
  if (iAction.length() > 0)
  { // constant 4 because of string DNAF as SReps action
    // Actions shorter than four characters make substring throw, so the whole action is compared
    // instead and fails the DNAF test.
    try { lActSub = (iAction.substring(0, 4)); } catch(Exception e) { lActSub = iAction; }
    if (lActSub.equals("DNAF"))
    { try { updIndex = Integer.valueOf(iAction.substring(4)); } catch(Exception eInt) { updIndex = 0; }
      if (updIndex > 0)
      { // before work save again (if possible) choosed user options
    	// The save runs before any report output so that the table built later by SavedColumns
    	// reads the files just written.
    	if (saveInstr.length() > 4 && saveInstr.indexOf("UPD_") == 0)
        { // first I need get values
          UpdateProc(updIndex, sParMap, gConMap);      	  
        }        
        
    	// then display all information
        out.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
   	    // now javascript classic checking control
        out.println(" function control_gensave_params(f) { ");
        // control_gensave_params stops the submit with an alert at the first failing check on
        // I_NAME or I_DESC and submits otherwise.
        out.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");
        out.println(" ) { alert(f.I_NAME.value + \""+GetLang("gfLangAlreadyExists")+"\"); return; } ");        
        out.println(" if (f.I_NAME.value == \"\") { ");
        out.println(" alert(\""+GetLang("gwLangName")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
        out.println(" if (f.I_DESC.value == \"\") { ");
        out.println(" alert(\""+GetLang("gwLangDesc")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
        out.println(" f.submit() } ");
        out.println(" --></SCRIPT>");

  	    // Title, description and instance of the report are printed in the header rows below.
  	    lTitle = StaticReps.GetSRepTitle(gConMap,updIndex);
        lDescr = StaticReps.GetSRepDescr(gConMap,updIndex);
        lInsta = StaticReps.GetSRepInstan(gConMap,updIndex);
      
        out.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");      
        // value for informing correct action in detail page
        out.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"genForm\">");
        // value for informing correct action in detail page
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepFrmColHyp+"\">");
        // I_ACTION is carried along so that submitting this form brings the user back to the same
        // report.
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+HtmlAttr(iAction)+"\">");
        out.println("<TR class=\"FormStyle\"><TH COLSPAN=6></TH><TH ROWSPAN=4 ALIGN=RIGHT WIDTH=60%>");
        LastTenLinks.Clearing(gConMap);
        LastTenLinks.LayoutLast4(out,gConMap);
        out.println("</TH></TR>");
        out.println("<TR class=\"FormStyle\">");
        out.println("<TH NOWRAP>"+GetLang("gxLangPageName")+" : </TH>"); 
        out.print("<TD>");
        // The title links to the report's own page, whose page type id
        // DescribePages.StatRepsPTypeId derives from the report number.
        out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+DescribePages.StatRepsPTypeId(String.valueOf(updIndex))+"\">");
        out.print("<FONT COLOR=WHITE>"+lTitle+"</FONT>");
        out.print("</A>");
    	out.println("</TD>");
        out.println("<TH ALIGN=LEFT NOWRAP>"+GetLang("gxLangPageDescription")+" : </TH>");
        out.println("<TD>"+lDescr+"</TD><TD COLSPAN=2></TD>");
        out.println("</TR>");
        out.println("<TR class=\"FormStyle\"><TH COLSPAN=2></TH>");
        out.println("<TH ALIGN=LEFT>"+GetLang("gwLangInstance")+" : </TH>");
        out.println("<TD>"+lInsta+"</TD><TD COLSPAN=2></TD>");
        out.println("</TR>");
        out.println("<TR class=\"FormStyle\">");           
    	out.println("<TH ALIGN=LEFT VALIGN=BOTTOM COLSPAN=2 NOWRAP>");    
        
        out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&INST="+HtmlAttr(inst)+"\">");
        out.print("<IMG ALT=\""+GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
        out.println("</A>");
        out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&INST="+HtmlAttr(inst)+"\">");
        out.print("<IMG ALT=\""+GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
        out.println("</A>");
        out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&INST="+HtmlAttr(inst)+"\">");
        out.print("<IMG ALT=\""+GetLang("gtLangTitSRepMenuGroups")+"\" SRC=\""+gvImgPath+"/SReps_group.gif\" border=0>");
        out.println("</A>");
        out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+HtmlAttr(inst)+"\">");
        out.print("<IMG ALT=\""+GetLang("gwLangColors")+"\" SRC=\""+gvImgPath+"/SReps_color.gif\" border=0>");
        out.println("</A>");
        out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+HtmlAttr(inst)+"&LTYPE_ID=1\">");
        out.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/SReps_link.gif\" border=0>");
        out.println("</A>");
        out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+HtmlAttr(inst)+"&LTYPE_ID=2\">");
        out.print("<IMG ALT=\""+GetLang("gfLangSelectBoxes")+"\" SRC=\""+gvImgPath+"/SReps_combo_b_20.gif\" border=0>");
        out.println("</A>");
        
    	out.println("</TH>");
    	
    	out.println("<TH ALIGN=LEFT VALIGN=BOTTOM COLSPAN=2 NOWRAP>");        
        if (updIndex > 0)
        { out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&I_ACTION=UPD"+updIndex+"&INST="+HtmlAttr(inst)+"\">");
          out.print("<IMG ALT=\""+GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
          out.println("</A>");
          out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepGenDef+"&I_ACTION=DNA"+updIndex+"&INST="+HtmlAttr(inst)+"\">");
          out.print("<IMG ALT=\""+GetLang("gtLangTitSRepGenDef")+"\" SRC=\""+gvImgPath+"/SReps_dna_b_20.gif\" border=0>");
          out.println("</A>");
          // The DNAF<id> links open the fields page, the conditions page and this page for the
          // same report; this page's own icon gets a grey border.
          out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDynFld+"&I_ACTION=DNAF"+updIndex+"&INST="+HtmlAttr(inst)+"\">");          
          out.print("<IMG ALT=\""+GetLang("gtLangTitSRepDynFld")+"\" SRC=\""+gvImgPath+"/SReps_fields_b_20.gif\" border=0>");
          out.println("</A>");
          out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepConditions+"&I_ACTION=DNAF"+updIndex+"&INST="+HtmlAttr(inst)+"\">");
          out.print("<IMG ALT=\""+GetLang("gtLangTitSRepConditions")+"\" SRC=\""+gvImgPath+"/SReps_condit_b_20.gif\" border=0>");
          out.println("</A>");
          out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepFrmColHyp+"&I_ACTION=DNAF"+updIndex+"&INST="+HtmlAttr(inst)+"\">");
          out.print("<IMG ALT=\""+GetLang("gtLangTitSRepFormatColorHyper")+"\" SRC=\""+gvImgPath+"/SReps_fbh_b_20.gif\" border=1 style=\"border-color:#AAAAAA\">");          
          out.println("</A>");
        }        
    	out.println("</TH>");        
    	out.println("<TH COLSPAN=2 NOWRAP>");
    	
        out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
    	out.println("</TH>");
    	out.println("<TH>");                    
    	out.println("</TH>");       
    	out.println("</FORM>");
        out.println("</TR>");
        out.println("</TABLE>");
        GraphicsPage.searchFormBottom(out,gConMap);
        out.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");
        // generic statreps definition
        SavedColumns(out, sParMap, gConMap, updIndex);
        out.println("</TD><TD VALIGN=TOP>");
        out.println("</TD></TR></TABLE>");
      }
    }
  }
  
}

}
