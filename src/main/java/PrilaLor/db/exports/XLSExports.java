/*
 * Builds one SQL query over the AAQC debt tables, runs it, and hands the result set to
 * Search.SearchXML together with the PrintWriter, per-column position and type maps, and a column
 * layout list. AAQCExports reads a table prefix, a date format and a type id from gConMap, gets
 * range definitions from RangeVars and appends their conditions through MakeSql. Before output it
 * writes a flag into the shared gConMap. The statement is closed in a finally block once SearchXML
 * returns or throws.
 */
package PrilaLor.db.exports;

import PrilaLor.db.GlobalLangs;
import PrilaLor.db.LayoutVars;
import PrilaLor.db.MakeSql;
import PrilaLor.db.RangeVars;
import PrilaLor.db.dna.Search;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class XLSExports {
    /**
     * Shared by the method below to log query and close errors.
     */
    static Logger logger = Logger.getLogger(XLSExports.class);

    // Get language text for the given code from the global language map
    private static String GetLang(String pCode) {
        // Casts the raw map value to String; the column titles built below come from this lookup.
        return (String)GlobalLangs.langMap.get(pCode);
    }

    // SQL for export range
    public static String MakeRangeSql(int type, Map sParMap, Map gConMap, ArrayList rangeArr) {
        // Passes all arguments through to MakeSql unchanged; AAQCExports calls it with type 1.
        return MakeSql.MakeRangeSql(type, sParMap, gConMap, rangeArr);
    }

    // Exports from AAQC - dluhy + informace o dluhu
    public static void AAQCExports(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap) {
        // Global parameters for this search/export
        String gvAAQCPrefix          = (String)gConMap.get("gvAAQCPrefix");
        // Of the formats read here, only gvDateFormatLay is passed on, as the format of every date
        // column's layout entry.
        String gvDateFormatLay       = (String)gConMap.get("gvDateFormatLay");
        String gvDateFormatXLS       = (String)gConMap.get("gvDateFormatXLS");
        String gvDateFormatSql       = (String)gConMap.get("gvDateFormatSql");
        String gvDateFormatXUS       = (String)gConMap.get("gvDateFormatXUS");

        // Type id that selects which range definitions RangeVars returns for this export.
        String gnPTypeIdAAQCStd      = (String)gConMap.get("gnPTypeIdAAQCStd");

        ResultSet rs = null;
        // Starts as null so the finally block can tell whether a statement was ever created.
        Statement st = null;

        // The range list is consumed only by MakeRangeSql when the conditions are appended.
        ArrayList rangeArr = RangeVars.RangeArrAll(gnPTypeIdAAQCStd, gConMap);
        
        // Every fragment below starts and ends with a space, so concatenated pieces never run
        // together.
        String vSql = "";

        // Choose columns for query for this search
        vSql += " select ada.debt_id ";
        // The order of this select list defines the 1-based positions used in cursorPosMap:
        // eighteen columns, with the three description columns at positions 16 to 18.
        vSql += " , adva.amount_target ";
        vSql += " , adva.debt_date ";
        vSql += " , aba.balance_date ";
        vSql += " , adva.debt_notification ";
        vSql += " , aenla.contact_date ";
        vSql += " , adva.debt_discharge_appeal ";
        vSql += " , adva.debt_discharge_assume ";
        vSql += " , adva.debt_discharge_return ";
        vSql += " , aisva.confirm_date ";
        vSql += " , adva.debt_recovery_directive ";
        vSql += " , adva.debt_recovery_executor ";
        vSql += " , adva.debt_discharge_confirmed ";
        vSql += " , adva.debt_remission_confirmed ";
        vSql += " , ada.reconciliation_date ";
        vSql += " , adva.description ";
        vSql += " , aenla.description ";
        vSql += " , aisva.description ";
        // From
        vSql += " from " + gvAAQCPrefix + ".XXAQC_DEBTS_ALL ada  ";
        // adva keeps one row per debt, the version with the highest debt_version_id; for example,
        // a debt with versions 10 and 12 yields only the row for 12.
        vSql += " , ( select adva_loc.* ";
        vSql += " from " + gvAAQCPrefix + ".XXAQC_DEBT_VERSIONS_ALL adva_loc  ";
        vSql += " , ( select max(adva_mx.debt_version_id) debt_version_id, adva_mx.debt_id ";
        vSql += " from " + gvAAQCPrefix + ".XXAQC_DEBT_VERSIONS_ALL adva_mx group by adva_mx.debt_id ) adva_max  ";
        vSql += " where adva_loc.debt_version_id = adva_max.debt_version_id ) adva  ";
        vSql += " , " + gvAAQCPrefix + ".XXAQC_BALANCES_ALL aba ";
        // aisva keeps only schedule versions that are not disabled and have a confirm date; a debt
        // with several such versions yields several rows.
        vSql += " , ( select aischva_loc.debt_id, aischva_loc.confirm_date, aischva_loc.description  ";
        vSql += " from " + gvAAQCPrefix + ".XXAQC_INST_SCH_VER_ALL aischva_loc  ";
        vSql += " where aischva_loc.disable_date is null ";
        vSql += " and aischva_loc.confirm_date is not null ) aisva ";
        // aenla keeps, for each debt version, the lines with the latest import_date; if several
        // lines share that date, all of them are kept.
        vSql += " , ( select aenla_loc.* ";
        vSql += " from " + gvAAQCPrefix + ".XXAQC_EXT_NEG_LIN_ALL aenla_loc  ";
        vSql += " , ( select max(aenla_mx.import_date) import_date, aenla_mx.debt_version_id ";
        vSql += " from " + gvAAQCPrefix + ".XXAQC_EXT_NEG_LIN_ALL aenla_mx group by aenla_mx.debt_version_id ) aenla_max  ";
        vSql += " where aenla_loc.import_date = aenla_max.import_date ";
        vSql += " and aenla_loc.debt_version_id = aenla_max.debt_version_id ) aenla ";
        // Where
        vSql += " where ada.debt_id = adva.debt_id ";
        vSql += " and adva.balance_id = aba.balance_id  ";
        vSql += " and ada.debt_id = aisva.debt_id (+)  ";
        vSql += " and adva.debt_version_id = aenla.debt_version_id (+) ";

        // Ranges (SQL)
        vSql += MakeRangeSql(1, sParMap, gConMap, rangeArr);

        // Cursor and layout positions and names, e.g. cursorPosMap.put("reportType", "3");
        Map cursorPosMap  = new HashMap();
        Map cursorTypeMap = new HashMap();

        // Each position must match the select list above; for example, confirm_date is the tenth
        // selected column, taken from aisva.
        cursorPosMap.put("debt_id", "1");  cursorTypeMap.put("debt_id", "I");
        cursorPosMap.put("amount_target", "2");  cursorTypeMap.put("amount_target", "F");
        cursorPosMap.put("debt_date", "3");  cursorTypeMap.put("debt_date", "D");
        cursorPosMap.put("balance_date", "4");  cursorTypeMap.put("balance_date", "D");
        cursorPosMap.put("debt_notification", "5");  cursorTypeMap.put("debt_notification", "D");
        cursorPosMap.put("contact_date", "6");  cursorTypeMap.put("contact_date", "D");
        cursorPosMap.put("debt_discharge_appeal", "7");  cursorTypeMap.put("debt_discharge_appeal", "D");
        cursorPosMap.put("debt_discharge_assume", "8");  cursorTypeMap.put("debt_discharge_assume", "D");
        cursorPosMap.put("debt_discharge_return", "9");  cursorTypeMap.put("debt_discharge_return", "D");
        cursorPosMap.put("confirm_date", "10");     cursorTypeMap.put("confirm_date", "D");
        cursorPosMap.put("debt_recovery_directive", "11");  cursorTypeMap.put("debt_recovery_directive", "D");
        cursorPosMap.put("debt_recovery_executor", "12");   cursorTypeMap.put("debt_recovery_executor", "S");
        cursorPosMap.put("debt_discharge_confirmed", "13");  cursorTypeMap.put("debt_discharge_confirmed", "D");
        cursorPosMap.put("debt_remission_confirmed", "14");   cursorTypeMap.put("debt_remission_confirmed", "D");
        cursorPosMap.put("reconciliation_date", "15");   cursorTypeMap.put("reconciliation_date", "D");
        // The keys differ from the selected names because adva, aenla and aisva each return a
        // column named description; position alone tells them apart.
        cursorPosMap.put("description", "16");   cursorTypeMap.put("description", "S");
        cursorPosMap.put("ext_description", "17");   cursorTypeMap.put("ext_description", "S");
        cursorPosMap.put("sch_description", "18");   cursorTypeMap.put("sch_description", "S");

        // Layout vars (LayoutVars, ArrayList)
        ArrayList layoutPosArr   = new ArrayList();

        // Defaults shared by every entry below, "N" for all flags except pBottom, which is "1".
        String pPrevious = "N", pIndent = "N", pLink = "N", pTitleLink = "N", pBottom="1", pFormat = "N";
        String pInsType = "N", pInsAlign  = "N", pInsIndex = "N", pInsSize = "N", pAlign = "L";
        layoutPosArr.add(new LayoutVars(GetLang("gwLangIncident"),"(debt_id)","L",pInsType,pInsAlign,pLink,pBottom,pInsIndex,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,GetLang("gwLangIncident"),"debt_id")); // debt_id
        // The amount column is right-aligned and passes pFormat ("N") in the format slot.
        layoutPosArr.add(new LayoutVars(GetLang("gwLangAmount"),"(amount_target)","R",pInsType,pInsAlign,pLink,pBottom,pFormat,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,GetLang("gwLangAmount"),"amount_target")); // amount_target
        // Date columns pass gvDateFormatLay in the slot where non-date columns pass pInsIndex or
        // pFormat.
        layoutPosArr.add(new LayoutVars(GetLang("glLangDebtDate"),"(debt_date)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,GetLang("glLangDebtDate"),"debt_date")); // debt_date
        layoutPosArr.add(new LayoutVars(GetLang("gfLangCutCloseDate"),"(balance_date)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,GetLang("gfLangCutCloseDate"),"balance_date")); // balance_date
        // Some titles are fixed Czech text instead of a GetLang lookup, so they stay the same
        // whatever the language map holds.
        layoutPosArr.add(new LayoutVars("Oznámení pohledávky","(debt_notification)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Oznámení pohledávky","debt_notification")); // debt_notification
        layoutPosArr.add(new LayoutVars("Kontakt","(contact_date)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Kontakt","contact_date")); // contact_date
        layoutPosArr.add(new LayoutVars("Výzva","(debt_discharge_appeal)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Výzva","debt_discharge_appeal")); // debt_discharge_appeal
        layoutPosArr.add(new LayoutVars("Převzetí výzvy","(debt_discharge_assume)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Převzetí výzvy","debt_discharge_assume")); // debt_discharge_assume
        layoutPosArr.add(new LayoutVars("Navrácení výzvy","(debt_discharge_return)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Navrácení výzvy","debt_discharge_return")); // debt_discharge_return
        layoutPosArr.add(new LayoutVars("Uznání závazku","(confirm_date)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Uznání závazku","confirm_date")); // confirm_date
        layoutPosArr.add(new LayoutVars("Externí vym.","(debt_recovery_directive)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Externí vym.","debt_recovery_directive")); // debt_recovery_directive
        layoutPosArr.add(new LayoutVars(GetLang("gwLangExecutor"),"(debt_recovery_executor)","L",pInsType,pInsAlign,pLink,pBottom,pInsIndex,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,GetLang("gwLangExecutor"),"debt_recovery_executor")); // debt_recovery_executor
        layoutPosArr.add(new LayoutVars("Potvrzení úhrady","(debt_discharge_confirmed)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Potvrzení úhrady","debt_discharge_confirmed")); // debt_discharge_confirmed
        layoutPosArr.add(new LayoutVars("Prominutí dluhu","(debt_remission_confirmed)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Prominutí dluhu","debt_remission_confirmed")); // debt_remission_confirmed
        layoutPosArr.add(new LayoutVars(GetLang("gxLangReconciliationDate"),"(reconciliation_date)","L",pInsType,pInsAlign,pLink,pBottom,gvDateFormatLay,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,GetLang("gxLangReconciliationDate"),"reconciliation_date")); // reconciliation_date
        layoutPosArr.add(new LayoutVars(GetLang("gwLangDesc"),"(description)","L",pInsType,pInsAlign,pLink,pBottom,pInsIndex,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,GetLang("gwLangDesc"),"description")); // description
        // The "Ext. " and "Kal. " prefixes keep the three description titles distinct.
        layoutPosArr.add(new LayoutVars("Ext. " + GetLang("gwLangDesc"),"(ext_description)","L",pInsType,pInsAlign,pLink,pBottom,pInsIndex,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Ext. " + GetLang("gwLangDesc"),"ext_description")); // ext_description
        layoutPosArr.add(new LayoutVars("Kal. " + GetLang("gwLangDesc"),"(sch_description)","L",pInsType,pInsAlign,pLink,pBottom,pInsIndex,pPrevious,pIndent,pTitleLink,pInsSize,"N",pInsSize,"Kal. " + GetLang("gwLangDesc"),"sch_description")); // sch_description

        // If creating or running the query throws, the message, stack trace and full SQL are
        // logged and the method continues with rs still null.
        try {
            st = con.createStatement();
            rs = st.executeQuery(vSql);
        } catch (Exception eQueryExec) {
            logger.error(eQueryExec.getMessage(), eQueryExec);
            eQueryExec.printStackTrace();
            logger.error(vSql, eQueryExec);
        }

        // Additional settings
        gConMap.put("gvExportXLSNewWindow", "N");

        try {
            // The final argument is passed as null.
            Search.SearchXML(con, rs, o, sParMap, gConMap, cursorPosMap, cursorTypeMap, layoutPosArr, linkMap, null);
        } finally {
            if (st != null) {
                try { st.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
            }
        }
    }
}
