/*
 * Builds, for a given page type, the list of date range definitions that page offers. Each
 * RangeVars entry pairs a short code with a type tag, an SQL column or expression, and flag and
 * condition strings. RangeArrAll reads page type ids from the configuration map and hands off to
 * one builder per type. Most builders return fixed lists, while the AP, AR and APS builders vary
 * entries by map values, and the static report builder assembles entries from report variables and
 * dynamic fields read through StaticReps and StatRepsDynFld. Every call builds a fresh raw
 * ArrayList of RangeVars, so no list is shared between callers.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * One range definition. All fields are public and are filled only through the positional
 * constructor, so every builder must pass arguments in exactly the constructor's order.
 */
public class RangeVars implements Serializable {  

    static Logger logger = Logger.getLogger(RangeVars.class);

    /**
     * Identifier of the range. It is not unique within a list: POShVal appears twice (TWD1 and
     * TWD2), POTrxDt twice with opposite gen01 flags, and AAQCBal three times with different
     * conditions.
     */
    public String code                = null ;
    /**
     * Type tag. The values used here are "D", "DT", "TWD1" and "TWD2". A TWD1 entry carries the
     * end or to column and its TWD2 partner carries the start or from column for the same code.
     */
    public String type                = null ; 
    /**
     * SQL column or expression as text. It is an empty string for the Inv entries and for APHistP,
     * ARHistR, ARHstGL, FARet2D, FAAdjDt and APAR's entry, and it is null in APS when the map
     * lacks the key.
     */
    public String vsql                = null ;
    /**
     * Either "N" or a flag string. Examples are "G", "$S_JOB_TRX=ON", "S_ITEM", and the pair
     * "S_RCV_ALL_RCVT" / "!S_RCV_ALL_RCVT", which picks between two source columns.
     */
    public String gen01               = null ;
    public String gen02               = null ;
    /**
     * Either "N" or a "$name=value" string such as "$glShipment=1". Of all entries built here,
     * only the third AAQCBal entry also sets condition02, alongside condition01.
     */
    public String condition01         = null ;
    public String condition02         = null ;
    /**
     * Every entry built in this class passes "N" for this field and for gen02.
     */
    public String order               = null ;

    private static String GetLang(String pCode) {
        String rResString  = null ;
        rResString  = (String) GlobalLangs.langMap.get(pCode) ;
        return rResString ;
    }

    /**
     * Stores each argument as given, with no checks, so null and empty strings pass straight into
     * the fields.
     */
    public RangeVars(String pCode, String pType, String pSql, String pGen01, String pGen02, 
                     String pCondit01, String pCondit02, String pOrder) {
        code       = pCode     ;
        type       = pType     ;
        vsql       = pSql      ;
        gen01      = pGen01     ;
        gen02      = pGen02      ;
        condition01 = pCondit01  ;
        condition02 = pCondit02  ;
        order       = pOrder     ;
    }

    /**
     * Returns the range list for pageTypeId, or null when no page type matches. Each configured id
     * is read from gConMap and compared in turn, and the map is also passed on to the builders
     * that need location or SQL values from it.
     */
    public static ArrayList RangeArrAll(String pageTypeId, Map gConMap) {

        ArrayList rangeArr = null ;

        String gnPTypeIdInvStd      = null ;
        String gnPTypeIdECOStd      = null ;
        String gnPTypeIdWIPStd      = null ;
        String gnPTypeIdSOStd       = null ;
        String gnPTypeIdPOStd       = null ;
        String gnPTypeIdAPStd       = null ;
        String gnPTypeIdAPAttachStd = null ;
        String gnPTypeIdARStd       = null ;
        String gnPTypeIdARAttachStd = null ;
        String gnPTypeIdGLStd       = null ;
        String gnPTypeIdAPSStd       = null ;
        String gnPTypeIdPRJStd       = null ;
        String gnPTypeIdREQStd       = null ;
        String gnPTypeIdBDGStd       = null ;
        String gnPTypeIdAPARStd        = null ;
        String gnPTypeIdBalGLStd       = null ;
        String gnPTypeIdFAStd          = null ;
        String gnPTypeIdCashStd        = null ;
        String gnPTypeIdAAQCStd        = null ;
        String gnPTypeIdASMStd         = null ;
        String gnPTypeIdMRPHorStd      = null ;

        // Any of these keys may be missing. A null id never matches, because
        // pageTypeId.equals(null) is false, but a null pageTypeId throws NullPointerException at
        // the first comparison.
        gnPTypeIdInvStd       = (String) gConMap.get("gnPTypeIdInvStd");
        gnPTypeIdECOStd       = (String) gConMap.get("gnPTypeIdECOStd");
        gnPTypeIdWIPStd       = (String) gConMap.get("gnPTypeIdWIPStd");
        gnPTypeIdSOStd        = (String) gConMap.get("gnPTypeIdSOStd");

        gnPTypeIdPOStd        = (String) gConMap.get("gnPTypeIdPOStd");
        gnPTypeIdAPStd        = (String) gConMap.get("gnPTypeIdAPStd");
        gnPTypeIdAPAttachStd  = (String) gConMap.get("gnPTypeIdAPAttachStd");

        gnPTypeIdARStd        = (String) gConMap.get("gnPTypeIdARStd");
        gnPTypeIdARAttachStd  = (String) gConMap.get("gnPTypeIdARAttachStd");

        gnPTypeIdGLStd        = (String) gConMap.get("gnPTypeIdGLStd");
        gnPTypeIdAPSStd       = (String) gConMap.get("gnPTypeIdAPSStd");
        gnPTypeIdPRJStd       = (String) gConMap.get("gnPTypeIdPRJStd");
        gnPTypeIdREQStd       = (String) gConMap.get("gnPTypeIdREQStd");
        gnPTypeIdBDGStd       = (String) gConMap.get("gnPTypeIdBDGStd");
        gnPTypeIdAPARStd      = (String) gConMap.get("gnPTypeIdAPARStd");
        gnPTypeIdBalGLStd     = (String) gConMap.get("gnPTypeIdBalGLStd");
        gnPTypeIdFAStd        = (String) gConMap.get("gnPTypeIdFAStd");
        gnPTypeIdCashStd      = (String) gConMap.get("gnPTypeIdCashStd");
        gnPTypeIdAAQCStd      = (String) gConMap.get("gnPTypeIdAAQCStd");
        gnPTypeIdASMStd       = (String) gConMap.get("gnPTypeIdASMStd");
        gnPTypeIdMRPHorStd    = (String) gConMap.get("gnPTypeIdMRPHorStd");

        // These are separate ifs, not an else-if chain, so every test runs. If two configuration
        // ids hold the same value, the later builder's list replaces the earlier one.
        if (pageTypeId.equals(gnPTypeIdInvStd))       { rangeArr = RangeArrInv();                      }
        if (pageTypeId.equals(gnPTypeIdECOStd))       { rangeArr = RangeArrECO();                      }
        if (pageTypeId.equals(gnPTypeIdWIPStd))       { rangeArr = RangeArrWIP();                      }
        if (pageTypeId.equals(gnPTypeIdSOStd))        { rangeArr = RangeArrSO();                       }

        if (pageTypeId.equals(gnPTypeIdPOStd))        { rangeArr = RangeArrPO();                       }
        if (pageTypeId.equals(gnPTypeIdAPStd))        { rangeArr = RangeArrAP(gConMap);                }
        if (pageTypeId.equals(gnPTypeIdAPAttachStd))  { rangeArr = RangeArrAPAttach(gConMap);          }
        if (pageTypeId.equals(gnPTypeIdARStd))        { rangeArr = RangeArrAR(gConMap);                }
        if (pageTypeId.equals(gnPTypeIdARAttachStd))  { rangeArr = RangeArrARAttach(gConMap);          }

        if (pageTypeId.equals(gnPTypeIdGLStd))        { rangeArr = RangeArrGL();                       }
        if (pageTypeId.equals(gnPTypeIdAPSStd))       { rangeArr = RangeArrAPS(gConMap);               }
        if (pageTypeId.equals(gnPTypeIdPRJStd))       { rangeArr = RangeArrPRJ();                      }
        if (pageTypeId.equals(gnPTypeIdREQStd))       { rangeArr = RangeArrREQ();                      }
        if (pageTypeId.equals(gnPTypeIdBDGStd))       { rangeArr = RangeArrBDG();                      }
        if (pageTypeId.equals(gnPTypeIdAPARStd))      { rangeArr = RangeArrAPAR();                     }
        if (pageTypeId.equals(gnPTypeIdBalGLStd))     { rangeArr = RangeArrBalGL();                    }
        if (pageTypeId.equals(gnPTypeIdFAStd))        { rangeArr = RangeArrFA();                       }
        if (pageTypeId.equals(gnPTypeIdCashStd))      { rangeArr = RangeArrCash();                     }
        if (pageTypeId.equals(gnPTypeIdAAQCStd))      { rangeArr = RangeArrAAQC();                     }
        if (pageTypeId.equals(gnPTypeIdASMStd))       { rangeArr = RangeArrASM();                      }
        if (pageTypeId.equals(gnPTypeIdMRPHorStd))    { rangeArr = RangeArrMRPHor();                   }

        // The static report test runs last, so it overrides any match above. When nothing matches,
        // rangeArr stays null and callers receive null rather than an empty list.
        if (DescribePages.StatRepsIs(pageTypeId))     { rangeArr = RangeArrSReps(pageTypeId,gConMap) ; }

        return rangeArr;
    } 

    /**
     * The six inventory entries use type "DT", an empty SQL string and gen01 "G".
     */
    public static ArrayList RangeArrInv() {
        ArrayList rangeArr = new ArrayList();
        rangeArr.add(new RangeVars("InvTrxD", "DT", "", "G", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("InvCreD", "DT", "", "G", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("InvTxCr", "DT", "", "G", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("InvHiOn", "DT", "", "G", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("InvNoTx", "DT", "", "G", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("InvNoIO", "DT", "", "G", "N", "N", "N", "N"));
        return rangeArr;
    }

    public static ArrayList RangeArrECO() {
        ArrayList rangeArr = new ArrayList();
        rangeArr.add(new RangeVars("ECOImpl", "D",
            "eec.implementation_date", "N", "N", "N", "N", "N"));
        // Picks the effective date. When erc.change_notice does not contain eec.change_notice
        // (instr gives 0), it uses the truncated effectivity date. Otherwise it uses the truncated
        // disable date, or the effectivity date if the disable date is null. The outer nvl falls
        // back to eri.scheduled_date when that result is null.
        rangeArr.add(new RangeVars("ECOEffD", "D",
            "nvl(decode(instr(erc.change_notice,eec.change_notice),0,trunc(erc.effectivity_date),nvl(trunc(erc.disable_date),trunc(erc.effectivity_date))),eri.scheduled_date)",
            "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ECOCrea", "D", "eec.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ECOUpdD", "D", "eec.last_update_date", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    public static ArrayList RangeArrWIP() {
        ArrayList rangeArr = new ArrayList();

        rangeArr.add(new RangeVars("WIPJCre", "D", "wdj.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("WIPJUpd", "D", "wdj.last_update_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("WIPSStD", "D", "wdj.scheduled_start_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("WIPSCmD", "D", "wdj.scheduled_completion_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("WIPComD", "D", "wdj.date_completed", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("WIPRelD", "D", "wdj.date_released", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("WIPClos", "D", "wdj.date_closed", "N", "N", "N", "N", "N"));

        // The transaction date entries carry gen01 flags. The $S_JOB_TRX pair reads the mtx alias
        // and the $S_ITEM_TRX pair reads mtxi.
        rangeArr.add(new RangeVars("WIPTxMd", "D", "mtx.transaction_date", "$S_JOB_TRX=ON", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("WIPTxCM", "D", "mtx.creation_date", "$S_JOB_TRX=ON", "N", "N", "N", "N"));

        rangeArr.add(new RangeVars("WIPTxIt", "D", "mtxi.transaction_date", "$S_ITEM_TRX=ON", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("WIPTxCI", "D", "mtxi.creation_date", "$S_ITEM_TRX=ON", "N", "N", "N", "N"));
        return rangeArr;
    }

    public static ArrayList RangeArrSO() {

        ArrayList rangeArr  = new ArrayList();

        rangeArr.add(new RangeVars("SOReque", "D", "ol.request_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("SOPromi", "D", "ol.promise_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("SOSchSh", "D", "ol.schedule_ship_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("SOSchAr", "D", "ol.schedule_arrival_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("SOActSh", "D", "ol.actual_shipment_date", "N", "N", "N", "N", "N"));
        // Uses the actual shipment date, falling back to the scheduled ship date while the actual
        // date is null.
        rangeArr.add(new RangeVars("SOAoSch", "D", "nvl(ol.actual_shipment_date,ol.schedule_ship_date)", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("SOCreat", "D", "ol.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("SOUpdat", "D", "ol.last_update_date", "N", "N", "N", "N", "N"));

        rangeArr.add(new RangeVars("SODeliC", "D", "wnd.confirm_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("SOIniPi", "D", "wnd.initial_pickup_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("SOUltDr", "D", "wnd.ultimate_dropoff_date", "N", "N", "N", "N", "N"));

        // Only the GL date entry carries a condition ($glGlNeed=1). Its column comes from the gld
        // alias, unlike the ol and wnd columns above.
        rangeArr.add(new RangeVars("SOGLDat", "D", "gld.gl_date", "N", "N", "$glGlNeed=1", "N", "N"));
        return rangeArr;
    }

    public static ArrayList RangeArrPO() {
        ArrayList rangeArr = new ArrayList();

        rangeArr.add(new RangeVars("POOrdCr", "D", "pha.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("POOrdUp", "D", "pha.last_update_date", "N", "N", "N", "N", "N"));

        // Shipment-level entries are tied to $glShipment=1, receipt ones to $glReceive=1,
        // transaction ones to $glTrx=1 and accounting ones to $glBudget=1.
        rangeArr.add(new RangeVars("PONeedB", "D", "pll.need_by_date", "N", "N", "$glShipment=1", "N", "N"));
        rangeArr.add(new RangeVars("POPromD", "D", "pll.promised_date", "N", "N", "$glShipment=1", "N", "N"));
        rangeArr.add(new RangeVars("POShpCr", "D", "pll.creation_date", "N", "N", "$glShipment=1", "N", "N"));
        // POShVal is a two-entry range: TWD1 holds pll.end_date and TWD2 holds pll.start_date.
        // They are added in the order TWD1 then TWD2, the same order used in the AAQC and ASM
        // builders.
        rangeArr.add(new RangeVars("POShVal", "TWD1", "pll.end_date", "N", "N", "$glShipment=1", "N", "N"));
        rangeArr.add(new RangeVars("POShVal", "TWD2", "pll.start_date", "N", "N", "$glShipment=1", "N", "N"));

        rangeArr.add(new RangeVars("POShipD", "D", "rsh.shipped_date", "N", "N", "$glReceive=1", "N", "N"));
        rangeArr.add(new RangeVars("POExpRc", "D", "rsh.expected_receipt_date", "N", "N", "$glReceive=1", "N", "N"));
        // The two POTrxDt entries share a code. gen01 "S_RCV_ALL_RCVT" selects
        // rtx.transaction_date, and its negated form "!S_RCV_ALL_RCVT" selects
        // mtx.transaction_date.
        rangeArr.add(new RangeVars("POTrxDt", "D", "rtx.transaction_date", "S_RCV_ALL_RCVT", "N", "$glTrx=1", "N", "N"));
        rangeArr.add(new RangeVars("POTrxDt", "D", "mtx.transaction_date", "!S_RCV_ALL_RCVT", "N", "$glTrx=1", "N", "N"));
        rangeArr.add(new RangeVars("POAccnt", "D", "gjl.accounting_date", "N", "N", "$glBudget=1", "N", "N"));
        rangeArr.add(new RangeVars("POItmCr", "D", "msi.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("POItmUp", "D", "msi.last_update_date", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    /**
     * Builds the AP list. gnPortalLocation must be present in gConMap, or the equals call below
     * throws NullPointerException.
     */
    public static ArrayList RangeArrAP(Map gConMap) {
        ArrayList rangeArr = new ArrayList();

        String gnPortalLocation    = null ;
        String gnPortalLocBrano    = null ;
        String gnPortalLocFezko    = null ;

        gnPortalLocation   = (String) gConMap.get("gnPortalLocation") ;
        gnPortalLocBrano   = (String) gConMap.get("gnPortalLocBrano") ;
        gnPortalLocFezko   = (String) gConMap.get("gnPortalLocFezko") ;

        rangeArr.add(new RangeVars("APInvCr", "D", "ainv.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APInvUp", "D", "ainv.last_update_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APInvoi", "D", "ainv.invoice_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APPayDu", "D", "apsch.due_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APGLDat", "D", "ainv.gl_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APDsGLD", "D", "apdist.accounting_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APPayDt", "D", "aipa.accounting_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APCleaD", "D", "ac.cleared_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APHoldD", "D", "aha.hold_date", "N", "N", "N", "N", "N"));

        // The extra APUZPDt entry is added only when the portal location equals one of the two
        // configured values, giving 11 entries instead of 10. Its SQL parses a text attribute with
        // the format 'YYYY/MM/DD HH24:MI:SS'.
        if (gnPortalLocation.equals(gnPortalLocBrano) || gnPortalLocation.equals(gnPortalLocFezko)) {
            rangeArr.add(new RangeVars("APUZPDt", "D", "to_date(ainv.global_attribute1,'YYYY/MM/DD HH24:MI:SS')", "N", "N", "N", "N", "N"));
        }

        // APHistP always comes last and has an empty SQL string.
        rangeArr.add(new RangeVars("APHistP", "D", "",      "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    /**
     * Returns four of the AP codes with the same SQL as in RangeArrAP.
     */
    public static ArrayList RangeArrAPAttach(Map gConMap) {
        ArrayList rangeArr = new ArrayList();
        rangeArr.add(new RangeVars("APInvCr", "D", "ainv.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APInvUp", "D", "ainv.last_update_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APInvoi", "D", "ainv.invoice_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("APGLDat", "D", "ainv.gl_date", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    /**
     * Builds the AR list. Three of its SQL expressions depend on the portal location, and
     * gnPortalLocation must be non-null for the equals calls.
     */
    public static ArrayList RangeArrAR(Map gConMap) {
        ArrayList rangeArr      = new ArrayList() ;

        String gnPortalLocation    = null ;
        String gnPortalLocCSA      = null ;
        String gnPortalLocKomterm  = null ;

        gnPortalLocation   = (String) gConMap.get("gnPortalLocation") ;
        gnPortalLocCSA     = (String) gConMap.get("gnPortalLocCSA") ;
        gnPortalLocKomterm = (String) gConMap.get("gnPortalLocKomterm") ;

        // Default due date expression. The Komterm location replaces it with an nvl that computes
        // the first due date from trx.term_id and trx.trx_date when due.due_date is null.
        String lDueDate            = "due.due_date" ;

        if (gnPortalLocation.equals(gnPortalLocKomterm)) {
            lDueDate   = "nvl(due.due_date,apps.arpt_sql_func_util.get_first_due_date(trx.term_id, trx.trx_date))" ;
        }

        // By default the pay date is actual_date_closed only when due.status is 'CL' and NULL
        // otherwise. The CSA location uses pay.receipt_date instead.
        String lPayDate            = "decode(due.status,'CL',due.actual_date_closed,NULL)" ;

        if (gnPortalLocation.equals(gnPortalLocCSA)) {
            lPayDate   = "pay.receipt_date" ;
        }

        String lGLDate             = "trdist.gl_date";
        // The CSA and Komterm checks are independent. If both configured values are equal to the
        // location, all three overrides apply.
        if  (gnPortalLocation.equals(gnPortalLocCSA))      { lGLDate = "gldate.gl_date";  }        

        rangeArr.add(new RangeVars("ARInvCr", "D", "trx.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ARInvUp", "D", "trx.last_update_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ARInvoi", "D", "trx.trx_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ARGLDat", "D", lGLDate, "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ARDueDt", "D", lDueDate, "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ARPayDt", "D", lPayDate, "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ARSetlD", "D", "araa.apply_date", "N", "N", "N", "N", "N"));
        // ARHistR and ARHstGL have empty SQL strings.
        rangeArr.add(new RangeVars("ARHistR", "D", "",      "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ARHstGL", "D", "",      "N", "N", "N", "N", "N"));
        // Converts the text in trx.global_attribute1 to a date with fnd_date.canonical_to_date.
        rangeArr.add(new RangeVars("ARTaxDt", "D", "fnd_date.canonical_to_date(trx.global_attribute1)", "N", "N", "N", "N", "N"));

        return rangeArr;
    }

    public static ArrayList RangeArrARAttach(Map gConMap) {
        ArrayList rangeArr = new ArrayList();
        rangeArr.add(new RangeVars("ARInvCr", "D", "trx.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ARInvUp", "D", "trx.last_update_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ARInvoi", "D", "trx.trx_date", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    public static ArrayList RangeArrGL() {
        ArrayList rangeArr = new ArrayList();

        rangeArr.add(new RangeVars("GLCreat", "D", "gjl.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("GLGLDat", "D", "gjl.effective_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("GLRecDt", "D", "gjl.jgzz_recon_date", "N", "N", "N", "N", "N"));
        // Uses the tax document date, falling back to the invoice date when it is null.
        rangeArr.add(new RangeVars("GLTaxDt", "D", "nvl(gjl.tax_document_date,gjl.invoice_date)", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    /**
     * The SQL for all three entries is taken from gConMap. A missing key yields a null vsql rather
     * than an error here.
     */
    public static ArrayList RangeArrAPS(Map gConMap) {

        ArrayList rangeArr  = new ArrayList() ;

        rangeArr.add(new RangeVars("APSOriD", "D", (String) gConMap.get("gdOrigDate"),"N","N","N","N","N"));
        rangeArr.add(new RangeVars("APSSugD", "D", (String) gConMap.get("gdSuggDate"),"N","N","N","N","N"));
        rangeArr.add(new RangeVars("APSPrdD", "D", (String) gConMap.get("gdProdDate"),"N","N","N","N","N"));

        return rangeArr;
    }

    public static ArrayList RangeArrPRJ() {

        ArrayList rangeArr  = new ArrayList();

        rangeArr.add(new RangeVars("PRJStrt", "D", "ppa.start_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("PRJComp", "D", "ppa.completion_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("PRJClos", "D", "ppa.closed_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("PRJSStr", "D", "ppa.scheduled_start_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("PRJSFin", "D", "ppa.scheduled_finish_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("PRJItDt", "D", "pei.expenditure_item_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("PRJGLDt", "D", "gjl.effective_date", "N", "N", "$glGLDistrib=1", "N", "N"));
        return rangeArr;
    }

    public static ArrayList RangeArrREQ() {

        ArrayList rangeArr  = new ArrayList();

        rangeArr.add(new RangeVars("REQCrea", "D", "prh.creation_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("REQNeed", "D", "prl.need_by_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("REQTrxD", "D", "rtx.transaction_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("REQAppr", "D", "prh.approved_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("REQActD", "D", "pah.action_date", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    public static ArrayList RangeArrBDG() {

        ArrayList rangeArr  = new ArrayList();

        rangeArr.add(new RangeVars("BDGEffc", "D", "gjl.effective_date", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    /**
     * Returns a single entry that reuses the code "PRJStrt" with an empty SQL string.
     */
    public static ArrayList RangeArrAPAR() {

        ArrayList rangeArr            = new ArrayList();

        rangeArr.add(new RangeVars("PRJStrt", "D", "", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    /**
     * Returns an empty list rather than null, so RangeArrAll gives callers an empty list for this
     * page type.
     */
    public static ArrayList RangeArrBalGL() {

        ArrayList rangeArr            = new ArrayList();

        return rangeArr;
    }

    public static ArrayList RangeArrFA() {
        ArrayList rangeArr = new ArrayList();

        rangeArr.add(new RangeVars("FAInSer", "D", "fb.date_placed_in_service", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("FAEffec", "D", "fb.date_effective", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("FADeprS", "D", "fb.deprn_start_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("FADepre", "D", "fdd.deprn_run_date", "N", "N", "N", "N", "N"));
        // Takes the retirement date from fr1, falling back to fr2 when it is null.
        rangeArr.add(new RangeVars("FARetir", "D", "nvl(fr1.date_retired,fr2.date_retired)", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("FARet2D", "D", "", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("FAAdjDt", "D", "", "N", "N", "N", "N", "N"));

        return rangeArr;
    }

    public static ArrayList RangeArrCash() {

        ArrayList rangeArr = new ArrayList();

        rangeArr.add(new RangeVars("CshTrxD", "D", "xchh.transaction_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("CshTaxD", "D", "xchh.tax_date", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    public static ArrayList RangeArrAAQC() {

        ArrayList rangeArr = new ArrayList();

        // The three AAQCBal entries are alternatives chosen by conditions. $glBalances=1 or
        // $glBalMulti=1 reads aba.balance_date, and both flags at 0 reads ver_aba.balance_date.
        rangeArr.add(new RangeVars("AAQCBal", "D", "aba.balance_date", "N", "N", "$glBalances=1",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCBal", "D", "aba.balance_date", "N", "N", "$glBalMulti=1",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCBal", "D", "ver_aba.balance_date", "N", "N", "$glBalances=0",  "$glBalMulti=0", "N"));

        rangeArr.add(new RangeVars("AAQCDeb", "D", "adva.debt_date", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCReD", "D", "adva.debt_notification", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCTel", "D", "adva.debt_cc_commit", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCApl", "D", "adva.debt_discharge_appeal", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCAss", "D", "adva.debt_discharge_assume", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCRet", "D", "adva.debt_discharge_return", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCExt", "D", "adva.debt_recovery_directive", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCCnf", "D", "adva.debt_discharge_confirmed", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCRms", "D", "adva.debt_remission_confirmed", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCRcn", "D", "ada.reconciliation_date", "N", "N", "N",  "N", "N"));

        // AAQCOZV pairs valid_to (TWD1) with valid_from (TWD2). AAQCOZo and AAQCOZd then expose
        // the same two columns as single-date ranges.
        rangeArr.add(new RangeVars("AAQCOZV", "TWD1", "apdmv.roco_valid_to", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCOZV", "TWD2", "apdmv.roco_valid_from", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCOZo", "D", "apdmv.roco_valid_from", "N", "N", "N",  "N", "N"));
        rangeArr.add(new RangeVars("AAQCOZd", "D", "apdmv.roco_valid_to", "N", "N", "N",  "N", "N"));

        return rangeArr;
    }

    public static ArrayList RangeArrASM() {
        ArrayList rangeArr = new ArrayList();
        // The validity range pairs to_effective_date (TWD1) with from_effective_date (TWD2), under
        // $glMeter=1.
        rangeArr.add(new RangeVars("ASMValD", "TWD1", "em.to_effective_date", "N", "N", "$glMeter=1", "N", "N"));
        rangeArr.add(new RangeVars("ASMValD", "TWD2", "em.from_effective_date", "N", "N", "$glMeter=1", "N", "N"));
        rangeArr.add(new RangeVars("ASMCuRD", "D", "emr.current_reading_date", "N", "N", "$glMeterRead=1", "N", "N"));
        rangeArr.add(new RangeVars("ASMDtRq", "D", "req.date_required", "S_ITEM", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("ASMLstS", "D", "meaa.last_service_end_date", "N", "N", "$glActivity=1", "N", "N"));
        return rangeArr;
    }

    public static ArrayList RangeArrMRPHor() {
        ArrayList rangeArr = new ArrayList();
        // These expressions are bare column names with no table alias.
        rangeArr.add(new RangeVars("MRPHDue", "D", "new_schedule_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("MRPHStr", "D", "new_start_date", "N", "N", "N", "N", "N"));
        rangeArr.add(new RangeVars("MRPHOrd", "D", "new_order_date", "N", "N", "N", "N", "N"));
        return rangeArr;
    }

    /**
     * Builds ranges for a static report page. The first part covers numbered report variables and
     * the second covers dynamic fields. In both, only visible variables of type "DATE" become "D"
     * entries. The result is empty, never null, when sRepId is 0 or below.
     */
    public static ArrayList RangeArrSReps(String pageTypeId, Map gConMap) {

        ArrayList rangeArr = new ArrayList() ;

        int    sRepId        = 0 ;

        String iStr          = "" ;
        String varType       = "" ;
        String varVisibl     = "" ;
        String varSQL        = "" ;

        sRepId               = DescribePages.StatRepsId(pageTypeId);

        String SRepsValCnt     = StaticReps.GetSRepVarCnt(gConMap, sRepId);

        int    SRepsValCntInt  = 0 ;
        // A null or non-numeric count throws inside Integer.valueOf; the exception is caught and
        // the count becomes 0, which skips the variable loop.
        try {
            SRepsValCntInt     = Integer.valueOf(SRepsValCnt);
        } catch(Exception eInt) {
            SRepsValCntInt     = 0 ;
        }

        if(sRepId > 0 && SRepsValCntInt > 0) {

        // Variables are numbered from 1 up to the count inclusive.
        for(int i=1; i<=SRepsValCntInt; i++) {
            iStr = String.valueOf(i) ;
            // Pads to two digits: i=3 gives "03", and i=12 stays "12".
            if(i < 10) {
              iStr = "0" + iStr ;
            }

            varType  = StaticReps.GetSRepVarType(gConMap, sRepId, i);

            varVisibl = StaticReps.GetSRepVarVisibl(gConMap, sRepId, i);
            varSQL   = StaticReps.GetSRepVarSQL(gConMap, sRepId, i);

            // filter variables count as visible
            if(varVisibl.indexOf("FILTER") >= 0 ) {
                varVisibl = "VISIBLE";
            }

            // Any value containing "VISIBLE" is reduced to exactly "VISIBLE", so the equals test
            // below matches it.
            if(varVisibl.indexOf("VISIBLE") >= 0 ) {
                varVisibl = "VISIBLE";
            }

            // strip a leading MAX( / MIN( aggregate wrapper
            if(varSQL.indexOf("MAX(") == 0 || varSQL.indexOf("MIN(") == 0) {
                // The last character is dropped on the assumption that it is the closing
                // parenthesis. For example, "MAX(t.d)" has length 8, and substring(4,7) gives
                // "t.d".
                varSQL = varSQL.substring(4,varSQL.length()-1) ;
            }

            // With sRepId 12 and i=3, the code becomes "12variable03".
            if(varVisibl.equals("VISIBLE") && varType.equals("DATE")) {
                rangeArr.add(new RangeVars(sRepId + "variable" + iStr, "D", varSQL, "N", "N", "N", "N", "N"));
            }

        }

        }

        // The dynamic field part runs whenever sRepId is positive, even if the variable count was
        // 0.
        if(sRepId > 0) {

        String     workLine           = "" ;
        int        lPos               = 0  ;
        String     lCode              = "" ;
        String     columLine          = "" ;

        // The raw field definitions are loaded first. The prepared list built from them drives the
        // outer loop, while the raw list is searched again for each field's columns.
        ArrayList  genFldsArr         = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);
        ArrayList  genomFieldsArr     = StatRepsDynFld.DynFldPreparation(genFldsArr);

        for(int i=0; i<genomFieldsArr.size(); i++) {
            workLine       = (String) genomFieldsArr.get(i) ;
            // Each prepared entry must contain a colon. The text before the first colon is the
            // field code, and without a colon indexOf returns -1 and substring throws.
            lPos           = workLine.indexOf(":") ;
            lCode          = workLine.substring(0,lPos) ;

            ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr) ;

            for(int j=0; j<dynColsArr.size(); j++) {

                // Columns are numbered from j+1, so the first column, j=0, gives "01".
                iStr = String.valueOf(j+1) ;
                if(j < 10) {
                    iStr = "0" + iStr ;
                }

                columLine   = (String) dynColsArr.get(j) ;

                varType     = StatRepsDynFld.GetVarTypeFromLine(columLine) ;

                varVisibl   = StatRepsDynFld.GetVarVisiblFromLine(columLine) ;
                varSQL      = StatRepsDynFld.GetVarSQLFromLine(columLine) ;

                // Applies the same visibility normalisation and MAX(/MIN( stripping as the static
                // variable loop above.
                if(varVisibl.indexOf("FILTER") >= 0 ) {
                    varVisibl = "VISIBLE";
                }

                if(varVisibl.indexOf("VISIBLE") >= 0 ) {
                    varVisibl = "VISIBLE";
                }

                if(varSQL.indexOf("MAX(") == 0 || varSQL.indexOf("MIN(") == 0) {
                    varSQL = varSQL.substring(4,varSQL.length()-1) ;
                }

                if(varVisibl.equals("VISIBLE") && varType.equals("DATE")) {
                    // With sRepId 12, field code "ABC" and the first column, the code becomes
                    // "12abcvar01".
                    rangeArr.add(new RangeVars(sRepId + lCode.toLowerCase() + "var" + iStr, "D", varSQL, "N", "N", "N", "N", "N"));
                }

            }

        }

        // This return and the one below hand back the same list. When sRepId is 0 or below,
        // neither part adds anything, so the list is empty.
        return rangeArr ;

        }

        return rangeArr ;
    }

}
