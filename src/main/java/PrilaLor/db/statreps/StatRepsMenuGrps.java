/*
 * Manages menu groups of statistical reports. The data lives in two UTF-8 text files of
 * colon-separated lines under gvRepsPath. StatRepsMenuGroups.sav holds one group per line as code,
 * creator, creation date, updater, update date, name and description. StatRepsMenuGrpReps.sav
 * links a group code to a report index, with user and date. GroupDefPage is the entry point: it
 * loads the group file, applies the action in I_ACTION through the save, update, reorder and join
 * methods, and reloads the file after each write; it then renders the search form, the group list
 * with its edit form, and the report-assignment table. GetVarArgsFromLine and GetVarArgsFromArr
 * parse lines for all of these, while LeftMenuLayout and HasGroupReports read the join list to
 * print or test a group's reports.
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
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class StatRepsMenuGrps {

  /**
   * Class-wide log4j logger; read and write failures below are logged here and the methods then
   * carry on.
   */
  static Logger logger = Logger.getLogger(StatRepsMenuGrps.class);

  /**
   * Looks up a translated UI text by its key in GlobalLangs.langMap; the cast assumes the stored
   * values are strings.
   */
  private static String GetLang(String pCode) {
    return (String) GlobalLangs.langMap.get(pCode);
  }

  // osetri znaky s vyznamem v HTML
  private static String EscapeHtml(String pStr) {
    // Null is returned unchanged so absent request values can be passed straight in. The ampersand
    // is replaced first; replacing it later would turn the entities produced by the other
    // replacements, such as &lt;, into &amp;lt;.
    if (pStr == null) { return null; }
    return pStr.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * Returns field pArg (1 to 7) of a colon-separated line; any other pArg yields an empty string.
   * Fields 1 to 6 end at the next colon, while field 7 takes the rest of the line, so a
   * description may contain colons. Example: for "0003:u1:d1:u2:d2:Sales:A:B", pArg 6 gives
   * "Sales" and pArg 7 gives "A:B".
   */
  public static String GetVarArgsFromLine(String pLine, int pArg) {
    // Bylo by pouzitelnejsi, aby tohle bylo samostatna metoda, ktera vraci pole jednotlivych
    // elementu. Timto by se zjednodusil i postup v metode GetNameFromLine.
    String lFirst = "";
    String lSecond = "";
    String lThird = "";
    String lFourth = "";
    String lFifth = "";
    String lSixth = "";
    String lSeventh = "";
    String workLine = pLine;
    String retStr = "";
    int lPos = 0;
    // When a colon is missing, indexOf returns -1 and substring throws; the empty catch stops
    // parsing there, so fields already read keep their values and later ones stay empty. For
    // "0003:u1" field 1 is "0003" and field 2 is "", because no colon follows u1. A null line
    // fails at the first indexOf and every field is empty.
    try {
      lPos = workLine.indexOf(":");
      lFirst = workLine.substring(0, lPos);
      lSecond = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1));
      lPos = workLine.indexOf(":", lPos + 1);
      lThird = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1));
      lPos = workLine.indexOf(":", lPos + 1);
      lFourth = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1));
      lPos = workLine.indexOf(":", lPos + 1);
      lFifth = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1));
      lPos = workLine.indexOf(":", lPos + 1);
      lSixth = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
      lPos = workLine.indexOf(":", lPos + 1);
      lSeventh = workLine.substring(lPos+1);
    } catch(Exception eWorkLine) {
    }
    if (pArg==1) { retStr=lFirst; }
    if (pArg==2) { retStr=lSecond; }
    if (pArg==3) { retStr=lThird; }
    if (pArg==4) { retStr=lFourth; }
    if (pArg==5) { retStr=lFifth; }
    if (pArg==6) { retStr=lSixth; }
    if (pArg==7) { retStr=lSeventh; }
    return(retStr);
  }

  /**
   * Field 1 is the group code, four characters for the codes SaveProc creates.
   */
  public static String GetCodeFromLine(String pLine) {
    return( GetVarArgsFromLine(pLine, 1) );
  }

  /**
   * Field 6 is the group name; SaveProc and UpdateProc store each colon in a name as the marker
   * "<HT$%3A$HT>", and this call turns every marker back into a colon.
   */
  public static String GetNameFromLine(String pLine) {
    return ( GlobalFuns.RenameStrAll( GetVarArgsFromLine(pLine, 6), "<HT$%3A$HT>", ":" ) );
  }

  /**
   * Field 7 is the description, returned as stored, colons included.
   */
  public static String GetDescFromLine(String pLine) {
    return( GetVarArgsFromLine(pLine, 7) );
  }

  /**
   * Finds the line whose first field equals pCode and returns its field pArg, as
   * GetVarArgsFromLine would. The loop does not stop at a match, so with duplicate codes the last
   * matching line wins; with no match the result is an empty string.
   */
  public static String GetVarArgsFromArr(String pCode, ArrayList genArr, int pArg) {
    // Bylo by pouzitelnejsi, aby tohle bylo samostatna metoda, ktera vraci pole jednotlivych
    // elementu. Timto by se zjednodusil i postup v metode GetNameFromLine.
    String lFirst = "";
    String workLine = "";
    String retStr = "";
    int lPos = 0;
    for ( int i = 0; i < genArr.size(); i++ ) {
      workLine = (String) genArr.get(i);
      try {
        lPos = workLine.indexOf(":");
        lFirst = workLine.substring(0, lPos);
      } catch(Exception eWorkLine) {
      }
      if (lFirst.equals(pCode)) {
        retStr = GetVarArgsFromLine(workLine, pArg);
      }
    }
    return(retStr);
  }

  /**
   * Name of group pCode from the list, with the colon marker restored as in GetNameFromLine.
   */
  public static String GetNameFromArr(String pCode, ArrayList genArr) {
    return ( GlobalFuns.RenameStrAll( GetVarArgsFromArr(pCode, genArr, 6), "<HT$%3A$HT>", ":" ) );
  }

  /**
   * Description of group pCode, or an empty string if no line has that code.
   */
  public static String GetDescFromArr(String pCode, ArrayList genArr) {
    return( GetVarArgsFromArr(pCode, genArr, 7) );
  }

  /**
   * Reads StatRepsMenuGroups.sav into a list of raw lines in file order, decoded as UTF-8. The
   * file name is appended to gvRepsPath directly, so that path must end with a separator. A
   * missing file yields an empty list, as does a FileNotFoundException raised between the
   * existence check and opening; other read errors are logged and the lines read so far are
   * returned.
   */
  public static ArrayList FileMenuGrpsLoad( Map gConMap ) {
    // inicialize
    String gvRepsPath = (String) gConMap.get("gvRepsPath");
    // local vars
    BufferedReader inWorkingFile = null;
    ArrayList menuGrpsArr = new ArrayList();
    String workLine = "";
    boolean lExists = true;
    
    // nacist jenom pokud soubor existuje
    lExists = ( new File(gvRepsPath + "StatRepsMenuGroups.sav") ).exists();
    if (lExists) {
      // nacist pomoci bufferu
      try {
        inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream( gvRepsPath + "StatRepsMenuGroups.sav" ), "UTF8"));
        // add file to array
        while((workLine=inWorkingFile.readLine())!=null) {
          menuGrpsArr.add(workLine);
        }
        // zavrit soubor
        inWorkingFile.close();
      } catch(FileNotFoundException eNoFile) {
        // nechytat, @#
      } catch(IOException eInFile) {
        // logging
        logger.error(eInFile.getMessage(), eInFile);
      }
    }
    return(menuGrpsArr);
  }

  /**
   * Same as FileMenuGrpsLoad but for StatRepsMenuGrpReps.sav, whose lines have the form
   * groupCode:reportIndex:user:date as written by SaveProcJoinRepsGrps.
   */
  public static ArrayList FileMenuGrpRepsLoad( Map gConMap ) {
    // inicialize
    String gvRepsPath = (String) gConMap.get("gvRepsPath");
    // local vars
    BufferedReader inWorkingFile = null;
    ArrayList menuGrpRepsArr = new ArrayList();
    String workLine = "";
    boolean lExists = true;
    
    // nacist jenom pokud soubor existuje
    lExists = ( new File(gvRepsPath + "StatRepsMenuGrpReps.sav") ).exists();
    if (lExists) {
      // nacist pomoci bufferu
      try {
        inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream( gvRepsPath + "StatRepsMenuGrpReps.sav" ), "UTF8"));
        // add file to array
        while((workLine=inWorkingFile.readLine())!=null) {
          menuGrpRepsArr.add(workLine);
        }
        // zavrit soubor
        inWorkingFile.close();
      } catch(FileNotFoundException eNoFile) {
        // nechytat, @#
      } catch(IOException eInFile) {
        // logging
        logger.error(eInFile.getMessage(), eInFile);
      }
    }
    return(menuGrpRepsArr);
  }

  /**
   * True when any join line begins with pCode. Only the first four characters are compared, which
   * fits the four-character codes SaveProc creates and the SYS1 to SYS4 system codes; a pCode of
   * another length never matches, and lines of four characters or fewer are ignored. Example:
   * "0002:15:u:d" counts for pCode "0002".
   */
  public static boolean HasGroupReports(ArrayList joinArr, String pCode) {
    boolean retBool = false;
    String workLine = "";
    for ( int i = 0; i < joinArr.size(); i++ ) {
      workLine = (String) joinArr.get(i);
      if ( workLine.length()>4 && workLine.substring(0,4).equals(pCode) ) {
        retBool = true;
      }
    }
    return(retBool);
  }

  /**
   * Compares pCode with the second field of each join line, the report index, so the result tells
   * whether that report sits in any group at all. Every line must contain at least two colons;
   * otherwise substring receives -1 and the exception reaches the caller.
   */
  public static boolean IsReportInMenuGroup(ArrayList joinArr, String pCode) {
    boolean retBool = false;
    String workLine  = "";
    int lPos = 0;
    String findCode = "";
    String findRepIdx = "";
    for ( int i = 0; i < joinArr.size(); i++ ) {
      workLine = (String) joinArr.get(i);
      lPos = workLine.indexOf(":");
      findCode = workLine.substring(0,lPos);
      findRepIdx = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      if ( findRepIdx.equals(pCode) ) {
        retBool = true;
      }
    }
    return(retBool);
  }

  /**
   * Prints, through DescribePages.PrintModul, each report joined to group pCode, in join-file
   * order. The report's page is found by the code "SReps" plus the index text from the join line,
   * and its instance comes from StaticReps.GetSRepInstan. Callers can tell from how much
   * showedRowsArr grows how many reports were actually printed.
   */
  public static void LeftMenuLayout(PrintWriter o, Map gConMap, Map sParMap, String pCode, ArrayList joinArr, ArrayList showedRowsArr) {
    // Vypise sestavy, ktere patri do zadane skupiny (pCode).
    // Za kazdou zobrazenou sestavu prida do showedRowsArr jednu znacku.
    String workLine  = "";
    int lPos = 0;
    String findCode = "";
    String findRepIdx = "";
    String instanc = "";
    int sRepIdx = 0;
    for ( int i = 0; i < joinArr.size(); i++ ) {
      workLine = (String) joinArr.get(i);
      // Each join line needs at least two colons here, as in IsReportInMenuGroup; no exception is
      // caught around these two cuts.
      lPos = workLine.indexOf(":");
      findCode = workLine.substring(0,lPos);
      findRepIdx = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      try {
        // A non-numeric index falls back to 0 for the instance lookup, while the page code still
        // uses the raw index text.
        sRepIdx = Integer.valueOf(findRepIdx);
      } catch (Exception eInt) {
        sRepIdx = 0;
      }
      // The instance is looked up for every join line, including lines that belong to other
      // groups.
      instanc = StaticReps.GetSRepInstan(gConMap, sRepIdx);
      // The && short-circuits, so PrintModul runs only for lines of the requested group, and a
      // line counts only when PrintModul returns true.
      if ( findCode.equals(pCode)
        && DescribePages.PrintModul(o, gConMap, sParMap, DescribePages.CodePageArrId("SReps"+findRepIdx), instanc) ) {
          // sestava byla zobrazena, pridame znacku do seznamu
          showedRowsArr.add("L");
      }
    }
  }

  /**
   * Appends a new group built from I_NAME and I_DESC to StatRepsMenuGroups.sav and returns its
   * code. The code is one more than the largest numeric code in menuGrpsArr, which must reflect
   * the current file or codes can repeat. Creator and updater are both the current user, and both
   * dates are gdSysDate.
   */
  public static String SaveProc(Map sParMap, Map gConMap, ArrayList menuGrpsArr) {
    // inicialize
    String gvUrl = (String) gConMap.get("gvUrl");
    String gvRepsPath = (String) gConMap.get("gvRepsPath");
    String gvUser = (String) gConMap.get("gvUser");
    String gdSysDate = (String) gConMap.get("gdSysDate");
    String iName = (String) sParMap.get("I_NAME");
    String iDesc = (String) sParMap.get("I_DESC");
    // local vars
    int iMax = 0;
    int lPos = 0;
    int lCurrCode = 0;
    String lFirst = "";
    String lNewCode = "0000";
    
    // An empty user is written as -1 so the user fields are never blank.
    if (gvUser.length() < 1) {gvUser="-1";}
    
    // local var
    String workLine = "";
    String savedLine = "";
    // zjisti stavajici maximum
    for ( int i = 0; i < menuGrpsArr.size(); i++ ) {
      workLine = (String) menuGrpsArr.get(i);
      try {
        lCurrCode = 0;
        lPos = workLine.indexOf(":");
        lFirst = workLine.substring(0, lPos);
        lCurrCode = Integer.valueOf(lFirst)+0;
      } catch(Exception eWorkLine) {
        lCurrCode=0;
      }
      if ( iMax <= lCurrCode ) {
        iMax = lCurrCode;
      }
    }
    // preved na ciselny kod
    lNewCode = lNewCode + String.valueOf(iMax+1);
    lPos = lNewCode.length();
    lNewCode = lNewCode.substring( lPos - 4 );
    // pojistit iName
    iName = GlobalFuns.RenameStrAll(iName, ":", "<HT$%3A$HT>" );
    // ulozit na disk do souboru
    savedLine = lNewCode+":"+gvUser+":"+gdSysDate+":"+gvUser+":"+gdSysDate+":"+iName+":"+iDesc;
    try {
      BufferedWriter outWorkingFile = null;
      // The second constructor argument opens the file in append mode, so existing groups are
      // untouched; the new code is returned even if this write fails.
      outWorkingFile = new BufferedWriter(new OutputStreamWriter( new FileOutputStream(gvRepsPath + "StatRepsMenuGroups.sav",true), "UTF8") );
      outWorkingFile.write(savedLine);
      outWorkingFile.newLine();
      outWorkingFile.flush();
      outWorkingFile.close();
    } catch(Exception eOutFile) {
      eOutFile.printStackTrace();
      logger.error(eOutFile.getMessage(), eOutFile);
    }
    return(lNewCode);
  }

  /**
   * Rewrites StatRepsMenuGroups.sav with group updCode given the new name and description and
   * stamped with the current user and date, while the creator fields are kept. The whole file is
   * rebuilt from origGroupDefsArr, so that list must hold every current line or lines missing from
   * it are lost.
   */
  public static void UpdateProc(Map sParMap, Map gConMap, ArrayList origGroupDefsArr, String updCode) {
    // inicialize
    String gvUrl = (String) gConMap.get("gvUrl");
    String gvRepsPath = (String) gConMap.get("gvRepsPath");
    String gvUser = (String) gConMap.get("gvUser");
    String gdSysDate = (String) gConMap.get("gdSysDate");
    
    String iName = (String) sParMap.get("I_NAME");
    String iDesc = (String) sParMap.get("I_DESC");
    
    iName = GlobalFuns.RenameStrAll( iName, ":", "<HT$%3A$HT>" );
    
    String workLine = "";
    String savedLine = "";
    int lPos = 0;
    ArrayList savedGroupDefsArr = new ArrayList();

    if (gvUser.length() < 1) {gvUser="-1";}

    for ( int i = 0; i < origGroupDefsArr.size(); i++ ) {
      workLine = (String) origGroupDefsArr.get(i);
      // A line changes when it begins with updCode; with four-character codes this matches the
      // code field. Example: "0003:u1:d1:u2:d2:Old:Desc" is cut before its third colon to
      // "0003:u1:d1" and becomes "0003:u1:d1:u9:d9:New:Text".
      if ( workLine.indexOf(updCode) == 0 ) {
        lPos = workLine.indexOf(":");
        lPos = workLine.indexOf(":", lPos + 1);
        lPos = workLine.indexOf(":", lPos + 1);
        workLine = workLine.substring(0, lPos);
        workLine = workLine + ":" + gvUser + ":" + gdSysDate + ":" + iName + ":" + iDesc;
      }
      savedGroupDefsArr.add(workLine);
    }
    // ulozit na disk (prepsat)
    try {
      BufferedWriter outWorkingFile = null;
      // No append flag: the file is truncated and rewritten in list order.
      outWorkingFile = new BufferedWriter(new OutputStreamWriter( new FileOutputStream(gvRepsPath + "StatRepsMenuGroups.sav"), "UTF8") );
      for ( int i = 0; i < savedGroupDefsArr.size(); i++ ) {
        outWorkingFile.write((String) savedGroupDefsArr.get(i));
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
   * Applies DEL, UP or DOWN to group updCode and rewrites StatRepsMenuGroups.sav from
   * origGroupDefsArr. Instruction and code are joined, for example "UP0002", and each row compares
   * that string with its own code and the codes of its neighbours; a move is a swap of two
   * adjacent rows.
   */
  public static void SaveInstruction(Map sParMap, Map gConMap, ArrayList origGroupDefsArr, String updCode, String updInstr) {
    // inicialize vars
    String gvRepsPath = (String) gConMap.get("gvRepsPath");
    
    String saveInstr=updInstr+updCode;
    ArrayList savedGroupDefsArr = new ArrayList();

    String workLine = "";
    String workLinePrev = "";
    String workLineNext = "";
    String lCode = "";
    String lPrevCode = "";
    String lNextCode = "";

    int lPos = 0;
    // procedure save instruction
    for ( int i = 0; i < origGroupDefsArr.size(); i++ ) {
      // previous row
      try {
        workLinePrev = (String) origGroupDefsArr.get(i-1);
        lPos = 0;
        lPos = workLinePrev.indexOf(":");
        lPrevCode = workLinePrev.substring(0, lPos);
      } catch(Exception eOutFile) {
        lPrevCode = "????";
        workLinePrev = "";
      }
      // next row
      try {
        workLineNext = (String) origGroupDefsArr.get(i+1);
        lPos = 0;
        lPos = workLineNext.indexOf(":");
        lNextCode = workLineNext.substring(0, lPos);
      } catch(Exception eOutFile) {
        lNextCode = "????";
        workLineNext = "";
      }
      // current row
      workLine = (String) origGroupDefsArr.get(i);
      lPos = 0;
      lPos = workLine.indexOf(":");
      lCode = workLine.substring(0, lPos);
      // A row is skipped when it is deleted, when it is the row moving up (the row above already
      // wrote it), or when the row above is moving down (that row already wrote this one).
      if ( saveInstr.equals("DEL"+lCode) || saveInstr.equals("UP"+lCode) || saveInstr.equals("DOWN"+lPrevCode) ) {
        // nesave
        if ( saveInstr.equals("UP"+lCode) && i==0 ) {
          savedGroupDefsArr.add(workLine);
        }
      } else {
        // The row below moves up, or this row moves down: write the row below first, then this
        // one. With rows 0001, 0002, 0003 and UP0002, row 0 writes 0002 then 0001, row 1 is
        // skipped and row 2 is written, giving 0002, 0001, 0003; DOWN0002 gives 0001, 0003, 0002.
        if ( saveInstr.equals("UP"+lNextCode) || saveInstr.equals("DOWN"+lCode) ) {
          // change
          if (workLineNext.length() > 4) {
            savedGroupDefsArr.add(workLineNext);
          }
          savedGroupDefsArr.add(workLine);
        } else {
          // normal save
          savedGroupDefsArr.add(workLine);
        }
      }
    }
    // ulozit na disk (prepsat)
    try {
      BufferedWriter outWorkingFile = null;
      // Truncating rewrite, as in UpdateProc; the list built above becomes the whole file.
      outWorkingFile = new BufferedWriter(new OutputStreamWriter( new FileOutputStream(gvRepsPath + "StatRepsMenuGroups.sav"), "UTF8") );
      for ( int i = 0; i < savedGroupDefsArr.size(); i++ ) {
        outWorkingFile.write((String) savedGroupDefsArr.get(i));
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
   * Appends a join line groupCode:reportIndex:user:date to StatRepsMenuGrpReps.sav. Nothing here
   * checks for duplicates; EditParameters offers only reports not yet in any group.
   */
  public static void SaveProcJoinRepsGrps(Map sParMap, Map gConMap, String grpCode, String reportIdx) {
    // inicialize
    String gvRepsPath = (String) gConMap.get("gvRepsPath");
    String gvUser = (String) gConMap.get("gvUser");
    String gdSysDate = (String) gConMap.get("gdSysDate");
    
    if (gvUser.length() < 1) {gvUser="-1";}
    
    // local var
    String savedLine = "";
    // ulozit na disk do souboru
    savedLine = grpCode+":"+reportIdx+":"+gvUser+":"+gdSysDate;
    try {
      BufferedWriter outWorkingFile = null;
      // Append mode, so existing joins stay as they are.
      outWorkingFile = new BufferedWriter(new OutputStreamWriter( new FileOutputStream(gvRepsPath + "StatRepsMenuGrpReps.sav",true), "UTF8") );
      outWorkingFile.write(savedLine);
      outWorkingFile.newLine();
      outWorkingFile.flush();
      outWorkingFile.close();
    } catch(Exception eOutFile) {
      eOutFile.printStackTrace();
      logger.error(eOutFile.getMessage(), eOutFile);
    }
  }

  /**
   * Removes every join line of group pCode and report repIdx and rewrites StatRepsMenuGrpReps.sav.
   * The joins are reloaded from disk here rather than passed in, so lines appended earlier in the
   * same request are included.
   */
  public static void DeleteProcJoinRepsGrps(Map gConMap, String pCode, String repIdx) {
    // inicialize 
    String gvUrl = (String) gConMap.get("gvUrl");
    String gvRepsPath = (String) gConMap.get("gvRepsPath");
    // local var
    String workLine  = "";
    String savedLine = "";
    int lPos = 0;

    ArrayList newGenArr = new ArrayList();
    ArrayList joinArr = new ArrayList();
    joinArr = FileMenuGrpRepsLoad( gConMap );
    
    // save
    for ( int i = 0; i < joinArr.size(); i++ ) {
      workLine = (String) joinArr.get(i);
      // The prefix ends with a colon so that report 1 does not also remove report 12: "0002:1:" is
      // not a prefix of "0002:12:u:d".
      if ( workLine.indexOf(pCode+":"+repIdx+":") != 0 ) {
        newGenArr.add(workLine);
      }
    }

    // ulozit na disk (prepsat)
    try {
      BufferedWriter outWorkingFile = null;
      outWorkingFile = new BufferedWriter(new OutputStreamWriter( new FileOutputStream(gvRepsPath + "StatRepsMenuGrpReps.sav"), "UTF8") );
      for ( int i = 0; i < newGenArr.size(); i++ ) {
        outWorkingFile.write((String) newGenArr.get(i));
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
   * Renders the report-assignment table for group pCode: a form with a drop-down to add a report,
   * then one row per report already joined to pCode with a delete link. Report header lines come
   * from StaticReps.FileSRepsHeaderLoad as index:name:description, and joins come from
   * StatRepsMenuGrpReps.sav.
   */
  public static void EditParameters(Connection con, PrintWriter o, String pCode, Map sParMap, Map gConMap, ArrayList menuGrpsArr) {
    // inicialize
    String gvUrl  = (String) gConMap.get("gvUrl");
    String gnPTypeIdSRepMenuGrps  = (String) gConMap.get("gnPTypeIdSRepMenuGrps");
    String gvImgPath = (String) gConMap.get("gvImgPath");
    String iAction = (String) sParMap.get("I_ACTION");
    // local vars
    String workLine = "";
    int lPos = 0;
    int repIndex = 0;
    String findCode = "";
    String findRepIdx = "";
    String col1 = "#F0F0F0";
    String col2 = "#E0E0E0";
    String coln = col1;
    String colOver = "#D0FFD0";
    int nSearch = 0;
    int nColumns = 3;
    boolean printOut = false;
    String lName = "";
    String lDesc = "";
    // reports arr
    ArrayList reportsArr = new ArrayList();
    ArrayList joinArr = new ArrayList();
    // nacteme header z disku
    reportsArr = StaticReps.FileSRepsHeaderLoad( gConMap );
    // Nacist JOIN
    joinArr = FileMenuGrpRepsLoad( gConMap );
    
    // The submit sends PTYPE_ID, the current I_ACTION (MGRP_EDIT plus the code),
    // SAVE_INSTR=SREP_ADD and the chosen I_TYPE back to GroupDefPage, which then calls
    // SaveProcJoinRepsGrps.
    o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"genDefForm\">");
    o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
    o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepMenuGrps+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+EscapeHtml(iAction)+"\">");
    // v eform pouzit
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SREP_ADD\">");

    o.println("<TR class=\"FormStyle\"><TH COLSPAN=3>"+GetLang("gtLangTitReports")+"</TH>");
    o.println("</TR>");
    o.println("<TR class=\"FormStyle\"><TD COLSPAN=3 ALIGN=CENTER>");
    o.println("<SELECT NAME=\"I_TYPE\" SIZE=1 CLASS=\"vstup\" style=\"width:40em\">");
    // The value N means no selection; GroupDefPage skips the join when it arrives.
    o.println("<OPTION VALUE=\"N\">"); // empty
    // vypsat jenom ty, ktere nejsou v menu group
    for ( int j = 0; j < reportsArr.size(); j++ ) {
      // kod : jmeno : popis
      workLine = (String) reportsArr.get(j);
      lPos = workLine.indexOf(":");
      // A header line without a colon makes substring throw, so repIndex is 0 and the line is
      // skipped, as is any index that is zero or negative.
      try {
        repIndex = Integer.valueOf(workLine.substring(0,lPos));
      } catch(Exception eEdit) {
        repIndex = 0;
      }
      if ( repIndex > 0 ) {
        // zkontrolovat esli tohle uz je / neni zobrazeno
        workLine = workLine.substring(lPos+1);
        lPos = workLine.indexOf(":");
        lName = workLine.substring(0,lPos);
        printOut = true;
        if (lName.equals("")) {
          printOut = false;
        } else {
          lName = workLine.substring(0,lPos) + " - " + workLine.substring(lPos+1);
        }
        
        // A report joined to any group, not only pCode, is left out, so through this list each
        // report can be assigned to one group.
        for ( int i = 0; i < joinArr.size(); i++ ) {
          workLine = (String) joinArr.get(i);
          lPos = workLine.indexOf(":");
          findCode = workLine.substring(0,lPos);
          findRepIdx = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          if ( findRepIdx.equals(String.valueOf(repIndex)) ) {
            printOut = false;
          }
        }
        
        if (printOut) {
          o.print("<OPTION VALUE=\""+repIndex+"\">"+EscapeHtml(lName));
        }
      }
    }
    o.println("</SELECT>");
    o.println("</TD></TR>");
    o.println("<TR class=\"FormStyle\"><TH COLSPAN=3>");
    o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangAdd")+"\" CLASS=\"vstup\">");
    o.println("</TH></TR>");
    o.println("</FORM>");
    
    // Second pass: for each join of pCode, find the header line starting with its index and a
    // colon; reports with an empty name are not listed.
    for ( int i = 0; i < joinArr.size(); i++ ) {
      workLine = (String) joinArr.get(i);
      lPos = workLine.indexOf(":");
      findCode = workLine.substring(0,lPos);
      findRepIdx = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      if ( findCode.equals(pCode) ) {
        for ( int j = 0; j < reportsArr.size(); j++ ) {
          // kod : jmeno : popis
          workLine = (String) reportsArr.get(j);
          if ( workLine.indexOf(findRepIdx+":") == 0 ) {
            lPos = workLine.indexOf(":");
            workLine = workLine.substring(lPos+1);
            lPos = workLine.indexOf(":");
            lName = workLine.substring(0,lPos);
            lDesc = workLine.substring(lPos+1);
            if ( !lName.equals("") ) {
              o.println("<TR BGCOLOR="+coln+" "+
              "OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
              o.println("<TD NOWRAP>");
              // The delete link reopens the page in edit mode for pCode with SAVE_INSTR=SREP_DEL
              // plus the report index, which GroupDefPage passes to DeleteProcJoinRepsGrps.
              o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&I_ACTION=MGRP_EDIT"+EscapeHtml(pCode)+"&SAVE_INSTR=SREP_DEL"+findRepIdx+"\">");
              o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
              o.println("</A>");
              o.println("</TD>");
              o.println("<TD NOWRAP>"+EscapeHtml(lName)+"</TD>");
              o.println("<TD NOWRAP WIDTH=\"80%\">"+EscapeHtml(lDesc)+"</TD>");
              o.println("</TR>");
              // coln is only ever assigned col1 or col2, so the reference comparison picks the
              // other colour and rows alternate; nSearch counts printed rows for the footer.
              if (coln==col1) {coln=col2;} else {coln=col1;} nSearch=nSearch+1;
            }
          }
        }
      }
    }
    // konec tabulky
    o.println("<TR class=\"FormStyle\">");
    // The footer spans all three columns and shows how many assigned reports were listed.
    o.println("<TH COLSPAN="+String.valueOf(nColumns)+">"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
    o.println("</TR>");
    
    o.println("</TABLE></TD></TR></TABLE>");
  }

  /**
   * Renders a form to insert a new group or update group lCode, then the group list. Four system
   * groups SYS1 to SYS4 are inserted at the front of genomPrepArr, which changes the caller's
   * list, when one of their module pages is allowed in gConMap (value Y) or the group already has
   * joined reports. Each CodePageAllow key must be present in gConMap, since equals is called on
   * its value.
   */
  public static void SavedMenuGrps(PrintWriter o, Map sParMap, Map gConMap, ArrayList genomPrepArr, String lCode) {
    // inicialize
    String gvUrl  = (String) gConMap.get("gvUrl");
    String gnPTypeIdSRepMenuGrps  = (String) gConMap.get("gnPTypeIdSRepMenuGrps");
    String gvImgPath  = (String) gConMap.get("gvImgPath");
    String iAction = (String) sParMap.get("I_ACTION");
    String saveInstr = (String) sParMap.get("SAVE_INSTR");
    String lName = (String) sParMap.get("I_NAME");
    String lDesc = (String) sParMap.get("I_DESC");
    String lInst = (String) sParMap.get("I_INST");
    String lSql = (String) sParMap.get("I_SQL_TEXT");
    String sName = (String) sParMap.get("S_NAME");
    String sDesc = (String) sParMap.get("S_DESC");
    // vars
    String col1 = "#F0F0F0";
    String col2 = "#E0E0E0";
    String coln = col1;
    String colOver = "#D0FFD0";
    int nSearch = 0;
    // Six columns: delete, up, down, edit, name and description.
    int nColumns = 6;
    // local vars
    String workLine = "";
    int lPos = 0;
    int lPrintOut = 0;
    // Join reports_codes, groups_codes
    ArrayList joinArr = new ArrayList();
    joinArr = FileMenuGrpRepsLoad( gConMap );
    
    // pokud je povolen nektery z modulu, nebo pokud skupina ma nejakou sestavu, tak skupina "Planovani" bude existovat
    if ( gConMap.get( DescribePages.CodePageAllow("APS") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("PRJ") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("MRPHor") ).equals("Y")
      || HasGroupReports(joinArr, "SYS4") ) {
      // pridam na zacatek seznamu virtualni skupinu "Planovani" (code/name/desc)
      genomPrepArr.add(0, "SYS4:X:X:X:X:"+GetLang("gtLangPlanning")+":"+GetLang("gtLangPlanning") );
    }
    
    // pokud je povolen nektery z modulu, nebo pokud skupina ma nejakou sestavu, tak skupina "Produktove" bude existovat
    if ( gConMap.get( DescribePages.CodePageAllow("BOM") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("Trial") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("ECO") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("WIP") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("ASM") ).equals("Y")
      || HasGroupReports(joinArr, "SYS3") ) {
      // pridam na zacatek seznamu virtualni skupinu "Produktove" (code/name/desc)
      genomPrepArr.add(0, "SYS3:X:X:X:X:"+GetLang("gtLangProduction")+":"+GetLang("gtLangProduction") );
    }
    
    // pokud je povolen nektery z modulu, nebo pokud skupina ma nejakou sestavu, tak skupina "Logisticka" bude existovat
    if ( gConMap.get( DescribePages.CodePageAllow("INV") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("TrxHor") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("PO") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("REQ") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("SO") ).equals("Y")
      || HasGroupReports(joinArr, "SYS2") ) {
      // pridam na zacatek seznamu virtualni skupinu "Logisticka" (code/name/desc)
      genomPrepArr.add(0, "SYS2:X:X:X:X:"+GetLang("gtLangLogisticWarehouses")+":"+GetLang("gtLangLogisticWarehouses") );
    }
    
    // pokud je povolen nektery z modulu, nebo pokud skupina ma nejakou sestavu, tak skupina "Financni" bude existovat
    if ( gConMap.get( DescribePages.CodePageAllow("AR") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("ARAttach") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("AP") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("APAttach") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("BalGL") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("GL") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("GLHor") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("FA") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("CASH") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("AAQC") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("BDG") ).equals("Y")
      || gConMap.get( DescribePages.CodePageAllow("BDGCalc") ).equals("Y")
      || HasGroupReports(joinArr, "SYS1") ) {
      // pridam na zacatek seznamu virtualni skupinu "Financni" (code/name/desc)
      genomPrepArr.add(0, "SYS1:X:X:X:X:"+GetLang("gtLangFinancials")+":"+GetLang("gtLangFinancials") );
    }
    
    o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"saveDetailsForm\">");
    o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
    o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepMenuGrps+"\">");
    // With a code, the form updates that group and is prefilled from the list; without one it
    // inserts a new group.
    if ( lCode.length() > 0 ) {
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"MGRP_UPD"+EscapeHtml(lCode)+"\">"); /* UPD */
      // naplnit plneni podle kodu
      lName = GetNameFromArr(lCode, genomPrepArr);
      lDesc = GetDescFromArr(lCode, genomPrepArr);
    } else {
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"MGRP_ADD\">"); /* ADD */
    }
    o.println("<TR class=\"FormStyle\">");
    o.println("<TH COLSPAN=4></TH>");
    o.println("<TH>"+GetLang("gwLangName")+"</TH>");
    o.println("<TH>"+GetLang("gwLangDesc")+"</TH>");
    o.println("</TR>");
    o.println("<TR BGCOLOR=#E0E0FF>");
    o.println("<TH COLSPAN=4>");
    if ( lCode.length() > 0 ) {
      // jde o systemovou skupinu
      if ( lCode.indexOf("SYS") == 0 ) {
        o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_grpsave_params(this.form)\" CLASS=\"vstup\" DISABLED/>");
      } else {
        o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_grpsave_params(this.form)\" CLASS=\"vstup\"/>");
      }
    } else {
      // Every button calls control_grpsave_params, which GroupDefPage writes into the page; it
      // checks for duplicate and empty values before submitting.
      o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;"+GetLang("gwLangInsert")+"&nbsp;&nbsp;\" onClick=\"control_grpsave_params(this.form)\" CLASS=\"vstup\"/>");
    }
    o.println("</TH>");
    o.println("<TD ALIGN=CENTER>"); // name
    o.println("<INPUT TYPE=\"TEXT\" SIZE=20 NAME=\"I_NAME\"  CLASS=\"vstup\" VALUE=\""+EscapeHtml(lName)+"\">");
    o.println("</TD>");
    o.println("<TD ALIGN=CENTER>"); // desc
    o.println("<INPUT TYPE=\"TEXT\" SIZE=70 NAME=\"I_DESC\"  CLASS=\"vstup\" VALUE=\""+EscapeHtml(lDesc)+"\">");
    o.println("</TD>");
    o.println("</TR>");
    o.println("</FORM>");
    
    for ( int i = 0; i < genomPrepArr.size(); i++ ) {
      workLine = (String) genomPrepArr.get(i);
      lCode = GetCodeFromLine(workLine);
      lName = GetNameFromLine(workLine);
      lDesc = GetDescFromLine(workLine);
      lPrintOut = 1;
      // S_NAME and S_DESC filter rows through GlobalFuns.NonSqlStrSelect; an empty value or a lone
      // % shows every row. Both must be non-null strings, since length is called on them.
      if ( sName.length() > 0 && !sName.equals("%") ) {
        if ( !GlobalFuns.NonSqlStrSelect(lName, sName) )
          lPrintOut = 0;
      }
      if ( sDesc.length() > 0 && !sDesc.equals("%")) {
        if ( !GlobalFuns.NonSqlStrSelect(lDesc, sDesc) )
          lPrintOut = 0;
      }
      if ( lPrintOut == 1 ) {
        o.println("<TR BGCOLOR="+coln+" "+
            "OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
        // System rows get three empty cells instead of delete, up and down, so the six columns
        // stay aligned.
        if ( lCode.indexOf("SYS") == 0 ) {
          o.println("<TD NOWRAP></TD><TD></TD><TD NOWRAP></TD>");
        } else {
          o.println("<TD NOWRAP>");
          // A group can be deleted only while it has no joined reports, so no join line is left
          // pointing to a removed code.
          if ( !HasGroupReports(joinArr, lCode) ) {
            o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&I_ACTION=MGRP_DEL"+lCode+"\" OnClick=\"return confirm('"+GetLang("gfLangAreYouSure")+"')\">");
            o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
          }
          o.println("</TD>");
          o.println("<TD NOWRAP>"); /* up*/
          // The up link uses the action MGRP_UPA, distinct from MGRP_UPD, which GroupDefPage uses
          // for updates.
          o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&I_ACTION=MGRP_UPA"+lCode+"\">");
          o.println("<IMG ALT=\""+GetLang("gwLangUp")+"\" SRC=\""+gvImgPath+"/top.gif\" HEIGHT=14 border=0>");
          o.println("</A>");
          o.println("</TD>");
          o.println("<TD NOWRAP>");
          o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&I_ACTION=MGRP_DOWN"+lCode+"\">");
          o.println("<IMG ALT=\""+GetLang("gwLangDown")+"\" SRC=\""+gvImgPath+"/down.gif\" HEIGHT=14 border=0>");
          o.println("</A>");
          o.println("</TD>");
        }
        o.println("<TD NOWRAP>");
        // Every row, system rows included, has an edit link that opens the form and EditParameters
        // for that code.
        o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&I_ACTION=MGRP_EDIT"+lCode+"\">");
        o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
        o.println("</A>");
        o.println("</TD>");
        o.println("<TD NOWRAP>"+EscapeHtml(lName)+"</TD>");
        o.println("<TD NOWRAP>"+EscapeHtml(lDesc)+"</TD>");
        o.println("</TR>");
        if (coln==col1) {coln=col2;} else {coln=col1;} nSearch=nSearch+1;
      }
    }
    // konec tabulky
    o.println("<TR class=\"FormStyle\">");
    // The footer counts only the rows that passed the name and description filters.
    o.println("<TH COLSPAN="+String.valueOf(nColumns)+">"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
    o.println("</TR>");

    o.println("</TABLE></TD></TR></TABLE>");
  }  

  /**
   * Writes one JavaScript clause per group, each comparing the entered I_NAME with that group's
   * name, for the duplicate test in control_grpsave_params. The group being edited (a code of four
   * or more characters equal to pCode) is left out, so saving it under its own name passes. Names
   * go through SearchForm.escapeJs before being placed in the string literal.
   */
  public static void ControlSavedMenuGrps(PrintWriter o, String pCode, ArrayList genomPrepArr) {
    String lCode = "";
    String lName   = "";
    String lDesc = "";
    boolean lWrite = true;
    // local vars
    String workLine = "";
    int lPos = 0;
    // kontroluje nove jmeno skupiny, zda uz neexistuje jina skupina s timto jmenem
    for ( int i = 0; i < genomPrepArr.size(); i++ ) {
      workLine = (String) genomPrepArr.get(i);
      lCode = GetCodeFromLine(workLine);
      lName = GetNameFromLine(workLine);
      lDesc = GetDescFromLine(workLine);
      lWrite = true;
      if ( pCode.length() > 3 && lCode.equals(pCode) ) {
        lWrite = false;
      }
      if ( lWrite ) {
        o.println(" || (f.I_NAME.value == \""+PrilaLor.db.SearchForm.escapeJs(lName)+"\")  ");
      }
    }
  }

  /**
   * Entry point of the menu-group admin page. It handles one action from I_ACTION and reloads the
   * group file after each write, so later steps see the new state. The code of the group involved
   * is left in lCode, which decides whether the edit form is prefilled and whether EditParameters
   * is shown. The request values tested here must be non-null strings, since length, equals and
   * indexOf are called on them.
   */
  public static void GroupDefPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectionMap){
    // inicializace
    String gvUrl = (String) gConMap.get("gvUrl");
    String gnPTypeIdSRepAdm = (String) gConMap.get("gnPTypeIdSRepAdm");
    String gnPTypeIdSRepColHyp = (String) gConMap.get("gnPTypeIdSRepColHyp");
    String gnPTypeIdSRepDetails = (String) gConMap.get("gnPTypeIdSRepDetails");
    String gnPTypeIdSRepMenuGrps = (String) gConMap.get("gnPTypeIdSRepMenuGrps");
    String gvSearchFormBGColor = (String) gConMap.get("gvSearchFormBGColor");
    String gvImgPath = (String) gConMap.get("gvImgPath");
    
    String iAction = (String) sParMap.get("I_ACTION");
    String iCode = (String) sParMap.get("I_CODE");
    String iName = (String) sParMap.get("I_NAME");
    String iDesc = (String) sParMap.get("I_DESC");
    String iLink = (String) sParMap.get("I_LINK");
    String iRepo = (String) sParMap.get("I_TYPE"); // pouzit pro seznam sestav
    String saveInstr = (String) sParMap.get("SAVE_INSTR");
    String inst = (String) sParMap.get("INST");
    String sName = (String) sParMap.get("S_NAME");
    String sDesc = (String) sParMap.get("S_DESC");
    String cLang = (String) sParMap.get("C_LANG");
    // Predam stavajici 
    String aParams = (String) linkMap.get("ALL_PARAMS");
    aParams = aParams+"&C_LANG="+cLang;

    // local vars
    ArrayList menuGrpsArr = new ArrayList();
    // Nacist mody defs dat
    menuGrpsArr = FileMenuGrpsLoad( gConMap );
    // lCode stays empty unless an action below sets it; after MGRP_ADD it holds the new code from
    // SaveProc, so the page reopens on that group.
    String lCode = "";

    // array process
    if( iAction.length() > 0 ) {
      // ADD
      if ( iAction.equals("MGRP_ADD") && iName.length() > 0 && iDesc.length() > 0 ) {
        // ulozit data
        lCode = SaveProc(sParMap, gConMap, menuGrpsArr);
        // nacist menuGrpsArr znovu
        menuGrpsArr = FileMenuGrpsLoad( gConMap );
      }
      // UPDATE
      if ( iAction.indexOf("MGRP_UPD") == 0 ) {
        // ulozit data
        try {
          // MGRP_UPD is eight characters, so the code starts at index 8, and the prefix check
          // guarantees the string is long enough; MGRP_EDIT and MGRP_DOWN are nine characters and
          // use index 9.
          lCode = iAction.substring(8);
        } catch(Exception eEdit) {
          lCode = "";
        }
        // A code shorter than four characters is ignored, as is an empty name or description.
        if ( lCode.length() > 3 && iName.length() > 0 && iDesc.length() > 0 ) {
          UpdateProc(sParMap, gConMap, menuGrpsArr, lCode);
          // nacist menuGrpsArr znovu
          menuGrpsArr = FileMenuGrpsLoad( gConMap );
        }
      }
      // EDIT
      if ( iAction.indexOf("MGRP_EDIT") == 0 ) {
        // editovat
        try {
          lCode = iAction.substring(9);
        } catch(Exception eEdit) {
          lCode = "";
        }
        // Report joins are added or removed in the same request that shows the group's edit view,
        // so the assignment table below already reflects the change.
        if ( lCode.length() > 3 ) {
          // editovat prirazene sestavy
          if ( saveInstr.equals("SREP_ADD") && !iRepo.equals("N") ) {
            // ulozit vazbu Skupina - Sestava
            SaveProcJoinRepsGrps(sParMap, gConMap, lCode, iRepo);
          }
          if ( saveInstr.indexOf("SREP_DEL") == 0 ) {
            // smazat vazbu Skupina - Sestava
            try {
              // SREP_DEL is eight characters, so the report index starts at index 8.
              iRepo = saveInstr.substring(8);
            } catch(Exception eEdit) {
              iRepo = "!@#$%^&*";
            }
            DeleteProcJoinRepsGrps(gConMap, lCode, iRepo);
          }
        }
      }
      // DEL
      if ( iAction.indexOf("MGRP_DEL") == 0 ) {
        try {
          lCode = iAction.substring(8);
        } catch(Exception eEdit) {
          lCode = "";
        }
        // Delete, up and down all go through SaveInstruction with menuGrpsArr as loaded at the
        // start of the request, and the file is reloaded afterwards for the list shown below.
        if ( lCode.length() > 3 ) {
          // volat ulozeni vzoru
          SaveInstruction(sParMap, gConMap, menuGrpsArr, lCode, "DEL");
          // nacist menuGrpsArr znovu
          menuGrpsArr = FileMenuGrpsLoad( gConMap );
        }
      }
      // UPA
      if ( iAction.indexOf("MGRP_UPA") == 0 ) {
        // volat ulozeni vzoru
        try {
          lCode = iAction.substring(8);
        } catch(Exception eEdit) {
          lCode = "";
        }
        if ( lCode.length() > 3 ) {
          // volat ulozeni vzoru
          SaveInstruction(sParMap, gConMap, menuGrpsArr, lCode, "UP");
          // nacist menuGrpsArr znovu
          menuGrpsArr = FileMenuGrpsLoad( gConMap );
        }
      }
      // DOWN
      if ( iAction.indexOf("MGRP_DOWN") == 0 ) {
        try {
          lCode = iAction.substring(9);
        } catch(Exception eEdit) {
          lCode = "";
        }
        if ( lCode.length() > 3 ) {
          // volat ulozeni vzoru
          SaveInstruction(sParMap, gConMap, menuGrpsArr, lCode, "DOWN");
          // nacist menuGrpsArr znovu
          menuGrpsArr = FileMenuGrpsLoad( gConMap );
        }
      }
    }   

      // The script is written before SavedMenuGrps adds the system groups to menuGrpsArr, so their
      // names are not among the compared names.
      o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
      // tato funkce kontroluje pred ulozenim, jestli skupina se stejnym jmenem uz neexistuje.

      o.println(" function control_grpsave_params(f) { ");
      // This first comparison gives ControlSavedMenuGrps a left operand, so each clause it prints
      // can start with ||.
      o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  "); /* ktomu nedojde, ale natlaceni bude na obou mistech. */
      ControlSavedMenuGrps(o, lCode, menuGrpsArr);
      // Any name match shows an alert and returns without submitting; an empty name or description
      // also blocks submission.
      o.println(" ) { alert(f.I_NAME.value + \""+GetLang("gfLangAlreadyExists")+"\"); return; } ");
      o.println(" if (f.I_NAME.value == \"\") { ");
      o.println(" alert(\""+GetLang("gwLangName")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
      o.println(" if (f.I_DESC.value == \"\") { ");
      o.println(" alert(\""+GetLang("gwLangDesc")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
      
      o.println(" f.submit() } ");

      o.println(" --></SCRIPT>");

    // vypise horni radek tabulky
    GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitSRepMenuGroups", "SRepMenuGrp");
    // vypise formular (hlavni obrazovka) SReps (DescribePages.PTYPE_ID)
    o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"searchGrpDefForm\">");
    o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepMenuGrps+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+EscapeHtml(cLang)+"\">");
    o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangName")+"</TH>");
    o.println("<TH>"+GetLang("gwLangDesc")+"</TH>");
    o.println("<TH ROWSPAN=3 ALIGN=RIGHT WIDTH=90%>");
     LastTenLinks.Clearing( gConMap );
     LastTenLinks.LayoutLast4( o, gConMap );
    o.println("</TH>");
    o.println("</TR>");

    o.println("<TR class=\"FormStyle\">");
    o.println("<TD>");
    // The search form uses GET and sends S_NAME and S_DESC back to this page, where SavedMenuGrps
    // filters by them.
    o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_NAME\" VALUE=\""+EscapeHtml(sName)+"\">");
    o.println("</TD>");
    o.println("<TD>");
    o.println("<INPUT TYPE=\"TEXT\" SIZE=20 NAME=\"S_DESC\" VALUE=\""+EscapeHtml(sDesc)+"\">");
    o.println("</TD>");
    o.println("</TR>");
    
    // macka ikon a tlacitko search
    o.println("<TR class=\"FormStyle\">");
    o.println("<TH VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
    // Tabulky
    o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&INST="+EscapeHtml(inst)+"\">");
    o.print("<IMG ALT=\""+GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
    o.println("</A>");
    // Detail
    o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&INST="+EscapeHtml(inst)+"\">");
    o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
    o.println("</A>");
    // Menu Groups 
    o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps +"&INST="+EscapeHtml(inst)+"\">");
    // The menu-group icon alone gets a border, marking the current page.
    o.print("<IMG ALT=\""+GetLang("gtLangTitSRepMenuGroups")+"\" SRC=\""+gvImgPath+"/SReps_group.gif\" border=1 style=\"border-color:#AAAAAA\">");
    o.println("</A>");
    // Barvy
    o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp +"&INST="+EscapeHtml(inst)+"\">");
    o.print("<IMG ALT=\""+GetLang("gwLangColors")+"\" SRC=\""+gvImgPath+"/SReps_color.gif\" border=0>");
    o.println("</A>");
    // Hyperlinky
    o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp +"&INST="+EscapeHtml(inst)+"&LTYPE_ID=1"+"\">");
    o.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/SReps_link.gif\" border=0>");
    o.println("</A>");
    // Masks SelectBoxu
    o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp +"&INST="+EscapeHtml(inst)+"&LTYPE_ID=2"+"\">");
    o.print("<IMG ALT=\""+GetLang("gfLangSelectBoxes")+"\" SRC=\""+gvImgPath+"/SReps_combo_b_20.gif\" border=0>");
    o.println("</A>");
    o.println("</TH>");
    o.println("<TH>");
    o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">"); // Search
    o.println("</TH>");
    o.println("</TR>");
    o.println("</FORM>");
    o.println("</TABLE>");
    
    // vypise posledni radek tabulky
    GraphicsPage.searchFormBottom(o, gConMap);
    
    // Prvni radek slouzi na presazeni druhe tabulky (kolonky)
    o.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");
      // Left column: the group list, which also adds the system groups to menuGrpsArr.
      SavedMenuGrps(o, sParMap, gConMap, menuGrpsArr, lCode);
    o.println("</TD><TD>&nbsp;</TD><TD ALIGN=LEFT VALIGN=TOP WIDTH=70%>");
      // Editacni tabulka
      if ( lCode.length() > 3 ) {
        EditParameters(con, o, lCode, sParMap, gConMap, menuGrpsArr);
      }
    o.println("</TD></TR></TABLE>");
    
  }
  
}
