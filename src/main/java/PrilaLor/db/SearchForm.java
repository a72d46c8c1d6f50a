package PrilaLor.db;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Writes the HTML search forms for report pages straight to the caller's PrintWriter. Field
 * numbering is shared with other code through gConMap.
 */
public class SearchForm {

   /**
    * Falls back to the code itself when no translation exists, so a missing entry shows the raw
    * code rather than null.
    */
   private static String GetLang(String pCode) {
      String retStr;
      retStr = (String)GlobalLangs.langMap.get(pCode);
      if (retStr == null) retStr = pCode;
      return (retStr);
   }

   /**
    * Any failure, including a code missing from rangeMap, is logged and yields "0".
    */
   private static String GetRangeS(String pCode) {
      int lRange = 0;

      try {
      lRange = ((RangeMaps)RangeMaps.rangeMap.get(pCode)).number; }
      catch (Exception eRange) {
      logger.error("Code : "+pCode+" : "+eRange.getMessage(),eRange); }

      return (String.valueOf(lRange));
   }

   static Logger logger = Logger.getLogger(SearchForm.class);

   /**
    * Escapes the five HTML-significant characters; null in gives null out. Example: a"b<c becomes
    * a&quot;b&lt;c.
    */
   private static String escapeAttr(String pVal) {
      if (pVal == null) return null;
      StringBuffer sb = new StringBuffer(pVal.length());
      for (int i = 0; i < pVal.length(); i++) {
        char c = pVal.charAt(i);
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

   /**
    * URL-encodes as UTF-8, so "a b&c" becomes "a+b%26c". Every Java platform must support UTF-8,
    * so the catch branch is not reached in practice.
    */
   private static String encodeParam(String pVal) {
      if (pVal == null) return null;
      try {
        return URLEncoder.encode(pVal, "UTF-8");
      }
      catch (UnsupportedEncodingException eEnc) {
        return escapeAttr(pVal);
      }
   }

   /**
    * Returns 0 when the page type matches neither group. pageTypeId must be non-null. A page type
    * id missing from gConMap never matches, because equals(null) is false.
    */
   public static int searchFormAll(String pageTypeId,
                               Connection con,
                               PrintWriter out,
                               Map  searchParamMap,
                               Map  gConMap,
                               Map  connectionMap,
                               Map  linkMap,
                               Map  tmpVarsMap,
                               ArrayList sortArr,
                               ArrayList rangeArr ) {

    String gnPTypeIdBOMStd = (String)gConMap.get("gnPTypeIdBOMStd");
    String gnPTypeIdBOMTech = (String)gConMap.get("gnPTypeIdBOMTech");
    String gnPTypeIdInvStd = (String)gConMap.get("gnPTypeIdInvStd");
    String gnPTypeIdECOStd = (String)gConMap.get("gnPTypeIdECOStd");
    String gnPTypeIdWIPStd = (String)gConMap.get("gnPTypeIdWIPStd");
    String gnPTypeIdSOStd = (String)gConMap.get("gnPTypeIdSOStd");
    String gnPTypeIdPOStd = (String)gConMap.get("gnPTypeIdPOStd");
    String gnPTypeIdAPStd = (String)gConMap.get("gnPTypeIdAPStd");
    String gnPTypeIdAPAttachStd = (String)gConMap.get("gnPTypeIdAPAttachStd");
    String gnPTypeIdARStd = (String)gConMap.get("gnPTypeIdARStd");
    String gnPTypeIdARAttachStd = (String)gConMap.get("gnPTypeIdARAttachStd");
    String gnPTypeIdGLStd = (String)gConMap.get("gnPTypeIdGLStd");
    String gnPTypeIdAPSStd = (String)gConMap.get("gnPTypeIdAPSStd");
    String gnPTypeIdPRJStd = (String)gConMap.get("gnPTypeIdPRJStd");                      
    String gnPTypeIdREQStd = (String)gConMap.get("gnPTypeIdREQStd");
    String gnPTypeIdBDGStd = (String)gConMap.get("gnPTypeIdBDGStd");
    String gnPTypeIdAPARStd = (String)gConMap.get("gnPTypeIdAPARStd");
    String gnPTypeIdBalGLStd = (String)gConMap.get("gnPTypeIdBalGLStd");
    String gnPTypeIdFAStd = (String)gConMap.get("gnPTypeIdFAStd");
    String gnPTypeIdCashStd = (String)gConMap.get("gnPTypeIdCashStd");
    String gnPTypeIdAAQCStd = (String)gConMap.get("gnPTypeIdAAQCStd");
    String gnPTypeIdASMStd = (String)gConMap.get("gnPTypeIdASMStd");
    String gnPTypeIdMRPStd = (String)gConMap.get("gnPTypeIdMRPStd");
    String gnPTypeIdTrialStd = (String)gConMap.get("gnPTypeIdTrialStd");
    String gnPTypeIdPOHorStd = (String)gConMap.get("gnPTypeIdPOHorStd");
    String gnPTypeIdTrxHorStd = (String)gConMap.get("gnPTypeIdTrxHorStd");
    String gnPTypeIdGLHorStd = (String)gConMap.get("gnPTypeIdGLHorStd");
    String gnPTypeIdMRPHorStd = (String)gConMap.get("gnPTypeIdMRPHorStd");
    
    int ret = 0;
    
    if (pageTypeId.equals(gnPTypeIdBOMStd) ||
        pageTypeId.equals(gnPTypeIdBOMTech) ||
        pageTypeId.equals(gnPTypeIdInvStd)  ||
        pageTypeId.equals(gnPTypeIdECOStd)  ||
        pageTypeId.equals(gnPTypeIdWIPStd)  ||
        pageTypeId.equals(gnPTypeIdSOStd)  ||
        pageTypeId.equals(gnPTypeIdPOStd)  ||
        pageTypeId.equals(gnPTypeIdAPStd)  ||
        pageTypeId.equals(gnPTypeIdAPAttachStd)  ||
        pageTypeId.equals(gnPTypeIdARStd)  ||
        pageTypeId.equals(gnPTypeIdARAttachStd)  ||
        pageTypeId.equals(gnPTypeIdGLStd)  ||
        pageTypeId.equals(gnPTypeIdAPSStd)  ||
        pageTypeId.equals(gnPTypeIdPRJStd)  ||
        pageTypeId.equals(gnPTypeIdREQStd)  ||
        pageTypeId.equals(gnPTypeIdBDGStd)  ||
        pageTypeId.equals(gnPTypeIdAPARStd)  ||      
        pageTypeId.equals(gnPTypeIdBalGLStd)  ||
        pageTypeId.equals(gnPTypeIdFAStd)  ||
        pageTypeId.equals(gnPTypeIdCashStd)  ||
        pageTypeId.equals(gnPTypeIdAAQCStd)  ||
        pageTypeId.equals(gnPTypeIdASMStd)  ||
        pageTypeId.equals(gnPTypeIdMRPStd) ) {
    ret = searchFormDetail(con,out,searchParamMap,gConMap,connectionMap,linkMap,
                           sortArr,rangeArr,pageTypeId);
    }

    // Checked after the standard types, so a page that is also a statistical report takes this
    // result.
    if (DescribePages.StatRepsIs(pageTypeId)) {
    ret = searchFormSReps( con,out,searchParamMap,gConMap,connectionMap,linkMap,
                           sortArr,rangeArr,pageTypeId);
    }

    return ret;
   }

// -----------------------------------------
// ****** Search front end *******************
// ------------------------------------------
   public static void searchFormTitleHelp(java.io.PrintWriter o,
                    Map   sParMap,
                    Map   gConMap,
                    String pValCode,
                    String pLangCode,
                    String pFormCode) {
     // Requires C_HELP in sParMap, and gnHelpTitles in gConMap unless C_HELP is "ON"; otherwise
     // equals throws on null. The anchor and FONT tags open and close under the same condition.
     String gvUser = (String)gConMap.get("gvUser");
     String gvHelpUrl = (String)gConMap.get("gvHelpUrl");
     String gnPTypeIdHelp = (String)gConMap.get("gnPTypeIdHelp");
     String gnHelpTitles = (String)gConMap.get("gnHelpTitles");
     String gvHeaderTextColor = (String)gConMap.get("gvHeaderTextColor");
     String gnSetOfBooksCurr = (String)gConMap.get("gnSetOfBooksCurr");

     String orgId = (String)sParMap.get("ORG_ID");
     String instance = (String)sParMap.get("INST");
     String cHelp = (String)sParMap.get("C_HELP");
     String cLang = (String)sParMap.get("C_LANG");
     // The per-request C_HELP flag can switch help links on, but never off.
     if (cHelp.equals("ON")) gnHelpTitles = "Y";

     String lTitle = "";

    if (gnHelpTitles.equals("Y")) {
    o.println("<A HREF=\"javascript:open_help('"+gvHelpUrl+
              "?PTYPE_ID="+gnPTypeIdHelp+
              "&HELP_VARIABLE="+pValCode+
              "&HELP_PAGE="+pFormCode+
              "&HELP_TITLE="+pLangCode+
              "&ORG_ID="+encodeParam(orgId)+"&INST="+encodeParam(instance)+
              "&C_LANG="+encodeParam(cLang)+
              "&HELP_USER="+gvUser+"')\">");
    o.println("<FONT COLOR="+gvHeaderTextColor+">");
    }
    lTitle = GetLang(pLangCode);
    if (lTitle == null) lTitle = "";
    // Only matches "CZK" at index 2 or later, and never on the Memory form. Example: "Sum CZK"
    // with currency EUR prints "Sum EUR".
    if (!pFormCode.equals("Memory") &&
        (lTitle.indexOf("CZK") > 1)) {
    lTitle = GlobalFuns.RenameStrAll(lTitle,"CZK",gnSetOfBooksCurr);
    }
    o.println(lTitle);
     if (gnHelpTitles.equals("Y")) o.println("</FONT></A>");

   }

   /**
    * True only for the exact value "ON"; a missing key gives false.
    */
   public static boolean getTicketON(Map sParMap,String pValCode) {
     String testVal =(String)sParMap.get(pValCode);
     boolean retVal = false;
     if ((testVal != null) && (testVal.equals("ON"))) retVal = true;
     return (retVal);
   }

   /**
    * Only type "IS" produces output: a titled text input plus a select box. Other types write
    * nothing. trStyle and thStyle must be non-null.
    */
   public static void searchFormFieldDouble(Connection con,
                    java.io.PrintWriter o,
                    String    pType,
                    Map   sParMap,
                    Map   gConMap,
                    int       pSize,
                    String    pValCode,
                    String    pLangCode,
                    String pFormCode,
                    String    trStyle,
                    String    thStyle,                    
                    String    pValCode2,
                    ArrayList pSelBoxArr,
                    int       pSize2,
                    String pSelBoxType) {

     String lValCode = "";
     int lMinusSize = 0;

     String gnFieldSizeCounter = (String)gConMap.get("gnFieldSizeCounter");
     int lFieldSizeCounter = 0;
     String selBoxStyle = "style=\"font-size:8.0pt;\"";
     // pSize2 sets the select width in em; 0 or less keeps the default width.
     if (pSize2 > 0) selBoxStyle = "style=\"font-size:8.0pt;width: "+String.valueOf(pSize2)+"em\"";
     
     String workLine = "";
     String lCode = "";
     int lPos = -1;

     // A missing or non-numeric counter restarts numbering at 0.
     try {
       lFieldSizeCounter = Integer.valueOf(gnFieldSizeCounter).intValue();
     }
     catch (Exception eFieldSizeCounter) {
        lFieldSizeCounter = 0;
     } 
// ---- text input followed by a select box
     if (pType.equals("IS")) {
       o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
       if (trStyle.length() > 1) {
       o.print("<TR class=\""+trStyle+"\">");       
       }
       else {
       o.print("<TR>");
       }
       if (thStyle.length() > 1) {
       o.print("<TH COLSPAN=2 class=\""+thStyle+"\" NOWRAP>");
       }
       else {
       o.print("<TH COLSPAN=2 NOWRAP>");
       }
       searchFormTitleHelp(o,sParMap,gConMap,pValCode,pLangCode,pFormCode);
       o.println("</TH></TR>");
       
// Text field part
       lFieldSizeCounter++;
       // Each control takes the next counter value for its _FLD/_HFLD ids. Example: a stored "4"
       // gives the text field 5 and the select 6, and leaves "6" stored.
       o.print("<TR><TH ID=\"_HFLD"+lFieldSizeCounter+"\">");
       o.print("<INPUT TYPE=\"TEXT\" SIZE="+String.valueOf(pSize)+
                " "+" ID=\"_FLD"+lFieldSizeCounter+"\""+
                " NAME=\""+pValCode+"\"");
       // Written back after each control so later fields on the page continue the numbering and
       // ids stay unique.
       gConMap.put("gnFieldSizeCounter",String.valueOf(lFieldSizeCounter));
       // The submitted value is escaped because it comes from the request.
       if ((String)sParMap.get(pValCode) != null)
       { o.print (" VALUE=\""+escapeAttr((String)sParMap.get(pValCode))+"\""); }

       if (SearchFldActMap.ActiveFld(pFormCode,pValCode)) {
       o.print (" Class=ActFld");
       }
       else {
       o.print (" Class=NormFld");
       }

       o.print (" OnFocus=\"actifieldon(document.all.ActiField,this.value);\""+
                " OnBlur=\"actifieldoff(document.all.ActiField);\""+
                " OnKeyUp=\"actifieldon(document.all.ActiField,this.value);\""+
                "");

       o.println("></TH>");

// Select Box part
       lFieldSizeCounter++;
       o.print("<TH ID=\"_HFLD"+lFieldSizeCounter+"\">");
       o.println("<SELECT NAME=\""+pValCode2+"\" SIZE=1 "+selBoxStyle+" ID=\"_FLD"+lFieldSizeCounter+"\""+" "+
                 "OnFocus=\"ACT_FIELD.value=''\" "+
                 "OnBlur=\"actifieldoff(document.all.ActiField);"+
                 "ACT_FIELD.value=''\" "+
                 "OnKeyPress=\"CopyChar(ACT_FIELD);\" OnKeyUp=\"InsideSelect(this,ACT_FIELD);actifieldselon(document.all.ActiField);\""+
                 ">");

       gConMap.put("gnFieldSizeCounter",String.valueOf(lFieldSizeCounter));
       // ARRAY entries are "code:label", split at the first colon, so "01:Main: A" gives value 01
       // and label "Main: A". Entries with no colon or a leading colon are skipped.
       if (pSelBoxType.equals("ARRAY")) {
         for (int i = 0; i < pSelBoxArr.size(); i++) {
           workLine = (String)pSelBoxArr.get(i);
           if (workLine != null) {
           lPos = workLine.indexOf(":");
           if (lPos > 0) {
           lCode = workLine.substring(0,lPos);
           o.print("<OPTION VALUE=\""+lCode+"\"");
           // Preselects the option matching the value already submitted for pValCode2.
           if (lCode.equals((String)sParMap.get(pValCode2))) o.print(" SELECTED");
           o.println(">"+workLine.substring(lPos+1)); }
           }
         } // for pSelBoxArr
       }
       else SearchFormSel.SelBox(con,o,sParMap,gConMap,pSelBoxType,pValCode2,"","");
              
       o.println("</SELECT>");
       o.println("</TR></TABLE>");
     }

   }
}
