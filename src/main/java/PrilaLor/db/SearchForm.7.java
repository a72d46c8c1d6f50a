package PrilaLor.db;
import PrilaLor.db.statreps.StaticReps;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

//handles the whole searchform
public class SearchForm {

    //Search form für Statische Reports
    public static int searchFormSReps (Connection con, PrintWriter out, Map searchParamMap, Map gConMap, Map connectMap, Map linkMap, ArrayList sortArr, ArrayList rangeArr, String pageTypeId)
    {
        // Always returns 1; no path sets another value.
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

        // Overwrites gnHypType in the shared gConMap, so S_HYPER_TYPE is always submitted as "2"
        // and later readers of gConMap also see "2".
        gConMap.put("gnHypType", "2");

        String gnHypType = (String)gConMap.get("gnHypType");

        int sRepId = 0;
        String iStr = "";
        // Pads the report id to two digits to build the config key, e.g. 7 gives
        // "gnPTypeIdSRep07StdRun" and 12 gives "gnPTypeIdSRep12StdRun".
        sRepId = DescribePages.StatRepsId(pageTypeId);
        iStr = String.valueOf(sRepId);
        if (sRepId<10)
            iStr = "0"+iStr;
        gnPTypeIdSRepStdRun = (String)gConMap.get("gnPTypeIdSRep"+iStr+"StdRun");

        //if it is not a part of the DBIFrame and has search form
        if (fDBFrame.indexOf("IF0")<0) {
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
        // Fields from searchFormSRepLine come before the hidden fields, inside the same FORM.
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
        // OLD_INST, OLD_ORG_ID and OLD_LANG echo the current values so the next request gets the
        // previous state.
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
        // Always OFF; the incoming C_MEMORY value is read but not passed on.
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_MEMORY\" VALUE=\"OFF\">");
        // S_ITEM is added only when the portal location equals the RFID location.
        if (gnPortalLocation.equals(gnPortalLocRFID)) {
            out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_ITEM\" VALUE=\"PERMANENT_RUN\">");
        }

        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"N_COLUMN\" VALUE=\"0\">");

        String graphHlpVar = "";
        //Grbehinden parameter passen
        //1. S_GRAPH_TYPE
        graphHlpVar = (String)searchParamMap.get("S_GRAPH_TYPE");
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
            // No escaping needed here, as the value can only be "ON".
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
        // Closes the HIDDPANELFORM DIV opened above under the same condition.
        if (fDBFrame.indexOf("IF0")==0 && realPTypeId.equals(gnPTypeIdSRepStdRun)) {
            out.println("</DIV>");
        }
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
