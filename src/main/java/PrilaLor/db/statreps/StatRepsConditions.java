/*
 * Stores, edits and evaluates named conditions for one statistical report instance, each kept as a
 * tagged block in the text file StatRepsCondits<n>.sav under the reports path. A block has a
 * header line "<CONDITnnnn>name:desc", CREATE and UPDATE stamp lines, and a CASES section holding
 * the condition expression. FileConditLoad reads the file into a list of lines, and
 * ConditPreparation reduces that list to "code:name:desc" entries; SaveProc appends a block, while
 * UpdateProc, DeleteProc and UpdateConditProc rebuild the whole file from the loaded lines and
 * overwrite it. SRepsConditPage handles one request: it decodes SAVE_INSTR and I_ACTION, applies
 * at most one file change, reloads the lists and renders the HTML through SavedCondits,
 * ControlSavedCondits and EditConditParams. GetConditionResult substitutes request parameter
 * values into a condition's CASES text and reduces it by string rewriting to 1 or 0.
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

/**
 * All members are static and the only field is the logger, so nothing is kept between calls and
 * every request or evaluation rereads the conditions file from disk.
 */
public class StatRepsConditions {

    /**
     * Receives the I/O and parse errors that the methods below catch and do not rethrow.
     */
    static Logger logger = Logger.getLogger(StatRepsConditions.class);

    /**
     * Looks up a display text by key in the shared GlobalLangs.langMap; a missing key gives null,
     * which string concatenation in the HTML writers prints as the text "null".
     */
    private static String GetLang(String pCode) {

        String retStr = "";

        retStr = (String) GlobalLangs.langMap.get(pCode);

        return retStr;
    }

    /**
     * Replaces the five HTML-significant characters with entities. The ampersand is replaced first
     * so the ampersands added by the later replacements are not escaped again: a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;. Null is returned as null, so a caller concatenating it prints
     * "null".
     */
    private static String escHtml(String s) {
        if (s == null) { return null; }
        return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
    }

    // FindFreeStatFile - search max 100 possible StatReps<n>.sav files, returns first missing number
    public static int FindFreeStatFile(Map gConMap) {

        // The path is joined directly to the file name, so it must already end with a directory
        // separator.
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        int numFile = 0;

        boolean lExists = true;
        // numFile is incremented before each test, so the first name checked is StatReps1.sav. If
        // files 1, 2 and 3 exist, the loop tests 1 to 4 and returns 4; if none exists it returns
        // 1. The cap stops the loop after number 100 whether or not that file exists, so 100 is
        // the largest result.
        while (numFile < 100 && lExists) {
            numFile++;
            lExists = new File(gvRepsPath + "StatReps" + String.valueOf(numFile) + ".sav").exists();
        }

        return numFile;
    }

    // GetConditionResult - evaluate condition pConditCode of statRep instance pSRIndex with parameters sParMap

    public static int GetConditionResult(String pConditCode, int pSRIndex, Map sParMap, Map gConMap) {

        // Builds the list of variable names to look for, then takes the CASES text of condition
        // pConditCode and replaces every comparison that starts with a variable name by the digit
        // 1 or 0. After that, the remaining text of digits, negations, brackets, && and || is
        // collapsed by pattern rewriting. The result is 1 only when exactly "1" is left, and 0 in
        // every other case.
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator");

        int intRes = -1;

        ArrayList genArr = new ArrayList();
        ArrayList genomPrepArr = new ArrayList();

        ArrayList variableArr = new ArrayList();
        ArrayList variLengthArr = new ArrayList();

        ArrayList variPosArr = new ArrayList();
        ArrayList sortVariArr = new ArrayList();

        // The count of standard variables comes from the report definition; a value that does not
        // parse, including null, counts as 0, so no S_VARIABLE names are added.
        String repsStdCntStr = StaticReps.GetSRepVarCnt(gConMap, pSRIndex);
        int repsStdCnt = 0;

        try {
            repsStdCnt = Integer.valueOf(repsStdCntStr);
        } catch (Exception eSaved) {
            repsStdCnt = 0;
        }

        // The dynamic-field definitions of the same report instance supply the other variable
        // names; each prepared line is read below as colon-separated text with the name as its
        // second field.
        genArr = StatRepsDynFld.FileDynFldLoad(pSRIndex, gConMap);
        genomPrepArr = StatRepsDynFld.DynFldPreparation(genArr);

        String lName = "";
        String lDesc = "";
        String lVari = "";
        String workLine = "";
        int lPos = 0;

        for (int i = 0; i < genomPrepArr.size(); i++) {
            workLine = (String) genomPrepArr.get(i);

            lVari = "";
            try {
                // Takes the text between the first and the second colon, so "F0001:AGE:Age in
                // years" gives AGE. A line with fewer than two colons makes substring throw,
                // because indexOf returns -1, and the catch turns it into an empty name that is
                // then skipped.
                lPos = workLine.indexOf(":");
                lVari = workLine.substring((lPos + 1), workLine.indexOf(":", (lPos + 1)));
            } catch (Exception eSaved) {
                lVari = "";
            }
            if (lVari == null) {
                lVari = "";
            }
            // Only non-empty names are kept, with their lengths stored as strings at the same
            // index in variLengthArr, because the position sort works from that parallel list.
            if (lVari.length() > 0) {
                variableArr.add(lVari);
                variLengthArr.add(String.valueOf(lVari.length()));
            }
        }

        // order variables by their name length
        variPosArr = GlobalFuns.MakePosSortIntArray(variLengthArr);

        // MakePosSortIntArray yields indices into variableArr, held as strings. The order matters
        // because substitution finds names with indexOf: a name that is the start of a longer name
        // also matches inside it, so whichever is processed first claims that text.
        int intPos = -1;
        for (int i = 0; i < variPosArr.size(); i++) {
            try {
                // An index that does not parse falls back to 0, which repeats the first variable
                // in the sorted list.
                intPos = Integer.valueOf((String) variPosArr.get(i));
            } catch (Exception ePosition) {
                intPos = 0;
            }
            sortVariArr.add(variableArr.get(intPos));
        }

        //StdVariables
        String iStr = "";
        // Standard variables follow the dynamic ones and use a two-digit number: i = 3 gives
        // S_VARIABLE_03 and i = 12 gives S_VARIABLE_12.
        for (int i = 1; i <= repsStdCnt; i++) {
            iStr = String.valueOf(i);
            if (i < 10) { iStr = "0" + i; }
            sortVariArr.add("S_VARIABLE_" + iStr);
        }

        ArrayList conditArr = new ArrayList();
        // The whole conditions file is reloaded for each evaluation, so edits saved by
        // UpdateConditProc take effect on the next call.
        conditArr = FileConditLoad(pSRIndex, gConMap);

        // This is only the text between <CASES> and </CASES> of the requested block, with lines
        // joined by the separator; an unknown code gives empty text, which ends as result 0.
        String lConditions = GetGenCondits(pConditCode, conditArr, gConMap);

        lConditions = GlobalFuns.DeBlankChar(lConditions, gvLineSeparator);

        String conditTemp = "";
        String conditResult = "";
        String lVarableValue = "";
        String operTemp = "";
        String lOperator = "";
        String lParameter = "";
        String lResult = "";

        double testDoublePar1 = 0;
        double testDoublePar2 = 0;

        boolean testDoubleBoolPar1 = false;
        boolean testDoubleBoolPar2 = false;

        int intOr = -1;
        int intAnd = -1;
        int intFBrak = -1;
        int intBBrak = -1;
        int intEnd = -1;
        // Each variable takes its value from the request parameters under its own name; a missing
        // parameter gives null, which the branches below treat as empty or as non-numeric.
        for (int i = 0; i < sortVariArr.size(); i++) {
            lVari = (String) sortVariArr.get(i);

            lVarableValue = (String) sParMap.get(lVari);

            // Each pass of the while loop replaces one occurrence of the name with a digit and
            // then searches again from the start, so all occurrences are replaced before the next
            // variable is handled.
            lPos = lConditions.indexOf(lVari);
            conditResult = "";
            lResult = "";
            // substring VARI
            while (lPos >= 0) {
                // Text before the name is kept unchanged; conditTemp starts at the name and is
                // then cut at the first "||", "&&", "(" or ")" after it. The value 10000 marks
                // that none was found, and a delimiter at offset 9999 or beyond is treated the
                // same way, so the comparison runs to the end of the text. Because intEnd is
                // counted from lPos, lPos + intEnd indexes the full string in the rebuild below.
                conditResult = lConditions.substring(0,lPos);
                conditTemp = lConditions.substring(lPos);
                intOr = conditTemp.indexOf("||");
                intAnd = conditTemp.indexOf("&&");
                intFBrak = conditTemp.indexOf("(");
                intBBrak = conditTemp.indexOf(")");
                intEnd = 10000;
                if (intOr > 0) { intEnd = intOr; }
                if ( (intAnd > 0) && (intAnd < intEnd) ) { intEnd = intAnd; }
                if ( (intFBrak > 0) && (intFBrak < intEnd) ) { intEnd = intFBrak; }
                if ( (intBBrak > 0) && (intBBrak < intEnd) ) { intEnd = intBBrak; }
                if ( (intEnd > 0) && (intEnd < 9999) ) {
                    conditTemp = conditTemp.substring(0,intEnd);
                } else {
                    intEnd = conditTemp.length();
                }
                // Spaces are removed inside the comparison, so "AGE >= 18 " becomes "AGE>=18" and
                // the operator sits right after the name.
                conditTemp = conditTemp.replaceAll(" ",""); //deblank
                operTemp = conditTemp.substring(lVari.length());
                lOperator = ""; lParameter = "";
                // The tests run from the one-character operators to the two-character ones, so a
                // later match overwrites an earlier one: ">=18" first matches ">" and then ">=".
                // For "!=5" the "=" test fails because "=" is at index 1, not 0.
                if (operTemp.indexOf("=") == 0) { lOperator = "="; }
                if (operTemp.indexOf("<") == 0) { lOperator = "<"; }
                if (operTemp.indexOf(">") == 0) { lOperator = ">"; }
                if (operTemp.indexOf("<=") == 0) { lOperator = "<="; }
                if (operTemp.indexOf(">=") == 0) { lOperator = ">="; }
                if (operTemp.indexOf("==") == 0) { lOperator = "=="; }
                if (operTemp.indexOf("!=") == 0) { lOperator = "!="; }
                // The parameter is whatever follows the operator; with no operator it is the whole
                // remainder and is not used.
                lParameter = operTemp.substring(lOperator.length());
                // With an operator, the comparison is numeric when both sides parse as double, and
                // otherwise it is a text comparison. Double.valueOf throws on null or non-numeric
                // text, and the catch records that the side is not a number.
                if (lOperator.length() > 0) {
                    lResult = "0";

                    testDoubleBoolPar1 = false;
                    try {
                        testDoublePar1 = Double.valueOf(lVarableValue);
                        testDoubleBoolPar1 = true;
                    } catch (Exception eDoubling) {
                        testDoublePar1 = 0;
                        testDoubleBoolPar1 = false;
                    }

                    testDoubleBoolPar2 = false;
                    try {
                        testDoublePar2 = Double.valueOf(lParameter);
                        testDoubleBoolPar2 = true;
                    } catch (Exception eDoubling) {
                        testDoublePar2 = 0;
                        testDoubleBoolPar2 = false;
                    }

                    // In numeric mode "=" and "==" behave the same. With value 20 and ">=18",
                    // lResult becomes 1.
                    if (testDoubleBoolPar1 && testDoubleBoolPar2) {
                        if (lOperator.equals("=")) { if (testDoublePar1 == testDoublePar2) { lResult = "1"; } else { lResult = "0"; } }
                        if (lOperator.equals("<")) { if (testDoublePar1 < testDoublePar2) { lResult = "1"; } else { lResult = "0"; } }
                        if (lOperator.equals(">")) { if (testDoublePar1 > testDoublePar2) { lResult = "1"; } else { lResult = "0"; } }
                        if (lOperator.equals("<=")) { if (testDoublePar1 <= testDoublePar2) { lResult = "1"; } else { lResult = "0"; } }
                        if (lOperator.equals(">=")) { if (testDoublePar1 >= testDoublePar2) { lResult = "1"; } else { lResult = "0"; } }
                        if (lOperator.equals("==")) { if (testDoublePar1 == testDoublePar2) { lResult = "1"; } else { lResult = "0"; } }
                        if (lOperator.equals("!=")) { if (testDoublePar1 != testDoublePar2) { lResult = "1"; } else { lResult = "0"; } }
                    } else {
                        // In text mode single quotes are removed from both sides, so the value M
                        // matches the parameter 'M'. Only "=", "==" and "!=" are decided here;
                        // "<", ">", "<=" and ">=" on text keep the preset result 0.
                        if (lVarableValue == null) { lVarableValue = ""; }
                        if (lParameter == null) { lParameter = ""; }
                        if (lVarableValue.length() > 0) { lVarableValue = lVarableValue.replaceAll("'","");  }
                        if (lParameter.length() > 0) { lParameter = lParameter.replaceAll("'","");  }

                        if (lOperator.equals("=")) { if (lVarableValue.equals(lParameter)) { lResult = "1"; } else { lResult = "0"; } }
                        if (lOperator.equals("==")) { if (lVarableValue.equals(lParameter)) { lResult = "1"; } else { lResult = "0"; } }
                        if (lOperator.equals("!=")) { if (lVarableValue.equals(lParameter)) { lResult = "0"; } else { lResult = "1"; } }
                    }
                } else {
                    // A bare name with no operator is a presence test: 1 when the parameter has a
                    // non-empty value, and 0 when it is missing or empty.
                    lResult = "0";
                    if (lVarableValue == null) { lVarableValue = ""; }
                    if (lVarableValue.length() > 0) { lResult = "1"; }
                }
                // Rebuilds the text as prefix + digit + rest, so delimiters stay in place. For
                // "AGE >= 18 && SEX = 'M'" with AGE=20, the cut is at offset 10 and the text
                // becomes "1&& SEX = 'M'".
                conditResult = conditResult + lResult + lConditions.substring(lPos+intEnd);

                lConditions = conditResult;
                lPos = lConditions.indexOf(lVari);
            }
        }
        // All remaining spaces are removed so that the fixed patterns below, such as "1&&0", match
        // text written as "1 && 0".
        lConditions = lConditions.replaceAll(" ",""); //deblank

        // Negation is rewritten only here, before the loop, so it affects only a digit that
        // directly follows "!" at this point, such as "!AGE" after AGE was replaced by 1.
        lConditions = lConditions.replaceAll("!1","0"); //not
        lConditions = lConditions.replaceAll("!0","1"); //not

        // Runs a fixed ten rounds. In each round, digits in brackets are unwrapped first, then the
        // AND table and then the OR table are applied to adjacent digits; there is no separate
        // precedence step. "(1&&0)||1" becomes "(0)||1" in the first round and then "0||1" and "1"
        // in the second. Text that still holds more than a digit after ten rounds fails the test
        // below.
        for (int c = 0; c < 10; c++) {
            lConditions = GlobalFuns.RenameStrAll(lConditions,"(1)","1");
            lConditions = GlobalFuns.RenameStrAll(lConditions,"(0)","0");

            lConditions = GlobalFuns.RenameStrAll(lConditions,"0&&0","0");
            lConditions = GlobalFuns.RenameStrAll(lConditions,"0&&1","0");
            lConditions = GlobalFuns.RenameStrAll(lConditions,"1&&0","0");
            lConditions = GlobalFuns.RenameStrAll(lConditions,"1&&1","1");

            lConditions = GlobalFuns.RenameStrAll(lConditions,"0||0","0");
            lConditions = GlobalFuns.RenameStrAll(lConditions,"0||1","1");
            lConditions = GlobalFuns.RenameStrAll(lConditions,"1||0","1");
            lConditions = GlobalFuns.RenameStrAll(lConditions,"1||1","1");
        }

        // Any result other than exactly "1" gives 0, including empty text, leftover operators or
        // names that had no matching variable.
        if (lConditions.equals("1")) {
            intRes = 1;
        } else {
            intRes = 0;
        }

        return intRes;
    }

    // GetGenName(pCode, genomPrepArr)
    public static String GetGenName(String pCode, ArrayList genomPrepArr) {
        // Splits each "code:name:desc" entry at its first two colons and returns the name of the
        // last entry whose code equals pCode, or an empty string when no entry matches.
        // "CONDIT0003:Adults:Age over 18" gives Adults. An entry without two colons throws
        // StringIndexOutOfBoundsException to the caller; entries built by ConditPreparation always
        // have them.
        String retStr = "";

        String lCode = "";
        String lVari = "";
        String lColP = "";
        String lSelB = "";
        String lName = "";
        String lDesc = "";
        String workLine = "";
        int lPos = 0;

        for (int i = 0; i < genomPrepArr.size(); i++) {
            workLine = (String) genomPrepArr.get(i);

            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0, lPos);
            lName = workLine.substring((lPos + 1), workLine.indexOf(":", (lPos + 1)));
            lPos = workLine.indexOf(":", (lPos + 1));
            lDesc = workLine.substring((lPos + 1));

            if (pCode.equals(lCode)) {
                retStr = lName;
            }
        }
        return retStr;
    }

    // GetGenDesc(pCode, genomPrepArr)
    public static String GetGenDesc(String pCode, ArrayList genomPrepArr) {
        // Uses the same parse as GetGenName but returns the description, which is everything after
        // the second colon, so "C:n:a:b" gives "a:b". No match gives an empty string.
        String retStr = "";

        String lCode = "";
        String lVari = "";
        String lColP = "";
        String lSelB = "";
        String lName = "";
        String lDesc = "";
        String workLine = "";
        int lPos = 0;

        for (int i = 0; i < genomPrepArr.size(); i++) {
            workLine = (String) genomPrepArr.get(i);

            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0, lPos);
            lName = workLine.substring((lPos + 1), workLine.indexOf(":", (lPos + 1)));
            lPos = workLine.indexOf(":", (lPos + 1));
            lDesc = workLine.substring((lPos + 1));

            if (pCode.equals(lCode)) {
                retStr = lDesc;
            }
        }
        return retStr;
    }

    // GetGenCondits(pCode, genArr, gConMap) - lines between <CASES> and </CASES> of condition pCode

    public static String GetGenCondits(String pCode, ArrayList genArr, Map gConMap) {
        // Walks the raw file lines with two flags: inDNA is set by a line starting with "<pCode>",
        // and inTables marks the CASES section inside that block. Tags must start at column 0 of a
        // line.
        String retStr = "";

        String gvLineSeparator = (String) gConMap.get("gvLineSeparator");

        String workLine = "";
        boolean inDNA = false;
        boolean inTables = false;

        for (int i = 0; i < genArr.size(); i++) {
            workLine = (String) genArr.get(i);

            // Within a block, the order of the tests excludes both CASES tags: "</CASES>" clears
            // the flag before the append test, and "<CASES>" sets it only after that test. Each
            // collected line is followed by the separator, and several blocks with the same code
            // would have their CASES texts joined.
            if (inDNA) {
                if (workLine.indexOf("</CASES>") == 0) { inTables = false; }
                if (inTables) { retStr = retStr + workLine + gvLineSeparator; }
                if (workLine.indexOf("</" + pCode + ">") == 0) { inDNA = false; }
                if (workLine.indexOf("<CASES>") == 0) { inTables = true; }
            } else {
                if (workLine.indexOf("<" + pCode + ">") == 0) { inDNA = true; }
            }
        }
        return retStr;
    }

    // SaveProc(pSRIndex, sParMap, gConMap, genomPrepArr)
    public static String SaveProc(int pSRIndex, Map sParMap, Map gConMap, ArrayList genomPrepArr) {

        // Derives the next free code from the prepared entries, then appends a new empty block and
        // returns its code.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");
        String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");

        String iName = (String) sParMap.get("I_NAME");
        String iDesc = (String) sParMap.get("I_DESC");

        int iMax = 0;
        int lPos = 0;
        int lCurrCode = 0;
        String lFirst = "";
        String lNewCode = "00000"; // + 4 digits

        String lCode = "";

        // An empty user is stored as -1 in the CREATE and UPDATE stamps.
        if (gvUser.length() < 1) { gvUser = "-1"; }

        String workLine = "";
        String savedLine = "";

        for (int i = 0; i < genomPrepArr.size(); i++) {
            workLine = (String) genomPrepArr.get(i);

            lPos =  workLine.indexOf(":");
            // Entries built by ConditPreparation always contain a colon, so the code before it is
            // available.
            lCode = workLine.substring(0, lPos);

            // substring(6) drops the "CONDIT" prefix, so "CONDIT0007" gives 7; a code with a
            // non-numeric suffix counts as 0.
            try { lCurrCode = 0; lCode = lCode.substring(6); lCurrCode = Integer.valueOf(lCode); } catch (Exception eWorkLine) { lCurrCode = 0; }

            if (iMax <= lCurrCode) { iMax = lCurrCode; }
        }

        // Pads by prefixing zeros and keeps the last four characters. With a maximum of 7, "00000"
        // + "8" is "000008", which gives 0008; an empty list gives 0001. Past 9999 only the last
        // four digits remain, so 10000 becomes 0000.
        lNewCode = lNewCode + String.valueOf(iMax+1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos - 4); // keep last 4 digits

        // save file (append)
        try {
            // Append mode also creates the file if it is missing. The block has header, creator
            // and updater stamps set to the same user and date, and an empty CASES section that
            // UpdateConditProc fills later. The header joins name and description with a colon, so
            // a name "a:b" is read back as the name a and the description starting with b.
            BufferedWriter outWorkingFile = null;

            // Output Working File open
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsCondits"+pSRIndex+".sav", true), "UTF8"));

            outWorkingFile.write("<CONDIT"+lNewCode+">"+iName+":"+iDesc);outWorkingFile.newLine();
            outWorkingFile.write("<CREATE>"+gvUser+":"+gdSysDate+"</CREATE>");outWorkingFile.newLine();
            outWorkingFile.write("<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>");outWorkingFile.newLine();
            outWorkingFile.write("<CASES>");outWorkingFile.newLine();
            outWorkingFile.write("</CASES>");outWorkingFile.newLine();
            outWorkingFile.write("</CONDIT"+lNewCode+">");outWorkingFile.newLine();

            outWorkingFile.flush();
            outWorkingFile.close();

        } catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }

        // The code is returned even if writing failed, because the exception is only logged; the
        // caller treats any result longer than six characters as success.
        return "CONDIT"+lNewCode;
    }

    // UpdateProc(pSRIndex, pCode, sParMap, gConMap, genArr)

    public static void UpdateProc(int pSRIndex, String pCode, Map sParMap, Map gConMap, ArrayList genArr) {

        // Works in three passes over genArr, which must hold the current file lines because the
        // whole file is rewritten from it. The first pass copies the pCode block, from the opening
        // tag to the closing tag inclusive, the second rewrites its header and UPDATE lines, and
        // the third rebuilds the file with the block replaced.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");

        String iName = (String) sParMap.get("I_NAME");
        String iDesc = (String) sParMap.get("I_DESC");

        String workLine = "";
        String savedLine = "";

        int lPos = 0;

        boolean inDNA = false;
        ArrayList origGenomArr = new ArrayList();
        ArrayList newGenomArr = new ArrayList();
        ArrayList newGenArr = new ArrayList();

        // An empty user is stored as -1, the same as in SaveProc.
        if (gvUser.length() < 1) { gvUser = "-1"; }

        // CONDIT PROC saved into memory
        for (int i = 0; i < genArr.size(); i++) {
            workLine = (String) genArr.get(i);

            if (inDNA) {
                origGenomArr.add(workLine);
                if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; }
            } else {
                if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; origGenomArr.add(workLine); }
            }
        }
        // CONDIT update memory file
        for (int i = 0; i < origGenomArr.size(); i++) {
            workLine = (String) origGenomArr.get(i);

            // The header is rebuilt from the submitted name and description; the CREATE line and
            // the CASES section are copied unchanged.
            if (workLine.indexOf("<"+pCode+">") == 0) {
                workLine = "<"+pCode+">"+iName+":"+iDesc;
            }

            if (workLine.indexOf("<UPDATE>") == 0) { workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>"; }

            newGenomArr.add(workLine);
        }

        // update proc
        inDNA = false;
        // Lines of the old block are skipped, and the rewritten block is inserted where its
        // opening tag stood, so the block order in the file is kept. If pCode is not found, the
        // file is written back unchanged.
        for (int i = 0; i < genArr.size(); i++) {
            workLine = (String) genArr.get(i);

            if (inDNA) {
                if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; }
            } else {
                if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true;
                    for (int j = 0; j < newGenomArr.size(); j++) { newGenArr.add((String) newGenomArr.get(j));
                    }
                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        // save file
        try {
            // Opening without the append flag truncates the file before the rebuilt lines are
            // written.
            BufferedWriter outWorkingFile = null;
            // Output Working File open
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsCondits"+pSRIndex+".sav"), "UTF8"));

            for (int i = 0; i < newGenArr.size(); i++) {
                outWorkingFile.write((String) newGenArr.get(i));outWorkingFile.newLine();
            }

            outWorkingFile.flush();
            outWorkingFile.close();

        } catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }
    }

    // DeleteProc(pSRIndex, pCode, gConMap, genArr)

    public static void DeleteProc(int pSRIndex, String pCode, Map gConMap, ArrayList genArr) {

        // Copies every line except the pCode block, from its opening tag to its closing tag, and
        // then overwrites the file. If the closing tag never appears, all lines after the opening
        // tag are dropped as well.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        String workLine = "";
        String savedLine = "";

        int lPos = 0;

        boolean inDNA = false;
        ArrayList newGenArr = new ArrayList();

        // copy all lines except the deleted CONDIT block
        for (int i = 0; i < genArr.size(); i++) {
            workLine = (String) genArr.get(i);

            if (inDNA) {
                if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; }
            } else {
                if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; } else { newGenArr.add(workLine); }
            }
        }
        // save file
        try {
            // Opening without the append flag truncates the file, so the copied lines replace the
            // whole content.
            BufferedWriter outWorkingFile = null;
            // Output Working File open
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsCondits"+pSRIndex+".sav"), "UTF8"));

            for (int i = 0; i < newGenArr.size(); i++) {
                outWorkingFile.write((String) newGenArr.get(i));outWorkingFile.newLine();
            }
            outWorkingFile.flush();
            outWorkingFile.close();
        } catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }
    }

    // UpdateConditProc(pSRIndex, pCode, sParMap, gConMap, genArr)

    public static void UpdateConditProc(int pSRIndex, String pCode, Map sParMap, Map gConMap, ArrayList genArr) {

        // Replaces the CASES content of the pCode block with the submitted I_SQL_TEXT, stamps
        // UPDATE, and overwrites the file from genArr, which must be the current file lines.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvUser = (String) gConMap.get("gvUser");
        String gdSysDate = (String) gConMap.get("gdSysDate");
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator");

        String iSQLText = (String) sParMap.get("I_SQL_TEXT");

        String workLine = "";
        String workInLine = "";
        String savedLine = "";

        int lPos = 0;

        boolean inDNA = false;
        boolean inCases = false;
        ArrayList origGenomArr = new ArrayList();
        ArrayList newGenomArr = new ArrayList();
        ArrayList newGenArr = new ArrayList();

        if (gvUser.length() < 1) { gvUser = "-1"; }

        // CONDIT PROC saved into memory
        for (int i = 0; i < genArr.size(); i++) {
            workLine = (String) genArr.get(i);

            if (inDNA) {
                origGenomArr.add(workLine);
                if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; }
            } else {
                if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true; origGenomArr.add(workLine); }
            }
        }
        // CONDIT update memory file
        for (int i = 0; i < origGenomArr.size(); i++) {
            workLine = (String) origGenomArr.get(i);

            // While inCases is set, lines are not copied; reaching "</CASES>" emits "<CASES>", the
            // submitted text as a single entry and then "</CASES>". The "<CASES>" line itself is
            // dropped because the flag is set before the copy test, so every old CASES line is
            // replaced.
            if (inCases) {
                if (workLine.indexOf("</CASES>") == 0) {

                    inCases = false;
                    // SQL Text saving
                    newGenomArr.add("<CASES>");
                    newGenomArr.add(iSQLText);
                    workLine = "</CASES>";

                }
            } else {
                if (workLine.indexOf("<CASES>") == 0) { inCases = true; }
            }

            if (workLine.indexOf("<UPDATE>") == 0) { workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>"; }

            if (!inCases) {
                newGenomArr.add(workLine);
            }
        }

        // update proc
        inDNA = false;
        for (int i = 0; i < genArr.size(); i++) {
            workLine = (String) genArr.get(i);

            if (inDNA) {
                if (workLine.indexOf("</"+pCode+">") == 0) { inDNA = false; }
            } else {
                if (workLine.indexOf("<"+pCode+">") == 0) { inDNA = true;
                    // The submitted text may contain line breaks, and it is written as one entry;
                    // when the file is read back, readLine splits it into separate lines for
                    // GetGenCondits. One replaceAll pass collapses doubled breaks only pairwise,
                    // so "\n\n\n" becomes "\n\n".
                    for (int j = 0; j < newGenomArr.size(); j++) {

                        workInLine = (String) newGenomArr.get(j);
                        workInLine = workInLine.replaceAll("\r\n\r\n","\r\n");
                        workInLine = workInLine.replaceAll(gvLineSeparator+gvLineSeparator,gvLineSeparator);

                        workInLine = workInLine.replaceAll("\n\n","\n");
                        workInLine = workInLine.replaceAll("\r\r","\r");

                        newGenArr.add(workInLine);
                    }

                } else {
                    newGenArr.add(workLine);
                }
            }
        }

        // save file
        try {
            // Opening without the append flag truncates the file before the rebuilt lines are
            // written.
            BufferedWriter outWorkingFile = null;

            // Output Working File open
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath+"StatRepsCondits"+pSRIndex+".sav"), "UTF8"));

            for (int i = 0; i < newGenArr.size(); i++) {

                outWorkingFile.write((String) newGenArr.get(i));outWorkingFile.newLine();
            }
            outWorkingFile.flush();
            outWorkingFile.close();

        } catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }
    }

    // FileConditLoad - load <CONDIT...> lines from file
    public static ArrayList FileConditLoad(int pSRIndex, Map gConMap) {

        // Reads the whole file line by line as UTF8; a missing file gives an empty list without
        // logging, and another I/O error is logged and returns the lines read so far.
        String gvRepsPath = (String) gConMap.get("gvRepsPath");

        BufferedReader inWorkingFile = null;
        ArrayList genArr = new ArrayList();
        String workLine = "";

        // Input Working File open
        try {
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath+"StatRepsCondits"+pSRIndex+".sav"), "UTF8"));
            while ((workLine = inWorkingFile.readLine()) != null) {
                // A tag found at index 0 or 1 is cut to start at the tag, so one stray leading
                // character, such as the U+FEFF that Java's UTF8 decoder keeps at the start of a
                // file, does not stop the column-0 tag tests elsewhere.
                if (workLine.indexOf("<CONDIT") >= 0) {
                    if (workLine.indexOf("<CONDIT") < 2) {
                        workLine = workLine.substring(workLine.indexOf("<CONDIT"));
                    }
                }
                genArr.add(workLine);
            }

            inWorkingFile.close();

        } catch (FileNotFoundException eNoFile) {
        } catch (IOException eInFile) { logger.error(eInFile.getMessage(), eInFile); }

        return genArr;
    }

    // ConditPreparation(genArr) - convert conditions to one line "code:name:desc" format

    public static ArrayList ConditPreparation(ArrayList genArr) {

        // Produces one "code:name:desc" entry per block from its header line; lines inside a block
        // are skipped until a line starting with "</CONDIT", so CASES text cannot start a new
        // entry.
        String workLine = "";
        int lPos = 0;

        String lCode = "";
        String lName = "";
        String lDesc = "";

        boolean inDNA = false;
        ArrayList genomPrepArr = new ArrayList();

        for (int i = 0; i < genArr.size(); i++) {
            workLine = (String) genArr.get(i);

            if (inDNA) {
                if (workLine.indexOf("</CONDIT") == 0) { inDNA = false; }
            } else {
                if (workLine.indexOf("<CONDIT") == 0) {
                    inDNA = true;

                    // The code is the text between "<" and the first ">", and name and description
                    // are split at the first colon after it: "<CONDIT0002>Adults:Age over 18"
                    // becomes "CONDIT0002:Adults:Age over 18". A header without that colon throws
                    // StringIndexOutOfBoundsException to the caller.
                    lPos =  workLine.indexOf(">");
                    lCode = workLine.substring(1, lPos);

                    lName = workLine.substring((lPos + 1), workLine.indexOf(":", (lPos + 1)));
                    lPos = workLine.indexOf(":", (lPos + 1));
                    lDesc = workLine.substring((lPos + 1));

                    workLine = lCode + ":" + lName + ":" + lDesc;
                    genomPrepArr.add(workLine);
                }
            }
        }
        return genomPrepArr;
    }

    // EditConditParams(con, o, pSRIndex, pCode, sParMap, gConMap, genArr)

    public static void EditConditParams(Connection con, PrintWriter o, int pSRIndex, String pCode, Map sParMap, Map gConMap, ArrayList genArr) {

        // Renders the CASES editor for one condition. Submitting posts SAVE_INSTR=CND<code> with
        // the textarea as I_SQL_TEXT, which SRepsConditPage passes to UpdateConditProc.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdSRepConditions = (String) gConMap.get("gnPTypeIdSRepConditions");
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator");

        String iAction = (String) sParMap.get("I_ACTION");
        String inst = (String) sParMap.get("INST");

        String lConditions = StatRepsConditions.GetGenCondits(pCode,genArr,gConMap);

        o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"genDefForm\">");
        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepConditions+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+escHtml(inst)+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+iAction+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"CND"+pCode+"\">");

        o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangTerms")+"</TH>");
        o.println("</TR>");

        o.println("<TR class=\"FormStyle\"><TD>");

        o.print("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=120 ROWS=6 CLASS=\"vstup\">");

        // The CASES text already ends with a separator, and println adds another line break, so
        // the submitted text can end with a doubled break, which UpdateConditProc collapses.
        o.println(lConditions);

        o.println("</TEXTAREA>");
        o.println("</TD></TR>");

        o.println("<TR class=\"FormStyle\"><TD>");
        o.println("</TD></TR>");

        o.println("<TR class=\"FormStyle\"><TH>");
        o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangUpdate")+"\" CLASS=\"vstup\">");
        o.println("</TH></TR>");
        o.println("</FORM>");

        o.println("</TABLE></TD></TR></TABLE>");
    }

    // SavedCondits(PrintWriter o, Map sParMap, Map gConMap, ArrayList genomPrepArr)

    public static void SavedCondits(PrintWriter o, Map sParMap, Map gConMap, ArrayList genomPrepArr) {

        // Renders the add/edit row and the list of existing conditions. SAVE_INSTR decides whether
        // the row edits an existing code (EDIT or DEL prefix with a code) or adds a new one.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdSRepConditions = (String) gConMap.get("gnPTypeIdSRepConditions");
        String gvImgPath = (String) gConMap.get("gvImgPath");

        String iAction = (String) sParMap.get("I_ACTION");
        String saveInstr = (String) sParMap.get("SAVE_INSTR");
        String inst = (String) sParMap.get("INST");

        String lCode = "";

        // The typed name and description are the defaults, so after an ADD that was not saved the
        // fields show the submitted values.
        String lName = (String) sParMap.get("I_NAME");
        String lDesc = (String) sParMap.get("I_DESC");

        String lVari = (String) sParMap.get("I_CODE");
        String lColP = (String) sParMap.get("I_TYPE");

        String lSelB = "";

        String col1 = "#F0F0F0"; // odd
        String col2 = "#E0E0E0"; // even

        String coln = col1;

        String colOver = "#D0FFD0";
        int nSearch = 0;

        String workLine = "";
        int lPos = 0;

        // A prefix plus a full code is longer than six characters, so "ADD" or an empty value
        // skips this; an EDIT code that is not in the list gives an empty name and description.
        if (saveInstr.length() > 6) {
            if (saveInstr.indexOf("EDIT") == 0) {
                try {
                    lCode = saveInstr.substring(4);
                    lName = GetGenName(lCode, genomPrepArr);
                    lDesc = GetGenDesc(lCode, genomPrepArr);
                } catch (Exception eEdit) { lCode = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
            if (saveInstr.indexOf("DEL") == 0) {
                try {
                    lCode = saveInstr.substring(3);
                } catch (Exception eEdit) { lCode = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
        }

        o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"saveGenDefForm\">");
        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepConditions+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+inst+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+iAction+"\">");

        // Any code longer than three characters makes the form send UPD<code>, and otherwise it
        // sends ADD; the same test chooses the button label below.
        if (lCode.length() > 3) {
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD"+lCode+"\">");
        } else {
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"ADD\">");
        }

        // header
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=2></TH>");
        o.println("<TH>"+GetLang("gwLangName")+"</TH>");
        o.println("<TH>"+GetLang("gwLangDesc")+"</TH>");
        o.println("</TR>");

        // edit row
        o.println("<TR BGCOLOR=#E0E0FF>");
        o.println("<TH COLSPAN=2>");
        if (lCode.length() > 3) {
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")+"&nbsp;\" onClick=\"control_gensave_params(this.form)\" CLASS=\"vstup\"/>");
        } else {
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;"+GetLang("gwLangInsert")+"&nbsp;&nbsp;\" onClick=\"control_gensave_params(this.form)\" CLASS=\"vstup\"/>");
        }
        o.println("</TH>");
        o.println("<TD ID=\"_HFLD1\">");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=18 MAXLENGTH=24 NAME=\"I_NAME\" ID=\"_FLD1\" VALUE=\""+escHtml(lName)
                    +"\" CLASS=\"vstup\"/>");
        o.println("</TD>");
        o.println("<TD ID=\"_HFLD2\">");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=46 NAME=\"I_DESC\" ID=\"_FLD2\" VALUE=\""+escHtml(lDesc)
                    +"\" CLASS=\"vstup\"/>");
        o.println("</TD>");
        o.println("</TR>");
        o.println("</FORM>");

        // rows
        for (int i = 0; i < genomPrepArr.size(); i++) {
            workLine = (String) genomPrepArr.get(i);

            try {
                lPos = workLine.indexOf(":");

                lCode = workLine.substring(0, lPos);

                lName = workLine.substring((lPos + 1), workLine.indexOf(":", (lPos + 1)));
                lPos = workLine.indexOf(":", (lPos + 1));
                lDesc = workLine.substring((lPos + 1));

            } catch (Exception eSaved) { logger.error(eSaved.getMessage(), eSaved); }

            o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");

            // icons for edit and delete document

            o.println("<TD NOWRAP>");
            // The delete link asks for confirmation in the browser and sends DEL<code>, which
            // SRepsConditPage handles by calling DeleteProc.
            o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepConditions+"&I_ACTION="+iAction+"&SAVE_INSTR=DEL"+lCode+"\" OnClick=\"return confirm('"+GetLang("gfLangAreYouSure")+"')\">");
            o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");

            o.println("<TD NOWRAP>");
            o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepConditions+"&I_ACTION="+iAction+"&SAVE_INSTR=EDIT"+lCode+"\">");
            o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");

            // table fields

            o.print("<TD NOWRAP>"+escHtml(lName)+"</TD><TD>"+escHtml(lDesc)+"</TD>");

            o.println("</TR>");

            // Reference comparison works here because coln is only ever assigned col1 or col2, so
            // the row colours alternate.
            if (coln == col1) { coln = col2; } else { coln = col1; }
            nSearch++;

        }

        // finish saving table
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=4>"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
        o.println("</TR>");

        o.println("</TABLE></TD></TR></TABLE>");
    }

    // ControlSavedCondits(PrintWriter o, String pCode, ArrayList genomPrepArr)

    public static void ControlSavedCondits(PrintWriter o, String pCode, ArrayList genomPrepArr) {

        // Writes one JavaScript clause " || (f.I_NAME.value == "name")" per existing condition, to
        // be placed inside the duplicate-name test that SRepsConditPage opens and closes around
        // this call. The condition being edited is left out when pCode is longer than three
        // characters, so saving it again under its own name is not blocked.
        String lCode = "";
        String lName = "";
        String lDesc = "";

        boolean lWrite = true;

        String workLine = "";
        int lPos = 0;

        for (int i = 0; i < genomPrepArr.size(); i++) {
            workLine = (String) genomPrepArr.get(i);

            try {
                lPos = workLine.indexOf(":");
                lCode = workLine.substring(0, lPos);

                lName = workLine.substring((lPos + 1), workLine.indexOf(":", (lPos + 1)));
                lPos = workLine.indexOf(":", (lPos + 1));
                lDesc = workLine.substring((lPos + 1));

                lWrite = true;
                if (pCode.length() > 3) {
                    if (lCode.equals(pCode)) {
                        lWrite = false;
                    }
                }

                if (lWrite) {
                    // Backslashes are doubled first so the escapes added next are not doubled
                    // again; quotes become \" and "<" becomes \x3C, so a name holding "</script>"
                    // cannot end the script element. The name He said "hi" is written as He said
                    // \"hi\".
                    o.println(" || (f.I_NAME.value == \""+lName.replace("\\","\\\\").replace("\"","\\\"").replace("<","\\x3C")+"\")  ");
                }
            } catch (Exception eControl) { logger.error(eControl.getMessage(), eControl); }
        }
    }

    // SRepsConditPage(con, o, sParMap, gConMap, linkMap, connectMap)

    public static void SRepsConditPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) {

        // Handles one request for the conditions page. A valid DNAF<n> action loads instance n,
        // applies at most one ADD, UPD, DEL or CND change, reloads the lists and renders the
        // editor; otherwise the page shows a list of existing report files.
        String gvUrl = (String) gConMap.get("gvUrl");

        String gnPTypeIdSRepAdm = (String) gConMap.get("gnPTypeIdSRepAdm");
        String gnPTypeIdSRepColHyp = (String) gConMap.get("gnPTypeIdSRepColHyp");
        String gnPTypeIdSRepDetails = (String) gConMap.get("gnPTypeIdSRepDetails");
        String gnPTypeIdSRepMenuGrps = (String) gConMap.get("gnPTypeIdSRepMenuGrps");
        String gnPTypeIdSRepGenDef = (String) gConMap.get("gnPTypeIdSRepGenDef");
        String gnPTypeIdSRepDynFld = (String) gConMap.get("gnPTypeIdSRepDynFld");
        String gnPTypeIdSRepConditions = (String) gConMap.get("gnPTypeIdSRepConditions");
        String gnPTypeIdSRepFrmColHyp = (String) gConMap.get("gnPTypeIdSRepFrmColHyp");

        String gvRepsPath = (String) gConMap.get("gvRepsPath");
        String gvImgPath = (String) gConMap.get("gvImgPath");

        String iAction = (String) sParMap.get("I_ACTION");
        String iName = (String) sParMap.get("I_NAME");
        String iDesc = (String) sParMap.get("I_DESC");
        String saveInstr = (String) sParMap.get("SAVE_INSTR");
        String inst = (String) sParMap.get("INST");

        String lCode = "";

        ArrayList genArr = new ArrayList();
        ArrayList genomPrepArr = new ArrayList();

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

        String col1 = "#F0F0F0"; // odd
        String col2 = "#E0E0E0"; // even

        String coln = col1;

        String colOver = "#D0FFD0";

        GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitSRepConditions", "SRepGenDef");

        // Strips the prefix from SAVE_INSTR to get the condition code: "UPDCONDIT0004" gives
        // CONDIT0004. Values of six characters or fewer, such as "ADD", leave the code empty.
        if (saveInstr.length() > 6) {
            if (saveInstr.indexOf("EDIT") == 0) {
                try {
                    lCode = saveInstr.substring(4);
                } catch (Exception eEdit) { lCode = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
            if (saveInstr.indexOf("UPD") == 0) {
                try {
                    lCode = saveInstr.substring(3);
                } catch (Exception eEdit) { lCode = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
            if (saveInstr.indexOf("DEL") == 0) {
                try {
                    lCode = saveInstr.substring(3);
                } catch (Exception eEdit) { lCode = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
            if (saveInstr.indexOf("CND") == 0) {
                try {
                    lCode = saveInstr.substring(3);
                } catch (Exception eEdit) { lCode = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
        }

        // I_ACTION "DNAF3" selects report instance 3. A value shorter than four characters is
        // compared whole, and "DNAF" without a valid number leaves updIndex at 0, which shows the
        // list of report files.
        if (iAction.length() > 0) {
            try {
                lActSub = iAction.substring(0,4);
            } catch (Exception e) { lActSub = iAction; }

            if (lActSub.equals("DNAF")) {
                try {
                    updIndex = Integer.valueOf(iAction.substring(4));
                } catch (Exception eInt) { updIndex = 0; }

                if (updIndex > 0) {

                    // Each branch below sets saveInstr to EDIT<code> or to an empty string, so no
                    // later branch can match and at most one file change happens per request.
                    // Every change is followed by a reload so the page shows the file as written.
                    genArr = FileConditLoad(updIndex, gConMap);
                    genomPrepArr = ConditPreparation(genArr);

                    // save/del/update of conditions file
                    if (saveInstr.equals("ADD")) { if ((iName.length() > 0) && (iDesc.length() > 0)) {

                            // A new condition is saved only when both name and description are
                            // non-empty, which matches the client-side check.
                            lNewCode = SaveProc(updIndex, sParMap, gConMap, genomPrepArr);

                            // refresh table
                            genArr = FileConditLoad(updIndex, gConMap);
                            genomPrepArr = ConditPreparation(genArr);

                            // After a successful add, the state becomes EDIT of the new code, so
                            // the page opens its CASES editor and the list row shows it as being
                            // edited.
                            if (lNewCode.length() > 6) { lCode = lNewCode; sParMap.put("SAVE_INSTR","EDIT"+lCode); saveInstr = "EDIT"+lCode; }
                        }
                    }

                    if (saveInstr.equals("UPD"+lCode)) { if ((iName.length() > 0) && (iDesc.length() > 0)) {
                            // genArr is still the content loaded above, and UpdateProc rewrites
                            // the whole file from it.
                            UpdateProc(updIndex, lCode, sParMap, gConMap, genArr);

                            genArr = FileConditLoad(updIndex, gConMap);
                            genomPrepArr = ConditPreparation(genArr);

                            sParMap.put("SAVE_INSTR","EDIT"+lCode); saveInstr = "EDIT"+lCode;
                        }
                    }

                    if (saveInstr.equals("DEL"+lCode)) {
                        DeleteProc(updIndex, lCode, gConMap, genArr);

                        genArr = FileConditLoad(updIndex, gConMap);
                        genomPrepArr = ConditPreparation(genArr);

                        // After a delete, SAVE_INSTR is cleared in sParMap as well, because
                        // SavedCondits reads it from there and must not reopen the deleted code.
                        sParMap.put("SAVE_INSTR",""); saveInstr = "";
                    }

                    if (saveInstr.equals("CND"+lCode)) {
                        // Only the CASES text changes here, so genArr is reloaded but the name
                        // list built above stays current.
                        UpdateConditProc(updIndex, lCode, sParMap, gConMap, genArr);
                        genArr = FileConditLoad(updIndex, gConMap);

                        sParMap.put("SAVE_INSTR","EDIT"+lCode); saveInstr = "EDIT"+lCode;
                    }

                    // Client-side check run by the insert/update button. The first comparison
                    // gives the chain a first operand, so each clause written by
                    // ControlSavedCondits can start with "||"; an existing name, an empty name or
                    // an empty description stops the submit with an alert.
                    o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");

                    o.println(" function control_gensave_params(f) { ");
                    o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");
                    ControlSavedCondits(o, lCode, genomPrepArr);
                    o.println(" ) { alert(f.I_NAME.value + \""+GetLang("gfLangAlreadyExists")+"\"); return; } ");
                    o.println(" if (f.I_NAME.value == \"\") { ");
                    o.println(" alert(\""+GetLang("gwLangName")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
                    o.println(" if (f.I_DESC.value == \"\") { ");
                    o.println(" alert(\""+GetLang("gwLangDesc")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
                    o.println(" f.submit() } ");

                    o.println(" --></SCRIPT>");

                    // Title, description and instance of the report come from its stored
                    // definition and are printed as they are.
                    lTitle = StaticReps.GetSRepTitle(gConMap, updIndex);
                    lDescr = StaticReps.GetSRepDescr(gConMap, updIndex);
                    lInsta = StaticReps.GetSRepInstan(gConMap, updIndex);

                    // search form
                    o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");
                    o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"genForm\">");
                    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepConditions+"\">");
                    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+iAction+"\">");
                    o.println("<TR class=\"FormStyle\"><TH COLSPAN=6></TH><TH ROWSPAN=4 ALIGN=RIGHT WIDTH=60%>");

                    LastTenLinks.Clearing(gConMap);
                    LastTenLinks.LayoutLast4(o, gConMap);

                    o.println("</TH></TR>");

                    // report name and description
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

                    if (updIndex > 0) {

                        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&I_ACTION=UPD"+updIndex+"&INST="+inst+"\">");
                        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
                        o.println("</A>");

                        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepGenDef+"&I_ACTION=DNA"+updIndex+"&INST="+inst+"\">");
                        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepGenDef")+"\" SRC=\""+gvImgPath+"/SReps_dna_b_20.gif\" border=0>");
                        o.println("</A>");

                        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDynFld+"&I_ACTION=DNAF"+updIndex+"&INST="+inst+"\">");
                        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDynFld")+"\" SRC=\""+gvImgPath+"/SReps_fields_b_20.gif\" border=0>");
                        o.println("</A>");

                        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepConditions+"&I_ACTION=DNAF"+updIndex+"&INST="+inst+"\">");
                        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepConditions")+"\" SRC=\""+gvImgPath+"/SReps_condit_b_20.gif\" border=1 style=\"border-color:#AAAAAA\">");
                        o.println("</A>");

                        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepFrmColHyp+"&I_ACTION=DNAF"+updIndex+"&INST="+inst+"\">");
                        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepFormatColorHyper")+"\" SRC=\""+gvImgPath+"/SReps_fbh_b_20.gif\" border=0>");
                        o.println("</A>");

                    }

                    o.println("</TH>");

                    o.println("<TH COLSPAN=2 NOWRAP>");

                    o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");

                    o.println("</TH>");
                    o.println("<TH>");

                    o.println("</TH>");

                    o.println("</FORM>");
                    o.println("</TR>");
                    o.println("</TABLE>");
                    GraphicsPage.searchFormBottom(o, gConMap);

                    // save/edit table layout

                    o.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");

                    // SavedCondits reads SAVE_INSTR from sParMap, which the branches above
                    // updated, so its edit row matches the state after the change.
                    SavedCondits(o, sParMap, gConMap, genomPrepArr);

                    o.println("</TD><TD>&nbsp;</TD><TD ALIGN=LEFT VALIGN=TOP WIDTH=80%>");

                    // The CASES editor appears only in the EDIT state, reached through an EDIT
                    // link or after a successful ADD, UPD or CND.
                    if (saveInstr.equals("EDIT"+lCode)) {

                        EditConditParams(con, o, updIndex, lCode, sParMap, gConMap, genArr);

                    }

                    o.println("</TD></TR></TABLE>");
                    o.println("<SCRIPT LANGUAGE=\"JavaScript\">EditFieldsAdjust(2);</SCRIPT>");
                }
            }
        }

        // Reached when no valid instance was selected; lists report files StatReps1.sav,
        // StatReps2.sav and so on up to the first missing number.
        if (updIndex == 0) {
            // show list of existing report files
            int nSearch = 0;

            lastFileNum = FindFreeStatFile(gConMap);

            // A result above 1 means at least StatReps1.sav exists; otherwise nothing is printed.
            if (lastFileNum > 1) {

                o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
                o.println("<TR class=\"FormStyle\">");
                o.println("<TH COLSPAN=1></TH>");
                o.println("<TH>"+GetLang("gxLangRowNum")+"</TH>");
                o.println("<TH>"+GetLang("gwLangPage")+"</TH>");
                o.println("<TH>"+GetLang("gxLangPageDescription")+"</TH>");
                o.println("<TH>"+GetLang("gwLangParameters")+"</TH>");
                o.println("</TR>");

                // numFile and lExists start at 0 and true from their declarations, so this loop
                // repeats the FindFreeStatFile scan and prints a row for each existing file before
                // the first gap.
                while (numFile<100 && lExists) {

                    numFile++;

                    lExists = new File(gvRepsPath + "StatReps" + String.valueOf(numFile) + ".sav").exists();

                    if (lExists) {
                        o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");

                        o.println("<TD NOWRAP>");
                        // Each row links back to this page with DNAF<n>, which opens the
                        // conditions of that report.
                        o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepConditions+"&I_ACTION=DNAF"+numFile+"\">");
                        o.println("<IMG ALT=\""+GetLang("gtLangTitSRepConditions")+"\" SRC=\""+gvImgPath+"/DNAcon.gif\" HEIGHT=14 border=0>");
                        o.println("</A>");
                        o.println("</TD>");

                        o.println("<TD NOWRAP>");
                        o.println(numFile);
                        o.println("</TD>");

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

                        // Reference comparison works because coln only ever holds col1 or col2, so
                        // the row colours alternate.
                        if (coln == col1) { coln = col2; } else { coln = col1; }
                        nSearch++;

                    }
                }

                o.println("<TR class=\"FormStyle\">");
                // The footer reports how many report files were listed, counted as rows were
                // printed.
                o.println("<TH COLSPAN=5>"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
                o.println("</TR>");

                o.println("</TABLE></TD></TR></TABLE>");
            }
        }
    }
}
