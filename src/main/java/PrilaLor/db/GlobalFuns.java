package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsColHyp;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class GlobalFuns {
    /**
     * One logger shared by every static method here; query helpers report their caught exceptions
     * through it instead of passing them to the caller.
     */
    static Logger logger = Logger.getLogger(GlobalFuns.class.getName());
    /**
     * Looks a display text up by code in GlobalLangs.langMap; a code that is not in the map gives
     * null, which callers store as is.
     */
    private static String GetLang(String pCode) {
         return (String)GlobalLangs.langMap.get(pCode);
     }

    /**
     * Runs an ALTER SESSION on the given connection so later statements in the same session use
     * that language setting. The boolean is what Statement.execute reports: true only when the
     * first result is a ResultSet, so a DDL statement like this gives false even when it succeeds,
     * and a failure is logged and also gives false.
     */
    public static boolean FunContext(Connection con)  {
    boolean boolRet = false;

    String vSql = " alter session set nls_language = 'AMERICA' ";

    try {
    Statement    set_st  = con.createStatement();
    // execute, not executeQuery, is used because ALTER SESSION returns no rows.
    boolRet = set_st.execute(vSql);
    } catch (Exception eSet) {
        logger.error(eSet.getMessage(), eSet);
    }

    return boolRet;
    }

    // Vrati HTML tag s barvou podle typu a hodnoty
    public static String FunColorize(String typeColor, String cmdColor, String valueColor,
                                     String td, Map gConMap) {
        // Picks a colour from typeColor and valueColor, then rewrites the td tag according to
        // cmdColor. Each typeColor block is a separate if; only one literal can equal typeColor,
        // and the COL prefix test further down matches none of the literals, so at most one block
        // sets retCol. An unknown typeColor leaves retCol empty, and the tag comes back unchanged
        // unless cmdColor is LN.
        String retCol = new String("");
        String retTd = new String("");
        // retTd starts as the caller's tag so that an empty or unknown colour returns the tag
        // untouched.
        retTd = td; // Default = nic se nedeje

        // Map lookups in this method give null for an unknown value; that null is turned into ""
        // before the tag is built, so an unknown status simply means no colour.
        if (typeColor.equals("STATUS")) {
            Map ItStatColMap = GlobalMaps.ItemStatColor();
            retCol = (String) ItStatColMap.get(valueColor);
        }

        if (typeColor.equals("TYPE")) {
            Map ItTypeColMap = GlobalMaps.ItemTypeColor();
            retCol = (String) ItTypeColMap.get(valueColor);
        }

        // A null value counts as empty. Values of length 0 to 2 give GREEN and longer ones give no
        // colour; for example "OK" gets GREEN and "ERR" gets none.
        if (typeColor.equals("ECOSTAT")) {
            if (valueColor == null)
                valueColor = "";
            retCol = "GREEN";
            if (valueColor.length() > 2)
                retCol = "";
        }

    // Only the single codes R, S and U get a shade. Any other non-null value gives no colour; a
    // null value skips the block and retCol stays at its initial "".
    if (typeColor.equals("JOBTRXCODE") && valueColor != null) {
        retCol = "";
        if (valueColor.equals("R"))
            retCol = "#FFCC99";
        if (valueColor.equals("S"))
            retCol = "#FFBB88";
        if (valueColor.equals("U"))
            retCol = "#FFAA77";
    }


    // ECOSTATS, JOBSTATS, SOSTATS, PORCVSTATS, PODOCSTATS, DEFENDING and PRJSTAT each look the
    // exact value up in their own GlobalMaps table, with no case folding or trimming.
    if (typeColor.equals("ECOSTATS")) {
        Map EcoStatColMap = GlobalMaps.EcoStatColor();
        retCol = (String) EcoStatColMap.get(valueColor);
    }

    if (typeColor.equals("JOBSTATS")) {
        Map JobStatColMap = GlobalMaps.JobStatColor();
        retCol = (String) JobStatColMap.get(valueColor);
    }

    if (typeColor.equals("SOSTATS")) {
        Map SOStatColMap = GlobalMaps.SOStatColor();
        retCol = (String) SOStatColMap.get(valueColor);
    }

    if (typeColor.equals("PORCVSTATS")) {
            Map PORcvStatColMap = GlobalMaps.PORcvStatColor();
        retCol = (String) PORcvStatColMap.get(valueColor);
    }
        
    if (typeColor.equals("PODOCSTATS")) {
            Map PODocStatColMap = GlobalMaps.PODocStatColor();
           retCol = (String) PODocStatColMap.get(valueColor);
    }

    // Red is the starting value, and it is cleared only when the value parses as a number above
    // zero. "0", negatives, null and non-numeric text all stay red, because the parse exception is
    // swallowed and leaves retCol as set.
    if (typeColor.equals("PRICE")) {
        retCol = "#FF0000";   // Default
        try {
            if (Double.valueOf(valueColor) > 0)
                retCol = "";
        } catch (Exception e) {}
    }

    // A positive difference gets #DDDDFF, a negative one #FFDDDD, and zero or unparsable text gets
    // no colour. The value is parsed again for each test, but every parse gives the same result.
    if (typeColor.equals("DIFF_PRICE")) {
        retCol = "";   // Default
        try {
            if (Double.valueOf(valueColor) == 0)
                retCol = "";
            if (Double.valueOf(valueColor) > 0)
                retCol = "#DDDDFF";
            if (Double.valueOf(valueColor) < 0)
                retCol = "#FFDDDD";
        } catch (Exception e) {}
    }

    // Red unless the value parses as zero or more, so unparsable text is shown red as well.
    if (typeColor.equals("NEGATIVE")) {
        retCol = "#FF0000";   // Default
        try {
            if (Double.valueOf(valueColor) >= 0)
                retCol = "";
        } catch (Exception e) {}
    }

        // Starts from the Active colour, then tests upper-cased substrings in a fixed order where
        // the last match wins. For example "new_discont" contains both DISCONT and NEW; the NEW
        // test runs later, so the New colour is kept.
        if (typeColor.equals("MODELSTAT") && valueColor != null) {
            Map MdTypeColMap = GlobalMaps.ModelStatColor();
            retCol = (String) MdTypeColMap.get("Active");
                if (valueColor.toUpperCase().indexOf("DISCONT") >= 0)
                retCol = (String) MdTypeColMap.get("Discontinued");
            if (valueColor.toUpperCase().indexOf("INACT") >= 0)
                retCol = (String) MdTypeColMap.get("Inactive");
            if (valueColor.toUpperCase().indexOf("NEW") >= 0)
                retCol = (String) MdTypeColMap.get("New");
            if (valueColor.toUpperCase().indexOf("SAME_EXPL") >= 0)
                retCol = (String) MdTypeColMap.get("Explose");
        }

        if (typeColor.equals("DEFENDING")) {
            Map DefTypeColMap = GlobalMaps.DefendingStatColor();
            retCol = (String) DefTypeColMap.get(valueColor);
        }

        if (typeColor.equals("PRJSTAT")) {
            Map DefTypeColMap = GlobalMaps.PrjStatColor();
            retCol = (String) DefTypeColMap.get(valueColor);
        }

    // An integer day difference maps to a shade, shifted by one between the two signs. 0 and -1
    // give none, 1 and -2 yellow, 2 and -3 orange, 3 to 5 and -4 to -6 the strong red. Any other
    // integer, such as 7 or -7, keeps the default #FF0000, and text like "1.5" fails
    // Integer.valueOf and keeps it too.
    if (typeColor.equals("DAY_DIFF")) {
        retCol = "#FF0000";   // Default
        try {
        int intValue = 0;
        intValue   = Integer.valueOf(valueColor).intValue();
            if (intValue == 0)
                retCol = "";
            if (intValue == 1)
                retCol = "#FFCC99";  //PASTEL YELLOW
        if (intValue == 2)
            retCol = "#FF8866";  //PASTEL ORANGE
            if (intValue == 3 || intValue == 4 || intValue == 5)
            retCol = "#FF3333";  //PASTEL RED
            if (intValue == -1)
            retCol = "";
            if (intValue == -2)
            retCol = "#FFCC99";  //PASTEL YELLOW
            if (intValue == -3)
            retCol = "#FF8866";  //PASTEL ORANGE
            if (intValue == -4 || intValue == -5 || intValue == -6)
            retCol = "#FF3333";  //PASTEL RED
        } catch (Exception e) {logger.debug(e.getMessage(), e);}
    } // if (typeColor.equals("DAY_DIFF"))

    // The thresholds run from the largest to the smallest and each true test overwrites the
    // previous one, so the tightest bound wins. Traces: 95 keeps #FF0000; 45 passes <90 and <60,
    // giving #FF8866; 2 passes <3, giving no colour; -40 passes every test, ending on #CCFFCC.
    if (typeColor.equals("DUE_DAYS")) {
        retCol = "#FF0000";   // Default
        try {
        if (Integer.valueOf(valueColor).intValue() < 90)
            retCol = "#FF3333";  //PASTEL RED
        if (Integer.valueOf(valueColor).intValue() < 60)
            retCol = "#FF8866";  //PASTEL ORANGE
        if (Integer.valueOf(valueColor).intValue() < 30)
            retCol = "#FFCC99";  //PASTEL YELLOW
        if (Integer.valueOf(valueColor).intValue() < 3)
            retCol = "";
        if (Integer.valueOf(valueColor).intValue() < -30)
            retCol = "#CCFFCC";  //PASTEL GREEN
        } catch (Exception e) {logger.debug(e.getMessage(), e);}
    } // if (typeColor.equals("DUE_DAYS"))

    // In POHIST, DEBIT and CREDIT the value is itself a row background (#F0F0F0 or #E0E0E0, as in
    // alternating rows), and it is translated to a tinted counterpart of the same lightness. Any
    // other value gives no colour.
    if (typeColor.equals("POHIST") && valueColor != null) {
        retCol = "";   // Default
        if (valueColor.equals("#F0F0F0"))
            retCol = "#DDDDD0";
        if (valueColor.equals("#E0E0E0"))
            retCol = "#CCCCC0";
    }

    if (typeColor.equals("DEBIT") && valueColor != null) {
        retCol = "";   // Default
        if (valueColor.equals("#F0F0F0"))
            retCol = "#FFDDDD";
        if (valueColor.equals("#E0E0E0"))
            retCol = "#EECCCC";
        }

        if (typeColor.equals("CREDIT") && valueColor != null) {
        retCol = "";   // Default
        if (valueColor.equals("#F0F0F0"))
            retCol = "#DDDDFF";
        if (valueColor.equals("#E0E0E0"))
            retCol = "#CCCCEE";
        }
        // The value is used directly as the colour; strings shorter than two characters are
        // dropped so that an empty or one-letter value adds no attribute.
        if (typeColor.equals("CUSTCOLOR")) {
            retCol = valueColor;
            if (retCol.length() < 2)
                retCol = "";
        }
        // Any seven-character type starting with COL, for example COL1234, is handed to
        // StatRepsColHyp.GetDNAColor together with gConMap, which decides the colour.
        if ( typeColor.length()==7 && typeColor.indexOf("COL")==0) {
            retCol = StatRepsColHyp.GetDNAColor(typeColor, valueColor, gConMap );
        }
        // Null from any map lookup or from GetDNAColor becomes "", so the equals test below does
        // not have to handle null.
        if (retCol == null)
            retCol = "";
        // The tag changes only when a colour was found. BG and BB assume td ends with ">": for
        // example "<TD>" with BG and #FF0000 becomes "<TD BGCOLOR=#FF0000>", and BB also appends
        // <B>.
        if (! retCol.equals("")) {
        if (cmdColor.equals("BG")) {
            retTd = retTd.substring(0, retTd.length() - 1);
            retTd = retTd + " BGCOLOR=" + retCol + ">";
        }
        if (cmdColor.equals("BB")) {
            retTd = retTd.substring(0, retTd.length() - 1);
            retTd = retTd + " BGCOLOR=" + retCol + "><B>";
        }
        // FG and FB leave the td as it is and append an opening FONT (and for FB also B) tag,
        // which the caller's output must close.
        if (cmdColor.equals("FG"))
            retTd = retTd + "<FONT COLOR=" + retCol + ">";

        if (cmdColor.equals("FB"))
            retTd = retTd + "<B><FONT COLOR=" + retCol + ">";
        }

        // LN runs whether or not a colour was found and rebuilds from the original td, so it
        // replaces any change made above. It always uses the fixed background #EEE6E0 and uses
        // typeColor itself as the font colour; for example typeColor BLUE with "<TD>" gives "<TD
        // BGCOLOR="#EEE6E0"><FONT COLOR=BLUE>".
        if (cmdColor.equals("LN")) {
        retTd = td.substring(0, td.length() - 1) + (" BGCOLOR=\"#EEE6E0\">");
        retTd = retTd + "<FONT COLOR=" + typeColor + ">";
        }
        return retTd;
    } // public static String FunColorize(String typeColor, String cmdColor, String valueColor,

    



    /**
     * Sets the database session's client info via dbms_application_info.set_client_info, taking
     * the value from gnDBClientInfo. "N" turns this off. A value starting with DYN carries a
     * default after the prefix that can be replaced per call: a positive pOrgId wins, otherwise a
     * positive pSobId is resolved to an organization id by query. For example "DYN204" with pOrgId
     * "85" sends 85, and with pOrgId "0" and pSobId "" it sends 204.
     */
    public static void ClientInfoDB(Connection con, Map gConMap, String pOrgId, String pSobId) {
        String gnDBClientInfo = (String)gConMap.get("gnDBClientInfo");
        int orgId = 0;
        int sobId = 0;
        String vSql = "";
        if (! gnDBClientInfo.equals("N")) { //CTX SETTINGS
        // substring(3) removes the three-letter DYN prefix and leaves the default value.
        if (gnDBClientInfo.indexOf("DYN") == 0 ) {  // dynamicka organizace
            try {
                 gnDBClientInfo = gnDBClientInfo.substring(3);
            } catch  (Exception eSubstr) {}
            try {
                orgId = Integer.valueOf(pOrgId).intValue();
            } catch (Exception eInt) { 
                orgId = 0;
            }
            try {
                sobId = Integer.valueOf(pSobId).intValue();
            } catch (Exception eInt) { 
                sobId = 0;
                } 
            // Ids that do not parse count as 0, so only a positive number overrides the default;
            // the organization id is checked before the set of books id.
            if (orgId > 0)
                gnDBClientInfo = String.valueOf(orgId);
            else
                if (sobId > 0) {
                //musi se zjistit organizace z SOB
                vSql = " select hoi.organization_id from apps.HR_ORGANIZATION_INFORMATION hoi, "+
                                                         "MTL_PARAMETERS mpa ";
                vSql = vSql + " where hoi.ORG_INFORMATION_CONTEXT = 'Legal Entity Accounting' ";
                vSql = vSql + " and hoi.ORGANIZATION_ID= mpa.ORGANIZATION_ID ";
                // The set of books id is an int parsed above, so only digits reach the SQL text.
                vSql = vSql + " and hoi.ORG_INFORMATION1 = " + sobId + " ";
                try {
                Statement    getSt  = con.createStatement();
                ResultSet    getRs  = getSt.executeQuery(vSql);
                    // When several organizations match, the last row read wins.
                    while(getRs.next()) {
                    gnDBClientInfo = getRs.getString(1);
                    }
                } catch (Exception eGet) { logger.warn(eGet.getMessage(), eGet);}
           }
        } // if DYN
        // The value is placed into the PL/SQL block without quotes, so it has to be a numeric
        // literal or some other valid PL/SQL expression.
        vSql = " begin dbms_application_info.set_client_info(" + gnDBClientInfo + "); end;";

        try {
                Statement    cliSt  = con.createStatement();
                // A failure here is logged as a warning only; the session simply keeps its
                // previous client info.
                ResultSet  cliRs  = cliSt.executeQuery(vSql);
                cliRs.close();
                cliSt.close();
        } catch (SQLException eClinfo) {
            logger.warn(eClinfo.getMessage() + " => " + "{ClientInfoDB : Client ifno procedure problem}", eClinfo);
        }
        } // if  (! gnDBClientInfo.equals("N")) { //CTX SETTINGS
    } // ClientInfoDB

        
    /**
     * Returns the category set name for the id sCateg and, as a side effect, stores the structure
     * id and the name under gnStructureId and gvCategorySetName in gConMap. If no row matches,
     * both keys stay as they were and "" is returned. With several rows, the last one read wins
     * for both the map and the return value.
     */
    public  static String GetCategorySetName(Connection con, String sCateg, Map gConMap) {
        String retCategName = "";
    String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
    String gnPortalLocAH =  (String)gConMap.get("gnPortalLocAH");

    // The default query joins the base table to the translation table twice with outer joins, once
    // for gvLanguage and once for gvLanguageUS. nvl prefers the user's language and falls back to
    // the US text, and the name is cut to 20 characters.
    String vSql = "SELECT distinct mcs.structure_id, substr(nvl(mcscs.category_set_name,mcsus.category_set_name),1,20) ";

    vSql = vSql + " from apps.MTL_CATEGORY_SETS_B mcs ";
    vSql = vSql + " , apps.MTL_CATEGORY_SETS_TL mcsus ";
    vSql = vSql + " , apps.MTL_CATEGORY_SETS_TL mcscs ";
    vSql = vSql + " where mcs.category_set_id = ? ";
    
    vSql = vSql + " and mcs.category_set_id = mcsus.category_set_id (+) ";
    vSql = vSql + " and mcs.category_set_id = mcscs.category_set_id (+) ";
    vSql = vSql + " and mcsus.language (+) = '" + gConMap.get("gvLanguageUS") + "' ";
    vSql = vSql + " and mcscs.language (+) = '" + gConMap.get("gvLanguage") + "' ";
    // When the portal location equals gnPortalLocAH the query is replaced entirely by one against
    // MTL_CATEGORY_SETS, which returns the full name with no language handling; either way there
    // is exactly one bind placeholder.
    if (gnPortalLocation.equals(gnPortalLocAH)) {
        vSql = "SELECT distinct mcs.structure_id, mcs.category_set_name ";
        vSql = vSql + " FROM apps.MTL_CATEGORY_SETS mcs ";
        vSql = vSql + " where mcs.category_set_id = ? ";
    }

    try {
    PreparedStatement    get_st  = con.prepareStatement(vSql);
    get_st.setString(1, sCateg);
    ResultSet    get_rs  = get_st.executeQuery();
    // The structure id is stored as a String because every value in gConMap is read back with a
    // String cast.
    while(get_rs.next()) {
            gConMap.put("gnStructureId", String.valueOf(get_rs.getInt(1)));
            gConMap.put("gvCategorySetName", get_rs.getString(2));
            retCategName = get_rs.getString(2);
            } // while
    get_rs.close();
    get_st.close();
        } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}
    return retCategName;
} // GetCategorySetName



    /**
     * Returns the transaction type name for an id, or "" when there is no row or the query fails;
     * gConMap is not read.
     */
    public  static String GetTransactionTypeName(Connection con, String psTrx, Map gConMap) {
        String retTrxName = "";
    String vSql = " select distinct trx.transaction_type_name ";
    vSql = vSql + " from apps.MTL_TRANSACTION_TYPES trx ";
    vSql = vSql + " where trx.transaction_type_id = ? "; 

    try {
    PreparedStatement    get_st  = con.prepareStatement(vSql);
    get_st.setString(1, psTrx);
    ResultSet    get_rs  = get_st.executeQuery();
        while(get_rs.next()) {
            retTrxName = get_rs.getString(1);
            } // while
        } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}
    return retTrxName;
    } // GetTransactionTypeName

    
    /**
     * Returns the cost type name cut to 20 characters for the given id, or "" when nothing
     * matches.
     */
    public  static String GetPriceName(Connection con, String pPriceId) {
        String retPriceName = "";
    String vSql = "SELECT distinct substr(cstp.cost_type,1,20) FROM apps.CST_COST_TYPES cstp where cstp.cost_type_id = " +
                  "? ";

    try {
    PreparedStatement    get_st  = con.prepareStatement(vSql);
    get_st.setString(1, pPriceId);
    ResultSet    get_rs  = get_st.executeQuery();
    while(get_rs.next()) {
            retPriceName = get_rs.getString(1);
            } // while
    } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}
    return retPriceName;
    } // GetPriceName
    

    
    /**
     * Returns the master organization of pOrgId. When that gives 0 (no row, a failed query, or a
     * NULL column, which getInt reads as 0), it falls back to the smallest master organization id
     * found across all organizations.
     */
    public  static int GetMasterOrgId(Connection con, String pOrgId) {
        int retMasterOrgId = 0;
    String vSql = "SELECT mpa.MASTER_ORGANIZATION_ID FROM apps.MTL_PARAMETERS mpa where mpa.ORGANIZATION_ID = " +
                  "? ";

    try {
    PreparedStatement    get_st  = con.prepareStatement(vSql);
    get_st.setString(1, pOrgId);
    ResultSet    get_rs  = get_st.executeQuery();
    while(get_rs.next()) {
            retMasterOrgId = get_rs.getInt(1);
            } // while
    } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}
    // The fallback means an unknown org code still yields some master organization instead of 0,
    // unless the table is empty.
    if (retMasterOrgId == 0) {
    vSql = "SELECT min(mpa.MASTER_ORGANIZATION_ID) FROM apps.MTL_PARAMETERS mpa ";

    try {
    Statement    get_st  = con.createStatement();
    ResultSet    get_rs  = get_st.executeQuery(vSql);
    while(get_rs.next()) {
            retMasterOrgId = get_rs.getInt(1);
            } // while
    } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}

    };
    return retMasterOrgId;
    } // GetMasterOrgId


    //---------------------------------------------------------------------------------------------------------------------------------------
    public  static int GetOrgIdFromCode(Connection con, String pOrgCode) {
        // Maps an organization code to its id; 0 means no match or a failed query.
        int retOrgId = 0;
    String vSql = "select mpa.organization_id from apps.MTL_PARAMETERS mpa where mpa.organization_code = " + 
                  "? ";

    try {
    PreparedStatement    get_st  = con.prepareStatement(vSql);
    get_st.setString(1, pOrgCode);
    ResultSet    get_rs  = get_st.executeQuery();
    while(get_rs.next()) {
            retOrgId = get_rs.getInt(1);
            } // while
    } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}
    return retOrgId;
    } // GetOrgIdFromCode
    //---------------------------------------------------------------------------------------------------------------------------------------

  
    public  static int GetAssignSetId(Connection con, String pAssignSetName) {
        // Looks an MRP assignment set id up by exact name. If none is found, it uses the highest
        // assignment set id in the table instead.
        int retAssignSetId = 0;
    String vSql = "select assignment_set_id from apps.MRP_ASSIGNMENT_SETS mas ";
    vSql = vSql + " where mas.assignment_set_name = ? ";

    try {
    PreparedStatement    get_st  = con.prepareStatement(vSql);
    get_st.setString(1, pAssignSetName);
    ResultSet    get_rs  = get_st.executeQuery();
    while(get_rs.next()) {
            retAssignSetId = get_rs.getInt(1);
            } // while
    } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}
    // The fallback runs for any 0 result, so a misspelled name silently resolves to the highest
    // id.
    if (retAssignSetId == 0) {
    vSql = "select max(assignment_set_id) from apps.MRP_ASSIGNMENT_SETS mas ";

    try {
    Statement    get_st  = con.createStatement();
    ResultSet    get_rs  = get_st.executeQuery(vSql);
    while(get_rs.next()) {
            retAssignSetId = get_rs.getInt(1);
            } // while
    } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}

    };
    return retAssignSetId;
    } // GetAssignSetId


    /**
     * Resolves gvSetOfBooks to a set of books id. A value containing % is matched with LIKE, so
     * one setting can cover several books, and in that case the id from the last row read is
     * returned.
     */
    public  static int GetSetOfBooksId(Connection con, Map gConMap) {
        int retId = 0;
        String gvSetOfBooks = (String)gConMap.get("gvSetOfBooks");
         String vSql = " select distinct gsob.set_of_books_id from apps.GL_SETS_OF_BOOKS gsob ";
    // The name is put into the SQL text as a quoted literal here, not bound.
    if (gvSetOfBooks.indexOf("%") >=0 )
        vSql = vSql + " where gsob.name like '" + gvSetOfBooks + "' ";
    else
        vSql = vSql + " where gsob.name = '" + gvSetOfBooks + "' ";

    try {
    Statement    our_st  = con.createStatement();
    ResultSet    our_rs  = our_st.executeQuery(vSql);
    while(our_rs.next()) {
            retId = our_rs.getInt(1);
            } // while
    } catch (Exception eOur){logger.error(eOur.getMessage(), eOur);};
    return retId;
    }



    /**
     * Returns the currency code of a set of books. It starts as CZK, so that code is returned when
     * no row matches or the query fails.
     */
    public  static String GetSetOfBooksCurr(Connection con, String pSetOfBooksId) {
        String retCurr = "CZK";
        String vSql = " select distinct gsob.currency_code  from apps.GL_SETS_OF_BOOKS gsob where gsob.set_of_books_id = " +
                      "? ";

    try {
    PreparedStatement    our_st  = con.prepareStatement(vSql);
    our_st.setString(1, pSetOfBooksId);
    ResultSet    our_rs  = our_st.executeQuery();
    while(our_rs.next()) retCurr = our_rs.getString(1);
    } catch (Exception eOur) { logger.error(eOur.getMessage(), eOur);};
    return retCurr;
    }


    
    
    /**
     * Looks a category set id up by name in the translation table without a language filter. The
     * same id can appear once per language; the last row read gives the result, and 0 means no
     * match.
     */
    public  static int GetCategorySetId(Connection con, String pCategorySet) {
        int retCategId = 0;
        
    String vSql = "SELECT mcs.category_set_id FROM apps.MTL_CATEGORY_SETS_TL mcs where mcs.category_set_name = " +
                  "? ";

    try {
    PreparedStatement    get_st  = con.prepareStatement(vSql);
    get_st.setString(1, pCategorySet);
    ResultSet    get_rs  = get_st.executeQuery();
    while(get_rs.next()) {
            retCategId = get_rs.getInt(1);
            } // while
    } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}
    return retCategId;
    }


    /**
     * Reads the category set name through GetCategorySetName (which also fills gnStructureId and
     * gvCategorySetName) and derives two flags from it, gnScatgVwt (default 0) and gnScatgVlt
     * (default 1). The tests run in order and later ones overwrite earlier ones. All three results
     * are stored in gConMap as strings.
     */
    public  static void GetCategoryViewType(Connection con, Map sParMap, Map gConMap) {

        int scatgVwt = 0;
        int scatgVlt = 1;
        String sCateg = (String)sParMap.get("S_CATEG");
        String mainCategory = GetCategorySetName(con, sCateg, gConMap); 

    if ((mainCategory.equals("Custom")) ||
        (mainCategory.equals("Purchasing - MELUK"))) scatgVwt = 2;
    // Any name containing "Cost" sets 1, even after one of the two names above set 2; "AVC RoHS"
    // also sets 1 but additionally clears the second flag.
    if (mainCategory.indexOf("Cost") >= 0) scatgVwt = 1;
    if (mainCategory.equals("AVC RoHS")) {
        scatgVwt = 1;
        scatgVlt = 0;
    }

    // "Order Management" gives the distinct value 31.
    if (mainCategory.equals("Order Management")) scatgVwt = 31;

    gConMap.put("gvMainCategory", mainCategory);
    gConMap.put("gnScatgVwt", String.valueOf(scatgVwt));
    gConMap.put("gnScatgVlt", String.valueOf(scatgVlt));
    
    } // GetCategoryViewType



    /**
     * Resolves up to two comparison transaction selections into display names. A value of "0"
     * leaves its gConMap key untouched; any other value gets a name stored under
     * gvHorizonTrxHorComp01 or 02.
     */
    public  static void GetCompareTrxType(Connection con, Map sParMap, Map gConMap) {
        String sCompTrx01 = (String)sParMap.get("S_COMP_TRX01");
        String sCompTrx02 = (String)sParMap.get("S_COMP_TRX02");
        
        String   retTrx = "";
        String   retTrxCust = "";
        if (! sCompTrx01.equals("0")) {
            retTrx = GetTransactionTypeName(con, sCompTrx01, gConMap);
            retTrxCust = UserTrxSave.GetTransactionSetName(gConMap, sCompTrx01);
            // Ids longer than seven characters may name a user-saved transaction set; when
            // UserTrxSave returns a non-empty set name, it replaces the database name.
            if (sCompTrx01.length() > 7) {
                if (retTrxCust.length() > 0) {
                retTrx = retTrxCust;
                }
            }

            // The codes -1 to -4 are pseudo selections whose names come from the language table;
            // the database lookup above still runs for them and is then overwritten. For example
            // "-2" ends up with the gwLangMinus text.
            if (sCompTrx01.equals("-1"))
              retTrx = GetLang("gwLangPlus");
            if (sCompTrx01.equals("-2"))
              retTrx = GetLang("gwLangMinus");
            if (sCompTrx01.equals("-3"))
              retTrx = GetLang("gwLangInputs");
            if (sCompTrx01.equals("-4"))
              retTrx = GetLang("gwLangOutputs");
            gConMap.put("gvHorizonTrxHorComp01", retTrx); 
        }
        // Cleared so that the second slot does not show the first slot's name if its own lookup
        // finds nothing.
        retTrx = "";
        retTrxCust = "";
        if (! sCompTrx02.equals("0")) {
            retTrx = GetTransactionTypeName(con, sCompTrx02, gConMap);
            retTrxCust = UserTrxSave.GetTransactionSetName(gConMap, sCompTrx02);
            if (sCompTrx02.length() > 7) {
                if (retTrxCust.length() > 0) {
                retTrx = retTrxCust;
                }
            }

            if (sCompTrx02.equals("-1"))
              retTrx = GetLang("gwLangPlus");
            if (sCompTrx02.equals("-2"))
              retTrx = GetLang("gwLangMinus");
            if (sCompTrx02.equals("-3"))
              retTrx = GetLang("gwLangInputs");
            if (sCompTrx02.equals("-4"))
              retTrx = GetLang("gwLangOutputs");
            gConMap.put("gvHorizonTrxHorComp02", retTrx); 
        }
    } // GetCompareTrxType


    
    /**
     * Returns the rate converting pCurrency into the ledger currency of gvSetOfBooks, or 1.0 when
     * the two currencies are equal or no rate is found. The main path takes the latest rate dated
     * today or earlier for gvConversionType. If that path throws, a fallback picks a conversion
     * type with an open rate from the last two days, then that type's latest rate within 30 days.
     */
    public  static double GetCostRate(Connection con, String pCurrency, Map gConMap) {
        String        lOurCurrency = "";
        String        lDate = "";
        // 1.0 is returned unchanged whenever every lookup fails, so an amount is then treated as
        // already being in the ledger currency.
        double        retRate = 1.0;       //Default kurz 1:1
        String lConversion = "";
        
        String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");
        String gvDateFormatXLS = (String)gConMap.get("gvDateFormatXLS");
        String gvDateFormatSql = (String)gConMap.get("gvDateFormatSql");
        String gvSetOfBooks = (String)gConMap.get("gvSetOfBooks");
        String gvConversionType = (String)gConMap.get("gvConversionType");
        
        // The date read from the database is formatted with gvDateFormatLay and parsed again in
        // SQL with gvDateFormatXLS, so these two settings must describe the same pattern.
        Format        dateFormatter = new SimpleDateFormat(gvDateFormatLay);

        // A % in gvSetOfBooks switches to LIKE; with several matching books, the currency of the
        // last row read is used.
        String vSql = " select distinct gsob.currency_code from apps.GL_SETS_OF_BOOKS gsob ";
        if (gvSetOfBooks.indexOf("%") >=0 )
            vSql = vSql + " where gsob.name like '" + gvSetOfBooks + "' ";
        else
            vSql = vSql + " where gsob.name = '" + gvSetOfBooks + "' ";

        String vSqlLoop = "";
        try {
        Statement    our_st  = con.createStatement();
        ResultSet    our_rs  = our_st.executeQuery(vSql);
        while(our_rs.next()) lOurCurrency = our_rs.getString(1);
        our_rs.close();
        our_st.close();
        } catch (Exception eOur) {logger.error(eOur.getMessage(), eOur);};

        
        
        // max() always returns exactly one row, with NULL when no rate exists. Formatting that
        // NULL date throws, and that exception is what sends control to the fallback branch.
        vSql = " select max(gdr.conversion_date) from apps.GL_DAILY_RATES gdr ";
    vSql = vSql + " where gdr.conversion_date <= trunc(sysdate) ";
    vSql = vSql + " and gdr.conversion_type = '" + gvConversionType + "' ";
    vSql = vSql + " and gdr.to_currency = '" + lOurCurrency + "' ";
    vSql = vSql + " and gdr.from_currency = '" + pCurrency + "' ";
        // The query text is built either way but runs only when the currencies differ.
        if (! lOurCurrency.equals(pCurrency)) {
            
            try {
            Statement    loop_st  = con.createStatement();
            ResultSet    loop_rs  = loop_st.executeQuery(vSql);
                while(loop_rs.next()) {
                    // Round-tripping the date through text and trunc(to_date(...)) compares whole
                    // days, so a rate stored with a time part on the same day still matches.
                    lDate = dateFormatter.format(loop_rs.getDate(1));
                    vSqlLoop = " select distinct gdr.conversion_rate from apps.GL_DAILY_RATES gdr ";
                    vSqlLoop = vSqlLoop + " where gdr.conversion_type = '" + gvConversionType + "' ";
                    vSqlLoop = vSqlLoop + " and gdr.to_currency = '" + lOurCurrency + "' ";
                    vSqlLoop = vSqlLoop + " and gdr.from_currency = '" + pCurrency + "' ";
                    // Errors in this inner rate query are caught on the spot and do not trigger
                    // the fallback; the rate just stays at 1.0.
                    vSqlLoop = vSqlLoop + " and trunc(gdr.conversion_date) = trunc(to_date('" + lDate + "','"+
                                                                                            gvDateFormatXLS +"')) ";
                                
                                try {
                                Statement    get_st  = con.createStatement();
                                ResultSet    get_rs  = get_st.executeQuery(vSqlLoop);
                                    while(get_rs.next()) {
                                    retRate = get_rs.getDouble(1);
                                    } // while
                                    get_rs.close();
                                    get_st.close();
                                } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}
                        }
                        loop_rs.close();
                        loop_st.close();
                    } catch (Exception eLoop) {

                    // max() over the type name picks the alphabetically greatest conversion type
                    // having an open ('O') rate within the last two days; a type named B would win
                    // over one named A.
                    String vSqlErr = " select max(gdr.conversion_type)  from apps.GL_DAILY_RATES gdr ";
                    vSqlErr = vSqlErr + " where gdr.conversion_date <= trunc(sysdate) ";
                    vSqlErr = vSqlErr + " and gdr.conversion_date > trunc(sysdate)-2 ";
                    vSqlErr = vSqlErr + " and gdr.to_currency = '" + lOurCurrency + "' ";
                    vSqlErr = vSqlErr + " and gdr.from_currency = '" + pCurrency + "' ";
                    vSqlErr = vSqlErr + " and gdr.status_code = 'O' ";
                    
                        try {
                        Statement    err_st  = con.createStatement();
                        ResultSet    err_rs  = err_st.executeQuery(vSqlErr);
                        while(err_rs.next()) {
                        lConversion = err_rs.getString(1);
                        } // while
                        } catch (Exception eErr) { logger.error(eErr.getMessage(), eErr);}

                        // When no type was found, lConversion stays "", the date query returns
                        // NULL, formatting throws into eDate, and the method ends at the final
                        // return with the default rate.
                        String vSqlDate = " select max(gdr.conversion_date) from apps.GL_DAILY_RATES gdr ";
                    vSqlDate = vSqlDate + " where gdr.conversion_date <= trunc(sysdate) ";
                    vSqlDate = vSqlDate + " and gdr.conversion_date > trunc(sysdate)-30 ";
                    vSqlDate = vSqlDate + " and gdr.conversion_type = '" + lConversion + "' ";
                    vSqlDate = vSqlDate + " and gdr.to_currency = '" + lOurCurrency + "' ";
                    vSqlDate = vSqlDate + " and gdr.from_currency = '" + pCurrency + "' ";

                        try {
                        Statement    date_st  = con.createStatement();
                        ResultSet    date_rs  = date_st.executeQuery(vSqlDate);
                        while(date_rs.next()) {
                            lDate = dateFormatter.format(date_rs.getDate(1));
                            vSqlLoop = " select distinct gdr.conversion_rate from apps.GL_DAILY_RATES gdr ";
                            vSqlLoop = vSqlLoop + " where gdr.conversion_type = '" + lConversion + "' ";
                            vSqlLoop = vSqlLoop + " and gdr.to_currency = '" + lOurCurrency + "' ";
                            vSqlLoop = vSqlLoop + " and gdr.from_currency = '" + pCurrency + "' ";
                            vSqlLoop = vSqlLoop + " and trunc(gdr.conversion_date) = trunc(to_date('" +
                                                                       lDate + "','"+ gvDateFormatXLS +"')) ";
                                        try {
                                        Statement    get_st  = con.createStatement();
                                        ResultSet    get_rs  = get_st.executeQuery(vSqlLoop);
                                            while(get_rs.next()) {
                                            retRate = get_rs.getDouble(1);
                                            } // while
                                        } catch (Exception eGet) { logger.error(eGet.getMessage(), eGet);}
                                } // vlastni nacteni
                            // The fallback returns from inside the catch. If the date query itself
                            // fails, control reaches the last return with whatever rate was set so
                            // far.
                            return retRate;
                        } catch (Exception eDate) { logger.error(eDate.getMessage(), eDate);}
        
                    }
            } // if currency nejsou stejne
            else
                retRate = 1.0;
            return retRate;
    } // GetCostRate


    
    
    /**
     * Finds the most recent physical inventory id of organization ORG_ID, by taking the highest
     * id. With S_ITEM set, it is restricted to inventories that have an adjustment for that item,
     * and with S_PHINVAPP equal to ON only to approved ones (approval_status 3). Returns 0 when
     * nothing matches.
     */
    public  static int GetPhInvId(Connection con, Map sParMap, Map gConMap) {
        String orgId = (String)sParMap.get("ORG_ID"); 
        String sItem = (String)sParMap.get("S_ITEM");
        String sPhInvApp = (String)sParMap.get("S_PHINVAPP");
        String gvItemSeg = (String)gConMap.get("gvItemSeg");
        
        int retPhInvId = 0;
    int lItemId = 0;

    String vSql = "";

    // First tries to resolve the item text to a single item id using the segment expression
    // gvItemSeg, compared in upper case.
    if (sItem.length() > 0) {
    vSql = " select max(msi.inventory_item_id) ";
    vSql = vSql + " from apps.MTL_SYSTEM_ITEMS msi ";
    vSql = vSql + " where msi.organization_id = ? ";
    // gvItemSeg is an SQL column expression and is placed into the text; only the organization and
    // the item text are bound.
    vSql = vSql + " and upper(" + gvItemSeg + ") = ? ";

    try {
    PreparedStatement    itm_st  = con.prepareStatement(vSql);
    itm_st.setString(1, orgId);
    itm_st.setString(2, sItem.toUpperCase());
    ResultSet    itm_rs  = itm_st.executeQuery();
    while(itm_rs.next()) {
            lItemId = itm_rs.getInt(1);
            } // while
        } catch (Exception eItm) {logger.error(eItm.getMessage(), eItm);}

    } // if (sItem.length() > 0)

    // The check repeats because the item id lookup above may have failed, which changes how the
    // item is filtered below.
    if (sItem.length() > 0) {
        vSql = " select max(mpi.physical_inventory_id) ";
        vSql = vSql + " from apps.MTL_PHYSICAL_INVENTORIES mpi ";
        vSql = vSql + " , apps.MTL_PHYSICAL_ADJUSTMENTS mpa ";
        vSql = vSql + " , apps.MTL_SYSTEM_ITEMS msi ";
        vSql = vSql + " where mpi.physical_inventory_id = mpa.physical_inventory_id ";
        vSql = vSql + " and mpi.organization_id = mpa.organization_id ";
        vSql = vSql + " and mpa.inventory_item_id = msi.inventory_item_id ";
        vSql = vSql + " and msi.organization_id = mpa.organization_id ";
		// Approval filtering applies only on the item path; without an item every inventory of the
		// organization counts.
		if (sPhInvApp.equals("ON"))
			vSql = vSql + " and mpa.approval_status = 3 ";
        vSql = vSql + " and mpi.organization_id = ? ";
        // With an exact item id the filter is numeric. Otherwise MakeSqlChar treats S_ITEM as a
        // filter pattern: for example "ABC%" gives a condition like " and upper(seg) like 'ABC%'",
        // so wildcards and ;-lists work.
        if (lItemId > 0)
        vSql = vSql + " and msi.inventory_item_id = " + lItemId;
    else
    vSql = vSql + MakeSqlChar(" and ", " upper(" + gvItemSeg + ") ",
                                                  sItem.toUpperCase());
    
    } // if (sItem.length() > 0)
    else {
    // Without an item only the organization restricts the search.
    vSql = " select max(mpi.physical_inventory_id) ";
    vSql = vSql + " from apps.MTL_PHYSICAL_INVENTORIES mpi ";
    vSql = vSql + " where mpi.organization_id = ? ";
    }

    try {
    PreparedStatement    phy_st  = con.prepareStatement(vSql);
    // Exactly one placeholder exists on both paths, because the item condition is written into the
    // text.
    phy_st.setString(1, orgId);
    ResultSet    phy_rs  = phy_st.executeQuery();
    while(phy_rs.next()) {
    retPhInvId = phy_rs.getInt(1);
    } // while
    } catch (Exception ePhy) { logger.error(ePhy.getMessage(), ePhy);}
    return retPhInvId;
    }


    // Vrat popis usera pro BDG Portal
    public  static String GetBDGUserDescription(Connection con, Map gConMap) {
        // Only when the portal location equals gnPortalLocKomterm does this look up the current
        // user's full name and position; everywhere else it returns "". If no row matches, the
        // result is " : ", the two empty parts joined.
        String retStr = "";
        String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
        String gnPortalLocKomterm = (String)gConMap.get("gnPortalLocKomterm");
        String gvUser = (String)gConMap.get("gvUser");
        
        String lName = "";
        String lPosition = "";
        
        if (gnPortalLocation.equals(gnPortalLocKomterm)) {
        // These two user names are looked up as SAMPLEUSER, since the lookup needs an employee
        // record behind the user.
        if (gvUser.equals("SYSADMUSR") ||
            gvUser.equals("DEMOUSER"))
            gvUser = "SAMPLEUSER";

        String vSql = "select xvz.full_name, xvz.position_name ";
        vSql = vSql + " from apps.FND_USER fndusr, apps.PER_ALL_PEOPLE_F per, apps.XXK_VIEW_ZAMESTNANCI_01 xvz ";
        vSql = vSql + " where fndusr.employee_id = per.person_id ";
        vSql = vSql + " and xvz.employee_number = per.employee_number ";
        vSql = vSql + " and fndusr.user_name = '" + gvUser + "' ";
        
         try {
        Statement  st  = con.createStatement();
        ResultSet   rs  = st.executeQuery(vSql);
        while(rs.next())  {
        lName = rs.getString(1);
        lPosition = rs.getString(2);
        } // while
         } catch (Exception eStat) { logger.error(eStat.getMessage(), eStat);}
        
        // With several matching rows, the name and position come from the last one read.
        retStr = lName + " : " + lPosition;
        } // if (gnPortalLocation.equals(gnPortalLocKomterm))
        return retStr;
    } // GetBDGUserDescription

    
    // Vrat oddeleni usera s ktery se muze pracovat v BDG
    public  static ArrayList GetBDGUserDepartmentArr(Connection con, Map gConMap) {
        // Returns the accounting segment values the current user may work with, each as
        // "value:description", in value order. The segment number and flex structure depend on the
        // portal location (Komterm 2/50268, AEGON 4/101, BVK 3/101). Access comes from the
        // XXATT_BDG_USER_DEPARTMENT table, from the user being SYSADMUSR, or from the value being
        // the user's own department.
        String retStr = "";
        String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
        String gnPortalLocAEGON  = (String)gConMap.get("gnPortalLocAEGON");
        String gnPortalLocKomterm = (String)gConMap.get("gnPortalLocKomterm");
        String gnPortalLocBVK = (String)gConMap.get("gnPortalLocBVK");
        String gvUser = (String)gConMap.get("gvUser");
        String lDepartment = "";
        ArrayList departmentArr = new ArrayList();
        String glSegment = "";
        String idFlexNum = "";

        // Only at the Komterm location is the user's own department known; it is read as the first
        // word of the employee's organization name.
        if (gnPortalLocation.equals(gnPortalLocKomterm)) {
            glSegment = "2";
            idFlexNum = "50268";
            
        if (gvUser.equals("SYSADMUSR") ||
            gvUser.equals("DEMOUSER"))
            gvUser = "SAMPLEUSER";

        // substr up to the first space keeps the leading word; for example an organization name
        // "410 Sales" yields "410".
        String vSql = "select substr(xvz.org_name,1,instr(xvz.org_name,' ')-1) ";
        vSql = vSql + " from apps.FND_USER fndusr, apps.PER_ALL_PEOPLE_F per, apps.XXK_VIEW_ZAMESTNANCI_01 xvz ";
        vSql = vSql + " where fndusr.employee_id = per.person_id ";
        vSql = vSql + " and xvz.employee_number = per.employee_number ";
        vSql = vSql + " and fndusr.user_name = '" + gvUser + "' ";
        
         try {
        Statement  st  = con.createStatement();
        ResultSet   rs  = st.executeQuery(vSql);
        while(rs.next())  {
        lDepartment = rs.getString(1);
        } // while
         } catch (Exception eStat) { logger.error(eStat.getMessage(), eStat);}
        
        } // if (gnPortalLocation.equals(gnPortalLocKomterm))
        
        // At these locations lDepartment stays "", so the own-department rule matches only an
        // empty segment value.
        if (gnPortalLocation.equals(gnPortalLocAEGON)) {
            glSegment = "4";
            idFlexNum = "101";
        }
        
        if (gnPortalLocation.equals(gnPortalLocBVK)) {
            glSegment = "3";
            idFlexNum = "101";
        }
        
        // gvUser is read again because the Komterm branch may have replaced it with SAMPLEUSER,
        // while access rights must be checked for the real user.
        gvUser =  (String)gConMap.get("gvUser");
        String lSegment = "";
        String lDescription = "";
        boolean boolIsAccess = false;
        
        // Descriptions prefer the user's language and fall back to the US text through two
        // outer-joined translation rows; only the AEGON location also requires enabled values.
        String vSql = " select distinct ffv.flex_value, nvl(fft.description,fftus.description) ";
        vSql = vSql + " from apps.FND_FLEX_VALUES ffv ";
        vSql = vSql + " , apps.FND_FLEX_VALUES_TL fft ";
        vSql = vSql + " , apps.FND_FLEX_VALUES_TL fftus ";
        vSql = vSql + " , apps.FND_ID_FLEX_SEGMENTS fifs ";
        vSql = vSql + " where 1 = 1 ";
            if (gnPortalLocation.equals(gnPortalLocAEGON))
        vSql = vSql + " and ffv.enabled_flag = 'Y' ";
        vSql = vSql + " and ffv.flex_value_id = fft.flex_value_id (+) ";
        vSql = vSql + " and fft.language (+) = '" + gConMap.get("gvLanguage") + "' ";
        vSql = vSql + " and ffv.flex_value_id = fftus.flex_value_id (+) ";
        vSql = vSql + " and fftus.language (+) = '" + gConMap.get("gvLanguageUS") + "' ";
        vSql = vSql + " and ffv.FLEX_VALUE_SET_ID = fifs.flex_value_set_id ";
        vSql = vSql + " and fifs.id_flex_num = " + idFlexNum + " ";
        vSql = vSql + " and fifs.id_flex_code = 'GL#' ";
        vSql = vSql + " and fifs.segment_num = " + glSegment + " ";
        vSql = vSql + " order by ffv.flex_value ";
        
         try {
        Statement  st  = con.createStatement();
        ResultSet   rs  = st.executeQuery(vSql);
        while(rs.next())  {
            lSegment = rs.getString(1); 
            lDescription = rs.getString(2);
            
            
            // Vrat seznam oddeleni, ke kterym ma user pristup
            boolIsAccess = false;
            // The user's department list is queried again for every segment value; the user name
            // is compared case-insensitively on both sides.
            String vSqlUsr = " select xbud.department from apps.XXATT_BDG_USER_DEPARTMENT xbud where upper(xbud.user_name) = upper('" + gvUser + "') ";
            try {
            Statement  stUsr  = con.createStatement();
            ResultSet   rsUsr  = stUsr.executeQuery(vSqlUsr);
            while(rsUsr.next())
                if ( lSegment.equals(rsUsr.getString(1)) )
                        boolIsAccess = true;
            rsUsr.close();
            stUsr.close();
            // .. pouze dodelek pro admina, at vidi vse ..
            if ( gvUser.equals("SYSADMUSR") )
                        boolIsAccess = true;
            } catch (Exception eUsr) { logger.error(eUsr.getMessage(), eUsr); }

            // vzdy sve pracoviste
            if ( lSegment.equals(lDepartment) )
                boolIsAccess = true;
                    
            // Only values that passed one of the three access rules reach the list, formatted as
            // value, a colon, then the description.
            if (boolIsAccess)
                departmentArr.add(lSegment +":"+ lDescription);
                
        } // while
        
         } catch (Exception eDep) { logger.error(eDep.getMessage(), eDep);}
        
        return departmentArr;
        
    } // GetBDGUserDepartmentArr


    
    /**
     * Strips leading and then trailing space characters (only ' ', not tabs) and returns null for
     * null. Each check needs more than one character left, so a string of only spaces shrinks to a
     * single space; for example "  ab " becomes "ab" and "   " becomes " ".
     */
    public static String SpaceTrim(String pValue) {
        String retValue = pValue;
        String pomValue = "";
        try {
        // pomValue holds the character being examined; resetting it to "" when one character
        // remains is what ends each loop.
        if (pValue != null) {
            if (retValue.length() > 1)
            pomValue = retValue.substring(0, 1);
            while (pomValue.equals(" ")) {
            retValue = retValue.substring(1);
            pomValue = "";
            if (retValue.length() > 1)
                pomValue = retValue.substring(0, 1);
            }

            // Trailing spaces are removed with the same rule, so "ab " becomes "ab" but a lone " "
            // is kept.
            if (retValue.length() > 1)
            pomValue = retValue.substring(retValue.length() - 1, retValue.length());
            while (pomValue.equals(" ")) {
            retValue = retValue.substring(0, retValue.length() - 1);
            pomValue = "";
            if (retValue.length() > 1)
                pomValue = retValue.substring(retValue.length() - 1, retValue.length());
            }
    } // if (pValue != null)
        } catch (Exception eTrim) {logger.error(eTrim.getMessage(), eTrim);}
        return retValue;
    } // SpaceTrim


    
    /**
     * Builds an SQL condition from a ;-separated list of values compared against baseStr. A value
     * without % or _ uses =, otherwise LIKE, and the values are joined with OR. A leading !
     * negates the whole list: the operators become != and NOT LIKE and the joiner becomes AND. For
     * example "A;B%" gives " ( col = 'A' or col like 'B%' ) ", and "!A;B" gives "col != 'A' and
     * col != 'B'".
     */
    public static String MakeSqlCharDetail(String baseStr, String valueStr) {
        String retSql = new String("");
        retSql = "";
        String lOperator =  " like ";

        // chPos marks the end of the current item; with no ; the single item runs to the end of
        // the string.
        int chPos = valueStr.indexOf(';');
        int chLastPos = valueStr.lastIndexOf(';');
        int strLen = valueStr.length();
    if (chPos < 0)
            chPos = strLen;

        int actPos = 0;
        int remAndOr = 0;
        int exclam = 0;
    // ! counts only as the very first character; the scan then starts after it.
    if (valueStr.substring(0, 1).equals("!"))   {
            exclam = 1;
            actPos = 1;
    }
    // Parentheses wrap only a positive list with a ; after the first character, so the OR group
    // stays together when the caller ANDs it with other conditions; a negated list is already all
    // AND.
    if ((chLastPos > 0) && (exclam == 0))
           retSql = retSql + " ( ";
    while (actPos <= strLen)
    {
    // "%%" is a match-anything marker and produces no condition. Because remAndOr stays unset for
    // it, no dangling OR or AND is written either.
    if (!(valueStr.substring(actPos, chPos).equals("%%")))
    {
        if (remAndOr == 1)
        {
            if (exclam == 0)
                retSql = retSql + " or ";
            else
                retSql = retSql + " and ";
        }

        remAndOr = 1;
        retSql = retSql + baseStr;

        lOperator =  " like ";
        // = is chosen only when the item has neither SQL wildcard; otherwise LIKE is needed for %
        // or _ to act as wildcards.
        if (valueStr.substring(actPos, chPos).indexOf("%") < 0)
            if (valueStr.substring(actPos, chPos).indexOf("_") < 0)
                lOperator = " = ";
        if (exclam == 1)
        {
            if (lOperator.equals(" = "))
                lOperator = " != ";
            else
                lOperator = " not like ";
        }

        // Single quotes in the value are doubled so that the value stays inside its SQL string
        // literal.
        retSql = retSql + " " + lOperator + " '" + valueStr.substring(actPos, chPos).replace("'", "''") + "'";
    } //if (!valueStr.substring(actPos, chPos).equals("%%"))
    
    // New condition in valueStr ?
    actPos = chPos + 1;
    // Searching from just after the previous ; finds the next item end; the loop stops once actPos
    // passes the string length.
    chPos = valueStr.indexOf(';', chPos + 1);
    if (chPos < 0)
        chPos = strLen;
    
    } // while

    if ((chLastPos > 0) && (exclam == 0))
        retSql = retSql + " ) ";
    return retSql;
    } // MakeSqlCharDetail


    // make condition by operator and;or
    public static String MakeSqlChar(String joinStr, String baseStr, String valueStr) {
        // Splits the filter at its first ! into a positive part and a negative part, builds each
        // with MakeSqlCharDetail, ANDs them, and prefixes joinStr. When the negative part holds a
        // %% item, NULLs are let through explicitly. For example "A;B;!C" gives roughly "(col =
        // 'A' or col = 'B') and col != 'C'", and "!%%" alone gives "col is null".
        String retSql = new String("");
        retSql = "";

        String positValueStr = "";
        String negatValueStr = "";
        boolean isNullStr = false;
        int isNullTest = 0;

    // Only the first ! splits; anything after it, including further ! characters, belongs to the
    // negative part.
    int exclamPos = valueStr.indexOf('!');
    if (exclamPos == 0) {
        positValueStr = "";
        negatValueStr = valueStr;
    }
    if (exclamPos > 0) {
        // exclamPos - 1 drops the character just before the !, which is expected to be the ;
        // separating the parts, as in "A;!C".
        positValueStr = valueStr.substring(0, exclamPos - 1);
        negatValueStr = valueStr.substring(exclamPos);
    }
    if (exclamPos < 0) {
        positValueStr = valueStr;
        negatValueStr = "";
    }

        //Is there any possibility for NULL string?
        if (negatValueStr.length() > 0)
            if (negatValueStr.indexOf("%%") > 0) {
                // Because != and NOT LIKE are never true for NULL in SQL, a %% item in the
                // negative list (alone, first, in the middle or last) asks for an extra OR ... IS
                // NULL. For example "!A;%%" gives " ( ( col != 'A' ) or col is null ) ".
                isNullTest = negatValueStr.indexOf("%%");
                if (negatValueStr.equals("!%%") ||
                    negatValueStr.indexOf("!%%;") >= 0 ||
                    (negatValueStr.indexOf(";%%;") > 0) || 
                    ((negatValueStr.indexOf(";%%") > 1) && (negatValueStr.length() == isNullTest + 2)))
                   isNullStr = true;
                } //if (negatValueStr.indexOf("%%") > 0)

   // A positive part of just %% becomes a LIKE '%%' test instead of going through the detail
   // builder, which would skip it and leave nothing.
   if (positValueStr.length() > 0)
        if  (!positValueStr.equals("%%"))
           retSql = MakeSqlCharDetail(baseStr, positValueStr);
        else
          retSql = baseStr + " like '%%' ";

   if (positValueStr.length() > 0)
        if (negatValueStr.length() > 0)
            retSql = retSql + " and ";

   // The negative part still starts with !, which is what makes MakeSqlCharDetail negate it.
   if (negatValueStr.length() > 0)
        retSql = retSql + MakeSqlCharDetail(baseStr, negatValueStr);

   // When no other condition was built, the NULL test stands alone.
   if (isNullStr)
        if (retSql.length() > 1)
        retSql = " ( ( " + retSql + " ) or " + baseStr + " is null ) ";
       else
        retSql = baseStr + " is null ";

   // joinStr (for example " and ") is prefixed even when the condition is empty, so callers pass a
   // joiner that still reads correctly in that case.
   retSql = joinStr + retSql;
   return retSql;
    } // MakeSqlChar


    /**
     * Builds a numeric condition from a ;-separated list, ANDing the items (unlike the OR of
     * character lists). An item with % is compared as text on to_char(baseStr). Otherwise up to
     * two leading operator characters are kept and = is the default. For example ">=10;<20" on qty
     * gives roughly "qty>= 10 and qty< 20".
     */
    public static String MakeSqlCnt(String joinStr, String baseStr, String numStr)  {
        String operatStr = new String("");
        String conditStr = new String("");
        String retSql = new String("");
        retSql = joinStr;

        int chPos = numStr.indexOf(';');
        int chLastPos = numStr.lastIndexOf(';');
        int strLen = numStr.length();
        if (chPos < 0)
            chPos = strLen;

        int actPos = 0;
        int remAndOr = 0;
        // Each pass handles one item between semicolons; every item after the first is prefixed
        // with " and ".
        while (actPos <= strLen) {
            if (remAndOr == 1)
                retSql = retSql + " and ";
            remAndOr = 1;
            operatStr = "";
            conditStr = numStr.substring(actPos, chPos);
            // Wildcards make no sense on a number, so such items go through the character filter
            // on the number's text form.
            if (conditStr.indexOf('%') >= 0) {  // '%' in condition
                retSql = retSql + MakeSqlChar(" ", " to_char(" + baseStr + ")", conditStr);
            } else {
                // Only the first two characters are checked for operators, which allows forms such
                // as >=, <=, != and <>.
                if ( (conditStr.substring(0, 1).equals("!")) ||
                     (conditStr.substring(0, 1).equals("=")) ||
                     (conditStr.substring(0, 1).equals(">")) ||
                     (conditStr.substring(0, 1).equals("<")) )
                    operatStr = operatStr + conditStr.substring(0, 1);

                if (conditStr.length() > 1)  {
                    if ( (conditStr.substring(1, 2).equals("!")) ||
                         (conditStr.substring(1, 2).equals("=")) ||
                         (conditStr.substring(1, 2).equals(">")) ||
                         (conditStr.substring(1, 2).equals("<")) )
                        operatStr = operatStr + conditStr.substring(1, 2);
                }

                // Operator characters are blanked everywhere in the item, not only at the front,
                // leaving the value padded with spaces.
                conditStr = conditStr.replace('!', ' ');
                conditStr = conditStr.replace('=', ' ');
                conditStr = conditStr.replace('>', ' ');
                conditStr = conditStr.replace('<', ' ');

                // A bare number means equality; for example "5" gives "qty=5".
                if (operatStr.length() == 0)
                    operatStr = "=";
                // a value that is no number goes in as a quoted literal, not as SQL text
                try { new java.math.BigDecimal(conditStr.trim()); } catch (NumberFormatException eNum) { conditStr = "'" + conditStr.trim().replace("'", "''") + "'"; }
                retSql = retSql + baseStr + operatStr + conditStr;
            }
            // New condition in valueStr ?
            actPos = chPos + 1;
            chPos = numStr.indexOf(';', chPos + 1);
            if (chPos < 0)
                chPos = strLen;
        } // while numbers

        // "!%%" replaces whatever the loop built with a plain IS NULL test.
        if (numStr.equals("!%%"))
            retSql = joinStr + baseStr + " is null ";
            return retSql;

    } // MakeSqlCnt


    /**
     * Adds a GROUP BY to a full SELECT when its column list contains aggregate calls. The
     * statement is flattened to one line, top-level clause positions are found with IndexOfSqlStr
     * (0 means absent), the group columns come from MakeSqlGroupByIn, and the statement is rebuilt
     * as head, " group by" list, then the HAVING or ORDER BY tail. For example "select a.x,
     * sum(a.y) from t a where a.z=1 order by a.x" becomes "select a.x, sum(a.y) from t a where
     * a.z=1 group by a.x order by a.x".
     */
    public static String MakeSqlGroupBy(String pSql) {
        Properties props = System.getProperties();
        String gvLineSeparator = (String)props.get("line.separator");

        String retSql = "";
        String colSql = "";         // select distinct xxx
        String fromSql = "";        // from xxx hrg, yyy zzz, ...
        String groupColumns = "";   // group columns
        String orderSql = "";       // order by ...
        String baseSql = pSql;

        // Newlines and tabs would hide keywords like " FROM " from the position searches, so they
        // become single spaces first.
        baseSql = DeBlankChar(baseSql,gvLineSeparator); // Create one line from SQL
    // IndexOfSqlStr skips text inside brackets and quotes, so FROM, WHERE and the rest of
    // subqueries are ignored.
    int lFromPos = IndexOfSqlStr(baseSql.toUpperCase(), " FROM ");  // First From
    int lWherePos = IndexOfSqlStr(baseSql.toUpperCase(), " WHERE ");
    // The FROM list ends at the first clause that exists, tried in the order WHERE, GROUP BY,
    // ORDER BY, else at the end of the statement.
    if (lWherePos == 0)
        lWherePos = IndexOfSqlStr(baseSql.toUpperCase(), " GROUP BY ");

    if (lWherePos == 0)
        lWherePos = IndexOfSqlStr(baseSql.toUpperCase(), " ORDER BY ");

    if (lWherePos == 0)
        lWherePos = baseSql.length();

    int lGroupPos = IndexOfSqlStr(baseSql.toUpperCase(), " GROUP BY ");
    int lHavingPos = IndexOfSqlStr(baseSql.toUpperCase(), " HAVING "); // There is a having part
    int lOrderPos = IndexOfSqlStr(baseSql.toUpperCase(), " ORDER BY ");

    // The column list runs up to the first top-level FROM, and the FROM list is what gives the
    // table aliases.
    colSql = baseSql.substring(0, lFromPos);
    fromSql = baseSql.substring(lFromPos, lWherePos);
    groupColumns = MakeSqlGroupByIn(colSql, fromSql);
    retSql = baseSql;
    orderSql = "";

    // When both exist, the tail starts at whichever of HAVING and ORDER BY comes first, so HAVING
    // ends up after the new GROUP BY.
    if (lHavingPos > 0)  {
        if (lOrderPos > 0)  {
           if (lHavingPos < lOrderPos)
               lOrderPos = lHavingPos;
        } else {
            lOrderPos = lHavingPos;
        }
    }
    if (lOrderPos != 0)  {
            orderSql = baseSql.substring(lOrderPos);
            retSql = baseSql.substring(0, lOrderPos);
    }
    // An existing GROUP BY always comes before HAVING and ORDER BY, so cutting at it drops the old
    // grouping and replaces it.
    if (lGroupPos > 0)
        retSql = baseSql.substring(0, lGroupPos);

    // A list of two characters or fewer means there was no aggregate, and the statement then gets
    // no GROUP BY.
    if (groupColumns.length() > 2)
       retSql = retSql + " group by " + groupColumns;
    retSql = retSql + " " + orderSql;
    // replaceAll makes one pass, so each pair of spaces becomes one; four spaces shrink to two,
    // not one.
    retSql = retSql.replaceAll("  ", " ");
    return  retSql;
    } // MakeSqlGroupBy


    /**
     * Same clause detection as MakeSqlGroupBy, but returns only " group by " plus the columns, or
     * "" when the select list has no aggregate.
     */
    public static String MakeSqlGroupByOnly(String pSql) {

        Properties props = System.getProperties();
        String gvLineSeparator = (String)props.get("line.separator");

        String retSql ="";
        String colSql ="";         // select distinct xxx
        String fromSql ="";        // from xxx hrg, yyy zzz, ...
        String groupColumns ="";   // group columns
        String  baseSql ="";

    baseSql = pSql;
        baseSql = DeBlankChar(baseSql,gvLineSeparator);

    int lFromPos = IndexOfSqlStr(baseSql.toUpperCase(), " FROM ");  // First From
    int lWherePos = IndexOfSqlStr(baseSql.toUpperCase(), " WHERE ");
    if (lWherePos == 0)
         lWherePos = IndexOfSqlStr(baseSql.toUpperCase(), " GROUP BY ");

    if (lWherePos == 0)
        lWherePos = IndexOfSqlStr(baseSql.toUpperCase(), " ORDER BY ");

    if (lWherePos == 0)
        lWherePos = baseSql.length();

    int lGroupPos = IndexOfSqlStr(baseSql.toUpperCase(), " GROUP BY ");
    int lOrderPos = IndexOfSqlStr(baseSql.toUpperCase(), " ORDER BY ");

    colSql = baseSql.substring(0, lFromPos);
    fromSql = baseSql.substring(lFromPos, lWherePos);
    groupColumns = MakeSqlGroupByIn(colSql, fromSql);
    if (groupColumns.length() > 2)
            retSql = " group by " + groupColumns;
    return  retSql;
    } // MakeSqlGroupByOnly


    /**
     * Returns the comma-separated non-aggregate column expressions of a select list, or "" when it
     * has no aggregate. It collects table aliases from the FROM list, blanks top-level aggregates
     * with DeAgregateSql, then walks the columns one character at a time. Top-level text is copied
     * with column aliases removed; text inside brackets is kept whole, reduced to its alias.column
     * references, or dropped with its aggregate. For example "select a.x, sum(a.y)" with " from t
     * a" yields " a.x".
     */
    public static String MakeSqlGroupByIn(String colStrSql, String fromStrSql) {
        int lPos = 0;
        int lBrakesCnt = 0;
        ArrayList tableAliasArr = new ArrayList();
        // Each comma-separated FROM entry gives its last word as the alias; for example "from t a,
        // u b" gives a and b. An entry with no alias gives its table name, and entries of two
        // characters or fewer are skipped.
        StringTokenizer strToken = new StringTokenizer(fromStrSql.replaceAll("  ", " "),",");
        String  token = "";
        while (strToken.hasMoreElements()) {
            token = strToken.nextToken();
            if (token.length() > 2) {
                StringTokenizer strTokenAli = new StringTokenizer(token," ");
                String  tokenAli = "";
                while (strTokenAli.hasMoreElements()) {
                    tokenAli = strTokenAli.nextToken();
                }
            if (! tokenAli.toUpperCase().equals("FROM"))
                tableAliasArr.add(tokenAli);
            }
        }
        
        String columnSql =  colStrSql.replaceAll("  ", " ");
        columnSql =  DeBlankChar(columnSql,null);
        String  workSql = "";       //cela column, bez agregaci
        String  windowSql = "";     //aktualni slovo
        String  tempSql = "";
        String  tableAlias = "";
        String  lFirst = "";
        String lSomeFunctionStr = "";
        String lAggregateStr = "";
        boolean lAggregate = false;
        boolean lAggregateAll = false;        //je nejaka agregace v group by
        int deAliasPos = 0;
        int lPosBack = 0;
        boolean commaIn = false;
        boolean brackesIn = false;



            // DeAgregateSql replaces each aggregate call with 0; a result more than two characters
            // shorter proves at least one aggregate existed.
            String testColSql = DeAgregateSql(columnSql);     // je vubec potreba to analyzovat

        // With the aggregates already reduced to 0, the rest of the scan only has to deal with the
        // remaining columns and constants.
        if ((testColSql.length() + 2) < columnSql.length()) {
            lAggregateAll = true;
            columnSql = testColSql;
        }

        tempSql = columnSql.toUpperCase();

    // A leading SELECT keyword is cut only when it appears within the first 10 characters, so a
    // SELECT inside a later subquery is not treated as the start.
    lPos = tempSql.indexOf("SELECT");
        if (lPos >= 0)
            if (lPos < 10)
                columnSql = columnSql.substring(lPos + 6);
        tempSql ="";
        lPos = 0;

        // lBrakesCnt is the bracket depth: characters at depth 0 go to workSql, and everything
        // inside brackets collects in windowSql until the outermost bracket closes.
        for (int i = 0; i < columnSql.length(); i++) {
            lFirst = columnSql.substring(i, i+1);

    // Function detection runs only on the outermost opening bracket; nested calls are handled as
    // part of its contents.
    if (lFirst.equals("(")) {
                lBrakesCnt++;
            if (lBrakesCnt == 1)    {
            lAggregate = false;
                            // Is there some function before '('
            lSomeFunctionStr = IsSomeSqlFunsSql(columnSql, i);

    // IsSomeSqlFunsSql returns the letters before the bracket plus one character in front, so a
    // length above 1 means a named call such as nvl( rather than a bare parenthesis.
    if (lSomeFunctionStr.length() > 1) {
                // Is there some agregat function before '('
                lAggregateStr = IsAggregFunsSql(columnSql, i);
                if (lAggregateStr.length() > 2) lAggregate = true;
            }
        }
    }
                                    // All in brackets is ignored
    if (lBrakesCnt == 0)  {
            // A top-level comma ends a column, so this is where a trailing column alias is removed
            // before the comma is copied.
            if (lFirst.equals(",")) {
    // Koncovka sloupce
    //-------------------------------------------
            deAliasPos  = workSql.lastIndexOf(" ");
            if (deAliasPos == workSql.length() - 1)
                deAliasPos = workSql.substring(0, workSql.length() - 1).lastIndexOf(" ");

            commaIn = false;
            try {
                if (workSql.substring(deAliasPos, deAliasPos + 2).indexOf(",") >= 0) 
                    commaIn = true;
            } catch (Exception eComma) {commaIn = false;}

            brackesIn = false;
            try {
                if (workSql.substring(workSql.length() - 2).indexOf(")") >= 0)     //)=
                    brackesIn = true;
            } catch (Exception eBrack)      {brackesIn = false;}
    
    try { 
            // The last word is dropped as an alias only when it has no dot and the column neither
            // ends in a closing bracket nor has a comma after the last space. For example " a.x
            // total" becomes " a.x", while " a.x" stays.
            if (workSql.substring(deAliasPos, workSql.length() - 1).indexOf(".") < 0)  //b. ID_POLOZKY, 
                if (! commaIn)  
                    if (! brackesIn)  
                        workSql = workSql.substring(0, deAliasPos);
    } catch (Exception eUnknown) { 
    logger.error(eUnknown.getMessage(), eUnknown); 
    logger.error("Work SQL : " + workSql + " DeAliasPos : " + deAliasPos);
    }
    
    //------------------------------------------------
        } // if (lFirst.equals(","))
            workSql = workSql + lFirst; //pouze  sloupce bez agregace
    } else {
            // Bracketed text waits in windowSql until the closing bracket shows whether it belongs
            // to an aggregate.
            windowSql = windowSql + lFirst;
    }

    // The closing bracket is added to windowSql before the depth drops, so windowSql holds the
    // whole bracketed text, both brackets included.
    if (lFirst.equals(")")) {
            lBrakesCnt--;
            if (lBrakesCnt == 0) {
                // For an aggregate, the function name already copied into workSql is cut off at
                // its last occurrence, along with one more character in front of it, and the
                // bracketed text is discarded.
                if (lAggregate) { //agregat -> cela column
                    lAggregateAll = true;
                    lPos = workSql.toUpperCase().lastIndexOf(lAggregateStr);
                    workSql = workSql.substring(0, lPos - 1); //Za funkci byla mezera
                } else { // neni agregator
                    // nekolikrat podle rtrim(, ' ') substr(
                    tempSql = "";
                    // A bare parenthesis keeps only the alias-qualified references inside it:
                    // "(a.x + b.y)" with aliases a and b adds ", a.x, b.y". Any other function
                    // call is kept whole, for example nvl(a.x,0).
                    if (lSomeFunctionStr.length() <= 1) {
                        for (int j = 0; j < tableAliasArr.size(); j++) {
                            tableAlias = (String) tableAliasArr.get(j);
                            lPos = windowSql.indexOf(tableAlias + ".");
                            while (lPos > 0) {
                                lPosBack = DetachWordPosInSql(windowSql, lPos);
                                tempSql = tempSql + ", " + windowSql.substring(lPos, lPosBack);
                                lPos = windowSql.indexOf(tableAlias + ".", lPosBack);
                            }
                        }
                        workSql = workSql + tempSql;
                    } else {
                        // konstanty, atp.
                        workSql = workSql + windowSql;
                    }
                    tempSql = "";
                }
                windowSql = "";
            }
        }
    } // for
//      Posledni column at to nezacina ,
//-------------------------------------------
        deAliasPos  = workSql.lastIndexOf(" ");
        // The last column has no comma after it, so its alias is removed here with the same dot,
        // comma and bracket tests.
        if (deAliasPos == workSql.length()) 
            deAliasPos = workSql.substring(0, workSql.length()-1).lastIndexOf(" ");

        if (workSql.length() > 0)
        tempSql = workSql.substring(deAliasPos, workSql.length());
         if (tempSql.indexOf(".") < 0)  //b. ID_POLOZKY, 
            if (tempSql.indexOf(",") < 0)  
                if (tempSql.indexOf(")") < 0)  
                    if (workSql.length() > 0)
            workSql = workSql.substring(0, deAliasPos);
//------------------------------------------------

    workSql = workSql.replaceAll(",,", ",");
    // Dropped aggregates leave empty items such as "a.x, , b.y"; both the regex and the
    // RenameStrAll passes collapse them into single commas.
    workSql = workSql.replaceAll(", ,", ",");
    workSql = workSql.replaceAll(",  ,", ",");
    workSql = workSql.replaceAll(",,", ",");

    workSql = RenameStrAll(workSql, ",,", ",");
    workSql = RenameStrAll(workSql, ", ,", ",");
    workSql = RenameStrAll(workSql, ",  ,", ",");
    workSql = RenameStrAll(workSql, ",,", ",");
                        // A leading comma, and a trailing comma within the last two characters,
                        // are removed so that the list is ready to follow " group by ".
                        lPos = workSql.indexOf(",");
                        if (lPos == 0)
                        workSql = workSql.substring(1);

                        lPos = workSql.lastIndexOf(",");
                        if (lPos > 0)
                        if (lPos >= workSql.length() - 2)
                        workSql = workSql.substring(0, lPos);
    // With no aggregate anywhere, no grouping is needed, so the collected columns are discarded.
    if (! lAggregateAll) workSql = "";
        // Removes the first DISTINCT keyword, which is not allowed in a GROUP BY list.
        if (workSql.toUpperCase().indexOf(" DISTINCT ") >= 0) {
            lPos = workSql.toUpperCase().indexOf(" DISTINCT ");
            workSql = workSql.substring(0, lPos + 1) + workSql.substring(lPos + 9);
        }

    return workSql;
    } // MakeSqlGroupByIn


    /**
     * Returns the name of the aggregate function that ends just before the bracket at pPos, or ""
     * if there is none. The three-, four- and five-letter names are checked in that order, so a
     * longer match overrides a shorter one. Each check needs the name to start after index 0, so a
     * call at the very start of the string is not seen.
     */
    public static String IsAggregFunsSql(String baseStr, int pPos) {
        String lAggregate = "";
        String tempAggregStr = "";
        int lBrakesCnt = 0;
        int currPos = 0;
        int lastPos = 0;
        if (pPos - 3 > 0) {
            tempAggregStr = baseStr.substring(pPos - 3, pPos).toUpperCase();
            if ((tempAggregStr.equals("SUM")) || (tempAggregStr.equals("AVG")) || (tempAggregStr.equals("MIN")) || (tempAggregStr.equals("MAX")))
                lAggregate = tempAggregStr;
        }
        if (pPos - 4 > 0) {
            tempAggregStr = baseStr.substring(pPos - 4, pPos).toUpperCase();
            if ((tempAggregStr.equals("LAST")) || (tempAggregStr.equals("CORR")))
                lAggregate = tempAggregStr;
        }
        if (pPos - 5 > 0)   {
            tempAggregStr = baseStr.substring(pPos - 5, pPos).toUpperCase();
            if ((tempAggregStr.equals("COUNT")) || (tempAggregStr.equals("FIRST")))
               lAggregate = tempAggregStr;
        }
        // With no direct match, the whole bracketed call is scanned for an aggregate inside it, as
        // in decode(a.x,1,sum(a.y)).
        if (lAggregate.equals(""))  {   //hledat konec zavorek
            try {
               currPos = pPos + 1;
               lastPos = baseStr.length();
               lBrakesCnt = 1;
               tempAggregStr = baseStr.substring(currPos, currPos + 1);
               while ((lBrakesCnt > 0) && (currPos <= lastPos)) {
                    if (tempAggregStr.equals("("))
                       lBrakesCnt++;
                    if (tempAggregStr.equals(")"))
                       lBrakesCnt--;
                    currPos++;
                    tempAggregStr = baseStr.substring(currPos, currPos + 1);
                } // while
               
                // The text runs from the opening bracket to the matching close. An index above 0
                // means the aggregate is inside the brackets, since position 0 is the opening
                // bracket itself.
                tempAggregStr = baseStr.substring(pPos, currPos + 1).toUpperCase();
                if ((tempAggregStr.indexOf("SUM(") > 0) || (tempAggregStr.indexOf("AVG(") > 0) ||
                    (tempAggregStr.indexOf("MIN(") > 0) || (tempAggregStr.indexOf("MAX(") > 0) ||
                    (tempAggregStr.indexOf("LAST(") > 0) || (tempAggregStr.indexOf("CORR(") > 0) ||
                    (tempAggregStr.indexOf("COUNT(") > 0) || (tempAggregStr.indexOf("FIRST(") > 0)) { 
                    // The result becomes the outer function word, found by walking back to the
                    // previous space; for example " decode" returns " DECODE". The caller only
                    // needs a length above 2 to treat it as an aggregate.
                    lAggregate = "DECODE";
                    currPos = pPos - 1;    //found space before aggregat function
                    tempAggregStr = baseStr.substring(currPos, currPos + 1);
                    while (!(tempAggregStr.equals(" ")) && currPos >= 0) { currPos--;
                    tempAggregStr = baseStr.substring(currPos, currPos + 1); }
                    lAggregate = baseStr.substring(currPos, pPos).toUpperCase();
                }
            } catch (Exception eAggr) {}
        }
        return lAggregate;
    } // IsAggregFunsSql


    /**
     * Walks back from the bracket at pPos over ASCII letters and returns them with the one
     * non-letter in front. "to_char(" gives "_char", and a bare "(" after a space gives " ", a
     * single character meaning no function.
     */
    public static String IsSomeSqlFunsSql(String baseStr, int pPos) {
        String lFunction = "";
        char c = 'a';           //char
        boolean isAlfaNum = false;
        int lPos = pPos-1;      //pred (
        c = baseStr.charAt(lPos);
        isAlfaNum = false;
        // Only A to Z and a to z count, so digits and underscores end the name.
        if ((c >= 'a' && c <= 'z')|| (c >= 'A' && c <= 'Z')) isAlfaNum = true;

        while (isAlfaNum) {
            lPos = lPos - 1;
            c = baseStr.charAt(lPos);
            isAlfaNum = false;
            if ((c >= 'a' && c <= 'z')|| (c >= 'A' && c <= 'Z')) isAlfaNum = true;
        }
        lFunction = baseStr.substring(lPos, pPos);
        return lFunction;
    } // IsSomeSqlFunsSql


    /**
     * Replaces every aggregate call in the select list with the literal 0, leaving aggregates
     * inside scalar subqueries alone. Each "( SELECT" subquery is marked by wrapping its aggregate
     * names and SELECT words in AttInterAgrEg_ markers, which hide them from the replacement
     * below; the markers are removed at the end. For example "a.x, sum(a.y)" becomes "a.x, 0", and
     * "(select max(b.z) from b)" comes back unchanged.
     */
    public static String DeAgregateSql(String baseStr) {
        String retSql = baseStr;
        String workSql = "";
        String inAgregSql ="";
        int lPos = 0;
        int lBrakesCnt = 0;
        int currPos = 0;
        int lastPos = 0;
        String inSelectAgreg = "";
        inSelectAgreg = retSql.toUpperCase();

        inSelectAgreg = RenameStrAll(inSelectAgreg, "(SELECT ", "( SELECT ");
        inSelectAgreg = RenameStrAll(inSelectAgreg, "(  SELECT ", "( SELECT ");
        inSelectAgreg = RenameStrAll(inSelectAgreg, "(   SELECT", "( SELECT ");
        // Spacing variants of "(SELECT" are first normalised on an upper-case copy. A marked
        // subquery no longer matches "( SELECT ", so the loop goes on to the next one.
        currPos = inSelectAgreg.indexOf("( SELECT ");
        while (currPos > 0) {
            lastPos = IndexOfSqlStr(retSql.substring(currPos), ")");    //neutralni zavorka
            if (lastPos > 0) {
                inSelectAgreg = retSql.substring(currPos, currPos + lastPos + 1);
                inSelectAgreg = RenameStrAll(inSelectAgreg, "sum(", "AttInterAgrEg_sum_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "Sum(", "AttInterAgrEg_Sum_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "SUM(", "AttInterAgrEg_SUM_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "avg(", "AttInterAgrEg_avg_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "Avg(", "AttInterAgrEg_Avg_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "AVG(", "AttInterAgrEg_AVG_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "min(", "AttInterAgrEg_min_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "Min(", "AttInterAgrEg_Min_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "MIN(", "AttInterAgrEg_MIN_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "max(", "AttInterAgrEg_max_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "Max(", "AttInterAgrEg_Max_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "MAX(", "AttInterAgrEg_MAX_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "last(", "AttInterAgrEg_last_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "Last(", "AttInterAgrEg_Last_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "LAST(", "AttInterAgrEg_LAST_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "corr(", "AttInterAgrEg_corr_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "Corr(", "AttInterAgrEg_Corr_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "CORR(", "AttInterAgrEg_CORR_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "count(", "AttInterAgrEg_count_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "Count(", "AttInterAgrEg_Count_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "COUNT(", "AttInterAgrEg_COUNT_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "first(", "AttInterAgrEg_first_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "First(", "AttInterAgrEg_First_AttInterAgrEg(");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "FIRST(", "AttInterAgrEg_FIRST_AttInterAgrEg(");
                //  Neni rekurze
                inSelectAgreg = RenameStrAll(inSelectAgreg, "select ", "AttInterAgrEg_select ");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "Select ", "AttInterAgrEg_Select ");
                inSelectAgreg = RenameStrAll(inSelectAgreg, "SELECT ", "AttInterAgrEg_SELECT ");
                // The marked subquery text is spliced back in place of the original, up to its
                // matching closing bracket.
                retSql = retSql.substring(0, currPos) + inSelectAgreg + retSql.substring(currPos + lastPos + 1);
            }
            inSelectAgreg = retSql.toUpperCase();
            inSelectAgreg = RenameStrAll(inSelectAgreg, "(SELECT ", "( SELECT ");
            inSelectAgreg = RenameStrAll(inSelectAgreg, "(  SELECT ", "( SELECT ");
            inSelectAgreg = RenameStrAll(inSelectAgreg, "(   SELECT", "( SELECT ");
            currPos = inSelectAgreg.indexOf("( SELECT ");
        }

        // Only the all-lower, capitalised and all-upper spellings are recognised; every match
        // becomes the common marker AttAgrEgFun(.
        retSql = RenameStrAll(retSql, "sum(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "Sum(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "SUM(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "avg(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "Avg(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "AVG(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "min(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "Min(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "MIN(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "max(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "Max(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "MAX(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "last(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "Last(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "LAST(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "corr(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "Corr(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "CORR(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "count(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "Count(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "COUNT(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "first(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "First(", "AttAgrEgFun(");
        retSql = RenameStrAll(retSql, "FIRST(", "AttAgrEgFun(");

        // Each marker call is cut out from the marker to its matching bracket and replaced by 0.
        // 11 is the marker name's length, so lPos + 11 is its opening bracket. Trace: "select a.x,
        // AttAgrEgFun(a.y)" finds ")" at 4 in "(a.y)" and keeps the text from 4 + 24, which is
        // empty, giving "select a.x, 0".
        workSql = retSql;
        lPos = workSql.indexOf("AttAgrEgFun(");
        while (lPos >= 0) {
            retSql = workSql.substring(0, lPos);
            inAgregSql = workSql.substring(lPos + 11);
            retSql = retSql + "0" + workSql.substring(IndexOfSqlStr(inAgregSql, ")") + lPos + 12);
            workSql = retSql;
            lPos = workSql.indexOf("AttAgrEgFun(");
        }
        // Removing both marker pieces turns for example "max_AttInterAgrEg(" back into "max(" and
        // "AttInterAgrEg_select" back into "select".
        retSql = RenameStrAll(retSql, "AttInterAgrEg_", "");
        retSql = RenameStrAll(retSql, "_AttInterAgrEg", "");
        return retSql;
    } // DeAgregateSql


    /**
     * Returns the end of the word starting at pPos: the nearest position after pPos of a comma,
     * space, bracket, +, -, *, / or =. Each test adopts a candidate when nothing usable was found
     * yet or when it lies closer. For example in "(a.x + b.y)" the word at 1 ends at 4 (the space)
     * and the word at 7 ends at 10 (the bracket).
     */
    public static int DetachWordPosInSql(String baseStr, int pPos) {
        int lPosBack = 0;
        int lPosMin = baseStr.indexOf(",", pPos);                     //first separator
        lPosBack = baseStr.indexOf(" ", pPos);
        if ((lPosMin < pPos) || ((lPosMin > lPosBack) && (lPosBack > pPos)))
            lPosMin = lPosBack;
        lPosBack = baseStr.indexOf(")", pPos);
        if ((lPosMin < pPos) || ((lPosMin > lPosBack) && (lPosBack > pPos)))
            lPosMin = lPosBack;
        lPosBack = baseStr.indexOf("(", pPos);
        if ((lPosMin < pPos) || ((lPosMin > lPosBack) && (lPosBack > pPos)))
            lPosMin = lPosBack;
        lPosBack = baseStr.indexOf("+", pPos);
        if ((lPosMin < pPos) || ((lPosMin > lPosBack) && (lPosBack > pPos)))
            lPosMin = lPosBack;
        lPosBack = baseStr.indexOf("-", pPos);
        if ((lPosMin < pPos) || ((lPosMin > lPosBack) && (lPosBack > pPos)))
            lPosMin = lPosBack;
        lPosBack = baseStr.indexOf("*", pPos);
        if ((lPosMin < pPos) || ((lPosMin > lPosBack) && (lPosBack > pPos)))
            lPosMin = lPosBack;
        lPosBack = baseStr.indexOf("/", pPos);
        if ((lPosMin < pPos) || ((lPosMin > lPosBack) && (lPosBack > pPos)))
            lPosMin = lPosBack;
        lPosBack = baseStr.indexOf("=", pPos);
        if ((lPosMin < pPos) || ((lPosMin > lPosBack) && (lPosBack > pPos)))
            lPosMin = lPosBack;
        // Without any separator the end falls back to the last index of the string.
        if (lPosMin < pPos)
            lPosMin = baseStr.length()-1;
        return lPosMin;
    } // DetachWordPosInSql


    /**
     * Drops %, _ and spaces, which strips wildcard characters and spacing; "12 345,6" becomes
     * "12345,6".
     */
    public static String NoSpecChrs(String baseStr) {
        String retStr = "";
        String pomStr = "";
        if (baseStr.length() > 0)  {
            for (int i = 0; i < baseStr.length(); i++)   {
                pomStr = baseStr.substring(i, i+1);
                if ( (! pomStr.equals("%")) && (! pomStr.equals("_")) && (! pomStr.equals(" ")) )
                 retStr = retStr + pomStr;
            } // for i
        }
        return retStr;
    } // NoSpecChrs

    /**
     * Drops %, *, /, \, double quotes and spaces so that the text can be used in a file name; "a
     * b/c.txt" becomes "abc.txt".
     */
    public static String NoSpecFileChrs(String baseStr) {
        String retStr = "";
        String pomStr = "";
        if (baseStr.length() > 0)  {
            for (int i = 0; i < baseStr.length(); i++)   {
                pomStr = baseStr.substring(i, i+1);
                if ( (! pomStr.equals("%")) &&
                     (! pomStr.equals("*")) &&
                     (! pomStr.equals("/")) &&
                     (! pomStr.equals("\\")) &&
                     (! pomStr.equals("\"")) &&
                     (! pomStr.equals(" ")) )
                 retStr = retStr + pomStr;
            } // for i
        }
        return retStr;
    } // NoSpecFileChrs

    /**
     * Drops only % and spaces, keeping every other character; "a b%c" becomes "abc".
     */
    public static String URLChrs(String baseStr) {
        String retStr = "";
        String pomStr = "";
        if (baseStr.length() > 0) {
            for (int i = 0; i < baseStr.length(); i++) {
                pomStr = baseStr.substring(i, i+1);
                if ((!pomStr.equals("%")) && (!pomStr.equals(" ")))
                retStr = retStr + pomStr;
            } // for i
        }
        return retStr;
    } // URLChrs

    /**
     * Turns line breaks and tabs into spaces and then collapses runs of spaces; null is returned
     * as null. The RenameStrAll pass for two spaces repeats until no pair remains anywhere after
     * the first character, so multi-line SQL becomes one line with single spaces.
     */
    public static String DeBlankChar(String baseStr, String lineSeparator) {
        String retStr = baseStr;
        if (retStr != null) {
        retStr = retStr.replaceAll("\r\n", " ");
        retStr = RenameStrAll(retStr, "\r\n", " ");
        retStr = RenameStrAll(retStr, "\n\r", " ");
        retStr = RenameStrAll(retStr, "\n", " ");
        // lineSeparator is used as a regular expression; the usual "\n" or "\r\n" values match
        // literally.
        if (lineSeparator != null)
            retStr = retStr.replaceAll(lineSeparator, " ");
        retStr = retStr.replace('\n', ' ');
        retStr = retStr.replace('\r', ' ');
        retStr = retStr.replace('\t', ' ');
        retStr = RenameStrAll(retStr, "\t", " ");
        // The regex pass halves runs of spaces; the RenameStrAll pass that follows finishes what
        // it leaves.
        retStr = retStr.replaceAll("  ", " ");
        retStr = RenameStrAll(retStr, "  ", " ");
        }
        return retStr;
    } // DeBlankChar


    /**
     * Removes trailing spaces, tabs, carriage returns and line feeds. Strings of fewer than two
     * characters are returned unchanged, so " " stays " ", while "  " becomes "" and "ab \t\n"
     * becomes "ab".
     */
    public static String RTrimBlank(String baseStr) {
        String retStr = baseStr;
        String lastStr = "";
        boolean boolTrim = false;
        if (baseStr.length() > 1) {
        lastStr = retStr.substring(retStr.length() - 1);
    while ((lastStr.equals("\r\n")) || (lastStr.equals("\r")) || (lastStr.equals("\n")) ||
                                         (lastStr.equals("\t")) || (lastStr.equals(" ")))
        {
            retStr = retStr.substring(0, retStr.length() - 1);
            lastStr = retStr.length() > 0 ? retStr.substring(retStr.length() - 1) : "";
        } // while
    } // if (baseStr.length() > 1)
        return retStr;
    } // RTrimBlank


    /**
     * Inserts "OLD_" before the first occurrence of pDeactStr when it is found after position 0.
     * For example ("A=1&S_X=2", "S_X") gives "A=1&OLD_S_X=2", while a match at index 0 is left
     * alone.
     */
    public static String RenameParam(String pParams, String pDeactStr) {
        String retStr = pParams;
        int pos = 0;
        pos = pParams.indexOf(pDeactStr);
    if (pos > 0)
            retStr = pParams.substring(0, pos) + "OLD_" + pParams.substring(pos, pParams.length());
        return retStr;
    } // RenameParam


    /**
     * Replaces only the first occurrence; "a-b-c" with "-" to "+" gives "a+b-c". An empty pOutStr
     * or no match returns the input unchanged.
     */
    public static String RenameStr(String pBaseStr, String pOutStr, String pInStr) {
        String retStr = pBaseStr;
        int pos = 0;
        int len = 0;

        pos = pBaseStr.indexOf(pOutStr);
        len = pOutStr.length();

    if ( pos >= 0 && len > 0 )
            retStr = pBaseStr.substring(0, pos) + pInStr + pBaseStr.substring(pos + len,pBaseStr.length());
        return retStr;
    } // RenameStr


    /**
     * Replaces every occurrence in two phases: first each match becomes a fixed placeholder, one
     * per pass until nothing changes, then each placeholder becomes pInStr. This way replacement
     * text containing pOutStr is never matched again; "a" to "aa" on "aXa" gives "aaXaa". If new
     * matches arise after position 0 and pInStr does not contain pOutStr, the method runs again on
     * its own result, as with collapsing "    " to " ".
     */
    public static String RenameStrAll(String pBaseStr, String pOutStr, String pInStr) {
        String retStr = pBaseStr;
        String testStr = "";
        boolean testEqual = false;
    int intCount = 0;
    // Pro endless loop indikace kontroly
    while (!testEqual) {
        // A pass ends the loop once RenameStr finds nothing left to change.
        testStr = RenameStr(retStr, pOutStr, "$%#$SOMEPLACEHOLDERCRAZZY#$%^$");
        testEqual = false;
        if (testStr.equals(retStr))    {
            testEqual = true;
        }
        retStr = testStr;
        intCount ++;
        // After about 500 passes the loop stops and logs, so text with more occurrences than that
        // is only partly replaced.
        if (intCount > 500) {
            testEqual = true;
            logger.error("RenameStrAll : intCount > 500!!!!!" + intCount + " : OutStr: " + pOutStr +
                                                               " InStr: " + pInStr + " Str: " +
                                                               testStr + " ; " + retStr);
            System.out.println("RenameStrAll : " + intCount + " : OutStr: " + pOutStr +
                                                               " InStr: " + pInStr + " Str: " +
                                                               testStr + " ; " + retStr);
        }
    } // while
    intCount = 0;
    testEqual = false;
    // Swaps the placeholders for the real replacement, with the same limit of about 500.
    while (!testEqual) {
        testStr = RenameStr(retStr, "$%#$SOMEPLACEHOLDERCRAZZY#$%^$", pInStr);
        testEqual = false;
        if (testStr.equals(retStr))    {
            testEqual = true;
        }
        retStr = testStr;
        intCount ++;
        if (intCount > 500) {
            testEqual = true;
            logger.error("RenameStrAll : intCount > 500!!!!!" + intCount + " : OutStr: " + pOutStr +
                                                               " InStr: " + pInStr + " Str: " +
                                                               testStr + " ; " + retStr);
            System.out.println("RenameStrAll : " + intCount + " : OutStr: " + pOutStr +
                                                               " InStr: " + pInStr + " Str: " +
                                                               testStr + " ; " + retStr);
        }
    } // while


    // nekonecna rekurze
    if ( (pInStr.indexOf(pOutStr) == -1) && (pInStr.length() > 0) && (pOutStr.length() > 0) &&
         (retStr.indexOf(pOutStr) > 0) )
        retStr = RenameStrAll(retStr, pOutStr, pInStr);
    return retStr;
    }


    // vrati zadany string rozdeleny delimiterem jako pole
    public static ArrayList MakeArrFromString(String pBaseStr, String pDelimiter) {
        // Splits on a delimiter string and keeps empty fields between delimiters as "". A trailing
        // empty field after a final delimiter is not added, and null gives an empty list; "a;;b;"
        // with ";" gives ["a", "", "b"].
        ArrayList retArr = new ArrayList();
        String testStr = pBaseStr;
        int lPos = 0;
        if (testStr != null) {
            lPos = testStr.indexOf(pDelimiter);
            while (lPos  >= 0) {
                if ( lPos > 0 ) {
                    retArr.add(testStr.substring(0, lPos));
                    testStr = testStr.substring(lPos + pDelimiter.length());
                } //if ( lPos > 0 )
                if ( lPos == 0 ) {
                    retArr.add("");     // Vlozime jako prazdny string
                    testStr = testStr.substring(lPos + pDelimiter.length());
                } //if ( lPos == 0 )
                lPos = testStr.indexOf(pDelimiter);
        } // while
        // Text after the last delimiter is the final field, added only when not empty.
        if (testStr.length() > 0)
            retArr.add(testStr);    //Zbytek nebyl delimiterem
        } // if (testStr != null)
    return retArr;
    } // MakeArrFromString
    

    // spocita, kolikrat se delimiter vyskytuje v zadanem stringu
    public static int CountDelimiterInString(String pBaseStr, String pDelimiter) {
        // Counts non-overlapping occurrences by cutting the string after each match; "aaa" with
        // "aa" counts 1, and null counts 0.
        int ret = 0;
        String testStr = pBaseStr;
        int lPos = 0;
        if (testStr != null) {
            lPos = testStr.indexOf(pDelimiter);
            while (lPos  >= 0) {
                ret ++;
                testStr = testStr.substring(lPos + pDelimiter.length());
                lPos = testStr.indexOf(pDelimiter);
        } // while
        } // if (testStr != null)
    return ret;
    } // CountDelimiterInString


    //Vybere prvni operator vytahne jeho pozici
    public static int FirstOper(String pBaseStr) {
    // Returns the smallest index above 0 of any of =, <, > or !, or 0 when there is none; an
    // operator at position 0 is ignored. "$gX>=5" gives 3.
    int retPos = 0;
    String lOper = "=";
    int lPosOp = pBaseStr.indexOf(lOper);

    if (lPosOp > 0) retPos = lPosOp;

    lOper = "<";
    lPosOp = pBaseStr.indexOf(lOper);

    if (lPosOp > 0)
        if (lPosOp < retPos || retPos == 0) retPos = lPosOp;

    lOper = ">";
    lPosOp = pBaseStr.indexOf(lOper);

    if (lPosOp > 0)
        if (lPosOp < retPos || retPos == 0) retPos = lPosOp;

    lOper = "!";
    lPosOp = pBaseStr.indexOf(lOper);

    if (lPosOp > 0)
        if (lPosOp < retPos || retPos == 0) retPos = lPosOp;

    return retPos;
    } // FirstOper


    //Vybere posledni operator vytahne jeho pozici
    public static int LastOper(String pBaseStr) {
    // Returns the largest last index of =, <, > or !, with 0 meaning none; "$gX>=5" gives 4.
    int retPos = 0;
    String lOper = "=";
    int lPosOp = pBaseStr.lastIndexOf(lOper);

    if (lPosOp > 0) retPos = lPosOp;

    lOper = "<";
    lPosOp = pBaseStr.lastIndexOf(lOper);

    if (lPosOp > 0)
        if (lPosOp > retPos) retPos = lPosOp;

    lOper = ">";
    lPosOp = pBaseStr.lastIndexOf(lOper);

    if (lPosOp > 0)
        if (lPosOp > retPos) retPos = lPosOp;

    lOper = "!";
    lPosOp = pBaseStr.lastIndexOf(lOper);

    if (lPosOp > 0) if (lPosOp > retPos) retPos = lPosOp;

    return retPos;
    } // LastOper


    /**
     * Evaluates a condition of the form "$" + gConMap key + operator + integer, for example
     * "$gnLevel>=2". The key's value and the right side are compared as ints with =, >, >=, <, <=
     * or !=. A text not starting with "$g", a missing key, non-numeric parts or any other operator
     * give false.
     */
    public static  boolean ConditionTrue(String pBaseStr, Map gConMap) {
        boolean ret = false;
        boolean lWork = false;

        int lPosOpF = 0;
        int lPosOpL = 0;
        String  lFirst = "";
        String lSecond = "";
        String lOper = "";
        int lFirstInt = 0;
        int lSecondInt = 0;

        // Conditions on request parameters use GenTrue; only "$g" keys, which name gConMap
        // entries, are handled here.
        if (pBaseStr.substring(0,2).equals("$g")) {
        try {
                    lPosOpF = FirstOper(pBaseStr);
                    lPosOpL = LastOper(pBaseStr);

            if (lPosOpF > 0 && lPosOpL > 0)
                        lWork = true;

            if (lWork) {
                // The text between "$" and the first operator is the key, and everything from the
                // first to the last operator character is the operator. Trace "$gnLevel>=2": first
                // 8, last 9, key "gnLevel", operator ">=", right side "2", so a stored "3" gives
                // true.
                lFirst = pBaseStr.substring(1, lPosOpF);
                    lSecond = pBaseStr.substring(lPosOpL + 1);
                    lOper = pBaseStr.substring(lPosOpF, lPosOpL + 1);

                    // A missing key gives null, which makes Integer.valueOf throw; the catch turns
                    // that into false.
                    lFirst = (String)gConMap.get(lFirst);
                    lFirstInt = Integer.valueOf(lFirst).intValue();
                    lSecondInt = Integer.valueOf(lSecond).intValue();

                    if (lOper.equals("=")) if (lFirstInt == lSecondInt) ret = true;
                    if (lOper.equals(">")) if (lFirstInt > lSecondInt)  ret = true;
                    if (lOper.equals(">=")) if (lFirstInt >= lSecondInt) ret = true;
                    if (lOper.equals("<")) if (lFirstInt < lSecondInt)  ret = true;
                    if (lOper.equals("<=")) if (lFirstInt <= lSecondInt) ret = true;
                    if (lOper.equals("!="))
            if (lFirstInt != lSecondInt) ret = true;
            } // if (lWork)

                } catch (Exception eCond) { eCond.printStackTrace();
        logger.debug(eCond.getMessage(), eCond);
                ret = false;}
        } // if(pBaseStr.substring(0,2).equals("$g"))

        return ret;
    } // ConditionTrue


    /**
     * Tests a request parameter from sParMap in one of three forms. "S_X" is true when the value
     * is longer than the allowed length, "!S_X" is the reverse, and "$S_X=v" or "$S_X!=v" compare
     * the value as a string. The allowed length is 0, or 1 or 2 when pOrder contains "G1>1;" or
     * "G1>2;"; the later check wins when both appear.
     */
    public static  boolean GenTrue(String pGenStr, String pOrder, Map sParMap, Map gConMap) {
        boolean ret = false;
        boolean lWork = false;
        int lLeng = 0;
        int lPosOpF = 0;
        int lPosOpL = 0;
        String  lFirst = "";
        String lSecond = "";
        String lOper = "";
        // For example with "G1>1;" in pOrder, S_X set to "A" gives false, because one character
        // does not exceed the length of 1.
        if (pGenStr.substring(0,2).equals("S_"))   {
        lLeng = 0;
        if   (pOrder.indexOf("G1>1;") >= 0) lLeng = 1;
        if   (pOrder.indexOf("G1>2;") >= 0) lLeng = 2;
    if ( (((String)sParMap.get(pGenStr))).length() > lLeng)   ret = true;
        } // if(pGenStr.substring(0,2).equals("S_"))
        // The name without the leading ! is looked up, and the result is true when the value is
        // within the allowed length.
        if (pGenStr.substring(0,3).equals("!S_")) {
            lLeng = 0;
        if   (pOrder.indexOf("G1>1;") >= 0) lLeng = 1;
        if   (pOrder.indexOf("G1>2;") >= 0) lLeng = 2;
    if ( (((String)sParMap.get(pGenStr.substring(1)))).length() > lLeng)   ret = false;
        else
        ret = true;
        } // if(pGenStr.substring(0,3).equals("!S_"))
        // Only = and != are evaluated; any other operator gives false.
        if (pGenStr.substring(0,3).equals("$S_")) {
        ret = false;
        try { lPosOpF = FirstOper(pGenStr);
            lPosOpL = LastOper(pGenStr);
        // lPosOpL is pulled back to at most one past the first operator, so the operator is at
        // most two characters. Trace "$S_TYPE!=A": first 7, last 8, name "S_TYPE", operator "!=",
        // value "A".
        while ((lPosOpF + 1) < lPosOpL) {
        lPosOpL--; }
        if (lPosOpF > 0 && lPosOpL > 0)
                lWork = true;
        if (lWork) { lFirst = pGenStr.substring(1, lPosOpF);
            lSecond = pGenStr.substring(lPosOpL + 1);
            lOper = pGenStr.substring(lPosOpF, lPosOpL + 1);
            if (lOper.equals("="))
            if  (((String)sParMap.get(lFirst)).equals(lSecond))
            ret = true;
            if (lOper.equals("!="))
            if ( !((String)sParMap.get(lFirst)).equals(lSecond))
                ret = true;} } // if (lWork)
        catch (Exception eGen)
            { eGen.printStackTrace();
        logger.debug(eGen.getMessage(), eGen);
            ret = false; }
        } // if(pGenStr.substring(0,3).equals("$S_"))
        return ret;
    } // GenTrue


    /**
     * Returns the next calendar day at midnight, in the default time zone. Year, month and day are
     * read through formatters and put into a GregorianCalendar, which drops the time of day.
     * Rolling DAY_OF_YEAR never changes the year, so the last day of a year would wrap to the
     * first day of the same year; the month test below then moves the year forward.
     */
    public static Date IncDate(Date pDate) {
        int     calYear = 0;
        int     calMonth = 0;
        int     calDay = 0;
        DateFormat dayFormatter = new SimpleDateFormat("dd");
        DateFormat monFormatter = new SimpleDateFormat("MM");
        DateFormat yearFormatter = new SimpleDateFormat("yyyy");

        Date retDate;
        try {
        // Reading the fields through the formatters uses the default time zone, matching the
        // calendar created below.
        calYear = Integer.valueOf(yearFormatter.format(pDate)).intValue();
        calMonth = Integer.valueOf(monFormatter.format(pDate)).intValue();
        calDay = Integer.valueOf(dayFormatter.format(pDate)).intValue();
        Calendar myDateCal = new GregorianCalendar(calYear, calMonth - 1, calDay);
    calMonth = myDateCal.get(Calendar.MONTH);
        // A second roll runs when the day of month came out unchanged.
        myDateCal.roll(Calendar.DAY_OF_YEAR, 1);
        if (calDay == myDateCal.get(Calendar.DATE))
            myDateCal.roll(Calendar.DAY_OF_YEAR, 1);
        // The month number dropping means the roll wrapped from the end of the year to January, so
        // the year is advanced by one.
        if (calMonth > myDateCal.get(Calendar.MONTH))
            myDateCal.roll(Calendar.YEAR, 1);
        retDate = myDateCal.getTime();
        } catch (Exception eCalDate) {
        // If anything fails, the fallback adds exactly 24 hours and keeps the time of day.
        retDate = new Date(pDate.getTime() + 86400000);  // + 1 den
        }
        return retDate;
    } // IncDate


    /**
     * Returns the previous calendar day at midnight, mirroring IncDate: the first day of a year
     * rolls back to the last day of the same year, and the month rising then moves the year back
     * by one; the fallback subtracts 24 hours.
     */
    public static Date DecDate(Date pDate) {
        int     calYear = 0;
        int     calMonth = 0;
        int     calDay = 0;
        DateFormat dayFormatter = new SimpleDateFormat("dd");
        DateFormat monFormatter = new SimpleDateFormat("MM");
        DateFormat yearFormatter = new SimpleDateFormat("yyyy");

        Date retDate;
        try {
        calYear = Integer.valueOf(yearFormatter.format(pDate)).intValue();
        calMonth = Integer.valueOf(monFormatter.format(pDate)).intValue();
        calDay = Integer.valueOf(dayFormatter.format(pDate)).intValue();
        Calendar myDateCal = new GregorianCalendar(calYear, calMonth - 1, calDay);
    calMonth = myDateCal.get(Calendar.MONTH);
        myDateCal.roll(Calendar.DAY_OF_YEAR, -1);
        if (calDay == myDateCal.get(Calendar.DATE))
            myDateCal.roll(Calendar.DAY_OF_YEAR, -1);
        if (calMonth < myDateCal.get(Calendar.MONTH))
            myDateCal.roll(Calendar.YEAR, -1);
        retDate = myDateCal.getTime();
        } catch (Exception eCalDate) {
        retDate = new Date(pDate.getTime() - 86400000);  // - 1 den
        }
        return retDate;
    } // DecDate


/**
 * Same stepping as IncDate(Date) for java.sql.Date; a java.sql.Date argument selects this overload
 * and gets a java.sql.Date back.
 */
public static java.sql.Date IncDate(java.sql.Date pDate)   {

    Date  psDate = new Date(pDate.getTime());
    int     calYear = 0;
    int     calMonth = 0;
    int     calDay = 0;
    DateFormat dayFormatter = new SimpleDateFormat("dd");
    DateFormat monFormatter = new SimpleDateFormat("MM");
    DateFormat yearFormatter = new SimpleDateFormat("yyyy");

    Date retDate;
    try {
        calYear = Integer.valueOf(yearFormatter.format(psDate)).intValue();
        calMonth = Integer.valueOf(monFormatter.format(psDate)).intValue();
        calDay = Integer.valueOf(dayFormatter.format(psDate)).intValue();
        Calendar myDateCal = new GregorianCalendar(calYear, calMonth - 1, calDay);
    calMonth = myDateCal.get(Calendar.MONTH);
        myDateCal.roll(Calendar.DAY_OF_YEAR, 1);
        if (calDay == myDateCal.get(Calendar.DATE))
            myDateCal.roll(Calendar.DAY_OF_YEAR, 1);
        if (calMonth > myDateCal.get(Calendar.MONTH))
            myDateCal.roll(Calendar.YEAR, 1);
        retDate = myDateCal.getTime();
        } catch (Exception eCalDate) {
        retDate = new Date(pDate.getTime() + 86400000);  // + 1 den
    }
    return new java.sql.Date(retDate.getTime());

} // IncDate(Date)


    /**
     * Moves to the same day of the next month, or to day pFirstDay of the next month when
     * pFirstDay is positive, capping at that month's last day. It first steps one day at a time to
     * the next 1st, then forward while the day number keeps matching the counter. For example day
     * 15 gives the 15th of the next month, and day 31 followed by a 30-day month gives the 30th.
     */
    public static Date AddCalMonth(Date pDate, int pFirstDay) {
        DateFormat dayFormatter = new SimpleDateFormat("dd");
        String    monthDayStr = "0";
        String    lDayStr = "0";
    try {
    monthDayStr = dayFormatter.format(pDate); } catch (Exception eDate) {logger.debug(eDate.getMessage(), eDate);}
        int     monthDay = 0;
        try{
        monthDay = Integer.valueOf(monthDayStr).intValue(); } catch (Exception eInt) {monthDay = 0;}
        int     firstDay = monthDay;
        if (pFirstDay > 0) firstDay = pFirstDay;

        // Starting from the day after pDate means a pDate that is already the 1st still moves on
        // to the next month.
        Date    retDate = IncDate(pDate);
        lDayStr = dayFormatter.format(retDate);
        while (! lDayStr.equals("01")) {
            retDate = IncDate(retDate);
            lDayStr = dayFormatter.format(retDate);
        }

        monthDay = 0;
        try{
        monthDay = Integer.valueOf(lDayStr).intValue(); } catch (Exception eInt) {monthDay = 32;}
        int shift = 1;

    // Each pass advances one day. When the month ends before firstDay, the day number jumps back
    // to 1 and no longer equals the counter, which ends the loop.
    while ((monthDay == shift) && (shift < firstDay))  {
            retDate = IncDate(retDate);
            lDayStr = dayFormatter.format(retDate);
            monthDay = 0;
        try{
        monthDay = Integer.valueOf(lDayStr).intValue(); } catch (Exception eInt) {monthDay = 32;}
            shift ++;
        }
        // Landing on a 1st after such a jump means the loop ran past the month's end, so one day
        // back gives the last day of the month.
        if ((monthDay != shift) && (monthDay == 1)) retDate = DecDate(retDate);
            return retDate;
    } // AddCalMonth


    /**
     * Steps forward one day at a time until the week-of-year number changes, which gives the first
     * day of the next week under the default locale's week rules. If that day's short name is
     * literally "Po" or "Mon", it steps back one day to the end of pDate's week; otherwise the
     * first day of the next week is returned. The time of day is reset to midnight by IncDate.
     */
    public  static Date EndOfWeek(Date pDate)    {
    DateFormat      weekFormatter = new SimpleDateFormat("w");
    DateFormat      nameFormatter = new SimpleDateFormat("E");
    Date            lDate = pDate;
    String          lWeek = weekFormatter.format(lDate);
    String          lName = nameFormatter.format(lDate);
    String          prevWeek = weekFormatter.format(lDate);

    while (lWeek.equals(prevWeek)) { lDate = IncDate(lDate);
        lWeek = weekFormatter.format(lDate);
        lName = nameFormatter.format(lDate);}

    // The day-name test relies on the default locale producing one of these two abbreviations.
    if (lName.equals("Po") || lName.equals("Mon")) lDate = DecDate(lDate);
        Date retDate = lDate;
    return retDate;
    } // EndOfWeek


    /**
     * Returns the index of the first occurrence of pIn outside brackets and single-quoted text, or
     * 0 when there is none. A real match at index 0 therefore looks the same as no match. For
     * example " FROM " in "SELECT X FROM (SELECT Y FROM T) S" gives 8, and the inner FROM is
     * skipped.
     */
    public static int IndexOfSqlStr(String pSql, String pIn) {
        int ret = 0;
        int lBrakesCnt = 0;
        int lQuotesCnt = 0;
        int i = 0;
        int lSqlLen = 0;
        lSqlLen = pSql.length();
        int lInLen = 0;
        lInLen = pIn.length();
        String lFirst = "";
        String lWindow = "";
    // The bound keeps the comparison window inside the string. The bracket and quote state is
    // updated with the current character before comparing, so a closing bracket that returns to
    // depth 0 can itself match, as DeAgregateSql needs.
    for (i = 0; i <= (lSqlLen-lInLen); i++) { if (ret == 0) {
            lFirst = pSql.substring(i, i+1);
            lWindow = pSql.substring(i, i+ lInLen);
        if (lFirst.equals("(")) lBrakesCnt++;
            if (lFirst.equals(")")) lBrakesCnt--;
            if (lFirst.equals("'"))    {
        if (lQuotesCnt == 0)
            lQuotesCnt++;
                else
            lQuotesCnt--; }
            // ret stays at the first match because the outer test stops any further updates once
            // it is set.
            if (lWindow.equals(pIn)) { if ((lBrakesCnt == 0) && (lQuotesCnt == 0)) ret = i; }}}
    return ret;
    } // IndexOfSqlStr


    /**
     * Returns the position just after the pComaNum-th top-level comma, or 0 when there are fewer.
     * Commas inside brackets do not count, and 0 gives 6, the length of "select". For example
     * "select a, f(b,c), d" with 2 gives 17.
     */
    public static int IndexOfSqlComa(String pSql, int pComaNum)  {
        int ret = 0;
        int lBrakesCnt = 0;
        int i = 0;
        int lSqlLen = 0;

        lSqlLen = pSql.length();
    String lFirst = "";
        int   lComacnt = 0;

    // Six skips the select keyword, so column 0 starts where the list starts.
    if (pComaNum == 0)
            ret = 6; //select

    for (i = 0; i < lSqlLen; i++) {
            if (ret == 0) {
                lFirst = pSql.substring(i, i + 1);
            if (lFirst.equals("(")) lBrakesCnt++;
            if (lFirst.equals(")")) lBrakesCnt--;
            if (lFirst.equals(",")) {
    if (lBrakesCnt == 0) {
                lComacnt++;
            if (lComacnt == pComaNum)
                ret = i + 1; }
            }
      }
    }
     return ret;
    } // IndexOfSqlComa


    /**
     * Copies the original letter case of quoted literals back into an upper-cased statement. Each
     * '...' pair found in pSql is looked up, upper-cased, in pOriginalSQL, and the original slice
     * is used. For example pSql "WHERE A = 'ABC'" with original "where a = 'Abc'" gives "WHERE A =
     * 'Abc'".
     */
    public static String ControlQuotedTexInUpperSQL(String pSql, String pOriginalSQL) {
    String    retStr = "";
    String     tempSql = "";
    String      workSql = "";
         String     subSql = "";
         int        lPos1 = 0;
         int        lPos2 = 0;
         int        lPos3 = 0;

    tempSql = pSql;
    lPos1 = tempSql.indexOf("'");
    lPos2 = tempSql.indexOf("'",lPos1+1);

    while ((lPos1 >= 0) && (lPos2 >= 0))  {
            workSql = tempSql.substring(lPos1, lPos2+1);
        // The search always starts at the beginning of the original, which is enough because
        // identical upper-case literals are replaced by the same text.
        lPos3 = pOriginalSQL.toUpperCase().indexOf(workSql);
    try{
            subSql = pOriginalSQL.substring(lPos3, lPos3+lPos2+1-lPos1);
        retStr = retStr + tempSql.substring(0, lPos1) + subSql;
        } catch (Exception eInt) {
            // When the literal is not found, substring(-1, ...) throws and the upper-case text is
            // kept as it is.
            retStr = retStr + tempSql.substring(0, lPos2+1);
        }

            tempSql = tempSql.substring(lPos2+1);
        lPos1 = tempSql.indexOf("'");
        lPos2 = tempSql.indexOf("'",lPos1+1);
    }

    retStr = retStr + tempSql;
    return retStr;
    } // ControlQuotedTexInUpperSQL


    // Makes label like "A Label" from SQL String like A_LABEL
    public   static String LabelFromSQLString(String pBase) {
         // Turns a column name like ORDER_DATE into the label "Order Date" by lower-casing,
         // replacing underscores with spaces and capitalising each word. Names ending in _ID are
         // returned unchanged.
         String retStr = "";
         String     tempStr = "";
         String     firstChar = "";

    // A fixed suffix is appended to both sides so that "_ID" matches only at the very end; ITEM_ID
    // matches at 4 and is returned as is, while IDEA_CODE is converted.
    if ( (pBase + "!@#$%^&*()").indexOf("_ID!@#$%^&*()") <= 0)  {
            tempStr = RenameStrAll(pBase, "_", " ");
        tempStr = RenameStrAll(tempStr, "  ", " ");
        tempStr = tempStr.toLowerCase();

        ArrayList wordsArr =  MakeArrFromString(tempStr, " ");
        for (int i = 0; i < wordsArr.size(); i++)  {
            tempStr = (String)wordsArr.get(i);
            if (tempStr.length() > 0) {
                firstChar = tempStr.substring(0, 1).toUpperCase();
                tempStr = firstChar + tempStr.substring(1);
            }
        if (retStr.length() > 0)
            retStr = retStr + " " + tempStr;
                else
            retStr = tempStr;
        } //  for
            return retStr;
        } // if (not contains ID)

    retStr = pBase;
        return retStr;
    } // LabelFromSQLString


    // Prevod stringu pro cislo na cislo v USA. formatu
    public static double ToDouble(String pVar) {
        // Parses a number after removing %, _ and spaces; empty text counts as 0. If parsing
        // fails, the first comma becomes a dot and it is tried again. "1 234,5" becomes 1234.5,
        // while "1.234,5" becomes "1.234.5", which fails, giving 0.
        String lVar = NoSpecChrs(pVar);
        double lNum = 0;

    try {
        if (lVar == null)
            lVar = "";
        if (lVar.equals(""))
            lVar = "0";
        lNum = Double.valueOf(lVar).doubleValue(); }
    catch (Exception eNum) {
        lNum = 0;
        // Only the first comma is converted, which covers a single decimal comma.
        String lVarPom = RenameStr(lVar, ",", ".");
        try { if (lVar == null) lVarPom = "";
        if (lVar.equals("")) lVarPom = "0";
        lNum = Double.valueOf(lVarPom).doubleValue(); }
        catch (Exception eNumPom) { lNum = 0; }
        }
        return lNum;
    } // ToDouble


/**
 * For codes of the form "$DB:ACSG:ACCSEG" plus a segment number, returns that accounting segment's
 * name from the GL# flex structure gvIdFlexNum; "$DB:ACSG:ACCSEG3" looks up segment 3. Any other
 * code, no match, or a failed query gives "", and errors are not logged.
 */
public static String DbParamNameLoad(Connection con , Map gConMap, String pCode) {
    String gvIdFlexNum =   (String)gConMap.get("gvIdFlexNum");
    String retCode = "";

    // Nacti nazev segmentu
    if (pCode.substring(0, 15).equals("$DB:ACSG:ACCSEG"))  {
        try {
            String vSql = " select fifs.segment_name from APPS.FND_ID_FLEX_SEGMENTS fifs ";
            vSql = vSql + " where fifs.id_flex_code like 'GL#' ";
            vSql = vSql + " and fifs.id_flex_num = " + gvIdFlexNum;
            vSql = vSql + " and fifs.segment_num = '" + pCode.substring(15) + "' ";

            Statement    nameSt  = con.createStatement();
            ResultSet    nameRs  = nameSt.executeQuery(vSql);
            while(nameRs.next()) {
                retCode = nameRs.getString(1);
            } // while
        } catch (Exception eParName) {}
        } // $DB:ACSG:ACCSEG
        return retCode;
} // DbParamNameLoad


    /**
     * In-memory LIKE test with % as the only wildcard. The pieces between % signs must appear in
     * order in the upper-cased base; without a leading %, the base must start with the first
     * piece, and without a trailing %, it must end with the last. The pattern is not upper-cased,
     * so it has to be given in upper case. For example "BL%GET" matches "Blue Widget".
     */
    public static boolean NonSqlStrSelectOneWord(String pBaseStr, String pSelStr) {
    boolean retBool = true;
    int lPos = 0;
    String token = "";

    String firstToken = "";
    String lastToken = "";
    int prevPos = 0;

    if (pSelStr.length() > 0 && !pSelStr.equals("%") ) {
    StringTokenizer strToken = new StringTokenizer(pSelStr, "%");

    firstToken = "";
    lastToken = "";
    while (strToken.hasMoreElements() ) {
        token = strToken.nextToken();
    // A missing piece makes the result false, but the loop still runs through the remaining
    // pieces.
    if ((pBaseStr.toUpperCase().indexOf(token, prevPos)) == -1) // Not found
        retBool = false;
        prevPos = pBaseStr.toUpperCase().indexOf(token, prevPos);
        if (firstToken.length() == 0)
        firstToken = token;
        lastToken = token;
    }

    // Checks the anchored start: the first piece must sit at index 0.
    if (! pSelStr.substring(0,1).equals("%") && firstToken.length() > 0 &&
            pBaseStr.toUpperCase().indexOf(firstToken) != 0)
    retBool = false;
    lPos = pSelStr.length();
    // Checks the anchored end: the last piece must be found exactly at length minus its own
    // length; in "BLUE WIDGET", GET sits at 11 - 3 = 8.
    if (! pSelStr.substring(lPos - 1, lPos).equals("%") && lastToken.length() > 0) {
            lPos = lastToken.length();
        if (pBaseStr.toUpperCase().indexOf(lastToken,pBaseStr.length() - lPos) !=
            pBaseStr.length() - lPos) {
            retBool = false; }}
    } // if (pSelStr.length() > 0 && (pSelStr != "%"))

    return retBool;
    } // NonSqlStrSelectOneWord


    //? Boolean existence acceptable words in base string
    public static boolean NonSqlStrSelect(String pBaseStr, String pFilterStr) {
    // Applies a filter of the form "include!exclude", where each side is a ;-list of %-patterns
    // tested by NonSqlStrSelectOneWord. Any matching include makes the result true, and an empty
    // or "%" include side accepts everything. Any matching exclude then makes it false. For
    // example "%WID%!%RED%" accepts "BLUE WIDGET".
    boolean retBool = false;
    boolean tempBool = false;
    String lFilterString = pFilterStr;
    String lNegotFilterStr = "";

    // Negation
    if (lFilterString.length() > 0) {
    // Only the first ! separates the two sides.
    if (lFilterString.indexOf("!") >= 0) {
        lNegotFilterStr = lFilterString.substring(lFilterString.indexOf("!") + 1);
        lFilterString = lFilterString.substring(0, lFilterString.indexOf("!")); }}

    if (lNegotFilterStr == null)
        lNegotFilterStr = "";

    String token = "";

    if (lFilterString.length() > 0 && !lFilterString.equals("%")) {
    StringTokenizer strToken = new StringTokenizer(lFilterString, ";");

    while (strToken.hasMoreElements() )  {
        token = strToken.nextToken();
    if (token == null)
            token = "";
        if (token.length() > 0) {
        tempBool = NonSqlStrSelectOneWord(pBaseStr, token);
            if (tempBool)
            retBool = true; }
    } //while (strToken.hasMore() )
    } // if (lFilterString.length() > 0 && lFilterString != "%")
    else
    retBool = true; // without filtering

    // Exclusions are checked only for strings that passed the include list.
    if (retBool)
    if (lNegotFilterStr.length() > 0) {   //test negotFilter
            StringTokenizer strToken = new StringTokenizer(lNegotFilterStr, ";");
        while (strToken.hasMoreElements()) {
        token = strToken.nextToken();
        if (token == null)
            token = "";
        if (token.length() > 0) {
        tempBool = NonSqlStrSelectOneWord(pBaseStr, token);
        if (tempBool)
            retBool = false; }
            } // while (strToken.hasMo)
        } // if lFilterStr.negotFilterStr

    return retBool;
    } // NonSqlStrSelect


    /**
     * Sorts a copy in natural order so that the caller's list keeps its order; the elements must
     * be mutually comparable, such as all Strings.
     */
    public static ArrayList SortStrArray(ArrayList pOrigArr) {
        ArrayList sortedArr = new ArrayList();
        for (int i = 0; i < pOrigArr.size(); i++)
        sortedArr.add(pOrigArr.get(i));
        Collections.sort(sortedArr);

    return sortedArr;
    } // SortStrArray


    // Array with positions in origin Array
      public static ArrayList MakePosSortStrArray(ArrayList pOrigArr, String pNullType) {
        // Returns, as Strings, the original indexes of the values in ascending sorted order; ["b",
        // "a", "b"] gives "1", "0", "2". Equal values are given in original order, each index
        // once. Null counts as "". With pNullType "A", empty values are replaced by a fixed
        // sentinel text before sorting, so they sort where that text sorts rather than first.
        ArrayList sortedArr = new ArrayList();  // Tempal changes back to ""
            // must perform this for null before sorting
        ArrayList lPosArr =  new ArrayList();
        ArrayList usedArr =  new ArrayList();

        String workA = "";
        String workB = "";
        String usedB = "";
        int findInt = -1;
        int lPos = 0;
        for (int i = 0; i < pOrigArr.size(); i++)  {
        workA = (String)pOrigArr.get(i);
            if (workA == null)
            workA = "";
            // The sentinel is turned back into "" after sorting, so it can be matched against the
            // original empty values.
            if ((workA.equals("")) && (pNullType.equals("A")))
            workA = "\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fdSENTINEL\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fdSORT";
            sortedArr.add(workA);
                usedArr.add("N");
        }

        Collections.sort(sortedArr);
            for (int i = 0; i < sortedArr.size(); i++) {
        workA = (String)sortedArr.get(i);

            if (workA.equals("\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fdSENTINEL\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fd\u00fdSORT"))
                workA = "";
                    findInt = -1;
            lPos = 0;
                // Linear search for the first unused original position holding the same value,
                // which keeps duplicates apart.
                while (findInt == -1 && (lPos < pOrigArr.size())) {
                    usedB = (String)usedArr.get(lPos);
                if (usedB.equals("N")) {
                        workB = (String)pOrigArr.get(lPos);
                if (workB == null) workB = "";
                if ( workA.equals(workB) ) findInt = lPos;
                } // not used yet
            lPos = lPos + 1;
            } // compare values with
        lPosArr.add( String.valueOf(findInt) );
            // Removing and re-inserting at the same index marks the position as used without
            // shifting the others.
            usedArr.remove(findInt);
            usedArr.add(findInt, "U"); // position findInt changed mark to "USED"
        } // for all strings to compare
        return lPosArr;
    } // MakePosSortStrArray


    // Array with positions in origin Array
      public static ArrayList MakePosSortDoubleArray(ArrayList pOrigArr, String pTypeDownUp) {
        // Returns original indexes as Strings in ascending numeric order, reversed when
        // pTypeDownUp is "D". Values are parsed as doubles; failing that, with every comma changed
        // to a dot; failing that, as 0. ["2,5", "10", "x"] gives "2", "0", "1", and with "D" gives
        // "1", "0", "2".
        ArrayList sortedArr = new ArrayList();
        ArrayList lPosArr =  new ArrayList();
        ArrayList usedArr =  new ArrayList();

        String workA = "";
        String workB = "";
        String usedB = "";
        int findInt = -1;
        int lPos = 0;
        double workADouble = 0;
        double workBDouble = 0;
        for (int i = 0; i < pOrigArr.size(); i++)  {
        workA = (String)pOrigArr.get(i);
        try {
            workADouble = Double.valueOf(workA).doubleValue();
        } catch (Exception eDouble) {
        try {
            // RenameStrAll changes every comma, so a decimal comma such as "2,5" parses as 2.5.
            workADouble = Double.valueOf(RenameStrAll(workA, ",", ".")).doubleValue();
        } catch (Exception eDoubleSecond) {
            workADouble = 0;
        }}
            sortedArr.add(Double.valueOf(workADouble));
                usedArr.add("N");
        }

        Collections.sort(sortedArr);
            for (int i = 0; i < sortedArr.size(); i++) {
        workADouble = ((Double)sortedArr.get(i)).doubleValue();
                    findInt = -1;
            lPos = 0;
                while (findInt == -1 && (lPos < pOrigArr.size())) {
                    usedB = (String)usedArr.get(lPos);
                if (usedB.equals("N")) {
                        workB = (String)pOrigArr.get(lPos);
                try {
                workBDouble = Double.valueOf(workB).doubleValue();
                } catch (Exception eDouble) {
                try {
                    workBDouble = Double.valueOf(RenameStrAll(workB, ",", ".")).doubleValue();
                } catch (Exception eDoubleSecond) {
                    workBDouble = 0;
                } }
                if ( workADouble == workBDouble ) findInt = lPos;
                } // not used yet
            lPos = lPos + 1;
            } // compare values with
        lPosArr.add( String.valueOf(findInt) );
            usedArr.remove(findInt);
            usedArr.add(findInt, "U"); // position findInt changed mark to "USED"
        } // for all strings to compare


        // Reverse array
        if (pTypeDownUp.equals("D")) {
            // usedArr is no longer needed at this point and is reused to hold the reversed order;
            // ties also come out reversed.
            usedArr.clear();
            for (int i = lPosArr.size() - 1; i >= 0; i--) {
                usedArr.add(lPosArr.get(i));
            } // for i
        return usedArr;
        }

        return lPosArr;
    } // MakePosSortDoubleArray


    // Array with positions in origin Array
      public static ArrayList MakePosSortIntArray(ArrayList pOrigArr) {
        // Returns original indexes as Strings in descending integer order, picking the largest
        // unused value on each pass. Non-integers count as 0, and ties go to the lower index
        // because only a strictly larger value replaces the current pick. ["3", "x", "7"] gives
        // "2", "0", "1".
        ArrayList lPosArr =  new ArrayList();
        int iExist = 0;
        int maxInt = -1000000000;
        int maxIndex = 0;
        int testInt = 0;

        for (int k = 0; k < pOrigArr.size(); k++) {
        maxInt = -1000000000;
        maxIndex = 0;
        for (int i = 0; i < pOrigArr.size(); i++)  {
            iExist = 0;
            for (int j = 0; j < lPosArr.size(); j++) {
            if (lPosArr.get(j).equals(String.valueOf(i)))
                iExist = 1;
            }
            if (iExist == 0) {
                try {
                testInt = Integer.valueOf((String)pOrigArr.get(i)).intValue();
                } catch (Exception eIntegering) {testInt = 0;}
                // maxInt starts far below any ordinary value, so the first unused element is
                // always picked up.
                if (testInt > maxInt) {
                maxInt = testInt;
                maxIndex = i; }}
        } // for i
        lPosArr.add( String.valueOf(maxIndex) );
        } // for k
        return lPosArr;
    } // MakePosSortIntArray




    // Array with positions in origin Array
      public static ArrayList MakePosSortDateArray(ArrayList pOrigArr) {
        // Returns original indexes as Strings ordered from the latest date to the earliest,
        // selecting on each pass the latest unused entry. Elements that are not Dates give a
        // ClassCastException, which is caught and turned into null. Ties keep the lower index.
        ArrayList lPosArr =  new ArrayList();
        int iExist = 0;
        Date maxDate = null;
        int maxIndex = 0;
        Date testDate = null;

        for (int k = 0; k < pOrigArr.size(); k++) {
        maxDate = null;
        maxIndex = 0;
        for (int i = 0; i < pOrigArr.size(); i++)  {
            iExist = 0;
            for (int j = 0; j < lPosArr.size(); j++)
            if (lPosArr.get(j).equals(String.valueOf(i)))
                iExist = 1;
            if (iExist == 0) {
                try {
                testDate = (Date)pOrigArr.get(i);
                } catch (Exception eDating) {testDate = null;}
                // The first unused entry starts each pass as the current latest; later ones
                // replace it only when strictly after it.
                if (maxDate == null) {
                    maxDate = testDate;
                    maxIndex = i;
                }
                if (testDate != null && testDate.after(maxDate)) {
                    maxDate = testDate;
                    maxIndex = i; }
            } // if not exists
        } // for i
        lPosArr.add( String.valueOf(maxIndex) );
        } // for k
        return lPosArr;
    } // MakePosSortDateArray



    /**
     * URL-encodes text with the character set named in gvCharSetType; a space becomes "+" and "&"
     * becomes "%26". An unknown or missing charset name returns the input unchanged.
     */
    public static String ConvToURL(Map gConMap, String pStr) {
    String gvCharSetType = (String)gConMap.get("gvCharSetType");

        String out = null;
        // The encoder throws for an unsupported charset name, and the catch turns that into
        // returning the original text.
        try { out = URLEncoder.encode(pStr, gvCharSetType); } // Prevod na url
        catch (Exception e) { out = pStr; }
        return out;
    }


    /**
     * Reverses ConvToURL with the same charset setting; "a+b%26c" becomes "a b&c". Failures return
     * the input unchanged.
     */
    public static String ConvFromURL(Map gConMap, String pStr) {
    String gvCharSetType = (String)gConMap.get("gvCharSetType");

        String out = null;
        try { out = URLDecoder.decode(pStr, gvCharSetType); } // Prevod z url
        catch (Exception e) { out = pStr; }
        return out;
    }


    /**
     * Returns gnFieldSizeCounter plus one, starting from 1 when the key is missing or not numeric.
     * The map is not updated here, so the caller has to store the new value for it to advance.
     */
    public static int  GetFieldSizeCounter  (Map gConMap) {
        int lFieldSizeCounter = 0;

    try{
        lFieldSizeCounter = Integer.valueOf((String)gConMap.get("gnFieldSizeCounter")).intValue(); }
    catch (Exception eFieldSizeCounter) { lFieldSizeCounter = 0; }
    // The increment happens after parsing, so a failed parse still yields 1 rather than 0.
    lFieldSizeCounter++;

        return lFieldSizeCounter;
    }


}
