package PrilaLor.db;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SearchForm {

    // Writes the search form for the given page: title, hidden inputs and closing scripts.
    public static int searchFormDetail(Connection con, PrintWriter out, Map searchParamMap, Map gConMap, Map connectMap, Map linkMap, 
	                               ArrayList sortArr, ArrayList rangeArr, String pageTypeId){
        int ret = 1;
        String realPTypeId;    //screen PTYPE_ID of the True Report    	
        String hyperType;
        String sSort;      	 //order by
        String sDSort;         //order by
        String sXSort;         //order by for g script graphics
        String sXDSort;        //order by for g script graphics

        /*** Creating MENU constants ***/

	String gnPTypeIdBOMStd   = (String) gConMap.get("gnPTypeIdBOMStd");
	String gnPTypeIdBOMTech  = (String) gConMap.get("gnPTypeIdBOMTech");      
        String gnPTypeIdInvStd   = (String) gConMap.get("gnPTypeIdInvStd");
        String gnPTypeIdECOStd   = (String) gConMap.get("gnPTypeIdECOStd");
        String gnPTypeIdWIPStd   = (String) gConMap.get("gnPTypeIdWIPStd"); 
        String gnPTypeIdSOStd    = (String) gConMap.get("gnPTypeIdSOStd");	
        String gnPTypeIdPOStd    = (String) gConMap.get("gnPTypeIdPOStd");	
        String gnPTypeIdAPStd    = (String) gConMap.get("gnPTypeIdAPStd");	
        String gnPTypeIdAPAttachStd = (String) gConMap.get("gnPTypeIdAPAttachStd");
        String gnPTypeIdARStd       = (String) gConMap.get("gnPTypeIdARStd");	
        String gnPTypeIdARAttachStd = (String) gConMap.get("gnPTypeIdARAttachStd");
        String gnPTypeIdGLStd    = (String) gConMap.get("gnPTypeIdGLStd");	
        String gnPTypeIdAPSStd   = (String) gConMap.get("gnPTypeIdAPSStd");
        String gnPTypeIdPRJStd   = (String) gConMap.get("gnPTypeIdPRJStd");
        String gnPTypeIdREQStd   = (String) gConMap.get("gnPTypeIdREQStd");
        String gnPTypeIdBDGStd   = (String) gConMap.get("gnPTypeIdBDGStd");
        String gnPTypeIdAPARStd  = (String) gConMap.get("gnPTypeIdAPARStd");
        String gnPTypeIdBalGLStd = (String) gConMap.get("gnPTypeIdBalGLStd");         
        String gnPTypeIdFAStd    = (String) gConMap.get("gnPTypeIdFAStd");
        String gnPTypeIdCashStd  = (String) gConMap.get("gnPTypeIdCashStd");
        String gnPTypeIdAAQCStd  = (String) gConMap.get("gnPTypeIdAAQCStd");      
        String gnPTypeIdASMStd   = (String) gConMap.get("gnPTypeIdASMStd");
        String gnPTypeIdMRPStd   = (String) gConMap.get("gnPTypeIdMRPStd");         		
        String gnPTypeIdStdRun   = null;
	
    	realPTypeId = (String) searchParamMap.get("PTYPE_ID");                              //Report Screen that the true Report woud made
    	sSort       = (String) searchParamMap.get("S_SORT");                          //ORDER BY parent table.column, [parent table].column
    	sDSort       = (String) searchParamMap.get("S_DSORT");
    	sXSort       = (String) searchParamMap.get("S_XSORT");
    	sXDSort      = (String) searchParamMap.get("S_XDSORT");
    	String sHyper    = (String) searchParamMap.get("S_HYPER");
        String sSummary  = (String) searchParamMap.get("S_SUMMARY");
    	String inst      = (String) searchParamMap.get("INST");
    	String orgId     = (String) searchParamMap.get("ORG_ID");
        String sBomStr   = (String) searchParamMap.get("S_BOM_STR");
        String cHelp     = (String) searchParamMap.get("C_HELP");							    
	String cLang     = (String) searchParamMap.get("C_LANG");
        String cFixCols  = (String) searchParamMap.get("C_FIXCOLS"); 
	String cMemory        = (String) searchParamMap.get("C_MEMORY");
	String cXlsNSheets    = (String) searchParamMap.get("C_XLS_N_SHEETS");
	String cXlsPrevious   = (String) searchParamMap.get("C_XLS_PREVIOUS");
	String cXlsParams     = (String) searchParamMap.get("C_XLS_PARAMS");
        String fDBFrame   = (String) searchParamMap.get("F_DBFRAME");
        String fDBType    = (String) searchParamMap.get("F_DBTYPE");
	
    	String gvUrl    = (String) gConMap.get("gvUrl");
    	String gvImgPath  = (String) gConMap.get("gvImgPath");
    	String gvSearchFormBGColor = (String) gConMap.get("gvSearchFormBGColor");    

    	int pageId = DescribePages.PageArrId(pageTypeId);
    	gnPTypeIdStdRun = String.valueOf(((DescribePages) DescribePages.pageArr.get(pageId)).pageIdRun);
    	hyperType = String.valueOf(((DescribePages) DescribePages.pageArr.get(pageId)).hyperType);				   
    	
    	gConMap.put("gnHypType",hyperType);	
    	String gnHypType = (String) gConMap.get("gnHypType");	
    	String gvEditForm = (String) gConMap.get("gvEditForm");
    	boolean lEdit = false;                   //TO EDIT PTYPE_ID = myInstances or othersInstances 
	
        if(pageTypeId.equals(gnPTypeIdASMStd)) lEdit = true;
        if(pageTypeId.equals(gnPTypeIdBDGStd)) lEdit = true;	 
	
	if(fDBFrame.indexOf("IF0")<0) GraphicsPage.searchFormTitle(out, searchParamMap, gConMap, linkMap, ((DescribePages) DescribePages.pageArr.get(pageId)).header, ((DescribePages) DescribePages.pageArr.get(pageId)).appl);                                    						
	
	if(fDBFrame.indexOf("IF0")==0 && realPTypeId.equals(gnPTypeIdStdRun)){
	    out.println("<style type=\"text/css\">");
	    out.println("body, html  { scrollbar-base-color: #2D5588; }");
	    out.println("<!--#HIDDPANELFORM { position: absolute; visibility: hidden; left : -3000}-->");
	    out.println("<!--#SHWNGPANELFORM { position: static; visibility: visible; left : 0}-->");
	    out.println("</style>");
            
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
	out.println("<TR><TH>");
	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdStdRun+"\">");  //Standart 'RUN'
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\""+sSort+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\""+sDSort+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_XSORT\" VALUE=\""+sXSort+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_XDSORT\" VALUE=\""+sXDSort+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_HYPER_TYPE\" VALUE=\""+gnHypType+"\">"); 	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_HYPER\" VALUE=\""+sHyper+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SUMMARY\" VALUE=\""+sSummary+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_BOM_STR\" VALUE=\""+sBomStr+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+inst+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\""+inst+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_ORG_ID\" VALUE=\""+orgId+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_SUMONLY\" VALUE=\"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS\" VALUE=\"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_N_SHEETS\" VALUE=\""+cXlsNSheets+"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_PREVIOUS\" VALUE=\""+cXlsPrevious+"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_XLS_PARAMS\" VALUE=\""+cXlsParams+"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\""+cHelp+"\">");							    
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+cLang+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_LANG\" VALUE=\""+cLang+"\">");	
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_FIXCOLS\" VALUE=\""+cFixCols+"\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_MEMORY\" VALUE=\"OFF\">");
	out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"N_COLUMN\" VALUE=\"0\">");	

	/* for graph status */
	
        String graphHlpVar; 
	
	graphHlpVar = (String) searchParamMap.get("S_GRAPH_TYPE");
	if(!graphHlpVar.equals("1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_GRAPH_TYPE\" VALUE=\""+graphHlpVar+"\">"); 
	
	graphHlpVar = (String) searchParamMap.get("GR_STRING_AXE");
	if(!graphHlpVar.equals("-1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_STRING_AXE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_DATE_AXE");
	if(!graphHlpVar.equals("-1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_DATE_AXE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_VALUE_AXE");
	if(!graphHlpVar.equals("-1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_VALUE_AXE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_GRAPH_STYLE");
	if(!graphHlpVar.equals("1")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_GRAPH_STYLE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_ADJUST_DATE");
	if(!graphHlpVar.equals("0")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_ADJUST_DATE\" VALUE=\""+graphHlpVar+"\">"); 
	
	graphHlpVar = (String) searchParamMap.get("GR_OTHERS_VALUE");
	if(!graphHlpVar.equals("")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_OTHERS_VALUE\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_ACUMULATE_VALUES");
	if(graphHlpVar.equals("ON")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_ACUMULATE_VALUES\" VALUE=\""+graphHlpVar+"\">"); 
		
	graphHlpVar = (String) searchParamMap.get("GR_MINUS_VALUES");
	if(graphHlpVar.equals("ON")) out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"GR_MINUS_VALUES\" VALUE=\""+graphHlpVar+"\">"); 		
	
	if(fDBFrame.indexOf("IF0")==0){
	    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBFRAME\" VALUE=\""+fDBFrame+"\">");    
	    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBTYPE\" VALUE=\""+fDBType+"\">");    
	}
    
    	if(lEdit){
	    String key = null;
	    String value = null;
            String deflt = null;
	    for(Iterator itp = searchParamMap.keySet().iterator();itp.hasNext();){
		try{
		    key = (String) itp.next();
		    value = (String) searchParamMap.get(key);
		    deflt = ((ParamMaps)ParamMaps.paramMap.get(key)).defaultVal;
		    if(key.substring(0,4).equals("I_S_") && !value.equals(deflt) )out.println("<INPUT TYPE=\"HIDDEN\" NAME=\""+key+"\" VALUE=\""+value+"\">"); 
		}catch(Exception eParam){
		    
		}
	    }
	}
	
    	out.println("</FORM>");
    	out.println("</TH></TR>");
    	out.println("</TABLE>");

	GraphicsPage.searchFormBottom(out, gConMap); 
	
    	if(fDBFrame.indexOf("IF0")==0 && realPTypeId.equals(gnPTypeIdStdRun)) out.println("</DIV>");                    						   
	
	/** FieldSize of Current Window ***/
	out.println("<SCRIPT LANGUAGE=\"JavaScript\">FieldsAdjust("+(String)gConMap.get("gnFieldSizeCounter")+");FieldsAdjust("+(String)gConMap.get("gnFieldSizeCounter")+");</SCRIPT>");
	
	if(!((String)searchParamMap.get("PTYPE_ID")).equals(gnPTypeIdStdRun)){
	    out.println("<SCRIPT DEFER LANGUAGE=\"JavaScript\">document.searchform."+((DescribePages) DescribePages.pageArr.get(pageId)).focus+".focus();</SCRIPT>");
	}
				
	return ret;
    }
	
	
	
}
