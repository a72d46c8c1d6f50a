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
import javax.servlet.http.HttpServletRequest;
import java.sql.Connection;
import java.util.StringTokenizer;

/**
 * Only static methods and one static logger, so there is no per-instance state; every method takes
 * its settings, page parameters and loaded file lines through its arguments, and the files on disk
 * are the only data shared between calls.
 */
public class DashBoardFuns implements Serializable  {
  /**
   * Shared logger for the file and I/O failures that the methods catch and log instead of
   * rethrowing to the page code.
   */
  static Logger logger = Logger.getLogger(DashBoardFuns.class);

  /**
   * Looks up the display text for a language key such as gwLangDelete in the shared GlobalLangs
   * map; the labels, tooltips and confirmation texts on the generated pages go through it.
   */
  private static String GetLang(String pCode) {

    return (String) GlobalLangs.langMap.get(pCode);

  } 

  /**
   * Returns the description of dashboard pCode by scanning the code:description entries built by
   * DashPreparation or GlobalDashPreparation; an unknown code gives an empty string, which callers
   * write into an input field as is.
   */
  public static String GetDashDesc(String pCode,ArrayList dashPrepArr) {  

             String retStr = "";
             String lCode = "";
             String lDesc = "";
             String workLine = "";
             int lPos = 0;
      

         for (int i = 0; i < dashPrepArr.size(); i++) {

              workLine = (String) dashPrepArr.get(i);

              // The entry is split at its first colon only, so a description may itself contain
              // colons: "DSH0002:Q1: totals" gives code DSH0002 and description "Q1: totals".
              // Every entry needs a colon, which the preparation methods always add.
              lPos = workLine.indexOf(":");
              lCode = workLine.substring(0,lPos);
              lDesc = workLine.substring(lPos+1);

              // There is no break after a match, so if the same code appears twice the later entry
              // wins.
              if (pCode.equals(lCode)) retStr = lDesc;

         }  

        return retStr;  

  } 

  /**
   * Finds the #URL: line of frame pFrame (IF01 to IF04) inside dashboard block pCode of the loaded
   * lines and returns the text after the five-character prefix; a missing block, frame or line
   * gives an empty string.
   */
  public static String GetDashFrameURL(String pCode,String pFrame,ArrayList dshArr,Map gConMap) {  

             String retStr =  "";
             String gvLineSeparator = (String) gConMap.get("gvLineSeparator");
             String workLine = "";

             // inDNA marks being inside the wanted dashboard block and inTables being inside the
             // wanted frame within it; both are needed because every block repeats the same IF01
             // to IF04 tags.
             boolean inDNA = false;
             boolean inTables = false;

         for (int i = 0; i < dshArr.size(); i++) {

              workLine = (String) dshArr.get(i);

              // All tag tests look for the tag at column 0, so an indented tag would not be
              // recognised; FileDashLoad strips a stray leading character for this reason.
              if (inDNA) {

                   // The frame-closing test runs before the value test, so the closing line itself
                   // is never taken as a value.
                   if (workLine.indexOf("</"+pFrame+">") == 0) inTables = false;

                   if (inTables) {

                       if (workLine.indexOf("#URL:") == 0) {

                            // substring(5) drops "#URL:", e.g. "#URL:app?PTYPE_ID=7" yields
                            // "app?PTYPE_ID=7"; a second matching line in the same frame would
                            // overwrite the first.
                            retStr = workLine.substring(5);

                       } 


                   }

                   // Testing the block end first stops the scan from reading a later dashboard's
                   // frames of the same name; the frame-opening test comes after the value test,
                   // so inTables turns on only from the line following the opening tag.
                   if (workLine.indexOf("</"+pCode+">") == 0) inDNA = false;
                   if (workLine.indexOf("<"+pFrame+">") == 0) inTables = true;

              } else {
    
                   // Entering the block needs the full tag with its closing bracket, so code
                   // DSH0001 does not match a line starting "<DSH00011>".
                   if (workLine.indexOf("<"+pCode+">") == 0) inDNA = true;

              }

         }


         return retStr;

  } 

  /**
   * Same scan as GetDashFrameURL for the #POS: line, which holds the width:height:zIndex string
   * written by the generated transAction script, e.g. "2:1:3" for a frame two grid units wide, one
   * high, at z-index 3.
   */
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

                            // "#POS:1:1:0" yields "1:1:0"; an absent line leaves the empty string,
                            // which DashBoardHtml writes unchanged into the POSIFnn hidden field.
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

  /**
   * Same scan for the #TIT: line of one frame; the result is the frame's caption, which
   * DashBoardHtml puts into the TITIFnn field that the frame toolbars print from.
   */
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

                            // Strips the five-character "#TIT:" prefix, so "#TIT:Orders" gives
                            // "Orders" and an empty "#TIT:" line gives an empty caption.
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

  /**
   * Returns the layout line stored between <FRM_TYPE> and </FRM_TYPE> in block pCode, normally one
   * of the five strings the layout code tests: "2:2", "1:3", "3:1", "1-1:1:1" or "1:1:1-1".
   */
  public static String GetDashFrameType(String pCode,ArrayList dshArr,Map gConMap) {  

             String retStr =  "";
             String gvLineSeparator = (String) gConMap.get("gvLineSeparator");
             String workLine = "";

             boolean inDNA = false;
             boolean inTables = false;

         for (int i = 0; i < dshArr.size(); i++) {

              workLine = (String) dshArr.get(i);

              if (inDNA) {

                   // Unlike the frame lookups, whole lines are taken without a prefix, and the
                   // last line inside the section wins; closing before capturing and opening after
                   // it keeps both tag lines out of the result.
                   if (workLine.indexOf("</FRM_TYPE>") == 0) inTables = false;

                   if (inTables) {

                            // The captured line is used exactly as stored, so stray spaces would
                            // make it match none of the layout tests downstream.
                            retStr = workLine;

                   }

                   if (workLine.indexOf("</"+pCode+">") == 0) inDNA = false;
                   if (workLine.indexOf("<FRM_TYPE>") == 0) inTables = true;

              } else {
    
                   if (workLine.indexOf("<"+pCode+">") == 0) inDNA = true;

              }

         }

  
         // Anything shorter than two characters, including an unknown code or a block without a
         // FRM_TYPE section, falls back to the 2:2 quadrant layout.
         if (retStr.length() < 2) retStr = "2:2";

         return retStr;

  } 


  /**
   * Reads the URL last remembered for one frame of the current user from the one-line file
   * ApStr<frame>_<user>.sav that SaveActualFrame writes, so the BASIC dashboard reopens each frame
   * where the user left it.
   */
  public static String ReadActualFrame (String pgCode, Map sParMap, Map gConMap) {

             String gvSavePath = (String) gConMap.get("gvSavePath");
             String gvUser = (String) gConMap.get("gvUser");
             BufferedReader inWorkingFile = null;
             String workLine = "";

        try {

              // Only the first line is read; for an empty file readLine returns null, and that
              // null is what the method returns.
              inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStr" + pgCode + "_" + gvUser + ".sav"), "UTF-8")); 
              workLine = inWorkingFile.readLine();      

              inWorkingFile.close(); 

        } catch (IOException eInFile) {
                   // A frame never saved has no file; the resulting FileNotFoundException falls
                   // into this IOException handler, is logged, and gives an empty string that
                   // DashBoardHtml replaces with the empty-frame URL because it is shorter than
                   // two characters.
                   logger.error(eInFile.getMessage(), eInFile);
                   workLine = "";
        } 

        return workLine;
  }

  
  /**
   * Remembers the URL currently shown in a dashboard frame and mirrors it into the main page's
   * form, so reopening the BASIC dashboard and saving a named dashboard both see the frame's
   * latest content.
   */
  public static void SaveActualFrame(PrintWriter out, String pgCode, Map gConMap, Map sParMap, Map linkMap) {

             String gvUrl = (String) gConMap.get("gvUrl");
	         String gvSavePath = (String) gConMap.get("gvSavePath");

             String gvUser = (String) gConMap.get("gvUser");
               // A missing user becomes the marker "NULL", which turns off both the file write and
               // the script below, so such sessions remember nothing.
               if (gvUser == null) gvUser = "NULL";

             String pTypeId = (String) sParMap.get("PTYPE_ID");
             String aParams = (String) linkMap.get("ALL_PARAMS");

             String memLink = (String) linkMap.get("MEM_LINK");

             // Rebuilds the frame's request URL: gvUrl "app", PTYPE_ID "12", MEM_LINK
             // "&C_MEMORY=ON" and ALL_PARAMS "&F_X=1" give "app?PTYPE_ID=12&C_MEMORY=ON&F_X=1".
             // The link parts are appended as they are, so they carry their own leading "&", and a
             // missing entry is concatenated as the text null.
             String savedLine = gvUrl + "?PTYPE_ID=" + pTypeId + memLink + aParams;

        try {

              // Only pages whose code starts with IF0 (the four frames, not their HIF0 toolbars or
              // the main page) are remembered; the file is overwritten each time, so only the
              // latest URL is kept.
              if (!gvUser.equals("NULL")) if ( pgCode.indexOf("IF0") == 0) {

                BufferedWriter outWorkingFile = null;      
                outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStr" + pgCode + "_" + gvUser + ".sav"), "UTF-8")); 

                outWorkingFile.write(savedLine);      
                outWorkingFile.newLine();
                outWorkingFile.flush();
                outWorkingFile.close(); 

              }

        } catch (Exception eOutFile) {
                   // Write failures are logged and swallowed; the script line below is still
                   // emitted, so the form field may be newer than the file.
                   eOutFile.printStackTrace();
                   logger.error(eOutFile.getMessage(), eOutFile);
        }

        // The script runs inside the iframe and sets the parent's hidden field named URL plus the
        // frame code, e.g. URLIF02, which DashBoardHtml wrote; jsStr turns every character other
        // than letters, digits, underscore, hyphen and dot into an escape, so quotes in the URL
        // stay inside the string literal.
        if (!gvUser.equals("NULL")) if ( pgCode.indexOf("IF0") == 0) out.println("<SCRIPT LANGUAGE=\"JavaScript\">parent.document.forms['DashBoardForm'].URL" + pgCode + ".value = \"" + jsStr(savedLine) + "\"</SCRIPT>");

  }

  /**
   * Appends a new dashboard block to the user's ApStrDashB_<user>.sav file from the posted
   * description, layout and frame URLs, positions and titles, and returns its new code, e.g.
   * "DSH0013"; dashPrepArr must be the current entries of that file so the new number is one above
   * the highest in use.
   */
  public static String SaveDashBoardProc(ArrayList dashPrepArr,Map sParMap,Map gConMap,
                                         String pUrlDesc,String pFrmType,
                                         String posIF01,String urlIF01,String titIF01,
                                         String posIF02,String urlIF02,String titIF02,
                                         String posIF03,String urlIF03,String titIF03,
                                         String posIF04,String urlIF04,String titIF04) {

             String gvUrl = (String) gConMap.get("gvUrl");
             String gvSavePath = (String) gConMap.get("gvSavePath");

             String gvUser = (String) gConMap.get("gvUser");
               // A null user becomes "NULL" and, below, an empty one becomes "-1"; the value names
               // the file, so all sessions with the same marker write to the same file.
               if (gvUser == null) gvUser = "NULL";

             // gdSysDate is written as is into both the CREATE and the UPDATE stamp.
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

        // Finds the highest number among existing codes, so new codes keep growing even after
        // deletions in the middle of the list.
        for (int i = 0; i < dashPrepArr.size(); i++) {

             workLine = (String) dashPrepArr.get(i);
             lPos = workLine.indexOf(":");
             lCode = workLine.substring(0,lPos);

             try {

                 lCurrCode = 0;
                 // Drops the three-letter prefix and parses the rest, e.g. "DSH0012:Sales" gives
                 // code "DSH0012", rest "0012", number 12; a rest that is not an integer counts as
                 // 0 through the catch.
                 lCode = lCode.substring(3);
                 lCurrCode = Integer.valueOf(lCode).intValue();

             } catch (Exception eWorkLine) {
                  lCurrCode = 0;
             }

             // Equal values leave iMax unchanged, so duplicate codes have no effect on the result.
             if ( iMax <= lCurrCode ) iMax = lCurrCode;

        }

        // Zero-pads iMax+1 to four digits by prefixing "00000" and keeping the last four
        // characters: 12 + 1 gives "0000013", whose last four are "0013". From 10000 on only the
        // last four digits stay, so 10000 would become "0000".
        lNewCode = lNewCode + String.valueOf(iMax+1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos-4);


        try {

              BufferedWriter outWorkingFile = null;      
              // Opened in append mode, so existing blocks are never rewritten here; lines are
              // written in the order the lookups expect: description line, CREATE and UPDATE
              // stamps, FRM_TYPE section, then IF01 to IF04 each with #URL:, #POS: and #TIT:.
              outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrDashB_" + gvUser + ".sav",true), "UTF8"));

              // The description follows the tag on the same line, which is where DashPreparation
              // reads it from.
              outWorkingFile.write("<DSH" + lNewCode + ">" + pUrlDesc);      
              outWorkingFile.newLine();

              // Creation and update stamps start equal; UpdateDashBoardProc later replaces only
              // the UPDATE line, so CREATE keeps the original author and date.
              outWorkingFile.write("<CREATE>" + gvUser + ":" + gdSysDate + "</CREATE>");      
              outWorkingFile.newLine();

              outWorkingFile.write("<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>");      
              outWorkingFile.newLine();

              outWorkingFile.write("<FRM_TYPE>");      
              outWorkingFile.newLine();

              // The layout string sits alone on its own line because GetDashFrameType returns
              // whole lines found between the tags.
              outWorkingFile.write(pFrmType);     
              outWorkingFile.newLine();

              outWorkingFile.write("</FRM_TYPE>");      
              outWorkingFile.newLine();

              // Each frame section repeats the same three prefixed lines; the lookups find them by
              // frame tag and prefix and strip the five-character prefix again.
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

              // The closing tag repeats the code so DashPreparation, the lookups, the update and
              // the delete can tell where this block ends.
              outWorkingFile.write("</DSH" + lNewCode + ">");      
              outWorkingFile.newLine();


              outWorkingFile.flush();
              outWorkingFile.close(); 

        } catch (Exception eOutFile) {
                   // Write failures are only printed and logged; the new code is returned either
                   // way.
                   eOutFile.printStackTrace();
                   logger.error(eOutFile.getMessage(), eOutFile);
        }
 
        // The returned code, e.g. "DSH0013", is what SaveDashBoardPage keeps to switch its form
        // into update mode.
        return "DSH" + lNewCode; 
  } 

  /**
   * Rewrites the user's dashboard file with block pCode given a new description, a fresh UPDATE
   * stamp and new titles for IF01 to IF04, while URLs, positions and layout stay as stored; dshArr
   * must hold the file's current lines because the whole file is rebuilt from it and overwritten.
   */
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
 
   // First pass copies the block's lines, opening and closing tag included, into origDashArr;
   // lines of other blocks are ignored here.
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

        // Second pass rewrites the copied block; inFrame names the frame currently open and
        // titleUpdated records whether its #TIT: line has been seen.
        inFrame = "";

   for (int i = 0; i < origDashArr.size(); i++) {

        workLine = (String) origDashArr.get(i);

        // The opening line is rebuilt from the tag and updDesc, so the old description is dropped
        // entirely.
        if (workLine.indexOf("<" + pCode + ">" ) == 0) workLine = "<" + pCode + ">" + updDesc;
        if (workLine.indexOf("<UPDATE>" ) == 0) workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>";

        // While no frame is open inFrame is empty and this tests for the prefix "</>", which none
        // of the lines this class writes begins with; so the test fires only on the closing tag of
        // the frame currently open.
        if (workLine.indexOf("</" + inFrame + ">") == 0) {

            // A frame section with no #TIT: line gets one inserted just before its closing tag, so
            // every frame ends up with a title line carrying the new title.
            if (!titleUpdated) {

                  if (inFrame.equals("IF01")) newDashArr.add("#TIT:" +  titIF01);
                  if (inFrame.equals("IF02")) newDashArr.add("#TIT:" +  titIF02);
                  if (inFrame.equals("IF03")) newDashArr.add("#TIT:" +  titIF03);
                  if (inFrame.equals("IF04")) newDashArr.add("#TIT:" +  titIF04);

            }
                  
            inFrame = "";
            // Setting titleUpdated after a close stops a second insertion should another closing
            // tag follow before the next frame opens.
            titleUpdated = true;
        }


        // Opening a frame resets the flag, so each of the four frames is checked on its own.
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

        // Each existing title line is replaced with the new title of the frame currently open; a
        // #TIT: line outside any frame matches no branch and keeps its text.
        if (workLine.indexOf("#TIT:") == 0) {
    
            if (inFrame.equals("IF01")) workLine = "#TIT:" +  titIF01;
            if (inFrame.equals("IF02")) workLine = "#TIT:" +  titIF02;
            if (inFrame.equals("IF03")) workLine = "#TIT:" +  titIF03;
            if (inFrame.equals("IF04")) workLine = "#TIT:" +  titIF04;
   
            titleUpdated = true;

        }

        newDashArr.add(workLine);
   }


   // Third pass copies every line outside the block and splices the rebuilt block in where the old
   // opening tag stood, so the order of blocks in the file is kept.
   inDNA = false;

   for (int i = 0; i < dshArr.size(); i++) {

        workLine = (String) dshArr.get(i);

        if (inDNA) {

             if (workLine.indexOf("</" + pCode + ">") == 0) inDNA = false;

        } else {

             if (workLine.indexOf("<" + pCode + ">") == 0) {

                 inDNA = true;
                 // The old block's own lines are skipped while inDNA is set; only the rebuilt copy
                 // goes into the new list.
                 for (int j=0; j < newDashArr.size(); j++) newDshArr.add((String) newDashArr.get(j));

             } else {
                newDshArr.add(workLine); 
             }
        }
   }

        try {

              BufferedWriter outWorkingFile = null;      
              // Opened without append, so the file is replaced by newDshArr; if pCode was not
              // found the loaded content is written back unchanged.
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

   /**
    * Removes block pCode from the user's dashboard file by keeping every other line of dshArr and
    * overwriting the file with them; a block without a closing tag loses everything from its
    * opening tag to the end of the list.
    */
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
 
   // A single pass suffices because nothing is rebuilt: lines from the opening tag through the
   // closing tag are simply not copied.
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
              // The file is overwritten, so dshArr must be the file's current content or other
              // changes made since loading are lost.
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

   /**
    * Loads all lines of the current user's dashboard file in order; a missing file gives an empty
    * list without logging, so a user with no saved dashboards simply sees none.
    */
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

                         // A line with one leading character before "<DSH" has that character
                         // removed so the column-0 tag tests still find it, e.g. "x<DSH0001>Sales"
                         // becomes "<DSH0001>Sales"; a tag at column 0 is left as it is.
                         if ((workLine.indexOf("<DSH") >=0 ) && (workLine.indexOf("<DSH") < 2)) workLine = workLine.substring(workLine.indexOf("<DSH"));

                         dshArr.add(workLine);

                   }
                       inWorkingFile.close(); 

              } catch (FileNotFoundException eNoFile) {    
              } catch (IOException eInFile) {
                   // Only read errors other than a missing file reach this handler; the
                   // FileNotFoundException branch just above swallows the missing-file case
                   // without a log entry.
                   logger.error(eInFile.getMessage(), eInFile);
              }

    return dshArr; 
  } 


  /**
   * Reduces loaded dashboard lines to one "code:description" entry per block in file order, e.g.
   * "<DSH0002>Sales" becomes "DSH0002:Sales"; only the opening line of each block is read.
   */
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

              // Inside a block every line is skipped until one starts with "</DSH", so a line in
              // the block that happens to start with "<DSH" cannot create a second entry.
              if (inDSH) {
 
                   if (workLine.indexOf("</DSH") == 0) inDSH = false;
          
              } else {
    
                   if (workLine.indexOf("<DSH") == 0) {

                       inDSH = true;
                       // The code is the text between the leading "<" and the first ">", so the
                       // description after it may itself contain ">" characters.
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

  /**
   * Writes the body of a resize handler: inside a frame showing a graph it sizes the page's first
   * applet to the window, and on the main dashboard page it asks each of the four frames to resize
   * its own applet.
   */
  public static void DashBoardJavaScriptResize(PrintWriter out,String pgCode, Map sParMap) {   

          String cGraph = (String) sParMap.get("C_GRAPH"); 

          // Applet resizing applies only when C_GRAPH is ON and the page is one of the IF0 frames;
          // C_GRAPH must be present in sParMap because equals is called on it.
          if ( (cGraph.equals("ON")) && (pgCode.indexOf("IF0") == 0)) {

       out.println("var D = document;");
       // The applet gets the window size less 22 pixels in width and 32 in height, never below 100
       // by 100; e.g. an 800 by 600 frame gives 778 by 568, and a 90-pixel-wide one gives 100.
       out.println("var origW = document.body.offsetWidth-22;");
       out.println("var origH = Math.max(Math.max(D.body.offsetHeight, D.documentElement.offsetHeight), Math.max(D.body.clientHeight, D.documentElement.clientHeight))-32;");
       out.println("if (origW < 100) origW = 100;");
       out.println("if (origH < 100) origH = 100;");
       // After resizing, window.scroll(0,5000) moves the frame's view towards its bottom.
       out.println("document.applets[0].width=origW;document.applets[0].height=origH;window.scroll(0,5000);");

          }


      // BASIC and any DSH or GDB code mean the main page that holds the four frames.
      if ((pgCode.equals("BASIC")) || (pgCode.indexOf("DSH") == 0) || (pgCode.indexOf("GDB") == 0)) {


       out.println("document.getElementById('IF01').contentWindow.GrAppletResize();");
       out.println("document.getElementById('IF02').contentWindow.GrAppletResize();");
       out.println("document.getElementById('IF03').contentWindow.GrAppletResize();");
       out.println("document.getElementById('IF04').contentWindow.GrAppletResize();");

       // Each frame's resize runs once now and once more after 100 ms through setTimeout.
       out.println("var a01 = window.setTimeout(\"document.getElementById('IF01').contentWindow.GrAppletResize();\",100); ");
       out.println("var a02 = window.setTimeout(\"document.getElementById('IF02').contentWindow.GrAppletResize();\",100); ");
       out.println("var a03 = window.setTimeout(\"document.getElementById('IF03').contentWindow.GrAppletResize();\",100); ");
       out.println("var a04 = window.setTimeout(\"document.getElementById('IF04').contentWindow.GrAppletResize();\",100); ");

      }


  }
  
  /**
   * Writes onload script statements that colour the frame-number images to show which frame is the
   * current link target.
   */
  public static void DashBoardJavaScriptOnLoad(PrintWriter out,String pgCode) {   

      // On the main page the target is read from the hidden F_DBTARGET field and passed as both
      // arguments, which makes that frame's image show its active variant.
      if ((pgCode.equals("BASIC")) || (pgCode.indexOf("DSH") == 0) || (pgCode.indexOf("GDB") == 0)) {

         out.println("  var newTarget = document.forms['DashBoardForm'].F_DBTARGET.value;");
         out.println("  targetsImgColorize(newTarget,newTarget);");

      } else {

        // Frame pages and their toolbar frames only act when framed (window.self differs from
        // window.parent) and call the parent's FindImgTargetsColorize after one second.
        if ((pgCode.indexOf("IF0") ==0) || (pgCode.indexOf("HIF0") ==0)) out.println("  if(window.self != window.parent) var act = window.setTimeout(\"parent.FindImgTargetsColorize();\",1000);");

      }

  }


  // ---- members moved from DashBoardFuns.2.java



	public static void DashBoardJavaScript(PrintWriter NESTout, String pgCode, String pFrmType, Map gConMap) {
		// Writes the script block for a dashboard page: for the main page (BASIC, DSH or GDB
		// codes) it generates setFrames, which lays out the four iframes for the layout and
		// replays saved positions, and transAction, which grows or shrinks one frame; for a frame
		// page (IF0x) it generates the mouse-gesture and toolbar handlers that call the parent's
		// transAction; other pages get only the image-colouring helpers.
		String gvImgPath = (String)gConMap.get("gvImgPath");
		String frmType = pFrmType;
		ArrayList dshArr = new ArrayList();
		ArrayList dashPrepArr = new ArrayList();
		// A saved dashboard's stored layout overrides pFrmType; DSHNEW, posted by the
		// new-dashboard menu together with a chosen F_DBTYPE, keeps the type passed in.
		if ((pgCode.indexOf("DSH") == 0) && ! pgCode.equals("DSHNEW")) {
			dshArr = FileDashLoad(gConMap);
			dashPrepArr = DashPreparation(dshArr);
			frmType = GetDashFrameType(pgCode,dshArr,gConMap);
		}
		// Global dashboards read their layout from the shared global file instead of the user's
		// file.
		if ((pgCode.indexOf("GDB") == 0) && ! pgCode.equals("GDBNEW")) {
			dshArr = FileGlobalDashLoad(gConMap);
			dashPrepArr = GlobalDashPreparation(dshArr);
			frmType = GetDashFrameType(pgCode,dshArr,gConMap);
		}
		// Once the layout is known every DSH or GDB code is handled as the main page.
		if (pgCode.indexOf("DSH") == 0) pgCode = "BASIC";
		if (pgCode.indexOf("GDB") == 0) pgCode = "BASIC";
		if (pgCode.equals("BASIC")) {
			NESTout.println("<script type=\"text/javascript\" language=\"javascript\">");
			// The main page's targetsImgColorize forwards to each frame, so all four frame-number
			// images are repainted whenever the target changes.
			NESTout.println("function targetsImgColorize(newTarget,resTarget) { ");
			NESTout.println("  document.getElementById('IF01').contentWindow.targetImgColorize('IF01',newTarget,resTarget);");
			NESTout.println("  document.getElementById('IF02').contentWindow.targetImgColorize('IF02',newTarget,resTarget);");
			NESTout.println("  document.getElementById('IF03').contentWindow.targetImgColorize('IF03',newTarget,resTarget);");
			NESTout.println("  document.getElementById('IF04').contentWindow.targetImgColorize('IF04',newTarget,resTarget);");
			NESTout.println("} ");
			// setFrames positions the frames absolutely inside the body and sizes them from the
			// body's client size; DashBoardBodyDef calls it on load and on every resize, and
			// DashBoardHtml once right after the form.
			NESTout.println("function setFrames(type)");
			NESTout.println("{");
			NESTout.println("  var myWidth = document.body.clientWidth;");
			NESTout.println("  var myHeight = document.body.clientHeight;");
			NESTout.println("  var obj01 = document.getElementById('IF01');");
			NESTout.println("  var obj02 = document.getElementById('IF02');");
			NESTout.println("  var obj03 = document.getElementById('IF03');");
			NESTout.println("  var obj04 = document.getElementById('IF04');");
			NESTout.println("  obj01.style.position=\"absolute\";");
			NESTout.println("  obj02.style.position=\"absolute\";");
			NESTout.println("  obj03.style.position=\"absolute\";");
			NESTout.println("  obj04.style.position=\"absolute\";");
			// Half widths for the three layouts built on two columns: 2:2 quadrants, 1:3 with one
			// tall frame at the left and three stacked at the right, and 3:1, its mirror image.
			if (frmType.equals("2:2") || frmType.equals("1:3") || frmType.equals("3:1")) {
				NESTout.println("  obj01.style.width=myWidth/2;");
				NESTout.println("  obj02.style.width=myWidth/2;");
				NESTout.println("  obj03.style.width=myWidth/2;");
				NESTout.println("  obj04.style.width=myWidth/2;");
			}
			// Three-column layouts: in 1-1:1:1 IF01 spans the full width above IF02 to IF04, in
			// 1:1:1-1 IF04 spans it below IF01 to IF03, and the other frames get a third each.
			if (frmType.equals("1-1:1:1") || frmType.equals("1:1:1-1")) {
				if (frmType.equals("1-1:1:1")) NESTout.println("  obj01.style.width=myWidth;");
				else NESTout.println("  obj01.style.width=myWidth/3;");
				NESTout.println("  obj02.style.width=myWidth/3;");
				NESTout.println("  obj03.style.width=myWidth/3;");
				NESTout.println("  obj04.style.width=myWidth/3;");
				if (frmType.equals("1:1:1-1")) NESTout.println("  obj04.style.width=myWidth;");
				else NESTout.println("  obj04.style.width=myWidth/3;");
			}
			// Half heights for the layouts with two rows; 1:3 and 3:1 use thirds below instead.
			if (frmType.equals("2:2") || frmType.equals("1-1:1:1") || frmType.equals("1:1:1-1")) {
				NESTout.println("  obj01.style.height=myHeight/2;");
				NESTout.println("  obj02.style.height=myHeight/2;");
				NESTout.println("  obj03.style.height=myHeight/2;");
				NESTout.println("  obj04.style.height=myHeight/2;");
			}
			// In 1:3 IF01 is full height and the other three a third each; 3:1 makes IF04 full
			// height and stacks IF01 to IF03 in thirds.
			if (frmType.equals("1:3") || frmType.equals("3:1")) {
				if (frmType.equals("1:3")) NESTout.println("  obj01.style.height=myHeight;");
				else NESTout.println("  obj01.style.height=myHeight/3;");
				NESTout.println("  obj02.style.height=myHeight/3;");
				NESTout.println("  obj03.style.height=myHeight/3;");
				if (frmType.equals("3:1")) NESTout.println("  obj04.style.height=myHeight;");
				else NESTout.println("  obj04.style.height=myHeight/3;");
			}
			// Quadrant order: IF01 top left, IF02 top right, IF03 bottom left, IF04 bottom right;
			// a 1000 by 600 body puts IF04 at left 500, top 300.
			if (frmType.equals("2:2")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=myWidth/2;");
				NESTout.println("  obj03.style.left=0;");
				NESTout.println("  obj04.style.left=myWidth/2;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=0;");
				NESTout.println("  obj03.style.top=myHeight/2;");
				NESTout.println("  obj04.style.top=myHeight/2;");
			}
			// In 1:3 IF02, IF03 and IF04 share the right half at tops 0, a third and two thirds; a
			// 600-pixel body gives tops 0, 200 and 400.
			if (frmType.equals("1:3")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=myWidth/2;");
				NESTout.println("  obj03.style.left=myWidth/2;");
				NESTout.println("  obj04.style.left=myWidth/2;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=0;");
				NESTout.println("  obj03.style.top=myHeight/3;");
				NESTout.println("  obj04.style.top=(myHeight/3)*2;");
			}
			// In 3:1 IF01 to IF03 stack on the left at tops 0, a third and two thirds, and IF04
			// fills the right half from the top.
			if (frmType.equals("3:1")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=0;");
				NESTout.println("  obj03.style.left=0;");
				NESTout.println("  obj04.style.left=myWidth/2;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=myHeight/3;");
				NESTout.println("  obj03.style.top=(myHeight/3)*2;");
				NESTout.println("  obj04.style.top=0;");
			}
			// In 1-1:1:1 IF01 fills the top half and IF02 to IF04 sit side by side in the bottom
			// half at lefts 0, a third and two thirds.
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=0;");
				NESTout.println("  obj03.style.left=myWidth/3;");
				NESTout.println("  obj04.style.left=(myWidth/3)*2;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=myHeight/2;");
				NESTout.println("  obj03.style.top=myHeight/2;");
				NESTout.println("  obj04.style.top=myHeight/2;");
			}
			// In 1:1:1-1 IF01 to IF03 sit side by side in the top half and IF04 fills the bottom
			// half from left 0.
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=myWidth/3;");
				NESTout.println("  obj03.style.left=(myWidth/3)*2;");
				NESTout.println("  obj04.style.left=0;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=0;");
				NESTout.println("  obj03.style.top=0;");
				NESTout.println("  obj04.style.top=myHeight/2;");
			}
			// The rest of setFrames restores a saved arrangement from the POSIFnn fields, which
			// hold width units, height units and z-index separated by colons; a field that is
			// missing is skipped.
			NESTout.println("    var posobj01 = document.forms['DashBoardForm'].elements['POSIF01'];");
			NESTout.println("    var posobj02 = document.forms['DashBoardForm'].elements['POSIF02'];");
			NESTout.println("    var posobj03 = document.forms['DashBoardForm'].elements['POSIF03'];");
			NESTout.println("    var posobj04 = document.forms['DashBoardForm'].elements['POSIF04'];");
			
			// In 2:2 a width of 2 units means the frame was widened to the full page and a height
			// of 2 that it was made full height, so the matching transAction steps are replayed;
			// the letter depends on the frame's corner, e.g. IF02 widens to the left with L and
			// IF03 grows upward with T.
			if (frmType.equals("2:2")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				// substr(0,1) is the width digit and substr(2,1) the height digit, so "2:1:5"
				// replays only the widening; type 2 keeps transAction from writing the POS fields
				// back while the saved state is replayed.
				NESTout.println("      if (posobj01.value.substr(0,1) == '2') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '2') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '2') transAction('IF02','L',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '2') transAction('IF02','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '2') transAction('IF03','R',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '2') transAction('IF03','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '2') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '2') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			// In 1:3 full height is three units, so the height digit is compared with 3, while the
			// width test stays at 2 because there are two columns.
			if (frmType.equals("1:3")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				NESTout.println("      if (posobj01.value.substr(0,1) == '2') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '3') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '2') transAction('IF02','L',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '3') transAction('IF02','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '2') transAction('IF03','L',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '3') transAction('IF03','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '2') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '3') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			// 3:1 mirrors 1:3: IF01 to IF03 in the left column widen with R, IF04 at the right
			// widens with L, and full height is again 3 units.
			if (frmType.equals("3:1")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				NESTout.println("      if (posobj01.value.substr(0,1) == '2') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '3') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '2') transAction('IF02','R',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '3') transAction('IF02','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '2') transAction('IF03','R',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '3') transAction('IF03','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '2') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '3') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			// In the three-column layouts full width is 3 units and full height 2, so the digits
			// compared swap relative to 1:3.
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				NESTout.println("      if (posobj01.value.substr(0,1) == '3') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '2') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '3') transAction('IF02','R',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '2') transAction('IF02','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '3') transAction('IF03','R',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '2') transAction('IF03','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '3') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '2') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			// In 1:1:1-1 the top-row frames grow downward with D, and IF04, which already spans
			// the width, is only checked for height.
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				NESTout.println("      if (posobj01.value.substr(0,1) == '3') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '2') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '3') transAction('IF02','L',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '2') transAction('IF02','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '3') transAction('IF03','L',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '2') transAction('IF03','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '3') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '2') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			
			NESTout.println("} ");
			// transAction(frame, action, type) changes one frame; each letter names where the
			// frame's free edge moves, so R, L, D and T move it right, left, down or up, and the
			// two-letter actions do both; only the branches for the current layout are emitted.
			NESTout.println("function transAction(frame,action,type)");
			NESTout.println("{");
			NESTout.println("  var myWidth = document.body.clientWidth;");
			NESTout.println("  var myHeight = document.body.clientHeight; ");
			NESTout.println("  var obj = document.getElementById(frame);");
			NESTout.println("  var obj01 = document.getElementById('IF01');");
			NESTout.println("  var obj02 = document.getElementById('IF02');");
			NESTout.println("  var obj03 = document.getElementById('IF03');");
			NESTout.println("  var obj04 = document.getElementById('IF04');");
			// Full-size states are recognised by comparing style strings such as myWidth + "px"
			// and myHeight-1 + "px"; the actions set full height as myHeight-1, so "599px" in a
			// 600-pixel body marks a full-height frame.
			NESTout.println("  if (frame == \"IF01\") {");
			
			// 2:2, IF01 at the top left: frames overlap instead of reflowing, so R widens IF01
			// over IF02 and raises it to z-index 1 while IF02 and IF04 drop to 0.
			if (frmType.equals("2:2")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				// D makes IF01 full height; if IF03 spans the page IF01 is lifted above it,
				// otherwise IF03 is collapsed to height 0, and a full-width IF01 also collapses
				// IF04.
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      if (obj03.style.width==myWidth + \"px\") {");
				NESTout.println("        obj.style.zIndex = 1;");
				NESTout.println("        if (obj03.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj03.style.zIndex + 2;");
				NESTout.println("      } else obj03.style.height=0;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") {");
				NESTout.println("        obj04.style.height=0;");
				NESTout.println("      }");
				NESTout.println("      if (obj04.style.left==\"0px\") obj.style.zIndex = obj04.style.zIndex + 1;");
				NESTout.println("    }");
				// L returns IF01 to half width; if IF01 is full height, IF04 gets back half
				// height, or nearly full height when IF04 sits at the top.
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        obj04.style.height=myHeight/2;");
				NESTout.println("        if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("      }");
				NESTout.println("    }");
				// T returns IF01 to half height and gives IF03 back its half, or nearly full
				// height when IF03 was moved up; IF01's z-index drops to 0 unless it still spans
				// the page.
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      if (obj03.style.top==\"0px\") obj03.style.height=myHeight-1;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") {");
				NESTout.println("        obj04.style.height=myHeight/2;");
				NESTout.println("        if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("      }");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") obj.style.zIndex = (obj02.style.zIndex)*2 + 1;");
				NESTout.println("      else obj.style.zIndex = 0;");
				NESTout.println("    }");
				// RD and LT are IF01's enlarge and shrink buttons, combining R with D and L with T
				// in one step.
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = (obj02.style.zIndex)*2 + 1;");
				NESTout.println("      if (obj03.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj03.style.zIndex + 2;");
				NESTout.println("      if (obj04.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj04.style.zIndex + 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("      else obj04.style.height=myHeight/2;");
				NESTout.println("    }");
			}
			// In 1:3 IF01 is already full height, so D and T do nothing and only the width
			// changes, with z-index 3 to cover the right column.
			if (frmType.equals("1:3")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// In 3:1 IF01 to IF03 share the left column, so widening IF01 also widens IF02 and
			// IF03, with descending z-indexes 3, 2 and 1 to keep the stack order.
			if (frmType.equals("3:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.zIndex = 2;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				// A full-height IF01 keeps its z-index when narrowed, so it still covers IF02 and
				// IF03.
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.zIndex = 2;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// In 1-1:1:1 IF01 already spans the width, so only D and T act, making it full height
			// above the bottom row or returning it to the top half.
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// 1:1:1-1, IF01 at the top left: D stretches the whole top row to full height with
			// z-indexes 3, 2 and 1; R widens IF01 alone with z-index 3.
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj02.style.zIndex = 2;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj02.style.zIndex = 2;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.left=myWidth/3;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=(myWidth/3)*2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			NESTout.println ("  }");
			// IF02 sits at the top right in 2:2, so R narrows it back to the right half and L
			// widens it to the full page from left 0.
			NESTout.println("  if (frame == \"IF02\") {");
			
			if (frmType.equals("2:2")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				// When a full-height IF02 is narrowed, IF03 gets its height back if IF01 is not
				// full height, and IF04 if it was moved to the left edge, each half or nearly full
				// by where it now sits; a half-height IF02 just drops to z-index 0.
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        if (obj01.style.height!=myHeight-1 + \"px\") {");
				NESTout.println("          obj03.style.height=myHeight/2;");
				NESTout.println("          if (obj03.style.top== \"0px\") obj03.style.height=myHeight-1;");
				NESTout.println("        }");
				NESTout.println("        if (obj04.style.left==\"0px\") {");
				NESTout.println("          obj04.style.height=myHeight/2;");
				NESTout.println("          if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("          obj.style.zIndex = obj04.style.zIndex +2;");
				NESTout.println("        }");
				NESTout.println("      } else obj.style.zIndex = 0;");
				NESTout.println("    }");
				// D: a left-moved IF04 is covered by raising IF02 above it, otherwise IF04 is
				// collapsed; an IF02 already at left 0 also collapses IF03, and a full-width IF03
				// is outranked by z-index.
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      if (obj04.style.left==\"0px\") obj.style.zIndex = obj04.style.zIndex + 2;");
				NESTout.println("      else obj04.style.height=0;");
				NESTout.println("      if (obj.style.left==0 + \"px\") obj03.style.height=0;");
				NESTout.println("      if (obj03.style.width==myWidth + \"px\") {");
				NESTout.println("        if (obj03.style.zIndex>=obj.style.zIndex) {");
				NESTout.println("          if (obj03.style.zIndex==0) obj.style.zIndex = 2;");
				NESTout.println("          else obj.style.zIndex = obj03.style.zIndex + 3;");
				NESTout.println("        }");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj01.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        obj.style.zIndex = obj01.style.zIndex + 1;");
				NESTout.println("      } else obj01.style.zIndex = 0;");
				NESTout.println("      if (obj03.style.top==\"0px\") {");
				NESTout.println("        obj.style.zIndex = 2;");
				NESTout.println("        if (obj03.style.zIndex > obj.style.zIndex) obj.style.zIndex = obj.style.zIndex + 4;");
				NESTout.println("      }");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") obj03.style.height=0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.left==\"0px\") {");
				NESTout.println("        if (obj01.style.zIndex==0) obj.style.zIndex = 0;");
				NESTout.println("        else obj.style.zIndex = obj01.style.zIndex +1;");
				NESTout.println("      } else obj.style.zIndex = 0;");
				NESTout.println("      if (obj03.style.width==myWidth + \"px\") obj03.style.height=myHeight/2;");
				NESTout.println("      else obj04.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.left==0 + \"px\") obj03.style.height=myHeight/2;");
				NESTout.println("    }");
				// LD and RT are IF02's enlarge and shrink buttons; LD collapses IF03 and IF04
				// instead of only covering them.
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj03.style.height=0;");
				NESTout.println("      obj04.style.height=0;");
				NESTout.println("      if (obj01.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj.style.zIndex + 4;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("      if (obj03.style.top==\"0px\") obj03.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// In 1:3 IF02 to IF04 form the right column, so R and L move the whole column
			// together, keeping widths, lefts and z-indexes in step.
			if (frmType.equals("1:3")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.left=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth/2;");
				NESTout.println("      obj04.style.left=myWidth/2;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				// D enlarges IF02 over the frames below it with z-index 2; T returns it to one
				// third with z-index 0.
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.left=0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth;");
				NESTout.println("      obj04.style.left=0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj03.style.left=0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.left=0;");
				NESTout.println("      obj04.style.width=myWidth;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=myWidth/2;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.height=myHeight/3;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.left=myWidth/2;");
				NESTout.println("      obj04.style.width=myWidth/2;");
				NESTout.println("      obj04.style.height=myHeight/3;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// In 3:1 widening IF02 widens the whole left column; IF01 gets z-index 3 above it
			// unless IF02 has been moved to the top.
			if (frmType.equals("3:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.width=myWidth;");
				NESTout.println("      if (obj.style.top!=\"0px\") obj01.style.zIndex = 3;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				// D moves IF02 to the top and makes it full height, dropping IF01 behind it to
				// z-index 0.
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.width=myWidth/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=myHeight/3;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") { ");
				NESTout.println("        obj01.style.zIndex = 3;");
				NESTout.println("        obj03.style.zIndex = 1;");
				NESTout.println("      }");
				NESTout.println("    }");
				// In 3:1 the diagonal actions act alike in pairs, so LD equals RD and RT equals LT
				// for IF02.
				NESTout.println("    if ((action == \"LD\") || (action == \"RD\")) {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if ((action == \"RT\") || (action == \"LT\")) {");
				NESTout.println("      obj.style.top=myHeight/3;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.width=myWidth/2;");
				NESTout.println("      obj01.style.height=myHeight/3;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.height=myHeight/3;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// 1-1:1:1: IF02 is the bottom-left frame; R spreads it over the full width above IF03
			// and IF04, L returns it to the first third, and D and T move the whole bottom row's
			// top edge.
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.top=myHeight/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj04.style.top=myHeight/2;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj03.style.top=0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj04.style.top=0;");
				NESTout.println("      obj04.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj03.style.top=0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.top=0;");
				NESTout.println("      obj04.style.height=myHeight-1;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.top=myHeight/2;");
				NESTout.println("      obj03.style.width=myWidth/3;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.top=myHeight/2;");
				NESTout.println("      obj04.style.width=myWidth/3;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// 1:1:1-1: IF02 is the middle top frame; L spreads it from the left edge across the
			// whole width and R returns it to the middle third.
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=myWidth/3;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") obj01.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.height=myHeight-1;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj01.style.zIndex = 3;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") obj01.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.height=myHeight/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.left=myWidth/3;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.width=myWidth/3;");
				NESTout.println("      obj01.style.height=myHeight/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/3;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			NESTout.println ("  }");
			// IF03 is at the bottom left in 2:2: R widens it over IF04 with a z-index above
			// IF04's, and T moves its top edge to 0 for full height.
			NESTout.println("  if (frame == \"IF03\") {");
			
			if (frmType.equals("2:2")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = obj04.style.zIndex + 3;");
				NESTout.println("    }");				
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") obj.style.zIndex = obj04.style.zIndex + 3;");
				NESTout.println("      else obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      if (obj04.style.top!=\"0px\") {");
				NESTout.println("        if (obj02.style.height != myHeight-1 + \"px\") obj04.style.height=myHeight/2;");
				NESTout.println("      }");
				// When IF03 is at the top and IF01 has z-index 1, narrowing keeps IF03 at z-index
				// 3 so it stays above IF01.
				NESTout.println("      if ((obj.style.top==\"0px\") && (obj01.style.zIndex==1)) obj.style.zIndex = 3;");
				NESTout.println("      else obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      if (obj01.style.zIndex==1) obj.style.zIndex = 3;");
				NESTout.println("      if ((obj.style.width==myWidth + \"px\") && (obj04.style.zIndex>0)) obj.style.zIndex = obj04.style.zIndex + 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("      else obj04.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.zIndex = obj04.style.zIndex + 3;");
				NESTout.println("      if (obj02.style.zIndex>obj.style.zIndex) obj.style.zIndex = (obj02.style.zIndex*2) + 3");
				NESTout.println("    }");
			}
			// 1:3: IF03 is the middle of the right column; T and the RT or LT diagonals take over
			// the whole page with z-index 1, while L and R also move IF02 and IF04.
			if (frmType.equals("1:3")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.left=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth/2;");
				NESTout.println("      obj04.style.left=myWidth/2;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.top=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.left=0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth;");
				NESTout.println("      obj04.style.left=0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if ((action == \"LD\") || (action == \"RD\")) {");
				NESTout.println("      obj.style.top=myHeight/3;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.left=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth/2;");
				NESTout.println("      obj04.style.left=myWidth/2;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if ((action == \"RT\") || (action == \"LT\")) {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.left=0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth;");
				NESTout.println("      obj04.style.left=0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// 3:1: IF03 is the bottom of the left column; T extends it to the top, D returns it to
			// the lowest third, and widening keeps IF01 and IF02 above it by z-index.
			if (frmType.equals("3:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj01.style.width=myWidth;");
				NESTout.println("      if (obj.style.top!=\"0px\") obj01.style.zIndex = 3;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      if (obj.style.top!=\"0px\") obj02.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.top=(myHeight/3)*2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") { ");
				NESTout.println("        obj01.style.zIndex = 3;");
				NESTout.println("        obj02.style.zIndex = 2;");
				NESTout.println("        obj.style.zIndex = 1;");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.width=myWidth/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.top=(myHeight/3)*2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj01.style.width=myWidth/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj01.style.width=myWidth;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("    }");
			}
			// 1-1:1:1: IF03 is the middle frame of the bottom row; R spreads it from left 0 over
			// the full width, L returns it to the middle third, and D and T move the whole bottom
			// row.
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.top=myHeight/2;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj04.style.top=myHeight/2;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.left=myWidth/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj02.style.top=0;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj04.style.top=0;");
				NESTout.println("      obj04.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.left=myWidth/3;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.top=myHeight/2;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj04.style.top=myHeight/2;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.top=0;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj04.style.top=0;");
				NESTout.println("      obj04.style.height=myHeight-1;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// 1:1:1-1: IF03 is the right frame of the top row; L spreads it from left 0, R returns
			// it to the last third, and D or T lengthen or shorten the whole top row.
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=(myWidth/3)*2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        obj.style.zIndex = 1;");
				NESTout.println("        obj01.style.zIndex = 3;");
				NESTout.println("        obj02.style.zIndex = 2;");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj01.style.height=myHeight-1;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj01.style.zIndex = 3;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj02.style.zIndex = 2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.height=myHeight/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.left=(myWidth/3)*2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.height=myHeight/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj01.style.height=myHeight-1;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
			}
			NESTout.println ("  }");
			// IF04 is at the bottom right in 2:2; L and T enlarge it towards the top-left corner,
			// lifting it above IF01, IF02 or IF03 when those are enlarged too.
			NESTout.println("if (frame == \"IF04\") {");
			
			if (frmType.equals("2:2")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      if (obj01.style.zIndex==0) obj.style.zIndex=0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.zIndex=0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj01.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        if (obj01.style.zIndex==1) obj.style.zIndex=4;");
				NESTout.println("        if (obj01.style.zIndex>obj.style.zIndex) obj.style.zIndex=obj01.style.zIndex + 3;");
				NESTout.println("      }");
				NESTout.println("      if (obj03.style.top==\"0px\") {");
				NESTout.println("        if (obj03.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj03.style.zIndex + 1;");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      if (obj01.style.zIndex==1) obj.style.zIndex=4;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj01.style.zIndex==1) obj.style.zIndex=4;");
				NESTout.println("      if (obj02.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj02.style.zIndex + 2;");
				NESTout.println("      if (obj03.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj03.style.zIndex + 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.zIndex=0;");
				NESTout.println("    }");
			}
			// 1:3: IF04 is the bottom of the right column; L and R move the whole column, while T
			// and D stretch or restore only IF04.
			if (frmType.equals("1:3")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.left=myWidth/2;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=myWidth/2;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=(myHeight/3)*2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex=0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj02.style.left=0;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj02.style.left=0;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.top=(myHeight/3)*2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.left=myWidth/2;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=myWidth/2;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// 3:1: IF04 is the full-height right column, so only the width changes; widening puts
			// IF01 to IF03 back to z-index 0, and D and T do nothing.
			if (frmType.equals("3:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// 1-1:1:1: IF04 is the right frame of the bottom row; T and D move the bottom row's
			// top edge for all three frames, L and R change only IF04's width.
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=(myWidth/3)*2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj02.style.top=myHeight/2;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj03.style.top=myHeight/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj02.style.top=0;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj03.style.top=0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj02.style.top=0;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj03.style.top=0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.left=(myWidth/3)*2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj02.style.top=myHeight/2;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj03.style.top=myHeight/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("    }");
			}
			// 1:1:1-1: IF04 already spans the width, so only T and D act, and T drops the top row
			// to z-index 0.
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("    }");
			}
			NESTout.println ("  }");
			// After any change not coming from the restore in setFrames, each frame's size is
			// converted back to grid units and stored in its POSIFnn field, so saving the
			// dashboard records the current arrangement.
			NESTout.println("  if (type != '2') {");
			NESTout.println("    for (var i=1;i<=4;i++) {");
			NESTout.println("      var forobj = document.getElementById('IF0' + i);");
			NESTout.println("      var objPosWidth = forobj.style.width;");
			NESTout.println("      var objPosHeight = forobj.style.height;");
			// Style sizes read back as strings like "500px", so the unit is cut off before
			// dividing.
			NESTout.println("      if (objPosWidth.indexOf(\"px\")>-1) objPosWidth = objPosWidth.substr(0,objPosWidth.indexOf(\"px\")); ");
			NESTout.println("      if (objPosHeight.indexOf(\"px\")>-1) objPosHeight = objPosHeight.substr(0,objPosHeight.indexOf(\"px\")); ");
			
			// Widths are counted in thirds for the three-column layouts and in halves otherwise:
			// on a 1000-pixel page a 500-pixel frame gives round(0.5*2) = 1, and a full-width
			// frame gives 2, or 3 in thirds.
			if (frmType.equals("1-1:1:1") || frmType.equals("1:1:1-1")) NESTout.println("      var posWidth = Math.round((objPosWidth/myWidth)*3);");
			else NESTout.println("      var posWidth = Math.round((objPosWidth/myWidth)*2);");
			// Heights likewise: a frame 599 pixels high in a 600-pixel body gives round(599/600*2)
			// = 2 halves, so the one-pixel shortfall of the full-height convention still rounds to
			// full.
			if (frmType.equals("1:3") || frmType.equals("3:1")) NESTout.println("      var posHeight = Math.round((objPosHeight/myHeight)*3);");
			else NESTout.println("      var posHeight = Math.round((objPosHeight/myHeight)*2);");
			// Stored as width:height:zIndex, the same string GetDashFramePos returns once the
			// dashboard is saved.
			NESTout.println("      document.forms['DashBoardForm'].elements['POSIF0' + i].value = posWidth + \":\" + posHeight + \":\" + forobj.style.zIndex; ");
			NESTout.println("    }");
			NESTout.println("  }");
			// Type 1 comes from a gesture or toolbar button inside a frame; it resizes the moved
			// frame's applet and then the main page's own.
			NESTout.println("  if (type == '1') {obj.contentWindow.GrAppletResize();GrAppletResize();}");
			NESTout.println("} ");
			// DashBoardSaveSubmit opens a named popup and submits DashBoardForm 100 ms later; the
			// form's target DashBoardSaveWin names this popup, so the save page appears there.
			NESTout.println("function DashBoardSaveSubmit() ");
			NESTout.println("{ ");
			NESTout.println("window.open(\"\",\"DashBoardSaveWin\",\"menubar=no,location=no,resizable=yes,scrollbars=yes,width=500,height=500,toolbar=no,left=100,top=20\"); ");
			NESTout.println("var a = window.setTimeout(\"document.forms['DashBoardForm'].submit();\",100); ");
			NESTout.println("}");
			NESTout.println("</script> ");
		} else if (pgCode.indexOf("IF0") == 0) {
			// pgCode is escaped for JavaScript because it is embedded below in quoted calls like
			// parent.transAction("IF02", ...).
			pgCode = jsStr(pgCode);
			NESTout.println("<script language=\"JavaScript1.2\">");
			NESTout.println("<!--");
			// ie is truthy only where document.all exists and selects between window.event and the
			// handler argument below.
			NESTout.println("var ie=document.all;");
			NESTout.println("var isdrag=false;");
			NESTout.println("var tempX,tempY;");
			NESTout.println("var stx,sty;");
			NESTout.println("var buttonClick;");
			// updateDashBLink rewrites a link as it is followed so it opens in the frame chosen as
			// target: frame names in its URL are switched to the target and F_DBTARGET is
			// appended.
			NESTout.println("function updateDashBLink(obj,origTarget) { ");
			NESTout.println("  var newTarget = parent.document.forms['DashBoardForm'].F_DBTARGET.value;");
			NESTout.println("  var origHref = obj.href;");
			NESTout.println("  obj.target=newTarget;");
			NESTout.println("  if (newTarget.length > 0) { ");
			// String.replace with a string pattern changes only the first occurrence, hence four
			// calls to catch up to four occurrences of the link's own frame name.
			NESTout.println("    origHref=origHref.replace(origTarget,newTarget);");
			NESTout.println("    origHref=origHref.replace(origTarget,newTarget);");
			NESTout.println("    origHref=origHref.replace(origTarget,newTarget);");
			NESTout.println("    origHref=origHref.replace(origTarget,newTarget);");
			// Other frame names are mapped to the target too, one occurrence each, except the
			// link's own frame and the target itself.
			NESTout.println("    if ((newTarget != 'IF01') && (origTarget != 'IF01')) origHref=origHref.replace('IF01',newTarget); ");
			NESTout.println("    if ((newTarget != 'IF02') && (origTarget != 'IF02')) origHref=origHref.replace('IF02',newTarget); ");
			NESTout.println("    if ((newTarget != 'IF03') && (origTarget != 'IF03')) origHref=origHref.replace('IF03',newTarget); ");
			NESTout.println("    if ((newTarget != 'IF04') && (origTarget != 'IF04')) origHref=origHref.replace('IF04',newTarget); ");
			NESTout.println("    origHref=origHref + '&F_DBTARGET=' + newTarget;");
			NESTout.println("    obj.href=origHref;");
			// Without a target, other frame names in the link are turned back into the link's own
			// frame.
			NESTout.println("  } else {");
			NESTout.println("    if (origTarget != 'IF01') origHref=origHref.replace('IF01',origTarget); ");
			NESTout.println("    if (origTarget != 'IF02') origHref=origHref.replace('IF02',origTarget); ");
			NESTout.println("    if (origTarget != 'IF03') origHref=origHref.replace('IF03',origTarget); ");
			NESTout.println("    if (origTarget != 'IF04') origHref=origHref.replace('IF04',origTarget); ");
			NESTout.println("    obj.href=origHref;");
			NESTout.println("  } ");
			NESTout.println("} ");
			// Clicking the current target again clears it, clicking another frame makes that frame
			// the target; then all four images are repainted.
			NESTout.println("function updateDashBTarget(newTarget) { ");
			NESTout.println("  if (parent.document.forms['DashBoardForm'].F_DBTARGET.value == newTarget) parent.document.forms['DashBoardForm'].F_DBTARGET.value = '';");
			NESTout.println("  else parent.document.forms['DashBoardForm'].F_DBTARGET.value = newTarget; ");
			NESTout.println("  parent.targetsImgColorize(newTarget,parent.document.forms['DashBoardForm'].F_DBTARGET.value);");
			NESTout.println("} ");
			NESTout.println("function targetsImgColorize(newTarget,resTarget) { ");
			NESTout.println("  parent.targetsImgColorize(newTarget,resTarget);");
			NESTout.println("} ");
			// targetImgColorize takes the image number from the frame id ("IF03" gives "3") and
			// shows the active image only when this frame is the one just set as target.
			NESTout.println("function targetImgColorize(myTarget,newTarget,resTarget) { ");
			NESTout.println("  var targetNum = myTarget.substring(3);");
			NESTout.println("  var typeTarget = myTarget.substring(0,1);");
			NESTout.println("  var win_obj = window.document.images['db_win'];");
			NESTout.println("  if (win_obj != null && win_obj != undefined) { ");
			NESTout.println("    if ((myTarget == newTarget) && (newTarget == resTarget)) win_obj.src='" + gvImgPath + "/bi_act_' + targetNum + '.png';");
			NESTout.println("    else win_obj.src='" + gvImgPath + "/bi_' + targetNum + '.png';");
			NESTout.println("  } ");
			// IF frames pass the call on to an embedded toolbar frame whose id is H plus the frame
			// name, if the page has one.
			NESTout.println("  if (typeTarget == 'I') { ");
			NESTout.println("    var existObj = document.getElementById('H' + myTarget);");
			NESTout.println("    if (existObj != null && existObj != undefined) existObj.contentWindow.targetImgColorize('H' + myTarget,newTarget,resTarget);");
			NESTout.println("  } ");
			NESTout.println("} ");
			// setdocmovement starts a drag on mouse-down when the button number is above 1, e.g. 2
			// for the right button; DashBoardBodyDef suppresses the context menu so that button
			// stays free for these gestures.
			NESTout.println("function setdocmovement(e) ");
			NESTout.println("{ ");
			NESTout.println("  if (ie) { // grab the x-y pos.s if browser is IE");
			NESTout.println("    tempX = event.clientX;");
			NESTout.println("    tempY = event.clientY;");
			NESTout.println("    buttonClick = event.button;");
			NESTout.println("  } else {  // grab the x-y pos.s if browser is NS");
			NESTout.println("    tempX = e.pageX");
			NESTout.println("    tempY = e.pageY");
			NESTout.println("    buttonClick = e.button;");
			NESTout.println("  }  ");
			NESTout.println("  // catch possible negative values in NS4");
			NESTout.println("  if (tempX < 0){tempX = 0}");
			NESTout.println("  if (tempY < 0){tempY = 0}  ");
			NESTout.println("  var origResX = document.body.clientWidth;");
			NESTout.println("  var origResY = document.body.clientHeight;");
			NESTout.println("  if (buttonClick > 1) {");
			NESTout.println("    if (!isdrag) {");
			NESTout.println("        isdrag = true;");
			NESTout.println("        stx = tempX;");
			NESTout.println("        sty = tempY;");
			NESTout.println("    }");
			NESTout.println("  }");
			NESTout.println("}");
			// unsetdocmovement turns the drag into an action for the parent's transAction: the
			// pointer must move more than an eighth of the frame's width or height, and the
			// direction plus the larger distance pick the letter.
			NESTout.println("function unsetdocmovement(e) ");
			NESTout.println("{ ");
			NESTout.println("  var action = \"-\";");
			NESTout.println("  var origResX = document.body.clientWidth;");
			NESTout.println("  var origResY = document.body.clientHeight;");
			NESTout.println("  var moveMouseX = origResX/8;");
			NESTout.println("  var moveMouseY = origResY/8;");
			NESTout.println("  if (ie) {");
			NESTout.println("    tempX = event.clientX;");
			NESTout.println("    tempY = event.clientY;");
			NESTout.println("  } else {  ");
			NESTout.println("    tempX = e.pageX");
			NESTout.println("    tempY = e.pageY");
			NESTout.println("  }  ");
			NESTout.println("  if (tempX < 0){tempX = 0}");
			NESTout.println("  if (tempY < 0){tempY = 0}  ");
			NESTout.println("  if (isdrag) {");
			// In an 800 by 600 frame the thresholds are 100 and 75 pixels; a shorter drag sends
			// nothing.
			NESTout.println("    if ((Math.abs(stx-tempX)>moveMouseX) || (Math.abs(sty-tempY)>moveMouseY)) {");
			NESTout.println("      if (stx>tempX) {");
			NESTout.println("        if (sty>tempY) {");
			// A move counts as diagonal when its horizontal and vertical distances differ by under
			// 30 pixels: from (400,300) to (200,120) they are 200 and 180, |200 - 180| = 20, so
			// the action is LT.
			NESTout.println("          if (Math.abs(stx-tempX-sty+tempY)<30) action = \"LT\";");
			NESTout.println("          else {");
			// Otherwise the larger distance wins: from (400,300) to (100,280) the distances are
			// 300 and 20, giving L.
			NESTout.println("            if (stx-tempX>sty-tempY) action = \"L\";");
			NESTout.println("            else action = \"T\";");
			NESTout.println("          }");
			NESTout.println("        } else {");
			NESTout.println("          if (Math.abs(stx-tempX-tempY+sty)<30) action = \"LD\";");
			NESTout.println("          else {");
			NESTout.println("            if (stx-tempX>tempY-sty) action = \"L\";");
			NESTout.println("            else action = \"D\";");
			NESTout.println("          }");
			NESTout.println("        }");
			NESTout.println("      } else {");
			NESTout.println("        if (sty>tempY) {");
			NESTout.println("          if (Math.abs(tempX-stx-sty+tempY)<30) action = \"RT\";");
			NESTout.println("          else {");
			NESTout.println("            if (tempX-stx>sty-tempY) action = \"R\";");
			NESTout.println("            else action = \"T\";");
			NESTout.println("          }");
			NESTout.println("        } else {");
			NESTout.println("          if (Math.abs(tempX-stx-tempY+sty)<30) action = \"RD\";");
			NESTout.println("          else {");
			NESTout.println("            if (tempX-stx>tempY-sty) action = \"R\";");
			NESTout.println("            else action = \"D\";");
			NESTout.println("          }");
			NESTout.println("        }");
			NESTout.println("      }");
			NESTout.println("    }");
			// Type 1 makes transAction store the new POSIFnn values and resize the applets.
			NESTout.println("    if (action != \"-\") parent.transAction(\"" + pgCode + "\",action,1);");
			NESTout.println("  }");
			// The drag state is reset on every mouse-up, whether or not an action was sent.
			NESTout.println("  isdrag = false;");
			NESTout.println("  stx = 0;");
			NESTout.println("  sty = 0;");
			NESTout.println("}");
			// sendactionW toggles the frame's width: a frame as wide as the parent's body is
			// narrowed, otherwise widened, and the letter depends on which side its free edge lies
			// for the layout.
			NESTout.println("function sendactionW() ");
			NESTout.println("{ ");
			NESTout.println("  var myWidth = parent.document.getElementById(\"" + pgCode + "\").clientWidth;");
			NESTout.println("  var parentWidth = parent.document.body.clientWidth");
			
			// For IF01 and IF03 a frame not yet full width widens with R and narrows with L,
			// except IF03 in 1:3 and 1:1:1-1, where it sits at the right and the letters swap.
			if (pgCode.equals("IF01") || pgCode.equals("IF03")) {
				if ((frmType.equals("1:3") || frmType.equals("1:1:1-1")) && pgCode.equals("IF03")) {
					NESTout.println("  if (parentWidth==myWidth) parent.transAction(\"" + pgCode + "\",\"R\",1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",\"L\",1);");
				} else {
					NESTout.println("  if (parentWidth==myWidth) parent.transAction(\"" + pgCode + "\",\"L\",1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",\"R\",1);");
				}
			}
			else {
				// IF02 and IF04 widen with L and narrow with R, except IF02 in 3:1 and 1-1:1:1,
				// where it sits at the left.
				if ((frmType.equals("3:1") || frmType.equals("1-1:1:1")) && pgCode.equals("IF02")) {
					NESTout.println("  if (parentWidth==myWidth) parent.transAction(\"" + pgCode + "\",\"L\",1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",\"R\",1);");
				}
				else {
					NESTout.println("  if (parentWidth==myWidth) parent.transAction(\"" + pgCode + "\",\"R\",1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",\"L\",1);");
				}
			}
			NESTout.println("}");
			// sendactionH toggles height; the +1 matches the myHeight-1 used for full height, so a
			// 599-pixel frame in a 600-pixel body counts as full.
			NESTout.println("function sendactionH() ");
			NESTout.println("{ ");
			NESTout.println("  var myHeight = parent.document.getElementById(\"" + pgCode + "\").clientHeight;");
			NESTout.println("  var parentHeight = parent.document.body.clientHeight; ");
			// IF01 and IF02 grow with D and shrink with T, except IF02 in 1-1:1:1, which sits in
			// the bottom row and grows with T.
			if (pgCode.equals("IF01") || pgCode.equals("IF02")) {
				if ((frmType.equals("1-1:1:1") && pgCode.equals("IF02"))) {
					NESTout.println("  if (parentHeight==myHeight+1) parent.transAction(\"" + pgCode + "\",'D',1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",'T',1);");
				}
				else {
					NESTout.println("  if (parentHeight==myHeight+1) parent.transAction(\"" + pgCode + "\",'T',1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",'D',1);");
				}
			}
			else {
				// IF03 and IF04 grow with T and shrink with D, except IF03 in 1:1:1-1, which sits
				// in the top row.
				if (frmType.equals("1:1:1-1") && pgCode.equals("IF03")) {
					NESTout.println("  if (parentHeight==myHeight+1) parent.transAction(\"" + pgCode + "\",'T',1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",'D',1);");
				}
				else {
					NESTout.println("  if (parentHeight==myHeight+1) parent.transAction(\"" + pgCode + "\",'D',1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",'T',1);");
				}
			}

			NESTout.println("}");
			// sendaction is called by the enlarge and shrink buttons that DashBoardHtml writes
			// into the frame toolbar.
			NESTout.println("function sendaction(action) ");
			NESTout.println("{ ");
			NESTout.println("parent.transAction(\"" + pgCode + "\",action,1);");
			NESTout.println("}");
			NESTout.println("function DashBoardSaveSubmit() ");
			NESTout.println("{ ");
			NESTout.println("parent.DashBoardSaveSubmit();");
			NESTout.println("}");
			// Any script error in the frame reloads the page after four seconds.
			NESTout.println("window.onerror=function(){ ");
			NESTout.println("var a01 = window.setTimeout(\"window.location.reload();\",4000); ");
			NESTout.println("}");
			// Gestures listen for mouse-down and mouse-up on the whole document of the frame.
			NESTout.println("document.onmousedown=setdocmovement;");
			NESTout.println("document.onmouseup=unsetdocmovement;");
			NESTout.println("//-->");
			NESTout.println("</script>");
		}
		else {
			// Remaining pages, such as the HIF0 toolbar frames, forward colouring to the main page
			// and repaint their own image; their ids carry an extra H, so the number starts one
			// character later ("HIF02" gives "2").
			NESTout.println("<script language=\"JavaScript1.2\">");
			NESTout.println("<!--");
			NESTout.println("function targetsImgColorize(newTarget,resTarget) { ");
			NESTout.println("  parent.targetsImgColorize(newTarget,resTarget);");
			NESTout.println("} ");
			NESTout.println("function targetImgColorize(myTarget,newTarget,resTarget) { ");
			NESTout.println("  var targetNum = myTarget.substring(3);");
			NESTout.println("  var typeTarget = myTarget.substring(0,1);");
			NESTout.println("  if (typeTarget == 'H') targetNum = myTarget.substring(4);");
			NESTout.println("  var win_obj = window.document.images['db_win'];");
			NESTout.println("  if (win_obj != null && win_obj != undefined) { ");
			NESTout.println("    if ((myTarget == 'H' + newTarget) && (newTarget == resTarget)) win_obj.src='" + gvImgPath + "/bi_act_' + targetNum + '.png';");
			NESTout.println("    else win_obj.src='" + gvImgPath + "/bi_' + targetNum + '.png';");
			NESTout.println("  } ");
			NESTout.println("} ");
			NESTout.println("//-->");
			NESTout.println("</script>");
		}
	
	}

	/**
	 * Prints the event attributes of the page's body tag; it must be written inside the opening
	 * body tag, with the scripts from DashBoardJavaScript on the same page.
	 */
	public static void DashBoardBodyDef(PrintWriter NESTout, String pgCode, boolean pBoolHdW) {
		if (pgCode.indexOf("DSH") == 0) pgCode = "BASIC";
		if (pgCode.indexOf("GDB") == 0) pgCode = "BASIC";
		// The main page lays out its frames and resizes applets on load and on each resize, and
		// suppresses the context menu so the right button is left to the drag gestures.
		if (pgCode.equals("BASIC")) NESTout.println(" OnLoad=\"setFrames(1);GrAppletResize();\" OnResize=\"setFrames(1);GrAppletResize();\" oncontextmenu=\"return false;\"");
		else {
			// pBoolHdW additionally calls HdW on load, before FindImgTargetsColorize.
			if (pBoolHdW) NESTout.println(" OnLoad=\"HdW();FindImgTargetsColorize();\" oncontextmenu=\"return false;\"");
			else NESTout.println(" OnLoad=\"FindImgTargetsColorize();\" oncontextmenu=\"return false;\"");
		}
	}


  // ---- members moved from DashBoardFuns.3.java
 

  /*
   * Writes the dashboard HTML: for a single frame (IF0x / HIF0x) its toolbar,
   * otherwise the hidden save form with the four embedded frames.
   */
  public static void DashBoardHtml(PrintWriter out, String pgCode, String pFrmType, Map gConMap, Map sParMap, Map linkMap) {
    // Globale Variable
    String gvApplStreamVersion = (String) gConMap.get("gvApplStreamVersion");
    // For DSH and GDB codes the frame URLs, positions, titles and layout come from the saved
    // block; for BASIC each frame reopens the URL remembered by SaveActualFrame;
    // LastTenLinks.Clearing runs in both branches after that choice.
    String gvUrl = (String) gConMap.get("gvUrl");
    String gvImgPath = (String) gConMap.get("gvImgPath");
    // The gnPTypeId values are PTYPE_ID numbers used in the generated links to open the start,
    // save, panel and frame pages.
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
    // The frame's own parameters are prepared for the toolbar links: "&C_MEMORY=OUT" is dropped
    // and, e.g., "&F_DBFRAME=HIF02&F_DBTARGET=IF03" becomes "&F_DBFRAME=IF02&F_DBOLDTARGET=IF03".
    aParams = GlobalFuns.RenameStrAll(aParams, "&C_MEMORY=OUT", "");
    aParams = GlobalFuns.RenameStrAll(aParams, "&F_DBFRAME=HIF0", "&F_DBFRAME=IF0");
    aParams = GlobalFuns.RenameStrAll(aParams, "&F_DBTARGET=", "&F_DBOLDTARGET=");
    
    // Variable - lokal
    String actualSavedLink = "";
    String actualSavedPos = "";
    String actualSavedPos01 = "";
    String actualSavedPos02 = "";
    String actualSavedPos03 = "";
    String actualSavedPos04 = "";
    String actualSavedTitle = "";
    
    // urlPgCode is the frame this page belongs to; for a toolbar frame HIF0x it becomes IF0x
    // below.
    String urlPgCode = pgCode;
    String frmType = pFrmType;
    String hlpImgStr = "";
    
    ArrayList dshArr = new ArrayList();
    ArrayList dashPrepArr = new ArrayList();

    // Saved dashboards override the passed layout exactly as in DashBoardJavaScript, so the
    // generated script and the I_TYPE field agree.
    if(pgCode.indexOf("DSH") == 0 && !pgCode.equals("DSHNEW")) {
	    dshArr = FileDashLoad(gConMap);
      dashPrepArr = DashPreparation(dshArr);
      frmType = GetDashFrameType(pgCode, dshArr, gConMap);
    }

    if(pgCode.indexOf("GDB") == 0 && !pgCode.equals("GDBNEW")) {
	    dshArr = FileGlobalDashLoad(gConMap);
      dashPrepArr = GlobalDashPreparation(dshArr);
      frmType = GetDashFrameType(pgCode, dshArr, gConMap);
    }

    // Any code that is not the main page gets only the toolbar row.
    if(!pgCode.equals("BASIC") && pgCode.indexOf("DSH") != 0 && pgCode.indexOf("GDB") != 0) {
      // nur noch ein Rahmen
    
      // Clearing der Parameter nach der Entscheidung, welche Seite geladen wird
      LastTenLinks.Clearing(gConMap);

      // leiste
  	  out.print("<TABLE BGCOLOR="+gvSearchFormBGColor+" CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD ALIGN=LEFT VALIGN=TOP NOWRAP>");

      // wenn Aktivitaet vom oberen Rand (Menu)
  	  if (gvApplStreamVersion.equals("7")) { 
        // With stream version 7 the frame-number image is a link that toggles this frame as link
        // target; a toolbar frame drops its leading H and calls its parent, so "HIF03" targets
        // "IF03".
        if(pgCode.indexOf("IF0") == 0) {
  	      out.println("<A HREF=\"javascript:updateDashBTarget('"+htmlAttr(jsStr(pgCode))+"')\">");
        } else {
  	      out.println("<A HREF=\"javascript:parent.updateDashBTarget('"+htmlAttr(jsStr(pgCode.substring(1)))+"')\">");
        }
      }

      // F_DBTARGET mit Images steuern
      hlpImgStr = gvImgPath + "/bi_";
      // The active image variant marks the frame currently chosen as target: F_DBTARGET IF02 makes
      // both IF02 and HIF02 show bi_act_2.png.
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

      // Enlarge and shrink send the diagonal that moves the frame's free corner: IF01 at the top
      // left grows with RD and shrinks with LT, IF04 the reverse, IF02 uses LD and RT, IF03 RT and
      // LD.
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
        // A toolbar frame calls the handlers of its parent frame page and uses that frame's code
        // for the caption and links below.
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

  	  // Width and height toggles: frame pages call their own sendactionW and sendactionH, toolbar
  	  // frames those of the parent.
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
    
      // The caption is written by the browser from the TITIFnn field of DashBoardForm, one parent
      // up from a frame page and two from a toolbar frame nested in it.
      if(pgCode.indexOf("IF0") == 0) {
        out.print("<SCRIPT LANGUAGE=\"JavaScript\">document.write(parent.document.forms['DashBoardForm']['TIT"+jsStr(pgCode)+"'].value);</SCRIPT>");
      } else {
        out.print("<SCRIPT LANGUAGE=\"JavaScript\">document.write(parent.parent.document.forms['DashBoardForm']['TIT"+jsStr(urlPgCode)+"'].value);</SCRIPT>");
      }

      out.print("</FONT></TD>");
    
      // embedded frame
      if(!pgCode.equals(urlPgCode)) {
	      // Only toolbar frames, whose urlPgCode differs, read the frame's remembered URL; it
	      // feeds the graph link that reloads the parent frame.
	      actualSavedLink = ReadActualFrame(urlPgCode, sParMap, gConMap);
      }

      // Leiste rechts
      out.print("<TD ALIGN=RIGHT VALIGN=TOP NOWRAP>");

      // Startseite
      out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdStart+"&INST="+htmlAttr(pInst)+"&C_LANG="+htmlAttr(pLang)+"\" target=_top>");
      // The home link targets _top so it replaces the whole dashboard; INST and C_LANG are escaped
      // because they are page parameters.
      out.print("<IMG ALT=\""+GetLang("gpLangHome")+"\" SRC=\""+gvImgPath+"/bi_Home.png\" NAME=\"home\" border=0>");
      out.println("</A>");

      // speichern
      if(aParams.length() > 0) { 
        // The save button is live only when the frame shows a page with parameters; otherwise the
        // same image is a dead link.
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
        // The graph link reloads the frame's page with C_MEMORY and C_GRAPH ON and jumps to the
        // BTM anchor; a toolbar frame uses its frame's remembered URL and targets the parent.
        if(pgCode.indexOf("IF0") == 0) {
          out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+htmlAttr(pTypeId+aParams)+"&C_MEMORY=ON&C_GRAPH=ON#BTM\">");
        }  		
        if(pgCode.indexOf("HIF0") == 0) {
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
      // Panel links carry F_DBFRAME with the frame name followed by the frame's own parameters; a
      // toolbar frame opens them in its parent frame.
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
	    // The form posts to the save page in the popup opened by DashBoardSaveSubmit; I_TYPE
	    // carries the layout and SAVE_INSTR INS_DASHB makes SaveDashBoardPage show its insert
	    // form.
	    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSaveDashBoard+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_TYPE\" VALUE=\"" + htmlAttr(frmType) + "\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"INS_DASHB\">");
      // F_DBTARGET starts empty; the frames' updateDashBTarget writes the chosen target here.
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBTARGET\" VALUE=\"\">");
      
      // Clearing der Parameter nach der Entscheidung, welche Seite geladen wird
      LastTenLinks.Clearing(gConMap);
    
      // For a saved dashboard the frame URL comes from its block, otherwise from the frame's
      // remembered URL.
      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedLink = GetDashFrameURL(pgCode, "IF01", dshArr, gConMap);
      } else {
        actualSavedLink = ReadActualFrame("IF01", sParMap, gConMap);
      }
      // A stored "C_MEMORY=OUT" is switched to "C_MEMORY=ON" before the frame loads the link.
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "C_MEMORY=OUT", "C_MEMORY=ON");
      actualSavedLink = GlobalFuns.RenameStrAll(actualSavedLink, "F_DBTYPE=", "OLD_FDBTYPE="); // für den Parser verstecken
      // A link under two characters, such as an empty one when nothing was remembered, is replaced
      // by the empty-frame page for IF01.
      if(actualSavedLink.length() < 2) {
        actualSavedLink = gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME=IF01";
      }
    
      // The current layout is appended last, so it is the F_DBTYPE the frame sees; any earlier
      // occurrence was renamed just above.
      actualSavedLink = actualSavedLink + "&F_DBTYPE=" + frmType;
    
      // The 300 by 200 size is only a starting value; setFrames at the end of the page repositions
      // every frame.
      out.println("<IFRAME ID=IF01 NAME=\"IF01\" SRC=\""+htmlAttr(actualSavedLink)+"\" ALIGN=\"RIGHT\" FRAMEBORDER=\"0\" width=\"300\" height=\"200\" marginheight=0 marginwidth=0>This browser does not support iframe</IFRAME>");
      // BASIC frames start at one unit each way with z-index 0; saved dashboards use their stored
      // position, which setFrames replays.
      actualSavedPos  = "1:1:0";
      if(pgCode.indexOf("DSH") == 0 || pgCode.indexOf("GDB") == 0) {
        actualSavedPos  = GetDashFramePos(pgCode, "IF01", dshArr, gConMap);
      }
	    actualSavedPos01 = actualSavedPos;
      // For BASIC the list of lines is empty, so the title is empty.
      actualSavedTitle = GetDashFrameTitle(pgCode, "IF01", dshArr, gConMap);
      if (actualSavedTitle == null) { actualSavedTitle = ""; }
      // These three hidden fields are what the toolbars, transAction and SaveActualFrame read or
      // update, and what DashBoardSaveSubmit posts to the save page.
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF01\" VALUE=\""+htmlAttr(actualSavedPos)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF01\" VALUE=\""+htmlAttr(actualSavedLink)+"\">");
      out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"TITIF01\" VALUE=\""+htmlAttr(actualSavedTitle)+"\">");

      // IF02 to IF04 repeat the same steps with their own names, fallback URLs and fields.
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
    
      // Right after the form a script calls setFrames(0), which therefore needs the script from
      // DashBoardJavaScript earlier on the page.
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

  /**
   * Makes a string usable inside a JavaScript string literal: letters, digits, underscore, hyphen
   * and dot are kept and every other character becomes a backslash-u escape of four hex digits, so
   * an apostrophe becomes backslash-u0027 and a space backslash-u0020; null stays null.
   */
  private static String jsStr(String s) {
    if (s == null) { return null; }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Character.isLetterOrDigit also accepts non-ASCII letters, so accented letters pass through
      // unescaped.
      if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
        sb.append(c);
      } else {
        // Each UTF-16 unit is escaped on its own, so characters beyond the Basic Multilingual
        // Plane become two escapes that JavaScript joins back into one character.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }
  

  // ---- members moved from DashBoardFuns.4.java


//---------------------------- Menu above the dashboard

    public static void DashBoardHtmlAbr (PrintWriter out, String pgCode, Map gConMap, Map sParMap, Map linkMap )
    {
        // [gConMap]
        String gvApplStreamVersion = (String)gConMap.get("gvApplStreamVersion");
        // Writes a compact toolbar row for a frame page: frame-number image, enlarge and shrink
        // buttons and the width and height toggles, without caption, home, save, graph or panel
        // links.
        String gvUrl = (String)gConMap.get("gvUrl");
        String gvImgPath = (String)gConMap.get("gvImgPath");
        String gnPTypeIdLeftPanel = (String)gConMap.get("gnPTypeIdLeftPanel");
        String gnPTypeIdRightPanel = (String)gConMap.get("gnPTypeIdRightPanel");
        String gnPTypeIdDBoardFrame = (String)gConMap.get("gnPTypeIdDBoardFrame");
        String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");
        // [sParMap]
        String pInst  = (String)sParMap.get("INST");
        String pLang  = (String)sParMap.get("C_LANG");

        // [linkMap]
        String aParams = (String)linkMap.get("ALL_PARAMS");
        // konec deklarací
        if ( pgCode.indexOf("DSH") == 0 ) pgCode = "BASIC";
        if ( pgCode.indexOf("GDB") == 0 ) pgCode = "BASIC";

        // The main page gets no toolbar at all.
        if (pgCode.equals("BASIC")) return;

        out.print("<TABLE BGCOLOR="+gvSearchFormBGColor+" CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD ALIGN=LEFT WIDTH=\"100%\">");

        // With stream version 7 the image is wrapped in a target-toggling link; for toolbar frames
        // the leading character is dropped for the target name, and the call is not prefixed with
        // parent. The image itself is printed only for IF01 to IF04 and never in its active
        // variant.
        if (gvApplStreamVersion.equals("7")) { if (pgCode.indexOf("IF0") == 0) out.println("<A HREF=\"javascript:updateDashBTarget('"+htmlAttr(jsStr(pgCode))+"')\">"); else out.println("<A HREF=\"javascript:updateDashBTarget('"+htmlAttr(jsStr(pgCode.substring(1)))+"')\">"); }

        // nejdříve symbol, potom linky
        if (pgCode.equals("IF01")) out.print("<IMG SRC=\""+gvImgPath+"/bi_1.png\" NAME=\"db_win\" border=0>");
        if (pgCode.equals("IF02")) out.print("<IMG SRC=\""+gvImgPath+"/bi_2.png\" NAME=\"db_win\" border=0>");
        if (pgCode.equals("IF03")) out.print("<IMG SRC=\""+gvImgPath+"/bi_3.png\" NAME=\"db_win\" border=0>");
        if (pgCode.equals("IF04")) out.print("<IMG SRC=\""+gvImgPath+"/bi_4.png\" NAME=\"db_win\" border=0>");

        if (gvApplStreamVersion.equals("7")) { out.println("</A>"); }

        // The enlarge and shrink diagonals per frame are the same as in DashBoardHtml.
        if (pgCode.equals("IF01")) { out.println("<A HREF=\"javascript:sendaction('RD')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>"); }
        if (pgCode.equals("IF01")) { out.println("<A HREF=\"javascript:sendaction('LT')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>"); }

        if (pgCode.equals("IF02")) { out.println("<A HREF=\"javascript:sendaction('LD')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>"); }
        if (pgCode.equals("IF02")) { out.println("<A HREF=\"javascript:sendaction('RT')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>"); }

        if (pgCode.equals("IF03")) { out.println("<A HREF=\"javascript:sendaction('RT')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>"); }
        if (pgCode.equals("IF03")) { out.println("<A HREF=\"javascript:sendaction('LD')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>"); }

        if (pgCode.equals("IF04")) { out.println("<A HREF=\"javascript:sendaction('LT')\"><IMG SRC=\""+gvImgPath+"/bi_full_screen.png\" NAME=\"full_scr\" border=0></A>"); }
        if (pgCode.equals("IF04")) { out.println("<A HREF=\"javascript:sendaction('RD')\"><IMG SRC=\""+gvImgPath+"/bi_small_screen.png\" NAME=\"smal_scr\" border=0></A>"); }

        // These toggles call the page's own sendactionW and sendactionH whatever the page type.
        out.println("<A HREF=\"javascript:sendactionW();\"><IMG SRC=\""+gvImgPath+"/bi_lr.png\" NAME=\"lr_scr\" border=0></A>");
        out.println("<A HREF=\"javascript:sendactionH();\"><IMG SRC=\""+gvImgPath+"/bi_td.png\" NAME=\"td_scr\" border=0></A>");

        out.println("</TD>");
        out.println("</TR></TABLE>");
    } //--------------------- konec DashBoardHtmlAbr ---------------------

    //---------------------------------------------------------------------
    public static void SavedDashBoards (PrintWriter o,  Map sParMap, Map gConMap, ArrayList dashPrepArr)
    {
        // [gConMap]
        String gvUrl                     = (String)gConMap.get("gvUrl");
        // Writes one table row per saved dashboard with delete and edit links and the description,
        // then a footer with the count; dashPrepArr holds the code:description entries from
        // DashPreparation.
        String gnPTypeIdSaveDashBoard    = (String)gConMap.get("gnPTypeIdSaveDashBoard");
        String gvImgPath                 = (String)gConMap.get("gvImgPath");

        // [sParMap]
        String saveInstr   = (String)sParMap.get("SAVE_INSTR");
        // konec deklarací
        String lCode = "";
        String lDesc = "";

        // Rows alternate between two greys, and colOver is shown while the pointer is over a row.
        String col1 = "#F0F0F0";
        String col2 = "#E0E0E0";
        String coln = col1;

        String colOver = "#D0FFD0";

        int nSearch = 0;
        String workLine ="";
        int lPos = 0;

        for (int i = 0; i < dashPrepArr.size(); i++) {
            workLine = (String)dashPrepArr.get(i);

            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            lDesc = workLine.substring(lPos+1);

            o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
            o.println("<TD NOWRAP>");
            // Delete asks for confirmation in the browser and requests the save page with DEL plus
            // the code, e.g. SAVE_INSTR=DELDSH0004.
            o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSaveDashBoard+"&SAVE_INSTR=DEL"+lCode+"\" OnClick=\"return confirm('"+GetLang("gfLangAreYouSure")+"')\">");
            o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");

            o.println("<TD NOWRAP>");
            // Edit sends EDIT plus the code, which SaveDashBoardPage turns into its update form.
            o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSaveDashBoard+"&SAVE_INSTR=EDIT"+lCode+"\">");
            o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
            o.println("</A>");
            o.println("</TD>");

            // description
            o.println("<TD NOWRAP>"+htmlAttr(lDesc)+"</TD>");

            // The colour switch after each row compares references, which works because coln only
            // ever holds col1 or col2.
            o.println("</TR>");

            // barevnost řádku v tabulce
            if (coln == col1) coln = col2; else coln = col1;

            // nSearch ends equal to the number of entries and is printed in the footer.
            nSearch = nSearch + 1;
        }
        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=3>"+GetLang("gxLangEndOfSearch")+" -> " + nSearch + " "+GetLang("gxLangRecFound")+"</TH>");
        o.println("</TR>");
    } //-------------

    //---------------------------------------------------------------------
    public static void SaveDashBoardPage ( HttpServletRequest request, PrintWriter o,  Map sParMap, Map gConMap)
    {
        // [gConMap]
        String gvUrl                     = (String)gConMap.get("gvUrl");
        // Handles the save popup for the user's dashboards: applies an edit, update, delete or
        // insert named by SAVE_INSTR, reloads the file after any change, then writes the insert or
        // update form and the list of saved dashboards.
        String gnPTypeIdSaveDashBoard    = (String)gConMap.get("gnPTypeIdSaveDashBoard");
        String gvUser                    = (String)gConMap.get("gvUser");

        // [sParMap]
        String insUrl      = (String)sParMap.get("INS_URL");
        String iUrlCode    = (String)sParMap.get("I_URL_CODE");
        String iUrlDesc    = (String)sParMap.get("I_URL_DESC");
        String ifrmType    = (String)sParMap.get("I_TYPE");
        // An I_TYPE shorter than two characters falls back to the 2:2 layout, matching
        // GetDashFrameType.
        String saveInstr   = (String)sParMap.get("SAVE_INSTR");
        //---------------------------

        if (ifrmType.length()<2) ifrmType = "2:2";

        String actualSavedLink = "";

        String posIF01 = "";
        String posIF02 = "";
        String posIF03 = "";
        String posIF04 = "";

        String urlIF01 = "";
        String urlIF02 = "";
        String urlIF03 = "";
        String urlIF04 = "";

        String titIF01 = "";
        String titIF02 = "";
        String titIF03 = "";
        String titIF04 = "";

        ArrayList dshArr = new ArrayList();
        ArrayList dashPrepArr = new ArrayList();

        try {
            // Each posted frame value is read straight from the request with a fallback: 1:1:0 for
            // positions, empty for URLs and titles, used both when the field is absent and if
            // reading it throws.
            posIF01 = request.getParameter("POSIF01");
        } catch (Exception eIF01) { posIF01 = "1:1:0"; }
        if (posIF01 == null) posIF01 = "1:1:0";

        try {
            posIF02 = request.getParameter("POSIF02");
        } catch (Exception eIF02) { posIF02 = "1:1:0"; }
        if (posIF02 == null) posIF02 = "1:1:0";

        try {
            posIF03 = request.getParameter("POSIF03");
        } catch (Exception eIF03) { posIF03 = "1:1:0"; }
        if (posIF03 == null) posIF03 = "1:1:0";

        try {
            posIF04 = request.getParameter("POSIF04");
        } catch (Exception eIF04) { posIF04 = "1:1:0"; }
        if (posIF04 == null) posIF04 = "1:1:0";

        try {
            urlIF01 = request.getParameter("URLIF01");
        } catch (Exception eIF01) { urlIF01 = ""; }
        if (urlIF01 == null) urlIF01 = "";

        try {
            urlIF02 = request.getParameter("URLIF02");
        } catch (Exception eIF02) { urlIF02 = ""; }
        if (urlIF02 == null) urlIF02 = "";

        try {
            urlIF03 = request.getParameter("URLIF03");
        } catch (Exception eIF03) { urlIF03 = ""; }
        if (urlIF03 == null) urlIF03 = "";

        try {
            urlIF04 = request.getParameter("URLIF04");
        } catch (Exception eIF04) { urlIF04 = ""; }
        if (urlIF04 == null) urlIF04 = "";

        try {
            titIF01 = request.getParameter("TITIF01");
        } catch (Exception eIF01) { titIF01 = ""; }
        if (titIF01 == null) titIF01 = "";

        try {
            titIF02 = request.getParameter("TITIF02");
        } catch (Exception eIF02) { titIF02 = ""; }
        if (titIF02 == null) titIF02 = "";

        try {
            titIF03 = request.getParameter("TITIF03");
        } catch (Exception eIF03) { titIF03 = ""; }
        if (titIF03 == null) titIF03 = "";

        try {
            titIF04 = request.getParameter("TITIF04");
        } catch (Exception eIF04) { titIF04 = ""; }
        if (titIF04 == null) titIF04 = "";

        // načtení dashBoardů
        dshArr = FileDashLoad(gConMap);
        // The list is loaded before any change so the update and delete helpers and the new-code
        // numbering get the file's current lines.
        dashPrepArr = DashPreparation(dshArr);

        // konec deklarací
        String dashCode = "";

        int lPos = 0;

        String disabledStr = " DISABLED";
        String tempStr = "";

        // Without a known user both INS_URL and SAVE_INSTR are cleared, so the page shows only the
        // list and a disabled form.
        if (gvUser.equals("NULL")) { insUrl = ""; saveInstr = ""; }

        // Instructions are recognised by prefix: EDITDSH0003 selects DSH0003 for editing,
        // UPDDSH0003 and DELDSH0003 change or remove it, and INS_DASHB inserts.
        if (saveInstr.length()>2) {
            if (saveInstr.indexOf("EDIT") == 0) { dashCode = saveInstr.substring(4); }

            // After an update or delete the file is reloaded so the form and list show the new
            // state; dashCode stays set, so after an update the form remains in update mode.
            if (saveInstr.indexOf("UPD") == 0) { dashCode = saveInstr.substring(3); UpdateDashBoardProc(dashCode,iUrlDesc,titIF01, titIF02, titIF03, titIF04,sParMap,gConMap,dshArr); dshArr = FileDashLoad(gConMap); dashPrepArr = DashPreparation(dshArr); }
            if (saveInstr.indexOf("DEL") == 0) { dashCode = saveInstr.substring(3); DeleteDashBoardProc(dashCode,gConMap,dshArr); dshArr = FileDashLoad(gConMap); dashPrepArr = DashPreparation(dshArr); }

            // INS_DASHB arrives twice: first from DashBoardForm, which shows the insert form
            // carrying the frames in hidden fields with INS_URL=ON, then from that form itself,
            // which saves once a description is given.
            if (saveInstr.equals("INS_DASHB")) {
                disabledStr = "";
                // After an insert dashCode holds the new code, e.g. DSH0013, so the same page
                // continues as the update form for it.
                if (insUrl.equals("ON") && (iUrlDesc.length()>0)) { dashCode = SaveDashBoardProc(dashPrepArr, sParMap,gConMap,iUrlDesc,ifrmType,posIF01,urlIF01,titIF01,posIF02,urlIF02,titIF02,posIF03,urlIF03,titIF03,posIF04,urlIF04,titIF04); }
                dshArr = FileDashLoad(gConMap);
                dashPrepArr = DashPreparation(dshArr);
            }
        }

        // A code longer than three characters means a dashboard is selected, which also enables
        // the inputs.
        if (dashCode.length()>3) disabledStr = "";

        o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
        // control_save_params refuses to submit with an empty description and shows an alert
        // instead.
        o.println(" function control_save_params(f) { ");
        o.println(" if (f.I_URL_DESC.value == \"\") { "); o.println(" alert(\""+GetLang("gfLangHyperlinkDesc")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
        o.println(" f.submit() } ");
        o.println(" --></SCRIPT>");

        o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"saveDashBoardForm\">");

        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSaveDashBoard+"\">");
        // An existing dashboard posts UPD plus its code; otherwise the insert form repeats I_TYPE
        // and the frame positions and URLs, while the titles come from the text inputs below.
        if (dashCode.length()>3) {
                o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD"+htmlAttr(dashCode)+"\">");
            } else {
                if (saveInstr.equals("INS_DASHB")) {
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\""+htmlAttr(saveInstr)+"\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_TYPE\" VALUE=\""+htmlAttr(ifrmType)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INS_URL\" VALUE=\"ON\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF01\" VALUE=\""+htmlAttr(posIF01)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF01\" VALUE=\""+htmlAttr(urlIF01)+"\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF02\" VALUE=\""+htmlAttr(posIF02)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF02\" VALUE=\""+htmlAttr(urlIF02)+"\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF03\" VALUE=\""+htmlAttr(posIF03)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF03\" VALUE=\""+htmlAttr(urlIF03)+"\">");

                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"POSIF04\" VALUE=\""+htmlAttr(posIF04)+"\">");
                        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"URLIF04\" VALUE=\""+htmlAttr(urlIF04)+"\">");
                    };
            }
//-----------------------------------------------------------------------------------------
        o.println("<TR class=\"FormStyle\"><FORM><TH COLSPAN=6>");
        o.println("<INPUT TYPE=\"BUTTON\" VALUE=\""+GetLang("gwLangClose")+"\" OnClick=\"window.close()\">");
        o.println("</TH></TR>");

        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=2></TH>");
        o.println("<TH>"+GetLang("gfLangDashBoardName")+"</TH>");
        o.println("</TR>");

        o.println("<TR BGCOLOR=#E0E0FF>");
        o.println("<TH COLSPAN=2>");
        if (dashCode.length()>3) {
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\""+GetLang("gwLangUpdate")+"\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
        } else {
            // The insert button and the inputs stay disabled unless this request was an insert.
            o.println("<INPUT TYPE=\"BUTTON\" VALUE=\""+GetLang("gwLangInsert")+"\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\""+disabledStr+"/>");
        }
        o.println("</TH>");
        o.println("<TD>");
        // In update mode the description and titles come from the stored block; in insert mode
        // tempStr stays empty and the description keeps the posted I_URL_DESC.
        if (dashCode.length()>3) iUrlDesc = GetDashDesc(dashCode,dashPrepArr);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"I_URL_DESC\" VALUE=\""+htmlAttr(iUrlDesc)+"\" CLASS=\"vstup\""+disabledStr+"/>");
        o.println("</TD>");
        o.println("</TR>");

        o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=2><FONT SIZE=-2>"+GetLang("gwLangReport")+" #1</FONT></TD><TD>");
           if (dashCode.length()>3) tempStr = GetDashFrameTitle(dashCode,"IF01", dshArr,gConMap);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"TITIF01\" VALUE=\""+htmlAttr(tempStr)+"\" CLASS=\"vstup\""+disabledStr+"/></TD></TR>");
        o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=2><FONT SIZE=-2>"+GetLang("gwLangReport")+" #2</FONT></TD><TD>");
           if (dashCode.length()>3) tempStr = GetDashFrameTitle(dashCode,"IF02", dshArr,gConMap);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"TITIF02\" VALUE=\""+htmlAttr(tempStr)+"\" CLASS=\"vstup\""+disabledStr+"/></TD></TR>");
        o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=2><FONT SIZE=-2>"+GetLang("gwLangReport")+" #3</FONT></TD><TD>");
           if (dashCode.length()>3) tempStr = GetDashFrameTitle(dashCode,"IF03", dshArr,gConMap);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"TITIF03\" VALUE=\""+htmlAttr(tempStr)+"\" CLASS=\"vstup\""+disabledStr+"/></TD></TR>");
        o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=2><FONT SIZE=-2>"+GetLang("gwLangReport")+" #4</FONT></TD><TD>");
           if (dashCode.length()>3) tempStr = GetDashFrameTitle(dashCode,"IF04", dshArr,gConMap);
        o.println("<INPUT TYPE=\"TEXT\" SIZE=80 NAME=\"TITIF04\" VALUE=\""+htmlAttr(tempStr)+"\" CLASS=\"vstup\""+disabledStr+"/></TD></TR>");

        o.println("</FORM>");

        // The list of saved dashboards is written inside the same outer table, below the form.
        SavedDashBoards(o, sParMap,gConMap,dashPrepArr);

        o.println("</TABLE></TD></TR></TABLE>");
    } //------------------------------------------------------------------------------------------



  // ---- members moved from DashBoardFuns.5.java



	public static void RightPanelSavedDashs(PrintWriter out, Map gConMap, Map sParMap, ArrayList showedRowsArr) {

		// Writes the dashboards section of the right panel: a header linking to the save popup, a
		// hidden menu to start a new dashboard in one of five layouts, and one link per saved
		// dashboard; showedRowsArr gets one entry per row, T for the title and L for a link.
		String gvUrl						= (String)gConMap.get("gvUrl");
		String gvImgPath					= (String)gConMap.get("gvImgPath");
		String gnPTypeIdSaveDashBoard		= (String)gConMap.get("gnPTypeIdSaveDashBoard");
		String gnPTypeIdDBoardFrame			= (String)gConMap.get("gnPTypeIdDBoardFrame");
		String imgType						= "";

		ArrayList dshArr = new ArrayList();
		ArrayList dashPrepArr = new ArrayList();
		dshArr = FileDashLoad(gConMap);

		dashPrepArr = DashPreparation(dshArr);
		String workLine			= "";
		int lPos				= 0;


		out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
		out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
		out.println("<TD  CLASS=submenu align=center><FONT SIZE=2 COLOR=white face=Arial>");
		// open_save(this.href) handles the click and return false cancels the normal navigation.
		out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSaveDashBoard+"\" OnClick=\"open_save(this.href); return false;\">");	
		out.print("<FONT COLOR=WHITE>"+GetLang("gxLangDashBoards")+"</FONT></A></TD>");
		out.println("<TD WIDTH=9></TD>");
		out.println("</TR>");		
		out.println("</TABLE>");
		showedRowsArr.add("T");		

		out.println("<style type=\"text/css\">");
		// The menu layer starts hidden and is shown after clicking the new-dashboard link or while
		// the pointer is over it.
		out.println("<!--#NEWDASHBOARD { position: absolute; visibility: hidden; zIndex : 1; width: 100%}-->");
		out.println("</style>");

        out.println("<DIV ID=\"NEWDASHBOARD\" OnMouseOver=\"ShowHideLayers('NEWDASHBOARD','','show');\" OnMouseOut=\"ShowHideLayers('NEWDASHBOARD','','hidden');\">");
        out.println("<TABLE BORDER=1 cellSpacing=0 cellPadding=0 BORDERCOLOR=BLACK WIDTH=\"100%\"><TR><TD><TABLE cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=\"100%\">");
        // Each layout entry hides the layer, sets F_DBTYPE of NewDashBoardForm to its layout
        // string and submits it, opening the main page for an unsaved DSHNEW dashboard with that
        // layout.
        out.print("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\"><TD NOWRAP OnClick=\"ShowHideLayers('NEWDASHBOARD','','hidden');document.forms['NewDashBoardForm'].F_DBTYPE.value='2:2';document.forms['NewDashBoardForm'].submit();\"><IMG SRC=\"");
        out.print(gvImgPath+"/DshBoard22_V6.png\" BORDER=0 height=14>&nbsp;");
        out.println(GetLang("gsLangFrameTypeL2R2")+"</TD></TR>");
        out.print("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\"><TD NOWRAP OnClick=\"ShowHideLayers('NEWDASHBOARD','','hidden');document.forms['NewDashBoardForm'].F_DBTYPE.value='1:3';document.forms['NewDashBoardForm'].submit();\"><IMG SRC=\"");
        out.print(gvImgPath+"/DshBoard13_V6.png\" BORDER=0 height=14>&nbsp;");
        out.println(GetLang("gsLangFrameTypeL1R3")+"</TD></TR>");
        out.print("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\"><TD NOWRAP OnClick=\"ShowHideLayers('NEWDASHBOARD','','hidden');document.forms['NewDashBoardForm'].F_DBTYPE.value='3:1';document.forms['NewDashBoardForm'].submit();\"><IMG SRC=\"");                                        
        out.print(gvImgPath+"/DshBoard31_V6.png\" BORDER=0 height=14>&nbsp;");
        out.println(GetLang("gsLangFrameTypeL3R1")+"</TD></TR>");
		out.print("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\"><TD NOWRAP OnClick=\"ShowHideLayers('NEWDASHBOARD','','hidden');document.forms['NewDashBoardForm'].F_DBTYPE.value='1-1:1:1';document.forms['NewDashBoardForm'].submit();\"><IMG SRC=\"");
        out.print(gvImgPath+"/DshBoard1-3_V6.png\" BORDER=0 height=14>&nbsp;");
        out.println(GetLang("gsLangFrameTypeU1B3")+"</TD></TR>");
		out.print("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\"><TD NOWRAP OnClick=\"ShowHideLayers('NEWDASHBOARD','','hidden');document.forms['NewDashBoardForm'].F_DBTYPE.value='1:1:1-1';document.forms['NewDashBoardForm'].submit();\"><IMG SRC=\"");
        out.print(gvImgPath+"/DshBoard3-1_V6.png\" BORDER=0 height=14>&nbsp;");
        out.println(GetLang("gsLangFrameTypeU3B1")+"</TD></TR>");
        out.println("</TABLE></TD></TR></TABLE>");		
        out.println("</DIV>");

		out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");		 
		out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
		

		// NewDashBoardForm targets _top so the new dashboard replaces the whole window; F_DBTYPE
		// starts at 2:2.
		out.print("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"NewDashBoardForm\" target= \"_top\">");
		out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdDBoardFrame+"\">");
		out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBFRAME\" VALUE=\"DSHNEW\">");
		out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBTYPE\" VALUE=\"2:2\">");
		out.println("<TD ALIGN=CENTER NOWRAP>");
		out.print("<A HREF=\"javascript:ShowHideLayers('NEWDASHBOARD','','show');\">"+GetLang("gfLangNewDashBoard")+"</A>");
		out.print("</TD></FORM>");
		out.println("</TR>");
		// Both the new-dashboard row and each saved-dashboard row count as link rows.
		showedRowsArr.add("L");	

		for (int i=0; i<dashPrepArr.size(); i++) {
			workLine = (String)dashPrepArr.get(i);
			lPos = workLine.indexOf(":");
			String lCode = workLine.substring(0,lPos);
			String lDesc = workLine.substring(lPos+1);
			// Each entry's layout is looked up in the loaded lines to pick its icon, e.g. 1-1:1:1
			// gives DshBoard1-3_V6.png; a type matching none of the five keeps the previous row's
			// icon, or an empty name on the first.
			String lType = GetDashFrameType(lCode, dshArr, gConMap); 
			if ( lType.equals("2:2") ) imgType = "22"; 
			if ( lType.equals("1:3") ) imgType = "13"; 
			if ( lType.equals("3:1") ) imgType = "31";
			if ( lType.equals("1-1:1:1") ) imgType = "1-3";
			if ( lType.equals("1:1:1-1") ) imgType = "3-1"; 
		
			out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
			out.println("<TD NOWRAP>");
			out.println("<IMG SRC=\""+gvImgPath+"/DshBoard"+imgType+"_V6.png\" BORDER=0 height=14>");
			// The status-bar text is escaped for the JavaScript string first and then for the
			// attribute.
			out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME="+lCode+"\" OnMouseOver=\"window.status='"+htmlAttr(jsStr(lDesc)));
			out.print("';return true;\" OnMouseOut=\"window.status='';return true;\" target=_top>");			
			out.print(htmlAttr(lDesc)+"</A></TD>");		
			out.println("</TR>");
			showedRowsArr.add("L");	
		}
		out.println("</TABLE>");
	}


	/***************************************************************************************************************************
	*
	* Function:       SaveGlobalDashProc()
	* Description:    Saves a local Dashboard as Global
	*
	****************************************************************************************************************************/
	public static String SaveGlobalDashProc(String pLocalDashCode, Map sParMap, Map gConMap, ArrayList dshLocArr, ArrayList dashGlbPrepArr) {

		// Copies local block pLocalDashCode from dshLocArr to the end of the shared file
		// ApStrDashBoards.sav under a new GDB code; description, stamps, layout and frames come
		// over unchanged.
		String gvUrl			= (String)gConMap.get("gvUrl");
		String gvSavePath		= (String)gConMap.get("gvSavePath");
		String gvUser			= (String)gConMap.get("gvUser");
		if ( gvUser == null ) gvUser = "NULL";
		String gdSysDate		= (String)gConMap.get("gdSysDate");
		String workLine			= "";
		String savedLine		= "";
		int iMax				= 0;
		int lPos				= 0;
		int lCurrCode			= 0;
		String lFirst			= "";
		String lNewCode			= "00000";
		String lCode			= "";

		if ( gvUser.length() < 1 ) gvUser = "-1";

		// Numbering as in SaveDashBoardProc: highest number after the three-letter prefix plus
		// one, padded to four digits, so GDB0002 and GDB0007 give GDB0008.
		for (int i=0; i<dashGlbPrepArr.size(); i++) {
			workLine = (String)dashGlbPrepArr.get(i);
			lPos = workLine.indexOf(":");
			lCode = workLine.substring(0,lPos);

			try {
				lCurrCode = 0; lCode = lCode.substring(3); lCurrCode = Integer.valueOf(lCode).intValue(); 
			} catch (Exception eWorkLine) { lCurrCode = 0; }
			if ( iMax <= lCurrCode ) iMax = lCurrCode;
		}
		lNewCode = lNewCode + String.valueOf(iMax+1);
		lPos = lNewCode.length();
		lNewCode = lNewCode.substring(lPos-4);

		boolean inDNA = false;
		ArrayList newDashArr = new ArrayList();

		for (int i=0; i<dshLocArr.size(); i++) {
			workLine = (String)dshLocArr.get(i);

			if ( inDNA ) {
				// replaceAll treats the tag as a regular expression, which matches literally for
				// codes of letters and digits; only the closing tag line contains it.
				newDashArr.add( workLine.replaceAll("</"+pLocalDashCode+">", "</GDB"+lNewCode+">")		);
				// The closing line is added before inDNA is cleared, so it is copied too.
				if ( workLine.indexOf("</"+pLocalDashCode+">") == 0 ) { inDNA = false; }
			}
			else {
				if ( workLine.indexOf("<"+pLocalDashCode+">") == 0 ) {
					inDNA = true;
					// Only the tag changes: "<DSH0004>Sales" becomes "<GDB0008>Sales".
					newDashArr.add( workLine.replaceAll("<"+pLocalDashCode+">", "<GDB"+lNewCode+">")	);
				} 
			}
		}

		try {
			BufferedWriter  outWorkingFile = null;
			// Appended, so existing global dashboards are untouched; if the local code is not
			// found no lines are added and the new code is still returned.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrDashBoards.sav",true), "UTF8"));

			for (int i=0; i<newDashArr.size(); i++) {
				workLine = (String)newDashArr.get(i);
				outWorkingFile.write(workLine);
				outWorkingFile.newLine();	
			}
			
			outWorkingFile.flush();
			outWorkingFile.close();
				
		}
		catch (Exception eOutFile)         { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }

		// The returned code is what GlobalDashBoardAdmPage opens for editing next.
		return "GDB"+lNewCode;
	}


	/***************************************************************************************************************************
	*
	* Function:       UpdateGlobalDashProc()
	* Description:    Updates a Global Dashboard description
	*
	****************************************************************************************************************************/
	public static void UpdateGlobalDashProc(String pCode, String updDesc, Map sParMap, Map gConMap, ArrayList dshArr) {

		// Same three passes as UpdateDashBoardProc on the shared global file, but only the
		// description and the UPDATE stamp change; frame titles are left alone.
		String gvUrl			= (String)gConMap.get("gvUrl");
		String gvSavePath		= (String)gConMap.get("gvSavePath");
		String gvUser			= (String)gConMap.get("gvUser");
		if ( gvUser == null ) gvUser = "NULL";
		String gdSysDate		= (String)gConMap.get("gdSysDate");
		String workLine			= "";
		String savedLine		= "";
		int lPos				= 0;

		boolean inDNA = false;
		String inFrame = "";
		boolean titleUpdated = false;
		ArrayList origDashArr = new ArrayList();
		ArrayList newDashArr = new ArrayList();
		ArrayList newDshArr = new ArrayList();

		if ( gvUser.length() < 1 ) gvUser = "-1";

		for (int i=0; i<dshArr.size(); i++) {
			workLine = (String)dshArr.get(i);
			if ( inDNA ) {
				origDashArr.add(workLine);
				if ( workLine.indexOf("</"+pCode+">") == 0 ) inDNA = false;
			}
			else {
				if ( workLine.indexOf("<"+pCode+">") == 0 ) {
					inDNA = true;
					origDashArr.add(workLine);
				}				 
			}
		}

		for (int i=0; i<origDashArr.size(); i++) {
			workLine = (String)origDashArr.get(i);
			if ( workLine.indexOf("<"+pCode+">") == 0 ) workLine = "<"+pCode+">"+updDesc;
			if ( workLine.indexOf("<UPDATE>") == 0 ) workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>";		
			newDashArr.add(workLine);
		}


		inDNA = false;
		for (int i=0; i<dshArr.size(); i++) {
			workLine = (String)dshArr.get(i);
			if ( inDNA ) {
				if ( workLine.indexOf("</"+pCode+">") == 0 ) inDNA = false;
			}
			else {
				if ( workLine.indexOf("<"+pCode+">") == 0 ) {
					inDNA = true;
					for (int j=0; j<newDashArr.size(); j++) {
						newDshArr.add( (String)newDashArr.get(j));
					}
				}
				else {
					newDshArr.add(workLine);
				}
			}
		}

		try {
			BufferedWriter  outWorkingFile = null;
			// Overwrites the shared file, so dshArr must be its current content, freshly loaded by
			// FileGlobalDashLoad.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrDashBoards.sav"), "UTF8"));

			for (int i=0; i<newDshArr.size(); i++) {
				workLine = (String)newDshArr.get(i);
				outWorkingFile.write(workLine);
				outWorkingFile.newLine();	
			}
			
			outWorkingFile.flush();
			outWorkingFile.close();
				
		}
		catch (Exception eOutFile)         { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }

	}


	/***************************************************************************************************************************
	*
	* Function:       DeleteGlobalDashProc()
	* Description:    Deletes a Global Dashboard
	*
	****************************************************************************************************************************/
	public static void DeleteGlobalDashProc(String pCode, Map gConMap, ArrayList dshArr) {

		// Keeps every line of dshArr outside block pCode and overwrites the shared file with them.
		String gvUrl			= (String)gConMap.get("gvUrl");
		String gvSavePath		= (String)gConMap.get("gvSavePath");
		String gvUser			= (String)gConMap.get("gvUser");
		if ( gvUser == null ) gvUser = "NULL";

		String workLine			= "";
		String savedLine		= "";
		int lPos				= 0;

		boolean inDNA = false;
		ArrayList newDashArr = new ArrayList();

		for (int i=0; i<dshArr.size(); i++) {
			workLine = (String)dshArr.get(i);
			if ( inDNA ) {
				if ( workLine.indexOf("</"+pCode+">") == 0 ) inDNA = false;
			}
			else {
				if ( workLine.indexOf("<"+pCode+">") == 0 ) {
					inDNA = true;
				}
				else {
					newDashArr.add(workLine);
				}
			}
		}

		try {
			BufferedWriter outWorkingFile = null;
			// The shared file is replaced in full; concurrent changes by another user between
			// loading and writing would be lost with it.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrDashBoards.sav"), "UTF8"));

			for (int i=0; i<newDashArr.size(); i++) {
				workLine = (String)newDashArr.get(i);
				outWorkingFile.write(workLine);
				outWorkingFile.newLine();	
			}
			
			outWorkingFile.flush();
			outWorkingFile.close();				
		}
		catch (Exception eOutFile)         { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }
	}


	/***************************************************************************************************************************
	*
	* Function:       UpdateGlobalDashParamsProc()
	* Description:    Updates the parameters (URL and title) of a Global Dashboard frame
	*
	****************************************************************************************************************************/
	public static void UpdateGlobalDashParamsProc(String pCode, String pFrame, String pTitle, String pUrl, Map sParMap, Map gConMap, ArrayList dshArr) {

		// Inside block pCode the #URL: and #TIT: lines of frame pFrame take pUrl and pTitle, the
		// UPDATE stamp is renewed, and the whole global file is rewritten from dshArr.
		String gvUrl			= (String)gConMap.get("gvUrl");
		String gvSavePath		= (String)gConMap.get("gvSavePath");
		String gvUser			= (String)gConMap.get("gvUser");
		if ( gvUser == null ) gvUser = "NULL";
		String gdSysDate		= (String)gConMap.get("gdSysDate");
		String workLine			= "";
		String savedLine		= "";
		int lPos				= 0;

		boolean inDNA = false;
		boolean inFrame = false;
		boolean titleUpdated = false;
		ArrayList origDashArr = new ArrayList();
		ArrayList newDashArr = new ArrayList();
		ArrayList newDshArr = new ArrayList();

		if ( gvUser.length() < 1 ) gvUser = "-1";

		for (int i=0; i<dshArr.size(); i++) {
			workLine = (String)dshArr.get(i);
			if ( inDNA ) {
				origDashArr.add(workLine);
				if ( workLine.indexOf("</"+pCode+">") == 0 ) inDNA = false;
			}
			else {
				if ( workLine.indexOf("<"+pCode+">") == 0 ) {
					inDNA = true;
					origDashArr.add(workLine);
				}
			}
		}

		inFrame = false;
		for (int i=0; i<origDashArr.size(); i++) {
			workLine = (String)origDashArr.get(i);
			if ( workLine.indexOf("<UPDATE>") == 0 ) workLine = "<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>";
			// The closing test comes before the edits, so the frame's closing line is copied
			// unchanged; a frame without a #TIT: line gets one inserted in front of it.
			if ( workLine.indexOf("</"+pFrame+">") == 0 ) {
				if ( !titleUpdated ) {
					newDashArr.add("#TIT:"+pTitle);
				}
				inFrame = false; 
				titleUpdated = true;
			}				 
			// The opening tag line is already inside the frame when the edits run but starts with
			// neither prefix, so it is copied as is.
			if ( workLine.indexOf("<"+pFrame+">") == 0 ) {
				inFrame = true;
				titleUpdated = false;
			}
			if ( inFrame ) {

				// Every #URL: line in the frame is replaced, whereas the lookups keep only the
				// last one.
				if ( workLine.indexOf("#URL:") == 0 ) workLine = "#URL:"+pUrl;
				if ( workLine.indexOf("#TIT:") == 0 ) {
					workLine = "#TIT:"+pTitle;
					titleUpdated = true;
				}
			}
			newDashArr.add(workLine);
		}

		inDNA = false;
		for (int i=0; i<dshArr.size(); i++) {
			workLine = (String)dshArr.get(i);
			if ( inDNA ) {
				if ( workLine.indexOf("</"+pCode+">") == 0 ) inDNA = false;
			}
			else {
				if ( workLine.indexOf("<"+pCode+">") == 0 ) {
					inDNA = true;
					for (int j=0; j<newDashArr.size(); j++) {
						newDshArr.add( (String)newDashArr.get(j));
					}
				}
				else {
					newDshArr.add(workLine);
				}
			}
		}

		try {
			BufferedWriter  outWorkingFile = null;
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath+"ApStrDashBoards.sav"),"UTF8"));
			for (int i=0; i<newDshArr.size(); i++) {
				workLine = (String)newDshArr.get(i);
				outWorkingFile.write(workLine);
				outWorkingFile.newLine();	
			}
			
			outWorkingFile.flush();
			outWorkingFile.close();				
		}
		catch (Exception eOutFile)         { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(), eOutFile); }
	}


	// Loads every line of the global dashboard file, stripping up to two leading characters before a "<GDB" tag
	public static ArrayList FileGlobalDashLoad(Map gConMap) {

        // Unlike FileDashLoad, the file name does not include the user, so all users load the same
        // global dashboards.
        String gvSavePath       = (String)gConMap.get("gvSavePath");
		String gvUser			= (String)gConMap.get("gvUser");
		if ( gvUser == null ) gvUser = "NULL";

		BufferedReader  inWorkingFile = null;
		ArrayList dshArr = new ArrayList();
		String      workLine = "";

		try {
			inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrDashBoards.sav"), "UTF8"));
			while ((workLine = inWorkingFile.readLine()) != null) {
			// One leading character before "<GDB" is removed, so the tag starts at column 0 for
			// the later prefix tests.
			if ( workLine.indexOf("<GDB") >=0 ) {		
				if ( workLine.indexOf("<GDB") < 2 ) {
					workLine = workLine.substring(workLine.indexOf("<GDB"));
				}		
			}
			dshArr.add(workLine);
			}
			inWorkingFile.close();
			return dshArr;	
		}
		catch (FileNotFoundException eNoFile) { }
		catch (IOException eInFile) { logger.error(eInFile.getMessage(), eInFile); }

		return dshArr;	
	}

	// Builds "code:description" entries from the opening "<GDB...>" line of each global dashboard
	public static ArrayList GlobalDashPreparation(ArrayList dshArr) {
		String workLine			= "";
		int lPos				= 0;
		int iDNA				= 0;
		String lCode			= "";
		String lName			= "";
		String lDesc			= "";
		boolean inDSH			= false;
		ArrayList dashPrepArr	= new ArrayList();

		for (int i=0; i<dshArr.size(); i++) {
			workLine = (String)dshArr.get(i);
			if ( inDSH ) {
				if ( workLine.indexOf("</GDB") == 0 ) inDSH = false;
			}
			else {
				if ( workLine.indexOf("<GDB") == 0 ) {
					inDSH = true;
					lPos = workLine.indexOf(">");
					// For example "<GDB0008>Sales" gives code "GDB0008" and the entry
					// "GDB0008:Sales".
					lCode = workLine.substring(1, lPos);
					lDesc = workLine.substring(lPos+1);
					workLine = lCode+":"+lDesc;
					dashPrepArr.add(workLine);
				}
			}
		}

		return dashPrepArr;
	}


  // ---- members moved from DashBoardFuns.6.java


    
    
    /**
    *  Prikaze ulozene parametre v podobe formulara s input hodnotami
    */
   public static void SavedShowParams(String pLinkURL, Connection con, PrintWriter o, Map sParMap, Map gConMap)
   {
      
      // Turns a stored frame URL into form rows: the page appears by title, editable parameters as
      // text, checkbox or date controls, hidden ones as hidden inputs, and graph parameters last;
      // field names are I_PURL_ plus the parameter name.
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
      
      
      // A null URL is treated as empty, giving a table with no parameter rows.
      if (pomStr==null) pomStr="";
      StringTokenizer strToken = new StringTokenizer(pomStr, "&");
      
      // hlavny table
      o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
      o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
      
      while (strToken.hasMoreElements())
      {
         pomToken=strToken.nextToken();
         // Tokens are split at "&", so the first still holds the address; everything up to "?" is
         // dropped, so "app?PTYPE_ID=12" becomes "PTYPE_ID=12".
         if (pomToken.indexOf("?")>=0) pomToken=pomToken.substring(pomToken.indexOf("?")+1);
         key=pomToken;
         // A token without "=" gets an empty key and is not counted.
         if (key.indexOf("=")<0)
         {
            key="";
            value="";
         }
         else
         {
            // Split at the first "=", so values may contain "=": "F_X=a=b" gives key F_X and value
            // "a=b".
            key=pomToken.substring(0,pomToken.indexOf("="));
            value=pomToken.substring(pomToken.indexOf("=")+1);
         }
         // cntParams counts every named token, the page id included, and only decides whether the
         // new-parameter row is added.
         if (key.length()>0) cntParams++;
         
         // nacitavan parameter
         // ak je v URL parameter ako TAG napr. ":bgTITLE:" alebo ":bgOBJ:"
         // treba ho vymenit za konkretnu aktualnu hodnotu
         value=GlobalFuns.ConvFromURL(gConMap,value);
         
         
         // identifikator stranky - zobrazi sa nazov stranky
         if (key.equals("PTYPE_ID"))
         {
            // The page title is found by comparing the numeric page id with each described page's
            // three ids; a non-numeric id compares as 0 and the last matching page wins.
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
            // The page id is kept as a hidden field and the token is not shown as a parameter row.
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_PURL_"+key+"\" VALUE=\""+htmlAttr(value)+"\">");
            continue;
         }
         
         // rozlisovanie konkretneho parametra - ak je typu N - neda sa nastavovat cez FORM
         try { paramKeyType=((ParamMaps) ParamMaps.paramMap.get(key)).type; }
         catch(Exception eParamType) { paramKeyType="N"; }
         // Parameters unknown to ParamMaps or of type N are left out, and so are keys starting
         // with OLD, such as the OLD_FDBTYPE that DashBoardHtml produces by renaming F_DBTYPE.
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
            // Titles starting with $DB: are resolved through GlobalFuns.DbParamNameLoad with the
            // connection; a title shorter than four characters makes substring throw, and the
            // empty catch keeps it unchanged.
            if (lTitle.substring(0,4).equals("$DB:"))
            {
               lTitle=GlobalFuns.DbParamNameLoad(con,gConMap,lTitle);
            }
         }
         catch(Exception eLoadTitle)
         {
         }
         
         // F_DB parameters, C_GRAPH and C_MEMORY are carried along only as hidden inputs.
         hiddenParam=false;
         if (key.indexOf("F_DB")==0) hiddenParam=true;
         if (key.equals("C_GRAPH")) hiddenParam=true;
         if (key.equals("C_MEMORY")) hiddenParam=true;
         
         // NOT HIDDEN parametre
         if (!hiddenParam)
         {

            // basicBuffer is assigned afresh for visible parameters but only appended to for
            // hidden ones, and it is cleared only after a row is printed.
            basicBuffer="<TR class=\"FormStyle\"><TH>"+lTitle+"</TH>";
            
            // datumovy parameter (D, DP)
            if ((((ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("DP")) ||
               (((ParamMaps) ParamMaps.paramMap.get(key)).validity.equals("D")) )
            {
               basicBuffer+="<TD NOWRAP>";
               
               // nacitavam hodnotu
               lHlpDate=value;
               // A date value shorter than eight characters, such as a relative code like MON-1,
               // shows today's date from gdSysDate in the text box.
               if (lHlpDate.length()<8) lHlpDate=(String) gConMap.get("gdSysDate");
               
               basicBuffer+="<INPUT TYPE=\"TEXT\" SIZE=4 NAME=\"I_PURL_"+key+"\" VALUE=\""+htmlAttr(lHlpDate)+"\" CLASS=\"vstup\"/>";
               basicBuffer+="&nbsp;";
               basicBuffer+="<SELECT NAME=\"I_PURLD_"+key+"\" SIZE=1 CLASS=\"vstup\">";
               basicBuffer+="<OPTION VALUE=\"EXC\">"+GetLang("gxLangExactValue");
               
               lHlpSelected="";
               lBoolDateCorr=false;
               // Relative date codes are recognised by their first three letters and the matching
               // option is preselected; lBoolDateCorr notes that an offset may follow.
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
                  // The offset is whatever follows the three-letter code: "MON-1" gives "-1",
                  // while a bare "SYS" gives "0".
                  if (value.length()>3) lHlpDateCorr=value.substring(3);
                  if (lHlpDateCorr.length()<1) lHlpDateCorr="0";
               }
               basicBuffer+="<INPUT TYPE=\"TEXT\" SIZE=4 MAXLENGTH=3 NAME=\"I_PURLD_"+key+"_VAL\" VALUE=\""+htmlAttr(lHlpDateCorr)+"\" CLASS=\"vstup\"/>";
               
               basicBuffer+="</TD></TR>";
            }
            else
            {
               // REGULARNY SITUACNY PARAMETER
               basicBuffer+="<TD>";
               // Type X parameters become a checkbox, checked when the value is ON; all others a
               // text box.
               if (( (ParamMaps) ParamMaps.paramMap.get(key)).type.equals("X"))
               {
                  basicBuffer+="<INPUT TYPE=\"CHECKBOX\" NAME=\"I_PURL_"+key+"\" VALUE=\"ON\" ";
                  if (value.equals("ON")) basicBuffer+="CHECKED";
                  basicBuffer+=">";
               }
               else
               {
                  basicBuffer+="<INPUT TYPE=\"TEXT\" SIZE=44 NAME=\"I_PURL_"+key+"\" VALUE=\""+htmlAttr(value)+"\" CLASS=\"vstup\"/>";
               }
               basicBuffer+="</TD></TR>";
            }
         } // if NEJE HIDDEN PARAMETER
         else
         {
            // HIDDEN PARAMETER
            basicBuffer+="<INPUT TYPE=\"HIDDEN\" NAME=\"I_PURL_"+key+"\" VALUE=\""+htmlAttr(value)+"\"/>";
         }
         
         // parametre ktore su filtracne ostavaju ich na konci tabulky
         if ((key.indexOf("GR_")==0)||(key.equals("S_GRAPH_TYPE")))
         {
            // GR_ parameters are collected and S_GRAPH_TYPE is kept, the last one winning, and
            // both are printed after all other rows, type first.
            if (key.indexOf("GR_")==0) graphBuffer+=basicBuffer;
            else graphTypeBuffer=basicBuffer;
            continue;
         }
         

         o.println(basicBuffer);
         basicBuffer="";
         
         
      }
      
      // ide o grafovu statistiku
      o.println(graphTypeBuffer);
      // The buffers are printed even when empty, which adds only blank lines.
      o.println(graphBuffer);
      
      // When the URL had at least one parameter, an extra row lets the user add one new name and
      // value as I_PURLNEW_NEW and I_PURLNEW_NEW_VAL.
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
      
      // Writes four forms, one per frame IF01 to IF04, each with the frame title as I_DESC and the
      // frame's URL parameters from SavedShowParams; submitting one posts I_ACTION UPDIFnn and
      // SAVE_INSTR DET plus the code back to the admin page.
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
      // The code is escaped with escapeHtmlAttr, so a null code would print as the text null.
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"DET"+escapeHtmlAttr(dshCode)+"\">");
      
      o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangReport")+" #1</TH></TR>");
      tempStr=GetDashFrameTitle(dshCode,"IF01", dshGlbArr, gConMap);
      o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=1><INPUT TYPE=\"TEXT\" SIZE=83 NAME=\"I_DESC\" VALUE=\""+escapeHtmlAttr(tempStr)+"\" CLASS=\"vstup\"/></TD></TR>");
      
      
      // The URL is read from the same global lines and expanded by SavedShowParams into editable
      // rows.
      tempStr=GetDashFrameURL(dshCode,"IF01", dshGlbArr, gConMap);
      
      
      o.println("<TR class=\"FormStyle\"><TD>");
      DashBoardFuns.SavedShowParams(tempStr,con,o,sParMap, gConMap);
      o.println("</TD></TR>");
      
      o.println("<TR class=\"FormStyle\"><TH><INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangReport")+" #1 "+GetLang("gwLangUpdate")+"\" CLASS=\"vstup\"></TH></TR>");
      o.println("</FORM>");
      
      
      // TABULKA 02
      o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"updFrame02\">");
      // IF02 to IF04 repeat the same form with their own form names and I_ACTION values.
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdDashBoardAdmin+"\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"UPDIF02\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"DET"+escapeHtmlAttr(dshCode)+"\">");
      
      o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangReport")+" #2</TH></TR>");
      tempStr=GetDashFrameTitle(dshCode,"IF02", dshGlbArr, gConMap);
      o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=1><INPUT TYPE=\"TEXT\" SIZE=83 NAME=\"I_DESC\" VALUE=\""+escapeHtmlAttr(tempStr)+"\" CLASS=\"vstup\"/></TD></TR>");
      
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
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"DET"+escapeHtmlAttr(dshCode)+"\">");
      
      o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangReport")+" #3</TH></TR>");
      tempStr=GetDashFrameTitle(dshCode,"IF03", dshGlbArr, gConMap);
      o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=1><INPUT TYPE=\"TEXT\" SIZE=83 NAME=\"I_DESC\" VALUE=\""+escapeHtmlAttr(tempStr)+"\" CLASS=\"vstup\"/></TD></TR>");
      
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
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"DET"+escapeHtmlAttr(dshCode)+"\">");
      
      o.println("<TR class=\"FormStyle\"><TH>"+GetLang("gwLangReport")+" #4</TH></TR>");
      tempStr=GetDashFrameTitle(dshCode,"IF04", dshGlbArr, gConMap);
      o.println("<TR BGCOLOR=#E0E0FF><TD NOWRAP COLSPAN=1><INPUT TYPE=\"TEXT\" SIZE=83 NAME=\"I_DESC\" VALUE=\""+escapeHtmlAttr(tempStr)+"\" CLASS=\"vstup\"/></TD></TR>");
      
      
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
    
    
    

  // ---- members moved from DashBoardFuns.7.java


	/**
     * The function displays global dashboards list
     *
     */
    public static void SavedGlobalDashBoards(PrintWriter o,Map sParMap,Map gConMap,ArrayList dashPrepArr,ArrayList dashGlbPrepArr,String glbDashCode)
    {
        // Writes the global dashboard editor: an insert form picking a local dashboard to publish
        // (ADDGDB) or, when glbDashCode is set, an update form for its description, then one row
        // per global dashboard with delete, edit and view links.
        String  gvUrl                  = (String)gConMap.get("gvUrl");
        String  gnPTypeIdDashBoardAdmin= (String)gConMap.get("gnPTypeIdDashBoardAdmin");

        String  gvImgPath              = (String)gConMap.get("gvImgPath");
        String  iAction                = (String)sParMap.get("I_ACTION");
        String  saveInstr              = (String)sParMap.get("SAVE_INSTR");
        String  inst                   = (String)sParMap.get("INST");
        // lCode starts as the selected global code and is reused for list entries only after the
        // form mode below is decided.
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
        // A code longer than three characters, e.g. GDB0008, selects update mode.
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
            // The select lists the user's local dashboards by code and description; its value
            // I_CODE is what SaveGlobalDashProc copies.
            o.println("<SELECT NAME=\"I_CODE\" SIZE=1 CLASS=\"vstup\" style=\"width:300px\">");
            for (int j=0;j<dashPrepArr.size();j++)
            {
                workLine = (String)dashPrepArr.get(j);
                lPos = workLine.indexOf(":");
                lCode = workLine.substring(0,lPos);
                lDesc = workLine.substring(lPos + 1);
                o.print("<OPTION VALUE=\"" + lCode + "\">" + escapeHtmlAttr(lDesc));
            }
            o.println("</SELECT>");
        }
        else
        {
            // In update mode the current description is read from the global entries.
            lDesc          = GetDashDesc(glbDashCode,dashGlbPrepArr);

            o.print("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_DESC\" VALUE=\"" + escapeHtmlAttr(lDesc) + "\" CLASS=\"vstup\" style=\"width:300px\"/>");
        }
        o.println("</TD>");
        o.println("</TR>");
        // The form ends before the list, so the row links work as plain requests of their own.
        o.println("</FORM>");
        for (int i=0;i<dashGlbPrepArr.size();i++)
        {
            workLine = (String)dashGlbPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0,lPos);
            lDesc = workLine.substring(lPos + 1);
            o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
            o.println("<TD NOWRAP>");
            // Delete, edit and view links request the admin page with DEL, EDIT or VIEW plus the
            // code in SAVE_INSTR.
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
            o.println("<TD NOWRAP>" + escapeHtmlAttr(lDesc) + "</TD>");
            o.println("</TR>");
            // The colour alternates by reference comparison, as in SavedDashBoards.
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

    /**
     * Handles the global dashboard admin page: loads the user's local and the shared global
     * dashboards, applies SAVE_INSTR and I_ACTION, reloads the global file after each change, then
     * writes the search bar, the list and either a preview frame or the frame editor.
     */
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

        // The local dashboards are needed only for the publish select and for copying on ADDGDB.
        dshArr                         = FileDashLoad(gConMap);
        dashPrepArr                    = DashPreparation(dshArr);

        dshGlbArr                      = FileGlobalDashLoad(gConMap);
        dashGlbPrepArr                 = GlobalDashPreparation(dshGlbArr);
        // Instructions longer than six characters carry a code after a prefix of four letters
        // (EDIT, VIEW) or three (UPD, DEL, DET), e.g. "VIEWGDB0002" gives GDB0002.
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
        // ADDGDB copies the chosen local dashboard into the global file and keeps dshCode on the
        // new copy, so its editor is shown; sParMap and saveInstr get the edit instruction too.
        if ((saveInstr.equals("ADDGDB")) && (iCode.length() > 0))
        {
            dshCode = SaveGlobalDashProc(iCode,sParMap,gConMap,dshArr,dashGlbPrepArr);
            dshGlbArr                      = FileGlobalDashLoad(gConMap);
            dashGlbPrepArr                 = GlobalDashPreparation(dshGlbArr);
            sParMap.put("SAVE_INSTR","EDITGDB" + dshCode);
            saveInstr                      = "EDITGDB" + dshCode;
        }
        // UPD plus the code with a non-empty I_DESC renames the global dashboard and stays in edit
        // mode.
        if ((saveInstr.equals("UPD" + dshCode)) && (iDesc.length() > 0))
        {
            UpdateGlobalDashProc(dshCode,iDesc,sParMap,gConMap,dshGlbArr);
            dshGlbArr                      = FileGlobalDashLoad(gConMap);
            dashGlbPrepArr                 = GlobalDashPreparation(dshGlbArr);
            sParMap.put("SAVE_INSTR","EDITGDB" + dshCode);
            saveInstr                      = "EDITGDB" + dshCode;
        }
        // DEL plus the code removes the dashboard; dshCode is cleared so no editor is shown
        // afterwards.
        if (saveInstr.equals("DEL" + dshCode))
        {
            DeleteGlobalDashProc(dshCode,gConMap,dshGlbArr);
            dshGlbArr                      = FileGlobalDashLoad(gConMap);
            dashGlbPrepArr                 = GlobalDashPreparation(dshGlbArr);
            dshCode                        = "";
        }
        // A frame form sends I_ACTION UPDIFnn; substring(3) turns it into the frame name, UPDIF03
        // giving IF03, and the update runs only with SAVE_INSTR DET plus the code and a non-empty
        // I_LURL.
        if ((dshCode.length() > 0) && (iAction.indexOf("UPDIF") == 0))
        {
            if ((saveInstr.equals("DET" + dshCode)) && (iLUrl.length() > 0))
                UpdateGlobalDashParamsProc(dshCode,iAction.substring(3),iDesc,iLUrl,sParMap,gConMap,dshGlbArr);
            // The global lines are reloaded even when no update ran.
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
        // VIEW shows the dashboard itself in an iframe sized to the page less 64 pixels; any other
        // selected code shows the frame editor.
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
        // Example: "a'b & c" becomes "a&#39;b &amp; c".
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
