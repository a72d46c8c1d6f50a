/*
 * Builds the option lists of HTML select boxes for a search form. SelSql picks an SQL query for a
 * list code and adjusts it for the portal location, the session language and organization
 * security. SelType tells how the rows of that query are rendered. SelBox runs the query on a JDBC
 * connection, or replays a per-session cache file, and prints OPTION tags to a PrintWriter,
 * marking the one that matches the current search parameter. The other methods print fixed option
 * sets, or a category list built from their own query, with labels from GlobalLangs. Settings come
 * in two raw maps: sParMap holds current search parameters such as ORG_ID and SOB_ID, and gConMap
 * holds session and portal configuration, into which SelBox also writes error messages.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Maps are used raw throughout, and every value read from them is cast to String at the point of
 * use.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SearchFormSel {

  // Shared logger for all methods. SQL and file errors are logged rather than thrown, so callers
  // may receive partial output and an empty or partial return value.
  static Logger logger = Logger.getLogger(SearchFormSel.class);
  
// *****************************************************************************
// Text
private static String GetLang(String pCode) {
// *****************************************************************************
  String retStr = (String) GlobalLangs.langMap.get(pCode);
  // A code missing from GlobalLangs.langMap falls back to the code itself, so an untranslated
  // entry shows its key, e.g. "gwLangAll".
  if ( retStr == null ) retStr = pCode;
  return retStr;
}

// *****************************************************************************
public static String SelSql(String pCode, Map sParMap
                           , Map gConMap, String pPar1, String pPar2) {
// *****************************************************************************

  String gnPortalLocation   = (String)gConMap.get("gnPortalLocation");
  // A location-specific branch applies when gnPortalLocation equals one of these location values.
  // The comparison is by string, and gnPortalLocation is dereferenced directly in every
  // location-aware branch, so it must be set for those codes.
  String gnPortalLocAVX     = (String)gConMap.get("gnPortalLocAVX");
  String gnPortalLocOffice  = (String)gConMap.get("gnPortalLocOffice");
  String gnPortalLocKolej      = (String)gConMap.get("gnPortalLocKolej");
  String gnPortalLocCSA      = (String)gConMap.get("gnPortalLocCSA");
  String gnPortalLocBrano      = (String)gConMap.get("gnPortalLocBrano");  
  String gnPortalLocKomterm = (String)gConMap.get("gnPortalLocKomterm");
  String gnPortalLocBVK      = (String)gConMap.get("gnPortalLocBVK");
  String gnPortalLocLLML     = (String)gConMap.get("gnPortalLocLLML");
  String gnPortalLocPrimeLine = (String)gConMap.get("gnPortalLocPrimeLine");
  // Concatenated without quotes into the AccountStr query.
  String gvIdFlexNum        = (String)gConMap.get("gvIdFlexNum");  
  String gvOrgSecure        = (String)gConMap.get("gvOrgSecure");  
    // An absent flag counts as "N", so security filtering is off unless the value is explicitly
    // "Y".
    if ( gvOrgSecure == null ) { gvOrgSecure = "N"; }
  String gvUser             = (String)gConMap.get("gvUser");
    
  // retSql stays "" for a code that none of the branches knows. SelBox reports any result shorter
  // than 10 characters as an error.
  String retSql = "";
  // When security is on, holds the id list from OrgSoBFuns.GetUsrOrgSoBs, which is pasted into an
  // IN (...) clause.
  String helpStr = "";
  
  // The ORGCMB application parameter selects the organization label style: "DESC" shows the name,
  // and "CODDESC" shows the code and the name. Null becomes "" and matches neither style.
  String orgComboType = SettingsFuns.ApplParamId("ORGCMB",gConMap);
  if (orgComboType == null) orgComboType = "";  
  
// Organization
  if ( pCode.equals("Orgs") ) {
    
    // Fetched with type "ORG". If the flag is "Y" but the list comes back empty, no IN filter is
    // added and every organization is listed.
    if ( gvOrgSecure.equals("Y") ) {
      helpStr = OrgSoBFuns.GetUsrOrgSoBs(gConMap,"ORG",gvUser);
    }
    
    // Default query: inventory organizations whose HR unit is active today. A null date_to counts
    // as open-ended because of nvl(date_to, sysdate+1).
    retSql = " SELECT mpa.organization_id, mpa.organization_code ";
    retSql = retSql + " FROM apps.HR_ALL_ORGANIZATION_UNITS hou ";
    retSql = retSql + " , apps.MTL_PARAMETERS mpa ";
    retSql = retSql + " where hou.organization_id = mpa.organization_id ";
    retSql = retSql + " and hou.date_from <= sysdate ";
    retSql = retSql + " and nvl(hou.date_to,sysdate+1) >= sysdate ";   
    if (gvOrgSecure.equals("Y") &&
        helpStr.length() > 0) {
      retSql = retSql + " and hou.organization_id in (" + helpStr + ") ";
    }      
    retSql = retSql + " order by mpa.organization_code ";
    
    // Each override below replaces retSql wholesale, so when several conditions hold, the last
    // matching block wins. For example, location AVX with ORGCMB "DESC" ends with the name query.
    // This variant drops the HR join, so no active-date filter applies.
    if ( gnPortalLocation.equals(gnPortalLocAVX) ||
         gnPortalLocation.equals(gnPortalLocOffice) ||
         gnPortalLocation.equals(gnPortalLocKolej) ) {
      retSql = " SELECT organization_id,organization_code FROM apps.MTL_PARAMETERS mpa ";
      if (gvOrgSecure.equals("Y") &&
          helpStr.length() > 0) {
        retSql = retSql + " where mpa.organization_id in (" + helpStr + ") ";
      }
    }
    // Organization names instead of codes
    if ( gnPortalLocation.equals(gnPortalLocBrano) ||
         gnPortalLocation.equals(gnPortalLocLLML) ||
         orgComboType.equals("DESC") || orgComboType.equals("CODDESC") ) {
      // The name variant also excludes HR units of type 'MO'; nvl(type,'A') keeps units that have
      // no type. Rows are still ordered by organization code even though the label is the name.
      retSql = " SELECT mpa.organization_id ";
      if ( orgComboType.equals("CODDESC") ) {
        // CODDESC label example: code "M1" and name "Main Plant" give "M1 - Main Plant".
        retSql = retSql + " , mpa.organization_code || ' - ' || hou.name ";
      }
      else {
        retSql = retSql + " , hou.name ";
      }
      retSql = retSql + " FROM apps.HR_ALL_ORGANIZATION_UNITS hou ";
      retSql = retSql + " , apps.MTL_PARAMETERS mpa ";
      retSql = retSql + " where hou.organization_id = mpa.organization_id ";
      retSql = retSql + " and hou.date_from <= sysdate ";
      retSql = retSql + " and nvl(hou.date_to,sysdate+1) >= sysdate ";   
      retSql = retSql + " and nvl(hou.type,'A') != 'MO' ";   
      if (gvOrgSecure.equals("Y") &&
          helpStr.length() > 0) {
        retSql = retSql + " and hou.organization_id in (" + helpStr + ") ";
      }    
      retSql = retSql + " order by mpa.organization_code ";
    }
    
  }

// Sets of Books
  if ( pCode.equals("SOBs") ) {

    // Reset so that a list left from the Orgs branch cannot leak into the set-of-books filter.
    helpStr = "";
    
    if ( gvOrgSecure.equals("Y") ) {
      helpStr = OrgSoBFuns.GetUsrOrgSoBs(gConMap,"SOB",gvUser);
    }
    
    // Default query: sets of books linked to an organization through its 'Legal Entity Accounting'
    // information. The label is currency plus organization name, cut to 40 characters, e.g. "EUR -
    // Head Office".
    retSql = " SELECT sob.set_of_books_id, substr(sob.currency_code||' - '||ou.name,1,40)  ";
    retSql = retSql + " from apps.HR_ORGANIZATION_INFORMATION oi, apps.HR_ALL_ORGANIZATION_UNITS ou, apps.GL_SETS_OF_BOOKS sob ";
    retSql = retSql + " where ORG_INFORMATION_CONTEXT like 'Legal Entity Accounting' ";
    retSql = retSql + " and ou.ORGANIZATION_ID = oi.ORGANIZATION_ID ";
    retSql = retSql + " and oi.ORG_INFORMATION1 = sob.SET_OF_BOOKS_ID ";
    retSql = retSql + " and nvl(ou.DATE_TO,sysdate+1) >= sysdate ";
    if (gvOrgSecure.equals("Y") &&
        helpStr.length() > 0) {
      retSql = retSql + " and sob.set_of_books_id in (" + helpStr + ") ";
    }    

    // Also books without a legal entity
    if ( gnPortalLocation.equals(gnPortalLocCSA) ) {
      // CSA variant: outer joins keep books that have no legal entity. For those books ou.name is
      // null, and nvl falls back to the book's own name.
      retSql = " SELECT sob.set_of_books_id, substr(sob.currency_code||' - '||nvl(ou.name,sob.name),1,40)  ";
      retSql = retSql + " from apps.HR_ORGANIZATION_INFORMATION oi, apps.HR_ALL_ORGANIZATION_UNITS ou, apps.GL_SETS_OF_BOOKS sob ";
      retSql = retSql + " where ORG_INFORMATION_CONTEXT (+) = 'Legal Entity Accounting' ";
      retSql = retSql + " and ou.ORGANIZATION_ID (+) = oi.ORGANIZATION_ID ";
      retSql = retSql + " and oi.ORG_INFORMATION1 (+) = sob.SET_OF_BOOKS_ID ";
      retSql = retSql + " and nvl(ou.DATE_TO(+),sysdate+1) >= sysdate ";
      if (gvOrgSecure.equals("Y") &&
          helpStr.length() > 0) {
        retSql = retSql + " and sob.set_of_books_id in (" + helpStr + ") ";
      }    
    }

    // This block comes after the CSA one, so it wins if both location tests hold. It lists every
    // book directly, with the label taken from the description and cut to 30 characters.
    if ( gnPortalLocation.equals(gnPortalLocOffice) || 
         gnPortalLocation.equals(gnPortalLocKolej) ||
         gnPortalLocation.equals(gnPortalLocPrimeLine) ) {
      retSql = " SELECT set_of_books_id, substr(currency_code||' - '||description,1,30) FROM apps.GL_SETS_OF_BOOKS sob ";
      if (gvOrgSecure.equals("Y") &&
          helpStr.length() > 0) {
        retSql = retSql + " where sob.set_of_books_id in (" + helpStr + ") ";
      }    
    }
    
  }

  if ( pCode.equals("ItType") ) {
  // Item Type
    retSql = " select distinct itp.lookup_code , substr(nvl(itpcs.meaning,itp.meaning),1,20) descr ";
    retSql = retSql + " from apps.fnd_lookup_values itp ";
    retSql = retSql + " , apps.fnd_lookup_values itpcs ";
    retSql = retSql + " where itp.lookup_type = 'ITEM_TYPE' and itp.enabled_flag = 'Y' ";
    retSql = retSql + " and itp.view_application_id = 3 ";
    retSql = retSql + " and itp.language = '" + gConMap.get("gvLanguageUS") + "' ";
    retSql = retSql + " and itpcs.lookup_type (+) = 'ITEM_TYPE' and itpcs.enabled_flag (+) = 'Y' ";
    retSql = retSql + " and itpcs.view_application_id (+) = 3 ";
    retSql = retSql + " and itpcs.language (+) = '" + gConMap.get("gvLanguage") + "' ";
    retSql = retSql + " and itp.lookup_code = itpcs.lookup_code (+) ";
    retSql = retSql + " order by substr(nvl(itpcs.meaning,itp.meaning),1,20) ";
  }

  if ( pCode.equals("Price") ) {
    // Cost types are ordered by id. Only at Brano are types whose disable_date has passed removed.
    retSql = "SELECT cstp.cost_type_id, substr(cstp.cost_type,1,20)  ";
    retSql = retSql + " FROM apps.CST_COST_TYPES cstp ";
    
    if (gnPortalLocation.equals(gnPortalLocBrano) ) {
      retSql = retSql + " where nvl(cstp.disable_date,sysdate+1) >= sysdate ";
    }
    
    retSql = retSql + " order by cstp.cost_type_id ";
  }

// Categories
  if ( pCode.equals("Categ") ) {
    // Same two-language fallback as ItType, applied to category set names and cut to 30
    // characters.
    retSql = " select distinct mcs.category_set_id, substr(nvl(mcscs.category_set_name,mcsus.category_set_name),1,30) ";
    retSql = retSql + " from apps.MTL_CATEGORY_SETS_B mcs ";
    retSql = retSql + " , apps.MTL_CATEGORY_SETS_TL mcsus ";
    retSql = retSql + " , apps.MTL_CATEGORY_SETS_TL mcscs ";
    retSql = retSql + " where 1 = 1 ";
    retSql = retSql + " and mcs.category_set_id = mcsus.category_set_id (+) ";
    retSql = retSql + " and mcs.category_set_id = mcscs.category_set_id (+) ";
    retSql = retSql + " and mcsus.language (+) = '" + gConMap.get("gvLanguageUS") + "' ";
    retSql = retSql + " and mcscs.language (+) = '" + gConMap.get("gvLanguage") + "' ";
    retSql = retSql + " order by substr(nvl(mcscs.category_set_name,mcsus.category_set_name),1,30) ";
  }

// ECO Reasons
  if ( pCode.equals("EcoRsn") ) {
  
  // ALL
    retSql = " select upper(replace(ecr.eng_change_reason_code,'&','')), substr(ecr.description,1,60) ";
 
    // PrimeLine swaps the select list so that the label shows code and description. The key
    // expression, the upper-cased code with every '&' removed, is the same in both cases.
    if ( gnPortalLocation.equals(gnPortalLocPrimeLine) ) {
      retSql = " select upper(replace(ecr.eng_change_reason_code,'&','')), ecr.eng_change_reason_code||' - '||substr(ecr.description,1,60) ";
    }
    
    // The quoted '&' literal above is left alone by the final placeholder replacement because no
    // placeholder name follows it.
    retSql = retSql + " from apps.ENG_CHANGE_REASONS ecr ";
    // A reason stays listed through the whole day of its disable_date, because the date is
    // compared with trunc(sysdate).
    retSql = retSql + " where ( ecr.disable_date is null or ecr.disable_date >= trunc(sysdate) ) ";
    
    // Only locations other than PrimeLine restrict reasons to the current organization through
    // &ORG_ID. "order by 2" sorts by the label column.
    if ( !gnPortalLocation.equals(gnPortalLocPrimeLine) ) {
      retSql = retSql + " and ecr.organization_id = &ORG_ID ";      
    }

    retSql = retSql + " order by 2 ";
  }

// ECO Statuses
  if ( pCode.equals("EcoStat") ) {
    // ECO statuses come from the _vl lookup view with no explicit language filter here. The list
    // is sorted by meaning.
    retSql = " select lookup_code, meaning from apps.fnd_lookup_values_vl ";
    retSql = retSql + " where  lookup_type = 'ECG_ECN_STATUS' ";
    retSql = retSql + " order by 2 ";
  }

// Transaction Types
  if ( pCode.equals("TrxType") ) {
    retSql = " select distinct trx.transaction_type_id, trx.transaction_type_name ";
    retSql = retSql + " from apps.MTL_TRANSACTION_TYPES trx ";
    retSql = retSql + " order by trx.transaction_type_name ";
  }

// Transaction Reasons
  if ( pCode.equals("TrxRsn") ) {
    retSql = " select distinct mtr.reason_id, mtr.reason_name ";
    retSql = retSql + " from apps.MTL_TRANSACTION_REASONS mtr ";
    // Unlike the other lists, reasons are sorted by name in descending order.
    retSql = retSql + " order by mtr.reason_name desc ";
  }  
  
// Job Statuses
  if ( pCode.equals("JobStat") ) {
    // The base meaning comes from MFG_LOOKUPS and is replaced by the session-language meaning when
    // a matching FND_LOOKUP_VALUES row exists.
    retSql = " select mfg.lookup_code, nvl(lk.meaning,mfg.meaning) from apps.MFG_LOOKUPS mfg, apps.FND_LOOKUP_VALUES lk ";
    retSql = retSql + " where mfg.lookup_type = 'WIP_JOB_STATUS' ";
    retSql = retSql + " and mfg.lookup_code = lk.lookup_code (+) ";
    retSql = retSql + " and lk.lookup_type (+) = 'WIP_JOB_STATUS' ";
    retSql = retSql + " and lk.language (+) = '" + gConMap.get("gvLanguage") + "' ";
    retSql = retSql + " order by nvl(lk.meaning,mfg.meaning) ";
  }

// Currencies
  if ( pCode.equals("Currency") ) {
    // Default query: currencies quoted against conversion type pPar1 during the last 365 days.
    // Both columns are the code, so value and label are equal, e.g. "USD". &P_PAR1 sits inside
    // quotes, so pPar1 becomes a string literal.
    retSql = " select distinct gdr.from_currency, gdr.from_currency curr from apps.GL_DAILY_RATES gdr ";
    retSql = retSql + " where gdr.conversion_type = '&P_PAR1' ";
    retSql = retSql + " and gdr.conversion_date > trunc(sysdate)-365 ";
    retSql = retSql + " order by gdr.from_currency ";  
  
    // BVK and PrimeLine replace the rate-based list with the currency master list. PrimeLine also
    // drops currencies whose end_effective_date has passed; a null end date counts as still
    // effective.
    if ( gnPortalLocation.equals(gnPortalLocBVK) ) {
      retSql = " select currency_code, currency_code cur_cod from apps.GLFV_CURRENCIES order by currency_code ";
    }
    
    if ( gnPortalLocation.equals(gnPortalLocPrimeLine) ) {
      retSql = " select currency_code, currency_code cur_cod from apps.GLFV_CURRENCIES where nvl(end_effective_date,trunc(sysdate+1)) >= trunc(sysdate) order by currency_code ";
    }
    
  }
  
// Physical Inventories
  if ( pCode.equals("PhysicalInv") ) {
    // The year and month columns exist only to order the newest inventories first. IS rendering in
    // SelBox reads just the first two columns.
    retSql = " SELECT distinct mpi.physical_inventory_id, substr(mpi.physical_inventory_name,1,20), ";
    retSql = retSql + " trunc(mpi.physical_inventory_date,'YEAR'),  ";
    retSql = retSql + " trunc(mpi.physical_inventory_date,'MONTH') ";
    retSql = retSql + " FROM apps.MTL_PHYSICAL_INVENTORIES mpi ";
    retSql = retSql + " WHERE 1 = 1 ";
    // ORG_ID "-1" is the "All" option printed by SelOrgSpec, so no organization filter is added
    // for it. ORG_ID must be present in sParMap, because it is cast and compared directly.
    if ( !((String)sParMap.get("ORG_ID")).equals("-1") ) {
      retSql = retSql + " and mpi.organization_id = &ORG_ID ";
    }
    retSql = retSql + " order by trunc(mpi.physical_inventory_date,'YEAR') desc, ";
    retSql = retSql + " trunc(mpi.physical_inventory_date,'MONTH') desc, ";
    retSql = retSql + " substr(mpi.physical_inventory_name,1,20) ";
  }
  
// Periods  
  if ( pCode.equals("Periods") ) {
    // Lists open or closed GL periods ('O', 'C') of the set of books given in pPar1 that have
    // already started. The period name is both value and label; start_date only feeds DISTINCT and
    // the ordering.
    retSql = " select distinct per.period_name, per.period_name periods, per.start_date ";
    retSql = retSql + " FROM apps.gl_period_statuses per ";
    retSql = retSql + " where per.start_date <= trunc(sysdate) ";
    retSql = retSql + " and per.set_of_books_id = &P_PAR1 ";
    retSql = retSql + " and per.closing_status in ('C','O') ";
    retSql = retSql + " order by per.start_date desc ";
  }
  
  if ( pCode.equals("PeriodsH") ) {
    // Puts start_date first to match type "DS". SelBox formats that date with gvDateFormatLay as
    // the option value and shows the period name as the label.
    retSql = " select distinct per.start_date, per.period_name ";
    retSql = retSql + " FROM apps.gl_period_statuses per ";
    retSql = retSql + " where per.start_date <= trunc(sysdate) ";
    retSql = retSql + " and per.set_of_books_id = &P_PAR1 ";
    retSql = retSql + " and per.closing_status in ('C','O') ";
    retSql = retSql + " order by per.start_date desc ";
  }
  
// Periods - including future ones
  if ( pCode.equals("PeriodsF") ) {
    // Same as Periods but without the start-date limit, so future periods appear too. PeriodsHF
    // below does the same for PeriodsH.
    retSql = " select distinct per.period_name, per.period_name periods, per.start_date ";
    retSql = retSql + " FROM apps.gl_period_statuses per ";
    retSql = retSql + " where 1 = 1 ";
    retSql = retSql + " and per.set_of_books_id = &P_PAR1 ";
    retSql = retSql + " and per.closing_status in ('C','O') ";
    retSql = retSql + " order by per.start_date desc ";
  }
  if ( pCode.equals("PeriodsHF") ) {
    retSql = " select distinct per.start_date, per.period_name ";
    retSql = retSql + " FROM apps.gl_period_statuses per ";
    retSql = retSql + " where 1 = 1 ";
    retSql = retSql + " and per.set_of_books_id = &P_PAR1 ";
    retSql = retSql + " and per.closing_status in ('C','O') ";
    retSql = retSql + " order by per.start_date desc ";
  }
  
// APS Organizations
  if ( pCode.equals("APSOrgs") ) {
    // Lists every organization that appears in any plan, with no ordering.
    retSql = " SELECT distinct organization_id,organization_code FROM apps.MSC_PLAN_ORGANIZATIONS ";
  }  
  
// APS Plans
  if ( pCode.equals("APSPlans") ) {
    retSql = " SELECT distinct plan_id,compile_designator FROM apps.MSC_PLANS ";
    // Plans with organization_id -1 match every organization. For ORG_ID 204, a plan with -1
    // decodes to 204 and is kept, while a plan with 300 is dropped.
    retSql = retSql + " where decode(organization_id,-1,&ORG_ID,organization_id) = &ORG_ID ";
  }  
  
// Account Structure
  if ( pCode.equals("AccountStr") ) {
      // Lists segments of GL# structure gvIdFlexNum that carry the GL_BALANCING attribute. The
      // label is '0', then the segment number, then the name: segment 1 named "Company" gives
      // "01-Company".
      retSql = " select s.segment_num, '0' || s.segment_num || '-' || s.segment_name ";
      retSql = retSql + " FROM APPS.FND_FLEX_VALUE_SETS fvs, APPS.FND_ID_FLEX_SEGMENTS s "; 
      retSql = retSql + " , APPS.FND_SEGMENT_ATTRIBUTE_VALUES v ";
      retSql = retSql + " WHERE s.enabled_flag = 'Y' ";
      retSql = retSql + " AND s.application_column_name = v.application_column_name ";
      retSql = retSql + " AND s.id_flex_code =  v.id_flex_code AND s.id_flex_num = v.id_flex_num ";
      retSql = retSql + " AND s.id_flex_num = " + gvIdFlexNum;
      retSql = retSql + " AND s.id_flex_code = 'GL#' ";
      retSql = retSql + " AND v.segment_attribute_type = 'GL_BALANCING' " ;
      retSql = retSql + " AND fvs.flex_value_set_id  = s.flex_value_set_id ";
      retSql = retSql + " order by s.segment_num ";
  }

// Cash Account Name
  if ( pCode.equals("CashName") ) {
  
    helpStr = "";
    
    if ( gvOrgSecure.equals("Y") ) {
      helpStr = OrgSoBFuns.GetUsrOrgSoBs(gConMap,"SOB",gvUser);
    }

    // Keys are prefixed with 'CZ', so the same key scheme also works for the combined list below.
    // With security on, setups are filtered by set of books.
    retSql = " select 'CZ'||cash_id, cash_name ";
    retSql = retSql + " from APPS.XXCASH_CASH_SETUP_ALL ";
    if (gvOrgSecure.equals("Y") &&
        helpStr.length() > 0) {
      retSql = retSql + " where set_of_books_id in (" + helpStr + ") ";
    }    
    retSql = retSql + " order by 2 ";

    // CZ and SK cash setups together
    if ( gnPortalLocation.equals(gnPortalLocKomterm) ) {
      // Komterm lists the CZ and SK setup tables together, each key and label prefixed with its
      // tag. This query has no set-of-books filter.
      retSql = " select 'CZ'||cash_id, 'CZ - '||cash_name from apps.XXCASH_CASH_SETUP_ALL ";
      retSql = retSql + " union all ";
      retSql = retSql + " select 'SK'||cash_id, 'SK - '||cash_name from apps.XXSKCD_CASH_SETUP_ALL ";
      retSql = retSql + " order by 2 ";
    }
    
   }  

// Projects Budget Plans
  if ( pCode.equals("ProjPlans") ) {
    // Version names are ranked by how many budget versions with raw cost use them. The name is
    // both value and label, and the cnt column is ignored by SS rendering.
    retSql = " select version_name, version_name, count(project_id) cnt ";
    retSql = retSql + " from APPS.PA_BUDGET_VERSIONS ";
    retSql = retSql + " where raw_cost is not null ";
    retSql = retSql + " group by version_name ";
    retSql = retSql + " order by cnt desc ";
  }   
  
// MRP Plans
  if ( pCode.equals("MRPPlans") ) {
    retSql = " select mrpl.compile_designator, mrpl.compile_designator ";
    retSql = retSql + " from APPS.MRP_PLANS mrpl ";
    retSql = retSql + " where 1 = 1 ";
    // Only plans of the current organization are listed.
    retSql = retSql + " and mrpl.organization_id = &ORG_ID ";
    retSql = retSql + " order by mrpl.compile_designator ";
  } 
  
// Catalog Groups
  if ( pCode.equals("Catalog") ) {
    // The key joins group id and element sequence: group 12, element 3 gives "12-3". The label is
    // segment1 plus the element name.
    retSql = " select  micg.item_catalog_group_id||'-'||mde.element_sequence catal_id ";
    retSql = retSql + " , micg.segment1||' - '||mde.element_name catal ";
    retSql = retSql + " from apps.MTL_ITEM_CATALOG_GROUPS micg ";
    retSql = retSql + " , apps.MTL_DESCRIPTIVE_ELEMENTS mde ";
    retSql = retSql + " where micg.item_catalog_group_id = mde.item_catalog_group_id ";
    retSql = retSql + " order by micg.item_catalog_group_id, mde.element_sequence ";

    // just element name
    if ( gnPortalLocation.equals(gnPortalLocBrano) ) {
      // Brano lists only distinct element names, each used as both key and label.
      retSql = " select  distinct mde.element_name catal_id ";
      retSql = retSql + " , mde.element_name catal ";
      retSql = retSql + " from apps.MTL_DESCRIPTIVE_ELEMENTS mde ";
      retSql = retSql + " where 1 = 1 ";
      retSql = retSql + " order by mde.element_name ";
    }
    
  } 

// GL Flex Sets
  if ( pCode.equals("GLFlexSet") ) {
    // Lists every GL# flex structure, with no ordering.
    retSql = " select fifs.id_flex_num ";
    retSql = retSql + ", fifs.id_flex_structure_code ";
    retSql = retSql + " from APPS.FND_ID_FLEX_STRUCTURES fifs ";
    retSql = retSql + " where ID_FLEX_CODE = 'GL#' ";
  }  
    
// GL segment values description
  if ( pCode.equals("GLSegmentsDesc") ) {
    // Lists values of the value set behind segment pPar2 of structure pPar1, with the two-language
    // description fallback. The label is "value - description".
    retSql = " select distinct ffv.flex_value, ffv.flex_value||' - '||nvl(fft.description,fftus.description) ";
    retSql = retSql + " from apps.FND_FLEX_VALUES ffv ";
    retSql = retSql + " , apps.FND_FLEX_VALUES_TL fft ";
    retSql = retSql + " , apps.FND_FLEX_VALUES_TL fftus ";
    retSql = retSql + " , apps.FND_ID_FLEX_SEGMENTS fifs ";
    retSql = retSql + " where 1 = 1 ";
    retSql = retSql + " and ffv.flex_value_id = fft.flex_value_id (+) ";
    retSql = retSql + " and fft.language (+) = '" + gConMap.get("gvLanguage") + "' ";
    retSql = retSql + " and ffv.flex_value_id = fftus.flex_value_id (+) ";
    retSql = retSql + " and fftus.language (+) = '" + gConMap.get("gvLanguageUS") + "' ";
    retSql = retSql + " and ffv.FLEX_VALUE_SET_ID = fifs.flex_value_set_id ";
    retSql = retSql + " and fifs.id_flex_num = &P_PAR1 ";
    retSql = retSql + " and fifs.id_flex_code = 'GL#' ";
    retSql = retSql + " and fifs.segment_num = &P_PAR2 ";
    retSql = retSql + " order by ffv.flex_value ";
  }    
  
// Fixed Assets BOOKS
  if ( pCode.equals("FABooks") ) {

    helpStr = "";
    
    if ( gvOrgSecure.equals("Y") ) {
      helpStr = OrgSoBFuns.GetUsrOrgSoBs(gConMap,"SOB",gvUser);
    }    
    
    // The book code is both key and label. A where clause is always appended below, so the
    // security filter joins it with "and".
    retSql = " select fbc.book_type_code, fbc.book_type_code ";
    retSql = retSql + " from apps.FA_BOOK_CONTROLS fbc ";
    
    // Brano excludes books of class TAX; other locations keep only books that allow GL posting.
    if ( gnPortalLocation.equals(gnPortalLocBrano) ) {
      retSql = retSql + " where fbc.book_class != 'TAX' ";
    }
    else {
      retSql = retSql + " where fbc.gl_posting_allowed_flag = 'YES' ";
    }
    
    if (gvOrgSecure.equals("Y") && 
        helpStr.length() > 0) {      
      retSql = retSql + " and fbc.set_of_books_id in (" + helpStr + ") ";
    }
    
  }  

// Budget Plans
  if ( pCode.equals("AttBdgPlans") ) {
    // One row per plan version, keyed by version_combination. The label is the plain plan name
    // when the plan's plan_version is 1, otherwise the name plus " v." and the version number,
    // e.g. "Budget v.2". The third column feeds SSC rendering: the plan's current version gets a
    // literal chosen by status N or S, and other versions get '#9999EE' for S or '#999999'
    // otherwise.
    retSql = " select xbpv.version_combination, decode(xbpa.plan_version,1,xbpa.plan_name, xbpa.plan_name ||' v.'||xbpv.plan_version) plan_name ";
    retSql = retSql + " , decode(xbpa.plan_version,xbpv.plan_version,decode(xbpv.version_status,'N','#009900','S','#000099','#000000'),decode(xbpv.version_status,'S','#9999EE','#999999')) plan_color ";
    retSql = retSql + " from APPS.XXATT_BDG_PLANS_ALL xbpa , APPS.XXATT_BDG_PLAN_VERSIONS xbpv ";
    // plan_lock counts, per plan, the permission rows that grant access, edit or approve. A plan
    // with no such rows is not locked.
    retSql = retSql + " , ( select xbup.plan_id, count(*) locked from APPS.XXATT_BDG_USER_PERMISSION xbup ";
    retSql = retSql + " where ( nvl(xbup.user_access,'N') = 'Y' or nvl(xbup.user_edit,'N') = 'Y' or nvl(xbup.user_approve,'N') = 'Y' ) ";
    retSql = retSql + " group by xbup.plan_id ";
    retSql = retSql + " ) plan_lock ";
    // admin user has access to all plans
    if ( gvUser.equals("BDGADMIN") ) {
      retSql = retSql + " , ( select xbpa_acc.plan_id, 1 usr_acc from APPS.XXATT_BDG_PLANS_ALL xbpa_acc ";
      retSql = retSql + " ) user_access ";
    }
    else {
      // Other users get their own granting permission rows per plan, matched by user name. Single
      // quotes in gvUser are doubled so the name stays one SQL literal.
      retSql = retSql + " , ( select xabup.plan_id, count(*) usr_acc from APPS.XXATT_BDG_USER_PERMISSION xabup, APPS.FND_USER usr ";
      retSql = retSql + " where xabup.user_id = usr.user_id ";
      retSql = retSql + " and usr.user_name = '" + gvUser.replace("'", "''") + "' ";
      retSql = retSql + " and ( nvl(xabup.user_access,'N') = 'Y' or nvl(xabup.user_edit,'N') = 'Y' or nvl(xabup.user_approve,'N') = 'Y' ) ";
      retSql = retSql + " group by xabup.plan_id ";
      retSql = retSql + " ) user_access ";
    }
    retSql = retSql + " where xbpa.plan_id = xbpv.plan_id ";
    retSql = retSql + " and xbpa.plan_id = plan_lock.plan_id (+) ";
    retSql = retSql + " and xbpa.plan_id = user_access.plan_id (+) ";
    // decode gives 1 for unlocked plans and the user's count for locked ones, and a row is kept
    // only when that value is above 0. For example, a plan with 3 permission rows and none for
    // this user yields 0 and is hidden.
    retSql = retSql + " and decode(plan_lock.locked,NULL,1,nvl(user_access.usr_acc,0)) > 0 ";
    retSql = retSql + " order by xbpa.plan_position, xbpa.plan_id, xbpv.plan_version ";
  }
  
// Budget Departments
  if ( pCode.equals("BdgDepartments") ) {
    // &P_PAR2 serves as both a column suffix and a segment number: pPar2 "3" yields gcc.segment3
    // and fifs.segment_num = 3. pPar1 selects the flex structure, and only non-summary
    // combinations are read.
    retSql = " select distinct gcc.segment&P_PAR2, gcc.segment&P_PAR2||' - '||nvl(fft.description,fftus.description) ";
    retSql = retSql + " from apps.GL_CODE_COMBINATIONS gcc  ";
    retSql = retSql + " , apps.FND_FLEX_VALUES ffv ";
    retSql = retSql + " , apps.FND_FLEX_VALUES_TL fft ";
    retSql = retSql + " , apps.FND_FLEX_VALUES_TL fftus ";
    retSql = retSql + " , apps.FND_ID_FLEX_SEGMENTS fifs ";
    retSql = retSql + " where gcc.summary_flag = 'N' ";
    retSql = retSql + " and gcc.segment&P_PAR2 = ffv.flex_value ";
    retSql = retSql + " and ffv.flex_value_id = fft.flex_value_id (+) ";
    retSql = retSql + " and fft.language (+) = '" + gConMap.get("gvLanguage") + "' ";
    retSql = retSql + " and ffv.flex_value_id = fftus.flex_value_id (+) ";
    retSql = retSql + " and fftus.language (+) = '" + gConMap.get("gvLanguageUS") + "' ";
    retSql = retSql + " and ffv.FLEX_VALUE_SET_ID = fifs.flex_value_set_id ";
    retSql = retSql + " and fifs.id_flex_num = &P_PAR1 ";
    retSql = retSql + " and fifs.id_flex_code = 'GL#' ";
    retSql = retSql + " and fifs.segment_num = &P_PAR2 ";
    retSql = retSql + " order by gcc.segment&P_PAR2 ";
  }

// Budget Calculation
  if ( pCode.equals("AttBdgCalcs") ) {
    // Calculations are listed in id order; the extra segment sets below follow the same pattern.
    retSql = " select xabcdh.calc_id, xabcdh.calc_name ";
    retSql = retSql + " from APPS.XXATT_BDG_CALC_DEF_HEADERS xabcdh ";
    retSql = retSql + " order by xabcdh.calc_id ";
  }
  
// Budget GL extra segment set
  if ( pCode.equals("AttBGLExtraSegments") ) {
    retSql = " select xabess.ext_seg_set_id, xabess.set_name ";
    retSql = retSql + " from APPS.XXATT_BGL_EXTRA_SEGMENTS_SET xabess ";
    retSql = retSql + " order by xabess.ext_seg_set_id ";
  }

  // Placeholders are replaced once, after whichever branch ran: &ORG_ID and &SOB_ID from sParMap,
  // &P_PAR1 and &P_PAR2 from the arguments. Values go in as raw text, so any quoting comes from
  // the SQL around each placeholder.
  retSql = retSql.replaceAll("&ORG_ID",(String)sParMap.get("ORG_ID"));
  retSql = retSql.replaceAll("&SOB_ID",(String)sParMap.get("SOB_ID"));
  retSql = retSql.replaceAll("&P_PAR1",pPar1);
  retSql = retSql.replaceAll("&P_PAR2",pPar2);
  
  return retSql;
}

// *****************************************************************************
public static String SelType(String pCode) {
// *****************************************************************************
  
  String retType = "";
  
  // Rendering types read by SelBox: "IS" integer key, "SS" string key, "SSC" string key plus a
  // color column, "DS" date key. An unknown code returns "", which SelBox reports as an error.
  // Codes must match SelSql's spelling exactly.
  if ( pCode.equals("Orgs") ) {
    retType = "IS";
  }

  if ( pCode.equals("SOBs") ) {
    retType = "IS";
  }
  
  if ( pCode.equals("ItType") ) {
    retType = "SS";
  }

  if ( pCode.equals("Price") ) {
    retType = "IS";
  }

  if ( pCode.equals("Categ") ) {
    retType = "IS";
  }

  if ( pCode.equals("EcoRsn") ) {
    retType = "SS";
  }

  if ( pCode.equals("EcoStat") ) {
    retType = "SS";
  }

  if ( pCode.equals("TrxType") ) {
    retType = "IS";
  }

  if ( pCode.equals("TrxRsn") ) {
    retType = "IS";
  }
  
  if ( pCode.equals("JobStat") ) {
    retType = "SS";
  }

  if ( pCode.equals("Currency") ) {
    retType = "SS";
  }

  if ( pCode.equals("PhysicalInv") ) {
    retType = "IS";
  }

  if ( pCode.equals("Periods") ) {
    retType = "SS";
  }
  
  if ( pCode.equals("PeriodsH") ) {
    retType = "DS";
  }
  
  if ( pCode.equals("PeriodsF") ) {
    retType = "SS";
  }
  
  if ( pCode.equals("PeriodsHF") ) {
    retType = "DS";
  }

  if ( pCode.equals("APSOrgs") ) {
    retType = "IS";
  }
  
  if ( pCode.equals("APSPlans") ) {
    retType = "IS";
  }

  if ( pCode.equals("AccountStr") ) {
    retType = "IS";
  }
  
  if ( pCode.equals("CashName") ) {
    retType = "SS";
  }  
  
  if ( pCode.equals("ProjPlans") ) {
    retType = "SS";
  }  
  
  if ( pCode.equals("MRPPlans") ) {
    retType = "SS";
  }  
  
  if ( pCode.equals("Catalog") ) {
    retType = "SS";
  }
  
  if ( pCode.equals("GLFlexSet") ) {
    retType = "IS";
  }  
   
  if ( pCode.equals("GLSegmentsDesc") ) {
    retType = "SS";
  }   
  
  if ( pCode.equals("FABooks") ) {
    retType = "SS";
  } 
  
  if ( pCode.equals("AttBdgPlans") ) {
    retType = "SSC";
  }    

  if ( pCode.equals("BdgDepartments") ) {
    retType = "SS";
  }  

  if ( pCode.equals("AttBdgCalcs") ) {
    retType = "IS";
  }

  if ( pCode.equals("AttBGLExtraSegments") ) {
    retType = "IS";
  }
    
  return retType;
}

// *****************************************************************************
public static String SelBox(Connection con, PrintWriter o, Map sParMap
                           , Map gConMap, String pCode, String psParCode
                           , String pPar1, String pPar2) {
// *****************************************************************************
  
  String inst       = (String)sParMap.get("INST");
  // INST, ORG_ID and C_LANG are the current instance, organization and language; the OLD_ values
  // describe what the cached list was built for. With the cache ON, all six are dereferenced, so
  // they must be present.
  String orgId      = (String)sParMap.get("ORG_ID");
  String oldInst    = (String)sParMap.get("OLD_INST");
  String oldOrgId   = (String)sParMap.get("OLD_ORG_ID");
  String cLang      = (String)sParMap.get("C_LANG");
  String oldLang    = (String)sParMap.get("OLD_LANG");
  
  // Ends as the label of the last option whose value equals sParMap[psParCode], or "" if no option
  // matched.
  String retPar = "";

  String gvSessionWorkingPath = (String)gConMap.get("gvSessionWorkingPath");
  String gvSessionFileName    = (String)gConMap.get("gvSessionFileName");
  String gvRemoteSelBox       = (String)gConMap.get("gvRemoteSelBox");
  String gvDateFormatLay      = (String)gConMap.get("gvDateFormatLay");  
  // This pattern formats DS values both when they are written to the cache and when they are
  // printed, so cached and queried values stay identical.
  DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay);

// Remote selbox 
  boolean lExists = false;
  boolean lDelete = false;
  BufferedWriter outWorkingFile = null;
  BufferedReader  inWorkingFile = null;
  String workLine = "";
  String lFirst = "";
  String lSecond = "";  
  
  // The SQL and type are resolved before the cache decision, even when the cache will be used.
  String vSql = SelSql(pCode,sParMap,gConMap,pPar1,pPar2);
  String lType = SelType(pCode);
  
  // Problems are only recorded in gvErrorMessage. Execution continues with whatever SQL and type
  // were produced.
  if ( lType.length() == 0 ) { 
    gConMap.put("gvErrorMessage", "Problem with box type for "+ pCode + " code.");
  }
  if ( vSql.length() < 10 ) { 
    gConMap.put("gvErrorMessage", "Problem with SQL for "+ pCode + " code."); }

  // The cache keeps only the first two columns, so AttBdgPlans's color column would be lost, and
  // its rows depend on gvUser. These two codes therefore always query the database.
  if ( pCode.equals("AttBdgPlans") ) {
    gvRemoteSelBox = "OFF";
  }
  if ( pCode.equals("AttBdgCalcs") ) {
    gvRemoteSelBox = "OFF";
  }  
  
  if ( gvRemoteSelBox.equals("ON") ) {
    // There is one cache file per list code per session: working path + session file name + "SBox"
    // + code.
    lExists = new File(gvSessionWorkingPath + gvSessionFileName +"SBox"+pCode).exists();
    if ( lExists ) {
      // Empty OLD_ values count as equal to the current ones, so an existing cache is reused when
      // nothing has been recorded yet.
      if ( oldInst.equals("") ) { oldInst = inst; }
      if ( oldOrgId.equals("") ) { oldOrgId = orgId; }
      if ( oldLang.equals("") ) { oldLang = cLang; }
    }
    // A change of instance, organization or language deletes the cache. lExists is cleared only if
    // the deletion succeeded, so a file that could not be deleted is still read below.
    if ( !inst.equals(oldInst) || !orgId.equals(oldOrgId) || !cLang.equals(oldLang) ) {
    
      lDelete = new File(gvSessionWorkingPath + gvSessionFileName +"SBox"+pCode).delete();
      if ( lDelete ) {
        lExists = false;
      }
    }
  }
    
  if ( gvRemoteSelBox.equals("ON") && lExists ) {  
    try {
   
      // Each cache line is "value:label" in UTF-8, split at the first colon. Labels may contain
      // colons, but values may not.
      inWorkingFile = new BufferedReader (new InputStreamReader   
          (new FileInputStream(gvSessionWorkingPath + gvSessionFileName + "SBox"+pCode), "UTF8")); 

      while ((workLine = inWorkingFile.readLine()) != null) {

        lFirst = workLine.substring(0,workLine.indexOf(":"));
        lSecond = workLine.substring(workLine.indexOf(":")+1);    
            
        o.print("<OPTION VALUE=\"" + lFirst + "\"" );
        // The raw cached value is compared with the current parameter, so psParCode must be
        // present in sParMap.
        if ( ((String)sParMap.get(psParCode)).equals(lFirst) ) {
          o.print("SELECTED");
          retPar = lSecond;
        }
        o.println(">" + lSecond);
      }
      inWorkingFile.close();
      // The cached path returns here. An IOException is logged and falls through to the final
      // return with whatever options were already printed; there is no database fallback.
      return retPar;
    }
    catch (IOException eInFile) {
      logger.error(eInFile.getMessage(), eInFile);
    }
  }
  else {
    try {
      Statement sel_st = con.createStatement();
      
      try {  
        // With the cache ON, the file is written while rows are printed, so the next call can
        // replay it.
        if ( gvRemoteSelBox.equals("ON") ) {

          outWorkingFile = 
              new BufferedWriter  
                  (new OutputStreamWriter (new FileOutputStream
                      (gvSessionWorkingPath + gvSessionFileName + "SBox"+pCode),"UTF8"));  
        }
      
        ResultSet sel_rs = sel_st.executeQuery(vSql);
        while (sel_rs.next()) {

          if ( outWorkingFile != null && gvRemoteSelBox.equals("ON") ) {

            // Date 
            if ( lType.equals("DS") ) {

              // DS rows store the formatted date, so a replay prints the same values as the query
              // path.
              outWorkingFile.write(dateFormatter.format(sel_rs.getDate(1))+":"+sel_rs.getString(2));
              outWorkingFile.newLine();
            }
            else {
              outWorkingFile.write(sel_rs.getString(1)+":"+sel_rs.getString(2));
              outWorkingFile.newLine();
            }
          }

          if ( lType.equals("IS") ) {
            // Matching uses String.valueOf of the integer: parameter "204" selects id 204, but
            // "0204" would not.
            o.print("<OPTION VALUE=\"" + sel_rs.getInt(1) + "\"" );
            if ( ((String)sParMap.get(psParCode)).equals(String.valueOf(sel_rs.getInt(1))) ) {
              o.print("SELECTED");
              retPar = sel_rs.getString(2);
            }
            o.println(">" + sel_rs.getString(2));
          }

          if ( lType.equals("SS") ) {
            o.print("<OPTION VALUE=\"" + sel_rs.getString(1) + "\"" );
            if ( ((String)sParMap.get(psParCode)).equals(sel_rs.getString(1)) ) {
              o.print("SELECTED");
              retPar = sel_rs.getString(2);
            }
            o.println(">" + sel_rs.getString(2));
          }
          
          if ( lType.equals("SSC") ) {
            o.print("<OPTION VALUE=\"" + sel_rs.getString(1) + "\"" );
            if ( ((String)sParMap.get(psParCode)).equals(sel_rs.getString(1)) ) {
              o.print("SELECTED");
              retPar = sel_rs.getString(2);
            }
            // Same as SS, plus an inline color taken from column 3.
            o.println(" style=\"color:"+sel_rs.getString(3)+"\">" + sel_rs.getString(2));
          }          

          // Date value, formatted with the layout date format
          if ( lType.equals("DS") ) {            
            // The option value is the date formatted with gvDateFormatLay, and the same formatted
            // string is compared with the parameter.
            o.print("<OPTION VALUE=\"" + dateFormatter.format(sel_rs.getDate(1)) + "\"" );
            if ( ((String)sParMap.get(psParCode)).equals(dateFormatter.format(sel_rs.getDate(1))) ) {
              o.print("SELECTED");
              retPar = sel_rs.getString(2);
            }
            o.println(">" + sel_rs.getString(2));
          }
        }  
        // Closing and nulling the writer here marks success, so the finally block does not delete
        // the finished cache file.
        if ( gvRemoteSelBox.equals("ON") ) {
          outWorkingFile.close();
          outWorkingFile = null;
        }
        return retPar;
      } 
      catch (IOException eFile) {
        logger.error(eFile.getMessage(), eFile);
      }
      finally {
        // A writer still open means the loop did not finish, whether from an IOException or an SQL
        // error. The partial file is closed and deleted so that a later call cannot replay an
        // incomplete list.
        if ( outWorkingFile != null ) {
          try {
            outWorkingFile.close();
          }
          catch (IOException eClose) {
            logger.error(eClose.getMessage(), eClose);
          }
          new File(gvSessionWorkingPath + gvSessionFileName + "SBox"+pCode).delete();
        }
        // Runs on every exit; closing the statement also closes its result set under JDBC rules.
        sel_st.close();
      }
    } 
    catch(Exception e) {
      // SQL errors are logged together with the query text, and retPar is returned as far as it
      // got.
      e.printStackTrace();  
      logger.error(e.getMessage(), e);
      logger.error(vSql, e);
    }
  }  
  return retPar;
}

// *****************************************************************************
public static void SelOrgSpec(PrintWriter o, String pPage, Map sParMap, Map gConMap) {
// *****************************************************************************

  String orgId        = (String)sParMap.get("ORG_ID");
  
  String gnPortalLocation   = (String)gConMap.get("gnPortalLocation");
  String gnPortalLocAVX     = (String)gConMap.get("gnPortalLocAVX");

  // Holds the literal "?", so the second test below matches only a location equal to "?".
  String gnPortalLocOfficeX = "?";

  // INV and TrxHor pages get an "All" option with value -1, which SelSql's PhysicalInv branch
  // treats as no filter. orgId must be present in sParMap.
  if ( pPage.equals("INV") || pPage.equals("TrxHor") ) {
    o.println("<OPTION VALUE=-1 ");
    if ( orgId.equals("-1") ) {
      o.println("SELECTED");
    }
    o.println(">" + GetLang("gwLangAll")); 
    
    // combined organizations option
    if ( gnPortalLocation.equals(gnPortalLocAVX) || gnPortalLocation.equals(gnPortalLocOfficeX) ) {
      // At AVX a combined option, 90009091, is added and selected when ORG_ID holds that value.
      o.println("<OPTION VALUE=90009091 ");
      if ( orgId.equals("90009091") ) {
        o.println("SELECTED");
      }
      o.println(">GROUP&ORG");
    }
    
  }
  // PO and REQ pages get only the -1 "All" option.
  if ( pPage.equals("PO") || pPage.equals("REQ") ) {
    o.println("<OPTION VALUE=-1 ");
    if ( orgId.equals("-1") ) {
      o.println("SELECTED");
    }
    o.println(">" + GetLang("gwLangAll"));
  }
}

// *****************************************************************************
public static void SelSobSpec(PrintWriter o, String pPage, Map sParMap, Map gConMap) {
// *****************************************************************************

  String sobId        = (String)sParMap.get("SOB_ID");
  String gnPortalLocation   = (String)gConMap.get("gnPortalLocation");

  // AP, AR, FA and BalGL pages get a leading "-1" "All" option; other pages get nothing. sobId
  // must be present in sParMap.
  if ( pPage.equals("AP") || pPage.equals("AR") || pPage.equals("FA") || pPage.equals("BalGL") ) {
    o.print("<OPTION VALUE=\"-1\" ");
    if ( sobId.equals("-1") ) { o.println("SELECTED"); }
    o.println(">" + GetLang("gwLangAll")); 
  }

}

// *****************************************************************************
public static int SelHDate(PrintWriter o, int psHDate) {
// *****************************************************************************

  int ret = 1;
  
  // Option 1 is never marked SELECTED, so the browser shows it only when psHDate is not 2, 3 or 4.
  // The method returns 1 whatever psHDate is.
  o.println("<OPTION VALUE=1>" + GetLang("gwLangFuture"));
  o.println("<OPTION VALUE=2 ");
  if ( psHDate == 2 ) { o.println("SELECTED"); }
  o.println(">" + GetLang("gwLangCurrent"));
  o.println("<OPTION VALUE=3 ");
  if ( psHDate == 3 ) { o.println("SELECTED"); }
  o.println(">" + GetLang("gwLangDate"));
  o.println("<OPTION VALUE=4 ");
  if ( psHDate == 4 ) { o.println("SELECTED"); }
  o.println(">" + GetLang("gwLangHistory"));

  return ret;
}

// *****************************************************************************
public static void SelReqApprov(PrintWriter o, String psReqApprov) {
// *****************************************************************************
  o.println("<OPTION VALUE=\"0\">" + GetLang("gwLangAll"));
  // The "0" "All" option is never marked SELECTED, so it shows by default when psReqApprov is
  // neither "Y" nor "N". psReqApprov must be non-null.
  o.print("<OPTION VALUE=\"Y\"");
  if ( psReqApprov.equals("Y") ) { o.print(" SELECTED"); }
  o.println(">" + GetLang("gwLangApproved"));
  o.print("<OPTION VALUE=\"N\"");
  if ( psReqApprov.equals("N") ) { o.print(" SELECTED"); }
  o.println(">" + GetLang("gwLangNotApproved"));
}

// *****************************************************************************
public static void SelReqCancel(PrintWriter o, String psCancel) {
// *****************************************************************************
  o.println("<OPTION VALUE=\"0\">" + GetLang("gwLangAll"));
  // Same pattern as SelReqApprov: "0" is the default, and "Y" or "N" is marked when psCancel
  // matches.
  o.print("<OPTION VALUE=\"Y\"");
  if ( psCancel.equals("Y") ) { o.print(" SELECTED"); }
  o.println(">" + GetLang("gwLangYes"));
  o.print("<OPTION VALUE=\"N\"");
  if ( psCancel.equals("N") ) { o.print(" SELECTED"); }
  o.println(">" + GetLang("gwLangNo"));
}

// *****************************************************************************
public static void SelAccType(PrintWriter o, String psAccType) {
// *****************************************************************************
  o.println("<OPTION VALUE=\"1\">" + GetLang("gwLangNormal"));
  // "1" Normal is the default when psAccType is neither "2" nor "3".
  o.print("<OPTION VALUE=\"2\"");
  if ( psAccType.equals("2") ) { o.print(" SELECTED"); }
  o.println(">" + GetLang("gwLangSummary"));
  o.print("<OPTION VALUE=\"3\"");
  if ( psAccType.equals("3") ) { o.print(" SELECTED"); }
  o.println(">" + GetLang("gwLangAll"));
}

// *****************************************************************************
public static String SelSCateg(Connection con, PrintWriter o, Map gConMap
                             , String psCateg, String psSCateg, int viewType, int valueType) {
// *****************************************************************************

  int catId = 0;
  // Prints categories of category set psCateg. valueType 0 keys options by category id; otherwise
  // viewType chooses the value: description, the three segments joined with dots, a single
  // segment, or a numbered segment.
  String catTyp = "";
  String catSeg1 = "";
  String catSeg2 = "";
  String catSeg3 = "";
  String cmpStr = "";
  
  String retSCateg = "";  
  ResultSet sel_rs;
  Statement sel_st = null;
  
  String vSql = "SELECT ";
    
  // With valueType 0, every row is a real category. Otherwise constants fill the unused columns,
  // so DISTINCT collapses categories that share the shown value: viewType 2 yields one row per
  // distinct segment2.
  if ( valueType == 0 ) {
    vSql = vSql + " distinct mca.category_id, nvl(mctcs.description,mctus.description) ";
    vSql = vSql + " , mca.segment1, mca.segment2, mca.segment3 ";
  }
  else {
    // View Type
    switch (viewType) {
      case 0:
        vSql = vSql + " distinct 0, nvl(mctcs.description,mctus.description) ";
        vSql = vSql + " , 'seg1', 'seg2', 'seg3' ";
        break;
      case 1:
        vSql = vSql + " distinct 0, 'desc'  ";
        vSql = vSql + " , mca.segment1, mca.segment2, mca.segment3 ";
        break;
      case 2:
        vSql = vSql + " distinct 0, 'desc'  ";
        vSql = vSql + " , 'seg1', mca.segment2, 'seg3' ";
        break;
      case 3:
         vSql = vSql + " distinct 0, 'desc'  ";
          vSql = vSql + " , 'seg1', 'seg2', mca.segment3 ";
          break;
      default:
        // A viewType above 20 selects segment number viewType-20 into the fifth column, so 22
        // gives mca.segment2. Values from 4 to 20 fall back to the description.
        if ( viewType > 20 ) {
          vSql = vSql + " distinct 0, 'desc' ";
          vSql = vSql + " , 'seg1', 'seg2', mca.segment" + (viewType-20) + " ";
        } 
        else {
          // default = description
          vSql = vSql + " distinct 0, nvl(mctcs.description,mctus.description) ";
          vSql = vSql + " , 'seg1', 'seg2', 'seg3' ";          
        }
    }
  }
    
  vSql = vSql + " from apps.MTL_CATEGORIES_B mca ";
  vSql = vSql + " , apps.MTL_CATEGORIES_TL mctus ";
  vSql = vSql + " , apps.MTL_CATEGORIES_TL mctcs ";
  vSql = vSql + " where mca.category_id = mctus.category_id (+) ";
  vSql = vSql + " and mca.category_id = mctcs.category_id (+) ";
  vSql = vSql + " and mctus.language (+) = '" + gConMap.get("gvLanguageUS") + "' ";
  vSql = vSql + " and mctcs.language (+) = '" + gConMap.get("gvLanguage") + "' ";
  // Keeps only categories with at least one item assignment in set psCateg, which is pasted in as
  // a bare number.
  vSql = vSql + "  and 0 < ( select count(*) from apps.MTL_ITEM_CATEGORIES mic ";
  vSql = vSql + " where mic.category_set_id = " + psCateg;
  vSql = vSql + " and mic.category_id = mca.category_id ) ";  
  
  // The ordering mirrors the view type; viewType 4 to 20 sorts by description, like 0.
  vSql = vSql + " order by ";
  if ( viewType == 0 ) {
    vSql = vSql + " nvl(mctcs.description,mctus.description) ";
  }
  if ( viewType == 1 ) {
    vSql = vSql + " mca.segment1, mca.segment2, mca.segment3 ";
  }
  if ( viewType == 2 ) {
    vSql = vSql + " mca.segment2 ";
  }
  if ( viewType == 3 ) {
    vSql = vSql + " mca.segment3 ";
  }
  if ( viewType > 20 ) {
    vSql = vSql + " mca.segment" + (viewType-20) + " ";
  }
  else if ( viewType > 3 ) {
    vSql = vSql + " nvl(mctcs.description,mctus.description) ";
  }
  
  try {
    sel_st = con.createStatement();
    sel_rs = sel_st.executeQuery(vSql);      
    
    while(sel_rs.next()) {
      catId = sel_rs.getInt(1);
      catTyp = sel_rs.getString(2);
      
      catSeg1 = sel_rs.getString(3);
      catSeg2 = sel_rs.getString(4);
      catSeg3 = sel_rs.getString(5);
      
      try {
        // A null column makes equals throw, and the catch sets "!!"; an empty string also becomes
        // "!!". The same holds for the three segments, so every column is non-null after these
        // blocks.
        if ( catTyp.equals("") || catTyp == null ) { catTyp = "!!"; } 
      }
      catch (Exception eCatTypNull) {
        catTyp = "!!";
        logger.debug(eCatTypNull.getMessage(), eCatTypNull);
      }
      
      try {
        if ( catSeg1.equals("") || catSeg1 == null ) { catSeg1 = "!!"; } 
      }
      catch (Exception eCatSeg1Null) {
        catSeg1 = "!!";
        logger.debug(eCatSeg1Null.getMessage(), eCatSeg1Null);
      }
      try {
        if ( catSeg2.equals("") || catSeg2 == null ) { catSeg2 = "!!"; } 
      }
      catch (Exception eCatSeg2Null) {
        catSeg2 = "!!";
        logger.debug(eCatSeg2Null.getMessage(), eCatSeg2Null);
      }      
      try {
        if ( catSeg3.equals("") || catSeg3 == null ) { catSeg3 = "!!"; } 
      }
      catch (Exception eCatSeg3Null) {
        catSeg3 = "!!";
        logger.debug(eCatSeg3Null.getMessage(), eCatSeg3Null);
      }      
      
      // With valueType 0 the id becomes the value, and since the label below is also cmpStr, the
      // option shows the id.
      if ( valueType == 0 ) {
        cmpStr = String.valueOf(catId);
      }
      else {
        // Option Value
        if ( viewType == 0 ) {
          cmpStr = catTyp;
        }
        if ( viewType == 1 ) {
          // Example: segments A, B and null give "A.B.!!".
          cmpStr = catSeg1 + "." + catSeg2 + "." + catSeg3;
        }
        if ( viewType == 2 ) {
          cmpStr = catSeg2;
        }
        if ( viewType == 3 ) {
          cmpStr = catSeg3;
        }
        if ( viewType > 20 ) {
          // viewType 22 with segment2 "AB" gives value "22-AB", while the label shows only "AB".
          cmpStr =  String.valueOf(viewType) + "-" + catSeg3;
        }      
        else if ( viewType > 3 ) {
          cmpStr = catTyp;
        }
      }
      o.println("<OPTION VALUE=\"" + cmpStr + "\"" );
      if ( psSCateg.equals(cmpStr) ) {
        o.println(" SELECTED");
        // Returns the matched option value, not its label as SelBox does.
        retSCateg = cmpStr;
      }

      if ( viewType > 20 ) {
        cmpStr = catSeg3;
      }      
      
      // A "!!" marker shows as a blank label, while the option value keeps "!!".
      if ( cmpStr.equals("..") || cmpStr.equals("!!") ) { cmpStr = ""; }
      
      // Labels are cut to their first 20 characters.
      if ( cmpStr.length() > 20 ) {
        try {
          o.println(">" + cmpStr.substring(0,20));
        }
        catch (Exception eSubStr) {
          o.println(">" + cmpStr);
        }
      } 
      else {
        o.println(">" + cmpStr);
      }
    }
    return retSCateg;
  } 
  catch(Exception e) {
    logger.error(e.getMessage(), e);
  }
  finally {
    if ( sel_st != null ) {
      try {
        sel_st.close();
      }
      catch (Exception eClose) {
        logger.error(eClose.getMessage(), eClose);
      }
    }
  }
  // Reached only after an exception; returns the value matched so far, or "".
  return retSCateg;
}

}
