package PrilaLor.db;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DashBoardFuns implements Serializable {

//---------------------------- Menu above the dashboard

    public static void DashBoardHtmlAbr (PrintWriter out, String pgCode, Map gConMap, Map sParMap, Map linkMap )
    {
        // [gConMap]
        String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");
        String gvUrl = (String)gConMap.get("gvUrl");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        String gnPTypeIdLeftPanel = (String)gConMap.get("gnPTypeIdLeftPanel");
        String gnPTypeIdRightPanel = (String)gConMap.get("gnPTypeIdRightPanel");
        String gnPTypeIdDBoardFrame = (String)gConMap.get("gnPTypeIdDBoardFrame");
        String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");
        // [sParMap]
        String pInst  = (String)sParMap.get("INST");
        String pLang  = (String)sParMap.get("C_LANG");

        // [linkMap]
        String aParams = (String)linkMap.get("ALL_PARAMS");
        // konec deklarací
        if ( pgCode.indexOf("DSH") == 0 ) pgCode = "BASIC";
        if ( pgCode.indexOf("GDB") == 0 ) pgCode = "BASIC";

        // Codes starting with DSH or GDB were mapped to BASIC above. BASIC returns before the
        // table opens, so those pages get no menu at all.
        if (pgCode.equals("BASIC")) return;

        // The color is inserted without quotes, so it must be a single token such as a hex value.
        out.print("<TABLE BGCOLOR="+gvSearchFormBGColor+" CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD ALIGN=LEFT WIDTH=\"100%\">");

        // In version "7" the frame icon becomes a link. IF0-prefixed codes are passed whole,
        // others lose their first character ("ABC" gives "BC"). pgCode must be non-empty here,
        // since substring(1) of "" throws.
        if (gvApplStreamVersion.equals("7")) { if (pgCode.indexOf("IF0") == 0) out.println("<A HREF=\"javascript:updateDashBTarget('"+pgCode+"')\">"); else out.println("<A HREF=\"javascript:updateDashBTarget('"+pgCode.substring(1)+"')\">"); }

        // nejdříve symbol, potom linky
        if (pgCode.equals("IF01")) out.print("<IMG SRC=\""+gvImgPath+"/bi_1.png\" NAME=\"db_win\" border=0>");
        if (pgCode.equals("IF02")) out.print("<IMG SRC=\""+gvImgPath+"/bi_2.png\" NAME=\"db_win\" border=0>");
        if (pgCode.equals("IF03")) out.print("<IMG SRC=\""+gvImgPath+"/bi_3.png\" NAME=\"db_win\" border=0>");
        if (pgCode.equals("IF04")) out.print("<IMG SRC=\""+gvImgPath+"/bi_4.png\" NAME=\"db_win\" border=0>");

        // This closes the link opened for version "7"; both conditions must stay identical or the
        // markup is unbalanced.
        if (gvApplStreamVersion.equals("7")) { out.println("</A>"); }

        // Each frame gets a full-screen and a small-screen link. IF01 uses RD/LT, IF02 LD/RT, IF03
        // RT/LD and IF04 LT/RD.
        if (pgCode.equals("IF01")) { out.println("<A HREF=\"javascript:sendaction('RD')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>"); }
        if (pgCode.equals("IF01")) { out.println("<A HREF=\"javascript:sendaction('LT')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>"); }

        if (pgCode.equals("IF02")) { out.println("<A HREF=\"javascript:sendaction('LD')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>"); }
        if (pgCode.equals("IF02")) { out.println("<A HREF=\"javascript:sendaction('RT')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>"); }

        if (pgCode.equals("IF03")) { out.println("<A HREF=\"javascript:sendaction('RT')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>"); }
        if (pgCode.equals("IF03")) { out.println("<A HREF=\"javascript:sendaction('LD')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>"); }

        if (pgCode.equals("IF04")) { out.println("<A HREF=\"javascript:sendaction('LT')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>"); }
        if (pgCode.equals("IF04")) { out.println("<A HREF=\"javascript:sendaction('RD')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>"); }

        // The width and height links are written for every non-BASIC code, including codes outside
        // IF01–IF04 that get no icon.
        out.println("<A HREF=\"javascript:sendactionW();\"><IMG SRC=\""+gvImgPath+"/bi_lr.png\" NAME=\"lr_scr\" border=0></A>");
        out.println("<A HREF=\"javascript:sendactionH();\"><IMG SRC=\""+gvImgPath+"/bi_td.png\" NAME=\"td_scr\" border=0></A>");

        out.println("</TD>");
        out.println("</TR></TABLE>");
    } //--------------------- konec DashBoardHtmlAbr ---------------------

    //---------------------------------------------------------------------
    public static void SavedDashBoards (PrintWriter o,  Map sParMap, Map gConMap, ArrayList dashPrepArr)
    {
        // [gConMap]
        String gvUrl                     = (String)gConMap.get("gvUrl");
        String gnPTypeIdSaveDashBoard    = (String)gConMap.get("gnPTypeIdSaveDashBoard");
        String gvImgPath                 = (String)gConMap.get("gvImgPath");

        // [sParMap]
        String saveInstr   = (String)sParMap.get("SAVE_INSTR");
        // konec deklarací
        String lCode = "";
        String lDesc = "";

        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        // coln only ever holds the col1 or col2 reference, so the identity check in the toggle
        // below reliably alternates row colors.
        String coln = col1;

        String colOver = "#D0FFD0";

        int nSearch = 0;
        String workLine ="";
        int lPos = 0;

        for (int i = 0; i < dashPrepArr.size(); i++) {
            workLine = (String)dashPrepArr.get(i);

            // Each entry must be "code:description" and contain a colon, or substring throws. The
            // split is at the first colon, so "A123:Sales: Q1" gives code "A123" and description
            // "Sales: Q1".
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            lDesc = workLine.substring(lPos+1);

            // Mouse-out restores the color captured when the row was printed, keeping the
            // alternation intact.
            o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
            o.println("<TD NOWRAP>");
            // DEL and EDIT plus the code form the SAVE_INSTR that SaveDashBoardPage splits back by
            // prefix length.
            o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSaveDashBoard+"&SAVE_INSTR=DEL"+lCode+"\" OnClick=\"return confirm('"+GetLang("gfLangAreYouSure")+"')\">");
            o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");

            o.println("<TD NOWRAP>");
            o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSaveDashBoard+"&SAVE_INSTR=EDIT"+lCode+"\">");
            o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");

            // description
            o.println("<TD NOWRAP>"+htmlAttr(lDesc)+"</TD>");

            o.println("</TR>");

            // barevnost řádku v tabulce
            if (coln == col1) coln = col2; else coln = col1;

            nSearch = nSearch + 1;
        }
        // nSearch ends equal to the list size. An empty list prints only this footer with a count
        // of 0. COLSPAN=3 matches the three cells per row.
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=3>"+GetLang("gxLangEndOfSearch")+" -> " + nSearch + " "+GetLang("gxLangRecFound")+"</TH>");
        o.println("</TR>");
    } //-------------

    //---------------------------------------------------------------------
    public static void SaveDashBoardPage ( HttpServletRequest request, PrintWriter o,  Map sParMap, Map gConMap)
    {
        // [gConMap]
        String gvUrl                     = (String)gConMap.get("gvUrl");
        String gnPTypeIdSaveDashBoard    = (String)gConMap.get("gnPTypeIdSaveDashBoard");
        String gvUser                    = (String)gConMap.get("gvUser");

        // [sParMap]
        String insUrl      = (String)sParMap.get("INS_URL");
        String iUrlCode    = (String)sParMap.get("I_URL_CODE");
        String iUrlDesc    = (String)sParMap.get("I_URL_DESC");
        String ifrmType    = (String)sParMap.get("I_TYPE");
        // I_TYPE must be present. A value shorter than two characters is replaced by the layout
        // "2:2" below.
        String saveInstr   = (String)sParMap.get("SAVE_INSTR");
        //---------------------------

        if (ifrmType.length()<2) ifrmType = "2:2";

        String actualSavedLink = "";

        String posIF01 = "";
        String posIF02 = "";
        String posIF03 = "";
        String posIF04 = "";

        String urlIF01 = "";
        String urlIF02 = "";
        String urlIF03 = "";
        String urlIF04 = "";

        String titIF01 = "";
        String titIF02 = "";
        String titIF03 = "";
        String titIF04 = "";

        ArrayList dshArr = new ArrayList();
        ArrayList dashPrepArr = new ArrayList();

        // Every frame parameter falls back to a default whether it is missing or its read throws.
        // Positions default to "1:1:0", URLs and titles to "".
        try {
            posIF01 = request.getParameter("POSIF01");
        } catch (Exception eIF01) { posIF01 = "1:1:0"; }
        if (posIF01 == null) posIF01 = "1:1:0";

        try {
            posIF02 = request.getParameter("POSIF02");
        } catch (Exception eIF02) { posIF02 = "1:1:0"; }
        if (posIF02 == null) posIF02 = "1:1:0";

        try {
            posIF03 = request.getParameter("POSIF03");
        } catch (Exception eIF03) { posIF03 = "1:1:0"; }
        if (posIF03 == null) posIF03 = "1:1:0";

        try {
            posIF04 = request.getParameter("POSIF04");
        } catch (Exception eIF04) { posIF04 = "1:1:0"; }
        if (posIF04 == null) posIF04 = "1:1:0";

        try {
            urlIF01 = request.getParameter("URLIF01");
        } catch (Exception eIF01) { urlIF01 = ""; }
        if (urlIF01 == null) urlIF01 = "";

        try {
            urlIF02 = request.getParameter("URLIF02");
        } catch (Exception eIF02) { urlIF02 = ""; }
        if (urlIF02 == null) urlIF02 = "";

        try {
            urlIF03 = request.getParameter("URLIF03");
        } catch (Exception eIF03) { urlIF03 = ""; }
        if (urlIF03 == null) urlIF03 = "";

        try {
            urlIF04 = request.getParameter("URLIF04");
        } catch (Exception eIF04) { urlIF04 = ""; }
        if (urlIF04 == null) urlIF04 = "";

        try {
            titIF01 = request.getParameter("TITIF01");
        } catch (Exception eIF01) { titIF01 = ""; }
        if (titIF01 == null) titIF01 = "";

        try {
            titIF02 = request.getParameter("TITIF02");
        } catch (Exception eIF02) { titIF02 = ""; }
        if (titIF02 == null) titIF02 = "";

        try {
            titIF03 = request.getParameter("TITIF03");
        } catch (Exception eIF03) { titIF03 = ""; }
        if (titIF03 == null) titIF03 = "";

        try {
            titIF04 = request.getParameter("TITIF04");
        } catch (Exception eIF04) { titIF04 = ""; }
        if (titIF04 == null) titIF04 = "";

        // načtení dashBoardů
        dshArr = FileDashLoad(gConMap);
        // The list is loaded before the instruction runs, so EDIT and insert see current entries.
        // Each changing branch reloads it afterwards.
        dashPrepArr = DashPreparation(dshArr);

        // konec deklarací
        String dashCode = "";

        int lPos = 0;

        String disabledStr = " DISABLED";
        String tempStr = "";

        // For the "NULL" user both the insert flag and the instruction are cleared, so no save,
        // update or delete runs and the form stays disabled.
        if (gvUser.equals("NULL")) { insUrl = ""; saveInstr = ""; }

        // SAVE_INSTR is a verb prefix followed directly by a dashboard code. "EDITA123" strips
        // four characters, and "UPDA123" or "DELA123" strip three, each giving "A123". The
        // prefixes differ, so at most one branch below fires. SAVE_INSTR must be present, since
        // length() is called on it.
        if (saveInstr.length()>2) {
            if (saveInstr.indexOf("EDIT") == 0) { dashCode = saveInstr.substring(4); }

            // After an update or delete the file is reloaded, so the list printed below reflects
            // the change. The update passes only the description and the four titles.
            if (saveInstr.indexOf("UPD") == 0) { dashCode = saveInstr.substring(3); UpdateDashBoardProc(dashCode,iUrlDesc,titIF01, titIF02, titIF03, titIF04,sParMap,gConMap,dshArr); dshArr = FileDashLoad(gConMap); dashPrepArr = DashPreparation(dshArr); }
            if (saveInstr.indexOf("DEL") == 0) { dashCode = saveInstr.substring(3); DeleteDashBoardProc(dashCode,gConMap,dshArr); dshArr = FileDashLoad(gConMap); dashPrepArr = DashPreparation(dshArr); }

            if (saveInstr.equals("INS_DASHB")) {
                disabledStr = "";
                // The save runs only when INS_URL is ON and a description was typed. The returned
                // code becomes dashCode, so the same response switches the form to update mode for
                // the new entry.
                if (insUrl.equals("ON") && (iUrlDesc.length()>0)) { dashCode = SaveDashBoardProc(dashPrepArr, sParMap,gConMap,iUrlDesc,ifrmType,posIF01,urlIF01,titIF01,posIF02,urlIF02,titIF02,posIF03,urlIF03,titIF03,posIF04,urlIF04,titIF04); }
                dshArr = FileDashLoad(gConMap);
                dashPrepArr = DashPreparation(dshArr);
            }
        }

        // Form fields stay DISABLED unless a code longer than three characters is being edited or
        // the request is in insert mode. For example, "EDITA123" gives "A123" and opens update
        // mode, while "EDITA12" gives "A12" and leaves the form disabled.
        if (dashCode.length()>3) disabledStr = "";

        // This client check mirrors the server rule that an insert needs a non-empty description.
        o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
        o.println(" function control_save_params(f) { ");
        o.println(" if (f.I_URL_DESC.value == \"\") { "); o.println(" alert(\""+GetLang("gfLangHyperlinkDesc")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
        o.println(" f.submit() } ");
        o.println(" --></SCRIPT>");

        o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"saveDashBoardForm\">");

        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSaveDashBoard+"\">");
        // Update mode carries only UPD plus the code. Insert mode carries INS_DASHB, INS_URL=ON,
        // the layout and each frame's position and URL, so the next post can perform the insert.
        // Titles travel in the visible text inputs.
        if (dashCode.length()>3) {
                o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD"+htmlAttr(dashCode)+"\">");
            } else {
                if (saveInstr.equals("INS_DASHB")) {
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\""+htmlAttr(saveInstr)+"\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_TYPE\" VALUE=\""+htmlAttr(ifrmType)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INS_URL\" VALUE=\"ON\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF01\" VALUE=\""+htmlAttr(posIF01)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF01\" VALUE=\""+htmlAttr(urlIF01)+"\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF02\" VALUE=\""+htmlAttr(posIF02)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF02\" VALUE=\""+htmlAttr(urlIF02)+"\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF03\" VALUE=\""+htmlAttr(posIF03)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF03\" VALUE=\""+htmlAttr(urlIF03)+"\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF04\" VALUE=\""+htmlAttr(posIF04)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF04\" VALUE=\""+htmlAttr(urlIF04)+"\">");
                    };
            }
//-----------------------------------------------------------------------------------------
        o.println("<TR class=\"FormStyle\"><FORM><TH COLSPAN=6>");
        o.println("<INPUT TYPE=\"BUTTON\" VALUE=\""+GetLang("gwLangClose")+"\" OnClick=\"window.close()\">");
        o.println("</TH></TR>");

        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=2></TH>");
        o.println("<TH>"+GetLang("gfLangDashBoardName")+"</TH>");
        o.println("</TR>");

        o.println("<TR BGCOLOR=#E0E0FF>");
        o.println("<TH COLSPAN=2>");
        if (dashCode.length()>3) {
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\""+GetLang("gwLangUpdate")+"\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
        } else {
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\""+GetLang("gwLangInsert")+"\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\""+disabledStr+"/>");
        }
        o.println("</TH>");
        o.println("<TD>");
        // In update mode the shown description comes from the stored list, replacing any submitted
        // I_URL_DESC.
        if (dashCode.length()>3) iUrlDesc = GetDashDesc(dashCode,dashPrepArr);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"I_URL_DESC\" VALUE=\""+htmlAttr(iUrlDesc)+"\" CLASS=\"vstup\""+disabledStr+"/>");
        o.println("</TD>");
        o.println("</TR>");

        o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=2><FONT SIZE=-2>"+GetLang("gwLangReport")+" #1</FONT></TD><TD>");
           // tempStr is shared by all four frames. In insert mode it stays "" for each one, and in
           // update mode every call overwrites it.
           if (dashCode.length()>3) tempStr = GetDashFrameTitle(dashCode,"IF01", dshArr,gConMap);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"TITIF01\" VALUE=\""+htmlAttr(tempStr)+"\" CLASS=\"vstup\""+disabledStr+"/></TD></TR>");
        o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=2><FONT SIZE=-2>"+GetLang("gwLangReport")+" #2</FONT></TD><TD>");
           if (dashCode.length()>3) tempStr = GetDashFrameTitle(dashCode,"IF02", dshArr,gConMap);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"TITIF02\" VALUE=\""+htmlAttr(tempStr)+"\" CLASS=\"vstup\""+disabledStr+"/></TD></TR>");
        o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=2><FONT SIZE=-2>"+GetLang("gwLangReport")+" #3</FONT></TD><TD>");
           if (dashCode.length()>3) tempStr = GetDashFrameTitle(dashCode,"IF03", dshArr,gConMap);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"TITIF03\" VALUE=\""+htmlAttr(tempStr)+"\" CLASS=\"vstup\""+disabledStr+"/></TD></TR>");
        o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=2><FONT SIZE=-2>"+GetLang("gwLangReport")+" #4</FONT></TD><TD>");
           if (dashCode.length()>3) tempStr = GetDashFrameTitle(dashCode,"IF04", dshArr,gConMap);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"TITIF04\" VALUE=\""+htmlAttr(tempStr)+"\" CLASS=\"vstup\""+disabledStr+"/></TD></TR>");

        o.println("</FORM>");

        // The saved list is printed inside the same outer table after the form closes.
        SavedDashBoards(o, sParMap,gConMap,dashPrepArr);

        o.println("</TABLE></TD></TR></TABLE>");
    } //------------------------------------------------------------------------------------------

    /**
     * Escapes the five HTML-special characters so text can sit in element content or in a single-
     * or double-quoted attribute without ending it; for example, a"b<c becomes a&quot;b&lt;c. null
     * is returned unchanged and prints as "null" when concatenated.
     */
    private static String htmlAttr(String s) {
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

}
