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

public class Search {
	static Logger logger = Logger.getLogger(Search.class);

	public static int SearchHorizonXML(Connection con, ResultSet rs, PrintWriter out, Map sParMap, Map gConMap,
			Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, ArrayList horizonTitlesArr) {
		String gvHorizonRowIndex = (String) gConMap.get("gvHorizonRowIndex");
		String gvHorizonRowIndexDef = (String) gConMap.get("gvHorizonRowIndexDef");
		String gvHorizonMultiIndex = (String) gConMap.get("gvHorizonMultiIndex");
		String gvHorizonMultiIndexType = (String) gConMap.get("gvHorizonMultiIndexType");
		String gvHorizonMultiNullVal = (String) gConMap.get("gvHorizonMultiNullVal");
		String gvExportXLSNewWindow = (String) gConMap.get("gvExportXLSNewWindow");
		String gvUrlXML = (String) gConMap.get("gvUrlXML");
		String gnPortalLocation = (String) gConMap.get("gnPortalLocation");
		String gnPortalLocKomterm = (String) gConMap.get("gnPortalLocKomterm");

		String varLayOut = "";
		String varKey = "";
		String varType = "";
		String runKey = "";
		String sumKey = "";
		int pos = 0;
		int pos2 = 0;
		ArrayList headerInfo = new ArrayList();

		String fileName = (String) gConMap.get("gvXMLFileName");
		// For this portal location the file name goes into the query string, so C_XSLT must then
		// be added with "&" instead of "?".
		if (gnPortalLocation.equals(gnPortalLocKomterm)) {
			gvUrlXML = gvUrlXML + "?XML_SOURCE_FILE=" + fileName;
		}
		String cXlsNSheets = (String) sParMap.get("C_XLS_N_SHEETS");
		String cXlsParams = (String) sParMap.get("C_XLS_PARAMS");
		String sSort = (String) sParMap.get("S_SORT");
		String sSSort = (String) sParMap.get("S_SSORT");
		String sDSort = (String) sParMap.get("S_DSORT");
		String sXSort = (String) sParMap.get("S_XSORT");
		String sXDSort = (String) sParMap.get("S_XDSORT");
		String sSummary = (String) sParMap.get("S_SUMMARY");
		String gnSumNo = (String) gConMap.get("gnSumNo");
		String gnSumYes = (String) gConMap.get("gnSumYes");
		String gnSumOnly = (String) gConMap.get("gnSumOnly");
		String sumOnly = "OFF";
		// S_SUMMARY is compared against the configured codes. sumYes is "ON" unless the "no" code
		// is chosen, so the summary-only code still leaves summaries on.
		if (sSummary.equals(gnSumOnly)) {
			sumOnly = "ON";
		}
		String sumYes = "ON"; // default
		if (sSummary.equals(gnSumNo)) {
			sumYes = "OFF";
		}
		String cXslt = "OLD";
		// Multi-sheet output, the parameter block, or the summary-yes code switches to the V12
		// format, which wraps rows in Sheet elements.
		if (cXlsNSheets.equals("ON") || cXlsParams.equals("ON") || sSummary.equals(gnSumYes)) {

			if (gnPortalLocation.equals(gnPortalLocKomterm)) {
				gvUrlXML = gvUrlXML + "&C_XSLT=V12";
			} else
				gvUrlXML = gvUrlXML + "?C_XSLT=V12";
			cXslt = "V12";
		}

		// Colours for summary
		String intSumCol = "#BBEEFF";
		String xIntSumCol = "#88CCFF";

		int nSearch = 0;
		int nSearchSum = 0;
		int nSearchSumPrev = 0;
		int nXSearchSum = 0;
		int nXSearchSumPrev = 0;
		String sortSumVar = (String) gConMap.get("gvSortSumVar");
		String xSortSumVar = (String) gConMap.get("gvXSortSumVar");
		String interSummaryString = "";
		String interSummaryNumStr = "0";
		int nColumnMultiSpan = 0;
		boolean multiFirst = true;

		Map sumMap = new HashMap();
		Map runMap = new HashMap();
		Map vSumMap = new HashMap();
		Map tempVerSumMap = new HashMap();
		Map linkSumMap = new HashMap();
		Map sortSumMap = new HashMap();
		Map xSortSumMap = new HashMap();

		// Sort 1 variables
		int sortSumPos = 0;
		// These marker strings cannot match real data, so they detect "no value yet".
		String sortSumPrev = "!?P?R?E?V?!";
		String sortSumType = "S";
		int sortSumExec = 0;
		int sortSumExecBefore = 0;
		String sortSumVal = "!?F?I?R?S?T?!";
		// "N" means no sort variable. If the lookup fails, the variable is set to "N" here and in
		// gConMap, so later calls see it as disabled.
		if (!sortSumVar.equals("N")) {
			try {
				sortSumPos = Integer.valueOf((String) cPosMap.get(sortSumVar)).intValue();
				sortSumType = ((String) cTypMap.get(sortSumVar));
			} catch (Exception eSortSumPos) {
				sortSumPos = 0;
				sortSumVar = "N";
				gConMap.put("gvSortSumVar", "N");
				logger.debug(eSortSumPos.getMessage(), eSortSumPos);
			}
		}
		// Sort 2 variables
		int xSortSumPos = 0;
		String xSortSumPrev = "!?P?R?E?V?!";
		String xSortSumType = "S";
		int xSortSumExec = 0;
		String xSortSumVal = "!?F?I?R?S?T?!";
		if (!xSortSumVar.equals("N")) {
			try {
				xSortSumPos = Integer.valueOf((String) cPosMap.get(xSortSumVar)).intValue();
				xSortSumType = ((String) cTypMap.get(xSortSumVar));
			} catch (Exception eXSortSumPos) {
				xSortSumPos = 0;
				xSortSumVar = "N";
				gConMap.put("gvXSortSumVar", "N");
				logger.debug(eXSortSumPos.getMessage(), eXSortSumPos);
			}

		}
		// The group key joins both sort values with ":", so a change in either one starts a new
		// group.
		String sortSumPrevTot = sortSumPrev + ":" + xSortSumPrev;
		String sortSumValTot = sortSumVal + ":" + xSortSumVal;
		boolean sortRowFirstCol = true;
		int sortRowColumns = 0;
		// End summary variables

		boolean passMulti = false;
		String prevPrintLine = "";
		String prevRowEntityId = gvHorizonRowIndexDef;
		int horiIndex = 0;
		Date horiIndexDate = null;
		int multiKeyPos = 0;
		int rsHoriIndexInt = 0;
		Date rsHoriIndexDate = null;
		boolean lEntQtyFlag = false;
		int lEntQty = 0;
		int lFirst = 1;
		double curSumD = 0;
		double curVerSumD = 0;
		double layDoub = 0;

		// Prints up to five decimals with no grouping and drops trailing zeros. For example, 12.5
		// prints as "12.5" and 3.0 prints as "3".
		NumberFormat formatter = new DecimalFormat("#####################0.#####");
		Writer outXML;
		// When the file cannot be opened, outXML is null and the method still goes on. The
		// method's own writes to it are left to writeToXMLFile.
		outXML = openFile(fileName, gConMap);
		if (outXML == null) {
			logger.error("XML File error, file was not created!");
		}

		String headerBuffer = "";
		boolean headerUsage = false;
		String prevSheetName = "!?P?R?E?V?!";
		String testSheetName = "";
		String sortSheetVar = "N";
		int sortSheetPos = -1;

		int cutSheetNameLength = 0;
		String cutSheetName = "";
		// Sheet names are cut to this many characters.
		int microsoftMaxSheetLength = 30;

		// The full-detail path runs unless summary-only is requested together with a sort and a
		// valid sort variable.
		if (!sSummary.equals(gnSumOnly) || sSort.equals("0") || sortSumVar.equals("N")) {
			// STANDARD MODE
			// NO summary or one sort only
			writeToXMLFile(outXML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			writeToXMLFile(outXML, "<List>\n");
			if (cXlsParams.equals("ON")) {
				writeToXMLFile(outXML, XMLShowParams(con, sParMap, gConMap));
			}

			// Sheet headers
			headerBuffer = "\t<Customization>\n";
			headerBuffer = headerBuffer + "\t</Customization>\n";
			headerBuffer = headerBuffer + "\t<Headers>\n";

			// Header columns follow layout order: "B" and "A" entries, then one block of
			// nColumnMultiSpan titles per horizon, placed at the first "M" entry.
			for (int i = 0; i < layOutArr.size(); i++) {
				if ((((LayoutHorizonVars) layOutArr.get(i)).multi).equals("B")
						|| (((LayoutHorizonVars) layOutArr.get(i)).multi).equals("A")) {
					String pomStr = ((LayoutHorizonVars) layOutArr.get(i)).xmlheader;
					if (!pomStr.equals("N")) {
						headerBuffer = headerBuffer + "\t\t<ColumnName>";
						headerBuffer = headerBuffer + pomStr;
						headerBuffer = headerBuffer + "</ColumnName>\n";
						headerInfo.add(new String("Y"));
					} else
						headerInfo.add(new String("N"));
				}
				if ((multiFirst) && (((LayoutHorizonVars) layOutArr.get(i)).multi).equals("M")) {
					multiFirst = false;
					// Counts the "M" entries from the first one onward. Each horizon slot is that
					// many cells wide.
					for (int j = i; j < layOutArr.size(); j++) {
						if (((LayoutHorizonVars) layOutArr.get(j)).multi.equals("M")) {
							nColumnMultiSpan++;
						}
					}
					for (int k = 0; k < horizonTitlesArr.size(); k++) {
						for (int l = 0; l < nColumnMultiSpan; l++) {
							headerBuffer = headerBuffer + "\t\t<ColumnName>";
							headerBuffer = headerBuffer + ((HorizonTitles) horizonTitlesArr.get(k)).horizonTitle;
							headerBuffer = headerBuffer + "</ColumnName>\n";
							headerInfo.add(new String("Y"));
						}
					}
				}
			}
			headerBuffer = headerBuffer + "\t</Headers>\n";
			// Sub headers
			multiFirst = true;
			headerBuffer = headerBuffer + "\t<SubHeaders>\n";
			for (int i = 0; i < layOutArr.size(); i++) {
				if ((((LayoutHorizonVars) layOutArr.get(i)).multi).equals("B")
						|| (((LayoutHorizonVars) layOutArr.get(i)).multi).equals("A")) {
					String pomStr = ((LayoutHorizonVars) layOutArr.get(i)).xmlheader;
					if (!pomStr.equals("N")) {
						headerBuffer = headerBuffer + "\t\t<ColumnName>";
						headerBuffer = headerBuffer + "</ColumnName>\n";
						headerInfo.add(new String("Y"));
					} else
						headerInfo.add(new String("N"));
				}
				if ((multiFirst) && (((LayoutHorizonVars) layOutArr.get(i)).multi).equals("M")) {
					multiFirst = false;
					for (int k = 0; k < horizonTitlesArr.size(); k++) {
						// Sub-headers repeat the "M" column names for every horizon, matching the
						// span of the title row.
						for (int l = 0; l < layOutArr.size(); l++) {
							if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
								headerBuffer = headerBuffer + "\t\t<ColumnName>";
								headerBuffer = headerBuffer
										+ ((LayoutHorizonVars) layOutArr.get(l)).xmlheader;
								headerBuffer = headerBuffer + "</ColumnName>\n";
								headerInfo.add(new String("Y"));
							}
						}
					}
				}
			}
			headerBuffer = headerBuffer + "\t</SubHeaders>\n";
			headerBuffer = headerBuffer + "  <Line>\n";

			// Export to xls
			if (cXlsNSheets.equals("ON")) {
				if (!xSortSumVar.equals("N")) {
					sortSheetVar = xSortSumVar;
				} else {
					sortSheetVar = sortSumVar;
				}
				if (!sortSheetVar.equals("N")) {
					sortSheetPos = Integer.valueOf((String) cPosMap.get(sortSheetVar)).intValue();
				}
			}
			// Totals start at "0" for every key they use. Horizon keys are set up in the next
			// loop.
			for (int l = 0; l < layOutArr.size(); l++) {
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
					sumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
					runMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
				} else if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
					vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
					sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
					xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
				}
			}
			for (int k = 0; k < horizonTitlesArr.size(); k++) {
				for (int l = 0; l < layOutArr.size(); l++) {
					if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M"))
							&& (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM"))) {
						vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata
								+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");
						sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata
								+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");
						xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata
								+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");
					}
				}
			}
			try {
				passMulti = false;
				horiIndex = 0;
				if (gvHorizonMultiIndexType.equals("Date"))
					horiIndexDate = (Date) gConMap.get("gvHorizonMultiIndexDef");

				while (rs.next()) {
					/* Dates for sorting */
					Format dateSortFormatter;
					if (!xSortSumVar.equals("N")) {
						// Finding new sort value
						if (xSortSumType.equals("S"))
							xSortSumVal = rs.getString(xSortSumPos);
						if (xSortSumType.equals("I"))
							xSortSumVal = String.valueOf(rs.getInt(xSortSumPos));
						if (xSortSumType.equals("F"))
							xSortSumVal = String.valueOf(rs.getDouble(xSortSumPos));
						if (xSortSumType.equals("D")) {
							dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
							try {
								xSortSumVal = dateSortFormatter.format(rs.getDate(xSortSumPos));
							} catch (Exception eDateProblem) {
								xSortSumVal = "";
							}
						}
						if (xSortSumType.equals("DT")) {
							dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
							try {
								xSortSumVal = dateSortFormatter.format(rs.getDate(xSortSumPos));
							} catch (Exception eDateProblem) {
								xSortSumVal = "";
							}
						}
						if (xSortSumVal == null)
							xSortSumVal = "";
						// New xSortSumPrev on first column run
						if (xSortSumPrev.equals("!?P?R?E?V?!")) {
							xSortSumPrev = xSortSumVal;
						}
					}
					if (!sortSumVar.equals("N")) {
						// Finding new sort value
						if (sortSumType.equals("S"))
							sortSumVal = rs.getString(sortSumPos);
						if (sortSumType.equals("I"))
							sortSumVal = String.valueOf(rs.getInt(sortSumPos));
						if (sortSumType.equals("F"))
							sortSumVal = String.valueOf(rs.getDouble(sortSumPos));
						if (sortSumType.equals("D")) {
							dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
							try {
								sortSumVal = dateSortFormatter.format(rs.getDate(sortSumPos));
							} catch (Exception eDateProblem) {
								sortSumVal = "";
							}
						}
						if (sortSumType.equals("DT")) {
							dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
							try {
								sortSumVal = dateSortFormatter.format(rs.getDate(sortSumPos));
							} catch (Exception eDateProblem) {
								sortSumVal = "";
							}
						}
						if (sortSumVal == null)
							sortSumVal = "";
						// New sortSumPrev on first column run
						if (sortSumPrev.equals("!?P?R?E?V?!")) {
							sortSumPrev = sortSumVal;
						}
					}

					// Export 1 row
					if (    prevRowEntityId.equals(rs.getString(Integer.valueOf((String) cPosMap.get(gvHorizonRowIndex)).intValue()))) {
						// Multi, part of one row
						passMulti = true;
					} else {
						// lFirst is 1 until the first group has been opened. From then on, each
						// new group first closes the previous line and prints any summaries, and
						// only then opens its own line.
						if (lFirst == 0) {
							// All but the first row
							for (; horiIndex < ((HorizonTitles) horizonTitlesArr.get(horizonTitlesArr.size() - 1)).horizonId; horiIndex++) {
								// Produce null values at the end of row
								for (int m = 0; m < nColumnMultiSpan; m++) {
									writeToXMLFile(outXML,"  <VacDC datatype=\"N\">" + gvHorizonMultiNullVal+ "</VacDC>\n");
								}
							}
							// Finish row from layout
							writeToXMLFile(outXML, prevPrintLine);
							writeToXMLFile(outXML, "  </VacaLine>\n");
							// Initialize sum values
							for (int l = 0; l < layOutArr.size(); l++) {
								if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
									sumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
									runMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
								}
								// Additional SUM row
								if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A"))
										&& (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM"))) {
									try {
										layDoub = Double.valueOf((String) tempVerSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									try {
										curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, String.valueOf(curVerSumD));
									try {
										curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, String.valueOf(curVerSumD));
									try {
										curVerSumD = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, String.valueOf(curVerSumD));
								}
							}
							// Print sums here
							sortSumPrevTot = sortSumPrev;
							sortSumValTot = sortSumVal;
							// The second-sort key is added to the comparison only when S_XSORT is
							// not "0" and a second sort variable exists.
							if (!sXSort.equals("0") && !xSortSumVar.equals("N")) {
								sortSumPrevTot = sortSumPrev + ":" + xSortSumPrev;
								sortSumValTot = sortSumVal + ":" + xSortSumVal;
							}
							// The summary for the group that just ended is printed before the
							// current row's line is opened. Its label therefore uses sortSumPrev,
							// not the value in the current row.
							if (!sortSumVar.equals("N") && !sortSumPrevTot.equals(sortSumValTot) && sumYes.equals("ON")) {
								// Summary row for sort 1
								interSummaryString = "";
								interSummaryNumStr = "0";
								interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\"" + intSumCol+ "\" datatype=\"V\">";
								if (!sortSumVar.equals("N"))
									interSummaryString = interSummaryString + "<![CDATA[" + sortSumPrev+ "]]>";
								interSummaryString = interSummaryString + "</ColumnName>\n";
								nSearchSumPrev = nSearchSum;
								nSearchSum = 0;
								// number record
								if (sSSort.equals("98989898"))
									interSummaryNumStr = String.valueOf(nSearchSumPrev);
								// Fill rest of row

								for (int l = 1; l < layOutArr.size(); l++) {
									if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B"))) {
										if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
											try {
												layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
											} catch (Exception eVerSumNum) {
												layDoub = 0;
												logger.debug(eVerSumNum.getMessage(), eVerSumNum);
											}
											// Reset used SUM
											sortSumMap.put((((LayoutHorizonVars) layOutArr.get(l)).xmldata), "0");
											prevPrintLine = "";
											try {
												prevPrintLine = formatter.format(layDoub);
											} catch (Exception eLayOutFormat) {
												prevPrintLine = String.valueOf(layDoub);
												logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
											}
											interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol + "\" datatype=\"N\">"
															+ prevPrintLine+ "</ColumnName>\n";
											// S_SSORT chooses which column's total becomes
											// interSummaryNumStr. A plain layout index selects a
											// "B" or "A" column.
											if (sSSort.equals(String.valueOf(l)))
												interSummaryNumStr = String.valueOf(layDoub);
										} else { // Not sum
											interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol+ "\"></ColumnName>\n";
										}
									}
								}
								for (int k = 0; k < horizonTitlesArr.size(); k++) {
									for (int l = 0; l < layOutArr.size(); l++) {
										if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
											if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
												try {
													layDoub = Double.valueOf(
																	(String) sortSumMap.get(
																			((LayoutHorizonVars) layOutArr.get(l)).xmldata+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId)).doubleValue();
												} catch (Exception eVerSumNum) {
													layDoub = 0;
													logger.debug(eVerSumNum.getMessage(), eVerSumNum);
												}
												sortSumMap.put((((LayoutHorizonVars) layOutArr.get(l)).xmldata+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId),"0");
												prevPrintLine = "";
												try {
													prevPrintLine = formatter.format(layDoub);
												} catch (Exception eLayOutFormat) {
													prevPrintLine = String.valueOf(layDoub);
													logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
												}
												interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol + "\" datatype=\"N\">"
																+ prevPrintLine + "</ColumnName>\n";
												// Horizon columns are addressed as (k+1)*10000 + l.
												// For example, horizon 0 with layout index 3 gives
												// 10003, and horizon 2 with layout index 5 gives
												// 30005.
												if (sSSort.equals(String.valueOf(((k + 1) * 10000) + l)))
													interSummaryNumStr = String.valueOf(layDoub);
											} else { // Not sum
												interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol+ "\"></ColumnName>\n";
											}
										}
									}
								}
								for (int l = 0; l < layOutArr.size(); l++) {
									if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A"))) {
										if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
											try {
												layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
											} catch (Exception eVerSumNum) {
												layDoub = 0;
												logger.debug(eVerSumNum.getMessage(), eVerSumNum);
											}
											// Reset used SUM
											sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
											prevPrintLine = "";
											try {
												prevPrintLine = formatter.format(layDoub);
											} catch (Exception eLayOutFormat) {
												prevPrintLine = String.valueOf(layDoub);
												logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
											}
											interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol + "\" datatype=\"N\">"
															+ prevPrintLine+ "</ColumnName>\n";
											if (sSSort.equals(String.valueOf(l)))
												interSummaryNumStr = String.valueOf(layDoub);
										} else { // Not sum
											interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol+ "\"></ColumnName>\n";
										}
									}
								}
								interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
								writeToXMLFile(outXML, interSummaryString);
								// Summary row for sort 2
								if ( !xSortSumVar.equals("N") && !xSortSumPrev.equals(xSortSumVal) && !sSort.equals(sXSort)) {
									interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+ xIntSumCol + "\" datatype=\"V\">";
									interSummaryString = interSummaryString + "<![CDATA[" + xSortSumPrev + "]]>";
									interSummaryString = interSummaryString + "</ColumnName>\n";
									nXSearchSumPrev = nXSearchSum;
									nXSearchSum = 0;
									sortRowFirstCol = true;
									sortRowColumns = 0;
									for (int l = 1; l < layOutArr.size(); l++) {
										if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B"))) {
											if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
												try {
													layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
												} catch (Exception eVerSumNum) {
													layDoub = 0;
													logger.debug(eVerSumNum.getMessage(),eVerSumNum);
												}
												xSortSumMap.put((((LayoutHorizonVars) layOutArr.get(l)).xmldata), "0");
												prevPrintLine = "";
												try {
													prevPrintLine = formatter.format(layDoub);
												} catch (Exception eLayOutFormat) {
													prevPrintLine = String.valueOf(layDoub);
													logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
												}
												interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol + "\" datatype=\"N\">" + prevPrintLine
																+ "</ColumnName>\n";
											} else {
												interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol + "\"></ColumnName>\n";
											}
										}
									}
									for (int k = 0; k < horizonTitlesArr.size(); k++) {
										for (int l = 0; l < layOutArr.size(); l++) {
											if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
												if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
													try {
														layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId)).doubleValue();
													} catch (Exception eVerSumNum) {
														layDoub = 0;
														logger.debug(eVerSumNum.getMessage(),eVerSumNum);
													}
													xSortSumMap.put((((LayoutHorizonVars) layOutArr.get(l)).xmldata + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId), "0");
													prevPrintLine = "";
													try {
														prevPrintLine = formatter.format(layDoub);
													} catch (Exception eLayOutFormat) {
														prevPrintLine = String.valueOf(layDoub);
														logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
													}
													interSummaryString = interSummaryString + "<ColumnName background=\""+ xIntSumCol + "\" datatype=\"N\">"+ prevPrintLine + "</ColumnName>\n";
												} else {
													interSummaryString = interSummaryString + "<ColumnName background=\""+ xIntSumCol + "\"></ColumnName>\n";
												}
											}
										}
									}
									for (int l = 0; l < layOutArr.size(); l++) {
										if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A"))) {
											if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
												try {
													layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
												} catch (Exception eVerSumNum) {
													layDoub = 0;
													logger.debug(eVerSumNum.getMessage(),eVerSumNum);
												}
												xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata, "0");
												prevPrintLine = "";
												try {
													prevPrintLine = formatter.format(layDoub);
												} catch (Exception eLayOutFormat) {
													prevPrintLine = String.valueOf(layDoub);
													logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
												}
												interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol + "\" datatype=\"N\">" + prevPrintLine+ "</ColumnName>\n";

											} else {
												interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol+ "\"></ColumnName>\n";
											}
										}
									}
									// sortRowColumns is reset to 0 just above and never raised in
									// this method, so this cell is not written here.
									if (sortRowColumns > 0)
										interSummaryString = interSummaryString + "<TH COLSPAN=" + sortRowColumns+ "></TH>";
									interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
									writeToXMLFile(outXML, interSummaryString);
								}
								// Reset current main sort var
								sortSumPrev = sortSumVal;
								xSortSumPrev = xSortSumVal;
								// End summary from SUM
							}
							// Changing Excel sheet
							if (cXlsNSheets.equals("ON") && !prevSheetName.equals("!?P?R?E?V?!") && headerUsage) {
								// sortSheetPos stays -1 unless C_XLS_N_SHEETS is "ON" and a sort
								// variable was found. This branch is guarded by the same flag.
								testSheetName = rs.getString(sortSheetPos);
								if (testSheetName == null)
									testSheetName = "";
								cutSheetNameLength = testSheetName.length();
								// The name is cut to 30 characters before it is compared, so that
								// the comparison matches the stored prevSheetName, which is cut
								// the same way.
								if (cutSheetNameLength > microsoftMaxSheetLength) {
									cutSheetNameLength = microsoftMaxSheetLength;
									testSheetName = testSheetName.substring(0, cutSheetNameLength);
								}
								if (!prevSheetName.equals(testSheetName)) {
									prevSheetName = testSheetName;
									// The open Line and Sheet are closed before a new Sheet opens,
									// and the header is repeated in it, so every sheet stands on
									// its own.
									writeToXMLFile(outXML, "  </Line>\n");
									// Closing prev sheet
									writeToXMLFile(outXML, "</Sheet>\n");
									cutSheetName = prevSheetName;
									cutSheetNameLength = cutSheetName.length();
									if (cutSheetNameLength > microsoftMaxSheetLength)
										cutSheetNameLength = microsoftMaxSheetLength;
									// An empty name becomes "_", so the sheet name attribute is
									// never empty.
									if (cutSheetNameLength == 0) {
										cutSheetName = "_";
										cutSheetNameLength = cutSheetName.length();
									}
									// "&" and "/" in the name are replaced before it goes into the
									// name attribute.
									cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"&","a");
									cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"/","-");
									writeToXMLFile(outXML, "<Sheet name=\"" + cutSheetName.substring(0, cutSheetNameLength)+ "\">\n");
									writeToXMLFile(outXML, headerBuffer);
								}
							}
							writeToXMLFile(outXML, "  <VacaLine>\n");
						} else {
							// The header is written only once, when the first row arrives. The
							// code after the loop writes it if there were no rows at all.
							if (!headerUsage) {
								headerUsage = true;
								if (cXslt.equals("V12")) {
									// sortSheetPos > 0 is required because JDBC column indexes
									// start at 1. A failed lookup leaves the position at -1.
									if (!sortSheetVar.equals("N") && (sortSheetPos > 0)) {
										prevSheetName = rs.getString(sortSheetPos);
									} else {
										prevSheetName = "Contoso Oracle report";
									}
									cutSheetName = prevSheetName;
									cutSheetNameLength = cutSheetName.length();
									// The limit is applied only to the substring length, with
									// cutSheetName kept whole until substring is called.
									if (cutSheetNameLength > microsoftMaxSheetLength) {
										cutSheetNameLength = microsoftMaxSheetLength;
									}
									if (cutSheetNameLength == 0) {
										cutSheetName = "_";
										cutSheetNameLength = cutSheetName.length();
									}
									cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"&","a");
									cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"/","-");
									writeToXMLFile(outXML, "<Sheet name=\"" + cutSheetName.substring(0, cutSheetNameLength) + "\">\n");

								}
								writeToXMLFile(outXML, headerBuffer);
							}
							writeToXMLFile(outXML, "  <VacaLine>\n");
							lFirst = 0;
						}
						// nSearch counts output lines, not result-set rows. The two sum counters
						// hold per-group record counts for the summaries.
						nSearch++;
						nSearchSum++;
						nXSearchSum++;

						// The entity id is read only after the previous line is closed, so the
						// comparison at the top of the loop always sees the id of the line that is
						// open.
						prevRowEntityId = rs.getString(Integer.valueOf((String) cPosMap.get(gvHorizonRowIndex)).intValue());
						passMulti = false;
						horiIndex = 0;
						if (gvHorizonMultiIndexType.equals("Date")) {
							horiIndexDate = (Date) gConMap.get("gvHorizonMultiIndexDef");
						}
					}

					// The multi-index column position is looked up on every row. A missing cPosMap
					// entry throws, and the outer catch stops the export there.
					multiKeyPos = Integer.valueOf((String) cPosMap.get(gvHorizonMultiIndex)).intValue();
					for (int i = 0; i < layOutArr.size(); i++) {
						varLayOut = ((LayoutHorizonVars) layOutArr.get(i)).xmldata;
						if (!varLayOut.equals("N")) {
							varKey = varLayOut;
							// Layout keys containing SUM(, SUM[ or RUN[ are computed values, not
							// result-set columns. They get position 0 and type "N", so the type
							// branches below skip them.
							if ((varKey.indexOf("SUM(") < 0) && (varKey.indexOf("SUM[") < 0)
									&& (varKey.indexOf("RUN[") < 0)) {
								pos = Integer.valueOf((String) cPosMap.get(varKey)).intValue();
								varType = ((String) cTypMap.get(varKey));
							} else {
								pos = 0;
								varType = "N";
							}

							// "B" columns are written only for the first row of a group. passMulti
							// is set once the row index repeats, or after the first "M" cell.
							if ((((LayoutHorizonVars) layOutArr.get(i)).multi.equals("B")) && (!passMulti)) {
								if (varType.equals("S")) {
									if (rs.getString(pos) != null)
										writeToXMLFile(outXML, "  <VacDC datatype=\"V\"><![CDATA["+ rs.getString(pos)+ "]]></VacDC>\n");
									else
										writeToXMLFile(outXML, "  <VacDC datatype=\"V\"></VacDC>\n");
								}
								if (varType.equals("I"))
									writeToXMLFile(outXML, "  <VacDC datatype=\"N\">" + rs.getInt(pos)+ "</VacDC>\n");
								if (varType.equals("F")) {
									layDoub = rs.getDouble(pos);
									writeToXMLFile(outXML, "  <VacDC datatype=\"N\">" + formatter.format(layDoub) + "</VacDC>\n");
									// Only float-type "B" columns feed the totals shown at the
									// bottom and in the summaries.
									if (((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {
										try {
											curVerSumD = Double.valueOf(
															(String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata)).doubleValue();
										} catch (Exception eVerSumNum) {
											curVerSumD = 0;
											logger.debug(eVerSumNum.getMessage(),eVerSumNum);
										}
										curVerSumD = layDoub + curVerSumD;
										vSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout, String.valueOf(curVerSumD));
										try {
											curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata)).doubleValue();
										} catch (Exception eVerSumNum) {
											curVerSumD = 0;
											logger.debug(eVerSumNum.getMessage(),eVerSumNum);
										}
										curVerSumD = layDoub + curVerSumD;
										sortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata, String.valueOf(curVerSumD));
										try {
											curVerSumD = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata)).doubleValue();
										} catch (Exception eVerSumNum) {
											curVerSumD = 0;
											logger.debug(eVerSumNum.getMessage(),eVerSumNum);
										}
										curVerSumD = layDoub + curVerSumD;
										xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata, String.valueOf(curVerSumD));
									}
								}

								if (varType.equals("D") || varType.equals("DT")) {
									writeToXMLFile(outXML, "  <VacDC datatype=\"" + varType + "\">");
									if (rs.getString(pos) != null)
										writeToXMLFile(outXML, rs.getString(pos));
									writeToXMLFile(outXML, "</VacDC>\n");
								}
							}

							// horiIndex points at the next horizon slot to write. Slots whose id
							// or date comes before the row's index are filled with nulls, so the
							// cells land under the right title.
							if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("M")) {
								if (gvHorizonMultiIndexType.equals("int")) {
									rsHoriIndexInt = rs.getInt(multiKeyPos);
									// This loop has no bound on horizonTitlesArr size. If a row's
									// index is higher than every title id, get() throws and the
									// outer catch ends the export.
									for (; ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId < rsHoriIndexInt; horiIndex++) {
										for (int m = 0; m < nColumnMultiSpan; m++) {
											writeToXMLFile(outXML, "  <VacDC datatype=\"N\">" + gvHorizonMultiNullVal + "</VacDC>\n");
										}
									}
								}
								if (gvHorizonMultiIndexType.equals("Date")) {
									rsHoriIndexDate = rs.getDate(multiKeyPos);
									// Dates are compared with before(), so an equal date stops the
									// gap fill and the row's own cells go in that slot.
									for (; ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonDate.before(rsHoriIndexDate); horiIndex++) {
										for (int m = 0; m < nColumnMultiSpan; m++) {
											writeToXMLFile(outXML, "  <VacDC datatype=\"N\">" + gvHorizonMultiNullVal + "</VacDC>\n");
										}
										horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
									}
								}

								if ((varKey.indexOf("SUM(") < 0)
										&& (varKey.indexOf("SUM[") < 0)
										&& (varKey.indexOf("RUN[") < 0)) {
									// The float value is summed into sumMap per layout key.
									// SUM(...) columns later on the same line read these totals.
									if (((String) cTypMap.get(varKey)).equals("F")) {
										layDoub = rs.getDouble(pos);
										// lEntQtyFlag is never set to true in this method, so the
										// multiplication does not run here.
										if (lEntQtyFlag)
											layDoub = layDoub * lEntQty;
										try {
											curSumD = Double.valueOf((String) sumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata)).doubleValue();
										} catch (Exception eSumNum) {
											curSumD = 0;
											logger.debug(eSumNum.getMessage(),eSumNum);
										}
										curSumD = layDoub + curSumD;
										sumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata,String.valueOf(curSumD));
									}
									if (varType.equals("S")) {
										if (rs.getString(pos) != null)
											writeToXMLFile(outXML, "  <VacDC datatype=\"V\"><![CDATA["+ rs.getString(pos)+ "]]></VacDC>\n");
										else
											writeToXMLFile(outXML, "  <VacDC datatype=\"V\"></VacDC>\n");
									}
									if (varType.equals("I"))
										writeToXMLFile(outXML, "  <VacDC datatype=\"N\">" + rs.getInt(pos)+ "</VacDC>\n");

									if (varType.equals("F")) {
										layDoub = rs.getDouble(pos);
										writeToXMLFile(outXML, "  <VacDC datatype=\"N\">"+ formatter.format(layDoub)+ "</VacDC>\n");
									}
									if (varType.equals("D") || varType.equals("DT")) {
										writeToXMLFile(outXML, "  <VacDC datatype=\"" + varType + "\">");
										if (rs.getString(pos) != null)
											writeToXMLFile(outXML, rs.getString(pos));
										writeToXMLFile(outXML, "</VacDC>\n");
									}

								} else {
									// Running SUM: Multi
									if ((varKey.indexOf("SUM(") >= 0)
											|| (varKey.indexOf("SUM[") >= 0)) {
										// SUM(x) displays the line's running total for x.
										// SUM(x)[y] also adds column y of the current row. The
										// text between "(" and ")" must be the xmldata of an "M"
										// column summed above.
										varKey = varLayOut.substring(
												varLayOut.indexOf((int) '(') + 1,
												varLayOut.indexOf((int) ')'));
										try {
											layDoub = Double.valueOf((String) sumMap.get(varKey)).doubleValue();
										} catch (Exception eSumNum) {
											layDoub = 0;
											logger.debug(eSumNum.getMessage(),eSumNum);
										}
										if (varLayOut.indexOf("SUM[") >= 0) {
											sumKey = varLayOut.substring(
															varLayOut.indexOf("[") + 1,
															varLayOut.indexOf("]"));
											pos2 = Integer.valueOf(
															(String) cPosMap.get(sumKey)).intValue();
											if (((String) cTypMap.get(sumKey)).equals("F"))
												layDoub = layDoub + rs.getDouble(pos2);
										}
										writeToXMLFile(outXML,"  <VacDC datatype=\"N\">"+ formatter.format(layDoub)+ "</VacDC>\n");
									}
									// RUN(x)[y] keeps its own total in runMap under this layout
									// key, adds x from each row, and displays that total plus y
									// from the current row.
									if (varKey.indexOf("RUN[") >= 0) {
										runKey = varKey.substring(
														varKey.indexOf("(") + 1,
														varKey.indexOf(")"));
										pos = Integer.valueOf((String) cPosMap.get(runKey)).intValue();
										layDoub = 0;
										if (((String) cTypMap.get(runKey)).equals("F")) {
											layDoub = rs.getDouble(pos);
										}
										try {
											curSumD = Double.valueOf(
															(String) runMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata)).doubleValue();
										} catch (Exception eSumNum) {
											curSumD = 0;
											logger.debug(eSumNum.getMessage(),eSumNum);
										}
										curSumD = layDoub + curSumD;
										runMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata,String.valueOf(curSumD));
										// Multi add key
										runKey = varKey.substring(varKey.indexOf("[") + 1,varKey.indexOf("]"));
										pos2 = Integer.valueOf((String) cPosMap.get(runKey)).intValue();
										layDoub = curSumD;
										if (((String) cTypMap.get(runKey)).equals("F")) {
											layDoub = curSumD + rs.getDouble(pos2);
										}
										writeToXMLFile(outXML,"  <VacDC datatype=\"N\">"+ formatter.format(layDoub)+ "</VacDC>\n");
									}
								}
								// Horizon totals are keyed by xmldata plus horizonId, so each
								// horizon slot has its own bottom, sort-1 and sort-2 totals.
								if (((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {
									try {
										curVerSumD = Double.valueOf(
														(String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata+ ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(),eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									vSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata+ ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId,String.valueOf(curVerSumD));
									try {
										curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata+ ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(),eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									sortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata+ ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId,String.valueOf(curVerSumD));
									try {
										curVerSumD = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).xmldata+ ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(),eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata+ ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId,String.valueOf(curVerSumD));
								}
								// After the first "M" cell the "B" columns are treated as written,
								// even on the group's first row.
								passMulti = true;
								prevPrintLine = "";
							}

							if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("A")) {
								// "A" columns are buffered in prevPrintLine rather than written,
								// because they must follow every horizon cell on the line.
								if ((varLayOut.indexOf("SUM(") < 0)&& (varLayOut.indexOf("SUM[") < 0)) {
									if (varType.equals("S")) {
										if (rs.getString(pos) != null)
											prevPrintLine = prevPrintLine+ "  <VacDC datatype=\"V\"><![CDATA["+ rs.getString(pos)+ "]]></VacDC>\n";
										else
											prevPrintLine = prevPrintLine+ "  <VacDC datatype=\"V\"></VacDC>\n";
									}
									if (varType.equals("I"))
										prevPrintLine = prevPrintLine + "  <VacDC datatype=\"N\">"+ rs.getInt(pos)+ "</VacDC>\n";
									if (varType.equals("F")) {
										layDoub = rs.getDouble(pos);
										prevPrintLine = prevPrintLine + "  <VacDC datatype=\"N\">"+ formatter.format(layDoub)+ "</VacDC>\n";
									}
									if (varType.equals("D") || varType.equals("DT")) {
										prevPrintLine = prevPrintLine + "  <VacDC datatype=\"" + varType + "\">";
										if (rs.getString(pos) != null)
											prevPrintLine = prevPrintLine+ rs.getString(pos);
										prevPrintLine = prevPrintLine + "</VacDC>\n";
									}
								} else {
									// Running SUM
									varKey = varLayOut.substring(
													varLayOut.indexOf((int) '(') + 1,
													varLayOut.indexOf((int) ')'));
									try {
										layDoub = Double.valueOf((String) sumMap.get(varKey)).doubleValue();
									} catch (Exception eSumNum) {
										layDoub = 0;
										logger.debug(eSumNum.getMessage(),eSumNum);
									}
									if (varLayOut.indexOf("SUM[") >= 0) {
										sumKey = varLayOut.substring(
														varLayOut.indexOf("[") + 1,
														varLayOut.indexOf("]"));
										pos2 = Integer.valueOf(
														(String) cPosMap.get(sumKey)).intValue();
										if (((String) cTypMap.get(sumKey)).equals("F"))
											layDoub = layDoub + rs.getDouble(pos2);
									}
									prevPrintLine = prevPrintLine + "  <VacDC datatype=\"N\">"+ formatter.format(layDoub)+ "</VacDC>\n";
								}
								// Only the last row's value survives for each "A" key. It is added
								// to the totals when the line is closed.
								tempVerSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).xmldata,String.valueOf(layDoub));
							}
						}
					}
					// horiIndex moves past the slot this row filled, so the next row of the group
					// fills from the following slot.
					horiIndex++;
					if (gvHorizonMultiIndexType.equals("Date"))
						horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
				}
				// Last row done, its line is still open
				if (lFirst == 0) {
					for (; horiIndex < ((HorizonTitles) horizonTitlesArr.get(horizonTitlesArr.size() - 1)).horizonId; horiIndex++) {
						// Produce null values at the end of row
						for (int m = 0; m < nColumnMultiSpan; m++) {
							writeToXMLFile(outXML, "  <VacDC datatype=\"N\">"+ gvHorizonMultiNullVal + "</VacDC>\n");
						}
					}
					// Finish row from layout
					writeToXMLFile(outXML, prevPrintLine);
					writeToXMLFile(outXML, "  </VacaLine>\n");

					// Last row adds to the sums too
					for (int l = 0; l < layOutArr.size(); l++) {
						// Additional SUM row
						if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A"))&& (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM"))) {
							try {
								layDoub = Double.valueOf((String) tempVerSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
							} catch (Exception eVerSumNum) {
								layDoub = 0;
								logger.debug(eVerSumNum.getMessage(),eVerSumNum);
							}
							try {
								curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(),eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout,String.valueOf(curVerSumD));
							try {
								curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(),eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata,String.valueOf(curVerSumD));
							try {
								curVerSumD = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(),eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).xmldata,String.valueOf(curVerSumD));
						}
					}
				}

				// Print summary from last main sort variable
				if (!sortSumVar.equals("N") && (nSearch > 0)
						&& !sortSumPrev.equals("!?F?I?R?S?T?!") && sumYes.equals("ON")) {
					interSummaryString = "";
					interSummaryNumStr = "0";
					interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+ intSumCol + "\" datatype=\"V\">";
					if (!sortSumVar.equals("N"))
						interSummaryString = interSummaryString + "<![CDATA[" + sortSumPrev+ "]]>";
					interSummaryString = interSummaryString + "</ColumnName>\n";
					nSearchSumPrev = nSearchSum;
					nSearchSum = 0;
					// number record
					if (sSSort.equals("98989898"))
						interSummaryNumStr = String.valueOf(nSearchSumPrev);
					// Fill rest of row

					for (int l = 1; l < layOutArr.size(); l++) {
						if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B"))) {
							if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
								try {
									layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
								} catch (Exception eVerSumNum) {
									layDoub = 0;
									logger.debug(eVerSumNum.getMessage(),eVerSumNum);
								}
								prevPrintLine = "";
								try {
									prevPrintLine = formatter.format(layDoub);
								} catch (Exception eLayOutFormat) {
									prevPrintLine = String.valueOf(layDoub);
									logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
								}
								if (sSSort.equals(String.valueOf(l)))
									interSummaryNumStr = String.valueOf(layDoub);
								interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol+ "\" datatype=\"N\">"+ prevPrintLine + "</ColumnName>\n";
							} else { // Not sum
								interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol+ "\"></ColumnName>\n";
							}
						}
					}
					for (int k = 0; k < horizonTitlesArr.size(); k++) {
						for (int l = 0; l < layOutArr.size(); l++) {
							if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
								if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
									try {
										layDoub = Double.valueOf((String) sortSumMap.get(
														((LayoutHorizonVars) layOutArr.get(l)).xmldata
																+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId)).doubleValue();
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(),eVerSumNum);
									}
									prevPrintLine = "";
									try {
										prevPrintLine = formatter.format(layDoub);
									} catch (Exception eLayOutFormat) {
										prevPrintLine = String.valueOf(layDoub);
										logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
									}
									if (sSSort.equals(String.valueOf(((k + 1) * 10000) + l)))
										interSummaryNumStr = String.valueOf(layDoub);
									interSummaryString = interSummaryString+ "<ColumnName background=\"" + intSumCol + "\" datatype=\"N\">"+ prevPrintLine + "</ColumnName>\n";
								} else { // Not sum
									interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol+ "\"></ColumnName>\n";
								}
							}
						}
					}
					for (int l = 0; l < layOutArr.size(); l++) {
						if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A"))) {
							if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
								try {
									layDoub = Double.valueOf((String) sortSumMap
													.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
								} catch (Exception eVerSumNum) {
									layDoub = 0;
									logger.debug(eVerSumNum.getMessage(),eVerSumNum);
								}
								prevPrintLine = "";
								try {
									prevPrintLine = formatter.format(layDoub);
								} catch (Exception eLayOutFormat) {
									prevPrintLine = String.valueOf(layDoub);
									logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
								}
								if (sSSort.equals(String.valueOf(l)))
									interSummaryNumStr = String.valueOf(layDoub);
								interSummaryString = interSummaryString+ "<ColumnName background=\"" + intSumCol + "\" datatype=\"N\">"+ prevPrintLine + "</ColumnName>\n";
							} else { // Not sum
								interSummaryString = interSummaryString + "<ColumnName background=\"" + intSumCol+ "\"></ColumnName>\n";
							}
						}
					}
					interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
					writeToXMLFile(outXML, interSummaryString);
					// Print sort var 2 if there is any record
					if (!xSortSumVar.equals("N") && !sSort.equals(sXSort) && !sortSumVar.equals(xSortSumVar)) {
						interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+ xIntSumCol + "\" datatype=\"V\">";
						interSummaryString = interSummaryString + "<![CDATA[" + xSortSumPrev + "]]>";
						interSummaryString = interSummaryString + "</ColumnName>\n";
						nSearchSumPrev = nSearchSum;
						nSearchSum = 0;
						sortRowFirstCol = true;
						sortRowColumns = 0;
						for (int l = 1; l < layOutArr.size(); l++) {
							if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B"))) {
								if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
									try {
										layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(),eVerSumNum);
									}
									prevPrintLine = "";
									try {
										prevPrintLine = formatter.format(layDoub);
									} catch (Exception eLayOutFormat) {
										prevPrintLine = String.valueOf(layDoub);
										logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
									}
									interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol + "\" datatype=\"N\">" + prevPrintLine+ "</ColumnName>\n";
								} else {
									interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol+ "\"></ColumnName>\n";
								}
							}
						}
						for (int k = 0; k < horizonTitlesArr.size(); k++) {
							for (int l = 0; l < layOutArr.size(); l++) {
								if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
									if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
										try {
											layDoub = Double.valueOf((String) xSortSumMap.get(
															((LayoutHorizonVars) layOutArr.get(l)).xmldata
																	+ ((HorizonTitles) horizonTitlesArr.get(k)).horizonId)).doubleValue();
										} catch (Exception eVerSumNum) {
											layDoub = 0;
											logger.debug(eVerSumNum.getMessage(),eVerSumNum);
										}
										prevPrintLine = "";
										try {
											prevPrintLine = formatter.format(layDoub);
										} catch (Exception eLayOutFormat) {
											prevPrintLine = String.valueOf(layDoub);
											logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
										}
										interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol + "\" datatype=\"N\">"+ prevPrintLine + "</ColumnName>\n";
									} else {
										interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol+ "\"></ColumnName>\n";
									}
								}
							}
						}
						for (int l = 0; l < layOutArr.size(); l++) {
							if ((((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A"))) {
								if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
									try {
										layDoub = Double.valueOf((String) xSortSumMap
														.get(((LayoutHorizonVars) layOutArr.get(l)).xmldata)).doubleValue();
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(),eVerSumNum);
									}
									prevPrintLine = "";
									try {
										prevPrintLine = formatter.format(layDoub);
									} catch (Exception eLayOutFormat) {
										prevPrintLine = String.valueOf(layDoub);
										logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
									}
									interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol + "\" datatype=\"N\">"+ prevPrintLine + "</ColumnName>\n";
								} else {
									interSummaryString = interSummaryString + "<ColumnName background=\"" + xIntSumCol+ "\"></ColumnName>\n";
								}
							}
						}
						interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
						writeToXMLFile(outXML, interSummaryString);
					}
					// Reset current main sort var
					sortSumPrev = sortSumVal;
					xSortSumPrev = xSortSumVal;
					// End summary from SUM
				}
			} catch (Exception eGlobal) {
				logger.error(eGlobal.getMessage(), eGlobal);
			}
			// With an empty result set, the sheet and header are written here, so the output
			// always has a header.
			if (!headerUsage) {
				headerUsage = true;
				if (cXslt.equals("V12")) {
					prevSheetName = "Contoso Oracle report";
					// The fixed default name is run through the same cutting and replacement rules
					// as data-derived names.
					cutSheetName = prevSheetName;
					cutSheetNameLength = cutSheetName.length();
					if (cutSheetNameLength > microsoftMaxSheetLength)
						cutSheetNameLength = microsoftMaxSheetLength;
					if (cutSheetNameLength == 0) {
						cutSheetName = "_";
						cutSheetNameLength = cutSheetName.length();
					}
					cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"&","a");
					cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"/","-");
					writeToXMLFile(outXML, "<Sheet name=\"" + cutSheetName.substring(0, cutSheetNameLength)+ "\">\n");
				}
				writeToXMLFile(outXML, headerBuffer);
			}
			// Closes the Line opened by the header or by the last summary block.
			writeToXMLFile(outXML, "  </Line>\n");
			// A Sheet element exists only in V12 output, so it is closed only then.
			if (cXslt.equals("V12"))
				writeToXMLFile(outXML, "</Sheet>\n");
			writeToXMLFile(outXML, "</List>\n");

		} else {
			// STANDARD CODE FOR SUM ONLY IS
			// IN A SEPARATE FUNCTION
			SearchHorizonXMLSum(con, rs, out, outXML, sParMap, gConMap,cPosMap, cTypMap, layOutArr, linkMap,horizonTitlesArr);
		}
		// The file is closed before the browser is sent to its URL.
		closeFile(outXML, sParMap, gConMap);
		// The browser either opens the XML URL in a window named "XLS" or replaces the current
		// page with it.
		if (gvExportXLSNewWindow.equals("Y")) {
			gConMap.put("gvWarningMessage", "!!! XLS layout !!!");
			out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>");
			out.print("window.open(\"" + gvUrlXML + "\",\"XLS\")");
			out.println("</SCRIPT>");
		} else {
			out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>");
			out.print("location.replace(\"" + gvUrlXML + "\")");
			out.println("</SCRIPT>");
		}
		// Always returns 1, whichever branch ran.
		return 1; // XML download
	}
}
