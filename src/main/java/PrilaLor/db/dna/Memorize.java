/*
 * Writes report query results into a tagged text file, one tag or value per line, under the
 * configured memory path. Each file gets a header block (title, user, start time, source URL),
 * column headers and column types, then LN blocks of CL cells, and ends with the finish time and
 * elapsed time. Memorize handles vertical layouts and MemorizeHorizon handles pivoted layouts,
 * where rows sharing a row index merge into one line with cells repeated per horizon title. Both
 * open the file, write either full output or hand the open writer to MemorizeSum or
 * MemorizeHorizonSum for grouped totals, and then close it. Column positions and types come from
 * cPosMap and cTypMap, keyed by layout variable names, and every write goes through
 * writeToMEMFile.
 */
package PrilaLor.db.dna;

import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.HorizonTitles;
import PrilaLor.db.LayoutHorizonVars;
import PrilaLor.db.LayoutVars;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * The class holds no instance state and every method is static, so separate calls share only the
 * logger and whatever maps the callers pass in. The summary methods can write back into gConMap.
 */
public class Memorize {
    /**
     * Caught exceptions across the class are logged here with their stack trace instead of being
     * rethrown. Debug level is used where a default value takes over for a failed lookup, and
     * error level where rows, links or file output are affected.
     */
    static   Logger logger = Logger.getLogger(Memorize.class.getName());

    /**
     * Looks up a display text by its code in GlobalLangs.langMap and casts it to String. It is
     * used only for the report or graph prefix of the MEM title.
     */
    private static String GetLang(String pCode)
    { return (String)GlobalLangs.langMap.get(pCode);   }

    /**
     * Writes the full MEM file for a vertical report, with one LN block per result row, or
     * delegates to MemorizeSum for summary-only output. Each layout entry's xmldata is split on
     * '|', and every token except N becomes one cell. A cell is either a result-set variable,
     * found through cPosMap and typed through cTypMap, or an arithmetic expression over up to
     * three such variables. A cell may also carry a PREV value, a hyperlink opener and a colour
     * instruction. The writer is opened and closed here, and the method returns 1 whenever it
     * returns normally.
     */
    public static int Memorize (Connection con, ResultSet rs, PrintWriter out, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, 
                                        ArrayList modelLoadArr, String memFileName) {
        // Appended after every tag and every value, so the file's line endings follow
        // configuration rather than the platform default.
        String  gvLineSeparator   = (String)gConMap.get("gvLineSeparator");
        String  varLayOut    = "";
        String  varKey    = "";
        String  varKey2    = "";
        String  varKey3    = "";
        String  varType    = "";
        String  lineData    = "";
        String  mathOper = "";
        String  mathOper2 = "";
        StringTokenizer  lineToken = null;
        int     pos        = 0;
        int     pos2        = 0;
        int     pos3        = 0;
        // posMathOper first holds the expression length as a bound meaning no operator found yet,
        // and then the index of the operator chosen to split the expression.
        int     posMathOper = 0;
        // Holds the running result of an expression evaluated strictly left to right. There is no
        // operator precedence, so QTY+TAX*RATE is computed as (QTY+TAX)*RATE.
        double  mathResult  =0D;
        String  columnFormat        = "";
        String  lineOut    = "";
        // linePrev, lineLinks and lineColor are the optional suffixes written after a cell's CL
        // tag. Each one is reset for every cell before it is rebuilt.
        String  linePrev    = "";
        String  varPrevKey    = "";
        int     varPrevPos        = 0;
        String  lineLinks    = "";
        String  lineColor    = "";
        // Link variables
        String  gvUrl       = (String)gConMap.get("gvUrl");
        // Written into the USER block of the header.
        String  gvUser       = (String)gConMap.get("gvUser");
        // C_GRAPH switches the title prefix between the report text and the graph text. It must be
        // present in sParMap because equals is called on it directly.
        String  cGraph      = (String)sParMap.get("C_GRAPH");
        String  fileName      = memFileName;
        // S_SORT is compared with the code that each layout entry carries after &S_SORT= in its
        // titlelink. The value "0" keeps the summary-only branch from being taken.
        String  sSort      = (String)sParMap.get("S_SORT");
        // Cross-sort code, matched against titlelinks in the same way as S_SORT to fill the XSORT
        // tag.
        String  sXSort      = (String)sParMap.get("S_XSORT");
        String  sSummary      = (String)sParMap.get("S_SUMMARY");
        String  gnSumNo      = (String)gConMap.get("gnSumNo");
        String  gnSumYes      = (String)gConMap.get("gnSumYes");
        String  gnSumOnly      = (String)gConMap.get("gnSumOnly");
        // Names the result-set variable that summary mode groups on. The value N means there is
        // none, which forces full output even when summary-only is requested.
        String  sortSumVar      = (String)gConMap.get("gvSortSumVar");
        // Configured date pattern; the time part is appended to it when dateTimeFormatter is built
        // below.
        String  gvDateFormatLay       = (String)gConMap.get("gvDateFormatLay");
        String  sHyperStr      = (String)sParMap.get("S_HYPER");
        int     sHyper =0;
        int     gnHypNo  = 0;
        // S_HYPER must hold an integer string. Unlike the gnHypNo parse below, this parse is not
        // guarded, so a missing or non-numeric value throws NumberFormatException before the file
        // is opened.
        sHyper = Integer.valueOf(sHyperStr);
        try {
            // If gnHypNo is absent or not numeric, it stays 0 and the failure is only logged at
            // debug level. Links are then suppressed exactly when S_HYPER is 0, because links are
            // built only while sHyper differs from gnHypNo.
            gnHypNo = Integer.valueOf((String)gConMap.get("gnHypNo"));
        }
        catch (Exception eHyper)
            { logger.debug (eHyper.getMessage(),eHyper);  }
        // The page type feeds both DescribePages.PageTitle for the title and the reconstructed
        // request URL.
        String  pTypeId     =(String)sParMap.get("PTYPE_ID");
        // ALL_PARAMS is appended directly after the PTYPE_ID value, so any further parameters in
        // it need their own leading ampersand.
        String  aParams  =(String)linkMap.get("ALL_PARAMS");
        String  originalUrl = gvUrl+"?PTYPE_ID="+pTypeId+aParams;
        // Removes the memory and graph switches from the stored URL. For example,
        // gvUrl?PTYPE_ID=7&X=1&C_MEMORY=ON&C_GRAPH=ON becomes gvUrl?PTYPE_ID=7&X=1. The patterns
        // contain no regex metacharacters, so replaceAll matches them literally.
        originalUrl = originalUrl.replaceAll("&C_MEMORY=ON","");
        originalUrl = originalUrl.replaceAll("&C_GRAPH=ON","");
        // Special variables for links
        NumberFormat formatter = new DecimalFormat("##############0.#####");
        // Together with the number formatter above, which has no grouping and prints at most five
        // decimals (1234.5678912 gives 1234.56789, and 3.0 gives 3), this formatter turns dates
        // into day.month.two-digit-year text for link parameters and colour values. A DT value
        // passed through it loses its time of day.
        DateFormat    dateSimpleFormatter = new SimpleDateFormat("dd.MM.yy"); 
        // Used for the title timestamp and for the start and finish stamps. Its pattern is the
        // configured layout date format followed by hours, minutes and seconds.
        DateFormat    dateTimeFormatter = new SimpleDateFormat(gvDateFormatLay+" HH:mm:ss"); 
        // params collects the link being built. paramsRest is the part of the link template not
        // yet consumed, and paramsVars is the variable name between the current pair of
        // parentheses.
        String  params   = "";
        String  paramsRest   = "";
        String  paramsVars   = "";
        // colorize holds the layout entry's colour rule. colorizeCmd, colorizeTyp and colorizeVal
        // are the three parts cut out of that rule for each cell.
        String  colorize = "";
        String  colorizeCmd = "";
        String  colorizeTyp = "";
        String  colorizeVal = "";
        int     colorizePos = 0;
        // Index -1 means that no parenthesis was found; the substitution loop runs only while the
        // opening index is 0 or more.
        int     fParBrack  = -1;
        int     bParBrack  = -1;
        int     colBrackF  = -1;
        int     colBrackB  = -1;
        // Data variables
        String  resultSort      = "0";
        // Stays "0" when no layout entry's sort code matches. Otherwise it becomes the one-based
        // position of the matching layout entry, counting entries rather than HDRC columns, which
        // can differ when an entry holds several '|' tokens.
        String  resultXSort      = "0";
        String  memTitle       = "";

        // The title is built before the file is opened, so its timestamp can be slightly earlier
        // than the START_TIME written later.
        memTitle = GetLang("gwLangReport")+" - "+DescribePages.PageTitle(pTypeId)+" - "+dateTimeFormatter.format(new Date());
        if (cGraph.equals("ON")) {
            memTitle = GetLang("gwLangGraph")+" - "+DescribePages.PageTitle(pTypeId)+" - "+dateTimeFormatter.format(new Date());
        }
        // Elapsed time is measured from here, after the title is built and before the file is
        // opened, until just before COST_TIME is written.
        long startMilisec   = System.currentTimeMillis();
        // Open File for writing now.
        Writer outMEM     = null;
        // openFile logs its own failure and returns null instead of throwing.
        outMEM = openFile(fileName,gConMap);
        // If opening fails, only an error is logged; nothing is written and the method still
        // returns 1. Otherwise the summary-only branch is taken when S_SUMMARY equals gnSumOnly, a
        // sort code is set and gvSortSumVar names a variable. In that case MemorizeSum writes
        // through this writer, and this method still closes it.
        if (outMEM==null) {
            logger.error("MEM File error, file was not created!");
        }
        else {
            // Total data process begin here
            if (sSummary.equals(gnSumOnly) && !sSort.equals("0") && !sortSumVar.equals("N")) {
                // Only summary output will be created, because we have sort field
                MemorizeSum (con, rs, out, outMEM, sParMap, gConMap, cPosMap, cTypMap, layOutArr, linkMap, modelLoadArr, memTitle);
            }
            else {
             // Here is full output creation
                writeToMEMFile(outMEM, "<TITLE>"+gvLineSeparator);
                // Each header tag and its value sit on separate lines. The start time comes from
                // the clock at this point, not at method entry.
                writeToMEMFile(outMEM, memTitle+gvLineSeparator);
                writeToMEMFile(outMEM, "</TITLE>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<USER>"+gvLineSeparator);
                writeToMEMFile(outMEM, gvUser+gvLineSeparator);
                writeToMEMFile(outMEM, "</USER>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<START_TIME>"+gvLineSeparator);
                writeToMEMFile(outMEM, dateTimeFormatter.format(new Date())+gvLineSeparator);
                writeToMEMFile(outMEM, "</START_TIME>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<ORIG_URL>"+gvLineSeparator);
                // The cleaned request URL, with the memory and graph switches removed.
                writeToMEMFile(outMEM, originalUrl+gvLineSeparator);
                writeToMEMFile(outMEM, "</ORIG_URL>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<HEADERS>"+gvLineSeparator);
                // Header pass: xmlheader is split on '|', and every token except N becomes one
                // HDRC line. One layout entry can therefore yield several header columns.
                for(int i=0; i<layOutArr.size(); i++) {
                    String  pomStr = ((LayoutVars)layOutArr.get(i)).xmlheader;
                    // A missing xmlheader is treated as empty and produces no header cells, rather
                    // than a NullPointerException.
                    if (pomStr==null) pomStr = "";
                    StringTokenizer  strToken = new StringTokenizer(pomStr,"|");
                    while(strToken.hasMoreElements()) {   
                        String token = strToken.nextToken();
                        if (!token.equals("N")) {
                            writeToMEMFile(outMEM, "<HDRC>"+token+"</HDRC>"+gvLineSeparator);
                        }
                    }
                    // A titlelink of N stays N. Any other value is cut down to the text after
                    // &S_SORT=; for example, a link ending in &S_SORT=12 yields 12.
                    pomStr = ((LayoutVars)layOutArr.get(i)).titlelink;
                    if (pomStr==null) pomStr = "";
                    if (!pomStr.equals("N")) {
                        pomStr = pomStr.substring(pomStr.indexOf("&S_SORT=")+8);
                    }
                    // Both comparisons run for every entry, so if several entries carry the same
                    // sort code, the last one wins.
                    if(sSort.equals(pomStr)) {
                        resultSort = String.valueOf(i+1);
                    }
                    if(sXSort.equals(pomStr)) {
                        resultXSort = String.valueOf(i+1);
                    }
                }
                writeToMEMFile(outMEM, "</HEADERS>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<COL_TYPES>"+gvLineSeparator);
                for(int i=0; i<layOutArr.size(); i++) {
                    lineData = ((LayoutVars)layOutArr.get(i)).xmldata;
                    columnFormat = ((LayoutVars)layOutArr.get(i)).format;
                    lineToken = new StringTokenizer(lineData,"|");
                    while(lineToken.hasMoreElements()) {   
                        varLayOut  =lineToken.nextToken();
                        if (!varLayOut.equals("N")) {
                            // An operator counts only at index 2 or later, because indexOf must
                            // exceed 1. A name such as -X, with its minus sign at index 0, is
                            // therefore treated as a plain variable rather than an expression.
                            if (varLayOut.indexOf("*")>1 || varLayOut.indexOf("+")>1 || varLayOut.indexOf("-")>1 || varLayOut.indexOf("/")>1){
                                writeToMEMFile(outMEM, "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                            }
                            else  {
                                varKey     = varLayOut;
                                // The position is read but not used in this pass. An unknown
                                // variable still makes Integer.valueOf fail, and the exception is
                                // not caught in this header section, so it leaves the method.
                                pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                                varType     = (String)cTypMap.get(varKey);
                                if (varType.equals("S")) {
                                    writeToMEMFile(outMEM, "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                if (varType.equals("I")) {
                                    writeToMEMFile(outMEM, "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                if (varType.equals("F")) {
                                    writeToMEMFile(outMEM, "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                // Dates keep D or DT as their column type so that the type tag
                                // distinguishes dates with and without a time.
                                if (varType.equals("D") || varType.equals("DT") ) {
                                    writeToMEMFile(outMEM, "<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                            }
                        }
                    }
                }
                writeToMEMFile(outMEM, "</COL_TYPES>"+gvLineSeparator);
                // These tags carry the one-based layout positions found during the header pass, or
                // "0" when nothing matched.
                writeToMEMFile(outMEM, "<SORT>"+resultSort+"</SORT>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<XSORT>"+resultXSort+"</XSORT>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<LINES>"+gvLineSeparator);
                try {
                    // Any exception inside a row ends the row loop. The error is logged and
                    // writing resumes with the closing LINES tag, so the last LN block can be left
                    // without its closing tag.
                    while(rs.next())  {
                        // One LN block per result row. It holds one CL line per non-N xmldata
                        // token, taken across all layout entries in layout order.
                        writeToMEMFile(outMEM, "<LN>"+gvLineSeparator);
                        for(int i=0; i<layOutArr.size(); i++) {
                            lineData = ((LayoutVars)layOutArr.get(i)).xmldata;
                            lineToken = new StringTokenizer(lineData,"|");
                            while(lineToken.hasMoreElements()) {   
                                varLayOut  =lineToken.nextToken();
                                if (!varLayOut.equals("N")) {
                                    // Reset for each cell, so a variable whose type is none of S,
                                    // I, F, D or DT is written as an empty cell.
                                    lineOut    = "";
                                    if (varLayOut.indexOf("*")>1 || varLayOut.indexOf("+")>1 || varLayOut.indexOf("-")>1 || varLayOut.indexOf("/")>1){
                                        // When several operators occur, the one that comes
                                        // first in the expression splits it.
                                        posMathOper  = varLayOut.length();
                                        // Example: QTY*PRICE+TAX has '*' at index 3 and '+' at
                                        // index 9. The '*' test lowers the bound to 3, and the '+'
                                        // test then fails the less-than check, so the expression
                                        // splits at index 3 into QTY and PRICE+TAX.
                                        if (varLayOut.indexOf("*")>1 && varLayOut.indexOf("*")<posMathOper) { mathOper = "*"; posMathOper = varLayOut.indexOf("*"); }
                                        if (varLayOut.indexOf("+")>1 && varLayOut.indexOf("+")<posMathOper) { mathOper = "+"; posMathOper = varLayOut.indexOf("+"); }
                                        if (varLayOut.indexOf("-")>1 && varLayOut.indexOf("-")<posMathOper) { mathOper = "-"; posMathOper = varLayOut.indexOf("-"); }
                                        if (varLayOut.indexOf("/")>1 && varLayOut.indexOf("/")<posMathOper) { mathOper = "/"; posMathOper = varLayOut.indexOf("/"); }
                                        // Operand names pass through GlobalFuns.URLChrs before
                                        // they are looked up in cPosMap.
                                        varKey  = GlobalFuns.URLChrs(varLayOut.substring(0,posMathOper));
                                        varKey2  = GlobalFuns.URLChrs(varLayOut.substring(posMathOper+1,varLayOut.length()));
                                        mathOper2 = "";
                                        // A second operator in the right operand is found by four
                                        // separate tests. When several are present, the later test
                                        // in the order *, +, -, / wins, and the split happens at
                                        // that operator's first occurrence. Continuing the
                                        // example, PRICE+TAX becomes PRICE and TAX with '+' as the
                                        // second operator.
                                        if (varKey2.indexOf("*")>1) mathOper2 = "*";
                                        if (varKey2.indexOf("+")>1) mathOper2 = "+";
                                        if (varKey2.indexOf("-")>1) mathOper2 = "-";
                                        if (varKey2.indexOf("/")>1) mathOper2 = "/";
                                        // Without a second operator, varKey3 keeps an old value,
                                        // but it is only read when mathOper2 is set, so at most
                                        // three operands are ever evaluated.
                                        if (mathOper2.length()>0) {
                                            posMathOper  = varKey2.indexOf(mathOper2);
                                            varKey3  = GlobalFuns.URLChrs(varKey2.substring(posMathOper+1,varKey2.length()));
                                            varKey2  = GlobalFuns.URLChrs(varKey2.substring(0,posMathOper));
                                        }
                                        // Every operand name must exist in cPosMap. An unknown
                                        // name makes Integer.valueOf fail, which ends the row loop
                                        // through the outer catch.
                                        pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                                        pos2        = Integer.valueOf((String)cPosMap.get(varKey2)).intValue();
                                        // JDBC getDouble returns 0 for SQL NULL, so a NULL operand
                                        // counts as zero.
                                        mathResult = rs.getDouble(pos);
                                        // The == tests match because mathOper only ever holds one
                                        // of the four literals assigned above, and equal string
                                        // literals share one instance.
                                        if(mathOper == "*")   mathResult = mathResult * rs.getDouble(pos2);
                                        if(mathOper == "+")   mathResult = mathResult + rs.getDouble(pos2);
                                        if(mathOper == "-")   mathResult = mathResult - rs.getDouble(pos2);
                                        // Division by a zero operand yields infinity or NaN, which
                                        // the formatter prints with its own infinity or NaN
                                        // symbol.
                                        if(mathOper == "/")   mathResult = mathResult / rs.getDouble(pos2);
                                        // The second operator is applied to the result so far. For
                                        // QTY 2, PRICE 3.5 and TAX 1, the result is 2*3.5 = 7,
                                        // then 7+1 = 8, printed as 8.
                                        if (mathOper2.length()>0) {
                                            pos3        = Integer.valueOf((String)cPosMap.get(varKey3)).intValue();
                                            if(mathOper2 == "*")  mathResult = mathResult * rs.getDouble(pos3);
                                            if(mathOper2 == "+")  mathResult = mathResult + rs.getDouble(pos3);
                                            if(mathOper2 == "-")  mathResult = mathResult - rs.getDouble(pos3);
                                            if(mathOper2 == "/")  mathResult = mathResult / rs.getDouble(pos3);
                                        }
                                        // The expression is rendered with at most five decimals
                                        // and no grouping, for example 8.333333 becomes 8.33333.
                                        lineOut         = formatter.format(mathResult);
                                    }
                                    else  {
                                        varKey     = varLayOut;
                                        // Plain variables must exist in both maps; a missing type
                                        // makes equals fail on null, which ends the row loop.
                                        pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                                        varType     = (String)cTypMap.get(varKey);
                                        // S and D/DT values that are SQL NULL become empty cells.
                                        // F values go through the formatter, so NULL prints as 0.
                                        if (varType.equals("S")) if (rs.getString(pos) != null ) {  lineOut     = rs.getString(pos);} else{lineOut="";}
                                        if (varType.equals("I")) lineOut     = rs.getString(pos);
                                        if (varType.equals("F")) lineOut     = formatter.format(rs.getDouble(pos));
                                        // Dates are written as the driver's string form of the
                                        // column, not through a date formatter.
                                        if (varType.equals("D") ||  varType.equals("DT")) if (rs.getString(pos) != null) {  lineOut     = rs.getString(pos);} else{lineOut="";}
                                    }
                                    // Prev data implementation
                                    linePrev    ="";
                                    // PREV repeats the cell's own value inside a PREV tag.
                                    // VPREV(name) instead carries the value of another variable
                                    // from the same row.
                                    if (((LayoutVars)layOutArr.get(i)).previous.equals("PREV")) linePrev  = lineOut;
                                    // A VPREV rule needs more than six characters. The name runs
                                    // from index 6, just after VPREV and its opening parenthesis,
                                    // up to the first ')'; for example, VPREV(CUST_ID) yields
                                    // CUST_ID.
                                    if ((((LayoutVars)layOutArr.get(i)).previous.length()>6) && (((LayoutVars)layOutArr.get(i)).previous.substring(0,5).equals("VPREV"))) {
                                        varPrevKey  = ((LayoutVars)layOutArr.get(i)).previous.substring(6,((LayoutVars)layOutArr.get(i)).previous.indexOf(")"));
                                        varPrevPos        = Integer.valueOf((String)cPosMap.get(varPrevKey)).intValue();
                                        if (((String)cTypMap.get(varPrevKey)).equals("S"))
                                             linePrev  = rs.getString(varPrevPos);
                                        else if (((String)cTypMap.get(varPrevKey)).equals("I"))
                                             linePrev  = String.valueOf(rs.getInt(varPrevPos));
                                        else if (((String)cTypMap.get(varPrevKey)).equals("F"))
                                            linePrev  = String.valueOf(rs.getDouble(varPrevPos));
                                        // A NULL string column gives null from getString, which is
                                        // turned into an empty string so no PREV tag is written.
                                        if (linePrev==null) linePrev = "";
// Add here behaviour for D and DT
                                    }
                                    // The PREV tag is added only when there is something to show.
                                    if (linePrev.length()>0) {
                                        linePrev = "<PREV>"+linePrev+"</PREV>";
                                    }
                                    // Link creation begin here
                                    lineLinks = "";
                                    // Links are built only while S_HYPER differs from gnHypNo and
                                    // the layout entry names a link other than N.
                                    if (sHyper!=gnHypNo) {
                                        if (!((LayoutVars)layOutArr.get(i)).link.equals("N")) {                              // If link is defined
                                            params = "";
                                            try {
                                                // The linkMap entry is a URL template in which each
                                                // (NAME) is replaced by that variable's value from
                                                // the current row. For example,
                                                // ?PTYPE_ID=5&ID=(CUST_ID) with an I-typed CUST_ID
                                                // of 42 becomes ?PTYPE_ID=5&ID=42.
                                                paramsRest = (String)linkMap.get(((LayoutVars)layOutArr.get(i)).link);
                                                fParBrack = paramsRest.indexOf('(');
                                                bParBrack = paramsRest.indexOf(')');
                                            }
                                            catch (Exception eFrstRest) 
                                               { paramsRest="N";fParBrack=-1;logger.debug(eFrstRest.getMessage(),eFrstRest); }
                                            // Each pass consumes the template up to the first ')'
                                            // and appends the text before '(' plus the substituted
                                            // value. Any exception stops substitution, and
                                            // whatever remains in paramsRest is appended unchanged
                                            // after the loop.
                                            while (fParBrack>=0) {
                                              try {
                                                params = params + paramsRest.substring(0,fParBrack);
                                                paramsVars = paramsRest.substring(fParBrack+1,bParBrack);
                                                paramsRest = paramsRest.substring(bParBrack+1);
                                                // pos is reused here for the link variable's column.
                                                // This is harmless because the cell value has
                                                // already been read into lineOut.
                                                pos        = Integer.valueOf((String)cPosMap.get(paramsVars)).intValue();
                                                if (((String)cTypMap.get(paramsVars)).equals("I")){ params = params + String.valueOf(rs.getInt(pos)); }
                                                if (((String)cTypMap.get(paramsVars)).equals("F")){ if (rs.getString(pos)!=null) { params = params + rs.getString(pos); } }
                                                if (((String)cTypMap.get(paramsVars)).equals("S"))  { if (rs.getString(pos)!=null) { params = params + GlobalFuns.ConvToURL(gConMap,rs.getString(pos)); } }
                                                if (((String)cTypMap.get(paramsVars)).equals("SH")) { if (rs.getString(pos)!=null) { params = params + rs.getString(pos); } }
                                                if (((String)cTypMap.get(paramsVars)).equals("D") ) { params = params + dateSimpleFormatter.format(rs.getDate(pos)); }
                                                if (((String)cTypMap.get(paramsVars)).equals("DT")) { params = params + dateSimpleFormatter.format(rs.getDate(pos)); }
                                                // If a '(' remains without a later ')', bParBrack is
                                                // -1 and the next substring call throws. That ends
                                                // the loop through the catch.
                                                fParBrack = paramsRest.indexOf('(');
                                                bParBrack = paramsRest.indexOf(')');
                                              }
                                              catch (Exception eLink)
                                                { fParBrack=-1;logger.error("POS "+pos+" MESS:"+eLink.getMessage(),eLink);}
                                            }
                                            // The text after the last placeholder, or the whole
                                            // template when it has none, completes the link.
                                            params = params + paramsRest;
                                            if (params==null) params ="";
                                            if (params.toUpperCase().indexOf("HTTP://")==0) {
                                                // A linkcommand of N gives the default ShW() click
                                                // handler. Any other value is placed into the
                                                // OnClick attribute verbatim.
                                                if (((LayoutVars)layOutArr.get(i)).linkcommand.equals("N"))
                                                    lineLinks = "<A HREF=\""+params+"\" OnClick=\"ShW()\">";
                                                else
                                                    lineLinks = "<A HREF=\""+params+"\" OnClick=\""+((LayoutVars)layOutArr.get(i)).linkcommand+"\">";
                                            }
                                            else  {
                                                if (((LayoutVars)layOutArr.get(i)).linkcommand.equals("N"))
                                                    lineLinks = "<A HREF=\""+gvUrl+params+"\" OnClick=\"ShW()\">";
                                                else
                                                    lineLinks = "<A HREF=\""+gvUrl+params+"\" OnClick=\""+((LayoutVars)layOutArr.get(i)).linkcommand+"\">";
                                            }
                                        }
                                        // An empty cell never carries a link, even though one was
                                        // built for it.
                                        if (lineOut.equals("")) lineLinks ="";
                                    }
                                    // Colorize begin here
                                    colorize      = ((LayoutVars)layOutArr.get(i)).colorize;
                                    // The colour parts are reset for every cell, so an entry
                                    // without a colour rule, or with one that fails to parse,
                                    // writes no COLOR tag.
                                    lineColor     ="";
                                    colorizeTyp   ="";
                                    colorizeCmd   ="";
                                    colorizeVal   ="";
                                    // Rule layout: the first two characters are the command, index
                                    // 2 is skipped, the text from index 3 up to '(' is the type,
                                    // and the text inside the parentheses is the value source. For
                                    // example, XY_TYPE(QTY) gives command XY, type TYPE and source
                                    // QTY.
                                    if (!colorize.equals("N")) {
                                      try {
                                        colorizeCmd = colorize.substring(0,2);
                                        // Without parentheses, both indexes are set to the rule
                                        // length. The type then runs to the end of the rule, and
                                        // the value extraction throws, which the inner catch turns
                                        // into "value".
                                        colBrackF   = colorize.indexOf("(");
                                        colBrackB   = colorize.indexOf(")");
                                        if (colBrackF==-1) {
                                            colBrackF   = colorize.length();
                                            colBrackB   = colorize.length();
                                        }
                                        colorizeTyp = colorize.substring(3,colBrackF);
                                        // A rule shorter than three characters fails earlier, at
                                        // one of the substring calls above. The outer catch then
                                        // logs it and no COLOR tag is written.
                                        try { colorizeVal = colorize.substring(colBrackF+1,colBrackB); }
                                        catch (Exception eColVal){ colorizeVal="value";logger.debug(eColVal.getMessage(),eColVal); }
                                        // The source "value" means the cell's own output, and
                                        // ROW_color is passed through literally. Any other source
                                        // is read as a variable from the current row.
                                        if (colorizeVal.equals("value") || colorizeVal.equals("ROW_color")) {
                                            if (colorizeVal.equals("value"))
                                                colorizeVal = lineOut;
                                            if (colorizeVal.equals("ROW_color"))
                                                colorizeVal = "ROW_color";
                                        }
                                        else {
                                          // An unknown source variable fails in this lookup,
                                          // outside the inner try, so the outer catch drops the
                                          // colour for this cell.
                                          colorizePos   =  Integer.valueOf((String)cPosMap.get(colorizeVal)).intValue();
                                          try {
                                            // The value is read according to the source variable's
                                            // type. A read failure leaves an empty value but still
                                            // writes the COLOR tag.
                                            if (((String)cTypMap.get(colorizeVal)).equals("S"))
                                                 colorizeVal  = rs.getString(colorizePos);
                                            else if (((String)cTypMap.get(colorizeVal)).equals("I"))
                                                colorizeVal  = String.valueOf(rs.getInt(colorizePos));
                                            else if (((String)cTypMap.get(colorizeVal)).equals("F"))
                                                colorizeVal  = String.valueOf(rs.getDouble(colorizePos));
                                            else if (((String)cTypMap.get(colorizeVal)).equals("D"))
                                                colorizeVal  = dateSimpleFormatter.format(rs.getDate(colorizePos));
                                            else if (((String)cTypMap.get(colorizeVal)).equals("DT"))
                                                colorizeVal  = dateSimpleFormatter.format(rs.getDate(colorizePos))+" "+rs.getTime(colorizePos);
                                          }
                                          catch (Exception eColVal)
                                            { colorizeVal = "";logger.debug(eColVal.getMessage(),eColVal);}
                                        }
                                        // For the example above with QTY 5, the tag is
                                        // <COLOR>TYPE<CMD>XY</CMD>5</COLOR>.
                                        lineColor ="<COLOR>"+colorizeTyp+"<CMD>"+colorizeCmd+"</CMD>"+colorizeVal+"</COLOR>";
                                      } catch (Exception eColorize) {
                                        logger.error(eColorize.getMessage(),eColorize);
                                      }
                                    }
                                    // The cell line is the CL tag followed by the optional PREV
                                    // tag, link opener and colour tag, all on one line.
                                    writeToMEMFile(outMEM, "<CL>"+lineOut+"</CL>"+linePrev+lineLinks+lineColor+gvLineSeparator);
                                }
                            }
                        }
                        writeToMEMFile(outMEM, "</LN>"+gvLineSeparator);
                    }
                } catch (Exception eGlobal) {
                    // A failure in any row stops all further rows but not the footer, which is
                    // still written below.
                    logger.error(eGlobal.getMessage(),eGlobal);
                }
                writeToMEMFile(outMEM, "</LINES>"+gvLineSeparator);
                // The finish time comes from the clock at this point, after the last row.
                writeToMEMFile(outMEM, "<FINISH_TIME>"+gvLineSeparator);
                writeToMEMFile(outMEM, dateTimeFormatter.format(new Date())+gvLineSeparator);
                writeToMEMFile(outMEM, "</FINISH_TIME>"+gvLineSeparator);
                long elapsedTime    =  System.currentTimeMillis()-startMilisec;
                int  days,hours,minutes,seconds;
                // The day, hour, minute and second parts are split off one after another, each
                // time keeping the remainder.
                days   = (int) (elapsedTime/( 1000F*60*60*24));
                elapsedTime=(long) (elapsedTime-days*(1000F*60*60*24));
                hours  = (int) (elapsedTime/( 1000F*60*60));
                elapsedTime=(long) (elapsedTime-hours*(1000F*60*60));
                minutes= (int) (elapsedTime/( 1000F*60));
                elapsedTime=(long) (elapsedTime-minutes*(1000F*60));
                seconds= (int) (elapsedTime/( 1000F));
                elapsedTime=(long) (elapsedTime-seconds*(1000F));
                // Example: 3,723,004 ms gives 0 days, 1 hour with 123,004 left, 2 minutes with
                // 3,004 left, 3 seconds with 4 left, so the text is 0:1:2:3,4. The parts are not
                // zero-padded, and the trailing number is plain milliseconds.
                String timeCost      = String.valueOf(days)+":"+String.valueOf(hours)+":"+String.valueOf(minutes)+":"+String.valueOf(seconds)+","+String.valueOf(elapsedTime);
                writeToMEMFile(outMEM, "<COST_TIME>"+gvLineSeparator);
                writeToMEMFile(outMEM, timeCost+gvLineSeparator);
                writeToMEMFile(outMEM, "</COST_TIME>"+gvLineSeparator);
            }
            // Reached after both the full and the summary branch, so the writer opened here is
            // closed here in either case.
            closeFile(outMEM,fileName,gConMap);
        }
        // The value is the same in every case, including when the file could not be opened, so
        // callers cannot use it to detect failure.
        return 1;
    }
  
    /**
     * Writes the grouped summary body and footer into a writer opened by the caller, and leaves
     * closing to the caller. Rows are grouped on consecutive equal values of the gvSortSumVar
     * variable, combined with the cross-sort variable when one applies. The totals of every SUM,
     * AVG or DCSUM column are emitted when the group changes. Result rows must therefore arrive
     * ordered by the grouping values, because a value that returns later starts a new group. Group
     * lines are buffered and can be reordered by a numeric key before they are written. The method
     * returns 1.
     */
    public static int MemorizeSum (Connection con, ResultSet rs, PrintWriter out, Writer outMEM, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, 
                                        ArrayList modelLoadArr, String memTitle) {
        // Same configuration keys as in Memorize, re-read here because this method can also be
        // called directly.
        String  gvLineSeparator   = (String)gConMap.get("gvLineSeparator");
        String  sortSumVar      = (String)gConMap.get("gvSortSumVar");
        // Cross-sort grouping variable; N means there is none, and grouping then uses the sort
        // value alone.
        String  xSortSumVar      = (String)gConMap.get("gvXSortSumVar");
        String  gvDateFormatLay       = (String)gConMap.get("gvDateFormatLay");
        String  varLayOut    = "";
        String  varKey    = "";
        String  varKey2    = "";
        String  varType    = "";
        String  lineData    = "";
        String  mathOper = "";
        int     pos        = 0;
        int     pos2        = 0;
        int     posMathOper = 0;
        String  columnFormat        = "";
        long startMilisec   = System.currentTimeMillis();
        // Data variables
        String  lTitleNum = "";
        String  lTitleNumX = "";
        String  lTitleStrX = "";
        // Link variables
        String  gvUrl       = (String)gConMap.get("gvUrl");
        String  gvUser       = (String)gConMap.get("gvUser");
        String  sSort      = (String)sParMap.get("S_SORT");
        // S_SSORT chooses the key that orders the group lines, S_DSORT reverses that order, and
        // S_XSORT enables the combined sort and cross-sort key.
        String  sSSort      = (String)sParMap.get("S_SSORT");
        String  sDSort      = (String)sParMap.get("S_DSORT");
        String  sXSort      = (String)sParMap.get("S_XSORT");
        String  sXDSort      = (String)sParMap.get("S_XDSORT");
        // Data variables
        int     nSearch  = 0;
        int     nSearchSum  = 0;
        int     nSearchSumPrev  = 0;
        // sumMap keeps running totals over all rows and sortSumMap keeps totals for the current
        // group, both keyed by the layout entry's layout field. prevMap keeps the last value seen
        // for each PREV or VPREV key.
        Map     sumMap = new HashMap();
        Map     prevMap = new HashMap();
        
        Map     sortSumMap = new HashMap();
        int     sortSumPos     =0;
        // The marker in sortSumPrev means that no row has been read yet; the first row overwrites
        // it, so that row cannot trigger a group change.
        String  sortSumPrev    = "!?P?R?E?V?!";
        String  sortSumType    = "S";
        int     sortSumExec    = 0;
        String  sortSumVal     = "!?F?I?R?S?T?!";
        // If the grouping variable has no position, grouping falls back to none. The fallback is
        // also written into the shared gConMap, so later calls that read gvSortSumVar from the
        // same map see N as well.
        if (!sortSumVar.equals("N")) {
            try {
                sortSumPos  = Integer.valueOf((String)cPosMap.get(sortSumVar)).intValue();
                sortSumType = (String)cTypMap.get(sortSumVar);
            }
            catch (Exception eSortSumPos)
            {
                sortSumPos     =0;
                sortSumVar     = "N";
                gConMap.put("gvSortSumVar","N");
                logger.debug(eSortSumPos.getMessage(),eSortSumPos);
            }
        }
        // Cross-sort fields mirror the sort fields, with the same fallback written back into
        // gConMap under gvXSortSumVar.
        int     xSortSumPos     =0; 
        String  xSortSumPrev    = "!?P?R?E?V?!";
        String  xSortSumType    = "S";
        String  xSortSumVal     = "!?F?I?R?S?T?!";
        if (!xSortSumVar.equals("N")) {
            try {
                xSortSumPos  = Integer.valueOf((String)cPosMap.get(xSortSumVar)).intValue();
                xSortSumType = (String)cTypMap.get(xSortSumVar);
            }
            catch (Exception eXSortSumPos)
            {
                xSortSumPos     = 0;
                xSortSumVar     = "N";
                gConMap.put("gvXSortSumVar","N");
                logger.debug(eXSortSumPos.getMessage(),eXSortSumPos);
            }
        }
        // Initial combined keys. They are recomputed for every row before they are compared.
        String  sortSumPrevTot    = sortSumPrev   +":"+xSortSumPrev;
        String  sortSumValTot     = sortSumVal   +":"+xSortSumVal;
        // Data variables for MEM file
        String  colTypeBuffer = "";

        String  pTypeId=(String)sParMap.get("PTYPE_ID");
        String  aParams=(String)linkMap.get("ALL_PARAMS");
        String  originalUrl = gvUrl+"?PTYPE_ID="+pTypeId+aParams;
        originalUrl = originalUrl.replaceAll("&C_MEMORY=ON","");
        originalUrl = originalUrl.replaceAll("&C_GRAPH=ON","");

        // Allows up to ten decimals (2/3 gives 0.6666666667). The group totals are stored in this
        // formatted form and parsed back on each row.
        NumberFormat formatter = new DecimalFormat("####################0.##########");
        DateFormat    dateSimpleFormatter = new SimpleDateFormat("dd.MM.yy"); 
        DateFormat    dateTimeFormatter = new SimpleDateFormat(gvDateFormatLay+" HH:mm:ss"); 
        // Header for MEM file
        writeToMEMFile(outMEM, "<TITLE>"+gvLineSeparator);
        // The title text is prepared by the caller, so its timestamp comes from the caller's clock
        // reading.
        writeToMEMFile(outMEM, memTitle+gvLineSeparator);
        writeToMEMFile(outMEM, "</TITLE>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<USER>"+gvLineSeparator);
        writeToMEMFile(outMEM, gvUser+gvLineSeparator);
        writeToMEMFile(outMEM, "</USER>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<START_TIME>"+gvLineSeparator);
        writeToMEMFile(outMEM, dateTimeFormatter.format(new Date())+gvLineSeparator);
        writeToMEMFile(outMEM, "</START_TIME>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<ORIG_URL>"+gvLineSeparator);
        writeToMEMFile(outMEM, originalUrl+gvLineSeparator);
        writeToMEMFile(outMEM, "</ORIG_URL>"+gvLineSeparator);
        // Headers and types are written in a fixed order: cross-sort column, sort column, then
        // every summed column. Group lines repeat the same order, so the type list lines up with
        // the cells.
        writeToMEMFile(outMEM, "<HEADERS>"+gvLineSeparator);
        
        // The cross-sort column is described only when a cross variable is set and its code
        // differs from S_SORT. colTypeBuffer is assigned rather than appended here, so this
        // description always comes first.
        if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
            for(int i=0; i<layOutArr.size(); i++) {
                lTitleNumX = ((LayoutVars)layOutArr.get(i)).titlelink;
                if (!lTitleNumX.equals("N")) {
                    // The same cut as in Memorize: the text after &S_SORT= is the entry's sort
                    // code.
                    lTitleNumX = lTitleNumX.substring(lTitleNumX.indexOf("&S_SORT=")+8);
                    if(sXSort.equals(lTitleNumX)) {
                        // This method labels the grouping columns with the layout entry's title
                        // field, while the totals columns use xmlheader.
                        lTitleStrX = ((LayoutVars)layOutArr.get(i)).title;
                        varLayOut = ((LayoutVars)layOutArr.get(i)).xmldata;
                        columnFormat = ((LayoutVars)layOutArr.get(i)).format;
                        // An expression counts only when an operator sits at index 2 or later;
                        // expressions are typed numeric.
                        if (varLayOut.indexOf("*")>1 || varLayOut.indexOf("+")>1 || varLayOut.indexOf("-")>1 || varLayOut.indexOf("/")>1){
                            colTypeBuffer = "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        else  {
                            varKey     = varLayOut;
                            pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                            varType     = (String)cTypMap.get(varKey);
                            if (varType.equals("S")) {
                                colTypeBuffer = "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("I")) {
                                colTypeBuffer = "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("F")) {
                                colTypeBuffer = "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("D") || varType.equals("DT") ) {
                                colTypeBuffer = "<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                        }
                    }
                }
            }
            // This header is written even when no entry matched; it then carries an empty title or
            // one left from an earlier match.
            writeToMEMFile(outMEM, "<HDRC>"+lTitleStrX+"</HDRC>"+gvLineSeparator);
        }
        
        // The sort column's description is appended after the cross-sort one, and only when a
        // grouping variable is configured.
        if (!sortSumVar.equals("N")) {
            for(int i=0; i<layOutArr.size(); i++) {
                lTitleNum = ((LayoutVars)layOutArr.get(i)).titlelink;
                if (!lTitleNum.equals("N")) {
                    lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
                    if(sSort.equals(lTitleNum)) {
                        lTitleStrX = ((LayoutVars)layOutArr.get(i)).title;
                        varLayOut = ((LayoutVars)layOutArr.get(i)).xmldata;
                        columnFormat = ((LayoutVars)layOutArr.get(i)).format;
                        if (varLayOut.indexOf("*")>1 || varLayOut.indexOf("+")>1 || varLayOut.indexOf("-")>1 || varLayOut.indexOf("/")>1){
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        else  {
                            varKey     = varLayOut;
                            pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                            varType     = (String)cTypMap.get(varKey);
                            if (varType.equals("S")) {
                                colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("I")) {
                                colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("F")) {
                                colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("D") || varType.equals("DT") ) {
                                colTypeBuffer = colTypeBuffer+"<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                        }
                    }
                }
            }
            writeToMEMFile(outMEM, "<HDRC>"+lTitleStrX+"</HDRC>"+gvLineSeparator);
        }

        // Every SUM, AVG or DCSUM entry except the sort column itself becomes a totals column. Its
        // header, type and zero totals are set up here, and prevMap entries are seeded for its
        // PREV or VPREV keys.
        for(int i=0; i<layOutArr.size(); i++) {
            lTitleNum = ((LayoutVars)layOutArr.get(i)).titlelink;
            if (!lTitleNum.equals("N")) {
                lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
            }
            // Only the part before the first '|' counts, both for headers and for variables. The
            // indexOf-greater-than-0 test leaves a string that begins with '|' untouched.
            String pomStr  = ((LayoutVars)layOutArr.get(i)).xmlheader;
            if (pomStr.indexOf("|")>0) {
                pomStr = pomStr.substring(0,pomStr.indexOf("|"));   // For Headers with | do not display it
            }
            String pomLay  = ((LayoutVars)layOutArr.get(i)).xmldata;
            if (pomLay.indexOf("|")>0) {
                pomLay = pomLay.substring(0,pomLay.indexOf("|"));   // For Layouts with | do not display it
            }
            if (!sSort.equals(lTitleNum) && ((((LayoutVars)layOutArr.get(i)).bottom.equals("SUM")) || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM"))  ) {           // If Bottom is SUM
              // Both total maps start at "0" for each totals column. The group map is reset to "0"
              // again each time a group line is built.
              sumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
              sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
              sortSumExec =1;
              writeToMEMFile(outMEM, "<HDRC>"+pomStr+"</HDRC>"+gvLineSeparator);
              columnFormat = ((LayoutVars)layOutArr.get(i)).format;
              if (pomLay.indexOf("*")>1 || pomLay.indexOf("+")>1 || pomLay.indexOf("-")>1 || pomLay.indexOf("/")>1){
                  colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
              }
              else  {
                  varKey     = pomLay;
                  pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                  varType     = (String)cTypMap.get(varKey);
                  if (varType.equals("S")) {
                      colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                  }
                  if (varType.equals("I")) {
                      colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                  }
                  if (varType.equals("F")) {
                      colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                  }
                  if (varType.equals("D") || varType.equals("DT") ) {
                      colTypeBuffer = colTypeBuffer+"<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                  }
              }
              // The seed marker can never equal a real value's text, so the first row's value is
              // always counted.
              if (((LayoutVars)layOutArr.get(i)).previous.equals("PREV")) {
                  prevMap.put(pomLay,"!?P?R?E?V?!");
              }
              // For VPREV rules the other variable's name is seeded, cut the same way as in
              // Memorize, from index 6 up to ')'.
              if ((((LayoutVars)layOutArr.get(i)).previous.length()>6) && (((LayoutVars)layOutArr.get(i)).previous.substring(0,5).equals("VPREV"))) {
                  prevMap.put(((LayoutVars)layOutArr.get(i)).previous.substring(6,((LayoutVars)layOutArr.get(i)).previous.indexOf(")")),"!?P?R?E?V?!");
              }
            }
        }
        writeToMEMFile(outMEM, "</HEADERS>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<COL_TYPES>"+gvLineSeparator);
        // Header for interspaces
        writeToMEMFile(outMEM, colTypeBuffer);
        writeToMEMFile(outMEM, "</COL_TYPES>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<LINES>"+gvLineSeparator);
        // New data array for intersums
        String  interSummaryString = "";
        // Sort key of the group being built. It is stored next to each group line in
        // interSortNumArr.
        String  interSummaryNumStr = "0";
        // The two lists stay parallel: entry m of each belongs to the same group line.
        ArrayList interSortArr = new ArrayList();
        ArrayList interSortNumArr = new ArrayList();
        String  lineSortOut    = "";
        double  layDoub =0D;
        double  curSumD=0D;
        double  prevSumD=0D;
        double  curSortSumD=0D;
        double  prevSortSumD=0D;
        // Variables for PREV!!!
        String  varPrevKey    = "";
        // Seven pairs of deferred slots for VPREV spans -3 to -9. Each pair holds a key and a
        // value that wait until the next row before they reach prevMap.
        String  varPrevKey01  = null;
        String  varPrevKey02  = null;
        String  varPrevKey03  = null;
        String  varPrevKey04  = null;
        String  varPrevKey05  = null;
        String  varPrevKey06  = null;
        String  varPrevKey07  = null;
        int     varPrevPos        = 0;
        String  varPrevVal    = "";
        String  varPrevVal01  = null;
        String  varPrevVal02  = null;
        String  varPrevVal03  = null;
        String  varPrevVal04  = null;
        String  varPrevVal05  = null;
        String  varPrevVal06  = null;
        String  varPrevVal07  = null;
        int     varPrevSpan   = 0;
        String  pomLay    = "";
        try {
            // Per row: read the grouping values, close the previous group if the key changed,
            // apply deferred PREV updates, then add this row to the totals. Closing the group
            // before adding the row makes the row start the new group.
            while(rs.next()) {

                // The cross value is read by type. D is formatted as dd.MM.yyyy and DT adds
                // hh:mm:ss, while NULL and date failures become empty strings.
                if (!xSortSumVar.equals("N")) {
                    if (xSortSumType.equals("S"))
                        xSortSumVal    = rs.getString(xSortSumPos);
                    if (xSortSumType.equals("I"))
                        xSortSumVal    = String.valueOf(rs.getInt(xSortSumPos));
                    if (xSortSumType.equals("F"))
                        xSortSumVal    = String.valueOf(rs.getDouble(xSortSumPos));
                    if (xSortSumType.equals("D")) {
                        Format  dateSortFormatter = null;
                        dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
                        try{ xSortSumVal    = dateSortFormatter.format(rs.getDate(xSortSumPos)); }
                        catch(Exception eDateProblem){ xSortSumVal="";}
                    }
                    if (xSortSumType.equals("DT")) {
                        Format  dateSortFormatter = null;
                        dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                        try{ xSortSumVal    = dateSortFormatter.format(rs.getDate(xSortSumPos)); }
                        catch(Exception eDateProblem){ xSortSumVal ="";}
                    }
                    if(xSortSumVal==null) { xSortSumVal =""; }
                    // The first row seeds the cross value's previous value, just as the sort value
                    // is seeded below.
                    if (xSortSumPrev.equals("!?P?R?E?V?!")) xSortSumPrev = xSortSumVal;
                }
// Now for First Column
                if (sortSumType.equals("S"))
                    sortSumVal    = rs.getString(sortSumPos);
                // The sort value is read by type in the same way. This assumes a usable grouping
                // position, which the caller's summary-only condition provides.
                if (sortSumType.equals("I"))
                    sortSumVal    = String.valueOf(rs.getInt(sortSumPos));
                if (sortSumType.equals("F"))
                    sortSumVal    = String.valueOf(rs.getDouble(sortSumPos));
                if (sortSumType.equals("D")) {
                    Format  dateSortFormatter = null;
                    dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
                    try{ sortSumVal    = dateSortFormatter.format(rs.getDate(sortSumPos)); }
                    catch(Exception eDateProblem){ sortSumVal ="";}
                }
                if (sortSumType.equals("DT")) {
                    Format  dateSortFormatter = null;
                    dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                    try{ sortSumVal    = dateSortFormatter.format(rs.getDate(sortSumPos)); }
                    catch(Exception eDateProblem){ sortSumVal ="";}
                }
                if(sortSumVal==null) { sortSumVal =""; }
                // Seeding the previous value from the first row means that the first comparison
                // always finds equal keys.
                if (sortSumPrev.equals("!?P?R?E?V?!")) sortSumPrev = sortSumVal;

                // The group key is the sort value alone, or sort:cross when S_XSORT is not "0" and
                // a cross variable exists. For example, A:1 followed by A:2 closes a group even
                // though the sort value is unchanged.
                sortSumPrevTot    = sortSumPrev   ;
                sortSumValTot     = sortSumVal   ;
                if (!sXSort.equals("0") && !xSortSumVar.equals("N")) {       // New for Cross Sorts also!!!
                    sortSumPrevTot    = sortSumPrev   +":"+xSortSumPrev;
                    sortSumValTot     = sortSumVal   +":"+xSortSumVal;
                    
                }
                // The key changed, so a line is built for the group that just ended. It holds the
                // optional cross value, the sort value, and each totals column's group total in
                // header order.
                if (!sortSumPrevTot.equals(sortSumValTot)) {
                    interSummaryString = "";
                    interSummaryString = "<LN>"+gvLineSeparator;

                    // The cross cell is included under the same condition as the cross header, so
                    // cells and headers stay aligned.
                    if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                        interSummaryString = interSummaryString + "<CL>"+xSortSumPrev+"</CL>"+gvLineSeparator;
                    }
                    
                    interSummaryString = interSummaryString + "<CL>"+sortSumPrev+"</CL>"+gvLineSeparator;
                    // The row count of the finished group is kept, and counting restarts at 0 for
                    // the new group, to which the current row is added at the end of this pass.
                    nSearchSumPrev = nSearchSum;
                    nSearchSum = 0;
                    for(int i=0; i<layOutArr.size(); i++) {
                        lTitleNum = ((LayoutVars)layOutArr.get(i)).titlelink;
                        if (!lTitleNum.equals("N")) lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
                        // The same selection as in the header pass, so the cells appear in header
                        // order.
                        if (!sSort.equals(lTitleNum) && (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG")) ) {    // If Bottom is SUM
                            interSummaryString = interSummaryString + "<CL>";
                            lineSortOut = (String)sortSumMap.get(((LayoutVars)layOutArr.get(i)).layout);
                            interSummaryString = interSummaryString + lineSortOut;
                            // The group total is reset immediately after it is read, so the next
                            // group starts from zero.
                            sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
                            interSummaryString = interSummaryString + "</CL>"+gvLineSeparator;
                            // With S_SSORT at 98989898 the group's row count becomes its sort key.
                            // When S_SSORT equals a layout index i, counted from 0, that column's
                            // group total becomes the key instead.
                            if (sSSort.equals("98989898")) {
                                interSummaryNumStr = String.valueOf(nSearchSumPrev);
                            }
                            if (sSSort.equals(String.valueOf(i))) {
                                interSummaryNumStr = lineSortOut;
                            }
                        }
                    }
                    interSummaryString = interSummaryString + "</LN>"+gvLineSeparator;
                    // The previous values advance to the current row's values, so the next change
                    // is measured against this group.
                    sortSumPrev = sortSumVal;
                    xSortSumPrev = xSortSumVal;                    
                    // The group line is buffered rather than written, so that the lines can be
                    // reordered after all rows have been read.
                    interSortArr.add(interSummaryString);
                    interSortNumArr.add(interSummaryNumStr);
                }
                // Here is reset of variables for PREV
                if (varPrevVal01 != null && varPrevKey01  != null) {
                    prevMap.put(varPrevKey01,varPrevVal01);
                    varPrevVal01 = null;
                    varPrevKey01 = null;
                }
                if (varPrevVal02 != null && varPrevKey02  != null) {
                    prevMap.put(varPrevKey02,varPrevVal02);
                    varPrevVal02 = null;
                    varPrevKey02 = null;
                }
                if (varPrevVal03 != null && varPrevKey03  != null) {
                    prevMap.put(varPrevKey03,varPrevVal03);
                    varPrevVal03 = null;
                    varPrevKey03 = null;
                }
                if (varPrevVal04 != null && varPrevKey04  != null) {
                    prevMap.put(varPrevKey04,varPrevVal04);
                    varPrevVal04 = null;
                    varPrevKey04 = null;
                }
                if (varPrevVal05 != null && varPrevKey05  != null) {
                    prevMap.put(varPrevKey05,varPrevVal05);
                    varPrevVal05 = null;
                    varPrevKey05 = null;
                }
                if (varPrevVal06 != null && varPrevKey06  != null) {
                    prevMap.put(varPrevKey06,varPrevVal06);
                    varPrevVal06 = null;
                    varPrevKey06 = null;
                }
                if (varPrevVal07 != null && varPrevKey07  != null) {
                    prevMap.put(varPrevKey07,varPrevVal07);
                    varPrevVal07 = null;
                    varPrevKey07 = null;
                }
                // Totals pass. AVG and DCSUM entries are accumulated exactly like SUM here; every
                // contribution is simply added.
                for(int i=0; i<layOutArr.size(); i++) {
                    if (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG")  || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM")) {    // If Bottom is SUM
                        lineData = ((LayoutVars)layOutArr.get(i)).xmldata;
                        // Only one operator is used here. The last matching test in the order *,
                        // +, -, / wins, and the expression splits at that operator's first
                        // occurrence; for example, QTY*PRICE multiplies the two columns.
                        if (lineData.indexOf("*")>1 || lineData.indexOf("+")>1 || lineData.indexOf("-")>1 || lineData.indexOf("/")>1){
                            if (lineData.indexOf("*")>1) mathOper = "*";
                            if (lineData.indexOf("+")>1) mathOper = "+";
                            if (lineData.indexOf("-")>1) mathOper = "-";
                            if (lineData.indexOf("/")>1) mathOper = "/";
                            posMathOper  = lineData.indexOf(mathOper);
                            varKey  = GlobalFuns.URLChrs(lineData.substring(0,posMathOper));
                            varKey2  = GlobalFuns.URLChrs(lineData.substring(posMathOper+1,lineData.length()));
                            // Unknown operands fail here and end the row loop through the outer
                            // catch.
                            pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                            pos2        = Integer.valueOf((String)cPosMap.get(varKey2)).intValue();
                            layDoub = rs.getDouble(pos);
                            if(mathOper == "*")   layDoub = layDoub * rs.getDouble(pos2);
                            if(mathOper == "+")   layDoub = layDoub + rs.getDouble(pos2);
                            if(mathOper == "-")   layDoub = layDoub - rs.getDouble(pos2);
                            if(mathOper == "/")   layDoub = layDoub / rs.getDouble(pos2);
                        }
                        else  {
                            // Plain variables lose any '|' suffix, so only the first token of a
                            // multi-token entry is summed.
                            if (lineData.indexOf("|")>0) {
                                lineData = lineData.substring(0,lineData.indexOf("|"));   // For Layouts with | do not display it
                            }
                            try {
                                pos        = Integer.valueOf((String)cPosMap.get(lineData)).intValue();
                            }
                            catch (Exception ePosition) {
                                logger.error("Cursor error VarKey : "+lineData+" ; "+ePosition.getMessage(),ePosition);
                            }
                            layDoub = rs.getDouble(pos);
                        }
                        pomLay = ((LayoutVars)layOutArr.get(i)).xmldata;
                        if (pomLay.indexOf("|")>0) {
                            pomLay = pomLay.substring(0,pomLay.indexOf("|"));   // For Layouts with | do not display it
                        }
                        // Prev data implementation
                        if (((LayoutVars)layOutArr.get(i)).previous.equals("PREV")) {
                            // PREV on a totals column zeroes a value that repeats the previous
                            // row's value, compared as the double's text. For example, 5, 5, 7
                            // contributes 5, 0, 7, for a total of 12.
                            if (String.valueOf(layDoub).equals((String)prevMap.get(pomLay))) {
                                layDoub=0D;
                            }
                            else {
                              prevMap.put(pomLay,String.valueOf(layDoub));
                            }
                        }
                        // VPREV(name) zeroes this column's value whenever the named variable still
                        // has the value stored for it in prevMap.
                        if ((((LayoutVars)layOutArr.get(i)).previous.length()>6) && (((LayoutVars)layOutArr.get(i)).previous.substring(0,5).equals("VPREV"))) {
                            varPrevKey  = ((LayoutVars)layOutArr.get(i)).previous.substring(6,((LayoutVars)layOutArr.get(i)).previous.indexOf(")"));
                            varPrevPos        = Integer.valueOf((String)cPosMap.get(varPrevKey)).intValue();
                            if (((String)cTypMap.get(varPrevKey)).equals("S"))
                                 varPrevVal  = rs.getString(varPrevPos);
                            else if (((String)cTypMap.get(varPrevKey)).equals("I"))
                                 varPrevVal  = String.valueOf(rs.getInt(varPrevPos));
                            else if (((String)cTypMap.get(varPrevKey)).equals("F"))
                                varPrevVal  = String.valueOf(rs.getDouble(varPrevPos));
// Add here behaviour for D and DT
                            varPrevSpan = 1;
                            try {
                               // The optional [n] after the rule sets the span; for example,
                               // VPREV(ORDER_ID)[-3] gives -3. Without brackets the substring call
                               // throws and the span defaults to 1.
                               varPrevSpan = Integer.valueOf(((LayoutVars)layOutArr.get(i)).previous.substring(((LayoutVars)layOutArr.get(i)).previous.indexOf("[")+1,((LayoutVars)layOutArr.get(i)).previous.indexOf("]"))).intValue();
                            }
                            catch (Exception eVarPrevSpan) {
                               varPrevSpan =1;
                               logger.debug(eVarPrevSpan.getMessage(),eVarPrevSpan);
                            }
                            if (varPrevSpan==-2) { varPrevSpan = 1;}         // Default is 1 with same interval
                            // A positive span updates prevMap at once, so later columns in the
                            // same row that share the key compare against the new value. Spans 0
                            // and -1, and spans below -9, never update after the seed.
                            if (varPrevVal.equals((String)prevMap.get(varPrevKey))) 
                                layDoub=0D;
                            else if (varPrevSpan>0) {
                                prevMap.put(varPrevKey,varPrevVal);
                            }
                            // Conditions for Spans -3 to -9
                            if (varPrevSpan==-3) {      // Here is first special storage for last values.
                              // Spans -3 to -9 each fill their own slot and are applied at the
                              // start of the next row.
                              varPrevVal01 = varPrevVal;
                              varPrevKey01 = varPrevKey;
                            }
                            if (varPrevSpan==-4) {      // Here is second special storage for last values.
                              varPrevVal02 = varPrevVal;
                              varPrevKey02 = varPrevKey;
                            }
                            if (varPrevSpan==-5) {      // Here is third special storage for last values.
                              varPrevVal03 = varPrevVal;
                              varPrevKey03 = varPrevKey;
                            }
                            if (varPrevSpan==-6) {      // Here is fourth special storage for last values.
                              varPrevVal04 = varPrevVal;
                              varPrevKey04 = varPrevKey;
                            }
                            if (varPrevSpan==-7) {      // Here is fifth special storage for last values.
                              varPrevVal05 = varPrevVal;
                              varPrevKey05 = varPrevKey;
                            }
                            if (varPrevSpan==-8) {      // Here is sixth special storage for last values.
                              varPrevVal06 = varPrevVal;
                              varPrevKey06 = varPrevKey;
                            }
                            if (varPrevSpan==-9) {      // Here is seventh special storage for last values.
                              varPrevVal07 = varPrevVal;
                              varPrevKey07 = varPrevKey;
                            }
                        }
                        // Stored totals are formatted text. A comma decimal separator from a
                        // locale's number symbols is turned back into a point so that
                        // Double.valueOf can parse it; an unparsable or missing total counts as 0.
                        try {
                             curSumD = Double.valueOf(((String)sumMap.get(((LayoutVars)layOutArr.get(i)).layout)).replace(',','.')).doubleValue();
                        }
                        catch (Exception eSumNum) 
                        { curSumD =0D;logger.debug(eSumNum.getMessage(),eSumNum); }
                        prevSumD = curSumD;                  
                        curSumD = layDoub+curSumD;
                        // The running total is rounded to ten decimals each time it is stored,
                        // because it is stored as formatted text.
                        sumMap.put(((LayoutVars)layOutArr.get(i)).layout,formatter.format(curSumD));
                        try {
                             curSortSumD = Double.valueOf(((String)sortSumMap.get(((LayoutVars)layOutArr.get(i)).layout)).replace(',','.')).doubleValue();
                        }
                        catch (Exception eSortSumNum) 
                        { curSortSumD =0D;logger.debug(eSortSumNum.getMessage(),eSortSumNum); }
                        prevSortSumD = curSortSumD;                  
                        curSortSumD = layDoub+curSortSumD;
                        // The group total follows the same parse, add and store cycle as the
                        // running total above.
                        sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,formatter.format(curSortSumD));
                    }
                }
                // Both counters advance once per row, after the row has been assigned to its
                // group.
                nSearch = nSearch + 1;
                nSearchSum = nSearchSum + 1;
            }
            // After the last row, the open group is emitted, provided at least one row set the
            // previous value. If there were no rows, the marker is still in place and no line is
            // produced.
            if (!sortSumPrev.equals("!?P?R?E?V?!")) {
                interSummaryString = "";
                interSummaryString = "<LN>"+gvLineSeparator;
                if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                    interSummaryString = interSummaryString + "<CL>"+xSortSumPrev+"</CL>"+gvLineSeparator;
                }

                // The final group's count is taken as it stands, because no further row follows.
                nSearchSumPrev = nSearchSum;
                interSummaryString = interSummaryString + "<CL>"+sortSumPrev+"</CL>"+gvLineSeparator;
                for(int i=0; i<layOutArr.size(); i++) {
                    lTitleNum = ((LayoutVars)layOutArr.get(i)).titlelink;
                    if (!lTitleNum.equals("N")) lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
                    if (!sSort.equals(lTitleNum) && (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG")) ) {    // If Bottom is SUM
                        interSummaryString = interSummaryString + "<CL>";
                        lineSortOut = (String)sortSumMap.get(((LayoutVars)layOutArr.get(i)).layout);
                        interSummaryString = interSummaryString + lineSortOut;
                        interSummaryString = interSummaryString + "</CL>"+gvLineSeparator;
                        if (sSSort.equals("98989898")) {
                            interSummaryNumStr = String.valueOf(nSearchSumPrev);
                        }
                        if (sSSort.equals(String.valueOf(i))) {
                            interSummaryNumStr = lineSortOut;
                        }
                    }
                }
                interSummaryString = interSummaryString + "</LN>"+gvLineSeparator;
                sortSumPrev = sortSumVal;
                xSortSumPrev = xSortSumVal;
                interSortArr.add(interSummaryString);
                interSortNumArr.add(interSummaryNumStr);
            }
        } catch (Exception eGlobal) {
            // A failure ends row reading, but any group lines already built are still written
            // below.
            logger.error(eGlobal.getMessage(),eGlobal);
        }
        // Writing sorts header for Intersums
        if (sSSort.equals("0")) {
            // With S_SSORT at "0", the group lines keep the order in which the groups appeared in
            // the result set.
            for (int m=0; m<interSortArr.size(); m++) {
                writeToMEMFile(outMEM, (String)interSortArr.get(m));
            }
        }
        else {
            ArrayList posInterSortArr = new ArrayList();
            // GlobalFuns.MakePosSortDoubleArray returns positions into the group list as strings,
            // computed from the parallel list of sort keys.
            posInterSortArr = GlobalFuns.MakePosSortDoubleArray(interSortNumArr,"D");
            for (int m=0; m<posInterSortArr.size(); m++) {
                int indexArr=0;
                try {
                    indexArr = Integer.valueOf((String)posInterSortArr.get(m)).intValue();
                    // With S_DSORT ON, the position list is read from its end, which reverses the
                    // order.
                    if (sDSort.equals("ON")) {
                       indexArr = Integer.valueOf((String)posInterSortArr.get(posInterSortArr.size()-m-1)).intValue();
                    }
                }
                catch (Exception eInt)
                    { indexArr=0; }
                // If a position fails to parse, the first group line is written in its place.
                writeToMEMFile(outMEM, (String)interSortArr.get(indexArr));
            }
        }

        writeToMEMFile(outMEM, "</LINES>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<FINISH_TIME>"+gvLineSeparator);
        writeToMEMFile(outMEM, dateTimeFormatter.format(new Date())+gvLineSeparator);
        writeToMEMFile(outMEM, "</FINISH_TIME>"+gvLineSeparator);
        // The elapsed time is split up as in Memorize; this run's clock started at method entry.
        long elapsedTime    =  System.currentTimeMillis()-startMilisec;
        int  days,hours,minutes,seconds;
        days   = (int) (elapsedTime/( 1000F*60*60*24));
        elapsedTime=(long) (elapsedTime-days*(1000F*60*60*24));
        hours  = (int) (elapsedTime/( 1000F*60*60));
        elapsedTime=(long) (elapsedTime-hours*(1000F*60*60));
        minutes= (int) (elapsedTime/( 1000F*60));
        elapsedTime=(long) (elapsedTime-minutes*(1000F*60));
        seconds= (int) (elapsedTime/( 1000F));
        elapsedTime=(long) (elapsedTime-seconds*(1000F));
        String timeCost      = String.valueOf(days)+":"+String.valueOf(hours)+":"+String.valueOf(minutes)+":"+String.valueOf(seconds)+","+String.valueOf(elapsedTime);

        writeToMEMFile(outMEM, "<COST_TIME>"+gvLineSeparator);
        writeToMEMFile(outMEM, timeCost+gvLineSeparator);
        writeToMEMFile(outMEM, "</COST_TIME>"+gvLineSeparator);
        // Returns without closing the writer, because the caller owns it.
        return 1;
    }

    /**
     * Writes the full MEM file for a pivoted report, or delegates to MemorizeHorizonSum for
     * summary-only output. Layout entries are LayoutHorizonVars whose multi flag is B (before), M
     * (repeated per horizon title) or A (after). Consecutive rows with the same row index value
     * merge into one LN block: B cells come from the entity's first row, M cells fill horizon
     * slots chosen by the multi index, empty slots are padded, and A cells close the line. Cells
     * land in their slots only when an entity's rows arrive in ascending multi index order. The
     * method returns 1.
     */
    public static int MemorizeHorizon (Connection con, ResultSet rs, PrintWriter out, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, 
                                        ArrayList horizonTitlesArr, String memFileName) {
        // Horizontal params
        String  gvHorizonRowIndex            = (String)gConMap.get("gvHorizonRowIndex") ;
        // gvHorizonRowIndexDef is the starting value that the first row's index is compared with.
        // gvHorizonMultiIndex names the variable that places a row in a slot, and its type is
        // either "int" or "Date".
        String  gvHorizonRowIndexDef         = (String)gConMap.get("gvHorizonRowIndexDef") ;
        String  gvHorizonMultiIndex          = (String)gConMap.get("gvHorizonMultiIndex") ;
        String  gvHorizonMultiIndexType      = (String)gConMap.get("gvHorizonMultiIndexType") ;
        // Text written into every cell of a horizon slot that no row fills.
        String  gvHorizonMultiNullVal        = (String)gConMap.get("gvHorizonMultiNullVal") ;
        // General variables
        String  gvLineSeparator   = (String)gConMap.get("gvLineSeparator");
        String  gvDateFormatLay   = (String)gConMap.get("gvDateFormatLay");
        String  varLayOut    = "";
        String  varKey    = "";
        String  varType    = "";
        String  lineData    = "";
        String  runKey    = "";
        String  sumKey    = "";
        int     pos        = 0;
        int     pos2        = 0;
        String  lineOut    = "";
        String  columnFormat        = "";
        String  linePrev    = "";
        String  lineLinks    = "";
        String  lineColor    = "";
        // Link variables
        String  gvUrl       = (String)gConMap.get("gvUrl");
        String  gvUser       = (String)gConMap.get("gvUser");
        String  cGraph      = (String)sParMap.get("C_GRAPH");
        String  fileName      = memFileName;
        String  sSort      = (String)sParMap.get("S_SORT");
        String  sSummary      = (String)sParMap.get("S_SUMMARY");
        String  gnSumNo      = (String)gConMap.get("gnSumNo");
        String  gnSumYes      = (String)gConMap.get("gnSumYes");
        String  gnSumOnly      = (String)gConMap.get("gnSumOnly");
        String  sortSumVar      = (String)gConMap.get("gvSortSumVar");
        String  sHyperStr      = (String)sParMap.get("S_HYPER");
        int     sHyper =0;
        int     gnHypNo  = 0;
        // The same S_HYPER and gnHypNo handling as in Memorize decides whether links are built.
        sHyper = Integer.valueOf(sHyperStr);
        try {
            gnHypNo = Integer.valueOf((String)gConMap.get("gnHypNo"));
        }
        catch (Exception eHyper)
            { logger.debug(eHyper.getMessage(),eHyper); }
        // Data variables
        int     nColumnMultiSpan = 0;                                           // Number of Multi Columns on one row
        boolean multiFirst  = true;
        String  varPrevKey    = "";
        int     varPrevPos        = 0;
        // sumMap holds each M column's total within the current entity, keyed by xmldata. runMap
        // holds the running sums of RUN columns. Both are reset to "0" whenever a new entity
        // starts.
        Map     sumMap = new HashMap();                                 // Map for sums
        Map     runMap = new HashMap();                                 // Map for run sums
        boolean passMulti = false;
        // Buffers the A cells so that they can be written after the M cells when the line closes.
        // Each M cell clears it, so when A entries follow M entries in the layout it carries the A
        // cells of the entity's latest row.
        String  prevPrintLine = "";
        // The previous row index starts at the configured default, so the first row normally
        // counts as a new entity and opens the first line.
        String  prevRowEntityId = gvHorizonRowIndexDef;
        // horiIndex is the position in horizonTitlesArr of the next slot to fill. It advances once
        // per row and once per padded slot.
        int     horiIndex = 0;
        java.sql.Date     horiIndexDate = null;
        int     multiKeyPos=0;
        int     rsHoriIndexInt = 0;
        java.sql.Date    rsHoriIndexDate = null;
        boolean lEntQtyFlag = false;
        int     lEntQty  = 0;
        // lFirst is 1 until the first LN block is opened. After that, each new entity closes the
        // open line before opening the next.
        int     lFirst=1;
        double  curSumD=0D;
        double  layDoub=0D;
        String  pTypeId=(String)sParMap.get("PTYPE_ID");
        String  aParams=(String)linkMap.get("ALL_PARAMS");
        String  originalUrl = gvUrl+"?PTYPE_ID="+pTypeId+aParams;
        originalUrl = originalUrl.replaceAll("&C_MEMORY=ON","");
        originalUrl = originalUrl.replaceAll("&C_GRAPH=ON","");
// Special variables for links
        String  params   = "";
        String  paramsRest   = "";
        String  paramsVars   = "";
        String  colorize = "";
        String  colorizeCmd = "";
        String  colorizeTyp = "";
        String  colorizeVal = "";
        int     colorizePos = 0;
        int     fParBrack  = -1;
        int     bParBrack  = -1;
        int     colBrackF  = -1;
        int     colBrackB  = -1;

        // The number and date formatters match those in Memorize: at most five decimals for
        // numbers, and day.month.two-digit-year dates for link parameters.
        NumberFormat formatter = new DecimalFormat("##############0.#####");
        DateFormat    dateSimpleFormatter = new SimpleDateFormat("dd.MM.yy"); 
        DateFormat    dateTimeFormatter = new SimpleDateFormat(gvDateFormatLay+" HH:mm:ss"); 
        String  memTitle    = "";
        memTitle = GetLang("gwLangReport")+" - "+DescribePages.PageTitle(pTypeId)+" - "+dateTimeFormatter.format(new Date());
        if (cGraph.equals("ON")) {
            memTitle = GetLang("gwLangGraph")+" - "+DescribePages.PageTitle(pTypeId)+" - "+dateTimeFormatter.format(new Date());
        }
        long startMilisec   = System.currentTimeMillis();
        // Open File for writing now.
        Writer outMEM     = null;
        // As in Memorize, a failed open is only logged, and the summary branch receives this
        // writer, which is closed here afterwards.
        outMEM = openFile(fileName,gConMap);
        if (outMEM==null) {
            logger.error("MEM File error, file was not created!");
        }
        else {
            // Total data process begin here
            if (sSummary.equals(gnSumOnly) && !sSort.equals("0") && !sortSumVar.equals("N")) {
                // Only summary output will be created, because we have sort field
                MemorizeHorizonSum(con, rs, out, outMEM, sParMap, gConMap, cPosMap, cTypMap, layOutArr, linkMap, horizonTitlesArr, memTitle);
            }
            else {
                // Here is full output creation
                writeToMEMFile(outMEM, "<TITLE>"+gvLineSeparator);
                writeToMEMFile(outMEM, memTitle+gvLineSeparator);
                writeToMEMFile(outMEM, "</TITLE>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<USER>"+gvLineSeparator);
                writeToMEMFile(outMEM, gvUser+gvLineSeparator);
                writeToMEMFile(outMEM, "</USER>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<START_TIME>"+gvLineSeparator);
                writeToMEMFile(outMEM, dateTimeFormatter.format(new Date())+gvLineSeparator);
                writeToMEMFile(outMEM, "</START_TIME>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<ORIG_URL>"+gvLineSeparator);
                writeToMEMFile(outMEM, originalUrl+gvLineSeparator);
                writeToMEMFile(outMEM, "</ORIG_URL>"+gvLineSeparator);
// Horizontal titles in MEM file
                writeToMEMFile(outMEM, "<HORIZONTAL_TITLES>"+gvLineSeparator);
                // Lists every horizon title once, in list order.
                for(int i=0; i<horizonTitlesArr.size(); i++) {
                    writeToMEMFile(outMEM, "<HT>"+((HorizonTitles)horizonTitlesArr.get(i)).horizonTitle+"</HT>"+gvLineSeparator);
                }
                writeToMEMFile(outMEM, "</HORIZONTAL_TITLES>"+gvLineSeparator);
// Horizontal multi headers in MEM file
                writeToMEMFile(outMEM, "<HORIZONTAL_MULTI>"+gvLineSeparator);
                // nColumnMultiSpan counts the M entries, which is the number of cells per horizon
                // slot. With 2 M entries and 3 titles, a line carries 6 multi cells.
                for(int j=0; j<layOutArr.size(); j++) {
                    if (((LayoutHorizonVars)layOutArr.get(j)).multi.equals("M")) {
                        nColumnMultiSpan = nColumnMultiSpan + 1;
                        writeToMEMFile(outMEM, "<HM>"+((LayoutHorizonVars)layOutArr.get(j)).xmlheader+"</HM>"+gvLineSeparator);
                    }
                }
                writeToMEMFile(outMEM, "</HORIZONTAL_MULTI>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<HEADERS>"+gvLineSeparator);
            
                // Headers are written as all B headers, then each M header repeated per horizon
                // title with a HORIZON tag, then all A headers. Headers equal to N are skipped.
                for(int i=0; i<layOutArr.size(); i++) {
                    if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("B")) {
                        String  pomStr  = ((LayoutHorizonVars)layOutArr.get(i)).xmlheader;
                        if (!pomStr.equals("N")) writeToMEMFile(outMEM, "<HDRC>"+pomStr+"</HDRC>"+gvLineSeparator);
                    }
                }

                for(int k=0; k<horizonTitlesArr.size(); k++) {
                    for(int i=0; i<layOutArr.size(); i++) {
                        if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("M")) {
                            String  pomStr  = ((LayoutHorizonVars)layOutArr.get(i)).xmlheader;
                            if (!pomStr.equals("N")) 
                                writeToMEMFile(outMEM, "<HDRC>"+pomStr+"</HDRC><HORIZON>"+((HorizonTitles)horizonTitlesArr.get(k)).horizonTitle+"</HORIZON>"+gvLineSeparator);
                            }
                    }
                }
            
                for(int i=0; i<layOutArr.size(); i++) {
                    if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("A")) {
                        String  pomStr  = ((LayoutHorizonVars)layOutArr.get(i)).xmlheader;
                        if (!pomStr.equals("N")) writeToMEMFile(outMEM, "<HDRC>"+pomStr+"</HDRC>"+gvLineSeparator);
                    }
                }
                writeToMEMFile(outMEM, "</HEADERS>"+gvLineSeparator);
                // Column types are written in the same B, M per title, A order as the headers.
                writeToMEMFile(outMEM, "<COL_TYPES>"+gvLineSeparator);
                // B entries are typed like vertical columns, but their test for expressions does
                // not include '('.
                for(int i=0; i<layOutArr.size(); i++) {
                    if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("B")) {
                        lineData = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
                        columnFormat = ((LayoutHorizonVars)layOutArr.get(i)).format;
                        if (!lineData.equals("N")) {
                            if (lineData.indexOf("*")>1 || lineData.indexOf("+")>1 || lineData.indexOf("-")>1 || lineData.indexOf("/")>1){
                            writeToMEMFile(outMEM, "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                            }
                            else  {
                                varKey     = lineData;
                                pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                                varType     = (String)cTypMap.get(varKey);
                                if (varType.equals("S")) {
                                    writeToMEMFile(outMEM, "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                if (varType.equals("I")) {
                                    writeToMEMFile(outMEM, "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                if (varType.equals("F")) {
                                    writeToMEMFile(outMEM, "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                if (varType.equals("D") || varType.equals("DT") ) {
                                    writeToMEMFile(outMEM, "<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                            }
                        }
                    }
                }

                for(int k=0; k<horizonTitlesArr.size(); k++) {
                    for(int i=0; i<layOutArr.size(); i++) {
                        if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("M")) {
                            lineData = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
                            columnFormat = ((LayoutHorizonVars)layOutArr.get(i)).format;
                            if (!lineData.equals("N")) {
                                // For M and A entries, a '(' at index 2 or later also marks a
                                // numeric column. This covers the SUM and RUN forms, which have no
                                // cPosMap position of their own.
                                if (lineData.indexOf("*")>1 || lineData.indexOf("+")>1 || lineData.indexOf("-")>1 || lineData.indexOf("/")>1 || lineData.indexOf("(")>1){
                                writeToMEMFile(outMEM, "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                else  {
                                    varKey     = lineData;
                                    pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                                    varType     = (String)cTypMap.get(varKey);
                                    if (varType.equals("S")) {
                                        writeToMEMFile(outMEM, "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                    }
                                    if (varType.equals("I")) {
                                        writeToMEMFile(outMEM, "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                    }
                                    if (varType.equals("F")) {
                                        writeToMEMFile(outMEM, "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                    }
                                    if (varType.equals("D") || varType.equals("DT") ) {
                                        writeToMEMFile(outMEM, "<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                    }
                                }
                            }
                        }
                    }
                }
            
                for(int i=0; i<layOutArr.size(); i++) {
                    if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("A")) {
                        lineData = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
                        columnFormat = ((LayoutHorizonVars)layOutArr.get(i)).format;
                        if (!lineData.equals("N")) {
                            if (lineData.indexOf("*")>1 || lineData.indexOf("+")>1 || lineData.indexOf("-")>1 || lineData.indexOf("/")>1 || lineData.indexOf("(")>1){
                            writeToMEMFile(outMEM, "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                            }
                            else  {
                                varKey     = lineData;
                                pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                                varType     = (String)cTypMap.get(varKey);
                                if (varType.equals("S")) {
                                    writeToMEMFile(outMEM, "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                if (varType.equals("I")) {
                                    writeToMEMFile(outMEM, "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                if (varType.equals("F")) {
                                    writeToMEMFile(outMEM, "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                                if (varType.equals("D") || varType.equals("DT") ) {
                                    writeToMEMFile(outMEM, "<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator);
                                }
                            }
                        }
                    }
                }
                writeToMEMFile(outMEM, "</COL_TYPES>"+gvLineSeparator);
                writeToMEMFile(outMEM, "<LINES>"+gvLineSeparator);

                // Sum Map clear
                for(int l=0; l<layOutArr.size(); l++) {
                    // Zero entity sums for every M column before the first row.
                    if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("M")) {
                        sumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                        runMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                    }
                }            
                // Any exception ends the row loop and is logged. The LINES closing tag and the
                // footer are still written.
                try {
                    passMulti = false;
                    horiIndex = 0;
                    // For date slots, the slot date starts from gvHorizonMultiIndexDef, which
                    // gConMap is expected to hold as a java.sql.Date.
                    if (gvHorizonMultiIndexType.equals("Date"))
                        horiIndexDate = (java.sql.Date)gConMap.get("gvHorizonMultiIndexDef") ;
                    while(rs.next())  {
                        // A new entity starts whenever the row index text differs from the
                        // previous one. A NULL row index never equals the previous text, so every
                        // such row starts its own line.
                        if (!prevRowEntityId.equals(rs.getString(Integer.valueOf((String)cPosMap.get(gvHorizonRowIndex)).intValue()))) {
                            if (lFirst==0) {
                              // Fill the rest of the row with empty multi columns
                              while (horiIndex<((HorizonTitles)horizonTitlesArr.get(horizonTitlesArr.size()-1)).horizonId) {
                                  for (int m=0; m<nColumnMultiSpan; m++) {
                                      writeToMEMFile(outMEM, "<CL>"+gvHorizonMultiNullVal+"</CL>"+gvLineSeparator);
                                  }
                                  horiIndex++;
                              }
                              // The buffered A cells follow the padding, then the line closes and
                              // the next one opens at once, so the entity's sums are reset for it.
                              writeToMEMFile(outMEM, prevPrintLine);
                              writeToMEMFile(outMEM, "</LN>"+gvLineSeparator);
                              writeToMEMFile(outMEM, "<LN>"+gvLineSeparator);
                              // Sum Map clear
                              for(int l=0; l<layOutArr.size(); l++) {
                                if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("M")) {
                                    sumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                                    runMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                                }
                              }
                            }
                            else {
                              // The first entity only opens a line, because there is nothing to
                              // close yet.
                              writeToMEMFile(outMEM, "<LN>"+gvLineSeparator);
                              lFirst = 0;
                            }
                            prevRowEntityId = rs.getString(Integer.valueOf((String)cPosMap.get(gvHorizonRowIndex)).intValue());
                            // passMulti false lets this row write the entity's B cells. Later rows
                            // of the same entity set it true and skip them.
                            passMulti = false;
                            horiIndex = 0;
                            if (gvHorizonMultiIndexType.equals("Date"))
                                horiIndexDate = (java.sql.Date)gConMap.get("gvHorizonMultiIndexDef") ;
                        }
                        else {
                            passMulti = true;
                        }
// Pos and Cursor preparation
                        multiKeyPos = Integer.valueOf((String)cPosMap.get(gvHorizonMultiIndex)).intValue();

                        // Here is main routine in second cycle
                        for(int i=0; i<layOutArr.size(); i++) {
                            // Each layout entry is handled in layout order, and only the branch
                            // matching its multi flag produces output.
                            varLayOut  = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
// Interscanning mechanism still not implemented.
                            if (!varLayOut.equals("N")) {
                                // SUM(, SUM[ and RUN[ entries have no column of their own. They
                                // get type N so that the type-based reads skip them. Any other
                                // unknown variable ends the row loop through the outer catch.
                                varKey     = varLayOut;
                            // Here is variable type = S, I, F or D or DT. 
                                if (varKey.indexOf("SUM(")>=0 || varKey.indexOf("SUM[")>=0 || varKey.indexOf("RUN[")>=0) {
                                    pos    = 0;
                                    varType     = "N";
                                }
                                else {
                                    pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                                    varType     = (String)cTypMap.get(varKey);
                                }

                                if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("B")) {      // Before part bidll be put out first
                                    // B cells are written only for the first row of an entity.
                                    // lineOut keeps the last B value, and PREV in the M and A
                                    // branches repeats it.
                                    if(!passMulti) {
                                        lineOut = "";
                                        lineLinks = "";
                                        if (varType.equals("S") && rs.getString(pos) != null) {    lineOut = rs.getString(pos) ;}
                                        if (varType.equals("I")) lineOut = String.valueOf(rs.getInt(pos));
                                        if (varType.equals("F")) lineOut = formatter.format(rs.getDouble(pos));
                                        if ((varType.equals("D") ||  varType.equals("DT")) && rs.getString(pos) != null) {    lineOut = rs.getString(pos); }
                                        // Prev data implementation
                                        linePrev    ="";
                                        if ((((LayoutHorizonVars)layOutArr.get(i)).previous.equals("PREV"))) linePrev       = lineOut;
                                        if ((((LayoutHorizonVars)layOutArr.get(i)).previous.length()>6) && (((LayoutHorizonVars)layOutArr.get(i)).previous.substring(0,5).equals("VPREV"))) {
                                            varPrevKey  = ((LayoutHorizonVars)layOutArr.get(i)).previous.substring(6,((LayoutHorizonVars)layOutArr.get(i)).previous.indexOf(")"));
                                            varPrevPos        = Integer.valueOf((String)cPosMap.get(varPrevKey)).intValue();
                                            if (((String)cTypMap.get(varPrevKey)).equals("S"))
                                                 linePrev  = rs.getString(varPrevPos);
                                            else if (((String)cTypMap.get(varPrevKey)).equals("I"))
                                                 linePrev  = String.valueOf(rs.getInt(varPrevPos));
                                            else if (((String)cTypMap.get(varPrevKey)).equals("F"))
                                                linePrev  = String.valueOf(rs.getDouble(varPrevPos));
                                            if (linePrev==null) linePrev = "";
                                        }
                                        if (linePrev.length()>0) {linePrev = "<PREV>"+linePrev+"</PREV>";}
                                        // Link creation begin here
                                        if (sHyper!=gnHypNo) {
                                            if (!((LayoutHorizonVars)layOutArr.get(i)).link.equals("N")) {    // If link is defined
                                                params = "";
                                                try {
                                                    paramsRest = (String)linkMap.get(((LayoutHorizonVars)layOutArr.get(i)).link);
                                                    fParBrack = paramsRest.indexOf('(');
                                                    bParBrack = paramsRest.indexOf(')');
                                                }
                                                catch (Exception eFrstRest) 
                                                   { paramsRest="N";fParBrack=-1;logger.debug(eFrstRest.getMessage(),eFrstRest); }
                                                while (fParBrack>=0) {
                                                  try {
                                                   params = params + paramsRest.substring(0,fParBrack);
                                                   paramsVars = paramsRest.substring(fParBrack+1,bParBrack);
                                                   paramsRest = paramsRest.substring(bParBrack+1);
                                                   pos        = Integer.valueOf((String)cPosMap.get(paramsVars)).intValue();
                                                   if (((String)cTypMap.get(paramsVars)).equals("I")) { params = params + String.valueOf(rs.getInt(pos)); }
                                                   if (((String)cTypMap.get(paramsVars)).equals("S")) { params = params + GlobalFuns.ConvToURL(gConMap,rs.getString(pos)); }
                                                   if (((String)cTypMap.get(paramsVars)).equals("D") || ((String)cTypMap.get(paramsVars)).equals("DT") ) { params = params + dateSimpleFormatter.format(rs.getDate(pos)); }
                                                   fParBrack = paramsRest.indexOf('(');
                                                   bParBrack = paramsRest.indexOf(')');
                                                  }
                                                  catch (Exception eLink)
                                                    { fParBrack=-1;logger.error(eLink.getMessage(),eLink);}
                                                }
                                                params = params + paramsRest;
                                                if (params==null) params ="";
                                                if (params.toUpperCase().indexOf("HTTP://")==0) {
                                                    lineLinks = "<A HREF=\""+params+"\" OnClick=\"ShW()\">";
                                                }
                                                else {
                                                    lineLinks = "<A HREF=\""+gvUrl+params+"\" OnClick=\"ShW()\">";
                                                }
                                            }
                                        }
                                        // The B cell is written at once, ahead of all of the row's
                                        // M cells.
                                        writeToMEMFile(outMEM, "<CL>"+lineOut+"</CL>"+linePrev+lineLinks+gvLineSeparator);
                                    }
                                }

                                // M cells are written for every row of the entity, each placed in
                                // the slot given by its multi index.
                                if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("M")) {
                                    // Prev data implementation
                                    linePrev    ="";
                                    lineLinks = "";
                                    // lineOut is not set in this branch, so PREV here repeats the
                                    // value most recently written by a B entry.
                                    if ((((LayoutHorizonVars)layOutArr.get(i)).previous.equals("PREV"))) linePrev       = lineOut;
                                    if ((((LayoutHorizonVars)layOutArr.get(i)).previous.length()>6) && (((LayoutHorizonVars)layOutArr.get(i)).previous.substring(0,5).equals("VPREV"))) {
                                        varPrevKey  = ((LayoutHorizonVars)layOutArr.get(i)).previous.substring(6,((LayoutHorizonVars)layOutArr.get(i)).previous.indexOf(")"));
                                        varPrevPos        = Integer.valueOf((String)cPosMap.get(varPrevKey)).intValue();
                                        if (((String)cTypMap.get(varPrevKey)).equals("S"))
                                             linePrev  = rs.getString(varPrevPos);
                                        else if (((String)cTypMap.get(varPrevKey)).equals("I"))
                                             linePrev  = String.valueOf(rs.getInt(varPrevPos));
                                        else if (((String)cTypMap.get(varPrevKey)).equals("F"))
                                            linePrev  = String.valueOf(rs.getDouble(varPrevPos));
                                        if (linePrev==null) linePrev = "";
                                    }
                                    if (linePrev.length()>0) {linePrev = "<PREV>"+linePrev+"</PREV>";}
                                    // Link creation begin here
                                    lineLinks = "";
                                    if (sHyper!=gnHypNo) {
                                        if (!((LayoutHorizonVars)layOutArr.get(i)).link.equals("N")) {    // If link is defined
                                            // A separate position keeps pos intact for this
                                            // entry's own value, which is read after the link has
                                            // been built.
                                            int posMulti = 0;
                                            params = "";
                                            try {
                                                paramsRest = (String)linkMap.get(((LayoutHorizonVars)layOutArr.get(i)).link);
                                                fParBrack = paramsRest.indexOf('(');
                                                bParBrack = paramsRest.indexOf(')');
                                            }
                                            catch (Exception eFrstRest) 
                                               { paramsRest="N";fParBrack=-1;logger.debug(eFrstRest.getMessage(),eFrstRest); }
                                            while (fParBrack>=0) {
                                              try {
                                               params = params + paramsRest.substring(0,fParBrack);
                                               paramsVars = paramsRest.substring(fParBrack+1,bParBrack);
                                               paramsRest = paramsRest.substring(bParBrack+1);
                                               posMulti   = Integer.valueOf((String)cPosMap.get(paramsVars)).intValue();
                                               if (((String)cTypMap.get(paramsVars)).equals("I")) { params = params + String.valueOf(rs.getInt(posMulti)); }
                                               if (((String)cTypMap.get(paramsVars)).equals("S")) { params = params + GlobalFuns.ConvToURL(gConMap,rs.getString(posMulti)); }
                                               if (((String)cTypMap.get(paramsVars)).equals("D") || ((String)cTypMap.get(paramsVars)).equals("DT") ) { params = params + dateSimpleFormatter.format(rs.getDate(posMulti)); }
                                               fParBrack = paramsRest.indexOf('(');
                                               bParBrack = paramsRest.indexOf(')');
                                              }
                                              catch (Exception eLink)
                                                { fParBrack=-1;logger.error(eLink.getMessage(),eLink);}
                                            }
                                            params = params + paramsRest;
                                            if (params==null) params ="";
                                            if (params.toUpperCase().indexOf("HTTP://")==0) {
                                                lineLinks = "<A HREF=\""+params+"\" OnClick=\"ShW()\">";
                                            }
                                            else {
                                                lineLinks = "<A HREF=\""+gvUrl+params+"\" OnClick=\"ShW()\">";
                                            }
                                        }
                                    }

                                    if (gvHorizonMultiIndexType.equals("int")) {     // Here for elements multiIND 1,2,3
                                        rsHoriIndexInt = rs.getInt(multiKeyPos);
                                        // Slots whose horizonId is below the row's index are
                                        // padded with null cells for every M column at once.
                                        // Example: with ids 1 to 4, horiIndex 0 and a row index of
                                        // 3, ids 1 and 2 are padded and the row lands at id 3. A
                                        // second M entry on the same row finds the slot already
                                        // aligned and pads nothing.
                                        while (((HorizonTitles)horizonTitlesArr.get(horiIndex)).horizonId<rsHoriIndexInt) {
                                            for (int m=0; m<nColumnMultiSpan; m++) {
                                                writeToMEMFile(outMEM, "<CL>"+gvHorizonMultiNullVal+"</CL>"+linePrev+gvLineSeparator);
                                            }
                                            horiIndex++;
                                        }
                                    }
                                    if (gvHorizonMultiIndexType.equals("Date")) {    // Here for elements multiIND sql.date
                                        rsHoriIndexDate = rs.getDate(multiKeyPos);
                                        // Date slots are skipped while their title date lies
                                        // before the row's date. horiIndexDate advances with them,
                                        // but only the title dates are compared.
                                        while (((HorizonTitles)horizonTitlesArr.get(horiIndex)).horizonDate.before(rsHoriIndexDate)) {
                                            for (int m=0; m<nColumnMultiSpan; m++) {
                                                writeToMEMFile(outMEM, "<CL>"+gvHorizonMultiNullVal+"</CL>"+linePrev+gvLineSeparator);
                                            }
                                            horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
                                            horiIndex++;
                                        }
                                    }

                                    if (varKey.indexOf("SUM(")<0 && varKey.indexOf("SUM[")<0 && varKey.indexOf("RUN[")<0) {  // For normal non-sum data
                                        // F values of plain M columns are added to the entity's
                                        // sumMap total. The total is stored as String.valueOf
                                        // text, so no comma handling is needed when it is parsed
                                        // back.
                                        if (cTypMap.get(varKey).equals("F")) {
                                            layDoub = rs.getDouble(pos);
                                            if (lEntQtyFlag) layDoub = layDoub * lEntQty;
                                            try { curSumD = Double.valueOf((String)sumMap.get(((LayoutHorizonVars)layOutArr.get(i)).xmldata)).doubleValue(); }catch (Exception eSumNum) { curSumD =0D;logger.debug(eSumNum.getMessage(),eSumNum); }
                                            curSumD = layDoub+curSumD;
                                            sumMap.put(((LayoutHorizonVars)layOutArr.get(i)).xmldata,String.valueOf(curSumD));
                                        }
                                        // Writes the M cell's own value, followed by the PREV tag
                                        // and link opener built above.
                                        if (varType.equals("S")) { if (rs.getString(pos) != null ) { writeToMEMFile(outMEM, "<CL>"+rs.getString(pos)+"</CL>"+linePrev+lineLinks+gvLineSeparator);} else { writeToMEMFile(outMEM, "<CL></CL>"+linePrev+lineLinks+gvLineSeparator); } }
                                        if (varType.equals("I")) writeToMEMFile(outMEM, "<CL>"+rs.getInt(pos)+"</CL>"+linePrev+lineLinks+gvLineSeparator);
                                        if (varType.equals("F")) writeToMEMFile(outMEM, "<CL>"+formatter.format(rs.getDouble(pos))+"</CL>"+linePrev+lineLinks+gvLineSeparator);
                                        if (varType.equals("D") ||  varType.equals("DT")) { writeToMEMFile(outMEM, "<CL>"); if (rs.getString(pos) != null) { writeToMEMFile(outMEM, rs.getString(pos)); }  writeToMEMFile(outMEM, "</CL>"+linePrev+lineLinks+gvLineSeparator); }
                                    } else {                                                                    // For sum or run data procesuar
                                        // SUM(X) shows X's total within the entity so far,
                                        // including this row when X's entry comes earlier in the
                                        // layout. A trailing [Y] adds this row's F value of Y.
                                        // Example: QTY 4 then 6 gives 4 then 10, and with an ADJ
                                        // of 1.5 on the second row it gives 11.5.
                                        if (varKey.indexOf("SUM(")>=0 || varKey.indexOf("SUM[")>=0) {
                                            // Both SUM forms take the key from inside the
                                            // parentheses, so the bracket form is written as
                                            // SUM(X)[Y].
                                            varKey = varLayOut.substring(varLayOut.indexOf('(')+1,varLayOut.indexOf(')'));
                                            try {layDoub = Double.valueOf((String)sumMap.get(varKey)).doubleValue();}catch (Exception eSumNum) { layDoub =0D;logger.debug(eSumNum.getMessage(),eSumNum); }
                                            if (varLayOut.indexOf("SUM[")>=0) {
                                                sumKey = varLayOut.substring(varLayOut.indexOf('[')+1,varLayOut.indexOf(']'));
                                                pos2   = Integer.valueOf((String)cPosMap.get(sumKey)).intValue();
                                                if (cTypMap.get(sumKey).equals("F")) {layDoub = layDoub + rs.getDouble(pos2);}
                                            }
                                            writeToMEMFile(outMEM, "<CL>"+formatter.format(layDoub)+"</CL>"+linePrev+gvLineSeparator);
                                        }

                                        if (varKey.indexOf("RUN[")>=0 ) { // Return a last sums
                                            // RUN(X)[Y] adds this row's X to a running sum kept
                                            // under the entry's own xmldata, then shows that sum
                                            // plus this row's Y without storing Y. Example: X 2
                                            // then 3 with Y 10 gives 12 then 15.
                                            runKey = varKey.substring(varKey.indexOf('(')+1,varKey.indexOf(')'));
                                            pos        = Integer.valueOf((String)cPosMap.get(runKey)).intValue();
                                            layDoub = 0D;
                                            if (cTypMap.get(runKey).equals("F")) layDoub = rs.getDouble(pos);
                                            try { curSumD = Double.valueOf((String)runMap.get(((LayoutHorizonVars)layOutArr.get(i)).xmldata)).doubleValue(); }catch (Exception eSumNum) { curSumD =0D;logger.debug(eSumNum.getMessage(),eSumNum); }
                                            curSumD = layDoub+curSumD;                  // Add input to previous sum
                                            runMap.put(((LayoutHorizonVars)layOutArr.get(i)).xmldata,String.valueOf(curSumD));
// Here is second [] param
                                            runKey = varKey.substring(varKey.indexOf('[')+1,varKey.indexOf(']'));
                                            // The bracket variable is added only when it is
                                            // F-typed; otherwise the cell shows the bare running
                                            // sum.
                                            pos2        = Integer.valueOf((String)cPosMap.get(runKey)).intValue();
                                            layDoub = curSumD;
                                            if (cTypMap.get(runKey).equals("F")) {layDoub = curSumD+rs.getDouble(pos2);}
                                            writeToMEMFile(outMEM, "<CL>"+formatter.format(layDoub)+"</CL>"+linePrev+gvLineSeparator);
                                        }
                                    }
                                    // After any M cell, later rows are treated as continuing, and
                                    // the A buffer restarts so it reflects only the current row.
                                    passMulti = true;
                                    prevPrintLine = "";
                                         
                                }
                                // A cells are buffered rather than written, because they must come
                                // after all of the entity's M cells, which later rows may still
                                // add.
                                if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("A")) {      // After part bidll be put out last
                                    // Prev data implementation
                                    linePrev    ="";
                                    if ((((LayoutHorizonVars)layOutArr.get(i)).previous.equals("PREV"))) linePrev       = lineOut;
                                    if ((((LayoutHorizonVars)layOutArr.get(i)).previous.length()>6) && (((LayoutHorizonVars)layOutArr.get(i)).previous.substring(0,5).equals("VPREV"))) {
                                        varPrevKey  = ((LayoutHorizonVars)layOutArr.get(i)).previous.substring(6,((LayoutHorizonVars)layOutArr.get(i)).previous.indexOf(")"));
                                        varPrevPos        = Integer.valueOf((String)cPosMap.get(varPrevKey)).intValue();
                                        if (((String)cTypMap.get(varPrevKey)).equals("S"))
                                             linePrev  = rs.getString(varPrevPos);
                                        else if (((String)cTypMap.get(varPrevKey)).equals("I"))
                                             linePrev  = String.valueOf(rs.getInt(varPrevPos));
                                        else if (((String)cTypMap.get(varPrevKey)).equals("F"))
                                            linePrev  = String.valueOf(rs.getDouble(varPrevPos));
                                        if (linePrev==null) linePrev = "";
                                    }
                                    if (linePrev.length()>0) {linePrev = "<PREV>"+linePrev+"</PREV>";}

                                    // Plain A values are buffered by type like B values. SUM forms
                                    // show the entity total from sumMap at this point, plus the
                                    // optional bracket column.
                                    if (varLayOut.indexOf("SUM(")<0 && varLayOut.indexOf("SUM[")<0 ) {
                                        if (varType.equals("S") ) { if (rs.getString(pos) != null ) { prevPrintLine = prevPrintLine + "<CL>"+rs.getString(pos)+"</CL>"+linePrev+gvLineSeparator;} else { prevPrintLine = prevPrintLine + "<CL></CL>"+linePrev+gvLineSeparator; } }
                                        if (varType.equals("I") ) prevPrintLine = prevPrintLine + "<CL>" + rs.getInt(pos) + "</CL>"+linePrev+gvLineSeparator;                     
                                        if (varType.equals("F") ) prevPrintLine = prevPrintLine + "<CL>" + formatter.format(rs.getDouble(pos)) + "</CL>"+linePrev+gvLineSeparator;
                                        if (varType.equals("D") || varType.equals("DT") ) { prevPrintLine = prevPrintLine + "<CL>"; if (rs.getString(pos) != null)     { prevPrintLine = prevPrintLine + rs.getString(pos) ; }  prevPrintLine = prevPrintLine + "</CL>"+linePrev+gvLineSeparator; }
                                    } else {
                                        varKey = varLayOut.substring(varLayOut.indexOf('(')+1,varLayOut.indexOf(')'));
                                        try {layDoub = Double.valueOf((String)sumMap.get(varKey)).doubleValue();}catch (Exception eSumNum) { layDoub =0D;logger.debug(eSumNum.getMessage(),eSumNum); }
                                        if (varLayOut.indexOf("SUM[")>=0) {
                                            sumKey = varLayOut.substring(varLayOut.indexOf('[')+1,varLayOut.indexOf(']'));
                                            pos2   = Integer.valueOf((String)cPosMap.get(sumKey)).intValue();
                                            if (cTypMap.get(sumKey).equals("F")) {layDoub = layDoub + rs.getDouble(pos2);}
                                        }
                                        prevPrintLine = prevPrintLine + "<CL>"+formatter.format(layDoub)+"</CL>"+linePrev+gvLineSeparator;
                                    }
                                }
                            }
                        }
                        // The row has filled one slot, so the next row starts looking from the
                        // following slot.
                        horiIndex++;
                        if (gvHorizonMultiIndexType.equals("Date"))
                            horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
                    }
                    // After the last row, the open line is padded, receives its A cells and is
                    // closed. This happens only if a line was ever opened.
                    if (lFirst==0) {
                      while (horiIndex<((HorizonTitles)horizonTitlesArr.get(horizonTitlesArr.size()-1)).horizonId) {
                          for (int m=0; m<nColumnMultiSpan; m++) {
                              writeToMEMFile(outMEM, "<CL>"+gvHorizonMultiNullVal+"</CL>"+gvLineSeparator);
                          }
                          horiIndex++;
                      }
                      writeToMEMFile(outMEM, prevPrintLine);
                      writeToMEMFile(outMEM, "</LN>"+gvLineSeparator);
                    }
                } catch (Exception eGlobal) {
                    logger.error(eGlobal.getMessage(),eGlobal);
                }
            // The closing tags and the footer belong to the full-output branch; the summary method
            // writes its own.
            writeToMEMFile(outMEM, "</LINES>"+gvLineSeparator);
            writeToMEMFile(outMEM, "<FINISH_TIME>"+gvLineSeparator);
            writeToMEMFile(outMEM, dateTimeFormatter.format(new Date())+gvLineSeparator);
            writeToMEMFile(outMEM, "</FINISH_TIME>"+gvLineSeparator);
            long elapsedTime    =  System.currentTimeMillis()-startMilisec;
            int  days,hours,minutes,seconds;
            days   = (int) (elapsedTime/( 1000F*60*60*24));
            elapsedTime=(long) (elapsedTime-days*(1000F*60*60*24));
            hours  = (int) (elapsedTime/( 1000F*60*60));
            elapsedTime=(long) (elapsedTime-hours*(1000F*60*60));
            minutes= (int) (elapsedTime/( 1000F*60));
            elapsedTime=(long) (elapsedTime-minutes*(1000F*60));
            seconds= (int) (elapsedTime/( 1000F));
            elapsedTime=(long) (elapsedTime-seconds*(1000F));
            String timeCost      = String.valueOf(days)+":"+String.valueOf(hours)+":"+String.valueOf(minutes)+":"+String.valueOf(seconds)+","+String.valueOf(elapsedTime);
            writeToMEMFile(outMEM, "<COST_TIME>"+gvLineSeparator);
            writeToMEMFile(outMEM, timeCost+gvLineSeparator);
            writeToMEMFile(outMEM, "</COST_TIME>"+gvLineSeparator);
            }              
            // Closes the writer after either branch, including when MemorizeHorizonSum did the
            // writing.
            closeFile(outMEM,fileName,gConMap);
        }
        return 1;
    }
  
    /**
     * Writes grouped totals for a pivoted report into a writer owned by the caller. Rows are still
     * merged into entities by the row index. Whenever an entity ends and the sort key has changed,
     * a group line is emitted with the totals of SUM-flagged B columns, each SUM-flagged M column
     * per horizon slot, and SUM-flagged A columns. B values count once per entity from its first
     * row, M values count per row in their slot, and A values count once per entity from its last
     * row. The group lines are buffered, optionally reordered, and written. The method returns 1.
     */
    public static int MemorizeHorizonSum   (Connection con, ResultSet rs, PrintWriter out, Writer outMEM, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, 
                                        ArrayList horizonTitlesArr, String memTitle) {
        // Horizontal params
        String  gvHorizonRowIndex            = (String)gConMap.get("gvHorizonRowIndex") ;
        String  gvHorizonRowIndexDef         = (String)gConMap.get("gvHorizonRowIndexDef") ;
        String  gvHorizonMultiIndex          = (String)gConMap.get("gvHorizonMultiIndex") ;
        String  gvHorizonMultiIndexType      = (String)gConMap.get("gvHorizonMultiIndexType") ;
        String  gvHorizonMultiNullVal        = (String)gConMap.get("gvHorizonMultiNullVal") ;
        // General variables
        String  gvLineSeparator   = (String)gConMap.get("gvLineSeparator");
        // Link variables
        String  gvUrl       = (String)gConMap.get("gvUrl");
        String  gvUser       = (String)gConMap.get("gvUser");
        String  columnFormat        = "";
        long startMilisec   = System.currentTimeMillis();
        // Sort variables
        String  sortSumVar      = (String)gConMap.get("gvSortSumVar");
        String  xSortSumVar      = (String)gConMap.get("gvXSortSumVar");
        String  gvDateFormatLay       = (String)gConMap.get("gvDateFormatLay");
        String  sSort      = (String)sParMap.get("S_SORT");
        String  sSSort      = (String)sParMap.get("S_SSORT");
        String  sDSort      = (String)sParMap.get("S_DSORT");
        String  sXSort      = (String)sParMap.get("S_XSORT");
        String  sXDSort      = (String)sParMap.get("S_XDSORT");
        String  sSummary      = (String)sParMap.get("S_SUMMARY");
        String  gnSumNo      = (String)gConMap.get("gnSumNo");
        String  gnSumYes      = (String)gConMap.get("gnSumYes");
        String  gnSumOnly      = (String)gConMap.get("gnSumOnly");
        String  sumOnly   =  "OFF";
        if(sSummary.equals(gnSumOnly)) {
            sumOnly  =  "ON";
        }
        // S_SUMMARY equal to gnSumNo turns sumYes OFF, which suppresses every group line.
        String  sumYes   =  "ON";
        if(sSummary.equals(gnSumNo)) {
            sumYes  =  "OFF";
        }
        // Data variables
        int     nSearch  = 0;
        int     nSearchSum  = 0;
        // nSearchSum counts the entities of the current group, not its rows, because it advances
        // only when an entity starts.
        int     nSearchSumPrev  = 0;
        String  varLayOut    = "";
        String  varKey    = "";
        String  varType    = "";
        String  runKey    = "";
        String  sumKey    = "";
        int     pos        = 0;
        int     pos2        = 0;
        // Data variables
        String  lTitleNum = "";
        String  lTitleStr = "";
        int     nColumnMultiSpan = 0;                                           // Number of Multi Columns on one row
        boolean multiFirst  = true;
        String  interSummaryString = "";
        String  interSummaryNumStr = "0";
        ArrayList interSortArr = new ArrayList();
        ArrayList interSortNumArr = new ArrayList();
        Map     sumMap = new HashMap();                                 // Map for sums
        Map     runMap = new HashMap();                                 // Map for run sums
        // vSumMap keeps totals over all rows. sortSumMap keeps the same totals per group and is
        // reset when a group line is built. tempVerSumMap holds each A column's latest value until
        // its entity closes. B and A keys are the xmldata; M keys are the xmldata followed by the
        // horizonId.
        Map     vSumMap = new HashMap();
        Map     tempVerSumMap = new HashMap();
        Map     sumHorizonMap = new HashMap();
        Map     sortSumMap = new HashMap();
        boolean passMulti = false;
        String  prevPrintLine = "";
        // Starts at the configured default so that the first row begins the first entity.
        String  prevRowEntityId = gvHorizonRowIndexDef;
        int     horiIndex = 0;
        java.sql.Date     horiIndexDate = null;
        int     multiKeyPos=0;
        int     rsHoriIndexInt = 0;
        java.sql.Date    rsHoriIndexDate = null;
        boolean lEntQtyFlag = false;
        int     lEntQty  = 0;
        int     lFirst=1;
        double  curSumD=0D;
        double  curVerSumD=0D;
        double  layDoub=0D;
        int     integerTest = 0;
        int     sortSumPos     =0;
        String  sortSumPrev    = "!?P?R?E?V?!";
        String  sortSumType    = "S";
        int     sortSumExec    = 0;
        String  sortSumVal     = "!?F?I?R?S?T?!";
        // Variables for SortSum and
        if (!sortSumVar.equals("N")) {
            try {
                sortSumPos  = Integer.valueOf((String)cPosMap.get(sortSumVar)).intValue();
                sortSumType = (String)cTypMap.get(sortSumVar);
            }
            catch (Exception eSortSumPos)
            {
                sortSumPos     =0;
                sortSumVar     = "N";
                // A failed position lookup disables grouping here and in gConMap, as in
                // MemorizeSum.
                gConMap.put("gvSortSumVar","N");
                logger.debug(eSortSumPos.getMessage(),eSortSumPos);
            }
        }
        int     xSortSumPos     =0; 
        String  xSortSumPrev    = "!?P?R?E?V?!";
        String  xSortSumType    = "S";
        String  xSortSumVal     = "!?F?I?R?S?T?!";
        if (!xSortSumVar.equals("N")) {
            try {
                xSortSumPos  = Integer.valueOf((String)cPosMap.get(xSortSumVar)).intValue();
                xSortSumType = (String)cTypMap.get(xSortSumVar);
            }
            catch (Exception eXSortSumPos)
            {
                xSortSumPos     = 0;
                xSortSumVar     = "N";
                gConMap.put("gvXSortSumVar","N");
                logger.debug(eXSortSumPos.getMessage(),eXSortSumPos);
            }
        }
        // Initial combined keys, recomputed before each comparison.
        String  sortSumPrevTot    = sortSumPrev   +":"+xSortSumPrev;
        String  sortSumValTot     = sortSumVal   +":"+xSortSumVal;
        // Data variables for MEM file
        String  colTypeBuffer = "";

        String  pTypeId=(String)sParMap.get("PTYPE_ID");
        String  aParams=(String)linkMap.get("ALL_PARAMS");
        String  originalUrl = gvUrl+"?PTYPE_ID="+pTypeId+aParams;
        originalUrl = originalUrl.replaceAll("&C_MEMORY=ON","");
        originalUrl = originalUrl.replaceAll("&C_GRAPH=ON","");

        // Group totals are printed with up to ten decimals.
        NumberFormat formatter = new DecimalFormat("####################0.##########");
        DateFormat    dateSimpleFormatter = new SimpleDateFormat("dd.MM.yy"); 
        DateFormat    dateTimeFormatter = new SimpleDateFormat(gvDateFormatLay+" HH:mm:ss"); 
        // Header for MEM file
        writeToMEMFile(outMEM, "<TITLE>"+gvLineSeparator);
        writeToMEMFile(outMEM, memTitle+gvLineSeparator);
        writeToMEMFile(outMEM, "</TITLE>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<USER>"+gvLineSeparator);
        writeToMEMFile(outMEM, gvUser+gvLineSeparator);
        writeToMEMFile(outMEM, "</USER>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<START_TIME>"+gvLineSeparator);
        writeToMEMFile(outMEM, dateTimeFormatter.format(new Date())+gvLineSeparator);
        writeToMEMFile(outMEM, "</START_TIME>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<ORIG_URL>"+gvLineSeparator);
        writeToMEMFile(outMEM, originalUrl+gvLineSeparator);
        writeToMEMFile(outMEM, "</ORIG_URL>"+gvLineSeparator);
        // Horizontal titles in MEM file
        writeToMEMFile(outMEM, "<HORIZONTAL_TITLES>"+gvLineSeparator);
        for(int i=0; i<horizonTitlesArr.size(); i++) {
            writeToMEMFile(outMEM, "<HT>"+((HorizonTitles)horizonTitlesArr.get(i)).horizonTitle+"</HT>"+gvLineSeparator);
        }
        writeToMEMFile(outMEM, "</HORIZONTAL_TITLES>"+gvLineSeparator);
        // Horizontal multi headers in MEM file
        writeToMEMFile(outMEM, "<HORIZONTAL_MULTI>"+gvLineSeparator);
        // nColumnMultiSpan counts the M entries for the HORIZONTAL_MULTI list; this method pads no
        // slots with it.
        for(int j=0; j<layOutArr.size(); j++) {
            if (((LayoutHorizonVars)layOutArr.get(j)).multi.equals("M")) {
                nColumnMultiSpan = nColumnMultiSpan + 1;
                writeToMEMFile(outMEM, "<HM>"+((LayoutHorizonVars)layOutArr.get(j)).xmlheader+"</HM>"+gvLineSeparator);
            }
        }
        writeToMEMFile(outMEM, "</HORIZONTAL_MULTI>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<HEADERS>"+gvLineSeparator);
        // The column types are collected while the headers are written and are output in one piece
        // afterwards.
        colTypeBuffer  = "";
        
        // The cross-sort header comes first when it applies. Unlike MemorizeSum, both grouping
        // headers here use xmlheader.
        if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
            for(int i=0; i<layOutArr.size(); i++) {
                lTitleNum = ((LayoutHorizonVars)layOutArr.get(i)).titlelink;
                if (!lTitleNum.equals("N")) {
                    lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
                    if(sXSort.equals(lTitleNum)) {
                        lTitleStr = ((LayoutHorizonVars)layOutArr.get(i)).xmlheader;
                        varLayOut = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
                        columnFormat = ((LayoutHorizonVars)layOutArr.get(i)).format;
                        // A '(' at index 2 or later also marks a numeric column here.
                        if (varLayOut.indexOf("*")>1 || varLayOut.indexOf("+")>1 || varLayOut.indexOf("-")>1 || varLayOut.indexOf("/")>1 || varLayOut.indexOf("(")>1){
                            colTypeBuffer = "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        else  {
                            varKey     = varLayOut;
                            pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();                            
                            varType     = (String)cTypMap.get(varKey);
                            if (varType.equals("S")) {
                                colTypeBuffer = "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("I")) {
                                colTypeBuffer = "<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("F")) {
                                colTypeBuffer = "<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("D") || varType.equals("DT") ) {
                                colTypeBuffer = "<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                        }
                    }
                }
            }
            writeToMEMFile(outMEM, "<HDRC>"+lTitleStr+"</HDRC>"+gvLineSeparator);
        }

        // This loop runs without checking gvSortSumVar. Its header is written even when nothing
        // matched, carrying whatever lTitleStr last held.
        for(int i=0; i<layOutArr.size(); i++) {
            lTitleNum = ((LayoutHorizonVars)layOutArr.get(i)).titlelink;
            if (!lTitleNum.equals("N")) {
                lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
                if(sSort.equals(lTitleNum)) {
                    lTitleStr = ((LayoutHorizonVars)layOutArr.get(i)).xmlheader;
                    varLayOut = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
                    columnFormat = ((LayoutHorizonVars)layOutArr.get(i)).format;
                    if (varLayOut.indexOf("*")>1 || varLayOut.indexOf("+")>1 || varLayOut.indexOf("-")>1 || varLayOut.indexOf("/")>1 || varLayOut.indexOf("(")>1){
                        colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                    }
                    else  {
                        varKey     = varLayOut;
                        pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                        varType     = (String)cTypMap.get(varKey);
                        if (varType.equals("S")) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        if (varType.equals("I")) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        if (varType.equals("F")) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        if (varType.equals("D") || varType.equals("DT") ) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                    }
                }
            }
        }
        writeToMEMFile(outMEM, "<HDRC>"+lTitleStr+"</HDRC>"+gvLineSeparator);
        // Totals headers are written as SUM-flagged B, then SUM-flagged M per horizon title, then
        // SUM-flagged A. The group lines build their cells in the same order.
        for(int i=0; i<layOutArr.size(); i++) {
            if (((LayoutHorizonVars)layOutArr.get(i)).bottom.equals("SUM") && ((LayoutHorizonVars)layOutArr.get(i)).multi.equals("B")) {
                String  pomStr  = ((LayoutHorizonVars)layOutArr.get(i)).xmlheader;
                if (!pomStr.equals("N")) {
                    writeToMEMFile(outMEM, "<HDRC>"+pomStr+"</HDRC>"+gvLineSeparator);
                    varLayOut = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
                    columnFormat = ((LayoutHorizonVars)layOutArr.get(i)).format;
                    if (varLayOut.indexOf("*")>1 || varLayOut.indexOf("+")>1 || varLayOut.indexOf("-")>1 || varLayOut.indexOf("/")>1 || varLayOut.indexOf("(")>1){
                        colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                    }
                    else  {
                        varKey     = varLayOut;
                        pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                        varType     = (String)cTypMap.get(varKey);
                        if (varType.equals("S")) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        if (varType.equals("I")) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        if (varType.equals("F")) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        if (varType.equals("D") || varType.equals("DT") ) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                    }
                }
            }
        }
        for(int k=0; k<horizonTitlesArr.size(); k++) {
            for(int i=0; i<layOutArr.size(); i++) {
                if (((LayoutHorizonVars)layOutArr.get(i)).bottom.equals("SUM") && ((LayoutHorizonVars)layOutArr.get(i)).multi.equals("M")) {
                    String  pomStr  = ((LayoutHorizonVars)layOutArr.get(i)).xmlheader;
                    if (!pomStr.equals("N")) {
                        writeToMEMFile(outMEM, "<HDRC>"+pomStr+"</HDRC><HORIZON>"+((HorizonTitles)horizonTitlesArr.get(k)).horizonTitle+"</HORIZON>"+gvLineSeparator);
                        varLayOut = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
                        columnFormat = ((LayoutHorizonVars)layOutArr.get(i)).format;
                        if (varLayOut.indexOf("*")>1 || varLayOut.indexOf("+")>1 || varLayOut.indexOf("-")>1 || varLayOut.indexOf("/")>1 || varLayOut.indexOf("(")>1){
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        else  {
                            varKey     = varLayOut;
                            pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                            varType     = (String)cTypMap.get(varKey);
                            if (varType.equals("S")) {
                                colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("I")) {
                                colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("F")) {
                                colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                            if (varType.equals("D") || varType.equals("DT") ) {
                                colTypeBuffer = colTypeBuffer+"<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                            }
                        }
                    }
                }
            }
        }
        for(int i=0; i<layOutArr.size(); i++) {
            if (((LayoutHorizonVars)layOutArr.get(i)).bottom.equals("SUM") && ((LayoutHorizonVars)layOutArr.get(i)).multi.equals("A")) {
                String  pomStr  = ((LayoutHorizonVars)layOutArr.get(i)).xmlheader;
                if (!pomStr.equals("N")) {
                    writeToMEMFile(outMEM, "<HDRC>"+pomStr+"</HDRC>"+gvLineSeparator);
                    varLayOut = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
                    columnFormat = ((LayoutHorizonVars)layOutArr.get(i)).format;
                    if (varLayOut.indexOf("*")>1 || varLayOut.indexOf("+")>1 || varLayOut.indexOf("-")>1 || varLayOut.indexOf("/")>1 || varLayOut.indexOf("(")>1){
                        colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                    }
                    else  {
                        varKey     = varLayOut;
                        pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                        varType     = (String)cTypMap.get(varKey);
                        if (varType.equals("S")) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        if (varType.equals("I")) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>V</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        if (varType.equals("F")) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>N</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                        if (varType.equals("D") || varType.equals("DT") ) {
                            colTypeBuffer = colTypeBuffer+"<COLTYPE>"+varType+"</COLTYPE><COLFRMT>"+columnFormat+"</COLFRMT>"+gvLineSeparator;
                        }
                    }
                }
            }
        }
        writeToMEMFile(outMEM, "</HEADERS>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<COL_TYPES>"+gvLineSeparator);
        writeToMEMFile(outMEM, colTypeBuffer);
        writeToMEMFile(outMEM, "</COL_TYPES>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<LINES>"+gvLineSeparator);
        // Sum Map clear
        for(int l=0; l<layOutArr.size(); l++) {
            // Entity sums for M columns start at zero. The next loop repeats this and also seeds
            // the B and A totals.
            if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("M")) {
                sumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                runMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
            }
        }
        for(int l=0; l<layOutArr.size(); l++) {
            if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("M")) {
                sumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                runMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
            }
            else  {
              // Non-M entries with bottom SUM get vertical and group totals under their xmldata.
              if (((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {
                vSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                sortSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
              }
            }
        }
        for(int k=0; k<horizonTitlesArr.size(); k++) {
          for(int l=0; l<layOutArr.size(); l++) {
            if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("M") && ((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {
                // Each SUM-flagged M column gets one total per slot, keyed by xmldata and
                // horizonId concatenated; for example, QTY with horizonId 3 gives the key QTY3.
                vSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata+((HorizonTitles)horizonTitlesArr.get(k)).horizonId,"0");
                sortSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata+((HorizonTitles)horizonTitlesArr.get(k)).horizonId,"0");
            }
          }
        }
        
        try {
            passMulti = false;
            horiIndex = 0;
            // Date slots start from the configured default date, as in MemorizeHorizon.
            if (gvHorizonMultiIndexType.equals("Date"))
                horiIndexDate = (java.sql.Date)gConMap.get("gvHorizonMultiIndexDef") ;
            // Per row: read the grouping values, detect an entity change and, when one occurs,
            // close the previous entity and possibly its group, then add this row's values.
            while(rs.next())  {

                // The cross value is read exactly as in MemorizeSum, including the date formats
                // and the empty string for NULL.
                if (!xSortSumVar.equals("N")) {
                    if (xSortSumType.equals("S"))
                        xSortSumVal    = rs.getString(xSortSumPos);
                    if (xSortSumType.equals("I"))
                        xSortSumVal    = String.valueOf(rs.getInt(xSortSumPos));
                    if (xSortSumType.equals("F"))
                        xSortSumVal    = String.valueOf(rs.getDouble(xSortSumPos));
                    if (xSortSumType.equals("D")) {
                        Format  dateSortFormatter = null;
                        dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
                        try{ xSortSumVal    = dateSortFormatter.format(rs.getDate(xSortSumPos)); }
                        catch(Exception eDateProblem){ xSortSumVal="";}
                    }
                    if (xSortSumType.equals("DT")) {
                        Format  dateSortFormatter = null;
                        dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                        try{ xSortSumVal    = dateSortFormatter.format(rs.getDate(xSortSumPos)); }
                        catch(Exception eDateProblem){ xSortSumVal ="";}
                    }
                    if(xSortSumVal==null) { xSortSumVal =""; }
                    if (xSortSumPrev.equals("!?P?R?E?V?!")) xSortSumPrev = xSortSumVal;
                }
                // Now for First Column
                if (!sortSumVar.equals("N")) {
                    // Unlike MemorizeSum, the sort value is read only when a grouping variable is
                    // set.
                    if (sortSumType.equals("S"))
                        sortSumVal    = rs.getString(sortSumPos);
                    if (sortSumType.equals("I"))
                        sortSumVal    = String.valueOf(rs.getInt(sortSumPos));
                    if (sortSumType.equals("F"))
                        sortSumVal    = String.valueOf(rs.getDouble(sortSumPos));
                    if (sortSumType.equals("D")) {
                        Format  dateSortFormatter = null;
                        dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
                        try{ sortSumVal    = dateSortFormatter.format(rs.getDate(sortSumPos)); }
                        catch(Exception eDateProblem){ sortSumVal ="";}
                    }
                    if (sortSumType.equals("DT")) {
                        Format  dateSortFormatter = null;
                        dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                        try{ sortSumVal    = dateSortFormatter.format(rs.getDate(sortSumPos)); }
                        catch(Exception eDateProblem){ sortSumVal ="";}
                    }
                    if(sortSumVal==null) { sortSumVal =""; }
                    if (sortSumPrev.equals("!?P?R?E?V?!")) sortSumPrev = sortSumVal;
                }
                try {
                    // If the row index has no position, the failure is logged and integerTest
                    // keeps its previous value.
                    integerTest =Integer.valueOf((String)cPosMap.get(gvHorizonRowIndex)).intValue();
                }
                catch (Exception eIntTest) {
                    logger.error(eIntTest.getMessage()+"<BR>ERR-1489 : prevRowEntityId:"+prevRowEntityId+" gvHorizonRowIndex:"+gvHorizonRowIndex,eIntTest);
                }
                // Groups are checked only at entity boundaries, so every entity belongs entirely
                // to one group.
                if (!prevRowEntityId.equals(rs.getString(integerTest))) {
                    // Closing the previous entity first adds its A values into the totals. The
                    // group comparison below therefore includes them.
                    if (lFirst==0) {
// Here is summmary of horizontal vertical
                        while (horiIndex<((HorizonTitles)horizonTitlesArr.get(horizonTitlesArr.size()-1)).horizonId) {
                            // The slot position is advanced to the last id without writing
                            // anything; it is reset to 0 for the new entity.
                            horiIndex++;
                        }
                        for(int l=0; l<layOutArr.size(); l++) {
                            if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("M")) {
                                sumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                                runMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                            }
                            if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("A") && ((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {
                                // The A value taken is the one captured from the entity's last
                                // row, so each entity contributes it once.
                                try{ layDoub = Double.valueOf((String)tempVerSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); } catch (Exception eVerSumNum) { layDoub =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                                // Here is vertical sum under...
                                try { curVerSumD = Double.valueOf((String)vSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); }catch (Exception eVerSumNum) { curVerSumD =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                                curVerSumD = layDoub+curVerSumD;
                                vSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,String.valueOf(curVerSumD));
                                try { curVerSumD = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); }catch (Exception eVerSumNum) { curVerSumD =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                                curVerSumD = layDoub+curVerSumD;
                                sortSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,String.valueOf(curVerSumD));
                            }
                        }
                        sortSumPrevTot    = sortSumPrev   ;
                        sortSumValTot     = sortSumVal   ;
                        if (!sXSort.equals("0") && !xSortSumVar.equals("N")) {   // New for Cross Sorts also!!!
                            sortSumPrevTot    = sortSumPrev   +":"+xSortSumPrev;
                            sortSumValTot     = sortSumVal   +":"+xSortSumVal;
                        }
                        if (!sortSumVar.equals("N")) {
                          // The group line is built only when the key changed and sumYes is ON.
                          // The sort key restarts at "0" for each group.
                          if (!sortSumPrevTot.equals(sortSumValTot)  && sumYes.equals("ON")) {
                            interSummaryString = "";
                            interSummaryNumStr = "0";
                            interSummaryString = "<LN>"+gvLineSeparator;
                            if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                                interSummaryString = interSummaryString + "<CL>"+xSortSumPrev+"</CL>"+gvLineSeparator;
                            }
                            interSummaryString = interSummaryString + "<CL>"+sortSumPrev+"</CL>"+gvLineSeparator;
                            // The finished group's entity count is kept, and counting restarts for
                            // the new group. The new entity is counted just below.
                            nSearchSumPrev = nSearchSum;
                            nSearchSum = 0;
                            // With S_SSORT at 98989898 the group's entity count is the sort key. A
                            // later matching column index replaces it.
                            if (sSSort.equals("98989898")) {
                                interSummaryNumStr = String.valueOf(nSearchSumPrev);
                            }
                            for(int l=0; l<layOutArr.size(); l++) {
                                if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("B") && ((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {    // If Bottom is SUM
                                    // Each B total is read and reset to zero right away, so the
                                    // next group starts empty.
                                    try{ layDoub = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); } catch (Exception eVerSumNum) { layDoub =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                                    sortSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                                    if (sSSort.equals(String.valueOf(l))) {
                                        interSummaryNumStr = String.valueOf(layDoub);
                                    }
                                    interSummaryString = interSummaryString + "<CL>"+formatter.format(layDoub)+"</CL>"+gvLineSeparator;    
                                }
                            }
                            // M totals are emitted for each horizon slot in title order, matching
                            // the header order.
                            for(int k=0; k<horizonTitlesArr.size(); k++) {
                                for(int l=0; l<layOutArr.size(); l++) {
                                    if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("M") && ((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {    // If Bottom is SUM
                                        try{ layDoub = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata+((HorizonTitles)horizonTitlesArr.get(k)).horizonId)).doubleValue(); } catch (Exception eVerSumNum) { layDoub =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                                        sortSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata+((HorizonTitles)horizonTitlesArr.get(k)).horizonId,"0");
                                        // An M column is chosen as the sort key with the code
                                        // (k+1)*10000+l. For example, slot index 1 and layout
                                        // index 3 give 20003.
                                        if (sSSort.equals(String.valueOf((k+1)*10000+l))) {
                                            interSummaryNumStr = String.valueOf(layDoub);
                                        }
                                        interSummaryString = interSummaryString + "<CL>"+formatter.format(layDoub)+"</CL>"+gvLineSeparator;    
                                    }
                                }
                            }
                            // A totals come last, and S_SSORT equal to their layout index makes
                            // them the sort key.
                            for(int l=0; l<layOutArr.size(); l++) {  //  Print out after sum for AVG
                                if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("A") && ((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {    // If Bottom is SUM
                                    try{ layDoub = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); } catch (Exception eVerSumNum) { layDoub =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                                    sortSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,"0");
                                    if (sSSort.equals(String.valueOf(l))) {
                                        interSummaryNumStr = String.valueOf(layDoub);
                                    }
                                    interSummaryString = interSummaryString + "<CL>"+formatter.format(layDoub)+"</CL>"+gvLineSeparator;    
                                }
                            }
                            interSummaryString = interSummaryString + "</LN>"+gvLineSeparator;
                                // The previous grouping values advance only when a group line is
                                // built.
                                sortSumPrev = sortSumVal;
                                xSortSumPrev = xSortSumVal;                    
                                interSortArr.add(interSummaryString);
                                interSortNumArr.add(interSummaryNumStr);
                          }
                        }
                        // nSearch counts closed entities, and the final entity is added after the
                        // loop, so nSearch greater than 0 means at least one entity was read.
                        nSearch = nSearch + 1;
                        nSearchSum = nSearchSum + 1;
                    } else {
                      // The first entity starts the count without closing anything.
                      lFirst = 0;
                      nSearchSum = nSearchSum + 1;
                    }
                    prevRowEntityId = rs.getString(Integer.valueOf((String)cPosMap.get(gvHorizonRowIndex)).intValue());
                    // A new entity restarts at the first slot and lets its first row contribute B
                    // values.
                    passMulti = false;
                    horiIndex = 0;
                    if (gvHorizonMultiIndexType.equals("Date"))
                        horiIndexDate = (java.sql.Date)gConMap.get("gvHorizonMultiIndexDef") ;
                }
                else {
                    passMulti = true;
                }
// Pos and Cursor preparation
                multiKeyPos = Integer.valueOf((String)cPosMap.get(gvHorizonMultiIndex)).intValue();
                // Here is main routine in second cycle
                for(int i=0; i<layOutArr.size(); i++) {
                    // For each entry, varKey is the full xmldata, which is also the name looked up
                    // in cPosMap.
                    varKey  = ((LayoutHorizonVars)layOutArr.get(i)).xmldata;
// Sums horizontal routines
                    lEntQtyFlag  = false;
                    // A *($E_QTY) marker multiplies this entry's F values by the horizonQty of the
                    // slot at horiIndex. The whole xmldata, marker included, must be the cPosMap
                    // key.
                    if (varKey.indexOf("*($E_QTY)")>0) {
                        lEntQtyFlag  = true;
                        lEntQty = ((HorizonTitles)horizonTitlesArr.get(horiIndex)).horizonQty;
                    }   
                    // SUM entries have no position and are expected to fail this lookup silently.
                    // Other failures are logged, and pos keeps its previous value.
                    try {
                        pos        = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                    }
                    catch (Exception eIntTest) {
                          if (varKey.indexOf("SUM(")<0 && varKey.indexOf("SUM[")<0) {
                            logger.error(eIntTest.getMessage()+"For varKey "+varKey+" does not exists position.",eIntTest);
                          }
                    }
                    if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("B")) {      // Horizontal layout before
                        // The entity's first row adds its F-typed B values to the vertical and
                        // group totals when the entry's bottom is SUM.
                        if (!passMulti) {   // Priznak toho ze jsme v jinem radku
                            if (cTypMap.get(varKey).equals("F")) {
                                layDoub = rs.getDouble(pos);
                                if (((LayoutHorizonVars)layOutArr.get(i)).bottom.equals("SUM")) {
                                    // Here is vertical summary
                                    try{ curVerSumD = Double.valueOf((String)vSumMap.get(((LayoutHorizonVars)layOutArr.get(i)).xmldata)).doubleValue(); } catch (Exception eVerSumNum) { curVerSumD =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                                    curVerSumD = layDoub+curVerSumD;
                                    vSumMap.put(((LayoutHorizonVars)layOutArr.get(i)).xmldata,String.valueOf(curVerSumD));
                                    try{ curVerSumD = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(i)).xmldata)).doubleValue(); } catch (Exception eVerSumNum) { curVerSumD =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                                    curVerSumD = layDoub+curVerSumD;
                                    sortSumMap.put(((LayoutHorizonVars)layOutArr.get(i)).xmldata,String.valueOf(curVerSumD));
                                }
                            }
                            if (cTypMap.get(varKey).equals("D")) {}
                            if (cTypMap.get(varKey).equals("DT")) {}
                            if (cTypMap.get(varKey).equals("S")) {}
                        }
                    }
// Multi Fields hor interscan!!!
                    if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("M")) {      // Horizontal layout multi

                      // Slots are aligned as in MemorizeHorizon, but skipped slots write nothing.
                      if (gvHorizonMultiIndexType.equals("int")) {     // Here for elements multiIND 1,2,3
                        rsHoriIndexInt = rs.getInt(multiKeyPos);
                        while (((HorizonTitles)horizonTitlesArr.get(horiIndex)).horizonId<rsHoriIndexInt)
                            horiIndex++;
                      }
                      if (gvHorizonMultiIndexType.equals("Date")) {    // Here for elements multiIND sql.date
                        rsHoriIndexDate = rs.getDate(multiKeyPos);
                        while (((HorizonTitles)horizonTitlesArr.get(horiIndex)).horizonDate.before(rsHoriIndexDate)) {
                            horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
                            horiIndex++;
                        }
                      }
                      if (varKey.indexOf("SUM(")<0 && varKey.indexOf("SUM[")<0 && varKey.indexOf("RUN[")<0) {  // For normal non-sum data
                        // F values of plain M columns add to the entity's total, and the same
                        // value then feeds the slot totals below.
                        if (cTypMap.get(varKey).equals("F")) {
                            layDoub = rs.getDouble(pos);
                            if (lEntQtyFlag) layDoub = layDoub * lEntQty;
                            try { curSumD = Double.valueOf((String)sumMap.get(((LayoutHorizonVars)layOutArr.get(i)).xmldata)).doubleValue(); }catch (Exception eSumNum) { curSumD =0D;logger.debug(eSumNum.getMessage(),eSumNum); }
                            curSumD = layDoub+curSumD;
                            sumMap.put(((LayoutHorizonVars)layOutArr.get(i)).xmldata,String.valueOf(curSumD));
                        }
                      } else {                                                                    // For sum or run data procesuar
                        // SUM(X) takes X's entity total so far.
                        if (varKey.indexOf("SUM(")>=0) {
                            try {layDoub = Double.valueOf((String)sumMap.get(varKey.substring(varKey.indexOf('(')+1,varKey.indexOf(')')))).doubleValue();}catch (Exception eSumNum) { layDoub =0D;logger.debug(eSumNum.getMessage(),eSumNum); }  // Here we have vertical rolling sum
                        }
                        // Entries containing SUM[ look up sumMap by their whole xmldata, then add
                        // this row's bracketed F column.
                        if (varKey.indexOf("SUM[")>=0) {
                            try {layDoub = Double.valueOf((String)sumMap.get(varKey)).doubleValue();}catch (Exception eSumNum) { layDoub =0D;logger.debug(eSumNum.getMessage(),eSumNum); }
                            sumKey = varKey.substring(varKey.indexOf('[')+1,varKey.indexOf(']'));
                            pos2   = Integer.valueOf((String)cPosMap.get(sumKey)).intValue();
                            if (cTypMap.get(sumKey).equals("F")) {layDoub = layDoub + rs.getDouble(pos2);}
                        }
                        if (varKey.indexOf("RUN[")>=0 ) { // Return a last sums
                            // RUN(X)[Y] accumulates X under the entry's xmldata and yields that
                            // sum plus this row's Y, as in MemorizeHorizon, but here the result
                            // only feeds the totals.
                            runKey = varKey.substring(varKey.indexOf('(')+1,varKey.indexOf(')'));
                            pos        = Integer.valueOf((String)cPosMap.get(runKey)).intValue();
                            layDoub = rs.getDouble(pos);
                            try { curSumD = Double.valueOf((String)runMap.get(((LayoutHorizonVars)layOutArr.get(i)).xmldata)).doubleValue(); }catch (Exception eSumNum) { curSumD =0D;logger.debug(eSumNum.getMessage(),eSumNum); }
                            curSumD = layDoub+curSumD;                  // Add input to previous sum
                            runMap.put(((LayoutHorizonVars)layOutArr.get(i)).xmldata,String.valueOf(curSumD));
// Here is second [] param
                            runKey = varKey.substring(varKey.indexOf('[')+1,varKey.indexOf(']'));
                            pos2        = Integer.valueOf((String)cPosMap.get(runKey)).intValue();
                            layDoub = curSumD;
                            if (cTypMap.get(runKey).equals("F")) {layDoub = curSumD+rs.getDouble(pos2);}
                        }
                      }
// Here begin calculations for Vertical Multi
                        if (((LayoutHorizonVars)layOutArr.get(i)).bottom.equals("SUM")) {                    // Here is concat with bottom sum
                            // The value is added to this slot's vertical and group totals. For
                            // example, QTY 5 in the slot with horizonId 3 adds 5 under the key
                            // QTY3 in both maps.
                            try{ curVerSumD = Double.valueOf((String)vSumMap.get(((LayoutHorizonVars)layOutArr.get(i)).xmldata+((HorizonTitles)horizonTitlesArr.get(horiIndex)).horizonId)).doubleValue(); } catch (Exception eVerSumNum) { curVerSumD =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                            curVerSumD = layDoub+curVerSumD;
                            vSumMap.put(((LayoutHorizonVars)layOutArr.get(i)).xmldata+((HorizonTitles)horizonTitlesArr.get(horiIndex)).horizonId,String.valueOf(curVerSumD));
                            try{ curVerSumD = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(i)).xmldata+((HorizonTitles)horizonTitlesArr.get(horiIndex)).horizonId)).doubleValue(); } catch (Exception eVerSumNum) { curVerSumD =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                            curVerSumD = layDoub+curVerSumD;
                            sortSumMap.put(((LayoutHorizonVars)layOutArr.get(i)).xmldata+((HorizonTitles)horizonTitlesArr.get(horiIndex)).horizonId,String.valueOf(curVerSumD));
                        }
                        passMulti = true;
                    }
                    // For A entries, only the latest value per entity is kept; it is added to the
                    // totals when the entity closes.
                    if (((LayoutHorizonVars)layOutArr.get(i)).multi.equals("A")) {      // Horizontal layout after
                        if (varKey.indexOf("SUM(")<0 && varKey.indexOf("SUM[")<0) {
                            if (cTypMap.get(varKey).equals("F")) { layDoub = rs.getDouble(pos); }
                        }
                        else  {
                            // The SUM( form is cut between index 4 and the last character, so
                            // SUM(QTY) reads the entity total of QTY.
                            try {layDoub = Double.valueOf((String)sumMap.get(varKey.substring(4,varKey.length()-1))).doubleValue();}catch (Exception eSumNum) { layDoub =0D;logger.debug(eSumNum.getMessage(),eSumNum); }
                            if (varKey.indexOf("SUM[")>=0) {
                                sumKey = varKey.substring(varKey.indexOf('[')+1,varKey.indexOf(']'));
                                pos2   = Integer.valueOf((String)cPosMap.get(sumKey)).intValue();
                                if (cTypMap.get(sumKey).equals("F")) {layDoub = layDoub + rs.getDouble(pos2);}
                            }
                        }
                        tempVerSumMap.put(((LayoutHorizonVars)layOutArr.get(i)).xmldata,String.valueOf(layDoub));
                    }
                }
                // The row has used one slot, and the next row searches from the following one.
                horiIndex++;
                    if (gvHorizonMultiIndexType.equals("Date"))
                        horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
            }
// Here is summmary of horizontal vertical
            if (lFirst==0) {
                // After the last row, the final entity's A values are folded into the totals, just
                // as at an entity change.
                while (horiIndex<((HorizonTitles)horizonTitlesArr.get(horizonTitlesArr.size()-1)).horizonId) {
                    horiIndex++;
                }
                // Counts the final entity, which makes nSearch greater than 0 whenever any row was
                // read.
                nSearch = nSearch + 1;
                for(int l=0; l<layOutArr.size(); l++) {
                    if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("A") && ((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {
                        try{ layDoub = Double.valueOf((String)tempVerSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); } catch (Exception eVerSumNum) { layDoub =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                        // Here is vertical sum under...
                        try { curVerSumD = Double.valueOf((String)vSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); }catch (Exception eVerSumNum) { curVerSumD =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                        curVerSumD = layDoub+curVerSumD;
                        vSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,String.valueOf(curVerSumD));
                        try { curVerSumD = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); }catch (Exception eVerSumNum) { curVerSumD =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                        curVerSumD = layDoub+curVerSumD;
                        sortSumMap.put(((LayoutHorizonVars)layOutArr.get(l)).xmldata,String.valueOf(curVerSumD));
                    }
                }
            }
            

            if (!sortSumVar.equals("N")) {
              // The last group is emitted when at least one entity was read, sumYes is ON and
              // sortSumPrev is not the marker. Its totals are read without being reset, because
              // nothing follows.
              if (nSearch>0 && !sortSumPrev.equals("!?F?I?R?S?T?!") && sumYes.equals("ON")) {
                interSummaryString = "";
                interSummaryNumStr = "0";
                interSummaryString = "<LN>"+gvLineSeparator;
                if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                    interSummaryString = interSummaryString + "<CL>"+xSortSumPrev+"</CL>"+gvLineSeparator;
                }
                interSummaryString = interSummaryString + "<CL>"+sortSumPrev+"</CL>"+gvLineSeparator;

                // The final group's entity count is used when S_SSORT is 98989898.
                nSearchSumPrev = nSearchSum;
                nSearchSum = 0;
                if (sSSort.equals("98989898")) {
                    interSummaryNumStr = String.valueOf(nSearchSumPrev);
                }
                // The cells are built in the same B, M per slot, A order as in the in-loop group
                // line.
                for(int l=0; l<layOutArr.size(); l++) {
                    if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("B") && ((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {    // If Bottom is SUM
                        try{ layDoub = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); } catch (Exception eVerSumNum) { layDoub =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                        if (sSSort.equals(String.valueOf(l))) {
                            interSummaryNumStr = String.valueOf(layDoub);
                        }
                        interSummaryString = interSummaryString + "<CL>"+formatter.format(layDoub)+"</CL>"+gvLineSeparator;    
                    }
                }
                for(int k=0; k<horizonTitlesArr.size(); k++) {
                    for(int l=0; l<layOutArr.size(); l++) {
                        if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("M") && ((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {    // If Bottom is SUM
                            try{ layDoub = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata+((HorizonTitles)horizonTitlesArr.get(k)).horizonId)).doubleValue(); } catch (Exception eVerSumNum) { layDoub =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                            if (sSSort.equals(String.valueOf((k+1)*10000+l))) {
                                interSummaryNumStr = String.valueOf(layDoub);
                            }
                            interSummaryString = interSummaryString + "<CL>"+formatter.format(layDoub)+"</CL>"+gvLineSeparator;    
                        }
                    }
                }
                for(int l=0; l<layOutArr.size(); l++) {  //  Print out after sum for AVG
                    if (((LayoutHorizonVars)layOutArr.get(l)).multi.equals("A") && ((LayoutHorizonVars)layOutArr.get(l)).bottom.equals("SUM")) {    // If Bottom is SUM
                        try{ layDoub = Double.valueOf((String)sortSumMap.get(((LayoutHorizonVars)layOutArr.get(l)).xmldata)).doubleValue(); } catch (Exception eVerSumNum) { layDoub =0D;logger.debug(eVerSumNum.getMessage(),eVerSumNum); }
                        if (sSSort.equals(String.valueOf(l))) {
                            interSummaryNumStr = String.valueOf(layDoub);
                        }
                        interSummaryString = interSummaryString + "<CL>"+formatter.format(layDoub)+"</CL>"+gvLineSeparator;    
                    }
                }
                interSummaryString = interSummaryString + "</LN>"+gvLineSeparator;
                sortSumPrev = sortSumVal;
                xSortSumPrev = xSortSumVal;                    
                interSortArr.add(interSummaryString);
                interSortNumArr.add(interSummaryNumStr);
              }
            }
            // Output order follows the same rules as in MemorizeSum: appearance order for "0",
            // otherwise sorted positions, reversed by S_DSORT ON. Here the reordering sits inside
            // the outer try.
            if (sSSort.equals("0")) {
                for (int m=0; m<interSortArr.size(); m++) {
                    writeToMEMFile(outMEM, (String)interSortArr.get(m));
                }
            } else {
                ArrayList posInterSortArr = new ArrayList();
                // The positions come from GlobalFuns.MakePosSortDoubleArray over the parallel list
                // of sort keys.
                posInterSortArr = GlobalFuns.MakePosSortDoubleArray(interSortNumArr,"D");
                for (int m=0; m<posInterSortArr.size(); m++) {
                    int indexArr =0;
                    try { indexArr = Integer.valueOf((String)posInterSortArr.get(m)).intValue();
                          if (sDSort.equals("ON")) {
                              indexArr = Integer.valueOf((String)posInterSortArr.get(posInterSortArr.size()-m-1)).intValue();
                          }
                    } catch (Exception eInt) { indexArr=0; }
                    // If a position fails to parse, the first group line is written in its place.
                    writeToMEMFile(outMEM, (String)interSortArr.get(indexArr));
                }
            }
        } catch (Exception eGlobal) { logger.error(eGlobal.getMessage(),eGlobal); }
        writeToMEMFile(outMEM, "</LINES>"+gvLineSeparator);
        writeToMEMFile(outMEM, "<FINISH_TIME>"+gvLineSeparator);
        writeToMEMFile(outMEM, dateTimeFormatter.format(new Date())+gvLineSeparator);
        writeToMEMFile(outMEM, "</FINISH_TIME>"+gvLineSeparator);
        // Elapsed time is split up as in Memorize, from this method's own start.
        long elapsedTime    =  System.currentTimeMillis()-startMilisec;
        int  days,hours,minutes,seconds;
        days   = (int) (elapsedTime/( 1000F*60*60*24));
        elapsedTime=(long) (elapsedTime-days*(1000F*60*60*24));
        hours  = (int) (elapsedTime/( 1000F*60*60));
        elapsedTime=(long) (elapsedTime-hours*(1000F*60*60));
        minutes= (int) (elapsedTime/( 1000F*60));
        elapsedTime=(long) (elapsedTime-minutes*(1000F*60));
        seconds= (int) (elapsedTime/( 1000F));
        elapsedTime=(long) (elapsedTime-seconds*(1000F));
        String timeCost      = String.valueOf(days)+":"+String.valueOf(hours)+":"+String.valueOf(minutes)+":"+String.valueOf(seconds)+","+String.valueOf(elapsedTime);

        writeToMEMFile(outMEM, "<COST_TIME>"+gvLineSeparator);
        writeToMEMFile(outMEM, timeCost+gvLineSeparator);
        writeToMEMFile(outMEM, "</COST_TIME>"+gvLineSeparator);
        // The writer stays open for the caller to close.
        return 1;
    }
    
    /**
     * Opens the target file for writing with UTF-8 encoding. It returns null instead of throwing
     * when the file cannot be opened.
     */
    private static Writer openFile(String fileName, Map gConMap) {
        // The directory path is joined to the file name with no separator added, so gvMemoryPath
        // must end with one.
        String  gvMemoryPath    = (String)gConMap.get("gvMemoryPath");
        Writer outMEM     = null;
        boolean dirExists = new File(gvMemoryPath).exists();
        boolean sucCreation = false;
        // mkdir creates only the last directory level, and its result is not checked. A failure
        // shows up when the stream is opened below.
        if (!dirExists) sucCreation = new File(gvMemoryPath).mkdir();
        try {
            String sourceFile = gvMemoryPath+fileName;
            // FileOutputStream replaces any existing file with the same name. The BufferedWriter
            // collects text until writeToMEMFile flushes it.
            outMEM = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sourceFile),"UTF8"));
        }
        catch (Exception e) {logger.error(e.getMessage(),e);}
        // Null means the open failed and the failure has already been logged.
        return outMEM;
    }

    /**
     * Flushes and closes the writer, then checks whether the file exists.
     */
    private static void closeFile(Writer outMEM, String fileName, Map gConMap) {
        // A failure while flushing or closing is logged and does not stop the existence check.
        try {outMEM.flush();outMEM.close();} catch(Exception e) { logger.error(e.getMessage(),e); }
        String  gvMemoryPath    = (String)gConMap.get("gvMemoryPath");
        boolean exists=false;
        try {
          // This path joins the directory and name with File.separator, while openFile joins them
          // without one.
          exists = (new File(gvMemoryPath+File.separator+fileName)).exists();
        } 
        catch (Exception eAccessFileExist) {
          // An exception from the existence check leaves a message in gConMap under gvErrorMessage
          // and logs a warning.
          gConMap.put("gvErrorMessage","!!! Problems with closed file for MEM file mechanism !!!");
          logger.warn(eAccessFileExist.getMessage()+" => {!!! Problems with closed file for MEM file control mechanism !!!}",eAccessFileExist);
        }
    }

    /**
     * Every fragment is flushed as soon as it is written, so the file on disk follows the report's
     * progress.
     */
    private static void writeToMEMFile(Writer outMEM, String row) {
        // A write failure is logged and swallowed, so the caller keeps going and each later write
        // logs its own failure.
        try {outMEM.write(row);outMEM.flush(); }
        catch (Exception e) { logger.error(e.getMessage(),e); }
    }

}
