/*
 * Writes the HTML for a search form's date-range controls straight to a PrintWriter. Each box
 * method emits a fieldset holding a SELECT of range types, filled by RangeDateSel, then text
 * inputs prefilled from the request parameter map and calendar links built by CalLinkPicture from
 * URL and image settings in the configuration map. Labels come from GlobalLangs.langMap through
 * GetLang. SearchDateRangeBox also reads a field counter from the configuration map and writes it
 * back, so later calls on the same map get new element IDs.
 */
package PrilaLor.db;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class SearchFormRng {

    static Logger logger = Logger.getLogger(SearchFormRng.class);

    private static String GetLang(String pCode) {

        // Returns whatever the shared language map holds for the key, cast to String.
        String lLang = (String) GlobalLangs.langMap.get(pCode);

        return(lLang);

    }


    /***************************************/
    /******   Range Date Selection   ********/
    /***************************************/
    public static void RangeDateSel(PrintWriter o, String pDateType, ArrayList rangeArr) {

        String lCode = "";
        String lNumber = "0";
        boolean lWork = true;

        for (int i=0; i < rangeArr.size(); i++) {

            // Each list entry supplies only a code. The option's value and title come from
            // RangeMaps.rangeMap for that code.
            lCode = ((RangeVars) rangeArr.get(i)).code;

            /***  There are some codes with the same name so only the first is displayed  ***/
            lWork = true;
            // Compares against every earlier entry, so for codes A, B, A only two options are
            // written. The cost grows with the square of the list size.
            for (int j=0; j < i; j++) {
                if (lCode.equals(((RangeVars) rangeArr.get(j)).code)) {
                    lWork = false;
                }
            }

            if (lWork) {
                // The option value is the mapped number, not the code. If the number is 3,
                // pDateType "3" marks that option SELECTED. pDateType must be non-null once the
                // list has entries.
                lNumber = String.valueOf(((RangeMaps) RangeMaps.rangeMap.get(lCode)).number);
                o.println("<OPTION VALUE=\"" + lNumber + "\"");
                if (pDateType.equals(lNumber)) {
                    o.print(" SELECTED");
                }
                o.print(">" + ((RangeMaps) RangeMaps.rangeMap.get(lCode)).title);
            }

        }

    } // End of RangeDateSel


    /**********************************/
    /******   Call date form   ********/
    /**********************************/
    public static void CalLinkPicture(PrintWriter o, Map gConMap, String pValue) {

        // The calendar link targets the form named searchform. pValue names the input that the
        // popup should fill.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdCalendar = (String) gConMap.get("gnPTypeIdCalendar");
        String gvImgPath = (String) gConMap.get("gvImgPath");

        // The link calls the page's open_cal script with PTYPE_ID, CAL_VARIABLE and CAL_FORM. For
        // example, pValue "S_DATEF" yields CAL_VARIABLE=S_DATEF&CAL_FORM=searchform.
        o.println("<A HREF=\"javascript:open_cal('" + gvUrl + "?PTYPE_ID="
                + gnPTypeIdCalendar + "&CAL_VARIABLE="
                + pValue + "&CAL_FORM=searchform')\"><IMG SRC=\"" + gvImgPath + "/calendar.gif\" ALIGN=LEFT ALT=\"" + GetLang("gwLangCalendar") + "\" border=0></A>");

    } // End of CalLinkPicture

    public static void CalLinkPicture(PrintWriter o, Map gConMap, String pValue, String pForm) {

        // Same link as the overload above, but the target form name comes from pForm instead of
        // being fixed.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdCalendar = (String) gConMap.get("gnPTypeIdCalendar");
        String gvImgPath = (String) gConMap.get("gvImgPath");

        o.println("<A HREF=\"javascript:open_cal('" + gvUrl + "?PTYPE_ID="
                + gnPTypeIdCalendar + "&CAL_VARIABLE="
                + pValue + "&CAL_FORM=" + pForm + "')\"><IMG SRC=\"" + gvImgPath + "/calendar.gif\" ALIGN=LEFT ALT=\"" + GetLang("gwLangCalendar") + "\" border=0></A>");

    } // End of CalLinkPicture

    /**********************************/
    /*******   Trx Date SearchRangeBox *********/
    /**********************************/
    public static String SearchTrxDateRangeBox(PrintWriter o, Map sParMap, Map gConMap, ArrayList rangeArr) {

        // Builds a date range box that also has hour fields, using the unsuffixed S_DATE_TYPE,
        // S_DATEF, S_DATET, S_HOURF and S_HOURT parameters.
        String fieldSize, comboSize;
        String gwLangDateRange = GetLang("grLangDateRange");
        String gvApplStreamVersion = (String) gConMap.get("gvApplStreamVersion");
        String sDateType = (String) sParMap.get("S_DATE_TYPE");
        String sDateF = (String) sParMap.get("S_DATEF");
        String sDateT = (String) sParMap.get("S_DATET");
        String sHourF = (String) sParMap.get("S_HOURF");
        String sHourT = (String) sParMap.get("S_HOURT");

        // Stream version "3" gives 4.2em date fields and a 20em combo. Any other value gives 5.3em
        // and 22em. gvApplStreamVersion must be present, because equals is called on it.
        fieldSize = "4.2";
        if (!gvApplStreamVersion.equals("3")) {
            fieldSize = "5.3";
        }
        comboSize = "20";
        if (!gvApplStreamVersion.equals("3")) {
            comboSize = "22";
        }
        o.println("<FIELDSET><LEGEND class=\"FldSet\">" + gwLangDateRange + "</LEGEND>");
        o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>");
        o.println("<TR><TD NOWRAP COLSPAN=6>");
        o.println("<SELECT NAME=\"S_DATE_TYPE\" SIZE=1 style=\"width: "  + comboSize + "em\">");

        RangeDateSel(o, sDateType, rangeArr);

        o.println("</SELECT>");
        o.println("</TD></TR>");
        o.println("<TR>");

        // The row holds six cells to match COLSPAN=6 above: from-date, from-hour, calendar,
        // to-date, to-hour, calendar.
        o.println("<TH NOWRAP>");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=4 NAME=\"S_DATEF\"");
        if (sDateF != null) {
            o.print(" VALUE=\"" + sDateF + "\"");
        }
        o.println(" style=\"width: "  + fieldSize + "em\">");
        o.print("</TH><TH>");

        o.println("<INPUT TYPE=\"TEXT\" SIZE=4 NAME=\"S_HOURF\"");
        if (sHourF != null) {
            o.print(" VALUE=\"" + SearchForm.encodeAttrValue(sHourF) + "\"");
        }
        o.println(" style=\"width: 4.2em\">");
        o.print("</TH><TH>");

        // This calendar fills the from-date input. The one further down fills the to-date input.
        CalLinkPicture(o, gConMap, "S_DATEF");

        o.print("</TH><TH>");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=4 NAME=\"S_DATET\"");
        if (sDateT != null) {
            o.print(" VALUE=\"" + sDateT + "\"");
        }
        o.println(" style=\"width: "  + fieldSize + "em\">");
        o.print("</TH><TH>");

        o.println("<INPUT TYPE=\"TEXT\" SIZE=4 NAME=\"S_HOURT\"");
        if (sHourT != null) {
            o.print(" VALUE=\"" + SearchForm.encodeAttrValue(sHourT) + "\"");
        }
        o.println(" style=\"width: 4.2em\">");
        o.print("</TH><TH>");

        CalLinkPicture(o, gConMap, "S_DATET");

        o.print("</TH></TR>");
        o.println("</TABLE>");
        o.println("</FIELDSET>");

        // Returns S_DATE_TYPE exactly as read from the parameter map.
        return(sDateType);

    } // End of SearchTrxDateRangeBox

    /**********************************/
    /*******   SearchRangeBox   *******/
    /**********************************/
    public static String SearchDateRangeBox(PrintWriter o, Map sParMap, Map gConMap,
                                            ArrayList rangeArr, int dateType, boolean zeroRange) {

        // When dateType is 2, every name gains a "2" suffix (S_DATE_TYPE2 and so on), so two such
        // boxes can sit on one form. zeroRange adds a leading option whose value is "0".
        String fieldSize, comboSize;
        String gwLangDateRange = GetLang("grLangDateRange");
        String gvApplStreamVersion = (String) gConMap.get("gvApplStreamVersion");
        String gvCharSetType = (String) gConMap.get("gvCharSetType");
        String sDateType = (String) sParMap.get("S_DATE_TYPE");
        String sDateF = (String) sParMap.get("S_DATEF");
        String sDateT = (String) sParMap.get("S_DATET");
        String gnFieldSizeCounter, lFldSizeC = "";
        int lFieldSizeCounter = 0;

        // Version "3" gives size 5. Other versions give 7, or 6 when the charset setting is UTF-8.
        fieldSize = "5";
        if (!gvApplStreamVersion.equals("3")) {
            fieldSize = "7";
            if (gvCharSetType.equals("UTF-8")) {
                fieldSize = "6";
            }
        }
        comboSize = "12.5";
        if (!gvApplStreamVersion.equals("3")) {
            comboSize = "13.8";
        }

        // Only the value 2 switches to the suffixed parameters. Any other dateType keeps the
        // values read above.
        if (dateType == 2) {
            sDateType = (String) sParMap.get("S_DATE_TYPE2");
            sDateF = (String) sParMap.get("S_DATEF2");
            sDateT = (String) sParMap.get("S_DATET2");
        }

        gnFieldSizeCounter = (String) gConMap.get("gnFieldSizeCounter");
        // A missing or non-numeric counter falls back to 0, so the first field of this call gets
        // number 1.
        try {
            lFieldSizeCounter = Integer.valueOf(gnFieldSizeCounter).intValue();
        } catch (Exception eFieldSizeCounter) {
            lFieldSizeCounter = 0;
        }

        o.println("<FIELDSET><LEGEND class=\"FldSet\">" + gwLangDateRange + "</LEGEND>");
        o.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>");
        o.println("<TR><TD NOWRAP COLSPAN=4>");
        if (dateType == 2) {
            o.println("<SELECT NAME=\"S_DATE_TYPE2\" SIZE=1 style=\"width: "  + comboSize + "em\">");
        } else {
            o.println("<SELECT NAME=\"S_DATE_TYPE\" SIZE=1 style=\"width: "  + comboSize + "em\">");
        }
        // The zero option is SELECTED when sDateType is "0", so sDateType must be non-null here.
        // Its label is indented with ten non-breaking spaces.
        if (zeroRange) {
            o.println("<OPTION VALUE=\"0\"");
            if (sDateType.equals("0")) {
                o.print(" SELECTED");
            }
            o.print(" class=\"DateRange\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                    + GetLang("grLangTypeRange"));
        }

        // Range options follow the optional zero option inside the same SELECT.
        RangeDateSel(o, sDateType, rangeArr);

        o.println("</SELECT>");
        o.println("</TD></TR>");
        o.println("<TR>");

        // The counter is raised before each input. A stored value of "4" gives the from-field IDs
        // _HFLD5 and _FLD5, gives the to-field IDs _HFLD6 and _FLD6, and stores "6" back.
        lFieldSizeCounter++;
        lFldSizeC = String.valueOf(lFieldSizeCounter);
        o.println("<TH ID=\"_HFLD" + lFldSizeC + "\">");
        if (dateType == 2) {
            o.println("<INPUT TYPE=\"TEXT\" SIZE=" + fieldSize + " ID=\"_FLD" + lFldSizeC + "\" NAME=\"S_DATEF2\"");
        } else {
            o.println("<INPUT TYPE=\"TEXT\" SIZE=" + fieldSize + " ID=\"_FLD" + lFldSizeC + "\" NAME=\"S_DATEF\"");
        }
        if (sDateF != null) {
            o.print(" VALUE=\"" + sDateF + "\"");
        }
        o.println(">");
        // Writing the counter back after each field keeps the configuration map current, so the
        // next box or field continues the numbering without reusing an ID.
        gConMap.put("gnFieldSizeCounter", String.valueOf(lFieldSizeCounter));

        o.print("</TH><TH>");

        if (dateType == 2) {
            CalLinkPicture(o, gConMap, "S_DATEF2");
        } else {
            CalLinkPicture(o, gConMap, "S_DATEF");
        }

        lFieldSizeCounter++;
        lFldSizeC = String.valueOf(lFieldSizeCounter);
        o.print("</TH><TH ID=\"_HFLD" + lFldSizeC + "\">");
        if (dateType == 2) {
            o.println("<INPUT TYPE=\"TEXT\" SIZE=" + fieldSize + " ID=\"_FLD" + lFldSizeC + "\" NAME=\"S_DATET2\"");
        } else {
            o.println("<INPUT TYPE=\"TEXT\" SIZE=" + fieldSize + " ID=\"_FLD" + lFldSizeC + "\" NAME=\"S_DATET\"");
        }
        if (sDateT != null) {
            o.print(" VALUE=\"" + sDateT + "\"");
        }
        o.println(">");
        gConMap.put("gnFieldSizeCounter", String.valueOf(lFieldSizeCounter));
        o.print("</TH><TH>");

        // The calendar target must match the to-field's NAME, suffixed or not, for the popup to
        // fill the right input.
        if (dateType == 2) {
            CalLinkPicture(o, gConMap, "S_DATET2");
        } else {
            CalLinkPicture(o, gConMap, "S_DATET");
        }
        o.print("</TH></TR>");
        o.println("</TABLE>");
        o.println("</FIELDSET>");

        // Returns the range type read from S_DATE_TYPE or S_DATE_TYPE2, depending on dateType.
        return(sDateType);

    } // End of SearchDateRangeBox

}
