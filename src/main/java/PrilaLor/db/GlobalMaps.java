/*
 * Builds per-request lookup tables for the report pages: LinksDefinition turns the current page
 * parameters (sParMap) and the global configuration (gConMap) into a map from link names to URI
 * query templates. Each of the other public methods returns a map from status or type labels to
 * display colors. LinksDefinition first derives shared suffix strings (SREPDEFS, DEFAULTS,
 * BOM_REMEMBERS, ALL_PARAMS, SORT_PARAMS, VALID_PARAMS) by comparing each parameter with its
 * default in ParamMaps.paramMap. It then appends those suffixes to fixed templates, so every
 * suffix must be stored before a template reads it. For static report pages it also adds numbered
 * SREPURL and SREPDETTABURL entries built from report definitions loaded through the statreps
 * classes. Each public method builds and returns a new HashMap, so no state is shared between
 * calls.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsColHyp;
import PrilaLor.db.statreps.StatRepsDetailTabs;
import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Global maps used accross the project
 */
public class GlobalMaps {
    static Logger logger = Logger.getLogger(GlobalMaps.class); // logovani

    // builds the map of hyperlink URI templates from the page parameters and global config
    public static Map LinksDefinition(Map sParMap, Map gConMap, String memFile) {
        // These seven values are compared with equals further down before any null check, so
        // sParMap must hold non-null strings for PTYPE_ID, ORG_ID, INST, S_VALID, S_HDATE, S_SORT
        // and S_HYPER, or a NullPointerException is thrown.
        String pTypeId = (String) sParMap.get("PTYPE_ID");
        String orgId = (String) sParMap.get("ORG_ID");
        String instance = (String) sParMap.get("INST");
        String sValid = (String) sParMap.get("S_VALID");
        String sHDate = (String) sParMap.get("S_HDATE");
        String sSort = (String) sParMap.get("S_SORT");
        String sHyper = (String) sParMap.get("S_HYPER");


        // linkMap is both the result and a scratch area: later entries read earlier ones back with
        // get, so the order of the put calls below matters.
        Map linkMap = new HashMap();
        String linksType = ""; // typ zobrazeni

        String aParams = ""; // vsechny argumenty
        // sParams receives the same pairs as aParams except the three sort keys, and vParams
        // receives them except S_VALID; they are stored as SORT_PARAMS and VALID_PARAMS.
        String sParams = "";
        String vParams = "";

        String aParamKey = ""; // nazev paramtru v paramMap
        String aParamVal = ""; // hodnota extrahovana z paramMap
        String aParamGlVal = ""; // globalni parametr z paramMap

        String prepParams = "";

        // page type ids from the global config map
        String gnPTypeIdBOMStdRun = (String) gConMap.get("gnPTypeIdBOMStdRun");
        // The page type ids are read from gConMap as strings and concatenated without checks, so a
        // missing config key puts the text null after PTYPE_ID= in every template built from it.
        String gnPTypeIdBOMRun = (String) gConMap.get("gnPTypeIdBOMRun");
        String gnPTypeIdItemDet = (String) gConMap.get("gnPTypeIdItemDet");
        String gnPTypeIdXBom = (String) gConMap.get("gnPTypeIdXBom");

        String gnPTypeIdInvStdRun = (String) gConMap.get("gnPTypeIdInvStdRun");
        String gnPTypeIdWIPStdRun = (String) gConMap.get("gnPTypeIdWIPStdRun");
        String gnPTypeIdPOStdRun = (String) gConMap.get("gnPTypeIdPOStdRun");
        String gnPTypeIdSOStdRun = (String) gConMap.get("gnPTypeIdSOStdRun");
        String gnPTypeIdAPStdRun = (String) gConMap.get("gnPTypeIdAPStdRun");
        String gnPTypeIdGLStdRun = (String) gConMap.get("gnPTypeIdGLStdRun");
        String gnPTypeIdPRJStdRun = (String) gConMap.get("gnPTypeIdPRJStdRun");
        String gnPTypeIdBDGStdRun = (String) gConMap.get("gnPTypeIdBDGStdRun");

        String gnPTypeIdECODet = (String) gConMap.get("gnPTypeIdECODet");
        String gnPTypeIdWIPDet = (String) gConMap.get("gnPTypeIdWIPDet");
        String gnPTypeIdPODet = (String) gConMap.get("gnPTypeIdPODet");
        String gnPTypeIdReceiptDet = (String) gConMap.get("gnPTypeIdReceiptDet");
        String gnPTypeIdSODet = (String) gConMap.get("gnPTypeIdSODet");
        String gnPTypeIdDeliveryDet = (String) gConMap.get("gnPTypeIdDeliveryDet");
        String gnPTypeIdAPDet = (String) gConMap.get("gnPTypeIdAPDet");
        String gnPTypeIdARDet = (String) gConMap.get("gnPTypeIdARDet");
        String gnPTypeIdFADet = (String) gConMap.get("gnPTypeIdFADet");
        String gnPTypeIdCashDet = (String) gConMap.get("gnPTypeIdCashDet");

        String gnPTypeIdAAQCCalendar = (String) gConMap.get("gnPTypeIdAAQCCalendar");
        String gnPTypeIdAAQCStdRun = (String) gConMap.get("gnPTypeIdAAQCStdRun");

        String gnPTypeIdASMDet = (String) gConMap.get("gnPTypeIdASMDet");
        String gnPTypeIdASMJobDet = (String) gConMap.get("gnPTypeIdASMJobDet");
        String gnPTypeIdREQDet = (String) gConMap.get("gnPTypeIdREQDet");

        String gnPTypeIdTrxHorStdRun = (String) gConMap.get("gnPTypeIdTrxHorStdRun");
        String gnPTypeIdGLHorStdRun = (String) gConMap.get("gnPTypeIdGLHorStdRun");

        prepParams = ""; // optional SREPDEFS

        // SREPDEFS holds at most the instance, and only when it differs from the INST default; it
        // is the suffix appended to every static report link, so those links carry nothing else
        // from the current page.
        if (!(instance.equals(((ParamMaps) ParamMaps.paramMap.get("INST")).defaultVal))) {
            prepParams = prepParams + "&INST=" + urlVal(gConMap, instance);
        }
        linkMap.put("SREPDEFS", prepParams);

        prepParams = ""; // ORG, INST, VALID, HDATE if they differ from the defaults

        // Each parameter is written only when it differs from its ParamMaps default, so a page
        // left on all defaults gives an empty DEFAULTS string, and links stay short; e.g. only
        // ORG_ID changed to 85 gives &ORG_ID=85.
        if (!(orgId.equals(((ParamMaps) ParamMaps.paramMap.get("ORG_ID")).defaultVal))) {
            prepParams = prepParams + "&ORG_ID=" + urlVal(gConMap, orgId);
        }
        if (!(instance.equals(((ParamMaps) ParamMaps.paramMap.get("INST")).defaultVal))) {
            prepParams = prepParams + "&INST=" + urlVal(gConMap, instance);
        }
        if (!(sValid.equals(((ParamMaps) ParamMaps.paramMap.get("S_VALID")).defaultVal))) {
            prepParams = prepParams + "&S_VALID=" + urlVal(gConMap, sValid);
        }
        if (!(sHDate.equals(((ParamMaps) ParamMaps.paramMap.get("S_HDATE")).defaultVal))) {
            prepParams = prepParams + "&S_HDATE=" + urlVal(gConMap, sHDate);
        }
        linkMap.put("DEFAULTS", prepParams);

        prepParams = ""; // remember DEFAULTS plus SORT, HYPER
        // BOM_REMEMBERS extends DEFAULTS, so with DEFAULTS &ORG_ID=85 and S_SORT changed to 3 it
        // becomes &ORG_ID=85&S_SORT=3, letting BOM navigation keep the chosen sort and hyperlink
        // mode.
        if (!(sSort.equals(((ParamMaps) ParamMaps.paramMap.get("S_SORT")).defaultVal))) {
            prepParams = prepParams + "&S_SORT=" + urlVal(gConMap, sSort);
        }
        if (!(sHyper.equals(((ParamMaps) ParamMaps.paramMap.get("S_HYPER")).defaultVal))) {
            prepParams = prepParams + "&S_HYPER=" + urlVal(gConMap, sHyper);
        }
        linkMap.put("BOM_REMEMBERS", linkMap.get("DEFAULTS") + prepParams);

        // Both flags must end up true for the empty S_DATEF correction after the loop; each is set
        // independently while iterating, so key order in sParMap does not matter.
        boolean boolDateF = false; // S_DATEF present but empty
        boolean boolDateType = false; // S_DATE_TYPE set to a value not ending with "00"

        aParams = ""; // all
        // Pairs are appended in the iteration order of sParMap, so the parameter order inside
        // ALL_PARAMS follows whatever Map implementation the caller passes.
        Iterator it = sParMap.keySet().iterator();
        while (it.hasNext()) {
            aParamKey = (String) it.next(); // key of the parameter
            aParamVal = (String) sParMap.get(aParamKey); // value of the parameter from heap
            // Every key present in sParMap must have an entry in ParamMaps.paramMap, otherwise
            // reading defaultVal or links throws a NullPointerException.
            aParamGlVal = ((ParamMaps) ParamMaps.paramMap.get(aParamKey)).defaultVal; // global par value
            // The links field of the parameter definition decides participation: only the
            // ALL_PARAMS, BOM_REMEMBERS and DEFAULTS categories are copied, and a parameter in any
            // other category never reaches the three strings.
            linksType = ((ParamMaps) ParamMaps.paramMap.get(aParamKey)).links;

            // The length check runs before the null normalization below, so an S_DATEF value must
            // be non-null here; a present but empty S_DATEF marks the date limit as cleared.
            if (aParamKey.equals("S_DATEF") && (aParamVal.length() < 1)) {
                boolDateF = true;
            }

            // *** So far only ALL_PARAMS, BOM_REMEMBERS.... category
            if (linksType.equals("ALL_PARAMS") ||
                    linksType.equals("BOM_REMEMBERS") ||
                    linksType.equals("DEFAULTS")) {
                // Null values and null defaults become empty strings so the equality and length
                // tests below cannot throw; an empty value is then never passed on.
                if (aParamVal == null) {
                    aParamVal = "";
                }
                if (aParamGlVal == null) {
                    aParamGlVal = "";
                }

                // S_DATE_TYPE decides the date correction: 15 does not end in 00 and sets the
                // flag, 100 ends in 00 and leaves it false, and 0 resets it.
                if (aParamKey.equals("S_DATE_TYPE")) {
                    if (!aParamVal.endsWith("00")) {
                        boolDateType = true;
                    }
                    // Setting the default equal to the value makes the test below see no
                    // difference, so a date type of 0 is left out of all three strings.
                    if (aParamVal.equals("0")) { // zero is treated as the global value
                        aParamGlVal = aParamVal;
                        boolDateType = false;
                    }
                }
                // *** only non-empty values differing from the global default are passed on
                if (!aParamVal.equals(aParamGlVal) && (aParamVal.length() > 0)
                        && !aParamKey.equals("PTYPE_ID")) {
                    // PTYPE_ID is excluded because every template starts with its own ?PTYPE_ID=,
                    // and a second copy would compete with it; values are URL-encoded through
                    // GlobalFuns.ConvToURL before joining.
                    aParams = aParams + "&" + aParamKey + "=" + GlobalFuns.ConvToURL(gConMap, aParamVal);
                    // Sort keys stay out of sParams because HD_BOM_SORT_PARAMS uses that string
                    // for the current page, e.g. a changed S_SORT=3 lands in aParams and vParams
                    // but not sParams.
                    if (!(aParamKey.equals("S_SORT") || aParamKey.equals("S_SSORT")
                            || aParamKey.equals("S_DSORT"))) { // neni aplikovano na sorting
                        sParams = sParams + "&" + aParamKey + "=" + GlobalFuns.ConvToURL(gConMap, aParamVal);
                    }
                    // S_VALID is the one key left out of vParams; a changed S_VALID still appears
                    // in aParams and sParams.
                    if (!aParamKey.equals("S_VALID")) { // non-valids for hyperlinks
                        vParams = vParams + "&" + aParamKey + "=" + GlobalFuns.ConvToURL(gConMap, aParamVal);
                    }
                }
            } // if all_param categ
        } // while
        // Correction of date limits, if set date type and not filled date limits
        if (boolDateF && boolDateType) {
            // Empty values are skipped in the loop, so without this an S_DATEF cleared by the user
            // would be missing from ALL_PARAMS; e.g. S_DATE_TYPE=15 with empty S_DATEF appends
            // &S_DATEF= to aParams only.
            aParams = aParams + "&S_DATEF=";
        }

        linkMap.put("ALL_PARAMS", aParams);
        // SORT_PARAMS is read back for HD_BOM_SORT_PARAMS, the link to the current page type with
        // its non-sort filters.
        linkMap.put("SORT_PARAMS", sParams);
        linkMap.put("VALID_PARAMS", vParams);

        // *** hyperlinks for GUI processing
        linkMap.put("ITEM_DETAIL", "?PTYPE_ID=" + gnPTypeIdItemDet + "&ITEM_ID=(item_id)" + linkMap.get("DEFAULTS"));
        // Templates follow the shape ?PTYPE_ID=target&KEY=(placeholder) plus a suffix; the
        // parenthesised tokens are stored as literal text, e.g. with item detail id 12 and
        // DEFAULTS &ORG_ID=85 ITEM_DETAIL is ?PTYPE_ID=12&ITEM_ID=(item_id)&ORG_ID=85.
        linkMap.put("PARENT_DETAIL", "?PTYPE_ID=" + gnPTypeIdItemDet + "&ITEM_ID=(parent_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("MODEL_DETAIL", "?PTYPE_ID=" + gnPTypeIdItemDet + "&ITEM_ID=(model_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("TOP_DETAIL", "?PTYPE_ID=" + gnPTypeIdItemDet + "&ITEM_ID=(top_item_id)" + linkMap.get("DEFAULTS"));

        // Unlike ITEM_DETAIL this template also carries an (org_id) placeholder, so the
        // organization can come from the row rather than only from the page defaults.
        linkMap.put("ITEM_DETAIL_ORG", "?PTYPE_ID=" + gnPTypeIdItemDet + "&ITEM_ID=(item_id)&ORG_ID=(org_id)" + linkMap.get("DEFAULTS"));
        
        // BOM and inventory links use BOM_REMEMBERS instead of DEFAULTS, so the target page also
        // receives any non-default S_SORT and S_HYPER.
        linkMap.put("ITEM_XBOM", "?PTYPE_ID=" + gnPTypeIdXBom + "&ITEM_ID=(item_id)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("ITEM_ASSY", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_ASSY=(item)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("ITEM_BOMD", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_BOMD=(item)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("ITEM_MODL", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_MODL=(item)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("ITEM_PART", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_PART=(item)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("ITEM_ONHD", "?PTYPE_ID=" + gnPTypeIdInvStdRun + "&G_ONHD=(item)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("ITEM_MTRX", "?PTYPE_ID=" + gnPTypeIdInvStdRun + "&G_MTRX=(item)" + linkMap.get("BOM_REMEMBERS")); // Inventory graph Date * ONHD
        linkMap.put("ITEM_PHINV", "?PTYPE_ID=" + gnPTypeIdInvStdRun + "&G_PHINV=(item)" + linkMap.get("BOM_REMEMBERS")); // Inventory ON HAND TIME based
        linkMap.put("ITEM_HISTONH", "?PTYPE_ID=" + gnPTypeIdInvStdRun + "&G_HISTONH=(item)" + linkMap.get("BOM_REMEMBERS")); // History ON HAND

        linkMap.put("PARENT_XBOM", "?PTYPE_ID=" + gnPTypeIdXBom + "&ITEM_ID=(parent_id)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("PARENT_ASSY", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_ASSY=(parent)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("PARENT_BOMD", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_BOMD=(parent)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("PARENT_MODL", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_MODL=(parent)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("PARENT_PART", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_PART=(parent)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("MODEL_XBOM", "?PTYPE_ID=" + gnPTypeIdXBom + "&ITEM_ID=(model_id)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("MODEL_ASSY", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_ASSY=(model)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("MODEL_BOMD", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_BOMD=(model)" + linkMap.get("BOM_REMEMBERS"));
        linkMap.put("MODEL_PART", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_PART=(model)" + linkMap.get("BOM_REMEMBERS"));

        // SCHEMA_SEARCH appends ALL_PARAMS, so every changed filter of the current page travels
        // with it, not only the defaults.
        linkMap.put("SCHEMA_SEARCH", "?PTYPE_ID=" + gnPTypeIdBOMRun + "&G_SCHE=(schema)" + linkMap.get("ALL_PARAMS"));

        // IT_DET_XBOM is filled from the current ITEM_ID value instead of a placeholder; when
        // ITEM_ID is absent urlVal yields the text null.
        linkMap.put("IT_DET_XBOM", "?PTYPE_ID=" + gnPTypeIdXBom + "&ITEM_ID=" + urlVal(gConMap, sParMap.get("ITEM_ID")) + linkMap.get("BOM_REMEMBERS"));

        linkMap.put("ECO_DETAIL", "?PTYPE_ID=" + gnPTypeIdECODet + "&ECO=(eco)" + linkMap.get("DEFAULTS"));
        linkMap.put("ECO_DETAIL_BOM", "?PTYPE_ID=" + gnPTypeIdECODet + "&ECO=(eco)&ECO_ASSY_ID=(parent_id)&ECO_ITEM_ID=(item_id)" + linkMap.get("DEFAULTS"));

        linkMap.put("JOB_DETAIL", "?PTYPE_ID=" + gnPTypeIdWIPDet + "&JOB_ID=(job_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("JOB_STR_DETAIL", "?PTYPE_ID=" + gnPTypeIdWIPDet + "&JOB=(job)" + linkMap.get("DEFAULTS"));
        // The job link from inventory adds fixed ON flags and a (link_date) placeholder as the
        // date-from limit, so the target opens with its transaction views already selected.
        linkMap.put("IJOB_DETAIL", "?PTYPE_ID=" + gnPTypeIdInvStdRun + "&S_JOB=(job)&S_DATEF=(link_date)&F_TRXS=ON&F_TTRXSORT=ON" + linkMap.get("DEFAULTS"));
        linkMap.put("WJOB_DETAIL", "?PTYPE_ID=" + gnPTypeIdWIPStdRun + "&S_JOB=(job)&F_JOBSTND=ON" + linkMap.get("DEFAULTS"));
        linkMap.put("PRJJOB_DETAIL", "?PTYPE_ID=" + gnPTypeIdWIPStdRun + "&S_JOB=(job)&ORG_ID=(jorg_id)&F_JOBSTND=ON" + linkMap.get("DEFAULTS"));

        linkMap.put("PO_SEARCH", "?PTYPE_ID=" + gnPTypeIdPOStdRun + "&S_ORDNO=(po_head)&S_ITEM=(item)&F_RCPT=ON" + linkMap.get("DEFAULTS"));
        linkMap.put("PO_POSEARCH", "?PTYPE_ID=" + gnPTypeIdPOStdRun + "&S_ORDNO=(po)&S_ITEM=*&F_RCPT=ON" + linkMap.get("DEFAULTS"));
        linkMap.put("PO_DETAIL", "?PTYPE_ID=" + gnPTypeIdPODet + "&PO_HEADER_ID=(header_id)&PO_LINE_ID=(line_id)&PO_LOCATION_ID=(location_id)&PO_RELEASE_ID=(release_id)" + linkMap.get("DEFAULTS"));
        // PO_DETAIL_REL is the one template here built from aParams instead of a stored suffix; it
        // is passed through GlobalFuns.RenameParam with the PO_RELEASE_ID= key.
        linkMap.put("PO_DETAIL_REL", "?PTYPE_ID=" + gnPTypeIdPODet + "&PO_HEADER_ID=(header_id)&PO_RELEASE_ID=(release_id)" + GlobalFuns.RenameParam(aParams,"PO_RELEASE_ID="));
        linkMap.put("PO_DETAIL_STR", "?PTYPE_ID=" + gnPTypeIdPODet + "&PURCH_ORD=(po)" + linkMap.get("DEFAULTS"));
        // The requisition link takes ORG_ID from the current orgId rather than from a placeholder,
        // while REQ_PO_DETAIL below takes it from the row.
        linkMap.put("REQ_DETAIL", "?PTYPE_ID=" + gnPTypeIdREQDet + "&REQ_HEADER_ID=(req_header_id)&ORG_ID=" + urlVal(gConMap, orgId) + linkMap.get("DEFAULTS"));
        linkMap.put("REQ_PO_DETAIL", "?PTYPE_ID=" + gnPTypeIdREQDet + "&REQ_HEADER_ID=(requisition_id)&ORG_ID=(req_org_id)" + linkMap.get("DEFAULTS"));

        linkMap.put("SO_JOB", "?PTYPE_ID=" + gnPTypeIdWIPStdRun + "&S_JOB=(xjob)&ORG_ID=(xjob_org_id)&S_JOB_DATES=ON&S_JOB_QTY=ON&S_JOB_TRX=ON&S_MODL=*" + linkMap.get("DEFAULTS"));
        linkMap.put("SO_DETAIL", "?PTYPE_ID=" + gnPTypeIdSODet + "&SO_HEADER_ID=(header_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("ISO_DETAIL", "?PTYPE_ID=" + gnPTypeIdSODet + "&SO_HEADER_ID=(so_header_id)&SO_LINE_ID=(so_line_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("DELIVERY_DETAIL", "?PTYPE_ID=" + gnPTypeIdDeliveryDet + "&DELIVERY_ID=(delivery_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("DELIVERY_STR_DETAIL", "?PTYPE_ID=" + gnPTypeIdDeliveryDet + "&DELIVERY=(delivery)" + linkMap.get("DEFAULTS"));
        linkMap.put("DELIVERY_INV_DETAIL", "?PTYPE_ID=" + gnPTypeIdDeliveryDet + "&DELIVERY=(so_delivery)" + linkMap.get("DEFAULTS"));
        linkMap.put("RECEIPT_DETAIL", "?PTYPE_ID=" + gnPTypeIdReceiptDet + "&RECEIPT_NUM=(receipt_num)" + linkMap.get("DEFAULTS"));
        // PO_RECEIPT gets no suffix of its own and must be stored before RCPT_DETAIL and
        // APPO_RECEIPT, which read it back and add S_INVOICE plus DEFAULTS.
        linkMap.put("PO_RECEIPT", "?PTYPE_ID=" + gnPTypeIdPOStdRun + "&S_RCV_RECEIPT=(receipt_num)&S_LINENO=*&S_SHIPNO=*&S_ITEM=*&S_RCV_TRX_DATE=ON&S_RCV_SHNUM=*&"
                + "S_RCV_STAT=*&S_RCV_TYPE=*&S_RCV_TRX_QTY=*&S_RCV_ALL_RCVT=ON&S_ACCOUNT=*"); // all receiving transactions displayed
        linkMap.put("RCPT_DETAIL", linkMap.get("PO_RECEIPT") + "&S_INVOICE=*" + linkMap.get("DEFAULTS"));
        linkMap.put("APPO_RECEIPT", linkMap.get("PO_RECEIPT") + "&S_INVOICE=(invoice)" + linkMap.get("DEFAULTS"));
        linkMap.put("AP_RECEIPT", "?PTYPE_ID=" + gnPTypeIdAPStdRun + "&S_RCV_RECEIPT=(receipt_num)&S_ACC_BUDGET=*" + linkMap.get("DEFAULTS"));
        linkMap.put("AP_DETAIL", "?PTYPE_ID=" + gnPTypeIdAPDet + "&INVOICE_ID=(invoice_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("AR_DETAIL", "?PTYPE_ID=" + gnPTypeIdARDet + "&INVOICE_ID=(invoice_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("AR_SO", "?PTYPE_ID=" + gnPTypeIdSOStdRun + "&S_ORDNO=(sales_order)&S_ITEM=(item)&S_INVOICE=(invoice)" + linkMap.get("DEFAULTS"));
        linkMap.put("AR_SO_CPO", "?PTYPE_ID=" + gnPTypeIdSOStdRun + "&S_CUSTPO=(purchase_order)&S_INVOICE=(invoice)" + linkMap.get("DEFAULTS"));
        linkMap.put("FA_DETAIL", "?PTYPE_ID=" + gnPTypeIdFADet + "&ASSET_ID=(asset_id)" + linkMap.get("DEFAULTS"));
        // Here the placeholder (invoice_hyp_link) stands for a whole parameter pair rather than a
        // single value.
        linkMap.put("FA_AP_DETAIL", "?PTYPE_ID=" + gnPTypeIdAPDet + "&(invoice_hyp_link)" + linkMap.get("DEFAULTS"));

        linkMap.put("CASH_DETAIL", "?PTYPE_ID=" + gnPTypeIdCashDet + "&HEADER_ID=(header_id)&CASH_TYPE=(cash_type)" + linkMap.get("DEFAULTS"));

        linkMap.put("PROJECT_SEARCH", "?PTYPE_ID=" + gnPTypeIdPRJStdRun + "&S_CODE=(code)&F_PROJ=ON" + linkMap.get("DEFAULTS"));

        // GL_DETAIL has no PTYPE_ID of its own; the target comes through the (hyp_link)
        // placeholder.
        linkMap.put("GL_DETAIL", "?INVOICE_ID=(invoice_id)&(hyp_link)" + linkMap.get("DEFAULTS"));
        linkMap.put("GL_INT_NUM", "?PTYPE_ID=" + gnPTypeIdGLStdRun + "&S_PERIOD=(period_name)&S_INTER_NUM=(int_num)&SOB_ID=(sob_id)&S_DESC=*&S_INVOICE=*&S_INVC_DESC=*&S_OFFICER=*"
                + linkMap.get("DEFAULTS"));
        linkMap.put("GL_ACC_STR", "?PTYPE_ID=" + gnPTypeIdGLStdRun + "&S_PERIOD=(period_name)&S_ACC_STR=(acc_str)&SOB_ID=(sob_id)" + linkMap.get("DEFAULTS"));


        // The budget link copies the current department and both plan values from sParMap, each
        // URL-encoded, and fixes VTYPE_ID=1.
        linkMap.put("BUDGET_DETAIL", "?PTYPE_ID=" + gnPTypeIdBDGStdRun + "&VTYPE_ID=1&S_BUDGET_ITEM=(budget_item)&S_DEPARTMENT=" + urlVal(gConMap, sParMap.get("S_DEPARTMENT"))
                + "&S_PLAN_1=" + urlVal(gConMap, sParMap.get("S_PLAN_1")) + "&S_PLAN_2=" + urlVal(gConMap, sParMap.get("S_PLAN_2")) + linkMap.get("DEFAULTS"));

        // QC:		
        linkMap.put("AAQC_DEBT_CAL", "?PTYPE_ID=" + gnPTypeIdAAQCCalendar + "&DEBT_ID=(debt_id)&DEBT_VER_ID=(debt_ver_id)" + linkMap.get("DEFAULTS")); // AAQC Calendar
        linkMap.put("AAQC_DIST_DEBT", "?PTYPE_ID=" + gnPTypeIdAAQCStdRun + "&S_PART_DIST_NO=(part_dist_no)&F_DEBT=ON" + linkMap.get("DEFAULTS")); //  Distribution and Debts

        linkMap.put("ASM_DETAIL", "?PTYPE_ID=" + gnPTypeIdASMDet + "&ASSET_ID=(asset_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("ASM_JOB_DETAIL", "?PTYPE_ID=" + gnPTypeIdASMJobDet + "&JOB_ID=(job_id)" + linkMap.get("DEFAULTS"));

        // Time history reports
        linkMap.put("TRXHOR_DET", "?PTYPE_ID=" + gnPTypeIdTrxHorStdRun + "&S_ITEM=(item)" + linkMap.get("ALL_PARAMS"));
        // The graph variants add fixed graph settings with C_MEMORY and C_GRAPH switched on, then
        // ALL_PARAMS so the graph shows the same filtered data as the current page.
        linkMap.put("TRXHOR_GRF", "?PTYPE_ID=" + gnPTypeIdTrxHorStdRun + "&S_ITEM=(item)&GR_STRING_AXE=0&GR_DATE_AXE=1&S_GRAPH_TYPE=2"
                + "&GR_VALUE_AXE=D0&GR_GRAPH_STYLE=3&C_MEMORY=ON&C_GRAPH=ON" + linkMap.get("ALL_PARAMS"));
        // S_TRX is taken from the current page, while the item and both dates are row
        // placeholders.
        linkMap.put("TRXHOR_INV_ITEM_DATE", "?PTYPE_ID=" + gnPTypeIdInvStdRun + "&S_ITEM=(item)&S_DATEF=(trx_date)&S_DATET=(link_date)"
                + "&S_TRX=" + urlVal(gConMap, sParMap.get("S_TRX")) + "&S_SINV=*&S_TINV=*" + linkMap.get("DEFAULTS"));
        linkMap.put("TRXHOR_INV_ITEM_DATE_SINV", "?PTYPE_ID=" + gnPTypeIdInvStdRun + "&S_ITEM=(item)&S_DATEF=(trx_date)&S_DATET=(link_date)"
                + "&S_TRX=" + urlVal(gConMap, sParMap.get("S_TRX")) + "&S_SINV=(sinv)&S_TINV=*" + linkMap.get("DEFAULTS"));


        // GL time history reports
        linkMap.put("GLHOR_DET", "?PTYPE_ID=" + gnPTypeIdGLHorStdRun + "&S_ACCOUNT=(segm_level)" + linkMap.get("ALL_PARAMS")); // URI for time history
        // Same fixed graph settings as TRXHOR_GRF, applied to the GL time history page type.
        linkMap.put("GLHOR_GRF", "?PTYPE_ID=" + gnPTypeIdGLHorStdRun + "&S_ACCOUNT=(segm_level)&GR_STRING_AXE=0&GR_DATE_AXE=1&S_GRAPH_TYPE=2"
                + "&GR_VALUE_AXE=D0&GR_GRAPH_STYLE=3&C_MEMORY=ON&C_GRAPH=ON" + linkMap.get("ALL_PARAMS"));
        linkMap.put("GLHOR_GL_ACC_PER", "?PTYPE_ID=" + gnPTypeIdGLStdRun + "&S_PERIOD=(per_name)&S_ACC_BUDGET=(segm_level)&SOB_ID=(sob_id)" + linkMap.get("DEFAULTS"));
        linkMap.put("GLHOR_GL_ACCSTR_PER", "?PTYPE_ID=" + gnPTypeIdGLStdRun + "&S_PERIOD=(per_name)&S_ACC_STR=(acc_str)&SOB_ID=(sob_id)" + linkMap.get("DEFAULTS"));
        // current page with the sort params
        linkMap.put("HD_BOM_SORT_PARAMS", "?PTYPE_ID=" + urlVal(gConMap, pTypeId) + linkMap.get("SORT_PARAMS"));

        // memory file link, only for a valid file name
        if (memFile.length() > 10) {
            // Only a name longer than ten characters produces MEM_LINK; an empty or shorter name
            // gives an empty string, and memFile must be non-null for the length call.
            linkMap.put("MEM_LINK", "&MEM_FILE=" + urlVal(gConMap, memFile));
        } else {
            linkMap.put("MEM_LINK", "");
        }

        // Static reports
        if (DescribePages.StatRepsIs(pTypeId)) {
            // StatRepsIs is asked with the raw pTypeId, but the report id is looked up with the
            // page type id rebuilt by MakePageTypeId.
            String pageTypeId = DescribePages.MakePageTypeId(gConMap, pTypeId);

            int sRepId = 0; // ID static report
            sRepId = DescribePages.StatRepsId(pageTypeId);

            // The variable count comes back as text; a non-numeric or null value falls back to 0
            // in the catch, which skips the SREPURL loop.
            String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap, sRepId); // count of the variables for the srep 
            int SRepsValCntInt = 0;
            try {
                SRepsValCntInt = Integer.valueOf(SRepsValCnt);
            } catch (Exception eInt) {
                SRepsValCntInt = 0;
            }

            // Both the report id and the variable count must be positive, so an unknown report or
            // one without variables adds no SREPURL keys.
            if (sRepId > 0 && SRepsValCntInt > 0) {
                // n-cycles for SREPURL_n hash mem
                String varVisibl = ""; // visibility test attr
                String varHypLink = ""; // hyperlink code
                String iStr = ""; // loop cnt string

                // Variables are numbered from 1 to the count inclusive, and the number is
                // zero-padded to two digits: 3 gives 03, 12 gives 12, so the key for variable 3 is
                // SREPURL03.
                for (int i = 1; i <= SRepsValCntInt; i++) {
                    iStr = String.valueOf(i);
                    if (i < 10) {
                        iStr = "0" + iStr;
                    }
                    varVisibl = StaticReps.GetSRepVarVisibl(gConMap, sRepId, i); // visibility test attr
                    varHypLink = StaticReps.GetSRepVarLink(gConMap, sRepId, i); // hyperlink code
                    // Any visibility attribute containing VISIBLE is reduced to exactly VISIBLE so
                    // the equals test below accepts it.
                    if (varVisibl.indexOf("VISIBLE") >= 0) {
                        varVisibl = "VISIBLE";
                    }
                    // A link code of N means no hyperlink; for the others the code is turned into
                    // a URI by StatRepsColHyp.GetDNAHyper and given the SREPDEFS suffix.
                    if (varVisibl.equals("VISIBLE") && !varHypLink.equals("N")) { // hyperlink only for the visible and filled columns
                        varHypLink = StatRepsColHyp.GetDNAHyper(gConMap, varHypLink);
                        linkMap.put("SREPURL" + iStr, varHypLink + linkMap.get("SREPDEFS")); // URI for a graph detail button
                    }
                } // for

                // dynamic field hyperlinks of the static report
                String workLine = ""; // pracovni radek
                int lPos = 0; // pozice ':'
                String lCode = ""; // kod pred ':'
                String varVariabl = ""; // variable
                String columLine = ""; // pracovni radek s column defs

                // dynFields part
                ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap); // radky dynamickych poli
                // Field codes and their variables come from the prepared list, while column lines
                // are later looked up in the raw list genFldsArr.
                ArrayList genomFieldsArr = StatRepsDynFld.DynFldPreparation(genFldsArr);

                for (int i = 0; i < genomFieldsArr.size(); i++) {
                    workLine = (String) genomFieldsArr.get(i);
                    // Each prepared line must contain a colon; the text before it is the field
                    // code, e.g. gen1:... gives gen1, and a line without one makes substring
                    // throw.
                    lPos = workLine.indexOf(":");
                    lCode = workLine.substring(0, lPos);

                    varVariabl = StatRepsDynFld.GetGenVari(lCode, genomFieldsArr);

                    // Only dynamic fields whose controlling variable has a non-empty value in
                    // sParMap get links, and that value must be non-null for the length call.
                    if (((String)sParMap.get(varVariabl)).length() > 0) {
                        ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);

                        for (int j = 0; j < dynColsArr.size(); j++) {
                            // Column numbering restarts at 01 for each field, so two fields can
                            // both own column 01; the field code in the key keeps them apart.
                            iStr = String.valueOf(j + 1);
                            if ((j + 1) < 10) {
                                iStr = "0" + iStr;
                            }
                            columLine = (String) dynColsArr.get(j);
                            varVisibl = StatRepsDynFld.GetVarVisiblFromLine(columLine);
                            varHypLink = StatRepsDynFld.GetVarLinkFromLine(columLine);
                            if (varVisibl.indexOf("VISIBLE") >= 0) {
                                varVisibl = "VISIBLE";
                            }
                            if (varVisibl.equals("VISIBLE") && !varHypLink.equals("N")) { // hyperlink only for hypers that are visible
                                varHypLink = StatRepsColHyp.GetDNAHyper(gConMap, varHypLink);
                                // The field code is upper-cased in the key, e.g. field gen1,
                                // column 2 gives SREPURLGEN1:02.
                                linkMap.put("SREPURL" + lCode.toUpperCase() + ":" + iStr, varHypLink + linkMap.get("SREPDEFS"));
                            }
                        } // for			

                    } // if non-empty variable value
                } // for
            } // if srep

        } // if srep ?
        // -----------------------------------------------------------------------

        // static report detail tab hyperlinks
        if (DescribePages.StatRepsDetsIs(pTypeId)) {
            int sRepDetId = 0; // ID detailni tabulky
            // The detail table id is looked up with the raw pTypeId, not with the rebuilt page
            // type id used above.
            sRepDetId = DescribePages.StatRepDetsId(pTypeId);

            ArrayList detailTabsArr = StatRepsDetailTabs.FileDetailTabsLoad(sRepDetId, gConMap); // ze souboru
            // Table codes are read from the prepared list, while the column lines of each table
            // come from the raw detailTabsArr via GetDetColumnsArrFromArr.
            ArrayList detailTabsPrepArr = StatRepsDetailTabs.DetailTabsPreparation(detailTabsArr);

            String workLine = ""; // pracovni radek
            int lPos = 0; // pozice ':'

            for (int i = 0; i < detailTabsPrepArr.size(); i++) { // detailni definice
                String varVisibl = ""; // visibility test attr
                String varHypLink = ""; // hyperlink code
                String iStr = ""; // loop cnt string

                workLine = (String) detailTabsPrepArr.get(i);
                // As with the dynamic fields, each prepared line needs a colon before the table
                // code.
                lPos = workLine.indexOf(":");
                String lCode = workLine.substring(0, lPos);
                ArrayList detailTabColumnsArr = StatRepsDetailTabs.GetDetColumnsArrFromArr(detailTabsArr, lCode);

                for (int j = 0; j < detailTabColumnsArr.size(); j++) {
                    String tempLine = (String) detailTabColumnsArr.get(j);
                    // Columns are numbered per table from 01 with two-digit padding, the same
                    // scheme as the SREPURL keys.
                    iStr = String.valueOf(j + 1);
                    if ((j + 1) < 10) {
                        iStr = "0" + iStr;
                    }

                    varVisibl = StatRepsDetailTabs.GetVarVisiblFromLine(tempLine); // visibility test attr
                    varHypLink = StatRepsDetailTabs.GetVarLinkFromLine(tempLine); // hyperlink code
                    if (varVisibl.indexOf("VISIBLE") >= 0) {
                        varVisibl = "VISIBLE";
                    }
                    // The same visibility and N rule as the report variables applies, and again
                    // only SREPDEFS is appended.
                    if (varVisibl.equals("VISIBLE") && !varHypLink.equals("N")) { // hyperlink only for hypers that are visible
                        varHypLink = StatRepsColHyp.GetDNAHyper(gConMap, varHypLink);
                        // The key combines the table code with the padded column number, so
                        // each detail table keeps its own links, e.g. SREPDETTABURLDETTAB0001:01.
                        linkMap.put("SREPDETTABURL" + lCode + ":" + iStr, varHypLink + linkMap.get("SREPDEFS"));
                    }
                } // for

            }
        } // detailni tab ?

        // ------------------------------------------------------------------------
        return linkMap;
    }

    // URL-encodes a single parameter value for use in a link
    private static String urlVal(Map gConMap, Object value) {
        // A null value is returned as the text null through String.valueOf, instead of reaching
        // ConvToURL; other values must be strings, or the cast throws a ClassCastException.
        if (value == null) {
            return String.valueOf(value);
        }
        return GlobalFuns.ConvToURL(gConMap, (String) value);
    }


    // **** GlobalMaps methods for various color definition
    // Item status colors for main item status
    public static Map ItemStatColor() {
        // Keys are matched exactly and case-sensitively against the item status text; a status not
        // listed gives null from get, and values are HTML hex colors.
        Map itemStatColMap = new HashMap();

        itemStatColMap.put("Active", "#00CC00");
        itemStatColMap.put("Active Item", "#00CC00");

        itemStatColMap.put("Active - S", "#00EE00");
        itemStatColMap.put("New MTE", "#66FF66");
        itemStatColMap.put("New MTE -S", "#88FF88");
        itemStatColMap.put("New ATT", "#66FF66");
        itemStatColMap.put("New ATT -S", "#88FF88");
        itemStatColMap.put("NEW", "#AAFFAA");


        itemStatColMap.put("PSI-Inact.", "#DD0000"); // dark red
        itemStatColMap.put("Inactiv", "#FF0000");
        itemStatColMap.put("Inactive", "#FF0000");

        // Escaped and literal non-ASCII keys name different labels, e.g. Aktivní alone and Aktivní
        // M are separate entries with their own values.
        itemStatColMap.put("N\u00e1kup", "#FFEE99");


        // Aktivni = Active, Nepotreb. = Inactive
        itemStatColMap.put("Aktivn\u00ed M", "#00CC00");
        itemStatColMap.put("Aktivn\u00ed P", "#00CC00");
        itemStatColMap.put("Aktivn\u00ed V", "#00CC00");
        itemStatColMap.put("Aktivn\u00ed F", "#00EE00");

        itemStatColMap.put("L PLM CENA", "#00BB88");

        itemStatColMap.put("Bez prodej", "#0088BB"); // medium blue
        itemStatColMap.put("Aktivní", "#00CC00");
        itemStatColMap.put("Nepotřeb.", "#DD0000"); // red like Inactive

        return itemStatColMap;
    }
    // Item color by classification or, alternatively, Item Type name
    public static Map ItemTypeColor() {
        // Keys are item classification codes or item type names, matched exactly; several codes
        // share a color, e.g. P, GOO, RAW and LNAK all map to #AAAAFF.
        Map itemTypeColMap = new HashMap();


        itemTypeColMap.put("P", "#AAAAFF"); // PART
        itemTypeColMap.put("CONSUMABLE", "#8888EE");

        itemTypeColMap.put("PH", "#AAAAAA"); // PHANTOM, gray as FIN

        itemTypeColMap.put("FG", "#00FF66"); // color as FIN
        itemTypeColMap.put("FG_S&S", "#44FF88"); // FG_S&S

        itemTypeColMap.put("FGIH", "#00FF66"); // Final Goods in house, FG type
        itemTypeColMap.put("FGOEM", "#44FFAA"); // Final Goods excl MP, OEM type
        itemTypeColMap.put("DSFG", "#44FFAA"); // Spare parts, same like FGOEM
        itemTypeColMap.put("SS", "#00FFAA"); // Service

        itemTypeColMap.put("IFG", "#AAFF00"); // Intermediate Find Goods, WIP, light green
        itemTypeColMap.put("SA", "#FFDDAA"); // Subassembly, brown, see also SA_NP
        itemTypeColMap.put("SA-1 BFL LOC", "#EEDD88"); // brown
        itemTypeColMap.put("SA_NP", "#EEE088"); // brown SA_NP
        itemTypeColMap.put("CHASSIS", "#EECC99"); // chassis
        itemTypeColMap.put("CERTIFICATES OF CONFORMITY", "#FFFF88"); // light yellow

        itemTypeColMap.put("CNTR", "#88DDFF");
        itemTypeColMap.put("PRD_DMY", "#EE44AA");

        itemTypeColMap.put("GOO", "#AAAAFF"); // GOODS,
        itemTypeColMap.put("MAT", "#8888EE"); // MATERIAL RAW
        itemTypeColMap.put("ROLL", "#88DDFF"); // rolls material - medium blue

        itemTypeColMap.put("PRO", "#00FF66"); // PRODUCT, FIN
        itemTypeColMap.put("FOIL", "#AAAAAA"); // FOIL type


        itemTypeColMap.put("LFIN", "#00FF66"); // FIN like
        itemTypeColMap.put("LNAK", "#AAAAFF"); // buyable, BUY like
        itemTypeColMap.put("LCP", "#8888EE"); // cooperative product, purple-blue
        itemTypeColMap.put("LKOP", "#EECC99"); // component, WIP like
        itemTypeColMap.put("LOZ", "#44FF88"); // components FIN excl. MP
        itemTypeColMap.put("LSKN", "#88AAEE"); // paired components
        itemTypeColMap.put("LDIL", "#AA88EE"); // unidentified line
        itemTypeColMap.put("LMOD", "#FFDDAA"); // model
        itemTypeColMap.put("LTV", "#EEDD88"); // tool
        itemTypeColMap.put("POLO", "#EEDD88"); // semi-pruduct

        // others - processed types
        itemTypeColMap.put("FIN", "#00FF66"); // FIN
        // These entries reuse colors of earlier groups, e.g. FIK_V takes the gray of PH.
        itemTypeColMap.put("FIK_V", "#AAAAAA"); // gray as PHANTOM

        itemTypeColMap.put("TRV-PU", "#88AAFF"); // purchased services
        itemTypeColMap.put("TRV-PH", "#BBBBBB"); // component for reworking
        itemTypeColMap.put("TRV-FG", "#22EE66"); // produced service, final product
        itemTypeColMap.put("TRV-SCA", "#EEDD88"); // SCA purchase service
        itemTypeColMap.put("TRV-SF", "#44FF88"); // service of final item
        itemTypeColMap.put("TRV-PS", "#00AA66"); // produced service, intermediate product
        itemTypeColMap.put("TRV-SRV", "#00FFAA");

        itemTypeColMap.put("SC", "#00EEBB"); // assy, low intensive green
        itemTypeColMap.put("SM", "#FFDDAA"); // assy SUBASS like, light brown
        itemTypeColMap.put("PPP", "#EE44AA"); // end-level part


        itemTypeColMap.put("SU", "#8888FF"); // semi-product, SA
        itemTypeColMap.put("AM", "#DDCC66"); // assembly, FIN
        itemTypeColMap.put("AM", "#EECCAA"); // assembly
        itemTypeColMap.put("CONS", "#FFFF88");

        itemTypeColMap.put("VMI", "#8888EE"); // same as CONSUMABLE
        itemTypeColMap.put("RAW", "#AAAAFF"); // blue as P
        itemTypeColMap.put("SUB", "#FFDDAA"); // brown as SA
        itemTypeColMap.put("PHN", "#AAAAAA"); // gray as PHANTOM
        itemTypeColMap.put("PRE", "#22AA66"); // dark green

        itemTypeColMap.put("CMP", "#88DDFF"); // medium blue
        itemTypeColMap.put("PRC", "#EE44AA");


        return itemTypeColMap;
    }

    // Model status color
    public static Map ModelStatColor() {
        // Unlike the other color maps, most values here are color names such as BLACK or RED; only
        // New uses a hex code.
        Map modelStatColMap = new HashMap();
        // Black-like and colored ones
        modelStatColMap.put("Active", "BLACK");
        modelStatColMap.put("Explose", "GREEN");
        modelStatColMap.put("Inactive", "RED");
        modelStatColMap.put("Discontinued", "BLUE");
        modelStatColMap.put("New", "#006090");
        return modelStatColMap;
    }

    // ECO status color
    public static Map EcoStatColor() {
        // English and localized ECO status labels are separate keys, and each translated label is
        // given the color of its English counterpart, e.g. Zavedeno and Implemented are both
        // #CCDDFF.
        Map ecoStatColMap = new HashMap();

        ecoStatColMap.put("Released", "#00EE00"); // green like active status
        ecoStatColMap.put("Open", "#FFFF44");
        ecoStatColMap.put("Implemented", "#CCDDFF");
        ecoStatColMap.put("Cancelled", "#BBBBBB"); // tmave sede
        ecoStatColMap.put("Scheduled", "#EEAA66");

        ecoStatColMap.put("Zavedeno", "#CCDDFF"); // stejne, jako Implemented
        ecoStatColMap.put("Implementace selhala", "#FF6666");
        ecoStatColMap.put("Otevřeno", "#FFFF44"); // stejne, jako Open
        ecoStatColMap.put("Zrušeno", "#BBBBBB"); // stejne, jako Cancelled

        return ecoStatColMap;
    }

    // Job status
    public static Map JobStatColor() {
        // Job statuses are keyed by their displayed label in several languages, each translation
        // given the same color as its English status, so the lookup works whatever language the
        // source data uses.
        Map jobStatColMap = new HashMap();

        jobStatColMap.put("Released", "#00EE00"); // green like active status
        jobStatColMap.put("Unreleased", "#AAFF00");
        jobStatColMap.put("Open", "#FFFF44");
        jobStatColMap.put("On Hold", "#EEEE66"); // yellow
        jobStatColMap.put("Complete", "#CCDDFF");
        jobStatColMap.put("Cancelled", "#BBBBBB"); // tmave sede
        jobStatColMap.put("Closed", "#EEDDD0");
        jobStatColMap.put("Failed Close", "#FF9988");
        jobStatColMap.put("Scheduled", "#EEAA66");

        // czk

        jobStatColMap.put("Uvolněno", "#00EE00"); // green like active status
        jobStatColMap.put("Neuvolněno", "#AAFF00");
        jobStatColMap.put("Otevřeno", "#FFFF44");
        jobStatColMap.put("Blokováno", "#EEEE66"); // yellow
        jobStatColMap.put("Dokončeno", "#CCDDFF");
        jobStatColMap.put("Zrušeno", "#BBBBBB"); // tmave sede
        jobStatColMap.put("Uzavřeno", "#EEDDD0");
        jobStatColMap.put("Selhání při zavírání", "#FF9988");
        jobStatColMap.put("Scheduled", "#EEAA66");

        jobStatColMap.put("Koncept", "#EEBBFF"); // svetle fialova

        // sk
        jobStatColMap.put("Uvoľnené", "#00EE00"); // green like active status
        jobStatColMap.put("Neuvoľnené", "#AAFF00");
        jobStatColMap.put("Otvorené", "#FFFF44");
        jobStatColMap.put("Zadržané", "#EEEE66"); // yellow
        jobStatColMap.put("Dokončené", "#CCDDFF");
        jobStatColMap.put("Zrušené", "#BBBBBB"); // tmave sede
        jobStatColMap.put("Uzavreté", "#EEDDD0");
        jobStatColMap.put("Zlyhanie pri zatváraní", "#FF9988");
        jobStatColMap.put("Čakajúce plánovanie", "#EEAA66");

        // These labels appear only in this group and have their own shades near the related
        // statuses.
        jobStatColMap.put("Pracovná verzia", "#EEBBFF"); // Working version, color as Koncept
        jobStatColMap.put("Zlyhanie pri zavedení technologického postupu", "#FFAA99");
        jobStatColMap.put("Zlyhanie pri zavedení kusovníka", "#FF8877");
        jobStatColMap.put("Čakajúce zavedenie smerovania", "#EEBB66");
        jobStatColMap.put("Čakajúce - hromadne zavedené", "#EECC88");
        jobStatColMap.put("Čakajúce zatvorenie", "#EEDD88");
        jobStatColMap.put("Zavedenie čakajúceho kusovníka", "#EEBB44");
        jobStatColMap.put("Dokončené - žiadne účtovanie", "#DDEEFF");


        return jobStatColMap;
    }

    // SO status colors
    public static Map SOStatColor() {

        // Keys are case-sensitive, so CLOSED and Closed are separate entries with different
        // colors.
        Map soStatColMap = new HashMap();

        soStatColMap.put("AWAITING_SHIPPING", "#00EE00");

        soStatColMap.put("AWAITING_SUPPLY", "#66EE00"); // transition between green and yellow
        soStatColMap.put("AWAITING_RETURN", "#66EE99");


        soStatColMap.put("Unreleased", "#99FF00"); // transition between green and yellow
        soStatColMap.put("BOOKED", "#FFFF44");
        soStatColMap.put("On Hold", "#EEEE66"); // yellow
        soStatColMap.put("CLOSED", "#CCDDFF");
        soStatColMap.put("CANCELLED", "#BBBBBB"); // tmave sede
        soStatColMap.put("Closed", "#EEDDD0");
        soStatColMap.put("Failed Close", "#FF9988");

        soStatColMap.put("Scheduled", "#EEAA66");
        soStatColMap.put("DRAFT", "#AAEEFF");
        soStatColMap.put("ENTERED", "#FFBB44");

        soStatColMap.put("PENDING_CUSTOMER_ACCEPTANCE", "#FFBBFF"); // lila		

        return soStatColMap;
    }

    // PO Receipt Status colors
    public static Map PORcvStatColor() {
        // Receipt status keys are upper-case phrases, matched exactly as written.
        Map poRcvStatColMap = new HashMap();

        poRcvStatColMap.put("FULLY RECEIVED", "#CCDDFF");
        poRcvStatColMap.put("EXPECTED", "#00EE00"); // green like active status
        poRcvStatColMap.put("CANCEL", "#BBBBBB");
        poRcvStatColMap.put("PARTIALLY RECEIVED", "#88CCDD");
        return poRcvStatColMap;
    }


    // PO Document status colors
    public static Map PODocStatColor() {
        // Several statuses share a color, e.g. AWAITING PRINTING, NOT ON HOLD and NOT RESERVED all
        // map to #FFAA22.
        Map poDocStatColMap = new HashMap();

        poDocStatColMap.put("APPROVED", "#BBFF44");
        poDocStatColMap.put("AWAITING PRINTING", "#FFAA22");
        poDocStatColMap.put("CANCELLED", "#BBBBBB"); // tmave sede
        poDocStatColMap.put("CLOSED", "#CCDDFF");
        poDocStatColMap.put("CLOSED FOR INVOICE", "#44AAFF"); // blue
        poDocStatColMap.put("CLOSED FOR RECEIVING", "#88BBFF"); // light blue

        poDocStatColMap.put("FINALLY CLOSED", "#CCDDFF");
        poDocStatColMap.put("FROZEN", "#DDDDFF");
        poDocStatColMap.put("IN PROCESS", "#00EE00"); // green like active status
        poDocStatColMap.put("INCOMPLETE", "#FF6622"); // red
        poDocStatColMap.put("NOT ON HOLD", "#FFAA22");
        poDocStatColMap.put("NOT RESERVED", "#FFAA22");
        poDocStatColMap.put("ON HOLD", "#EEEE66"); // yellow
        poDocStatColMap.put("OPEN", "#FFFF44");
        poDocStatColMap.put("PRE-APPROVED", "#99EE44"); // light green
        poDocStatColMap.put("PRINTED", "#8888FF");
        poDocStatColMap.put("REJECTED", "#FFAA44");
        poDocStatColMap.put("REQUIRES REAPPROVAL", "#FFBB44");
        poDocStatColMap.put("RESERVED", "#EEAA66");
        poDocStatColMap.put("RETURNED", "#EE9944");

        poDocStatColMap.put("UNFROZEN", "#AAFF00");

        return poDocStatColMap;
    }


    // Defending items stock colors
    public static Map DefendingStatColor() {
        // Keys name the supply or stock sources shown for an item, each with a dark hex color.
        Map defStatColMap = new HashMap();

        defStatColMap.put("On Hand", "#000000"); // black
        defStatColMap.put("PO in receiving", "#C02000");
        defStatColMap.put("Intransit shipment", "#808000");
        defStatColMap.put("Purchase order", "#2040C0");
        defStatColMap.put("Planned order", "#008020");
        defStatColMap.put("Purchase requisition", "#604000");
        defStatColMap.put("Internal order", "#806040");

        return defStatColMap;
    }


    // Project status colors
    public static Map PrjStatColor() {
        // The labels start with a number followed by a dot, so the key must include that prefix to
        // match.
        Map prjStatColMap = new HashMap();

        prjStatColMap.put("2. Probíhá", "#00EE00");
        prjStatColMap.put("1. Nezahájeno", "#AAFF00");
        prjStatColMap.put("4. Ukončeno - záruky", "#EEEE66");
        prjStatColMap.put("3. Ukončeno", "#CCDDFF");
        prjStatColMap.put("5. Zavřeno", "#BBBBBB");

        return prjStatColMap;
    }

}
