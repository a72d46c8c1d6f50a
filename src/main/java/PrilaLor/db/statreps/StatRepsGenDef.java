/*
 * Maintains per-report definition files StatRepsGen<n>.sav and renders the HTML pages that edit
 * them. Each file holds blocks that open with a <DNAnnnn>name:desc line and carry CREATE and
 * UPDATE stamps plus TABLES and JOINS sections of SQL text. SRepsGenDefPage is the entry point: it
 * reads SAVE_INSTR and I_ACTION from the request map and applies an add, rename, delete or SQL
 * change through SaveProc, UpdateProc, DeleteProc or UpdateSQLProc. It then reloads the file with
 * FileGenLoad and flattens the headers with GenomPreparation into code:name:desc strings. Those
 * strings drive the list, the duplicate-name JavaScript check and the forms, while EditGenParams
 * merges a block's TABLES and JOINS into the report's base SQL and test-runs it. Settings come
 * from gConMap, and no state is kept between calls apart from the logger.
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class StatRepsGenDef {

/**
 * Shared log4j logger; the catch blocks below report write and parse failures here instead of
 * rethrowing, so callers carry on after a failed save or a bad request value.
 */
static Logger logger = Logger.getLogger(StatRepsGenDef.class);

/**
 * Resolves a caption key such as gwLangUpdate through the shared language map; every caption in
 * the generated HTML goes through here.
 */
private static String GetLang(String pCode) {
    return (String)GlobalLangs.langMap.get(pCode);
}
/**
 * Probes StatReps1.sav, StatReps2.sav and so on in gvRepsPath and returns the first number whose
 * file is absent. With files 1 and 2 present it returns 3, and with no files it returns 1, which
 * SRepsGenDefPage reads as no reports. The probe stops at 100, so when files 1 to 100 all exist
 * the result is 100 even though that file exists.
 */
public static int FindFreeStatFile(Map gConMap) {
int numFile = 0;
boolean lExists = true;
String gvRepsPath = (String)gConMap.get("gvRepsPath");
  while ((numFile < 100) && lExists) {
    numFile++;
    lExists = (new File(gvRepsPath+"StatReps"+String.valueOf(numFile)+".sav")).exists();
  }
  return numFile;
} // FindFreeStatFile
/**
 * Returns the name part of the entry whose code equals pCode, or an empty string if none matches.
 * Entries are code:name:desc as built by GenomPreparation; the name ends at the second colon.
 * Every entry is parsed, so a duplicated code yields the last one's name, and an entry with fewer
 * than two colons throws StringIndexOutOfBoundsException.
 */
public static String GetGenName(String pCode, ArrayList genomPrepArr) {
String retStr = "";
String lCode = ""; 
String lName = ""; 
String lDesc = "";
String workLine = "";
int lPos = 0;
      for ( int i = 0; i < genomPrepArr.size(); i++) {
        workLine = (String)genomPrepArr.get(i);
        lPos = workLine.indexOf(":");
        lCode = workLine.substring(0,lPos);
        lName = workLine.substring(lPos+1,workLine.indexOf(":", lPos+1));
        lPos = workLine.indexOf(":", lPos+1);
        lDesc = workLine.substring(lPos+1);
        if ( pCode.equals(lCode) ) retStr = lName;
      }
return retStr;
} // GetGenName
/**
 * Same parse as GetGenName, but returns everything after the second colon, so the description may
 * itself contain colons: DNA0002:Sales:net: gross gives "net: gross".
 */
public static String GetGenDesc(String pCode, ArrayList genomPrepArr) {
String retStr = "";
String lCode = ""; 
String lName = ""; 
String lDesc = "";
String workLine = "";
int lPos = 0;
      for ( int i = 0; i < genomPrepArr.size(); i++) {
        workLine = (String)genomPrepArr.get(i);
        lPos = workLine.indexOf(":");
        lCode = workLine.substring(0,lPos);
        lName = workLine.substring(lPos+1,workLine.indexOf(":", lPos+1));
        lPos = workLine.indexOf(":", lPos+1);
        lDesc = workLine.substring(lPos+1);
        if ( pCode.equals(lCode) ) retStr = lDesc;
      }
return retStr;
} // GetGenDesc
/**
 * Returns the lines strictly between <TABLES> and </TABLES> inside the block whose opening line
 * starts with <pCode>, each followed by gvLineSeparator. The result is empty when the block or the
 * section is missing. All tags are matched only at column 0.
 */
public static String GetGenTables(String pCode, ArrayList genArr, Map gConMap) {
String retStr = "";
String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
String workLine = "";
boolean inDNA = false;
boolean inTables = false;
      for ( int i = 0; i < genArr.size(); i++) {
        workLine = (String)genArr.get(i);
        if ( inDNA ) {
          // The closing tag is tested before the append and the opening tag after it, so neither
          // tag line lands in the result, only the body lines between them.
          if ( workLine.indexOf("</TABLES>") == 0) {
            inTables = false;
          } 
          if ( inTables ) retStr = retStr + workLine + gvLineSeparator;
          // Leaving the block here means later iterations take the else branch, so TABLES sections
          // of other blocks are never collected.
          if ( workLine.indexOf("</"+pCode+">") == 0) {
            inDNA = false;
          }
          if ( workLine.indexOf("<TABLES>") == 0) {
            inTables = true;
          }
        } else {
          if ( workLine.indexOf("<"+pCode+">") == 0) {
            inDNA = true;
          }
        }
      }
return retStr;
} // GetGenTables
/**
 * Mirror of GetGenTables for the <JOINS> section of block pCode; the same check order keeps both
 * JOINS tag lines out of the returned text.
 */
public static String GetGenJoins(String pCode, ArrayList genArr, Map gConMap) {
String retStr = "";
String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
String workLine = "";
boolean inDNA = false;
boolean inJoins = false;
      for ( int i = 0; i < genArr.size(); i++) {
        workLine = (String)genArr.get(i);
        if ( inDNA ) {
          if ( workLine.indexOf("</JOINS>") == 0) {
            inJoins = false;
          } 
          if ( inJoins ) retStr = retStr + workLine + gvLineSeparator;
          if ( workLine.indexOf("</"+pCode+">") == 0) {
            inDNA = false;
          }
          if ( workLine.indexOf("<JOINS>") == 0) {
            inJoins = true;
          }
        } else {
          if ( workLine.indexOf("<"+pCode+">") == 0) {
            inDNA = true;
          }
        }
      }
return retStr;
} // GetGenJoins
/**
 * Appends a new empty block to StatRepsGen<pSRIndex>.sav and returns its code, DNA followed by
 * four digits. The number is one more than the highest numeric suffix among the entries in
 * genomPrepArr.
 */
public static String SaveProc(int pSRIndex, Map sParMap, Map gConMap, ArrayList genomPrepArr) {
String gvUrl = (String)gConMap.get("gvUrl");
String gvRepsPath = (String)gConMap.get("gvRepsPath");
String gvUser = (String)gConMap.get("gvUser");
String gdSysDate = (String)gConMap.get("gdSysDate");
String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");
String iName = (String)sParMap.get("I_NAME");
String iDesc = (String)sParMap.get("I_DESC");
int iMax = 0;
int lPos = 0;
int lCurrCode = 0;
String lFirst="";
String lNewCode="00000";
String lCode=""; 
  // An empty user id is stored as -1, so the CREATE and UPDATE stamps always have a value before
  // the colon.
  if ( gvUser.length() < 1 ) gvUser = "-1";
String workLine = "";
String savedLine = "";
      for ( int i = 0; i < genomPrepArr.size(); i++) {
        workLine = (String)genomPrepArr.get(i);
        lPos = workLine.indexOf(":");
        lCode = workLine.substring(0,lPos);
        // Codes are read from the fourth character on, so DNA0007 gives 7. A code that is not
        // numeric after its prefix counts as 0 instead of aborting the scan.
        try {
          lCurrCode = 0;
          lCode = lCode.substring(3);
          lCurrCode = Integer.valueOf(lCode);
        } catch ( Exception eWorkLine ) {
          lCurrCode = 0;
        }
        if ( iMax <= lCurrCode ) iMax = lCurrCode;
      }
  // Pads by prefixing zeros and keeping the last four characters: a highest suffix of 7 gives
  // 000008, trimmed to 0008. With no entries iMax stays 0 and the first code is 0001. Only four
  // digits survive, so a next number of 10000 would come out as 0000.
  lNewCode = lNewCode+String.valueOf(iMax+1);
  lPos = lNewCode.length();
  lNewCode = lNewCode.substring(lPos-4);
      try { 
        BufferedWriter outWorkingFile = null; 
        // Opened in append mode, so existing blocks stay as they are and the new block goes at the
        // end. The block holds the header, identical CREATE and UPDATE stamps of user and system
        // date, and empty TABLES and JOINS sections.
        outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsGen"+pSRIndex+".sav", true), "UTF8")); 
        outWorkingFile.write("<DNA"+lNewCode +">"+iName+":"+iDesc);
        outWorkingFile.newLine();
        outWorkingFile.write("<CREATE>"+gvUser+":"+gdSysDate+"</CREATE>");
        outWorkingFile.newLine();
        outWorkingFile.write("<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>");
        outWorkingFile.newLine();
        outWorkingFile.write("<TABLES>");
        outWorkingFile.newLine();
        outWorkingFile.write("</TABLES>");
        outWorkingFile.newLine();
        outWorkingFile.write("<JOINS>");
        outWorkingFile.newLine();
        outWorkingFile.write("</JOINS>");
        outWorkingFile.newLine();
        outWorkingFile.write("</DNA"+lNewCode +">");
        outWorkingFile.newLine();
        outWorkingFile.flush();
        outWorkingFile.close();
      } catch ( Exception eOutFile ) {
        eOutFile.printStackTrace();
        logger.error(eOutFile.getMessage(), eOutFile);
      } // try
return "DNA"+lNewCode;
} // SaveProc
/**
 * Rewrites block pCode with the name and description from I_NAME and I_DESC and a fresh UPDATE
 * stamp, leaving its CREATE stamp, TABLES and JOINS as they were. It works in three passes: copy
 * the block's lines, rewrite them, then rebuild the whole file with the rewritten block in the old
 * position.
 */
public static void UpdateProc(int pSRIndex, String pCode, Map sParMap, Map gConMap, ArrayList genArr) {
String gvUrl = (String)gConMap.get("gvUrl");
String gvRepsPath = (String)gConMap.get("gvRepsPath");
String gvUser = (String)gConMap.get("gvUser");
String gdSysDate = (String)gConMap.get("gdSysDate");
String iName = (String)sParMap.get("I_NAME");
String iDesc = (String)sParMap.get("I_DESC");
String workLine = ""; 
String savedLine = ""; 
int lPos = 0; 
boolean inDNA = false;
ArrayList origGenomArr = new ArrayList();
ArrayList newGenomArr = new ArrayList();
ArrayList newGenArr = new ArrayList();
  if ( gvUser.length() < 1 ) gvUser = "-1";
      // The first pass copies the block from its opening line through its closing tag inclusive.
      // Opening tags match only at column 0, so the closing </code> line is never taken for an
      // opening.
      for ( int i = 0; i < genArr.size(); i++) {
        workLine = (String)genArr.get(i);
        if ( inDNA ) {
          origGenomArr.add(workLine);
          if ( workLine.indexOf("</"+pCode+">") == 0) {
            inDNA = false;
          }
        } else {
          if ( workLine.indexOf("<"+pCode+">") == 0) {
            inDNA = true;
            origGenomArr.add(workLine);
          }
        }
      }
  // Only the header line and the UPDATE line change; all other block lines pass through unchanged.
  for ( int i = 0; i < origGenomArr.size(); i++) {
    workLine = (String)origGenomArr.get(i);
    if ( workLine.indexOf("<"+pCode+">") == 0) {
       workLine = "<"+pCode+">"+iName+":"+iDesc;
    } //new name
    if ( workLine.indexOf("<UPDATE>") == 0) {
      workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>";
    } // new update row
    newGenomArr.add(workLine);
  } // update origGenomArr
      inDNA = false;
      // The third pass copies lines outside the block. On reaching the opening line it emits the
      // whole rewritten block there, while the original block lines, closing tag included, are
      // skipped.
      for ( int i = 0; i < genArr.size(); i++) {
        workLine = (String)genArr.get(i);
        if ( inDNA ) {
          if ( workLine.indexOf("</"+pCode+">") == 0) {
            inDNA = false;
          }
        } else {
          if ( workLine.indexOf("<"+pCode+">") == 0) {
            inDNA = true;
            for (int j = 0; j < newGenomArr.size(); j++) {
                newGenArr.add((String)newGenomArr.get(j));
            }           
          } else {
            newGenArr.add(workLine);
          }
        }
      }
      try { 
        BufferedWriter outWorkingFile = null; 
        // Opened without append, so the file is replaced by exactly the lines of the rebuilt list,
        // each ended by the platform line break.
        outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsGen"+pSRIndex+".sav"), "UTF8")); 
        for ( int i = 0; i < newGenArr.size(); i++) {
          outWorkingFile.write((String)newGenArr.get(i));
          outWorkingFile.newLine();
        }
        outWorkingFile.flush();
        outWorkingFile.close();
      } catch ( Exception eOutFile ) {
        eOutFile.printStackTrace();
        logger.error(eOutFile.getMessage(), eOutFile);
      } // try
} // UpdateProc
/**
 * Removes block pCode by copying every line outside it and rewriting the file from that copy.
 */
public static void DeleteProc(int pSRIndex, String pCode, Map gConMap, ArrayList genArr) {
String gvUrl = (String)gConMap.get("gvUrl");
String gvRepsPath = (String)gConMap.get("gvRepsPath");
String workLine = ""; 
String savedLine = ""; 
int lPos = 0; 
boolean inDNA = false;
ArrayList newGenArr = new ArrayList();
      for ( int i = 0; i < genArr.size(); i++) {
        workLine = (String)genArr.get(i);
        // Inside the block nothing is copied, the closing tag included, because inDNA is switched
        // off only after that line has been consumed.
        if ( inDNA ) {
          if ( workLine.indexOf("</"+pCode+">") == 0) {
            inDNA = false;
          }
        } else {
          // The opening line sets inDNA and is skipped as well. When pCode is not found, every
          // line is copied and the file is rewritten with the same content.
          if ( workLine.indexOf("<"+pCode+">") == 0) {
            inDNA = true;
          } else {
            newGenArr.add(workLine);
          }
        }
      }
      try { 
        BufferedWriter outWorkingFile = null; 
        outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsGen"+pSRIndex+".sav") , "UTF8")); 
        for ( int i = 0; i < newGenArr.size(); i++) {
          outWorkingFile.write((String)newGenArr.get(i));
          outWorkingFile.newLine();
        }
        outWorkingFile.flush();
        outWorkingFile.close();
      } catch ( Exception eOutFile ) {
        eOutFile.printStackTrace();
        logger.error(eOutFile.getMessage(), eOutFile);
      } // try
} // DeleteProc
/**
 * Replaces the TABLES and JOINS sections of block pCode with the I_SQL_TEXT and I_SQL_JOIN form
 * texts and refreshes its UPDATE stamp. The header and CREATE line are kept, and it follows the
 * same three-pass shape as UpdateProc.
 */
public static void UpdateSQLProc(int pSRIndex, String pCode, Map sParMap, Map gConMap, ArrayList genArr) {
String gvUrl = (String)gConMap.get("gvUrl");
String gvRepsPath = (String)gConMap.get("gvRepsPath");
String gvUser = (String)gConMap.get("gvUser");
String gdSysDate = (String)gConMap.get("gdSysDate");
String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
String iSQLText = (String)sParMap.get("I_SQL_TEXT");
String iSQLJoin = (String)sParMap.get("I_SQL_JOIN");
String workLine = ""; 
String workInLine = ""; 
int lPos = 0; 
boolean inDNA = false;
boolean inTables = false, inJoins = false;
ArrayList origGenomArr = new ArrayList();
ArrayList newGenomArr = new ArrayList();
ArrayList newGenArr = new ArrayList();
  if ( gvUser.length() < 1 ) gvUser = "-1";
      for ( int i = 0; i < genArr.size(); i++) {
        workLine = (String)genArr.get(i);
        if ( inDNA ) {
          origGenomArr.add(workLine);
          if ( workLine.indexOf("</"+pCode+">") == 0) {
            inDNA = false;
          }
        } else {
          if ( workLine.indexOf("<"+pCode+">") == 0) {
            inDNA = true;
            origGenomArr.add(workLine);
          }
        }
      }
  // In the rebuild loop, an opening <TABLES> or <JOINS> line sets its flag and is dropped, like
  // every old body line, while the flag is on. On the closing line the opening tag and the new
  // text are queued, and the closing tag is added by the common add at the end.
  for ( int i = 0; i < origGenomArr.size(); i++) {
    workLine = (String)origGenomArr.get(i);
    if ( inTables ) {
      if ( workLine.indexOf("</TABLES>") == 0) {
        inTables = false;
        newGenomArr.add("<TABLES>");
        // The new text is a single list entry even when the textarea held several lines. It is
        // written as is and splits back into separate lines when FileGenLoad reads the file again.
        newGenomArr.add(iSQLText);
        workLine = "</TABLES>";
      }
    } else {
      if ( workLine.indexOf("<TABLES>") == 0) {
        inTables = true;
      }
    }
    if ( inJoins ) {
      if ( workLine.indexOf("</JOINS>") == 0) {
        inJoins = false;
        newGenomArr.add("<JOINS>");
        newGenomArr.add(iSQLJoin);
        workLine = "</JOINS>";
      }
    } else {
      if ( workLine.indexOf("<JOINS>") == 0) {
        inJoins = true;
      }
    }
    if ( workLine.indexOf("<UPDATE>") == 0) {
      workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>";
    } // new update row
    // Lines are kept only outside both sections, which is what discards the old section bodies.
    if ( !inTables && !inJoins ) {
      newGenomArr.add(workLine);
    }
  } // update origGenomArr
      inDNA = false;
      for ( int i = 0; i < genArr.size(); i++) {
        workLine = (String)genArr.get(i);
        if ( inDNA ) {
          if ( workLine.indexOf("</"+pCode+">") == 0) {
            inDNA = false;
          }
        } else {
          if ( workLine.indexOf("<"+pCode+">") == 0) {
            inDNA = true;
            // Each entry of the rewritten block has doubled line breaks collapsed, so an empty
            // line typed into the textarea is not stored: a\r\n\r\nb becomes a\r\nb.
            // gvLineSeparator is used here as a regular-expression pattern.
            for (int j = 0; j < newGenomArr.size(); j++) {
              workInLine =(String)newGenomArr.get(j);
              workInLine = workInLine.replaceAll("\r\n\r\n","\r\n");
              workInLine = workInLine.replaceAll(gvLineSeparator+gvLineSeparator, gvLineSeparator);
              workInLine = workInLine.replaceAll("\n\n","\n");
              workInLine = workInLine.replaceAll("\r\r","\r");
              newGenArr.add(workInLine);
            }           
          } else {
            newGenArr.add(workLine);
          }
        }
      }
      try { 
        BufferedWriter outWorkingFile = null; 
        outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsGen"+pSRIndex+".sav") , "UTF8")); 
        for ( int i = 0; i < newGenArr.size(); i++) {
          outWorkingFile.write((String)newGenArr.get(i));
          outWorkingFile.newLine();
        }
        outWorkingFile.flush();
        outWorkingFile.close();
      } catch ( Exception eOutFile ) {
        eOutFile.printStackTrace();
        logger.error(eOutFile.getMessage(), eOutFile);
      } // try
} // UpdateSQLProc
/**
 * Reads StatRepsGen<pSRIndex>.sav as UTF-8 into a list of lines, keeping lines only up to block
 * number gnMaxSRepDNAs. A missing file returns an empty list without logging. Other read errors
 * are logged and return the lines read so far.
 */
public static ArrayList FileGenLoad(int pSRIndex, Map gConMap) {
String gvRepsPath = (String)gConMap.get("gvRepsPath");
String gnMaxSRepDNAs = (String)gConMap.get("gnMaxSRepDNAs");
int maxSRepDNAsInt = 0;
      // A missing or non-numeric limit becomes 0; then every line from the first block header on
      // is dropped.
      try {
        maxSRepDNAsInt = Integer.valueOf(gnMaxSRepDNAs);
      } catch ( Exception eInt) {
        maxSRepDNAsInt = 0;
      } // try
  int iDNAs=0;
  BufferedReader inWorkingFile = null;
  ArrayList genArr = new ArrayList(); 
  String workLine = "";
      try {
        inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath+"StatRepsGen"+pSRIndex+".sav") , "UTF8")); 
        while ((workLine = inWorkingFile.readLine()) != null) {
          // A header found at position 1 has its leading character cut off, which removes a byte
          // order mark before the first <DNA tag. A header at position 0 leaves the line as it is.
          if (( workLine.indexOf("<DNA")>=0 ) && (workLine.indexOf("<DNA")<2)) workLine = workLine.substring(workLine.indexOf("<DNA")); //eatBOM
          // Each line containing <DNA raises the count before the test. With a limit of 3, the
          // fourth header and everything after it are skipped. Closing </DNA tags do not contain
          // <DNA and are not counted.
          if ( workLine.indexOf("<DNA")>=0 ) iDNAs++;
          if ( maxSRepDNAsInt >= iDNAs ) {
            genArr.add(workLine); }
        }
        inWorkingFile.close();
      } catch (FileNotFoundException eNoFile) {
      } catch (IOException eInFile) {
        logger.error(eInFile.getMessage(), eInFile);
      } // try
return genArr; 
} // FileGenLoad
/**
 * Flattens each block header into one code:name:desc entry, in file order: <DNA0003>Orders:open
 * orders becomes DNA0003:Orders:open orders. Lines inside a block are skipped until a line
 * starting with </DNA. A header must start at column 0 and have a colon after its '>', or the
 * substring call throws.
 */
public static ArrayList GenomPreparation(ArrayList genArr) {
String workLine = "";
int lPos = 0;
int iDNA = 0;
String lCode = ""; 
String lName = ""; 
String lDesc = "";
  boolean inDNA = false;
ArrayList genomPrepArr = new ArrayList();
      for ( int i = 0; i < genArr.size(); i++) {
        workLine = (String)genArr.get(i);
        if ( inDNA ) {
          if ( workLine.indexOf("</DNA") == 0) {
            inDNA = false;
          }
        } else {
          if ( workLine.indexOf("<DNA") == 0) {
            inDNA = true;
            lPos = workLine.indexOf(">");
            lCode = workLine.substring(1,lPos);
            lName = workLine.substring(lPos+1,workLine.indexOf(":", lPos+1));
            lPos = workLine.indexOf(":", lPos+1);
            lDesc = workLine.substring(lPos+1);
            workLine = lCode+":"+lName+":"+lDesc;
            genomPrepArr.add(workLine);
          }
        }
      }
return genomPrepArr;
} // GenomPreparation
/**
 * Shows the edit panel for block pCode: two textareas with its TABLES and JOINS text, a submit
 * button, a live test of the report SQL with this block merged in, and a readable listing of that
 * SQL. Two copies of the base SQL are kept in step: vSql, passed through DeBlankChar and executed,
 * and vSqlLook, the unaltered text used only for display with gvLineSeparator breaks.
 */
public static void EditGenParams(Connection con, PrintWriter o, int pSRIndex, String pCode, Map sParMap, Map gConMap, ArrayList genArr) {
String gvUrl = (String)gConMap.get("gvUrl");
String gnPTypeIdSRepGenDef = (String)gConMap.get("gnPTypeIdSRepGenDef");
String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
String iAction = (String)sParMap.get("I_ACTION");
String inst =  (String)sParMap.get("INST");
String vSql = StaticReps.GetSRepSQL(gConMap, pSRIndex);
String vSqlLook = vSql;
      vSql = GlobalFuns.DeBlankChar(vSql, gvLineSeparator);  
// A position of 0 from IndexOfSqlStr is treated as not found throughout. The display copy searches
// from that same offset for the keyword without its leading space.
int lWherePos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " WHERE ");
int lWherePosLook = vSqlLook.toUpperCase().indexOf("WHERE ", lWherePos);
      // Without a WHERE clause, the insertion point for the block's tables falls back to GROUP BY,
      // then to ORDER BY.
      if ( lWherePos == 0 ) {
        lWherePos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " GROUP BY ");
        lWherePosLook = vSqlLook.toUpperCase().indexOf("GROUP BY ", lWherePos); 
        if ( lWherePos == 0 ) {
          lWherePos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " ORDER BY ");
          lWherePosLook = vSqlLook.toUpperCase().indexOf("ORDER BY ", lWherePos);
        }
      }
String lTableSql = GetGenTables(pCode, genArr, gConMap);
String lJoinsSql = GetGenJoins(pCode, genArr, gConMap);
      if ( lWherePos > 0  ) {
        try {
          // The tables text goes in front of the clause keyword: the space at lWherePos is
          // replaced by " tables ", so "from a where x" becomes "from a <tables> where x".
          // Exceptions from this step are swallowed.
          vSql = vSql.substring(0,lWherePos)+" "+lTableSql+" "+vSql.substring(lWherePos+1);
          vSqlLook = vSqlLook.substring(0,lWherePosLook)+gvLineSeparator+lTableSql+gvLineSeparator+vSqlLook.substring(lWherePosLook);
        } catch (Exception eTest) {
        }
      } else {
        // With none of the three clauses present, the tables text is appended and followed by
        // "where 1 = 1", so the joins and the row limit added below extend an existing WHERE.
        vSql = vSql + lTableSql + " where 1 = 1 ";
        vSqlLook = vSqlLook + gvLineSeparator + lTableSql + gvLineSeparator + "where 1 = 1 ";
      }
  // Positions are searched again because the step above moved the clauses.
  lWherePos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " WHERE ");
  lWherePosLook = vSqlLook.toUpperCase().indexOf("WHERE ", lWherePos);
int lGroupPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " GROUP BY ");
int lGroupPosLook = vSqlLook.toUpperCase().indexOf("GROUP BY ", lGroupPos);
int lOrderPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " ORDER BY ");
int lOrderPosLook = vSqlLook.toUpperCase().indexOf("ORDER BY ", lOrderPos);
  // If there is still no WHERE but there is GROUP BY or ORDER BY, " where 1 = 1 " is inserted in
  // front of GROUP BY when present, otherwise in front of ORDER BY.
  if ( lWherePos == 0 ) { // if without where clause
    if ( (lGroupPos > 0) || (lOrderPos > 0)) { // there will be some special words
      if ( lGroupPos > 0 ) {
        vSql = vSql.substring(0,lGroupPos) + " where 1 = 1 " + vSql.substring(lGroupPos+1); 
        vSqlLook = vSqlLook.substring(0,lGroupPosLook) + gvLineSeparator + "where 1 = 1 " + gvLineSeparator + vSqlLook.substring(lGroupPosLook);
      } else {
        vSql = vSql.substring(0,lOrderPos) + " where 1 = 1 " + vSql.substring(lOrderPos+1); 
        vSqlLook = vSqlLook.substring(0,lOrderPosLook) + gvLineSeparator + "where 1 = 1 " + gvLineSeparator + vSqlLook.substring(lOrderPosLook);
      }
    }
  }
  // ORDER BY is located again after that insertion. The joins then go before GROUP BY, else before
  // ORDER BY, else at the end.
  lOrderPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " ORDER BY ");
  lOrderPosLook = vSqlLook.toUpperCase().indexOf("ORDER BY ", lOrderPos);
          if ( lGroupPos > 0  ) {
            try {
              // Only the executed copy gets "and rownum <= 1", a row limit that keeps the test
              // query to at most one row; the display copy shows the joins alone.
              vSql = vSql.substring(0,lGroupPos) + lJoinsSql + " and rownum <= 1 " + vSql.substring(lGroupPos+1);
              vSqlLook = vSqlLook.substring(0,lGroupPosLook) + gvLineSeparator + lJoinsSql + gvLineSeparator + vSqlLook.substring(lGroupPosLook);
            } catch (Exception eGroupByPos) {
              logger.error(eGroupByPos.getMessage(), eGroupByPos);
            }
          } else if ( lOrderPos > 0  ) {
              try {
                vSql = vSql.substring(0,lOrderPos) + lJoinsSql + " and rownum <= 1 " + vSql.substring(lOrderPos+1); 
                vSqlLook = vSqlLook.substring(0,lOrderPosLook) + gvLineSeparator + lJoinsSql + gvLineSeparator + vSqlLook.substring(lOrderPosLook);
              } catch (Exception eOrderPos) {
                logger.error(eOrderPos.getMessage(), eOrderPos);
              }
            } else {
              vSql = vSql + lJoinsSql + " and rownum <= 1 ";
              vSqlLook = vSqlLook + lJoinsSql ;
            }      
  o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"genDefForm\">");
  o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
  o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepGenDef+"\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+inst+"\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+iAction+"\">");
  // SAVE_INSTR=SQL<code> makes SRepsGenDefPage pass the two textarea values to UpdateSQLProc when
  // the form is posted.
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SQL"+pCode+"\">");
  o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangTables")+"</TH>");
  o.println("</TR>");
  o.println("<TR class=\"FormStyle\"><TD>");
  o.print("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=120 ROWS=6 CLASS=\"vstup\">");
  o.print(lTableSql);
  o.println("</TEXTAREA>");
  o.println("</TD></TR>");
  o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangJoins")+"</TH>");
  o.println("</TR>");
  o.println("<TR class=\"FormStyle\"><TD>");
  o.print("<TEXTAREA NAME=\"I_SQL_JOIN\" COLS=120 ROWS=12 CLASS=\"vstup\">");
  o.print(lJoinsSql);
  o.println("</TEXTAREA>");
  o.println("</TD></TR>");
  o.println("<TR class=\"FormStyle\"><TH>");
  o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangUpdate")+"\" CLASS=\"vstup\">");
  o.println("</TH></TR>");
  o.println("<TR class=\"FormStyle\">");
  // The cell tag is left open so the test result below can add either ALIGN=CENTER or BGCOLOR=RED.
  o.println("<TD");
      // The &ORG_ID and &SOB_ID placeholders are bound to 0 so the query can run without those
      // parameters.
      vSql = vSql.replaceAll("&ORG_ID", "0");
      vSql = vSql.replaceAll("&SOB_ID", "0");
      // Executes the merged SQL and reads the result to its end. Success prints the
      // query-is-correct caption centred; any exception prints its message in a red cell.
      try{
        Statement nameSt = con.createStatement();
        ResultSet nameRs = nameSt.executeQuery(vSql);
        while ( nameRs.next() ) {
        } // while
        o.println(" ALIGN=CENTER>"+GetLang("gtLangSQLQueryIsCorrect"));
      } catch (Exception eTest) {
        o.println(" BGCOLOR=RED>"+eTest.getMessage());
      }
  o.println("</TD></TR>");
  o.println("<TR class=\"FormStyle\">");
  o.println("<TD>");
      // For display, every "and " starts a new line, doubled breaks are collapsed, every break
      // style becomes <BR>, and doubled <BR> pairs are reduced in one pass.
      vSqlLook = vSqlLook.replaceAll("and ", gvLineSeparator+"and ");
      vSqlLook = vSqlLook.replaceAll("\r\n\r\n", "\r\n");
      vSqlLook = vSqlLook.replaceAll(gvLineSeparator+gvLineSeparator, gvLineSeparator);
      vSqlLook = vSqlLook.replaceAll("\r\n","<BR>");
      vSqlLook = vSqlLook.replaceAll(gvLineSeparator,"<BR>");
      vSqlLook = vSqlLook.replaceAll("\n","<BR>");
      vSqlLook = vSqlLook.replaceAll("\r","<BR>");
  o.println(vSqlLook.replaceAll("<BR><BR>", "<BR>"));
  o.println("</TD></TR>");
  o.println("</FORM>");
  o.println("</TABLE></TD></TR></TABLE>");
} // EditGenParams
/**
 * Renders one row per definition of report pSRIndex, with a checkbox named I_<code> and a
 * condition select named I_CN<code>, both preset from fieldGenomsPrepArr. Its entries are a code
 * or code:condition, so DNA0002:!X checks DNA0002 and selects the option with value !X.
 */
public static void SavedTouchGenDefs(PrintWriter o, int pSRIndex, Map gConMap, ArrayList fieldGenomsPrepArr) {
String gvUrl = (String)gConMap.get("gvUrl");
String gnPTypeIdSRepGenDef = (String)gConMap.get("gnPTypeIdSRepGenDef");
String gvImgPath = (String)gConMap.get("gvImgPath");
String lCode = ""; String lName = ""; String lDesc = "";
String col1="#F0F0F0", col2="#E0E0E0", coln=col1, colOver="#D0FFD0";
int nSearch = 0;
String workLine = ""; int lPos = 0; int lConPos = 0;
String lGenom = ""; String lConditions = ""; String selectedCondit = "";
String selectedCondition = "";
ArrayList genArr = new ArrayList();
ArrayList genomPrepArr = new ArrayList();
ArrayList conditArr = new ArrayList();
ArrayList conditPrepArr = new ArrayList();
  genArr = StatRepsGenDef.FileGenLoad(pSRIndex, gConMap);
  genomPrepArr = StatRepsGenDef.GenomPreparation(genArr);
  boolean isChecked = false;
  o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
  o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
  for ( int i = 0; i < genomPrepArr.size(); i++) {
    workLine = (String)genomPrepArr.get(i);
    lPos = workLine.indexOf(":");
    lCode = workLine.substring(0,lPos);
    lName = workLine.substring(lPos+1,workLine.indexOf(":", lPos+1));
    lPos = workLine.indexOf(":", lPos+1);
    lDesc = workLine.substring(lPos+1);
    o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
    o.println("<TD NOWRAP WIDTH=10px>");
    o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_"+lCode+"\" VALUE=\"ON\"");
    isChecked = false;
    selectedCondit = "";
    selectedCondition = "";
    // A later matching entry overrides the condition of an earlier one. An entry whose colon is at
    // index 0 is compared whole as a code.
    for ( int j = 0; j < fieldGenomsPrepArr.size(); j++) {
      lGenom = (String)fieldGenomsPrepArr.get(j);
      selectedCondit = "";
      if  ( lGenom.indexOf(":") > 0 ) {
        selectedCondit = lGenom.substring(lGenom.indexOf(":")+1);
        lGenom = lGenom.substring(0,lGenom.indexOf(":"));
      }
      if ( lCode.equals(lGenom)  ) { 
        isChecked = true;
        selectedCondition = selectedCondit;
      }
    }
    if ( isChecked ) o.println("  CHECKED");
    o.println(">");
    o.println("</TD>");
    o.println("<TD NOWRAP WIDTH=20px>");
    // The condition list is loaded from file and prepared again for every row.
    conditArr = StatRepsConditions.FileConditLoad(pSRIndex, gConMap);
    conditPrepArr = StatRepsConditions.ConditPreparation(conditArr);
    o.println("<SELECT NAME=\"I_CN"+lCode+"\" SIZE=1 CLASS=\"vstup\">" );
    o.println("<OPTION VALUE=\"N\">" + GetLang("gxLangNoCondition"));
    // Each condition entry whose colon comes after index 0 yields two options, its code and the
    // negated !code, labelled with the text between its first and second colon. Entries without
    // such a colon are skipped.
    for ( int j = 0; j < conditPrepArr.size(); j++) {
      lConditions = (String)conditPrepArr.get(j);
      lConPos = lConditions.indexOf(":");
      if ( lConPos > 0 ) {
        o.print("<OPTION VALUE=\""+lConditions.substring(0,lConPos)+"\"");
        if ( selectedCondition.equals(lConditions.substring(0,lConPos)) ) o.print(" SELECTED");
        o.println(">"+lConditions.substring(lConPos+1,lConditions.indexOf(":", lConPos+1)));
        o.print("<OPTION VALUE=\"!"+lConditions.substring(0,lConPos)+"\"");
        if ( selectedCondition.equals("!"+lConditions.substring(0,lConPos)) ) o.print(" SELECTED");
        o.println(">!"+lConditions.substring(lConPos+1,lConditions.indexOf(":", lConPos+1)));
      } 
    } //for
    o.println("</SELECT>");
    o.println("</TD>");
    o.println("<TD NOWRAP>"+lName+"</TD><TD>"+lDesc+"</TD>");
    o.println("</TR>");
    // Row colour alternates between the two greys. coln==col1 compares references, which works
    // because coln is only ever assigned these two variables.
    if ( coln==col1 ) {coln=col2;} else {coln=col1;} nSearch++;
  }
  o.println("</TABLE></TD></TR></TABLE>");
} // SavedTouchGenDefs
/**
 * Draws the add or edit form for a definition header and the list of all definitions with delete
 * and edit links. The code in question comes from SAVE_INSTR: EDIT<code> also fills the name and
 * description from genomPrepArr, and DEL<code> only sets the code. Otherwise the fields show the
 * request's I_NAME and I_DESC.
 */
public static void SavedGenDefs(PrintWriter o, Map sParMap, Map gConMap, ArrayList genomPrepArr) {
String gvUrl = (String)gConMap.get("gvUrl");
String gnPTypeIdSRepGenDef = (String)gConMap.get("gnPTypeIdSRepGenDef");
String gvImgPath = (String)gConMap.get("gvImgPath");
String iAction =  (String)sParMap.get("I_ACTION");
String saveInstr =  (String)sParMap.get("SAVE_INSTR");
String inst =  (String)sParMap.get("INST");
String lCode = ""; 
String lName = (String)sParMap.get("I_NAME");
String lDesc = (String)sParMap.get("I_DESC");
String gnMaxSRepDNAs = (String)gConMap.get("gnMaxSRepDNAs");
int maxSRepDNAsInt = 0;
      try {
        maxSRepDNAsInt = Integer.valueOf(gnMaxSRepDNAs);
      } catch ( Exception eInt) {
        maxSRepDNAsInt = 0;
      } //try
String col1="#F0F0F0", col2="#E0E0E0", coln=col1, colOver="#D0FFD0";
int nSearch = 0;
String workLine = ""; int lPos = 0;
    // Only values longer than 6 carry a code, so ADD alone is ignored. EDITDNA0001 gives DNA0001
    // by dropping the 4-character prefix; DEL codes drop 3.
    if ( saveInstr.length() > 6 ) {
      if ( saveInstr.indexOf("EDIT") == 0 ) {
        try {
          lCode = saveInstr.substring(4);
          lName = StatRepsGenDef.GetGenName(lCode, genomPrepArr); 
          lDesc = StatRepsGenDef.GetGenDesc(lCode, genomPrepArr); 
        } catch (Exception eEdit) {
          lCode = "";
          logger.error(eEdit.getMessage(), eEdit);
        }
      }
      if ( saveInstr.indexOf("DEL") == 0 ) {
        try {
          lCode = saveInstr.substring(3);
        } catch (Exception eEdit) {
          lCode = "";
          logger.error(eEdit.getMessage(), eEdit);
        }
      }
    } 
  o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"saveGenDefForm\">");
  o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
  o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepGenDef+"\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+inst+"\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+iAction+"\">");
  // A code longer than 3 characters makes the form an update (SAVE_INSTR=UPD<code>); otherwise it
  // adds a new definition.
  if ( lCode.length() > 3 ) {
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD"+lCode+"\">");
  } else {
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"ADD\">");
  }
  o.println("<TR class=\"FormStyle\">");
  o.println("<TH COLSPAN=2></TH>");
  o.println("<TH>"+GetLang("gwLangName")+"</TH>");
  o.println("<TH>"+GetLang("gwLangDesc")+"</TH>");
  o.println("</TR>");
  o.println("<TR BGCOLOR=#E0E0FF>");
    o.println("<TH COLSPAN=2>");
      if ( lCode.length() > 3 ) {
        // Both buttons call control_gensave_params, which SRepsGenDefPage emits; it checks for
        // duplicate or empty fields before submitting.
        o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_gensave_params(this.form)\" CLASS=\"vstup\"/>");
      } else {
        // Insert is offered only while fewer than gnMaxSRepDNAs definitions exist, and at the
        // limit the inputs below are disabled unless a code is being edited. With a limit of 0,
        // from a missing or invalid setting, Insert is never shown.
        if ( maxSRepDNAsInt > genomPrepArr.size() ) {
          o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;"+GetLang("gwLangInsert")+"&nbsp;&nbsp;\" onClick=\"control_gensave_params(this.form)\" CLASS=\"vstup\"/>");
        }
      }
    o.println("</TH>");
    o.println("<TD ID=\"_HFLD1\">");
      o.print("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"I_NAME\" ID=\"_FLD1\" VALUE=\""+lName+"\" CLASS=\"vstup\"");
        if ( ( maxSRepDNAsInt <= genomPrepArr.size() ) && (lCode.length() < 3)  ) o.print(" DISABLED");
      o.println("/>");
      o.println("</TD>");
    o.println("<TD ID=\"_HFLD2\">");
      o.println("<INPUT TYPE=\"TEXT\" SIZE=50 NAME=\"I_DESC\" ID=\"_FLD2\" VALUE=\""+lDesc+"\" CLASS=\"vstup\"");
        if ( ( maxSRepDNAsInt <= genomPrepArr.size() ) && (lCode.length() < 3) ) o.print(" DISABLED");
      o.println("/>");
    o.println("</TD>");
  o.println("</TR>");
  o.println("</FORM>");
      // The list loop overwrites lCode, lName and lDesc, so anything that needs the edited code
      // must come before it.
      for ( int i = 0; i < genomPrepArr.size(); i++) {
        workLine = (String)genomPrepArr.get(i);
        lPos = workLine.indexOf(":");
        lCode = workLine.substring(0,lPos);
        lName = workLine.substring(lPos+1,workLine.indexOf(":", lPos+1));
        lPos = workLine.indexOf(":", lPos+1);
        lDesc = workLine.substring(lPos+1);
        o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
        o.println("<TD NOWRAP>");
          // Delete and edit are plain GET links carrying SAVE_INSTR=DEL<code> or EDIT<code>; the
          // browser asks for confirmation before following the delete link.
          o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepGenDef+"&I_ACTION="+iAction+"&SAVE_INSTR=DEL"+lCode+"\" OnClick=\"return confirm('"+GetLang("gfLangAreYouSure")+"')\">");
            o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
          o.println("</A>");
        o.println("</TD>");
        o.println("<TD NOWRAP>");
          o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepGenDef+"&I_ACTION="+iAction+"&SAVE_INSTR=EDIT"+lCode+"\">");
            o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
          o.println("</A>");
        o.println("</TD>");
        o.println("<TD NOWRAP>"+lName+"</TD><TD>"+lDesc+"</TD>");
        o.println("</TR>");
        if ( coln==col1 ) {coln=col2;} else {coln=col1;} nSearch++;
      }
  o.println("<TR class=\"FormStyle\">");
    // nSearch counts the listed rows, that is, the number of definitions shown.
    o.println("<TH COLSPAN=4>"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
  o.println("</TR>");
  o.println("</TABLE></TD></TR></TABLE>");
} // SavedGenDefs
/**
 * Emits one JavaScript clause || (f.I_NAME.value == "name") per definition. The definition whose
 * code equals pCode is skipped when pCode is longer than 3 characters, so a renamed definition
 * does not collide with its own current name. The caller opens the condition with a fixed literal
 * comparison so every clause here can start with ||.
 */
public static void ControlSavedGenDef(PrintWriter o, String pCode, ArrayList genomPrepArr) {
String lCode = ""; String lName = ""; String lDesc = "";
boolean lWrite = true;
String workLine = ""; int lPos = 0;
  for ( int i = 0; i < genomPrepArr.size(); i++) {
    workLine = (String)genomPrepArr.get(i);
    lPos = workLine.indexOf(":");
    lCode = workLine.substring(0,lPos);
    lName = workLine.substring(lPos+1,workLine.indexOf(":", lPos+1));
    lPos = workLine.indexOf(":", lPos+1);
    lDesc = workLine.substring(lPos+1);
    lWrite = true;
    if (( pCode.length()>3) && (lCode.equals(pCode)) ) lWrite = false;
    if ( lWrite ) {
        o.println(" || (f.I_NAME.value == \""+lName+"\")  ");
    }
  }
} // ControlSavedGenDef
/**
 * Entry point for the definitions page. I_ACTION=DNA<n> selects report n. SAVE_INSTR then names an
 * operation, ADD, UPD<code>, DEL<code>, SQL<code> or EDIT<code>, which is applied to
 * StatRepsGen<n>.sav before the page is drawn. Without a valid report number the page lists the
 * existing report files instead.
 */
public static void SRepsGenDefPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) {
String gvUrl = (String)gConMap.get("gvUrl");
String gnPTypeIdSRepDef = (String)gConMap.get("gnPTypeIdSRepDef");
String gnPTypeIdSRepAdm = (String)gConMap.get("gnPTypeIdSRepAdm");
String gnPTypeIdSRepColHyp = (String)gConMap.get("gnPTypeIdSRepColHyp");
String gnPTypeIdSRepDetails = (String)gConMap.get("gnPTypeIdSRepDetails");
String gnPTypeIdSRepMenuGrps = (String)gConMap.get("gnPTypeIdSRepMenuGrps");
String gnPTypeIdSRepGenDef = (String)gConMap.get("gnPTypeIdSRepGenDef");
String gnPTypeIdSRepDynFld = (String)gConMap.get("gnPTypeIdSRepDynFld");
String gnPTypeIdSRepConditions = (String)gConMap.get("gnPTypeIdSRepConditions");
String gnPTypeIdSRepFrmColHyp = (String)gConMap.get("gnPTypeIdSRepFrmColHyp");
String gvRepsPath = (String)gConMap.get("gvRepsPath");
String gvImgPath = (String)gConMap.get("gvImgPath");
String iAction =  (String)sParMap.get("I_ACTION");
String iName =  (String)sParMap.get("I_NAME");
String iDesc =  (String)sParMap.get("I_DESC");
String saveInstr =  (String)sParMap.get("SAVE_INSTR");
String inst = (String)sParMap.get("INST");
String lCode = ""; ArrayList genArr = new ArrayList(); ArrayList genomPrepArr = new ArrayList(); 
int numFile = 0;
boolean lExists = true;
int lastFileNum = 0;
String lParam = ""; String lTitle = ""; String lDescr = ""; String lInsta = "";
String lActSub = ""; String lNewCode = ""; int updIndex = 0;
String col1="#F0F0F0", col2="#E0E0E0", coln=col1, colOver="#D0FFD0";
  GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitSRepGenDef", "SRepGenDef");
    // EDIT is a 4-character prefix; UPD, DEL and SQL are 3. Only values longer than 6 carry a
    // code, so a plain ADD leaves lCode empty.
    if ( saveInstr.length() > 6 ) {
      if ( saveInstr.indexOf("EDIT") == 0 ) {
        try {
          lCode = saveInstr.substring(4);
        } catch (Exception eEdit) {
          lCode = "";
          logger.error(eEdit.getMessage(), eEdit);
        }
      }
      if ( saveInstr.indexOf("UPD") == 0 ) {
        try {
          lCode = saveInstr.substring(3);
        } catch (Exception eEdit) {
          lCode = "";
          logger.error(eEdit.getMessage(), eEdit);
        }
      }
      if ( saveInstr.indexOf("DEL") == 0 ) {
        try {
          lCode = saveInstr.substring(3);
        } catch (Exception eEdit) {
          lCode = "";
          logger.error(eEdit.getMessage(), eEdit);
        }
      }
      if ( saveInstr.indexOf("SQL") == 0 ) {
        try {
          lCode = saveInstr.substring(3);
        } catch (Exception eEdit) {
          lCode = "";
          logger.error(eEdit.getMessage(), eEdit);
        }
      }
    } 
  // DNA5 gives lActSub DNA and report 5. A value shorter than 3 characters is compared whole, and
  // a non-numeric tail such as DNAF5 gives 0, which falls through to the report list.
  if (iAction.length() > 0) { 
    try {
      lActSub = iAction.substring(0,3);
    }catch (Exception e){
      lActSub = iAction;
    };
    if (lActSub.equals("DNA")) {
      try {
          updIndex = Integer.valueOf(iAction.substring(3));
      } catch ( Exception eInt) {
          updIndex = 0;
      } //try
      if (updIndex>0) {
        genArr = StatRepsGenDef.FileGenLoad(updIndex, gConMap);
        genomPrepArr = StatRepsGenDef.GenomPreparation(genArr);
        // The operations run in a fixed order, and each reloads the file and rewrites SAVE_INSTR
        // both locally and in sParMap. ADD, UPD and SQL switch it to EDIT<code> and DEL clears it,
        // so at most one write happens per request and the panels drawn later see the changed
        // state.
        if (( saveInstr.equals("ADD")) && (iName.length()>0)  && (iDesc.length()>0) ) {
          lNewCode = StatRepsGenDef.SaveProc(updIndex, sParMap, gConMap, genomPrepArr);
          genArr = StatRepsGenDef.FileGenLoad(updIndex, gConMap);
          genomPrepArr = StatRepsGenDef.GenomPreparation(genArr);
          // SaveProc returns DNA plus four digits, seven characters, so the new definition opens
          // for editing straight away.
          if ( lNewCode.length()>6 ) {
            lCode = lNewCode;
            sParMap.put("SAVE_INSTR","EDIT"+lCode);
            saveInstr="EDIT"+lCode;
          }
        }
        // Both name and description must be non-empty for add and update; otherwise nothing is
        // written.
        if (( saveInstr.equals("UPD"+lCode)) && (iName.length()>0) && (iDesc.length()>0) ) {
          StatRepsGenDef.UpdateProc(updIndex, lCode, sParMap, gConMap, genArr);
          genArr = StatRepsGenDef.FileGenLoad(updIndex, gConMap);
          genomPrepArr = StatRepsGenDef.GenomPreparation(genArr);
          sParMap.put("SAVE_INSTR","EDIT"+lCode);
          saveInstr="EDIT"+lCode;
        }
        if ( saveInstr.equals("DEL"+lCode) ) {
          StatRepsGenDef.DeleteProc(updIndex, lCode, gConMap, genArr);
          genArr = StatRepsGenDef.FileGenLoad(updIndex, gConMap);
          genomPrepArr = StatRepsGenDef.GenomPreparation(genArr);
          sParMap.put("SAVE_INSTR","");
          saveInstr="";
        }
        // genomPrepArr is not rebuilt here because UpdateSQLProc leaves the header lines, the only
        // ones GenomPreparation reads, as they were. genArr is reloaded so that EditGenParams
        // shows the saved SQL.
        if ( saveInstr.equals("SQL"+lCode) ) {
          StatRepsGenDef.UpdateSQLProc(updIndex, lCode, sParMap, gConMap, genArr);
          genArr = StatRepsGenDef.FileGenLoad(updIndex, gConMap);
          sParMap.put("SAVE_INSTR","EDIT"+lCode);
          saveInstr="EDIT"+lCode;
        }
         // Form Validations
             o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
             // Client-side check for the header form: a name equal to an existing one, as listed
             // by ControlSavedGenDef, or an empty field raises an alert; otherwise the form
             // submits.
             o.println(" function control_gensave_params(f) { ");
             o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");
               StatRepsGenDef.ControlSavedGenDef(o, lCode, genomPrepArr);
             o.println(" ) { alert(f.I_NAME.value + \""+GetLang("gfLangAlreadyExists")+"\"); return; } ");
             o.println(" if (f.I_NAME.value == \"\") { ");
             o.println(" alert(\""+GetLang("gwLangName")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
             o.println(" if (f.I_DESC.value == \"\") { ");
             o.println(" alert(\""+GetLang("gwLangDesc")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
             o.println(" f.submit() } ");
             o.println(" --></SCRIPT>");
        // end Form Validations
    
        lTitle = StaticReps.GetSRepTitle(gConMap, updIndex);
        // The report's title, description and instance fill the page header above the definition
        // list.
        lDescr = StaticReps.GetSRepDescr(gConMap, updIndex);
        lInsta = StaticReps.GetSRepInstan(gConMap, updIndex);
        o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");
        o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"genForm\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepGenDef + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"" + iAction + "\">");
        o.println("<TR class=\"FormStyle\"><TH COLSPAN=6></TH><TH ROWSPAN=4 ALIGN=RIGHT WIDTH=60%>");
          LastTenLinks.Clearing(gConMap);
          LastTenLinks.LayoutLast4(o, gConMap);
        o.println("</TH></TR>");
        o.println("<TR class=\"FormStyle\">");
          o.println("<TH NOWRAP>"+GetLang("gxLangPageName")+" : </TH>");
      	  o.print("<TD>");
            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+DescribePages.StatRepsPTypeId(String.valueOf(updIndex))+"\">");
            o.print("<FONT COLOR=WHITE>"+lTitle+"</FONT>");
            o.print("</A>");
          o.println("</TD>");
          o.println("<TH ALIGN=LEFT NOWRAP>"+GetLang("gxLangPageDescription")+" : </TH>");
          o.println("<TD>"+lDescr+"</TD><TD COLSPAN=2></TD>");
        o.println("</TR>");
        o.println("<TR class=\"FormStyle\"><TH COLSPAN=2></TH>");
          o.println("<TH ALIGN=LEFT>"+GetLang("gwLangInstance")+" : </TH>");
          o.println("<TD>"+lInsta+"</TD><TD COLSPAN=2></TD>");
        o.println("</TR>");
        o.println("<TR class=\"FormStyle\">");
          o.println("<TH ALIGN=LEFT VALIGN=BOTTOM COLSPAN=2 NOWRAP>");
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
          o.println("<TH ALIGN=LEFT VALIGN=BOTTOM COLSPAN=2 NOWRAP>");
            // Always true inside this branch. The links lead to the related editors for this
            // report, with this page's own icon drawn with a border.
            if (updIndex>0) {
	        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&I_ACTION=UPD"+updIndex+"&INST="+inst+"\">");
	  	      o.print("<IMG ALT=\""+GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
            o.println("</A>");
	        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepGenDef+"&I_ACTION=DNA"+updIndex+"&INST="+inst+"\">");
	  	      o.print("<IMG ALT=\""+GetLang("gtLangTitSRepGenDef")+"\" SRC=\""+gvImgPath+"/SReps_dna_b_20.gif\" border=1 style=\"border-color:#AAAAAA\">");
            o.println("</A>");
	        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDynFld+"&I_ACTION=DNAF"+updIndex+"&INST="+inst+"\">");
	  	      o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDynFld")+"\" SRC=\""+gvImgPath+"/SReps_fields_b_20.gif\" border=0>");
            o.println("</A>");
	        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepConditions+"&I_ACTION=DNAF"+updIndex+"&INST="+inst+"\">");
	  	      o.print("<IMG ALT=\""+GetLang("gtLangTitSRepConditions")+"\" SRC=\""+gvImgPath+"/SReps_condit_b_20.gif\" border=0>");
            o.println("</A>");
	        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepFrmColHyp+"&I_ACTION=DNAF"+updIndex+"&INST="+inst+"\">");
	  	      o.print("<IMG ALT=\""+GetLang("gtLangTitSRepFormatColorHyper")+"\" SRC=\""+gvImgPath+"/SReps_fbh_b_20.gif\" border=0>");
            o.println("</A>");
            }
          o.println("</TH>");
          o.println("<TH COLSPAN=2 NOWRAP>");
            o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
          o.println("</TH>");
        o.println("</FORM>");
        o.println("</TR>");
        o.println("</TABLE>");
        GraphicsPage.searchFormBottom(o, gConMap);
        o.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");
        // The left column holds the header form and list. The right column holds the SQL panel,
        // drawn only while SAVE_INSTR is EDIT<code>, which includes right after an add, update or
        // SQL save.
        StatRepsGenDef.SavedGenDefs(o, sParMap, gConMap, genomPrepArr);
        o.println("</TD><TD>&nbsp;</TD><TD ALIGN=LEFT VALIGN=TOP WIDTH=70%>");
        if ( saveInstr.equals("EDIT"+lCode) ) {
             StatRepsGenDef.EditGenParams(con, o, updIndex, lCode, sParMap, gConMap, genArr);
        }
        o.println("</TD></TR></TABLE>");
        o.println("<SCRIPT LANGUAGE=\"JavaScript\">EditFieldsAdjust(2);</SCRIPT>");
      } // if updIndex
    }; // if LActSub = DNA 
  } // if I_ACTION 
  // Reached when no report was chosen or its number parsed to 0. Lists StatReps<n>.sav files in
  // order, starting at 1 and stopping at the first missing number or after 100, each with a link
  // to I_ACTION=DNA<n>.
  if ( updIndex==0 ) {
    int nSearch = 0;
        lastFileNum=StatRepsGenDef.FindFreeStatFile(gConMap);
        // A result above 1 means StatReps1.sav exists, so at least one row will be listed.
        if ( lastFileNum>1 ) {
          o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
          o.println("<TR class=\"FormStyle\">");
          o.println("<TH COLSPAN=1></TH>");
          o.println("<TH>"+GetLang("gxLangRowNum")+"</TH>");
          o.println("<TH>"+GetLang("gwLangPage")+"</TH>");
          o.println("<TH>"+GetLang("gxLangPageDescription")+"</TH>");
          o.println("<TH>"+GetLang("gwLangParameters")+"</TH>");
          o.println("</TR>"); 
          // Repeats FindFreeStatFile's probe, so the rows cover the same contiguous range of
          // existing files, from 1 up to the first gap.
          while ((numFile < 100) && lExists) {
                  numFile++;
                  lExists = (new File(gvRepsPath+"StatReps"+String.valueOf(numFile)+".sav")).exists();
                  if ( lExists ) {
                  o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                  o.println("<TD NOWRAP>");
                    o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepGenDef+"&I_ACTION=DNA"+numFile+"\">");
                      o.println("<IMG ALT=\""+GetLang("gwLangUpdate")+"\" SRC=\""+gvImgPath+"/DNA.gif\" HEIGHT=14 border=0>");
                    o.println("</A>");
                  o.println("</TD>");
                  o.println("<TD NOWRAP>");
                    o.println(numFile);
                  o.println("</TD>");
                  // Parameter count, title and description are read per report number for its row.
                  lParam = StaticReps.GetSRepVarCnt(gConMap, numFile);
                  lTitle = StaticReps.GetSRepTitle(gConMap, numFile);
                  lDescr = StaticReps.GetSRepDescr(gConMap, numFile);
                  o.println("<TD NOWRAP>");
                    o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+DescribePages.StatRepsPTypeId(String.valueOf(numFile))+"\">");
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
                  if ( coln==col1 ) {coln=col2;} else {coln=col1;} nSearch++;
                  }
          }
          o.println("<TR class=\"FormStyle\">");
            o.println("<TH COLSPAN=5>"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
          o.println("</TR>");
          o.println("</TABLE></TD></TR></TABLE>");
        }
  } 
} // SRepsGenDefPage

}
