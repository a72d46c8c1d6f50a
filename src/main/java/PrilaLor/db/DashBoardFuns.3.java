package PrilaLor.db;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class DashBoardFuns implements Serializable { 

  /*
   * Writes the dashboard HTML: for a single frame (IF0x / HIF0x) its toolbar,
   * otherwise the hidden save form with the four embedded frames.
   */
  public static void DashBoardHtml(PrintWriter out, String pgCode, String pFrmType, Map gConMap, Map sParMap, Map linkMap) {
    // Globale Variable
    String gvApplStreamVersion = (String) gConMap.get("gvApplStreamVersion");
    String gvUrl = (String) gConMap.get("gvUrl");
    String gvImgPath = (String) gConMap.get("gvImgPath");
    String gnPTypeIdStart = (String) gConMap.get("gnPTypeIdStart");
    String gnPTypeIdSaveDashBoard = (String) gConMap.get("gnPTypeIdSaveDashBoard");
    String gnPTypeIdLeftPanel = (String) gConMap.get("gnPTypeIdLeftPanel");
    String gnPTypeIdRightPanel = (String) gConMap.get("gnPTypeIdRightPanel");
    String gnPTypeIdDBoardFrame = (String) gConMap.get("gnPTypeIdDBoardFrame");
    String gvSearchFormBGColor = (String) gConMap.get("gvSearchFormBGColor");
    
    // Weiterbearbeitung
    String pTypeId = (String) sParMap.get("PTYPE_ID");
    String pInst = (String) sParMap.get("INST");
    String pLang = (String) sParMap.get("C_LANG");
    String fDbTarget = (String) sParMap.get("F_DBTARGET");
    String aParams = (String) linkMap.get("ALL_PARAMS");
    aParams = GlobalFuns.RenameStrAll(aParams, "&C_MEMORY=OUT", "");
    aParams = GlobalFuns.RenameStrAll(aParams, "&F_DBFRAME=HIF0", "&F_DBFRAME=IF0");
    // Renaming F_DBTARGET to F_DBOLDTARGET keeps the reused parameter string from setting the
    // target frame again. HIF0 becomes IF0 first, so the links built from aParams always address
    // the top-level frame code.
    aParams = GlobalFuns.RenameStrAll(aParams, "&F_DBTARGET=", "&F_DBOLDTARGET=");
    
    // Variable - lokal
    String actualSavedLink = "";
    String actualSavedPos = "";
    String actualSavedPos01 = "";
    String actualSavedPos02 = "";
    String actualSavedPos03 = "";
    String actualSavedPos04 = "";
    String actualSavedTitle = "";
    
    String urlPgCode = pgCode;
    String frmType = pFrmType;
    String hlpImgStr = "";
    
    ArrayList dshArr = new ArrayList();
    ArrayList dashPrepArr = new ArrayList();

    // indexOf(...) == 0 is a prefix test. DSHNEW and GDBNEW load nothing, but they still start
    // with DSH/GDB, so they take the frame-set branch below and the frame helpers receive the
    // empty lists.
    if(pgCode.indexOf("DSH") == 0 && !pgCode.equals("DSHNEW")) {
	    dshArr = FileDashLoad(gConMap);
      dashPrepArr = DashPreparation(dshArr);
      // For a stored dashboard the frame type comes from the loaded data and replaces the pFrmType
      // argument.
      frmType = GetDashFrameType(pgCode, dshArr, gConMap);
    }

    if(pgCode.indexOf("GDB") == 0 && !pgCode.equals("GDBNEW")) {
	    dshArr = FileGlobalDashLoad(gConMap);
      dashPrepArr = GlobalDashPreparation(dshArr);
      frmType = GetDashFrameType(pgCode, dshArr, gConMap);
    }

    // This branch handles every code except BASIC, DSH* and GDB*, in practice IF0x and HIF0x.
    // fDbTarget, gvApplStreamVersion and aParams are dereferenced here and must not be null.
    if(!pgCode.equals("BASIC") && pgCode.indexOf("DSH") != 0 && pgCode.indexOf("GDB") != 0) {
      // nur noch ein Rahmen
    
      // Clearing der Parameter nach der Entscheidung, welche Seite geladen wird
      LastTenLinks.Clearing(gConMap);

      // leiste
  	  out.print("<TABLE BGCOLOR="+gvSearchFormBGColor+" CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD ALIGN=LEFT VALIGN=TOP NOWRAP>");

      // wenn Aktivitaet vom oberen Rand (Menu)
  	  if (gvApplStreamVersion.equals("7")) { 
        if(pgCode.indexOf("IF0") == 0) {
  	      out.println("<A HREF=\"javascript:updateDashBTarget('"+htmlAttr(jsStr(pgCode))+"')\">");
        } else {
  	      out.println("<A HREF=\"javascript:parent.updateDashBTarget('"+htmlAttr(jsStr(pgCode.substring(1)))+"')\">");
        }
      }

      // F_DBTARGET mit Images steuern
      hlpImgStr = gvImgPath + "/bi_";
      // The "act_" image variant marks this frame as the current F_DBTARGET, whether it is
      // addressed as IF0x or HIF0x.
      if(fDbTarget.equals(pgCode) || pgCode.equals("H"+fDbTarget)) {
        hlpImgStr = hlpImgStr + "act_";
      }

      if(pgCode.equals("IF01")|| pgCode.equals("HIF01")) {
	      out.print("<IMG SRC=\""+hlpImgStr+"1.png\" NAME=\"db_win\" border=0>");
      }
      if(pgCode.equals("IF02")|| pgCode.equals("HIF02")) {
	      out.print("<IMG SRC=\""+hlpImgStr+"2.png\" NAME=\"db_win\" border=0>");
      }
      if(pgCode.equals("IF03")|| pgCode.equals("HIF03")) {
	      out.print("<IMG SRC=\""+hlpImgStr+"3.png\" NAME=\"db_win\" border=0>");
      }
      if(pgCode.equals("IF04")|| pgCode.equals("HIF04")) {
	      out.print("<IMG SRC=\""+hlpImgStr+"4.png\" NAME=\"db_win\" border=0>");
      }

  	  if (gvApplStreamVersion.equals("7")) { 
	      out.println("</A>");
      }

      // Each frame passes its own pair of sendaction codes. The HIF0x block below repeats the same
      // pairs, calling them through parent.
      if(pgCode.equals("IF01")) {
	      out.println("<A HREF=\"javascript:sendaction('RD')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:sendaction('LT')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>");
      }
      if(pgCode.equals("IF02")) {
	      out.println("<A HREF=\"javascript:sendaction('LD')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:sendaction('RT')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>");
      }
      if(pgCode.equals("IF03")) {
	      out.println("<A HREF=\"javascript:sendaction('RT')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:sendaction('LD')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>");
      }
      if(pgCode.equals("IF04")) {
	      out.println("<A HREF=\"javascript:sendaction('LT')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:sendaction('RD')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>");
      }

      // wenn Aktivitaet vom embedded frame (Leiste eines Rahmens)
      if(pgCode.equals("HIF01")) {
        // urlPgCode maps HIF0x back to IF0x for the title lookup, the saved-frame read and the
        // panel links.
        urlPgCode = "IF01";
	      out.println("<A HREF=\"javascript:parent.sendaction('RD')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:parent.sendaction('LT')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>");
      }
      if(pgCode.equals("HIF02")) {
        urlPgCode = "IF02";
	      out.println("<A HREF=\"javascript:parent.sendaction('LD')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:parent.sendaction('RT')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>");
      }
      if(pgCode.equals("HIF03")) {
        urlPgCode = "IF03";
	      out.println("<A HREF=\"javascript:parent.sendaction('RT')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:parent.sendaction('LD')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>");
      }
      if(pgCode.equals("HIF04")) {
        urlPgCode = "IF04";
	      out.println("<A HREF=\"javascript:parent.sendaction('LT')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:parent.sendaction('RD')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>");
      }

  	  if(pgCode.indexOf("IF0") == 0) {
	      out.println("<A HREF=\"javascript:sendactionW();\"><IMG SRC=\""+gvImgPath+"/bi_lr.png\" NAME=\"lr_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:sendactionH();\"><IMG SRC=\""+gvImgPath+"/bi_td.png\" NAME=\"td_scr\" border=0></A>");
      } else {
	      out.println("<A HREF=\"javascript:parent.sendactionW();\"><IMG SRC=\""+gvImgPath+"/bi_lr.png\" NAME=\"lr_scr\" border=0></A>");
	      out.println("<A HREF=\"javascript:parent.sendactionH();\"><IMG SRC=\""+gvImgPath+"/bi_td.png\" NAME=\"td_scr\" border=0></A>");
      }

      out.println("</TD>");

      // Titel des Rahmens
      out.print("<TD ALIGN=CENTER><FONT COLOR=WHITE>");
    
      // The title is read from the TITIF0x hidden input of DashBoardForm: one frame up for IF0x,
      // two for HIF0x. Only jsStr is applied, because this text is script content, not an
      // attribute.
      if(pgCode.indexOf("IF0") == 0) {
        out.print("<SCRIPT LANGUAGE=\"JavaScript\">document.write(parent.document.forms['DashBoardForm']['TIT"+jsStr(pgCode)+"'].value);</SCRIPT>");
      } else {
        out.print("<SCRIPT LANGUAGE=\"JavaScript\">document.write(parent.parent.document.forms['DashBoardForm']['TIT"+jsStr(urlPgCode)+"'].value);</SCRIPT>");
      }

      out.print("</FONT></TD>");
    
      // embedded frame
      if(!pgCode.equals(urlPgCode)) {
	      actualSavedLink = ReadActualFrame(urlPgCode, sParMap, gConMap);
      }

      // Leiste rechts
      out.print("<TD ALIGN=RIGHT VALIGN=TOP NOWRAP>");

      // Startseite
      out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStart+"&INST="+htmlAttr(pInst)+"&C_LANG="+htmlAttr(pLang)+"\" target=_top>");
      out.print("<IMG ALT=\""+GetLang("gpLangHome")+"\" SRC=\""+gvImgPath+"/bi_Home.png\" NAME=\"home\" border=0>");
      out.println("</A>");

      // speichern
      if(aParams.length() > 0) { 
        out.print("<A HREF=\"javascript:parent.DashBoardSaveSubmit();\">");
        out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/bi_Save.png\" NAME=\"save\" border=0 STYLE=\"border-color:black\">");
        out.println("</A>");    		    
      } else {
        out.print("<A HREF=\"javascript:void(0)\">");
        out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/bi_Save.png\" NAME=\"save\" border=0 STYLE=\"border-color:black\">");
        out.println("</A>");    		    
      }
    
      // Grafik
      if(aParams.length() > 0) {
        if(pgCode.indexOf("IF0") == 0) {
          out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+htmlAttr(pTypeId+aParams)+"&C_MEMORY=ON&C_GRAPH=ON#BTM\">");
        }  		
        if(pgCode.indexOf("HIF0") == 0) {
          // The saved URL already holds its parameters, so only the graph flags are appended.
          // target=_parent loads it in place of the enclosing frame.
          out.print("<A HREF=\""+htmlAttr(actualSavedLink)+"&C_MEMORY=ON&C_GRAPH=ON#BTM\" target=_parent>");
        }
        out.print("<IMG ALT=\""+GetLang("gwLangGraph")+"\" SRC=\""+gvImgPath+"/bi_graph.png\" NAME=\"graph\" border=0 STYLE=\"border-color:black\">");
        out.println("</A>");
      } else{
        out.print("<A HREF=\"javascript:void(0)\">");
        out.print("<IMG ALT=\""+GetLang("gwLangGraph")+"\" SRC=\""+gvImgPath+"/bi_graph.png\" NAME=\"graph\" border=0 STYLE=\"border-color:black\">");
        out.println("</A>");
      } 
    
      // Panel links
      out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdLeftPanel+"&F_DBFRAME="+htmlAttr(urlPgCode+aParams)+"&INST="+htmlAttr(pInst)+"&C_LANG="+htmlAttr(pLang)+"\"");
      if(pgCode.indexOf("HIF0") == 0) {
        out.print(" target=_parent");
      }
      out.print(">");
      out.print("<IMG ALT=\""+GetLang("gxLangLeftPanel")+"\" SRC=\""+gvImgPath+"/bi_panel_left.png\" border=0 STYLE=\"border-color:black\">");
      out.println("</A>");
    
      // panel rechts
      out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdRightPanel+"&F_DBFRAME="+htmlAttr(urlPgCode+aParams)+"&INST="+htmlAttr(pInst)+"&C_LANG="+htmlAttr(pLang)+"\"");
      if(pgCode.indexOf("HIF0") == 0) {
        out.print(" target=_parent");
      }
      out.print(">");
      out.print("<IMG ALT=\""+GetLang("gxLangRightPanel")+"\" SRC=\""+gvImgPath+"/bi_panel_right.png\" border=0 STYLE=\"border-color:black\">");
      out.println("</A></TD>");
      
      out.println("</TR></TABLE>");
    
    } else { 
      // main Rahmen mit embedded frames

	    out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"DashBoardForm\" target=\"DashBoardSaveWin\">");
	    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSaveDashBoard+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_TYPE\" VALUE=\"" + htmlAttr(frmType) + "\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"INS_DASHB\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBTARGET\" VALUE=\"\">");
      
      // Clearing der Parameter nach der Entscheidung, welche Seite geladen wird
      LastTenLinks.Clearing(gConMap);
    
      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedLink = GetDashFrameURL(pgCode, "IF01", dshArr, gConMap);
      } else {
        actualSavedLink = ReadActualFrame("IF01", sParMap, gConMap);
      }
      // Links are saved with C_MEMORY=ON. An existing F_DBTYPE is renamed so the one appended
      // below is the only one, for example "...&F_DBTYPE=2" becomes "...&OLD_FDBTYPE=2&F_DBTYPE="
      // plus frmType.
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "C_MEMORY=OUT", "C_MEMORY=ON");
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "F_DBTYPE=", "OLD_FDBTYPE="); // für den Parser verstecken
      // A result shorter than 2 characters counts as no saved frame, and the slot falls back to an
      // empty dashboard frame. The helpers must return a non-null string because length() is
      // called on it.
      if(actualSavedLink.length() < 2) {
        actualSavedLink = gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME=IF01";
      }
    
      actualSavedLink = actualSavedLink + "&F_DBTYPE=" + frmType;
    
      out.println("<IFRAME ID=IF01 NAME=\"IF01\" SRC=\""+htmlAttr(actualSavedLink)+"\" ALIGN=\"RIGHT\" FRAMEBORDER=\"0\" width=\"300\" height=\"200\" marginheight=0 marginwidth=0>This browser does not support iframe</IFRAME>");
      // "1:1:0" is the position used whenever the page is not a DSH/GDB dashboard.
      actualSavedPos  = "1:1:0";
      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedPos  = GetDashFramePos(pgCode, "IF01", dshArr, gConMap);
      }
	    actualSavedPos01 = actualSavedPos;
      actualSavedTitle = GetDashFrameTitle(pgCode, "IF01", dshArr, gConMap);
      // htmlAttr(null) returns null, and string concatenation would then write the text "null"
      // into VALUE.
      if (actualSavedTitle == null) { actualSavedTitle = ""; }
      // POSIF0x, URLIF0x and TITIF0x are what the save form submits. The toolbar title script
      // reads TITIF0x by exactly this name.
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF01\" VALUE=\""+htmlAttr(actualSavedPos)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF01\" VALUE=\""+htmlAttr(actualSavedLink)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"TITIF01\" VALUE=\""+htmlAttr(actualSavedTitle)+"\">");

      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedLink = GetDashFrameURL(pgCode, "IF02", dshArr, gConMap);
      } else {
        actualSavedLink = ReadActualFrame("IF02", sParMap, gConMap);
      }
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "C_MEMORY=OUT", "C_MEMORY=ON");
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "F_DBTYPE=", "OLD_FDBTYPE="); // für den Parser verstecken
      if(actualSavedLink.length() < 2) {
        actualSavedLink = gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME=IF02";
      }
      actualSavedLink = actualSavedLink + "&F_DBTYPE=" + frmType;
    
      out.println("<IFRAME ID=IF02 NAME=\"IF02\" SRC=\""+htmlAttr(actualSavedLink)+"\" ALIGN=\"RIGHT\" FRAMEBORDER=\"0\" width=\"300\" height=\"200\" marginheight=0 marginwidth=0>This browser does not support iframe</IFRAME>");
      actualSavedPos  = "1:1:0";
      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedPos  = GetDashFramePos(pgCode, "IF02", dshArr, gConMap);
      }
    	actualSavedPos02 = actualSavedPos;
      actualSavedTitle = GetDashFrameTitle(pgCode, "IF02", dshArr, gConMap);
      if (actualSavedTitle == null) { actualSavedTitle = ""; }
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF02\" VALUE=\""+htmlAttr(actualSavedPos)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF02\" VALUE=\""+htmlAttr(actualSavedLink)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"TITIF02\" VALUE=\""+htmlAttr(actualSavedTitle)+"\">");

      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedLink = GetDashFrameURL(pgCode, "IF03", dshArr, gConMap);
      } else {
        actualSavedLink = ReadActualFrame("IF03", sParMap, gConMap);
      }
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "C_MEMORY=OUT", "C_MEMORY=ON");
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "F_DBTYPE=", "OLD_FDBTYPE="); // für den Parser verstecken
      if(actualSavedLink.length() < 2) {
    	  actualSavedLink = gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME=IF03";
      }
      actualSavedLink =  actualSavedLink + "&F_DBTYPE=" + frmType;
    
      out.println("<IFRAME ID=IF03 NAME=\"IF03\" SRC=\""+htmlAttr(actualSavedLink)+"\" ALIGN=\"RIGHT\" FRAMEBORDER=\"0\" width=\"300\" height=\"200\" marginheight=0 marginwidth=0>This browser does not support iframe</IFRAME>");
      actualSavedPos  = "1:1:0";
      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedPos  = GetDashFramePos(pgCode, "IF03", dshArr, gConMap);
      }
    	actualSavedPos03 = actualSavedPos;
      actualSavedTitle = GetDashFrameTitle(pgCode, "IF03", dshArr, gConMap);
      if (actualSavedTitle == null) { actualSavedTitle = ""; }
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF03\" VALUE=\""+htmlAttr(actualSavedPos)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF03\" VALUE=\""+htmlAttr(actualSavedLink)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"TITIF03\" VALUE=\""+htmlAttr(actualSavedTitle)+"\">");
    
      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedLink = GetDashFrameURL(pgCode, "IF04", dshArr, gConMap);
      } else {
        actualSavedLink = ReadActualFrame("IF04", sParMap, gConMap);
      }
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "C_MEMORY=OUT", "C_MEMORY=ON");
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "F_DBTYPE=", "OLD_FDBTYPE="); // für den Parser verstecken
      if(actualSavedLink.length() < 2) {
        actualSavedLink = gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME=IF04";
      }
      actualSavedLink =  actualSavedLink + "&F_DBTYPE=" + frmType;
    
      out.println("<IFRAME ID=IF04 NAME=\"IF04\" SRC=\""+htmlAttr(actualSavedLink)+"\" ALIGN=\"RIGHT\" FRAMEBORDER=\"0\" width=\"300\" height=\"200\" marginheight=0 marginwidth=0>This browser does not support iframe</IFRAME>");
      actualSavedPos  = "1:1:0";
      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedPos  = GetDashFramePos(pgCode, "IF04", dshArr, gConMap);
      }
    	actualSavedPos04 = actualSavedPos;
      actualSavedTitle = GetDashFrameTitle(pgCode, "IF04", dshArr, gConMap);
      if (actualSavedTitle == null) { actualSavedTitle = ""; }
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF04\" VALUE=\""+htmlAttr(actualSavedPos)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF04\" VALUE=\""+htmlAttr(actualSavedLink)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"TITIF04\" VALUE=\""+htmlAttr(actualSavedTitle)+"\">");
    
      out.println("</FORM>");
    
      // Nun eine Funktion zum Ändern aller Iframes schicken
      out.print("<SCRIPT LANGUAGE=\"JavaScript\">setFrames(0);</SCRIPT>");
    }

  }

  /**
   * Escapes the five characters that can end or break a quoted HTML attribute, for example a&b"c
   * becomes a&amp;b&quot;c. Null is passed through as null.
   */
  private static String htmlAttr(String s) {
    if (s == null) { return null; }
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

  private static String jsStr(String s) {
    if (s == null) { return null; }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }
  
}
