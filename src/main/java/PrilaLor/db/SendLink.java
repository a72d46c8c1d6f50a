/*
 * Keeps per-user files of sent links. SendPage shows a form for choosing a recipient and a
 * description. SendProc turns the current request parameters into one line,
 * NEW:date:description:sender:url, and appends it to the recipient's ApStrSend<user>.sav.
 * LayoutSend reads the current user's send file and lists its entries, newest first, each with
 * delete and favorite links that carry SAVE_INSTR=DEL or FAV plus a record code. SaveInstruction
 * later finds the matching line by rebuilding that code; for FAV it appends a numbered private
 * entry to ApStrU<user>.sav, and for FAV or DEL it drops the line and rewrites the send file. File
 * locations, user, encoding and date layout all come from the gConMap configuration map.
 */
package PrilaLor.db;

import PrilaLor.servlet.SqlStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class SendLink {

   /**
    * Shared by all the static methods; file read and write errors are reported here.
    */
   static Logger logger = Logger.getLogger(SendLink.class);

   /**
    * Looks up a display text by key in GlobalLangs.langMap and returns it cast to String, so a
    * missing key gives whatever that map returns for it.
    */
   private static String GetLang(String pCode) {
     return (String)GlobalLangs.langMap.get(pCode);
   }

   /**
    * Replaces each of &, <, > , " and ' with its entity, one character at a time, so no output is
    * escaped twice; null gives null. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
    */
   private static String escapeHtml(String s) {
     if (s == null) return null;
     StringBuffer sb = new StringBuffer();
     for (int i = 0; i < s.length(); i++) {
       char c = s.charAt(i);
       if (c == '&') sb.append("&amp;");
       else if (c == '<') sb.append("&lt;");
       else if (c == '>') sb.append("&gt;");
       else if (c == '"') sb.append("&quot;");
       else if (c == '\'') sb.append("&#39;");
       else sb.append(c);
     }
     return sb.toString();
   }

   /**
    * SAVE_INSTR must hold a three-letter action (FAV or DEL) followed by a record code; shorter or
    * null values throw at the substring calls. Without a matching line, the send file is just
    * rewritten with the lines it already had.
    */
   public static void SaveInstruction (Map sParMap, Map gConMap) {
      // ukladanie
      String gvSavePath = (String)gConMap.get("gvSavePath");
      String gvUser = (String)gConMap.get("gvUser");
      String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");

      ////
      String saveInstr = (String)sParMap.get("SAVE_INSTR");
      // Holds every line of the send file in read order, short ones included; myIndex points into
      // this list and the whole list is written back at the end.
      ArrayList savedLinksArr = new ArrayList();        // pole se zalozkami
      BufferedReader inWorkingFile = null;
      String workLine = "";
      String tempLine = "";

      int myIndex = -1;           // spracovavany riadok (link) pola / indexovy zaznam v poli

      // premenne pouzite postupne v rozlicnych vetach
      int lPos = 0;
      String lDate = "";
      String lDescription = "";
      String lWho = "";
      String lUrl = "";
      String lCode = "";
      String lCodeDate = "";
      String lCompare = "";
      int iMax = 0;
      int lCurrCode = 0;

      try {     // nacitanie suboru odpovedajuceho uzivatela, ak existuje
         // A missing file is logged and leaves the list empty, so nothing matches and the rewrite
         // below creates an empty send file.
         inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrSend" + gvUser + ".sav"),gvFileCharSetEncoding));        // Citanie zo suboru
         while ((workLine = inWorkingFile.readLine()) != null) {
            savedLinksArr.add(workLine);
         }
         inWorkingFile.close();
      } catch (IOException eInFile) {
         logger.error(eInFile.getMessage(),eInFile);
      }


      // napozicionovanie na prislusny record
      myIndex = -1;

      // Each line's code is compared with the instruction; if several lines share a code, the last
      // one wins because myIndex is overwritten on each match.
      for (int i=0; i < savedLinksArr.size();i++) {
         workLine = (String)savedLinksArr.get(i);
         // Fields are split on successive colons after the status prefix: date, description, then
         // user. A line with too few colons throws, and its date is blanked.
         try {
           lPos = workLine.indexOf(":");      // pozicia za NEW
           lDate = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));        // extrakcia datumu
           lPos = workLine.indexOf(":",lPos+1);      // pozicia za datumom
           lDescription = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));        // extrakcia popisu
           lPos = workLine.indexOf(":",lPos+1);      // pozicia za popisom
           lWho = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));        // extrakcia uzivatela
         } catch(Exception eEmpty) {
           lDate = "";
         }
         // Compresses the date text: "200" to "203" become "0" to "3", then dots and spaces are
         // removed. For example "12.201 5" becomes "12.1 5", then "121 5", then "1215".
         lCodeDate = GlobalFuns.RenameStrAll(lDate,"200","0");
         lCodeDate = GlobalFuns.RenameStrAll(lCodeDate,"201","1");
         lCodeDate = GlobalFuns.RenameStrAll(lCodeDate,"202","2");
         lCodeDate = GlobalFuns.RenameStrAll(lCodeDate,"203","3");
         lCodeDate = GlobalFuns.RenameStrAll(lCodeDate,".","");
         lCodeDate = GlobalFuns.RenameStrAll(lCodeDate," ","");
         // The code is built from the same three parts that LayoutSend puts after DEL or FAV in
         // its links.
         lCode = lCodeDate + lWho + lDescription;

         // Drops the three-letter action, so only the code is compared.
         lCompare = saveInstr.substring(3);
         if ((lCode.length() == lCompare.length()) && (lCode.equals(lCompare))) {
            myIndex = i;
         }

      } // koniec cyklu for


            // spravovanie zaznamu
      if ((saveInstr.substring(0,3).equals("FAV")) && (myIndex >= 0)) {      // pridaj sa do osobnych zalozok uzivatela
         // Parses the matched line again. This time the URL is also taken, as everything after the
         // fourth colon, so a URL may itself contain colons.
         workLine = (String)savedLinksArr.get(myIndex);     // parsovanie tohto retazca
         lPos = workLine.indexOf(":");
         lDate = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
         lPos = workLine.indexOf(":",lPos+1);
         lDescription = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
         lPos = workLine.indexOf(":",lPos+1);
         lWho = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));
         lPos = workLine.indexOf(":",lPos+1);
         lUrl = workLine.substring(lPos+1);        // extrakcia URL stringu
         // ocislovanie
         try {
            // Reads the user's private list only to find the highest leading number in it.
            inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrU" + gvUser + ".sav"),gvFileCharSetEncoding));        // Citanie zo suboru
            iMax =0;
            while ((tempLine = inWorkingFile.readLine()) != null) {
               // extrakcia cisla pred dvojbodkou
               try {
                 lCurrCode = 0;
                 tempLine = tempLine.substring(0,tempLine.indexOf(":"));
                 lCurrCode = Integer.valueOf(tempLine).intValue();
               } catch(Exception eWorkLine) {
                 lCurrCode = 0;
               }
               // iMax ends as the largest number seen; it stays 0 when the file is empty or
               // unreadable, so the first entry gets number 1.
               if (iMax <= lCurrCode)
                  iMax = lCurrCode;
            }
            inWorkingFile.close();
         } catch(IOException eInFile) {}
         // Pads the next number to six digits: iMax 41 gives "00000042", whose last six characters
         // are "000042". Values above 999999 keep only their last six digits.
         lCode = "000000";
         lCode = lCode + String.valueOf(iMax+1);
         lPos = lCode.length();
         lCode = lCode.substring(lPos-6);
         // The private line is number:description date user:PRIVATE:url. Colons in the description
         // become bars so that it stays one colon-separated field.
         workLine = lCode + ":" + lDescription.replace(':','|') + " " + lDate + " " + lWho + ":PRIVATE:" + lUrl;
         // zapis do suboru
         try {
            BufferedWriter outWorkingFile = null;
            // Append mode adds the entry at the end and creates the file if it does not exist.
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrU" + gvUser + ".sav",true),gvFileCharSetEncoding));        // Zapis do suboru
            outWorkingFile.write(workLine);
            outWorkingFile.newLine();                 // Zapis noveho riadku
            outWorkingFile.flush();
            outWorkingFile.close();
         }  catch(Exception eOutFile) {
            logger.error(eOutFile.getMessage(),eOutFile);
         }
      }

      // Removal must come after the FAV copy above, because that copy reads the line at myIndex.
      if (((saveInstr.substring(0,3).equals("FAV")) || (saveInstr.substring(0,3).equals("DEL"))) && (myIndex >= 0)) {
         savedLinksArr.remove(myIndex); // premazanie aktualneho zaznamu (ulozeneho v premennej myIndex)
      }

      // naspat zapis celeho suboru novymi zaznamami
      try {
         BufferedWriter outWorkingFile = null;
         // Opened without append, so the send file is truncated and replaced by the remaining
         // lines, in their original order.
         outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + "ApStrSend" + gvUser + ".sav"),gvFileCharSetEncoding));        // Zapis do suboru
         for (int i=0; i < savedLinksArr.size();i++) {
            outWorkingFile.write((String)savedLinksArr.get(i));
            outWorkingFile.newLine();                 // Zapis noveho riadku
         }
         outWorkingFile.flush();
         outWorkingFile.close();
      }  catch(Exception eOutFile) {
         eOutFile.printStackTrace();
         logger.error(eOutFile.getMessage(),eOutFile);
      }
   }


   /**
    * Builds one link line from the request and appends it to the file of the recipient named in
    * I_USER. It returns false only when the write fails or the recipient name is refused.
    */
   public static boolean SendProc (Map sParMap, Map gConMap) {
      // odoslanie
      String gvUrl = (String)gConMap.get("gvUrl");
      String gvSavePath = (String)gConMap.get("gvSavePath");
      String gvUser = (String)gConMap.get("gvUser");
      String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");
      String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");

      String iUrlUser = (String)sParMap.get("I_USER");
      String iUrlDesc = (String)sParMap.get("I_URL_DESC");

      // premenne pouzite v pomocnych vetach
      String savedLine = "";
      String savedPage = "";
      String key = "";
      String value = "";
      String defVal = "";
      String dateType = "";
      String dateVal = "";
      int dateValInt = 0;

      // navratka funkcie
      boolean retStat = true;

      // pre upravu parametrov
      DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay);
      Date valueValidDate = null;

      // Each parameter is handled inside its own try. A key without a ParamMaps entry throws when
      // its defaultVal is read, and it is then logged and skipped.
      Iterator itp = sParMap.keySet().iterator();
      while (itp.hasNext()) {
         try {
            key = (String)itp.next();
            value = (String)sParMap.get(key);
            defVal = ((ParamMaps)ParamMaps.paramMap.get(key)).defaultVal;
            if (value == null) {
              value = "";
            }
            if (defVal == null) {
              defVal = "";
            }
            // Only parameters that differ from their default and are non-empty are considered;
            // PTYPE_ID is always left out.
            if (!((value.equals(defVal)) || ( value.length() <= 0) || (key.equals("PTYPE_ID")))) {
               // vysklajdenie parametrov insertu
               if (!( (key.substring(0,3).equals("OLD")) || (key.substring(0,2).equals("I_")) || (key.equals("INS_URL")) )) {
                  // Date parameters (validity D or DP) are encoded according to the companion
                  // fields I_URL_<key> (type) and I_URL_<key>_VAL (offset).
                  if ((((ParamMaps)ParamMaps.paramMap.get(key)).validity.equals("D")) || (((ParamMaps)ParamMaps.paramMap.get(key)).validity.equals("DP"))) {
                     dateType = (String)sParMap.get("I_URL_" + key);
                     dateVal  = (String)sParMap.get("I_URL_" + key + "_VAL");
                     dateValInt = 0;
                     // A missing or non-numeric offset, null included, ends up as 0.
                     try {
                        dateValInt = Integer.valueOf(dateVal).intValue(); // pri neplatnej hodnote sa pouzije 0
                     } catch(Exception eHyper) {
                        dateValInt = 0;
                     }
                     // Type 1 stores an absolute date, shifted by applying IncDate offset times or
                     // DecDate -offset times. For example, offset 3 means three IncDate calls. A
                     // null type throws at equals and the parameter is skipped.
                     if (dateType.equals("1")) {    // absolutny pomocou kalendara
                        if (dateValInt > 0) {
                           valueValidDate = dateFormatter.parse(value);
                           for (int i=0; i < dateValInt; i++) {
                              valueValidDate = GlobalFuns.IncDate(valueValidDate);
                           }
                           value = dateFormatter.format(valueValidDate);
                        }
                        if (dateValInt < 0) {
                           valueValidDate = dateFormatter.parse(value);
                           for (int i=0; i > dateValInt; i--) {
                              valueValidDate = GlobalFuns.DecDate(valueValidDate);
                           }
                           value = dateFormatter.format(valueValidDate);
                        }
                        savedLine = savedLine + "&" + key + "=" + GlobalFuns.ConvToURL(gConMap,value);
                     }
                     // Types 2 to 8 store a token plus a signed offset instead of a date. Offset 5
                     // gives SYS+5, -2 gives SYS-2 and 0 gives SYS. The "+" is added by hand
                     // because String.valueOf adds no sign to positive numbers. Any other type
                     // adds nothing.
                     if (dateType.equals("2")) {    // relativny dnesnym dnom
                        savedLine = savedLine + "&" + key + "=SYS";
                        if (dateValInt > 0) {
                           savedLine = savedLine + "+" + String.valueOf(dateValInt);
                        }
                        if (dateValInt < 0) {
                           savedLine = savedLine + String.valueOf(dateValInt);
                        }
                     }
                     if (dateType.equals("3")) {    // relativny tento tyzden
                        savedLine = savedLine + "&" + key + "=WEK";
                        if (dateValInt > 0) {
                           savedLine = savedLine + "+" + String.valueOf(dateValInt);
                        }
                        if (dateValInt < 0) {
                           savedLine = savedLine + String.valueOf(dateValInt);
                        }
                     }
                     if (dateType.equals("4")) {    // relativny tento mesiac
                        savedLine = savedLine + "&" + key + "=MON";
                        if (dateValInt > 0) {
                           savedLine = savedLine + "+" + String.valueOf(dateValInt);
                        }
                        if (dateValInt < 0) {
                           savedLine = savedLine + String.valueOf(dateValInt);
                        }
                     }
                     if (dateType.equals("5")) {    // relativny tento 1. mesiac Q
                        savedLine = savedLine + "&" + key + "=1MB";
                        if (dateValInt > 0) {
                           savedLine = savedLine + "+" + String.valueOf(dateValInt);
                        }
                        if (dateValInt < 0) {
                           savedLine = savedLine + String.valueOf(dateValInt);
                        }
                     }
                     if (dateType.equals("6")) {    // relativny tento 2. mesiac Q
                        savedLine = savedLine + "&" + key + "=2MB";
                        if (dateValInt > 0) {
                           savedLine = savedLine + "+" + String.valueOf(dateValInt);
                        }
                        if (dateValInt < 0) {
                           savedLine = savedLine + String.valueOf(dateValInt);
                        }
                     }
                     if (dateType.equals("7")) {    // relativny tento kvartal
                        savedLine = savedLine + "&" + key + "=QRT";
                        if (dateValInt > 0) {
                           savedLine = savedLine + "+" + String.valueOf(dateValInt);
                        }
                        if (dateValInt < 0) {
                           savedLine = savedLine + String.valueOf(dateValInt);
                        }
                     }
                     if (dateType.equals("8")) {    // relativny tento rok
                        savedLine = savedLine + "&" + key + "=YER";
                        if (dateValInt > 0) {
                           savedLine = savedLine + "+" + String.valueOf(dateValInt);
                        }
                        if (dateValInt < 0) {
                           savedLine = savedLine + String.valueOf(dateValInt);
                        }
                     }
                  } else {
                     // Non-date parameters are URL-encoded through ConvToURL before being
                     // appended.
                     savedLine = savedLine + "&" + key + "=" + GlobalFuns.ConvToURL(gConMap,value);
                  }
               } // koniec vysklajdenia
                  // Checked outside the exclusion filter, so OLD_PTYPE_ID, although not copied,
                  // still sets the page part placed before the parameters.
                  if (key.equals("OLD_PTYPE_ID")) {
                     savedPage ="?PTYPE_ID=" + value;
                  }
            }
          } catch(Exception eParam) {
            eParam.printStackTrace();
            logger.error(eParam.getMessage(),eParam);
          }
      } // koniec cyklu
      // Replaces every occurrence in the joined parameter string.
      savedLine = GlobalFuns.RenameStrAll(savedLine,"C_MEMORY=OUT","C_MEMORY=ON"); // aby sa neinhibitoval puvodny par pri otvoreni hyperlinku
      Date systemDate = new Date();
      // The time part is written as HH.mm, with a dot, because the stored line is split on colons.
      Format dateFileFormatter = new SimpleDateFormat(gvDateFormatLay + " HH.mm");
      String sysDateStr = dateFileFormatter.format(systemDate);

      // zapis do suboru
      savedLine = "NEW:" + sysDateStr + ":" + iUrlDesc.replace(':','|') + ":" + gvUser + ":" + gvUrl + savedPage + savedLine;
      retStat = true;
      try {
         // The line goes into the recipient's file; the sender's name is stored inside the line.
         String sendFileName = "ApStrSend" + iUrlUser + ".sav";
         // File.getName keeps only the last path component, so a name containing a separator makes
         // the two differ. For example, "../x" yields getName "x.sav", and the write is refused
         // with false.
         if (!sendFileName.equals(new File(sendFileName).getName())) {
            throw new IOException("Invalid user name: " + iUrlUser);
         }
         BufferedWriter outWorkingFile = null;
         // Append mode keeps earlier received links and creates the file on the first send.
         outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvSavePath + sendFileName,true),gvFileCharSetEncoding));        // Zapis do suboru
         outWorkingFile.write(savedLine);
         outWorkingFile.newLine();                 // Zapis noveho riadku
         outWorkingFile.flush();
         outWorkingFile.close();
      }  catch(Exception eOutFile) {
         eOutFile.printStackTrace();
         logger.error(eOutFile.getMessage(),eOutFile);
         retStat = false;
      }

      return retStat;
   }



   /**
    * Writes a one-row select named I_USER with one option per database user name, followed by a
    * fixed ATTEYADM option. The closing tag is written even if the query fails, so the select is
    * always closed.
    */
   public static void DbUserSelect (Connection con, PrintWriter o, Map gConMap) { // procedura produkuje select v kolonke uzivatelov

      String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
      String gnPortalLocSqlStream = (String)gConMap.get("gnPortalLocSqlStream");
      String gnPortalLocTatra = (String)gConMap.get("gnPortalLocTatra");

      String userType = "";           //  TYP UZIVATELA

      o.println("<SELECT NAME=\"I_USER\" SIZE=1 OnFocus=\"ACT_FIELD.value=''\" OnBlur=\"actifieldoff(document.all.ActiField);ACT_FIELD.value=''\" OnKeyPress=\"CopyChar(ACT_FIELD);\" OnKeyUp=\"InsideSelect(this,ACT_FIELD);actifieldselon(document.all.ActiField);\">");      // select s userami


	      try {

	    	 // Default query; it is replaced below depending on the portal location.
	    	 String vSql = " select distinct usr.user_name from APPS.FND_USER usr ";
	        vSql = vSql + " where 1 = 1 ";
	        vSql = vSql + " order by usr.user_name ";

	    	 // ALL_USERS is used when the location equals the SqlStream value and the user type is
	    	 // "1", or whenever it equals the Tatra value; the Tatra check comes last.
	    	 if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
		        userType = SqlStream.GetUserType(gConMap);
		         if (userType.equals("1")) {
		 		    vSql = " select distinct username from ALL_USERS where 1 = 1 order by username ";
		         }
	    	 }

	         if (gnPortalLocation.equals(gnPortalLocTatra)) {
			       vSql = " select distinct username from ALL_USERS where 1 = 1 order by username ";
	         }

	         Statement nameSt = con.createStatement();
	         ResultSet nameRs = nameSt.executeQuery(vSql);
	         while (nameRs.next()) {
	            // Each option's value and label are the raw first column of the row.
	            o.println("<OPTION VALUE=" + nameRs.getString(1) + ">" + nameRs.getString(1));
	         }
	         o.println("<OPTION VALUE=ATTEYADM>ATTEYADM");
	      } catch(Exception eParName) {
	      }

      o.println("</SELECT>");
   }



   /**
    * INS_URL picks the branch: "ON" with a recipient and a description first sends, "URL" shows
    * the form, and every other value, ON included, shows the result panel. INS_URL must be
    * present, or equals throws.
    */
   public static void SendPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap) {

      // parametre
      String gvUrl = (String)gConMap.get("gvUrl");
      String gnPTypeIdSend = (String)gConMap.get("gnPTypeIdSend");

      // premenne
      String insUrl = (String)sParMap.get("INS_URL");
      String iUrlUser = (String)sParMap.get("I_USER");
      String iUrlDesc = (String)sParMap.get("I_URL_DESC");
      String saveInstr = (String)sParMap.get("SAVE_INSTR");
      boolean sendStat = false;


//=============================================================
// aplikacne korektury parametrov

      if ((insUrl.equals("ON")) && (iUrlUser.length() > 0) && (iUrlDesc.length() > 0)) {
         // The send runs before any HTML is written, so sendStat is known when the result panel is
         // printed.
         sendStat = SendProc (sParMap,gConMap);
      }


// procedura produkuje html (vetvenie)

      if (insUrl.equals("URL")) {
         // The client-side check only rejects an empty description; the recipient is not checked
         // here.
         o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
         o.println(" function control_send_params(f) { ");
   // osetrenie vstupnych parametrov
         o.println(" if (f.I_URL_DESC.value == \"\") { ");
         o.println(" alert(\"" + GetLang("gfLangHyperlinkDesc") + GetLang("gfLangMustBeFilled") + "\"); return; } ");
         o.println(" f.submit() } ");
         o.println(" --></SCRIPT>");

         // The form posts back to gvUrl with PTYPE_ID=gnPTypeIdSend and INS_URL=ON, so its
         // submission returns through the sending branch above.
         o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"sendform\">");
         // The parameter table is written inside the form, so the current parameters are submitted
         // with it and SendProc can encode them.
         SaveLink.SaveShowParams (con,o,sParMap,gConMap,linkMap);  // samotna tabulka parametrov
         o.println("<BR>");
         o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
         o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
         o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSend + "\">");
         o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INS_URL\" VALUE=\"ON\">");
         o.println("<TR class=\"FormStyle\"><TH COLSPAN=3>" + GetLang("gxLangUserName") + "</TH>");
         o.println("<TH>" + GetLang("gfLangHyperlinkDesc") + "</TH>");
         o.println("</TR>");
         o.println("<TR BGCOLOR=#E0E0FF>");
         o.println("<TD COLSPAN=3>");


         // Writes the I_USER select that SendProc reads as the recipient.
         DbUserSelect (con,o,gConMap);  // zoznam uzivatelov podla typu portalu


         o.println("</TD>");
         o.println("<TD>");
         o.println("<INPUT TYPE=\"TEXT\" SIZE=50 NAME=\"I_URL_DESC\"  CLASS=\"vstup\"/>");
         o.println("</TD>");
         o.println("</TR>");
         o.println("<TR BGCOLOR=#E0E0FF><TD COLSPAN=3></TD><TD ID=\"_HFLD\">");
         // Hidden helper field used by the select's key handlers for typed search; the script at
         // the end sets its width from the _HFLD cell.
         o.println("<INPUT TYPE=\"TEXT\" SIZE=30 NAME=\"ACT_FIELD\"  CLASS=\"ActiFieldStyle\" VALUE=\"\" ID=\"ActiField\" style=\"position: absolute; visibility: hidden;\"></TD></TR>");

         o.println("<TR class=\"FormStyle\"><TH COLSPAN=4>");
         o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"" + GetLang("gwLangSend") + "\" onClick=\"control_send_params(this.form)\" CLASS=\"vstup\"/>");
         o.println("</TH></TR>");
         o.println("</FORM>");
         o.println("</TABLE></TD></TR></TABLE>");
         // Placed after the form so both elements already exist when the script runs.
         o.println("<SCRIPT LANGUAGE=\"JavaScript\">var obj = document.getElementById('_HFLD');var obj1 = document.getElementById('ActiField');obj1.style.width = obj.offsetWidth-4;</SCRIPT>");
      } else {
         o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
         o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
         // The confirmation appears only when SendProc returned true; otherwise only the Close
         // button is shown.
         if (sendStat) {
            o.println("<TR class=\"FormStyle\"><TH COLSPAN=4>" + GetLang("gfLangHyperlinkSentToUser") + " " + escapeHtml(iUrlUser) + "</TH></TR>");
         }
         o.println("<TR class=\"FormStyle\"><FORM><TH COLSPAN=4>");
         o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"" + GetLang("gwLangClose") + "\" OnClick=\"window.close()\">");
         o.println("</TH></FORM></TR>");
         o.println("</TABLE></TD></TR></TABLE>");

      }
   }


   /**
    * Reads the current user's send file and prints a titled table of its entries, newest first. It
    * adds "T" to showedRowsArr once for the header and "L" for each row printed in full. An empty
    * or missing file prints nothing.
    */
   public static void LayoutSend(PrintWriter out, Map gConMap, Map sParMap, Map linkMap, ArrayList showedRowsArr) {

      // parametre
      String gvSavePath = (String)gConMap.get("gvSavePath");
      String gvImgPath = (String)gConMap.get("gvImgPath");
      String gvUser = (String)gConMap.get("gvUser");
      String gnPTypeIdRightPanel = (String)gConMap.get("gnPTypeIdRightPanel");
      String gvUrl = (String)gConMap.get("gvUrl");
      String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");
      String aParams = (String)linkMap.get("ALL_PARAMS");

      // parametre specifikacia databazoveho frejmu a prepojenia database link
      String fDBFrame = (String)sParMap.get("F_DBFRAME");
      String fDBType = (String)sParMap.get("F_DBTYPE");
      // premenne
      ArrayList savedLinksArr = new ArrayList();        // pole zo zalozkami
      BufferedReader inWorkingFile = null;        // Citanie zo suboru
      String workLine = "";


// *****************************************************************************************************
   // format riadku: NEW:[datum]:[popis]:[uzivatel]:[URL]
// *****************************************************************************************************

      try {     // nacitanie suboru odpovedajuceho uzivatela, ak existuje
         inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath + "ApStrSend" + gvUser + ".sav"),gvFileCharSetEncoding));        // Citanie zo suboru
         while ((workLine = inWorkingFile.readLine()) != null) {
            // Lines of three characters or fewer are skipped. This does not upset SaveInstruction,
            // which matches lines by code, not by index.
            if (workLine.length() > 3) {
               savedLinksArr.add(workLine);
            }
         }
         inWorkingFile.close();
      } catch(IOException eInFile) { }


      int lPos = -1;
      String lPageId  = "";
      String lStatus  = "";
      String lDate  = "";
      String lDescription = "";
      String lWho = "";
      String lUrl  = "";
      String lCode  = "";
      String lCodeDate = "";

//***********************************************************************************************************
// ************************  vypis zalozky v browsery
//***********************************************************************************************************


      for (int i=0; i < savedLinksArr.size();i++) {

         // The header is printed only before the first entry, so an empty list writes no table at
         // all.
         if (i == 0) {      // vypis nadpis stromu s tabulkou
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
            out.println("<TD  CLASS=submenu align=center><FONT SIZE=2 COLOR=white face=Arial>" + GetLang("gwLangMails") + "</TD>");
            out.println("<TD WIDTH=9></TD>");
            out.println("</TR>");
            out.println("</TABLE>");
            showedRowsArr.add("T");          // nadpis a zacatek tabulky stromu
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
         } // koniec vypisu nadpisu

         try {
            // Reads from the end of the list: i = 0 takes the last line, so the newest entries
            // come first.
            workLine = (String)savedLinksArr.get(savedLinksArr.size()-i-1);
            lPos = workLine.indexOf(":");      // pozicia za NEW
            lStatus = workLine.substring(0,lPos);
            lDate = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));        // extrakcia datumu
            lPos = workLine.indexOf(":",lPos+1);      // pozicia za datumom
            lDescription = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));        // extrakcia popisu
            lPos = workLine.indexOf(":",lPos+1);      // pozicia za popisom
            lWho = workLine.substring(lPos+1,workLine.indexOf(":",lPos+1));        // extrakcia uzivatela
            lPos = workLine.indexOf(":",lPos+1);      // pozicia za SEND uzivatelom
            lUrl = workLine.substring(lPos+1);        // extrakcia URL stringu

            // The page id is the text after "PTYPE_ID=" up to the next "&". For example,
            // "x?PTYPE_ID=12&A=1" gives "12". It stays "0" when the key is absent or sits at
            // position 0.
            lPageId = "0";
            if (lUrl.indexOf("PTYPE_ID=") > 0) {
               lPageId = lUrl.substring(lUrl.indexOf("PTYPE_ID=")+9);
               if (lPageId.indexOf("&") > 0)
                 lPageId = lPageId.substring(0,lPageId.indexOf("&"));
            }


            lCodeDate = GlobalFuns.RenameStrAll(lDate,"200","0");
            lCodeDate = GlobalFuns.RenameStrAll(lCodeDate,"201","1");
            lCodeDate = GlobalFuns.RenameStrAll(lCodeDate,"202","2");
            lCodeDate = GlobalFuns.RenameStrAll(lCodeDate,"203","3");
            lCodeDate = GlobalFuns.RenameStrAll(lCodeDate,".","");
            lCodeDate = GlobalFuns.RenameStrAll(lCodeDate," ","");
            // Same parts as the code in SaveInstruction, but the description is URL-encoded here
            // because the code is placed in a query string.
            lCode = lCodeDate + lWho + GlobalFuns.ConvToURL(gConMap,lDescription);


            out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
            out.println("<TD NOWRAP>");
            // pociatocne delete obrazok
            out.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdRightPanel + "&SAVE_INSTR=DEL" + lCode + aParams + "\" OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
            out.println("<IMG SRC=\"" + gvImgPath + "/del.gif\" BORDER=0 height=14>");
            out.println("</A></TD>");
            // favorite obrazok
            out.println("<TD NOWRAP>");
            // The favorite link works like the delete link but without a confirmation, and
            // SaveInstruction copies the entry before removing it.
            out.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdRightPanel + "&SAVE_INSTR=FAV" + lCode + aParams + "\">");
            out.println("<IMG SRC=\"" + gvImgPath + "/favorite.png\" BORDER=0 height=14>");
            out.println("</A></TD>");
            // obrazok stranky a samotny riadok
            out.println("<TD NOWRAP>");

            // When F_DBFRAME starts with IF0, the frame parameters are added to the entry's URL.
            // F_DBFRAME must be present, or every row throws and is skipped.
            if (fDBFrame.indexOf("IF0") == 0) {
               lUrl = lUrl + "&F_DBFRAME=" + escapeHtml(fDBFrame) + "&F_DBTYPE=" + escapeHtml(fDBType);
            }

            // The page icon is chosen by DescribePages.PageImage from the page id.
            out.println("<IMG SRC=\"" + gvImgPath + "/" + DescribePages.PageImage(lPageId) + "\" BORDER=0 height=14>");

            out.print("<A HREF=\"" + lUrl + "\"");
            if (fDBFrame.indexOf("IF0") == 0) {  // pre databazovy frame sa target=_top nepouziva
               out.print(">");
            } else {
               out.print(" target=_top>");
            }
            // Only the description is escaped; the date and user are written as stored.
            out.print(lDate + "&nbsp;" + lWho + "&nbsp;" + escapeHtml(lDescription) + "</A>");
            out.println("</TD></TR>");

            // Added only after the whole row has been printed; a row that fails to parse goes to
            // the catch and adds nothing.
            showedRowsArr.add("L");          // detekcia existencie riadka v hlavnom subselekte

         } catch (Exception eLst) {  }
         // Kept outside the try, so the table is closed even when the last row fails.
         if (i == savedLinksArr.size()-1) {      // vypis koniec tabulky
            out.println("</TABLE>");
         } // koniec vypisu konca tabulky

      }

   }
}
