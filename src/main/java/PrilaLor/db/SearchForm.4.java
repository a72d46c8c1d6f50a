package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsColHyp;
import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

/**
 * Renders the search-form rows of a static report as an HTML table, 7 field cells per row. The
 * date-range box sits at the end of the first row and spans two rows.
 */
public class SearchForm {
//-----------------------------------------------
  public static int searchFormSRepLine(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map connectMap, ArrayList sortArr, ArrayList rangeArr, String pageTypeId) 
  {
    // Always returns 1. Output goes straight to o, and the field counter and error message are
    // written back into gConMap.
    int ret = 1; 
    
    String sDateType2 = (String)sParMap.get("S_DATE_TYPE2");
    String fDBFrame = (String)sParMap.get("F_DBFRAME");
    
    String gvUrl = (String)gConMap.get("gvUrl");
    String gnPTypeIdSRepAdm = (String)gConMap.get("gnPTypeIdSRepAdm");
    String gnPTypeIdSRepGenDef = (String)gConMap.get("gnPTypeIdSRepGenDef");
    String gnPTypeIdSRepDynFld = (String)gConMap.get("gnPTypeIdSRepDynFld");
    String gnPTypeIdSRepConditions = (String)gConMap.get("gnPTypeIdSRepConditions");
    String gnPTypeIdSRepFrmColHyp = (String)gConMap.get("gnPTypeIdSRepFrmColHyp");
    String gnPTypeIdSRepColHyp = (String)gConMap.get("gnPTypeIdSRepColHyp");
    String gnPTypeIdSRepDetails = (String)gConMap.get("gnPTypeIdSRepDetails");
    String gnPTypeIdSRepMenuGrps = (String)gConMap.get("gnPTypeIdSRepMenuGrps");
    
    String gvImgPath = (String)gConMap.get("gvImgPath");
    
    String gvOrgChange = (String)gConMap.get("gvOrgChange");

    // INST is placed inside HREF attributes below, so it is entity-encoded first. A null INST
    // stays null.
    String inst = encodeAttrValue((String)sParMap.get("INST"));    
      
    int sRepId = 0;

    String iStr = "";
    String varType = "";
    String varLabel = "";
    String varVisibl = "";
    String varVariabl = "";
    String varSelBox = "";
    String varColPos = "";

    sRepId = DescribePages.StatRepsId(pageTypeId);

    String SRepsValCnt = StaticReps.GetSRepVarCnt(gConMap,sRepId);
    int SRepsValCntInt = 0;
    // A missing or non-numeric count becomes 0, which skips both field loops.
    try {
      SRepsValCntInt = Integer.valueOf(SRepsValCnt).intValue();
    } catch (Exception eInt) {
      SRepsValCntInt = 0; 
    }

    int visibleCnt = 0;
    int visibleCntBasic = 0;

    boolean rangeBoxFlag = false;
    
    String workLine = ""; 
    int lPos = 0;
    String lCode = "";
    
    ArrayList dateFieldsArr = new ArrayList();
    int dateFieldsPointer = 0;

    String gvErrorMessage = (String)gConMap.get("gvErrorMessage");

    int lFieldSizeCounter = 0;
    
// Generated fields handling
    ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);
    ArrayList genomFieldsArr = StatRepsDynFld.DynFldPreparation(genFldsArr);
    
    boolean dynamicalFields = false;
    // Any dynamic field turns on active-field tracking for the static variables as well.
    if(genomFieldsArr.size() > 0) {
      dynamicalFields = true;
    }
    boolean firstField = true;

 
    o.println("<TR class=\"FormStyle\">");
    if(sRepId > 0 && SRepsValCntInt > 0){

      for(int i = 1; i <= SRepsValCntInt; i++){

        iStr = String.valueOf(i);
        // Pads to two digits so names match S_VARIABLE_01 through S_VARIABLE_99, e.g. 7 gives
        // "07".
        if(i < 10) iStr = "0" + iStr;
        varType = StaticReps.GetSRepVarType(gConMap, sRepId, i);
        varLabel = StaticReps.GetSRepVarLabel(gConMap, sRepId, i);
        varVisibl = StaticReps.GetSRepVarVisibl(gConMap, sRepId, i);
        varSelBox = StaticReps.GetSRepVarSearchVar(gConMap, sRepId, i);
        // FILTER is checked first, so it counts as visible. VISIBLEONLY becomes NONVSBL and gets
        // no search cell. Any other value containing VISIBLE becomes VISIBLE.
        if(varVisibl.indexOf("FILTER") >= 0)  varVisibl = "VISIBLE";
        if(varVisibl.indexOf("VISIBLE") >= 0){
          if(varVisibl.indexOf("VISIBLEONLY") >= 0){
            varVisibl = "NONVSBL"; // To leave variable, but not to allow user to see it  
          }else{
            varVisibl = "VISIBLE"; // To keep both variables
          }
        }
        // Marked for every variable, visible or not, whenever dynamic fields exist.
        if(dynamicalFields) SearchFldActMap.ActiveMap.put("SReps" + sRepId +":"+ "S_VARIABLE_" + iStr, "Y");

        if(varVisibl.equals("VISIBLE")){
          // Only the first visible variable, even a DATE one, is registered.
          if(firstField) {
            SearchFldRunMap.RunPercFldFill("SReps" + sRepId , "S_VARIABLE_" + iStr);
            firstField = false;
          }  

          // Static DATE variables get no cell here and are not counted.
          if(!varType.equals("DATE")) { // Not Date
            o.println("<TH>");
            if(varSelBox.equals("N")){
              searchFormField(o, "I", sParMap, gConMap,14,"S_VARIABLE_"+iStr,varLabel,"SReps" + sRepId, "FormStyle","");
            }else{
              searchFormField(o, "OH", sParMap, gConMap,1,"S_VARIABLE_"+iStr,varLabel,"SReps" + sRepId, "FormStyle","");
              // The counter is read after the "OH" call so the SELECT ids _HFLD/_FLD match that
              // field. It is then stored back for the select-box builder.
              lFieldSizeCounter = GlobalFuns.GetFieldSizeCounter(gConMap);
              o.println("<TR><TH ALIGN=RIGHT ID=\"_HFLD"+lFieldSizeCounter+"\">");
              o.print("<SELECT NAME=\"S_VARIABLE_"+iStr+"\" SIZE=1 ID=\"_FLD"+lFieldSizeCounter+"\"");
              if(dynamicalFields) o.print(" Class=ActFld");              
              o.println(" style=\"width:7em\" OnFocus=\"ACT_FIELD.value=''\" OnBlur=\"actifieldoff(document.all.ActiField);ACT_FIELD.value=''\" OnKeyPress=\"CopyChar(ACT_FIELD);\" OnKeyUp=\"InsideSelect(this,ACT_FIELD);actifieldselon(document.all.ActiField);\">");
              gConMap.put("gnFieldSizeCounter",String.valueOf(lFieldSizeCounter));
              StatRepsColHyp.MakeSelBox(con, o, sParMap, gConMap, varSelBox, "S_VARIABLE_"+iStr,"","");
              o.println("</SELECT>");
              o.print("</TH></TR></TABLE>");
            }         
            o.println("</TH>");
            visibleCnt++;
          } // Not Date
          
        } // Visible
//    count fields and generate range box
        if(visibleCnt == 7 && !rangeBoxFlag){
          rangeBoxFlag = true;
          o.println("<TD VALIGN=TOP ROWSPAN=2 ID=\"StaticRange\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 0, true);
          o.println("</TD>");

        /**** advanced range *****/
          String lStyle = "position: static; visibility: visible;"; 
          // The two range cells use opposite styles. When S_DATE_TYPE2 is "0", the toggle link is
          // shown and the advanced box hidden; otherwise the reverse. The link cell is left out
          // when F_DBFRAME contains "IF0".
          if(!sDateType2.equals("0"))lStyle = "position: absolute; visibility: hidden;"; 
          if(fDBFrame.indexOf("IF0") < 0){
            o.print("<TD ROWSPAN=2 VALIGN=TOP NOWRAP ID=\"AdvRange1\" style=\""+lStyle+"\">");
            o.println("<A HREF=\"javascript:advrange(document.all.AdvRange1,document.all.AdvRange2)\"><FONT COLOR=WHITE><B>></B></FONT></A></TD>");
          }
          lStyle = "position: absolute; visibility: hidden;"; 
          if(!sDateType2.equals("0"))lStyle = "position: static; visibility: visible;"; 
          o.println("<TD VALIGN=TOP ROWSPAN=2 NOWRAP ID=\"AdvRange2\" style=\""+lStyle+"\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 2, true);
          o.println("</TD>");
        //*** stub ***
          o.println("<TH width=\"90%\">");
          o.print("</TH>");
          o.println("</TR>");
          o.println("<TR class=\"FormStyle\">");
        } // end of "if there are 7 record fields"
        // After the first row, every further 7 fields start a new row. Breaks stop after 49.
        if(visibleCnt == 14 || visibleCnt == 21 || visibleCnt == 28 || visibleCnt == 35 || visibleCnt == 42 || visibleCnt == 49  ){
          o.println("</TR>");
          o.println("<TR class=\"FormStyle\">");
        }
      } // for: population array from Static Reports by parameters

//    Population from generated data table
      for(int i = 0 ; i <  genomFieldsArr.size(); i++) {
        workLine = (String)genomFieldsArr.get(i);
        lPos = workLine.indexOf(":");                        
        lCode = workLine.substring(0,lPos);        
        varLabel = StatRepsDynFld.GetGenName(lCode, genomFieldsArr);
        varVariabl = StatRepsDynFld.GetGenVari(lCode, genomFieldsArr);
        varSelBox = StatRepsDynFld.GetGenSelB(lCode, genomFieldsArr);
        varColPos = StatRepsDynFld.GetGenColP(lCode, genomFieldsArr);
        
        ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);
        
//      Looking for field type 
        int notDateIndex = -1; 
        String columLine = "";
        for(int j = 0 ; j < dynColsArr.size(); j++) {
          columLine =  (String)dynColsArr.get(j);

          varType = StatRepsDynFld.GetVarTypeFromLine(columLine);
          varVisibl = StatRepsDynFld.GetVarVisiblFromLine(columLine);
          
          if(varVisibl.indexOf("FILTER") >= 0)  varVisibl = "VISIBLE";
          if(varVisibl.indexOf("VISIBLE") >= 0){
            if(varVisibl.indexOf("VISIBLEONLY") >= 0){
              varVisibl = "NONVSBL"; // To leave variable, but not to allow user to see it  
            }else{
              varVisibl = "VISIBLE"; // To keep both variables
            }
          }  

          if(varVisibl.equals("VISIBLE")) {
            if(!varType.equals("DATE")){
              notDateIndex = j;
            }  
          }          
        }  
        // Fields with column position "H" get no cell at all and are not counted.
        if(!varColPos.equals("H")){
          if(varSelBox.equals("N")){
            if(notDateIndex > -1) {
              o.println("<TH>");
              searchFormField(o, "I", sParMap, gConMap,14, varVariabl, varLabel, "SReps"+sRepId, "FormStyle","");
              o.println("</TH>");
              visibleCnt++;
            } else {
              // Stored as "variable:label" and split at the first colon when read back. The
              // variable part must not contain a colon; the label may.
              dateFieldsArr.add(varVariabl+":"+varLabel);
            }
          } else {
            o.println("<TH>");
            searchFormField(o, "OH", sParMap, gConMap,1,varVariabl,varLabel,"SReps" + sRepId, "FormStyle","");
            lFieldSizeCounter = GlobalFuns.GetFieldSizeCounter(gConMap);
            o.println("<TR><TH ALIGN=RIGHT ID=\"_HFLD"+lFieldSizeCounter+"\">");
            o.println("<SELECT NAME=\""+varVariabl+"\" SIZE=1 ID=\"_FLD"+lFieldSizeCounter+"\" style=\"width:7em\" OnFocus=\"ACT_FIELD.value=''\" OnBlur=\"actifieldoff(document.all.ActiField);ACT_FIELD.value=''\" OnKeyPress=\"CopyChar(ACT_FIELD);\" OnKeyUp=\"InsideSelect(this,ACT_FIELD);actifieldselon(document.all.ActiField);\">");
            gConMap.put("gnFieldSizeCounter",String.valueOf(lFieldSizeCounter));
            StatRepsColHyp.MakeSelBox(con, o, sParMap, gConMap, varSelBox, varVariabl,"","");
            o.println("</SELECT>");
            o.print("</TH></TR></TABLE>");
            o.println("</TH>");
            visibleCnt++;
          }       
        }  
//    count fields and generate range box
        if(visibleCnt == 7 && !rangeBoxFlag){
          rangeBoxFlag = true;
          o.println("<TD VALIGN=TOP ROWSPAN=2 ID=\"StaticRange\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 0, true);
          o.println("</TD>");

        /**** advanced range *****/
          String lStyle = "position: static; visibility: visible;"; 
          if(!sDateType2.equals("0"))lStyle = "position: absolute; visibility: hidden;"; 
          if(fDBFrame.indexOf("IF0") < 0){
            o.print("<TD ROWSPAN=2 VALIGN=TOP NOWRAP ID=\"AdvRange1\" style=\""+lStyle+"\">");
            o.println("<A HREF=\"javascript:advrange(document.all.AdvRange1,document.all.AdvRange2)\"><FONT COLOR=WHITE><B>></B></FONT></A></TD>");
          }
          lStyle = "position: absolute; visibility: hidden;"; 
          if(!sDateType2.equals("0"))lStyle = "position: static; visibility: visible;"; 
          o.println("<TD VALIGN=TOP ROWSPAN=2 NOWRAP ID=\"AdvRange2\" style=\""+lStyle+"\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 2, true);
          o.println("</TD>");
        //*** stub ***
          o.println("<TH width=\"90%\">");
          o.print("</TH>");
          o.println("</TR>");
          o.println("<TR class=\"FormStyle\">");
        } // end of "if there are 7 record fields"
        if(visibleCnt == 14 || visibleCnt == 21 || visibleCnt == 28 || visibleCnt == 35 || visibleCnt == 42 || visibleCnt == 49  ){
          o.println("</TR>");
          o.println("<TR class=\"FormStyle\">");
        }
      } // for: dynamically generated rows and columns
      
      // The first row never holds more than 7 field columns, so later layout uses at most 7.
      if(visibleCnt >= 7){
        visibleCntBasic = 7;
      }else{
        visibleCntBasic = visibleCnt;
      }  
// Cells still free in the current row of 7, filled with date fields
      int lFldsHelp = visibleCnt / 7;
      // Free cells left in the current row of 7. For example, 10 fields give (1+1)*7-10 = 4 free
      // cells, and 4 fields give 3. A full row (0, 7, 14 fields) gives 7, which is excluded below,
      // so cells are only filled when the last row is partial.
      lFldsHelp = ((lFldsHelp + 1) * 7) - visibleCnt;
      dateFieldsPointer = 0;
      if(lFldsHelp > 0 && lFldsHelp < 7){
        for(int k = 0 ; k < lFldsHelp ; k++) {
          o.println("<TD VALIGN=TOP>");
          o.print("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");
          // Each free cell stacks up to two date fields. visibleCntBasic grows once per cell that
          // got one, never past 7.
          if(dateFieldsPointer < dateFieldsArr.size()) {
            if(visibleCntBasic < 7) visibleCntBasic++;
            varVariabl = (String)dateFieldsArr.get(dateFieldsPointer);
            varLabel = varVariabl.substring(varVariabl.indexOf(":")+1);
            varVariabl = varVariabl.substring(0, varVariabl.indexOf(":"));

            o.println("<TR class=\"FormStyle\">");
            searchFormField(o, "XL", sParMap, gConMap, 0, varVariabl, varLabel, "SReps" + sRepId, "FormStyle","");
            o.println("</TR>");
            dateFieldsPointer++;
          }  
          if(dateFieldsPointer < dateFieldsArr.size()) {
            varVariabl = (String)dateFieldsArr.get(dateFieldsPointer);
            varLabel = varVariabl.substring(varVariabl.indexOf(":")+1);
            varVariabl = varVariabl.substring(0, varVariabl.indexOf(":"));

            o.println("<TR class=\"FormStyle\">");
            searchFormField(o, "XL", sParMap, gConMap, 0, varVariabl, varLabel, "SReps" + sRepId, "FormStyle","");
            o.println("</TR>");
            dateFieldsPointer++;
          }
          o.print("</TABLE>");
          o.println("</TD>");
        }
        gvErrorMessage = (String)gConMap.get("gvErrorMessage");
//    count fields and generate range box
        if(visibleCnt + lFldsHelp == 7 && !rangeBoxFlag){
          rangeBoxFlag = true;
          o.println("<TD VALIGN=TOP ROWSPAN=2 ID=\"StaticRange\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 0, true);
          o.println("</TD>");

        /**** advanced range *****/
          String lStyle = "position: static; visibility: visible;"; 
          if(!sDateType2.equals("0"))lStyle = "position: absolute; visibility: hidden;"; 
          if(fDBFrame.indexOf("IF0") < 0){
            o.print("<TD ROWSPAN=2 VALIGN=TOP NOWRAP ID=\"AdvRange1\" style=\""+lStyle+"\">");
            o.println("<A HREF=\"javascript:advrange(document.all.AdvRange1,document.all.AdvRange2)\"><FONT COLOR=WHITE><B>></B></FONT></A></TD>");
          }
          lStyle = "position: absolute; visibility: hidden;"; 
          if(!sDateType2.equals("0"))lStyle = "position: static; visibility: visible;"; 
          o.println("<TD VALIGN=TOP ROWSPAN=2 NOWRAP ID=\"AdvRange2\" style=\""+lStyle+"\">");
          SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 2, true);
          o.println("</TD>");
        //*** stub ***
          if(visibleCntBasic < 6 && ResponsibilityFuns.UserAccess("gvApplSRepAdm", gConMap) && ResponsibilityFuns.UserAccess("SRepAdm", gConMap)){
            o.println("<TH NOWRAP>");
            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
            o.println("</A>");            
            
            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepMenuGroups")+"\" SRC=\""+gvImgPath+"/SReps_group.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+ GetLang("gwLangColors")+"\" SRC=\""+gvImgPath+"/SReps_color.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=1\">");
            o.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/SReps_link.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=2\">");
            o.print("<IMG ALT=\""+GetLang("gfLangSelectBoxes")+"\" SRC=\""+gvImgPath+"/SReps_combo_b_20.gif\" border=0>");
            o.println("</A>");            

            o.print("</TH>");
          }
          o.println("<TH width=\"90%\">");
          o.print("</TH>");
          o.println("</TR>");
        } // end of "if there are 7 record fields"
      }
      // Date fields that did not fit into free cells go into their own rows, breaking after every
      // 7.
      if(dateFieldsPointer < dateFieldsArr.size()) {

        int visibleDateCnt = 0;
        // With exactly 7 fields, lFldsHelp is 14-7 = 7 and the range-box branch has already opened
        // a new row, so no extra TR is written here.
        if((lFldsHelp > 0 && lFldsHelp < 7) || visibleCnt != 7){
          o.println("<TR class=\"FormStyle\">");
        }  
        for(int k = dateFieldsPointer ; k < dateFieldsArr.size(); k++) {
          visibleDateCnt++;
          
          varVariabl = (String)dateFieldsArr.get(k);
          varLabel = varVariabl.substring(varVariabl.indexOf(":")+1);
          varVariabl = varVariabl.substring(0, varVariabl.indexOf(":"));
          searchFormField(o, "XL", sParMap, gConMap,0, varVariabl, varLabel, "SReps"+sRepId,"FormStyle","");
          if(visibleDateCnt == 7 || visibleDateCnt == 14 || visibleDateCnt == 21 || visibleDateCnt == 28 || visibleDateCnt == 35 || visibleDateCnt == 42 || visibleDateCnt == 49  ){
            o.println("</TR>");
            o.println("<TR class=\"FormStyle\">");
          }
        }
      }        
    } // exists
//    finish row without report fields
    if(visibleCnt < 7 && !rangeBoxFlag){

      o.println("<TD VALIGN=TOP ROWSPAN=2 ID=\"StaticRange\">");
      SearchFormRng.SearchDateRangeBox(o, sParMap, gConMap, rangeArr, 0, true);
      o.println("</TD>");
      if(ResponsibilityFuns.UserAccess("gvApplSRepAdm", gConMap) && ResponsibilityFuns.UserAccess("SRepAdm", gConMap)){
        o.println("<TH NOWRAP>");
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
        o.println("</A>");            
            
        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
        o.println("</A>");            

        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepMenuGroups")+"\" SRC=\""+gvImgPath+"/SReps_group.gif\" border=0>");
        o.println("</A>");            

        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"\">");
        o.print("<IMG ALT=\""+ GetLang("gwLangColors")+"\" SRC=\""+gvImgPath+"/SReps_color.gif\" border=0>");
        o.println("</A>");            

        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=1\">");
        o.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/SReps_link.gif\" border=0>");
        o.println("</A>");            

        o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=2\">");
        o.print("<IMG ALT=\""+GetLang("gfLangSelectBoxes")+"\" SRC=\""+gvImgPath+"/SReps_combo_b_20.gif\" border=0>");
        o.println("</A>");            

        o.print("</TH>");
      }
      o.println("<TH width=\"90%\">");
      o.print("</TH>");
      o.println("</TR>");
    }
    
    o.println("<TR class=\"FormStyle\">");
      // COLSPAN is visibleCntBasic - 4, so 4 fields give an empty span of 0. The admin icons need
      // more than 1 spare column (6 or 7 fields). The report-specific links need all 7.
      if(visibleCntBasic >= 4 && visibleCntBasic <= 7 ){
        o.println("<TH ALIGN=LEFT VALIGN=BOTTOM COLSPAN="+String.valueOf(visibleCntBasic - 4)+">");
        
        if( (visibleCntBasic - 4) > 1 && ResponsibilityFuns.UserAccess("gvApplSRepAdm", gConMap) && ResponsibilityFuns.UserAccess("SRepAdm", gConMap)){

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&INST="+inst+"\">");
          o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
          o.println("</A>");            
            
          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDetails+"&INST="+inst+"\">");
          o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepDetails")+"\" SRC=\""+gvImgPath+"/SReps_detail.gif\" border=0>");
          o.println("</A>");            

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepMenuGrps+"&INST="+inst+"\">");
          o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepMenuGroups")+"\" SRC=\""+gvImgPath+"/SReps_group.gif\" border=0>");
          o.println("</A>");            

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"\">");
          o.print("<IMG ALT=\""+ GetLang("gwLangColors")+"\" SRC=\""+gvImgPath+"/SReps_color.gif\" border=0>");
          o.println("</A>");            

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=1\">");
          o.print("<IMG ALT=\""+GetLang("gsLangHyperlinks")+"\" SRC=\""+gvImgPath+"/SReps_link.gif\" border=0>");
          o.println("</A>");            

          o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepColHyp+"&INST="+inst+"&LTYPE_ID=2\">");
          o.print("<IMG ALT=\""+GetLang("gfLangSelectBoxes")+"\" SRC=\""+gvImgPath+"/SReps_combo_b_20.gif\" border=0>");
          o.println("</A>");            

          if(visibleCntBasic >= 7){
            // The report id is appended to the action code, e.g. sRepId 12 gives I_ACTION=UPD12.
            o.print("&nbsp;&nbsp;&nbsp;<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepAdm+"&I_ACTION=UPD"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepAdm")+"\" SRC=\""+gvImgPath+"/SReps_adm.gif\" border=0>");
            o.println("</A>");            
  
            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepGenDef+"&I_ACTION=DNA"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+SearchForm.GetLang("gtLangTitSRepGenDef")+ "\" SRC=\""+gvImgPath+"/SReps_dna_b_20.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepDynFld+"&I_ACTION=DNAF"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+GetLang("gtLangTitSRepDynFld")+"\" SRC=\""+gvImgPath+"/SReps_fields_b_20.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepConditions+"&I_ACTION=DNAF"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+GetLang("gtLangTitSRepConditions")+"\" SRC=\""+gvImgPath+"/SReps_condit_b_20.gif\" border=0>");
            o.println("</A>");            

            o.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSRepFrmColHyp+"&I_ACTION=DNAF"+sRepId+"&INST="+inst+"\">");
            o.print("<IMG ALT=\""+GetLang("gtLangTitSRepFormatColorHyper")+"\" SRC=\""+gvImgPath+"/SReps_fbh_b_20.gif\" border=0>");
            o.println("</A>");            
          }
        }

        o.println("</TH>");
      }
      // Writes back the message captured at line 70, or at line 292 when the fill block ran. Any
      // value stored under this key by calls made after that capture is replaced.
      gConMap.put("gvErrorMessage",gvErrorMessage);
      // The search cell spans at most 4 columns. With the cell before it, this fills
      // visibleCntBasic columns.
      if(visibleCntBasic < 4){
        o.println("<TH COLSPAN="+String.valueOf(visibleCntBasic)+" ALIGN=RIGHT NOWRAP>");
      }else{
        o.println("<TH COLSPAN=4 ALIGN=RIGHT NOWRAP>");
      }
      o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
      o.println("<SELECT NAME=\"S_XCHOSE\" SIZE=1>");
      PanelOptGroups(o, gConMap, sParMap, sortArr, connectMap,"SReps"+iStr);
      o.println("</SELECT>");


      String testSql = StaticReps.GetSRepSQL(gConMap, sRepId);
      // The organisation and set-of-books pickers appear only when the report SQL references the
      // matching parameter and org change is allowed ("Y").
      if(testSql.indexOf("&ORG_ID") > 0 && gvOrgChange.equals("Y")){
        o.println("<SELECT NAME=\"ORG_ID\" SIZE=1>");
        SearchFormSel.SelBox(con,o,sParMap,gConMap,"Orgs","ORG_ID","","");
        o.println("</SELECT>");
      }
      if(testSql.indexOf("&SOB_ID") > 0 && gvOrgChange.equals("Y")){
        o.println("<SELECT NAME=\"SOB_ID\" SIZE=1>");
        SearchFormSel.SelBox(con,o,sParMap,gConMap,"SOBs","SOB_ID","","");
        o.println("</SELECT>");
      }
      o.println("</TH>");

      if(ResponsibilityFuns.UserAccess("gvApplSRepAdm", gConMap) && ResponsibilityFuns.UserAccess("SRepAdm", gConMap)){
        o.println("<TH NOWRAP><A HREF=\"Javascript:objshow(document.all.SQLField)\"><FONT COLOR=ORANGE>SQL</FONT></A></TH>");
      }
    o.println("</TR>");

    o.println("<TR><TD");
      // The hidden typing field spans the fields plus the two range columns, e.g. 5 fields give
      // COLSPAN=7. It is capped at 9 once rows exceed 7.
      if(visibleCnt <= 7){         
        o.println("COLSPAN="+(visibleCnt + 2));
      } else{
        o.println("COLSPAN=9");
      }  
    o.println(" NOWRAP ID=\"ActiField\" style=\"position: absolute; visibility: hidden;\">");
    o.println("<INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"ACT_FIELD\"  CLASS=\"ActiFieldStyle\" VALUE=\"\" style=\"width: 10em\"></TD></TR>");
    
    return ret;
  }

  /**
   * Escapes the five characters that can end or break a quoted HTML attribute, e.g. a"b gives
   * a&quot;b. Null returns null.
   */
  private static String encodeAttrValue(String s) {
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
