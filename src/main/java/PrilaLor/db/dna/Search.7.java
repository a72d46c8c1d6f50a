package PrilaLor.db.dna;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.HorizonTitles;
import PrilaLor.db.LayoutHorizonVars;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class Search
{
	static Logger logger = Logger.getLogger(Search.class);

	/**
	 * Writes a horizontal (multi-column) report with intermediate summaries to an XML file.
	 * Header and sub-header columns are written from the layout, the rows of the ResultSet
	 * are summed per sort group and the intermediate summary lines are written, optionally
	 * sorted by a summary column.
	 *
	 * @param con
	 *            JDBC connection, used for writing the search parameters.
	 * @param rs
	 *            ResultSet for search data .
	 * @param out
	 *            PrintWriter for output
	 * @param outXML
	 *            Writer for the XML output
	 * @param sParMap
	 *            HashMap of search parameters - variables for search
	 * @param gConMap
	 *            HashMap of variables that control search
	 * @param cPosMap
	 *            HashMap with column name (as key) and column position (as
	 *            value)
	 * @param cTypMap
	 *            HashMap with column name (as key) and column type (as value)
	 * @param layOutArr
	 *            ArrayList with one LayoutHorizonVars object for each onscreen
	 *            variable
	 * @param linkMap
	 *            HashMap of linked report parameters
	 * @param horizonTitlesArr
	 *            ArrayList with one HorizonTitles object for each horizontal
	 *            column group
	 *
	 * @return Integer : always 1
	 */
	public static int SearchHorizonXMLSum(Connection con, ResultSet rs,
			PrintWriter out, Writer outXML, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap,
			ArrayList layOutArr, Map linkMap, ArrayList horizonTitlesArr) {
		//  Declaration of variables for global variables from HashMap
		String gvHorizonRowIndex = (String) gConMap.get("gvHorizonRowIndex");
		String gvHorizonRowIndexDef = (String) gConMap
				.get("gvHorizonRowIndexDef");
		String gvHorizonMultiIndex = (String) gConMap
				.get("gvHorizonMultiIndex");
		String gvHorizonMultiIndexType = (String) gConMap.get("gvHorizonMultiIndexType");
		String gvHorizonMultiNullVal = (String) gConMap
				.get("gvHorizonMultiNullVal");
		String sortSumVar = (String) gConMap.get("gvSortSumVar");
		String xSortSumVar = (String) gConMap.get("gvXSortSumVar");
		String cXlsParams = (String) sParMap.get("C_XLS_PARAMS");
		String sSort = (String) sParMap.get("S_SORT");
		String sSSort = (String) sParMap.get("S_SSORT");
		String sDSort = (String) sParMap.get("S_DSORT");
		String sXSort = (String) sParMap.get("S_XSORT");
		String sXDSort = (String) sParMap.get("S_XDSORT");

		// parSummary Summary
		String sSummary = (String) sParMap.get("S_SUMMARY");
		String gnSumNo = (String) gConMap.get("gnSumNo");
		String gnSumYes = (String) gConMap.get("gnSumYes");
		String gnSumOnly = (String) gConMap.get("gnSumOnly");
		String sumOnly = "OFF";
		// S_SUMMARY must be present; a null value throws here. Summary-only and summary-yes are
		// decided independently, and any value other than gnSumNo keeps summaries on.
		if (sSummary.equals(gnSumOnly)) {
			sumOnly = "ON";
		}
		String sumYes = "ON";
		if (sSummary.equals(gnSumNo)) {
			sumYes = "OFF";
		}

		/*
		 * nSearch counts the report rows
		 * nSearchSum is used for intermediate summary
		 */
		int nSearch = 0;
		int nSearchSum = 0;
		int nSearchSumPrev = 0;
		String varLayOut = "";
		String varKey = "";
		String varType = "";
		String runKey = "";
		String sumKey = "";
		int pos = 0;
		int pos2 = 0;
		// End - search variables declaration

		// Variables for xml
		ArrayList headerInfo = new ArrayList();
		String lTitleNum = "";
		String lTitleStr = "";
		int nColumnMultiSpan = 0;
		boolean multiFirst = true;
		String interSummaryString = "";
		String interSummaryNumStr = "0";
		ArrayList interSortArr = new ArrayList();
		ArrayList interSortNumArr = new ArrayList();

		// Sum Maps
		/*
		 * sumMap Map with variable (from layOutArr) for which is up, down and
		 * multi-line sotum Key : column name ( from layOutArr) value : variable
		 * running summary
		 */
		Map sumMap = new HashMap();
		/*
		 * runMap Map with variable (from layOutArr) for which is multi-running
		 * sotum Key : column name ( from layOutArr) value : variable running
		 * summary
		 */
		Map runMap = new HashMap();
		/*
		 * vSumMap Map with running sum of each variable (from layOutArr) which
		 * is up, down and multi-line sotum. For one row For header SUM for
		 * variable Key : column name ( from layOutArr) value : variable running
		 * summary
		 */
		Map vSumMap = new HashMap();
		/*
		 * tempVerSumMap Map with temporary sum of each variable (from layOutArr) which
		 * is up, down and multi-line sotum. For one row For bottom SUM for
		 * variable Key : column name ( from layOutArr) value : variable running
		 * summary
		 */
		Map tempVerSumMap = new HashMap();
		Map vSumDirMap = new HashMap();
		/*
		 * sortSumMap Map with sum of each variable (from layOutArr) which is up,
		 * down and multi-line sotum. For one row For inter-summary of variable
		 * Key : column name ( from layOutArr) value : variable running summary
		 */
		Map sortSumMap = new HashMap();

		// Variables used for multi-line report repeat logic
		boolean passMulti = false;
		String prevPrintLine = "";
		String prevRowEntityId = gvHorizonRowIndexDef	;
		int horiIndex = 0;
		java.sql.Date horiIndexDate = null;
		int multiKeyPos = 0;
		int rsHoriIndexInt = 0;
		java.sql.Date rsHoriIndexDate = null;

		// Variables used for entity quantum in
		boolean lEntQtyFlag = false;
		int lEntQty = 0;

		// Flags
		int lFirst = 1;

		// Variables for numbers and summaries
		double curSumD = 0;
		double curVerSumD = 0;
		double layDoub = 0;
		int integerTest = 0;

		/*
		 * Variables for sorting Initial variables for sorting variables and sorting conditions are calculated.
		 * Initial values of prevues are set As last data that is entered in queue and will differ startup data.
		 */
		int sortSumPos = 0;
		// The previous value starts as a marker, and the first row read replaces it (425, 460).
		// The first row therefore never looks like a group change.
		String sortSumPrev = "!?P?R?E?V?!";
		String sortSumType = "S";
		int sortSumExec = 0;
		// This marker stays in sortSumVal until a row is read. It lets the final summary at 877
		// tell whether any data was seen.
		String sortSumVal = "!?F?I?R?S?T?!";
		if (!sortSumVar.equals("N")) {
			try {
				// An unknown sort variable or a non-numeric position turns sorting off. The "N" is
				// also written back into gConMap, so later users of the map see it as off.
				sortSumPos = Integer.valueOf((String) cPosMap.get(sortSumVar));
				sortSumType = (String) cTypMap.get(sortSumVar);
			} catch (Exception eSortSumPos) {
				sortSumPos = 0;
				sortSumVar = "N";
				gConMap.put("gvSortSumVar", "N");
				logger.debug(eSortSumPos.getMessage(), eSortSumPos);
			}
		}

		int xSortSumPos = 0;
		String xSortSumPrev = "!?P?R?E?V?!";
		String xSortSumType = "S";
		String xSortSumVal = "!?F?I?R?S?T?!";
		if (!xSortSumVar.equals("N")) {
			try {
				xSortSumPos = Integer.valueOf((String) cPosMap.get(xSortSumVar));
				xSortSumType = (String) cTypMap.get(xSortSumVar);
			} catch (Exception eXSortSumPos) {
				xSortSumPos = 0;
				xSortSumVar = "N";
				gConMap.put("gvXSortSumVar", "N");
				logger.debug(eXSortSumPos.getMessage(), eXSortSumPos);
			}
		}
		// These are the initial combined keys. They are built from the markers, so they only
		// matter until 520 recomputes them for the first flush.
		String sortSumPrevTot = sortSumPrev + ":" + xSortSumPrev;
		String sortSumValTot = sortSumVal + ":" + xSortSumVal;

		NumberFormat formatter = null;
		
	    // The format has no grouping separator and at most five decimals. For example, 1234.5
	    // prints as "1234.5", 0.1234567 as "0.12346", and 3.0 as "3".
	    formatter = new DecimalFormat("##################0.#####");

		// ==========================START RESULT HEADER=========================================================
		writeToXMLFile(outXML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		writeToXMLFile(outXML, "<List>\n");

		if (cXlsParams.equals("ON")) {
			writeToXMLFile(outXML, XMLShowParams(con, sParMap, gConMap));
			// The parameter block and the Sheet element are written only when C_XLS_PARAMS is
			// "ON". The matching closing tag is written at 992.
			writeToXMLFile(outXML, "<Sheet name=\"ACMECORP Oracle report\">\n");
		}

		writeToXMLFile(outXML, "	<Customization>\n");
		writeToXMLFile(outXML, "	</Customization>\n");

		// ==========================Headers================================================================

		writeToXMLFile(outXML, "	<Headers>\n");

		// ==========================Header Print===========================================================
		//
		// ---------------------------Write first column title (Intersummary title
		// for no repeated part of rows in multi-line report) ---------------------------
		if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
			for (int i = 0; i < layOutArr.size(); i++) {
				lTitleNum = ((LayoutHorizonVars) layOutArr.get(i)).titlelink;
				if (!lTitleNum.equals("N")) {
					// Adding 8 skips the text "&S_SORT=", leaving the sort code that follows it.
					// This relies on the marker being present in the link.
					lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=") + 8);
					if (sXSort.equals(lTitleNum)) {
						lTitleStr = ((LayoutHorizonVars) layOutArr.get(i)).title;
					}
				}
			}
			writeToXMLFile(outXML, "		<ColumnName>" + lTitleStr + "</ColumnName>\n");
			headerInfo.add(new String("Y"));
		}

		// ---------------------------Write first column title (title for row repeated
		// part in multi-line report) ---------------------------
		for (int i = 0; i < layOutArr.size(); i++) {
			lTitleNum = ((LayoutHorizonVars) layOutArr.get(i)).titlelink;
			if (!lTitleNum.equals("N")) {
				lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=") + 8);
			}

			String pomStr = ((LayoutHorizonVars) layOutArr.get(i)).xmlheader;
		}
		for (int i = 0; i < layOutArr.size(); i++) {
			lTitleNum = ((LayoutHorizonVars) layOutArr.get(i)).titlelink;
			if (!lTitleNum.equals("N")) {
				lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=") + 8);
			}
			String pomStr = ((LayoutHorizonVars) layOutArr.get(i)).xmlheader;
			if (sSort.equals(lTitleNum)) {
				writeToXMLFile(outXML, "		<ColumnName>" + pomStr + "</ColumnName>\n");
				headerInfo.add(new String("Y"));
			}
		}
		// ----------------------------------------------------------------------------------------------------------
		for (int i = 0; i < layOutArr.size(); i++) {
			if (((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {
				if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("B") || ((LayoutHorizonVars) layOutArr.get(i)).multi.equals("A")) {
					String pomStr = ((LayoutHorizonVars) layOutArr.get(i)).xmlheader;
					if (!pomStr.equals("N")) {
						writeToXMLFile(outXML, "		<ColumnName>");
						writeToXMLFile(outXML, pomStr);
						writeToXMLFile(outXML, "</ColumnName>\n");
						headerInfo.add(new String("Y"));
					} else {
						headerInfo.add(new String("N"));
					}
				}
				if (multiFirst && ((LayoutHorizonVars) layOutArr.get(i)).multi.equals("M")) {
					multiFirst = false;
					// This counts the "M" layout entries from this point on. Every period title is
					// then repeated that many times, so each period heading spans its "M" columns.
					for (int j = i; j < layOutArr.size(); j++) {
						if (((LayoutHorizonVars) layOutArr.get(j)).multi.equals("M") && ((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {
							nColumnMultiSpan++;
						}
					}
					for (int k = 0; k < horizonTitlesArr.size(); k++) {
						for (int l = 0; l < nColumnMultiSpan; l++) {
							writeToXMLFile(outXML, "		<ColumnName>");
							writeToXMLFile(outXML, ((HorizonTitles) horizonTitlesArr.get(k)).horizonTitle);
							writeToXMLFile(outXML, "</ColumnName>\n");
							headerInfo.add(new String("Y"));
						}
					} // For horizontal entity
				} // for vertical entity
			} // If SUM
		} // For end

		writeToXMLFile(outXML, "	</Headers>\n");

		// ==========================SubHeaders================================================================
		multiFirst = true;
		writeToXMLFile(outXML, "	<SubHeaders>\n");
		// ---------------------------Write empty subtitle for intersummary column
		// ---------------------------
		if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
			writeToXMLFile(outXML, "		<ColumnName></ColumnName>\n");
			headerInfo.add(new String("Y"));
		}
		// ---------------------------Write empty subtitle for no repeated part
		// ---------------------------
		writeToXMLFile(outXML, "		<ColumnName></ColumnName>\n");
		headerInfo.add(new String("Y"));

		for (int i = 0; i < layOutArr.size(); i++) {
			if ((((LayoutHorizonVars) layOutArr.get(i)).multi.equals("B") || ((LayoutHorizonVars) layOutArr.get(i)).multi.equals("A"))
					&& ((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {
				writeToXMLFile(outXML, "		<ColumnName></ColumnName>\n");
			}
			if (multiFirst && ((LayoutHorizonVars) layOutArr.get(i)).multi.equals("M")) {
				multiFirst = false;
				for (int k = 0; k < horizonTitlesArr.size(); k++) {
					// For each period, the titles of all "M" columns are written as subtitles
					// under the period heading from 301.
					for (int l = 0; l < layOutArr.size(); l++) {
						if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M") && ((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {
							writeToXMLFile(outXML, "		<ColumnName>");
							writeToXMLFile(outXML, ((LayoutHorizonVars) layOutArr.get(l)).title);
							writeToXMLFile(outXML, "</ColumnName>\n");
							headerInfo.add(new String("Y"));
						}
					}
				}
			} // if vertical
		} // if horizontal
		writeToXMLFile(outXML, "	</SubHeaders>\n");

		// =====================================================================
		// ==========================Map for Vertical summaries - clean
		// start================================================================
		writeToXMLFile(outXML, "<Line>\n");
		// =====================================================================
		// ---------------------------Map for running sum for row quantities hor. and
		// vert. ---------------------------
		for (int l = 0; l < layOutArr.size(); l++) {
			// The per-entity "M" sums start at "0", so the first parse at 753 succeeds.
			if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
				sumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
				runMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
			}
		}
		// ---------------------------Map for SUM - horizontal division inter and
		// footer ---------------------------
		for (int l = 0; l < layOutArr.size(); l++) {
			if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
				sumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
				runMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
			} else if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
				vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
				sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
			}
		} // For header - SUM (also bottom SUM)
		// ---------------------------Map for SUM - vertical division inter and
		// footer ---------------------------
		for (int k = 0; k < horizonTitlesArr.size(); k++) {
			for (int l = 0; l < layOutArr.size(); l++) {
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M") && ((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
					// Per-period totals are keyed by the column key followed by horizonId, for
					// example "QTY" and period 3 give "QTY3".
					vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");
					sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");
				}
			}
		} // For header - SUM
		// =====================================================================
		// ==========================Map for Vertical summaries - clean stop
		// ================================================================
		// =====================================================================

		// ==========================Print - Start looping data in recordset
		// ================================================================
		try {
			passMulti = false;
			horiIndex = 0;
			if (gvHorizonMultiIndexType.equals("Date"))
				horiIndexDate = (java.sql.Date) gConMap.get("gvHorizonMultiIndexDef");
			while (rs.next()) {
				// ---------------------------------------------------------------------
				if (!xSortSumVar.equals("N")) {
					// -----------Sort value writing child row----------------------------------
					if (xSortSumType.equals("S")) {
						xSortSumVal = rs.getString(xSortSumPos);
					}
					if (xSortSumType.equals("I")) {
						xSortSumVal = String.valueOf(rs.getInt(xSortSumPos));
					}
					if (xSortSumType.equals("F")) {
						xSortSumVal = String.valueOf(rs.getDouble(xSortSumPos));
					}
					if (xSortSumType.equals("D")) {
						// Date sort values are compared as formatted text, so two rows form one
						// group when they show the same day.
						Format dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
						try {
							xSortSumVal = dateSortFormatter.format(rs.getDate(xSortSumPos));
						} catch (Exception eDateProblem) {
							xSortSumVal = "";
						}
					}
					if (xSortSumType.equals("DT")) {
						Format dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
						try {
							xSortSumVal = dateSortFormatter.format(rs.getDate(xSortSumPos));
						} catch (Exception eDateProblem) {
							xSortSumVal = "";
						}
					}
					// A null column value becomes "", so the group key comparison never meets
					// null.
					if (xSortSumVal == null) {
						xSortSumVal = "";
					}
					if (xSortSumPrev.equals("!?P?R?E?V?!")) {
						xSortSumPrev = xSortSumVal;
					}
				}

				if (!sortSumVar.equals("N")) {
					// -----------Sort value writing child row----------------------------------
					if (sortSumType.equals("S")) {
						sortSumVal = rs.getString(sortSumPos);
					}
					if (sortSumType.equals("I")) {
						sortSumVal = String.valueOf(rs.getInt(sortSumPos));
					}
					if (sortSumType.equals("F")) {
						sortSumVal = String.valueOf(rs.getDouble(sortSumPos));
					}
					if (sortSumType.equals("D")) {
						Format dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
						try {
							sortSumVal = dateSortFormatter.format(rs.getDate(sortSumPos));
						} catch (Exception eDateProblem) {
							sortSumVal = "";
						}
					}
					if (sortSumType.equals("DT")) {
						Format dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
						try {
							sortSumVal = dateSortFormatter.format(rs.getDate(sortSumPos));
						} catch (Exception eDateProblem) {
							sortSumVal = "";
						}
					}
					if (sortSumVal == null) {
						sortSumVal = "";
					}
					if (sortSumPrev.equals("!?P?R?E?V?!")) {
						sortSumPrev = sortSumVal;
					}
				}
				// ---------------------------------------------------------------------
				try {
					// The position of the row index column is parsed for every row. If it fails,
					// integerTest keeps its previous value, which is 0 before the first success.
					integerTest = Integer.valueOf((String) cPosMap.get(gvHorizonRowIndex)).intValue();
				} catch (Exception eIntTest) {
					logger.error(eIntTest.getMessage() + "<BR>" + "ERR-1489 : " + "prevRowEntityId:" + prevRowEntityId + " gvHorizonRowIndex:"
							+ gvHorizonRowIndex, eIntTest);
				}
				// =====================================================================
				// ==========================Repeated part of data group on x
				// caracterises checking and line printing====================================
				if (prevRowEntityId.equals(rs.getString(integerTest))
				) {

					passMulti = true;

				} else {
					// =====================================================================
					// ==========================VERTICAL SUMMARY
					// ================================================================
					// Vertical SUM add period for work
					if (lFirst == 0) {
						// This loop has no body; it only moves horiIndex up to the last horizonId.
						// Its value is not read again before 624 resets it to 0.
						for (; horiIndex < ((HorizonTitles) horizonTitlesArr.get(horizonTitlesArr.size() - 1)).horizonId; horiIndex++) {
						}
						for (int l = 0; l < layOutArr.size(); l++) {
							if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
								// sumMap and runMap hold per-entity sums of "M" columns, so they
								// are reset to "0" whenever a new entity starts.
								sumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
								runMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
							}
							// ---------------------------PREDEN SUMA ZA TEKUCI VERTICLEN - dodaj vo SUM inter
							// ---------------------------
							if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")
									&& ((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
								try {
									layDoub = Double.valueOf((String) tempVerSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
								} catch (Exception eVerSumNum) {
									layDoub = 0;
									logger.debug(eVerSumNum.getMessage(), eVerSumNum);
								}
								try {
									curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
								} catch (Exception eVerSumNum) {
									curVerSumD = 0;
									logger.debug(eVerSumNum.getMessage(), eVerSumNum);
								}
								curVerSumD = layDoub + curVerSumD;
								vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, String.valueOf(curVerSumD));
								try {
									curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
								} catch (Exception eVerSumNum) {
									curVerSumD = 0;
									logger.debug(eVerSumNum.getMessage(), eVerSumNum);
								}
								curVerSumD = layDoub + curVerSumD;
								sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, String.valueOf(curVerSumD));
							}
						}
						// The group key is the main sort value alone. When S_XSORT is not "0" and
						// a second sort variable is set, it becomes "main:second", so a change in
						// either value ends the group.
						sortSumPrevTot = sortSumPrev;
						sortSumValTot = sortSumVal;
						if (!sXSort.equals("0") && !xSortSumVar.equals("N")) {
							sortSumPrevTot = sortSumPrev + ":" + xSortSumPrev;
							sortSumValTot = sortSumVal + ":" + xSortSumVal;
						}
						// Check before forced ending line
						if (!sortSumVar.equals("N") && !sortSumPrevTot.equals(sortSumValTot)) {
							// Interrowex writing 1
							if (sumYes.equals("ON")) {
								interSummaryString = "";
								interSummaryNumStr = "0";
								interSummaryString = "<VacaLine>\n";
								
								// Write Intersummary title and value
								if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
									interSummaryString = interSummaryString
											+ "<VacDC datatype=\"V\"><![CDATA["+ xSortSumPrev + "]]></VacDC>\n";
								}
								interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA["+ sortSumPrev + "]]></VacDC>\n";
								nSearchSumPrev = nSearchSum;
								nSearchSum = 0;
								// "98989898" sorts the summary lines by row count
								if (sSSort.equals("98989898")) {
									interSummaryNumStr = String.valueOf(nSearchSumPrev);
								}
								// BEFORE ATTITION SUM FOR HEADER HORIZONTAL
								for (int l = 0; l < layOutArr.size(); l++) {
									if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")
											&& ((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
										try {
											layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
										} catch (Exception eVerSumNum) {
											layDoub = 0;
											logger.debug(eVerSumNum.getMessage(), eVerSumNum);
										}
										// The group total is reset to "0" right after it is read,
										// so the next group starts from zero. Inside the loop this
										// is done for every summed kind of column (556, 575, 595).
										sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
										if (sSSort.equals(String.valueOf(l))) {
											interSummaryNumStr = String.valueOf(layDoub);
										}
										interSummaryString = interSummaryString + "<VacDC datatype=\"N\">" + formatter.format(layDoub) + "</VacDC>\n";
									}
								}
								// BEFORE ATTITION SUM FOR HEADER VERTICAL
								for (int k = 0; k < horizonTitlesArr.size(); k++) {
									for (int l = 0; l < layOutArr.size(); l++) {
										if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")
												&& ((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
											try {
												layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata
														+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId));
											} catch (Exception eVerSumNum) {
												layDoub = 0;
												logger.debug(eVerSumNum.getMessage(), eVerSumNum);
											}
											sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata
													+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");
											// For per-period "M" columns, the S_SSORT code is (k +
											// 1) * 10000 + l. For example, period index 0 and
											// layout index 3 give 10003, and period index 2 with
											// layout index 5 gives 30005. Plain column codes are
											// just l, so the two ranges do not overlap while fewer
											// than 10000 layout entries exist.
											if (sSSort.equals(String.valueOf((k + 1) * 10000 + l))) {
												interSummaryNumStr = String.valueOf(layDoub);
											}
											interSummaryString = interSummaryString + "<VacDC datatype=\"N\">" + formatter.format(layDoub)
													+ "</VacDC>\n";
										}
									}
								}
								// BEFORE ATTITION RUN SUM FOR HEADER HORIZONTAL
								for (int l = 0; l < layOutArr.size(); l++) {
									if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")
											&& ((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
										try {
											layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
										} catch (Exception eVerSumNum) {
											layDoub = 0;
											logger.debug(eVerSumNum.getMessage(), eVerSumNum);
										}
										sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
										if (sSSort.equals(String.valueOf(l))) {
											interSummaryNumStr = String.valueOf(layDoub);
										}
										interSummaryString = interSummaryString + "<VacDC datatype=\"N\">" + formatter.format(layDoub) + "</VacDC>\n";
									}
								}
								interSummaryString = interSummaryString + "</VacaLine>\n";
								// The current row's values become the new previous group key. This
								// happens only inside the sumYes branch, so with summaries OFF the
								// key is never advanced.
								sortSumPrev = sortSumVal;
								xSortSumPrev = xSortSumVal;
								interSortArr.add(interSummaryString);
								interSortNumArr.add(interSummaryNumStr);
							}
						}
						// nSearch counts the entities closed inside the loop; the last one is
						// counted after the loop at 840.
						nSearch++;
						nSearchSum++;
					} else {
						lFirst = 0;
						nSearchSum++;
					}
					// ---------------------------------------------------------------------
					// =====================================================================
					// ==========================Main loop for data initialization and
					// printing ===================================
					// =====================================================================
					// ----------- Asigment of actual prevRowEntityId
					// ----------- Reootate values
					prevRowEntityId = rs.getString(Integer.valueOf((String) cPosMap.get(gvHorizonRowIndex)).intValue());
					passMulti = false;
					horiIndex = 0;
					if (gvHorizonMultiIndexType.equals("Date"))
						horiIndexDate = (java.sql.Date) gConMap.get("gvHorizonMultiIndexDef");

				}
				// =====================================================================
				// ==========================Repeated part of data group on x
				// caracterises checking and line printing====================================
				// =====================================================================
				multiKeyPos = Integer.valueOf((String) cPosMap.get(gvHorizonMultiIndex)).intValue();

				for (int i = 0; i < layOutArr.size(); i++) {
					varKey = ((LayoutHorizonVars) layOutArr.get(i)).xmldata;
					lEntQtyFlag = false;
					// indexOf > 0 means the marker "*($E_QTY)" must follow some text. A key that
					// begins with the marker is not treated as a quantity column.
					if (varKey.indexOf("*($E_QTY)") > 0) {
						lEntQtyFlag = true;
						lEntQty = ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonQty;
					}
					try {
						pos = Integer.valueOf((String) cPosMap.get(varKey)).intValue();
					} catch (Exception eIntTest) {
						// Computed keys with "SUM(" or "SUM[" have no column position, so the
						// error is not logged for them and pos keeps the value from the previous
						// layout entry.
						if (varKey.indexOf("SUM(") >= 0 || varKey.indexOf("SUM[") >= 0) {
						} else
							logger.error(eIntTest.getMessage() + "For varKey " + varKey + " does not exists position.", eIntTest);
					}

					// "B" columns are summed only while passMulti is false, i.e. from the first
					// row of an entity before any "M" column has been handled. Later rows of the
					// same entity do not add to them again.
					if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("B") && !passMulti) {
						if (cTypMap.get(varKey).equals("F")) {
							layDoub = rs.getDouble(pos);
							if (((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {
								try {
									curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata));
								} catch (Exception eVerSumNum) {
									curVerSumD = 0;
									logger.debug(eVerSumNum.getMessage(), eVerSumNum);
								}
								curVerSumD = layDoub + curVerSumD;
								vSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata, String.valueOf(curVerSumD));

								try {
									curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata));
								} catch (Exception eVerSumNum) {
									curVerSumD = 0;
									logger.debug(eVerSumNum.getMessage(), eVerSumNum);
								}
								curVerSumD = layDoub + curVerSumD;
								sortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata, String.valueOf(curVerSumD));
							}
						}
						if (cTypMap.get(varKey).equals("D")) {
						}
						if (cTypMap.get(varKey).equals("DT")) {
						}
						if (cTypMap.get(varKey).equals("S")) {
						}
					}
					// ==================prevod na datum shto prvi pat se pojavuva===============================
					if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("M")) {
						if (gvHorizonMultiIndexType.equals("int")) {
							rsHoriIndexInt = rs.getInt(multiKeyPos);
							// This moves horiIndex forward until the period's horizonId is at
							// least the row's index value. Rows of one entity must therefore come
							// in ascending index order. An index beyond the last title makes get()
							// throw, and the outer catch at 987 logs it.
							for (; ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId < rsHoriIndexInt; horiIndex++) {
							}
						}
						if (gvHorizonMultiIndexType.equals("Date")) {
							rsHoriIndexDate = rs.getDate(multiKeyPos);
							// This is the same advance for date indexes, using before().
							// horiIndexDate is stepped one day per skipped period by IncDate so it
							// stays in step with horiIndex.
							for (; ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonDate.before(rsHoriIndexDate); horiIndex++) {
								horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
							}
						}
					}

					// =====================================================================
					// ==========================MULTILINE ENTITY AREA
					// ================================================================
					// =================refresh of once defined fields======================================
					if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("M")) {
						// ==================no sumaroj elements
						// ======================================================================
						if (varKey.indexOf("SUM(") >= 0 || varKey.indexOf("SUM[") >= 0 || varKey.indexOf("RUN[") >= 0) {
							// =====================Get summary value
							// =========================================================
							if (varKey.indexOf("SUM(") >= 0) {
								try {
									layDoub = Double.valueOf((String) sumMap.get(varKey));
								} catch (Exception eSumNum) {
									layDoub = 0;
									logger.debug(eSumNum.getMessage(), eSumNum);
								}
							}
							if (varKey.indexOf("SUM[") >= 0) {
								try {
									layDoub = Double.valueOf((String) sumMap.get(varKey));
								} catch (Exception eSumNum) {
									layDoub = 0;
									logger.debug(eSumNum.getMessage(), eSumNum);
								}
								// The text between the brackets of "SUM[x]" names a real column x.
								// Its row value is added to the stored sum for this key.
								sumKey = varKey.substring(varKey.indexOf("[") + 1, varKey.indexOf("]"));
								pos2 = Integer.valueOf((String) cPosMap.get(sumKey)).intValue();
								if (cTypMap.get(sumKey).equals("F")) {
									layDoub = layDoub + rs.getDouble(pos2);
								}
							}
							// =================Get defined value and adding to the active sum
							// ===============================
							if (varKey.indexOf("RUN[") >= 0) {
								layDoub = rs.getDouble(pos);
								try {
									curSumD = Double.valueOf((String) runMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata));
								} catch (Exception eSumNum) {
									curSumD = 0;
									logger.debug(eSumNum.getMessage(), eSumNum);
								}
								curSumD = layDoub + curSumD;
								runMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata, String.valueOf(curSumD));

								// For "RUN[x]", the running total of this key is kept in runMap,
								// and column x of the current row is added to the displayed value
								// only. It is not added to the stored total.
								runKey = varKey.substring(varKey.indexOf("[") + 1, varKey.indexOf("]"));

								pos2 = Integer.valueOf((String) cPosMap.get(runKey)).intValue();
								layDoub = curSumD;
								if (cTypMap.get(runKey).equals("F")) {
									layDoub = curSumD + rs.getDouble(pos2);
								}
							}
						} else {
							if (cTypMap.get(varKey).equals("F")) {
								layDoub = rs.getDouble(pos);
								if (lEntQtyFlag)
									layDoub = layDoub * lEntQty;
								try {
									curSumD = Double.valueOf((String) sumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata));
								} catch (Exception eSumNum) {
									curSumD = 0;
									logger.debug(eSumNum.getMessage(), eSumNum);
								}
								curSumD = layDoub + curSumD;
								sumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata, String.valueOf(curSumD));

							}
						}
						if (((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {
							try {
								curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata
										+ ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId));
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							vSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata + ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId,
									String.valueOf(curVerSumD));
							try {
								curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata
										+ ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId));
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							sortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata + ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId,
									String.valueOf(curVerSumD));
						}
						// From here on, the remaining rows of this entity skip the "B" summing at
						// 650.
						passMulti = true;
					}
					// =====================================================================
					// ================================ENDS MULTILINE ENTITY
					// AREA===============================
					// =====================================================================
					// =====================================================================
					// ================================VERTICAL SUM ENTITY AREA
					// ==============================
					// =====================================================================
					if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("A")) {
						if (varKey.indexOf("SUM(") >= 0 || varKey.indexOf("SUM[") >= 0) {
							try {
								// substring(4, length - 1) strips the wrapper, for example
								// "SUM(QTY)" becomes "QTY". The sum is then looked up under the
								// inner name in sumMap.
								layDoub = Double.valueOf((String) sumMap.get(varKey.substring(4, varKey.length() - 1)));
							} catch (Exception eSumNum) {
								layDoub = 0;
								logger.debug(eSumNum.getMessage(), eSumNum);
							}
							if (varKey.indexOf("SUM[") >= 0) {
								sumKey = varKey.substring(varKey.indexOf("[") + 1, varKey.indexOf("]"));
								pos2 = Integer.valueOf((String) cPosMap.get(sumKey)).intValue();
								if (cTypMap.get(sumKey).equals("F")) {
									layDoub = layDoub + rs.getDouble(pos2);
								}
							}
						} else {
							if (cTypMap.get(varKey).equals("F")) {
								layDoub = rs.getDouble(pos);
							}
						}
						// Only the last row's value of each "A" column is kept per entity. It is
						// added to vSumMap and sortSumMap when the entity changes (497) or after
						// the loop (847), so an "A" column counts once per entity, not once per
						// row.
						tempVerSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata, String.valueOf(layDoub));
					}
					// =====================================================================
					// ===============================ENDS VERTICAL SUM ENTITY
					// AREA===============================
					// =====================================================================
				}
				// =====================================================================
				// ==========================Main loop for data initialization and printing
				// ===================================
				// =====================================================================
				horiIndex++;
				if (gvHorizonMultiIndexType.equals("Date"))
					horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
			}
			// ==========================Print - End looping data in recordset
			// ================================================================
			// =====================================================================
			// ==========================Running office of last line for multi-line
			// SUMO inter and footer 2================
			// =====================================================================
			if (lFirst == 0) {

				// As at 485, this only moves horiIndex to the last horizonId and has no other
				// effect.
				for (; horiIndex < ((HorizonTitles) horizonTitlesArr.get(horizonTitlesArr.size() - 1)).horizonId; horiIndex++) {
				}
				nSearch++;
				// The last entity's "A" values are added here, because no further row change will
				// flush them.
				for (int l = 0; l < layOutArr.size(); l++) {

					// ---------------------------PREDEN SUMA ZA TEKUCI VERTICLEN - dodaj vo
					// OSTATAT INTER SUMA ---------------------------
					if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A") && ((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
						try {
							layDoub = Double.valueOf((String) tempVerSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
						} catch (Exception eVerSumNum) {
							layDoub = 0;
							logger.debug(eVerSumNum.getMessage(), eVerSumNum);
						}
						// -------
						try {
							curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
						} catch (Exception eVerSumNum) {
							curVerSumD = 0;
							logger.debug(eVerSumNum.getMessage(), eVerSumNum);
						}
						curVerSumD = layDoub + curVerSumD;
						vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, String.valueOf(curVerSumD));

						try {
							curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
						} catch (Exception eVerSumNum) {
							curVerSumD = 0;
							logger.debug(eVerSumNum.getMessage(), eVerSumNum);
						}
						curVerSumD = layDoub + curVerSumD;
						sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, String.valueOf(curVerSumD));
					}
				}
			}
			// -------------------------------------------------------
			// TOTAL LAST LINE TOTAL SORT SUM
			if (!sortSumVar.equals("N")) {
				if (nSearch > 0) {
					// This compares sortSumPrev with the "first" marker, which only a null-free
					// row value could equal, so in practice the last group is always written once
					// at least one entity was counted.
					if (!sortSumPrev.equals("!?F?I?R?S?T?!")) {
						// Work on writing interrowex column
						if (sumYes.equals("ON")) {
							interSummaryString = "";
							interSummaryNumStr = "0";
							interSummaryString = "<VacaLine>\n";
							

							if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
								interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + xSortSumPrev
										+ "]]></VacDC>\n";
							}
							
							// Write Intersummary title and value
							interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + sortSumPrev
									+ "]]></VacDC>\n";
							nSearchSumPrev = nSearchSum;
							nSearchSum = 0;
							if (sSSort.equals("98989898")) {
								interSummaryNumStr = String.valueOf(nSearchSumPrev);
							}
							// BEFORE ATTITION SUM FOR HEADER HORIZONTAL
							for (int l = 0; l < layOutArr.size(); l++) {

								if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")
										&& ((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {

									try {
										// The last group is read without resetting sortSumMap to
										// "0", because nothing is summed after this point.
										layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									if (sSSort.equals(String.valueOf(l))) {
										interSummaryNumStr = String.valueOf(layDoub);
									}
									interSummaryString = interSummaryString + "<VacDC datatype=\"N\">" + formatter.format(layDoub) + "</VacDC>\n";
								}

							}
							// BEFORE ATTITION SUM FOR HEADER VERTICAL
							for (int k = 0; k < horizonTitlesArr.size(); k++) {
								for (int l = 0; l < layOutArr.size(); l++) {
									if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")
											&& ((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
										try {
											layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata
													+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId));
										} catch (Exception eVerSumNum) {
											layDoub = 0;
											logger.debug(eVerSumNum.getMessage(), eVerSumNum);
										}
										if (sSSort.equals(String.valueOf((k + 1) * 10000 + l))) {
											interSummaryNumStr = String.valueOf(layDoub);
										}
										interSummaryString = interSummaryString + "<VacDC datatype=\"N\">" + formatter.format(layDoub)
												+ "</VacDC>\n";
									}
								}
							}

							// BEFORE ATTITION RUN SUM FOR HEADER HORIZONTAL
							for (int l = 0; l < layOutArr.size(); l++) {
								if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")
										&& ((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
									try {
										layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata));
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									if (sSSort.equals(String.valueOf(l))) {
										interSummaryNumStr = String.valueOf(layDoub);
									}
									interSummaryString = interSummaryString + "<VacDC datatype=\"N\">" + formatter.format(layDoub) + "</VacDC>\n";
								}
							}
							interSummaryString = interSummaryString + "</VacaLine>\n";
							sortSumPrev = sortSumVal;
							xSortSumPrev = xSortSumVal;
							interSortArr.add(interSummaryString);
							interSortNumArr.add(interSummaryNumStr);
						}
					}
				}
			}
			
			// With S_SSORT "0", the summary lines are written in the order the groups were closed.
			// Otherwise they are ordered by the numbers in interSortNumArr.
			if (sSSort.equals("0")) { 
				for (int m = 0; m <interSortArr.size(); m++) { 
					writeToXMLFile(outXML, (String)interSortArr.get(m)); 
					} 
				} 
			else 
			{ 
				ArrayList posInterSortArr =	GlobalFuns.MakePosSortDoubleArray(interSortNumArr,"D");
				for (int m = 0; m < posInterSortArr.size(); m++) { 
					int indexArr =0;
					try { 
						indexArr = Integer.valueOf((String)	posInterSortArr.get(m)).intValue(); 
						// S_DSORT "ON" walks the sorted index list from the end, which reverses
						// the order.
						if (sDSort.equals("ON")) { 
							indexArr = Integer.valueOf((String)	posInterSortArr.get(posInterSortArr.size() - m - 1)).intValue(); 
							} 
						} 
					catch (Exception eInt) { 
						// An unreadable index falls back to the first summary line, so that line
						// may be written more than once.
						indexArr = 0; 
						} 
					writeToXMLFile(outXML, (String)	interSortArr.get(indexArr)); 
					} 
			} 
			
		} catch (Exception eGlobal) {
			logger.error(eGlobal.getMessage(), eGlobal);
		}

		writeToXMLFile(outXML, "  </Line>\n");
		if (cXlsParams.equals("ON")) {
			writeToXMLFile(outXML, "</Sheet>\n");
		}
		writeToXMLFile(outXML, "</List>\n");
		return 1;

	}

}
