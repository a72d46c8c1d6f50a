package PrilaLor.db.dna;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.HorizonTitles;
import PrilaLor.db.LayoutHorizonVars;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Time;
import java.text.DateFormat;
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

	public static int SearchHorizon(Connection con, ResultSet rs, PrintWriter out, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, ArrayList horizonTitlesArr) {


		String gvApplStreamVersion = (String) gConMap.get("gvApplStreamVersion");
		String gvHorizonRowIndex = (String) gConMap.get("gvHorizonRowIndex");
		String gvHorizonRowIndexDef = (String) gConMap.get("gvHorizonRowIndexDef");
		String gvHorizonMultiIndex = (String) gConMap.get("gvHorizonMultiIndex");
		String gvHorizonMultiIndexType = (String) gConMap.get("gvHorizonMultiIndexType");
		String gvHorizonMultiNullVal = (String) gConMap.get("gvHorizonMultiNullVal");
		String gvHorizonMultiNoWrap = (String) gConMap.get("gvHorizonMultiNoWrap");
		String gvUrl = (String) gConMap.get("gvUrl");
		String gvImgPath = (String) gConMap.get("gvImgPath");
		String gvHeaderTextColor = (String) gConMap.get("gvHeaderTextColor");
		String gvSortSumBGColor = (String) gConMap.get("gvSortSumBGColor");
		String gvXSortSumBGColor = (String) gConMap.get("gvXSortSumBGColor");
		String gvSearchTableFullWidth = (String) gConMap.get("gvSearchTableFullWidth");

		String sortSumVar = (String) gConMap.get("gvSortSumVar");
		String xSortSumVar = (String) gConMap.get("gvXSortSumVar");
		String activeXSortSum = (String) gConMap.get("gvActiveXSortSum");
		String sSort = htmlText((String) sParMap.get("S_SORT"));
		String sSSort = (String) sParMap.get("S_SSORT");
		String sDSort = htmlText((String) sParMap.get("S_DSORT"));
		String sXSort = htmlText((String) sParMap.get("S_XSORT"));
		String sXDSort = (String) sParMap.get("S_XDSORT");
		String sSummary = (String) sParMap.get("S_SUMMARY");

		String gnSumNo = (String) gConMap.get("gnSumNo");
		String gnSumYes = (String) gConMap.get("gnSumYes");
		String gnSumOnly = (String) gConMap.get("gnSumOnly");

		String sumOnly = "OFF";
		if (sSummary.equals(gnSumOnly)) {
			sumOnly = "ON";
		}

		String sumYes = "ON";
		if (sSummary.equals(gnSumNo)) {
			sumYes = "OFF";
		}

		String cFixCols = (String) sParMap.get("C_FIXCOLS");
		String fDBFrame = (String) sParMap.get("F_DBFRAME");
		String fDBType = htmlText((String) sParMap.get("F_DBTYPE"));

		int nSearch = 0;
		int nSearchSum = 0;
		int nSearchSumPrev = 0;
		int nXSearchSum = 0;
		int nXSearchSumPrev = 0;
		int nColumn = 0;
		int nColumnMulti = 0;
		int nColumnMultiSpan = 0;
		int nColumnBefore = 0;
		int nColumnAfter = 0;
		int nColumnMultik = 0;

		int titleSpanTest = 1;
		int nColumnTest = 0;
		String titleLink = "";
		String titleParams = "";
		String titleStr = "";


		boolean multiFirst = true;

		String interSummaryString = "";
		String interSummaryNumStr = "0";
		ArrayList interSortArr = new ArrayList();
		ArrayList interSortNumArr = new ArrayList();

		Map sumMap = new HashMap();
		Map runMap = new HashMap();
		Map vSumMap = new HashMap();
		Map tempVerSumMap = new HashMap();
		Map xSortSumMap = new HashMap();
		Map sortSumMap = new HashMap();

		ArrayList fixFstColArr = new ArrayList();

		int sortSumPos = 0;

		// sentinel values: no group value has been read yet
		String sortSumPrev = "!?P?R?E?V?!";
		String sortSumType = "S";
		int sortSumExec = 0;
		int sortSumExecBefore = 0;
		String sortSumVal = "!?F?I?R?S?T?!";

		if (!sortSumVar.equals("N")) {
			try {
				sortSumPos = Integer.valueOf((String) cPosMap.get(sortSumVar)).intValue();
				sortSumType = (String) cTypMap.get(sortSumVar);
			} catch (Exception eSortSumPos) {
				sortSumPos = 0;
				sortSumVar = "N";
				gConMap.put("gvSortSumVar","N");
				logger.debug(eSortSumPos.getMessage(), eSortSumPos);
			}
		}

		int xSortSumPos = 0;

		String xSortSumPrev = "!?P?R?E?V?!";
		String xSortSumType = "S";
		int xSortSumExec = 0;
		String xSortSumVal = "!?F?I?R?S?T?!";

		if (!xSortSumVar.equals("N")) {
			try {
				xSortSumPos = Integer.valueOf((String) cPosMap.get(xSortSumVar)).intValue();
				xSortSumType = (String) cTypMap.get(xSortSumVar);
			} catch (Exception eXSortSumPos) {
				xSortSumPos = 0;
				xSortSumVar = "N";
				gConMap.put("gvXSortSumVar","N");
				logger.debug(eXSortSumPos.getMessage(), eXSortSumPos);
			}
		}

		String sortSumPrevTot = sortSumPrev + ":" + xSortSumPrev;
		String sortSumValTot = sortSumVal + ":" + xSortSumVal;


		boolean sortRowFirstCol = true;
		int sortRowColumns = 0;

		String varLayKey = "";
		String varKey = "";

		double layout1Dou = 0;

		double curSumD = 0;
		double curVerSumD = 0;

		int pos = 0;
		int pos2 = 0;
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

		String lineOut = "";

		Date layDate = null;
		Time layTime = null;

		String colorize = "";
		String colorizeCmd = "";
		String colorizeTyp = "";
		String colorizeVal = "";
		int colorizePos = 0;
		int colBrackF = -1;
		int colBrackB = -1;

		String sHyperStr = (String) sParMap.get("S_HYPER");
		int sHyper = Integer.valueOf(sHyperStr).intValue();
		int gnHypNo = 0;
		try {
			gnHypNo = Integer.valueOf((String) gConMap.get("gnHypNo")).intValue();
		} catch (Exception eHyper) {
			logger.debug(eHyper.getMessage(), eHyper);
		}

		String params = "";
		String paramsRest = "";
		String paramsVars = "";
		int fParBrack = -1;
		int bParBrack = -1;

		String runKey = "";
		String sumKey = "";

		String linkOnClickCmd = "";
		String linkDBOnClickCmd = "";


		String col1 = "#F0F0F0";
		String col2 = "#E0E0E0";
		String colOver = "#D0FFD0";

		String coln = col1;
		String colnSum = col1;
		String td = "";

		double layDoub = 0;

		NumberFormat formatter = null;
		DateFormat dateSimpleFormatter = new SimpleDateFormat("dd.MM.yy");

		int integerTest = 0;
		
		boolean onlyOneDefaultColumn = false;

		if (sumOnly.equals("ON")) {
			try {
				if (((LayoutHorizonVars) layOutArr.get(1)).bottom.equals("SUM")) {
					onlyOneDefaultColumn = true;
				}
			} catch (Exception eNColumnTest) {
				onlyOneDefaultColumn = false;
			};
		}

		for (int l = 0; l < layOutArr.size(); l++) {
			if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
				sumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");
				runMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");
			} else if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
				vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");
				sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");
				xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");
				sortSumExec = 1;
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")) {
					sortSumExecBefore = 1;
				}
			} else {
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B") && sortSumExec == 0) {
					nColumnBefore++;
				}
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A") && sortSumExec == 0) {
					nColumnAfter++;
				}
			}
		}

		for (int k = 0; k < horizonTitlesArr.size(); k++) {
			for (int l = 0; l < layOutArr.size(); l++) {
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
					if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
						vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");
						sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");
						xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");
						sortSumExec = 1;
						sortSumExecBefore = 1;
					} else {
						if (sortSumExecBefore == 0) {
							nColumnMultik++;
						} else {
							nColumnAfter = 0;
						}
					}
				}
			}
		}

		int headersMovingNum = 0;

		String lTitleNum = "";
		String lTitleStr = "";

		if (!gvApplStreamVersion.equals("3")) {



			out.println("<DIV ID=\"HEADCOLS\">");
			out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1>");

			out.println("<TR>");

			headersMovingNum = 0;
			if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
				for (int i = 0; i < layOutArr.size(); i++) {
					lTitleNum = ((LayoutHorizonVars) layOutArr.get(i)).titlelink;
					if (!lTitleNum.equals("N")) {
						lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=") + 8);
						if (sXSort.equals(lTitleNum)) {
							lTitleStr = ((LayoutHorizonVars) layOutArr.get(i)).title;
						}
					}
				}

				out.println("<TH ROWSPAN=3 ID=\"_THEA" + headersMovingNum + "\" class=\"HeaderText\">" + lTitleStr + "</TH>");
				headersMovingNum++;
			}

			for (int i = 0; i < layOutArr.size(); i++) {
				if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("B") || ((LayoutHorizonVars) layOutArr.get(i)).multi.equals("A")) {
					titleSpanTest = 1;
					try {
						titleSpanTest = Integer.valueOf(((LayoutHorizonVars) layOutArr.get(i)).titlespan).intValue();
					} catch (Exception eNColumnTest) {
						titleSpanTest = 1;
					};

					if (titleSpanTest > 0) {
						out.print("<TH ID=\"_THEA" + headersMovingNum + "\" ROWSPAN=2");
						if (titleSpanTest > 1) {
							out.print(" COLSPAN=\"" + titleSpanTest + "\"");
						}
						out.print(" class=\"HeaderText\">");
						lTitleNum = ((LayoutHorizonVars) layOutArr.get(i)).titlelink;
						if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
							if (!lTitleNum.equals("N")) {
								lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=") + 8);
							}

							if (sSort.equals(lTitleNum) && sXSort.equals("0")) {
								out.print("<IMG src=\"" + gvImgPath + "/Lock_Off.png\" border=0>");
							}
							if (sXSort.equals(lTitleNum)) {
								out.print("<IMG src=\"" + gvImgPath + "/Lock_On.png\" border=0>");
							}
						}

						out.print(((LayoutHorizonVars) layOutArr.get(i)).title);

						if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && sSort.equals(lTitleNum)) {
							if (sDSort.equals("ON")) {
								out.print("&nbsp;<FONT COLOR=" + gvHeaderTextColor + ">&darr;");
							} else {
								out.print("&nbsp;<FONT COLOR=" + gvHeaderTextColor + ">&uarr;");
							}
						}
						out.println("</TH>");
						headersMovingNum++;
					}


					if ((i == 0) && onlyOneDefaultColumn && (titleSpanTest == 1)) {
						out.println("<TH ID=\"_THEA" + headersMovingNum + "\" class=\"HeaderText\" ROWSPAN=2></TH>");
						headersMovingNum++;
					}
				}
				if (multiFirst && ((LayoutHorizonVars) layOutArr.get(i)).multi.equals("M")) {
					multiFirst = false;

					for (int j = i; j < layOutArr.size(); j++) {
						if (((LayoutHorizonVars) layOutArr.get(j)).multi.equals("M")) {
							nColumnMultiSpan++;
						}
					}
					for (int k = 0; k < horizonTitlesArr.size(); k++) {

						out.println("<TH ID=\"_THEA" + headersMovingNum + "\"");
						headersMovingNum++;
						if (nColumnMultiSpan > 1) {
							out.print(" COLSPAN=\"" + nColumnMultiSpan + "\"");
						}
						out.println(gvHorizonMultiNoWrap + " class=\"HeaderText\">" + ((HorizonTitles) horizonTitlesArr.get(k)).horizonTitle + "</TH>");
					}

				}
			}

			out.println("</TR>");

			out.println("<TR>");
			for (int k = 0; k < horizonTitlesArr.size(); k++) {
				for (int l = 0; l < layOutArr.size(); l++) {
					if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
						out.println("<TH ID=\"_THEA" + headersMovingNum + "\" class=\"HeaderText\">" + ((LayoutHorizonVars) layOutArr.get(l)).title + "</TH>");
						headersMovingNum++;
					}
				}
			}

			out.println("</TR>");

			lTitleNum = "";
			lTitleStr = "";

			if (sumOnly.equals("ON")) {
				for (int i = 0; i < layOutArr.size(); i++) {
					lTitleNum = ((LayoutHorizonVars) layOutArr.get(i)).titlelink;
					if (!lTitleNum.equals("N")) {
						lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=") + 8);
						if (sSort.equals(lTitleNum)) {
							lTitleStr = ((LayoutHorizonVars) layOutArr.get(i)).title;
						}
					}
				}

				out.println("<TR>");
				out.println("<TH ID=\"_THEA" + headersMovingNum + "\" COLSPAN=\"" + (nColumnBefore + nColumnMultik + nColumnAfter - 1) + "\" class=\"HeaderText\">");
				headersMovingNum++;
				out.println(lTitleStr);
				out.println("</TH>");
				out.println("<TH ID=\"_THEA" + headersMovingNum + "\" class=\"HeaderText\">");
				headersMovingNum++;
				out.print("<A HREF=\"" + gvUrl + (String) linkMap.get("HD_BOM_SORT_PARAMS") + "&S_SORT=" + sSort + "&S_SSORT=98989898");
				if (sSSort.equals("98989898")) {
					if (sDSort.equals("ON")) {
						out.print("&S_DSORT=OFF");
					} else {
						out.print("&S_DSORT=ON");
					}
				}
				out.print("\">");

				out.println("<FONT COLOR=" + gvHeaderTextColor + ">");
				out.println(GetLang("gxLangRowsFound"));
				out.println("</FONT></A>");
				out.println("</TH>");

				int sortHeaderRowColumns = 0;
				boolean sortHeaderRowFirstCol = true;

				for (int l = 0; l < layOutArr.size(); l++) {
					if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")) {
						if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
							prevPrintLine = "<A HREF=\"" + gvUrl + (String) linkMap.get("HD_BOM_SORT_PARAMS") + "&S_SORT=" + sSort + "&S_SSORT=" + l + "";
							if (sSSort.equals(String.valueOf(l))) {
								if (sDSort.equals("ON")) {
									prevPrintLine += "&S_DSORT=OFF";
								} else {
									prevPrintLine += "&S_DSORT=ON";
								}
							}
							prevPrintLine += "\">";

							prevPrintLine += "<FONT COLOR=" + gvHeaderTextColor + ">";

							if (sSSort.equals(String.valueOf(l))) {
								if (sDSort.equals("ON")) {
									prevPrintLine += "&darr;";
								} else {
									prevPrintLine += "&uarr;";
								}
							} else {
								prevPrintLine += "&laquo;&raquo;";
							}
							prevPrintLine += "</A>";
							if (sortHeaderRowFirstCol) {
								out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
								sortHeaderRowFirstCol = false;
							} else {
								if (sortHeaderRowColumns > 0) {
									out.print("<TH class=\"HeaderText\" COLSPAN=" + sortHeaderRowColumns + "></TH>");
								}
								out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
							}
							sortHeaderRowColumns = 0;
						} else {
							sortHeaderRowColumns++;
						}
					}
				}

				for (int k = 0; k < horizonTitlesArr.size(); k++) {
					for (int l = 0; l < layOutArr.size(); l++) {
						// sort key of a horizon column: (horizon index + 1) * 10000 + layout position
						int i = (((k + 1) * 10000) + l);
						if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
							if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
								prevPrintLine = "<A HREF=\"" + gvUrl + (String) linkMap.get("HD_BOM_SORT_PARAMS") + "&S_SORT=" + sSort + "&S_SSORT=" + i + "";
								if (sSSort.equals(String.valueOf(i))) {
									if (sDSort.equals("ON")) {
										prevPrintLine += "&S_DSORT=OFF";
									} else {
										prevPrintLine += "&S_DSORT=ON";
									}
								}
								prevPrintLine += "\">";

								prevPrintLine += "<FONT COLOR=" + gvHeaderTextColor + ">";

								if (sSSort.equals(String.valueOf(i))) {
									if (sDSort.equals("ON")) {
										prevPrintLine += "&darr;";
									} else {
										prevPrintLine += "&uarr;";
									}
								} else {
									prevPrintLine += "&laquo;&raquo;";
								}
								prevPrintLine += "</A>";
								if (sortHeaderRowFirstCol) {
									out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
									sortHeaderRowFirstCol = false;
								} else {
									if (sortHeaderRowColumns > 0) {
										out.print("<TH class=\"HeaderText\" COLSPAN=" + sortHeaderRowColumns + "></TH>");
									}
									out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
								}
								sortHeaderRowColumns = 0;
							} else {
								sortHeaderRowColumns++;
							}
						}
					}
				}

				for (int l = 0; l < layOutArr.size(); l++) {
					if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")) {
						if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
							prevPrintLine = "<A HREF=\"" + gvUrl + (String) linkMap.get("HD_BOM_SORT_PARAMS") + "&S_SORT=" + sSort + "&S_SSORT=" + l + "";
							if (sSSort.equals(String.valueOf(l))) {
								if (sDSort.equals("ON")) {
									prevPrintLine += "&S_DSORT=OFF";
								} else {
									prevPrintLine += "&S_DSORT=ON";
								}
							}
							prevPrintLine += "\">";

							prevPrintLine += "<FONT COLOR=" + gvHeaderTextColor + ">";

							if (sSSort.equals(String.valueOf(l))) {
								if (sDSort.equals("ON")) {
									prevPrintLine += "&darr;";
								} else {
									prevPrintLine += "&uarr;";
								}
							} else {
								prevPrintLine += "&laquo;&raquo;";
							}
							prevPrintLine += "</A>";
							if (sortHeaderRowFirstCol) {
								out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
								sortHeaderRowFirstCol = false;
							} else {
								if (sortHeaderRowColumns > 0) {
									out.print("<TH class=\"HeaderText\" COLSPAN=" + sortHeaderRowColumns + "></TH>");
								}
								out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
							}
							sortHeaderRowColumns = 0;
						} else {
							sortHeaderRowColumns++;
						}
					}
				}

				if (sortHeaderRowColumns > 0) {
					out.print("<TH class=\"HeaderText\" COLSPAN=" + sortHeaderRowColumns + "></TH>");
				}

				out.println("</TR>");
			}

			out.println("</TABLE></TD></TR></TABLE>");

			out.println("</DIV>");

		}





		nColumnMultiSpan = 0;

		titleSpanTest = 1;
		nColumnTest = 0;

		multiFirst = true;

		String bufferHeaderLine = "";
		String tempBufferHeadLine = "";
		int tempFixBufferPos = 0;

		int headerLine = 0;

		String bufferLineOut = "";

		out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 ID=\"_TAB1\"");
		if (gvSearchTableFullWidth.equals("Y")) {
			out.println(" WIDTH=\"100%\"");
		}
		out.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 ID=\"_TAB2\" WIDTH=\"100%\">");

		bufferHeaderLine = "<TR><A NAME=\"BEG\"></A>";

		headersMovingNum = 0;
		if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
			for (int i = 0; i < layOutArr.size(); i++) {
				lTitleNum = ((LayoutHorizonVars) layOutArr.get(i)).titlelink;
				if (!lTitleNum.equals("N")) {
					lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=") + 8);
					if (sXSort.equals(lTitleNum)) {
						lTitleStr = ((LayoutHorizonVars) layOutArr.get(i)).title;
					}
				}
			}

			bufferHeaderLine += "<TH ROWSPAN=3 ID=\"_HEA" + headersMovingNum + "\" class=\"HeaderText\">" + lTitleStr + "</TH>";
			headersMovingNum++;
		}

		for (int i = 0; i < layOutArr.size(); i++) {
			if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("B") || ((LayoutHorizonVars) layOutArr.get(i)).multi.equals("A")) {
				titleSpanTest = 1;
				try {
					titleSpanTest = Integer.valueOf(((LayoutHorizonVars) layOutArr.get(i)).titlespan).intValue();
				} catch (Exception eNColumnTest) {
					titleSpanTest = 1;
				};

				if (titleSpanTest > 0) {

					bufferHeaderLine += "<TH ID=\"_HEA" + headersMovingNum + "\" ROWSPAN=2";
					headersMovingNum++;

					if (titleSpanTest > 1) {
						bufferHeaderLine += " COLSPAN=\"" + titleSpanTest + "\"";
					}
					bufferHeaderLine += " class=\"HeaderText\">";
					titleStr = ((LayoutHorizonVars) layOutArr.get(i)).title;
					if (!((LayoutHorizonVars) layOutArr.get(i)).titlelink.equals("N")) {
						titleLink = ((LayoutHorizonVars) layOutArr.get(i)).titlelink;
						lTitleNum = titleLink.substring(titleLink.indexOf("&S_SORT=") + 8);

						titleParams = (String) linkMap.get(titleLink.substring(0, titleLink.indexOf("&")));
						titleParams += titleLink.substring(titleLink.indexOf("&"));

						if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
							if (sSort.equals(lTitleNum) && sXSort.equals("0")) {
								bufferHeaderLine += "<A HREF=\"" + gvUrl + titleParams + "&S_XSORT=" + sSort + "&S_XDSORT=" + sDSort + "\">";
								bufferHeaderLine += "<IMG src=\"" + gvImgPath + "/Lock_Off.png\" border=0></A>";
							}

							if (sXSort.equals(lTitleNum)) {
								bufferHeaderLine += "<A HREF=\"" + gvUrl + titleParams.replaceAll("&S_XSORT=", "&OLD_S_XSORT=").replaceAll("&S_XDSORT=", "&OLD_S_XDSORT=") + "\">";
								bufferHeaderLine += "<IMG src=\"" + gvImgPath + "/Lock_On.png\" border=0></A>";
							}
						}

						bufferHeaderLine += "<A HREF=\"" + gvUrl + titleParams + "\"><FONT COLOR=" + gvHeaderTextColor + ">" + titleStr + "</A>";

						if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && sSort.equals(lTitleNum)) {
							if (sDSort.equals("ON")) {
								bufferHeaderLine += "<A HREF=\"" + gvUrl + titleParams + "&S_DSORT=OFF\">&nbsp;<FONT COLOR=" + gvHeaderTextColor + ">&darr;</A>";
							} else {
								bufferHeaderLine += "<A HREF=\"" + gvUrl + titleParams + "&S_DSORT=ON\">&nbsp;<FONT COLOR=" + gvHeaderTextColor + ">&uarr;</A>";
							}
						}
					} else {
						bufferHeaderLine += titleStr;
					}
					bufferHeaderLine += "</TH>";
				}



				nColumnTest = 0;
				try {
					nColumnTest = Integer.valueOf(((LayoutHorizonVars) layOutArr.get(i)).bottom).intValue();
				} catch (Exception eNColumnTest) {
					nColumnTest = 0;
					logger.debug(eNColumnTest.getMessage(), eNColumnTest);
				};

				if (nColumnTest > 0) {
					nColumn += nColumnTest;
				}

				if ((i == 0) && onlyOneDefaultColumn && (titleSpanTest == 1)) {
					bufferHeaderLine += "<TH ID=\"_HEA" + headersMovingNum + "\" class=\"HeaderText\" ROWSPAN=2></TH>";
					headersMovingNum++;
				}

			}
			if (multiFirst && ((LayoutHorizonVars) layOutArr.get(i)).multi.equals("M")) {
				multiFirst = false;

				for (int j = i; j < layOutArr.size(); j++) {
					if (((LayoutHorizonVars) layOutArr.get(j)).multi.equals("M")) {
						nColumnMultiSpan++;
					}
				}
				for (int k = 0; k < horizonTitlesArr.size(); k++) {
					bufferHeaderLine += "<TH ID=\"_HEA" + headersMovingNum + "\"";
					headersMovingNum++;
					if (nColumnMultiSpan > 1) {
						bufferHeaderLine += " COLSPAN=\"" + nColumnMultiSpan + "\"";
					}

					bufferHeaderLine += gvHorizonMultiNoWrap + " class=\"HeaderText\">" + ((HorizonTitles) horizonTitlesArr.get(k)).horizonTitle;


					bufferHeaderLine += "</TH>";
				}
				nColumnMulti = nColumnMultiSpan * horizonTitlesArr.size();

			}
		}

		if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {


			tempFixBufferPos = bufferHeaderLine.indexOf("</TH>");
			if (sumOnly.equals("ON")) {
				for (int s = 0; s < (nColumnBefore + nColumnMultik + nColumnAfter - 2); s++) {
					tempFixBufferPos = bufferHeaderLine.indexOf("</TH>", tempFixBufferPos + 1);
				}
			}
			if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort) && cFixCols.equals("F1")) {
				tempFixBufferPos = bufferHeaderLine.indexOf("</TH>");
			}
			if (cFixCols.equals("F2") || cFixCols.equals("F3")) {
				tempFixBufferPos = bufferHeaderLine.indexOf("</TH>", tempFixBufferPos + 1);
			}
			if (cFixCols.equals("F3")) {
				tempFixBufferPos = bufferHeaderLine.indexOf("</TH>", tempFixBufferPos + 1);
			}

			tempBufferHeadLine = bufferHeaderLine.substring(0, tempFixBufferPos + 5);
			tempBufferHeadLine = tempBufferHeadLine.replaceAll("<A NAME=\"BEG\"></A>", "");
			tempBufferHeadLine = tempBufferHeadLine.replaceAll("ID=\"_HEA", "ID=\"_FHEA");

			fixFstColArr.add(tempBufferHeadLine + "<TH class=\"HeaderText\" ROWSPAN=2 style=\"visibility:hidden\"></TH>");
			headerLine++;
		}

		out.println(bufferHeaderLine + "</TR>");

		bufferHeaderLine = "<TR>";
		tempFixBufferPos = 0;
		for (int l = 0; l < layOutArr.size(); l++) {
			if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")) {
				tempFixBufferPos++;
			}
		}
		if (sumOnly.equals("ON")) {
			tempFixBufferPos -= (nColumnBefore + nColumnMultik + nColumnAfter - 2);
		}
		if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
			tempFixBufferPos++;
		}

		for (int k = 0; k < horizonTitlesArr.size(); k++) {
			for (int l = 0; l < layOutArr.size(); l++) {
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {

					bufferHeaderLine += "<TH ID=\"_HEA" + headersMovingNum + "\" class=\"HeaderText\">";

					if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (tempFixBufferPos == 2) && cFixCols.equals("F3")) {
						bufferHeaderLine += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
					}

					bufferHeaderLine += ((LayoutHorizonVars) layOutArr.get(l)).title;

					if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (tempFixBufferPos == 2) && cFixCols.equals("F3")) {
						bufferHeaderLine += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
					}

					bufferHeaderLine += "</TH>";
					headersMovingNum++;

					if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7"))
					&& ((tempFixBufferPos == 0 && cFixCols.equals("F1"))||(tempFixBufferPos == 1 && cFixCols.equals("F2"))||(tempFixBufferPos == 2 && cFixCols.equals("F3")))) {
						fixFstColArr.add(bufferHeaderLine.replaceAll("ID=\"_HEA", "ID=\"_FHEA").replaceAll("<A NAME=\"BEG\"></A>", ""));
						headerLine++;
					}
					tempFixBufferPos++;
				}
			}
		}
		if (headerLine == 1) {
			fixFstColArr.add("<TR></TR>");
			headerLine++;
		}

		out.println(bufferHeaderLine + "</TR>");


		lTitleNum = "";
		lTitleStr = "";

		if (sumOnly.equals("ON")) {
			for (int i = 0; i < layOutArr.size(); i++) {
				lTitleNum = ((LayoutHorizonVars) layOutArr.get(i)).titlelink;
				if (!lTitleNum.equals("N")) {
					lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=") + 8);
					if (sSort.equals(lTitleNum)) {
						lTitleStr = ((LayoutHorizonVars) layOutArr.get(i)).title;
					}
				}
			}

			bufferHeaderLine = "<TR>";
			bufferHeaderLine += "<TH ID=\"_HEA" + headersMovingNum + "\" COLSPAN=\"" + (nColumnBefore + nColumnMultik + nColumnAfter - 1) + "\" class=\"HeaderText\">";
			headersMovingNum++;
			bufferHeaderLine += lTitleStr;
			bufferHeaderLine += "</TH>";
			bufferHeaderLine += "<TH ID=\"_HEA" + headersMovingNum + "\" class=\"HeaderText\">";
			headersMovingNum++;
			bufferHeaderLine += "<A HREF=\"" + gvUrl + (String) linkMap.get("HD_BOM_SORT_PARAMS") + "&S_SORT=" + sSort + "&S_SSORT=98989898";
			if (sSSort.equals("98989898")) {
				if (sDSort.equals("ON")) {
					bufferHeaderLine += "&S_DSORT=OFF";
				} else {
					bufferHeaderLine += "&S_DSORT=ON";
				}
			}
			bufferHeaderLine += "\">";

			bufferHeaderLine += "<FONT COLOR=" + gvHeaderTextColor + ">";
			bufferHeaderLine += GetLang("gxLangRowsFound");
			bufferHeaderLine += "</FONT></A>";
			bufferHeaderLine += "</TH>";

			int sortHeaderRowColumns = 0;
			boolean sortHeaderRowFirstCol = true;

			for (int l = 0; l < layOutArr.size(); l++) {
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")) {
					if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
						prevPrintLine = "<A HREF=\"" + gvUrl + (String) linkMap.get("HD_BOM_SORT_PARAMS") + "&S_SORT=" + sSort + "&S_SSORT=" + l + "";
						if (sSSort.equals(String.valueOf(l))) {
							if (sDSort.equals("ON")) {
								prevPrintLine += "&S_DSORT=OFF";
							} else {
								prevPrintLine += "&S_DSORT=ON";
							}
						}
						prevPrintLine += "\">";

						prevPrintLine += "<FONT COLOR=" + gvHeaderTextColor + ">";

						if (sSSort.equals(String.valueOf(l))) {
							if (sDSort.equals("ON")) {
								prevPrintLine += "&darr;";
							} else {
								prevPrintLine += "&uarr;";
							}
						} else {
							prevPrintLine += "&laquo;&raquo;";
						}
						prevPrintLine += "</A>";
						if (sortHeaderRowFirstCol) {
							bufferHeaderLine += "<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>";
							sortHeaderRowFirstCol = false;
						} else {
							if (sortHeaderRowColumns > 0) {
								bufferHeaderLine += "<TH class=\"HeaderText\" COLSPAN=" + sortHeaderRowColumns + "></TH>";
							}
							bufferHeaderLine += "<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>";
						}
						sortHeaderRowColumns = 0;
					} else {
						sortHeaderRowColumns++;
					}
				}
			}

			for (int k = 0; k < horizonTitlesArr.size(); k++) {
				for (int l = 0; l < layOutArr.size(); l++) {
					int i = (((k + 1) * 10000) + l);
					if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
						if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
							prevPrintLine = "<A HREF=\"" + gvUrl + (String) linkMap.get("HD_BOM_SORT_PARAMS") + "&S_SORT=" + sSort + "&S_SSORT=" + i + "";
							if (sSSort.equals(String.valueOf(i))) {
								if (sDSort.equals("ON")) {
									prevPrintLine += "&S_DSORT=OFF";
								} else {
									prevPrintLine += "&S_DSORT=ON";
								}
							}
							prevPrintLine += "\">";

							prevPrintLine += "<FONT COLOR=" + gvHeaderTextColor + ">";

							if (sSSort.equals(String.valueOf(i))) {
								if (sDSort.equals("ON")) {
									prevPrintLine += "&darr;";
								} else {
									prevPrintLine += "&uarr;";
								}
							} else {
								prevPrintLine += "&laquo;&raquo;";
							}
							prevPrintLine += "</A>";
							if (sortHeaderRowFirstCol) {
								bufferHeaderLine += "<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>";
								sortHeaderRowFirstCol = false;
							} else {
								if (sortHeaderRowColumns > 0) {
									bufferHeaderLine += "<TH class=\"HeaderText\" COLSPAN=" + sortHeaderRowColumns + "></TH>";
								}
								bufferHeaderLine += "<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>";
							}
							sortHeaderRowColumns = 0;
						} else {
							sortHeaderRowColumns++;
						}
					}
				}
			}

			for (int l = 0; l < layOutArr.size(); l++) {
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")) {
					if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
						prevPrintLine = "<A HREF=\"" + gvUrl + (String) linkMap.get("HD_BOM_SORT_PARAMS") + "&S_SORT=" + sSort + "&S_SSORT=" + l + "";
						if (sSSort.equals(String.valueOf(l))) {
							if (sDSort.equals("ON")) {
								prevPrintLine += "&S_DSORT=OFF";
							} else {
								prevPrintLine += "&S_DSORT=ON";
							}
						}
						prevPrintLine += "\">";

						prevPrintLine += "<FONT COLOR=" + gvHeaderTextColor + ">";

						if (sSSort.equals(String.valueOf(l))) {
							if (sDSort.equals("ON")) {
								prevPrintLine += "&darr;";
							} else {
								prevPrintLine += "&uarr;";
							}
						} else {
							prevPrintLine += "&laquo;&raquo;";
						}
						prevPrintLine += "</A>";
						if (sortHeaderRowFirstCol) {
							bufferHeaderLine += "<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>";
							sortHeaderRowFirstCol = false;
						} else {
							if (sortHeaderRowColumns > 0) {
								bufferHeaderLine += "<TH class=\"HeaderText\" COLSPAN=" + sortHeaderRowColumns + "></TH>";
							}
							bufferHeaderLine += "<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>";
						}
						sortHeaderRowColumns = 0;
					} else {
						sortHeaderRowColumns++;
					}
				}
			}

			if (sortHeaderRowColumns > 0) {
				bufferHeaderLine += "<TH class=\"HeaderText\" COLSPAN=" + sortHeaderRowColumns + "></TH>";
			}

			out.println(bufferHeaderLine + "</TR>");

			if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
				tempFixBufferPos = bufferHeaderLine.indexOf("</TH>");
				if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
					tempFixBufferPos = 0;
				}
				if (cFixCols.equals("F2") || cFixCols.equals("F3")) {
					tempFixBufferPos = bufferHeaderLine.indexOf("</TH>", tempFixBufferPos + 1);
				}
				if (cFixCols.equals("F3")) {
					tempFixBufferPos = bufferHeaderLine.indexOf("</TH>", tempFixBufferPos + 1);
				}


				if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort) && cFixCols.equals("F1")) {
					fixFstColArr.add("<TR></TR>");
					headerLine++;
				} else {

					fixFstColArr.add(bufferHeaderLine.substring(0, tempFixBufferPos + 5).replaceAll("ID=\"_HEA", "ID=\"_FHEA").replaceAll("<A NAME=\"BEG\"></A>", ""));
					headerLine++;
				}
			}
		}

		nColumn = nColumnBefore + nColumnMultik + nColumnAfter;

		if (sortSumExec == 0) {
			sortSumVar = "N";
			gConMap.put("gvSortSumVar", "N");
		}

		try {

			passMulti = false;
			horiIndex = 0;
			
			if (gvHorizonMultiIndexType.equals("Date")) {
				horiIndexDate = (java.sql.Date) gConMap.get("gvHorizonMultiIndexDef");
			}

			while (rs.next()) {


				if (!xSortSumVar.equals("N")) {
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
					if (xSortSumVal == null) {
						xSortSumVal = "";
					}
					if (xSortSumPrev.equals("!?P?R?E?V?!")) {
						xSortSumPrev = xSortSumVal;
					}
				}

				if (!sortSumVar.equals("N")) {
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

				try {
					integerTest = Integer.valueOf((String) cPosMap.get(gvHorizonRowIndex)).intValue();
				} catch (Exception eIntTest) {
					logger.error(eIntTest.getMessage() + "<BR>ERR-1489 : prevRowEntityId:" + prevRowEntityId + " gvHorizonRowIndex:" + gvHorizonRowIndex, eIntTest);
				}

				if (prevRowEntityId.equals(rs.getString(integerTest))) {
					passMulti = true;
				} else {

					if (lFirst == 0) {
						for (; horiIndex < ((HorizonTitles) horizonTitlesArr.get(horizonTitlesArr.size() - 1)).horizonId; horiIndex++) {
							for (int m = 0; m < nColumnMultiSpan; m++) {
								if (!sumOnly.equals("ON")) {
									bufferLineOut += ("<TD ALIGN=RIGHT>" + gvHorizonMultiNullVal + "</TD>");
								}
							}
						}

						if (!sumOnly.equals("ON")) {
							out.print(bufferLineOut + prevPrintLine + "</TR>");

							if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7"))
									&& (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
								tempFixBufferPos = (bufferLineOut + prevPrintLine).indexOf("</T");
								if (cFixCols.equals("F2") || cFixCols.equals("F3")) {
									tempFixBufferPos = (bufferLineOut + prevPrintLine).indexOf("</T", tempFixBufferPos + 1);
								}
								if (cFixCols.equals("F3")) {
									tempFixBufferPos = (bufferLineOut + prevPrintLine).indexOf("</T", tempFixBufferPos + 1);
								}
								fixFstColArr.add((bufferLineOut + prevPrintLine).substring(0, tempFixBufferPos + 5));
							}
						}

						for (int l = 0; l < layOutArr.size(); l++) {
							if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
								sumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");
								runMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");
							}
							if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")) {
								if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
									try {
										layDoub = Double.valueOf((String) tempVerSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}

									try {
										curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}

									curVerSumD = layDoub + curVerSumD;
									vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, String.valueOf(curVerSumD));


									try {
										curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, String.valueOf(curVerSumD));


									try {
										curVerSumD = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, String.valueOf(curVerSumD));
								}
							}
						}

						sortSumPrevTot = sortSumPrev;
						sortSumValTot = sortSumVal;

						if (!sXSort.equals("0") && !xSortSumVar.equals("N")) {
							sortSumPrevTot = sortSumPrev + ":" + xSortSumPrev;
							sortSumValTot = sortSumVal + ":" + xSortSumVal;
						}

						if ((!sortSumVar.equals("N") && !sortSumPrevTot.equals(sortSumValTot)) && sumYes.equals("ON")) {

							interSummaryString = "";
							interSummaryNumStr = "0";

							if (sumOnly.equals("ON")) {
								interSummaryString = "<TR BGCOLOR=" + colnSum + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + colnSum + "'\">";

								if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
									interSummaryString += "<TD ALIGN=LEFT NOWRAP>" + xSortSumPrev + "</TD>";
								}

								interSummaryString += "<TD COLSPAN=" + (nColumn - 1) + " ALIGN=LEFT NOWRAP>";

								interSummaryString += sortSumPrev;

								interSummaryString += "</TD><TD ALIGN=RIGHT>" + nSearchSum;
								interSummaryString += "</TD>";

								if (colnSum == col1) {
									colnSum = col2;
								} else {
									colnSum = col1;
								}
							} else {
								interSummaryString = "<TR BGCOLOR=" + gvSortSumBGColor + " class=\"SortSumText\">";

								interSummaryString += "<TH COLSPAN=" + nColumn + " NOWRAP>";

								if (!xSortSumVar.equals("N") && !sSort.equals(sXSort) && !sortSumVar.equals(xSortSumVar) && !activeXSortSum.equals("Y")) {
									interSummaryString += xSortSumPrev + " : ";
								}

								interSummaryString += sortSumPrev;
								interSummaryString += "&nbsp;&nbsp;&nbsp;&nbsp;" + nSearchSum;

								if (nSearchSum > 1) {
									if (nSearchSum > 4) {
										interSummaryString += (" " + GetLang("gwLangRows") + " ");
									} else {
										interSummaryString += (" " + GetLang("gwLangRows234") + " ");
									}
								} else {
									interSummaryString += (" " + GetLang("gwLangRow") + " ");
								}

								interSummaryString += "</TH>";
							}

							nSearchSumPrev = nSearchSum;
							nSearchSum = 0;

							sortRowFirstCol = true;
							sortRowColumns = 0;

							if (sSSort.equals("98989898")) {
								interSummaryNumStr = String.valueOf(nSearchSumPrev);
							}

							for (int l = 0; l < layOutArr.size(); l++) {
								if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")) {
									if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
										try {
											layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
										} catch (Exception eVerSumNum) {
											layDoub = 0;
											logger.debug(eVerSumNum.getMessage(), eVerSumNum);
										}
										sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");

										prevPrintLine = "";

										if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
											try {
												formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
												prevPrintLine = formatter.format(layDoub);
											} catch (Exception eLayOutFormat) {
												prevPrintLine = String.valueOf(layDoub);
												logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
											}
										} else {
											prevPrintLine = String.valueOf(layDoub);
										}

										if (sSSort.equals(String.valueOf(l))) {
											interSummaryNumStr = String.valueOf(layDoub);
										}

										if (sortRowFirstCol) {
											interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
											sortRowFirstCol = false;
										} else {
											if (sortRowColumns > 0) {
												interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
											}
											interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
										}
										sortRowColumns = 0;
									} else {
										sortRowColumns++;
									}
								}
							}

							for (int k = 0; k < horizonTitlesArr.size(); k++) {
								for (int l = 0; l < layOutArr.size(); l++) {
									if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {

										if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
											try {
												layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId)).doubleValue();
											} catch (Exception eVerSumNum) {
												layDoub = 0;
												logger.debug(eVerSumNum.getMessage(), eVerSumNum);
											}
											sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");

											prevPrintLine = "";

											if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
												try {
													formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
													prevPrintLine = formatter.format(layDoub);
												} catch (Exception eLayOutFormat) {
													prevPrintLine = String.valueOf(layDoub);
													logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
												}
											} else {
												prevPrintLine = String.valueOf(layDoub);
											}

											if (sSSort.equals(String.valueOf(((k + 1) * 10000) + l))) {
												interSummaryNumStr = String.valueOf(layDoub);
											}

											if (sortRowFirstCol) {
												interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
												sortRowFirstCol = false;
											} else {
												if (sortRowColumns > 0) {
													interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
												}
												interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
											}
											sortRowColumns = 0;
										} else {
											sortRowColumns++;
										}
									}
								}
							}

							for (int l = 0; l < layOutArr.size(); l++) {
								if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")) {
									if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
										try {
											layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
										} catch (Exception eVerSumNum) {
											layDoub = 0;
											logger.debug(eVerSumNum.getMessage(), eVerSumNum);
										}

										sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");

										prevPrintLine = "";

										if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
											try {
												formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
												prevPrintLine = formatter.format(layDoub);
											} catch (Exception eLayOutFormat) {
												prevPrintLine = String.valueOf(layDoub);
												logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
											}
										} else {
											prevPrintLine = String.valueOf(layDoub);
										}

										if (sSSort.equals(String.valueOf(l))) {
											interSummaryNumStr = String.valueOf(layDoub);
										}

										if (sortRowFirstCol) {
											interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
											sortRowFirstCol = false;
										} else {
											if (sortRowColumns > 0) {
												interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
											}
											interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
										}
										sortRowColumns = 0;
									} else {
										sortRowColumns++;
									}
								}
							}

							if (sortRowColumns > 0) {
								interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
							}
							interSummaryString += "</TR>";

							if (sumOnly.equals("ON")) {
								interSortArr.add(interSummaryString);
								interSortNumArr.add(interSummaryNumStr);
							} else {
								out.println(interSummaryString);

								if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
									if (cFixCols.equals("F1")) {
										fixFstColArr.add("<TR BGCOLOR=" + gvSortSumBGColor + " class=\"SortSumText\"><TH>&nbsp;</TH>");
									}
									if (cFixCols.equals("F2")) {
										fixFstColArr.add("<TR BGCOLOR=" + gvSortSumBGColor + " class=\"SortSumText\"><TH COLSPAN=2>&nbsp;</TH>");
									}
									if (cFixCols.equals("F3")) {
										fixFstColArr.add("<TR BGCOLOR=" + gvSortSumBGColor + " class=\"SortSumText\"><TH COLSPAN=3>&nbsp;</TH>");
									}
								}


								if (!xSortSumVar.equals("N") && !xSortSumPrev.equals(xSortSumVal) && !sSort.equals(sXSort)) {
									interSummaryString = "<TR BGCOLOR=" + gvXSortSumBGColor + " class=\"XSortSumText\">";
									interSummaryString += "<TH COLSPAN=" + nColumn + " NOWRAP>";
									interSummaryString += xSortSumPrev;
									interSummaryString += "&nbsp;&nbsp;&nbsp;&nbsp;" + nXSearchSum;

									if (nXSearchSum > 1) {
										if (nXSearchSum > 4) {
											interSummaryString += (" " + GetLang("gwLangRows") + " ");
										} else {
											interSummaryString += (" " + GetLang("gwLangRows234") + " ");
										}
									} else {
										interSummaryString += (" " + GetLang("gwLangRow") + " ");
									}

									interSummaryString += "</TH>";

									nXSearchSumPrev = nXSearchSum;
									nXSearchSum = 0;

									sortRowFirstCol = true;
									sortRowColumns = 0;

									for (int l = 0; l < layOutArr.size(); l++) {
										if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")) {
											if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
												try {
													layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
												} catch (Exception eVerSumNum) {
													layDoub = 0;
													logger.debug(eVerSumNum.getMessage(), eVerSumNum);
												}
												xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");

												prevPrintLine = "";

												if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
													try {
														formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
														prevPrintLine = formatter.format(layDoub);
													} catch (Exception eLayOutFormat) {
														prevPrintLine = String.valueOf(layDoub);
														logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
													}
												} else {
													prevPrintLine = String.valueOf(layDoub);
												}

												if (sSSort.equals(String.valueOf(l))) {
													interSummaryNumStr = String.valueOf(layDoub);
												}

												if (sortRowFirstCol) {
													interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
													sortRowFirstCol = false;
												} else {
													if (sortRowColumns > 0) {
														interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
													}
													interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
												}
												sortRowColumns = 0;
											} else {
												sortRowColumns++;
											}
										}
									}

									for (int k = 0; k < horizonTitlesArr.size(); k++) {
										for (int l = 0; l < layOutArr.size(); l++) {
											if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
												if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
													try {
														layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId)).doubleValue();
													} catch (Exception eVerSumNum) {
														layDoub = 0;
														logger.debug(eVerSumNum.getMessage(), eVerSumNum);
													}
													xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId, "0");

													prevPrintLine = "";

													if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
														try {
															formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
															prevPrintLine = formatter.format(layDoub);
														} catch (Exception eLayOutFormat) {
															prevPrintLine = String.valueOf(layDoub);
															logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
														}
													} else {
														prevPrintLine = String.valueOf(layDoub);
													}

													if (sortRowFirstCol) {
														interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
														sortRowFirstCol = false;
													} else {
														if (sortRowColumns > 0) {
															interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
														}
														interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
													}
													sortRowColumns = 0;
												} else {
													sortRowColumns++;
												}
											}
										}
									}

									for (int l = 0; l < layOutArr.size(); l++) {
										if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")) {
											if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
												try {
													layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
												} catch (Exception eVerSumNum) {
													layDoub = 0;
													logger.debug(eVerSumNum.getMessage(), eVerSumNum);
												}
												xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, "0");

												prevPrintLine = "";

												if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
													try {
														formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
														prevPrintLine = formatter.format(layDoub);
													} catch (Exception eLayOutFormat) {
														prevPrintLine = String.valueOf(layDoub);
														logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
													}
												} else {
													prevPrintLine = String.valueOf(layDoub);
												}

												if (sortRowFirstCol) {
													interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
													sortRowFirstCol = false;
												} else {
													if (sortRowColumns > 0) {
														interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
													}
													interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
												}
												sortRowColumns = 0;
											} else {
												sortRowColumns++;
											}
										}
									}


									if (sortRowColumns > 0) {
										interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
									}
									interSummaryString += "</TR>";

									if (activeXSortSum.equals("Y")) {
										out.println(interSummaryString);

										if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
											if (cFixCols.equals("F1")) {
												fixFstColArr.add("<TR BGCOLOR=" + gvXSortSumBGColor + " class=\"XSortSumText\"><TH>&nbsp;</TH>");
											}
											if (cFixCols.equals("F2")) {
												fixFstColArr.add("<TR BGCOLOR=" + gvXSortSumBGColor + " class=\"XSortSumText\"><TH COLSPAN=2>&nbsp;</TH>");
											}
											if (cFixCols.equals("F3")) {
												fixFstColArr.add("<TR BGCOLOR=" + gvXSortSumBGColor + " class=\"XSortSumText\"><TH COLSPAN=3>&nbsp;</TH>");
											}
										}
									}

								}

							}


							sortSumPrev = sortSumVal;
							xSortSumPrev = xSortSumVal;

						}

						if (!sumOnly.equals("ON")) {
							bufferLineOut = "<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">";
						}

						if (coln == col1) {
							coln = col2;
						} else {
							coln = col1;
						}

						nSearch++;
						nSearchSum++;
						nXSearchSum++;

					} else {

						if (!sumOnly.equals("ON")) {
							bufferLineOut = "<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">";
						}
						lFirst = 0;

						if (coln == col1) {
							coln = col2;
						} else {
							coln = col1;
						}

						nSearchSum++;
						nXSearchSum++;

					}

					prevRowEntityId = rs.getString(Integer.valueOf((String) cPosMap.get(gvHorizonRowIndex)).intValue());

					passMulti = false;
					horiIndex = 0;
					if (gvHorizonMultiIndexType.equals("Date")) {
						horiIndexDate = (java.sql.Date) gConMap.get("gvHorizonMultiIndexDef");
					}
				}




				multiKeyPos = Integer.valueOf((String) cPosMap.get(gvHorizonMultiIndex)).intValue();

				for (int i = 0; i < layOutArr.size(); i++) {
					td = "<TD NOWRAP>";
					if (((LayoutHorizonVars) layOutArr.get(i)).align.equals("R")) {
						td = "<TD ALIGN=RIGHT NOWRAP>";
					}
					if (((LayoutHorizonVars) layOutArr.get(i)).align.equals("C")) {
						td = "<TD ALIGN=CENTER NOWRAP>";
					}

					varLayKey = ((LayoutHorizonVars) layOutArr.get(i)).layout;
					if (varLayKey.indexOf('(') >= 0) {
						varKey = varLayKey.substring(varLayKey.indexOf('(') + 1, varLayKey.indexOf(')'));
					} else {
						varKey = "#$%NoVar%$#";
					}

					lEntQtyFlag = false;
					if (varLayKey.indexOf("*($E_QTY)") > 0) {
						lEntQtyFlag = true;
						lEntQty = ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonQty;
					}

					if (varKey.equals("#$%NoVar%$#")) {
						pos = -1;
					} else {
						try {
							pos = Integer.valueOf((String) cPosMap.get(varKey)).intValue();
						} catch (Exception eIntTest) {
							logger.error(eIntTest.getMessage() + "For varKey " + varKey + " does not exists position.", eIntTest);
						}
					}


					colorizeCmd = "";
					colorizeTyp = "";
					colorizeVal = "";
					colorizePos = 0;
					colorize = ((LayoutHorizonVars) layOutArr.get(i)).colorize;
					if (!colorize.equals("N")) {
						try {
							colorizeCmd = colorize.substring(0, 2);
							colBrackF = colorize.indexOf("(");
							colBrackB = colorize.indexOf(")");
							if (colBrackF == -1) {
								colBrackF = colorize.length();
								colBrackB = colorize.length();
							}

							colorizeTyp = colorize.substring(3, colBrackF);
							try {
								colorizeVal = colorize.substring(colBrackF + 1, colBrackB);
							} catch (Exception eColVal) {
								colorizeVal = "value";
								logger.debug(eColVal.getMessage(), eColVal);
							}

							if (!colorizeVal.equals("value") && !colorizeVal.equals("ROW_color")) {
								colorizePos = Integer.valueOf((String) cPosMap.get(colorizeVal)).intValue();
								try {
									if (cTypMap.get(colorizeVal).equals("S")) {
										colorizeVal = rs.getString(colorizePos);
									} else if (cTypMap.get(colorizeVal).equals("I")) {
										colorizeVal = String.valueOf(rs.getInt(colorizePos));
									} else if (cTypMap.get(colorizeVal).equals("F")) {
										colorizeVal = String.valueOf(rs.getDouble(colorizePos));
									} else if (cTypMap.get(colorizeVal).equals("D")) {
										colorizeVal = dateSimpleFormatter.format(rs.getDate(colorizePos));
									} else if (cTypMap.get(colorizeVal).equals("DT")) {
										colorizeVal = dateSimpleFormatter.format(rs.getDate(colorizePos)) + " " + rs.getTime(colorizePos);
									}
								} catch (Exception eColVal) {
									colorizeVal = "";
									logger.debug(eColVal.getMessage(), eColVal);
								}
							} else {
								if (colorizeVal.equals("value")) {
									colorizeVal = lineOut;
								}
								if (colorizeVal.equals("ROW_color")) {
									colorizeVal = coln;
								}
							}



							td = GlobalFuns.FunColorize(colorizeTyp, colorizeCmd, colorizeVal, td, gConMap);
						} catch (Exception eColorize) {
							logger.error(eColorize.getMessage(), eColorize);
						}
					}

					if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("B") && !passMulti) {
						if (!sumOnly.equals("ON")) {
							bufferLineOut += td;
						}

						if (varKey.equals("#$%NoVar%$#")) {
							lineOut = varLayKey;
						} else {
							if (cTypMap.get(varKey).equals("F")) {
								if (!((LayoutHorizonVars) layOutArr.get(i)).format.equals("N")) {
									try {
										formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(i)).format);
										lineOut = formatter.format(rs.getDouble(pos));
									} catch (Exception eLayOutFormat) {
										logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
									}
								} else {
									lineOut = String.valueOf(rs.getDouble(pos));
								}

								if (((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {
									try {
										layDoub = Double.valueOf(lineOut).doubleValue();
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}


									try {
										curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).layout)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									vSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout, String.valueOf(curVerSumD));


									try {
										curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).layout)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									sortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout, String.valueOf(curVerSumD));


									try {
										curVerSumD = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).layout)).doubleValue();
									} catch (Exception eVerSumNum) {
										curVerSumD = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}
									curVerSumD = layDoub + curVerSumD;
									xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout, String.valueOf(curVerSumD));


								}
							}

							if (cTypMap.get(varKey).equals("D")) {
								layDate = rs.getDate(pos);
								if (layDate != null) {
									if (!((LayoutHorizonVars) layOutArr.get(i)).format.equals("N")) {
										Format dateFormatter = new SimpleDateFormat(((LayoutHorizonVars) layOutArr.get(i)).format);
										lineOut = dateFormatter.format(layDate);
									} else {
										lineOut = String.valueOf(layDate);
									}
								}
							}
							if (cTypMap.get(varKey).equals("DT")) {
								layDate = rs.getDate(pos);
								layTime = rs.getTime(pos);
								if (layDate != null) {
									if (!((LayoutHorizonVars) layOutArr.get(i)).format.equals("N")) {
										Format dateFormatter = new SimpleDateFormat(((LayoutHorizonVars) layOutArr.get(i)).format);
										lineOut = dateFormatter.format(layDate) + " " + layTime;
									} else {
										lineOut = layDate + " " + layTime;
									}
								}
							}

							if (cTypMap.get(varKey).equals("S")) {
								if (rs.getString(pos) == null) {
									lineOut = "";
								} else {
									lineOut = rs.getString(pos);
								}
							}

						}

						if (sHyper != gnHypNo) {
							if (!((LayoutHorizonVars) layOutArr.get(i)).link.equals("N")) {

								if (lineOut.length() > 0) {

									params = "";
									try {
										paramsRest = (String) linkMap.get(((LayoutHorizonVars) layOutArr.get(i)).link);
										fParBrack = paramsRest.indexOf('(');
										bParBrack = paramsRest.indexOf(')');
									} catch (Exception eFrstRest) {
										paramsRest = "N";
										fParBrack = -1;
										logger.debug(eFrstRest.getMessage(), eFrstRest);
									}
									while (fParBrack >= 0) {

										try {
											params = params + paramsRest.substring(0, fParBrack);
											paramsVars = paramsRest.substring(fParBrack + 1, bParBrack);
											paramsRest = paramsRest.substring(bParBrack + 1);
											pos = Integer.valueOf((String) cPosMap.get(paramsVars)).intValue();
											if (cTypMap.get(paramsVars).equals("I")) {
												params = params + String.valueOf(rs.getInt(pos));
											}
											if (cTypMap.get(paramsVars).equals("S")) {
												params = params + GlobalFuns.ConvToURL(gConMap, rs.getString(pos));
											}
											if (cTypMap.get(paramsVars).equals("D") || cTypMap.get(paramsVars).equals("DT")) {
												params = params + dateSimpleFormatter.format(rs.getDate(pos));
											}
											fParBrack = paramsRest.indexOf('(');
											bParBrack = paramsRest.indexOf(')');
										} catch (Exception eLink) {
											fParBrack = -1;
											logger.error(eLink.getMessage(), eLink);
										}
									}
									params = params + paramsRest;


									if (params == null) {
										params = "";
									}

									if (td.indexOf("<FONT COLOR=") > 0) {
										lineOut = td.substring(td.indexOf("<FONT COLOR=")) + lineOut;
										td = td.substring(0, td.indexOf("<FONT COLOR="));
									}

									linkOnClickCmd = "ShW()";
									if (fDBFrame.indexOf("IF0") == 0) {
										if (gvApplStreamVersion.equals("7")) {
											linkDBOnClickCmd = "updateDashBLink(this,'" + scriptText(fDBFrame) + "');";
											linkOnClickCmd = "";
										}
										if (params.length() > 0) {
											if ((params.toUpperCase().indexOf("HTTP://") != 0) && (params.toUpperCase().indexOf("FILE://") != 0)) {
												params = params + "&F_DBFRAME=" + htmlText(fDBFrame) + "&F_DBTYPE=" + fDBType;
											}
										} else {
											params = "?F_DBFRAME=" + htmlText(fDBFrame) + "&F_DBTYPE=" + fDBType;
										}
									}

									if ((params.toUpperCase().indexOf("HTTP://") != 0) && (params.toUpperCase().indexOf("FILE://") != 0)) {
										lineOut = "<A HREF=\"" + gvUrl + params + "\" OnClick=\"" + linkDBOnClickCmd + linkOnClickCmd + "\">" + lineOut + "</A>";
									} else {
										lineOut = "<A HREF=\"" + params + "\" OnClick=\"" + linkDBOnClickCmd + linkOnClickCmd + "\">" + lineOut + "</A>";
									}

								}
							}
						}

						if (!((LayoutHorizonVars) layOutArr.get(i)).indent.equals("N")) {
							int indentPos = 0;
							int pomStrBom = Integer.valueOf((String) cPosMap.get(((LayoutHorizonVars) layOutArr.get(i)).indent)).intValue();
							try {
								indentPos = rs.getInt(pomStrBom);
							} catch (Exception eIndent) {
								indentPos = 0;
								logger.debug(eIndent.getMessage(), eIndent);
							}
							for (pomStrBom = 0; pomStrBom < indentPos; pomStrBom++) {
								lineOut = "&nbsp;&nbsp;" + lineOut;
							}
						}

						if (!sumOnly.equals("ON")) {
							bufferLineOut += (lineOut + "</TD>");
						}
					}

					if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("M")) {

						if (gvHorizonMultiIndexType.equals("int")) {
							rsHoriIndexInt = rs.getInt(multiKeyPos);

							for (; ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId < rsHoriIndexInt; horiIndex++) {
								for (int m = 0; m < nColumnMultiSpan; m++) {
									if (!sumOnly.equals("ON")) {
										bufferLineOut += "<TD ALIGN=RIGHT>" + gvHorizonMultiNullVal + "</TD>";
									}
								}
							}
						}

						if (gvHorizonMultiIndexType.equals("Date")) {
							rsHoriIndexDate = rs.getDate(multiKeyPos);
							try {
								java.util.Date testikDate = ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonDate;
							} catch (Exception eIntTest) {
								gConMap.put("gvErrorMessage", "Problem with Horizontal ROW ID. Please check LOG file!");
								logger.error("Problem : Row ID " + prevRowEntityId + " presents twice! for same date " + rsHoriIndexDate + ". Try to improve horizontal index!", eIntTest);
							}
							for (; ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonDate.before(rsHoriIndexDate); horiIndex++) {
								
								for (int m = 0; m < nColumnMultiSpan; m++) {
									if (!sumOnly.equals("ON")) {
										bufferLineOut += "<TD ALIGN=RIGHT>" + gvHorizonMultiNullVal + "</TD>";
									}
								}
								horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
							}
						}


						if (!sumOnly.equals("ON")) {
							bufferLineOut += td;
						}

						if ((varLayKey.indexOf("SUM(") >= 0) || (varLayKey.indexOf("SUM[") >= 0) || (varLayKey.indexOf("RUN[") >= 0)) {

							if (varLayKey.indexOf("SUM(") >= 0) {
								try {
									layDoub = Double.valueOf((String) sumMap.get("(" + varKey + ")")).doubleValue();
								} catch (Exception eSumNum) {
									layDoub = 0;
									logger.debug(eSumNum.getMessage(), eSumNum);
								}
								try {
									formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(i)).format);
									if (!sumOnly.equals("ON")) {
										bufferLineOut += formatter.format(layDoub);
									}
								} catch (Exception eLayOutFormat) {
									logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
									if (!sumOnly.equals("ON")) {
										bufferLineOut += layDoub;
									}
								}
							}

							if (varLayKey.indexOf("SUM[") >= 0) {

								try {
									layDoub = Double.valueOf((String) sumMap.get("(" + varKey + ")")).doubleValue();
								} catch (Exception eSumNum) {
									layDoub = 0;
									logger.debug(eSumNum.getMessage(), eSumNum);
								}
								sumKey = varLayKey.substring(varLayKey.indexOf("[") + 1, varLayKey.indexOf("]"));
								pos2 = Integer.valueOf((String) cPosMap.get(sumKey)).intValue();
								if (cTypMap.get(sumKey).equals("F")) {
									layDoub += rs.getDouble(pos2);
								}
								try {
									formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(i)).format);
									if (!sumOnly.equals("ON")) {
										bufferLineOut += formatter.format(layDoub);
									}
								} catch (Exception eLayOutFormat) {
									logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
									if (!sumOnly.equals("ON")) {
										bufferLineOut += layDoub;
									}
								}
							}

							if (varLayKey.indexOf("RUN[") >= 0) {
								layDoub = rs.getDouble(pos);
								try {
									curSumD = Double.valueOf((String) runMap.get(((LayoutHorizonVars) layOutArr.get(i)).layout)).doubleValue();
								} catch (Exception eSumNum) {
									curSumD = 0;
									logger.debug(eSumNum.getMessage(), eSumNum);
								}
								curSumD = layDoub + curSumD;

								runMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout, String.valueOf(curSumD));

								runKey = varLayKey.substring(varLayKey.indexOf("[") + 1, varLayKey.indexOf("]"));
								pos2 = Integer.valueOf((String) cPosMap.get(runKey)).intValue();
								layDoub = curSumD;
								if (cTypMap.get(runKey).equals("F")) {
									layDoub = curSumD + rs.getDouble(pos2);
								}
								try {
									formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(i)).format);
									if (!sumOnly.equals("ON")) {
										bufferLineOut += formatter.format(layDoub);
									}
								} catch (Exception eLayOutFormat) {
									logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
									if (!sumOnly.equals("ON")) {
										bufferLineOut += layDoub;
									}
								}
							}

						} else {

							String lineMultiOut = "";
							if (cTypMap.get(varKey).equals("S")) {
								if (!sumOnly.equals("ON")) {
									lineMultiOut = rs.getString(pos);
								}
							}
							if (cTypMap.get(varKey).equals("F")) {

								layDoub = rs.getDouble(pos);

								if (lEntQtyFlag) {
									layDoub = layDoub * lEntQty;
								}

								try {
									curSumD = Double.valueOf((String) sumMap.get(((LayoutHorizonVars) layOutArr.get(i)).layout)).doubleValue();
								} catch (Exception eSumNum) {
									curSumD = 0;
									logger.debug(eSumNum.getMessage(), eSumNum);
								}
								curSumD = layDoub + curSumD;

								sumMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout, String.valueOf(curSumD));
							}

							if (!((LayoutHorizonVars) layOutArr.get(i)).format.equals("N") && cTypMap.get(varKey).equals("F")) {
								try {
									formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(i)).format);
									if (!sumOnly.equals("ON")) {
										lineMultiOut = formatter.format(layDoub);
									}
								} catch (Exception eLayOutFormat) {
									logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
									if (!sumOnly.equals("ON")) {
										lineMultiOut += layDoub;
									}
								}
							} else {
								if (!sumOnly.equals("ON")) {
									lineMultiOut += layDoub;
								}
							}

							if (sHyper != gnHypNo) {
								if (!((LayoutHorizonVars) layOutArr.get(i)).link.equals("N")) {

									if (lineOut.length() > 0) {

										params = "";
										try {
											paramsRest = (String) linkMap.get(((LayoutHorizonVars) layOutArr.get(i)).link);
											fParBrack = paramsRest.indexOf('(');
											bParBrack = paramsRest.indexOf(')');
										} catch (Exception eFrstRest) {
											paramsRest = "N";
											fParBrack = -1;
											logger.debug(eFrstRest.getMessage(), eFrstRest);
										}
										while (fParBrack >= 0) {

											try {
												params = params + paramsRest.substring(0, fParBrack);
												paramsVars = paramsRest.substring(fParBrack + 1, bParBrack);
												paramsRest = paramsRest.substring(bParBrack + 1);
												pos = Integer.valueOf((String) cPosMap.get(paramsVars)).intValue();
												if (cTypMap.get(paramsVars).equals("I")) {
													params = params + String.valueOf(rs.getInt(pos));
												}
												if (cTypMap.get(paramsVars).equals("S")) {
													params = params + GlobalFuns.ConvToURL(gConMap, rs.getString(pos));
												}
												if (cTypMap.get(paramsVars).equals("D") || cTypMap.get(paramsVars).equals("DT")) {
													params = params + dateSimpleFormatter.format(rs.getDate(pos));
												}
												fParBrack = paramsRest.indexOf('(');
												bParBrack = paramsRest.indexOf(')');
											} catch (Exception eLink) {
												fParBrack = -1;
												logger.error(eLink.getMessage(), eLink);
											}
										}
										params = params + paramsRest;


										if (params == null) {
											params = "";
										}

										linkOnClickCmd = "ShW()";
										if (fDBFrame.indexOf("IF0") == 0) {
											if (gvApplStreamVersion.equals("7")) {
												linkDBOnClickCmd = "updateDashBLink(this,'" + scriptText(fDBFrame) + "');";
												linkOnClickCmd = "";
											}
											if (params.length() > 0) {
												if ((params.toUpperCase().indexOf("HTTP://") != 0) && (params.toUpperCase().indexOf("FILE://") != 0)) {
													params = params + "&F_DBFRAME=" + htmlText(fDBFrame) + "&F_DBTYPE=" + fDBType;
												}
											} else {
												params = "?F_DBFRAME=" + htmlText(fDBFrame) + "&F_DBTYPE=" + fDBType;
											}
										}

										if ((params.toUpperCase().indexOf("HTTP://") != 0) && (params.toUpperCase().indexOf("FILE://") != 0)) {
											lineMultiOut = "<A HREF=\"" + gvUrl + params + "\" OnClick=\"" + linkDBOnClickCmd + linkOnClickCmd + "\">" + lineMultiOut + "</A>";
										} else {
											lineMultiOut = "<A HREF=\"" + params + "\" OnClick=\"" + linkDBOnClickCmd + linkOnClickCmd + "\">" + lineMultiOut + "</A>";
										}

									}
								}
							}

							bufferLineOut += lineMultiOut;
						}

						if (((LayoutHorizonVars) layOutArr.get(i)).bottom.equals("SUM")) {


							try {
								curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).layout + ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId)).doubleValue();


							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							vSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout + ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId, String.valueOf(curVerSumD));


							try {
								curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).layout + ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId)).doubleValue();
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							sortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout + ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId, String.valueOf(curVerSumD));


							try {
								curVerSumD = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(i)).layout + ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId)).doubleValue();
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout + ((HorizonTitles) horizonTitlesArr.get(horiIndex)).horizonId, String.valueOf(curVerSumD));
						}

						if (!sumOnly.equals("ON")) {
							bufferLineOut += "</TD>";
						}
						passMulti = true;
						prevPrintLine = "";
					}

					if (((LayoutHorizonVars) layOutArr.get(i)).multi.equals("A")) {

						prevPrintLine = prevPrintLine + td;

						if ((varLayKey.indexOf("SUM(") >= 0) || (varLayKey.indexOf("SUM[") >= 0)) {
							try {
								layDoub = Double.valueOf((String) sumMap.get("(" + varKey + ")")).doubleValue();
							} catch (Exception eSumNum) {
								layDoub = 0;
								logger.debug(eSumNum.getMessage(), eSumNum);
							}

							if (varLayKey.indexOf("SUM[") >= 0) {
								sumKey = varLayKey.substring(varLayKey.indexOf("[") + 1, varLayKey.indexOf("]"));
								pos2 = Integer.valueOf((String) cPosMap.get(sumKey)).intValue();
								if (cTypMap.get(sumKey).equals("F")) {
									layDoub += rs.getDouble(pos2);
								}

							}
							try {
								formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(i)).format);
								prevPrintLine += formatter.format(layDoub);
							} catch (Exception eLayOutFormat) {
								logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
								prevPrintLine += layDoub;
							}
						} else {
							if (cTypMap.get(varKey).equals("S")) {
								prevPrintLine = prevPrintLine + rs.getString(pos);
							}
							if (cTypMap.get(varKey).equals("F")) {
								layDoub = rs.getDouble(pos);

								if (!((LayoutHorizonVars) layOutArr.get(i)).format.equals("N")) {
									try {
										formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(i)).format);
										prevPrintLine = prevPrintLine + formatter.format(layDoub);
									} catch (Exception eLayOutFormat) {
										prevPrintLine = prevPrintLine + String.valueOf(layDoub);
										logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
									}
								} else {
									prevPrintLine = prevPrintLine + String.valueOf(layDoub);
								}
							}
						}

						prevPrintLine = prevPrintLine + "</TD>";

						tempVerSumMap.put(((LayoutHorizonVars) layOutArr.get(i)).layout, String.valueOf(layDoub));
					}
				}

				horiIndex++;
				if (gvHorizonMultiIndexType.equals("Date")) {
					horiIndexDate = GlobalFuns.IncDate(horiIndexDate);
				}
			}

			if (lFirst == 0) {
				for (; horiIndex < ((HorizonTitles) horizonTitlesArr.get(horizonTitlesArr.size() - 1)).horizonId; horiIndex++) {
					for (int m = 0; m < nColumnMultiSpan; m++) {
						if (!sumOnly.equals("ON")) {
							bufferLineOut += "<TD ALIGN=RIGHT>" + gvHorizonMultiNullVal + "</TD>";
						}
					}
				}

				if (!sumOnly.equals("ON")) {
					out.print(bufferLineOut + prevPrintLine + "</TR>");

					if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7"))
							&& (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
						tempFixBufferPos = (bufferLineOut + prevPrintLine).indexOf("</T");
						if (cFixCols.equals("F2") || cFixCols.equals("F3")) {
							tempFixBufferPos = (bufferLineOut + prevPrintLine).indexOf("</T", tempFixBufferPos + 1);
						}
						if (cFixCols.equals("F3")) {
							tempFixBufferPos = (bufferLineOut + prevPrintLine).indexOf("</T", tempFixBufferPos + 1);
						}
						fixFstColArr.add((bufferLineOut + prevPrintLine).substring(0, tempFixBufferPos + 5));
					}
				}

				if (coln == col1) {
					coln = col2;
				} else {
					coln = col1;
				}

				nSearch++;

				for (int l = 0; l < layOutArr.size(); l++) {
					if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")) {
						if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
							try {
								layDoub = Double.valueOf((String) tempVerSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
							} catch (Exception eVerSumNum) {
								layDoub = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}

							try {
								curVerSumD = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							vSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, String.valueOf(curVerSumD));


							try {
								curVerSumD = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							sortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, String.valueOf(curVerSumD));


							try {
								curVerSumD = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
							} catch (Exception eVerSumNum) {
								curVerSumD = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}
							curVerSumD = layDoub + curVerSumD;
							xSortSumMap.put(((LayoutHorizonVars) layOutArr.get(l)).layout, String.valueOf(curVerSumD));

						}
					}
				}

			}

			if ((!sortSumVar.equals("N") && nSearch > 0) && !sortSumPrev.equals("!?F?I?R?S?T?!") && sumYes.equals("ON")) {

				interSummaryString = "";
				interSummaryNumStr = "0";

				if (sumOnly.equals("ON")) {
					interSummaryString = "<TR BGCOLOR=" + colnSum + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + colnSum + "'\">";
					if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
						interSummaryString += "<TD ALIGN=LEFT NOWRAP>" + xSortSumPrev + "</TD>";
					}

					interSummaryString += "<TD COLSPAN=" + (nColumn - 1) + " ALIGN=LEFT NOWRAP>";

					interSummaryString += sortSumPrev;

					interSummaryString += "</TD><TD ALIGN=RIGHT>" + nSearchSum;
					interSummaryString += "</TD>";

					if (colnSum == col1) {
						colnSum = col2;
					} else {
						colnSum = col1;
					}
				} else {
					interSummaryString = "<TR BGCOLOR=" + gvSortSumBGColor + " class=\"SortSumText\">";

					interSummaryString += "<TH COLSPAN=" + nColumn + " NOWRAP>";

					if (!xSortSumVar.equals("N") && !sSort.equals(sXSort) && !sortSumVar.equals(xSortSumVar) && !activeXSortSum.equals("Y")) {
						interSummaryString += xSortSumPrev + " : ";
					}

					interSummaryString += sortSumPrev;
					interSummaryString += "&nbsp;&nbsp;&nbsp;&nbsp;" + nSearchSum;

					if (nSearchSum > 1) {
						if (nSearchSum > 4) {
							interSummaryString += (" " + GetLang("gwLangRows") + " ");
						} else {
							interSummaryString += (" " + GetLang("gwLangRows234") + " ");
						}
					} else {
						interSummaryString += (" " + GetLang("gwLangRow") + " ");
					}

					interSummaryString += "</TH>";
				}

				nSearchSumPrev = nSearchSum;
				nSearchSum = 0;

				sortRowFirstCol = true;
				sortRowColumns = 0;

				if (sSSort.equals("98989898")) {
					interSummaryNumStr = String.valueOf(nSearchSumPrev);
				}

				for (int l = 0; l < layOutArr.size(); l++) {
					if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")) {
						if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
							try {
								layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
							} catch (Exception eVerSumNum) {
								layDoub = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}

							prevPrintLine = "";

							if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
								try {
									formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
									prevPrintLine = formatter.format(layDoub);
								} catch (Exception eLayOutFormat) {
									prevPrintLine = String.valueOf(layDoub);
									logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
								}
							} else {
								prevPrintLine = String.valueOf(layDoub);
							}

							if (sSSort.equals(String.valueOf(l))) {
								interSummaryNumStr = String.valueOf(layDoub);
							}

							if (sortRowFirstCol) {
								interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
								sortRowFirstCol = false;
							} else {
								if (sortRowColumns > 0) {
									interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
								}
								interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
							}
							sortRowColumns = 0;
						} else {
							sortRowColumns++;
						}
					}
				}

				for (int k = 0; k < horizonTitlesArr.size(); k++) {
					for (int l = 0; l < layOutArr.size(); l++) {
						if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
							if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
								try {
									layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId)).doubleValue();
								} catch (Exception eVerSumNum) {
									layDoub = 0;
									logger.debug(eVerSumNum.getMessage(), eVerSumNum);
								}

								prevPrintLine = "";

								if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
									try {
										formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
										prevPrintLine = formatter.format(layDoub);
									} catch (Exception eLayOutFormat) {
										prevPrintLine = String.valueOf(layDoub);
										logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
									}
								} else {
									prevPrintLine = String.valueOf(layDoub);
								}

								if (sSSort.equals(String.valueOf(((k + 1) * 10000) + l))) {
									interSummaryNumStr = String.valueOf(layDoub);
								}

								if (sortRowFirstCol) {
									interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
									sortRowFirstCol = false;
								} else {
									if (sortRowColumns > 0) {
										interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
									}
									interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
								}
								sortRowColumns = 0;
							} else {
								sortRowColumns++;
							}
						}
					}
				}

				for (int l = 0; l < layOutArr.size(); l++) {
					if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")) {
						if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
							try {
								layDoub = Double.valueOf((String) sortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
							} catch (Exception eVerSumNum) {
								layDoub = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}

							prevPrintLine = "";

							if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
								try {
									formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
									prevPrintLine = formatter.format(layDoub);
								} catch (Exception eLayOutFormat) {
									prevPrintLine = String.valueOf(layDoub);
									logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
								}
							} else {
								prevPrintLine = String.valueOf(layDoub);
							}

							if (sSSort.equals(String.valueOf(l))) {
								interSummaryNumStr = String.valueOf(layDoub);
							}

							if (sortRowFirstCol) {
								interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
								sortRowFirstCol = false;
							} else {
								if (sortRowColumns > 0) {
									interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
								}
								interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
							}
							sortRowColumns = 0;
						} else {
							sortRowColumns++;
						}
					}
				}

				if (sortRowColumns > 0) {
					interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
				}

				interSummaryString += "</TR>";

				if (sumOnly.equals("ON")) {
					interSortArr.add(interSummaryString);
					interSortNumArr.add(interSummaryNumStr);
				} else {
					out.println(interSummaryString);

					if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
						if (cFixCols.equals("F1")) {
							fixFstColArr.add("<TR BGCOLOR=" + gvSortSumBGColor + " class=\"SortSumText\"><TH>&nbsp;</TH>");
						}
						if (cFixCols.equals("F2")) {
							fixFstColArr.add("<TR BGCOLOR=" + gvSortSumBGColor + " class=\"SortSumText\"><TH COLSPAN=2>&nbsp;</TH>");
						}
						if (cFixCols.equals("F3")) {
							fixFstColArr.add("<TR BGCOLOR=" + gvSortSumBGColor + " class=\"SortSumText\"><TH COLSPAN=3>&nbsp;</TH>");
						}
					}


					if (!xSortSumVar.equals("N") && !sSort.equals(sXSort) && !sortSumVar.equals(xSortSumVar)) {

						interSummaryString = "<TR BGCOLOR=" + gvXSortSumBGColor + " class=\"XSortSumText\">";
						interSummaryString += "<TH COLSPAN=" + nColumn + " NOWRAP>";
						interSummaryString += xSortSumPrev;
						interSummaryString += "&nbsp;&nbsp;&nbsp;&nbsp;" + nXSearchSum;

						if (nXSearchSum > 1) {
							if (nXSearchSum > 4) {
								interSummaryString += (" " + GetLang("gwLangRows") + " ");
							} else {
								interSummaryString += (" " + GetLang("gwLangRows234") + " ");
							}
						} else {
							interSummaryString += (" " + GetLang("gwLangRow") + " ");
						}

						interSummaryString += "</TH>";

						nSearchSumPrev = nSearchSum;
						nSearchSum = 0;

						sortRowFirstCol = true;
						sortRowColumns = 0;

						for (int l = 0; l < layOutArr.size(); l++) {
							if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")) {
								if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
									try {
										layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}

									prevPrintLine = "";

									if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
										try {
											formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
											prevPrintLine = formatter.format(layDoub);
										} catch (Exception eLayOutFormat) {
											prevPrintLine = String.valueOf(layDoub);
											logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
										}
									} else {
										prevPrintLine = String.valueOf(layDoub);
									}

									if (sortRowFirstCol) {
										interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
										sortRowFirstCol = false;
									} else {
										if (sortRowColumns > 0) {
											interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
										}
										interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
									}
									sortRowColumns = 0;
								} else {
									sortRowColumns++;
								}
							}
						}

						for (int k = 0; k < horizonTitlesArr.size(); k++) {
							for (int l = 0; l < layOutArr.size(); l++) {
								if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
									if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
										try {
											layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId)).doubleValue();
										} catch (Exception eVerSumNum) {
											layDoub = 0;
											logger.debug(eVerSumNum.getMessage(), eVerSumNum);
										}

										prevPrintLine = "";

										if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
											try {
												formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
												prevPrintLine = formatter.format(layDoub);
											} catch (Exception eLayOutFormat) {
												prevPrintLine = String.valueOf(layDoub);
												logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
											}
										} else {
											prevPrintLine = String.valueOf(layDoub);
										}

										if (sortRowFirstCol) {
											interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
											sortRowFirstCol = false;
										} else {
											if (sortRowColumns > 0) {
												interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
											}
											interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
										}
										sortRowColumns = 0;
									} else {
										sortRowColumns++;
									}
								}
							}
						}

						for (int l = 0; l < layOutArr.size(); l++) {
							if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")) {
								if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {
									try {
										layDoub = Double.valueOf((String) xSortSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
									} catch (Exception eVerSumNum) {
										layDoub = 0;
										logger.debug(eVerSumNum.getMessage(), eVerSumNum);
									}

									prevPrintLine = "";

									if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
										try {
											formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
											prevPrintLine = formatter.format(layDoub);
										} catch (Exception eLayOutFormat) {
											prevPrintLine = String.valueOf(layDoub);
											logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
										}
									} else {
										prevPrintLine = String.valueOf(layDoub);
									}

									if (sortRowFirstCol) {
										interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
										sortRowFirstCol = false;
									} else {
										if (sortRowColumns > 0) {
											interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
										}
										interSummaryString += "<TH ALIGN=RIGHT NOWRAP>" + prevPrintLine + "</TH>";
									}
									sortRowColumns = 0;
								} else {
									sortRowColumns++;
								}
							}
						}
						if (sortRowColumns > 0) {
							interSummaryString += "<TH COLSPAN=" + sortRowColumns + "></TH>";
						}
						interSummaryString += "</TR>";
						if (activeXSortSum.equals("Y")) {
							out.println(interSummaryString);

							if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
								if (cFixCols.equals("F1")) {
									fixFstColArr.add("<TR BGCOLOR=" + gvXSortSumBGColor + " class=\"XSortSumText\"><TH>&nbsp;</TH>");
								}
								if (cFixCols.equals("F2")) {
									fixFstColArr.add("<TR BGCOLOR=" + gvXSortSumBGColor + " class=\"XSortSumText\"><TH COLSPAN=2>&nbsp;</TH>");
								}
								if (cFixCols.equals("F3")) {
									fixFstColArr.add("<TR BGCOLOR=" + gvXSortSumBGColor + " class=\"XSortSumText\"><TH COLSPAN=3>&nbsp;</TH>");
								}
							}
						}
					}


				}


				sortSumPrev = sortSumVal;
				xSortSumPrev = xSortSumVal;
			}

			if (sumOnly.equals("ON")) {

				if (sSSort.equals("0")) {
					for (int m = 0; m < interSortArr.size(); m++) {
						out.println(interSortArr.get(m));

						if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
							interSummaryString = (String) interSortArr.get(m);
							int fixPos1 = interSummaryString.indexOf("</T");
							int fixPos2 = interSummaryString.indexOf("</T", fixPos1 + 1);
							int fixPos3 = interSummaryString.indexOf("</T", fixPos2 + 1);

							if (cFixCols.equals("F1")) {
								fixFstColArr.add(interSummaryString.substring(0, fixPos1 + 5));
							}
							if (cFixCols.equals("F2")) {
								fixFstColArr.add(interSummaryString.substring(0, fixPos2 + 5));
							}
							if (cFixCols.equals("F3")) {
								fixFstColArr.add(interSummaryString.substring(0, fixPos3 + 5));
							}

						}

					}
				} else {

					ArrayList posInterSortArr = GlobalFuns.MakePosSortDoubleArray(interSortNumArr, "D");

					coln = col1;

					for (int m = 0; m < posInterSortArr.size(); m++) {
						int indexArr = 0;
						try {
							indexArr = Integer.valueOf((String) posInterSortArr.get(m)).intValue();
							if (sDSort.equals("ON")) {
								indexArr = Integer.valueOf((String) posInterSortArr.get(posInterSortArr.size() - m - 1)).intValue();
							}
						} catch (Exception eInt) {
							indexArr = 0;
						}
						interSummaryString = (String) interSortArr.get(indexArr);

						if (coln == col1) {
							interSummaryString = interSummaryString.replaceAll(col2, coln);
						} else {
							interSummaryString = interSummaryString.replaceAll(col1, coln);
						}
						out.println(interSummaryString);

						if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {

							int fixPos1 = interSummaryString.indexOf("</T");
							int fixPos2 = interSummaryString.indexOf("</T", fixPos1 + 1);
							int fixPos3 = interSummaryString.indexOf("</T", fixPos2 + 1);

							if (cFixCols.equals("F1")) {
								fixFstColArr.add(interSummaryString.substring(0, fixPos1 + 5));
							}
							if (cFixCols.equals("F2")) {
								fixFstColArr.add(interSummaryString.substring(0, fixPos2 + 5));
							}
							if (cFixCols.equals("F3")) {
								fixFstColArr.add(interSummaryString.substring(0, fixPos3 + 5));
							}
						}

						if (coln == col1) {
							coln = col2;
						} else {
							coln = col1;
						}
					}
				}

			}

			out.println("<TR>");

			int lastRowColumns = 0;
			boolean lastRowFirstCol = true;

			if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
				lastRowColumns++;
			}

			for (int l = 0; l < layOutArr.size(); l++) {
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("B")) {
					if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {


						try {
							layout1Dou = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
						} catch (Exception eVerSumNum) {
							layout1Dou = 0;
							logger.debug(eVerSumNum.getMessage(), eVerSumNum);
						}



						prevPrintLine = "";

						if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
							try {
								formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
								prevPrintLine = formatter.format(layout1Dou);
							} catch (Exception eLayOutFormat) {
								prevPrintLine = String.valueOf(layout1Dou);
								logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
							}
						} else {
							prevPrintLine = String.valueOf(layout1Dou);
						}

						if (lastRowFirstCol) {

							if (onlyOneDefaultColumn && (lastRowColumns == 1)) {
								lastRowColumns++;
							}

							out.print("<TH class=\"HeaderText\" COLSPAN=" + lastRowColumns + ">");

							out.println(" " + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");

							out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");

							lastRowFirstCol = false;
						} else {
							if (lastRowColumns > 0) {
								out.print("<TH class=\"HeaderText\" COLSPAN=" + lastRowColumns + "></TH>");
							}
							out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
						}
						lastRowColumns = 0;
					} else {
						lastRowColumns++;
					}
				}
			}

			for (int k = 0; k < horizonTitlesArr.size(); k++) {
				for (int l = 0; l < layOutArr.size(); l++) {
					if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("M")) {
						if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {


							try {
								layout1Dou = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout + ((HorizonTitles) horizonTitlesArr.get(k)).horizonId)).doubleValue();
							} catch (Exception eVerSumNum) {
								layout1Dou = 0;
								logger.debug(eVerSumNum.getMessage(), eVerSumNum);
							}

							prevPrintLine = "";

							if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
								try {
									formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
									prevPrintLine = formatter.format(layout1Dou);
								} catch (Exception eLayOutFormat) {
									prevPrintLine = String.valueOf(layout1Dou);
									logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
								}
							} else {
								prevPrintLine = String.valueOf(layout1Dou);
							}

							if (lastRowFirstCol) {

								if (onlyOneDefaultColumn && (lastRowColumns == 1)) {
									lastRowColumns++;
								}

								out.print("<TH class=\"HeaderText\" COLSPAN=" + lastRowColumns + ">");

								out.println(" " + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");

								out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
								lastRowFirstCol = false;
							} else {
								if (lastRowColumns > 0) {
									out.print("<TH class=\"HeaderText\" COLSPAN=" + lastRowColumns + "></TH>");
								}
								out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
							}
							lastRowColumns = 0;
						} else {
							lastRowColumns++;
						}
					}
				}
			}

			for (int l = 0; l < layOutArr.size(); l++) {
				if (((LayoutHorizonVars) layOutArr.get(l)).multi.equals("A")) {
					if (((LayoutHorizonVars) layOutArr.get(l)).bottom.equals("SUM")) {


						try {
							layout1Dou = Double.valueOf((String) vSumMap.get(((LayoutHorizonVars) layOutArr.get(l)).layout)).doubleValue();
						} catch (Exception eVerSumNum) {
							layout1Dou = 0;
							logger.debug(eVerSumNum.getMessage(), eVerSumNum);
						}


						prevPrintLine = "";

						if (!((LayoutHorizonVars) layOutArr.get(l)).format.equals("N")) {
							try {
								formatter = new DecimalFormat(((LayoutHorizonVars) layOutArr.get(l)).format);
								prevPrintLine = formatter.format(layout1Dou);
							} catch (Exception eLayOutFormat) {
								prevPrintLine = String.valueOf(layout1Dou);
								logger.debug(eLayOutFormat.getMessage(), eLayOutFormat);
							}
						} else {
							prevPrintLine = String.valueOf(layout1Dou);
						}

						if (lastRowFirstCol) {

							if (onlyOneDefaultColumn && (lastRowColumns == 1)) {
								lastRowColumns++;
							}

							out.print("<TH class=\"HeaderText\" COLSPAN=" + lastRowColumns + ">");

							out.println(" " + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");

							out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
							lastRowFirstCol = false;
						} else {
							if (lastRowColumns > 0) {
								out.print("<TH class=\"HeaderText\" COLSPAN=" + lastRowColumns + "></TH>");
							}
							out.print("<TH class=\"HeaderText\" NOWRAP>" + prevPrintLine + "</TH>");
						}
						lastRowColumns = 0;
					} else {
						lastRowColumns++;
					}
				}
			}

			if (lastRowFirstCol) {

				if ((nColumn + nColumnMulti) > 999) {

					out.println("<TH class=\"HeaderText\" COLSPAN=999>");
					out.println(" " + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
					out.println("<TH class=\"HeaderText\" COLSPAN=" + (((nColumn + nColumnMulti) - 999)) + "></TH>");
				} else {
					out.println("<TH class=\"HeaderText\" COLSPAN=" + (nColumn + nColumnMulti) + ">");
					out.println(" " + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
				}
			} else {
				if (lastRowColumns > 0) {
					out.print("<TH class=\"HeaderText\" COLSPAN=" + lastRowColumns + "></TH>");
				}
			}

			out.println("</TR>");

		} catch (Exception eGlobal) {
			logger.error(eGlobal.getMessage(), eGlobal);
		}

		out.println("</TABLE></TD></TR></TABLE>");


		if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7"))
				&& (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {

			out.println("<DIV ID=\"FIXEDCOLS\">");
			out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 ID=\"_TAB3\">");
			for (int f = 0; f < fixFstColArr.size(); f++) {
				out.println((String) fixFstColArr.get(f) + "</TR>");
			}
			out.println("</TABLE></TD></TR></TABLE></DIV>");

			out.println("<DIV ID=\"FIXEDEDGE\">");
			out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 ID=\"_TAB4\">");
			for (int f = 0; f < headerLine; f++) {
				out.println(((String) fixFstColArr.get(f)).replaceAll("ID=\"_FHEA", "ID=\"_EHEA") + "</TR>");
			}

			out.println("</TABLE></TD></TR></TABLE></DIV>");
		}


		if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
			out.println("<SCRIPT>ShowHideLayers('WORKING','','hidden');ShowHideLayers('NETWORKING','','hidden');ShowHideLayers('PREPARING','','show');</SCRIPT>");
		}

		out.println("<SCRIPT LANGUAGE=\"JavaScript\">SetHeadersProps(" + headersMovingNum + "," + headerLine + ");</SCRIPT>");

		return (1);

	}

	private static String htmlText(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int c = 0; c < value.length(); c++) {
			char ch = value.charAt(c);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static String scriptText(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int c = 0; c < value.length(); c++) {
			char ch = value.charAt(c);
			if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '.') {
				sb.append(ch);
			} else {
				sb.append(String.format("\\u%04x", (int) ch));
			}
		}
		return sb.toString();
	}

}
