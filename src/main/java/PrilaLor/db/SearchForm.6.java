package PrilaLor.db;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;

public class SearchForm {

public static int searchFormMemory(PrintWriter out, Map searchParamMap, Map gConMap, Map linkMap,
	ArrayList sortArr,
	ArrayList rangeArr,
	String pageTypeId,
	String memFileName) {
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
	if(sRowNumInt < 1) { sRowNumInt = 10000; sRowNum = "10000"; }
	searchParamMap.put("S_ROW_NUM", sRowNum);
	int sPointerNumInt = 0;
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
	String gnPTypeIdStdRun = String.valueOf(((DescribePages) DescribePages.pageArr.get(pageId)).pageIdRun);
	int hyperType =  ((DescribePages) DescribePages.pageArr.get(pageId)).hyperType;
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
        if(workLine.indexOf("<HDCOL_FILE02_BEGIN>")>=0) { hdColFile2BeginStr = workLine.substring(20); }
	}
	if(hdColFile2BeginStr==null) {hdColFile2BeginStr = ""; }
	if(hdColFile2BeginStr.indexOf("</HDCOL_FILE02_BEGIN>")>0) {
		hdColFile2BeginStr = hdColFile2BeginStr.substring(0,hdColFile2BeginStr.indexOf("</HDCOL_FILE02_BEGIN>")); 
	}
	try {
	   hdColFile2Begin = Integer.valueOf(hdColFile2BeginStr);
	} catch(Exception eIntTest) {
	   hdColFile2Begin = 0;
	}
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
		strTitle = workLine.replaceAll("<HDRC>","");
		strTitle = strTitle.replaceAll("</HDRC>","");
		strTitle = strTitle.replaceAll("<HORIZON>"," ");
		strTitle = strTitle.replaceAll("</HORIZON>","");
        iStr = String.valueOf(i+1);
		if(i+1<10) { iStr = "0"+iStr; }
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
		searchFormField(out, "I", searchParamMap, gConMap, 10, "S_VARIABLE_"+iStr, strTitle, "Memory", "FormStyle","");
		out.println("</TH>");
	}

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
		if(hdColFile2Begin > 2) {
		    out.println("<OPTION VALUE=\"C_ACTION:COMPAREMODE\">"+GetLang("gxLangCompareMode")+"</OPTION>");
		}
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
		out.println(" if (f.I_NAME.value == \"\") { ");
		out.println(" alert(\""+GetLang("gwLangName")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
		out.println(" DoplnKeyJoinHtml(f);");
		out.println(" } ");
		/* ----- Doplnovani hidden position pro sloupce	*/
		out.println(" function columnOrderingIns(idx,val) { ");
		out.println("   var cntr = Number(document.ColOrdering.HLP_CORD_COUNTER.value);");
		out.println("   cntr = cntr + 1; ");
		out.println("   document.ColOrdering.elements['HLP_COLUMN' + document.ColOrdering.HLP_CORD_COUNTER.value].value=val; ");
		out.println("   document.ColOrdering.elements['HLP_COLUMN' + document.ColOrdering.HLP_CORD_COUNTER.value + '_IDX'].value=idx; ");				
		out.println("   document.ColOrdering.HLP_CORD_COUNTER.value=cntr;");
		out.println(" } ");
		/* ----- Kontroluj volby prerovnani sloupcu	*/
		out.println(" function control_col_ordering_params(f) { ");
		out.println("   for (var i=1;i<document.ColOrdering.HLP_CORD_COUNTER.value;i++) {");
		out.println("     document.searchform.C_COLUMNS_ORDERING.value = document.searchform.C_COLUMNS_ORDERING.value + \"||\" + document.ColOrdering.elements['HLP_COLUMN' + i + '_IDX'].value + \"||\"; ");
		out.println("   } ");
		out.println("   document.searchform.submit(); ");
		out.println(" } ");
		/* ----- Kontroluj volby editovaneho formuláre	*/
		out.println(" function control_edit_mode_params(f) { ");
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
			out.println("   document.CompareMode.elements['HLP_FILE' + filenum + '_CMP0' + document.CompareMode.HLP_COUNTER.value].value=val; ");
			out.println("   document.CompareMode.elements['HLP_FILE' + filenum + '_CMP0' + document.CompareMode.HLP_COUNTER.value + '_IDX'].value=idx; ");				
			out.println(" } ");
			/* ----- Kontroluj volby porovnavani	*/
			out.println(" function addNextCompare() { ");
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
			out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"HLP_COUNTER\" VALUE=\""+hlpCounter+"\">");
			//nastavim si parametry formulare (hidden parametry) - indexy
			hlpTemp = cCompareStr;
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
				if(joinKeysStr.indexOf("||"+(i-hdColFile2Begin+2)+"||")<0) {
					out.println("<TR class=\"FormStyle\"><TH NOWRAP><A HREF=\"javascript:compareFieldsIns('02',"+(i+1)+",'"+strTitle+"');\"><FONT COLOR=WHITE>"+strTitle+"</FONT></A></TH></TR>");
				}			
			}
			out.println("</TABLE>");
			out.println("</TH><TH NOWRAP></TH></TR>");
			
			out.println("<TR class=\"FormStyle\"><TH COLSPAN=5 NOWRAP>");
			out.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangDelete")+"&nbsp;\" onClick=\"deleteActCompare()\"/>");
			out.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangAdd")+"&nbsp;\" onClick=\"addNextCompare()\"/>");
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
	GraphicsPage.searchFormBottom(out, gConMap);
	//Konec Formulare
	if(fDBFrame.indexOf("IF0")==0) {
        out.println("</DIV>"); //KONEC
    } 
	//prenastavime hodnotu sirky tabulky
	workLine = (String) gConMap.get("gnFieldSizeCounter");
	if (workLine == null) workLine = "0";
	if (!workLine.equals("0")) {
		out.println("<SCRIPT LANGUAGE=\"JavaScript\">FieldsAdjust("+(String) gConMap.get("gnFieldSizeCounter")+");"+
										 "FieldsAdjust("+(String) gConMap.get("gnFieldSizeCounter")+");</SCRIPT>");
	}
	if(!searchParamMap.get("PTYPE_ID").equals(gnPTypeIdStdRun)) {
        out.println("<SCRIPT DEFER LANGUAGE=\"JavaScript\">document.searchform."+((DescribePages) DescribePages.pageArr.get(pageId)).focus+".focus();</SCRIPT>");
    }
	return ret;
}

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

private static String escapeJs(String value) {
	String s = String.valueOf(value);
	StringBuilder sb = new StringBuilder(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == '/') {
			sb.append(c);
		} else {
			sb.append(String.format("\\u%04x", (int) c));
		}
	}
	return sb.toString();
}

}
