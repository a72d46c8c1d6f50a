package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class DashBoardFuns implements Serializable  {
  static Logger logger = Logger.getLogger(DashBoardFuns.class);

  private static String GetLang(String pCode) {

    return (String) GlobalLangs.langMap.get(pCode);

  } 

  public static String GetDashDesc(String pCode,ArrayList dashPrepArr) {  

             String retStr = "";
             String lCode = "";
             String lDesc = "";
             String workLine = "";
             int lPos = 0;
      

         for (int i = 0; i < dashPrepArr.size(); i++) {

              workLine = (String) dashPrepArr.get(i);

              lPos = workLine.indexOf(":");
              lCode = workLine.substring(0,lPos);
              lDesc = workLine.substring(lPos+1);

              if (pCode.equals(lCode)) retStr = lDesc;

         }  

        return retStr;  

  } 

  public static String GetDashFrameURL(String pCode,String pFrame,ArrayList dshArr,Map gConMap) {  

             String retStr =  "";
             String gvLineSeparator = (String) gConMap.get("gvLineSeparator");
             String workLine = "";

             boolean inDNA = false;
             boolean inTables = false;

         for (int i = 0; i < dshArr.size(); i++) {

              workLine = (String) dshArr.get(i);

              if (inDNA) {

                   if (workLine.indexOf("</"+pFrame+">") == 0) inTables = false;

                   if (inTables) {

                       if (workLine.indexOf("#URL:") == 0) {

                            retStr = workLine.substring(5);

                       } 


                   }

                   if (workLine.indexOf("</"+pCode+">") == 0) inDNA = false;
                   if (workLine.indexOf("<"+pFrame+">") == 0) inTables = true;

              } else {
    
                   if (workLine.indexOf("<"+pCode+">") == 0) inDNA = true;

              }

         }


         return retStr;

  } 

  public static String GetDashFramePos(String pCode,String pFrame,ArrayList dshArr,Map gConMap) {  

             String retStr =  "";
             String gvLineSeparator = (String) gConMap.get("gvLineSeparator");
             String workLine = "";

             boolean inDNA = false;
             boolean inTables = false;

         for (int i = 0; i < dshArr.size(); i++) {

              workLine = (String) dshArr.get(i);

              if (inDNA) {

                   if (workLine.indexOf("</"+pFrame+">") == 0) inTables = false;

                   if (inTables) {

                       if (workLine.indexOf("#POS:") == 0) {

                            retStr = workLine.substring(5);

                       } 


                   }

                   if (workLine.indexOf("</"+pCode+">") == 0) inDNA = false;
                   if (workLine.indexOf("<"+pFrame+">") == 0) inTables = true;

              } else {
    
                   if (workLine.indexOf("<"+pCode+">") == 0) inDNA = true;

              }

         }


         return retStr;

  } 

  public static String GetDashFrameTitle(String pCode,String pFrame,ArrayList dshArr,Map gConMap) {  

             String retStr =  "";
             String gvLineSeparator = (String) gConMap.get("gvLineSeparator");
             String workLine = "";

             boolean inDNA = false;
             boolean inTables = false;

         for (int i = 0; i < dshArr.size(); i++) {

              workLine = (String) dshArr.get(i);

              if (inDNA) {

                   if (workLine.indexOf("</"+pFrame+">") == 0) inTables = false;

                   if (inTables) {

                       if (workLine.indexOf("#TIT:") == 0) {

                            retStr = workLine.substring(5);

                       } 


                   }

                   if (workLine.indexOf("</"+pCode+">") == 0) inDNA = false;
                   if (workLine.indexOf("<"+pFrame+">") == 0) inTables = true;

              } else {
    
                   if (workLine.indexOf("<"+pCode+">") == 0) inDNA = true;

              }

         }


         return retStr;

  } 

  public static String GetDashFrameType(String pCode,ArrayList dshArr,Map gConMap) {  

             String retStr =  "";
             String gvLineSeparator = (String) gConMap.get("gvLineSeparator");
             String workLine = "";

             boolean inDNA = false;
             boolean inTables = false;

         for (int i = 0; i < dshArr.size(); i++) {

              workLine = (String) dshArr.get(i);

              if (inDNA) {

                   if (workLine.indexOf("</FRM_TYPE>") == 0) inTables = false;

                   if (inTables) {

                            retStr = workLine;

                   }

                   if (workLine.indexOf("</"+pCode+">") == 0) inDNA = false;
                   if (workLine.indexOf("<FRM_TYPE>") == 0) inTables = true;

              } else {
    
                   if (workLine.indexOf("<"+pCode+">") == 0) inDNA = true;

              }

         }

  
         if (retStr.length() < 2) retStr = "2:2";

         return retStr;

  } 


  public static String ReadActualFrame (String pgCode, Map sParMap, Map gConMap) {

             String gvSavePath = (String) gConMap.get("gvSavePath");
             String gvUser = (String) gConMap.get("gvUser");
             BufferedReader inWorkingFile = null;
             String workLine = "";

        try {

              inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStr" + pgCode + "_" + gvUser + ".sav"), "UTF-8")); 
              workLine = inWorkingFile.readLine();      

              inWorkingFile.close(); 

        } catch (IOException eInFile) {
                   logger.error(eInFile.getMessage(), eInFile);
                   workLine = "";
        } 

        return workLine;
  }

  
  public static void SaveActualFrame(PrintWriter out, String pgCode, Map gConMap, Map sParMap, Map linkMap) {

             String gvUrl = (String) gConMap.get("gvUrl");
	         String gvSavePath = (String) gConMap.get("gvSavePath");

             String gvUser = (String) gConMap.get("gvUser");
               if (gvUser == null) gvUser = "NULL";

             String pTypeId = (String) sParMap.get("PTYPE_ID");
             String aParams = (String) linkMap.get("ALL_PARAMS");

             String memLink = (String) linkMap.get("MEM_LINK");

             String savedLine = gvUrl + "?PTYPE_ID=" + pTypeId + memLink + aParams;

        try {

              if (!gvUser.equals("NULL")) if ( pgCode.indexOf("IF0") == 0) {

                BufferedWriter outWorkingFile = null;      
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStr" + pgCode + "_" + gvUser + ".sav"), "UTF-8")); 

                outWorkingFile.write(savedLine);      
                outWorkingFile.newLine();
                outWorkingFile.flush();
                outWorkingFile.close(); 

              }

        } catch (Exception eOutFile) {
                   eOutFile.printStackTrace();
                   logger.error(eOutFile.getMessage(), eOutFile);
        }

        if (!gvUser.equals("NULL")) if ( pgCode.indexOf("IF0") == 0) out.println("<SCRIPT LANGUAGE=\"JavaScript\">parent.document.forms['DashBoardForm'].URL" + pgCode + ".value = \"" + savedLine + "\"</SCRIPT>");

  }

  public static String SaveDashBoardProc(ArrayList dashPrepArr,Map sParMap,Map gConMap,
                                         String pUrlDesc,String pFrmType,
                                         String posIF01,String urlIF01,String titIF01,
                                         String posIF02,String urlIF02,String titIF02,
                                         String posIF03,String urlIF03,String titIF03,
                                         String posIF04,String urlIF04,String titIF04) {

             String gvUrl = (String) gConMap.get("gvUrl");
             String gvSavePath = (String) gConMap.get("gvSavePath");

             String gvUser = (String) gConMap.get("gvUser");
               if (gvUser == null) gvUser = "NULL";

             String gdSysDate = (String) gConMap.get("gdSysDate");


             int iMax = 0;
             int lPos = 0;
             int lCurrCode = 0;
             String lFirst = "";
             String lNewCode = "00000";
             String lCode = "";

        if (gvUser.length() < 1) gvUser = "-1";

        String workLine = "";
        String savedLine = "";

        for (int i = 0; i < dashPrepArr.size(); i++) {

             workLine = (String) dashPrepArr.get(i);
             lPos = workLine.indexOf(":");
             lCode = workLine.substring(0,lPos);

             try {

                 lCurrCode = 0;
                 lCode = lCode.substring(3);
                 lCurrCode = Integer.valueOf(lCode).intValue();

             } catch (Exception eWorkLine) {
                  lCurrCode = 0;
             }

             if ( iMax <= lCurrCode ) iMax = lCurrCode;

        }

        lNewCode = lNewCode + String.valueOf(iMax+1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos-4);


        try {

              BufferedWriter outWorkingFile = null;      
              outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrDashB_" + gvUser + ".sav",true), "UTF8"));

              outWorkingFile.write("<DSH" + lNewCode + ">" + pUrlDesc);      
              outWorkingFile.newLine();

              outWorkingFile.write("<CREATE>" + gvUser + ":" + gdSysDate + "</CREATE>");      
              outWorkingFile.newLine();

              outWorkingFile.write("<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>");      
              outWorkingFile.newLine();

              outWorkingFile.write("<FRM_TYPE>");      
              outWorkingFile.newLine();

              outWorkingFile.write(pFrmType);     
              outWorkingFile.newLine();

              outWorkingFile.write("</FRM_TYPE>");      
              outWorkingFile.newLine();

              outWorkingFile.write("<IF01>");      
              outWorkingFile.newLine();

              outWorkingFile.write("#URL:" + urlIF01);      
              outWorkingFile.newLine();

              outWorkingFile.write("#POS:" + posIF01);      
              outWorkingFile.newLine();

              outWorkingFile.write("#TIT:" + titIF01);      
              outWorkingFile.newLine();

              outWorkingFile.write("</IF01>");      
              outWorkingFile.newLine();

              outWorkingFile.write("<IF02>");      
              outWorkingFile.newLine();

              outWorkingFile.write("#URL:" + urlIF02);      
              outWorkingFile.newLine();

              outWorkingFile.write("#POS:" + posIF02);      
              outWorkingFile.newLine();

              outWorkingFile.write("#TIT:" + titIF02);      
              outWorkingFile.newLine();

              outWorkingFile.write("</IF02>");      
              outWorkingFile.newLine();

              outWorkingFile.write("<IF03>");      
              outWorkingFile.newLine();

              outWorkingFile.write("#URL:" + urlIF03);      
              outWorkingFile.newLine();

              outWorkingFile.write("#POS:" + posIF03);      
              outWorkingFile.newLine();

              outWorkingFile.write("#TIT:" + titIF03);      
              outWorkingFile.newLine();

              outWorkingFile.write("</IF03>");      
              outWorkingFile.newLine();

              outWorkingFile.write("<IF04>");      
              outWorkingFile.newLine();

              outWorkingFile.write("#URL:" + urlIF04);      
              outWorkingFile.newLine();

              outWorkingFile.write("#POS:" + posIF04);      
              outWorkingFile.newLine();

              outWorkingFile.write("#TIT:" + titIF04);      
              outWorkingFile.newLine();

              outWorkingFile.write("</IF04>");      
              outWorkingFile.newLine();

              outWorkingFile.write("</DSH" + lNewCode + ">");      
              outWorkingFile.newLine();


              outWorkingFile.flush();
              outWorkingFile.close(); 

        } catch (Exception eOutFile) {
                   eOutFile.printStackTrace();
                   logger.error(eOutFile.getMessage(), eOutFile);
        }
 
        return "DSH" + lNewCode; 
  } 

  public static void UpdateDashBoardProc(String pCode,String updDesc,
                                         String titIF01,
                                         String titIF02,
                                         String titIF03,
                                         String titIF04,
                                         Map sParMap,Map gConMap,ArrayList dshArr) {

             String gvUrl = (String) gConMap.get("gvUrl");
             String gvSavePath = (String) gConMap.get("gvSavePath");

             String gvUser = (String) gConMap.get("gvUser");
               if (gvUser == null) gvUser = "NULL";

             String gdSysDate = (String) gConMap.get("gdSysDate");


        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;
        String inFrame = "";
        boolean titleUpdated = false;
        ArrayList origDashArr = new ArrayList();
        ArrayList newDashArr = new ArrayList();
        ArrayList newDshArr = new ArrayList();

        if (gvUser.length() < 1) gvUser = "-1";
 
   for (int i = 0; i < dshArr.size(); i++) {

        workLine = (String) dshArr.get(i);

        if (inDNA) {

             origDashArr.add(workLine);

             if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;

        } else {
   
             if (workLine.indexOf("<" + pCode + ">") == 0) {

                   inDNA = true;
                   origDashArr.add(workLine);

             }

        }
   }

        inFrame = "";

   for (int i = 0; i < origDashArr.size(); i++) {

        workLine = (String) origDashArr.get(i);

        if (workLine.indexOf("<" + pCode + ">" ) == 0) workLine = "<" + pCode + ">" + updDesc;
        if (workLine.indexOf("<UPDATE>" ) == 0) workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>";

        if (workLine.indexOf("</" + inFrame + ">") == 0) {

            if (!titleUpdated) {

                  if (inFrame.equals("IF01")) newDashArr.add("#TIT:" +  titIF01);
                  if (inFrame.equals("IF02")) newDashArr.add("#TIT:" +  titIF02);
                  if (inFrame.equals("IF03")) newDashArr.add("#TIT:" +  titIF03);
                  if (inFrame.equals("IF04")) newDashArr.add("#TIT:" +  titIF04);

            }
                  
            inFrame = "";
            titleUpdated = true;
        }


        if (workLine.indexOf("<IF01>") == 0) {

            inFrame = "IF01";
            titleUpdated = false;

        }


        if (workLine.indexOf("<IF02>") == 0) {

            inFrame = "IF02";
            titleUpdated = false;

        }

        if (workLine.indexOf("<IF03>") == 0) {
 
            inFrame = "IF03";
            titleUpdated = false;

        }

        if (workLine.indexOf("<IF04>") == 0) {

            inFrame = "IF04";
            titleUpdated = false;

        }

        if (workLine.indexOf("#TIT:") == 0) {
    
            if (inFrame.equals("IF01")) workLine = "#TIT:" +  titIF01;
            if (inFrame.equals("IF02")) workLine = "#TIT:" +  titIF02;
            if (inFrame.equals("IF03")) workLine = "#TIT:" +  titIF03;
            if (inFrame.equals("IF04")) workLine = "#TIT:" +  titIF04;
   
            titleUpdated = true;

        }

        newDashArr.add(workLine);
   }


   inDNA = false;

   for (int i = 0; i < dshArr.size(); i++) {

        workLine = (String) dshArr.get(i);

        if (inDNA) {

             if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;

        } else {

             if (workLine.indexOf("<" + pCode + ">") == 0) {

                 inDNA = true;
                 for (int j=0; j < newDashArr.size(); j++) newDshArr.add((String) newDashArr.get(j));

             } else {
                newDshArr.add(workLine); 
             }
        }
   }

        try {

              BufferedWriter outWorkingFile = null;      
              outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrDashB_" + gvUser + ".sav"), "UTF8"));

              for (int i = 0; i < newDshArr.size(); i++) {

                   outWorkingFile.write( (String) newDshArr.get(i) );      
                   outWorkingFile.newLine();

              }

              outWorkingFile.flush();
              outWorkingFile.close(); 

        } catch (Exception eOutFile) {
                   eOutFile.printStackTrace();
                   logger.error(eOutFile.getMessage(), eOutFile);
        }
 
  } 

   public static void DeleteDashBoardProc(String pCode,Map gConMap,ArrayList dshArr) {

             String gvUrl = (String) gConMap.get("gvUrl");
             String gvSavePath = (String) gConMap.get("gvSavePath");

             String gvUser = (String) gConMap.get("gvUser");
               if (gvUser == null) gvUser = "NULL";


        String workLine = "";
        String savedLine = "";
        int lPos = 0;
        boolean inDNA = false;
        ArrayList newDashArr = new ArrayList();
 
   for (int i = 0; i < dshArr.size(); i++) {

        workLine = (String) dshArr.get(i);

        if (inDNA) {

             if (workLine.indexOf("</" + pCode + ">") == 0) {
                 inDNA = false;
             }

        } else {
   
             if (workLine.indexOf("<" + pCode + ">") == 0) {

                 inDNA = true;
             } else {

                 newDashArr.add(workLine);

             }
        }
   }


        try {

              BufferedWriter outWorkingFile = null;      
              outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrDashB_" + gvUser + ".sav"), "UTF8"));

              for (int i = 0; i < newDashArr.size(); i++) {

                   outWorkingFile.write( (String) newDashArr.get(i) );      
                   outWorkingFile.newLine();

              }


              outWorkingFile.flush();
              outWorkingFile.close(); 
        } catch (Exception eOutFile) {
                   eOutFile.printStackTrace();
                   logger.error(eOutFile.getMessage(), eOutFile);
        }
 
  } 

   public static ArrayList FileDashLoad(Map gConMap) {
             String gvSavePath = (String) gConMap.get("gvSavePath");

             String gvUser = (String) gConMap.get("gvUser");
               if (gvUser == null) gvUser = "NULL";

             BufferedReader inWorkingFile = null;
             ArrayList dshArr = new ArrayList();
             String workLine = "";

              try {

                  inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrDashB_" + gvUser + ".sav"), "UTF8"));

                  while ((workLine = inWorkingFile.readLine()) != null) {

                         if ((workLine.indexOf("<DSH") >=0 ) && (workLine.indexOf("<DSH") < 2)) workLine = workLine.substring(workLine.indexOf("<DSH"));

                         dshArr.add(workLine);

                   }
                       inWorkingFile.close(); 

              } catch (FileNotFoundException eNoFile) {    
              } catch (IOException eInFile) {
                   logger.error(eInFile.getMessage(), eInFile);
              }

    return dshArr; 
  } 


  public static ArrayList DashPreparation(ArrayList dshArr) {  

             String workLine = "";
             int lPos = 0;
             int iDNA = 0;

             String lCode = "";
             String lName = "";
             String lDesc = "";

             boolean inDSH = false;

             ArrayList dashPrepArr = new ArrayList();


         for (int i = 0; i < dshArr.size(); i++) {

              workLine = (String) dshArr.get(i);

              if (inDSH) {
 
                   if (workLine.indexOf("</DSH") == 0) inDSH = false;
          
              } else {
    
                   if (workLine.indexOf("<DSH") == 0) {

                       inDSH = true;
                       lPos = workLine.indexOf(">");
                       lCode = workLine.substring(1,lPos);
                       lDesc = workLine.substring(lPos+1);
     
                workLine = lCode + ":" + lDesc;
                dashPrepArr.add(workLine); 

                   }

              }

         }  
        return dashPrepArr;  
  } 

  public static void DashBoardJavaScriptResize(PrintWriter out,String pgCode, Map sParMap) {   

          String cGraph = (String) sParMap.get("C_GRAPH"); 

          if ( (cGraph.equals("ON")) && (pgCode.indexOf("IF0") == 0)) {

       out.println("var D = document;");
       out.println("var origW = document.body.offsetWidth-22;");
       out.println("var origH = Math.max(Math.max(D.body.offsetHeight, D.documentElement.offsetHeight), Math.max(D.body.clientHeight, D.documentElement.clientHeight))-32;");
       out.println("if (origW < 100) origW = 100;");
       out.println("if (origH < 100) origH = 100;");
       out.println("document.applets[0].width=origW;document.applets[0].height=origH;window.scroll(0,5000);");

          }


      if ((pgCode.equals("BASIC")) || (pgCode.indexOf("DSH") == 0) || (pgCode.indexOf("GDB") == 0)) {


       out.println("document.getElementById('IF01').contentWindow.GrAppletResize();");
       out.println("document.getElementById('IF02').contentWindow.GrAppletResize();");
       out.println("document.getElementById('IF03').contentWindow.GrAppletResize();");
       out.println("document.getElementById('IF04').contentWindow.GrAppletResize();");

       out.println("var a01 = window.setTimeout(\"document.getElementById('IF01').contentWindow.GrAppletResize();\",100); ");
       out.println("var a02 = window.setTimeout(\"document.getElementById('IF02').contentWindow.GrAppletResize();\",100); ");
       out.println("var a03 = window.setTimeout(\"document.getElementById('IF03').contentWindow.GrAppletResize();\",100); ");
       out.println("var a04 = window.setTimeout(\"document.getElementById('IF04').contentWindow.GrAppletResize();\",100); ");

      }


  }
  
  public static void DashBoardJavaScriptOnLoad(PrintWriter out,String pgCode) {   

      if ((pgCode.equals("BASIC")) || (pgCode.indexOf("DSH") == 0) || (pgCode.indexOf("GDB") == 0)) {

         out.println("  var newTarget = document.forms['DashBoardForm'].F_DBTARGET.value;");
         out.println("  targetsImgColorize(newTarget,newTarget);");

      } else {

        if ((pgCode.indexOf("IF0") ==0) || (pgCode.indexOf("HIF0") ==0)) out.println("  if(window.self != window.parent) var act = window.setTimeout(\"parent.FindImgTargetsColorize();\",1000);");

      }

  }

}
