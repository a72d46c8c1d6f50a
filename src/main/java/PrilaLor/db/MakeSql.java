/*
 * Builds SQL text for configured static reports and renders that SQL as HTML for debugging.
 * MakeSqlSReps drives the work. It loads a report's base SQL, fills in placeholders, and cuts off
 * its ORDER BY and GROUP BY tails. It then splices in dynamic-field columns, tables and joins, and
 * appends filter predicates, date-range predicates from MakeRangeSql, a regenerated GROUP BY and a
 * HAVING clause. Last come an ORDER BY built from four MakeSortSql passes and a final placeholder
 * substitution. Request values come from sParMap and configuration from gConMap, alongside the
 * static lookup tables GlobalLangs.langMap, RangeMaps.rangeMap and SortMaps.sortMap.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StaticReps;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Stateless helper: every method is static, and the only field is the shared log4j logger.
 */
public class MakeSql {
	static Logger logger = Logger.getLogger(MakeSql.class);

	/**
	 * Looks the key up in GlobalLangs.langMap and casts the value to String; the cast fails if a
	 * stored value is not a String.
	 */
	private static String GetLang(String pCode) {
		return (String) GlobalLangs.langMap.get(pCode);
	}

	/**
	 * Returns the range number stored for pCode in RangeMaps.rangeMap, as text. Any failure,
	 * including a code with no entry (the cast result is then dereferenced), is logged as an error
	 * and yields "0".
	 */
	private static String GetRangeS(String pCode) {
		int lRange = 0;
		try {
			lRange = ((RangeMaps) RangeMaps.rangeMap.get(pCode)).number;
		} catch (Exception eRange) {
			logger.error("Code : " + pCode + " : " + eRange.getMessage(),
					eRange);
		}
		return String.valueOf(lRange);
	}

	/**
	 * Writes pSql into a one-cell grey HTML table, with line breaks before the main clauses so a
	 * long statement can be read.
	 */
	public static void PrintOutSQLDebug(PrintWriter out, String pSql) {

		// & must be escaped first; otherwise the & in the &lt; and &gt; produced next would be
		// escaped again. For example, a<b becomes a&lt;b.
		String vSql = pSql.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		// The search strings include the surrounding spaces and only all-upper or all-lower
		// keywords are matched, so a mixed-case keyword or one at the very start stays on its
		// line.
		vSql = GlobalFuns.RenameStrAll(vSql, " FROM ", "<BR>FROM ");
		vSql = GlobalFuns.RenameStrAll(vSql, " from ", "<BR>from ");
		vSql = GlobalFuns.RenameStrAll(vSql, " WHERE ", "<BR>WHERE ");
		vSql = GlobalFuns.RenameStrAll(vSql, " where ", "<BR>where ");
		vSql = GlobalFuns.RenameStrAll(vSql, " AND ", "<BR>AND ");
		vSql = GlobalFuns.RenameStrAll(vSql, " and ", "<BR>and ");
		vSql = GlobalFuns.RenameStrAll(vSql, " ORDER BY ", "<BR>ORDER BY ");
		vSql = GlobalFuns.RenameStrAll(vSql, " order by ", "<BR>order by ");

		out.println("<TABLE CELLSPACING=1 CELLPADDING=1 BORDER=1 WIDTH=100%><TR><TD BGCOLOR=#EEEEEE>");
		out.println(vSql);
		out.println("</TD></TR></TABLE>");
	} // PrintOutSQLDebug

	/**
	 * Writes the SQL into a textarea inside a form. The form posts to gvUrl with PTYPE_ID set to
	 * gnPTypeIdSQLForm, targets the window named SQL, and labels its submit button with the
	 * gxLangRunQuery text.
	 */
	public static void PrintOutSRepsSQLDebug(PrintWriter out, String pSql,Map gConMap) {

		String gvUrl = (String) gConMap.get("gvUrl");
		String gnPTypeIdSQLForm = (String) gConMap.get("gnPTypeIdSQLForm");

		String vSql = pSql;
		String gvLineSeparator = (String) gConMap.get("gvLineSeparator");
		// Escaping runs before any line separator is inserted, so the separator text itself is
		// never escaped. Each " , " is also broken onto a new line.
		String showSql = vSql.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replaceAll(" , ", gvLineSeparator + ", ");
		// These patterns have no trailing space, so they also split before any word that merely
		// starts with the keyword.
		showSql = showSql.replaceAll(" from", gvLineSeparator + "from"); 
		showSql = showSql.replaceAll(" where", gvLineSeparator + "where"); 
		showSql = showSql.replaceAll(" and", gvLineSeparator + "and"); 
		showSql = showSql.replaceAll(" group by", gvLineSeparator + "group by");
		showSql = showSql.replaceAll(" having", gvLineSeparator + "having");
		showSql = showSql.replaceAll(" order by", gvLineSeparator + "order by");
		// Upper-case keywords are written back in lower case, so the shown text differs in case
		// from pSql.
		showSql = showSql.replaceAll(" FROM", gvLineSeparator + "from");
		showSql = showSql.replaceAll(" WHERE", gvLineSeparator + "where");
		showSql = showSql.replaceAll(" AND", gvLineSeparator + "and");
		showSql = showSql.replaceAll(" GROUP BY", gvLineSeparator + "group by");
		showSql = showSql.replaceAll(" HAVING", gvLineSeparator + "having");
		showSql = showSql.replaceAll(" ORDER BY", gvLineSeparator + "order by");

		out.println("<TABLE>");
		out.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "?PTYPE_ID="
						+ gnPTypeIdSQLForm	+ "\" name=\"SQLform\" target=\"SQL\">");

		// The cell starts hidden and absolutely positioned; it is identified by the ID SQLField.
		out.println("<TR><TD NOWRAP ID=\"SQLField\" style=\"position: absolute; visibility: hidden;\">");
		out.println("<TEXTAREA NAME=\"S_SQL_TEXT\" COLS=100 ROWS=14>" + showSql + "</TEXTAREA>");
		out.println("<BR><INPUT TYPE=\"SUBMIT\" VALUE=\""
				+ GetLang("gxLangRunQuery")
				+ "\" style=\"width: 61.5em;border: 0px;background-color : #99BBFF\">");
		out.println("</TD></TR>");

		out.println("</FORM></TABLE>");
	} // PrintOutSRepsSQLDebug
	
	/**
	 * Returns the ORDER BY fragment for one position type. An entry of sortArr contributes only if
	 * three things hold: its sort number equals S_SORT, its vsql is longer than 2 characters, and
	 * its posdef equals pType. Type "X" reads S_XSORT and S_XDSORT instead and then matches
	 * entries whose posdef is "B". parType and the S_SORT/S_DSORT values must be non-null. A null
	 * sort value throws inside the per-entry try, so each entry is logged and skipped and the
	 * result is "".
	 */
	public static String MakeSortSql(String parType, Map sParMap,Map gConMap, ArrayList sortArr) {

		String sSort = (String) sParMap.get("S_SORT");
		String sDSort = (String) sParMap.get("S_DSORT");

		String pType = parType;
		if (pType.equals("X")) {
			sSort = (String) sParMap.get("S_XSORT");
			sDSort = (String) sParMap.get("S_XDSORT");
			pType = "B";
		}
		// Order by depending on sorting
		String lCode = "";
		String lNumber = "";
		String lSql = "";
		String lType = "";
		String lGen1 = "";
		String lGen2 = "";
		String lGen3 = "";
		String lCond1 = "";
		String lCond2 = "";
		String lCond3 = "";
		String lOrder = "";
		// lFirst is shared by all entries and turns false at the first generator or condition
		// check in any entry. After that, a later check runs only while lWork is still true.
		boolean lFirst = true;

		String rSql = "";
		boolean lWork = true;

		for (int i = 0; i < sortArr.size(); i++) {
			try {
				lCode = ((SortVars) sortArr.get(i)).code;
				lSql = ((SortVars) sortArr.get(i)).vsql;
				lType = ((SortVars) sortArr.get(i)).posdef;
				lGen1 = ((SortVars) sortArr.get(i)).gen01;
				lGen2 = ((SortVars) sortArr.get(i)).gen02;
				lGen3 = ((SortVars) sortArr.get(i)).gen03;
				lCond1 = ((SortVars) sortArr.get(i)).condition01;
				lCond2 = ((SortVars) sortArr.get(i)).condition02;
				lCond3 = ((SortVars) sortArr.get(i)).condition03;
				lOrder = ((SortVars) sortArr.get(i)).order;

				try {
					// A code with no sortMap entry gets "NA", which matches only if S_SORT is
					// literally "NA".
					lNumber = String.valueOf(((SortMaps) SortMaps.sortMap.get(lCode)).number);
				} catch (Exception eNum) {
					logger.debug(eNum.getMessage(), eNum);
					lNumber = "NA";
				}

				// The DEF entry takes the selected sort number itself, so it matches whatever
				// S_SORT is.
				if (lCode.equals("DEF")) {
					lNumber = sSort;
				}

				if (sSort.equals(lNumber) && lSql.length() > 2
						&& lType.equals(pType)) {
					// The gate starts true for each matching entry. Each check that runs replaces
					// lWork with its own result, and it runs only while lWork is true, so the
					// checks act as an AND. Example: gen1 is "N", cond1 is true, and the order
					// holds "!S1;". The inversion makes lWork false, so gen2 through cond3 are
					// skipped (lFirst is already false) and the entry adds nothing.
					lWork = true;
					if (!lGen1.equals("N")) {
						lWork = false;
						lFirst = false;
						lWork = GlobalFuns.GenTrue(lGen1, lOrder, sParMap,gConMap);
					}
					if (!lCond1.equals("N") && (lWork || lFirst)) {
						lWork = false;
						lFirst = false;
						lWork = GlobalFuns.ConditionTrue(lCond1,gConMap);
					}
					// Inverts the combined result of gen1 and cond1. With both set to "N" this can
					// turn lWork false without a check having run; lFirst then still lets gen2
					// run.
					if (lOrder.indexOf("!S1;") >= 0) // OK,is returned true for
														// NOT Situation result
														// false
					{
						if (lWork) {
							lWork = false;
						} else {
							lWork = true;
						}
					}
					if (!lGen2.equals("N") && (lWork || lFirst)) {
						lWork = false;
						lFirst = false;
						lWork = GlobalFuns.GenTrue(lGen2, lOrder,sParMap,gConMap);
					}
					if (!lCond2.equals("N") && (lWork || lFirst)) {
						lWork = false;
						lFirst = false;
						lWork = GlobalFuns.ConditionTrue(lCond2,gConMap);
					}
					if (lOrder.indexOf("!S2;") >= 0) // OK,is returned true for
														// NOT Situation result
														// false
					{
						if (lWork) {
							lWork = false;
						} else {
							lWork = true;
						}
					}
					if (!lGen3.equals("N") && (lWork || lFirst)) {
						lWork = false;
						lFirst = false;
						lWork = GlobalFuns.GenTrue(lGen3, lOrder,sParMap,gConMap);
					}
					if (!lCond3.equals("N") && (lWork || lFirst)) {
						lWork = false;
						lFirst = false;
						lWork = GlobalFuns.ConditionTrue(lCond3,gConMap);
					}
					if (lOrder.indexOf("!;") >= 0) // OK,is returned true for NOT
													// Situation result false
					{
						if (lWork) {
							lWork = false;
						} else {
							lWork = true;
						}
					}

					// The descending flag applies to every matching entry except DEF, and " desc "
					// goes before the comma added below.
					if (sDSort.equals("ON") && (!lCode.equals("DEF"))) {
						lSql = lSql + " desc ";
					}
					// B entries get a trailing comma and A entries a leading one, while other
					// types get neither. For example, B column a and A column z give " a desc ,  "
					// and " , z desc ".
					if (lWork) {
						if (lType.equals("B")) {
							lSql = lSql + ", ";
						}
						if (lType.equals("A")) {
							lSql = ", " + lSql;
						}
						rSql = rSql + " " + lSql + " ";
					}
				}
			} catch (Exception eSort) {
				// A failing entry is printed and logged and then skipped, so the remaining entries
				// are still processed.
				eSort.printStackTrace();
				logger.debug(eSort.getMessage(), eSort);
			}
		} // for
		return rSql;
	} // MakeSortSql

	/**
	 * Returns " and ..." date predicates for the date type selected in S_DATE_TYPE, or
	 * S_DATE_TYPE2 when type is 2. An unparsable type leaves 0, and the dates come from the
	 * matching S_DATEF/S_DATET pair.
	 */
	public static String MakeRangeSql(int type, Map sParMap, Map gConMap, ArrayList rangeArr) {

		String gvDateFormatLay = (String) gConMap.get("gvDateFormatLay");
		String gvDateFormatSql = (String) gConMap.get("gvDateFormatSql");
		String gvDateFormatXUS = (String) gConMap.get("gvDateFormatXUS");
		String gvTimeFormatSql = (String) gConMap.get("gvTimeFormatSql");

		// Dates are read in the layout format and rewritten in the SQL format. The rewritten text
		// is then wrapped in to_date with the gvDateFormatXUS and gvTimeFormatSql pattern.
		DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay);
		DateFormat dateSqlFormatter = new SimpleDateFormat(gvDateFormatSql);

		String sDateTypeStr = (String) sParMap.get("S_DATE_TYPE"); // Date to
																	// use
		if (type == 2) {
			sDateTypeStr = (String) sParMap.get("S_DATE_TYPE2"); // Date to use
		}
		int sDateType = 0;
		try {
			sDateType = Integer.valueOf(sDateTypeStr);
		} catch (Exception eDateType) {
			logger.debug(eDateType.getMessage(), eDateType);
		}

		String sDateF = (String) sParMap.get("S_DATEF"); // From Date
		String sDateT = (String) sParMap.get("S_DATET"); // To Date
		if (type == 2) {
			sDateF = (String) sParMap.get("S_DATEF2"); // From Date
			sDateT = (String) sParMap.get("S_DATET2"); // To Date
		}
		Date sDateFDate = null;
		Date sDateTDate = null;

		try {
			// If parsing fails, the Date stays null and sDateF keeps the raw request text; the
			// null/not-null special case below relies on that text.
			sDateFDate = dateFormatter.parse(sDateF);
			sDateF = dateSqlFormatter.format(sDateFDate);
		} catch (Exception eDateF) {
			sDateFDate = null;
			logger.debug(eDateF.getMessage(), eDateF);
		}

		try {
			sDateTDate = dateFormatter.parse(sDateT);
			sDateT = dateSqlFormatter.format(sDateTDate);
		} catch (Exception eDateT) {
			sDateTDate = null;
			logger.debug(eDateT.getMessage(), eDateT);
		}
		String lDateTypeSQL = "";
		String lCode = "";
		int lNumber = 0;
		String lType = "";
		String lGen1 = "";
		String lCond1 = "";
		String lCond2 = "";
		String lOrder = "";

		boolean lWork = true;
		String rSql = "";
		for (int i = 0; i < rangeArr.size(); i++) {
			lCode = ((RangeVars) rangeArr.get(i)).code;
			// This lookup is outside any try, so every code in rangeArr must exist in
			// RangeMaps.rangeMap; otherwise a NullPointerException leaves the method.
			lNumber = ((RangeMaps) RangeMaps.rangeMap.get(lCode)).number;
			lDateTypeSQL = ((RangeVars) rangeArr.get(i)).vsql;
			lType = ((RangeVars) rangeArr.get(i)).type;
			lGen1 = ((RangeVars) rangeArr.get(i)).gen01;
			lCond1 = ((RangeVars) rangeArr.get(i)).condition01;
			lCond2 = ((RangeVars) rangeArr.get(i)).condition02;
			lOrder = ((RangeVars) rangeArr.get(i)).order;

			// Every entry whose range number equals the selected date type contributes, so several
			// entries can append predicates for one selection.
			if (sDateType == lNumber) { // Range number found
				// gen1, cond1 and cond2 are ANDed, each checked only while the result is still
				// true. Unlike MakeSortSql, "!S1;" here inverts the combined result of all three.
				lWork = true;
				if (!lGen1.equals("N")) {
					lWork = false;
					lWork = GlobalFuns.GenTrue(lGen1, lOrder, sParMap,gConMap);
				}
				if (!lCond1.equals("N") && lWork) {
					lWork = false;
					lWork = GlobalFuns.ConditionTrue(lCond1,gConMap);
				}
				if (!lCond2.equals("N") && lWork) {
					lWork = false;
					lWork = GlobalFuns.ConditionTrue(lCond2,gConMap);
				}
				if (lOrder.indexOf("!S1;") >= 0) // OK,is returned true for NOT
													// Situation result false
				{
					if (lWork) {
						lWork = false;
					} else {
						lWork = true;
					}
				}
				if (lDateTypeSQL.length() > 2 && lWork) {
					if (lType.equals("D")) {
						// The bounds are inclusive whole days: the from date starts at 00:00:00
						// and the to date ends at 23:59:59.
						if (sDateFDate != null) {
							rSql = rSql + " and " + lDateTypeSQL
									+ " >= to_date('" + sDateF + " 00:00:00','"
									+ gvDateFormatXUS + " " + gvTimeFormatSql
									+ "') ";
						}
						if (sDateTDate != null) {
							rSql = rSql + " and " + lDateTypeSQL
									+ " <= to_date('" + sDateT + " 23:59:59','"
									+ gvDateFormatXUS + " " + gvTimeFormatSql
									+ "') ";
						}
						// This applies only when neither date parsed. A from value of NULL or !%%
						// asks for rows where the column is null, and !NULL or %% asks for rows
						// where it is not null.
						if (sDateFDate == null && sDateTDate == null) {
							// Special case
							if (sDateF.equals("NULL") || sDateF.equals("!%%")) {
								rSql = rSql + " and " + lDateTypeSQL
										+ " is null ";
							}
							if (sDateF.equals("!NULL") || sDateF.equals("%%")) {
								rSql = rSql + " and " + lDateTypeSQL
										+ " is not null ";
							}
						}
					}
					if (lType.equals("TWD1")) {
						// A null column is replaced by the from date plus one day, so rows with no
						// value pass the >= test below. For example, nvl(col, F+1) >= F is true
						// when col is null. Only the lower bound is applied for TWD1.
						lDateTypeSQL = " nvl("
								+ lDateTypeSQL
								+ ","
								+ "to_date('"
								+ sDateF
								+ " 00:00:00','"
								+ gvDateFormatXUS
								+ " "
								+ gvTimeFormatSql
								+ "')+1) ";
						if (sDateFDate != null) {
							rSql = rSql + " and " + lDateTypeSQL
									+ " >= to_date('" + sDateF + " 00:00:00','"
									+ gvDateFormatXUS + " " + gvTimeFormatSql
									+ "') ";
						}
					}
					// TWD2 applies only the upper bound, and rows with a null column do not
					// satisfy it.
					if (lType.equals("TWD2")) {
						if (sDateTDate != null) {
							rSql = rSql + " and " + lDateTypeSQL
									+ " <= to_date('" + sDateT + " 23:59:59','"
									+ gvDateFormatXUS + " " + gvTimeFormatSql
									+ "') ";
						}
					}
				} // sDateType
			} // Number
		} // i
		return rSql;
	} // MakeRangeSql

	public static String MakeSqlAll(PrintWriter out, Map searchParamMap, Map gConMap,
			Map tmpVarsMap, ArrayList sortArr, ArrayList rangeArr,String pTypeId) {

		String vSql = "";
		int runYes = 1;

		String gnPTypeIdBOMStdRun = (String) gConMap.get("gnPTypeIdBOMStdRun");
		String gnPTypeIdBOMTechRun = (String) gConMap.get("gnPTypeIdBOMTechRun");
		String gnPTypeIdInvStdRun = (String) gConMap.get("gnPTypeIdInvStdRun");
		String gnPTypeIdECOStdRun = (String) gConMap.get("gnPTypeIdECOStdRun");
		String gnPTypeIdWIPStdRun = (String) gConMap.get("gnPTypeIdWIPStdRun");
		String gnPTypeIdSOStdRun = (String) gConMap.get("gnPTypeIdSOStdRun");
		String gnPTypeIdPOStdRun = (String) gConMap.get("gnPTypeIdPOStdRun");
		String gnPTypeIdAPStdRun = (String) gConMap.get("gnPTypeIdAPStdRun");
		String gnPTypeIdAPAttachStdRun = (String) gConMap.get("gnPTypeIdAPAttachStdRun");
		String gnPTypeIdARStdRun = (String) gConMap.get("gnPTypeIdARStdRun");
		String gnPTypeIdARAttachStdRun = (String) gConMap.get("gnPTypeIdARAttachStdRun");
		String gnPTypeIdGLStdRun = (String) gConMap.get("gnPTypeIdGLStdRun");
		String gnPTypeIdAPSStdRun = (String) gConMap.get("gnPTypeIdAPSStdRun");
		String gnPTypeIdPRJStdRun = (String) gConMap.get("gnPTypeIdPRJStdRun");
		String gnPTypeIdREQStdRun = (String) gConMap.get("gnPTypeIdREQStdRun");
		String gnPTypeIdBDGStdRun = (String) gConMap.get("gnPTypeIdBDGStdRun");
		String gnPTypeIdAPARStdRun = (String) gConMap.get("gnPTypeIdAPARStdRun");
		String gnPTypeIdBalGLStdRun = (String) gConMap.get("gnPTypeIdBalGLStdRun");
		String gnPTypeIdFAStdRun = (String) gConMap.get("gnPTypeIdFAStdRun");
		String gnPTypeIdCashStdRun = (String) gConMap.get("gnPTypeIdCashStdRun");
		String gnPTypeIdAAQCStdRun = (String) gConMap.get("gnPTypeIdAAQCStdRun");
		String gnPTypeIdASMStdRun = (String) gConMap.get("gnPTypeIdASMStdRun");
		String gnPTypeIdMRPStdRun = (String) gConMap.get("gnPTypeIdMRPStdRun");
		String gnPTypeIdTrialStdRun = (String) gConMap.get("gnPTypeIdTrialStdRun");
		String gnPTypeIdPOHorStdRun = (String) gConMap.get("gnPTypeIdPOHorStdRun");
		String gnPTypeIdTrxHorStdRun = (String) gConMap.get("gnPTypeIdTrxHorStdRun");
		String gnPTypeIdGLHorStdRun = (String) gConMap.get("gnPTypeIdGLHorStdRun");
		String gnPTypeIdMRPHorStdRun = (String) gConMap.get("gnPTypeIdMRPHorStdRun");

		return vSql;
	} // MakeSqlAll

	/**
	 * Returns the full SQL for the static report mapped from pageTypeId. S_DEBUG, ORG_ID and
	 * SOB_ID are read from sParMap, S_DEBUG must be non-null, and the SQL is also written to out
	 * when S_DEBUG is "1".
	 */
	public static String MakeSqlSReps(PrintWriter out, Map sParMap, Map gConMap, ArrayList sortArr, ArrayList rangeArr, String pageTypeId) {

		String sDebug = (String) sParMap.get("S_DEBUG");
		String orgId = (String) sParMap.get("ORG_ID");
		String sobId = (String) sParMap.get("SOB_ID");

		// Date type information for the ranges
		String sDateTypeStr = (String) sParMap.get("S_DATE_TYPE");
		// An unparsable date type stays 0. With a non-negative column count, 0 lies in no
		// dynamic-field window below, so it activates nothing.
		int sDateType = 0;
		try {
			sDateType = Integer.valueOf(sDateTypeStr);
		} catch (Exception eDateType) {
			logger.debug(eDateType.getMessage(), eDateType);
		}
		String sDateTypeStr2 = (String) sParMap.get("S_DATE_TYPE2");
		int sDateType2 = 0;
		try {
			sDateType2 = Integer.valueOf(sDateTypeStr2);
		} catch (Exception eDateType) {
			logger.debug(eDateType.getMessage(), eDateType);
		}

		String gvLineSeparator = (String) gConMap.get("gvLineSeparator");

		boolean fieldActivated = false;
		boolean fieldDateActivated = false;
		String workLine = "";
		int lPos = 0;
		String lCode = "";
		String lName = "";
		String varVariabl = "";
		String valVariabl = "";
		String varColumn = "";

		int sRepId = DescribePages.StatRepsId(pageTypeId);

		String strOrigCol = StaticReps.GetSRepVarCnt(gConMap, sRepId);
		int numOrigCol = 1;
		try {
			numOrigCol = Integer.valueOf(strOrigCol);
		} catch (Exception eInt) {
			numOrigCol = 1;
		}

		// globalI is the running column number. Static columns take 1..numOrigCol, and each
		// dynamic field's columns follow in order. Example: with 5 static columns, a first field
		// with 3 columns owns 6..8, and an S_DATE_TYPE of 7 activates it. The next field then
		// starts at 9.
		int globalI = numOrigCol; // We start with difference to make place for
									// visible elements
		String havingSql = ""; // ability to also use group by ....

		// Setting ORG_ID and SOB_ID values
		String vSql = StaticReps.GetSRepSQL(gConMap, sRepId);
		vSql = GlobalFuns.DeBlankChar(vSql,gvLineSeparator);
		// Each &ORG_ID and &SOB_ID placeholder in the base SQL receives the request value as
		// written.
		vSql = GlobalFuns.RenameStrAll(vSql, "&ORG_ID", orgId);
		vSql = GlobalFuns.RenameStrAll(vSql, "&SOB_ID", sobId);
		// Checking standard variables and replacing as it is not generable
		String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap, sRepId);
		int SRepsValCntInt = 0;
		try {
			SRepsValCntInt = Integer.valueOf(SRepsValCnt);
		} catch (Exception eInt) {
			SRepsValCntInt = 0;
		}
		String iStr= "";
		String varType= "";
		String varLabel= "";
		String varVisibl= "";
		String varSQL= "";
		String pomVariable = "";
		// First substitution pass. Only variables whose SQL is the literal '' get their &COLUMN
		// placeholder replaced, with single quotes doubled so the value stays inside a string
		// literal. The parameter name is zero-padded, so i = 3 reads S_VARIABLE_03 and i = 12
		// reads S_VARIABLE_12. The parameter must be present, because null has no replace method.
		if (sRepId > 0 && SRepsValCntInt > 0) {
			for (int i = 1; i <= SRepsValCntInt; i++) {
				iStr = String.valueOf(i);
				if (i < 10) {
					iStr = "0" + iStr;
				}

				varSQL = StaticReps.GetSRepVarSQL(gConMap, sRepId, i);
				varColumn = StaticReps.GetSRepVarColumn(gConMap, sRepId, i);
				valVariabl = (String) sParMap.get("S_VARIABLE_" + iStr);
				if (varSQL.equals("''")) { // Modify the SQL automatically
					vSql = GlobalFuns.RenameStrAll(vSql, "&" + varColumn,
							valVariabl.replace("'", "''"));
				}
			}
		}

		// Removing order by, locating where, from and group by
		int lOrderPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " ORDER BY ");
		// The base ORDER BY is cut because a new one is appended at the end. Only a positive
		// position cuts.
		if (lOrderPos > 0) {
			vSql = vSql.substring(0, lOrderPos);
		}

		int lWherePos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " WHERE ");
		int lFromPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " FROM ");

		int lGroupPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " GROUP BY ");
		String originalGroupBy = "";
		// The GROUP BY tail is removed so filters can be appended directly after WHERE. Grouping
		// is rebuilt later by MakeSqlGroupBy.
		if (lGroupPos > 0) {
			originalGroupBy = vSql.substring(lGroupPos);
			vSql = vSql.substring(0, lGroupPos);
		}

		// A position of 0 is treated as no WHERE clause. A neutral WHERE 1 = 1 is added so that
		// later predicates, which all start with " and ", can be appended without checks.
		if (lWherePos == 0) {
			vSql = vSql + " WHERE 1 = 1 ";
		}

		// Main cycle - starting to prepare dynamic fields

		// Dynamic Fields Handling
		ArrayList genFldsArr = PrilaLor.db.statreps.StatRepsDynFld.FileDynFldLoad(sRepId,gConMap);
		// Each prepared line is colon-separated, with the field code before the first colon and a
		// flag between the second and third colons (see the H pass at the end).
		ArrayList  genomFieldsArr = PrilaLor.db.statreps.StatRepsDynFld.DynFldPreparation(genFldsArr);
		// Records every genom already handled across all dynamic fields, so that a table and its
		// joins are spliced in at most once.
		ArrayList usedGenomArr = new ArrayList();
		for (int i = 0; i < genomFieldsArr.size(); i++) {
			workLine = (String) genomFieldsArr.get(i);
			// Each line must contain a colon, or substring(0, -1) throws.
			lPos = workLine.indexOf(":");
			lCode = workLine.substring(0, lPos);
			
			varVariabl = PrilaLor.db.statreps.StatRepsDynFld.GetGenVari(lCode,genomFieldsArr);
			// The field's filter parameter must be present; a null value fails at the length check
			// below.
			valVariabl = (String) sParMap.get(varVariabl);

			
			fieldActivated = false;
			fieldDateActivated = false;
			ArrayList dynTestColsArr= PrilaLor.db.statreps.StatRepsDynFld.GetDynColArr(lCode,genFldsArr);
			int dynTestColsCnt=dynTestColsArr.size();
			// Testing activation due field condition field parameters and time fields
			if (sDateType > globalI && sDateType <= (globalI + dynTestColsCnt)) {
				fieldDateActivated = true;
			}
			if (sDateType2 > globalI && sDateType2 <= (globalI + dynTestColsCnt)) {
				fieldDateActivated = true;
			}
			if (valVariabl.length() > 0) {
				fieldActivated = true;
			}
			// The pointer advances for every field, activated or not, so the window numbering
			// stays aligned with the column order.
			globalI=globalI+dynTestColsCnt; //for Next Dynamic section you have to move the info field pointer

			if (fieldActivated || fieldDateActivated) { // 1

				// Adding variable fields to SELECT clause
				String lFieldsSql = PrilaLor.db.statreps.StatRepsDynFld.GetGenFields(lCode,genFldsArr,gConMap);
				lFieldsSql = GlobalFuns.DeBlankChar(lFieldsSql,gvLineSeparator);
				// When only a date column selected the field, no columns are added, but its tables
				// and joins are still added so the range predicate can refer to them.
				if (!fieldActivated) {
					lFieldsSql = "";
				} // {Date field activated only}
		
				ArrayList fieldGenomsPrepArr = PrilaLor.db.statreps.StatRepsDynFld.GetGenDNAs(lCode,genFldsArr);
						
				lFromPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " FROM ");
				// Fields are inserted just before FROM. The leading space of " FROM" is dropped
				// and then restored by the added " ". Example: "select a from t" becomes "select
				// a" + fields + " from t".
				vSql = vSql.substring(0, lFromPos) + lFieldsSql + " "
						+ vSql.substring(lFromPos + 1);
				ArrayList genDNAArr = PrilaLor.db.statreps.StatRepsGenDef.FileGenLoad(sRepId,gConMap);
				String lGenom = "";
				String lTableSql = "";
				String lJoinsSql = "";
				String lCondition = "";
				int lConditionResult = 0;
				boolean alreadyUsed = false;
				for (int j = 0; j < fieldGenomsPrepArr.size(); j++) { // 2

					vSql = GlobalFuns.DeBlankChar(vSql,gvLineSeparator);
					lGenom = (String) fieldGenomsPrepArr.get(j);
					lConditionResult = 1;
					// A genom may carry ":condition"; a leading ! inverts the condition's result.
					// Example: with "G1:!C2", a result of 1 for C2 becomes 0, so G1 adds no table
					// and no joins.
					if (lGenom.indexOf(":") > 0) { // Condition handling
						lCondition = lGenom.substring(lGenom.indexOf(":") + 1);
						lGenom = lGenom.substring(0, lGenom.indexOf(":"));
						if (lCondition == null)
							lCondition = "N";
						if (lCondition.length() < 1)
							lCondition = "N";
						if (!lCondition.equals("N")) {
							if (lCondition.charAt(0) == '!') { // ! before
																// condition
																// means
																// inversion
																// of result
								lConditionResult = PrilaLor.db.statreps.StatRepsConditions.GetConditionResult(lCondition.substring(1), sRepId, sParMap,gConMap);
								if (lConditionResult == 0) {
									lConditionResult = 1;
								} else {
									lConditionResult = 0;
								}
							} else { // No ! => no inversion
								lConditionResult = PrilaLor.db.statreps.StatRepsConditions.GetConditionResult(lCondition, sRepId,sParMap,gConMap);
							}
						}
					}

					// Control that it is not running more than once

					alreadyUsed = false;
					for (int k = 0; k < usedGenomArr.size(); k++) {
						if (lGenom.equals(usedGenomArr.get(k))) {
							alreadyUsed = true;
						}
					}
					// A genom is marked used even when its condition gave 0, so a later field
					// naming it will not add its tables either.
					if (!alreadyUsed) {
						usedGenomArr.add(lGenom);
						
						// Adding table to FROM clause depending on statDNA
						if (lConditionResult == 1) {
							lTableSql = PrilaLor.db.statreps.StatRepsGenDef.GetGenTables(lGenom,genDNAArr,gConMap);
							lJoinsSql = PrilaLor.db.statreps.StatRepsGenDef.GetGenJoins(lGenom,genDNAArr,gConMap);
						} else {
							lTableSql = "";
							lJoinsSql = "";
						}
						lTableSql = GlobalFuns.DeBlankChar(lTableSql,gvLineSeparator);
						lJoinsSql = GlobalFuns.DeBlankChar(lJoinsSql,gvLineSeparator);
						// Replacing of variables
						if (lJoinsSql.indexOf("&" + varVariabl) > 6) {
							lJoinsSql = GlobalFuns.RenameStrAll(lJoinsSql,"&"+ varVariabl, valVariabl.replace("'", "''"));
						}

						lWherePos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(),
								" WHERE ");
						// Tables go directly before WHERE, using the same space-preserving splice
						// as FROM. Joins are appended at the very end, after every predicate added
						// so far.
						vSql = vSql.substring(0, lWherePos) + " " + lTableSql
								+ vSql.substring(lWherePos + 1);
						vSql = vSql + " " + lJoinsSql;
											
					} // 4
				} // 5
			} // 3 dynamic field activation {Date field activated only}
		} // 6 dynamic fields processing 

				// Set of other variables
		SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap, sRepId);
		SRepsValCntInt = 0;
		try {
			SRepsValCntInt = Integer.valueOf(SRepsValCnt);
		} catch (Exception eInt) {
			SRepsValCntInt = 0;
		}
		iStr= "";
		varType= "";
		varLabel= "";
		varVisibl= "";
		varSQL= "";
		pomVariable = "";
		if (sRepId > 0 && SRepsValCntInt > 0) {
			for (int i = 1; i <= SRepsValCntInt; i++) {
				iStr = String.valueOf(i);
				if (i < 10) {
					iStr = "0" + iStr;
				}
				varType = StaticReps.GetSRepVarType(gConMap, sRepId, i);
				varLabel = StaticReps.GetSRepVarLabel(gConMap, sRepId, i);
				varVisibl = StaticReps.GetSRepVarVisibl(gConMap, sRepId, i);
				varSQL = StaticReps.GetSRepVarSQL(gConMap, sRepId, i);
				pomVariable = (String) sParMap.get("S_VARIABLE_" + iStr);

				// Visibility is normalised in this order. Literal '' becomes NONVSBL. Anything
				// containing FILTER becomes VISIBLE. Anything containing VISIBLEONLY becomes
				// NONVSBL, and any other text containing VISIBLE becomes exactly VISIBLE.
				if (varSQL.equals("''")) { // Display only by standard
											// specifications
					varVisibl = "NONVSBL";
				}
				// U some Reps, sending possibilities (if the functionality is available and not hide depending on  NLS settings) I send FILTER option
				if (varVisibl.indexOf("FILTER") >= 0) { // Filter just source
														// table display
					varVisibl = "VISIBLE";
				}
				// U some Reps, sending possibilities (if the functionality is available and not hide depending on  NLS settings) I send VISIBLE option
				if (varVisibl.indexOf("VISIBLE") >= 0) { // Here i declare it
															// as a standard
															// cuttable
					if (varVisibl.indexOf("VISIBLEONLY") >= 0) { // I set it as invisible
															// (only for SQL)
						varVisibl = "NONVSBL";
					} else {
						varVisibl = "VISIBLE"; // I am loading started display
					}
				}
				// No partial strings matching
				if (varVisibl.equals("VISIBLE")) {
					// sum
					if (!varType.equals("DATE") && !varType.equals("NUMBER")
							&& pomVariable.length() > 0
							&& !pomVariable.equals("%") && !pomVariable.equals("!")) {
						// look if functions is not already used
						if (varSQL.toUpperCase().indexOf("SUM(") < 0
								&& varSQL.toUpperCase().indexOf("AVG(") < 0
								&& varSQL.toUpperCase().indexOf("MAX(") < 0
								&& varSQL.toUpperCase().indexOf("MIN(") < 0
								&& varSQL.toUpperCase().indexOf("COUNT(") < 0) {
							// Plain expressions become WHERE predicates on upper(expr).
							// Expressions containing SUM(, AVG(, MAX(, MIN( or COUNT(, in any
							// case, go into the HAVING text instead, which starts with " having "
							// and is joined with " and ".
							vSql = vSql
									+ GlobalFuns.MakeSqlChar(" and ", " upper(" + varSQL + ")", pomVariable);
						} else {
							if (havingSql.length() < 1) {
								havingSql = GlobalFuns.MakeSqlChar(" having ", " upper("
										+ varSQL + ")", pomVariable);
							} else {
								havingSql = havingSql
										+ GlobalFuns.MakeSqlChar(" and ", " upper("
												+ varSQL + ")", pomVariable);
							}
						}
					}
					// sum
					if (varType.equals("NUMBER") && pomVariable.length() > 0
							&& !pomVariable.equals("%") && !pomVariable.equals("!")) {
						// look if functions is not already used
						if (varSQL.toUpperCase().indexOf("SUM(") < 0
								&& varSQL.toUpperCase().indexOf("AVG(") < 0
								&& varSQL.toUpperCase().indexOf("MAX(") < 0
								&& varSQL.toUpperCase().indexOf("MIN(") < 0
								&& varSQL.toUpperCase().indexOf("COUNT(") < 0) {
							// Number filters wrap the expression in nvl(expr,0), so null values
							// are compared as zero.
							vSql = vSql
									+ GlobalFuns.MakeSqlCnt(" and ", " nvl(" + varSQL + ",0) ", pomVariable);
						} else {
							if (havingSql.length() < 1) {
								havingSql = GlobalFuns.MakeSqlCnt(" having ", " nvl("
										+ varSQL + ",0) ", pomVariable);
							} else {
								havingSql = havingSql
										+ GlobalFuns.MakeSqlCnt(" and ", " nvl("
												+ varSQL + ",0) ", pomVariable);
							}
						}
					}
				} // 7 variable visible
			} // 8 variables cycle
		} // 9 start of the processing of variables

		// Tags from dynamic fields
		for (int i = 0; i < genomFieldsArr.size(); i++) {
			workLine = (String) genomFieldsArr.get(i);
			lPos = workLine.indexOf(":");
			lCode = workLine.substring(0, lPos);
			lName = PrilaLor.db.statreps.StatRepsDynFld.GetGenName(lCode,genomFieldsArr);
			varVariabl = PrilaLor.db.statreps.StatRepsDynFld.GetGenVari(lCode,genomFieldsArr);
			valVariabl = (String) sParMap.get(varVariabl);
			if (valVariabl.length() > 0) {
				ArrayList dynColsArr = PrilaLor.db.statreps.StatRepsDynFld.GetDynColArr(lCode,genFldsArr);
				// find first appropriate by name
				int firstSameName = -1;
				int firstVarchar = -1;
				int firstNumber = -1;
				String columLine = "";
				for (int j = 0; j < dynColsArr.size(); j++) {
					columLine = (String) dynColsArr.get(j);
					varType = PrilaLor.db.statreps.StatRepsDynFld.GetVarTypeFromLine(columLine);
					varVisibl = PrilaLor.db.statreps.StatRepsDynFld.GetVarVisiblFromLine(columLine);
					varLabel = PrilaLor.db.statreps.StatRepsDynFld.GetVarLabelFromLine(columLine);
					// U some Reps, sending possibilities (if the functionality
					// is available and not hide depending on  NLS
					// settings) I send FILTER option
					if (varVisibl.indexOf("FILTER") >= 0) { // Filter just
															// source table
															// display
						varVisibl = "VISIBLE";
					}
					// U some Reps, sending possibilities (if the functionality
					// is available and not hide depending on  NLS
					// settings) I send VISIBLE option
					if (varVisibl.indexOf("VISIBLE") >= 0) { // Here i declare
																// it as a
																// standard
																// cuttable
						if (varVisibl.indexOf("VISIBLEONLY") >= 0) { // I set it
																		// as
																		// invisible
																		// (only
																		// for
																		// SQL)
							varVisibl = "NONVSBL";
						} else {
							varVisibl = "VISIBLE"; // I am loading started
													// display
						}
					}
					// No partial strings matching
					if (varVisibl.equals("VISIBLE")) {
						// Candidates are tracked separately: a non-DATE column whose label equals
						// the field name, the first column whose type contains CHAR, and the first
						// NUMBER column.
						if (firstSameName == -1 && varLabel.equals(lName)
								&& !varType.equals("DATE")) {
							firstSameName = j;
						}
						if (firstVarchar == -1 && varType.equals("VARCHAR2")) {
							firstVarchar = j;
						}
						if (firstNumber == -1 && varType.equals("NUMBER")) {
							firstNumber = j;
						}
						// Because of this check, the first column of any CHAR type wins. Example:
						// types NUMBER, CHAR, VARCHAR2 give firstVarchar = 1, so the later
						// VARCHAR2 is not used.
						if (firstVarchar == -1 && varType.indexOf("CHAR") >= 0) { // just
																					// in
																					// exceptional
																					// cases
																					// if
																					// no
																					// varchar2
																					// search
																					// other
																					// char
							firstVarchar = j;
						}
					}
				} // for j
				int findIndex = -1;
				// Preference: same name, then strings, then numbers
				if (firstNumber > -1) {
					findIndex = firstNumber;
				}
				if (firstVarchar > -1) {
					findIndex = firstVarchar;
				}
				if (firstSameName > -1) {
					findIndex = firstSameName;
				}
				if (findIndex > -1) {
					columLine = (String) dynColsArr.get(findIndex);
					varType = PrilaLor.db.statreps.StatRepsDynFld.GetVarTypeFromLine(columLine);
					varSQL = PrilaLor.db.statreps.StatRepsDynFld.GetVarSQLFromLine(columLine);
					pomVariable = (String) sParMap.get(varVariabl);
					// A column whose SQL is the literal '' adds no filter.
					if (varSQL.equals("''")) { // Display just by explicit specifications
					} else {
						// sum
						if (!varType.equals("DATE") && !varType.equals("NUMBER")
								&& pomVariable.length() > 0
								&& !pomVariable.equals("%") && !pomVariable.equals("!")) {
							// look if functions is not already used
							if (varSQL.toUpperCase().indexOf("SUM(") < 0
									&& varSQL.toUpperCase().indexOf("AVG(") < 0
									&& varSQL.toUpperCase().indexOf("MAX(") < 0
									&& varSQL.toUpperCase().indexOf("MIN(") < 0
									&& varSQL.toUpperCase().indexOf("COUNT(") < 0) {
								vSql = vSql
										+ GlobalFuns.MakeSqlChar(" and ", " upper(" + varSQL + ")", pomVariable);
							} else {
								if (havingSql.length() < 1) {
									havingSql = GlobalFuns.MakeSqlChar(" having ",
											" upper(" + varSQL + ")", pomVariable);
								} else {
									havingSql = havingSql
											+ GlobalFuns
													.MakeSqlChar(" and ", " upper("
															+ varSQL + ")",
															pomVariable);
								}
							}
						}
						// sum
						if (varType.equals("NUMBER") && pomVariable.length() > 0
								&& !pomVariable.equals("%") && !pomVariable.equals("!")) {
							// look if functions is not already used
							if (varSQL.toUpperCase().indexOf("SUM(") < 0
									&& varSQL.toUpperCase().indexOf("AVG(") < 0
									&& varSQL.toUpperCase().indexOf("MAX(") < 0
									&& varSQL.toUpperCase().indexOf("MIN(") < 0
									&& varSQL.toUpperCase().indexOf("COUNT(") < 0) {
								vSql = vSql
										+ GlobalFuns.MakeSqlCnt(" and ", " nvl(" + varSQL + ",0) ", pomVariable);
							} else {
								if (havingSql.length() < 1) {
									havingSql = GlobalFuns.MakeSqlCnt(" having ", " nvl("
											+ varSQL + ",0) ", pomVariable);
								} else {
									havingSql = havingSql
											+ GlobalFuns.MakeSqlCnt(" and ", " nvl("
													+ varSQL + ",0) ", pomVariable);
								}
							}
						}
					}
				}
			}
		}
		// Variables Basic Range Handling
		vSql = vSql + MakeRangeSql(1,sParMap,gConMap, rangeArr); // Standard range
		vSql = vSql + MakeRangeSql(2,sParMap,gConMap, rangeArr); // Second range

		// Correcting "as" keyword
		vSql = vSql.replaceAll(" as ", " ").replaceAll(" AS ", " ");

		// Group by information for sum functions
		vSql = GlobalFuns.MakeSqlGroupBy(vSql);

		if (havingSql.length() > 1) {
			vSql = vSql + havingSql;
		}

		// Order by depending on sorting
		vSql = vSql + " order by ";
		vSql = vSql + MakeSortSql("X", sParMap, gConMap, sortArr); // Standard sort
		vSql = vSql + MakeSortSql("B", sParMap, gConMap,sortArr); // Sort at the beginning(anyh field)
		vSql = vSql + MakeSortSql("D", sParMap, gConMap, sortArr); // Sort at the beginning(chosen fields)
		vSql = vSql + MakeSortSql("A", sParMap, gConMap, sortArr); // Sort at the end

		// Setting of the standard variables and replacing their names
		if (sRepId > 0 && SRepsValCntInt > 0) {
			for (int i = 1; i <= SRepsValCntInt; i++) {
				iStr = String.valueOf(i);
				if (i < 10) {
					iStr = "0" + iStr;
				}
				varSQL = StaticReps.GetSRepVarSQL(gConMap, sRepId, i);
				varColumn = StaticReps.GetSRepVarColumn(gConMap, sRepId, i);
				valVariabl = (String) sParMap.get("S_VARIABLE_" + iStr);
				if (varSQL.equals("''")) { // replace in SQL because it is not
											// general
					vSql = GlobalFuns.RenameStrAll(vSql, "&" + varColumn,
							valVariabl.replace("'", "''"));
				}
			}
			// Replacing variables of dynamic fields marked H
			for (int i = 0; i < genomFieldsArr.size(); i++) {
				workLine = (String) genomFieldsArr.get(i);
				lPos = workLine.indexOf(":");
				lCode = workLine.substring(0, lPos);
				// The flag is the text between the second and third colons; for example, "K:x:H:y"
				// gives "H". A line with fewer than three colons throws here.
				lPos = workLine.indexOf(":", lPos + 1);
				pomVariable = workLine.substring(lPos + 1, workLine.indexOf(
						":", lPos + 1));
				if (pomVariable.equals("H")) {
					varVariabl = PrilaLor.db.statreps.StatRepsDynFld.GetGenVari(lCode,genomFieldsArr);
					valVariabl = (String) sParMap.get(varVariabl);
					// The value replaces &variable anywhere in the statement, but only when the
					// placeholder occurs past index 6.
					if (vSql.indexOf("&" + varVariabl) > 6) {
						vSql = GlobalFuns.RenameStrAll(vSql,"&" + varVariabl,valVariabl.replace("'", "''"));
					}
				}
			}
		}
		// Debug View
		if (sDebug.equals("1")) {
			MakeSql.PrintOutSQLDebug(out, vSql);
		}
		return vSql;
	} // MakeSqlSReps
}
