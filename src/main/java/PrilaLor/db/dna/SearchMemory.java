/*
 * Renders a saved report file from the memory folder in one of two ways: as an HTML table streamed
 * to a PrintWriter (SearchMemory), or as an XML list written to a file, after which the browser is
 * sent to the XML URL (SearchMemoryXML). Both entry points read the whole file into lists and pick
 * out the header, column-type and horizontal-title sections by their tags. They then build one
 * SearchMemory object per column, which carries that column's running state (sums, previous value,
 * current text, compare pairing) while the lines between <LINES> and </LINES> are walked one by
 * one. For HTML, an optional compare string or ordering string is first turned into a line
 * template of <$#COLn#$> and <$#DIFa-b#$> placeholders; the header and every row fill that
 * template. Rows are then filtered, paged, optionally buffered and sorted with intermediate sums,
 * and followed by a totals row. The XML path writes through openFile, writeToXMLFile and
 * closeFile, which must be used in that order on the same Writer.
 */
package PrilaLor.db.dna;

import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Each instance describes one report column and holds its running state during a single render.
 * The static methods create these instances, one per header line, keep them in a list indexed by
 * column position (0-based), and read and write the public fields directly.
 */
public class SearchMemory {

    static Logger logger = Logger.getLogger(SearchMemory.class);

 /**
  * Column heading taken from the <HDRC> element of the header line. For holders of intermediate
  * sums it is the sort value instead.
  */
 public String title;
 /**
  * Empty unless the header line has a <HORIZON> element after its first character. A non-empty
  * value places the column under a shared title in a two-row header.
  */
 public String horititle; // multi headers
 /**
  * Type code from <COLTYPE>. The code tests "N" for numbers, "D" and "DT" for dates and
  * date-times, and "V" for text.
  */
 public String type;
 /**
  * Pattern from <COLFRMT>, passed to DecimalFormat or SimpleDateFormat. The value "N" means the
  * raw text is kept.
  */
 public String format;
 /**
  * Last value seen in the column's <PREV> element, used to blank repeated values. It starts as the
  * sentinel marker so that the first row cannot match it.
  */
 public String previous;
 /**
  * Sum of the parsed numbers of the column over every row that stays visible, including rows
  * outside the current page; the totals row prints it.
  */
 public double summary;
 public String previntsum;
 /**
  * Running sum. In the intermediate-sum lists, one holder per column accumulates the values for a
  * single sort value.
  */
 public double intersum;
 /**
  * Number parsed from this column on the current row. It is kept so the row's share can be taken
  * back out of the sums if the row is hidden later, and so a paired column can compute its
  * difference from it.
  */
 public double prevdouble;
 /**
  * Text of this column on the current row after formatting. LineComparison and ColumnComparison
  * read it.
  */
 public String actstrvalue;
 /**
  * Zero means the column is unpaired. For the entry 1:2, column 1 stores 2 and column 2 stores -1,
  * so the sign tells which side of the pair a column is on.
  */
 public int compareidx; // paired compare column, negative for the second column of a pair
 /**
  * Kept on the second column of a pair; it accumulates the per-row differences for the totals row.
  */
 public double cmpsummary; //summary partial
 /**
  * Difference (first column minus this column) on the current row. It is kept so it can be
  * subtracted from cmpsummary when the row turns out hidden.
  */
 public double prevcmpdouble;

  /**
   * Copies the given values. The per-row fields (prevdouble, actstrvalue, compareidx, cmpsummary,
   * prevcmpdouble) are set to zero or empty here, whatever the caller passes.
   */
  public SearchMemory(String pTitle, String pHoriTitle, String pType,
                      String pFormat, String pPrevious,
                      double pSummary, String pPrevIntSum, double pInterSum){

    this.title = pTitle;
    this.horititle = pHoriTitle;
    this.type = pType;
    this.format = pFormat;
    this.previous = pPrevious;
    this.summary = pSummary;
    this.previntsum = pPrevIntSum;
    this.intersum = pInterSum;
    this.prevdouble = 0;
    this.actstrvalue = "";
    this.compareidx = 0;
    this.cmpsummary = 0;
    this.prevcmpdouble = 0;

  }



 /**
  * Looks up a localised text by its code in the shared language map and casts it to String.
  */
 private static String GetLang(String pCode) {
   return (String)GlobalLangs.langMap.get(pCode);
 }


 // url encoded request parameter value
 private static String encodeParam(String pValue) {
   try {
     // String.valueOf turns a null argument into the text "null" before encoding, so this does not
     // throw on null.
     return URLEncoder.encode(String.valueOf(pValue), "UTF-8");
   } catch (UnsupportedEncodingException e) {
     // UTF-8 is a charset every Java runtime must support, so this branch only exists to satisfy
     // the checked exception.
     return "";
   }
 }


 // html attribute value
 private static String escapeAttr(String pValue) {
   // The ampersand is replaced first; otherwise the ampersands introduced by the later entities
   // would be escaped a second time. A null argument throws NullPointerException.
   return pValue.replace("&","&amp;").replace("\"","&quot;").replace("<","&lt;").replace(">","&gt;");
 }


 // resolves a memory file and keeps it inside the memory folder
 private static File memoryFile(String pMemoryPath, String pFileName) throws IOException {
   // Both paths are made canonical, which resolves ".." parts and symbolic links before the check.
   // The file name is appended by plain string concatenation, so the memory path needs its
   // trailing separator for the two to form one path.
   File base = new File(pMemoryPath).getCanonicalFile();
   File target = new File(pMemoryPath+pFileName).getCanonicalFile();
   // Path.startsWith compares whole name elements, so a sibling folder whose name merely begins
   // with the memory folder's name does not count as inside it.
   if (!target.toPath().startsWith(base.toPath())) {
     throw new IOException("Memory file outside memory path: "+pFileName);
   }
   return target;
 }



 //returns column ordering template
 // constructed from ||1||||2||||4||||3||, as the ordering form joins "||" + index + "||"
 // -> <$#COL1#$><$#COL2#$><$#COL4#$><$#COL3#$>
 private static String PrepareOrderingTemplate(String pCompareStr) {
    // Each pass skips the next "||", reads the index up to the following "||", and cuts past it.
    // Trace for "||1||||2||": the first pass leaves "1||||2||", reads "1" and leaves "||2||"; the
    // second pass reads "2" and leaves "", ending the loop with <$#COL1#$><$#COL2#$>.
    String ret = "";
    String workLine = pCompareStr;
    int lPos = 0;

    if (workLine==null){workLine="";}

    //prepare template string

    while (workLine.length()>2){

      lPos = workLine.indexOf("||");
      workLine = workLine.substring(lPos+2);
      lPos = workLine.indexOf("||");

      ret = ret + "<$#COL"+workLine.substring(0,lPos)+"#$>";
      workLine = workLine.substring(lPos+2);

    } // while

   return ret;

 } // PrepareOrderingTemplate


 //returns column compare template
 // constructed from ||1:2||4:3||
 // -> <$#COL1#$><$#COL2#$><$#DIF1-2#$><$#COL4#$><$#COL3#$><$#DIF4-3#$>
 private static String PrepareCompareTemplate(ArrayList savedHeadersArr, String pCompareStr,
                                              String pCompareView,
                                              String pJoinKeysFile02,
                                              String pHdColFile2Begin,
                                              ArrayList columnsArr) {
    // Works in two passes. The first pass pairs columns in columnsArr and records the pairs in
    // firstBuffer and secondBuffer. The second pass walks the columns in file order and writes
    // placeholders, so the pairing fields on the column objects are set as a side effect that the
    // caller relies on afterwards.
    String ret = "";
    String workLine = "";
    String firstPart = "";
    String secondPart = "";
    int lPos = 0;

    int testInt01 = 0;
    int testInt02 = 0;

    String firstBuffer = "";
    String secondBuffer = "";
    int iReal = 0;
    String tempBuffer = "";
    String usedBuffer = "";
    String tempString = "";
    int file2BeginInt = 0;

    int keyInt = 0;
    String keyString = "";

    int iCounter = 0;

    //filling columnsArr compare indexes

    ArrayList compareArr = GlobalFuns.MakeArrFromString(pCompareStr,"||");

    // Entries are 1-based "a:b" column numbers. A part that is not a number becomes 0 and the
    // entry is ignored. An index beyond the column count makes columnsArr.get throw.
    for(int i=0;i<compareArr.size();i++){

      workLine = (String)compareArr.get(i);
      if (workLine==null) {workLine = "";}

      if (workLine.indexOf(":")>=0){

         lPos = workLine.indexOf(":");

         firstPart = workLine.substring(0,lPos);
         secondPart =  workLine.substring(lPos+1);

         testInt01 = 0;
         testInt02 = 0;

         try {testInt01 = Integer.valueOf(firstPart);} catch (Exception eInt) {testInt01 = 0;}
         try {testInt02 = Integer.valueOf(secondPart);} catch (Exception eInt) {testInt02 = 0;}

         if (testInt01>0 && testInt02>0)
         {

          // A column that is already paired keeps its first partner. With "||1:2||1:3||", only 1
          // and 2 are paired and the second entry is dropped.
          if (((SearchMemory)columnsArr.get(testInt01-1)).compareidx==0 &&
              ((SearchMemory)columnsArr.get(testInt02-1)).compareidx==0 )
              {
             // neither column is paired yet
             ((SearchMemory)columnsArr.get(testInt01-1)).compareidx = testInt02;
             ((SearchMemory)columnsArr.get(testInt02-1)).compareidx = -testInt01;

             // For the entries 1:2 and 4:3, firstBuffer becomes "||1||||4||" and secondBuffer
             // becomes "||1[2]||||4[3]||", so the partner of a first column can be looked up by
             // its own number later.
             firstBuffer = firstBuffer + "||"+testInt01+"||";
             secondBuffer = secondBuffer + "||"+testInt01+"["+testInt02+"]||";

             }
         } // if testInt01>0 && testInt02>0

      } // if (workLine.indexOf(":")>=0)

    } // for all compare-- filling columnsArr compare indexes


     // number after the 20 character long <HDCOL_FILE02_BEGIN> tag
    try {
      // The opening tag is 20 characters long, so the number starts right after it and runs to
      // "</HDCOL". An empty line or text that is not a number leaves 0, which switches off both
      // the key exclusion and the NOSCND limit.
      tempString = pHdColFile2Begin.substring(20, pHdColFile2Begin.indexOf("</HDCOL") );
      file2BeginInt = Integer.valueOf(tempString);
    } catch (Exception eInt) {file2BeginInt = 0;}

    //joined keys
    if (file2BeginInt>0 && pCompareView.equals("NOKEY")){

      for(int i=0;i<savedHeadersArr.size();i++){

         if (pJoinKeysFile02.indexOf("||"+(i)+"||")>=0){

            keyString = keyString + "||"+(i+file2BeginInt-1)+"||";
         }

       } // for joined keys

     } // if joined keys

    // The NOSCND view keeps only the columns before the second file. With the second file
    // beginning at column 5, columns 1 to 4 are emitted.
    iCounter = savedHeadersArr.size();

    if (pCompareView.equals("NOSCND"))
    {
      iCounter = file2BeginInt - 1;
    }

    // creating final string to show
    for(int i=0;i<iCounter;i++){

      iReal = i+1;

      if (keyString.indexOf("||"+iReal+"||")<0) //exclude keys
      {
      // The "||n||" form with separators on both sides keeps column 1 from matching inside
      // "||11||".
      if (firstBuffer.indexOf("||"+iReal+"||")>=0){
        // first column of a pair

        lPos = secondBuffer.indexOf("||"+iReal+"[");
        // The first search finds "||n[" and the second moves to its bracket, so tempBuffer
        // receives the partner number between "[" and "]".
        lPos = secondBuffer.indexOf("[",lPos);

        tempBuffer = secondBuffer.substring(lPos+1,secondBuffer.indexOf("]",lPos));

        // usedBuffer only holds partners of pairs already written. A partner with a lower number
        // than its first column, such as 3 in 4:3, is therefore still written once at its own
        // position and again next to column 4; the duplicate header ids this creates are
        // renumbered later.
        usedBuffer = usedBuffer + "||"+tempBuffer+"||";

        ret = ret + "<$#COL"+iReal+"#$><$#COL"+tempBuffer+"#$>";

        // A difference placeholder is added only when both columns of the pair are numeric; text
        // pairs get word colouring instead.
        if (((SearchMemory)columnsArr.get(i)).type.equals("N") &&
            ((SearchMemory)columnsArr.get(((SearchMemory)columnsArr.get(i)).compareidx-1)).type.equals("N"))
          {

           ret = ret + "<$#DIF"+iReal+"-"+tempBuffer+"#$>";

          } //if type == N

      } else  {

        if (usedBuffer.indexOf("||"+iReal+"||")<0){
           // single column
         ret = ret + "<$#COL"+iReal+"#$>";

        } // check usedBuffer
      } // if single column
      } //if key

    } // for

   return ret;

 } // PrepareCompareTemplate


 //returns true when any compared pair of columns differs
 private static boolean LineComparison(ArrayList columnsArr,
                               String pCompareStr){

    // Parses the compare entries the same way PrepareCompareTemplate does. It compares the
    // formatted text in actstrvalue, not the parsed numbers, so two values differ here if their
    // printed forms differ. Every a:b entry is checked, whether or not it was accepted as a pair.
    boolean ret = false;
    String workLine = "";
    String firstPart = "";
    String secondPart = "";
    int lPos = 0;

    int testInt01 = 0;
    int testInt02 = 0;

    ArrayList compareArr = GlobalFuns.MakeArrFromString(pCompareStr,"||");

    for(int i=0;i<compareArr.size();i++){

      workLine = (String)compareArr.get(i);
      if (workLine==null) {workLine = "";}

      if (workLine.indexOf(":")>=0){

         lPos = workLine.indexOf(":");

         firstPart = workLine.substring(0,lPos);
         secondPart =  workLine.substring(lPos+1);

         testInt01 = 0;
         testInt02 = 0;

         try {testInt01 = Integer.valueOf(firstPart);} catch (Exception eInt) {testInt01 = 0;}
         try {testInt02 = Integer.valueOf(secondPart);} catch (Exception eInt) {testInt02 = 0;}


         if (testInt01>0 && testInt02>0 &&
             !((SearchMemory)columnsArr.get(testInt01-1)).actstrvalue.equals(
              ((SearchMemory)columnsArr.get(testInt02-1)).actstrvalue) )
              {

             ret = true;

             }

      } // if (workLine.indexOf(":")>=0)

    } // for all compare

    return ret;

 } // LineComparison




 // colorisation for partial compare
 // return new column value
 private static String ColumnComparison(ArrayList columnsArr, String pCompareStr,
                                       String pCompIndex,
                                       String pActValue){

    // Finds the entry whose second column is pCompIndex, using the text ":n||" so that column 2
    // does not match ":21||". If no such entry exists, the value is returned unchanged.
    String ret = pActValue;

    String firstPart = "";
    int lPos = 0;

    int testInt01 = 0;
    String prevColVal = "";
    String workLine = "";

    lPos = pCompareStr.indexOf(":"+pCompIndex+"||");

     // The test needs a position above zero, so an entry written at the very start of the string
     // without a leading "||" is not found.
     if (lPos>0) {

       // Takes the text before ":n||" and keeps what follows its last "||". For "||1:2||" and
       // column 2, that leaves "1", the first column of the pair.
       firstPart = pCompareStr.substring(0,lPos);
       lPos = firstPart.lastIndexOf("||");
       if (lPos>=0 ) {firstPart = firstPart.substring(lPos+2);}

       testInt01 = 0;
       try {testInt01 = Integer.valueOf(firstPart);} catch (Exception eInt) {testInt01 = 0;}

       // getting previous column value
       prevColVal = ((SearchMemory)columnsArr.get(testInt01-1)).actstrvalue;

       // Each space-separated word of this cell that does not occur in the first column's text is
       // wrapped in a red font tag. The check is a substring test, so "an" counts as found inside
       // "and".
       ArrayList compareArr = GlobalFuns.MakeArrFromString(pActValue," ");
       ret = "";
       for(int i=0;i<compareArr.size();i++){
         workLine = (String)compareArr.get(i);
         if (workLine==null) {workLine = "";}

         if (i>0) {ret = ret + " ";}

         if (prevColVal.indexOf(workLine)>=0) {
           // if word found
           ret = ret + workLine;
         } else {
           ret = ret + "<FONT COLOR=RED>"+workLine+"</FONT>";
         } // color
       } // for

    return ret;

    } // if

   // return origin value
    return ret;

 } // ColumnComparison



 // memory/cache
 public static int SearchMemory(PrintWriter out,
                                       Map sParMap, Map gConMap, Map linkMap,
                                       String memFileName) {

    // Order of work: load the file, build the column objects, build the template, build the
    // header, stream or buffer the rows, write sorted rows with intermediate sums, write the
    // totals row, then emit scripts. Configuration keys that are compared with equals below must
    // be present, or a NullPointerException is thrown.
    String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");

    String gvUrl = (String)gConMap.get("gvUrl");
    String gvMovingHeadersAllow = (String)gConMap.get("gvMovingHeadersAllow");
    String gvImgPath = (String)gConMap.get("gvImgPath");
    String gvHeaderTextColor  = (String)gConMap.get("gvHeaderTextColor");
    String gvSortSumBGColor  = (String)gConMap.get("gvSortSumBGColor");
    String gvSearchMemoryTableFullWidth  = (String)gConMap.get("gvSearchMemoryTableFullWidth");
    String gvSearchMemoryBottomRow  = (String)gConMap.get("gvSearchMemoryBottomRow");

    // Compare entries look like "||1:2||4:3||". The view may carry a line mode after a colon, for
    // example NOKEY:ALLLINES. Edited columns look like "||3:20||".
    String cCompareStr  = (String)sParMap.get("C_COMPARE_STR");
    String cCompareView  = (String)sParMap.get("C_COMPARE_VIEW");
    String cColumnsOrdering  = (String)sParMap.get("C_COLUMNS_ORDERING");
    String cEditedCols  = (String)sParMap.get("C_EDITED_COLUMNS");

    // S_MSORT is the 1-based column to sort by; a missing or non-numeric value gives 0, meaning
    // rows are written in file order. S_DMSORT equal to "ON" reverses the sort.
    String sSort  = (String)sParMap.get("S_MSORT");
    String sDSort  = (String)sParMap.get("S_DMSORT");
    int sortInt = 0;
    try {sortInt = Integer.valueOf(sSort);} catch (Exception eEntRep) {sortInt = 0;}

    String sSummary  = (String)sParMap.get("S_MSUMMARY");
    String gnSumNo = (String)gConMap.get("gnSumNo");
    String gnSumYes = (String)gConMap.get("gnSumYes");
    String gnSumOnly = (String)gConMap.get("gnSumOnly");
    boolean sumOnly = false;
    // The summary parameter has three settings. "Only" prints just the intermediate-sum rows in
    // sorted mode. Any value other than the "no" setting keeps the intermediate sums.
    if (sSummary.equals(gnSumOnly)){sumOnly = true;}

    boolean sumYes = true;
    if (sSummary.equals(gnSumNo)){sumYes = false;}

    String titleParams = "";
    // Carries the current view state in every header sort link, so a click reopens the same memory
    // file with the same compare, ordering, summary and edit settings. Each value is URL-encoded.
    String linkParams  = "&MEM_FILE="+encodeParam(memFileName)+
                         "&C_COLUMNS_ORDERING="+encodeParam(cColumnsOrdering)+
                         "&C_COMPARE_STR="+encodeParam(cCompareStr)+
                         "&C_COMPARE_VIEW="+encodeParam(cCompareView)+
                         "&S_MSUMMARY="+encodeParam(sSummary)+
                         "&C_EDITED_COLUMNS="+encodeParam(cEditedCols);

    String sortBuffer   = "";
    String sortColType  = "";
    ArrayList createdLinesSortArr = new ArrayList();
    ArrayList sortLineParamsArr = new ArrayList();
    ArrayList sortPosLineParamsArr = new ArrayList();


    // database row number
    String sRowNum = (String)sParMap.get("S_ROW_NUM");
    int sRowNumInt = 0;
    try { sRowNumInt = Integer.valueOf(sRowNum); } catch (Exception eEntRep) {sRowNumInt = 0;}
    // A page size that is missing, not a number or below 1 falls back to 10000 rows.
    if (sRowNumInt<1){ sRowNumInt = 10000; sRowNum = "10000";}

    String sPointerNum = (String)sParMap.get("S_POINTER_NUM");
    int sPointerNumInt = 0;
    // Rows numbered above the pointer and up to pointer plus page size are shown. For example,
    // pointer 20 and page size 10 show visible rows 21 to 30.
    try {sPointerNumInt = Integer.valueOf(sPointerNum);} catch (Exception eEntRep) {sPointerNumInt = 0;}

    int realRow = 0;

    String lCompareView  = cCompareView;
    String lCompareLineView = "ONLYDIFF";
    // "NOKEY:ALLLINES" splits into the view NOKEY and the line mode ALLLINES. Without a colon, the
    // line mode stays ONLYDIFF.
    if (lCompareView.indexOf(":")>0){
      lCompareLineView = lCompareView.substring(lCompareView.indexOf(":")+1);
      lCompareView = lCompareView.substring(0,lCompareView.indexOf(":"));
    }

    String gvMemoryPath = (String)gConMap.get("gvMemoryPath");
    BufferedReader inMem = null;
    String workLine = "";
    String lineTemplate = "";

    // Creates the memory folder, one level only, when it does not exist yet.
    boolean dirExists = (new File(gvMemoryPath)).exists();
    boolean sucCreation = false;
    if (!dirExists) {
      sucCreation = (new File(gvMemoryPath)).mkdir();
    }

    //saved load arrays from file
    ArrayList savedLinesArr = new ArrayList();
    ArrayList savedHeadersArr = new ArrayList();
    ArrayList savedTypesArr = new ArrayList();
    ArrayList savedHoriTitlesArr = new ArrayList();
    ArrayList savedHoriMultiArr = new ArrayList();
    ArrayList columnsArr = new ArrayList();
    ArrayList interSumColumnsArr = new ArrayList();
    Map interSumMap = new HashMap();


    String joinKeysFile02 = "";
    String hdColFile2Begin = "";

    boolean headerDefOn = false;
    boolean columnTypeOn = false;
    boolean horiTitlesOn = false;
    boolean horiMultiOn = false;
    boolean reportFinished = false;
    boolean reportHorizontal = false;
    boolean joinKeysOn = false;


    // open file -> memory arrays

    try {
      // Resolved through memoryFile, so a name that leads out of the memory folder raises an
      // IOException. That exception is logged like any read error, and rendering goes on with
      // empty lists.
      File sourceFile = memoryFile(gvMemoryPath, memFileName);
      inMem = new BufferedReader(new InputStreamReader(new FileInputStream(sourceFile),"UTF8"));

      while ((workLine = inMem.readLine()) != null)
        {
           savedLinesArr.add(workLine);

           // For each section, the closing tag is tested before a line is stored and the opening
           // tag after it, so only the lines strictly between the two tags are collected and the
           // tag lines themselves are skipped.
           if (workLine.indexOf("</HEADERS>")>=0) {headerDefOn=false;}
           if (headerDefOn) {savedHeadersArr.add(workLine);}
           if (workLine.indexOf("<HEADERS>")>=0) {headerDefOn=true;}

           if (workLine.indexOf("</COL_TYPES>")>=0) {columnTypeOn=false;}
           if (columnTypeOn) {savedTypesArr.add(workLine);}
           if (workLine.indexOf("<COL_TYPES>")>=0) {columnTypeOn=true;}

           if (workLine.indexOf("</HORIZONTAL_TITLES>")>=0) {horiTitlesOn=false;}
           if (horiTitlesOn) {savedHoriTitlesArr.add(workLine);}
           if (workLine.indexOf("<HORIZONTAL_TITLES>")>=0) {horiTitlesOn=true;reportHorizontal=true;}

           if (workLine.indexOf("</HORIZONTAL_MULTI>")>=0) {horiMultiOn=false;}
           if (horiMultiOn) {savedHoriMultiArr.add(workLine);}
           if (workLine.indexOf("<HORIZONTAL_MULTI>")>=0) {horiMultiOn=true;}

           //joined keys
           if (workLine.indexOf("</JOIN_KEYS>")>=0) {joinKeysOn=false;}
           // JOIN_KEYS keeps only the last line inside its section.
           if (joinKeysOn) {joinKeysFile02 = workLine;}
           if (workLine.indexOf("<JOIN_KEYS>")>=0) {joinKeysOn=true;}

           if (workLine.indexOf("<HDCOL_FILE02_BEGIN>")>=0) {
               hdColFile2Begin = workLine;
           }


           // The <COST_TIME> marker anywhere in the file means the report ran to completion;
           // without it a warning banner is printed.
           if (workLine.indexOf("<COST_TIME>")>=0) {reportFinished=true;}

        } //while
        inMem.close();

    } // try
    catch (Exception e) {logger.error(e.getMessage(),e);}



    int headersMovingNum = 0;
    String bufferHeaderLine = "";
    int headerLine = 0;
    String lineBuffer = "";
    String columnBuffer = "";
    String tempLine = "";
    int multiColumns = 0;
    String prevHoriTitle = "!?P?R?E?V?!";
    String tempCol = "";
    String prevSorted = "";
    String interSortTemplate = "";
    int interSortTemplCnt = 0;

    // columns arrays


    String colTitle = "";
    String colHoriTitle = "";
    String colType = "";
    String colFormat = "";

    boolean horiTitlesCntBool = false;
    int horiTitleCntInt = 1;
    int compareIdxInt = 0;
    int tempLength = 0;


    // Builds one column per header line. The type line is read at the same index, so COL_TYPES
    // needs at least as many lines as HEADERS, or get throws.
    for(int i=0;i<savedHeadersArr.size();i++){

     //standard view

     workLine = (String)savedHeadersArr.get(i);

     tempLine = workLine;
     // Cuts to the text between <HDRC> and </HDRC>. If the closing tag is missing, the failing cut
     // is swallowed and the rest of the line is kept.
     try {tempLine = tempLine.substring(tempLine.indexOf("<HDRC>")+6);}
     catch (Exception eBegColumn) {}
     try {tempLine = tempLine.substring(0,tempLine.indexOf("</HDRC>"));}
     catch (Exception eEndColumn) {}

     colTitle = tempLine;

     tempLine = workLine;
     colHoriTitle = "";
     // The test needs a position above zero, so a header line that begins with <HORIZON> is not
     // treated as horizontal.
     if (tempLine.indexOf("<HORIZON>")>0) {
        try {tempLine = tempLine.substring(tempLine.indexOf("<HORIZON>")+9);}
        catch (Exception eBegColumn) {}
        try {tempLine = tempLine.substring(0,tempLine.indexOf("</HORIZON>"));}
        catch (Exception eEndColumn) {}

        colHoriTitle = tempLine;
     }

     workLine = (String)savedTypesArr.get(i);

     tempLine = workLine;
     try {tempLine = tempLine.substring(tempLine.indexOf("<COLTYPE>")+9);}
     catch (Exception eBegColumn) {}
     try {tempLine = tempLine.substring(0,tempLine.indexOf("</COLTYPE>"));}
     catch (Exception eEndColumn) {}

     colType = tempLine;

     tempLine = workLine;
     try {tempLine = tempLine.substring(tempLine.indexOf("<COLFRMT>")+9);}
     catch (Exception eBegColumn) {}
     try {tempLine = tempLine.substring(0,tempLine.indexOf("</COLFRMT>"));}
     catch (Exception eEndColumn) {}

     colFormat = tempLine;

     // Every column starts with zero sums and the sentinel as its previous value, so the first
     // <PREV> value never counts as a repeat.
     columnsArr.add(new SearchMemory(colTitle, colHoriTitle, colType,
                                     colFormat,"!?P?R?E?V?!",0,"!?P?R?E?V?!",0));

    } // for headers

    //template compare -> C_COMPARE_STR
    if (cCompareStr.length()>4){
     lineTemplate = PrepareCompareTemplate(savedHeadersArr,cCompareStr,lCompareView,
                                           joinKeysFile02,hdColFile2Begin,columnsArr);
     if (lineTemplate==null) {lineTemplate = "";}
    }

    //template ordering -> C_COLUMNS_ORDERING
    if (cColumnsOrdering.length()>4){
     // When both strings are given, the ordering template replaces the compare template, but the
     // pairs that PrepareCompareTemplate stored in compareidx remain.
     lineTemplate = PrepareOrderingTemplate(cColumnsOrdering);
     if (lineTemplate==null) {lineTemplate = "";}
    }


    //title for horizontal titles
    if (reportHorizontal) {multiColumns = savedHoriMultiArr.size();}


    //header create

    headersMovingNum = 0;
    bufferHeaderLine = "";


    // A horizontal report gets a two-row header: the shared titles are built first, then
    // "</TR><TR>" is added, then the column titles.
    if (reportHorizontal){

       //horizontal columns

       if (lineTemplate.length()>10){

        //headers with template -> ABOVE
        bufferHeaderLine = lineTemplate;

        for(int i=0;i<columnsArr.size();i++){


           colTitle = ((SearchMemory)columnsArr.get(i)).title;
           compareIdxInt = ((SearchMemory)columnsArr.get(i)).compareidx;

          if (((SearchMemory)columnsArr.get(i)).horititle.length()>0){

              colTitle = ((SearchMemory)columnsArr.get(i)).horititle;

              if (cCompareStr.indexOf(":"+(i+1)+"||")>0){

              bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine, "<$#COL"+(i+1)+"#$>",
                                                 "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderTextCompare\">"+
                                                 colTitle+
                                                 "</TH>");
              } else {


              bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine, "<$#COL"+(i+1)+"#$>",
                                                 "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderText\">"+
                                                 colTitle+
                                                 "</TH>");

              }

            //compress header with same names
             for(int h=10;h>1;h--){
             if (bufferHeaderLine.indexOf("<TH COLSPAN="+h+" ID=\"_HEA"+(headersMovingNum-1)+
                                          "\" class=\"HeaderText\">"+colTitle+
                                          "</TH><TH ID=\"_HEA"+headersMovingNum+
                                          "\" class=\"HeaderText\">"+colTitle+"</TH>")>=0) {
                 headersMovingNum = headersMovingNum - 1;
                 bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine,
                                            "<TH COLSPAN="+h+" ID=\"_HEA"+headersMovingNum+
                                                   "\" class=\"HeaderText\">"+colTitle+
                                                   "</TH><TH ID=\"_HEA"+(headersMovingNum+1)+
                                                   "\" class=\"HeaderText\">"+colTitle+"</TH>",
                                            "<TH COLSPAN="+(h+1)+" ID=\"_HEA"+headersMovingNum+
                                                   "\" class=\"HeaderText\">"+colTitle+"</TH>");

              }
            } //multiple


            // Two adjacent single cells with the same title become one COLSPAN=2 cell. For three
            // columns titled alike, the second cell merges here into a span of 2, and the third
            // then reaches a span of 3 in the loop above.
            if (bufferHeaderLine.indexOf("<TH ID=\"_HEA"+(headersMovingNum-1)+
                                          "\" class=\"HeaderText\">"+colTitle+
                                          "</TH><TH ID=\"_HEA"+headersMovingNum+
                                          "\" class=\"HeaderText\">"+colTitle+"</TH>")>=0) {
                 headersMovingNum = headersMovingNum - 1;
                 bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine,
                                            "<TH ID=\"_HEA"+headersMovingNum+
                                                   "\" class=\"HeaderText\">"+colTitle+
                                                   "</TH><TH ID=\"_HEA"+(headersMovingNum+1)+
                                                   "\" class=\"HeaderText\">"+colTitle+"</TH>",
                                            "<TH COLSPAN=2 ID=\"_HEA"+headersMovingNum+
                                                   "\" class=\"HeaderText\">"+colTitle+"</TH>");
            }


              headersMovingNum = headersMovingNum + 1;



          } // if necessary horititle
          else //previous from horititle
            {

              // A column without a horizontal title spans both header rows, and its title is a
              // link that sorts by this column.
              titleParams = (String)linkMap.get("HD_BOM_SORT_PARAMS")+
                            "&S_MSORT="+(i+1)+linkParams;

              tempCol = "<TH ROWSPAN=2 ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderText\">"+
                      "<A HREF=\""+gvUrl+titleParams+"\"><FONT COLOR="+gvHeaderTextColor+">"+
                      colTitle+
                      "</A>";

               // Only the column currently sorted gets an arrow. The down arrow shows when
               // descending is ON and links to OFF; the up arrow does the opposite.
               if (sortInt==i+1){
                  if(sDSort.equals("ON")){
                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+"&S_DMSORT=OFF\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&darr;</A>";
                  } else {

                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+"&S_DMSORT=ON\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&uarr;</A>";
                  }
               }

              tempCol = tempCol + "</TH>";


              // A column that is the second part of a compare entry is rebuilt with class
              // HeaderTextCompare; the content stays the same.
              if (cCompareStr.indexOf(":"+(i+1)+"||")>0){

              tempCol = "<TH ROWSPAN=2 ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderTextCompare\">"+
                      "<A HREF=\""+gvUrl+titleParams+"\"><FONT COLOR="+gvHeaderTextColor+">"+
                      colTitle+
                      "</A>";

              if (sortInt==i+1){
                  if(sDSort.equals("ON")){
                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+"&S_DMSORT=OFF\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&darr;</A>";
                  } else {

                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+"&S_DMSORT=ON\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&uarr;</A>";
                  }
               }


              tempCol = tempCol + "</TH>";

              }


              bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine, "<$#COL"+(i+1)+"#$>",
                          tempCol);

              headersMovingNum = headersMovingNum + 1;

            } //else

            // The first column of a pair fills its difference placeholder with a cell titled
            // "first - second". If the template has no such placeholder, as with a pair of text
            // columns, nothing in the header changes, but the id counter still advances.
            if (compareIdxInt>0) {

                   colTitle = ((SearchMemory)columnsArr.get(i)).title;

                   colTitle = colTitle + " - "+
                              ((SearchMemory)columnsArr.get(compareIdxInt-1)).title;

                   tempCol = "<TH ROWSPAN=2 ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderTextDifferent\">"+
                             colTitle+"</TH>";


                   bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine,
                               "<$#DIF"+(i+1)+"-"+compareIdxInt+"#$>",tempCol);



                  headersMovingNum = headersMovingNum + 1;

            } //compareidx



        } // horizontal columns with template

       } else {

        //horizontal columns without template

        for(int i=0;i<columnsArr.size();i++){

           // Without a template, cells are appended in file order.
           colTitle = ((SearchMemory)columnsArr.get(i)).title;

           titleParams = (String)linkMap.get("HD_BOM_SORT_PARAMS")+
                         "&S_MSORT="+(i+1)+linkParams;

          if (((SearchMemory)columnsArr.get(i)).horititle.length()>0){

              // The first group of horizontal columns is shown as a single cell spanning
              // multiColumns columns. Once a plain column ends that group, later horizontal titles
              // are written one cell per column and merged by equal title.
              horiTitlesCntBool = true;
              colTitle = ((SearchMemory)columnsArr.get(i)).horititle;

              // In the first group (counter still 1), repeats of the same title are skipped
              // because the spanning cell already covers them.
              if (!prevHoriTitle.equals(colTitle) || horiTitleCntInt>1){

                if (horiTitleCntInt!=1){

                  bufferHeaderLine = bufferHeaderLine + "<TH ID=\"_HEA"+headersMovingNum+
                                     "\" class=\"HeaderText\">"+colTitle+"</TH>";

                  //compress header with same names
                  for(int h=10;h>1;h--){
                   if (bufferHeaderLine.indexOf("<TH COLSPAN="+h+" ID=\"_HEA"+(headersMovingNum-1)+
                                                "\" class=\"HeaderText\">"+colTitle+
                                                "</TH><TH ID=\"_HEA"+headersMovingNum+
                                                "\" class=\"HeaderText\">"+colTitle+"</TH>")>=0) {
                       headersMovingNum = headersMovingNum - 1;
                       bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine,
                                                  "<TH COLSPAN="+h+" ID=\"_HEA"+headersMovingNum+
                                                         "\" class=\"HeaderText\">"+colTitle+
                                                         "</TH><TH ID=\"_HEA"+(headersMovingNum+1)+
                                                         "\" class=\"HeaderText\">"+colTitle+"</TH>",
                                                  "<TH COLSPAN="+(h+1)+" ID=\"_HEA"+headersMovingNum+
                                                         "\" class=\"HeaderText\">"+colTitle+"</TH>");

                    }
                  } //multiple

                  if (bufferHeaderLine.indexOf("<TH ID=\"_HEA"+(headersMovingNum-1)+
                                                "\" class=\"HeaderText\">"+colTitle+
                                                "</TH><TH ID=\"_HEA"+headersMovingNum+
                                                "\" class=\"HeaderText\">"+colTitle+"</TH>")>=0) {
                       headersMovingNum = headersMovingNum - 1;
                       bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine,
                                                  "<TH ID=\"_HEA"+headersMovingNum+
                                                         "\" class=\"HeaderText\">"+colTitle+
                                                         "</TH><TH ID=\"_HEA"+(headersMovingNum+1)+
                                                         "\" class=\"HeaderText\">"+colTitle+"</TH>",
                                                  "<TH COLSPAN=2 ID=\"_HEA"+headersMovingNum+
                                                         "\" class=\"HeaderText\">"+colTitle+"</TH>");
                  }

                } else {

                  bufferHeaderLine = bufferHeaderLine + "<TH COLSPAN="+multiColumns+" ID=\"_HEA"+
                                     headersMovingNum+"\" class=\"HeaderText\">"+colTitle+"</TH>";

                }

                prevHoriTitle = colTitle;
                headersMovingNum = headersMovingNum + 1;

              } // new horizontal title

          } // if necessary horititle
          else
            {

              // The first plain column after a horizontal group closes that group: the counter
              // grows and the span drops to 1 for the titles that follow.
              if (horiTitlesCntBool){
                horiTitlesCntBool = false;
                horiTitleCntInt = horiTitleCntInt + 1;
                multiColumns = 1;
              }

              bufferHeaderLine = bufferHeaderLine +
                      "<TH ROWSPAN=2 ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderText\">"+
                      "<A HREF=\""+gvUrl+titleParams+"\"><FONT COLOR="+gvHeaderTextColor+">"+
                      colTitle+
                      "</A>";

               if (sortInt==i+1){
                  if(sDSort.equals("ON")){
                  bufferHeaderLine = bufferHeaderLine +
                            "<A HREF=\""+gvUrl+titleParams+"&S_DMSORT=OFF\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&darr;</A>";
                  } else {

                  bufferHeaderLine = bufferHeaderLine +
                            "<A HREF=\""+gvUrl+titleParams+"&S_DMSORT=ON\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&uarr;</A>";
                  }
               }

              bufferHeaderLine = bufferHeaderLine + "</TH>";

              headersMovingNum = headersMovingNum + 1;

            } //else

        } // horizontal columns without template

       }


    // Closes the first header row and opens the second.
    bufferHeaderLine = bufferHeaderLine + "</TR><TR>";

    // The template is appended again so that the second-row cells can fill their placeholders. The
    // first-row copy was already consumed above.
    if (lineTemplate.length()>10) {bufferHeaderLine = bufferHeaderLine + lineTemplate;}


    headerLine = headerLine + 1;

   for(int i=0;i<columnsArr.size();i++){

    colTitle = ((SearchMemory)columnsArr.get(i)).title;

           // Unlike the first row, linkParams is added only where the cell is built.
           titleParams = (String)linkMap.get("HD_BOM_SORT_PARAMS")+"&S_MSORT="+(i+1);

           if (((SearchMemory)columnsArr.get(i)).horititle.length()>0){


              tempCol = "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderText\">"+
                        "<A HREF=\""+gvUrl+titleParams+linkParams+"\"><FONT COLOR="+gvHeaderTextColor+">"+
                        colTitle+
                        "</A>";

               if (sortInt==i+1){
                  if(sDSort.equals("ON")){
                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+linkParams+"&S_DMSORT=OFF\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&darr;</A>";
                  } else {

                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+linkParams+"&S_DMSORT=ON\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&uarr;</A>";
                  }
               }

               tempCol = tempCol + "</TH>";

              // With a template, the cell goes into its placeholder; without one, it is appended
              // in file order.
              if (lineTemplate.length()>10){

                  if (cCompareStr.indexOf(":"+(i+1)+"||")>0){

                   tempCol = "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderTextCompare\">"+
                             "<A HREF=\""+gvUrl+titleParams+linkParams+"\"><FONT COLOR="+gvHeaderTextColor+">"+
                             colTitle+"</A>";

               if (sortInt==i+1){
                  if(sDSort.equals("ON")){
                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+linkParams+"&S_DMSORT=OFF\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&darr;</A>";
                  } else {

                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+linkParams+"&S_DMSORT=ON\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&uarr;</A>";
                  }
               }

               tempCol = tempCol + "</TH>";


                  }
                  bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine, "<$#COL"+(i+1)+"#$>",
                                                 tempCol);

              } else {

                bufferHeaderLine = bufferHeaderLine + tempCol;

              }


              headersMovingNum = headersMovingNum + 1;

           } //horizontal header
           else {

            // A column without a horizontal title already spans both rows from the first row, so
            // its second-row placeholder is blanked.
            if (lineTemplate.length()>10){


                  bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine, "<$#COL"+(i+1)+"#$>",
                                                 "");


              }

           } // no horizontal



           compareIdxInt = ((SearchMemory)columnsArr.get(i)).compareidx;
           // The difference header also spans both rows, so its second-row placeholder is blanked
           // too.
           if (compareIdxInt>0) {

            bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine,
                           "<$#DIF"+(i+1)+"-"+compareIdxInt+"#$>","");


           } //compareidx


    } // for headers second row


    } else {

       //above columns


       if (lineTemplate.length()>10){
        //headers with template
        bufferHeaderLine = lineTemplate;
        }


        // Each column's cell is either put into its template placeholder or appended; with a
        // template, columns missing from it have no placeholder and drop out of the header.
        for(int i=0;i<columnsArr.size();i++){

           colTitle = ((SearchMemory)columnsArr.get(i)).title;
           compareIdxInt = ((SearchMemory)columnsArr.get(i)).compareidx;


           titleParams = (String)linkMap.get("HD_BOM_SORT_PARAMS")+"&S_MSORT="+(i+1);

           tempCol = "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderText\">"+
                     "<A HREF=\""+gvUrl+titleParams+linkParams+"\"><FONT COLOR="+gvHeaderTextColor+">"+
                     colTitle+
                     "</A>";

               if (sortInt==i+1){
                  if(sDSort.equals("ON")){
                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+linkParams+"&S_DMSORT=OFF\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&darr;</A>";
                  } else {

                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+linkParams+"&S_DMSORT=ON\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&uarr;</A>";
                  }
               }

               tempCol = tempCol+"</TH>";

              if (lineTemplate.length()>10){

                  if (cCompareStr.indexOf(":"+(i+1)+"||")>0){

                   tempCol = "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderTextCompare\"><A HREF=\""+
                             gvUrl+titleParams+linkParams+"\">"+
                             "<FONT COLOR="+gvHeaderTextColor+">"+colTitle+"</A>";

                       if (sortInt==i+1){
                  if(sDSort.equals("ON")){
                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+linkParams+"&S_DMSORT=OFF\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&darr;</A>";
                  } else {

                  tempCol = tempCol +
                            "<A HREF=\""+gvUrl+titleParams+linkParams+"&S_DMSORT=ON\">&nbsp;"+
                            "<FONT COLOR="+gvHeaderTextColor+">&uarr;</A>";
                  }
               }

                   tempCol = tempCol + "</TH>";


                  } // if compare


              }


              if (lineTemplate.length()>10){

                  bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine, "<$#COL"+(i+1)+"#$>",
                                                 tempCol);


              } else {

                bufferHeaderLine = bufferHeaderLine + tempCol;

              }

               headersMovingNum = headersMovingNum + 1;

            // The difference cell gets the next id right after the first column of its pair.
            if (compareIdxInt>0) {

                   colTitle = ((SearchMemory)columnsArr.get(i)).title;

                   colTitle = colTitle + " - "+
                              ((SearchMemory)columnsArr.get(compareIdxInt-1)).title;

                   tempCol = "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderTextDifferent\">"+
                             colTitle+"</TH>";


                   bufferHeaderLine = GlobalFuns.RenameStrAll(bufferHeaderLine,
                               "<$#DIF"+(i+1)+"-"+compareIdxInt+"#$>",tempCol);



                  headersMovingNum = headersMovingNum + 1;

            } //compareidx

        } // above columns



    } // above columns


   // Counts header rows for SetHeadersProps: 2 for horizontal reports, 1 otherwise.
   headerLine++;

   //renumber duplicate header ids
   tempLength = headersMovingNum;

   // A column placeholder used twice in the template produces two cells with the same id. The last
   // copy is given a fresh id from the counter until each id is unique. The loop bound is the
   // count before renumbering, so the new ids are not scanned again. Example: two _HEA2 cells with
   // the counter at 6 turn the second into _HEA6, and the counter becomes 7.
   for(int ctrl=0;ctrl<tempLength;ctrl++){

    while ( ( bufferHeaderLine.indexOf("<TH ID=\"_HEA"+ctrl+"\"") !=
              bufferHeaderLine.lastIndexOf("<TH ID=\"_HEA"+ctrl+"\"")   ) ) {

      bufferHeaderLine =  bufferHeaderLine.substring(0,bufferHeaderLine.lastIndexOf("<TH ID=\"_HEA"+ctrl+"\"")) +
                          GlobalFuns.RenameStrAll(bufferHeaderLine.substring(bufferHeaderLine.lastIndexOf("<TH ID=\"_HEA"+ctrl+"\"")),
                          "<TH ID=\"_HEA"+ctrl+"\"","<TH ID=\"_HEA"+headersMovingNum+"\"");

      headersMovingNum = headersMovingNum + 1;


      } //while

    } // for


    //write to output

    tempLength = 0;

    // The floating header copy renames its ids to _THEA so they do not clash with the table header
    // below.
    if (gvMovingHeadersAllow.equals("Y")) {

    out.println("<DIV ID=\"HEADCOLS\">");

    out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD>"+
                "<TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1>");
    out.println("<TR>"+bufferHeaderLine.replaceAll("_HEA","_THEA")+"</TR>");
    out.println("</TABLE></TD></TR></TABLE>");

    out.println("</DIV>");

    }

    //warning report was not finished
    if (!reportFinished) {
    out.println("<CENTER><TABLE CELLPADDING=5 CELLSPACING=0 BORDER=3 WIDTH=\"100%\">"+
                "<TR><TH class=\"WarningStyle\">");
    out.println("&nbsp;&nbsp;"+GetLang("gtLangReportIsNotCompleted")+"&nbsp;&nbsp;");
    out.println("</TH></TR></TABLE></CENTER>");
    }

    out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 ID=\"_TAB1\"");
    out.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 ID=\"_TAB2\" WIDTH=\"100%\">");


    //header line

   out.println("<TR><A NAME=\"BEG\"></A>"+bufferHeaderLine+"</TR>");


    //report lines
   NumberFormat formatter = null;
   // Cell dates are parsed with fractional seconds first and without them second.
   DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
   DateFormat dateFormatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   DateFormat dateSimpleFormatter = new SimpleDateFormat("dd.MM.yy");
   boolean linesOn = false;
   boolean lineOn = false;
   boolean columnOn = false;

   int nSearch = 0;
   int fileLine = 0;

   // Rows alternate between these two colours and switch to colOver while the mouse is over them.
   String col1 = "#F0F0F0";
   String col2 = "#E0E0E0";
   String colOver = "#D0FFD0";
   String coln = col1;
   String colnSum = col1;

   String td = "";

   // coloring
   String colorizeCmd = ""; //  <CMD>
   String colorizeTyp = ""; //  N D V
   String colorizeVal = "";
   String cmpColor = "";
   String iStr = "";
   String filterVar = ""; //filter variables

   // Reset to true at each <LN> and cleared by any column filter; the compare step then decides on
   // rows that passed the filters.
   boolean rowCorrect = true;

   double curLineD = 0; //type == "N"
   Date curLineDate = null; //type == D || DT


   int colIdx = 0;
   realRow = 0;

   // A state machine over every saved line. <LINES> switches row handling on; its test sits after
   // the body, so the tag line itself is not processed. <LN> opens a row buffer, each <CL>…</CL>
   // span fills one column, and </LN> finishes the row.
   for(int i=0;i<savedLinesArr.size();i++){

    workLine = (String)savedLinesArr.get(i);

    if (workLine.equals("</LINES>")){linesOn = true;}

    if (linesOn) {

     if (workLine.equals("</LN>")){

       lineOn = false;
       lineBuffer = lineBuffer + "</TR>";

       //partial compare
       if (cCompareStr.length()>4 && rowCorrect){

         rowCorrect = LineComparison(columnsArr,cCompareStr);

         if (lCompareLineView.equals("ALLLINES"))     {rowCorrect = true;}
         if (lCompareLineView.equals("ONLYSAME"))     { if (rowCorrect) {rowCorrect = false;} else {rowCorrect = true; }}


          } // partial compare


          // The row's numbers were already added to the sums when its columns ended, so they are
          // taken back out here through prevdouble and prevcmpdouble. realRow is stepped back so
          // that paging counts only visible rows.
          if (!rowCorrect){
             //row hidden, subtract its values from the sums
             lineBuffer = "";
             realRow = realRow - 1;

             for(int j=0;j<columnsArr.size();j++){

              ((SearchMemory)columnsArr.get(j)).summary =
              ((SearchMemory)columnsArr.get(j)).summary - ((SearchMemory)columnsArr.get(j)).prevdouble;
              ((SearchMemory)columnsArr.get(j)).intersum =
              ((SearchMemory)columnsArr.get(j)).intersum - ((SearchMemory)columnsArr.get(j)).prevdouble;
              ((SearchMemory)columnsArr.get(j)).cmpsummary =
              ((SearchMemory)columnsArr.get(j)).cmpsummary - ((SearchMemory)columnsArr.get(j)).prevcmpdouble;
              ((SearchMemory)columnsArr.get(j)).prevdouble = 0;
              ((SearchMemory)columnsArr.get(j)).prevcmpdouble = 0;

             }

          } // !rowCorrect

        // Rows outside the page window are dropped, but their values stay in the sums, so the
        // totals row covers every visible row, not just the page.
        if (realRow > sPointerNumInt && realRow <= sRowNumInt+sPointerNumInt) {

          if (lineBuffer.length()>0){ //ok line to show

           // The row was opened with the current colour, so the colour is switched here for the
           // next row. Comparing references works because coln only ever holds col1 or col2.
           if (coln == col1){coln = col2;} else {coln = col1;}
           nSearch++;

           // In sorted mode, rows and their sort keys are stored for later instead of being
           // printed.
           if (sortInt>0){

               createdLinesSortArr.add(lineBuffer);
               sortLineParamsArr.add(sortBuffer);

               if (sumYes){
                 //intermediate sums per sort value
                 interSumColumnsArr = (ArrayList)interSumMap.get(sortBuffer);

                 if (interSumColumnsArr==null) {

                   interSumColumnsArr = new ArrayList();

                   for(int j=0;j<columnsArr.size();j++){
                      interSumColumnsArr.add(new SearchMemory(sortBuffer,"","","","!?P?R?E?V?!",
                                                     0,"!?P?R?E?V?!",((SearchMemory)columnsArr.get(j)).prevdouble));
                   } //for defining

                 } else {

                   for(int j=0;j<interSumColumnsArr.size();j++){
                     ((SearchMemory)interSumColumnsArr.get(j)).intersum =
                     ((SearchMemory)interSumColumnsArr.get(j)).intersum + ((SearchMemory)columnsArr.get(j)).prevdouble;
                   } //for increments


                 } // if addins

                 interSumMap.put(sortBuffer, interSumColumnsArr);


               } // sumYes


             // reset sorting params
               sortBuffer = "";


               } else {

                 out.println(lineBuffer);

               }




        } // lineBuffer

       } else {

         lineBuffer = "";

       } // realRow


     }

     if (lineOn){ // line on


       // Column metadata is taken by colIdx, which counts the <CL> elements of the row from 0. A
       // row with more columns than the header makes get throw.
       if (workLine.indexOf("<CL>")>=0){
         columnOn = true;

         td = "<TD NOWRAP>";

         colFormat = "";
         colType = "";
         colType = ((SearchMemory)columnsArr.get(colIdx)).type;
         colFormat = ((SearchMemory)columnsArr.get(colIdx)).format;
         compareIdxInt = ((SearchMemory)columnsArr.get(colIdx)).compareidx;

         if (colType.equals("N")){td = "<TD ALIGN=RIGHT NOWRAP>";}
       }

       if (columnOn) {

        columnBuffer = workLine;

       try {
        if (columnBuffer.indexOf("<CL>")>=0){
         columnBuffer = columnBuffer.substring(columnBuffer.indexOf("<CL>")+4);
         }
      } catch (Exception eBegColumn) {}

      try {
        if (columnBuffer.indexOf("</CL>")>=0){
        columnBuffer = columnBuffer.substring(0,columnBuffer.indexOf("</CL>"));
        }
      } catch (Exception eEndColumn) {}


       // filters S_VARIABLE_01 ... - %% requires a non-empty column,
       // !%% an empty one

       iStr = String.valueOf(colIdx+1);
       if (colIdx+1<10) {iStr = "0"+iStr;}

       filterVar = (String)sParMap.get("S_VARIABLE_"+iStr);
       if (filterVar==null){filterVar="";}

       } // if columnOn


      if (workLine.indexOf("</CL>")>=0){
        columnOn = false;

        //getting sort position
        if (sortInt==colIdx+1) {sortColType = colType; sortBuffer = columnBuffer;}


         if (colType.equals("N")){

         // Commas are turned into dots first, so "1,5" parses as 1.5. If both attempts fail, the
         // value becomes 0.
         try {curLineD = Double.valueOf(columnBuffer.replaceAll(",","."));} catch (Exception eDouble) {

           try {curLineD = Double.valueOf(columnBuffer);} catch (Exception eSecondDouble) {
                          logger.debug(eSecondDouble.getMessage(), eSecondDouble);
                                                         curLineD = 0;  }

           //sort & datatype

           if (sortInt==colIdx+1){ sortBuffer = String.valueOf(curLineD); }

         } // if curLineD
         } //N

         // A text that fits neither date pattern leaves curLineDate null. The formatting below
         // then fails, which is caught and logged, and the raw text stays.
         if (colType.equals("D") || colType.equals("DT")){
         try
         {
           curLineDate = dateFormatter.parse(columnBuffer);
         }
         catch (Exception e) {
          try
          {
             curLineDate = dateFormatter2.parse(columnBuffer);
          } catch (Exception e2) {
                    curLineDate = null; }
         }
         } // D


        // <COLOR><CMD>gxFONT</CMD>MAROON</COLOR>
         if (workLine.indexOf("<COLOR>")>=0){
           tempLine = workLine.substring(workLine.indexOf("<COLOR>")+7);
           try {
             if (tempLine.indexOf("</COLOR>")>=0){
               tempLine = tempLine.substring(0,tempLine.indexOf("</COLOR>"));
               }
           } catch (Exception eEndColor) {}

           // The colour type must come before <CMD>, since the position has to be above zero. The
           // text after </CMD> is the value. FunColorize returns the cell's opening tag with the
           // colouring applied.
           if ( (tempLine.indexOf("<CMD>") >0) &&
                (tempLine.indexOf("</CMD>")>0) ) {

              colorizeTyp = tempLine.substring(0,tempLine.indexOf("<CMD>"));
              colorizeCmd = tempLine.substring(tempLine.indexOf("<CMD>")+5,
                                             tempLine.indexOf("</CMD>"));
              colorizeVal = tempLine.substring(tempLine.indexOf("</CMD>")+6);

              td = GlobalFuns.FunColorize(colorizeTyp,colorizeCmd,colorizeVal,td,gConMap);

          } // if colorisation commands

         } // if colorisation

        // column layout format
        if (!colFormat.equals("N")) {


          if (colType.equals("N") ) {

            try {
               formatter = new DecimalFormat(colFormat);
               columnBuffer = formatter.format(curLineD);
            } // try
            catch (Exception eLayOutFormat) {logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);}

          } // N


          if (colType.equals("D")) {

            try {
               dateSimpleFormatter = new SimpleDateFormat(colFormat);
               columnBuffer = dateSimpleFormatter.format(curLineDate);
            } // try
            catch (Exception eLayOutFormat) {logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);}

          } // D


          if (colType.equals("DT")) {

             try {
                // Date-time columns get the time part appended to the column's date pattern.
                dateSimpleFormatter = new SimpleDateFormat(colFormat+" HH:mm:ss");
                columnBuffer = dateSimpleFormatter.format(curLineDate);
             } // try
             catch (Exception eLayOutFormat) {logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);}

          } // DT


        } // format


          //filters
          if (filterVar.length()>0 && !filterVar.equals("%")) {

            if (filterVar.equals("%%") && columnBuffer.equals("")) {rowCorrect = false;}
            if (filterVar.equals("!%%") && !columnBuffer.equals("")) {rowCorrect = false;}


            if (!filterVar.equals("%%") && !filterVar.equals("!%%") &&
                 !GlobalFuns.NonSqlStrSelect(columnBuffer,filterVar) )
              {rowCorrect = false;}


        }

         //partial compare value

        ((SearchMemory)columnsArr.get(colIdx)).actstrvalue = columnBuffer;

        // getting sort column type D / DT -> get string to put sortBuffer
        if ( sortInt>0 && sortInt==colIdx+1  && (colType.equals("D") || colType.equals("DT")) ){

        try
         {
           dateSimpleFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           sortBuffer = dateSimpleFormatter.format(curLineDate);

         }
        catch (Exception eLayOutFormat) {}

        } // sorted D DT


        //summary after predefined layout format
        if (columnBuffer.length()>0 && colType.equals("N")){

           ((SearchMemory)columnsArr.get(colIdx)).summary =
           ((SearchMemory)columnsArr.get(colIdx)).summary + curLineD;

           ((SearchMemory)columnsArr.get(colIdx)).intersum =
           ((SearchMemory)columnsArr.get(colIdx)).intersum + curLineD;

           ((SearchMemory)columnsArr.get(colIdx)).prevdouble = curLineD;

           //partial compare

           if (compareIdxInt<0){
             //summary partial

             cmpColor = "";

             ((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble =
             ((SearchMemory)columnsArr.get(-compareIdxInt-1)).prevdouble - curLineD;

             // The difference uses the second column's format, or plain double text when the
             // format is "N".
             if (!colFormat.equals("N")) {


          try {formatter = new DecimalFormat(colFormat);
               tempLine = formatter.format(((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble);
               }
             // try
             catch (Exception eLayOutFormat) {logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);}
          } else {

           tempLine =  String.valueOf(((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble);

          } // if format

            // The shade deepens with each power of ten of the absolute difference. A difference of
            // -250 reaches the 100 step and gets #FFCCCC; a difference of 0 leaves the cell
            // unshaded.
            if (Math.abs(((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble)>0) { cmpColor = " BGCOLOR=#FFEEEE";

            if (Math.abs(((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble)>=10) { cmpColor = " BGCOLOR=#FFDDDD";}
            if (Math.abs(((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble)>=100) { cmpColor = " BGCOLOR=#FFCCCC";}
            if (Math.abs(((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble)>=1000) { cmpColor = " BGCOLOR=#FFBBBB";}
            if (Math.abs(((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble)>=10000) { cmpColor = " BGCOLOR=#FFAAAA";}
            if (Math.abs(((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble)>=100000) { cmpColor = " BGCOLOR=#FF9999";}
            if (Math.abs(((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble)>=1000000) { cmpColor = " BGCOLOR=#FF8888";}


            }

          // The placeholder name is built as DIF<first>-<second>, matching the one
          // PrepareCompareTemplate wrote for the pair.
          lineBuffer =
          GlobalFuns.RenameStrAll(lineBuffer, "<$#DIF"+(-compareIdxInt)+"-"+(colIdx+1)+"#$>",
                      "<TD ALIGN=RIGHT"+cmpColor+" NOWRAP>"+tempLine+"</TD>");

            ((SearchMemory)columnsArr.get(colIdx)).cmpsummary =
             ((SearchMemory)columnsArr.get(colIdx)).cmpsummary + ((SearchMemory)columnsArr.get(colIdx)).prevcmpdouble;


           } // if compareIdx

         }


         // Previous value
         if (workLine.indexOf("<PREV>")>=0){
           // Without sorting, a value equal to the previous row's blanks this cell. With sorting,
           // row order changes later, so the value and the cell are wrapped in <PREV#idx> markers
           // (idx 0-based) and the decision waits until the sorted output.
           tempLine = workLine.substring(workLine.indexOf("<PREV>")+6);

           try {
             if (tempLine.indexOf("</PREV>")>=0) {tempLine = tempLine.substring(0,tempLine.indexOf("</PREV>"));}
           } catch (Exception eEndColor) {}


           if (sortInt==0){
           if (tempLine.equals(((SearchMemory)columnsArr.get(colIdx)).previous)) {columnBuffer = "";}

           ((SearchMemory)columnsArr.get(colIdx)).previous = tempLine;

           } else {
           //wrapping <PREV#colIdx></PREV#colIdx> after sorting
           columnBuffer = "<PREV#"+colIdx+">"+tempLine+"</PREV>"+
                          columnBuffer+"</PREV#"+colIdx+">";

           }

         } // preview


          // A HREF
         if (workLine.indexOf("<A HREF")>=0){
           // Only the opening anchor tag, up to its first ">", is copied onto the end of the
           // cell's opening tag.
           tempLine = workLine.substring(workLine.indexOf("<A HREF"));

           try {
             if (tempLine.indexOf(">")>=0) {tempLine = tempLine.substring(0,tempLine.indexOf(">")+1);}
           } catch (Exception eEndColor) {}

           td = td + tempLine;

         } // <A HREF


        // partial compare -> type == "V"
        if (cCompareStr.length()>4 && colType.equals("V") &&
            cCompareStr.indexOf(":"+(colIdx+1)+"||")>0){

         // Word colouring applies only to text columns that are the second column of a compare
         // entry.
         columnBuffer = ColumnComparison(columnsArr,cCompareStr,String.valueOf(colIdx+1),columnBuffer);

        }

         // edited columns

         if (cEditedCols.length()>5 && cEditedCols.indexOf("||"+(colIdx+1)+":")>=0){

           tempLine = cEditedCols.substring(cEditedCols.indexOf("||"+(colIdx+1)+":"));
           tempLine = tempLine.substring(tempLine.indexOf(":")+1);
           tempLine = tempLine.substring(0, tempLine.indexOf("||"));
           // The size is attribute-escaped and quoted before it goes into the tag.
           tempLine = "\""+escapeAttr(tempLine)+"\"";

           if (!colType.equals("N")){

             columnBuffer = "<INPUT TYPE=\"TEXT\" style=\"Border-width: 0;text-align: LEFT;background: #D0D0D0\" SIZE="+
                            tempLine+" NAME=\"I_C"+(colIdx+1)+"_L"+fileLine
                            +"\" VALUE=\""+columnBuffer+"\">";

          } else {

             columnBuffer = "<INPUT TYPE=\"TEXT\" style=\"Border-width: 0;text-align: RIGHT;background: #D0D0D0\" SIZE="+
                            tempLine+" NAME=\"I_C"+(colIdx+1)+"_L"+fileLine
                            +"\" VALUE=\""+columnBuffer+"\">";

          }

           // background #FFFFFF
           if (realRow%2 == 1) {columnBuffer = GlobalFuns.RenameStrAll( columnBuffer,
             "background: #D0D0D0","background: #FFFFFF" );}

       } // if edited colums


      // =============== REPLACEMENT ============================

      if (lineTemplate.length()>10){

        // With a template, the cell replaces its placeholder, so columns absent from the template
        // are left out of the row.
        lineBuffer = GlobalFuns.RenameStrAll(lineBuffer, "<$#COL"+(colIdx+1)+"#$>",
                                                 td + columnBuffer+"</TD>" );


      } else {
        lineBuffer = lineBuffer + td + columnBuffer+"</TD>";
      }

      colIdx++;

       } // if column end

     }


     // A new row starts: filters reset, row counters advance, and the buffer is seeded with the
     // template so that the coming columns can fill their placeholders.
     if (workLine.equals("<LN>")){

       lineOn = true;
       rowCorrect = true;
       realRow++;
       fileLine ++;

       lineBuffer = "<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">";
       if (lineTemplate.length()>10){lineBuffer = lineBuffer + lineTemplate;}

       colIdx = 0;
     }

    } // if linesOn


    if (workLine.equals("<LINES>")){linesOn = true;}



  } // for

   //summary/sort only

   int sortPosition = 0;

   if (sortInt>0){
     //sort->createdLinesSortArr
     if (sortColType.equals("N")) {
        // Numeric keys and text keys are sorted by different helpers. Each returned entry is read
        // as an index into the stored rows, in sorted order.
        sortPosLineParamsArr = GlobalFuns.MakePosSortDoubleArray(sortLineParamsArr,"U");
       } else {
        sortPosLineParamsArr = GlobalFuns.MakePosSortStrArray(sortLineParamsArr,"A");
       }

     //refresh all previous positions
     for(int i=0;i<columnsArr.size();i++){
        ((SearchMemory)columnsArr.get(i)).previous = "!?P?R?E?V?!";
        ((SearchMemory)columnsArr.get(i)).intersum = 0;
     }

     //lines write + sumary
     sortPosition = 0;
     coln = col1;
     prevSorted = "!?P?R?E?V?!";
     interSortTemplCnt = 0;


     if (sumYes){

     // Builds the intermediate-sum row. Leading non-numeric columns merge into one cell labelled
     // with the sort value, numeric columns get <$COL#j$> placeholders, and later non-numeric
     // columns get empty cells. Trace for the types V,V,N,V,N: the count reaches 2 at the first N,
     // which writes COLSPAN=2 with the label plus COL#2; then an empty cell, then COL#4.
     interSortTemplate = "<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\">";

     if (sumOnly){
       // In summary-only mode, the sum rows take the zebra colours through the <$#COLSUM#$>
       // placeholder, since they are the only rows shown.
       interSortTemplate =
       "<TR BGCOLOR=<$#COLSUM#$> OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+colnSum+"'\">";
     }

      for(int j=0;j<columnsArr.size();j++){

        if (((SearchMemory)columnsArr.get(j)).type.equals("N")){

          if (interSortTemplCnt>-1){

            if (interSortTemplCnt==0){
                interSortTemplCnt = 1;
            } else {

                if (sumOnly){interSortTemplate = interSortTemplate + "<TD COLSPAN="+interSortTemplCnt+" NOWRAP><$#SORT#$></TD><TH ALIGN=RIGHT NOWRAP><$COL#"+j+"$></TH>";
                            }
                       else {interSortTemplate = interSortTemplate + "<TH COLSPAN="+interSortTemplCnt+" NOWRAP><$#SORT#$></TH><TH ALIGN=RIGHT NOWRAP><$COL#"+j+"$></TH>";}

                interSortTemplCnt = -1;
            }


          } else {

          interSortTemplate = interSortTemplate + "<TH ALIGN=RIGHT NOWRAP><$COL#"+j+"$></TH>";

          } //string cnt

        } else { //not type

          if (interSortTemplCnt>-1){
            interSortTemplCnt = interSortTemplCnt + 1;
          } else {

            interSortTemplate = interSortTemplate + "<TH></TH>";

        }

        } // !== N

      } // for columns

      interSortTemplate = interSortTemplate + "</TR>";

    // sort template ==========================

    }


      for(int i=0;i<sortPosLineParamsArr.size();i++){


        sortPosition = 0;

        try { 
        // Descending order reads the position list from the end.
        if (sDSort.equals("ON")){
             sortPosition = Integer.valueOf((String)sortPosLineParamsArr.get(sortPosLineParamsArr.size()-1-i) );} else {
             sortPosition = Integer.valueOf((String)sortPosLineParamsArr.get(i) );
        } } // SORTED DESC
        catch (Exception ePosition) {sortPosition=-1;}

        // A position that cannot be parsed becomes -1, and the row is skipped.
        if (sortPosition>=0){

        workLine = (String)createdLinesSortArr.get(sortPosition);


        //row color

            if (coln==col1){ workLine = workLine.replaceAll(col2,coln);} else {
            workLine = workLine.replaceAll(col1,coln);
             }


        // Resolves the deferred <PREV#j> markers in sorted order. A repeated value removes both
        // the marker and the cell content, leaving an empty cell; a new value is remembered and
        // only its markers are removed.
        for(int j=0;j<columnsArr.size();j++){
          // comment <PREV#x></PREV#x>
          if (workLine.indexOf("<PREV#"+j+">")>0) {


            tempLength = ( "<PREV#"+j+">" ).length();
            tempLine = workLine.substring(workLine.indexOf("<PREV#"+j+">")+tempLength);

            tempLine = tempLine.substring(0,tempLine.indexOf("</PREV>"));



            if (tempLine.equals(((SearchMemory)columnsArr.get(j)).previous)) {

                //remove comment + tags
              workLine = workLine.substring(0,workLine.indexOf("<PREV#"+j+">"))+
                         workLine.substring(workLine.indexOf("</PREV#"+j+">"));

                         workLine = GlobalFuns.RenameStrAll(
                                              workLine, "</PREV#"+j+">","");

            } else {

            ((SearchMemory)columnsArr.get(j)).previous = tempLine;

             workLine = GlobalFuns.RenameStrAll(
                                              workLine, "<PREV#"+j+">"+tempLine+"</PREV>","");
             workLine = GlobalFuns.RenameStrAll(
                                              workLine, "</PREV#"+j+">","");

            }  // conditions - same as previous

          } // <PREV#x>

        } // for



        // The first output row sets the current group key.
        if (prevSorted.equals("!?P?R?E?V?!")) { prevSorted = (String)sortLineParamsArr.get(sortPosition);}


        // When the key changes, the sum row of the group that just ended is printed before this
        // row.
        if ( (!prevSorted.equals((String)sortLineParamsArr.get(sortPosition) )) && sumYes) {

          interSumColumnsArr = (ArrayList)interSumMap.get(prevSorted);

          tempLine = GlobalFuns.RenameStrAll(interSortTemplate,"<$#SORT#$>",prevSorted);

          if (sumOnly){
          tempLine = GlobalFuns.RenameStrAll(tempLine,"<$#COLSUM#$>",colnSum);
          // In summary-only mode, each printed sum row switches the sum colour for the next one.
          if (colnSum==col1) {colnSum = col2;} else {colnSum = col1;}
          }

          // replace column
          for(int j=0;j<interSumColumnsArr.size();j++){

            colType = ((SearchMemory)columnsArr.get(j)).type;
            colFormat = ((SearchMemory)columnsArr.get(j)).format;

            columnBuffer = String.valueOf(
                           ((SearchMemory)interSumColumnsArr.get(j)).intersum);

            // returns summary with predefined layout
            if (colType.equals("N")){


            try
             { formatter = new DecimalFormat(colFormat);
               columnBuffer =
               formatter.format(
                            ((SearchMemory)interSumColumnsArr.get(j)).intersum);

           } // try
           catch (Exception eLayOutFormat) {}

           }

            tempLine = GlobalFuns.RenameStrAll(tempLine,
                          "<$COL#"+j+"$>", columnBuffer);
          } // for


          prevSorted = (String)sortLineParamsArr.get(sortPosition);

           out.println(tempLine);

          } // sum left?

    //input backgrounds follow the row color
      if (cEditedCols.length()>5){

        if (coln==col1){ workLine = GlobalFuns.RenameStrAll( workLine,
          "background: #D0D0D0","background: #FFFFFF" );} else {
          workLine = GlobalFuns.RenameStrAll( workLine,
          "background: #FFFFFF","background: #D0D0D0" );}
      }

           if (!sumOnly) {out.println(workLine);}


      if (coln==col1){coln = col2;} else {coln = col1;}

        } //sortPosition>=0


      // After the last position, the sum row of the final group is printed. It uses the key from
      // the last processed row.
      if (i==sortPosLineParamsArr.size()-1 && sumYes) {

          interSumColumnsArr = (ArrayList)interSumMap.get(prevSorted);

          tempLine = GlobalFuns.RenameStrAll(interSortTemplate,"<$#SORT#$>",prevSorted);

          if (sumOnly){
          tempLine = GlobalFuns.RenameStrAll(tempLine,"<$#COLSUM#$>",colnSum);
         }

          // replace column
          for(int j=0;j<interSumColumnsArr.size();j++){

            colType = ((SearchMemory)columnsArr.get(j)).type;
            colFormat = ((SearchMemory)columnsArr.get(j)).format;
             columnBuffer = String.valueOf(
                           ((SearchMemory)interSumColumnsArr.get(j)).intersum);

            // returns summary with predefined layout
            if (colType.equals("N")){


            try
             { formatter = new DecimalFormat(colFormat);
               columnBuffer =
               formatter.format(
                            ((SearchMemory)interSumColumnsArr.get(j)).intersum);

           } // try
           catch (Exception eLayOutFormat) {}

           }

            tempLine = GlobalFuns.RenameStrAll(tempLine,
                          "<$COL#"+j+"$>", columnBuffer);
          } // for

          prevSorted = (String)sortLineParamsArr.get(sortPosition);

           out.println(tempLine);


      } // last record

      } // sort->createdLinesSortArr


  } //sortInt>0

   bufferHeaderLine = "";
   int spanColumns = 0;
   int iReal=0;
   boolean lineTemplateBool = false;
   iStr = "";
   // The label with the count of shown rows is written once, in the first merged cell of
   // non-numeric columns.
   String bottomTitle = " "+ GetLang("gxLangEndOfSearch") +" -> "+nSearch+" "
                            + GetLang("gxLangRecFound");



   if (lineTemplate.length()>10) {lineTemplateBool = true;};

   for(int i=0;i<columnsArr.size();i++){

       iReal = i;

       // With a template, the totals follow the template order: each pass takes the next "COL"
       // number from the remaining template and cuts past it. A failed parse gives -1, and that
       // pass writes nothing.
       if (lineTemplateBool){
          // next column index from the template

          try {
           lineTemplate = lineTemplate.substring(lineTemplate.indexOf("COL")+3);
           iStr = lineTemplate.substring(0,lineTemplate.indexOf("#$>"));
           iReal = Integer.valueOf(iStr);
           iReal = iReal - 1;

           } catch (Exception eInt) {iReal = -1;}
       } // if lineTemplate

       if (iReal>=0){

       colType = ((SearchMemory)columnsArr.get(iReal)).type;
       colFormat = ((SearchMemory)columnsArr.get(iReal)).format;
       compareIdxInt = ((SearchMemory)columnsArr.get(iReal)).compareidx;

       // Non-numeric columns only add to a span. At the next numeric column, the span is written
       // as one cell holding the label, and the label is then emptied. For types V,V,N this gives
       // a cell spanning 2 columns with the label, then the sum.
       if (colType.equals("N")){
            //summary write
            if (spanColumns>0){

               bufferHeaderLine = bufferHeaderLine+
                 "<TH COLSPAN="+spanColumns+" class=\"HeaderText\">"+
                   bottomTitle+"</TH>";

            bottomTitle = "";
            }

            spanColumns = 0;

            columnBuffer =  String.valueOf(((SearchMemory)columnsArr.get(iReal)).summary);

            // returns summary with predefined layout of number
            if (!colFormat.equals("N")){


            try
             { formatter = new DecimalFormat(colFormat);
               columnBuffer =
               formatter.format(
                            ((SearchMemory)columnsArr.get(iReal)).summary);

           } // try
           catch (Exception eLayOutFormat) {logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);}

           }

            bufferHeaderLine = bufferHeaderLine+"<TH class=\"HeaderText\">"+columnBuffer+"</TH>";

            // The second column of a pair adds its difference total if the remaining template
            // still holds the matching DIF placeholder. The template is cut past that placeholder
            // so it is not matched again.
            if (compareIdxInt<0){ // summary partial

               if ( lineTemplate.indexOf("DIF"+(-compareIdxInt)+"-"+(iReal+1)) >=0 ) {

                lineTemplate = lineTemplate.substring(lineTemplate.indexOf("DIF"+(-compareIdxInt)+"-"+(iReal+1) )+
                                                          ("DIF"+(-compareIdxInt)+"-").length());

                columnBuffer =  String.valueOf(
                                  ((SearchMemory)columnsArr.get(iReal)).cmpsummary);

                if (!colFormat.equals("N")){


                 try
                  { formatter = new DecimalFormat(colFormat);
                    columnBuffer =
                    formatter.format(
                            ((SearchMemory)columnsArr.get(iReal)).cmpsummary);
                 } // try
                 catch (Exception eLayOutFormat) {logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);}

                }

            bufferHeaderLine = bufferHeaderLine+
                              "<TH class=\"HeaderTextDifferent\" NOWRAP>"+columnBuffer+"</TH>";
               }
            } // summary partial

        } else {
          spanColumns = spanColumns + 1;
        } //!= N

     } // if iReal>=0

   } // for

   //last
   if (spanColumns>0){
         bufferHeaderLine = bufferHeaderLine+
                 "<TH COLSPAN="+spanColumns+" class=\"HeaderText\">"+
                    bottomTitle+"</TH>";

   }

   out.println("<TR>"+bufferHeaderLine+"</TR>");

   out.println("</TABLE></TD></TR></TABLE>");

    // Stream versions 5 to 7 hide the working layers and show the preparing layer; the flush sends
    // this to the browser right away.
    if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ){

    out.println("<SCRIPT>ShowHideLayers('WORKING','','hidden');ShowHideLayers('NETWORKING','','hidden');ShowHideLayers('PREPARING','','show');</SCRIPT>");
    out.flush();

    }


    //fix headers
    if (gvMovingHeadersAllow.equals("Y") && headersMovingNum>0){

    // Tells the page script how many header ids exist and how many header rows there are, so it
    // can place the floating header.
    out.println("<SCRIPT LANGUAGE=\"JavaScript\">SetHeadersProps("+
                headersMovingNum+","+headerLine+");</SCRIPT>");

    }


   // Returns 1 on every path.
   return 1;
 } // SearchMemory




 // memory/cache for XML export
 public static int SearchMemoryXML(PrintWriter out,
                                         Map sParMap, Map gConMap, Map linkMap,
                                         String memFileName) {


    // Writes the report into gvXMLPath plus gvXMLFileName as a <List> of header blocks and
    // <VacaLine> rows, optionally split into <Sheet> elements. It then prints a script that opens
    // gvUrlXML either in a new window or in place.
    String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");
    // Row limit per sheet for the EX97 type; reaching it starts a new sheet.
    int oldXLSMaxRows = 65530;
    String gvUrl = (String)gConMap.get("gvUrl");
    String gvExportXLSNewWindow = (String)gConMap.get("gvExportXLSNewWindow");
    String gvUrlXML = (String)gConMap.get("gvUrlXML");

    String gvMemoryPath = (String)gConMap.get("gvMemoryPath");
    BufferedReader inMem = null;
    String workLine = "";

    boolean dirExists = (new File(gvMemoryPath)).exists();
    boolean sucCreation = false;
    if (!dirExists) {
      sucCreation = (new File(gvMemoryPath)).mkdir();
    }

    //saved load arrays from file
    ArrayList savedLinesArr = new ArrayList();
    ArrayList savedHeadersArr = new ArrayList();
    ArrayList savedTypesArr = new ArrayList();
    ArrayList savedHoriTitlesArr = new ArrayList();
    ArrayList savedHoriMultiArr = new ArrayList();
    ArrayList columnsArr = new ArrayList();

    boolean headerDefOn = false;
    boolean columnTypeOn = false;
    boolean horiTitlesOn = false;
    boolean horiMultiOn = false;
    boolean reportFinished = false;
    boolean reportHorizontal = false;
    boolean origUrlOn = false;

    String OrigUrl = "";

    String sSort = "";
    String sXSort = "";


    // open file -> memory arrays

    try {
      File sourceFile = memoryFile(gvMemoryPath, memFileName);
      inMem = new BufferedReader(new InputStreamReader(new FileInputStream(sourceFile),"UTF8"));

      while ((workLine = inMem.readLine()) != null)
        {
           savedLinesArr.add(workLine);

           if (workLine.indexOf("</HEADERS>")>=0) {headerDefOn=false;}
           if (headerDefOn) {savedHeadersArr.add(workLine);}
           if (workLine.indexOf("<HEADERS>")>=0) {headerDefOn=true;}

           if (workLine.indexOf("</COL_TYPES>")>=0) {columnTypeOn=false;}
           if (columnTypeOn) {savedTypesArr.add(workLine);}
           if (workLine.indexOf("<COL_TYPES>")>=0) {columnTypeOn=true;}

           if (workLine.indexOf("</HORIZONTAL_TITLES>")>=0) {horiTitlesOn=false;}
           if (horiTitlesOn) {savedHoriTitlesArr.add(workLine);}
           if (workLine.indexOf("<HORIZONTAL_TITLES>")>=0) {horiTitlesOn=true;reportHorizontal=true;}

           if (workLine.indexOf("</HORIZONTAL_MULTI>")>=0) {horiMultiOn=false;}
           if (horiMultiOn) {savedHoriMultiArr.add(workLine);}
           if (workLine.indexOf("<HORIZONTAL_MULTI>")>=0) {horiMultiOn=true;}

           if (workLine.indexOf("</ORIG_URL>")>=0) {origUrlOn=false;}
           if (origUrlOn) {OrigUrl = workLine;}
           if (workLine.indexOf("<ORIG_URL>")>=0) {origUrlOn=true;}

           // SORT and XSORT values are cut at fixed offsets 6 and 7, the lengths of "<SORT>" and
           // "<XSORT>", so those tags must start their line.
           if (workLine.indexOf("<SORT>")>=0 && workLine.indexOf("</SORT>")>=6 ) {
               sSort = workLine.substring(6,workLine.indexOf("</SORT>"));
           }

           if (workLine.indexOf("<XSORT>")>=0 && workLine.indexOf("</XSORT>")>=7 ) {
               sXSort = workLine.substring(7,workLine.indexOf("</XSORT>"));
           }



           if (workLine.indexOf("<COST_TIME>")>=0) {reportFinished=true;}

        } //while
        inMem.close();

    } // try
    catch (Exception e) {logger.error(e.getMessage(),e);}

    if (sSort==null) {sSort="0";}
    if (sXSort==null) {sXSort="0";}

    // An empty SORT or XSORT value is treated as "0", meaning no sort column.
    if (sSort.equals("")) {sSort="0";}
    if (sXSort.equals("")) {sXSort="0";}


    int headersMovingNum = 0;
    String bufferHeaderLine = "";
    int headerLine = 0;
    String lineBuffer = "";
    String columnBuffer = "";
    String tempLine = "";
    int multiColumns = 0;
    String prevHoriTitle = "!?P?R?E?V?!";

    //columns arrays

    String colTitle = "";
    String colHoriTitle = "";
    String colType = "";
    String colFormat = "";

    for(int i=0;i<savedHeadersArr.size();i++){

     workLine = (String)savedHeadersArr.get(i);

     //standard view

     tempLine = workLine;
     try {tempLine = tempLine.substring(tempLine.indexOf("<HDRC>")+6);}
     catch (Exception eBegColumn) {}
     try {tempLine = tempLine.substring(0,tempLine.indexOf("</HDRC>"));}
     catch (Exception eEndColumn) {}

     colTitle = tempLine;

     tempLine = workLine;
     colHoriTitle = "";
     if (tempLine.indexOf("<HORIZON>")>0) {
        try {tempLine = tempLine.substring(tempLine.indexOf("<HORIZON>")+9);}
        catch (Exception eBegColumn) {}
        try {tempLine = tempLine.substring(0,tempLine.indexOf("</HORIZON>"));}
        catch (Exception eEndColumn) {}

        colHoriTitle = tempLine;
     }

     workLine = (String)savedTypesArr.get(i);

     tempLine = workLine;
     try {tempLine = tempLine.substring(tempLine.indexOf("<COLTYPE>")+9);}
     catch (Exception eBegColumn) {}
     try {tempLine = tempLine.substring(0,tempLine.indexOf("</COLTYPE>"));}
     catch (Exception eEndColumn) {}

     colType = tempLine;

     tempLine = workLine;
     try {tempLine = tempLine.substring(tempLine.indexOf("<COLFRMT>")+9);}
     catch (Exception eBegColumn) {}
     try {tempLine = tempLine.substring(0,tempLine.indexOf("</COLFRMT>"));}
     catch (Exception eEndColumn) {}

     colFormat = tempLine;

     columnsArr.add(new SearchMemory(colTitle, colHoriTitle, colType,
                                     colFormat,"!?P?R?E?V?!",0,"!?P?R?E?V?!",0));


    } // headers


    String fileName = (String)gConMap.get("gvXMLFileName");

    gvUrlXML = gvUrlXML+"?XML_SOURCE_FILE="+fileName;

    String cXlsNSheets = (String)sParMap.get("C_XLS_N_SHEETS");
    String cXlsPrevious = (String)sParMap.get("C_XLS_PREVIOUS");
    String cXlsParams = (String)sParMap.get("C_XLS_PARAMS");
    String cXlsType = (String)sParMap.get("C_XLS_TYPE");

    String sSummary  = (String)sParMap.get("S_SUMMARY");
    String gnSumNo = (String)gConMap.get("gnSumNo");
    String gnSumYes = (String)gConMap.get("gnSumYes");
    String gnSumOnly = (String)gConMap.get("gnSumOnly");

    //selection of library V12 or old
    String cXslt = "OLD";
    // The V12 stylesheet is chosen for multiple sheets, parameters, summaries or EX97. With the
    // OLD one, no <Sheet> elements are written.
    if (cXlsNSheets.equals("ON") || cXlsParams.equals("ON") || sSummary.equals(gnSumYes) || cXlsType.equals("EX97")){
      gvUrlXML = gvUrlXML + "&C_XSLT=V12";
      cXslt = "V12";
    }

    String sumOnly = "OFF";
    if (sSummary.equals(gnSumOnly)){sumOnly = "ON";}

    String sumYes = "ON";
    if (sSummary.equals(gnSumNo)){sumYes = "OFF";}

    //debug mode
    String sDebug = (String)sParMap.get("S_DEBUG");

    // Debug level 10 is passed on to the XML URL, joined with "&" or "?" depending on whether a
    // query already exists.
    if (sDebug.equals("10")) {

      if (gvUrlXML.indexOf("?")>=0) {
        gvUrlXML = gvUrlXML + "&S_DEBUG=10";
      } else {
        gvUrlXML = gvUrlXML + "?S_DEBUG=10";
      }
    }

    // XSORT, when set, picks the sheet split column; otherwise SORT does. The number is 1-based,
    // so subtracting 1 turns "0" into -1, meaning no split column.
    String sheetSort = sXSort;
    if (sheetSort.equals("0")) {sheetSort = sSort;};

    int intSheetSort = 0;

    try {intSheetSort = Integer.valueOf(sheetSort);}
            catch (Exception eIntSheetSort){intSheetSort=0;}

    intSheetSort = intSheetSort - 1;


    //write header to XML file

   boolean headerUsage = false;
   String headerBuffer = "";
   String prevSheetName = "!?P?R?E?V?!";
   String testSheetName = "";
   int cutSheetNameLength = 0;
   String cutSheetName = "";

    //default name for excel
   String sheetName = "Acme Oracle report";

   Writer outXML = openFile(fileName,gConMap);

   // A null writer is only logged; each later write then fails and is logged by writeToXMLFile.
   if (outXML==null) {logger.error("XML File error, file was not created!");}

   writeToXMLFile(outXML,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
   writeToXMLFile(outXML,"<List>\n");

   // The customisation block is written empty.
   headerBuffer = "\t<Customization>\n";

   headerBuffer = headerBuffer + "\t</Customization>\n";

   // The <Headers> opening sits in headerBuffer and its closing in bufferHeaderLine; the two are
   // always written one after the other.
   headerBuffer = headerBuffer + "\t<Headers>\n";

    headersMovingNum = 0;
    bufferHeaderLine = "";

    // Horizontal reports write the shared title (or the column title) under <Headers>, and under
    // <SubHeaders> the column title for horizontal columns and an empty name for the rest.
    if (reportHorizontal){

       //horizontal columns

       for(int i=0;i<columnsArr.size();i++){

           colTitle = ((SearchMemory)columnsArr.get(i)).title;

          if (((SearchMemory)columnsArr.get(i)).horititle.length()>0){

              colTitle = ((SearchMemory)columnsArr.get(i)).horititle;

              bufferHeaderLine = bufferHeaderLine +
                                 "<ColumnName>"+colTitle+"</ColumnName>";

          } // if necessary horititle
          else //previous from horititle
            {

               bufferHeaderLine = bufferHeaderLine +
                                 "<ColumnName>"+colTitle+"</ColumnName>";

            } //else



        } // horizontal columns

        bufferHeaderLine = bufferHeaderLine + "</Headers><SubHeaders>";

        for(int i=0;i<columnsArr.size();i++){

           colTitle = ((SearchMemory)columnsArr.get(i)).title;

           if (((SearchMemory)columnsArr.get(i)).horititle.length()>0){

                 bufferHeaderLine = bufferHeaderLine +
                                 "<ColumnName>"+colTitle+"</ColumnName>";
              }
            else
              {
                 bufferHeaderLine = bufferHeaderLine +
                                 "<ColumnName></ColumnName>";
              }

          } // horizontal columns

        bufferHeaderLine = bufferHeaderLine + "</SubHeaders>";

    } else {

       //above columns

        for(int i=0;i<columnsArr.size();i++){

           colTitle =  ((SearchMemory)columnsArr.get(i)).title;

          bufferHeaderLine = bufferHeaderLine +
                                 "<ColumnName>"+colTitle+"</ColumnName>";

        } // above columns

        bufferHeaderLine = bufferHeaderLine + "</Headers>";

    } // above columns




    headerLine = headerLine + 1;



    //report lines

   NumberFormat formatter = null;
   DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
   DateFormat dateSimpleFormatter = new SimpleDateFormat("dd.MM.yy");

   boolean linesOn = false;
   boolean lineOn = false;
   boolean columnOn = false;

   int nSearch = 0;
   int nPageSearch = 0;

   String col1 = "#F0F0F0";
   String col2 = "#E0E0E0";
   String colOver = "#D0FFD0";
   String coln = col1;

   String td = "";

   // coloring
   String colorizeCmd = ""; //  <CMD>
   String colorizeTyp = ""; //  N D V
   String colorizeVal = "";

   double curLineD = 0;
   Date curLineDate = null; //type == D || DT

   int colIdx = 0;

   lineBuffer = "";

   for(int i=0;i<savedLinesArr.size();i++){



    workLine = (String)savedLinesArr.get(i);


    // Unlike the HTML pass, </LINES> switches row handling off again.
    if (workLine.equals("</LINES>")){linesOn = false;}


    if (linesOn) {


     if (workLine.equals("</LN>")){

        lineOn = false;
        lineBuffer =  lineBuffer + "</VacaLine>\n";

        nSearch++;
        nPageSearch++;


       // Before the first row, the sheet opening (V12 only), the header blocks and <Line> are
       // written once.
       if (!headerUsage) {

        headerUsage = true;

        if (cXslt.equals("V12")) {
            // With a split column and V12, the first sheet is named after the first row's split
            // value; without multiple sheets, it keeps the default name.
            if (intSheetSort>=0) { prevSheetName = sheetName;
            } else {
               prevSheetName = "Acme Oracle report";
               }

            if (!cXlsNSheets.equals("ON"))
                {prevSheetName = "Acme Oracle report";}

          if (prevSheetName==null) {prevSheetName = "";}

          cutSheetName = prevSheetName;

          cutSheetNameLength = cutSheetName.length();
          // Sheet names are cut to 30 characters and "&" is replaced by "a" before they are
          // written.
          if (cutSheetNameLength>30) {cutSheetNameLength=30;}

          cutSheetName = GlobalFuns.RenameStrAll(cutSheetName, "&","a");

          writeToXMLFile(outXML,"<Sheet name=\""+cutSheetName.substring(0,cutSheetNameLength)+"\">\n");
        }
         writeToXMLFile(outXML,headerBuffer+"\n");
         writeToXMLFile(outXML,bufferHeaderLine+"\n");

        writeToXMLFile(outXML,"  <Line>\n");

       } else
           {

           //new sheet mechanism

           if (cXlsNSheets.equals("ON") && !prevSheetName.equals("!?P?R?E?V?!") ||
               cXlsType.equals("EX97") && oldXLSMaxRows == nPageSearch) {


             if (sheetName==null){sheetName = "";}

             testSheetName = sheetName;

             if (cXlsType.equals("EX97") && oldXLSMaxRows == nPageSearch) {
               // At the row limit, the sheet name becomes the page number. With 65530 rows
               // written, 65530/65530+1 gives sheet "2".
               testSheetName = String.valueOf(nSearch/oldXLSMaxRows+1);
             }

             if (testSheetName==null) {testSheetName = "";}

             if (!prevSheetName.equals(testSheetName))
                 {

                // With both modes on and the split value unchanged, the split value is kept as the
                // name, and the page number is appended below instead.
                if (cXlsType.equals("EX97") && oldXLSMaxRows == nPageSearch && cXlsNSheets.equals("ON") &&
                     sheetName.equals(prevSheetName)) {
                    testSheetName = prevSheetName;
                }

              //new page/sheet
              prevSheetName = testSheetName;

              // The current sheet is closed and a new one opened with the headers repeated. The
              // row that triggered the change is then written into the new sheet.
              writeToXMLFile(outXML,"  </Line>\n");

              writeToXMLFile(outXML,"</Sheet>\n");


              cutSheetName = prevSheetName;

              if (cXlsNSheets.equals("ON") && !prevSheetName.equals("!?P?R?E?V?!") &&
                   cXlsType.equals("EX97") && oldXLSMaxRows == nPageSearch) {
                   cutSheetName = prevSheetName+" "+String.valueOf(nSearch/oldXLSMaxRows+1);
              }

              cutSheetNameLength = cutSheetName.length();
              if (cutSheetNameLength>30) {cutSheetNameLength=30;}

              cutSheetName = GlobalFuns.RenameStrAll(cutSheetName, "&","a");

              writeToXMLFile(outXML,"<Sheet name=\""+cutSheetName.substring(0,cutSheetNameLength)+"\">\n");
              writeToXMLFile(outXML,headerBuffer+"\n");
              writeToXMLFile(outXML,bufferHeaderLine+"\n");

              writeToXMLFile(outXML,"  <Line>\n");

              // The page row count restarts, so the EX97 limit applies to each sheet separately.
              nPageSearch = 0;

                 } //naming

            } // new page/sheet/rollover
           }

        writeToXMLFile(outXML,lineBuffer);

        lineBuffer = "";

       }

     if (lineOn) {


        if (workLine.indexOf("<CL>")>=0){
         columnOn = true;

         colFormat = "";
         colType = "";
         colType = ((SearchMemory)columnsArr.get(colIdx)).type;
         colFormat = ((SearchMemory)columnsArr.get(colIdx)).format;

        }

        if (columnOn) {

        columnBuffer = workLine;

        try {
        if (columnBuffer.indexOf("<CL>")>=0){
         columnBuffer = columnBuffer.substring(columnBuffer.indexOf("<CL>")+4);
         }
      } catch (Exception eBegColumn) {}

      try {
        if (columnBuffer.indexOf("</CL>")>=0){
        columnBuffer = columnBuffer.substring(0,columnBuffer.indexOf("</CL>"));
        }
      } catch (Exception eEndColumn) {}

        } // if columnOn



      if (workLine.indexOf("</CL>")>=0){
        columnOn = false;

        if (colType.equals("N") ){
         try {curLineD = Double.valueOf(columnBuffer.replaceAll(",","."));} catch (Exception eDouble) {
          try {curLineD = Double.valueOf(columnBuffer);} catch (Exception eSecondDouble) {

                         logger.debug(eSecondDouble.getMessage(), eSecondDouble);
                         curLineD = 0;  }
             }
        }

        if (colType.equals("D") || colType.equals("DT") ){
         try
         {
           curLineDate = dateFormatter.parse(columnBuffer);
         }
         catch (Exception e) { logger.error(e.getMessage(),e);}

         // The parse only validates the date and logs failures. Fractional seconds are cut when
         // the last dot is at index 18 or later, as in a value shaped like yyyy-MM-dd HH:mm:ss.S,
         // where the dot sits at index 19.
         if (columnBuffer.lastIndexOf(".")>=18) {columnBuffer = columnBuffer.substring(0, columnBuffer.lastIndexOf("."));}
        }


          // Previous value
         if (workLine.indexOf("<PREV>")>=0){
           tempLine = workLine.substring(workLine.indexOf("<PREV>")+6);

           try {
             if (tempLine.indexOf("</PREV>")>=0) {
                tempLine = tempLine.substring(0,tempLine.indexOf("</PREV>"));
             }
           } catch (Exception eEndColor) {}

           // With C_XLS_PREVIOUS ON, a repeated value is blanked, and a date column is written as
           // text so the empty value needs no date format.
           if (cXlsPrevious.equals("ON") && tempLine.equals(((SearchMemory)columnsArr.get(colIdx)).previous)) {
                columnBuffer = "";
                //no need to special format
                if (colType.equals("D") || colType.equals("DT")){colType = "V";}
           }

           ((SearchMemory)columnsArr.get(colIdx)).previous = tempLine;

         } // preview


        if (columnBuffer.length()>0 && colType.equals("N")){

           ((SearchMemory)columnsArr.get(colIdx)).summary =
           ((SearchMemory)columnsArr.get(colIdx)).summary + curLineD;

           ((SearchMemory)columnsArr.get(colIdx)).intersum =
           ((SearchMemory)columnsArr.get(colIdx)).intersum + curLineD;

        }


        // wrapping every column
        if (colType.equals("V"))
           {lineBuffer =  lineBuffer + "<VacDC datatype=\"V\"><![CDATA["+columnBuffer+"]]></VacDC>";}

        if (colType.equals("N"))
           {lineBuffer =  lineBuffer + "<VacDC datatype=\"N\">"+columnBuffer+"</VacDC>";}

        if (colType.equals("D"))
           {lineBuffer =  lineBuffer + "<VacDC datatype=\"D\">"+columnBuffer+"</VacDC>";}

         if (colType.equals("DT"))
           {lineBuffer =  lineBuffer + "<VacDC datatype=\"DT\">"+columnBuffer+"</VacDC>";}

        // The split column's current text becomes the candidate sheet name, which the row end
        // compares with the open sheet.
        if (intSheetSort==colIdx) {sheetName = columnBuffer;}

        colIdx++;

       }

     }


     if (workLine.equals("<LN>")){

       lineOn = true;


       lineBuffer = "<VacaLine>";
       colIdx = 0;
     }

    }

    if (workLine.equals("<LINES>")){linesOn = true;}


  } // for

   // Writes whatever is left in the row buffer, then closes the line list.
   writeToXMLFile(outXML,lineBuffer);

   writeToXMLFile(outXML,"  </Line>\n");

   // Only the V12 path opened a <Sheet>, so only it closes one.
   if (cXslt.equals("V12")) {
      writeToXMLFile(outXML,"</Sheet>\n");
   }

   writeToXMLFile(outXML,"</List>\n");

   closeFile(outXML,sParMap,gConMap);

   // The warning text is set only when the XML opens in a new window.
   if (gvExportXLSNewWindow.equals("Y")){

      gConMap.put("gvWarningMessage","!!! XLS layout !!!");

      out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>");

      out.print("window.open(\""+gvUrlXML+"\",\"XLS\")");
      out.println("</SCRIPT>");

    } else {

    out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>");

    out.print("location.replace(\""+gvUrlXML+"\")");
    out.println("</SCRIPT>");

    }


   return 1;
 } // SearchMemoryXML



 //========xml file write open=================

 private static Writer openFile(String fileName,Map gConMap) {

   String gvXMLPath = (String)gConMap.get("gvXMLPath");
   Writer out = null;

   try {

   try {


      // The path and the file name are joined without a separator, so gvXMLPath must end with one.
      // A failure is logged and null is returned.
      String sourceFile = gvXMLPath+fileName;

      out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sourceFile),"UTF8"));

    } // try
    catch (Exception e) {logger.error(e.getMessage(),e);}

    return out;

   } finally {
  }


 } // openFile


private static void closeFile(Writer out, Map sParMap, Map gConMap) {

 // Flush and close errors, including a null writer, are logged and do not stop the method.
 try {
     out.flush();
     out.close();
   }
  catch (Exception e) {logger.error(e.getMessage(),e);}

 // = file validation =

 String gvXMLPath = (String)gConMap.get("gvXMLPath");
 String gvXMLFileName = (String)gConMap.get("gvXMLFileName");
 String sDebug = (String)sParMap.get("S_DEBUG");

 boolean exists = false;
 // Checks that the written file exists. A failure of the check itself sets gvErrorMessage.
 try { exists = (new File(gvXMLPath+File.separator+gvXMLFileName)).exists(); }
     catch (Exception eAccessFileExist) { gConMap.put("gvErrorMessage","!!! Problems with closed file for XML file mechanism !!!");
                                            logger.warn(eAccessFileExist.getMessage()+
                                          " => {!!! Problems with closed file for XML file control mechanism !!!}",
                                          eAccessFileExist);
                 }

 // Debug level 3 prints the check result to standard output and sets gvErrorMessage when the file
 // is missing.
 if (sDebug.equals("3")) {
    if (exists) { System.out.println("File : "+gvXMLPath+File.separator+gvXMLFileName+" exists!"); }
       else {gConMap.put("gvErrorMessage","!!! Problems with closed file for XML file mechanism !!!");
             System.out.println("!!! Problems with closed file for XML "+gvXMLPath+File.separator+gvXMLFileName+"mechanism !!!");}
 }

}// closeFile

 private static void writeToXMLFile(Writer outXML, String row){

  try {
           // Flushing after every write sends each row to disk at once. Any error, including a
           // null writer, is logged and ignored, so one failed write does not stop the export.
           outXML.write(row);
           outXML.flush();
  }

  catch (Exception e) {logger.error(e.getMessage(),e);}

}



}
