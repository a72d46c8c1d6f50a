package PrilaLor.db;
import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class DashBoardFuns implements Serializable
{
	static Logger logger = Logger.getLogger(DashBoardFuns.class);

	/**
     * The function displays global dashboards list
     *
     */
    public static void SavedGlobalDashBoards(PrintWriter o,Map sParMap,Map gConMap,ArrayList dashPrepArr,ArrayList dashGlbPrepArr,String glbDashCode)
    {
        String  gvUrl                  = (String)gConMap.get("gvUrl");
        String  gnPTypeIdDashBoardAdmin= (String)gConMap.get("gnPTypeIdDashBoardAdmin");

        String  gvImgPath              = (String)gConMap.get("gvImgPath");
        String  iAction                = (String)sParMap.get("I_ACTION");
        String  saveInstr              = (String)sParMap.get("SAVE_INSTR");
        String  inst                   = (String)sParMap.get("INST");
        String  lCode                  = glbDashCode;
        String  lDesc                  = "";
        String  col1                   = "#F0F0F0";
        String  col2                   = "#E0E0E0";
        String  coln                   = col1;
        String  colOver                = "#D0FFD0";
        int     nSearch                = 0;
        String workLine                = "";
        int lPos                       = 0;
        o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
        o.println(" function control_save_params(f) { ");
        o.println(" f.submit() } ");
        o.println(" function control_ins_params(f) { f.submit() } ");
        o.println(" --></SCRIPT>");
        o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"saveGlobalDashForm\">");
        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdDashBoardAdmin + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" +  escapeHtmlAttr(inst) + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"" + escapeHtmlAttr(iAction) + "\">");
        if (lCode.length() > 3)
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD" + escapeHtmlAttr(lCode) + "\">");
        else
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"ADDGDB\">");
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=3></TH>");
        o.println("<TH>" + GetLang("gfLangDashBoardName") + "</TH>");
        o.println("</TR>");
        o.println("<TR BGCOLOR=#E0E0FF>");
        o.println("<TH COLSPAN=3>");
        if (lCode.length() > 3)
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;" + GetLang("gwLangUpdate") + "&nbsp;\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
        else
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;" + GetLang("gwLangInsert") + "&nbsp;&nbsp;\" onClick=\"control_ins_params(this.form)\" CLASS=\"vstup\"/>");
        o.println("</TH>");
        o.println("<TD>");
        if (lCode.length() <= 3)
        {
            o.println("<SELECT NAME=\"I_CODE\" SIZE=1 CLASS=\"vstup\" style=\"width:300px\">");
            for (int j=0;j<dashPrepArr.size();j++)
            {
                workLine = (String)dashPrepArr.get(j);
                lPos = workLine.indexOf(":");
                lCode = (String)workLine.substring(0,lPos);
                lDesc = (String)workLine.substring(lPos + 1);
                o.print("<OPTION VALUE=\"" + lCode + "\">" + lDesc);
            }
            o.println("</SELECT>");
        }
        else
        {
            lDesc          = GetDashDesc(glbDashCode,dashGlbPrepArr);

            o.print("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_DESC\" VALUE=\"" + lDesc + "\" CLASS=\"vstup\" style=\"width:300px\"/>");
        }
        o.println("</TD>");
        o.println("</TR>");
        o.println("</FORM>");
        for (int i=0;i<dashGlbPrepArr.size();i++)
        {
            workLine = (String)dashGlbPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = (String)workLine.substring(0,lPos);
            lDesc = (String)workLine.substring(lPos + 1);
            o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
            o.println("<TD NOWRAP>");
            o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdDashBoardAdmin + "&SAVE_INSTR=DEL" + lCode + "\" OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
            o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");
            o.println("<TD NOWRAP>");
            o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdDashBoardAdmin + "&SAVE_INSTR=EDIT" + lCode + "\">");
            o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");
            o.println("<TD NOWRAP>");
            o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdDashBoardAdmin + "&SAVE_INSTR=VIEW" + lCode + "\">");
            o.println("<IMG ALT=\"" + GetLang("gwLangView") + "\" SRC=\"" + gvImgPath + "/view.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");
            o.println("<TD NOWRAP>" + lDesc + "</TD>");
            o.println("</TR>");
            if (coln == col1)
                coln = col2;
            else
                coln = col1;
            nSearch++;
        }
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=4>" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
        o.println("</TR>");
        o.println("</TABLE></TD></TR></TABLE>");
    }

    public static void GlobalDashBoardAdmPage(Connection con,PrintWriter o,Map sParMap,Map gConMap,Map linkMap)
    {
        String  gvUrl                    = (String)gConMap.get("gvUrl");
        String  gnPTypeIdDashBoardAdmin  = (String)gConMap.get("gnPTypeIdDashBoardAdmin");
        String  gnPTypeIdDBoardFrame	 = (String)gConMap.get("gnPTypeIdDBoardFrame");
        String  gvSearchFormBGColor      = (String)gConMap.get("gvSearchFormBGColor");

        String  iAction                = (String)sParMap.get("I_ACTION");
        String  saveInstr              = (String)sParMap.get("SAVE_INSTR");
        String  iCode                  = (String)sParMap.get("I_CODE");
        String  iDesc                  = (String)sParMap.get("I_DESC");
        String  iLUrl                  = (String)sParMap.get("I_LURL");
        String  cLang                  = (String)sParMap.get("C_LANG");
        String dshCode                 = "";
        ArrayList dshArr               = new ArrayList();
        ArrayList dashPrepArr          = new ArrayList();
        ArrayList  dshGlbArr           = new ArrayList();
        ArrayList  dashGlbPrepArr      = new ArrayList();

        dshArr                         = FileDashLoad(gConMap);
        dashPrepArr                    = DashPreparation(dshArr);

        dshGlbArr                      = FileGlobalDashLoad(gConMap);
        dashGlbPrepArr                 = GlobalDashPreparation(dshGlbArr);
        if (saveInstr.length() > 6)
        {
            if (saveInstr.indexOf("EDIT") == 0)
            {
                try    { dshCode    = saveInstr.substring(4); }
                catch (Exception eEdit)   { dshCode    = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
            if (saveInstr.indexOf("VIEW") == 0)
            {
                try    { dshCode    = saveInstr.substring(4); }
                catch (Exception eEdit)   { dshCode    = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
            if (saveInstr.indexOf("UPD") == 0)
            {
                try    { dshCode    = saveInstr.substring(3); }
                catch (Exception eEdit)   { dshCode    = ""; logger.error(eEdit.getMessage(), eEdit);
                }
            }
            if (saveInstr.indexOf("DEL") == 0)
            {
                try    { dshCode    = saveInstr.substring(3); }
                catch (Exception eEdit)   { dshCode    = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
            if (saveInstr.indexOf("DET") == 0)
            {
                try    { dshCode    = saveInstr.substring(3); }
                catch (Exception eEdit)   { dshCode    = ""; logger.error(eEdit.getMessage(), eEdit); }
            }
        }
        if ((saveInstr.equals("ADDGDB")) && (iCode.length() > 0))
        {
            dshCode = SaveGlobalDashProc(iCode,sParMap,gConMap,dshArr,dashGlbPrepArr);
            dshGlbArr                      = FileGlobalDashLoad(gConMap);
            dashGlbPrepArr                 = GlobalDashPreparation(dshGlbArr);
            sParMap.put("SAVE_INSTR","EDITGDB" + dshCode);
            saveInstr                      = "EDITGDB" + dshCode;
        }
        if ((saveInstr.equals("UPD" + dshCode)) && (iDesc.length() > 0))
        {
            UpdateGlobalDashProc(dshCode,iDesc,sParMap,gConMap,dshGlbArr);
            dshGlbArr                      = FileGlobalDashLoad(gConMap);
            dashGlbPrepArr                 = GlobalDashPreparation(dshGlbArr);
            sParMap.put("SAVE_INSTR","EDITGDB" + dshCode);
            saveInstr                      = "EDITGDB" + dshCode;
        }
        if (saveInstr.equals("DEL" + dshCode))
        {
            DeleteGlobalDashProc(dshCode,gConMap,dshGlbArr);
            dshGlbArr                      = FileGlobalDashLoad(gConMap);
            dashGlbPrepArr                 = GlobalDashPreparation(dshGlbArr);
            dshCode                        = "";
        }
        if ((dshCode.length() > 0) && (iAction.indexOf("UPDIF") == 0))
        {
            if ((saveInstr.equals("DET" + dshCode)) && (iLUrl.length() > 0))
                UpdateGlobalDashParamsProc(dshCode,iAction.substring(3),iDesc,iLUrl,sParMap,gConMap,dshGlbArr);
            dshGlbArr                      = FileGlobalDashLoad(gConMap);
            dashGlbPrepArr                 = GlobalDashPreparation(dshGlbArr);
        }
        GraphicsPage.searchFormTitleTools(o,sParMap,gConMap,linkMap,"gtLangTitDashBoardAdmin","DashBoardAdm");
        o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"searchDashBoardAdminForm\">");
        o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdDashBoardAdmin + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\"" +  escapeHtmlAttr(cLang) + "\">");
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH NOWRAP ALIGN=CENTER>");
        o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\">");
        o.println("</TH>");
        o.println("</TR>");
        o.println("</FORM>");
        o.println("</TABLE>");
        GraphicsPage.searchFormBottom(o,gConMap);
        o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0><TR><TD COLSPAN=3 VALIGN=TOP>");
        SavedGlobalDashBoards(o,sParMap,gConMap,dashPrepArr,dashGlbPrepArr,dshCode);
        o.println("</TD>");
        o.println("<TD>&nbsp;</TD><TD VALIGN=TOP ALIGN=LEFT WIDTH=80% NOWRAP>");
        if (dshCode.length() > 0)
        {
            if (saveInstr.indexOf("VIEW") == 0)
            {
                o.print("<IFRAME NAME=\"TestDBFrame\" SRC=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdDBoardFrame +"&F_DBFRAME=" + escapeHtmlAttr(dshCode) + "\" WIDTH=100% HEIGHT=\"400px\" OnResize=\"this.style.height=parent.document.body.offsetHeight-64;\"></IFRAME>");
                o.println("<SCRIPT LANGUAGE=\"JavaScript\">var obj=document.getElementById('TestDBFrame');obj.style.height=document.body.offsetHeight-64;</SCRIPT>");
            }
            else
                EditGlobalDashParams(con,o,dshCode,sParMap,gConMap,dshGlbArr);
        }
        o.println("</TD></TR></TABLE>");
    }

    // Escapes a request value for use inside a double-quoted HTML attribute; null prints as "null"
    private static String escapeHtmlAttr(String value)
    {
        if (value == null)
            return "null";
        StringBuilder sb = new StringBuilder(value.length());
        for (int k=0;k<value.length();k++)
        {
            char c = value.charAt(k);
            switch (c)
            {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
}
