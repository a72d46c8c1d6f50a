/*
 * Writes the HTML blocks that frame the update form on a search page: a head block, the opening
 * FORM tag, and a tail block with buttons. Each method picks what to print by comparing the
 * request's PTYPE_ID with page-type ids from the global constants map. SearchHeadInUpdate opens
 * the form that the tail's buttons and checkbox scripts work with, and it skips the AAQCStdRun
 * type. For that type, SearchHeadUpdate prints a complete form row of its own. Labels come from
 * GlobalLangs.langMap through GetLang, and the request value echoed into the debt-date field is
 * HTML-escaped first.
 */
package PrilaLor.db.updates;

import PrilaLor.db.GlobalLangs;
import PrilaLor.db.SearchFormRng;

import java.io.PrintWriter;
import java.util.Map;

public class SearchUpdateFuns {

    static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(PrilaLor.db.updates.SearchUpdateFuns.class);

    // ************************
    // *** GetLang function ***
    // ************************
    private static String GetLang (String pCode) {
        // Looks the key up in the shared language map; if there is no entry, the key itself is
        // returned, so an untranslated label such as gxLangCloseDate appears as that literal text
        // instead of "null".
        String  retStr = (String) GlobalLangs.langMap.get(pCode);
        if (retStr == null) retStr = pCode;
        return retStr;
    }

    /**
     * Escapes the five characters that can end or break a quoted HTML attribute or start markup.
     * '&' must stay among them so entities already in the value are shown literally. Example: a"b
     * becomes a&quot;b. Throws on null, so callers check first.
     */
    private static String escapeHtmlAttr (String pValue) {
        StringBuilder sb = new StringBuilder(pValue.length());
        for (int i = 0; i < pValue.length(); i++) {
            char c = pValue.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;"); break;
                case '<':  sb.append("&lt;"); break;
                case '>':  sb.append("&gt;"); break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                // Every other character, including accented letters, is copied unchanged; an empty
                // input gives an empty result.
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Prints only when the page type is AAQCStdRun: a one-row table holding its own POST form
     * named editform, a debt-date field prefilled from I_S_DEBT_DATE, a calendar picker bound to
     * that field, and a save button. PTYPE_ID must be present, because equals is called on it. For
     * any other type, nothing is written.
     */
    public static void SearchHeadUpdate (PrintWriter out, Map sParMap, Map gConMap) {

        // Read params and global Vars * * * * * * * * * * * * *** *** *** *** ***
        // Main - Global variables - some from Session parameters ***************
        String pTypeId           = (String) sParMap.get("PTYPE_ID");
        String isDebtDate        = (String) sParMap.get("I_S_DEBT_DATE");

        String gvUrl             = (String) gConMap.get ("gvUrl");
        String gnPTypeIdBDGStdRun     = (String) gConMap.get ("gnPTypeIdBDGStdRun");
        String gnPTypeIdAAQCStdRun    = (String) gConMap.get ("gnPTypeIdAAQCStdRun");
        String gnPTypeIdAAQCCalendar  = (String) gConMap.get ("gnPTypeIdAAQCCalendar");
        String gvInsertFormBGColor    = (String) gConMap.get ("gvInsertFormBGColor");

        if (pTypeId.equals(gnPTypeIdAAQCStdRun)) {
            // The colour from the constants map is placed into BGCOLOR without quotes, so it has
            // to be a single token such as #FFFFFF.
            out.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvInsertFormBGColor+">");
            out.println("<TR><TD BGCOLOR=#FFCCAA COLSPAN=5></TD></TR>");
            out.println("<TR class=\"InsertFormStyle\">");
            // The form name editform and the field name I_S_DEBT_DATE are passed again to the
            // calendar call below; renaming either one means changing both places.
            out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"editform\" OnSubmit=\"ShW()\">");
            out.println("<TH>"+GetLang("gfLangDebtDate")+" ("+GetLang("gxLangCloseDate")+")</TH>");
            out.println("<TH>");
            out.print("<INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"I_S_DEBT_DATE\" ");
            // The value comes from the request, so it is escaped before being placed inside the
            // quoted attribute. When it is null, the field is printed with no VALUE and shows
            // empty.
            if (isDebtDate != null) out.print(" VALUE=\""+escapeHtmlAttr(isDebtDate)+"\"");
            out.println("></TH><TH>");
            // Receives the field name and form name so that the picker can target the input
            // written just above.
            SearchFormRng.CalLinkPicture(out, gConMap, "I_S_DEBT_DATE", "editform");
            out.println("</TH>");
            out.println("<TH><INPUT TYPE=\"SUBMIT\" VALUE=\"Uložit\" style=\"width: 20em\"></TH>");
            out.println("<TH WIDTH=\"50%\">&nbsp;</TH>");
            out.println("</TR>");
            // COLSPAN=5 matches the five header cells of the row: label, input, calendar link,
            // submit button and spacer.
            out.println("<TR><TD BGCOLOR=#FFCCAA COLSPAN=5></TD></TR>");
            out.println("</TABLE>");
        }
    }

    /**
     * Writes the opening FORM tag for every page type except AAQCStdRun, which gets its form from
     * SearchHeadUpdate instead. Attachment types (AP or AR) get checkbox scripts and a form
     * posting to gvUrlAttachLoad. Other types post to gvUrl, as editrecform when gvTransVariable02
     * is "2" and as editform otherwise.
     */
    public static void SearchHeadInUpdate (PrintWriter out, Map sParMap, Map gConMap) {

        // Read params and global Vars * * * * * * * * * * * * *** *** *** *** ***
        // Main - Global variables - some from Session parameters ***************
        String pTypeId           = (String) sParMap.get("PTYPE_ID");
        String isDebtDate        = (String) sParMap.get("I_S_DEBT_DATE");

        String gvUrl             = (String) gConMap.get ("gvUrl");
        String gvUrlAttachLoad   = (String) gConMap.get ("gvUrlAttachLoad");
        String gnPTypeIdBDGStdRun      = (String) gConMap.get ("gnPTypeIdBDGStdRun");
        String gnPTypeIdAAQCStdRun     = (String) gConMap.get ("gnPTypeIdAAQCStdRun");
        String gnPTypeIdAAQCCalendar   = (String) gConMap.get ("gnPTypeIdAAQCCalendar");
        String gnPTypeIdAPAttachStdRun = (String) gConMap.get ("gnPTypeIdAPAttachStdRun");
        String gnPTypeIdARAttachStdRun = (String) gConMap.get ("gnPTypeIdARAttachStdRun");
        String gvInsertFormBGColor     = (String) gConMap.get ("gvInsertFormBGColor");

        // This is the exact inverse of the test in SearchHeadUpdate, so for a given non-null type
        // only one of the two methods writes a form head.
        if (!pTypeId.equals(gnPTypeIdAAQCStdRun)) {
            if (pTypeId.equals(gnPTypeIdAPAttachStdRun) || pTypeId.equals(gnPTypeIdARAttachStdRun)) {
                // Insert top part for check / uncheck JavaScript functions.
                out.println("<script language=\"JavaScript\">");
                // checkall and uncheckall set every checkbox of the form they are given. They are
                // called by the buttons that SearchTailUpdate prints for the same attachment
                // types, so this script has to be emitted earlier in the page.
                out.println("function checkall(myform) {");
                out.println("  for(i=0; i<myform.elements.length; i++) {");
                out.println("    if(myform.elements[i].type==\"checkbox\") {");
                out.println("      myform.elements[i].checked=true;");
                out.println("    }");
                out.println("  }");
                out.println("}");
                out.println("function uncheckall(myform) {");
                out.println("  for(i=0; i<myform.elements.length; i++) {");
                out.println("    if(myform.elements[i].type==\"checkbox\") {");
                out.println("      myform.elements[i].checked=false;");
                out.println("    }");
                out.println("  }");
                out.println("}");
                out.println("</script>");
                // Top part of the form tag
                out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrlAttachLoad+"\" name=\"editform\"  target=\"DownLoadAttach\">");
            } else {
                // Work with previous translator
                if (((String) gConMap.get ("gvTransVariable02")).equals("2") ) {
                    // Used when gvTransVariable02 is "2", which must be present in the map for the
                    // equals test to run. The #calreceiptform anchor makes the browser scroll back
                    // to that part of the page after posting.
                    out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"#calreceiptform\" name=\"editrecform\" OnSubmit=\"ShW()\">");
                }
                else {
                    out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"editform\" OnSubmit=\"ShW()\">");
                }
            }
        }
    }

    /**
     * Prints the buttons below the list, again skipping AAQCStdRun. The type checks are separate
     * ifs, not else-ifs, so a type id shared by two constants would print both blocks. BDG gets a
     * plain save button. The attachment types get a ZIP submit button plus check-all and
     * uncheck-all buttons. AAQCCalendar gets one of two rows depending on gvTransVariable02.
     */
    public static void SearchTailUpdate (PrintWriter out, Map sParMap, Map gConMap) {

        // Read params and global Vars * * * * * * * * * * * * *** *** *** *** ***
        // Main - Global variables - some from Session parameters ***************
        String pTypeId           = (String) sParMap.get("PTYPE_ID");

        String gnPTypeIdBDGStdRun      = (String) gConMap.get ("gnPTypeIdBDGStdRun");
        String gnPTypeIdAAQCStdRun     = (String) gConMap.get ("gnPTypeIdAAQCStdRun");
        String gnPTypeIdAAQCCalendar   = (String) gConMap.get ("gnPTypeIdAAQCCalendar");
        String gnPTypeIdAPAttachStdRun = (String) gConMap.get ("gnPTypeIdAPAttachStdRun");
        String gnPTypeIdARAttachStdRun = (String) gConMap.get ("gnPTypeIdARAttachStdRun");
        String gvInsertFormBGColor     = (String) gConMap.get ("gvInsertFormBGColor");
        String gvUrlAttachLoad   = (String) gConMap.get ("gvUrlAttachLoad");

        if (!pTypeId.equals(gnPTypeIdAAQCStdRun)) {

            if (pTypeId.equals(gnPTypeIdBDGStdRun)) {
                out.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\">");
                out.println("<TR><TH WIDTH=\"100%\"><INPUT TYPE=\"SUBMIT\" VALUE=\"Uložit\" style=\"width: 20em\"></TH></TR>");
                out.println("</TABLE>");
            }

            if (pTypeId.equals(gnPTypeIdAPAttachStdRun) || pTypeId.equals(gnPTypeIdARAttachStdRun)) {
                out.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\">");
                // The onClick runs before the submit, opening an empty 580x640 window named
                // DownLoadAttach; the form's target then sends the post result into it.
                out.println("<TR><TH WIDTH=\"100%\"><INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gtLangCreateZIPArchive")+"\" style=\"width: 20em\" onClick=\"window.open('','DownLoadAttach','scrollbars=yes,width=580,height=640')\"></TH></TR>");
                // this.form is the form opened by SearchHeadInUpdate, whose checkboxes checkall
                // ticks.
                out.println("<TR><TH WIDTH=\"100%\"><INPUT TYPE=\"BUTTON\" VALUE=\""+GetLang("gxLangAllCheck")+"\" style=\"width: 9.8em\" onClick=\"checkall(this.form);\">");
                out.println("<INPUT TYPE=\"BUTTON\" VALUE=\""+GetLang("gxLangAllUncheck")+"\" style=\"width: 9.8em\" onClick=\"uncheckall(this.form);\"></TH></TR>");
                out.println("</TABLE>");
            }

            if (pTypeId.equals(gnPTypeIdAAQCCalendar)) {

                // Work with previous translator
                if (((String) gConMap.get ("gvTransVariable02")).equals("1") ) {
                    // When gvTransVariable02 is "1", the row shows the difference label, a colon,
                    // the gvTransVariable01 value as held in the map, and a save button.
                    out.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvInsertFormBGColor+">");
                    out.println("<TR><TD BGCOLOR=#FFCCAA COLSPAN=5></TD></TR>");
                    out.println("<TR class=\"InsertFormStyle\">");
                    out.println("<TH>"+GetLang("gwLangDifference")+"</TH>");
                    out.println("<TH>:</TH><TH>"+(String) gConMap.get ("gvTransVariable01")+"</TH>");
                    out.println("<TH><INPUT TYPE=\"SUBMIT\" VALUE=\"Uložit\" style=\"width: 20em\"></TH>");
                    out.println("</TR>");
                    out.println("<TR><TD BGCOLOR=#FFCCAA COLSPAN=5></TD></TR>");
                    out.println("</TABLE>");
                }
                else {
                    // Any other value falls through here, including "2", which in
                    // SearchHeadInUpdate produced the editrecform form; this branch shows only the
                    // button for saving receipt changes.
                    out.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvInsertFormBGColor+">");
                    out.println("<TR><TD BGCOLOR=#FFCCAA COLSPAN=5></TD></TR>");
                    out.println("<TR class=\"InsertFormStyle\">");
                    out.println("<TH><INPUT TYPE=\"SUBMIT\" VALUE=\"Uložit změny v příjmech\" style=\"width: 20em\"></TH>");
                    out.println("</TR>");
                    out.println("<TR><TD BGCOLOR=#FFCCAA COLSPAN=5></TD></TR>");
                    out.println("</TABLE>");
                }
            }

        }
    }
}
