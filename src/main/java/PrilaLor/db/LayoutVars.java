/*
 * Builds the ordered list of column layout descriptors for a statistics report page. It appends
 * the report's fixed variables, read through StaticReps, then places each dynamic field group's
 * columns from StatRepsDynFld either at the end or in a block at the front. A last pass rewrites
 * bottom markers so that every "1" after the first "SUM" column becomes "B1". While it runs it
 * also writes into gConMap the variable and search-parameter names of the columns selected by
 * S_SORT and S_XSORT, so callers read those keys only after it returns.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class LayoutVars implements Serializable {

	static Logger logger = Logger.getLogger( LayoutVars.class );

	public String		title;
	public String		layout;
	public String		align;
	public String		valign;
	public String		colorize;
	public String		link;
	public String       linkcommand;
	public String		bottom;
	public String		format;
	public String		previous;
	public String		indent;
	public String		titlelink;
	public String		titlespan;
	public String		plaintextctrl;
	public String		headprops;
	public String		xmlheader;
	public String		xmldata;
	public String		insindex;
	public String		insalign;
	public String		inssize;
	public String		instype;

	/**
	 * Stores every argument as given, with no checks; the list builder passes "N" for any setting
	 * it does not use.
	 */
	public LayoutVars(	String pTitle, 
						String pLayout, 
						String pAlign,
						String pValign,
						String pColorize,
						String pLink, 
						String pBottom, 
						String pFormat,
						String pPrevious,
						String pIndent,
						String pTitleLink,
						String pTitleSpan,
						String pPlainTextCtrl,
						String pHeadProps,
						String pXmlHeader,
						String pXmlData,
						String pLinkCommand,
						String pInsIndex,
						String pInsAlign,
						String pInsSize,
						String pInsType
					) {

		this.title   = pTitle;   
		this.layout  = pLayout;  
		this.align   = pAlign;   
		this.valign  = pValign;  
		this.colorize= pColorize;
		this.link    = pLink;    
		this.bottom  = pBottom;  
		this.format  = pFormat;
		this.previous= pPrevious;
		this.indent  = pIndent;
		this.titlelink   = pTitleLink;
		this.titlespan   = pTitleSpan;
		this.plaintextctrl = pPlainTextCtrl;
		this.headprops = pHeadProps;
		this.xmlheader = pXmlHeader;
		this.xmldata   = pXmlData;
		this.linkcommand = pLinkCommand;
		this.insindex = pInsIndex;
		this.insalign = pInsAlign;
		this.inssize = pInsSize;
		this.instype = pInsType;
	}
	
	/**
	 * Takes the first sixteen settings and fills linkcommand, insindex, insalign, inssize and
	 * instype with "N"; the builder below uses only this form.
	 */
	public LayoutVars(	String pTitle, 
						String pLayout, 
						String pAlign,
						String pValign,
						String pColorize,
						String pLink, 
						String pBottom, 
						String pFormat,
						String pPrevious,
						String pIndent,
						String pTitleLink,
						String pTitleSpan,
						String pPlainTextCtrl,
						String pHeadProps,
						String pXmlHeader,
						String pXmlData
						) {

		this.title   = pTitle;   
		this.layout  = pLayout;  
		this.align   = pAlign;   
		this.valign  = pValign;  
		this.colorize= pColorize;
		this.link    = pLink;    
		this.bottom  = pBottom;  
		this.format  = pFormat;
		this.previous= pPrevious;
		this.indent  = pIndent;
		this.titlelink   = pTitleLink;
		this.titlespan   = pTitleSpan;
		this.plaintextctrl = pPlainTextCtrl;
		this.headprops = pHeadProps;
		this.xmlheader = pXmlHeader;
		this.xmldata   = pXmlData;
		this.linkcommand = "N";
		this.insindex = "N";
		this.insalign = "N";
		this.inssize = "N";
		this.instype = "N";
	}
	
	private static String GetLang( String pCode ){
		return( (String)GlobalLangs.langMap.get(pCode) );
	}
	
	private static int GetSort( String pCode ){
		// A missing code makes the dereference throw, which is caught and logged here, so the
		// method returns 0 instead of failing.
		int lSort = 0; try{ lSort = ((SortMaps)SortMaps.sortMap.get(pCode)).number; }catch( Exception eSort ){ logger.error("Code : " + pCode + " : " + eSort.getMessage(),eSort); }
		return( lSort );
	}
	
	private static String GetSortS( String pCode ){
		int lSort = 0; try{ lSort = ((SortMaps)SortMaps.sortMap.get(pCode)).number; }catch( Exception eSort ){ logger.error("Code : " + pCode + " : " + eSort.getMessage(),eSort); }
		return( String.valueOf(lSort) );
	}
	
	private static int GetRange( String pCode ){
		int lRange = 0; try{ lRange = ((RangeMaps)RangeMaps.rangeMap.get(pCode)).number; }catch( Exception eRange ){ logger.error("Code : " + pCode + " : " + eRange.getMessage(),eRange); }
		return( lRange );
	}
	
	private static String GetRangeS( String pCode ){
		// Same lookup as GetRange, but the number comes back as text, for example 4 becomes "4"
		// and a failed lookup gives "0".
		int lRange = 0; try{ lRange = ((RangeMaps)RangeMaps.rangeMap.get(pCode)).number; }catch( Exception eRange ){ logger.error("Code : " + pCode + " : " + eRange.getMessage(),eRange); }
		return( String.valueOf(lRange) );
	}

	/**
	 * Both maps are required and gConMap is changed in place; the returned list holds LayoutVars
	 * in final column order.
	 */
	public static ArrayList LayoutPosSReps( Map sParMap, Map gConMap, String pageTypeId ){

		ArrayList layoutPosArr = new ArrayList();

		String sSortStr = (String)sParMap.get("S_SORT");
		// S_SORT and S_XSORT must hold integer text, since Integer.valueOf throws on anything else
		// and nothing here catches it.
		int sSort = Integer.valueOf(sSortStr).intValue();

		String sXSortStr = (String)sParMap.get("S_XSORT");
		int sXSort = Integer.valueOf(sXSortStr).intValue();

		String sSummary = (String)sParMap.get("S_SUMMARY");
		String gnSumOnly = (String)gConMap.get("gnSumOnly");

		String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");

		String pPrevious = "N";
		String pIndent  = "N";
		String pLink  = "N";
		String pTitleLink= "N";
		String pColorize= "N";
		
		String iStr       = "";

		String varType    = ""; 
		String varFormat  = ""; 
		String varLabel   = ""; 
		String varVisibl  = "";  
		String varHypLink = ""; 
		String varNoSum   = ""; 
		String varNoIntSum= ""; 

		String lBottom = "1";
		String lNumBottom = "SUM";
		String lBeforeSum = "1";
		int sRepId = 0;

		sRepId = DescribePages.StatRepsId( pageTypeId );
		// The variable count comes back as text and is parsed below; a report id of 0 or a count
		// that does not parse as a number skips the fixed-variable section entirely.
		String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap, sRepId);

		int SRepsValCntInt = 0;
		try{ SRepsValCntInt = Integer.valueOf(SRepsValCnt).intValue(); }catch( Exception eInt ){SRepsValCntInt = 0;}
		int globalI = 0;
		String prevVarIndex  = "N";
		int usedI  = 0;

         if( sRepId > 0 && SRepsValCntInt > 0 ){ 
				// Only the first variable decides whether all fixed columns get a previous-value
				// marker; a failed lookup counts as visible, so no marker is set.
				try{ varVisibl = StaticReps.GetSRepVarVisibl(gConMap, sRepId, 1); }catch( Exception eInt ){varVisibl = "VISIBLE";}
				if( varVisibl.indexOf("VISIBLE") >= 0 ){ varVisibl = "VISIBLE"; }
				if( !varVisibl.equals("VISIBLE")   && 
					!varVisibl.equals("FILTER")        &&
					prevVarIndex.equals("N") ){ prevVarIndex    = "variable01"; }
         }
		if( sRepId > 0 && SRepsValCntInt > 0 ){  
			
			lBottom = "1";

			// With a hidden first variable every fixed column gets "VPREV(variable01)[-3]";
			// otherwise pPrevious stays "N".
			if( !prevVarIndex.equals("N") ){ pPrevious    = "VPREV(" + prevVarIndex + ")[-3]"; }

			for( int i=1; i<=SRepsValCntInt; i++ ){
				globalI++;
				 
				iStr = String.valueOf(i);
				// Pads to two digits, so 7 gives "07" and 12 stays "12"; these suffixes must match
				// the S_VARIABLE_NN parameters and the variableNN data names.
				if( i < 10 ){ iStr = "0" + iStr; }
				
				 
				pTitleLink = "HD_BOM_SORT_PARAMS&S_SORT=" + i;

				varNoSum = "OFF";
				varNoIntSum = "OFF";
				varType    = StaticReps.GetSRepVarType   (gConMap, sRepId, i); 
				varFormat  = StaticReps.GetSRepVarFormat (gConMap, sRepId, i);    
				varLabel   = StaticReps.GetSRepVarLabel  (gConMap, sRepId, i);   
				varVisibl  = StaticReps.GetSRepVarVisibl (gConMap, sRepId, i);    
				varHypLink = StaticReps.GetSRepVarLink   (gConMap, sRepId, i);   
				pColorize  = StaticReps.GetSRepVarColor  (gConMap, sRepId, i);   
	
				if( varVisibl.indexOf("NOSUM") >= 0 ){ varNoSum    = "ON"; }
				if( varVisibl.indexOf("NOISUM")>= 0 &&
					! sSummary.equals(gnSumOnly) ){ varNoIntSum = "ON"; }
				if( varVisibl.indexOf("VISIBLE") >= 0 ){ varVisibl = "VISIBLE"; }
				if( ! varNoIntSum.equals("ON") ){
					// Records which fixed variable carries the current sort and cross sort; a
					// column flagged NOISUM outside summary-only mode is never recorded.
					if( sSort == i ){ gConMap.put("gvSortSumVar","variable" + iStr); }
					if( sXSort== i ){ gConMap.put("gvXSortSumVar","variable" + iStr); }
					if( sSort == i ){ gConMap.put("gvSortSumSrchParam","S_VARIABLE_" + iStr); }
					if( sXSort== i ){ gConMap.put("gvXSortSumSrchParam","S_VARIABLE_" + iStr); }
				}
				pLink = "N";
				if( ! varHypLink.equals("N") ){ pLink = "SREPURL" + iStr; }
				// A search value of "!" hides the column even if the report defines it as visible.
				if(   ((String)sParMap.get("S_VARIABLE_" + iStr)).equals("!")       ){
					varVisibl = "NONVSBL"; 
				}
				
				if( varVisibl.equals("VISIBLE") ){
					if( varType.equals("DATE")   ){
						// The arguments are positional: label, data reference, alignment, vertical
						// alignment, colour, link, bottom, format, previous, indent, title link,
						// three flags, XML header and XML data name.
						layoutPosArr.add(new LayoutVars( varLabel, "(variable" + iStr + ")", "L", "N", pColorize, pLink,
														lBottom, gvDateFormatLay,
														pPrevious,
														pIndent,
														pTitleLink,
														"N", "N","N",varLabel, "variable" + iStr
						) );
						usedI++;
					}else
					if( varType.equals("NUMBER") ){
						// A numeric column gets a SUM bottom unless it is the first column added
						// (usedI is 0) or is flagged NOSUM; in those cases it takes the current
						// lBottom.
						lNumBottom = "SUM";
						if( usedI == 0 ){ lNumBottom = lBottom; }
						if( varNoSum.equals( "ON") ){ lNumBottom = lBottom; }
						layoutPosArr.add(new LayoutVars( varLabel, "(variable" + iStr + ")", "R", "N", pColorize, pLink,
														lNumBottom, varFormat,
														pPrevious,
														pIndent,
														pTitleLink,
														"N", "S", "N",varLabel, "variable" + iStr
						) ); 
						usedI++;
						// After the first summed column, later columns get the bottom "B1" instead
						// of "1".
						if( lNumBottom.equals("SUM")   ){
							lBottom = "B1";
						}
					} else {		
						layoutPosArr.add(new LayoutVars( varLabel, "(variable" + iStr + ")", "L", "N", pColorize, pLink,
														lBottom, "N",
														pPrevious,
														pIndent,
														pTitleLink,
														"N", "N", "N",varLabel, "variable" + iStr
						) );
						usedI++;
					}
				}																																
			}
		}
		// The dynamic section starts with its own previous-value and front-block bottom state.
		pPrevious = "N";
        lBeforeSum = "1";
		if( sRepId     > 0  ){
			
			String  workLine = "";
			int     lPos     = 0;
			String  lCode    = "";
			String  lColP    = "";
			String  varVariabl  = "";
			
			String columLine = "";
			// This is declared outside the group loop, so front-placed columns from all groups
			// pile up at positions 0, 1, 2 and so on in the order they are met, ahead of
			// everything else.
			int lBeforeIndex = 0;

			ArrayList   genFldsArr   = StatRepsDynFld.FileDynFldLoad( sRepId, gConMap );
			ArrayList   genomFieldsArr   = StatRepsDynFld.DynFldPreparation( genFldsArr );

			for( int i=0; i<genomFieldsArr.size(); i++ ){
				workLine = (String)genomFieldsArr.get(i);
				// Each prepared line is split on colons: for example "AB:x:H:..." gives lCode "AB"
				// and lColP "H", the text between the second and third colons.
				lPos = workLine.indexOf(":");
				lCode = workLine.substring( 0, lPos );
				lPos = workLine.indexOf( ":", lPos + 1 );
				lColP = workLine.substring( lPos+1, workLine.indexOf( ":", lPos + 1 ) );
                varVariabl = StatRepsDynFld.GetGenVari( lCode, genomFieldsArr );
				ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);
				// A group with no columns leaves columLine empty, and the type and visibility are
				// then read from that empty line.
				try{ columLine = (String)dynColsArr.get(0); }catch( Exception eNoField ){ columLine = ""; }
				varType    = StatRepsDynFld.GetVarTypeFromLine(    columLine );
				varVisibl  = StatRepsDynFld.GetVarVisiblFromLine(  columLine );
				if( varVisibl.indexOf("VISIBLE") >= 0 ){ varVisibl = "VISIBLE"; }
				prevVarIndex  = "N";
				
	        // The first column of the group decides the marker: if it is neither DATE nor visible,
	        // every column in the group uses the previous value of the group's var01.
	        if( !varType.equals("DATE")        && 
					!varVisibl.equals("VISIBLE")   && 
					prevVarIndex.equals("N") ){ prevVarIndex    = lCode.toLowerCase() + "var01"; }

				// Index of the group's last visible column, or 0 if none is visible; that column
				// gets offset [-2] instead of [-1].
				int lastVisibleIdx = 0;
				for( int j=0; j<dynColsArr.size(); j++ ){
					columLine = (String)dynColsArr.get(j);	
					varVisibl  = StatRepsDynFld.GetVarVisiblFromLine(  columLine );
					if( varVisibl.indexOf("VISIBLE") >= 0 ){ varVisibl = "VISIBLE"; }
		            if( varVisibl.equals("VISIBLE") ){ lastVisibleIdx = j; }
				}	                     
				
				for( int j=0; j<dynColsArr.size(); j++ ){
					pPrevious    = "N";
					if( !prevVarIndex.equals("N") ){ 
						pPrevious    = "VPREV(" + prevVarIndex + ")[-1]"; 
				        if( j == lastVisibleIdx ){ pPrevious    = "VPREV(" + prevVarIndex + ")[-2]"; }
					}
					// globalI keeps counting on from the fixed variables, so the sort number
					// matches the overall column position; for example, after five fixed variables
					// the first dynamic column is 6.
					globalI++;
					iStr = String.valueOf(j+1);
					if( j < 10 ){ iStr = "0" + String.valueOf(j+1); }

					pTitleLink = "HD_BOM_SORT_PARAMS&S_SORT=" + globalI;
					columLine = (String)dynColsArr.get(j);
					varNoSum = "OFF";
					varNoIntSum = "OFF";
					varType    = StatRepsDynFld.GetVarTypeFromLine(    columLine );
					varFormat  = StatRepsDynFld.GetVarFormatFromLine(  columLine );
					varVisibl  = StatRepsDynFld.GetVarVisiblFromLine(  columLine );
					varLabel   = StatRepsDynFld.GetVarLabelFromLine(   columLine );
					varHypLink = StatRepsDynFld.GetVarLinkFromLine(    columLine );
					pColorize  = StatRepsDynFld.GetVarColorFromLine(   columLine );
					
					if( varVisibl.indexOf("NOSUM") >= 0 ){ varNoSum    = "ON"; }
					if( varVisibl.indexOf("NOISUM")>= 0 &&
						! sSummary.equals(gnSumOnly) ){ varNoIntSum = "ON"; }
					if( varVisibl.indexOf("VISIBLE") >= 0 ){ varVisibl = "VISIBLE"; }
					if( ! varNoIntSum.equals("ON") ){ 
						if( sSort == globalI ){ gConMap.put("gvSortSumVar",lCode.toLowerCase() + "var" + iStr); }
						if( sXSort == globalI){ gConMap.put("gvXSortSumVar",lCode.toLowerCase() + "var" + iStr); }
						if( sSort == globalI ){ gConMap.put("gvSortSumSrchParam",varVariabl); }
						if( sXSort == globalI){ gConMap.put("gvXSortSumSrchParam",varVariabl); }
					}
					// An empty value for the group's search parameter hides all of its columns.
					if( ((String)sParMap.get(varVariabl)).length()    <= 0  ){
						varVisibl = "NONVSBL"; 
						varVisibl = "NONVSBL"; 
					}
					
					pLink = "N";
					// The dynamic link name includes the upper-cased group code, for example
					// "SREPURLAB:01".
					if( ! varHypLink.equals("N") ){ pLink = "SREPURL" + lCode.toUpperCase() + ":" + iStr; }

					if( varVisibl.equals("VISIBLE") ){	
					// "A" and "H" columns are appended, all others go in front of them
					if( lColP.equals("A") || lColP.equals("H") ){		 
							if( varType.equals("DATE")   ){
								layoutPosArr.add(new LayoutVars( varLabel, "(" + lCode.toLowerCase() + "var" + iStr + ")", "L", "N", pColorize, pLink,
																lBottom, gvDateFormatLay,
																pPrevious,
																pIndent,
																pTitleLink,
																"N", "N", "N",
																varLabel, lCode.toLowerCase() + "var" + iStr
																) );						
							}else
							if( varType.equals("NUMBER") ){
								lNumBottom = "SUM";
								if( varNoSum.equals( "ON") ){ lNumBottom = lBottom; }
								layoutPosArr.add(new LayoutVars( varLabel, "(" + lCode.toLowerCase() + "var" + iStr + ")", "R", "N", pColorize, pLink,
																lNumBottom, varFormat,
																pPrevious,
																pIndent,
																pTitleLink,
																"N", 
																"S(" + lCode.toLowerCase() + "var" + iStr + ")",
																"N",
																varLabel, lCode.toLowerCase() + "var" + iStr
																) );
									if( lNumBottom.equals("SUM")   ){
										lBottom = "B1";
									}
							} else {		
									layoutPosArr.add(new LayoutVars( varLabel, "(" + lCode.toLowerCase() + "var" + iStr + ")", "L", "N", pColorize, pLink,
																	lBottom, "N",
																	pPrevious,
																	pIndent,
																	pTitleLink,
																	"N", "N", "N",
																	varLabel, lCode.toLowerCase() + "var" + iStr
																	) );
							}
					} else {
							
						    if( varType.equals("DATE")   ){
								// Front-placed columns use lBeforeSum rather than lBottom, so
								// their bottom state is tracked apart from the appended columns.
								layoutPosArr.add(lBeforeIndex, new LayoutVars( varLabel, "(" + lCode.toLowerCase() + "var" + iStr + ")", "L", "N", pColorize, pLink,
																				lBeforeSum, gvDateFormatLay,
																				pPrevious,
																				pIndent,
																				pTitleLink,
																				"N", "N", "N",
																				varLabel, lCode.toLowerCase() + "var" + iStr
																				) );		
							}else
							if( varType.equals("NUMBER") ){
								lNumBottom = "SUM";
								if( varNoSum.equals("ON") ){ lNumBottom = lBeforeSum; }
								// A numeric column placed at position 0 takes lBeforeSum instead
								// of SUM, which matches how the fixed section treats its first
								// column.
								if( lBeforeIndex == 0 ){ lNumBottom = lBeforeSum; }
								layoutPosArr.add(lBeforeIndex, new LayoutVars( varLabel, "(" + lCode.toLowerCase() + "var" + iStr + ")", "R", "N", pColorize, pLink,
																				lNumBottom, varFormat,
																				pPrevious,
																				pIndent,
																				pTitleLink,
																				"N", 
																				"S(" + lCode.toLowerCase() + "var" + iStr + ")",
																				"N",varLabel, lCode.toLowerCase() + "var" + iStr
							) ); 
								if( lNumBottom.equals("SUM")   ){
										lBottom = "B1";
										lBeforeSum = "B1";
								}
							} else {	
								layoutPosArr.add(lBeforeIndex, new LayoutVars( varLabel, "(" + lCode.toLowerCase() + "var" + iStr + ")", "L", "N", pColorize, pLink,
																	lBeforeSum, "N",
																	pPrevious,
																	pIndent,
																	pTitleLink,
																	"N", "N", "N",varLabel, lCode.toLowerCase() + "var" + iStr
																	) );
							}
							// Moves the insertion point past the column just added, so the front
							// block keeps its original order.
							lBeforeIndex++;
					}
				}
				} 
			}
		}
		 lBeforeSum = "1";
		// once a summed column is seen, plain "1" bottoms after it become "B1"
		for( int i=0; i<layoutPosArr.size(); i++ ){		
			 // This pass is needed because front insertions can place a SUM column ahead of
			 // columns that were built with bottom "1"; for example, bottoms [1, SUM, 1, 1] become
			 // [1, SUM, B1, B1].
			 lBottom = ((LayoutVars)layoutPosArr.get(i)).bottom;
			 
			if( lBottom.equals("SUM") || lBottom.equals("SUM") ){
		lBeforeSum = "B1";
	}
if( lBottom.equals("1") && lBeforeSum.equals("B1")){
		 ((LayoutVars)layoutPosArr.get(i)).bottom = "B1";
	}
}
         return( layoutPosArr );
	}

}
