/*
 * Builds, normalizes and tests the map of search parameters for a web search page. InitSearchMap
 * copies every parameter named in ParamMaps.paramMap from the request. It then applies the hidden
 * S_XCHOSE pair, the G_ hyperlink parameters and the F_ preset flags, each of which rewrites a
 * fixed group of S_ fields, and checks INST against DatabaseCon.connectionMap. ControlSearchMap
 * trims and converts each value, resolves date keywords, resets invalid dates, times and integers,
 * and returns 1 when the search may run. CorrectionSearchMap zeroes S_PHINV or S_TRX when those
 * filters clash, and each key's ParamMaps entry supplies its default, case rule, validity code,
 * minimum length and disabling condition.
 */
package PrilaLor.db;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Holds only static members. The search map passed between the methods is a raw Map from String
 * keys to String values, in which a key may be present with a null value, so each read is cast to
 * String.
 */
public class InitSearchMap {
	/**
	 * Receives a warning when the case conversion section fails, and debug entries for each
	 * rejected date, time, integer, run setting or page lookup. Those rejections therefore show up
	 * only when debug logging is enabled for this class.
	 */
	static Logger logger = Logger.getLogger(InitSearchMap.class);

	/**
	 * Returns a new map and only reads the request, but writes gvPhInvIDSearch into gConMap when
	 * F_PHINV fires. Blocks run in source order and later ones overwrite earlier ones, so G_
	 * values are set first, the F_ presets then reshape them, and the schedule and ECO switches
	 * and the INST check come last. gvApplSchN and gvApplECO must be present in gConMap because
	 * equals is called on them unguarded.
	 */
	public static Map InitSearchMap(HttpServletRequest request, Map gConMap) {
		// The three date strings are copied into the map as they stand, without parsing:
		// gdMonthDate by G_MTRX, gdWeekDate by G_RCPT and gdSysDate by F_BLNC.
		String gdSysDate					= (String)gConMap.get("gdSysDate");
		String gdMonthDate				= (String)gConMap.get("gdMonthDate");
		String gdWeekDate					= (String)gConMap.get("gdWeekDate");
		// Values applied by the F_TRXS preset: gvTrxsAll goes to S_TRX, gvTTrxDetail to S_TTRX and
		// gvTrxRngCodTypDef to S_DATE_TYPE.
		String gvTrxsAll					= (String)gConMap.get("gvTrxsAll");
		String gvTTrxDetail				= (String)gConMap.get("gvTTrxDetail");
		String gvTrxRngCodTypDef	= (String)gConMap.get("gvTrxRngCodTypDef");
		// When either flag is exactly "N", S_SCHE or S_ECOS is emptied near the end of the method,
		// after every preset that may have set it.
		String gvApplSchN					= (String)gConMap.get("gvApplSchN");
		String gvApplECO					= (String)gConMap.get("gvApplECO");

		// Whether these two values are equal selects branch variants in the F_PROJ, F_TASK, F_TEXP
		// and F_TACC presets. A null gnPortalLocation throws NullPointerException once one of
		// those presets fires.
		String gnPortalLocation	  = (String)gConMap.get("gnPortalLocation");
		String gnPortalLocKomterm = (String)gConMap.get("gnPortalLocKomterm");
		
		// Every key of ParamMaps.paramMap is put, including those absent from the request, which
		// then map to null. containsKey is therefore true for all of them while get may return
		// null, which is why the F_ checks below test get and not containsKey.
		Map searchParamMap = new HashMap();
		Iterator paramIt = ParamMaps.paramMap.keySet().iterator();
		String paramKey = null;
		while (paramIt.hasNext()) {
			paramKey = (String)paramIt.next();
			// A null key in paramMap is skipped, so this loop never adds a null key to the map.
			if(paramKey != null) {
				searchParamMap.put(paramKey, 
										request.getParameter(paramKey));
			}	
		}
		//Hidden parameters
		String sXChose = request.getParameter("S_XCHOSE");
		// An absent S_XCHOSE is treated like "1", meaning no extra pair. Any other value must have
		// the form key:value and is split at the first colon: "S_STAT:OPEN" puts S_STAT = "OPEN",
		// and "A:B:C" puts A = "B:C". A value without a colon makes substring(0, -1) throw
		// StringIndexOutOfBoundsException out of this method.
		if (sXChose == null) sXChose = "1";
		if (!sXChose.equals("1")) {
			String xChoseKey = sXChose.substring(0,sXChose.indexOf(":"));
			String xChoseVal = sXChose.substring(sXChose.indexOf(":")+1);
			// The key is used as sent, so it may overwrite a request value or add a key outside
			// ParamMaps.paramMap. Because it runs before the G_ and F_ blocks, they may overwrite
			// it again.
			searchParamMap.put(xChoseKey, xChoseVal);
		}
		//Hyper Parameters
		if (request.getParameter("G_ASSY") != null) {
			// Each G_ block fills one lookup field from its hyperlink value and sets neighbouring
			// filters to the wildcard % and switches to ON. G_ASSY puts its value into S_MODL
			// rather than S_ASSY, and additionally sets S_ASSMBL to ON and S_BOM_STR to "2".
			searchParamMap.put("S_MODL", request.getParameter("G_ASSY"));
			//Sliding into bom structure
			searchParamMap.put("S_ASSY", "%");
			searchParamMap.put("S_SCHE", "%");
			searchParamMap.put("S_SINV", "%");
			searchParamMap.put("S_SQTY", "%");
			searchParamMap.put("S_ECOS", "%");
			searchParamMap.put("S_VALD", "ON");
			searchParamMap.put("S_ASSMBL", "ON");
			searchParamMap.put("S_BOM_STR", "2");
		}		
		// If several G_ parameters arrive together, all their blocks run in this order, and the
		// later block wins on shared keys such as S_ASSY or S_ITEM. G_BOMD fills S_ASSY and leaves
		// S_ITEM as received.
		if (request.getParameter("G_BOMD") != null) {
			searchParamMap.put("S_ASSY", request.getParameter("G_BOMD"));
			//Sliding into Direct Bom structure
			searchParamMap.put("S_SCHE", "%");
			searchParamMap.put("S_SINV", "%");
			searchParamMap.put("S_SQTY", "%");
			searchParamMap.put("S_ECOS", "%");
			searchParamMap.put("S_VALD", "ON");
		}		
		// The mirror of G_BOMD: S_ASSY becomes % and the value goes to S_ITEM instead.
		if (request.getParameter("G_BOMU") != null) {
			searchParamMap.put("S_ASSY", "%");
			searchParamMap.put("S_ITEM", request.getParameter("G_BOMU"));
			//Sliding into Direct Bom structure
			searchParamMap.put("S_SCHE", "%");
			searchParamMap.put("S_SINV", "%");
			searchParamMap.put("S_SQTY", "%");
			searchParamMap.put("S_ECOS", "%");
			searchParamMap.put("S_VALD", "ON");
		}		
		// G_MODL fills S_ITEM and also sets S_MODEL to ON. S_MODEL is a separate key from S_MODL,
		// which G_ASSY and G_PART fill.
		if (request.getParameter("G_MODL") != null) {
			searchParamMap.put("S_ITEM", request.getParameter("G_MODL"));
			//Sliding into where used structure
			searchParamMap.put("S_ASSY", "%");
			searchParamMap.put("S_SCHE", "%");
			searchParamMap.put("S_SINV", "%");
			searchParamMap.put("S_SQTY", "%");
			searchParamMap.put("S_ECOS", "%");
			searchParamMap.put("S_VALD", "ON");
			searchParamMap.put("S_MODEL", "ON");
		}
		// Same settings as G_ASSY, except that S_ASSMBL is left as received.
		if (request.getParameter("G_PART") != null) {
			searchParamMap.put("S_MODL", request.getParameter("G_PART"));
			//Sliding into where used structure
			searchParamMap.put("S_ASSY", "%");
			searchParamMap.put("S_SCHE", "%");
			searchParamMap.put("S_SINV", "%");
			searchParamMap.put("S_SQTY", "%");
			searchParamMap.put("S_ECOS", "%");
			searchParamMap.put("S_VALD", "ON");
			searchParamMap.put("S_BOM_STR", "2");
		}
		// The value goes to S_SCHE while the other BOM lookup fields become %. S_ITEM is not
		// touched.
		if (request.getParameter("G_SCHE") != null) {
			searchParamMap.put("S_SCHE", request.getParameter("G_SCHE"));
			//Sliding into where used structure
			searchParamMap.put("S_ASSY", "%");
			searchParamMap.put("S_SINV", "%");
			searchParamMap.put("S_SQTY", "%");
			searchParamMap.put("S_ECOS", "%");
			searchParamMap.put("S_VALD", "ON");
		}
		// G_RTGS fills S_ASSY and puts the literal "!" into S_ITEM instead of %, widens the
		// routing fields S_CSINV, S_ROPSEQ, S_ROPCOD and S_RFDATE, and sets S_BOM_STR to "2".
		if (request.getParameter("G_RTGS") != null) {
			searchParamMap.put("S_ASSY", request.getParameter("G_RTGS"));
			searchParamMap.put("S_ITEM", "!");
			searchParamMap.put("S_CSINV", "%");
			searchParamMap.put("S_ROPSEQ", "%");
			searchParamMap.put("S_ROPCOD", "%");
			searchParamMap.put("S_RFDATE", "%");
			searchParamMap.put("S_BOM_STR", "2");
		}

		// From here on, the G_ blocks also put an F_ flag into the map: F_TRXS, F_ONHD, F_PHINV or
		// F_RCPT. Because the preset blocks further down test the map as well as the request, the
		// matching preset runs in this same call. S_HYPER comes from gnHypAdv, and a missing entry
		// stores null.
		if (request.getParameter("G_MTRX") != null) {
			searchParamMap.put("S_ITEM", request.getParameter("G_MTRX"));
			searchParamMap.put("F_TRXS", "ON");
			searchParamMap.put("S_DATEF", gdMonthDate);
			searchParamMap.put("S_HYPER", (String)gConMap.get("gnHypAdv"));
		}
		// S_DATE_TYPE gets the number field of the RangeMaps entry named "InvTrxD", turned into a
		// String. The entry must exist, otherwise the cast lookup dereferences null.
		if (request.getParameter("G_ONHD") != null) {
			searchParamMap.put("S_ITEM", request.getParameter("G_ONHD"));
			searchParamMap.put("F_ONHD", "ON");
			searchParamMap.put("S_DATE_TYPE", 
							String.valueOf(((RangeMaps)RangeMaps.rangeMap.get("InvTrxD")).number));
			searchParamMap.put("S_HYPER", (String)gConMap.get("gnHypAdv"));
		}
		// Sets F_PHINV, so the physical inventory preset below also runs and writes
		// gvPhInvIDSearch into gConMap.
		if (request.getParameter("G_PHINV") != null) {
			searchParamMap.put("S_ITEM", request.getParameter("G_PHINV"));
			searchParamMap.put("F_PHINV", "ON");
			searchParamMap.put("S_HYPER", (String)gConMap.get("gnHypAdv"));
		}
		// Same as G_ONHD, except that the date type is taken from the RangeMaps entry "InvHiOn".
		if (request.getParameter("G_HISTONH") != null) {
			searchParamMap.put("S_ITEM", request.getParameter("G_HISTONH"));
			searchParamMap.put("F_ONHD", "ON");
			searchParamMap.put("S_DATE_TYPE", 
							String.valueOf(((RangeMaps)RangeMaps.rangeMap.get("InvHiOn")).number));
			searchParamMap.put("S_HYPER", (String)gConMap.get("gnHypAdv"));
		}
		// Only S_ITEM is set. No wildcard, switch or preset flag follows.
		if (request.getParameter("G_VERT") != null) {
			searchParamMap.put("S_ITEM", request.getParameter("G_VERT"));
		}
		// S_DATE_TYPE gets the literal "307" rather than a RangeMaps number, the sort comes from
		// gnSortTrxD and the hyperlink mode from gnHypBas. F_RCPT then triggers the shipment
		// preset below.
		if (request.getParameter("G_RCPT") != null) {
			searchParamMap.put("S_ITEM", request.getParameter("G_RCPT"));
			searchParamMap.put("F_RCPT", "ON");
			searchParamMap.put("S_DATEF", gdWeekDate);
			searchParamMap.put("S_DATE_TYPE", "307");
			searchParamMap.put("S_SORT", (String)gConMap.get("gnSortTrxD"));
			searchParamMap.put("S_HYPER", (String)gConMap.get("gnHypBas"));
		}
		
		

		// Each F_ preset fires when its flag came in the request or was put by a G_ block, and
		// removes a non-null flag so it is not in the returned map. F_DFLT resets every S_ key to
		// its ParamMaps default, including values the G_ blocks just set. It runs before the other
		// presets, so their values survive it.
		if (request.getParameter("F_DFLT") != null || searchParamMap.get("F_DFLT") != null) {
			if (searchParamMap.get("F_DFLT") != null) {
				searchParamMap.remove("F_DFLT");
			}
			//Default set && clear not necessary parameters
			Iterator filterDfltIt = searchParamMap.keySet().iterator();
			// Only keys that already exist are overwritten while keySet is iterated. A HashMap put
			// on an existing key is not a structural change, so the iterator stays valid; adding a
			// new key inside this loop would throw ConcurrentModificationException.
			String filterDfltKey = "";
			while (filterDfltIt.hasNext()) {
				filterDfltKey = (String)filterDfltIt.next();
				// Every S_ key present must have a ParamMaps entry, because its defaultVal is read
				// without a null check. This includes keys added by S_XCHOSE or the G_ blocks.
				if(filterDfltKey != null && (filterDfltKey.substring(0,2)).equals("S_")) {
					searchParamMap.put(filterDfltKey, 
											((ParamMaps)ParamMaps.paramMap.get(filterDfltKey)).defaultVal);
				}	
			}		
		}
		//Special for standart from super search 
		if (request.getParameter("F_STND") != null || searchParamMap.get("F_STND") != null) {
			if (searchParamMap.get("F_STND") != null) {
				searchParamMap.remove("F_STND");
			}
			// F_STND empties the five BOM lookup fields only when they hold exactly % or %%, and
			// keeps any other pattern: S_ASSY "%%" becomes "", while "AB%" stays. It then clears
			// S_VALD and takes the BOM mode, basic hyperlink mode and standard sort from gConMap.
			if (searchParamMap.get("S_ASSY") != null && 
				(searchParamMap.get("S_ASSY").equals("%") || searchParamMap.get("S_ASSY").equals("%%"))) {
					searchParamMap.put("S_ASSY", "");
			}
			if (searchParamMap.get("S_SCHE") != null &&
				(searchParamMap.get("S_SCHE").equals("%") || searchParamMap.get("S_SCHE").equals("%%"))) {
				 searchParamMap.put("S_SCHE", "");
			}
			if (searchParamMap.get("S_SINV") != null &&
				(searchParamMap.get("S_SINV").equals("%") || searchParamMap.get("S_SINV").equals("%%"))) {
				searchParamMap.put("S_SINV", "");
			}
			if (searchParamMap.get("S_SQTY") != null &&
				(searchParamMap.get("S_SQTY").equals("%") || searchParamMap.get("S_SQTY").equals("%%"))) {
				searchParamMap.put("S_SQTY", "");
			}
			if (searchParamMap.get("S_ECOS") != null &&
				(searchParamMap.get("S_ECOS").equals("%") || searchParamMap.get("S_ECOS").equals("%%"))) {
				searchParamMap.put("S_ECOS", "");
			}
			searchParamMap.put("S_VALD", "");
			searchParamMap.put("S_BOM_STR", (String)gConMap.get("gnBomStrNoStr"));
			searchParamMap.put("S_HYPER", (String)gConMap.get("gnHypBas"));
			searchParamMap.put("S_SORT", (String)gConMap.get("gnSortStd"));
		}	
		//Special for BoM Structure from Standart 
		if (request.getParameter("F_TECH") != null || searchParamMap.get("F_TECH") != null) {
			if (searchParamMap.get("F_TECH") != null) {
				searchParamMap.remove("F_TECH");
			}
			// F_TECH is the inverse of F_STND for the same five fields: null or empty becomes %
			// and any other value is kept, so S_SCHE "" turns into "%". S_VALD becomes ON, and the
			// structure BOM mode, advanced hyperlink mode and model sort come from gConMap.
			if (searchParamMap.get("S_ASSY") == null) {
				 searchParamMap.put("S_ASSY", "%");
			} else if (((String)searchParamMap.get("S_ASSY")).length() == 0) {
				 searchParamMap.put("S_ASSY", "%");
			}
			if (searchParamMap.get("S_SCHE") == null) {
				 searchParamMap.put("S_SCHE", "%");
			} else if (((String)searchParamMap.get("S_SCHE")).length() == 0) {
				 searchParamMap.put("S_SCHE", "%");
			}
			if (searchParamMap.get("S_SINV") == null) {
				 searchParamMap.put("S_SINV", "%");
			} else if (((String)searchParamMap.get("S_SINV")).length() == 0) {
				 searchParamMap.put("S_SINV", "%");
			}
			if (searchParamMap.get("S_SQTY") == null) {
				 searchParamMap.put("S_SQTY", "%");
			} else if (((String)searchParamMap.get("S_SQTY")).length() == 0) {
				 searchParamMap.put("S_SQTY", "%");
			}
			if (searchParamMap.get("S_ECOS") == null) {
				 searchParamMap.put("S_ECOS", "%");
			} else if (((String)searchParamMap.get("S_ECOS")).length() == 0) {
				 searchParamMap.put("S_ECOS", "%");
			}
			searchParamMap.put("S_VALD", "ON");
			searchParamMap.put("S_BOM_STR", (String)gConMap.get("gnBomStrStruc"));
			searchParamMap.put("S_HYPER", (String)gConMap.get("gnHypAdv"));
			searchParamMap.put("S_SORT", (String)gConMap.get("gnSortModl"));
		}	
		//Special for Onhand from Standart 
		if (request.getParameter("F_ONHD") != null || searchParamMap.get("F_ONHD") != null) {
			if (searchParamMap.get("F_ONHD") != null) {
				searchParamMap.remove("F_ONHD");
			}
			// F_ONHD zeroes S_TRX and S_TRXR and empties S_TTRX and S_ACCOUNT. S_ONHAND and S_SINV
			// become % when null or empty. The match-all values % and %% of S_TINV, S_JOB and
			// S_POREF are emptied, while other patterns are kept.
			searchParamMap.put("S_TRX", "0");
			searchParamMap.put("S_TTRX", "");
			searchParamMap.put("S_TRXR", "0");
			searchParamMap.put("S_ACCOUNT", "");
			if (searchParamMap.get("S_ONHAND") == null) {
				 searchParamMap.put("S_ONHAND", "%");
			} else if (((String)searchParamMap.get("S_ONHAND")).length() == 0) {
				 searchParamMap.put("S_ONHAND", "%");
			}
			if (searchParamMap.get("S_SINV") == null) {
				 searchParamMap.put("S_SINV", "%");
			} else if (((String)searchParamMap.get("S_SINV")).length() == 0) {
				 searchParamMap.put("S_SINV", "%");
			}
			if (searchParamMap.get("S_TINV") != null && 
				(searchParamMap.get("S_TINV").equals("%") || searchParamMap.get("S_TINV").equals("%%"))) {
					searchParamMap.put("S_TINV", "");
			}
			if (searchParamMap.get("S_JOB") != null && 
				(searchParamMap.get("S_JOB").equals("%") || searchParamMap.get("S_JOB").equals("%%"))) {
					searchParamMap.put("S_JOB", "");
			}
			if (searchParamMap.get("S_POREF") != null && 
				(searchParamMap.get("S_POREF").equals("%") || searchParamMap.get("S_POREF").equals("%%"))) {
					searchParamMap.put("S_POREF", "");
			}
			searchParamMap.put("S_SORT", (String)gConMap.get("gnSortStd"));
		}	
		//Special for Transactions
		if (request.getParameter("F_TRXS") != null || searchParamMap.get("F_TRXS") != null) {
			if (searchParamMap.get("F_TRXS") != null) {
				searchParamMap.remove("F_TRXS");
			}
			// Runs after F_ONHD. When both fire, as with G_ONHD plus an F_TRXS request flag, these
			// S_TRX and S_TTRX values win and S_ONHAND ends empty, while S_TRXR and S_ACCOUNT keep
			// what F_ONHD set.
			searchParamMap.put("S_DATE_TYPE", 
							gvTrxRngCodTypDef);
			searchParamMap.put("S_TRX", gvTrxsAll);
			searchParamMap.put("S_TTRX", gvTTrxDetail);
			if (searchParamMap.get("S_SINV") == null) {
				 searchParamMap.put("S_SINV", "%");
			} else if (((String)searchParamMap.get("S_SINV")).length() == 0) {
				 searchParamMap.put("S_SINV", "%");
			}
			if (searchParamMap.get("S_TINV") == null) {
				 searchParamMap.put("S_TINV", "%");
			} else if (((String)searchParamMap.get("S_TINV")).length() == 0) {
				 searchParamMap.put("S_TINV", "%");
			}
			searchParamMap.put("S_ONHAND", "");
			searchParamMap.put("S_SORT", (String)gConMap.get("gnSortStd"));
		}	
		//Special for Transactions Sort
		if (request.getParameter("F_TTRXSORT") != null || searchParamMap.get("F_TTRXSORT") != null) {
			if (searchParamMap.get("F_TTRXSORT") != null) {
				searchParamMap.remove("F_TTRXSORT");
			}
			// Placed after F_TRXS, so its transaction-type sort replaces the standard sort that
			// F_TRXS has just written.
			searchParamMap.put("S_SORT", 
							(String)gConMap.get("gnSortTTrx"));
		}	
		//Special for PhInv Keys
		if (request.getParameter("F_PHINV") != null || searchParamMap.get("F_PHINV") != null) {
			if (searchParamMap.get("F_PHINV") != null) {
				searchParamMap.remove("F_PHINV");
			}
			// Zeroes the transaction filters as F_ONHD does, but empties S_ONHAND, widens S_SINV
			// and switches S_PHINVAPP on.
			searchParamMap.put("S_TRX", "0");
			searchParamMap.put("S_TTRX", "");
			searchParamMap.put("S_TRXR", "0");
			if (searchParamMap.get("S_SINV") == null) {
				 searchParamMap.put("S_SINV", "%");
			} else if (((String)searchParamMap.get("S_SINV")).length() == 0) {
				 searchParamMap.put("S_SINV", "%");
			}
			
			searchParamMap.put("S_ONHAND", "");
			searchParamMap.put("S_PHINVAPP", "ON");		
			// gvPhInvIDSearch is set to "LAST" in the caller's own gConMap, not in the search map.
			// It is the one write into gConMap in this method and remains there after the call.
			searchParamMap.put("S_SORT", (String)gConMap.get("gnSortStd"));
			//Set ph inv number to search
			gConMap.put("gvPhInvIDSearch", "LAST");		
		}	
		//Special for Job Standart
		if (request.getParameter("F_JOBSTND") != null || searchParamMap.get("F_JOBSTND") != null) {
			if (searchParamMap.get("F_JOBSTND") != null) {
				searchParamMap.remove("F_JOBSTND");
			}
			// Switches on the three job detail flags, widens S_CSINV and S_MODL when they are null
			// or empty, and sets the standard sort.
			searchParamMap.put("S_JOB_DATES", "ON"); 
			searchParamMap.put("S_JOB_QTY", "ON");
			searchParamMap.put("S_JOB_TRX", "ON");
			if (searchParamMap.get("S_CSINV") == null) {
				 searchParamMap.put("S_CSINV", "%");
			} else if (((String)searchParamMap.get("S_CSINV")).length() == 0) {
				 searchParamMap.put("S_CSINV", "%");
			}
			if (searchParamMap.get("S_MODL") == null) {
				 searchParamMap.put("S_MODL", "%");
			} else if (((String)searchParamMap.get("S_MODL")).length() == 0) {
				 searchParamMap.put("S_MODL", "%");
			}
			searchParamMap.put("S_SORT", (String)gConMap.get("gnSortStd"));
		}
		//Special for POs
		if (request.getParameter("F_POORDN") != null || searchParamMap.get("F_POORDN") != null) {
			if (searchParamMap.get("F_POORDN") != null) {
				searchParamMap.remove("F_POORDN");
			}
			//Default set && clear not necessary parameters
			Iterator filterDfltIt = searchParamMap.keySet().iterator();
			// The same keySet rule as in F_DFLT applies: only existing keys are overwritten while
			// iterating.
			String filterDfltKey = "";
			while (filterDfltIt.hasNext()) {
				filterDfltKey = (String)filterDfltIt.next();
				if(filterDfltKey != null) {
					try {
						// Keys starting with S_SH_, S_RCV, S_ACC or S_INV return to their
						// defaults. S_INV matches S_INVOICE but not S_SINV, because the prefix is
						// compared from the first character. Keys shorter than five characters
						// throw in substring and are skipped by the catch.
						if (filterDfltKey.substring(0,5).equals("S_SH_") ||
							 filterDfltKey.substring(0,5).equals("S_RCV") || 
							 filterDfltKey.substring(0,5).equals("S_ACC") || 
							 filterDfltKey.substring(0,5).equals("S_INV")) {
							searchParamMap.put(filterDfltKey, 
																 ((ParamMaps)ParamMaps.paramMap.get(filterDfltKey)).defaultVal);
						} 
					} catch(Exception eLength) {
						//NO Action if the length of variable shoter than 5
					}
				}	
			}		
			
			// After the reset, the order-level fields S_LINENO, S_SHIPNO and S_ITEM become % only
			// when null or empty, so a user's own pattern survives.
			if (searchParamMap.get("S_LINENO") == null) {
				 searchParamMap.put("S_LINENO", "%");
			} else if (((String)searchParamMap.get("S_LINENO")).length() == 0) {
				 searchParamMap.put("S_LINENO", "%");
			}
			if (searchParamMap.get("S_SHIPNO") == null) {
				 searchParamMap.put("S_SHIPNO", "%");
			} else if (((String)searchParamMap.get("S_SHIPNO")).length() == 0) {
				 searchParamMap.put("S_SHIPNO", "%");
			}
			if (searchParamMap.get("S_ITEM") == null) {
				 searchParamMap.put("S_ITEM", "%");
			} else if (((String)searchParamMap.get("S_ITEM")).length() == 0) {
				 searchParamMap.put("S_ITEM", "%");
			}
		}	
		//Special for POs-Shipments
		if (request.getParameter("F_RCPT") != null || searchParamMap.get("F_RCPT") != null) {
			if (searchParamMap.get("F_RCPT") != null) {
				searchParamMap.remove("F_RCPT");
			}
			// The line and shipment numbers and all shipment and receipt quantity fields are
			// forced to % and S_RCV_TRX_DATE to ON, whatever they held. S_ITEM, S_RCV_SHNUM and
			// S_RCV_RECEIPT are widened only when null or empty.
			searchParamMap.put("S_LINENO", "%");
			searchParamMap.put("S_SHIPNO", "%");
			if (searchParamMap.get("S_ITEM") == null) {
				 searchParamMap.put("S_ITEM", "%");
			} else if (((String)searchParamMap.get("S_ITEM")).length() == 0) {
				 searchParamMap.put("S_ITEM", "%");
			}
			searchParamMap.put("S_SH_QTY", "%");
			searchParamMap.put("S_SH_REC_QTY", "%");
			searchParamMap.put("S_SH_REM_QTY", "%");
			searchParamMap.put("S_RCV_STAT", "%");
			searchParamMap.put("S_RCV_QTY", "%");
			searchParamMap.put("S_RCV_REC_QTY", "%");
			searchParamMap.put("S_RCV_REM_QTY", "%");
			searchParamMap.put("S_RCV_TRX_QTY", "%");
			searchParamMap.put("S_RCV_TRX_DATE", "ON");
			if (searchParamMap.get("S_RCV_SHNUM") == null) {
				 searchParamMap.put("S_RCV_SHNUM", "%");
			} else if (((String)searchParamMap.get("S_RCV_SHNUM")).length() == 0) {
				 searchParamMap.put("S_RCV_SHNUM", "%");
			}
			if (searchParamMap.get("S_RCV_RECEIPT") == null) {
				 searchParamMap.put("S_RCV_RECEIPT", "%");
			} else if (((String)searchParamMap.get("S_RCV_RECEIPT")).length() == 0) {
				 searchParamMap.put("S_RCV_RECEIPT", "%");
			}
		}	
		//Special for POs-Lines
		if (request.getParameter("F_POSHIP") != null || searchParamMap.get("F_POSHIP") != null) {
			if (searchParamMap.get("F_POSHIP") != null) {
				searchParamMap.remove("F_POSHIP");
			}
			//Default set && clear not necessary parameters
			Iterator filterDfltIt = searchParamMap.keySet().iterator();
			String filterDfltKey = "";
			while (filterDfltIt.hasNext()) {
				filterDfltKey = (String)filterDfltIt.next();
				if(filterDfltKey != null) {
					try {
						// Only the receipt (S_RCV) and accounting (S_ACC) prefixes are reset here;
						// shipment fields keep their values until the assignments below set them.
						if (filterDfltKey.substring(0,5).equals("S_RCV") || 
							 filterDfltKey.substring(0,5).equals("S_ACC")) {
							searchParamMap.put(filterDfltKey, 
																 ((ParamMaps)ParamMaps.paramMap.get(filterDfltKey)).defaultVal);
						} 
					} catch(Exception eLength) {
						//NO Action if the length of variable shoter than 5
					}
				}	
			}		
			if (searchParamMap.get("S_ITEM") == null) {
				 searchParamMap.put("S_ITEM", "%");
			} else if (((String)searchParamMap.get("S_ITEM")).length() == 0) {
				 searchParamMap.put("S_ITEM", "%");
			}
			// S_SHIPNO, the shipment quantities and S_SH_PRICE are forced to %, and both shipment
			// date flags to ON. S_ITEM and S_SH_TYP are widened only when null or empty.
			searchParamMap.put("S_SHIPNO", "%");
			searchParamMap.put("S_SH_QTY", "%");
			searchParamMap.put("S_SH_REC_QTY", "%");
			searchParamMap.put("S_SH_REM_QTY", "%");
			searchParamMap.put("S_SH_PRICE", "%");
			searchParamMap.put("S_SH_NEED_DATE", "ON");                                                    
			searchParamMap.put("S_SH_PROM_DATE", "ON");
			if (searchParamMap.get("S_SH_TYP") == null) {
				 searchParamMap.put("S_SH_TYP", "%");
			} else if (((String)searchParamMap.get("S_SH_TYP")).length() == 0) {
				 searchParamMap.put("S_SH_TYP", "%");
			}
		}	
		//Special for POs-Receipt
		if (request.getParameter("F_PORCV") != null || searchParamMap.get("F_PORCV") != null) {
			if (searchParamMap.get("F_PORCV") != null) {
				searchParamMap.remove("F_PORCV");
			}
			// The receipt status and quantities become % and both receipt date flags ON. The
			// shipment number and receipt number are widened only when null or empty.
			searchParamMap.put("S_RCV_STAT", "%");
			searchParamMap.put("S_RCV_QTY", "%");
			searchParamMap.put("S_RCV_REC_QTY", "%");
			searchParamMap.put("S_RCV_REM_QTY", "%");
			searchParamMap.put("S_RCV_SHIP_DATE", "ON");
			searchParamMap.put("S_RCV_EXP_DATE", "ON");
			if (searchParamMap.get("S_RCV_SHNUM") == null) {
				 searchParamMap.put("S_RCV_SHNUM", "%");
			} else if (((String)searchParamMap.get("S_RCV_SHNUM")).length() == 0) {
				 searchParamMap.put("S_RCV_SHNUM", "%");
			}
			if (searchParamMap.get("S_RCV_RECEIPT") == null) {
				 searchParamMap.put("S_RCV_RECEIPT", "%");
			} else if (((String)searchParamMap.get("S_RCV_RECEIPT")).length() == 0) {
				 searchParamMap.put("S_RCV_RECEIPT", "%");
			}
		}	
		//Special for POs-Accounting
		if (request.getParameter("F_POACC") != null || searchParamMap.get("F_POACC") != null) {
			if (searchParamMap.get("F_POACC") != null) {
				searchParamMap.remove("F_POACC");
			}
			// The four accounting price and currency fields become % and the period and date flags
			// ON. S_INVOICE and S_ACCOUNT are widened only when null or empty.
			searchParamMap.put("S_ACC_ORIG_PRICE", "%");
			searchParamMap.put("S_ACC_ORIG_CURR", "%");
			searchParamMap.put("S_ACC_PRICE", "%");
			searchParamMap.put("S_ACC_CURR", "%");
			searchParamMap.put("S_ACC_PERIOD", "ON");
			searchParamMap.put("S_ACC_DATE", "ON");
			if (searchParamMap.get("S_INVOICE") == null) {
				 searchParamMap.put("S_INVOICE", "%");
			} else if (((String)searchParamMap.get("S_INVOICE")).length() == 0) {
				 searchParamMap.put("S_INVOICE", "%");
			}
			if (searchParamMap.get("S_ACCOUNT") == null) {
				 searchParamMap.put("S_ACCOUNT", "%");
			} else if (((String)searchParamMap.get("S_ACCOUNT")).length() == 0) {
				 searchParamMap.put("S_ACCOUNT", "%");
			}
		}	
		//Special for POs-INVC display
		if (request.getParameter("F_POINVC") != null || searchParamMap.get("F_POINVC") != null) {
			if (searchParamMap.get("F_POINVC") != null) {
				searchParamMap.remove("F_POINVC");
			}
			//Default set && clear not necessary parameters
			Iterator filterDfltIt = searchParamMap.keySet().iterator();
			String filterDfltKey = "";
			while (filterDfltIt.hasNext()) {
				filterDfltKey = (String)filterDfltIt.next();
				if(filterDfltKey != null) {
					try {
						// The same S_RCV and S_ACC reset as F_POSHIP. After it, the item, shipment
						// quantities, shipment number and invoice are widened only when null or
						// empty, so a user's own value for them is kept.
						if (filterDfltKey.substring(0,5).equals("S_RCV") || 
								filterDfltKey.substring(0,5).equals("S_ACC")) {
						searchParamMap.put(filterDfltKey, 
																 ((ParamMaps)ParamMaps.paramMap.get(filterDfltKey)).defaultVal);
						}
					} catch(Exception eLength) {
						//NO Action if the length of variable shoter than 5
					}
				}	
			}		
			
			if (searchParamMap.get("S_ITEM") == null) {
				 searchParamMap.put("S_ITEM", "%");
			} else if (((String)searchParamMap.get("S_ITEM")).length() == 0) {
				 searchParamMap.put("S_ITEM", "%");
			}
			if (searchParamMap.get("S_SH_QTY") == null) {
				 searchParamMap.put("S_SH_QTY", "%");
			} else if (((String)searchParamMap.get("S_SH_QTY")).length() == 0) {
				 searchParamMap.put("S_SH_QTY", "%");
			}
			if (searchParamMap.get("S_SH_REC_QTY") == null) {
				 searchParamMap.put("S_SH_REC_QTY", "%");
			} else if (((String)searchParamMap.get("S_SH_REC_QTY")).length() == 0) {
				 searchParamMap.put("S_SH_REC_QTY", "%");
			}
			if (searchParamMap.get("S_SH_REM_QTY") == null) {
				 searchParamMap.put("S_SH_REM_QTY", "%");
			} else if (((String)searchParamMap.get("S_SH_REM_QTY")).length() == 0) {
				 searchParamMap.put("S_SH_REM_QTY", "%");
			}
			if (searchParamMap.get("S_RCV_SHNUM") == null) {
				 searchParamMap.put("S_RCV_SHNUM", "%");
			} else if (((String)searchParamMap.get("S_RCV_SHNUM")).length() == 0) {
				 searchParamMap.put("S_RCV_SHNUM", "%");
			}
			if (searchParamMap.get("S_INVOICE") == null) {
				 searchParamMap.put("S_INVOICE", "%");
			} else if (((String)searchParamMap.get("S_INVOICE")).length() == 0) {
				 searchParamMap.put("S_INVOICE", "%");
			}
		}	
		//Special for Sales Order Lines
		if (request.getParameter("F_SOLINE") != null || searchParamMap.get("F_SOLINE") != null) {
			if (searchParamMap.get("F_SOLINE") != null) {
				searchParamMap.remove("F_SOLINE");
			}
			// The three sales order date flags are forced ON. S_STAT is widened only when null or
			// empty.
			searchParamMap.put("S_PROM_DATE", "ON");
			searchParamMap.put("S_SCHS_DATE", "ON");
			searchParamMap.put("S_ACTS_DATE", "ON");
			if (searchParamMap.get("S_STAT") == null) {
				 searchParamMap.put("S_STAT", "%");
			} else if (((String)searchParamMap.get("S_STAT")).length() == 0) {
				 searchParamMap.put("S_STAT", "%");
			}
		}		
		//Special for Projects
		if (request.getParameter("F_PROJ") != null || searchParamMap.get("F_PROJ") != null) {
			if (searchParamMap.get("F_PROJ") != null) {
				searchParamMap.remove("F_PROJ");
			}
			// F_PROJ is the first of four presets, with F_TASK, F_TEXP and F_TACC. Each widens one
			// group of fields to % and empties the exact % or %% values of the other groups.
			// F_PROJ widens the project header fields S_DESC, S_TYPE, S_STAT, S_ORG and
			// S_CURRENCY.
			if (searchParamMap.get("S_DESC") == null) {
				searchParamMap.put("S_DESC", "%");
			} else if (((String)searchParamMap.get("S_DESC")).length() == 0) {
				searchParamMap.put("S_DESC", "%");
			}
			if (searchParamMap.get("S_TYPE") == null) {
				 searchParamMap.put("S_TYPE", "%");
			} else if (((String)searchParamMap.get("S_TYPE")).length() == 0) {
				 searchParamMap.put("S_TYPE", "%");
			}
			if (searchParamMap.get("S_STAT") == null) {
				 searchParamMap.put("S_STAT", "%");
			} else if (((String)searchParamMap.get("S_STAT")).length() == 0) {
				 searchParamMap.put("S_STAT", "%");
			}
			if (searchParamMap.get("S_ORG") == null) {
				 searchParamMap.put("S_ORG", "%");
			} else if (((String)searchParamMap.get("S_ORG")).length() == 0) {
				 searchParamMap.put("S_ORG", "%");
			}
			if (searchParamMap.get("S_CURRENCY") == null) {
				 searchParamMap.put("S_CURRENCY", "%");
			} else if (((String)searchParamMap.get("S_CURRENCY")).length() == 0) {
				 searchParamMap.put("S_CURRENCY", "%");
			}
			// Only when gnPortalLocation equals gnPortalLocKomterm are S_EMPLOYEE and S_ROLE
			// filled: S_EMPLOYEE with % and S_ROLE with the fixed pattern "PROJ%MANA%", each only
			// when null or empty.
			if (gnPortalLocation.equals(gnPortalLocKomterm)) {
				if (searchParamMap.get("S_EMPLOYEE") == null) {
					 searchParamMap.put("S_EMPLOYEE", "%");
				} else if (((String)searchParamMap.get("S_EMPLOYEE")).length() == 0) {
					 searchParamMap.put("S_EMPLOYEE", "%");
				}
				if (searchParamMap.get("S_ROLE") == null) {
					 searchParamMap.put("S_ROLE", "PROJ%MANA%");
				} else if (((String)searchParamMap.get("S_ROLE")).length() == 0) {
					 searchParamMap.put("S_ROLE", "PROJ%MANA%");
				}
			}
			
			// Both project date flags are switched on, while the task and item date flags below
			// are turned OFF only if the key is present with a non-null value.
			searchParamMap.put("S_XPROJ_DATE", "ON");
			searchParamMap.put("S_XPROJ_SCH_DATE", "ON");
			
			// The task, expenditure and accounting fields that hold exactly % or %% become empty,
			// and other patterns stay.
			if (searchParamMap.get("S_TASK") != null && 
				(searchParamMap.get("S_TASK").equals("%") || searchParamMap.get("S_TASK").equals("%%"))) {
					searchParamMap.put("S_TASK", "");
			}
			if (searchParamMap.get("S_TASK_NAME") != null && 
				(searchParamMap.get("S_TASK_NAME").equals("%") || searchParamMap.get("S_TASK_NAME").equals("%%"))) {
					searchParamMap.put("S_TASK_NAME", "");
			}
			if (searchParamMap.get("S_TDESC") != null && 
				(searchParamMap.get("S_TDESC").equals("%") || searchParamMap.get("S_TDESC").equals("%%"))) {
					searchParamMap.put("S_TDESC", "");
			}
			if (searchParamMap.get("S_SERVICE") != null && 
				(searchParamMap.get("S_SERVICE").equals("%") || searchParamMap.get("S_SERVICE").equals("%%"))) {
					searchParamMap.put("S_SERVICE", "");
			}
			if (searchParamMap.get("S_MANAGER") != null && 
				(searchParamMap.get("S_MANAGER").equals("%") || searchParamMap.get("S_MANAGER").equals("%%"))) {
					searchParamMap.put("S_MANAGER", "");
			}
			if (searchParamMap.get("S_TORG") != null && 
				(searchParamMap.get("S_TORG").equals("%") || searchParamMap.get("S_TORG").equals("%%"))) {
					searchParamMap.put("S_TORG", "");
			}
			// S_XTASK_DATE is set to OFF only when it already has a value, so an absent or null
			// flag stays as it is.
			if (searchParamMap.get("S_XTASK_DATE") != null) {
				searchParamMap.put("S_XTASK_DATE", "OFF");
			}
			
			if (searchParamMap.get("S_TRX_ID") != null && 
				(searchParamMap.get("S_TRX_ID").equals("%") || searchParamMap.get("S_TRX_ID").equals("%%"))) {
					searchParamMap.put("S_TRX_ID", "");
			}
			if (searchParamMap.get("S_PRVORG") != null && 
				(searchParamMap.get("S_PRVORG").equals("%") || searchParamMap.get("S_PRVORG").equals("%%"))) {
					searchParamMap.put("S_PRVORG", "");
			}
			if (searchParamMap.get("S_RECORG") != null && 
				(searchParamMap.get("S_RECORG").equals("%") || searchParamMap.get("S_RECORG").equals("%%"))) {
					searchParamMap.put("S_RECORG", "");
			}
			if (searchParamMap.get("S_EXP_TYPE") != null && 
				(searchParamMap.get("S_EXP_TYPE").equals("%") || searchParamMap.get("S_EXP_TYPE").equals("%%"))) {
					searchParamMap.put("S_EXP_TYPE", "");
			}
			if (searchParamMap.get("S_EXP_CLASS") != null && 
				(searchParamMap.get("S_EXP_CLASS").equals("%") || searchParamMap.get("S_EXP_CLASS").equals("%%"))) {
					searchParamMap.put("S_EXP_CLASS", "");
			}
			if (searchParamMap.get("S_TRX_SRC") != null && 
				(searchParamMap.get("S_TRX_SRC").equals("%") || searchParamMap.get("S_TRX_SRC").equals("%%"))) {
					searchParamMap.put("S_TRX_SRC", "");
			}
			if (searchParamMap.get("S_QTY") != null && 
				(searchParamMap.get("S_QTY").equals("%") || searchParamMap.get("S_QTY").equals("%%"))) {
					searchParamMap.put("S_QTY", "");
			}
			if (searchParamMap.get("S_RAW_COST") != null && 
				(searchParamMap.get("S_RAW_COST").equals("%") || searchParamMap.get("S_RAW_COST").equals("%%"))) {
					searchParamMap.put("S_RAW_COST", "");
			}
			if (searchParamMap.get("S_BURDENED_COST") != null && 
				(searchParamMap.get("S_BURDENED_COST").equals("%") || searchParamMap.get("S_BURDENED_COST").equals("%%"))) {
					searchParamMap.put("S_BURDENED_COST", "");
			}
			if (searchParamMap.get("S_ECURR") != null && 
				(searchParamMap.get("S_ECURR").equals("%") || searchParamMap.get("S_ECURR").equals("%%"))) {
					searchParamMap.put("S_ECURR", "");
			}
			
			if (searchParamMap.get("S_XITEM_DATE") != null) {
				searchParamMap.put("S_XITEM_DATE", "OFF");
			}
			
			if (searchParamMap.get("S_JOB") != null && 
				(searchParamMap.get("S_JOB").equals("%") || searchParamMap.get("S_JOB").equals("%%"))) {
					searchParamMap.put("S_JOB", "");
			}
			if (searchParamMap.get("S_LINENO") != null && 
				(searchParamMap.get("S_LINENO").equals("%") || searchParamMap.get("S_LINENO").equals("%%"))) {
					searchParamMap.put("S_LINENO", "");
			}
			if (searchParamMap.get("S_AC_DEBIT") != null && 
				(searchParamMap.get("S_AC_DEBIT").equals("%") || searchParamMap.get("S_AC_DEBIT").equals("%%"))) {
					searchParamMap.put("S_AC_DEBIT", "");
			}
			if (searchParamMap.get("S_AC_CREDIT") != null && 
				(searchParamMap.get("S_AC_CREDIT").equals("%") || searchParamMap.get("S_AC_CREDIT").equals("%%"))) {
					searchParamMap.put("S_AC_CREDIT", "");
			}
			if (searchParamMap.get("S_AC_RAW_COST") != null && 
				(searchParamMap.get("S_AC_RAW_COST").equals("%") || searchParamMap.get("S_AC_RAW_COST").equals("%%"))) {
					searchParamMap.put("S_AC_RAW_COST", "");
			}
			if (searchParamMap.get("S_AC_BURDENED_COST") != null && 
				(searchParamMap.get("S_AC_BURDENED_COST").equals("%") || searchParamMap.get("S_AC_BURDENED_COST").equals("%%"))) {
					searchParamMap.put("S_AC_BURDENED_COST", "");
			}
			if (searchParamMap.get("S_AC_CURR") != null && 
				(searchParamMap.get("S_AC_CURR").equals("%") || searchParamMap.get("S_AC_CURR").equals("%%"))) {
					searchParamMap.put("S_AC_CURR", "");
			}
			if (searchParamMap.get("S_ACCOUNT") != null && 
				(searchParamMap.get("S_ACCOUNT").equals("%") || searchParamMap.get("S_ACCOUNT").equals("%%"))) {
					searchParamMap.put("S_ACCOUNT", "");
			}
			if (searchParamMap.get("S_INTER_NUM") != null && 
				(searchParamMap.get("S_INTER_NUM").equals("%") || searchParamMap.get("S_INTER_NUM").equals("%%"))) {
					searchParamMap.put("S_INTER_NUM", "");
			}
		}	
		//Special for Task
		if (request.getParameter("F_TASK") != null || searchParamMap.get("F_TASK") != null) {
			if (searchParamMap.get("F_TASK") != null) {
				searchParamMap.remove("F_TASK");
			}
			// F_TASK empties the exact match-all values of the project header fields and switches
			// both project date flags OFF.
			if (searchParamMap.get("S_DESC") != null && 
				(searchParamMap.get("S_DESC").equals("%") || searchParamMap.get("S_DESC").equals("%%"))) {
					searchParamMap.put("S_DESC", "");
			}
			if (searchParamMap.get("S_TYPE") != null &&
				(searchParamMap.get("S_TYPE").equals("%") || searchParamMap.get("S_TYPE").equals("%%"))) {
				 searchParamMap.put("S_TYPE", "");
			}
			if (searchParamMap.get("S_STAT") != null &&
				(searchParamMap.get("S_STAT").equals("%") || searchParamMap.get("S_STAT").equals("%%"))) {
				searchParamMap.put("S_STAT", "");
			}
			if (searchParamMap.get("S_ORG") != null &&
				(searchParamMap.get("S_ORG").equals("%") || searchParamMap.get("S_ORG").equals("%%"))) {
				searchParamMap.put("S_ORG", "");
			}
			if (searchParamMap.get("S_CURRENCY") != null &&
				(searchParamMap.get("S_CURRENCY").equals("%") || searchParamMap.get("S_CURRENCY").equals("%%"))) {
				searchParamMap.put("S_CURRENCY", "");
			}
			
			searchParamMap.put("S_XPROJ_DATE", "OFF");
			
			searchParamMap.put("S_XPROJ_SCH_DATE", "OFF");
			
			
			// The task number and task name become % when null or empty, on every portal location.
			if (searchParamMap.get("S_TASK") == null) {
				 searchParamMap.put("S_TASK", "%");
			} else if (((String)searchParamMap.get("S_TASK")).length() == 0) {
				 searchParamMap.put("S_TASK", "%");
			}
			if (searchParamMap.get("S_TASK_NAME") == null) {
				 searchParamMap.put("S_TASK_NAME", "%");
			} else if (((String)searchParamMap.get("S_TASK_NAME")).length() == 0) {
				 searchParamMap.put("S_TASK_NAME", "%");
			}
			
			
			// Only when the portal location differs from gnPortalLocKomterm are the task detail
			// fields widened and S_XTASK_DATE switched ON. Otherwise they keep their values and
			// the flag is untouched.
			if (!(gnPortalLocation.equals(gnPortalLocKomterm))) {
				if (searchParamMap.get("S_TDESC") == null) {
					 searchParamMap.put("S_TDESC", "%");
				} else if (((String)searchParamMap.get("S_TDESC")).length() == 0) {
					 searchParamMap.put("S_TDESC", "%");
				}
				if (searchParamMap.get("S_SERVICE") == null) {
					 searchParamMap.put("S_SERVICE", "%");
				} else if (((String)searchParamMap.get("S_SERVICE")).length() == 0) {
					 searchParamMap.put("S_SERVICE", "%");
				}
				if (searchParamMap.get("S_MANAGER") == null) {
					 searchParamMap.put("S_MANAGER", "%");
				} else if (((String)searchParamMap.get("S_MANAGER")).length() == 0) {
					 searchParamMap.put("S_MANAGER", "%");
				}
				if (searchParamMap.get("S_TORG") == null) {
					 searchParamMap.put("S_TORG", "%");
				} else if (((String)searchParamMap.get("S_TORG")).length() == 0) {
					 searchParamMap.put("S_TORG", "%");
				}
				searchParamMap.put("S_XTASK_DATE", "ON");
			}
			
			// The expenditure and accounting fields holding exactly % or %% are emptied.
			// S_XITEM_DATE is forced OFF, even if it was absent before.
			if (searchParamMap.get("S_TRX_ID") != null && 
				(searchParamMap.get("S_TRX_ID").equals("%") || searchParamMap.get("S_TRX_ID").equals("%%"))) {
					searchParamMap.put("S_TRX_ID", "");
			}
			if (searchParamMap.get("S_PRVORG") != null && 
				(searchParamMap.get("S_PRVORG").equals("%") || searchParamMap.get("S_PRVORG").equals("%%"))) {
					searchParamMap.put("S_PRVORG", "");
			}
			if (searchParamMap.get("S_RECORG") != null && 
				(searchParamMap.get("S_RECORG").equals("%") || searchParamMap.get("S_RECORG").equals("%%"))) {
					searchParamMap.put("S_RECORG", "");
			}
			if (searchParamMap.get("S_EXP_TYPE") != null && 
				(searchParamMap.get("S_EXP_TYPE").equals("%") || searchParamMap.get("S_EXP_TYPE").equals("%%"))) {
					searchParamMap.put("S_EXP_TYPE", "");
			}
			if (searchParamMap.get("S_EXP_CLASS") != null && 
				(searchParamMap.get("S_EXP_CLASS").equals("%") || searchParamMap.get("S_EXP_CLASS").equals("%%"))) {
					searchParamMap.put("S_EXP_CLASS", "");
			}
			if (searchParamMap.get("S_TRX_SRC") != null && 
				(searchParamMap.get("S_TRX_SRC").equals("%") || searchParamMap.get("S_TRX_SRC").equals("%%"))) {
					searchParamMap.put("S_TRX_SRC", "");
			}
			if (searchParamMap.get("S_QTY") != null && 
				(searchParamMap.get("S_QTY").equals("%") || searchParamMap.get("S_QTY").equals("%%"))) {
					searchParamMap.put("S_QTY", "");
			}
			if (searchParamMap.get("S_RAW_COST") != null && 
				(searchParamMap.get("S_RAW_COST").equals("%") || searchParamMap.get("S_RAW_COST").equals("%%"))) {
					searchParamMap.put("S_RAW_COST", "");
			}
			if (searchParamMap.get("S_BURDENED_COST") != null && 
				(searchParamMap.get("S_BURDENED_COST").equals("%") || searchParamMap.get("S_BURDENED_COST").equals("%%"))) {
					searchParamMap.put("S_BURDENED_COST", "");
			}
			if (searchParamMap.get("S_ECURR") != null && 
				(searchParamMap.get("S_ECURR").equals("%") || searchParamMap.get("S_ECURR").equals("%%"))) {
					searchParamMap.put("S_ECURR", "");
			}
			
			searchParamMap.put("S_XITEM_DATE", "OFF");
			
			if (searchParamMap.get("S_JOB") != null && 
				(searchParamMap.get("S_JOB").equals("%") || searchParamMap.get("S_JOB").equals("%%"))) {
					searchParamMap.put("S_JOB", "");
			}
			if (searchParamMap.get("S_LINENO") != null && 
				(searchParamMap.get("S_LINENO").equals("%") || searchParamMap.get("S_LINENO").equals("%%"))) {
					searchParamMap.put("S_LINENO", "");
			}
			if (searchParamMap.get("S_AC_DEBIT") != null && 
				(searchParamMap.get("S_AC_DEBIT").equals("%") || searchParamMap.get("S_AC_DEBIT").equals("%%"))) {
					searchParamMap.put("S_AC_DEBIT", "");
			}
			if (searchParamMap.get("S_AC_CREDIT") != null && 
				(searchParamMap.get("S_AC_CREDIT").equals("%") || searchParamMap.get("S_AC_CREDIT").equals("%%"))) {
					searchParamMap.put("S_AC_CREDIT", "");
			}
			if (searchParamMap.get("S_AC_RAW_COST") != null && 
				(searchParamMap.get("S_AC_RAW_COST").equals("%") || searchParamMap.get("S_AC_RAW_COST").equals("%%"))) {
					searchParamMap.put("S_AC_RAW_COST", "");
			}
			if (searchParamMap.get("S_AC_BURDENED_COST") != null && 
				(searchParamMap.get("S_AC_BURDENED_COST").equals("%") || searchParamMap.get("S_AC_BURDENED_COST").equals("%%"))) {
					searchParamMap.put("S_AC_BURDENED_COST", "");
			}
			if (searchParamMap.get("S_AC_CURR") != null && 
				(searchParamMap.get("S_AC_CURR").equals("%") || searchParamMap.get("S_AC_CURR").equals("%%"))) {
					searchParamMap.put("S_AC_CURR", "");
			}
			if (searchParamMap.get("S_ACCOUNT") != null && 
				(searchParamMap.get("S_ACCOUNT").equals("%") || searchParamMap.get("S_ACCOUNT").equals("%%"))) {
					searchParamMap.put("S_ACCOUNT", "");
			}
			if (searchParamMap.get("S_INTER_NUM") != null && 
				(searchParamMap.get("S_INTER_NUM").equals("%") || searchParamMap.get("S_INTER_NUM").equals("%%"))) {
					searchParamMap.put("S_INTER_NUM", "");
			}
		}	
		//Special for Task for Expenditure Headers
		if (request.getParameter("F_TEXP") != null || searchParamMap.get("F_TEXP") != null) {
			if (searchParamMap.get("F_TEXP") != null) {
				searchParamMap.remove("F_TEXP");
			}
			// F_TEXP empties the exact match-all values of the project header fields, including
			// S_EMPLOYEE and S_ROLE, and switches the project date flags OFF.
			if (searchParamMap.get("S_DESC") != null && 
				(searchParamMap.get("S_DESC").equals("%") || searchParamMap.get("S_DESC").equals("%%"))) {
					searchParamMap.put("S_DESC", "");
			}
			if (searchParamMap.get("S_TYPE") != null &&
				(searchParamMap.get("S_TYPE").equals("%") || searchParamMap.get("S_TYPE").equals("%%"))) {
				 searchParamMap.put("S_TYPE", "");
			}
			if (searchParamMap.get("S_STAT") != null &&
				(searchParamMap.get("S_STAT").equals("%") || searchParamMap.get("S_STAT").equals("%%"))) {
				searchParamMap.put("S_STAT", "");
			}
			if (searchParamMap.get("S_ORG") != null &&
				(searchParamMap.get("S_ORG").equals("%") || searchParamMap.get("S_ORG").equals("%%"))) {
				searchParamMap.put("S_ORG", "");
			}
			if (searchParamMap.get("S_CURRENCY") != null &&
				(searchParamMap.get("S_CURRENCY").equals("%") || searchParamMap.get("S_CURRENCY").equals("%%"))) {
				searchParamMap.put("S_CURRENCY", "");
			}
			if (searchParamMap.get("S_EMPLOYEE") != null &&
				(searchParamMap.get("S_EMPLOYEE").equals("%") || searchParamMap.get("S_EMPLOYEE").equals("%%"))) {
				searchParamMap.put("S_EMPLOYEE", "");
			}
			if (searchParamMap.get("S_ROLE") != null &&
				(searchParamMap.get("S_ROLE").equals("%") || searchParamMap.get("S_ROLE").equals("%%"))) {
				searchParamMap.put("S_ROLE", "");
			}
			
			searchParamMap.put("S_XPROJ_DATE", "OFF");
			
			searchParamMap.put("S_XPROJ_SCH_DATE", "OFF");
			
			
			// S_TASK is widened, but the other task fields are emptied when they hold a match-all
			// value, and S_XTASK_DATE is forced OFF.
			if (searchParamMap.get("S_TASK") == null) {
				 searchParamMap.put("S_TASK", "%");
			} else if (((String)searchParamMap.get("S_TASK")).length() == 0) {
				 searchParamMap.put("S_TASK", "%");
			}
			if (searchParamMap.get("S_TASK_NAME") != null && 
				(searchParamMap.get("S_TASK_NAME").equals("%") || searchParamMap.get("S_TASK_NAME").equals("%%"))) {
					searchParamMap.put("S_TASK_NAME", "");
			}
			if (searchParamMap.get("S_TDESC") != null && 
				(searchParamMap.get("S_TDESC").equals("%") || searchParamMap.get("S_TDESC").equals("%%"))) {
					searchParamMap.put("S_TDESC", "");
			}
			if (searchParamMap.get("S_SERVICE") != null && 
				(searchParamMap.get("S_SERVICE").equals("%") || searchParamMap.get("S_SERVICE").equals("%%"))) {
					searchParamMap.put("S_SERVICE", "");
			}
			if (searchParamMap.get("S_MANAGER") != null && 
				(searchParamMap.get("S_MANAGER").equals("%") || searchParamMap.get("S_MANAGER").equals("%%"))) {
					searchParamMap.put("S_MANAGER", "");
			}
			if (searchParamMap.get("S_TORG") != null && 
				(searchParamMap.get("S_TORG").equals("%") || searchParamMap.get("S_TORG").equals("%%"))) {
					searchParamMap.put("S_TORG", "");
			}
			searchParamMap.put("S_XTASK_DATE", "OFF");
			
			
			// The expenditure fields S_TRX_ID, S_PRVORG, S_RECORG, S_EXP_TYPE, S_RAW_COST and
			// S_ECURR become % when null or empty, on every portal location.
			if (searchParamMap.get("S_TRX_ID") == null) {
				 searchParamMap.put("S_TRX_ID", "%");
			} else if (((String)searchParamMap.get("S_TRX_ID")).length() == 0) {
				 searchParamMap.put("S_TRX_ID", "%");
			}
			if (searchParamMap.get("S_PRVORG") == null) {
				 searchParamMap.put("S_PRVORG", "%");
			} else if (((String)searchParamMap.get("S_PRVORG")).length() == 0) {
				 searchParamMap.put("S_PRVORG", "%");
			}
			if (searchParamMap.get("S_RECORG") == null) {
				 searchParamMap.put("S_RECORG", "%");
			} else if (((String)searchParamMap.get("S_RECORG")).length() == 0) {
				 searchParamMap.put("S_RECORG", "%");
			}
			if (searchParamMap.get("S_EXP_TYPE") == null) {
				 searchParamMap.put("S_EXP_TYPE", "%");
			} else if (((String)searchParamMap.get("S_EXP_TYPE")).length() == 0) {
				 searchParamMap.put("S_EXP_TYPE", "%");
			}
			
			if (searchParamMap.get("S_RAW_COST") == null) {
				 searchParamMap.put("S_RAW_COST", "%");
			} else if (((String)searchParamMap.get("S_RAW_COST")).length() == 0) {
				 searchParamMap.put("S_RAW_COST", "%");
			}
			
			if (searchParamMap.get("S_ECURR") == null) {
				 searchParamMap.put("S_ECURR", "%");
			} else if (((String)searchParamMap.get("S_ECURR")).length() == 0) {
				 searchParamMap.put("S_ECURR", "%");
			}
			
			// Off the gnPortalLocKomterm location, four more expenditure fields are widened as
			// well. On it they keep what they hold, which may be an empty string or null.
			if (!(gnPortalLocation.equals(gnPortalLocKomterm))) {
				if (searchParamMap.get("S_EXP_CLASS") == null) {
					 searchParamMap.put("S_EXP_CLASS", "%");
				} else if (((String)searchParamMap.get("S_EXP_CLASS")).length() == 0) {
					 searchParamMap.put("S_EXP_CLASS", "%");
				}
				if (searchParamMap.get("S_TRX_SRC") == null) {
					 searchParamMap.put("S_TRX_SRC", "%");
				} else if (((String)searchParamMap.get("S_TRX_SRC")).length() == 0) {
					 searchParamMap.put("S_TRX_SRC", "%");
				}
				if (searchParamMap.get("S_QTY") == null) {
					 searchParamMap.put("S_QTY", "%");
				} else if (((String)searchParamMap.get("S_QTY")).length() == 0) {
					 searchParamMap.put("S_QTY", "%");
				}
				if (searchParamMap.get("S_BURDENED_COST") == null) {
					 searchParamMap.put("S_BURDENED_COST", "%");
				} else if (((String)searchParamMap.get("S_BURDENED_COST")).length() == 0) {
					 searchParamMap.put("S_BURDENED_COST", "%");
				}
			}
			
			// S_XITEM_DATE is forced ON, after which the accounting-level fields holding exactly %
			// or %% are emptied.
			searchParamMap.put("S_XITEM_DATE", "ON");
			
			if (searchParamMap.get("S_JOB") != null && 
				(searchParamMap.get("S_JOB").equals("%") || searchParamMap.get("S_JOB").equals("%%"))) {
					searchParamMap.put("S_JOB", "");
			}
			if (searchParamMap.get("S_LINENO") != null && 
				(searchParamMap.get("S_LINENO").equals("%") || searchParamMap.get("S_LINENO").equals("%%"))) {
					searchParamMap.put("S_LINENO", "");
			}
			if (searchParamMap.get("S_AC_DEBIT") != null && 
				(searchParamMap.get("S_AC_DEBIT").equals("%") || searchParamMap.get("S_AC_DEBIT").equals("%%"))) {
					searchParamMap.put("S_AC_DEBIT", "");
			}
			if (searchParamMap.get("S_AC_CREDIT") != null && 
				(searchParamMap.get("S_AC_CREDIT").equals("%") || searchParamMap.get("S_AC_CREDIT").equals("%%"))) {
					searchParamMap.put("S_AC_CREDIT", "");
			}
			if (searchParamMap.get("S_AC_RAW_COST") != null && 
				(searchParamMap.get("S_AC_RAW_COST").equals("%") || searchParamMap.get("S_AC_RAW_COST").equals("%%"))) {
					searchParamMap.put("S_AC_RAW_COST", "");
			}
			if (searchParamMap.get("S_AC_BURDENED_COST") != null && 
				(searchParamMap.get("S_AC_BURDENED_COST").equals("%") || searchParamMap.get("S_AC_BURDENED_COST").equals("%%"))) {
					searchParamMap.put("S_AC_BURDENED_COST", "");
			}
			if (searchParamMap.get("S_AC_CURR") != null && 
				(searchParamMap.get("S_AC_CURR").equals("%") || searchParamMap.get("S_AC_CURR").equals("%%"))) {
					searchParamMap.put("S_AC_CURR", "");
			}
			if (searchParamMap.get("S_ACCOUNT") != null && 
				(searchParamMap.get("S_ACCOUNT").equals("%") || searchParamMap.get("S_ACCOUNT").equals("%%"))) {
					searchParamMap.put("S_ACCOUNT", "");
			}
			if (searchParamMap.get("S_INTER_NUM") != null && 
				(searchParamMap.get("S_INTER_NUM").equals("%") || searchParamMap.get("S_INTER_NUM").equals("%%"))) {
					searchParamMap.put("S_INTER_NUM", "");
			}
		}	
		//Special for Task for Accrued Headers
		if (request.getParameter("F_TACC") != null || searchParamMap.get("F_TACC") != null) {
			if (searchParamMap.get("F_TACC") != null) {
				searchParamMap.remove("F_TACC");
			}
			// F_TACC empties the exact match-all values of the project header fields, including
			// S_EMPLOYEE and S_ROLE, and switches the project date flags OFF.
			if (searchParamMap.get("S_DESC") != null && 
				(searchParamMap.get("S_DESC").equals("%") || searchParamMap.get("S_DESC").equals("%%"))) {
					searchParamMap.put("S_DESC", "");
			}
			if (searchParamMap.get("S_TYPE") != null &&
				(searchParamMap.get("S_TYPE").equals("%") || searchParamMap.get("S_TYPE").equals("%%"))) {
				 searchParamMap.put("S_TYPE", "");
			}
			if (searchParamMap.get("S_STAT") != null &&
				(searchParamMap.get("S_STAT").equals("%") || searchParamMap.get("S_STAT").equals("%%"))) {
				searchParamMap.put("S_STAT", "");
			}
			if (searchParamMap.get("S_ORG") != null &&
				(searchParamMap.get("S_ORG").equals("%") || searchParamMap.get("S_ORG").equals("%%"))) {
				searchParamMap.put("S_ORG", "");
			}
			if (searchParamMap.get("S_CURRENCY") != null &&
				(searchParamMap.get("S_CURRENCY").equals("%") || searchParamMap.get("S_CURRENCY").equals("%%"))) {
				searchParamMap.put("S_CURRENCY", "");
			}
			if (searchParamMap.get("S_EMPLOYEE") != null &&
				(searchParamMap.get("S_EMPLOYEE").equals("%") || searchParamMap.get("S_EMPLOYEE").equals("%%"))) {
				searchParamMap.put("S_EMPLOYEE", "");
			}
			if (searchParamMap.get("S_ROLE") != null &&
				(searchParamMap.get("S_ROLE").equals("%") || searchParamMap.get("S_ROLE").equals("%%"))) {
				searchParamMap.put("S_ROLE", "");
			}
			
			searchParamMap.put("S_XPROJ_DATE", "OFF");
			
			searchParamMap.put("S_XPROJ_SCH_DATE", "OFF");
			
			
			// Only S_TASK among the task fields is widened. The rest lose their exact match-all
			// values and S_XTASK_DATE is forced OFF.
			if (searchParamMap.get("S_TASK") == null) {
				 searchParamMap.put("S_TASK", "%");
			} else if (((String)searchParamMap.get("S_TASK")).length() == 0) {
				 searchParamMap.put("S_TASK", "%");
			}
			if (searchParamMap.get("S_TASK_NAME") != null && 
				(searchParamMap.get("S_TASK_NAME").equals("%") || searchParamMap.get("S_TASK_NAME").equals("%%"))) {
					searchParamMap.put("S_TASK_NAME", "");
			}
			if (searchParamMap.get("S_TDESC") != null && 
				(searchParamMap.get("S_TDESC").equals("%") || searchParamMap.get("S_TDESC").equals("%%"))) {
					searchParamMap.put("S_TDESC", "");
			}
			if (searchParamMap.get("S_SERVICE") != null && 
				(searchParamMap.get("S_SERVICE").equals("%") || searchParamMap.get("S_SERVICE").equals("%%"))) {
					searchParamMap.put("S_SERVICE", "");
			}
			if (searchParamMap.get("S_MANAGER") != null && 
				(searchParamMap.get("S_MANAGER").equals("%") || searchParamMap.get("S_MANAGER").equals("%%"))) {
					searchParamMap.put("S_MANAGER", "");
			}
			if (searchParamMap.get("S_TORG") != null && 
				(searchParamMap.get("S_TORG").equals("%") || searchParamMap.get("S_TORG").equals("%%"))) {
					searchParamMap.put("S_TORG", "");
			}
			searchParamMap.put("S_XTASK_DATE", "OFF");
			
			
			// S_TRX_ID is widened when null or empty. The other expenditure fields lose their
			// exact match-all values and S_XITEM_DATE is forced OFF.
			if (searchParamMap.get("S_TRX_ID") == null) {
				 searchParamMap.put("S_TRX_ID", "%");
			} else if (((String)searchParamMap.get("S_TRX_ID")).length() == 0) {
				 searchParamMap.put("S_TRX_ID", "%");
			}
			if (searchParamMap.get("S_PRVORG") != null && 
				(searchParamMap.get("S_PRVORG").equals("%") || searchParamMap.get("S_PRVORG").equals("%%"))) {
					searchParamMap.put("S_PRVORG", "");
			}
			if (searchParamMap.get("S_RECORG") != null && 
				(searchParamMap.get("S_RECORG").equals("%") || searchParamMap.get("S_RECORG").equals("%%"))) {
					searchParamMap.put("S_RECORG", "");
			}
			if (searchParamMap.get("S_EXP_TYPE") != null && 
				(searchParamMap.get("S_EXP_TYPE").equals("%") || searchParamMap.get("S_EXP_TYPE").equals("%%"))) {
					searchParamMap.put("S_EXP_TYPE", "");
			}
			if (searchParamMap.get("S_EXP_CLASS") != null && 
				(searchParamMap.get("S_EXP_CLASS").equals("%") || searchParamMap.get("S_EXP_CLASS").equals("%%"))) {
					searchParamMap.put("S_EXP_CLASS", "");
			}
			if (searchParamMap.get("S_TRX_SRC") != null && 
				(searchParamMap.get("S_TRX_SRC").equals("%") || searchParamMap.get("S_TRX_SRC").equals("%%"))) {
					searchParamMap.put("S_TRX_SRC", "");
			}
			if (searchParamMap.get("S_QTY") != null && 
				(searchParamMap.get("S_QTY").equals("%") || searchParamMap.get("S_QTY").equals("%%"))) {
					searchParamMap.put("S_QTY", "");
			}
			if (searchParamMap.get("S_RAW_COST") != null && 
				(searchParamMap.get("S_RAW_COST").equals("%") || searchParamMap.get("S_RAW_COST").equals("%%"))) {
					searchParamMap.put("S_RAW_COST", "");
			}
			if (searchParamMap.get("S_BURDENED_COST") != null && 
				(searchParamMap.get("S_BURDENED_COST").equals("%") || searchParamMap.get("S_BURDENED_COST").equals("%%"))) {
					searchParamMap.put("S_BURDENED_COST", "");
			}
			if (searchParamMap.get("S_ECURR") != null && 
				(searchParamMap.get("S_ECURR").equals("%") || searchParamMap.get("S_ECURR").equals("%%"))) {
					searchParamMap.put("S_ECURR", "");
			}
			
			searchParamMap.put("S_XITEM_DATE", "OFF");
			
			if (searchParamMap.get("S_JOB") != null && 
				(searchParamMap.get("S_JOB").equals("%") || searchParamMap.get("S_JOB").equals("%%"))) {
					searchParamMap.put("S_JOB", "");
			}
			// On the gnPortalLocKomterm location, S_ACCOUNT and S_INTER_NUM are widened, while
			// S_LINENO and the S_AC_ fields keep their values untouched.
			if (gnPortalLocation.equals(gnPortalLocKomterm)) {
				if (searchParamMap.get("S_ACCOUNT") == null) {
					 searchParamMap.put("S_ACCOUNT", "%");
				} else if (((String)searchParamMap.get("S_ACCOUNT")).length() == 0) {
					 searchParamMap.put("S_ACCOUNT", "%");
				}
				if (searchParamMap.get("S_INTER_NUM") == null) {
					 searchParamMap.put("S_INTER_NUM", "%");
				} else if (((String)searchParamMap.get("S_INTER_NUM")).length() == 0) {
					 searchParamMap.put("S_INTER_NUM", "%");
				}
			} else {
				// On any other location, S_LINENO and the five S_AC_ fields are widened instead,
				// while S_ACCOUNT and S_INTER_NUM keep their values.
				if (searchParamMap.get("S_LINENO") == null) {
					 searchParamMap.put("S_LINENO", "%");
				} else if (((String)searchParamMap.get("S_LINENO")).length() == 0) {
					 searchParamMap.put("S_LINENO", "%");
				}
				if (searchParamMap.get("S_AC_DEBIT") == null) {
					 searchParamMap.put("S_AC_DEBIT", "%");
				} else if (((String)searchParamMap.get("S_AC_DEBIT")).length() == 0) {
					 searchParamMap.put("S_AC_DEBIT", "%");
				}
				if (searchParamMap.get("S_AC_CREDIT") == null) {
					 searchParamMap.put("S_AC_CREDIT", "%");
				} else if (((String)searchParamMap.get("S_AC_CREDIT")).length() == 0) {
					 searchParamMap.put("S_AC_CREDIT", "%");
				}
				if (searchParamMap.get("S_AC_RAW_COST") == null) {
					 searchParamMap.put("S_AC_RAW_COST", "%");
				} else if (((String)searchParamMap.get("S_AC_RAW_COST")).length() == 0) {
					 searchParamMap.put("S_AC_RAW_COST", "%");
				}
				if (searchParamMap.get("S_AC_BURDENED_COST") == null) {
					 searchParamMap.put("S_AC_BURDENED_COST", "%");
				} else if (((String)searchParamMap.get("S_AC_BURDENED_COST")).length() == 0) {
					 searchParamMap.put("S_AC_BURDENED_COST", "%");
				}
				if (searchParamMap.get("S_AC_CURR") == null) {
					 searchParamMap.put("S_AC_CURR", "%");
				} else if (((String)searchParamMap.get("S_AC_CURR")).length() == 0) {
					 searchParamMap.put("S_AC_CURR", "%");
				}
			}
		}	
		//Special for Bass on SBOS
		if (request.getParameter("F_SBOS") != null || searchParamMap.get("F_SBOS") != null) {
			if (searchParamMap.get("F_SBOS") != null) {
				searchParamMap.remove("F_SBOS");
			}
			//Default set && clear not necessary parameters
			Iterator filterDfltIt = searchParamMap.keySet().iterator();
			String filterDfltKey = "";
			while (filterDfltIt.hasNext()) {
				filterDfltKey = (String)filterDfltIt.next();
				if(filterDfltKey != null ) {
					// Every S_ key except S_PART_DIST_NO, S_PART_DIST_NAME and S_DEBUG returns to
					// its default, as do VTYPE_ID and LTYPE_ID. The keys are compared exactly, so
					// other S_PART_ keys are reset too.
					if (  filterDfltKey.substring(0,2).equals("S_") &&
							!(filterDfltKey.equals("S_PART_DIST_NO") ||
								filterDfltKey.equals("S_PART_DIST_NAME") ||
								filterDfltKey.equals("S_DEBUG"))) {
						searchParamMap.put(filterDfltKey, 
																 ((ParamMaps)ParamMaps.paramMap.get(filterDfltKey)).defaultVal);
						}
					if (filterDfltKey.equals("VTYPE_ID") ||
						  filterDfltKey.equals("LTYPE_ID")) {
						searchParamMap.put(filterDfltKey, 
																((ParamMaps)ParamMaps.paramMap.get(filterDfltKey)).defaultVal);	
						
					}
				}	
			}		
		
			// S_XDISTR_DETAIL is switched on and S_DATE_TYPE takes the number of the RangeMaps
			// entry named "AAQCOZd", which must exist for the lookup to succeed.
			searchParamMap.put("S_XDISTR_DETAIL", "ON");
			searchParamMap.put("S_DATE_TYPE", String.valueOf(((RangeMaps)RangeMaps.rangeMap.get("AAQCOZd")).number));
			// S_DATET takes the S_DATEF value after the reset above, which is S_DATEF's default
			// whenever S_DATEF is in the map. S_DATEF then gets a fixed literal. Reversing these
			// two lines would copy the literal into S_DATET.
			searchParamMap.put("S_DATET", searchParamMap.get("S_DATEF"));
			searchParamMap.put("S_DATEF", "01.01.2001");
		}
		//Special for bass
		if (request.getParameter("F_BLNC") != null || searchParamMap.get("F_BLNC") != null) {
			if (searchParamMap.get("F_BLNC") != null) {
				searchParamMap.remove("F_BLNC");
			}
			//Default set && clear not necessary parameters
			Iterator filterDfltIt = searchParamMap.keySet().iterator();
			String filterDfltKey = "";
			while (filterDfltIt.hasNext()) {
				filterDfltKey = (String)filterDfltIt.next();
				if(filterDfltKey != null ) {
					// Like F_SBOS, but the debt, target, description and cut-off keys in this list
					// also keep the values they came in with.
					if (  filterDfltKey.substring(0,2).equals("S_") &&
							!(filterDfltKey.equals("S_PART_DIST_NO") ||
								filterDfltKey.equals("S_PART_DIST_NAME") ||
								filterDfltKey.equals("S_NOT_COVERED") ||
								filterDfltKey.equals("S_BAL_HIST_CUT") ||
								filterDfltKey.equals("S_INCIDENT") ||
								filterDfltKey.equals("S_DEBT_CASE") ||
								filterDfltKey.equals("S_SS") ||
								filterDfltKey.equals("S_DEBT_VERSION") ||
								filterDfltKey.equals("S_TARGET") ||
								filterDfltKey.equals("S_DESC") ||
								filterDfltKey.equals("S_CUT_CLOSE_DATE") ||
								filterDfltKey.equals("S_DEBUG"))) {
						searchParamMap.put(filterDfltKey, 
																 ((ParamMaps)ParamMaps.paramMap.get(filterDfltKey)).defaultVal);
						}
					if (filterDfltKey.equals("VTYPE_ID") ||
						  filterDfltKey.equals("LTYPE_ID")) {
						searchParamMap.put(filterDfltKey, 
																((ParamMaps)ParamMaps.paramMap.get(filterDfltKey)).defaultVal);	
						
					}
				}	
			}		
			// The keys kept from the reset become % when null or empty, so a user's own pattern
			// for them is kept.
			if (searchParamMap.get("S_NOT_COVERED") == null) {
				searchParamMap.put("S_NOT_COVERED", "%");
			} else if (((String)searchParamMap.get("S_NOT_COVERED")).length() == 0) {
				searchParamMap.put("S_NOT_COVERED", "%");
			}
			if (searchParamMap.get("S_BAL_HIST_CUT") == null) {
				searchParamMap.put("S_BAL_HIST_CUT", "%");
			} else if (((String)searchParamMap.get("S_BAL_HIST_CUT")).length() == 0) {
				searchParamMap.put("S_BAL_HIST_CUT", "%");
			}
			if (searchParamMap.get("S_INCIDENT") == null) {
				searchParamMap.put("S_INCIDENT", "%");
			} else if (((String)searchParamMap.get("S_INCIDENT")).length() == 0) {
				searchParamMap.put("S_INCIDENT", "%");
			}
			if (searchParamMap.get("S_DEBT_CASE") == null) {
				searchParamMap.put("S_DEBT_CASE", "%");
			} else if (((String)searchParamMap.get("S_DEBT_CASE")).length() == 0) {
				searchParamMap.put("S_DEBT_CASE", "%");
			}
			if (searchParamMap.get("S_SS") == null) {
				searchParamMap.put("S_SS", "%");
			} else if (((String)searchParamMap.get("S_SS")).length() == 0) {
				searchParamMap.put("S_SS", "%");
			}
			if (searchParamMap.get("S_DEBT_VERSION") == null) {
				searchParamMap.put("S_DEBT_VERSION", "%");
			} else if (((String)searchParamMap.get("S_DEBT_VERSION")).length() == 0) {
				searchParamMap.put("S_DEBT_VERSION", "%");
			}
			if (searchParamMap.get("S_TARGET") == null) {
				searchParamMap.put("S_TARGET", "%");
			} else if (((String)searchParamMap.get("S_TARGET")).length() == 0) {
				searchParamMap.put("S_TARGET", "%");
			}
			
			// The payment flags are set and S_CAL_DEBT forced to %. The date type, S_DATET copy
			// and fixed S_DATEF follow in the same order as in F_SBOS.
			searchParamMap.put("S_XPAYMENT_CAL", "ON");
			searchParamMap.put("S_CAL_DEBT", "%");
			searchParamMap.put("S_XFIRST_DATE", "ON");
			searchParamMap.put("S_XPAY_COUNT", "ON");
			searchParamMap.put("S_DATE_TYPE", String.valueOf(((RangeMaps)RangeMaps.rangeMap.get("AAQCOZd")).number));
			searchParamMap.put("S_DATET", searchParamMap.get("S_DATEF"));
			searchParamMap.put("S_DATEF", "01.01.2001");
			// An absent or empty cut-off close date falls back to gdSysDate from gConMap, stored
			// as the same string.
			if (searchParamMap.get("S_CUT_CLOSE_DATE") == null) {
				searchParamMap.put("S_CUT_CLOSE_DATE", gdSysDate);
			} else if (((String)searchParamMap.get("S_CUT_CLOSE_DATE")).length() == 0) {
				searchParamMap.put("S_CUT_CLOSE_DATE", gdSysDate);
			}
		}
		//Special for BASS Debt Condition
		if (request.getParameter("F_DEBT") != null || searchParamMap.get("F_DEBT") != null) {
			if (searchParamMap.get("F_DEBT") != null) {
				searchParamMap.remove("F_DEBT");
			}
			// F_DEBT widens the same debt keys as F_BLNC, then empties the not-covered,
			// balance-history, distribution-detail, invoice and all ten S_XUNI switches.
			if (searchParamMap.get("S_INCIDENT") == null) {
				searchParamMap.put("S_INCIDENT", "%");
			} else if (((String)searchParamMap.get("S_INCIDENT")).length() == 0) {
				searchParamMap.put("S_INCIDENT", "%");
			}
			if (searchParamMap.get("S_DEBT_CASE") == null) {
				searchParamMap.put("S_DEBT_CASE", "%");
			} else if (((String)searchParamMap.get("S_DEBT_CASE")).length() == 0) {
				searchParamMap.put("S_DEBT_CASE", "%");
			}
			if (searchParamMap.get("S_SS") == null) {
				searchParamMap.put("S_SS", "%");
			} else if (((String)searchParamMap.get("S_SS")).length() == 0) {
				searchParamMap.put("S_SS", "%");
			}
			if (searchParamMap.get("S_DEBT_VERSION") == null) {
				searchParamMap.put("S_DEBT_VERSION", "%");
			} else if (((String)searchParamMap.get("S_DEBT_VERSION")).length() == 0) {
				searchParamMap.put("S_DEBT_VERSION", "%");
			}
			if (searchParamMap.get("S_TARGET") == null) {
				searchParamMap.put("S_TARGET", "%");
			} else if (((String)searchParamMap.get("S_TARGET")).length() == 0) {
				searchParamMap.put("S_TARGET", "%");
			}
			
			searchParamMap.put("S_NOT_COVERED", "");
			searchParamMap.put("S_BAL_HIST_CUT", "");
			searchParamMap.put("S_XDISTR_DETAIL", "");
			searchParamMap.put("S_INVOICE", "");
			searchParamMap.put("S_XUNI01", "");
			searchParamMap.put("S_XUNI02", "");
			searchParamMap.put("S_XUNI03", "");
			searchParamMap.put("S_XUNI04", "");
			searchParamMap.put("S_XUNI05", "");
			searchParamMap.put("S_XUNI06", "");
			searchParamMap.put("S_XUNI07", "");
			searchParamMap.put("S_XUNI08", "");
			searchParamMap.put("S_XUNI09", "");
			searchParamMap.put("S_XUNI10", "");
			
			// Only a date type of exactly "0" is replaced by the "AAQCOZd" range number. Any other
			// value, or a missing key, stays.
			if (searchParamMap.get("S_DATE_TYPE") != null &&
				 searchParamMap.get("S_DATE_TYPE").equals("0")) {
				searchParamMap.put("S_DATE_TYPE", String.valueOf(((RangeMaps)RangeMaps.rangeMap.get("AAQCOZd")).number));
			}
			// Unlike F_SBOS and F_BLNC, S_DATET takes the ParamMaps default of S_DATEF directly,
			// not the current map value, so a user's S_DATEF is not carried over.
			searchParamMap.put("S_DATET", ((ParamMaps)ParamMaps.paramMap.get("S_DATEF")).defaultVal);
			searchParamMap.put("S_DATEF", "01.01.2001");
		}
		//Special for BASS Terms
		if (request.getParameter("F_TRMS") != null || searchParamMap.get("F_TRMS") != null) {
			if (searchParamMap.get("F_TRMS") != null) {
				searchParamMap.remove("F_TRMS");
			}
			if (searchParamMap.get("S_INCIDENT") == null) {
				searchParamMap.put("S_INCIDENT", "%");
			} else if (((String)searchParamMap.get("S_INCIDENT")).length() == 0) {
				searchParamMap.put("S_INCIDENT", "%");
			}
			if (searchParamMap.get("S_DEBT_CASE") == null) {
				searchParamMap.put("S_DEBT_CASE", "%");
			} else if (((String)searchParamMap.get("S_DEBT_CASE")).length() == 0) {
				searchParamMap.put("S_DEBT_CASE", "%");
			}
			if (searchParamMap.get("S_SS") == null) {
				searchParamMap.put("S_SS", "%");
			} else if (((String)searchParamMap.get("S_SS")).length() == 0) {
				searchParamMap.put("S_SS", "%");
			}
			if (searchParamMap.get("S_DEBT_VERSION") == null) {
				searchParamMap.put("S_DEBT_VERSION", "%");
			} else if (((String)searchParamMap.get("S_DEBT_VERSION")).length() == 0) {
				searchParamMap.put("S_DEBT_VERSION", "%");
			}
			if (searchParamMap.get("S_TARGET") == null) {
				searchParamMap.put("S_TARGET", "%");
			} else if (((String)searchParamMap.get("S_TARGET")).length() == 0) {
				searchParamMap.put("S_TARGET", "%");
			}
			
			searchParamMap.put("S_NOT_COVERED", "");
			searchParamMap.put("S_BAL_HIST_CUT", "");
			searchParamMap.put("S_XDISTR_DETAIL", "");
			searchParamMap.put("S_INVOICE", "");
			// F_TRMS matches F_DEBT, except that the ten S_XUNI switches are set to ON instead of
			// being emptied.
			searchParamMap.put("S_XUNI01", "ON");
			searchParamMap.put("S_XUNI02", "ON");
			searchParamMap.put("S_XUNI03", "ON");
			searchParamMap.put("S_XUNI04", "ON");
			searchParamMap.put("S_XUNI05", "ON");
			searchParamMap.put("S_XUNI06", "ON");
			searchParamMap.put("S_XUNI07", "ON");
			searchParamMap.put("S_XUNI08", "ON");
			searchParamMap.put("S_XUNI09", "ON");
			searchParamMap.put("S_XUNI10", "ON");
			
			if (searchParamMap.get("S_DATE_TYPE") != null &&
				 searchParamMap.get("S_DATE_TYPE").equals("0")) {
				searchParamMap.put("S_DATE_TYPE", String.valueOf(((RangeMaps)RangeMaps.rangeMap.get("AAQCOZd")).number));
			}
			searchParamMap.put("S_DATET", ((ParamMaps)ParamMaps.paramMap.get("S_DATEF")).defaultVal);
			searchParamMap.put("S_DATEF", "01.01.2001");
		}
		//Only ECO
		if (gvApplSchN.equals("N")) {
			// Runs after every preset, so an S_SCHE set to % by a G_ or F_ block is still emptied
			// when gvApplSchN is exactly "N".
			searchParamMap.put("S_SCHE", "");
		}
		//Only SChedule
		if (gvApplECO.equals("N")) {
			// Same rule for S_ECOS with gvApplECO. Any value other than "N" leaves the field as
			// the presets left it.
			searchParamMap.put("S_ECOS", "");
		}				
		
		
		//Instances
		String testInst = (String)searchParamMap.get("INST");
		// regularInst marks an exact match of INST among the connection keys, and srepsInst a
		// match once its first character is dropped. Both stay false when INST is null or empty.
		boolean regularInst = false;
		boolean srepsInst = false;
		if (testInst != null && testInst.length() > 0) {
			Iterator itinst = DatabaseCon.connectionMap.keySet().iterator();
			String instKey = "";
			while (itinst.hasNext()) {
				instKey = (String)itinst.next();
				// Both tests run for every key, so one pass can set both flags. For a
				// one-character INST, substring(1) is "", which matches only an empty connection
				// key.
				if (instKey.equals(testInst)) {
						regularInst = true;
				}
				if (instKey.equals(testInst.substring(1))) {
						srepsInst = true;
				}
			}
			//Set Instance numbers
			if (!regularInst && srepsInst) {
				// An exact match wins. INST loses its first character only when the full value is
				// unknown but the shortened one is known: "X12" becomes "12" if "12" is a
				// connection key and "X12" is not.
				searchParamMap.put("INST", testInst.substring(1));
			}
			// With no match at all, a value longer than one character is replaced by null, while a
			// single character is kept as sent. ControlSearchMap later substitutes the INST
			// default for null or empty.
			if (!regularInst && !srepsInst && testInst.length() >1) {
				searchParamMap.put("INST", null);
			}
		}
		
		// A new map is built on each call, so callers may change it freely. ControlSearchMap then
		// normalizes it in place.
		return searchParamMap;
	}
	
	
	/**
	 * Normalizes every value in place and returns 1 when the search may run, otherwise 0. The five
	 * ParamMaps lookups per key run outside any try, so each key needs an entry there. Per key the
	 * steps are trim, wildcard, case and default, then date, time or integer checks, then the
	 * minimum-length test. After the loop, a page-specific %% field or a valid date range can
	 * still raise 0 to 1.
	 */
	public static int ControlSearchMap(Map searchParamMap, Map glConMap) {
		// glLocale drives case conversion. The two layouts parse and format D, DP and H values.
		// Date keywords are computed with fixed dd.MM.yyyy helper patterns and then written out in
		// gvDateFormatLay.
		Locale glLocale = (Locale)glConMap.get("glLocale");
		String gvDateFormatLay			= (String)glConMap.get("gvDateFormatLay");
		String gvTimeFormatLay			= (String)glConMap.get("gvTimeFormatLay");

		// Set to 1 by the minimum-length test, the %% page field or the date range checks, and
		// never reset to 0 once set.
		int retRunYes = 0;
		Iterator it = searchParamMap.keySet().iterator();
		String key = "";
		String value = "";
		String commd = "";
		String validCmd = "";
		String runCheck = "";
		String glValue = "";
		String disRunValue = "";
		int valueValidInt = 0;
		int runCheckInt = 0;
		int runCheckIntReal = 0;
		String runCheckSub = "";
		int daysBack = 0;
		String subvalue03 = "";
		String helpMonth = "";
		
		// A new SimpleDateFormat is built in each call, so no formatter instance is shared between
		// calls or threads.
		DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay);
		DateFormat timeFormatter = new SimpleDateFormat(gvTimeFormatLay);
		Date valueValidDate = null;
		Date helpDate = null;
		Date startDate = null;
		Locale localeEng = Locale.ENGLISH;
		// Pattern E with an English locale yields three-letter day names such as "Mon", which the
		// week keyword compares against whatever glLocale is.
		DateFormat dateWeekFormatter = new SimpleDateFormat("E",localeEng);
		DateFormat dateMonFormatter = new SimpleDateFormat("MM.yyyy");
		DateFormat dateMonthFormatter = new SimpleDateFormat("dd.MM.yyyy");
		DateFormat dateQuarterFormatter = new SimpleDateFormat("MM");
		DateFormat dateYearFormatter = new SimpleDateFormat("yyyy");
		
		int lastDot = -1;
		int lengthDot = -1;
		

		// Only existing keys are written back, which keeps the keySet iterator valid. The loop
		// does not stop when retRunYes becomes 1, because every remaining value still has to be
		// normalized.
		while (it.hasNext()) {
			key = (String)it.next();
			value = (String)searchParamMap.get(key);
			// upperCmd is the case rule, validity the format code (D, DP, H or I), defaultVal the
			// fallback, runable the minimum character count and disableRun a NAME=VALUE condition.
			commd = ((ParamMaps)ParamMaps.paramMap.get(key)).upperCmd;
			validCmd = ((ParamMaps)ParamMaps.paramMap.get(key)).validity;
			glValue = ((ParamMaps)ParamMaps.paramMap.get(key)).defaultVal;
			runCheck = ((ParamMaps)ParamMaps.paramMap.get(key)).runable;
			disRunValue = ((ParamMaps)ParamMaps.paramMap.get(key)).disableRun;
					
			//Upper/Lower
			try {
				// A null value is replaced by the default. A non-null one is trimmed, gets each *
				// turned into %, and is case-converted, so "ab*c" under UP is stored as "AB%C".
				if (value != null) {
					//Deleting spaces before and after word
					value = GlobalFuns.SpaceTrim(value);
					//Convertip * to % in search values; the SQL form's text keeps its *
					if (key.substring(0,1).equals("S") && !key.equals("S_SQL_TEXT")) {
						value = value.replace('*','%');
					}
					//In Lower/Upper convertion
					if (commd.equals("UP")) value = value.toUpperCase(glLocale);
					// Any upperCmd other than UP or LO leaves the case unchanged.
					if (commd.equals("LO")) value = value.toLowerCase(glLocale);
					searchParamMap.put(key, value);
				} else {
					if (glValue != null) searchParamMap.put(key, glValue);
				}  
			} catch (Exception eValidDate) {   
					// Any exception here, such as substring on an empty key, stores a message in
					// gvErrorMessage of glConMap and logs a warning. The map value is left as it
					// was and the checks below still run.
					glConMap.put("gvErrorMessage", "!!! Upper/Lower section trouble " + key + " is not defined !!!");
					logger.warn((eValidDate.getMessage()) + " => {" + "!!! Upper/Lower section trouble " + key + " is not defined !!!" + "}" , eValidDate);
			}
			//Instances special
			if (key.equals("INST")) {
				// INST gets its default also when it is an empty string, which the null-to-default
				// step above does not cover. An empty default leaves INST empty.
				if (value == null) value = "";
				if (value.equals("") && glValue != null && glValue.length() > 0) {
					searchParamMap.put(key, glValue);
				}
			}	
			//value is inacurate
			value = (String)searchParamMap.get(key);
				
			// The value is reread after this line because the steps above may have replaced it in
			// the map.
			subvalue03 = "";
			// Empty values and keys without a validity code skip every format check, so "" is
			// accepted unchanged here.
			if (value.length() > 0 && validCmd != null) { 
					// D and DP values first pass keyword resolution. The first three characters
					// pick a base date, the fourth gives the direction and the rest a day count.
					// So "SYS-3" is three days before today, "MON+10" the first of the month plus
					// ten days, and "QRT" the first day of the quarter.
					if (validCmd.equals("D") || validCmd.equals("DP")) {
						try {
							// A value shorter than three characters makes substring throw, and the
							// whole value is then compared with the keywords instead.
							subvalue03 = value.substring(0,3);
						} catch (Exception eSubValue) {
							subvalue03 = value;
						}
						//Dates
						if (subvalue03.equals("SYS")) {
							helpDate = new Date();
							if (value.equals("SYS")) {
								value = dateFormatter.format(helpDate);
							} else {
								daysBack = 0;
								try {
									// A missing or non-numeric count falls back to 0, which
									// shiftDays treats as no shift. "SYSX" therefore resolves to
									// today.
									daysBack = (Integer.valueOf(value.substring(4))).intValue();
								} catch (Exception eValidNumDate) {
									daysBack = 0;
								}
								// Only "-" as the fourth character moves backwards. Any other
								// character, "+" included, moves forwards.
								if (value.substring(3,4).equals("-")) {
									helpDate = shiftDays(helpDate, daysBack, true);
								} else {
									helpDate = shiftDays(helpDate, daysBack, false);
								} 
								value = dateFormatter.format(helpDate);
							}
							searchParamMap.put(key, value);
						}
						//First Weekday
						if (subvalue03.equals("WEK")) {
							helpDate = new Date();
							startDate = helpDate;
							// Seven dates are tested: today and the successive results of DecDate.
							// The last one whose English day name is "Mon" becomes the base. If
							// none is, the base stays today.
							for (int i=1; i <8; i++) {
								if (dateWeekFormatter.format(helpDate).equals("Mon")) {
									startDate = helpDate;
								} 
								helpDate = GlobalFuns.DecDate(helpDate);
							}
							helpDate = startDate;
							if (value.equals("WEK")) {
								value = dateFormatter.format(helpDate);
							} else {
								daysBack = 0;
								try {
									daysBack = (Integer.valueOf(value.substring(4))).intValue();
								} catch(Exception eValidNumDate) {
									daysBack = 0;
								}
								if (value.substring(3,4).equals("-")) {
									helpDate = shiftDays(helpDate, daysBack, true);
								} else {
									helpDate = shiftDays(helpDate, daysBack, false);
								}
								value = dateFormatter.format(helpDate);
							}
							searchParamMap.put(key, value);
						}
						// Beginning of the current month
						if (subvalue03.equals("MON")) {
							// Now is formatted as MM.yyyy, prefixed with "01." and parsed with
							// dd.MM.yyyy, giving midnight on the first of the month. A parse
							// failure keeps the current date and time.
							helpDate = new Date();
							try {
								startDate = dateMonthFormatter.parse("01." + dateMonFormatter.format(helpDate));
							} catch (Exception eMonthDate) {
								startDate = helpDate;
							}	
							helpDate = startDate;
							if (value.equals("MON")) {
								value = dateFormatter.format(helpDate);
							} else {
								daysBack = 0;
								try {
									daysBack = (Integer.valueOf(value.substring(4))).intValue();
								} catch(Exception eValidNumDate) {
									daysBack = 0;
								}
								if (value.substring(3,4).equals("-")) {
									helpDate = shiftDays(helpDate, daysBack, true);
								} else {
									helpDate = shiftDays(helpDate, daysBack, false);
								}
								value = dateFormatter.format(helpDate);
							}
							searchParamMap.put(key, value);
						}
						// Beginning of the one month terms
						if (subvalue03.equals("1MB")) {
							helpDate = new Date();
							try {
								startDate = dateMonthFormatter.parse("01." + dateMonFormatter.format(helpDate));
							} catch (Exception eMonthDate) {
								startDate = helpDate;
							}	
							// DecDate is applied to the first of this month, and the first of the
							// month containing its result becomes the base. If DecDate steps back
							// one day, that is the first of the previous month.
							helpDate = GlobalFuns.DecDate(startDate);
							try {
								startDate = dateMonthFormatter.parse("01." + dateMonFormatter.format(helpDate));
							} catch (Exception eMonthDate) {
								startDate = helpDate;
							}	

							helpDate = startDate;
							if (value.equals("1MB")) {
								value = dateFormatter.format(helpDate);
							} else {
								daysBack = 0;
								try {
									daysBack = (Integer.valueOf(value.substring(4))).intValue();
								} catch(Exception eValidNumDate) {
									daysBack = 0;
								}
								if (value.substring(3,4).equals("-")) {
									helpDate = shiftDays(helpDate, daysBack, true);
								} else {
									helpDate = shiftDays(helpDate, daysBack, false);
								}
								value = dateFormatter.format(helpDate);
							}
							searchParamMap.put(key, value);
						}
						// Beginning of the two month terms
						if (subvalue03.equals("2MB")) {
							// Repeats the 1MB step twice, first of month then DecDate then first
							// of month, so with one-day steps the base is the first of the month
							// two months back.
							helpDate = new Date();
							try {
								startDate = dateMonthFormatter.parse("01." + dateMonFormatter.format(helpDate));
							} catch (Exception eMonthDate) {
								startDate = helpDate;
							}	
							helpDate = GlobalFuns.DecDate(startDate);
							try {
								startDate = dateMonthFormatter.parse("01." + dateMonFormatter.format(helpDate));
							} catch (Exception eMonthDate) {
								startDate = helpDate;
							}	
							helpDate = GlobalFuns.DecDate(startDate);
							try {
								startDate = dateMonthFormatter.parse("01." + dateMonFormatter.format(helpDate));
							} catch (Exception eMonthDate) {
								startDate = helpDate;
							}	
							helpDate = startDate;
							if (value.equals("2MB")) {
								value = dateFormatter.format(helpDate);
							} else {
								daysBack = 0;
								try {
									daysBack = (Integer.valueOf(value.substring(4))).intValue();
								} catch(Exception eValidNumDate) {
									daysBack = 0;
								}
								if (value.substring(3,4).equals("-")) {
									helpDate = shiftDays(helpDate, daysBack, true);
								} else {
									helpDate = shiftDays(helpDate, daysBack, false);
								}
								value = dateFormatter.format(helpDate);
							}
							searchParamMap.put(key, value);
						}
						// Beginning of the current quarter
						if (subvalue03.equals("QRT")) {
							helpDate = new Date();
							// The two-digit month is mapped to the first month of its quarter, so
							// "08" becomes "07". The base is then the first of that month in the
							// current year.
							helpMonth = dateQuarterFormatter.format(helpDate);
							if (helpMonth.equals("01") || 
								  helpMonth.equals("02") || 
								  helpMonth.equals("03") ) {
								helpMonth = "01";
							}
							if (helpMonth.equals("04") || 
								  helpMonth.equals("05") || 
								  helpMonth.equals("06") ) {
								helpMonth = "04";
							}
							if (helpMonth.equals("07") || 
								  helpMonth.equals("08") || 
								  helpMonth.equals("09") ) {
								helpMonth = "07";
							}
							if (helpMonth.equals("10") || 
								helpMonth.equals("11") || 
								helpMonth.equals("12") ) {
								helpMonth = "10";
							}
							try {
								startDate = dateMonthFormatter.parse("01." + helpMonth + "." + dateYearFormatter.format(helpDate));
							} catch (Exception eMonthDate) {
								startDate = helpDate;
							}	
							helpDate = startDate;
							if (value.equals("QRT")) {
								value = dateFormatter.format(helpDate);
							} else {
								daysBack = 0;
								try {
									daysBack = (Integer.valueOf(value.substring(4))).intValue();
								} catch(Exception eValidNumDate) {
									daysBack = 0;
								}
								if (value.substring(3,4).equals("-")) {
									helpDate = shiftDays(helpDate, daysBack, true);
								} else {
									helpDate = shiftDays(helpDate, daysBack, false);
								}
								value = dateFormatter.format(helpDate);
							}
							searchParamMap.put(key, value);
						}
						// Beginning of the current year
						if (subvalue03.equals("YER")) {
							// The base is the first of January of the current year, parsed with
							// the fixed dd.MM.yyyy pattern.
							helpDate = new Date();
							try {
								startDate = dateMonthFormatter.parse("01.01." + dateYearFormatter.format(helpDate));
							} catch (Exception eMonthDate) {
								startDate = helpDate;
							}	
							helpDate = startDate;
							if (value.equals("YER")) {
								value = dateFormatter.format(helpDate);
							} else {
								daysBack = 0;
								try {
									daysBack = (Integer.valueOf(value.substring(4))).intValue();
								} catch(Exception eValidNumDate) {
									daysBack = 0;
								}
								if (value.substring(3,4).equals("-")) {
									helpDate = shiftDays(helpDate, daysBack, true);
								} else {
									helpDate = shiftDays(helpDate, daysBack, false);
								}
								value = dateFormatter.format(helpDate);
							}
							searchParamMap.put(key, value);
						}
						//Check not dot format 01032008 =>01.03.2008
						try {
							// Applies only when the layout has a dot after its first character. A
							// dotless value is split by length: dMMyy gives 0d.MM.20yy, ddMMyy
							// gives dd.MM.20yy, dMMyyyy gives 0d.MM.yyyy and ddMMyyyy gives
							// dd.MM.yyyy. Other lengths pass unchanged to the parse below.
							if (gvDateFormatLay.indexOf(".") >0) {
								if (value.indexOf(".")<1) {
									// Each rewrite yields ten characters, so at most one of the
									// four length branches fires per value.
									if (value.length()==5) {
										value = "0" + value.substring(0,1) + "." + value.substring(1,3) + ".20" + value.substring(3,5);
									}
									if (value.length()==6) {
										value = value.substring(0,2) + "." + value.substring(2,4) + ".20" + value.substring(4,6);
									}
									if (value.length()==7) {
										value = "0" + value.substring(0,1) + "." + value.substring(1,3) + "." + value.substring(3,7);
									}
									if (value.length()==8) {
										value = value.substring(0,2) + "." + value.substring(2,4) + "." + value.substring(4,8);
									}
								//Not 4 digits
								} else {
									// With dots present and a layout containing yyyy after its
									// first character, a two-character last part gets "20" in
									// front: "d.M.yy" becomes "d.M.20yy". A four-digit year is
									// left as it is.
									lastDot = value.lastIndexOf(".");
									lengthDot = value.length();
									if (gvDateFormatLay.indexOf("yyyy") >0 && (lengthDot-lastDot-1)==2) 
										value = value.substring(0,(lastDot+1)) + "20" + value.substring((lastDot+1));
								}
							}
						} catch (Exception eNotDotDate) {
							//NO DOT format
						}
						//Dates control
						try {
							// A successful parse is stored reformatted in the layout, so short
							// forms are rewritten in full. Resolved keywords pass here too and
							// come out unchanged.
							valueValidDate = dateFormatter.parse(value);
							searchParamMap.put(key, dateFormatter.format(valueValidDate));
						} catch (Exception eValidDate) {  
							// On failure, D values are always replaced, while DP values keep the
							// tokens %, %%, !%%, !NULL and NULL. A replaced value becomes the
							// default, or "" if it already was the default; the default is stored
							// raw and not resolved again in this pass.
							if (!validCmd.equals("DP") || !( 
								value.equals("%") || value.equals("%%") || 
								value.equals("!%%") || value.equals("!NULL") || value.equals("NULL")
								) ) {
									// The equality test means an invalid default cannot loop: the
									// second failure with the same value yields "".
									if (!value.equals(glValue)) {
										value = glValue;
									} else {
										value = "";
									}
							}
							searchParamMap.put(key, value);
							logger.debug(eValidDate.getMessage(), eValidDate);
						}
					}
					//hours
					if (validCmd.equals("H")) {
						try {
							// A parsed time is not written back, so a valid value keeps its
							// original text, unlike dates. A failure applies the same
							// default-then-empty rule.
							valueValidDate = timeFormatter.parse(value);
						} catch (Exception eValidHour) {
							if (!value.equals(glValue)) {
								value = glValue;
							} else {
								value = "";
							}	
							searchParamMap.put(key, value);
							logger.debug(eValidHour.getMessage(), eValidHour);
						}
					}
					//integers
					if (validCmd.equals("I")) {
						try {
							// A value Integer.valueOf cannot parse, such as "12a" or one beyond
							// the int range, is replaced by the default, or by "" when it already
							// was the default.
							valueValidInt = (Integer.valueOf(value)).intValue();
						} catch (Exception eValidInt) {
							if (!value.equals(glValue)) {
								value = glValue;
							} else {
								value = "";
							}	
							searchParamMap.put(key, value);
							logger.debug(eValidInt.getMessage(), eValidInt);
						}
					}
			}
			//Runable controll
			value = (String)searchParamMap.get(key);
			// The counters are reset for each key, because retRunYes depends on one field reaching
			// its own minimum alone, not on a sum across fields.
			runCheckInt = 0;
			runCheckIntReal = 0;
			String lDisRunVariable = "";
			try {
				// A missing or non-numeric runable setting yields 0, which exempts the key from
				// the minimum-length test.
				runCheckInt = (Integer.valueOf(runCheck)).intValue();
			} catch (Exception eRuchCheck) {
				runCheckInt = 0;
				logger.debug(eRuchCheck.getMessage(), eRuchCheck);
			}
			try {
				// If disableRun reads NAME=VALUE and the map's current NAME equals VALUE, value
				// becomes disRunValue so the test below skips this key. For example, "S_TRX=0"
				// while S_TRX is "0" suppresses it. A null disableRun throws here and is caught,
				// leaving value unchanged.
				if (disRunValue.indexOf("=")>0) {
					lDisRunVariable = disRunValue.substring(0,disRunValue.indexOf("="));
					if ((lDisRunVariable + "=" + (String)searchParamMap.get(lDisRunVariable)).equals(disRunValue)) {
							//Nie budete vykonavat kontrolne online vypocty 
							//ak vymenna hodnota priamo odpoveda podmienku nespustit kontrolu
							value = disRunValue;
					}
				}
			} catch (Exception eRuchCheck) {
				lDisRunVariable = "";
			}
			
			// Counts the characters that are not space, _, % or *, and only for a positive minimum
			// on a value that differs from its default and from disRunValue. With minimum 3,
			// "A_B%C" counts 3 and sets retRunYes to 1, while "%%" counts 0.
			if (runCheckInt > 0 && !value.equals(glValue)) {				
				if (!value.equals(disRunValue)) {
							for (int i=0; i<value.length(); i++) {
								runCheckSub = value.substring(i,i+1);
								if (!( runCheckSub.equals(" ") || runCheckSub.equals("_") || 
													runCheckSub.equals("%")  || runCheckSub.equals("*"))){
									runCheckIntReal++;		
								}
							}
							if (runCheckIntReal >= runCheckInt) {
								retRunYes = 1;		
							}
				}
			}
		}
		//Search fields controll
		int lPageArrId = 0;
		String lPageType = "Home";
		String lPageAppl = "??";
		String lPageRunnableCode = "";
		int lDateFromRng = 0;
		int lDateToRng = 0;
		boolean lDateRunnable = false;
		
		//Find page on array
		try {
			//For Web pages
			lPageArrId = DescribePages.PageArrId((String)searchParamMap.get("PTYPE_ID"));
			// PTYPE_ID selects the page description, and RunPercFld gives, for its application,
			// the field whose value "%%" alone lets the search run. Any exception here is logged
			// at debug and leaves retRunYes unchanged.
			lPageAppl = ((DescribePages)DescribePages.pageArr.get(lPageArrId)).appl;
			lPageRunnableCode = SearchFldRunMap.RunPercFld(lPageAppl);
				
			if (retRunYes == 0 && (String)searchParamMap.get(lPageRunnableCode) != null &&
				((String)searchParamMap.get(lPageRunnableCode)).equals("%%")) {
				retRunYes = 1;
			}
		} catch (Exception eNoRunnableVarDefined) {
			logger.debug(eNoRunnableVarDefined.getMessage(), eNoRunnableVarDefined);
		}
		
		
		if (retRunYes == 0) {
			//Fast input of begin and end date
			//Based on page type, range of page type and date type	
			
			int runDateType = 0;
			try {
				// A missing or non-numeric S_DATE_TYPE leaves runDateType at 0, which then falls
				// inside a page range only if that range includes 0.
				runDateType = Integer.valueOf((String)searchParamMap.get("S_DATE_TYPE")).intValue();
			} catch (Exception eDateType) {
				logger.debug(eDateType.getMessage(), eDateType);
			}
			//For Web pages
			lPageArrId = DescribePages.PageArrId((String)searchParamMap.get("PTYPE_ID"));
			// Only an index above 0 is treated as a described page. Otherwise lDateRunnable stays
			// false and neither date rule can fire.
			if (lPageArrId > 0) {
				lDateFromRng = ((DescribePages)DescribePages.pageArr.get(lPageArrId)).dateFromRng;
				lDateToRng = ((DescribePages)DescribePages.pageArr.get(lPageArrId)).dateToRng;
				lDateRunnable = ((DescribePages)DescribePages.pageArr.get(lPageArrId)).dateRunnable;
				lPageType = ((DescribePages)DescribePages.pageArr.get(lPageArrId)).type;
			} else {
				lDateRunnable = false;
			}
			//Search Type of page
			if (lDateRunnable && lPageType.equals("Search") && 
				  runDateType >= lDateFromRng && runDateType <= lDateToRng) {
				// For a Search page whose date type lies inside the inclusive range from
				// dateFromRng to dateToRng, a parsable S_DATEF is enough. With range 1 to 9 and
				// type 5, a valid S_DATEF returns 1.
				try {
					Date runDateFDate = null; 
					runDateFDate = dateFormatter.parse((String)searchParamMap.get("S_DATEF"));
					if (runDateFDate != null) {
						retRunYes = 1;		
					} 
				} catch (Exception eDates) {
					logger.debug(eDates.getMessage(), eDates);
				}
			} 	
			// A HoriSearch page needs both S_DATEF and S_DATET to parse in the layout. Either
			// failure alone keeps retRunYes at 0.
			if (lDateRunnable && lPageType.equals("HoriSearch") && 
				  runDateType >= lDateFromRng && runDateType <= lDateToRng) {
				Date runDateFDate = null;
				Date runDateTDate = null;
				try {
					runDateFDate = dateFormatter.parse((String)searchParamMap.get("S_DATEF"));
				} catch (Exception eDates) {
					runDateFDate = null;
					logger.debug(eDates.getMessage(), eDates);
				}
				try {
					runDateTDate = dateFormatter.parse((String)searchParamMap.get("S_DATET"));
				} catch (Exception eDates) {
					runDateTDate = null;
					logger.debug(eDates.getMessage(), eDates);
				}
				if (runDateFDate != null && runDateTDate != null) {
					retRunYes = 1;		
				} 
			}	
		} 


		// The map has been normalized in place whatever is returned.
		return retRunYes;
	}
	
	
	/**
	 * Moves the date by whole days with Calendar.add in the default time zone, backwards when the
	 * flag is set. A count of zero or less returns the same Date unchanged, so "SYS--2" and
	 * "SYS+0" both stay today.
	 */
	private static Date shiftDays(Date date, int days, boolean backwards) {
		if (days <= 0) return date;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, backwards ? -days : days);
		return cal.getTime();
	}
	
	
	/**
	 * Resolves two clashes between filters after the map is filled. S_TRX must be non-null.
	 * S_PHINV and S_ONHAND are read only when S_TRX is not "0", and S_DATE_TYPE only when S_ONHAND
	 * is also non-empty, thanks to short-circuit evaluation.
	 */
	public static void CorrectionSearchMap(Map searchParamMap, Map gConMap) {
		//Check transactions and autonumber
		String sTrx = (String)searchParamMap.get("S_TRX");
		String sPhInv = (String)searchParamMap.get("S_PHINV");
		String sOnHand = (String)searchParamMap.get("S_ONHAND");
		String sDateTypeStr = (String)searchParamMap.get("S_DATE_TYPE");
		String gvTrxRngCodTypOnh	= (String)gConMap.get("gvTrxRngCodTypOnh");
		
		// A transaction filter other than "0" takes precedence over physical inventory, so S_PHINV
		// is reset to "0".
		if (!sTrx.equals("0") && !sPhInv.equals("0")) {
			searchParamMap.put("S_PHINV","0");
		}
		// When an on-hand value is given and the date type equals gvTrxRngCodTypOnh, the
		// transaction filter is dropped. sTrx was read before the first put, which changes only
		// S_PHINV, so the two rules do not affect each other.
		if (!sTrx.equals("0") && sOnHand.length() > 0 && sDateTypeStr.equals(gvTrxRngCodTypOnh)) 			searchParamMap.put("S_TRX","0");			
	}
	

}
