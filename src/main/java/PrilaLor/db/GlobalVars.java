/*
 * Builds the flat, string-keyed map of constants that the rest of the application reads.
 * GlobalConstPaths creates a fresh map from the servlet request: location codes, the version,
 * URLs, directories under the container home, and per-session file names. GlobalConsts then fills
 * that same map in place with language, licence-driven location and limits, colours, date formats,
 * page type ids and static report page ids found on disk. It also adds module flags per location
 * and then per licence, account and item segment settings read through SettingsFuns, and budget
 * extension settings. GlobalConsts reads gnPortalLocation, the gnPortalLoc codes,
 * gvApplStreamVersion and gvRepsPath, which GlobalConstPaths writes, so the path map must be built
 * first and passed in. Neither method keeps state of its own; licence data comes from the static
 * maps in LicenceVars.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDetails;
import PrilaLor.db.statreps.StaticReps;
import PrilaLor.servlet.SqlStream;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Holds only static builders; the public no-argument constructor creates no state, so callers use
 * the two static methods directly and nothing is shared between calls except what the caller
 * passes in.
 */
public class GlobalVars {

    static Logger logger = Logger.getLogger(GlobalVars.class);
    
    public GlobalVars() {
    }

    /**
     * Creates a new HashMap on every call and fills it with values that do not depend on language
     * or licence: the location code table, the version string, URLs, directories under the
     * container home and names of per-session export files. Every value put here is a String. The
     * request is used only to reach its session, whose id is built into three file names, so each
     * session gets its own export and session file names.
     */
    public static Map GlobalConstPaths(HttpServletRequest request) {
        Map globalConstMap = new HashMap();

        // The active location is fixed at 27, the same code as gnPortalLocSqlStream below.
        // GlobalConsts compares this entry against the codes listed next to choose module sets,
        // remote-select flags, account segments and more, and may replace the entry from licence
        // data.
        globalConstMap.put("gnPortalLocation","27");
        //for check type of portal location using
        globalConstMap.put("gnPortalLocApplStream","1");
        // Codes run from 1 to 31 with no gaps and no repeats, so each gnPortalLoc key names
        // exactly one code. GlobalConsts also builds a key as "gnPortalLoc" plus a licence code
        // and reads it back, which depends on these exact key spellings; renaming a key breaks
        // that lookup.
        globalConstMap.put("gnPortalLocSatjam","2");
        globalConstMap.put("gnPortalLocHome","3");
        globalConstMap.put("gnPortalLocKolej","4");
        globalConstMap.put("gnPortalLocTesco","5");
        globalConstMap.put("gnPortalLocHoneywell","6");
        globalConstMap.put("gnPortalLocAVX","7");
        globalConstMap.put("gnPortalLocOEZ","8");
        globalConstMap.put("gnPortalLocOEZTest","9");
        globalConstMap.put("gnPortalLocOffice","10");
        globalConstMap.put("gnPortalLocCSA","11");
        globalConstMap.put("gnPortalLocAH","12");
        globalConstMap.put("gnPortalLocDalkia","13");
        globalConstMap.put("gnPortalLocBrano","14");
        globalConstMap.put("gnPortalLocCargo","15");
        globalConstMap.put("gnPortalLocAEGON","16");
        globalConstMap.put("gnPortalLocOVAK","17");
        globalConstMap.put("gnPortalLocTest","18");
        globalConstMap.put("gnPortalLocKomterm","19");
        globalConstMap.put("gnPortalLocFezko","20");
        globalConstMap.put("gnPortalLocUnipharma","21");
        globalConstMap.put("gnPortalLocSony","22");
        globalConstMap.put("gnPortalLocMetalex","23");
        globalConstMap.put("gnPortalLocRFID","24");
        globalConstMap.put("gnPortalLocEPCE","25");
        globalConstMap.put("gnPortalLocTatra","26");
        globalConstMap.put("gnPortalLocSqlStream","27");
        globalConstMap.put("gnPortalLocBVK","28");
        globalConstMap.put("gnPortalLocLLML","29");
        globalConstMap.put("gnPortalLocPrimeLine","30");
        globalConstMap.put("gnPortalLocEvraz","31");
        // gnPortalLocation and gnPortalLocHome are read back here so the help path below can
        // depend on the location when the container home is unknown.
        String gnPortalLocation = (String)globalConstMap.get("gnPortalLocation");
        String gnPortalLocHome = (String)globalConstMap.get("gnPortalLocHome");
        String gnPortalLocFezko = (String)globalConstMap.get("gnPortalLocFezko");

        // Version "6" steers GlobalConsts: only "3" selects two-digit year formats, and "6" or "7"
        // turns gvActiveXSortSum on, so changing this value changes both date display and the X
        // sort and sum feature.
        globalConstMap.put("gvApplStreamVersion","6");

        // System properties are read at call time, so every path below follows whatever
        // catalina.home the JVM was started with; no value is cached between calls.
        Properties props = System.getProperties();
        // returns the pathname of the tomcat root directory ...
        String catHomeValue = (String)props.get("catalina.home");
        // lCatHomeFlag records whether catalina.home existed. It decides the URL context roots for
        // images and applets and the source of the help directory, while every other directory
        // below is built from catHomeValue in both cases.
        boolean lCatHomeFlag = true;
        if (catHomeValue==null) {
            lCatHomeFlag = false;
            // Fallback base when the JVM has no catalina.home. With a backslash separator this
            // gives C:\Tomcat, and on a system whose separator is "/" it gives C:/Tomcat, so all
            // derived paths below start from that drive-letter base.
            catHomeValue = "C:"+File.separator+"Tomcat";
          }

        // accessible file for name and passwords ...
        globalConstMap.put("gvAccessFile",catHomeValue+File.separator+"secure"+
                           File.separator+"AccessFile.acc");

        // apllication names ...
        globalConstMap.put("gvUrl","ApplStream.do");
        // The .do entries here are bare names with no leading slash, while gvHelpUrl and
        // gvUrlDownload start with a context path beginning with "/", so the two forms are not
        // interchangeable when joined with other paths.
        globalConstMap.put("gvHelpUrl","/HelpStream/HelpStream.do");
        globalConstMap.put("gvUrlXML","xlsgenerator.do");
        globalConstMap.put("gvUrlAttachment","DisplayBlob.do");
        globalConstMap.put("gvUrlAttachLoad","AttachDownLoad.do");
        globalConstMap.put("gvUrlSqlStream","SqlStream.do");
        globalConstMap.put("gvUrlDownload","/ApplStream/download");
        // images path ...
        if (lCatHomeFlag) {
            // With catalina.home present, images are served under the /ApplStream context; without
            // it, under the alternative context root in the else branch. The applet path below
            // follows the same flag and the same two roots.
            globalConstMap.put("gvImgPath","/ApplStream/images");
          } else {
            // Must stay in step with gvAppletPath's else branch, which uses the same context root
            // without the /images suffix.
            globalConstMap.put("gvImgPath","/PrilaLor-ApplStream-context-root/images");
          }
        // applet path ...
        if(lCatHomeFlag)
            globalConstMap.put("gvAppletPath","/ApplStream");
        else
            globalConstMap.put("gvAppletPath","/PrilaLor-ApplStream-context-root");

        // help path ...
        if(lCatHomeFlag)
            globalConstMap.put("gvHelpPath",catHomeValue+File.separator+"webapps"+
                               File.separator+"ApplStream"+File.separator+"Help"+File.separator);
        else {
            // Without catalina.home the help directory is a fixed Windows path whose drive depends
            // on the location: D: when the location equals code 3, C: for every other code. With
            // the fixed location 27 above, this takes the C: path.
            if (gnPortalLocation.equals(gnPortalLocHome))
                globalConstMap.put("gvHelpPath","D:\\jdev9033\\jdev\\mywork\\StreamNet\\ApplStream\\public_html\\Help\\");
            else
                globalConstMap.put("gvHelpPath","C:\\jdev9033\\jdev\\mywork\\StreamNet\\ApplStream\\public_html\\Help\\");
        }
        // catalina path ...
        globalConstMap.put("gvCatalinaPath",catHomeValue);

        // ApplStream xml files processing path ...
        globalConstMap.put("gvXMLPath",catHomeValue+File.separator+"webapps"+
                           File.separator+"ApplStream"+File.separator+"xmlprocessing"+
                           File.separator+"source"+File.separator);

        // ApplStream working path ...
        globalConstMap.put("gvSessionWorkingPath",catHomeValue+File.separator+"temp"+File.separator);

        // ApplStream saved reports path ...
        globalConstMap.put("gvSavePath",catHomeValue+File.separator+"save"+File.separator);

        // ApplStream static reports path ...
        globalConstMap.put("gvRepsPath",catHomeValue+File.separator+"reps"+File.separator);

        // ApplStream basic pages setting path ...
        globalConstMap.put("gvPagesPath",catHomeValue+File.separator+"pages"+File.separator);

        // ApplStream external basic pages setting path ...
        globalConstMap.put("gvExtPagesPath",catHomeValue+File.separator+"extpages"+File.separator);

        // ApplStream application config files path ...
        globalConstMap.put("gvConfigPath",catHomeValue+File.separator+"conf"+File.separator);

        // ApplStream working path for applet ...
        globalConstMap.put("gvWorkPath",catHomeValue+File.separator+"work"+File.separator);

        // ApplStream logs path ...
        globalConstMap.put("gvLogsPath",catHomeValue+File.separator+"logs"+File.separator);

        // ApplStream help files path ...
        globalConstMap.put("gvEditHelpPath",catHomeValue+File.separator+"help"+File.separator);

        // ApplStream memory path ...
        globalConstMap.put("gvMemoryPath",catHomeValue+File.separator+"memory"+File.separator);

        // ApplStream webroot path
        globalConstMap.put("gvWebRootPath",catHomeValue+File.separator+"webapps"+File.separator);

        // ApplStream download path
        globalConstMap.put("gvWebDownloadPath",catHomeValue+File.separator+"webapps"+
                           File.separator+"ApplStream"+File.separator+"download");


        // modules responsibilities file to match file ...
        globalConstMap.put("gvModuleRespFile","modulresp.cfg");
        // users vs. organization vs. sets of books file to match file ...
        globalConstMap.put("gvUserOrgSoBFile","userorgsob.cfg");
        // Application stream connection database configuration file ...
        globalConstMap.put("gvApplStreamDbFile","ApplStreamDb.cfg");
        // SQL Stream connection database configuration file ...
        globalConstMap.put("gvSqlStreamDbFile","SqlStreamDb.cfg");
        // Test connection database configuration file ...
        globalConstMap.put("gvTestDbFile","TestDb.cfg");
        // Module customer settings configuration file ...
        globalConstMap.put("gvModuleSettingFile","SettingEBS.cfg");

        // getSession() returns the request's current session or creates one, so an id is available
        // here. The same id feeds all three file names below.
        HttpSession session = request.getSession();
        // Example: a session id ABC123 gives gvXMLFileName ABC123.xml, gvXLSFileName ABC123.xls
        // and gvSessionFileName ABC123Session. These are bare names with no directory part, unlike
        // the path entries above, which already end in a separator.
        String lXMLFileName = session.getId();
        // xml file to export files name ...
        globalConstMap.put("gvXMLFileName",lXMLFileName+".xml");
        // excel file to file ...
        globalConstMap.put("gvXLSFileName",lXMLFileName+".xls");

        // Reads the id again instead of reusing lXMLFileName; both calls use the same session
        // object, so the prefix is identical to the two export names.
        globalConstMap.put("gvSessionFileName",session.getId()+"Session");

        // GlobalConsts expects a map like this one, because it reads gnPortalLocation, the
        // gnPortalLoc codes, gvApplStreamVersion and gvRepsPath from its argument.
        return globalConstMap;
    }

    /**
     * Adds the remaining constants to the given map and returns that same map, so the argument is
     * changed in place. The steps run in a fixed order: language, licence override of the
     * location, remote and encoding flags, colours, date formats, page type ids and a scan of
     * static report files. Then come module flags by location and then by licence, account and
     * item segments, and budget extensions. SettingsFuns and SqlStream receive the partly filled
     * map, so anything they read from it sees the keys written before each call.
     */
    public static Map GlobalConsts (Map globalConstMap, String pLanguage, Locale pLocale) {

        // pLanguage is stored as given with no check; gvLanguageUS next to it is a fixed "US"
        // value kept alongside it.
        globalConstMap.put("gvLanguage",pLanguage);

        globalConstMap.put("gvLanguageUS","US");

        // glLocale holds the Locale object itself, not its string form, so readers must cast it to
        // Locale rather than String.
        globalConstMap.put("glLocale",pLocale);

        // modul in which user work now ...
        globalConstMap.put("gvUser","N");

        // modul in which user work now ...
        globalConstMap.put("gvModuleAppl","N");

        // modul in which user work now ...
        globalConstMap.put("gvModuleCode","N");

        // modul in which user work now ...
        globalConstMap.put("gvModuleRun","N");

        // Each local below is a snapshot of a map entry taken once here. Later writes to the map,
        // such as the licence override of gnPortalLocation, do not change these locals, and all
        // location branches further down compare against them.
        String gvApplStreamVersion = (String)globalConstMap.get("gvApplStreamVersion");
        // If the map lacks gnPortalLocation this local is null and the first equals call in the
        // licence check throws NullPointerException, so the argument must come from
        // GlobalConstPaths or carry the same keys.
        String gnPortalLocation = (String)globalConstMap.get("gnPortalLocation");
        String gnPortalLocApplStream = (String)globalConstMap.get("gnPortalLocApplStream");
        String gnPortalLocHome = (String)globalConstMap.get("gnPortalLocHome");
        String gnPortalLocKolej = (String)globalConstMap.get("gnPortalLocKolej");
        String gnPortalLocAVX = (String)globalConstMap.get("gnPortalLocAVX");
        String gnPortalLocOffice = (String)globalConstMap.get("gnPortalLocOffice");
        String gnPortalLocCSA = (String)globalConstMap.get("gnPortalLocCSA");
        String gnPortalLocAH = (String)globalConstMap.get("gnPortalLocAH");
        String gnPortalLocDalkia = (String)globalConstMap.get("gnPortalLocDalkia");
        String gnPortalLocBrano = (String)globalConstMap.get("gnPortalLocBrano");
        String gnPortalLocCargo = (String)globalConstMap.get("gnPortalLocCargo");
        String gnPortalLocAEGON = (String)globalConstMap.get("gnPortalLocAEGON");
        String gnPortalLocOVAK = (String)globalConstMap.get("gnPortalLocOVAK");
        String gnPortalLocTest = (String)globalConstMap.get("gnPortalLocTest");
        String gnPortalLocKomterm = (String)globalConstMap.get("gnPortalLocKomterm");
        String gnPortalLocFezko = (String)globalConstMap.get("gnPortalLocFezko");
        String gnPortalLocUnipharma = (String)globalConstMap.get("gnPortalLocUnipharma");
        String gnPortalLocSony = (String)globalConstMap.get("gnPortalLocSony");
        String gnPortalLocMetalex = (String)globalConstMap.get("gnPortalLocMetalex");
        String gnPortalLocRFID = (String)globalConstMap.get("gnPortalLocRFID");
        String gnPortalLocEPCE = (String)globalConstMap.get("gnPortalLocEPCE");
        String gnPortalLocTatra = (String)globalConstMap.get("gnPortalLocTatra");
        String gnPortalLocSqlStream = (String)globalConstMap.get("gnPortalLocSqlStream");
        String gnPortalLocBVK = (String)globalConstMap.get("gnPortalLocBVK");
        String gnPortalLocLLML = (String)globalConstMap.get("gnPortalLocLLML");
        String gnPortalLocPrimeLine = (String)globalConstMap.get("gnPortalLocPrimeLine");
        String gnPortalLocEvraz = (String)globalConstMap.get("gnPortalLocEvraz");

        /*  licence */
        if ( (!gnPortalLocation.equals(gnPortalLocOffice)) &&
             (!gnPortalLocation.equals(gnPortalLocPrimeLine)) &&
             (!gnPortalLocation.equals(gnPortalLocKolej)) &&
             (!gnPortalLocation.equals(gnPortalLocEvraz)) &&
             (LicenceVars.licenceSetMap.size()>0) ) {
            // Codes 10, 30, 4 and 31 are exempt. For any other code, a non-empty licence set
            // replaces the location entry. The entry is set to "-1" first, so if reading the
            // LOCATION licence entry throws, the map keeps "-1", which matches none of the
            // gnPortalLoc codes 1 to 31.
            globalConstMap.put("gnPortalLocation","-1");
            // The override rewrites only the map entry; the local gnPortalLocation keeps the value
            // read above, and the branches below in this method test that local value.
            try {
                // The key is built from the licence code. Example: a LOCATION entry whose code is
                // Test builds gnPortalLocTest and stores "18". A missing LOCATION entry makes the
                // cast object null, the field access throws, and the empty catch leaves "-1".
                globalConstMap.put("gnPortalLocation", (String)globalConstMap.get("gnPortalLoc"+((LicenceVars)LicenceVars.licenceSetMap.get("LOCATION")).code) );
            } catch (Exception eLicLoc) { }
        }
        /*  licence */
        //global variables EBS application yes/no
        globalConstMap.put("gvEBSApplication","Y");
        // gvEBSApplication starts as Y and drops to N for codes 24, 27 and 26. With the fixed
        // location 27 from GlobalConstPaths it ends as N.
        if (gnPortalLocation.equals(gnPortalLocRFID)) globalConstMap.put("gvEBSApplication","N");
        if (gnPortalLocation.equals(gnPortalLocSqlStream)) globalConstMap.put("gvEBSApplication","N");
        if (gnPortalLocation.equals(gnPortalLocTatra)) globalConstMap.put("gvEBSApplication","N");

        // Character set type Y/N on last the postion ...
        globalConstMap.put("gvCharSetType","N");
        // Common character setting for all application variables ...
        Properties props = System.getProperties();
        // file.encoding for setting file character set ...
        globalConstMap.put("gvFileCharSetType",(String)props.get("file.encoding"));
        // gvFileCharSetType echoes the JVM file.encoding. gvFileCharSetEncoding stays UTF8 unless
        // that encoding is exactly Cp1250 (a case-sensitive equals) and the location is code 7, in
        // which case it switches to windows-1250.
        globalConstMap.put("gvFileCharSetEncoding","UTF8");
        if ( ((String)props.get("file.encoding")).equals("Cp1250") &&
             (gnPortalLocation.equals(gnPortalLocAVX)) ) {
            globalConstMap.put("gvFileCharSetEncoding","windows-1250");
        }
        // line.separator for setting line separator ...
        globalConstMap.put("gvLineSeparator",(String)props.get("line.separator"));

        // Remote select flags start OFF, and the three blocks below run in order, so the last
        // matching block wins. Code 7 and the long list turn gvRemoteSelBox ON, codes 24 and 27
        // end OFF, and gvRemoteFinalSelect is OFF after every branch.
        globalConstMap.put("gvRemoteSelBox","OFF");
        globalConstMap.put("gvRemoteFinalSelect","OFF");

        if ( (gnPortalLocation.equals(gnPortalLocAVX)) ) {

            globalConstMap.put("gvRemoteSelBox","ON");

            globalConstMap.put("gvRemoteFinalSelect","OFF");

        }

        // The list covers codes 11 to 23, 25, 26 and 28 to 31. Code 7 is handled by the block
        // above, and codes 1 to 6, 8 to 10, 24 and 27 are not listed, so they keep the select box
        // OFF.
        if ( (gnPortalLocation.equals(gnPortalLocCSA)) ||
             (gnPortalLocation.equals(gnPortalLocAH)) ||
             (gnPortalLocation.equals(gnPortalLocDalkia)) ||
             (gnPortalLocation.equals(gnPortalLocBrano)) ||
             (gnPortalLocation.equals(gnPortalLocCargo)) ||
             (gnPortalLocation.equals(gnPortalLocAEGON)) ||
             (gnPortalLocation.equals(gnPortalLocOVAK)) ||
             (gnPortalLocation.equals(gnPortalLocTest)) ||
             (gnPortalLocation.equals(gnPortalLocKomterm)) ||
             (gnPortalLocation.equals(gnPortalLocFezko)) ||
             (gnPortalLocation.equals(gnPortalLocUnipharma)) ||
             (gnPortalLocation.equals(gnPortalLocSony)) ||
             (gnPortalLocation.equals(gnPortalLocMetalex)) ||
             (gnPortalLocation.equals(gnPortalLocEPCE)) ||
             (gnPortalLocation.equals(gnPortalLocTatra)) ||
             (gnPortalLocation.equals(gnPortalLocBVK)) ||
             (gnPortalLocation.equals(gnPortalLocLLML)) ||
             (gnPortalLocation.equals(gnPortalLocPrimeLine)) ||
             (gnPortalLocation.equals(gnPortalLocEvraz)) ) {

            globalConstMap.put("gvRemoteSelBox","ON");

            globalConstMap.put("gvRemoteFinalSelect","OFF");

        }

        // Runs after both ON blocks. Neither code 24 nor code 27 appears in them, so this block
        // restates the OFF defaults for those two codes.
        if ( (gnPortalLocation.equals(gnPortalLocRFID)) ||
             (gnPortalLocation.equals(gnPortalLocSqlStream)) ) {

            globalConstMap.put("gvRemoteSelBox","OFF");

            globalConstMap.put("gvRemoteFinalSelect","OFF");

        }


        // grey layout
        globalConstMap.put("gnColorLayoutType","2");
        // gnColorLayoutType is fixed at "2" just above, so the else branch runs and
        // gvSortDetailXBGColor gets the second shade; setting the layout type to "1" selects the
        // other one.
        String gnColorLayoutType = (String)globalConstMap.get("gnColorLayoutType");
        globalConstMap.put("gvBodyBGColor","WHITE");
        globalConstMap.put("gvBodyFirstBGColor","#596F9B");
        globalConstMap.put("gvHeaderBGColor","#596F9B");
        globalConstMap.put("gvHeaderTextColor","WHITE");
        globalConstMap.put("gvFieldSetTextColor","WHITE");
        globalConstMap.put("gvSearchFormBGColor","#596F9B");
        globalConstMap.put("gvInsertFormBGColor","#7799AA");
        if (gnColorLayoutType.equals("1")) {
            globalConstMap.put("gvSortDetailXBGColor","#E8F4FF");
        } else {
            globalConstMap.put("gvSortDetailXBGColor","#E0E8FF");
        }
        globalConstMap.put("gvXChoiceBGColor","#CCDDEE");
        globalConstMap.put("gvSortSumTextColor","#596F9B");
        globalConstMap.put("gvSortSumBGColor","WHITE");
        globalConstMap.put("gvXSortSumTextColor","#FFFF99");
        globalConstMap.put("gvXSortSumBGColor","#706A80");
        // The style strings are inline CSS declaration lists ending in a semicolon, so further
        // declarations can be appended. The background colours in gvFormStyle and
        // gvInsertFormStyle repeat gvHeaderBGColor and gvInsertFormBGColor, so a colour change has
        // to be made in both places.
        globalConstMap.put("gvFormStyle","font-size:8.0pt;font-family:Arial;color:WHITE;background:#596F9B;");
        globalConstMap.put("gvInsertFormStyle","font-size:8.0pt;font-family:Arial;color:WHITE;background:#7799AA;");
        globalConstMap.put("gvErrorStyle","font-family:Arial; font-size:10.0pt; color : WHITE; background : RED; font-weight: bold; ");
        globalConstMap.put("gvWarningStyle","font-family:Arial; font-size:10.0pt; color : BLACK; background : YELLOW; font-weight: bold; ");
        globalConstMap.put("gvSuccessStyle","font-family:Arial; font-size:10.0pt; color : WHITE; background : BLUE; font-weight: bold; ");
        globalConstMap.put("gvStyleTextFont","font-family:Arial;");
        globalConstMap.put("gvStyleTextSize","font-size:10.0pt;");
        globalConstMap.put("gvStyleFieldSetSize","font-size:8.0pt;");

        // forms topbar variable
        globalConstMap.put("gvFormTopBar","Y");

        // date and time formats ...
        if (gvApplStreamVersion.equals("3")) {
            // two-digit year formats for version 3
            globalConstMap.put("gvDateFormatLay","dd.MM.yy");
            // The Lay and Sql patterns use lower-case Java-style letters (dd, MM, yy), while the
            // XLS and XUS variants use upper-case DD, MM and YY tokens; the two families must be
            // kept in step when either is changed.
            globalConstMap.put("gvDateFormatXLS","DD.MM.YY");
            globalConstMap.put("gvDateFormatSql","dd-MM-yy");
            globalConstMap.put("gvDateFormatXUS","DD-MM-YY");
        } else {
            // With the version "6" that GlobalConstPaths writes, this branch runs and gives
            // four-digit years, for example dd.MM.yyyy for display and dd-MM-yyyy for the Sql
            // pattern.
            globalConstMap.put("gvDateFormatLay","dd.MM.yyyy");
            globalConstMap.put("gvDateFormatXLS","DD.MM.YYYY");
            globalConstMap.put("gvDateFormatSql","dd-MM-yyyy");
            globalConstMap.put("gvDateFormatXUS","DD-MM-YYYY");
        }
        String dateFormatGlobal = "";
        // The date format setting comes from SqlStream.GetDateType for location 27 and from the
        // DATFRM parameter for every other location. Only three exact strings are recognised
        // below; any other result keeps the day-first formats chosen above.
        if(gnPortalLocation.equals(gnPortalLocSqlStream))
            dateFormatGlobal = SqlStream.GetDateType(globalConstMap);
        else dateFormatGlobal = SettingsFuns.ApplParamId("DATFRM", globalConstMap );
        // Each match replaces only gvDateFormatLay and gvDateFormatXLS; gvDateFormatSql and
        // gvDateFormatXUS keep their day-first patterns. Example: MM/DD/YYYY yields layout
        // MM/dd/yyyy and XLS MM/DD/YYYY, while the Sql pattern stays dd-MM-yyyy.
        if (dateFormatGlobal.equals("MM/DD/YYYY")) {
            globalConstMap.put("gvDateFormatLay","MM/dd/yyyy");
            globalConstMap.put("gvDateFormatXLS","MM/DD/YYYY");
        }
        if (dateFormatGlobal.equals("MM-DD-YYYY")) {
            globalConstMap.put("gvDateFormatLay","MM-dd-yyyy");
            globalConstMap.put("gvDateFormatXLS","MM-DD-YYYY");
        }
        if (dateFormatGlobal.equals("YYYY-MM-DD")) {
            globalConstMap.put("gvDateFormatLay","yyyy-MM-dd");
            globalConstMap.put("gvDateFormatXLS","YYYY-MM-DD");
        }
        globalConstMap.put("gvTimeFormatLay","HH:mm:ss");
        // The same clock format is written in two notations: HH:mm:ss in Java style for layout and
        // HH24:MI:SS in Oracle SQL style for queries.
        globalConstMap.put("gvTimeFormatSql","HH24:MI:SS");
        // page type ids for modules ...
        globalConstMap.put("gnPTypeIdBOMStd","10");
        // Page type ids follow a pattern in most module blocks: the Std page ends in 0, its Par
        // and Run variants in 1 and 2, and detail pages in 5 or 6. Blocks step by 100 from 100 to
        // 2500. Values must stay unique across every gnPTypeId key, including the ids the static
        // report scan below generates from 12010 upward.
        globalConstMap.put("gnPTypeIdBOMStdPar","11");
        globalConstMap.put("gnPTypeIdBOMStdRun","12");
        globalConstMap.put("gnPTypeIdBOMTech","20");
        globalConstMap.put("gnPTypeIdBOMTechPar","21");
        globalConstMap.put("gnPTypeIdBOMTechRun","22");
        globalConstMap.put("gnPTypeIdItemDet","5");
        globalConstMap.put("gnPTypeIdItemInvDet","6");
        globalConstMap.put("gnPTypeIdXBom","30");
        globalConstMap.put("gnPTypeIdInvStd","100");
        globalConstMap.put("gnPTypeIdInvStdPar","101");
        globalConstMap.put("gnPTypeIdInvStdRun","102");
        globalConstMap.put("gnPTypeIdECOStd","200");
        globalConstMap.put("gnPTypeIdECOStdPar","201");
        globalConstMap.put("gnPTypeIdECOStdRun","202");
        globalConstMap.put("gnPTypeIdECODet","205");
        globalConstMap.put("gnPTypeIdWIPStd","300");
        globalConstMap.put("gnPTypeIdWIPStdPar","301");
        globalConstMap.put("gnPTypeIdWIPStdRun","302");
        globalConstMap.put("gnPTypeIdWIPDet","305");
        globalConstMap.put("gnPTypeIdSOStd","400");
        globalConstMap.put("gnPTypeIdSOStdPar","401");
        globalConstMap.put("gnPTypeIdSOStdRun","402");
        globalConstMap.put("gnPTypeIdSODet","405");
        globalConstMap.put("gnPTypeIdDeliveryDet","406");
        globalConstMap.put("gnPTypeIdPOStd","500");
        globalConstMap.put("gnPTypeIdPOStdPar","501");
        globalConstMap.put("gnPTypeIdPOStdRun","502");
        globalConstMap.put("gnPTypeIdPODet","505");
        globalConstMap.put("gnPTypeIdReceiptDet","506");
        globalConstMap.put("gnPTypeIdAPStd","600");
        globalConstMap.put("gnPTypeIdAPStdPar","601");
        globalConstMap.put("gnPTypeIdAPStdRun","602");
        globalConstMap.put("gnPTypeIdAPDet","605");
        globalConstMap.put("gnPTypeIdAPAttachStd","610");
        globalConstMap.put("gnPTypeIdAPAttachStdPar","611");
        globalConstMap.put("gnPTypeIdAPAttachStdRun","612");

        // The attachment pages of this block sit at 710 to 712, ten above the Std triple, matching
        // the 610 to 612 layout of the block above.
        globalConstMap.put("gnPTypeIdARStd","700");
        globalConstMap.put("gnPTypeIdARStdPar","701");
        globalConstMap.put("gnPTypeIdARStdRun","702");
        globalConstMap.put("gnPTypeIdARDet","705");
        globalConstMap.put("gnPTypeIdARAttachStd","710");
        globalConstMap.put("gnPTypeIdARAttachStdPar","711");
        globalConstMap.put("gnPTypeIdARAttachStdRun","712");

        globalConstMap.put("gnPTypeIdAPSStd","800");
        globalConstMap.put("gnPTypeIdAPSStdPar","801");
        globalConstMap.put("gnPTypeIdAPSStdRun","802");
        globalConstMap.put("gnPTypeIdGLStd","900");
        globalConstMap.put("gnPTypeIdGLStdPar","901");
        globalConstMap.put("gnPTypeIdGLStdRun","902");
        globalConstMap.put("gnPTypeIdTrialStd","1000");
        globalConstMap.put("gnPTypeIdTrialStdPar","1001");
        globalConstMap.put("gnPTypeIdTrialStdRun","1002");
        globalConstMap.put("gnPTypeIdPOHorStd","1100");
        globalConstMap.put("gnPTypeIdPOHorStdPar","1101");
        globalConstMap.put("gnPTypeIdPOHorStdRun","1102");
        globalConstMap.put("gnPTypeIdTrxHorStd","1200");
        globalConstMap.put("gnPTypeIdTrxHorStdPar","1201");
        globalConstMap.put("gnPTypeIdTrxHorStdRun","1202");

        globalConstMap.put("gnPTypeIdPRJStd","1300");
        globalConstMap.put("gnPTypeIdPRJStdPar","1301");
        globalConstMap.put("gnPTypeIdPRJStdRun","1302");
        globalConstMap.put("gnPTypeIdREQStd","1400");
        globalConstMap.put("gnPTypeIdREQStdPar","1401");
        globalConstMap.put("gnPTypeIdREQStdRun","1402");
        globalConstMap.put("gnPTypeIdREQDet","1405");

        // This block uses ids beyond the usual triple: 1503 to 1507 give budget planning, user,
        // monitor and calculation pages their own ids inside the same hundred.
        globalConstMap.put("gnPTypeIdBDGStd","1500");
        globalConstMap.put("gnPTypeIdBDGStdPar","1501");
        globalConstMap.put("gnPTypeIdBDGStdRun","1502");
        globalConstMap.put("gnPTypeIdBDGPlanDef","1503");
        globalConstMap.put("gnPTypeIdBDGUserDep","1504");
        globalConstMap.put("gnPTypeIdBDGUserMonitor","1505");
        globalConstMap.put("gnPTypeIdBDGCalcDef","1506");
        globalConstMap.put("gnPTypeIdBDGCalc","1507");

        globalConstMap.put("gnPTypeIdAPARStd","1600");
        globalConstMap.put("gnPTypeIdAPARStdPar","1601");
        globalConstMap.put("gnPTypeIdAPARStdRun","1602");
        globalConstMap.put("gnPTypeIdBalGLStd","1700");
        globalConstMap.put("gnPTypeIdBalGLStdPar","1701");
        globalConstMap.put("gnPTypeIdBalGLStdRun","1702");
        globalConstMap.put("gnPTypeIdFAStd","1800");
        globalConstMap.put("gnPTypeIdFAStdPar","1801");
        globalConstMap.put("gnPTypeIdFAStdRun","1802");
        globalConstMap.put("gnPTypeIdFADet","1805");

        globalConstMap.put("gnPTypeIdCashStd","1900");
        globalConstMap.put("gnPTypeIdCashStdPar","1901");
        globalConstMap.put("gnPTypeIdCashStdRun","1902");
        globalConstMap.put("gnPTypeIdCashDet","1905");

        // 2003 and 2004 extend this block past the triple in the same way, and the detail pages of
        // the next block use both 2105 and 2106.
        globalConstMap.put("gnPTypeIdAAQCStd","2000");
        globalConstMap.put("gnPTypeIdAAQCStdPar","2001");
        globalConstMap.put("gnPTypeIdAAQCStdRun","2002");
        globalConstMap.put("gnPTypeIdAAQCCalendar","2003");
        globalConstMap.put("gnPTypeIdAAQCXLS","2004");

        globalConstMap.put("gnPTypeIdASMStd","2100");
        globalConstMap.put("gnPTypeIdASMStdPar","2101");
        globalConstMap.put("gnPTypeIdASMStdRun","2102");
        globalConstMap.put("gnPTypeIdASMDet","2105");
        globalConstMap.put("gnPTypeIdASMJobDet","2106");

        globalConstMap.put("gnPTypeIdGLHorStd","2200");
        globalConstMap.put("gnPTypeIdGLHorStdPar","2201");
        globalConstMap.put("gnPTypeIdGLHorStdRun","2202");

        globalConstMap.put("gnPTypeIdMRPStd","2300");
        globalConstMap.put("gnPTypeIdMRPStdPar","2301");
        globalConstMap.put("gnPTypeIdMRPStdRun","2302");

        globalConstMap.put("gnPTypeIdGLRentblStd","2400");
        globalConstMap.put("gnPTypeIdGLRentblStdPar","2401");
        globalConstMap.put("gnPTypeIdGLRentblStdRun","2402");

        globalConstMap.put("gnPTypeIdMRPHorStd","2500");
        globalConstMap.put("gnPTypeIdMRPHorStdPar","2501");
        globalConstMap.put("gnPTypeIdMRPHorStdRun","2502");

        // another display for example start ...
        globalConstMap.put("gnPTypeIdStart","10000");
        globalConstMap.put("gnPTypeIdLeftPanel","10001");
        globalConstMap.put("gnPTypeIdRightPanel","10002");
        globalConstMap.put("gnPTypeIdDBoardFrame","10003");
        globalConstMap.put("gnPTypeIdReports","10010");
        globalConstMap.put("gnPTypeIdAdmin","10020");
        globalConstMap.put("gnPTypeIdUserAdmin","10021");
        globalConstMap.put("gnPTypeIdGroupDefAdmin","10022");
        globalConstMap.put("gnPTypeIdLogStats","10023");
        globalConstMap.put("gnPTypeIdTrxDefAdmin","10024");
        globalConstMap.put("gnPTypeIdUsrOrgAdmin","10025");
        globalConstMap.put("gnPTypeIdUserLDAPAdmin","10026");
        globalConstMap.put("gnPTypeIdAdminSQLI","10027");
        globalConstMap.put("gnPTypeIdUsrOrgLDAPAdmin","10028");
        globalConstMap.put("gnPTypeIdLicencePage","10029");
        globalConstMap.put("gnPTypeIdDbConAdmin","10030");
        globalConstMap.put("gnPTypeIdAdminSetting","10031");
        globalConstMap.put("gnPTypeIdGLExtSegmAdmin","10032");
        globalConstMap.put("gnPTypeIdGLExtSegmGrpDef","10033");

        globalConstMap.put("gnPTypeIdDashBoardAdmin","10034");

        globalConstMap.put("gnPTypeIdGraphs","10040");

        globalConstMap.put("gnPTypeIdConfig","11001");
        globalConstMap.put("gnPTypeIdConfigForm","11002");
        globalConstMap.put("gnPTypeIdConfigMakeTable01","11003");
        globalConstMap.put("gnPTypeIdConfigMakeTable02","11004");
        globalConstMap.put("gnPTypeIdConfigMakeTable03","11005");
        globalConstMap.put("gnPTypeIdConfigDataInsert","11006");
        globalConstMap.put("gnPTypeIdConfigLogsPage","11007");
        globalConstMap.put("gnPTypeIdConfigPagesSettings","11008");
        globalConstMap.put("gnPTypeIdConvertCharSet","11009");
        globalConstMap.put("gnPTypeIdSQLForm","11010");

        globalConstMap.put("gnPTypeIdCalendar","11100");
        globalConstMap.put("gnPTypeIdHelp","11101");
        globalConstMap.put("gnPTypeIdSave","11102");
        globalConstMap.put("gnPTypeIdRespDef","11103");
        globalConstMap.put("gnPTypeIdAccsDef","11104");
        globalConstMap.put("gnPTypeIdSettingDef","11105");
        globalConstMap.put("gnPTypeIdDemoLinksDef","11106");
        globalConstMap.put("gnPTypeIdDetailLogPage","11107");
        globalConstMap.put("gnPTypeIdGenerationLogs","11108");
        globalConstMap.put("gnPTypeIdVersionInfo","11109");
        globalConstMap.put("gnPTypeIdSend","11110");
        globalConstMap.put("gnPTypeIdHelpEdit","11111");
        globalConstMap.put("gnPTypeIdPalette","11112");
        globalConstMap.put("gnPTypeIdSaveDashBoard","11113");
        globalConstMap.put("gnPTypeIdUserSetting","11114");

        globalConstMap.put("gnPTypeIdSavedMemoryStd","11900");
        globalConstMap.put("gnPTypeIdSavedMemoryStdPar","11901");
        globalConstMap.put("gnPTypeIdSavedMemoryStdRun","11902");
        globalConstMap.put("gnPTypeIdSavedMemoryAdmin","11903");
        globalConstMap.put("gnPTypeIdSavedMemoryJoinKey","11904");
        // The fixed static report administration ids end at 12009, directly below the 12010
        // produced by the first generated static report, so new fixed ids here must not use 12010
        // or above.
        globalConstMap.put("gnPTypeIdSRepDetailXLinks","11996");
        globalConstMap.put("gnPTypeIdBasPgAdmFrame","11997");
        globalConstMap.put("gnPTypeIdBasPgAdm","11998");
        globalConstMap.put("gnPTypeIdSRepDetailTest","11999");
        globalConstMap.put("gnPTypeIdSRepDef","12000");
        globalConstMap.put("gnPTypeIdSRepAdm","12001");
        globalConstMap.put("gnPTypeIdSRepGenDef","12002");
        globalConstMap.put("gnPTypeIdSRepDynFld","12003");
        globalConstMap.put("gnPTypeIdSRepConditions","12004");
        globalConstMap.put("gnPTypeIdSRepColHyp","12005");
        globalConstMap.put("gnPTypeIdSRepFrmColHyp","12006");
        globalConstMap.put("gnPTypeIdSRepDetails","12007");
        globalConstMap.put("gnPTypeIdSRepMenuGrps","12008");
        globalConstMap.put("gnPTypeIdSRepDetailTabs","12009");

        // general limit for static reports
        globalConstMap.put("gnMaxSRep","500");
        // The static report limit starts at 500 and drops to 20 for code 14. A non-empty licence
        // set then overrides both with the numInt of SREP_CNT; a missing SREP_CNT entry throws,
        // and the catch sets the limit to 0, so no static report pages get registered.
        if (gnPortalLocation.equals(gnPortalLocBrano))
            globalConstMap.put("gnMaxSRep","20");
        // general limit for static reports
        if (LicenceVars.licenceSetMap.size()>0) {
            try {
                globalConstMap.put("gnMaxSRep", String.valueOf(((LicenceVars)LicenceVars.licenceSetMap.get("SREP_CNT")).numInt) );
            } catch (Exception eLicLoc) { globalConstMap.put("gnMaxSRep","0"); }
        }
        String gnMaxSRep = (String)globalConstMap.get("gnMaxSRep");
        int gnMaxSRepInt = 0;
        try {
            // The limit is parsed back from the map; text that is not an integer becomes 0, which
            // stops the scan before it starts.
            gnMaxSRepInt = Integer.valueOf(gnMaxSRep).intValue();
        } catch (Exception eInt) {
            gnMaxSRepInt = 0;
        }
        // -1 is turned into 100000 for the loop only; the map entry gnMaxSRep keeps the text "-1".
        if (gnMaxSRepInt==-1) gnMaxSRepInt = 100000;
        // static variables SRep for from 1 to limit
        String gvRepsPath = (String)globalConstMap.get("gvRepsPath");
        // The scan variables declared here are reused by the detail scan further down and reset
        // there before use.
        String lTitle = "";
        String lInst = "";
        String iStr = "";
        String iPage = "";
        int iParm = 1;
        int iReal = 0;
        boolean lExists = true;
        // Checks StatReps1.sav, StatReps2.sav and onward in gvRepsPath, stopping at the first
        // missing number or once iReal reaches the limit. A file whose title and instance are both
        // empty is skipped without being counted, so the registered key numbers can have gaps.
        while ( (iReal<gnMaxSRepInt) && (lExists) ) {
            // gvRepsPath already ends in a separator, so with catalina.home /opt/tc the first file
            // checked is /opt/tc/reps/StatReps1.sav.
            lExists = ( (new File(gvRepsPath+"StatReps"+iParm+".sav")).exists() );
            if (lExists) {
                iStr = String.valueOf(iParm);
                // Numbers below 10 are zero-padded to two digits for the key name only; the page
                // id uses the unpadded 200 plus iParm.
                if (iParm<10) iStr="0"+iStr;
                iPage = String.valueOf(200+iParm);
                lTitle = StaticReps.GetSRepTitle(globalConstMap,iParm);
                // A report is registered when either its title or its instance text from
                // StaticReps is non-empty; both lookups receive the map and the file number.
                lInst = StaticReps.GetSRepInstan(globalConstMap,iParm);
                if (!lTitle.equals("") || !lInst.equals("")) {
                    // Example: iParm 3 gives keys gnPTypeIdSRep03Std, gnPTypeIdSRep03StdPar and
                    // gnPTypeIdSRep03StdRun with ids 12030, 12031 and 12032; iParm 12 gives
                    // gnPTypeIdSRep12Std = 12120. The first file yields 12010, clear of the fixed
                    // 12000 to 12009 ids.
                    globalConstMap.put("gnPTypeIdSRep"+iStr+"Std","1"+iPage+"0");
                    globalConstMap.put("gnPTypeIdSRep"+iStr+"StdPar","1"+iPage+"1");
                    globalConstMap.put("gnPTypeIdSRep"+iStr+"StdRun","1"+iPage+"2");
                    // iReal counts registered reports only, so the limit caps registered pages,
                    // not files examined.
                    iReal++;
                }
            }
            // iParm advances on every pass, including the pass that finds a missing file.
            iParm++;
        }
        // gnMaxSRepsLastFile is the last number probed, not the last file found. With files 1 to 5
        // present and no limit hit, the loop tests 6, finds it missing and records 6. If the limit
        // stops the loop, the recorded number is the one whose report reached it. With a limit of
        // 0 both values are "0".
        globalConstMap.put("gnMaxSRepsLastFile",String.valueOf(iParm-1));
        globalConstMap.put("gnMaxSRepsRealCount",String.valueOf(iReal));

        // general limit for static report details
        globalConstMap.put("gnMaxSRepDets","500");
        // Same limit rules as for static reports: 500, then 20 for code 14, then the SREP_DET
        // licence entry when a licence set is loaded, with 0 when that entry is missing.
        if (gnPortalLocation.equals(gnPortalLocBrano))
            globalConstMap.put("gnMaxSRepDets","20");
        // general limit for static report details
        if (LicenceVars.licenceSetMap.size()>0) {
            try {
                globalConstMap.put("gnMaxSRepDets", String.valueOf(((LicenceVars)LicenceVars.licenceSetMap.get("SREP_DET")).numInt) );
            } catch (Exception eLicLoc) { globalConstMap.put("gnMaxSRepDets","0"); }
        }
        // Parsed the same way as gnMaxSRep: non-integer text gives 0, and -1 becomes 100000 for
        // the loop while the map keeps "-1".
        String gnMaxSRepDets = (String)globalConstMap.get("gnMaxSRepDets");
        int gnMaxSRepDetsInt = 0;
        try {
            gnMaxSRepDetsInt = Integer.valueOf(gnMaxSRepDets).intValue();
        } catch (Exception eInt) {
            gnMaxSRepDetsInt = 0;
        }
        if (gnMaxSRepDetsInt==-1) gnMaxSRepDetsInt = 100000;
        // static variables SRep for from 1 to limit
        lTitle = "";
        lInst = "";
        iStr = "";
        iPage = "";
        // iParm and iReal must be reset because they still hold the end state of the first scan;
        // without this the detail scan would start at the wrong file number and could already
        // count as over its limit.
        iParm = 1;
        iReal = 0;
        lExists = true;
        // Same scan over StatRepsDetail<n>.sav files, with titles and instances read through
        // StatRepsDetails instead of StaticReps, stopping at the first missing number or at the
        // limit.
        while ( (iReal<gnMaxSRepDetsInt) && (lExists) ) {
            lExists = ( (new File(gvRepsPath+"StatRepsDetail"+iParm+".sav")).exists() );
            if (lExists) {
                iStr = String.valueOf(iParm);
                if (iParm<10) iStr="0"+iStr;
                iPage = String.valueOf(200+iParm);
                lTitle = StatRepsDetails.GetSRepDetTitle(globalConstMap,iParm);
                lInst = StatRepsDetails.GetSRepDetInstan(globalConstMap,iParm);
                if (!lTitle.equals("") || !lInst.equals("")) {
                    // One key per detail report. Example: iParm 3 gives gnPTypeIdSRepDets03 =
                    // 12035, the same 5 ending that detail pages use in the fixed ids.
                    globalConstMap.put("gnPTypeIdSRepDets"+iStr,"1"+iPage+"5");
                    iReal++;
                }
            }
            iParm++;
        }
        // Last-probed number and registered count follow the same rules as gnMaxSRepsLastFile and
        // gnMaxSRepsRealCount.
        globalConstMap.put("gnMaxSRepDetsLastFile",String.valueOf(iParm-1));
        globalConstMap.put("gnMaxSRepDetsRealCount",String.valueOf(iReal));

        //old licence for static report details detail number
        globalConstMap.put("gnMaxSRepDNAs","50");
        //old licence for static report details detail number
        if((LicenceVars.licenceSetMap.size()>0))
        {
            // gnMaxSRepDNAs stays "50" when no licence set is loaded. Otherwise it becomes the
            // numInt of SREP_DNA, or "0" when that entry is missing.
            try {
                globalConstMap.put("gnMaxSRepDNAs", String.valueOf(((LicenceVars)LicenceVars.licenceSetMap.get("SREP_DNA")).numInt) );
            } catch (Exception eLicLoc) { globalConstMap.put("gnMaxSRepDNAs","0"); }
            // Unlike the two limits above, the normalised value is stored back, so a licence value
            // of -1 leaves the map holding "100000" and non-integer text leaves "0".
            int gnMaxSRepDNAsInt = 0;
            try {
                gnMaxSRepDNAsInt = Integer.valueOf((String)globalConstMap.get("gnMaxSRepDNAs")).intValue();
            } catch (Exception eInt) {
                gnMaxSRepDNAsInt = 0;
            }
            if (gnMaxSRepDNAsInt==-1) gnMaxSRepDNAsInt = 100000;
            globalConstMap.put("gnMaxSRepDNAs", String.valueOf(gnMaxSRepDNAsInt) );
        }

        //global variables applications yes/no
        globalConstMap.put("gvApplBOM","Y");
        // Module flags are layered. These defaults enable nearly every module, a block below
        // rewrites them for the matching location code, and a non-empty licence module map finally
        // resets them and enables only licensed modules. Later writes win, so the order of these
        // sections matters.
        globalConstMap.put("gvApplBOMHor","Y");
        globalConstMap.put("gvApplSchN","Y");
        globalConstMap.put("gvApplECO","Y");
        globalConstMap.put("gvApplInv","Y");
        globalConstMap.put("gvApplTrxHor","Y");
        globalConstMap.put("gvApplWIP","Y");
        globalConstMap.put("gvApplPO","Y");
        globalConstMap.put("gvApplSO","Y");
        globalConstMap.put("gvApplAP","Y");
        globalConstMap.put("gvApplAPAttach","Y");
        globalConstMap.put("gvApplAR","Y");
        globalConstMap.put("gvApplARAttach","Y");
        globalConstMap.put("gvApplBalGL","Y");
        globalConstMap.put("gvApplGL","Y");
        globalConstMap.put("gvApplGLHor","Y");
        globalConstMap.put("gvApplAPS","Y");
        globalConstMap.put("gvApplPRJ","Y");
        globalConstMap.put("gvApplREQ","Y");
        globalConstMap.put("gvApplBDG","Y");
        globalConstMap.put("gvApplBDGCalc","Y");
        // gvApplAPAR, gvApplAdminSQLI, gvApplAdminSetting and gvApplConf are the defaults that
        // start as N; every other flag in this list starts as Y.
        globalConstMap.put("gvApplAPAR","N");
        globalConstMap.put("gvApplFA","Y");
        globalConstMap.put("gvApplCash","Y");
        globalConstMap.put("gvApplAAQC","Y");
        globalConstMap.put("gvApplASM","Y");
        globalConstMap.put("gvApplMRP","Y");
        globalConstMap.put("gvApplReps","Y");
        globalConstMap.put("gvApplGLRentbl","Y");
        globalConstMap.put("gvApplAdmin","Y");
        globalConstMap.put("gvApplAdminSQLI","N");
        globalConstMap.put("gvApplAdminSetting","N");
        globalConstMap.put("gvApplDbConAdm","Y");
        globalConstMap.put("gvApplUsrAdm","Y");
        globalConstMap.put("gvApplUsrLDAPAdm","Y");
        globalConstMap.put("gvApplUsrOrgAdm","Y");
        globalConstMap.put("gvApplUsrOrgLDAPAdm","Y");
        globalConstMap.put("gvApplGrpDefAdm","Y");
        globalConstMap.put("gvApplTrxDefAdm","Y");
        globalConstMap.put("gvApplGLExtSegmAdm","Y");
        globalConstMap.put("gvApplGLExtSegmGrpDef","Y");
        globalConstMap.put("gvApplDashBoardAdm","Y");
        globalConstMap.put("gvApplBDGPlanDefAdm","Y");
        globalConstMap.put("gvApplBDGUserDepAdm","Y");
        globalConstMap.put("gvApplBDGUserMonitor","Y");
        globalConstMap.put("gvApplBDGCalcDefAdm","Y");
        globalConstMap.put("gvApplLogStat","Y");
        globalConstMap.put("gvApplBasPgAdm","Y");
        globalConstMap.put("gvApplSReps","Y");
        globalConstMap.put("gvApplSRepAdm","Y");
        globalConstMap.put("gvApplConf","N");

        // Each location block sets most but not all flags, and a flag it leaves out keeps the
        // default above. For code 7, gvApplAdmin, gvApplUsrAdm, gvApplGrpDefAdm, gvApplTrxDefAdm,
        // gvApplDashBoardAdm and gvApplLogStat are not written here and stay Y.
        if (gnPortalLocation.equals(gnPortalLocAVX)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","N");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","Y");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","Y");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","Y");
            globalConstMap.put("gvApplGLRentbl","Y");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // The location blocks compare one local value against distinct codes, so at most one of
        // them runs. Code 11 leaves the LDAP user and LDAP organisation admin flags on, and
        // gvApplUsrOrgAdm is not written here, so it keeps its default Y.
        if (gnPortalLocation.equals(gnPortalLocCSA)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","N");
            globalConstMap.put("gvApplTrxHor","N");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","Y");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","Y");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","Y");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","Y");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","Y");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","Y");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","Y");
            globalConstMap.put("gvApplSReps","Y");
            globalConstMap.put("gvApplSRepAdm","Y");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 12 keeps only AP and AR among the business modules. The budget planning, user,
        // monitor and calculation admin flags are not written in this block and keep their default
        // Y.
        if (gnPortalLocation.equals(gnPortalLocAH)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","N");
            globalConstMap.put("gvApplTrxHor","N");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","N");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","N");
            globalConstMap.put("gvApplGL","N");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 13 enables inventory, transaction horizon, purchasing, AP and AR. As in the block
        // above, the four budget admin flags and gvApplUsrOrgAdm are not written and keep Y.
        if (gnPortalLocation.equals(gnPortalLocDalkia)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","N");
            globalConstMap.put("gvApplGL","N");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 14 also received the smaller static report limits of 20 earlier; here static
        // reports and their admin are turned on, along with BOM, WIP and MRP.
        if (gnPortalLocation.equals(gnPortalLocBrano)) {
            globalConstMap.put("gvApplBOM","Y");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","Y");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","Y");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","Y");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","Y");
            globalConstMap.put("gvApplSRepAdm","Y");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 15 enables AP, AR, the GL pair, FA and cash. The budget admin flags and
        // gvApplUsrOrgAdm are not written here and keep Y.
        if (gnPortalLocation.equals(gnPortalLocCargo)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","N");
            globalConstMap.put("gvApplTrxHor","N");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","N");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","Y");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 16 turns budgets, budget planning and user admin, the budget monitor and gvApplAAQC
        // on, while gvApplBDGCalc and gvApplBDGCalcDefAdm stay off; it is also the only location
        // with its own gvAAQCPrefix below.
        if (gnPortalLocation.equals(gnPortalLocAEGON)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","N");
            globalConstMap.put("gvApplTrxHor","N");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","N");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","N");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","Y");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","Y");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","Y");
            globalConstMap.put("gvApplBDGUserDepAdm","Y");
            globalConstMap.put("gvApplBDGUserMonitor","Y");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 17 enables inventory, transaction horizon, AP and AR only; flags not written here,
        // such as the budget admin flags, keep their defaults.
        if (gnPortalLocation.equals(gnPortalLocOVAK)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","N");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","N");
            globalConstMap.put("gvApplGL","N");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 18 enables almost every module, close to the defaults. It turns off gvApplSchN,
        // both attachment variants, gvApplBDGCalc and gvApplGLRentbl, plus the database
        // connection, LDAP and GL extended segment admin pages.
        if (gnPortalLocation.equals(gnPortalLocTest)) {
            globalConstMap.put("gvApplBOM","Y");
            globalConstMap.put("gvApplBOMHor","Y");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","Y");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","Y");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","Y");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","Y");
            globalConstMap.put("gvApplAPS","Y");
            globalConstMap.put("gvApplPRJ","Y");
            globalConstMap.put("gvApplREQ","Y");
            globalConstMap.put("gvApplBDG","Y");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","Y");
            globalConstMap.put("gvApplAAQC","Y");
            globalConstMap.put("gvApplASM","Y");
            globalConstMap.put("gvApplMRP","Y");
            globalConstMap.put("gvApplReps","Y");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBasPgAdm","Y");
            globalConstMap.put("gvApplSReps","Y");
            globalConstMap.put("gvApplSRepAdm","Y");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 19 enables projects, budgets with calculation and both GL extended segment admin
        // flags. It is also one of the two codes that get the extension 1 budget settings at the
        // end of this method.
        if (gnPortalLocation.equals(gnPortalLocKomterm)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","Y");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","Y");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","Y");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","Y");
            globalConstMap.put("gvApplBDGCalc","Y");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","Y");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","Y");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","Y");
            globalConstMap.put("gvApplGLExtSegmGrpDef","Y");
            globalConstMap.put("gvApplBasPgAdm","Y");
            globalConstMap.put("gvApplSReps","Y");
            globalConstMap.put("gvApplSRepAdm","Y");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 20 enables the manufacturing and trade modules (BOM, inventory, WIP, PO, SO) with
        // AP, AR and the GL pair, and turns off every budget admin flag explicitly.
        if (gnPortalLocation.equals(gnPortalLocFezko)) {
            globalConstMap.put("gvApplBOM","Y");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","Y");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","Y");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 21 enables inventory, transaction horizon, PO, SO, AP, AR, the GL pair and FA; the
        // budget admin flags are not written and keep Y.
        if (gnPortalLocation.equals(gnPortalLocUnipharma)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","Y");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 22 is the only location block that sets gvApplSchN to Y; locations without a block
        // also keep it from the default Y.
        if (gnPortalLocation.equals(gnPortalLocSony)) {
            globalConstMap.put("gvApplBOM","Y");
            globalConstMap.put("gvApplBOMHor","Y");
            globalConstMap.put("gvApplSchN","Y");
            globalConstMap.put("gvApplECO","Y");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","Y");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","Y");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","Y");
            globalConstMap.put("gvApplReps","Y");
            globalConstMap.put("gvApplGLRentbl","Y");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 23 enables reports and gvApplGLRentbl alongside the trade modules; it also gets its
        // own item segment expression and upper-case flag below.
        if (gnPortalLocation.equals(gnPortalLocMetalex)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","Y");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","Y");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","Y");
            globalConstMap.put("gvApplGLRentbl","Y");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 24 turns every business module off and writes several admin flags explicitly:
        // gvApplAdmin and gvApplGrpDefAdm become Y, gvApplUsrAdm and gvApplTrxDefAdm become N, and
        // static reports with their admin stay on.
        if (gnPortalLocation.equals(gnPortalLocRFID))  {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","N");
            globalConstMap.put("gvApplTrxHor","N");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","N");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","N");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","N");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","N");
            globalConstMap.put("gvApplGL","N");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplAdmin","Y");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGrpDefAdm","Y");
            globalConstMap.put("gvApplTrxDefAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","Y");
            globalConstMap.put("gvApplSRepAdm","Y");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 25 enables BOM, inventory, WIP, PO, SO, AP, AR, the GL pair, FA and cash, and turns
        // every budget admin flag off.
        if (gnPortalLocation.equals(gnPortalLocEPCE)) {
            globalConstMap.put("gvApplBOM","Y");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","Y");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","Y");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","Y");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 26 keeps only LDAP user admin and static reports among these flags; its
        // gvEBSApplication was already set to N near the top.
        if (gnPortalLocation.equals(gnPortalLocTatra))  {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","N");
            globalConstMap.put("gvApplTrxHor","N");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","N");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","N");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","N");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","N");
            globalConstMap.put("gvApplGL","N");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","Y");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","Y");
            globalConstMap.put("gvApplSRepAdm","Y");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 27, the value GlobalConstPaths writes, swaps the general admin page for
        // gvApplAdminSQLI and enables database connection, user, group and log statistics admin
        // together with static reports. When the map comes straight from GlobalConstPaths, this is
        // the block that runs.
        if (gnPortalLocation.equals(gnPortalLocSqlStream))  {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","N");
            globalConstMap.put("gvApplTrxHor","N");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","N");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","N");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","N");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","N");
            globalConstMap.put("gvApplGL","N");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplAdmin","N");
            globalConstMap.put("gvApplAdminSQLI","Y");
            globalConstMap.put("gvApplDbConAdm","Y");
            globalConstMap.put("gvApplUsrAdm","Y");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGrpDefAdm","Y");
            globalConstMap.put("gvApplTrxDefAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplLogStat","Y");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","Y");
            globalConstMap.put("gvApplSRepAdm","Y");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 28 writes no value for gvApplBDGPlanDefAdm, gvApplBDGUserDepAdm or
        // gvApplBDGUserMonitor, so with gvApplBDG on they keep the default Y, while
        // gvApplBDGCalcDefAdm is set to N.
        if (gnPortalLocation.equals(gnPortalLocBVK)) {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","Y");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","Y");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","Y");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","Y");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 29 enables requisitions and both GL extended segment admin flags alongside the
        // trade and ledger modules.
        if (gnPortalLocation.equals(gnPortalLocLLML))  {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","Y");
            globalConstMap.put("gvApplTrxHor","Y");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","Y");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","Y");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","Y");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","Y");
            globalConstMap.put("gvApplGL","Y");
            globalConstMap.put("gvApplGLHor","Y");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","Y");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","Y");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplDbConAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","Y");
            globalConstMap.put("gvApplGLExtSegmGrpDef","Y");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        // Code 1 turns nearly everything off and leaves gvApplDbConAdm on. gvApplDashBoardAdm is
        // not written and keeps Y, and gvApplAdminSetting keeps its default N here, though the
        // licence section below can turn it on for this code.
        if (gnPortalLocation.equals(gnPortalLocApplStream))  {
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","N");
            globalConstMap.put("gvApplTrxHor","N");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","N");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","N");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","N");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","N");
            globalConstMap.put("gvApplGL","N");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            globalConstMap.put("gvApplAdmin","N");
            globalConstMap.put("gvApplAdminSQLI","N");
            globalConstMap.put("gvApplDbConAdm","Y");
            globalConstMap.put("gvApplUsrAdm","N");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","N");
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGrpDefAdm","N");
            globalConstMap.put("gvApplTrxDefAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplLogStat","N");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");
        }
        /*  licence */
        if ( (!gnPortalLocation.equals(gnPortalLocOffice)) &&
             (LicenceVars.licenceModulMap.size()>0) ) {
            // When any licence module is loaded and the location is not code 10, every flag the
            // location blocks wrote is reset, so the licence alone decides which modules appear.
            // gvApplDashBoardAdm is not part of this reset and keeps whatever the earlier steps
            // left.
            globalConstMap.put("gvApplBOM","N");
            globalConstMap.put("gvApplBOMHor","N");
            globalConstMap.put("gvApplSchN","N");
            globalConstMap.put("gvApplECO","N");
            globalConstMap.put("gvApplInv","N");
            globalConstMap.put("gvApplTrxHor","N");
            globalConstMap.put("gvApplWIP","N");
            globalConstMap.put("gvApplPO","N");
            globalConstMap.put("gvApplSO","N");
            globalConstMap.put("gvApplAP","N");
            globalConstMap.put("gvApplAPAttach","N");
            globalConstMap.put("gvApplAR","N");
            globalConstMap.put("gvApplARAttach","N");
            globalConstMap.put("gvApplBalGL","N");
            globalConstMap.put("gvApplGL","N");
            globalConstMap.put("gvApplGLHor","N");
            globalConstMap.put("gvApplAPS","N");
            globalConstMap.put("gvApplPRJ","N");
            globalConstMap.put("gvApplREQ","N");
            globalConstMap.put("gvApplBDG","N");
            globalConstMap.put("gvApplBDGCalc","N");
            globalConstMap.put("gvApplAPAR","N");
            globalConstMap.put("gvApplFA","N");
            globalConstMap.put("gvApplCash","N");
            globalConstMap.put("gvApplAAQC","N");
            globalConstMap.put("gvApplASM","N");
            globalConstMap.put("gvApplMRP","N");
            globalConstMap.put("gvApplReps","N");
            globalConstMap.put("gvApplGLRentbl","N");
            // Admin flags get licence-mode defaults that differ only for code 27: it loses the
            // general admin, database connection and user-organisation pages and gains the SQL
            // admin page instead.
            globalConstMap.put("gvApplAdmin","Y");
            if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
                globalConstMap.put("gvApplAdmin","N");
            }
            globalConstMap.put("gvApplAdminSQLI","N");
            if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
                globalConstMap.put("gvApplAdminSQLI","Y");
            }
            globalConstMap.put("gvApplAdminSetting","N");
            // In licence mode gvApplAdminSetting is on only for codes 1 and 4.
            if ( (gnPortalLocation.equals(gnPortalLocApplStream)) ||
                 (gnPortalLocation.equals(gnPortalLocKolej)) )
                globalConstMap.put("gvApplAdminSetting","Y");
            globalConstMap.put("gvApplDbConAdm","Y");
            if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
                globalConstMap.put("gvApplDbConAdm","N");
            }
            globalConstMap.put("gvApplUsrAdm","Y");
            globalConstMap.put("gvApplUsrLDAPAdm","N");
            globalConstMap.put("gvApplUsrOrgAdm","Y");
            if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
                globalConstMap.put("gvApplUsrOrgAdm","N");
            }
            globalConstMap.put("gvApplUsrOrgLDAPAdm","N");
            globalConstMap.put("gvApplGrpDefAdm","Y");
            globalConstMap.put("gvApplTrxDefAdm","N");
            globalConstMap.put("gvApplGLExtSegmAdm","N");
            globalConstMap.put("gvApplGLExtSegmGrpDef","N");
            globalConstMap.put("gvApplBDGPlanDefAdm","N");
            globalConstMap.put("gvApplBDGUserDepAdm","N");
            globalConstMap.put("gvApplBDGUserMonitor","N");
            globalConstMap.put("gvApplBDGCalcDefAdm","N");
            globalConstMap.put("gvApplLogStat","Y");
            globalConstMap.put("gvApplBasPgAdm","N");
            globalConstMap.put("gvApplSReps","N");
            globalConstMap.put("gvApplSRepAdm","N");
            globalConstMap.put("gvApplConf","N");

            String key = "";
            String value = "";
            int testBasPgAdm = 0;
            int basPgAdmin = 0;
            // Each licence module key turns its flag on by name, so a key K sets gvApplK to Y. A
            // key with no matching flag adds a new entry under that name rather than failing.
            Iterator itp = LicenceVars.licenceModulMap.keySet().iterator();
            while (itp.hasNext()) {
                key = (String)itp.next();
                try {
                    // The numInt of every module is summed into basPgAdmin; an entry whose numInt
                    // cannot be read counts as 0. Example: modules GL with 0 and SReps with 2
                    // total 2, which is above zero and enables gvApplBasPgAdm after the loop.
                    testBasPgAdm = ((LicenceVars)LicenceVars.licenceModulMap.get(key)).numInt;
                } catch (Exception eBasPgAdmin) { testBasPgAdm = 0; }
                basPgAdmin = basPgAdmin + testBasPgAdm;
                // A few licence keys differ from flag names and are renamed first: CASH to Cash,
                // INV to Inv, MRPHor to MRP and Trial to BOMHor. So a licence key INV sets
                // gvApplInv and, through the rule below, gvApplTrxDefAdm.
                if (key.equals("CASH")) key = "Cash";
                if (key.equals("INV")) key = "Inv";
                if (key.equals("MRPHor")) key = "MRP";
                if (key.equals("Trial")) key = "BOMHor";
                globalConstMap.put("gvAppl"+key,"Y");
                // Some modules pull in their admin pages: SReps adds gvApplSRepAdm, Inv or TrxHor
                // add gvApplTrxDefAdm, BalGL or GLHor add both GL extended segment flags, and BDG
                // adds budget calculation and its four admin flags. These checks test the renamed
                // key, so they must stay after the renaming lines.
                if (key.equals("SReps"))
                    globalConstMap.put("gvApplSRepAdm","Y");
                if ((key.equals("Inv")) || (key.equals("TrxHor")) )
                    globalConstMap.put("gvApplTrxDefAdm","Y");
                if ((key.equals("BalGL")) || (key.equals("GLHor")) ) {
                    globalConstMap.put("gvApplGLExtSegmAdm","Y");
                    globalConstMap.put("gvApplGLExtSegmGrpDef","Y");
                }
                if (key.equals("BDG")) {
                    globalConstMap.put("gvApplBDGCalc","Y");
                    globalConstMap.put("gvApplBDGPlanDefAdm","Y");
                    globalConstMap.put("gvApplBDGUserDepAdm","Y");
                    globalConstMap.put("gvApplBDGUserMonitor","Y");
                    globalConstMap.put("gvApplBDGCalcDefAdm","Y");
                }
            }
            // A positive total of module numInt values enables the basic pages admin; a total of
            // zero leaves it at the N written above.
            if (basPgAdmin>0)
                globalConstMap.put("gvApplBasPgAdm","Y");
        }
        /*  licence */

        // global forms metrics for TopBar filed ...
        globalConstMap.put("gvFormBarLiftState","D");

        // Search table set full width or not
        globalConstMap.put("gvSearchTableFullWidth","N");

        // Search table bottom row display enabled/disabled ...
        globalConstMap.put("gvSearchBottomRow","Y");

        //Variable for displayed hidden variable on form with sum of records
        globalConstMap.put("gvSortSumVar","N");

        //Variable for displayed hidden variable on button X
        globalConstMap.put("gvXSortSumVar","N");

        //Variable for activated X sort and sum
        globalConstMap.put("gvActiveXSortSum","N");
        // With the version "6" that GlobalConstPaths writes, X sort and sum is active; any version
        // other than "6" or "7" leaves it N.
        if (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7") )
            globalConstMap.put("gvActiveXSortSum","Y");

        //Variable for displayed hidden variable on hidden form button x search
        globalConstMap.put("gvSortSumSrchParam","N");

        //Variable for displayed hidden variable on hidden form button x search
        globalConstMap.put("gvXSortSumSrchParam","N");

        //Variable for edit key highlight in search
        globalConstMap.put("gvSearchHighlightKey","N");

        //Variable for edit key highlight in search
        globalConstMap.put("gvSearchHighlightVar","N");

        //Variable for edit from with active update data
        globalConstMap.put("gvEditForm","N");

        //Variable for error message
        globalConstMap.put("gvErrorMessage","N");

        //Variable for error update message
        globalConstMap.put("gvErrorUpdateMessage","N");

        //Variable for warning message
        globalConstMap.put("gvWarningMessage","N");

        //Variable for warning before message
        globalConstMap.put("gvWarningBeforeMessage","N");

        //Variable allow change organization after login ...
        globalConstMap.put("gvOrgChange","Y");
        globalConstMap.put("gvOrgAll","ALL");
        // Organisation security and the purchase order header flag are on only for code 11;
        // gvOrgAll holds the literal ALL.
        globalConstMap.put("gvOrgSecure","N");
        if (gnPortalLocation.equals(gnPortalLocCSA))
            globalConstMap.put("gvOrgSecure","Y");
        globalConstMap.put("gvOrgPOHeader","N");
        if (gnPortalLocation.equals(gnPortalLocCSA))
            globalConstMap.put("gvOrgPOHeader","Y");
        globalConstMap.put("gvExportXLSNewWindow","Y");
        // gvExplImpl starts Y. Code 7 and the codes in the list below (11, 12, 13, 15 to 19, 21,
        // 23, 24 and 28) turn it off, while gvDirectExplImpl stays Y for every location.
        globalConstMap.put("gvExplImpl","Y");
        if (gnPortalLocation.equals(gnPortalLocAVX))
            globalConstMap.put("gvExplImpl","N");
        if (gnPortalLocation.equals(gnPortalLocCSA)    ||
            gnPortalLocation.equals(gnPortalLocAH)     ||
            gnPortalLocation.equals(gnPortalLocDalkia) ||
            gnPortalLocation.equals(gnPortalLocCargo)  ||
            gnPortalLocation.equals(gnPortalLocAEGON)  ||
            gnPortalLocation.equals(gnPortalLocOVAK)   ||
            gnPortalLocation.equals(gnPortalLocTest)   ||
            gnPortalLocation.equals(gnPortalLocKomterm)   ||
            gnPortalLocation.equals(gnPortalLocUnipharma) ||
            gnPortalLocation.equals(gnPortalLocMetalex) ||
            gnPortalLocation.equals(gnPortalLocRFID) ||
            gnPortalLocation.equals(gnPortalLocBVK) ) {
            globalConstMap.put("gvExplImpl","N");
        }
        globalConstMap.put("gvDirectExplImpl","Y");
        // global value for EBS application Number such as user responsibility matching etc ...
        globalConstMap.put("gnApplVerNum","9");
        // The EBSVER setting supplies gnApplVerNum. Null and empty results keep 9; any other text
        // is stored as returned, with no numeric check.
        String applVersion = SettingsFuns.ApplParamId("EBSVER", globalConstMap );
        if (applVersion==null) applVersion="9";
        if (applVersion.equals("")) applVersion="9";
        globalConstMap.put("gnApplVerNum",applVersion);

        // global value for set of books
        globalConstMap.put("gvSetOfBooks",SettingsFuns.ApplParamName("SOBOOK", globalConstMap ));
        // gvSetOfBooks and gvConversionType come from the names of the SOBOOK and CONVER settings,
        // stored with no default.
        globalConstMap.put("gvConversionType",SettingsFuns.ApplParamName("CONVER", globalConstMap ));
        // global value for FA book type
        globalConstMap.put("gvFABookType","%");
        globalConstMap.put("gvFABookType",SettingsFuns.ApplParamName("FABOOK", globalConstMap ));
        // global value for assign set
        globalConstMap.put("gvAssignSetName", SettingsFuns.ApplParamName("ASSIGN", globalConstMap ) );
        // gnAssignSetId takes the ASSIGN setting id. The parse that follows is only a check: any
        // text that is not an integer, including null or empty, is replaced by 1.
        globalConstMap.put("gnAssignSetId", SettingsFuns.ApplParamId("ASSIGN", globalConstMap ) );
        try{
            Integer.valueOf((String)globalConstMap.get("gnAssignSetId")).intValue();
        } catch (Exception eAssignSetId) {
            globalConstMap.put("gnAssignSetId","1");
        }
        // global value for set of books id
        globalConstMap.put("gnSetOfBooksId","1");
        try{
            // The set of books id falls back to 1 when the SOBOOK id is null, empty or not an
            // integer. Example: 42 is stored as "42", while abc becomes "1".
            String hlpSetOfBooksId = SettingsFuns.ApplParamId("SOBOOK", globalConstMap );
            if (hlpSetOfBooksId==null)  hlpSetOfBooksId = "1";
            if (hlpSetOfBooksId.length()<1)  hlpSetOfBooksId = "1";
            globalConstMap.put("gnSetOfBooksId", hlpSetOfBooksId );
            Integer.valueOf((String)globalConstMap.get("gnSetOfBooksId")).intValue();
        } catch (Exception eSetting) {
            globalConstMap.put("gnSetOfBooksId","1");
        }

        // The set of books currency is fixed at EUR here and is not read from settings.
        globalConstMap.put("gnSetOfBooksCurr","EUR");
        //accounting delimiter
        globalConstMap.put("gvAccountDelimiter","-");
        // Account defaults are delimiter "-" with account segment2 and child segment3. Code 13
        // swaps the two segments, codes 3, 10 and 4 use "." with segment4 and segment5, and code
        // 16 moves the child to segment4.
        if ( gnPortalLocation.equals(gnPortalLocHome)    ||
             gnPortalLocation.equals(gnPortalLocOffice)  ||
             gnPortalLocation.equals(gnPortalLocKolej) )
            globalConstMap.put("gvAccountDelimiter",".");

        //accounting segment
        globalConstMap.put("gvAccountSeg","segment2");
        if (gnPortalLocation.equals(gnPortalLocDalkia))
          globalConstMap.put("gvAccountSeg","segment3");
        if ( gnPortalLocation.equals(gnPortalLocHome)    ||
             gnPortalLocation.equals(gnPortalLocOffice)  ||
             gnPortalLocation.equals(gnPortalLocKolej)
           )
            globalConstMap.put("gvAccountSeg","segment4");

        //accounting subaccounting segment
        globalConstMap.put("gvAccountSegChld","segment3");
        if (gnPortalLocation.equals(gnPortalLocDalkia))
          globalConstMap.put("gvAccountSegChld","segment2");
        if ((gnPortalLocation.equals(gnPortalLocHome)) ||
             gnPortalLocation.equals(gnPortalLocOffice) ||
             gnPortalLocation.equals(gnPortalLocKolej)
             )
            globalConstMap.put("gvAccountSegChld","segment5");
        if (gnPortalLocation.equals(gnPortalLocAEGON))
          globalConstMap.put("gvAccountSegChld","segment4");

        // For codes 1, 15, 18 to 23, 25, 26 and 28 to 31, the three values come from the ACCOUN,
        // SUBACC and ACCDEL settings instead. Example: ACCOUN 4 and SUBACC 5 give segment4 and
        // segment5. The fixed values written on the first three lines are replaced straight away
        // by these.
        if ( (gnPortalLocation.equals(gnPortalLocApplStream))
            || (gnPortalLocation.equals(gnPortalLocTest))
            || (gnPortalLocation.equals(gnPortalLocCargo))
            || (gnPortalLocation.equals(gnPortalLocKomterm))
            || (gnPortalLocation.equals(gnPortalLocFezko))
            || (gnPortalLocation.equals(gnPortalLocUnipharma))
            || (gnPortalLocation.equals(gnPortalLocSony))
            || (gnPortalLocation.equals(gnPortalLocMetalex))
            || (gnPortalLocation.equals(gnPortalLocEPCE))
            || (gnPortalLocation.equals(gnPortalLocTatra))
            || (gnPortalLocation.equals(gnPortalLocBVK))
            || (gnPortalLocation.equals(gnPortalLocLLML))
            || (gnPortalLocation.equals(gnPortalLocPrimeLine))
            || (gnPortalLocation.equals(gnPortalLocEvraz)) ) {
            globalConstMap.put("gvAccountSeg","segment2");
            globalConstMap.put("gvAccountSegChld","segment3");
            globalConstMap.put("gvAccountDelimiter","-");
            globalConstMap.put("gvAccountSeg","segment"+SettingsFuns.ApplParamId("ACCOUN", globalConstMap ));
            globalConstMap.put("gvAccountSegChld","segment"+SettingsFuns.ApplParamId("SUBACC", globalConstMap ));
            globalConstMap.put("gvAccountDelimiter",SettingsFuns.ApplParamId("ACCDEL", globalConstMap ) );
        }
        // global value for item flex keyflex
        String idFlexNum = SettingsFuns.ApplParamId("FLEXNO", globalConstMap );
        // The item key flexfield number defaults to 101 when the FLEXNO setting is null or empty;
        // any other text is stored as returned.
        if (idFlexNum==null) idFlexNum = "101";
        if (idFlexNum.length()<1)  idFlexNum = "101";
        globalConstMap.put("gvIdFlexNum",idFlexNum);

        // clientInfo for DB application setting
        String clientInfo = SettingsFuns.ApplParamId("CLINFO", globalConstMap );
        // Null is turned into an empty string first, so indexOf and Integer.valueOf below never
        // run on null.
        if (clientInfo==null) clientInfo = "";
        // CLINFO is normalised to one of three shapes: DYN followed by an integer, a plain
        // integer, or N. Examples: DYN07 gives DYN7, DYNx gives DYN, 12 gives 12, and an empty or
        // non-numeric value gives N. Parsing drops leading zeros.
        if (clientInfo.indexOf("DYN")==0) {
            try{
                int clienInfoInt = Integer.valueOf(clientInfo.substring(3));
                clientInfo = "DYN"+String.valueOf(clienInfoInt);
            } catch (Exception e) { clientInfo = "DYN"; }
          } else {
            try{
                int clienInfoInt = Integer.valueOf(clientInfo);
                clientInfo = String.valueOf(clienInfoInt);
            } catch (Exception e) { clientInfo = "N"; }
          }
        globalConstMap.put("gnDBClientInfo",clientInfo);

        // global value for item flex keyflex
        globalConstMap.put("gvItemSeg","msi.segment1");
        // The item expression is a SQL fragment over the msi alias, so queries using it must give
        // the item table that alias. For codes 19 and 28, decode adds a dot only when segment2 is
        // not null: A and B give A.B, A with a null segment2 gives A. Code 25 does the same with
        // segments 2 and 3.
        if (gnPortalLocation.equals(gnPortalLocKomterm))
            globalConstMap.put("gvItemSeg","msi.segment1||decode(msi.segment2,NULL,NULL,\'.\')||msi.segment2");
        // Code 23 joins segments 1 to 13 with dashes, and rtrim strips trailing dashes, so A, B
        // and eleven null segments give A-B. A null first segment leaves a leading dash, because
        // only the right end is trimmed.
        if (gnPortalLocation.equals(gnPortalLocMetalex))
            globalConstMap.put("gvItemSeg","rtrim(msi.segment1||'-'||msi.segment2||'-'||msi.segment3||'-'||msi.segment4||'-'||msi.segment5||'-'||msi.segment6||'-'||msi.segment7||'-'||msi.segment8||'-'||msi.segment9||'-'||msi.segment10||'-'||msi.segment11||'-'||msi.segment12||'-'||msi.segment13,'-')");
        if (gnPortalLocation.equals(gnPortalLocEPCE))
            globalConstMap.put("gvItemSeg","msi.segment2||decode(msi.segment3,NULL,NULL,\'.\')||msi.segment3");
        if (gnPortalLocation.equals(gnPortalLocBVK))
            globalConstMap.put("gvItemSeg","msi.segment1||decode(msi.segment2,NULL,NULL,\'.\')||msi.segment2");

        // global value for item flex keyflex uppercase
        globalConstMap.put("gvItemSegUpper","N");
        // gvItemSegUpper is Y only for code 23, the location with the thirteen-segment expression
        // above.
        if (gnPortalLocation.equals(gnPortalLocMetalex))
            globalConstMap.put("gvItemSegUpper","Y");
        // global value for trx onl-count
        globalConstMap.put("gvCountedId","99998");
        // global value for pricelist
        globalConstMap.put("gvListPriceId","99997");
        // global value for item with zero (first)
        globalConstMap.put("gvUnitPriceId","99996");
        // global value for category all
        globalConstMap.put("gvCategAll","99999");
        // global value for subcategory all
        globalConstMap.put("gvSCategAll","99999");
        // global value for subcategory (and summary ordering) all but not one
        globalConstMap.put("gvSCategNotG","99997");
        // global value for goal oriented category
        globalConstMap.put("gvMainCategory","");
        // global value for transaction types all
        globalConstMap.put("gvTrxsAll","99999");
        // global value for transaction types customized table (used where you need from more transaction types)
        globalConstMap.put("gvTrxsCustom1","99998");
        // global value for transaction types customized table (used where you need from more transaction types)
        globalConstMap.put("gvTrxsCustom2","99997");
        // global value for transaction types customized table (used where you need from more transaction types)
        globalConstMap.put("gvTrxsCustom3","99996");
        // global value for transaction types customized table (used where you need from more transaction types)
        globalConstMap.put("gvTrxsCustom4","99995");
        // global value for transaction types customized table (used where you need from more transaction types)
        globalConstMap.put("gvTrxsCustom5","99994");
        // global value for transaction types customized table (used where you need from more transaction types)
        globalConstMap.put("gvTrxsCustom6","99993");
        // global value for transaction types customized table (used where you need from more transaction types)
        globalConstMap.put("gvTrxsCustom7","99992");
        // global value for transaction types customized table (used where you need from more transaction types)
        globalConstMap.put("gvTrxsCustom8","99991");
        // global value for transaction types nothing
        globalConstMap.put("gvTTrxNothing","0");
        // global value for transaction types details
        globalConstMap.put("gvTTrxDetail","1");
        // global value for transaction types summary
        globalConstMap.put("gvTTrxSumary","2");
        // global value for ranges transaction code type default
        globalConstMap.put("gvTrxRngCodTypDef","1");
        // global value for ranges transaction code all
        globalConstMap.put("gvTrxRAll","99999");
        // global value for ranges transaction filled code all
        globalConstMap.put("gvTrxRAllFilled","99998");
        // global value for ECO change reasons all
        globalConstMap.put("gvECORsnAll","0");
        // global value for ECO change reasons customized table
        globalConstMap.put("gvECORsnCustom1","1");
        // global value for ECO change reasons type default
        globalConstMap.put("gvECOTypDef","1");
        // global value for ECO change reasons last order
        globalConstMap.put("gvECOTypLast","1");
        // global value for ECO change reasons type all
        globalConstMap.put("gvECOTypAll","2");
        // global value for hypertext type
        globalConstMap.put("gnHypType","2");
        // global basic tree hypertext for changable sub items
        globalConstMap.put("gnHypDef","1");
        // global no tree hypertext sub items
        globalConstMap.put("gnHypNo","0");
        // global value hypertext for basic (first 3) changable sub items
        globalConstMap.put("gnHypBas","1");
        // global value hypertext for advanced (first 5 - end)changable sub items
        globalConstMap.put("gnHypAdv","3");
        // global values for summary settings
        globalConstMap.put("gnSumDef","0");
        // gnSumDef equals gnSumNo, both 0, so the default summary setting means no summary.
        globalConstMap.put("gnSumNo","0");
        globalConstMap.put("gnSumYes","1");
        globalConstMap.put("gnSumOnly","2");
        // global value for BOM structure all (default)
        globalConstMap.put("gnBomStrDef","0");
        // gnBomStrDef likewise equals gnBomStrNoStr, both 0. The sort default written after these
        // values reads the Std entry of SortMaps.sortMap, so that static map needs a Std entry
        // before this method runs, or the cast entry is null and reading its number throws.
        globalConstMap.put("gnBomStrNoStr","0");
        globalConstMap.put("gnBomStrSort","1");
        globalConstMap.put("gnBomStrStruc","2");
        globalConstMap.put("gnBomStrNoLev","3");
        // global value for sorting default (first defined key)
        globalConstMap.put("gnSortDef",String.valueOf( ((SortMaps)SortMaps.sortMap.get("Std")).number ));
        // global value for FROZEN PREFIX for UNIT COST
        globalConstMap.put("gnFrozenCostId","1");
        // global value for PENDING PREFIX for UNIT COST
        globalConstMap.put("gnPendingCostId","3");
        // global price code order numbers
        globalConstMap.put("gvPriceCodDefCst","5");
        // Price codes are order numbers 1 to 10; gvPriceCodDefCst is 5, the same value as
        // gvPriceCodItmCst.
        globalConstMap.put("gvPriceCodMatCst","1");
        globalConstMap.put("gvPriceCodOvrCst","2");
        globalConstMap.put("gvPriceCodResCst","3");
        globalConstMap.put("gvPriceCodOutCst","4");
        globalConstMap.put("gvPriceCodItmCst","5");
        globalConstMap.put("gvPriceCodTOnCst","6");
        globalConstMap.put("gvPriceCodTTxCst","7");
        globalConstMap.put("gvPriceCodTPhCst","8");
        globalConstMap.put("gvPriceCodTHiCst","9");
        globalConstMap.put("gvPriceCodTxAmnt","10");
        // global value if should refreshing variables formStepNo
        globalConstMap.put("gvRunResetVar","N");
        // global value shortage of variable for shortage (for double cilck)
        globalConstMap.put("gvShortageVarKey","N");
         //default value for current user organization specific currency change ...
        globalConstMap.put("gvCurrDef","ORIG");
        //default value for current user organization specific week change ...
        globalConstMap.put("gvWeekDef","ALL");
        //default value for current user organization specific week change ...
        globalConstMap.put("gvWeekAll","ALL");
        //default value for displays period (Week and/or month) or both ...
        globalConstMap.put("gvWeekShow","S");
        //default value for displays period (Week only) ...
        globalConstMap.put("gvWeekWeek","W");
        //default value for displays period (month only) ...
        globalConstMap.put("gvWeekMonth","M");
        // physical inventory id search on/off
        globalConstMap.put("gvPhInvIDSearch","OFF");
        // value for steps in help ...
        globalConstMap.put("gnHelpStep","20");
        // help titles flag
        globalConstMap.put("gnHelpTitles","N");
        // instance prefixes
        globalConstMap.put("gvInstPrefix","XXATT");
        // gvAAQCPrefix is APPS for every location except code 16, which uses XXAQC.
        globalConstMap.put("gvAAQCPrefix","APPS");
        if (gnPortalLocation.equals(gnPortalLocAEGON))
            globalConstMap.put("gvAAQCPrefix","XXAQC");
        // global value for horizon rownumber on the first position (default)
        globalConstMap.put("gvHorizonRowIndex","N");
        // global value for turn on/off rownumber on the first position (default)
        globalConstMap.put("gvHorizonRowIndexDef","N");
        // global value for horizon multiindex on the first position (default)
        globalConstMap.put("gvHorizonMultiIndex","N");
        // global value for value type multiindex on the first position (default)
        globalConstMap.put("gvHorizonMultiIndexType","N");
        // global value for turn on/off multiindex value
        globalConstMap.put("gvHorizonMultiIndexDef","N");
        // global value for multi index match is null
        globalConstMap.put("gvHorizonMultiNullVal","");
        // global value for compare column 01 for transaction horizon
        globalConstMap.put("gvHorizonTrxHorComp01","N");
        // global value for compare column 02 for transaction horizon
        globalConstMap.put("gvHorizonTrxHorComp02","N");
        // global transaction variables
        globalConstMap.put("gvTransVariable01","");
        globalConstMap.put("gvTransVariable02","");
        // global value for turn on/off worked peoples name in left page information
        globalConstMap.put("gvLastTenName","N");
        // global field size counter
        globalConstMap.put("gnFieldSizeCounter","0");
        // global value for allowing moving headers
        globalConstMap.put("gvMovingHeadersAllow","Y");
        // global variable for plan prices
        globalConstMap.put("gvPrice","");
        // gvPrice and gvCatal start empty, gvBottom starts at 1, and the LDAP, SQL admin and DNA
        // flags start N; this method writes none of them again.
        globalConstMap.put("gvCatal","");
        globalConstMap.put("gvBottom","1");
        globalConstMap.put("gvLDAPUsed","N");
        globalConstMap.put("gvLDAPSettings","N");
        globalConstMap.put("gvLDAPConnect","N");
        globalConstMap.put("gvAdminUserSQLI","N");
        globalConstMap.put("gvPageUsedDNAs","N");
        globalConstMap.put("gvBalGLBegPeriodBox","N");
        // gvBalGLBegPeriodBox starts N, the code 10 branch leaves it N, and only codes 11, 14, 16,
        // 19 and 20 turn it to Y.
        if (gnPortalLocation.equals(gnPortalLocOffice)) {
            globalConstMap.put("gvBalGLBegPeriodBox","N");
        }
        if (gnPortalLocation.equals(gnPortalLocCSA) ||
            gnPortalLocation.equals(gnPortalLocBrano) ||
            gnPortalLocation.equals(gnPortalLocAEGON) ||
            gnPortalLocation.equals(gnPortalLocKomterm) ||
            gnPortalLocation.equals(gnPortalLocFezko)
           ) {
            globalConstMap.put("gvBalGLBegPeriodBox","Y");
        }
        // Nine GL segment placeholders start empty and the extended segment set flags start N;
        // this method does not write them again.
        globalConstMap.put("gvGlSegment1","");
        globalConstMap.put("gvGlSegment2","");
        globalConstMap.put("gvGlSegment3","");
        globalConstMap.put("gvGlSegment4","");
        globalConstMap.put("gvGlSegment5","");
        globalConstMap.put("gvGlSegment6","");
        globalConstMap.put("gvGlSegment7","");
        globalConstMap.put("gvGlSegment8","");
        globalConstMap.put("gvGlSegment9","");
        globalConstMap.put("gvExtSegmSetSeqId","N");
        globalConstMap.put("gvExtSegmSetName","N");
        globalConstMap.put("gvExtSegmSetDesc","N");
        globalConstMap.put("gvExtSegmSetBasS","N");
        globalConstMap.put("gvExtSegmSetLabA","N");
        globalConstMap.put("gvExtSegmSetNamA","N");
        globalConstMap.put("gvExtSegmSetDesA","N");
        globalConstMap.put("gvExtSegmSetRowA","N");
        globalConstMap.put("gvExtSegmSetRwCh","N");
        globalConstMap.put("gvExtSegmSetDepS","N");
        //variables for budget planning plan
        globalConstMap.put("gvPlanName1","");
        globalConstMap.put("gvPlanName2","");
        //variables for budget extend for plan
        globalConstMap.put("gvBDGExt1Set","N");
        // Budget extension flags default to N. Only codes 19, 10, 16 and 28 write the detailed
        // gvBDGExt1 and gvBDGExt2 keys, so for other locations keys such as gvBDGExt1Name are
        // absent and a map lookup returns null.
        globalConstMap.put("gvBDGExt2Set","N");
        globalConstMap.put("gvBDGExt3Set","N");
        // Codes 19 and 10 define extension 1 as a budget structure influence. The tables string is
        // a SQL from-clause fragment starting with a comma, so it is appended after an existing
        // table list, and the joins string starts with and, so it is appended to an existing where
        // clause.
        if (gnPortalLocation.equals(gnPortalLocKomterm) || gnPortalLocation.equals(gnPortalLocOffice)) {
            globalConstMap.put("gvBDGExt1Set","Y");
            globalConstMap.put("gvBDGExt1Name","Zaměstnanec");
            globalConstMap.put("gvBDGExt1BudgetStrInflu","Y");
            globalConstMap.put("gvBDGExt1BudgetStrInfluAccColumn","xvz.employee_number");
            globalConstMap.put("gvBDGExt1BudgetStrInfluDescColumn","xvz.full_name");
            // The fragment is a union aliased xvz with columns employee_number, full_name and
            // org_name, read from an employee view and, through the second branch, from positions.
            String lBDGExtBudgetStrInfluTables = " , ( select xvz_loc.employee_number, xvz_loc.full_name, xvz_loc.org_name from apps.XXK_VIEW_ZAMESTNANCI_01 xvz_loc ";
            lBDGExtBudgetStrInfluTables = lBDGExtBudgetStrInfluTables + " union all ";
            // Position rows get employee_number P followed by position_id, and only positions with
            // availability_status_id 3 and status VALID are included.
            lBDGExtBudgetStrInfluTables = lBDGExtBudgetStrInfluTables + " select \'P\'||hap.position_id employee_number, hap.name full_name, haou.name org_name ";
            lBDGExtBudgetStrInfluTables = lBDGExtBudgetStrInfluTables + " from apps.HR_ALL_POSITIONS_F hap ";
            lBDGExtBudgetStrInfluTables = lBDGExtBudgetStrInfluTables + " , apps.HR_ALL_ORGANIZATION_UNITS haou ";
            lBDGExtBudgetStrInfluTables = lBDGExtBudgetStrInfluTables + " where hap.organization_id = haou.organization_id ";
            lBDGExtBudgetStrInfluTables = lBDGExtBudgetStrInfluTables + " and hap.availability_status_id = 3 ";
            lBDGExtBudgetStrInfluTables = lBDGExtBudgetStrInfluTables + " and hap.status = \'VALID\' ) xvz ";
            globalConstMap.put("gvBDGExt1BudgetStrInfluTables", lBDGExtBudgetStrInfluTables );
            // The join matches segment2 on alias gcc to the org_name text before its first space;
            // for example, org_name 120 Sales gives 120. An org_name with no space gives a null
            // substring, so those rows do not join. The employee flag on gcc must also be Y, with
            // nvl treating null as N.
            globalConstMap.put("gvBDGExt1BudgetStrInfluJoins"," and gcc.segment2 = substr(xvz.org_name,1,instr(xvz.org_name,\' \')-1) " +
                                                             "and nvl(gcc.employee,\'N\') = \'Y\' ");
            globalConstMap.put("gvBDGExt1ExtraField","N");
            globalConstMap.put("gvBDGExt1ExtraFieldName","N");
            globalConstMap.put("gvBDGExt1ExtraFieldType","N");
            globalConstMap.put("gvBDGExt1ExtraFieldAllPlanAllow","N");
            globalConstMap.put("gvBDGExt2Set","Y");
            globalConstMap.put("gvBDGExt2Name","Podrobná položka");
            globalConstMap.put("gvBDGExt2BudgetStrInflu","N");
            globalConstMap.put("gvBDGExt2BudgetStrInfluColumn","N");
            globalConstMap.put("gvBDGExt2BudgetStrInfluTables","N");
            globalConstMap.put("gvBDGExt2BudgetStrInfluJoins","N");
            globalConstMap.put("gvBDGExt2ExtraField","Y");
            globalConstMap.put("gvBDGExt2ExtraFieldName","Podr.položka");
            // The extra field type descriptor is stored verbatim; codes 16 and 28 below store the
            // identical string, so its readers get the same value for all four codes.
            globalConstMap.put("gvBDGExt2ExtraFieldType","CIA{bdg_item_stat=A}[PLUS{budget_item_id}]");
            globalConstMap.put("gvBDGExt2ExtraFieldAllPlanAllow","Y");
            globalConstMap.put("gvBDGExt3Set","N");
        }
        // Codes 16 and 28 turn extension 1 off and define only extension 2, with the same values
        // as codes 19 and 10. Every extension 1 key is written as N, so those keys are present for
        // these codes.
        if (gnPortalLocation.equals(gnPortalLocAEGON)) {
            globalConstMap.put("gvBDGExt1Set","N");
            globalConstMap.put("gvBDGExt1Name","N");
            globalConstMap.put("gvBDGExt1BudgetStrInflu","N");
            globalConstMap.put("gvBDGExt1BudgetStrInfluAccColumn","N");
            globalConstMap.put("gvBDGExt1BudgetStrInfluDescColumn","N");
            globalConstMap.put("gvBDGExt1BudgetStrInfluTables","N");
            globalConstMap.put("gvBDGExt1BudgetStrInfluJoins","N");
            globalConstMap.put("gvBDGExt1ExtraField","N");
            globalConstMap.put("gvBDGExt1ExtraFieldName","N");
            globalConstMap.put("gvBDGExt1ExtraFieldType","N");
            globalConstMap.put("gvBDGExt1ExtraFieldAllPlanAllow","N");
            globalConstMap.put("gvBDGExt2Set","Y");
            globalConstMap.put("gvBDGExt2Name","Podrobná položka");
            globalConstMap.put("gvBDGExt2BudgetStrInflu","N");
            globalConstMap.put("gvBDGExt2BudgetStrInfluColumn","N");
            globalConstMap.put("gvBDGExt2BudgetStrInfluTables","N");
            globalConstMap.put("gvBDGExt2BudgetStrInfluJoins","N");
            globalConstMap.put("gvBDGExt2ExtraField","Y");
            globalConstMap.put("gvBDGExt2ExtraFieldName","Podr.položka");
            globalConstMap.put("gvBDGExt2ExtraFieldType","CIA{bdg_item_stat=A}[PLUS{budget_item_id}]");
            globalConstMap.put("gvBDGExt2ExtraFieldAllPlanAllow","Y");
            globalConstMap.put("gvBDGExt3Set","N");
        }
        // Same settings as the block above, for code 28. A change to the extension 2 values has to
        // be made in all three blocks to keep them identical.
        if (gnPortalLocation.equals(gnPortalLocBVK)) {
            globalConstMap.put("gvBDGExt1Set","N");
            globalConstMap.put("gvBDGExt1Name","N");
            globalConstMap.put("gvBDGExt1BudgetStrInflu","N");
            globalConstMap.put("gvBDGExt1BudgetStrInfluAccColumn","N");
            globalConstMap.put("gvBDGExt1BudgetStrInfluDescColumn","N");
            globalConstMap.put("gvBDGExt1BudgetStrInfluTables","N");
            globalConstMap.put("gvBDGExt1BudgetStrInfluJoins","N");
            globalConstMap.put("gvBDGExt1ExtraField","N");
            globalConstMap.put("gvBDGExt1ExtraFieldName","N");
            globalConstMap.put("gvBDGExt1ExtraFieldType","N");
            globalConstMap.put("gvBDGExt1ExtraFieldAllPlanAllow","N");
            globalConstMap.put("gvBDGExt2Set","Y");
            globalConstMap.put("gvBDGExt2Name","Podrobná položka");
            globalConstMap.put("gvBDGExt2BudgetStrInflu","N");
            globalConstMap.put("gvBDGExt2BudgetStrInfluColumn","N");
            globalConstMap.put("gvBDGExt2BudgetStrInfluTables","N");
            globalConstMap.put("gvBDGExt2BudgetStrInfluJoins","N");
            globalConstMap.put("gvBDGExt2ExtraField","Y");
            globalConstMap.put("gvBDGExt2ExtraFieldName","Podr.položka");
            globalConstMap.put("gvBDGExt2ExtraFieldType","CIA{bdg_item_stat=A}[PLUS{budget_item_id}]");
            globalConstMap.put("gvBDGExt2ExtraFieldAllPlanAllow","Y");
            globalConstMap.put("gvBDGExt3Set","N");
        }

        // Returns the argument map itself, now holding both the path constants from
        // GlobalConstPaths and everything added in this method.
        return globalConstMap;
    }

}
