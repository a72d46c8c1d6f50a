package PrilaLor.db;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SearchForm {

///////////////////////////////////////////////////////////////////////////////
// PTYPE_ID
///////////////////////////////////////////////////////////////////////////////
public static int PtypeOptGroup(PrintWriter o,Map sParMap,Map gConMap) {
  // Always returned as 1, whatever is written.
  int ret=1;
  String gvXChoiceBGColor=(String)gConMap.get("gvXChoiceBGColor");
  // PTYPE_ID must be present in sParMap, because it is compared with equals below.
  String pTypeId=(String)sParMap.get("PTYPE_ID");
  String lTitle="";
  String lStyle="";
    o.println("<OPTGROUP LABEL=\""+GetLang("gsLangScreen")+"\">");
    lStyle="";
    String lAllow="N";
    boolean lAllowB=false;
    for(int i=0;i<DescribePages.pageArr.size();i++) {
      lAllow="N";
      lAllowB=false;
      // An allow value starting with "$" always hides the page. Otherwise the value is looked up
      // as a key in gConMap, and if there is no such key the value itself is used, so a literal
      // "Y" also enables the page. The value must be non-empty, because its first character is
      // read.
      if (((DescribePages)DescribePages.pageArr.get(i)).allow.substring(0,1).equals("$"))  lAllow="N";
      else {
        lAllow=(String)gConMap.get(((DescribePages)DescribePages.pageArr.get(i)).allow);
        if (lAllow==null) lAllow=((DescribePages)DescribePages.pageArr.get(i)).allow;
      } // else                  
      // Only pages of type "Search" or "HoriSearch" can be listed, whatever their allow value.
      if (((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search") || ((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")) ;
      else lAllow="N";
      if (lAllow.equals("Y")) {
        lStyle="";
        // The current PTYPE_ID highlights the entry if it matches any of the page's three ids. The
        // option value is always pageIdPar, so choosing the entry lands on the parameter page.
        if (pTypeId.equals(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId)) ||
            pTypeId.equals(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageIdPar)) || 
            pTypeId.equals(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageIdRun)))
                                   lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\"";
        lTitle=((DescribePages)DescribePages.pageArr.get(i)).header;
        if (lTitle==null) lTitle="";
        // Headers are cut to 30 characters, so a 45-character header shows only its first 30.
        if (lTitle.length()>30) lTitle=lTitle.substring(0,30); 
        o.println("<OPTION VALUE=\"PTYPE_ID:"+((DescribePages)DescribePages.pageArr.get(i)).pageIdPar+"\""+lStyle+">"+lTitle);
      }
    } // for(int i=0;i<DescribePages.pageArr.size();i++)
    o.println("</OPTGROUP>");
  return ret;
} // public static PtypeOptGroup(PrintWriter o,Map sParMap,Map gConMap)

///////////////////////////////////////////////////////////////////////////////
// PTYPE_ID
///////////////////////////////////////////////////////////////////////////////
// FILTERS
///////////////////////////////////////////////////////////////////////////////
public static int FilterOptGroup(PrintWriter o,String pAppl) {
  int ret=1;
  ret=FilterVars.FilterOptGroup(o,pAppl);
  return ret;
} // public static FilterOptGroup(PrintWriter o,String pAppl)

///////////////////////////////////////////////////////////////////////////////
// FILTERS
///////////////////////////////////////////////////////////////////////////////
// FIXCOLS
///////////////////////////////////////////////////////////////////////////////
public static int FixColsOptGroup(PrintWriter o,Map sParMap,Map gConMap) {
  int ret=1;
  String gvXChoiceBGColor=(String)gConMap.get("gvXChoiceBGColor");
  String cFixCols=(String)sParMap.get("C_FIXCOLS");
  String lStyle="";
  o.println("<OPTGROUP LABEL=\""+GetLang("gsLangFixColumns")+"\">");
    lStyle="";
    // The comparison ignores case, so "f1" highlights the F1 entry. C_FIXCOLS must be present in
    // sParMap.
    if (cFixCols.toUpperCase().equals("N")) lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\"";
    o.println("<OPTION VALUE=\"C_FIXCOLS:N\""+lStyle+">"+GetLang("gsLangNone"));
    lStyle="";
    if (cFixCols.toUpperCase().equals("F1")) lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\"";
    o.println("<OPTION VALUE=\"C_FIXCOLS:F1\""+lStyle+">"+GetLang("gsLangFixFirstColumn"));
    lStyle="";
    if (cFixCols.toUpperCase().equals("F2")) lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\"";
    o.println("<OPTION VALUE=\"C_FIXCOLS:F2\""+lStyle+">"+GetLang("gsLangFixFstTwoColumns"));
    lStyle="";
    if (cFixCols.toUpperCase().equals("F3")) lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\"";
    o.println("<OPTION VALUE=\"C_FIXCOLS:F3\""+lStyle+">"+GetLang("gsLangFixFstThreeColumns"));
  o.println("</OPTGROUP>");
  return ret;
} // public static FixColsOptGroup(PrintWriter o,Map sParMap,Map gConMap)

///////////////////////////////////////////////////////////////////////////////
// FIXCOLS
///////////////////////////////////////////////////////////////////////////////
// INSTANCE
///////////////////////////////////////////////////////////////////////////////
public static int InstanceOptGroup(PrintWriter o,Map sParMap,Map gConMap,Map connectMap) {
  int ret=1;
  String gvXChoiceBGColor=(String)gConMap.get("gvXChoiceBGColor");
  String inst=(String)sParMap.get("INST");
  String lStyle="";
  o.println("<OPTGROUP LABEL=\""+GetLang("gsLangInstances")+"\">");
  // Entries follow the key iteration order of connectMap. The current instance is matched ignoring
  // case.
  Iterator itinst=connectMap.keySet().iterator();
  String instKey="";
  while (itinst.hasNext()) { instKey=(String)itinst.next();
    lStyle="";
    if (inst.toUpperCase().equals(instKey.toUpperCase()))
                                lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\"";
    o.println("<OPTION VALUE=\"INST:"+instKey+"\""+lStyle+">"+instKey);
  } // while
  o.println("</OPTGROUP>");
  return ret;
} // public static InstanceOptGroup(PrintWriter o,Map sParMap,Map gConMap,Map connectMap)

///////////////////////////////////////////////////////////////////////////////
// INSTANCE
///////////////////////////////////////////////////////////////////////////////
// Custom tools
///////////////////////////////////////////////////////////////////////////////
public static int CustomTools(PrintWriter o,Map sParMap,Map gConMap) {
  int ret=1;
  String gvApplStreamVersion=(String)gConMap.get("gvApplStreamVersion");
  String gvXChoiceBGColor=(String)gConMap.get("gvXChoiceBGColor");
  String cLang=(String)sParMap.get("C_LANG");
  String cXlsNSheets=(String)sParMap.get("C_XLS_N_SHEETS");
  String cXlsPrevious=(String)sParMap.get("C_XLS_PREVIOUS");
  String cXlsParams=(String)sParMap.get("C_XLS_PARAMS");
  String lStyle="";
  o.println("<OPTGROUP LABEL=\""+GetLang("gsLangCustom")+"\">");
    o.println("<OPTION VALUE=\"C_XLS:ON\">"+GetLang("gsLangXLS"));
    // The XLS sub-options appear only for stream versions 6 and 7. Other versions get only the
    // plain XLS entry.
    if (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")
      		   ) {
      lStyle="";
      // The OFF entry is highlighted for any value other than "ON", so exactly one of each ON/OFF
      // pair is highlighted. All three C_XLS_ parameters must be present in sParMap.
      if (!cXlsNSheets.equals("ON")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
      o.println("<OPTION VALUE=\"C_XLS_N_SHEETS:OFF\""+lStyle+">"+GetLang("gsLangXLSToOneSheet"));
      lStyle="";
      if (cXlsNSheets.equals("ON")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
      o.println("<OPTION VALUE=\"C_XLS_N_SHEETS:ON\""+lStyle+">"+GetLang("gsLangXLSSplitToSheets"));
      lStyle="";
      if (!cXlsPrevious.equals("ON")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
      o.println("<OPTION VALUE=\"C_XLS_PREVIOUS:OFF\""+lStyle+">"+GetLang("gsLangXLSNoGrouping"));
      lStyle="";
      if (cXlsPrevious.equals("ON")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
      o.println("<OPTION VALUE=\"C_XLS_PREVIOUS:ON\""+lStyle+">"+GetLang("gsLangXLSGrouping"));
      lStyle="";
      if (!cXlsParams.equals("ON")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
      o.println("<OPTION VALUE=\"C_XLS_PARAMS:OFF\""+lStyle+">"+GetLang("gsLangXLSNoParams"));
      lStyle="";
      if (cXlsParams.equals("ON")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
      o.println("<OPTION VALUE=\"C_XLS_PARAMS:ON\""+lStyle+">"+GetLang("gsLangXLSParams"));
    }
  o.println("</OPTGROUP>");
  o.println("<OPTGROUP LABEL=\""+GetLang("gwLangLanguage")+"\">");
    lStyle="";
    // Language codes are compared case-sensitively, so "en" highlights no entry.
    if (cLang.equals("EXP")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
    o.println("<OPTION VALUE=\"C_LANG:EXP\""+lStyle+">"+GetLang("gwLangBrowser"));
    lStyle="";
    if (cLang.equals("EN")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
    o.println("<OPTION VALUE=\"C_LANG:EN\""+lStyle+">"+"English");
    lStyle="";
    if (cLang.equals("CS")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
    o.println("<OPTION VALUE=\"C_LANG:CS\""+lStyle+">"+"\u010cesky");
    lStyle="";
    if (cLang.equals("SK")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
    o.println("<OPTION VALUE=\"C_LANG:SK\""+lStyle+">"+"Slovensky");
    lStyle="";
    if (cLang.equals("FR")) 
                         lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\""; 
    o.println("<OPTION VALUE=\"C_LANG:FR\""+lStyle+">"+"Fran\u00e7ais");
  o.println("</OPTGROUP>");
  return ret;
} // public static CustomTools(PrintWriter o,Map sParMap,Map gConMap)

///////////////////////////////////////////////////////////////////////////////
// Custom tools
///////////////////////////////////////////////////////////////////////////////
// All options
///////////////////////////////////////////////////////////////////////////////
public static int PanelOptGroups(PrintWriter o,Map gConMap,
		                         Map sParMap,ArrayList sortArr,
		                         Map connectMap,String pAppl) {
  int ret=1;
  String gvApplStreamVersion=(String)gConMap.get("gvApplStreamVersion");
  // The groups are written in this order, which is the order they appear in the select. The
  // helpers' return values are not checked, and this method always returns 1.
  ExtraOptGroup(o,gConMap);
  SortOptGroup(o,sParMap,gConMap,sortArr);
  HyperOptGroup(o,sParMap,gConMap);
  PtypeOptGroup(o,sParMap,gConMap);
  FilterOptGroup(o,pAppl);
  // The fixed-columns group is offered only for stream versions 5, 6 and 7.
  if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")
	  		     ) FixColsOptGroup(o,sParMap,gConMap);
  InstanceOptGroup(o,sParMap,gConMap,connectMap);
  CustomTools(o,sParMap,gConMap);
  return ret;
} // public static PanelOptGroups(PrintWriter o,Map gConMap,Map sParMap,ArrayList sortArr,Map connectMap,String pAppl)

///////////////////////////////////////////////////////////////////////////////
// All options
///////////////////////////////////////////////////////////////////////////////
// SQL and report definition icons
///////////////////////////////////////////////////////////////////////////////
public static void searchFormBottomSQLIntelIcons(PrintWriter o,Map sParMap,Map gConMap,String pThBegin,String pThEnd) {
  String gvImgPath=(String)gConMap.get("gvImgPath");
  String gvUrl=(String)gConMap.get("gvUrl");
  String gnPTypeIdBasPgAdm=(String)gConMap.get("gnPTypeIdBasPgAdm");
  // These two values are URL-encoded because they go into query strings. A missing value becomes
  // null and is concatenated as the text "null".
  String inst=urlParam((String)sParMap.get("INST"));
  String cLang=urlParam((String)sParMap.get("C_LANG"));
  String pgCode=DescribePages.PageCode((String)sParMap.get("PTYPE_ID"));
  boolean testLicense=false;
    // A test licence applies only when licences are loaded and the TYPE entry's code is not
    // "Live". An empty licence map counts as live.
    if (LicenceVars.licenceSetMap.size()>0 && 
      !((LicenceVars)LicenceVars.licenceSetMap.get("TYPE")).code.equals("Live")) testLicense=true;
    // Both access checks must pass, or nothing at all is written, including pThBegin and pThEnd.
    if (ResponsibilityFuns.UserAccess("gvApplBasPgAdm",gConMap) &&
        ResponsibilityFuns.UserAccess("BasPgAdm",gConMap)) {
      // With a test licence the same four icons are drawn in their _bw variants, and each link
      // only shows an alert instead of navigating.
      if (testLicense) { // Test licence
        if (pThBegin!=null) o.println(pThBegin);
        o.println("<A HREF=\"Javascript:alert('"+GetLang("gtLangTestLicence")+"')\"><FONT COLOR=#CCCCCC>SQL</FONT></A>&nbsp;&nbsp;");
                          o.print("<A HREF=\"Javascript:alert('"+GetLang("gtLangTestLicence")+"')\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepGenDef")+"\" SRC=\""+gvImgPath+"/SReps_dna_b_20_bw.gif\" border=0>");
        o.println("</A>");
                          o.print("<A HREF=\"Javascript:alert('"+GetLang("gtLangTestLicence")+"')\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDynFld")+"\" SRC=\""+gvImgPath+"/SReps_fields_b_20_bw.gif\" border=0>");
        o.println("</A>");
                          o.print("<A HREF=\"Javascript:alert('"+GetLang("gtLangTestLicence")+"')\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepConditions")+"\" SRC=\""+gvImgPath+"/SReps_condit_b_20_bw.gif\" border=0>");
        o.println("</A>");
                          o.print("<A HREF=\"Javascript:alert('"+GetLang("gtLangTestLicence")+"')\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepReplacement")+"\" SRC=\""+gvImgPath+"/change_20x20_bw.gif\" border=0></A>");
        if (pThEnd!=null) o.println(pThEnd);
	  } // if (testLicense) { // Test licence
	  else {  // Live licence, or no licence loaded
        if (pThBegin!=null) o.println(pThBegin);
        o.println("<A HREF=\"Javascript:objshow(document.all.SQLField)\"><FONT COLOR=ORANGE>SQL</FONT></A>&nbsp;&nbsp;");
                          // All four links share one pattern: the admin page id, an action made of
                          // a prefix (DNA_, FLD_, CON_ or REP_) and the page code, then the
                          // encoded INST and C_LANG.
                          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdBasPgAdm+
                                               "&I_ACTION=DNA_"+pgCode+
                                               "&INST="+inst+
                                               "&C_LANG="+cLang+"\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepGenDef")+"\" SRC=\""+gvImgPath+"/SReps_dna_b_20.gif\" border=0>");
        o.println("</A>");
                          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdBasPgAdm+
                                               "&I_ACTION=FLD_"+pgCode+
                                               "&INST="+inst+
                                               "&C_LANG="+cLang+"\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDynFld")+"\" SRC=\""+gvImgPath+"/SReps_fields_b_20.gif\" border=0>");
        o.println("</A>");
                          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdBasPgAdm+
                                               "&I_ACTION=CON_"+pgCode+
                                               "&INST="+inst+
                                               "&C_LANG="+cLang+"\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepConditions")+"\" SRC=\""+gvImgPath+"/SReps_condit_b_20.gif\" border=0>");
        o.println("</A>");
                          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdBasPgAdm+
                                               "&I_ACTION=REP_"+pgCode+
                                               "&INST="+inst+
                                               "&C_LANG="+cLang+"\">");
        o.print("<IMG ALT=\""+GetLang("gtLangTitSRepReplacement")+"\" SRC=\""+gvImgPath+"/change_20x20.gif\" border=0></A>");
        if (pThEnd!=null) o.println(pThEnd);
	  } // else testLicense
    } // if (ResponsibilityFuns.UserAccess("gvApplBasPgAdm",gConMap) &&...
} // public static void searchFormBottomSQLIntelIcons(...)

/**
 * Returns null for null input, so callers concatenating the result get "null" rather than an empty
 * string.
 */
private static String urlParam(String pValue) {
  if (pValue==null) return null;
  try {
    return URLEncoder.encode(pValue,"UTF-8");
  } catch (UnsupportedEncodingException e) {
    throw new IllegalStateException(e.toString());
  }
} // private static String urlParam(String pValue)

} // class PrilaLor.db.SearchForm
