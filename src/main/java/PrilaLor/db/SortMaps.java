/*
 * Builds a shared static lookup of sort options, keyed by code, where each option pairs a short
 * code with a number and a display title. SortMap fills in the fixed options and looks most titles
 * up in the language map at call time, so that map should be loaded before SortMap runs.
 * SortMapSReps then adds options for one report: numbered variable entries, plus dynamic column
 * entries read through the report helper classes. Both methods write into the same map with put,
 * so a repeated code replaces the earlier entry and nothing is ever removed.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Value object for one sort option. Only the instance fields code, number and title take part in
 * serialization, because the map and the logger are static and belong to the class.
 */
public class SortMaps implements Serializable {

    static Logger logger = Logger.getLogger(SortMaps.class);
    /**
     * Raw map from code string to SortMaps, shared by every caller of this class. It is filled
     * only by the two static methods below and is read directly by anyone holding the class.
     */
    public static Map sortMap = new HashMap();
    /**
     * Both fill methods use this same string as the map key, so for every entry they create, the
     * key and the code always match.
     */
    public String code;
    /**
     * Ordinal of the option. Fixed entries use 0 to 153 and 200, report variables use their index,
     * and dynamic columns use a running counter. Numbers are therefore not unique across the map;
     * variable01, for example, shares number 1 with Modl.
     */
    public int number;
    public String title;

    /**
     * Stores the three values unchanged, with no checks.
     */
    public SortMaps(String pCode, int pNumber, String pTitle) {
        code = pCode;
        number = pNumber;
        title = pTitle;
    }

    /**
     * Looks up a language key in GlobalLangs.langMap and casts the result to String. Whatever that
     * map holds for the key at call time becomes the title, so titles depend on the language map
     * already being filled.
     */
    static private String GetLang(String pCode) {
        return (String) GlobalLangs.langMap.get(pCode);
    }

    /**
     * Registers the fixed sort options. Codes are unique within this method, but several share a
     * label key: TxDt and TrxD both use gsLangSortTrxDate, and DueD and IDue both use
     * gsLangSortDueDate. Callers must therefore tell options apart by code, not by title. Calling
     * the method again rebuilds these entries with titles read afresh from the current language
     * map.
     */
    static public void SortMap() {
        // HashMap iteration order does not follow these numbers, so a caller that needs the
        // options in order must sort by the number field rather than walk the map.
        sortMap.put("Std", new SortMaps("Std", 0, GetLang("gsLangSortStandard")));
        sortMap.put("Modl", new SortMaps("Modl", 1, GetLang("gsLangSortModel")));
        sortMap.put("Catg", new SortMaps("Catg", 2, GetLang("gsLangSortCategory")));
        sortMap.put("Item", new SortMaps("Item", 3, GetLang("gsLangSortItem")));

        sortMap.put("Vend", new SortMaps("Vend", 4, GetLang("gsLangSortVendor")));
        sortMap.put("Site", new SortMaps("Site", 5, GetLang("gsLangSortSite")));
        sortMap.put("Buyr", new SortMaps("Buyr", 6, GetLang("gsLangSortBuyer")));
        sortMap.put("Sinv", new SortMaps("Sinv", 7, GetLang("gsLangSortSubinv")));
        sortMap.put("Tinv", new SortMaps("Tinv", 8, GetLang("gsLangSortTrxinv")));
        sortMap.put("TTrx", new SortMaps("TTrx", 9, GetLang("gsLangSortTrxType")));
        sortMap.put("TrxR", new SortMaps("TrxR", 10, GetLang("gsLangSortTrxReason")));
        sortMap.put("TxDt", new SortMaps("TxDt", 11, GetLang("gsLangSortTrxDate")));
        sortMap.put("TxCr", new SortMaps("TxCr", 12, GetLang("gsLangSortTrxCrDate")));
        sortMap.put("Ecos", new SortMaps("Ecos", 13, GetLang("gsLangSortEco")));
        sortMap.put("EcSt", new SortMaps("EcSt", 14, GetLang("gsLangSortEStatus")));
        sortMap.put("ImpD", new SortMaps("ImpD", 15, GetLang("gsLangSortImplDate")));
        sortMap.put("Requ", new SortMaps("Requ", 16, GetLang("gsLangSortRequestor")));
        sortMap.put("Desc", new SortMaps("Desc", 17, GetLang("gsLangSortDescr")));
        sortMap.put("EffD", new SortMaps("EffD", 18, GetLang("gsLangSortEffDate")));

        sortMap.put("Assy", new SortMaps("Assy", 19, GetLang("gsLangSortAssy")));
        sortMap.put("Resn", new SortMaps("Resn", 20, GetLang("gsLangSortReason")));
        sortMap.put("CreD", new SortMaps("CreD", 21, GetLang("gsLangSortCrDate")));
        sortMap.put("CreU", new SortMaps("CreU", 22, GetLang("gsLangSortCreator")));
        sortMap.put("UpdD", new SortMaps("UpdD", 23, GetLang("gsLangSortUpdDate")));
        sortMap.put("UpdU", new SortMaps("UpdU", 24, GetLang("gsLangSortUpdator")));
        sortMap.put("Jobs", new SortMaps("Jobs", 25, GetLang("gsLangSortJob")));
        sortMap.put("CInv", new SortMaps("CInv", 26, GetLang("gsLangSortCompletSinv")));
        sortMap.put("Stat", new SortMaps("Stat", 27, GetLang("gsLangSortStatus")));
        sortMap.put("SStD", new SortMaps("SStD", 28, GetLang("gsLangSortSchStartDate")));
        sortMap.put("OrdN", new SortMaps("OrdN", 29, GetLang("gsLangSortOrdNum")));
        sortMap.put("CPoN", new SortMaps("CPoN", 30, GetLang("gsLangSortCustPO")));
        sortMap.put("Ship", new SortMaps("Ship", 31, GetLang("gsLangSortLine")));
        sortMap.put("OQty", new SortMaps("OQty", 32, GetLang("gsLangSortOrdQty")));
        sortMap.put("ProD", new SortMaps("ProD", 33, GetLang("gsLangSortPromiseDate")));
        sortMap.put("ReqD", new SortMaps("ReqD", 34, GetLang("gsLangSortRequestDate")));
        sortMap.put("SShD", new SortMaps("SShD", 35, GetLang("gsLangSortSchShipDate")));
        sortMap.put("Dest", new SortMaps("Dest", 36, GetLang("gsLangSortDestination")));
        sortMap.put("Cust", new SortMaps("Cust", 37, GetLang("gsLangSortCustomer")));
        sortMap.put("Shi2", new SortMaps("Shi2", 38, GetLang("gsLangSortShipTo")));
        sortMap.put("Bil2", new SortMaps("Bil2", 39, GetLang("gsLangSortBillTo")));
        sortMap.put("SArD", new SortMaps("SArD", 40, GetLang("gsLangSortSchArrDate")));
        sortMap.put("AShD", new SortMaps("AShD", 41, GetLang("gsLangSortActShipDate")));
        sortMap.put("Deli", new SortMaps("Deli", 42, GetLang("gsLangSortDelivery")));
        sortMap.put("CnfD", new SortMaps("CnfD", 43, GetLang("gsLangSortConfDate")));
        sortMap.put("IniD", new SortMaps("IniD", 44, GetLang("gsLangSortIniPickDate")));
        sortMap.put("UltD", new SortMaps("UltD", 45, GetLang("gsLangSortUltDropDate")));
        sortMap.put("OrdC", new SortMaps("OrdC", 46, GetLang("gsLangSortOrdererCode")));
        sortMap.put("Invc", new SortMaps("Invc", 47, GetLang("gsLangSortInvoice")));
        sortMap.put("InvD", new SortMaps("InvD", 48, GetLang("gsLangSortInvoiceDate")));
        sortMap.put("InvT", new SortMaps("InvT", 49, GetLang("gsLangSortInvoiceType")));
        sortMap.put("DemC", new SortMaps("DemC", 50, GetLang("gsLangSortDemandClass")));
        sortMap.put("NeeD", new SortMaps("NeeD", 51, GetLang("gsLangSortNeedDate")));
        sortMap.put("StaD", new SortMaps("StaD", 52, GetLang("gsLangSortStartDate")));
        sortMap.put("EndD", new SortMaps("EndD", 53, GetLang("gsLangSortEndDate")));
        sortMap.put("ShiD", new SortMaps("ShiD", 54, GetLang("gsLangSortShipDate")));
        sortMap.put("ExRD", new SortMaps("ExRD", 55, GetLang("gsLangSortExpDate")));
        sortMap.put("TrxD", new SortMaps("TrxD", 56, GetLang("gsLangSortTrxDate")));
        sortMap.put("Rcpt", new SortMaps("Rcpt", 57, GetLang("gsLangSortReceipt")));
        sortMap.put("POTp", new SortMaps("POTp", 58, GetLang("gsLangSortOrderType")));
        sortMap.put("DueD", new SortMaps("DueD", 59, GetLang("gsLangSortDueDate")));
        sortMap.put("Budg", new SortMaps("Budg", 60, GetLang("gsLangSortAccBudget")));
        sortMap.put("GLDt", new SortMaps("GLDt", 61, GetLang("gsLangSortGLDate")));
        sortMap.put("WhOp", new SortMaps("WhOp", 62, GetLang("gsLangSortWhOp")));
        sortMap.put("BCus", new SortMaps("BCus", 63, GetLang("gsLangSortBillCustomer")));
        sortMap.put("SCus", new SortMaps("SCus", 64, GetLang("gsLangSortShipCustomer")));
        sortMap.put("SalP", new SortMaps("SalP", 65, GetLang("gsLangSortSalPerson")));
        sortMap.put("Plnr", new SortMaps("Plnr", 66, GetLang("gsLangSortPlanner")));
        sortMap.put("OriD", new SortMaps("OriD", 67, GetLang("gsLangSortOriginalDate")));
        sortMap.put("SugD", new SortMaps("SugD", 68, GetLang("gsLangSortSuggestedDate")));
        sortMap.put("PrdD", new SortMaps("PrdD", 69, GetLang("gsLangSortProductionDate")));
        sortMap.put("Lots", new SortMaps("Lots", 70, GetLang("gsLangSortLots")));
        sortMap.put("VndC", new SortMaps("VndC", 71, GetLang("gsLangSortVendorCode")));
        sortMap.put("Type", new SortMaps("Type", 72, GetLang("gsLangSortType")));
        sortMap.put("Debt", new SortMaps("Debt", 73, GetLang("gsLangSortDebit")));
        sortMap.put("Crdt", new SortMaps("Crdt", 74, GetLang("gsLangSortCredit")));
        sortMap.put("Proj", new SortMaps("Proj", 75, GetLang("gsLangSortProject")));
        sortMap.put("Task", new SortMaps("Task", 76, GetLang("gsLangSortTask")));
        sortMap.put("IntN", new SortMaps("IntN", 77, GetLang("gsLangSortIntNum")));
        sortMap.put("Amnt", new SortMaps("Amnt", 78, GetLang("gsLangSortAmount")));
        sortMap.put("AmtP", new SortMaps("AmtP", 79, GetLang("gsLangSortAmountPaid")));
        sortMap.put("AmtN", new SortMaps("AmtN", 80, GetLang("gsLangSortAmountRem")));
        sortMap.put("AccS", new SortMaps("AccS", 81, GetLang("gsLangSortAccountString")));
		// From here on, most label keys use language prefixes other than gsLangSort, but they are
		// still resolved through the same GetLang lookup.
		sortMap.put("SBUB", new SortMaps("SBUB", 82, GetLang("gfLangSBU")));
		sortMap.put("PayD", new SortMaps("PayD", 83, GetLang("gxLangPayDate")));
		sortMap.put("SubA", new SortMaps("SubA", 84, GetLang("gsLangSortSubAccount")));
		sortMap.put("Offc", new SortMaps("Offc", 85, GetLang("gwLangOfficer")));
		sortMap.put("DuDs", new SortMaps("DuDs", 86, GetLang("gfLangAPDueDays")));
		sortMap.put("CstU", new SortMaps("CstU", 87, GetLang("gxLangCostUnit")));
		sortMap.put("Grup", new SortMaps("Grup", 88, GetLang("gwLangGroup")));
		// This entry, like the Segment, OEM and TIER entries below, carries a literal title and so
		// is never translated through GetLang.
		sortMap.put("0369", new SortMaps("0369", 89, "30:60:90"));
		sortMap.put("AccL", new SortMaps("AccL", 90, GetLang("gxLangAccountLevel")));
		sortMap.put("IcoC", new SortMaps("IcoC", 91, GetLang("gfLangICO")));
		sortMap.put("UZPD", new SortMaps("UZPD", 92, GetLang("gfLangUZP")));
		sortMap.put("KAMn", new SortMaps("KAMn", 93, GetLang("gxLangKeyAccountManager")));
		sortMap.put("CshN", new SortMaps("CshN", 94, GetLang("gxLangCashNumber")));
		sortMap.put("Prod", new SortMaps("Prod", 95, GetLang("gwLangProduct")));
		sortMap.put("Comp", new SortMaps("Comp", 96, GetLang("gwLangCompany")));
		sortMap.put("Acti", new SortMaps("Acti", 97, GetLang("gwLangActivity")));
		sortMap.put("Curr", new SortMaps("Curr", 98, GetLang("gwLangCurrency")));
		sortMap.put("ExpT", new SortMaps("ExpT", 99, GetLang("gxLangExpenditureType")));
		sortMap.put("ExID", new SortMaps("ExID", 100, GetLang("gxLangItemDate")));
		sortMap.put("Srce", new SortMaps("Srce", 101, GetLang("gwLangSource")));
		sortMap.put("Btch", new SortMaps("Btch", 102, GetLang("gxLangBatchName")));
		sortMap.put("Head", new SortMaps("Head", 103, GetLang("gxLangHeaderName")));
		sortMap.put("DocN", new SortMaps("DocN", 104, GetLang("gwLangDocument")));
		sortMap.put("ClrD", new SortMaps("ClrD", 105, GetLang("gfLangClearedDate")));
		sortMap.put("Name", new SortMaps("Name", 106, GetLang("gwLangName")));
		sortMap.put("CutB", new SortMaps("CutB", 107, GetLang("gfLangCutCloseDate")));
		sortMap.put("Cntc", new SortMaps("Cntc", 108, GetLang("gwLangContact")));
		sortMap.put("FOBs", new SortMaps("FOBs", 109, GetLang("gdLangFOBTerms")));
		sortMap.put("Loct", new SortMaps("Loct", 110, GetLang("gwLangLocation")));
		sortMap.put("Empl", new SortMaps("Empl", 111, GetLang("gwLangEmployee")));
		sortMap.put("POrg", new SortMaps("POrg", 112, GetLang("gxLangProviderOrg")));
		sortMap.put("ROrg", new SortMaps("ROrg", 113, GetLang("gxLangReceiverOrg")));
		sortMap.put("Role", new SortMaps("Role", 114, GetLang("gwLangRole")));
		sortMap.put("AssN", new SortMaps("AssN", 115, GetLang("gxLangAssetNumber")));
		sortMap.put("TagN", new SortMaps("TagN", 116, GetLang("gxLangTagNumber")));
		sortMap.put("SerN", new SortMaps("SerN", 117, GetLang("gxLangSerialNumber")));
		sortMap.put("AssT", new SortMaps("AssT", 118, GetLang("gxLangAssetType")));
		sortMap.put("Peri", new SortMaps("Peri", 119, GetLang("gwLangPeriod")));
		sortMap.put("Catl", new SortMaps("Catl", 120, GetLang("gwLangCatalog")));
		// Segments 1 to 9 take numbers 121 to 129. Segment 10 is added last with number 200,
		// outside the contiguous run that ends at 153.
		sortMap.put("Sgm1", new SortMaps("Sgm1", 121, "Segment 1"));
		sortMap.put("Sgm2", new SortMaps("Sgm2", 122, "Segment 2"));
		sortMap.put("Sgm3", new SortMaps("Sgm3", 123, "Segment 3"));
		sortMap.put("Sgm4", new SortMaps("Sgm4", 124, "Segment 4"));
		sortMap.put("Sgm5", new SortMaps("Sgm5", 125, "Segment 5"));
		sortMap.put("Sgm6", new SortMaps("Sgm6", 126, "Segment 6"));
		sortMap.put("Sgm7", new SortMaps("Sgm7", 127, "Segment 7"));
		sortMap.put("Sgm8", new SortMaps("Sgm8", 128, "Segment 8"));
		sortMap.put("Sgm9", new SortMaps("Sgm9", 129, "Segment 9"));
		sortMap.put("FlwA", new SortMaps("FlwA", 130, GetLang("glLangGLFollowAcc")));
		sortMap.put("AssG", new SortMaps("AssG", 131, GetLang("gxLangAssetGroup")));
		sortMap.put("Dept", new SortMaps("Dept", 132, GetLang("gwLangDepartment")));
		sortMap.put("LstS", new SortMaps("LstS", 133, GetLang("gxLangLastService")));
		sortMap.put("Rqst", new SortMaps("Rqst", 134, GetLang("gwLangRequisition")));
        sortMap.put("Dely", new SortMaps("Dely", 135, GetLang("gwLangDelay")));
        sortMap.put("UOMs", new SortMaps("UOMs", 136, GetLang("gwLangUOM")));
        sortMap.put("JobC", new SortMaps("JobC", 137, GetLang("gxLangJobClass")));
        sortMap.put("PrpD", new SortMaps("PrpD", 138, GetLang("gxLangPrepaymentDoc")));
        sortMap.put("TaxC", new SortMaps("TaxC", 139, GetLang("gxLangTaxCode")));
        sortMap.put("IDue", new SortMaps("IDue", 140, GetLang("gsLangSortDueDate")));
        sortMap.put("OEMs", new SortMaps("OEMs", 141, "OEM"));
        sortMap.put("TIER", new SortMaps("TIER", 142, "TIER"));
        sortMap.put("PcNI", new SortMaps("PcNI", 143, GetLang("gfLangPcNumInt")));
        sortMap.put("PcNE", new SortMaps("PcNE", 144, GetLang("gfLangPcNumExt")));
        sortMap.put("BdgI", new SortMaps("BdgI", 145, GetLang("gxLangBudgetItem")));
        sortMap.put("JbDs", new SortMaps("JbDs", 146, GetLang("gxLangJobDescription")));
        sortMap.put("APAc", new SortMaps("APAc", 147, GetLang("gxLangPayablesAccount")));
        sortMap.put("ARAc", new SortMaps("ARAc", 148, GetLang("gxLangReceivablesAccount")));
        sortMap.put("Atrs", new SortMaps("Atrs", 149, GetLang("gwLangAttributes")));
        sortMap.put("TaxD", new SortMaps("TaxD", 150, GetLang("gxLangTaxDate")));
        sortMap.put("AdjA", new SortMaps("AdjA", 151, GetLang("glLangFAAdjustmentAccount")));
        sortMap.put("APBg", new SortMaps("APBg", 152, GetLang("gwLangAccount")));
        // APCh reuses the title key of CstU, so both options display the same text and differ only
        // in code and number.
        sortMap.put("APCh", new SortMaps("APCh", 153, GetLang("gxLangCostUnit")));
        sortMap.put("Sgm10", new SortMaps("Sgm10", 200, "Segment 10"));
    }

    /**
     * Adds sort options for the report tied to pageTypeId, passing gConMap to every helper call.
     * The variable count comes from StaticReps as a string, and the dynamic columns come from
     * StatRepsDynFld. Entries are overwritten by key and never removed, so keys added for an
     * earlier report with more variables or columns stay in the map.
     */
    static public void SortMapSReps(String pageTypeId, Map gConMap) {
        int sRepId = 0;
        String iStr = "";
        int globalI = 0;
        // A report id of zero or below skips both blocks below, leaving the map exactly as it was.
        sRepId = DescribePages.StatRepsId(pageTypeId);
        String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap, sRepId);
        int SRepsValCntInt = 0;
        // Any parse failure, including a null or non-numeric count, sets the count to zero. That
        // suppresses the variable entries but not the dynamic column block, which checks only the
        // report id.
        try {
            SRepsValCntInt = Integer.valueOf(SRepsValCnt);
        } catch (Exception eInt) {
            SRepsValCntInt = 0;
        }
        if ((sRepId > 0) && (SRepsValCntInt > 0)) {
            // Keys run from variable01 to variableNN, and each entry's number equals its index.
            // Indexes below 10 get a leading zero, so 1 gives variable01 and 12 gives variable12,
            // while an index of 100 or more yields three digits.
            for (int i = 1; i <= SRepsValCntInt; i++) {
                // globalI counts every entry added during this call, so dynamic columns are
                // numbered after the variables. With three variables, the first column gets number
                // 4; with none, it gets 1.
                globalI++;
                iStr = String.valueOf(i);
                if (i < 10) {
                    iStr = "0" + iStr;
                }
                sortMap.put("variable" + iStr, new SortMaps("variable" + iStr, i, StaticReps.GetSRepVarLabel(gConMap, sRepId, i)));
            }
        }
        if (sRepId > 0) {
            String workLine = "";
            int lPos = 0;
            String lCode = "";
            String varLabel = "";
            String columLine = "";
            int j = 0;
            // genFldsArr is the raw field list for the report. DynFldPreparation derives one line
            // per dynamic field group from it, and GetDynColArr later picks that group's columns
            // out of the same raw list by group code.
            ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);
            ArrayList genomFieldsArr = StatRepsDynFld.DynFldPreparation(genFldsArr);
            for (int i = 0; i < genomFieldsArr.size(); i++) {
                workLine = (String) genomFieldsArr.get(i);
                // Each prepared line is expected to contain a colon, and the text before it is the
                // group code. A line without one makes indexOf return -1, and substring then
                // throws, ending the whole call.
                lPos = workLine.indexOf(":");
                lCode = workLine.substring(0, lPos);
                ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);
                // Columns are keyed by the lower-cased group code, then "var", then the one-based
                // column position. For example, group code ABC gives abcvar01 for its first
                // column.
                for (j = 0; j < dynColsArr.size(); j++) {
                    globalI++;
                    iStr = String.valueOf(j + 1);
                    if (j < 10) {
                        iStr = "0" + iStr;
                    }
                    columLine = (String) dynColsArr.get(j);
                    // The helper parses the column line for its label, and that label becomes the
                    // entry's title as is.
                    varLabel = StatRepsDynFld.GetVarLabelFromLine(columLine);
                    // Unlike the variable entries, the number here is the running globalI rather
                    // than the column position, so it keeps rising across groups. The second
                    // group's first column continues from where the first group stopped.
                    sortMap.put(lCode.toLowerCase() + "var" + iStr, new SortMaps(lCode.toLowerCase() + "var" + iStr, globalI, varLabel));
                }
            }
        }
    }
}
