/*
 * Stores statistical-report detail definitions as numbered UTF-8 files StatRepsDetail<N>.sav under
 * gvRepsPath, and renders the pages that list, add, edit, delete and preview them. Each file holds
 * an "inst:name:desc" header, then tagged <SQL>, <CREATE>, <UPDATE>, <COLUMNS>, <VIEWSTYLE> and
 * <QUICKSEARCH> blocks; column lines are colon-separated fields read by the GetVar* helpers.
 * SRepsDetailsPage dispatches I_ACTION to the write methods, which load a file with
 * FileDetailLoad, rework its lines and rewrite it after moving the old copy to .sav.old. Numbering
 * has no gaps: FileDetailsLoad stops at the first missing file and new files get size+1.
 */
package PrilaLor.db.statreps;

import PrilaLor.db.DatabaseCon;
import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.LastTenLinks;
import PrilaLor.db.SuperSearch;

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
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class StatRepsDetails {

   /**
    * Shared by all the static methods below; most I/O and SQL failures are logged here and then
    * swallowed, while a missing file is swallowed without logging.
    */
   static Logger logger = Logger.getLogger(StatRepsDetails.class);

/**
 * Getting of language description by language code
 *
 * @param pCode language code
*/
   private static String GetLang(String pCode) {

      return (String)GlobalLangs.langMap.get(pCode);

   }

   /**
    * Reads only the first line of detail file sRepId and splits it at its first two colons into
    * instance, name and description; pArg 1, 2 or 3 picks one, and any other value gives "". Text
    * after the second colon is kept whole, so "PROD:Sales:net: gross" gives description "net:
    * gross". A missing file, an empty file (readLine returns null, which throws inside the inner
    * try) or a line with fewer than two colons leaves the unparsed fields as "".
    */
   public static String GetSRepDetArgs(Map gConMap, int sRepId, int pArg) {
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   String lFirst   = "";
   String lSecond  = "";
   String lThird   = "";
   String workLine = "";
   String retStr   = "";
   int lPos        = 0;
   BufferedReader inWorkingFile = null;
   try {
      // The file is always decoded as UTF-8, the same charset SaveProcDetail and the update
      // methods use when they write it.
      inWorkingFile = new BufferedReader( new InputStreamReader( new FileInputStream( gvRepsPath + "StatRepsDetail" + sRepId + ".sav"),"UTF8") );
      workLine = inWorkingFile.readLine();
   try {
   lPos = workLine.indexOf(":");
   lFirst = workLine.substring(0,lPos);
   lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lThird =  workLine.substring(lPos+1);
   } catch (Exception eWorkLine) {
   }
   inWorkingFile.close();
   } catch (FileNotFoundException eNoFile) {
   } catch (IOException eInFile) {
         logger.error(eInFile.getMessage(), eInFile);
   }
   if (pArg == 1) retStr = lFirst;
   if (pArg == 2) retStr = lSecond;
   if (pArg == 3) retStr = lThird;
   return retStr;
   }

   /**
    * Thin wrappers over GetSRepDetArgs: instance is field 1, title field 2 and description field 3
    * of the header line. Each call reopens and rereads the file.
    */
   public static String GetSRepDetInstan(Map gConMap, int sRepId){

   return GetSRepDetArgs(gConMap, sRepId, 1);

   }

   public static String GetSRepDetTitle(Map gConMap, int sRepId){

   return GetSRepDetArgs(gConMap, sRepId, 2);

   }

   public static String GetSRepDetDescr(Map gConMap, int sRepId){

   return GetSRepDetArgs(gConMap, sRepId, 3);

   }

   /**
    * Returns field pArg (1-based) of a column line, in the layout written by UpdateProcColumns:
    * position:type:code:visibility:format:color:link:column SQL:label. Fields are cut left to
    * right, and the first field without a closing colon throws inside the try, so it and every
    * later field stay "". For example, "1:NUMBER" yields field 1 "1" and "" for field 2 onward.
    * Colons inside the column SQL (field 8) are stored encoded so the later fields stay aligned.
    */
   public static String GetVarArgsFromLine(String pLine, int pArg) {
   boolean inDNA = false;
   boolean inColumns = false;

   String lFirst   = "";
   String lSecond  = "";
   String lThird   = "";
   String lFourth  = "";
   String lFifth   = "";
   String lSixth   = "";
   String lSeventh = "";
   String lEighth  = "";
   String lNinth   = "";
   String lTenth   = "";
   String workLine = "";
   String retStr   = "";
   int lPos        = 0;
   try {
   workLine = pLine;
   lPos = workLine.indexOf(":");
   lFirst = workLine.substring(0,lPos);
   lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lThird =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lFourth =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lFifth =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lSixth =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lSeventh =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lEighth =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   // Field 9 first takes the whole remainder of the line and is shortened only when another colon
   // follows it.
   lNinth =  workLine.substring(lPos+1);
   if (workLine.indexOf(":",lPos+1) >= 0) {
   lNinth =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   }
   lPos = workLine.indexOf(":",lPos+1);
   lTenth =  workLine.substring(lPos+1);
   } catch (Exception eWorkLine) {
   }
   // A pArg outside 1..10 falls through every test and returns "".
   if (pArg == 1) retStr = lFirst;
   if (pArg == 2) retStr = lSecond;
   if (pArg == 3) retStr = lThird;
   if (pArg == 4) retStr = lFourth;
   if (pArg == 5) retStr = lFifth;
   if (pArg == 6) retStr = lSixth;
   if (pArg == 7) retStr = lSeventh;
   if (pArg == 8) retStr = lEighth;
   if (pArg == 9) retStr = lNinth;
   if (pArg == 10) retStr = lTenth;
   return retStr;
   }

   /**
    * Named accessors over GetVarArgsFromLine: type is field 2, visibility 4, format 5, color 6,
    * link 7, column SQL 8 and label 9. Field 3, the column code, has no accessor here; GetDetArgID
    * matches it directly.
    */
   public static String GetVarTypeFromLine(String pLine){

   return GetVarArgsFromLine(pLine, 2);

   }

   public static String GetVarVisiblFromLine(String pLine){

   return GetVarArgsFromLine(pLine, 4);

   }

   public static String GetVarFormatFromLine(String pLine){

   return GetVarArgsFromLine(pLine, 5);

   }

   public static String GetVarColorFromLine(String pLine){

   return GetVarArgsFromLine(pLine, 6);

   }

   public static String GetVarLinkFromLine(String pLine){

   return GetVarArgsFromLine(pLine, 7);

   }

   public static String GetVarColSqlFromLine(String pLine){

   return GetVarArgsFromLine(pLine, 8);

   }

   public static String GetVarLabelFromLine(String pLine){

   return GetVarArgsFromLine(pLine, 9);

   }

   /**
    * genArr is a whole file as loaded by FileDetailLoad. Only lines between <COLUMNS> and
    * </COLUMNS> are considered, and the one whose first field equals pVarPos supplies field pArg;
    * if several lines match, the last one wins. No match gives "". EditParameters relies on this
    * by passing 0 for columns that are not saved yet.
    */
   public static String GetDetVarArgsFromArr(ArrayList genArr, int pVarPos, int pArg) {
   boolean inColumns = false;
   String lFirst   = "";
   String workLine = "";
   String retStr   = "";
   int lPos        = 0;

   for (int i = 0; i < genArr.size(); i++) {
        workLine = (String)genArr.get(i);
   // The closing tag is tested before the data branch and the opening tag after it, so neither tag
   // line is ever parsed as a column.
   if (workLine.indexOf("</COLUMNS>") == 0) inColumns = false;
   if (inColumns) {
   try {
   lPos = workLine.indexOf(":");
   lFirst = workLine.substring(0,lPos);
   } catch (Exception eWorkLine) {
   }
   // The comparison is on text, so pVarPos 3 matches a line starting "3:" but not one starting
   // "13:".
   if (lFirst.equals(String.valueOf(pVarPos))) {
   retStr = GetVarArgsFromLine(workLine, pArg);
   }
   }

   if (workLine.indexOf("<COLUMNS>") == 0) inColumns = true;
   }
   return retStr;
   }

   /**
    * Visibility (field 4), format (field 5) and label (field 9) of the saved column at position
    * pVarPos.
    */
   public static String GetDetVarVisiblFromArr(ArrayList genArr, int pVarPos){

   return GetDetVarArgsFromArr(genArr, pVarPos, 4);

   }

   public static String GetDetVarFormatFromArr(ArrayList genArr, int pVarPos){

   return GetDetVarArgsFromArr(genArr, pVarPos, 5);

   }

   public static String GetDetVarLabelFromArr(ArrayList genArr, int pVarPos){

   return GetDetVarArgsFromArr(genArr, pVarPos, 9);

   }

   /**
    * Returns the text between <VIEWSTYLE> and the next '<' on the tag line, e.g.
    * "<VIEWSTYLE>2:1-5</VIEWSTYLE>" gives "2:1-5". The number before the colon is the count of
    * header cells (2 or 3), and the numbers after it are their colspans, as used by
    * SRepsDetailsVizual. Without a <VIEWSTYLE> line the result is "", and callers then keep
    * viewTypeInt at 2.
    */
   public static String GetDetViewTypeFromArr(ArrayList genArr){

   String workLine = "";
   String retStr  = "";
   int lPos       = 0;

   for (int i = 0; i < genArr.size(); i++) {
   workLine = (String)genArr.get(i);
   if (workLine.indexOf("<VIEWSTYLE>") == 0) {
     lPos = workLine.indexOf(">");
     retStr = workLine.substring(lPos+1);
     lPos = retStr.indexOf("<");
     if (lPos > 0) {
       retStr = retStr.substring(0,lPos);
     }
   }
   }
   return retStr;
   }
   /**
    * Joins the lines strictly between the <QUICKSEARCH> tag line and </QUICKSEARCH>, each ended
    * with "\n"; this is the saved quick-search SQL. The same toggle order as the column scan keeps
    * both tag lines out of the result. A file without the block gives "".
    */
   public static String GetDetQuickSearchSqlFromArr(ArrayList genArr){

   String workLine = "";
   String retStr   = "";
   boolean inQuickSearch = false;

   for (int i = 0; i < genArr.size(); i++) {
   workLine = (String)genArr.get(i);
   if (workLine.indexOf("</QUICKSEARCH>") == 0) inQuickSearch = false;
   if (inQuickSearch) {
   retStr = retStr + workLine + "\n";
   }

   if (workLine.indexOf("<QUICKSEARCH>") == 0) inQuickSearch = true;
   }

   return retStr;
   }

   /**
    * Returns what follows '>' on the <QUICKSEARCH> tag line: the "params:columns" counts taken
    * from I_FLEX. For example, "<QUICKSEARCH>1:2" gives "1:2", and a new detail's skeleton gives
    * "0:0".
    */
   public static String GetDetQuickSearchParamsFromArr(ArrayList genArr){

   String workLine = "";
   String retStr  = "";

   for (int i = 0; i < genArr.size(); i++) {
   workLine = (String)genArr.get(i);
   if (workLine.indexOf("<QUICKSEARCH>") == 0) {
     retStr = workLine.substring(workLine.indexOf(">")+1);
   }
   }
   return retStr;
   }

   /**
    * Returns the column lines between <COLUMNS> and </COLUMNS> in file order, without the tag
    * lines. An empty block or missing tags give an empty list.
    */
   public static ArrayList GetDetColumnsArrFromArr(ArrayList detailArr){

   ArrayList columnsArr = new ArrayList();
   String workLine = "";
   boolean inColumns = false;

   for (int i = 0; i < detailArr.size(); i++) {
   workLine = (String)detailArr.get(i);
   if (workLine.indexOf("</COLUMNS>") == 0) inColumns = false;
   if (inColumns) {
   columnsArr.add(workLine);
   }

   if (workLine.indexOf("<COLUMNS>") == 0) inColumns = true;
   }

   return columnsArr;
   }

   /**
    * genomPrepArr holds "inst:name:desc" header lines, where list index i belongs to file i+1; the
    * method returns the name of the 1-based entry updIndex, or "" when updIndex is out of range.
    * Callers also pass a whole file with updIndex 1, since its first line is the header. Lines
    * with fewer than two colons are passed over by the catch, and a "::" header left by
    * DeleteProcDetail gives an empty name.
    */
   public static String GetDetName(int updIndex, ArrayList genomPrepArr) {
   String retStr   = "";
   String lInst    = "";
   String lName    = "";
   String lDesc    = "";
   String workLine = "";
   int lPos        = 0;

   for (int i = 0; i < genomPrepArr.size(); i++) {
        workLine = (String)genomPrepArr.get(i);
   lPos = workLine.indexOf(":");
   try {
     lInst = workLine.substring(0,lPos);
     lName = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
     lPos = workLine.indexOf(":",lPos+1);
     lDesc = workLine.substring(lPos+1);
     if (updIndex == (i+1)) retStr = lName;
   } catch (Exception e) {
   }
   }
   return retStr;
   }

   /**
    * Uses the same split as GetDetName and returns the text after the second colon of entry
    * updIndex. There is no try here, so any line in the list with fewer than two colons throws
    * StringIndexOutOfBoundsException out of the method.
    */
   public static String GetDetDesc(int updIndex, ArrayList genomPrepArr) {
   String retStr   = "";
   String lInst    = "";
   String lName    = "";
   String lDesc    = "";
   String workLine = "";
   int lPos        = 0;

   for (int i = 0; i < genomPrepArr.size(); i++) {
        workLine = (String)genomPrepArr.get(i);
   lPos = workLine.indexOf(":");
   lInst = workLine.substring(0,lPos);
   lName = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lDesc = workLine.substring(lPos+1);
   if (updIndex == (i+1)) retStr = lDesc;
   }
   return retStr;
   }

   /**
    * Returns the first field of entry updIndex; parsing and throwing behave as in GetDetDesc.
    */
   public static String GetDetInst(int updIndex, ArrayList genomPrepArr) {
   String retStr   = "";
   String lInst    = "";
   String lName    = "";
   String lDesc    = "";
   String workLine = "";
   int lPos        = 0;

   for (int i = 0; i < genomPrepArr.size(); i++) {
        workLine = (String)genomPrepArr.get(i);
   lPos = workLine.indexOf(":");
   lInst = workLine.substring(0,lPos);
   lName = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lDesc = workLine.substring(lPos+1);
   if (updIndex == (i+1)) retStr = lInst;
   }
   return retStr;
   }

   /**
    * Returns every line strictly between a line equal to "<SQL>" and a line equal to "</SQL>",
    * each followed by gvLineSeparator, so a two-line query comes back as "SELECT ...<sep>FROM
    * ...<sep>". The tags must fill the whole line here. A missing file gives "".
    */
   public static String GetDetSQL(Map gConMap, int sRepId) {
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
   String workLine = "";
   boolean sqlOn   = false;
   String retStr   = "";
   BufferedReader inWorkingFile = null;

   try {
      inWorkingFile = new BufferedReader( new InputStreamReader( new FileInputStream( gvRepsPath + "StatRepsDetail" + String.valueOf(sRepId) + ".sav"),"UTF8") );
      while ((workLine = inWorkingFile.readLine()) != null) {

      // The closing tag is checked before the data branch and the opening tag after it, so neither
      // tag line ends up in the SQL.
      if (workLine.equals("</SQL>")) sqlOn = false;
      if (sqlOn) {
       retStr = retStr + workLine + gvLineSeparator;
      }
      if (workLine.equals("<SQL>")) sqlOn = true;
      }
   inWorkingFile.close();
   } catch (FileNotFoundException eNoFile) {
   } catch (IOException eInFile) {
         logger.error(eInFile.getMessage(), eInFile);
   }
   return retStr;
   }

   /**
    * Looks up a saved column by its code. The file is read line by line until the first line whose
    * third colon field equals pArg, and that line's first field (its position) is returned as an
    * int. No match, a missing file or a non-numeric position gives 0, which EditParameters treats
    * as "not saved yet".
    */
   public static int GetDetArgID(Map gConMap, int sRepId, String pArg) {
   String gvRepsPath          = (String)gConMap.get("gvRepsPath");
   String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");
   String lFirst   = "";
   String lSecond  = "";
   String lThird   = "";
   String lFourth  = "";
   String lFifth   = "";
   String lSixth   = "";
   String workLine = "";
   // "Z" means not found yet; it also ends the loop once replaced and fails the final integer
   // parse, turning into 0.
   String retStr   = "Z";
   int retInt      = 0;
   int lPos        = 0;
   BufferedReader inWorkingFile = null;
   try {
   inWorkingFile = new BufferedReader( new InputStreamReader( new FileInputStream( gvRepsPath + "StatRepsDetail" + String.valueOf(sRepId) + ".sav"),"UTF8") );
   while ((workLine = inWorkingFile.readLine()) != null && retStr.equals("Z")) {

   try {
   lPos = workLine.indexOf(":");
   lFirst = workLine.substring(0,lPos);
   lSecond = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lThird =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lFourth =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lFifth =  workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lSixth =  workLine.substring(lPos+1);
   } catch (Exception eWorkLine) {
   }
   // Tag and SQL lines throw part-way through the split and keep fields from earlier lines.
   // Because the loop stops at the first match, such a carried-over value has already been
   // compared once and did not match.
   if (pArg.equals(lThird)) retStr = lFirst;

   }
   inWorkingFile.close();
   } catch (FileNotFoundException eNoFile) {
   } catch (IOException eInFile) {
         logger.error(eInFile.getMessage(), eInFile);
   }

   try {
     retInt = Integer.valueOf(retStr).intValue();
   } catch (Exception eInt) {
     retInt = 0;
   }
   return retInt;
   }

   /**
    * Creates detail file number detailsArr.size()+1 from I_INST, I_NAME, I_DESC and I_SQL_TEXT and
    * returns that number. This depends on files 1..size having no gaps, which follows from
    * FileDetailsLoad stopping at the first missing file. The skeleton has an empty <COLUMNS>
    * block, view style 2:1-5 and quick search "0:0" with no SQL, all filled in later by the column
    * editor. A write failure is logged, and the number is still returned.
    */
   public static int SaveProcDetail(Map sParMap, Map gConMap, ArrayList detailsArr){
   String gvUrl = (String)gConMap.get("gvUrl");
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   String gvUser = (String)gConMap.get("gvUser");
   String gdSysDate = (String)gConMap.get("gdSysDate");
   String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
   String iName = (String)sParMap.get("I_NAME");
   String iDesc = (String)sParMap.get("I_DESC");
   String iInst = (String)sParMap.get("I_INST");
   String iSQLText = (String)sParMap.get("I_SQL_TEXT");
   int newIndex = detailsArr.size() + 1;

   try {
      BufferedWriter outWorkingFile = null;
      // A file that already has this number is overwritten directly, with no .sav.old copy as in
      // the update paths.
      outWorkingFile = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(gvRepsPath + "StatRepsDetail" + String.valueOf(newIndex) + ".sav"),"UTF8") );
      outWorkingFile.write(iInst + ":" + iName + ":" + iDesc);
      outWorkingFile.newLine();
      outWorkingFile.write("<SQL>");
      outWorkingFile.newLine();
      // Blank lines in the SQL are squeezed by collapsing doubled breaks of each style, e.g.
      // "a\n\nb" becomes "a\nb". replaceAll treats gvLineSeparator as a regular expression.
      iSQLText = iSQLText.replaceAll("\r\n\r\n", "\r\n");
      iSQLText = iSQLText.replaceAll(gvLineSeparator + gvLineSeparator, gvLineSeparator);
      iSQLText = iSQLText.replaceAll("\n\n", "\n");
      iSQLText = iSQLText.replaceAll("\r\r", "\r");
      outWorkingFile.write(iSQLText);
      outWorkingFile.newLine();
      outWorkingFile.write("</SQL>");
      outWorkingFile.newLine();
      // CREATE and UPDATE both start as user:date of this call; later edits rewrite only the
      // UPDATE line.
      outWorkingFile.write("<CREATE>" + gvUser + ":" + gdSysDate + "</CREATE>");
      outWorkingFile.newLine();
      outWorkingFile.write("<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>");
      outWorkingFile.newLine();
      outWorkingFile.write("<COLUMNS>");
      outWorkingFile.newLine();
      outWorkingFile.write("</COLUMNS>");
      outWorkingFile.newLine();
      outWorkingFile.write("<VIEWSTYLE>2:1-5</VIEWSTYLE>");
      outWorkingFile.newLine();
      // The tag line carries the "params:columns" counts, and the quick-search SQL goes on the
      // lines before </QUICKSEARCH>; a new detail has none.
      outWorkingFile.write("<QUICKSEARCH>0:0");
      outWorkingFile.newLine();
      outWorkingFile.write("</QUICKSEARCH>");
      outWorkingFile.newLine();
      outWorkingFile.flush();
      outWorkingFile.close();
   } catch (Exception eOutFile) {
         eOutFile.printStackTrace();
         logger.error(eOutFile.getMessage(), eOutFile);
   }

   return newIndex;
   }

   /**
    * Replaces the header line and the SQL block of detail updIndex, stamps <UPDATE>, and keeps
    * every other line as loaded. The file has to be read before the old copy is moved aside,
    * because the rename removes the .sav path until the new content is written.
    */
   public static void UpdateProcDetail(Map sParMap, Map gConMap, int updIndex){
   String gvUrl = (String)gConMap.get("gvUrl");
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   String gvUser = (String)gConMap.get("gvUser");
   String gdSysDate = (String)gConMap.get("gdSysDate");
   String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
   String iAction = (String)sParMap.get("I_ACTION");
   String iInst = (String)sParMap.get("I_INST");
   String iName = (String)sParMap.get("I_NAME");
   String iDesc = (String)sParMap.get("I_DESC");
   String iSQLText = (String)sParMap.get("I_SQL_TEXT");

   ArrayList newDetailArr = new ArrayList();
   ArrayList detailArr = FileDetailLoad(updIndex, gConMap);
   String workLine = "";
   boolean inSQL = false;

   File oldFile = null;
   File newFile = null;
   boolean lRename   = true;
   boolean lExists  = true;
   boolean lDelete  = true;

   iSQLText = iSQLText.replaceAll("\r\n\r\n", "\r\n");
   iSQLText = iSQLText.replaceAll(gvLineSeparator + gvLineSeparator, gvLineSeparator);
   iSQLText = iSQLText.replaceAll("\n\n", "\n");
   iSQLText = iSQLText.replaceAll("\r\r", "\r");
   for (int i = 0; i < detailArr.size(); i++) {
        workLine = (String)detailArr.get(i);

   if (i == 0) {
   workLine = iInst + ":" + iName + ":" + iDesc;
   }
   // While inSQL is set, old SQL lines are dropped. On reaching </SQL>, a fresh <SQL> line and the
   // new text are added, and the !inSQL test below then keeps the closing line itself. The tags
   // are found anywhere in a line here, not only as a whole line.
   if (workLine.indexOf("<SQL>") > -1) inSQL=true;
   if (workLine.indexOf("</SQL>") > -1) {
   inSQL = false;
   newDetailArr.add("<SQL>");
   newDetailArr.add(iSQLText);
   }

   // Only the UPDATE stamp changes; CREATE keeps its original user and date.
   if (workLine.indexOf("<UPDATE>") == 0) workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>";

   if (!inSQL) {
   newDetailArr.add(workLine);
   }
   }
   // Backup rotation shared by every rewrite path: delete the previous .sav.old, rename the
   // current .sav to .sav.old, then write a new .sav. A failed rename is only logged, and the
   // write below still truncates and replaces the current file.
   lExists = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav.old").exists();
   if (lExists) {
     lDelete = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav.old").delete();
   }
   oldFile = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav");
   newFile = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav.old");
   lRename = oldFile.renameTo(newFile);
   if (!lRename) {
     logger.error("Problems with file renaming");
   }
   try {
      BufferedWriter outWorkingFile = null;
      outWorkingFile = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav"),"UTF8") );
   for (int i = 0; i < newDetailArr.size(); i++) {
        workLine = (String)newDetailArr.get(i);

      outWorkingFile.write(workLine);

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
    * Rebuilds the <COLUMNS> block of detail updIndex from the column editor form that
    * EditParameters posts, and replaces <VIEWSTYLE>, <QUICKSEARCH> and the <UPDATE> stamp.
    * I_VAR_COUNT tells how many numbered I_VCM/I_VCD/I_VTP/I_VVS/I_VNM/I_VFR/I_VPR groups to read;
    * a missing or non-numeric count gives 0 and an empty block. Color and link are not on the
    * form, so they are carried over from the previous line with the same type, code and
    * visibility.
    */
   public static void UpdateProcColumns(Map sParMap, Map gConMap, int updIndex){
   String gvUrl = (String)gConMap.get("gvUrl");
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   String gvUser = (String)gConMap.get("gvUser");
   String gdSysDate = (String)gConMap.get("gdSysDate");

   String iVarCount = (String)sParMap.get("I_VAR_COUNT");
   String iVarColumn = (String)sParMap.get("I_VCM_1");
   String iVarCode = (String)sParMap.get("I_VCD_1");
   String iVarType = (String)sParMap.get("I_VTP_1");
   String iVarVisible = (String)sParMap.get("I_VVS_1");
   String iVarName = (String)sParMap.get("I_VNM_1");
   String iVarFormat = (String)sParMap.get("I_VFR_1");
   String iVarParameter = (String)sParMap.get("I_VPR_1");
   String iViewType = (String)sParMap.get("I_TYPE");
   String iQuickSearchSql = (String)sParMap.get("I_SQL_TEXT");
   String iQuickSearchCol = (String)sParMap.get("I_FLEX");
   iQuickSearchSql = GlobalFuns.RTrimBlank(iQuickSearchSql);

   String savedLine = "";
   String workLine = "";
   String originalLine = "";
   String tempLine = "";
   int lPos        = 0;
   boolean inColumns = false;
   boolean inQuickSearch = false;
   boolean viewTypeDone = false;
   boolean quickSearchDone = false;

   int iVarCountInt = 0;
   try {
     iVarCountInt = Integer.valueOf(iVarCount).intValue();
   } catch (Exception eInt) {
     iVarCountInt = 0;
   }

   ArrayList newDetailArr = new ArrayList();
   ArrayList origDetArr = new ArrayList();
   ArrayList detailArr = FileDetailLoad(updIndex, gConMap);

   // An empty user is written as "-1" in the <UPDATE> stamp.
   if (gvUser.length() < 1) gvUser = "-1";
   for (int k = 0; k < detailArr.size(); k++) {
        workLine = (String)detailArr.get(k);
   // Old column lines go into origDetArr only so that values not on the form can be looked up;
   // they are never written back.
   if (inColumns) {
   origDetArr.add(workLine);

   // At the closing tag the whole new block is emitted. The opening tag is added again here
   // because the original one was held back, followed by one line per form row. The closing tag
   // itself reaches the final add once inColumns is false.
   if (workLine.indexOf("</COLUMNS>") == 0) {
     inColumns = false;
     newDetailArr.add("<COLUMNS>");

     for (int i = 1; i <= iVarCountInt; i++) {
     iVarColumn = (String)sParMap.get("I_VCM_" + i);
     iVarCode = (String)sParMap.get("I_VCD_" + i);
     // A blank code falls back to the column expression, so every saved line has a code for
     // GetDetArgID to match.
     if (iVarCode.length() <= 0) iVarCode = iVarColumn;
     iVarType = (String)sParMap.get("I_VTP_" + i);
     iVarVisible = (String)sParMap.get("I_VVS_" + i);
     iVarName = (String)sParMap.get("I_VNM_" + i);
     iVarFormat = (String)sParMap.get("I_VFR_" + i);
     iVarParameter = (String)sParMap.get("I_VPR_" + i);

     // Key part of the new line. For example, row 3 of type NUMBER with code AMOUNT, visible and
     // flagged as a parameter, gives "3:NUMBER:AMOUNT:VISIBLEPAR".
     savedLine = i + ":" + iVarType + ":" + iVarCode + ":";
     if (iVarVisible.length() > 0) {
       savedLine = savedLine + "VISIBLE";
     } else {
       savedLine = savedLine + "NONVSBL";
     }
     if (iVarParameter.length() > 0) savedLine = savedLine + "PAR";
     originalLine = "";
     try {
     for (int j = 0; j < origDetArr.size(); j++) {
     tempLine = (String)origDetArr.get(j);
     // Old lines are matched on everything after the position, e.g. ":NUMBER:AMOUNT:VISIBLE", so a
     // column keeps its color and link when only its position changes. Changing its type, code or
     // visibility finds no line, and the "N" defaults apply. When several lines match, the last
     // one wins.
     if (tempLine.indexOf(savedLine.substring(savedLine.indexOf(":"))) > 0) {
       originalLine = tempLine;
     }
     }
     } catch (Exception eOrigLine) {
     originalLine = "";
     }
     if (originalLine == null) {originalLine = "";}

     //label position
     if (iVarName.equals(" ")) iVarName = "&nbsp;";
     //format position
     tempLine = "N";
     // Form value "N" means no explicit format. NUMBER then defaults to "#0.#####" and DATE to
     // "D", but a format saved on the matched old line (length over 10 signals that one was found)
     // takes precedence over both. Any other value is used as typed, and an empty result becomes
     // "N".
     if (iVarFormat.equals("N")) {
       if (iVarType.equals("NUMBER")) tempLine = "#0.#####";
       if (iVarType.equals("DATE")) tempLine = "D";
       if (originalLine.length() > 10) tempLine = GetVarFormatFromLine(originalLine);
     } else {
       tempLine = iVarFormat;
     }
     if (tempLine.length() <= 0) tempLine = "N";
     savedLine = savedLine + ":" + tempLine;
     //color position
     tempLine = "N";
     // Color and link (fields 6 and 7) come only from the old line; they are "N" when there is
     // none.
     if (originalLine.length() > 10) tempLine = GetVarColorFromLine(originalLine);
     savedLine = savedLine + ":" + tempLine;
     //link position
     tempLine = "N";
     if (originalLine.length() > 10) tempLine = GetVarLinkFromLine(originalLine);
     savedLine = savedLine + ":" + tempLine;
     //sql position
     if (iVarColumn.indexOf(":") > 0) {iVarColumn = GlobalFuns.RenameStrAll(iVarColumn, ":", "<HT$%3A$HT>");}
     // The column expression is field 8. Its colons were encoded as <HT$%3A$HT> just above so the
     // field does not split, and the label appended after it is field 9, the last.
     savedLine = savedLine + ":" + iVarColumn;
     //label position
     savedLine = savedLine + ":" + iVarName;

     newDetailArr.add(savedLine);
     }
   }

   } else if (workLine.indexOf("<COLUMNS>") == 0) inColumns = true;

   // This runs for every line, including lines inside the blocks being rebuilt, but only lines
   // that reach the final add are written.
   if (workLine.indexOf("<UPDATE>") == 0) workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>";
   // The view style is replaced only when the form sent a value longer than two characters, such
   // as "3:1-2-3"; otherwise the saved line stays.
   if (iViewType.length() > 2 && workLine.indexOf("<VIEWSTYLE>") == 0) {
     workLine = "<VIEWSTYLE>" + iViewType + "</VIEWSTYLE>";
     viewTypeDone = true;
   }
   // The old quick-search block is dropped the same way as the old columns. The tag line starts
   // the skipping, and at </QUICKSEARCH> the new tag line with the I_FLEX counts and the new SQL
   // are added; the closing line then passes the final add.
   if (inQuickSearch) {
   if (workLine.indexOf("</QUICKSEARCH>") == 0) {
     inQuickSearch = false;
     newDetailArr.add("<QUICKSEARCH>" + iQuickSearchCol);
     newDetailArr.add(iQuickSearchSql);
     quickSearchDone = true;
   }
   } else {
     if (workLine.indexOf("<QUICKSEARCH>") == 0) inQuickSearch = true;
   }

   if (!inColumns && !inQuickSearch) {newDetailArr.add(workLine);}
   }
   // A file without a <VIEWSTYLE> or <QUICKSEARCH> block gets one appended at the end. The
   // quick-search block is appended only when its SQL is longer than two characters.
   if (iViewType.length() > 2 && !viewTypeDone) {
     newDetailArr.add("<VIEWSTYLE>" + iViewType + "</VIEWSTYLE>");
   }
   if (iQuickSearchSql.length() > 2 && !quickSearchDone) {
     newDetailArr.add("<QUICKSEARCH>" + iQuickSearchCol);
     newDetailArr.add(iQuickSearchSql);
     newDetailArr.add("</QUICKSEARCH>");
   }


   File oldFile = null;
   File newFile = null;
   boolean lRename   = true;
   boolean lExists  = true;
   boolean lDelete  = true;

   // Same backup rotation as UpdateProcDetail: drop the .sav.old, rename .sav to .sav.old, then
   // write a new .sav.
   lExists = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav.old").exists();
   if (lExists) {
     lDelete = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav.old").delete();
   }
   oldFile = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav");
   newFile = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav.old");
   lRename = oldFile.renameTo(newFile);
   if (!lRename) {
     logger.error("Problems with file renaming");
   }
   try {
      BufferedWriter outWorkingFile = null;
      outWorkingFile = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav"),"UTF8") );
   for (int i = 0; i < newDetailArr.size(); i++) {
      outWorkingFile.write((String)newDetailArr.get(i));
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
    * Deletes detail updIndex while keeping file numbers contiguous, after first moving the current
    * file to .sav.old. For the last entry (updIndex equals the list size) nothing new is written,
    * so the numbering simply ends one earlier, and its StatRepsDetailTabs file is moved aside too.
    * Any other entry is rewritten with "::" in front of its header, e.g. "PROD:Sales:Totals"
    * becomes "::PROD:Sales:Totals"; SavedDetails hides such entries and SRepQuickSearchLoad skips
    * them.
    */
   public static void DeleteProcDetail(Map gConMap, int updIndex, ArrayList genomPrepArr){
   String gvRepsPath = (String)gConMap.get("gvRepsPath");

   File oldFile = null;
   File newFile = null;
   boolean lRename   = true;
   boolean lExists  = true;
   boolean lDelete  = true;
   String workLine = "";

   // Loaded before the rename, because the rename removes the .sav path.
   ArrayList detailArr = FileDetailLoad(updIndex, gConMap);

   lExists = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav.old").exists();
   if (lExists) {
     lDelete = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav.old").delete();
   }
   oldFile = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav");
   newFile = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav.old");
   lRename = oldFile.renameTo(newFile);
   if (!lRename) {
     logger.error("Problems with file StatRepsDetail" + String.valueOf(updIndex) + " renaming");
   }

   if (updIndex == genomPrepArr.size()) {
     lExists = new File(gvRepsPath + "StatRepsDetailTabs" + String.valueOf(updIndex) + ".sav.old").exists();
     if (lExists) {
       lDelete = new File(gvRepsPath + "StatRepsDetailTabs" + String.valueOf(updIndex) + ".sav.old").delete();
     }
     oldFile = new File(gvRepsPath + "StatRepsDetailTabs" + String.valueOf(updIndex) + ".sav");
     newFile = new File(gvRepsPath + "StatRepsDetailTabs" + String.valueOf(updIndex) + ".sav.old");
     lRename = oldFile.renameTo(newFile);
     if (!lRename) {
       logger.error("Problems with file StatRepsDetailTabs" + String.valueOf(updIndex) + " renaming");
     }

   } else {

   try {
      BufferedWriter outWorkingFile = null;
      outWorkingFile = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav"),"UTF8") );
      for (int i = 0; i < detailArr.size(); i++) {
           workLine = (String)detailArr.get(i);

   if (i == 0) {
   workLine = "::" + workLine;
   }
   outWorkingFile.write(workLine);
   outWorkingFile.newLine();
   }

   outWorkingFile.flush();
   outWorkingFile.close();
   } catch (Exception eOutFile) {
         eOutFile.printStackTrace();
         logger.error(eOutFile.getMessage(), eOutFile);
   }
   }

   }

   /**
    * Makes sure a hyperlink entry opens detail updIndex with its parameter columns, and returns
    * the outcome as a language text. The link is "?PTYPE_ID=<id>" plus "&PARAMk=(PAR)" for each
    * column flagged PAR, and the name is the detail's header name. An entry containing
    * "PTYPE_ID=<id>" is compared with "<code>link:name" and updated if it differs; without one, a
    * new entry is saved. I_NAME and I_LINK are overwritten in sParMap to pass the values to
    * StatRepsColHyp.
    */
   public static String CheckHyperlink(Map sParMap, Map gConMap, int updIndex){
   String retStr = "";
   ArrayList hypArr = StatRepsColHyp.FileHypLoad(gConMap);
   ArrayList hyperPrepArr = StatRepsColHyp.HyperPreparation(hypArr);


   int pTypeId = 0;
   pTypeId = DescribePages.StatRepDetsPTypeId(String.valueOf(updIndex));
   boolean alreadyExists = false;
   String hypCode = "";
   String workLine = "";
   String storedLine = "";
   String detName = "";
   String detLink = "";
   String vVisibl = "";

   ArrayList detailArr = FileDetailLoad(updIndex, gConMap);
   ArrayList columnsArr = GetDetColumnsArrFromArr(detailArr);

   int paramsInterCount = 0;
   detName = GetDetName(1, detailArr);
   detLink = "?PTYPE_ID=" + String.valueOf(pTypeId);
   for (int i = 0; i < columnsArr.size(); i++) {
     workLine = (String)columnsArr.get(i);
     vVisibl = GetVarVisiblFromLine(workLine);
     // The test is indexOf > 0 because PAR is appended after VISIBLE or NONVSBL. The numbering k
     // matches the PARAMk request values that SRepsDetailsVizual reads in the same column order;
     // two flagged columns give "&PARAM1=(PAR)&PARAM2=(PAR)".
     if (vVisibl.indexOf("PAR") > 0) {
       paramsInterCount += 1;
       detLink = detLink + "&PARAM" + paramsInterCount + "=(PAR)";
     }
   }

   for (int i = 0; i < hypArr.size(); i++) {
     workLine = (String)hypArr.get(i);
     try {
       if (workLine.indexOf("PTYPE_ID=" + String.valueOf(pTypeId)) > 0) {
         alreadyExists = true;
         // The code is the text between the first character and the first '>', e.g. "<X7>..."
         // gives "X7". When several entries match, the last one wins.
         hypCode = workLine.substring(1, workLine.indexOf(">"));
         storedLine = workLine;
       }
     } catch (Exception eCompare) {
     }
   }

   if (alreadyExists) {
     if (storedLine.equals("<" + hypCode + ">"+detLink+":"+detName)) {
       retStr = GetLang("gwLangCorrect");
     } else {
       sParMap.put("I_NAME", detName);
       sParMap.put("I_LINK", detLink);
       StatRepsColHyp.UpdateProcHyp(hypCode, sParMap, gConMap, hypArr);
       retStr = GetLang("gwLangCorrected");
     }
   } else {
     sParMap.put("I_NAME", detName);
     sParMap.put("I_LINK", detLink);
     hypCode = StatRepsColHyp.SaveProcHyp(sParMap, gConMap, hyperPrepArr);
     retStr = GetLang("gfLangHyperlinkSaved");
   }
   return retStr;
   }

   /**
    * Loads detail file updIndex as a list of lines in file order. A missing file gives an empty
    * list rather than null. Every editor method works on this list and writes it back whole.
    */
   public static ArrayList FileDetailLoad(int updIndex, Map gConMap) {
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   BufferedReader inWorkingFile = null;
   ArrayList detailArr = new ArrayList();
   String workLine = "";
   boolean lExists  = true;

   lExists = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav").exists();
   if (lExists) {

   try {
      inWorkingFile = new BufferedReader( new InputStreamReader( new FileInputStream( gvRepsPath + "StatRepsDetail" + String.valueOf(updIndex) + ".sav"),"UTF8") );
      while ((workLine = inWorkingFile.readLine()) != null) {
      detailArr.add(workLine);
      }
   inWorkingFile.close();
   } catch (FileNotFoundException eNoFile) {
   } catch (IOException eInFile) {
         logger.error(eInFile.getMessage(), eInFile);
   }
   }
   return detailArr;
   }

   /**
    * Returns the header line of files 1, 2, 3 and so on up to gnMaxSRepDetsLastFile, stopping at
    * the first missing number, so list index i always belongs to file i+1. A missing or
    * non-numeric limit gives 0 and an empty list, and an empty file adds a null entry.
    */
   public static ArrayList FileDetailsLoad(Map gConMap) {
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   String gnMaxSRepDetsLastFile = (String)gConMap.get("gnMaxSRepDetsLastFile");
   BufferedReader inWorkingFile = null;
   ArrayList detailsArr = new ArrayList();
   String workLine = "";
   int numFile = 0;
   boolean lExists  = true;
   int gnMaxSRepDetsInt = 0;
   try {
     gnMaxSRepDetsInt = Integer.valueOf(gnMaxSRepDetsLastFile).intValue();
   } catch (Exception eInt) {
     gnMaxSRepDetsInt = 0;
   }

   // Once lExists is false the loop ends, so files after a gap are never listed.
   while (numFile < gnMaxSRepDetsInt && lExists) {
      numFile = numFile + 1;

   lExists = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(numFile) + ".sav").exists();
   if (lExists) {

   try {
      inWorkingFile = new BufferedReader( new InputStreamReader( new FileInputStream( gvRepsPath + "StatRepsDetail" + String.valueOf(numFile) + ".sav"),"UTF8") );
      workLine = inWorkingFile.readLine();
      detailsArr.add(workLine);
   inWorkingFile.close();
   } catch (FileNotFoundException eNoFile) {
   } catch (IOException eInFile) {
         logger.error(eInFile.getMessage(), eInFile);
   }
   }

   }
   return detailsArr;
   }

   /**
    * Single-entry variant: a one-element list with the header line of file sRepId, or an empty
    * list when the file does not exist.
    */
   public static ArrayList FileTitleOneDetailLoad(Map gConMap, int sRepId){
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   BufferedReader inWorkingFile = null;
   ArrayList detailTitArr = new ArrayList();
   String workLine = "";
   boolean lExists  = true;

   lExists = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(sRepId) + ".sav").exists();
   if (lExists) {
   try {
      inWorkingFile = new BufferedReader( new InputStreamReader( new FileInputStream( gvRepsPath + "StatRepsDetail" + String.valueOf(sRepId) + ".sav"),"UTF8") );
      workLine = inWorkingFile.readLine();
      detailTitArr.add(workLine);
   inWorkingFile.close();
   } catch (FileNotFoundException eNoFile) {
   } catch (IOException eInFile) {
         logger.error(eInFile.getMessage(), eInFile);
   }
   }
   return detailTitArr;
   }

   /**
    * Runs the quick search over each detail from 1 up to gnMaxSRepDetsLastFile, stopping at the
    * first missing file. Each detail not marked deleted is handed to SuperSearch.SRepsDetSearch
    * together with its lines, its column lines and its number.
    */
   public static void SRepQuickSearchLoad(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   String gnMaxSRepDetsLastFile = (String)gConMap.get("gnMaxSRepDetsLastFile");
   BufferedReader inWorkingFile = null;
   ArrayList detailArr = new ArrayList();
   ArrayList columnsArr = new ArrayList();

   String workLine = "";
   String nameLine = "";
   int numFile = 0;
   boolean lExists  = true;
   boolean quickSearchConfig = false;
   boolean lAccess = false;

   int gnMaxSRepDetsInt = 0;
   try {
     gnMaxSRepDetsInt = Integer.valueOf(gnMaxSRepDetsLastFile).intValue();
   } catch (Exception eInt) {
     gnMaxSRepDetsInt = 0;
   }

   while (numFile < gnMaxSRepDetsInt && lExists) {
      numFile = numFile + 1;

   lExists = new File(gvRepsPath + "StatRepsDetail" + String.valueOf(numFile) + ".sav").exists();
   if (lExists) {

   try {
      inWorkingFile = new BufferedReader( new InputStreamReader( new FileInputStream( gvRepsPath + "StatRepsDetail" + String.valueOf(numFile) + ".sav"),"UTF8") );
      while ((workLine = inWorkingFile.readLine()) != null) {

      if (workLine.indexOf("<QUICKSEARCH>") >= 0) {
      if (!workLine.equals("<QUICKSEARCH>0:0")) {
       quickSearchConfig = true;
      }
      }

      }
   lAccess = true;
   detailArr = FileDetailLoad(numFile, gConMap);
   nameLine = (String)detailArr.get(0);
   // A header that starts with "::" marks a detail deleted by DeleteProcDetail, so that detail is
   // not searched.
   if (nameLine.indexOf("::") == 0) {
     lAccess = false;
   }
   columnsArr = GetDetColumnsArrFromArr(detailArr);
   if (lAccess) {SuperSearch.SRepsDetSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr, detailArr, columnsArr, numFile);}

   inWorkingFile.close();
   } catch (FileNotFoundException eNoFile) {
   } catch (IOException eInFile) {
         logger.error(eInFile.getMessage(), eInFile);
   }
   }
   }

   }

   /**
    * Builds a quick-search query from a report's SQL. The chosen columns get aliases PAR1.. and
    * COL1.., the FROM list shrinks to the tables those columns use, and only join conditions from
    * WHERE are kept. pColumns is "|"-separated with parameter columns first, e.g.
    * "|A.ID|A.NAME|B.CITY"; the first pParamsCnt become PAR aliases and the next pColumsCnt COL
    * aliases. The result ends inside a WHERE clause, so callers can append more "and" conditions.
    */
   public static String MakeQuickSearchSqlFromOriginalByParams(String pSql, String pColumns, int pParamsCnt, int pColumsCnt) {
   String retStr = "";
   // "| " is normalised to "|" so the column texts split cleanly, and " AS " is dropped so "X AS
   // Y" and "X Y" are handled alike.
   String newColumns = GlobalFuns.RenameStrAll(pColumns, "| ", "|");
   String origSql = pSql.replaceAll(" AS ", " ");
   String fromSql = "";
   String whereSql = "";
   String tempSql = "";
   String workLine = "";
   String helpStr = "";
   int lPos = 0;
   boolean alreadyIn = false;
   int parCount = 0;
   int colCount = 0;

   // A position result of 0 is treated as not found throughout. GROUP BY, or else HAVING, or else
   // ORDER BY marks where the trailing clauses begin.
   int lFromPos = GlobalFuns.IndexOfSqlStr(origSql.toUpperCase(), " FROM ");
   int lWherePos = GlobalFuns.IndexOfSqlStr(origSql.toUpperCase(), " WHERE ");
   int lInsConditPos = GlobalFuns.IndexOfSqlStr(origSql.toUpperCase(), " GROUP BY ");
   if (lInsConditPos == 0) {
     lInsConditPos = GlobalFuns.IndexOfSqlStr(origSql.toUpperCase(), " HAVING ");
   }
   if (lInsConditPos == 0) {
     lInsConditPos = GlobalFuns.IndexOfSqlStr(origSql.toUpperCase(), " ORDER BY ");
   }

   // Everything from the trailing clause onward is cut off, so fromSql and whereSql below cover
   // only the FROM list and the WHERE conditions.
   tempSql = origSql;
   if (lInsConditPos > 0) {
     tempSql = tempSql.substring(0, lInsConditPos);
   }
   lInsConditPos = GlobalFuns.IndexOfSqlStr(tempSql.toUpperCase(), " GROUP BY ");
   if (lInsConditPos == 0) {
     lInsConditPos = GlobalFuns.IndexOfSqlStr(tempSql.toUpperCase(), " HAVING ");
   }
   if (lInsConditPos == 0) {
     lInsConditPos = GlobalFuns.IndexOfSqlStr(tempSql.toUpperCase(), " ORDER BY ");
   }
   if (lInsConditPos > 0) {tempSql = tempSql.substring(0, lInsConditPos);}

   // The pieces start at their keywords; substring(6) and substring(7) below skip " FROM " and "
   // WHERE ".
   if (lWherePos > 0) {
     fromSql = tempSql.substring(lFromPos, lWherePos);
     whereSql = tempSql.substring(lWherePos);
   } else {
     fromSql = tempSql.substring(lFromPos);
   }

   ArrayList columnsArr = GlobalFuns.MakeArrFromString(newColumns, "|");
   ArrayList aliasesArr = new ArrayList();
   ArrayList tablesArr = new ArrayList();
   ArrayList conditionsArr = new ArrayList();

   // Empty entries, such as the one before a leading "|", are removed back to front so that each
   // removal does not shift entries still to be visited.
   for (int i = columnsArr.size()-1; i >= 0; i--) {
     workLine = (String)columnsArr.get(i);
     if (workLine.length() < 1) {
       columnsArr.remove(i);
     }
   }

   // Collects the distinct table aliases in first-seen order from qualified columns, e.g. A.ID,
   // A.NAME and B.CITY give [A, B]; columns without a dot add none.
   for (int i = 0; i < columnsArr.size(); i++) {
     workLine = (String)columnsArr.get(i);
     if (workLine != null) {
       lPos = workLine.indexOf(".");
       if (lPos > 0) {
         helpStr = workLine.substring(0, lPos);
         alreadyIn = false;
         for (int j = 0; j < aliasesArr.size(); j++) {
           workLine = (String)aliasesArr.get(j);
           if (helpStr.equals(workLine)) {
             alreadyIn = true;
           }
         }
         if (!alreadyIn) {aliasesArr.add(helpStr);}
       }
     }
   }

   // For each alias, finds the table written before it in the FROM list. The text up to " alias "
   // is kept, then everything up to its last comma is dropped, so for B in "ORDERS A, CUSTOMERS B"
   // the CUSTOMERS entry is left. A space is appended to the FROM text so that an alias at the
   // very end also matches.
   for (int i = 0; i < aliasesArr.size(); i++) {
     workLine = (String)aliasesArr.get(i);
     tempSql = fromSql.substring(6);
     lPos = GlobalFuns.IndexOfSqlStr(tempSql + " ", " " + workLine + " ");
     tempSql = tempSql.substring(0, lPos);

     lPos = GlobalFuns.IndexOfSqlStr(tempSql, ",");
     while (lPos > 0) {
       tempSql = tempSql.substring(lPos+1);
       lPos = GlobalFuns.IndexOfSqlStr(tempSql, ",");
     }
     if (tempSql.length() > 0) {if (tempSql.substring(0,1).equals(" ")) {tempSql.substring(1);}tablesArr.add(tempSql);}
     else {tablesArr.add("");}
   }

   if (whereSql == null) {whereSql = "";}
   // Splits the WHERE text on " AND " and keeps only conditions that mention two or more different
   // aliases, i.e. joins. "A.ID = B.A_ID" stays, while "A.STATUS = 'X'" and "A.X = A.Y" go, so the
   // report's own filters do not limit the quick search.
   if (whereSql.length() > 5)  {
     tempSql = whereSql.substring(7);
     conditionsArr = GlobalFuns.MakeArrFromString(tempSql, " AND ");

     for (int i = conditionsArr.size()-1; i >= 0; i--) {
       workLine = (String)conditionsArr.get(i);
       if (workLine == null) {workLine = "";}
       if (workLine.length() > 1) {

         int countAliases = 0;
         for (int j = 0; j < aliasesArr.size(); j++) {
           helpStr = (String)aliasesArr.get(j);
           if (workLine.indexOf(helpStr + ".") >= 0) {
             countAliases += 1;
           }
         }
         if (countAliases < 2) {
           conditionsArr.remove(i);
         }

       } else {
         conditionsArr.remove(i);
       }

     }

   }


  //append SELECT
  retStr = "SELECT ";
  // Alias numbering traced for pParamsCnt 1, pColumsCnt 2 and columns A.ID, A.NAME, B.CITY: A.ID
  // gets PAR1, colCount then switches to 1, A.NAME gets COL1 and B.CITY COL2. The result is
  // "SELECT A.ID PAR1 , A.NAME COL1 , B.CITY COL2". With pParamsCnt 0, every column up to
  // pColumsCnt becomes a COL, and columns beyond both counts get no alias.
  parCount = 1;
  colCount = 0;
  if (pParamsCnt == 0) {colCount = 1;}
  for (int i = 0; i < columnsArr.size(); i++) {
    workLine = (String)columnsArr.get(i);
    if (i>0) { retStr = retStr + " , "; }
    retStr = retStr + workLine;
    if (pParamsCnt >= parCount) {
      retStr = retStr + " PAR" + String.valueOf(parCount);
      parCount += 1;
    }
    if (pColumsCnt >= colCount && colCount > 0) {
      retStr = retStr + " COL" + String.valueOf(colCount);
      colCount += 1;
    }
    if (parCount > pParamsCnt && colCount == 0) {
      colCount = 1;
    }
  }

  //append FROM
  retStr = retStr + " FROM ";
  // The FROM list is written from the alias/table pairs, e.g. "CUSTOMERS B"; a pair whose table
  // text is empty is left out.
  for (int i = 0; i < aliasesArr.size(); i++) {
    workLine = (String)aliasesArr.get(i);
    helpStr = (String)tablesArr.get(i);
    if (helpStr.length() > 0) {
      if (i>0) { retStr = retStr + " , "; }
      retStr = retStr + helpStr + " " + workLine;
    }
  }

  // Without qualified columns, the original FROM text is copied up to WHERE or the trailing
  // clause; +5 skips " FROM" and keeps the space after it.
  if (aliasesArr.size() == 0) {
    if (lWherePos > 0) {retStr = retStr + origSql.substring(lFromPos+5, lWherePos);}
    else if (lInsConditPos > 0) {retStr = retStr + origSql.substring(lFromPos+5, lInsConditPos);}
    else {retStr = retStr + origSql.substring(lFromPos+5);}
  }

  //append WHERE
  retStr = retStr + " WHERE 1 = 1 ";
  // The clause always opens with "WHERE 1 = 1", so each kept join can be appended as " AND ...".
  // The caller's own "and rownum <= 1" also fits, even when no joins are kept.
  for (int i = 0; i < conditionsArr.size(); i++) {
    workLine = (String)conditionsArr.get(i);
    retStr = retStr + " AND " +  workLine;
   }
  return retStr;
  }

   /**
    * Chooses between the quick-search SQL saved in the file and the freshly prepared one. A saved
    * text longer than ten characters is kept only if, with its line breaks flattened, it contains
    * every space-delimited " PARi " up to qSearchParamsCnt and every " COLi " up to
    * qSearchColumsCnt. With counts 1 and 2, a saved query lacking " COL2 " is replaced by
    * preparedSql. The saved text is returned as stored, not in the flattened form used for the
    * test.
    */
   public static String ControlQuickSearchSql(String savedSql, String preparedSql, int qSearchParamsCnt, int qSearchColumsCnt) {
   String retStr = "";
   boolean savedIsCorrect = true;
   if (savedSql.length() > 10) {
     retStr = GlobalFuns.DeBlankChar(savedSql, "\n");
     for (int i = 1; i <= qSearchParamsCnt; i++) {
       if (GlobalFuns.IndexOfSqlStr(retStr.toUpperCase(), " PAR" + i + " ") < 1) {
         savedIsCorrect = false;
       }
     }
     for (int i = 1; i <= qSearchColumsCnt; i++) {
       if (GlobalFuns.IndexOfSqlStr(retStr.toUpperCase(), " COL" + i + " ") < 1) {
         savedIsCorrect = false;
       }
     }

     if (!savedIsCorrect) {retStr = preparedSql;}else{retStr = savedSql;}
   } else {
     retStr = preparedSql;
   }
   return retStr;
   }

   /**
    * Renders the column editor for detail updIndex. The saved SQL runs with a condition that is
    * never true, so the result has no rows but still gives column names and types. Each column
    * gets a row prefilled from the saved line with the same code, and the form posts
    * SR_DETS_EDIT<n> with SR_DET_COLUMNS to UpdateProcColumns. Below it, a quick-search SQL is
    * built from the parameter columns and the first visible columns and test-run; the outcome sets
    * I_FLEX. A script then loads the rendered detail into a div.
    */
   public static void EditParameters(Connection con, PrintWriter o, int updIndex, Map sParMap, Map gConMap, String checkHypMessage){
   String gvUrl               = (String)gConMap.get("gvUrl");
   String gnPTypeIdSRepDetails    = (String)gConMap.get("gnPTypeIdSRepDetails");
   String gnPTypeIdSRepDetailTest    = (String)gConMap.get("gnPTypeIdSRepDetailTest");
   String gnPTypeIdSRepDetailTabs    = (String)gConMap.get("gnPTypeIdSRepDetailTabs");
   String gvLineSeparator     = (String)gConMap.get("gvLineSeparator");
   String inst = StatRepsDetailTabs.escHtml((String)sParMap.get("INST"));

   String lSQLText                     = "";
   String storeSQLText             = "";
   String lColumn                 = "";
   String lErrorMessage                    = "";
   int fPos                        = 0;
   int sPos                        = 0;
   int tPos                        = 0;
   int pPos                        = 0;
   int bPos                        = 0;
   int fromPos                    = 0;
   int lPos                        = 0;
   int colPos                      = 0;
   String vLabel                       = "";
   String vVisibl                  = "";
   String vType                        = "";
   String vFormat                   = "";
   String vParameter           = "";
   String vViewType           = "";
   String quickSearchPar = "";
   String quickSearchVsb = "";
   String quickSearchSql = "";
   int numViewed = 0;
   int qSearchParamsCnt = 0;
   int qSearchColumsCnt = 0;

   ArrayList detailArr = FileDetailLoad(updIndex, gConMap);
   String viewType = GetDetViewTypeFromArr(detailArr);
   // Three-cell view styles make the first three visible columns quick-search display columns; all
   // other styles use two.
   int viewTypeInt = 2;
   if (viewType.equals("3:2-2-2") || viewType.equals("3:1-2-3")) {
     viewTypeInt = 3;
   }

   String lBeginStr               = "SELECT";
   o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>");
   o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
   o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"statRepsVarDefForm\">");
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDetails + "\">");
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SR_DETS_EDIT" + updIndex + "\">");
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SR_DET_COLUMNS\">");
   o.println("<TR class=\"FormStyle\">");
     o.println("<TH NOWRAP>" + GetLang("gwLangColumn") + "</TH>");
     o.println("<TH NOWRAP>" + GetLang("gwLangType") + "</TH>");
     o.println("<TH NOWRAP>" + GetLang("glLangVisibilityAbr") + "</TH>");
     o.println("<TH NOWRAP>" + GetLang("gwLangTitle") + "</TH>");
     o.println("<TH NOWRAP>" + GetLang("gwLangFormat") + "</TH>");
     o.println("<TH NOWRAP>" + GetLang("glLangParametersAbr") + "</TH>");
   o.println("</TR>");

   lSQLText = GetDetSQL(gConMap, updIndex);

   // The SQL is upper-cased and flattened once, and storeSQLText keeps that form for building the
   // quick-search query.
   lSQLText = GlobalFuns.DeBlankChar(lSQLText.toUpperCase(), gvLineSeparator);
   storeSQLText = lSQLText;

   // The " WHERE 2 = 1 AND " rewrite and the "2 = 1" added below both keep the metadata query from
   // returning rows. &ORG_ID and &SOB_ID are set to 0 so that the text can run.
   lSQLText = lSQLText.replaceAll(" WHERE ", " WHERE 2 = 1 AND ");
   lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&ORG_ID", "0");
   lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&SOB_ID", "0");
   lSQLText = lSQLText.replaceAll(" AS ", " ");

   int lWherePos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " WHERE ");
   int lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " GROUP BY ");
   if (lInsConditPos == 0) {
     lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " HAVING ");
   }
   if (lInsConditPos == 0) {
     lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " ORDER BY ");
   }
   // The false condition goes before GROUP BY, HAVING or ORDER BY when one is present, otherwise
   // at the end; WHERE is added only if the query had none.
   if (lInsConditPos == 0) {
     if (lWherePos == 0) {
       lSQLText = lSQLText + " WHERE 2 = 1 ";
     } else {
       lSQLText = lSQLText + " AND 2 = 1 ";
     }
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
      Statement sRepSt = con.createStatement();
      ResultSet sRepRs = sRepSt.executeQuery(lSQLText);

   ResultSetMetaData sRepRsmd = sRepRs.getMetaData();
   int numColumns = sRepRsmd.getColumnCount();
      // I_VAR_COUNT tells UpdateProcColumns how many numbered field groups to read back.
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VAR_COUNT\" VALUE=\"" + numColumns + "\">");
   //-------------------------------------------------------SELECT
   lBeginStr = "SELECT";
   // The text is prepared for locating each column: "," becomes " ,", so a name followed by a
   // comma is also followed by a space and matches "NAME ".
   lSQLText = GlobalFuns.DeBlankChar(lSQLText.toUpperCase(), gvLineSeparator);
   lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&ORG_ID", "0");
   lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&SOB_ID", "0");
   lSQLText = lSQLText.replaceAll(" AS ", " ");
   lSQLText = lSQLText.replaceAll(",", " ,");
   // For column i, the text between the current start (after SELECT, later after a comma) and the
   // column's name is taken as its expression, and everything before the name is then dropped so
   // column i+1 is searched after it. For example, in "SELECT T.AMOUNT TOTAL , ..." the expression
   // for TOTAL is the T.AMOUNT before it.
   for (int i = 1; i < numColumns+1; i++) {
   fromPos = GlobalFuns.IndexOfSqlStr(lSQLText, " FROM ");
      fPos     = lSQLText.indexOf(lBeginStr) + lBeginStr.length();
      sPos = lSQLText.indexOf(sRepRsmd.getColumnName(i)+ " ");
      if (sPos == -1) {
        sPos = lSQLText.indexOf("\"" + sRepRsmd.getColumnName(i) + "\"");
      }
      tPos = GlobalFuns.IndexOfSqlStr(lSQLText, " " + sRepRsmd.getColumnName(i) + " ");
      pPos = lSQLText.indexOf("." + sRepRsmd.getColumnName(i)+ " ");
      bPos = lSQLText.indexOf("(");
      if (tPos > sPos) {sPos = tPos;}
      // A qualified column such as T.NAME, whose result name is the text right after the dot, has
      // no separate alias, so the end moves past the name and the expression becomes the whole
      // T.NAME.
      if ((pPos+1) == sPos
      && (fPos + sRepRsmd.getColumnName(i).length()) <= fromPos) {sPos = sPos + sRepRsmd.getColumnName(i).length();}

      // If the name lies after the first "(" and before the first ")", it is taken as part of a
      // function call, and the search moves to its next occurrence after that ")".
      if (sPos > bPos) {
        bPos = lSQLText.indexOf(")");
        if (sPos < bPos) {
          sPos = lSQLText.indexOf(sRepRsmd.getColumnName(i), bPos);
        }
      }
      // A position that cannot be cut gives an empty expression, and sPos 0 makes the next search
      // start from the same text.
      try {
      lColumn = lSQLText.substring(fPos,sPos);
      } catch (Exception eStrPos) {
      lColumn = "";
      sPos = 0;
      }
      // An expression with fewer than two non-space characters is replaced by the column name
      // itself.
      if (GlobalFuns.RenameStrAll(lColumn, " ", "").length() < 2) {
      lColumn = sRepRsmd.getColumnName(i);
      }
      // DISTINCT applies to the whole query, so it is removed from the first column's expression
      // and not stored as part of that column.
      if (i == 1) {lColumn = lColumn.replaceAll(" DISTINCT ", "");}
      // Once a column has been found, the next expression starts after a comma instead of after
      // SELECT.
      if (sPos > 0) {lBeginStr = ","; }
      lSQLText = lSQLText.substring(sPos);
      o.println("<TR class=\"FormStyle\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCM_" + i + "\" VALUE=\"" + lColumn + "\">");

        //-------------Start column
        o.println("<TH NOWRAP>" + sRepRsmd.getColumnName(i) + "</TH>");
        // When the result name equals the expression, no I_VCD_i field is written.
        if (!lColumn.equals(sRepRsmd.getColumnName(i))) {
          o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCD_" + i + "\" VALUE=\"" + sRepRsmd.getColumnName(i) + "\">");
        }
        //-------------End column

        //-------------Start Type
        o.println("<TH NOWRAP>" + sRepRsmd.getColumnTypeName(i) + "</TH>");
        vType = sRepRsmd.getColumnTypeName(i);
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VTP_" + i + "\" VALUE=\"" + vType + "\">");
        //-------------End Type

        //-------------Start Visible
        colPos = GetDetArgID(gConMap, updIndex, sRepRsmd.getColumnName(i));

        // Defaults for a column that is not saved yet: visible, not a parameter, with a label
        // derived from its name.
        vLabel = sRepRsmd.getColumnName(i);
        vLabel = GlobalFuns.LabelFromSQLString(vLabel);
        vVisibl = "CHECKED";
        vParameter = "";
        // A saved column takes its label, visibility and PAR flag from its line instead. The flag
        // is split off, so "VISIBLEPAR" gives visibility "VISIBLE" and a checked parameter box.
        if (colPos > 0) {
          vVisibl = "";
          vLabel = GetDetVarLabelFromArr(detailArr, colPos);
          vVisibl = GetDetVarVisiblFromArr(detailArr, colPos);
          if (vVisibl.indexOf("PAR") > 0) {
            vParameter = "CHECKED";
            vVisibl = vVisibl.substring(0, vVisibl.indexOf("PAR"));
          }
          if (vVisibl.equals("VISIBLE")) {vVisibl = "CHECKED";}
        }

        o.println("<TH NOWRAP>");
        o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_VVS_" + i + "\" VALUE=\"ON\" " + vVisibl + ">");
        o.println("</TH>");
        //-------------End Visible

        //-------------Start Label
        o.println("<TH NOWRAP>");
        o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_VNM_" + i + "\" SIZE=20 VALUE=\"" + StatRepsDetailTabs.escHtml(vLabel) + "\">");
        o.println("</TH>");

        //-------------Start Format
        o.println("<TH NOWRAP>");



        // colPos 0 matches no saved line, so the format falls back to "N".
        vFormat = GetDetVarFormatFromArr(detailArr, colPos);
        if (vFormat == null) vFormat = "N";
        if (vFormat.length() < 1) vFormat = "N";
        // Only visible columns get a format control, and only for DATE (D or DT) or NUMBER (a
        // DecimalFormat pattern, "#0.#####" by default).
        if (vVisibl.equals("CHECKED")) {
          // ++numViewed counts visible columns, so with viewTypeInt 2 the first and second visible
          // columns become quick-search display columns and later ones do not.
          if (viewTypeInt >= ++numViewed) {
            quickSearchVsb = quickSearchVsb + "|" + lColumn;
            qSearchColumsCnt += 1;
          }
          if (vType.equals("DATE")) {
            if (vFormat.equals("N")) {vFormat = "D";}
            o.println("<SELECT NAME=\"I_VFR_" + i + "\" SIZE=1 style=\"width:8em\">");
            o.print("<OPTION VALUE=\"D\"");
            if (vFormat.equals("D")) {o.print(" SELECTED");}
            o.println(">" + GetLang("gwLangDate"));
            o.print("<OPTION VALUE=\"DT\"");
            if (vFormat.equals("DT")) {o.print(" SELECTED");}
            o.println(">" + GetLang("gwLangDate") + " + " + GetLang("gwLangTime"));
            o.println("</SELECT>");
          } else if (vType.equals("NUMBER")) {
            if (vFormat.equals("N")) {vFormat = "#0.#####";}
            o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_VFR_" + i + "\" SIZE=12 VALUE=\"" + vFormat + "\">");
          }
        }

        // Columns flagged as parameters become PAR columns of the quick search in column order,
        // whether they are visible or not.
        if (vParameter.equals("CHECKED")) {
          quickSearchPar = quickSearchPar + "|" + lColumn;
          qSearchParamsCnt += 1;
        }
        o.println("</TH>");
        //-------------End Format

        o.println("<TH NOWRAP>");
        o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_VPR_" + i + "\" VALUE=\"ON\" " + vParameter + ">");
        o.println("</TH>");
      o.println("</TR>");

   }
   sRepRs.close();
   sRepSt.close();
   } catch (Exception e) {
   logger.error(e.getMessage(), e);
   lErrorMessage = e.getMessage();
   }

   // When the metadata query fails, its message is shown in red and the style, quick-search and
   // submit rows are left out, so the column form cannot be posted.
   if (lErrorMessage.length() > 0) {
   o.println("<TR class=\"FormStyle\"><TH COLSPAN=6 BGCOLOR=RED>&nbsp;&nbsp;&nbsp;&nbsp;");
   o.println(lErrorMessage);
   o.println("&nbsp;&nbsp;&nbsp;&nbsp;</TH></TR>");
   } else {
   vViewType = GetDetViewTypeFromArr(detailArr);
   o.println("<TR class=\"FormStyle\"><TH COLSPAN=6>" + GetLang("gwLangStyle") + " : ");
   o.println("<SELECT NAME=\"I_TYPE\" SIZE=1>");
   o.print("<OPTION VALUE=\"2:1-5\"");
   if (vViewType.equals("2:1-5")) {o.print(" SELECTED");}
   o.println(">" + GetLang("gwLangParameters") + " 2 : " + GetLang("gwLangRatio") + " 1-5");
   o.print("<OPTION VALUE=\"2:2-4\"");
   if (vViewType.equals("2:2-4")) {o.print(" SELECTED");}
   o.println(">" + GetLang("gwLangParameters") + " 2 : " + GetLang("gwLangRatio") + " 2-4");
   o.print("<OPTION VALUE=\"2:3-3\"");
   if (vViewType.equals("2:3-3")) {o.print(" SELECTED");}
   o.println(">" + GetLang("gwLangParameters") + " 2 : " + GetLang("gwLangRatio") + " 3-3");
   o.print("<OPTION VALUE=\"3:1-2-3\"");
   if (vViewType.equals("3:1-2-3")) {o.print(" SELECTED");}
   o.println(">" + GetLang("gwLangParameters") + " 3 : " + GetLang("gwLangRatio") + " 1-2-3");
   o.print("<OPTION VALUE=\"3:2-2-2\"");
   if (vViewType.equals("3:2-2-2")) {o.print(" SELECTED");}
   o.println(">" + GetLang("gwLangParameters") + " 3 : " + GetLang("gwLangRatio") + " 2-2-2");
   o.println("</SELECT>");
   o.println("</TH></TR>");

   o.println("<TR class=\"FormStyle\"><TH COLSPAN=6>" + GetLang("gxLangQuickSearch"));
   o.println("</TH></TR>");
   // Parameter columns are passed before display columns, matching the PAR-then-COL aliasing of
   // MakeQuickSearchSqlFromOriginalByParams.
   quickSearchSql = MakeQuickSearchSqlFromOriginalByParams(storeSQLText, quickSearchPar+quickSearchVsb, qSearchParamsCnt, qSearchColumsCnt);
   o.println("<TR class=\"FormStyle\"><TH COLSPAN=6 style=\"font-size=10px\">");
   o.println(quickSearchSql);


   o.println("<BR>");


   // Line breaks before FROM and WHERE are only for the textarea; they are turned back into spaces
   // before the test run.
   lPos = GlobalFuns.IndexOfSqlStr(quickSearchSql, " FROM ");
   if (lPos > 0) {quickSearchSql = quickSearchSql.substring(0, lPos) + "\n" + quickSearchSql.substring(lPos+1);}
   lPos = GlobalFuns.IndexOfSqlStr(quickSearchSql, " WHERE ");
   if (lPos > 0) {quickSearchSql = quickSearchSql.substring(0, lPos) + "\n" + quickSearchSql.substring(lPos+1);}
   // quickSearchPar is reused here for the saved quick-search SQL, which takes precedence over the
   // generated one while it still contains every PAR and COL alias.
   quickSearchPar = GetDetQuickSearchSqlFromArr(detailArr);
   quickSearchSql = ControlQuickSearchSql(quickSearchPar, quickSearchSql, qSearchParamsCnt,  qSearchColumsCnt);
   o.print("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=40 ROWS=5 CLASS=\"vstup\" style=\"width:100%\">");
   o.print(quickSearchSql);
   o.print("</TEXTAREA>");
   quickSearchSql = GlobalFuns.RenameStrAll(quickSearchSql, "\n", " ");
   o.println("</TH></TR>");

   // The test appends " and rownum <= 1 " to the trailing WHERE clause and reads every PARi and
   // COLi column by name. Any failure shows the error in red and sets I_FLEX to "0:0", the same
   // value a new detail starts with. Success stores "params:columns", e.g. "1:2".
   quickSearchSql = quickSearchSql + " and rownum <= 1 ";
   lErrorMessage = "";
   try {
      Statement sRepSt = con.createStatement();
      ResultSet sRepRs = sRepSt.executeQuery(quickSearchSql);
      sRepRs.next();

      for (int i = 1; i <= qSearchParamsCnt; i++) {
        sRepRs.getString("PAR" + i);
      }
      for (int i = 1; i <= qSearchColumsCnt; i++) {
        sRepRs.getString("COL" + i);
      }

      sRepRs.close();
      sRepSt.close();
   } catch (Exception e) {
   logger.error(e.getMessage(), e);
   lErrorMessage = e.getMessage();
   }
   if (lErrorMessage.length() > 0) {
   o.println("<TR class=\"FormStyle\"><TH COLSPAN=6 BGCOLOR=RED>&nbsp;&nbsp;&nbsp;&nbsp;");
   o.println(GetLang("gxLangQuickSearch") + " : " + lErrorMessage);
   o.println("&nbsp;&nbsp;&nbsp;&nbsp;</TH></TR>");
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_FLEX\" VALUE=\"0:0\">");
   } else {
   o.println("<TR class=\"FormStyle\"><TH COLSPAN=6 BGCOLOR=GREEN>&nbsp;&nbsp;&nbsp;&nbsp;");
   o.println(GetLang("gxLangQuickSearch") + " : " + GetLang("gwLangCorrect"));
   o.println("&nbsp;&nbsp;&nbsp;&nbsp;</TH></TR>");
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_FLEX\" VALUE=\"" + String.valueOf(qSearchParamsCnt) + ":" + String.valueOf(qSearchColumsCnt) +"\">");
   }

   o.println("<TR class=\"FormStyle\"><TH COLSPAN=6>");
   o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangUpdate") + "\" CLASS=\"vstup\">");
   o.println("</TH></TR>");

   }
   o.println("</FORM>");

   // The hyperlink check button appears only when some column is a parameter; checkHypMessage
   // carries the result of a previous check.
   if (qSearchParamsCnt > 0) {
     o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"statRepsCheckHypForm\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDetails + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SR_DETS_EDIT" + updIndex + "\">");
     o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"CHECK_HYPERLINK\">");
     o.println("<TR class=\"FormStyle\"><TH COLSPAN=6>");
     o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gtLangCheckHyperlink") + "\" CLASS=\"vstup\">");
     o.println("</TH></TR>");
     if (checkHypMessage.length() > 2) {
       o.println("<TR class=\"FormStyle\"><TH COLSPAN=6>" + checkHypMessage + "</TH></TR>");
     }
   }

   //end of page
   o.println("</TABLE></TD></TR></TABLE><BR>");

   // The script fetches the rendered page for this detail (gnPTypeIdSRepDetailTest with S_PAGE set
   // to updIndex) asynchronously and puts its HTML into the PlaceOfHtml div, so a preview appears
   // below the editor.
   o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
   o.println("function DoplnHtml() {");
   o.println("if (window.ActiveXObject) {");
   o.println("  httpRequest = new ActiveXObject(\"Microsoft.XMLHTTP\");");
   o.println("} else {");
   o.println("  httpRequest = new XMLHttpRequest();");
   o.println("}");
   o.println("httpRequest.open(\"GET\", \"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetailTest + "&S_PAGE=" + String.valueOf(updIndex) + "\", true);");
   o.println("httpRequest.onreadystatechange = function () {processRequest(); } ");
   o.println("httpRequest.send(null);");
   o.println("}");
   o.println("function processRequest()");
   o.println("{");
   o.println("  if (httpRequest.readyState == 4) {");
   o.println("    if(httpRequest.status == 200) {");
   o.println("      var PlaceOfHtml = document.getElementById(\"PlaceOfHtml\");");
   o.println("      PlaceOfHtml.innerHTML = httpRequest.responseText;");
   o.println("    } else {");
   o.println("        alert(\"Chyba pri nacitani stanky\"+ httpRequest.status +\":\"+ httpRequest.statusText);");
   o.println("    }");
   o.println("  }");
   o.println("}");
   o.println(" --></SCRIPT>");
   o.println("<TABLE BGCOLOR=WHITE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH=100%><TR><TD>");
   o.println("<DIV id=\"PlaceOfHtml\">");
   o.println("</DIV>");
   o.println("<SCRIPT LANGUAGE=\"JavaScript\">DoplnHtml();</SCRIPT>");
   o.println("</TD></TR></TABLE>");

   }

   /**
    * Renders the add/update form for one detail, with the list of all details below it. With
    * updIndex > 0 the form is prefilled from entry updIndex and posts SR_DETS_UPD<n>; otherwise it
    * posts SR_DETS_ADD with the request values. When gnMaxSRepDets equals gnMaxSRepDetsRealCount
    * and nothing is being edited, the insert button and SQL box are omitted and the inputs are
    * disabled. Row i of genomPrepArr belongs to detail i+1.
    */
   public static void SavedDetails(PrintWriter o, Map sParMap, Map gConMap, Map connectMap, ArrayList genomPrepArr, int updIndex){
   String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");
   String gvUrl = (String)gConMap.get("gvUrl");
   String gnPTypeIdSRepDetails = (String)gConMap.get("gnPTypeIdSRepDetails");
   String gnPTypeIdSRepDetailTabs = (String)gConMap.get("gnPTypeIdSRepDetailTabs");
   String gnPTypeIdSRepDetailXLinks = (String)gConMap.get("gnPTypeIdSRepDetailXLinks");
   String gvImgPath = (String)gConMap.get("gvImgPath");
   String gnMaxSRepDets = (String)gConMap.get("gnMaxSRepDets");
   String gnMaxSRepDetsRealCount = (String)gConMap.get("gnMaxSRepDetsRealCount");
   String iAction = (String)sParMap.get("I_ACTION");
   String saveInstr = (String)sParMap.get("SAVE_INSTR");
   String inst = StatRepsDetailTabs.escHtml((String)sParMap.get("INST"));
   String lName = (String)sParMap.get("I_NAME");
   String lDesc = (String)sParMap.get("I_DESC");
   String lInst = (String)sParMap.get("I_INST");
   String lSql = (String)sParMap.get("I_SQL_TEXT");
   String sName = (String)sParMap.get("S_NAME");
   String sDesc = (String)sParMap.get("S_DESC");

   String col1 = "#F0F0F0";
   String col2 = "#E0E0E0";
   String coln = col1;
   String colOver = "#D0FFD0";
   int nSearch = 0;

   // The table has seven columns, or eight when gvApplStreamVersion is "7", which adds the
   // extra-links icon column.
   int nColumns = 7;
   if (gvApplStreamVersion.equals("7")) nColumns += 1;

   String workLine = "";
   int lPos = 0;
   int lPrintOut = 0;

   o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"saveDetailsForm\">");
   o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
   o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDetails + "\">");
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
   if (updIndex > 0) {
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SR_DETS_UPD" + updIndex + "\">");
   lName = GetDetName(updIndex, genomPrepArr);
   lDesc = GetDetDesc(updIndex, genomPrepArr);
   lSql = GetDetSQL(gConMap, updIndex);
   lInst = GetDetInst(updIndex, genomPrepArr);
   } else {
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SR_DETS_ADD\">");
   }
   o.println("<TR class=\"FormStyle\">");
   if (gvApplStreamVersion.equals("7")) {
   o.println("<TH COLSPAN=4></TH><TH>#</TH>");
   } else {
   o.println("<TH COLSPAN=3></TH><TH>#</TH>");
   }
   o.println("<TH>" + GetLang("gwLangDetail") + "</TH>");
   o.println("<TH>" + GetLang("gwLangDesc") + "</TH>");
   o.println("<TH>" + GetLang("gwLangInstance") + "</TH>");
   o.println("</TR>");
   o.println("<TR BGCOLOR=#E0E0FF>");
   if (gvApplStreamVersion.equals("7")) {
   o.println("<TH COLSPAN=5>");
   } else {
   o.println("<TH COLSPAN=4>");
   }
   if (updIndex > 0) {
     o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;" + GetLang("gwLangUpdate") + "&nbsp;\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
   } else {
       if (!gnMaxSRepDets.equals(gnMaxSRepDetsRealCount)) {
         o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;" + GetLang("gwLangInsert") + "&nbsp;&nbsp;\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
       }
   }
   o.println("</TH>");

   o.println("<TD ALIGN=CENTER>");
   o.print("<INPUT TYPE=\"TEXT\" SIZE=16 NAME=\"I_NAME\"  CLASS=\"vstup\" VALUE=\"" + StatRepsDetailTabs.escHtml(lName) + "\"");
   if (gnMaxSRepDets.equals(gnMaxSRepDetsRealCount) && updIndex == 0) {o.print(" DISABLED");}
   o.println(">");
   o.println("</TD>");
   o.println("<TD ALIGN=CENTER>");
   o.print("<INPUT TYPE=\"TEXT\" SIZE=32 NAME=\"I_DESC\"  CLASS=\"vstup\" VALUE=\"" + StatRepsDetailTabs.escHtml(lDesc) + "\"");
   if (gnMaxSRepDets.equals(gnMaxSRepDetsRealCount) && updIndex == 0) {o.print(" DISABLED");}
   o.println(">");
   o.println("</TD>");
   o.println("<TD ALIGN=CENTER>");
   // The instance choices are the keys of connectMap, with the saved instance preselected.
   Iterator itinst = connectMap.keySet().iterator();
   String instKey  = "";
   o.println("<SELECT NAME=\"I_INST\" SIZE=1 CLASS=\"vstup\">");
   while (itinst.hasNext()) {
   instKey = (String)itinst.next();
   o.print("<OPTION VALUE=\"" + instKey + "\"");
   if (instKey.equals(lInst)) {o.print(" SELECTED");}
   o.println(">" + instKey);
   }
   o.println("</SELECT>");
   o.println("</TD>");
   o.println("</TR>");

   if (!gnMaxSRepDets.equals(gnMaxSRepDetsRealCount) || updIndex > 0) {
   o.println("<TR BGCOLOR=\"#E0E0FF\"><TD COLSPAN=" + String.valueOf(nColumns) + " NOWRAP>");
   o.print("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=10 ROWS=2 CLASS=\"vstup\" OnFocus=\"this.rows=30\" OnBlur=\"this.rows=2\" style=\"width:100%\">");
   o.print(StatRepsDetailTabs.escHtml(lSql));
   o.print("</TEXTAREA>");
   o.println("</TD></TR>");
   }

   o.println("</FORM>");

   for (int i = 0; i < genomPrepArr.size(); i++) {
   workLine = (String)genomPrepArr.get(i);

   lPos = workLine.indexOf(":");
   lInst = StatRepsDetailTabs.escHtml(workLine.substring(0,lPos));
   lName = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lDesc = workLine.substring(lPos+1);

   lPrintOut = 1;
   // Rows with both name and instance empty, as a "::" header from DeleteProcDetail produces, are
   // hidden, as are rows failing the S_NAME or S_DESC filter. An empty filter or "%" lets every
   // row through.
   if (lName.equals("") && lInst.equals("")) lPrintOut = 0;
   if (sName.length() > 0
   && !sName.equals("%")) if (!GlobalFuns.NonSqlStrSelect(lName, sName)) lPrintOut = 0;
   if (sDesc.length() > 0
   && !sDesc.equals("%")) if (!GlobalFuns.NonSqlStrSelect(lDesc, sDesc)) lPrintOut = 0;

   if (lPrintOut == 1) {
   o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
   o.println("<TD NOWRAP>");
   // The delete, edit and tab links carry the 1-based file number i+1 in I_ACTION, which
   // SRepsDetailsPage parses back.
   o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&I_ACTION=SR_DETS_DEL" + (i+1) + "\" OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
   o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
   o.println("</A>");
   o.println("</TD>");
   o.println("<TD NOWRAP>");
   o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&I_ACTION=SR_DETS_EDIT" + (i+1)+ "&INST=" + lInst + "\">");
   o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
   o.println("</A>");
   o.println("</TD>");
   o.println("<TD NOWRAP>");
   o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetailTabs + "&I_ACTION=SR_DETS_EDIT" + (i+1)+ "&INST=" + lInst + "\">");
   o.println("<IMG ALT=\"" + GetLang("gtLangTitSRepDetailTabs") + "\" SRC=\"" + gvImgPath + "/SReps_detail_sekce_14.gif\" HEIGHT=14 border=0>");
   o.println("</A>");
   o.println("</TD>");
   if (gvApplStreamVersion.equals("7")) {
   o.println("<TD NOWRAP>");
   o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetailXLinks + "&I_ACTION=SR_DETS_EDIT" + (i+1)+ "&INST=" + lInst + "\">");
   o.println("<IMG ALT=\"" + GetLang("gxLangExtraLinks") + "\" SRC=\"" + gvImgPath + "/SReps_detail_xlinks_14.gif\" HEIGHT=14 border=0>");
   o.println("</A>");
   o.println("</TD>");
   }
   o.println("<TD NOWRAP>" + (i+1) + "</TD>");
   o.print("<TD NOWRAP>");
   o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + DescribePages.StatRepDetsPTypeId(String.valueOf(i+1)) + "&INST=" + lInst + "\">");
   o.print(StatRepsDetailTabs.escHtml(lName));
   o.print("</A>");
   o.println("</TD>");
   o.println("<TD NOWRAP>" + StatRepsDetailTabs.escHtml(lDesc) + "</TD>");
   o.println("<TD NOWRAP>" + lInst + "</TD>");
   o.println("</TR>");
   // Alternates the row colour; the reference comparison works because coln only ever holds col1
   // or col2.
   if (coln == col1) {coln = col2;} else {coln = col1;}
   // nSearch counts only printed rows, so deleted and filtered entries are not included in the
   // total.
   nSearch += 1;

   }
   }
   o.println("<TR class=\"FormStyle\">");
   o.println("<TH COLSPAN=" + String.valueOf(nColumns) + ">" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
   o.println("</TR>");
   o.println("</TABLE></TD></TR></TABLE>");
   }

   /**
    * Writes one JavaScript "|| (f.I_NAME.value == ...)" clause per saved entry, continuing the
    * condition opened in SRepsDetailsPage, so the browser rejects a duplicate before submitting.
    * Entry updIndex is skipped so that the detail being edited is not compared with itself. Each
    * clause compares against the entry's text after its second colon, escaped for a JavaScript
    * string.
    */
   public static void ControlSavedDetails(PrintWriter o, int updIndex, ArrayList genomPrepArr){
   String lCode   = "";
   String lName   = "";
   String lDesc   = "";
   boolean lWrite = true;
   String workLine = "";
   int lPos = 0;
   for (int i = 0; i < genomPrepArr.size(); i++) {
   workLine = (String)genomPrepArr.get(i);

   lPos = workLine.indexOf(":");
   lCode = workLine.substring(0,lPos);
   lName = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
   lPos = workLine.indexOf(":",lPos+1);
   lName = workLine.substring(lPos+1);
   lWrite = true;
   if (updIndex > 0)  if ((i+1) == updIndex) lWrite = false;
   if (lWrite) {
   o.println(" || (f.I_NAME.value == \"" + PrilaLor.db.SearchForm.escapeJs(lName) + "\")  ");
   }
   }
   }

   /**
    * Entry point of the detail administration page: it runs the requested action first, then
    * renders the search form, the detail list and, for a chosen detail, the column editor.
    * I_ACTION is SR_DETS_ADD, or SR_DETS_EDIT, SR_DETS_UPD or SR_DETS_DEL followed by the 1-based
    * detail number. updIndex ends as the detail to show in the editor, or 0 for none.
    */
   public static void SRepsDetailsPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap){

   String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");
   String gvUrl = (String)gConMap.get("gvUrl");
   String gnPTypeIdSRepAdm = (String)gConMap.get("gnPTypeIdSRepAdm");
   String gnPTypeIdSRepColHyp = (String)gConMap.get("gnPTypeIdSRepColHyp");
   String gnPTypeIdSRepDetails = (String)gConMap.get("gnPTypeIdSRepDetails");
   String gnPTypeIdSRepDetailTabs = (String)gConMap.get("gnPTypeIdSRepDetailTabs");
   String gnPTypeIdSRepDetailXLinks = (String)gConMap.get("gnPTypeIdSRepDetailXLinks");
   String gnPTypeIdSRepMenuGrps    = (String)gConMap.get("gnPTypeIdSRepMenuGrps");
   String gvRepsPath = (String)gConMap.get("gvRepsPath");
   String gvImgPath = (String)gConMap.get("gvImgPath");
   String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");

   String sInst = (String)sParMap.get("S_INST");
   String sName = (String)sParMap.get("S_NAME");
   String sDesc = (String)sParMap.get("S_DESC");

   String iAction = (String)sParMap.get("I_ACTION");
   String iName = (String)sParMap.get("I_NAME");
   String saveInstr = (String)sParMap.get("SAVE_INSTR");
   String inst = StatRepsDetailTabs.escHtml((String)sParMap.get("INST"));

   ArrayList detailsArr = new ArrayList();
   int updIndex = 0;
   String checkHypMessage = "";

   GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitSRepDetails", "SRepDetails");

   // Loaded before any action so that SaveProcDetail numbers the new file size+1; it is reloaded
   // after actions that change a header line.
   detailsArr = FileDetailsLoad(gConMap);
   if (iAction.length() > 0) {
     if (iAction.equals("SR_DETS_ADD")) {
       // A newly added detail opens straight in the column editor, because updIndex is now its
       // number.
       updIndex = SaveProcDetail(sParMap, gConMap, detailsArr);
       detailsArr = FileDetailsLoad(gConMap);
     }
     if (iAction.indexOf("SR_DETS_EDIT") == 0) {
       try {
         // "SR_DETS_EDIT" is 12 characters long, so "SR_DETS_EDIT4" gives 4. A malformed number
         // gives 0, and no action runs.
         updIndex = Integer.valueOf(iAction.substring(12)).intValue();
       } catch (Exception eEdit) {
         updIndex = 0;
       }
       if (updIndex > 0 && saveInstr.equals("SR_DET_COLUMNS")) {
         UpdateProcColumns(sParMap, gConMap, updIndex);
       }
       if (updIndex > 0 && saveInstr.equals("CHECK_HYPERLINK")) {
         checkHypMessage = CheckHyperlink(sParMap, gConMap, updIndex);
       }
     }
     if (iAction.indexOf("SR_DETS_UPD") == 0) {
       try {
         // "SR_DETS_UPD" and "SR_DETS_DEL" are both 11 characters long.
         updIndex = Integer.valueOf(iAction.substring(11)).intValue();
       } catch (Exception eEdit) {
         updIndex = 0;
       }
       if (updIndex > 0) {
         UpdateProcDetail(sParMap, gConMap, updIndex);
         detailsArr = FileDetailsLoad(gConMap);
       }
     }
     if (iAction.indexOf("SR_DETS_DEL") == 0) {
       try {
         updIndex = Integer.valueOf(iAction.substring(11)).intValue();
       } catch (Exception eEdit) {
         updIndex = 0;
       }
       if (updIndex > 0) {
         DeleteProcDetail(gConMap, updIndex, detailsArr);
         detailsArr = FileDetailsLoad(gConMap);
         // After a delete, updIndex is reset so no editor is shown.
         updIndex = 0;
       }
     }
   }

   o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
   o.println(" function control_save_params(f) { ");
   // The dummy first comparison opens the condition so that every clause from ControlSavedDetails
   // can start with "||"; name and description must also be non-empty before submit.
   o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");
   ControlSavedDetails(o, updIndex, detailsArr);
   o.println(" ) { alert(f.I_NAME.value + \"" + GetLang("gfLangAlreadyExists") + "\"); return; } ");
   o.println(" if (f.I_NAME.value == \"\") { ");
   o.println(" alert(\"" + GetLang("gwLangTitle") + GetLang("gfLangMustBeFilled") + "\"); return; } ");
   o.println(" if (f.I_DESC.value == \"\") { ");
   o.println(" alert(\"" + GetLang("gwLangDesc") + GetLang("gfLangMustBeFilled")+ "\"); return; } ");
   o.println(" f.submit() } ");
   o.println(" --></SCRIPT>");

   o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");

   o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"detailForm\">");
   o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDetails + "\">");
   o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangDetail") + "</TH><TH>" + GetLang("gwLangDesc") + "</TH>");
   o.println("<TH>" + GetLang("gwLangInstance") + "</TH>");
   o.println("<TH ROWSPAN=3 ALIGN=RIGHT WIDTH=90%>");

   //Last four pages
   LastTenLinks.Clearing(gConMap);
   LastTenLinks.LayoutLast4(o, gConMap);

   o.println("</TH>");

   o.println("</TR>");
   o.println("<TR class=\"FormStyle\">");
   o.println("<TD>");
   o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_NAME\" VALUE=\"" + StatRepsDetailTabs.escHtml(sName) + "\">");
   o.println("</TD>");
   o.println("<TD>");
   o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_DESC\" VALUE=\"" + StatRepsDetailTabs.escHtml(sDesc) + "\">");
   o.println("</TD>");
   o.println("<TD>");
   DatabaseCon.SelOptInstances(o, sInst);
   o.println("</TD>");

   o.println("</TR>");
   o.println("<TR class=\"FormStyle\">");
   o.println("<TH VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");

   o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepAdm + "&INST=" + inst + "\">");
   o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepAdm") + "\" SRC=\"" + gvImgPath + "/SReps_adm.gif\" border=0>");
   o.println("</A>");

   // With no detail selected, the details icon is framed as the current page; once a detail is
   // selected, the frame moves to its edit icon in the next cell.
   if (updIndex > 0) {
     o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&INST=" + inst + "\">");
     o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetails") + "\" SRC=\"" + gvImgPath + "/SReps_detail.gif\" border=0>");
     o.println("</A>");
   } else {
     o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&INST=" + inst + "\">");
     o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetails") + "\" SRC=\"" + gvImgPath + "/SReps_detail.gif\" border=1 style=\"border-color:#AAAAAA\">");
     o.println("</A>");
   }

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

   o.println("<TH VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");

   if (updIndex > 0) {
     o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&I_ACTION=SR_DETS_EDIT" + updIndex+ "&INST=" + inst + "\">");
     o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetails") + "\" SRC=\"" + gvImgPath + "/SReps_detail.gif\" border=1 style=\"border-color:#AAAAAA\">");
     o.println("</A>");
     o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetailTabs + "&I_ACTION=SR_DETS_EDIT" + updIndex + "&INST=" + inst + "\">");
     o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetailTabs") + "\" SRC=\"" + gvImgPath + "/SReps_detail_sekce_b_20.gif\" border=0>");
     o.println("</A>");
     if (gvApplStreamVersion.equals("7")) {
       o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetailXLinks + "&I_ACTION=SR_DETS_EDIT" + updIndex+ "&INST=" + inst + "\">");
       o.print("<IMG ALT=\"" + GetLang("gxLangExtraLinks") + "\" SRC=\"" + gvImgPath + "/SReps_detail_xlinks_b_20.gif\" border=0>");
       o.println("</A>");
     }
   }
   o.println("</TH>");
   o.println("<TH NOWRAP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\">");
   o.println("</TH>");
   o.println("</FORM>");
   o.println("</TR>");

   o.println("</TABLE>");

   GraphicsPage.searchFormBottom(o, gConMap);

   //----------------------------------list---------------------edits

   o.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");
   SavedDetails(o, sParMap, gConMap, connectMap, detailsArr, updIndex);
   o.println("</TD><TD>&nbsp;</TD><TD ALIGN=LEFT VALIGN=TOP WIDTH=70%>");
   if (updIndex > 0) {
   EditParameters(con, o, updIndex, sParMap, gConMap, checkHypMessage);
   }
   o.println("</TD></TR></TABLE>");
}

   /**
    * Renders the detail page for S_PAGE. Its SQL runs limited to one row and to the PARAMk request
    * values. The visible columns appear as header cells, followed by rows of three label/value
    * pairs, and then each configured sub-table, fed with the row's parameter and hidden column
    * values. A missing or non-numeric S_PAGE renders nothing.
    */
   public static void SRepsDetailsVizual(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) {
   String gvUrl = (String)gConMap.get("gvUrl");
   String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
   String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");
   String sPage = (String)sParMap.get("S_PAGE");
   int updIndex = 0;
   try {
     updIndex = Integer.valueOf(sPage).intValue();
   } catch (Exception eEdit) {
     updIndex = 0;
   }
   if (updIndex > 0) {
     ArrayList detailArr = FileDetailLoad(updIndex, gConMap);
     ArrayList columnsArr = GetDetColumnsArrFromArr(detailArr);
     ArrayList subTablesParamsArr = new ArrayList();
     boolean inColumns = false;
     String workLine = "";
     String helpLine  = "";
     String helpStr  = "";
     String vVisibl = "";
     String vLabel = "";
     String vType = "";
     String vFormat = "";
     int numVisible = 0;
     int hlpNum = 0;
     int extraColSpan = 0;
     int prevExtraColSpan = 0;
     String noWrap = "";
     String pageName = GetDetName(1, detailArr);
     String viewType = GetDetViewTypeFromArr(detailArr);
     int viewTypeInt = 2;
     if (viewType.equals("3:2-2-2") || viewType.equals("3:1-2-3")) {
       viewTypeInt = 3;
     }
     String subTabCode = "";
     String subTabLabel = "";
     String subTabNoData = "";

     NumberFormat formatter = null;
     Format dateFormatter  = new SimpleDateFormat(gvDateFormatLay);

     String paramsSql = "";
     String parHelp = "";
     int paramsInterCount = 0;

     // The k-th column flagged PAR takes request value PARAMk, the same numbering as the link
     // built by CheckHyperlink, and an empty value adds no condition. For example, a NUMBER column
     // A.ID with PARAM1 "42" adds " AND A.ID = 42 ", while the text O'Neil is added as 'O''Neil'.
     for (int i = 0; i < columnsArr.size(); i++) {
     workLine = (String)columnsArr.get(i);
     vVisibl = GetVarVisiblFromLine(workLine);
     vType = GetVarTypeFromLine(workLine);
     if (vVisibl.indexOf("PAR") > 0) {
     paramsInterCount += 1;
     parHelp = (String)sParMap.get("PARAM" + paramsInterCount);
     if (parHelp.length() > 0) {
       // only plain numbers go unquoted, anything else is passed as an escaped literal
       if (vType.equals("NUMBER") && parHelp.matches("-?\\d+(\\.\\d+)?")) {
         paramsSql = paramsSql + " AND " + GetVarColSqlFromLine(workLine) + " = " + parHelp + " ";
       } else {
         paramsSql = paramsSql + " AND " + GetVarColSqlFromLine(workLine) + " = \'" + parHelp.replace("'", "''") + "\' ";
       }
     }
     }
     }


     String lSQLText = GetDetSQL(gConMap, updIndex);
     String storeSQLText = lSQLText;
     // paramsSql is appended only after the upper-casing, so the parameter literals keep their
     // case in the text built here.
     lSQLText = GlobalFuns.DeBlankChar(lSQLText.toUpperCase(), gvLineSeparator);
     // Only the first row is wanted: rownum is limited right after WHERE, and again together with
     // the parameters before GROUP BY, HAVING or ORDER BY, or at the end. Conditions "= &ORG_ID"
     // and "= &SOB_ID" become "!= 0".
     lSQLText = lSQLText.replaceAll(" WHERE ", " WHERE rownum <= 1 AND ");
     lSQLText = GlobalFuns.RenameStrAll(lSQLText, "= &ORG_ID", "!= 0");
     lSQLText = GlobalFuns.RenameStrAll(lSQLText, "= &SOB_ID", "!= 0");
     lSQLText = lSQLText.replaceAll(" AS ", " ");

     int lWherePos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " WHERE ");
     int lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " GROUP BY ");
     if (lInsConditPos == 0) {
       lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " HAVING ");
     }
     if (lInsConditPos == 0) {
       lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " ORDER BY ");
     }
     if (lInsConditPos == 0) {
       if (lWherePos == 0) {
         lSQLText = lSQLText + " WHERE rownum <= 1 " + paramsSql;
       } else {
         lSQLText = lSQLText + " AND rownum <= 1 " + paramsSql;
       }
     } else {
       if (lWherePos == 0) {
         lSQLText = lSQLText.substring(0, lInsConditPos) + " WHERE rownum <= 1 " + paramsSql + lSQLText.substring(lInsConditPos);
       } else {
         lSQLText = lSQLText.substring(0, lInsConditPos) + " AND rownum <= 1 " + paramsSql + lSQLText.substring(lInsConditPos);
       }
     }
     lSQLText = GlobalFuns.MakeSqlGroupBy(lSQLText);
     lSQLText = GlobalFuns.ControlQuotedTexInUpperSQL(lSQLText, storeSQLText);

     try {
     Statement sRepSt = con.createStatement();
     ResultSet sRepRs = sRepSt.executeQuery(lSQLText);
     o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");
     while (sRepRs.next()) {
     prevExtraColSpan = 0;
     for (int i = 0; i < columnsArr.size(); i++) {
       workLine = (String)columnsArr.get(i);
       vLabel = GetVarLabelFromLine(workLine);
       vVisibl = GetVarVisiblFromLine(workLine);
       vType = GetVarTypeFromLine(workLine);
       vFormat = GetVarFormatFromLine(workLine);

       // Parameter columns and non-visible ones (NONVSBL, matched by "ONVSB" at index 1) are
       // collected in column order as arguments for the sub-tables, whether or not they are shown.
       if (vVisibl.indexOf("PAR") > 0
       || vVisibl.indexOf("ONVSB") > 0) {
       subTablesParamsArr.add(sRepRs.getString(i+1));
       }

       if (vVisibl.indexOf("PAR") > 0) {vVisibl = vVisibl.substring(0, vVisibl.indexOf("PAR"));}


       // The first visible column opens the page with the page-name header, and its value is
       // stored in gConMap as gvLastTenName. The first header cell is sized by the view style,
       // e.g. "2:2-4" gives COLSPAN 2.
       if (vVisibl.equals("VISIBLE")) {
       if (++numVisible == 1) {
       gConMap.put("gvLastTenName", sRepRs.getString(i+1));
       o.println("<TR><TH COLSPAN=6 ALIGN=LEFT class=\"HeaderText\">" + StatRepsDetailTabs.escHtml(pageName) + "</TH></TR>");

       o.println("<TR>");
       if (viewType.equals("2:1-5") || viewType.equals("3:1-2-3")) {
       o.println("<TD VALIGN=TOP>");
       }
       if (viewType.equals("2:2-4") || viewType.equals("3:2-2-2")) {
       o.println("<TD VALIGN=TOP COLSPAN=2>");
       }
       if (viewType.equals("2:3-3")) {
       o.println("<TD VALIGN=TOP COLSPAN=3>");
       }

       o.println("<TABLE BGCOLOR=#000066 CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH=\"100%\"><TR><TD VALIGN=TOP><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
       o.println("<TR><TD BGCOLOR=#EEE6E0 NOWRAP>");
       if (vLabel.length() > 0) {o.print(vLabel + " : ");}
       o.println("<FONT COLOR=BLACK SIZE=+1>");
       // NUMBER uses the saved format as a DecimalFormat pattern, and getDouble reads a SQL NULL
       // as 0. DATE uses gvDateFormatLay, appends the time for format "DT" and prints nothing for
       // NULL. Any other type is printed as text.
       if (vType.equals("NUMBER")) {
       formatter = new DecimalFormat(vFormat);
       o.print(formatter.format(sRepRs.getDouble(i+1)));
       } else  if (vType.equals("DATE")) {
       if (sRepRs.getString(i+1) != null) {
         if (vFormat.equals("DT")) {
           o.print(dateFormatter.format(sRepRs.getDate(i+1))
                  + " " +  sRepRs.getTime(i+1));
         } else {
           o.print(dateFormatter.format(sRepRs.getDate(i+1)));
         }
       }
       } else {
         if (sRepRs.getString(i+1) != null) {
           o.print(sRepRs.getString(i+1));
         }
       }
       o.println("&nbsp;</FONT>");
       o.println("</TD></TR></TABLE></TD></TR></TABLE></TD>");

       }
       // The second visible column fills the rest of the header row with COLSPAN 5, 4 or 3 for the
       // two-cell styles and 2 for the three-cell ones, so the header cells always add up to six
       // columns.
       if (numVisible == 2) {
         if (viewType.equals("2:1-5")) {o.println("<TD VALIGN=TOP COLSPAN=5>");}
         if (viewType.equals("2:2-4")) {o.println("<TD VALIGN=TOP COLSPAN=4>");}
         if (viewType.equals("2:3-3")) {o.println("<TD VALIGN=TOP COLSPAN=3>");}
         if (viewType.equals("3:2-2-2")
         || viewType.equals("3:1-2-3")) {
         o.println("<TD VALIGN=TOP COLSPAN=2>");
         }

         o.println("<TABLE BGCOLOR=#000066 CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH=\"100%\"><TR><TD><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
         o.println("<TR><TD BGCOLOR=#EEE6E0>");
         if (vLabel.length() > 0) {o.print(vLabel + " : ");}
         o.println("<FONT COLOR=BLACK SIZE=+1>");
         if (vType.equals("NUMBER")) {
         formatter = new DecimalFormat(vFormat);
         o.print(formatter.format(sRepRs.getDouble(i+1)));
         } else  if (vType.equals("DATE")) {
         if (sRepRs.getString(i+1) != null) {
           if (vFormat.equals("DT")) {
             o.print(dateFormatter.format(sRepRs.getDate(i+1)) + " " +  sRepRs.getTime(i+1));
           } else {
             o.print(dateFormatter.format(sRepRs.getDate(i+1)));
           }
         }
         } else {
           if (sRepRs.getString(i+1) != null) {
             o.print(sRepRs.getString(i+1));
           }
         }
         o.println("&nbsp;</FONT></TD></TR></TABLE></TD></TR></TABLE>");
       }
       // A third header cell exists only for the three-cell styles: COLSPAN 2 for 3:2-2-2 and 3
       // for 3:1-2-3.
       if (viewTypeInt == 3 && numVisible == 3) {
         if (viewType.equals("3:2-2-2")) {o.println("<TD VALIGN=TOP COLSPAN=2>");}
         if (viewType.equals("3:1-2-3")) {o.println("<TD VALIGN=TOP COLSPAN=3>");}

         o.println("<TABLE BGCOLOR=#000066 CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH=\"100%\"><TR><TD><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
         o.println("<TR><TD BGCOLOR=#EEE6E0>");
         if (vLabel.length() > 0) {o.print(vLabel + " : ");}
         o.println("<FONT COLOR=BLACK SIZE=+1>");
         if (vType.equals("NUMBER")) {
         formatter = new DecimalFormat(vFormat);
         o.print(formatter.format(sRepRs.getDouble(i+1)));
         } else  if (vType.equals("DATE")) {
         if (sRepRs.getString(i+1) != null) {
           if (vFormat.equals("DT")) {
             o.print(dateFormatter.format(sRepRs.getDate(i+1)) + " " +  sRepRs.getTime(i+1));
           } else {
             o.print(dateFormatter.format(sRepRs.getDate(i+1)));
           }
         }
         } else {
           if (sRepRs.getString(i+1) != null) {
             o.print(sRepRs.getString(i+1));
           }
         }
         o.println("&nbsp;</FONT></TD></TR></TABLE></TD></TR></TABLE>");
       }
       // The header row closes after viewTypeInt visible columns, and later columns go into the
       // grid below.
       if (numVisible == viewTypeInt) {o.println("</TD></TR>");}
       if (numVisible > viewTypeInt) {

         // Position in the three-pair grid: hlpNum 1 opens a row and 0 closes it. With viewTypeInt
         // 2, the third, fourth and fifth visible columns give 1, 2 and 0.
         hlpNum = numVisible - viewTypeInt;
         hlpNum =  hlpNum % 3;

         if (hlpNum == 1) {
           o.print("<TR>");
           prevExtraColSpan = 0;
         }

         // While a previous value spans over this column's cells, a blank label is swallowed and
         // uses up one unit of the span.
         if (prevExtraColSpan > 0
         && vLabel.replaceAll(" ", "").equals("")) {
           prevExtraColSpan -= 1;
         } else {
           o.print("<TH NOWRAP ALIGN=LEFT>" + vLabel + "&nbsp;</TH>");
         }

         // If the next column has a blank label and an empty value, this value spans 3 cells to
         // take over that column's label and value cells, and prevExtraColSpan 2 records those two
         // cells. At the start of a row, a second such column raises these to 5 and 4. A missing
         // next column ends the check through the catch.
         extraColSpan = 0;
         if (hlpNum != 0) {
           try {
           helpLine = (String)columnsArr.get(i+1);
           helpStr = sRepRs.getString(i+2);
           if (helpStr == null) {helpStr = "";}
           helpStr = helpStr.replaceAll(" ", "");
           helpLine = GetVarLabelFromLine(helpLine);

           if (helpLine == null) {helpLine = "";}
           if (helpLine.replaceAll(" ", "").equals("")
           && helpStr.equals("")) {
             extraColSpan = 3;
             prevExtraColSpan = 2;
           }
           if (hlpNum == 1 && extraColSpan == 3) {
             try {
             helpLine = (String)columnsArr.get(i+2);
             helpStr = sRepRs.getString(i+3);
             if (helpStr == null) {helpStr = "";}
             helpStr = helpStr.replaceAll(" ", "");
             helpLine = GetVarLabelFromLine(helpLine);

             if (helpLine == null) {helpLine = "";}
             if (helpLine.replaceAll(" ", "").equals("")
             && helpStr.equals("")) {
               extraColSpan = 5;
               prevExtraColSpan = 4;
             }
             } catch (Exception eNext2) {}
           }

           } catch (Exception eNext) {}
         }

         helpStr = sRepRs.getString(i+1);
         if (helpStr == null) {helpStr = "";}
         helpStr = helpStr.replaceAll(" ", "");
         // An empty value inside a span is skipped. The span is not reduced while it still equals
         // 2 or 4, the values just set for the current column, so the current column's own empty
         // value does not use up cells meant for later columns. Traced for span 3, when this
         // column's value is not empty: it prints its label and a COLSPAN=3 cell, then the next
         // column's blank label takes 2 to 1 and its empty value takes 1 to 0.
         if (prevExtraColSpan > 0
         && helpStr.replaceAll(" ", "").equals("")) {
           if (prevExtraColSpan != 2 && prevExtraColSpan != 4) {
             prevExtraColSpan -= 1;
           }
         } else {
           noWrap = "";
           if (vType.equals("DATE")) {noWrap = " NOWRAP"; }
           if (extraColSpan == 0) {
             o.print("<TD" + noWrap + ">");
           } else {
             o.print("<TD COLSPAN=" + extraColSpan + "" + noWrap + ">");
           }

           if (vType.equals("NUMBER")) {
             formatter = new DecimalFormat(vFormat);
             o.print(formatter.format(sRepRs.getDouble(i+1)));
           } else  if (vType.equals("DATE")) {
             if (sRepRs.getString(i+1) != null) {
               if (vFormat.equals("DT")) {
                 o.print(dateFormatter.format(sRepRs.getDate(i+1)) + " " + sRepRs.getTime(i+1));
               } else {
                 o.print(dateFormatter.format(sRepRs.getDate(i+1)));
               }
             }
           } else {
             if (sRepRs.getString(i+1) != null) {
               o.print(sRepRs.getString(i+1));
             }
           }
           o.println("&nbsp;</TD>");
         }

         if (hlpNum == 0) {
           o.println("</TR>");
         }
       }

       }
     }
     }
     sRepRs.close();
     sRepSt.close();

     // Sub-tables come from this detail's StatRepsDetailTabs file. Each one gets a header row and
     // is filled by DetailSubTable using the collected column values, and every sub-table except
     // the last is followed by a <BR>.
     ArrayList detailTabsArr = StatRepsDetailTabs.FileDetailTabsLoad(updIndex, gConMap);
     ArrayList detailTabsPrepArr =  StatRepsDetailTabs.DetailTabsPreparation(detailTabsArr);
     for (int i = 0; i < detailTabsPrepArr.size(); i++) {
     workLine = (String)detailTabsPrepArr.get(i);
     // A sub-table's code is the text before the first colon of its prepared line, and it is used
     // to look up its label and no-data text.
     subTabCode = workLine.substring(0, workLine.indexOf(":"));
     subTabLabel = StatRepsDetailTabs.GetDetName(subTabCode, detailTabsPrepArr);
     subTabNoData = StatRepsDetailTabs.GetDetDesc(subTabCode, detailTabsPrepArr);

     if (i < detailTabsPrepArr.size()-1) { subTabNoData = subTabNoData + "<BR>"; }

     o.println("<TR><TH COLSPAN=6 ALIGN=LEFT class=\"HeaderText\">" + subTabLabel + "</TH></TR>");
     o.println("<TR><TD COLSPAN=6 ALIGN=CENTER>");
     StatRepsDetailTabs.DetailSubTable(con, o, sParMap, gConMap, linkMap, detailTabsArr, subTabCode, subTablesParamsArr, subTabNoData);
     if (i < detailTabsPrepArr.size()-1) { o.print("<BR>"); }
     o.println("</TD></TR>");
     }


     // Closing bar with a back link that returns to the previous browser page.
     o.println("<TR><TD COLSPAN=6>");
     o.println("<TABLE BGCOLOR=#000066 CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH=\"100%\"><TR><TD><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
     o.println("<TR>");
     o.println("<TD BGCOLOR=#EEE6E0 ALIGN=CENTER WIDTH=10% NOWRAP>"+GetLang("gxLangExtraLinks")+" : </TD>");
     o.println("<TD BGCOLOR=#EEE6E0 ALIGN=CENTER>");
     o.println("<A HREF=\"javascript:history.back()\">");
     o.println("<FONT COLOR=BLUE>"+GetLang("gwLangBack")+"</FONT></A>");
     o.println("</TD>");

     o.println("</TR></TABLE></TD></TR></TABLE>");
     o.println("</TD></TR>");


     o.println("</TABLE>");

     } catch (Exception e) {
       // Any SQL or formatting failure ends the page at that point; it is logged, and whatever
       // output was already written stays.
       e.printStackTrace();
       logger.error(e.getMessage(), e);
     }
   }

}

   /**
    * Renders a detail page when pTypeId encodes one. The text without its last character, read as
    * an integer above 1200, gives the detail number after subtracting 1200; a pTypeId whose text
    * before its last character is "1205" shows detail 5. Any other value renders nothing. The
    * number is passed on as S_PAGE, which SRepsDetailsVizual reads.
    */
   public static void SRepsDetailsLayoutPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap, String pTypeId){

   String fDBFrame = (String)sParMap.get("F_DBFRAME");
   String lTitle = "";
   String pageIdx = pTypeId;
   if (pageIdx == null) {pageIdx = "";}

   if (pageIdx.length() > 1) {
     pageIdx = pageIdx.substring(0, pageIdx.length()-1);
     int pageIdxInt = 0;
     try {
       pageIdxInt = Integer.valueOf(pageIdx).intValue();
     } catch (Exception eInt) {
       pageIdxInt = 0;
     }

     if (pageIdxInt > 1200) {
       pageIdxInt -= 1200;


       sParMap.put("S_PAGE", String.valueOf(pageIdxInt));
       lTitle = DescribePages.PageDescrib(pTypeId);

       // Unless F_DBFRAME starts with "IF0", the page gets the full title bar; with "IF0", only a
       // scrollbar colour style is written.
       if (fDBFrame.indexOf("IF0") !=  0) {
         GraphicsPage.searchFormTitleDetails(o, sParMap, gConMap, linkMap, lTitle, "SRepDets" + pageIdxInt);
       } else {
         o.println("<style type=\"text/css\">");
         o.println("body, html  { scrollbar-base-color: #2D5588; }");
         o.println("</style>");
       }

       o.println("<TABLE WIDTH=100% BORDER=0 CELLSPACING=0>");
       SRepsDetailsVizual(con, o, sParMap, gConMap, linkMap, connectMap);
       o.println("</TABLE>");

     }
   }

}

}
