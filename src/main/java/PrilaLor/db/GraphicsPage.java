/*
 * Writes the HTML header block of a form page straight into a PrintWriter, along with the matching
 * footer. Each title method opens an outer table and then takes one of two paths. When
 * gvFormTopBar is "Y" it draws a top bar with a logout link, an icon strip, saved links from
 * SaveLink and the form title from SearchForm; otherwise it writes one row holding only the title.
 * Every title method ends by leaving a body cell open, which searchFormBottom later closes
 * together with the table, so a caller writes a title, then its body, then the bottom. Input comes
 * from the parameter map sParMap, the settings map gConMap and linkMap's ALL_PARAMS string;
 * sParMap values that reach the markup first pass through htmlAttr. The variants differ in which
 * icons appear and in how the gvApplStreamVersion values "4", "5", "6" and "7" enable them.
 */
package PrilaLor.db;

import java.io.PrintWriter;
import java.util.Map;

import org.apache.log4j.Logger;

public class GraphicsPage {
	
/**
 * Log4j logger registered under this class's name.
 */
static Logger logger = Logger.getLogger(GraphicsPage.class);


/**
 * Returns whatever GlobalLangs.langMap.get gives for the label code, cast to String. It is used
 * for link status texts, ALT texts and the user label. A code with no entry gives null, and string
 * concatenation then writes the text null into the page.
 */
private static String GetLang(String pCode)
{
   return (String)GlobalLangs.langMap.get(pCode);
}
/**
 * Replaces the five characters & < > " and ' with their HTML entities and copies every other
 * character unchanged. For example a"b<c becomes a&quot;b&lt;c. Null input returns null instead of
 * throwing, so callers that concatenate the result get the text null.
 */
private static String htmlAttr(String s)
{
   if (s == null) return null;
   // The buffer starts at the input length; each escape appends several characters, so the buffer
   // grows past that size as needed.
   StringBuffer sb = new StringBuffer(s.length());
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
 * Full search-form header. In the top bar it shows home, save, send, version-dependent excel and
 * graph links, hyper and summary toggles, fix-columns and memorize toggles for versions 5 to 7,
 * and help. It then draws the filter picture group, the saved links and the title. The excel and
 * graph links carry S_DEBUG. The method returns 1 on every path and leaves a body cell open for
 * searchFormBottom to close.
 */
public static int searchFormTitle(PrintWriter out,Map sParMap,Map gConMap,Map linkMap,String labelCode,String formCode)
{
 // Settings are read once from gConMap. gvFormTopBar must be present because equals is called on
 // it directly. gvApplStreamVersion must also be present whenever the top bar is drawn, since it
 // is compared with equals there.
 String  gvApplStreamVersion=(String)gConMap.get("gvApplStreamVersion");
 String  gvUser=(String)gConMap.get("gvUser");
 String  gvUrl=(String)gConMap.get("gvUrl");
 String  gvHeaderTextColor=(String)gConMap.get("gvHeaderTextColor");
 String  gvFormTopBar=(String)gConMap.get("gvFormTopBar");
 String  gvImgPath=(String)gConMap.get("gvImgPath");
 String  gnPTypeIdStart=(String)gConMap.get("gnPTypeIdStart");
 String  gnPTypeIdSave=(String)gConMap.get("gnPTypeIdSave");
 String  gnPTypeIdSend=(String)gConMap.get("gnPTypeIdSend");
 // S_HYPER is escaped because its value becomes part of the hyper icon's SRC attribute. For
 // example "1" gives hlink01.png.
 String  sHyper=htmlAttr((String)sParMap.get("S_HYPER")); 
 String  gnHypNo=(String)gConMap.get("gnHypNo");
 String  gnHypBas=(String)gConMap.get("gnHypBas");
 String  gnHypAdv=(String)gConMap.get("gnHypAdv");
 String  sSummary=htmlAttr((String)sParMap.get("S_SUMMARY"));
 String  gnSumNo=(String)gConMap.get("gnSumNo");
 String  gnSumYes=(String)gConMap.get("gnSumYes");
 String  gnSumOnly=(String)gConMap.get("gnSumOnly");
 // C_HELP is compared but never written, so it is not escaped. It must be non-null when the top
 // bar is drawn because equals is called on it.
 String  cHelp=(String)sParMap.get("C_HELP");
 String  cFixCols=htmlAttr((String)sParMap.get("C_FIXCOLS"));
 // cMemory is a fixed local set to OUT, so the memorize icon further down always starts as
 // memorize00.png.
 String  cMemory="OUT";
 String  cXlsNSheets=htmlAttr((String)sParMap.get("C_XLS_N_SHEETS"));
 String  pTypeId=htmlAttr((String)sParMap.get("PTYPE_ID"));
 String  pInst=htmlAttr((String)sParMap.get("INST"));
 String  pLang=htmlAttr((String)sParMap.get("C_LANG"));
 String  sDebug=htmlAttr((String)sParMap.get("S_DEBUG"));
 // ALL_PARAMS is appended unchanged right after the PTYPE_ID value, with no separator of its own.
 // Any & between it and PTYPE_ID must therefore come from ALL_PARAMS itself. Its length decides
 // whether the save, send, excel and graph links are live.
 String  aParams=(String)linkMap.get("ALL_PARAMS");
 int ret=1;

 // This outer table stays open after the method returns. searchFormBottom writes its closing tag.
 out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
 // Only the exact value "Y" draws the top bar; any other value, including "y", falls to the single
 // title row.
 if (gvFormTopBar.equals("Y"))
  {
   out.println("<TR class=HeaderBar><TD COLSPAN=2>");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
   // First bar row: a logout link (gvUrl with _logOut=On) labelled by gwLangUser, followed by
   // gvUser as written in the settings.
   out.println("<TR><TD class=HeaderBarText NOWRAP COLSPAN=3>&nbsp;<A HREF=\""+gvUrl+"?_logOut=On\">"+GetLang("gwLangUser")+"</A> : "+gvUser+"</TD>");
   // This cell spans both bar rows and holds a nested table with the icon strip and the saved
   // links.
   out.println("<TD ROWSPAN=2 VALIGN=BOTTOM ALIGN=LEFT NOWRAP WIDTH=\"99%\">");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>"); 
   out.println("<TR><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("&nbsp;");
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   // The home link requests the start page type and carries the escaped INST and C_LANG values so
   // the language and instance survive. The mouse handlers swap the image named home between
   // home01.png and home01_on.png and set the status text.
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStart+"&INST="+pInst+"&C_LANG="+pLang+"\" "+
                             "OnMouseOut=\"window.status='';document.home.src='"+gvImgPath+"/home01.png';return true;\" "+
                             "OnMouseOver=\"window.status='"+GetLang("gpLangHome")+"';document.home.src='"+gvImgPath+"/home01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gpLangHome")+"\" SRC=\""+gvImgPath+"/home01.png\" ");
   out.print("NAME=\"home\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   // With non-empty ALL_PARAMS the save link targets the save page type, passing the current
   // PTYPE_ID as OLD_PTYPE_ID plus INS_URL=URL. OnClick hands the href to the page function
   // open_save and returns false, so the browser does not follow the link itself. The page must
   // define open_save.
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSave+"&OLD_PTYPE_ID="+pTypeId+aParams+"&INS_URL=URL\" OnClick=\"open_save(this.href); return false;\" "+
                "OnMouseOut=\"window.status='';document.save.src='"+gvImgPath+"/save_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSaveUrl")+"';document.save.src='"+gvImgPath+"/save_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/save_url.png\" ");
      out.println("NAME=\"save\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
     
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.save.src='"+gvImgPath+"/save_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSaveUrl")+"';document.save.src='"+gvImgPath+"/save_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/save_url.png\" ");
      out.println("NAME=\"save\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }

   // Same live/inert rule as the save link, using the send page type and the page function
   // open_send.
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSend+"&OLD_PTYPE_ID="+pTypeId+aParams+"&INS_URL=URL\" OnClick=\"open_send(this.href); return false;\" "+
                "OnMouseOut=\"window.status='';document.send.src='"+gvImgPath+"/send_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSendUrl")+"';document.send.src='"+gvImgPath+"/send_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSendUrl")+"\" SRC=\""+gvImgPath+"/send_url.png\" ");
      out.println("NAME=\"send\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.send.src='"+gvImgPath+"/send_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSendUrl")+"';document.send.src='"+gvImgPath+"/send_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSendUrl")+"\" SRC=\""+gvImgPath+"/send_url.png\" ");
      out.println("NAME=\"send\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
  // Versions "5", "6" and "7" place the excel and graph links right after send and end the group
  // with a separator. Version "4" places only the excel link after the summary toggle. Any other
  // version shows neither.
  if (  gvApplStreamVersion.equals("5")||
        gvApplStreamVersion.equals("6")||gvApplStreamVersion.equals("7")){
   if(aParams.length() > 0){
      // The excel link re-requests the current page type with XLS output. For example, with gvUrl
      // u, PTYPE_ID 12, ALL_PARAMS &A=1, C_XLS_N_SHEETS 2 and S_DEBUG N, the href is
      // u?PTYPE_ID=12&A=1&C_XLS=ON&C_XLS_N_SHEETS=2&S_DEBUG=N.
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_XLS=ON&C_XLS_N_SHEETS="+cXlsNSheets+"&S_DEBUG="+sDebug+"\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }

   // The graph link re-requests the current page type with C_MEMORY=ON and C_GRAPH=ON, plus
   // S_DEBUG.
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_MEMORY=ON&C_GRAPH=ON&S_DEBUG="+sDebug+"\" "+
                "OnMouseOut=\"window.status='';document.graph.src='"+gvImgPath+"/graph01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gwLangGraph")+"';document.graph.src='"+gvImgPath+"/graph01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gwLangGraph")+"\" SRC=\""+gvImgPath+"/graph0"+"1"+".png\" ");
      out.println("NAME=\"graph\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.graph.src='"+gvImgPath+"/graph00.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangMemorize")+"';document.graph.src='"+gvImgPath+"/graph00_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gwLangGraph")+"\" SRC=\""+gvImgPath+"/graph0"+"0"+".png\" ");
      out.println("NAME=\"graph\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
   // The start.png image acts as a separator between icon groups.
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
  }
   // On hover, the hyper icon's image name is built from document.searchform.S_HYPER.value at that
   // moment, so the page must contain a form named searchform with that field. The click calls the
   // page function head_icons('HYPER').
   out.println("<A HREF=\"javascript:head_icons('HYPER')\" "+
             "OnMouseOut=\"window.status='';document.hyper.src='"+gvImgPath+"/hlink0' + document.searchform.S_HYPER.value + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangHyperlinks")+"';document.hyper.src='"+gvImgPath+"/hlink0' + document.searchform.S_HYPER.value + '_on.png';return true;\">");
   // The server-side S_HYPER value only picks the initial image. The hover handlers then follow
   // the form field.
   out.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/hlink0"+sHyper+".png");
   out.println("\" name=\"hyper\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  
   // The summary toggle follows the same pattern as hyper: the suma0 prefix plus
   // document.searchform.S_SUMMARY.value on hover, and the escaped S_SUMMARY for the initial
   // image.
   out.println("<A HREF=\"javascript:head_icons('SUMMARY')\" "+
             "OnMouseOut=\"window.status='';document.suma.src='"+gvImgPath+"/suma0' + document.searchform.S_SUMMARY.value + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangSummarization")+"';document.suma.src='"+gvImgPath+"/suma0' + document.searchform.S_SUMMARY.value + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangSummarization")+"\" SRC=\""+gvImgPath+"/suma0"+sSummary+".png");
   out.println("\" name=\"suma\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  // Version "4" shows the excel link here, after the summary toggle. Its live/inert rule and href
  // are the same as in the 5 to 7 block.
  if ( gvApplStreamVersion.equals("4")){
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_XLS=ON&C_XLS_N_SHEETS="+cXlsNSheets+"&S_DEBUG="+sDebug+"\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
  }
  // Only versions "5" to "7" get the fix-columns and memorize toggles.
  if (  gvApplStreamVersion.equals("5")||
        gvApplStreamVersion.equals("6")||gvApplStreamVersion.equals("7")){
   // C_FIXCOLS must be non-null here. Empty or "N" becomes "F0", so the icon is F0in.bmp; a value
   // such as F2 gives F2in.bmp. These icons are .bmp files, unlike the .png icons elsewhere.
   if (cFixCols.length()<1){cFixCols="F0";}
   if (cFixCols.equals("N")){cFixCols="F0";}
   // The hover handlers rebuild the fix-columns image from document.searchform.C_FIXCOLS.value
   // followed by in.bmp or in_on.bmp.
   out.println("<A HREF=\"javascript:head_icons('FIXCOLS')\" "+
             "OnMouseOut=\"window.status='';document.fixcols.src='"+gvImgPath+"/' + document.searchform.C_FIXCOLS.value + '"+"in"+".bmp';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangFixColumns")+"';document.fixcols.src='"+gvImgPath+"/' + document.searchform.C_FIXCOLS.value + '"+"in_on"+".bmp';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangFixColumns")+"\" SRC=\""+gvImgPath+"/"+cFixCols+"in.bmp");
   out.println("\" name=\"fixcols\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   // The memorize hover image takes its digit from the page function head_var_icons('MEMORY'), so
   // that function must exist on the page. The click calls head_icons('MEMORY').
   out.println("<A HREF=\"javascript:head_icons('MEMORY')\" "+
             "OnMouseOut=\"window.status='';document.memorize.src='"+gvImgPath+"/memorize0' + head_var_icons('MEMORY') + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangMemorize")+"';document.memorize.src='"+gvImgPath+"/memorize0' + head_var_icons('MEMORY') + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangMemorize")+"\" SRC=\""+gvImgPath+"/memorize0");
   // With cMemory fixed to OUT, the else branch runs every time, giving memorize00.png.
   if (cMemory.equals("ON")){
   out.print("1.png\" ");
   }else{
   out.print("0.png\" ");
   }
   out.println("NAME=\"memorize\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  }
   // The help toggle gets its hover digit from head_var_icons('HELP') and calls head_icons('HELP')
   // on click.
   out.print("<A HREF=\"javascript:head_icons('HELP')\" ");
   out.println("OnMouseOut=\"window.status='';document.help.src='"+gvImgPath+"/help0' + head_var_icons('HELP') + '.png';return true;\" ");
   out.println("OnMouseOver=\"window.status='"+GetLang("gsLangHelp")+"';document.help.src='"+gvImgPath+"/help0' + head_var_icons('HELP') + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangHelp")+"\" SRC=\""+gvImgPath+"/help0");
   // C_HELP equal to ON gives help02.png; any other non-null value gives help01.png.
   if (cHelp.equals("ON"))
   out.print("2.png");
   else
   out.print("1.png");
   out.println("\" name=\"help\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");

   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   // FilterVars.FilterPicGroup writes into the same stream at this point, between two separators,
   // and receives formCode to select its content.
   FilterVars.FilterPicGroup(out,sParMap,gConMap,linkMap,formCode);
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   // The next cell, in the same inner row, holds a one-row table. SaveLink.GraphicsSavedLinks
   // writes its cells into that row.
   out.println("</TD><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("<TABLE CELLSPACING=3 CELLPADDING=4 BORDER=0><TR>");
   SaveLink.GraphicsSavedLinks(out,sParMap,gConMap);
   out.println("</TR></TABLE>");
   // This closes the saved-links cell, the inner row and the nested icon table opened for the icon
   // strip.
   out.println("</TD></TR></TABLE>");
   out.println("</TD>");
   // The last cell of the first bar row is a fixed bold label spanning both bar rows.
   out.println("<TD ROWSPAN=2 VALIGN=TOP VALIGN=LEFT NOWRAP class=HeaderBarText>&nbsp;<B>ApplStream</B>&nbsp;</TD>");
   out.println("</TR>");
   out.println("<TR>");
   // Second bar row: the title cell, padded with eight non-breaking spaces on each side.
   out.println("<TD class=HeaderBarBotText NOWRAP VALIGN=TOP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   // The title text comes from SearchForm.searchFormTitleHelp with scope GLOBAL plus labelCode and
   // formCode, written inside this cell.
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>");
   out.println("<TD class=RightBar VALIGN=TOP>&nbsp;&nbsp;</TD>");
   // This closes the header-bar table and then the outer cell and row that held it.
   out.println("</TABLE>");
   out.println("</TD></TR>");
 }else{
   // Plain branch: one row with left and right styled cells. Only the title is written, with no
   // icons and no saved links.
   out.println("<TR class=HeaderText>");
   out.println("<TD class=LeftCurve NOWRAP align=LEFT>&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("</TD>");
   out.println("<TD class=RightCurve NOWRAP align=RIGHT>&nbsp;</TD>");
   out.println("</TR>");
 }
   // This body cell is left open on purpose. The caller writes the form body into it, then calls
   // searchFormBottom.
   out.println("<TR><TD COLSPAN=2>");

 return ret;
}

/**
 * Same header as searchFormTitle with three differences: the excel and graph links carry no
 * S_DEBUG, no S_DEBUG is read, and no help toggle is drawn. The strip goes straight from the
 * memorize toggle to the filter group.
 */
public static int searchFormTitleSRep(PrintWriter out,Map sParMap,Map gConMap,Map linkMap,String labelCode,String formCode)
{
 String  gvApplStreamVersion=(String)gConMap.get("gvApplStreamVersion");
 String  gvUser=(String)gConMap.get("gvUser");
 String  gvUrl=(String)gConMap.get("gvUrl");
 String  gvHeaderTextColor=(String)gConMap.get("gvHeaderTextColor");
 String  gvFormTopBar=(String)gConMap.get("gvFormTopBar");
 String  gvImgPath=(String)gConMap.get("gvImgPath");
 String  gnPTypeIdStart=(String)gConMap.get("gnPTypeIdStart");
 String  gnPTypeIdSave=(String)gConMap.get("gnPTypeIdSave");
 String  gnPTypeIdSend=(String)gConMap.get("gnPTypeIdSend");
 String  sHyper=htmlAttr((String)sParMap.get("S_HYPER"));
 String  gnHypNo=(String)gConMap.get("gnHypNo");
 String  gnHypBas=(String)gConMap.get("gnHypBas");
 String  gnHypAdv=(String)gConMap.get("gnHypAdv");
 String  sSummary=htmlAttr((String)sParMap.get("S_SUMMARY"));
 String  gnSumNo=(String)gConMap.get("gnSumNo");
 String  gnSumYes=(String)gConMap.get("gnSumYes");
 String  gnSumOnly=(String)gConMap.get("gnSumOnly");
 String  cHelp=(String)sParMap.get("C_HELP");
 String  cFixCols=htmlAttr((String)sParMap.get("C_FIXCOLS"));
 String  cMemory="OUT";
 String  cXlsNSheets=htmlAttr((String)sParMap.get("C_XLS_N_SHEETS"));
 String  pTypeId=htmlAttr((String)sParMap.get("PTYPE_ID"));
 String  pInst=htmlAttr((String)sParMap.get("INST"));
 String  pLang=htmlAttr((String)sParMap.get("C_LANG"));
 // As in searchFormTitle, ALL_PARAMS must be non-null in the top-bar branch because its length is
 // taken there.
 String  aParams=(String)linkMap.get("ALL_PARAMS");
 int ret=1;

 out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
 if (gvFormTopBar.equals("Y"))
  {
   out.println("<TR class=HeaderBar><TD COLSPAN=2>");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
   out.println("<TR><TD class=HeaderBarText NOWRAP COLSPAN=3>&nbsp;<A HREF=\""+gvUrl+"?_logOut=On\">"+GetLang("gwLangUser")+"</A> : "+gvUser+"</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=BOTTOM ALIGN=LEFT NOWRAP WIDTH=\"99%\">");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>"); 
   out.println("<TR><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("&nbsp;");
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStart+"&INST="+pInst+"&C_LANG="+pLang+"\" "+
                             "OnMouseOut=\"window.status='';document.home.src='"+gvImgPath+"/home01.png';return true;\" "+
                             "OnMouseOver=\"window.status='"+GetLang("gpLangHome")+"';document.home.src='"+gvImgPath+"/home01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gpLangHome")+"\" SRC=\""+gvImgPath+"/home01.png\" ");
   out.print("NAME=\"home\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   // Save and send follow the same rule as in searchFormTitle: live links when ALL_PARAMS is
   // non-empty, inert javascript:void(0) links otherwise.
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSave+"&OLD_PTYPE_ID="+pTypeId+aParams+"&INS_URL=URL\" OnClick=\"open_save(this.href); return false;\" "+
                "OnMouseOut=\"window.status='';document.save.src='"+gvImgPath+"/save_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSaveUrl")+"';document.save.src='"+gvImgPath+"/save_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/save_url.png\" ");
      out.println("NAME=\"save\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
     
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.save.src='"+gvImgPath+"/save_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSaveUrl")+"';document.save.src='"+gvImgPath+"/save_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/save_url.png\" ");
      out.println("NAME=\"save\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }

   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSend+"&OLD_PTYPE_ID="+pTypeId+aParams+"&INS_URL=URL\" OnClick=\"open_send(this.href); return false;\" "+
                "OnMouseOut=\"window.status='';document.send.src='"+gvImgPath+"/send_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSendUrl")+"';document.send.src='"+gvImgPath+"/send_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSendUrl")+"\" SRC=\""+gvImgPath+"/send_url.png\" ");
      out.println("NAME=\"send\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.send.src='"+gvImgPath+"/send_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSendUrl")+"';document.send.src='"+gvImgPath+"/send_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSendUrl")+"\" SRC=\""+gvImgPath+"/send_url.png\" ");
      out.println("NAME=\"send\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
  // Versions "5" to "7" show excel and graph here; version "4" shows only excel after the summary
  // toggle.
  if (  gvApplStreamVersion.equals("5")||
        gvApplStreamVersion.equals("6")||gvApplStreamVersion.equals("7")){
   if(aParams.length() > 0){
      // Excel href without S_DEBUG. For example, PTYPE_ID 12, ALL_PARAMS &A=1 and C_XLS_N_SHEETS 2
      // give gvUrl?PTYPE_ID=12&A=1&C_XLS=ON&C_XLS_N_SHEETS=2.
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_XLS=ON&C_XLS_N_SHEETS="+cXlsNSheets+"\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }

   if(aParams.length() > 0){
      // Graph href with C_MEMORY=ON and C_GRAPH=ON, also without S_DEBUG.
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_MEMORY=ON&C_GRAPH=ON\" "+
                "OnMouseOut=\"window.status='';document.graph.src='"+gvImgPath+"/graph01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gwLangGraph")+"';document.graph.src='"+gvImgPath+"/graph01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gwLangGraph")+"\" SRC=\""+gvImgPath+"/graph0"+"1"+".png\" ");
      out.println("NAME=\"graph\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.graph.src='"+gvImgPath+"/graph00.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangMemorize")+"';document.graph.src='"+gvImgPath+"/graph00_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gwLangGraph")+"\" SRC=\""+gvImgPath+"/graph0"+"0"+".png\" ");
      out.println("NAME=\"graph\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
  }
   // The hyper and summary toggles read the searchform fields on hover, as in searchFormTitle.
   out.println("<A HREF=\"javascript:head_icons('HYPER')\" "+
             "OnMouseOut=\"window.status='';document.hyper.src='"+gvImgPath+"/hlink0' + document.searchform.S_HYPER.value + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangHyperlinks")+"';document.hyper.src='"+gvImgPath+"/hlink0' + document.searchform.S_HYPER.value + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/hlink0"+sHyper+".png");
   out.println("\" name=\"hyper\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  
   out.println("<A HREF=\"javascript:head_icons('SUMMARY')\" "+
             "OnMouseOut=\"window.status='';document.suma.src='"+gvImgPath+"/suma0' + document.searchform.S_SUMMARY.value + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangSummarization")+"';document.suma.src='"+gvImgPath+"/suma0' + document.searchform.S_SUMMARY.value + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangSummarization")+"\" SRC=\""+gvImgPath+"/suma0"+sSummary+".png");
   out.println("\" name=\"suma\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  // Version "4" places the excel link after the summary toggle.
  if ( gvApplStreamVersion.equals("4")){
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_XLS=ON&C_XLS_N_SHEETS="+cXlsNSheets+"\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
  }
  if (  gvApplStreamVersion.equals("5")||
        gvApplStreamVersion.equals("6")||gvApplStreamVersion.equals("7")){
   // Same C_FIXCOLS normalization: empty or "N" becomes F0, so the icon is F0in.bmp.
   if (cFixCols.length()<1){cFixCols="F0";}
   if (cFixCols.equals("N")){cFixCols="F0";}
   out.println("<A HREF=\"javascript:head_icons('FIXCOLS')\" "+
             "OnMouseOut=\"window.status='';document.fixcols.src='"+gvImgPath+"/' + document.searchform.C_FIXCOLS.value + '"+"in"+".bmp';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangFixColumns")+"';document.fixcols.src='"+gvImgPath+"/' + document.searchform.C_FIXCOLS.value + '"+"in_on"+".bmp';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangFixColumns")+"\" SRC=\""+gvImgPath+"/"+cFixCols+"in.bmp");
   out.println("\" name=\"fixcols\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   out.println("<A HREF=\"javascript:head_icons('MEMORY')\" "+
             "OnMouseOut=\"window.status='';document.memorize.src='"+gvImgPath+"/memorize0' + head_var_icons('MEMORY') + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangMemorize")+"';document.memorize.src='"+gvImgPath+"/memorize0' + head_var_icons('MEMORY') + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangMemorize")+"\" SRC=\""+gvImgPath+"/memorize0");
   // cMemory is fixed to OUT, so this always writes memorize00.png.
   if (cMemory.equals("ON")){
   out.print("1.png\" ");
   }else{
   out.print("0.png\" ");
   }
   out.println("NAME=\"memorize\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  }
   // Without a help toggle, the separator and filter picture group follow the memorize toggle
   // directly in versions 5 to 7, and follow the summary or version-4 excel icon otherwise.
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   FilterVars.FilterPicGroup(out,sParMap,gConMap,linkMap,formCode);
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("</TD><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("<TABLE CELLSPACING=3 CELLPADDING=4 BORDER=0><TR>");
   SaveLink.GraphicsSavedLinks(out,sParMap,gConMap);
   out.println("</TR></TABLE>");
   out.println("</TD></TR></TABLE>");
   out.println("</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=TOP VALIGN=LEFT NOWRAP class=HeaderBarText>&nbsp;<B>ApplStream</B>&nbsp;</TD>");
   out.println("</TR>");
   out.println("<TR>");
   // Unlike searchFormTitle, this title cell and the right cell carry no VALIGN=TOP.
   out.println("<TD class=HeaderBarBotText NOWRAP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>");
   out.println("<TD class=RightBar>&nbsp;&nbsp;</TD>");
   out.println("</TABLE>");
   out.println("</TD></TR>");
 }else{
   out.println("<TR class=HeaderText>");
   out.println("<TD class=LeftCurve NOWRAP align=LEFT>&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("</TD>");
   out.println("<TD class=RightCurve NOWRAP align=RIGHT>&nbsp;</TD>");
   out.println("</TR>");
 }
   // Leaves the body cell open for searchFormBottom, as the other title methods do.
   out.println("<TR><TD COLSPAN=2>");

 return ret;
}
/**
 * Header for a page shown from a memorized file. The top bar has home, and for versions 5 to 7
 * excel and graph links that always point at memFileName through MEM_FILE. For version 7 it adds a
 * summary toggle on S_MSUMMARY. There is no save, send, hyper, fix-columns, memorize, help or
 * filter group. It returns 1 and leaves the body cell open.
 */
public static int searchFormTitleMem(PrintWriter out,Map sParMap,Map gConMap,Map linkMap,String labelCode,String formCode,String memFileName)
{
 String  gvApplStreamVersion=(String)gConMap.get("gvApplStreamVersion");
 String  gvUser=(String)gConMap.get("gvUser");
 String  gvUrl=(String)gConMap.get("gvUrl");
 String  gvHeaderTextColor=(String)gConMap.get("gvHeaderTextColor");
 String  gvFormTopBar=(String)gConMap.get("gvFormTopBar");
 String  gvImgPath=(String)gConMap.get("gvImgPath");
 String  gnPTypeIdStart=(String)gConMap.get("gnPTypeIdStart");
 String  gnPTypeIdSave=(String)gConMap.get("gnPTypeIdSave");
 String  gnPTypeIdSend=(String)gConMap.get("gnPTypeIdSend");
 String  sHyper=(String)sParMap.get("S_HYPER");
 String  gnHypNo=(String)gConMap.get("gnHypNo");
 String  gnHypBas=(String)gConMap.get("gnHypBas");
 String  gnHypAdv=(String)gConMap.get("gnHypAdv");
 // The summary state here comes from S_MSUMMARY rather than S_SUMMARY and is escaped because it
 // forms part of the icon's SRC.
 String  sSummary=htmlAttr((String)sParMap.get("S_MSUMMARY"));
 String  gnSumNo=(String)gConMap.get("gnSumNo");
 String  gnSumYes=(String)gConMap.get("gnSumYes");
 String  gnSumOnly=(String)gConMap.get("gnSumOnly");
 String  cHelp=(String)sParMap.get("C_HELP");
 String  cFixCols=(String)sParMap.get("C_FIXCOLS");
 String  cXlsNSheets=htmlAttr((String)sParMap.get("C_XLS_N_SHEETS"));
 String  pTypeId=htmlAttr((String)sParMap.get("PTYPE_ID"));
 String  pInst=htmlAttr((String)sParMap.get("INST"));
 String  pLang=htmlAttr((String)sParMap.get("C_LANG"));
 String  sDebug=(String)sParMap.get("S_DEBUG");
 // ALL_PARAMS is only concatenated here, never length-checked. If it is null, the text null is
 // written into the excel and graph hrefs.
 String  aParams=(String)linkMap.get("ALL_PARAMS");
 int ret=1;

 out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
 if (gvFormTopBar.equals("Y"))
  {
   out.println("<TR class=HeaderBar><TD COLSPAN=2>");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
   out.println("<TR><TD class=HeaderBarText NOWRAP COLSPAN=3>&nbsp;<A HREF=\""+gvUrl+"?_logOut=On\">"+GetLang("gwLangUser")+"</A> : "+gvUser+"</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=BOTTOM ALIGN=LEFT NOWRAP WIDTH=\"99%\">");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>"); 
   out.println("<TR><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("&nbsp;");
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStart+"&INST="+pInst+"&C_LANG="+pLang+"\" "+
                             "OnMouseOut=\"window.status='';document.home.src='"+gvImgPath+"/home01.png';return true;\" "+
                             "OnMouseOver=\"window.status='"+GetLang("gpLangHome")+"';document.home.src='"+gvImgPath+"/home01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gpLangHome")+"\" SRC=\""+gvImgPath+"/home01.png\" ");
   out.print("NAME=\"home\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   // For versions 5 to 7 the excel and graph links are always live, with no inert branch. Each
   // adds MEM_FILE with the escaped memFileName so the request works on the memorized file.
   if (  gvApplStreamVersion.equals("5")||
         gvApplStreamVersion.equals("6")||gvApplStreamVersion.equals("7")){
   // For example, PTYPE_ID 12, ALL_PARAMS &A=1, C_XLS_N_SHEETS 2 and memFileName m1 give
   // gvUrl?PTYPE_ID=12&A=1&C_XLS=ON&C_XLS_N_SHEETS=2&MEM_FILE=m1.
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_XLS=ON&C_XLS_N_SHEETS="+cXlsNSheets+"&MEM_FILE="+htmlAttr(memFileName)+"\" "+
             "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
   out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   // The graph link uses C_MEMORY=ON and C_GRAPH=ON plus the same MEM_FILE value. It always shows
   // the graph01 images.
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_MEMORY=ON&C_GRAPH=ON&MEM_FILE="+htmlAttr(memFileName)+"\" "+
             "OnMouseOut=\"window.status='';document.graph.src='"+gvImgPath+"/graph01.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gwLangGraph")+"';document.graph.src='"+gvImgPath+"/graph01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gwLangGraph")+"\" SRC=\""+gvImgPath+"/graph0"+"1"+".png\" ");
   out.println("NAME=\"graph\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   }
  // Only version "7" gets the summary toggle. Its hover handlers read
  // document.searchform.S_MSUMMARY.value and its click calls head_icons('MSUMMARY').
  if ( gvApplStreamVersion.equals("7")){
   out.println("<A HREF=\"javascript:head_icons('MSUMMARY')\" "+
             "OnMouseOut=\"window.status='';document.suma.src='"+gvImgPath+"/suma0' + document.searchform.S_MSUMMARY.value + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangSummarization")+"';document.suma.src='"+gvImgPath+"/suma0' + document.searchform.S_MSUMMARY.value + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangSummarization")+"\" SRC=\""+gvImgPath+"/suma0"+sSummary+".png");
   out.println("\" name=\"suma\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  }
   // The separator follows home directly when the version is not 5 to 7, since neither the
   // excel/graph block nor the summary block is written then.
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("</TD><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("<TABLE CELLSPACING=3 CELLPADDING=4 BORDER=0><TR>");
   // Saved links are still drawn in their own cell, as in the other top-bar variants.
   SaveLink.GraphicsSavedLinks(out,sParMap,gConMap);
   out.println("</TR></TABLE>");
   out.println("</TD></TR></TABLE>");

   out.println("</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=TOP VALIGN=LEFT NOWRAP class=HeaderBarText>&nbsp;<B>ApplStream</B>&nbsp;</TD>");
   out.println("</TR>");
   out.println("<TR>");
   out.println("<TD class=HeaderBarBotText NOWRAP VALIGN=TOP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   // The title cell keeps VALIGN=TOP, as in searchFormTitle.
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>");
   out.println("<TD class=RightBar VALIGN=TOP>&nbsp;&nbsp;</TD>");
   out.println("</TABLE>");
   out.println("</TD></TR>");
 }else{
   out.println("<TR class=HeaderText>");
   out.println("<TD class=LeftCurve NOWRAP align=LEFT>&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("</TD>");
   out.println("<TD class=RightCurve NOWRAP align=RIGHT>&nbsp;</TD>");
   out.println("</TR>");
 }
   // Leaves the body cell open for searchFormBottom.
   out.println("<TR><TD COLSPAN=2>");


 return ret;
}

/**
 * Same header as searchFormTitle, except that the summary toggle appears only for versions 5 to 7,
 * and the excel and graph links carry no S_DEBUG. The help toggle, filter group and saved links
 * are kept. It returns 1 and leaves the body cell open.
 */
public static int searchFormTitleHori(PrintWriter out,Map sParMap,Map gConMap,Map linkMap,String labelCode,String formCode)
{
 String  gvApplStreamVersion=(String)gConMap.get("gvApplStreamVersion");
 String  gvUser=(String)gConMap.get("gvUser");
 String  gvUrl=(String)gConMap.get("gvUrl");
 String  gvHeaderTextColor=(String)gConMap.get("gvHeaderTextColor");
 String  gvFormTopBar=(String)gConMap.get("gvFormTopBar");
 String  gvImgPath=(String)gConMap.get("gvImgPath");
 String  gnPTypeIdStart=(String)gConMap.get("gnPTypeIdStart");
 String  gnPTypeIdSave=(String)gConMap.get("gnPTypeIdSave");
 String  gnPTypeIdSend=(String)gConMap.get("gnPTypeIdSend");
 String  sHyper=htmlAttr((String)sParMap.get("S_HYPER"));
 String  gnHypNo=(String)gConMap.get("gnHypNo");
 String  gnHypBas=(String)gConMap.get("gnHypBas");
 String  gnHypAdv=(String)gConMap.get("gnHypAdv");
 String  sSummary=htmlAttr((String)sParMap.get("S_SUMMARY"));
 String  gnSumNo=(String)gConMap.get("gnSumNo");
 String  gnSumYes=(String)gConMap.get("gnSumYes");
 String  gnSumOnly=(String)gConMap.get("gnSumOnly");
 String  cHelp=(String)sParMap.get("C_HELP");
 String  cFixCols=htmlAttr((String)sParMap.get("C_FIXCOLS"));
 String  cMemory="OUT";
 String  cXlsNSheets=htmlAttr((String)sParMap.get("C_XLS_N_SHEETS"));
 String  pTypeId=htmlAttr((String)sParMap.get("PTYPE_ID"));
 String  pInst=htmlAttr((String)sParMap.get("INST"));
 String  pLang=htmlAttr((String)sParMap.get("C_LANG"));
 String  aParams=(String)linkMap.get("ALL_PARAMS");
 int ret=1;

 out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
 if (gvFormTopBar.equals("Y"))
  {
   out.println("<TR class=HeaderBar><TD COLSPAN=2>");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
   out.println("<TR><TD class=HeaderBarText NOWRAP COLSPAN=3>&nbsp;<A HREF=\""+gvUrl+"?_logOut=On\">"+GetLang("gwLangUser")+"</A> : "+gvUser+"</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=BOTTOM ALIGN=LEFT NOWRAP WIDTH=\"99%\">");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>"); 
   out.println("<TR><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("&nbsp;");
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStart+"&INST="+pInst+"&C_LANG="+pLang+"\" "+
                             "OnMouseOut=\"window.status='';document.home.src='"+gvImgPath+"/home01.png';return true;\" "+
                             "OnMouseOver=\"window.status='"+GetLang("gpLangHome")+"';document.home.src='"+gvImgPath+"/home01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gpLangHome")+"\" SRC=\""+gvImgPath+"/home01.png\" ");
   out.print("NAME=\"home\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   // Save and send are live only with non-empty ALL_PARAMS, and inert javascript:void(0) icons
   // otherwise.
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSave+"&OLD_PTYPE_ID="+pTypeId+aParams+"&INS_URL=URL\" OnClick=\"open_save(this.href); return false;\" "+
                "OnMouseOut=\"window.status='';document.save.src='"+gvImgPath+"/save_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSaveUrl")+"';document.save.src='"+gvImgPath+"/save_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/save_url.png\" ");
      out.println("NAME=\"save\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
     
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.save.src='"+gvImgPath+"/save_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSaveUrl")+"';document.save.src='"+gvImgPath+"/save_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/save_url.png\" ");
      out.println("NAME=\"save\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }

   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSend+"&OLD_PTYPE_ID="+pTypeId+aParams+"&INS_URL=URL\" OnClick=\"open_send(this.href); return false;\" "+
                "OnMouseOut=\"window.status='';document.send.src='"+gvImgPath+"/send_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSendUrl")+"';document.send.src='"+gvImgPath+"/send_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSendUrl")+"\" SRC=\""+gvImgPath+"/send_url.png\" ");
      out.println("NAME=\"send\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.send.src='"+gvImgPath+"/send_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSendUrl")+"';document.send.src='"+gvImgPath+"/send_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSendUrl")+"\" SRC=\""+gvImgPath+"/send_url.png\" ");
      out.println("NAME=\"send\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
  // Versions "5" to "7" show excel and graph after send; version "4" shows excel after the hyper
  // toggle.
  if (  gvApplStreamVersion.equals("5")||
        gvApplStreamVersion.equals("6")||gvApplStreamVersion.equals("7")){
   if(aParams.length() > 0){
      // Excel href without S_DEBUG, built from the current PTYPE_ID, ALL_PARAMS and
      // C_XLS_N_SHEETS.
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_XLS=ON&C_XLS_N_SHEETS="+cXlsNSheets+"\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }

   if(aParams.length() > 0){
      // Graph href with C_MEMORY=ON and C_GRAPH=ON; when ALL_PARAMS is empty the inert graph00
      // icon is drawn instead.
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_MEMORY=ON&C_GRAPH=ON\" "+
                "OnMouseOut=\"window.status='';document.graph.src='"+gvImgPath+"/graph01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gwLangGraph")+"';document.graph.src='"+gvImgPath+"/graph01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gwLangGraph")+"\" SRC=\""+gvImgPath+"/graph0"+"1"+".png\" ");
      out.println("NAME=\"graph\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.graph.src='"+gvImgPath+"/graph00.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangMemorize")+"';document.graph.src='"+gvImgPath+"/graph00_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gwLangGraph")+"\" SRC=\""+gvImgPath+"/graph0"+"0"+".png\" ");
      out.println("NAME=\"graph\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
  }
   // The hyper toggle is drawn for every version; its hover image follows
   // document.searchform.S_HYPER.value.
   out.println("<A HREF=\"javascript:head_icons('HYPER')\" "+
             "OnMouseOut=\"window.status='';document.hyper.src='"+gvImgPath+"/hlink0' + document.searchform.S_HYPER.value + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangHyperlinks")+"';document.hyper.src='"+gvImgPath+"/hlink0' + document.searchform.S_HYPER.value + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/hlink0"+sHyper+".png");
   out.println("\" name=\"hyper\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  
  // The summary toggle is shown only for versions 5 to 7. With version "4" the hyper toggle is
  // followed directly by the excel link.
  if ( gvApplStreamVersion.equals("5")||
                     gvApplStreamVersion.equals("6")||gvApplStreamVersion.equals("7")){
   out.println("<A HREF=\"javascript:head_icons('SUMMARY')\" "+
             "OnMouseOut=\"window.status='';document.suma.src='"+gvImgPath+"/suma0' + document.searchform.S_SUMMARY.value + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangSummarization")+"';document.suma.src='"+gvImgPath+"/suma0' + document.searchform.S_SUMMARY.value + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangSummarization")+"\" SRC=\""+gvImgPath+"/suma0"+sSummary+".png");
   out.println("\" name=\"suma\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  }
  // Version "4" excel link, with the same live/inert rule as above.
  if ( gvApplStreamVersion.equals("4")){
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_XLS=ON&C_XLS_N_SHEETS="+cXlsNSheets+"\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
      out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
  }
  if (  gvApplStreamVersion.equals("5")||
        gvApplStreamVersion.equals("6")||gvApplStreamVersion.equals("7")){
   // Same normalization: empty or "N" C_FIXCOLS becomes F0, giving F0in.bmp. The value must be
   // non-null.
   if (cFixCols.length()<1){cFixCols="F0";}
   if (cFixCols.equals("N")){cFixCols="F0";}
   out.println("<A HREF=\"javascript:head_icons('FIXCOLS')\" "+
             "OnMouseOut=\"window.status='';document.fixcols.src='"+gvImgPath+"/' + document.searchform.C_FIXCOLS.value + '"+"in"+".bmp';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangFixColumns")+"';document.fixcols.src='"+gvImgPath+"/' + document.searchform.C_FIXCOLS.value + '"+"in_on"+".bmp';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangFixColumns")+"\" SRC=\""+gvImgPath+"/"+cFixCols+"in.bmp");
   out.println("\" name=\"fixcols\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   out.println("<A HREF=\"javascript:head_icons('MEMORY')\" "+
             "OnMouseOut=\"window.status='';document.memorize.src='"+gvImgPath+"/memorize0' + head_var_icons('MEMORY') + '.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangMemorize")+"';document.memorize.src='"+gvImgPath+"/memorize0' + head_var_icons('MEMORY') + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangMemorize")+"\" SRC=\""+gvImgPath+"/memorize0");
   // cMemory is fixed to OUT, so this writes memorize00.png.
   if (cMemory.equals("ON")){
   out.print("1.png\" ");
   }else{
   out.print("0.png\" ");
   }
   out.println("NAME=\"memorize\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
  }
   out.print("<A HREF=\"javascript:head_icons('HELP')\" ");
   out.println("OnMouseOut=\"window.status='';document.help.src='"+gvImgPath+"/help0' + head_var_icons('HELP') + '.png';return true;\" ");
   out.println("OnMouseOver=\"window.status='"+GetLang("gsLangHelp")+"';document.help.src='"+gvImgPath+"/help0' + head_var_icons('HELP') + '_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangHelp")+"\" SRC=\""+gvImgPath+"/help0");
   // C_HELP equal to ON gives help02.png; any other non-null value gives help01.png.
   if (cHelp.equals("ON"))
   out.print("2.png");
   else
   out.print("1.png");
   out.println("\" name=\"help\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");

   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   // The filter picture group sits between two separators, then the saved-links cell follows.
   FilterVars.FilterPicGroup(out,sParMap,gConMap,linkMap,formCode);
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("</TD><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("<TABLE CELLSPACING=3 CELLPADDING=4 BORDER=0><TR>");
   SaveLink.GraphicsSavedLinks(out,sParMap,gConMap);
   out.println("</TR></TABLE>");
   out.println("</TD></TR></TABLE>");
   out.println("</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=TOP VALIGN=LEFT NOWRAP class=HeaderBarText>&nbsp;<B>ApplStream</B>&nbsp;</TD>");
   out.println("</TR>");
   out.println("<TR>");
   out.println("<TD class=HeaderBarBotText NOWRAP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>");
   out.println("<TD class=RightBar>&nbsp;&nbsp;</TD>");
   out.println("</TABLE>");
   out.println("</TD></TR>");
 }else{
   out.println("<TR class=HeaderText>");
   out.println("<TD class=LeftCurve NOWRAP align=LEFT>&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("</TD>");
   out.println("<TD class=RightCurve NOWRAP align=RIGHT>&nbsp;</TD>");
   out.println("</TR>");
 }
   // Leaves the body cell open for searchFormBottom.
   out.println("<TR><TD COLSPAN=2>");

 return ret;
}
/**
 * Reduced header with no version checks: the top bar has only home, save and send, followed by the
 * saved links and the title. There is no filter group and no toggles. It returns 1 and leaves the
 * body cell open.
 */
public static int searchFormTitleDetails(PrintWriter out,Map sParMap,Map gConMap,Map linkMap,String labelCode,String formCode)
{
 String  gvUser=(String)gConMap.get("gvUser");
 String  gvUrl=(String)gConMap.get("gvUrl");
 String  gvHeaderTextColor=(String)gConMap.get("gvHeaderTextColor");
 String  gvFormTopBar=(String)gConMap.get("gvFormTopBar");
 String  gvImgPath=(String)gConMap.get("gvImgPath");
 String  gnPTypeIdStart=(String)gConMap.get("gnPTypeIdStart");
 String  gnPTypeIdSave=(String)gConMap.get("gnPTypeIdSave");
 String  gnPTypeIdSend=(String)gConMap.get("gnPTypeIdSend");
 String  sHyper=(String)sParMap.get("S_HYPER"); 
 String  gnHypNo=(String)gConMap.get("gnHypNo");
 String  gnHypBas=(String)gConMap.get("gnHypBas");
 String  gnHypAdv=(String)gConMap.get("gnHypAdv");
 String  sSummary=(String)sParMap.get("S_SUMMARY");
 String  gnSumNo=(String)gConMap.get("gnSumNo");
 String  gnSumYes=(String)gConMap.get("gnSumYes");
 String  gnSumOnly=(String)gConMap.get("gnSumOnly");
 String  cHelp=(String)sParMap.get("C_HELP");
 String  pTypeId=htmlAttr((String)sParMap.get("PTYPE_ID"));
 String  pInst=htmlAttr((String)sParMap.get("INST"));
 String  pLang=htmlAttr((String)sParMap.get("C_LANG"));
 String  sDebug=(String)sParMap.get("S_DEBUG");
 // ALL_PARAMS must be non-null in the top-bar branch because its length decides whether save and
 // send are live.
 String  aParams=(String)linkMap.get("ALL_PARAMS");
 int ret=1;

 out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
 if (gvFormTopBar.equals("Y"))
  {
   out.println("<TR class=HeaderBar><TD COLSPAN=2>");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
   out.println("<TR><TD class=HeaderBarText NOWRAP COLSPAN=3>&nbsp;<A HREF=\""+gvUrl+"?_logOut=On\">"+GetLang("gwLangUser")+"</A> : "+gvUser+"</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=BOTTOM ALIGN=LEFT NOWRAP WIDTH=\"99%\">");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>"); 
   out.println("<TR><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("&nbsp;");
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStart+"&INST="+pInst+"&C_LANG="+pLang+"\" "+
                             "OnMouseOut=\"window.status='';document.home.src='"+gvImgPath+"/home01.png';return true;\" "+
                             "OnMouseOver=\"window.status='"+GetLang("gpLangHome")+"';document.home.src='"+gvImgPath+"/home01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gpLangHome")+"\" SRC=\""+gvImgPath+"/home01.png\" ");
   out.print("NAME=\"home\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   // Save becomes live with open_save when ALL_PARAMS is non-empty; otherwise the same icon gets a
   // javascript:void(0) href.
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSave+"&OLD_PTYPE_ID="+pTypeId+aParams+"&INS_URL=URL\" OnClick=\"open_save(this.href); return false;\" "+
                "OnMouseOut=\"window.status='';document.save.src='"+gvImgPath+"/save_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSaveUrl")+"';document.save.src='"+gvImgPath+"/save_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/save_url.png\" ");
      out.println("NAME=\"save\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
     
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.save.src='"+gvImgPath+"/save_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSaveUrl")+"';document.save.src='"+gvImgPath+"/save_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSaveUrl")+"\" SRC=\""+gvImgPath+"/save_url.png\" ");
      out.println("NAME=\"save\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }

   // Send follows the same rule with open_send.
   if(aParams.length() > 0){
      out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSend+"&OLD_PTYPE_ID="+pTypeId+aParams+"&INS_URL=URL\" OnClick=\"open_send(this.href); return false;\" "+
                "OnMouseOut=\"window.status='';document.send.src='"+gvImgPath+"/send_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSendUrl")+"';document.send.src='"+gvImgPath+"/send_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSendUrl")+"\" SRC=\""+gvImgPath+"/send_url.png\" ");
      out.println("NAME=\"send\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }else{
      out.println("<A HREF=\"javascript:void(0)\" "+
                "OnMouseOut=\"window.status='';document.send.src='"+gvImgPath+"/send_url.png';return true;\" "+
                "OnMouseOver=\"window.status='"+GetLang("gsLangSendUrl")+"';document.send.src='"+gvImgPath+"/send_url_on.png';return true;\">");
      out.print("<IMG ALT=\""+GetLang("gsLangSendUrl")+"\" SRC=\""+gvImgPath+"/send_url.png\" ");
      out.println("NAME=\"send\" border=1 STYLE=\"border-color:black\">");
      out.println("</A>");
   }
   // A separator closes the icon strip, then the saved-links cell opens.
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("</TD><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("<TABLE CELLSPACING=3 CELLPADDING=4 BORDER=0><TR>");
   // Saved links are written into the single row of this inner table.
   SaveLink.GraphicsSavedLinks(out,sParMap,gConMap);
   out.println("</TR></TABLE>");
   out.println("</TD></TR></TABLE>");
   out.println("</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=TOP VALIGN=LEFT NOWRAP class=HeaderBarText>&nbsp;<B>ApplStream</B>&nbsp;</TD>");
   out.println("</TR>");
   out.println("<TR>");
   out.println("<TD class=HeaderBarBotText NOWRAP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>");
   out.println("<TD class=RightBar>&nbsp;&nbsp;</TD>");
   out.println("</TABLE>");
   out.println("</TD></TR>");
 }else{
   out.println("<TR class=HeaderText>");
   out.println("<TD class=LeftCurve NOWRAP align=LEFT>&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("</TD>");
   out.println("<TD class=RightCurve NOWRAP align=RIGHT>&nbsp;</TD>");
   out.println("</TR>");
 }
   // Leaves the body cell open for searchFormBottom.
   out.println("<TR><TD COLSPAN=2>");

 return ret;
}
/**
 * Minimal header: the top bar holds only the home link and the saved links, then the title. It
 * does not read gvApplStreamVersion. In the plain branch both cells are top-aligned. It returns 1
 * and leaves the body cell open.
 */
public static int searchFormTitleTools(PrintWriter out,Map sParMap,Map gConMap,Map linkMap,String labelCode,String formCode)
{
 String  gvUser=(String)gConMap.get("gvUser");
 String  gvUrl=(String)gConMap.get("gvUrl");
 String  gvHeaderTextColor=(String)gConMap.get("gvHeaderTextColor");
 String  gvFormTopBar=(String)gConMap.get("gvFormTopBar");
 String  gvImgPath=(String)gConMap.get("gvImgPath");
 String  gnPTypeIdStart=(String)gConMap.get("gnPTypeIdStart");
 String  gnPTypeIdSave=(String)gConMap.get("gnPTypeIdSave");
 String  sHyper=(String)sParMap.get("S_HYPER"); 
 String  gnHypNo=(String)gConMap.get("gnHypNo");
 String  gnHypBas=(String)gConMap.get("gnHypBas");
 String  gnHypAdv=(String)gConMap.get("gnHypAdv");
 String  cHelp=(String)sParMap.get("C_HELP");
 String  pTypeId=htmlAttr((String)sParMap.get("PTYPE_ID"));
 String  pInst=htmlAttr((String)sParMap.get("INST"));
 String  pLang=htmlAttr((String)sParMap.get("C_LANG"));
 // ALL_PARAMS is read but not written by this variant.
 String  aParams=(String)linkMap.get("ALL_PARAMS");
 int ret=1;

 out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
 if (gvFormTopBar.equals("Y"))
  {
   out.println("<TR class=HeaderBar><TD COLSPAN=2>");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
   out.println("<TR><TD class=HeaderBarText NOWRAP COLSPAN=3>&nbsp;<A HREF=\""+gvUrl+"?_logOut=On\">"+GetLang("gwLangUser")+"</A> : "+gvUser+"</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=BOTTOM ALIGN=LEFT NOWRAP WIDTH=\"99%\">");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>"); 
   out.println("<TR><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("&nbsp;");
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   // The home link carries the start page type with the escaped INST and C_LANG values.
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStart+"&INST="+pInst+"&C_LANG="+pLang+"\" "+
                             "OnMouseOut=\"window.status='';document.home.src='"+gvImgPath+"/home01.png';return true;\" "+
                             "OnMouseOver=\"window.status='"+GetLang("gpLangHome")+"';document.home.src='"+gvImgPath+"/home01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gpLangHome")+"\" SRC=\""+gvImgPath+"/home01.png\" ");
   out.print("NAME=\"home\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   // The separator follows home directly because this variant draws no other icons.
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("</TD><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("<TABLE CELLSPACING=3 CELLPADDING=4 BORDER=0><TR>");
   // Saved links are written into the inner one-row table, as in the other variants.
   SaveLink.GraphicsSavedLinks(out,sParMap,gConMap);
   out.println("</TR></TABLE>");
   out.println("</TD></TR></TABLE>");
   out.println("</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=TOP VALIGN=LEFT NOWRAP class=HeaderBarText>&nbsp;<B>ApplStream</B>&nbsp;</TD>");
   out.println("</TR>");
   out.println("<TR>");
   out.println("<TD class=HeaderBarBotText NOWRAP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>");
   out.println("<TD class=RightBar>&nbsp;&nbsp;</TD>");
   out.println("</TABLE>");
   out.println("</TD></TR>");
 }else{
   out.println("<TR class=HeaderText>");
   // The plain-branch cells here add VALIGN=TOP, unlike searchFormTitle's plain branch.
   out.println("<TD class=LeftCurve NOWRAP align=LEFT VALIGN=TOP>&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("</TD>");
   out.println("<TD class=RightCurve NOWRAP align=RIGHT VALIGN=TOP>&nbsp;</TD>");
   out.println("</TR>");
 }
   // Leaves the body cell open for searchFormBottom.
   out.println("<TR><TD COLSPAN=2>");

 return ret;
}
/**
 * Like searchFormTitleTools, but with one extra excel link after home that is always live,
 * whatever the version or ALL_PARAMS. It returns 1 and leaves the body cell open.
 */
public static int searchFormTitleToolsXls(PrintWriter out,Map sParMap,Map gConMap,Map linkMap,String labelCode,String formCode)
{
 String  gvUser=(String)gConMap.get("gvUser");
 String  gvUrl=(String)gConMap.get("gvUrl");
 String  gvHeaderTextColor=(String)gConMap.get("gvHeaderTextColor");
 String  gvFormTopBar=(String)gConMap.get("gvFormTopBar");
 String  gvImgPath=(String)gConMap.get("gvImgPath");
 String  gnPTypeIdStart=(String)gConMap.get("gnPTypeIdStart");
 String  gnPTypeIdSave=(String)gConMap.get("gnPTypeIdSave");
 String  sHyper=(String)sParMap.get("S_HYPER");
 String  gnHypNo=(String)gConMap.get("gnHypNo");
 String  gnHypBas=(String)gConMap.get("gnHypBas");
 String  gnHypAdv=(String)gConMap.get("gnHypAdv");
 String  cHelp=(String)sParMap.get("C_HELP");
 String  cXlsNSheets=htmlAttr((String)sParMap.get("C_XLS_N_SHEETS"));
 String  pTypeId=htmlAttr((String)sParMap.get("PTYPE_ID"));
 String  pInst=htmlAttr((String)sParMap.get("INST"));
 String  pLang=htmlAttr((String)sParMap.get("C_LANG"));
 String  aParams=(String)linkMap.get("ALL_PARAMS");
 int ret=1;

 out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
 if (gvFormTopBar.equals("Y"))
  {
   out.println("<TR class=HeaderBar><TD COLSPAN=2>");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
   out.println("<TR><TD class=HeaderBarText NOWRAP COLSPAN=3>&nbsp;<A HREF=\""+gvUrl+"?_logOut=On\">"+GetLang("gwLangUser")+"</A> : "+gvUser+"</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=BOTTOM ALIGN=LEFT NOWRAP WIDTH=\"99%\">");
   out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0>"); 
   out.println("<TR><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("&nbsp;");
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStart+"&INST="+pInst+"&C_LANG="+pLang+"\" "+
                             "OnMouseOut=\"window.status='';document.home.src='"+gvImgPath+"/home01.png';return true;\" "+
                             "OnMouseOver=\"window.status='"+GetLang("gpLangHome")+"';document.home.src='"+gvImgPath+"/home01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gpLangHome")+"\" SRC=\""+gvImgPath+"/home01.png\" ");
   out.print("NAME=\"home\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");
   // The excel href is built without a length check. For example, PTYPE_ID 12, ALL_PARAMS &A=1 and
   // C_XLS_N_SHEETS 2 give gvUrl?PTYPE_ID=12&A=1&C_XLS=ON&C_XLS_N_SHEETS=2. A null ALL_PARAMS
   // would write the text null.
   out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+aParams+"&C_XLS=ON&C_XLS_N_SHEETS="+cXlsNSheets+"\" "+
             "OnMouseOut=\"window.status='';document.excel.src='"+gvImgPath+"/excel01.png';return true;\" "+
             "OnMouseOver=\"window.status='"+GetLang("gsLangXLS")+"';document.excel.src='"+gvImgPath+"/excel01_on.png';return true;\">");
   out.print("<IMG ALT=\""+GetLang("gsLangXLS")+"\" SRC=\""+gvImgPath+"/excel0"+"1"+".png\" ");
   out.println("NAME=\"excel\" border=1 STYLE=\"border-color:black\">");
   out.println("</A>");

   // A separator ends the two-icon strip before the saved-links cell.
   out.println("<IMG SRC=\""+gvImgPath+"/start.png\" border=0>");
   out.println("</TD><TD VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
   out.println("<TABLE CELLSPACING=3 CELLPADDING=4 BORDER=0><TR>");
   SaveLink.GraphicsSavedLinks(out,sParMap,gConMap);
   out.println("</TR></TABLE>");
   out.println("</TD></TR></TABLE>");
   out.println("</TD>");
   out.println("<TD ROWSPAN=2 VALIGN=TOP VALIGN=LEFT NOWRAP class=HeaderBarText>&nbsp;<B>ApplStream</B>&nbsp;</TD>");
   out.println("</TR>");
   out.println("<TR>");
   out.println("<TD class=HeaderBarBotText NOWRAP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>");
   out.println("<TD class=RightBar>&nbsp;&nbsp;</TD>");
   out.println("</TABLE>");
   out.println("</TD></TR>");
 }else{
   out.println("<TR class=HeaderText>");
   out.println("<TD class=LeftCurve NOWRAP align=LEFT VALIGN=TOP>&nbsp;&nbsp;");
   SearchForm.searchFormTitleHelp(out, sParMap, gConMap, "GLOBAL" ,labelCode,formCode);
   out.println("</TD>");
   out.println("<TD class=RightCurve NOWRAP align=RIGHT VALIGN=TOP>&nbsp;</TD>");
   out.println("</TR>");
 }
   // Leaves the body cell open for searchFormBottom.
   out.println("<TR><TD COLSPAN=2>");

 return ret;
}
/**
 * Closes what every title method leaves open: the body cell and its row. It then adds two empty
 * full-width rows as a bottom border and closes the outer table. It returns 1.
 */
public static int searchFormBottom(PrintWriter out,Map gConMap)
{
 // gvHeaderBGColor is written unquoted into the BGCOLOR attribute, so it must be a single token
 // such as #336699.
 String gvHeaderBGColor=(String)gConMap.get("gvHeaderBGColor");
 int ret=1;
 // Ends the body cell and row opened by the last line of a title method; without a title call
 // first, this tag would have no matching start tag.
 out.println("</TD></TR>");
 // The first border row uses the configured header background colour.
 out.println("<TR><TD BGCOLOR="+gvHeaderBGColor+" COLSPAN=2></TD></TR>");
 // The second border row always uses the fixed colour #FFCCAA.
 out.println("<TR><TD BGCOLOR=#FFCCAA COLSPAN=2></TD></TR>");
 // Closes the outer table opened at the start of the title method.
 out.println("</TABLE>");
 return ret;
}

}
