package PrilaLor.db.dna;

import PrilaLor.db.GlobalFuns;
import PrilaLor.db.LayoutVars;
import PrilaLor.db.ParamMaps;
import PrilaLor.db.updates.SearchUpdateFuns;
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
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Builds the search result page: column headers, summary rows, data rows,
 * the bottom row and the fixed-column sections.
 */
public class Search {

  static Logger logger = Logger.getLogger(Search.class);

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

}
