/*
 * Reads a semicolon-separated data file into one record per cell and renders an HTML page with a
 * search form and a chart applet built from those cells. ExternalLoading turns each line after the
 * header into ExternalLoad objects numbered by row and column from 1. DemoGraphPage calls it
 * together with ExtHeadLoad.ExtHeadLoading, drops the rows whose first-column label does not
 * contain the S_ITEM filter, and renumbers the rows that remain. It then writes one chart series
 * per row, with column 1 as the legend label, the later columns as sample values and the header
 * cells as sample labels. The form it prints submits S_FILE, S_ITEM and S_GRAPH_TYPE, which the
 * next request reads back from sParMap.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * One parsed spreadsheet cell; instances are built in row order and then column order, and
 * DemoGraphPage depends on that order when it writes the chart.
 */
public class ExternalLoad implements Serializable {

	static Logger logger = Logger.getLogger(ExternalLoad.class);  	

	/**
	 * Always 1 for cells built by ExternalLoading.
	 */
	public int extSrcId;
	/**
	 * Data row number, counted from 1 after the header line; DemoGraphPage sets it to -1 to mark a
	 * row for removal and shifts later rows down.
	 */
	public int extRowId;
	/**
	 * Column number from 1; column 1 holds the row label and columns from 2 on hold the chart
	 * values.
	 */
	public int extColId;
	/**
	 * "N" when the cell's numeric value is non-zero, otherwise "V", so a cell holding 0 is also
	 * typed "V".
	 */
	public String extType;
	public String extVar;
	/**
	 * Null when the text does not parse with the configured date layout.
	 */
	public Date extDate; 
	/**
	 * 0 for empty cells.
	 */
	public double extNum;

    public ExternalLoad (int pExtSrcId, int pExtRowId, int pExtColId, String pExtType, String pExtVar, Date pExtDate, double pExtNum) {

      extSrcId = pExtSrcId;
      extRowId = pExtRowId;
      extColId = pExtColId;
      extType = pExtType;
      extVar = pExtVar;
      extDate = pExtDate;
      extNum = pExtNum;

    }

	/**
	 * Looks the key up in GlobalLangs.langMap and returns the key itself when there is no entry,
	 * so a missing translation shows the raw key rather than null.
	 */
	private static String GetLang (String pCode) {
	
	   String retStr = (String)GlobalLangs.langMap.get(pCode);
	   if (retStr == null) {
		   retStr = pCode;
	   }
	   return retStr;
	   
    } // GetLang

	// This prepares an external data structure 
	// from the cells of semicolon-separated spreadsheet-type data

	public static ArrayList ExternalLoading (Map sParMap, Map gConMap ) {

		String gvWorkPath = (String)gConMap.get("gvWorkPath");
		String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");		

		// S_ parameters

		String sFile = (String)sParMap.get("S_FILE");

		// Other variables

		ArrayList externalLoadArr = new ArrayList();
		ArrayList extSynonymArr = new ArrayList();

		// Reading input file, falling back to the working path

		BufferedReader aFile = null;
		String workLine = "";
		// The requested file is used only if it lies inside the work folder and exists; otherwise
		// the default sample file in that folder is read.
		String lFile = sFile;
		String lVar;
		String lVarPom;
		int lPos;
		int lPos2;
		int lSrcId;
		int lRowId;
		int lColId;
		String lType;
		Date lDate;
		double lNum2;
		
		DateFormat dateFormatter;
		// Date layout comes from configuration; each cell's text is tried against it.
		dateFormatter = new SimpleDateFormat(gvDateFormatLay);
		
		lSrcId = 1;
		lRowId = 0;
		lColId = 0;

		// Open the file

		if (!ExtHeadLoad.isInsideFolder(gvWorkPath, lFile) || !new File(lFile).exists()) {
			lFile = gvWorkPath + "FG-Sales.csv";
		}

		try {
								
				aFile = new BufferedReader(new FileReader(lFile));

				// Skip the header line
				workLine = aFile.readLine();

				try {		

					// Each following line is one data row; a failure while reading or splitting
					// stops at that line but keeps the cells already collected.
					while ((workLine = aFile.readLine()) != null) {

						lRowId = lRowId + 1;
						lColId = 0;
						lPos = 0;
						// The search starts one character after lPos, so a separator sitting at
						// lPos is not taken as the cell's end; an empty cell therefore shows up as
						// text beginning with ";", handled below. For "a;;b;c" this yields "a",
						// then ";b" (recorded as an empty cell), then "b", and "c" is left for the
						// tail. If there is no further separator, indexOf gives -1 and the loop
						// ends.
						lPos2 = workLine.indexOf(";", lPos + 1);	

						while (lPos < lPos2) {

							lColId = lColId + 1;
			
							lVar = workLine.substring(lPos, lPos2);
						
							// Determine if this is a number or non numeric variable
							
							lType = "V";
							lDate = null;
							// A value of 0 is treated the same as non-numeric text.
							lNum2 = GlobalFuns.ToDouble(lVar);
							
							if (lNum2 != 0) {
								lType = "N";
							}
								
							try {
								// Whatever the text, the cell keeps both its numeric value and any
								// date parsed from it.
								lDate = dateFormatter.parse(lVar);
							} catch (Exception eDate)
							{									
								lDate = null;
							}
						
							
							// The text begins with a separator, so this cell was empty; setting
							// lPos2 back to lPos makes the next cell start just after that
							// separator.
							if (lVar.substring(0,1).equals(";")) {
								// Empty cell between two consecutive separators
								externalLoadArr.add(new ExternalLoad(lSrcId, lRowId, lColId, lType, "", null, 0D));
								lPos2 = lPos;	
							} else {
								externalLoadArr.add(new ExternalLoad(lSrcId, lRowId, lColId, lType, lVar, lDate, lNum2));
							}
						
							lPos = lPos2 + 1;
							lPos2 = workLine.indexOf(";", lPos + 1);
						
						}
															
						lColId = lColId + 1;
														
						// Text after the last separator found; for "a;" this is "", which becomes
						// an empty last cell.
						lVar = workLine.substring(lPos);
						
						lType = "V";

						if (lVar != null) {
							// A tail such as ";b" means an empty cell came before the last one, so
							// that empty cell is stored and the real last cell starts one
							// character later.
							if ((lVar.length() != 0) && lVar.substring(0,1).equals(";")) {	
								externalLoadArr.add(new ExternalLoad(lSrcId, lRowId, lColId, lType, "", null, 0D));
								lColId = lColId + 1;
								lPos = lPos + 1;
							}
						}
					
						lVar = workLine.substring(lPos);	
						
						if (lVar == null) {	
							lVar = "";
						}
						
						lType = "V";
						lDate = null;
						lNum2 = GlobalFuns.ToDouble(lVar);
						
						if (lNum2 != 0) {
							lType = "N";
						}
	
							
						try {
							lDate = dateFormatter.parse(lVar);
						} catch (Exception eDate)
						{									
							lDate = null;
						}
							
															
						// The last cell of each line is always added, even when it is empty; for
						// an empty line this is a single column-1 cell holding "".
						externalLoadArr.add(new ExternalLoad(lSrcId, lRowId, lColId, lType, lVar, lDate, lNum2));

					}


				} catch (Exception eWorkLine) {	
					eWorkLine.printStackTrace();
				}

				// Not reached when an exception escapes the read loop; the inner catch handles
				// those, so the reader is still closed.
				aFile.close();

		}
    				
		catch (FileNotFoundException eNoFile) {
			// A missing file is logged and an empty list is returned, so the page still renders
			// with an empty chart.
			logger.error(eNoFile.getMessage(), eNoFile);  
		}
    				
		catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}

		// return results
    				
		return externalLoadArr;     	

	} // End ExternalLoading


	/**
	 * Writes the search form first, then the chart; both depend on the ExternalLoading result
	 * after filtering, so the filter step must run before the max/min scan and the parameter
	 * output.
	 */
	public static void DemoGraphPage ( Connection con,
                                           PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) {
		
		// G_ parameters

		String gvUrl = (String)gConMap.get("gvUrl");
		String gvAppletPath = (String)gConMap.get("gvAppletPath");
		String gnPTypeIdGraphs = (String)gConMap.get("gnPTypeIdGraphs");
		String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");
		String gvOrgChange = (String)gConMap.get("gvOrgChange");
		
		// S_ parameters

		String sItem = (String)sParMap.get("S_ITEM");
		String sGraphType = (String)sParMap.get("S_GRAPH_TYPE");

		// Other parameters

		ArrayList extHeadLoadArr = ExtHeadLoad.ExtHeadLoading(sParMap, gConMap);

		// Re-reads the file on each page request; nothing is cached between calls.
		ArrayList externalLoadArr = ExternalLoading(sParMap, gConMap);
		
		int maxRow = 0;
		int maxCol = 0;
		// Sentinel starting values: if every value lies between them, the range is taken from the
		// data; with no cells the range stays at these bounds, inverted.
		double maxNum = -1000000D;
		double minNum = 1000000D;
		int lExtSrcId;
		int lExtRowId;
		int lExtColId;
		String lExtType;
		String lExtVar;
		Date lExtDate;
		double lExtNum;
		int lRow = 0;
		int lDeleteRow = 0;
		String lDeleteVar = "";
		boolean lDeleteFlag = false;

		// Search form

        GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gwLangGraphs", "HOME");

		// Form values entry table

        o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
        o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"graphform\" OnSubmit=\"ShW()\">");
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH VALIGN=BOTTOM>");
		SearchForm.searchFormField(o, "I", sParMap, gConMap, 20, 
									   "S_ITEM", "gwLangItem", "Graphs", "FormStyle", "");
        o.println("</TH>");
        o.println("<TH VALIGN=BOTTOM>");
		SearchForm.searchFormField(o, "I", sParMap, gConMap, 20, 
									   "S_FILE", "gwLangFile", "Graphs", "FormStyle", "");
		o.println("</TH>");
        o.println("<TH VALIGN=BOTTOM>");
        // The file chooser is hidden; the Browse button clicks it and copies the chosen name into
        // the S_FILE text field.
        o.println("<input type=file name=browse style=\"display: none;\">");
        o.println("<INPUT TYPE=BUTTON onClick=\"browse.click();S_FILE.value=browse.value;\" value=\""+GetLang("gwLangBrowse")+"\">");		
		o.println("</TH>");
		o.println("<TH VALIGN=BOTTOM>");		
		o.println("<FIELDSET><LEGEND class=\"FldSet\">"+GetLang("gwLangRange")+"</LEGEND>");
        o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>");
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH>");
		SearchForm.searchFormField(o, "RA", sParMap, gConMap, 1, 
									   "S_GRAPH_TYPE", "gwLangLinks", "Graphs", "", "FldSet");
        o.println("</TH>");
        o.println("</TR>");
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH>");
		SearchForm.searchFormField(o, "RA", sParMap, gConMap, 2, 
									   "S_GRAPH_TYPE", "gwLangColumns", "Graphs", "", "FldSet");
        o.println("</TH>");
		o.println("</TR>");
        o.println("</TABLE>");
		o.println("</FIELDSET>");
		o.println("</TH>");		
		o.println("<TH VALIGN=BOTTOM>");
        o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
        o.print   ("</TH>");
        o.println("<TH ALIGN=RIGHT  VALIGN=BOTTOM COLSPAN=2 NOWRAP>");
        o.println("<SELECT NAME=\"S_XCHOSE\" SIZE=1>");
		SearchForm.ExtraOptGroup(o, gConMap);
		SearchForm.InstanceOptGroup(o, sParMap, gConMap, connectMap);	
        o.println("</SELECT>");
		// The organisation selector is shown only when configuration enables switching.
		if (gvOrgChange.equals("Y")) {
	        o.println("<SELECT NAME=\"ORG_ID\" SIZE=1>");
		    SearchFormSel.SelBox(con, o, sParMap, gConMap, "Orgs", "ORG_ID", "", "");
		    o.println("</SELECT>");
		}
        o.println("</TH>");
        o.println("<TH WIDTH=90%></TH>");
        o.println("</TR>");
        o.println("<TR><TH>");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdGraphs+"\">");
        o.println("</FORM>");
        o.println("</TH></TR>");
        o.println("</TABLE>");
		GraphicsPage.searchFormBottom(o, gConMap);

		// Attempt to remove unwanted rows based on filter item

		if (sItem.length() > 0 && !sItem.equals("%")) {
		
			// Match is case-insensitive, and a filter of "%" or empty keeps every row.
			lDeleteRow = 0;
			lDeleteVar = GlobalFuns.NoSpecChrs(sItem);
			lDeleteVar = lDeleteVar.toUpperCase();
		
			for (int i1=0; i1<externalLoadArr.size(); i1++) {	

				lExtSrcId = ((ExternalLoad)externalLoadArr.get(i1)).extSrcId;
				lExtRowId = ((ExternalLoad)externalLoadArr.get(i1)).extRowId;
				lExtColId = ((ExternalLoad)externalLoadArr.get(i1)).extColId;
				lExtType = ((ExternalLoad)externalLoadArr.get(i1)).extType;
				lExtVar = ((ExternalLoad)externalLoadArr.get(i1)).extVar;
				lExtDate = ((ExternalLoad)externalLoadArr.get(i1)).extDate;
				lExtNum = ((ExternalLoad)externalLoadArr.get(i1)).extNum;
				
				// Only the label cell (column 1) decides whether the whole row is kept.
				if (lExtColId == 1) {	
					if (lExtVar.toUpperCase().indexOf(lDeleteVar) < 0) {
						lDeleteRow = lExtRowId;
						lDeleteFlag = false;
						// Marks the row's cells -1 and lowers the row number of every later cell
						// by 1, so the rows that remain stay numbered 1..n. For labels North,
						// South and Northeast with filter "north", South becomes -1 and Northeast
						// becomes row 2. The series count, the sampleValues indexes and the legend
						// commas below all rely on this contiguous numbering.
						for (int j=0; j<externalLoadArr.size(); j++) {	
							if (((ExternalLoad)externalLoadArr.get(j)).extRowId == lDeleteRow) {
								((ExternalLoad)externalLoadArr.get(j)).extRowId = -1;
								lDeleteFlag = true;
							} else if (lDeleteFlag) {
								((ExternalLoad)externalLoadArr.get(j)).extRowId = ((ExternalLoad)externalLoadArr.get(j)).extRowId - 1;
							}
						}
					}
				}
				
			}
			
			lDeleteRow = 0;
			
			// The index moves on only when nothing was removed, because remove shifts the next
			// element into the current slot.
			while (lDeleteRow < externalLoadArr.size()) {
				if (((ExternalLoad)externalLoadArr.get(lDeleteRow)).extRowId == -1) {
					externalLoadArr.remove(lDeleteRow);
				} else {
					lDeleteRow = lDeleteRow + 1;
				}
			}
							
		}
		
		// Evaluate max and min values, to be used for calibrating graph
		
		for (int i1=0; i1<externalLoadArr.size(); i1++) {	

			lExtSrcId = ((ExternalLoad)externalLoadArr.get(i1)).extSrcId;
			lExtRowId = ((ExternalLoad)externalLoadArr.get(i1)).extRowId;
			lExtColId = ((ExternalLoad)externalLoadArr.get(i1)).extColId;
			lExtType = ((ExternalLoad)externalLoadArr.get(i1)).extType;
			lExtVar = ((ExternalLoad)externalLoadArr.get(i1)).extVar;
			lExtDate = ((ExternalLoad)externalLoadArr.get(i1)).extDate;
			lExtNum = ((ExternalLoad)externalLoadArr.get(i1)).extNum;

			if (maxRow < lExtRowId)	{
				maxRow = lExtRowId;
			}

			if (maxCol < lExtColId)	{
				maxCol = lExtColId;
			}
			
			// The range is taken from every cell, including labels and empty cells, both of which
			// count here with their numeric value.
			if (maxNum < lExtNum) {
				maxNum = lExtNum;
			}

			if (minNum > lExtNum) {
				minNum = lExtNum;
			}
											
		}

		// Linear or Bar chart only

		// Graph

		o.println("<BR><CENTER>");
		// Chart type "1" is a line chart, "2" a bar chart; any other value writes no chart
		// parameter.
		o.println("<applet code=\"com.objectplanet.chart.ChartApplet\" archive=\""+gvAppletPath+"/chart.jar\" width=940 height=500>");

        if (sGraphType.equals("1")) {
			o.println("<param name=chart value=" + "\"line\"" + ">");
        }

        if (sGraphType.equals("2")) {
			o.println("<param name=chart value=" + "\"bar\"" + ">");
        }
  
		o.println("<param name=seriesCount value=" + maxRow + ">");
		// Column 1 is the label, so a row with label plus three values gives 3 samples.
		o.println("<param name=sampleCount value=" + (maxCol-1) + ">");

		lRow = 0;
	
		for (int i1=0; i1<externalLoadArr.size(); i1++) {	

			lExtSrcId = ((ExternalLoad)externalLoadArr.get(i1)).extSrcId;
			lExtRowId = ((ExternalLoad)externalLoadArr.get(i1)).extRowId;
			lExtColId = ((ExternalLoad)externalLoadArr.get(i1)).extColId;
			lExtType = ((ExternalLoad)externalLoadArr.get(i1)).extType;
			lExtVar = ((ExternalLoad)externalLoadArr.get(i1)).extVar;
			lExtDate = ((ExternalLoad)externalLoadArr.get(i1)).extDate;
			lExtNum = ((ExternalLoad)externalLoadArr.get(i1)).extNum;
			
			// A higher row number means this is the row's first (label) cell: the previous
			// parameter is closed and a new one is opened. The index used is the previous row
			// number, so row 1 writes sampleValues_0 and row 2 writes sampleValues_1. The label
			// itself is not printed; the following cells are. For "North;10;20" this gives
			// sampleValues_0 value="10.0,20.0".
			if (lRow < lExtRowId) {
				if (lRow != 0) {
					o.println("\">");
				}
				o.print("<param name=sampleValues_" + lRow + " value=" + "\"");
				lRow = lExtRowId;
			} else {
				// A comma goes before every value after the first one (column 2).
				if (lExtColId > 2) {
					o.print(",");
				}
				o.print(lExtNum);
			}
			
		}
			
		// Closes the last row's value list.
		o.println("\">");
		o.println("<param name=sampleColors value=" +"\"#00A0C4,#FF6200,#A0C400,#6200FF,#C400A0,#00FF62\"" + ">");
		o.println("<param name=multiColorOn value=true>");	
		o.println("<param name=rangeStep value=" + "100" + ">");
		o.println("<param name=range value=" + maxNum + ">");	
		o.println("<param name=lowerRange value=" + minNum + ">");
		o.println("<PARAM NAME="+'"'+"rangeadjusteron"+'"'+" VALUE="+'"'+"true"+'"'+">");	
		o.println("<PARAM name=rangeAdjusterPosition value=right>");
		o.println("<param name=sampleScrollerOn value=true>");
		o.println("<param name=valueLabelsOn value=true>");
		o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
		o.println("<PARAM name=sampleLabels value="+'"');
				
		// The header's column 1 is skipped, matching the value lists, so each header cell from
		// column 2 on labels the sample at the same position.
		for (int i1=0; i1<extHeadLoadArr.size(); i1++) {	

			lExtSrcId = ((ExtHeadLoad)extHeadLoadArr.get(i1)).extSrcId;
			lExtRowId = ((ExtHeadLoad)extHeadLoadArr.get(i1)).extRowId;
			lExtColId = ((ExtHeadLoad)extHeadLoadArr.get(i1)).extColId;
			lExtType = ((ExtHeadLoad)extHeadLoadArr.get(i1)).extType;
			lExtVar = ((ExtHeadLoad)extHeadLoadArr.get(i1)).extVar;
			lExtDate = ((ExtHeadLoad)extHeadLoadArr.get(i1)).extDate;
			lExtNum = ((ExtHeadLoad)extHeadLoadArr.get(i1)).extNum;

			if (lExtColId > 2) {
				o.print(",");
			}

			if (lExtColId > 1) {				
				o.print(lExtVar);
			}
			
		}

		o.println("\">");		
		o.println("<PARAM name=sampleLabelsOn value=true>");	
		o.println("<PARAM name=sampleLabelStyle value=below>");
		o.println("<PARAM name=sampleLabelFont value=\"Arial,bold,12\">");	
		o.println("<param name=3DModeOn value=true>");
		o.println("<param name=3DDepth value=120>");
		if (sGraphType.equals("2")) {
			o.println("<param name=barType value=behind>");
			o.println("<param name=barWidth value=0.6>");
		}
		o.println("<param name="+'"'+"defaultGridLinesOn"+'"'+" VALUE="+'"'+"true"+'"'+">");
		o.println("<param name=valueLinesOn value=true>");		
		o.println("<param name=legendOn value=true>");
		
		o.print("<param name=legendLabels value="+'"');
				
		for (int i1=0; i1<externalLoadArr.size(); i1++) {	

			lExtSrcId = ((ExternalLoad)externalLoadArr.get(i1)).extSrcId;
			lExtRowId = ((ExternalLoad)externalLoadArr.get(i1)).extRowId;
			lExtColId = ((ExternalLoad)externalLoadArr.get(i1)).extColId;
			lExtType = ((ExternalLoad)externalLoadArr.get(i1)).extType;
			lExtVar = ((ExternalLoad)externalLoadArr.get(i1)).extVar;
			lExtDate = ((ExternalLoad)externalLoadArr.get(i1)).extDate;
			lExtNum = ((ExternalLoad)externalLoadArr.get(i1)).extNum;

			// Each row's label becomes its legend entry, with a comma before every row after row
			// 1.
			if (lExtColId == 1) {

				if (lExtRowId > 1) {
					o.print(",");
				}
				
				o.print(lExtVar);
			}

		}
		
		o.println("\">");		
		o.println("<param name=legendPosition value=left>");
		o.println("<param name=legendFont value=" + "\"Dialog,bold,14\"" + ">");
		o.println("<param name=chartBackground value=#FFFCF1>");
		o.println("<param name=background value=#FFFCF1>");		     
		o.println("</applet>");
		o.println("</CENTER><BR>");	
		
	} // DemoGraphPage	
	
} // End ExternalLoad
