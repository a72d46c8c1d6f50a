package PrilaLor.db.dna;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.LayoutVars;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Streams a query result as an XML report: a header block, one data-free summary line per break of
 * the sort value (optionally paired with a second sort value), sheet splits when several sheets
 * are requested, and a closing bottoms block with grand totals. It always returns 1; errors inside
 * the row loop are only logged, and the closing tags are still written.
 */
public class Search {
    
    static Logger logger = Logger.getLogger(Search.class);
        
    /**
     * Column names are looked up in cPosMap for a 1-based result set position and in cTypMap for a
     * type code (S, I, F, D, DT). sParMap must hold S_SORT, S_XSORT, C_XLS_N_SHEETS and
     * C_XLS_PARAMS, and gConMap must hold gvSortSumVar and gvXSortSumVar, or an equals call on a
     * missing entry throws before any output.
     */
    public static int SearchXMLSum(Connection con, ResultSet rs, PrintWriter out, Writer outXML, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, ArrayList modelLoadArr) {
        // Search XML report with break sums and bottoms

        int i;
        int pos,pos2,posMathOper;
        String sSort,sXSort,lTitleNum,lTitleNumX,lTitleStrX,cXlsNSheets,cXlsParams, pomStr, pomLay;
        String varKey,varKey2,lineData,mathOper;
        // The seven numbered key and value pairs hold values whose storing into prevMap is put off
        // by one row. Each one is filled by one negative span from -3 to -9 and emptied at the
        // start of the next row.
        String varPrevKey="",varPrevKey01=null,varPrevKey02=null,varPrevKey03=null,varPrevKey04=null,varPrevKey05=null,varPrevKey06=null,varPrevKey07=null,varPrevVal="",varPrevVal01=null,varPrevVal02=null,varPrevVal03=null,varPrevVal04=null,varPrevVal05=null,varPrevVal06=null,varPrevVal07=null;
        int varPrevPos=0,varPrevSpan=0;

        String sortSumVar = (String) gConMap.get("gvSortSumVar");
        
        String xSortSumVar = (String) gConMap.get("gvXSortSumVar");
        
        String sortSumPrevTot;
        String sortSumValTot;

        varKey = "";
        varKey2 = "";
        lineData = "";
        mathOper = "";

        pomStr = "";
        pomLay = "";

        pos = 0;
        pos2 = 0;
        posMathOper = 0;

        ArrayList headerInfo = new ArrayList();
        lTitleNum = "";
        lTitleNumX = "";
        lTitleStrX = "";
        sSort = (String) sParMap.get("S_SORT");
        sXSort = (String) sParMap.get("S_XSORT");
        cXlsNSheets = (String) sParMap.get("C_XLS_N_SHEETS");
        cXlsParams = (String) sParMap.get("C_XLS_PARAMS");

        // map for bottoms
        Map sumMap = new HashMap();
        
        // map for previous values
        Map prevMap = new HashMap();
        
        // map for sort sums (breaks)
        Map sortSumMap = new HashMap();
        
        // *** first, check if vacations (breaks requested)
        // *** second, if there is break, allocate memory for break's sum map and variables
        // *** third, while we go through cursor and post new values therefore we
        // ***        check for changed sort change variable (and xsort variable)
        // ***        and in case of we found it, we put collected sums in and
        // ***        prepare new sums map and debunk variable value
        
        int sortSumPos = 0;
        // This marker means no row has been read yet. The first fetched value replaces it, and
        // later checks compare against it to tell whether any row was seen, so a real column value
        // equal to it would confuse them.
        String sortSumPrev = "!?P?R?E?V?!"; // string only as long as we don't know yet
        String sortSumType = "S";
        int sortSumExec = 0;
        String sortSumVal = "!?F?I?R?S?T?!";
        // A sort variable with no known position or type falls back to "N", and that fallback is
        // written into gConMap as well, so the caller sees that breaks were turned off.
        if (!sortSumVar.equals("N")) {
            try {
                sortSumPos = Integer.valueOf((String) cPosMap.get(sortSumVar)).intValue();
                sortSumType = (String) cTypMap.get(sortSumVar);
            } catch(Exception eSortSumPos) {
                sortSumPos = 0;
                sortSumVar = "N";
                gConMap.put("gvSortSumVar", "N");
                logger.debug(eSortSumPos.getMessage(),eSortSumPos);
            }
        }

        int xSortSumPos = 0;
        String xSortSumPrev = "!?P?R?E?V?!";
        String xSortSumType = "S";
        String xSortSumVal = "!?F?I?R?S?T?!";
        if (!xSortSumVar.equals("N")) {
            try {
                xSortSumPos = Integer.valueOf((String) cPosMap.get(xSortSumVar)).intValue();
                xSortSumType = (String) cTypMap.get(xSortSumVar);
            } catch(Exception eXSortSumPos) {
                xSortSumPos = 0;
                xSortSumVar = "N";
                gConMap.put("gvXSortSumVar", "N");
                logger.debug(eXSortSumPos.getMessage(),eXSortSumPos);
            }
        }
        
        // These starting values are overwritten inside the loop before they are first compared.
        sortSumPrevTot = sortSumPrev+":"+xSortSumPrev;
        sortSumValTot = sortSumVal+":"+xSortSumVal;

        // Sheet names are cut to this many characters in every place that builds a Sheet tag.
        int microsoftMaxSheetLength = 30; // microsoft excel rules
        
        int cutSheetNameLength = 0;
        
        int sortSheetPos;

        sortSheetPos = -1;
        
        // Sums are stored as strings in this format, with up to ten decimals and no grouping. For
        // example, 1234.5 is stored as "1234.5" and 3.0 as "3". Under a locale with a comma
        // decimal mark the string comes out as "3,5", which is why it is read back with the comma
        // replaced by a dot.
        NumberFormat formatter = new DecimalFormat("#######################0.##########");

        // initial row buffer (before fetch rows) when we know layout
        String headerBuffer = "";
        // no header yet stored
        boolean headerUsage = false;
        String prevSheetName = "!?P?R?E?V?!";
        String testSheetName = "";
        String sortSheetVar = "N";
        String cutSheetName = "";
                
        writeToXMLFile(outXML,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        writeToXMLFile(outXML,"<List>\n");
        // write sheet XMLParams if required
        if (cXlsParams.equals("ON")) {
            writeToXMLFile(outXML,XMLShowParams(con,sParMap,gConMap));
        }
        // prepare initial xml header exclusively before fetching results in case we have some layout
        // some xml default tags
        headerBuffer = "\t<Customization>\n";
        headerBuffer = headerBuffer +"\t</Customization>\n";
        // some xml tags
        headerBuffer = headerBuffer +"\t<Headers>\n";
        // first dual sort column
        if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
            // this column does not exist here
            for (i=0; i<layOutArr.size(); i++) {
                lTitleNumX = ((LayoutVars) layOutArr.get(i)).titlelink;
                if (!lTitleNumX.equals("N")) {
                    // The sort key of a column is the text after "&S_SORT=" in its title link. If
                    // that marker is missing, indexOf gives -1 and the substring starts at 7.
                    lTitleNumX = lTitleNumX.substring(lTitleNumX.indexOf("&S_SORT=")+8);
                    if (sXSort.equals(lTitleNumX)) {
                        lTitleStrX = ((LayoutVars) layOutArr.get(i)).title;
                    }
                }
            }
            // If no layout column matches, lTitleStrX keeps whatever title an earlier loop left in
            // it, or stays empty.
            headerBuffer = headerBuffer + "\t\t<ColumnName>" + lTitleStrX + "</ColumnName>\n";
            headerInfo.add(new String("Y"));
        }
        // first sort column
        if (!sortSumVar.equals("N")) {
            // this column does not exist here
            for (i=0; i<layOutArr.size(); i++) {
                lTitleNumX = ((LayoutVars) layOutArr.get(i)).titlelink;
                if (!lTitleNumX.equals("N")) {
                    lTitleNumX = lTitleNumX.substring(lTitleNumX.indexOf("&S_SORT=")+8);
                    if (sSort.equals(lTitleNumX)) {
                        lTitleStrX = ((LayoutVars) layOutArr.get(i)).title;
                    }
                }
            }
            headerBuffer = headerBuffer + "\t\t<ColumnName>" + lTitleStrX + "</ColumnName>\n";
            headerInfo.add(new String("Y"));
        }
        // Only summed columns (SUM, AVG, DCSUM) get a header column, and the column that is itself
        // the sort key is left out. The result is one header after the break label columns for
        // each numeric cell in a summary line.
        for (i=0; i<layOutArr.size(); i++) {
            lTitleNum = ((LayoutVars) layOutArr.get(i)).titlelink;
            if (!lTitleNum.equals("N")) {
                lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
            }
            pomStr = ((LayoutVars) layOutArr.get(i)).xmlheader;
            if (!(pomStr.indexOf("|")>0)) {
                // old style leave it as it is
            } else {
                // new style leave only the first part
                pomStr = pomStr.substring(0,pomStr.indexOf("|"));
            }
            pomLay = ((LayoutVars) layOutArr.get(i)).xmldata;
            if (!(pomLay.indexOf("|")>0)) {
                // old style leave it as it is
            } else {
                // new style leave only the first part
                pomLay = pomLay.substring(0,pomLay.indexOf("|"));
            }
            // The sort column is excluded from the sums, but its previous-value tracking is still
            // set up.
            if (sSort.equals(lTitleNum)) {
                if (((LayoutVars) layOutArr.get(i)).previous.equals("PREV")) {
                    prevMap.put(pomLay,"!?P?R?E?V?!");                    
                }
                // previous cell value by val
                if (((LayoutVars) layOutArr.get(i)).previous.length()>6 && ((LayoutVars) layOutArr.get(i)).previous.substring(0,5).equals("VPREV")) {
                    // A VPREV entry is read as "VPREV(" plus a key plus ")". The characters from
                    // index 6 up to the first ")" give the tracked column name, for example
                    // "VPREV(ID)[1]" gives "ID".
                    prevMap.put(((LayoutVars) layOutArr.get(i)).previous.substring(6,((LayoutVars) layOutArr.get(i)).previous.indexOf(")")),"!?P?R?E?V?!");
                }
                
            } else {
                if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM")) {
                    // Both maps start at "0". sumMap holds the running total for the current sheet
                    // or the whole report, and sortSumMap holds the total within the current break
                    // group.
                    sumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");             
                    sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                    // third step where we know we have to set it up
                    sortSumExec = 1;        
                    headerBuffer = headerBuffer + "\t\t<ColumnName>" + pomStr + "</ColumnName>\n";
                    headerInfo.add(new String("Y"));
                    if (((LayoutVars) layOutArr.get(i)).previous.equals("PREV")) {
                        prevMap.put(pomLay,"!?P?R?E?V?!");                    
                    }
                    // previous cell value by val
                    if (((LayoutVars) layOutArr.get(i)).previous.length()>6 && ((LayoutVars) layOutArr.get(i)).previous.substring(0,5).equals("VPREV")) {
                        prevMap.put(((LayoutVars) layOutArr.get(i)).previous.substring(6,((LayoutVars) layOutArr.get(i)).previous.indexOf(")")),"!?P?R?E?V?!");
                    }
                }
            }
        }
        headerBuffer = headerBuffer +"\t</Headers>\n";
        // The Line tag opened here is closed before every sheet change and once at the end of the
        // report.
        headerBuffer = headerBuffer+"  <Line>\n";
        // find sheet variable position if required
        if (cXlsNSheets.equals("ON")) {
            if (!xSortSumVar.equals("N")) {
                sortSheetVar = xSortSumVar;
            } else {
                sortSheetVar = sortSumVar;
            }            
            if (!sortSheetVar.equals("N")) {
                // This uses the second sort variable when it is set and otherwise the main one. An
                // unknown name throws here, outside any try block.
                sortSheetPos = Integer.valueOf((String) cPosMap.get(sortSheetVar)).intValue();
            }
        }
        
        // local working variables
        String interSummaryString ="";
        String lineSortOut ="";
        double layDoub = 0;
        double curSumD = 0;
        double prevSumD = 0;
        double curSortSumD = 0;
        double prevSortSumD = 0;
        
        try {
            // make first cycle through all results
            while (rs.next()){
                // The header is written only after the first row is fetched, so that row can give
                // the first sheet its name. If no row comes back, the code after the loop writes
                // the header instead.
                if (!headerUsage) {
                    // first occasion to store initial layout header
                    headerUsage = true;
                    // write sheet XMLParams if required
                    if (cXlsNSheets.equals("ON") || cXlsParams.equals("ON")) {
                        if (!sortSheetVar.equals("N") && sortSheetPos>0) {
                            testSheetName = rs.getString(sortSheetPos);
                            if (testSheetName==null) testSheetName = "";
                            cutSheetNameLength = testSheetName.length();
                            if (cutSheetNameLength>microsoftMaxSheetLength) {
                                cutSheetNameLength = microsoftMaxSheetLength;
                                testSheetName = testSheetName.substring(0,cutSheetNameLength);
                            }
                            prevSheetName = testSheetName;
                        } else {
                            // This fixed name is used when the sheet is not split by a column.
                            prevSheetName = "ATTEYA Oracle report";
                        }                        
                        cutSheetName = prevSheetName;
                        cutSheetNameLength = cutSheetName.length();
                        if (cutSheetNameLength>microsoftMaxSheetLength) {
                            cutSheetNameLength = microsoftMaxSheetLength;
                        }
                        if (cutSheetNameLength==0) {
                            cutSheetName = "_";
                            cutSheetNameLength = cutSheetName.length();
                        }
                        // Characters that break the XML attribute or that Excel does not accept in
                        // sheet names are replaced before the name is written.
                        cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"&","a");
                        cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"/","-");
                        writeToXMLFile(outXML,"<Sheet name=\"" + cutSheetName.substring(0,cutSheetNameLength) + "\">\n");
                    }
                    // now we store pre-defined header with initial access to XMLParams if required
                    writeToXMLFile(outXML,headerBuffer);
                }

                if (!xSortSumVar.equals("N")) {
                    if (xSortSumType.equals("S")) {
                        xSortSumVal = rs.getString(xSortSumPos);
                    }
                    if (xSortSumType.equals("I")) {
                        xSortSumVal = String.valueOf(rs.getInt(xSortSumPos));
                    }
                    if (xSortSumType.equals("F")) {
                        xSortSumVal = String.valueOf(rs.getDouble(xSortSumPos));
                    }
                    if (xSortSumType.equals("D")) {
                        // For D and DT, a null date makes format throw, and the catch turns that
                        // into an empty string. Because getDate is used, the DT pattern may show
                        // no time part.
                        Format dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
                        try {
                            xSortSumVal = dateSortFormatter.format(rs.getDate(xSortSumPos));
                        } catch (Exception eDateProblem) {
                            xSortSumVal = "";
                        }
                    }
                    if (xSortSumType.equals("DT")) {
                        Format dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                        try {
                            xSortSumVal = dateSortFormatter.format(rs.getDate(xSortSumPos));
                        } catch (Exception eDateProblem) {
                            xSortSumVal = "";
                        }
                    }
                    if (xSortSumVal==null) xSortSumVal = "";
                    //... but only first cycle
                    if (xSortSumPrev.equals("!?P?R?E?V?!")) {
                        xSortSumPrev = xSortSumVal;
                    }
                }
                // get the variable
                if (sortSumType.equals("S")) {
                    sortSumVal = rs.getString(sortSumPos);
                }
                if (sortSumType.equals("I")) {
                    sortSumVal = String.valueOf(rs.getInt(sortSumPos));
                }
                if (sortSumType.equals("F")) {
                    sortSumVal = String.valueOf(rs.getDouble(sortSumPos));
                }
                if (sortSumType.equals("D")) {
                    Format dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
                    try {
                        sortSumVal = dateSortFormatter.format(rs.getDate(sortSumPos));
                    } catch (Exception eDateProblem) {
                        sortSumVal = "";
                    }
                }
                if (sortSumType.equals("DT")) {
                    Format dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                    try {
                        sortSumVal = dateSortFormatter.format(rs.getDate(sortSumPos));
                    } catch (Exception eDateProblem) {
                        sortSumVal = "";
                    }
                }
                if (sortSumVal==null) sortSumVal = "";
                //... but only first cycle
                if (sortSumPrev.equals("!?P?R?E?V?!")) {
                    sortSumPrev = sortSumVal;
                }

                // compare actual values and previous ones in order to write out summary line we might have
                sortSumPrevTot = sortSumPrev;
                sortSumValTot = sortSumVal;
                // dual break concept valid when an xsort is set (sXSort not "0")
                // and xSortSumVar is defined.
                if (!sXSort.equals("0") && !xSortSumVar.equals("N")) {
                    sortSumPrevTot = sortSumPrev+":"+xSortSumPrev;
                    sortSumValTot = sortSumVal+":"+xSortSumVal;
                }
                // The summary written here belongs to the group that has just ended. That is why
                // it prints the previous values, and it must be written before prev is replaced
                // and before this row is added to the sums.
                if (!sortSumPrevTot.equals(sortSumValTot)) {
                    // change in variables --> writing out summary line

                    interSummaryString = "";
                    
                    interSummaryString = "<VacaLine>\n";

                    if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                        // prepare first dual break variable to write out
                        interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + xSortSumPrev + "]]></VacDC>\n";
                    }
                        
                    // prepare first required break variable to write out
                    interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + sortSumPrev + "]]></VacDC>\n";
                        
                    for (i=0; i<layOutArr.size(); i++) {
                        if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG")) {
                            interSummaryString = interSummaryString + "<VacDC datatype=\"N\">";
                            lineSortOut = (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                            interSummaryString = interSummaryString + lineSortOut;
                            // prepare new input for break (but only for SUM cols.)
                            sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                            interSummaryString = interSummaryString + "</VacDC>\n";
                        }
                    }
                    interSummaryString = interSummaryString + "</VacaLine>\n";      

                    // substitute previous vars with actual ones
                    sortSumPrev = sortSumVal;
                    xSortSumPrev = xSortSumVal;
                                
                    // writing out summary line
                    writeToXMLFile(outXML,interSummaryString);
                    
                    // write sheet XMLParams on demand
                    if (cXlsNSheets.equals("ON") && !prevSheetName.equals("!?P?R?E?V?!") && headerUsage) {
                        // new sheet in a same xml
                        testSheetName = rs.getString(sortSheetPos);
                        if (testSheetName==null) testSheetName = "";
                        cutSheetNameLength = testSheetName.length();
                        if (cutSheetNameLength>microsoftMaxSheetLength) {
                            cutSheetNameLength = microsoftMaxSheetLength;
                            testSheetName = testSheetName.substring(0,cutSheetNameLength);
                        }

                        // do we want to substitute sheet content?
                        if(!prevSheetName.equals(testSheetName)) {
                            // yes, we want to substitute sheet content
                            prevSheetName = testSheetName;
                            if (prevSheetName==null) prevSheetName = "";
                            
                            // close lines of the current sheet
                            writeToXMLFile(outXML,"  </Line>\n");                            
                            // prepare where xml data stored but sums
                            if (!sortSumPrev.equals("!?P?R?E?V?!")) {
                                interSummaryString = "";
                                interSummaryString = "<Bottoms>\n";
                                interSummaryString = interSummaryString + "<ColumnName datatype=\"V\"><![CDATA[" + GetLang("gwLangTotal") + "]]></ColumnName>\n";
                                    
                                if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                                    // prepare first dual bottom sum
                                    interSummaryString = interSummaryString + "<ColumnName datatype=\"V\"></ColumnName>\n";
                                }
                                    
                                for (i=0; i<layOutArr.size(); i++) {
                                    if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG")) {
                                        lineSortOut = (String) sumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                                        // reset sheet sum
                                        sumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                                        interSummaryString = interSummaryString + "<ColumnName datatype=\"V\">" + lineSortOut + "</ColumnName>\n";
                                    }
                                }
                                interSummaryString = interSummaryString + "</Bottoms>\n";
                                // writing out sums
                                writeToXMLFile(outXML,interSummaryString);
                            }
                            // close current sheet content
                            writeToXMLFile(outXML,"</Sheet>\n");
                            // write sheet XMLParams
                            cutSheetName = prevSheetName;
                            if (cutSheetName==null) cutSheetName = "";
                            cutSheetNameLength = cutSheetName.length();
                            if (cutSheetNameLength>microsoftMaxSheetLength) {
                                cutSheetNameLength = microsoftMaxSheetLength;
                            }
                            if (cutSheetNameLength==0) {
                                cutSheetName = "_";
                                cutSheetNameLength = cutSheetName.length();
                            }
                            cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"&","a");
                            cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"/","-");
                            writeToXMLFile(outXML,"<Sheet name=\"" + cutSheetName.substring(0,cutSheetNameLength) + "\">\n");
                            // now we store pre-defined header content again
                            writeToXMLFile(outXML,headerBuffer);
                        }
                    }
                }

                // previous missing values
                if (varPrevVal01!=null && varPrevKey01!=null) {
                    prevMap.put(varPrevKey01,varPrevVal01);
                    varPrevVal01=null;
                    varPrevKey01=null;
                }
                if (varPrevVal02!=null && varPrevKey02!=null) {
                    prevMap.put(varPrevKey02,varPrevVal02);
                    varPrevVal02=null;
                    varPrevKey02=null;
                }
                if (varPrevVal03!=null && varPrevKey03!=null) {
                    prevMap.put(varPrevKey03,varPrevVal03);
                    varPrevVal03=null;
                    varPrevKey03=null;
                }
                if (varPrevVal04!=null && varPrevKey04!=null) {
                    prevMap.put(varPrevKey04,varPrevVal04);
                    varPrevVal04=null;
                    varPrevKey04=null;
                }
                if (varPrevVal05!=null && varPrevKey05!=null) {
                    prevMap.put(varPrevKey05,varPrevVal05);
                    varPrevVal05=null;
                    varPrevKey05=null;
                }
                if (varPrevVal06!=null && varPrevKey06!=null) {
                    prevMap.put(varPrevKey06,varPrevVal06);
                    varPrevVal06=null;
                    varPrevKey06=null;
                }
                if (varPrevVal07!=null && varPrevKey07!=null) {
                    prevMap.put(varPrevKey07,varPrevVal07);
                    varPrevVal07=null;
                    varPrevKey07=null;
                }
                
                for (i=0; i<layOutArr.size(); i++) {

                    if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM")) {

                        // do we have direct number or some variable?
                        lineData = ((LayoutVars) layOutArr.get(i)).xmldata;
                        // An operator counts only at index 2 or later, so a leading sign or a
                        // one-character name is not split. If several operators appear, the last
                        // check wins, with / ranked over -, then +, then *. The expression is
                        // split at the first occurrence of the chosen operator, for example
                        // "QTY*PRICE" gives QTY and PRICE.
                        if (lineData.indexOf("*")>1 || lineData.indexOf("+")>1 || lineData.indexOf("-")>1 || lineData.indexOf("/")>1) {
                            // yes - math operation within
                           
                            if (lineData.indexOf("*")>1) {
                                mathOper = "*";
                            }
                            if (lineData.indexOf("+")>1) {
                                mathOper = "+";
                            }
                            if (lineData.indexOf("-")>1) {
                                mathOper = "-";
                            }
                            if (lineData.indexOf("/")>1) {
                                mathOper = "/";
                            }
                            
                            posMathOper = lineData.indexOf(mathOper);
                            
                            // retrieve var names
                            varKey=GlobalFuns.URLChrs(lineData.substring(0,posMathOper));
                            varKey2=GlobalFuns.URLChrs(lineData.substring(posMathOper+1,lineData.length()));
                            
                            // retrieve var values
                            pos = Integer.valueOf((String) cPosMap.get(varKey)).intValue();
                            pos2 = Integer.valueOf((String) cPosMap.get(varKey2)).intValue();

                            layDoub = rs.getDouble(pos);

                            // This compares references, not text. It works because mathOper is
                            // always set from one of these same literals.
                            if (mathOper=="*") {
                                layDoub = layDoub * rs.getDouble(pos2); 
                            }
                            if (mathOper=="+") {
                                layDoub = layDoub + rs.getDouble(pos2);  
                            }
                            if (mathOper=="-") {
                                layDoub = layDoub - rs.getDouble(pos2);  
                            }
                            if (mathOper=="/") {
                                // Division by a zero column gives Infinity or NaN under double
                                // arithmetic, and that result goes into the sums.
                                layDoub = layDoub / rs.getDouble(pos2);
                            }

                        } else {
                            // no - rather exact variable
                            
                            // i.e. here is taken SUM based on unformatted value

                            if (!(lineData.indexOf("|")>0)) {
                                // old style leave it as it is
                            } else {
                                // new style leave only the first part
                                lineData = lineData.substring(0,lineData.indexOf("|"));
                            }
                            try {
                                // If the lookup fails, pos keeps the value from an earlier column
                                // or row, and that stale column is read.
                                pos = Integer.valueOf((String) cPosMap.get(lineData)).intValue();
                            } catch(Exception ePosition) {
                                logger.error("Cursor error VarKey : " + lineData + " ; " + ePosition.getMessage(),ePosition);
                            }
                            layDoub = rs.getDouble(pos);
                        }                        

                        // .xmldata must be exact variable here
                        pomLay = ((LayoutVars) layOutArr.get(i)).xmldata;
                        if (!(pomLay.indexOf("|")>0)) {
                            // old style leave it as it is
                        } else {
                            // new style leave only the first part
                            pomLay = pomLay.substring(0,pomLay.indexOf("|"));
                        }
                        
                        // previous
                        if (((LayoutVars) layOutArr.get(i)).previous.equals("PREV")) {
                            // With PREV, a value equal to the previous row's value in this column
                            // is counted as 0, so repeated values are summed only once. The
                            // comparison is made on the text form of the double.
                            if (String.valueOf(layDoub).equals((String) prevMap.get(pomLay))) {
                                layDoub = 0;
                            } else {
                                prevMap.put(pomLay,String.valueOf(layDoub));
                            }
                        }

                        // previous cell value by val
                        if (((LayoutVars) layOutArr.get(i)).previous.length()>6 && ((LayoutVars) layOutArr.get(i)).previous.substring(0,5).equals("VPREV")) {
                            varPrevKey=((LayoutVars) layOutArr.get(i)).previous.substring(6,((LayoutVars) layOutArr.get(i)).previous.indexOf(")"));
                            varPrevPos = Integer.valueOf((String) cPosMap.get(varPrevKey)).intValue();
                            if (cTypMap.get(varPrevKey).equals("S")) {
                                varPrevVal = rs.getString(varPrevPos);
                            } else {
                                if (cTypMap.get(varPrevKey).equals("I")) {
                                    varPrevVal = String.valueOf(rs.getInt(varPrevPos));
                                } else {
                                    if (cTypMap.get(varPrevKey).equals("F")) {
                                        varPrevVal = String.valueOf(rs.getDouble(varPrevPos));
                                    }
                                }
                            }
                            varPrevSpan = 1;
                            try {
                                // The span is the number between "[" and "]". A value of -2 acts
                                // like 1. A span of 0 or less leaves the stored value unchanged,
                                // and -3 to -9 hold it back to be stored on the next row.
                                varPrevSpan = Integer.valueOf(((LayoutVars) layOutArr.get(i)).previous.substring(((LayoutVars) layOutArr.get(i)).previous.indexOf("[")+1,((LayoutVars) layOutArr.get(i)).previous.indexOf("]"))).intValue();
                            } catch(Exception eVarPrevSpan){
                                varPrevSpan = 1;
                                logger.debug(eVarPrevSpan.getMessage(),eVarPrevSpan);
                            }
                            if (varPrevSpan==-2) {
                                varPrevSpan = 1;
                            }
                            if (varPrevVal.equals((String) prevMap.get(varPrevKey))) {
                                layDoub = 0;
                            } else {
                                if (varPrevSpan>0) {
                                    prevMap.put(varPrevKey,varPrevVal);
                                }
                            } 
                            // negative spans postpone storing the previous value to the next row
                            if (varPrevSpan==-3) {
                                varPrevVal01 = varPrevVal;
                                varPrevKey01 = varPrevKey;
                            }
                            if (varPrevSpan==-4) {
                                varPrevVal02 = varPrevVal;
                                varPrevKey02 = varPrevKey;
                            }
                            if (varPrevSpan==-5) {
                                varPrevVal03 = varPrevVal;
                                varPrevKey03 = varPrevKey;
                            }
                            if (varPrevSpan==-6) {
                                varPrevVal04 = varPrevVal;
                                varPrevKey04 = varPrevKey;
                            }
                            if (varPrevSpan==-7) {
                                varPrevVal05 = varPrevVal;
                                varPrevKey05 = varPrevKey;
                            }
                            if (varPrevSpan==-8) {
                                varPrevVal06 = varPrevVal;
                                varPrevKey06 = varPrevKey;
                            }
                            if (varPrevSpan==-9) {
                                varPrevVal07 = varPrevVal;
                                varPrevKey07 = varPrevKey;
                            }
                        }

                        // sum for whole client (select)
                        try {
                            // Each total is read back from its formatted string and then stored
                            // again after this row's value is added. A value that cannot be parsed
                            // starts the total again from 0.
                            curSumD = Double.valueOf(((String) sumMap.get(((LayoutVars) layOutArr.get(i)).layout)).replace(',','.')).doubleValue();
                        } catch(Exception eSumNum){
                            curSumD = 0;
                            logger.debug(eSumNum.getMessage(),eSumNum);
                        }
                        prevSumD = curSumD;
                        curSumD = layDoub+curSumD;
                        sumMap.put(((LayoutVars) layOutArr.get(i)).layout,formatter.format(curSumD));
                            
                        // sort sum
                        try {
                            curSortSumD = Double.valueOf(((String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout)).replace(',','.')).doubleValue();
                        } catch(Exception eSortSumNum) {
                            curSortSumD = 0;
                            logger.debug(eSortSumNum.getMessage(),eSortSumNum);
                        }
                        prevSortSumD = curSortSumD;
                        curSortSumD = layDoub+curSortSumD;
                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,formatter.format(curSortSumD));
                            
                    }
                }
            }

            // invoked also in case where we do not require any sum but report 
            // is divided by some sort parameter (one break and more breaks)
            if (!sortSumPrev.equals("!?P?R?E?V?!")) {
                // if sortSumPrev not equal to !?PREV?! so we really have something to write out as the very last .. 
                // .. summary line
                interSummaryString = "";

                interSummaryString = "<VacaLine>\n";

                if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                    // prepare first dual break variable to write out
                    interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + xSortSumPrev + "]]></VacDC>\n";
                }
                
                // prepare variable to write out
                interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + sortSumPrev + "]]></VacDC>\n";
                
                for (i=0; i<layOutArr.size(); i++) {
                    if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG")) {
                        interSummaryString = interSummaryString + "<VacDC datatype=\"N\">";
                        lineSortOut = (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        interSummaryString = interSummaryString + lineSortOut;
                        interSummaryString = interSummaryString + "</VacDC>\n";
                    }
                }
                interSummaryString = interSummaryString + "</VacaLine>\n";      

                // substitute previous vars with actual ones
                sortSumPrev = sortSumVal;
                xSortSumPrev = xSortSumVal;
                                
                // writing out summary line
                writeToXMLFile(outXML,interSummaryString);
            }


        } catch(Exception eGlobal) {
            logger.error(eGlobal.getMessage(),eGlobal);
        }

        // If no row was read, the header and an empty sheet with the fixed name are still written.
        if (!headerUsage) {
            // no row was fetched at all
            headerUsage = true;
            // write sheet XMLParams if required
            if (cXlsNSheets.equals("ON") || cXlsParams.equals("ON")) {
                prevSheetName = "ATTEYA Oracle report";
                cutSheetName = prevSheetName;
                cutSheetNameLength = cutSheetName.length();
                if (cutSheetNameLength>microsoftMaxSheetLength) {
                    cutSheetNameLength = microsoftMaxSheetLength;
                }
                if (cutSheetNameLength==0) {
                    cutSheetName = "_";
                    cutSheetNameLength = cutSheetName.length();
                }
                cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"&","a");
                cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"/","-");
                writeToXMLFile(outXML,"<Sheet name=\"" + cutSheetName.substring(0,cutSheetNameLength) + "\">\n");
            }
            // now we store pre-defined header with initial access to XMLParams if required
            writeToXMLFile(outXML,headerBuffer);
        }

        // closing line
        writeToXMLFile(outXML,"  </Line>\n");

        // Grand totals are written only when at least one row was read. With sheet splitting on,
        // sumMap covers only the last sheet.
        if (!sortSumPrev.equals("!?P?R?E?V?!")) {
            // if sortSumPrev not equal to !?PREV?! so we really have something to write out as the very last .. 
            // .. bottom line
            interSummaryString = "";
            interSummaryString = "<Bottoms>\n";
            interSummaryString = interSummaryString + "<ColumnName datatype=\"V\"><![CDATA["+GetLang("gwLangTotal")+"]]></ColumnName>\n";
                    
            if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                // prepare first dual bottom sum
                interSummaryString = interSummaryString + "<ColumnName datatype=\"V\"></ColumnName>\n";
            }
                    
            for (i=0; i<layOutArr.size(); i++) {
                if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG")) {
                    lineSortOut = (String) sumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                    interSummaryString = interSummaryString + "<ColumnName datatype=\"V\">" + lineSortOut + "</ColumnName>\n";
                }
            }
            interSummaryString = interSummaryString + "</Bottoms>\n";
            // writing out sums
            writeToXMLFile(outXML,interSummaryString);
        }

        // This mirrors the conditions under which a Sheet tag was opened, so every opened sheet
        // gets closed exactly once.
        if ((cXlsNSheets.equals("ON") && !prevSheetName.equals("!?P?R?E?V?!")) || cXlsParams.equals("ON")) {
            writeToXMLFile(outXML,"</Sheet>\n");
        }
        writeToXMLFile(outXML,"</List>\n");

        return 1;
    }
}
