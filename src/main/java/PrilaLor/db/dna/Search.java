package PrilaLor.db.dna;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.ModelLoad;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;
import PrilaLor.db.LayoutVars;
import PrilaLor.db.ParamMaps;
import PrilaLor.db.updates.SearchUpdateFuns;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Time;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import PrilaLor.db.HorizonTitles;
import PrilaLor.db.LayoutHorizonVars;
import java.io.Writer;
import java.util.StringTokenizer;
import PrilaLor.db.DescribePages;
import PrilaLor.db.RangeMaps;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class Search {
	static Logger logger = Logger.getLogger(Search.class);

	// GetLang  
	private static String GetLang(String pCode) {
	
	return (String)GlobalLangs.langMap.get(pCode);
	
	}
	// ErrorLayout  
	public static void ErrorLayout(PrintWriter out, Map gConMap) {

		String gvErrorMessage = (String)gConMap.get("gvErrorMessage");
		if (gvErrorMessage.equals("N") == false) 
		{
				out.println("<CENTER><TABLE CELLPADDING=5 CELLSPACING=0 BORDER=3 WIDTH=\"100%\"><TR><TH class=\"ErrorStyle\">");
			    out.println("&nbsp;&nbsp;"+gvErrorMessage+"&nbsp;&nbsp;");
			    out.println("</TH></TR></TABLE></CENTER>");
		}
	}
	// ErrorUpdateLayout
	public static void ErrorUpdateLayout(PrintWriter out, Map gConMap) 
	{
	String gvErrorUpdateMessage = (String)gConMap.get("gvErrorUpdateMessage");
		if (gvErrorUpdateMessage.equals("N") == false) 
		{
		  out.println("<CENTER><TABLE CELLPADDING=5 CELLSPACING=0 BORDER=3 WIDTH=\"100%\"><TR><TH class=\"ErrorStyle\">");
		  out.println("&nbsp;&nbsp;"+gvErrorUpdateMessage+"&nbsp;&nbsp;");
		  out.println("</TH></TR></TABLE></CENTER>");
		}
	}
	// WarningLayout  
	public static void WarningLayout(PrintWriter out, Map gConMap) {
		String gvWarningMessage = (String)gConMap.get("gvWarningMessage");
		if (gvWarningMessage.equals("N") == false) {
			  out.println("<CENTER><TABLE CELLPADDING=5 CELLSPACING=0 BORDER=3 WIDTH=\"100%\"><TR><TH class=\"WarningStyle\">");
			  out.println("&nbsp;&nbsp;"+gvWarningMessage+"&nbsp;&nbsp;");
			  out.println("</TH></TR></TABLE></CENTER>");
		}
	}
	// WarningBeforeLayout  
	public static void WarningBeforeLayout(PrintWriter out, Map gConMap) {
		String gvWarningBeforeMessage = (String)gConMap.get("gvWarningBeforeMessage");
		if (gvWarningBeforeMessage.equals("N") == false) {
			  out.println("<CENTER><TABLE CELLPADDING=5 CELLSPACING=0 BORDER=3 WIDTH=\"100%\"><TR><TH class=\"WarningStyle\">");
			  out.println("&nbsp;&nbsp;"+gvWarningBeforeMessage+"&nbsp;&nbsp;");
			  out.println("</TH></TR></TABLE></CENTER>");
		}
	}	
	// ModelColorize   
	public static String ModelColorize(ModelLoad modelSet,String colorize) {
		
		String lineRet = modelSet.model;
		// colorize: first two chars are the group, the function name runs from index 3 up to "("
		if (colorize.equals("N") == false) {
			lineRet = GlobalFuns.FunColorize(colorize.substring(3,colorize.indexOf("(")), colorize.substring(0,2), modelSet.modelStatus,"",null) + modelSet.model;
		}
		return lineRet;
	}
	// ModelLinking     
	public static String ModelLinking(String line,String link, String url, int modelId) {
	// the part of link between "(" and ")" is replaced by the model id
		String lineRet = line;

		String linkPrev = "";
		String linkNext = "";

		if (link.equals("N") == false)
		if (line.length() > 0) {
			linkPrev = link.substring(0,link.indexOf("("));
			linkNext = link.substring(link.indexOf(")")+1, link.length());
		
			lineRet = "<A HREF=\""+url+linkPrev+String.valueOf(modelId)+linkNext+"\""+">"+line+"</A>";
		}
		return lineRet;
	}

	
	// ModelLayOut
	// Display list of models separated by spaces, three per line
	public static String ModelLayOut(Connection con, PrintWriter out, ArrayList modelLoadArr, Map extraMap,
																	 	 int pItemId, String pSchema, String sAssy, String link,  String colorize, String url, 
																	 	 int pCurHyp, int pHypNo) {

		String lineRet = "";

		int realI = 0;
		int maxNumRows = 1;
		int lItemId = 0;
		String lSchema = "";
		int lNumRows = 1;
		
		if (pSchema == null)
		pSchema = "";

		for (int i=0;i<modelLoadArr.size();i++) {
								
			lItemId = (int)((ModelLoad)modelLoadArr.get(i)).itemId;
			lSchema = (String)((ModelLoad)modelLoadArr.get(i)).schemaLow;
			lNumRows = (int)((ModelLoad)modelLoadArr.get(i)).numRows;
										
			if (lSchema == null)
				lSchema = "";
			
			if (sAssy.length() > 0)
				lSchema = pSchema;
			
			if (lItemId == pItemId)
			if (lSchema.equals(pSchema)) {
				
				if (sAssy.length() > 0) {
					if (lNumRows > maxNumRows)
						maxNumRows = lNumRows;
					}
				else
					maxNumRows = 1;
				
				if (realI >= 3) {
					lineRet = lineRet + "<BR>";
					realI = 0;
				}
				else {
					if (lineRet.length() > 0)
					{
						lineRet = lineRet + " ";
					}
				}
				if (pCurHyp == pHypNo) {
					lineRet = lineRet + ModelColorize((ModelLoad)modelLoadArr.get(i),colorize);
				} 
				else 
					lineRet = lineRet + ModelLinking(ModelColorize((ModelLoad)modelLoadArr.get(i),colorize),link,url,(int)((ModelLoad)modelLoadArr.get(i)).modelId);
					
				realI = realI + 1;
			}
		}

		extraMap.put("NumRows", String.valueOf(maxNumRows));
		
		return lineRet;
	} // Function:ModelLayOut

	

  // ---- members moved from Search.2.java

/**
 * Builds the search result page: column headers, summary rows, data rows,
 * the bottom row and the fixed-column sections.
 */



  public static int Search(Connection con,ResultSet rs,PrintWriter out,
      Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, ArrayList modelLoadArr) {

    String gvApplStreamVersion = (String) gConMap.get("gvApplStreamVersion");
    String gvUrl               = (String) gConMap.get("gvUrl");
    String gvMovingHeadersAllow = (String) gConMap.get("gvMovingHeadersAllow");
    String gvImgPath           = (String) gConMap.get("gvImgPath");
    String gvHeaderTextColor   = (String) gConMap.get("gvHeaderTextColor");
    String gvSortSumBGColor    = (String) gConMap.get("gvSortSumBGColor");
    String gvXSortSumBGColor   = (String) gConMap.get("gvXSortSumBGColor");
    String gvSearchTableFullWidth = (String) gConMap.get("gvSearchTableFullWidth");
    String gvSearchBottomRow  = (String) gConMap.get("gvSearchBottomRow");
    String gvSearchHighlightKey = (String) gConMap.get("gvSearchHighlightKey");
    String gvSearchHighlightVar = (String) gConMap.get("gvSearchHighlightVar");
    String sortSumVar         = (String) gConMap.get("gvSortSumVar");
    String xSortSumVar        = (String) gConMap.get("gvXSortSumVar");
    String activeXSortSum     = (String) gConMap.get("gvActiveXSortSum");
    String sortSumSrchParam   = (String) gConMap.get("gvSortSumSrchParam");
    String xSortSumSrchParam  = (String) gConMap.get("gvXSortSumSrchParam");
    String runResetVar        = (String) gConMap.get("gvRunResetVar");
    String gvDebitTitle       = GetLang("gwLangDebit");
    String gvCreditTitle      = GetLang("gwLangCredit");
    String gvSortSumDCTitle   = "";
    String gvShortageVarKey   = (String) gConMap.get("gvShortageVarKey");

    String sSort              = (String) sParMap.get("S_SORT");
    String sSSort             = (String) sParMap.get("S_SSORT");
    String sDSort             = (String) sParMap.get("S_DSORT");
    String sXSort             = (String) sParMap.get("S_XSORT");
    String sXDSort            = (String) sParMap.get("S_XDSORT");
    String sSummary           = (String) sParMap.get("S_SUMMARY");
    String gnSumNo            = (String) gConMap.get("gnSumNo");
    String gnSumYes           = (String) gConMap.get("gnSumYes");
    String gnSumOnly          = (String) gConMap.get("gnSumOnly");
    String sumOnly = "OFF";
    if (sSummary.equals(gnSumOnly)) sumOnly = "ON";
    String sumYes = "ON";
    if (sSummary.equals(gnSumNo)) sumYes = "OFF";

    String sHyperStr  = (String) sParMap.get("S_HYPER");
    int sHyper = Integer.valueOf(sHyperStr).intValue();
    int gnHypNo = 0;
    try {
      gnHypNo = Integer.valueOf((String) gConMap.get("gnHypNo")).intValue();
    }
    catch(Exception eHyper) {
      logger.debug(eHyper.getMessage(),eHyper);
    }

    String cFixCols                 = (String) sParMap.get("C_FIXCOLS");
    String fDBFrame                 = (String) sParMap.get("F_DBFRAME");
    String fDBType                  = (String) sParMap.get("F_DBTYPE");
    String sDebug                   = (String) sParMap.get("S_DEBUG");

    int nSearch = 0;
    int nSearchSum = 0;
    int nSearchSumPrev = 0;
    int nXSearchSum = 0;
    int nXSearchSumPrev = 0;
    int nColumn = 0;
    int nColumnDC = 0;
    int titleSpanTest = 1;
    int nColumnTest = 0;
    String titleLink = "";
    String titleParams = "";
    String titleStr = "";
    String headProps = "";
    int headPropsPos = 0;
    int searchHighlightPos = 0;

    int interBottomSpan = 0;
    int interBottomIndex = 0;
    String interSummaryString = "";
    String interSummaryNumStr = "0";
    ArrayList interSortArr = new ArrayList();
    ArrayList interSortNumArr = new ArrayList();

    Map sumMap = new HashMap();
    Map sumDeMap = new HashMap();
    Map sumCrMap = new HashMap();
    Map prevMap = new HashMap();
    Map sortSumMap = new HashMap();
    Map xSortSumMap = new HashMap();
    Map sortSumDeMap = new HashMap();
    Map sortSumCrMap = new HashMap();
    Map extraMap = new HashMap();
    Map runMap = new HashMap();
    Map sumLgMap = new HashMap();
    Map sortSumLgMap = new HashMap();
    Map xSortSumLgMap = new HashMap();

    ArrayList fixFstColArr = new ArrayList();

    extraMap.put("NumRows","1");

    String gvEditForm = (String) gConMap.get("gvEditForm");
    boolean lEdit = false;
    if (gvEditForm.equals("Y")) lEdit = true;
    String insIndex = "N";
    String insType = "N";
    String insPrevIndex = "N";
    String insNextIndex = "N";
    String insStyle = "N";
    String insScript = "N";
    String insKey = "N";
    String insValue = "N";
    int insValuePos = 0;
    String insValCondit = "";
    String insCondition = "";
    String insHlpVar = "";

    int headersMovingNum = 0;

    int sumDCFlag = 0;

    int sortSumPos = 0;
    String sortSumPrev = "!?P?R?E?V?!";
    String sortSumType = "S";
    int sortSumExec = 0;
    String sortSumVal = "!?F?I?R?S?T?!";
    if (!sortSumVar.equals("N")) {
      try {
        sortSumPos = Integer.valueOf((String) cPosMap.get(sortSumVar)).intValue();
        sortSumType = (String) cTypMap.get(sortSumVar);
      }
      catch(Exception eSortSumPos) {
        sortSumPos = 0;
        sortSumVar = "N";
        gConMap.put("gvSortSumVar","N");
        logger.debug(eSortSumPos.getMessage(),eSortSumPos);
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
      }
      catch(Exception eXSortSumPos) {
        xSortSumPos = 0;
        xSortSumVar = "N";
        gConMap.put("gvXSortSumVar","N");
        logger.debug(eXSortSumPos.getMessage(),eXSortSumPos);
      }
    }
    String sortSumPrevTot = sortSumPrev+":"+xSortSumPrev;
    String sortSumValTot = sortSumVal+":"+xSortSumVal;
    int runResetPos = 0;
    String runResetPrev = "!?P?R?E?V?!";
    if (!runResetVar.equals("N")) {
      try {
        runResetPos = Integer.valueOf((String) cPosMap.get(runResetVar)).intValue();
      }
      catch(Exception eRunResetPos) {
        runResetPos = 0;
        gConMap.put("gvRunResetVar","N");
        runResetVar = "N";
        logger.debug(eRunResetPos.getMessage(),eRunResetPos);
      }
    }

    if (lEdit) {
      SearchUpdateFuns.SearchHeadUpdate(out,sParMap,gConMap);
    }

    boolean onlyOneDefaultColumn = false;
    if (sumOnly.equals("ON")) {
      try {
        if (((LayoutVars)layOutArr.get(1)).bottom.equals("SUM")) {
          onlyOneDefaultColumn = true;
        }
      }
      catch(Exception eNColumnTest) {
        onlyOneDefaultColumn = false;
      }
    }

    if (gvMovingHeadersAllow.equals("Y")) {
      String lTitleNumX = "";
      String lTitleStrX = "";
      out.println("<DIV ID=\"HEADCOLS\">");
      out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1>");
      headersMovingNum=0;
      // HEADERS PROPS
      if (!((LayoutVars)layOutArr.get(0)).headprops.equals("N")) {
        out.println("<TR>");
        if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
          out.println("<TH ID=\"_THEA"+headersMovingNum+"\" class=\"HeaderText\"></TH>");
          headersMovingNum++;
        }
        for (int i=0; i < layOutArr.size(); i++) {
          headProps = ((LayoutVars)layOutArr.get(i)).headprops;
          headPropsPos = headProps.indexOf(";");
          if (headPropsPos < 0) headPropsPos = headProps.length();
          if (!headProps.equals("-")) {
            out.print("<TH ID=\"_THEA"+headersMovingNum+"\"");
            headersMovingNum++;
            out.print(headProps.substring(0,headPropsPos));
            out.print(" class=\"HeaderText\">");
            if (((LayoutVars)layOutArr.get(i)).titlespan.equals("0")) {
              lTitleNumX = ((LayoutVars)layOutArr.get(i)).titlelink;
              if (!lTitleNumX.equals("N")) {
                lTitleNumX = lTitleNumX.substring(lTitleNumX.indexOf("&S_SORT=")+8);
              }
              if (sSort.equals(lTitleNumX) && sXSort.equals("0")) {
                out.print("<IMG src=\""+gvImgPath+"/Lock_Off.png\" border=0>");
              }
              if (sXSort.equals(lTitleNumX)) {
                out.print("<IMG src=\""+gvImgPath+"/Lock_On.png\" border=0>");
              }
              out.print(((LayoutVars)layOutArr.get(i)).title);
              if (sSort.equals(lTitleNumX)) {
                if (sDSort.equals("ON")) {
                  out.print("&nbsp;<FONT COLOR="+gvHeaderTextColor+">&darr;");
                }
                else {
                  out.print("&nbsp;<FONT COLOR="+gvHeaderTextColor+">&uarr;");
                }
              }
            }
            else if (headPropsPos < headProps.length()) {
              out.print(headProps.substring(headPropsPos+1));
            }
            out.println("</TH>");
          }
        }
        out.println("</TR>");
      }
      // EMPTY LINE
      out.println("<TR>");
      if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
        for (int i=0; i < layOutArr.size(); i++) {
          lTitleNumX = ((LayoutVars)layOutArr.get(i)).titlelink;
          if (!lTitleNumX.equals("N")) {
            lTitleNumX = lTitleNumX.substring(lTitleNumX.indexOf("&S_SORT=")+8);
            if (sXSort.equals(lTitleNumX)) {
              lTitleStrX = ((LayoutVars)layOutArr.get(i)).title;
            }
          }
        }
        out.println("<TH ROWSPAN=2 ID=\"_THEA"+headersMovingNum+"\" class=\"HeaderText\">"+lTitleStrX+"</TH>");
        headersMovingNum++;
      }
      for (int i=0; i < layOutArr.size(); i++) {
        lTitleNumX = ((LayoutVars)layOutArr.get(i)).titlelink;
        if (!lTitleNumX.equals("N")) {
          lTitleNumX = lTitleNumX.substring(lTitleNumX.indexOf("&S_SORT=")+8);
        }
        titleSpanTest = 1;
        try {
          titleSpanTest = Integer.valueOf(((LayoutVars)layOutArr.get(i)).titlespan).intValue();
        }
        catch(Exception eNColumnTest) {
          titleSpanTest = 1;
        }
        if (titleSpanTest > 0) {
          out.print("<TH ID=\"_THEA"+headersMovingNum+"\"");
          headersMovingNum++;
          if (titleSpanTest > 1) out.print(" COLSPAN=\""+titleSpanTest+"\"");
          out.print(" class=\"HeaderText\">");
          if (sSort.equals(lTitleNumX) && sXSort.equals("0")) {
            out.print("<IMG src=\""+gvImgPath+"/Lock_Off.png\" border=0>");
          }
          if (sXSort.equals(lTitleNumX)) {
            out.print("<IMG src=\""+gvImgPath+"/Lock_On.png\" border=0>");
          }
          out.print(((LayoutVars)layOutArr.get(i)).title);
          if (sSort.equals(lTitleNumX)) {
            if (sDSort.equals("ON")) {
              out.print("&nbsp;&darr;");
            }
            else {
              out.println("&nbsp;&uarr;");
            }
          }
          out.println("</TH>");
          if (i == 0 && onlyOneDefaultColumn && titleSpanTest == 1) {
            out.print("<TH ID=\"_THEA"+headersMovingNum+"\" class=\"HeaderText\"></TH>");
            headersMovingNum++;
          }
        }
        nColumnTest = 0;
        try {
          nColumnTest = Integer.valueOf(((LayoutVars)layOutArr.get(i)).bottom).intValue();
        }
        catch(Exception eNColumnTest) {
          nColumnTest = 0;
          logger.debug(eNColumnTest.getMessage(),eNColumnTest);
        }
        if (nColumnTest > 0) {
          nColumn = nColumn + nColumnTest;
        }
      }
      out.println("</TR>");
      lTitleNumX = "";
      lTitleStrX = "";
      if (sumOnly.equals("ON")) {
        for (int i=0; i < layOutArr.size(); i++) {
          lTitleNumX = ((LayoutVars)layOutArr.get(i)).titlelink;
          if (!lTitleNumX.equals("N")) {
            lTitleNumX = lTitleNumX.substring(lTitleNumX.indexOf("&S_SORT=")+8);
            if (sSort.equals(lTitleNumX)) {
              lTitleStrX = ((LayoutVars)layOutArr.get(i)).title;
            }
          }
        }
        out.println("<TR>");
        out.print("<TH ID=\"_THEA"+headersMovingNum+"\" COLSPAN=\""+(nColumn-1)+"\" class=\"HeaderText\">");
        headersMovingNum++;
        out.print(lTitleStrX);
        out.println("</TH>");
        out.print("<TH ID=\"_THEA"+headersMovingNum+"\" class=\"HeaderText\">");
        headersMovingNum++;
        out.print("<FONT COLOR="+gvHeaderTextColor+">");
        out.print(GetLang("gxLangRowsFound"));
        out.print("</FONT>");
        out.println("</TH>");
        for (int i=0; i < layOutArr.size(); i++) {
          if (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
            out.print("<TH NOWRAP class=\"HeaderText\">");
            out.print("<FONT COLOR="+gvHeaderTextColor+">");
            if (sSSort.equals(String.valueOf(i))) {
              if (sDSort.equals("ON")) {
                out.print("&darr;");
              }
              else {
                out.print("&uarr;");
              }
            }
            else {
              out.print("&laquo;&raquo;");
            }
            out.println("</TH>");
          }

          interBottomSpan = 0;
          if (((LayoutVars)layOutArr.get(i)).bottom.equals("B1")) {
            interBottomSpan = 1;
            interBottomIndex = i+1;
            while (interBottomIndex < layOutArr.size() && interBottomIndex > 0) {
              if (((LayoutVars)layOutArr.get(interBottomIndex)).bottom.equals("B1")) {
                interBottomSpan++;
                interBottomIndex++;
              }
              else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
                interBottomSpan = interBottomSpan + 2;
                interBottomIndex++;
              }
              else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
                interBottomSpan = interBottomSpan + 3;
                interBottomIndex++;
              }
              else {
                i = interBottomIndex-1;
                interBottomIndex = -1;
              }
            }
            if (interBottomIndex > i) {
              i = interBottomIndex;
            }
            if (interBottomSpan == 1) {
              out.println("<TH class=\"HeaderText\"></TH>");
            }
            else {
              out.println("<TH COLSPAN="+interBottomSpan+" class=\"HeaderText\"></TH>");
            }
          }
          if (interBottomSpan == 0) {
            if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
              out.println("<TH COLSPAN=2 class=\"HeaderText\"></TH>");
            }
            if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
              out.println("<TH COLSPAN=3 class=\"HeaderText\"></TH>");
            }
          }
        }
        out.println("</TR>");
      }
      out.println("</TABLE></TD></TR></TABLE>");
      out.println("</DIV>");
    }

    String lTitleNum = "";
    String lTitleStr = "";

    String bufferHeaderLine = "";
    String tempBufferHeadLine = "";
    int headerLine = 0;
    int numberOfColumns = 0;
    String tempFixColumn = "";
    String prevFixColumn = "";
    int cntSpanFixColumn = 0;
    nColumn = 0;
    out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 ID=\"_TAB1\"");
    if (gvSearchTableFullWidth.equals("Y")) out.println(" WIDTH=\"100%\"");
    out.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 ID=\"_TAB2\" WIDTH=\"100%\">");
    headersMovingNum = 0;
    // HEADERS PROPS
    if (!((LayoutVars)layOutArr.get(0)).headprops.equals("N")) {
      bufferHeaderLine = "<TR>";
      if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
        bufferHeaderLine = bufferHeaderLine + "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderText\">&nbsp;</TH>";
        headersMovingNum++;
      }
      for (int i=0; i < layOutArr.size(); i++) {
        headProps = ((LayoutVars)layOutArr.get(i)).headprops;
        headPropsPos = headProps.indexOf(";");
        if (headPropsPos < 0) headPropsPos = headProps.length();
        if (!headProps.equals("-")) {
          bufferHeaderLine = bufferHeaderLine + "<TH ID=\"_HEA"+headersMovingNum+"\" ";
          headersMovingNum++;
          bufferHeaderLine = bufferHeaderLine + headProps.substring(0,headPropsPos);
          bufferHeaderLine = bufferHeaderLine + " class=\"HeaderText\">";
          if (((LayoutVars)layOutArr.get(i)).titlespan.equals("0")) {
            titleStr = ((LayoutVars)layOutArr.get(i)).title;
            if (!((LayoutVars)layOutArr.get(i)).titlelink.equals("N")) {
              titleLink = ((LayoutVars)layOutArr.get(i)).titlelink;
              lTitleNum = titleLink.substring(titleLink.indexOf("&S_SORT=")+8);
              titleParams = (String) linkMap.get(titleLink.substring(0,titleLink.indexOf("&")));
              titleParams = titleParams + titleLink.substring(titleLink.indexOf("&"));
              if (sSort.equals(lTitleNum) && sXSort.equals("0")) {
                bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+titleParams+"&S_XSORT="+escapeHtml(sSort)+"&S_XDSORT="+escapeHtml(sDSort)+"\">";
                bufferHeaderLine = bufferHeaderLine + "<IMG src=\""+gvImgPath+"/Lock_Off.png\" border=0></A>";
              }
              if (sXSort.equals(lTitleNum)) {
                bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+(titleParams.replaceAll("&S_XSORT=","&OLD_S_XSORT=")).replaceAll("&S_XDSORT=","&OLD_S_XDSORT=")+"\">";
                bufferHeaderLine = bufferHeaderLine + "<IMG src=\""+gvImgPath+"/Lock_On.png\" border=0></A>";
              }
              bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+titleParams+"\"><FONT COLOR="+gvHeaderTextColor+">"+titleStr+"</A>";
              if (sSort.equals(lTitleNum)) {
                if (sDSort.equals("ON")) {
                  bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+titleParams+"&S_DSORT=OFF\">&nbsp;<FONT COLOR="+gvHeaderTextColor+">&darr;</A>";
                }
                else {
                  bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+titleParams+"&S_DSORT=ON\">&nbsp;<FONT COLOR="+gvHeaderTextColor+">&uarr;</A>";
                }
              }
            }
            else {
              bufferHeaderLine = bufferHeaderLine + titleStr;
            }
          }
          else if (headPropsPos < headProps.length()) {
            bufferHeaderLine = bufferHeaderLine + headProps.substring(headPropsPos+1);
          }
          bufferHeaderLine = bufferHeaderLine + "</TH>";
        }

        if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
          if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
            if (((i == 0) && (cFixCols.equals("F1"))) || ((i == 0) && (cFixCols.equals("F2"))) || ((i == 1) && (cFixCols.equals("F3")))) {
              tempBufferHeadLine = bufferHeaderLine.replaceAll("<A NAME=\"BEG\"></A>","");
              tempBufferHeadLine = tempBufferHeadLine.replaceAll("ID=\"_HEA","ID=\"_FHEA");
              if (cFixCols.equals("F1")) {
                tempBufferHeadLine = tempBufferHeadLine.substring(0,tempBufferHeadLine.indexOf("</T")+5);
              }
              fixFstColArr.add(tempBufferHeadLine);
              headerLine++;
            }
          }
          else {
            if (((i == 0) && (cFixCols.equals("F1"))) || ((i == 1) && (cFixCols.equals("F2"))) || ((i == 2) && (cFixCols.equals("F3")))) {
              tempBufferHeadLine = bufferHeaderLine.replaceAll("<A NAME=\"BEG\"></A>","");
              tempBufferHeadLine = tempBufferHeadLine.replaceAll("ID=\"_HEA","ID=\"_FHEA");
              fixFstColArr.add(tempBufferHeadLine);
              headerLine++;
            }
          }
        }
      }
      out.println(bufferHeaderLine + "</TR>");
    }
    // EMPTY LINE
    bufferHeaderLine = "";
    bufferHeaderLine = "<TR><A NAME=\"BEG\"></A>";
    if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
      for (int i=0; i < layOutArr.size(); i++) {
        lTitleNum = ((LayoutVars)layOutArr.get(i)).titlelink;
        if (!lTitleNum.equals("N")) {
          lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
          if (sXSort.equals(lTitleNum)) {
            lTitleStr = ((LayoutVars)layOutArr.get(i)).title;
          }
        }
      }
      bufferHeaderLine = bufferHeaderLine + "<TH ROWSPAN=2 ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderText\">"+lTitleStr+"</TH>";
      headersMovingNum++;
    }
    for (int i=0; i < layOutArr.size(); i++) {
      lTitleNum = ((LayoutVars)layOutArr.get(i)).titlelink;
      if (!lTitleNum.equals("N")) {
        lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
      }
      nColumnDC++;
      titleSpanTest = 1;
      try {
        titleSpanTest = Integer.valueOf(((LayoutVars)layOutArr.get(i)).titlespan).intValue();
      }
      catch(Exception eNColumnTest) {
        titleSpanTest = 1;
      }
      if (titleSpanTest > 0) {
        bufferHeaderLine = bufferHeaderLine + "<TH ID=\"_HEA"+headersMovingNum+"\"";
        headersMovingNum++;
        if (titleSpanTest > 1) {
          bufferHeaderLine = bufferHeaderLine + " COLSPAN=\""+titleSpanTest+"\"";
          if (cFixCols.equals("F2") && i < 2) {
            cntSpanFixColumn = titleSpanTest;
          }
          if (cFixCols.equals("F3") && i < 3) {
            cntSpanFixColumn = titleSpanTest;
          }
        }
        bufferHeaderLine = bufferHeaderLine + " class=\"HeaderText\">";
        titleStr = ((LayoutVars)layOutArr.get(i)).title;
        if (!((LayoutVars)layOutArr.get(i)).titlelink.equals("N")) {
          titleLink = ((LayoutVars)layOutArr.get(i)).titlelink;
          titleParams = (String) linkMap.get(titleLink.substring(0,titleLink.indexOf("&")));
          titleParams = titleParams + titleLink.substring(titleLink.indexOf("&"));
          if (sSort.equals(lTitleNum) && sXSort.equals("0")) {
            bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+titleParams+"&S_XSORT="+escapeHtml(sSort)+"&S_XDSORT="+escapeHtml(sDSort)+"\">";
            bufferHeaderLine = bufferHeaderLine + "<IMG src=\""+gvImgPath+"/Lock_Off.png\" border=0></A>";
          }
          if (sXSort.equals(lTitleNum)) {
            bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+(titleParams.replaceAll("&S_XSORT=","&OLD_S_XSORT=")).replaceAll("&S_XDSORT=","&OLD_S_XDSORT=")+"\">";
            bufferHeaderLine = bufferHeaderLine + "<IMG src=\""+gvImgPath+"/Lock_On.png\" border=0></A>";
          }
          bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+titleParams+"\"><FONT COLOR="+gvHeaderTextColor+">"+titleStr+"</A>";
          if (sSort.equals(lTitleNum)) {
            if (sDSort.equals("ON")) {
              bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+titleParams+"&S_DSORT=OFF\">&nbsp;<FONT COLOR="+gvHeaderTextColor+">&darr;</A>";
            }
            else {
              bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+titleParams+"&S_DSORT=ON\">&nbsp;<FONT COLOR="+gvHeaderTextColor+">&uarr;</A>";
            }
          }
        }
        else {
          bufferHeaderLine = bufferHeaderLine + titleStr;
        }
        bufferHeaderLine = bufferHeaderLine + "</TH>";
        if (i == 0 && onlyOneDefaultColumn && titleSpanTest == 1) {
          bufferHeaderLine = bufferHeaderLine + "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderText\"></TH>";
          headersMovingNum++;
        }
      }
      nColumnTest = 0;
      try {
        nColumnTest = Integer.valueOf(((LayoutVars)layOutArr.get(i)).bottom).intValue();
      }
      catch(Exception eNColumnTest) {
        nColumnTest = 0;
        logger.debug(eNColumnTest.getMessage(),eNColumnTest);
      }
      if (nColumnTest > 0) {
        nColumn = nColumn + nColumnTest;
      }
      else {
        if (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG")) {
          sumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          xSortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          sortSumExec = 1;
        }
        if (((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM")) {
          sumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          xSortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          sumDeMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          sortSumDeMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          sumCrMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          sortSumCrMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
          sortSumExec = 1;
          sumDCFlag = 1;
        }
      }
      if (((LayoutVars)layOutArr.get(i)).previous.equals("PREV")) {
        prevMap.put(((LayoutVars)layOutArr.get(i)).layout,"!?P?R?E?V?!");
      }
      if (((LayoutVars)layOutArr.get(i)).previous.length() > 6 && (((LayoutVars)layOutArr.get(i)).previous.substring(0,5)).equals("VPREV")) {
        prevMap.put(((LayoutVars)layOutArr.get(i)).previous.substring(6,((LayoutVars)layOutArr.get(i)).previous.indexOf(")")),"!?P?R?E?V?!");
      }
      if (((LayoutVars)layOutArr.get(i)).layout.length() > 4 && (((LayoutVars)layOutArr.get(i)).layout.substring(0,3)).equals("RUN")) {
        runMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
      }
      if (!lEdit && !((LayoutVars)layOutArr.get(i)).insindex.equals("N")) {
        lEdit = true;
      }
      if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
        if (sumOnly.equals("ON")) {
          if ((cFixCols.equals("F1")) || (cFixCols.equals("F2")) || (cFixCols.equals("F3"))) {
            numberOfColumns = nColumn - 1;
            if (cFixCols.equals("F2")) {
              numberOfColumns = numberOfColumns + 1;
            }
            if (cFixCols.equals("F3")) {
              numberOfColumns = numberOfColumns + 2;
            }
            if ((i == numberOfColumns - 1) || ((cFixCols.equals("F1")) && (i == numberOfColumns))) {
              prevFixColumn = tempFixColumn;
              tempFixColumn = bufferHeaderLine.replaceAll("ID=\"_HEA","ID=\"_FHEA").replaceAll("<A NAME=\"BEG\"></A>","");
            }
          }
        }
        else if (((i == 0) && (cFixCols.equals("F1"))) || ((i == 1 + cntSpanFixColumn) && (cFixCols.equals("F2"))) || ((i == 2 + cntSpanFixColumn) && (cFixCols.equals("F3")))) {
          fixFstColArr.add(bufferHeaderLine.replaceAll("ID=\"_HEA","ID=\"_FHEA").replaceAll("<A NAME=\"BEG\"></A>","")+"<TH class=\"HeaderText\" style=\"visibility:hidden\"></TH>");
          headerLine++;
        }
      }
    }
    out.println(bufferHeaderLine+"</TR>");
    if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && sumOnly.equals("ON")
        && ((cFixCols.equals("F1")) || (cFixCols.equals("F2")) || (cFixCols.equals("F3")))) {
      if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
        if (cFixCols.equals("F2")) {
          tempFixColumn = prevFixColumn;
        }
        if (cFixCols.equals("F1")) {
          tempFixColumn = tempFixColumn.substring(0,tempFixColumn.indexOf("</TH>")+5);
        }
        if (cFixCols.equals("F3")) {
          tempFixColumn = tempFixColumn.substring(0,tempFixColumn.lastIndexOf("<TH "));
        }
        tempFixColumn = tempFixColumn + "<TH class=\"HeaderText\" style=\"visibility:hidden\"></TH>";
        fixFstColArr.add(tempFixColumn);
        headerLine++;
      }
      else {
        if (cFixCols.equals("F1")) {
          tempFixColumn = prevFixColumn;
        }
        tempFixColumn = tempFixColumn + "<TH class=\"HeaderText\" style=\"visibility:hidden\"></TH>";
        fixFstColArr.add(tempFixColumn);
        headerLine++;
      }
    }

    lTitleNum = "";
    lTitleStr = "";
    bufferHeaderLine = "";
    tempFixColumn = "";

    if (sumOnly.equals("ON")) {
      for (int i=0; i < layOutArr.size(); i++) {
        lTitleNum = ((LayoutVars)layOutArr.get(i)).titlelink;
        if (!lTitleNum.equals("N")) {
          lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
          if (sSort.equals(lTitleNum)) {
            lTitleStr = ((LayoutVars)layOutArr.get(i)).title;
          }
        }
      }
      bufferHeaderLine = bufferHeaderLine + "<TR>";
      bufferHeaderLine = bufferHeaderLine + "<TH ID=\"_HEA"+headersMovingNum+"\" COLSPAN=\""+(nColumn-1)+"\" class=\"HeaderText\">";
      headersMovingNum++;
      bufferHeaderLine = bufferHeaderLine + lTitleStr;
      bufferHeaderLine = bufferHeaderLine + "</TH>";
      if (cFixCols.equals("F1")) {
        tempFixColumn = bufferHeaderLine;
      }
      bufferHeaderLine = bufferHeaderLine + "<TH ID=\"_HEA"+headersMovingNum+"\" class=\"HeaderText\">";
      headersMovingNum++;
      bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+(String) linkMap.get("HD_BOM_SORT_PARAMS")+"&S_SORT="+escapeHtml(sSort)+"&S_SSORT=98989898";
      if (sSSort.equals("98989898")) {
        if (sDSort.equals("ON")) {
          bufferHeaderLine = bufferHeaderLine + "&S_DSORT=OFF";
        }
        else {
          bufferHeaderLine = bufferHeaderLine + "&S_DSORT=ON";
        }
      }
      bufferHeaderLine = bufferHeaderLine + "\">";
      bufferHeaderLine = bufferHeaderLine + "<FONT COLOR="+gvHeaderTextColor+">";
      bufferHeaderLine = bufferHeaderLine + GetLang("gxLangRowsFound");
      bufferHeaderLine = bufferHeaderLine + "</FONT></A>";
      bufferHeaderLine = bufferHeaderLine + "</TH>";
      if (cFixCols.equals("F2")) {
        tempFixColumn = bufferHeaderLine;
      }
      for (int i=0; i < layOutArr.size(); i++) {
        if (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
          bufferHeaderLine = bufferHeaderLine + "<TH NOWRAP class=\"HeaderText\">";
          bufferHeaderLine = bufferHeaderLine + "<A HREF=\""+gvUrl+(String) linkMap.get("HD_BOM_SORT_PARAMS")+"&S_SORT="+escapeHtml(sSort)+"&S_SSORT="+i+"";
          if (sSSort.equals(String.valueOf(i))) {
            if (sDSort.equals("ON")) {
              bufferHeaderLine = bufferHeaderLine + "&S_DSORT=OFF";
            }
            else {
              bufferHeaderLine = bufferHeaderLine + "&S_DSORT=ON";
            }
          }
          bufferHeaderLine = bufferHeaderLine + "\">";
          bufferHeaderLine = bufferHeaderLine + "<FONT COLOR="+gvHeaderTextColor+">";
          if (sSSort.equals(String.valueOf(i))) {
            if (sDSort.equals("ON")) {
              bufferHeaderLine = bufferHeaderLine + "&darr;";
            }
            else {
              bufferHeaderLine = bufferHeaderLine + "&uarr;";
            }
          }
          else {
            bufferHeaderLine = bufferHeaderLine + "&laquo;&raquo;";
          }
          bufferHeaderLine = bufferHeaderLine + "</A>";
          bufferHeaderLine = bufferHeaderLine + "</TH>";
          if (tempFixColumn.equals("") && cFixCols.equals("F3")) {
            tempFixColumn = bufferHeaderLine;
          }
        }

        interBottomSpan = 0;
        if (((LayoutVars)layOutArr.get(i)).bottom.equals("B1")) {
          interBottomSpan = 1;
          interBottomIndex = i+1;
          while (interBottomIndex < layOutArr.size() && interBottomIndex > 0) {
            if (((LayoutVars)layOutArr.get(interBottomIndex)).bottom.equals("B1")) {
              interBottomSpan++;
              interBottomIndex++;
            }
            else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
              interBottomSpan = interBottomSpan + 2;
              interBottomIndex++;
            }
            else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
              interBottomSpan = interBottomSpan + 3;
              interBottomIndex++;
            }
            else {
              i = interBottomIndex-1;
              interBottomIndex = -1;
            }
          }
          if (interBottomIndex > i) {
            i = interBottomIndex;
          }
          if (interBottomSpan == 1) {
            bufferHeaderLine = bufferHeaderLine + "<TH class=\"HeaderText\"></TH>";
          }
          else {
            bufferHeaderLine = bufferHeaderLine + "<TH COLSPAN="+interBottomSpan+" class=\"HeaderText\"></TH>";
          }
        }
        if (interBottomSpan == 0) {
          if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
            bufferHeaderLine = bufferHeaderLine + "<TH COLSPAN=2 class=\"HeaderText\"></TH>";
          }
          if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
            bufferHeaderLine = bufferHeaderLine + "<TH COLSPAN=3 class=\"HeaderText\"></TH>";
          }
        }
      }
      if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && ((cFixCols.equals("F1")) || (cFixCols.equals("F2")) || (cFixCols.equals("F3")))) {
        tempFixColumn = tempFixColumn.replaceAll("<A NAME=\"BEG\"></A>","");
        tempBufferHeadLine = tempFixColumn.replaceAll("ID=\"_HEA","ID=\"_FHEA");
        if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
          tempBufferHeadLine = tempBufferHeadLine.substring(0,tempBufferHeadLine.lastIndexOf("<TH "));
        }
        fixFstColArr.add(tempBufferHeadLine);
        headerLine++;
      }
      out.println(bufferHeaderLine+"</TR>");
    }

    if (sDebug.equals("1")) {
      out.println("<TR BGCOLOR=YELLOW>");
      String lDebugLayout = "";
      String lDebugKey = "";
      String lDebugSql = "";
      int lDebugPos = 0;
      int lDebugCom1 = 0;
      int lDebugCom2 = 0;
      int lDebugMax = 0;
      String lDebugVariable = "";
      try {
        lDebugSql = (String) gConMap.get("gvDebugSql");
      }
      catch (Exception eDebug) {
        lDebugSql = "";
      }
      lDebugMax = GlobalFuns.IndexOfSqlStr(lDebugSql," from");
      for (int i=0; i < layOutArr.size(); i++) {
        lDebugLayout = ((LayoutVars)layOutArr.get(i)).layout;
        if (lDebugLayout.substring(0,1).equals("(")) {
          lDebugKey = lDebugLayout.substring(1,lDebugLayout.indexOf(")"));
          try {
            lDebugPos = Integer.valueOf((String) cPosMap.get(lDebugKey)).intValue();
          }
          catch (Exception eDebug) {
            lDebugPos = 0;
          }
          lDebugCom1 = GlobalFuns.IndexOfSqlComa(lDebugSql,lDebugPos-1);
          lDebugCom2 = GlobalFuns.IndexOfSqlComa(lDebugSql,lDebugPos);
          if (lDebugCom2 > lDebugMax) lDebugCom2 = lDebugMax;
          if (lDebugCom1 > lDebugCom2) lDebugCom2 = lDebugMax;
          lDebugVariable = lDebugSql.substring(lDebugCom1,lDebugCom2-1);
        }
        else {
          lDebugVariable = lDebugLayout;
        }
        out.println("<TD>");
        out.println(lDebugVariable);
        out.println("</TD>");
      }
      out.println("</TR>");
    }

    if (sortSumExec == 0) {
      sortSumVar = "N";
      gConMap.put("gvSortSumVar","N");
      xSortSumVar = "N";
      gConMap.put("gvXSortSumVar","N");
    }

    String params = "";
    String paramsRest = "";
    String paramsVars = "";
    String col1 = "#F0F0F0";
    String col2 = "#E0E0E0";
    String colOver = "#D0FFD0";
    String coln = col1;
    String colnSum = col1;
    String lineOut = "";
    String lineSortOut = "";
    String bufferLineOut = "";
    String td = "";
    String etd = "";
    String instd = "";
    String insetd = "";
    String varLayOut = "";
    String varLayOutNoBr = "";
    String varLayOutNoBrTemp = "";
    String colorize = "";
    String colorizeCmd = "";
    String colorizeTyp = "";
    String colorizeVal = "";
    int colorizePos = 0;

    int pos = 0;
    String layStr = "";
    int layInt = 0;
    double layDoub = 0;
    Date layDate = null;
    Time layTime = null;
    int fBrack = -1;
    int bBrack = -1;
    int fBrackNoBr = -1;
    int bBrackNoBr = -1;
    int fParBrack = -1;
    int bParBrack = -1;
    String varKey = "";
    String restVarLayOut = "";
    String linkOnClickCmd = "";
    String linkDBOnClickCmd = "";

    double curRunD = 0;
    double prevRunD = 0;
    double curSumD = 0;
    double curLineD = 0;
    double prevSumD = 0;
    double curSumDeD = 0;
    double curLineDeD = 0;
    double prevSumDeD = 0;
    double curSumCrD = 0;
    double curLineCrD = 0;
    double prevSumCrD = 0;
    double curSortSumD = 0;
    double curSortLineD = 0;
    double prevSortSumD = 0;
    double curXSortSumD = 0;
    double prevXSortSumD = 0;
    double curSortSumDeD = 0;
    double curSortLineDeD = 0;
    double prevSortSumDeD = 0;
    double curSortSumCrD = 0;
    double curSortLineCrD = 0;
    double prevSortSumCrD = 0;

    int numRows = 1;
    int actRows = 1;

    int colBrackF  = -1;
    int colBrackB  = -1;

    // PREVIOUS DISPLAY
    String varPrevKey = "";
    String varPrevKey01 = null;
    String varPrevKey02 = null;
    String varPrevKey03 = null;
    String varPrevKey04 = null;
    String varPrevKey05 = null;
    String varPrevKey06 = null;
    String varPrevKey07 = null;
    int varPrevPos = 0;
    String varPrevVal = "";
    String varPrevVal01 = null;
    String varPrevVal02 = null;
    String varPrevVal03 = null;
    String varPrevVal04 = null;
    String varPrevVal05 = null;
    String varPrevVal06 = null;
    String varPrevVal07 = null;
    int varPrevSpan = 0;

    String plainTextKey = "";
    int plainTextPos = 0;

    int lRow = 1;
    if (sumOnly.equals("ON")) lRow = 0;
    int lPrezentationFlag = 0;
    String lPrezentationLink = "";
    if (!gvSearchHighlightKey.equals("N")) {
      try {
        searchHighlightPos = Integer.valueOf((String) cPosMap.get(gvSearchHighlightKey)).intValue();
      }
      catch(Exception eHighlightPos) {
        searchHighlightPos = 0;
        logger.debug(eHighlightPos.getMessage(),eHighlightPos);
      }
    }

    if (lEdit) {
      SearchUpdateFuns.SearchHeadInUpdate(out,sParMap,gConMap);
    }

    NumberFormat formatter = null;
    DateFormat dateSimpleFormatter = new SimpleDateFormat("dd.MM.yy");

    try {
      while (rs.next()) {
        Format dateSortFormatter;
        // SORTS
        if (!xSortSumVar.equals("N")) {
          if (xSortSumType.equals("S")) xSortSumVal = rs.getString(xSortSumPos);
          if (xSortSumType.equals("I")) xSortSumVal = String.valueOf(rs.getInt(xSortSumPos));
          if (xSortSumType.equals("F")) xSortSumVal = String.valueOf(rs.getDouble(xSortSumPos));
          if (xSortSumType.equals("D")) {
            dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
            try {
              xSortSumVal = dateSortFormatter.format(rs.getDate(xSortSumPos));
            }
            catch (Exception eDateProblem) {
              xSortSumVal = "";
            }
          }
          if (xSortSumType.equals("DT")) {
            dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            try {
              xSortSumVal = dateSortFormatter.format(rs.getDate(xSortSumPos));
            }
            catch (Exception eDateProblem) {
              xSortSumVal = "";
            }
          }
          if (xSortSumVal == null) xSortSumVal = "";
          if (xSortSumPrev.equals("!?P?R?E?V?!")) {
            xSortSumPrev = xSortSumVal;
            if (sortSumVar.equals("N") && sortSumPrev.equals("!?P?R?E?V?!")) {
              sortSumPrev = sortSumVal;
            }
          }
        }

        if (!sortSumVar.equals("N")) {
          if (sortSumType.equals("S")) sortSumVal = rs.getString(sortSumPos);
          if (sortSumType.equals("I")) sortSumVal = String.valueOf(rs.getInt(sortSumPos));
          if (sortSumType.equals("F")) sortSumVal = String.valueOf(rs.getDouble(sortSumPos));
          if (sortSumType.equals("D")) {
            dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy");
            try {
              sortSumVal = dateSortFormatter.format(rs.getDate(sortSumPos));
            }
            catch (Exception eDateProblem) {
              sortSumVal = "";
            }
          }
          if (sortSumType.equals("DT")) {
            dateSortFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            try {
              sortSumVal = dateSortFormatter.format(rs.getDate(sortSumPos));
            }
            catch (Exception eDateProblem) {
              sortSumVal = "";
            }
          }
          if (sortSumVal == null) sortSumVal = "";
          if (sortSumPrev.equals("!?P?R?E?V?!")) {
            sortSumPrev = sortSumVal;
          }
        }
        if (!sortSumVar.equals("N") && !sortSumPrev.equals(sortSumVal) && sumDCFlag == 1 && sumYes.equals("ON")) {
          for (int j=0; j < layOutArr.size(); j++) {
            try {
              gvSortSumDCTitle = (String) gConMap.get("gvSortSumDCTitle"+String.valueOf(j));
            }
            catch(Exception eNColumnTest) {
              logger.debug(eNColumnTest.getMessage(),eNColumnTest);
            }
            if (gvSortSumDCTitle == null) gvSortSumDCTitle = "";
            if (gvSortSumDCTitle.length() > 0) {
              out.println("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\">");
              out.println("<TH COLSPAN="+String.valueOf(nColumnDC-2)+" NOWRAP>");
              out.println(gvSortSumDCTitle);
              out.println("</TH>");
              out.println("<TH ALIGN=RIGHT NOWRAP>");
              lineSortOut = (String) sortSumDeMap.get(((LayoutVars)layOutArr.get(j)).layout);
              if (!((LayoutVars)layOutArr.get(j)).format.equals("N")) {
                try {
                  curSortLineD = Double.valueOf(lineSortOut).doubleValue();
                  formatter = new DecimalFormat(((LayoutVars)layOutArr.get(j)).format);
                  lineSortOut = formatter.format(curSortLineD);
                }
                catch(Exception eSortLayOutFormat) {
                  logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                }
              }
              out.println(lineSortOut);
              sortSumDeMap.put(((LayoutVars)layOutArr.get(j)).layout,"0");
              out.println("</TH>");
              out.println("<TH ALIGN=RIGHT NOWRAP>");
              lineSortOut = (String) sortSumCrMap.get(((LayoutVars)layOutArr.get(j)).layout);
              if (!((LayoutVars)layOutArr.get(j)).format.equals("N")) {
                try {
                  curSortLineD = Double.valueOf(lineSortOut).doubleValue();
                  formatter = new DecimalFormat(((LayoutVars)layOutArr.get(j)).format);
                  lineSortOut = formatter.format(curSortLineD);
                }
                catch(Exception eSortLayOutFormat) {
                  logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                }
              }
              out.println(lineSortOut);
              sortSumCrMap.put(((LayoutVars)layOutArr.get(j)).layout,"0");
              out.println("</TH>");
              out.println("</TR>");
            }
          }
        }
        sortSumPrevTot = sortSumPrev;
        sortSumValTot = sortSumVal;
        if (!sXSort.equals("0") && !xSortSumVar.equals("N")) {
          sortSumPrevTot = sortSumPrev+":"+xSortSumPrev;
          sortSumValTot = sortSumVal+":"+xSortSumVal;
        }
        if ((!sortSumVar.equals("N") || !xSortSumVar.equals("N")) && !sortSumPrevTot.equals(sortSumValTot) && sumYes.equals("ON")) {
          interSummaryString = "";
          interSummaryNumStr = "0";
          if (sumOnly.equals("ON")) {
            interSummaryString = "<TR BGCOLOR="+colnSum+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+colnSum+"'\">";
            if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
              interSummaryString = interSummaryString + "<TD ALIGN=LEFT NOWRAP>";
              if (sHyper != gnHypNo && (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && !xSortSumSrchParam.equals("N") && xSortSumPrev.length() > 0) {
                params = (String) linkMap.get("ALL_PARAMS");
                params = GlobalFuns.RenameStrAll(params,"&S_SUMMARY=2","&S_SUMMARY=1");
                params = GlobalFuns.RenameStrAll(params,"&"+xSortSumSrchParam+"=","&OLD_"+xSortSumSrchParam+"=");
                params = "&"+xSortSumSrchParam+"="+GlobalFuns.ConvToURL(gConMap,xSortSumPrev)+params;
                interSummaryString = interSummaryString + "<A HREF=\""+gvUrl+"?PTYPE_ID="+(String) sParMap.get("PTYPE_ID")+params+"\" OnClick=\"ShW()\">";
              }
              interSummaryString = interSummaryString + escapeHtml(xSortSumPrev);
              if (sHyper != gnHypNo && (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && !xSortSumSrchParam.equals("N") && xSortSumPrev.length() > 0) {
                interSummaryString = interSummaryString + "</A>";
              }
              interSummaryString = interSummaryString + "</TD>";
            }
            interSummaryString = interSummaryString + "<TD COLSPAN="+(nColumn-1)+" ALIGN=LEFT NOWRAP>";
            if (sHyper != gnHypNo && (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && !sortSumSrchParam.equals("N") && sortSumPrev.length() > 0) {
              params = (String) linkMap.get("ALL_PARAMS");
              params = GlobalFuns.RenameStrAll(params,"&S_SUMMARY=","&OLD_S_SUMMARY=");
              params = GlobalFuns.RenameStrAll(params,"&"+sortSumSrchParam+"=","&OLD_"+sortSumSrchParam+"=");
              params = "&"+sortSumSrchParam+"="+GlobalFuns.ConvToURL(gConMap,sortSumPrev)+params;
              if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                params = "&"+xSortSumSrchParam+"="+GlobalFuns.ConvToURL(gConMap,xSortSumPrev)+params;
              }
              interSummaryString = interSummaryString + "<A HREF=\""+gvUrl+"?PTYPE_ID="+(String) sParMap.get("PTYPE_ID")+params+"\" OnClick=\"ShW()\">";
            }
            if (!sortSumVar.equals("N")) {
              interSummaryString = interSummaryString + escapeHtml(sortSumPrev);
            }
            if (sHyper != gnHypNo && (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && !sortSumSrchParam.equals("N") && sortSumPrev.length() > 0) {
              interSummaryString = interSummaryString + "</A>";
            }
            interSummaryString = interSummaryString + "</TD><TD ALIGN=RIGHT>"+nSearchSum;
            interSummaryString = interSummaryString + "</TD>";
            if (colnSum == col1) {
              colnSum = col2;
            }
            else {
              colnSum = col1;
            }
          }
          else {
            interSummaryString = "<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\">";
            interSummaryString = interSummaryString + "<TH COLSPAN="+nColumn+">";
            if (!xSortSumVar.equals("N") && !sSort.equals(sXSort) && !sortSumVar.equals(xSortSumVar) && !activeXSortSum.equals("Y")) {
              interSummaryString = interSummaryString + escapeHtml(xSortSumPrev);
              if (!sortSumVar.equals("N")) {
                interSummaryString = interSummaryString + " : ";
              }
            }
            if (!sortSumVar.equals("N")) {
              interSummaryString = interSummaryString + escapeHtml(sortSumPrev);
            }
            interSummaryString = interSummaryString + "&nbsp;&nbsp;&nbsp;&nbsp;"+nSearchSum;
            if (nSearchSum > 1) {
              if (nSearchSum > 4) {
                interSummaryString = interSummaryString + " "+GetLang("gwLangRows")+" ";
              }
              else {
                interSummaryString = interSummaryString + " "+GetLang("gwLangRows234")+" ";
              }
            }
            else {
              interSummaryString = interSummaryString + " "+GetLang("gwLangRow")+" ";
            }
            interSummaryString = interSummaryString + "</TH>";
          }
          nSearchSumPrev = nSearchSum;
          nSearchSum = 0;
          for (int i=0; i < layOutArr.size(); i++) {
            if (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
              interSummaryString = interSummaryString + "<TH ALIGN=RIGHT NOWRAP>";
              lineSortOut = (String) sortSumMap.get(((LayoutVars)layOutArr.get(i)).layout);
              if (sSSort.equals("98989898")) {
                interSummaryNumStr = String.valueOf(nSearchSumPrev);
              }
              if (sSSort.equals(String.valueOf(i))) {
                interSummaryNumStr = lineSortOut;
              }
              if (!((LayoutVars)layOutArr.get(i)).format.equals("N")) {
                try {
                  curSortLineD = Double.valueOf(lineSortOut).doubleValue();
                  if (((LayoutVars)layOutArr.get(i)).bottom.equals("AVG")) {
                    curSortLineD = curSortLineD / (double) nSearchSumPrev;
                    if (sSSort.equals(String.valueOf(i))) {
                      interSummaryNumStr = String.valueOf(curSortLineD);
                    }
                  }
                }
                catch(Exception eSortLayOutFormat) {
                  logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                  curSortLineD = 0;
                }
                try {
                  if (((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
                    String logicOne = ((LayoutVars)layOutArr.get(i)).bottom;
                    logicOne = logicOne.substring(3);
                    String logicTwo = logicOne;
                    String logicOperator = "";
                    double dLogicOne = 0;
                    double dLogicTwo = 0;
                    if (logicOne.indexOf("/") > 0) {
                      logicOperator = "/";
                    }
                    logicOne = logicOne.substring(0,logicOne.indexOf(logicOperator));
                    logicTwo = logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                    logicOne = (String) sortSumLgMap.get("("+logicOne+")");
                    logicTwo = (String) sortSumLgMap.get("("+logicTwo+")");
                    try {
                      dLogicOne = Double.valueOf(logicOne).doubleValue();
                    }
                    catch (Exception eLogicFieldOne) {
                      dLogicOne = 0;
                    }
                    try {
                      dLogicTwo = Double.valueOf(logicTwo).doubleValue();
                    }
                    catch (Exception eLogicFieldTwo) {
                      dLogicTwo = 0;
                    }
                    if (logicOperator.equals("/")) {
                      if (dLogicOne == 0) {
                        curSortLineD = 0;
                      }
                      else if (dLogicTwo == 0) {
                        curSortLineD = 1;
                      }
                      else {
                        curSortLineD = dLogicOne / dLogicTwo;
                      }
                    }
                  }
                }
                catch(Exception eSortLayOutFormat) {
                  logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                  curSortLineD = 0;
                }
                formatter = new DecimalFormat(((LayoutVars)layOutArr.get(i)).format);
                lineSortOut = formatter.format(curSortLineD);
              }
              interSummaryString = interSummaryString + lineSortOut;
              sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
              interSummaryString = interSummaryString + "</TH>";
            }
            interBottomSpan = 0;
            if (((LayoutVars)layOutArr.get(i)).bottom.equals("B1")) {
              interBottomSpan = 1;
              interBottomIndex = i+1;
              while (interBottomIndex < layOutArr.size() && interBottomIndex > 0) {
                if (((LayoutVars)layOutArr.get(interBottomIndex)).bottom.equals("B1")) {
                  interBottomSpan++;
                  interBottomIndex++;
                }
                else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
                  interBottomSpan = interBottomSpan + 2;
                  interBottomIndex++;
                }
                else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
                  interBottomSpan = interBottomSpan + 3;
                  interBottomIndex++;
                }
                else {
                  i = interBottomIndex-1;
                  interBottomIndex = -1;
                }
              }
              if (interBottomIndex > i) {
                i = interBottomIndex;
              }
              if (interBottomSpan == 1) {
                interSummaryString = interSummaryString + "<TH></TH>";
              }
              else {
                interSummaryString = interSummaryString + "<TH COLSPAN="+interBottomSpan+"></TH>";
              }
            }
            if (interBottomSpan == 0) {
              if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
                interSummaryString = interSummaryString + "<TH COLSPAN=2></TH>";
              }
              if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
                interSummaryString = interSummaryString + "<TH COLSPAN=3></TH>";
              }
            }
          }
          interSummaryString = interSummaryString + "</TR>";

          if (sumOnly.equals("ON")) {
            interSortArr.add(interSummaryString);
            interSortNumArr.add(interSummaryNumStr);
          }
          else {
            out.println(interSummaryString);
            if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
              if (cFixCols.equals("F1")) {
                fixFstColArr.add("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\"><TH>&nbsp;</TH>");
              }
              if (cFixCols.equals("F2")) {
                fixFstColArr.add("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\"><TH COLSPAN="+(2+cntSpanFixColumn)+">&nbsp;</TH>");
              }
              if (cFixCols.equals("F3")) {
                fixFstColArr.add("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\"><TH COLSPAN="+(3+cntSpanFixColumn)+">&nbsp;</TH>");
              }
            }
            if (!xSortSumVar.equals("N") && !xSortSumPrev.equals(xSortSumVal) && !sSort.equals(sXSort)) {
              interSummaryString = "<TR BGCOLOR="+gvXSortSumBGColor+" class=\"XSortSumText\">";
              interSummaryString = interSummaryString + "<TH COLSPAN="+nColumn+">";
              interSummaryString = interSummaryString + escapeHtml(xSortSumPrev);
              interSummaryString = interSummaryString + "&nbsp;&nbsp;&nbsp;&nbsp;"+nXSearchSum;
              if (nXSearchSum > 1) {
                if (nXSearchSum > 4) {
                  interSummaryString = interSummaryString + " "+GetLang("gwLangRows")+" ";
                }
                else {
                  interSummaryString = interSummaryString + " "+GetLang("gwLangRows234")+" ";
                }
              }
              else {
                interSummaryString = interSummaryString + " "+GetLang("gwLangRow")+" ";
              }
              interSummaryString = interSummaryString + "</TH>";
              nXSearchSumPrev = nXSearchSum;
              nXSearchSum = 0;
              for (int i=0; i < layOutArr.size(); i++) {
                if (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
                  interSummaryString = interSummaryString + "<TH ALIGN=RIGHT NOWRAP>";
                  lineSortOut = (String) xSortSumMap.get(((LayoutVars)layOutArr.get(i)).layout);
                  if (!((LayoutVars)layOutArr.get(i)).format.equals("N")) {
                    try {
                      curSortLineD = Double.valueOf(lineSortOut).doubleValue();
                      if (((LayoutVars)layOutArr.get(i)).bottom.equals("AVG")) {
                        curSortLineD = curSortLineD / (double) nXSearchSumPrev;
                      }
                    }
                    catch(Exception eSortLayOutFormat) {
                      logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                      curSortLineD = 0;
                    }
                    try {
                      if (((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
                        String logicOne = ((LayoutVars)layOutArr.get(i)).bottom;
                        logicOne = logicOne.substring(3);
                        String logicTwo = logicOne;
                        String logicOperator = "";
                        double dLogicOne = 0;
                        double dLogicTwo = 0;
                        if (logicOne.indexOf("/") > 0) {
                          logicOperator = "/";
                        }
                        logicOne = logicOne.substring(0,logicOne.indexOf(logicOperator));
                        logicTwo = logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                        logicOne = (String) xSortSumLgMap.get("("+logicOne+")");
                        logicTwo = (String) xSortSumLgMap.get("("+logicTwo+")");
                        try {
                          dLogicOne = Double.valueOf(logicOne).doubleValue();
                        }
                        catch (Exception eLogicFieldOne) {
                          dLogicOne = 0;
                        }
                        try {
                          dLogicTwo = Double.valueOf(logicTwo).doubleValue();
                        }
                        catch (Exception eLogicFieldTwo) {
                          dLogicTwo = 0;
                        }
                        if (logicOperator.equals("/")) {
                          if (dLogicOne == 0) {
                            curSortLineD = 0;
                          }
                          else if (dLogicTwo == 0) {
                            curSortLineD = 1;
                          }
                          else {
                            curSortLineD = dLogicOne / dLogicTwo;
                          }
                        }
                      }
                    }
                    catch(Exception eSortLayOutFormat) {
                      logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                      curSortLineD = 0;
                    }
                    formatter = new DecimalFormat(((LayoutVars)layOutArr.get(i)).format);
                    lineSortOut = formatter.format(curSortLineD);
                  }
                  interSummaryString = interSummaryString + lineSortOut;
                  xSortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
                  interSummaryString = interSummaryString + "</TH>";
                }
                interBottomSpan = 0;
                if (((LayoutVars)layOutArr.get(i)).bottom.equals("B1")) {
                  interBottomSpan = 1;
                  interBottomIndex = i+1;
                  while (interBottomIndex < layOutArr.size() && interBottomIndex > 0) {
                    if (((LayoutVars)layOutArr.get(interBottomIndex)).bottom.equals("B1")) {
                      interBottomSpan++;
                      interBottomIndex++;
                    }
                    else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
                      interBottomSpan = interBottomSpan + 2;
                      interBottomIndex++;
                    }
                    else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
                      interBottomSpan = interBottomSpan + 3;
                      interBottomIndex++;
                    }
                    else {
                      i = interBottomIndex-1;
                      interBottomIndex = -1;
                    }
                  }
                  if (interBottomIndex > i) {
                    i = interBottomIndex;
                  }
                  if (interBottomSpan == 1) {
                    interSummaryString = interSummaryString + "<TH></TH>";
                  }
                  else {
                    interSummaryString = interSummaryString + "<TH COLSPAN="+interBottomSpan+"></TH>";
                  }
                }
                if (interBottomSpan == 0) {
                  if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
                    interSummaryString = interSummaryString + "<TH COLSPAN=2></TH>";
                  }
                  if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
                    interSummaryString = interSummaryString + "<TH COLSPAN=3></TH>";
                  }
                }
              }
              interSummaryString = interSummaryString + "</TR>";
              if (activeXSortSum.equals("Y")) {
                out.println(interSummaryString);
                if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
                  if (cFixCols.equals("F1")) {
                    fixFstColArr.add("<TR BGCOLOR="+gvXSortSumBGColor+" class=\"XSortSumText\"><TH>&nbsp;</TH>");
                  }
                  if (cFixCols.equals("F2")) {
                    fixFstColArr.add("<TR BGCOLOR="+gvXSortSumBGColor+" class=\"XSortSumText\"><TH COLSPAN="+(2+cntSpanFixColumn)+">&nbsp;</TH>");
                  }
                  if (cFixCols.equals("F3")) {
                    fixFstColArr.add("<TR BGCOLOR="+gvXSortSumBGColor+" class=\"XSortSumText\"><TH COLSPAN="+(3+cntSpanFixColumn)+">&nbsp;</TH>");
                  }
                }
              }
            }
          }
          sortSumPrev = sortSumVal;
          xSortSumPrev = xSortSumVal;
        }

        if (!gvSearchHighlightKey.equals("N") && searchHighlightPos > 0 && rs.getString(searchHighlightPos).equals(gvSearchHighlightVar)) {
          coln = "#C0E0FF";
        }

        bufferLineOut = "<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">";

        if (varPrevVal01 != null && varPrevKey01 != null) {
          prevMap.put(varPrevKey01,varPrevVal01);
          varPrevVal01 = null;
          varPrevKey01 = null;
        }
        if (varPrevVal02 != null && varPrevKey02 != null) {
          prevMap.put(varPrevKey02,varPrevVal02);
          varPrevVal02 = null;
          varPrevKey02 = null;
        }
        if (varPrevVal03 != null && varPrevKey03 != null) {
          prevMap.put(varPrevKey03,varPrevVal03);
          varPrevVal03 = null;
          varPrevKey03 = null;
        }
        if (varPrevVal04 != null && varPrevKey04 != null) {
          prevMap.put(varPrevKey04,varPrevVal04);
          varPrevVal04 = null;
          varPrevKey04 = null;
        }
        if (varPrevVal05 != null && varPrevKey05 != null) {
          prevMap.put(varPrevKey05,varPrevVal05);
          varPrevVal05 = null;
          varPrevKey05 = null;
        }
        if (varPrevVal06 != null && varPrevKey06 != null) {
          prevMap.put(varPrevKey06,varPrevVal06);
          varPrevVal06 = null;
          varPrevKey06 = null;
        }
        if (varPrevVal07 != null && varPrevKey07 != null) {
          prevMap.put(varPrevKey07,varPrevVal07);
          varPrevVal07 = null;
          varPrevKey07 = null;
        }

        for (int i=0; i < layOutArr.size(); i++) {
          lineOut = "";
          td = "<TD NOWRAP>";
          etd = "</TD>";
          colorizeCmd = "";
          colorizeTyp = "";
          colorizeVal = "";
          colorizePos = 0;
          varLayOut = ((LayoutVars)layOutArr.get(i)).layout;

          // layout text with the bracketed variables removed
          if (((LayoutVars)layOutArr.get(i)).plaintextctrl.equals("Y")) {
            varLayOutNoBr = "";
            varLayOutNoBrTemp = ((LayoutVars)layOutArr.get(i)).layout;
            fBrackNoBr = varLayOutNoBrTemp.indexOf('(');
            bBrackNoBr = varLayOutNoBrTemp.indexOf(')')+1;
            while (varLayOutNoBrTemp.length() > 0) {
              try {
                if (bBrackNoBr > 0) {
                  if (fBrackNoBr > 0) {
                    varLayOutNoBr = varLayOutNoBr + varLayOutNoBrTemp.substring(0,fBrackNoBr);
                  }
                }
                else {
                  varLayOutNoBrTemp = "";
                }
                varLayOutNoBrTemp = varLayOutNoBrTemp.substring(bBrackNoBr);
              }
              catch(Exception eVarKey) {
                varLayOutNoBrTemp = "";
                logger.debug(eVarKey.getMessage(),eVarKey);
              }
              fBrackNoBr = varLayOutNoBrTemp.indexOf('(');
              bBrackNoBr = varLayOutNoBrTemp.indexOf(')')+1;
            }
          }

          colorize = ((LayoutVars)layOutArr.get(i)).colorize;

          if (((LayoutVars)layOutArr.get(i)).align.equals("R")) {
            td = "<TD ALIGN=RIGHT NOWRAP>";
          }
          if (((LayoutVars)layOutArr.get(i)).align.equals("C")) {
            td = "<TD ALIGN=CENTER NOWRAP>";
          }

          if (!((LayoutVars)layOutArr.get(i)).insindex.equals("N")) {
            insIndex = ((LayoutVars)layOutArr.get(i)).insindex;
            insType = ((LayoutVars)layOutArr.get(i)).instype;

            if (insIndex.indexOf("I_{N}_") == 0) {
              if (insIndex.indexOf("I_{N}_ROWID_{") == 0) {
                insIndex = insIndex.substring(10);
                insKey = insIndex.substring(insIndex.indexOf("{")+1,insIndex.indexOf("}"));
                insValuePos = Integer.valueOf((String) cPosMap.get(insKey)).intValue();
                insValue = rs.getString(insValuePos);
                // CHECK CONDITION IF NEED FOR ROWID TO BE PRESENTED
                if (insType.indexOf("CH{") == 0) {
                  if (insType.indexOf("!=") > 0) {
                    insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("!="));
                  }
                  else {
                    insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("="));
                  }
                  insValuePos = Integer.valueOf((String) cPosMap.get(insKey)).intValue();
                  insValCondit = rs.getString(insValuePos);
                  insCondition = insType.substring(insType.lastIndexOf("=")+1,insType.indexOf("}"));
                  // HIDE IF NEEDED
                  if (insType.indexOf("!=") > 0) {
                    if (insValCondit.equals(insCondition)) {
                      insValue = "-1";
                    }
                  }
                  else if (!insValCondit.equals(insCondition)) {
                    insValue = "-1";
                  }
                }
                instd = "<INPUT TYPE=\"HIDDEN\" NAME=\"I_ROWID_"+(nSearch+1)+"_\" VALUE=\""+insValue+"\">";
              }
              else {
                if (insType.equals("I")) {
                  insPrevIndex = GlobalFuns.RenameStr(insIndex,"I_{N}_","I_"+nSearch+"_");
                  insNextIndex = GlobalFuns.RenameStr(insIndex,"I_{N}_","I_"+(nSearch+2)+"_");
                  insIndex = GlobalFuns.RenameStr(insIndex,"I_{N}_","I_"+(nSearch+1)+"_");
                  insStyle = "Border-width: 0;text-align: "+((LayoutVars)layOutArr.get(i)).insalign;
                  if (nSearch/2*2 != nSearch) {
                    insStyle = insStyle + ";background: #D0D0D0";
                  }
                  if (nSearch == 0) {
                    insScript = "onkeydown=\"if(window.event.keyCode==40) editform."+insNextIndex+".focus();\"";
                  }
                  else {
                    insScript = "onkeydown=\"if(window.event.keyCode==40) editform."+insNextIndex+".focus();if(window.event.keyCode==38) editform."+insPrevIndex+".focus();\"";
                  }
                  td = td + "<INPUT TYPE=\"TEXT\" style=\""+insStyle+"\" "+insScript+" SIZE="+((LayoutVars)layOutArr.get(i)).inssize+" NAME=\""+insIndex+"\" VALUE=\"";
                  etd = "\">" + etd;
                }
                if (insType.indexOf("CI{") == 0) {
                  insPrevIndex = GlobalFuns.RenameStr(insIndex,"I_{N}_","I_"+nSearch+"_");
                  insNextIndex = GlobalFuns.RenameStr(insIndex,"I_{N}_","I_"+(nSearch+2)+"_");
                  insIndex = GlobalFuns.RenameStr(insIndex,"I_{N}_","I_"+(nSearch+1)+"_");
                  insStyle = "Border-width: 0;text-align: "+((LayoutVars)layOutArr.get(i)).insalign;
                  if (nSearch/2*2 != nSearch) {
                    insStyle = insStyle + ";background: #D0D0D0";
                  }
                  if (nSearch == 0) {
                    insScript = "onkeydown=\"if(window.event.keyCode==40) editform."+insNextIndex+".focus();\"";
                  }
                  else {
                    insScript = "onkeydown=\"if(window.event.keyCode==40) editform."+insNextIndex+".focus();if(window.event.keyCode==38) editform."+insPrevIndex+".focus();\"";
                  }
                  instd = "<INPUT TYPE=\"TEXT\" style=\""+insStyle+"\" "+insScript+" SIZE="+((LayoutVars)layOutArr.get(i)).inssize+" NAME=\""+insIndex+"\" VALUE=\"";
                  insetd = "\">";
                  if (insType.indexOf("!=") > 0) {
                    insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("!="));
                  }
                  else {
                    insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("="));
                  }
                  insValuePos = Integer.valueOf((String) cPosMap.get(insKey)).intValue();
                  insValCondit = rs.getString(insValuePos);
                  insCondition = insType.substring(insType.lastIndexOf("=")+1,insType.indexOf("}"));
                  // HIDE IF NEEDED
                  if (insType.indexOf("!=") > 0) {
                    if (insValCondit.equals(insCondition)) {
                      instd = "";
                      insetd = "";
                    }
                  }
                  else if (!insValCondit.equals(insCondition)) {
                    instd = "";
                    insetd = "";
                  }
                }
                if (insType.indexOf("CIA{") == 0) {
                  insPrevIndex = GlobalFuns.RenameStr(insIndex,"I_{N}_","I_"+nSearch+"_");
                  insNextIndex = GlobalFuns.RenameStr(insIndex,"I_{N}_","I_"+(nSearch+2)+"_");
                  insIndex = GlobalFuns.RenameStr(insIndex,"I_{N}_","I_"+(nSearch+1)+"_");
                  insStyle = "Border-width: 0;text-align: "+((LayoutVars)layOutArr.get(i)).insalign;
                  if (nSearch/2*2 != nSearch) {
                    insStyle = insStyle + ";background: #D0D0D0";
                  }
                  if (nSearch == 0) {
                    insScript = "onkeydown=\"if(window.event.keyCode==40) editform."+insNextIndex+".focus();\"";
                  }
                  else {
                    insScript = "onkeydown=\"if(window.event.keyCode==40) editform."+insNextIndex+".focus();if(window.event.keyCode==38) editform."+insPrevIndex+".focus();\"";
                  }
                  instd = "<INPUT TYPE=\"TEXT\" style=\""+insStyle+"\" "+insScript+" SIZE="+((LayoutVars)layOutArr.get(i)).inssize+" NAME=\""+insIndex+"\" VALUE=\"";
                  insetd = "\">";
                  insHlpVar = insType.substring(insType.indexOf("["));
                  insKey = insHlpVar.substring(insHlpVar.indexOf("{")+1,insHlpVar.indexOf("}"));
                  insValuePos = Integer.valueOf((String) cPosMap.get(insKey)).intValue();
                  insValCondit = rs.getString(insValuePos);
                  insHlpVar = insHlpVar.substring(1,insHlpVar.indexOf("{"));
                  if (insHlpVar.equals("PLUS")) {
                    insetd = insetd + "<A HREF=\""+gvUrl+"?PTYPE_ID="+(String) sParMap.get("PTYPE_ID")+"&I_ACTION="+insHlpVar+insValCondit+(String) linkMap.get("ALL_PARAMS")+"\"><IMG SRC=\""+gvImgPath+"/plus.png\" border=0></A>";
                  }
                  insType = insType.substring(0,insType.indexOf("["));
                  if (insType.indexOf("!=") > 0) {
                    insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("!="));
                  }
                  else {
                    insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("="));
                  }
                  insValuePos = Integer.valueOf((String) cPosMap.get(insKey)).intValue();
                  insValCondit = rs.getString(insValuePos);
                  insCondition = insType.substring(insType.lastIndexOf("=")+1,insType.indexOf("}"));
                  // HIDE IF NEEDED
                  if (insType.indexOf("!=") > 0) {
                    if (insValCondit.equals(insCondition)) {
                      instd = "";
                      insetd = "";
                    }
                  }
                  else if (!insValCondit.equals(insCondition)) {
                    instd = "";
                    insetd = "";
                  }
                }
              }
            }
            if (insIndex.indexOf("I_{V}_") == 0) {
              if (insType.equals("X")) {
                instd = "<INPUT TYPE=\"CHECKBOX\" NAME=\"I_";
                insetd = insIndex.substring(5)+"\" VALUE=\"ON\">";
              }
              if (insType.indexOf("CX{") == 0) {
                instd = "<INPUT TYPE=\"CHECKBOX\" NAME=\"I_";
                insetd = insIndex.substring(5)+"\" VALUE=\"ON\">";
                if (insType.indexOf("!=") > 0) {
                  insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("!="));
                }
                else {
                  insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("="));
                }
                insValuePos = Integer.valueOf((String) cPosMap.get(insKey)).intValue();
                insValCondit = rs.getString(insValuePos);
                insCondition = insType.substring(insType.lastIndexOf("=")+1,insType.indexOf("}"));
                // HIDE IF NEEDED
                if (insType.indexOf("!=") > 0) {
                  if (insValCondit.equals(insCondition)) {
                    instd = "<!--";
                    insetd = "-->";
                  }
                }
                else if (!insValCondit.equals(insCondition)) {
                  instd = "<!--";
                  insetd = "-->";
                }
              }
            }
            if (insIndex.substring(0,3).equals("I_{") && insIndex.indexOf("I_{N}_") < 0 && insIndex.indexOf("I_{V}_") < 0) {
              insKey = insIndex.substring(insIndex.indexOf("{")+1,insIndex.indexOf("}"));
              insValuePos = Integer.valueOf((String) cPosMap.get(insKey)).intValue();
              insValue = rs.getString(insValuePos);
              if (insType.equals("I")) {
                insStyle = "Border-width: 0;text-align: "+((LayoutVars)layOutArr.get(i)).insalign;
                if (nSearch/2*2 != nSearch) {
                  insStyle = insStyle + ";background: #D0D0D0";
                }
                if (insValue != null && !insValue.equals("0")) {
                  td = td + "<INPUT TYPE=\"TEXT\" style=\""+insStyle+"\" SIZE="+((LayoutVars)layOutArr.get(i)).inssize+" NAME=\""+insIndex.substring(0,insIndex.indexOf("{"))+insValue+insIndex.substring(insIndex.indexOf("}")+1)+"\" VALUE=\"";
                  etd = "\">" + etd;
                }
              }
              if (insType.indexOf("CI{") == 0) {
                insStyle = "Border-width: 0;text-align: "+((LayoutVars)layOutArr.get(i)).insalign;
                if (nSearch/2*2 != nSearch) {
                  insStyle = insStyle + ";background: #D0D0D0";
                }
                if (insValue != null) {
                  if (!insValue.equals("0")) {
                    instd = "<INPUT TYPE=\"TEXT\" style=\""+insStyle+"\" SIZE="+((LayoutVars)layOutArr.get(i)).inssize+" NAME=\""+insIndex.substring(0,insIndex.indexOf("{"))+insValue+insIndex.substring(insIndex.indexOf("}")+1)+"\" VALUE=\"";
                    insetd = "\">";
                  }
                  if (insType.indexOf("!=") > 0) {
                    insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("!="));
                  }
                  else {
                    insKey = insType.substring(insType.indexOf("{")+1,insType.indexOf("="));
                  }
                  insValuePos = Integer.valueOf((String) cPosMap.get(insKey)).intValue();
                  insValCondit = rs.getString(insValuePos);
                  insCondition = insType.substring(insType.lastIndexOf("=")+1,insType.indexOf("}"));
                  // HIDE IF NEEDED
                  if (insType.indexOf("!=") > 0) {
                    if (insValCondit.equals(insCondition)) {
                      instd = "";
                      insetd = "";
                    }
                  }
                  else if (!insValCondit.equals(insCondition)) {
                    instd = "";
                    insetd = "";
                  }
                }
              }
              if (insType.equals("X")) {
                instd = "<INPUT TYPE=\"CHECKBOX\" NAME=\"I_"+insValue+"\" VALUE=\"ON\">";
              }
              if (insType.equals("XNDO") && insValue != null) {
                instd = "<INPUT TYPE=\"CHECKBOX\" NAME=\""+insIndex.substring(0,insIndex.indexOf("{"))+insValue+insIndex.substring(insIndex.indexOf("}")+1)+"\" VALUE=\"ON\">";
              }
              if (insType.equals("XDNFA")) {
                insStyle = "Border-width: 0;text-align: "+((LayoutVars)layOutArr.get(i)).insalign;
                if (nSearch/2*2 != nSearch) {
                  insStyle = insStyle + ";background: #D0D0D0";
                }
                if (insValue != null) {
                  instd = "<INPUT TYPE=\"CHECKBOX\" NAME=\""+insIndex.substring(0,insIndex.indexOf("{"))+insValue+insIndex.substring(insIndex.indexOf("}")+1)+"\" ";
                }
                instd = instd + "OnClick=\"if ((this.checked) && (editform."+insIndex.substring(0,insIndex.indexOf("{"))+insValue+insIndex.substring(insIndex.indexOf("}")+1)+"DT.value=='')) ";
                instd = instd + "editform."+insIndex.substring(0,insIndex.indexOf("{"))+insValue+insIndex.substring(insIndex.indexOf("}")+1)+"DT.value='"+(String) gConMap.get("gdSysDate")+"'\" VALUE=\"ON\">";
                instd = instd + "<INPUT TYPE=\"TEXT\" style=\""+insStyle+"\" SIZE="+((LayoutVars)layOutArr.get(i)).inssize+" NAME=\""+insIndex.substring(0,insIndex.indexOf("{"))+insValue+insIndex.substring(insIndex.indexOf("}")+1)+"DT\" VALUE=\"";
                insetd = "\">" + insetd;
              }
            }
          }

          pos = 0;
          layStr = "";
          layInt = 0;
          layDoub = 0;
          layDate = null;

          if (!((LayoutVars)layOutArr.get(i)).indent.equals("N")) {
            int indentPos = 0;
            int pomStrBom = Integer.valueOf((String) cPosMap.get(((LayoutVars)layOutArr.get(i)).indent)).intValue();
            try {
              indentPos = rs.getInt(pomStrBom);
            }
            catch(Exception eIndent) {
              indentPos = 0;
              logger.debug(eIndent.getMessage(),eIndent);
            }
            for (pomStrBom=0;pomStrBom<indentPos;pomStrBom++) {
              lineOut = lineOut + "&nbsp;&nbsp;";
            }
          }

          fBrack = varLayOut.indexOf('(')+1;
          bBrack = varLayOut.indexOf(')');

          try {
            varKey = varLayOut.substring(fBrack,bBrack);
          }
          catch(Exception eVarKey) {
            varKey = "";
            lineOut = varLayOut;
            logger.debug(eVarKey.getMessage(),eVarKey);
          }

          restVarLayOut = varLayOut.substring(bBrack+1,varLayOut.length());

          if (!varLayOut.substring(0,1).equals("[")) {
            while (bBrack > 0) {
              try {
                pos = Integer.valueOf((String) cPosMap.get(varKey)).intValue();
              }
              catch(Exception ePosition) {
                logger.error("Cursor error VarKey : "+varKey+" ; "+ePosition.getMessage(),ePosition);
              }

              try {
                if (cTypMap.get(varKey).equals("S")) {
                  layStr = rs.getString(pos);
                  if (layStr != null) lineOut = lineOut + escapeHtml(layStr);
                }
                Format dateFormatter;
                if (cTypMap.get(varKey).equals("D")) {
                  layDate = rs.getDate(pos);
                  if (layDate != null) {
                    if (!((LayoutVars)layOutArr.get(i)).format.equals("N")) {
                      dateFormatter = new SimpleDateFormat(((LayoutVars)layOutArr.get(i)).format);
                      lineOut = lineOut + dateFormatter.format(layDate);
                    }
                    else {
                      lineOut = lineOut + layDate;
                    }
                  }
                }
                if (cTypMap.get(varKey).equals("DT")) {
                  layDate = rs.getDate(pos);
                  layTime = rs.getTime(pos);
                  if (layDate != null) {
                    if (!((LayoutVars)layOutArr.get(i)).format.equals("N")) {
                      dateFormatter = new SimpleDateFormat(((LayoutVars)layOutArr.get(i)).format);
                      lineOut = lineOut + dateFormatter.format(layDate) + " " + layTime;
                    }
                    else {
                      lineOut = lineOut + layDate + " " + layTime;
                    }
                  }
                }
                if (cTypMap.get(varKey).equals("I")) {
                  layInt = rs.getInt(pos);
                  lineOut = lineOut + String.valueOf(layInt);
                }
                if (cTypMap.get(varKey).equals("F")) {
                  layDoub = rs.getDouble(pos);
                  if (lineOut.length() > 0) {
                    if (lineOut.indexOf("*") == lineOut.length()-1) {
                      layDoub = Double.valueOf(lineOut.substring(0,lineOut.length()-1)).doubleValue() * layDoub;
                      lineOut = String.valueOf(layDoub);
                    }
                    else if (lineOut.lastIndexOf("-") == lineOut.length()-1) {
                      layDoub = Double.valueOf(lineOut.substring(0,lineOut.length()-1)).doubleValue() - layDoub;
                      lineOut = String.valueOf(layDoub);
                    }
                    else {
                      lineOut = lineOut + String.valueOf(layDoub);
                    }
                  }
                  else {
                    lineOut = String.valueOf(layDoub);
                  }
                }
              }
              catch(Exception ePosition) {
                logger.error("Fatal position Cursor error VarKey : "+varKey+" ; "+ePosition.getMessage(),ePosition);
                gConMap.put("gvErrorMessage",((LayoutVars)layOutArr.get(i)).title+" : "+varKey+" ; "+ePosition.getMessage());
                return -99;
              }

              fBrack = restVarLayOut.indexOf('(')+1;
              bBrack = restVarLayOut.indexOf(')');
              if (fBrack > 0) {
                lineOut = lineOut + restVarLayOut.substring(0,fBrack-1);
                if (bBrack > 0) {
                  varKey = restVarLayOut.substring(fBrack,bBrack);
                  restVarLayOut = restVarLayOut.substring(bBrack+1,restVarLayOut.length());
                }
              }
              else {
                bBrack = -1;
              }
            }

            if (!((LayoutVars)layOutArr.get(i)).title.equals("Links") && !((LayoutVars)layOutArr.get(i)).title.equals("-")) {
              lPrezentationLink = lineOut;
            }
            if (instd.length() > 0 || insetd.length() > 0) {
              if (lineOut.equals("0") || lineOut.indexOf("|0") > 0) {
                instd = "";
                insetd = "";
                lineOut = "";
              }
              if (insType.equals("XNDO") && lineOut.length() > 0) {
                instd = "";
                insetd = "";
              }
              td = td + instd;
              etd = insetd + etd;
              instd = "";
              insetd = "";
            }
            // running totals
            if (((LayoutVars)layOutArr.get(i)).layout.length() > 4 && ((LayoutVars)layOutArr.get(i)).layout.substring(0,3).equals("RUN")) {
              try {
                curRunD = Double.valueOf((String) runMap.get(((LayoutVars)layOutArr.get(i)).layout)).doubleValue();
              }
              catch(Exception eRunNum) {
                curRunD = 0;
                logger.debug(eRunNum.getMessage(),eRunNum);
              }
              prevRunD = curRunD;
              try {
                curLineD = Double.valueOf(lineOut).doubleValue();
              }
              catch(Exception eLineNum) {
                curLineD = 0;
                logger.debug(eLineNum.getMessage(),eLineNum);
              }
              curRunD = curLineD + curRunD;
              if (!runResetVar.equals("N")) {
                if (!runResetPrev.equals(rs.getString(runResetPos))) {
                  runMap.put(((LayoutVars)layOutArr.get(i)).layout,lineOut);
                  runResetPrev = rs.getString(runResetPos);
                }
                else {
                  runMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curRunD));
                  lineOut = String.valueOf(curRunD);
                }
              }
              else {
                runMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curRunD));
                lineOut = String.valueOf(curRunD);
              }
            }
            if (!colorize.equals("N")) {
              try {
                colorizeCmd = colorize.substring(0,2);
                colBrackF = colorize.indexOf("(");
                colBrackB = colorize.indexOf(")");
                if (colBrackF == -1) {
                  colBrackF = colorize.length();
                  colBrackB = colorize.length();
                }
                colorizeTyp = colorize.substring(3,colBrackF);
                try {
                  colorizeVal = colorize.substring(colBrackF+1,colBrackB);
                }
                catch(Exception eColVal) {
                  colorizeVal = "value";
                  logger.debug(eColVal.getMessage(),eColVal);
                }
                if (!colorizeVal.equals("value") && !colorizeVal.equals("ROW_color")) {
                  colorizePos = Integer.valueOf((String) cPosMap.get(colorizeVal)).intValue();
                  try {
                    if (cTypMap.get(colorizeVal).equals("S")) {
                      colorizeVal = rs.getString(colorizePos);
                    }
                    else if (cTypMap.get(colorizeVal).equals("I")) {
                      colorizeVal = String.valueOf(rs.getInt(colorizePos));
                    }
                    else if (cTypMap.get(colorizeVal).equals("F")) {
                      colorizeVal = String.valueOf(rs.getDouble(colorizePos));
                    }
                    else if (cTypMap.get(colorizeVal).equals("D")) {
                      colorizeVal = dateSimpleFormatter.format(rs.getDate(colorizePos));
                    }
                    else if (cTypMap.get(colorizeVal).equals("DT")) {
                      colorizeVal = dateSimpleFormatter.format(rs.getDate(colorizePos))+" "+rs.getTime(colorizePos);
                    }
                  }
                  catch(Exception eColVal) {
                    colorizeVal = "";
                    logger.debug(eColVal.getMessage(),eColVal);
                  }
                }
                else {
                  if (colorizeVal.equals("value")) {
                    colorizeVal = lineOut;
                  }
                  if (colorizeVal.equals("ROW_color")) {
                    colorizeVal = coln;
                  }
                }
                td = GlobalFuns.FunColorize(colorizeTyp,colorizeCmd,colorizeVal,td,gConMap);
              }
              catch(Exception eColorize) {
                logger.error(eColorize.getMessage(),eColorize);
              }
            }
            if (!gvShortageVarKey.equals("N") && gvShortageVarKey.equals(((LayoutVars)layOutArr.get(i)).layout)) {
              lRow = 0;
              try {
                double shortageD = Double.valueOf(lineOut).doubleValue();
                if (shortageD < 0) {
                  lRow = 1;
                }
              }
              catch(Exception eShortageD) {
                lRow = 0;
              }
            }
            if (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG")) {
              try {
                curSumD = Double.valueOf((String) sumMap.get(((LayoutVars)layOutArr.get(i)).layout)).doubleValue();
              }
              catch(Exception eSumNum) {
                curSumD = 0;
                logger.debug(eSumNum.getMessage(),eSumNum);
              }
              prevSumD = curSumD;
              try {
                curLineD = Double.valueOf(lineOut).doubleValue();
              }
              catch(Exception eLineNum) {
                curLineD = 0;
                logger.debug(eLineNum.getMessage(),eLineNum);
              }
              curSumD = curLineD + curSumD;
              sumMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSumD));
              sumLgMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSumD));
              if (((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM")) {
                try {
                  curSumDeD = Double.valueOf((String) sumDeMap.get(((LayoutVars)layOutArr.get(i)).layout)).doubleValue();
                }
                catch(Exception eSumDeNum) {
                  curSumDeD = 0;
                  logger.debug(eSumDeNum.getMessage(),eSumDeNum);
                }
                try {
                  curSumCrD = Double.valueOf((String) sumCrMap.get(((LayoutVars)layOutArr.get(i)).layout)).doubleValue();
                }
                catch(Exception eSumCrNum) {
                  curSumCrD = 0;
                  logger.debug(eSumCrNum.getMessage(),eSumCrNum);
                }
                prevSumDeD = curSumDeD;
                prevSumCrD = curSumCrD;
                if (curLineD > 0) {
                  curSumDeD = curLineD + curSumDeD;
                  sumDeMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSumDeD));
                }
                else {
                  curSumCrD = curLineD + curSumCrD;
                  sumCrMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSumCrD));
                }
              }
            }
            if ((!sortSumVar.equals("N") || !xSortSumVar.equals("N")) && (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG"))) {
              try {
                curSortSumD = Double.valueOf((String) sortSumMap.get(((LayoutVars)layOutArr.get(i)).layout)).doubleValue();
              }
              catch(Exception eSortSumNum) {
                curSortSumD = 0;
                logger.debug(eSortSumNum.getMessage(),eSortSumNum);
              }
              prevSortSumD = curSortSumD;
              try {
                curSortLineD = Double.valueOf(lineOut).doubleValue();
              }
              catch(Exception eSortLineNum) {
                curSortLineD = 0;
                logger.debug(eSortLineNum.getMessage(),eSortLineNum);
              }
              curSortSumD = curSortLineD + curSortSumD;
              sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSortSumD));
              sortSumLgMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSortSumD));
              try {
                curXSortSumD = Double.valueOf((String) xSortSumMap.get(((LayoutVars)layOutArr.get(i)).layout)).doubleValue();
              }
              catch(Exception eXSortSumNum) {
                curXSortSumD = 0;
                logger.debug(eXSortSumNum.getMessage(),eXSortSumNum);
              }
              prevXSortSumD = curXSortSumD;
              curXSortSumD = curSortLineD + curXSortSumD;
              xSortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curXSortSumD));
              xSortSumLgMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curXSortSumD));
              if (((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM")) {
                try {
                  curSortSumDeD = Double.valueOf((String) sortSumDeMap.get(((LayoutVars)layOutArr.get(i)).layout)).doubleValue();
                }
                catch(Exception eSortSumDeNum) {
                  curSortSumDeD = 0;
                  logger.debug(eSortSumDeNum.getMessage(),eSortSumDeNum);
                }
                try {
                  curSortSumCrD = Double.valueOf((String) sortSumCrMap.get(((LayoutVars)layOutArr.get(i)).layout)).doubleValue();
                }
                catch(Exception eSortSumCrNum) {
                  curSortSumCrD = 0;
                  logger.debug(eSortSumCrNum.getMessage(),eSortSumCrNum);
                }
                prevSortSumDeD = curSortSumDeD;
                prevSortSumCrD = curSortSumCrD;
                if (curLineD > 0) {
                  curSortSumDeD = curSortLineD + curSortSumDeD;
                  sortSumDeMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSortSumDeD));
                }
                else {
                  curSortSumCrD = curSortLineD + curSortSumCrD;
                  sortSumCrMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSortSumCrD));
                }
              }
            }
            if (!((LayoutVars)layOutArr.get(i)).format.equals("N") && cTypMap.get(varKey).equals("F")) {
              try {
                curLineD = Double.valueOf(lineOut).doubleValue();
                formatter = new DecimalFormat(((LayoutVars)layOutArr.get(i)).format);
                lineOut = formatter.format(curLineD);
              }
              catch(Exception eLayOutFormat) {
                logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
              }
            }
            if (((LayoutVars)layOutArr.get(i)).previous.equals("PREV")) {
              if (lineOut.equals((String) prevMap.get(((LayoutVars)layOutArr.get(i)).layout))) {
                lineOut = "";
              }
              if (lineOut.length() > 0) {
                prevMap.put(((LayoutVars)layOutArr.get(i)).layout,lineOut);
              }
            }
            if (((LayoutVars)layOutArr.get(i)).previous.length() > 6 && ((LayoutVars)layOutArr.get(i)).previous.substring(0,5).equals("VPREV")) {
              varPrevKey = ((LayoutVars)layOutArr.get(i)).previous.substring(6,((LayoutVars)layOutArr.get(i)).previous.indexOf(")"));
              varPrevPos = Integer.valueOf((String) cPosMap.get(varPrevKey)).intValue();
              if (cTypMap.get(varPrevKey).equals("S")) {
                varPrevVal = rs.getString(varPrevPos);
              }
              else if (cTypMap.get(varPrevKey).equals("I")) {
                varPrevVal = String.valueOf(rs.getInt(varPrevPos));
              }
              else if (cTypMap.get(varPrevKey).equals("F")) {
                varPrevVal = String.valueOf(rs.getDouble(varPrevPos));
              }
              varPrevSpan = 1;
              try {
                varPrevSpan = Integer.valueOf(((LayoutVars)layOutArr.get(i)).previous.substring(((LayoutVars)layOutArr.get(i)).previous.indexOf("[")+1,((LayoutVars)layOutArr.get(i)).previous.indexOf("]"))).intValue();
              }
              catch(Exception eVarPrevSpan) {
                varPrevSpan = 1;
                logger.debug(eVarPrevSpan.getMessage(),eVarPrevSpan);
              }
              if (varPrevVal == null) varPrevVal = "";
              if (varPrevVal.equals((String) prevMap.get(varPrevKey))) {
                lineOut = "";
                if (varPrevSpan == 0) {
                  td = "";
                  etd = "";
                }
                if (varPrevSpan > 1) {
                  td = "<TD COLSPAN="+varPrevSpan+">";
                  etd = "</TD>";
                }
                if (varPrevSpan < 0) {
                  td = "<TD>";
                  etd = "</TD>";
                }
              }
              if (varPrevSpan == -2) {
                varPrevSpan = 1;
              }
              // negative spans keep the value until the next row starts
              if (varPrevSpan == -3) {
                varPrevVal01 = varPrevVal;
                varPrevKey01 = varPrevKey;
              }
              if (varPrevSpan == -4) {
                varPrevVal02 = varPrevVal;
                varPrevKey02 = varPrevKey;
              }
              if (varPrevSpan == -5) {
                varPrevVal03 = varPrevVal;
                varPrevKey03 = varPrevKey;
              }
              if (varPrevSpan == -6) {
                varPrevVal04 = varPrevVal;
                varPrevKey04 = varPrevKey;
              }
              if (varPrevSpan == -7) {
                varPrevVal05 = varPrevVal;
                varPrevKey05 = varPrevKey;
              }
              if (varPrevSpan == -8) {
                varPrevVal06 = varPrevVal;
                varPrevKey06 = varPrevKey;
              }
              if (varPrevSpan == -9) {
                varPrevVal07 = varPrevVal;
                varPrevKey07 = varPrevKey;
              }
              if (varPrevSpan > 0) {
                prevMap.put(varPrevKey,varPrevVal);
              }
            }
            if (sHyper != gnHypNo && !((LayoutVars)layOutArr.get(i)).link.equals("N") && lineOut.length() > 0) {
              params = "";
              try {
                paramsRest = (String) linkMap.get(((LayoutVars)layOutArr.get(i)).link);
                fParBrack = paramsRest.indexOf('(');
                bParBrack = paramsRest.indexOf(')');
              }
              catch(Exception eFrstRest) {
                paramsRest = "N";
                fParBrack = -1;
                logger.debug(eFrstRest.getMessage(),eFrstRest);
              }
              while (fParBrack >= 0) {
                try {
                  params = params + paramsRest.substring(0,fParBrack);
                  paramsVars = paramsRest.substring(fParBrack+1,bParBrack);
                  paramsRest = paramsRest.substring(bParBrack+1);
                  pos = Integer.valueOf((String) cPosMap.get(paramsVars)).intValue();
                  if (cTypMap.get(paramsVars).equals("I")) {
                    params = params + String.valueOf(rs.getInt(pos));
                  }
                  if (cTypMap.get(paramsVars).equals("F") && rs.getString(pos) != null) {
                    params = params + rs.getString(pos);
                  }
                  if (cTypMap.get(paramsVars).equals("S") && rs.getString(pos) != null) {
                    params = params + GlobalFuns.ConvToURL(gConMap,rs.getString(pos));
                  }
                  if (cTypMap.get(paramsVars).equals("SH") && rs.getString(pos) != null) {
                    params = params + rs.getString(pos);
                  }
                  if (cTypMap.get(paramsVars).equals("D") || cTypMap.get(paramsVars).equals("DT")) {
                    params = params + dateSimpleFormatter.format(rs.getDate(pos));
                  }
                  fParBrack = paramsRest.indexOf('(');
                  bParBrack = paramsRest.indexOf(')');
                }
                catch(Exception eLink) {
                  fParBrack = -1;
                  logger.error("POS "+pos+" MESS:"+eLink.getMessage(),eLink);
                }
              }
              params = params + paramsRest;
              if (td.indexOf("<FONT COLOR=") > 0) {
                lineOut = td.substring(td.indexOf("<FONT COLOR=")) + lineOut;
                td = td.substring(0,td.indexOf("<FONT COLOR="));
              }
              if (params == null) params = "";
              linkOnClickCmd = "ShW()";
              if (fDBFrame.indexOf("IF0") == 0) {
                if (gvApplStreamVersion.equals("7")) {
                  linkDBOnClickCmd = "updateDashBLink(this,'"+fDBFrame+"');";
                  linkOnClickCmd = "";
                }
                if (params.length() > 0) {
                  if (params.toUpperCase().indexOf("HTTP://") != 0 && params.toUpperCase().indexOf("FILE://") != 0) {
                    params = params + "&F_DBFRAME="+fDBFrame+"&F_DBTYPE="+fDBType;
                  }
                }
                else {
                  params = "?F_DBFRAME="+fDBFrame+"&F_DBTYPE="+fDBType;
                }
              }
              if (params.toUpperCase().indexOf("HTTP://") != 0 && params.toUpperCase().indexOf("FILE://") != 0) {
                if (((LayoutVars)layOutArr.get(i)).linkcommand.equals("N")) {
                  lineOut = "<A HREF=\""+gvUrl+params+"\" OnClick=\""+linkDBOnClickCmd+linkOnClickCmd+"\">"+lineOut+"</A>";
                }
                else {
                  lineOut = "<A HREF=\""+gvUrl+params+"\" OnClick=\""+linkDBOnClickCmd+((LayoutVars)layOutArr.get(i)).linkcommand+"\">"+lineOut+"</A>";
                }
              }
              else {
                if (((LayoutVars)layOutArr.get(i)).linkcommand.equals("N")) {
                  lineOut = "<A HREF=\""+params+"\" OnClick=\""+linkDBOnClickCmd+linkOnClickCmd+"\">"+lineOut+"</A>";
                }
                else {
                  lineOut = "<A HREF=\""+params+"\" OnClick=\""+linkDBOnClickCmd+((LayoutVars)layOutArr.get(i)).linkcommand+"\">"+lineOut+"</A>";
                }
              }
            }
          }
          else if (varLayOut.substring(0,14).equals("[modelLoadArr]")) {
            pos = Integer.valueOf((String) cPosMap.get(varKey)).intValue();
            layInt = rs.getInt(pos);
            fBrack = restVarLayOut.indexOf('(')+1;
            bBrack = restVarLayOut.indexOf(')');
            varKey = restVarLayOut.substring(fBrack,bBrack);
            pos = Integer.valueOf((String) cPosMap.get(varKey)).intValue();
            layStr = rs.getString(pos);
            if (actRows >= numRows) {
              lineOut = ModelLayOut(con,out,modelLoadArr,extraMap,layInt,layStr,(String) sParMap.get("S_ASSY"),(String) linkMap.get(((LayoutVars)layOutArr.get(i)).link),((LayoutVars)layOutArr.get(i)).colorize,gvUrl,sHyper,gnHypNo);
              try {
                numRows = Integer.valueOf((String) extraMap.get("NumRows")).intValue();
              }
              catch(Exception eNumRows) {
                numRows = 1;
                logger.debug(eNumRows.getMessage(),eNumRows);
              }
              if (numRows > 1) {
                td = td.substring(0,td.length()-1)+" ROWSPAN="+String.valueOf(numRows)+">";
              }
              actRows = 1;
            }
            else {
              actRows++;
              td = "";
              lineOut = "";
              etd = "";
            }
          }

          if (((LayoutVars)layOutArr.get(i)).plaintextctrl.equals("Y") && lineOut.equals(varLayOutNoBr)) {
            lineOut = "";
          }
          if (((LayoutVars)layOutArr.get(i)).plaintextctrl.length() > 3 && (((LayoutVars)layOutArr.get(i)).plaintextctrl.substring(0,2).equals("Y(") || ((LayoutVars)layOutArr.get(i)).plaintextctrl.substring(0,2).equals("S("))) {
            plainTextKey = ((LayoutVars)layOutArr.get(i)).plaintextctrl.substring(2);
            plainTextKey = plainTextKey.substring(0,plainTextKey.indexOf(")"));
            plainTextPos = Integer.valueOf((String) cPosMap.get(plainTextKey)).intValue();
            if (rs.getString(plainTextPos) == null) {
              lineOut = "";
            }
          }
          if (((LayoutVars)layOutArr.get(i)).plaintextctrl.length() > 0 && ((LayoutVars)layOutArr.get(i)).plaintextctrl.substring(0,1).equals("S") && lineOut.equals("")) {
            curSumD = prevSumD;
            sumMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSumD));
            sumLgMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSumD));
            curSortSumD = prevSortSumD;
            sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSortSumD));
            sortSumLgMap.put(((LayoutVars)layOutArr.get(i)).layout,String.valueOf(curSortSumD));
          }
          if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && i == 0 && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3")) && lineOut.equals("")) {
            lineOut = "&nbsp;";
          }
          bufferLineOut = bufferLineOut + td + lineOut + etd;
          if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && !sumOnly.equals("ON")) {
            if (i == 0 && cFixCols.equals("F1")) {
              fixFstColArr.add(bufferLineOut);
            }
            if (i == 1 + cntSpanFixColumn && cFixCols.equals("F2")) {
              fixFstColArr.add(bufferLineOut);
            }
            if (i == 2 + cntSpanFixColumn && cFixCols.equals("F3")) {
              fixFstColArr.add(bufferLineOut);
            }
          }
        }
        bufferLineOut = bufferLineOut + "</TR>";
        if (lRow == 1) {
          out.println(bufferLineOut);
        }
        bufferLineOut = "";
        if (coln == col1) {
          coln = col2;
        }
        else {
          coln = col1;
        }
        nSearch++;
        nSearchSum++;
        nXSearchSum++;
      }

      // summaries of the last group
      if (!sortSumVar.equals("N") && nSearch > 0 && sumDCFlag == 1 && sumYes.equals("ON")) {
        for (int j=0; j < layOutArr.size(); j++) {
          try {
            gvSortSumDCTitle = (String) gConMap.get("gvSortSumDCTitle"+String.valueOf(j));
          }
          catch(Exception eNColumnTest) {
            logger.debug(eNColumnTest.getMessage(),eNColumnTest);
          }
          if (gvSortSumDCTitle == null) gvSortSumDCTitle = "";
          if (gvSortSumDCTitle.length() > 0) {
            out.println("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\">");
            out.println("<TH COLSPAN="+String.valueOf(nColumnDC-2)+" NOWRAP>");
            out.println(gvSortSumDCTitle);
            out.println("</TH>");
            out.println("<TH ALIGN=RIGHT NOWRAP>");
            lineSortOut = (String) sortSumDeMap.get(((LayoutVars)layOutArr.get(j)).layout);
            if (!((LayoutVars)layOutArr.get(j)).format.equals("N")) {
              try {
                curSortLineD = Double.valueOf(lineSortOut).doubleValue();
                formatter = new DecimalFormat(((LayoutVars)layOutArr.get(j)).format);
                lineSortOut = formatter.format(curSortLineD);
              }
              catch(Exception eSortLayOutFormat) {
                logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
              }
            }
            out.println(lineSortOut);
            sortSumDeMap.put(((LayoutVars)layOutArr.get(j)).layout,"0");
            out.println("</TH>");
            out.println("<TH ALIGN=RIGHT NOWRAP>");
            lineSortOut = (String) sortSumCrMap.get(((LayoutVars)layOutArr.get(j)).layout);
            if (!((LayoutVars)layOutArr.get(j)).format.equals("N")) {
              try {
                curSortLineD = Double.valueOf(lineSortOut).doubleValue();
                formatter = new DecimalFormat(((LayoutVars)layOutArr.get(j)).format);
                lineSortOut = formatter.format(curSortLineD);
              }
              catch(Exception eSortLayOutFormat) {
                logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
              }
            }
            out.println(lineSortOut);
            sortSumCrMap.put(((LayoutVars)layOutArr.get(j)).layout,"0");
            out.println("</TH>");
            out.println("</TR>");
          }
        }
      }
      if (((!sortSumVar.equals("N") && !sortSumPrev.equals("!?F?I?R?S?T?!")) || (!xSortSumVar.equals("N") && !xSortSumPrev.equals("!?F?I?R?S?T?!"))) && nSearch > 0 && sumYes.equals("ON")) {
        interSummaryString = "";
        interSummaryNumStr = "0";
        if (sumOnly.equals("ON")) {
          interSummaryString = "<TR BGCOLOR="+colnSum+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+colnSum+"'\">";
          if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
            interSummaryString = interSummaryString + "<TD ALIGN=LEFT NOWRAP>";
            if (sHyper != gnHypNo && (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && !xSortSumSrchParam.equals("N") && xSortSumPrev.length() > 0) {
              params = (String) linkMap.get("ALL_PARAMS");
              params = GlobalFuns.RenameStrAll(params,"&S_SUMMARY=2","&S_SUMMARY=1");
              params = GlobalFuns.RenameStrAll(params,"&"+xSortSumSrchParam+"=","&OLD_"+xSortSumSrchParam+"=");
              params = "&"+xSortSumSrchParam+"="+GlobalFuns.ConvToURL(gConMap,xSortSumPrev)+params;
              interSummaryString = interSummaryString + "<A HREF=\""+gvUrl+"?PTYPE_ID="+(String) sParMap.get("PTYPE_ID")+params+"\" OnClick=\"ShW()\">";
            }
            interSummaryString = interSummaryString + escapeHtml(xSortSumPrev);
            if (sHyper != gnHypNo && (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && !xSortSumSrchParam.equals("N") && xSortSumPrev.length() > 0) {
              interSummaryString = interSummaryString + "</A>";
            }
            interSummaryString = interSummaryString + "</TD>";
          }
          interSummaryString = interSummaryString + "<TD COLSPAN="+(nColumn-1)+" ALIGN=LEFT NOWRAP>";
          if (sHyper != gnHypNo && (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && !sortSumSrchParam.equals("N") && sortSumPrev.length() > 0) {
            params = (String) linkMap.get("ALL_PARAMS");
            params = GlobalFuns.RenameStrAll(params,"&S_SUMMARY=","&OLD_S_SUMMARY=");
            params = GlobalFuns.RenameStrAll(params,"&"+sortSumSrchParam+"=","&OLD_"+sortSumSrchParam+"=");
            params = "&"+sortSumSrchParam+"="+GlobalFuns.ConvToURL(gConMap,sortSumPrev)+params;
            if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
              params = "&"+xSortSumSrchParam+"="+GlobalFuns.ConvToURL(gConMap,xSortSumPrev)+params;
            }
            interSummaryString = interSummaryString + "<A HREF=\""+gvUrl+"?PTYPE_ID="+(String) sParMap.get("PTYPE_ID")+params+"\" OnClick=\"ShW()\">";
          }
          if (!sortSumVar.equals("N")) {
            interSummaryString = interSummaryString + escapeHtml(sortSumPrev);
          }
          if (sHyper != gnHypNo && (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && !sortSumSrchParam.equals("N") && sortSumPrev.length() > 0) {
            interSummaryString = interSummaryString + "</A>";
          }
          interSummaryString = interSummaryString + "</TD><TD ALIGN=RIGHT>"+nSearchSum;
          interSummaryString = interSummaryString + "</TD>";
        }
        else {
          interSummaryString = "<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\">";
          interSummaryString = interSummaryString + "<TH COLSPAN="+nColumn+">";
          if (!xSortSumVar.equals("N") && !sortSumVar.equals(xSortSumVar) && !activeXSortSum.equals("Y")) {
            interSummaryString = interSummaryString + escapeHtml(xSortSumPrev);
            if (!sortSumVar.equals("N")) {
              interSummaryString = interSummaryString + " : ";
            }
          }
          if (!sortSumVar.equals("N")) {
            interSummaryString = interSummaryString + escapeHtml(sortSumPrev);
          }
          interSummaryString = interSummaryString + "&nbsp;&nbsp;&nbsp;&nbsp;"+nSearchSum;
          if (nSearchSum > 1) {
            if (nSearchSum > 4) {
              interSummaryString = interSummaryString + " "+GetLang("gwLangRows")+" ";
            }
            else {
              interSummaryString = interSummaryString + " "+GetLang("gwLangRows234")+" ";
            }
          }
          else {
            interSummaryString = interSummaryString + " "+GetLang("gwLangRow")+" ";
          }
          interSummaryString = interSummaryString + "</TH>";
        }
        for (int i=0; i < layOutArr.size(); i++) {
          if (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
            interSummaryString = interSummaryString + "<TH ALIGN=RIGHT NOWRAP>";
            lineSortOut = (String) sortSumMap.get(((LayoutVars)layOutArr.get(i)).layout);
            if (sSSort.equals("98989898")) {
              interSummaryNumStr = String.valueOf(nSearchSum);
            }
            if (sSSort.equals(String.valueOf(i))) {
              interSummaryNumStr = lineSortOut;
            }
            if (!((LayoutVars)layOutArr.get(i)).format.equals("N")) {
              try {
                curSortLineD = Double.valueOf(lineSortOut).doubleValue();
                if (((LayoutVars)layOutArr.get(i)).bottom.equals("AVG")) {
                  curSortLineD = curSortLineD / (double) nSearchSum;
                  if (sSSort.equals(String.valueOf(i))) {
                    interSummaryNumStr = String.valueOf(curSortLineD);
                  }
                }
              }
              catch(Exception eSortLayOutFormat) {
                logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                curSortLineD = 0;
              }
              try {
                if (((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
                  String logicOne = ((LayoutVars)layOutArr.get(i)).bottom;
                  logicOne = logicOne.substring(3);
                  String logicTwo = logicOne;
                  String logicOperator = "";
                  double dLogicOne = 0;
                  double dLogicTwo = 0;
                  if (logicOne.indexOf("/") > 0) {
                    logicOperator = "/";
                  }
                  logicOne = logicOne.substring(0,logicOne.indexOf(logicOperator));
                  logicTwo = logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                  logicOne = (String) sortSumLgMap.get("("+logicOne+")");
                  logicTwo = (String) sortSumLgMap.get("("+logicTwo+")");
                  try {
                    dLogicOne = Double.valueOf(logicOne).doubleValue();
                  }
                  catch (Exception eLogicFieldOne) {
                    dLogicOne = 0;
                  }
                  try {
                    dLogicTwo = Double.valueOf(logicTwo).doubleValue();
                  }
                  catch (Exception eLogicFieldTwo) {
                    dLogicTwo = 0;
                  }
                  if (logicOperator.equals("/")) {
                    if (dLogicOne == 0) {
                      curSortLineD = 0;
                    }
                    else if (dLogicTwo == 0) {
                      curSortLineD = 1;
                    }
                    else {
                      curSortLineD = dLogicOne / dLogicTwo;
                    }
                  }
                }
              }
              catch(Exception eSortLayOutFormat) {
                logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                curSortLineD = 0;
              }
              formatter = new DecimalFormat(((LayoutVars)layOutArr.get(i)).format);
              lineSortOut = formatter.format(curSortLineD);
            }
            interSummaryString = interSummaryString + lineSortOut;
            sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
            interSummaryString = interSummaryString + "</TH>";
          }
          interBottomSpan = 0;
          if (((LayoutVars)layOutArr.get(i)).bottom.equals("B1")) {
            interBottomSpan = 1;
            interBottomIndex = i+1;
            while (interBottomIndex < layOutArr.size() && interBottomIndex > 0) {
              if (((LayoutVars)layOutArr.get(interBottomIndex)).bottom.equals("B1")) {
                interBottomSpan++;
                interBottomIndex++;
              }
              else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
                interBottomSpan = interBottomSpan + 2;
                interBottomIndex++;
              }
              else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
                interBottomSpan = interBottomSpan + 3;
                interBottomIndex++;
              }
              else {
                i = interBottomIndex-1;
                interBottomIndex = -1;
              }
            }
            if (interBottomIndex > i) {
              i = interBottomIndex;
            }
            if (interBottomSpan == 1) {
              interSummaryString = interSummaryString + "<TH></TH>";
            }
            else {
              interSummaryString = interSummaryString + "<TH COLSPAN="+interBottomSpan+"></TH>";
            }
          }
          if (interBottomSpan == 0) {
            if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
              interSummaryString = interSummaryString + "<TH COLSPAN=2></TH>";
            }
            if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
              interSummaryString = interSummaryString + "<TH COLSPAN=3></TH>";
            }
          }
        }
        interSummaryString = interSummaryString + "</TR>";
        if (sumOnly.equals("ON")) {
          interSortArr.add(interSummaryString);
          interSortNumArr.add(interSummaryNumStr);
        }
        else {
          out.println(interSummaryString);
          if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
            if (cFixCols.equals("F1")) {
              fixFstColArr.add("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\"><TH>&nbsp;</TH>");
            }
            if (cFixCols.equals("F2")) {
              fixFstColArr.add("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\"><TH COLSPAN="+(2+cntSpanFixColumn)+">&nbsp;</TH>");
            }
            if (cFixCols.equals("F3")) {
              fixFstColArr.add("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\"><TH COLSPAN="+(3+cntSpanFixColumn)+">&nbsp;</TH>");
            }
          }
          if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
            interSummaryString = "<TR BGCOLOR="+gvXSortSumBGColor+" class=\"XSortSumText\">";
            interSummaryString = interSummaryString + "<TH COLSPAN="+nColumn+">";
            interSummaryString = interSummaryString + escapeHtml(xSortSumPrev);
            interSummaryString = interSummaryString + "&nbsp;&nbsp;&nbsp;&nbsp;"+nXSearchSum;
            if (nXSearchSum > 1) {
              if (nXSearchSum > 4) {
                interSummaryString = interSummaryString + " "+GetLang("gwLangRows")+" ";
              }
              else {
                interSummaryString = interSummaryString + " "+GetLang("gwLangRows234")+" ";
              }
            }
            else {
              interSummaryString = interSummaryString + " "+GetLang("gwLangRow")+" ";
            }
            interSummaryString = interSummaryString + "</TH>";
            for (int i=0; i < layOutArr.size(); i++) {
              if (((LayoutVars)layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
                interSummaryString = interSummaryString + "<TH ALIGN=RIGHT NOWRAP>";
                lineSortOut = (String) xSortSumMap.get(((LayoutVars)layOutArr.get(i)).layout);
                if (!((LayoutVars)layOutArr.get(i)).format.equals("N")) {
                  try {
                    curSortLineD = Double.valueOf(lineSortOut).doubleValue();
                    if (((LayoutVars)layOutArr.get(i)).bottom.equals("AVG")) {
                      curSortLineD = curSortLineD / (double) nXSearchSum;
                    }
                  }
                  catch(Exception eSortLayOutFormat) {
                    logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                    curSortLineD = 0;
                  }
                  try {
                    if (((LayoutVars)layOutArr.get(i)).bottom.indexOf("LG_") == 0) {
                      String logicOne = ((LayoutVars)layOutArr.get(i)).bottom;
                      logicOne = logicOne.substring(3);
                      String logicTwo = logicOne;
                      String logicOperator = "";
                      double dLogicOne = 0;
                      double dLogicTwo = 0;
                      if (logicOne.indexOf("/") > 0) {
                        logicOperator = "/";
                      }
                      logicOne = logicOne.substring(0,logicOne.indexOf(logicOperator));
                      logicTwo = logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                      logicOne = (String) xSortSumLgMap.get("("+logicOne+")");
                      logicTwo = (String) xSortSumLgMap.get("("+logicTwo+")");
                      try {
                        dLogicOne = Double.valueOf(logicOne).doubleValue();
                      }
                      catch (Exception eLogicFieldOne) {
                        dLogicOne = 0;
                      }
                      try {
                        dLogicTwo = Double.valueOf(logicTwo).doubleValue();
                      }
                      catch (Exception eLogicFieldTwo) {
                        dLogicTwo = 0;
                      }
                      if (logicOperator.equals("/")) {
                        if (dLogicOne == 0) {
                          curSortLineD = 0;
                        }
                        else if (dLogicTwo == 0) {
                          curSortLineD = 1;
                        }
                        else {
                          curSortLineD = dLogicOne / dLogicTwo;
                        }
                      }
                    }
                  }
                  catch(Exception eSortLayOutFormat) {
                    logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);
                    curSortLineD = 0;
                  }
                  formatter = new DecimalFormat(((LayoutVars)layOutArr.get(i)).format);
                  lineSortOut = formatter.format(curSortLineD);
                }
                interSummaryString = interSummaryString + lineSortOut;
                sortSumMap.put(((LayoutVars)layOutArr.get(i)).layout,"0");
                interSummaryString = interSummaryString + "</TH>";
              }
              interBottomSpan = 0;
              if (((LayoutVars)layOutArr.get(i)).bottom.equals("B1")) {
                interBottomSpan = 1;
                interBottomIndex = i+1;
                while (interBottomIndex < layOutArr.size() && interBottomIndex > 0) {
                  if (((LayoutVars)layOutArr.get(interBottomIndex)).bottom.equals("B1")) {
                    interBottomSpan++;
                    interBottomIndex++;
                  }
                  else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
                    interBottomSpan = interBottomSpan + 2;
                    interBottomIndex++;
                  }
                  else if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
                    interBottomSpan = interBottomSpan + 3;
                    interBottomIndex++;
                  }
                  else {
                    i = interBottomIndex-1;
                    interBottomIndex = -1;
                  }
                }
                if (interBottomIndex > i) {
                  i = interBottomIndex;
                }
                if (interBottomSpan == 1) {
                  interSummaryString = interSummaryString + "<TH></TH>";
                }
                else {
                  interSummaryString = interSummaryString + "<TH COLSPAN="+interBottomSpan+"></TH>";
                }
              }
              if (interBottomSpan == 0) {
                if (((LayoutVars)layOutArr.get(i)).bottom.equals("B2")) {
                  interSummaryString = interSummaryString + "<TH COLSPAN=2></TH>";
                }
                if (((LayoutVars)layOutArr.get(i)).bottom.equals("B3")) {
                  interSummaryString = interSummaryString + "<TH COLSPAN=3></TH>";
                }
              }
            }
            if (activeXSortSum.equals("Y")) {
              out.println(interSummaryString);
              if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
                if (cFixCols.equals("F1")) {
                  fixFstColArr.add("<TR BGCOLOR="+gvXSortSumBGColor+" class=\"XSortSumText\"><TH>&nbsp;</TH>");
                }
                if (cFixCols.equals("F2")) {
                  fixFstColArr.add("<TR BGCOLOR="+gvXSortSumBGColor+" class=\"XSortSumText\"><TH COLSPAN="+(2+cntSpanFixColumn)+">&nbsp;</TH>");
                }
                if (cFixCols.equals("F3")) {
                  fixFstColArr.add("<TR BGCOLOR="+gvXSortSumBGColor+" class=\"XSortSumText\"><TH COLSPAN="+(3+cntSpanFixColumn)+">&nbsp;</TH>");
                }
              }
            }
          }
        }
      }
    }
    catch(Exception eGlobal) {
      logger.error(eGlobal.getMessage(),eGlobal);
    }
    finally {
      // the page is closed however the row loop ends
      if (sumOnly.equals("ON")) {
        if (sSSort.equals("0")) {
          for (int i=0; i < interSortArr.size(); i++) {
            out.println((String)interSortArr.get(i));
            if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
              interSummaryString = (String)interSortArr.get(i);
              int fixPos1 = interSummaryString.indexOf("</T");
              int fixPos2 = interSummaryString.indexOf("</T",fixPos1+1);
              int fixPos3 = interSummaryString.indexOf("</T",fixPos2+1);
              if (cFixCols.equals("F1")) {
                fixFstColArr.add(interSummaryString.substring(0,fixPos1+5));
              }
              if (cFixCols.equals("F2")) {
                fixFstColArr.add(interSummaryString.substring(0,fixPos2+5));
              }
              if (cFixCols.equals("F3")) {
                fixFstColArr.add(interSummaryString.substring(0,fixPos3+5));
              }
            }
          }
        }
        else {
          // order the summary rows by the selected value
          int interExist = 0;
          double interMaxDouble = -1E14;
          int interMaxIndex = 0;
          ArrayList interSortPosArr = new ArrayList();
          double interTestDouble = 0;
          for (int k=0; k < interSortNumArr.size(); k++) {
            interMaxDouble = -1E14;
            interMaxIndex = 0;
            for (int m=0; m < interSortNumArr.size(); m++) {
              interExist = 0;
              for (int n=0; n < interSortPosArr.size(); n++) {
                if (interSortPosArr.get(n).equals(String.valueOf(m))) interExist = 1;
              }
              if (interExist == 0) {
                try {
                  interTestDouble = Double.valueOf((String)interSortNumArr.get(m)).doubleValue();
                }
                catch (Exception eDoubling) {
                  interTestDouble = 0;
                }
                if (interTestDouble > interMaxDouble) {
                  interMaxDouble = interTestDouble;
                  interMaxIndex = m;
                }
              }
            }
            interSortPosArr.add(String.valueOf(interMaxIndex));
          }

          int interSortPosition = 0;
          coln = col1;
          for (int k=0; k < interSortPosArr.size(); k++) {
            interSortPosition = 0;
            try {
              interSortPosition = Integer.valueOf((String)interSortPosArr.get(k)).intValue();
              if (sDSort.equals("ON")) {
                interSortPosition = Integer.valueOf((String)interSortPosArr.get(interSortPosArr.size()-k-1)).intValue();
              }
            }
            catch (Exception ePosition) {
              interSortPosition = 0;
            }
            interSummaryString = (String)interSortArr.get(interSortPosition);
            if (coln == col1) {
              interSummaryString = interSummaryString.replaceAll(col2,coln);
            }
            else {
              interSummaryString = interSummaryString.replaceAll(col1,coln);
            }
            out.println(interSummaryString);
            if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
              int fixPos1 = interSummaryString.indexOf("</T");
              int fixPos2 = interSummaryString.indexOf("</T",fixPos1+1);
              int fixPos3 = interSummaryString.indexOf("</T",fixPos2+1);
              if (cFixCols.equals("F1")) {
                fixFstColArr.add(interSummaryString.substring(0,fixPos1+5));
              }
              if (cFixCols.equals("F2")) {
                fixFstColArr.add(interSummaryString.substring(0,fixPos2+5));
              }
              if (cFixCols.equals("F3")) {
                fixFstColArr.add(interSummaryString.substring(0,fixPos3+5));
              }
            }
            if (coln == col1) {
              coln = col2;
            }
            else {
              coln = col1;
            }
          }
        }
      }
      if (sumDCFlag == 1) {
        lineOut = "";
        out.println("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\">");
        out.println("<TH COLSPAN="+nColumn+">"+gvDebitTitle);
        out.println("</TH>");
        for (int j=0; j < layOutArr.size(); j++) {
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("DCSUM")) {
            out.println("<TH ALIGN=RIGHT NOWRAP>");
            lineOut = (String) sumDeMap.get(((LayoutVars)layOutArr.get(j)).layout);
            if (!((LayoutVars)layOutArr.get(j)).format.equals("N")) {
              try {
                curLineD = Double.valueOf(lineOut).doubleValue();
                formatter = new DecimalFormat(((LayoutVars)layOutArr.get(j)).format);
                lineOut = formatter.format(curLineD);
              }
              catch(Exception eLayOutDeFormat) {
                logger.debug(eLayOutDeFormat.getMessage(),eLayOutDeFormat);
              }
            }
            out.println(lineOut);
            out.println("</TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("SUM")) {
            out.println("<TH ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("AVG")) {
            out.println("<TH ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.indexOf("LG_") == 0) {
            out.println("<TH ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("B1")) {
            out.println("<TH ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("B2")) {
            out.println("<TH COLSPAN=2 ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("B3")) {
            out.println("<TH COLSPAN=3 ALIGN=RIGHT></TH>");
          }
        }
        out.println("</TR>");
        lineOut = "";
        out.println("<TR BGCOLOR="+gvSortSumBGColor+" class=\"SortSumText\">");
        out.println("<TH COLSPAN="+nColumn+">"+gvCreditTitle);
        out.println("</TH>");
        for (int j=0; j < layOutArr.size(); j++) {
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("DCSUM")) {
            out.println("<TH ALIGN=RIGHT NOWRAP>");
            lineOut = (String) sumCrMap.get(((LayoutVars)layOutArr.get(j)).layout);
            if (!((LayoutVars)layOutArr.get(j)).format.equals("N")) {
              try {
                curLineD = Double.valueOf(lineOut).doubleValue();
                formatter = new DecimalFormat(((LayoutVars)layOutArr.get(j)).format);
                lineOut = formatter.format(curLineD);
              }
              catch(Exception eLayOutCrFormat) {
                logger.debug(eLayOutCrFormat.getMessage(),eLayOutCrFormat);
              }
            }
            out.println(lineOut);
            out.println("</TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("SUM")) {
            out.println("<TH ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("AVG")) {
            out.println("<TH ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.indexOf("LG_") == 0) {
            out.println("<TH ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("B1")) {
            out.println("<TH ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("B2")) {
            out.println("<TH COLSPAN=2 ALIGN=RIGHT></TH>");
          }
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("B3")) {
            out.println("<TH COLSPAN=3 ALIGN=RIGHT></TH>");
          }
        }
        out.println("</TR>");
      }

      if (gvSearchBottomRow.equals("Y")) {
        out.println("<TR>");
        if (!xSortSumVar.equals("N") && sumOnly.equals("ON") && !sSort.equals(sXSort)) {
          nColumn++;
        }
        if (onlyOneDefaultColumn && sumOnly.equals("ON")) {
          nColumn++;
        }
        out.println("<TH ID=\"_BOT0\" class=\"HeaderText\" COLSPAN="+nColumn+">");
        out.println(" "+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
        for (int j=0; j < layOutArr.size(); j++) {
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("SUM") || ((LayoutVars)layOutArr.get(j)).bottom.equals("DCSUM") || ((LayoutVars)layOutArr.get(j)).bottom.equals("AVG") || ((LayoutVars)layOutArr.get(j)).bottom.indexOf("LG_") == 0) {
            out.println("<TH class=\"HeaderText\" NOWRAP>");
            lineOut = (String) sumMap.get(((LayoutVars)layOutArr.get(j)).layout);
            if (!((LayoutVars)layOutArr.get(j)).format.equals("N")) {
              try {
                curLineD = Double.valueOf(lineOut).doubleValue();
                if (((LayoutVars)layOutArr.get(j)).bottom.equals("AVG")) {
                  curLineD = curLineD / (double) nSearch;
                }
              }
              catch(Exception eLayOutFormat) {
                logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
                curLineD = 0;
              }
              try {
                if (((LayoutVars)layOutArr.get(j)).bottom.indexOf("LG_") == 0) {
                  String logicOne = ((LayoutVars)layOutArr.get(j)).bottom;
                  logicOne = logicOne.substring(3);
                  String logicTwo = logicOne;
                  String logicOperator = "";
                  double dLogicOne = 0;
                  double dLogicTwo = 0;
                  if (logicOne.indexOf("/") > 0) {
                    logicOperator = "/";
                  }
                  logicOne = logicOne.substring(0,logicOne.indexOf(logicOperator));
                  logicTwo = logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                  logicOne = (String) sumLgMap.get("("+logicOne+")");
                  logicTwo = (String) sumLgMap.get("("+logicTwo+")");
                  try {
                    dLogicOne = Double.valueOf(logicOne).doubleValue();
                  }
                  catch (Exception eLogicFieldOne) {
                    dLogicOne = 0;
                  }
                  try {
                    dLogicTwo = Double.valueOf(logicTwo).doubleValue();
                  }
                  catch (Exception eLogicFieldTwo) {
                    dLogicTwo = 0;
                  }
                  if (logicOperator.equals("/")) {
                    if (dLogicOne == 0) {
                      curLineD = 0;
                    }
                    else if (dLogicTwo == 0) {
                      curLineD = 1;
                    }
                    else {
                      curLineD = dLogicOne / dLogicTwo;
                    }
                  }
                }
              }
              catch(Exception eLayOutFormat) {
                logger.debug(eLayOutFormat.getMessage(),eLayOutFormat);
                curLineD = 0;
              }
              formatter = new DecimalFormat(((LayoutVars)layOutArr.get(j)).format);
              lineOut = formatter.format(curLineD);
            }
            out.println(lineOut);
            out.println("</TH>");
          }

          interBottomSpan = 0;
          if (((LayoutVars)layOutArr.get(j)).bottom.equals("B1")) {
            interBottomSpan = 1;
            interBottomIndex = j+1;
            while (interBottomIndex < layOutArr.size() && interBottomIndex > 0) {
              if (((LayoutVars)layOutArr.get(interBottomIndex)).bottom.equals("B1")) {
                interBottomSpan++;
                interBottomIndex++;
              }
              else if (((LayoutVars)layOutArr.get(j)).bottom.equals("B2")) {
                interBottomSpan = interBottomSpan + 2;
                interBottomIndex++;
              }
              else if (((LayoutVars)layOutArr.get(j)).bottom.equals("B3")) {
                interBottomSpan = interBottomSpan + 3;
                interBottomIndex++;
              }
              else {
                j = interBottomIndex-1;
                interBottomIndex = -1;
              }
            }
            if (interBottomIndex > j) {
              j = interBottomIndex;
            }
            if (interBottomSpan == 1) {
              out.println("<TH class=\"HeaderText\"></TH>");
            }
            else {
              out.println("<TH class=\"HeaderText\" COLSPAN="+interBottomSpan+"></TH>");
            }
          }
          if (interBottomSpan == 0) {
            if (((LayoutVars)layOutArr.get(j)).bottom.equals("B2")) {
              out.println("<TH class=\"HeaderText\" COLSPAN=2></TH>");
            }
            if (((LayoutVars)layOutArr.get(j)).bottom.equals("B3")) {
              out.println("<TH class=\"HeaderText\" COLSPAN=3></TH>");
            }
          }
        }
        out.println("</TR>");
      }
      out.println("</TABLE></TD></TR></TABLE>");
      if (lEdit) {
        String key = null;
        String value = null;
        String deflt = null;
        for (Iterator itp = sParMap.keySet().iterator(); itp.hasNext(); ) {
          try {
            key = (String) itp.next();
            value = (String) sParMap.get(key);
            deflt = ((ParamMaps) ParamMaps.paramMap.get(key)).defaultVal;
            if (!key.substring(0,2).equals("I_") && !value.equals(deflt) && key.indexOf("SAVE_INSTR") < 0) {
              out.println("<INPUT TYPE=\"HIDDEN\" NAME=\""+escapeHtml(key)+"\" VALUE=\""+escapeHtml(value)+"\">");
            }
          }
          catch(Exception eParam) {
          }
        }
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"Y\">");
        SearchUpdateFuns.SearchTailUpdate(out,sParMap,gConMap);
        out.println("</FORM>");
      }
      if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && ((cFixCols.equals("F1")) || (cFixCols.equals("F2")) || (cFixCols.equals("F3")))) {
        out.println("<DIV ID=\"FIXEDCOLS\">");
        out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 ID=\"_TAB3\">");
        for (int f=0; f < fixFstColArr.size(); f++) {
          out.println(fixFstColArr.get(f)+"</TR>");
        }
        out.println("</TABLE></TD></TR></TABLE></DIV>");
        out.println("<DIV ID=\"FIXEDEDGE\">");
        out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 ID=\"_TAB4\">");
        for (int f=0; f < headerLine; f++) {
          out.println(((String)fixFstColArr.get(f)).replaceAll("ID=\"_FHEA","ID=\"_EHEA")+"</TR>");
        }
        out.println("</TABLE></TD></TR></TABLE></DIV>");
      }

      if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
        out.println("<SCRIPT>ShowHideLayers('WORKING','','hidden');ShowHideLayers('NETWORKING','','hidden');ShowHideLayers('PREPARING','','show');</SCRIPT>");
        out.flush();
      }
      if (gvMovingHeadersAllow.equals("Y")) {
        out.println("<SCRIPT LANGUAGE=\"JavaScript\">SetHeadersProps("+headersMovingNum+","+headerLine+");</SCRIPT>");
      }
      try {
        con.rollback();
      }
      catch(Exception eRoll) {
        logger.error(eRoll.getMessage(),eRoll);
      }
    }
    return(1);
  }

  private static String escapeHtml(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }


  // ---- members moved from Search.3.java

	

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


  // ---- members moved from Search.4.java


    /**
     * Streams the result set into an XML list file and then prints a script that sends the browser
     * to gvUrlXML. It always returns 1, and an exception inside the row loop is only logged, so
     * the caller cannot tell a partial file from a complete one. The sParMap and gConMap entries
     * read here are dereferenced without null checks, so each must be present.
     */
    public static int SearchXML(Connection con, ResultSet rs, PrintWriter out, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, ArrayList modelLoadArr)
    {
          // global variables
          String  gvUrlXML                = (String)  gConMap.get ("gvUrlXML");
          String  gvExportXLSNewWindow    = (String)  gConMap.get ("gvExportXLSNewWindow");
          String  gnPortalLocation        = (String)  gConMap.get ("gnPortalLocation");
          String  gnPortalLocKomterm      = (String)  gConMap.get ("gnPortalLocKomterm");

          String varLayOut="";
          String varKey="";
          String varKey2="";
          String varKey3="";
          String varType="";
          String lineData = "";
          String mathOper = "";
          String mathOper2 = "";

          StringTokenizer lineToken = null;

          int pos=0;
          int pos2=0;
          int pos3=0;
          int posMathOper=0;

          double mathResult=0;

 ArrayList headerInfo      = new ArrayList();

   // Creating XML
        String fileName     = (String) gConMap.get("gvXMLFileName");

    // With the Komterm portal location the URL gets a query string here. That is why the later
    // appends choose between "&" and "?".
    if(gnPortalLocation.equals(gnPortalLocKomterm)){
        gvUrlXML    = gvUrlXML + "?XML_SOURCE_FILE="+fileName;
    }


        String cXlsNSheets = (String) sParMap.get("C_XLS_N_SHEETS");
        String cXlsPrevious = (String) sParMap.get("C_XLS_PREVIOUS");
        String cXlsParams = (String) sParMap.get("C_XLS_PARAMS");
        String sSort = (String) sParMap.get("S_SORT");
        String sXSort = (String) sParMap.get("S_XSORT");
        String sSummary = (String) sParMap.get("S_SUMMARY");
        String gnSumNo = (String) gConMap.get("gnSumNo");
        String gnSumYes = (String) gConMap.get("gnSumYes");
        String gnSumOnly = (String) gConMap.get("gnSumOnly");
        String cXslt="OLD";

        // Multi-sheet, parameter or summary output switches to the V12 stylesheet. Later code
        // wraps the output in Sheet elements only when cXslt is V12.
        if ((cXlsNSheets.equals("ON")) || (cXlsParams.equals("ON")) || (sSummary.equals(gnSumYes))) {
                if(gnPortalLocation.equals(gnPortalLocKomterm)) {
                        gvUrlXML = gvUrlXML + "&C_XSLT=V12";
                }else{
                        gvUrlXML = gvUrlXML + "?C_XSLT=V12";
                }
                cXslt="V12";
        }

    // sumOnly is set here but nothing below reads it. sumYes is OFF only for the "no summary"
    // setting, and it gates every intermediate and final summary block.
    String sumOnly="OFF";
    if(sSummary.equals(gnSumOnly)){sumOnly="ON";}
    String sumYes="ON";
    if(sSummary.equals(gnSumNo)){sumYes="OFF";}

    // Debug
    String sDebug = (String) sParMap.get("S_DEBUG");
    // The debug flag is appended with "&" or "?" depending on whether a query string is already
    // present.
    if(sDebug.equals("10")){
         if(gvUrlXML.indexOf("?")>=0){
                gvUrlXML = gvUrlXML + "&S_DEBUG=10";
         }else{
                gvUrlXML = gvUrlXML + "?S_DEBUG=10";
        }
    }

    // intermediate summary lines
    String intSumCol="#BBEEFF";
    String xIntSumCol="#88CCFF";
    // XML line numbers
    int nSearch=0;
    int nSearchSum=0;
    int nSearchSumPrev=0;
    int nXSearchSum=0;
    int nXSearchSumPrev=0;
    // sort summary
    String sortSumVar = (String) gConMap.get("gvSortSumVar");
    String xSortSumVar = (String) gConMap.get("gvXSortSumVar");
    String interSummaryString="";
    String interSummaryNumStr = "0";
    Map sumMap = new HashMap();
    Map prevMap = new HashMap();
    Map sortSumMap = new HashMap();
    Map xSortSumMap = new HashMap();
    Map sortSumLgMap = new HashMap();
    Map xSortSumLgMap = new HashMap();
    int sortSumPos=0;
    // "!?P?R?E?V?!" marks "no previous value seen yet" and "!?F?I?R?S?T?!" marks "no current value
    // read yet". Both are compared by content, so real data equal to either string would be
    // mistaken for the marker.
    String sortSumPrev="!?P?R?E?V?!";
    String sortSumType="S";
    int sortSumExec=0;
    String sortSumVal="!?F?I?R?S?T?!";
    // "N" means no sort-summary column. If the column cannot be resolved through cPosMap or
    // cTypMap, the code falls back to "N" and writes that back into gConMap, so later readers of
    // gvSortSumVar see the same fallback.
    if(!sortSumVar.equals("N")){
        try{
          sortSumPos= Integer.valueOf((String) cPosMap.get(sortSumVar)).intValue();
          sortSumType=(String) cTypMap.get(sortSumVar);
        }catch(Exception eSortSumPos){
          sortSumPos=0;sortSumVar="N";
          gConMap.put("gvSortSumVar","N");
        logger.debug(eSortSumPos.getMessage(),eSortSumPos);
        }
    }
    int xSortSumPos=0;
    String xSortSumPrev="!?P?R?E?V?!";
    String xSortSumType="S";
    String xSortSumVal="!?F?I?R?S?T?!";
    // Same resolution as above, for the second-level sort column. A failure here only disables the
    // second-level summaries.
    if(!xSortSumVar.equals("N")){
        try{
          xSortSumPos= Integer.valueOf((String) cPosMap.get(xSortSumVar)).intValue();
          xSortSumType=(String) cTypMap.get(xSortSumVar);
        }catch(Exception eXSortSumPos){
          xSortSumPos=0;xSortSumVar="N";
          gConMap.put("gvXSortSumVar","N");
        logger.debug(eXSortSumPos.getMessage(),eXSortSumPos);
        }
    }
    String sortSumPrevTot=sortSumPrev+":"+xSortSumPrev;
    String sortSumValTot=sortSumVal+":"+xSortSumVal;

String lineOut="";
String lineSortOut="";
double layDoub=0;
double curSumD=0;
double prevSumD=0;
double curSortSumD=0;
double curSortLineD=0;
double prevSortSumD=0;
double curXSortSumD=0;
double prevXSortSumD=0;
String td="";
String etd="";
String varPrevKey="";
String varPrevKey01=null;
String varPrevKey02=null;
String varPrevKey03=null;
String varPrevKey04=null;
String varPrevKey05=null;
String varPrevKey06=null;
String varPrevKey07=null;
int varPrevPos=0;
String varPrevVal="";
String varPrevVal01=null;
String varPrevVal02=null;
String varPrevVal03=null;
String varPrevVal04=null;
String varPrevVal05=null;
String varPrevVal06=null;
String varPrevVal07=null;
int varPrevSpan=0;
String pomLay="";
String pomStr="";
String token="";
StringTokenizer strToken = null;
// A sheet name longer than 30 characters is cut to this length before it is written.
int microsoftMaxSheetLength = 30;
// The pattern gives no grouping and at most five decimals, for example 1234.5678912 becomes
// "1234.56789" and 3.0 becomes "3".
NumberFormat formatter = new DecimalFormat("##############0.#####");


Writer outXML = null;
outXML = openFile(fileName,gConMap);

// COMMON HEADER WRITING
    String headerBuffer = "";
    boolean headerUsage=false;
    String prevSheetName = "!?P?R?E?V?!";
    String testSheetName = "";
    String sortSheetVar="N";
    int sortSheetPos = -1;
    int cutSheetNameLength = 0;
    String cutSheetName = "";

// A null writer is only logged. Processing continues and every write goes through writeToXMLFile
// with the null writer.
if(outXML==null){
    logger.error("XML File error, file was not created!");
 }

 // Summary-only output with an active sort and a sort-summary column is delegated entirely to
 // SearchXMLSum. None of the header, row or summary logic below runs in that case.
 if(sSummary.equals(gnSumOnly) && !(sSort.equals("0")) && !(sortSumVar.equals("N"))){
     SearchXMLSum(con,rs,out,outXML,sParMap,gConMap,cPosMap,cTypMap,layOutArr,linkMap,modelLoadArr);
 } else {

// HEADER
        writeToXMLFile(outXML,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
         writeToXMLFile(outXML,"<List>\n");
         if(cXlsParams.equals("ON")){
                writeToXMLFile(outXML,XMLShowParams(con,sParMap,gConMap));
         }
         headerBuffer = "\t<Customization>\n";
         headerBuffer = headerBuffer + "\t</Customization>\n";
         headerBuffer = headerBuffer + "\t<Headers>\n";

        // A single pass over the layout builds the header block, registers PREV keys and sets up
        // the SUM/AVG accumulators.
        for (int i = 0; i < layOutArr.size(); i++) {
                // header data
                pomStr = ((LayoutVars) layOutArr.get(i)).xmlheader;
                if (pomStr == null) {pomStr = "";}
                // Begin of Header loop
                strToken = new StringTokenizer(pomStr, "|");
                  // Each "|"-separated token that is not "N" becomes a ColumnName. headerInfo gets
                  // one Y or N per token, but nothing below reads it.
                  while (strToken.hasMoreElements()==true)
                  {
                        token = strToken.nextToken();
                        if(!(token.equals("N"))){
                                headerBuffer = headerBuffer + "\t\t<ColumnName>";
                                headerBuffer = headerBuffer + token;
                                headerBuffer = headerBuffer + "</ColumnName>\n";
                                headerInfo.add(new String("Y"));
                        }else{
                                headerInfo.add(new String("N"));
                        }
                  }
                // End of Header loop
                pomLay = ((LayoutVars) layOutArr.get(i)).xmldata;
                // possible key to read
                if(pomLay.indexOf("|") > 0){pomLay=pomLay.substring(0,pomLay.indexOf("|"));}
                // PREV columns start from the marker, so the first row never matches a previous
                // value and is always printed.
                if ((((LayoutVars) layOutArr.get(i)).previous).equals("PREV")) {
                        prevMap.put(pomLay, "!?P?R?E?V?!");
                }
                // VPREV takes the form "VPREV(key)...". The key between position 6 and the first
                // ")" is seeded the same way. A VPREV string without ")" throws here, before the
                // data loop starts.
                if ((((LayoutVars) layOutArr.get(i)).previous).length() > 6) {
                        if ((((LayoutVars) layOutArr.get(i)).previous).substring(0, 5).equals("VPREV")) {
                                prevMap.put((((LayoutVars) layOutArr
                                                .get(i)).previous).substring(6, (((LayoutVars) layOutArr.get(i)).previous).indexOf(")")), "!?P?R?E?V?!");
                        }
                }
                // possible sum to read on specific columns
                if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                    ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                  ){ sumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                         sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                         xSortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                         sortSumExec=1;
                }
        }
         headerBuffer = headerBuffer + "\t</Headers>\n";
         headerBuffer = headerBuffer + "  <Line>\n";

            // sheets
            if(cXlsNSheets.equals("ON")){
                sortSheetVar="N";
                if(!(xSortSumVar.equals("N"))){
                  sortSheetVar=xSortSumVar;
                }else{
                  sortSheetVar=sortSumVar;
                }
                if(!(sortSheetVar.equals("N"))){
                      sortSheetPos= Integer.valueOf((String) 
                                                cPosMap.get(sortSheetVar)).intValue();
                }
            }

// PRINT DATA LINES AND  HEADERS
   try{
      while (rs.next()) {

           // The second-level sort value is read by declared type. A D or DT value that fails to
           // format becomes "", and a null value also becomes "".
           if(!(xSortSumVar.equals("N"))){
                        if(xSortSumType.equals("S")){
                                xSortSumVal=rs.getString(xSortSumPos);
                         }
                        if(xSortSumType.equals("I")){
                                xSortSumVal=String.valueOf(rs.getInt(xSortSumPos));
                         }
                        if(xSortSumType.equals("F")){
                                xSortSumVal=String.valueOf(rs.getDouble(xSortSumPos));
                         }
                        if(xSortSumType.equals("D")){
                // DT also uses getDate, so the time part depends on what the driver returns for a
                // java.sql.Date.
                SimpleDateFormat dateSortFormatter = new SimpleDateFormat ("dd.MM.yyyy");
                                try{xSortSumVal=dateSortFormatter.format(rs.getDate(xSortSumPos));
                                }catch(Exception eDateProblem){xSortSumVal="";}
                         }
                        if(xSortSumType.equals("DT")){
                SimpleDateFormat dateSortFormatter = new SimpleDateFormat ("dd.MM.yyyy HH:mm:ss");
                                try{xSortSumVal=dateSortFormatter.format(rs.getDate(xSortSumPos));
                                }catch(Exception eDateProblem){xSortSumVal="";}
                        }
                        if(xSortSumVal==null){xSortSumVal="";}
                        // On the first row, prev is set to the current value so that no summary
                        // fires before any data. When only the second-level column is active,
                        // sortSumPrev is aligned to sortSumVal for the same reason.
                        if(xSortSumPrev.equals("!?P?R?E?V?!")){
                                xSortSumPrev=xSortSumVal;
                                if(sortSumVar.equals("N") && (sortSumPrev.equals("!?P?R?E?V?!"))){
                                        sortSumPrev=sortSumVal;
                                }
                        }
           }
           if(!(sortSumVar.equals("N"))){
                        if(sortSumType.equals("S")){
                                sortSumVal=rs.getString(sortSumPos);
                        }
                        if(sortSumType.equals("I")){
                                sortSumVal=String.valueOf(rs.getInt(sortSumPos));
                        }
                        if(sortSumType.equals("F")){
                                sortSumVal=String.valueOf(rs.getDouble(sortSumPos));
                          }
                        if(sortSumType.equals("D")){
                SimpleDateFormat dateSortFormatter = new SimpleDateFormat ("dd.MM.yyyy");
                                try{sortSumVal=dateSortFormatter.format(rs.getDate(sortSumPos));
                                }catch(Exception eDateProblem){sortSumVal="";}
                        }
                        if(sortSumType.equals("DT")){
                SimpleDateFormat dateSortFormatter = new SimpleDateFormat ("dd.MM.yyyy HH:mm:ss");
                                try{sortSumVal=dateSortFormatter.format(rs.getDate(sortSumPos));
                                }catch(Exception eDateProblem){sortSumVal="";}
                        }
                        if(sortSumVal==null){sortSumVal="";}
                        // On the first row, prev takes the current value so that the change test
                        // below is false.
                        if(sortSumPrev.equals("!?P?R?E?V?!")){
                                sortSumPrev=sortSumVal;
                        }
           }
           // A group is keyed by the first-level value alone, or by "first:second" when a
           // second-level sort is active. A change in either part closes the group.
           sortSumPrevTot=sortSumPrev;
           sortSumValTot=sortSumVal;
           if (!(sXSort.equals("0")) && !(xSortSumVar.equals("N"))){
                        sortSumPrevTot=sortSumPrev+":"+xSortSumPrev;
                        sortSumValTot=sortSumVal+":"+xSortSumVal;
           }
           // intermediate summary line on sort value change
           if((!(sortSumVar.equals("N")) || !(xSortSumVar.equals("N")))
                   && !(sortSumPrevTot.equals(sortSumValTot)) 
                   && sumYes.equals("ON")){
                interSummaryString="";
                interSummaryNumStr = "0";
                interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+intSumCol+"\" datatype=\"V\">";
                if(!(sortSumVar.equals("N"))){
                     interSummaryString = interSummaryString + "<![CDATA["+sortSumPrev+"]]>";
                }
                    interSummaryString = interSummaryString + "</ColumnName>\n";

                // nSearchSum is reset here but never incremented anywhere shown, so nSearchSumPrev
                // stays 0. The AVG division below then yields Infinity or NaN for a non-zero or
                // zero total.
                nSearchSumPrev=nSearchSum;
                nSearchSum=0;
                for (int i = 0; i < layOutArr.size(); i++) {
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                          ||((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)
                          ){
                        interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\" datatype=\"N\">";
                              
                        // DCSUM and LG_ columns read totals from sortSumMap, which only SUM, DCSUM
                        // and AVG rows update. An LG_ column's own entry is usually null, and with
                        // a format set it formats as 0.
                        lineSortOut= (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        // formater - inserting !
                        if(!(((LayoutVars) layOutArr.get(i)).format).equals("N"))
                        {
                                try{
                                  curSortLineD=Double.valueOf(lineSortOut).doubleValue();
                                  if((((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                  curSortLineD=curSortLineD/((double) nSearchSumPrev);}
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                                try{
                                 // "LG_a/b" divides the running total of column "(a)" by that of
                                 // "(b)", so layout names are expected to be stored with
                                 // parentheses. For example totals 50 and 200 give 0.25. A zero
                                 // numerator gives 0, and a zero denominator gives 1 rather than a
                                 // division error. Without "/" in the expression, indexOf("") is 0
                                 // and the value stays as it was.
                                 if(((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)){
                                   String logicOne=((LayoutVars) layOutArr.get(i)).bottom;
                                        logicOne=logicOne.substring(3);
                                   String logicTwo=logicOne;
                                   String logicOperator="";
                                   double dLogicOne=0;
                                   double dLogicTwo=0;
                                   if(logicOne.indexOf("/")>0){logicOperator="/";}
                                   logicOne=logicOne.substring(0,logicOne.indexOf(logicOperator));
                                   logicTwo=logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                                   logicOne=(String) sortSumLgMap.get("("+logicOne+")");
                                   logicTwo=(String) sortSumLgMap.get("("+logicTwo+")");
                                   try{dLogicOne=Double.valueOf(logicOne).doubleValue();}catch(Exception eLogicFieldOne){dLogicOne=0;}
                                   try{dLogicTwo=Double.valueOf(logicTwo).doubleValue();}catch(Exception eLogicFieldTwo){dLogicTwo=0;}
                                   if(logicOperator.equals("/")){
                                         if(dLogicOne==0){curSortLineD=0;}else if(dLogicTwo==0){curSortLineD=1;}else{curSortLineD=(dLogicOne/dLogicTwo);}
                                   }
                                 }
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                          // With format "N" the raw stored string is written, for example "12.0".
                          // Otherwise the value is formatted with the pattern above.
                          lineSortOut=formatter.format(curSortLineD);
                        }
                        interSummaryString = interSummaryString + lineSortOut;
                        // summary map, refresh
                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                        interSummaryString = interSummaryString + "</ColumnName>\n";
                       }
                       // Filler cells keep the summary row aligned with the data columns. "1" adds
                       // one cell except on the first layout entry, where the label cell already
                       // takes that place. B1, B2 and B3 add one, two and three cells.
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("1") && (i>0)){
                          interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B1")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B2")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B3")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                }
                interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
                writeToXMLFile(outXML,interSummaryString);

                // The second-level block is written only when the second-level value itself
                // changed and the two sort settings differ. A change of the first-level value
                // alone closes only the first-level group.
                if(!(xSortSumVar.equals("N")) && !(xSortSumPrev.equals(xSortSumVal)) && !(sSort.equals(sXSort))){

                    interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+xIntSumCol+"\" datatype=\"V\">";
                    interSummaryString = interSummaryString + "<![CDATA["+xSortSumPrev+"]]>";
                    interSummaryString = interSummaryString + "</ColumnName>\n";

                nXSearchSumPrev=nXSearchSum;
                nXSearchSum=0;
                for (int i = 0; i < layOutArr.size(); i++) {
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                          ||((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)
                          ){
                        interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\" datatype=\"N\">";
                        lineSortOut= (String) xSortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        // formater - inserting !
                        if(!(((LayoutVars) layOutArr.get(i)).format).equals("N"))
                        {
                                try{
                                  curSortLineD=Double.valueOf(lineSortOut).doubleValue();
                                  if((((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                  curSortLineD=curSortLineD/((double) nXSearchSumPrev);}
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                                try{
                                 if(((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)){
                                   String logicOne=((LayoutVars) layOutArr.get(i)).bottom;
                                        logicOne=logicOne.substring(3);
                                   String logicTwo=logicOne;
                                   String logicOperator="";
                                   double dLogicOne=0;
                                   double dLogicTwo=0;
                                   if(logicOne.indexOf("/")>0){logicOperator="/";}
                                   logicOne=logicOne.substring(0,logicOne.indexOf(logicOperator));
                                   logicTwo=logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                                   logicOne=(String) xSortSumLgMap.get("("+logicOne+")");
                                   logicTwo=(String) xSortSumLgMap.get("("+logicTwo+")");
                                   try{dLogicOne=Double.valueOf(logicOne).doubleValue();}catch(Exception eLogicFieldOne){dLogicOne=0;}
                                   try{dLogicTwo=Double.valueOf(logicTwo).doubleValue();}catch(Exception eLogicFieldTwo){dLogicTwo=0;}
                                   if(logicOperator.equals("/")){
                                         if(dLogicOne==0){curSortLineD=0;}else if(dLogicTwo==0){curSortLineD=1;}else{curSortLineD=(dLogicOne/dLogicTwo);}
                                   }
                                 }
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                          lineSortOut=formatter.format(curSortLineD);
                         }
                        interSummaryString = interSummaryString + lineSortOut;
                        // summary map, refresh
                        xSortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                        interSummaryString = interSummaryString + "</ColumnName>\n";
                       }
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("1") && (i>0)){
                          interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B1")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B2")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B3")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                }
                                interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
                                writeToXMLFile(outXML,interSummaryString);
                        }
                        // prev is advanced only after both summaries are written, because they
                        // label the group with the prev values.
                        sortSumPrev = sortSumVal;
                        xSortSumPrev = xSortSumVal;
                }

                // A new sheet starts only after the first header has been written. The old Line
                // and Sheet are closed, a new Sheet opens, and the same header block is repeated.
                if(cXlsNSheets.equals("ON") && !(prevSheetName.equals("!?P?R?E?V?!")) && (headerUsage) && (sortSheetPos>0)){
                         testSheetName = rs.getString(sortSheetPos);
                         if (testSheetName==null) {testSheetName="";}
                         cutSheetNameLength=testSheetName.length();
                         //Microsoft max lenght is 30
                         if(cutSheetNameLength>microsoftMaxSheetLength){
                                cutSheetNameLength=microsoftMaxSheetLength;
                                testSheetName=testSheetName.substring(0,cutSheetNameLength);
                         }
                         if (!prevSheetName.equals(testSheetName)) {
                                 prevSheetName = testSheetName;
                                 writeToXMLFile(outXML,"  </Line>\n");
                                 writeToXMLFile(outXML,"</Sheet>\n");
                 cutSheetName =prevSheetName;    
                 cutSheetNameLength=cutSheetName.length();
                         //Microsoft max lenght is 30
                         if(cutSheetNameLength>microsoftMaxSheetLength){
                                cutSheetNameLength=microsoftMaxSheetLength;
                         }
                         // An empty name becomes "_". The "&" and "/" characters are replaced
                         // before the name is written into the attribute.
                         if (cutSheetNameLength==0) {cutSheetName="_";cutSheetNameLength=cutSheetName.length();}
                         
                         // minor cleaning - Microsoft excel problems
                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "&","a");
                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "/","-");
                                 writeToXMLFile(outXML,"<Sheet name=\""+cutSheetName.substring(0,cutSheetNameLength)+"\">\n");
                                 writeToXMLFile(outXML,headerBuffer);
                         }
                 }

                  // The first row writes the opening Sheet (V12 only) and the header block. The
                  // sheet name comes from the split column or from the fixed default.
                  if(!headerUsage) { // Print header
                      headerUsage=true;
         if(cXslt.equals("V12")){
         // V12 - sheet part
         if(!(sortSheetVar.equals("N")) && (sortSheetPos>0)){
                          prevSheetName=rs.getString(sortSheetPos);
         }else{prevSheetName="Acme Oracle report";}
                         if (prevSheetName==null) {prevSheetName="";}
                         cutSheetName =prevSheetName;
                         cutSheetNameLength=cutSheetName.length();
                         //Microsoft max lenght is 30
                         if(cutSheetNameLength>microsoftMaxSheetLength){
                                cutSheetNameLength=microsoftMaxSheetLength;
                         }
                         if (cutSheetNameLength==0) {cutSheetName="_";cutSheetNameLength=cutSheetName.length();}
                         // minor cleaning - Microsoft excel problems
                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "&","a");
                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "/","-");
           writeToXMLFile(outXML,"<Sheet name=\""+cutSheetName.substring(0,cutSheetNameLength)+"\">\n");
                  }
         writeToXMLFile(outXML,headerBuffer);
          }

            // data
                writeToXMLFile(outXML,"  <VacaLine>\n");

                // put prev values back to maps
                if(varPrevVal01!=null && varPrevKey01!=null) {
                          prevMap.put(varPrevKey01, varPrevVal01);
                          varPrevVal01=null;
                           varPrevKey01=null;
                 }
                if(varPrevVal02!=null && varPrevKey02!=null) {
                          prevMap.put(varPrevKey02, varPrevVal02);
                          varPrevVal02=null;
                                  varPrevKey02=null;
                        }
                if(varPrevVal03!=null && varPrevKey03!=null) {
                          prevMap.put(varPrevKey03, varPrevVal03);
                          varPrevVal03=null;
                           varPrevKey03=null;
                 }
                if(varPrevVal04!=null && varPrevKey04!=null) {
                          prevMap.put(varPrevKey04, varPrevVal04);
                          varPrevVal04=null;
                           varPrevKey04=null;
                 }
                if(varPrevVal05!=null && varPrevKey05!=null) {
                          prevMap.put(varPrevKey05, varPrevVal05);
                          varPrevVal05=null;
                                  varPrevKey05=null;
                        }
                if(varPrevVal06!=null && varPrevKey06!=null) {
                          prevMap.put(varPrevKey06, varPrevVal06);
                          varPrevVal06=null;
                           varPrevKey06=null;
                 }
                if(varPrevVal07!=null && varPrevKey07!=null) {
                          prevMap.put(varPrevKey07, varPrevVal07);
                          varPrevVal07=null;
                                  varPrevKey07=null;
                        }
                // Each layout entry may write several cells, one per non-"N" token in its
                // "|"-separated xmldata.
                for (int i = 0; i < layOutArr.size(); i++) {
                      // data
                 td="<VacDC datatype=\"V\">";
                             etd="</VacDC>\n";
                             lineOut="";
                             lineData = ((LayoutVars) layOutArr.get(i)).xmldata;
                             if (!lineData.equals("N")) {
                                // Begin of Data loop
                                 lineToken = new StringTokenizer(lineData, "|");
                                 while (lineToken.hasMoreElements()) {
                                varLayOut = lineToken.nextToken();
                                if (!(varLayOut.equals("N"))) {
                                       // An operator counts only from index 2 onwards, so a
                                       // leading "-" or a one-character name is not taken as a
                                       // formula. When a token contains several operators, the
                                       // last one checked wins: "/" over "-" over "+" over "*".
                                       if ((varLayOut.indexOf("*")>1) ||
                                            (varLayOut.indexOf("+")>1) ||
                                            (varLayOut.indexOf("-")>1) ||
                                            (varLayOut.indexOf("/")>1)
                                           )
                                       {
                                                if (varLayOut.indexOf("*") > 1) {
                                                        mathOper = "*";
                                                }

                                                if (varLayOut.indexOf("+") > 1) {
                                                        mathOper = "+";
                                                }

                                                if (varLayOut.indexOf("-") > 1) {
                                                        mathOper = "-";
                                                }

                                                if (varLayOut.indexOf("/") > 1) {
                                                        mathOper = "/";
                                                }
                                                // The split is at the first occurrence of the chosen
                                                // operator. Both operands are column keys passed
                                                // through GlobalFuns.URLChrs before lookup in
                                                // cPosMap.
                                                posMathOper = varLayOut.indexOf(mathOper);

                                    varKey = GlobalFuns.URLChrs(varLayOut.substring(0,posMathOper));

                                    varKey2 = GlobalFuns.URLChrs(varLayOut.substring(posMathOper+1,varLayOut.length()));

                                    mathOper2 = "";

                                                if (varKey2.indexOf("*") > 1) {
                                                        mathOper2 = "*";
                                                }

                                                if (varKey2.indexOf("+") > 1) {
                                                        mathOper2 = "+";
                                                }

                                                if (varKey2.indexOf("-") > 1) {
                                                        mathOper2 = "-";
                                                }

                                                if (varKey2.indexOf("/") > 1) {
                                                        mathOper2 = "/";
                                                }

                                   // A second operator allows a three-term formula. It is
                                   // evaluated strictly left to right, so "a+b*c" is (a+b)*c. For
                                   // example 2, 3 and 4 give 20.
                                   if(mathOper2.length()>0){
                                    posMathOper = varKey2.indexOf(mathOper2);
                            varKey3 = GlobalFuns.URLChrs(varKey2.substring(posMathOper+1,varKey2.length()));
                            varKey2 = GlobalFuns.URLChrs(varKey2.substring(0,posMathOper));
                                   }

                                    pos = Integer.valueOf((String)cPosMap.get(varKey)).intValue();
                                    pos2 = Integer.valueOf((String) cPosMap.get(varKey2)).intValue();
                            mathResult = rs.getDouble(pos);

                            // The operators are compared with == against string literals. This
                            // holds only because mathOper and mathOper2 are only assigned those
                            // interned literals.
                            if (mathOper == "*") {
                                               mathResult*= rs.getDouble(pos2);
                                        }

                            if (mathOper == "+") {
                                                mathResult+= rs.getDouble(pos2);
                                        }

                                        if (mathOper == "-") {
                                                mathResult-= rs.getDouble(pos2);
                                        }

                                        if (mathOper == "/") {
                                                // Division by a zero column value gives Infinity or
                                                // NaN. The formatter renders these as its own
                                                // symbols, not as an error.
                                                mathResult/= rs.getDouble(pos2);
                                        }

                                if(mathOper2.length()>0){
                                pos3 = Integer.valueOf((String) cPosMap.get(varKey3)).intValue();
                                            if (mathOper2 == "*") {
                                                    mathResult*= rs.getDouble(pos3);
                                            }
                                            if (mathOper2 == "+") {
                                                    mathResult+= rs.getDouble(pos3);
                                            }

                                            if (mathOper2 == "-") {
                                                    mathResult-= rs.getDouble(pos3);
                                            }

                                            if (mathOper2 == "/") {
                                                    mathResult/= rs.getDouble(pos3);
                                            }
                                }

                                         td="<VacDC datatype=\"N\">";
                                                lineOut = formatter.format(mathResult);
                                       }else{

                                     // A plain column token must be in cPosMap. A missing key
                                     // throws NumberFormatException, which aborts the remaining
                                     // rows through the outer catch.
                                     varKey = varLayOut;
                                     pos = Integer.valueOf(
                                       (String) cPosMap.get(varKey)).intValue();

                                            varType = (String) cTypMap.get(varKey);
                                            if (varType.equals("S") && (rs.getString(pos) != null)) {
                                                    lineOut = "<![CDATA["+rs.getString(pos)+"]]>";
                                            }

                                  if (varType.equals("I")) {
                                       lineOut = "<![CDATA["+rs.getString(pos)+"]]>";
                                  }

                                            if (varType.equals("F")) {
                                                    td="<VacDC datatype=\"N\">";
                                                    lineOut = formatter.format(rs.getDouble(pos));
                                            }

                            // Date cells keep the raw getString text. The datatype D or DT is set
                            // only when the value is non-null, otherwise the cell stays a V cell.
                            if (varType.equals("D") || varType.equals("DT")) {
                                                    if (rs.getString(pos) != null) {
                                                            td="<VacDC datatype=\""+ varType+ "\">";
                                                    }

                                if (rs.getString(pos) != null)
                  {
                                                        lineOut = rs.getString(pos);

                                                    }
                            }

                                   } // else formula processing  - IF
                            // Running totals use rs.getDouble(pos), where pos is the last column
                            // resolved for this token. For a formula token that is its first
                            // operand, not mathResult.
                            if(!(sortSumVar.equals("N")) 
                            || !(xSortSumVar.equals("N"))){
                                if ((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                                    ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                                    ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                        try{
                                          curSortSumD= Double.valueOf(
                                                (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout)).doubleValue();
                                        }catch(Exception eSortSumNum){curSortSumD=0;logger.debug(eSortSumNum.getMessage(),eSortSumNum);}

                                        prevSortSumD=curSortSumD;

                                        try{
                                        curSortLineD = rs.getDouble(pos);
                                        }catch(Exception eSortLineNum){curSortLineD=0;logger.debug(eSortLineNum.getMessage(),eSortLineNum);}
                                        
                                        curSortSumD=curSortLineD+curSortSumD;
                                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,
                                           String.valueOf(curSortSumD));
                                        // summary for logic !!!
                                        sortSumLgMap.put(((LayoutVars) layOutArr.get(i)).layout,
                                           String.valueOf(curSortSumD));

                        // The second-level total accumulates the same line value independently, so
                        // the first-level and second-level groups reset separately.
                        try{curXSortSumD=  Double.valueOf((String)xSortSumMap.get(((LayoutVars) layOutArr.get(i)).layout)).doubleValue();
                                        }catch(Exception eXSortSumNum){curXSortSumD=0;logger.debug(eXSortSumNum.getMessage(),eXSortSumNum);}
                        prevXSortSumD=curXSortSumD;
                        curXSortSumD=curSortLineD+curXSortSumD;
                                        xSortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,String.valueOf(curXSortSumD));
                        // logic summary
                        xSortSumLgMap.put(((LayoutVars) layOutArr.get(i)).layout,String.valueOf(curXSortSumD));
                                }
                            }

                                 // With previous-suppression on, a PREV cell is blanked when it
                                 // equals the last printed value for its layout, which gives
                                 // grouped listings. For F cells the comparison is against the
                                 // formatted text. A blanked F cell reverts to a V cell.
                                 if (cXlsPrevious.equals("ON")) {

                                   // regular prev
                                         if ((((LayoutVars)layOutArr.get(i)).previous).equals("PREV")){
                                           if (lineOut.equals((String) prevMap.get(((LayoutVars) layOutArr.get(i)).layout))) {
                                            lineOut ="";
                                             if (varType.equals("F")){
                                         if((lineOut).length()<1)
                                         {
                                              td="<VacDC datatype=\"V\">";
                                         }
                                              }
                                          }
                                          // Only non-empty output updates the stored previous
                                          // value. A blanked repeat keeps the stored value, and
                                          // the same applies to an empty value.
                                          if ((lineOut).length()>0){
                                                 prevMap.put(((LayoutVars) layOutArr.get(i)).layout, lineOut);
                                          }
                                   }
                                   // line and prev - XML
                                   if (((((LayoutVars)layOutArr.get(i)).previous).length() > 6)) {
                                        if ((((LayoutVars)layOutArr.get(i)).previous).substring(0, 5).equals("VPREV")) {
                                                 // enhanced prev, with possible keys, kind of multi level summary (sub total et al.)

                                                 varPrevKey = (((LayoutVars)layOutArr.get(i)).previous).substring(6,(((LayoutVars)layOutArr.get(i)).previous).indexOf(")"));
                                                 varPrevPos = Integer.valueOf((String)cPosMap.get(varPrevKey)).intValue();
                                                 if (((String) cTypMap.get(varPrevKey)).equals("S")) {
                                                          varPrevVal = rs.getString(varPrevPos);
                                                         }else{
                                                  if (((String) cTypMap.get(varPrevKey)).equals("I")) {
                                                         varPrevVal = String.valueOf(rs.getInt(
                                                                        varPrevPos));
                                                         }else{
                                                   if (((String) cTypMap.get(varPrevKey)).equals("F")) {
                                                          varPrevVal = String.valueOf(
                                                          rs.getDouble(varPrevPos));
                                                   }
                                                  }
                                                 }
                                                 // how many values to take in the prev map
                                                 varPrevSpan=1;
                                         try{
                                    varPrevSpan =  Integer.valueOf((((LayoutVars) layOutArr.get(i)).previous).substring(((((LayoutVars)layOutArr.get(i)).previous).indexOf("[")+1),(((LayoutVars) layOutArr.get(i)).previous).indexOf("]"))).intValue();
                                         }catch(Exception eVarPrevSpan){
                                            varPrevSpan=1;logger.debug(eVarPrevSpan.getMessage(),eVarPrevSpan);
                                         }
                                                 if (varPrevVal==null) {varPrevVal="";}
                                                 if (varPrevVal.equals((String) prevMap.get(varPrevKey))) {
                                                         lineOut = "";
                                                         if (varType.equals("F")){
                                                         if((lineOut).length()<1)
                                                         {
                                                          td="<VacDC datatype=\"V\">";
                                                         }
                                                                 }
                                                  }

                                   if (varPrevSpan == -2) {
                                                                varPrevSpan = 1;
                                                        }

                                                   if (varPrevSpan == -3) {
                                                          varPrevVal01 = varPrevVal;
                                  varPrevKey01=varPrevKey;
                                                 }
                                                if (varPrevSpan == -4) {
                                                          varPrevVal02 = varPrevVal;
                                  varPrevKey02=varPrevKey;
                                                }
                                                if (varPrevSpan == -5) {
                                                          varPrevVal03 = varPrevVal;
                                  varPrevKey03=varPrevKey;
                                                }
                                                if (varPrevSpan == -6) {
                                                          varPrevVal04 = varPrevVal;
                                  varPrevKey04=varPrevKey;
                                                }
                                                if (varPrevSpan == -7) {
                                                          varPrevVal05 = varPrevVal;
                                  varPrevKey05=varPrevKey;
                                                }
                                                if (varPrevSpan == -8) {
                                                          varPrevVal06 = varPrevVal;
                                  varPrevKey06=varPrevKey;
                                                }
                                                if (varPrevSpan == -9) {
                                                          varPrevVal07 = varPrevVal;
                                  varPrevKey07=varPrevKey;
                                                }
                                                if(varPrevSpan>0){
                                                    prevMap.put(varPrevKey,varPrevVal);
                                                }
                                        }
                                 }
                          } // C_PREV ="ON" !!!
                                                  
                                  // An empty date cell is sent as V so that the consumer does not
                                  // try to parse a blank date.
                                  if ((varType.equals("D") || varType.equals("DT"))){
                     if(((lineOut).length()<1))
                                        {
                                              td="<VacDC datatype=\"V\">";
                                        }
                                  }
                                            writeToXMLFile(outXML,td+lineOut+etd);
                                } // "N"

                      } // while lineData
                }  // data "N"

        } // For layout
          writeToXMLFile(outXML,"  </VacaLine>\n");

                 nSearch=nSearch+1;

                }  // For rs next

        // The final summary closes the last group. It is written only when at least one row was
        // read, and it uses the same sortSumMap totals as the mid-stream breaks. AVG divides by
        // nSearchSum, which is 0.
        if(((!(sortSumVar.equals("N")) && !(sortSumPrev.equals("!?F?I?R?S?T?!")))
          || (!(xSortSumVar.equals("N")) && !(xSortSumPrev.equals("!?F?I?R?S?T?!"))))
                 && nSearch>0 && sumYes.equals("ON")){
         // final summary result
         interSummaryString="";
         interSummaryNumStr = "0";

         interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+intSumCol+"\" datatype=\"V\">";
         if(!(sortSumVar.equals("N"))){
                interSummaryString = interSummaryString + "<![CDATA["+sortSumPrev+"]]>";
         }
                interSummaryString = interSummaryString + "</ColumnName>\n";

         for (int i = 0; i < layOutArr.size(); i++) {
                if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                   ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                   ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                  ||((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)
                  ){
                        interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\" datatype=\"N\">";
                        lineSortOut= (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        // formater - inserting !
                        if(!(((LayoutVars) layOutArr.get(i)).format).equals("N"))
                        {
                                try{
                                  curSortLineD=Double.valueOf(lineSortOut).doubleValue();
                                  if((((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                  curSortLineD=curSortLineD/((double) nSearchSum);}
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                                try{
                                 if(((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)){
                                   String logicOne=((LayoutVars) layOutArr.get(i)).bottom;
                                        logicOne=logicOne.substring(3);
                                   String logicTwo=logicOne;
                                   String logicOperator="";
                                   double dLogicOne=0;
                                   double dLogicTwo=0;
                                   if(logicOne.indexOf("/")>0){logicOperator="/";}
                                   logicOne=logicOne.substring(0,logicOne.indexOf(logicOperator));
                                   logicTwo=logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                                   logicOne=(String) sortSumLgMap.get("("+logicOne+")");
                                   logicTwo=(String) sortSumLgMap.get("("+logicTwo+")");
                                   try{dLogicOne=Double.valueOf(logicOne).doubleValue();}catch(Exception eLogicFieldOne){dLogicOne=0;}
                                   try{dLogicTwo=Double.valueOf(logicTwo).doubleValue();}catch(Exception eLogicFieldTwo){dLogicTwo=0;}
                                   if(logicOperator.equals("/")){
                                         if(dLogicOne==0){curSortLineD=0;}else if(dLogicTwo==0){curSortLineD=1;}else{curSortLineD=(dLogicOne/dLogicTwo);}
                                   }
                                 }
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                          lineSortOut=formatter.format(curSortLineD);
                        }
                        interSummaryString = interSummaryString + lineSortOut;
                        // summary map, refresh
                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                        interSummaryString = interSummaryString + "</ColumnName>\n";
                       }
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("1") && (i>0)) {
                          interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B1")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B2")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B3")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n<ColumnName background=\""+intSumCol+"\"></ColumnName>\n";
                       }
         }
                                interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
                                writeToXMLFile(outXML,interSummaryString);
                        // begin of xsum
                        if(!(xSortSumVar.equals("N")) && !(sSort.equals(sXSort))){

                    interSummaryString = "</Line>\n<Headers>\n<ColumnName background=\""+xIntSumCol+"\" datatype=\"V\">";
                    interSummaryString = interSummaryString + "<![CDATA["+xSortSumPrev+"]]>";
                    interSummaryString = interSummaryString + "</ColumnName>\n";

                for (int i = 0; i < layOutArr.size(); i++) {
                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("SUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("DCSUM")
                          ||(((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")
                          ||((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)
                          ){
                        interSummaryString = interSummaryString + "<ColumnName datatype=\"N\" background=\""+xIntSumCol+"\">";
                        lineSortOut= (String) xSortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        // formater - inserting !
                        if(!(((LayoutVars) layOutArr.get(i)).format).equals("N"))
                        {
                                try{
                                  curSortLineD=Double.valueOf(lineSortOut).doubleValue();
                                  if((((LayoutVars) layOutArr.get(i)).bottom).equals("AVG")){
                                  curSortLineD=curSortLineD/((double) nXSearchSum);}
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                                try{
                                 if(((((LayoutVars) layOutArr.get(i)).bottom).indexOf("LG_")==0)){
                                   String logicOne=((LayoutVars) layOutArr.get(i)).bottom;
                                        logicOne=logicOne.substring(3);
                                   String logicTwo=logicOne;
                                   String logicOperator="";
                                   double dLogicOne=0;
                                   double dLogicTwo=0;
                                   if(logicOne.indexOf("/")>0){logicOperator="/";}
                                   logicOne=logicOne.substring(0,logicOne.indexOf(logicOperator));
                                   logicTwo=logicTwo.substring(logicTwo.indexOf(logicOperator)+1);
                                   logicOne=(String) xSortSumLgMap.get("("+logicOne+")");
                                   logicTwo=(String) xSortSumLgMap.get("("+logicTwo+")");
                                   try{dLogicOne=Double.valueOf(logicOne).doubleValue();}catch(Exception eLogicFieldOne){dLogicOne=0;}
                                   try{dLogicTwo=Double.valueOf(logicTwo).doubleValue();}catch(Exception eLogicFieldTwo){dLogicTwo=0;}
                                   if(logicOperator.equals("/")){
                                         if(dLogicOne==0){curSortLineD=0;}else if(dLogicTwo==0){curSortLineD=1;}else{curSortLineD=(dLogicOne/dLogicTwo);}
                                   }
                                 }
                                }catch(Exception eSortLayOutFormat){curSortLineD=0;logger.debug(eSortLayOutFormat.getMessage(),eSortLayOutFormat);}
                          lineSortOut=formatter.format(curSortLineD);
                        }
                        interSummaryString = interSummaryString + lineSortOut;
                        // summary map, refresh
                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                        interSummaryString = interSummaryString + "</ColumnName>\n";
                       }

                       if((((LayoutVars) layOutArr.get(i)).bottom).equals("1") && (i>0)) {
                          interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B1")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B2")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                       if(((LayoutVars) layOutArr.get(i)).bottom.equals("B3")) {
                                interSummaryString = interSummaryString + "<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n<ColumnName background=\""+xIntSumCol+"\"></ColumnName>\n";
                       }
                }
                                interSummaryString = interSummaryString + "</Headers>\n<Line>\n";
                                writeToXMLFile(outXML,interSummaryString);
                        // end of xsum
                        }
         }
 }catch(Exception eGlobal){
logger.error(eGlobal.getMessage(),eGlobal);
  }

         // With no rows, the Sheet (V12) and the header are still written, so the file keeps the
         // same frame as a non-empty report.
         if(!headerUsage) { // Print header
                      headerUsage=true;

         if(cXslt.equals("V12")){
         // V12 - sheet part
                          prevSheetName="Acme Oracle report";
         cutSheetName =prevSheetName;
         cutSheetNameLength=cutSheetName.length();
         //Microsoft max lenght is 30
         if(cutSheetNameLength>microsoftMaxSheetLength){
                cutSheetNameLength=microsoftMaxSheetLength;
         }
         if (cutSheetNameLength==0) {cutSheetName="_";cutSheetNameLength=cutSheetName.length();}


                         cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "&","a");
                      cutSheetName=GlobalFuns.RenameStrAll(cutSheetName, "/","-");
                         writeToXMLFile(outXML,"<Sheet name=\""+cutSheetName.substring(0,cutSheetNameLength)+"\">\n");

          }
                         writeToXMLFile(outXML,headerBuffer);
                  }

        // This closing Line matches the "<Line>" at the end of headerBuffer or the last summary
        // block, so every Headers/Line pair opened above is balanced.
        writeToXMLFile(outXML,"  </Line>\n");
        if(cXslt.equals("V12")){
         writeToXMLFile(outXML,"</Sheet>\n");
            }
        writeToXMLFile(outXML,"</List>\n");
 } // Summary header !
        closeFile(outXML,sParMap,gConMap);

        // info
    if(sDebug.equals("11")) {
          out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>location.replace(\""+gvUrlXML+"\")</SCRIPT>");
         }else if(gvExportXLSNewWindow.equals("Y")){
                  gConMap.put("gvWarningMessage", "!!! XLS layout !!!");
          out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>");
                  out.print("window.open(\""+gvUrlXML+"\",\"XLS\")");                  
          out.println("</SCRIPT>");
        }else{
          out.print("<SCRIPT TYPE=\"TEXT/JAVASCRIPT\" LANGUAGE=Javascript>");
                  out.print("location.replace(\""+gvUrlXML+"\")");
          out.println("</SCRIPT>");
    }
        return 1;
  }


  // ---- members moved from Search.5.java

/**
 * Streams a query result as an XML report: a header block, one data-free summary line per break of
 * the sort value (optionally paired with a second sort value), sheet splits when several sheets
 * are requested, and a closing bottoms block with grand totals. It always returns 1; errors inside
 * the row loop are only logged, and the closing tags are still written.
 */

    
        
    /**
     * Column names are looked up in cPosMap for a 1-based result set position and in cTypMap for a
     * type code (S, I, F, D, DT). sParMap must hold S_SORT, S_XSORT, C_XLS_N_SHEETS and
     * C_XLS_PARAMS, and gConMap must hold gvSortSumVar and gvXSortSumVar, or an equals call on a
     * missing entry throws before any output.
     */
    public static int SearchXMLSum(Connection con, ResultSet rs, PrintWriter out, Writer outXML, Map sParMap, Map gConMap, Map cPosMap, Map cTypMap, ArrayList layOutArr, Map linkMap, ArrayList modelLoadArr) {
        // Search XML report with break sums and bottoms

        int i;
        int pos,pos2,posMathOper;
        String sSort,sXSort,lTitleNum,lTitleNumX,lTitleStrX,cXlsNSheets,cXlsParams, pomStr, pomLay;
        String varKey,varKey2,lineData,mathOper;
        // The seven numbered key and value pairs hold values whose storing into prevMap is put off
        // by one row. Each one is filled by one negative span from -3 to -9 and emptied at the
        // start of the next row.
        String varPrevKey="",varPrevKey01=null,varPrevKey02=null,varPrevKey03=null,varPrevKey04=null,varPrevKey05=null,varPrevKey06=null,varPrevKey07=null,varPrevVal="",varPrevVal01=null,varPrevVal02=null,varPrevVal03=null,varPrevVal04=null,varPrevVal05=null,varPrevVal06=null,varPrevVal07=null;
        int varPrevPos=0,varPrevSpan=0;

        String sortSumVar = (String) gConMap.get("gvSortSumVar");
        
        String xSortSumVar = (String) gConMap.get("gvXSortSumVar");
        
        String sortSumPrevTot;
        String sortSumValTot;

        varKey = "";
        varKey2 = "";
        lineData = "";
        mathOper = "";

        pomStr = "";
        pomLay = "";

        pos = 0;
        pos2 = 0;
        posMathOper = 0;

        ArrayList headerInfo = new ArrayList();
        lTitleNum = "";
        lTitleNumX = "";
        lTitleStrX = "";
        sSort = (String) sParMap.get("S_SORT");
        sXSort = (String) sParMap.get("S_XSORT");
        cXlsNSheets = (String) sParMap.get("C_XLS_N_SHEETS");
        cXlsParams = (String) sParMap.get("C_XLS_PARAMS");

        // map for bottoms
        Map sumMap = new HashMap();
        
        // map for previous values
        Map prevMap = new HashMap();
        
        // map for sort sums (breaks)
        Map sortSumMap = new HashMap();
        
        // *** first, check if vacations (breaks requested)
        // *** second, if there is break, allocate memory for break's sum map and variables
        // *** third, while we go through cursor and post new values therefore we
        // ***        check for changed sort change variable (and xsort variable)
        // ***        and in case of we found it, we put collected sums in and
        // ***        prepare new sums map and debunk variable value
        
        int sortSumPos = 0;
        // This marker means no row has been read yet. The first fetched value replaces it, and
        // later checks compare against it to tell whether any row was seen, so a real column value
        // equal to it would confuse them.
        String sortSumPrev = "!?P?R?E?V?!"; // string only as long as we don't know yet
        String sortSumType = "S";
        int sortSumExec = 0;
        String sortSumVal = "!?F?I?R?S?T?!";
        // A sort variable with no known position or type falls back to "N", and that fallback is
        // written into gConMap as well, so the caller sees that breaks were turned off.
        if (!sortSumVar.equals("N")) {
            try {
                sortSumPos = Integer.valueOf((String) cPosMap.get(sortSumVar)).intValue();
                sortSumType = (String) cTypMap.get(sortSumVar);
            } catch(Exception eSortSumPos) {
                sortSumPos = 0;
                sortSumVar = "N";
                gConMap.put("gvSortSumVar", "N");
                logger.debug(eSortSumPos.getMessage(),eSortSumPos);
            }
        }

        int xSortSumPos = 0;
        String xSortSumPrev = "!?P?R?E?V?!";
        String xSortSumType = "S";
        String xSortSumVal = "!?F?I?R?S?T?!";
        if (!xSortSumVar.equals("N")) {
            try {
                xSortSumPos = Integer.valueOf((String) cPosMap.get(xSortSumVar)).intValue();
                xSortSumType = (String) cTypMap.get(xSortSumVar);
            } catch(Exception eXSortSumPos) {
                xSortSumPos = 0;
                xSortSumVar = "N";
                gConMap.put("gvXSortSumVar", "N");
                logger.debug(eXSortSumPos.getMessage(),eXSortSumPos);
            }
        }
        
        // These starting values are overwritten inside the loop before they are first compared.
        sortSumPrevTot = sortSumPrev+":"+xSortSumPrev;
        sortSumValTot = sortSumVal+":"+xSortSumVal;

        // Sheet names are cut to this many characters in every place that builds a Sheet tag.
        int microsoftMaxSheetLength = 30; // microsoft excel rules
        
        int cutSheetNameLength = 0;
        
        int sortSheetPos;

        sortSheetPos = -1;
        
        // Sums are stored as strings in this format, with up to ten decimals and no grouping. For
        // example, 1234.5 is stored as "1234.5" and 3.0 as "3". Under a locale with a comma
        // decimal mark the string comes out as "3,5", which is why it is read back with the comma
        // replaced by a dot.
        NumberFormat formatter = new DecimalFormat("#######################0.##########");

        // initial row buffer (before fetch rows) when we know layout
        String headerBuffer = "";
        // no header yet stored
        boolean headerUsage = false;
        String prevSheetName = "!?P?R?E?V?!";
        String testSheetName = "";
        String sortSheetVar = "N";
        String cutSheetName = "";
                
        writeToXMLFile(outXML,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        writeToXMLFile(outXML,"<List>\n");
        // write sheet XMLParams if required
        if (cXlsParams.equals("ON")) {
            writeToXMLFile(outXML,XMLShowParams(con,sParMap,gConMap));
        }
        // prepare initial xml header exclusively before fetching results in case we have some layout
        // some xml default tags
        headerBuffer = "\t<Customization>\n";
        headerBuffer = headerBuffer +"\t</Customization>\n";
        // some xml tags
        headerBuffer = headerBuffer +"\t<Headers>\n";
        // first dual sort column
        if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
            // this column does not exist here
            for (i=0; i<layOutArr.size(); i++) {
                lTitleNumX = ((LayoutVars) layOutArr.get(i)).titlelink;
                if (!lTitleNumX.equals("N")) {
                    // The sort key of a column is the text after "&S_SORT=" in its title link. If
                    // that marker is missing, indexOf gives -1 and the substring starts at 7.
                    lTitleNumX = lTitleNumX.substring(lTitleNumX.indexOf("&S_SORT=")+8);
                    if (sXSort.equals(lTitleNumX)) {
                        lTitleStrX = ((LayoutVars) layOutArr.get(i)).title;
                    }
                }
            }
            // If no layout column matches, lTitleStrX keeps whatever title an earlier loop left in
            // it, or stays empty.
            headerBuffer = headerBuffer + "\t\t<ColumnName>" + lTitleStrX + "</ColumnName>\n";
            headerInfo.add(new String("Y"));
        }
        // first sort column
        if (!sortSumVar.equals("N")) {
            // this column does not exist here
            for (i=0; i<layOutArr.size(); i++) {
                lTitleNumX = ((LayoutVars) layOutArr.get(i)).titlelink;
                if (!lTitleNumX.equals("N")) {
                    lTitleNumX = lTitleNumX.substring(lTitleNumX.indexOf("&S_SORT=")+8);
                    if (sSort.equals(lTitleNumX)) {
                        lTitleStrX = ((LayoutVars) layOutArr.get(i)).title;
                    }
                }
            }
            headerBuffer = headerBuffer + "\t\t<ColumnName>" + lTitleStrX + "</ColumnName>\n";
            headerInfo.add(new String("Y"));
        }
        // Only summed columns (SUM, AVG, DCSUM) get a header column, and the column that is itself
        // the sort key is left out. The result is one header after the break label columns for
        // each numeric cell in a summary line.
        for (i=0; i<layOutArr.size(); i++) {
            lTitleNum = ((LayoutVars) layOutArr.get(i)).titlelink;
            if (!lTitleNum.equals("N")) {
                lTitleNum = lTitleNum.substring(lTitleNum.indexOf("&S_SORT=")+8);
            }
            pomStr = ((LayoutVars) layOutArr.get(i)).xmlheader;
            if (!(pomStr.indexOf("|")>0)) {
                // old style leave it as it is
            } else {
                // new style leave only the first part
                pomStr = pomStr.substring(0,pomStr.indexOf("|"));
            }
            pomLay = ((LayoutVars) layOutArr.get(i)).xmldata;
            if (!(pomLay.indexOf("|")>0)) {
                // old style leave it as it is
            } else {
                // new style leave only the first part
                pomLay = pomLay.substring(0,pomLay.indexOf("|"));
            }
            // The sort column is excluded from the sums, but its previous-value tracking is still
            // set up.
            if (sSort.equals(lTitleNum)) {
                if (((LayoutVars) layOutArr.get(i)).previous.equals("PREV")) {
                    prevMap.put(pomLay,"!?P?R?E?V?!");                    
                }
                // previous cell value by val
                if (((LayoutVars) layOutArr.get(i)).previous.length()>6 && ((LayoutVars) layOutArr.get(i)).previous.substring(0,5).equals("VPREV")) {
                    // A VPREV entry is read as "VPREV(" plus a key plus ")". The characters from
                    // index 6 up to the first ")" give the tracked column name, for example
                    // "VPREV(ID)[1]" gives "ID".
                    prevMap.put(((LayoutVars) layOutArr.get(i)).previous.substring(6,((LayoutVars) layOutArr.get(i)).previous.indexOf(")")),"!?P?R?E?V?!");
                }
                
            } else {
                if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM")) {
                    // Both maps start at "0". sumMap holds the running total for the current sheet
                    // or the whole report, and sortSumMap holds the total within the current break
                    // group.
                    sumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");             
                    sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                    // third step where we know we have to set it up
                    sortSumExec = 1;        
                    headerBuffer = headerBuffer + "\t\t<ColumnName>" + pomStr + "</ColumnName>\n";
                    headerInfo.add(new String("Y"));
                    if (((LayoutVars) layOutArr.get(i)).previous.equals("PREV")) {
                        prevMap.put(pomLay,"!?P?R?E?V?!");                    
                    }
                    // previous cell value by val
                    if (((LayoutVars) layOutArr.get(i)).previous.length()>6 && ((LayoutVars) layOutArr.get(i)).previous.substring(0,5).equals("VPREV")) {
                        prevMap.put(((LayoutVars) layOutArr.get(i)).previous.substring(6,((LayoutVars) layOutArr.get(i)).previous.indexOf(")")),"!?P?R?E?V?!");
                    }
                }
            }
        }
        headerBuffer = headerBuffer +"\t</Headers>\n";
        // The Line tag opened here is closed before every sheet change and once at the end of the
        // report.
        headerBuffer = headerBuffer+"  <Line>\n";
        // find sheet variable position if required
        if (cXlsNSheets.equals("ON")) {
            if (!xSortSumVar.equals("N")) {
                sortSheetVar = xSortSumVar;
            } else {
                sortSheetVar = sortSumVar;
            }            
            if (!sortSheetVar.equals("N")) {
                // This uses the second sort variable when it is set and otherwise the main one. An
                // unknown name throws here, outside any try block.
                sortSheetPos = Integer.valueOf((String) cPosMap.get(sortSheetVar)).intValue();
            }
        }
        
        // local working variables
        String interSummaryString ="";
        String lineSortOut ="";
        double layDoub = 0;
        double curSumD = 0;
        double prevSumD = 0;
        double curSortSumD = 0;
        double prevSortSumD = 0;
        
        try {
            // make first cycle through all results
            while (rs.next()){
                // The header is written only after the first row is fetched, so that row can give
                // the first sheet its name. If no row comes back, the code after the loop writes
                // the header instead.
                if (!headerUsage) {
                    // first occasion to store initial layout header
                    headerUsage = true;
                    // write sheet XMLParams if required
                    if (cXlsNSheets.equals("ON") || cXlsParams.equals("ON")) {
                        if (!sortSheetVar.equals("N") && sortSheetPos>0) {
                            testSheetName = rs.getString(sortSheetPos);
                            if (testSheetName==null) testSheetName = "";
                            cutSheetNameLength = testSheetName.length();
                            if (cutSheetNameLength>microsoftMaxSheetLength) {
                                cutSheetNameLength = microsoftMaxSheetLength;
                                testSheetName = testSheetName.substring(0,cutSheetNameLength);
                            }
                            prevSheetName = testSheetName;
                        } else {
                            // This fixed name is used when the sheet is not split by a column.
                            prevSheetName = "ATTEYA Oracle report";
                        }                        
                        cutSheetName = prevSheetName;
                        cutSheetNameLength = cutSheetName.length();
                        if (cutSheetNameLength>microsoftMaxSheetLength) {
                            cutSheetNameLength = microsoftMaxSheetLength;
                        }
                        if (cutSheetNameLength==0) {
                            cutSheetName = "_";
                            cutSheetNameLength = cutSheetName.length();
                        }
                        // Characters that break the XML attribute or that Excel does not accept in
                        // sheet names are replaced before the name is written.
                        cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"&","a");
                        cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"/","-");
                        writeToXMLFile(outXML,"<Sheet name=\"" + cutSheetName.substring(0,cutSheetNameLength) + "\">\n");
                    }
                    // now we store pre-defined header with initial access to XMLParams if required
                    writeToXMLFile(outXML,headerBuffer);
                }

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
                        // For D and DT, a null date makes format throw, and the catch turns that
                        // into an empty string. Because getDate is used, the DT pattern may show
                        // no time part.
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
                    if (xSortSumVal==null) xSortSumVal = "";
                    //... but only first cycle
                    if (xSortSumPrev.equals("!?P?R?E?V?!")) {
                        xSortSumPrev = xSortSumVal;
                    }
                }
                // get the variable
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
                if (sortSumVal==null) sortSumVal = "";
                //... but only first cycle
                if (sortSumPrev.equals("!?P?R?E?V?!")) {
                    sortSumPrev = sortSumVal;
                }

                // compare actual values and previous ones in order to write out summary line we might have
                sortSumPrevTot = sortSumPrev;
                sortSumValTot = sortSumVal;
                // dual break concept valid when an xsort is set (sXSort not "0")
                // and xSortSumVar is defined.
                if (!sXSort.equals("0") && !xSortSumVar.equals("N")) {
                    sortSumPrevTot = sortSumPrev+":"+xSortSumPrev;
                    sortSumValTot = sortSumVal+":"+xSortSumVal;
                }
                // The summary written here belongs to the group that has just ended. That is why
                // it prints the previous values, and it must be written before prev is replaced
                // and before this row is added to the sums.
                if (!sortSumPrevTot.equals(sortSumValTot)) {
                    // change in variables --> writing out summary line

                    interSummaryString = "";
                    
                    interSummaryString = "<VacaLine>\n";

                    if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                        // prepare first dual break variable to write out
                        interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + xSortSumPrev + "]]></VacDC>\n";
                    }
                        
                    // prepare first required break variable to write out
                    interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + sortSumPrev + "]]></VacDC>\n";
                        
                    for (i=0; i<layOutArr.size(); i++) {
                        if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG")) {
                            interSummaryString = interSummaryString + "<VacDC datatype=\"N\">";
                            lineSortOut = (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                            interSummaryString = interSummaryString + lineSortOut;
                            // prepare new input for break (but only for SUM cols.)
                            sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                            interSummaryString = interSummaryString + "</VacDC>\n";
                        }
                    }
                    interSummaryString = interSummaryString + "</VacaLine>\n";      

                    // substitute previous vars with actual ones
                    sortSumPrev = sortSumVal;
                    xSortSumPrev = xSortSumVal;
                                
                    // writing out summary line
                    writeToXMLFile(outXML,interSummaryString);
                    
                    // write sheet XMLParams on demand
                    if (cXlsNSheets.equals("ON") && !prevSheetName.equals("!?P?R?E?V?!") && headerUsage) {
                        // new sheet in a same xml
                        testSheetName = rs.getString(sortSheetPos);
                        if (testSheetName==null) testSheetName = "";
                        cutSheetNameLength = testSheetName.length();
                        if (cutSheetNameLength>microsoftMaxSheetLength) {
                            cutSheetNameLength = microsoftMaxSheetLength;
                            testSheetName = testSheetName.substring(0,cutSheetNameLength);
                        }

                        // do we want to substitute sheet content?
                        if(!prevSheetName.equals(testSheetName)) {
                            // yes, we want to substitute sheet content
                            prevSheetName = testSheetName;
                            if (prevSheetName==null) prevSheetName = "";
                            
                            // close lines of the current sheet
                            writeToXMLFile(outXML,"  </Line>\n");                            
                            // prepare where xml data stored but sums
                            if (!sortSumPrev.equals("!?P?R?E?V?!")) {
                                interSummaryString = "";
                                interSummaryString = "<Bottoms>\n";
                                interSummaryString = interSummaryString + "<ColumnName datatype=\"V\"><![CDATA[" + GetLang("gwLangTotal") + "]]></ColumnName>\n";
                                    
                                if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                                    // prepare first dual bottom sum
                                    interSummaryString = interSummaryString + "<ColumnName datatype=\"V\"></ColumnName>\n";
                                }
                                    
                                for (i=0; i<layOutArr.size(); i++) {
                                    if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG")) {
                                        lineSortOut = (String) sumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                                        // reset sheet sum
                                        sumMap.put(((LayoutVars) layOutArr.get(i)).layout,"0");
                                        interSummaryString = interSummaryString + "<ColumnName datatype=\"V\">" + lineSortOut + "</ColumnName>\n";
                                    }
                                }
                                interSummaryString = interSummaryString + "</Bottoms>\n";
                                // writing out sums
                                writeToXMLFile(outXML,interSummaryString);
                            }
                            // close current sheet content
                            writeToXMLFile(outXML,"</Sheet>\n");
                            // write sheet XMLParams
                            cutSheetName = prevSheetName;
                            if (cutSheetName==null) cutSheetName = "";
                            cutSheetNameLength = cutSheetName.length();
                            if (cutSheetNameLength>microsoftMaxSheetLength) {
                                cutSheetNameLength = microsoftMaxSheetLength;
                            }
                            if (cutSheetNameLength==0) {
                                cutSheetName = "_";
                                cutSheetNameLength = cutSheetName.length();
                            }
                            cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"&","a");
                            cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"/","-");
                            writeToXMLFile(outXML,"<Sheet name=\"" + cutSheetName.substring(0,cutSheetNameLength) + "\">\n");
                            // now we store pre-defined header content again
                            writeToXMLFile(outXML,headerBuffer);
                        }
                    }
                }

                // previous missing values
                if (varPrevVal01!=null && varPrevKey01!=null) {
                    prevMap.put(varPrevKey01,varPrevVal01);
                    varPrevVal01=null;
                    varPrevKey01=null;
                }
                if (varPrevVal02!=null && varPrevKey02!=null) {
                    prevMap.put(varPrevKey02,varPrevVal02);
                    varPrevVal02=null;
                    varPrevKey02=null;
                }
                if (varPrevVal03!=null && varPrevKey03!=null) {
                    prevMap.put(varPrevKey03,varPrevVal03);
                    varPrevVal03=null;
                    varPrevKey03=null;
                }
                if (varPrevVal04!=null && varPrevKey04!=null) {
                    prevMap.put(varPrevKey04,varPrevVal04);
                    varPrevVal04=null;
                    varPrevKey04=null;
                }
                if (varPrevVal05!=null && varPrevKey05!=null) {
                    prevMap.put(varPrevKey05,varPrevVal05);
                    varPrevVal05=null;
                    varPrevKey05=null;
                }
                if (varPrevVal06!=null && varPrevKey06!=null) {
                    prevMap.put(varPrevKey06,varPrevVal06);
                    varPrevVal06=null;
                    varPrevKey06=null;
                }
                if (varPrevVal07!=null && varPrevKey07!=null) {
                    prevMap.put(varPrevKey07,varPrevVal07);
                    varPrevVal07=null;
                    varPrevKey07=null;
                }
                
                for (i=0; i<layOutArr.size(); i++) {

                    if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM")) {

                        // do we have direct number or some variable?
                        lineData = ((LayoutVars) layOutArr.get(i)).xmldata;
                        // An operator counts only at index 2 or later, so a leading sign or a
                        // one-character name is not split. If several operators appear, the last
                        // check wins, with / ranked over -, then +, then *. The expression is
                        // split at the first occurrence of the chosen operator, for example
                        // "QTY*PRICE" gives QTY and PRICE.
                        if (lineData.indexOf("*")>1 || lineData.indexOf("+")>1 || lineData.indexOf("-")>1 || lineData.indexOf("/")>1) {
                            // yes - math operation within
                           
                            if (lineData.indexOf("*")>1) {
                                mathOper = "*";
                            }
                            if (lineData.indexOf("+")>1) {
                                mathOper = "+";
                            }
                            if (lineData.indexOf("-")>1) {
                                mathOper = "-";
                            }
                            if (lineData.indexOf("/")>1) {
                                mathOper = "/";
                            }
                            
                            posMathOper = lineData.indexOf(mathOper);
                            
                            // retrieve var names
                            varKey=GlobalFuns.URLChrs(lineData.substring(0,posMathOper));
                            varKey2=GlobalFuns.URLChrs(lineData.substring(posMathOper+1,lineData.length()));
                            
                            // retrieve var values
                            pos = Integer.valueOf((String) cPosMap.get(varKey)).intValue();
                            pos2 = Integer.valueOf((String) cPosMap.get(varKey2)).intValue();

                            layDoub = rs.getDouble(pos);

                            // This compares references, not text. It works because mathOper is
                            // always set from one of these same literals.
                            if (mathOper=="*") {
                                layDoub = layDoub * rs.getDouble(pos2); 
                            }
                            if (mathOper=="+") {
                                layDoub = layDoub + rs.getDouble(pos2);  
                            }
                            if (mathOper=="-") {
                                layDoub = layDoub - rs.getDouble(pos2);  
                            }
                            if (mathOper=="/") {
                                // Division by a zero column gives Infinity or NaN under double
                                // arithmetic, and that result goes into the sums.
                                layDoub = layDoub / rs.getDouble(pos2);
                            }

                        } else {
                            // no - rather exact variable
                            
                            // i.e. here is taken SUM based on unformatted value

                            if (!(lineData.indexOf("|")>0)) {
                                // old style leave it as it is
                            } else {
                                // new style leave only the first part
                                lineData = lineData.substring(0,lineData.indexOf("|"));
                            }
                            try {
                                // If the lookup fails, pos keeps the value from an earlier column
                                // or row, and that stale column is read.
                                pos = Integer.valueOf((String) cPosMap.get(lineData)).intValue();
                            } catch(Exception ePosition) {
                                logger.error("Cursor error VarKey : " + lineData + " ; " + ePosition.getMessage(),ePosition);
                            }
                            layDoub = rs.getDouble(pos);
                        }                        

                        // .xmldata must be exact variable here
                        pomLay = ((LayoutVars) layOutArr.get(i)).xmldata;
                        if (!(pomLay.indexOf("|")>0)) {
                            // old style leave it as it is
                        } else {
                            // new style leave only the first part
                            pomLay = pomLay.substring(0,pomLay.indexOf("|"));
                        }
                        
                        // previous
                        if (((LayoutVars) layOutArr.get(i)).previous.equals("PREV")) {
                            // With PREV, a value equal to the previous row's value in this column
                            // is counted as 0, so repeated values are summed only once. The
                            // comparison is made on the text form of the double.
                            if (String.valueOf(layDoub).equals((String) prevMap.get(pomLay))) {
                                layDoub = 0;
                            } else {
                                prevMap.put(pomLay,String.valueOf(layDoub));
                            }
                        }

                        // previous cell value by val
                        if (((LayoutVars) layOutArr.get(i)).previous.length()>6 && ((LayoutVars) layOutArr.get(i)).previous.substring(0,5).equals("VPREV")) {
                            varPrevKey=((LayoutVars) layOutArr.get(i)).previous.substring(6,((LayoutVars) layOutArr.get(i)).previous.indexOf(")"));
                            varPrevPos = Integer.valueOf((String) cPosMap.get(varPrevKey)).intValue();
                            if (cTypMap.get(varPrevKey).equals("S")) {
                                varPrevVal = rs.getString(varPrevPos);
                            } else {
                                if (cTypMap.get(varPrevKey).equals("I")) {
                                    varPrevVal = String.valueOf(rs.getInt(varPrevPos));
                                } else {
                                    if (cTypMap.get(varPrevKey).equals("F")) {
                                        varPrevVal = String.valueOf(rs.getDouble(varPrevPos));
                                    }
                                }
                            }
                            varPrevSpan = 1;
                            try {
                                // The span is the number between "[" and "]". A value of -2 acts
                                // like 1. A span of 0 or less leaves the stored value unchanged,
                                // and -3 to -9 hold it back to be stored on the next row.
                                varPrevSpan = Integer.valueOf(((LayoutVars) layOutArr.get(i)).previous.substring(((LayoutVars) layOutArr.get(i)).previous.indexOf("[")+1,((LayoutVars) layOutArr.get(i)).previous.indexOf("]"))).intValue();
                            } catch(Exception eVarPrevSpan){
                                varPrevSpan = 1;
                                logger.debug(eVarPrevSpan.getMessage(),eVarPrevSpan);
                            }
                            if (varPrevSpan==-2) {
                                varPrevSpan = 1;
                            }
                            if (varPrevVal.equals((String) prevMap.get(varPrevKey))) {
                                layDoub = 0;
                            } else {
                                if (varPrevSpan>0) {
                                    prevMap.put(varPrevKey,varPrevVal);
                                }
                            } 
                            // negative spans postpone storing the previous value to the next row
                            if (varPrevSpan==-3) {
                                varPrevVal01 = varPrevVal;
                                varPrevKey01 = varPrevKey;
                            }
                            if (varPrevSpan==-4) {
                                varPrevVal02 = varPrevVal;
                                varPrevKey02 = varPrevKey;
                            }
                            if (varPrevSpan==-5) {
                                varPrevVal03 = varPrevVal;
                                varPrevKey03 = varPrevKey;
                            }
                            if (varPrevSpan==-6) {
                                varPrevVal04 = varPrevVal;
                                varPrevKey04 = varPrevKey;
                            }
                            if (varPrevSpan==-7) {
                                varPrevVal05 = varPrevVal;
                                varPrevKey05 = varPrevKey;
                            }
                            if (varPrevSpan==-8) {
                                varPrevVal06 = varPrevVal;
                                varPrevKey06 = varPrevKey;
                            }
                            if (varPrevSpan==-9) {
                                varPrevVal07 = varPrevVal;
                                varPrevKey07 = varPrevKey;
                            }
                        }

                        // sum for whole client (select)
                        try {
                            // Each total is read back from its formatted string and then stored
                            // again after this row's value is added. A value that cannot be parsed
                            // starts the total again from 0.
                            curSumD = Double.valueOf(((String) sumMap.get(((LayoutVars) layOutArr.get(i)).layout)).replace(',','.')).doubleValue();
                        } catch(Exception eSumNum){
                            curSumD = 0;
                            logger.debug(eSumNum.getMessage(),eSumNum);
                        }
                        prevSumD = curSumD;
                        curSumD = layDoub+curSumD;
                        sumMap.put(((LayoutVars) layOutArr.get(i)).layout,formatter.format(curSumD));
                            
                        // sort sum
                        try {
                            curSortSumD = Double.valueOf(((String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout)).replace(',','.')).doubleValue();
                        } catch(Exception eSortSumNum) {
                            curSortSumD = 0;
                            logger.debug(eSortSumNum.getMessage(),eSortSumNum);
                        }
                        prevSortSumD = curSortSumD;
                        curSortSumD = layDoub+curSortSumD;
                        sortSumMap.put(((LayoutVars) layOutArr.get(i)).layout,formatter.format(curSortSumD));
                            
                    }
                }
            }

            // invoked also in case where we do not require any sum but report 
            // is divided by some sort parameter (one break and more breaks)
            if (!sortSumPrev.equals("!?P?R?E?V?!")) {
                // if sortSumPrev not equal to !?PREV?! so we really have something to write out as the very last .. 
                // .. summary line
                interSummaryString = "";

                interSummaryString = "<VacaLine>\n";

                if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                    // prepare first dual break variable to write out
                    interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + xSortSumPrev + "]]></VacDC>\n";
                }
                
                // prepare variable to write out
                interSummaryString = interSummaryString + "<VacDC datatype=\"V\"><![CDATA[" + sortSumPrev + "]]></VacDC>\n";
                
                for (i=0; i<layOutArr.size(); i++) {
                    if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG")) {
                        interSummaryString = interSummaryString + "<VacDC datatype=\"N\">";
                        lineSortOut = (String) sortSumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                        interSummaryString = interSummaryString + lineSortOut;
                        interSummaryString = interSummaryString + "</VacDC>\n";
                    }
                }
                interSummaryString = interSummaryString + "</VacaLine>\n";      

                // substitute previous vars with actual ones
                sortSumPrev = sortSumVal;
                xSortSumPrev = xSortSumVal;
                                
                // writing out summary line
                writeToXMLFile(outXML,interSummaryString);
            }


        } catch(Exception eGlobal) {
            logger.error(eGlobal.getMessage(),eGlobal);
        }

        // If no row was read, the header and an empty sheet with the fixed name are still written.
        if (!headerUsage) {
            // no row was fetched at all
            headerUsage = true;
            // write sheet XMLParams if required
            if (cXlsNSheets.equals("ON") || cXlsParams.equals("ON")) {
                prevSheetName = "ATTEYA Oracle report";
                cutSheetName = prevSheetName;
                cutSheetNameLength = cutSheetName.length();
                if (cutSheetNameLength>microsoftMaxSheetLength) {
                    cutSheetNameLength = microsoftMaxSheetLength;
                }
                if (cutSheetNameLength==0) {
                    cutSheetName = "_";
                    cutSheetNameLength = cutSheetName.length();
                }
                cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"&","a");
                cutSheetName = GlobalFuns.RenameStrAll(cutSheetName,"/","-");
                writeToXMLFile(outXML,"<Sheet name=\"" + cutSheetName.substring(0,cutSheetNameLength) + "\">\n");
            }
            // now we store pre-defined header with initial access to XMLParams if required
            writeToXMLFile(outXML,headerBuffer);
        }

        // closing line
        writeToXMLFile(outXML,"  </Line>\n");

        // Grand totals are written only when at least one row was read. With sheet splitting on,
        // sumMap covers only the last sheet.
        if (!sortSumPrev.equals("!?P?R?E?V?!")) {
            // if sortSumPrev not equal to !?PREV?! so we really have something to write out as the very last .. 
            // .. bottom line
            interSummaryString = "";
            interSummaryString = "<Bottoms>\n";
            interSummaryString = interSummaryString + "<ColumnName datatype=\"V\"><![CDATA["+GetLang("gwLangTotal")+"]]></ColumnName>\n";
                    
            if (!xSortSumVar.equals("N") && !sSort.equals(sXSort)) {
                // prepare first dual bottom sum
                interSummaryString = interSummaryString + "<ColumnName datatype=\"V\"></ColumnName>\n";
            }
                    
            for (i=0; i<layOutArr.size(); i++) {
                if (((LayoutVars) layOutArr.get(i)).bottom.equals("SUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("DCSUM") || ((LayoutVars) layOutArr.get(i)).bottom.equals("AVG")) {
                    lineSortOut = (String) sumMap.get(((LayoutVars) layOutArr.get(i)).layout);
                    interSummaryString = interSummaryString + "<ColumnName datatype=\"V\">" + lineSortOut + "</ColumnName>\n";
                }
            }
            interSummaryString = interSummaryString + "</Bottoms>\n";
            // writing out sums
            writeToXMLFile(outXML,interSummaryString);
        }

        // This mirrors the conditions under which a Sheet tag was opened, so every opened sheet
        // gets closed exactly once.
        if ((cXlsNSheets.equals("ON") && !prevSheetName.equals("!?P?R?E?V?!")) || cXlsParams.equals("ON")) {
            writeToXMLFile(outXML,"</Sheet>\n");
        }
        writeToXMLFile(outXML,"</List>\n");

        return 1;
    }

  // ---- members moved from Search.6.java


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

  // ---- members moved from Search.7.java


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


  // ---- members moved from Search.8.java


	
	
	// Open XML file
	private static Writer openFile(String fileName, Map gConMap){
		String gvXMLPath = (String) gConMap.get("gvXMLPath");

		Writer out = null;
		try{
			// open file for output
			String sourceFile = gvXMLPath + fileName;
			// The file is written as UTF-8 to gvXMLPath plus fileName, joined with no separator.
			// On failure the error is logged and null is returned, so callers must check for null.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sourceFile), "UTF8"));
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		return out;		
	} // end open XML file
	
	
	// Close XML file
	private static void closeFile(Writer out, Map sParMap, Map gConMap) {

		boolean fileExist = false;
		try{
			out.flush();

			out.close();

		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		
		String gvXMLPath = (String) gConMap.get("gvXMLPath");	
		String gvXMLFileName = (String) gConMap.get("gvXMLFileName");
		String sDebug = (String) sParMap.get("S_DEBUG");

		try{ // check that the XML file exists
			// This checks gvXMLFileName from gConMap, not necessarily the file that was just
			// closed.
			fileExist = (new File( gvXMLPath + File.separator + gvXMLFileName)).exists();
		}catch(Exception eAccessFileExist){
			gConMap.put("gvErrorMessage", "!!! Problems with closed file for XML file mechanism !!!");
			logger.warn(eAccessFileExist.getMessage() + " => {!!! Problems with closed file for XML file control mechanism !!!}", eAccessFileExist);
		}
		// S_DEBUG must be present: a null value throws here. Only debug level "3" reports the
		// result.
		if ((sDebug).equals("3")){
			if(fileExist){
				System.out.println("File : " + gvXMLPath + File.separator + gvXMLFileName + " exists!");
			}else{
				gConMap.put("gvErrorMessage", "!!! Problems with closed file for XML file mechanism !!!");
				System.out.println("!!! Problems with closed file for XML " + gvXMLPath + File.separator + gvXMLFileName + "mechanism !!!");
			}

		}

		return;
	} // end close XML file

	// Write row into XML file
	private static void writeToXMLFile(Writer outXML, String row){
		try{
			outXML.write(row);

			// Each row is flushed right away, so partial output stays on disk if a later step
			// fails.
			outXML.flush();
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		
	} // end write to XML file




	// Show parameters in XML format   //////
	public static String XMLShowParams(Connection con, Map sParMap, Map gConMap) 
	{
		
		String retBuffer = "";

		String key = "";
		String value = "";
		String defVal = "";
		String lTitle = "";
		
		int  lPageId = 0; 
		String lPageTitle = "";
		
		boolean printLine = false;
		
        Iterator itp = sParMap.keySet().iterator(); 

        retBuffer = "<Sheet name=\"" + GetLang("gwLangParameters") + "\">\n";
        retBuffer = retBuffer +"\t<Headers>\n\t\t<ColumnName>" + GetLang("gwLangParameter") + "</ColumnName>\n\t\t<ColumnName>" + GetLang("gwLangValue") + "</ColumnName>\n\t</Headers>\n<Line>\n";
       
        while (itp.hasNext()) {
            key = (String) itp.next();
            value = (String) sParMap.get(key);
            
        	 // Looks up the parameter's metadata. A key in sParMap with no entry in
        	 // ParamMaps.paramMap makes this throw, so every passed parameter must be registered
        	 // there.
        	 defVal = ((ParamMaps) ParamMaps.paramMap.get(key)).defaultVal;
             
        	 if(value == null) value = "";
        	 if(defVal == null) defVal = "";
        	 
        	printLine = false;
        	
        	// Only set, non-default values are shown. PTYPE_ID and every key containing "C_XLS"
        	// are always left out.
        	if(!value.equals(defVal) && value.length() > 0 && !key.equals("PTYPE_ID") && key.indexOf("C_XLS") < 0 ) printLine = true;
        	
        	// sort parameters are never shown
        	if( key.equals("S_SORT") ) printLine = false;
        	if( key.equals("S_SSORT") ) printLine = false;
        	if( key.equals("S_DSORT") ) printLine = false;
        	if( key.equals("S_XSORT") ) printLine = false;
        	if( key.equals("S_XDSORT") ) printLine = false;   
        	
        	
        	if(printLine && !((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("N") ){
        		
        		// Keys starting with OLD get no line of their own here. OLD_PTYPE_ID is handled
        		// below as a page name. A key shorter than three characters makes substring throw.
        		if (!key.substring(0,3).equals("OLD")) { 
        			
        			try {
        				lTitle = ((ParamMaps) ParamMaps.paramMap.get(key)).title;
        			} catch( Exception eTitle) { lTitle = key; } 
        			
        			if (lTitle == null) lTitle = key;
        			
                	 try {
                     	// A title starting with "$DB:" is resolved through the database. Any
                     	// failure, including a title shorter than four characters, keeps the raw
                     	// title.
                     	if (lTitle.substring(0,4).equals("$DB:")) {

                     	    lTitle = GlobalFuns.DbParamNameLoad(con, gConMap, lTitle);
                     	}
                     } catch( Exception eLoadTitle) {
                    	 
                     }
        					
        			// Type "H" parameters write no line. Type "N" ones were already dropped above.
        			if (!((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("H")) {
        			
        				lTitle = GlobalFuns.RenameStrAll(lTitle, "&nbsp;", " ");
        				// This is a single pass, so runs of three or more spaces are only partly
        				// collapsed.
        				lTitle = GlobalFuns.RenameStrAll(lTitle, "  ", " ");
        				
        				try {
        					while (lTitle.startsWith(" ") ) lTitle = lTitle.substring(1);
        				} catch (Exception elTrim) { }
        				
        			// header line
        				retBuffer = retBuffer + "<VacaLine>\n<VacDC datatype=\"V\"><![CDATA[" + lTitle + "]]></VacDC>\n";
        			
        			// Types "I" and "VS" print the raw value. Other types may first turn the value
        			// into display text.
        			if (!((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("I") && !((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("VS")) {
        				
        				if (((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("X")) {
            				// For type "X" any non-default value is shown only as "on". The stored
            				// value is not printed.
            				value = GetLang("gwLangOn");
            			} else {

            				// for date parameters convert from code to line
            				if (key.equals("S_DATE_TYPE") ) {            			
            					// S_DATE_TYPE holds a numeric code that is replaced by its range
            					// title.
            					value = RangeMaps.GetTitleFromNumberStr(value);
            				}
            				
            				if (key.equals("S_DATE_INC") ) {
            					// S_DATE_INC codes 1 to 5 map to day through year. Any other code
            					// is printed as it is.
            					if(value.equals("1")) value = GetLang("gwLangDay");
            					if(value.equals("2")) value = GetLang("gwLangWeek");
            					if(value.equals("3")) value = GetLang("gwLangMonth");
            					if(value.equals("4")) value = GetLang("gwLangQuarter");
            					if(value.equals("5")) value = GetLang("gwLangYear");
            				}	
            			}
                		
        				retBuffer = retBuffer + "<VacDC datatype=\"V\"><![CDATA[" + value + "]]></VacDC>\n</VacaLine>\n";
        				
        			} else {

        				retBuffer = retBuffer + "<VacDC datatype=\"V\"><![CDATA[" + value + "]]></VacDC>\n</VacaLine>\n";
        				
        			}
        			
        			}
        			}
        			
        			// This check sits outside the OLD filter above, so it runs whenever printLine
        			// is true.
        			if(key.equals("OLD_PTYPE_ID")) {
                		
        				for (int i = 0; i < DescribePages.pageArr.size(); i++ ){
        					// for OLD_PTYPE_ID get name of page    					
        					
        					try {
        						// The page id is parsed from the value. A non-numeric value gives
        						// 0.
        						lPageId = Integer.valueOf(value);
        					} catch (Exception eIntPage) { lPageId = 0; }
    
    						// A match on pageId, pageIdPar or pageIdRun counts. The loop does not
    						// stop at the first match, so the last matching page wins. With no
    						// match, lPageTitle keeps the title from an earlier key, or stays
    						// empty.
    						if(	((DescribePages) DescribePages.pageArr.get(i)).pageId == lPageId 
         					|| 	((DescribePages) DescribePages.pageArr.get(i)).pageIdPar == lPageId 
         					||	((DescribePages) DescribePages.pageArr.get(i)).pageIdRun == lPageId){    						
	
        						lPageTitle = ((DescribePages) DescribePages.pageArr.get(i)).title;
        					}								
        				}

        				// OLD page line
        				retBuffer = retBuffer + "<VacaLine>\n<VacDC datatype=\"V\"><![CDATA[" + GetLang("gwLangPage") + "]]></VacDC>\n<VacDC datatype=\"V\"><![CDATA[" + lPageTitle + "]]></VacDC>\n</VacaLine>\n";
        				
        			}
        	}

        }  	
        retBuffer = retBuffer + "</Line>\n</Sheet>\n";
        return retBuffer;
	} // end show parameters in XML format
	
	
	
}
