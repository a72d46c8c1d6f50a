/*
 * Writes HTML search forms and their parts to a PrintWriter, driven by request values (sParMap or
 * searchParamMap) and configuration values (gConMap), all held as strings. searchFormAll sends
 * listed standard page ids to searchFormDetail and report pages to searchFormSReps, which fills
 * its rows through searchFormSRepLine; searchFormMemory builds the form for a saved memory file.
 * Field writers share the gConMap entry gnFieldSizeCounter, which numbers the _FLD and _HFLD ids
 * and is handed to the FieldsAdjust script after all fields are written. PanelOptGroups fills the
 * S_XCHOSE select with option groups whose values read NAME:value.
 */
package PrilaLor.db;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;
import java.util.Iterator;
import PrilaLor.db.statreps.StatRepsColHyp;
import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

/**
 * Every member is static and the only static field is the logger, so per-request state travels in
 * the Map arguments, above all the field counter kept in gConMap.
 */
public class SearchForm {

   /**
    * Returns the text for a language key from GlobalLangs.langMap, or the key itself when the map
    * has no entry, e.g. an unknown key gsLangFoo comes back as gsLangFoo. Every label and option
    * text in this class goes through it.
    */
   private static String GetLang(String pCode) {
      String retStr;
      retStr = (String)GlobalLangs.langMap.get(pCode);
      // The fallback keeps output readable when a translation is missing, instead of printing
      // null.
      if (retStr == null) retStr = pCode;
      return (retStr);
   }

   /**
    * Returns the number of the RangeMaps entry for pCode as decimal text. A missing entry makes
    * the cast-and-read throw a NullPointerException, which is logged together with the code, and
    * "0" is returned.
    */
   private static String GetRangeS(String pCode) {
      int lRange = 0;

      try {
      lRange = ((RangeMaps)RangeMaps.rangeMap.get(pCode)).number; }
      catch (Exception eRange) {
      logger.error("Code : "+pCode+" : "+eRange.getMessage(),eRange); }

      return (String.valueOf(lRange));
   }

   /**
    * Log4j logger shared by the static methods: GetRangeS logs failed range lookups at error level
    * and HyperOptGroup logs an unparsable gnHypType at debug level.
    */
   static Logger logger = Logger.getLogger(SearchForm.class);

   /**
    * Escapes the five HTML-significant characters; null in gives null out. Example: a"b<c becomes
    * a&quot;b&lt;c.
    */
   private static String escapeAttr(String pVal) {
      if (pVal == null) return null;
      // Capacity starts at the input length; each escaped character adds three or four characters,
      // so the buffer grows when needed.
      StringBuffer sb = new StringBuffer(pVal.length());
      for (int i = 0; i < pVal.length(); i++) {
        char c = pVal.charAt(i);
        switch (c) {
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          // The apostrophe is escaped as a numeric reference so the result also fits inside
          // single-quoted attributes.
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
   }

   /**
    * URL-encodes a query-string value as UTF-8, so a space becomes + and & becomes %26, e.g. a b&c
    * gives a+b%26c; null stays null, which concatenation prints as null.
    */
   private static String encodeParam(String pVal) {
      if (pVal == null) return null;
      try {
        return URLEncoder.encode(pVal, "UTF-8");
      }
      catch (UnsupportedEncodingException eEnc) {
        // Every Java platform must support UTF-8, so this branch is not reached in practice; it
        // falls back to HTML escaping rather than failing.
        return escapeAttr(pVal);
      }
   }

   /**
    * Dispatches on pageTypeId: an id equal to any gConMap page id in the first condition gets
    * searchFormDetail, and an id that DescribePages.StatRepsIs accepts gets searchFormSReps.
    * Returns the last called writer's result, or 0 when neither applies. pageTypeId must be
    * non-null because equals is called on it.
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

    // Page ids are read from gConMap as strings; a missing key yields null, and
    // pageTypeId.equals(null) is false, so an unconfigured page type simply never matches.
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

    // Checked independently of the first test, so an id satisfying both would write both forms and
    // return the result of searchFormSReps.
    if (DescribePages.StatRepsIs(pageTypeId)) {
    ret = searchFormSReps( con,out,searchParamMap,gConMap,connectionMap,linkMap,
                           sortArr,rangeArr,pageTypeId);
    }

    // 0 means no form was written; both writers return 1 in the shown code.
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
     // Writes a field title: the text looked up by pLangCode, optionally wrapped in a help link.
     // Help links are drawn when gConMap's gnHelpTitles is Y or the request's C_HELP is ON; both
     // values must be present since equals is called on them.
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
     // The request switch can only turn help on; with C_HELP other than ON the configured
     // gnHelpTitles decides.
     if (cHelp.equals("ON")) gnHelpTitles = "Y";

     String lTitle = "";

    if (gnHelpTitles.equals("Y")) {
    // The link calls the page's open_help function with the help URL. ORG_ID, INST and C_LANG come
    // from the request and are URL-encoded; the other parts are configuration values and the
    // caller's codes.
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
    // GetLang returns the key itself when there is no translation, so lTitle is null only when
    // pLangCode is null.
    if (lTitle == null) lTitle = "";
    // Titles on the saved-memory form (form code Memory) keep their text; otherwise a CZK found at
    // index 2 or later is handed to GlobalFuns.RenameStrAll together with gnSetOfBooksCurr. An
    // occurrence at index 0 or 1 does not qualify: CZK total is left alone, while Sum CZK (index
    // 4) is passed on.
    if (!pFormCode.equals("Memory") &&
        (lTitle.indexOf("CZK") > 1)) {
    lTitle = GlobalFuns.RenameStrAll(lTitle,"CZK",gnSetOfBooksCurr);
    }
    o.println(lTitle);
     // Closes the FONT and A tags under the same test that opened them; gnHelpTitles does not
     // change in between, so the tags stay balanced.
     if (gnHelpTitles.equals("Y")) o.println("</FONT></A>");

   }

   /**
    * True only when the request holds pValCode with exactly ON, case-sensitive; a missing key or
    * any other text, such as on, gives false.
    */
   public static boolean getTicketON(Map sParMap,String pValCode) {
     String testVal =(String)sParMap.get(pValCode);
     boolean retVal = false;
     if ((testVal != null) && (testVal.equals("ON"))) retVal = true;
     return (retVal);
   }

   /**
    * Writes a titled pair of controls for pType IS: a text input named pValCode and, beside it, a
    * select named pValCode2; any other pType writes nothing. Options come from pSelBoxArr entries
    * of the form code:label when pSelBoxType is ARRAY, otherwise SearchFormSel.SelBox writes them
    * for that select-box type. The two controls take the next two numbers of the shared field
    * counter.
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
     // A positive pSize2 fixes the select width in em, e.g. 12 gives width: 12em; zero or less
     // keeps only the font size.
     if (pSize2 > 0) selBoxStyle = "style=\"font-size:8.0pt;width: "+String.valueOf(pSize2)+"em\"";
     
     String workLine = "";
     String lCode = "";
     int lPos = -1;

     try {
       // A missing or non-numeric counter restarts at 0, so the first field written here becomes
       // _FLD1.
       lFieldSizeCounter = Integer.valueOf(gnFieldSizeCounter).intValue();
     }
     catch (Exception eFieldSizeCounter) {
        lFieldSizeCounter = 0;
     } 
// ---- text input followed by a select box
     if (pType.equals("IS")) {
       o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
       // A style of one character or empty counts as absent; trStyle and thStyle must be non-null
       // because length() is called on them.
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
       o.print("<TR><TH ID=\"_HFLD"+lFieldSizeCounter+"\">");
       o.print("<INPUT TYPE=\"TEXT\" SIZE="+String.valueOf(pSize)+
                " "+" ID=\"_FLD"+lFieldSizeCounter+"\""+
                " NAME=\""+pValCode+"\"");
       // Stored back at once so that every later field on the page continues the sequence instead
       // of reusing this number.
       gConMap.put("gnFieldSizeCounter",String.valueOf(lFieldSizeCounter));
       // The current request value is escaped with escapeAttr before it goes into the quoted VALUE
       // attribute; without a request value no VALUE attribute is written.
       if ((String)sParMap.get(pValCode) != null)
       { o.print (" VALUE=\""+escapeAttr((String)sParMap.get(pValCode))+"\""); }

       // SearchFldActMap.ActiveFld decides by form code and field name whether the input gets the
       // ActFld or the NormFld class.
       if (SearchFldActMap.ActiveFld(pFormCode,pValCode)) {
       o.print (" Class=ActFld");
       }
       else {
       o.print (" Class=NormFld");
       }

       // The handlers call page-level script functions and refer to an element named ActiField;
       // searchFormSRepLine writes one such hidden cell, holding the ACT_FIELD input.
       o.print (" OnFocus=\"actifieldon(document.all.ActiField,this.value);\""+
                " OnBlur=\"actifieldoff(document.all.ActiField);\""+
                " OnKeyUp=\"actifieldon(document.all.ActiField,this.value);\""+
                "");

       o.println("></TH>");

// Select Box part
       lFieldSizeCounter++;
       o.print("<TH ID=\"_HFLD"+lFieldSizeCounter+"\">");
       // Focusing the select empties ACT_FIELD; key presses are passed with ACT_FIELD to CopyChar
       // and InsideSelect.
       o.println("<SELECT NAME=\""+pValCode2+"\" SIZE=1 "+selBoxStyle+" ID=\"_FLD"+lFieldSizeCounter+"\""+" "+
                 "OnFocus=\"ACT_FIELD.value=''\" "+
                 "OnBlur=\"actifieldoff(document.all.ActiField);"+
                 "ACT_FIELD.value=''\" "+
                 "OnKeyPress=\"CopyChar(ACT_FIELD);\" OnKeyUp=\"InsideSelect(this,ACT_FIELD);actifieldselon(document.all.ActiField);\""+
                 ">");

       // The second increment is stored back just like the first, so two numbers are used per
       // call.
       gConMap.put("gnFieldSizeCounter",String.valueOf(lFieldSizeCounter));
       if (pSelBoxType.equals("ARRAY")) {
         for (int i = 0; i < pSelBoxArr.size(); i++) {
           workLine = (String)pSelBoxArr.get(i);
           if (workLine != null) {
           // Only entries with a colon after at least one character become options: A:Alpha gives
           // value A shown as Alpha, while :x, Alpha or a null entry are skipped. Everything after
           // the first colon is the label, so A:B:C shows B:C.
           lPos = workLine.indexOf(":");
           if (lPos > 0) {
           lCode = workLine.substring(0,lPos);
           o.print("<OPTION VALUE=\""+lCode+"\"");
           // Marks the option whose code equals the request value of pValCode2; a missing request
           // value matches no option.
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

  // ---- members moved from SearchForm.2.java

/*
 * Writes the HTML for search form fields and the option groups for extra choices,
 * sorting and hyperlinks.
 */



  // ===========================================
  public static void searchFormField( PrintWriter o, String pType, Map sParMap, Map gConMap, int pSize
                                    , String pValCode, String pLangCode, String pFormCode
                                    , String trStyle, String thStyle ){
  // ===========================================
    String      lValCode = "";
                      // Writes one titled control chosen by pType: I (text input with
                      // counter-numbered ids), I2 and I2V4 (two text inputs named from a code:code
                      // pair), D (text input plus calendar link), F (file input), XR and XL
                      // (checkbox with title before or after it), OH (title row only) and RA
                      // (radio button). Each type is an exact, separate test, so an unknown pType
                      // writes nothing. XR, XL and RA write bare cells and must be called inside a
                      // table row; OH leaves its table open.
                      int lMinusSize = 0;
    String                      gnFieldSizeCounter = "";
                                gnFieldSizeCounter = (String) gConMap.get("gnFieldSizeCounter");
                                          int lFieldSizeCounter = 0;
    try {                   lFieldSizeCounter = Integer.valueOf (gnFieldSizeCounter).intValue();
    } catch (Exception eFieldSizeCounter) { lFieldSizeCounter = 0; }

    // ------------------------------------------------
    if (pType.equals("I")) { // Standard Text input field
    // ------------------------------------------------
      o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
      if (trStyle.length() > 1) o.print("<TR class=\""+ trStyle +"\">" );
                           else o.print("<TR>" );

      if (thStyle.length() > 1) o.print("<TH class=\""+ thStyle +"\" NOWRAP>" );
                           else o.print("<TH NOWRAP>" );
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);
      o.println("</TH></TR>" );

      // Pre-increment plus the immediate store keep ids unique across the page, e.g. a stored
      // counter of 3 gives _FLD4 here and stores 4.
      lFieldSizeCounter++;
      o.print("<TR><TH ID=\"_HFLD"+ lFieldSizeCounter +"\">" );
      o.print("<INPUT TYPE=\"TEXT\" SIZE="+ String.valueOf(pSize) +
                                "  ID=\"_FLD"+ lFieldSizeCounter +"\"" +
                                " NAME="+"\""+ pValCode +"\"" );
               gConMap.put("gnFieldSizeCounter", String.valueOf(lFieldSizeCounter));
      if ((String) sParMap.get(pValCode) != null) {
        // The request value is escaped with htmlAttr before it goes into the quoted attribute.
        o.print(" VALUE=\""+ htmlAttr((String) sParMap.get(pValCode)) +"\"");
      }

      //
      // Actifields & Highlighting //////////////////////////////////////////////////
      //
      if (SearchFldActMap.ActiveFld( pFormCode, pValCode )) {
        o.print( " Class=ActFld" );
      } else {
        o.print( " Class=NormFld" );
      }
      o.print(" OnFocus=\"actifieldon(document.all.ActiField,this.value);"+
                   "\" OnBlur=\"actifieldoff(document.all.ActiField);"+
                   "\" OnKeyUp=\"actifieldon(document.all.ActiField,this.value);\"" );
      // Closes the input cell, its row and the table opened for this type.
      o.println("></TH></TR></TABLE>" );
    }

    // --------------------------------------------------------
    if (pType.equals("I2")) { // 2 Standard Text input field
    // --------------------------------------------------------
      o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
      if (trStyle.length() > 1) o.println("<TR class=\""+ trStyle +"\">" );
                           else o.println("<TR>" );
      if (thStyle.length() > 1) o.println("<TH COLSPAN=2 class=\""+ thStyle +"\">" );
                           else o.println("<TH COLSPAN=2>" );
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);
      o.println("</TH></TR>" );
      o.println("<TR><TH>" );
      // pValCode must hold two field names split by a colon, e.g. S_FROM:S_TO names the inputs
      // S_FROM and S_TO; without a colon indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException.
      lValCode = pValCode.substring(0, pValCode.indexOf(":"));
      o.println("<INPUT TYPE=\"TEXT\" SIZE="+ String.valueOf(pSize) +
                                " NAME="+ "\""+ lValCode +"\"" );
      if ((String) sParMap.get(lValCode) != null) {
      o.print(" VALUE=\""+ htmlAttr((String) sParMap.get(lValCode)) +"\"" );        }
      o.print(" Class=NormFld" );
      //
      // Actifields & Highlighting //////////////////////////////////////////////////
      //
      o.print(" OnFocus=\"actifieldon(document.all.ActiField,this.value);"+
                   "\" OnBlur=\"actifieldoff(document.all.ActiField);"+
                   "\" OnKeyUp=\"actifieldon(document.all.ActiField,this.value);\"" );

      o.println("></TH><TH>" );
      // Everything after the first colon names the second input, so A:B:C gives B:C.
      lValCode = pValCode.substring(pValCode.indexOf(":") + 1);
      o.println("<INPUT TYPE=\"TEXT\" SIZE="+ String.valueOf(pSize) +
                                " NAME="+ "\""+ lValCode +"\"" );
      if ((String) sParMap.get(lValCode) != null) {
      o.print(" VALUE=\""+ htmlAttr((String) sParMap.get(lValCode)) +"\"" );        }
      o.print(" Class=NormFld" );
      //
      // Actifields & Highlighting //////////////////////////////////////////////////
      //
      o.print(" OnFocus=\"actifieldon(document.all.ActiField,this.value);"+
                   "\" OnBlur=\"actifieldoff(document.all.ActiField);"+
                   "\" OnKeyUp=\"actifieldon(document.all.ActiField,this.value);\"" );


      o.println("></TH></TR></TABLE>" );
    }

    // --------------------------------------------------------
    if (pType.equals("I2V4")) { // 2 input fields, the second one narrower
    // --------------------------------------------------------
      o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>");
      if (trStyle.length() > 1) o.println("<TR class=\""+ trStyle +"\">" );
                           else o.println("<TR>" );
      if (thStyle.length() > 1) o.println("<TH COLSPAN=2 class=\""+ thStyle +"\">" );
                           else o.println("<TH COLSPAN=2>" );
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);
      o.println("</TH></TR>" );
      o.println("<TR><TH>" );

      lValCode = pValCode.substring(0, pValCode.indexOf(":"));
      o.println("<INPUT TYPE=\"TEXT\" SIZE="+ String.valueOf(pSize) +
                                " NAME="+ "\""+ lValCode +"\"" );
      if ((String) sParMap.get(lValCode) != null) {
      o.print(" VALUE=\""+ htmlAttr((String) sParMap.get(lValCode)) +"\"" );        }
      o.print(" Class=NormFld" );
      //
      // Actifields & Highlighting //////////////////////////////////////////////////
      //
      o.print(" OnFocus=\"actifieldon(document.all.ActiField,this.value);"+
                   "\" OnBlur=\"actifieldoff(document.all.ActiField);"+
                   "\" OnKeyUp=\"actifieldon(document.all.ActiField,this.value);\"" );

      o.println("></TH><TH>" );
      lValCode = pValCode.substring(pValCode.indexOf(":") + 1);

      // The second input is four characters narrower, but not below 1 for a positive size: pSize
      // 10 gives 6, pSize 3 gives 1, pSize 1 gives 1, and pSize 0 gives 0 because the negative
      // reduction is clamped to 0.
      lMinusSize = 4;
      if (pSize <= 4) lMinusSize = pSize -1;
      if (lMinusSize < 0) lMinusSize = 0;
                 o.println("<INPUT TYPE=\"TEXT\" SIZE="+ String.valueOf(pSize - lMinusSize) +
                                       " NAME="+ "\""+ lValCode +"\"" );
      if ((String) sParMap.get(lValCode) != null) {
      o.print(" VALUE=\""+ htmlAttr((String) sParMap.get(lValCode)) +"\"" );        }
      o.print(" Class=NormFld" );
      //
      // Actifields & Highlighting //////////////////////////////////////////////////
      //
      o.print(" OnFocus=\"actifieldon(document.all.ActiField,this.value);"+
                   "\" OnBlur=\"actifieldoff(document.all.ActiField);"+
                   "\" OnKeyUp=\"actifieldon(document.all.ActiField,this.value);\"" );
      // A second input of size 1 gets an inline width of 2em.
      if (((pSize - lMinusSize) == 1)) o.print("style=\"width: 2em\"");


      o.println("></TH></TR></TABLE>" );
    }

    // -----------------------------------------
    if (pType.equals("D")) { // Date input field
    // -----------------------------------------
      o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>");
      if (trStyle.length() > 1) o.println("<TR class=\""+ trStyle +"\">" );
                           else o.println("<TR>" );
      if (thStyle.length() > 1) o.println("<TH COLSPAN=2 class=\""+ thStyle +"\">" );
                           else o.println("<TH COLSPAN=2>" );
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);
      o.println("</TH></TR>" );
      o.println("<TR><TH>" );

      o.println("<INPUT TYPE=\"TEXT\" SIZE="+ String.valueOf(pSize) +
                                " NAME="+ "\""+ pValCode +"\"" );
      if ((String) sParMap.get(pValCode) != null) {
      o.print(" VALUE=\""+ htmlAttr((String) sParMap.get(pValCode)) +"\"" );        }
      o.print(" Class=NormFld" );
      //
      // Actifields & Highlighting //////////////////////////////////////////////////
      //
      o.print(" OnFocus=\"actifieldon(document.all.ActiField,this.value);"+
                   "\" OnBlur=\"actifieldoff(document.all.ActiField);"+
                   "\" OnKeyUp=\"actifieldon(document.all.ActiField,this.value);\"" );
      o.print("></TH><TH>" );
      // The calendar link for pValCode goes into the second cell, written by
      // SearchFormRng.CalLinkPicture.
      SearchFormRng.CalLinkPicture(o, gConMap, pValCode);
      o.println("</TH></TR></TABLE>" );
    }

    // ----------------------------------------------
    if (pType.equals("F")) { // Filename input field
    // ----------------------------------------------
      o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>");
      if (trStyle.length() > 1) o.println("<TR class=\""+ trStyle +"\">" );
                           else o.println("<TR>" );
      if (thStyle.length() > 1) o.println("<TH class=\""+ thStyle +"\">" );
                           else o.println("<TH>" );
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);
      o.println("</TH></TR>" );
      o.println("<TR><TH>" );

      o.println("<INPUT TYPE=\"FILE\" SIZE="+ String.valueOf(pSize) +
                                " NAME="+ "\""+ pValCode +"\"" );
      if ((String) sParMap.get(pValCode) != null) {
      o.print(" VALUE=\""+ htmlAttr((String) sParMap.get(pValCode)) +"\"" );
      }
      o.print(" Class=NormFld" ); o.println("></TH></TR></TABLE>" );
    }

    // -------------------------------------------------------------
    if (pType.equals("XR")) { // Exclusive selection (Right justified)
    // -------------------------------------------------------------
      if (pSize == 0) {
                      if (thStyle.length() > 1)
                           o.println( "<TH NOWRAP ALIGN=RIGHT class=\""+ thStyle +"\">" );
                      else o.println( "<TH NOWRAP ALIGN=RIGHT>" );
      } else {
                      if (thStyle.length() > 1)
                           o.println( "<TH NOWRAP ALIGN=RIGHT COLSPAN="+ String.valueOf(pSize) +" class=\""+ thStyle +"\">" );
                      else o.println( "<TH NOWRAP COLSPAN="+ String.valueOf(pSize) +" ALIGN=RIGHT>" );
      }
      o.println( "&nbsp;" );
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);

      o.println( "</TH><TH>" );
      o.print( "<INPUT TYPE=\"CHECKBOX\" NAME="+ "\""+ pValCode +"\"" );

      // The box is checked only when the request value is exactly ON; in every case its submitted
      // value is ON.
      if ((String) sParMap.get(pValCode) != null) {
        if (((String) sParMap.get(pValCode)).equals("ON")) {
        o.println(" VALUE=\"ON\" CHECKED>" );
        } else {
        o.println(" VALUE=\"ON\">" );
        }
      } else {
        o.println( " VALUE=\"ON\">" );
      }
      o.println( "</TH>" );
    }

    // ----------------------------------------------------------
    if (pType.equals("XL")) { // Exclusive selection (Left justified)
    // ----------------------------------------------------------
      o.println( "<TH" );
      // For XL a colspan is written only when pSize is above 1.
      if (pSize > 1) o.print( " COLSPAN="+ String.valueOf(pSize) );

               if (thStyle.length() > 1) o.println( " NOWRAP ALIGN=LEFT class=\""+ thStyle +"\">" );
                                    else o.println( " NOWRAP ALIGN=LEFT>" );
      // A thStyle of DISABLED is both the cell class and the trigger that wraps checkbox and title
      // in a disabled DIV, closed after the title.
      if (thStyle.equals("DISABLED" )) o.println( "<DIV DISABLED>" );

      o.print( "<INPUT TYPE=\"CHECKBOX\" NAME="+ "\""+ pValCode +"\"" );

      if ((String) sParMap.get(pValCode) != null) {
        if (((String) sParMap.get(pValCode)).equals("ON")) {
        o.println(" VALUE=\"ON\" CHECKED>" );
        } else {
        o.println(" VALUE=\"ON\">" );
        }
      } else {
        o.println( " VALUE=\"ON\">" );
      }
      // The title follows the checkbox, so it appears to its right.
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);

      if (thStyle.equals("DISABLED" )) o.println( "</DIV>" );
      o.println( "</TH>" );
    }

    // ----------------------------------------------------------
    if (pType.equals("OH")) { // Optional Header row
    // ----------------------------------------------------------
      o.println( "<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=100%>" );

      // OH writes only the title row; the TABLE it opens stays open for the caller, which adds
      // rows and closes it, as searchFormSRepLine does after its select.
      if (trStyle.length() > 1) o.println("<TR class=\""+ trStyle +"\">" );
                           else o.println("<TR>" );
      o.print( "<TH NOWRAP" );
      if (pSize > 1) o.print( " COLSPAN="+ String.valueOf(pSize) );

               if (thStyle.length() > 1) o.println( " class=\""+ thStyle +"\">" );
                                    else o.println( ">" );
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);
      o.println( "</TH></TR>" );
    }

    // ----------------------------------------------------------
    if (pType.equals("RA")) { // Radio Buttons

      // One call writes one radio button whose value is pSize; several calls with the same
      // pValCode form one group, and the button whose number equals the request value is checked,
      // e.g. pSize 2 with request value 2.
      o.print( "<INPUT TYPE=\"RADIO\" NAME="+ "\""+ pValCode +"\"" +
                              " VALUE=\""+ String.valueOf(pSize) + "\" ");
      if ((String) sParMap.get(pValCode) != null) {
        if (((String)sParMap.get(pValCode)).equals( String.valueOf(pSize) )) o.println( "CHECKED" );
      }
      // Closes a cell the caller opened and opens the title cell, which the caller must close
      // after the trailing space.
      o.println( "></TH>" );

               if (thStyle.length() > 1) o.println( "<TH ALIGN=LEFT NOWRAP class=\""+ thStyle +"\">" );
                                    else o.println( "<TH ALIGN=LEFT NOWRAP>" );
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);
      o.println( "&nbsp;" );
    }

  }


  // ===========================================
  public static void ExtraOptGroup( PrintWriter o, Map gConMap ){
  // ===========================================
    o.println( "<OPTGROUP LABEL=\""+ GetLang("gsLangXChoice") +"\">" );
    // A single-option group whose option value is 1, labelled with the gsLangXChoice text and
    // shaded with the search form background colour.
    o.println( "<OPTION VALUE=\"1\" style=\"background-color: "+ gConMap.get("gvSearchFormBGColor") +"\">"+ GetLang("gsLangXChoice") +"" );
    o.println( "</OPTGROUP>" );
  }


  // ===========================================
  public static void SortOptGroup( PrintWriter o, Map sParMap, Map gConMap, ArrayList sortArr ){
  // ===========================================
    String gvXChoiceBGColor = (String) gConMap.get("gvXChoiceBGColor");
    // Lists sort choices as S_SORT:number options: the Std entry first, then each distinct code
    // from sortArr except DEF, shading the option whose number equals the request's S_SORT. S_SORT
    // must be present and every listed code must exist in SortMaps.sortMap, since both are
    // dereferenced.
    String      sSort = (String) sParMap.get("S_SORT");
                            String lStyle = "";
                            String lCode  = "";
                                   String lNumber = "";
      boolean lWork = true;

    o.println( "<OPTGROUP LABEL=\""+ GetLang("gsLangSort") +"\">" );

    lCode  = "Std";
    lStyle = "";
         lNumber = String.valueOf(((SortMaps) SortMaps.sortMap.get(lCode)).number);
        if (sSort.equals(lNumber)) {lStyle = " style=\"background-color: "+ gvXChoiceBGColor +"\""; }
           o.println( "<OPTION VALUE=\"S_SORT:"+ lNumber +"\""+ lStyle +">"+
                      ((SortMaps) SortMaps.sortMap.get(lCode)).title );

    // For codes A, B, A, DEF the options are Std, A, B: the inner loop drops a code already seen
    // at an earlier index, keeping the first occurrence, and DEF is left out.
    for (int i=0; i < sortArr.size() ; i++ ) {
        lCode = ((SortVars) sortArr.get(i)).code;
        lWork = true;
        for (int j=0; j < i ; j++ ) {
             if (lCode.equals(((SortVars) sortArr.get(j)).code)) { lWork = false; }
        }
        if ((
            !lCode.equals("DEF")
            ) && lWork) {
          lStyle = "";
         lNumber = String.valueOf(((SortMaps) SortMaps.sortMap.get(lCode)).number);
        if (sSort.equals(lNumber)) {lStyle = " style=\"background-color: "+ gvXChoiceBGColor +"\""; }
        o.println( "<OPTION VALUE=\"S_SORT:"+ lNumber +"\""+ lStyle +">"+
                    ((SortMaps) SortMaps.sortMap.get(lCode)).title );
        }
    }

    o.println( "</OPTGROUP>" );
  }

  // ===========================================
  public static void HyperOptGroup( PrintWriter o, Map sParMap, Map gConMap ){
  // ===========================================
    String      gnHypTypeStr = "";
    int         gnHypType = 2;

    gnHypTypeStr  = (String) gConMap.get("gnHypType");
    // A missing or non-numeric gnHypType makes Integer.valueOf throw; the exception is logged at
    // debug level and the default 2 stays.
    try {     gnHypType = Integer.valueOf(gnHypTypeStr).intValue();
    } catch (Exception eHypType) { logger.debug(eHypType.getMessage(), eHypType); }

  }


  // ---- members moved from SearchForm.3.java


///////////////////////////////////////////////////////////////////////////////
// PTYPE_ID
///////////////////////////////////////////////////////////////////////////////
public static int PtypeOptGroup(PrintWriter o,Map sParMap,Map gConMap) {
  // Lists search pages from DescribePages.pageArr as PTYPE_ID:pageIdPar options and always returns
  // 1. A page is listed only when its type is Search or HoriSearch and its allow value resolves to
  // Y; the current page is shaded when PTYPE_ID equals its pageId, pageIdPar or pageIdRun.
  // PTYPE_ID must be present in sParMap.
  int ret=1;
  String gvXChoiceBGColor=(String)gConMap.get("gvXChoiceBGColor");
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
      // An allow value starting with $ always hides the page; otherwise it is looked up as a
      // gConMap key and used literally when no such key exists. So an allow of Y shows the page,
      // and an allow naming a gConMap entry shows it only if that entry is Y. An empty allow makes
      // substring(0,1) throw.
      if (((DescribePages)DescribePages.pageArr.get(i)).allow.substring(0,1).equals("$"))  lAllow="N";
      else {
        lAllow=(String)gConMap.get(((DescribePages)DescribePages.pageArr.get(i)).allow);
        if (lAllow==null) lAllow=((DescribePages)DescribePages.pageArr.get(i)).allow;
      } // else                  
      // The empty statement keeps Search and HoriSearch pages; every other page type is forced to
      // N.
      if (((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search") || ((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")) ;
      else lAllow="N";
      if (lAllow.equals("Y")) {
        lStyle="";
        if (pTypeId.equals(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId)) ||
            pTypeId.equals(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageIdPar)) || 
            pTypeId.equals(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageIdRun)))
                                   lStyle=" style=\"background-color: "+gvXChoiceBGColor+"\"";
        lTitle=((DescribePages)DescribePages.pageArr.get(i)).header;
        if (lTitle==null) lTitle="";
        // Titles are cut to their first 30 characters; a null header shows as empty text.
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
  // Delegates to FilterVars.FilterOptGroup for the application code and returns its result.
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
  // Offers the four fixed-column choices N, F1, F2 and F3 and shades the one matching C_FIXCOLS
  // ignoring case, e.g. f2 shades F2. C_FIXCOLS must be present.
  int ret=1;
  String gvXChoiceBGColor=(String)gConMap.get("gvXChoiceBGColor");
  String cFixCols=(String)sParMap.get("C_FIXCOLS");
  String lStyle="";
  o.println("<OPTGROUP LABEL=\""+GetLang("gsLangFixColumns")+"\">");
    lStyle="";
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
  // One option per connectMap key, in that map's iteration order, with values INST:key; the key
  // equal to the request's INST ignoring case is shaded. INST must be present in sParMap.
  int ret=1;
  String gvXChoiceBGColor=(String)gConMap.get("gvXChoiceBGColor");
  String inst=(String)sParMap.get("INST");
  String lStyle="";
  o.println("<OPTGROUP LABEL=\""+GetLang("gsLangInstances")+"\">");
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
  // Writes two groups, custom tools and languages. The custom group always offers C_XLS:ON and,
  // for stream versions 6 and 7, adds three OFF/ON pairs with one option of each pair shaded. The
  // language group offers EXP, EN, CS, SK and FR. gvApplStreamVersion and C_LANG must be present.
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
    if (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")
      		   ) {
      lStyle="";
      // OFF is shaded whenever the value is not exactly ON, e.g. an empty value shades OFF.
      // C_XLS_N_SHEETS, C_XLS_PREVIOUS and C_XLS_PARAMS must be present in versions 6 and 7
      // because equals is called on them.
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
    // Shading needs an exact, case-sensitive match, so a C_LANG outside the five codes shades
    // nothing.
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
  // Writes every option group of the S_XCHOSE select in a fixed order: extra choice, sort,
  // hyperlink, pages, filters, fixed columns (stream versions 5, 6 and 7 only), instances, then
  // custom tools and languages. gConMap comes before sParMap here, unlike in the groups it calls.
  // Always returns 1; the groups' own results are ignored.
  int ret=1;
  String gvApplStreamVersion=(String)gConMap.get("gvApplStreamVersion");
  ExtraOptGroup(o,gConMap);
  SortOptGroup(o,sParMap,gConMap,sortArr);
  HyperOptGroup(o,sParMap,gConMap);
  PtypeOptGroup(o,sParMap,gConMap);
  FilterOptGroup(o,pAppl);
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
  // Writes a SQL toggle and four administration icons only for users passing both
  // ResponsibilityFuns.UserAccess checks; others get nothing, not even pThBegin or pThEnd. Under a
  // test licence every link only shows the gtLangTestLicence alert with the grey _bw images;
  // otherwise the icons link to gnPTypeIdBasPgAdm with an I_ACTION of DNA_, FLD_, CON_ or REP_
  // followed by the page code.
  String gvImgPath=(String)gConMap.get("gvImgPath");
  String gvUrl=(String)gConMap.get("gvUrl");
  String gnPTypeIdBasPgAdm=(String)gConMap.get("gnPTypeIdBasPgAdm");
  // INST and C_LANG are URL-encoded by urlParam for the query string; a missing value appears as
  // the text null in the URL.
  String inst=urlParam((String)sParMap.get("INST"));
  String cLang=urlParam((String)sParMap.get("C_LANG"));
  String pgCode=DescribePages.PageCode((String)sParMap.get("PTYPE_ID"));
  boolean testLicense=false;
    // A test licence means licences are loaded and the TYPE entry's code is not Live; an empty
    // licenceSetMap gives the live links. A non-empty map without a TYPE entry throws
    // NullPointerException.
    if (LicenceVars.licenceSetMap.size()>0 && 
      !((LicenceVars)LicenceVars.licenceSetMap.get("TYPE")).code.equals("Live")) testLicense=true;
    if (ResponsibilityFuns.UserAccess("gvApplBasPgAdm",gConMap) &&
        ResponsibilityFuns.UserAccess("BasPgAdm",gConMap)) {
      if (testLicense) { // Test licence
        // pThBegin and pThEnd let the caller wrap the block, e.g. in a table cell; null skips each
        // of them.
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
        // The live SQL link runs objshow on the page element SQLField.
        o.println("<A HREF=\"Javascript:objshow(document.all.SQLField)\"><FONT COLOR=ORANGE>SQL</FONT></A>&nbsp;&nbsp;");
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
 * URL-encodes a value as UTF-8 for the query string, e.g. a&b gives a%26b; null stays null. Unlike
 * encodeParam, an encoding failure becomes an IllegalStateException instead of an HTML-escaped
 * fallback.
 */
private static String urlParam(String pValue) {
  if (pValue==null) return null;
  try {
    return URLEncoder.encode(pValue,"UTF-8");
  } catch (UnsupportedEncodingException e) {
    throw new IllegalStateException(e.toString());
  }
} // private static String urlParam(String pValue)


  // ---- members moved from SearchForm.4.java


//-----------------------------------------------
  public static int searchFormSRepLine(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map connectMap, ArrayList sortArr, ArrayList rangeArr, String pageTypeId) 
  {
    // Writes the table rows of a report search form: one cell per visible report variable and per
    // dynamic field, seven to a row, then the date-range boxes, administration icons, the submit
    // cell with the S_XCHOSE options and a hidden ActiField row. visibleCnt counts drawn cells;
    // the range boxes are written once, guarded by rangeBoxFlag, when the seventh cell is drawn,
    // or after filler cells when fewer than seven are drawn. Date-only dynamic fields are queued
    // in dateFieldsArr and placed as checkboxes. Always returns 1.
    int ret = 1; 
    
    String sDateType2 = (String)sParMap.get("S_DATE_TYPE2");
    String fDBFrame = (String)sParMap.get("F_DBFRAME");
    
    String gvUrl = (String)gConMap.get("gvUrl");
    String gnPTypeIdSRepAdm = (String)gConMap.get("gnPTypeIdSRepAdm");
    String gnPTypeIdSRepGenDef = (String)gConMap.get("gnPTypeIdSRepGenDef");
    String gnPTypeIdSRepDynFld = (String)gConMap.get("gnPTypeIdSRepDynFld");
    String gnPTypeIdSRepConditions = (String)gConMap.get("gnPTypeIdSRepConditions");
    String gnPTypeIdSRepFrmColHyp = (String)gConMap.get("gnPTypeIdSRepFrmColHyp");
    String gnPTypeIdSRepColHyp = (String)gConMap.get("gnPTypeIdSRepColHyp");
    String gnPTypeIdSRepDetails = (String)gConMap.get("gnPTypeIdSRepDetails");
    String gnPTypeIdSRepMenuGrps = (String)gConMap.get("gnPTypeIdSRepMenuGrps");
    
    String gvImgPath = (String)gConMap.get("gvImgPath");
    
    String gvOrgChange = (String)gConMap.get("gvOrgChange");

    // INST is HTML-escaped because it is placed inside HREF attribute values below.
    String inst = encodeAttrValue((String)sParMap.get("INST"));    
      
    int sRepId = 0;

    String iStr = "";
    String varType = "";
    String varLabel = "";
    String varVisibl = "";
    String varVariabl = "";
    String varSelBox = "";
    String varColPos = "";

    sRepId = DescribePages.StatRepsId(pageTypeId);

    // The variable count comes back as text; a missing or non-numeric value becomes 0, which skips
    // every report variable.
    String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap,sRepId);
    int SRepsValCntInt = 0;
    try {
      SRepsValCntInt = Integer.valueOf(SRepsValCnt).intValue();
    } catch (Exception eInt) {
      SRepsValCntInt = 0; 
    }

    int visibleCnt = 0;
    int visibleCntBasic = 0;

    boolean rangeBoxFlag = false;
    
    String workLine = ""; 
    int lPos = 0;
    String lCode = "";
    
    ArrayList dateFieldsArr = new ArrayList();
    int dateFieldsPointer = 0;

    String gvErrorMessage = (String)gConMap.get("gvErrorMessage");

    int lFieldSizeCounter = 0;
    
// Generated fields handling
    ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);
    // Any prepared dynamic field marks the report as having dynamic fields, which registers the
    // static variables as active and gives their selects the ActFld class.
    ArrayList genomFieldsArr = StatRepsDynFld.DynFldPreparation(genFldsArr);
    
    boolean dynamicalFields = false;
    if(genomFieldsArr.size() > 0) {
      dynamicalFields = true;
    }
    // Lets SearchFldRunMap.RunPercFldFill run for the first visible variable only.
    boolean firstField = true;

 
    // Opens the first field row; every later row break closes the current row and opens the next.
    o.println("<TR class=\"FormStyle\">");
    // A report without an id or without variables skips to the no-fields branch further down,
    // which writes the range box and closes the row.
    if(sRepId > 0 && SRepsValCntInt > 0){

      for(int i = 1; i <= SRepsValCntInt; i++){

        iStr = String.valueOf(i);
        // Variable numbers are padded to two digits below 10, e.g. 3 gives S_VARIABLE_03 and 12
        // gives S_VARIABLE_12.
        if(i < 10) iStr = "0" + iStr;
        varType = StaticReps.GetSRepVarType(gConMap, sRepId, i);
        varLabel = StaticReps.GetSRepVarLabel(gConMap, sRepId, i);
        varVisibl = StaticReps.GetSRepVarVisibl(gConMap, sRepId, i);
        varSelBox = StaticReps.GetSRepVarSearchVar(gConMap, sRepId, i);
        // Visibility is normalised: a value containing FILTER counts as VISIBLE, one containing
        // VISIBLEONLY becomes NONVSBL, other values containing VISIBLE become VISIBLE, and
        // anything else is kept as read. Only VISIBLE draws a field, so VISIBLEONLY and values
        // without either word draw nothing.
        if(varVisibl.indexOf("FILTER") >= 0)  varVisibl = "VISIBLE";
        if(varVisibl.indexOf("VISIBLE") >= 0){
          if(varVisibl.indexOf("VISIBLEONLY") >= 0){
            varVisibl = "NONVSBL"; // To leave variable, but not to allow user to see it  
          }else{
            varVisibl = "VISIBLE"; // To keep both variables
          }
        }
        // Registers the variable under the same form code (SReps plus id) and field name that
        // searchFormField later passes to SearchFldActMap.ActiveFld.
        if(dynamicalFields) SearchFldActMap.ActiveMap.put("SReps" + sRepId +":"+ "S_VARIABLE_" + iStr, "Y");

        if(varVisibl.equals("VISIBLE")){
          if(firstField) {
            SearchFldRunMap.RunPercFldFill("SReps" + sRepId , "S_VARIABLE_" + iStr);
            firstField = false;
          }  

          // DATE variables get no cell in this loop and do not count toward visibleCnt.
          if(!varType.equals("DATE")) { // Not Date
            o.println("<TH>");
            // A select-box code of N means a plain text input of size 14; any other code draws a
            // title header and a select filled by StatRepsColHyp.MakeSelBox for that code.
            if(varSelBox.equals("N")){
              searchFormField(o, "I", sParMap, gConMap,14,"S_VARIABLE_"+iStr,varLabel,"SReps" + sRepId, "FormStyle","");
            }else{
              searchFormField(o, "OH", sParMap, gConMap,1,"S_VARIABLE_"+iStr,varLabel,"SReps" + sRepId, "FormStyle","");
              // The select takes its id number from GlobalFuns.GetFieldSizeCounter and stores that
              // number back as gnFieldSizeCounter.
              lFieldSizeCounter = GlobalFuns.GetFieldSizeCounter(gConMap);
              o.println("<TR><TH ALIGN=RIGHT ID=\"_HFLD"+lFieldSizeCounter+"\">");
              o.print("<SELECT NAME=\"S_VARIABLE_"+iStr+"\" SIZE=1 ID=\"_FLD"+lFieldSizeCounter+"\"");
              if(dynamicalFields) o.print(" Class=ActFld");              
              o.println(" style=\"width:7em\" OnFocus=\"ACT_FIELD.value=''\" OnBlur=\"actifieldoff(document.all.ActiField);ACT_FIELD.value=''\" OnKeyPress=\"CopyChar(ACT_FIELD);\" OnKeyUp=\"InsideSelect(this,ACT_FIELD);actifieldselon(document.all.ActiField);\">");
              gConMap.put("gnFieldSizeCounter",String.valueOf(lFieldSizeCounter));
              StatRepsColHyp.MakeSelBox(con, o, sParMap, gConMap, varSelBox, "S_VARIABLE_"+iStr,"","");
              o.println("</SELECT>");
              // Closes the row and the table left open by the OH header.
              o.print("</TH></TR></TABLE>");
            }         
            o.println("</TH>");
            // Only drawn non-date cells count; hidden and date variables leave visibleCnt
            // unchanged.
            visibleCnt++;
          } // Not Date
          
        } // Visible
//    count fields and generate range box
        if(visibleCnt == 7 && !rangeBoxFlag){
          rangeBoxFlag = true;
          o.println("<TD VALIGN=TOP ROWSPAN=2 ID=\"StaticRange\">");
          // SearchFormRng.SearchDateRangeBox is called with mode 0 for the StaticRange cell and
          // with mode 2 for AdvRange2.
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 0, true);
          o.println("</TD>");

        /**** advanced range *****/
          String lStyle = "position: static; visibility: visible;"; 
          // With S_DATE_TYPE2 equal to 0 the AdvRange1 toggle is shown and AdvRange2 hidden; any
          // other value reverses this. S_DATE_TYPE2 must be present.
          if(!sDateType2.equals("0"))lStyle = "position: absolute; visibility: hidden;"; 
          // The toggle cell is left out when F_DBFRAME contains IF0 anywhere; F_DBFRAME must be
          // present.
          if(fDBFrame.indexOf("IF0") < 0){
            o.print("<TD ROWSPAN=2 VALIGN=TOP NOWRAP ID=\"AdvRange1\" style=\""+lStyle+"\">");
            o.println("<A HREF=\"javascript:advrange(document.all.AdvRange1,document.all.AdvRange2)\"><FONT COLOR=WHITE><B>></B></FONT></A></TD>");
          }
          lStyle = "position: absolute; visibility: hidden;"; 
          if(!sDateType2.equals("0"))lStyle = "position: static; visibility: visible;"; 
          o.println("<TD VALIGN=TOP ROWSPAN=2 NOWRAP ID=\"AdvRange2\" style=\""+lStyle+"\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 2, true);
          o.println("</TD>");
        //*** stub ***
          o.println("<TH width=\"90%\">");
          o.print("</TH>");
          o.println("</TR>");
          o.println("<TR class=\"FormStyle\">");
        } // end of "if there are 7 record fields"
        // Later rows break after every seventh cell up to 49; beyond that, cells stay on the same
        // row.
        if(visibleCnt == 14 || visibleCnt == 21 || visibleCnt == 28 || visibleCnt == 35 || visibleCnt == 42 || visibleCnt == 49  ){
          o.println("</TR>");
          o.println("<TR class=\"FormStyle\">");
        }
      } // for: population array from Static Reports by parameters

//    Population from generated data table
      for(int i = 0 ; i <  genomFieldsArr.size(); i++) {
        // Each prepared entry starts with its code before the first colon, and that code selects
        // the entry's name, variable, select-box code and column position; an entry without a
        // colon makes substring throw.
        workLine = (String)genomFieldsArr.get(i);
        lPos = workLine.indexOf(":");                        
        lCode = workLine.substring(0,lPos);        
        varLabel = StatRepsDynFld.GetGenName(lCode, genomFieldsArr);
        varVariabl = StatRepsDynFld.GetGenVari(lCode, genomFieldsArr);
        varSelBox = StatRepsDynFld.GetGenSelB(lCode, genomFieldsArr);
        varColPos = StatRepsDynFld.GetGenColP(lCode, genomFieldsArr);
        
        // The raw column lines for this code decide below whether the field is date-only.
        ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);
        
//      Looking for field type 
        int notDateIndex = -1; 
        String columLine = "";
        // notDateIndex ends as the index of the last visible non-date column, or -1 when no
        // visible column is a non-date one; only the -1 test is used below.
        for(int j = 0 ; j < dynColsArr.size(); j++) {
          columLine =  (String)dynColsArr.get(j);

          varType = StatRepsDynFld.GetVarTypeFromLine(columLine);
          varVisibl = StatRepsDynFld.GetVarVisiblFromLine(columLine);
          
          // Same visibility normalisation as for the static variables.
          if(varVisibl.indexOf("FILTER") >= 0)  varVisibl = "VISIBLE";
          if(varVisibl.indexOf("VISIBLE") >= 0){
            if(varVisibl.indexOf("VISIBLEONLY") >= 0){
              varVisibl = "NONVSBL"; // To leave variable, but not to allow user to see it  
            }else{
              varVisibl = "VISIBLE"; // To keep both variables
            }
          }  

          if(varVisibl.equals("VISIBLE")) {
            if(!varType.equals("DATE")){
              notDateIndex = j;
            }  
          }          
        }  
        // Column position H draws nothing and queues nothing.
        if(!varColPos.equals("H")){
          if(varSelBox.equals("N")){
            // A plain field with at least one visible non-date column becomes a text input;
            // otherwise it is queued as variable:label for the date checkboxes, e.g. S_DT:Date.
            if(notDateIndex > -1) {
              o.println("<TH>");
              searchFormField(o, "I", sParMap, gConMap,14, varVariabl, varLabel, "SReps"+sRepId, "FormStyle","");
              o.println("</TH>");
              visibleCnt++;
            } else {
              dateFieldsArr.add(varVariabl+":"+varLabel);
            }
          } else {
            // Select fields are drawn whatever their column types, with the same
            // header-plus-select layout as static variables.
            o.println("<TH>");
            searchFormField(o, "OH", sParMap, gConMap,1,varVariabl,varLabel,"SReps" + sRepId, "FormStyle","");
            lFieldSizeCounter = GlobalFuns.GetFieldSizeCounter(gConMap);
            o.println("<TR><TH ALIGN=RIGHT ID=\"_HFLD"+lFieldSizeCounter+"\">");
            o.println("<SELECT NAME=\""+varVariabl+"\" SIZE=1 ID=\"_FLD"+lFieldSizeCounter+"\" style=\"width:7em\" OnFocus=\"ACT_FIELD.value=''\" OnBlur=\"actifieldoff(document.all.ActiField);ACT_FIELD.value=''\" OnKeyPress=\"CopyChar(ACT_FIELD);\" OnKeyUp=\"InsideSelect(this,ACT_FIELD);actifieldselon(document.all.ActiField);\">");
            gConMap.put("gnFieldSizeCounter",String.valueOf(lFieldSizeCounter));
            StatRepsColHyp.MakeSelBox(con, o, sParMap, gConMap, varSelBox, varVariabl,"","");
            o.println("</SELECT>");
            o.print("</TH></TR></TABLE>");
            o.println("</TH>");
            visibleCnt++;
          }       
        }  
//    count fields and generate range box
        if(visibleCnt == 7 && !rangeBoxFlag){
          rangeBoxFlag = true;
          o.println("<TD VALIGN=TOP ROWSPAN=2 ID=\"StaticRange\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 0, true);
          o.println("</TD>");

        /**** advanced range *****/
          String lStyle = "position: static; visibility: visible;"; 
          if(!sDateType2.equals("0"))lStyle = "position: absolute; visibility: hidden;"; 
          if(fDBFrame.indexOf("IF0") < 0){
            o.print("<TD ROWSPAN=2 VALIGN=TOP NOWRAP ID=\"AdvRange1\" style=\""+lStyle+"\">");
            o.println("<A HREF=\"javascript:advrange(document.all.AdvRange1,document.all.AdvRange2)\"><FONT COLOR=WHITE><B>></B></FONT></A></TD>");
          }
          lStyle = "position: absolute; visibility: hidden;"; 
          if(!sDateType2.equals("0"))lStyle = "position: static; visibility: visible;"; 
          o.println("<TD VALIGN=TOP ROWSPAN=2 NOWRAP ID=\"AdvRange2\" style=\""+lStyle+"\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 2, true);
          o.println("</TD>");
        //*** stub ***
          o.println("<TH width=\"90%\">");
          o.print("</TH>");
          o.println("</TR>");
          o.println("<TR class=\"FormStyle\">");
        } // end of "if there are 7 record fields"
        if(visibleCnt == 14 || visibleCnt == 21 || visibleCnt == 28 || visibleCnt == 35 || visibleCnt == 42 || visibleCnt == 49  ){
          o.println("</TR>");
          o.println("<TR class=\"FormStyle\">");
        }
      } // for: dynamically generated rows and columns
      
      // visibleCntBasic is the width of the first row, capped at 7; it decides the layout of the
      // bottom row.
      if(visibleCnt >= 7){
        visibleCntBasic = 7;
      }else{
        visibleCntBasic = visibleCnt;
      }  
// Cells still free in the current row of 7, filled with date fields
      int lFldsHelp = visibleCnt / 7;
      lFldsHelp = ((lFldsHelp + 1) * 7) - visibleCnt;
      dateFieldsPointer = 0;
      // Each free cell gets a small table holding up to two queued date checkboxes, stacked one
      // above the other.
      if(lFldsHelp > 0 && lFldsHelp < 7){
        for(int k = 0 ; k < lFldsHelp ; k++) {
          o.println("<TD VALIGN=TOP>");
          o.print("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");
          if(dateFieldsPointer < dateFieldsArr.size()) {
            // Filling a cell's first slot widens the first row, up to 7.
            if(visibleCntBasic < 7) visibleCntBasic++;
            varVariabl = (String)dateFieldsArr.get(dateFieldsPointer);
            varLabel = varVariabl.substring(varVariabl.indexOf(":")+1);
            varVariabl = varVariabl.substring(0, varVariabl.indexOf(":"));

            o.println("<TR class=\"FormStyle\">");
            searchFormField(o, "XL", sParMap, gConMap, 0, varVariabl, varLabel, "SReps" + sRepId, "FormStyle","");
            o.println("</TR>");
            dateFieldsPointer++;
          }  
          if(dateFieldsPointer < dateFieldsArr.size()) {
            varVariabl = (String)dateFieldsArr.get(dateFieldsPointer);
            varLabel = varVariabl.substring(varVariabl.indexOf(":")+1);
            varVariabl = varVariabl.substring(0, varVariabl.indexOf(":"));

            o.println("<TR class=\"FormStyle\">");
            searchFormField(o, "XL", sParMap, gConMap, 0, varVariabl, varLabel, "SReps" + sRepId, "FormStyle","");
            o.println("</TR>");
            dateFieldsPointer++;
          }
          o.print("</TABLE>");
          o.println("</TD>");
        }
        // The current gvErrorMessage is captured here and written back into gConMap before the
        // submit cell of the bottom row.
        gvErrorMessage = (String)gConMap.get("gvErrorMessage");
//    count fields and generate range box
        if(visibleCnt + lFldsHelp == 7 && !rangeBoxFlag){
          rangeBoxFlag = true;
          o.println("<TD VALIGN=TOP ROWSPAN=2 ID=\"StaticRange\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 0, true);
          o.println("</TD>");

        /**** advanced range *****/
          String lStyle = "position: static; visibility: visible;"; 
          if(!sDateType2.equals("0"))lStyle = "position: absolute; visibility: hidden;"; 
          if(fDBFrame.indexOf("IF0") < 0){
            o.print("<TD ROWSPAN=2 VALIGN=TOP NOWRAP ID=\"AdvRange1\" style=\""+lStyle+"\">");
            o.println("<A HREF=\"javascript:advrange(document.all.AdvRange1,document.all.AdvRange2)\"><FONT COLOR=WHITE><B>></B></FONT></A></TD>");
          }
          lStyle = "position: absolute; visibility: hidden;"; 
          if(!sDateType2.equals("0"))lStyle = "position: static; visibility: visible;"; 
          o.println("<TD VALIGN=TOP ROWSPAN=2 NOWRAP ID=\"AdvRange2\" style=\""+lStyle+"\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 2, true);
          o.println("</TD>");
        //*** stub ***
          if(visibleCntBasic < 6 && ResponsibilityFuns.UserAccess("gvApplSRepAdm", gConMap) && ResponsibilityFuns.UserAccess("SRepAdm", gConMap)){
            o.println("<TH NOWRAP>");
            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
            o.println("</A>");            
            
            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepMenuGroups")+"\" SRC=\""+gvImgPath+"/SReps_group.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+ GetLang("gwLangColors")+"\" SRC=\""+gvImgPath+"/SReps_color.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=1\">");
            o.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/SReps_link.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=2\">");
            o.print("<IMG ALT=\""+GetLang("gfLangSelectBoxes")+"\" SRC=\""+gvImgPath+"/SReps_combo_b_20.gif\" border=0>");
            o.println("</A>");            

            o.print("</TH>");
          }
          o.println("<TH width=\"90%\">");
          o.print("</TH>");
          // This row is closed without opening a new one; the date row below or the bottom row
          // opens the next.
          o.println("</TR>");
        } // end of "if there are 7 record fields"
      }
      // Queued date fields left after the free cells go on their own rows of seven checkboxes.
      if(dateFieldsPointer < dateFieldsArr.size()) {

        int visibleDateCnt = 0;
        // A new row is opened unless exactly seven cells were drawn, because then the seventh cell
        // already opened one.
        if((lFldsHelp > 0 && lFldsHelp < 7) || visibleCnt != 7){
          o.println("<TR class=\"FormStyle\">");
        }  
        for(int k = dateFieldsPointer ; k < dateFieldsArr.size(); k++) {
          visibleDateCnt++;
          
          varVariabl = (String)dateFieldsArr.get(k);
          varLabel = varVariabl.substring(varVariabl.indexOf(":")+1);
          varVariabl = varVariabl.substring(0, varVariabl.indexOf(":"));
          searchFormField(o, "XL", sParMap, gConMap,0, varVariabl, varLabel, "SReps"+sRepId,"FormStyle","");
          // Breaks the row after every seventh date checkbox, up to 49.
          if(visibleDateCnt == 7 || visibleDateCnt == 14 || visibleDateCnt == 21 || visibleDateCnt == 28 || visibleDateCnt == 35 || visibleDateCnt == 42 || visibleDateCnt == 49  ){
            o.println("</TR>");
            o.println("<TR class=\"FormStyle\">");
          }
        }
      }        
    } // exists
//    finish row without report fields
    if(visibleCnt < 7 && !rangeBoxFlag){

      o.println("<TD VALIGN=TOP ROWSPAN=2 ID=\"StaticRange\">");
      SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 0, true);
      o.println("</TD>");
      if(ResponsibilityFuns.UserAccess("gvApplSRepAdm", gConMap) && ResponsibilityFuns.UserAccess("SRepAdm", gConMap)){
        o.println("<TH NOWRAP>");
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
        o.println("</A>");            
            
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
        o.println("</A>");            

        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepMenuGroups")+"\" SRC=\""+gvImgPath+"/SReps_group.gif\" border=0>");
        o.println("</A>");            

        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+ GetLang("gwLangColors")+"\" SRC=\""+gvImgPath+"/SReps_color.gif\" border=0>");
        o.println("</A>");            

        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=1\">");
        o.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/SReps_link.gif\" border=0>");
        o.println("</A>");            

        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=2\">");
        o.print("<IMG ALT=\""+GetLang("gfLangSelectBoxes")+"\" SRC=\""+gvImgPath+"/SReps_combo_b_20.gif\" border=0>");
        o.println("</A>");            

        o.print("</TH>");
      }
      o.println("<TH width=\"90%\">");
      o.print("</TH>");
      o.println("</TR>");
    }
    
    // Bottom row: a left cell spanning visibleCntBasic - 4 columns (0 to 3), then a submit cell
    // spanning 4, so together they match a first row of 4 to 7 cells.
    o.println("<TR class=\"FormStyle\">");
      if(visibleCntBasic >= 4 && visibleCntBasic <= 7 ){
        o.println("<TH ALIGN=LEFT VALIGN=BOTTOM COLSPAN="+String.valueOf(visibleCntBasic - 4)+">");
        
        // Icons go here only when the left cell spans at least 2 columns, i.e. for a first row of
        // 6 or 7 cells; with exactly 7 the report-specific links that carry sRepId in I_ACTION
        // (UPD, DNA, DNAF) follow.
        if( (visibleCntBasic - 4) > 1 && ResponsibilityFuns.UserAccess("gvApplSRepAdm", gConMap) && ResponsibilityFuns.UserAccess("SRepAdm", gConMap)){

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&INST="+inst+"\">");
          o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
          o.println("</A>");            
            
          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&INST="+inst+"\">");
          o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
          o.println("</A>");            

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&INST="+inst+"\">");
          o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepMenuGroups")+"\" SRC=\""+gvImgPath+"/SReps_group.gif\" border=0>");
          o.println("</A>");            

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"\">");
          o.print("<IMG ALT=\""+ GetLang("gwLangColors")+"\" SRC=\""+gvImgPath+"/SReps_color.gif\" border=0>");
          o.println("</A>");            

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=1\">");
          o.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/SReps_link.gif\" border=0>");
          o.println("</A>");            

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=2\">");
          o.print("<IMG ALT=\""+GetLang("gfLangSelectBoxes")+"\" SRC=\""+gvImgPath+"/SReps_combo_b_20.gif\" border=0>");
          o.println("</A>");            

          if(visibleCntBasic >= 7){
            o.print("&nbsp;&nbsp;&nbsp;<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&I_ACTION=UPD"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
            o.println("</A>");            
  
            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepGenDef+"&I_ACTION=DNA"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepGenDef")+ "\" SRC=\""+gvImgPath+"/SReps_dna_b_20.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDynFld+"&I_ACTION=DNAF"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDynFld")+"\" SRC=\""+gvImgPath+"/SReps_fields_b_20.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepConditions+"&I_ACTION=DNAF"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+GetLang("gtLangTitSRepConditions")+"\" SRC=\""+gvImgPath+"/SReps_condit_b_20.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepFrmColHyp+"&I_ACTION=DNAF"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+GetLang("gtLangTitSRepFormatColorHyper")+"\" SRC=\""+gvImgPath+"/SReps_fbh_b_20.gif\" border=0>");
            o.println("</A>");            
          }
        }

        o.println("</TH>");
      }
      gConMap.put("gvErrorMessage",gvErrorMessage);
      // A first row narrower than 4 shrinks the submit cell to that width, so no drawn cells give
      // COLSPAN=0.
      if(visibleCntBasic < 4){
        o.println("<TH COLSPAN="+String.valueOf(visibleCntBasic)+" ALIGN=RIGHT NOWRAP>");
      }else{
        o.println("<TH COLSPAN=4 ALIGN=RIGHT NOWRAP>");
      }
      o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
      o.println("<SELECT NAME=\"S_XCHOSE\" SIZE=1>");
      PanelOptGroups(o, gConMap, sParMap, sortArr, connectMap,"SReps"+iStr);
      o.println("</SELECT>");


      // The report SQL decides whether the ORG_ID and SOB_ID selects appear: each needs its marker
      // (&ORG_ID or &SOB_ID) after the first character of the SQL, and gvOrgChange must be Y.
      String testSql = StaticReps.GetSRepSQL(gConMap, sRepId);
      if(testSql.indexOf("&ORG_ID") > 0 && gvOrgChange.equals("Y")){
        o.println("<SELECT NAME=\"ORG_ID\" SIZE=1>");
        SearchFormSel.SelBox(con,o,sParMap,gConMap,"Orgs","ORG_ID","","");
        o.println("</SELECT>");
      }
      if(testSql.indexOf("&SOB_ID") > 0 && gvOrgChange.equals("Y")){
        o.println("<SELECT NAME=\"SOB_ID\" SIZE=1>");
        SearchFormSel.SelBox(con,o,sParMap,gConMap,"SOBs","SOB_ID","","");
        o.println("</SELECT>");
      }
      o.println("</TH>");

      // The SQL toggle is shown only to users passing both access checks.
      if(ResponsibilityFuns.UserAccess("gvApplSRepAdm", gConMap) && ResponsibilityFuns.UserAccess("SRepAdm", gConMap)){
        o.println("<TH NOWRAP><A HREF=\"Javascript:objshow(document.all.SQLField)\"><FONT COLOR=ORANGE>SQL</FONT></A></TH>");
      }
    o.println("</TR>");

    // Hidden row for the ActiField cell: it spans visibleCnt + 2 columns up to 7 cells, else 9,
    // e.g. 5 cells give COLSPAN=7. Its ACT_FIELD input is the box the select handlers clear and
    // pass to CopyChar and InsideSelect.
    o.println("<TR><TD");
      if(visibleCnt <= 7){         
        o.println("COLSPAN="+(visibleCnt + 2));
      } else{
        o.println("COLSPAN=9");
      }  
    o.println(" NOWRAP ID=\"ActiField\" style=\"position: absolute; visibility: hidden;\">");
    o.println("<INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"ACT_FIELD\"  CLASS=\"ActiFieldStyle\" VALUE=\"\" style=\"width: 10em\"></TD></TR>");
    
    return ret;
  }

  /**
   * Escapes the five characters that can end or break a quoted HTML attribute, e.g. a"b gives
   * a&quot;b. Null returns null.
   */
  static String encodeAttrValue(String s) {
    // Used for INST in the administration links of searchFormSRepLine; it has package access,
    // unlike escapeAttr, escapeHtml and htmlAttr, which are private.
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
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


  // ---- members moved from SearchForm.5.java


    // Writes the search form for the given page: title, hidden inputs and closing scripts.
    public static int searchFormDetail(Connection con, PrintWriter out, Map searchParamMap, Map gConMap, Map connectMap, Map linkMap, 
	                               ArrayList sortArr, ArrayList rangeArr, String pageTypeId){
        // Every standard page posts to its run page: the page's pageIdRun, found through
        // DescribePages.PageArrId, becomes the hidden PTYPE_ID, while request state such as sorts,
        // language and XLS options travels in hidden inputs. Graph settings are carried only when
        // they differ from their defaults, and edit pages also carry changed I_S_ parameters.
        // Always returns 1.
        int ret = 1;
        String realPTypeId;    //screen PTYPE_ID of the True Report    	
        String hyperType;
        String sSort;      	 //order by
        String sDSort;         //order by
        String sXSort;         //order by for g script graphics
        String sXDSort;        //order by for g script graphics

        /*** Creating MENU constants ***/

	String gnPTypeIdBOMStd   = (String) gConMap.get("gnPTypeIdBOMStd");
	String gnPTypeIdBOMTech  = (String) gConMap.get("gnPTypeIdBOMTech");      
        String gnPTypeIdInvStd   = (String) gConMap.get("gnPTypeIdInvStd");
        String gnPTypeIdECOStd   = (String) gConMap.get("gnPTypeIdECOStd");
        String gnPTypeIdWIPStd   = (String) gConMap.get("gnPTypeIdWIPStd"); 
        String gnPTypeIdSOStd    = (String) gConMap.get("gnPTypeIdSOStd");	
        String gnPTypeIdPOStd    = (String) gConMap.get("gnPTypeIdPOStd");	
        String gnPTypeIdAPStd    = (String) gConMap.get("gnPTypeIdAPStd");	
        String gnPTypeIdAPAttachStd = (String) gConMap.get("gnPTypeIdAPAttachStd");
        String gnPTypeIdARStd       = (String) gConMap.get("gnPTypeIdARStd");	
        String gnPTypeIdARAttachStd = (String) gConMap.get("gnPTypeIdARAttachStd");
        String gnPTypeIdGLStd    = (String) gConMap.get("gnPTypeIdGLStd");	
        String gnPTypeIdAPSStd   = (String) gConMap.get("gnPTypeIdAPSStd");
        String gnPTypeIdPRJStd   = (String) gConMap.get("gnPTypeIdPRJStd");
        String gnPTypeIdREQStd   = (String) gConMap.get("gnPTypeIdREQStd");
        String gnPTypeIdBDGStd   = (String) gConMap.get("gnPTypeIdBDGStd");
        String gnPTypeIdAPARStd  = (String) gConMap.get("gnPTypeIdAPARStd");
        String gnPTypeIdBalGLStd = (String) gConMap.get("gnPTypeIdBalGLStd");         
        String gnPTypeIdFAStd    = (String) gConMap.get("gnPTypeIdFAStd");
        String gnPTypeIdCashStd  = (String) gConMap.get("gnPTypeIdCashStd");
        String gnPTypeIdAAQCStd  = (String) gConMap.get("gnPTypeIdAAQCStd");      
        String gnPTypeIdASMStd   = (String) gConMap.get("gnPTypeIdASMStd");
        String gnPTypeIdMRPStd   = (String) gConMap.get("gnPTypeIdMRPStd");         		
        String gnPTypeIdStdRun   = null;
	
    	// PTYPE_ID of the request, compared with the run id to choose the panel layout and whether
    	// to write the focus script.
    	realPTypeId = (String) searchParamMap.get("PTYPE_ID");                              //Report Screen that the true Report woud made
    	sSort       = (String) searchParamMap.get("S_SORT");                          //ORDER BY parent table.column, [parent table].column
    	sDSort       = (String) searchParamMap.get("S_DSORT");
    	sXSort       = (String) searchParamMap.get("S_XSORT");
    	sXDSort      = (String) searchParamMap.get("S_XDSORT");
    	String sHyper    = (String) searchParamMap.get("S_HYPER");
        String sSummary  = (String) searchParamMap.get("S_SUMMARY");
    	String inst      = (String) searchParamMap.get("INST");
    	String orgId     = (String) searchParamMap.get("ORG_ID");
        String sBomStr   = (String) searchParamMap.get("S_BOM_STR");
        String cHelp     = (String) searchParamMap.get("C_HELP");							    
	String cLang     = (String) searchParamMap.get("C_LANG");
        String cFixCols  = (String) searchParamMap.get("C_FIXCOLS"); 
	String cMemory        = (String) searchParamMap.get("C_MEMORY");
	String cXlsNSheets    = (String) searchParamMap.get("C_XLS_N_SHEETS");
	String cXlsPrevious   = (String) searchParamMap.get("C_XLS_PREVIOUS");
	String cXlsParams     = (String) searchParamMap.get("C_XLS_PARAMS");
        String fDBFrame   = (String) searchParamMap.get("F_DBFRAME");
        String fDBType    = (String) searchParamMap.get("F_DBTYPE");
	
    	String gvUrl    = (String) gConMap.get("gvUrl");
    	String gvImgPath  = (String) gConMap.get("gvImgPath");
    	String gvSearchFormBGColor = (String) gConMap.get("gvSearchFormBGColor");    

    	int pageId = DescribePages.PageArrId(pageTypeId);
    	// The page's run id as text; it is the PTYPE_ID the form submits to.
    	gnPTypeIdStdRun = String.valueOf(((DescribePages) DescribePages.pageArr.get(pageId)).pageIdRun);
    	hyperType = String.valueOf(((DescribePages) DescribePages.pageArr.get(pageId)).hyperType);				   
    	
    	// The page's hyperlink type is stored as gnHypType so later readers such as HyperOptGroup
    	// see it, then read back for the hidden S_HYPER_TYPE.
    	gConMap.put("gnHypType",hyperType);	
    	String gnHypType = (String) gConMap.get("gnHypType");	
    	String gvEditForm = (String) gConMap.get("gvEditForm");
    	boolean lEdit = false;                   //TO EDIT PTYPE_ID = myInstances or othersInstances 
	
        // Only the ASM and BDG page types count as edit pages that carry changed I_S_ parameters.
        if(pageTypeId.equals(gnPTypeIdASMStd)) lEdit = true;
        if(pageTypeId.equals(gnPTypeIdBDGStd)) lEdit = true;	 
	
	// The title is written only when F_DBFRAME has no IF0 anywhere; F_DBFRAME must be present.
	if(fDBFrame.indexOf("IF0")<0) GraphicsPage.searchFormTitle(out, searchParamMap, gConMap, linkMap, ((DescribePages) DescribePages.pageArr.get(pageId)).header, ((DescribePages) DescribePages.pageArr.get(pageId)).appl);                                    						
	
	// When F_DBFRAME starts with IF0 and the request is already the run page, the form is wrapped
	// in a collapsible panel: a small visible bar whose link swaps the two layers, and a hidden
	// layer holding the form. An IF0 found later in the text gives neither title nor panel.
	if(fDBFrame.indexOf("IF0")==0 && realPTypeId.equals(gnPTypeIdStdRun)){
	    out.println("<style type=\"text/css\">");
	    out.println("body, html  { scrollbar-base-color: #2D5588; }");
	    out.println("<!--#HIDDPANELFORM { position: absolute; visibility: hidden; left : -3000}-->");
	    out.println("<!--#SHWNGPANELFORM { position: static; visibility: visible; left : 0}-->");
	    out.println("</style>");
            
	    out.println("<DIV ID=\"SHWNGPANELFORM\">");
	    out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
	    out.println("<TR class=\"FormStyle\">");
	    out.println("<TD NOWRAP>");
	    out.println("<A HREF=\"javascript:ShowHideLayers('HIDDPANELFORM','DBIFORM','show');ShowHideLayers('SHWNGPANELFORM','DBIFORM','hidden');\">");
	    out.print("<IMG SRC=\""+gvImgPath+"/listaDown.png\" NAME=\"lista\" border=0></A>");  
	    out.println("</TD>");
	    out.println("</TABLE>");
	    out.println("</DIV>");
	    // Left open here; it is closed after searchFormBottom under the same test.
	    out.println("<DIV ID=\"HIDDPANELFORM\">");
	}
	
	out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
	out.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"searchform\" OnSubmit=\"return testSearchForm(this);ShW()\">");
	out.println("<TR><TH>");
	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdStdRun+"\">");  //Standart 'RUN'
	// Request values go into VALUE as they are, so a missing one prints as the text null.
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\""+sSort+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\""+sDSort+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_XSORT\" VALUE=\""+sXSort+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_XDSORT\" VALUE=\""+sXDSort+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_HYPER_TYPE\" VALUE=\""+gnHypType+"\">"); 	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_HYPER\" VALUE=\""+sHyper+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SUMMARY\" VALUE=\""+sSummary+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_BOM_STR\" VALUE=\""+sBomStr+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+inst+"\">");
	// OLD_INST, OLD_ORG_ID and OLD_LANG repeat the values the form was built with, so the next
	// request carries them next to the current INST and C_LANG.
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\""+inst+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_ORG_ID\" VALUE=\""+orgId+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_SUMONLY\" VALUE=\"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS\" VALUE=\"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_N_SHEETS\" VALUE=\""+cXlsNSheets+"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_PREVIOUS\" VALUE=\""+cXlsPrevious+"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_PARAMS\" VALUE=\""+cXlsParams+"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\""+cHelp+"\">");							    
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+cLang+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_LANG\" VALUE=\""+cLang+"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_FIXCOLS\" VALUE=\""+cFixCols+"\">");
	// C_MEMORY is always sent as OFF, whatever the request held.
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_MEMORY\" VALUE=\"OFF\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"N_COLUMN\" VALUE=\"0\">");	

	/* for graph status */
	
        String graphHlpVar; 
	
	// Graph settings are sent only when they differ from their defaults: 1 for S_GRAPH_TYPE and
	// GR_GRAPH_STYLE, -1 for the three axes, 0 for GR_ADJUST_DATE, empty for GR_OTHERS_VALUE, and
	// only ON for the two flags. Each key must be present. E.g. S_GRAPH_TYPE 3 writes a hidden
	// input, 1 writes none.
	graphHlpVar = (String) searchParamMap.get("S_GRAPH_TYPE");
	if(!graphHlpVar.equals("1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_GRAPH_TYPE\" VALUE=\""+graphHlpVar+"\">"); 
	
	graphHlpVar = (String) searchParamMap.get("GR_STRING_AXE");
	if(!graphHlpVar.equals("-1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_STRING_AXE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_DATE_AXE");
	if(!graphHlpVar.equals("-1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_DATE_AXE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_VALUE_AXE");
	if(!graphHlpVar.equals("-1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_VALUE_AXE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_GRAPH_STYLE");
	if(!graphHlpVar.equals("1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_GRAPH_STYLE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_ADJUST_DATE");
	if(!graphHlpVar.equals("0")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_ADJUST_DATE\" VALUE=\""+graphHlpVar+"\">"); 
	
	graphHlpVar = (String) searchParamMap.get("GR_OTHERS_VALUE");
	if(!graphHlpVar.equals("")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_OTHERS_VALUE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_ACUMULATE_VALUES");
	if(graphHlpVar.equals("ON")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_ACUMULATE_VALUES\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_MINUS_VALUES");
	if(graphHlpVar.equals("ON")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_MINUS_VALUES\" VALUE=\""+graphHlpVar+"\">"); 		
	
	// Frame parameters are passed on only when F_DBFRAME starts with IF0.
	if(fDBFrame.indexOf("IF0")==0){
	    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBFRAME\" VALUE=\""+fDBFrame+"\">");    
	    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBTYPE\" VALUE=\""+fDBType+"\">");    
	}
    
    	if(lEdit){
	    String key = null;
	    String value = null;
            String deflt = null;
	    // Edit pages pass on every I_S_ parameter whose value differs from its ParamMaps default.
	    // Keys shorter than four characters make substring throw, keys without a ParamMaps entry
	    // throw NullPointerException, and so does a null value; all are caught and the key is
	    // skipped.
	    for(Iterator itp = searchParamMap.keySet().iterator();itp.hasNext();){
		try{
		    key = (String) itp.next();
		    value = (String) searchParamMap.get(key);
		    deflt = ((ParamMaps)ParamMaps.paramMap.get(key)).defaultVal;
		    if(key.substring(0,4).equals("I_S_") && !value.equals(deflt) )out.println("<INPUT TYPE=\"HIDDEN\" NAME=\""+key+"\" VALUE=\""+value+"\">"); 
		}catch(Exception eParam){
		    
		}
	    }
	}
	
    	out.println("</FORM>");
    	out.println("</TH></TR>");
    	out.println("</TABLE>");

	// The common bottom part goes after the form's table and before the panel layer closes.
	GraphicsPage.searchFormBottom(out, gConMap); 
	
    	// Closes the hidden panel layer under the same test that opened it. The script after it
    	// calls FieldsAdjust twice with the final field counter, so it must come after all fields
    	// were written.
    	if(fDBFrame.indexOf("IF0")==0 && realPTypeId.equals(gnPTypeIdStdRun)) out.println("</DIV>");                    						   
	
	/** FieldSize of Current Window ***/
	out.println("<SCRIPT LANGUAGE=\"JavaScript\">FieldsAdjust("+(String)gConMap.get("gnFieldSizeCounter")+");FieldsAdjust("+(String)gConMap.get("gnFieldSizeCounter")+");</SCRIPT>");
	
	// When the request is not already the run page, the page's focus field in searchform gets the
	// cursor; the field name comes from DescribePages.
	if(!((String)searchParamMap.get("PTYPE_ID")).equals(gnPTypeIdStdRun)){
	    out.println("<SCRIPT DEFER LANGUAGE=\"JavaScript\">document.searchform."+((DescribePages) DescribePages.pageArr.get(pageId)).focus+".focus();</SCRIPT>");
	}
				
	return ret;
    }
	
	
	

  // ---- members moved from SearchForm.6.java


public static int searchFormMemory(PrintWriter out, Map searchParamMap, Map gConMap, Map linkMap,
	ArrayList sortArr,
	ArrayList rangeArr,
	String pageTypeId,
	String memFileName) {
	// Writes the search form for a saved memory file: one text field per saved column header,
	// paging links, the S_XCHOSE options and hidden state, all posting to the page's run id.
	// Stream version 7 adds hidden layers with forms for column ordering, attaching another memory
	// file, editing columns and, when a second file's columns exist, comparing columns; their
	// scripts copy choices into searchform's hidden inputs and submit it. S_ROW_NUM and
	// S_POINTER_NUM are normalised and written back. Always returns 1.
	int ret = 1;
	String sSort = (String) searchParamMap.get("S_MSORT");
	String sDSort =  (String) searchParamMap.get("S_DMSORT");
	String sXSort =  (String) searchParamMap.get("S_XSORT");
	String sXDSort =  (String) searchParamMap.get("S_XDSORT");
	String sHyper =  (String) searchParamMap.get("S_HYPER");
	String sSummary =  (String) searchParamMap.get("S_MSUMMARY");
	String inst =  (String) searchParamMap.get("INST");
	String orgId =  (String) searchParamMap.get("ORG_ID");
	String sBomStr =  (String) searchParamMap.get("S_BOM_STR");
	String cHelp =  (String) searchParamMap.get("C_HELP");
	String cLang =  (String) searchParamMap.get("C_LANG");
	String cFixCols =  (String) searchParamMap.get("C_FIXCOLS");
	String cMemory =  (String) searchParamMap.get("C_MEMORY");
	String cXlsNSheets =  (String) searchParamMap.get("C_XLS_N_SHEETS");
	String cXlsPrevious =  (String) searchParamMap.get("C_XLS_PREVIOUS");
	String cXlsParams =  (String) searchParamMap.get("C_XLS_PARAMS");
	String cXlsType =  (String) searchParamMap.get("C_XLS_TYPE");
	String fDBFrame =  (String) searchParamMap.get("F_DBFRAME");
	String fDBType =  (String) searchParamMap.get("F_DBTYPE");
	String cCompareStr =  (String) searchParamMap.get("C_COMPARE_STR");
	String cCompareView =  (String) searchParamMap.get("C_COMPARE_VIEW");
	String cEditedCols =  (String) searchParamMap.get("C_EDITED_COLUMNS");
	String sRowNum =  (String) searchParamMap.get("S_ROW_NUM");
	String sPointerNum = (String) searchParamMap.get("S_POINTER_NUM");
	int sRowNumInt = 0;
	try { sRowNumInt = Integer.valueOf(sRowNum);
	} catch (Exception eEntRep) { sRowNumInt = 0;}
	// A row count that is missing, non-numeric or below 1 becomes 10000, and the corrected text is
	// stored back so later readers of searchParamMap see it.
	if(sRowNumInt < 1) { sRowNumInt = 10000; sRowNum = "10000"; }
	searchParamMap.put("S_ROW_NUM", sRowNum);
	int sPointerNumInt = 0;
	// A non-numeric pointer becomes 0 while negative numbers are kept; the normalised value is
	// stored back as text, e.g. 007 becomes 7.
	try { sPointerNumInt = Integer.valueOf(sPointerNum);
	} catch (Exception eEntRep) { sPointerNumInt = 0;}
	searchParamMap.put("S_POINTER_NUM", String.valueOf(sPointerNumInt));	
	String gvUrl =  (String) gConMap.get("gvUrl");
	String gvImgPath =  (String) gConMap.get("gvImgPath");
	String gvApplStreamVersion =  (String) gConMap.get("gvApplStreamVersion");
	String gvXChoiceBGColor =  (String) gConMap.get("gvXChoiceBGColor");
	String gvSearchFormBGColor =  (String) gConMap.get("gvSearchFormBGColor");
	String gnPTypeIdSavedMemoryJoinKey = (String) gConMap.get("gnPTypeIdSavedMemoryJoinKey");
	int pageId = DescribePages.PageArrId(pageTypeId);
	// The page's run id, used as the form's PTYPE_ID and in the paging links.
	String gnPTypeIdStdRun = String.valueOf(((DescribePages) DescribePages.pageArr.get(pageId)).pageIdRun);
	int hyperType =  ((DescribePages) DescribePages.pageArr.get(pageId)).hyperType;
	// Stores the page's hyperlink type as gnHypType for later readers.
	gConMap.put("gnHypType", String.valueOf(hyperType));
	String gnHypType =  (String) gConMap.get("gnHypType");
	String gvEditForm = (String) gConMap.get("gvEditForm");
    boolean lEdit = false;
	String workLine = "";
	String iStr = "";
    String strTitle = "";
	String hdColFile2BeginStr = "";
    int hdColFile2Begin = 0;
	ArrayList headerArr = new ArrayList();
	ArrayList savedHeadersArr = new ArrayList();
	ArrayList savedTypesArr = new ArrayList();
	String joinKeysStr = "";
	boolean headerDefOn = false;
	boolean columnTypeOn = false;
	boolean joinKeysOn = false;
	boolean endOfForm = false;
	headerArr =  SavedMemory.MemoryHeaderLoad(gConMap, memFileName);
	// SavedMemory.MemoryHeaderLoad returns the header file's lines, split here into sections by
	// the HEADERS, COL_TYPES and JOIN_KEYS markers. Each closing marker is tested before
	// collecting and each opening marker after, so marker lines are never collected: HEADERS, A,
	// B, closing HEADERS yields headers A and B. Join-key lines are joined without separators.
	for(int i=0; i<headerArr.size(); i++) {
	    workLine = (String) headerArr.get(i);
	    if(workLine.indexOf("</HEADERS>")>=0) { headerDefOn = false;  }
		if(headerDefOn) { savedHeadersArr.add(workLine);  }
		if(workLine.indexOf("<HEADERS>")>=0) { headerDefOn = true;  }
		if(workLine.indexOf("</COL_TYPES>")>=0) { columnTypeOn = false;  }
		if(columnTypeOn) { savedTypesArr.add(workLine); }
		if(workLine.indexOf("<COL_TYPES>")>=0) { columnTypeOn = true; }
		if(workLine.indexOf("</JOIN_KEYS>")>=0) { joinKeysOn = false;  }
		if(joinKeysOn) { joinKeysStr = joinKeysStr + workLine; }
		if(workLine.indexOf("<JOIN_KEYS>")>=0) { joinKeysOn = true;  }
        // The value follows the 20-character opening HDCOL_FILE02_BEGIN tag, which must start the
        // line; the closing tag is cut below, e.g. the two tags around 5 give 5.
        if(workLine.indexOf("<HDCOL_FILE02_BEGIN>")>=0) { hdColFile2BeginStr = workLine.substring(20); }
	}
	if(hdColFile2BeginStr==null) {hdColFile2BeginStr = ""; }
	if(hdColFile2BeginStr.indexOf("</HDCOL_FILE02_BEGIN>")>0) {
		hdColFile2BeginStr = hdColFile2BeginStr.substring(0,hdColFile2BeginStr.indexOf("</HDCOL_FILE02_BEGIN>")); 
	}
	// A missing or non-numeric value becomes 0. The number is the 1-based position of the second
	// file's first column; compare mode needs it above 2.
	try {
	   hdColFile2Begin = Integer.valueOf(hdColFile2BeginStr);
	} catch(Exception eIntTest) {
	   hdColFile2Begin = 0;
	}
    // Version 7 maps the S_XCHOSE action values to their hidden layers; REVOKEDITMEMODE instead
    // clears C_EDITED_COLUMNS and submits searchform at once.
    if (gvApplStreamVersion.equals("7")) {
        out.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
        out.println("function ActiveSelectBox(val) {");
        out.println(" if (val == 'C_ACTION:COLORDERING') ShowHideLayers('COLORDERINGDIV','DOSTATIC','show'); ");
        out.println(" if (val == 'C_ACTION:ATTACHMEMFILE') ShowHideLayers('ATTACHMEMFILEDIV','DOSTATIC','show'); ");
		out.println(" if (val == 'C_ACTION:COMPAREMODE') ShowHideLayers('COMPAREMODEDIV','DOSTATIC','show'); ");
		out.println(" if (val == 'C_ACTION:EDITMEMMODE') ShowHideLayers('EDITMEMMODEDIV','DOSTATIC','show'); ");
		out.println(" if (val == 'C_ACTION:REVOKEDITMEMODE') { document.searchform.C_EDITED_COLUMNS.value = ''; document.searchform.submit();} ");
		out.println(" } ");
		out.println(" --></SCRIPT>");
    }
    // Title unless F_DBFRAME contains IF0; unlike searchFormDetail, the panel below needs only
    // F_DBFRAME starting with IF0, not the request being the run page.
    if(fDBFrame.indexOf("IF0")<0) {
		GraphicsPage.searchFormTitleMem(out, searchParamMap, gConMap, linkMap, SavedMemory.GetMemTitle(gConMap, memFileName), 
               ((DescribePages) DescribePages.pageArr.get(pageId)).appl,
               memFileName);
    } 

    if(fDBFrame.indexOf("IF0")==0) {
        out.println("<style type=\"text/css\">");
        out.println("body, html  { scrollbar-base-color: #2D5588; }");
        out.println("<!--#HIDDPANELFORM { position: absolute; visibility: hidden; left : -3000}-->");
        out.println("<!--#SHWNGPANELFORM { position: static; visibility: visible; left : 0}-->");
        out.println("</style>" );
        out.println("<DIV ID=\"SHWNGPANELFORM\">");
        out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
        out.println("<TR class=\"FormStyle\">");
        out.println("<TD NOWRAP>");
		out.println("<A HREF=\"javascript:ShowHideLayers('HIDDPANELFORM','DBIFORM','show');ShowHideLayers('SHWNGPANELFORM','DBIFORM','hidden');\">");
        out.print("<IMG SRC=\""+gvImgPath+"/listaDown.png\" NAME=\"lista\" border=0></A>");
        out.println("</TD>");
        out.println("</TABLE>");
        out.println("</DIV>");
        out.println("<DIV ID=\"HIDDPANELFORM\">");
    } 
    out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
    out.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"searchform\" OnSubmit=\"return testSearchForm(this);ShW()\">");
	for(int i=0; i<savedHeadersArr.size(); i++) {
	    workLine = (String) savedHeadersArr.get(i);
		// The label drops the HDRC and closing HORIZON tags and turns each opening HORIZON tag
		// into a space; these patterns hold no regular-expression metacharacters, so replaceAll
		// matches them literally.
		strTitle = workLine.replaceAll("<HDRC>","");
		strTitle = strTitle.replaceAll("</HDRC>","");
		strTitle = strTitle.replaceAll("<HORIZON>"," ");
		strTitle = strTitle.replaceAll("</HORIZON>","");
        iStr = String.valueOf(i+1);
		// Fields are named S_VARIABLE_01 upward in header order, two digits below 10.
		if(i+1<10) { iStr = "0"+iStr; }
		// Rows hold 12 fields; the 70% filler cell is added only once, at the end of the first
		// full row.
		if(i % 12 == 0) {
			if(i > 0) {
				if(!endOfForm) {
					out.println("<TH WIDTH=\"70%\"></TH>");
					endOfForm = true;
				}
				out.println("</TR>");
			}
    		out.println("<TR class=\"FormStyle\">");
		}
		out.println("<TH>");
		// Form code Memory keeps CZK in titles unchanged, as searchFormTitleHelp tests for it.
		searchFormField(out, "I", searchParamMap, gConMap, 10, "S_VARIABLE_"+iStr, strTitle, "Memory", "FormStyle","");
		out.println("</TH>");
	}

	// Closes the last row; the filler goes there only when the first row was never filled: 5
	// headers give COLSPAN=2 (7 - 5), 9 give a plain filler, and exactly 12 give none.
	if(savedHeadersArr.size()>0) {
		if(!endOfForm) {
			if(savedHeadersArr.size() < 12) {
				if(savedHeadersArr.size() < 7) {
					out.println("<TH COLSPAN="+(7-savedHeadersArr.size())+" WIDTH=\"70%\"></TH>");
				} else {
					out.println("<TH WIDTH=\"70%\"></TH>");
				}
			}
			endOfForm = true;
		}
		out.println("</TR>");
	}
    out.println("<TR class=\"FormStyle\">");
   	out.print("<TH NOWRAP>"+GetLang("gxLangRowNum")+"</TH>");
   	out.print("<TH ALIGN=LEFT><INPUT TYPE=\"TEXT\" SIZE=4 NAME=\"S_ROW_NUM\" VALUE=\""+sRowNum+"\"></TH>");
    out.print("<TH NOWRAP>");
	// Previous appears only when a full page of rows lies before the pointer: with 50 rows and
	// pointer 100 it links to pointer 50 and Next to 150, while pointer 30 shows only Next. Next
	// is always shown.
	if(sPointerNumInt >= sRowNumInt) {
        out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStdRun+
			"&S_ROW_NUM="+String.valueOf(sRowNumInt)+
			"&S_POINTER_NUM="+String.valueOf(sPointerNumInt-sRowNumInt)+
			"&MEM_FILE="+escapeHtml(memFileName)+"\">");
		out.print("<FONT COLOR=WHITE><< "+GetLang("gwLangPrevious")+"</FONT>");
       	out.print("</A>");
	}
    out.println("</TH>");
    out.print("<TH NOWRAP>");
	out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStdRun+
			"&S_ROW_NUM="+String.valueOf(sRowNumInt)+
			"&S_POINTER_NUM="+String.valueOf(sPointerNumInt+sRowNumInt)+
			"&MEM_FILE="+escapeHtml(memFileName)+"\">");
	out.print("<FONT COLOR=WHITE>"+GetLang("gwLangNext")+" >></FONT>");
   	out.print("</A>");
    out.println("</TH>");
    out.println("<TH>");
	out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
    out.println("</TH>");
    out.println("<TH COLSPAN=2>");	
    // Version 7 hands the chosen value to ActiveSelectBox, which shows the matching layer.
    if (gvApplStreamVersion.equals("7")) {
        out.println("<SELECT NAME=\"S_XCHOSE\" SIZE=1 OnChange=\"ActiveSelectBox(this[this.selectedIndex].value);\">");
    } else {
        out.println("<SELECT NAME=\"S_XCHOSE\" SIZE=1>");
    }
	ExtraOptGroup(out, gConMap);
    String lStyle = "";
   	out.println("<OPTGROUP LABEL=\""+GetLang("gsLangCustom")+"\">");
    out.println("<OPTION VALUE=\"C_XLS:ON\">"+GetLang("gsLangXLS"));
	// Export XLS parametry, EX97 spec.	 
	if(gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {	
		lStyle = "";
		if(!cXlsNSheets.equals("ON")) { lStyle = " style=\"background-color: "+gvXChoiceBGColor+"\"";  } 
		out.println("<OPTION VALUE=\"C_XLS_N_SHEETS:OFF\""+lStyle+">"+GetLang("gsLangXLSToOneSheet"));
		lStyle = ""; 
		if(cXlsNSheets.equals("ON")) { lStyle = " style=\"background-color: "+gvXChoiceBGColor+"\"";  }
		out.println("<OPTION VALUE=\"C_XLS_N_SHEETS:ON\""+lStyle+">"+GetLang("gsLangXLSSplitToSheets"));
		lStyle = "";
		if(!cXlsPrevious.equals("ON")) { lStyle = " style=\"background-color: "+gvXChoiceBGColor+"\""; }
		out.println("<OPTION VALUE=\"C_XLS_PREVIOUS:OFF\""+lStyle+">"+GetLang("gsLangXLSNoGrouping"));
		lStyle = "";
		if(cXlsPrevious.equals("ON")) { lStyle = " style=\"background-color: "+gvXChoiceBGColor+"\""; }
		out.println("<OPTION VALUE=\"C_XLS_PREVIOUS:ON\""+lStyle+">"+GetLang("gsLangXLSGrouping"));
		lStyle = "";
		if(!cXlsType.equals("EX97")) { lStyle = " style=\"background-color: "+gvXChoiceBGColor+"\""; }
		out.println("<OPTION VALUE=\"C_XLS_TYPE:OFF\""+lStyle+">"+GetLang("gsLangXLS")+" "+GetLang("gsLangSortStandard"));
		lStyle = "";
		if(cXlsType.equals("EX97")) { lStyle = " style=\"background-color: "+gvXChoiceBGColor+"\""; }
		out.println("<OPTION VALUE=\"C_XLS_TYPE:EX97\""+lStyle+">"+GetLang("gsLangXLSEx97"));
	}
	out.println("</OPTGROUP>");
    if (gvApplStreamVersion.equals("7")) {
		out.println("<OPTGROUP LABEL=\""+GetLang("gxLangSpecialModes")+"\">");
        out.println("<OPTION VALUE=\"C_ACTION:COLORDERING\">"+GetLang("gfLangColumnsOrderingMode")+"</OPTION>");
        out.println("<OPTION VALUE=\"C_ACTION:ATTACHMEMFILE\">"+GetLang("gfLangAttachingMode")+"</OPTION>"); 	
		// Compare mode is offered only when the second file's columns start after position 2.
		if(hdColFile2Begin > 2) {
		    out.println("<OPTION VALUE=\"C_ACTION:COMPAREMODE\">"+GetLang("gxLangCompareMode")+"</OPTION>");
		}
		// C_EDITED_COLUMNS must be present; a non-empty value offers revoking the edit mode
		// instead of entering it.
		if(cEditedCols.length() > 0) {
			out.println("<OPTION VALUE=\"C_ACTION:REVOKEDITMEMODE\">"+GetLang("gfLangRevokeEditMode")+"</OPTION>");
		} else {
            out.println("<OPTION VALUE=\"C_ACTION:EDITMEMMODE\">"+GetLang("gfLangEditMode")+"</OPTION>");
		}
		out.println("</OPTGROUP>");
    }
    out.println("</SELECT></TH>");
    out.println("</TR>");
    out.println("<TR><TH>");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdStdRun+"\">");
    // Hidden state is escaped with escapeHtml, which turns a missing value into the text null.
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_MSORT\" VALUE=\""+escapeHtml(sSort)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DMSORT\" VALUE=\""+escapeHtml(sDSort)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_XSORT\" VALUE=\""+escapeHtml(sXSort)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_XDSORT\" VALUE=\""+escapeHtml(sXDSort)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_MSUMMARY\" VALUE=\""+escapeHtml(sSummary)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+escapeHtml(inst)+"\">");
    // Parametre na ucel exportu do XLS
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS\" VALUE=\"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_N_SHEETS\" VALUE=\""+escapeHtml(cXlsNSheets)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_PREVIOUS\" VALUE=\""+escapeHtml(cXlsPrevious)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_PARAMS\" VALUE=\""+escapeHtml(cXlsParams)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_TYPE\" VALUE=\""+escapeHtml(cXlsType)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\""+escapeHtml(cHelp)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+escapeHtml(cLang)+"\">");		
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_LANG\" VALUE=\""+escapeHtml(cLang)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_FIXCOLS\" VALUE=\""+escapeHtml(cFixCols)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_MEMORY\" VALUE=\"OFF\">"); 
    // The compare and ordering strings start empty on every form and are filled by the scripts
    // right before submitting.
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_COMPARE_STR\" VALUE=\""+""+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_COMPARE_VIEW\" VALUE=\""+""+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_COLUMNS_ORDERING\" VALUE=\""+""+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_EDITED_COLUMNS\" VALUE=\""+escapeHtml(cEditedCols)+"\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"N_COLUMN\" VALUE=\""+0+"\">");	
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"MEM_FILE\" VALUE=\""+escapeHtml(memFileName)+"\">");
	if(fDBFrame.indexOf("IF0")==0) {
       out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBFRAME\" VALUE=\""+escapeHtml(fDBFrame)+"\">");
       out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBTYPE\" VALUE=\""+escapeHtml(fDBType)+"\">");
    }
    out.println("</FORM>");
    out.println("</TH></TR>");
    out.println("</TABLE>");
	//Formulare pro volbu Extra voleb
    if (gvApplStreamVersion.equals("7")) {
        // Version 7 only: layer styles, scripts and helper forms. The layers start off-screen and
        // hidden until ActiveSelectBox shows them.
        out.println("<style type=\"text/css\">" );
        out.println("<!--");
        // definice CSS stylu
        out.println(".colordering { border-right: #000000 1px solid; border-top: #000000 1px solid; ");
        out.println(" border-left: #000000 1px solid; border-bottom: #000000 1px solid;  } ");
        out.println("-->");
        out.println("<!--#COLORDERINGDIV { position: absolute; top:-1000px; visibility: hidden;}-->");
        out.println("<!--#ATTACHMEMFILEDIV { position: absolute; top:-200px; visibility: hidden;}-->"); 
        out.println("<!--#EDITMEMMODEDIV { position: absolute; top:-1000px; visibility: hidden;}-->" );
        out.println("</style>" );
		/* ----- Doplnovani joinKey	*/		
		out.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
		// Asks the join-key page for HTML by XMLHttpRequest, or ActiveXObject where the browser
		// offers it, and puts the answer into PlaceOfKyeJoinHtml. INST, C_LANG and the file name
		// are escaped with escapeJs for the JavaScript string; I_FILE_NUM and the URI-encoded
		// I_NAME are read from the form at click time.
		out.println("function DoplnKeyJoinHtml(f) {");
		out.println("if (window.ActiveXObject) {");  //pro Internet Explorer
		out.println("  httpRequest = new ActiveXObject(\"Microsoft.XMLHTTP\");");
		out.println("} else {"); //pro ostatni prohlizece
		out.println("  httpRequest = new XMLHttpRequest();");
		out.println("}");
		out.println("httpRequest.open(\"GET\", \""+gvUrl+"?PTYPE_ID="+gnPTypeIdSavedMemoryJoinKey+
			"&INST="+escapeJs(inst)+"&C_LANG="+escapeJs(cLang)+"&MEM_FILE="+escapeJs(memFileName)+
			"&I_LINK="+escapeJs(memFileName)+"&I_FILE_NUM=\" + f.I_FILE_NUM.value + \"&I_NAME=\" + encodeURI(f.I_NAME.value), true);");
		out.println("httpRequest.onreadystatechange = function () {processRequest(); } ");
		out.println("httpRequest.send(null);");
		out.println("}");
		out.println("function processRequest()");
		out.println("{");
		// Only a completed request (readyState 4) is handled: status 200 fills the placeholder,
		// any other status shows an alert with the status.
		out.println("  if (httpRequest.readyState == 4) {");
		out.println("    if(httpRequest.status == 200) {");
	    out.println("      var PlaceOfKyeJoinHtml = document.getElementById(\"PlaceOfKyeJoinHtml\");");
		out.println("      PlaceOfKyeJoinHtml.innerHTML = httpRequest.responseText;");
		out.println("    } else {");
		out.println("        alert(\"Chyba pri nacitani stanky\"+ httpRequest.status +\":\"+ httpRequest.statusText);");		
		out.println("    }");
		out.println("  }"); 
		out.println("}");
		/* ----- Kontroluj parametry volby MEMORY JOIN formulare pro rezim pridavani  */
		out.println(" function control_memjoin_params(f) { ");
		// Refuses an empty name with an alert before any request is sent.
		out.println(" if (f.I_NAME.value == \"\") { ");
		out.println(" alert(\""+GetLang("gwLangName")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
		out.println(" DoplnKeyJoinHtml(f);");
		out.println(" } ");
		/* ----- Doplnovani hidden position pro sloupce	*/
		out.println(" function columnOrderingIns(idx,val) { ");
		// Each click fills the next slot: the counter starts at 1, so the first click sets
		// HLP_COLUMN1 to the title and HLP_COLUMN1_IDX to the column number, then the counter
		// becomes 2.
		out.println("   var cntr = Number(document.ColOrdering.HLP_CORD_COUNTER.value);");
		out.println("   cntr = cntr + 1; ");
		out.println("   document.ColOrdering.elements['HLP_COLUMN' + document.ColOrdering.HLP_CORD_COUNTER.value].value=val; ");
		out.println("   document.ColOrdering.elements['HLP_COLUMN' + document.ColOrdering.HLP_CORD_COUNTER.value + '_IDX'].value=idx; ");				
		out.println("   document.ColOrdering.HLP_CORD_COUNTER.value=cntr;");
		out.println(" } ");
		/* ----- Kontroluj volby prerovnani sloupcu	*/
		out.println(" function control_col_ordering_params(f) { ");
		// Appends ||n|| for each filled slot 1 to counter - 1 into C_COLUMNS_ORDERING and submits;
		// clicking column 3 then column 1 gives ||3||||1||.
		out.println("   for (var i=1;i<document.ColOrdering.HLP_CORD_COUNTER.value;i++) {");
		out.println("     document.searchform.C_COLUMNS_ORDERING.value = document.searchform.C_COLUMNS_ORDERING.value + \"||\" + document.ColOrdering.elements['HLP_COLUMN' + i + '_IDX'].value + \"||\"; ");
		out.println("   } ");
		out.println("   document.searchform.submit(); ");
		out.println(" } ");
		/* ----- Kontroluj volby editovaneho formuláre	*/
		out.println(" function control_edit_mode_params(f) { ");
		// For each ticked column i adds ||i:length||, e.g. column 2 with length 10 gives ||2:10||,
		// then submits searchform; the loop bound is the header count known when the page was
		// built.
		out.println("   for (var i=1;i<"+(savedHeadersArr.size()+1)+";i++) {");
		out.println("     if (document.EditingMode.elements['HLP_EDIT_COL' + i].checked) {");
		out.println("       document.searchform.C_EDITED_COLUMNS.value = document.searchform.C_EDITED_COLUMNS.value + \"||\" + i + \":\" + document.EditingMode.elements['HLP_COL_LENGTH' + i].value + \"||\"; ");
		out.println("     } ");
		out.println("   } ");
		out.println("   document.searchform.submit(); ");
		out.println(" } ");
		 if(hdColFile2Begin > 2) {
			/* ----- Doplnovani hidden position pro porovnani	*/
			out.println(" function compareFieldsIns(filenum,idx,val) { ");
			// Writes the clicked column into the pair slot HLP_COUNTER points at, for file 01 or
			// 02.
			out.println("   document.CompareMode.elements['HLP_FILE' + filenum + '_CMP0' + document.CompareMode.HLP_COUNTER.value].value=val; ");
			out.println("   document.CompareMode.elements['HLP_FILE' + filenum + '_CMP0' + document.CompareMode.HLP_COUNTER.value + '_IDX'].value=idx; ");				
			out.println(" } ");
			/* ----- Kontroluj volby porovnavani	*/
			out.println(" function addNextCompare() { ");
			// The tests run from 4 down to 1 so the counter moves up exactly one step per click,
			// at most to 5; in ascending order a 1 would cascade straight to 5. The new pair's
			// row, line and second box are then shown.
			out.println("   if (document.CompareMode.HLP_COUNTER.value == '4') document.CompareMode.HLP_COUNTER.value = '5'; ");				
			out.println("   if (document.CompareMode.HLP_COUNTER.value == '3') document.CompareMode.HLP_COUNTER.value = '4'; ");
			out.println("   if (document.CompareMode.HLP_COUNTER.value == '2') document.CompareMode.HLP_COUNTER.value = '3'; ");				
			out.println("   if (document.CompareMode.HLP_COUNTER.value == '1') document.CompareMode.HLP_COUNTER.value = '2'; ");				
			out.println("   ShowHideLayers('COMPAREMODEDIV0' + document.CompareMode.HLP_COUNTER.value,'DOSTATIC','show'); ");
			out.println("   ShowHideLayers('COMPAREMODEDIV0' + document.CompareMode.HLP_COUNTER.value + 'LN','DOSTATIC','show'); ");
			out.println("   ShowHideLayers('COMPAREMODEDIV0' + document.CompareMode.HLP_COUNTER.value + 'SC','DOSTATIC','show'); ");			
			out.println(" } ");
			/* ----- Kontroluj volby porovnavani	*/
			out.println(" function deleteActCompare() { ");
			// Clears the current pair, hides its row unless it is the first, then steps the
			// counter down one; here the tests run upward from 2 for the same single-step reason.
			out.println("   document.CompareMode.elements['HLP_FILE01_CMP0' + document.CompareMode.HLP_COUNTER.value].value=''; ");				
			out.println("   document.CompareMode.elements['HLP_FILE01_CMP0' + document.CompareMode.HLP_COUNTER.value + '_IDX'].value=''; ");				
			out.println("   document.CompareMode.elements['HLP_FILE02_CMP0' + document.CompareMode.HLP_COUNTER.value].value=''; ");				
			out.println("   document.CompareMode.elements['HLP_FILE02_CMP0' + document.CompareMode.HLP_COUNTER.value + '_IDX'].value=''; ");				
			out.println("   if (document.CompareMode.HLP_COUNTER.value != '1') {");
			out.println("     ShowHideLayers('COMPAREMODEDIV0' + document.CompareMode.HLP_COUNTER.value,'DOSTATIC','hidde'); ");
			out.println("     ShowHideLayers('COMPAREMODEDIV0' + document.CompareMode.HLP_COUNTER.value + 'LN','DOSTATIC','hidde'); ");
			out.println("     ShowHideLayers('COMPAREMODEDIV0' + document.CompareMode.HLP_COUNTER.value + 'SC','DOSTATIC','hidde'); ");			
			out.println("   } ");
			out.println("   if (document.CompareMode.HLP_COUNTER.value == '2') document.CompareMode.HLP_COUNTER.value = '1'; ");				
			out.println("   if (document.CompareMode.HLP_COUNTER.value == '3') document.CompareMode.HLP_COUNTER.value = '2'; ");
			out.println("   if (document.CompareMode.HLP_COUNTER.value == '4') document.CompareMode.HLP_COUNTER.value = '3'; ");				
			out.println("   if (document.CompareMode.HLP_COUNTER.value == '5') document.CompareMode.HLP_COUNTER.value = '4'; ");				
			out.println(" } ");
			/* ----- Kontroluj volby provedeni porovnavani	*/
			out.println(" function MakeComparison() { ");
			// Builds C_COMPARE_STR as ||a:b|| per pair 1 to counter from the hidden index fields,
			// e.g. pairs 3/7 and 5/9 give ||3:7||||5:9||, and C_COMPARE_VIEW as view:lines, then
			// submits.
			out.println("   for (var i=1;i<=document.CompareMode.HLP_COUNTER.value;i++) {"); 
			out.println("     document.searchform.C_COMPARE_STR.value = document.searchform.C_COMPARE_STR.value + \"||\" + document.CompareMode.elements['HLP_FILE01_CMP0' + i + '_IDX'].value + \":\"; ");
			out.println("     document.searchform.C_COMPARE_STR.value = document.searchform.C_COMPARE_STR.value + document.CompareMode.elements['HLP_FILE02_CMP0' + i + '_IDX'].value + \"||\"; ");
			out.println("   } ");
			out.println("   document.searchform.C_COMPARE_VIEW.value = document.CompareMode.HPL_CMP_VIEW.value + ':' + document.CompareMode.HPL_CMP_LINES.value; ");			
			out.println("   document.searchform.submit(); ");							   					  
			out.println(" } ");
		 }
		out.println(" --></SCRIPT>");
		/* ----- Start of form => tabulka pro poradi sloupcu	*/
		out.println("<DIV ID=\"COLORDERINGDIV\">");
		out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
		out.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"ColOrdering\">");
		out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"HLP_CORD_COUNTER\" VALUE=\"1\">");
		out.println("<TR class=\"FormStyle\">");
		for(int i=0; i<savedHeadersArr.size(); i++) {
			if(i % 12 == 0) {
	    		out.println("</TR><TR class=\"FormStyle\">");
			}
			out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"HLP_COLUMN"+(i+1)+"_IDX\" VALUE=\"\">");
		    out.println("<TH NOWRAP><INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"HLP_COLUMN"+(i+1)+"\" VALUE=\"\" class=\"colordering\" style=\"text-align:center;\"></TH>");
		}
		out.println("</TR>");
		out.println("<TR class=\"FormStyle\">");
		for(int i=0; i<savedHeadersArr.size(); i++) {
			if(i % 12 == 0) {
	    		out.println("</TR><TR class=\"FormStyle\">");
			}
			workLine = (String) savedHeadersArr.get(i);
			strTitle = workLine.replaceAll("<HDRC>","");
			strTitle = strTitle.replaceAll("</HDRC>","");
			strTitle = strTitle.replaceAll("<HORIZON>"," ");
			strTitle = strTitle.replaceAll("</HORIZON>","");
			out.println("<TH NOWRAP><A HREF=\"javascript:columnOrderingIns("+(i+1)+",'"+strTitle+"');\"><FONT COLOR=YELLOW>"+strTitle+"</FONT></A></TH>");
		}
		out.println("</TR>");
		out.println("<TR class=\"FormStyle\"><TH COLSPAN=12 NOWRAP>");
		out.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangNext")+"&nbsp;\" onClick=\"control_col_ordering_params(this.form)\"/>");
		out.println("</TH></TR>");
		out.println("</FORM>");
		out.println("</TABLE>");
		out.println("</DIV>");
		/* ----- Start of form => tabulka pro vybrane Memory Join	*/
		out.println("<DIV ID=\"ATTACHMEMFILEDIV\">");
		out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
		out.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"AttachMode\">");
		out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSavedMemoryJoinKey+"\">");
		out.println("<TR class=\"FormStyle\"><TH NOWRAP>"+GetLang("gwLangName")+"</TH><TH>:</TH>");
		out.println("<TH><INPUT TYPE=\"TEXT\" SIZE=50 NAME=\"I_NAME\" VALUE=\"\" Class=NormFld></TH>");
		out.println("<TH NOWRAP>&nbsp;&nbsp;</TH><TH NOWRAP>"+GetLang("gfLangJoiningReport")+"</TH><TH>:</TH>");
		out.println("<TH NOWRAP><SELECT NAME=\"I_FILE_NUM\" SIZE=1>"); 
		SavedMemory.SelectBoxSavedMemory(out, gConMap);
		out.println("</SELECT></TH><TH ALIGN=LEFT NOWRAP WIDTH=\"100%\">&nbsp;&nbsp;");
		out.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangNext")+"&nbsp;\" onClick=\"control_memjoin_params(this.form)\"/>");
		out.println("</TH></TR>");
		out.println("</FORM>");
		out.println("</TABLE>");
		out.println("<TABLE BGCOLOR=WHITE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=100%><TR class=\"FormStyle\"><TD>"); 
		out.println("<DIV id=\"PlaceOfKyeJoinHtml\">"); 								  
		out.println("</DIV>");
		out.println("</TD></TR></TABLE>");
		out.println("</DIV>");
		/* ----- Start of form => tabulka pro vybrane editovacich stlpcov	*/
		out.println("<DIV ID=\"EDITMEMMODEDIV\">");
		out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
		out.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"EditingMode\">");
		out.println("<TR class=\"FormStyle\">");
		for(int i=0; i<savedHeadersArr.size(); i++) {
			if(i % 4 == 0) {
	    		out.println("<TH WIDTH=40%></TH></TR><TR class=\"FormStyle\">");
			}
			workLine = (String) savedHeadersArr.get(i);
			strTitle = workLine.replaceAll("<HDRC>","");
			strTitle = strTitle.replaceAll("</HDRC>","");
			strTitle = strTitle.replaceAll("<HORIZON>"," ");
			strTitle = strTitle.replaceAll("</HORIZON>","");
			out.println("<TH ALIGN=RIGHT NOWRAP><INPUT TYPE=\"CHECKBOX\" NAME=\"HLP_EDIT_COL"+(i+1)+"\" VALUE=\"ON\"></TH>");
		    out.println("<TH NOWRAP>"+strTitle+"</TH>");
			out.println("<TH ALIGN=LEFT NOWRAP><INPUT TYPE=\"TEXT\" SIZE=6 NAME=\"HLP_COL_LENGTH"+(i+1)+"\" VALUE=\"10\"></TH>");
		}
		out.println("</TR>");
		out.println("<TR class=\"FormStyle\"><TH COLSPAN=13 NOWRAP>");
		out.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangNext")+"&nbsp;\" onClick=\"control_edit_mode_params(this.form)\"/>");
		out.println("</TH></TR>");
		out.println("</FORM>");
		out.println("</TABLE>");
		out.println("</DIV>");
		/* ----- Start of form => tabulka pro vybrane Fields COMPARE	*/
		if(hdColFile2Begin > 2) {
		    int hlpCounter = 1;
		    String hlpTemp = "";
		    String hlpFile01 = "";
		    String hlpFile02 = "";
			// Counts saved pairs as 1 plus the colons after the first one, since each pair a:b
			// holds one colon: ||3:7||||5:9|| has one more colon, giving 2. Without any colon the
			// count stays 1.
			if (cCompareStr.indexOf(":")>0) {
			   hlpTemp = cCompareStr.substring(cCompareStr.indexOf(":")+1);
			   while (hlpTemp.indexOf(":") > 0) {
				  hlpCounter = hlpCounter + 1;
				  hlpTemp = hlpTemp.substring(hlpTemp.indexOf(":")+1);
			   }
			}		
			out.println("<style type=\"text/css\">" );
			out.println("<!--");
			out.println(".compare { border-right: #000000 1px solid; border-top: #000000 1px solid; ");
			out.println(" border-left: #000000 1px solid; border-bottom: #000000 1px solid;  } ");
			out.println("-->");
			out.println("<!--#COMPAREMODEDIV { position: absolute; top:-1000px; visibility: hidden;}-->");
			//vypis vsechny tabulky
			for(int i=2; i<=5; i++) {	
				if (hlpCounter >= i) {
					out.println("<!--#COMPAREMODEDIV0"+i+" { position: static;visibility: visible;}-->");
					out.println("<!--#COMPAREMODEDIV0"+i+"LN { position: static;visibility: visible;}-->");
					out.println("<!--#COMPAREMODEDIV0"+i+"SC { position: static;visibility: visible;}-->");
				} else { //schovej tabulky
					out.println("<!--#COMPAREMODEDIV0"+i+" { position: absolute;visibility: hidden;}-->");
					out.println("<!--#COMPAREMODEDIV0"+i+"LN { position: absolute;visibility: hidden;}-->");
					out.println("<!--#COMPAREMODEDIV0"+i+"SC { position: absolute;visibility: hidden;}-->");
				}
			}
			out.println("</style>" );
			out.println("<DIV ID=\"COMPAREMODEDIV\">");
			out.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
			out.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"CompareMode\">");
			// HLP_COUNTER starts at the saved pair count, so the add and delete scripts continue
			// from there.
			out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"HLP_COUNTER\" VALUE=\""+hlpCounter+"\">");
			//nastavim si parametry formulare (hidden parametry) - indexy
			hlpTemp = cCompareStr;
			// Restores the saved index pairs into the five hidden slots: the text after the last
			// || before a colon is the file 01 index and the text up to the next || is the file 02
			// index, so ||3:7||||5:9|| fills slots 1 and 2 with 3/7 and 5/9. Slots beyond the
			// count stay empty. C_COMPARE_STR must be present.
			for(int i=1; i<=5; i++) {
				hlpFile01 = ""; hlpFile02 = "";  
				if (hlpCounter >= i && cCompareStr.length() > 2) {
					hlpFile01 = hlpTemp.substring(0,hlpTemp.indexOf(":")); 
					hlpFile01 = hlpFile01.substring(hlpFile01.lastIndexOf("||")+2);
					hlpTemp = hlpTemp.substring(hlpTemp.indexOf(":")+1);
					hlpFile02 = hlpTemp.substring(0,hlpTemp.indexOf("||")); 
				}
				out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"HLP_FILE01_CMP0"+i+"_IDX\" VALUE=\""+escapeHtml(hlpFile01)+"\">");
				out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"HLP_FILE02_CMP0"+i+"_IDX\" VALUE=\""+escapeHtml(hlpFile02)+"\">");
			 }
			// For the visible boxes, each column number in the saved string is replaced with its
			// title through GlobalFuns.RenameStrAll, matching ||n: for file 01 and :n|| for file
			// 02.
			if(cCompareStr.length() > 2) {
				hlpTemp = cCompareStr;
				for(int i=0; i<savedHeadersArr.size(); i++) {
					workLine = (String) savedHeadersArr.get(i);
					strTitle = workLine.replaceAll("<HDRC>","");
					strTitle = strTitle.replaceAll("</HDRC>","");
					strTitle = strTitle.replaceAll("<HORIZON>"," ");
					strTitle = strTitle.replaceAll("</HORIZON>","");
					if(hlpTemp.indexOf("||"+(i+1)+":")>=0) {
						hlpTemp = GlobalFuns.RenameStrAll(hlpTemp,"||"+(i+1)+":","||"+strTitle+":");
					}
					if(hlpTemp.indexOf(":"+(i+1)+"||")>=0) {
						hlpTemp = GlobalFuns.RenameStrAll(hlpTemp,":"+(i+1)+"||",":"+strTitle+"||");
					}
				}
			}
			//vypis prvej tabulky (na vstupu mam uz indexy premenenej hlaviccki)
			hlpFile01 = ""; hlpFile02 = "";
			// The first pair is always drawn, parsed from the retitled string the same way as the
			// hidden indexes.
			if (cCompareStr.length() > 2) {
				hlpFile01 = hlpTemp.substring(0,hlpTemp.indexOf(":")); 
				hlpFile01 = hlpFile01.substring(hlpFile01.lastIndexOf("||")+2);
				hlpTemp = hlpTemp.substring(hlpTemp.indexOf(":")+1);
				hlpFile02 = hlpTemp.substring(0,hlpTemp.indexOf("||")); 
			}
			out.println("<TR class=\"FormStyle\"><TH WIDTH=\"20%\" NOWRAP></TH><TH NOWRAP>");
			out.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"HLP_FILE01_CMP01\" VALUE=\""+escapeHtml(hlpFile01)+"\" class=\"compare\" style=\"text-align:center;\">");
			out.println("</TH>");
			out.println("<TH WIDTH=\"30%\" NOWRAP>");
			out.println("<TABLE BGCOLOR=WHITE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=100%><TR><TD BGCOLOR=#000000 WIDTH=\"100%\"></TD></TR></TABLE>"); 
			out.println("</TH>");
			out.println("<TH NOWRAP>");
			out.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"HLP_FILE02_CMP01\" VALUE=\""+escapeHtml(hlpFile02)+"\" class=\"compare\" style=\"text-align:center;\">");
			out.println("</TH><TH WIDTH=\"20%\" NOWRAP></TH></TR>");
			//postupne vypis f0x
			for(int i=2; i<=5; i++) {
				hlpFile01 = ""; hlpFile02 = "";
				if (hlpCounter >= i && cCompareStr.length() > 2) {
					hlpFile01 = hlpTemp.substring(0,hlpTemp.indexOf(":")); 
					hlpFile01 = hlpFile01.substring(hlpFile01.lastIndexOf("||")+2);
					hlpTemp = hlpTemp.substring(hlpTemp.indexOf(":")+1);
					hlpFile02 = hlpTemp.substring(0,hlpTemp.indexOf("||")); 
				}
				//tabulka1
				out.println("<TR class=\"FormStyle\"><TH WIDTH=\"20%\" NOWRAP></TH><TH NOWRAP><DIV ID=\"COMPAREMODEDIV0"+i+"\">");
				out.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"HLP_FILE01_CMP0"+i+"\" VALUE=\""+escapeHtml(hlpFile01)+"\" class=\"compare\" style=\"text-align:center;\">");
				//spojovaci line 			
				out.println("</DIV></TH><TH WIDTH=\"30%\" NOWRAP><DIV ID=\"COMPAREMODEDIV0"+i+"LN\">");
				out.println("<TABLE BGCOLOR=WHITE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=100%><TR><TD BGCOLOR=#000000 WIDTH=\"100%\"></TD></TR></TABLE>"); 
				// tabulka2 
				out.println("</DIV></TH><TH NOWRAP><DIV ID=\"COMPAREMODEDIV0"+i+"SC\">");
				out.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"HLP_FILE02_CMP0"+i+"\" VALUE=\""+escapeHtml(hlpFile02)+"\" class=\"compare\" style=\"text-align:center;\">");
				//posledni TH
				out.println("</DIV></TH><TH WIDTH=\"20%\" NOWRAP></TH></TR>");
			}
			out.println("<TR class=\"FormStyle\"><TH NOWRAP></TH><TH NOWRAP>");
			//vypis sloupcov f01
			out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
			// File 01 offers its columns 1 to hdColFile2Begin - 1, leaving out those listed as
			// ||n|| in the join keys before the FILE02 marker; the join-key text must contain that
			// marker, or substring throws.
			for(int i=0; i<hdColFile2Begin-1; i++) {
				workLine = (String) savedHeadersArr.get(i);
				strTitle = workLine.replaceAll("<HDRC>","");
				strTitle = strTitle.replaceAll("</HDRC>","");
				strTitle = strTitle.replaceAll("<HORIZON>"," ");
				strTitle = strTitle.replaceAll("</HORIZON>","");
				if(joinKeysStr.substring(0,joinKeysStr.indexOf("<FILE02")).indexOf("||"+(i+1)+"||")<0) {
					out.println("<TR class=\"FormStyle\"><TH NOWRAP><A HREF=\"javascript:compareFieldsIns('01',"+(i+1)+",'"+strTitle+"');\"><FONT COLOR=WHITE>"+strTitle+"</FONT></A></TH></TR>");
				}
			}
			out.println("</TABLE>");
			//vypis sloupcov f02
			joinKeysStr = joinKeysStr.substring(joinKeysStr.indexOf("<FILE02"));
			out.println("</TH><TH></TH><TH NOWRAP>");
			out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
			for(int i=hdColFile2Begin-1; i<savedHeadersArr.size(); i++) {
				workLine = (String) savedHeadersArr.get(i);
				strTitle = workLine.replaceAll("<HDRC>","");
				strTitle = strTitle.replaceAll("</HDRC>","");
				strTitle = strTitle.replaceAll("<HORIZON>"," ");
				strTitle = strTitle.replaceAll("</HORIZON>","");
				// File 02 columns are numbered within the second file: with hdColFile2Begin 5,
				// header index 4 is its column 1 (4 - 5 + 2), while the click passes the overall
				// position i + 1.
				if(joinKeysStr.indexOf("||"+(i-hdColFile2Begin+2)+"||")<0) {
					out.println("<TR class=\"FormStyle\"><TH NOWRAP><A HREF=\"javascript:compareFieldsIns('02',"+(i+1)+",'"+strTitle+"');\"><FONT COLOR=WHITE>"+strTitle+"</FONT></A></TH></TR>");
				}			
			}
			out.println("</TABLE>");
			out.println("</TH><TH NOWRAP></TH></TR>");
			
			out.println("<TR class=\"FormStyle\"><TH COLSPAN=5 NOWRAP>");
			out.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangDelete")+"&nbsp;\" onClick=\"deleteActCompare()\"/>");
			out.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangAdd")+"&nbsp;\" onClick=\"addNextCompare()\"/>");
			// Line and view choices are preselected by substring match in C_COMPARE_VIEW, which
			// must be present; e.g. BOTH:ONLYDIFF selects BOTH and ONLYDIFF.
			out.println("&nbsp;<SELECT NAME=\"HPL_CMP_LINES\" SIZE=1>");
			out.print("<OPTION VALUE=\"ALLLINES\"");
			if (cCompareView.indexOf("ALLLINES") >= 0) out.print(" SELECTED");
			out.println(">"+GetLang("gsLangCompareLineViewAll")+"");
			out.print("<OPTION VALUE=\"ONLYDIFF\"");
			if (cCompareView.indexOf("ONLYDIFF") >= 0) out.print(" SELECTED");
			out.println(">"+GetLang("gsLangCompareLineViewOnlyDifferent")+"");
			out.print("<OPTION VALUE=\"ONLYSAME\"");
			if (cCompareView.indexOf("ONLYSAME") >= 0) out.print(" SELECTED");
			out.println(">"+GetLang("gsLangCompareLineViewOnlySame")+"");
			out.println("</SELECT>");
			out.println("&nbsp;<SELECT NAME=\"HPL_CMP_VIEW\" SIZE=1>");
			out.print("<OPTION VALUE=\"BOTH\"");
			if (cCompareView.indexOf("BOTH") >= 0) out.print(" SELECTED");
			out.println(">"+GetLang("gsLangCompareViewBoth")+"");
			out.print("<OPTION VALUE=\"NOKEY\"");
			if (cCompareView.indexOf("NOKEY") >= 0) out.print(" SELECTED");
			out.println(">"+GetLang("gsLangCompareViewNoKeys")+"");
			out.print("<OPTION VALUE=\"NOSCND\"");
			if (cCompareView.indexOf("NOSCND") >= 0) out.print(" SELECTED");
			out.println(">"+GetLang("gsLangCompareViewNoSecond")+"");
			out.println("</SELECT>");
			
			out.println("&nbsp;<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangComparison")+"&nbsp;\" onClick=\"MakeComparison()\"/>");
			out.println("</TH></TR>");
			out.println("</FORM>");
			out.println("</TABLE>");
			out.println("</DIV>");
		}
	}
	// The common bottom part is written in every version; then the panel layer opened above is
	// closed under the same IF0 test.
	GraphicsPage.searchFormBottom(out, gConMap);
	//Konec Formulare
	if(fDBFrame.indexOf("IF0")==0) {
        out.println("</DIV>"); //KONEC
    } 
	//prenastavime hodnotu sirky tabulky
	workLine = (String) gConMap.get("gnFieldSizeCounter");
	// Unlike searchFormDetail, FieldsAdjust runs only when fields have moved the counter off 0 or
	// a missing value.
	if (workLine == null) workLine = "0";
	if (!workLine.equals("0")) {
		out.println("<SCRIPT LANGUAGE=\"JavaScript\">FieldsAdjust("+(String) gConMap.get("gnFieldSizeCounter")+");"+
										 "FieldsAdjust("+(String) gConMap.get("gnFieldSizeCounter")+");</SCRIPT>");
	}
	// Focus script as in searchFormDetail; PTYPE_ID must be present.
	if(!searchParamMap.get("PTYPE_ID").equals(gnPTypeIdStdRun)) {
        out.println("<SCRIPT DEFER LANGUAGE=\"JavaScript\">document.searchform."+((DescribePages) DescribePages.pageArr.get(pageId)).focus+".focus();</SCRIPT>");
    }
	return ret;
}

/**
 * Escapes the five HTML-special characters for a quoted attribute, e.g. a"b<c gives a&quot;b&lt;c.
 * String.valueOf turns null into the text null, the same text concatenation would print.
 */
private static String escapeHtml(String value) {
	String s = String.valueOf(value);
	StringBuilder sb = new StringBuilder(s.length());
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

/**
 * Escapes text for a JavaScript string literal: letters and digits as Character.isLetterOrDigit
 * sees them, including non-ASCII ones, plus underscore, dot, hyphen and slash pass through; every
 * other char becomes backslash-u with four lowercase hex digits, e.g. a space becomes
 * backslash-u0020. Quotes and backslashes are escaped too, so they cannot close the surrounding
 * quotes. Null becomes the text null.
 */
public static String escapeJs(String value) {
	String s = String.valueOf(value);
	StringBuilder sb = new StringBuilder(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == '/') {
			sb.append(c);
		} else {
			// String.format pads to four hex digits; a character outside the basic plane arrives
			// as two surrogate chars and gets one escape each, which JavaScript joins back into
			// one character.
			sb.append(String.format("\\u%04x", (int) c));
		}
	}
	return sb.toString();
}


  // ---- members moved from SearchForm.7.java

//handles the whole searchform


    //Search form für Statische Reports
    public static int searchFormSReps (Connection con, PrintWriter out, Map searchParamMap, Map gConMap, Map connectMap, Map linkMap, ArrayList sortArr, ArrayList rangeArr, String pageTypeId)
    {
        // Writes the search form for a report page: title, optional collapsible panel, the field
        // rows from searchFormSRepLine inside the form, and hidden inputs carrying request state,
        // posting to the report's run page. Always returns 1.
        int ret = 1;
        String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
        String gnPortalLocRFID = (String)gConMap.get("gnPortalLocRFID");
        String gnPTypeIdSRepStdRun = "";
        String realPTypeId = (String)searchParamMap.get("PTYPE_ID");
        String sSort = (String)searchParamMap.get("S_SORT");
        String sDSort = (String)searchParamMap.get("S_DSORT");
        String sXSort = (String)searchParamMap.get("S_XSORT");
        String sXDSort = (String)searchParamMap.get("S_XDSORT");
        String sHyper = (String)searchParamMap.get("S_HYPER");
        String sSummary = (String)searchParamMap.get("S_SUMMARY");
        String inst = (String)searchParamMap.get("INST");
        String orgId = (String)searchParamMap.get("ORG_ID");
        String cHelp = (String)searchParamMap.get("C_HELP");
        String cLang = (String)searchParamMap.get("C_LANG");
        String cFixCols = (String)searchParamMap.get("C_FIXCOLS");
        String cMemory = (String)searchParamMap.get("C_MEMORY");
        String cXlsNSheets = (String)searchParamMap.get("C_XLS_N_SHEETS");
        String cXlsPrevious = (String)searchParamMap.get("C_XLS_PREVIOUS");
        String cXlsParams = (String)searchParamMap.get("C_XLS_PARAMS");
        String fDBFrame = (String)searchParamMap.get("F_DBFRAME");
        String fDBType = (String)searchParamMap.get("F_DBTYPE");// just to pass the Values

        String gvUrl = (String)gConMap.get("gvUrl");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");

        // Reports always use hyperlink type 2, stored in gConMap and written as the hidden
        // S_HYPER_TYPE.
        gConMap.put("gnHypType", "2");

        String gnHypType = (String)gConMap.get("gnHypType");

        int sRepId = 0;
        String iStr = "";
        // The run id comes from a gConMap key built from the report id padded to two digits: id 7
        // reads gnPTypeIdSRep07StdRun, id 123 reads gnPTypeIdSRep123StdRun. A missing key leaves
        // null, so the hidden PTYPE_ID reads null and the panel test below fails.
        sRepId = DescribePages.StatRepsId(pageTypeId);
        iStr = String.valueOf(sRepId);
        if (sRepId<10)
            iStr = "0"+iStr;
        gnPTypeIdSRepStdRun = (String)gConMap.get("gnPTypeIdSRep"+iStr+"StdRun");

        //if it is not a part of the DBIFrame and has search form
        if (fDBFrame.indexOf("IF0")<0) {
            // The title uses the report description from StaticReps and the application code SReps
            // plus the padded id.
            GraphicsPage.searchFormTitleSRep (out, searchParamMap, gConMap, linkMap, StaticReps.GetSRepDescr(gConMap, sRepId), "SReps"+iStr);
        }

        //tabulka
        if (fDBFrame.indexOf("IF0")==0 && realPTypeId.equals(gnPTypeIdSRepStdRun)) {
            out.println("<style type=\"text/css\">");
            out.println("body, html  { scrollbar-base-color: #2D5588; }");
            out.println("<!--#HIDDPANELFORM { position: absolute; visibility: hidden; left : -3000}-->");
            out.println("<!--#SHWNGPANELFORM { position: static; visibility: visible; left : 0}-->");
            out.println("</style>");
            out.println("<DIV ID=\"SHWNGPANELFORM\">");
            out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");
            out.println("<TR class=\"FormStyle\">");
            out.println("<TD NOWRAP>");
            out.println("<A HREF=\"javascript:ShowHideLayers('HIDDPANELFORM','DBIFORM','show');ShowHideLayers('SHWNGPANELFORM','DBIFORM','hidden');\">");
            out.print("<IMG SRC=\"" + gvImgPath + "/listaDown.png\" NAME=\"lista\" border=0></A>");
            out.println("</TD>");
            out.println("</TABLE>");
            out.println("</DIV>");
            out.println("<DIV ID=\"HIDDPANELFORM\">");
        }
        out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
        out.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"searchform\" OnSubmit=\"return testSearchForm(this);ShW()\">");
        // Field rows go inside the form so their inputs are submitted with it.
        searchFormSRepLine(con,  out,  searchParamMap,  gConMap,  connectMap,  sortArr,  rangeArr, pageTypeId);
        out.println("<TR><TH>");
        // Hinzufuegen sachen um die page versenden zu können

        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSRepStdRun+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\""+htmlAttr(sSort)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\""+htmlAttr(sDSort)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_XSORT\" VALUE=\""+htmlAttr(sXSort)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_XDSORT\" VALUE=\""+htmlAttr(sXDSort)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_HYPER_TYPE\" VALUE=\""+gnHypType+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_HYPER\" VALUE=\""+htmlAttr(sHyper)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SUMMARY\" VALUE=\""+htmlAttr(sSummary)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+htmlAttr(inst)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\""+htmlAttr(inst)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_ORG_ID\" VALUE=\""+htmlAttr(orgId)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_LANG\" VALUE=\""+htmlAttr(cLang)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_SUMONLY\" VALUE=\"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS\" VALUE=\"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_N_SHEETS\" VALUE=\""+htmlAttr(cXlsNSheets)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_PREVIOUS\" VALUE=\""+htmlAttr(cXlsPrevious)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_PARAMS\" VALUE=\""+htmlAttr(cXlsParams)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\""+htmlAttr(cHelp)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_FIXCOLS\" VALUE=\""+htmlAttr(cFixCols)+"\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_MEMORY\" VALUE=\"OFF\">");
        // gnPortalLocation must be present; when it equals gnPortalLocRFID the form also sends
        // S_ITEM=PERMANENT_RUN.
        if (gnPortalLocation.equals(gnPortalLocRFID)) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_ITEM\" VALUE=\"PERMANENT_RUN\">");
        }

        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"N_COLUMN\" VALUE=\"0\">");

        String graphHlpVar = "";
        //Grbehinden parameter passen
        //1. S_GRAPH_TYPE
        graphHlpVar = (String)searchParamMap.get("S_GRAPH_TYPE");
        // Graph settings follow the same default rules as in searchFormDetail, here HTML-escaped;
        // each key must be present.
        if (!graphHlpVar.equals("1")) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_GRAPH_TYPE\" VALUE=\""+htmlAttr(graphHlpVar)+"\">");
        }

        //2.GR_STRING_AXE
        graphHlpVar = (String)searchParamMap.get("GR_STRING_AXE");
        if (!graphHlpVar.equals("-1")) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_STRING_AXE\" VALUE=\""+htmlAttr(graphHlpVar)+"\">");
        }
        //3.GR_DATE_AXE
        graphHlpVar = (String)searchParamMap.get("GR_DATE_AXE");
        if (!graphHlpVar.equals("-1")) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_DATE_AXE\" VALUE=\""+htmlAttr(graphHlpVar)+"\">");
        }
        //4.GR_VALUE_AXE
        graphHlpVar = (String)searchParamMap.get("GR_VALUE_AXE");
        if (!graphHlpVar.equals("-1")) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_VALUE_AXE\" VALUE=\""+htmlAttr(graphHlpVar)+"\">");
        }
        //5.GR_GRAPH_STYLE
        graphHlpVar = (String)searchParamMap.get("GR_GRAPH_STYLE");
        if (!graphHlpVar.equals("1")) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_GRAPH_STYLE\" VALUE=\""+htmlAttr(graphHlpVar)+"\">");
        }
        //6.GR_ADJUST_DATE
        graphHlpVar = (String)searchParamMap.get("GR_ADJUST_DATE");
        if (!graphHlpVar.equals("0")) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_ADJUST_DATE\" VALUE=\""+htmlAttr(graphHlpVar)+"\">");
        }
        //7.GR_OTHERS_VALUE
        graphHlpVar = (String)searchParamMap.get("GR_OTHERS_VALUE");
        if (!graphHlpVar.equals("")) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_OTHERS_VALUE\" VALUE=\""+htmlAttr(graphHlpVar)+"\">");
        }
        //8.GR_ACUMULATE_VALUES
        graphHlpVar = (String)searchParamMap.get("GR_ACUMULATE_VALUES");
        if (graphHlpVar.equals("ON")) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_ACUMULATE_VALUES\" VALUE=\""+graphHlpVar+"\">");
        }
        //9.GR_MINUS_VALUES
        graphHlpVar = (String)searchParamMap.get("GR_MINUS_VALUES");
        if (graphHlpVar.equals("ON")) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_MINUS_VALUES\" VALUE=\""+graphHlpVar+"\">");
        }

        //hidden fields with response style
        if (fDBFrame.indexOf("IF0")==0) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBFRAME\" VALUE=\""+htmlAttr(fDBFrame)+"\">");
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBTYPE\" VALUE=\""+htmlAttr(fDBType)+"\">");
        }

        out.println("</FORM>");
        out.println("</TH></TR>");
        out.println("</TABLE>");
        // we put the bottom of the searchform
        GraphicsPage.searchFormBottom(out, gConMap);
        // Closes the panel layer under the same test that opened it, after the common bottom part.
        if (fDBFrame.indexOf("IF0")==0 && realPTypeId.equals(gnPTypeIdSRepStdRun)) {
            out.println("</DIV>");
        }
        // Runs FieldsAdjust with the counter left by the fields of searchFormSRepLine.
        out.println("<SCRIPT LANGUAGE=\"JavaScript\">FieldsAdjust(" + (String)gConMap.get("gnFieldSizeCounter") + ");FieldsAdjust(" + (String)gConMap.get("gnFieldSizeCounter") + ");</SCRIPT>");

        return ret;
    }

    /**
     * Escapes the five HTML-special characters for use inside a double-quoted attribute, e.g.
     * a"b<c becomes a&quot;b&lt;c. Null is returned as null, which string concatenation prints as
     * "null".
     */
    private static String htmlAttr(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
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
