/*
 * Renders a general-ledger report page that compares accounts starting with 5 against accounts
 * starting with 6 for each period. The static entry method GLRentability(...) first prints the
 * search form, then builds the SQL text. It runs the query only when the request's PTYPE_ID is the
 * run page type and there are horizon titles. It turns the rows into a dense grid of GLRentability
 * cells, one per account key and period title, with zero cells where the query had nothing, then
 * prints it as an HTML table and as one of two chart applets. sParMap (request values) and gConMap
 * (configuration) are shared by every step, and the form step also writes gnHypType and
 * gnFieldSizeCounter into gConMap.
 */
package PrilaLor.db.reports;

import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.HorizonTitles;
import PrilaLor.db.SearchForm;
import PrilaLor.db.SearchFormSel;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Each instance is one grid cell, holding an account key, the period slot it fills and three sums;
 * Search, Graph01 and Graph02 all expect the cells in account order, with one cell per title in
 * title order.
 */
public class GLRentability {
  static Logger logger = Logger.getLogger(GLRentability.class);
  
  /**
   * Account key built by the SQL as a prefix plus '*'; consecutive cells with the same key make up
   * one table row.
   */
  public String rowIndex;
  /**
   * Date of the horizon title whose slot this cell fills, for zero-padded and data cells alike.
   */
  public Date   glDate;
  public String account;
  /**
   * Sum of the 5-account amounts for the slot.
   */
  public double result5;
  /**
   * Sum of the 6-account amounts with the sign flipped by the SQL.
   */
  public double result6;
  /**
   * result6 minus result5, as computed in SQL by sum(-end_per5+end_per6).
   */
  public double result;
  
  public GLRentability(String pRowIndex, Date pGlDate, String pAccount, double pResult5, double pResult6, double pResult) {
    this.rowIndex   = pRowIndex;
    this.glDate     = pGlDate;
    this.account    = pAccount;
    this.result5    = pResult5;
    this.result6    = pResult6;
    this.result     = pResult;
  }
  
  /**
   * Looks up the display text for a language key in the shared GlobalLangs map; used for headers,
   * labels and the search button.
   */
  private static String GetLang(String pCode) {
    return (String)GlobalLangs.langMap.get(pCode);
  }
  
  /**
   * Replaces & first so the entities added by the later replacements are not escaped twice; for
   * example a<"b" becomes a&lt;&quot;b&quot;, and null is passed back as null.
   */
  private static String escapeHtml(String pValue) {
    if (pValue == null) {
      return null;
    }
    return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                 .replace("\"", "&quot;").replace("'", "&#39;");
  }
  
  /**
   * Prints the search form, always returning 1, and feeds values into the hidden fields that the
   * next request reads back. Submitting the form sends PTYPE_ID as the run page type, which is
   * what makes GLRentability(...) execute the query.
   */
  public static int searchFormGLRentbl(Connection con, 
                                       PrintWriter o,  
                                       Map sParMap, 
                                       Map gConMap, 
                                       Map connectMap, 
                                       Map linkMap,
                                       ArrayList sortArr, 
                                       ArrayList rangeArr) {
    // These two are used unescaped and compared with equals further down, so both must be present
    // in sParMap.
    String sobId         = (String)sParMap.get("SOB_ID");
    String sAccLevel     = (String)sParMap.get("S_ACC_LEVEL");
    
    int ret = 1;
    int lFieldSizeCounter = 0;
    String retPrice      = "";
    String lStyle        = ""; 
    String retCompTitle  = "";
    
    String gnPortalLocation  = (String)gConMap.get("gnPortalLocation");
    String gnPortalLocAVX    = (String)gConMap.get("gnPortalLocAVX");
    String gvXChoiceBGColor  = (String)gConMap.get("gvXChoiceBGColor");
    String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");
    String gvOrgChange       = (String)gConMap.get("gvOrgChange");
    String gvUrl             = (String)gConMap.get("gvUrl");
    String gnPTypeIdStdRun   = (String)gConMap.get("gnPTypeIdGLRentblStdRun");

    // Values echoed into hidden VALUE attributes are escaped so a quote in a request value cannot
    // end the attribute; a null value becomes the text "null" through string concatenation.
    String sSort             = escapeHtml((String)sParMap.get("S_SORT"));
    String sDSort            = escapeHtml((String)sParMap.get("S_DSORT"));
    String sHyper            = escapeHtml((String)sParMap.get("S_HYPER"));
    String sSummary          = escapeHtml((String)sParMap.get("S_SUMMARY"));
    String inst              = escapeHtml((String)sParMap.get("INST")); 
    String orgId             = escapeHtml((String)sParMap.get("ORG_ID"));
    String sBomStr           = escapeHtml((String)sParMap.get("S_BOM_STR"));
    String cHelp             = escapeHtml((String)sParMap.get("C_HELP"));
    String cLang             = escapeHtml((String)sParMap.get("C_LANG"));
    // The page description for the run page type supplies the hyperlink type, which is stored in
    // gConMap and read back for the hidden S_HYPER_TYPE field, and later the field name to focus.
    int pageId = DescribePages.PageArrId(gnPTypeIdStdRun);
    int hyperType = ((DescribePages)DescribePages.pageArr.get(pageId)).hyperType;
    gConMap.put("gnHypType", String.valueOf(hyperType));
    String gnHypType = (String)gConMap.get("gnHypType");

    GraphicsPage.searchFormTitleDetails(o, sParMap, gConMap, linkMap, "gtLangTitGLRentbl","GLRentbl");
    
    o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
    o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"searchform\" OnSubmit=\"return testSearchForm(this);ShW()\">");
    
    // The range radio buttons below are built with the values 3, 4 and 5, and the SQL treats 4 as
    // quarter, 5 as year and anything else as month; an incoming 1 is rewritten to 3 so it keeps
    // month buckets and matches a button. S_DATE_INC must be present.
    if ( ((String)sParMap.get("S_DATE_INC")).equals("1") ) {
      sParMap.put("S_DATE_INC","3");
    }
    
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DATE_TYPE\" VALUE=\"20001\">");
    
    o.println("<TR class=\"FormStyle\">");
      o.println("<TH>");
       // The level select sends 1 or 2; only level 2 is marked SELECTED, so any other value shows
       // option 1. Level 2 makes the SQL keep one more account character and makes the page draw
       // Graph02 instead of Graph01.
       SearchForm.searchFormField(o, "OH", sParMap, gConMap, 1,"S_ACC_LEVEL","gxLangAccountLevel", "GLRentbl", "FormStyle","");
        o.println("<TR><TH ALIGN=RIGHT>");
         o.println("<SELECT NAME=\"S_ACC_LEVEL\" SIZE=1>");
         o.println("<OPTION VALUE=\"1\">5*/6*");
         o.print("<OPTION VALUE=\"2\"");
         if (sAccLevel.equals("2"))
           o.print(" SELECTED");
         o.println(">5N*/6N*");
         o.println("</SELECT>");
        o.print("</TH></TR></TABLE>");
      o.println("</TH>");
      o.println("<TH>");
       SearchForm.searchFormField(o, "I", sParMap, gConMap, 16,"S_ACCOUNT","gwLangAccount", "GLRentbl", "FormStyle","");
      o.println("</TH>");
      o.println("<TH>");
       SearchForm.searchFormField(o, "I", sParMap, gConMap, 16,"S_ACC_CHILD","gxLangCostUnit", "GLRentbl", "FormStyle","");
      o.println("</TH>");
      // The segment 5 column appears only when its database parameter name is non-empty, and that
      // name is used as the field label.
      if (GlobalFuns.DbParamNameLoad(con,gConMap,"$DB:ACSG:ACCSEG5").length() > 0) {
        o.println("<TH>");
         SearchForm.searchFormField(o, "I", sParMap, gConMap, 18,"S_ACC_SEGMENT5",GlobalFuns.DbParamNameLoad(con,gConMap,"$DB:ACSG:ACCSEG5"), "GLRentbl", "FormStyle","");
        o.println("</TH>");
      }
      o.println("<TH>");
       // For segments 6 and 7 the header cell is printed even when the field is left out, so the
       // row keeps the same number of cells.
       if (GlobalFuns.DbParamNameLoad(con,gConMap,"$DB:ACSG:ACCSEG6").length() > 0) {
         SearchForm.searchFormField(o, "I", sParMap, gConMap, 18,"S_ACC_SEGMENT6",GlobalFuns.DbParamNameLoad(con,gConMap,"$DB:ACSG:ACCSEG6"), "GLRentbl", "FormStyle","");
       }
      o.println("</TH>");
      o.println("<TH>");
       if (GlobalFuns.DbParamNameLoad(con,gConMap,"$DB:ACSG:ACCSEG7").length() > 0) {
         SearchForm.searchFormField(o, "I", sParMap, gConMap, 16,"S_ACC_SEGMENT7",GlobalFuns.DbParamNameLoad(con,gConMap,"$DB:ACSG:ACCSEG7"), "GLRentbl", "FormStyle","");
       }
      o.println("</TH>");
      o.println("<TH>");
       SearchForm.searchFormField(o, "OH", sParMap, gConMap, 1,"S_DATEF","gxLangDateFrom", "GLRentbl", "FormStyle","");
       // The counter value ties the _HFLD and _FLD element ids of this select together and is
       // stored back in gConMap, where the closing FieldsAdjust script reads the latest value.
       lFieldSizeCounter = GlobalFuns.GetFieldSizeCounter(gConMap); 
        o.println("<TR><TH ALIGN=RIGHT ID=\"_HFLD"+lFieldSizeCounter+"\">");      
         o.println("<SELECT NAME=\"S_DATEF\" SIZE=1 ID=\"_FLD"+lFieldSizeCounter+"\" OnFocus=\"ACT_FIELD.value=''\""+" OnBlur=\"actifieldoff(document.all.ActiField);ACT_FIELD.value=''\""+" OnKeyPress=\"CopyChar(ACT_FIELD);\""+" OnKeyUp=\"InsideSelect(this,ACT_FIELD);actifieldselon(document.all.ActiField);\">");  
         gConMap.put("gnFieldSizeCounter", String.valueOf(lFieldSizeCounter));
        // Periods come from the set of books chosen in the request, or from the configured default
        // when SOB_ID is empty; SOB_ID must not be null.
        if (sobId.length() > 0)
          SearchFormSel.SelBox(con, o, sParMap, gConMap, "PeriodsH", "S_DATEF", sobId, "");
         else
          SearchFormSel.SelBox(con, o, sParMap, gConMap, "PeriodsH", "S_DATEF", (String)gConMap.get("gnSetOfBooksId"), "");
         o.println("</SELECT>");
        o.print("</TH></TR></TABLE>");
      o.println("</TH>");
      o.println("<TH>");
       SearchForm.searchFormField(o, "OH", sParMap, gConMap, 1,"S_DATET","gxLangDateTo", "GLRentbl", "FormStyle","");
       lFieldSizeCounter = GlobalFuns.GetFieldSizeCounter(gConMap); 
        o.println("<TR><TH ALIGN=RIGHT ID=\"_HFLD"+lFieldSizeCounter+"\">");      
         o.println("<SELECT NAME=\"S_DATET\" SIZE=1 ID=\"_FLD"+lFieldSizeCounter+"\" OnFocus=\"ACT_FIELD.value=''\""+" OnBlur=\"actifieldoff(document.all.ActiField);ACT_FIELD.value=''\""+" OnKeyPress=\"CopyChar(ACT_FIELD);\""+" OnKeyUp=\"InsideSelect(this,ACT_FIELD);actifieldselon(document.all.ActiField);\">");   
         gConMap.put("gnFieldSizeCounter", String.valueOf(lFieldSizeCounter)); 
         if (sobId.length() > 0)
           SearchFormSel.SelBox(con, o, sParMap, gConMap, "PeriodsH", "S_DATET", sobId, "");
         else
           SearchFormSel.SelBox(con, o, sParMap, gConMap, "PeriodsH", "S_DATET", (String)gConMap.get("gnSetOfBooksId"), "");        
         o.println("</SELECT>");
        o.print("</TH></TR></TABLE>");
      o.println("</TH>");
      
      // The range fieldset spans three rows and holds the month, quarter and year radio buttons,
      // all named S_DATE_INC.
      o.println("<TH ROWSPAN=3 ID=\"StaticRange\">");
      
       o.println("<FIELDSET><LEGEND class=\"FldSet\">"+GetLang("gwLangRange")+"</LEGEND>");
        o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>"); 
         o.println("<TR class=\"FormStyle\">");
          o.println("<TH>");
           SearchForm.searchFormField(o, "RA", sParMap, gConMap, 3,"S_DATE_INC","gwLangMonth", "GLRentbl", "", "FldSet");
          o.println("</TH>");
         o.println("</TR>");
         o.println("<TR class=\"FormStyle\">");
          o.println("<TH>");
           SearchForm.searchFormField(o, "RA", sParMap, gConMap, 4,"S_DATE_INC","gwLangQuarter", "GLRentbl", "", "FldSet");
          o.println("</TH>");
         o.println("</TR>");
         o.println("<TR class=\"FormStyle\">");
          o.println("<TH>"); 
           SearchForm.searchFormField(o, "RA", sParMap, gConMap, 5,"S_DATE_INC","gwLangYear", "GLRentbl", "", "FldSet");
          o.println("</TH>"); 
         o.println("</TR>");
        o.println("</TABLE>");
       o.println("</FIELDSET>");
       
      o.println("</TH>");       
      o.println("<TH width=\"90%\">"); 
      o.print("</TH>");
    o.println("</TR>");
    o.println("<TR class=\"FormStyle\">");
      // S_XACTIVITY is read by MakeSqlGLRentbl, where "ON" switches the amounts from period-end
      // balance to net movement in the period.
      SearchForm.searchFormField(o, "XL", sParMap, gConMap, 0,"S_XACTIVITY","gfLangActivity", "GLRentbl", "FormStyle","");
      o.println("<TH></TH>");
      o.println("<TH>");
      o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
      o.print("</TH>");
      o.println("<TH ALIGN=RIGHT COLSPAN=4 NOWRAP>");
      // One select gathers extra, sort, hyperlink, page-type, filter, instance and custom-tool
      // option groups, in that order.
      o.println("<SELECT NAME=\"S_XCHOSE\" SIZE=1>");
      SearchForm.ExtraOptGroup(o, gConMap);
      SearchForm.SortOptGroup(o, sParMap, gConMap, sortArr);
      SearchForm.HyperOptGroup(o, sParMap, gConMap);
      SearchForm.PtypeOptGroup(o, sParMap, gConMap);
      SearchForm.FilterOptGroup(o, "GLRentbl");
      SearchForm.InstanceOptGroup(o, sParMap, gConMap, connectMap);
      SearchForm.CustomTools(o, sParMap, gConMap);
      o.println("</SELECT>");
      // The set-of-books selector appears only when gvOrgChange is "Y"; its SOB_ID value is what
      // both the form and the SQL read on the next request.
      if (gvOrgChange.equals("Y")) {
        o.println("<SELECT NAME=\"SOB_ID\" SIZE=1>");
        SearchFormSel.SelBox(con, o, sParMap, gConMap, "SOBs", "SOB_ID", "", "");
        o.println("</SELECT>");
      }  
    o.println("</TH>");
  o.println("</TR>");
  o.println("<TR><TH></TH></TR>");
  o.println("<TR><TD COLSPAN=9 NOWRAP ID=\"ActiField\" style=\"position: absolute; visibility: hidden;\">");
   o.println("<INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"ACT_FIELD\"  CLASS=\"ActiFieldStyle\" VALUE=\"\" style=\"width: 10em\"></TD></TR>");
  o.println("<TR><TH>");
    // The current instance, organisation and language are sent twice, once as the OLD_ copy, so
    // the next request sees both the new and the previous value.
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdStdRun+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\""+sSort+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\""+sDSort+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_HYPER_TYPE\" VALUE=\""+gnHypType+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_HYPER\" VALUE=\""+sHyper+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SUMMARY\" VALUE=\""+sSummary+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_BOM_STR\" VALUE=\""+sBomStr+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+inst+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\""+inst+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_ORG_ID\" VALUE=\""+orgId+"\">"); 
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_SUMONLY\" VALUE=\"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS\" VALUE=\"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\""+cHelp+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+cLang+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_LANG\" VALUE=\""+cLang+"\">");
    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"N_COLUMN\" VALUE=\"0\">");
  o.println("</FORM>");
  o.println("</TH></TR>");
  o.println("</TABLE>");
  
  GraphicsPage.searchFormBottom(o, gConMap);
  
  // Passes the last field counter stored in gConMap to FieldsAdjust.
  o.println("<SCRIPT LANGUAGE=\"JavaScript\">FieldsAdjust("+(String)gConMap.get("gnFieldSizeCounter")+");"
          +"FieldsAdjust("+(String)gConMap.get("gnFieldSizeCounter")+");</SCRIPT>");
  // Focus is set only when the request is not the run page type, using the field named in the page
  // description; PTYPE_ID must be present.
  if (!sParMap.get("PTYPE_ID").equals(gnPTypeIdStdRun))
    o.println("<SCRIPT DEFER LANGUAGE=\"JavaScript\">document.searchform."+((DescribePages)DescribePages.pageArr.get(pageId)).focus+".focus();</SCRIPT>");
  
  return ret;
  }
            
  /**
   * Builds the report SQL text without running it. Two UNION ALL branches read non-summary actual
   * balances: the first keeps accounts starting with 5 in end_per5, the second keeps accounts
   * starting with 6, negated, in end_per6. The outer query sums them per account key and date
   * bucket.
   */
  public static String MakeSqlGLRentbl(PrintWriter out,  
                                             Map sParMap, 
                                             Map gConMap) { 
    String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");
    String gvDateFormatSql = (String)gConMap.get("gvDateFormatSql");
    String gvDateFormatXUS = (String)gConMap.get("gvDateFormatXUS");
    // Incoming dates are parsed with the layout format and rewritten with the SQL format, which
    // then goes into to_date with the gvDateFormatXUS mask.
    DateFormat dateFormatter    = new SimpleDateFormat(gvDateFormatLay);
    DateFormat dateSqlFormatter = new SimpleDateFormat(gvDateFormatSql);

    String sobId         = (String)sParMap.get("SOB_ID");
    // the set of books id goes into the SQL text unquoted, so keep digits only
    if (sobId != null) {
      // For example "12a3" becomes "123".
      sobId = sobId.replaceAll("[^0-9]", "");
    }
    // When the request has no usable digits, the configured default set of books is stripped in
    // the same way.
    if (sobId == null || sobId.length() == 0) {
      sobId = String.valueOf(gConMap.get("gnSetOfBooksId")).replaceAll("[^0-9]", "");
    }
    String sAccLevel     = (String)sParMap.get("S_ACC_LEVEL");
    String sAccount      = (String)sParMap.get("S_ACCOUNT");
    String sAccChild     = (String)sParMap.get("S_ACC_CHILD");
    String sAccSg5       = (String)sParMap.get("S_ACC_SEGMENT5");
    String sAccSg6       = (String)sParMap.get("S_ACC_SEGMENT6");
    String sAccSg7       = (String)sParMap.get("S_ACC_SEGMENT7");
    String sXActivity    = (String)sParMap.get("S_XACTIVITY");
    String sDateIncStr   = (String)sParMap.get("S_DATE_INC");
    int sDateInc    = 0;
    // An unparsable or missing value leaves 0, which falls through to month buckets.
    try {
      sDateInc      = Integer.valueOf(sDateIncStr);
    } catch (Exception eDateInc) {
      logger.debug(eDateInc.getMessage(), eDateInc);
    }
    String          sDateF       = (String)sParMap.get("S_DATEF");
    String          sDateT       = (String)sParMap.get("S_DATET");
    Date            sDateFDate   = null;
    Date            sDateTDate   = null;
    // If the from date does not parse, sDateFDate stays null and the lower date bound is left out
    // of both branches.
    try {
      sDateFDate = dateFormatter.parse(sDateF);
      sDateF = dateSqlFormatter.format(sDateFDate);
    } catch (Exception eDateF) {
      sDateFDate = null;
      logger.debug(eDateF.getMessage(), eDateF);
    } 
    // If the to date does not parse, it takes the from date, so both bounds fall on that one day
    // and only periods starting on it are selected.
    try {
      sDateTDate = dateFormatter.parse(sDateT);
      sDateT = dateSqlFormatter.format(sDateTDate);
    } catch (Exception eDateT) {
      sDateTDate = sDateFDate;
      sDateT = dateSqlFormatter.format(sDateTDate);
      logger.debug(eDateT.getMessage(), eDateT);
    } 
    String gvInstPrefix = (String)gConMap.get("gvInstPrefix");
    String sDebug       = (String)sParMap.get("S_DEBUG");
    String gnApplVerNumStr = (String)gConMap.get("gnApplVerNum");
    int gnApplVerNum = 0;
    // An unparsable version falls back to 11; only 12 filters balances by LEDGER_ID, and every
    // other value filters by SET_OF_BOOKS_ID.
    try {
      gnApplVerNum = Integer.valueOf(gnApplVerNumStr);
    } catch (Exception eApplVerNum) {
      logger.debug(eApplVerNum.getMessage(), eApplVerNum);
      gnApplVerNum = 11;
    } 

    String gvLanguage    = (String)gConMap.get("gvLanguage");
    String gvLanguageUS  = (String)gConMap.get("gvLanguageUS");
    String gvAccountSeg  = (String)gConMap.get("gvAccountSeg");
    String gvAccountSegChld  = (String)gConMap.get("gvAccountSegChld");
    String gvAccountDelimiter = (String)gConMap.get("gvAccountDelimiter");
    String gvIdFlexNum = (String)gConMap.get("gvIdFlexNum");

// Key length on the result: each account becomes '(5/6)' plus its segment without the first digit,
// so 512000 gives '(5/6)12000'. Five characters keep just '(5/6)', so level 1 yields the single
// key '(5/6)*'. Six characters give '(5/6)1*', which 512000 and 612000 share, so their amounts
// meet in one row.
String accSubstr = "5";
if (sAccLevel.equals("2")) {
  accSubstr = "6";
}
// build SQL query
String sqlGLDate = "trunc(gpers.start_date)";
if (sDateInc == 4) {
  sqlGLDate = "trunc(gpers.quarter_start_date)";
}
if (sDateInc == 5) {
  sqlGLDate = "trunc(gpers.year_start_date)";
}
// Sums per key and bucket: a 5-account at 100 and a 6-account at -250 give res5 100, res6 250 and
// reslt 150.
String vSql = "select ";
vSql = vSql+" substr(balanc.acc,1,"+accSubstr+")||'*' rowindx , balanc.gl_date ";
vSql = vSql+" , substr(balanc.acc,1,"+accSubstr+")||'*' accnt ";
vSql = vSql+" , sum(balanc.end_per5) res5, sum(balanc.end_per6) res6, sum(-balanc.end_per5+balanc.end_per6) reslt ";
vSql = vSql+" from ( select "+sqlGLDate+" gl_date ";
vSql = vSql+" , '(5/6)'||substr(gcc."+gvAccountSeg+",2) acc ";
// Activity ON uses only the period net movement; otherwise the begin balance is added to give the
// period-end balance. The filter further down drops rows where the same expression is zero.
if (sXActivity.equals("ON"))
vSql = vSql+" , (glb.PERIOD_NET_DR - glb.PERIOD_NET_CR) end_per5 ";
else   
vSql = vSql+" , (glb.BEGIN_BALANCE_DR - glb.BEGIN_BALANCE_CR) + (glb.PERIOD_NET_DR - glb.PERIOD_NET_CR) end_per5 ";
vSql = vSql+" , 0 end_per6 ";
vSql = vSql+" from apps.GL_BALANCES glb ";
vSql = vSql+" , apps.GL_CODE_COMBINATIONS gcc ";
vSql = vSql+" , apps.GL_SETS_OF_BOOKS gsob ";
vSql = vSql+" , apps.GL_PERIOD_STATUSES gpers ";
// The constant true condition lets every later condition start with "and".
vSql = vSql+" where 1 = 1 and glb.ACTUAL_FLAG = 'A' ";
if (gnApplVerNum == 12)
vSql = vSql+" and glb.LEDGER_ID = "+sobId+" ";
else
vSql = vSql+" and glb.SET_OF_BOOKS_ID = "+sobId+" ";
vSql = vSql+" and gsob.SET_OF_BOOKS_ID = "+sobId+" ";
vSql = vSql+" and gpers.SET_OF_BOOKS_ID = "+sobId+" ";
vSql = vSql+" and glb.CURRENCY_CODE = gsob.CURRENCY_CODE ";
vSql = vSql+" and glb.CODE_COMBINATION_ID = gcc.CODE_COMBINATION_ID ";
vSql = vSql+" and gcc.CHART_OF_ACCOUNTS_ID = gsob.CHART_OF_ACCOUNTS_ID ";
vSql = vSql+" and gpers.APPLICATION_ID = 101 ";
vSql = vSql+" and glb.period_name = gpers.period_name ";
vSql = vSql+" and glb.period_year = gpers.period_year ";
vSql = vSql+" and glb.period_num = gpers.period_num ";
if (sXActivity.equals("ON"))
vSql = vSql+" and (glb.PERIOD_NET_DR - glb.PERIOD_NET_CR) != 0 ";
else
vSql = vSql+" and (glb.BEGIN_BALANCE_DR - glb.BEGIN_BALANCE_CR) + (glb.PERIOD_NET_DR - glb.PERIOD_NET_CR) != 0 ";
// The first branch keeps only accounts whose segment starts with 5, and summary accounts are left
// out.
vSql = vSql+" and gcc."+gvAccountSeg+" like '5%' ";
vSql = vSql+" and gcc.summary_flag = 'N' ";
if (sDateFDate != null)
vSql = vSql+" and trunc(gpers.start_date) >= to_date('"+sDateF+" 00:00:00','"+gvDateFormatXUS+" HH24:MI:SS') ";
if (sDateTDate != null)
vSql = vSql+" and trunc(gpers.start_date) <= to_date('"+sDateT+" 23:59:59','"+gvDateFormatXUS+" HH24:MI:SS') ";
if (sAccount.length() > 0 && !sAccount.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc."+gvAccountSeg+" ",sAccount));
if (sAccChild.length() > 0 && !sAccChild.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc."+gvAccountSegChld+" ",sAccChild));
if (sAccSg5.length() > 0 && !sAccSg5.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc.segment5 ",sAccSg5));
if (sAccSg6.length() > 0 && !sAccSg6.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc.segment6 ",sAccSg6));
if (sAccSg7.length() > 0 && !sAccSg7.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc.segment7 ",sAccSg7));
// The second branch has the same joins and filters as the first, so the 5 and 6 figures cover the
// same books, periods and segments; it differs only in the 6% test and the negated end_per6
// column.
vSql = vSql+" union all ";
vSql = vSql+" select "+sqlGLDate+" gl_date ";
vSql = vSql+" , '(5/6)'||substr(gcc."+gvAccountSeg+",2) acc ";
vSql = vSql+" , 0 end_per5 ";
if (sXActivity.equals("ON"))
vSql = vSql+" , -(glb.PERIOD_NET_DR - glb.PERIOD_NET_CR) end_per6 ";
else
vSql = vSql+" , -((glb.BEGIN_BALANCE_DR - glb.BEGIN_BALANCE_CR) + (glb.PERIOD_NET_DR - glb.PERIOD_NET_CR)) end_per6 ";
vSql = vSql+" from apps.GL_BALANCES glb ";
vSql = vSql+" , apps.GL_CODE_COMBINATIONS gcc ";
vSql = vSql+" , apps.GL_SETS_OF_BOOKS gsob ";
vSql = vSql+" , apps.GL_PERIOD_STATUSES gpers ";
vSql = vSql+" where 1 = 1 and glb.ACTUAL_FLAG = 'A' ";
if (gnApplVerNum == 12)
vSql = vSql+" and glb.LEDGER_ID = "+sobId+" ";
else
vSql = vSql+" and glb.SET_OF_BOOKS_ID = "+sobId+" ";
vSql = vSql+" and gsob.SET_OF_BOOKS_ID = "+sobId+" ";
vSql = vSql+" and gpers.SET_OF_BOOKS_ID = "+sobId+" ";
vSql = vSql+" and glb.CURRENCY_CODE = gsob.CURRENCY_CODE ";
vSql = vSql+" and glb.CODE_COMBINATION_ID = gcc.CODE_COMBINATION_ID ";
vSql = vSql+" and gcc.CHART_OF_ACCOUNTS_ID = gsob.CHART_OF_ACCOUNTS_ID ";
vSql = vSql+" and gpers.APPLICATION_ID = 101 ";
vSql = vSql+" and glb.period_name = gpers.period_name ";
vSql = vSql+" and glb.period_year = gpers.period_year ";
vSql = vSql+" and glb.period_num = gpers.period_num ";
if (sXActivity.equals("ON"))
vSql = vSql+" and (glb.PERIOD_NET_DR - glb.PERIOD_NET_CR) != 0 ";
else
vSql = vSql+" and (glb.BEGIN_BALANCE_DR - glb.BEGIN_BALANCE_CR) + (glb.PERIOD_NET_DR - glb.PERIOD_NET_CR) != 0 ";
vSql = vSql+" and gcc."+gvAccountSeg+" like '6%' ";
vSql = vSql+" and gcc.summary_flag = 'N' ";
if (sDateFDate != null)
vSql = vSql+" and trunc(gpers.start_date) >= to_date('"+sDateF+" 00:00:00','"+gvDateFormatXUS+" HH24:MI:SS') ";
if (sDateTDate != null)
vSql = vSql+" and trunc(gpers.start_date) <= to_date('"+sDateT+" 23:59:59','"+gvDateFormatXUS+" HH24:MI:SS') ";
if (sAccount.length() > 0 && !sAccount.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc."+gvAccountSeg+" ",sAccount));
if (sAccChild.length() > 0 && !sAccChild.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc."+gvAccountSegChld+" ",sAccChild));
if (sAccSg5.length() > 0 && !sAccSg5.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc.segment5 ",sAccSg5));
if (sAccSg6.length() > 0 && !sAccSg6.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc.segment6 ",sAccSg6));
if (sAccSg7.length() > 0 && !sAccSg7.equals("%"))
vSql = vSql+(GlobalFuns.MakeSqlChar(" and "," gcc.segment7 ",sAccSg7));
// The ordering by key, then date, matters: the grid-building loop in GLRentability(...) expects
// each key's rows to arrive together with dates rising.
vSql = vSql+" ) balanc ";
vSql = vSql+" group by ";
vSql = vSql+" substr(balanc.acc,1,"+accSubstr+")||'*', balanc.gl_date ";
vSql = vSql+" order by accnt, gl_date ";

// With S_DEBUG "1" the SQL text is printed into the page; S_DEBUG must be present.
if (sDebug.equals("1")) {
  out.println(vSql);
}  

return vSql;
}

  /**
   * Prints the result table: one account column, then three columns (5*, 6*, total) per horizon
   * title. It relies on the list being dense, so each row gets exactly three cells per title. The
   * footer spans all 1+3n columns and reports how many rows were printed.
   */
  public static void Search(PrintWriter out, 
                            ArrayList horizonTitlesArr,
                            ArrayList glRentabilityArr) {
// Starts at 1 for the account column and grows by 3 per title, for example 4 titles give 13.
int     nColumn = 1;
int     nSearch = 0;
String col1      = "#F0F0F0";
String col2      = "#E0E0E0";
String colOver    = "#D0FFD0";
String coln       = col1;
// The start value never equals a real key, so the first cell always opens a row; if the list is
// empty, actRowIndex stays "?" and no closing tag or count is added.
String prevRowIndex = "?@#$%^&*";
String actRowIndex  = "?";
// Two decimals with grouping, for example 1234567.891 prints as 1,234,567.89 in an English locale.
NumberFormat formatter = new DecimalFormat("###,###,###,###,##0.00");

out.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\">"+
              "<TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
out.println("<TR><A NAME=\"BEG\"></A>");
out.println("<TH ROWSPAN=2 class=\"HeaderText\">"+GetLang("gwLangAccount")+"</TH>");
  for (int i = 0; i < horizonTitlesArr.size(); i ++ ) {
    out.println("<TH COLSPAN=\"3\" class=\"HeaderText\">"+((HorizonTitles)horizonTitlesArr.get(i)).horizonTitle+"</TH>");
    nColumn = nColumn+3;
  }
out.println("</TR>");
out.println("<TR>");
  for (int i = 0; i < horizonTitlesArr.size(); i ++ ) {
    out.println("<TH class=\"HeaderText\">5*</TH><TH class=\"HeaderText\">6*</TH><TH class=\"HeaderText\">"+GetLang("gwLangTotal")+"</TH>");
  }
out.println("</TR>");
  
for (int i = 0; i < glRentabilityArr.size(); i++) {
  actRowIndex = ((GLRentability)glRentabilityArr.get(i)).rowIndex;
  // A new key closes the previous row, except before the first one, and swaps the background
  // color. With 2 accounts and 3 titles the 6 cells make 2 rows, and nSearch ends at 2.
  if (!actRowIndex.equals(prevRowIndex)) {
    if (i > 0) {
      out.println("</TR>");
    // Comparing with == works here because coln only ever holds one of the two literal references.
    if (coln == col1) {
      coln = col2;
    } else {
      coln = col1;
    }
     nSearch = nSearch+1;
    }
    out.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
    out.println("<TD NOWRAP>"+((GLRentability)glRentabilityArr.get(i)).account+"</TD>");
  } 
  prevRowIndex = actRowIndex;
  out.print("<TD ALIGN=RIGHT NOWRAP>"+formatter.format(((GLRentability)glRentabilityArr.get(i)).result5)+"</TD>");
  out.print("<TD ALIGN=RIGHT NOWRAP>"+formatter.format(((GLRentability)glRentabilityArr.get(i)).result6)+"</TD>");
  out.print("<TD ALIGN=RIGHT NOWRAP>"+formatter.format(((GLRentability)glRentabilityArr.get(i)).result)+"</TD>");
  }
  if (!actRowIndex.equals("?")) {
    out.println("</TR>");
    nSearch = nSearch+1;
  }
out.println("<TR>");
  out.println("<TH class=\"HeaderText\" COLSPAN="+nColumn+">");
    out.println(" "+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
out.println("</TR>");
out.println("</TABLE></TD></TR></TABLE>");
}

/**
 * Draws one bar chart with three series (5*, 6*, total), taking every cell in list order, with one
 * label per title. It is used only when the level is not 2, where the SQL yields the single key
 * '(5/6)*', so the number of cells matches the number of labels.
 */
public static void Graph01(PrintWriter out, 
                              Map sParMap, 
                              Map gConMap, 
                              ArrayList horizonTitlesArr, 
                              ArrayList glRentabilityArr) {
String gvUrl             = (String)gConMap.get("gvUrl");
String gnPTypeIdGLStdRun = (String)gConMap.get("gnPTypeIdGLStdRun");
String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");
// gnSumOnly comes from gConMap and is passed on as S_SUMMARY in every drill-down link.
String gnSumOnly=(String)gConMap.get("gnSumOnly");
String cLang=escapeHtml((String)sParMap.get("C_LANG"));
 SimpleDateFormat     dateFormatter    = new SimpleDateFormat(gvDateFormatLay);
String lDateFrom = "";
String lDateTo = "";
Date lDateToDate = null;

out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.ext.jar width=1000 height=400>");
out.println("<param name=chart value=\"bar\">");
out.println("<param name=seriesCount value=\"3\">");
out.println("<param name=sampleValues_0 value=\"");
  for (int i = 0; i < glRentabilityArr.size(); i ++ ) {
    if (i > 0) out.print(",");
      out.print(((GLRentability)glRentabilityArr.get(i)).result5);
  }
out.println("\">");
out.println("<param name=sampleValues_1 value=\"");
  for (int i = 0; i < glRentabilityArr.size(); i ++ ) {
    if (i > 0) out.print(",");
      out.print(((GLRentability)glRentabilityArr.get(i)).result6);
  }
out.println("\">");
out.println("<param name=sampleValues_2 value=\"");
  for (int i = 0; i < glRentabilityArr.size(); i ++ ) {
    if (i > 0) out.print(",");
      out.print(((GLRentability)glRentabilityArr.get(i)).result);
  }
out.println("\">");
out.println("<param name=sampleColors value=\"#E9F4FAaa|#CEEAFA,#B5DDF7aa|#A0D5F7,#58A6D7aa|#4EA2D7,#58A6D7aa|#0082D6\">");
out.println("<param name=multiColorOn value=true>");
out.println("<param name=sampleLabels value=\"");
for (int i = 0; i < horizonTitlesArr.size(); i ++ ) {
if (i > 0) out.print(",");
  out.print(((HorizonTitles)horizonTitlesArr.get(i)).horizonTitle);
}
out.println("\">");
out.println("<param name=seriesLabels value=\"5*,6*,"+GetLang("gwLangTotal")+"\">");
out.println("<param name=sampleLabelsOn value=true>");
out.println("<param name=sampleLabelStyle value=below>");
out.println("<param name=legendOn value=true>");
// Each title gets three bar links to another page type, filtered to 5*, 6* or both. The link's
// date window starts at the title date, and its end date comes from that date through DecDate and
// AddCalMonth.
for (int i = 0; i < horizonTitlesArr.size(); i ++ ) {
    lDateToDate = ((HorizonTitles)horizonTitlesArr.get(i)).horizonDate;
    lDateFrom = dateFormatter.format(lDateToDate);
    lDateToDate = GlobalFuns.DecDate(lDateToDate);
    lDateToDate = GlobalFuns.AddCalMonth(lDateToDate,31);
    lDateTo = dateFormatter.format(lDateToDate);
out.println("<param name=url_0_"+i+" value=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGLStdRun+"&C_LANG="+cLang+"&S_ACC_BUDGET=5*&S_DATE_TYPE=602&S_DATEF="+lDateFrom+"&S_DATET="+lDateTo+"&S_PERIOD=0"+"&S_SORT=60"+"&S_SUMMARY="+gnSumOnly+"\">");
out.println("<param name=url_1_"+i+" value=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGLStdRun+"&C_LANG="+cLang+"&S_ACC_BUDGET=6*&S_DATE_TYPE=602&S_DATEF="+lDateFrom+"&S_DATET="+lDateTo+"&S_PERIOD=0"+"&S_SORT=60"+"&S_SUMMARY="+gnSumOnly+"\">");
out.println("<param name=url_2_"+i+" value=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdGLStdRun+"&C_LANG="+cLang+"&S_ACC_BUDGET=5*;6*&S_DATE_TYPE=602&S_DATEF="+lDateFrom+"&S_DATET="+lDateTo+"&S_PERIOD=0"+"&S_SORT=60"+"&S_SUMMARY="+gnSumOnly+"\">");
}

out.println("<param name=rangeAxisLabelFont value=\"Times,bold,11\">");

out.println("<param name=valueLinesOn value=true>");
out.println("<param name=valueLinesColor value=\"#e0e0e0\">");
out.println("<param name=valueLabelsOn value=true>");
out.println("<param name=valueLabelStyle value=inside>");
out.println("<param name=valueLabelAngle value=270>");

out.println("<param name=barWidth value=0.7>");
out.println("<param name=barOutlineOff value=true>");

out.println("<param name=3DModeOn value=true>");
out.println("<param name=3DDepth value=4>");

out.println("<param name=graphInsets value=20,-1,20,-1>");

out.println("<param name=\"background\" value=\"#e7e7e7|#f7f7f7\">");
out.println("<param name=\"chartBackground\" value=\"#ffffff\">");
out.println("<param name=\"alternateChartBackground\" value=\"#f7f7f7\">");
out.println("<param name=\"foreground\" value=\"#999999\">");
out.println("<param name=\"chartForeground\" value=\"#999999\">");

out.println("</applet>");
}

  /**
   * Draws one overlay of three bar series per account key. Because the list holds exactly one cell
   * per title for every key, dividing the cell count by the title count gives the number of keys.
   * The cell for key o and title i is then at o*sizeTitles+i; for example, with 3 titles and 9
   * cells there are 3 overlays, and key 1 at title 2 is index 5. The caller reaches this only with
   * at least one title.
   */
  public static void Graph02(PrintWriter out, ArrayList horizonTitlesArr, ArrayList glRentabilityArr) {
  int      sizeTitles = horizonTitlesArr.size();
  int      sizeData   = glRentabilityArr.size();
  int      divide     = sizeData/sizeTitles;
  
  out.println("<applet archive=chart.ext.jar code=\"com.objectplanet.chart.ChartApplet\" width=\"1100\" height=\"600\">");
  out.println("<param name=\"seriesCount\" value=\""+divide+"\">");
  out.println("<param name=\"sampleCount\" value=\""+horizonTitlesArr.size()+"\">");
  out.println("<param name=rangeColor value=#555555>");
  out.println("<param name=font value=\"Verdana,bold,11\">");
  out.println("<param name=sampleLabelsOn value=true>");
  out.print("<param name=sampleLabels value=\"");
    for (int i = 0; i < horizonTitlesArr.size(); i ++ ) {
      if (i > 0) out.print(",");
        out.print(((HorizonTitles)horizonTitlesArr.get(i)).horizonTitle);
    }
  out.println("\">");
  out.println("<param name=sampleLabelStyle value=\"below\">");
  out.println("<param name=sampleLabelColor value=\"white\">");
  out.println("<param name=rangeAdjusterOn value=true>");
  out.println("<param name=rangeAdjusterPosition value=right>");
  out.println("<param name=sampleScrollerOn value=true>"); 
  out.println("<param name=\"barType\" value=\"behind\">");
  out.println("<param name=valueLabelsOn value=true>");
  out.println("<param name=valueLabelStyle value=outside>");
  
  for (int o = 0; o < divide; o++) {
     out.println("<param name=\"overlay"+o+"\" value=\"bar\">");
     out.println("<param name=\"overlay"+o+"_3DModeOn\" value=\"true\">");
     out.print("<param name=\"overlay"+o+"_sampleValues_0\" value=\"");
        for (int i = 0; i < horizonTitlesArr.size(); i ++ ) {
          if (i > 0) out.print(",");
          out.print(((GLRentability)glRentabilityArr.get(o*sizeTitles+i)).result5);
        }
      out.println("\">"); 
      out.print("<param name=\"overlay"+o+"_sampleValues_1\" value=\"");
         for (int i = 0; i < horizonTitlesArr.size(); i ++ ) {
           if (i > 0) out.print(",");
           out.print(((GLRentability)glRentabilityArr.get(o*sizeTitles+i)).result6);
         }
      out.println("\">");
      out.print("<param name=\"overlay"+o+"_sampleValues_2\" value=\"");
         for (int i = 0; i < horizonTitlesArr.size(); i ++ ) {
           if (i > 0) out.print(",");
           out.print(((GLRentability)glRentabilityArr.get(o*sizeTitles+i)).result);
         }
      out.println("\">");         
      out.println("<param name=\"overlay"+o+"_seriesCount\" value=\"3\">"); 
      out.println("<param name=\"overlay"+o+"_sampleColors\" value=\"#058DBB|#058DBBdd,#BB3405|#BB3405dd,#32BB05|#32BB05dd\">");
      out.println("<param name=\"overlay"+o+"_barType\" value=\"side\">");
      out.println("<param name=\"overlay"+o+"_multiColorOn\" value=\"true\">");
      out.println("<param name=\"overlay"+o+"_barWidth\" value=\"0.5\">");
      out.println("<param name=\"overlay"+o+"_valueLabelsOn\" value=true>");
      out.println("<param name=\"overlay"+o+"_valueLabelStyle\" value=floating>");
      out.println("<param name=\"overlay"+o+"_valueLabelAngle\" value=270>");
  }
 
  out.println("<param name=\"defaultGridLinesOn\" value=\"true,0,10\">");
  out.println("<param name=\"defaultGridLinesColor\" value=\"#74a0bd\">");
  out.println("<param name=\"valueLinesOn\" value=\"true\">");
  out.println("<param name=\"valueLinesColor\" value=\"#74a0bd\">");
  
  out.println("<param name=\"chartBackground\" value=\"#BCD8F3\">");
  out.println("<param name=\"alternateChartBackground\" value=\"#F3F3F3\">");
  out.println("<param name=\"background\" value=\"#FFFFFF|#F0F0F0\">");
  out.println("<param name=\"chartForeground\" value=\"#74a0bd\">");
  out.println("<param name=\"foreground\" value=\"#555555\">");
  
  out.println("<param name=\"3DModeOn\" value=\"true\">");
  // Depth grows with the overlay count, for example 3 overlays give 54.
  out.println("<param name=\"3DDepth\" value=\""+divide*18+"\">");
        
  out.println("</applet>");
 

} 

  /**
   * Entry point. It always prints the search form and builds the SQL, which also prints it when
   * debugging is on. It queries and renders only on the run page type, with at least one title,
   * and a query failure is logged and ends the method with just the form printed.
   */
  public static void GLRentability(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map connectionMap, Map linkMap){
// find Page Types 
String gnPTypeIdGLRentblStd = (String)gConMap.get("gnPTypeIdGLRentblStd");
String gnPTypeIdGLRentblStdRun = (String)gConMap.get("gnPTypeIdGLRentblStdRun");
String pTypeId = (String)sParMap.get("PTYPE_ID");
String sAccLevel = (String)sParMap.get("S_ACC_LEVEL");

String sDateT = (String)sParMap.get("S_DATET");

// A missing or one-character to date gets fixed default bounds for both dates before the form and
// SQL read them.
if (sDateT.length() < 2) { 
  sParMap.put("S_DATEF", "01.01.09");
  sParMap.put("S_DATET", "01.12.09");
}

  String vSql = "";

  ArrayList sortArr = new ArrayList();
  ArrayList rangeArr = new ArrayList();

  searchFormGLRentbl(con,out,sParMap,gConMap,connectionMap, linkMap, sortArr,rangeArr);
  
// assign vSql
vSql = MakeSqlGLRentbl(out, sParMap, gConMap); 

// retrieve data
ArrayList horizonTitlesArr  = HorizonTitles.GLRentblHorTitle(sParMap,gConMap); 
// Turns the sorted rows into a dense grid of cells. For titles T0, T1, T2, where key A has rows at
// T1 and T2 and key B has one at T0, the result is A: T0 zero, T1, T2; B: T0, then T1 and T2 zero.
// That makes 6 cells, 3 per key, which Search and Graph02 need.
if (pTypeId.equals(gnPTypeIdGLRentblStdRun) && horizonTitlesArr.size() > 0) {
  
    ArrayList glRentabilityArr = new ArrayList();
    // The start value matches no key, so the first row always takes the new-key branch.
    String prevRowIndex = "?@#$%^&*";
    String actRowIndex  = "?";
    Date minDate = ((HorizonTitles)horizonTitlesArr.get(0)).horizonDate;
    Date maxDate = ((HorizonTitles)horizonTitlesArr.get(horizonTitlesArr.size()-1)).horizonDate;
    Date actDate = minDate;
    int actTitIndex = 0;
    String actAccount = "?";   
    
    Statement st_arr = null;
    ResultSet rs_arr = null;
    try {
      // loop over query to build array of data  
      st_arr = con.createStatement();
      rs_arr = st_arr.executeQuery(vSql);
      while (rs_arr.next()) {
        actRowIndex = rs_arr.getString(1);
        if (!actRowIndex.equals(prevRowIndex)) {
          // fill the remaining periods of the previous account with zeros
          if (!actAccount.equals("?")) {
            while (actTitIndex < horizonTitlesArr.size()) {
              // Padding cells use prevRowIndex and actAccount, which still describe the previous
              // key because both are updated only after this block.
              glRentabilityArr.add(new GLRentability(prevRowIndex, actDate, actAccount, 0, 0, 0));
              actTitIndex++;
              if (actTitIndex < horizonTitlesArr.size()) {
                actDate = ((HorizonTitles)horizonTitlesArr.get(actTitIndex)).horizonDate;
              }
            }
          }
          // Each new key starts again at the first title.
          actTitIndex = 0;
          actDate = ((HorizonTitles)horizonTitlesArr.get(actTitIndex)).horizonDate;
        }
        prevRowIndex = actRowIndex;
        actAccount = rs_arr.getString(3);
        // search for actDate
        while (((HorizonTitles)horizonTitlesArr.get(actTitIndex)).horizonDate.before(rs_arr.getDate(2))) {
          glRentabilityArr.add(new GLRentability(actRowIndex, actDate, actAccount, 0, 0, 0));
          actTitIndex++;
          if (actTitIndex < horizonTitlesArr.size()) {
            actDate = ((HorizonTitles)horizonTitlesArr.get(actTitIndex)).horizonDate;
          }
        }
        // save query data
        glRentabilityArr.add(new GLRentability(actRowIndex, actDate, actAccount, rs_arr.getDouble(4), rs_arr.getDouble(5), rs_arr.getDouble(6)));
        // After each cell the slot moves on, and actDate is refreshed only while it is in range,
        // so past the end it stays on the last title date.
        actTitIndex++;
        if (actTitIndex < horizonTitlesArr.size()) {
          actDate = ((HorizonTitles)horizonTitlesArr.get(actTitIndex)).horizonDate;
        }
      }
      // check for last account
      if (!actAccount.equals("?")) {
            // Pads the last key up to the full title count; when the query returned nothing,
            // actAccount is still "?" and no cells are added.
            while (actTitIndex < horizonTitlesArr.size()) {
              glRentabilityArr.add(new GLRentability(actRowIndex, actDate, actAccount, 0, 0, 0));
              actTitIndex++;
              if (actTitIndex < horizonTitlesArr.size()) {
                actDate = ((HorizonTitles)horizonTitlesArr.get(actTitIndex)).horizonDate;
              }
            }
          }
    } catch (Exception eQueryExec) {
       logger.error(eQueryExec.getMessage(), eQueryExec);
       return;
    } finally {
      // The result set and the statement are closed in separate try blocks, so a failure closing
      // one still lets the other close.
      try {
        if (rs_arr != null) rs_arr.close();
      } catch (Exception eClose) {
        logger.debug(eClose.getMessage(), eClose);
      }
      try {
        if (st_arr != null) st_arr.close();
      } catch (Exception eClose) {
        logger.debug(eClose.getMessage(), eClose);
      }
    }
  
    // Level "2" yields several keys and so takes the per-key overlay chart; any other level has
    // the single key and takes Graph01.
    Search(out, horizonTitlesArr, glRentabilityArr);
    if (!sAccLevel.equals("2"))
      Graph01(out, sParMap, gConMap, horizonTitlesArr, glRentabilityArr);
    if (sAccLevel.equals("2"))
      Graph02(out, horizonTitlesArr, glRentabilityArr);
}
  }

}
