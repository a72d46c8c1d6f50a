/*
 * Keeps the dynamic-field definitions of each report as tagged text in StatRepsDynFld<n>.sav under
 * gvRepsPath, and renders the admin pages that edit them. FileDynFldLoad reads a file into a list
 * of lines. DynFldPreparation reduces each record header to a code:vari:colP:selB:name:desc line,
 * and the GetGen* and GetSRep* scanners pull whole sections or single fields out of those lists.
 * SRepsDynFldPage dispatches on SAVE_INSTR to SaveProc, UpdateProc, DeleteProc or UpdateSQLProc,
 * reloads the file, and then draws the record list and, in edit mode, the SQL editor. All methods
 * are static, and state lives only in the files and in the maps passed in.
 */
package PrilaLor.db.statreps;

import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.LastTenLinks;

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
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class StatRepsDynFld {

   // ---------------------------------------------------------------------------
   //          DEFINICE DYNAMICKYCH POLI ZOBRAZOVANYCH DO REPORTU
   //
   // Soubory: StatRepsDynFld<n>.sav
   
	static Logger logger = Logger.getLogger(StatRepsDynFld.class);

	/**
	 * Looks up a UI text by its key in GlobalLangs.langMap; every label, table header and alert
	 * text on the generated pages goes through this lookup.
	 */
	private static String GetLang(String pCode) {
		String _lang = (String) GlobalLangs.langMap.get(pCode);
		return _lang;
	}


   /**
    * Probes StatReps1.sav, StatReps2.sav and so on under gvRepsPath and returns the first number
    * whose file is absent, so reports are expected to be numbered without gaps. With no files it
    * returns 1. If files 1 to 99 all exist, the loop stops at 100 and returns 100 whether or not
    * that file exists. SRepsDynFldPage reads a result above 1 as meaning that at least one report
    * exists.
    */
   public static int FindFreeStatFile ( Map gConMap ) { 
	  
       String gvRepsPath = (String)gConMap.get("gvRepsPath");

	   boolean lExists = true;
	   int numFile = 0;

	   while (numFile < 100 && lExists) {
		  numFile++;
          lExists = (new File(gvRepsPath + "StatReps" + String.valueOf(numFile) + ".sav")).exists();
	   }

	   return numFile;
   }

   /**
    * Collects the raw lines between <COLUMNS> and </COLUMNS> inside record pCode, one line per
    * saved result column. A missing record or section gives an empty list, and every record that
    * starts with the same opening tag is scanned.
    */
   public static ArrayList GetDynColArr ( String pCode, ArrayList genArr  ) { 
   	    
        boolean inDNA      = false;
        boolean inColumns  = false;

        String workLine = "";
        ArrayList dynColArr = new ArrayList();

        int  lPos = 0;

        for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));
          if (inDNA) {   
           
             // The four checks are ordered so that neither tag lands in the list. The closing tag
             // clears the flag before the add, and the opening tag sets it only after the add.
             // Tags count only when they sit at the very start of a line.
             if (workLine.indexOf( "</COLUMNS>") == 0) inColumns = false;
             if ( inColumns )                          dynColArr.add(workLine);
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;
             if (workLine.indexOf( "<COLUMNS>") == 0) inColumns = true; 
          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) inDNA  = true;
          }
        } // for

        return dynColArr;

   }

   public static int GetSRepColID ( String pCode, ArrayList genArr, String pArg ) { 
   	    
        boolean inDNA      = false;
        boolean inColumns  = false;

        String lFirst     = "";
        String lSecond    = "";
        String lThird     = "";
        String lFourth    = "";
        
        String workLine = "";
        String retStr = "Z";
        int retInt = 0;

        int  lPos = 0;

        for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));
          if (inDNA) {   
           
             if (workLine.indexOf( "</COLUMNS>") == 0) inColumns = false;
             if ( inColumns ) { // definice sloupce 
             	 // Each field ends at the next colon after the previous one. A line with too few
             	 // colons makes substring throw, and the empty catch lets the scan continue with
             	 // the next line.
             	 try { lPos        = workLine.indexOf(":"); lFirst  = workLine.substring ( 0, lPos ) ;
                       lSecond     = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                       
                       lThird      = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1); 
                       lFourth     = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); 
                 } catch (Exception eWorkLine) {}
                 
			     if (pArg.equals(lThird)) retStr =  lFirst;
            }
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;
             if (workLine.indexOf( "<COLUMNS>") == 0) inColumns = true; 
          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) inDNA  = true;
          }
        } // for
 		try { retInt = Integer.valueOf(retStr).intValue(); } catch (Exception eInt) { retInt = 0; }
        
        return retInt;

   }
  /**
   * Splits one saved column line of the form
   * number:type:code:visibility:format:color:link:sql:label and returns field pArg, from 1 to 9;
   * any other pArg gives an empty string. The label is everything after the eighth colon, so it
   * may itself contain colons, while the SQL field keeps its colons in encoded form. Example:
   * 2:NUMBER:TOTAL:VISIBLE:#0.#####:N:N:SUM(X):Total gives TOTAL for 3 and Total for 9.
   */
  public static String GetVarArgsFromLine ( String pLine,  int pArg ) { 
     // Pro dany radek a argument (1~9) vrati obsah
   	    
        boolean inDNA      = false;
        boolean inColumns  = false;

        String lFirst       = ""; // Var Number
        String lSecond      = ""; // Variable Type
        String lThird       = ""; // Variable Code (column)
        String lFourth      = ""; // Variable Visibility
        String lFifth       = ""; // Variable Format
        String lSixth       = ""; // Variable Color
        String lSeventh     = ""; // Variable Link
        String lEighth      = ""; // SQL Code
        String lNinth       = ""; // Label
 
        String workLine = pLine;
        String retStr = "";
        int  lPos = 0;

        // When a colon is missing, indexOf gives -1 and substring throws; the catch stops parsing
        // at that point, so that field and all later ones stay empty. Example: 1:NUMBER yields 1
        // for field 1 and empty strings for fields 2 to 9, and a line without any colon yields
        // empty strings throughout.
        try { lPos        = workLine.indexOf(":");    lFirst  = workLine.substring ( 0, lPos) ;
              lSecond = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);
              lThird  = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);
              lFourth = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);
              lFifth  = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);
              lSixth  = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);
              lSeventh= workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);
              lEighth = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);
              lNinth  = workLine.substring (lPos+1); 
                
        } catch (Exception eWorkLine) {}
		if ( pArg ==   1 )      retStr =  lFirst;
		if ( pArg ==   2 )      retStr =  lSecond;
		if ( pArg ==   3 )      retStr =  lThird;
		if ( pArg ==   4 )      retStr =  lFourth;
		if ( pArg ==   5 )      retStr =  lFifth;
		if ( pArg ==   6 )      retStr =  lSixth;
		if ( pArg ==   7 )      retStr =  lSeventh;
		if ( pArg ==   8 )      retStr =  lEighth;
		if ( pArg ==   9 )      retStr =  lNinth;

        return retStr;
   }
  /**
   * Thin wrappers that give names to the field positions of a column line. UpdateSQLProc uses the
   * visibility, color and link wrappers to carry over values that the editor form does not send.
   */
  public static String GetVarTypeFromLine ( String pLine ) {  return  GetVarArgsFromLine(pLine  ,  2 ); }
  public static String GetVarColFromLine  ( String pLine ) {  return  GetVarArgsFromLine(pLine  ,   3 ); }
  public static String GetVarVisiblFromLine( String pLine ) { return  GetVarArgsFromLine(pLine  ,   4 ); }
  public static String GetVarFormatFromLine ( String pLine ) {  return  GetVarArgsFromLine(pLine  ,   5 ); }
  public static String GetVarColorFromLine( String pLine ) { return  GetVarArgsFromLine(pLine  ,   6 ); }
  public static String GetVarLinkFromLine( String pLine ) { return  GetVarArgsFromLine(pLine  ,   7 ); }
  /**
   * Turns each <HT$%3A$HT> back into a colon, reversing the encoding UpdateSQLProc applies. This
   * lets a stored column expression contain colons without shifting the label field.
   */
  public static String GetVarSQLFromLine( String pLine ) { 
  	                                                  String helpParam =  GetVarArgsFromLine(pLine  ,   8 ); 
                                                      helpParam = GlobalFuns.RenameStrAll(helpParam, "<HT$%3A$HT>", ":");
                                                      return helpParam; }

  public static String GetVarLabelFromLine( String pLine ) { 
  	                                                  return  GetVarArgsFromLine(pLine  ,   9 );  }

  /**
   * Finds, inside the COLUMNS section of record pCode, the line whose number field equals pVarPos
   * and returns its field pArg through GetVarArgsFromLine. The last matching line wins, and no
   * match gives an empty string. Lines written by UpdateSQLProc are numbered from 1, so the 0 that
   * GetSRepColID returns for an unsaved column matches none of them.
   */
  public static String GetSRepVarArgs( String pCode, ArrayList genArr, int pVarPos, int pArg ) {
       // Pro danou pozici (Variable Number-1, 2, 3..) a argument (1~9) vrati obsah
     
        boolean inDNA      = false;
        boolean inColumns  = false;

        String lFirst     = "";
        String workLine   = "";
        String retStr     = "";

        int  lPos = 0;

        for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));
          if (inDNA) {   
           
             if (workLine.indexOf( "</COLUMNS>") == 0) inColumns = false;
             if ( inColumns ) { // definice sloupce 

             	 // Only the number field is cut out here; the full split is left to
             	 // GetVarArgsFromLine and done only for the matching line.
             	 try { lPos = workLine.indexOf(":"); lFirst  = workLine.substring ( 0, lPos) ;
                 } catch (Exception eWorkLine) {}
                 
			     if (lFirst.equals( String.valueOf(pVarPos) )) retStr = GetVarArgsFromLine(workLine, pArg);
     
            }
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;
             if (workLine.indexOf( "<COLUMNS>") == 0) inColumns = true; 
          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) inDNA  = true;
          }
        } // for
        
        return retStr;

   }
  /**
   * Used by EditDynFldParams to prefill the visibility select, the format input and the label of a
   * result column that already has a saved line.
   */
  public static String GetSRepVarVisibl(String pCode, ArrayList genArr, int pVarPos) { return  GetSRepVarArgs(pCode, genArr, pVarPos   , 4 ); }
  public static String GetSRepVarFormat(String pCode, ArrayList genArr, int pVarPos) { return  GetSRepVarArgs(pCode, genArr, pVarPos   , 5 ); }
  public static String GetSRepVarLabel( String pCode, ArrayList genArr, int pVarPos) { return  GetSRepVarArgs(pCode, genArr, pVarPos   , 9 ); }


   /**
    * Scans prepared lines of the form code:vari:colP:selB:name:desc, as built by
    * DynFldPreparation, and returns the vari field of the last line whose code equals pCode, or an
    * empty string if none does. There is no catch, so a line with fewer than five colons makes
    * substring throw out of the method. Example: DYNFLD0002:S_B:H:N:City:Filter gives S_B for
    * DYNFLD0002.
    */
   public static String GetGenVari ( String pCode, ArrayList genomPrepArr ) { 
   	    
   	    String retStr = "";
   	    
	    String lCode        = "";
	    String lVari        = "";
	    String lColP        = "";
	    String lSelB        = "";
	    String lName        = "";
	    String lDesc        = "";

        String workLine = "";
        int  lPos = 0;

  		for (int i=0; i<(genomPrepArr.size()); i++) { workLine = (String)(genomPrepArr.get(i));
          lPos        = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
          lVari       = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lColP = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1); 
                      lSelB = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lName = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lDesc = workLine.substring (lPos+1); 
          // The loop does not stop at the first match, so a later line with the same code
          // overrides an earlier one.
          if (pCode.equals(lCode)) retStr = lVari; 
        }

        return retStr;
 
   }


   /**
    * Same scan as GetGenVari, but returns the colP field. EditDynFldParams uses the value H to
    * pick out hidden records, and SavedDynFlds prints A, B and any other value as three different
    * location labels.
    */
   public static String GetGenColP ( String pCode, ArrayList genomPrepArr ) { 
   	    
   	    String retStr = "";
   	    
	    String lCode        = "";
	    String lVari        = "";
	    String lColP        = "";
	    String lSelB        = "";
	    String lName        = "";
	    String lDesc        = "";

        String workLine = "";
        int  lPos = 0;

  		for (int i=0; i<(genomPrepArr.size()); i++) { workLine = (String)(genomPrepArr.get(i));
          lPos        = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
          lVari       = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lColP = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1); 
                      lSelB = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lName = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lDesc = workLine.substring (lPos+1); 
          if (pCode.equals(lCode)) retStr = lColP; 
        }

        return retStr;

   }

   /**
    * Same scan, returning the selB field. SaveProc and UpdateProc store N there whenever the
    * submitted value is shorter than three characters.
    */
   public static String GetGenSelB ( String pCode, ArrayList genomPrepArr ) { 
   	    
   	    String retStr = "";
   	    
	    String lCode        = "";
	    String lVari        = "";
	    String lColP        = "";
	    String lSelB        = "";
	    String lName        = "";
	    String lDesc        = "";

        String workLine = "";
        int  lPos = 0;

  		for (int i=0; i<genomPrepArr.size(); i++) { workLine = (String)(genomPrepArr.get(i));
          lPos        = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
          lVari       = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lColP = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1); 
                      lSelB = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lName = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lDesc = workLine.substring (lPos+1); 
          if (pCode.equals(lCode)) retStr = lSelB; 
        }

        return retStr;
 
   }

   /**
    * Same scan, returning the name field, which SavedDynFlds places in the I_NAME input when a
    * record is opened for editing.
    */
   public static String GetGenName ( String pCode, ArrayList genomPrepArr ) { 
   
   	    
   	    String retStr = "";
   	    
	    String lCode        = "";
	    String lVari        = "";
	    String lColP        = "";
	    String lSelB        = "";
	    String lName        = "";
	    String lDesc        = "";

        String workLine = "";
        int  lPos = 0;

  		for (int i=0; i<(genomPrepArr.size()); i++) { workLine = (String)(genomPrepArr.get(i));
          lPos        = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
          lVari       = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lColP = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1); 
                      lSelB = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lName = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lDesc = workLine.substring (lPos+1); 
          if (pCode.equals(lCode)) retStr = lName; 
        }

        return retStr;

   }


   /**
    * Same scan, returning everything after the fifth colon, so a description keeps any colons it
    * contains while a name cannot.
    */
   public static String GetGenDesc ( String pCode, ArrayList genomPrepArr ) { 
   
   	    
   	    String retStr = "";
   	    
	    String lCode        = "";
	    String lVari        = "";
	    String lColP        = "";
	    String lSelB        = "";
	    String lName        = "";
	    String lDesc        = "";

        String workLine = "";
        int  lPos = 0;

  		for (int i=0; i<(genomPrepArr.size()); i++) { workLine = (String)(genomPrepArr.get(i));
          lPos        = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
          lVari       = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lColP = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1); 
                      lSelB = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lName = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lDesc = workLine.substring (lPos+1); 
          if (pCode.equals(lCode)) retStr = lDesc; 
        }

        return retStr;

   }

  /**
   * Joins the lines of the FIELDS section of record pCode into one string, each line followed by
   * gvLineSeparator. A multi-line text saved by UpdateSQLProc is stored as several file lines, and
   * this join puts it back together. EditDynFldParams inserts the result into the report SQL
   * before FROM and shows it in the I_SQL_TEXT box. A missing record or section gives an empty
   * string.
   */
  public static String GetGenFields ( String pCode, ArrayList genArr, Map gConMap ) { 
   	    
   	    String retStr  = "";

        String gvLineSeparator  = (String)gConMap.get("gvLineSeparator");

        String workLine = "";

        boolean inDNA    = false;
        boolean inTables = false;
        
        for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));

          if (inDNA) {   
           
             // Uses the same tag order as GetDynColArr, so neither <FIELDS> nor </FIELDS> enters
             // the result.
             if (workLine.indexOf( "</FIELDS>") == 0) inTables = false;
             if (inTables)                             retStr = retStr + workLine + gvLineSeparator;
             
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;
             if (workLine.indexOf( "<FIELDS>") == 0) inTables = true;

          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) inDNA  = true;
          }
        } // for

        return retStr;

   }

  /**
   * Builds the SORTS text the same way. EditDynFldParams echoes it raw into I_SQL_SORT and, after
   * stripping one leading space and one leading comma, appends it to the ORDER BY.
   */
  public static String GetGenSorts ( String pCode, ArrayList genArr, Map gConMap ) { 
   	    
   	    String retStr = "";

        String gvLineSeparator  = (String)gConMap.get("gvLineSeparator");
        String workLine = "";
        boolean inDNA    = false;
        boolean inTables = false;
        
        for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));

          if (inDNA) {   
           
             if (workLine.indexOf( "</SORTS>") == 0) inTables = false;
             if (inTables)                             retStr = retStr + workLine + gvLineSeparator;
             
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;
             if (workLine.indexOf( "<SORTS>") == 0) inTables = true;

          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) inDNA  = true;
          }
        } // for
        
        return retStr;

   }

  /**
   * Returns the entries of the GENOMS section of record pCode. The lines are first joined with |
   * and then split on |, so a single stored line holding several |-separated entries, as
   * UpdateProcDynFldAdmin builds them, becomes several list elements. Example: the line
   * G1:N|G2:!C1 yields the two entries G1:N and G2:!C1.
   */
  public static ArrayList GetGenDNAs ( String pCode, ArrayList genArr) { 
   	    
   	    String retStr    = "";

        String workLine = ""; 

        boolean inDNA    = false;
        boolean inJoins  = false;
        
        for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));

          if (inDNA) {   
           
             if (workLine.indexOf( "</GENOMS>") == 0) inJoins = false;
             if (inJoins)                              retStr = retStr + workLine  + "|";
             
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;
             if (workLine.indexOf( "<GENOMS>") == 0) inJoins = true;

          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) inDNA  = true;
          }
        } 
        
        ArrayList checkedGenomArr = new ArrayList();

        // prevod <= Joins na  Joins do Pole 
        StringTokenizer strToken = new StringTokenizer(retStr,"|");
       
        String token = "";

        while (strToken.hasMoreElements()) { 
            	token = strToken.nextToken(); 
            	// StringTokenizer never returns empty tokens; the length test also discards
            	// leftovers of one or two characters.
            	if ( token.length()  > 2) checkedGenomArr.add(token);
        }
        return checkedGenomArr;

        
   }

  /**
   * Same join-and-split as GetGenDNAs, but over HIDNFLDS, whose entries have the form
   * code:condition with a dynamic-field code such as DYNFLD0003. ActiveHiddenFields and
   * SavedTouchHiddenFields read these entries.
   */
  public static ArrayList GetGenHiddens ( String pCode, ArrayList genArr) { 
   	    
   	    String retStr    = "";

        String workLine = ""; 

        boolean inDNA    = false;
        boolean inJoins  = false;
        
        for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));

          if (inDNA) {   
           
             if (workLine.indexOf( "</HIDNFLDS>") == 0) inJoins = false;
             if (inJoins)                              retStr = retStr + workLine  + "|";
             
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;
             if (workLine.indexOf( "<HIDNFLDS>") == 0) inJoins = true;

          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) inDNA  = true;
          }
        } 
        
        ArrayList checkedGenomArr = new ArrayList();

        // prevod <= Joins na  Joins do Pole 
        StringTokenizer strToken = new StringTokenizer(retStr,"|");
       
        String token = "";

        while (strToken.hasMoreElements()) { 
            	token = strToken.nextToken(); 
            	if ( token.length()  > 2) checkedGenomArr.add(token);
        }
        return checkedGenomArr;

        
   }

   /**
    * Looks at each dynamic-field record whose own parameter, named by its vari, has a non-empty
    * value in sParMap. For every HIDNFLDS entry of that record whose condition holds, the vari
    * parameter of the named record is set to the wildcard %. Example: DYNFLD0001 with vari S_A set
    * to X and an entry DYNFLD0002:N, where DYNFLD0002 has vari S_B, leaves S_B = % in sParMap.
    * Pages that map to no report id above 0 are left untouched.
    */
   public static void ActiveHiddenFields ( String pageTypeId, Map sParMap, Map gConMap ) {
   	 
// skryta pole vyplnenych dynamickych poli nastavi v parametrech na "%"
   	     
   	     int  sRepId    = 0;
         sRepId    = DescribePages.StatRepsId( pageTypeId ); 

   	     if (sRepId > 0) { // existuje <= pozadavek na dynamicka pole
   	     	
   	     	 String workLine = "";
        	 int  lPos = 0;

             String lCode        = "";
             String varVariabl   = "";
             String varValue     = "";
             String lGenom       = "";

             String lCondition = "";
             int    lConditionResult = 0;
             
            String hiddenField  = "";
   
            ArrayList genFldsArr    = new ArrayList();
            ArrayList genomFieldsArr = new ArrayList();
            ArrayList hiddenFldsArr    = new ArrayList();

            // Loads the report's definition file and its prepared header lines. An absent file
            // gives two empty lists, and the loop then does nothing.
            genFldsArr    = FileDynFldLoad(sRepId, gConMap);
            genomFieldsArr = DynFldPreparation(genFldsArr);

            for (int i=0; i<(genomFieldsArr.size()); i++) { workLine = (String)(genomFieldsArr.get(i));
          
             lPos          = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
             // The parameter named by the record's vari must be present in sParMap: a missing key
             // gives null, and the equals call below would then throw a NullPointerException.
             varVariabl    = GetGenVari( lCode, genomFieldsArr ); // nazev parametru <=> nazev textu 
             varValue      = (String)sParMap.get(varVariabl); // zjistim hodnotu
                     
             if (!varValue.equals("")) {

             	// DYNAMICKA POLA
               hiddenFldsArr = GetGenHiddens( lCode, genFldsArr );

               for (int j=0; j<(hiddenFldsArr.size()); j++) {
               	hiddenField  = "";               	
                lGenom      = (String)(hiddenFldsArr.get(j));

                // za dvojteckou muze byt podminka (! = negace)
                lConditionResult = 1;
                // An entry with no colon after its code keeps the result 1, so the named field is
                // hidden unconditionally.
                if (lGenom.indexOf(":") > 0) {
                	lCondition  = lGenom.substring(lGenom.indexOf(":")+1); 
                	lGenom      = lGenom.substring(0,lGenom.indexOf(":")); 
                
                // An empty condition counts as N, meaning no condition. A leading ! evaluates the
                // rest and inverts it, turning a 0 result into 1 and any other value into 0.
                // Without !, the result of StatRepsConditions.GetConditionResult is used directly,
                // and only exactly 1 hides the field.
                if (lCondition == null) lCondition = "N";
                if (lCondition.length() < 1) lCondition = "N";
                
                if (!lCondition.equals("N") ) {
                	if (lCondition.charAt(0) == '!') {
                		lConditionResult = StatRepsConditions.GetConditionResult   ( lCondition.substring(1), sRepId, sParMap, gConMap );
                		if (lConditionResult == 0 ) lConditionResult = 1;
                		else                        lConditionResult = 0;
                	}
                	else   lConditionResult = StatRepsConditions.GetConditionResult   ( lCondition, sRepId, sParMap, gConMap );
                }
                } //end atribut>
                
                if (lConditionResult == 1) {
                	// The hidden entry names a record code, and that record's vari is the request
                	// parameter to overwrite. A code missing from the prepared list gives an empty
                	// vari, and the wildcard is then stored under the empty key.
                	hiddenField = GetGenVari( lGenom, genomFieldsArr ); 

                    // HLEDANE POLE JE SKRYTE --- PARAMETR NASTAVIM NA "%"
		            sParMap.put(hiddenField, "%");
                }
	                
               }
             }
          }
                              
   	     } //end sRepId
   	     
         return ;

   }   

  /**
   * Converts the checkboxes and condition selects of the SQL editor into the strings that
   * UpdateSQLProc stores. A key starting with I_DNA, I_DYN or I_$gl loses its first two characters
   * to give the entry code, and the entry's condition is read from I_CN plus that code. I_DNA and
   * I_$gl entries go to I_SQL_JOIN, the GENOMS text, and I_DYN entries go to I_URL_DESC, the
   * HIDNFLDS text. Example: I_DYNFLD0003 with I_CNDYNFLD0003 = !C2 adds DYNFLD0003:!C2.
   */
  public static void UpdateProcDynFldAdmin ( Connection con, Map gConMap, Map sParMap, Map uParMap )   {

/* z uzivatelskych parametru:
               I_DNA<GEN.ID>             vybrany genom
               I_DYN<...>                odkryte skryte pole
               I_$gl<...>                vybrany genom
               I_CN<GEN.ID>              podminka
   */
     String newDNAs      = "";
     String newHidns     = "";
     
       // parametry jsou davany uzivatelem
 		Iterator paramIt = uParMap.keySet().iterator();
  		String paramKey = null;
  		String tempGen       = "";
  		
  		while (paramIt.hasNext()) {
  			
  			 paramKey = (String)paramIt.next();
             if (paramKey.indexOf("I_DNA") == 0) {
                    tempGen       = paramKey.substring(2);
                    // Each entry is prefixed with |, and entries follow uParMap's key iteration
                    // order. If the I_CN key is absent, string concatenation writes the text null
                    // as the condition.
                    newDNAs       = newDNAs + "|" + tempGen + ":" + uParMap.get("I_CN" + tempGen); 
             }

             if (paramKey.indexOf("I_DYN") == 0) {
                    tempGen       = paramKey.substring(2);
                    newHidns      = newHidns + "|" + tempGen + ":" + uParMap.get("I_CN" + tempGen); 
             }

             
             if (paramKey.indexOf("I_$gl") == 0) {
                    tempGen       = paramKey.substring(2);
                    newDNAs       = newDNAs + "|" + tempGen + ":" + uParMap.get("I_CN" + tempGen); 
             } 

  			
  		}
  		
        // Strips the leading separator so the stored text starts with the first entry; an empty
        // text stays empty.
        while (newDNAs.indexOf("|") == 0) {
        	newDNAs = newDNAs.substring(1);
        }

        while (newHidns.indexOf("|") == 0) {
        	newHidns = newHidns.substring(1);
        }

// Pridam vybrane atributy

        sParMap.put("I_SQL_JOIN", newDNAs);
        // UpdateSQLProc takes I_SQL_JOIN and I_URL_DESC from sParMap, so these selections reach
        // the file only if this method has run on the same map before that call.
        sParMap.put("I_URL_DESC"  , newHidns); //odkryte parametry v systemu 
        
	 	return ;    
    }

   /**
    * Appends a new record with empty sections to StatRepsDynFld<pSRIndex>.sav and returns its
    * code, DYNFLD followed by four digits. The number is one more than the largest numeric suffix
    * among the prepared codes, and a suffix that does not parse counts as 0. An empty file
    * therefore gives DYNFLD0001.
    */
   public static  String SaveProc ( int pSRIndex, Map sParMap, Map gConMap, ArrayList genomPrepArr ) {

// save nove definice - vraci kod nove ulozene definice

// Základní nastavení, vycerpani ze systemovych promennych

        String gvUrl     = (String)gConMap.get("gvUrl");
        String gvRepsPath= (String)gConMap.get("gvRepsPath");
        String gvUser    = (String)gConMap.get("gvUser");
        String gdSysDate = (String)gConMap.get("gdSysDate");
        String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");
        
// Parametry zadane na strance (nektere gen) 
       String  iName     = (String)sParMap.get("I_NAME");
       String  iDesc     = (String)sParMap.get("I_DESC");
       String  iVari     = (String)sParMap.get("I_CODE");
       String  iColP     = (String)sParMap.get("I_TYPE");
       String  iSelB     = (String)sParMap.get("I_FLEX");
// Vytvareci postupy a pomocne promenne pro vypocty
       int  iMax         = 0; 
       int  lPos         = 0;

       int  lCurrCode    = 0;
       String lFirst     = ""; 
       String lNewCode   = "00000";
       String lCode      = "";

        String savedLine  = "";
        String workLine    = ""; // radek definici v souboru
 
  		// prazdny uzivatel => -1
        if (gvUser.length() < 1) gvUser = "-1";


// nalezne nejvyssi cislo v poli
   
      
      for (int i=0; i<(genomPrepArr.size()); i++) { workLine = (String)(genomPrepArr.get(i));
      	                                            lPos = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
                                                      
      	try { lCurrCode = 0;
                 // substring(6) drops the DYNFLD prefix that DynFldPreparation leaves in each
                 // code.
                 lCode = lCode.substring(6); lCurrCode = Integer.valueOf(lCode).intValue(); 
               } catch (Exception eWorkLine) {lCurrCode = 0;}
              if (iMax <= lCurrCode) iMax = lCurrCode; 
                   
        }

        // The number is padded and then cut to its last four characters. Example: iMax 7 gives
        // 000008, kept as 0008, and iMax 12345 gives 0000012346, kept as 2346.
        lNewCode = lNewCode + String.valueOf(iMax+1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos-4);
        // A selB shorter than three characters, an absent one included, is stored as N; UpdateProc
        // applies the same rule.
        if (iSelB == null) iSelB = "";
        if (iSelB.length() < 3) iSelB = "N";

// výstupní soubor       

    try { BufferedWriter outWorkingFile = null;
          // The stream is opened in append mode, so existing records stay untouched and the new
          // record lands at the end. It is written as UTF-8, the charset FileDynFldLoad reads
          // with. The header and each empty section pair are written one per line with their tags
          // at line start, which is what every scanner here requires.
          outWorkingFile = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( gvRepsPath + "StatRepsDynFld" + pSRIndex + ".sav", true), "UTF8"  ));
          // pridam na konec
          outWorkingFile.write("<DYNFLD" + lNewCode + ">" + iVari + ":" + iColP + ":" + iSelB + ":" + iName + ":" + iDesc  ); 
          outWorkingFile.newLine();

                  outWorkingFile.write( "<CREATE>" + gvUser + ":" + gdSysDate + "</CREATE>"); 
                  outWorkingFile.newLine();
                  outWorkingFile.write( "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"); 
                  outWorkingFile.newLine();
                  outWorkingFile.write( "<FIELDS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "</FIELDS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "<GENOMS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "</GENOMS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "<COLUMNS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "</COLUMNS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "<HIDNFLDS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "</HIDNFLDS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "<SORTS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "</SORTS>");
                  outWorkingFile.newLine();
                  outWorkingFile.write( "</DYNFLD" + lNewCode + ">");
                  outWorkingFile.newLine();
          outWorkingFile.flush();
          outWorkingFile.close();
          } catch ( Exception eOutFile )
          { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }


	 	// The code is returned even if writing failed, because the exception is only logged.
	 	return "DYNFLD" + lNewCode;    
    }

	/**
	 * Rewrites the header of record pCode with the submitted vari, colP, selB, name and desc and
	 * stamps its UPDATE line, keeping CREATE and all sections. The whole list is then written back
	 * over StatRepsDynFld<pSRIndex>.sav. genArr must be the file's current content, because every
	 * other record is copied from it unchanged.
	 */
	public static  void UpdateProc ( int pSRIndex, String pCode, Map sParMap, Map gConMap, ArrayList genArr ) {

// Základní nastavení, vycerpani ze systemovych promennych

        String gvUrl     = (String)gConMap.get("gvUrl");
        String gvRepsPath= (String)gConMap.get("gvRepsPath");
        String gvUser    = (String)gConMap.get("gvUser");
        String gdSysDate = (String)gConMap.get("gdSysDate");
        
// Parametry zadane na strance (nektere gen) 
       String  iName     = (String)sParMap.get("I_NAME");
       String  iDesc     = (String)sParMap.get("I_DESC");
       String  iVari     = (String)sParMap.get("I_CODE");
       String  iColP     = (String)sParMap.get("I_TYPE");
       String  iSelB     = (String)sParMap.get("I_FLEX");

       if (iSelB == null) iSelB = "";
       if (iSelB.length() < 3) iSelB = "N";

        String workLine    = "";// radek definici v souboru
        String savedLine   = "";
        int  lPos = 0; 

        boolean inDNA      = false;
        ArrayList origGenomArr       = new ArrayList();
        ArrayList newGenomArr       = new ArrayList();
        ArrayList newGenArr         = new ArrayList();

  		// prazdny uzivatel => -1
        if (gvUser.length() < 1) gvUser = "-1";

       // Nacte existujici zaznam do pole 
       for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));
          // Copies the record from its opening line through its closing tag. The opening line is
          // added in the else branch because inDNA is still false when it is seen.
          if (inDNA) {   
           origGenomArr.add(workLine);
           if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;
          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0)  { inDNA  = true; origGenomArr.add(workLine); }
   
          }
        }

// Modifikuje existujici zaznam podle novych dat

        for (int i=0; i<origGenomArr.size(); i++) { workLine = (String)(origGenomArr.get(i));
           
             // Only lines starting with the opening tag or with <UPDATE> change. The header keeps
             // its tag and takes the five new fields in the same order SaveProc writes them.
             if (workLine.indexOf( "<" + pCode + ">") == 0) workLine = "<" + pCode + ">" + iVari + ":" + iColP + ":" + iSelB + ":" + iName + ":" + iDesc;
             if (workLine.indexOf( "<UPDATE>") == 0) workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"; 
             newGenomArr.add(workLine);
        }

// Doplni mezi hlavni select (tableGenom) modifikovany zaznam      
        
        inDNA           = false;
 
       // This second pass runs over the full file. The record's first line triggers insertion of
       // the whole rewritten block, and the lines up to its closing tag are skipped, so the record
       // keeps its position in the file.
       for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));
          if (inDNA) {   
           
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;

          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) {
          	 	                                            inDNA  = true;
          	 	                                            for (int j=0; j<newGenomArr.size(); j++) { newGenArr.add((String)(newGenomArr.get(j))); } 
          	 	}
             else                                            newGenArr.add(workLine);
          }
        }

// výstupní soubor       

    try { BufferedWriter outWorkingFile = null;
          // The file is opened without append, so it is truncated and fully replaced.
          // SRepsDynFldPage renames the previous file to .sav.old before calling this method.
          outWorkingFile = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( gvRepsPath + "StatRepsDynFld" + pSRIndex + ".sav"  ), "UTF8"  ));
        
          for (int i=0; i<newGenArr.size(); i++) { 
 	          outWorkingFile.write( (String)(newGenArr.get(i))); outWorkingFile.newLine(); }
          outWorkingFile.flush();
          outWorkingFile.close();
          } catch ( Exception eOutFile )
            {  eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }

	 	return ;    
    }

	/**
	 * Writes back every line of genArr except record pCode, from its opening line through its
	 * closing tag. The opening line is never added because its branch only sets inDNA, and the
	 * closing line is dropped at the moment inDNA is cleared. A code that is not present leaves
	 * the file rewritten with the same content.
	 */
	public static  void DeleteProc ( int pSRIndex, String pCode, Map gConMap, ArrayList genArr ) {

// Základní nastavení, vycerpani ze systemovych promennych
        String gvUrl     = (String)gConMap.get("gvUrl");
        String gvRepsPath= (String)gConMap.get("gvRepsPath");

        String workLine    = "";// radek definici v souboru
        String savedLine   = "";
        int  lPos = 0; 
        
        boolean inDNA      = false;
        ArrayList newGenArr         = new ArrayList();
        
// Vynecha mazany zaznam

       for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));

          if (inDNA) {   
           
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;

          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) {
          	 	                                            inDNA  = true; }
             else                                            newGenArr.add(workLine);
          }
        }

// výstupní soubor       

    try { BufferedWriter outWorkingFile = null;
          // Unlike its handling of UPD and SQL, SRepsDynFldPage makes no .sav.old copy before this
          // overwrite.
          outWorkingFile = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( gvRepsPath + "StatRepsDynFld" + pSRIndex + ".sav"  ), "UTF8"  ));
        
          for (int i=0; i<newGenArr.size(); i++) { 
 	          outWorkingFile.write( (String)(newGenArr.get(i))); outWorkingFile.newLine(); }
          outWorkingFile.flush();
          outWorkingFile.close();
          } catch ( Exception eOutFile )
            {  eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }

	 	return ;    
    }

	/**
	 * Saves the SQL editor form for record pCode. The FIELDS, GENOMS, HIDNFLDS and SORTS sections
	 * each get the single submitted text, COLUMNS is rebuilt from the per-column parameters,
	 * UPDATE gets the current user and date, and the file is rewritten with the record in place. A
	 * text holding line breaks becomes several file lines when written, and the scanners join them
	 * again on load.
	 */
	public static  void UpdateSQLProc ( int pSRIndex, String pCode, Map sParMap, Map gConMap, ArrayList genArr ) {

// Základní nastavení, vycerpani ze systemovych promennych

       String gvUrl     = (String)gConMap.get("gvUrl");

// spolecna promenna
        String gvRepsPath= (String)gConMap.get("gvRepsPath");
        String gvUser    = (String)gConMap.get("gvUser");
        String gdSysDate = (String)gConMap.get("gdSysDate");
        String gvLineSeparator = (String)gConMap.get("gvLineSeparator");

       String  iSQLText  = (String)sParMap.get("I_SQL_TEXT");
       String  iSQLJoin  = (String)sParMap.get("I_SQL_JOIN");
       String  iSQLSort  = (String)sParMap.get("I_SQL_SORT");
       String  iHidnFld  = (String)sParMap.get("I_URL_DESC");

       // I_VAR_COUNT is the number of dynamic result columns that EditDynFldParams listed. Each
       // column j from 1 to that count arrives as I_VCM_j (expression), I_VCD_j (result name, sent
       // only when it differs from the expression), I_VTP_j (type), I_VVS_j (visibility), I_VNM_j
       // (label) and I_VFR_j (format, sent only for visible DATE and NUMBER columns).
       String  iVarCount = (String)sParMap.get("I_VAR_COUNT");
       String  iVarColumn = (String)sParMap.get("I_VCM_1");
       String  iVarCode  = (String)sParMap.get("I_VCD_1");
       String  iVarType  = (String)sParMap.get("I_VTP_1");
       String  iVarVisible  = (String)sParMap.get("I_VVS_1");
       String  iVarName  = (String)sParMap.get("I_VNM_1");
       String  iVarFormat= (String)sParMap.get("I_VFR_1");
       
        String workLine    = "";
        String workInLine    = "";
        String tempLine    = "";
        String originalLine = "";
        String savedLine   = "";

        // The values of column 1 only seed these variables; the loop below reads every column
        // again. If reading the code throws, the catch sets it to empty.
        try   { if (iVarCode.length() <= 0) iVarCode = iVarColumn; 
      	 } catch (Exception eInt) { iVarCode = ""; } 

        int iVarCountInt = 0;
        // An absent or non-numeric count becomes 0, which keeps the stored COLUMNS section exactly
        // as it is.
        try   { iVarCountInt  = Integer.valueOf(iVarCount).intValue(); 
      	 } catch (Exception eInt) { iVarCountInt  = 0; } 

       
        int  lPos = 0; 
        
        boolean inDNA      = false;
        boolean inTables   = false;
        boolean inJoins    = false;
        boolean inColumns  = false;
        boolean inHiddens  = false;
        boolean inSorts    = false;
        ArrayList origGenomArr       = new ArrayList();
        ArrayList newGenomArr       = new ArrayList();
        ArrayList newGenArr         = new ArrayList();

  		// prazdny uzivatel => -1
        if (gvUser.length() < 1) gvUser = "-1";

       // Nacte existujici zaznam do pole 
       for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));
          if (inDNA) {   
           origGenomArr.add(workLine);
           if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;
          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0)  { inDNA  = true; origGenomArr.add(workLine); }
   
          }
        }


       // Each section block below works the same way. Its opening line sets the flag, and lines
       // inside are dropped because the final add runs only while all flags are clear. At the
       // closing line the block adds the opening tag and the new text and turns workLine into the
       // closing tag, which the final add appends. Example: <FIELDS>, ,A.X, </FIELDS> with
       // I_SQL_TEXT ,B.Y becomes <FIELDS>, ,B.Y, </FIELDS>.
       for (int i=0; i<origGenomArr.size(); i++) { workLine = (String)(origGenomArr.get(i));
          
          if (inTables) {   
           
             if (workLine.indexOf( "</FIELDS>") == 0) {inTables = false;
             	                                        newGenomArr.add("<FIELDS>");
                                                        newGenomArr.add(iSQLText);
                                                        workLine = "</FIELDS>";
             	                                        }

           } else {
          	 if (workLine.indexOf( "<FIELDS>") == 0)  inTables = true;
   
          }

// GENOMS
          if (inJoins) {   
           
             if (workLine.indexOf( "</GENOMS>") == 0) {inJoins = false;
             	                                        newGenomArr.add("<GENOMS>");
                                                        newGenomArr.add(iSQLJoin);
                                                        workLine = "</GENOMS>";
             	                                        }

           } else {
          	 if (workLine.indexOf( "<GENOMS>") == 0)  inJoins = true;
   
          }

// HIDDENS

          if (inHiddens) {   
           
             if (workLine.indexOf( "</HIDNFLDS>") == 0) {inHiddens = false;
             	                                        newGenomArr.add("<HIDNFLDS>");
                                                        newGenomArr.add(iHidnFld);
                                                        workLine = "</HIDNFLDS>";
                                                        // Clearing the text marks the section as written, so
                                                        // the check at the record's closing tag does not add
                                                        // a second HIDNFLDS section.
                                                        iHidnFld = "";
             	                                        }

           } else {
          	 if (workLine.indexOf( "<HIDNFLDS>") == 0)  inHiddens = true;
   
          }

// SORTS

          if (inSorts) {   
           
             if (workLine.indexOf( "</SORTS>") == 0) {inSorts = false;
             	                                        newGenomArr.add("<SORTS>");
                                                        newGenomArr.add(iSQLSort);
                                                        workLine = "</SORTS>";
                                                        // Cleared for the same reason. A record without a
                                                        // SORTS section gets one appended at its closing tag
                                                        // instead.
                                                        iSQLSort = "";
             	                                        }

           } else {
          	 if (workLine.indexOf( "<SORTS>") == 0)  inSorts = true;
   
          }

// VARIABLES
          if (inColumns) {   
            // With a zero count the old section is copied line by line, its closing tag included.
            // That is why workLine is blanked afterwards, and an empty line is written in the
            // closing tag's place.
            if (iVarCountInt == 0) newGenomArr.add(workLine); // vracim i radek COLUMNS
            if (workLine.indexOf( "</COLUMNS>") == 0) {inColumns = false;
             	   if (iVarCountInt != 0) newGenomArr.add("<COLUMNS>");
               	   // With a non-zero count the old column lines are dropped, and one line per
               	   // submitted column is built in the form
               	   // number:type:code:visibility:format:color:link:sql:label.
               	   for (int j=1; j <= iVarCountInt; j++) { 
                  	iVarColumn   = (String)sParMap.get("I_VCM_" + j);
                
                  	iVarCode  = (String)sParMap.get("I_VCD_" + j);
                    // An empty code falls back to the expression, so the code field is filled
                    // whenever the expression is.
                    if (iVarCode.length() <= 0) iVarCode = iVarColumn; 
                      
                  	iVarType  = (String)sParMap.get("I_VTP_" + j);
                  	iVarVisible  = (String)sParMap.get("I_VVS_" + j);
                  	iVarName  = (String)sParMap.get("I_VNM_" + j);
                    iVarFormat  = (String)sParMap.get("I_VFR_" + j);
   
               	   // A missing format, as for hidden columns or columns that are neither DATE nor
               	   // NUMBER, is read as N.
               	   if (iVarFormat == null) iVarFormat  = "N";   
                   if (iVarFormat.length() < 1) iVarFormat  = "N";   
                   // The prefix number:type:code: also serves below as the key for finding the
                   // column's previous line.
                   savedLine = j + ":" + iVarType + ":" + iVarCode + ":";
                   // + visible, format, color, link, sql, name
                   
                   // Load original data from array //////////////// 

                   originalLine = "";
                   try {
 		           for (int k=0; k<origGenomArr.size(); k++) { tempLine = (String)(origGenomArr.get(k));
                            if (tempLine.indexOf(savedLine.substring(savedLine.indexOf(":")) ) > 0) {
                                                 originalLine = tempLine; 
                            }
                    }
                   } catch (Exception eOrigLine) {originalLine = "";} // if problems, do not worry back to defaults
                   if (originalLine == null) originalLine = "";
                   
                   // An old line of ten characters or fewer is treated as if there were no
                   // previous line.
                   tempLine = "N"; if (originalLine.length() > 10)   tempLine  =  GetVarVisiblFromLine( originalLine );
                   // Visibility is matched by substring. VISIBLEONLY is tested inside the VISIBLE
                   // branch because it contains VISIBLE, and NONVSBL is the fallback for anything
                   // that matches neither VISIBLE nor FILTER.
                   if      (iVarVisible.indexOf("VISIBLE") >= 0) {
                    	if (iVarVisible.indexOf("VISIBLEONLY") >= 0) savedLine = savedLine + "VISIBLEONLY";
	                    else                                         savedLine = savedLine + "VISIBLE";
                   } else if (iVarVisible.indexOf("FILTER") >= 0) savedLine = savedLine + "FILTER";
                   else                                           savedLine = savedLine + "NONVSBL";

                   // The summing flags are not on the form, so they are copied from the old
                   // visibility field and appended directly. Example: VISIBLE plus an old NOSUM
                   // gives VISIBLENOSUM.
                   if      (tempLine.indexOf("NOSUM") >= 0)       savedLine = savedLine + "NOSUM"; 
                   if      (tempLine.indexOf("NOISUM") >= 0)      savedLine = savedLine + "NOISUM"; 
                   tempLine = "N"; 
                   
                   savedLine = savedLine + ":";
                   
                   // Format N means nothing was chosen and is replaced by a type default: #0.#####
                   // for NUMBER, D for DATE and N for other types. An explicit choice is stored as
                   // sent.
                   if (iVarFormat.equals("N")) {
                   	 if (iVarType.equals("NUMBER")) savedLine = savedLine + "#0.#####";
                   	 else if (iVarType.equals("DATE"))   savedLine = savedLine + "D";
                   	 else                           savedLine = savedLine + "N";  
                   } else                           savedLine = savedLine + iVarFormat;  // D = datum, DT = datum + cas

                   // Color and link are kept from the previous line because the form has no inputs
                   // for them.
                   tempLine = "N"; if (originalLine.length() > 10)    tempLine  =  GetVarColorFromLine( originalLine );
                   savedLine = savedLine + ":" + tempLine;
                   tempLine = "N"; if (originalLine.length() > 10)    tempLine  =  GetVarLinkFromLine( originalLine );
                   savedLine = savedLine + ":" + tempLine;
                   

                     
                   // Colons in the expression are encoded as <HT$%3A$HT>, which GetVarSQLFromLine
                   // reverses, so the label stays the ninth field. Example: TO_CHAR(D,'HH24:MI')
                   // is stored as TO_CHAR(D,'HH24<HT$%3A$HT>MI').
                   if (iVarColumn.indexOf(":") > 0) iVarColumn = GlobalFuns.RenameStrAll(iVarColumn,":", "<HT$%3A$HT>");
                   savedLine = savedLine + ":" + iVarColumn + ":" + iVarName;  // query + name
                   
               	   newGenomArr.add(savedLine);
               	   }             
               	   // When columns were submitted, the closing tag is re-added here after the new
               	   // lines.
               	   if (iVarCountInt != 0) workLine = "</COLUMNS>";
               	   else workLine  = ""; // uz drive vyplneno
                   }

           } else {
          	 if (workLine.indexOf( "<COLUMNS>") == 0)  {inColumns = true; 
          	                                       if (iVarCountInt == 0) newGenomArr.add(workLine);  
          	 	                                   }
          }
// END of COLUMNS


// UPDATE append
          if (workLine.indexOf( "<UPDATE>") == 0) workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"; 
          
          // Lines are added only while no section is open. At the record's closing tag, a
          // non-empty HIDNFLDS or SORTS text that has not yet been written, because the record had
          // no such section, is appended as a new section just before the tag.
          if (!inTables && !inJoins && !inColumns && !inHiddens && !inSorts ) {
          	   if (workLine.indexOf( "</" + pCode + ">") == 0) {
          	   	     if (iHidnFld.length() > 0) {
          	   	     	newGenomArr.add("<HIDNFLDS>");
          	   	     	newGenomArr.add(iHidnFld);
          	   	     	newGenomArr.add("</HIDNFLDS>");
          	   	     }
          	   	     if (iSQLSort.length() > 0) {
          	   	     	newGenomArr.add("<SORTS>");
          	   	     	newGenomArr.add(iSQLSort);
          	   	     	newGenomArr.add("</SORTS>");
          	   	     }
          	   	     
          	   	  }
             newGenomArr.add(workLine);
          }
        } 

// Doplni mezi hlavni select (tableGenom) modifikovany zaznam 

        inDNA           = false;
       // Puts the rebuilt record back in place of the old one, the same way UpdateProc does.
       for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));
          if (inDNA) {   
           
             if (workLine.indexOf( "</" + pCode + ">") == 0) inDNA = false;

          } else {
          	 if (workLine.indexOf( "<" + pCode + ">") == 0) {
          	 	                                            inDNA  = true;
          	 	                                            for (int j=0; j<newGenomArr.size(); j++) { 
          	 	                                            	workInLine = (String)(newGenomArr.get(j));
          	 	                                                // Collapses doubled line breaks inside each text in
          	 	                                                // a single pass. replaceAll works on non-overlapping
          	 	                                                // pairs, so three breaks in a row become two.
          	 	                                                // gvLineSeparator is used as a regular expression
          	 	                                                // here.
          	 	                                                workInLine = workInLine.replaceAll("\r\n\r\n","\r\n");
                                                                workInLine = workInLine.replaceAll(gvLineSeparator + gvLineSeparator, gvLineSeparator);
                                                                workInLine = workInLine.replaceAll("\n\n","\n");
                                                                workInLine = workInLine.replaceAll("\r\r","\r");
          	 	                                                newGenArr.add(workInLine);
          	 	                                            } 
          	 	}
             else                                            newGenArr.add(workLine);
          }
        }

// výstupní soubor       

    try { BufferedWriter outWorkingFile = null;
          // Overwrites the file; SRepsDynFldPage has already moved the previous file to .sav.old.
          outWorkingFile = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( gvRepsPath + "StatRepsDynFld" + pSRIndex + ".sav"  ), "UTF8"  ));
          for (int i=0; i<newGenArr.size(); i++) { 
 	          outWorkingFile.write( (String)(newGenArr.get(i))); outWorkingFile.newLine(); }

          outWorkingFile.flush();
          outWorkingFile.close();
          } catch ( Exception eOutFile )
            {  eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }

	 	return ;    
    }

   /**
    * Reads StatRepsDynFld<pSRIndex>.sav as UTF-8 into a list with one element per line. A missing
    * file yields an empty list without logging. Other I/O errors are logged, and whatever was read
    * so far is returned.
    */
   public static ArrayList FileDynFldLoad ( int pSRIndex, Map gConMap ) { 
   	    
       String gvRepsPath= (String)gConMap.get("gvRepsPath");
   	   
       BufferedReader inWorkingFile = null;
       ArrayList genArr         = new ArrayList();

       String workLine = "";
 	 	   try { inWorkingFile = new BufferedReader( new InputStreamReader( new FileInputStream ( gvRepsPath + "StatRepsDynFld" + pSRIndex + ".sav"), "UTF8") );
               while ( ((workLine = inWorkingFile.readLine()) != null) ) {
                if ( workLine.indexOf("<DYNFLD") >= 0 ) {
                	// A <DYNFLD tag found at position 1 has its leading character cut off, so the
                	// header starts at position 0 as every scanner requires. An example is the
                	// byte-order mark that Java's UTF-8 decoder keeps as the first character of a
                	// file. Tags further into a line are left alone.
                	if (workLine.indexOf("<DYNFLD") < 2) {
                		workLine = workLine.substring( workLine.indexOf("<DYNFLD")  );
                	}
                }
               genArr.add(workLine);
               } 
               inWorkingFile.close();
	            }
		    catch (FileNotFoundException eNoFile) {}
            catch (IOException eInFile) { logger.error(eInFile.getMessage(), eInFile); }

        return genArr;
   }

  // Prevede vstupni pole do pole pouzivanejho ve skriptech
   public static ArrayList DynFldPreparation ( ArrayList genArr ) { 
   	    
        // Produces one prepared line per record from its header: the text between < and > becomes
        // the code, and the rest of the header is joined behind it. Example:
        // <DYNFLD0002>S_B:H:N:City:Filter by city becomes DYNFLD0002:S_B:H:N:City:Filter by city.
        // Lines inside a record are skipped until a line that starts with </DYNFLD.
        String workLine    = "";// radek definici v souboru   	   
	    String lCode        = "";
	    String lName        = "";
	    String lDesc        = "";
        int  lPos = 0;

        boolean inDNA      = false;
        ArrayList genomPrepArr     = new ArrayList();

        for (int i=0; i<genArr.size(); i++) { workLine = (String)(genArr.get(i));
          if (inDNA) {   
           
             if (workLine.indexOf( "</DYNFLD") == 0) inDNA = false;
             

          } else {
          	 if (workLine.indexOf( "<DYNFLD") == 0) { inDNA  = true;
                      lPos          = workLine.indexOf(">"); lCode = workLine.substring ( 1, lPos) ;
                      // A header with no colon after > makes substring throw, and since there is
                      // no catch the exception leaves this method.
                      lName = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                      lDesc = workLine.substring (lPos+1); 
                      workLine   = lCode + ":" + lName + ":" + lDesc;
                      genomPrepArr.add( workLine );
          	 }
          }
        } // for

        return genomPrepArr;

   }

   // Generovani HTML stranek pro jednotlive pripady

   public static void EditDynFldParams ( Connection con, PrintWriter o, int pSRIndex, String pCode, Map sParMap, Map gConMap, ArrayList genArr ) { 
   	     
       // editace SQL poli, genomu, skrytych poli a sloupcu dynamickeho pole

      String gvUrl              = (String)gConMap.get("gvUrl");
      // Builds the editor for record pCode of report pSRIndex. It assembles two versions of the
      // report SQL extended by this record's fields, selected genom tables and joins, grouping and
      // sorts: vSql, flattened, for a test run, and vSqlLook, with line breaks, for display. It
      // then prints the form whose submit carries SAVE_INSTR=SQL<pCode>, runs vSql to list the
      // added result columns with their saved settings, and finally shows vSqlLook.
      String gnPTypeIdSRepDynFld      = (String)gConMap.get("gnPTypeIdSRepDynFld");
      String gvLineSeparator    = (String)gConMap.get("gvLineSeparator");

     String iAction            = (String)sParMap.get("I_ACTION");

// Generovane parametry
      String    inst = StatRepsDetailTabs.escHtml((String)sParMap.get("INST"));

// Tabulky ve strom dialogu
            String vSql = "";
            int    lFromPos = 0;
            int    lWherePos = 0;
            int    lOrderPos = 0;
            int    lGroupPos = 0;

            String vSqlLook = "";
            int    lFromPosLook = 0;
            int    lWherePosLook = 0;
            int    lOrderPosLook = 0;
            int    lGroupPosLook = 0;

            int    lConditionResult = 0;
                  
            String lGenom     = ""; 
            String lJoinsSql  = "";
            String lTableSql  = "";
            String lGroupSql  = "";
            String lSortsSql  = "";
            String lFieldsSql  = "";
            String lCondition = "";
            
        	String workLine = "";
            String hiddenCode = "";
            ArrayList fieldsArr    = new ArrayList();
            ArrayList fieldsPrepArr = new ArrayList();
             
            ArrayList hiddenFieldsArr    = new ArrayList();
            ArrayList fieldHiddensPrepArr   = new ArrayList();
                        
            boolean thisIsHidden = false;

// Odstranim radky<CR> <=> grupovani na jeden radek

  vSql = StaticReps.GetSRepSQL ( gConMap, pSRIndex );
  // vSqlLook keeps the original line breaks, while vSql is passed through GlobalFuns.DeBlankChar;
  // every later insertion is applied to both texts.
  vSqlLook = vSql;
  
  vSql =  GlobalFuns.DeBlankChar(vSql,gvLineSeparator );
  
  lFromPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase()," FROM ");
  // Each keyword is searched in the display text starting from its position in the flattened text,
  // so the display text must reach that keyword no earlier. If the keyword followed by a space is
  // not found there, it is searched again followed by gvLineSeparator.
  lFromPosLook = vSqlLook.toUpperCase().indexOf("FROM ", lFromPos );
  if ((lFromPos > 0) && (lFromPosLook == -1)) lFromPosLook = vSqlLook.toUpperCase().indexOf("FROM" + gvLineSeparator, lFromPos );
  
  lWherePos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase()," WHERE ");
  lWherePosLook = vSqlLook.toUpperCase().indexOf("WHERE ", lWherePos );
  if ((lWherePos > 0) && (lWherePosLook == -1)) lWherePosLook = vSqlLook.toUpperCase().indexOf("WHERE" + gvLineSeparator, lWherePos );
  
  lGroupPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase()," GROUP BY ");
  lGroupPosLook = vSqlLook.toUpperCase().indexOf("GROUP BY ", lGroupPos );
  if ((lGroupPos > 0) && (lGroupPosLook == -1)) lGroupPosLook = vSqlLook.toUpperCase().indexOf("GROUP BY" + gvLineSeparator, lGroupPos );

  lOrderPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase()," ORDER BY ");
  lOrderPosLook = vSqlLook.toUpperCase().indexOf("ORDER BY ", lOrderPos );
  if ((lOrderPos > 0) && (lOrderPosLook == -1)) lOrderPosLook = vSqlLook.toUpperCase().indexOf("ORDER BY" + gvLineSeparator, lOrderPos );

  // An existing GROUP BY and everything after it is cut from both texts; the grouping is rebuilt
  // later from the final vSql by GlobalFuns.MakeSqlGroupByOnly.
  if (lGroupPos > 0) { 
  	                   vSql = vSql.substring(0,lGroupPos); 
                       vSqlLook = vSqlLook.substring(0,lGroupPosLook); 
                   }

  // When lWherePos is 0, a where clause is inserted at the end, or before GROUP BY or ORDER BY, so
  // later steps always have a WHERE to insert tables in front of. The test text gets 1 = 2, so
  // that run returns no rows, while the display text gets 1 = 1.
  if (lWherePos == 0) { // chybi WHERE => doplnim
            if ((lGroupPos <= 0) && (lOrderPos <= 0)) {     vSql = vSql + " where 1 = 2 ";
                                                            vSqlLook = vSqlLook + gvLineSeparator + "where 1 = 1 ";
            } else if (lGroupPos > 0) {  vSql = vSql.substring(0,lGroupPos) + " where 1 = 2 " + vSql.substring(lGroupPos );
                                                            vSqlLook = vSqlLook.substring(0,lGroupPosLook) + gvLineSeparator + "where 1 = 1 " + gvLineSeparator + vSqlLook.substring(lGroupPosLook);
                                      } else {vSql = vSql.substring(0,lOrderPos) + " where 1 = 2 " + vSql.substring(lOrderPos + 1 );
                                                            vSqlLook = vSqlLook.substring(0,lOrderPosLook) + gvLineSeparator + "where 1 = 1 " + gvLineSeparator + vSqlLook.substring(lOrderPosLook);
            }   
  } 

  // These are the record's own sections, all read from genArr, the caller's copy of the file: the
  // FIELDS text, the SORTS text, the GENOMS entries and the HIDNFLDS entries.
  lFieldsSql = GetGenFields(pCode, genArr, gConMap);
  lSortsSql = GetGenSorts(pCode, genArr, gConMap);
  if (lSortsSql == null) lSortsSql = "";

  ArrayList fieldGenomsPrepArr    = new ArrayList();

  fieldGenomsPrepArr  = GetGenDNAs( pCode, genArr );
  fieldHiddensPrepArr = GetGenHiddens( pCode, genArr );
 
  lGenom = "";
  lCondition = "";
  lConditionResult = 1;
  	

 // vlozeni FIELDS pred FROM
  	vSql = vSql.substring(0,lFromPos) + " " + lFieldsSql + " " + vSql.substring(lFromPos + 1 );
    // The FIELDS text goes between the report's select list and FROM in both texts. In vSql the
    // character at lFromPos is replaced by the inserted text, framed by spaces.
    vSqlLook = vSqlLook.substring(0,lFromPosLook) + lFieldsSql + gvLineSeparator + vSqlLook.substring(lFromPosLook );

// nacteni genomu reportu __________________________________________________

     ArrayList genDNAArr    = new ArrayList();

     // Genom definitions of the whole report, from which GetGenTables and GetGenJoins take the SQL
     // for each selected entry.
     genDNAArr   = StatRepsGenDef.FileGenLoad ( pSRIndex, gConMap );
     
     lWherePos = -1;
     lWherePosLook = -1;
     lOrderPos = -1;
     lOrderPosLook = -1;

// skryta dynamicka pole reportu

   fieldsArr    = FileDynFldLoad (pSRIndex, gConMap);     
   fieldsPrepArr = DynFldPreparation(fieldsArr); 
													      
   // Collects the report's hidden dynamic fields, those with colP H, for the picker. If the edited
   // record is itself hidden, the list is emptied so no picker is shown.
   for ( int i=0; i<fieldsPrepArr.size(); i++ ) {

       workLine = (String)(fieldsPrepArr.get(i));
       hiddenCode = workLine.substring(0,workLine.indexOf(":"));
     if (GetGenColP(hiddenCode, fieldsPrepArr).equals("H")) {
     	if (pCode.equals( hiddenCode ) )  {thisIsHidden = true;}
     	hiddenFieldsArr.add(workLine);
     }
   } 

   if (thisIsHidden) hiddenFieldsArr.clear(); // proste tam nebude, nema proc tam byt

// pripojeni tabulek a joinu vybranych genomu

   for ( int i=0; i<fieldGenomsPrepArr.size(); i++ ) { 

    // For each GENOMS entry the condition after the colon is evaluated as in ActiveHiddenFields,
    // with pSRIndex as the report id. When it does not hold, empty table and join texts are
    // inserted, so the SQL changes only in spacing.
    vSql = GlobalFuns.DeBlankChar(vSql,gvLineSeparator );

    lGenom      = (String)(fieldGenomsPrepArr.get(i));

    // za dvojteckou muze byt podminka (! = negace)
    lConditionResult = 1;
    if (lGenom.indexOf(":") > 0) {
    	lCondition  = lGenom.substring(lGenom.indexOf(":")+1); 
    	lGenom      = lGenom.substring(0,lGenom.indexOf(":")); 
    
    if (lCondition == null) lCondition = "N";
    if (lCondition.length() < 1) lCondition = "N";
 
    if (!lCondition.equals("N") ) {
    	if (lCondition.charAt(0) == '!') {
    		lConditionResult = StatRepsConditions.GetConditionResult   ( lCondition.substring(1), pSRIndex, sParMap, gConMap );
    		if (lConditionResult == 0 ) lConditionResult = 1;
    		else                        lConditionResult = 0;
    	}
    	else   lConditionResult = StatRepsConditions.GetConditionResult   ( lCondition, pSRIndex, sParMap, gConMap );
    }
    } //end atribut>
    if (lConditionResult == 1) { 
	     lTableSql = StatRepsGenDef.GetGenTables ( lGenom, genDNAArr, gConMap );
         lJoinsSql = StatRepsGenDef.GetGenJoins  ( lGenom, genDNAArr, gConMap );  
    } else {
    	     lTableSql = "";
         lJoinsSql = "";
    }

    // WHERE is located afresh in each round because earlier insertions shift it. The entry's
    // tables go directly in front of WHERE, so they follow the existing FROM items.
    lWherePos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase()," WHERE ");
    lWherePosLook = vSqlLook.toUpperCase().indexOf("WHERE ", lWherePos );
  
  	// The display text receives the tables before DeBlankChar flattens them, and the test text
  	// receives them after.
  	vSqlLook  = vSqlLook.substring(0,lWherePosLook) + lTableSql + gvLineSeparator + vSqlLook.substring(lWherePosLook );
 
    lTableSql =  GlobalFuns.DeBlankChar(lTableSql,gvLineSeparator ); 
 
    vSql = vSql.substring(0,lWherePos) + " " + lTableSql + vSql.substring(lWherePos + 1 );

    lOrderPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase()," ORDER BY ");
    lOrderPosLook = vSqlLook.toUpperCase().indexOf("ORDER BY ", lOrderPos );
  
    // Joins go at the end of both texts, or in front of ORDER BY when there is one, so they follow
    // the WHERE clause.
    if (lOrderPos <= 0) {
  	   lJoinsSql =  GlobalFuns.DeBlankChar(lJoinsSql,gvLineSeparator );
  	   vSql      = vSql      + lJoinsSql;
  	   vSqlLook  = vSqlLook  + lJoinsSql;
  } else {
  	   lJoinsSql =  GlobalFuns.DeBlankChar(lJoinsSql,gvLineSeparator );
  	   vSql = vSql.substring(0,lOrderPos) + " " + lJoinsSql + vSql.substring(lOrderPos + 1 );
  	   vSqlLook = vSqlLook.substring(0,lOrderPosLook) + lJoinsSql + gvLineSeparator+ vSqlLook.substring(lOrderPosLook );
  }

   }

//SORTS

// uplne konec SQL
  vSql =  GlobalFuns.DeBlankChar(vSql,gvLineSeparator );
  // After all insertions, the grouping is derived from the assembled vSql and placed after the
  // conditions. Only vSql also gets the rownum <= 1 condition, while vSqlLook gets just the
  // grouping.
  lOrderPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase()," ORDER BY ");
  lOrderPosLook = vSqlLook.toUpperCase().indexOf("ORDER BY ", lOrderPos );
  
  lGroupSql  = GlobalFuns.MakeSqlGroupByOnly(vSql); // takto se dostanu k Group By
  if (lGroupSql == null) lGroupSql = "";
  
  if (lOrderPos <= 0) {
   	  vSql = vSql + " and rownum <= 1 " + lGroupSql;        // jinak tam je pouze WHERE
  	  vSqlLook = vSqlLook + gvLineSeparator + lGroupSql;        // jinak tam je pouze WHERE
  } else {  
  	  vSql = vSql.substring(0,lOrderPos) + " and rownum <= 1 " + lGroupSql + "  " + vSql.substring(lOrderPos + 1 );
      try {
          // If cutting the display text fails, the error is only logged and vSqlLook stays without
          // the grouping.
          vSqlLook = vSqlLook.substring(0,lOrderPosLook) + lGroupSql + vSqlLook.substring(lOrderPosLook  );
      } catch (Exception eGroup) { logger.error("lOrderPosLook : " + lOrderPosLook + "lOrderPos : " + lOrderPos + " " + eGroup.getMessage(), eGroup); }
  
  }

  // Pridam sort

  String tempSortsSql =  GlobalFuns.DeBlankChar(lSortsSql,gvLineSeparator );
  if (tempSortsSql == null) tempSortsSql = ""; 

  // One leading space and then one leading comma are stripped from the sort text. Example: a saved
  // ,A.X becomes A.X, which either starts a new ORDER BY or is appended to an existing one after a
  // fresh comma.
  if ( tempSortsSql.length() > 1)      if (tempSortsSql.indexOf(" ") == 0) tempSortsSql = tempSortsSql.substring(1);
  if ( tempSortsSql.length() > 1) { if (tempSortsSql.indexOf(",") == 0) tempSortsSql = tempSortsSql.substring(1);
                            if (lOrderPos <= 0) {
                                   vSql = vSql +  " order by " + tempSortsSql; 
                                   vSqlLook = vSqlLook +   gvLineSeparator + "order by " + tempSortsSql; 
                            } else {
                                   vSql = vSql +  ", " + tempSortsSql; 
                                   vSqlLook = vSqlLook +  ", " + tempSortsSql; 
                            }
   }
       
   // The form carries SAVE_INSTR=SQL<pCode>, the instruction that SRepsDynFldPage answers with a
   // backup and a call to UpdateSQLProc.
   o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"genDefForm\">");
   o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
   o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
         o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDynFld + "\">");
         o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
         o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"" + iAction + "\">");
         // Save Instruction 
         o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SQL" + pCode + "\">");
              
             o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangFields") + "</TH>");
         o.println("</TR>");

       o.println("<TR class=\"FormStyle\"><TD>");
       
        o.print("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=60 ROWS=6 CLASS=\"vstup\" style=\"width:100%\">");
        o.print(lFieldsSql);
        o.println("</TEXTAREA>");

       o.println("</TD></TR>");
    
             o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangSorting")+ "</TH>");
         o.println("</TR>");

       o.println("<TR class=\"FormStyle\"><TD>");
       
        o.print("<TEXTAREA NAME=\"I_SQL_SORT\" COLS=60 ROWS=1 CLASS=\"vstup\" style=\"width:100%\">");
        o.print(lSortsSql);
        o.println("</TEXTAREA>");

       o.println("</TD></TR>");

         o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangGenoms")+ "</TH>");
         o.println("</TR>");

         o.println("<TR class=\"FormStyle\"><TD>");
		
		 // StatRepsGenDef.SavedTouchGenDefs receives the current GENOMS entries so it can mark the
		 // selected ones.
		 StatRepsGenDef.SavedTouchGenDefs ( o, pSRIndex, gConMap , fieldGenomsPrepArr );

         o.println("</TD></TR>");
            
       // The hidden-field picker appears only when the report has hidden fields and the edited
       // record is not one of them.
       if (hiddenFieldsArr.size() > 0) {
        o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gxLangHiddenFields")+ "</TH>");
        o.println("</TR>");
        
        o.println("<TR class=\"FormStyle\"><TD>");
        
    	SavedTouchHiddenFields( o, pSRIndex, gConMap, hiddenFieldsArr, fieldHiddensPrepArr );
    
        o.println("</TD></TR>");
    }

         o.println("<TR class=\"FormStyle\"><TH>");
	     o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangUpdate") + "\" CLASS=\"vstup\">");
       o.println("</TH></TR>");


       o.println("<TR class=\"FormStyle\">");
       o.println("<TD");

		  // The placeholders &ORG_ID and &SOB_ID become 0 so the test query can run without
		  // request values. replaceAll reads them as regular expressions, in which & has no
		  // special meaning.
		  vSql =  vSql.replaceAll( "&ORG_ID", "0");
		  vSql =  vSql.replaceAll( "&SOB_ID", "0");
     
      String SRepsValCnt    = "";
      int SRepsValCntInt    = 0;
      String varSQL         = "";
      String varColumn      = "";
     
     // For each report variable whose SQL is two single quotes, the quoted placeholder '&column'
     // is replaced by '' in the test text only.
     SRepsValCnt            = StaticReps.GetSRepVarCnt ( gConMap, pSRIndex );

     try { SRepsValCntInt = Integer.valueOf(SRepsValCnt).intValue();
     } catch (Exception eInt) { SRepsValCntInt = 0; }

     if (pSRIndex > 0) { // existuje statisticky report
        if ( SRepsValCntInt > 0 ) { // existuji parametry

          for (int i=1; i<=SRepsValCntInt; i++) {
                  // parametry s SQL '' se v dotazu nahradi prazdnym retezcem

                  varSQL             = StaticReps.GetSRepVarSQL ( gConMap, pSRIndex, i );
                  varColumn          = StaticReps.GetSRepVarColumn  ( gConMap, pSRIndex, i );

                                    if (varSQL.equals("''"))  vSql = GlobalFuns.RenameStrAll( vSql, "'&" + varColumn + "'", "''"  );
                 }

          }
     }

    // A successful run prints the confirmation and then the column table. Any exception, an SQL
    // error included, is caught below and its message shown in a red cell, which also skips the
    // column table.
    try { Statement nameSt = con.createStatement();
          ResultSet nameRs  = nameSt.executeQuery(vSql);
          ResultSetMetaData sRepRsmd = nameRs.getMetaData();
          while (nameRs.next()) {} // aby se donutil zpracovat SQL

               o.println( " ALIGN=CENTER>" + GetLang("gtLangSQLQueryIsCorrect"));
        o.println("</TD></TR>");
          if (sRepRsmd != null) { // dotaz je bezchybny => projdu jeho sloupce

           int fPos = -1;
           int bPos = -1;
           int sPos = -1;
           int tPos = -1;
           int pPos = -1;
           String lBeginStr = "SELECT";
           String lColumn   = "";

           String vLabel    = "";
           String vVisibl   = "";
           String vType     = "";
           String vFormat   = "";
           int  colPos    = -1;
           int realI      = 0;

           o.println("<TR class=\"FormStyle\">");
           o.println("<TD>");
           int numColumns = sRepRsmd.getColumnCount();

                    String strOrigCol = StaticReps.GetSRepVarCnt ( gConMap, pSRIndex );
          int numOrigCol    = 1;

          
          try { numOrigCol = Integer.valueOf(strOrigCol).intValue();
                } catch (Exception eInt) { numOrigCol = 1; }

           // Result columns numOrigCol+1 to numColumns are the ones the dynamic fields added;
           // numOrigCol comes from StaticReps.GetSRepVarCnt and defaults to 1 when it does not
           // parse. Example: numOrigCol 3 and five result columns list columns 4 and 5 as entries
           // 1 and 2, with I_VAR_COUNT 2.
           o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VAR_COUNT\" VALUE=\"" + (numColumns - numOrigCol ) + "\">");
           o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\">");
           o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
           o.println("<TR class=\"FormStyle\">");
                 o.println("<TH NOWRAP>" + GetLang("gwLangColumn") + "</TH>");
                 o.println("<TH NOWRAP>" + GetLang("gwLangType") + "</TH>");
                 o.println("<TH NOWRAP>" + GetLang("glLangVisibilityAbr") + "</TH>");
                 o.println("<TH NOWRAP>" + GetLang("gwLangTitle") + "</TH>");
                 o.println("<TH NOWRAP>" + GetLang("gwLangFormat") + "</TH>");

           o.println("</TR>");
           

           lBeginStr = ","; // oddelovac sloupcu

           String lSQLText     = "";
           // Selectovaci text VSQL zde nebudu davat, protoze se muze poskladat z neceho jineho (vzdycky dohledat v databazi)
           lSQLText    = lFieldsSql.toUpperCase();
           lSQLText = GlobalFuns.DeBlankChar(lSQLText, gvLineSeparator);
           lSQLText = lSQLText.replaceAll(" AS ", " ");

           for (int i=numOrigCol+1; i<numColumns+1; i++) {

             realI = i-numOrigCol;
             fPos = lSQLText.indexOf(lBeginStr) + lBeginStr.length();
             sPos = lSQLText.indexOf(sRepRsmd.getColumnName(i)); 
             if (sPos == -1) sPos = lSQLText.indexOf("\"" + sRepRsmd.getColumnName(i) + "\""); // kdyz ma pole uvozovky
             tPos = GlobalFuns.IndexOfSqlStr( lSQLText, " " + sRepRsmd.getColumnName(i)  + " ");
             pPos = lSQLText.indexOf("." + sRepRsmd.getColumnName(i)); // pokud je rename predpokladam tada tecka
             bPos = lSQLText.indexOf("(");

 	         // sPos starts at the first occurrence of the result name, or of the quoted name if
 	         // the plain one is absent; a later space-delimited occurrence wins. If the name
 	         // directly follows a dot, sPos moves past it, so the whole qualified name is the
 	         // expression. If the name lies inside the first parentheses, the search resumes after
 	         // the closing one.
 	         if ( tPos > sPos ) { sPos = tPos; }
             if ( (pPos +1 ) == sPos ) sPos = sPos + sRepRsmd.getColumnName(i).length();
 	         if ( sPos > bPos ) {
 	         	 bPos = lSQLText.indexOf(")");
                 if ( sPos < bPos ) sPos = lSQLText.indexOf(sRepRsmd.getColumnName(i), bPos);
             }
             lBeginStr   = ",";

              // Example: the text  , SUM(T.AMT) TOTAL with column TOTAL gives fPos 1 and sPos 13,
              // which lies after the bracket at 11, so there is no re-search. The expression is
              // SUM(T.AMT)  and TOTAL is left to scan. A failed cut gives an empty expression and
              // keeps the whole text.
              try { lColumn   = lSQLText.substring( fPos, sPos );
                  } catch (Exception eStrPos) { lColumn = ""; sPos = 0; }

              // An expression with fewer than two non-space characters is replaced by the result
              // name itself. When the expression and the name differ, the name is also sent as
              // I_VCD so that UpdateSQLProc stores it as the code.
              if (GlobalFuns.RenameStrAll(lColumn," ", "").length() < 2) lColumn    = sRepRsmd.getColumnName(i);
              lSQLText    = lSQLText.substring( sPos );
              o.println("<TR class=\"FormStyle\">");

              o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCM_" + realI + "\" VALUE=\"" + lColumn + "\">");

              o.println("<TH NOWRAP>" + sRepRsmd.getColumnName(i) + "</TH>");
                   if (!lColumn.equals(sRepRsmd.getColumnName(i))) {
                   
              o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCD_" + realI + "\" VALUE=\"" + sRepRsmd.getColumnName(i) + "\">");

                   }

              o.println("<TH NOWRAP>" + sRepRsmd.getColumnTypeName(i) + "</TH>");
                vType      = sRepRsmd.getColumnTypeName(i);
                o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VTP_" + realI + "\" VALUE=\"" + vType + "\">");

              // A saved column line whose code equals the result name supplies the label and the
              // visibility. Otherwise the label is derived from the name by
              // GlobalFuns.LabelFromSQLString, and the column starts as VISIBLE.
              colPos = GetSRepColID ( pCode, genArr, sRepRsmd.getColumnName(i) );
              
              vLabel     = sRepRsmd.getColumnName(i);
              vLabel     = GlobalFuns.LabelFromSQLString(vLabel);

              vVisibl    = "VISIBLE";
              if (colPos > 0) {
              	 vLabel     = GetSRepVarLabel (pCode, genArr, colPos  ); 
                 vVisibl    = GetSRepVarVisibl (pCode, genArr, colPos  ); 
              }

              o.println("<TH NOWRAP>");
                  o.println("<SELECT NAME=\"I_VVS_" + realI + "\" SIZE=1>");
                  o.print("<OPTION VALUE=\"VISIBLE\"");
                  // Options are marked by substring, so a saved VISIBLENOSUM still selects the yes
                  // option.
                  if (vVisibl.indexOf("VISIBLE") >= 0) o.print(" SELECTED");
                  o.println(">" + GetLang("gwLangYes"));
                  o.print("<OPTION VALUE=\"NONVSBL\"");
                  if (vVisibl.indexOf("NONVSBL") >= 0) o.print(" SELECTED");
                  o.println(">" + GetLang("gwLangNo"));
                  o.print("<OPTION VALUE=\"FILTER\"");
                  if (vVisibl.indexOf("FILTER") >= 0) o.print(" SELECTED");
                  o.println(">" + GetLang("gwLangFilter"));
                  o.print("<OPTION VALUE=\"VISIBLEONLY\"");
                  if (vVisibl.indexOf("VISIBLEONLY") >= 0) o.print(" SELECTED");
                  o.println(">" + GetLang("gsLangShowOnly"));
                  o.println("</TH>");
              o.println("<TH NOWRAP>");
                  o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_VNM_" + realI + "\" SIZE=30 VALUE=\"" + StatRepsDetailTabs.escHtml(vLabel) + "\">");
              o.println("</TH>");
              o.println("<TH NOWRAP>");

                    // For an unsaved column (colPos 0) the format normally comes back empty. A
                    // format cell is filled only for visible DATE columns, as a D or DT select
                    // with N read as D, and for visible NUMBER columns, as a text input with N or
                    // empty read as #0.#####. Other columns send no I_VFR field.
                    vFormat = GetSRepVarFormat (pCode, genArr, colPos  ); 
                    if (vFormat == null) vFormat = "N";

                  if (vVisibl.indexOf("VISIBLE") >= 0) {
              	   if (vType.equals("DATE") ) {
              	   	    if (vFormat.equals("N")) vFormat = "D";
              	        o.println("<SELECT NAME=\"I_VFR_" + realI + "\" SIZE=1 style=\"width:8em\">");
                        o.print("<OPTION VALUE=\"D\"");
                        if (vFormat.equals("D")) o.print(" SELECTED");
                        o.println(">" + GetLang("gwLangDate"));
                        o.print("<OPTION VALUE=\"DT\"");
                        if (vFormat.equals("DT")) o.print(" SELECTED");
                        o.println(">" + GetLang("gwLangDate") + " + " + GetLang("gwLangTime"));
                        o.println("</SELECT>");
              	   	} else   if (vType.equals("NUMBER") )  {
              	   	if (vFormat.equals("N") || vFormat.equals("")) vFormat  = "#0.#####";
              	   	o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_VFR_" + realI + "\" SIZE=12 VALUE=\"" + vFormat + "\">");
              	}   // D = datum, DT = datum + cas
              }
                   
              o.println("</TH>");
              o.println("</TR>");
           }

           o.println("</TABLE></TD></TR></TABLE>");
           o.println("</TD></TR>");

          }
          nameRs.close(); nameSt.close();
    } catch (Exception eTest)
      { o.println(" BGCOLOR=RED>" + eTest.getMessage());    // v tomto pripade nema cenu nic delat dal
           o.println("</TD></TR>");

      }


   o.println("<TR class=\"FormStyle\">");
   o.println("<TD>");
   
  
   // The display text gets a line break before each lowercase and, doubled breaks are collapsed,
   // every break form becomes <BR>, and a final pass merges <BR><BR> pairs.
   vSqlLook = vSqlLook.replaceAll("and ", gvLineSeparator + "and ");

   vSqlLook = vSqlLook.replaceAll("\r\n\r\n", "\r\n");
   vSqlLook = vSqlLook.replaceAll(gvLineSeparator + gvLineSeparator, gvLineSeparator);

   vSqlLook = vSqlLook.replaceAll("\r\n", "<BR>");
   vSqlLook = vSqlLook.replaceAll(gvLineSeparator, "<BR>");

   vSqlLook = vSqlLook.replaceAll("\n", "<BR>");
   vSqlLook = vSqlLook.replaceAll("\r", "<BR>");

   o.println(vSqlLook.replaceAll("<BR><BR>", "<BR>"));

   o.println("</TD></TR>");

   o.println("</FORM>");

   o.println("</TABLE></TD></TR></TABLE>");

   return;

 }


   // Generovani HTML stranek pro jednotlive pripady

   public static void SavedTouchHiddenFields ( PrintWriter o, int pSRIndex, Map gConMap, ArrayList genomPrepArr, ArrayList fieldHiddensPrepArr ) { 
   	     
       // seznam skrytych poli s vyberem a podminkou

      String lCode         = "";
      // Prints one row per hidden dynamic field, with a checkbox named I_<code> and a condition
      // select named I_CN<code>; UpdateProcDynFldAdmin reads these back as I_DYN entries. A row is
      // checked, and its condition preselected, when its code appears among the record's current
      // HIDNFLDS entries in fieldHiddensPrepArr. The last matching entry decides the condition.
      String lName         = "";
      String lDesc         = "";

      String lVari         = "";
      String lColP         = "";
      String lSelB         = "";

       String col1         = "#F0F0F0";
       String col2         = "#E0E0E0";

       String coln         = col1;
       String colOver      = "#D0FFD0";

       boolean isChecked   = false;
       int nSearch         = 0;

        String workLine    = "";// radek definici v souboru

        int    lPos  = 0;
        int    lConPos = 0;

        String lGenom     = "";
        String lConditions = "";
        String selectedCondit = "";
        String selectedCondition = "";
        ArrayList conditArr    = new ArrayList();
        ArrayList conditPrepArr = new ArrayList(); //container of conditions combobox


o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

      for (int i=0; i<(genomPrepArr.size()); i++) {
         workLine   = (String)(genomPrepArr.get(i));

        try{
	        // Uses the same split as the GetGen* readers; a parse error is logged and the row is
	        // still printed.
	        lPos          = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
            lVari         = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                            lColP = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1); 
                            lSelB = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);    
                            lName = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                            lDesc = workLine.substring (lPos+1); 
        
        } catch (Exception eSaved) {logger.error(eSaved.getMessage(), eSaved);}

           o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");

           o.println("<TD NOWRAP WIDTH=10px>");

           o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_" + lCode + "\" VALUE=\"ON\"");
           isChecked     = false;
           selectedCondit = "";
           selectedCondition = "";

           
           for (int j=0; j<fieldHiddensPrepArr.size(); j++) {
               lGenom      = (String)(fieldHiddensPrepArr.get(j));
               selectedCondit = "";
               
               if (lGenom.indexOf(":") > 0) {
	               selectedCondit  = lGenom.substring(lGenom.indexOf(":")+1); 
	               lGenom      = lGenom.substring(0,lGenom.indexOf(":")); 
	           }
               
               if  (lCode.equals( lGenom ) ) {      isChecked = true; selectedCondition = selectedCondit; }
                       
           } // pozice vybranych poli 
           

           if (isChecked) o.println("  CHECKED");
           o.println(">");
           o.println("</TD>");

           o.println("<TD NOWRAP WIDTH=20px>");
// vyber podminky
           conditArr        = StatRepsConditions.FileConditLoad( pSRIndex, gConMap);
           conditPrepArr    = StatRepsConditions.ConditPreparation( conditArr );
           o.println("<SELECT NAME=\"I_CN" + lCode + "\" SIZE="+1+" CLASS=\"vstup\">");
           // N comes first, so a single-line select shows it when no option is marked, and the
           // condition evaluation reads N as no condition.
           o.println("<OPTION VALUE=\"N\">" + GetLang("gxLangNoCondition"));

           for (int j = 0; j < conditPrepArr.size(); j++) {
               lConditions = (String) (conditPrepArr.get(j));
               lConPos = lConditions.indexOf(":");
               if (lConPos > 0) {
                   // cond
                   o.print("<OPTION VALUE=\"" + lConditions.substring(0,lConPos) + "\"");
                   if (selectedCondition.equals(lConditions.substring(0,lConPos))) {
                   	o.print(" SELECTED");
                   }
                   o.println(">" + lConditions.substring(lConPos+1,lConditions.indexOf(":", lConPos + 1)));
                   // notCond
                   o.print("<OPTION VALUE=\"!" + lConditions.substring(0,lConPos) + "\"");
                   if (selectedCondition.equals("!" + lConditions.substring(0,lConPos))) {
                       o.print(" SELECTED");
                   }
                   o.println(">!" + lConditions.substring(lConPos+1,lConditions.indexOf(":", lConPos + 1)));
               }
           }
           o.println("</SELECT>");
           o.println("</TD>");
           
           o.print("<TD NOWRAP>" + StatRepsDetailTabs.escHtml(lName) + "</TD><TD>" + StatRepsDetailTabs.escHtml(lDesc) + "</TD>");
          
           o.println("</TR>");

           // Row colours alternate by reference comparison, which works because coln only ever
           // holds one of the two constant objects.
           if (coln == col1) coln  = col2; else coln  = col1;
           
           nSearch++;

       } // for

o.println("</TABLE></TD></TR></TABLE>");

 return;

 }
   

   /**
    * Prints the header form for adding or updating a record and, below it, the list of saved
    * records with delete and edit links. For SAVE_INSTR EDIT<code> the inputs are filled from the
    * prepared lines and the hidden instruction becomes UPD<code>. Otherwise the inputs show the
    * request values and the instruction is ADD. saveInstr must not be null, since its length is
    * read.
    */
   public static void SavedDynFlds ( PrintWriter o, Map sParMap, Map gConMap, ArrayList genomPrepArr ) { 
   	     
       // formular pro novy / editovany zaznam a seznam ulozenych dynamickych poli

      String gvUrl         = (String)gConMap.get("gvUrl");
      String gnPTypeIdSRepDynFld      = (String)gConMap.get("gnPTypeIdSRepDynFld");
      String gvImgPath     = (String)gConMap.get("gvImgPath");

     String iAction       = (String)sParMap.get("I_ACTION");
     String saveInstr      = (String)sParMap.get("SAVE_INSTR");

// Generovane parametry
      String    inst = StatRepsDetailTabs.escHtml((String)sParMap.get("INST"));

      String lCode         = "";
      String lName         = (String)sParMap.get("I_NAME");
      String lDesc         = (String)sParMap.get("I_DESC");

      String lVari         = (String)sParMap.get("I_CODE");
      String lColP         = (String)sParMap.get("I_TYPE");
      String lSelB         = (String)sParMap.get("I_FLEX");
 
      ArrayList selArr          = new ArrayList();
      ArrayList selectPrepArr    = new ArrayList();

      selArr           = StatRepsColHyp.FileSelLoad( gConMap);
      selectPrepArr    = StatRepsColHyp.SelectPreparation( selArr );

       String col1         = "#F0F0F0";
       String col2         = "#E0E0E0";

       String coln         = col1;
       String colOver      = "#D0FFD0";

       int nSearch         = 0;

        String workLine    = "";// radek definici v souboru
 
        int  lPos = 0;
 
        // An instruction of six characters or fewer carries no code. EDIT codes follow the
        // four-letter prefix and DEL codes the three-letter one. Example: EDITDYNFLD0002 gives
        // DYNFLD0002.
        if (saveInstr.length() > 6) { // kdyz se mame opravovat nejaky radek
              if (saveInstr.indexOf("EDIT") == 0) {   try { 
              	                                      lCode = saveInstr.substring(4);
                                        lName = GetGenName( lCode, genomPrepArr );
                                        lDesc = GetGenDesc( lCode, genomPrepArr );
                                        lVari = GetGenVari( lCode, genomPrepArr );
                                        lColP = GetGenColP( lCode, genomPrepArr );
                                        lSelB = GetGenSelB( lCode, genomPrepArr )  ;
                                  }  catch (Exception eEdit) {lCode = "";logger.error(eEdit.getMessage(), eEdit);} 
                                    }
              if (saveInstr.indexOf("DEL") == 0) {   try {    lCode = saveInstr.substring(3);
                                     }  catch (Exception eEdit) {lCode = "";logger.error(eEdit.getMessage(), eEdit);}  
                                   }
        }

   o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"saveGenDefForm\">");
   o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
   o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
         o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDynFld + "\">");
         o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
         o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"" + iAction + "\">");
              // A code longer than three characters turns the form into an update of that record;
              // the submit runs control_gensave_params, which SRepsDynFldPage prints.
              if (lCode.length() > 3)  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD" + lCode + "\">");
              else                     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"ADD\">");

              
	         o.println("<TR class=\"FormStyle\">");
                 o.println("<TH COLSPAN=2></TH>");
                 o.println("<TH>" + GetLang("gwLangName") + "</TH>");
                 o.println("<TH>" + GetLang("gwLangDesc") + "</TH>");
                 o.println("<TH>" + GetLang("gwLangVariable") + "</TH>");
                 o.println("<TH>" + GetLang("gwLangLocation") + "</TH>");
                  if (selectPrepArr.size() > 0) o.println("<TH NOWRAP>" + GetLang("gfLangSelectBoxes") + "</TH>");
                  
            o.println("</TR>");

// Nabidka na NOVY ZAZNAM
         o.println("<TR BGCOLOR=#E0E0FF>");
              o.println("<TH COLSPAN=2>");
              if (lCode.length() > 3) o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;" + GetLang("gwLangUpdate") + "&nbsp;\" onClick=\"control_gensave_params(this.form)\" CLASS=\"vstup\"/>");
              else                    o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;" + GetLang("gwLangInsert") + "&nbsp;&nbsp;\" onClick=\"control_gensave_params(this.form)\" CLASS=\"vstup\"/>");
              o.println("</TH>");

              o.println("<TD ID=\"_HFLD1\">");
              o.println( "<INPUT TYPE=\"TEXT\" SIZE=10 MAXLENGTH=24 NAME=\"I_NAME\" ID=\"_FLD1\" VALUE=\"" + StatRepsDetailTabs.escHtml(lName) + "\" CLASS=\"vstup\"/>");
              o.println("</TD>");

              o.println("<TD ID=\"_HFLD2\">");
              o.println( "<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_DESC\" ID=\"_FLD2\" VALUE=\"" + StatRepsDetailTabs.escHtml(lDesc) + "\" CLASS=\"vstup\"/>");
              o.println("</TD>");

              o.println("<TD ID=\"_HFLD3\">");
              if (lVari.length() < 1) lVari = "S_";
              o.println( "<INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"I_CODE\" ID=\"_FLD3\" VALUE=\"" + StatRepsDetailTabs.escHtml(lVari) + "\" CLASS=\"vstup\"/>");
              o.println("</TD>");
          

              o.println("<TD style=\"font-family:Arial; font-size: 7.0pt;\">");
                  o.println("<SELECT NAME=\"I_TYPE\" SIZE=1 CLASS=\"vstup\">");
               
                  // A has no SELECTED test, so it shows by being the first option whenever the
                  // record is neither B nor H.
                  o.println("<OPTION VALUE=\"A\">" + GetLang("gwLangAfter"));
                  o.print("<OPTION VALUE=\"B\"");
                  if (lColP.equals("B")) o.print(" SELECTED");
                  o.println(">" + GetLang("gwLangBefore"));
                  o.print("<OPTION VALUE=\"H\"");
                  if (lColP.equals("H")) o.print(" SELECTED");
                  o.println(">" + GetLang("gwLangHidden"));
               
                  o.println("</SELECT>");
              o.println("</TD>");
     
 
             // The selB column exists only when StatRepsColHyp supplies definitions. The header
             // and the list use the same test, and the footer widens its colspan to match.
             if (selectPrepArr.size() > 0) {
             o.println("<TD style=\"font-family:Arial; font-size: 7.0pt;\">");
                  o.println("<SELECT NAME=\"I_FLEX\" SIZE=1 CLASS=\"vstup\" style=\"width:8em\">");
                  o.print("<OPTION VALUE=\"N\"");
                  if (lSelB.equals("N")) o.print(" SELECTED");
                  o.println(">" + GetLang("gsLangNone"));
         
              StatRepsColHyp.MakeSelBoxOption( o, selectPrepArr, lSelB );
         
              o.println("</SELECT>");
              o.println("</TD>");
              }
 

        o.println("</TR>");
        o.println("</FORM>");
         

// Seznam ulozenych dynamickych poli
      for (int i=0; i<genomPrepArr.size(); i++) {
         workLine   = (String)(genomPrepArr.get(i));

        try{
	        lPos          = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
            lVari         = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                            lColP = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1); 
                            lSelB = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);    
                            lName = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                            lDesc = workLine.substring (lPos+1); 
        
        } catch (Exception eSaved) {logger.error(eSaved.getMessage(), eSaved);}

           o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");

           // Delete and edit are plain GET links carrying SAVE_INSTR DEL<code> or EDIT<code>;
           // delete first asks for a browser confirm.
           o.println("<TD NOWRAP>");
           // Delete <=> Save Instruction
           o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDynFld + "&I_ACTION=" + iAction + "&SAVE_INSTR=DEL" + lCode + "\" OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
           // <=> I_ACTION => JE UZ VYPLNEN 
           o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
           o.println("</A>");
           o.println("</TD>");
           
           o.println("<TD NOWRAP>");
           // edit of Saved record <=> Save Instruction
           o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDynFld + "&I_ACTION=" + iAction + "&SAVE_INSTR=EDIT" + lCode + "\">");
           // <=> I_ACTION => JE UZ VYPLNEN 
           o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
           o.println("</A>");
           o.println("</TD>");
           
           o.print("<TD NOWRAP>" + StatRepsDetailTabs.escHtml(lName) + "</TD><TD>" + StatRepsDetailTabs.escHtml(lDesc) + "</TD><TD>" + StatRepsDetailTabs.escHtml(lVari) + "</TD><TD>");

           if (lColP.equals("A")) { o.print(GetLang("gwLangAfter")); 
           } else if (lColP.equals("B")) { o.print(GetLang("gwLangBefore")); 
           } else { o.print(GetLang("gwLangHidden")); } 
           o.println("</TD>");
           
           if (selectPrepArr.size() > 0) {
           	  // The stored selB code is replaced by its name from StatRepsColHyp's prepared
           	  // definitions before it is printed.
           	  lSelB = StatRepsColHyp.GetGenName( lSelB, selectPrepArr );
              o.print("<TD NOWRAP>" + lSelB + "</TD>");
           }
           o.println("</TR>");

           if (coln == col1) coln  = col2; else coln  = col1;
           
           nSearch++;

       } // for

         o.println("<TR class=\"FormStyle\">");
            int lColSpan = 6;
            if (selectPrepArr.size() > 0) lColSpan++;
            o.println("<TH COLSPAN=" + String.valueOf(lColSpan) + ">" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
            o.println("</TR>");
           
o.println("</TABLE></TD></TR></TABLE>");

 return;

 }
   

// JS kontrola, aby NAME bylo mozne ulozit pouze jednou
public static void ControlSavedDynFld ( PrintWriter o, String pCode, ArrayList genomPrepArr ) { 
   	     
    // Emits the tail of a JavaScript condition, one || (f.I_NAME.value == "name") term per record;
    // SRepsDynFldPage places it inside an if that rejects a name already in use. When pCode is a
    // record code longer than three characters, that record is left out, so an edited record may
    // keep its own name. Names pass through SearchForm.escapeJs before entering the string
    // literal.
    String lCode         = "";
    String lVari         = "";
    String lColP         = "";
    String lSelB         = "";
    String lName         = "";
    String lDesc         = "";
    boolean lWrite       = true;
    
    String workLine    = "";// radek definici v souboru
    int lPos = 0;

    for (int i=0; i<(genomPrepArr.size()); i++) {
         workLine   = (String)(genomPrepArr.get(i));

        try{
	        lPos          = workLine.indexOf(":"); lCode = workLine.substring ( 0, lPos) ;
            lVari         = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                            lColP = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1); 
                            lSelB = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);    
                            lName = workLine.substring (lPos+1, workLine.indexOf(":",lPos+1)); lPos = workLine.indexOf(":",lPos+1);  
                            lDesc = workLine.substring (lPos+1); 
       

       lWrite = true;
       if (pCode.length() > 3) if (lCode.equals ( pCode )         ) lWrite = false;
         
       if (lWrite) {   o.println(" || (f.I_NAME.value == \"" + PrilaLor.db.SearchForm.escapeJs(lName) + "\")  ");   }
              

      } catch (Exception eControl) {logger.error(eControl.getMessage(), eControl);} 
    } // for



 return;

 }


   /**
    * Entry point of the page. It reads SAVE_INSTR and I_ACTION, applies the requested change to
    * the definition file of the chosen report, and renders either that report's editor or, when no
    * report is chosen, the list of all reports. Each change is followed by a reload of the file
    * before anything is drawn, so the lists shown reflect what was written.
    */
   public static void SRepsDynFldPage ( Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap ) {
   	 
      String gvUrl              = (String)gConMap.get("gvUrl");

      String gnPTypeIdSRepDef         = (String)gConMap.get("gnPTypeIdSRepDef");

      String gnPTypeIdSRepAdm         = (String)gConMap.get("gnPTypeIdSRepAdm");
      String gnPTypeIdSRepColHyp      = (String)gConMap.get("gnPTypeIdSRepColHyp");
      String gnPTypeIdSRepDetails     = (String)gConMap.get("gnPTypeIdSRepDetails");
      String gnPTypeIdSRepMenuGrps    = (String)gConMap.get("gnPTypeIdSRepMenuGrps");
      String gnPTypeIdSRepGenDef      = (String)gConMap.get("gnPTypeIdSRepGenDef");

      String gnPTypeIdSRepDynFld       = (String)gConMap.get("gnPTypeIdSRepDynFld");
      String gnPTypeIdSRepConditions    = (String)gConMap.get("gnPTypeIdSRepConditions");
      String gnPTypeIdSRepFrmColHyp    = (String)gConMap.get("gnPTypeIdSRepFrmColHyp");

      String gvRepsPath         = (String)gConMap.get("gvRepsPath");

      String gvImgPath     = (String)gConMap.get("gvImgPath");

     String iAction       = (String)sParMap.get("I_ACTION");
     String iName       = (String)sParMap.get("I_NAME");
     String iDesc       = (String)sParMap.get("I_DESC");

     String saveInstr      = (String)sParMap.get("SAVE_INSTR");

    // Generovane parametry
      String    inst = StatRepsDetailTabs.escHtml((String)sParMap.get("INST"));

      String lCode         = "";

      ArrayList genArr          = new ArrayList();
      ArrayList genomPrepArr    = new ArrayList();

      int    numFile    = 0;
      boolean lExists   = true;
      boolean lDelete   = true;
      boolean lRename   = true;
      int lastFileNum   = 0;

     String lParam         = "";
     String lTitle         = "";
     String lDescr         = "";
     String lInsta         = "";
     String lActSub        = "";
     String lNewCode       = "";

     int    updIndex       = 0; 

       String col1         = "#F0F0F0";
       String col2         = "#E0E0E0";

       String coln         = col1;
       String colOver      = "#D0FFD0";
 
       File oldFile        = null;
       File newFile        = null; 
      
      GraphicsPage.searchFormTitleTools( o, sParMap, gConMap, linkMap, "gtLangTitSRepDynFld" , "SRepGenDef" );
 

        // SAVE_INSTR is ADD, or EDIT, UPD, DEL or SQL followed by a record code, and the code is
        // taken from after the prefix. Anything of six characters or fewer leaves lCode empty.
        // Example: SQLDYNFLD0003 gives lCode DYNFLD0003.
        if (saveInstr.length() > 6) { // kdyz se mame opravovat nejaky radek
              if (saveInstr.indexOf("EDIT") == 0) {   try { 
              	                                      lCode = saveInstr.substring(4);
                                       // muzu editovat pouze tu, co jsou
                                  }  catch (Exception eEdit) {lCode = "";logger.error(eEdit.getMessage(), eEdit);} 
                                    }

              if (saveInstr.indexOf("UPD") == 0) {   try {  lCode = saveInstr.substring(3);
                                  }  catch (Exception eEdit) {lCode = "";logger.error(eEdit.getMessage(), eEdit);} 
                                    }

              if (saveInstr.indexOf("DEL") == 0) {   try {    lCode = saveInstr.substring(3);
                                     }  catch (Exception eEdit) {lCode = "";logger.error(eEdit.getMessage(), eEdit);}  
                                   }

              if (saveInstr.indexOf("SQL") == 0) {   try {  lCode = saveInstr.substring(3);
                                  }  catch (Exception eEdit) {lCode = "";logger.error(eEdit.getMessage(), eEdit);} 
                                    }
        }

     if (iAction.length() > 0) {

       // I_ACTION DNAF<n> selects report n. An action shorter than four characters makes substring
       // throw and is compared whole. Any other prefix, or a number that does not parse or is 0,
       // leaves updIndex at 0, and the report list is shown.
       try { lActSub = iAction.substring(0,4); 
            } catch (Exception e) { lActSub = iAction; }

   //--- Editacni podstranka viz. zavorka

     if (lActSub.equals("DNAF")) { 

         try { updIndex = Integer.valueOf(iAction.substring(4)).intValue(); } catch (Exception eInt) { updIndex = 0; }
         

         if ( updIndex > 0 ) { 

                   // Load dynamic fields definition file
                    genArr        = FileDynFldLoad (updIndex, gConMap ); 

                    genomPrepArr    = DynFldPreparation(genArr);

                    // ADD needs both a name and a description. The new record opens straight in
                    // edit mode because SaveProc's code, DYNFLD plus four digits, is always longer
                    // than six characters.
                    if (saveInstr.equals("ADD") && iName.length() > 0 && iDesc.length() > 0   ) {   // Save selected defs. file

                       lNewCode = SaveProc ( updIndex, sParMap, gConMap , genomPrepArr);
                       // zmenim PROC na EDIT <=> pokud zaznam potvrzen
                       genArr        = FileDynFldLoad (updIndex, gConMap);
                 
                       genomPrepArr    = DynFldPreparation( genArr );

                       if (lNewCode.length() > 6) {
                         lCode    = lNewCode; // zobrazim zaznam
                         sParMap.put("SAVE_INSTR","EDIT" + lCode);
                         saveInstr    = "EDIT" + lCode;
                       }

                    } // SAVE INSTRUCTION = ADD

                    // Before UpdateProc rewrites the file, the previous .sav.old is deleted and
                    // the current file is renamed to it. genArr, read before the rename, still
                    // holds the content to rewrite from.
                    if (saveInstr.equals("UPD" + lCode) && iName.length() > 0 && iDesc.length() > 0   ) {   // Save selected defs. file
                    
                       lDelete = (new File(gvRepsPath + "StatRepsDynFld" + String.valueOf(updIndex) + ".sav.old" )).delete();
                       oldFile = new File(gvRepsPath + "StatRepsDynFld" + String.valueOf(updIndex) + ".sav" );
                       newFile = new File(gvRepsPath + "StatRepsDynFld" + String.valueOf(updIndex) + ".sav.old" );
                       lRename = oldFile.renameTo( newFile );


                       UpdateProc ( updIndex, lCode, sParMap, gConMap , genArr);
                       // zmenim PROC na EDIT <=> pokud zaznam potvrzen
                       genArr        = FileDynFldLoad (updIndex, gConMap);
                 
                       genomPrepArr    = DynFldPreparation( genArr );

                       sParMap.put("SAVE_INSTR","EDIT" + lCode);
                       saveInstr    = "EDIT" + lCode;
                    } // SAVE INSTRUCTION = UPD

                    // Delete resets SAVE_INSTR, so SavedDynFlds shows an empty ADD form
                    // afterwards.
                    if (saveInstr.equals("DEL" + lCode )) {   // Delete selected definition
                    	
                       DeleteProc ( updIndex, lCode, gConMap , genArr);
                       // znovu nactu definice
                       genArr        = FileDynFldLoad (updIndex, gConMap);
                 
                       genomPrepArr    = DynFldPreparation( genArr );

                       sParMap.put("SAVE_INSTR","");
                       saveInstr    = "";

                    } // SAVE INSTRUCTION = DEL

                    // Same backup step as for UPD. Only genArr is reloaded afterwards, because
                    // UpdateSQLProc leaves the header line untouched and genomPrepArr therefore
                    // stays current.
                    if (saveInstr.equals("SQL" + lCode )) {   // Save selected defs. file

                       lDelete = (new File(gvRepsPath + "StatRepsDynFld" + String.valueOf(updIndex) + ".sav.old" )).delete();
                       oldFile = new File(gvRepsPath + "StatRepsDynFld" + String.valueOf(updIndex) + ".sav" );
                       newFile = new File(gvRepsPath + "StatRepsDynFld" + String.valueOf(updIndex) + ".sav.old" );
                       lRename = oldFile.renameTo( newFile );
                            
                       UpdateSQLProc ( updIndex, lCode, sParMap, gConMap , genArr);

                       genArr            = FileDynFldLoad (updIndex, gConMap);
                       sParMap.put("SAVE_INSTR","EDIT" + lCode);
                       saveInstr    = "EDIT" + lCode;
                       
                    } // SAVE INSTRUCTION = SQL

                  // The validation script seeds its if with a dummy comparison so that
                  // ControlSavedDynFld can append each existing name as an || term. It then
                  // requires a non-empty name and description before submitting.
                  o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
                  
                  //CONTROL  FOR CORRECTLY FILLED FIELDS
              o.println(" function control_gensave_params(f) { ");   
               
              o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");           
                                                  ControlSavedDynFld( o, lCode, genomPrepArr );
                  o.println(" ) { alert(f.I_NAME.value + \"" + GetLang("gfLangAlreadyExists") + "\"); return; } ");
                  o.println(" if (f.I_NAME.value == \"\") { "); 
                  o.println(" alert(\"" + GetLang("gwLangName") + GetLang("gfLangMustBeFilled") + "\"); return; } ");
                  o.println(" if (f.I_DESC.value == \"\") { ");
                  o.println(" alert(\"" + GetLang("gwLangDesc") + GetLang("gfLangMustBeFilled") + "\"); return; } ");
        

              o.println(" f.submit() } ");
              o.println(" --></SCRIPT>");

                    lTitle                 = StaticReps.GetSRepTitle ( gConMap, updIndex );
                    lDescr                 = StaticReps.GetSRepDescr ( gConMap, updIndex );
                    lInsta                 = StaticReps.GetSRepInstan ( gConMap, updIndex );

          o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");
               o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"genForm\">");
               o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDynFld + "\">");
               o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"" + iAction + "\">");
             o.println("<TR class=\"FormStyle\"><TH COLSPAN=6></TH><TH ROWSPAN=4 ALIGN=RIGHT WIDTH=60%>");
              LastTenLinks.Clearing(gConMap);
                 LastTenLinks.LayoutLast4 ( o, gConMap );
             o.println("</TH></TR>");
             o.println("<TR class=\"FormStyle\">");
              o.println("<TH NOWRAP>" + GetLang("gxLangPageName") + " : </TH>");
              o.print("<TD>");
              o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + DescribePages.StatRepsPTypeId(String.valueOf(updIndex)) + "\">");
              o.print("<FONT COLOR=WHITE>" + lTitle + "</FONT>");
              o.print("</A>");
              o.println("</TD>");
              o.println("<TH ALIGN=LEFT NOWRAP>" + GetLang("gxLangPageDescription") + " : </TH>");
              o.println("<TD>" + lDescr + "</TD><TD COLSPAN=2></TD>");
             o.println("</TR>");
             o.println("<TR class=\"FormStyle\"><TH COLSPAN=2></TH>");
              o.println("<TH ALIGN=LEFT>" + GetLang("gwLangInstance") + " : </TH>");
              o.println("<TD>" + lInsta  + "</TD><TD COLSPAN=2></TD>");
             o.println("</TR>");
             o.println("<TR class=\"FormStyle\">");
              o.println("<TH ALIGN=LEFT VALIGN=BOTTOM COLSPAN=2 NOWRAP>");
                 o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepAdm + "&INST=" + inst + "\">");
                 o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepAdm") + "\" SRC=\"" + gvImgPath + "/SReps_adm.gif\" border=0>");
                 o.println("</A>"); 
                 o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&INST=" + inst + "\">");
                 o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetails") + "\" SRC=\"" + gvImgPath + "/SReps_detail.gif\" border=0>");
                 o.println("</A>"); 
                 o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepMenuGrps + "&INST=" + inst + "\">");
                 o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepMenuGroups") + "\" SRC=\"" + gvImgPath + "/SReps_group.gif\" border=0>");
                 o.println("</A>"); 
                 o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "\">");
                 o.print("<IMG ALT=\"" + GetLang("gwLangColors") + "\" SRC=\"" + gvImgPath + "/SReps_color.gif\" border=0>");
                 o.println("</A>"); 
                 o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=1\">");
                 o.print("<IMG ALT=\"" + GetLang("gsLangHyperlinks") + "\" SRC=\"" + gvImgPath + "/SReps_link.gif\" border=0>");
                 o.println("</A>"); 
                 o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=2\">");
                 o.print("<IMG ALT=\"" + GetLang("gfLangSelectBoxes") + "\" SRC=\"" + gvImgPath + "/SReps_combo_b_20.gif\" border=0>");
                 o.println("</A>"); 
              o.println("</TH>");
              o.println("<TH ALIGN=LEFT VALIGN=BOTTOM COLSPAN=2 NOWRAP>");
                  // Links to the sibling admin pages of this report carry the report number in
                  // I_ACTION, and the dynamic-field icon gets a border to mark the current page.
                  if ( updIndex > 0 ) {
                    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepAdm + "&I_ACTION=UPD" + updIndex + "&INST=" + inst + "\">");
                    o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepAdm") + "\" SRC=\"" + gvImgPath + "/SReps_adm.gif\" border=0>");
                    o.println("</A>");
                    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepGenDef + "&I_ACTION=DNA" + updIndex + "&INST=" + inst + "\">");
                    o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepGenDef") + "\" SRC=\"" + gvImgPath + "/SReps_dna_b_20.gif\" border=0>");
                    o.println("</A>");
                    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDynFld + "&I_ACTION=DNAF" + updIndex + "&INST=" + inst + "\">");
                    o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDynFld") + "\" SRC=\"" + gvImgPath + "/SReps_fields_b_20.gif\" border=1 style=\"border-color:#AAAAAA\">");
                    o.println("</A>");
                    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepConditions + "&I_ACTION=DNAF" + updIndex + "&INST=" + inst + "\">");
                    o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepConditions") + "\" SRC=\"" + gvImgPath + "/SReps_condit_b_20.gif\" border=0>");
                    o.println("</A>");
                    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepFrmColHyp + "&I_ACTION=DNAF" + updIndex + "&INST=" + inst + "\">");
                    o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepFormatColorHyper") + "\" SRC=\"" + gvImgPath + "/SReps_fbh_b_20.gif\" border=0>");
                    o.println("</A>");
                  }
              o.println("</TH>");
              o.println("<TH COLSPAN=2 NOWRAP>");
               o.println( "<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\">");
              o.println("</TH>");
              o.println("<TH>");
               
              o.println("</TH>");
               o.println("</FORM>");
             o.println("</TR>");
          o.println("</TABLE>");


         GraphicsPage.searchFormBottom(o, gConMap);

   //-- Editacni podstranka viz. zavorka

          o.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");
           
                   SavedDynFlds ( o, sParMap, gConMap, genomPrepArr );

          o.println("</TD><TD>&nbsp;</TD><TD ALIGN=LEFT VALIGN=TOP WIDTH=70%>");
                // The SQL editor is drawn only in edit mode, which ADD, UPD and SQL switch to
                // after saving; genArr is then the freshly reloaded file.
                if (saveInstr.equals("EDIT" + lCode)) {  
                  EditDynFldParams ( con, o, updIndex, lCode, sParMap, gConMap, genArr );
                }
          o.println("</TD></TR></TABLE>");
                o.println("<SCRIPT LANGUAGE=\"JavaScript\">EditFieldsAdjust(3);</SCRIPT>");

        }

       }


        } // zavorka definice 

     // With no report chosen, lists StatReps1.sav upward until the first missing number, at most
     // 100, walking the files the same way FindFreeStatFile does. Each row links to that report's
     // dynamic fields.
     if (updIndex == 0 ) { // neni vybran report => seznam reportu

//--- Nabidka VICE ZAZNAMU 
       int nSearch = 0;

       lastFileNum = FindFreeStatFile ( gConMap );

        // A result above 1 means StatReps1.sav exists.
        if ( lastFileNum > 1 )  { // pokud existuje aspon jeden zaznam

               o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
       
              o.println("<TR class=\"FormStyle\">");
                 o.println("<TH COLSPAN=1></TH>");
                 o.println("<TH>" + GetLang("gxLangRowNum") + "</TH>");
                 o.println("<TH>" + GetLang("gwLangPage") + "</TH>");
                 o.println("<TH>" + GetLang("gxLangPageDescription") + "</TH>");
                 o.println("<TH>" + GetLang("gwLangParameters") + "</TH>");
                
            o.println("</TR>");

               while (  (numFile < 100) && (lExists)  ) {

                  numFile++;
                  lExists = (new File(gvRepsPath + "StatReps" + String.valueOf(numFile) + ".sav" ) ).exists();

                  if (lExists) {

                   o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");

                    o.println("<TD NOWRAP>"); // edit
                    o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDynFld + "&I_ACTION=DNAF" + numFile + "\">");
                    o.println("<IMG ALT=\"" + GetLang("gwLangUpdate") + "\" SRC=\"" + gvImgPath + "/DNAfld.gif\" HEIGHT=14 border=0>");
                    o.println("</A>");
                    o.println("</TD>");
                    o.println("<TD NOWRAP>"); // cislo reportu
                    o.println(numFile);
                    o.println("</TD>");

                         // GetSRepVarCnt supplies the value printed in the Parameters column.
                         lParam                 = StaticReps.GetSRepVarCnt ( gConMap, numFile );
                         lTitle                 = StaticReps.GetSRepTitle ( gConMap, numFile );
                         lDescr                 = StaticReps.GetSRepDescr ( gConMap, numFile );
                  
                    o.println("<TD NOWRAP>");
                    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + DescribePages.StatRepsPTypeId(String.valueOf(numFile)) + "\">");
                    o.println(lTitle);
                    o.print("</A>");
                    o.println("</TD>");
                    o.println("<TD NOWRAP>");
                    o.println(lDescr);
                    o.println("</TD>");
                    o.println("<TD NOWRAP>");
                    o.println(lParam);
                    o.println("</TD>");

                    o.println("</TR>");

                    if (coln == col1) coln  = col2; else coln  = col1;
             
                    nSearch++;

                    }
               }

         o.println("<TR class=\"FormStyle\">");
            o.println("<TH COLSPAN=5>" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
         o.println("</TR>");
       

         o.println("</TABLE></TD></TR></TABLE>");
           

           }
     }   
 
   return;

 }

   }
