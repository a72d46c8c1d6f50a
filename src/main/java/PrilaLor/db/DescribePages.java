/*
 * Builds a process-wide list of page descriptors (menu entries, search modules, static reports,
 * detail and tool pages), renders the portal's menus from it as HTML, and maps page-type ids back
 * to modules. PageArr clears and refills the shared pageArr from the configuration map and the
 * language map. It adds one entry for each static report and report-detail file it finds on disk,
 * and the lookup and menu-rendering methods read that list, so PageArr must run before them.
 * Lookups scan the list linearly, and any lookup that returns a value takes it from the last
 * matching entry. The renderers decide per entry, from its allow key, whether to show it, and
 * write links of the form gvUrl?PTYPE_ID=id; PrintHyper and PrintModul add INST, and PrintModul
 * also adds C_LANG. StartPage lays out the frame whose two iframes request the left and right
 * panels, and each panel records its rows in a list so that a matching background table can be
 * drawn behind them.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDetails;
import PrilaLor.db.statreps.StatRepsMenuGrps;
import PrilaLor.db.statreps.StaticReps;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * One instance describes one menu or page entry. All fields are public and are set only by the
 * constructor here. The static methods treat the shared list of these records both as the menu
 * definition and as the table that maps page-type ids to module codes.
 */
public class DescribePages {

    static Logger logger = Logger.getLogger( DescribePages.class );
    
    /**
     * Shared by every caller in the JVM. PageArr clears and refills this same list object rather
     * than replacing it, so an index handed out by CodePageArrId or PageArrId is a position in the
     * current contents and points elsewhere after a rebuild. Entries are appended in the fixed
     * order written in PageArr, and the lookups that keep the last match depend on that order.
     */
    public static ArrayList pageArr = new ArrayList();
    
    /**
     * Module or group key. Several entries share one appl (the Admin and SRepAdm pages, and the
     * per-module Detail pages). The SReps and SRepDets prefixes on this field are what StatRepsIs,
     * StatRepsDetsIs and the two PTypeId lookups test.
     */
    public String appl;
    /**
     * Key for CodePageArrId and the CodePage* lookups. It is not unique: HOME, Detail and
     * SRepDynFld each occur more than once, so those lookups resolve to the last entry carrying
     * the code. For static reports it also holds the report number, which StatRepsId and
     * StatRepDetsId read back.
     */
    public String code;
    /**
     * Language text taken from GetLang when PageArr ran. It serves as link text and is the value
     * IsPageSearch compares against, so it follows the language map in force at build time rather
     * than at request time.
     */
    public String title;
    public String description;
    public String header;
    /**
     * Page kind, such as Home, Search, HoriSearch, Detail, Config, Tools, Level or Menu.
     * PageSearching, PageSearchingFull and IsPageSearch filter on it.
     */
    public String type;
    public String image;
    /**
     * Visibility key. A value starting with $ names a config flag that must be Y and that
     * ResponsibilityFuns.UserAccess must also grant. Any other value is looked up as a config flag
     * and, when that key is absent, used literally, so Y and N act as fixed switches.
     */
    public String allow;
    /**
     * Position within a level. PrintPage shows an entry only when its pos exceeds that of the last
     * entry it printed, so positions must rise along the list for entries to appear.
     */
    public int pos;
    /**
     * Menu level compared by PrintPage. The values built are 1 for the main list, 2 for the report
     * list, 3 for the administration list, 10 for BOMTech alone, and 10000 for detail and tool
     * pages.
     */
    public int level;
    /**
     * When not -1, it is added to links as PLEVEL. Reps carries 2 and Admin 3, matching the levels
     * at which the report and administration entries are built, and the HOME entries carry 1.
     */
    public int nextLevel;
    /**
     * Page-type id read from config through GetPageId. It is 0 when the config key is missing or
     * not numeric, and -1 for an entry that links through url instead.
     */
    public int pageId;
    /**
     * Alternate ids that also identify this entry in the id lookups. Search modules read them from
     * separate ...StdPar and ...StdRun keys, detail pages repeat pageId in both, and entries with
     * none hold -1. PageRunning and DeclarePageVars treat a hit on pageIdRun as a run page.
     */
    public int pageIdPar;
    public int pageIdRun;
    /**
     * The range pair and the boolean after it are stored as given. Search modules get hundred-wide
     * pairs, such as 101..199 for WIP and 401..499 shared by AP and APAttach, while entries
     * without one get -1,-1 and false.
     */
    public int dateFromRng;
    public int dateToRng;
    public boolean dateRunnable;
    public int hyperType;
    public String focus;
    /**
     * The link target used only when pageId is -1; among the entries built here, only Help sets
     * it.
     */
    public String url;
    
    /**
     * Copies each argument into the field of the same position in declaration order, without
     * checks. With twenty positional values, an argument shifted by one lands in the neighbouring
     * field with no error, so new entries are best written by copying a neighbour of the same
     * kind.
     */
    public DescribePages( String pAppl, String pCode, String pTitle, String pDescription, 
        String pHeader, String pType, String pImage, String pAllow, int pPos, int pLevel, 
        int pNextLevel, int pPageId, int pPageIdPar, int pPageIdRun, int pDateFromRng, 
        int pDateToRnd, boolean pDateRunnable, int pHyperType, String pFocus, String pUrl ) {
        this.appl = pAppl;
        this.code = pCode;
        this.title = pTitle;
        this.description = pDescription;
        this.header = pHeader;
        this.type = pType;
        this.image = pImage;
        this.allow  = pAllow;
        this.pos = pPos;
        this.level = pLevel;
        this.nextLevel = pNextLevel;
        this.pageId = pPageId;
        this.pageIdPar = pPageIdPar;
        this.pageIdRun = pPageIdRun;
        this.dateFromRng = pDateFromRng;
        this.dateToRng = pDateToRnd;
        this.dateRunnable = pDateRunnable;
        this.hyperType = pHyperType;
        this.focus = pFocus;
        this.url = pUrl;
    }
    
    /**
     * Reads the text for a language key from the global language map. A key the map lacks yields
     * whatever the map returns for it, and since callers store or concatenate the result, a null
     * shows up in titles as the text null.
     */
    private static String GetLang( String pCode ) {
        return (String)GlobalLangs.langMap.get(pCode);
    }
    
    /**
     * Escapes the five characters that are special in HTML text and attribute values. The
     * ampersand goes first so the entities made by the later replacements are not escaped again;
     * with & last, a quote would become &quot; and then &amp;quot;. For example, a"b<c becomes
     * a&quot;b&lt;c. Null passes through as null, and string concatenation then prints it as null.
     */
    private static String htmlAttr( String pValue ) {
        if ( pValue == null ) return pValue;
        return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
    
    /**
     * Turns the config value under a key into an int. A missing key gives null, which makes
     * Integer.valueOf throw, and a non-numeric value throws too; both cases return 0. Because 0 is
     * then the id of every entry whose key is absent, an id lookup asked for 0 matches all of
     * them.
     */
    private static int GetPageId( Map gConMap , String pCode ) {
        String vPageId = (String)gConMap.get(pCode);
        int nPageId = 0;
        try {
            nPageId = Integer.valueOf(vPageId);
        } catch ( Exception eInt ) {
            nPageId = 0;
        }
        return nPageId;
    }
    
    /**
     * Rebuilds the shared list and returns that same list object. It reads the version, the
     * reports path and the two static-report limits, then appends entries in blocks, resetting
     * lPos to 1 where a new level begins so that positions count within a level. Ids come through
     * GetPageId and texts through GetLang, so both the config map and the language map must
     * already be loaded.
     */
    public static ArrayList PageArr( Map gConMap )  {
        
        String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");
        String gvRepsPath = (String)gConMap.get("gvRepsPath");
        String gnMaxSRep = (String)gConMap.get("gnMaxSRep");
        // The detail limit is read from gnMaxSRepDetsLastFile here, while LeftPanel reads
        // gnMaxSRepDets; the two are separate config keys.
        String gnMaxSRepDets = (String)gConMap.get("gnMaxSRepDetsLastFile");

        // A missing or non-numeric limit becomes 0, which stops the static report loop before its
        // first pass and makes the detail loop run zero times, so no SReps or SRepDets entries are
        // built.
        int gnMaxSRepInt = 0;
        try {
            gnMaxSRepInt = Integer.valueOf(gnMaxSRep);
        } catch ( Exception eInt ) {
            gnMaxSRepInt = 0;
        }
        
        int gnMaxSRepDetsInt = 0;
        try {
            gnMaxSRepDetsInt = Integer.valueOf(gnMaxSRepDets);
        } catch ( Exception eInt ) {
            gnMaxSRepDetsInt = 0;
        }
        
        int lPos = 0;
        
        // Clearing first means a repeated call replaces the previous contents instead of appending
        // a second copy of every entry.
        if ( pageArr.size() != 0 ) pageArr.clear();
        String imgVerStr = "";
        // Versions 6 and 7 use image files with the _V6 suffix, for example BOM_V6.png instead of
        // BOM.png. A null version value throws here, after the list has already been cleared.
        if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) imgVerStr = "_V6";
        
        // The start page entry. Its three ids all come from gnPTypeIdStart, its allow value is the
        // literal Y (used as is unless the config map holds a key named Y), and nextLevel 1 adds
        // PLEVEL=1 to its links. Copies are added again at levels 2 and 3 so each level list
        // begins with it.
        pageArr.add( new DescribePages("HOME","HOME",GetLang("gpLangHome"),
            GetLang("gpLangHome"),GetLang("gpLangHome"),"Home","Home.png","Y",
            1,0,1,GetPageId(gConMap,"gnPTypeIdStart"),GetPageId(gConMap,"gnPTypeIdStart"),
            GetPageId(gConMap,"gnPTypeIdStart"),-1,-1,false,3,"N","") );
        // BOM also gets pos 1, the same as HOME. Under PrintPage's strictly rising check, BOM
        // appears at level 1 only when HOME has not been printed before it.
        lPos = 1;
        pageArr.add( new DescribePages("BOM","BOM",GetLang("gtLangTitBillOfMat"),GetLang("gtLangTitDescBOM"),
            GetLang("gtLangTitBOM"),"Search","BOM" + imgVerStr + ".png","gvApplBOM",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdBOMStd"),
            GetPageId(gConMap,"gnPTypeIdBOMStdPar"),
            GetPageId(gConMap,"gnPTypeIdBOMStdRun"),
            -1,-1,false,3,"S_ITEM","") );
        lPos = lPos + 1;
        // BOMTech shares the BOM texts, image and allow flag but sits alone at level 10 with a
        // fixed pos 1, so lPos is not advanced after it and ECO takes position 2.
        pageArr.add( new DescribePages("BOM","BOMTech",GetLang("gtLangTitBillOfMat"),GetLang("gtLangTitDescBOM"),
            GetLang("gtLangTitTechBOM"),"Search","BOM" + imgVerStr + ".png","gvApplBOM",
            1,10,-1,
            GetPageId(gConMap,"gnPTypeIdBOMTech"),
            GetPageId(gConMap,"gnPTypeIdBOMTechPar"),
            GetPageId(gConMap,"gnPTypeIdBOMTechRun"),
            -1,-1,false,3,"S_ITEM","") );

        // ECO and the modules after it up to MRP follow one argument layout: type Search, level 1,
        // nextLevel -1, three ids from the module's Std, StdPar and StdRun keys, a range pair, and
        // a focus value.
        pageArr.add( new DescribePages("ECO","ECO",GetLang("gtLangTitECOp" ),GetLang("gtLangTitDescECO"),
            GetLang("gtLangTitECO"),"Search","ECO" + imgVerStr + ".png","gvApplECO",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdECOStd"),
            GetPageId(gConMap,"gnPTypeIdECOStdPar"),
            GetPageId(gConMap,"gnPTypeIdECOStdRun"),
            1700,1799,true,2,"S_ECOS","") );
        lPos = lPos + 1;

        pageArr.add( new DescribePages("INV","INV",GetLang("gtLangTitInv" ),GetLang("gtLangTitDescInv"),
            GetLang("gtLangTitInv"),"Search","INV" + imgVerStr + ".png","gvApplInv",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdInvStd"),
            GetPageId(gConMap,"gnPTypeIdInvStdPar"),
            GetPageId(gConMap,"gnPTypeIdInvStdRun"),
            1,99,false,3,"S_ITEM","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("WIP","WIP",GetLang("gtLangTitWIP" ),GetLang("gtLangTitDescWIP"),
            GetLang("gtLangTitWIP"),"Search","WIP" + imgVerStr + ".png","gvApplWIP",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdWIPStd"),
            GetPageId(gConMap,"gnPTypeIdWIPStdPar"),
            GetPageId(gConMap,"gnPTypeIdWIPStdRun"),
            101,199,true,2,"S_JOB","") );
        lPos = lPos + 1;
           
        pageArr.add( new DescribePages("SO","SO",GetLang("gtLangTitSO" ),GetLang("gtLangTitDescSO"),
            GetLang("gtLangTitSO"),"Search","SO" + imgVerStr + ".png","gvApplSO",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdSOStd"),
            GetPageId(gConMap,"gnPTypeIdSOStdPar"),
            GetPageId(gConMap,"gnPTypeIdSOStdRun"),
            201,299,true,2,"S_ORDNO","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("PO","PO",GetLang("gtLangTitPO" ),GetLang("gtLangTitDescPO"),
            GetLang("gtLangTitPO"),"Search","PO" + imgVerStr + ".png","gvApplPO",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdPOStd"),
            GetPageId(gConMap,"gnPTypeIdPOStdPar"),
            GetPageId(gConMap,"gnPTypeIdPOStdRun"),
            301,399,true,2,"S_ORDNO","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("AP","AP",GetLang("gtLangTitAP" ),GetLang("gtLangTitDescAP"),
            GetLang("gtLangTitAP"),"Search","AP" + imgVerStr + ".png","gvApplAP",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdAPStd"),
            GetPageId(gConMap,"gnPTypeIdAPStdPar"),
            GetPageId(gConMap,"gnPTypeIdAPStdRun"),
            401,499,true,2,"S_INVOICE","") );
        lPos = lPos + 1;
        
        // The attachment entries reuse the AP range pair (and, further on, the AR pair) and build
        // all three texts from two language keys joined by " - "; a missing key appears as null
        // inside the joined text.
        pageArr.add( new DescribePages("APAttach","APAttach",GetLang("gtLangTitAP" ) + 
            " - " + GetLang("gwLangAttachment"),GetLang("gtLangTitAP" ) + 
            " - " + GetLang("gwLangAttachment"),GetLang("gtLangTitAP" ) + 
            " - " + GetLang("gwLangAttachment"),"Search","APAtt" + imgVerStr + ".png","gvApplAPAttach",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdAPAttachStd"),
            GetPageId(gConMap,"gnPTypeIdAPAttachStdPar"),
            GetPageId(gConMap,"gnPTypeIdAPAttachStdRun"),
            401,499,true,2,"S_ATTACHMENT","") );
        lPos = lPos + 1;

        pageArr.add( new DescribePages("AR","AR",GetLang("gtLangTitAR" ),GetLang("gtLangTitDescAR"),
            GetLang("gtLangTitAR"),"Search","AR" + imgVerStr + ".png","gvApplAR",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdARStd"),
            GetPageId(gConMap,"gnPTypeIdARStdPar"),
            GetPageId(gConMap,"gnPTypeIdARStdRun"),
            501,599,true,2,"S_INVOICE","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("ARAttach","ARAttach",GetLang("gtLangTitAR" ) + 
            " - " + GetLang("gwLangAttachment"),GetLang("gtLangTitAR" ) + 
            " - " + GetLang("gwLangAttachment"),GetLang("gtLangTitAR" ) + 
            " - " + GetLang("gwLangAttachment"),"Search","ARAtt" + imgVerStr + ".png","gvApplARAttach",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdARAttachStd"),
            GetPageId(gConMap,"gnPTypeIdARAttachStdPar"),
            GetPageId(gConMap,"gnPTypeIdARAttachStdRun"),
            501,599,true,2,"S_ATTACHMENT","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("GL","GL",GetLang("gtLangTitGL" ),GetLang("gtLangTitDescGL"),
            GetLang("gtLangTitGL"),"Search","GL" + imgVerStr + ".png","gvApplGL",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdGLStd"),
            GetPageId(gConMap,"gnPTypeIdGLStdPar"),
            GetPageId(gConMap,"gnPTypeIdGLStdRun"),
            601,699,true,2,"S_SOURCE","") );
        lPos = lPos + 1;

        pageArr.add( new DescribePages("APS","APS",GetLang("gtLangTitAPS"),GetLang("gtLangTitDescAPS"),
            GetLang("gtLangTitAPS"),"Search","APS" + imgVerStr + ".png","gvApplAPS",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdAPSStd"),
            GetPageId(gConMap,"gnPTypeIdAPSStdPar"),
            GetPageId(gConMap,"gnPTypeIdAPSStdRun"),
            701,799,true,2,"S_ITEM","") );
        lPos = lPos + 1;

        pageArr.add( new DescribePages("PRJ","PRJ",GetLang("gtLangTitPRJ" ),GetLang("gtLangTitDescPRJ"),
            GetLang("gtLangTitPRJ"),"Search","PRJ" + imgVerStr + ".png","gvApplPRJ",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdPRJStd"),
            GetPageId(gConMap,"gnPTypeIdPRJStdPar"),
            GetPageId(gConMap,"gnPTypeIdPRJStdRun"),
            801,899,true,2,"S_CODE","") );
        lPos = lPos + 1;

        pageArr.add( new DescribePages("REQ","REQ",GetLang("gtLangTitREQ" ),GetLang("gtLangTitDescREQ"),
            GetLang("gtLangTitREQ" ),"Search","REQ" + imgVerStr + ".png","gvApplREQ",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdREQStd"),
            GetPageId(gConMap,"gnPTypeIdREQStdPar"),
            GetPageId(gConMap,"gnPTypeIdREQStdRun"),
            901,999,true,2,"S_REQ","") );
        lPos = lPos + 1;

        pageArr.add( new DescribePages("BDG","BDG",GetLang("gtLangTitBDG"),GetLang("gtLangTitDescBDG"),
            GetLang("gtLangTitBDG" ),"Search","BDG" + imgVerStr + ".png","gvApplBDG",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdBDGStd"),
            GetPageId(gConMap,"gnPTypeIdBDGStdPar"),
            GetPageId(gConMap,"gnPTypeIdBDGStdRun"),
            1001,1099,true,2,"S_BUDGET_ITEM","") );
        lPos = lPos + 1;

        pageArr.add( new DescribePages("APAR","APAR",GetLang("gtLangTitAPAR"),GetLang("gtLangTitDescAPAR"),
            GetLang("gtLangTitAPAR" ),"Search","APAR" + imgVerStr + ".png","gvApplAPAR",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdAPARStd"),
            GetPageId(gConMap,"gnPTypeIdAPARStdPar"),
            GetPageId(gConMap,"gnPTypeIdAPARStdRun"),
            1101,1199,true,2,"S_CUSTOMER","") );
        lPos = lPos + 1;

        pageArr.add( new DescribePages("BalGL","BalGL",GetLang("gtLangTitBalGL"),GetLang("gtLangTitDescBalGL"),
            GetLang("gtLangTitBalGL" ),"Search","BalGL" + imgVerStr + ".png","gvApplBalGL",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdBalGLStd"),
            GetPageId(gConMap,"gnPTypeIdBalGLStdPar"),
            GetPageId(gConMap,"gnPTypeIdBalGLStdRun"),
            1201,1299,true,2,"S_PERIOD","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("FA","FA",GetLang("gtLangTitFA"),GetLang("gtLangTitDescFA"),
            GetLang("gtLangTitFA" ),"Search","FA" + imgVerStr + ".png","gvApplFA",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdFAStd"),
            GetPageId(gConMap,"gnPTypeIdFAStdPar"),
            GetPageId(gConMap,"gnPTypeIdFAStdRun"),
            1301,1399,true,2,"S_ASSET_NUM","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("CASH","CASH",GetLang("gtLangTitCash"),GetLang("gtLangTitDescCash"),
            GetLang("gtLangTitCash" ),"Search","CASH" + imgVerStr + ".png","gvApplCash",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdCashStd"),
            GetPageId(gConMap,"gnPTypeIdCashStdPar"),
            GetPageId(gConMap,"gnPTypeIdCashStdRun"),
            1401,1499,true,2,"S_PERIOD","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("AAQC","AAQC",GetLang("gtLangTitAQC"),GetLang("gtLangTitDescAQC"),
            GetLang("gtLangTitAQC"),"Search","AQC" + imgVerStr + ".png","gvApplAAQC",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdAAQCStd"),
            GetPageId(gConMap,"gnPTypeIdAAQCStdPar"),
            GetPageId(gConMap,"gnPTypeIdAAQCStdRun"),
            1501,1599,true,2,"S_XUNI01","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("ASM","ASM",GetLang("gtLangTitASM"),GetLang("gtLangTitDescASM"),
            GetLang("gtLangTitASM" ),"Search","ASM" + imgVerStr + ".png","gvApplASM",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdASMStd"),
            GetPageId(gConMap,"gnPTypeIdASMStdPar"),
            GetPageId(gConMap,"gnPTypeIdASMStdRun"),
            1601,1699,true,2,"S_ASSET_NUM","")  );
        lPos = lPos + 1;
            
         // MRP shares ASM's range pair 1601..1699 and is gated by the gvApplAPAR flag, so its
         // visibility follows that flag, as does the visibility of POHor and Graphs.
         pageArr.add( new DescribePages("MRP","MRP",GetLang("gtLangTitMRP"),GetLang("gtLangTitDescMRP"),
            GetLang("gtLangTitMRP" ),"Search","MRP" + imgVerStr + ".png","gvApplAPAR",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdMRPStd"),
            GetPageId(gConMap,"gnPTypeIdMRPStdPar"),
            GetPageId(gConMap,"gnPTypeIdMRPStdRun"),
            1601,1699,true,2,"S_ITEM","") );
        lPos = lPos + 1;
        
        // Horizontal reports
        
        pageArr.add( new DescribePages("Trial","Trial",GetLang("gtLangTitTrial"),
            GetLang("gtLangTitDescTrial"),GetLang("gtLangTitTrial" ),"HoriSearch","BOMHor" + imgVerStr + ".png","gvApplBOMHor",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdTrialStd"),
            GetPageId(gConMap,"gnPTypeIdTrialStdPar"),
            GetPageId(gConMap,"gnPTypeIdTrialStdRun"),
            -1,-1,false,2,"","") );
        lPos = lPos + 1;
        
        // The horizontal report entries use type HoriSearch, which IsPageSearch counts as
        // searchable and PageSearching can filter on. Trial, just above, is the only one of them
        // built with the -1,-1 range pair.
        pageArr.add( new DescribePages("POHor","POHor",GetLang("gtLangTitPOHor"),
            GetLang("gtLangTitDescPOHor"),GetLang("gtLangTitPOHor" ),"HoriSearch","POHor" + imgVerStr + ".png","gvApplAPAR",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdPOHorStd"),
            GetPageId(gConMap,"gnPTypeIdPOHorStdPar"),
            GetPageId(gConMap,"gnPTypeIdPOHorStdRun"),
            10101,10199,true,2,"","") );
        lPos = lPos + 1;
        
        // Both branches build the same TrxHor entry except for the hyperType argument, which is 3
        // on version 7 and 2 otherwise. Only one branch runs, so the code occurs once; GLHor below
        // follows the same pattern.
        if ( gvApplStreamVersion.equals("7") )
            pageArr.add( new DescribePages("TrxHor","TrxHor",GetLang("gtLangTitTrxHor"),
                GetLang("gtLangTitDescTrxHor"),GetLang("gtLangTitTrxHor" ),"HoriSearch","TrxHor" + imgVerStr + ".png","gvApplTrxHor",
                lPos,1,-1,
                GetPageId(gConMap,"gnPTypeIdTrxHorStd"),
                GetPageId(gConMap,"gnPTypeIdTrxHorStdPar"),
                GetPageId(gConMap,"gnPTypeIdTrxHorStdRun"),
                10201,10299,true,3,"","") );     
        else
            pageArr.add( new DescribePages("TrxHor","TrxHor",GetLang("gtLangTitTrxHor"),
                GetLang("gtLangTitDescTrxHor"),GetLang("gtLangTitTrxHor" ),"HoriSearch","TrxHor" + imgVerStr + ".png","gvApplTrxHor",
                lPos,1,-1,
                GetPageId(gConMap,"gnPTypeIdTrxHorStd"),
                GetPageId(gConMap,"gnPTypeIdTrxHorStdPar"),
                GetPageId(gConMap,"gnPTypeIdTrxHorStdRun"),
                10201,10299,true,2,"","") );     
        lPos = lPos + 1;
        
        if ( gvApplStreamVersion.equals("7") )
            pageArr.add( new DescribePages("GLHor","GLHor",GetLang("gtLangTitGLHor"),
                GetLang("gtLangTitDescGLHor"),GetLang("gtLangTitGLHor" ),"HoriSearch","GLHor" + imgVerStr + ".png","gvApplGLHor",
                lPos,1,-1,
                GetPageId(gConMap,"gnPTypeIdGLHorStd"),
                GetPageId(gConMap,"gnPTypeIdGLHorStdPar"),
                GetPageId(gConMap,"gnPTypeIdGLHorStdRun"),
                10301,10399,true,3,"","") );        
        else
            pageArr.add( new DescribePages("GLHor","GLHor",GetLang("gtLangTitGLHor"),
                GetLang("gtLangTitDescGLHor"),GetLang("gtLangTitGLHor" ),"HoriSearch","GLHor" + imgVerStr + ".png","gvApplGLHor",
                lPos,1,-1,
                GetPageId(gConMap,"gnPTypeIdGLHorStd"),
                GetPageId(gConMap,"gnPTypeIdGLHorStdPar"),
                GetPageId(gConMap,"gnPTypeIdGLHorStdRun"),
                10301,10399,true,2,"","") );        
        lPos = lPos + 1;

        pageArr.add( new DescribePages("MRPHor","MRPHor",GetLang("gtLangTitMRPHor"),
            GetLang("gtLangTitDescMRPHor"),GetLang("gtLangTitMRPHor" ),"HoriSearch","MRPHor" + imgVerStr + ".png","gvApplMRP",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdMRPHorStd"),
            GetPageId(gConMap,"gnPTypeIdMRPHorStdPar"),
            GetPageId(gConMap,"gnPTypeIdMRPHorStdRun"),
            10401,10499,true,2,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("SavMem","SavMem",GetLang("gtLangSavedMemory"),
            GetLang("gtLangSavedMemory"),GetLang("gtLangSavedMemory" ),"MemorySearch","MemRep" + imgVerStr + ".png","Y",
            lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdSavedMemoryStd"),
            GetPageId(gConMap,"gnPTypeIdSavedMemoryStdPar"),
            GetPageId(gConMap,"gnPTypeIdSavedMemoryStdRun"),
            -1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        // Reps is a type Level entry whose pageIdPar and pageIdRun are -1. Its nextLevel 2 makes
        // its links carry PLEVEL=2, the level at which GLRentbl and the static report entries are
        // built. A second Reps entry is added at level 3, and code lookups for Reps return that
        // later one.
        pageArr.add( new DescribePages("Reps","Reps",GetLang("gtLangTitReports"),
            GetLang("gtLangTitDescReports"),GetLang("gtLangTitReports" ),"Level",
            "horizont_reports.png","gvApplReps",lPos,1,2,
            GetPageId(gConMap,"gnPTypeIdReports"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        // Admin's allow value starts with $, so the render methods require the gvApplAdmin flag to
        // be Y and ResponsibilityFuns.UserAccess to grant gvApplAdmin. Its nextLevel 3 matches the
        // level of the administration entries built further down.
        pageArr.add( new DescribePages("Admin","Admin",GetLang("gtLangTitAdministration"),
            GetLang("gtLangTitDescAdministration"),GetLang("gtLangTitAdministration" ),"Level",
            "admin.gif","$gvApplAdmin",lPos,1,3,
            GetPageId(gConMap,"gnPTypeIdAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        // Most of the pages that follow, up to Licence, are type Config or Tools, are gated by
        // their own $-prefixed flag, and have only pageId set, with -1 in the alternate ids. They
        // stay at level 1 with rising positions.
        pageArr.add( new DescribePages("AdminSQLI","AdminSQLI",GetLang("gtLangTitAdministration"),
            GetLang("gtLangTitDescAdministration"),GetLang("gtLangTitAdministration" ),"Config",
            "admin.gif","$gvApplAdminSQLI",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdAdminSQLI"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("AdminSetting","AdminSetting",GetLang("gtLangTitSettings"),
            GetLang("gtLangTitDescAdministration"),GetLang("gtLangTitSettings" ),"Config",
            "admin.gif","$gvApplAdminSetting",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdAdminSetting"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("DbConAdm","DbConAdm",GetLang("gtLangTitDbConAdministration"),
            GetLang("gtLangTitDescDbConAdministration"),GetLang("gtLangTitDbConAdministration" ),"Config",
            "admin.gif","$gvApplDbConAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdDbConAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("UsrAdm","UsrAdm",GetLang("gtLangTitUserAdministration"),
            GetLang("gtLangTitDescUserAdministration"),GetLang("gtLangTitUserAdministration" ),"Config",
            "admin.gif","$gvApplUsrAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdUserAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("UsrLDAPAdm","UsrLDAPAdm",GetLang("gtLangTitUserLDAPAdministration"),
            GetLang("gtLangTitDescUserLDAPAdministration"),GetLang("gtLangTitUserLDAPAdministration" ),"Config",
            "admin.gif","$gvApplUsrLDAPAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdUserLDAPAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("UsrOrgAdm","UsrOrgAdm",GetLang("gtLangTitUserOrgAdmin"),
            GetLang("gtLangTitDescUserOrgAdmin"),GetLang("gtLangTitUserOrgAdmin" ),"Config",
            "admin.gif","$gvApplUsrOrgAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdUsrOrgAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("UsrOrgLDAPAdm","UsrOrgLDAPAdm",GetLang("gtLangTitUserOrgLDAPAdmin"),
            GetLang("gtLangTitDescUserOrgLDAPAdmin"),GetLang("gtLangTitUserOrgLDAPAdmin" ),"Config",
            "admin.gif","$gvApplUsrOrgLDAPAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdUsrOrgLDAPAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("GrpDefAdm","GrpDefAdm",GetLang("gtLangTitGroupDefAdmin"),
            GetLang("gtLangTitDescGroupDefAdmin"),GetLang("gtLangTitGroupDefAdmin" ),"Config",
            "admin.gif","$gvApplGrpDefAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdGroupDefAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("TrxDefAdm","TrxDefAdm",GetLang("gtLangTitUsrTrxDefAdmin"),
            GetLang("gtLangTitDescUsrTrxDefAdmin"),GetLang("gtLangTitUsrTrxDefAdmin" ),"Config",
            "admin.gif","$gvApplTrxDefAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdTrxDefAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("GLExtSegmAdm","GLExtSegmAdm",GetLang("gtLangTitGLExtSegmAdmin"),
            GetLang("gtLangTitDescGLExtSegmAdmin"),GetLang("gtLangTitGLExtSegmAdmin" ),"Config",
            "admin.gif","$gvApplGLExtSegmAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdGLExtSegmAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("GLExtSegmGrpDef","GLExtSegmGrpDef",GetLang("gtLangTitGLExtSegmGrpDef"),
            GetLang("gtLangTitDescGLExtSegmGrpDef"),GetLang("gtLangTitGLExtSegmGrpDef" ),"Config",
            "admin.gif","$gvApplGLExtSegmGrpDef",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdGLExtSegmGrpDef"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("DashBoardAdm","DashBoardAdm",GetLang("gtLangTitDashBoardAdmin"),
            GetLang("gtLangTitDescDashBoardAdmin"),GetLang("gtLangTitDashBoardAdmin" ),"Config",
            "admin.gif","$gvApplDashBoardAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdDashBoardAdmin"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("BDGPlanDefAdm","BDGPlanDefAdm",GetLang("gtLangTitBDG") + 
            " - " + GetLang("gxLangPlanDefinition"), GetLang("gtLangTitBDG") + " - " + GetLang("gxLangPlanDefinition"),
            GetLang("gtLangTitBDG") + " - " + GetLang("gxLangPlanDefinition"),"Config",
            "admin.gif","$gvApplBDGPlanDefAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdBDGPlanDef"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("BDGUserDepAdm","BDGUserDepAdm",GetLang("gtLangTitBDG") + 
            " - " + GetLang("gtLangTitUserAdministration"), GetLang("gtLangTitBDG") + " - " + GetLang("gtLangTitUserAdministration"),
            GetLang("gtLangTitBDG") + " - " + GetLang("gtLangTitUserAdministration"),"Config",
            "admin.gif","$gvApplBDGUserDepAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdBDGUserDep"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("BDGUserMonitor","BDGUserMonitor",GetLang("gtLangTitBDG") + 
            " - " + GetLang("gtLangTitUserMonitor"), GetLang("gtLangTitBDG") + " - " + GetLang("gtLangTitUserMonitor"),
            GetLang("gtLangTitBDG") + " - " + GetLang("gtLangTitUserMonitor"),"Config",
            "admin.gif","$gvApplBDGUserMonitor",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdBDGUserMonitor"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("BDGCalcDefAdm","BDGCalcDefAdm",GetLang("gtLangTitBDG") + 
            " - " + GetLang("gxLangCalcDefinition"), GetLang("gtLangTitBDG") + " - " + GetLang("gxLangCalcDefinition"),
            GetLang("gtLangTitBDG") + " - " + GetLang("gxLangCalcDefinition"),"Config",
            "admin.gif","$gvApplBDGCalcDefAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdBDGCalcDef"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        // BDGCalc is a form page of type InsForm. Unlike its neighbours, it takes all three ids
        // from the single key gnPTypeIdBDGCalc and uses a plain flag, so no per-user access check
        // applies to it.
        pageArr.add( new DescribePages("BDGCalc","BDGCalc",GetLang("gtLangTitBDG") + 
            " - " + GetLang("gwLangCalculation"), GetLang("gtLangTitDescBDG") + " - " + GetLang("gwLangCalculation"),
            GetLang("gtLangTitBDG") + " - " + GetLang("gwLangCalculation"),"InsForm",
            "BDGCalc" + imgVerStr + ".png","gvApplBDGCalc",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdBDGCalc"),
            GetPageId(gConMap,"gnPTypeIdBDGCalc"),
            GetPageId(gConMap,"gnPTypeIdBDGCalc"),-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("BasPgAdm","BasPgAdm",GetLang("gtLangTitBasPgAdm"),
            GetLang("gtLangTitDescBasPgAdm"),GetLang("gtLangTitBasPgAdm" ),"Tools",
            "SReps_adm_w_14.gif","$gvApplBasPgAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdBasPgAdm"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("SRepAdm","SRepAdm",GetLang("gtLangTitSRepAdm"),
            GetLang("gtLangTitDescSRepAdm"),GetLang("gtLangTitSRepAdm" ),"Tools",
            "SReps_adm_w_14.gif","$gvApplSRepAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdSRepAdm"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        // The static-report admin tools share appl SRepAdm and the $gvApplSRepAdm flag but differ
        // in code, which is what CodePageArrId and LeftPanel use to pick each one; the first of
        // them also has code SRepAdm.
        pageArr.add( new DescribePages("SRepAdm","SRepColHyp",GetLang("gtLangTitSRepColHyp"),
            GetLang("gtLangTitDescSRepColHyp"),GetLang("gtLangTitSRepColHyp" ),"Tools",
            "SReps_color_w_14.gif","$gvApplSRepAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdSRepColHyp"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("SRepAdm","SRepDetails",GetLang("gtLangTitSRepDetails"),
            GetLang("gtLangTitDescSRepDetails"),GetLang("gtLangTitSRepDetails" ),"Tools",
            "SReps_detail_w_14.gif","$gvApplSRepAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdSRepDetails"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("SRepAdm","SRepMenuGrps",GetLang("gtLangTitSRepMenuGroups"),
            GetLang("gtLangTitDescSRepMenuGroups"),GetLang("gtLangTitSRepMenuGroups" ),"Tools",
            "SReps_group_w_14.gif","$gvApplSRepAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdSRepMenuGrps"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("SRepAdm","SRepSQLForm",GetLang("gtLangTitSQLForm"),
            GetLang("gtLangTitDescSQLForm"),GetLang("gtLangTitSQLForm" ),"Tools",
            "admin.gif","$gvApplSRepAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdSQLForm"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        pageArr.add( new DescribePages("LogStat","LogStat",GetLang("gtLangTitLogStatistics"),
            GetLang("gtLangTitDescLogStatistics"),GetLang("gtLangTitLogStatistics" ),"Config",
            "admin.gif","$gvApplLogStat",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdLogStats"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
            
        // Licence reuses the LogStat flag; LeftPanel lists it only when an extra condition holds
        // on top of that flag.
        pageArr.add( new DescribePages("Licence","Licence",GetLang("gtLangTitLicencePage") ,
            GetLang("gtLangTitLicencePage") ,GetLang("gtLangTitLicencePage") ,"Config",
            "admin.gif","$gvApplLogStat",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdLicencePage"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("Config","Config",GetLang("gtLangTitConf"),GetLang("gtLangTitDescConf"),
            GetLang("gtLangTitConf"),"Config",
            "Config.png","gvApplConf",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdConfig"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;        
        
        pageArr.add( new DescribePages("Graphs","Graphs",GetLang("gtLangTitGraphs"),
            GetLang("gtLangTitDescGraphs"),GetLang("gtLangTitGraphs" ),"Graphs",
            "admin.png","gvApplAPAR",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdGraphs"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        // Help has pageId -1, so the render methods use its url as the link target instead of
        // building a PTYPE_ID link. Its allow value is the literal N.
        pageArr.add( new DescribePages("Help","Help",GetLang("gtLangTitHelp"),
            GetLang("gtLangTitDescHelp"),GetLang("gtLangTitHelp" ),"Help",
            "Help.png","N",lPos,1,-1,
            -1,-1,-1,-1,-1,false,-1,"","/ApplStream/Help/01.htm") );
        
        // Level 2 starts here, with positions restarting at 1. It holds HOME, GLRentbl and one
        // entry for each static report found on disk.
        lPos = 1;
        pageArr.add( new DescribePages("HOME","HOME",GetLang("gpLangHome"),
            GetLang("gpLangHome"),GetLang("gpLangHome"),"Home","Home.png","Y",
            lPos,2,1,GetPageId(gConMap,"gnPTypeIdStart"),GetPageId(gConMap,"gnPTypeIdStart"),
            GetPageId(gConMap,"gnPTypeIdStart"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;

        // GLRentbl has appl GL but its own code, so CodePageArrId for GL still finds the level-1
        // GL entry. LeftPanel lists GLRentbl under the Reports heading.
        pageArr.add( new DescribePages("GL","GLRentbl",GetLang("gtLangTitGLRentbl" ),
            GetLang("gtLangTitDescGLRentbl" ),GetLang("gtLangTitGLRentbl" ),"Search","GL" + imgVerStr + ".png","gvApplGLRentbl",
            lPos,2,-1,
            GetPageId(gConMap,"gnPTypeIdGLRentblStd"),
            GetPageId(gConMap,"gnPTypeIdGLRentblStdPar"),
            GetPageId(gConMap,"gnPTypeIdGLRentblStdRun"),
            20001,20099,true,2,"S_ACCOUNT","") );
        lPos = lPos + 1;        
        
        imgVerStr = "";
        if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) imgVerStr = "_V6";
        // Loop state for the static report scan: iParm is the file number tried next, iReal counts
        // the reports that produced an entry, and lExists is seeded true so the loop is entered at
        // all.
        boolean lExists = true;
        String iStr = "";
        String lTitle = "";
        String lDescr = "";
        String lInst = "";
        String iImgStr = "";
        int iParm = 1;
        int iReal = 0;
        // Stops when iReal reaches the configured maximum or at the first missing StatReps file,
        // so report files must be numbered without gaps. With files 1, 2 and 4 and a maximum of
        // 10, only reports 1 and 2 are listed. A file whose title and instance are both empty adds
        // no entry and does not count toward the maximum, but the scan goes on past it.
        while ( iReal < gnMaxSRepInt && lExists ) {
            // The path is plain concatenation, so gvRepsPath must end with a separator: a value of
            // reps/ gives reps/StatReps3.sav, while reps gives repsStatReps3.sav.
            lExists = new File(gvRepsPath + "StatReps" + iParm + ".sav").exists();
            if ( lExists ) {
                iStr = String.valueOf(iParm);
                // The two-digit padding is used for config keys only. Report 7 reads
                // gnPTypeIdSRep07Std, report 12 reads gnPTypeIdSRep12Std, and report 123 reads
                // gnPTypeIdSRep123Std, while the entry's code keeps the unpadded number, for
                // example SReps7.
                if ( iParm < 10 ) iStr = "0" + iStr;
                // image number cycles through 01..25
                if ( iParm%25 < 10 )  iImgStr = "0" + String.valueOf(iParm%25);
                                 else iImgStr = String.valueOf(iParm%25);
                // Multiples of 25 leave remainder 0, which maps to 25 rather than 00. Report 25
                // uses image SRep25, report 26 wraps to SRep01, and report 50 uses SRep25 again.
                if ( iImgStr.equals("00") ) iImgStr = "25";
                // Title, description and instance come from the saved report through StaticReps,
                // keyed by the report number. In LeftPanel the same instance value later replaces
                // the session INST in that report's link.
                lTitle = StaticReps.GetSRepTitle( gConMap , iParm );
                lDescr = StaticReps.GetSRepDescr( gConMap , iParm );
                lInst = StaticReps.GetSRepInstan( gConMap , iParm );
                if ( !lTitle.equals("") || !lInst.equals("") ) {
                    // Report entries are level 2, type Search and gated by the shared gvApplSReps
                    // flag, and their pos follows on from GLRentbl. Appl and code are both SReps
                    // plus the number, which StatRepsIs, StatRepsId and StatRepsPTypeId rely on.
                    pageArr.add( new DescribePages("SReps" + iParm,"SReps" + iParm,
                        lTitle,lDescr,lTitle,"Search","SRep" + iImgStr + imgVerStr + ".png","gvApplSReps",
                        lPos,2,-1,
                        GetPageId(gConMap,"gnPTypeIdSRep" + iStr + "Std"),
                        GetPageId(gConMap,"gnPTypeIdSRep" + iStr + "StdPar"),
                        GetPageId(gConMap,"gnPTypeIdSRep" + iStr + "StdRun"),
                        1,100,true,2,"","") );
                    lPos = lPos + 1;
                    iReal = iReal + 1;
                }
            }
            iParm = iParm + 1;
        }
        
        
        
        // Level 3 restarts positions at 1. It holds HOME, the administration pages with appl Admin
        // or SRepAdm, and a second Reps entry; Admin's nextLevel 3 refers to this level.
        lPos = 1;
        pageArr.add( new DescribePages("HOME","HOME",GetLang("gpLangHome"),
            GetLang("gpLangHome"),GetLang("gpLangHome"),"Home","Home.png","Y",
            lPos,3,1,GetPageId(gConMap,"gnPTypeIdStart"),GetPageId(gConMap,"gnPTypeIdStart"),
            GetPageId(gConMap,"gnPTypeIdStart"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        // These entries share the $gvApplAdmin flag with the level-1 Admin entry, so the same
        // config flag and user access decide their visibility; each has its own code and page id.
        pageArr.add( new DescribePages("Admin","Responsbl",GetLang("gtLangTitResp"),
            GetLang("gtLangTitDescResp"),GetLang("gtLangTitResp" ),"Config",
            "admin.png","$gvApplAdmin",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdRespDef"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("Admin","Access",GetLang("gtLangTitAccs"),
            GetLang("gtLangTitDescAccs"),GetLang("gtLangTitAccs" ),"Config",
            "admin.png","$gvApplAdmin",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdAccsDef"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("Admin","Settings",GetLang("gtLangTitSettings"),
            GetLang("gtLangTitDescSettings"),GetLang("gtLangTitSettings" ),"Config",
            "admin.png","$gvApplAdmin",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdSettingDef"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("Admin","DemoLinks",GetLang("gtLangTitDemoLinks"),
            GetLang("gtLangTitDescDemoLinks"),GetLang("gtLangTitDemoLinks" ),"Config",
            "admin.png","$gvApplAdmin",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdDemoLinksDef"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;      
        
        pageArr.add( new DescribePages("Admin","DetailLogs",GetLang("gtLangTitDetailLogs"),
            GetLang("gtLangTitDescDetailLogs"),GetLang("gtLangTitDetailLogs" ),"Config",
            "admin.png","$gvApplAdmin",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdDetailLogPage"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1; 
        
        pageArr.add( new DescribePages("Admin","GenerationLogs",GetLang("gtLangTitGenerationLogs"),
            GetLang("gtLangTitDescGenerationLogs"),GetLang("gtLangTitGenerationLogs" ),"Config",
            "admin.png","$gvApplAdmin",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdGenerationLogs"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("Admin","VersionInfo",GetLang("gtLangTitVersionInfo"),
            GetLang("gtLangTitDescVersionInfo"),GetLang("gtLangTitVersionInfo" ),"Config",
            "admin.png","$gvApplAdmin",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdVersionInfo"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("Admin","SQLForm",GetLang("gtLangTitSQLForm"),
            GetLang("gtLangTitDescSQLForm"),GetLang("gtLangTitSQLForm" ),"Config",
            "admin.png","$gvApplAdmin",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdConfigForm"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        // The static-report definition pages carry hyperType 2, where the Admin entries above
        // carry -1.
        pageArr.add( new DescribePages("SRepAdm","SRepDef",GetLang("gtLangTitSRepDef"),
            GetLang("gtLangTitDescSRepDef"),GetLang("gtLangTitSRepDef" ),"Tools",
            "SRepDef.png","$gvApplSRepAdm",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdSRepDef"),-1,-1,-1,-1,false,2,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("SRepAdm","SRepGenDef",GetLang("gtLangTitSRepGenDef"),
            GetLang("gtLangTitDescSRepGenDef"),GetLang("gtLangTitSRepGenDef" ),"Tools",
            "SRepAdm.png","$gvApplSRepAdm",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdSRepGenDef"),-1,-1,-1,-1,false,2,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("SRepAdm","SRepDynFld",GetLang("gtLangTitSRepDynFld"),
            GetLang("gtLangTitDescSRepDynFld"),GetLang("gtLangTitSRepDynFld" ),"Tools",
            "SRepAdm.png","$gvApplSRepAdm",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdSRepDynFld"),-1,-1,-1,-1,false,2,"","") );
        lPos = lPos + 1;
        
        // Three consecutive entries use code SRepDynFld, each with a different title and page id.
        // Code lookups resolve SRepDynFld to the third of them, while id lookups tell them apart.
        pageArr.add( new DescribePages("SRepAdm","SRepDynFld",GetLang("gtLangTitSRepConditions"),
            GetLang("gtLangTitDescSRepConditions"),GetLang("gtLangTitSRepConditions" ),"Tools",
            "SRepAdm.png","$gvApplSRepAdm",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdSRepConditions"),-1,-1,-1,-1,false,2,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("SRepAdm","SRepDynFld",GetLang("gtLangTitSRepFormatColorHyper"),
            GetLang("gtLangTitDescSRepFormatColorHyper"),GetLang("gtLangTitSRepFormatColorHyper" ),"Tools",
            "SRepAdm.png","$gvApplSRepAdm",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdSRepFrmColHyp"),-1,-1,-1,-1,false,2,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("SRepAdm","SRepDetsTest",GetLang("gtLangTitSRepDetailTest"),
            GetLang("gtLangTitSRepDetailTest"),GetLang("gtLangTitSRepDetailTest" ),"Tools",
            "SRepAdm.png","$gvApplSRepAdm",lPos,3,-1,
            GetPageId(gConMap,"gnPTypeIdSRepDetailTest"),-1,-1,-1,-1,false,2,"","") );
        lPos = lPos + 1;
        
        // SRepDetailTabs and SRepDetailXLinks are level 1 although they are built in this block,
        // and their pos continues the level-3 counter.
        pageArr.add( new DescribePages("SRepAdm","SRepDetailTabs",GetLang("gtLangTitSRepDetailTabs"),
            GetLang("gtLangTitSRepDetailTabs"),GetLang("gtLangTitSRepDetailTabs" ),"Tools",
            "SRepAdm.png","$gvApplSRepAdm",lPos,1,-1,
            GetPageId(gConMap,"gnPTypeIdSRepDetailTabs"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("SRepAdm","SRepDetailXLinks",GetLang("gtLangTitSRepDetails") +
            " - " + GetLang("gxLangExtraLinks"),GetLang("gtLangTitSRepDetails") + 
            " - " + GetLang("gxLangExtraLinks"),GetLang("gtLangTitSRepDetails") +
            " - " + GetLang("gxLangExtraLinks"),"Tools","SRepAdm.png","$gvApplSRepAdm",
            lPos,1,-1,GetPageId(gConMap,"gnPTypeIdSRepDetailXLinks"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;
        
        // The second Reps entry has level 3 and the same id key and nextLevel as the level-1 one.
        // Being later in the list, it is the one code lookups return for Reps.
        pageArr.add( new DescribePages("Reps","Reps",GetLang("gtLangTitReports"),
            GetLang("gtLangTitDescReports"),GetLang("gtLangTitReports" ),"Level",
            "horizont_reports.png","gvApplReps",lPos,3,2,
            GetPageId(gConMap,"gnPTypeIdReports"),-1,-1,-1,-1,false,-1,"","") );
        lPos = lPos + 1;  
                    
        // Detail pages
        pageArr.add( new DescribePages("BOM","Detail","Cross BOM","Cross BOM",
            "Cross BOM","Detail","BOM" + imgVerStr + ".png","Y",
            lPos,10000,1,GetPageId(gConMap,"gnPTypeIdXBom"),
            GetPageId(gConMap,"gnPTypeIdXBom"),
            GetPageId(gConMap,"gnPTypeIdXBom"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;    
        
        // From here the detail pages use images with the Det_V6 suffix on versions 6 and 7, for
        // example INVDet_V6.png; the Cross BOM entry just above was built with the earlier _V6
        // suffix.
        if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) imgVerStr = "Det_V6";
        // Detail pages restart positions at 1 and sit at level 10000. Each copies one id from a
        // single config key into all three id fields, so a lookup by that id finds the entry
        // whichever field it checks.
        lPos = 1;
        pageArr.add( new DescribePages("INV","Detail",GetLang("gwLangItem") + " " + GetLang("gwLangDetail"),
            GetLang("gwLangItem") + " " + GetLang("gwLangDetail"),GetLang("gwLangItem") + " " + GetLang("gwLangDetail"),
            "Detail","INV" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdItemDet"),
            GetPageId(gConMap,"gnPTypeIdItemDet"),
            GetPageId(gConMap,"gnPTypeIdItemDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("INV","Detail",GetLang("gwLangItem") + " " + GetLang("gwLangDetail"),
            GetLang("gwLangItem") + " " + GetLang("gwLangDetail"),GetLang("gwLangItem") + " " + GetLang("gwLangDetail"),
            "Detail","INV" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdItemInvDet"),
            GetPageId(gConMap,"gnPTypeIdItemInvDet"),
            GetPageId(gConMap,"gnPTypeIdItemInvDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("ECO","Detail",GetLang("gwLangECO") + " " + GetLang("gwLangDetail"),
            GetLang("gwLangECO") + " " + GetLang("gwLangDetail"),GetLang("gwLangECO") + " " + GetLang("gwLangDetail"),
            "Detail","ECO" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdECODet"),
            GetPageId(gConMap,"gnPTypeIdECODet"),
            GetPageId(gConMap,"gnPTypeIdECODet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("WIP","Detail",GetLang("gdLangJobDetail"),
            GetLang("gdLangJobDetail"),GetLang("gdLangJobDetail"),
            "Detail","WIP.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdWIPDet"),
            GetPageId(gConMap,"gnPTypeIdWIPDet"),
            GetPageId(gConMap,"gnPTypeIdWIPDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("SO","Detail",GetLang("gxLangSalesOrder") + " " + GetLang("gwLangDetail"),
            GetLang("gxLangSalesOrder") + " " + GetLang("gwLangDetail"),GetLang("gxLangSalesOrder") + " " + GetLang("gwLangDetail"),
            "Detail","SO" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdSODet"),
            GetPageId(gConMap,"gnPTypeIdSODet"),
            GetPageId(gConMap,"gnPTypeIdSODet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("SO","Detail",GetLang("gwLangDelivery") + " " + GetLang("gwLangDetail"),
            GetLang("gwLangDelivery") + " " + GetLang("gwLangDetail"),GetLang("gwLangDelivery") + " " + GetLang("gwLangDetail"),
            "Detail","SO" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdDeliveryDet"),
            GetPageId(gConMap,"gnPTypeIdDeliveryDet"),
            GetPageId(gConMap,"gnPTypeIdDeliveryDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("PO","Detail",GetLang("gxLangPurchaseOrder") + " " + GetLang("gwLangDetail"),
            GetLang("gxLangPurchaseOrder") + " " + GetLang("gwLangDetail"),GetLang("gxLangPurchaseOrder") + " " + GetLang("gwLangDetail"),
            "Detail","PO" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdPODet"),
            GetPageId(gConMap,"gnPTypeIdPODet"),
            GetPageId(gConMap,"gnPTypeIdPODet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("PO","Detail",GetLang("gxLangReceivingReceipt") + " " + GetLang("gwLangDetail"),
            GetLang("gxLangReceivingReceipt") + " " + GetLang("gwLangDetail"),GetLang("gxLangReceivingReceipt") + " " + GetLang("gwLangDetail"),
            "Detail","PO" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdReceiptDet"),
            GetPageId(gConMap,"gnPTypeIdReceiptDet"),
            GetPageId(gConMap,"gnPTypeIdReceiptDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("AP","Detail",GetLang("gdLangPayablesInvoice"),
            GetLang("gdLangPayablesInvoice"),GetLang("gdLangPayablesInvoice"),
            "Detail","AP" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdAPDet"),
            GetPageId(gConMap,"gnPTypeIdAPDet"),
            GetPageId(gConMap,"gnPTypeIdAPDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("AR","Detail",GetLang("gdLangReceivablesInvoice"),
            GetLang("gdLangReceivablesInvoice"),GetLang("gdLangReceivablesInvoice"),
            "Detail","AR" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdARDet"),
            GetPageId(gConMap,"gnPTypeIdARDet"),
            GetPageId(gConMap,"gnPTypeIdARDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;  
        
        pageArr.add( new DescribePages("FA","Detail",GetLang("gdLangFixedAssetsDetail"),
            GetLang("gdLangFixedAssetsDetail"),GetLang("gdLangFixedAssetsDetail"),
            "Detail","FA" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdFADet"),
            GetPageId(gConMap,"gnPTypeIdFADet"),
            GetPageId(gConMap,"gnPTypeIdFADet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("CASH","Detail",GetLang("gdLangCashInvoice"),
            GetLang("gdLangCashInvoice"),GetLang("gdLangCashInvoice"),
            "Detail","CASH" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdCashDet"),
            GetPageId(gConMap,"gnPTypeIdCashDet"),
            GetPageId(gConMap,"gnPTypeIdCashDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;         
         
        pageArr.add( new DescribePages("ASM","Detail",GetLang("gdLangServiceMaintenanceDetail"),
            GetLang("gdLangServiceMaintenanceDetail"),GetLang("gdLangServiceMaintenanceDetail"),
            "Detail","ASM" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdASMDet"),
            GetPageId(gConMap,"gnPTypeIdASMDet"),
            GetPageId(gConMap,"gnPTypeIdASMDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("ASM","Detail",GetLang("gdLangJobDetail"),
            GetLang("gdLangJobDetail"),GetLang("gdLangJobDetail"),
            "Detail","WIP" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdASMJobDet"),
            GetPageId(gConMap,"gnPTypeIdASMJobDet"),
            GetPageId(gConMap,"gnPTypeIdASMJobDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("REQ","Detail",GetLang("gwLangRequisition") + " " + GetLang("gwLangDetail"),
            GetLang("gwLangRequisition") + " " + GetLang("gwLangDetail"),GetLang("gwLangRequisition") + " " + GetLang("gwLangDetail"),
            "Detail","REQ" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdREQDet"),
            GetPageId(gConMap,"gnPTypeIdREQDet"),
            GetPageId(gConMap,"gnPTypeIdREQDet"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("AAQC","Detail",GetLang("gtLangTitAQC") + " " + GetLang("gwLangCalendar"),
            GetLang("gtLangTitAQC") + " " + GetLang("gwLangCalendar"),GetLang("gtLangTitAQC") + " " + GetLang("gwLangCalendar"),
            "Detail","AQC" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdAAQCCalendar"),
            GetPageId(gConMap,"gnPTypeIdAAQCCalendar"),
            GetPageId(gConMap,"gnPTypeIdAAQCCalendar"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        // Static report detail pages
        
        lExists = false;
        iStr = "";
        lTitle = "";
        lDescr = "";
        lInst = "";
        
        imgVerStr = "";
        // Static report detail images use the Det_V6 suffix too on versions 6 and 7, giving names
        // such as SRep03Det_V6.png.
        if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) imgVerStr = "Det_V6";

        // Unlike the report scan above, this loop tries every number from 1 to the configured
        // maximum and skips missing files, so gaps in StatRepsDetail numbering are allowed. With
        // files 1 and 3 present and a maximum of 5, entries are built for 1 and 3.
        for ( int i = 1 ; i <= gnMaxSRepDetsInt ; i++ ) {
            lExists = new File( gvRepsPath + "StatRepsDetail" + i + ".sav" ).exists();
            if ( lExists ) {
                iStr = String.valueOf(i);
                // Padding applies only to the config key (gnPTypeIdSRepDets03 for detail 3). The
                // code stays SRepDets3, the unpadded form that StatRepDetsPTypeId and
                // StatRepDetsId expect.
                if ( i < 10 ) iStr = "0" + iStr;
                if ( i%25 < 10 )  iImgStr = "0" + String.valueOf(i%25);
                                 else iImgStr = String.valueOf(i%25);
                if ( iImgStr.equals("00") ) iImgStr = "25";
                // The detail file's title list is loaded once, and its first record supplies the
                // name, description and instance. An entry is added only when the name or the
                // instance is non-empty.
                ArrayList detailTitArr = StatRepsDetails.FileTitleOneDetailLoad( gConMap , i );
                lTitle = StatRepsDetails.GetDetName( 1 , detailTitArr );
                lDescr = StatRepsDetails.GetDetDesc( 1 , detailTitArr );
                lInst = StatRepsDetails.GetDetInst( 1 , detailTitArr );
                
                if ( !lTitle.equals("") || !lInst.equals("") ) {
                    // Detail report entries are type Detail and level 10000, gated by gvApplSReps
                    // like the report entries. One id from gnPTypeIdSRepDets plus the padded
                    // number goes into all three id fields.
                    pageArr.add( new DescribePages("SRepDets" + i,"SRepDets" + i,
                        lTitle,lDescr,lTitle,"Detail","SRep" + iImgStr + imgVerStr + ".png","gvApplSReps",
                        lPos,10000,1,GetPageId(gConMap,"gnPTypeIdSRepDets" + iStr),
                        GetPageId(gConMap,"gnPTypeIdSRepDets" + iStr),
                        GetPageId(gConMap,"gnPTypeIdSRepDets" + iStr),-1,-1,false,3,"N","") );
                    lPos = lPos + 1;
                }
            }
        }
        
        // Back to the _V6 suffix for the remaining pages, so on versions 6 and 7 the XLS page uses
        // AQC_V6.png while the AQC detail page above uses AQCDet_V6.png.
        imgVerStr = "";
        if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) imgVerStr = "_V6";
        // XLS Export page
        pageArr.add( new DescribePages("AAQC","Detail",GetLang("gtLangTitAQC") + " XLS",
            GetLang("gtLangTitAQC") + " XLS",GetLang("gtLangTitAQC") + " XLS","Detail","AQC" + imgVerStr + ".png","Y",
            lPos,10000,1,GetPageId(gConMap,"gnPTypeIdAAQCXLS"),
            GetPageId(gConMap,"gnPTypeIdAAQCXLS"),GetPageId(gConMap,"gnPTypeIdAAQCXLS"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        // The tool pages have appl TOOLS, code Detail, type Tools and the literal allow value Y.
        // DeclarePageVars also uses TOOLS as the module for ids it cannot find.
        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gwLangCalendar"),GetLang("gwLangCalendar"),
            GetLang("gwLangCalendar"),"Tools","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdCalendar"),
            GetPageId(gConMap,"gnPTypeIdCalendar"),
            GetPageId(gConMap,"gnPTypeIdCalendar"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;  

        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gwLangHelp"),GetLang("gwLangHelp"),
            GetLang("gwLangHelp"),"Tools","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdHelp"),
            GetPageId(gConMap,"gnPTypeIdHelp"),
            GetPageId(gConMap,"gnPTypeIdHelp"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gwLangSave"),GetLang("gwLangSave"),
            GetLang("gwLangSave"),"Tools","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdSave"),
            GetPageId(gConMap,"gnPTypeIdSave"),
            GetPageId(gConMap,"gnPTypeIdSave"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gwLangSend"),GetLang("gwLangSend"),
            GetLang("gwLangSend"),"Tools","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdSend"),
            GetPageId(gConMap,"gnPTypeIdSend"),
            GetPageId(gConMap,"gnPTypeIdSend"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gwLangPalette"),GetLang("gwLangPalette"),
            GetLang("gwLangPalette"),"Tools","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdPalette"),
            GetPageId(gConMap,"gnPTypeIdPalette"),
            GetPageId(gConMap,"gnPTypeIdPalette"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gxLangHelpEdit"),GetLang("gxLangHelpEdit"),
            GetLang("gxLangHelpEdit"),"Tools","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdHelpEdit"),
            GetPageId(gConMap,"gnPTypeIdHelpEdit"),
            GetPageId(gConMap,"gnPTypeIdHelpEdit"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;  

        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gfLangSaveDashBoard"),GetLang("gfLangSaveDashBoard"),
            GetLang("gfLangSaveDashBoard"),"Tools","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdSaveDashBoard"),
            GetPageId(gConMap,"gnPTypeIdSaveDashBoard"),
            GetPageId(gConMap,"gnPTypeIdSaveDashBoard"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gtLangSavedMemory"),GetLang("gtLangSavedMemory"),
            GetLang("gtLangSavedMemory"),"Tools","MemRep" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdSavedMemoryAdmin"),
            GetPageId(gConMap,"gnPTypeIdSavedMemoryAdmin"),
            GetPageId(gConMap,"gnPTypeIdSavedMemoryAdmin"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gtLangSavedMemory"),GetLang("gtLangSavedMemory"),
            GetLang("gtLangSavedMemory"),"Tools","MemRep" + imgVerStr + ".png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdSavedMemoryJoinKey"),
            GetPageId(gConMap,"gnPTypeIdSavedMemoryJoinKey"),
            GetPageId(gConMap,"gnPTypeIdSavedMemoryJoinKey"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("TOOLS","Detail",GetLang("gxLangUserSettings"),GetLang("gxLangUserSettings"),
            GetLang("gxLangUserSettings"),"Tools","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdUserSetting"),
            GetPageId(gConMap,"gnPTypeIdUserSetting"),
            GetPageId(gConMap,"gnPTypeIdUserSetting"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        // The left panel, right panel and dashboard frame pages are registered with appl and code
        // HOME and type Menu so their ids resolve in the lookups. Being the last HOME entry, the
        // dashboard frame entry is the one CodePageArrId returns for HOME.
        pageArr.add( new DescribePages("HOME","HOME","","","","Menu","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdLeftPanel"),
            GetPageId(gConMap,"gnPTypeIdLeftPanel"),
            GetPageId(gConMap,"gnPTypeIdLeftPanel"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("HOME","HOME","$#RP%&","$#RP%&","$#RP%&","Menu","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdRightPanel"),
            GetPageId(gConMap,"gnPTypeIdRightPanel"),
            GetPageId(gConMap,"gnPTypeIdRightPanel"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("HOME","HOME","","","","Menu","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdDBoardFrame"),
            GetPageId(gConMap,"gnPTypeIdDBoardFrame"),
            GetPageId(gConMap,"gnPTypeIdDBoardFrame"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        pageArr.add( new DescribePages("BasPgAdmFrm","BasPgAdmFrm","","","","BasPgAdmFrm","Home.png","Y",lPos,10000,1,
            GetPageId(gConMap,"gnPTypeIdBasPgAdmFrame"),
            GetPageId(gConMap,"gnPTypeIdBasPgAdmFrame"),
            GetPageId(gConMap,"gnPTypeIdBasPgAdmFrame"),-1,-1,false,3,"N","") );
        lPos = lPos + 1;
        
        // Returns the shared list itself rather than a copy, so the caller holds the same object
        // the static methods read.
        return pageArr;
    }
    
    //-------- PrintHyper ---------
    public static boolean PrintHyper( PrintWriter out, Map gConMap , Map sParMap , int i ) {
        // Writes one plain link for entry i of pageArr and returns whether it wrote one;
        // StartPageV2 calls it for each menu cell. The index must be valid: CodePageArrId returns
        // -1 for an unknown code, and get(-1) throws here, whereas PrintModul catches that case.
        String gvUrl = (String)gConMap.get("gvUrl");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        // The session instance is appended to every link so that the target page keeps working on
        // the same instance; it is escaped with htmlAttr before output.
        String inst = (String)sParMap.get("INST");
        
        boolean retVal = false;
        int lWidth = 50;
        String lAllow = "N";
        boolean lAllowB = false;
        int prevPos = 0;
        
        lAllow = "N";
        lAllowB = false;
        // A $ prefix needs two checks. The config flag named after the $ must be Y, and
        // ResponsibilityFuns.UserAccess must then grant that same name. For example, $gvApplUsrAdm
        // needs gvApplUsrAdm=Y in config and user access to gvApplUsrAdm. A missing flag counts as
        // N, and the access check is skipped once the flag has already failed.
        if ( ((DescribePages)pageArr.get(i)).allow.substring(0,1).equals("$") ) {
            lAllow = (String)gConMap.get(((DescribePages)pageArr.get(i)).allow.substring(1));
            if ( lAllow == null ) lAllow = "N";
            if ( lAllow.equals("Y") ) {
            
                lAllowB = ResponsibilityFuns.UserAccess( 
                    ((DescribePages)pageArr.get(i)).allow.substring(1),gConMap );
                if ( lAllowB == false ) lAllow = "N";
            }
        } else {
            // A plain allow value is looked up as a config flag. When no such key exists, the
            // value itself is used, so gvApplBOM reads the configured gvApplBOM while Y stays Y.
            lAllow = (String)gConMap.get(((DescribePages)pageArr.get(i)).allow);
            if ( lAllow == null ) lAllow = ((DescribePages)pageArr.get(i)).allow;
        }
        if ( lAllow.equals("Y") ) {
            // An entry with pageId -1 uses its url as the link target, with &INST appended; every
            // other entry links to gvUrl with PTYPE_ID.
            if ( ((DescribePages)pageArr.get(i)).pageId == -1 ) { 
                out.print("<A HREF=\"" + ((DescribePages)pageArr.get(i)).url + "&INST=" + htmlAttr(inst) + "\">");
            } else { 
                // Example: pageId 1500 and nextLevel -1, with INST PROD, give
                // gvUrl?PTYPE_ID=1500&INST=PROD. The Reps entry, with nextLevel 2, adds &PLEVEL=2
                // before INST.
                out.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + ((DescribePages)pageArr.get(i)).pageId);
                if ( ((DescribePages)pageArr.get(i)).nextLevel!= -1 ) {
                    out.print("&PLEVEL=" + ((DescribePages)pageArr.get(i)).nextLevel);
                }
                out.print("&INST=" + htmlAttr(inst) + "\">");
            }
            out.println(((DescribePages)pageArr.get(i)).title + "</A>");
            retVal = true;
        }  else retVal = false;
        return retVal;
    }
    
    //-------- MainMenuImageMake ---------
    public static void MainMenuImageMake( PrintWriter out, Map gConMap , String imageName, String titleName ) {
        // Draws one 163-pixel-high box with the given background image from gvImgPath, the title
        // in its top row and a horizontal-line image at the bottom; StartPageV2 places one beside
        // each column of module links.
        String gvUrl = (String)gConMap.get("gvUrl");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        
        out.println("<TABLE BORDER=0 CELLSPACING=0 CELLPADDING=0 HEIGHT=163 BACKGROUND=\"" + gvImgPath + "/" +imageName + "\">");
        out.println("<TR><TD Class=\"MainMenuTitle\" VALIGN=CENTER HEIGHT=46 ALIGN=LEFT>&nbsp;&nbsp;&nbsp;" + titleName + "</TD></TR>");
        out.println("<TR><TD VALIGN=BOTTOM>");
        out.println("<IMG SRC=\"" + gvImgPath + "/MainMenuHorLine01.gif\" border=0>");
        out.println("</TD></TR>");
        out.println("</TABLE>");
    }
    
    //------------ StartPageV2 -----------
    public static void StartPageV2( PrintWriter out, Map gConMap , Map sParMap , Map linkMap ) {
        // Renders the tile-style start page: a title bar from GraphicsPage.searchFormTitleTools,
        // then two rows of two blocks (finance with warehouses, production with planning), each an
        // image box beside a column of PrintHyper links. Rows of saved links follow when
        // SaveLink.IsSaved returns true for them. A table row is written for every module even
        // when PrintHyper prints nothing into it, and every code passed to CodePageArrId must
        // exist in pageArr.
        String gvUser = (String)gConMap.get("gvUser");
        String gvUrl = (String)gConMap.get("gvUrl");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
        String gnPortalLocKomterm = (String)gConMap.get("gnPortalLocKomterm");
        boolean titleWrite = false;
        boolean lineWrite = false;
        
        GraphicsPage.searchFormTitleTools(out,sParMap,gConMap,linkMap,"gxLangMainMenu","HOME");
        out.println("<BR>");
        out.println("<TABLE cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100%>");
        out.println("<TR>");
            out.println("<TD><IMG SRC=\"" + gvImgPath + "/bgr_01.png\" border=0></TD>");
            out.println("<TD VALIGN=center align=left HEIGHT=163><IMG SRC=\"" + gvImgPath + "/okraj_l.gif\" border=0></TD>");
            out.println("<TD CLASS=line VALIGN=CENTER align=left HEIGHT=163>");
                MainMenuImageMake(out,gConMap,"MainMenuFinance.gif",GetLang("gtLangFinancials"));
            out.println("</TD>");
            out.println("<TD CLASS=line VALIGN=top align=left NOWRAP>");
                lineWrite = false;
                out.println("<TABLE BORDER=0 WIDTH=100%>");
                    out.println("<TR><TD NOWRAP>");
                    // The finance column lists AR, AP, BalGL, GL, FA, CASH, AAQC and BDG, each in
                    // its own table row.
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("AR"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("AP"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("BalGL"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("GL"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("FA"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("CASH"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("AAQC"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("BDG"));
                    if ( titleWrite == true ) lineWrite = true;
                out.println("</TD></TR></TABLE>");
            out.println("</TD>");
            out.println("<TD VALIGN=center align=left><IMG SRC=\"" + gvImgPath + "/okraj_r.gif\" border=0></TD>");
        
            out.println("<TD WIDTH=10>&nbsp;</TD>");
            
            out.println("<TD VALIGN=center align=RIGHT HEIGHT=163><IMG SRC=\"" + gvImgPath + "/okraj_l.gif\" border=0></TD>");
            out.println("<TD CLASS=line VALIGN=CENTER align=left HEIGHT=163>");
                MainMenuImageMake(out,gConMap,"MainMenuWarehouses.gif",GetLang("gtLangLogisticWarehouses"));
            out.println("</TD>");
            out.println("<TD CLASS=line VALIGN=top align=left NOWRAP>");
                lineWrite = false;
                out.println("<TABLE BORDER=0 WIDTH=100%>");
                    out.println("<TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("INV"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("TrxHor"));
                    if ( titleWrite == true ) lineWrite = true;
                    // A divider follows a subgroup only if at least one of its links was printed,
                    // and lineWrite is then reset for the next subgroup. With INV hidden and
                    // TrxHor visible the divider still appears; with both hidden it does not.
                    if ( lineWrite == true ) out.println("</TD></TR><TR><TD NOWRAP><HR>");
                    
                    lineWrite = false;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("PO"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("POHor"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("REQ"));
                    if ( titleWrite == true ) lineWrite = true;
                    if ( lineWrite == true ) out.println("</TD></TR><TR><TD NOWRAP><HR>");
                    
                    lineWrite = false;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("SO"));
                    if ( titleWrite == true ) lineWrite = true;
                    
                out.println("</TD></TR></TABLE>");
            out.println("</TD>");            
            
            out.println("<TD VALIGN=center align=left><IMG SRC=\"" + gvImgPath + "/okraj_r.gif\" border=0></TD>");
        
            out.println("<TD WIDTH=95%>");
        
            out.println("</TD>");
            
        out.println("</TR>");
        
        out.println("<TR>");
            out.println("<TD HEIGHT=5></TD>");
        out.println("</TR>");
        // The second row repeats the layout of the first: production on the left and planning on
        // the right, separated by a 10-pixel spacer cell.
        out.println("<TR><TD>&nbsp;</TD>");
            out.println("<TD VALIGN=center align=left HEIGHT=163><IMG SRC=\"" + gvImgPath + "/okraj_l.gif\" border=0></TD>");
            out.println("<TD CLASS=line VALIGN=CENTER align=left HEIGHT=163>");
                MainMenuImageMake(out,gConMap,"MainMenuProduction.gif",GetLang("gtLangProduction"));
            out.println("</TD>");
            out.println("<TD CLASS=line VALIGN=top align=left NOWRAP>");
                lineWrite = false;
                out.println("<TABLE BORDER=0 WIDTH=100%>");
                    out.println("<TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("BOM"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("Trial"));
                    if ( titleWrite == true ) lineWrite = true;
                    if ( lineWrite == true ) out.println("</TD></TR><TR><TD NOWRAP><HR>");
                    
                    lineWrite = false;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("ECO"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("WIP"));
                    if ( titleWrite == true ) lineWrite = true;
                    if ( lineWrite == true ) out.println("</TD></TR><TR><TD NOWRAP><HR>");
                    
                    lineWrite = false;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("ASM"));
                    
                out.println("</TD></TR></TABLE>");
            out.println("</TD>");
            out.println("<TD VALIGN=center align=left><IMG SRC=\"" + gvImgPath + "/okraj_r.gif\" border=0></TD>");
        
            out.println("<TD WIDTH=10>&nbsp;</TD>");
        
            out.println("<TD VALIGN=center align=RIGHT HEIGHT=163><IMG SRC=\"" + gvImgPath + "/okraj_l.gif\" border=0></TD>");
            out.println("<TD CLASS=line VALIGN=CENTER align=left HEIGHT=163>");
                MainMenuImageMake(out,gConMap,"MainMenuPlan.gif",GetLang("gtLangPlanning"));
            out.println("</TD>");
            out.println("<TD CLASS=line VALIGN=top align=left NOWRAP>");
                lineWrite = false;
                out.println("<TABLE BORDER=0 WIDTH=100%>");
                    out.println("<TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("APS"));
                    if ( titleWrite == true ) lineWrite = true;
                    
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("PRJ"));
                    if ( titleWrite == true ) lineWrite = true;
                    if ( lineWrite == true ) out.println("</TD></TR><TR><TD NOWRAP><HR>");
                    
                    lineWrite = false;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    // This resolves to the level-3 Reps entry, which has the same page id key and
                    // nextLevel 2 as the level-1 one, so the link comes out the same either way.
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("Reps"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("Admin"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("UsrAdm"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("GrpDefAdm"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("LogStat"));
                    if ( titleWrite == true ) lineWrite = true;
                    out.println("</TD></TR><TR><TD NOWRAP>");
                    titleWrite = PrintHyper(out,gConMap,sParMap,CodePageArrId("Graphs"));
                    if ( titleWrite == true ) lineWrite = true;
                out.println("</TD></TR></TABLE>");
            out.println("</TD>");
            out.println("<TD VALIGN=center align=left><IMG SRC=\"" + gvImgPath + "/okraj_r.gif\" border=0></TD>");
        
            out.println("<TD WIDTH=95%>");
        
            out.println("</TD>");
        out.println("</TR>");
        
        out.println("<TR>");
            out.println("<TD HEIGHT=5></TD>");
        out.println("</TR>");
        // Saved links get their own rows spanning the inner columns (COLSPAN=7): first the USER
        // set, then the PUBLIC set, each only when SaveLink.IsSaved returns true for it.
        if ( SaveLink.IsSaved( gConMap, "USER" ) ) {
            out.println("<TR>");
                out.println("<TD><IMG SRC=\"" + gvImgPath + "/bgr_01.png\" border=0></TD>");
                out.println("<TD VALIGN=center align=left HEIGHT=163><IMG SRC=\"" + gvImgPath + "/okraj_l.gif\" border=0></TD>");
                out.println("<TD COLSPAN=7 CLASS=line VALIGN=top align=left NOWRAP>");
                    out.println("<TABLE BORDER=0 WIDTH=100%><TR>");
                    SaveLink.StartSavedLinks( out, gConMap , "USER" );
                    out.println("</TR></TABLE>");
                out.println("</TD>");
                out.println("<TD VALIGN=center align=left><IMG SRC=\"" + gvImgPath + "/okraj_r.gif\" border=0></TD>");
            out.println("</TR>");
            out.println("<TR>");
                out.println("<TD HEIGHT=5></TD>");
            out.println("</TR>");
        }
        
        if ( SaveLink.IsSaved( gConMap, "PUBLIC" ) ) {
            out.println("<TR>");
                out.println("<TD><IMG SRC=\"" + gvImgPath + "/bgr_01.png\" border=0></TD>");
                out.println("<TD VALIGN=center align=left HEIGHT=163><IMG SRC=\"" + gvImgPath + "/okraj_l.gif\" border=0></TD>");
                out.println("<TD COLSPAN=7 CLASS=line VALIGN=top align=left NOWRAP>");
                    out.println("<TABLE BORDER=0 WIDTH=100%><TR>");
                    SaveLink.StartSavedLinks( out, gConMap , "PUBLIC" );
                    out.println("</TR></TABLE>");
                out.println("</TD>");
                out.println("<TD VALIGN=center align=left><IMG SRC=\"" + gvImgPath + "/okraj_r.gif\" border=0></TD>");
            out.println("</TR>");
        }
        out.println("</TABLE>");
        
    }
    
        //---------- PrintModul ----------
    public static boolean PrintModul( PrintWriter out, Map gConMap , Map sParMap , int i, String instanc ) {
        // Writes one left-panel row, an image plus a link, for entry i and returns whether it
        // wrote one. Unlike PrintHyper, it adds C_LANG to the link. Inside a dashboard frame it
        // keeps the link in that frame, and otherwise it sends the link to _top. Any error while
        // checking visibility, including an index of -1 from an unknown code, becomes a hidden
        // row. sParMap must hold F_DBFRAME, since every id-based link calls indexOf on it.
        String gvUrl = (String)gConMap.get("gvUrl");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        String inst = (String)sParMap.get("INST");
        String lang = (String)sParMap.get("C_LANG");
        String fDBFrame = (String)sParMap.get("F_DBFRAME");
        String fDBType = (String)sParMap.get("F_DBTYPE");
        
        boolean retVal = false;
        int lWidth = 50;
        String lAllow = "N";
        boolean lAllowB = false;
        int prevPos = 0;
        
        // A per-call instance replaces the session INST only when it is longer than one character.
        // LeftPanel passes a static report's instance, so a report saved for instance PROD links
        // with INST=PROD, while a null, empty or one-character value keeps the session value.
        if ( instanc != null && instanc.length() > 1 ) inst = instanc;
        
        lAllow = "N";
        lAllowB = false;
        
        // The whole visibility check runs inside the try, so an out-of-range index or an entry
        // with an empty allow value hides the row instead of aborting the panel.
        try {
            if ( ((DescribePages)pageArr.get(i)).allow.substring(0,1).equals("$") ) {
                lAllow = (String)gConMap.get(((DescribePages)pageArr.get(i)).allow.substring(1));
                if ( lAllow == null ) lAllow = "N";
                if ( lAllow.equals("Y") ) {
            
                    lAllowB = ResponsibilityFuns.UserAccess( 
                        ((DescribePages)pageArr.get(i)).allow.substring(1),gConMap );
                    if ( lAllowB == false ) lAllow = "N";
                }
            } else {
                lAllow = (String)gConMap.get(((DescribePages)pageArr.get(i)).allow);
                if ( lAllow == null ) lAllow = ((DescribePages)pageArr.get(i)).allow;
            }
        } catch ( Exception eInt ) {
            lAllow = "N";
        }
        if ( lAllow.equals("Y") ) {
            out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
            // The image file name is stored with its version suffix already applied, so it is
            // joined to gvImgPath as it stands.
            out.println("<TD NOWRAP><IMG SRC=\"" + gvImgPath + "/" + ((DescribePages)pageArr.get(i)).image + "\" BORDER=0 height=14>");
            if ( ((DescribePages)pageArr.get(i)).pageId == -1 ) { 
                out.print("<A HREF=\"" + ((DescribePages)pageArr.get(i)).url + "&INST=" + htmlAttr(inst) + "&C_LANG=" + htmlAttr(lang) + "\">");
            } else { 
                out.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + ((DescribePages)pageArr.get(i)).pageId);
                if ( ((DescribePages)pageArr.get(i)).nextLevel!= -1 ) {
                    out.print("&PLEVEL=" + ((DescribePages)pageArr.get(i)).nextLevel);
                }
                out.print("&INST=" + htmlAttr(inst) + "&C_LANG=" + htmlAttr(lang) );
                // When F_DBFRAME begins with IF0, for example IF01, the link passes F_DBFRAME and
                // F_DBTYPE on and names no target, so it opens in the same frame. Any other value
                // makes the link open in the top window, leaving StartPage's iframe layout.
                if ( fDBFrame.indexOf("IF0") == 0 ) out.print("&F_DBFRAME=" + htmlAttr(fDBFrame) + "&F_DBTYPE=" + htmlAttr(fDBType) + "\">");
                                               else out.print("\" target=_top>");
            }
            out.println(((DescribePages)pageArr.get(i)).title + "</A>");
            retVal = true;
            
            out.println("</TD></TR>");
            
        }  else retVal = false;
        return retVal;
    }
    
    //------------ StartPage -----------
    public static void StartPage( PrintWriter out, Map gConMap , Map sParMap , Map linkMap ) {
        // Writes the outer start-page frame: a header bar, a row with the user and logout link, a
        // search form and a settings link, two iframes for the left and right panels, and a footer
        // with version-specific text and logo. The iframes request gvUrl with the page ids
        // gnPTypeIdLeftPanel and gnPTypeIdRightPanel plus the request's ALL_PARAMS, INST and
        // C_LANG, so their contents come from separate requests for those page ids.
        String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");
        String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
        String gnPortalLocSqlStream = (String)gConMap.get("gnPortalLocSqlStream");
        String gvUrl = (String)gConMap.get("gvUrl");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        String gvUser = (String)gConMap.get("gvUser");
        
        String gnPTypeIdStart = (String)gConMap.get("gnPTypeIdStart");
        String gnPTypeIdLeftPanel = (String)gConMap.get("gnPTypeIdLeftPanel");
        String gnPTypeIdRightPanel = (String)gConMap.get("gnPTypeIdRightPanel");
        String gnPTypeIdDBoardFrame = (String)gConMap.get("gnPTypeIdDBoardFrame");
        String gnPTypeIdUserSetting  = (String)gConMap.get("gnPTypeIdUserSetting");
        
        String sSearch = (String)sParMap.get("S_SEARCH");
        String pInst = (String)sParMap.get("INST");
        String pLang = (String)sParMap.get("C_LANG");
        String aParams = (String)linkMap.get("ALL_PARAMS");
        
        // IFrameHeight returns the body height minus 172 pixels but never less than 100: a
        // 600-pixel body gives 428 and a 250-pixel body gives 100. It is defined before the
        // iframes because their OnResize handlers and the closing script call it.
        out.println("<SCRIPT language=\"JavaScript\">");
            out.println("function IFrameHeight() {");
            out.println("if (document.body.offsetHeight-172 < 100) return 100;");
            out.println("else return document.body.offsetHeight-172; } ");
        out.println("</SCRIPT>");
        
        
        out.println("<BR><TABLE cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100%>");
        out.println("<TR>");
            out.println("<TD VALIGN=top align=center BORDER=0>");
                out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=80% VALIGN=TOP align=center>");
                out.println("<TR><TD  HEIGHT=30 WIDTH=40 class=menu_left>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                out.println("</TD>");
                out.print("<TD  align=center valign=center class=menu COLSPAN=4><FONT SIZE=4 COLOR=white face=Arial>");
                    // On versions 6 and 7 the Menu heading is a link to the dashboard frame page
                    // with F_DBFRAME=BASIC; older versions show plain text.
                    if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) {
                        out.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdDBoardFrame + "&F_DBFRAME=BASIC\"><FONT COLOR=WHITE>");
                    }
                    out.print("Menu");
                    if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) {
                        out.print("</FONT></A>");
                    }
                out.println("</TD>");
                out.println("<TD HEIGHT=30 WIDTH=9 class=menu_right>&nbsp;&nbsp;</TD></TR>");
                out.println("<TR>");
                out.println("<TD WIDTH=40 HEIGHT=10 class=bgr_submenu_left></TD>");
                out.print("<TD CLASS=bgr_submenu NOWRAP>");
                out.print("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                // The user label is a link carrying _logOut=On, followed by the user name from
                // config.
                out.print("<A HREF=\"" + gvUrl + "?_logOut=On\"><FONT COLOR=WHITE>");
                out.print(GetLang("gwLangUser") + "</A> : " + gvUser + "</FONT>");
                out.print("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                out.println("</TD>");
                out.println("<TD class=bgr_submenu width=20 valign=bottom></TD>");
                // The search form posts back to the start page id, with ALL_PARAMS passed through
                // GlobalFuns.RenameParam for S_SEARCH and then INST and C_LANG appended. The
                // current search text is written back, escaped, as the field's value.
                out.println("<TD CLASS=bgr_submenu align=left NOWRAP><FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "?PTYPE_ID=" + 
                    gnPTypeIdStart + htmlAttr(GlobalFuns.RenameParam(aParams,"S_SEARCH")) + "&INST=" + htmlAttr(pInst) + "&C_LANG=" + htmlAttr(pLang) + 
                    "\"><input type=text size=16 name=\"S_SEARCH\" VALUE=\"" + htmlAttr(sSearch) +
                    "\" CLASS=\"vstup\"><input type=submit value=\"" + GetLang("gwLangSearch") + "\" CLASS=\"vstup\">");
                // Older versions pad this cell with spaces, while versions 6 and 7 put a settings
                // link in the next cell.
                if ( !gvApplStreamVersion.equals("6") && !gvApplStreamVersion.equals("7") ) {
                    out.print("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                }
                out.println("</TD>");
                out.print("<TD class=bgr_submenu align=right valign=bottom NOWRAP>");
                if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) {
                    out.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdUserSetting + "\"><FONT COLOR=WHITE>");
                }
                    if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) 
                        out.print(GetLang("gtLangTitSettings"));
                if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) {
                    out.print("</FONT>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"); 
                }
                out.println("</TD>");
                out.println("<TD WIDTH=9 class=bgr_submenu_right2></TD>");
                out.println("</FORM></TR>");
                out.println("<TR>");
                    out.println("<TD WIDTH=40 class=bgr_submenu_left></TD>");
                    out.println("<TD CLASS=bgr_submenu align=right>");
                    // Both panels start as 440-pixel iframes; the closing script and the OnResize
                    // handlers then set their height from IFrameHeight.
                    out.print("<iframe scrolling=yes src=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdLeftPanel + htmlAttr(aParams) + 
                        "&INST=" + htmlAttr(pInst) + "&C_LANG=" + htmlAttr(pLang) + "\" ID=LeftPanel " + 
                        "width=\"95%\" height=440px frameborder=\"0\" OnResize=\"this.style.height = IFrameHeight();\">");
                        out.println("</iframe>");
                    out.println("</TD>");
                    out.println("<TD class=bgr_submenu width=20>&nbsp;&nbsp;</TD>");
                    out.println("<TD CLASS=bgr_submenu align=left colspan=2>");
                    out.println("<iframe scrolling=yes src=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdRightPanel + htmlAttr(aParams) + 
                        "&INST=" + htmlAttr(pInst) + "&C_LANG=" + htmlAttr(pLang) + "\" ID=RightPanel " + 
                        "width=\"95%\" height=440px frameborder=\"0\" OnResize=\"this.style.height = IFrameHeight();\">");
                        out.println("</iframe>");
                    out.println("</TD>");
                    out.println("<TD WIDTH=9 class=bgr_submenu_right2></TD>");
                out.println("</TR>");
                out.println("<TR>");
                out.println("<TD COLSPAN=6>"); 
                    out.println("<TABLE cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100%  VALIGN=top align=center>");
                out.println("<TR><TD WIDTH=40 class=bgr_submenu_left></TD>");
                // One footer text for each version from 3 to 7; any other version value prints no
                // cell here.
                if ( gvApplStreamVersion.equals("3") ) out.println("<TD CLASS=bgr_submenu valign=bottom NOWRAP><FONT SIZE=1 COLOR=white face=Arial>&nbsp;\u00a9 2009 Example Group, s.r.o.</TD>");
                if ( gvApplStreamVersion.equals("4") ) out.println("<TD CLASS=bgr_submenu valign=bottom NOWRAP><FONT SIZE=1 COLOR=white face=Arial>&nbsp;\u00a9 2010 Example Group, s.r.o.</TD>");
                if ( gvApplStreamVersion.equals("5") ) out.println("<TD CLASS=bgr_submenu valign=bottom NOWRAP><FONT SIZE=1 COLOR=white face=Arial>&nbsp;\u00a9 2012 Example Group</TD>");
                if ( gvApplStreamVersion.equals("6") ) out.println("<TD CLASS=bgr_submenu valign=bottom NOWRAP><FONT SIZE=1 COLOR=white face=Arial>&nbsp;\u00a9 2012 Example Group</TD>");
                if ( gvApplStreamVersion.equals("7") ) out.println("<TD CLASS=bgr_submenu valign=bottom NOWRAP><FONT SIZE=1 COLOR=white face=Arial>&nbsp;\u00a9 2013 Example Group</TD>");
                out.println("<TD CLASS=bgr_submenu NOWRAP></TD>");
                if ( gvApplStreamVersion.equals("3") ) out.println("<TD CLASS=bgr_submenu align=right><IMG SRC=\"" + gvImgPath + "/applstream.png\" BORDER=0></TD>");
                if ( gvApplStreamVersion.equals("4") ) out.println("<TD CLASS=bgr_submenu align=right><IMG SRC=\"" + gvImgPath + "/ApplStream_4.bmp\" BORDER=0></TD>");
                // Versions 5 to 7 choose the logo by portal location: the small logo when
                // gnPortalLocation equals the second configured location read above, and otherwise
                // the version's own logo. Versions 3 and 4 have a fixed logo. On versions 5 to 7,
                // gnPortalLocation must be set, because equals is called on it.
                if ( gvApplStreamVersion.equals("5") ) {
                    if ( gnPortalLocation.equals( gnPortalLocSqlStream ) ) {
                        out.println("<TD CLASS=bgr_submenu align=right><IMG SRC=\"" + gvImgPath + "/sql_small_3.bmp\" BORDER=0></TD>");
                    } else {
                        out.println("<TD CLASS=bgr_submenu align=right><IMG SRC=\"" + gvImgPath + "/logo_applstream_menu5.png\" BORDER=0></TD>");
                    }
                }
                if ( gvApplStreamVersion.equals("6") ) {
                    if ( gnPortalLocation.equals( gnPortalLocSqlStream ) ) {
                        out.println("<TD CLASS=bgr_submenu align=right><IMG SRC=\"" + gvImgPath + "/sql_small_3.bmp\" BORDER=0></TD>");
                    } else {
                        out.println("<TD CLASS=bgr_submenu align=right><IMG SRC=\"" + gvImgPath + "/logo_ApplStream_6.bmp\" BORDER=0></TD>");
                    }
                }
                if ( gvApplStreamVersion.equals("7") ) {
                    if ( gnPortalLocation.equals( gnPortalLocSqlStream ) ) {
                        out.println("<TD CLASS=bgr_submenu align=right><IMG SRC=\"" + gvImgPath + "/sql_small_3.bmp\" BORDER=0></TD>");
                    } else {
                        out.println("<TD CLASS=bgr_submenu align=right><IMG SRC=\"" + gvImgPath + "/logo_ApplStream_6.bmp\" BORDER=0></TD>");
                    }
                }
                
                out.println("<TD WIDTH=9 class=bgr_submenu_right2><IMG SRC=\"" + gvImgPath + "/bgr_submenu_right2.png\" BORDER=0></TD>");
                out.println("</TR>");
                out.println("<TR>");
                out.println("<TD WIDTH=40 HEIGHT=10 valign=left><IMG SRC=\"" + gvImgPath + "/bgr_submenu_down_edge_left.png\" BORDER=0></TD>");
                out.println("<TD class=bgr_submenu_down COLSPAN=3></TD>");
                out.println("<TD WIDTH=27 valign=right><IMG SRC=\"" + gvImgPath + "/bgr_submenu_down_edge_right.png\" BORDER=0></TD>");
                out.println("</TR>");
                out.println("</TD>");
                out.println("</TR>");
            out.println("</TABLE>"); 
        out.println("</TABLE>");
        
        // This script runs after both iframes have been written, so getElementById finds them.
        // Placed any earlier, it would get null and fail on .style.
        out.println("<SCRIPT language=\"JavaScript\">");
        out.println("obj = document.getElementById('LeftPanel');");
        out.println("obj.style.height = IFrameHeight();");
        out.println("obj2 = document.getElementById('RightPanel');");
        out.println("obj2.style.height = IFrameHeight();");
        out.println("</SCRIPT>");
    }
    
    //------------ LeftPanel -----------
    public static void LeftPanel( PrintWriter out, Map gConMap , Map sParMap , Map linkMap ) {
        
        // Builds the left navigation panel: fixed module sections (finance, warehouses,
        // production, planning), user-defined report menu groups, a reports section, static
        // reports not assigned to any group, administration for key users, and the last-visited
        // links. Each section heading adds T, and each printed row adds L, to showedRowsArr, which
        // is also handed to the group-layout and last-links helpers. At the end, one background
        // row is drawn for each entry so that a striped table lies behind the content.
        String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        String gvUser = (String)gConMap.get("gvUser");
        String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
        String gnPortalLocOffice = (String)gConMap.get("gnPortalLocOffice");
        String gnPortalLocBrano = (String)gConMap.get("gnPortalLocBrano");
        String fDBFrame = (String)sParMap.get("F_DBFRAME");
        
        ArrayList showedRowsArr = new ArrayList();
        
        boolean lExists = false;
        boolean lAccess = false;
        boolean titleWrite = false;
        
        ArrayList joinArr = new ArrayList();
        // The report-to-menu-group assignments, loaded once and used both to decide whether a
        // section has group reports and to lay those reports out.
        joinArr = StatRepsMenuGrps.FileMenuGrpRepsLoad( gConMap );
        // A section is drawn when any of its module flags is Y or some report is assigned to its
        // system group (SYS1 to SYS4). The flags are read from config under the plain allow keys
        // of these codes, so each key must exist in config, because equals is called on the value.
        // No per-user check happens here; PrintModul still applies one to $-prefixed entries.
        if ( ((String)gConMap.get(CodePageAllow("AR"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("ARAttach"))).equals("Y") || 
            ((String)gConMap.get(CodePageAllow("AP"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("APAttach"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("BalGL"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("GL"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("GLHor"))).equals("Y")  ||
            ((String)gConMap.get(CodePageAllow("FA"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("CASH"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("AAQC"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("BDG"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("BDGCalc"))).equals("Y") ||
            StatRepsMenuGrps.HasGroupReports( joinArr , "SYS1" ) ) {
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
            out.println("<TD  CLASS=submenu align=center NOWRAP><FONT SIZE=2 COLOR=white face=Arial>" + GetLang("gtLangFinancials") + "</TD>");
            out.println("<TD WIDTH=9></TD>");
            out.println("</TR>");
            out.println("</TABLE>");
            // The T marks a heading row, so the background loop draws a heading-styled stripe at
            // that height.
            showedRowsArr.add("T");
        
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");

            // A row is counted only when PrintModul actually printed it, so showedRowsArr holds as
            // many L entries as there are visible module rows.
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("AR"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("ARAttach"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("AP"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("APAttach"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("BalGL"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("GL"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("GLHor"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("FA"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("CASH"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("AAQC"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("BDG"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("BDGCalc"),null) ) showedRowsArr.add("L");
            // After the fixed modules, LeftMenuLayout adds the static reports assigned to group
            // SYS1 inside this section's table.
            StatRepsMenuGrps.LeftMenuLayout( out , gConMap , sParMap , "SYS1" , joinArr , showedRowsArr );
            out.println("</TABLE>");
        }
        
        if ( ((String)gConMap.get(CodePageAllow("INV"))).equals("Y")  ||
            ((String)gConMap.get(CodePageAllow("TrxHor"))).equals("Y") || 
            ((String)gConMap.get(CodePageAllow("PO"))).equals("Y") || 
            ((String)gConMap.get(CodePageAllow("REQ"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("SO"))).equals("Y") ||
            StatRepsMenuGrps.HasGroupReports( joinArr , "SYS2" ) ) {
        
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
            out.println("<TD  CLASS=submenu align=center NOWRAP><FONT SIZE=2 COLOR=white face=Arial>" + GetLang("gtLangLogisticWarehouses") + "</TD>");
            out.println("<TD WIDTH=9></TD>");
            out.println("</TR>");
            out.println("</TABLE>");
            showedRowsArr.add("T");
            
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("INV"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("TrxHor"),null) ) showedRowsArr.add("L");
            
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("PO"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("POHor"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("REQ"),null) ) showedRowsArr.add("L");
            
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("SO"),null) ) showedRowsArr.add("L");
            StatRepsMenuGrps.LeftMenuLayout( out , gConMap , sParMap , "SYS2" , joinArr , showedRowsArr );
            out.println("</TABLE>");
        }
        
        if ( ((String)gConMap.get(CodePageAllow("BOM"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("Trial"))).equals("Y") || 
            ((String)gConMap.get(CodePageAllow("ECO"))).equals("Y") || 
            ((String)gConMap.get(CodePageAllow("WIP"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("ASM"))).equals("Y") ||
            StatRepsMenuGrps.HasGroupReports( joinArr , "SYS3" ) ) {
        
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
            out.println("<TD  CLASS=submenu align=center NOWRAP><FONT SIZE=2 COLOR=white face=Arial>" + GetLang("gtLangProduction") + "</TD>");
            out.println("<TD WIDTH=9></TD>");
            out.println("</TR>");
            out.println("</TABLE>");
        
            showedRowsArr.add("T");
        
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("BOM"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("Trial"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("ECO"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("WIP"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("ASM"),null) ) showedRowsArr.add("L");
            StatRepsMenuGrps.LeftMenuLayout( out , gConMap , sParMap , "SYS3" , joinArr , showedRowsArr );
            out.println("</TABLE>");
        }
        
        
        if ( ((String)gConMap.get(CodePageAllow("APS"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("PRJ"))).equals("Y") ||
            ((String)gConMap.get(CodePageAllow("MRPHor"))).equals("Y") ||
            StatRepsMenuGrps.HasGroupReports( joinArr , "SYS4" ) ) {
        
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
            out.println("<TD  CLASS=submenu align=center NOWRAP><FONT SIZE=2 COLOR=WHITE face=Arial>" + GetLang("gtLangPlanning") + "</TD>");
            out.println("<TD WIDTH=9></TD>");
            out.println("</TR>");
            out.println("</TABLE>");
        
            showedRowsArr.add("T");
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("APS"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("MRPHor"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("PRJ"),null) ) showedRowsArr.add("L");
            StatRepsMenuGrps.LeftMenuLayout( out , gConMap , sParMap , "SYS4" , joinArr , showedRowsArr );
            out.println("</TABLE>");
        }
        
        // User-defined menu groups come next. Each line yields a group code and a name, and a
        // group gets a heading and its reports only if some report is assigned to it. Its name is
        // escaped before output, while the fixed headings are printed from the language map as
        // they are.
        ArrayList menuGrpsArr = new ArrayList();
        menuGrpsArr = StatRepsMenuGrps.FileMenuGrpsLoad( gConMap );
        
        for ( int i = 0 ; i < menuGrpsArr.size() ; i++ ) {
            String workLine = (String)menuGrpsArr.get(i);
            String lCode = StatRepsMenuGrps.GetCodeFromLine( workLine );
            String lName = StatRepsMenuGrps.GetNameFromLine( workLine );
            if ( StatRepsMenuGrps.HasGroupReports( joinArr , lCode )  ) {
                out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
                out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
                out.println("<TD  CLASS=submenu align=center NOWRAP><FONT SIZE=2 COLOR=WHITE face=Arial>" + htmlAttr(lName) + "</TD>");
                out.println("<TD WIDTH=9></TD>");
                out.println("</TR>");
                out.println("</TABLE>");
                showedRowsArr.add("T");
                out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
                StatRepsMenuGrps.LeftMenuLayout( out , gConMap , sParMap , lCode , joinArr , showedRowsArr );
                out.println("</TABLE>");
            }
        }
        
        // This Reports heading lists only GLRentbl and is gated by the Reps flag.
        if ( ((String)gConMap.get(CodePageAllow("Reps"))).equals("Y")  ) {
        
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
            out.println("<TD  CLASS=submenu align=center NOWRAP><FONT SIZE=2 COLOR=white face=Arial>" + GetLang("gtLangTitReports") + "</TD>");
            out.println("<TD WIDTH=9></TD>");
            out.println("</TR>");
            out.println("</TABLE>");
        
            showedRowsArr.add("T");
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("GLRentbl"),null) ) showedRowsArr.add("L");
            out.println("</TABLE>");
        }
        
        // Static reports that sit in no menu group get a Reports section of their own. gvApplSReps
        // must be set in config, because equals is called on it.
        if ( ((String)gConMap.get("gvApplSReps")).equals("Y")  ) {
        
            String gvRepsPath = (String)gConMap.get("gvRepsPath");
            String gnMaxSRep = (String)gConMap.get("gnMaxSRep");
            String gnMaxSRepDets = (String)gConMap.get("gnMaxSRepDets");

            int gnMaxSRepInt = 0;
            try {
                gnMaxSRepInt = Integer.valueOf(gnMaxSRep);
            } catch ( Exception eInt ) {
                gnMaxSRepInt = 0;
            }
        
            int gnMaxSRepDetsInt = 0;
            try {
                gnMaxSRepDetsInt = Integer.valueOf(gnMaxSRepDets);
            } catch ( Exception eInt ) {
                gnMaxSRepDetsInt = 0;
            }

            lExists = false;
            lAccess = false;
            boolean titleAccess = false;
            boolean allSrepsInGroups = true;
            String lTitle = "";
            String lInst = "";
            int iParm = 1;
            int iReal = 0;
            lExists = true;
        
            lAccess = false;
            // The first pass walks the reports with the same stop rules as PageArr's scan, the
            // first missing file or the maximum reached. It learns whether the user may open any
            // report (titleAccess) and whether every accessible report already sits in a menu
            // group (allSrepsInGroups). The heading is written only when some accessible report is
            // in no group.
            while ( iReal < gnMaxSRepInt && lExists ) {
                lAccess = false;
                lExists = new File(gvRepsPath + "StatReps" + iParm + ".sav").exists();
                if ( lExists ) {
                    lAccess = ResponsibilityFuns.PageResponsAccess( gConMap , "SReps" + iParm , gvUser );
                    lTitle = StaticReps.GetSRepTitle( gConMap , iParm );
                    lInst= StaticReps.GetSRepInstan( gConMap , iParm );
                    if ( !lTitle.equals("") || !lInst.equals("") ) {
                        // A report counts toward the maximum once it has a title or an instance,
                        // whether or not the user may open it, so the walk covers the same numbers
                        // PageArr scanned as long as the files are unchanged.
                        iReal ++;
                        if ( lAccess ) {
                            titleAccess = true;
                            if ( !StatRepsMenuGrps.IsReportInMenuGroup( joinArr , String.valueOf(iParm) ) ) 
                                allSrepsInGroups = false;
                        }
                    }
                }
                iParm = iParm + 1;
            }
            // At one configured portal location, the section is hidden from users who are neither
            // key users nor one account named in the code, whatever their report access.
            if ( gnPortalLocation.equals(gnPortalLocBrano) && 
                !ResponsibilityFuns.UserAccess( "keyUser" , gConMap ) &&
                !gvUser.equals("SAMPLEADM") ) titleAccess = false ;
            
            if ( titleAccess && !allSrepsInGroups ) {
                out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
                out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
                out.println("<TD  CLASS=submenu align=center NOWRAP><FONT SIZE=2 COLOR=white face=Arial>" + GetLang("gtLangTitReports") + "</TD>");
                out.println("<TD WIDTH=9></TD>");
                out.println("</TR>");
                out.println("</TABLE>");
                showedRowsArr.add("T");
                lExists = false;
                lTitle = "";
                lInst = "";
                iParm = 1;
                iReal = 0;
                lExists = true;
            
                // The second pass repeats the walk and prints one row for each accessible report
                // that is in no menu group, passing the report's own instance so that it replaces
                // the session INST in the link. Each accessible report gets its own table wrapper
                // even when no row is printed into it.
                while ( iReal < gnMaxSRepInt && lExists ) {
                    lAccess = false;
                    lExists = new File(gvRepsPath + "StatReps" + iParm + ".sav").exists();
                    if ( lExists ) {
                        lAccess = ResponsibilityFuns.PageResponsAccess( gConMap , "SReps" + iParm , gvUser );
                        lTitle = StaticReps.GetSRepTitle( gConMap , iParm );
                        lInst= StaticReps.GetSRepInstan( gConMap , iParm );
                    
                        if ( !lTitle.equals("") || !lInst.equals("") ) {
                            iReal ++;
                            if ( lAccess ) {
                                out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
                                // The nested if has no braces, so PrintModul runs only for reports
                                // outside every group. If PageArr built no SReps entry for this
                                // number, CodePageArrId returns -1 and PrintModul prints nothing.
                                if ( !StatRepsMenuGrps.IsReportInMenuGroup( joinArr , String.valueOf(iParm) ) )
                                if ( PrintModul(out,gConMap,sParMap,CodePageArrId("SReps" + iParm),lInst) ) showedRowsArr.add("L");
                                out.println("</TABLE>");
                            }
                        }
                    }
                    iParm = iParm + 1;
                }
            }
        }
        
        // The administration section needs key-user access and is left out when F_DBFRAME contains
        // IF0, which also means F_DBFRAME must be present. Within the section, each entry still
        // applies its own allow rule.
        if ( ResponsibilityFuns.UserAccess( "keyUser" , gConMap ) && fDBFrame.indexOf("IF0") < 0 ) {
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
            out.println("<TD  CLASS=submenu align=center><FONT SIZE=2 COLOR=white face=Arial>" + GetLang("gtLangTitAdministration") + "</TD>");
            out.println("<TD WIDTH=9></TD>");
            out.println("</TR>");
            out.println("</TABLE>");
            showedRowsArr.add("T");
            
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("Admin"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("AdminSQLI"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("AdminSetting"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("DbConAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("UsrAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("UsrLDAPAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("UsrOrgAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("UsrOrgLDAPAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("DashBoardAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("GrpDefAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("TrxDefAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("GLExtSegmAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("GLExtSegmGrpDef"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("BDGPlanDefAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("BDGUserDepAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("BDGUserMonitor"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("BDGCalcDefAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("BasPgAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("SRepAdm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("SRepDetails"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("SRepMenuGrps"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("SRepColHyp"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("SRepSQLForm"),null) ) showedRowsArr.add("L");
            if ( PrintModul(out,gConMap,sParMap,CodePageArrId("LogStat"),null) ) showedRowsArr.add("L");
            // The licence page is listed only for one account named in the code at the office
            // location, or whenever LicenceVars holds at least one licence setting.
            if ( (gvUser.equals("JDOE") && gnPortalLocation.equals(gnPortalLocOffice)) ||
                LicenceVars.licenceSetMap.size() > 0 ) {
                if ( PrintModul(out,gConMap,sParMap,CodePageArrId("Licence"),null) ) showedRowsArr.add("L");
            }
            
            out.println("</TABLE>");
        }
        // The last-visited links come after all sections and receive the same showedRowsArr.
        LastTenLinks.LayoutLast10( out , gConMap , sParMap , showedRowsArr );
        
        // The background DIV is placed absolutely at the top left with z-index -1, so its table
        // lies behind the menu tables drawn above.
        out.println("<style type=\"text/css\">");
        out.println("body, html  { scrollbar-base-color: #2D5588; }");
        out.println("<!--#LPANEL { position: absolute; z-index: -1; top: 0px ; left: 0px; width : 100% }-->");
        out.println("</style>");
        out.println("<DIV ID=\"LPANEL\">");
        // On versions 6 and 7, inside a dashboard frame (F_DBFRAME beginning with IF0),
        // DashBoardFuns writes its dashboard markup into the background layer before the stripe
        // rows.
        if ( ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) && fDBFrame.indexOf("IF0") == 0 ) {
            DashBoardFuns.DashBoardHtmlAbr( out , fDBFrame , gConMap , sParMap , linkMap );
        }
        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center CLASS=\"title\">");
        
        // Draws one 18-pixel row for each recorded entry: T rows use the submenu style to sit
        // under the section headings, and the rest are plain. The stripes line up with the
        // foreground only while each recorded entry matches exactly one 18-pixel row above it.
        for ( int i = 0 ; i < showedRowsArr.size() ; i++ ) {
            if ( ((String)showedRowsArr.get(i)).equals("T") ) 
                out.println("<TR HEIGHT=18><TD  CLASS=submenu></TD><TD WIDTH=9 class=submenu_right></TD></TR>");
                else
                out.println("<TR height=18><TD ALIGN=RIGHT COLSPAN=2></TD></TR>");
        }
        out.println("</TABLE>");
        out.println("</DIV>");
    } 
    
    //------------ RightPanel -----------
    public static void RightPanel( PrintWriter out, Map gConMap , Map sParMap , Map linkMap , Map connectionMap, HttpServletRequest request ) {
        // Builds the right panel. It runs the global search when the search text is long enough,
        // handles a pending save instruction, then lists send links, saved dashboards, saved
        // memory, saved links and report groups. showedRowsArr is handed to each of these helpers,
        // and the same kind of background table as in LeftPanel is drawn from it.
        String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");
        String sSearch = (String)sParMap.get("S_SEARCH");
        String saveInstr = (String)sParMap.get("SAVE_INSTR");
        
        ArrayList showedRowsArr = new ArrayList();
        
        // The length is measured after GlobalFuns.NoSpecChrs has processed the text, so a
        // three-character query searches only if all three characters survive that call. S_SEARCH
        // must be present in sParMap.
        if ( GlobalFuns.NoSpecChrs(sSearch).length() >= 3 ) {
            try {   
                // The connection is chosen by the request's INST, in upper case, as the key into
                // connectionMap. Any exception from here through the search is caught and ignored,
                // so a failed search adds no results and the rest of the panel still renders.
                Connection con = DatabaseCon.getConnection((DatabaseCon) connectionMap.get(((String)sParMap.get("INST")).toUpperCase()));
                //setting connection info
                if ( !((String)gConMap.get("gnDBClientInfo")).equals("N") ) {
                    // Unless gnDBClientInfo is N, the connection is given the request's ORG_ID and
                    // SOB_ID parameters before the search runs.
                    GlobalFuns.ClientInfoDB(con, gConMap, request.getParameter("ORG_ID" ), request.getParameter("SOB_ID" ));
                }
                SuperSearch.SuperSearch(con, out, sParMap, gConMap, linkMap , showedRowsArr );
            } catch ( Exception eDb ) {;}
        }
        // A SAVE_INSTR longer than three characters is acted on: one starting with MEM goes to
        // SavedMemory and any other to SendLink. MEMA, four characters long, goes to SavedMemory,
        // while MEM alone is too short and is ignored. SAVE_INSTR must be present.
        if ( saveInstr.length() > 3 ) {
            if ( saveInstr.indexOf("MEM") == 0 ) {
                SavedMemory.SaveInstruction( sParMap , gConMap );
            } else {
                SendLink.SaveInstruction( sParMap , gConMap );
            }
        }
        // The save instruction is handled before any list is drawn. Saved memory comes before
        // saved links on version 5 and after the report groups on versions 6 and 7.
        SendLink.LayoutSend(out,gConMap,sParMap,linkMap,showedRowsArr);
        if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) {
            DashBoardFuns.RightPanelSavedDashs(out,gConMap,sParMap,showedRowsArr);
        }
        if ( gvApplStreamVersion.equals("5") ) {
            SavedMemory.LayoutSavedMemory(out,gConMap,sParMap,linkMap,showedRowsArr);
        }
        SaveLink.RightPanelSavedLinks( out, gConMap , sParMap , showedRowsArr );
        ReportGrpSave.ReportGroupsMenu(out,sParMap,gConMap,linkMap,showedRowsArr);
        if ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) {
            SavedMemory.LayoutSavedMemory(out,gConMap,sParMap,linkMap,showedRowsArr);
        }
        out.println("<style type=\"text/css\">");
        out.println("body, html  { scrollbar-base-color: #2D5588; }");
        out.println("<!--#RPANEL { position: absolute; z-index: -1; top: 0px ; left: 0px; width : 100% }-->");
        out.println("</style>");
        out.println("<DIV ID=\"RPANEL\">");
        // F_DBFRAME must be present here, because indexOf is called on it whenever the version is
        // 6 or 7.
        String fDBFrame = (String)sParMap.get("F_DBFRAME");
        if ( ( gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") ) && fDBFrame.indexOf("IF0") == 0 ) {
            DashBoardFuns.DashBoardHtmlAbr( out , fDBFrame , gConMap , sParMap , linkMap );
        }
        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center CLASS=title>");
        // One background row for each entry the helpers above recorded, with T entries drawn in
        // the heading style, as in LeftPanel.
        for ( int i = 0 ; i < showedRowsArr.size() ; i++ ) {
            if ( ((String)showedRowsArr.get(i)).equals("T") ) 
                out.println("<TR HEIGHT=18><TD  CLASS=submenu></TD><TD WIDTH=9 class=submenu_right></TD></TR>");
                else
                out.println("<TR height=18><TD COLSPAN=2></TD></TR>");
        }
        out.println("</TABLE>");
        out.println("</DIV>");
    } 
    
    //---------- PrintPage ----------
    public static void PrintPage( PrintWriter out, Map gConMap , int level ) {
        // Prints one table row (icon link, title link and description) for each visible entry at
        // the given level; StartPageOld and LevelPage use it. Visibility follows the same allow
        // rule as PrintModul but without its error handling, and the links carry PTYPE_ID and
        // PLEVEL but neither INST nor C_LANG.
        String gvUrl = (String)gConMap.get("gvUrl");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        
        int lWidth = 50;
        String lAllow = "N";
        boolean lAllowB = false;
        int prevPos = 0;
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            
            lAllow = "N";
            lAllowB = false;
            if ( ((DescribePages)pageArr.get(i)).allow.substring(0,1).equals("$") ) {
                lAllow = (String)gConMap.get(((DescribePages)pageArr.get(i)).allow.substring(1));
                if ( lAllow == null ) lAllow = "N";
                if ( lAllow.equals("Y") ) {
            
                    lAllowB = ResponsibilityFuns.UserAccess( 
                        ((DescribePages)pageArr.get(i)).allow.substring(1),gConMap );
                    if ( lAllowB == false ) lAllow = "N";
                }
            } else {
                lAllow = (String)gConMap.get(((DescribePages)pageArr.get(i)).allow);
                if ( lAllow == null ) lAllow = ((DescribePages)pageArr.get(i)).allow;
            }
            
            // Entries print only in rising pos order, because pos must exceed the last printed
            // pos. At level 1, HOME (pos 1) prints first, so BOM (also pos 1) is skipped, and ECO
            // (pos 2) prints next; if ECO is hidden, prevPos stays 1 and INV (pos 3) prints.
            // Entries whose pos is 0 or negative never print.
            if ( lAllow.equals("Y") && ((DescribePages)pageArr.get(i)).pos > prevPos && 
                ((DescribePages)pageArr.get(i)).level == level ) {
                prevPos = ((DescribePages)pageArr.get(i)).pos;
                out.print("<TR><TH>");
                // Entries with pageId -1 use url as given in both the icon link and the text link;
                // the icon is scaled to lWidth, 50 pixels wide.
                if ( ((DescribePages)pageArr.get(i)).pageId == -1 ) { 
                    out.print("<A HREF=\"" + ((DescribePages)pageArr.get(i)).url + "\">"); 
                } else {    
                    out.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + ((DescribePages)pageArr.get(i)).pageId);
                    if ( ((DescribePages)pageArr.get(i)).nextLevel!= -1 ) {
                        out.print("&PLEVEL=" + ((DescribePages)pageArr.get(i)).nextLevel);
                    }
                    out.print("\">");
                }
                out.print("<IMG ALT=\"" + ((DescribePages)pageArr.get(i)).title + "\" ");
                out.print("SRC=\"" + gvImgPath + "/" + ((DescribePages)pageArr.get(i)).image + "\" WIDTH=" + lWidth + "  ");
                out.println(" BORDER=0></A></TH>");
                out.println("<TH ALIGN=LEFT>");
                    if ( ((DescribePages)pageArr.get(i)).pageId == -1 ) { 
                        out.print("<A HREF=\"" + ((DescribePages)pageArr.get(i)).url + "\">");
                    } else {
                        out.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + ((DescribePages)pageArr.get(i)).pageId);
                        if ( ((DescribePages)pageArr.get(i)).nextLevel!= -1 ) {
                            out.print("&PLEVEL=" + ((DescribePages)pageArr.get(i)).nextLevel);
                        }
                        out.print("\">");
                    }
                    out.print("<FONT COLOR=WHITE>" + ((DescribePages)pageArr.get(i)).title + "</FONT></A>");
                out.println("</TH>");
                out.println("<TD><FONT COLOR=WHITE>" + ((DescribePages)pageArr.get(i)).description + "</FONT></TD>");
                out.println("</TR>");
            }
        }
    }
    
    //------------ StartPageOld -----------
    public static void StartPageOld( PrintWriter out, Map gConMap , Map sParMap ) {
        // The older start page: the saved-links title rows from SaveLink first, then the level-1
        // entries from PrintPage, all inside one centred table.
        out.println("&nbsp;<BR>&nbsp;");
        out.println("<BR>");
        out.println("<CENTER>");
        out.println("<TABLE BORDER=0>");
            SaveLink.TitleSavedLinks( out , gConMap );
            PrintPage( out, gConMap , 1 );
        out.println("</TABLE>");
        out.println("</CENTER>");
    } 
    
    //--------- LevelPage ---------
    public static void LevelPage( PrintWriter out, Map gConMap , int pLevel ) {
        // Lists the entries of one level, for example pLevel 2 for the report entries that the
        // Reps links address with PLEVEL=2.
        out.println("&nbsp;<BR>&nbsp;");
        out.println("<BR>&nbsp<BR>");
        out.println("<CENTER>");
        out.println("<TABLE BORDER=0>");
            PrintPage( out, gConMap , pLevel );
        out.println("</TABLE>");
        out.println("</CENTER>");
    } 
    
    //--------- DeclarePageVars ---------
    public static void DeclarePageVars( String ppTypeId , Map gConMap) {
        // Records in gConMap the module the requested page belongs to. The id is compared with
        // pageId, pageIdPar and pageIdRun of every entry, and each match overwrites gvModuleAppl
        // and gvModuleCode, so the last matching entry wins. A non-numeric id becomes 0 and then
        // matches any entry whose config id was missing. An id that matches nothing sets both
        // values to TOOLS.
        boolean exist = false;
        
        int pTypeId = 0;
        try {
            pTypeId = Integer.valueOf(ppTypeId);
        } catch ( Exception eInt ) {
            pTypeId = 0;
        }
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            if ( ((DescribePages)pageArr.get(i)).pageId == pTypeId || 
                ((DescribePages)pageArr.get(i)).pageIdPar == pTypeId || 
                ((DescribePages)pageArr.get(i)).pageIdRun == pTypeId ) {
                exist = true;
                gConMap.put("gvModuleAppl",((DescribePages)pageArr.get(i)).appl);
                gConMap.put("gvModuleCode",((DescribePages)pageArr.get(i)).code);
                // A match on pageIdRun also sets gvModuleRun to Y. This method never sets it to
                // anything else, so a value already in gConMap stays when the id is not a run id.
                if ( ((DescribePages)pageArr.get(i)).pageIdRun == pTypeId )
                    gConMap.put("gvModuleRun","Y");
            }
        }
        if ( !exist ) {
            gConMap.put("gvModuleAppl","TOOLS");
            gConMap.put("gvModuleCode","TOOLS");
        }
    } 
    
    //--------- PageTitle ---------
    public static String PageTitle( String ppTypeId ) {
        // Returns the title of the last entry that matches the id on any of its three ids, or an
        // empty string when none match. A non-numeric id is treated as 0, which matches entries
        // whose config id was missing.
        int pTypeId = 0;
        String lPage = "";
        try {
            pTypeId = Integer.valueOf(ppTypeId);
        } catch ( Exception eInt ) {
            pTypeId = 0;
        }
        try {
            for (int i = 0 ; i < pageArr.size() ; i ++ ) {
                if ( ((DescribePages)pageArr.get(i)).pageId == pTypeId || 
                    ((DescribePages)pageArr.get(i)).pageIdPar == pTypeId || 
                    ((DescribePages)pageArr.get(i)).pageIdRun == pTypeId ) {
                    lPage = ((DescribePages)pageArr.get(i)).title;
                }
            }
            return lPage;
        } catch ( Exception ePageTitle ) {
            lPage = "";
        }
        return lPage;
    } 
    
    //--------- PageDescrib ---------
    public static String PageDescrib( String ppTypeId ) {
        // Same matching as PageTitle, returning the description of the last matching entry, or an
        // empty string when none match.
        int pTypeId = 0;
        String lPage = "";
        try {
            pTypeId = Integer.valueOf(ppTypeId);
        } catch ( Exception eInt ) {
            pTypeId = 0;
        }
        try {
            for (int i = 0 ; i < pageArr.size() ; i ++ ) {
                if ( ((DescribePages)pageArr.get(i)).pageId == pTypeId || 
                    ((DescribePages)pageArr.get(i)).pageIdPar == pTypeId || 
                    ((DescribePages)pageArr.get(i)).pageIdRun == pTypeId ) {
                    lPage = ((DescribePages)pageArr.get(i)).description;
                }
            }
            return lPage;
        } catch ( Exception ePageDescrib ) {
            lPage = "";
        }
        return lPage;
    } 
    
    //--------- PageCode ---------
    public static String PageCode( String ppTypeId ) {
        // Same matching as PageTitle, returning the code. The standard, parameter and run ids of a
        // search module all give its code, for example BOM for any of the three BOM ids.
        int pTypeId = 0;
        String lPage = "";
        try {
            pTypeId = Integer.valueOf(ppTypeId);
        } catch ( Exception eInt ) {
            pTypeId = 0;
        }
        try {
            for (int i = 0 ; i < pageArr.size() ; i ++ ) {
                if ( ((DescribePages)pageArr.get(i)).pageId == pTypeId || 
                    ((DescribePages)pageArr.get(i)).pageIdPar == pTypeId || 
                    ((DescribePages)pageArr.get(i)).pageIdRun == pTypeId ) {
                    lPage = ((DescribePages)pageArr.get(i)).code;
                }
            }
            return lPage;
        } catch ( Exception ePageCode ) {
            lPage = "";
        }
        return lPage;
    } 
    
    //--------- PageImage ---------
    public static String PageImage( String ppTypeId ) {
        // Same matching as PageTitle, returning the image file name with the version suffix chosen
        // when PageArr ran.
        int pTypeId = 0;
        String lPage = "";
        try {
            pTypeId = Integer.valueOf(ppTypeId);
        } catch ( Exception eInt ) {
            pTypeId = 0;
        }
        try {
            for (int i = 0 ; i < pageArr.size() ; i ++ ) {
                if ( ((DescribePages)pageArr.get(i)).pageId == pTypeId || 
                    ((DescribePages)pageArr.get(i)).pageIdPar == pTypeId || 
                    ((DescribePages)pageArr.get(i)).pageIdRun == pTypeId ) {
                    lPage = ((DescribePages)pageArr.get(i)).image;
                }
            }
            return lPage;
        } catch ( Exception ePageImage ) {
            lPage = "";
        }
        return lPage;
    } 
    
    //--------- PageArrId ---------
    public static int PageArrId( String ppTypeId ) {
        // Returns the list index of the last entry whose pageId, pageIdPar or pageIdRun equals the
        // id, or -1. The ids are compared as decimal strings, so the input must be written as
        // String.valueOf would write it: 0100 does not match 100, and a null id matches nothing.
        // The index stays valid only until the next PageArr call.
        String lType = "";
        String lSearchId = "";
        int retInt = -1;
        
        try {
            for (int i = 0 ; i < pageArr.size() ; i ++ ) {
                lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageId);
                if ( lSearchId.equals(ppTypeId) ) { retInt = i; }
                
                lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageIdPar);
                if ( lSearchId.equals(ppTypeId) ) { retInt = i; }
                
                lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageIdRun);
                if ( lSearchId.equals(ppTypeId) ) { retInt = i; }
            }
            return retInt;
        } catch ( Exception ePageArrId ) {
            retInt = -1;
        }
        return retInt;
    }
    
    //--------- CodePageArrId ---------
    public static int CodePageArrId( String pCode ) {
        // Returns the index of the last entry with the given code, or -1. With repeated codes this
        // is the latest one: HOME gives the dashboard frame entry, Reps the level-3 entry, and
        // Detail the last tool page. Callers pass -1 on as they receive it, so PrintModul then
        // hides the row while PrintHyper throws.
        String lType = "";
        String lSearchId = "";
        int retInt = -1;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).code);
            if ( lSearchId.equals(pCode) ) { retInt = i; }
        }
        return retInt;
    }
    
    //--------- CodePageTypeStdId ---------
    public static String CodePageTypeStdId( String pCode ) {
        // Returns the standard page id, as a string, of the last entry with the code, or an empty
        // string for an unknown code. For example, SReps7 gives the id read from
        // gnPTypeIdSRep07Std.
        String lType = "";
        String lSearchId = "";
        String retRunPageTypeId = "";
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).code);
            if ( lSearchId.equals(pCode) ) { retRunPageTypeId = String.valueOf(((DescribePages)pageArr.get(i)).pageId); }
        }
        return retRunPageTypeId;
    }
    
    //--------- CodePageTypeRunId ---------
    public static String CodePageTypeRunId( String pCode ) {
        // Same lookup, returning the run id; entries without a run page give -1.
        String lType = "";
        String lSearchId = "";
        String retRunPageTypeId = "";
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).code);
            if ( lSearchId.equals(pCode) ) { retRunPageTypeId = String.valueOf(((DescribePages)pageArr.get(i)).pageIdRun); }
        }
        return retRunPageTypeId;
    }
    
    //--------- CodePageAllow ---------
    public static String CodePageAllow( String pCode ) {
        // Returns the raw allow value of the last entry with the code, or N for an unknown code.
        // The value is not resolved: LeftPanel looks it up in config itself, and a $-prefixed
        // value comes back with its $.
        String lType = "";
        String lSearchId = "";
        String retAllow = "N";
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).code);
            if ( lSearchId.equals(pCode) ) { retAllow = ((DescribePages)pageArr.get(i)).allow; }
        }
        return retAllow;
    }

    //--------- CodePageImage ---------
    public static String CodePageImage( String pCode ) {
        // Returns the image file name of the last entry with the code, or N for an unknown code;
        // the name already carries the version suffix chosen when PageArr ran.
        String lType = "";
        String lSearchId = "";
        String retImage = "N";
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).code);
            if ( lSearchId.equals(pCode) ) { retImage = ((DescribePages)pageArr.get(i)).image; }
        }
        return retImage;
    }
    
    //--------- PageSearching ---------
    public static boolean PageSearching(String ppTypeId, String pType ) {
        // True if any entry of type pType has a pageId whose decimal string equals the id. A
        // failure while reading one entry is caught, and the scan goes on with the next entry.
        String lType = "";
        String lSearchId = "";
        boolean retBool = false;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            try {   
                lType = ((DescribePages)pageArr.get(i)).type;
                if (lType.equals(pType)) {
                    lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageId);
                    if ( lSearchId.equals(ppTypeId) ) { retBool = true; }
                }
            } catch ( Exception eSearch ) {;}
        }
        return retBool;
    }
    
    //--------- PageSearchingFull ---------
    public static boolean PageSearchingFull( String ppTypeId, String pType ) {
        // Like PageSearching, but it also matches pageIdPar and pageIdRun, so the parameter and
        // run pages of a search module count too; asking for type Search with the BOM run id gives
        // true.
        String lType = "";
        String lSearchId = "";
        boolean retBool = false;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            
            lType = ((DescribePages)pageArr.get(i)).type;
            
            if (lType.equals(pType)) {
                lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageId);
                if ( lSearchId.equals(ppTypeId) ) { retBool = true; }
                
                if ( retBool == false ) {
                    lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageIdPar);
                    if ( lSearchId.equals(ppTypeId) ) { retBool = true; }
                
                
                    if ( retBool == false ) {
                        lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageIdRun);
                        if ( lSearchId.equals(ppTypeId) ) { retBool = true; }
                    }
                }
            }
        }
        return retBool;
    }
    
    //--------- PageRunning ---------
    public static boolean PageRunning(String ppTypeId ) {
        // True when the id is the run id of any entry. Entries without a run page hold -1, so the
        // string -1 gives true.
        String lSearchId = "";
        boolean retBool = false;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageIdRun);
            if ( lSearchId.equals(ppTypeId) ) { retBool = true; }
        }
        return retBool;
    }
    
    //--------- PageNextLevel ---------
    public static int PageNextLevel( String ppTypeId ) {
        // Returns the nextLevel of the last entry whose pageId equals the id. It returns 0 when
        // none match, which differs from the -1 that entries use for no next level; the Reports
        // page id gives 2.
        String lSearchId = "";
        int retInt = 0;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageId);
            if ( lSearchId.equals(ppTypeId) ) { retInt = ((DescribePages)pageArr.get(i)).nextLevel; }
        }
        return retInt;
    }
    
    //--------- IsPageSearch ---------
    public static boolean IsPageSearch( String pPageName ) {
        // Decides by display title, not by id: true for the super search title or for the title of
        // any Search, HoriSearch or Detail entry. Titles come from the language map at build time,
        // so the name must be in that language and match exactly. A null name throws.
        String lSearchId = "";
        String lTitle = "";
        String lType = "";
        boolean retBool = false;
        
        // Check Super Search
        if ( pPageName.equals( GetLang("gxLangSuperSearch") ) ) retBool = true;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lTitle = ((DescribePages)pageArr.get(i)).title;
            lType = ((DescribePages)pageArr.get(i)).type;
            if ( pPageName.equals( lTitle ) && (lType.equals("Search") || lType.equals("HoriSearch") || lType.equals("Detail") ) ) 
                retBool = true;
        }
        return retBool;
    }
    
    //--------- StatRepsIs ---------
    public static boolean StatRepsIs(String ppTypeId ) {
        // True when the id is any of the three ids of a static report entry. The appl is cut to
        // five characters and must read SReps. A shorter appl such as GL makes substring throw and
        // is kept whole, so it cannot start with SReps. SRepDets entries cut to SRepD and SRepAdm
        // entries to SRepA, so neither counts.
        String lSearchId = "";
        String lAppl = "";
        boolean retBool = false;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lAppl = ((DescribePages)pageArr.get(i)).appl;
            try {
                lAppl = ((DescribePages)pageArr.get(i)).appl.substring(0,5);
            } catch ( Exception eInt ) 
                { lAppl = ((DescribePages)pageArr.get(i)).appl; }
                
            if ( lAppl.indexOf("SReps") == 0 )  {
                lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageId);
                if ( lSearchId.equals(ppTypeId) ) retBool = true;
                else {
                    lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageIdPar);
                    if ( lSearchId.equals(ppTypeId) ) retBool = true;
                    else {
                        lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageIdRun);
                        if ( lSearchId.equals(ppTypeId) ) retBool = true;
                    }
                }
            }
        }
        return retBool;
    }
    
    //--------- StatRepsId ---------
    public static int StatRepsId( String ppTypeId ) {
        // Returns the report number of the last entry whose pageId matches, read from the code
        // after its first five characters: SReps12 gives 12. A code shorter than five characters
        // is used whole, and a non-numeric remainder gives -1 (SRepAdm leaves dm). No match gives
        // -1 as well. Only pageId is compared, not the parameter or run id.
        String lSearchId = "";
        String lAppl = "";
        int retInt = -1;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            try {
                lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageId);
            } catch ( Exception eBadPage )
                { lSearchId = "-1"; }
            
            if ( lSearchId.equals(ppTypeId) )  {
                try {
                    lAppl = ((DescribePages)pageArr.get(i)).code.substring(5);
                } catch ( Exception eInt ) 
                    { lAppl = ((DescribePages)pageArr.get(i)).code; }
                try {
                    retInt = Integer.valueOf(lAppl);
                } catch ( Exception eInt ) 
                    { retInt = -1; }
            }
        }
        return retInt;
    }
    
    //--------- StatRepsPTypeId ---------
    public static int StatRepsPTypeId( String pSRNumber ) {
        // Returns the standard page id of static report pSRNumber, or 0. The number must be
        // unpadded: 7 finds SReps7, and 07 finds nothing.
        int retInt = 0;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) 
            if ( ((DescribePages)pageArr.get(i)).appl.indexOf("SReps") == 0 && 
                ((DescribePages)pageArr.get(i)).code.equals("SReps" + pSRNumber ) ) {
                retInt = ((DescribePages)pageArr.get(i)).pageId;
            }
        return retInt;
    }
    
    //--------- MakePageTypeId ---------
    public static String MakePageTypeId( Map gConMap, String ppTypeId ) {
        // Brings a page-type id to its base form. The id is parsed; if parsing fails,
        // gnPTypeIdStart is tried, and then 0. A last digit of 1 or 2 is then subtracted away, so
        // 1501 and 1502 give 1500, while 1503 stays 1503.
        String gnPTypeIdStart = (String)gConMap.get("gnPTypeIdStart");
        
        String pTypeId = ppTypeId;
        int lPTypeId = 0;
        
        try {
            lPTypeId = Integer.valueOf(pTypeId);
        } catch ( Exception ePTypeErr ) {
            pTypeId = gnPTypeIdStart;
            try {
                lPTypeId = Integer.valueOf(pTypeId);
            } catch ( Exception ePTypeStartErr ) {
                lPTypeId = 0;
                pTypeId = "0";
            }
        }
        // The last character of the text that was parsed decides the step, so a fallback to
        // gnPTypeIdStart is reduced the same way. The text is never empty here, because a failed
        // parse replaces it with the start id or with 0.
        if ( pTypeId.substring(pTypeId.length() - 1).equals("1") ) lPTypeId = lPTypeId - 1;
        if ( pTypeId.substring(pTypeId.length() - 1).equals("2") ) lPTypeId = lPTypeId - 2;
        
        String pageTypeId = String.valueOf(lPTypeId);
        return pageTypeId ;
    }
    
    //--------- StatRepsDetsIs ---------
    public static boolean StatRepsDetsIs(String ppTypeId ) {
        // True when the id is the pageId of a static report detail entry. The appl is cut to eight
        // characters and compared with SRepDets, and an appl shorter than eight characters is kept
        // whole and cannot match. Checking pageId alone is enough, since these entries repeat one
        // id in all three fields.
        String lSearchId = "";
        String lAppl = "";
        boolean retBool = false;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            lAppl = ((DescribePages)pageArr.get(i)).appl;
            try {
                lAppl = ((DescribePages)pageArr.get(i)).appl.substring(0,8);
            } catch ( Exception eInt ) 
                { lAppl = ((DescribePages)pageArr.get(i)).appl; }
                
            if ( lAppl.indexOf("SRepDets") == 0 )  {
                lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageId);
                if ( lSearchId.equals(ppTypeId) ) retBool = true;
            }
        }
        return retBool;
    }
    
    //--------- StatRepDetsPTypeId ---------
    public static int StatRepDetsPTypeId( String pSRNumber ) {
        // Returns the page id of detail report pSRNumber, unpadded (3 finds SRepDets3), or 0 when
        // there is no such entry.
        int retInt = 0;
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) 
            if ( ((DescribePages)pageArr.get(i)).appl.indexOf("SRepDets") == 0 && 
                ((DescribePages)pageArr.get(i)).code.equals("SRepDets" + pSRNumber ) ) {
                retInt = ((DescribePages)pageArr.get(i)).pageId;
            }
        return retInt;
    }
    
    //--------- StatRepDetsId ---------
    public static int StatRepDetsId( String ppTypeId ) {
        // Returns the detail report number of the last entry whose pageId matches, read from the
        // code after eight characters: SRepDets3 gives 3. A matching entry with a non-numeric
        // remainder gives -1, and no match gives 0, whereas StatRepsId gives -1 in both cases.
        int retInt = 0;
        String lAppl = "";
        String lSearchId = "";
        
        for (int i = 0 ; i < pageArr.size() ; i ++ ) {
            try {
                lSearchId = String.valueOf(((DescribePages)pageArr.get(i)).pageId);
            } catch ( Exception eBadPage )
                { lSearchId = "-1"; }
            
            if ( lSearchId.equals(ppTypeId) )  {
                try {
                    lAppl = ((DescribePages)pageArr.get(i)).code.substring(8);
                } catch ( Exception eInt ) 
                    { lAppl = ((DescribePages)pageArr.get(i)).code; }
                try {
                    retInt = Integer.valueOf(lAppl);
                } catch ( Exception eInt ) 
                    { retInt = -1; }
            }
        }
        return retInt;
    }
    
}
