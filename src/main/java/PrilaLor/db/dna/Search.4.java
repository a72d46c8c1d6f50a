package PrilaLor.db.dna;

import PrilaLor.db.GlobalFuns;
import PrilaLor.db.LayoutVars;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Search
{
    static Logger logger = Logger.getLogger( Search.class);

    /**
     * Streams the result set into an XML list file and then prints a script that sends the browser
     * to gvUrlXML. It always returns 1, and an exception inside the row loop is only logged, so
     * the caller cannot tell a partial file from a complete one. The sParMap and gConMap entries
     * read here are dereferenced without null checks, so each must be present.
     */
    public static int SearchXML(Connection con, ResultSet rs, PrintWriter out, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, ArrayList modelLoadArr)
    {
          // global variables
          String  gvUrlXML                = (String)  gConMap.get ("gvUrlXML");
          String  gvExportXLSNewWindow    = (String)  gConMap.get ("gvExportXLSNewWindow");
          String  gnPortalLocation        = (String)  gConMap.get ("gnPortalLocation");
          String  gnPortalLocKomterm      = (String)  gConMap.get ("gnPortalLocKomterm");

          String varLayOut="";
          String varKey="";
          String varKey2="";
          String varKey3="";
          String varType="";
          String lineData = "";
          String mathOper = "";
          String mathOper2 = "";

          StringTokenizer lineToken = null;

          int pos=0;
          int pos2=0;
          int pos3=0;
          int posMathOper=0;

          double mathResult=0;

 ArrayList headerInfo      = new ArrayList();

   // Creating XML
        String fileName     = (String) gConMap.get("gvXMLFileName");

    // With the Komterm portal location the URL gets a query string here. That is why the later
    // appends choose between "&" and "?".
    if(gnPortalLocation.equals(gnPortalLocKomterm)){
        gvUrlXML    = gvUrlXML + "?XML_SOURCE_FILE="+fileName;
    }


        String cXlsNSheets = (String) sParMap.get("C_XLS_N_SHEETS");
        String cXlsPrevious = (String) sParMap.get("C_XLS_PREVIOUS");
        String cXlsParams = (String) sParMap.get("C_XLS_PARAMS");
        String sSort = (String) sParMap.get("S_SORT");
        String sXSort = (String) sParMap.get("S_XSORT");
        String sSummary = (String) sParMap.get("S_SUMMARY");
        String gnSumNo = (String) gConMap.get("gnSumNo");
        String gnSumYes = (String) gConMap.get("gnSumYes");
        String gnSumOnly = (String) gConMap.get("gnSumOnly");
        String cXslt="OLD";

        // Multi-sheet, parameter or summary output switches to the V12 stylesheet. Later code
        // wraps the output in Sheet elements only when cXslt is V12.
        if ((cXlsNSheets.equals("ON")) || (cXlsParams.equals("ON")) || (sSummary.equals(gnSumYes))) {
                if(gnPortalLocation.equals(gnPortalLocKomterm)) {
                        gvUrlXML = gvUrlXML + "&C_XSLT=V12";
                }else{
                        gvUrlXML = gvUrlXML + "?C_XSLT=V12";
                }
                cXslt="V12";
        }

    // sumOnly is set here but nothing below reads it. sumYes is OFF only for the "no summary"
    // setting, and it gates every intermediate and final summary block.
    String sumOnly="OFF";
    if(sSummary.equals(gnSumOnly)){sumOnly="ON";}
    String sumYes="ON";
    if(sSummary.equals(gnSumNo)){sumYes="OFF";}

    // Debug
    String sDebug = (String) sParMap.get("S_DEBUG");
    // The debug flag is appended with "&" or "?" depending on whether a query string is already
    // present.
    if(sDebug.equals("10")){
         if(gvUrlXML.indexOf("?")>=0){
                gvUrlXML = gvUrlXML + "&S_DEBUG=10";
         }else{
                gvUrlXML = gvUrlXML + "?S_DEBUG=10";
        }
    }

    // intermediate summary lines
    String intSumCol="#BBEEFF";
    String xIntSumCol="#88CCFF";
    // XML line numbers
    int nSearch=0;
    int nSearchSum=0;
    int nSearchSumPrev=0;
    int nXSearchSum=0;
    int nXSearchSumPrev=0;
    // sort summary
    String sortSumVar = (String) gConMap.get("gvSortSumVar");
    String xSortSumVar = (String) gConMap.get("gvXSortSumVar");
    String interSummaryString="";
    String interSummaryNumStr = "0";
    Map sumMap = new HashMap();
    Map prevMap = new HashMap();
    Map sortSumMap = new HashMap();
    Map xSortSumMap = new HashMap();
    Map sortSumLgMap = new HashMap();
    Map xSortSumLgMap = new HashMap();
    int sortSumPos=0;
    // "!?P?R?E?V?!" marks "no previous value seen yet" and "!?F?I?R?S?T?!" marks "no current value
    // read yet". Both are compared by content, so real data equal to either string would be
    // mistaken for the marker.
    String sortSumPrev="!?P?R?E?V?!";
    String sortSumType="S";
    int sortSumExec=0;
    String sortSumVal="!?F?I?R?S?T?!";
    // "N" means no sort-summary column. If the column cannot be resolved through cPosMap or
    // cTypMap, the code falls back to "N" and writes that back into gConMap, so later readers of
    // gvSortSumVar see the same fallback.
    if(!sortSumVar.equals("N")){
        try{
          sortSumPos= Integer.valueOf((String) cPosMap.get(sortSumVar)).intValue();
          sortSumType=(String) cTypMap.get(sortSumVar);
        }catch(Exception eSortSumPos){
          sortSumPos=0;sortSumVar="N";
          gConMap.put("gvSortSumVar","N");
        logger.debug(eSortSumPos.getMessage(),eSortSumPos);
        }
    }
    int xSortSumPos=0;
    String xSortSumPrev="!?P?R?E?V?!";
    String xSortSumType="S";
    String xSortSumVal="!?F?I?R?S?T?!";
    // Same resolution as above, for the second-level sort column. A failure here only disables the
    // second-level summaries.
    if(!xSortSumVar.equals("N")){
        try{
          xSortSumPos= Integer.valueOf((String) cPosMap.get(xSortSumVar)).intValue();
          xSortSumType=(String) cTypMap.get(xSortSumVar);
        }catch(Exception eXSortSumPos){
          xSortSumPos=0;xSortSumVar="N";
          gConMap.put("gvXSortSumVar","N");
        logger.debug(eXSortSumPos.getMessage(),eXSortSumPos);
        }
    }
    String sortSumPrevTot=sortSumPrev+":"+xSortSumPrev;
    String sortSumValTot=sortSumVal+":"+xSortSumVal;

String lineOut="";
String lineSortOut="";
double layDoub=0;
double curSumD=0;
double prevSumD=0;
double curSortSumD=0;
double curSortLineD=0;
double prevSortSumD=0;
double curXSortSumD=0;
double prevXSortSumD=0;
String td="";
String etd="";
String varPrevKey="";
String varPrevKey01=null;
String varPrevKey02=null;
String varPrevKey03=null;
String varPrevKey04=null;
String varPrevKey05=null;
String varPrevKey06=null;
String varPrevKey07=null;
int varPrevPos=0;
String varPrevVal="";
String varPrevVal01=null;
String varPrevVal02=null;
String varPrevVal03=null;
String varPrevVal04=null;
String varPrevVal05=null;
String varPrevVal06=null;
String varPrevVal07=null;
int varPrevSpan=0;
String pomLay="";
String pomStr="";
String token="";
StringTokenizer strToken = null;
// A sheet name longer than 30 characters is cut to this length before it is written.
int microsoftMaxSheetLength = 30;
// The pattern gives no grouping and at most five decimals, for example 1234.5678912 becomes
// "1234.56789" and 3.0 becomes "3".
NumberFormat formatter = new DecimalFormat("##############0.#####");


Writer outXML = null;
outXML = openFile(fileName,gConMap);

// COMMON HEADER WRITING
    String headerBuffer = "";
    boolean headerUsage=false;
    String prevSheetName = "!?P?R?E?V?!";
    String testSheetName = "";
    String sortSheetVar="N";
    int sortSheetPos = -1;
    int cutSheetNameLength = 0;
    String cutSheetName = "";

// A null writer is only logged. Processing continues and every write goes through writeToXMLFile
// with the null writer.
if(outXML==null){
    logger.error("XML File error, file was not created!");
 }

 // Summary-only output with an active sort and a sort-summary column is delegated entirely to
 // SearchXMLSum. None of the header, row or summary logic below runs in that case.
 if(sSummary.equals(gnSumOnly) && !(sSort.equals("0")) && !(sortSumVar.equals("N"))){
     SearchXMLSum(con,rs,out,outXML,sParMap,gConMap,cPosMap,cTypMap,layOutArr,linkMap,modelLoadArr);
 } else {

// HEADER
        writeToXMLFile(outXML,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
         writeToXMLFile(outXML,"<List>\n");
         if(cXlsParams.equals("ON")){
                writeToXMLFile(outXML,XMLShowParams(con,sParMap,gConMap));
         }
         headerBuffer = "\t<Customization>\n";
         headerBuffer = headerBuffer + "\t</Customization>\n";
         headerBuffer = headerBuffer + "\t<Headers>\n";

        // A single pass over the layout builds the header block, registers PREV keys and sets up
        // the SUM/AVG accumulators.
        for (int i = 0; i < layOutArr.size(); i++) {
                // header data
                pomStr = ((LayoutVars) layOutArr.get(i)).xmlheader;
                if (pomStr == null) {pomStr = "";}
                // Begin of Header loop
                strToken = new StringTokenizer(pomStr, "|");
                  // Each "|"-separated token that is not "N" becomes a ColumnName. headerInfo gets
                  // one Y or N per token, but nothing below reads it.
                  while (strToken.hasMoreElements()==true)
                  {
                        token = strToken.nextToken();
                        if(!(token.equals("N"))){
                                headerBuffer = headerBuffer + "\t\t<ColumnName>";
                                headerBuffer = headerBuffer + token;
                                headerBuffer = headerBuffer + "</ColumnName>\n";
                                headerInfo.add(new String("Y"));
                        }else{
                                headerInfo.add(new String("N"));
                        }
                  }
                // End of Header loop
                pomLay = ((LayoutVars) layOutArr.get(i)).xmldata;
                // possible key to read
                if(pomLay.indexOf("|") > 0){pomLay=pomLay.substring(0,pomLay.indexOf("|"));}
                // PREV columns start from the marker, so the first row never matches a previous
                // value and is always printed.
                if ((((LayoutVars) layOutArr.get(i)).previous).equals("PREV")) {
                        prevMap.put(pomLay, "!?P?R?E?V?!");
                }
                // VPREV takes the form "VPREV(key)...". The key between position 6 and the first
                // ")" is seeded the same way. A VPREV string without ")" throws here, before the
                // data loop starts.
                if ((((LayoutVars) layOutArr.get(i)).previous).length() > 6) {
                        if ((((LayoutVars) layOutArr.get(i)).previous).substring(0, 5).equals("VPREV")) {
                                prevMap.put((((LayoutVars) layOutArr
                                                .get(i)).previous).substring(6, (((LayoutVars) layOutArr.get(i)).previous).indexOf(")")), "!?P?R?E?V?!");
                        }
                }
                // possible sum to read on specific columns
                if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                    ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                  ){ sumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                         sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                         xSortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                         sortSumExec=1;
                }
        }
         headerBuffer = headerBuffer + "\t</Headers>\n";
         headerBuffer = headerBuffer + "  <Line>\n";

            // sheets
            if(cXlsNSheets.equals("ON")){
                sortSheetVar="N";
                if(!(xSortSumVar.equals("N"))){
                  sortSheetVar=xSortSumVar;
                }else{
                  sortSheetVar=sortSumVar;
                }
                if(!(sortSheetVar.equals("N"))){
                      sortSheetPos= Integer.valueOf((String) 
                                                cPosMap.get(sortSheetVar)).intValue();
                }
            }

// PRINT DATA LINES AND  HEADERS
   try{
      while (rs.next()) {

           // The second-level sort value is read by declared type. A D or DT value that fails to
           // format becomes "", and a null value also becomes "".
           if(!(xSortSumVar.equals("N"))){
                        if(xSortSumType.equals("S")){
                                xSortSumVal=rs.getString(xSortSumPos);
                         }
                        if(xSortSumType.equals("I")){
                                xSortSumVal=String.valueOf(rs.getInt(xSortSumPos));
                         }
                        if(xSortSumType.equals("F")){
                                xSortSumVal=String.valueOf(rs.getDouble(xSortSumPos));
                         }
                        if(xSortSumType.equals("D")){
                // DT also uses getDate, so the time part depends on what the driver returns for a
                // java.sql.Date.
                SimpleDateFormat dateSortFormatter = new SimpleDateFormat ("dd.MM.yyyy");
                                try{xSortSumVal=dateSortFormatter.format(rs.getDate(xSortSumPos));
                                }catch(Exception eDateProblem){xSortSumVal="";}
                         }
                        if(xSortSumType.equals("DT")){
                SimpleDateFormat dateSortFormatter = new SimpleDateFormat ("dd.MM.yyyy HH:mm:ss");
                                try{xSortSumVal=dateSortFormatter.format(rs.getDate(xSortSumPos));
                                }catch(Exception eDateProblem){xSortSumVal="";}
                        }
                        if(xSortSumVal==null){xSortSumVal="";}
                        // On the first row, prev is set to the current value so that no summary
                        // fires before any data. When only the second-level column is active,
                        // sortSumPrev is aligned to sortSumVal for the same reason.
                        if(xSortSumPrev.equals("!?P?R?E?V?!")){
                                xSortSumPrev=xSortSumVal;
                                if(sortSumVar.equals("N") && (sortSumPrev.equals("!?P?R?E?V?!"))){
                                        sortSumPrev=sortSumVal;
                                }
                        }
           }
           if(!(sortSumVar.equals("N"))){
                        if(sortSumType.equals("S")){
                                sortSumVal=rs.getString(sortSumPos);
                        }
                        if(sortSumType.equals("I")){
                                sortSumVal=String.valueOf(rs.getInt(sortSumPos));
                        }
                        if(sortSumType.equals("F")){
                                sortSumVal=String.valueOf(rs.getDouble(sortSumPos));
                          }
                        if(sortSumType.equals("D")){
                SimpleDateFormat dateSortFormatter = new SimpleDateFormat ("dd.MM.yyyy");
                                try{sortSumVal=dateSortFormatter.format(rs.getDate(sortSumPos));
                                }catch(Exception eDateProblem){sortSumVal="";}
                        }
                        if(sortSumType.equals("DT")){
                SimpleDateFormat dateSortFormatter = new SimpleDateFormat ("dd.MM.yyyy HH:mm:ss");
                                try{sortSumVal=dateSortFormatter.format(rs.getDate(sortSumPos));
                                }catch(Exception eDateProblem){sortSumVal="";}
                        }
                        if(sortSumVal==null){sortSumVal="";}
                        // On the first row, prev takes the current value so that the change test
                        // below is false.
                        if(sortSumPrev.equals("!?P?R?E?V?!")){
                                sortSumPrev=sortSumVal;
                        }
           }
           // A group is keyed by the first-level value alone, or by "first:second" when a
           // second-level sort is active. A change in either part closes the group.
           sortSumPrevTot=sortSumPrev;
           sortSumValTot=sortSumVal;
           if (!(sXSort.equals("0")) && !(xSortSumVar.equals("N"))){
                        sortSumPrevTot=sortSumPrev+":"+xSortSumPrev;
                        sortSumValTot=sortSumVal+":"+xSortSumVal;
           }
           // intermediate summary line on sort value change
           if((!(sortSumVar.equals("N")) || !(xSortSumVar.equals("N")))
                   && !(sortSumPrevTot.equals(sortSumValTot)) 
                   && sumYes.equals("ON")){
                interSummaryString="";
                interSummaryNumStr = "0";
                interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+intSumCol+"\" datatype=\"V\">";
                if(!(sortSumVar.equals("N"))){
                     interSummaryString = interSummaryString + "<![CDATA["+sortSumPrev+"]]>";
                }
                    interSummaryString = interSummaryString + "</ColumnName>\n";

                // nSearchSum is reset here but never incremented anywhere shown, so nSearchSumPrev
                // stays 0. The AVG division below then yields Infinity or NaN for a non-zero or
                // zero total.
                nSearchSumPrev=nSearchSum;
                nSearchSum=0;
                for (int i = 0; i < layOutArr.size(); i++) {
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                          ||((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)
                          ){
                        interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\" datatype=\"N\">";
                              
                        // DCSUM and LG_ columns read totals from sortSumMap, which only SUM, DCSUM
                        // and AVG rows update. An LG_ column's own entry is usually null, and with
                        // a format set it formats as 0.
                        lineSortOut= (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        // formater - inserting !
                        if(!(((LayoutVars) layOutArr.get(i)).format).equals("N"))
                        {
                                try{
                                  curSortLineD=Double.valueOf(lineSortOut).doubleValue();
                                  if((((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                  curSortLineD=curSortLineD/((double) nSearchSumPrev);}
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                                try{
                                 // "LG_a/b" divides the running total of column "(a)" by that of
                                 // "(b)", so layout names are expected to be stored with
                                 // parentheses. For example totals 50 and 200 give 0.25. A zero
                                 // numerator gives 0, and a zero denominator gives 1 rather than a
                                 // division error. Without "/" in the expression, indexOf("") is 0
                                 // and the value stays as it was.
                                 if(((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)){
                                   String logicOne=((LayoutVars) layOutArr.get(i)).bottom;
                                        logicOne=logicOne.substring(3);
                                   String logicTwo=logicOne;
                                   String logicOperator="";
                                   double dLogicOne=0;
                                   double dLogicTwo=0;
                                   if(logicOne.indexOf("/")>0){logicOperator="/";}
                                   logicOne=logicOne.substring(0,logicOne.indexOf(logicOperator));
                                   logicTwo=logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                                   logicOne=(String) sortSumLgMap.get("("+logicOne+")");
                                   logicTwo=(String) sortSumLgMap.get("("+logicTwo+")");
                                   try{dLogicOne=Double.valueOf(logicOne).doubleValue();}catch(Exception eLogicFieldOne){dLogicOne=0;}
                                   try{dLogicTwo=Double.valueOf(logicTwo).doubleValue();}catch(Exception eLogicFieldTwo){dLogicTwo=0;}
                                   if(logicOperator.equals("/")){
                                         if(dLogicOne==0){curSortLineD=0;}else if(dLogicTwo==0){curSortLineD=1;}else{curSortLineD=(dLogicOne/dLogicTwo);}
                                   }
                                 }
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                          // With format "N" the raw stored string is written, for example "12.0".
                          // Otherwise the value is formatted with the pattern above.
                          lineSortOut=formatter.format(curSortLineD);
                        }
                        interSummaryString = interSummaryString + lineSortOut;
                        // summary map, refresh
                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                        interSummaryString = interSummaryString + "</ColumnName>\n";
                       }
                       // Filler cells keep the summary row aligned with the data columns. "1" adds
                       // one cell except on the first layout entry, where the label cell already
                       // takes that place. B1, B2 and B3 add one, two and three cells.
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("1") && (i>0)){
                          interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B1")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B2")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B3")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                }
                interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
                writeToXMLFile(outXML,interSummaryString);

                // The second-level block is written only when the second-level value itself
                // changed and the two sort settings differ. A change of the first-level value
                // alone closes only the first-level group.
                if(!(xSortSumVar.equals("N")) && !(xSortSumPrev.equals(xSortSumVal)) && !(sSort.equals(sXSort))){

                    interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+xIntSumCol+"\" datatype=\"V\">";
                    interSummaryString = interSummaryString + "<![CDATA["+xSortSumPrev+"]]>";
                    interSummaryString = interSummaryString + "</ColumnName>\n";

                nXSearchSumPrev=nXSearchSum;
                nXSearchSum=0;
                for (int i = 0; i < layOutArr.size(); i++) {
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                          ||((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)
                          ){
                        interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\" datatype=\"N\">";
                        lineSortOut= (String) xSortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        // formater - inserting !
                        if(!(((LayoutVars) layOutArr.get(i)).format).equals("N"))
                        {
                                try{
                                  curSortLineD=Double.valueOf(lineSortOut).doubleValue();
                                  if((((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                  curSortLineD=curSortLineD/((double) nXSearchSumPrev);}
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                                try{
                                 if(((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)){
                                   String logicOne=((LayoutVars) layOutArr.get(i)).bottom;
                                        logicOne=logicOne.substring(3);
                                   String logicTwo=logicOne;
                                   String logicOperator="";
                                   double dLogicOne=0;
                                   double dLogicTwo=0;
                                   if(logicOne.indexOf("/")>0){logicOperator="/";}
                                   logicOne=logicOne.substring(0,logicOne.indexOf(logicOperator));
                                   logicTwo=logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                                   logicOne=(String) xSortSumLgMap.get("("+logicOne+")");
                                   logicTwo=(String) xSortSumLgMap.get("("+logicTwo+")");
                                   try{dLogicOne=Double.valueOf(logicOne).doubleValue();}catch(Exception eLogicFieldOne){dLogicOne=0;}
                                   try{dLogicTwo=Double.valueOf(logicTwo).doubleValue();}catch(Exception eLogicFieldTwo){dLogicTwo=0;}
                                   if(logicOperator.equals("/")){
                                         if(dLogicOne==0){curSortLineD=0;}else if(dLogicTwo==0){curSortLineD=1;}else{curSortLineD=(dLogicOne/dLogicTwo);}
                                   }
                                 }
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                          lineSortOut=formatter.format(curSortLineD);
                         }
                        interSummaryString = interSummaryString + lineSortOut;
                        // summary map, refresh
                        xSortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                        interSummaryString = interSummaryString + "</ColumnName>\n";
                       }
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("1") && (i>0)){
                          interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B1")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B2")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B3")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                }
                                interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
                                writeToXMLFile(outXML,interSummaryString);
                        }
                        // prev is advanced only after both summaries are written, because they
                        // label the group with the prev values.
                        sortSumPrev = sortSumVal;
                        xSortSumPrev = xSortSumVal;
                }

                // A new sheet starts only after the first header has been written. The old Line
                // and Sheet are closed, a new Sheet opens, and the same header block is repeated.
                if(cXlsNSheets.equals("ON") && !(prevSheetName.equals("!?P?R?E?V?!")) && (headerUsage) && (sortSheetPos>0)){
                         testSheetName = rs.getString(sortSheetPos);
                         if (testSheetName==null) {testSheetName="";}
                         cutSheetNameLength=testSheetName.length();
                         //Microsoft max lenght is 30
                         if(cutSheetNameLength>microsoftMaxSheetLength){
                                cutSheetNameLength=microsoftMaxSheetLength;
                                testSheetName=testSheetName.substring(0,cutSheetNameLength);
                         }
                         if (!prevSheetName.equals(testSheetName)) {
                                 prevSheetName = testSheetName;
                                 writeToXMLFile(outXML,"  </Line>\n");
                                 writeToXMLFile(outXML,"</Sheet>\n");
                 cutSheetName =prevSheetName;    
                 cutSheetNameLength=cutSheetName.length();
                         //Microsoft max lenght is 30
                         if(cutSheetNameLength>microsoftMaxSheetLength){
                                cutSheetNameLength=microsoftMaxSheetLength;
                         }
                         // An empty name becomes "_". The "&" and "/" characters are replaced
                         // before the name is written into the attribute.
                         if (cutSheetNameLength==0) {cutSheetName="_";cutSheetNameLength=cutSheetName.length();}
                         
                         // minor cleaning - Microsoft excel problems
                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "&","a");
                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "/","-");
                                 writeToXMLFile(outXML,"<Sheet name=\""+cutSheetName.substring(0,cutSheetNameLength)+"\">\n");
                                 writeToXMLFile(outXML,headerBuffer);
                         }
                 }

                  // The first row writes the opening Sheet (V12 only) and the header block. The
                  // sheet name comes from the split column or from the fixed default.
                  if(!headerUsage) { // Print header
                      headerUsage=true;
         if(cXslt.equals("V12")){
         // V12 - sheet part
         if(!(sortSheetVar.equals("N")) && (sortSheetPos>0)){
                          prevSheetName=rs.getString(sortSheetPos);
         }else{prevSheetName="Acme Oracle report";}
                         if (prevSheetName==null) {prevSheetName="";}
                         cutSheetName =prevSheetName;
                         cutSheetNameLength=cutSheetName.length();
                         //Microsoft max lenght is 30
                         if(cutSheetNameLength>microsoftMaxSheetLength){
                                cutSheetNameLength=microsoftMaxSheetLength;
                         }
                         if (cutSheetNameLength==0) {cutSheetName="_";cutSheetNameLength=cutSheetName.length();}
                         // minor cleaning - Microsoft excel problems
                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "&","a");
                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "/","-");
           writeToXMLFile(outXML,"<Sheet name=\""+cutSheetName.substring(0,cutSheetNameLength)+"\">\n");
                  }
         writeToXMLFile(outXML,headerBuffer);
          }

            // data
                writeToXMLFile(outXML,"  <VacaLine>\n");

                // put prev values back to maps
                if(varPrevVal01!=null && varPrevKey01!=null) {
                          prevMap.put(varPrevKey01, varPrevVal01);
                          varPrevVal01=null;
                           varPrevKey01=null;
                 }
                if(varPrevVal02!=null && varPrevKey02!=null) {
                          prevMap.put(varPrevKey02, varPrevVal02);
                          varPrevVal02=null;
                                  varPrevKey02=null;
                        }
                if(varPrevVal03!=null && varPrevKey03!=null) {
                          prevMap.put(varPrevKey03, varPrevVal03);
                          varPrevVal03=null;
                           varPrevKey03=null;
                 }
                if(varPrevVal04!=null && varPrevKey04!=null) {
                          prevMap.put(varPrevKey04, varPrevVal04);
                          varPrevVal04=null;
                           varPrevKey04=null;
                 }
                if(varPrevVal05!=null && varPrevKey05!=null) {
                          prevMap.put(varPrevKey05, varPrevVal05);
                          varPrevVal05=null;
                                  varPrevKey05=null;
                        }
                if(varPrevVal06!=null && varPrevKey06!=null) {
                          prevMap.put(varPrevKey06, varPrevVal06);
                          varPrevVal06=null;
                           varPrevKey06=null;
                 }
                if(varPrevVal07!=null && varPrevKey07!=null) {
                          prevMap.put(varPrevKey07, varPrevVal07);
                          varPrevVal07=null;
                                  varPrevKey07=null;
                        }
                // Each layout entry may write several cells, one per non-"N" token in its
                // "|"-separated xmldata.
                for (int i = 0; i < layOutArr.size(); i++) {
                      // data
                 td="<VacDC datatype=\"V\">";
                             etd="</VacDC>\n";
                             lineOut="";
                             lineData = ((LayoutVars) layOutArr.get(i)).xmldata;
                             if (!lineData.equals("N")) {
                                // Begin of Data loop
                                 lineToken = new StringTokenizer(lineData, "|");
                                 while (lineToken.hasMoreElements()) {
                                varLayOut = lineToken.nextToken();
                                if (!(varLayOut.equals("N"))) {
                                       // An operator counts only from index 2 onwards, so a
                                       // leading "-" or a one-character name is not taken as a
                                       // formula. When a token contains several operators, the
                                       // last one checked wins: "/" over "-" over "+" over "*".
                                       if ((varLayOut.indexOf("*")>1) ||
                                            (varLayOut.indexOf("+")>1) ||
                                            (varLayOut.indexOf("-")>1) ||
                                            (varLayOut.indexOf("/")>1)
                                           )
                                       {
                                                if (varLayOut.indexOf("*") > 1) {
                                                        mathOper = "*";
                                                }

                                                if (varLayOut.indexOf("+") > 1) {
                                                        mathOper = "+";
                                                }

                                                if (varLayOut.indexOf("-") > 1) {
                                                        mathOper = "-";
                                                }

                                                if (varLayOut.indexOf("/") > 1) {
                                                        mathOper = "/";
                                                }
                                                // The split is at the first occurrence of the chosen
                                                // operator. Both operands are column keys passed
                                                // through GlobalFuns.URLChrs before lookup in
                                                // cPosMap.
                                                posMathOper = varLayOut.indexOf(mathOper);

                                    varKey = GlobalFuns.URLChrs(varLayOut.substring(0,posMathOper));

                                    varKey2 = GlobalFuns.URLChrs(varLayOut.substring(posMathOper+1,varLayOut.length()));

                                    mathOper2 = "";

                                                if (varKey2.indexOf("*") > 1) {
                                                        mathOper2 = "*";
                                                }

                                                if (varKey2.indexOf("+") > 1) {
                                                        mathOper2 = "+";
                                                }

                                                if (varKey2.indexOf("-") > 1) {
                                                        mathOper2 = "-";
                                                }

                                                if (varKey2.indexOf("/") > 1) {
                                                        mathOper2 = "/";
                                                }

                                   // A second operator allows a three-term formula. It is
                                   // evaluated strictly left to right, so "a+b*c" is (a+b)*c. For
                                   // example 2, 3 and 4 give 20.
                                   if(mathOper2.length()>0){
                                    posMathOper = varKey2.indexOf(mathOper2);
                            varKey3 = GlobalFuns.URLChrs(varKey2.substring(posMathOper+1,varKey2.length()));
                            varKey2 = GlobalFuns.URLChrs(varKey2.substring(0,posMathOper));
                                   }

                                    pos = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                                    pos2 = Integer.valueOf((String) cPosMap.get(varKey2)).intValue();
                            mathResult = rs.getDouble(pos);

                            // The operators are compared with == against string literals. This
                            // holds only because mathOper and mathOper2 are only assigned those
                            // interned literals.
                            if (mathOper == "*") {
                                               mathResult*= rs.getDouble(pos2);
                                        }

                            if (mathOper == "+") {
                                                mathResult+= rs.getDouble(pos2);
                                        }

                                        if (mathOper == "-") {
                                                mathResult-= rs.getDouble(pos2);
                                        }

                                        if (mathOper == "/") {
                                                // Division by a zero column value gives Infinity or
                                                // NaN. The formatter renders these as its own
                                                // symbols, not as an error.
                                                mathResult/= rs.getDouble(pos2);
                                        }

                                if(mathOper2.length()>0){
                                pos3 = Integer.valueOf((String) cPosMap.get(varKey3)).intValue();
                                            if (mathOper2 == "*") {
                                                    mathResult*= rs.getDouble(pos3);
                                            }
                                            if (mathOper2 == "+") {
                                                    mathResult+= rs.getDouble(pos3);
                                            }

                                            if (mathOper2 == "-") {
                                                    mathResult-= rs.getDouble(pos3);
                                            }

                                            if (mathOper2 == "/") {
                                                    mathResult/= rs.getDouble(pos3);
                                            }
                                }

                                         td="<VacDC datatype=\"N\">";
                                                lineOut = formatter.format(mathResult);
                                       }else{

                                     // A plain column token must be in cPosMap. A missing key
                                     // throws NumberFormatException, which aborts the remaining
                                     // rows through the outer catch.
                                     varKey = varLayOut;
                                     pos = Integer.valueOf(
                                       (String) cPosMap.get(varKey)).intValue();

                                            varType = (String) cTypMap.get(varKey);
                                            if (varType.equals("S") && (rs.getString(pos) != null)) {
                                                    lineOut = "<![CDATA["+rs.getString(pos)+"]]>";
                                            }

                                  if (varType.equals("I")) {
                                       lineOut = "<![CDATA["+rs.getString(pos)+"]]>";
                                  }

                                            if (varType.equals("F")) {
                                                    td="<VacDC datatype=\"N\">";
                                                    lineOut = formatter.format(rs.getDouble(pos));
                                            }

                            // Date cells keep the raw getString text. The datatype D or DT is set
                            // only when the value is non-null, otherwise the cell stays a V cell.
                            if (varType.equals("D") || varType.equals("DT")) {
                                                    if (rs.getString(pos) != null) {
                                                            td="<VacDC datatype=\""+ varType+ "\">";
                                                    }

                                if (rs.getString(pos) != null)
                  {
                                                        lineOut = rs.getString(pos);

                                                    }
                            }

                                   } // else formula processing  - IF
                            // Running totals use rs.getDouble(pos), where pos is the last column
                            // resolved for this token. For a formula token that is its first
                            // operand, not mathResult.
                            if(!(sortSumVar.equals("N")) 
                            || !(xSortSumVar.equals("N"))){
                                if ((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                                    ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                                    ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                        try{
                                          curSortSumD= Double.valueOf(
                                                (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout)).doubleValue();
                                        }catch(Exception eSortSumNum){curSortSumD=0;logger.debug(eSortSumNum.getMessage(),eSortSumNum);}

                                        prevSortSumD=curSortSumD;

                                        try{
                                        curSortLineD = rs.getDouble(pos);
                                        }catch(Exception eSortLineNum){curSortLineD=0;logger.debug(eSortLineNum.getMessage(),eSortLineNum);}
                                        
                                        curSortSumD=curSortLineD+curSortSumD;
                                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,
                                           String.valueOf(curSortSumD));
                                        // summary for logic !!!
                                        sortSumLgMap.put(((LayoutVars) layOutArr.get(i)).layout,
                                           String.valueOf(curSortSumD));

                        // The second-level total accumulates the same line value independently, so
                        // the first-level and second-level groups reset separately.
                        try{curXSortSumD=  Double.valueOf((String)xSortSumMap.get(((LayoutVars) layOutArr.get(i)).layout)).doubleValue();
                                        }catch(Exception eXSortSumNum){curXSortSumD=0;logger.debug(eXSortSumNum.getMessage(),eXSortSumNum);}
                        prevXSortSumD=curXSortSumD;
                        curXSortSumD=curSortLineD+curXSortSumD;
                                        xSortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,String.valueOf(curXSortSumD));
                        // logic summary
                        xSortSumLgMap.put(((LayoutVars) layOutArr.get(i)).layout,String.valueOf(curXSortSumD));
                                }
                            }

                                 // With previous-suppression on, a PREV cell is blanked when it
                                 // equals the last printed value for its layout, which gives
                                 // grouped listings. For F cells the comparison is against the
                                 // formatted text. A blanked F cell reverts to a V cell.
                                 if (cXlsPrevious.equals("ON")) {

                                   // regular prev
                                         if ((((LayoutVars)layOutArr.get(i)).previous).equals("PREV")){
                                           if (lineOut.equals((String) prevMap.get(((LayoutVars) layOutArr.get(i)).layout))) {
                                            lineOut ="";
                                             if (varType.equals("F")){
                                         if((lineOut).length()<1)
                                         {
                                              td="<VacDC datatype=\"V\">";
                                         }
                                              }
                                          }
                                          // Only non-empty output updates the stored previous
                                          // value. A blanked repeat keeps the stored value, and
                                          // the same applies to an empty value.
                                          if ((lineOut).length()>0){
                                                 prevMap.put(((LayoutVars) layOutArr.get(i)).layout, lineOut);
                                          }
                                   }
                                   // line and prev - XML
                                   if (((((LayoutVars)layOutArr.get(i)).previous).length() > 6)) {
                                        if ((((LayoutVars)layOutArr.get(i)).previous).substring(0, 5).equals("VPREV")) {
                                                 // enhanced prev, with possible keys, kind of multi level summary (sub total et al.)

                                                 varPrevKey = (((LayoutVars)layOutArr.get(i)).previous).substring(6,(((LayoutVars)layOutArr.get(i)).previous).indexOf(")"));
                                                 varPrevPos = Integer.valueOf((String)cPosMap.get(varPrevKey)).intValue();
                                                 if (((String) cTypMap.get(varPrevKey)).equals("S")) {
                                                          varPrevVal = rs.getString(varPrevPos);
                                                         }else{
                                                  if (((String) cTypMap.get(varPrevKey)).equals("I")) {
                                                         varPrevVal = String.valueOf(rs.getInt(
                                                                        varPrevPos));
                                                         }else{
                                                   if (((String) cTypMap.get(varPrevKey)).equals("F")) {
                                                          varPrevVal = String.valueOf(
                                                          rs.getDouble(varPrevPos));
                                                   }
                                                  }
                                                 }
                                                 // how many values to take in the prev map
                                                 varPrevSpan=1;
                                         try{
                                    varPrevSpan =  Integer.valueOf((((LayoutVars) layOutArr.get(i)).previous).substring(((((LayoutVars)layOutArr.get(i)).previous).indexOf("[")+1),(((LayoutVars) layOutArr.get(i)).previous).indexOf("]"))).intValue();
                                         }catch(Exception eVarPrevSpan){
                                            varPrevSpan=1;logger.debug(eVarPrevSpan.getMessage(),eVarPrevSpan);
                                         }
                                                 if (varPrevVal==null) {varPrevVal="";}
                                                 if (varPrevVal.equals((String) prevMap.get(varPrevKey))) {
                                                         lineOut = "";
                                                         if (varType.equals("F")){
                                                         if((lineOut).length()<1)
                                                         {
                                                          td="<VacDC datatype=\"V\">";
                                                         }
                                                                 }
                                                  }

                                   if (varPrevSpan == -2) {
                                                                varPrevSpan = 1;
                                                        }

                                                   if (varPrevSpan == -3) {
                                                          varPrevVal01 = varPrevVal;
                                  varPrevKey01=varPrevKey;
                                                 }
                                                if (varPrevSpan == -4) {
                                                          varPrevVal02 = varPrevVal;
                                  varPrevKey02=varPrevKey;
                                                }
                                                if (varPrevSpan == -5) {
                                                          varPrevVal03 = varPrevVal;
                                  varPrevKey03=varPrevKey;
                                                }
                                                if (varPrevSpan == -6) {
                                                          varPrevVal04 = varPrevVal;
                                  varPrevKey04=varPrevKey;
                                                }
                                                if (varPrevSpan == -7) {
                                                          varPrevVal05 = varPrevVal;
                                  varPrevKey05=varPrevKey;
                                                }
                                                if (varPrevSpan == -8) {
                                                          varPrevVal06 = varPrevVal;
                                  varPrevKey06=varPrevKey;
                                                }
                                                if (varPrevSpan == -9) {
                                                          varPrevVal07 = varPrevVal;
                                  varPrevKey07=varPrevKey;
                                                }
                                                if(varPrevSpan>0){
                                                    prevMap.put(varPrevKey,varPrevVal);
                                                }
                                        }
                                 }
                          } // C_PREV ="ON" !!!
                                                  
                                  // An empty date cell is sent as V so that the consumer does not
                                  // try to parse a blank date.
                                  if ((varType.equals("D") || varType.equals("DT"))){
                     if(((lineOut).length()<1))
                                        {
                                              td="<VacDC datatype=\"V\">";
                                        }
                                  }
                                            writeToXMLFile(outXML,td+lineOut+etd);
                                } // "N"

                      } // while lineData
                }  // data "N"

        } // For layout
          writeToXMLFile(outXML,"  </VacaLine>\n");

                 nSearch=nSearch+1;

                }  // For rs next

        // The final summary closes the last group. It is written only when at least one row was
        // read, and it uses the same sortSumMap totals as the mid-stream breaks. AVG divides by
        // nSearchSum, which is 0.
        if(((!(sortSumVar.equals("N")) && !(sortSumPrev.equals("!?F?I?R?S?T?!")))
          || (!(xSortSumVar.equals("N")) && !(xSortSumPrev.equals("!?F?I?R?S?T?!"))))
                 && nSearch>0 && sumYes.equals("ON")){
         // final summary result
         interSummaryString="";
         interSummaryNumStr = "0";

         interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+intSumCol+"\" datatype=\"V\">";
         if(!(sortSumVar.equals("N"))){
                interSummaryString = interSummaryString + "<![CDATA["+sortSumPrev+"]]>";
         }
                interSummaryString = interSummaryString + "</ColumnName>\n";

         for (int i = 0; i < layOutArr.size(); i++) {
                if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                   ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                   ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                  ||((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)
                  ){
                        interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\" datatype=\"N\">";
                        lineSortOut= (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        // formater - inserting !
                        if(!(((LayoutVars) layOutArr.get(i)).format).equals("N"))
                        {
                                try{
                                  curSortLineD=Double.valueOf(lineSortOut).doubleValue();
                                  if((((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                  curSortLineD=curSortLineD/((double) nSearchSum);}
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                                try{
                                 if(((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)){
                                   String logicOne=((LayoutVars) layOutArr.get(i)).bottom;
                                        logicOne=logicOne.substring(3);
                                   String logicTwo=logicOne;
                                   String logicOperator="";
                                   double dLogicOne=0;
                                   double dLogicTwo=0;
                                   if(logicOne.indexOf("/")>0){logicOperator="/";}
                                   logicOne=logicOne.substring(0,logicOne.indexOf(logicOperator));
                                   logicTwo=logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                                   logicOne=(String) sortSumLgMap.get("("+logicOne+")");
                                   logicTwo=(String) sortSumLgMap.get("("+logicTwo+")");
                                   try{dLogicOne=Double.valueOf(logicOne).doubleValue();}catch(Exception eLogicFieldOne){dLogicOne=0;}
                                   try{dLogicTwo=Double.valueOf(logicTwo).doubleValue();}catch(Exception eLogicFieldTwo){dLogicTwo=0;}
                                   if(logicOperator.equals("/")){
                                         if(dLogicOne==0){curSortLineD=0;}else if(dLogicTwo==0){curSortLineD=1;}else{curSortLineD=(dLogicOne/dLogicTwo);}
                                   }
                                 }
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                          lineSortOut=formatter.format(curSortLineD);
                        }
                        interSummaryString = interSummaryString + lineSortOut;
                        // summary map, refresh
                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                        interSummaryString = interSummaryString + "</ColumnName>\n";
                       }
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("1") && (i>0)) {
                          interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B1")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B2")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B3")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
         }
                                interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
                                writeToXMLFile(outXML,interSummaryString);
                        // begin of xsum
                        if(!(xSortSumVar.equals("N")) && !(sSort.equals(sXSort))){

                    interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+xIntSumCol+"\" datatype=\"V\">";
                    interSummaryString = interSummaryString + "<![CDATA["+xSortSumPrev+"]]>";
                    interSummaryString = interSummaryString + "</ColumnName>\n";

                for (int i = 0; i < layOutArr.size(); i++) {
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                          ||((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)
                          ){
                        interSummaryString = interSummaryString + "<ColumnName datatype=\"N\" background=\""+xIntSumCol+"\">";
                        lineSortOut= (String) xSortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        // formater - inserting !
                        if(!(((LayoutVars) layOutArr.get(i)).format).equals("N"))
                        {
                                try{
                                  curSortLineD=Double.valueOf(lineSortOut).doubleValue();
                                  if((((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                  curSortLineD=curSortLineD/((double) nXSearchSum);}
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                                try{
                                 if(((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)){
                                   String logicOne=((LayoutVars) layOutArr.get(i)).bottom;
                                        logicOne=logicOne.substring(3);
                                   String logicTwo=logicOne;
                                   String logicOperator="";
                                   double dLogicOne=0;
                                   double dLogicTwo=0;
                                   if(logicOne.indexOf("/")>0){logicOperator="/";}
                                   logicOne=logicOne.substring(0,logicOne.indexOf(logicOperator));
                                   logicTwo=logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                                   logicOne=(String) xSortSumLgMap.get("("+logicOne+")");
                                   logicTwo=(String) xSortSumLgMap.get("("+logicTwo+")");
                                   try{dLogicOne=Double.valueOf(logicOne).doubleValue();}catch(Exception eLogicFieldOne){dLogicOne=0;}
                                   try{dLogicTwo=Double.valueOf(logicTwo).doubleValue();}catch(Exception eLogicFieldTwo){dLogicTwo=0;}
                                   if(logicOperator.equals("/")){
                                         if(dLogicOne==0){curSortLineD=0;}else if(dLogicTwo==0){curSortLineD=1;}else{curSortLineD=(dLogicOne/dLogicTwo);}
                                   }
                                 }
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                          lineSortOut=formatter.format(curSortLineD);
                        }
                        interSummaryString = interSummaryString + lineSortOut;
                        // summary map, refresh
                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                        interSummaryString = interSummaryString + "</ColumnName>\n";
                       }

                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("1") && (i>0)) {
                          interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B1")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B2")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B3")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                }
                                interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
                                writeToXMLFile(outXML,interSummaryString);
                        // end of xsum
                        }
         }
 }catch(Exception eGlobal){
logger.error(eGlobal.getMessage(),eGlobal);
  }

         // With no rows, the Sheet (V12) and the header are still written, so the file keeps the
         // same frame as a non-empty report.
         if(!headerUsage) { // Print header
                      headerUsage=true;

         if(cXslt.equals("V12")){
         // V12 - sheet part
                          prevSheetName="Acme Oracle report";
         cutSheetName =prevSheetName;
         cutSheetNameLength=cutSheetName.length();
         //Microsoft max lenght is 30
         if(cutSheetNameLength>microsoftMaxSheetLength){
                cutSheetNameLength=microsoftMaxSheetLength;
         }
         if (cutSheetNameLength==0) {cutSheetName="_";cutSheetNameLength=cutSheetName.length();}


                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "&","a");
                      cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "/","-");
                         writeToXMLFile(outXML,"<Sheet name=\""+cutSheetName.substring(0,cutSheetNameLength)+"\">\n");

          }
                         writeToXMLFile(outXML,headerBuffer);
                  }

        // This closing Line matches the "<Line>" at the end of headerBuffer or the last summary
        // block, so every Headers/Line pair opened above is balanced.
        writeToXMLFile(outXML,"  </Line>\n");
        if(cXslt.equals("V12")){
         writeToXMLFile(outXML,"</Sheet>\n");
            }
        writeToXMLFile(outXML,"</List>\n");
 } // Summary header !
        closeFile(outXML,sParMap,gConMap);

        // info
    if(sDebug.equals("11")) {
          out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>location.replace(\""+gvUrlXML+"\")</SCRIPT>");
         }else if(gvExportXLSNewWindow.equals("Y")){
                  gConMap.put("gvWarningMessage", "!!! XLS layout !!!");
          out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>");
                  out.print("window.open(\""+gvUrlXML+"\",\"XLS\")");                  
          out.println("</SCRIPT>");
        }else{
          out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>");
                  out.print("location.replace(\""+gvUrlXML+"\")");
          out.println("</SCRIPT>");
    }
        return 1;
  }

}
