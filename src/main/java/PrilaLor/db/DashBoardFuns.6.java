package PrilaLor.db;
import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

public class DashBoardFuns implements Serializable {

    
    
    /**
    *  Prikaze ulozene parametre v podobe formulara s input hodnotami
    */
   public static void SavedShowParams(String pLinkURL, Connection con, PrintWriter o, Map sParMap, Map gConMap)
   {
      
      int     i;
      String  pomStr=pLinkURL;
      String  pomToken="";
      String  key="";
      String  value="";
      String  lTitle="";
      int  lPageId;
      String  lPageTitle="";
      String  lHlpSelected="";
      String  lHlpDate="";
      String  lHlpDateCorr="";
      boolean  lBoolDateCorr=false;
      String  paramKeyType="";
      int  cntParams=0;
      boolean  hiddenParam=false;
      
      // helper string out - ak obsahuje nieco -> zobrazi ho
      String basicBuffer="";    // normalne parametre
      String graphTypeBuffer=""; // typ grafu - statistiky
      String graphBuffer="";     // buffer subparametrov grafu
      
      
      if (pomStr==null) pomStr="";
      StringTokenizer strToken = new StringTokenizer(pomStr, "&");
      
      // hlavny table
      o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
      o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
      
      while (strToken.hasMoreElements())
      {
         pomToken=strToken.nextToken();
         if (pomToken.indexOf("?")>=0) pomToken=pomToken.substring(pomToken.indexOf("?")+1);
         key=pomToken;
         if (key.indexOf("=")<0)
         {
            key="";
            value="";
         }
         else
         {
            key=pomToken.substring(0,pomToken.indexOf("="));
            value=pomToken.substring(pomToken.indexOf("=")+1);
         }
         if (key.length()>0) cntParams++;
         
         // nacitavan parameter
         // ak je v URL parameter ako TAG napr. ":bgTITLE:" alebo ":bgOBJ:"
         // treba ho vymenit za konkretnu aktualnu hodnotu
         value=GlobalFuns.ConvFromURL(gConMap,value);
         
         
         // identifikator stranky - zobrazi sa nazov stranky
         if (key.equals("PTYPE_ID"))
         {
            for(i=0;i<DescribePages.pageArr.size();i++)
                {
                   try { lPageId=Integer.valueOf(value).intValue(); }
                   catch(Exception eIntPage) {lPageId=0;}
                   
                   if (  (((DescribePages) (DescribePages.pageArr.get(i))).pageId==lPageId) ||
                      (((DescribePages) (DescribePages.pageArr.get(i))).pageIdPar==lPageId) ||
                      (((DescribePages) (DescribePages.pageArr.get(i))).pageIdRun==lPageId) )
                   {
                      lPageTitle=((DescribePages) (DescribePages.pageArr.get(i))).title;
                   }
                }
            
            o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangPage")+"</TH><TD>"+lPageTitle+"</TD></TR>");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_PURL_"+key+"\" VALUE=\""+value+"\">");
            continue;
         }
         
         // rozlisovanie konkretneho parametra - ak je typu N - neda sa nastavovat cez FORM
         try { paramKeyType=((ParamMaps) ParamMaps.paramMap.get(key)).type; }
         catch(Exception eParamType) { paramKeyType="N"; }
         if (paramKeyType==null) paramKeyType="N";
         if (paramKeyType.equals("N")) continue;
         if (key.substring(0,3).equals("OLD")) continue;
         
         // analogicky pre nazov parametra (ak je to $DB parameter)
         try { lTitle=((ParamMaps) ParamMaps.paramMap.get(key)).title; }
         catch(Exception eTitle) { lTitle=key; }
         
         // nazov parametra bol nastaveny - ak ho nena nasiel v premen. systemu
         if (lTitle==null) lTitle=key;
         // nie je vhodne identifikovat parameter (dopyt do DB)
         try
         {
            if (lTitle.substring(0,4).equals("$DB:"))
            {
               lTitle=GlobalFuns.DbParamNameLoad(con,gConMap,lTitle);
            }
         }
         catch(Exception eLoadTitle)
         {
         }
         
         hiddenParam=false;
         if (key.indexOf("F_DB")==0) hiddenParam=true;
         if (key.equals("C_GRAPH")) hiddenParam=true;
         if (key.equals("C_MEMORY")) hiddenParam=true;
         
         // NOT HIDDEN parametre
         if (!hiddenParam)
         {

            basicBuffer="<TR class=\"FormStyle\"><TH>"+lTitle+"</TH>";
            
            // datumovy parameter (D, DP)
            if ((((ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("DP")) ||
               (((ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("D")) )
            {
               basicBuffer+="<TD NOWRAP>";
               
               // nacitavam hodnotu
               lHlpDate=value;
               if (lHlpDate.length()<8) lHlpDate=(String) gConMap.get("gdSysDate");
               
               basicBuffer+="<INPUT TYPE=\"TEXT\" SIZE=4 NAME=\"I_PURL_"+key+"\" VALUE=\""+lHlpDate+"\" CLASS=\"vstup\"/>";
               basicBuffer+="&nbsp;";
               basicBuffer+="<SELECT NAME=\"I_PURLD_"+key+"\" SIZE=1 CLASS=\"vstup\">";
               basicBuffer+="<OPTION VALUE=\"EXC\">"+GetLang("gxLangExactValue");
               
               lHlpSelected="";
               lBoolDateCorr=false;
               if (value.indexOf("SYS")==0) { lHlpSelected=" SELECTED"; lBoolDateCorr=true; }
               basicBuffer+="<OPTION VALUE=\"SYS\""+lHlpSelected+">"+GetLang("gwLangToday");
               
               lHlpSelected="";
               if (value.indexOf("WEK")==0) { lHlpSelected=" SELECTED"; lBoolDateCorr=true; }
               basicBuffer+="<OPTION VALUE=\"WEK\""+lHlpSelected+">"+GetLang("gwLangMonday");
               
               lHlpSelected="";
               if (value.indexOf("MON")==0) { lHlpSelected=" SELECTED"; lBoolDateCorr=true; }
               basicBuffer+="<OPTION VALUE=\"MON\""+lHlpSelected+">"+GetLang("gxLangFirstInMonth");
               
               lHlpSelected="";
               if (value.indexOf("1MB")==0) { lHlpSelected=" SELECTED"; lBoolDateCorr=true; }
               basicBuffer+="<OPTION VALUE=\"1MB\""+lHlpSelected+">"+GetLang("gxLangFirstInLastMonth");
               
               lHlpSelected="";
               if (value.indexOf("2MB")==0) { lHlpSelected=" SELECTED"; lBoolDateCorr=true; }
               basicBuffer+="<OPTION VALUE=\"2MB\""+lHlpSelected+">"+GetLang("gxLangFirst2MonthsBack");
               
               lHlpSelected="";
               if (value.indexOf("QRT")==0) { lHlpSelected=" SELECTED"; lBoolDateCorr=true; }
               basicBuffer+="<OPTION VALUE=\"QRT\""+lHlpSelected+">"+GetLang("gxLangFirstInQuarter");
               
               lHlpSelected="";
               if (value.indexOf("YER")==0) { lHlpSelected=" SELECTED"; lBoolDateCorr=true; }
               basicBuffer+="<OPTION VALUE=\"YER\""+lHlpSelected+">"+GetLang("gxLangFirstInYear");
               
               basicBuffer+="</SELECT>&nbsp;";
               
               lHlpDateCorr="0";
               if (lBoolDateCorr)
               {
                  if (value.length()>3) lHlpDateCorr=value.substring(3);
                  if (lHlpDateCorr.length()<1) lHlpDateCorr="0";
               }
               basicBuffer+="<INPUT TYPE=\"TEXT\" SIZE=4 MAXLENGTH=3 NAME=\"I_PURLD_"+key+"_VAL\" VALUE=\""+lHlpDateCorr+"\" CLASS=\"vstup\"/>";
               
               basicBuffer+="</TD></TR>";
            }
            else
            {
               // REGULARNY SITUACNY PARAMETER
               basicBuffer+="<TD>";
               if (( (ParamMaps) ParamMaps.paramMap.get(key)).type.equals("X"))
               {
                  basicBuffer+="<INPUT TYPE=\"CHECKBOX\" NAME=\"I_PURL_"+key+"\" VALUE=\"ON\" ";
                  if (value.equals("ON")) basicBuffer+="CHECKED";
                  basicBuffer+=">";
               }
               else
               {
                  basicBuffer+="<INPUT TYPE=\"TEXT\" SIZE=44 NAME=\"I_PURL_"+key+"\" VALUE=\""+value+"\" CLASS=\"vstup\"/>";
               }
               basicBuffer+="</TD></TR>";
            }
         } // if NEJE HIDDEN PARAMETER
         else
         {
            // HIDDEN PARAMETER
            basicBuffer+="<INPUT TYPE=\"HIDDEN\" NAME=\"I_PURL_"+key+"\" VALUE=\""+value+"\"/>";
         }
         
         // parametre ktore su filtracne ostavaju ich na konci tabulky
         if ((key.indexOf("GR_")==0)||(key.equals("S_GRAPH_TYPE")))
         {
            if (key.indexOf("GR_")==0) graphBuffer+=basicBuffer;
            else graphTypeBuffer=basicBuffer;
            continue;
         }
         

         o.println(basicBuffer);
         basicBuffer="";
         
         
      }
      
      // ide o grafovu statistiku
      o.println(graphTypeBuffer);
      o.println(graphBuffer);
      
      if (cntParams>0)
      {
         // PRIDANIE NEJAKEHO DALSIEHO PARAMETRA - STD
         o.print("<TR class=\"FormStyle\"><TH>");
         o.print("<INPUT TYPE=\"TEXT\" SIZE=32 NAME=\"I_PURLNEW_NEW\" VALUE=\"\" CLASS=\"vstup\"/>");
         o.print("</TH>");
         
         o.print("<TD>");
         o.print("<INPUT TYPE=\"TEXT\" SIZE=44 NAME=\"I_PURLNEW_NEW_VAL\" VALUE=\"\" CLASS=\"vstup\"/>");
         o.println("</TD></TR>");
      }
      
      o.println("</TABLE></TD></TR></TABLE>");
   }
   
    
       
    
    
    /**
    *  Zobrazi formulare na upravu reportov #1 az #4 dashboardu
    */
   public static void EditGlobalDashParams(Connection con, PrintWriter o, String dshCode, Map sParMap, Map gConMap, ArrayList dshGlbArr)
   {
      
      String gvUrl=(String) gConMap.get("gvUrl");
      String gnPTypeIdDashBoardAdmin=(String) gConMap.get("gnPTypeIdDashBoardAdmin");
      String gvLineSeparator=(String) gConMap.get("gvLineSeparator");
      String tempStr="";
      
      // TABULKA
      o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
      o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
      
      // TABULKA 01
      o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"updFrame01\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdDashBoardAdmin+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"UPDIF01\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"DET"+dshCode+"\">");
      
      o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangReport")+" #1</TH></TR>");
      tempStr=GetDashFrameTitle(dshCode,"IF01", dshGlbArr, gConMap);
      o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=1><INPUT TYPE=\"TEXT\" SIZE=83 NAME=\"I_DESC\" VALUE=\""+tempStr+"\" CLASS=\"vstup\"/></TD></TR>");
      
      
      tempStr=GetDashFrameURL(dshCode,"IF01", dshGlbArr, gConMap);
      
      
      o.println("<TR class=\"FormStyle\"><TD>");
      DashBoardFuns.SavedShowParams(tempStr,con,o,sParMap, gConMap);
      o.println("</TD></TR>");
      
      o.println("<TR class=\"FormStyle\"><TH><INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangReport")+" #1 "+GetLang("gwLangUpdate")+"\" CLASS=\"vstup\"></TH></TR>");
      o.println("</FORM>");
      
      
      // TABULKA 02
      o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"updFrame02\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdDashBoardAdmin+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"UPDIF02\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"DET"+dshCode+"\">");
      
      o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangReport")+" #2</TH></TR>");
      tempStr=GetDashFrameTitle(dshCode,"IF02", dshGlbArr, gConMap);
      o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=1><INPUT TYPE=\"TEXT\" SIZE=83 NAME=\"I_DESC\" VALUE=\""+tempStr+"\" CLASS=\"vstup\"/></TD></TR>");
      
      tempStr=GetDashFrameURL(dshCode,"IF02", dshGlbArr, gConMap);
      o.println("<TR class=\"FormStyle\"><TD>");
      DashBoardFuns.SavedShowParams(tempStr,con,o,sParMap, gConMap);
      o.println("</TD></TR>");
      
      o.println("<TR class=\"FormStyle\"><TH><INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangReport")+" #2 "+GetLang("gwLangUpdate")+"\" CLASS=\"vstup\"></TH></TR>");
      o.println("</FORM>");
      
      // TABULKA 03
      o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"updFrame03\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdDashBoardAdmin+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"UPDIF03\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"DET"+dshCode+"\">");
      
      o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangReport")+" #3</TH></TR>");
      tempStr=GetDashFrameTitle(dshCode,"IF03", dshGlbArr, gConMap);
      o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=1><INPUT TYPE=\"TEXT\" SIZE=83 NAME=\"I_DESC\" VALUE=\""+tempStr+"\" CLASS=\"vstup\"/></TD></TR>");
      
      tempStr=GetDashFrameURL(dshCode,"IF03", dshGlbArr, gConMap);
      o.println("<TR class=\"FormStyle\"><TD>");
      DashBoardFuns.SavedShowParams(tempStr,con,o,sParMap, gConMap);
      o.println("</TD></TR>");
      
      o.println("<TR class=\"FormStyle\"><TH><INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangReport")+" #3 "+GetLang("gwLangUpdate")+"\" CLASS=\"vstup\"></TH></TR>");
      o.println("</FORM>");
      
      // TABULKA 04
      o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"updFrame04\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdDashBoardAdmin+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"UPDIF04\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"DET"+dshCode+"\">");
      
      o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangReport")+" #4</TH></TR>");
      tempStr=GetDashFrameTitle(dshCode,"IF04", dshGlbArr, gConMap);
      o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=1><INPUT TYPE=\"TEXT\" SIZE=83 NAME=\"I_DESC\" VALUE=\""+tempStr+"\" CLASS=\"vstup\"/></TD></TR>");
      
      
      tempStr=GetDashFrameURL(dshCode,"IF04", dshGlbArr, gConMap);
      o.println("<TR class=\"FormStyle\"><TD>");
      DashBoardFuns.SavedShowParams(tempStr,con,o,sParMap, gConMap);
      o.println("</TD></TR>");
      
      
      o.println("<TR class=\"FormStyle\"><TH><INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangReport")+" #4 "+GetLang("gwLangUpdate")+"\" CLASS=\"vstup\"></TH></TR>");
      o.println("</FORM>");
      
      // KONIEC TABULKY
      o.println("<TR class=\"FormStyle\">");
      o.println("<TD>");
      
      o.println("</TD></TR>");
      o.println("</TABLE></TD></TR></TABLE>");
      
      // KONIEC DETAILOV
   }
    
    
    
}
