/*
 * Builds the list of sort choices offered for a static-report page. SortArrSReps reads the
 * report's variables and dynamic-field columns through StaticReps and StatRepsDynFld. It wraps
 * each visible one in a SortVars entry. It then closes the list with a default-sort entry, taken
 * from the report SQL's ORDER BY clause or, failing that, from the first visible variable.
 * SortArrAll is the entry point and delegates only when the page type is a static report. Each
 * entry carries its sort SQL in vsql and a one-letter kind in posdef: "B" for a selectable column,
 * "A" for a dynamic field's default sort, "D" for the report default.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Serializable value object for one sort option; the constructor sets the public fields and
 * callers read them directly.
 */
public class SortVars implements Serializable {
    static Logger logger = Logger.getLogger(SortVars.class);

    public String code;
    public String vsql;
    public String posdef;
    /**
     * In this class gen01 carries the owning dynamic field's variable for dynamic-field entries,
     * and every other call passes "N".
     */
    public String gen01, gen02, gen03;
    public String condition01, condition02, condition03;

    public String order;

    public SortVars(String pCode, String pSql, String pPosDef,
                    String pGen01, String pGen02, String pGen03,
                    String pCondit01, String pCondit02, String pCondit03,
                    String pOrder) {
        code = pCode;
        vsql = pSql;
        posdef = pPosDef;
        gen01 = pGen01;
        gen02 = pGen02;
        gen03 = pGen03;
        condition01 = pCondit01;
        condition02 = pCondit02;
        condition03 = pCondit03;
        order = pOrder;
    }

    /**
     * Returns null, not an empty list, when DescribePages does not report the page as a static
     * report, so callers must check for null before iterating.
     */
    public static ArrayList SortArrAll(String pageTypeId, Map gConMap, Map sParMap) {
        String gnPTypeIdBOMStd = (String) gConMap.get("gnPTypeIdBOMStd");
        String gnPTypeIdBOMTech = (String) gConMap.get("gnPTypeIdBOMTech");
        String gnPTypeIdInvStd = (String) gConMap.get("gnPTypeIdInvStd");
        String gnPTypeIdECOStd = (String) gConMap.get("gnPTypeIdECOStd");
        String gnPTypeIdWIPStd = (String) gConMap.get("gnPTypeIdWIPStd");
        String gnPTypeIdSOStd = (String) gConMap.get("gnPTypeIdSOStd");
        String gnPTypeIdPOStd = (String) gConMap.get("gnPTypeIdPOStd");
        String gnPTypeIdAPStd = (String) gConMap.get("gnPTypeIdAPStd");
        String gnPTypeIdAPAttachStd = (String) gConMap.get("gnPTypeIdAPAttachStd");

        String gnPTypeIdARStd = (String) gConMap.get("gnPTypeIdARStd");
        String gnPTypeIdARAttachStd = (String) gConMap.get("gnPTypeIdARAttachStd");
        String gnPTypeIdGLStd = (String) gConMap.get("gnPTypeIdGLStd");
        String gnPTypeIdAPSStd = (String) gConMap.get("gnPTypeIdAPSStd");
        String gnPTypeIdPRJStd = (String) gConMap.get("gnPTypeIdPRJStd");
        String gnPTypeIdREQStd = (String) gConMap.get("gnPTypeIdREQStd");
        String gnPTypeIdBDGStd = (String) gConMap.get("gnPTypeIdBDGStd");
        String gnPTypeIdAPARStd = (String) gConMap.get("gnPTypeIdAPARStd");
        String gnPTypeIdBalGLStd = (String) gConMap.get("gnPTypeIdBalGLStd");
        String gnPTypeIdFAStd = (String) gConMap.get("gnPTypeIdFAStd");
        String gnPTypeIdCashStd = (String) gConMap.get("gnPTypeIdCashStd");
        String gnPTypeIdAAQCStd = (String) gConMap.get("gnPTypeIdAAQCStd");
        String gnPTypeIdASMStd = (String) gConMap.get("gnPTypeIdASMStd");
        String gnPTypeIdMRPStd = (String) gConMap.get("gnPTypeIdMRPStd");
        String gnPTypeIdTrialStd = (String) gConMap.get("gnPTypeIdTrialStd");

        String gnPTypeIdPOHorStd = (String) gConMap.get("gnPTypeIdPOHorStd");
        String gnPTypeIdTrxHorStd = (String) gConMap.get("gnPTypeIdTrxHorStd");
        String gnPTypeIdGLHorStd = (String) gConMap.get("gnPTypeIdGLHorStd");
        String gnPTypeIdMRPHorStd = (String) gConMap.get("gnPTypeIdMRPHorStd");


        ArrayList sortArr = null;
        if (DescribePages.StatRepsIs(pageTypeId)) sortArr = SortArrSReps(pageTypeId, gConMap);
        return sortArr;
    }

    /**
     * Builds the list in a fixed order. Report variables come first, then dynamic-field columns,
     * each followed by its field's default sort when one is set. One report-default entry comes
     * last, so the final element is always that default.
     */
    public static ArrayList SortArrSReps(String pageTypeId, Map gConMap) {
        ArrayList sortArr = new ArrayList();
        String gvLineSeparator = (String) gConMap.get("gvLineSeparator");

        int sRepId = 0;
        String iStr = "";
        String varVisibl = "";
        String varSql = "";
        // "N" means no default sort has been found yet. It is replaced by the ORDER BY tail or by
        // the first visible variable's SQL, and it is passed on unchanged when neither exists.
        String defSort = "N";
        int globalI = 0;

        sRepId = DescribePages.StatRepsId(pageTypeId);

        String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap, sRepId);

        int SRepsValCntInt = 0;

        // A missing or non-numeric variable count parses to 0, which skips the variable loop but
        // not the dynamic-field pass below.
        try {
            SRepsValCntInt = Integer.valueOf(SRepsValCnt).intValue();
        } catch (Exception eInt) {
            SRepsValCntInt = 0;
        }

        // The default sort is the ORDER BY clause of the report SQL, if it has one
        String vSql = StaticReps.GetSRepSQL(gConMap, sRepId);
        vSql = GlobalFuns.DeBlankChar(vSql, null);
        int lOrderPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " ORDER BY ");
        // The offset 10 is the length of " ORDER BY ", so for "SELECT A FROM T ORDER BY A DESC"
        // defSort becomes "A DESC". The position is found in the upper-cased copy but cut from
        // vSql itself, so the original letter case is kept. No match, or a match at position 0,
        // leaves "N".
        if (lOrderPos > 0) defSort = vSql.substring(lOrderPos + 10);


        if (sRepId > 0 && SRepsValCntInt > 0) {
            for (int i = 1; i <= SRepsValCntInt; i++) {
                ++globalI;
                iStr = String.valueOf(i);
                // Two-digit code suffix: variable 3 gives "variable03" and variable 12 gives
                // "variable12".
                if (i < 10) iStr = "0" + iStr;

                varVisibl = StaticReps.GetSRepVarVisibl(gConMap, sRepId, i);
                // Any visibility text containing VISIBLE counts as visible.
                if (varVisibl.indexOf("VISIBLE") >= 0) varVisibl = "VISIBLE";
                if (varVisibl.equals("VISIBLE")) {
                    varSql = StaticReps.GetSRepVarSQL(gConMap, sRepId, i);
                    // A variable SQL of exactly "''" is treated as having no sortable expression
                    // and is skipped.
                    if (!varSql.equals("''")) {
                        // Only the first visible variable can become the default, and only when
                        // the report SQL had no ORDER BY.
                        if (defSort.equals("N")) defSort = varSql;
                        sortArr.add(new SortVars("variable" + iStr,
                                varSql, "B", "N", "N", "N", "N", "N", "N", "N"));
                    }
                }
            }
        }


        if (sRepId > 0) {
            String workLine = "";
            int lPos = 0;
            String lCode = "";
            String varVariabl = "";
            String varSQLVar = "";
            String columLine = "";

            ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);
            ArrayList genomFieldsArr = StatRepsDynFld.DynFldPreparation(genFldsArr);
            ArrayList genArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);

            for (int i = 0; i < genomFieldsArr.size(); i++) {
                workLine = (String) genomFieldsArr.get(i);
                lPos = workLine.indexOf(":");
                // Each prepared line must contain ':'. The text before it is the field code used
                // for every lookup below.
                lCode = workLine.substring(0, lPos);

                String lSortsSql = StatRepsDynFld.GetGenSorts(lCode, genArr, gConMap);
                if (lSortsSql == null) lSortsSql = "";

                lSortsSql = GlobalFuns.DeBlankChar(lSortsSql, gvLineSeparator);

                varVariabl = StatRepsDynFld.GetGenVari(lCode, genomFieldsArr);

                ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);

                for (int j = 0; j < dynColsArr.size(); j++) {
                    ++globalI;
                    iStr = String.valueOf(j + 1);
                    if (j < 10) iStr = "0" + iStr;
                    columLine = (String) dynColsArr.get(j);
                    varSQLVar = StatRepsDynFld.GetVarColFromLine(columLine);

                    varVisibl = StatRepsDynFld.GetVarVisiblFromLine(columLine);
                    if (varVisibl.indexOf("VISIBLE") >= 0) varVisibl = "VISIBLE";
                    if (varVisibl.equals("VISIBLE") && !varSQLVar.equals("''")) {
                        // Column codes are the lower-cased field code plus "var" plus the column
                        // number, e.g. field "G1", column 1 gives "g1var01".
                        sortArr.add(new SortVars(lCode.toLowerCase() + "var" + iStr,
                                varSQLVar, "B", varVariabl, "N", "N", "N", "N", "N", "N"));

                        // One leading space and then one leading comma are stripped, so " ,A,B"
                        // becomes "A,B". The stripped value stays in lSortsSql, and a field
                        // default entry is added after each visible column of that field.
                        if (lSortsSql.length() > 1) {
                            if (lSortsSql.indexOf(" ") == 0) lSortsSql = lSortsSql.substring(1);
                            if (lSortsSql.length() > 1) {
                                if (lSortsSql.indexOf(",") == 0) lSortsSql = lSortsSql.substring(1);
                                if (lSortsSql == null) lSortsSql = "";
                                sortArr.add(new SortVars("DEF",
                                        lSortsSql, "A", varVariabl, "N", "N", "N", "N", "N", "N"));
                            }
                        }
                    }
                }
            }
        }

        // This entry is always appended, so the list is never empty and its last entry is the
        // report default.
        sortArr.add(new SortVars("DEF",
                defSort, "D", "N", "N", "N", "N", "N", "N", "N"));

        return sortArr;
    }

}
