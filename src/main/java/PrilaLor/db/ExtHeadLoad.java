/*
 * Reads only the first line of a semicolon-separated file and turns each cell into an ExtHeadLoad
 * record holding a source id, row, column, a V or N type tag, the raw text, a parsed date and a
 * number. ExtHeadLoading takes the file from S_FILE in the parameter map, and the work folder and
 * date layout from the config map. It falls back to FG-Sales.csv in the work folder when
 * isInsideFolder rejects the path or the file does not exist. Records come back in column order in
 * a raw ArrayList, and I/O errors are logged rather than thrown.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * One cell of a header row; the public fields are set only by the constructor.
 */
public class ExtHeadLoad implements Serializable {

    static Logger logger = Logger.getLogger(ExtHeadLoad.class);

    public int extSrcId;
    public int extRowId;
    public int extColId;
    public String extType;
    public String extVar;
    public Date extDate;
    public double extNum;

    public ExtHeadLoad( int pExtSrcId, int pExtRowId, int pExtColId, String pExtType, String pExtVar,
                       Date pExtDate, double pExtNum ) {
        this.extSrcId = pExtSrcId;
        this.extRowId = pExtRowId;
        this.extColId = pExtColId;
        this.extType = pExtType;
        this.extVar = pExtVar;
        this.extDate = pExtDate;
        this.extNum = pExtNum;
    }

    /**
     * Looks pCode up in GlobalLangs.langMap and returns the code itself when there is no entry.
     */
    private static String GetLang( String pCode ) {
        String retStr;
        retStr = (String) GlobalLangs.langMap.get(pCode);
        if (retStr == null) {
            retStr = pCode;
        }
        return retStr;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check;
     * a null base counts as the current directory, and a null file or a path that fails to resolve
     * is rejected.
     */
    static boolean isInsideFolder( String pBase, String pFile ) {
        if (pFile == null) {
            return false;
        }
        try {
            String base = new File(pBase == null ? "" : pBase).getCanonicalPath();
            String file = new File(pFile).getCanonicalPath();
            // Appending the separator stops a sibling such as /work2/x from matching a base of
            // /work.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.startsWith(prefix);
        } catch (IOException ePath) {
            return false;
        }
    }

    public static ArrayList ExtHeadLoading( Map sParMap, Map gConMap ) {

        String gvWorkPath = (String) gConMap.get("gvWorkPath");
        String gvDateFormatLay = (String) gConMap.get("gvDateFormatLay");

        String sFile = (String) sParMap.get("S_FILE");

        ArrayList extHeadLoadArr = new ArrayList();

        BufferedReader inWorkingFile = null;
        String workLine = "";
        String lFile = sFile;
        int lPos = 0;
        int lPos2 = 0;
        // Every record gets source id 1 and row id 1, since only one line is read.
        int lSrcId = 1;
        int lRowId = 0;
        int lColId = 0;
        String lVar = null;
        String lVarPom = "";
        String lType = "V";
        Date lDate = null;
        double lNum = 0;
        DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay);
        if (!isInsideFolder(gvWorkPath, lFile) || !(new File(lFile).exists())) {
            lFile = gvWorkPath + "FG-Sales.csv";
        }
        try {
            inWorkingFile = new BufferedReader(new FileReader(lFile));
            workLine = inWorkingFile.readLine();
            // An empty file yields an empty list.
            if (workLine == null) {
                inWorkingFile.close();
                return extHeadLoadArr;
            }

            lRowId++;
            lColId = 0;
            lPos = 0;
            // The search starts at lPos + 1, so an empty cell (a separator sitting at lPos) is cut
            // as a piece that begins with ";". For "a;;b;c" the second piece is ";b".
            lPos2 = workLine.indexOf(";", lPos + 1);

            while (lPos < lPos2) {
                lColId++;
                lVar = workLine.substring(lPos, lPos2);
                lType = "V";
                lDate = null;
                lNum = GlobalFuns.ToDouble(lVar);
                // A zero result, including a literal "0", leaves the cell typed V.
                if (lNum != 0) {
                    lType = "N";
                }
                try {
                    lDate = dateFormatter.parse(lVar);
                } catch (Exception eDate) {
                    lDate = null;
                }
                if (lVar.substring(0, 1).equals(";")) {
                    extHeadLoadArr.add(new ExtHeadLoad(lSrcId, lRowId, lColId, lType, "", null, 0.0));
                    // Setting lPos2 to lPos makes the next start lPos + 1, just past the
                    // separator, so in "a;;b;c" the cell "b" is read next as column 3.
                    lPos2 = lPos;
                } else {
                    extHeadLoadArr.add(new ExtHeadLoad(lSrcId, lRowId, lColId, lType, lVar, lDate, lNum));
                }
                lPos = lPos2 + 1;
                lPos2 = workLine.indexOf(";", lPos + 1);
            }

            // Text after the last separator is the final cell; the loop ends once no separator
            // follows lPos + 1.
            lColId++;
            lVar = workLine.substring(lPos);
            lType = "V";
            // For "a;;b" the loop stops with the tail ";b", so an empty record is added and lPos
            // steps over the separator to leave "b" as column 3. The length check keeps substring
            // from failing on an empty tail.
            if (!((lVar == null) || (lVar.length() == 0))) {
                if (lVar.substring(0, 1).equals(";")) {
                    extHeadLoadArr.add(new ExtHeadLoad(lSrcId, lRowId, lColId, lType, "", null, 0.0));
                    lColId++;
                    lPos++;
                }
            }
            lVar = workLine.substring(lPos);
            if (lVar == null) {
                lVar = "";
            }

            lType = "V";
            lDate = null;
            lNum = GlobalFuns.ToDouble(lVar);
            if (lNum != 0) {
                lType = "N";
            }
            try {
                lDate = dateFormatter.parse(lVar);
            } catch (Exception eDate) {
                lDate = null;
            }
            // The last cell is always added, even when empty, so a line with no separator gives
            // one record.
            extHeadLoadArr.add(new ExtHeadLoad(lSrcId, lRowId, lColId, lType, lVar, lDate, lNum));

            inWorkingFile.close();
            return extHeadLoadArr;

        } catch (FileNotFoundException eNoFile) {
           logger.error(eNoFile.getMessage(),eNoFile);
        } catch (IOException eInFile) {
            logger.error(eInFile.getMessage(),eInFile);
         }
        return extHeadLoadArr;
    }
}
