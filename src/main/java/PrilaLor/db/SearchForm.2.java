package PrilaLor.db;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * Writes the HTML for search form fields and the option groups for extra choices,
 * sorting and hyperlinks.
 */
public class SearchForm {

  static Logger logger  = Logger.getLogger(SearchForm.class); ;

  /**
   * Escapes the characters that can end or open markup inside a quoted attribute; both quote kinds
   * are covered, so either quoting style is valid. A null argument throws NullPointerException.
   */
  private static String htmlAttr(String s) {
    StringBuilder b = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&':  b.append("&amp;");  break;
        case '<':  b.append("&lt;");   break;
        case '>':  b.append("&gt;");   break;
        case '"':  b.append("&quot;"); break;
        case '\'': b.append("&#39;");  break;
        default:   b.append(c);
      }
    }
    return b.toString();
  }
  // ===========================================
  public static void searchFormField( PrintWriter o, String pType, Map sParMap, Map gConMap, int pSize
                                    , String pValCode, String pLangCode, String pFormCode
                                    , String trStyle, String thStyle ){
  // ===========================================
    String      lValCode = "";
                      int lMinusSize = 0;
    String                      gnFieldSizeCounter = "";
                                // The field counter is shared through gConMap as a string; a
                                // missing or non-numeric value restarts it at 0.
                                gnFieldSizeCounter = (String) gConMap.get("gnFieldSizeCounter");
                                          int lFieldSizeCounter = 0;
    try {                   lFieldSizeCounter = Integer.valueOf (gnFieldSizeCounter).intValue();
    } catch (Exception eFieldSizeCounter) { lFieldSizeCounter = 0; }

    // ------------------------------------------------
    if (pType.equals("I")) { // Standard Text input field
    // ------------------------------------------------
      o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
      // A style name of one character or less counts as none, so an empty string gives a bare TR.
      if (trStyle.length() > 1) o.print("<TR class=\""+ trStyle +"\">" );
                           else o.print("<TR>" );

      if (thStyle.length() > 1) o.print("<TH class=\""+ thStyle +"\" NOWRAP>" );
                           else o.print("<TH NOWRAP>" );
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);
      o.println("</TH></TR>" );

      // Incremented before use, so the first "I" field on a page gets _HFLD1 and _FLD1.
      lFieldSizeCounter++;
      o.print("<TR><TH ID=\"_HFLD"+ lFieldSizeCounter +"\">" );
      o.print("<INPUT TYPE=\"TEXT\" SIZE="+ String.valueOf(pSize) +
                                "  ID=\"_FLD"+ lFieldSizeCounter +"\"" +
                                " NAME="+"\""+ pValCode +"\"" );
               // Storing the new count back keeps _FLD ids unique across later calls that share
               // the same gConMap.
               gConMap.put("gnFieldSizeCounter", String.valueOf(lFieldSizeCounter));
      if ((String) sParMap.get(pValCode) != null) {
        // The submitted value is escaped so a quote in it cannot end the VALUE attribute.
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
      // pValCode must hold a colon, e.g. "FROM:TO" names the fields FROM and TO; without one
      // indexOf is -1 and substring throws StringIndexOutOfBoundsException.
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
      // Everything after the first colon is taken, so "A:B:C" names the second field "B:C".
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

      // The second field is 4 narrower but never below 1, e.g. pSize 10 gives 6, pSize 3 gives 1,
      // pSize 0 clamps the cut to 0 and gives 0.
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
      // A computed size of 1 (any pSize from 1 to 4) also gets a 2em width so the box stays
      // usable.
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
      // The calendar link goes in its own cell beside the date box.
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

      if ((String) sParMap.get(pValCode) != null) {
        // The box is checked only for the exact, case-sensitive value "ON"; any other stored value
        // leaves it unchecked.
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
      // COLSPAN is written only for pSize above 1, since a span of 1 is the default.
      if (pSize > 1) o.print( " COLSPAN="+ String.valueOf(pSize) );

               if (thStyle.length() > 1) o.println( " NOWRAP ALIGN=LEFT class=\""+ thStyle +"\">" );
                                    else o.println( " NOWRAP ALIGN=LEFT>" );
      // "DISABLED" is used both as the class name and as the trigger for the wrapping DIV, which
      // is closed again after the title.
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
      searchFormTitleHelp(o, sParMap, gConMap, pValCode, pLangCode, pFormCode);

      if (thStyle.equals("DISABLED" )) o.println( "</DIV>" );
      o.println( "</TH>" );
    }

    // ----------------------------------------------------------
    if (pType.equals("OH")) { // Optional Header row
    // ----------------------------------------------------------
      o.println( "<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=100%>" );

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

      // For radio buttons pSize is the submitted value, not a width, so each button of a group is
      // one call with the same pValCode and a different pSize.
      o.print( "<INPUT TYPE=\"RADIO\" NAME="+ "\""+ pValCode +"\"" +
                              " VALUE=\""+ String.valueOf(pSize) + "\" ");
      if ((String) sParMap.get(pValCode) != null) {
        // The button is checked when the stored value equals pSize as a decimal string, e.g. pSize
        // 3 matches "3".
        if (((String)sParMap.get(pValCode)).equals( String.valueOf(pSize) )) o.println( "CHECKED" );
      }
      // This closes a TH the caller opened before the button and opens the label cell, which the
      // caller must close.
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
    o.println( "<OPTION VALUE=\"1\" style=\"background-color: "+ gConMap.get("gvSearchFormBGColor") +"\">"+ GetLang("gsLangXChoice") +"" );
    o.println( "</OPTGROUP>" );
  }


  // ===========================================
  public static void SortOptGroup( PrintWriter o, Map sParMap, Map gConMap, ArrayList sortArr ){
  // ===========================================
    String gvXChoiceBGColor = (String) gConMap.get("gvXChoiceBGColor");
    // S_SORT must be present in sParMap; comparing against a null sSort throws
    // NullPointerException.
    String      sSort = (String) sParMap.get("S_SORT");
                            String lStyle = "";
                            String lCode  = "";
                                   String lNumber = "";
      boolean lWork = true;

    o.println( "<OPTGROUP LABEL=\""+ GetLang("gsLangSort") +"\">" );

    // The "Std" sort is always offered first, whatever sortArr holds.
    lCode  = "Std";
    lStyle = "";
         // Every code looked up must have an entry in SortMaps.sortMap, otherwise reading its
         // number throws NullPointerException.
         lNumber = String.valueOf(((SortMaps) SortMaps.sortMap.get(lCode)).number);
        if (sSort.equals(lNumber)) {lStyle = " style=\"background-color: "+ gvXChoiceBGColor +"\""; }
           o.println( "<OPTION VALUE=\"S_SORT:"+ lNumber +"\""+ lStyle +">"+
                      ((SortMaps) SortMaps.sortMap.get(lCode)).title );

    for (int i=0; i < sortArr.size() ; i++ ) {
        lCode = ((SortVars) sortArr.get(i)).code;
        lWork = true;
        // Scans earlier entries so a code listed twice is offered once, keeping the position of
        // its first occurrence.
        for (int j=0; j < i ; j++ ) {
             if (lCode.equals(((SortVars) sortArr.get(j)).code)) { lWork = false; }
        }
        // "DEF" is never offered as a choice.
        if ((
            !lCode.equals("DEF")
            ) && lWork) {
          lStyle = "";
         lNumber = String.valueOf(((SortMaps) SortMaps.sortMap.get(lCode)).number);
        // The option matching the current sort number is shaded with gvXChoiceBGColor.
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
    // 2 is kept when gnHypType is missing or not a number; Integer.valueOf throws
    // NumberFormatException in both cases, and it is only logged at debug level.
    int         gnHypType = 2;

    gnHypTypeStr  = (String) gConMap.get("gnHypType");
    try {     gnHypType = Integer.valueOf(gnHypTypeStr).intValue();
    } catch (Exception eHypType) { logger.debug(eHypType.getMessage(), eHypType); }

  }

}
