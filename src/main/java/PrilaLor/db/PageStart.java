/*
 * Writes the shared opening of generated HTML pages to a PrintWriter: client-side JavaScript
 * helpers, CSS classes, progress and banner layers, and the opening body tag. Every method reads
 * its settings as String values from gConMap, and per-request options from searchParamMap, so
 * those keys must be present wherever a value is compared with equals. The pieces fit together
 * through element IDs: PageDivs styles and writes WORKING, NETWORKING, PREPARING and
 * TESTRESTRICTION and styles HEADCOLS, FIXEDCOLS and FIXEDEDGE, the scripts from PageJavaScript
 * show, hide and position them, and PageBody binds those script functions to body events.
 */
package PrilaLor.db;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds only static page writers and keeps no instance state.
 */
public class PageStart implements Serializable {
  static Logger logger = Logger.getLogger(PageStart.class);

  /**
   * Looks up the display text for a language key in the shared GlobalLangs table; the cast means
   * the values stored under these keys must be Strings.
   */
  private static String GetLang (String pCode) {
    return ((String) GlobalLangs.langMap.get(pCode));
  };

  /**
   * Writes two script blocks. The first holds generic window and visibility helpers and the
   * header-icon toggles. The second holds layout code for floating headers and fixed columns,
   * field width syncing, select type-ahead and dashboard hooks. pTypeId chooses the panel-specific
   * scroll and error handlers, pageTypeId is handed on only to NumberFields, pDebug 2 adds a
   * timing alert, and the three search flags only decide whether the licence banner is
   * repositioned on scroll.
   */
  public static void PageJavaScript (PrintWriter out, String pageTypeId, String pTypeId, Map searchParamMap, Map gConMap, boolean pSearch, boolean pHoriSearch, boolean pMemorySearch, int pDebug) {

  // Stream versions "5", "6" and "7" switch on the extra progress layers, fixed columns and
  // dashboard hooks below; gvApplStreamVersion and gvMovingHeadersAllow are compared with equals,
  // so both keys must be in gConMap.
  String gvApplStreamVersion=(String) gConMap.get("gvApplStreamVersion"); 
  String gvImgPath=(String) gConMap.get("gvImgPath"); 
  String gvTimeFormatLay=(String) gConMap.get("gvTimeFormatLay"); 
  String gnPTypeIdLeftPanel=(String) gConMap.get("gnPTypeIdLeftPanel"); 
  String gnPTypeIdRightPanel=(String) gConMap.get("gnPTypeIdRightPanel"); 
  String gvMovingHeadersAllow=(String) gConMap.get("gvMovingHeadersAllow"); 
  String gvCharSetType=(String) gConMap.get("gvCharSetType"); 

  // Built from the configured pattern before anything is written; SimpleDateFormat throws
  // IllegalArgumentException for an invalid pattern and NullPointerException for a null one.
  DateFormat timeFormatter = new SimpleDateFormat(gvTimeFormatLay);
  int lDebug=pDebug;
  boolean lSearch=pSearch;
  boolean lHoriSearch=pHoriSearch;
  boolean lMemorySearch=pMemorySearch;

    // FindObj resolves an element by name in document d, defaulting to the current document, then
    // falls back to d.all, each form's elements and, recursively, each layer's document.
    out.println("<SCRIPT language=\"JavaScript\">");
    out.println("function FindObj(n, d) {");
    // A name of the form "field?frame" is looked up in that named parent frame, so "QTY?main"
    // searches parent.frames['main'].document for QTY; p must be above 0, so a leading '?' is not
    // treated as a frame separator.
    out.println("var p,i,x;  if(!d) d=document; if((p=n.indexOf(\"?\"))>0&&parent.frames.length) {");
    out.println("d=parent.frames[n.substring(p+1)].document; n=n.substring(0,p);}");
    out.println("if(!(x=d[n])&&d.all) x=d.all[n]; for (i=0;!x&&i<d.forms.length;i++) x=d.forms[i][n];");
    out.println("for(i=0;!x&&d.layers&&i<d.layers.length;i++) x=FindObj(n,d.layers[i].document); return x;}");

    // pobj is an element id, and a missing element makes the call a no-op. pact 'show' makes it
    // visible and any other value hides it. patt 'DBIFORM' also resets left to 0 and switches
    // position between static and absolute, so a hidden layer takes no space in the flow.
    // 'DOSTATIC' does the same without touching left.
    out.println("function ShowHideLayers(pobj,patt,pact) {");
    out.println("var myObj = document.getElementById(pobj); ");
    out.println("if (myObj != null && myObj != undefined) { ");
    out.println("  if (pact=='show') myObj.style.visibility='visible'; ");
    out.println("  else myObj.style.visibility='hidden'; ");
    out.println("  if (patt == 'DBIFORM') {");
    out.println("    if (pact=='show') {myObj.style.left = 0;myObj.style.position='static'; }");
    out.println("    else myObj.style.position='absolute';");
    out.println("  }");
    out.println("  if (patt == 'DOSTATIC') {");
    out.println("    if (pact=='show') {myObj.style.position='static'; }");
    out.println("    else myObj.style.position='absolute';");
    out.println("  }");
    out.println("}");
    // With pDebug 2, every ShowHideLayers call ends with an alert that shows the server time at
    // which this script was written beside the browser's current hours, minutes and seconds.
    if (lDebug == 2) {out.println("datum = new Date();alert('After body making : "+timeFormatter.format(new Date())+" ' + datum.getHours() + ':' + datum.getMinutes() + ':' + datum.getSeconds() + '.');");}
    out.println("}");
    // ShW and HdW are shortcuts for the progress layer. PageBody puts HdW() in OnLoad on search
    // pages, and the WORKING layer, which PageDivs does not style as hidden, is hidden once the
    // page has loaded.
    out.println("function ShW() { ShowHideLayers('WORKING','','show'); } ");
    // Versions other than 5, 6 and 7 get only the WORKING layer from PageDivs, so HdW hides just
    // that one. For 5 to 7 it also hides NETWORKING and PREPARING, and ShowHideLayers ignores any
    // id that is absent.
    if (!gvApplStreamVersion.equals("5") && !gvApplStreamVersion.equals("6") && !gvApplStreamVersion.equals("7")) out.println("function HdW() { ShowHideLayers('WORKING','','hidden'); } ");
    else out.println("function HdW() { ShowHideLayers('NETWORKING','','hidden');ShowHideLayers('WORKING','','hidden');ShowHideLayers('PREPARING','','hidden'); } ");
    // Each opener targets a fixed window name, so a second call of the same opener loads into the
    // window already open under that name instead of creating another one.
    out.println("function open_cal(pg) {  a=window.open(pg, \"AttCalendar\", \"dependent=yes,menubar=no,location=no,resizable=no,width=276,height=260,toolbar=no,left=100,top=20\"); };");
    out.println("function open_help(pg) {  a=window.open(pg, \"AttHelp\", \"dependent=yes,menubar=no,location=no,resizable=yes,scrollbars=yes,width=500,height=640,toolbar=no,left=100,top=20\"); };");
    out.println("function open_edit_help(pg) {  a=window.open(pg, \"AttEditHelp\", \"dependent=yes,menubar=no,location=no,resizable=yes,scrollbars=yes,width=800,height=640,toolbar=no,left=100,top=20\"); };");
    out.println("function open_save(pg) {  a=window.open(pg, \"AttSave\", \"dependent=yes,menubar=no,location=no,resizable=yes,scrollbars=yes,width=500,height=640,toolbar=no,left=100,top=20\"); };");
    out.println("function open_send(pg) {  a=window.open(pg, \"AttSend\", \"dependent=yes,menubar=no,location=no,resizable=yes,scrollbars=yes,width=500,height=400,toolbar=no,left=100,top=20\"); };");
    out.println("function open_palet(pg) {  a=window.open(pg, \"AttPalette\", \"dependent=yes,menubar=no,location=no,resizable=no,width=386,height=260,toolbar=no,left=100,top=20\"); };");
    out.println("function open_log_gen(pg) {  a=window.open(pg, \"AttLogGen\", \"dependent=yes,menubar=no,location=no,resizable=yes,scrollbars=yes,width=300,height=700,toolbar=no,left=1000,top=80\"); };");
    // open_new is the only opener that takes its size from the caller; wdth and hght are pasted as
    // pixel numbers into the feature string.
    out.println("function open_new(pg,wdth,hght) {  a=window.open(pg, \"AttNew\", \"dependent=yes,menubar=no,location=no,resizable=yes,scrollbars=yes,width=\" + wdth + \",height=\" + hght + \",toolbar=no,left=100,top=20\"); };");
    // Only version 7 gets open_upload. It opens an empty window named AttUploadFile and submits
    // document.UploadForm 200 ms later, so the window exists before the submit; the page must
    // contain a form named UploadForm.
    if (gvApplStreamVersion.equals("7")) {
      out.println("function open_upload(form) { ");
      out.println("  myWin=window.open(\"\",\"AttUploadFile\",\"width=400,height=200,toolbar=0\"); ");
      out.println("  myWin.focus(); ");
      out.println("  var a = window.setTimeout(\"document.UploadForm.submit();\",200); ");
      out.println("} ");
    }
    // advline toggles obj and swaps the image named 'lista' between the up and down arrows. Only
    // an inline visibility of exactly 'hidden' counts as hidden: an element with no inline
    // visibility reads as '' and is hidden on the first call.
    out.println(" function advline(obj) { ");
    out.println("   if (obj.style.visibility == 'hidden') { ");
    out.println("     obj.style.visibility = 'visible'; ");
    out.println("     obj.style.position = 'static'; ");
    out.println("     document.lista.src='"+gvImgPath+"/listaUp.png'; ");
    out.println("   } else { ");
    out.println("     obj.style.visibility = 'hidden'; ");
    out.println("     obj.style.position = 'absolute'; ");
    out.println("     document.lista.src='"+gvImgPath+"/listaDown.png'; ");
    out.println("   } ");
    out.println(" } ");

    // advrange switches in one direction only: obj1 is hidden and taken out of the flow, and obj2
    // is shown in the flow.
    out.println(" function advrange(obj1,obj2) { ");
    out.println("   obj1.style.visibility = 'hidden'; ");
    out.println("   obj1.style.position = 'absolute'; ");
    out.println("   obj2.style.visibility = 'visible'; ");
    out.println("   obj2.style.position = 'static'; ");
    out.println(" } ");

    // objshow is the same toggle as advline without the arrow image, with the same rule that ''
    // counts as visible.
    out.println(" function objshow(obj) { ");
    out.println("   if (obj.style.visibility == 'hidden') { ");
    out.println("     obj.style.visibility = 'visible'; ");
    out.println("     obj.style.position = 'static'; ");
    out.println("   } else { ");
    out.println("     obj.style.visibility = 'hidden'; ");
    out.println("     obj.style.position = 'absolute'; ");
    out.println("   } ");
    out.println(" } ");

    // Accepts a string only if each character is a digit or one of the listed operator and
    // wildcard characters, so search expressions such as ">=10" or "5_%" pass and "12a" fails at
    // 'a', where the loop stops. An empty string returns true.
    out.println(" function IsNumeric(sText) { ");
    out.println("   var ValidChars = \"0123456789.<>=%_; *+-/()!\"; ");
    out.println("   var IsNumber=true; ");
    out.println("   var Char; ");
    out.println("   for (i = 0; i < sText.length && IsNumber == true; i++) { ");
    out.println("     Char = sText.charAt(i);  ");
    out.println("     if (ValidChars.indexOf(Char) == -1) { IsNumber = false; } ");
    out.println("   } ");
    out.println("   return IsNumber; ");
    out.println(" } ");

    // The checks between the objNum declaration and the final return true are written by
    // NumberFields.NumFieldsScr for this pageTypeId; the form passes unless those statements
    // return earlier.
    out.println(" function testSearchForm(f) { ");
    out.println(" var objNum; ");
    NumberFields.NumFieldsScr (out, pageTypeId, gConMap);
    out.println(" return true; ");
    out.println(" } ");

    // These configured codes are pasted into single-quoted JavaScript literals in head_icons, so
    // they must not contain quote characters.
    String gnHypNo=(String) gConMap.get("gnHypNo"); 
    String gnHypBas=(String) gConMap.get("gnHypBas"); 
    String gnHypAdv=(String) gConMap.get("gnHypAdv"); 
    String gnSumNo=(String) gConMap.get("gnSumNo"); 
    String gnSumYes=(String) gConMap.get("gnSumYes"); 
    String gnSumOnly=(String) gConMap.get("gnSumOnly"); 
    // cFixCols is tested below only when moving headers are allowed and the version is 5 to 7,
    // because && stops early; in that case C_FIXCOLS must be present or equals throws
    // NullPointerException.
    String cFixCols=(String) searchParamMap.get("C_FIXCOLS");
    String cMemory=(String) searchParamMap.get("C_MEMORY");
    String cGraph=(String) searchParamMap.get("C_GRAPH");

    // head_icons(type) flips a hidden field on searchform, or graphForm for the chart types, and
    // swaps the matching icon; a type that matches none of the branches changes nothing.
    out.println("function head_icons(type) { ");
    // SUMONLY toggles C_SUMONLY between 'ON' and '' and uses the same 'suma' image that SUMMARY
    // and MSUMMARY drive.
    out.println("  if (type=='SUMONLY') { ");
    out.println("    if (document.searchform.C_SUMONLY.value=='ON') { ");
    out.println("      document.searchform.C_SUMONLY.value=''; ");
    out.println("      document.suma.src='"+gvImgPath+"/suma01_on.png'; ");
    out.println("    } else { ");
    out.println("      document.searchform.C_SUMONLY.value='ON'; ");
    out.println("      document.suma.src='"+gvImgPath+"/suma02_on.png'; ");
    out.println("    } ");
    out.println("  } ");
    // SUMMARY cycles S_SUMMARY from gnSumNo to gnSumYes, then to gnSumOnly, then back to gnSumNo,
    // with icons suma01, suma02 and suma00. A value equal to none of the three is left unchanged.
    out.println("  if (type=='SUMMARY') { ");
    out.println("    if (document.searchform.S_SUMMARY.value=='"+gnSumNo+"') { ");
    out.println("      document.searchform.S_SUMMARY.value='"+gnSumYes+"'; ");
    out.println("      document.suma.src='"+gvImgPath+"/suma01_on.png'; ");
    out.println("    } else { ");
    out.println("      if (document.searchform.S_SUMMARY.value=='"+gnSumYes+"') { ");
    out.println("        document.searchform.S_SUMMARY.value='"+gnSumOnly+"'; ");
    out.println("        document.suma.src='"+gvImgPath+"/suma02_on.png'; ");
    out.println("      } else {");
    out.println("        if (document.searchform.S_SUMMARY.value=='"+gnSumOnly+"') { ");
    out.println("          document.searchform.S_SUMMARY.value='"+gnSumNo+"'; ");
    out.println("          document.suma.src='"+gvImgPath+"/suma00_on.png'; ");
    out.println("        } ");
    out.println("      } ");
    out.println("    } ");
    out.println("  } ");
    // EXCEL toggles C_XLS between 'ON' and '', showing excel02 when on and excel01 when off.
    out.println("  if (type=='EXCEL') { ");
    out.println("    if (document.searchform.C_XLS.value=='ON') { ");
    out.println("      document.searchform.C_XLS.value=''; ");
    out.println("      document.excel.src='"+gvImgPath+"/excel01.gif'; ");
    out.println("    } else { ");
    out.println("      document.searchform.C_XLS.value='ON'; ");
    out.println("      document.excel.src='"+gvImgPath+"/excel02.gif'; ");
    out.println("    } ");
    out.println("  } ");
    // HYPER depends on S_HYPER_TYPE. With '3' it cycles S_HYPER No→Bas→Adv→No, and with '2' it
    // only alternates No and Bas, so gnHypAdv is reached only in type 3. Any other type leaves
    // S_HYPER alone.
    out.println("  if (type=='HYPER') { ");
    out.println("    if (document.searchform.S_HYPER_TYPE.value=='3') { ");
    out.println("      if (document.searchform.S_HYPER.value=='"+gnHypNo+"') { ");
    out.println("        document.searchform.S_HYPER.value='"+gnHypBas+"'; ");
    out.println("        document.hyper.src='"+gvImgPath+"/hlink01_on.png'; ");
    out.println("      } else { ");
    out.println("        if (document.searchform.S_HYPER.value=='"+gnHypBas+"') { ");
    out.println("          document.searchform.S_HYPER.value='"+gnHypAdv+"'; ");
    out.println("          document.hyper.src='"+gvImgPath+"/hlink03_on.png'; ");
    out.println("        } else {");
    out.println("          if (document.searchform.S_HYPER.value=='"+gnHypAdv+"') { ");
    out.println("            document.searchform.S_HYPER.value='"+gnHypNo+"'; ");
    out.println("            document.hyper.src='"+gvImgPath+"/hlink00_on.png'; ");
    out.println("          } ");
    out.println("        } ");
    out.println("      } ");
    out.println("    } ");
    // In type 2, an S_HYPER already at gnHypAdv matches neither branch and stays there.
    out.println("    if (document.searchform.S_HYPER_TYPE.value=='2') { ");
    out.println("      if (document.searchform.S_HYPER.value=='"+gnHypNo+"') { ");
    out.println("        document.searchform.S_HYPER.value='"+gnHypBas+"'; ");
    out.println("        document.hyper.src='"+gvImgPath+"/hlink01_on.png'; ");
    out.println("      } else { ");
    out.println("        if (document.searchform.S_HYPER.value=='"+gnHypBas+"') { ");
    out.println("          document.searchform.S_HYPER.value='"+gnHypNo+"'; ");
    out.println("          document.hyper.src='"+gvImgPath+"/hlink00_on.png'; ");
    out.println("        } ");
    out.println("      } ");
    out.println("    } ");
    out.println("  } ");
    // HELP toggles C_HELP between 'ON' and '', with help02 when on.
    out.println("  if (type=='HELP') { ");
    out.println("    if (document.searchform.C_HELP.value=='ON') { ");
    out.println("      document.searchform.C_HELP.value=''; ");
    out.println("      document.help.src='"+gvImgPath+"/help01.png'; ");
    out.println("    } else { ");
    out.println("      document.searchform.C_HELP.value='ON'; ");
    out.println("      document.help.src='"+gvImgPath+"/help02.png'; ");
    out.println("    } ");
    out.println("  } ");
    // FIXCOLS cycles F1→F2→F3→F0. Any other value, F0 or an empty field included, goes to F1, so
    // starting from '' the clicks give F1, F2, F3, F0, F1.
    out.println("  if (type=='FIXCOLS') { ");
    out.println("    if (document.searchform.C_FIXCOLS.value=='F1') { ");
    out.println("      document.searchform.C_FIXCOLS.value='F2'; ");
    out.println("      document.fixcols.src='"+gvImgPath+"/F2in.bmp'; ");
    out.println("    } else { ");
    out.println("      if (document.searchform.C_FIXCOLS.value=='F2') { ");
    out.println("        document.searchform.C_FIXCOLS.value='F3'; ");
    out.println("        document.fixcols.src='"+gvImgPath+"/F3in.bmp'; ");
    out.println("      } else {");
    out.println("        if (document.searchform.C_FIXCOLS.value=='F3') { ");
    out.println("          document.searchform.C_FIXCOLS.value='F0'; ");
    out.println("          document.fixcols.src='"+gvImgPath+"/F0in.bmp'; ");
    out.println("        } else {");
    out.println("          document.searchform.C_FIXCOLS.value='F1'; ");
    out.println("          document.fixcols.src='"+gvImgPath+"/F1in.bmp'; ");
    out.println("        } ");
    out.println("      } ");
    out.println("    } ");
    out.println("  } ");
    // MEMORY toggles C_MEMORY between 'ON' and '', with memorize01 when on and memorize00 when
    // off.
    out.println("  if (type=='MEMORY') { ");
    out.println("    if (document.searchform.C_MEMORY.value=='ON') { ");
    out.println("      document.searchform.C_MEMORY.value=''; ");
    out.println("      document.memorize.src='"+gvImgPath+"/memorize00.png'; ");
    out.println("    } else { ");
    out.println("      document.searchform.C_MEMORY.value='ON'; ");
    out.println("      document.memorize.src='"+gvImgPath+"/memorize01.png'; ");
    out.println("    } ");
    out.println("  } ");
    // The three chart types work like radio buttons: each one sets graphForm.S_GRAPH_TYPE to 1, 2
    // or 3, lights its own image and turns the other two images off.
    out.println("  if (type=='FRM_GRAPH_01') { ");
    out.println("    document.graphForm.S_GRAPH_TYPE.value='1'; ");
    out.println("    document.frm_graph01.src='"+gvImgPath+"/frm_chart_on.bmp'; ");
    out.println("    document.frm_graph02.src='"+gvImgPath+"/frm_bar_off.bmp'; ");
    out.println("    document.frm_graph03.src='"+gvImgPath+"/frm_line_off.bmp'; ");
    out.println("  } ");
    out.println("  if (type=='FRM_GRAPH_02') { ");
    out.println("    document.graphForm.S_GRAPH_TYPE.value='2'; ");
    out.println("    document.frm_graph01.src='"+gvImgPath+"/frm_chart_off.bmp'; ");
    out.println("    document.frm_graph02.src='"+gvImgPath+"/frm_bar_on.bmp'; ");
    out.println("    document.frm_graph03.src='"+gvImgPath+"/frm_line_off.bmp'; ");
    out.println("  } ");
    out.println("  if (type=='FRM_GRAPH_03') { ");
    out.println("    document.graphForm.S_GRAPH_TYPE.value='3'; ");
    out.println("    document.frm_graph01.src='"+gvImgPath+"/frm_chart_off.bmp'; ");
    out.println("    document.frm_graph02.src='"+gvImgPath+"/frm_bar_off.bmp'; ");
    out.println("    document.frm_graph03.src='"+gvImgPath+"/frm_line_on.bmp'; ");
    out.println("  } ");
    // MSUMMARY runs the same three-step cycle as SUMMARY on S_MSUMMARY and drives the same 'suma'
    // image.
    out.println("  if (type=='MSUMMARY') { ");
    out.println("    if (document.searchform.S_MSUMMARY.value=='"+gnSumNo+"') { ");
    out.println("      document.searchform.S_MSUMMARY.value='"+gnSumYes+"'; ");
    out.println("      document.suma.src='"+gvImgPath+"/suma01_on.png'; ");
    out.println("    } else { ");
    out.println("      if (document.searchform.S_MSUMMARY.value=='"+gnSumYes+"') { ");
    out.println("        document.searchform.S_MSUMMARY.value='"+gnSumOnly+"'; ");
    out.println("        document.suma.src='"+gvImgPath+"/suma02_on.png'; ");
    out.println("      } else {");
    out.println("        if (document.searchform.S_MSUMMARY.value=='"+gnSumOnly+"') { ");
    out.println("          document.searchform.S_MSUMMARY.value='"+gnSumNo+"'; ");
    out.println("          document.suma.src='"+gvImgPath+"/suma00_on.png'; ");
    out.println("        } ");
    out.println("      } ");
    out.println("    } ");
    out.println("  } ");
    out.println("} ");

    // head_var_icons reports the current state as an icon number. EXCEL and HELP give '2' when
    // 'ON' and '1' otherwise, and MEMORY gives '1' or '0' to match the memorize01 and memorize00
    // names. Any other type returns undefined.
    out.println("function head_var_icons(type) { ");
    out.println("  if (type=='EXCEL') { ");
    out.println("    if (document.searchform.C_XLS.value=='ON') return('2'); else return('1'); ");
    out.println("  } ");
    out.println("  if (type=='HELP') {  ");
    out.println("    if (document.searchform.C_HELP.value=='ON') return('2'); else return('1'); ");
    out.println("  } ");
    out.println("  if (type=='MEMORY') {  ");
    out.println("    if (document.searchform.C_MEMORY.value=='ON') return('1'); else return('0'); ");
    out.println("  } ");
    out.println("} ");

    // window.onscroll holds a single handler. Left and right panel pages pin their LPANEL or
    // RPANEL to the horizontal scroll position, and every other page drives the floating headers
    // through HeadersScrolling.
    if (gvMovingHeadersAllow.equals("Y")) {
      if (pTypeId.equals(gnPTypeIdRightPanel)||pTypeId.equals(gnPTypeIdLeftPanel)) {
        // The two panel tests are separate, so if both panel ids were configured to the same value
        // both handlers are written and the right-panel assignment, being the later one, wins.
        if (pTypeId.equals(gnPTypeIdLeftPanel)) out.println("window.onscroll = function() {var objLP = document.getElementById('LPANEL');if (objLP != null && objLP != undefined) {objLP.style.left = document.body.scrollLeft;}} ");
        if (pTypeId.equals(gnPTypeIdRightPanel)) out.println("window.onscroll = function() {var objRP = document.getElementById('RPANEL');if (objRP != null && objRP != undefined) {objRP.style.left = document.body.scrollLeft;}} ");
      } else out.println("window.onscroll = function() {HeadersScrolling();} ");
    }
    // Left panel pages reload 3000 ms after any script error, whether or not moving headers are
    // allowed.
    if (pTypeId.equals(gnPTypeIdLeftPanel)) out.println("window.onerror=function(){ var a01 = window.setTimeout(\"window.location.reload();\",3000); }");

    out.println("</SCRIPT>");

    // The second block is wrapped in <!-- and //--> so that browsers without script support do not
    // show its text.
    out.println("<script language=\"JavaScript1.2\">");
    out.println("<!--");

    // SetHeadersProps and HeadersScrolling exist only under this setting; the onscroll handler
    // above and PageBody's OnResize call them only under the same setting.
    if (gvMovingHeadersAllow.equals("Y")) {
      // SetHeadersProps(a,hrows) copies the geometry of the header cells _HEA0 to _HEA(b-1) onto
      // their floating copies _THEAi in HEADCOLS and, with fixed columns, onto _FHEAi and _EHEAi.
      // An a of 0 takes the count from N_COLUMN. The calls written here pass one argument, so
      // hrows is undefined and every hrows test fails.
      out.println("function SetHeadersProps(a,hrows) { ");
      out.println("var obj = document.getElementById('_HEA0');");
      out.println("var obj1 = document.getElementById('_THEA0');");
      out.println("var objHead = document.getElementById('HEADCOLS');");
      out.println("var objTab = document.getElementById('_TAB1');");
      // This fixed-column condition is repeated in HeadersScrolling and in PageDivs for FIXEDCOLS
      // and FIXEDEDGE; all of them must agree, or the script looks up layers that were never
      // styled or placed.
      if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
        out.println("var objFcol = document.getElementById('FIXEDCOLS');");
        out.println("var objFedg = document.getElementById('FIXEDEDGE');");
      }
      out.println("var objForm = document.forms['searchform'];");
      out.println("var objCol = null; ");
      // Without a searchform, objCol stays null and the guard further down skips all the width
      // work.
      out.println("if (objForm != null && objForm != undefined) objCol = document.forms['searchform'].elements['N_COLUMN'];");
      out.println("var b = a;");
      if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
        // With more than two header rows, the heights of the first three rows of _TAB2 are copied
        // to _TAB3 and _TAB4 so the fixed-column tables line up; rows past the third are not
        // adjusted.
        out.println("if (hrows > 2) { ");
        out.println("  var x2=document.getElementById('_TAB2').rows ");
        out.println("  var x3=document.getElementById('_TAB3').rows ");
        out.println("  var x4=document.getElementById('_TAB4').rows ");
        out.println("  if (x3.length > 0) x3[0].height=x2[0].offsetHeight; ");
        out.println("  if (x3.length > 1) x3[1].height=x2[1].offsetHeight; ");
        out.println("  if (x3.length > 2) x3[2].height=x2[2].offsetHeight; ");
        out.println("  if (x4.length > 0) x4[0].height=x2[0].offsetHeight; ");
        out.println("  if (x4.length > 1) x4[1].height=x2[1].offsetHeight; ");
        out.println("  if (x4.length > 2) x4[2].height=x2[2].offsetHeight; ");
        out.println("} ");
      }
      out.println("if (objCol != null && objCol != undefined && objTab != null && objTab != undefined) { ");
      // N_COLUMN holds a string, but b - 1 and i < b coerce it to a number, so a value of "5"
      // looks up _HEA4 first.
      out.println("  if (b == 0) b = document.searchform.N_COLUMN.value;");
      out.println("  var obj3 = document.getElementById('_HEA' + (b - 1));");
      out.println("  var nulledidx = 0;");
      out.println("  var nonullidx = 0;");
      // Picks a fallback header: _HEA(b-1) if it exists, otherwise the lowest-numbered _HEAi that
      // exists. With b 4, _HEA3 absent and _HEA0 present, the loop sets nonullidx 0 and stops. At
      // least one of _HEA0 to _HEA(b-1) must exist, because obj3 is read next.
      out.println("  if (obj3 != null && obj3 != undefined) nonullidx = (b - 1); ");
      out.println("  while ((obj3 == null || obj3 == undefined) && nulledidx <b) { nonullidx = nulledidx; obj3 = document.getElementById('_HEA' + nulledidx); nulledidx++; } ");
      // tablength begins at the fallback cell's right edge plus one and is raised to the largest
      // right edge over all b columns, with absent cells replaced by the fallback; HEADCOLS gets
      // that width.
      out.println("  var tablength = obj3.offsetLeft + obj3.offsetWidth + 1;");
      out.println("    for (var i = 0; i < b; i++) {");
      out.println("      obj3 = document.getElementById('_HEA' + (i));");
      out.println("      if (obj3 == null || obj3 == undefined) obj3 = document.getElementById('_HEA' + nonullidx); ");
      out.println("      if (tablength < (obj3.offsetLeft + obj3.offsetWidth + 1)) tablength = obj3.offsetLeft + obj3.offsetWidth + 1;");
      out.println("    }");
      out.println("    objHead.style.width = tablength;");
      if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
        // FIXEDCOLS is aligned with the table top and limited to the body width less 22. With a
        // table edge of 1200 and a body 1000 wide, its width becomes 978, and FIXEDEDGE copies its
        // rendered width.
        out.println("    objFcol.style.top = objTab.offsetTop;");
        out.println("    if (document.body.offsetWidth < tablength) tablength = document.body.offsetWidth;");
        out.println("    objFcol.style.width = tablength-22;");
        out.println("    objFedg.style.width = objFcol.offsetWidth;");
      }
      // Each floating header takes its real header's left offset and a width 2 less than it, or
      // the full width for a colspan cell; absent _HEAi or _THEAi fall back to the nonullidx cell.
      out.println("    for (var i = 0; i < b; i++) {");
      out.println("      obj = document.getElementById('_HEA' + i);");
      out.println("      if (obj == null || obj == undefined) obj = document.getElementById('_HEA' + nonullidx); ");
      out.println("      obj1 = document.getElementById('_THEA' + i);");
      out.println("      if (obj1 == null || obj1 == undefined) obj1 = document.getElementById('_THEA' + nonullidx); ");
      if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
        // _FHEAi and _EHEAi are optional per column; the null checks below skip columns that lack
        // them.
        out.println("      obj7 = document.getElementById('_FHEA' + i);");
        out.println("      obj8 = document.getElementById('_EHEA' + i);");
      }
      out.println("      obj1.style.top = 0;");
      out.println("      obj1.style.width = obj.offsetWidth - 2;");
      out.println("      if (obj.colSpan != 1) obj1.style.width = obj.offsetWidth;");
      out.println("      obj1.style.left = obj.offsetLeft;");
      if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
        out.println("      if (obj7 != null && obj7 != undefined) { ");
        out.println("        obj7.style.top = 0;");
        out.println("        if (obj.colSpan == 1) obj7.style.width = obj.offsetWidth - 2;");
        // Colspan cells are widened only when hrows is 1, so with the one-argument calls here they
        // keep whatever width they already had.
        out.println("        if ((obj.colSpan != 1) && (hrows == 1)) obj7.style.width = obj.offsetWidth;");
        out.println("        obj7.style.left = obj.offsetLeft;");
        out.println("        obj7.style.height = obj.offsetHeight;");
        // This assignment replaces the 0 set above, so the fixed-column copy ends at the real
        // header's offsetTop.
        out.println("        obj7.style.top = obj.offsetTop;");
        out.println("      }");
        out.println("      if (obj8 != null && obj8 != undefined) { ");
        out.println("        obj8.style.top = 0;");
        out.println("        if (obj.colSpan == 1) obj8.style.width = obj.offsetWidth - 2;");
        out.println("        if ((obj.colSpan != 1) && (hrows == 1)) obj8.style.width = obj.offsetWidth;");
        out.println("        obj8.style.left = obj.offsetLeft;");
        out.println("        obj8.style.height = obj.offsetHeight;");
        out.println("      }");
      }
      out.println("    }");
      // The count is written back to N_COLUMN so that later SetHeadersProps(0) calls, from resize
      // or scroll, reuse it.
      out.println("    if (b > 0) document.searchform.N_COLUMN.value = b;");
      out.println("  }");
      out.println("}");

      // HeadersScrolling keeps HEADCOLS at the top of the viewport once the _TAB1 table top has
      // scrolled out of view. With fixed columns, FIXEDCOLS follows horizontal scrolling and
      // FIXEDEDGE covers the corner where both kinds of scrolling meet.
      out.println("function HeadersScrolling() {");
      out.println("var obj = document.getElementById('_TAB1');");
      out.println("var obj1 = document.getElementById('HEADCOLS');");
      if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
        out.println("var obj2 = document.getElementById('FIXEDCOLS');");
        out.println("var obj3 = document.getElementById('FIXEDEDGE');");
      }
      out.println("if (obj != null && obj != undefined) { ");
      out.println("  obj1.style.top = document.body.scrollTop;");
      // With _TAB1 at offsetTop 150 and scrollTop 200 the difference is -50, so the headers show.
      // SetHeadersProps(0) runs only on the change from hidden to visible, so widths are refreshed
      // once each time they reappear.
      out.println("  if ((obj.offsetTop-document.body.scrollTop)<0) {");
      out.println("    if (obj1.style.visibility == 'hidden') SetHeadersProps(0);");
      out.println("    obj1.style.visibility = 'visible';");
      out.println("  } else {");
      out.println("    obj1.style.visibility = 'hidden';");
      out.println("  }");
      if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
        out.println("  obj2.style.left = document.body.scrollLeft;");
        out.println("  obj3.style.top = document.body.scrollTop;");
        out.println("  obj3.style.left = document.body.scrollLeft;");
        // FIXEDCOLS shows only while the table's left edge is scrolled out of view.
        out.println("  if ((obj.offsetLeft-document.body.scrollLeft)<0) {");
        out.println("    obj2.style.visibility = 'visible';");
        out.println("  } else {");
        out.println("    obj2.style.visibility = 'hidden';");
        out.println("  }");
        // FIXEDEDGE shows only when both the top and the left edge of the table are scrolled out
        // of view.
        out.println("  if (((obj.offsetTop-document.body.scrollTop)<0) && ((obj.offsetLeft-document.body.scrollLeft)<0)) {");
        out.println("    obj3.style.visibility = 'visible';");
        out.println("  } else {");
        out.println("    obj3.style.visibility = 'hidden';");
        out.println("  }");
      }
      out.println("}");

      // Runs on every scroll, outside the _TAB1 check, and keeps TESTRESTRICTION 320 px below the
      // scroll top to match its initial top in PageDivs. It is written under the same condition as
      // the div, so getElementById finds it. A non-empty licenceSetMap must contain a "TYPE"
      // entry.
      if ((lSearch || lHoriSearch || lMemorySearch) && LicenceVars.licenceSetMap.size()>0 && !((LicenceVars) LicenceVars.licenceSetMap.get("TYPE")).code.equals("Live")) {
        out.println("var obj4 = document.getElementById('TESTRESTRICTION');");
        out.println("obj4.style.top = document.body.scrollTop+320;");
      }
      out.println("}");
    }

    // FieldsAdjust(a) sets each _FLDi, for i from 1 to a, to the width of its _HFLDi header; pairs
    // missing either element are skipped.
    out.println("function FieldsAdjust(a) {");
    out.println("var obj = document.getElementById('_HFLD1');");
    out.println("var obj1 = document.getElementById('_FLD1');");
    out.println("var obj2 = document.getElementById('StaticRange');");
    out.println("  for (var i = 1; i <= a; i++) {");
    out.println("    obj = document.getElementById('_HFLD' + i);");
    out.println("    obj1 = document.getElementById('_FLD' + i);");
    out.println("    if (obj != null && obj != undefined && obj1 != null && obj1 != undefined) obj1.style.width = obj.offsetWidth;");
    out.println("  }");
    out.println("  if (searchform.ACT_FIELD != null && searchform.ACT_FIELD != undefined) { ");
    out.println("    if (obj2 != null && obj2 != undefined) { ");
    // ACT_FIELD is stretched to the right edge of StaticRange, 12 px shorter for the windows-1250
    // charset, so offsetLeft 300 and width 200 give 500 or 488. A StaticRange at offsetLeft 0
    // leaves it unchanged.
    if (gvCharSetType.equals("windows-1250")) {
      out.println("        if (obj2.offsetLeft != 0) searchform.ACT_FIELD.style.width = obj2.offsetLeft + obj2.offsetWidth-12; ");
    } else {
      out.println("        if (obj2.offsetLeft != 0) searchform.ACT_FIELD.style.width = obj2.offsetLeft + obj2.offsetWidth; ");
    }
    out.println("    } ");
    out.println("  } ");
    out.println("}");

    // EditFieldsAdjust does the same pairing with widths 3 px below the header's, and does not
    // touch ACT_FIELD.
    out.println("function EditFieldsAdjust(a) {");
    out.println("var obj = document.getElementById('_HFLD1');");
    out.println("var obj1 = document.getElementById('_FLD1');");
    out.println("  for (var i = 1; i <= a; i++) {");
    out.println("    obj = document.getElementById('_HFLD' + i);");
    out.println("    obj1 = document.getElementById('_FLD' + i);");
    out.println("    if (obj != null && obj != undefined && obj1 != null && obj1 != undefined) obj1.style.width = obj.offsetWidth-3;");
    out.println("  }");
    out.println("}");

    // actifieldon shows obj only when val is longer than three characters, so "abc" hides it and
    // "abcd" shows it, and then copies val into ACT_FIELD. Without an ACT_FIELD it does nothing.
    out.println(" function actifieldon(obj,val) { ");
    out.println("   if (searchform.ACT_FIELD != null && searchform.ACT_FIELD != undefined) { ");
    out.println("     if(val.length>3) {");
    out.println("       obj.style.visibility = 'visible'; ");
    out.println("       obj.style.position = 'static'; ");
    out.println("     } else {");
    out.println("       obj.style.visibility = 'hidden'; ");
    out.println("       obj.style.position = 'absolute'; ");
    out.println("     } ");
    out.println("     searchform.ACT_FIELD.value=val; ");
    out.println("   } ");
    out.println(" } ");

    // actifieldoff falls back to sendform when there is no searchform; one of the two forms must
    // exist because objForm.ACT_FIELD is read.
    out.println(" function actifieldoff(obj) { ");
    out.println("   var objForm = document.forms['searchform'];");
    out.println("   if (objForm == null || objForm == undefined) objForm = document.forms['sendform'];");
    out.println("   if (objForm.ACT_FIELD != null && objForm.ACT_FIELD != undefined) { ");
    out.println("     obj.style.visibility = 'hidden'; ");
    out.println("     obj.style.position = 'absolute'; ");
    out.println("   } ");
    out.println(" } ");
    // actifieldselon shows obj while ACT_FIELD holds any text and hides it when ACT_FIELD is
    // empty.
    out.println(" function actifieldselon(obj) { ");
    out.println("   var objForm = document.forms['searchform'];");
    out.println("   if (objForm == null || objForm == undefined) objForm = document.forms['sendform'];");
    out.println("   if (objForm.ACT_FIELD != null && objForm.ACT_FIELD != undefined) { ");
    out.println("     if(objForm.ACT_FIELD.value!='') {");
    out.println("       obj.style.visibility = 'visible'; ");
    out.println("       obj.style.position = 'static'; ");
    out.println("     } else {");
    out.println("       obj.style.visibility = 'hidden'; ");
    out.println("       obj.style.position = 'absolute'; ");
    out.println("     } ");
    out.println("   } ");
    out.println(" } ");

    // e is a local var that is undefined at the test, so the key always comes from window.event;
    // keyCode is preferred and which is used only when keyCode is 0 or missing.
    out.println(" function CopyChar(fieldobj){");
    out.println("   var code;");
    out.println("   if (!e) var e = window.event;");
    out.println("   if (e.keyCode) code = e.keyCode;");
    out.println("   else if (e.which) code = e.which;");
    out.println("   fieldobj.value=fieldobj.value+String.fromCharCode(code);");
    out.println(" }");
    // InsideSelect is a type-ahead: fieldobj holds the typed prefix, and the first option whose
    // text starts with it, ignoring case, becomes selected. It reads the key from window.event in
    // the same way as CopyChar.
    out.println(" function InsideSelect(selectobj,fieldobj){");
    out.println("   var sellen=selectobj.length;");
    out.println("   var code;");
    out.println("   var valselopt;");
    out.println("   var valfield;");
    out.println("   var subselopt;");
    out.println("   if (!e) var e = window.event;");
    out.println("   if (e.keyCode) code = e.keyCode;");
    out.println("   else if (e.which) code = e.which;");
    out.println("   var valuelen=fieldobj.value.length;");
    out.println("   var prevvalue=fieldobj.value;");
    // Backspace (8) and left arrow (37) drop the last character of the prefix.
    out.println("   if ((code==8) || (code==37)) fieldobj.value=fieldobj.value.substring(0,valuelen-1); ");
    // Up (38) and down (40) clear the prefix; right (39) and Enter (13) keep it. All four skip the
    // matching.
    out.println("   if ((code==38) || (code==39) || (code==40) || (code==13)) { ");
    out.println("     if ((code==38) || (code==40)) fieldobj.value=''; ");
    out.println("   } else {");
    out.println("     valuelen=fieldobj.value.length;");
    out.println("     valfield=fieldobj.value.toUpperCase();");
    out.println("     sellen=selectobj.length;");
    out.println("     if (valuelen>0) {");
    // The loop runs from the last option down and assigns on each match, so the lowest-index match
    // wins: with options Apple, Apricot and Banana, the prefix "ap" selects index 0.
    out.println("       for (var i=sellen-1;i>=0;i--){ ");
    out.println("         valselopt=selectobj.options[i].text.toUpperCase();");
    out.println("         subselopt=valselopt.substring(0,valuelen);");
    out.println("         if (valfield==subselopt) selectobj.selectedIndex=i;");
    out.println("       }");
    out.println("     } else { ");
    // A left arrow pressed on an already empty prefix resets the select to its first option.
    out.println("       if ((code==37) && (prevvalue=='')) selectobj.selectedIndex=0;");
    out.println("     } ");
    out.println("   }");
    out.println(" }");

    // checkShortcut returns false for Backspace inside a SELECT, and PageBody's OnKeyDown returns
    // that value, which cancels the key's default action; for any other key it returns undefined
    // and the default goes ahead.
    out.println(" function checkShortcut() { ");
    out.println("   if ((event.srcElement.tagName.toUpperCase()=='SELECT') && (event.keyCode==8)) { return false; } ");
    out.println(" } ");

    // GrAppletResize gets a body from DashBoardFuns only for versions 6 and 7 with an F_DBFRAME
    // longer than three characters; otherwise it is written empty, so PageBody's OnResize call
    // still finds it. A null F_DBFRAME becomes "" first, so the length test is safe.
    out.println(" function GrAppletResize() { ");
    String fDBFrame=(String) searchParamMap.get("F_DBFRAME");
    String fDBType=(String) searchParamMap.get("F_DBTYPE");
    if (fDBFrame == null) fDBFrame="";
    if ((gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && fDBFrame.length()>3) DashBoardFuns.DashBoardJavaScriptResize(out, fDBFrame, searchParamMap);
    out.println(" } ");

    out.println(" function FindImgTargetsColorize() { ");
    // FindImgTargetsColorize gets a body only for version 7 dashboard frames and stays empty
    // otherwise.
    if (gvApplStreamVersion.equals("7") && fDBFrame.length()>3) DashBoardFuns.DashBoardJavaScriptOnLoad(out, fDBFrame);
    out.println(" } ");

   // Closes the HTML comment that hides the second block.
   out.println("//-->");
   out.println("</script>");

  }; 

  /**
   * Config strings are concatenated without separators, so values such as gvStyleTextFont and
   * gvStyleTextSize must be complete CSS declarations ending in ';'. "font-family:Arial;" and
   * "font-size:9pt;" give "TD{font-family:Arial;font-size:9pt; }".
   */
  public static void PageStyles (PrintWriter out, Map gConMap) {

    String gvBodyBGColor=(String) gConMap.get("gvBodyBGColor"); 
    String gvBodyFirstBGColor=(String) gConMap.get("gvBodyFirstBGColor"); 
    String gvFormStyle=(String) gConMap.get("gvFormStyle"); 
    String gvInsertFormStyle=(String) gConMap.get("gvInsertFormStyle"); 
    String gvErrorStyle=(String) gConMap.get("gvErrorStyle"); 
    String gvWarningStyle=(String) gConMap.get("gvWarningStyle"); 
    String gvSuccessStyle=(String) gConMap.get("gvSuccessStyle"); 
    String gvSearchFormBGColor=(String) gConMap.get("gvSearchFormBGColor"); 
    String gvHeaderBGColor=(String) gConMap.get("gvHeaderBGColor"); 
    String gvHeaderTextColor=(String) gConMap.get("gvHeaderTextColor"); 
    String gvSortDetailXBGColor=(String) gConMap.get("gvSortDetailXBGColor"); 
    String gvSortSumTextColor=(String) gConMap.get("gvSortSumTextColor"); 
    String gvSortSumBGColor=(String) gConMap.get("gvSortSumBGColor"); 
    String gvXSortSumTextColor=(String) gConMap.get("gvXSortSumTextColor"); 
    String gvXSortSumBGColor=(String) gConMap.get("gvXSortSumBGColor"); 
    String gvStyleTextFont=(String) gConMap.get("gvStyleTextFont"); 
    String gvStyleTextSize=(String) gConMap.get("gvStyleTextSize"); 
    String gvFieldSetTextColor=(String) gConMap.get("gvFieldSetTextColor"); 
    String gvStyleFieldSetSize=(String) gConMap.get("gvStyleFieldSetSize"); 

    String gvInsertFormBGColor=(String) gConMap.get("gvInsertFormBGColor"); 
    String gvImgPath=(String) gConMap.get("gvImgPath"); 

    // The rules sit inside an HTML comment within the STYLE element, so browsers that do not read
    // CSS do not show them.
    out.println("<STYLE TYPE=\"text/css\"><!-- ");
    out.println("A:link {color : black; text-decoration: none}"+
                "A:visited{color : black; text-decoration:none}"+
                "A:active{color : black; text-decoration:none} ");
    out.println("TH{"+gvStyleTextFont+gvStyleTextSize+" } ");
    out.println("TD{"+gvStyleTextFont+gvStyleTextSize+" } ");
    out.println(".vstup { border-right: #0099ff 1px solid; border-top: #0099ff 1px solid; ");
    out.println(" border-left: #0099ff 1px solid; border-bottom: #0099ff 1px solid; ");
    out.println(gvStyleTextFont+" font-size: 8.0pt; } ");
    // These five classes take their whole declaration body from config, so each value must be
    // valid CSS on its own.
    out.println(".FormStyle { " + gvFormStyle + " } ");
    out.println(".InsertFormStyle { " + gvInsertFormStyle + " } ");
    out.println(".ErrorStyle { " + gvErrorStyle + " } ");
    out.println(".WarningStyle { " + gvWarningStyle + " } ");
    out.println(".SuccessStyle { " + gvSuccessStyle + " } ");
    // Rules such as HeaderText span two println calls; the brace opened on the first line is
    // closed by the second.
    out.println(".HeaderText { "+gvStyleTextFont+gvStyleTextSize);	
    out.println("color : " + gvHeaderTextColor + "; background : " + gvHeaderBGColor + "; font-weight: bold; } ");
    // HeaderTextCompare uses the insert-form background and HeaderTextDifferent a fixed colour,
    // both with the normal header text colour.
    out.println(".HeaderTextCompare { "+gvStyleTextFont+gvStyleTextSize);	
    out.println("color : " + gvHeaderTextColor + "; background : " + gvInsertFormBGColor + "; font-weight: bold; } ");
    out.println(".HeaderTextDifferent { "+gvStyleTextFont+gvStyleTextSize);	
    out.println("color : " + gvHeaderTextColor + "; background : #DD8844; font-weight: bold; } ");
    // Background images are taken from gvImgPath followed by a fixed file name, so that directory
    // must hold every image named in this block.
    out.println(".HeaderBar { "+gvStyleTextFont+gvStyleFieldSetSize);	
    out.println("BACKGROUND-POSITION: left bottom; ");
    out.println("BACKGROUND-IMAGE: url("+gvImgPath+"/line_bgr.bmp); BACKGROUND-REPEAT: repeat } ");
    out.println(".TitleBox { border-right: #999999 1px solid; border-top: #999999 1px solid; ");
    out.println(" border-left: #999999 1px solid; border-bottom: #999999 1px solid; ");
    out.println(" FONT-SIZE: 7pt; FONT-FAMILY: Tahoma; COLOR: #222266;} ");
    out.println(".HeaderBox { border-right: #000000 1px solid; border-top: #000000 1px solid; ");
    out.println(" border-left: #000000 1px solid; border-bottom: #000000 1px solid; ");
    out.println(" FONT-SIZE: 7pt; FONT-FAMILY: Tahoma; COLOR: #222266;} ");
    out.println(".HeaderBarBotText { "+gvStyleTextFont+gvStyleTextSize);
    out.println("background : " + gvHeaderBGColor + "; ");
    out.println("color : " + gvHeaderTextColor + "; BACKGROUND-POSITION: left bottom; ");
    out.println("font-weight: bold; BACKGROUND-IMAGE: url("+gvImgPath+"/line.gif); BACKGROUND-REPEAT: repeat } ");
    out.println(".LogText { "+gvStyleTextFont+gvStyleFieldSetSize+"} ");
    out.println(".HeaderBarText { FONT-SIZE: 7pt; FONT-FAMILY: Tahoma; COLOR: #222266;} ");
    out.println(".SortSumText { "+gvStyleTextFont+gvStyleTextSize);
    out.println("color : " + gvSortSumTextColor + "; background : " + gvSortSumBGColor + "; font-weight: bold; } ");
    out.println(".XSortSumText { "+gvStyleTextFont+gvStyleTextSize);
    out.println("color : " + gvXSortSumTextColor + "; background : " + gvXSortSumBGColor + "; font-weight: bold; } ");
    out.println(".MainMenuTitle { FONT-SIZE: 14pt; font-family:Arial; COLOR: BLACK;}");
    // FldSet uses the field-set colour and the field-set size declaration, the same size that
    // HeaderBar and LogText use.
    out.println(".FldSet { color : " + gvFieldSetTextColor + "; "+ gvStyleFieldSetSize + " } ");
    out.println(".ActFld { background : #E0EEFF;border:#D0E0FF 1px solid;} ");
    out.println(".NormFld { border-right: #DBDFE6 1px solid; border-top: #ABADB3 1px solid; border-left: #E2E3EA 1px solid; border-bottom: #E3E9EF 1px solid; } ");
    out.println(".DateRange { background : " + gvSearchFormBGColor + "; font-weight: bold; color : " + gvFieldSetTextColor + "; } ");
    out.println(".DetailXBGColor { background : " + gvSortDetailXBGColor + "; } ");
    // LeftBar and RightBar lay an edge image, anchored left-bottom and right-top, over the header
    // background colour.
    out.println(".LeftBar { background : " + gvHeaderBGColor + "; BACKGROUND-POSITION: left bottom; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/edge_left.png); BACKGROUND-REPEAT: no-repeat } ");
    out.println(".RightBar { background : " + gvHeaderBGColor + "; BACKGROUND-POSITION: right top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/edge_right.bmp); BACKGROUND-REPEAT: no-repeat } ");
    out.println(".LeftCurve { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/FFFFFFl.gif); BACKGROUND-REPEAT: no-repeat } ");
    out.println(".RightCurve { BACKGROUND-POSITION: right top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/FFFFFFr.gif); BACKGROUND-REPEAT: no-repeat } ");
    out.println(".LeftDCurve { BACKGROUND-POSITION: left bottom; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/FFFFFFdl.gif); BACKGROUND-REPEAT: no-repeat } ");
    out.println(".RightDCurve { BACKGROUND-POSITION: right bottom; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/FFFFFFdr.gif); BACKGROUND-REPEAT: no-repeat } ");
    out.println(".line {BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/lineStart.gif); BACKGROUND-REPEAT: repeat}");
    out.println(".menu { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/menu_center.png); BACKGROUND-REPEAT: repeat }");
    out.println(".menu_left { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/menu_left.png); BACKGROUND-REPEAT: no-repeat }");
    out.println(".menu_right { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/menu_right.png); BACKGROUND-REPEAT: no-repeat }");
    out.println(".submenu { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/submenu_center.png); BACKGROUND-REPEAT: repeat }");
    out.println(".submenu_left { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/submenu_left.png); BACKGROUND-REPEAT: no-repeat }");
    out.println(".submenu_right { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/submenu_right.png); BACKGROUND-REPEAT: no-repeat }");
    out.println(".title { BACKGROUND-POSITION: left bottom; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/title_center.png); BACKGROUND-REPEAT: repeat }");
    out.println(".title_over { BACKGROUND-POSITION: left bottom; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/title_over.png); BACKGROUND-REPEAT: repeat }");
    out.println(".title_left { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/title_left.png); BACKGROUND-REPEAT: no-repeat }");
    out.println(".title_right { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/title_right.png); BACKGROUND-REPEAT: no-repeat }");
    out.println(".Small { COLOR: ccccff; FONT-SIZE: 8pt; }");
    out.println(".bgr_submenu { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/bgr_submenu.png); BACKGROUND-REPEAT: repeat }");
    out.println(".bgr_submenu_left { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/bgr_submenu_left.png); BACKGROUND-REPEAT: repeat }");
    out.println(".bgr_submenu_right { BACKGROUND-POSITION: righ top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/bgr_submenu_right.png); BACKGROUND-REPEAT: repeat }");
    out.println(".bgr_submenu_right2 { BACKGROUND-POSITION: right top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/bgr_submenu_right2.png); BACKGROUND-REPEAT: repeat }");
    out.println(".bgr_submenu_down { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/bgr_submenu_down.png); BACKGROUND-REPEAT: repeat }");
    out.println(".bgr_submenu_down_edge_left { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/bgr_submenu_down_edge_left.png); BACKGROUND-REPEAT: repeat }");
    out.println(".bgr_submenu_down_edge_right { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/bgr_submenu_down_edge_right.png); BACKGROUND-REPEAT: repeat }");
    out.println(".bgr { BACKGROUND-POSITION: left top; BACKGROUND-ATTACHMENT: scroll; BACKGROUND-IMAGE: url("+gvImgPath+"/bgr.png); BACKGROUND-REPEAT: repeat }");
    out.println(".ActiFieldStyle { background : #FFDDCC; border:#0066AA 1px solid; font-family:Arial; font-size: 12.0pt; } ");
    out.println("--></STYLE>");


  }; 

  /**
   * Writes the CSS positions and then the markup for the progress and licence layers. WORKING is
   * not styled hidden, unlike NETWORKING and PREPARING, so it shows while the page loads until HdW
   * hides it.
   */
  public static void PageDivs (PrintWriter out, Map searchParamMap, Map gConMap, boolean pSearch, boolean pHoriSearch, boolean pMemorySearch) {

  String gvApplStreamVersion=(String) gConMap.get("gvApplStreamVersion"); 
  String gvMovingHeadersAllow=(String) gConMap.get("gvMovingHeadersAllow"); 
  String cFixCols=(String) searchParamMap.get("C_FIXCOLS");

  boolean lSearch=pSearch;
  boolean lHoriSearch=pHoriSearch;
  boolean lMemorySearch=pMemorySearch;

    out.println("<style type=\"text/css\">");
    // The three search flags are tested separately for each rule; any one of them being true gives
    // the same output.
    if (lSearch || lHoriSearch || lMemorySearch)
      out.println("<!--#WORKING { position: absolute; z-index: 1; top: 256px ; left: 400px; width: 300px; visibility: show }-->");
    if (lSearch || lHoriSearch || lMemorySearch)
      out.println("<!--#NETWORKING { position: absolute; z-index: 1; top: 256px ; left: 400px; width: 300px; visibility: hidden }-->");
    if (lSearch || lHoriSearch || lMemorySearch)
      out.println("<!--#PREPARING { position: absolute; z-index: 1; top: 256px ; left: 400px; width: 300px; visibility: hidden }-->");
    // Only the HEADCOLS style is written here. Its z-index 2 sits above the progress layers (1)
    // and below FIXEDCOLS (3), FIXEDEDGE (4) and TESTRESTRICTION (5).
    if (gvMovingHeadersAllow.equals("Y")) out.println("<!--#HEADCOLS { position: absolute; z-index: 2; top: 0px ; left: 0px; width: 300px; visibility: hidden; }-->");

    // This must match the fixed-column condition in PageJavaScript, which positions and shows
    // these two layers; C_FIXCOLS must be present whenever the version is 5 to 7.
    if ((gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && (cFixCols.equals("F1") || cFixCols.equals("F2") || cFixCols.equals("F3"))) {
      out.println("<!--#FIXEDCOLS { position: absolute; z-index: 3; top: 0px ; left: 0px; width: 300px; visibility: hidden; }-->");
      out.println("<!--#FIXEDEDGE { position: absolute; z-index: 4; top: 0px ; left: 0px; width: 300px; visibility: hidden; }-->");
    }

    // The licence banner style appears when a search flag is set, licenceSetMap is non-empty and
    // the code of its "TYPE" entry is not "Live"; that entry must exist whenever the map is
    // non-empty.
    if ((lSearch || lHoriSearch || lMemorySearch) && LicenceVars.licenceSetMap.size()>0 && !((LicenceVars) LicenceVars.licenceSetMap.get("TYPE")).code.equals("Live")) out.println("<!--#TESTRESTRICTION { position: absolute; z-index: 5; top: 320px ; left: 140px; width: 900px; visibility: show }-->");
    out.println("</style>");

    if (lSearch || lHoriSearch || lMemorySearch) {
      out.println("<DIV ID=\"WORKING\">");
      // The outer table with border 3 draws the frame, and the inner table supplies the background
      // colour and the padded text cell.
      out.println("<TABLE BGCOLOR=#000044 width=\"200\" CELLSPACING=1 CELLPADDING=0 border=3><TR><TD><TABLE BGCOLOR=#D0D0A0 width=\"200\" CELLSPACING=0 CELLPADDING=0 border=0>");
      out.println("<TR><TH>&nbsp;<BR>" + GetLang("gtLangWorking") + "<BR>&nbsp;</TH></TR>");
      out.println("</TABLE></TD></TABLE>");
      out.println("</DIV>");
      // NETWORKING and PREPARING markup exists only for versions 5 to 7, matching the longer HdW
      // written for those versions.
      if (gvApplStreamVersion.equals("5") || gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
        out.println("<DIV ID=\"NETWORKING\">");
        out.println("<TABLE BGCOLOR=#000044 width=\"200\" CELLSPACING=1 CELLPADDING=0 border=3><TR><TD><TABLE BGCOLOR=#D0D0A0 width=\"200\" CELLSPACING=0 CELLPADDING=0 border=0>");
        out.println("<TR><TH>&nbsp;<BR>" + GetLang("gtLangNetWorking") + "<BR>&nbsp;</TH></TR>");
        out.println("</TABLE></TD></TABLE>");
        out.println("</DIV>");
        out.println("<DIV ID=\"PREPARING\">");
        out.println("<TABLE BGCOLOR=#000044 width=\"200\" CELLSPACING=1 CELLPADDING=0 border=3><TR><TD><TABLE BGCOLOR=#D0D0A0 width=\"200\" CELLSPACING=0 CELLPADDING=0 border=0>");
        out.println("<TR><TH>&nbsp;<BR>" + GetLang("gtLangPreparing") + "<BR>&nbsp;</TH></TR>");
        out.println("</TABLE></TD></TABLE>");
        out.println("</DIV>");
      }

      // This sits inside the search-flag block and tests the same licence condition, so the div
      // appears exactly when its style rule does.
      if (LicenceVars.licenceSetMap.size()>0 && !((LicenceVars) LicenceVars.licenceSetMap.get("TYPE")).code.equals("Live")) {
        out.println("<DIV ID=\"TESTRESTRICTION\">");
        out.println("<TABLE BGCOLOR=#000044 width=\"100%\" CELLSPACING=1 CELLPADDING=0 border=3><TR><TD><TABLE BGCOLOR=#D0D0A0 width=\"100%\" CELLSPACING=0 CELLPADDING=0 border=0>");
        // Performs the same lookup as GetLang, written inline.
        out.println("<TR><TH>&nbsp;<BR>" + (String) GlobalLangs.langMap.get("gtLangTestLicence") + "<BR>&nbsp;</TH></TR>");
        out.println("</TABLE></TD></TABLE>");
        out.println("</DIV>");
      }
    }

  }; 

  /**
   * Writes only the opening body tag. Each piece is printed without a line break and the tag is
   * closed at the end, so any attribute added must keep its leading space.
   */
  public static void PageBody (PrintWriter out, String pTypeId, Map searchParamMap, Map gConMap, boolean pSearch, boolean pHoriSearch, boolean pMemorySearch) {

  String gvApplStreamVersion=(String) gConMap.get("gvApplStreamVersion"); 
  String gvMovingHeadersAllow=(String) gConMap.get("gvMovingHeadersAllow"); 

  boolean lSearch=pSearch;
  boolean lHoriSearch=pHoriSearch;
  boolean lMemorySearch=pMemorySearch;

  String gvBodyBGColor=(String) gConMap.get("gvBodyBGColor"); 
  String gvBodyFirstBGColor=(String) gConMap.get("gvBodyFirstBGColor"); 

  String gnPTypeIdStart=(String) gConMap.get("gnPTypeIdStart"); 
  String gnPTypeIdLeftPanel=(String) gConMap.get("gnPTypeIdLeftPanel"); 
  String gnPTypeIdRightPanel=(String) gConMap.get("gnPTypeIdRightPanel"); 
  String gnPTypeIdBasPgAdmFrame=(String) gConMap.get("gnPTypeIdBasPgAdmFrame"); 
  // A null F_DBFRAME is turned into "" so the length test below cannot throw.
  String fDBFrame=(String) searchParamMap.get("F_DBFRAME");
  String fDBType=(String) searchParamMap.get("F_DBTYPE");
  if (fDBFrame == null) fDBFrame="";

    out.print("<body leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottommargin=\"0\" marginheight=\"0\" marginwidth=\"0\"");
    // Start, panel, admin frame and "Level" pages, which are those for which
    // DescribePages.PageSearching(pTypeId,"Level") is true, take the first-page colour, or the
    // bgr_submenu class for the two panels; every other page takes gvBodyBGColor.
    if (pTypeId.equals(gnPTypeIdStart)||pTypeId.equals(gnPTypeIdLeftPanel)||pTypeId.equals(gnPTypeIdRightPanel)||(DescribePages.PageSearching(pTypeId,"Level")||(pTypeId.equals(gnPTypeIdBasPgAdmFrame)))) {
      if (pTypeId.equals(gnPTypeIdLeftPanel)||pTypeId.equals(gnPTypeIdRightPanel)) out.print(" CLASS=bgr_submenu");
      else out.print(" BGCOLOR=" + gvBodyFirstBGColor);
    } else out.print(" BGCOLOR=" + gvBodyBGColor);
    // Dashboard frames in versions 6 and 7 hand their load attributes to
    // DashBoardFuns.DashBoardBodyDef, passing whether any search flag is set, in place of the
    // plain OnLoad HdW.
    if ((gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) && fDBFrame.length()>3) {
      DashBoardFuns.DashBoardBodyDef(out, fDBFrame, lSearch||lHoriSearch||lMemorySearch);
    } else {
      if (lSearch || lHoriSearch || lMemorySearch) out.print(" OnLoad=\"HdW();\"");
    }
    if (lSearch || lHoriSearch || lMemorySearch) {
      // Resizing first recomputes the header widths, then repositions the floating layers, then
      // lets the dashboard resize. These calls are written only when moving headers are allowed,
      // which is the only case in which the first two functions exist.
      if (gvMovingHeadersAllow.equals("Y")) out.print(" OnResize=\"SetHeadersProps(0);HeadersScrolling();GrAppletResize();\"");
      // checkShortcut is bound only on search pages, where Backspace inside a select is cancelled.
      out.print(" OnKeyDown=\"return checkShortcut()\"");
    }
    // Closes the body tag that the print calls above have been building.
    out.println(">");

  }; 

}
