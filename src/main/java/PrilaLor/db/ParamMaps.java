/*
 * Builds a shared registry of the URL parameters that pages accept, mapping each parameter code to
 * a ParamMaps record with its default, case handling, validity kind, run flags, link group, input
 * type, title and description. ParamMap fills the static paramMap from gConMap configuration, an
 * optional settings file read through SettingsFuns, the open DatabaseCon connections, GlobalLangs
 * titles and the current request. Nothing is removed, so entries from earlier calls stay and a put
 * with the same key replaces them. Numbered free slots, entity rows, static-report and
 * saved-memory variables, date insert keys and variable-definition rows are generated in loops.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

import java.io.Serializable;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * One row of the parameter registry: ten public String fields, each set once by the constructor in
 * its argument order. Every record built in this file is stored in paramMap under the same string
 * it receives as code, so a record's code always matches the key it sits under there.
 */
public class ParamMaps implements Serializable{
    static Logger logger = Logger.getLogger(ParamMaps.class);
    /**
     * Registry keyed by parameter code, shared by every caller because it is static. ParamMap only
     * puts into it and never clears it, so a key added by one call stays for later calls with
     * other page types, and a later put under the same key replaces the whole record rather than
     * merging fields.
     */
    public static Map paramMap 	= new HashMap<String, ParamMaps>();	
    
    public String code = null;			/* URL Name */
    public String defaultVal = null;	/* Default value for page */
    public String upperCmd = null;		/* Upper command */
    public String validity = null;		/* Type of value */
    /**
     * In this file it holds an empty string or a digit string from 1 to 6; for S_INVOICE the digit
     * depends on the page type, and PTYPE_ID carries the text NULL:0 here.
     */
    public String runable = null;
    /**
     * Mostly empty; a few records carry 0, and two carry the text S_INV_PAID=ON, which names
     * another key in this registry.
     */
    public String disableRun = null;
    public String links = null;			/* Links for value */
    public String type = null;			/* Input type */
    public String title = null;			/* Title for show */
    public String description = null;	/* Description for admin page  */
    
    /**
     * Copies the ten arguments straight into the fields with no checks, so null or empty values
     * are stored as given. Callers below pass the map key as pCode and literal strings for
     * pValidity, which the date-URL pass relies on when it calls equals on validity.
     */
    public ParamMaps(String pCode,
		    		String pDefault,
		    		String pUpper,
		    		String pValidity,
		    		String pRunable,
		    		String pDisableRun,
		    		String pLinks,
		    		String pType,
		    		String pTitle,
		    		String pDescription  ){
	    code = pCode;
	    defaultVal = pDefault;
	    upperCmd = pUpper;
	    validity = pValidity;
	    runable = pRunable;
	    disableRun = pDisableRun;
	    links = pLinks;
	    type = pType;
	    title = pTitle;
	    description = pDescription;
    }
    
    /**
     * Returns the text GlobalLangs.langMap holds for a language code, cast to String; a non-string
     * value stored under that code would throw ClassCastException here. Titles built with + on its
     * result render a null lookup as the text null.
     */
    private static String GetLang (String pCode){
    	return (String) GlobalLangs.langMap.get(pCode);
    }	    	   

    /**
     * Rebuilds the registry for one request under the class lock. It reads configuration from
     * gConMap, writes three formatted reference dates back into it, then puts fixed entries,
     * location- and page-type-dependent defaults, and generated families. pTypeId drives the
     * page-type choices and counts as 0 when null; pOldPTypeId matters only for the save-page
     * test; request supplies N_ENTREPLY, MEM_FILE, I_VAR_COUNT and its parameter names.
     */
    @SuppressWarnings("deprecation")
	public static synchronized void ParamMap( HttpServletRequest request , Map gConMap, String pTypeId, String pOldPTypeId ){
    	// Page-type ids are read as strings and later compared as lPTypeId.equals(id); lPTypeId is
    	// never null there, so a missing gConMap key only makes that comparison false instead of
    	// throwing.
    	String 	gnPTypeIdAPStdRun 	= (String) gConMap.get("gnPTypeIdAPStdRun");
    	String 	gnPTypeIdARStdRun 	= (String) gConMap.get("gnPTypeIdARStdRun");
    	String 	gnPTypeIdAAQCStdRun = (String) gConMap.get("gnPTypeIdAAQCStdRun");
    	String 	gnPTypeIdBDGStd 	= (String) gConMap.get("gnPTypeIdBDGStd");
    	String 	gnPTypeIdSave 	   	= (String) gConMap.get("gnPTypeIdSave");
    	String 	gnPTypeIdMRPHorStd 	= (String) gConMap.get("gnPTypeIdMRPHorStd");
    	String 	gnPTypeIdMRPHorStdPar = (String) gConMap.get("gnPTypeIdMRPHorStdPar");
    	String 	gnPTypeIdMRPHorStdRun = (String) gConMap.get("gnPTypeIdMRPHorStdRun");
    	String 	gnPTypeIdTrialStd 		= (String) gConMap.get("gnPTypeIdTrialStd");
    	String 	gnPTypeIdTrialStdPar 	= (String) gConMap.get("gnPTypeIdTrialStdPar");
    	String 	gnPTypeIdTrialStdRun 	= (String) gConMap.get("gnPTypeIdTrialStdRun");
    	String 	gnPTypeIdSavedMemoryStd 	= (String) gConMap.get("gnPTypeIdSavedMemoryStd");
    	String 	gnPTypeIdSavedMemoryStdPar 	= (String) gConMap.get("gnPTypeIdSavedMemoryStdPar");
    	String 	gnPTypeIdSavedMemoryStdRun 	= (String) gConMap.get("gnPTypeIdSavedMemoryStdRun");
    	String 	gnPTypeIdSettingDef = (String) gConMap.get("gnPTypeIdSettingDef");
    	
    	// lPTypeId starts as 0 so equals calls on it stay valid when pTypeId is null. lDefVal is
    	// reused as scratch for many defaults, so its value at any put is whatever the nearest
    	// assignment above it left.
    	String 	lPTypeId 	= "0";
    	String 	lRunable	= "";
    	String 	lDefVal		= "";
    	String lDefOrgId		= "";
    	String lDefConnectType		= "1";
		String key = null;	
		String oldPTypeId 	= "";
		// A null old page type becomes empty so the save-page test further down can call equals on
		// it without a null check.
		if (pOldPTypeId == null){
			oldPTypeId   = "";
		} else {
			oldPTypeId   = pOldPTypeId; 
		}
		// gvRemoteFinalSelect is later dereferenced with equals, so gConMap must hold it or the
		// connection-type step throws NullPointerException.
		String gvRemoteFinalSelect = (String)gConMap.get("gvRemoteFinalSelect");
		// These five values are stored unchanged as defaults (SOB_ID fallback, S_HYPER, S_SUMMARY
		// with S_MSUMMARY, S_BOM_STR, S_SORT); a missing key gives a null default in the record.
		String gnSetOfBooksId = (String) gConMap.get("gnSetOfBooksId");
		String gnHypDef = (String) gConMap.get("gnHypDef");	
		String gnSumDef = (String) gConMap.get("gnSumDef");
		String gnBomStrDef = (String) gConMap.get("gnBomStrDef");
		String gnSortDef = (String) gConMap.get("gnSortDef");
		
		/* Date formats from preferences */
		String gvDateFormatLay = (String) gConMap.get("gvDateFormatLay");        
        Date systemDate = new Date();
        // The pattern comes from gvDateFormatLay in gConMap; SimpleDateFormat throws
        // NullPointerException for a null pattern and IllegalArgumentException for an invalid one,
        // and either aborts the rebuild before any entry is put.
        Format dateFormatter = new SimpleDateFormat(gvDateFormatLay);
		
        Calendar monthDateCal = Calendar.getInstance();
		int prevMonth = monthDateCal.get(Calendar.MONTH);
		// Derives a date one month back. roll changes only the month field without carrying into
		// the year, so January (0) becomes December (11); the test then sees 0 < 11 and rolls the
		// year back by one. In every other month the new month is smaller and the year stays.
		// GregorianCalendar also pins the day of month to the target month's length, so a 31st
		// becomes the 30th in a 30-day month.
		monthDateCal.roll (Calendar.MONTH,-1);
		if (prevMonth < monthDateCal.get(Calendar.MONTH) ){
			monthDateCal.roll (Calendar.YEAR,-1);
		}
		Date monthDate = monthDateCal.getTime();		
        
		Calendar weekDateCal = Calendar.getInstance();
		// add, unlike roll, carries across field boundaries, so subtracting one WEEK_OF_YEAR gives
		// exactly seven days earlier even in the first week of a year.
		weekDateCal.add (Calendar.WEEK_OF_YEAR,-1);
		Date weekDate = weekDateCal.getTime();
    
		// All three reference dates use the preference pattern; sysDateStr is reused below as the
		// default of S_VALID, S_DATEF, S_DATEF2, S_CUT_CLOSE_DATE, I_S_DEBT_DATE and every
		// S_ENT_DATE_n entry.
		String sysDateStr = dateFormatter.format(systemDate);
		String monthDateStr = dateFormatter.format(monthDate);
		String weekDateStr = dateFormatter.format(weekDate);
		
    	// Writes the formatted dates back into the caller's gConMap, so this call also refreshes
    	// gdSysDate, gdMonthDate and gdWeekDate for any later reader of that map, whether or not
    	// it reads paramMap.
    	gConMap.put("gdSysDate",   sysDateStr);	    
		gConMap.put("gdMonthDate", monthDateStr);
        gConMap.put("gdWeekDate", weekDateStr);
        
        String gvECOTypDef    	= (String) gConMap.get("gvECOTypDef");
        String gvTrxRngCodTypDef = (String) gConMap.get("gvTrxRngCodTypDef");
		String gvPriceCodDefCst  = (String) gConMap.get("gvPriceCodDefCst");
		// Each location constant below is compared as gnPortalLocation.equals(constant), so
		// gnPortalLocation must be present in gConMap, while any constant may be missing because a
		// null argument never matches.
		String gnPortalLocation  = (String) gConMap.get("gnPortalLocation");
		String gnPortalLocApplStream  = (String) gConMap.get("gnPortalLocApplStream");
		String gnPortalLocSatjam  = (String) gConMap.get("gnPortalLocSatjam");
		String gnPortalLocHome  = (String) gConMap.get("gnPortalLocHome");
		String gnPortalLocKolej  = (String) gConMap.get("gnPortalLocKolej");
		String gnPortalLocTesco  = (String) gConMap.get("gnPortalLocTesco");
		String gnPortalLocHoneywell  = (String) gConMap.get("gnPortalLocHoneywell");
		String gnPortalLocAVX  	= (String) gConMap.get("gnPortalLocAVX");
		String gnPortalLocOEZ	= (String) gConMap.get("gnPortalLocOEZ");
		String gnPortalLocOEZTest = (String) gConMap.get("gnPortalLocOEZTest");
		String gnPortalLocOffice  = (String) gConMap.get("gnPortalLocOffice");
		String gnPortalLocCSA  = (String) gConMap.get("gnPortalLocCSA");
		String gnPortalLocAH  	= (String) gConMap.get("gnPortalLocAH");
		String gnPortalLocDalkia  	= (String) gConMap.get("gnPortalLocDalkia");
		String gnPortalLocBrano  	= (String) gConMap.get("gnPortalLocBrano");
		String gnPortalLocCargo  	= (String) gConMap.get("gnPortalLocCargo");
		String gnPortalLocAEGON  	= (String) gConMap.get("gnPortalLocAEGON");
		String gnPortalLocOVAK  	= (String) gConMap.get("gnPortalLocOVAK");
		String gnPortalLocTest  	= (String) gConMap.get("gnPortalLocTest");
		String gnPortalLocKomterm 	= (String) gConMap.get("gnPortalLocKomterm");
		String gnPortalLocFezko 	= (String) gConMap.get("gnPortalLocFezko");
		String gnPortalLocUnipharma 	= (String) gConMap.get("gnPortalLocUnipharma");
		String gnPortalLocMetalex 		= (String) gConMap.get("gnPortalLocMetalex");
		
		String lTitle = "";		
		boolean lSettingsFileExists = false;
		// Checked once and reused: when true, DEFORG, SOBOOK, FLEXNO and FABOOK are each read
		// through SettingsFuns.ApplParamId, and an exception from any single read restores that
		// value's built-in fallback without affecting the others.
		lSettingsFileExists = SettingsFuns.SettingFileExist(gConMap);
		
		// pTypeId replaces the 0 default only when non-null; an empty string is kept as it is.
		if( pTypeId != null) {
			lPTypeId  = pTypeId;
		}
    	/* Page type ID */
		lDefVal = "10000";			
		if (gnPortalLocation.equals(gnPortalLocTesco)){
			lDefVal = "11001";
		}
	    paramMap.put("PTYPE_ID", new ParamMaps("PTYPE_ID" , lDefVal   , "",     "I",    "NULL:0",   "", "",  "H",  "Page type index", "Page type index"));	
	    		
	    /* Instance */
	    lDefVal = "";
    	// Default instance is the key of a connection whose position field is 1. If several
    	// connections have position 1 the last one the iterator returns wins, and if none has it,
    	// or the map is empty, the default stays empty.
    	if (DatabaseCon.connectionMap.size()>0)		{
	        Iterator it = DatabaseCon.connectionMap.keySet().iterator();	    	                		
	        while (it.hasNext()){	            	
	        	key   = (String) it.next();	            	
	        	if(((DatabaseCon) DatabaseCon.connectionMap.get(key)).position == 1){
	        		lDefVal = key;
	        	}	            	
	        }	                
    	} else {
    		lDefVal = "";
    	}
		if (gnPortalLocation.equals(gnPortalLocTest) && lDefVal == null ){
			lDefVal = "TESTINST";
		}
	    paramMap.put("INST",    new ParamMaps("INST" , lDefVal , "LO", "", "", "", 	"DEFAULTS",  "VS", GetLang("gwLangInstance"),                 ""));
	    
	    /* Organization */
	    lDefVal = "";
	    // Organization default by portal location. The checks are independent ifs, not else-if, so
	    // if two location constants ever held the same value the last matching check would decide;
	    // with no match the default stays empty. Example: a location matching the constant that
	    // maps to 84 gives ORG_ID 84 unless the settings file supplies DEFORG.
	    if (gnPortalLocation.equals(gnPortalLocHome) ||
	    		gnPortalLocation.equals(gnPortalLocOffice) ||
	    		gnPortalLocation.equals(gnPortalLocKolej)) 	   		{	    
			lDefVal = "4";
		}	    		
	    if (gnPortalLocation.equals(gnPortalLocSatjam)) 	   {	    
			lDefVal = "84";
		}		
	    if (gnPortalLocation.equals(gnPortalLocHoneywell)) 	   {	    
			lDefVal = "689";
		}		
	    if (gnPortalLocation.equals(gnPortalLocAVX)) 	   {	    
			lDefVal = "90";
		}		
	    if (gnPortalLocation.equals(gnPortalLocOEZ)) 	   {	    
			lDefVal = "106";
		}		
	    if (gnPortalLocation.equals(gnPortalLocOEZTest)) 	   {	    
			lDefVal = "106";
		}		
	    if (gnPortalLocation.equals(gnPortalLocCSA)) 	   {	    
			lDefVal = "2";
		}		
	    if (gnPortalLocation.equals(gnPortalLocAH)) 	   {	    
			lDefVal = "2";
		}		
	    if (gnPortalLocation.equals(gnPortalLocDalkia)) 	   {	    
			lDefVal = "223";
		}		
	    if (gnPortalLocation.equals(gnPortalLocBrano)) 	   {	    
			lDefVal = "84";
		}		
	    if (gnPortalLocation.equals(gnPortalLocCargo)) 	   {	    
			lDefVal = "4";
		}		
	    if (gnPortalLocation.equals(gnPortalLocAEGON)) 	   {	    
			lDefVal = "81";
		}		
	    if (gnPortalLocation.equals(gnPortalLocOVAK)) 	   {	    
			lDefVal = "4";
		}		
	    if (gnPortalLocation.equals(gnPortalLocTest)) 	   {	    
			lDefVal = "4";
		}
	    if (gnPortalLocation.equals(gnPortalLocKomterm)) 	   {	    
			lDefVal = "4";
		}
	    // The location value is kept as fallback: with a settings file its DEFORG entry wins, and
	    // any exception while reading it restores the location default instead of failing the
	    // rebuild.
	    lDefOrgId = lDefVal;
		if(lSettingsFileExists){
			try{
				lDefOrgId = SettingsFuns.ApplParamId("DEFORG",gConMap);
			}catch( Exception eSetting ){
				lDefOrgId = lDefVal;
			}
		}
		    
	    // ORG_ID carries the resolved organization under link group DEFAULTS; ORG_CODE starts
	    // empty with no link group and takes its title from a different language key.
	    paramMap.put("ORG_ID", 		new ParamMaps("ORG_ID" , lDefOrgId,  "",  "I",   "",     "", "DEFAULTS",   "HS",		GetLang("gxLangOrganizationID"), ""));
	    paramMap.put("ORG_CODE", 	new ParamMaps("ORG_CODE" , "", 		 "",  "",    "",		 "", "",   "HS",		GetLang("gwLangOrganization"), ""));	    	
		    	
	    /* Hidden for internal use in special cases */
	    lDefVal = "";
		// Hidden OLD_ entries start empty and take literal descriptions; OLD_INST shares the LO
		// case flag with INST.
		paramMap.put("OLD_PTYPE_ID", 	new ParamMaps("OLD_PTYPE_ID" , "", 	 	"",   "",    "",  "",  "", "H",  		GetLang(""), "Old page type"));
		paramMap.put("OLD_INST", 		new ParamMaps("OLD_INST" , "",  	 	"LO", "", 	 "",  "" , "",  "H",   		GetLang(""), "Old instance")); 
		paramMap.put("OLD_ORG_ID", 		new ParamMaps("OLD_ORG_ID" , "", 	 	"",   "",    "",  "",  "", "H",   		GetLang(""), "Old organization"));
	    
	    
	    /* Plan ID */
	    if(gnPortalLocation.equals(gnPortalLocHome)  	   ||
				gnPortalLocation.equals(gnPortalLocOffice)   ||
	    		gnPortalLocation.equals(gnPortalLocKolej)) {	    
			lDefVal = "1260";
		}		
	    paramMap.put("PLAN_ID", 		new ParamMaps("PLAN_ID" , lDefVal,  "",    "I",   "",     "", "DEFAULTS",  "HS",  GetLang("gxLangPlanID"), ""));
	    
	    /* Set Of Books ID */
	    lDefVal = "";
	    // SOB_ID starts from gnSetOfBooksId in gConMap, then takes the settings file's SOBOOK
	    // value when a file exists; a failed read restores the gConMap value.
	    String lSetOfBooksId = gnSetOfBooksId;
		if(lSettingsFileExists){
			try{
				lSetOfBooksId = SettingsFuns.ApplParamId("SOBOOK",gConMap);
			}catch( Exception eSetting ){
				lSetOfBooksId = gnSetOfBooksId;
			}
		}
	    /* Flex ID */
		String lSetFlexId = "101";
		if(lSettingsFileExists){
			try{
				lSetFlexId = SettingsFuns.ApplParamId("FLEXNO",gConMap);
			}catch( Exception eSetting ){
				lSetFlexId = "101";
			}
		}
	    /* FA Book code */
		String lSetBookCode = "UCET";
		if(lSettingsFileExists){
			try{
				lSetBookCode = SettingsFuns.ApplParamId("FABOOK",gConMap);
			}catch( Exception eSetting ){
				lSetBookCode = "UCET";
			}
		}
		
	    // The three resolved values are stored under link group DEFAULTS with type HS; the
	    // description field of each names the area using it (GL, BDG, FA).
	    paramMap.put("SOB_ID",		new ParamMaps("SOB_ID"	,lSetOfBooksId,  "","I","",    "",  "DEFAULTS","HS",GetLang("gxLangSetOfBooksId"), "GL"));
	    paramMap.put("FLEX_ID",		new ParamMaps("FLEX_ID"	,lSetFlexId,  "","I","",    "",  "DEFAULTS","HS","Flex ID", "BDG"));
	    paramMap.put("BOOK_CODE",	new ParamMaps("BOOK_CODE"	,lSetBookCode,  "","","",    "",  "DEFAULTS","HS","Book Code", "FA"));
	    
	    /* Item ID */
	    paramMap.put("ITEM_ID", 	new ParamMaps("ITEM_ID"    , "0",           "",    "I",   "",	"", "ALL_PARAMS",     "HS",  GetLang("gxLangItemID"), "Item Detail, XBOM"));
	    paramMap.put("SUBINV", 		new ParamMaps("SUBINV"      ,"ALL",         "UP",   "",    "",	"", "ALL_PARAMS",     "HI",  GetLang("gwLangSinv"), "Item Detail"));
	    paramMap.put("TOGETHER", 	new ParamMaps("TOGETHER"    ,"0",           "",   	"",    "",	"", "ALL_PARAMS",     "X",   GetLang("gwLangTogether"), "Item Detail"));

		
	    /* Job ID */
	    paramMap.put("JOB_ID", 		new ParamMaps("JOB_ID"    	,"",           "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "Job Detail"));
		    
	    /* Purchase Order ID */
	    paramMap.put("PO_HEADER_ID", 	new ParamMaps("PO_HEADER_ID"  	,"",           "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "PO Detail"));
	    paramMap.put("PO_RELEASE_ID", 	new ParamMaps("PO_RELEASE_ID"  	,"",           "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "PO Detail"));
	    paramMap.put("PO_LINE_ID", 		new ParamMaps("PO_LINE_ID"  	,"",           "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "PO Detail"));
	    paramMap.put("PO_LOC_ID", 		new ParamMaps("PO_LOC_ID"  		,"",           "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "PO Detail"));

	    /* Purchase Requests ID */
	    paramMap.put("REQ_HEADER_ID", 	new ParamMaps("REQ_HEADER_ID"  ,"",           "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "REQ Detail"));

	    /* Sales Order ID */
	    paramMap.put("SO_HEADER_ID", 	new ParamMaps("SO_HEADER_ID"  ,"", "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "SO Detail"));
	    paramMap.put("SO_LINE_ID", 		new ParamMaps("SO_LINE_ID" ,"", "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "SO Detail"));
	    
	    /* Delivery ID */
	    paramMap.put("DELIVERY_ID", 	new ParamMaps("DELIVERY_ID"  ,"",  "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "Delivery Detail"));
	    
        /* Invoice ID */
	    paramMap.put("INVOICE_ID", 		new ParamMaps("INVOICE_ID"  ,"",  "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "AP/AR Detail"));
	    
        /* Asset ID */
	    paramMap.put("ASSET_ID", 		new ParamMaps("ASSET_ID"  ,"",  "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "FA Detail & ASM Detail"));	    
	    
        /* Cash ID */
	    paramMap.put("HEADER_ID", 		new ParamMaps("HEADER_ID"  ,"",  "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "Cash Detail"));
	    paramMap.put("CASH_TYPE", 		new ParamMaps("CASH_TYPE"  ,"",  "UP",  "",    "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "Cash Detail"));
	    
	    /* AAQC Calendar ID */
	    paramMap.put("DEBT_ID", 		new ParamMaps("DEBT_ID"  ,"",  "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "AAQC Calendar Detail"));
	    paramMap.put("DEBT_VER_ID", 	new ParamMaps("DEBT_VER_ID"  ,"",  "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "AAQC Calendar Detail"));
	    paramMap.put("SCHED_VER_ID", 	new ParamMaps("SCHED_VER_ID"  ,"",  "",    "I",   "",	"", "ALL_PARAMS",     "HI",  GetLang(""), "AAQC Calendar Detail Verze"));

	    /* Short Strings */
	    paramMap.put("PURCH_ORD", 	new ParamMaps("PURCH_ORD"    ,"",    	"",     "",    "",	"", "ALL_PARAMS",   "HS",   GetLang("gxLangPurchaseOrder"), "Purchase Order Detail String variable"));
	    paramMap.put("INVOICE", 	new ParamMaps("INVOICE"    ,"",    	"",     "",    "",	"", "ALL_PARAMS",   "HS",   GetLang("gwLangInvoice"), "Invoice Detail String variable"));
	    paramMap.put("RECEIPT_NUM", new ParamMaps("RECEIPT_NUM"    ,"",    "",     "",    "",	"", "ALL_PARAMS",   "HS",   GetLang("gxLangReceivingReceipt"), "Receipt Number Detail String variable"));
	    paramMap.put("DELIVERY", 	new ParamMaps("DELIVERY"    ,"",    "",     "",    "",	"", "ALL_PARAMS",   "HS",   GetLang("gwLangDelivery"), "Delivery Detail String variable"));
	    paramMap.put("JOB", 		new ParamMaps("JOB"    ,"",    	"",     "",    "",	"", "ALL_PARAMS",   "HS",   GetLang("gwLangJob"), "Job Detail String variable"));		    
	    
	    /* View type */
	    String vTypeId = "1";
	    // VTYPE_ID defaults to 2 only on the BDG standard page type and to 1 on every other page
	    // type.
	    if(lPTypeId.equals(gnPTypeIdBDGStd)){
	    	vTypeId = "2";
	    }
	    paramMap.put("VTYPE_ID", 	new ParamMaps("VTYPE_ID", 	vTypeId,  "",   "I",  	"",		"",    "ALL_PARAMS",   	"I", GetLang("gxLangViewType"), "BDG AAQC"));
	    
	    /* Layout type */
		paramMap.put("LTYPE_ID", 	new ParamMaps("LTYPE_ID" , 	"0",  "",   "I",  	"",		"",    "ALL_PARAMS",   	"I",   GetLang("gxLangLayoutType"),  "AAQC"));
	    
	    /* Insertion type */
	    paramMap.put("ITYPE_ID", 	new ParamMaps("ITYPE_ID" , 	"0",  "",   "I",  	"",	"", 		"N",  	"I",   GetLang("gxLangInsertType"),  "RepGrpSave"));
	    
	    /* ECO */
	    paramMap.put("ECO", 		new ParamMaps("ECO"	  , 		"",    "",     "", 	"", "",    		"ALL_PARAMS",  	"HI",  GetLang(""),  "ECO Detail"));
	    paramMap.put("ECO_ASSY_ID", new ParamMaps("ECO_ASSY_ID"	  ,"",    "",     "I", 	"", "",    		"ALL_PARAMS",  	"HI",  GetLang(""),  "ECO Detail"));
	    paramMap.put("ECO_ITEM_ID", new ParamMaps("ECO_ITEM_ID"	  ,"",    "",     "I", 	"", "",    	"ALL_PARAMS",  	"HI",  GetLang(""),  "ECO Detail"));
	    
	    /* Free parameters */
	    for (int i = 1; i <= 20; i++){
	    	paramMap.put("PARAM" + String.valueOf(i) , new ParamMaps("PARAM" + String.valueOf(i),  "", "",        "",     "",   "", 		"ALL_PARAMS",   "HI",  "URL Parameter #" + i,   "URL Parameter #" + i));	
	    }
	    
		/* Short Strings */
	    paramMap.put("S_SEARCH", 	new ParamMaps("S_SEARCH", 	"",  	"UP",   "",    "1", "",    "ALL_PARAMS",   "I",     GetLang("gwLangSearch"),   "Super search"));
	    paramMap.put("S_USER", 		new ParamMaps("S_USER" , 	"" ,    "UP",   "",    "" , "",    "ALL_PARAMS",   "I",     GetLang("gxLangUserName"),   "User Admin"));	    	    
	    
		/* Technical BOM */    
	    paramMap.put("S_MODL", 		new ParamMaps("S_MODL" , 	"",     "UP",   "",    "1",  "", "ALL_PARAMS",    "I",     GetLang("gwLangModel"),    "BOM WIP"));    
	    paramMap.put("S_ASSY", 		new ParamMaps("S_ASSY" , 	"",     "UP",   "",    "1",  "", "ALL_PARAMS",    "I",     GetLang("gwLangAssy"),         "BOM ECO WIP"));
	    paramMap.put("S_ITEM",	 	new ParamMaps("S_ITEM" , 	"",     "UP",   "",    "1",  "", "ALL_PARAMS",    "I",     GetLang("gwLangItem"),         "BOM Inventory ECO WIP SO PO"));
	    	    
	    paramMap.put("S_CHLD", 		new ParamMaps("S_CHLD" , 	"",     "UP",   "",    "1",   "", "ALL_PARAMS",   "I",     GetLang(""),         "XBOM"));
	    paramMap.put("S_DESC", 		new ParamMaps("S_DESC" , 	"",     "UP",   "",    "1",   "", "ALL_PARAMS",   "I",     GetLang("gwLangDesc"),       "BOM Inventory"));
	    paramMap.put("S_UOM",  		new ParamMaps("S_UOM"	, 	"",   	"UP",   "",    "",    "", "ALL_PARAMS",   "X",     GetLang("gwLangUOM"),      "Inventory, SO(I)"));
	    paramMap.put("S_SCHE", 		new ParamMaps("S_SCHE" , 	"",     "UP",   "",    "2",   "", "ALL_PARAMS",   "I",     GetLang("gxLangSchematicNumber"),"BOM"));
	    paramMap.put("S_ECOS", 		new ParamMaps("S_ECOS" , 	"",     "" ,    "",    "1",   "", "ALL_PARAMS",   "I",     GetLang("gwLangECOs"),       "BOM Inventory ECO"));
	    paramMap.put("S_ECORSN",  	new ParamMaps("S_ECORSN" , 	"",  	"",    	"",   "", "", 	"ALL_PARAMS",   "S",     GetLang(""),       "Inventory ECO"));
	    // S_ECOTYP's default comes straight from gvECOTypDef in gConMap, so it is null when that
	    // key is missing.
	    paramMap.put("S_ECOTYP",  	new ParamMaps("S_ECOTYP" , 	gvECOTypDef, "", "",    "", "", 	"ALL_PARAMS",    "S",     GetLang(""),       "Inventory"));
	    paramMap.put("S_SINV", 		new ParamMaps("S_SINV" , 	"",     "UP",   "",    "1", "","ALL_PARAMS",    "I",     GetLang("gwLangSinv"),       "BOM Inventory"));
	    paramMap.put("S_TINV", 		new ParamMaps("S_TINV" , 	"",     "UP",   "",    "", "","ALL_PARAMS",    "I",     GetLang("gxLangTransactionSubinventory"),       "Inventory"));	    	    
	    paramMap.put("S_RINV",  	new ParamMaps("S_RINV" , 	"",     "UP",   "",    "", "","ALL_PARAMS",    "I",     GetLang("gxLangReceivingInventory"),       "Inventory"));	    	    
	    paramMap.put("S_SINV_DESC", new ParamMaps("S_SINV_DESC" , "",     "UP",   "",    "1", "","ALL_PARAMS",   "I",    GetLang("glLangINVSubinvDescription"),       "Inventory ClientC"));
	    paramMap.put("S_TINV_DESC", new ParamMaps("S_TINV_DESC" , "",     "UP",   "",    "", "","ALL_PARAMS",    "I",    GetLang("glLangINVTrxSubinvDescription"),       "Inventory ClientC"));
	    
	    // S_HDATE defaults to 2 as an integer under link group DEFAULTS, unlike the ALL_PARAMS
	    // neighbours around it.
	    paramMap.put("S_SQTY", 		new ParamMaps("S_SQTY" , "",     "",   "",    "", "","ALL_PARAMS",    "I",     GetLang("gfLangSqty"),       "BOM"));	    	    
	    paramMap.put("S_VALD", 		new ParamMaps("S_VALD" , "",     "",   "",    "", "","ALL_PARAMS",    "X",     GetLang("gfLangValT"),       "BOM"));	    	    
	    paramMap.put("S_HDATE", 	new ParamMaps("S_HDATE" , "2",     "",   "I",    "", "","DEFAULTS",    "S",     GetLang(""),       "BOM"));
	    // S_VALID is date-typed (validity D) with today's formatted date as default, so the
	    // date-URL pass below gives it I_URL_S_VALID and I_URL_S_VALID_VAL.
	    paramMap.put("S_VALID", 	new ParamMaps("S_VALID" , sysDateStr,     "UP",   "D",    "", "","DEFAULTS",    "I",     GetLang("gfLangValD"),       "BOM"));	    	    	    
	    paramMap.put("S_IT_TYPE", 	new ParamMaps("S_IT_TYPE" , "ALL",     "UP",   "",    "1", "","ALL_PARAMS",    "S",     GetLang("gfLangItType"),       "BOM"));	
	    paramMap.put("S_TYPE", 		new ParamMaps("S_TYPE" , 	"",     "UP",   "",    "", "","ALL_PARAMS",    "I",     GetLang("gwLangType"),       "Inventory APS"));	
	    paramMap.put("S_STAT", 		new ParamMaps("S_STAT" , 	"",     "UP",   "",    "1", "","ALL_PARAMS",    "I",     GetLang("gwLangStatus"),       "BOM SO"));	
	    paramMap.put("S_VENDOR", 	new ParamMaps("S_VENDOR" , 	"",     "UP",   "",    "1", "","ALL_PARAMS",    "I",     GetLang("gwLangVendor"),       "BOM PO"));	
	    paramMap.put("S_VEND", 		new ParamMaps("S_VEND" , 	"",     "UP",   "",    "1", "","ALL_PARAMS",    "I",     GetLang("gxLangVendorCode"),       "BOM PO"));	    	    
	    paramMap.put("S_SITE", 		new ParamMaps("S_SITE" , 	"",     "UP",   "",    "1", "","ALL_PARAMS",    "I",     GetLang("gwLangSite"),       "BOM PO"));	    	    
	    paramMap.put("S_BUYER", 	new ParamMaps("S_BUYER" , 	"",     "UP",   "",    "1", "","ALL_PARAMS",    "I",     GetLang("gwLangBuyer"),       "BOM PO"));	    	    
	    
	    // Price entries: S_PRICE and S_PRICE2 default to 0 with type S, while S_PRICVAL takes its
	    // default from gvPriceCodDefCst in gConMap.
	    paramMap.put("S_PRICE", 	new ParamMaps("S_PRICE" , 	"0",     "",   "",    "", "","ALL_PARAMS",    "S",     GetLang("gwLangPrice"),       "BOM Inventory"));	    	    
	    paramMap.put("S_PRICS", 	new ParamMaps("S_PRICS" , 	"",     "",   "",    "1", "","ALL_PARAMS",    "I",     GetLang("gxLangPriceCondition"),       "BOM Inventory SO"));	    	    
	    paramMap.put("S_PRICTOT", 	new ParamMaps("S_PRICTOT" , 	"",     "",   "",    "", "","ALL_PARAMS",    "X",     GetLang("gxLangPriceTotal"),       "Inventory"));	    	    
	    paramMap.put("S_PRICDET", 	new ParamMaps("S_PRICDET" , 	"",     "",   "",    "", "","ALL_PARAMS",    "X",     GetLang("gxLangPriceDetail"),       "Inventory"));	    	    
	    paramMap.put("S_PRICVAL", 	new ParamMaps("S_PRICVAL" , 	gvPriceCodDefCst,     "",   "",    "", "","ALL_PARAMS",    "I",     GetLang("gxLangPriceSet"),       "Inventory"));	    	    
	    paramMap.put("S_PRICE2", 	new ParamMaps("S_PRICE2" , 		"0",     "",   	"",    "", "","ALL_PARAMS","S",     GetLang("gfLangOthPrice"),       "Inventory"));
	    paramMap.put("S_CUST_PRICE", 	new ParamMaps("S_CUST_PRICE" , 		"",     "",   	"",    "", "","ALL_PARAMS","I",     GetLang("gwLangPrice"),       "BOM"));

	    paramMap.put("S_ONHAND", 	new ParamMaps("S_ONHAND" , 	"",     "UP",   "",    "1", "","ALL_PARAMS",    "I",     GetLang("gwLangOnHand"),       "BOM Inventory"));	    	    
	    paramMap.put("S_WH", 		new ParamMaps("S_WH" , 		"",     "UP",   "",    "", "","ALL_PARAMS",    "I",     GetLang(""),       "BOM tested, not used"));
	    paramMap.put("S_MODEL", 	new ParamMaps("S_MODEL" , 	"",     "",   	"",    "", "","ALL_PARAMS",    "X",     GetLang("gwLangModels"),       "BOM ticket"));
	    paramMap.put("S_ACTMONL", 	new ParamMaps("S_ACTMONL" , "",     "",   	"",    "", "","ALL_PARAMS",    "X",     GetLang("gfLangActM"),       "BOM ticket"));
	    paramMap.put("S_MODELS", 		new ParamMaps("S_MODELS" , 		"",     "UP",   "",    "", "","ALL_PARAMS",    "I",     GetLang("gwLangModels"),       "ECO"));		
	    // S_CATEG defaults to 0 while S_SCATEG defaults to 99999 and also carries runable 1 and
	    // disableRun 0.
	    paramMap.put("S_CATEG", 		new ParamMaps ("S_CATEG", "0",        "",   "",  "",   "", 	"ALL_PARAMS",   "S",    	GetLang("gwLangCategory"),   "BOM"));
	    paramMap.put("S_SCATEG", 		new ParamMaps ("S_SCATEG", "99999",    	"",   "",  "1",   "0", 	"ALL_PARAMS",   "S",    	GetLang("gwLangSubCategory"),   "BOM"));
	    // S_ASSMBL and S_PURCHEN are the only records with type T.
	    paramMap.put("S_ASSMBL", 		new ParamMaps ("S_ASSMBL", "",    "",   "",  "",   "", 	"ALL_PARAMS",   "T",    	GetLang("gwLangAssy"),   "BOM ticket"));
	    paramMap.put("S_PURCHEN", 		new ParamMaps ("S_PURCHEN", "",    	"",   "",  "1",   "", 	"ALL_PARAMS",   "T",    	GetLang("gwLangPurchasable"),   "BOM ticket"));
	    paramMap.put("S_CMPMODL", 		new ParamMaps ("S_CMPMODL", "",    	"UP",   "",  "",   "", 	"ALL_PARAMS",   "I",    	GetLang("gfLangCmpMdl"),   "TechBOM"));
	    /* Short Strings */
	    paramMap.put("S_ASSCODE", 		new ParamMaps ("S_ASSCODE", "0", 	"", "", "", 		 	"", 	"ALL_PARAMS",   "R",    GetLang("gfLangAssCod"), "TechBOM ratio"));
	    paramMap.put("S_CSINV", 		new ParamMaps ("S_CSINV", "",    	"UP", "", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gfLangCompletSinv"), "TechBOM WIP"));
	    paramMap.put("S_ROPSEQ", 		new ParamMaps ("S_ROPSEQ", "",    	"UP", "", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gfLangOpSeqNo"), "TechBOM"));
	    paramMap.put("S_ROPCOD", 		new ParamMaps ("S_ROPCOD", "",    	"UP", "", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gfLangOpCod"), "TechBOM"));	    
	    paramMap.put("S_RTYPRD", 		new ParamMaps ("S_RTYPRD", "1",    	"", "", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gfLangRngD"), "TechBOM"));
	    // S_RFDATE is validity DP and S_RTDATE validity D, so both receive date insert keys in the
	    // pass below.
	    paramMap.put("S_RFDATE", 		new ParamMaps ("S_RFDATE", "",    	"", "DP", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gxLangDateFrom"), "TechBOM"));
	    paramMap.put("S_RTDATE", 		new ParamMaps ("S_RTDATE", "",    	"", "D", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gxLangDateTo"), "TechBOM"));
	    paramMap.put("S_RSTYPE", 		new ParamMaps ("S_RSTYPE", "",    	"UP", "", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gfLangSupplyType"), "TechBOM"));
	    paramMap.put("S_RNORTG", 		new ParamMaps ("S_RNORTG", "",    	"", "", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gfLangMissRtg"), "TechBOM"));	    
	    paramMap.put("S_ROPRSTM", 		new ParamMaps ("S_ROPRSTM", "",    	"", "", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gfLangStdTime"), "TechBOM"));
	    paramMap.put("S_OPNUM", 		new ParamMaps ("S_OPNUM", "",    	"", "", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gfLangOpNo"), "TechBOM"));
	    paramMap.put("S_STOPBLK", 		new ParamMaps ("S_STOPBLK", "",    	"UP", "", "", 		 	"", 	"ALL_PARAMS",   "I",    GetLang("gfLangStopBlock"), "TechBOM"));
	       
	    
	    /* Tickets */
	    paramMap.put("S_ENG", 			new ParamMaps ("S_ENG", "",    	"",   "", 		"", 		 "", 	"ALL_PARAMS",   "X",    	GetLang("gfLangEngMng"),      "TechBOM ticket"));
	    paramMap.put("S_IMPLONL",	 	new ParamMaps ("S_IMPLONL", ""    , "",   "",  		"",		 "", 	"ALL_PARAMS",    "X",     GetLang("gfLangImplOnly"),        "TechBOM ticket"));
	    paramMap.put("S_1STPUR", 	new ParamMaps ("S_1STPUR", "",    "",   "",  	"",   			""	, 	"ALL_PARAMS",   "X",    GetLang("gfLangFrstPur"), "TechBOM ticket"));
	    // S_BOM_STR takes its default from gnBomStrDef in gConMap and is integer-valued.
	    paramMap.put("S_BOM_STR", 		new ParamMaps ("S_BOM_STR", gnBomStrDef,    	"",   "I",  "",   			""	, 	"ALL_PARAMS",    "S",     GetLang("gsLangStructuredBOM"), "BOM"));
	    
	    /* Date range type */
	    paramMap.put("S_DATE_TYPE", 	new ParamMaps ("S_DATE_TYPE", gvTrxRngCodTypDef,    "","I",   "",  	"",  "ALL_PARAMS",   "SD",   GetLang("gxLangTypeOfDateRange"), "Inventory WIP SO"));

	    /* Date from */
	    paramMap.put("S_DATEF", 	new ParamMaps ("S_DATEF", sysDateStr,      "UP", "DP",  "", 		 "", 	   "ALL_PARAMS",   "I",    GetLang("gxLangDateFrom"), "Inventory WIP SO"));
	    paramMap.put("S_DATET", 	new ParamMaps ("S_DATET", "",     "",   "D",  "", 		 "", 	   "ALL_PARAMS",   "I",    GetLang("gxLangDateTo"), "Inventory WIP SO"));
	    // Hour bounds cover the whole day, 00:00:00 through 23:59:59, with validity H; neither
	    // counts as a date for the insert pass.
	    paramMap.put("S_HOURF", 	new ParamMaps ("S_HOURF", "00:00:00",    "",     		    "H",  	 "", 		  "", 	            "ALL_PARAMS",     "I",            GetLang("gxLangHoursFrom"), "Inventory"));
	    paramMap.put("S_HOURT", 	new ParamMaps ("S_HOURT",  "23:59:59",    "",               "H",        "", 		  "", 	            "ALL_PARAMS",     "I",            GetLang("gxLangHoursTo"), "Inventory"));
	    /* Second date range */
	    paramMap.put("S_DATE_TYPE2", 	new ParamMaps ("S_DATE_TYPE2", "0", "", "I","", "",   "ALL_PARAMS",    "S",   GetLang("gxLangTypeOfDateRange")+"2", "SO"));
	    paramMap.put("S_DATEF2", 	new ParamMaps ("S_DATEF2", sysDateStr,  "UP", 	    "DP",  "", 		 "", 	   "ALL_PARAMS",   "I",    GetLang("gxLangDateFrom")+"2", "SO"));
	    paramMap.put("S_DATET2", 	new ParamMaps ("S_DATET2",   "",     "",   "D",  "", 		 "", 	   "ALL_PARAMS",   "I",    GetLang("gxLangDateTo")+"2", "SO"));
	    
	    /* Simple date range */
	    paramMap.put("S_DATE_INC",    new ParamMaps ("S_DATE_INC", "1",  "", "I",  "",   "", 	"ALL_PARAMS",   "R",    GetLang("gwLangRange"),   "POHor"));
	    
	    /* Date for actual */
	    paramMap.put("S_DATE",    new ParamMaps ("S_DATE", "",  "", "D",  "",   "", 	"ALL_PARAMS",   "I",    GetLang("gwLangDate"),   "AAQC"));
	    	    
	    /* Transaction type */
	    paramMap.put("S_TRX", 	new ParamMaps ("S_TRX", "0",     "",   "",  "",   "", 	"ALL_PARAMS",   "S",    GetLang("gfLangInvTrxType"), "Inventory"));
	    /* Transaction show type */
	    paramMap.put("S_TTRX", 	new ParamMaps ("S_TTRX", "0",     "",   "",  "",   "", 	"ALL_PARAMS",   "S",    GetLang("gxLangTransactionShowStyle"), "Inventory"));
	    
	    /* Horizontal inventory */
	    paramMap.put("S_TRXR", 			new ParamMaps ("S_TRXR", "0",     "",   "",  "", 		 "", 	   "ALL_PARAMS",   "R",   GetLang(""), "Inventory"));
	    /* Job used as parameter for inventory */
	    paramMap.put("S_JOB",       	new ParamMaps ("S_JOB", "",     "UP",   "",  "1",   "", 	"ALL_PARAMS",   "I",    GetLang("gwLangJob"), "Inventory WIP"));
	    /* Ref PO and SO */
	    paramMap.put("S_POREF", 	new ParamMaps ("S_POREF", "",     "UP",   "",  "3",   "", 	"ALL_PARAMS",   "I",    GetLang("gxLangPurchaseOrder"), "Inventory AP WIP"));
	    paramMap.put("S_SOREF", 	new ParamMaps ("S_SOREF", "",     "UP",   "",  "3",   "", 	"ALL_PARAMS",   "I",    GetLang("gxLangSalesOrder"), "Inventory"));
	    	    
	    // S_PHINV defaults to 0 with runable 1 and disableRun 0, like S_SCATEG; its two companion
	    // flags are type X.
	    paramMap.put("S_PHINV", 	new ParamMaps ("S_PHINV", "0",     "",   "",  "1",   "0", 	"ALL_PARAMS",   "S",    GetLang("gfLangPhyInv"), "Inventory"));
	    paramMap.put("S_PHINVAPP", 	new ParamMaps ("S_PHINVAPP", "",     "",   "",  "",   "", 	"ALL_PARAMS",   "X",    GetLang("gfLangPhyInvApp"), "Inventory"));
	    paramMap.put("S_PHINVNUL", 	new ParamMaps ("S_PHINVNUL", "",     "",   "",  "",   "", 	"ALL_PARAMS",   "X",    GetLang("gfLangPhyInvAdj"), "Inventory"));
	    
	    paramMap.put("S_TRXREF", 	new ParamMaps ("S_TRXREF", "",     "",   	"",   "", 	"", 	"ALL_PARAMS",   "I",    GetLang("gxLangTransactionReference"), "Inventory"));
	    paramMap.put("S_LOCATOR", 	new ParamMaps ("S_LOCATOR", "",     "UP",   "",  "", 	"", 	"ALL_PARAMS",   "I",    GetLang("gwLangLocator"), "Inventory"));
	    
	    // S_LOT carries runable 2; the two entries after it have no runable value.
	    paramMap.put("S_LOT", 			new ParamMaps ("S_LOT", "",     "UP",   "",  "2",   "", 	"ALL_PARAMS",   "I",    GetLang("gwLangLotNumber"), "Inventory"));
	    paramMap.put("S_XOTHPRIC",  	new ParamMaps ("S_XOTHPRIC", "",     "",   "",  "", 	"", 	"ALL_PARAMS",   "X",    GetLang("gfLangOthPrice"), "Inventory"));
	    paramMap.put("S_LIFE_CYCL",  	new ParamMaps ("S_LIFE_CYCL", "",     "UP",   "",  "", 	"", 	"ALL_PARAMS",   "I",    GetLang("gxLangLifeCycle"), "Inventory"));
	    
	    // The extra-dates title is a fixed literal rather than a GlobalLangs lookup.
	    paramMap.put("S_XTRX_DATES",  	new ParamMaps ("S_XTRX_DATES", "",     "",   "",  "", 	"", 	"ALL_PARAMS",   "X",    "Extra transak\u010dn\u00ed datumy", "Inventory"));
	    paramMap.put("S_ATTR1",  	new ParamMaps ("S_ATTR1", "",     "UP",   "",  "", 	"", 	"ALL_PARAMS",   "I",    "Attribute1", "Inventory"));
	    // One portal location replaces the literal Attribute1 title with a language lookup; the
	    // second put overwrites the first record under the same key.
	    if(gnPortalLocation.equals(gnPortalLocAVX)){
	    	paramMap.put("S_ATTR1",  	new ParamMaps ("S_ATTR1", "",     "UP",   "",  "", 	"", 	"ALL_PARAMS",   "I",    GetLang("gxLangAttribute1"), "Inventory"));
	    }
	    paramMap.put("S_ECOSTAT", 	new ParamMaps ("S_ECOSTAT", "",     "",   "",  "", 	"", "ALL_PARAMS",   "I",    GetLang("gwLangStatus"), "ECO"));	    
	    paramMap.put("S_REQUE", 	new ParamMaps ("S_REQUE", "",     "UP",   "",  "",   "", "ALL_PARAMS",   "I",    GetLang("gwLangRequestor"), "ECO Requisitions"));
	    paramMap.put("S_RSNVSBL", 	new ParamMaps ("S_RSNVSBL", "",     "",   "",  "",   "", "ALL_PARAMS",   "I",    GetLang("gwLangReason"), "ECO"));
	    // These ECO date pairs have no validity value, so the date-URL pass skips them even though
	    // they hold dates.
	    paramMap.put("S_EFFDATEF", 	new ParamMaps ("S_EFFDATEF", "",     "",   "",  "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangDatesEff"), "ECO"));
	    paramMap.put("S_EFFDATET", 	new ParamMaps ("S_EFFDATET", "",     "",   "",  "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangDatesEff"), "ECO"));
	    paramMap.put("S_IMPDATEF", 	new ParamMaps ("S_IMPDATEF", "",     "",   "",  "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangDatesImpl"), "ECO"));
	    paramMap.put("S_IMPDATET", 	new ParamMaps ("S_IMPDATET", "",     "",   "",  "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangDatesImpl"), "ECO"));
	    paramMap.put("S_CREDATEF", 	new ParamMaps ("S_CREDATEF", "",     "",   "",  "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangDatesCre"), "ECO"));
	    paramMap.put("S_CREDATET", 	new ParamMaps ("S_CREDATET", "",     "",   "",  "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangDatesCre"), "ECO"));
	    paramMap.put("S_UPDDATEF", 	new ParamMaps ("S_UPDDATEF", "",     "",   "",  "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangDatesUpd"), "ECO"));
	    paramMap.put("S_UPDDATET", 	new ParamMaps ("S_UPDDATET", "",     "",   "",  "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangDatesUpd"), "ECO"));
	    paramMap.put("S_FAST_IT", 	new ParamMaps ("S_FAST_IT", "",     "",   "",  "",   "", 		"ALL_PARAMS",   "X",    GetLang("gfLangOnlyValIt"), "ECO ticket"));
	    
	    paramMap.put("S_POQTY", 	new ParamMaps ("S_POQTY", "",     "",   "", "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangPO"), "ECO"));
	    
	    /* Job status */
	    paramMap.put("S_JOB_STAT", 	new ParamMaps ("S_JOB_STAT", "",     "",   "", "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangJobStatus"), "WIP"));
	    paramMap.put("S_JOB_CLASS", 	new ParamMaps ("S_JOB_CLASS", "",     "",   "", "2",   "", 		"ALL_PARAMS",   "I",    GetLang("gxLangJobClass"), "WIP"));
	    paramMap.put("S_JOB_DATES",     new ParamMaps ("S_JOB_DATES", "",     "",   "", "",   "", 		"ALL_PARAMS",   "X",    GetLang("gfLangJobDates"), "WIP ticket"));
	    paramMap.put("S_JOB_QTY",       new ParamMaps ("S_JOB_QTY", "",       "",   "", "",   "", 		"ALL_PARAMS",   "X",    GetLang("gfLangJobQty"), "WIP ticket"));
	    paramMap.put("S_JOB_TRX",       new ParamMaps ("S_JOB_TRX", "",       "",   "", "",   "", 		"ALL_PARAMS",   "X",    GetLang("gfLangJobTrxs"), "WIP ticket"));
	    paramMap.put("S_ITEM_TRX",      new ParamMaps ("S_ITEM_TRX", "",      "",   "", "",   "", 		"ALL_PARAMS",   "X",    GetLang("gfLangItemTrxs"), "WIP ticket"));
	    paramMap.put("S_REQ_QTY",       new ParamMaps ("S_REQ_QTY", "",       "",   "", "",   "", 		"ALL_PARAMS",   "I",    GetLang("gfLangReqQty"), "WIP"));
	    paramMap.put("S_XUSER",         new ParamMaps ("S_XUSER", "",         "",   "", "",   "", 		"ALL_PARAMS",   "X",    GetLang("gwLangUsers"), "WIP ticket"));
	    paramMap.put("S_XRESRC",       new ParamMaps ("S_XRESRC", "",         "",   "", "",   "", 		"ALL_PARAMS",   "X",    GetLang("gwLangResources"), "WIP ticket"));
	    paramMap.put("S_MODL_DESC",     new ParamMaps ("S_MODL_DESC", "",     "UP",   "", "",   "", 		"ALL_PARAMS",   "I",    GetLang("gxLangModelDescription"), "WIP BOM"));
	    paramMap.put("S_MODL_UOM",     new ParamMaps ("S_MODL_UOM", "",     "UP",   "", "",   "", 		"ALL_PARAMS",   "I",    GetLang("gwLangUOM"), "BOM"));
	    paramMap.put("S_CUST_UOM",      new ParamMaps ("S_CUST_UOM", "",     "",   "", "",   "", 		"ALL_PARAMS",   "I",    GetLang("gwLangUOM"), "BOM"));
	    paramMap.put("S_ITEM_DESC",     new ParamMaps ("S_ITEM_DESC", "",     "UP",   "", "",   "", 		"ALL_PARAMS",   "I",    GetLang("gxLangItemDescription"), "WIP"));
	    paramMap.put("S_OPSEQ_DESC",    new ParamMaps ("S_OPSEQ_DESC", "",     "UP",   "", "",   "", 		"ALL_PARAMS",   "I",    GetLang("gxLangOperationDescription"), "WIP"));
	    paramMap.put("S_CHOICES",       new ParamMaps ("S_CHOICES", "",     	"UP",   "", "",   "", 		"ALL_PARAMS",   "I",    GetLang("gwLangChoices"), "WIP"));
	    // Order and delivery search fields carry runable 1 or 4 with the UP flag.
	    paramMap.put("S_ORDNO",     new ParamMaps("S_ORDNO", 	"",     "UP",  "", "1",   "", "ALL_PARAMS", 	  "I",    GetLang("gwLangOrder"), "SO PO"));
	    paramMap.put("S_CUSTPO",    new ParamMaps("S_CUSTPO", 	"",     "UP",  "", "1",   "", "ALL_PARAMS", 	  "I",    GetLang("gfLangCustPONo"), "SO"));
	    paramMap.put("S_DELIVERY",  new ParamMaps("S_DELIVERY", "",     "UP",  "", "4",   "", "ALL_PARAMS", 	  "I",    GetLang("gwLangDelivery"), "SO"));
	    paramMap.put("S_DEST",     	new ParamMaps("S_DEST", 	"",     "UP",  "", "",   "", "ALL_PARAMS",     "I",    GetLang("gwLangDest"), "SO")); 
	    paramMap.put("S_CUSTOM",    new ParamMaps("S_CUSTOM", 	"",     "UP",  "", "",   "", "ALL_PARAMS",     "I",    GetLang("gwLangCustomer"), "SO"));
	    paramMap.put("S_CUST",    	new ParamMaps("S_CUST", 	"",     "UP",  "", "",   "", "ALL_PARAMS",     "I",    GetLang("gxLangCustomerCode"), "GL"));
	    // The ship-to title switches to a customer-abbreviation text for one portal location;
	    // lTitle is recomputed later for S_SAL_PERSON.
	    lTitle = GetLang("gfLangShipTo");
	    if (gnPortalLocation.equals(gnPortalLocFezko)){
	    	lTitle = GetLang("gxLangCustomerAbbreviation");
	    }
	    paramMap.put("S_SHIPTO",  	new ParamMaps("S_SHIPTO",  	"",      "UP", "", "2",   "", "ALL_PARAMS", 	  "I",    lTitle, "SO"));
	    // The four AR ship/bill customer fields carry runable 3, while S_SHIPTO and S_BILLTO carry
	    // 2.
	    paramMap.put("S_SHIPCUST",  	new ParamMaps("S_SHIPCUST",  	"",      "UP", "", "3",   "", "ALL_PARAMS", 	  "I",    GetLang("gfLangARShipCust"), "AR"));
	    paramMap.put("S_SHIPCUSTNO",  	new ParamMaps("S_SHIPCUSTNO",  	"",      "UP", "", "3",   "", "ALL_PARAMS", 	  "I",    GetLang("gfLangARShipCustNo"), "AR"));
	    paramMap.put("S_BILLTO",  	new ParamMaps("S_BILLTO",  	"",      "UP", "", "2",   "", "ALL_PARAMS", 	  "I",    GetLang("gfLangBillTo"), "SO"));
	    paramMap.put("S_BILLCUST",  	new ParamMaps("S_BILLCUST",  	"",      "UP", "", "3",   "", "ALL_PARAMS", 	  "I",    GetLang("gfLangARBillCust"), "AR"));
	    paramMap.put("S_BILLCUSTNO",  	new ParamMaps("S_BILLCUSTNO",  	"",      "UP", "", "3",   "", "ALL_PARAMS", 	  "I",    GetLang("gfLangARBillCustNo"), "AR"));
	    paramMap.put("S_ORDCOD",    new ParamMaps("S_ORDCOD", "",     	"",   "", "",   "", "ALL_PARAMS", 		  "I",    GetLang(""), "SO"));
	    paramMap.put("S_REASON",    new ParamMaps("S_REASON", "",     	"UP",  "", "",   "", "ALL_PARAMS", 	  "I",    GetLang(""), "SO"));
	    /*  short string must be changed to short numbers or valued list.*/
	    paramMap.put("S_CURRENCY",  new ParamMaps("S_CURRENCY", "",     "",   	"",   "",   "", "ALL_PARAMS", 		  "S",    GetLang("gwLangCurrency"), "SO"));
	    /* Customer currencies */
	    paramMap.put("S_CUST_CURR",  new ParamMaps("S_CUST_CURR", "",     "",   	"",   "",   "", "ALL_PARAMS", 		  "S",    GetLang("gwLangCustomer")+" "+GetLang("gwLangCurrency"), "BOM"));
	    paramMap.put("S_SHIP_METH", new ParamMaps("S_SHIP_METH", "",     "UP",   "",   "", "", "ALL_PARAMS", 		  "I",   GetLang("gfLangShipMeth"), "SO"));
	    // S_INVOICE runable is 4, or 3 when the page type equals the AP or AR standard run page
	    // type; lRunable is reset to empty afterwards.
	    lRunable = "4";
	    if(lPTypeId.equals(gnPTypeIdAPStdRun)){
    		lRunable = "3";
    	}
	    if(lPTypeId.equals(gnPTypeIdARStdRun)){
    		lRunable = "3";
    	}
	    paramMap.put("S_INVOICE", new ParamMaps("S_INVOICE", "",     "UP",   "",  lRunable,   "", "ALL_PARAMS", 		  "I",   GetLang("gwLangInvoice"), "SO"));
	    lRunable = "";
	    paramMap.put("S_CORRECT", new ParamMaps("S_CORRECT", "",     "",   "",  "",   "", "ALL_PARAMS", 		  "I",   GetLang("gfLangCorrect"), "SO"));
	    paramMap.put("S_WEEKONL", new ParamMaps("S_WEEKONL", "",     "",   "",  "",   "", "ALL_PARAMS", 		  "I",   GetLang(""), "SO"));
	    paramMap.put("S_DEM_CLASS", new ParamMaps("S_DEM_CLASS", "",  "",   "",  "",   "", "ALL_PARAMS", 		  "I",   GetLang("gfLangDemClass"), "SO"));
	    // The SO date ticket flags are type X with empty defaults and no validity, so none of them
	    // receives a date insert key.
	    paramMap.put("S_REQU_DATE", new ParamMaps("S_REQU_DATE", "",  "",   "",  "",   "", "ALL_PARAMS", 		  "X",   GetLang("gfLangRequest"), "SO date ticket"));
	    paramMap.put("S_PROM_DATE", new ParamMaps("S_PROM_DATE", "",  "",   "",  "",   "", "ALL_PARAMS", 		  "X",   GetLang("gfLangPromise"), "SO date ticket"));
	    paramMap.put("S_SCHS_DATE", new ParamMaps("S_SCHS_DATE", "",  "",   "",  "",   "", "ALL_PARAMS", 		  "X",   GetLang("gfLangSchShip"), "SO date ticket"));
	    paramMap.put("S_SCHA_DATE", new ParamMaps("S_SCHA_DATE", "",  "",   "",  "",   "", "ALL_PARAMS", 		  "X",   GetLang("gfLangSchArrival"), "SO date ticket"));
	    paramMap.put("S_ACTS_DATE", new ParamMaps("S_ACTS_DATE", "",  "",   "",  "",   "", "ALL_PARAMS", 		  "X",   GetLang("gfLangActShip"), "SO date ticket"));
	    paramMap.put("S_CONF_DATE", new ParamMaps("S_CONF_DATE", "",  "",   "",  "",   "", "ALL_PARAMS", 		  "X",   GetLang("gfLangConfirm"), "SO date ticket"));
	    paramMap.put("S_INIP_DATE", new ParamMaps("S_INIP_DATE", "",  "",   "",  "",   "", "ALL_PARAMS", 		  "X",   GetLang("gfLangInitPickup"), "SO date ticket"));
	    paramMap.put("S_ULTI_DATE", new ParamMaps("S_ULTI_DATE", "",  "",   "",  "",   "", "ALL_PARAMS", 		  "X",   GetLang("gfLangUltDrop"), "SO date ticket"));
	    paramMap.put("S_CREATE",    new ParamMaps("S_CREATE", "",      "",   "",  "",   "",  "ALL_PARAMS", 		  "X",   GetLang("gfLangCreation"), "SO"));
	    paramMap.put("S_UPDATE",    new ParamMaps("S_UPDATE", "",      "",   "",  "",   "",  "ALL_PARAMS", 		  "X",   GetLang("gfLangLastUpd"), "SO"));
	    paramMap.put("S_XJOB",      new ParamMaps("S_XJOB", "",        "",   "",  "",   "", "ALL_PARAMS", 	  "X",   GetLang("gfLangJob"), "SO"));  
	    // S_OEM and S_TIER1 use literal titles rather than language lookups.
	    paramMap.put("S_OEM",      	new ParamMaps("S_OEM", "",        "UP",   "",  "", 	"", "ALL_PARAMS", 	  "I",   "OEM", "SO"));  
	    paramMap.put("S_TIER1",     new ParamMaps("S_TIER1", "",       "UP",   "",  "",   "", "ALL_PARAMS", 	  "I",   "TIER1", "SO"));
	    paramMap.put("S_PC_NUM_INT",new ParamMaps("S_PC_NUM_INT", "", "UP",   "",  "",   "", "ALL_PARAMS", 	  "I",   GetLang("gfLangPcNumInt"), "SO"));
	    paramMap.put("S_PC_NUM_EXT",new ParamMaps("S_PC_NUM_EXT", "", "UP",   "",  "",   "", "ALL_PARAMS", 	  "I",   GetLang("gfLangPcNumExt"), "SO"));
	    
	    /* AR */
	    paramMap.put("S_XSALES", new ParamMaps("S_XSALES", "", 		"",   "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gwLangSales"), "TrxHor"));
	    // AR item and customer-item search fields pair UP with runable 1.
	    paramMap.put("S_IT_DESC", new ParamMaps("S_IT_DESC", "", 	"UP",   "",  "1",   "", "ALL_PARAMS",  "I",   GetLang("gfLangItemDesc"), "AR"));
	    paramMap.put("S_CUST_ITEM", new ParamMaps("S_CUST_ITEM", "", "UP",   "",  "1",   "", "ALL_PARAMS",  "I",   GetLang("gxLangCustomerItem"), "AR"));
	    paramMap.put("S_CUST_IT_DESC", new ParamMaps("S_CUST_IT_DESC", "", "UP",   "",  "1",   "", "ALL_PARAMS",  "I",   GetLang("gxLangCustomerItemDescription"), "AR"));
	    /* PO */
	    paramMap.put("S_RELNO", new ParamMaps("S_RELNO", "", 	"",  "",  "",   "", "ALL_PARAMS",      "I",   GetLang("gxLangReleaseNumber"), "PO"));
	    paramMap.put("S_LINENO", new ParamMaps("S_LINENO", "", 	"",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangLineNumber"), "PO"));
	    paramMap.put("S_SHIPNO", new ParamMaps("S_SHIPNO", "", 	"",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gwLangShipment"), "PO"));
	    paramMap.put("S_SH_QTY", new ParamMaps("S_SH_QTY", "", 	"",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangShipmentQuantity"), "PO"));
	    paramMap.put("S_SH_REC_QTY", new ParamMaps("S_SH_REC_QTY", "", 	"",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangShipmentReceivedQuantity"), "PO"));
	    paramMap.put("S_SH_REM_QTY", new ParamMaps("S_SH_REM_QTY", "", 	"",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangShipmentRemainQuantity"), "PO"));
	    paramMap.put("S_SH_PRICE", new ParamMaps("S_SH_PRICE", "", 	"",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangShipmentPrice"), "PO"));
	    paramMap.put("S_SH_TYP", new ParamMaps("S_SH_TYP", "", 	"UP",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangShipmentType"), "PO"));
	    paramMap.put("S_SH_TYP_ALL", new ParamMaps("S_SH_TYP_ALL", "", 	"",  "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangShipmentTypeAll"), "PO"));
	    paramMap.put("S_SH_STAT", new ParamMaps("S_SH_STAT", "", 	"UP",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangShipmentStatus"), "PO"));
	    paramMap.put("S_SH_PROM_DATE", new ParamMaps("S_SH_PROM_DATE", "", 		"",  "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangPromiseDate"), "PO"));
	    paramMap.put("S_SH_VALD_DATE", new ParamMaps("S_SH_VALD_DATE", "", 		"",  "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangShipmentValidDates"), "PO"));
	    paramMap.put("S_SH_HISTORY", new ParamMaps("S_SH_HISTORY", "", 		"",  "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gwLangHistory"), "PO"));
	    paramMap.put("S_SH_NEED_DATE", new ParamMaps("S_SH_NEED_DATE", "", 		"",  "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangNeedByDate"), "PO"));
	    paramMap.put("S_SH_CREA_DATE", new ParamMaps("S_SH_CREA_DATE", "", 		"",  "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangShipmentCreation"), "PO"));
	    paramMap.put("S_SH_APPR", new ParamMaps("S_SH_APPR", "", 	"UP",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gwLangApprove"), "PO"));
	    // Receiving shipment and receipt numbers carry runable 4 with the UP flag.
	    paramMap.put("S_RCV_SHNUM", new ParamMaps("S_RCV_SHNUM", "", 	"UP",  "", "4",   "", "ALL_PARAMS",  "I",   GetLang("gxLangReceivingShipmentNumber"), "PO ?S_INVOICE"));
	    paramMap.put("S_RCV_RECEIPT", new ParamMaps("S_RCV_RECEIPT", "", 	"UP",  "", "4",   "", "ALL_PARAMS",  "I",   GetLang("gxLangReceivingReceipt"), "PO AP"));
	    paramMap.put("S_RCV_STAT", new ParamMaps("S_RCV_STAT", "", 	"UP",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangReceivingStatus"), "PO"));
	    paramMap.put("S_RCV_QTY", new ParamMaps("S_RCV_QTY", "", 	"",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangReceivingQuantity"), "PO"));
	    paramMap.put("S_RCV_REC_QTY", new ParamMaps("S_RCV_REC_QTY", "", 	"",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangReceivedQuantity"), "PO"));
	    paramMap.put("S_RCV_REM_QTY", new ParamMaps("S_RCV_REM_QTY", "", 	"",  "",  "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangReceiveRemainQuantity"), "PO"));
	    paramMap.put("S_RCV_SHIP_DATE", new ParamMaps("S_RCV_SHIP_DATE", "", 	"",  "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangShippedDate"), "PO ticket"));
	    paramMap.put("S_RCV_EXP_DATE", new ParamMaps("S_RCV_EXP_DATE", "", 		"",  "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangExpectedDate"), "PO ticket"));
	    paramMap.put("S_RCV_TYPE", new ParamMaps("S_RCV_TYPE", "", 	"UP",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangReceivingType"), "PO"));
	    paramMap.put("S_RCV_TRX_QTY", new ParamMaps("S_RCV_TRX_QTY", "", 	"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangReceivingTransactionQuantity"), "PO"));
	    paramMap.put("S_RCV_SINV", new ParamMaps("S_RCV_SINV", "", 	"UP",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangReceivingInventory"), "PO"));
	    paramMap.put("S_RCV_TRX_USER", new ParamMaps("S_RCV_TRX_USER", "", 	"UP",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangReceivingTransactionCreator"), "PO"));
	    paramMap.put("S_RCV_ALL_RCVT", new ParamMaps("S_RCV_ALL_RCVT", "", 		"",  "",   "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangReceivingAllTypes"), "PO"));
	    paramMap.put("S_RCV_TRX_DATE", new ParamMaps("S_RCV_TRX_DATE", "", 		"",  "",   "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangReceivingTransactionDate"), "PO"));
	    paramMap.put("S_PO_DISTR", new ParamMaps("S_PO_DISTR", "", 		"",  "",   "",   "", "ALL_PARAMS",  "I",   GetLang("gfLangPODistribution"), "PO"));
	    paramMap.put("S_PO_FOB", new ParamMaps("S_PO_FOB", "", 		"UP",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangFreightTerms"), "PO"));	    
	    // S_SELFBILL has a literal title, not a GlobalLangs lookup.
	    paramMap.put("S_SELFBILL", new ParamMaps("S_SELFBILL", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   "Self Billing", "PO ClientB"));
	    paramMap.put("S_INVC_QTY", new ParamMaps("S_INVC_QTY", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangInvcQty"), "PO"));
	    paramMap.put("S_INVC_AMT", new ParamMaps("S_INVC_AMT", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangInvcAmt"), "PO"));
	    paramMap.put("S_INVC_TERM", new ParamMaps("S_INVC_TERM", "", 		"UP",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gdLangPaymentTerms"), "PO"));
	    // S_ACCOUNT carries runable 3 and S_ACC_BUDGET runable 4, shared with both S_ACC_CHILD
	    // variants.
	    paramMap.put("S_ACCOUNT", new ParamMaps("S_ACCOUNT", "", 		"UP",  "",   "3",   "", "ALL_PARAMS",   "I",   GetLang("gwLangAccount"), "PO"));
	    paramMap.put("S_ACC_UNIT", new ParamMaps("S_ACC_UNIT", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountUnit"), "PO"));
	    paramMap.put("S_ACC_DEP", new ParamMaps("S_ACC_DEP", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountDepartment"), "PO"));	    
	    paramMap.put("S_ACC_BUDGET", new ParamMaps("S_ACC_BUDGET", "", 		"",  "",   "4",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountBudget"), "PO AP"));
	    // S_ACC_CHILD takes a cost-unit title for one location and an account-child title
	    // elsewhere; every other field is the same.
	    if (gnPortalLocation.equals(gnPortalLocBrano)){
	    	paramMap.put("S_ACC_CHILD", new ParamMaps("S_ACC_CHILD", "", 		"",  "",   "4",   "", "ALL_PARAMS",   "I",   GetLang("gxLangCostUnit"), "PO AP"));
	    } else {
	    	paramMap.put("S_ACC_CHILD", new ParamMaps("S_ACC_CHILD", "", 		"",  "",   "4",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountChild"), "PO AP"));
	    }
	    paramMap.put("S_ACC_ORIG_PRICE", new ParamMaps("S_ACC_ORIG_PRICE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountOriginalPrice"), "PO"));
	    paramMap.put("S_ACC_ORIG_CURR", new ParamMaps("S_ACC_ORIG_CURR", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountOriginalCurrency"), "PO"));
	    paramMap.put("S_ACC_PRICE", new ParamMaps("S_ACC_PRICE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountPrice"), "PO"));
	    paramMap.put("S_ACC_CURR", new ParamMaps("S_ACC_CURR", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountCurrency"), "PO"));
	    paramMap.put("S_ACC_PERIOD", new ParamMaps("S_ACC_PERIOD", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangAccountPeriod"), "PO"));
	    paramMap.put("S_ACC_DATE", new ParamMaps("S_ACC_DATE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangAccountDate"), "PO"));
	    paramMap.put("S_LIST_PRICE", new ParamMaps("S_LIST_PRICE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangListPrice"), "PO"));
	    paramMap.put("S_PO_CATEG", new ParamMaps("S_PO_CATEG", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangCategory"), "PO"));	    
	    paramMap.put("S_VEND_PROD_NUM", new ParamMaps("S_VEND_PROD_NUM", "", 	"UP",  "",   "4",   "", "ALL_PARAMS",   "I",   GetLang("gxLangVendorItem"), "PO"));	    
	    paramMap.put("S_ACC_PAYED", new ParamMaps("S_ACC_PAYED", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangPayed"), "AP"));
	    // S_ACC_STR is the only record with runable 5.
	    paramMap.put("S_ACC_STR", new ParamMaps("S_ACC_STR", "", 		"",  "",   "5",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountStr"), "AP"));
	    /* Principally GL*/
	    paramMap.put("S_ACC_LEVEL", new ParamMaps("S_ACC_LEVEL", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountLevel"), "Balance GL"));
	    /* Account type */
	    paramMap.put("S_ACC_TYPE", new ParamMaps("S_ACC_TYPE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gxLangAccountType"), "Balance GL"));
	    // S_BAL_TYPE defaults to A as a select field; the account type beside it starts empty.
	    paramMap.put("S_BAL_TYPE", new ParamMaps("S_BAL_TYPE", "A", 		"",  "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gwLangType"), "Balance GL"));
	    
	    paramMap.put("S_ACC_CLASS", new ParamMaps("S_ACC_CLASS", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountClass"), "FA"));
	    
	    paramMap.put("S_AP_ACCOUNT", new ParamMaps("S_AP_ACCOUNT", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangPayablesAccount"), "AP"));
	    // Composite titles concatenate two lookups with a space between them.
	    paramMap.put("S_AP_ACC_BUDGET", new ParamMaps("S_AP_ACC_BUDGET", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangPayablesAccount") + " " + GetLang("gxLangAccountBudget"), "AP"));
	    paramMap.put("S_AP_ACC_CHILD", new ParamMaps("S_AP_ACC_CHILD", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangPayablesAccount") + " " + GetLang("gxLangCostUnit"), "AP"));
	    paramMap.put("S_AR_ACCOUNT", new ParamMaps("S_AR_ACCOUNT", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangReceivablesAccount"), "AR"));
	    // S_VOUCHER carries runable 2 and S_BANK runable 3, both with the UP flag.
	    paramMap.put("S_VOUCHER", new ParamMaps("S_VOUCHER", "", 		"UP",  "",   "2",   "", "ALL_PARAMS",   "I",   GetLang("gwLangVoucher"), "AP"));
	    paramMap.put("S_BANK", new ParamMaps("S_BANK", "", 		"UP",  "",   "3",   "", "ALL_PARAMS",   "I",   GetLang("gwLangBank"), "AP"));
	    paramMap.put("S_BANK_ACC", new ParamMaps("S_BANK_ACC", "", 		"UP",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangBankAccount"), "AP"));
	    paramMap.put("S_AMOUNT", new ParamMaps("S_AMOUNT", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangAmount"), "AP"));
	    paramMap.put("S_BASE_AMOUNT", new ParamMaps("S_BASE_AMOUNT", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAmountCZK"), "AP"));
	    paramMap.put("S_BASE_AMOUNT_PAID", new ParamMaps("S_BASE_AMOUNT_PAID", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAmountPaidCZK"), "AP"));
	    paramMap.put("S_BASE_AMOUNT_REM", new ParamMaps("S_BASE_AMOUNT_REM", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAmountRemCZK"), "AP"));
	    paramMap.put("S_BASE_AMT_REM_CLRD", new ParamMaps("S_BASE_AMT_REM_CLRD", "", 		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangToSettle"), "AP"));
	    paramMap.put("S_DELAY", new ParamMaps("S_DELAY", "", 		"",  "",   "",   "", "ALL_PARAMS",  "I",   GetLang("gwLangDelay"), "AP"));
	    paramMap.put("S_SCH_PAY_AMOUNT", new ParamMaps("S_SCH_PAY_AMOUNT", "", 		"",  "",   "",   "", "ALL_PARAMS",  "I",   GetLang("gfLangAPSchAmount"), "AP"));
	    paramMap.put("S_SCH_PAY_REMAIN", new ParamMaps("S_SCH_PAY_REMAIN", "", 		"",  "",   "",   "", "ALL_PARAMS",  "I",   GetLang("gfLangAPSchRem"), "AP"));
	    paramMap.put("S_SCH_PAY_DUE_DATE", new ParamMaps("S_SCH_PAY_DUE_DATE", "", 		"",  "",   "",   "", "ALL_PARAMS",  "I",   GetLang("gxLangDueDate"), "AP"));
	    paramMap.put("S_XDUE_DATE", new ParamMaps("S_XDUE_DATE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangDueDate"), "AP"));
	    paramMap.put("S_PAY_AMOUNT", new ParamMaps("S_PAY_AMOUNT", "", 		"",  "",   "",   "", "ALL_PARAMS",  "I",   GetLang("gfLangAPPayAmount"), "AP"));
	    paramMap.put("S_PAY_DATE", new ParamMaps("S_PAY_DATE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangPayDate"), "AP"));
	    paramMap.put("S_GL_DATE", new ParamMaps("S_GL_DATE", "", 		"",  "",   "",   "", "ALL_PARAMS",    "X",   GetLang("gxLangGLDate"), "AP"));
	    paramMap.put("S_XDIST_GL_DATE", new ParamMaps("S_XDIST_GL_DATE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangDistributionGLDate"), "AP ClientE"));
	    paramMap.put("S_XDUE_DAYS", new ParamMaps("S_XDUE_DAYS", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangAPDueDays"), "AP"));
	    paramMap.put("S_XTAX", new ParamMaps("S_XTAX", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangTax"), "AP"));
	    paramMap.put("S_TAX_CODE", new ParamMaps("S_TAX_CODE", "", 		"UP",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangTaxCode"), "AP AR GL"));
	    paramMap.put("S_XTAX_DATE", new ParamMaps("S_XTAX_DATE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangTaxDate"), "AR"));
	    paramMap.put("S_XCR_DATE", new ParamMaps("S_XCR_DATE", "", 		"",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangCreationDate"), "AP"));
	    paramMap.put("S_XSCHEDUL", new ParamMaps("S_XSCHEDUL", "", 	    "",  "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gdLangSchedulePayments"), "AP"));
	    paramMap.put("S_SBU", new ParamMaps("S_SBU", "", 	    		"",  "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangSBU"), "AP ClientB"));
	    paramMap.put("S_OFFICER", new ParamMaps("S_OFFICER", "", 	"UP", "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangOfficer"), "AP"));
	    paramMap.put("S_ICO", new ParamMaps("S_ICO", "", 	    	"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangICO"), "AP"));
	    paramMap.put("S_DIC", new ParamMaps("S_DIC", "", 	    	"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangDIC"), "AR"));
	    paramMap.put("S_PAYMENT_METH", new ParamMaps("S_PAYMENT_METH", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangPaymentMethod"), "AP"));
	    paramMap.put("S_DOC_NUM", new ParamMaps("S_DOC_NUM", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangDocument"), "AP"));
	    paramMap.put("S_DIST_DESC", new ParamMaps("S_DIST_DESC", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangDistDesc"), "AP"));
	    paramMap.put("S_XUZP", new ParamMaps("S_XUZP", "", 	"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangUZP"), "AP"));
	    // S_XPPD uses a literal title rather than a language lookup.
	    paramMap.put("S_XPPD", new ParamMaps("S_XPPD", "", 	"",   "",   "",   "", "ALL_PARAMS",   "X",   "DPPD", "AP"));
	    paramMap.put("S_HOLD_REASON", new ParamMaps("S_HOLD_REASON", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangHoldReason"), "AP"));
	    paramMap.put("S_HOLD_RELEASE", new ParamMaps("S_HOLD_RELEASE", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangHoldRelease"), "AP"));
	    paramMap.put("S_HOLD_DATE", new ParamMaps("S_HOLD_DATE", "", 	"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangHoldDate"), "AP"));
	    paramMap.put("S_CONTACT", new ParamMaps("S_CONTACT", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   "gwLangContact", "AR ClientA"));
	    paramMap.put("S_XCLEARED_DATE", new ParamMaps("S_XCLEARED_DATE", "", 	"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangClearedDate"), "AP ClientA"));
	    paramMap.put("S_XORIG_PAY_DATE", new ParamMaps("S_XORIG_PAY_DATE", "", 	"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangOriginalPayDate"), "AP ClientC"));
	    // S_ATTACHMENT carries runable 4 with the UP flag.
	    paramMap.put("S_ATTACHMENT", new ParamMaps("S_ATTACHMENT", "", 	"UP",   "",   "4",   "", "ALL_PARAMS",   "I",   GetLang("gwLangAttachment"), "APAttach"));
	    paramMap.put("S_INV_PAID", new ParamMaps("S_INV_PAID", "", 	"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangInvcPaid"), "AP"));
	    // The part-paid and not-paid flags carry runable 2 and disableRun S_INV_PAID=ON, naming
	    // the S_INV_PAID entry above; the not-cleared flag carries runable 2 with no such text.
	    paramMap.put("S_INV_PART_PAID", new ParamMaps("S_INV_PART_PAID", "", 	"",   "",   "2",   "S_INV_PAID=ON", "ALL_PARAMS",   "X",   GetLang("gfLangInvcPartPaid"), "AP"));
	    paramMap.put("S_INV_NOT_PAID", new ParamMaps("S_INV_NOT_PAID", "", 	"",   "",   "2",   "S_INV_PAID=ON", "ALL_PARAMS",   "X",   GetLang("gfLangInvcNotPaid"), "AP"));
	    paramMap.put("S_INV_NOT_CLEARED", new ParamMaps("S_INV_NOT_CLEARED", "", 	"",   "",   "2",   "", "ALL_PARAMS",   "X",   GetLang("gfLangInvcNotCleared"), "AP"));
	    paramMap.put("S_INVC_TYPE", new ParamMaps("S_INVC_TYPE", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangARInvcType"), "AR"));	    
	    // The sales-person title switches to a customer-centre text for one portal location.
	    lTitle = GetLang("gxLangSalesPerson");
	    if (gnPortalLocation.equals(gnPortalLocKomterm)){
	    	lTitle = GetLang("gfLangCustCentrum");
	    }
	    paramMap.put("S_SAL_PERSON", new ParamMaps("S_SAL_PERSON", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   lTitle, "AR"));
	    paramMap.put("S_DUE_DATE", new ParamMaps("S_DUE_DATE", "", 	"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangDueDate"), "AR"));
	    paramMap.put("S_NOT_APPROVED", new ParamMaps("S_NOT_APPROVED", "", 	"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangNotApproved"), "AR"));
	    paramMap.put("S_DUE_DAYS", new ParamMaps("S_DUE_DAYS", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangAPDueDays"), "AR"));
	    paramMap.put("S_GROUP", new ParamMaps("S_GROUP", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangGroup"), "AR"));
	    // S_306090 uses the literal title 30:60:90.
	    paramMap.put("S_306090", new ParamMaps("S_306090", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   "30:60:90", "AR"));
	    paramMap.put("S_KAM", new ParamMaps("S_KAM", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangKeyAccountManager"), "AR"));
	    paramMap.put("S_PRODUCT", new ParamMaps("S_PRODUCT", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangProduct"), "AR ClientD"));
	    paramMap.put("S_SETTL_TYPE", new ParamMaps("S_SETTL_TYPE", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangSettlementType"), "AR ClientD"));	    
	    paramMap.put("S_COMPANY", new ParamMaps("S_COMPANY", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangCompany"), "AR ClientA"));	    
	    paramMap.put("S_ACTIVITY", new ParamMaps("S_ACTIVITY", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangActivity"), "AR ClientA ASM ClientA"));	    
	    paramMap.put("S_BADDRESS", new ParamMaps("S_BADDRESS", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangAddress"), "AR ClientA"));	    
	    paramMap.put("S_BCONTACT", new ParamMaps("S_BCONTACT", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangContact"), "AR ClientA"));	    
	    paramMap.put("S_SADDRESS", new ParamMaps("S_SADDRESS", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangAddress"), "AR ClientA"));	    
	    paramMap.put("S_SCONTACT", new ParamMaps("S_SCONTACT", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangContact"), "AR ClientA"));	    
	    paramMap.put("S_CONTRACT", new ParamMaps("S_CONTRACT", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangContract"), "AR ClientA"));
	    paramMap.put("S_XCONTR_YRSCH", new ParamMaps("S_XCONTR_YRSCH", "", 	"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangYearSchedAbr"), "AR ClientA"));
	    paramMap.put("S_XRECEIPT_METH", new ParamMaps("S_XRECEIPT_METH", "",  "","",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangReceiptMethod"), "AR ClientA"));	    
	    paramMap.put("S_PREP_DOC", new ParamMaps("S_PREP_DOC", "", 	"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangPrepaymentDoc"), "AR ClientA"));

	    /* GL */
	    paramMap.put("S_PERIOD", new ParamMaps("S_PERIOD", "", 	"",   "",  "3",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountPeriod"), "GL"));
	    paramMap.put("S_PERIOD2", new ParamMaps("S_PERIOD2", "0", 	"",   "",  "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAccountPeriod")+" "+GetLang("gwLangTo"), "GL"));
	    paramMap.put("S_PER_ACT", new ParamMaps("S_PER_ACT", "", 	"",   "",  "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangPeriodActivity"), "Balance GL"));
	    paramMap.put("S_SOURCE", new ParamMaps("S_SOURCE", "", 	"UP",   "",  "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangSource"), "GL"));
	    paramMap.put("S_CATEGORY", new ParamMaps("S_CATEGORY", "", 	"UP",   "",  "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangCategory"), "GL FA"));
	    paramMap.put("S_BATCH", new ParamMaps("S_BATCH", "", 	"UP",   "",  "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangBatchName"), "GL"));
	    paramMap.put("S_HEADER", new ParamMaps("S_HEADER", "", 	"UP",   "",  "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangHeaderName"), "GL"));
	    paramMap.put("S_INVC_DESC", new ParamMaps("S_INVC_DESC", "", 	"UP",   "",  "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangInvcDesc"), "GL"));
	    paramMap.put("S_INTER_NUM", new ParamMaps("S_INTER_NUM", "", 	"UP",   "",  "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangInternalNum"), "GL"));
	    paramMap.put("S_XFOLLOW_ACC", new ParamMaps("S_XFOLLOW_ACC", "", 	"",   "",  "",   "", "ALL_PARAMS", "X", GetLang("gxLangFollowingAccounts"), "GL"));
	    paramMap.put("S_RECON_REF", new ParamMaps("S_RECON_REF", "", 	"UP",   "",  "",   "", "ALL_PARAMS",   "I",   GetLang("glLangReconRef"), "GL"));
	    // S_RECONCED defaults to 0 as a select field.
	    paramMap.put("S_RECONCED", new ParamMaps("S_RECONCED", "0", 	"",   "",  "",   "", "ALL_PARAMS",   "S",   GetLang("gxLangBeginningPeriod"), "GL"));
	    
	    /* Balance GL*/
	    paramMap.put("S_SPLIT_CR_DR", new ParamMaps("S_SPLIT_CR_DR", "", 	"",   "",  "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangSplitCreditDebit"), "Balance GL"));
	    paramMap.put("S_SPLIT_CR_DR_ACT", new ParamMaps("S_SPLIT_CR_DR_ACT", "", 	"",   "",  "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangSplitActivityCreditDebit"), "Balance GL"));
	    // S_BEGIN_PERIOD defaults to 0 while the two compare periods start empty; all three are
	    // select fields (type S).
	    paramMap.put("S_BEGIN_PERIOD", new ParamMaps("S_BEGIN_PERIOD", "0", 	"",   "",  "",   "", "ALL_PARAMS",   "S",   GetLang("gxLangBeginningPeriod"), "Balance GL"));
	    paramMap.put("S_ACTIVE_ONLY", new ParamMaps("S_ACTIVE_ONLY", "", 	"",   "",  "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangActiveOnly"), "Balance GL"));
	    paramMap.put("S_COMP1_PERIOD", new ParamMaps("S_COMP1_PERIOD", "", 	"",   "",  "",   "", "ALL_PARAMS",   "S",   GetLang("gxLangComparePeriod"), "Balance GL"));
	    paramMap.put("S_COMP2_PERIOD", new ParamMaps("S_COMP2_PERIOD", "", 	"",   "",  "",   "", "ALL_PARAMS",   "S",   GetLang("gxLangComparePeriod"), "Balance GL"));
	    paramMap.put("S_XPERIOD_YEAR", new ParamMaps("S_XPERIOD_YEAR", "", 	"",   "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gxLangPeriodPerYear"), "Balance GL"));
	    paramMap.put("S_XDIFF_INDEXES", new ParamMaps("S_XDIFF_INDEXES", "", 	"",   "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gfLangDiffIndex"), "Balance GL"));
	    paramMap.put("S_XPERPYEAR_ONLY", new ParamMaps("S_XPERPYEAR_ONLY", "", 	"",   "",  "",   "", "ALL_PARAMS",  "X",   GetLang("gfLangPerPerYearOnly"), "Balance GL"));
	    paramMap.put("S_XALL_COMBIN", new ParamMaps("S_XALL_COMBIN", "", 	"",   "",  "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangAllCombinations"), "Balance GL"));
	    paramMap.put("S_EXTRA_SEGMS", new ParamMaps("S_EXTRA_SEGMS", "", 	"",   "",  "",   "", "ALL_PARAMS",   "S",   GetLang("gfLangExtraSegments"), "Balance GL"));
	    paramMap.put("S_XTEMPL_DETAIL", new ParamMaps("S_XTEMPL_DETAIL", "", 	"",   "",  "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangTemplatesDetail"), "Balance GL"));
	    
	    // Ten account-segment entries take literal titles with a $DB: prefix instead of GetLang
	    // lookups.
	    paramMap.put("S_ACC_SEGMENT1", new ParamMaps("S_ACC_SEGMENT1", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG1", "GL"));
	    paramMap.put("S_ACC_SEGMENT2", new ParamMaps("S_ACC_SEGMENT2", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG2", "GL"));
	    paramMap.put("S_ACC_SEGMENT3", new ParamMaps("S_ACC_SEGMENT3", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG3", "GL"));
	    paramMap.put("S_ACC_SEGMENT4", new ParamMaps("S_ACC_SEGMENT4", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG4", "GL"));
	    paramMap.put("S_ACC_SEGMENT5", new ParamMaps("S_ACC_SEGMENT5", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG5", "GL"));
	    paramMap.put("S_ACC_SEGMENT6", new ParamMaps("S_ACC_SEGMENT6", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG6", "GL"));
	    paramMap.put("S_ACC_SEGMENT7", new ParamMaps("S_ACC_SEGMENT7", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG7", "GL"));
	    paramMap.put("S_ACC_SEGMENT8", new ParamMaps("S_ACC_SEGMENT8", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG8", "GL"));
	    paramMap.put("S_ACC_SEGMENT9", new ParamMaps("S_ACC_SEGMENT9", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG9", "GL"));
	    paramMap.put("S_ACC_SEGMENT10", new ParamMaps("S_ACC_SEGMENT10", "", 	"",   "",   "",   "", "ALL_PARAMS",   "I",   "$DB:ACSG:ACCSEG10", "GL"));
	    
	    /* APS */
	    paramMap.put("S_PLANNER", new ParamMaps("S_PLANNER", "", 		"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangPlanner"), "APS"));
	    paramMap.put("S_ORDER", new ParamMaps("S_ORDER", "", 		"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangOrder"), "APS"));
	    paramMap.put("S_ACTION", new ParamMaps("S_ACTION", "", 		"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangAction"), "APS"));
	    paramMap.put("S_SHORTAGE", new ParamMaps("S_SHORTAGE", "", 		"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangShortage"), "APS"));
	    
	    /* Projects */
	    paramMap.put("S_PROJECT", new ParamMaps("S_PROJECT", "", 		"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gwLangProject"), "Projects AR ClientA MRP ClientB"));
	    paramMap.put("S_CODE", new ParamMaps("S_CODE", "", 				"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gwLangCode"), "Projects"));
	    paramMap.put("S_ORG", new ParamMaps("S_ORG", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangOrganization"), "Projects"));
	    paramMap.put("S_XPROJ_DATE", new ParamMaps("S_XPROJ_DATE", "", 				"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangProjectDates"), "Projects"));
	    paramMap.put("S_XPROJ_SCH_DATE", new ParamMaps("S_XPROJ_SCH_DATE", "", 				"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangProjectSchedDates"), "Projects"));
	    paramMap.put("S_TASK", new ParamMaps("S_TASK", "", 				"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gwLangTask"), "Projects"));
	    paramMap.put("S_TASK_NAME", new ParamMaps("S_TASK_NAME", "", 				"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gxLangTaskName"), "Projects"));
	    paramMap.put("S_TDESC", new ParamMaps("S_TDESC", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangDesc"), "Projects"));
	    paramMap.put("S_SERVICE", new ParamMaps("S_SERVICE", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangServiceType"), "Projects"));
	    paramMap.put("S_MANAGER", new ParamMaps("S_MANAGER", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangTaskManager"), "Projects"));
	    paramMap.put("S_TORG", new ParamMaps("S_TORG", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangOrganization"), "Projects"));
	    paramMap.put("S_XTASK_DATE", new ParamMaps("S_XTASK_DATE", "", 				"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangProjectDates"), "Projects"));
	    paramMap.put("S_TRX_ID", new ParamMaps("S_TRX_ID", "", 				"UP",   "",   "3",   "", "ALL_PARAMS",   "I",   GetLang("gxLangIDTrx"), "Projects"));
	    paramMap.put("S_QTY", new ParamMaps("S_QTY", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangQty"), "Projects"));
	    paramMap.put("S_RAW_COST", new ParamMaps("S_RAW_COST", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangRawCost"), "Projects"));
	    paramMap.put("S_BURDENED_COST", new ParamMaps("S_BURDENED_COST", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangBurdenedCost"), "Projects"));
	    paramMap.put("S_ECURR", new ParamMaps("S_ECURR", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangCurrency"), "Projects"));
	    paramMap.put("S_PRVORG", new ParamMaps("S_PRVORG", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangProviderOrg"), "Projects"));
	    paramMap.put("S_RECORG", new ParamMaps("S_RECORG", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangReceiverOrg"), "Projects"));
	    paramMap.put("S_EXP_TYPE", new ParamMaps("S_EXP_TYPE", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangExpenditureType"), "Projects"));
	    paramMap.put("S_EXP_CLASS", new ParamMaps("S_EXP_CLASS", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangExpenditureTypeClass"), "Projects"));
	    paramMap.put("S_TRX_SRC", new ParamMaps("S_TRX_SRC", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangTransactionSource"), "Projects"));
	    paramMap.put("S_XITEM_DATE", new ParamMaps("S_XITEM_DATE", "", 				"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangItemDate"), "Projects"));
	    paramMap.put("S_AC_DEBIT", new ParamMaps("S_AC_DEBIT", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangDebit"), "Projects"));
	    paramMap.put("S_AC_CREDIT", new ParamMaps("S_AC_CREDIT", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangCredit"), "Projects"));
	    paramMap.put("S_AC_RAW_COST", new ParamMaps("S_AC_RAW_COST", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangRawCost"), "Projects"));
	    paramMap.put("S_AC_BURDENED_COST", new ParamMaps("S_AC_BURDENED_COST", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangBurdenedCost"), "Projects"));
	    paramMap.put("S_AC_CURR", new ParamMaps("S_AC_CURR", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangCurrency"), "Projects"));
	    paramMap.put("S_ROLE", new ParamMaps("S_ROLE", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangRole"), "Projects"));
	    paramMap.put("S_GL_TRX_SRC", new ParamMaps("S_GL_TRX_SRC", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangTransactionSource"), "Projects"));
	    paramMap.put("S_ORIG_DOC", new ParamMaps("S_ORIG_DOC", "", 				"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangOriginalDocument"), "Projects"));
	    // S_PROJ_PLAN defaults to 0 as a select field.
	    paramMap.put("S_PROJ_PLAN", new ParamMaps("S_PROJ_PLAN", "0", 				"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gwLangPlan"), "Projects"));
	    
	    paramMap.put("S_XACC", new ParamMaps("S_XACC", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangItemDate"), "Horizontal Trx"));
	    paramMap.put("S_ORGS_TOGETHER", new ParamMaps("S_ORGS_TOGETHER", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangOrgsTogether"), "Horizontal Trx"));
	    // Both compare-transaction selectors and S_DELTA default to 0; their titles append a
	    // literal #1 or #2.
	    paramMap.put("S_COMP_TRX01", new ParamMaps("S_COMP_TRX01", "0", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gxLangCompareTransactions")+" #1", "Horizontal Trx"));
	    paramMap.put("S_COMP_TRX02", new ParamMaps("S_COMP_TRX02", "0", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gxLangCompareTransactions")+" #2", "Horizontal Trx"));
	    paramMap.put("S_DELTA", new ParamMaps("S_DELTA", "0", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gfLangDelta"), "Horizontal Trx"));
	    
	    /* Requisitions */
	    paramMap.put("S_REQUISITION", new ParamMaps("S_REQUISITION", "", 			"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gwLangRequisition"), "Requisitions"));
	    paramMap.put("S_QTY_REC", new ParamMaps("S_QTY_REC", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangReceived"), "Requisitions"));
	    paramMap.put("S_QTY_REM", new ParamMaps("S_QTY_REM", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("glLangRemain"), "Requisitions"));
	    // S_REQ_APPROV defaults to Y and is one of the two SD-typed records.
	    paramMap.put("S_REQ_APPROV", new ParamMaps("S_REQ_APPROV", "Y", 			"",   "",   "",   "", "ALL_PARAMS",   "SD",   GetLang("gwLangApprove"), "Requisitions"));
	    paramMap.put("S_XTRX_DATE", new ParamMaps("S_XTRX_DATE", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangTransactionDate"), "Requisitions"));
	    paramMap.put("S_XAPPROVE", new ParamMaps("S_XAPPROVE", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangApprovedDate"), "Requisitions"));
	    paramMap.put("S_CANCEL", new ParamMaps("S_CANCEL", "", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gwLangCancelled"), "Requisitions"));
	    paramMap.put("S_DISTR_CODE", new ParamMaps("S_DISTR_CODE", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangDistributionCode"), "Requisitions"));
	    paramMap.put("S_BUYER_COMMENT", new ParamMaps("S_BUYER_COMMENT", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangBuyerComment"), "Requisitions"));
	    paramMap.put("S_APPR_COMMENT", new ParamMaps("S_APPR_COMMENT", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangApproveComment"), "Requisitions"));
	    
	    
	    /* Charts */
	    paramMap.put("S_GRAPH_TYPE", new ParamMaps("S_GRAPH_TYPE", "1", 			"",   "I",   "",   "", "ALL_PARAMS",   "R",   GetLang("gwLangGraphs"), "Graphs"));
	    paramMap.put("S_FILE",  new ParamMaps("S_FILE", "", 			"",   "",   "",   "", "ALL_PARAMS",   "F",   GetLang("gwLangFile"), "Graphs"));
	    /* Budgets */
	    paramMap.put("S_BUDGET_ITEM", new ParamMaps("S_BUDGET_ITEM", "", 			"UP",   "",   "2",   "", "ALL_PARAMS",   "I",   GetLang("gxLangBudgetItem"), "Budgets"));
	    paramMap.put("S_PLAN_1", 	  new ParamMaps("S_PLAN_1", "RealP", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gwLangPlan")+" #1", "Budgets"));
	    // S_PLAN_2 defaults to PlanA except on the page types read from gnPTypeIdMRPHorStd,
	    // gnPTypeIdMRPHorStdPar and gnPTypeIdMRPHorStdRun, where it is empty.
	    lDefVal = "PlanA";
	    if(lPTypeId.equals(gnPTypeIdMRPHorStd)){
	    	lDefVal = "";
	    }
	    if(lPTypeId.equals(gnPTypeIdMRPHorStdPar)){
	    	lDefVal = "";
	    }
	    if(lPTypeId.equals(gnPTypeIdMRPHorStdRun)){
	    	lDefVal = "";
	    }
	    paramMap.put("S_PLAN_2", 	  new ParamMaps("S_PLAN_2", lDefVal, 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gwLangPlan")+" #2", "Budgets"));
	    paramMap.put("S_DEPS_TOGETHER", new ParamMaps("S_DEPS_TOGETHER", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangDepartmentsTogether"), "Budgets"));
	    paramMap.put("S_ONLY_TOTAL", new ParamMaps("S_ONLY_TOTAL", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangOnlyTotal"), "Budgets"));
	    paramMap.put("S_XACTIVE_DESC", new ParamMaps("S_XACTIVE_DESC", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangActiveDesc"), "Budgets"));
	    paramMap.put("S_XACTIVE_TU",   new ParamMaps("S_XACTIVE_TU", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangActiveTechUnit"), "Budgets"));
	    // S_CALC defaults to 0; the extra-segment fields take literal numbered titles.
	    paramMap.put("S_CALC", new ParamMaps("S_CALC", "0", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gwLangCalculation"), "Budgets"));
	    paramMap.put("S_EXT_SEGMENT1", new ParamMaps("S_EXT_SEGMENT1", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   "Extra segment1", "Budgets"));
	    paramMap.put("S_EXT_SEGMENT2", new ParamMaps("S_EXT_SEGMENT2", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   "Extra segment2", "Budgets"));
	    paramMap.put("S_EXT_SEGMENT3", new ParamMaps("S_EXT_SEGMENT3", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   "Extra segment3", "Budgets"));
	    
	    /* Cash */
	    paramMap.put("S_CASH_NUM", new ParamMaps("S_CASH_NUM", "", 			"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gxLangCashNumber"), "Cash"));
	    // S_CASH_ID defaults to O; the cash number and line description carry runable 1.
	    paramMap.put("S_CASH_ID", new ParamMaps("S_CASH_ID", "O", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangCashName"), "Cash"));
	    paramMap.put("S_LINE_DESC", new ParamMaps("S_LINE_DESC", "", 			"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gfLangLineDesc"), "Cash"));
	    // Employee fields carry runable 3 with the UP flag.
	    paramMap.put("S_EMPLOYEE", new ParamMaps("S_EMPLOYEE", "", 			"UP",   "",   "3",   "", "ALL_PARAMS",   "I",   GetLang("gwLangEmployee"), "Cash ASM FA"));
	    paramMap.put("S_EMPLOYEE_NUM", new ParamMaps("S_EMPLOYEE_NUM", "", 			"UP",   "",   "3",   "", "ALL_PARAMS",   "I",   GetLang("gxLangEmployeeNum"), "FA"));
	    
	    paramMap.put("S_TRX_TYPE", new ParamMaps("S_TRX_TYPE", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("glLangTransactionType"), "Cash"));
	    paramMap.put("S_RECEIPT_DOC", new ParamMaps("S_RECEIPT_DOC", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gdLangReceiptDoc"), "Cash"));
	    paramMap.put("S_ISSUE_DOC", new ParamMaps("S_ISSUE_DOC", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gdLangIssueDoc"), "Cash"));
	    
	    /* FA */
	    paramMap.put("S_ASSET_NUM", new ParamMaps("S_ASSET_NUM", "", 			"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAssetNumber"), "FA ASM"));
	    paramMap.put("S_TAG_NUM", new ParamMaps("S_TAG_NUM", "", 			"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gxLangTagNumber"), "FA"));
	    paramMap.put("S_SER_NUM", new ParamMaps("S_SER_NUM", "", 			"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gxLangSerialNumber"), "FA"));
	    paramMap.put("S_DEPRN_METH", new ParamMaps("S_DEPRN_METH", "", 			"UP",   "",   "2",   "", "ALL_PARAMS",   "I",   GetLang("gxLangDepreciationMethod"), "FA"));
	    paramMap.put("S_ASSET_GRP", new ParamMaps("S_ASSET_GRP", "", 			"UP",   "",   "2",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAssetGroup"), "FA ASM"));
	    paramMap.put("S_ASSET_TYPE", new ParamMaps("S_ASSET_TYPE", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangAssetType"), "FA"));
	    paramMap.put("S_LOCATION", new ParamMaps("S_LOCATION", "", 			"UP",   "",   "2",   "", "ALL_PARAMS",   "I",   GetLang("gwLangLocation"), "FA"));
	    paramMap.put("S_ORIG_COST", new ParamMaps("S_ORIG_COST", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangOriginalCost"), "FA"));
	    paramMap.put("S_NET_BOOK_VAL", new ParamMaps("S_NET_BOOK_VAL", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangNetBookValue"), "FA"));
	    paramMap.put("S_DEPRN_YTD", new ParamMaps("S_DEPRN_YTD", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangDepreciationYTD"), "FA"));
	    paramMap.put("S_DEPRN_SUM_YTD", new ParamMaps("S_DEPRN_SUM_YTD", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangDepreciationYTD"), "FA"));
	    paramMap.put("S_DEPRN_RESERV", new ParamMaps("S_DEPRN_RESERV", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangDepreciationReserves"), "FA"));
	    paramMap.put("S_DEPRN_RES_ACC", new ParamMaps("S_DEPRN_RES_ACC", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangDepreciationReservesAccountAbr"), "FA"));
	    paramMap.put("S_SALES_COST", new ParamMaps("S_SALES_COST", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangSales"), "FA"));
	    paramMap.put("S_XDATES", new ParamMaps("S_XDATES", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangDates"), "FA"));	    
	    paramMap.put("S_XPRICES", new ParamMaps("S_XPRICES", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangPrices"), "FA"));
	    // The depreciation-period title concatenates two lookups without a separator; the select
	    // defaults to 0.
	    paramMap.put("S_MONTH_DEPRN_PER", new ParamMaps("S_MONTH_DEPRN_PER", "0", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gxLangMonthDepreciation")+GetLang("gwLangPeriod"), "FA"));
	    paramMap.put("S_XASSET_LIFE", new ParamMaps("S_XASSET_LIFE", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangAssetLife"), "FA"));
	    // Retirement status defaults to 0 as a select, while retirement type carries runable 4.
	    paramMap.put("S_RETIREMENT_STATUS", new ParamMaps("S_RETIREMENT_STATUS", "0", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gfLangRetirementStatus"), "FA"));
	    paramMap.put("S_RETIREMENT_TYPE", new ParamMaps("S_RETIREMENT_TYPE", "", 			"UP",   "",   "4",   "", "ALL_PARAMS",   "I",   GetLang("gxLangRetirementType"), "FA"));
	    paramMap.put("S_ADJUSTMENTS", new ParamMaps("S_ADJUSTMENTS", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gfLangFAAdjustments"), "FA"));
	    
	    /* ASM */
	    paramMap.put("S_PROJECT_NUM", new ParamMaps("S_PROJECT_NUM", "", 			"UP",   "",   "1",   "", "ALL_PARAMS",   "I",   GetLang("gxLangProjectNumber"), "ASM"));
	    paramMap.put("S_METER_NAME", new ParamMaps("S_METER_NAME", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangMeterName"), "ASM"));
	    paramMap.put("S_METER_DESC", new ParamMaps("S_METER_DESC", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangMeterDescription"), "ASM"));
	    paramMap.put("S_METER_TYPE", new ParamMaps("S_METER_TYPE", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangMeterType"), "ASM"));
	    paramMap.put("S_METER_READING", new ParamMaps("S_METER_READING", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangMeterReading"), "ASM"));
	    paramMap.put("S_MT_READING_DESC", new ParamMaps("S_MT_READING_DESC", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("glLangMeterCurrReadingDesc"), "ASM"));
	    paramMap.put("S_XVALD", new ParamMaps("S_XVALD", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangValidity"), "ASM"));
	    paramMap.put("S_XINIT", new ParamMaps("S_XINIT", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangInitialization"), "ASM"));
	    paramMap.put("S_JOB_DESC", new ParamMaps("S_JOB_DESC", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangJobDescription"), "ASM"));
	    paramMap.put("S_COSTS_CATG", new ParamMaps("S_COSTS_CATG", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangCostCategory"), "ASM"));
	    paramMap.put("S_COSTS", new ParamMaps("S_COSTS", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangCosts"), "ASM FA"));
	    paramMap.put("S_JOP_DESC", new ParamMaps("S_JOP_DESC", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangJobOperationDescription"), "ASM"));
	    paramMap.put("S_JOB_DEPARTMENT", new ParamMaps("S_JOB_DEPARTMENT", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangDepartment"), "ASM"));
	    paramMap.put("S_ACTIV_DESC", new ParamMaps("S_ACTIV_DESC", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangActivityDescription"), "ASM"));
	    paramMap.put("S_ACTIV_TYPE", new ParamMaps("S_ACTIV_TYPE", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangActivityType"), "ASM"));
	    paramMap.put("S_ACTIV_ITEM", new ParamMaps("S_ACTIV_ITEM", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangActivityItem"), "ASM"));
	    paramMap.put("S_ROPDESC", new ParamMaps("S_ROPDESC", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangOperationDescription"), "ASM"));
	    paramMap.put("S_DEPARTMENT", new ParamMaps("S_DEPARTMENT", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangDepartment"), "ASM"));
	    paramMap.put("S_XOPVALD", new ParamMaps("S_XOPVALD", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangOperationValidity"), "ASM"));
	    paramMap.put("S_XOPTIME", new ParamMaps("S_XOPTIME", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangTime"), "ASM"));
	    paramMap.put("S_IPLAN", new ParamMaps("S_IPLAN", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangPlan"), "ASM"));
	    paramMap.put("S_CREATOR", new ParamMaps("S_CREATOR", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangCreator"), "ASM"));
	    paramMap.put("S_XPREVNT_MAINT", new ParamMaps("S_XPREVNT_MAINT", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gxLangPreventiveMaintenance"), "ASM"));
	    paramMap.put("S_ATTRS", new ParamMaps("S_ATTRS", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangAttributes"), "ASM"));
	    
	    
	    /* Horizontal Detail */
	    paramMap.put("S_XBUDGETS",      new ParamMaps("S_XBUDGETS", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangBudget"), "GLHor"));
	    // S_PLAN is a select with an empty default; OLD_PLAN is its hidden companion with type H.
	    paramMap.put("S_PLAN",          new ParamMaps("S_PLAN", "", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gwLangPlan"), "MRPHor"));
	    paramMap.put("OLD_PLAN",        new ParamMaps("OLD_PLAN", "", 			"",   "",   "",   "", "ALL_PARAMS",   "H",   GetLang("gwLangPlan"), "MRPHor"));
	    paramMap.put("S_XSUPPLS",       new ParamMaps("S_XSUPPLS", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangSupplies"), "MRPHor"));
	    paramMap.put("S_XDEMNDS",       new ParamMaps("S_XDEMNDS", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangDemands"), "MRPHor"));
	    paramMap.put("S_XDSDIFF",       new ParamMaps("S_XDSDIFF", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangDiffOnHand"), "MRPHor"));
	    paramMap.put("S_XONHAND",       new ParamMaps("S_XONHAND", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangOnHands"), "MRPHor"));
	    paramMap.put("S_XDELAYS",       new ParamMaps("S_XDELAYS", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("glLangMRPDelay"), "MRPHor"));
	    paramMap.put("S_XWEIGHT",       new ParamMaps("S_XWEIGHT", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangWeight"), "MRPHor"));
	    paramMap.put("S_XCAPACT",       new ParamMaps("S_XCAPACT", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gwLangCapacities"), "MRPHor"));
	    
	    // S_CATAL defaults to 0 while S_CATAL_VAL starts empty.
	    paramMap.put("S_CATAL",       new ParamMaps("S_CATAL", "0", 			"",   "",   "",   "", "ALL_PARAMS",   "S",   GetLang("gwLangCatalog"), "MRPHor"));
	    paramMap.put("S_CATAL_VAL",       new ParamMaps("S_CATAL_VAL", "", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangCatalogValue"), "MRPHor"));
	    
	    paramMap.put("S_SRC_TYPE",       new ParamMaps("S_SRC_TYPE", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gxLangSourceType"), "MRPHor"));
	    paramMap.put("S_TOP",       new ParamMaps("S_TOP", "", 			"UP",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangTop"), "MRPHor"));
	    // S_TOP_DIRECT defaults to D; its title joins two lookups with a space.
	    paramMap.put("S_TOP_DIRECT",       new ParamMaps("S_TOP_DIRECT", "D", 			"",   "",   "",   "", "ALL_PARAMS",   "I",   GetLang("gwLangTop")+" "+GetLang("gwLangDirect"), "MRPHor D/U"));
	    paramMap.put("S_XVERT_DAT",       new ParamMaps("S_XVERT_DAT", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangVerticalDates"), "MRPHor"));

	    paramMap.put("S_XACTIVITY",       new ParamMaps("S_XACTIVITY", "", 			"",   "",   "",   "", "ALL_PARAMS",   "X",   GetLang("gfLangActivity"), "GLRentability"));

	    /* RepsGrpsDefs */
	    paramMap.put("S_NAME",         	  new ParamMaps("S_NAME", "", 		"UP",   "",   "",   "", "ALL_PARAMS",   "I", GetLang("gwLangName"), "RepsGrpsDefs"));
	    paramMap.put("S_XSIMUL",        new ParamMaps("S_XSIMUL", "", 		"",   "",   "",   "", "ALL_PARAMS",   "X", GetLang("gwLangSimulation"), "RepsGrpsDefs"));
	    paramMap.put("S_SIMUL_USER",    new ParamMaps("S_SIMUL_USER", "", 		"UP",   "",   "",   "", "ALL_PARAMS",   "I", GetLang("gxLangSimulatedUser"), "RepsGrpsDefs"));
	    
	    /* Log */
	    paramMap.put("S_PAGE",          new ParamMaps("S_PAGE", "", 		"UP",   "",   "",   "", "ALL_PARAMS",   "I",     GetLang("gwLangPage"),         "LogStat"));
	    
	    /* AAQC */
	    paramMap.put("S_CUT_CLOSE_DATE",  new ParamMaps("S_CUT_CLOSE_DATE",    sysDateStr,          "",    "DP",   "6",	"", "ALL_PARAMS",  "I", GetLang("gfLangCutCloseDate"),       "AAQC"));
	    paramMap.put("S_PART_DIST_NO",    new ParamMaps("S_PART_DIST_NO",    "",          	"UP",    "",   "1",	"", "ALL_PARAMS",  "I", GetLang("gfLangPartDistNo"),       "AAQC"));	    
	    paramMap.put("S_BAL_HIST_CUT",    new ParamMaps("S_BAL_HIST_CUT",    "",          	"",    "",   "",	"", "ALL_PARAMS",  "I", GetLang("gfLangBalHistCut"),       "AAQC"));    

	    // Incident, debt case and version carry runable 1; S_PART_DIST_NAME carries 2 with UP.
	    paramMap.put("S_INCIDENT",        new ParamMaps("S_INCIDENT",    "",      "",   "",   "1",	"","ALL_PARAMS",  "I", GetLang("gwLangIncident"), "AAQC"));
	    paramMap.put("S_DEBT_CASE",        new ParamMaps("S_DEBT_CASE",    "",      "",   "",   "1",	"","ALL_PARAMS",  "I", GetLang("gxLangDebtCase"), "AAQC"));
	    paramMap.put("S_DEBT_VERSION",        new ParamMaps("S_DEBT_VERSION",    "",      "",   "",   "1",	"","ALL_PARAMS",  "I", GetLang("gwLangVersion"), "AAQC"));
	    paramMap.put("S_PART_DIST_NAME",        new ParamMaps("S_PART_DIST_NAME",    "",      "UP",   "",   "2",	"","ALL_PARAMS",  "I", GetLang("gwLangName"), "AAQC"));
	    paramMap.put("S_NOT_COVERED",        new ParamMaps("S_NOT_COVERED",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gfLangNotCoveredDebt"), "AAQC"));
	    paramMap.put("S_TARGET",        new ParamMaps("S_TARGET",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gwLangTarget"), "AAQC"));
	    paramMap.put("S_COVERED",        new ParamMaps("S_COVERED",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gwLangCovered"), "AAQC"));
	    paramMap.put("S_EXECUTOR",        new ParamMaps("S_EXECUTOR",    "", 	  "UP",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gwLangExecutor"), "AAQC"));
	    // Several AAQC flags carry fixed literal titles instead of lookups; S_SB_PAYMENT_CAL
	    // defaults to 0.
	    paramMap.put("S_XDISTR_DETAIL",   new ParamMaps("S_XDISTR_DETAIL",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "X", "Detail z\u00edskatele", "AAQC"));
	    paramMap.put("S_XBAL_DETAIL",     new ParamMaps("S_XBAL_DETAIL",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "X", "Detail polo\u017eek salda", "AAQC"));
	    paramMap.put("S_XPAYMENT_CAL",    new ParamMaps("S_XPAYMENT_CAL",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "X", GetLang("gxLangTransactionDate"), "AAQC"));
	    paramMap.put("S_SB_PAYMENT_CAL",  new ParamMaps("S_SB_PAYMENT_CAL",    "0", "",   "",   "",	"","ALL_PARAMS",  "S", GetLang("gxLangTransactionDate"), "AAQC"));
	    paramMap.put("S_XRECONCIL_DATE",  new ParamMaps("S_XRECONCIL_DATE",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "X", GetLang("gxLangReconciliationDate"), "AAQC"));
	    paramMap.put("S_XDEBT_DATE",      new ParamMaps("S_XDEBT_DATE",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "X", GetLang("gfLangDebtDate"), "AAQC"));
	    paramMap.put("S_XFIRST_DATE",     new ParamMaps("S_XFIRST_DATE",    "", "",   "",   "",	"","ALL_PARAMS",  "X", GetLang("gfLangFirstPaymentDate"), "AAQC"));
	    paramMap.put("S_XPAY_COUNT",      new ParamMaps("S_XPAY_COUNT",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "X", GetLang("gfLangPaymentCount"), "AAQC"));
	    paramMap.put("S_XSHOW_REVOKED",   new ParamMaps("S_XSHOW_REVOKED",    "", "",   "",   "",	"","ALL_PARAMS",  "X", "Zobrazovat i zneplatn\u011bn\u00e9", "AAQC"));
	    paramMap.put("S_XSHOW_UNCONFIRMED", new ParamMaps("S_XSHOW_UNCONFIRMED",    "", "",   "",   "",	"","ALL_PARAMS",  "X", "Zobrazovat jen nepotvrzen\u00e9", "AAQC"));
	    paramMap.put("S_XALL_VERSIONS",   new ParamMaps("S_XALL_VERSIONS",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "X", "V\u0161echny verze", "AAQC"));
	    paramMap.put("S_CAL_DEBT",        new ParamMaps("S_CAL_DEBT",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gwLangDebt"), "AAQC"));
	    paramMap.put("S_CAL_CHECKED",     new ParamMaps("S_CAL_CHECKED",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gxLangAmountPaid"), "AAQC"));
	    paramMap.put("S_CAL_PAID",        new ParamMaps("S_CAL_PAID",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gwLangPayments"), "AAQC"));
	    paramMap.put("S_CAL_SHOULD_PAID", new ParamMaps("S_CAL_SHOULD_PAID",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gfLangShouldBePaid"), "AAQC"));
	    paramMap.put("S_CAL_MISSING",     new ParamMaps("S_CAL_MISSING",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gwLangMissing"), "AAQC"));
	    paramMap.put("S_CAL_REM_PAY",     new ParamMaps("S_CAL_REM_PAY",    "", 	  "",   "",   "",	"","ALL_PARAMS",  "I", GetLang("gxLangRemainPay"), "AAQC"));
	    paramMap.put("S_CAL_DESC",        new ParamMaps("S_CAL_DESC",        "", 	  "UP",   "",   "",	"","ALL_PARAMS",  "I", "Pozn\u00e1mka kalend\u00e1\u0159e", "AAQC"));
	    paramMap.put("S_XCAL_CREATE",     new ParamMaps("S_XCAL_CREATE",    "",   	  "",   "",   "",	"","ALL_PARAMS",  "X", "Vytvo\u0159en\u00ed kalend\u00e1\u0159e", "AAQC"));
	    // S_SS carries runable 1 and uses literal titles, as S_VS does.
	    paramMap.put("S_SS", 			  new ParamMaps("S_SS", "", 	"",   "",  "1",   "", "ALL_PARAMS",   "I",  "SS", "AAQC"));
	    paramMap.put("S_VS", 		      new ParamMaps("S_VS", "",  	"",   "",  "",   "", "ALL_PARAMS",   "I",  "VS", "AAQC"));
	    	    
	    // I_S_DEBT_DATE is date-typed (validity D) with today as default, so it also receives
	    // I_URL_ insert keys; its title joins two lookups with a colon.
	    paramMap.put("I_S_DEBT_DATE", 	  new ParamMaps("I_S_DEBT_DATE",    sysDateStr,    "",   "D",   	"",	"", "ALL_PARAMS",   "I", GetLang("gwLangInsert") + " : "+ GetLang("gfLangDebtDate"), "AAQC"));

	    
	    // All ten universal titles start as the same dates text; the AAQC branch below replaces
	    // them with ten fixed titles. Each title labels both an S_XUNInn flag and the S_SBUNInn
	    // select of the same number, keeping each pair aligned.
	    String lLangXUni01 = GetLang("gwLangDates");
	    String lLangXUni02 = GetLang("gwLangDates");
	    String lLangXUni03 = GetLang("gwLangDates");
	    String lLangXUni04 = GetLang("gwLangDates");
	    String lLangXUni05 = GetLang("gwLangDates");
	    String lLangXUni06 = GetLang("gwLangDates");
	    String lLangXUni07 = GetLang("gwLangDates");
	    String lLangXUni08 = GetLang("gwLangDates");
	    String lLangXUni09 = GetLang("gwLangDates");
	    String lLangXUni10 = GetLang("gwLangDates");
	    /* AAQC */
	    if( lPTypeId.equals(gnPTypeIdAAQCStdRun)||
		(lPTypeId.equals(gnPTypeIdSave) && oldPTypeId.equals(gnPTypeIdAAQCStdRun))){
		    lLangXUni01 = "Term\u00edn ozn\u00e1men\u00ed";
		    lLangXUni02 = "Term\u00edn upom\u00ednkov\u00e1n\u00ed";
		    lLangXUni03 = "Term\u00edn kontaktu";
		    lLangXUni04 = "Term\u00edn v\u00fdzvy";
		    lLangXUni05 = "Term\u00edn p\u0159evzet\u00ed v\u00fdzvy";
		    lLangXUni06 = "Term\u00edn uzn\u00e1n\u00ed z\u00e1vazku";
		    lLangXUni07 = "Term\u00edn extern\u00edho vym.";
		    lLangXUni08 = "Term\u00edn prominut\u00ed dluhu";
		    lLangXUni09 = "Term\u00edn potvrzen\u00ed \u00fahrady";
		    lLangXUni10 = "Term\u00edn navr\u00e1zen\u00ed v\u00fdzvy";    
	    }
	    
	    paramMap.put("S_XUNI01",   		 new ParamMaps("S_XUNI01",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni01, "AAQC"));
	    paramMap.put("S_XUNI02",   		 new ParamMaps("S_XUNI02",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni02, "AAQC"));
	    paramMap.put("S_XUNI03",   		 new ParamMaps("S_XUNI03",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni03, "AAQC"));
	    paramMap.put("S_XUNI04",   		 new ParamMaps("S_XUNI04",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni04, "AAQC"));
	    paramMap.put("S_XUNI05",   		 new ParamMaps("S_XUNI05",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni05, "AAQC"));
	    paramMap.put("S_XUNI06",   		 new ParamMaps("S_XUNI06",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni06, "AAQC"));
	    paramMap.put("S_XUNI07",   		 new ParamMaps("S_XUNI07",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni07, "AAQC"));
	    paramMap.put("S_XUNI08",   		 new ParamMaps("S_XUNI08",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni08, "AAQC"));
	    paramMap.put("S_XUNI09",   		 new ParamMaps("S_XUNI09",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni09, "AAQC"));
	    paramMap.put("S_XUNI10",   		 new ParamMaps("S_XUNI10",    "",    "",   "",   "",	"", "ALL_PARAMS",   "X", lLangXUni10, "AAQC"));
    	
	    // The S_SBUNInn selects all default to 0 and reuse the matching S_XUNInn title computed
	    // above.
	    paramMap.put("S_SBUNI01",        new ParamMaps("S_SBUNI01",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni01, "AAQC"));
	    paramMap.put("S_SBUNI02",        new ParamMaps("S_SBUNI02",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni02, "AAQC"));
	    paramMap.put("S_SBUNI03",        new ParamMaps("S_SBUNI03",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni03, "AAQC"));
	    paramMap.put("S_SBUNI04",        new ParamMaps("S_SBUNI04",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni04, "AAQC"));
	    paramMap.put("S_SBUNI05",        new ParamMaps("S_SBUNI05",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni05, "AAQC"));
	    paramMap.put("S_SBUNI06",        new ParamMaps("S_SBUNI06",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni06, "AAQC"));
	    paramMap.put("S_SBUNI07",        new ParamMaps("S_SBUNI07",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni07, "AAQC"));
	    paramMap.put("S_SBUNI08",        new ParamMaps("S_SBUNI08",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni08, "AAQC"));
	    paramMap.put("S_SBUNI09",        new ParamMaps("S_SBUNI09",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni09, "AAQC"));
	    paramMap.put("S_SBUNI10",        new ParamMaps("S_SBUNI10",    "0",     "",   "",   "",	"","ALL_PARAMS",  "S", lLangXUni10, "AAQC"));
	    
	    /* GL */
	    paramMap.put("S_ROW_NUM",  	  new ParamMaps("S_ROW_NUM",    "",   "",   "I",   "",	"","ALL_PARAMS",  "I", GetLang("gxLangRowNum"), "GL"));
	    
	    /* Settings show */
	    paramMap.put("S_HYPER", 		 new ParamMaps("S_HYPER", 	gnHypDef, "", "I", "", "", "BOM_REMEMBERS", "HS", GetLang("gsLangHyperlinks"), "BOM Inventory ECO WIP SO PO"));
	    paramMap.put("S_SUMMARY", 		 new ParamMaps("S_SUMMARY", 	gnSumDef,  	"",   "",  "",   "", "BOM_REMEMBERS",   "HS",     GetLang("gsLangSummarization"),      "Custom Summary only"));
	    paramMap.put("S_SORT", 			 new ParamMaps("S_SORT", 		gnSortDef,    "",   "I",  "",   "", "BOM_REMEMBERS",   "HS",     GetLang("gwLangSort"),      "BOM Inventory ECO WIP SO PO"));
	    paramMap.put("S_SSORT", 		 new ParamMaps("S_SSORT", 		"0",    "",   "I",  "",   "", "BOM_REMEMBERS",   "HS",     GetLang("gwLangSummary") + " " + GetLang("gwLangSort"),      "Summary sort"));
	    paramMap.put("S_DSORT", 		 new ParamMaps("S_DSORT", 		"",    "",   "",  "",   "", "ALL_PARAMS",   "X",     GetLang("gwLangDescending") + " " + GetLang("gwLangSort"),      "Descending sorting"));
	    paramMap.put("S_XSORT", 		 new ParamMaps("S_XSORT", 		"0",    "",   "I",  "",   "", "BOM_REMEMBERS",   "HS",     GetLang("gwLangExtra") + " " + GetLang("gwLangSort"),      "Secondary extra sorting"));
	    paramMap.put("S_XDSORT", 		 new ParamMaps("S_XDSORT", 		"",    "",   "",  "",   "", "ALL_PARAMS",   "X",     GetLang("gwLangDescending") + " " + GetLang("gwLangExtra") + " " + GetLang("gwLangSort"),      "Descending extra sorting"));
	    // MEM-file sort, descending and summary entries have an empty link group; S_MSUMMARY
	    // reuses gnSumDef as its default.
	    paramMap.put("S_MSORT", 		 new ParamMaps("S_MSORT", 		"0",    "",   "I",  "",   "", "",   "HS",     GetLang("gwLangSort"),      "MEM files sort"));
	    paramMap.put("S_DMSORT", 		 new ParamMaps("S_DMSORT", 		"",    "",   "",  "",   "", "",   "X",     GetLang("gwLangDescending") + " " + GetLang("gwLangSort"),      "MEM Descending sorting"));
	    paramMap.put("S_MSUMMARY", 		 new ParamMaps("S_MSUMMARY", 	gnSumDef,  	"",   "",  "",   "", "",   "HS",     GetLang("gsLangSummarization"),      "MEM Custom Summary only"));
	    paramMap.put("S_XCHOSE", 		 new ParamMaps("S_XCHOSE", 		"1",  	"",   "",  "",   "", "",   "H",     "Extra Choice",      "Extra Choice"));
	 	
	    	    	    
	    // S_POINTER_NUM defaults to 0 as an integer.
	    paramMap.put("S_POINTER_NUM",    new ParamMaps("S_POINTER_NUM",  	"0",  	"",   "I",  		"",   "", "ALL_PARAMS",   "I", 	"Pointer", "Memorize"));
	    
	    // Debug and index-display switches are hidden (type H); S_DEBUG defaults to 0.
	    paramMap.put("S_SHOW_IDX",       new ParamMaps("S_SHOW_IDX",  	"",  	"",   "",  "",   "", "",   "H",  	"To show indexes",      "To show indexes"));
	    paramMap.put("S_DEBUG",          new ParamMaps("S_DEBUG",  	"0",  	"",   "",  "",   "", "",   "H",  	"To show debug information",      "To show debug information"));
	    
	    /* Connection type */
	    lDefConnectType = "1";
	    // Connection type defaults to 3 when gvRemoteFinalSelect equals ON exactly (case matters)
	    // and to 1 otherwise.
	    if(gvRemoteFinalSelect.equals("ON")){
	    	lDefConnectType = "3";
	    }
	    paramMap.put("S_CONNECT_TYPE",   new ParamMaps("S_CONNECT_TYPE",  	lDefConnectType,  	"",   "",  "",   "", "",   "H",  	"To change connection type",      "To change connection type"));
	    
	    /* SQL Text */
	    paramMap.put("S_SQL_TEXT", new ParamMaps ("S_SQL_TEXT", "", "", "", "", "", "", "H", "SQL text", "SQL text"));
	    /* SQL run time */
	    paramMap.put("RUN_SQL_TIME", new ParamMaps ("RUN_SQL_TIME", "", "", "", "", "", "", "H", "SQL run time", "SQL run time"));
	    paramMap.put("PREV_RUN_SQL_TIME", new ParamMaps ("PREV_RUN_SQL_TIME", "", "", "", "", "", "", "H", "Previous SQL run time", "Previous SQL run time"));
	    
	    /* Static reports */
	    paramMap.put("S_INST", new ParamMaps ("S_INST", "", "UP", "", "", "", "ALL_PARAMS", "S", GetLang("gwLangInstance"), "Static Reports"));

	    /* Entity */
	    String nEntReply="0"; String nEntReplyDef="0";
	    // Default entity count is 6 on the three trial page types and 0 elsewhere; it becomes the
	    // N_ENTREPLY default and the fallback when the request lacks the parameter.
	    if(lPTypeId.equals(gnPTypeIdTrialStd) || lPTypeId.equals(gnPTypeIdTrialStdPar) || lPTypeId.equals(gnPTypeIdTrialStdRun)){
	    	nEntReplyDef = "6";
	    }
	    int nEntReplyInt = 0; 
	    // The request value wins when present. A non-numeric value such as abc makes
	    // Integer.valueOf throw and the count falls back to 0, which admits no entity rows; a
	    // negative number parses but also admits none, because the row loop needs i of at least 1.
	    try {
			nEntReply = request.getParameter("N_ENTREPLY");
		} catch (Exception eGet) {
			nEntReply="0";
		}
	    if ( nEntReply == null) {
	    	nEntReply = nEntReplyDef;
	    } 
	    try {
			nEntReplyInt = Integer.valueOf(nEntReply);
		} catch (Exception eInt)   {
			nEntReply="0";
			nEntReplyInt = 0;
		}
	    if (nEntReplyInt == 0){
	    	nEntReply="0";
	    }
	    

	    // N_ENTREPLY is registered with the page-type default, not with the count read from the
	    // request.
	    paramMap.put("N_ENTREPLY", new ParamMaps ("N_ENTREPLY" , nEntReplyDef, "", "", "", "", "ALL_PARAMS", "I", "Entity quantity", "Entity quantity"));
	    
	    // only the entities the request carries: a count alone would fill this static map without end
	    for (Object lEntName : request.getParameterMap().keySet()) {
	    	// A name qualifies only as one of the four entity prefixes followed by a number from 1
	    	// to 999999999 without a leading zero; stripping every non-digit leaves that number,
	    	// which always fits in an int. Example: with N_ENTREPLY=3, S_ENT_QTY_2 gives i=2 and
	    	// registers all four entries for row 2, while S_ENTITY_7 gives 7 and is skipped. Other
	    	// names give 0 and are skipped.
	    	int i = ((String) lEntName).matches("S_ENT(ITY|_QTY|_STOP|_DATE)_[1-9]\\d{0,8}") ? Integer.valueOf(((String) lEntName).replaceAll("\\D", "")) : 0;
	    	if (i < 1 || i > nEntReplyInt) continue;
	    	// Each admitted row index gets all four entries, whichever of them the request named,
	    	// so repeated names for one row just overwrite the same keys; the date entry defaults
	    	// to today.
	    	paramMap.put("S_ENTITY_" + i, 			new ParamMaps ("S_ENTITY_" + i, "", "UP", "", "3", "", "ALL_PARAMS", "I", "Entity #"+i, "Entity #"+i));
	    	paramMap.put("S_ENT_QTY_" + i, 			new ParamMaps ("S_ENT_QTY_" + i, "", "UP", "", "", "", "ALL_PARAMS", "I", "Entity quantity #"+i, "Entity quantity #"+i));
	    	paramMap.put("S_ENT_STOP_" + i, 		new ParamMaps ("S_ENT_STOP_" + i, "", "UP", "", "", "", "ALL_PARAMS", "I", "Entity stop block #"+i, "Entity stop block #"+i));
	    	paramMap.put("S_ENT_DATE_" + i, new ParamMaps ("S_ENT_DATE_" + i, sysDateStr, "UP", "D", "", "", "ALL_PARAMS", "I", "Entity date explosion #"+i, "Entity date explosion #"+i));
	    }
	    
	    /* New fields when case selected */
	    if( lPTypeId == null) {
			lPTypeId = "";
		}
	    if( lPTypeId.length() < 1 ) {
			lPTypeId = lDefVal;
		}

	    /* For errors in number format */
		int intPTypeId = 0;
	    // A non-numeric page type id parses to 0 here, yet the last-character adjustment below
	    // still runs on the original text.
	    try {
			intPTypeId = Integer.valueOf(lPTypeId);
		} catch (Exception ePTypeErr)   {
			intPTypeId = 0;
		}
	    /* For internally used pages */
	    if( lPTypeId.length() > 0 ) {
			// Page type ids ending in 1 or 2 are reduced to the base id ending in 0 before the
			// static-report lookup. Example: 10001 and 10002 both become 10000, and 11001 becomes
			// 11000; a non-numeric id ending in 1 gives 0 - 1 = -1.
			if (lPTypeId.substring(lPTypeId.length()-1).equals("1")){
				intPTypeId = intPTypeId - 1;
			}
			if (lPTypeId.substring(lPTypeId.length()-1).equals("2")){
				intPTypeId = intPTypeId - 2;
			}		
		}
	    String pageTypeId = String.valueOf(intPTypeId);  
	    // DescribePages.StatRepsId maps the base page type to a static-report index; any result
	    // below 0 skips the static-report variables entirely.
	    int sRepId = DescribePages.StatRepsId(pageTypeId);
	    
	    if (sRepId > -1){
	    	// The report's variable count arrives as text from StaticReps; empty, non-numeric or 0
	    	// all fall back to 99 variables.
	    	String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap, sRepId);
	    	/* For errors in number format */
	    	int SRepsValCntInt = 0;
	    	try {
				SRepsValCntInt = Integer.valueOf(SRepsValCnt);
			} catch (Exception eInt)   {
				SRepsValCntInt = 0;
			}
	    	if (SRepsValCntInt == 0){
	    		SRepsValCntInt = 99;
			}
	    	/* Standard variables s_variable_01 - such maximum, after it go to dynamical fields */
		    String iStr = ""; 
	    	// Keys are zero-padded to two digits for 1 to 9, so i=5 gives S_VARIABLE_05 and i=12
	    	// gives S_VARIABLE_12; a count above 99 gives three-digit suffixes such as
	    	// S_VARIABLE_100.
	    	for (int i = 1; i <= SRepsValCntInt; i++ ){
			   	iStr = String.valueOf(i);
	    		if (i<10){
			   		iStr = "0" + iStr;
			   	}
		    	paramMap.put("S_VARIABLE_" + iStr, 			new ParamMaps ("S_VARIABLE_" + iStr, "", "UP", "", "1", "", "ALL_PARAMS", "I", "Variable #"+i, "Variable #"+i));
	    	}
	    	/* Dynamic variables from files */
	    	ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId,gConMap);
		  	ArrayList genomFieldsArr   = StatRepsDynFld.DynFldPreparation(genFldsArr);
		  	String workLine ="";
		  	int lPos = 0;
		    String lCode = "";
		    String varLabel = "";
		    String varVariabl = "";
		    for (int i=0;  i<genomFieldsArr.size(); i++) {
		    	workLine = (String) genomFieldsArr.get(i);
		    	lPos = workLine.indexOf(":");
		    	lCode = workLine.substring(0,lPos);
		    	// Label and variable name are looked up by that code across the whole prepared
		    	// list; the variable name becomes both key and code, the label both title and
		    	// description.
		    	varLabel = StatRepsDynFld.GetGenName(lCode, genomFieldsArr);
		    	varVariabl = StatRepsDynFld.GetGenVari(lCode, genomFieldsArr);
		    	paramMap.put( varVariabl, new ParamMaps (varVariabl, "", "UP", "", "1", "", "ALL_PARAMS", "I", varLabel, varLabel));
		    }
	    }
	    
	    
	  	// Called for its effect with the possibly adjusted page type id; nothing it returns is
	  	// kept here.
	  	DescribePages.PageCode(lPTypeId);
	  	/* Saved memory pages: column titles from the saved file header */
	  	boolean dynFldFileExists  = false;
	  	// Saved-memory page types rebuild S_VARIABLE_nn titles from the header of the file named
	  	// by the MEM_FILE request parameter, so column titles follow the saved data.
	  	if(lPTypeId.equals(gnPTypeIdSavedMemoryStd) || lPTypeId.equals(gnPTypeIdSavedMemoryStdPar) || lPTypeId.equals(gnPTypeIdSavedMemoryStdRun)){
	  		/* Header titles and types */
			ArrayList headerArr     = new ArrayList();
		  	ArrayList savedHeadersArr         = new ArrayList();
		  	ArrayList savedTypesArr   = new ArrayList();
		  	/* Local flags */
		  	boolean headerDefOn  = false;
			boolean columnTypeOn  = false;
			/* Load file */
			String memFileName = request.getParameter("MEM_FILE" );

			// The list created just above is replaced by the lines SavedMemory.MemoryHeaderLoad
			// returns for that file.
			headerArr = SavedMemory.MemoryHeaderLoad( gConMap, memFileName );
		  	/* Preparing lines */
		  	String workLine = "";
		    // Each line first may close a section, then is collected if its section is open, then
		    // may open one; that order keeps the marker lines out of both lists. Example: lines
		    // <HEADERS>, <HDRC>Qty</HDRC>, </HEADERS> put only the middle line into
		    // savedHeadersArr.
		    for (int i=0;  i<headerArr.size(); i++) {
		    	workLine = (String) headerArr.get(i);
		    	/* If headers section is on */
		    	if(workLine.indexOf("</HEADERS>")>= 0) {
		    		headerDefOn = false;
		       	}
		    	if ( headerDefOn){
		    		savedHeadersArr.add( workLine );
		    	}
		    	/* If headers section is on */
		    	if(workLine.indexOf("<HEADERS>")>= 0) {
		    		headerDefOn = true;
		       	}
		    	/* If types section is on */
		    	if(workLine.indexOf("</COL_TYPES>")>= 0) {
		    		columnTypeOn = false;
		       	}
		    	if ( columnTypeOn){
		    		savedTypesArr.add( workLine );
		    	}
		    	/* If types section is on */
		    	if(workLine.indexOf("<COL_TYPES>")>= 0) {
		    		columnTypeOn = true;
		       	}
		    }
		    
		    /* Standard variables s_variable_01 - such maximum, after it go to dynamical fields */
		    String iStr = ""; 
		    String strTitle = "";
		    // Header line i becomes S_VARIABLE_(i+1) with its HDRC tags removed as title, so the
		    // first header maps to S_VARIABLE_01; these puts overwrite any static-report variables
		    // of the same number. replaceAll reads the tags as regular expressions, which match
		    // literally because they hold no special characters.
		    for (int i=0;  i<savedHeadersArr.size(); i++) {
		    	workLine = (String) savedHeadersArr.get(i);
				strTitle = workLine.replaceAll("<HDRC>","");
				strTitle = strTitle.replaceAll("</HDRC>","");
			   	
			   	iStr = String.valueOf( i+1 );
	    		if (i+1<10){
			   		iStr = "0" + iStr;
			   	}
	    		paramMap.put("S_VARIABLE_" + iStr, new ParamMaps ("S_VARIABLE_" + iStr, "", "UP", "", "1", "", "ALL_PARAMS", "I", strTitle, strTitle));
		    }
		}
	    				    
	    /* Custom save files */
		paramMap.put("C_XLS", new ParamMaps("C_XLS", "", "", "", "", "", "", "X", "Custom XLS export", "Custom XLS export"));
	    paramMap.put("C_XLS_N_SHEETS", new ParamMaps("C_XLS_N_SHEETS", "OFF", "", "", "", "", "DEFAULTS", "X", "Custom XLS export to N sheets", "Custom XLS export to N sheets"));
	    paramMap.put("C_XLS_PREVIOUS", new ParamMaps("C_XLS_PREVIOUS", "OFF", "", "", "", "", "DEFAULTS", "X", "Custom XLS export with previous possibility", "Custom XLS export with previous possibility"));
	    paramMap.put("C_XLS_PARAMS", new ParamMaps("C_XLS_PARAMS", "OFF", "", "", "", "", "DEFAULTS", "X", "Custom XLS export with start parameters", "Custom XLS export with  start parameters"));
	    paramMap.put("C_XLS_TYPE", new ParamMaps("C_XLS_TYPE", "", "", "", "", "", "DEFAULTS", "X", "Custom XLS export type EX97", "Custom XLS export type EX97"));
	    paramMap.put("C_SAVEURL", new ParamMaps ("C_SAVEURL", "", "", "", "", "", "", "H", "Custom Save URL", "Custom Save URL"));
	    paramMap.put("C_HELP", new ParamMaps("C_HELP", "", "", "", "", "", "", "X", "Show help", "Show help"));
	    
	    /* Custom saved file parameters */
	    paramMap.put("C_FIXCOLS", new ParamMaps("C_FIXCOLS", "F0", "", "", "", "", "DEFAULTS", "HS", "Fix columns", "Fix columns"));
	    paramMap.put("C_MEMORY", new ParamMaps("C_MEMORY", "OFF", "", "", "", "", "DEFAULTS", "HS", "Memorize layout", "Memorize layout"));
	    paramMap.put("C_GRAPH", new ParamMaps("C_GRAPH", "OFF", "", "", "", "", "DEFAULTS", "HS", "Graph layout", "Graph layout"));
	    paramMap.put("C_LANG", new ParamMaps("C_LANG", "EXP", "", "", "", "", "DEFAULTS", "HS", "Language location", "Language location"));
	    paramMap.put("OLD_LANG", new ParamMaps("OLD_LANG", "", "", "", "", "", "", "H", "Old Language location", "Old Language location"));
	    paramMap.put("C_ACTION", new ParamMaps("C_ACTION", "", "", "", "", "", "", "HS", "SelectBox actions", "SelectBox actions"));
	    paramMap.put("C_COMPARE_STR", new ParamMaps("C_COMPARE_STR", "", "", "", "", "", "", "HS", "Compare string for MEM files", "Compare string for MEM files"));
	    paramMap.put("C_COMPARE_VIEW", new ParamMaps("C_COMPARE_VIEW", "", "", "", "", "", "", "HS", "Compare view type for MEM files", "Compare view type for MEM files"));
	    paramMap.put("C_COLUMNS_ORDERING", new ParamMaps("C_COLUMNS_ORDERING", "", "", "", "", "", "", "HS", "Columns ordering for MEM files", "Columns ordering for MEM files"));
	    paramMap.put("C_EDITED_COLUMNS", new ParamMaps("C_EDITED_COLUMNS", "", "", "", "", "", "", "HS", "Edited columns for MEM files", "Edited columns for MEM files"));
	    
	    /* Dashboard parameters */
	    paramMap.put("F_DBFRAME", new ParamMaps("F_DBFRAME", "", "", "", "", "", "DEFAULTS", "HS", "Dashboard frame", "Dashboard frame"));
	    // Dashboard type defaults to 2:2; frame and target start empty.
	    paramMap.put("F_DBTYPE", new ParamMaps("F_DBTYPE", "2:2", "", "", "", "", "DEFAULTS", "HS", "Dashboard type", "Dashboard type"));
	    paramMap.put("F_DBTARGET", new ParamMaps("F_DBTARGET", "", "", "", "", "", "DEFAULTS", "HS", "Dashboard target", "Dashboard target"));
	    
	    /* Graph parameters */
	    paramMap.put("GR_STRING_AXE", new ParamMaps("GR_STRING_AXE", "-1", "", "", "", "", "DEFAULTS", "H", GetLang("gwLangGraph") + " : " + GetLang("gwLangAxis") +" - "+ GetLang("gwLangStrings"), "Graph string axe"));
	    paramMap.put("GR_DATE_AXE", new ParamMaps("GR_DATE_AXE", "-1", "", "", "", "", "DEFAULTS", "H", GetLang("gwLangGraph") + " : " + GetLang("gwLangAxis") +" - "+ GetLang("gwLangDates"), "Graph date axe"));
	    paramMap.put("GR_VALUE_AXE", new ParamMaps("GR_VALUE_AXE", "-1", "", "", "", "", "DEFAULTS", "H", GetLang("gwLangGraph") + " : "+ GetLang("gwLangAxis") + " - " + GetLang("gwLangValues"), "Graph value axe"));
	    paramMap.put("GR_OTHERS_VALUE", new ParamMaps("GR_OTHERS_VALUE", "", "", "", "", "", "DEFAULTS", "H", GetLang("gwLangGraph") + " : " + GetLang("gwLangOthers"), "Graph Others value"));
	    paramMap.put("GR_GRAPH_STYLE", new ParamMaps("GR_GRAPH_STYLE", "1", "", "", "", "", "DEFAULTS", "H", GetLang("gwLangGraph") + " : "+ GetLang("gwLangStyle"), "Graph style"));
	    paramMap.put("GR_ADJUST_DATE", new ParamMaps("GR_ADJUST_DATE", "0", "", "", "", "", "DEFAULTS", "H", GetLang("gwLangGraph") + " : "+ GetLang("gxLangDateAdjustment"), "Graph date adjustment type"));
	    paramMap.put("GR_ACUMULATE_VALUES", new ParamMaps("GR_ACUMULATE_VALUES", "", "", "", "", "", "DEFAULTS", "H", GetLang("gwLangGraph") + " : "+ GetLang("gfLangCumulative"), "Graph acumulate values"));
	    paramMap.put("GR_MINUS_VALUES", new ParamMaps("GR_MINUS_VALUES", "", "", "", "", "", "DEFAULTS", "H", GetLang("gwLangGraph") + " : "+ GetLang("gwLangValues") +" - " + GetLang("gwLangMinus"), "Graph acumulate values"));
		
		/* Calendar parameters */
	    paramMap.put("CAL_VARIABLE", new ParamMaps("CAL_VARIABLE", "", "UP", "", "", "", "", "H", "Calendar variable", "Calendar variable"));
	    paramMap.put("CAL_DATE", new ParamMaps("CAL_DATE", "", "UP", "", "", "", "", "H", "Calendar date", "Calendar date"));
	    // CAL_FORM defaults to searchform; variable and date carry the UP flag.
	    paramMap.put("CAL_FORM", new ParamMaps("CAL_FORM", "searchform", "", "", "", "", "", "H", "Calendar from", "Calendar from"));
	    
	   /* Help parameters */
	    paramMap.put("HELP_VARIABLE", new ParamMaps("HELP_VARIABLE", "", "UP", "", "", "", "", "H", "Help variable", "Help variable"));
	    paramMap.put("HELP_PAGE", new ParamMaps("HELP_PAGE", "", "", "", "", "", "", "H", "Help page type", "Help page type"));
	    paramMap.put("HELP_TITLE", new ParamMaps("HELP_TITLE", "", "", "", "", "", "", "H", "Help title language code", "Help title language code"));
	    // HELP_FIRST defaults to 1; the other help keys start empty and hidden.
	    paramMap.put("HELP_FIRST", new ParamMaps("HELP_FIRST", "1", "", "", "", "", "", "H", "Help first record", "Help first record"));
	    
	    /* Insert Parameters */
	    paramMap.put("INS_URL", new ParamMaps("INS_URL", "", "", "", "", "", "", "N", "Insert URL flag", "Insert URL flag"));
	    paramMap.put("I_URL_CODE", new ParamMaps("I_URL_CODE", "", "", "", "", "", "", "N", "Insert URL code", "Insert URL code"));
	    paramMap.put("I_URL_DESC", new ParamMaps("I_URL_DESC", "", "", "", "", "", "", "N", "Insert URL description", "Insert URL description"));
	    paramMap.put("SAVE_INSTR", new ParamMaps("SAVE_INSTR", "", "", "", "", "", "", "N", "Save instruction", "Save instruction"));
	    

	    /* Date urls */
	    ArrayList  dateArr = new ArrayList();
	    // Collects the keys of date-typed entries before adding anything: putting new keys into
	    // the HashMap while iterating its keySet would make the iterator throw
	    // ConcurrentModificationException. The scan covers the whole static map, including entries
	    // left by earlier calls.
	    Iterator    paramIt = paramMap.keySet().iterator();
	    String paramKey = null;
	    while (paramIt.hasNext()){
	    	paramKey = (String) paramIt.next();
	    	// validity is dereferenced for every stored record, so a record with null validity
	    	// would throw here; every record this method builds passes a literal.
	    	if( paramKey != null && (((ParamMaps) paramMap.get(paramKey)).validity.equals("D") || ((ParamMaps) paramMap.get(paramKey)).validity.equals("DP"))  ){
	    		dateArr.add( paramKey );
	    	}
	    }
	    for (int i=0; i < dateArr.size(); i++ ) {
	    	paramKey = (String) dateArr.get(i);
	    	// Each date key K gets I_URL_K and I_URL_K_VAL with type N. Example: S_DATEF yields
	    	// I_URL_S_DATEF and I_URL_S_DATEF_VAL. These new keys have empty validity, so later
	    	// calls never expand them again.
	    	paramMap.put("I_URL_" 		+ paramKey , new ParamMaps("I_URL_" + paramKey, 	 	"", "", "", "", "", "", "N", "Insert Date URL", "Insert Date URL"));
	    	paramMap.put("I_URL_" 		+ paramKey  + "_VAL", new ParamMaps("I_URL_" + paramKey  + "_VAL", 	 	"", "", "", "", "", "", "N", "Insert Date URL value", "Insert Date URL value"));
	    }
	    	    
	    /* Instruction */
	    paramMap.put("I_ACTION", new ParamMaps("I_ACTION", "", "", "", "", "", "", "N", "Insert Action", "Insert Action"));
	    
	    /* Settings preparing */
	    if( pTypeId != null && pTypeId.equals(gnPTypeIdSettingDef)) {
	    	paramMap.put("I_DATE_FORMAT", new ParamMaps("I_DATE_FORMAT", "", "", "", "", "", "", "N", "Date format", "Date format"));
	    	paramMap.put("I_EBS_VERSION", new ParamMaps("I_EBS_VERSION", "", "", "", "", "", "", "N", "EBS version", "EBS version"));
	    	paramMap.put("I_DEF_ORG_ID", new ParamMaps("I_DEF_ORG_ID", "", "", "", "", "", "", "N", "Default Organization", "Default Organization"));
	    	paramMap.put("I_ORG_ID_BOX_TYPE", new ParamMaps("I_ORG_ID_BOX_TYPE", "", "", "", "", "", "", "N", "Organization Kombo-box type", "Organization Kombo-box type"));
	    	paramMap.put("I_SOB_NAME", new ParamMaps("I_SOB_NAME", "", "", "", "", "", "", "N", "SOB Name", "SOB Name"));
	    	paramMap.put("I_ASSIGN_SET", new ParamMaps("I_ASSIGN_SET", "", "", "", "", "", "", "N", "Assignment Set", "Assignment Set"));
	    	paramMap.put("I_CONV_TYPE", new ParamMaps("I_CONV_TYPE", "", "", "", "", "", "", "N", "Conversion Type", "Conversion Type"));
	    	paramMap.put("I_FA_BOOK_TYPE", new ParamMaps("I_FA_BOOK_TYPE", "", "", "", "", "", "", "N", "FA Book Type", "FA Book Type"));
	    	paramMap.put("I_ACCOUNT", new ParamMaps("I_ACCOUNT", "", "", "", "", "", "", "N", "Account", "Account"));
	    	paramMap.put("I_SUB_ACC", new ParamMaps("I_SUB_ACC", "", "", "", "", "", "", "N", "SubAccount", "SubAccount"));
	    	paramMap.put("I_ACC_DELIMITER", new ParamMaps("I_ACC_DELIMITER", "", "", "", "", "", "", "N", "Account Delimiter", "Account Delimiter"));
	    	paramMap.put("I_ID_FLEX_NUM", new ParamMaps("I_ID_FLEX_NUM", "", "", "", "", "", "", "N", "Flex Number ID", "Flex Number ID"));
	    	paramMap.put("I_FOLLOW_ACC_RESTRICT", new ParamMaps("I_FOLLOW_ACC_RESTRICT", "", "", "", "", "", "", "N", "Follow Account Restriction in GL", "Follow Account Restriction in GL"));	    	
	    	paramMap.put("I_BOM_IMPL_MODELS", new ParamMaps("I_BOM_IMPL_MODELS", "", "", "", "", "", "", "N", "BOM Implosion Models searching", "BOM Implosion Models searching"));
	    	paramMap.put("I_AP_TAX_TYPE", new ParamMaps("I_AP_TAX_TYPE", "", "", "", "", "", "", "N", "AP Tax Type view - direct/calculation", "AP Tax Type view - direct/calculation"));
	    	paramMap.put("I_VENDOR_TYPE", new ParamMaps("I_VENDOR_TYPE", "", "", "", "", "", "", "N", "Vendor type - sourcing rule/ASL", "Vendor type - sourcing rule/ASL"));
	    	paramMap.put("I_CLIENT_INFO", new ParamMaps("I_CLIENT_INFO", "", "", "", "", "", "", "N", "Client info for EBS Views", "Client info for EBS Views"));
	    	paramMap.put("I_BDG_ID_FLEX_NUM_ENB", new ParamMaps("I_BDG_ID_FLEX_NUM_ENB", "", "", "", "", "", "", "N", "Budgets ID_FLEX_NUM enabled for GCC in time of plan item generation", "Budgets ID_FLEX_NUM enabled for GCC in time of plan item generation"));	    	
	    	paramMap.put("I_BAL_GL_TYPE", new ParamMaps("I_BAL_GL_TYPE", "", "", "", "", "", "", "N", "Balance GL Type CR-DR/DR-CR", "Balance GL Type CR-DR/DR-CR"));	    	
	    }	    
	    /* Insert instance */
	    paramMap.put("I_INST", new ParamMaps("I_INST", "", "", "", "", "", "", "N", "Insert Instance", "Insert Instance"));
	    
	    /* Default parameters */
    	paramMap.put("I_CODE", new ParamMaps("I_CODE", "", "", "", "", "", "", "N", "Insert Code", "Insert Code"));
	    paramMap.put("I_NAME", new ParamMaps("I_NAME", "", "", "", "", "", "", "N", "Insert Name", "Insert Name"));
	    paramMap.put("I_DESC", new ParamMaps("I_DESC", "", "", "", "", "", "", "N", "Insert Description", "Insert Description"));
	    paramMap.put("I_TYPE", new ParamMaps("I_TYPE", "", "", "", "", "", "", "N", "Insert Type", "Insert Type"));
	    paramMap.put("I_FLEX", new ParamMaps("I_FLEX", "", "", "", "", "", "", "N", "Insert Flex", "Insert Flex"));
	    paramMap.put("I_USER", new ParamMaps("I_USER", "", "", "", "", "", "", "N", "Insert User", "Insert User"));
	    paramMap.put("I_LINK", new ParamMaps("I_LINK", "", "", "", "", "", "", "N", "Insert Link", "Insert Link"));
	    paramMap.put("I_LURL", new ParamMaps("I_LURL", "", "", "", "", "", "", "N", "Insert Link URL", "Insert Link URL"));
	    paramMap.put("I_SQL_TEXT", new ParamMaps("I_SQL_TEXT", "", "", "", "", "", "", "N", "Insert SQL Text", "Insert SQL Text"));
	    paramMap.put("I_SQL_JOIN", new ParamMaps("I_SQL_JOIN", "", "", "", "", "", "", "N", "Insert SQL Text for join", "Insert SQL Text for join"));
	    paramMap.put("I_SQL_SORT", new ParamMaps("I_SQL_SORT", "", "", "", "", "", "", "N", "Insert SQL Text for sort", "Insert SQL Text for sort"));
	    
	    paramMap.put("I_FILE_NUM", new ParamMaps("I_FILE_NUM", "", "", "", "", "", "", "N", "Insert Save File Number", "Insert Save File Number"));
	    // I_VAR_COUNT is registered with default 0 before its request value is read.
	    paramMap.put("I_VAR_COUNT", new ParamMaps("I_VAR_COUNT", "0", "", "", "", "", "", "N", "Insert Variables Count", "Insert Variables Count"));
	    
	    // Reads the requested number of variable definitions; a missing or non-numeric value gives
	    // 0, and a negative number parses but yields no rows.
	    int iVarCountInt = 0; String iVarCount = "0";
	    try {
			iVarCount = request.getParameter("I_VAR_COUNT");
		} catch (Exception eGet) {
			iVarCount="0";
		}
	    if ( iVarCount == null) {
	    	iVarCount = "0";
	    } else {
	    	try {
				iVarCountInt = Integer.valueOf(iVarCount);
			} catch (Exception eInt)   {
				iVarCount="0";
				iVarCountInt = 0;
			}
	    }
	    
	    // The count is capped by the number of distinct request parameter names, so a large
	    // I_VAR_COUNT cannot create more rows than the request carries. Example: I_VAR_COUNT=1000
	    // with 12 parameters creates rows 1 to 12, seven keys each, 84 entries.
	    for (int i = 1; i <= iVarCountInt && i <= request.getParameterMap().size(); i++ ){
		    // Seven definition keys share suffix i; only the real-column key carries runable 3,
		    // and the first four carry the UP flag.
		    paramMap.put("I_VCM_" + i, new ParamMaps("I_VCM_" + i, "", "UP", "", "3", "", "", "I", "Insert Variable real column #"+i, "Insert Variable real column #"+i));
		    paramMap.put("I_VCD_" + i, new ParamMaps("I_VCD_" + i, "", "UP", "", "", "", "", "I", "Insert Variable column code #"+i, "Insert Variable column code #"+i));
		    paramMap.put("I_VTP_" + i, new ParamMaps("I_VTP_" + i, "", "UP", "", "", "", "", "I", "Insert Variable column type #"+i, "Insert Variable column type #"+i));
		    paramMap.put("I_VVS_" + i, new ParamMaps("I_VVS_" + i, "", "UP", "", "", "", "", "I", "Insert Variable column visibility #"+i, "Insert Variable column visibility #"+i));
		    paramMap.put("I_VNM_" + i, new ParamMaps("I_VNM_" + i, "", "", "", "", "", "", "I", "Insert Variable column name #"+i, "Insert Variable column name #"+i));
		    paramMap.put("I_VFR_" + i, new ParamMaps("I_VFR_" + i, "", "", "", "", "", "", "I", "Insert Variable column format #"+i, "Insert Variable column format #"+i));
		    paramMap.put("I_VPR_" + i, new ParamMaps("I_VPR_" + i, "", "", "", "", "", "", "I", "Insert Variable column whether parameter #"+i, "Insert Variable column whether parameter #"+i));
	    }
	    

    }
}
