/*
 * Manages three line-based definition files under the gvRepsPath directory: StatRepsCols.sav for
 * colors, StatRepsHyps.sav for hyperlinks and StatRepsSelBoxs.sav for select boxes. Each entry is
 * a block that opens with a tag such as <COL0003> and closes with the matching </COL0003>.
 * SRepsColHypPage reads SAVE_INSTR, loads all three files as lists of lines, applies the requested
 * save, update or delete, reloads the changed file and then draws the admin page. The methods that
 * create a top-level entry append to the file; every other writer rebuilds the whole file from the
 * line list it is given and overwrites it, so that list must be freshly loaded and the file
 * reloaded afterwards. MakeSelBox, GetDNAColor and GetDNAHyper read the same files at report time
 * to emit options, pick a cell color or expand a link template.
 */
package PrilaLor.db.statreps;

import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.LastTenLinks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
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

/**
 * Holds only static methods. The logger is the only shared state, and every file path is read from
 * gConMap on each call, so nothing is cached between requests.
 */
public class StatRepsColHyp 
{ 
    
	/**
	 * Receives failures from file writes and reads, from the MakeSelBox query and from decoding
	 * the instruction string.
	 */
	static Logger logger = Logger.getLogger(StatRepsColHyp.class);	
    
    /**
     * Looks up a display label by its key in GlobalLangs.langMap. The text is written into the
     * page as is, both in HTML and in the generated JavaScript alert strings.
     */
    private static String GetLang(String pCode){
        return (String) GlobalLangs.langMap.get(pCode);
    }

    /**
     * Escapes the five HTML-special characters so the text can sit inside a double-quoted
     * attribute. The ampersand is replaced first so the entities made by the later replacements
     * are not escaped again: a<b&c becomes a&lt;b&amp;c and not a&amp;lt;b. A null input is
     * returned as null.
     */
    private static String htmlEsc(String s){
        if(s == null) return s;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Prepares a name for a double-quoted JavaScript string literal in the duplicate-name check.
     * Backslashes are doubled first so the backslashes added in front of quotes stay single. Each
     * '<' becomes the escape \x3C, so the emitted script text holds no literal '<'; for example
     * </x becomes \x3C/x.
     */
    private static String jsEsc(String s){
        if(s == null) return s;
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3C");
    }

    /**
     * Writes the OPTION elements of select box pCode and returns the label of the option whose
     * value equals the preselected value, or an empty string when none matches. Options come in
     * three runs in a fixed order: the static BEFORE entries, then one option per row of the box's
     * SQL query, then the static AFTER entries. The definition file is read from disk on each
     * call. If several options match, the label of the last one written is returned.
     */
    public static String MakeSelBox(Connection con, PrintWriter o, Map sParMap, Map gConMap, String pCode, String psParCode, String pPar1, String pPar2){
        String retPar = "";
        // The value to preselect is read from the session map under the key the caller passes as
        // psParCode. ORG_ID and SOB_ID are used only to fill the matching placeholders in the
        // box's SQL.
        String valuePar = (String) sParMap.get(psParCode);
        String lCode = "";
        String lName = "";

        String orgId = (String) sParMap.get("ORG_ID");
        String sobId = (String) sParMap.get("SOB_ID");

        String workLine = "";
        int lPos = 0;
        
        ArrayList selArr = new ArrayList();
        // Raw lines of the select-box file. All three lookups below scan this same list for the
        // block tagged <pCode>.
        selArr = FileSelLoad(gConMap);

        ArrayList selBeforeOptsArr = new ArrayList();
        selBeforeOptsArr = GetArrSelBeforeOpts(pCode, selArr, gConMap);

        ArrayList selAfterOptsArr = new ArrayList();
        selAfterOptsArr = GetArrSelAfterOpts(pCode, selArr, gConMap);
        
        // Empty when the box has no SQL lines; otherwise the lines between <SQL> and </SQL>, each
        // followed by gvLineSeparator.
        String lSql = GetGenSelSQL(pCode, selArr, gConMap);
        if(lSql == null) lSql = "";

        // Each BEFORE entry has the form <BOPT#nnnn>code:name. Everything up to the first '>' is
        // dropped, and the rest is split at its first colon. So <BOPT#0001>ALL:All rows gives the
        // value ALL and the label All rows, and any further colons stay in the label.
        for(int i=0;i<selBeforeOptsArr.size();i++){
            workLine = (String) selBeforeOptsArr.get(i);
            lPos = workLine.indexOf(">");
            workLine = workLine.substring(lPos + 1);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            lName = workLine.substring(lPos + 1);

            o.print("<OPTION VALUE=\"" + lCode + "\"");
            // A match marks this option SELECTED. The comparison is exact and case-sensitive.
            if(valuePar.equals(lCode)){
                o.print(" SELECTED");
                retPar = lName;
            }
            o.println(">" + lName);
        }

        // Queries of seven characters or fewer are skipped, which includes the empty string from a
        // box with no SQL lines. In that case only the static options are written.
        if(lSql.length() > 7){
            
            // &ORG_ID and &SOB_ID in the stored SQL are replaced with the session values as plain
            // text before the query runs. For example, WHERE org = &ORG_ID with ORG_ID 81 becomes
            // WHERE org = 81.
            lSql = GlobalFuns.RenameStrAll(lSql, "&ORG_ID", orgId);
            lSql = GlobalFuns.RenameStrAll(lSql, "&SOB_ID", sobId);
            
            Statement selSt = null;
            try{
                selSt = con.createStatement();
                // The query must return at least two columns: column 1 becomes the option value
                // and column 2 its label.
                ResultSet selRs = selSt.executeQuery(lSql);
                while (selRs.next()){

                    o.print("<OPTION VALUE=\"" + selRs.getString(1) + "\"");
                    if(valuePar.equals(selRs.getString(1))){
                        o.print("SELECTED");
                        retPar = selRs.getString(2);
                    }
                    o.println(">" + selRs.getString(2));
                }
            } catch(Exception eSel) {
            	logger.error(eSel.getMessage(),eSel);
            	logger.error(lSql,eSel);
            } finally {
                // Closing the Statement also closes its ResultSet under JDBC. A failure while
                // closing is ignored.
                try{ if(selSt != null) selSt.close(); } catch(Exception eClose) {}
            }
        }
        
        // AFTER entries, <AOPT#nnnn>code:name, are parsed exactly like the BEFORE entries and are
        // written after the SQL rows.
        for(int i=0;i<selAfterOptsArr.size();i++){
        	
            workLine = (String) selAfterOptsArr.get(i);
            lPos = workLine.indexOf(">");
            workLine = workLine.substring(lPos + 1);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            lName = workLine.substring(lPos + 1);

            o.print("<OPTION VALUE=\"" + lCode + "\"");
            if(valuePar.equals(lCode)){
                o.print(" SELECTED");
                retPar = lName;
            }
            o.println(">" + lName);
        }
        
        return retPar;
    } // MakeSelBox

    /**
     * Writes one OPTION per prepared entry of the form code:first:label, marking SELECTED the
     * entry whose code equals optCode. The label is everything after the second colon, so
     * COL0003:BG:Dark red:x yields the label Dark red:x. Each entry needs at least two colons.
     */
    public static void MakeSelBoxOption(PrintWriter o, ArrayList genomPrepArr, String optCode){

        String lCode = "";
        String lName = "";
        String workLine = "";

        int lPos = 0;

        for(int i=0;i<genomPrepArr.size();i++){
            workLine = (String) genomPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            lName = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
            lPos = workLine.indexOf(":",lPos+1);
            lName = workLine.substring(lPos+1);

            o.print("<OPTION VALUE=\"" + lCode + "\"");
            if(optCode.equals(lCode)) o.print(" SELECTED");
            o.println(">" + lName);
        }
    }

    /**
     * Returns the second field of the prepared entry whose code equals pCode, for example BG from
     * COL0003:BG:Red, or an empty string when no code matches. If the text after the code has no
     * further colon, all of it is returned. The scan does not stop at a hit, so with duplicate
     * codes the last entry wins.
     */
    public static String GetGenFrst(String pCode, ArrayList genomPrepArr){

        String retStr = "";

        String lCode = "";
        String lName = "";
        String lDesc = ""; 

        String workLine = "";

        int lPos = 0;

        for(int i=0;i<genomPrepArr.size();i++){
            workLine = (String) genomPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            lName = workLine.substring(lPos+1);
            lPos = lName.indexOf(":");
            if(lPos > 0) lName = lName.substring(0,lPos);
            if(pCode.equals(lCode)) retStr = lName;
        }

        return retStr;
    } // GetGenFrst

    /**
     * Returns the third field, meaning everything after the second colon, of the entry whose code
     * equals pCode; for example Red from COL0003:BG:Red. An entry without a second colon throws
     * inside the try, which sets the result to an empty string at that point of the scan. A later
     * matching entry can then set it again.
     */
    public static String GetGenName(String pCode, ArrayList genomPrepArr){

        String retStr = "";

        String lCode = "";
        String lName = "";
        String lDesc = ""; 

        String workLine = "";

        int lPos = 0;

        for(int i=0;i<genomPrepArr.size();i++){
            workLine = (String) genomPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            
            try{
            	lName = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
            	lPos = workLine.indexOf(":",lPos+1);
            	lDesc = workLine.substring(lPos+1);
            	if(pCode.equals(lCode)) retStr = lDesc;
            } catch(Exception eGetGen) {
            	retStr = "";
            }
        }

        return retStr;
    } // GetGenName

    public static String GetGenHypers(String pCode){
        String retStr = "";
        retStr = GlobalFuns.RenameStrAll(pCode, "<HT$%3A$HT>", ":");
        return retStr;
    } // GetGenHypers

    /**
     * Decodes a color command written by SaveProcCol or UpdateProcCol: BG, BB, FG or FB. With
     * pType 1 it returns BG for BG or BB, and FG for FG or FB. With pType 2 it returns N for BG or
     * FG, and B for BB or FB. The second test overrides the first, and any other pType or
     * unmatched text gives an empty string. Example: FB gives FG for type 1 and B for type 2.
     */
    public static String GetGenCharacter(String pCode, int pType){
        String retStr = "";
        
        if(pType == 1){
            if(pCode.indexOf("BG") >= 0 || pCode.indexOf("BB") >= 0) retStr = "BG";
            if(pCode.indexOf("FG") >= 0 || pCode.indexOf("FB") >= 0) retStr = "FG";
        }
        if(pType == 2){
            if(pCode.indexOf("BG") >= 0 || pCode.indexOf("FG") >= 0) retStr = "N";
            if(pCode.indexOf("BB") >= 0 || pCode.indexOf("FB") >= 0) retStr = "B";
        }
        
        return retStr;
    } // GetGenCharacter

    /**
     * Collects the SQL lines of the block whose first line starts with <pCode>. Because the tag
     * includes '>', SEL0001 does not match a line starting <SEL00012>. An absent block or an empty
     * SQL section gives an empty string.
     */
    public static String GetGenSelSQL(String pCode, ArrayList genArr, Map gConMap){

        String retStr = "";
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator");
        
        String workLine = "";
        boolean inDNA = false;
        boolean inTables = false;

        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);

            if(inDNA){
                // Because </SQL> is tested before the add and <SQL> after it, neither tag ends up
                // in the result. The block's closer clears inDNA so SQL sections of other blocks
                // are not collected.
                if(workLine.indexOf("</SQL>") == 0) inTables = false;
                if(inTables) retStr += workLine + gvLineSeparator;
                if(workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
                if(workLine.indexOf("<SQL>") == 0) inTables = true;
            } else {
                // Only a line starting with the exact opening tag enters a block; matching
                // anywhere else in the line does not count.
                if(workLine.indexOf("<" + pCode + ">") == 0) inDNA = true;
            }

        }

        return retStr;
    } // GetGenSelSQL

    /**
     * Returns the lines between <CONDITIONS> and </CONDITIONS> of color entry pCode, without those
     * tags; for example <CND#0001>#FF0000, >:10 and </CND#0001>. The checks are ordered as in
     * GetGenSelSQL. An absent block gives an empty list.
     */
    public static ArrayList GetArrColCondits(String pCode, ArrayList genArr, Map gConMap){

        String retStr = "";
        
        String workLine = "";
        boolean inDNA = false;
        boolean inLink = false;

        ArrayList colConditArr = new ArrayList();

        for(int i=0;i<genArr.size();i++){
            
            workLine = (String) genArr.get(i);
            if(inDNA){
                if(workLine.indexOf("</CONDITIONS>") == 0) inLink = false;
                if(inLink) colConditArr.add(workLine);
                if(workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
                if(workLine.indexOf("<CONDITIONS>") == 0) inLink = true;
            } else {
                if(workLine.indexOf("<" + pCode + ">") == 0) inDNA = true;
            }

        }

        return colConditArr;
    } // GetArrColCondits
    
    /**
     * Returns a whole block including its opening and closing lines, for a code such as CND#0001.
     * The opener is tested before the add and the closer after it, so both tag lines land in the
     * list. The block is found wherever it sits in genArr, inside any color entry.
     */
    public static ArrayList GetArrColOneCondits(String pCode, ArrayList genArr, Map gConMap){

        String retStr = "";
        
        String workLine = "";
        boolean inDNA = false;
        boolean inLink = false;

        ArrayList colConditArr = new ArrayList();

        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            if(workLine.indexOf("<" + pCode + ">") == 0) inDNA = true;
            if(inDNA){
                colConditArr.add(workLine);
                if(workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            }
        }

        return colConditArr;
    } // GetArrColOneCondits
    
    /**
     * Returns the BEFORE lines of select box pCode without the tags, in file order; for example
     * <BOPT#0001>ALL:All rows.
     */
    public static ArrayList GetArrSelBeforeOpts(String pCode, ArrayList genArr, Map gConMap){

        String retStr = "";
        
        String workLine = "";
        boolean inDNA = false;
        boolean inLink = false;

        ArrayList colConditArr = new ArrayList();

        for(int i=0;i<genArr.size();i++){
            
            workLine = (String) genArr.get(i);
            if(inDNA){
                if(workLine.indexOf("</BEFORE>") == 0) inLink = false;
                if(inLink) colConditArr.add(workLine);
                if(workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
                if(workLine.indexOf("<BEFORE>") == 0) inLink = true;
            } else {
                if(workLine.indexOf("<" + pCode + ">") == 0) inDNA = true;
            }

        }

        return colConditArr;
    } // GetArrSelBeforeOpts
    
    /**
     * Returns the AFTER lines of select box pCode without the tags, in file order.
     */
    public static ArrayList GetArrSelAfterOpts(String pCode, ArrayList genArr, Map gConMap){

        String retStr = "";
        
        String workLine = "";
        boolean inDNA = false;
        boolean inLink = false;

        ArrayList colConditArr = new ArrayList();

        for(int i=0;i<genArr.size();i++){
            
            workLine = (String) genArr.get(i);
            if(inDNA){
                if(workLine.indexOf("</AFTER>") == 0) inLink = false;
                if(inLink) colConditArr.add(workLine);
                if(workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
                if(workLine.indexOf("<AFTER>") == 0) inLink = true;
            } else {
                if(workLine.indexOf("<" + pCode + ">") == 0) inDNA = true;
            }

        }

        return colConditArr;
    } // GetArrSelAfterOpts
    
    // DNA COLOR
    public static String GetDNAColor(String pCode, String pValue, Map gConMap){

        // Chooses a cell color for the value pValue from the conditions of color entry pCode. Each
        // CND block holds a color on its opening line and one or more op:value lines. A block
        // passes only when every test line passes, and each passing block overwrites the result,
        // so the last passing block in file order decides. With no passing block the result is an
        // empty string. The color file is read from disk on each call.
        String retColor = "";
        
        String workLine = "";
        
        boolean inDNA = false;
        boolean inLink = false;

        ArrayList genArr = new ArrayList();
        genArr = FileColLoad(gConMap);

        ArrayList colConditArr = new ArrayList();

        double doubleVal = 0;
        double doubleTestVal = 0;
        boolean boolDoubleVal = true;
        String lColor = "";
        
        String lCondition = "";
        String lTestVal = "";
        String lCondCode = "";

        boolean inCondition = false;
        boolean resultCondition = false;
        
        // check if value is double
        try{
            // boolDoubleVal records whether pValue parses as a double. A null or text value throws
            // and leaves it false, which sends every test to the string branch below.
            doubleVal = Double.valueOf(pValue).doubleValue();
        } catch (Exception eDouble) {
            boolDoubleVal = false;
        }
        
        // find condition container by param code
        for(int i=0;i<genArr.size();i++){
            // The same CONDITIONS collection as GetArrColCondits, done inline on the freshly
            // loaded lines.
            workLine = (String) genArr.get(i);
            if(inDNA){
                if(workLine.indexOf("</CONDITIONS>") == 0) inLink = false;
                if(inLink) colConditArr.add(workLine);
                if(workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
                if(workLine.indexOf("<CONDITIONS>") == 0) inLink = true;
            } else {
                if(workLine.indexOf("<" + pCode + ">") == 0) inDNA = true;
            }
        }

        // check actual value with all conditions
        for(int i=0;i<colConditArr.size();i++){
            workLine = (String) colConditArr.get(i);

            // A line equal to the closer of the open block ends that block. If no test failed, its
            // color becomes the result; then all block state is cleared so the next opener starts
            // fresh.
            if(workLine.length() > 9 && workLine.indexOf("</" + lCondCode + ">") == 0){
                if(resultCondition){
                    retColor = lColor;
                }
                
                lCondCode = "";
                lColor = "";
                inCondition = false;
                resultCondition = false;
                lCondition = "";
                lTestVal = "";
            }
            
            // An opener such as <CND#0002>#00FF00 starts a block that counts as passing until a
            // test fails. lCondCode becomes CND#0002, which the closer check then waits for, and
            // lColor becomes the text after '>'.
            if(workLine.length() > 10 && workLine.indexOf("<CND#") == 0){
                inCondition = true;
                resultCondition = true;
                
                lCondCode = workLine.substring(workLine.indexOf("<")+1, workLine.indexOf(">"));
                lColor = (workLine.substring(workLine.indexOf(">")+1));
            }
            
            // Tests run only while the open block still passes, so after the first failure the
            // remaining lines of that block are not evaluated.
            if(inCondition && resultCondition){
                
                // A line such as >=:10 is split at its first colon into the operator >= and the
                // test value 10. The opener line normally has no colon, so it leaves the operator
                // empty and no test below matches it.
                if(workLine.length() > 2 && workLine.indexOf(":") > 0){
                    lCondition = workLine.substring(0, workLine.indexOf(":"));
                    lTestVal = workLine.substring(workLine.indexOf(":")+1);
                }
                
                if(lTestVal == null) lTestVal = "";
                if(pValue == null) pValue = "";
                
            	// check if testVal is a double
                boolean boolDoubleTest = boolDoubleVal;
                try{
                    doubleTestVal = Double.valueOf(lTestVal).doubleValue();
                } catch (Exception eDouble) {
                    if(lCondition.replaceAll(" ", "").length()>0) boolDoubleTest = false;
                }
                
                // Numeric example: with pValue 12, the line >=:10 keeps the block, while <:10
                // fails it because 12 >= 10. In this branch LIKE and !LIKE compare the raw strings
                // for exact equality.
                if(boolDoubleTest){
                	if(lCondition.equals("="))   if(doubleVal != doubleTestVal)                   resultCondition = false;
                    if(lCondition.equals(">"))   if(doubleVal <= doubleTestVal)                   resultCondition = false;
                    if(lCondition.equals(">="))    if(doubleVal < doubleTestVal)                  resultCondition = false;
                    if(lCondition.equals("<"))   if(doubleVal >= doubleTestVal)                   resultCondition = false;
                    if(lCondition.equals("<="))    if(doubleVal > doubleTestVal)                  resultCondition = false;
                    if(lCondition.equals("!="))  if(doubleVal == doubleTestVal)                   resultCondition = false;
                    if(lCondition.equals("LIKE")) if(pValue.equals(lTestVal) == false)            resultCondition = false;
                    if(lCondition.equals("!LIKE")) if(pValue.equals(lTestVal) == true)            resultCondition = false;
                } else {
                	// The string branch checks only =, !=, LIKE and !LIKE. For LIKE, the test
                	// value has '*' turned into '%' and is passed through GlobalFuns.NoSpecChrs;
                	// the result must then occur somewhere in pValue. !LIKE requires that it does
                	// not occur.
                	if(lCondition.equals("=")) if (pValue.equals(lTestVal) == false)      resultCondition = false;
                    if(lCondition.equals("!=")) if (pValue.equals(lTestVal))              resultCondition = false;
                    if(lCondition.equals("LIKE")) if (pValue.indexOf(GlobalFuns.NoSpecChrs(GlobalFuns.RenameStrAll(lTestVal, "*", "%"))) < 0)  resultCondition = false;
                    if(lCondition.equals("!LIKE")) if (pValue.indexOf(GlobalFuns.NoSpecChrs(GlobalFuns.RenameStrAll(lTestVal, "*", "%"))) >= 0)  resultCondition = false;
                }
            }

        }

        // The color (PAR) means the value itself is the color, so pValue #00FF00 is returned as
        // #00FF00.
        if(retColor.equals("(PAR)")) retColor = pValue;
        
        return retColor;
    } // GetDNAColor

    /**
     * Expands a hyperlink reference such as HYP0002(abc)(12) into its stored link, filling each
     * (PAR) placeholder in order with a parameter wrapped in parentheses. Text that does not start
     * with HYP, or has four characters or fewer, is returned unchanged. The input is also returned
     * unchanged when any step throws.
     */
    public static String GetDNAHyper(Map gConMap, String pCode){

        String retHyper = "";
        String workLine = "";
        String tempLink = pCode;
        int lPos = 0;

        String hypCode = "";
        String hypLink = "";
        String inCode = "";
        String inParams = "";
        
        retHyper = pCode;

        // if hyperlink
        if(pCode.length() > 4 && pCode.indexOf("HYP") == 0){

            inCode = pCode;
            inParams = pCode;
            
            try{
                
                // inCode keeps the text before the first '(', and inParams the text between that
                // '(' and the last character. So HYP0002(abc)(12) gives HYP0002 and abc)(12, which
                // is then split on )( into abc and 12.
                if(inCode.indexOf("(") > 0) inCode = inCode.substring(0, inCode.indexOf("("));
                if(inParams.indexOf("(") > 0) inParams = inParams.substring(inParams.indexOf("(")+1, inParams.length()-1);
                else inParams = "";
                
                ArrayList hypArr = new ArrayList();
                // Both the hyperlink file and its prepared summaries are produced on each call.
                // Summaries come out as code:link:name, with the colon marker still in the link.
                hypArr = FileHypLoad(gConMap);
                
                ArrayList hyperPrepArr = new ArrayList();
                hyperPrepArr = HyperPreparation(hypArr);

                ArrayList paramArr = new ArrayList();
                ArrayList linkArr = new ArrayList();
                
                if(inParams.length() > 0){
                    paramArr = GlobalFuns.MakeArrFromString(inParams, ")(");
                }
                
                // find link by code
                for(int i=0;i<hyperPrepArr.size();i++){
                    
                    workLine = (String) hyperPrepArr.get(i);
                    
                    lPos = workLine.indexOf(":");
                    hypCode = workLine.substring(0,lPos);
                    // hypLink is the second field of the summary; GetGenHypers then restores its
                    // real colons.
                    hypLink = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
                    hypLink = GetGenHypers(hypLink);
                    
                    // The loop visits every entry, so if a code is listed twice the later entry's
                    // link is used.
                    if(inCode.equals(hypCode)){
                        if(paramArr.size() > 0){
                            // A marker character is appended before splitting at (PAR) and cut off
                            // after reassembly, so the piece after the last placeholder is never
                            // empty. Example: when u?a=(PAR)&b=(PAR) plus the marker splits into
                            // u?a=, &b= and A, the parameters abc and 12 give u?a=(abc)&b=(12).
                            tempLink = hypLink + "A";
                            linkArr = GlobalFuns.MakeArrFromString(tempLink, "(PAR)");
                            
                            tempLink = "";
                            
                            for(int j=0;j<linkArr.size()-1;j++){
                                // Piece j is followed by parameter j in parentheses. With more
                                // placeholders than parameters, get(j) throws and the catch below
                                // returns pCode. Extra parameters are ignored.
                                tempLink += (String) linkArr.get(j) + "(" +  (String) paramArr.get(j) + ")";
                            }
                            tempLink += (String) linkArr.get(linkArr.size()-1);
                            
                            retHyper = tempLink.substring(0,tempLink.length()-1);
                        } else {
                            // Without parameters, the stored link is returned with any (PAR) left
                            // in place.
                            retHyper = hypLink;
                        }
                    }
                }
            } catch (Exception eWorkLine){
                retHyper = pCode;
            }
            
        }

        return retHyper;
    } // GetDNAHyper

    /**
     * Appends a new color entry with an empty CONDITIONS section to StatRepsCols.sav and returns
     * its code, for example COL0008. The header holds the color command and I_NAME, and both
     * CREATE and UPDATE get gvUser and gdSysDate. The code is returned even when the write fails.
     */
    public static String SaveProcCol(Map sParMap, Map gConMap, ArrayList colorPrepArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");

        String iName = (String) sParMap.get("I_NAME");
        String iType = (String) sParMap.get("I_TYPE");
        String iFont = (String) sParMap.get("I_FLEX");
        
        // I_TYPE and I_FLEX pick one of four commands: BG for background, BB for bold background,
        // FG for font, FB for bold font. Any I_TYPE other than FG counts as background, and any
        // I_FLEX other than B counts as normal.
        String iColCmd = "BG";
        if(iFont.equals("B")) iColCmd = "BB";
        if(iType.equals("FG")) {
            iColCmd = "FG";
            if(iFont.equals("B")) iColCmd = "FB";
        }

        int iMax = 0;
        int lPos = 0;
        int lCurrCode = 0;
        String lFirst = "";
        String lNewCode = "00000";
        String lCode = "";
        
        // An empty user id is stored as -1.
        if(gvUser.length() < 1) gvUser = "-1";
        
        String workLine = "";
        String savedLine = "";

        // Finds the highest number among the existing codes: the first three characters (COL) are
        // cut and the rest is parsed, so COL0007 gives 7. An unparsable code counts as 0.
        for(int i=0;i<colorPrepArr.size();i++){

            workLine = (String) colorPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);

            try{
                lCurrCode = 0;
                lCode = lCode.substring(3);
                lCurrCode = Integer.valueOf(lCode).intValue();
            } catch (Exception eWorkLine){
                lCurrCode = 0;
            }

            if(iMax <= lCurrCode) iMax = lCurrCode;
        }

        // Zero-pads the next number to four digits. With a maximum of 7, 00000 plus 8 is 000008,
        // and its last four characters give 0008. A maximum of 9999 gives 10000, whose last four
        // characters are 0000.
        lNewCode += String.valueOf(iMax + 1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos - 4);

        try{
            BufferedWriter outWorkingFile = null; 
            // The stream is opened in append mode, so the new block lands after all existing ones
            // and nothing else in the file is rewritten.
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsCols.sav", true),"UTF8"));  

            outWorkingFile.write("<COL" + lNewCode + ">" + iColCmd + ":" + iName);
            outWorkingFile.newLine(); 
            
            outWorkingFile.write("<CREATE>" + gvUser + ":" + gdSysDate + "</CREATE>");
            outWorkingFile.newLine();
            
            outWorkingFile.write("<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>");
            outWorkingFile.newLine();

            outWorkingFile.write("<CONDITIONS>");
            outWorkingFile.newLine();
            
            outWorkingFile.write("</CONDITIONS>");
            outWorkingFile.newLine();
            
            outWorkingFile.write("</COL" + lNewCode + ">");
            outWorkingFile.newLine();

            outWorkingFile.flush(); 
            outWorkingFile.close();
        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 

        return "COL" + lNewCode;
    } // SaveProcCol

    /**
     * Appends a new hyperlink entry <HYPnnnn>link:name to StatRepsHyps.sav and returns its code.
     * Numbering follows the same highest-plus-one, four-digit rule as SaveProcCol. Hyperlink
     * entries have no CONDITIONS section.
     */
    public static String SaveProcHyp(Map sParMap, Map gConMap, ArrayList hyperPrepArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");

        String iName = (String) sParMap.get("I_NAME");
        String iDesc = (String) sParMap.get("I_DESC");
        String iLink = (String) sParMap.get("I_LINK");
        
        int iMax = 0;
        int lPos = 0;
        int lCurrCode = 0;
        String lFirst = "";
        String lNewCode = "00000";
        String lCode = "";
        
        if(gvUser.length() < 1) gvUser = "-1";
        
        String workLine = "";
        String savedLine = "";

        for(int i=0;i<hyperPrepArr.size();i++){

            workLine = (String) hyperPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);

            try{
                lCurrCode = 0;
                lCode = lCode.substring(3);
                lCurrCode = Integer.valueOf(lCode).intValue();
            } catch (Exception eWorkLine){
                lCurrCode = 0;
            }

            if(iMax <= lCurrCode) iMax = lCurrCode;
        }

        lNewCode += String.valueOf(iMax + 1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos - 4);
        
        iLink = GlobalFuns.RenameStrAll(iLink, ":", "<HT$%3A$HT>");
        
        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsHyps.sav", true),"UTF8"));  

            outWorkingFile.write("<HYP" + lNewCode + ">" + iLink + ":" + iName);
            outWorkingFile.newLine(); 
            
            outWorkingFile.write("<CREATE>" + gvUser + ":" + gdSysDate + "</CREATE>");
            outWorkingFile.newLine();
            
            outWorkingFile.write("<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>");
            outWorkingFile.newLine();

            outWorkingFile.write("</HYP" + lNewCode + ">");
            outWorkingFile.newLine();
            
            outWorkingFile.flush(); 
            outWorkingFile.close();
        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 

        return "HYP" + lNewCode;
    } // SaveProcHyp

    /**
     * Appends a new select-box entry <SELnnnn>type:name to StatRepsSelBoxs.sav, with empty BEFORE,
     * SQL and AFTER sections, and returns its code. I_TYPE comes from the STRING/NUMBER choice on
     * the list form.
     */
    public static String SaveProcSel(Map sParMap, Map gConMap, ArrayList selectPrepArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");

        String iName = (String) sParMap.get("I_NAME");
        String iType = (String) sParMap.get("I_TYPE");

        int iMax = 0;
        int lPos = 0;
        int lCurrCode = 0;
        String lFirst = "";
        String lNewCode = "00000";
        String lCode = "";
        
        if(gvUser.length() < 1) gvUser = "-1";
        
        String workLine = "";
        String savedLine = "";

        for(int i=0;i<selectPrepArr.size();i++){

            workLine = (String) selectPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);

            try{
                lCurrCode = 0;
                lCode = lCode.substring(3);
                lCurrCode = Integer.valueOf(lCode).intValue();
            } catch (Exception eWorkLine){
                lCurrCode = 0;
            }

            if(iMax <= lCurrCode) iMax = lCurrCode;
        }

        lNewCode += String.valueOf(iMax + 1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos - 4);
        
        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsSelBoxs.sav", true),"UTF8"));  

            outWorkingFile.write("<SEL" + lNewCode + ">" + iType + ":" + iName);
            outWorkingFile.newLine(); 
            
            outWorkingFile.write("<CREATE>" + gvUser + ":" + gdSysDate + "</CREATE>");
            outWorkingFile.newLine();
            
            outWorkingFile.write("<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>");
            outWorkingFile.newLine();

            // The empty section pairs are written now because the later option and SQL writers
            // only insert lines before an existing closing tag of that section.
            outWorkingFile.write("<BEFORE>");
            outWorkingFile.newLine();
            outWorkingFile.write("</BEFORE>");
            outWorkingFile.newLine();
            
            outWorkingFile.write("<SQL>");
            outWorkingFile.newLine();
            outWorkingFile.write("</SQL>");
            outWorkingFile.newLine();

            outWorkingFile.write("<AFTER>");
            outWorkingFile.newLine();
            outWorkingFile.write("</AFTER>");
            outWorkingFile.newLine();

            outWorkingFile.write("</SEL" + lNewCode + ">");
            outWorkingFile.newLine();
            
            outWorkingFile.flush(); 
            outWorkingFile.close();
            
        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 

        return "SEL" + lNewCode;
    } // SaveProcSel
    
    /**
     * Rewrites the header and UPDATE line of color entry pCode from the form values and overwrites
     * StatRepsCols.sav with the result. genArr must hold the file's current lines, because the
     * file is rebuilt entirely from it. The CREATE line and the CONDITIONS lines are copied
     * unchanged. If no block matches, the file is written back as it was loaded.
     */
    public static void UpdateProcCol(String pCode, Map sParMap, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");

        String iName = (String) sParMap.get("I_NAME");
        String iType = (String) sParMap.get("I_TYPE");
        String iFont = (String) sParMap.get("I_FLEX");
        
        String iColCmd = "BG";
        if(iFont.equals("B")) iColCmd = "BB";
        if(iType.equals("FG")) {
            iColCmd = "FG";
            if(iFont.equals("B")) iColCmd = "FB";
        }

        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;

        ArrayList origGenomArr = new ArrayList();
        ArrayList newGenomArr = new ArrayList();
        ArrayList newGenArr = new ArrayList();
        
        if(gvUser.length() < 1) gvUser = "-1";
        
        // load actual genome
        for(int i=0;i<genArr.size();i++){
            // The first pass copies the block from its opener through its closer into
            // origGenomArr.
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                origGenomArr.add(workLine);
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                    origGenomArr.add(workLine);
                }
            }
        }

        // update actual genome
        for(int i=0;i<origGenomArr.size();i++){
            // The second pass turns the opener into <pCode>command:name and gives the UPDATE line
            // the current user and date. For example, <COL0003>BG:Red with I_TYPE FG and I_FLEX B
            // becomes <COL0003>FB followed by the new name.
            workLine = (String) origGenomArr.get(i);

            if (workLine.indexOf("<" + pCode + ">") == 0){
                workLine = "<" + pCode + ">" + iColCmd + ":" + iName; 
            }
            if (workLine.indexOf("<UPDATE>") == 0){
                workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"; 
            }
            newGenomArr.add(workLine);
        }

        inDNA = false;

        // make new file
        for(int i=0;i<genArr.size();i++){
            // The third pass copies every line outside the block. At the block's opener it inserts
            // the edited copy in place of the old lines, which are skipped until the closer.
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;

                    for(int j=0;j<newGenomArr.size();j++){
                        newGenArr.add((String) newGenomArr.get(j));
                    }

                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            // There is no append flag here, so the file is truncated and replaced by newGenArr.
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsCols.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // UpdateProcCol
    
    /**
     * Uses the same three-pass rewrite as UpdateProcCol, on StatRepsHyps.sav. The header becomes
     * <pCode>link:name, with the link's colons replaced by the marker.
     */
    public static void UpdateProcHyp(String pCode, Map sParMap, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");

        String iName = (String) sParMap.get("I_NAME");
        String iLink = (String) sParMap.get("I_LINK");
        iLink = GlobalFuns.RenameStrAll(iLink, ":", "<HT$%3A$HT>");
        
        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;

        ArrayList origGenomArr = new ArrayList();
        ArrayList newGenomArr = new ArrayList();
        ArrayList newGenArr = new ArrayList();
        
        if(gvUser.length() < 1) gvUser = "-1";
        
        // load actual genome
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                origGenomArr.add(workLine);
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                    origGenomArr.add(workLine);
                }
            }
        }

        // update actual genome
        for(int i=0;i<origGenomArr.size();i++){
            workLine = (String) origGenomArr.get(i);

            if (workLine.indexOf("<" + pCode + ">") == 0){
                workLine = "<" + pCode + ">" + iLink + ":" + iName; 
            }
            if (workLine.indexOf("<UPDATE>") == 0){
                workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"; 
            }
            newGenomArr.add(workLine);
        }

        inDNA = false;

        // make new file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;

                    for(int j=0;j<newGenomArr.size();j++){
                        newGenArr.add((String) newGenomArr.get(j));
                    }

                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsHyps.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // UpdateProcHyp

    /**
     * Uses the same three-pass rewrite on StatRepsSelBoxs.sav. The header becomes
     * <pCode>type:name, and the BEFORE, SQL and AFTER lines are kept.
     */
    public static void UpdateProcSel(String pCode, Map sParMap, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");

        String iName = (String) sParMap.get("I_NAME");
        String iType = (String) sParMap.get("I_TYPE");
        
        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;

        ArrayList origGenomArr = new ArrayList();
        ArrayList newGenomArr = new ArrayList();
        ArrayList newGenArr = new ArrayList();
        
        if(gvUser.length() < 1) gvUser = "-1";
        
        // load actual genome
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                origGenomArr.add(workLine);
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                    origGenomArr.add(workLine);
                }
            }
        }

        // update actual genome
        for(int i=0;i<origGenomArr.size();i++){
            workLine = (String) origGenomArr.get(i);

            if (workLine.indexOf("<" + pCode + ">") == 0){
                workLine = "<" + pCode + ">" + iType + ":" + iName; 
            }
            if (workLine.indexOf("<UPDATE>") == 0){
                workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"; 
            }
            newGenomArr.add(workLine);
        }

        inDNA = false;

        // make new file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;

                    for(int j=0;j<newGenomArr.size();j++){
                        newGenArr.add((String) newGenomArr.get(j));
                    }

                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsSelBoxs.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
    } // UpdateProcSel

    /**
     * Removes color entry pCode, opener through closer, and overwrites StatRepsCols.sav with the
     * remaining lines of genArr. The closer is dropped as well because it is read while still
     * inside the block.
     */
    public static void DeleteProcCol(String pCode, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;

        ArrayList newGenArr = new ArrayList();
        
        // make new file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsCols.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // DeleteProcCol
    
    /**
     * Removes hyperlink entry pCode from StatRepsHyps.sav in the same way, opener through closer.
     */
    public static void DeleteProcHyp(String pCode, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;

        ArrayList newGenArr = new ArrayList();
        
        // make new file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsHyps.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // DeleteProcHyp
    
    /**
     * Removes select-box entry pCode, together with its options and SQL, from StatRepsSelBoxs.sav.
     */
    public static void DeleteProcSel(String pCode, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;

        ArrayList newGenArr = new ArrayList();
        
        // make new file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsSelBoxs.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // DeleteProcSel
    
    /**
     * Adds a condition block to color entry pCode, placed just before that entry's </CONDITIONS>:
     * <CND#nnnn>color, one or two op:value lines, then </CND#nnnn>. It also refreshes the entry's
     * UPDATE line. The form sends the color as I_CODE, the first test as I_NAME and I_DESC, and
     * the optional second test as I_TYPE and I_FLEX.
     */
    public static void SaveCNDProc(String pCode, Map sParMap, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator");

        String iBarva = (String) sParMap.get("I_CODE");
        String iCondit1 = (String) sParMap.get("I_NAME");
        String iVariab1 = (String) sParMap.get("I_DESC");
        String iCondit2 = (String) sParMap.get("I_TYPE");
        String iVariab2 = (String) sParMap.get("I_FLEX");
        
        String workLine = "";
        String workInLine = "";

        int iMax = 0;
        int lPos = 0;
        int lCurrCode = 0;
        
        String lFirst = "";
        String lNewCode = "00000";
        String lCode = "";
        
        boolean inDNA = false;
        boolean inConditions = false;

        ArrayList origGenomArr = new ArrayList();
        ArrayList newGenomArr = new ArrayList();
        ArrayList newGenArr = new ArrayList();
        
        if(gvUser.length() < 1) gvUser = "-1";
        
        // find highest condition number in the whole file
        for(int i=0;i<genArr.size();i++){
            // The digits between the first '#' and the first '>' are parsed, so <CND#0004>#FF0000
            // gives 4 and the new code becomes 0005. An unparsable number counts as 0.
            workLine = (String) genArr.get(i);
            if(workLine.length() > 5 && workLine.indexOf("<CND#") >= 0){
                lCode = workLine.substring(workLine.indexOf("#")+1, workLine.indexOf(">"));
                try{
                    lCurrCode = 0;
                    lCurrCode = Integer.valueOf(lCode).intValue();
                } catch (Exception eWorkLine){
                    lCurrCode = 0;
                }

                if(iMax <= lCurrCode) iMax = lCurrCode;
            }
        }

        lNewCode += String.valueOf(iMax + 1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos - 4);

        // load actual genome
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                origGenomArr.add(workLine);
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                    origGenomArr.add(workLine);
                }
            }
        }

        // update actual genome
        for(int i=0;i<origGenomArr.size();i++){
            workLine = (String) origGenomArr.get(i);
            
            // When the entry's </CONDITIONS> is reached, the new block is emitted first and the
            // closing tag after it, so a new condition always goes last and is evaluated last by
            // GetDNAColor. Example: I_CODE #FF0000, I_NAME >, I_DESC 10 and an empty I_TYPE give
            // <CND#0005>#FF0000, >:10 and </CND#0005>.
            if(inConditions){
                if(workLine.indexOf("</CONDITIONS>") == 0){
                    inConditions = false;
                    
                    newGenomArr.add("<CND#" + lNewCode + ">" + iBarva);
                    newGenomArr.add(iCondit1 + ":" + iVariab1);
                    // An empty second operator means only one test line is written.
                    if(iCondit2.length() > 0){
                        newGenomArr.add(iCondit2 + ":" + iVariab2);
                    }
                    newGenomArr.add("</CND#" + lNewCode + ">");
                    workLine = "</CONDITIONS>";
                }
            } else {
                if(workLine.indexOf("<CONDITIONS>") == 0) inConditions = true;
            }
            
            if (workLine.indexOf("<UPDATE>") == 0){
                workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"; 
            }
            newGenomArr.add(workLine);
        }

        // make new file
        inDNA = false;
        
        // Rebuilds the file with the edited copy in place of the old block, as UpdateProcCol does.
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;

                    for(int j=0;j<newGenomArr.size();j++){
                        workInLine = (String) newGenomArr.get(j);
                        newGenArr.add(workInLine);
                    }

                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsCols.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // SaveCNDProc
    
    /**
     * Replaces condition block pCode, a code such as CND#0005, with a new block built from the
     * form. The old lines are dropped, and the new opener, test lines and closer are written where
     * the old closer stood. Surrounding lines, including the color entry's UPDATE line, are copied
     * unchanged.
     */
    public static void UpdateProcColCondit(String pCode, Map sParMap, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        String iBarva = (String) sParMap.get("I_CODE");
        String iCondit1 = (String) sParMap.get("I_NAME");
        String iVariab1 = (String) sParMap.get("I_DESC");
        String iCondit2 = (String) sParMap.get("I_TYPE");
        String iVariab2 = (String) sParMap.get("I_FLEX");
        
        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;

        ArrayList newGenArr = new ArrayList();
        
        // make new file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) { // update condition
                    
                    newGenArr.add("<" + pCode + ">" + iBarva);
                    newGenArr.add(iCondit1 + ":" + iVariab1);
                    if(iCondit2.length() > 0){
                        newGenArr.add(iCondit2 + ":" + iVariab2);
                    }
                    newGenArr.add("</" + pCode + ">");

                    inDNA = false;
                }
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsCols.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // UpdateProcColCondit

    /**
     * Removes condition block pCode, opener through closer, from StatRepsCols.sav.
     */
    public static void DeleteProcColCondit(String pCode, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;

        ArrayList newGenArr = new ArrayList();
        
        // make new file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsCols.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // DeleteProcColCondit
    

    /**
     * Adds a BEFORE option <BOPT#nnnn>code:name to select box pCode just before its </BEFORE>,
     * refreshes the UPDATE line and overwrites StatRepsSelBoxs.sav. Numbering follows the
     * highest-plus-one rule of SaveCNDProc, so a highest BOPT#0002 gives BOPT#0003.
     */
    public static void SaveBOPTProc(String pCode, Map sParMap, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator");

        String iCode = (String) sParMap.get("I_CODE");
        String iName = (String) sParMap.get("I_NAME");
        
        String workLine = "";
        String workInLine = "";

        int iMax = 0;
        int lPos = 0;
        int lCurrCode = 0;
        
        String lFirst = "";
        String lNewCode = "00000";
        String lCode = "";
        
        boolean inDNA = false;
        boolean inConditions = false;

        ArrayList origGenomArr = new ArrayList();
        ArrayList newGenomArr = new ArrayList();
        ArrayList newGenArr = new ArrayList();
        
        if(gvUser.length() < 1) gvUser = "-1";
        
        // find highest before option number in the whole file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            if(workLine.length() > 5 && workLine.indexOf("<BOPT#") >= 0){
                lCode = workLine.substring(workLine.indexOf("#")+1, workLine.indexOf(">"));
                try{
                    lCurrCode = 0;
                    lCurrCode = Integer.valueOf(lCode).intValue();
                } catch (Exception eWorkLine){
                    lCurrCode = 0;
                }

                if(iMax <= lCurrCode) iMax = lCurrCode;
            }
        }

        lNewCode += String.valueOf(iMax + 1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos - 4);

        // load actual genome
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                origGenomArr.add(workLine);
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                    origGenomArr.add(workLine);
                }
            }
        }

        // update actual genome
        for(int i=0;i<origGenomArr.size();i++){
            workLine = (String) origGenomArr.get(i);
            
            // The new option is inserted as the last BEFORE line, so MakeSelBox writes it after
            // the existing BEFORE options.
            if(inConditions){
                if(workLine.indexOf("</BEFORE>") == 0){
                    inConditions = false;
                    
                    newGenomArr.add("<BOPT#" + lNewCode + ">" + iCode + ":" + iName);
                    workLine = "</BEFORE>";
                }
            } else {
                if(workLine.indexOf("<BEFORE>") == 0) inConditions = true;
            }
            
            if (workLine.indexOf("<UPDATE>") == 0){
                workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"; 
            }
            newGenomArr.add(workLine);
        }

        // make new file
        inDNA = false;
        
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;

                    for(int j=0;j<newGenomArr.size();j++){
                        workInLine = (String) newGenomArr.get(j);
                        newGenArr.add(workInLine);
                    }

                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsSelBoxs.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // SaveBOPTProc
    
    /**
     * Adds an AFTER option <AOPT#nnnn>code:name as the last line before </AFTER> of select box
     * pCode. Otherwise it works the same as SaveBOPTProc.
     */
    public static void SaveAOPTProc(String pCode, Map sParMap, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator");

        String iCode = (String) sParMap.get("I_CODE");
        String iName = (String) sParMap.get("I_NAME");
        
        String workLine = "";
        String workInLine = "";

        int iMax = 0;
        int lPos = 0;
        int lCurrCode = 0;
        
        String lFirst = "";
        String lNewCode = "00000";
        String lCode = "";
        
        boolean inDNA = false;
        boolean inConditions = false;

        ArrayList origGenomArr = new ArrayList();
        ArrayList newGenomArr = new ArrayList();
        ArrayList newGenArr = new ArrayList();
        
        if(gvUser.length() < 1) gvUser = "-1";
        
        // find highest after option number in the whole file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            if(workLine.length() > 5 && workLine.indexOf("<AOPT#") >= 0){
                lCode = workLine.substring(workLine.indexOf("#")+1, workLine.indexOf(">"));
                try{
                    lCurrCode = 0;
                    lCurrCode = Integer.valueOf(lCode).intValue();
                } catch (Exception eWorkLine){
                    lCurrCode = 0;
                }

                if(iMax <= lCurrCode) iMax = lCurrCode;
            }
        }

        lNewCode += String.valueOf(iMax + 1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos - 4);

        // load actual genome
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                origGenomArr.add(workLine);
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;
                    origGenomArr.add(workLine);
                }
            }
        }

        // update actual genome
        for(int i=0;i<origGenomArr.size();i++){
            workLine = (String) origGenomArr.get(i);
            
            if(inConditions){
                if(workLine.indexOf("</AFTER>") == 0){
                    inConditions = false;
                    
                    newGenomArr.add("<AOPT#" + lNewCode + ">" + iCode + ":" + iName);
                    workLine = "</AFTER>";
                }
            } else {
                if(workLine.indexOf("<AFTER>") == 0) inConditions = true;
            }
            
            if (workLine.indexOf("<UPDATE>") == 0){
                workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"; 
            }
            newGenomArr.add(workLine);
        }

        // make new file
        inDNA = false;
        
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) {
                    inDNA = true;

                    for(int j=0;j<newGenomArr.size();j++){
                        workInLine = (String) newGenomArr.get(j);
                        newGenArr.add(workInLine);
                    }

                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsSelBoxs.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // SaveAOPTProc

    /**
     * Replaces the line that starts with <pCode>, for a code such as BOPT#0003 or AOPT#0001, with
     * <pCode>code:name built from I_CODE and I_NAME, then overwrites StatRepsSelBoxs.sav. Option
     * codes are numbered across the whole file, so the owning select box does not need to be
     * known. The UPDATE line is left as it is.
     */
    public static void UpdateProcSelOPT(String pCode, Map sParMap, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        String iCode = (String) sParMap.get("I_CODE");
        String iName = (String) sParMap.get("I_NAME");
        
        String workLine = "";
        String savedLine = "";
        int lPos = 0;

        ArrayList newGenArr = new ArrayList();
        
        // load actual genome
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if (workLine.indexOf("<" + pCode + ">") == 0){
                newGenArr.add("<" + pCode + ">" + iCode + ":" + iName);
            } else {
                newGenArr.add(workLine);
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsSelBoxs.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // UpdateProcSelOPT
    
    /**
     * Drops every line starting with <pCode>. An option is a single line, so nothing else is
     * removed.
     */
    public static void DeleteProcSelOPT(String pCode, Map gConMap, ArrayList genArr)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        String workLine = "";
        String savedLine = "";
        int lPos = 0;

        ArrayList newGenArr = new ArrayList();
        
        // make new file
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            if (workLine.indexOf("<" + pCode + ">") != 0) newGenArr.add(workLine);
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsSelBoxs.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // DeleteProcSelOPT
    
    /**
     * Replaces the SQL lines of select box pCode with I_SQL_TEXT as one entry, keeping <SQL> and
     * </SQL>. The text is written as received, so line breaks inside it become separate lines when
     * the file is read back. The UPDATE line is not changed.
     */
    public static void UpdateProcSelSQLOPT(String pCode, Map sParMap, Map gConMap, ArrayList genArr)
    {
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");

        String iSQLText = (String) sParMap.get("I_SQL_TEXT");

        String workLine = "";

        boolean inDNA = false;
        boolean inSQL = false;

        ArrayList newGenArr = new ArrayList();

        if(gvUser.length() < 1) gvUser = "-1";

        // load actual genome
        for(int i=0;i<genArr.size();i++){
            workLine = (String) genArr.get(i);
            
            if(inDNA){
                // Inside the SQL section the old lines are skipped; at </SQL> the new text is
                // written just before the tag.
                if(inSQL){
                    if (workLine.indexOf("</SQL>") == 0){
                        newGenArr.add(iSQLText);
                        newGenArr.add("</SQL>");
                        inSQL = false;
                    }
                } else {
                    if (workLine.indexOf("<SQL>") == 0) inSQL = true;
                    newGenArr.add(workLine);
                }
                // This check comes after the SQL handling, so the closer line itself has already
                // been copied by the branch above.
                if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;
            } else {
                newGenArr.add(workLine);
                if (workLine.indexOf("<" + pCode + ">") == 0) inDNA = true;
            }
        }

        try{
            BufferedWriter outWorkingFile = null; 
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatRepsSelBoxs.sav"),"UTF8"));  

            for(int i=0;i<newGenArr.size();i++){
                outWorkingFile.write((String) newGenArr.get(i));
                outWorkingFile.newLine();
            }
            
            outWorkingFile.flush(); 
            outWorkingFile.close();

        } catch(Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(),eOutFile);
        } 
        
    } // UpdateProcSelSQLOPT    
    
    /**
     * Reads StatRepsCols.sav as UTF-8, one list element per line. A missing file yields an empty
     * list without logging. An I/O error is logged, and the lines read so far are returned.
     */
    public static ArrayList FileColLoad(Map gConMap){

        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        
        BufferedReader inWorkingFile = null;
        ArrayList colArr = new ArrayList();
        String workLine = "";
        
        try
        {
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath + "StatRepsCols.sav"),"UTF8"));
            
            while ((workLine = inWorkingFile.readLine()) != null){
                // When <COL sits at position 1, the single character in front of it is cut, so the
                // tag tests that require position 0 still find the header.
                if(workLine.indexOf("<COL") >= 0 && workLine.indexOf("<COL") < 2){
                    workLine = workLine.substring(workLine.indexOf("<COL"));
                }
                colArr.add(workLine);
            }
            inWorkingFile.close();
        } catch(FileNotFoundException eNoFile) {
            // no file
        } catch(IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);
        }
        
        return colArr;
    } // FileColLoad 

    /**
     * Reads StatRepsHyps.sav in the same way, cutting one leading character in front of <HYP.
     */
    public static ArrayList FileHypLoad(Map gConMap){

        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        
        BufferedReader inWorkingFile = null;
        ArrayList hypArr = new ArrayList();
        String workLine = "";
        
        try
        {
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath + "StatRepsHyps.sav"),"UTF8"));
            
            while ((workLine = inWorkingFile.readLine()) != null){
                if(workLine.indexOf("<HYP") >= 0 && workLine.indexOf("<HYP") < 2){
                    workLine = workLine.substring(workLine.indexOf("<HYP"));
                }
                hypArr.add(workLine);
            }
            inWorkingFile.close();
        } catch(FileNotFoundException eNoFile) {
            // no file
        } catch(IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);
        }
        
        return hypArr;
    } // FileHypLoad
    
    /**
     * Reads StatRepsSelBoxs.sav in the same way, cutting one leading character in front of <SEL.
     */
    public static ArrayList FileSelLoad(Map gConMap){

        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        
        BufferedReader inWorkingFile = null;
        ArrayList selArr = new ArrayList();
        String workLine = "";
        
        try
        {
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath + "StatRepsSelBoxs.sav"),"UTF8"));
            
            while ((workLine = inWorkingFile.readLine()) != null){
                if(workLine.indexOf("<SEL") >= 0 && workLine.indexOf("<SEL") < 2){
                    workLine = workLine.substring(workLine.indexOf("<SEL"));
                }
                selArr.add(workLine);
            }
            inWorkingFile.close();
        } catch(FileNotFoundException eNoFile) {
            // no file
        } catch(IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);
        }
        
        return selArr;
    } // FileSelLoad

    /**
     * Turns the header line of each color block into a summary code:command:name, for example
     * <COL0003>BG:Red into COL0003:BG:Red, skipping all lines inside the blocks. Every header must
     * contain a colon after the '>', otherwise substring throws.
     */
    public static ArrayList ColorPreparation(ArrayList colArr){
        String workLine = "";
        int lPos = 0;
        String lCode = "";
        String lName = "";
        String lDesc = "";

        boolean inDNA = false;

        ArrayList colorPrepArr = new ArrayList();

        for(int i=0;i<colArr.size();i++){
            workLine = (String) colArr.get(i);
            
            if(inDNA){
                if(workLine.indexOf("</COL") == 0) inDNA = false;
            } else {
                if(workLine.indexOf("<COL") == 0){
                    inDNA = true;
                    
                    lPos = workLine.indexOf(">");
                    lCode = workLine.substring(1, lPos);
                    
                    lName = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1));
                    
                    lPos = workLine.indexOf(":", lPos+1);
                    lDesc = workLine.substring(lPos + 1);
                    
                    // Rejoining with colons gives every summary the three-field form that
                    // GetGenFrst, GetGenName, MakeSelBoxOption, SavedColHyps and
                    // ControlSavedColHyp split on.
                    workLine = lCode + ":" + lName + ":" + lDesc;
                    colorPrepArr.add(workLine);
                }
            }
        }
        
        return colorPrepArr;
    } // ColorPreparation

    /**
     * Builds code:link:name summaries from the hyperlink headers. The link still holds the colon
     * marker, so the first real colon after it is the separator before the name.
     */
    public static ArrayList HyperPreparation(ArrayList hypArr){
        String workLine = "";
        int lPos = 0;
        String lCode = "";
        String lName = "";
        String lDesc = "";

        boolean inDNA = false;

        ArrayList hyperPrepArr = new ArrayList();

        for(int i=0;i<hypArr.size();i++){
            workLine = (String) hypArr.get(i);
            
            if(inDNA){
                if(workLine.indexOf("</HYP") == 0) inDNA = false;
            } else {
                if(workLine.indexOf("<HYP") == 0){
                    inDNA = true;
                    
                    lPos = workLine.indexOf(">");
                    lCode = workLine.substring(1, lPos);
                    
                    lName = workLine.substring(lPos + 1, workLine.indexOf(":", lPos+1));
                    
                    lPos = workLine.indexOf(":", lPos+1);
                    lDesc = workLine.substring(lPos + 1);
                    
                    workLine = lCode + ":" + lName + ":" + lDesc;
                    hyperPrepArr.add(workLine);
                }
            }
        }
        
        return hyperPrepArr;
    } // HyperPreparation

    /**
     * Builds code:type:name summaries from the select-box headers by keeping everything after '>'
     * as is, so <SEL0001>STRING:Countries becomes SEL0001:STRING:Countries.
     */
    public static ArrayList SelectPreparation(ArrayList selArr){
        String workLine = "";
        int lPos = 0;
        String lCode = "";
        String lName = "";
        String lDesc = "";

        boolean inDNA = false;

        ArrayList selectPrepArr = new ArrayList();

        for(int i=0;i<selArr.size();i++){
            workLine = (String) selArr.get(i);
            
            if(inDNA){
                if(workLine.indexOf("</SEL") == 0) inDNA = false;
            } else {
                if(workLine.indexOf("<SEL") == 0){
                    inDNA = true;
                    
                    lPos = workLine.indexOf(">");
                    lCode = workLine.substring(1, lPos);
                    
                    lName = workLine.substring(lPos + 1);
                    
                    workLine = lCode + ":" + lName;
                    selectPrepArr.add(workLine);
                }
            }
        }
        
        return selectPrepArr;
    } // SelectPreparation

    /**
     * Draws the condition editor for color entry pCode: one form row for a new or edited
     * condition, followed by the list of saved conditions. A pCondCode longer than three
     * characters, such as CND#0005, means edit mode, with the fields filled from that block.
     * Otherwise the form inserts, with #FFFFFF as the default color.
     */
    public static void EditGenCondits(Connection con, PrintWriter o, String pCode, String pCondCode, Map sParMap, Map gConMap, ArrayList genArr){

        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdSRepColHyp = (String) gConMap.get("gnPTypeIdSRepColHyp");
        String gnPTypeIdPalette = (String) gConMap.get("gnPTypeIdPalette");
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator"); 
        String gvImgPath = (String) gConMap.get("gvImgPath");
        String inst = (String) sParMap.get("INST"); 

        String condCode = pCondCode;

        ArrayList conditArr = new ArrayList();
        // Without a condition code no block is read, and every field except the default color
        // starts empty.
        if(condCode.length() > 3) conditArr = GetArrColOneCondits(condCode, genArr, gConMap);

        String workLine = "";
        int lPos = 0;

        String lColor = "";
        String lCondit1 = "";
        String lVariab1 = "";
        String lCondit2 = "";
        String lVariab2 = "";

        // The first line of the block is its opener, so the color is the text after '>'. Of the
        // test lines that follow, the first fills operator and value 1 and the second fills
        // operator and value 2; further lines and the colon-free closer are ignored.
        for(int i=0;i<conditArr.size();i++){
            workLine = (String) conditArr.get(i);
            
            if(i == 0){
                lColor = (workLine.substring(workLine.indexOf(">")+1));
            } else {
                if(workLine.indexOf(":") >= 0){
                    if(lCondit1.length() > 0){
                        if(lCondit2.length() <= 0){
                            lCondit2 = workLine.substring(0,workLine.indexOf(":"));
                            lVariab2 = workLine.substring(workLine.indexOf(":")+1);
                        }
                    } else {
                        lCondit1 = workLine.substring(0,workLine.indexOf(":"));
                        lVariab1 = workLine.substring(workLine.indexOf(":")+1);
                    }
                }
            }
        }

        // EDITABLE
        o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"colorConditForm\">");

        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepColHyp + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + htmlEsc(inst) + "\">");
        // The posted instruction is UPDCND plus entry and condition code, for example
        // UPDCNDCOL0003CND#0005, or ADDCND plus the entry code. SRepsColHypPage parses these
        // prefixes.
        if(condCode.length() > 3){
            // update condition
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPDCND" + pCode + condCode + "\">");
        } else {
            // save new condition
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"ADDCND" + pCode + "\">");
        }
        o.println("<TR class=\"FormStyle\"><TH COLSPAN=11>" + GetLang("gwLangTerms") + "</TH>");
        o.println("</TR>");

        o.print("<TR class=\"FormStyle\"><TH COLSPAN=2></TH>");

        o.println("<TH COLSPAN=2>" + GetLang("gwLangColor") + "</TH>");
        o.print("<TH COLSPAN=3>" + GetLang("gwLangCondition") + " #1</TH>");
        o.print("<TH></TH><TH COLSPAN=3>" + GetLang("gwLangCondition") + " #2</TH>");

        o.println("</TR>");
        o.println("<TR class=\"FormStyle\">");

        o.println("<TD COLSPAN=2>");
        if(condCode.length() > 3){
            // update condition
            o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"&nbsp;" + GetLang("gwLangUpdate") + "&nbsp;\" CLASS=\"vstup\"/>");
        } else {
            // save new condition
            o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"&nbsp;&nbsp;" + GetLang("gwLangInsert") +"&nbsp;&nbsp;\" CLASS=\"vstup\"/>");
        }
        o.println("</TD>");

        o.println("<TD>");
        // The field names match what SaveCNDProc and UpdateProcColCondit read: I_CODE for the
        // color, I_NAME and I_DESC for the first test, I_TYPE and I_FLEX for the second.
        o.print("<INPUT TYPE=\"TEXT\" SIZE=8 NAME=\"I_CODE\" VALUE=\"");
        if(condCode.length() > 3) {
            // update condition
            o.print(lColor);
        } else {
            // save new condition
            o.print("#FFFFFF");
        }
        o.println("\" CLASS=\"vstup\"/>");
        o.println("</TD>");
        o.println("<TD>");
        // The palette page is opened through open_palet with CAL_FORM=searchform in its query.
        o.println("<A HREF=\"javascript:open_palet('" + gvUrl + "?PTYPE_ID=" + gnPTypeIdPalette + "&CAL_FORM=searchform')\"><IMG SRC=\"" + gvImgPath + "/SReps_color.gif\" ALIGN=LEFT ALT=\"" + GetLang("gwLangPalette") + "\" border=0></A>");
        o.println("</TD>");

        o.println("<TD>(PAR)</TD>");
        o.println("<TD>");
        // The operator lists offer exactly the operators GetDNAColor checks. The second list adds
        // an empty choice, which leaves out the second test line.
        o.println("<SELECT NAME=\"I_NAME\" SIZE=1 CLASS=\"vstup\">");
        o.print("<OPTION VALUE=\"=\"");
        if(lCondit1.equals("=")) o.print(" SELECTED");
        o.println(">=");
        o.print("<OPTION VALUE=\">\"");
        if(lCondit1.equals(">")) o.print(" SELECTED");
        o.println(">>");
        o.print("<OPTION VALUE=\">=\"");
        if(lCondit1.equals(">=")) o.print(" SELECTED");
        o.println(">>=");
        o.print("<OPTION VALUE=\"<\"");
        if(lCondit1.equals("<")) o.print(" SELECTED");
        o.println("><");
        o.print("<OPTION VALUE=\"<=\"");
        if(lCondit1.equals("<=")) o.print(" SELECTED");
        o.println("><=");
        o.print("<OPTION VALUE=\"!=\"");
        if(lCondit1.equals("!=")) o.print(" SELECTED");
        o.println(">!=");
        o.print("<OPTION VALUE=\"LIKE\"");
        if(lCondit1.equals("LIKE")) o.print(" SELECTED");
        o.println(">LIKE");
        o.print("<OPTION VALUE=\"!LIKE\"");
        if(lCondit1.equals("!LIKE")) o.print(" SELECTED");
        o.println(">!LIKE");
        o.println("</SELECT>");

        o.println("</TD>");
        o.println("<TD>");
        o.print("<INPUT TYPE=\"TEXT\" SIZE=12 NAME=\"I_DESC\" VALUE=\"");
        if(condCode.length() > 3 && lVariab1.length() > 0) o.print(lVariab1); 
        o.println("\" CLASS=\"vstup\"/>");
        o.println("</TD>");
        o.println("<TD> && </TD><TD>(PAR)</TD>");
        o.println("<TD>");
        o.println("<SELECT NAME=\"I_TYPE\" SIZE=1 CLASS=\"vstup\">");
        o.print("<OPTION VALUE=\"\"");
        if(lCondit2.equals("")) o.print(" SELECTED");
        o.println(">");
        o.print("<OPTION VALUE=\"=\"");
        if(lCondit2.equals("=")) o.print(" SELECTED");
        o.println(">=");
        o.print("<OPTION VALUE=\">\"");
        if(lCondit2.equals(">")) o.print(" SELECTED");
        o.println(">>");
        o.print("<OPTION VALUE=\">=\"");
        if(lCondit2.equals(">=")) o.print(" SELECTED");
        o.println(">>=");
        o.print("<OPTION VALUE=\"<\"");
        if(lCondit2.equals("<")) o.print(" SELECTED");
        o.println("><");
        o.print("<OPTION VALUE=\"<=\"");
        if(lCondit2.equals("<=")) o.print(" SELECTED");
        o.println("><=");
        o.print("<OPTION VALUE=\"!=\"");
        if(lCondit2.equals("!=")) o.print(" SELECTED");
        o.println(">!=");
        o.print("<OPTION VALUE=\"LIKE\"");
        if(lCondit2.equals("LIKE")) o.print(" SELECTED");
        o.println(">LIKE");
        o.print("<OPTION VALUE=\"!LIKE\"");
        if(lCondit2.equals("!LIKE")) o.print(" SELECTED");
        o.println(">!LIKE");
        o.println("</SELECT>");
        o.println("</TD>");
        o.println("<TD>");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=12 NAME=\"I_FLEX\" VALUE=\"");
        if(condCode.length() > 3 && lVariab2.length() > 0) o.print(lVariab2);
        o.println("\" CLASS=\"vstup\"/>");
        o.println("</TD>");
        o.println("</TR>");
        o.println("</FORM>");
        
        // The saved conditions are listed below the form, each with delete and edit links back to
        // this page.
        SavedColCondits(o, pCode, sParMap, gConMap, genArr);

        o.println("</TABLE></TD></TR></TABLE>");
    } // EditGenCondits

    /**
     * Draws the select-box editor for entry pCode. It writes, in order: a form for a BEFORE
     * option, the saved BEFORE options, a form for the SQL text, a test run of that SQL, a form
     * for an AFTER option and the saved AFTER options. pOptCode, such as BOPT#0003 or AOPT#0001,
     * names the option being edited; only the form of that kind is filled and posts an update
     * instruction.
     */
    public static void EditSelBox(Connection con, PrintWriter o, String pCode, String pOptCode, Map sParMap, Map gConMap, ArrayList genArr){

        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdSRepColHyp = (String) gConMap.get("gnPTypeIdSRepColHyp");
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator"); 
        String gvImgPath = (String) gConMap.get("gvImgPath");
        String inst = (String) sParMap.get("INST"); 

        String optCode = pOptCode;
        // A null option code counts as none, so both option forms open in insert mode.
        if(optCode == null) optCode = "";

        String workLine = "";
        int lPos = 0;

        String lCode = "";
        String lName = "";
        
        String lSql = GetGenSelSQL(pCode, genArr, gConMap);
        if(lSql == null) lSql = "";
        
        // The option's line is searched in the whole list, not only in pCode's block. code is the
        // text between '>' and the first colon, and name is the rest.
        if(optCode.length() > 3) {
            for(int i=0;i<genArr.size();i++){
                workLine = (String) genArr.get(i);
                if(workLine.indexOf("<" + optCode + ">") == 0){
                    lCode = (workLine.substring(workLine.indexOf(">")+1,workLine.indexOf(":")));
                    lName = (workLine.substring(workLine.indexOf(":")+1));
                }
            }
        }

        // BEFORE
        o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"selBoxOptForm\">");

        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepColHyp + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
        // LTYPE_ID 2 keeps the page on the select-box list after the post.
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"LTYPE_ID\" VALUE=\"2\">");
        
        // The posted instruction is UPDBOPT plus box and option code, or ADDBOPT plus the box
        // code. SRepsColHypPage dispatches on these prefixes.
        if(optCode.indexOf("BOPT#") >= 0){
            // update existing option
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPDBOPT" + pCode + optCode + "\">");
        } else {
            // save new option
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"ADDBOPT" + pCode + "\">");
        }

        o.println("<TR class=\"FormStyle\"><TH COLSPAN=11>" + GetLang("gwLangBefore") + " " + GetLang("gsLangSQL") + "</TH>");
        o.println("</TR>");

        o.print("<TR class=\"FormStyle\"><TH COLSPAN=2></TH>");

        o.println("<TH>" + GetLang("gwLangCode") + "</TH>");
        o.print("<TH>" + GetLang("gwLangDesc") + "</TH>");

        o.println("</TR>");
        o.println("<TR BGCOLOR=#E0E0FF>");

        o.println("<TD COLSPAN=2>");
        if(optCode.indexOf("BOPT#") >= 0){
            o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"&nbsp;" + GetLang("gwLangUpdate") + "&nbsp;\" CLASS=\"vstup\"/>");
        } else {
            o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"&nbsp;&nbsp;" + GetLang("gwLangInsert") + "&nbsp;&nbsp;\" CLASS=\"vstup\"/>");
        }
        o.println("</TD>");

        o.println("<TD>");
        o.print("<INPUT TYPE=\"TEXT\" SIZE=14 NAME=\"I_CODE\" VALUE=\"");
        if(optCode.indexOf("BOPT#") >= 0 && lCode.length() > 0){
            o.print(lCode);
        }
        o.println("\" CLASS=\"vstup\"/>");
        o.println("</TD>");
        
        o.println("<TD>");
        o.print("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_NAME\" VALUE=\"");
        if(optCode.indexOf("BOPT#") >= 0 && lName.length() > 0){
            o.print(lName);
        }
        o.println("\" CLASS=\"vstup\"/>");
        o.println("</TD>");

        o.println("</TR>");
        o.println("</FORM>");

        // SAVED BEFORE OPTIONS
        SavedSelBoxBefOpts(o, pCode, sParMap, gConMap, genArr);
        // SAVED BEFORE OPTIONS
        
        // SQL
        o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"genDefForm\">");

        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepColHyp + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"LTYPE_ID\" VALUE=\"2\">");

        // update SQL
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SQLOPT" + pCode + "\">");

        o.println("<TR class=\"FormStyle\"><TH COLSPAN=4>" + GetLang("gsLangSQL") + "</TH>");
        o.println("</TR>");
        o.println("<TR class=\"FormStyle\"><TD COLSPAN=4>");
        
        // The textarea shows the stored SQL as GetGenSelSQL joined it. UpdateProcSelSQLOPT stores
        // the posted text back as one entry.
        o.print("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=70 ROWS=10 CLASS=\"vstup\" style=\"width:100%\">");
        o.print(lSql);
        o.println("</TEXTAREA>");

        o.println("</TD></TR>");
        o.println("<TR class=\"FormStyle\"><TH COLSPAN=4>");
        o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangUpdate") + " " + GetLang("gsLangSQL") + "\" CLASS=\"vstup\">");
        o.println("</TH></TR>");

        o.println("</FORM>");
        
        // SQL TEST
        if(lSql.length() > 7){
            // The SQL test runs the stored query on con and reads all rows. Success prints a
            // confirmation, and any exception paints the cell red with its message. The opening TD
            // tag is left open so either branch can add its attribute.
            o.println("<TR class=\"FormStyle\"><TD COLSPAN=4 ");

            try{
                Statement nameSt = con.createStatement();
                ResultSet nameRs = nameSt.executeQuery(lSql);
                while (nameRs.next()){
                  // correct SQL
                }
                o.println(" ALIGN=CENTER>" + GetLang("gtLangSQLQueryIsCorrect"));
                o.println("</TD></TR>");
            } catch(Exception eTest) {
                o.println(" BGCOLOR=RED>" + eTest.getMessage());
                o.println("</TD></TR>");
            }

        }
        // SQL TEST

        // AFTER
        o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"selBoxOptForm\">");

        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepColHyp + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"LTYPE_ID\" VALUE=\"2\">");
        
        // AFTER options follow the same pattern as BEFORE options, with UPDAOPT and ADDAOPT
        // instructions.
        if(optCode.indexOf("AOPT#") >= 0){
            // update existing option
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPDAOPT" + pCode + optCode + "\">");
        } else {
            // save new option
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"ADDAOPT" + pCode + "\">");
        }

        o.println("<TR class=\"FormStyle\"><TH COLSPAN=11>" + GetLang("gwLangAfter") + " " + GetLang("gsLangSQL") + "</TH>");
        o.println("</TR>");

        o.print("<TR class=\"FormStyle\"><TH COLSPAN=2></TH>");

        o.println("<TH>" + GetLang("gwLangCode") + "</TH>");
        o.print("<TH>" + GetLang("gwLangDesc") + "</TH>");

        o.println("</TR>");
        o.println("<TR BGCOLOR=#E0E0FF>");

        o.println("<TD COLSPAN=2>");
        if(optCode.indexOf("AOPT#") >= 0){
            o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"&nbsp;" + GetLang("gwLangUpdate") + "&nbsp;\" CLASS=\"vstup\"/>");
        } else {
            o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"&nbsp;&nbsp;" + GetLang("gwLangInsert") + "&nbsp;&nbsp;\" CLASS=\"vstup\"/>");
        }
        o.println("</TD>");

        o.println("<TD>");
        o.print("<INPUT TYPE=\"TEXT\" SIZE=14 NAME=\"I_CODE\" VALUE=\"");
        if(optCode.indexOf("AOPT#") >= 0 && lCode.length() > 0){
            o.print(lCode);
        }
        o.println("\" CLASS=\"vstup\"/>");
        o.println("</TD>");
        
        o.println("<TD>");
        o.print("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_NAME\" VALUE=\"");
        if(optCode.indexOf("AOPT#") >= 0 && lName.length() > 0){
            o.print(lName);
        }
        o.println("\" CLASS=\"vstup\"/>");
        o.println("</TD>");

        o.println("</TR>");
        o.println("</FORM>");

        // SAVED AFTER OPTIONS
        SavedSelBoxAftOpts(o, pCode, sParMap, gConMap, genArr);
        // SAVED AFTER OPTIONS

        o.println("</TABLE></TD></TR></TABLE>");
    } // EditSelBox
    
    /**
     * Lists the saved conditions of color entry pCode, one table row per CND block with delete and
     * edit links, followed by a count footer and closing table tags. Within the loop the closer
     * check runs first, then test-line parsing, then the opener check, so neither tag line is
     * parsed as a test.
     */
    public static void SavedColCondits(PrintWriter o, String pCode, Map sParMap, Map gConMap, ArrayList genArr){

        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdSRepColHyp = (String) gConMap.get("gnPTypeIdSRepColHyp");
        String gvImgPath = (String) gConMap.get("gvImgPath");

        // LTYPE_ID is passed on in the links so the page returns to the same list.
        String lTypeId = (String) sParMap.get("LTYPE_ID");
        String saveInstr = (String) sParMap.get("SAVE_INSTR");
        
        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";

        int nSearch = 0;

        String workLine = ""; 
        int lPos = 0;

        String lCode = "";
        String lColor = "";
        String lCondit1 = "";
        String lVariab1 = "";
        String lCondit2 = "";
        String lVariab2 = "";
        
        boolean inCondit = false;

        ArrayList colConditArr = GetArrColCondits(pCode, genArr, gConMap);

        for(int i=0;i<colConditArr.size();i++){
            
            workLine = (String) colConditArr.get(i);

            // A closer emits the collected row and clears the state for the next block.
            if(workLine.length() > 5 && workLine.indexOf("</CND#") >= 0){
                
                o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
                o.println("<TD ALIGN=CENTER NOWRAP>");
                // delete
                o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&LTYPE_ID=" + lTypeId + "&SAVE_INSTR=DELCND" + pCode + GlobalFuns.ConvToURL(gConMap, lCode) + "\" OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
                o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
                o.println("</A>");
                o.println("</TD>");
                o.println("<TD NOWRAP>");
                // edit
                o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&LTYPE_ID=" + lTypeId + "&SAVE_INSTR=EDTCND" + pCode + GlobalFuns.ConvToURL(gConMap, lCode) + "\">");
                o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
                o.println("</A>");
                o.println("</TD>");
                
                // The condition color is used both as the cell background and as the text shown in
                // it.
                o.println("<TD COLSPAN=2 NOWRAP BGCOLOR=" + lColor + ">" + lColor + "</TD><TD></TD><TD>" + lCondit1 + "</TD><TD>" + lVariab1 + "</TD><TD></TD><TD></TD><TD>" + lCondit2 + "</TD><TD>" + lVariab2 + "</TD>");
                
                o.println("</TR>");
                
                // The row background alternates between col1 and col2. The identity comparison
                // works because coln only ever holds one of those two literals.
                if(coln == col1) coln = col2;
                else coln = col1;
                
                nSearch++;
                
                inCondit = false;
                
                lCode = "";
                lColor = "";
                lCondit1 = "";
                lVariab1 = "";
                lCondit2 = "";
                lVariab2 = "";

            }
            
            if(inCondit){
                
                // The first test line of a block fills pair 1 and the second fills pair 2; later
                // ones are ignored. Each line is split at its first colon.
                if(lCondit1.length() > 0){
                    if(lCondit2.length() <= 0){
                        lCondit2 = workLine.substring(0,workLine.indexOf(":"));
                        lVariab2 = workLine.substring(workLine.indexOf(":")+1);
                    }
                } else {
                    lCondit1 = workLine.substring(0,workLine.indexOf(":"));
                    lVariab1 = workLine.substring(workLine.indexOf(":")+1);
                }

            }

            if(workLine.length() > 5 && workLine.indexOf("<CND#") >= 0){
                
                inCondit = true;
                
                // lCode keeps the condition code, for example CND#0005, which the links append
                // after DELCND or EDTCND and the entry code.
                lCode = workLine.substring(workLine.indexOf("<")+1, workLine.indexOf(">"));
                lColor = (workLine.substring(workLine.indexOf(">")+1));
                
                lCondit1 = "";
                lVariab1 = "";
                lCondit2 = "";
                lVariab2 = "";

            }

        }
        
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=11>" + GetLang("gxLangEndOfSearch") + " -> " + nSearch+ " " + GetLang("gxLangRecFound") + "</TH>");
        o.println("</TR>");

        o.println("</TABLE></TD></TR></TABLE>");
    } // SavedColCondits

    /**
     * Writes rows for the BEFORE options of select box pCode, each with links posting DELBOPT or
     * EDTBOPT plus box and option code. No footer or closing tags are written here; the table
     * continues into the SQL form.
     */
    public static void SavedSelBoxBefOpts(PrintWriter o, String pCode, Map sParMap, Map gConMap, ArrayList genArr){

        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdSRepColHyp = (String) gConMap.get("gnPTypeIdSRepColHyp");
        String gvImgPath = (String) gConMap.get("gvImgPath");

        String lTypeId = (String) sParMap.get("LTYPE_ID");
        String saveInstr = (String) sParMap.get("SAVE_INSTR");
        
        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";

        int nSearch = 0;

        String workLine = ""; 
        int lPos = 0;

        String lOptCode = "";
        String lCode = "";
        String lName = "";
        
        ArrayList selBeforeOptsArr = GetArrSelBeforeOpts(pCode, genArr, gConMap);
        
        for(int i=0;i<selBeforeOptsArr.size();i++){
            
            workLine = (String) selBeforeOptsArr.get(i);

            if(workLine.length() > 5 && workLine.indexOf("<BOPT#") >= 0){
                // For <BOPT#0003>ALL:All rows this gives option code BOPT#0003, value ALL and
                // label All rows.
                lOptCode = workLine.substring(1, workLine.indexOf(">"));
                lCode = workLine.substring(workLine.indexOf(">")+1, workLine.indexOf(":"));
                lName = workLine.substring(workLine.indexOf(":")+1);
                
                o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
                o.println("<TD ALIGN=CENTER NOWRAP>");
                // delete
                o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&LTYPE_ID=" + lTypeId + "&SAVE_INSTR=DELBOPT" + pCode + GlobalFuns.ConvToURL(gConMap, lOptCode) + "\" OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
                o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
                o.println("</A>");
                o.println("</TD>");
                o.println("<TD NOWRAP>");
                // edit
                o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&LTYPE_ID=" + lTypeId + "&SAVE_INSTR=EDTBOPT" + pCode + GlobalFuns.ConvToURL(gConMap, lOptCode) + "\">");
                o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
                o.println("</A>");
                o.println("</TD>");
                
                o.println("<TD NOWRAP>" + lCode + "</TD><TD>" + lName + "</TD>");
                
                o.println("</TR>");
                
                if(coln == col1) coln = col2;
                else coln = col1;
                
                nSearch++;
                
                lCode = "";
                lName = "";
                lOptCode = "";
            }

        }
    } // SavedSelBoxBefOpts
    
    /**
     * Writes rows for the AFTER options with DELAOPT and EDTAOPT links, then a blank footer row
     * and the closing tags of the editor's table.
     */
    public static void SavedSelBoxAftOpts(PrintWriter o, String pCode, Map sParMap, Map gConMap, ArrayList genArr){

        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdSRepColHyp = (String) gConMap.get("gnPTypeIdSRepColHyp");
        String gvImgPath = (String) gConMap.get("gvImgPath");

        String lTypeId = (String) sParMap.get("LTYPE_ID");
        String saveInstr = (String) sParMap.get("SAVE_INSTR");
        
        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";

        int nSearch = 0;

        String workLine = ""; 
        int lPos = 0;

        String lOptCode = "";
        String lCode = "";
        String lName = "";
        
        ArrayList selAfterOptsArr = GetArrSelAfterOpts(pCode, genArr, gConMap);
        
        for(int i=0;i<selAfterOptsArr.size();i++){
            
            workLine = (String) selAfterOptsArr.get(i);

            if(workLine.length() > 5 && workLine.indexOf("<AOPT#") >= 0){
                // Parsed the same way as the BEFORE rows: option code up to '>', value up to the
                // first colon, label after it.
                lOptCode = workLine.substring(1, workLine.indexOf(">"));
                lCode = workLine.substring(workLine.indexOf(">")+1, workLine.indexOf(":"));
                lName = workLine.substring(workLine.indexOf(":")+1);
                
                o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
                o.println("<TD ALIGN=CENTER NOWRAP>");
                // delete
                o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&LTYPE_ID=" + lTypeId + "&SAVE_INSTR=DELAOPT" + pCode + GlobalFuns.ConvToURL(gConMap, lOptCode) + "\" OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
                o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
                o.println("</A>");
                o.println("</TD>");
                o.println("<TD NOWRAP>");
                // edit
                o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&LTYPE_ID=" + lTypeId + "&SAVE_INSTR=EDTAOPT" + pCode + GlobalFuns.ConvToURL(gConMap, lOptCode) + "\">");
                o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
                o.println("</A>");
                o.println("</TD>");
                
                o.println("<TD NOWRAP>" + lCode + "</TD><TD>" + lName + "</TD>");
                
                o.println("</TR>");
                
                if(coln == col1) coln = col2;
                else coln = col1;
                
                nSearch++;
                
                lCode = "";
                lName = "";
                lOptCode = "";
            }

        }

        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=4>&nbsp;</TH>");
        o.println("</TR>");

        o.println("</TABLE></TD></TR></TABLE>");
    } // SavedSelBoxAftOpts
    
    /**
     * Draws the left-hand list for the type chosen by LTYPE_ID: 0 for colors, 1 for hyperlinks, 2
     * for select boxes. It writes an insert-or-update form on top, one row per prepared summary
     * with delete and edit links, and a count footer. The form's button calls
     * control_gensave_params, which SRepsColHypPage writes before calling this method.
     */
    public static void SavedColHyps(PrintWriter o, Map sParMap, Map gConMap, ArrayList genomPrepArr, ArrayList genArr){

        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdSRepColHyp = (String) gConMap.get("gnPTypeIdSRepColHyp");
        String gvImgPath = (String) gConMap.get("gvImgPath");

        String lTypeId = (String) sParMap.get("LTYPE_ID");
        String saveInstr = (String) sParMap.get("SAVE_INSTR");
        String inst = (String) sParMap.get("INST");

        String lCode = "";
        String lFrst = "";
        
        String lName = (String) sParMap.get("I_NAME");
        String lLink = (String) sParMap.get("I_LINK");
        String lType = (String) sParMap.get("I_TYPE");
        String lFont = (String) sParMap.get("I_FLEX");

        
        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";

        int nSearch = 0;
        int nColumns = 3;

        String workLine = ""; 
        int lPos = 0;

        // With SAVE_INSTR set to EDIT plus a code, for example EDITCOL0003, the form is filled
        // from that entry. For colors the command is split into type and font, and for hyperlinks
        // the colon marker is undone. Otherwise the form values come from sParMap, so typed values
        // are shown again.
        if(saveInstr.length() > 6){
            if(saveInstr.indexOf("EDIT") == 0){
                try{
                    lCode = saveInstr.substring(4);
                    lFrst = GetGenFrst(lCode, genomPrepArr);
                    lName = GetGenName(lCode, genomPrepArr);

                    if(lTypeId.equals("0")){
                        lType = GetGenCharacter(lFrst, 1);
                        lFont = GetGenCharacter(lFrst, 2);
                    }
                    if(lTypeId.equals("1")) lLink = GetGenHypers(lFrst);
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("DEL") == 0){
                try{
                    lCode = saveInstr.substring(3);
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
        }

        o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"saveColHypForm\">");

        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
        
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepColHyp + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"LTYPE_ID\" VALUE=\"" + lTypeId + "\">");
        
        // A code longer than three characters makes the form post UPD plus the code. Otherwise it
        // posts ADD, which SRepsColHypPage saves only when I_NAME is not empty.
        if(lCode.length() > 3){
            // update
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD" + lCode + "\">");
        } else {
            // save new
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"ADD\">");
        }
        
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=2></TH>");

        o.println("<TH>" + GetLang("gwLangTitle") + "</TH>");
        // nColumns starts at 3, for the two link columns and the title. It grows with the
        // type-specific columns so the footer spans the whole row.
        if(lTypeId.equals("0")){
            o.println("<TH>" + GetLang("gwLangColorize") + "</TH>");
            o.println("<TH>" + GetLang("gwLangFont") + "</TH>");
            nColumns += 2;
        }
        
        if (lTypeId.equals("1")){
        	o.println("<TH>" + GetLang("gxLangHyperLink") + " - " + GetLang("gtLangForVariableParameterUse") + " : (PAR)</TH>");
        	nColumns++;
        }
        
        if (lTypeId.equals("2")){
            o.println("<TH>" + GetLang("gwLangType") + "</TH>");
            nColumns++;
        }

        o.println("</TR>");
        o.println("<TR BGCOLOR=#E0E0FF>");

        o.println("<TH COLSPAN=2>");
        if(lCode.length() > 3){
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;" + GetLang("gwLangUpdate") + "&nbsp;\" onClick=\"control_gensave_params(this.form)\" CLASS=\"vstup\"/>");
        } else {
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;" + GetLang("gwLangInsert") + "&nbsp;&nbsp;\" onClick=\"control_gensave_params(this.form)\" CLASS=\"vstup\"/>");
        }
        o.println("</TH>");

        o.println("<TD>");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_NAME\" VALUE=\"" + htmlEsc(lName) + "\" CLASS=\"vstup\"/>");
        o.println("</TD>");
        
        if(lTypeId.equals("0")){
            o.println("<TD>");
            o.println("<SELECT NAME=\"I_TYPE\" SIZE=1 CLASS=\"vstup\">");
            o.print("<OPTION VALUE=\"BG\"");
            if(lType.equals("BG")) o.print(" SELECTED");
            o.println(">" + GetLang("gwLangBackground"));
            o.print("<OPTION VALUE=\"FG\"");
            if(lType.equals("FG")) o.print(" SELECTED");
            o.println(">" + GetLang("gwLangFont"));
            o.println("</SELECT>");
            o.println("</TD>");
            o.println("<TD>");
            o.println("<SELECT NAME=\"I_FLEX\" SIZE=1 CLASS=\"vstup\">");
            o.print("<OPTION VALUE=\"N\"");
            if(lFont.equals("N")) o.print(" SELECTED");
            o.println(">" + GetLang("gwLangNormal"));
            o.print("<OPTION VALUE=\"B\"");
            if(lFont.equals("B")) o.print(" SELECTED");
            o.println(">" + GetLang("gwLangBold"));
            o.println("</SELECT>");
            o.println("</TD>");
        }
        
        if (lTypeId.equals("1")){
            o.println("<TD>");
            o.println("<INPUT TYPE=\"TEXT\" SIZE=140 NAME=\"I_LINK\" VALUE=\"" + lLink + "\" CLASS=\"vstup\"/>");
            o.println("</TD>");
        }
        
        if (lTypeId.equals("2")){
            o.println("<TD>");
            o.println("<SELECT NAME=\"I_TYPE\" SIZE=1 CLASS=\"vstup\">");
            o.print("<OPTION VALUE=\"STRING\"");
            if(lFrst.equals("STRING")) o.print(" SELECTED");
            o.println(">" + GetLang("gwLangStrings"));
            o.print("<OPTION VALUE=\"NUMBER\"");
            if(lFrst.equals("NUMBER")) o.print(" SELECTED");
            o.println(">" + GetLang("gwLangNumbers"));
            o.println("</SELECT>");
            o.println("</TD>");
        }
        
        o.println("</TR>");
        o.println("</FORM>");
        
        // Each summary code:first:name is split at its first two colons. first holds the command,
        // link or type, and name holds the rest.
        for(int i=0;i<genomPrepArr.size();i++){
            workLine = (String) genomPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            lFrst = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
            lPos = workLine.indexOf(":",lPos+1);
            lName = workLine.substring(lPos+1);
            
            o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
            
            o.println("<TD NOWRAP>");
            // delete
            o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&LTYPE_ID=" + lTypeId + "&SAVE_INSTR=DEL" + lCode + "\" OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
            o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");
            o.println("<TD NOWRAP>");
            // edit
            o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&LTYPE_ID=" + lTypeId + "&SAVE_INSTR=EDIT" + lCode + "\">");
            o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");

            o.println("<TD NOWRAP>" + lName + "</TD>");
            
            // Color rows show any type other than BG as font, and any font other than N as bold.
            if(lTypeId.equals("0")){
                lType = GetGenCharacter(lFrst, 1);
                lFont = GetGenCharacter(lFrst, 2);
                
                o.print("<TD NOWRAP>");
                if(lType.equals("BG"))  o.print(GetLang("gwLangBackground"));
                else                    o.print(GetLang("gwLangFont"));
                o.println("</TD><TD>");
                if(lFont.equals("N"))  o.print(GetLang("gwLangNormal"));
                else                    o.print(GetLang("gwLangBold"));
                o.println("</TD>");
            }
            if(lTypeId.equals("1")){
                lLink = GetGenHypers(lFrst);
            	o.println("<TD>" + lLink + "</TD>");
            }
            
            if(lTypeId.equals("2")){
                o.print("<TD NOWRAP>");
                if(lFrst.equals("STRING"))  o.print(GetLang("gwLangStrings"));
                else                        o.print(GetLang("gwLangNumbers"));
                o.println("</TD>");
            }
            
            o.println("</TR>");
            
            if(coln == col1) coln = col2;
            else coln = col1;
            
            nSearch++;
        }
        o.println("<TR class=\"FormStyle\">");
        // The footer spans nColumns and states how many entries were listed.
        o.println("<TH COLSPAN=" + String.valueOf(nColumns) + ">" + GetLang("gxLangEndOfSearch") + " -> " + nSearch+ " " + GetLang("gxLangRecFound") + "</TH>");
        o.println("</TR>");

        o.println("</TABLE></TD></TR></TABLE>");
    } // SavedColHyps
    
    /**
     * Writes one JavaScript clause || (f.I_NAME.value == "name") per existing entry, completing
     * the duplicate-name test in control_gensave_params. When pCode is longer than three
     * characters, the entry with that code is left out, so an entry being updated may keep its own
     * name.
     */
    public static void ControlSavedColHyp(PrintWriter o, String pCode, ArrayList genomPrepArr, String lTypeId){
        
        String lCode = "";
        String lName = "";
        String lDesc = "";

        boolean lWrite = true;

        String workLine = "";
        int lPos = 0;
        
        for(int i=0;i<genomPrepArr.size();i++){
            workLine = (String) genomPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            lName = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
            lPos = workLine.indexOf(":",lPos+1);
            // The name is everything after the second colon of the summary.
            lName = workLine.substring(lPos+1);
            
            lWrite = true;
            // A short pCode, such as the empty code of insert mode, excludes nothing.
            if(pCode.length() > 3 && lCode.equals(pCode)) lWrite = false;

            if(lWrite){
                o.println(" || (f.I_NAME.value == \"" + jsEsc(lName) + "\")  ");
            }

        }
    } // ControlSavedColHyp
    
    /**
     * Handles one request to the colors, hyperlinks and select-boxes admin page. It decodes
     * SAVE_INSTR into an action and an entry code, performs the matching file change, then draws
     * the page. After each action, SAVE_INSTR and its copy in sParMap become EDIT plus the code.
     * That stops later checks in the chain from firing and opens the entry's edit panel.
     */
    public static void SRepsColHypPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap)
    {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvSearchFormBGColor = (String) gConMap.get("gvSearchFormBGColor");
        String gnPTypeIdSRepDef = (String) gConMap.get("gnPTypeIdSRepDef");
        String gnPTypeIdSRepAdm = (String) gConMap.get("gnPTypeIdSRepAdm");
        String gnPTypeIdSRepColHyp = (String) gConMap.get("gnPTypeIdSRepColHyp");
        String gnPTypeIdSRepDetails = (String) gConMap.get("gnPTypeIdSRepDetails");
        String gnPTypeIdSRepMenuGrps = (String) gConMap.get("gnPTypeIdSRepMenuGrps");
		String gvRepsPath = (String) gConMap.get("gvRepsPath");
		String gvImgPath = (String) gConMap.get("gvImgPath");
		String lTypeId = (String) sParMap.get("LTYPE_ID");
		String iName = (String) sParMap.get("I_NAME");
		String saveInstr = (String) sParMap.get("SAVE_INSTR");
		String inst = (String) sParMap.get("INST");

        String lCode = "";
        
		ArrayList colArr = new ArrayList();
        ArrayList hypArr = new ArrayList();
        ArrayList selArr = new ArrayList();

        ArrayList colorPrepArr = new ArrayList();
        ArrayList hyperPrepArr = new ArrayList();
        ArrayList selectPrepArr = new ArrayList();

        int numFile = 0;
        boolean lExists = true;
        int lastFileNum = 0;
        
        String lParam = "";
        String lTitle = "";
        String lDescr = "";
        String lInsta = "";
        String lActSub = "";
        String lNewCode = "";
        int updIndex = 0;
        
        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;
        String colOver = "#D0FFD0";

        String conditIdx = "";
        String optionIdx = "";

        GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitSRepColHyp", "SRepColHyp");

        // Decoding runs from generic to specific prefixes, and a later match overwrites lCode.
        // UPDCNDCOL0003CND#0005 first matches UPD and gives CNDCOL0003CND#0005, then matches
        // UPDCND and gives COL0003. Instructions of six characters or fewer, such as ADD, leave
        // lCode empty.
        if(saveInstr.length() > 6){
            if(saveInstr.indexOf("EDIT") == 0){
                try{
                    lCode = saveInstr.substring(4);
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("UPD") == 0){
                try{
                    lCode = saveInstr.substring(3);
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("DEL") == 0){
                try{
                    lCode = saveInstr.substring(3);
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }

            if(saveInstr.indexOf("ADDCND") == 0){
                try{
                    lCode = saveInstr.substring(6);
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            // Condition instructions carry the entry code followed by the condition code; the
            // entry code is the part before CND#.
            if(saveInstr.indexOf("EDTCND") == 0){
                try{
                    lCode = saveInstr.substring(6);
                    lCode = lCode.substring(0,lCode.indexOf("CND#"));
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("UPDCND") == 0){
                try{
                    lCode = saveInstr.substring(6);
                    lCode = lCode.substring(0,lCode.indexOf("CND#"));
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("DELCND") == 0){
                try{
                    lCode = saveInstr.substring(6);
                    lCode = lCode.substring(0,lCode.indexOf("CND#"));
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }

            // Option instructions have seven-character prefixes and carry the box code before
            // BOPT# or AOPT#.
            if(saveInstr.indexOf("ADDBOPT") == 0){
                try{
                    lCode = saveInstr.substring(7);
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("EDTBOPT") == 0){
                try{
                    lCode = saveInstr.substring(7);
                    lCode = lCode.substring(0,lCode.indexOf("BOPT#"));
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("UPDBOPT") == 0){
                try{
                    lCode = saveInstr.substring(7);
                    lCode = lCode.substring(0,lCode.indexOf("BOPT#"));
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("DELBOPT") == 0){
                try{
                    lCode = saveInstr.substring(7);
                    lCode = lCode.substring(0,lCode.indexOf("BOPT#"));
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }

            // SQLOPT carries only the box code.
            if(saveInstr.indexOf("SQLOPT") == 0){
                try{
                	lCode = saveInstr.substring(6);
                } catch (Exception eEdit) {
                	lCode = "";
                	logger.error(eEdit.getMessage(),eEdit);
                }
            }

            if(saveInstr.indexOf("ADDAOPT") == 0){
                try{
                    lCode = saveInstr.substring(7);
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("EDTAOPT") == 0){
                try{
                    lCode = saveInstr.substring(7);
                    lCode = lCode.substring(0,lCode.indexOf("AOPT#"));
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("UPDAOPT") == 0){
                try{
                    lCode = saveInstr.substring(7);
                    lCode = lCode.substring(0,lCode.indexOf("AOPT#"));
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            if(saveInstr.indexOf("DELAOPT") == 0){
                try{
                    lCode = saveInstr.substring(7);
                    lCode = lCode.substring(0,lCode.indexOf("AOPT#"));
                } catch (Exception eEdit) {
                    lCode = "";
                    logger.error(eEdit.getMessage(),eEdit);
                }
            }
            
        }
        
        // All three files are loaded and prepared on every request, whichever type is shown.
        colArr = FileColLoad(gConMap);
        hypArr = FileHypLoad(gConMap);
        selArr = FileSelLoad(gConMap);
        
        colorPrepArr = ColorPreparation(colArr);
        hyperPrepArr = HyperPreparation(hypArr);
        selectPrepArr = SelectPreparation(selArr);

        // SAVE NEW
        if(saveInstr.equals("ADD") && iName.length() > 0){
            
            // The new entry is appended, the file is reloaded so the list shows it, and the
            // instruction becomes EDIT plus the new code.
            if(lTypeId.equals("0")){
                lNewCode = SaveProcCol(sParMap, gConMap, colorPrepArr);
                colArr = FileColLoad(gConMap);
                colorPrepArr = ColorPreparation(colArr);
                
                if(lNewCode.length() > 6){
                    lCode = lNewCode;
                    sParMap.put("SAVE_INSTR", "EDIT" + lCode);
                    saveInstr = "EDIT" + lCode;
                }
            }
                
            if(lTypeId.equals("1")){
                lNewCode = SaveProcHyp(sParMap, gConMap, hyperPrepArr);
                hypArr = FileHypLoad(gConMap);
                hyperPrepArr = HyperPreparation(hypArr);

                if(lNewCode.length() > 6){
                    lCode = lNewCode;
                    sParMap.put("SAVE_INSTR", "EDIT" + lCode);
                    saveInstr = "EDIT" + lCode;
                }
            }
            
            if(lTypeId.equals("2")){
                lNewCode = SaveProcSel(sParMap, gConMap, selectPrepArr);
                selArr = FileSelLoad(gConMap);
                selectPrepArr = SelectPreparation(selArr);

                if(lNewCode.length() > 6){
                    lCode = lNewCode;
                    sParMap.put("SAVE_INSTR", "EDIT" + lCode);
                    saveInstr = "EDIT" + lCode;
                }
            }
        }

        // UPDATE SAVED
        if(saveInstr.equals("UPD" + lCode) && iName.length() > 0){
            
            // The test above compares against UPD plus the decoded code, so an UPDCND instruction
            // never reaches here: its lCode is the entry code alone.
            if(lTypeId.equals("0")){
                UpdateProcCol(lCode, sParMap, gConMap, colArr);
                colArr = FileColLoad(gConMap);
                colorPrepArr = ColorPreparation(colArr);
                sParMap.put("SAVE_INSTR", "EDIT" + lCode);
                saveInstr = "EDIT" + lCode;
            }
                
            if(lTypeId.equals("1")){
                UpdateProcHyp(lCode, sParMap, gConMap, hypArr);
                hypArr = FileHypLoad(gConMap);
                hyperPrepArr = HyperPreparation(hypArr);
                sParMap.put("SAVE_INSTR", "EDIT" + lCode);
                saveInstr = "EDIT" + lCode;
            }
            
            if(lTypeId.equals("2")){
                UpdateProcSel(lCode, sParMap, gConMap, selArr);
                selArr = FileSelLoad(gConMap);
                selectPrepArr = SelectPreparation(selArr);
                sParMap.put("SAVE_INSTR", "EDIT" + lCode);
                saveInstr = "EDIT" + lCode;
            }
        }

        // DELETE SAVED
        if(saveInstr.equals("DEL" + lCode)){
            
            // After a delete the instruction is cleared, so no edit panel is drawn.
            if(lTypeId.equals("0")){
                DeleteProcCol(lCode, gConMap, colArr);
                colArr = FileColLoad(gConMap);
                colorPrepArr = ColorPreparation(colArr);
                sParMap.put("SAVE_INSTR", ""); 
                saveInstr = "";
            }
                
            if(lTypeId.equals("1")){
                DeleteProcHyp(lCode, gConMap, hypArr);
                hypArr = FileHypLoad(gConMap);
                hyperPrepArr = HyperPreparation(hypArr);
                sParMap.put("SAVE_INSTR", ""); 
                saveInstr = "";
            }
            
            if(lTypeId.equals("2")){
                DeleteProcSel(lCode, gConMap, selArr);
                selArr = FileSelLoad(gConMap);
                selectPrepArr = SelectPreparation(selArr);
                sParMap.put("SAVE_INSTR", ""); 
                saveInstr = "";
            }
            
        }
        
        // SAVE NEW CONDITION
        if(saveInstr.equals("ADDCND" + lCode)){
            SaveCNDProc(lCode, sParMap, gConMap, colArr);
            colArr = FileColLoad(gConMap);
            colorPrepArr = ColorPreparation(colArr);

            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        // EDIT CONDITION
        if(saveInstr.indexOf("EDTCND" + lCode) >= 0){
            // EDTCND and UPDCND leave the condition code in conditIdx, so the editor reopens on
            // that condition.
            conditIdx = saveInstr.substring(saveInstr.indexOf("CND#"));
            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        // UPDATE CONDITION
        if(saveInstr.indexOf("UPDCND" + lCode) >= 0){
            // The text from CND# onward identifies the block to rewrite. Condition codes are
            // numbered across the whole file, so no entry code is needed.
            UpdateProcColCondit(saveInstr.substring(saveInstr.indexOf("CND#")), sParMap, gConMap, colArr);
            colArr = FileColLoad(gConMap);
            colorPrepArr = ColorPreparation(colArr);
            
            conditIdx = saveInstr.substring(saveInstr.indexOf("CND#"));
            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        // DELETE CONDITION
        if(saveInstr.indexOf("DELCND" + lCode) >= 0){
            // Deleting a condition keeps the editor open on its color entry.
            DeleteProcColCondit(saveInstr.substring(saveInstr.indexOf("CND#")), gConMap, colArr);
            colArr = FileColLoad(gConMap);
            colorPrepArr = ColorPreparation(colArr);

            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }

        
        // SAVE NEW BEFORE OPTION
        if(saveInstr.equals("ADDBOPT" + lCode)){
            // New options and SQL changes rely on the BEFORE, SQL and AFTER sections that
            // SaveProcSel writes when the box is created.
            SaveBOPTProc(lCode, sParMap, gConMap, selArr);
            selArr = FileSelLoad(gConMap);
            selectPrepArr = SelectPreparation(selArr);

            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        // EDIT BEFORE OPTION
        if(saveInstr.indexOf("EDTBOPT" + lCode) >= 0){
            // optionIdx, for example BOPT#0003, tells EditSelBox which form to fill.
            optionIdx = saveInstr.substring(saveInstr.indexOf("BOPT#"));
            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        // UPDATE BEFORE OPTION
        if(saveInstr.indexOf("UPDBOPT" + lCode) >= 0){
            UpdateProcSelOPT(saveInstr.substring(saveInstr.indexOf("BOPT#")), sParMap, gConMap, selArr);
            selArr = FileSelLoad(gConMap);
            selectPrepArr = SelectPreparation(selArr);
            
            conditIdx = saveInstr.substring(saveInstr.indexOf("BOPT#"));
            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        // DELETE BEFORE OPTION
        if(saveInstr.indexOf("DELBOPT" + lCode) >= 0){
            // Deleting an option removes only its line; the box stays open in the editor.
            DeleteProcSelOPT(saveInstr.substring(saveInstr.indexOf("BOPT#")), gConMap, selArr);
            selArr = FileSelLoad(gConMap);
            selectPrepArr = SelectPreparation(selArr);

            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        
        // UPDATE SQL OPTION
        if(saveInstr.equals("SQLOPT" + lCode)){
            // The text from I_SQL_TEXT replaces the box's stored query.
            UpdateProcSelSQLOPT(lCode, sParMap, gConMap, selArr);
            selArr = FileSelLoad(gConMap);
            selectPrepArr = SelectPreparation(selArr);

            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        
        // SAVE NEW AFTER OPTION
        if(saveInstr.equals("ADDAOPT" + lCode)){
            SaveAOPTProc(lCode, sParMap, gConMap, selArr);
            selArr = FileSelLoad(gConMap);
            selectPrepArr = SelectPreparation(selArr);

            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        // EDIT AFTER OPTION
        if(saveInstr.indexOf("EDTAOPT" + lCode) >= 0){
            optionIdx = saveInstr.substring(saveInstr.indexOf("AOPT#"));
            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        // UPDATE AFTER OPTION
        if(saveInstr.indexOf("UPDAOPT" + lCode) >= 0){
            // AFTER options are updated with the same single-line replacement as BEFORE options.
            UpdateProcSelOPT(saveInstr.substring(saveInstr.indexOf("AOPT#")), sParMap, gConMap, selArr);
            selArr = FileSelLoad(gConMap);
            selectPrepArr = SelectPreparation(selArr);
            
            conditIdx = saveInstr.substring(saveInstr.indexOf("AOPT#"));
            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }
        // DELETE AFTER OPTION
        if(saveInstr.indexOf("DELAOPT" + lCode) >= 0){
            DeleteProcSelOPT(saveInstr.substring(saveInstr.indexOf("AOPT#")), gConMap, selArr);
            selArr = FileSelLoad(gConMap);
            selectPrepArr = SelectPreparation(selArr);
            
            sParMap.put("SAVE_INSTR", "EDIT" + lCode);
            saveInstr = "EDIT" + lCode;
        }

        // JS save control
        o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");

        // The script is written before the forms that call control_gensave_params. The fixed first
        // comparison gives the || clauses from ControlSavedColHyp a term to follow. The function
        // rejects a duplicate title first, then an empty one, and only then submits.
        o.println(" function control_gensave_params(f) { ");
        o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");

        // Only entries of the shown type take part in the duplicate check. In edit mode, lCode
        // excludes the entry itself.
        if(lTypeId.equals("0")){
            // control for existing genom name
            ControlSavedColHyp(o, lCode, colorPrepArr, lTypeId);
        }
        if(lTypeId.equals("1")){
            // control for existing hyper
            ControlSavedColHyp(o, lCode, hyperPrepArr, lTypeId);
        }
        if(lTypeId.equals("2")){
            // control for existing select box
            ControlSavedColHyp(o, lCode, selectPrepArr, lTypeId);
        }

        // The alert shows the typed name followed by the already-exists label, and return stops
        // the submit.
        o.println(" ) { alert(f.I_NAME.value + \"" + GetLang("gfLangAlreadyExists") + "\"); return; } ");

        o.println(" if (f.I_NAME.value == \"\") { ");
        o.println(" alert(\"" + GetLang("gwLangTitle") + GetLang("gfLangMustBeFilled") + "\"); return; } ");
    
        o.println(" f.submit() } ");
        o.println(" --></SCRIPT>");
        // JS save control

        // SEARCH FORM
        o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");
        // The search form is a GET back to this page. Choosing a radio button and submitting
        // switches LTYPE_ID.
        o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"colhypForm\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepColHyp + "\">");

        // 1.RADIO
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH>");
        o.print("<INPUT TYPE=\"RADIO\" NAME=\"LTYPE_ID\" VALUE=\"0\" ");
        if(lTypeId.equals("0")) o.print("CHECKED");
        o.println("></TH><TH ALIGN=LEFT NOWRAP>" + GetLang("gwLangColors") + "&nbsp;</TH>");
        
        // LAST TEN LINKS TABLE
        o.println("<TH></TH><TH ALIGN=RIGHT ROWSPAN=4 WIDTH=90%>");
        // LastTenLinks.Clearing is called with gConMap before LayoutLast4 writes its block into
        // the right-hand cell.
        LastTenLinks.Clearing(gConMap);
        LastTenLinks.LayoutLast4(o, gConMap);
        o.println("</TH>");
        
        o.println("</TR>");

        // 2.RADIO
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH>");
        o.print("<INPUT TYPE=\"RADIO\" NAME=\"LTYPE_ID\" VALUE=\"1\" ");
        if(lTypeId.equals("1")) o.print("CHECKED");
        o.println("></TH><TH ALIGN=LEFT NOWRAP>" + GetLang("gsLangHyperlinks") + "&nbsp;</TH>");

        // EMPTY
        o.println("<TH></TH>");
        o.println("</TR>");

        // 3.RADIO
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH>");
        o.print("<INPUT TYPE=\"RADIO\" NAME=\"LTYPE_ID\" VALUE=\"2\" ");
        if(lTypeId.equals("2")) o.print("CHECKED");
        o.println("></TH><TH ALIGN=LEFT NOWRAP>" + GetLang("gfLangSelectBoxes") + "&nbsp;</TH>");
        
        // EMPTY
        o.println("<TH></TH>");

        o.println("</TR>");

        // IMAGES
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH VALIGN=BOTTOM ALIGN=LEFT COLSPAN=2 NOWRAP>");

        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepAdm + "&INST=" + inst + "\">");
            o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepAdm") + "\" SRC=\"" + gvImgPath + "/SReps_adm.gif\" border=0>");
            o.println("</A>");
        
        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&INST=" + inst + "\">");
            o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetails") + "\" SRC=\"" + gvImgPath + "/SReps_detail.gif\" border=0>");
            o.println("</A>");
            
        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepMenuGrps + "&INST=" + inst + "\">");
            o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepMenuGroups") + "\" SRC=\"" + gvImgPath + "/SReps_group.gif\" border=0>");
            o.println("</A>");
        
        // The image link of the current type gets a grey border; the others have none.
        if(lTypeId.equals("0")){
            // COLORS
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "\">");
                o.print("<IMG ALT=\"" + GetLang("gwLangColors") + "\" SRC=\"" + gvImgPath + "/SReps_color.gif\" border=1 style=\"border-color:#AAAAAA\">");
                o.println("</A>");

            // HYPERLINKS
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=1\">");
                o.print("<IMG ALT=\"" + GetLang("gsLangHyperlinks") + "\" SRC=\"" + gvImgPath + "/SReps_link.gif\" border=0>");
                o.println("</A>");

            // SELECT BOXES
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=2\">");
                o.print("<IMG ALT=\"" + GetLang("gfLangSelectBoxes") + "\" SRC=\"" + gvImgPath + "/SReps_combo_b_20.gif\" border=0>");
                o.println("</A>");
        }
        if(lTypeId.equals("1")){
            // COLORS
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "\">");
                o.print("<IMG ALT=\"" + GetLang("gwLangColors") + "\" SRC=\"" + gvImgPath + "/SReps_color.gif\" border=0>");
                o.println("</A>");

            // HYPERLINKS
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=1\">");
                o.print("<IMG ALT=\"" + GetLang("gsLangHyperlinks") + "\" SRC=\"" + gvImgPath + "/SReps_link.gif\" border=1 style=\"border-color:#AAAAAA\">");
                o.println("</A>");

            // SELECT BOXES
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=2\">");
                o.print("<IMG ALT=\"" + GetLang("gfLangSelectBoxes") + "\" SRC=\"" + gvImgPath + "/SReps_combo_b_20.gif\" border=0>");
                o.println("</A>");
        }
        if(lTypeId.equals("2")){
            // COLORS
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "\">");
                o.print("<IMG ALT=\"" + GetLang("gwLangColors") + "\" SRC=\"" + gvImgPath + "/SReps_color.gif\" border=0>");
                o.println("</A>");

            // HYPERLINKS
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=1\">");
                o.print("<IMG ALT=\"" + GetLang("gsLangHyperlinks") + "\" SRC=\"" + gvImgPath + "/SReps_link.gif\" border=0>");
                o.println("</A>");

            // SELECT BOXES
            o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=2\">");
                o.print("<IMG ALT=\"" + GetLang("gfLangSelectBoxes") + "\" SRC=\"" + gvImgPath + "/SReps_combo_b_20.gif\" border=1 style=\"border-color:#AAAAAA\">");
                o.println("</A>");
        }
        o.println("</TH>");

        o.println("<TH NOWRAP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\">");
        o.println("</TH>");
        
        o.println("<TH></TH>");

        o.println("</FORM>");
        o.println("</TR>");
        o.println("</TABLE>");
        // SEARCH FORM FINAL IMAGE
        GraphicsPage.searchFormBottom(o, gConMap);

        // DATA
        o.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");
         
        // The list uses the prepared summaries and the raw lines of the shown type. An LTYPE_ID
        // other than 0, 1 or 2 shows no list.
        if(lTypeId.equals("0")){
            SavedColHyps(o, sParMap, gConMap, colorPrepArr, colArr);
        }
        if(lTypeId.equals("1")){
            SavedColHyps(o, sParMap, gConMap, hyperPrepArr, hypArr);
        }
        if(lTypeId.equals("2")){
            SavedColHyps(o, sParMap, gConMap, selectPrepArr, selArr);
        }

        o.println("</TD><TD>&nbsp;</TD><TD ALIGN=LEFT VALIGN=TOP WIDTH=70%>");
        
        // The edit panel appears only while the instruction is EDIT plus the entry code, which
        // every successful action sets. Hyperlinks have no edit panel.
        if(lTypeId.equals("0") && saveInstr.equals("EDIT" + lCode)){
            EditGenCondits(con, o, lCode, conditIdx, sParMap, gConMap, colArr);
        }
        
        if(lTypeId.equals("2") && saveInstr.equals("EDIT" + lCode)){
            EditSelBox(con, o, lCode, optionIdx, sParMap, gConMap, selArr);
        }

        o.println("</TD></TR></TABLE>");
    } // SRepsColHypPage
    
}
