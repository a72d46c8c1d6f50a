/*
 * Builds and queries one shared static registry that maps short string keys to RangeMaps entries,
 * each pairing a number with a display title. RangeMap loads the fixed entries, taking most titles
 * from GlobalLangs.langMap. RangeMapSReps adds entries for one statreps page: its numbered static
 * variables and its visible DATE dynamic columns. GetTitleFromNumber and GetTitleFromNumberStr
 * scan every entry to turn a number back into its title. Both lookups return "" until one of the
 * loaders has filled rangeMap, and a title is fixed at load time, so langMap must be filled before
 * RangeMap runs.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Each instance is one registry entry. Because rangeMap is static, serializing an instance writes
 * only its code, number and title, never the registry itself.
 */
public class RangeMaps implements Serializable{

	static Logger logger = Logger.getLogger( RangeMaps.class );
	
	/**
	 * Raw map keyed by the same string stored in each entry's code. put replaces an entry with the
	 * same key, so calling a loader again refreshes those keys in place, while keys added by other
	 * loaders or for other statreps ids stay.
	 */
	public static Map rangeMap = new HashMap();

	public String code;
	/**
	 * In RangeMap this is a unique id per entry. From RangeMapSReps it is a variable index or a
	 * computed sort number, so the same number can appear more than once in the map, e.g. static
	 * variable 1 and "InvTrxD" both carry 1.
	 */
	public int number;
	public String title;

	public RangeMaps( String pCode,int pNumber,String pTitle ) {
		code = pCode;
		number = pNumber;
		title = pTitle;
	}

	/**
	 * Returns whatever langMap holds for the key at this moment. The entry keeps that String, so
	 * later changes to langMap do not reach entries already built.
	 */
	private static String GetLang( String pCode){
		return (String)GlobalLangs.langMap.get(pCode);
	}

	/**
	 * Numbers are grouped in blocks per area: 1-6, 101-111, 201-212, 301-309 then 314-316, 401-411
	 * and so on up to 10401-10403, and no two entries here share a number. Several keys reuse one
	 * language key, e.g. "grLangGLDate" for APGLDat, ARGLDat, GLGLDat and PRJGLDt, so titles
	 * repeat even though numbers do not.
	 */
	public static void RangeMap(){

		rangeMap.put("InvTrxD", new RangeMaps("InvTrxD", 1, GetLang("grLangInvTrxDateRng")));
		rangeMap.put("InvCreD", new RangeMaps("InvCreD", 2, GetLang("grLangInvCrDateRng")));
		rangeMap.put("InvTxCr", new RangeMaps("InvTxCr", 3, GetLang("grLangInvTrxRngCrD")));
		rangeMap.put("InvHiOn", new RangeMaps("InvHiOn", 4, GetLang("grLangInvOnHndHist")));
		rangeMap.put("InvNoTx", new RangeMaps("InvNoTx", 5, GetLang("grLangInvNoTrxRng")));
		rangeMap.put("InvNoIO", new RangeMaps("InvNoIO", 6, GetLang("grLangInvNoIOTrxRng")));

		rangeMap.put("WIPJCre", new RangeMaps("WIPJCre", 101, GetLang("grLangWIPJobCreation")));
		rangeMap.put("WIPJUpd", new RangeMaps("WIPJUpd", 102, GetLang("grLangWIPJobUpdate")));
		rangeMap.put("WIPSStD", new RangeMaps("WIPSStD", 103, GetLang("grLangWIPScheduledStartDate")));
		rangeMap.put("WIPSCmD", new RangeMaps("WIPSCmD", 104, GetLang("grLangWIPSchedComplDate")));
		rangeMap.put("WIPComD", new RangeMaps("WIPComD", 105, GetLang("grLangWIPCompletionDate")));
		rangeMap.put("WIPRelD", new RangeMaps("WIPRelD", 106, GetLang("grLangWIPReleasedDate")));
		rangeMap.put("WIPClos", new RangeMaps("WIPClos", 107, GetLang("grLangWIPClosedDate")));
		rangeMap.put("WIPTxMd", new RangeMaps("WIPTxMd", 108, GetLang("grLangWIPTrxModelDate")));
		rangeMap.put("WIPTxCM", new RangeMaps("WIPTxCM", 109, GetLang("grLangWIPTrxCrModelDate")));
		rangeMap.put("WIPTxIt", new RangeMaps("WIPTxIt", 110, GetLang("grLangWIPTrxItemDate")));
		rangeMap.put("WIPTxCI", new RangeMaps("WIPTxCI", 111, GetLang("grLangWIPTrxCrItemDate")));

		rangeMap.put("SOReque", new RangeMaps("SOReque", 201, GetLang("grLangSORequestDate")));
		rangeMap.put("SOPromi", new RangeMaps("SOPromi", 202, GetLang("grLangSOPromiseDate")));
		rangeMap.put("SOSchSh", new RangeMaps("SOSchSh", 203, GetLang("grLangSOSchedShipDate")));
		rangeMap.put("SOSchAr", new RangeMaps("SOSchAr", 204, GetLang("grLangSOSchedArrivDate")));
		rangeMap.put("SOActSh", new RangeMaps("SOActSh", 205, GetLang("grLangSOActShipDate")));
		rangeMap.put("SOCreat", new RangeMaps("SOCreat", 206, GetLang("grLangCreationDate")));
		rangeMap.put("SOUpdat", new RangeMaps("SOUpdat", 207, GetLang("grLangUpdateDate")));
		rangeMap.put("SODeliC", new RangeMaps("SODeliC", 208, GetLang("grLangSODeliConfDate")));
		rangeMap.put("SOIniPi", new RangeMaps("SOIniPi", 209, GetLang("grLangSOIniPickDate")));
		rangeMap.put("SOUltDr", new RangeMaps("SOUltDr", 210, GetLang("grLangSOUltDropDate")));
		rangeMap.put("SOGLDat", new RangeMaps("SOGLDat", 211, GetLang("grLangSOGenLedgerDate")));
		rangeMap.put("SOAoSch", new RangeMaps("SOAoSch", 212, GetLang("grLangSOActOrScheDate")));

		rangeMap.put("POOrdCr", new RangeMaps("POOrdCr", 301, GetLang("grLangPOOrderCreation")));
		rangeMap.put("POOrdUp", new RangeMaps("POOrdUp", 302, GetLang("grLangPOOrderUpdate")));
		rangeMap.put("PONeedB", new RangeMaps("PONeedB", 303, GetLang("grLangPONeedByDate")));
		rangeMap.put("POPromD", new RangeMaps("POPromD", 304, GetLang("grLangPOPromisedDate")));
		rangeMap.put("POShipD", new RangeMaps("POShipD", 305, GetLang("grLangPOShippedDate")));
		rangeMap.put("POExpRc", new RangeMaps("POExpRc", 306, GetLang("grLangPOExpectReceiptDate")));
		rangeMap.put("POTrxDt", new RangeMaps("POTrxDt", 307, GetLang("grLangTransactionDate")));
		rangeMap.put("POAccnt", new RangeMaps("POAccnt", 308, GetLang("grLangAccountedDate")));
		rangeMap.put("POShpCr", new RangeMaps("POShpCr", 309, GetLang("grLangPOShipmentCreation")));
		rangeMap.put("POShVal", new RangeMaps("POShVal", 314, GetLang("grLangPOShipmentValidDate")));
		rangeMap.put("POItmCr", new RangeMaps("POItmCr", 315, GetLang("grLangItemCreation")));
		rangeMap.put("POItmUp", new RangeMaps("POItmUp", 316, GetLang("grLangItemUpdate")));

		rangeMap.put("APInvCr", new RangeMaps("APInvCr", 401, GetLang("grLangInvoiceCreation")));
		rangeMap.put("APInvUp", new RangeMaps("APInvUp", 402, GetLang("grLangInvoiceUpdate")));
		rangeMap.put("APInvoi", new RangeMaps("APInvoi", 403, GetLang("grLangInvoiceDate")));
		rangeMap.put("APPayDu", new RangeMaps("APPayDu", 404, GetLang("grLangAPPaymentDueDate")));
		rangeMap.put("APGLDat", new RangeMaps("APGLDat", 405, GetLang("grLangGLDate")));
		rangeMap.put("APPayDt", new RangeMaps("APPayDt", 406, GetLang("gxLangPayDate")));
		rangeMap.put("APHoldD", new RangeMaps("APHoldD", 407, GetLang("gxLangHoldDate")));
		rangeMap.put("APUZPDt", new RangeMaps("APUZPDt", 408, GetLang("gfLangUZP")));
		rangeMap.put("APCleaD", new RangeMaps("APCleaD", 409, GetLang("gfLangClearedDate")));
		rangeMap.put("APHistP", new RangeMaps("APHistP", 410, GetLang("gxLangHistoricalPayables")));
		rangeMap.put("APDsGLD", new RangeMaps("APDsGLD", 411, GetLang("gxLangDistributionGLDate")));

		rangeMap.put("ARInvCr", new RangeMaps("ARInvCr", 501, GetLang("grLangInvoiceCreation")));
		rangeMap.put("ARInvUp", new RangeMaps("ARInvUp", 502, GetLang("grLangInvoiceUpdate")));
		rangeMap.put("ARInvoi", new RangeMaps("ARInvoi", 503, GetLang("grLangInvoiceDate")));
		rangeMap.put("ARGLDat", new RangeMaps("ARGLDat", 504, GetLang("grLangGLDate")));
		rangeMap.put("ARDueDt", new RangeMaps("ARDueDt", 505, GetLang("gxLangDueDate")));
		rangeMap.put("ARPayDt", new RangeMaps("ARPayDt", 506, GetLang("gxLangPayDate")));
		rangeMap.put("ARHistR", new RangeMaps("ARHistR", 507, GetLang("gxLangHistoricalReceivables")));
		rangeMap.put("ARHstGL", new RangeMaps("ARHstGL", 508, GetLang("grLangARHistoricalReceivablesGL")));
		rangeMap.put("ARSetlD", new RangeMaps("ARSetlD", 509, GetLang("gfLangClearedDate")));
		rangeMap.put("ARTaxDt", new RangeMaps("ARTaxDt", 510, GetLang("gxLangTaxDate")));

		rangeMap.put("GLCreat", new RangeMaps("GLCreat", 601, GetLang("grLangCreationDate")));
		rangeMap.put("GLGLDat", new RangeMaps("GLGLDat", 602, GetLang("grLangGLDate")));
		rangeMap.put("GLRecDt", new RangeMaps("GLRecDt", 603, GetLang("glLangReconDate")));
		rangeMap.put("GLTaxDt", new RangeMaps("GLTaxDt", 604, GetLang("gxLangTaxDate")));

		rangeMap.put("APSOriD", new RangeMaps("APSOriD", 701, GetLang("gxLangOriginalDate")));
		rangeMap.put("APSSugD", new RangeMaps("APSSugD", 702, GetLang("gxLangSuggestedDate") ));
		rangeMap.put("APSPrdD", new RangeMaps("APSPrdD", 703, GetLang("gxLangProductionDate")));

		rangeMap.put("PRJStrt", new RangeMaps("PRJStrt", 801, GetLang("gxLangStartDate") ));
		rangeMap.put("PRJComp", new RangeMaps("PRJComp", 802, GetLang("gxLangCompletionDate") ));
		rangeMap.put("PRJClos", new RangeMaps("PRJClos", 803, GetLang("gxLangClosedDate")));
		rangeMap.put("PRJSStr", new RangeMaps("PRJSStr", 804, GetLang("gxLangSchedStartDate")));
		rangeMap.put("PRJSFin", new RangeMaps("PRJSFin", 805, GetLang("gxLangSchedFinishDate") ));
		rangeMap.put("PRJItDt", new RangeMaps("PRJItDt", 806, GetLang("gxLangItemDate") ));
		rangeMap.put("PRJGLDt", new RangeMaps("PRJGLDt", 807, GetLang("grLangGLDate") ));

		rangeMap.put("REQCrea", new RangeMaps("REQCrea", 901, GetLang("grLangCreationDate")));
		rangeMap.put("REQNeed", new RangeMaps("REQNeed", 902, GetLang("grLangPONeedByDate")));
		rangeMap.put("REQTrxD", new RangeMaps("REQTrxD", 903, GetLang("gxLangTransactionDate")));
		rangeMap.put("REQAppr", new RangeMaps("REQAppr", 904, GetLang("gxLangApprovedDate")));
		rangeMap.put("REQActD", new RangeMaps("REQActD", 905, GetLang("gxLangActionDate")));

		rangeMap.put("BDGEffc", new RangeMaps("BDGEffc", 1001, GetLang("glLangEffectivityDate")));

		rangeMap.put("FAInSer", new RangeMaps("FAInSer", 1301, GetLang("glLangDatePlacedInService")));
		rangeMap.put("FAEffec", new RangeMaps("FAEffec", 1302, GetLang("glLangEffectivityDate")));
		rangeMap.put("FADeprS", new RangeMaps("FADeprS", 1303, GetLang("glLangDepreciationStartDate")));
		rangeMap.put("FADepre", new RangeMaps("FADepre", 1304, GetLang("gwLangDepreciation")));
		rangeMap.put("FARetir", new RangeMaps("FARetir", 1305, GetLang("gxLangRetiredDate")));
		rangeMap.put("FARet2D", new RangeMaps("FARet2D", 1306, GetLang("gsLangNRetiredFA2Date") ));
		rangeMap.put("FAAdjDt", new RangeMaps("FAAdjDt", 1307, GetLang("grLangFADateAdjustment")));

		rangeMap.put("CshTrxD", new RangeMaps("CshTrxD", 1401, GetLang("gxLangTransactionDate") ));
		rangeMap.put("CshTaxD", new RangeMaps("CshTaxD", 1402, GetLang("gxLangTaxDate") ));

		// Most entries in this block use literal titles instead of a GetLang lookup, so they stay
		// the same whatever langMap contains.
		rangeMap.put("AAQCBal", new RangeMaps("AAQCBal", 1501, "Termín řezu saldy" ));
		rangeMap.put("AAQCDeb", new RangeMaps("AAQCDeb", 1502, "Případ evidence dluhu" ));
		rangeMap.put("AAQCReD", new RangeMaps("AAQCReD", 1503, "Oznámení o pohledávce"));
		rangeMap.put("AAQCTel", new RangeMaps("AAQCTel", 1504, "K upomínkování" ));
		rangeMap.put("AAQCApl", new RangeMaps("AAQCApl", 1505, "Výzva" ));
		rangeMap.put("AAQCAss", new RangeMaps("AAQCAss", 1506, "Převzetí výzvy" ));
		rangeMap.put("AAQCRet", new RangeMaps("AAQCRet", 1507, "Nepřevzato" ));
		rangeMap.put("AAQCExt", new RangeMaps("AAQCExt", 1508, "Externí vymáhání" ));
		rangeMap.put("AAQCCnf", new RangeMaps("AAQCCnf", 1509, "Potvrzení úhrady" ));
		rangeMap.put("AAQCRms", new RangeMaps("AAQCRms", 1510, "Prominutí dluhu" ));
		rangeMap.put("AAQCRcn", new RangeMaps("AAQCRcn", 1511, GetLang("gxLangReconciliationDate") ));
		rangeMap.put("AAQCOZV", new RangeMaps("AAQCOZV", 1512, "OZ" ));
		rangeMap.put("AAQCOZo", new RangeMaps("AAQCOZo", 1513, "OZod" ));
		rangeMap.put("AAQCOZd", new RangeMaps("AAQCOZd", 1514, "OZdo" ));

		rangeMap.put("ASMValD", new RangeMaps("ASMValD", 1601, GetLang("gwLangValidity")));
		rangeMap.put("ASMCuRD", new RangeMaps("ASMCuRD", 1602, GetLang("glLangMeterCurrReadingDate")));
		rangeMap.put("ASMDtRq", new RangeMaps("ASMDtRq", 1603, GetLang("gxLangDateRequired")));
		rangeMap.put("ASMLstS", new RangeMaps("ASMLstS", 1604, GetLang("gxLangLastService")));

		rangeMap.put("ECOImpl", new RangeMaps("ECOImpl", 1701, GetLang("gfLangDatesImpl")));
		rangeMap.put("ECOEffD", new RangeMaps("ECOEffD", 1702, GetLang("gfLangDatesEff")));
		rangeMap.put("ECOCrea", new RangeMaps("ECOCrea", 1703, GetLang("gfLangDatesCre")));
		rangeMap.put("ECOUpdD", new RangeMaps("ECOUpdD", 1704, GetLang("gfLangDatesUpd")));

		rangeMap.put("MRPHDue", new RangeMaps("MRPHDue", 10401, GetLang("grLangMRPHorDueDate")));
		rangeMap.put("MRPHStr", new RangeMaps("MRPHStr", 10402, GetLang("grLangMRPHorStartDate")));
		rangeMap.put("MRPHOrd", new RangeMaps("MRPHOrd", 10403, GetLang("grLangMRPHorOrderDate")));

	}

	/**
	 * Adds entries for the statreps id found for pageTypeId. Static variables are added only when
	 * both the id and the variable count are positive. Dynamic date columns need only a positive
	 * id. With an id of 0 the method adds nothing.
	 */
	public static void RangeMapSReps( String pageTypeId, Map gConMap){

		// globalI counts every static variable and every dynamic column handled in this call,
		// dates or not. It serves only as the fallback sort number below.
		int sRepId = 0;
		String iStr = "";
		int globalI = 0;

		int totalDate = 0 ;
		String sortDateStr = "";
		int sortDateInt = 0;

		sRepId = DescribePages.StatRepsId( pageTypeId);

		// number of static variables defined for the statreps id
		String SRepsValCnt = "";
		// The count arrives as text. A null or non-numeric value makes Integer.valueOf throw, and
		// the catch turns that into 0, so no static variables are added.
		SRepsValCnt = StaticReps.GetSRepVarCnt( gConMap, sRepId);
		int SRepsValCntInt = 0;
		try {
			SRepsValCntInt = Integer.valueOf( SRepsValCnt);
		} catch (Exception eInt){
			SRepsValCntInt = 0;
		}

		if ( ( sRepId > 0 ) && ( SRepsValCntInt > 0 ) ) {
			// put static variables from 1 to the variable count
			for( int i = 1; i <= SRepsValCntInt; i++ ){

				// increase global number
				globalI++;

				iStr = String.valueOf( i );
				// Pads the index to two digits so keys sort alike: with sRepId 5, i=7 gives key
				// "5variable07" and i=12 gives "5variable12". The entry's number is the plain
				// index i.
				if( i<10 ) iStr = "0" + iStr;

				rangeMap.put( sRepId + "variable" + iStr, new RangeMaps( sRepId + "variable" + iStr, i, StaticReps.GetSRepVarLabel( gConMap, sRepId, i ) ));
			}
		}

		String varType = "";
		String varVisibl = "";
		String varLabel = "";

		// Runs even when no static variables were added above.
		if( sRepId > 0  ){

			// dynamic fields depend on which field tables are set for the statreps id
			String workLine = "";
			int lPos = 0;
			String lCode = "";
			String columLine = "";

			// genFldsArr is the raw field list for this id. The prepared list built from it yields
			// one line per line code, and the raw list is searched again below for each code's
			// columns.
			ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad( sRepId, gConMap );
			ArrayList genomFieldsArr = StatRepsDynFld.DynFldPreparation ( genFldsArr );

			for( int i=0; i < genomFieldsArr.size(); i++ ){

				// line code is the part before ":"
				workLine = (String) genomFieldsArr.get( i );
				// Every prepared line must contain ":". Without one, indexOf returns -1,
				// substring(0, -1) throws, and nothing in this method catches it.
				lPos = workLine.indexOf( ":" );
				lCode = workLine.substring( 0, lPos );

				// columns of this line code
				ArrayList dynColsArr = StatRepsDynFld.GetDynColArr( lCode, genFldsArr );

				// for next dynfldfile set, restart the counter of dates
				totalDate = 0;

				for( int j=0; j < dynColsArr.size(); j++ ){

					// increase global number
					globalI++;

					// iStr is the column's one-based position among all columns of this line code,
					// dates or not, e.g. j=0 gives "01".
					iStr = String.valueOf( j+1 );
					if( j<10 ) iStr = "0" + iStr;

					columLine = (String) dynColsArr.get( j );

					// These three values are used with indexOf and equals below, so each helper
					// must return a non-null string for every column line.
					varType = StatRepsDynFld.GetVarTypeFromLine( columLine );
					varVisibl = StatRepsDynFld.GetVarVisiblFromLine( columLine );
					varLabel = StatRepsDynFld.GetVarLabelFromLine( columLine );

					// Any visibility containing "FILTER" or "VISIBLE" is reduced to exactly
					// "VISIBLE". Other values stay as they are and fail the date test below.
					if( varVisibl.indexOf( "FILTER" ) >= 0 ){
						varVisibl = "VISIBLE";
					}
					if( varVisibl.indexOf( "VISIBLE" ) >= 0 ){
						varVisibl = "VISIBLE";
					}

					// for dates
					if( ( varVisibl.equals( "VISIBLE" )) && ( varType.equals( "DATE" ) ) ) {

						// totalDate counts only the visible DATE columns of the current line code
						// and is padded to three digits: 1 becomes "001", 12 becomes "012".
						totalDate++;
						// String format
						if( totalDate < 10 ) {
							sortDateStr = "00" + totalDate;
						} else if( totalDate < 100 ) {
							sortDateStr = "0" + totalDate;
						} else {
							sortDateStr = "" + totalDate;
						}
						// Builds the sort number from the id, the lowercased line code and the
						// date ordinal, then strips "dynfld0". With sRepId 12, line code
						// "DYNFLD01" and the third date, "12dynfld01003" becomes "121003", which
						// parses to 121003.
						sortDateStr = sRepId + lCode.toLowerCase() + sortDateStr;
						sortDateStr = sortDateStr.replaceAll( "dynfld0", "" );
						// sort number, falls back to the global counter
						try {
							// If letters remain after the strip, or the digits exceed the int
							// range, parsing throws. The entry then takes the running globalI
							// value instead.
							sortDateInt = Integer.valueOf( sortDateStr );
						} catch (Exception eErr) {
							sortDateInt = globalI;
						}
						// Only visible date columns get an entry. The key uses the column
						// position, not the date ordinal, e.g. "12dynfld01var05" for the fifth
						// column when it is the third date.
						rangeMap.put(sRepId + lCode.toLowerCase() + "var" + iStr, new RangeMaps(sRepId + lCode.toLowerCase() + "var" + iStr, sortDateInt, varLabel ));

					}
				}
			}
		}
	}

	/**
	 * Walks every key without stopping at the first match. If several entries share pNumber, the
	 * last one met in HashMap iteration order wins, and that order is unspecified. The method
	 * returns "" when nothing matches or when any entry fails the cast. It can return null when a
	 * matching entry was stored with a null title.
	 */
	public static String GetTitleFromNumber( int pNumber ) {

		String retTitle = "";
		String key = "";
		int value = 0;

		Iterator itp = rangeMap.keySet().iterator();

		try {
			while ( itp.hasNext() ) {
				key = (String) itp.next();
				value = ( (RangeMaps) rangeMap.get( key ) ).number;
				if ( pNumber == value ) {
					retTitle = ( (RangeMaps) rangeMap.get( key ) ).title;
				}
			}
		} catch (Exception eErr) {
			retTitle = "";
		}
		return retTitle;
	}

	/**
	 * Compares pNumber with the decimal form of each number, so "007" or " 7" never match 7. A
	 * null pNumber throws inside the try, and the method then returns "". Ties and null titles
	 * behave as in GetTitleFromNumber.
	 */
	public static String GetTitleFromNumberStr( String pNumber ) {

		String retTitle = "";
		String key = "";
		int value = 0;

		Iterator itp = rangeMap.keySet().iterator();

		try {
			while (itp.hasNext()) {
				key = (String) itp.next();
				value = ((RangeMaps) rangeMap.get(key)).number;
				if ( pNumber.equals( String.valueOf( value )  ) ) {
					retTitle = ((RangeMaps) rangeMap.get(key)).title;
				}
			}
		} catch (Exception eErr) {
			retTitle = "";
		}
		return retTitle;
	}
}
