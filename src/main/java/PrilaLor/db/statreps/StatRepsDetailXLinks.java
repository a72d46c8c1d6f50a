/*
 * Maintains, for one report detail selected by a numeric index, a list of extra hyperlinks stored
 * as tagged line blocks in the UTF-8 file StatRepsDetailXLinks<index>.sav under gvRepsPath, and
 * renders the HTML page that lists, adds, edits and deletes them. SRepsDetailXLinksPage takes the
 * index from I_ACTION and loads the file with FileDetailXLinksLoad; DetailXLinksPreparation then
 * flattens each block header into a 'code:link:title' line, which the lookup, save and rendering
 * methods all read. A SAVE_INSTR command appends, rewrites or removes a block, and the file is
 * reloaded after each write so the rest of the page reflects it. The page ends with a client-side
 * duplicate-title check, a tool bar and, through SavedDetails, the edit form and the filtered
 * list. GetVarArgsFromLine and its wrappers split the colon-separated column lines of the report's
 * detail definition.
 */
package PrilaLor.db.statreps;

import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.LastTenLinks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class StatRepsDetailXLinks {

    /**
     * Shared by the three file writers and the loader to record I/O failures together with their
     * stack traces.
     */
    static Logger logger = Logger.getLogger(StatRepsDetailXLinks.class);

    /**
     * Looks up the UI text for a language key in GlobalLangs.langMap; every label, heading and
     * alert message on the page goes through it.
     */
    private static String GetLang( String pCode ) {
       return (String) GlobalLangs.langMap.get( pCode );
    }

    /**
     * Replaces &, <, >, the double quote and the single quote with HTML entities, one character at
     * a time, so a value can sit in element text or in a double-quoted attribute; null becomes an
     * empty string. Example: a<b"c gives a&lt;b&quot;c. Each input character is handled once, so
     * an existing &amp; becomes &amp;amp;.
     */
    private static String escHtml( String pStr ) {
       if ( pStr == null ) { return ""; }
       StringBuffer sb = new StringBuffer();
       for ( int i = 0; i < pStr.length(); i++ ) {
          char c = pStr.charAt(i);
          if ( c == '&' ) { sb.append("&amp;"); }
          else if ( c == '<' ) { sb.append("&lt;"); }
          else if ( c == '>' ) { sb.append("&gt;"); }
          else if ( c == '"' ) { sb.append("&quot;"); }
          else if ( c == '\'' ) { sb.append("&#39;"); }
          else { sb.append(c); }
       }
       return sb.toString();
    }

    private static String escJs( String pStr ) {
       if ( pStr == null ) { return ""; }
       StringBuffer sb = new StringBuffer();
       for ( int i = 0; i < pStr.length(); i++ ) {
          char c = pStr.charAt(i);
          if ( c == '\\' ) { sb.append("\\\\"); }
          else if ( c == '"' ) { sb.append("\\\""); }
          else if ( c == '\'' ) { sb.append("\\'"); }
          else if ( c == '<' ) { sb.append("\\u003C"); }
          else if ( c == '>' ) { sb.append("\\u003E"); }
          else if ( c == '&' ) { sb.append("\\u0026"); }
          else if ( c == '\n' ) { sb.append("\\n"); }
          else if ( c == '\r' ) { sb.append("\\r"); }
          else { sb.append(c); }
       }
       return sb.toString();
    }

    /**
     * Returns field pArg (1 to 10) of a colon-separated line by walking the colons from left to
     * right, with lPos holding the colon that opens the current field. Fields 1 to 8 are taken
     * only when a colon follows them. Field 9 runs to the next colon or to the end of the line.
     * Field 10 is everything after the ninth colon.
     */
    public static String GetVarArgsFromLine ( String pLine, int pArg ) {

      boolean  inDNA = false;
      boolean  inColumns = false;

      String  lFirst = "";
      String  lSecond = "";
      String  lThird = "";
      String  lFourth = "";
      String  lFifth = "";
      String  lSixth = "";
      String  lSeventh = "";
      String  lEighth = "";
      String  lNinth = "";
      String  lTenth = "";

      String  workLine = pLine;
      String  retStr = "";
      int     lPos = 0;

      // A field without its closing colon makes substring throw; the empty catch keeps the fields
      // already read and leaves later ones empty. Example: for 'a:b:c' fields 1 and 2 are 'a' and
      // 'b', but field 3 stays empty because no colon follows 'c'.
      try { 

           lPos = workLine.indexOf( ":" );
           lFirst = workLine.substring(0,lPos);
           
           // Field 2 is cut before lPos moves; from here on each step first advances lPos to the
           // colon that ends the previous field and then cuts up to the next colon.
           lSecond = workLine.substring( lPos + 1,workLine.indexOf( ":", lPos + 1 ));

           lPos = workLine.indexOf( ":", lPos + 1 );  
           lThird = workLine.substring( lPos + 1,workLine.indexOf( ":", lPos + 1 ));

           lPos = workLine.indexOf( ":", lPos + 1 );  
           lFourth = workLine.substring( lPos + 1,workLine.indexOf( ":", lPos + 1 )); 

           lPos = workLine.indexOf( ":", lPos + 1 );  
           lFifth = workLine.substring( lPos + 1,workLine.indexOf( ":", lPos + 1 )); 

           lPos = workLine.indexOf( ":", lPos + 1 );  
           lSixth = workLine.substring( lPos + 1,workLine.indexOf( ":", lPos + 1 )); 

           lPos = workLine.indexOf( ":", lPos + 1 );  
           lSeventh = workLine.substring( lPos + 1,workLine.indexOf( ":", lPos + 1 )); 

           lPos = workLine.indexOf( ":", lPos + 1 );  
           lEighth = workLine.substring( lPos + 1,workLine.indexOf( ":", lPos + 1 ));   

           lPos = workLine.indexOf( ":", lPos + 1 );  
           // Field 9 is first taken to the end of the line and only cut at a colon when another
           // one exists, so a line of exactly nine fields still yields its last field.
           lNinth = workLine.substring( lPos + 1);
           if ( workLine.indexOf( ":", lPos + 1 ) >= 0 ) {
              lNinth = workLine.substring( lPos + 1,workLine.indexOf( ":", lPos + 1 )); 
           }

           lPos = workLine.indexOf( ":", lPos + 1 );  
           // Field 10 is the remainder after the ninth colon, so it keeps any further colons in
           // it.
           lTenth = workLine.substring( lPos + 1);

      } catch (Exception eWorkLine) { }; 

      // At most one of these tests matches; a pArg outside 1 to 10 leaves the empty default.
      if ( pArg == 1 )  { retStr = lFirst; }  
      if ( pArg == 2 )  { retStr = lSecond; }  
      if ( pArg == 3 )  { retStr = lThird; }  
      if ( pArg == 4 )  { retStr = lFourth; }  
      if ( pArg == 5 )  { retStr = lFifth; }  
      if ( pArg == 6 )  { retStr = lSixth; }  
      if ( pArg == 7 )  { retStr = lSeventh; }  
      if ( pArg == 8 )  { retStr = lEighth; }  
      if ( pArg == 9 )  { retStr = lNinth; }  
      if ( pArg == 10 ) { retStr = lTenth; }  

      return retStr;
    }

    /**
     * Field 2 of a column line. Each wrapper below fixes one position of GetVarArgsFromLine, so
     * callers don't pass raw indexes.
     */
    public static String GetVarTypeFromLine ( String pLine ) {
      return GetVarArgsFromLine ( pLine, 2 );
    }

    public static String GetVarColumnFromLine ( String pLine ) {
      return GetVarArgsFromLine ( pLine, 3 );
    }

    /**
     * Field 4; SavedDetails tests it for PAR or ONVSB to decide which columns are listed as
     * parameters.
     */
    public static String GetVarVisiblFromLine ( String pLine ) {
      return GetVarArgsFromLine ( pLine, 4 );
    }

    public static String GetVarFormatFromLine ( String pLine ) {
      return GetVarArgsFromLine ( pLine, 5 );
    }

    public static String GetVarColorFromLine ( String pLine ) {
      return GetVarArgsFromLine ( pLine, 6 );
    }

    public static String GetVarLinkFromLine ( String pLine ) {
      return GetVarArgsFromLine ( pLine, 7 );
    }

    public static String GetVarColSqlFromLine ( String pLine ) {
      return GetVarArgsFromLine ( pLine, 8 );
    }

    /**
     * Field 9, which may be the last field of the line and so needs no trailing colon.
     */
    public static String GetVarLabelFromLine ( String pLine ) {
      return GetVarArgsFromLine ( pLine, 9 );
    }


    /**
     * Searches the lines between a '<COLUMNS>' and a '</COLUMNS>' marker, each of which must start
     * its line, for the column line whose first field equals pVarPos written in decimal, and
     * returns field pArg of that line through GetVarArgsFromLine. Example: pVarPos 3 matches
     * '3:...' but not '03:...'. Every COLUMNS section in the list is scanned; when several lines
     * match, the last one wins, and with no match the result is empty.
     */
    public static String GetDetVarArgsFromArr ( ArrayList genArr, int pVarPos, int pArg ) {

      boolean  inColumns = false;

      String  lFirst  = "";
      String  workLine = "";
      String  retStr = "";
      int     lPos = 0;

      for ( int i=0; i < genArr.size(); i++ ) {
        workLine = (String) genArr.get(i);

        // The closing marker is tested before the match step and the opening marker after it, so
        // neither marker line is itself treated as a column line.
        if ( workLine.indexOf( "</COLUMNS>" ) == 0 ) { inColumns = false; }
        if ( inColumns ) { 

          try {  
               lPos = workLine.indexOf(":");
               lFirst = workLine.substring(0,lPos);
               
          } catch (Exception eWorkLine) { };

          if ( lFirst.equals( String.valueOf(pVarPos) )) { 
            retStr = GetVarArgsFromLine ( workLine, pArg );
          }
        }
        if ( workLine.indexOf( "<COLUMNS>" ) == 0 ) { inColumns = true; }
      }

      return retStr;
    }


    /**
     * Fields 4, 5 and 9 of the column numbered pVarPos, looked up across all COLUMNS sections of
     * the list.
     */
    public static String GetDetVarVisiblFromArr ( ArrayList genArr, int pVarPos ) {
      return GetDetVarArgsFromArr ( genArr, pVarPos, 4 );
    }

    public static String GetDetVarFormatFromArr ( ArrayList genArr, int pVarPos ) {
      return GetDetVarArgsFromArr ( genArr, pVarPos, 5 );
    }

    public static String GetDetVarLabelFromArr ( ArrayList genArr, int pVarPos ) {
      return GetDetVarArgsFromArr ( genArr, pVarPos, 9 );
    }

    /**
     * Copies every line from one starting with '<pCode>' through one starting with '</pCode>',
     * both tag lines included. If the block occurs more than once, each copy is gathered; without
     * a closing line, everything to the end of the list is taken.
     */
    public static ArrayList GetOneDetTabsArrFromArr ( ArrayList detailTabArr, String pCode ){
       ArrayList  oneDetTabsArr = new ArrayList();

       String      workLine = "";

       boolean     inDNA = false;

       for ( int i=0; i < detailTabArr.size(); i++ ) {
          workLine = (String) detailTabArr.get(i);
          if ( workLine.indexOf( "<" + pCode + ">" ) == 0 ) { inDNA= true; }
          if ( inDNA ) { oneDetTabsArr.add(workLine); }
          if ( workLine.indexOf( "</" + pCode + ">" ) == 0 ) { inDNA = false; }
       }

       return ( oneDetTabsArr );

    }

    /**
     * Returns the lines strictly inside '<COLUMNS>' and '</COLUMNS>' within the block opened by a
     * line starting with '<pCode>'. Column sections outside such a block are ignored, and the
     * marker and tag lines themselves are never returned.
     */
    public static ArrayList GetDetColumnsArrFromArr ( ArrayList detailTabArr, String pCode ) {

      ArrayList  columnsArr = new ArrayList();

      String  workLine = "";

      boolean     inDNA = false;
      boolean     inColumns = false;

      for ( int i=0; i < detailTabArr.size(); i++ ) { 
        workLine = (String) detailTabArr.get(i);
        // Inside the block the closing tests come before the add and the opening test after it.
        // This keeps the block's closing tag and both COLUMNS markers out of the result, and
        // collection stops once the block ends, even inside a COLUMNS section.
        if ( inDNA ) { 
          if ( workLine.indexOf( "</" + pCode + ">" ) == 0 ) { inDNA = false; }
          if ( workLine.indexOf( "</COLUMNS>" ) == 0 ) { inColumns = false; }
          if ( inColumns && inDNA ) { columnsArr.add(workLine); }
          if ( workLine.indexOf( "<COLUMNS>" ) == 0 ) { inColumns = true; }
        } else {
          if ( workLine.indexOf( "<" + pCode + ">" ) == 0 ) { inDNA= true; }
        }
      }

      return ( columnsArr );
    }

    /**
     * Returns the second field of the prepared 'code:field2:field3' line whose code equals pCode;
     * in the layout built by DetailXLinksPreparation, that field is the stored link, not the
     * title. The last matching line wins, and no match gives an empty string.
     */
    public static String GetDetName ( String pCode, ArrayList genomPrepArr ) {
      
      String retStr = "";

      String  lCode = "";
      String  lName = "";
      String  lDesc = "";

      String  workLine = "";
      int     lPos = 0;

      for ( int i=0; i < genomPrepArr.size(); i++ ) {

          workLine = (String) genomPrepArr.get(i);
          lPos = workLine.indexOf(":");
          // A line that cannot be split into three fields throws inside the try and is skipped,
          // leaving any earlier match in place.
          try {          
             lCode = workLine.substring(0,lPos);
             lName = workLine.substring( lPos + 1 ,workLine.indexOf( ":", lPos + 1 ));
             lPos = workLine.indexOf( ":", lPos + 1 ); 
             lDesc = workLine.substring( lPos + 1 );
             if ( pCode.equals( lCode ) ) {
                retStr = lName;
             }
          }
          catch (Exception e) {
          }
      }

      return retStr;
    }

    /**
     * Same lookup as GetDetName, but it returns everything after the second colon, which in a
     * prepared link line is the title.
     */
    public static String GetDetDesc ( String pCode, ArrayList genomPrepArr ) {
      
      String retStr = "";

      String  lCode = "";
      String  lName = "";
      String  lDesc = "";

      String  workLine = "";
      int     lPos = 0;

      for ( int i=0; i < genomPrepArr.size(); i++ ) {

          workLine = (String) genomPrepArr.get(i);
          lPos = workLine.indexOf(":");

          lCode = workLine.substring(0,lPos);
          lName = workLine.substring( lPos + 1 ,workLine.indexOf( ":", lPos + 1 ));
          lPos = workLine.indexOf( ":", lPos + 1 ); 
          lDesc = workLine.substring( lPos + 1 );
          if ( pCode.equals( lCode ) ) {
             retStr = lDesc;
          }
      }

      return retStr;
    }

    /**
     * Appends a new link block to the report's file and returns its code, 'HYP' followed by four
     * digits. The number is one above the highest numeric code found in genomPrepArr, so that list
     * must be the prepared form of the current file, or codes can repeat. The block holds the
     * header '<HYPnnnn>link:title', CREATE and UPDATE lines carrying the user and gdSysDate from
     * gConMap, and the closing tag. A write failure is printed and logged, and the code is still
     * returned.
     */
    public static String SaveProcDetXLinks ( Map sParMap, Map gConMap, ArrayList genomPrepArr, int updIndex) {

        String  gvUrl          = (String) gConMap.get( "gvUrl" );
        String  gvRepsPath     = (String) gConMap.get( "gvRepsPath" );
        String  gvUser         = (String) gConMap.get( "gvUser" );
        String  gdSysDate      = (String) gConMap.get( "gdSysDate" );

        String  iName          = (String) sParMap.get( "I_NAME" ); 
        String  iLink          = (String) sParMap.get( "I_DESC" );  

        int     iMax = 0;

        int     lPos = 0;
        int     lCurrCode = 0;
        String  lFirst = "";
        String  lNewCode = "00000";
        String  lCode = "";

        if ( gvUser.length() < 1 ) { gvUser = "-1"; }

        String  workLine = "";
        String  savedLine = "";
    
        for ( int i=0; i < genomPrepArr.size(); i++ ) {
          workLine = (String) genomPrepArr.get(i);
          lPos = workLine.indexOf(":");
          lCode = workLine.substring(0,lPos);

          try { 
              lCurrCode = 0;
              // Each prepared line starts with a code such as 'HYP0007'; dropping the first three
              // characters leaves '0007', which parses as 7. Codes that are too short or not
              // numeric count as 0 through the catch, and an empty list leaves iMax at 0, so the
              // first link gets HYP0001.
              lCode = lCode.substring(3);
              lCurrCode = Integer.valueOf(lCode).intValue();
          } catch (Exception eWorkLine) { 
              lCurrCode = 0;
          };

          if ( iMax <= lCurrCode ) { iMax = lCurrCode; }
        }

        // Pads on the left with zeros and keeps the last four characters: iMax 7 gives '000008',
        // cut to '0008'. A next number of 10000 or more keeps only its last four digits, so 10000
        // becomes '0000'.
        lNewCode = lNewCode + String.valueOf(iMax + 1);
        lPos = lNewCode.length();
        lNewCode = lNewCode.substring(lPos-4);
     
        // Colons in the link are passed to GlobalFuns.RenameStrAll with a placeholder token before
        // writing, because the header line and the prepared line both use ':' to separate the link
        // from the title.
        iLink = GlobalFuns.RenameStrAll( iLink, ":", "<HT$%3A$HT>" );

        try {
           BufferedWriter  outWorkingFile = null;

           // Opened in append mode, so the existing blocks stay and the new one goes at the end; a
           // missing file is created.
           outWorkingFile = new BufferedWriter(
                            new OutputStreamWriter(
                            new FileOutputStream(gvRepsPath + "StatRepsDetailXLinks" + String.valueOf(updIndex)  + ".sav", true),"UTF8"));
              
           outWorkingFile.write("<HYP" + lNewCode + ">" + iLink  +  ":" + iName );
           outWorkingFile.newLine();
           outWorkingFile.write("<CREATE>"+ gvUser + ":" + gdSysDate + "</CREATE>" );
           outWorkingFile.newLine();
           outWorkingFile.write("<UPDATE>"+ gvUser + ":" + gdSysDate + "</UPDATE>" );
           outWorkingFile.newLine();
           outWorkingFile.write("</HYP" + lNewCode + ">");
           outWorkingFile.newLine();
           outWorkingFile.flush();
           outWorkingFile.close();

        } catch (Exception eOutFile) { 
           eOutFile.printStackTrace();
           logger.error(eOutFile.getMessage(), eOutFile);
        }
       
        return ( "HYP" + lNewCode );

    }


    /**
     * Replaces the block of link pCode in the loaded raw lines genArr with an edited copy and
     * rewrites the whole file. The header becomes '<pCode>link:title' from I_DESC and I_NAME, and
     * the UPDATE line gets the current user and date; the CREATE line and all other lines are
     * kept. If no line starts with '<pCode>', the file is rewritten with its lines unchanged.
     */
    public static void UpdateProcDetXLinks ( Map sParMap, Map gConMap, ArrayList genArr, int updIndex, String pCode ) {

        String  gvUrl          = (String) gConMap.get( "gvUrl" );
        String  gvRepsPath     = (String) gConMap.get( "gvRepsPath" );
        String  gvUser         = (String) gConMap.get( "gvUser" );
        String  gdSysDate      = (String) gConMap.get( "gdSysDate" );

        String  iName          = (String) sParMap.get( "I_NAME" ); 
        String  iLink          = (String) sParMap.get( "I_DESC" );  

        iLink = GlobalFuns.RenameStrAll( iLink, ":", "<HT$%3A$HT>" );

        String        workLine = "";
        String        savedLine = "";
        
        int           lPos = 0;
        boolean       inDNA = false;

        ArrayList     origGenomArr = new ArrayList();
        ArrayList     newGenomArr = new ArrayList();
        ArrayList     newGenArr = new ArrayList();

        if ( gvUser.length() < 1 ) { gvUser = "-1"; }

        // First pass: copy the block's lines, opening and closing tags included, into
        // origGenomArr.
        for ( int i = 0; i < genArr.size() ; i++ ) {
            workLine = (String) genArr.get(i);

            if ( inDNA ) { 
               origGenomArr.add(workLine);
               if ( workLine.indexOf( "</" + pCode + ">" ) == 0 ) { inDNA = false; }
            } else {         
               if ( workLine.indexOf( "<" + pCode + ">" ) == 0 ) { inDNA = true; origGenomArr.add(workLine); }
            }    
        }

        // Second pass: edit the copy. The header test is a prefix match on the tag, so the whole
        // link and title after the tag are replaced.
        for ( int i = 0; i < origGenomArr.size() ; i++ ) {
            workLine = (String) origGenomArr.get(i);
            if ( workLine.indexOf( "<" + pCode + ">" ) == 0 ) { workLine = "<" + pCode + ">" + iLink + ":" + iName ; }
            if ( workLine.indexOf( "<UPDATE>"        ) == 0 ) { workLine = "<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>"; }
            newGenomArr.add(workLine);
        }

        inDNA = false;
        // Third pass: rebuild the file, dropping the old block's lines and inserting the edited
        // copy where its opening tag stood, so the block keeps its position in the file.
        for ( int i = 0; i < genArr.size() ; i++ ) {
            workLine = (String) genArr.get(i);

            if ( inDNA ) { 
               if ( workLine.indexOf( "</" + pCode + ">" ) == 0 ) { inDNA = false; }
            } else {         
               if ( workLine.indexOf( "<" + pCode + ">" ) == 0 ) {   
                  inDNA = true; for ( int j=0; j < newGenomArr.size(); j++ ) { newGenArr.add((String) newGenomArr.get(j)); }  
               } else {
                  newGenArr.add(workLine);
               }
            }    
        }

        try {
           BufferedWriter  outWorkingFile = null;

           // Without the append flag the file is truncated and fully rewritten from newGenArr, so
           // newGenArr must hold every line that should survive.
           outWorkingFile = new BufferedWriter(
                            new OutputStreamWriter(
                            new FileOutputStream(gvRepsPath + "StatRepsDetailXLinks" + String.valueOf(updIndex)  + ".sav"),"UTF8"));

           for ( int i = 0; i < newGenArr.size() ; i++ ) {
              outWorkingFile.write((String) newGenArr.get(i));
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
     * Removes every line from one starting with '<pCode>' through the matching closing tag, then
     * rewrites the file from what remains. If the closing tag is missing, all lines after the
     * opening one are dropped as well; an unknown code leaves the content unchanged but still
     * rewrites the file.
     */
    public static void DeleteProcDetXLinks ( String pCode, Map gConMap, ArrayList genArr, int updIndex ) {

        String  gvUrl          = (String) gConMap.get( "gvUrl" );
        String  gvRepsPath     = (String) gConMap.get( "gvRepsPath" );

        String        workLine = "";
        String        savedLine = "";
        
        int           lPos = 0;
        boolean       inDNA = false;

        ArrayList     newGenArr = new ArrayList();

        for ( int i = 0; i < genArr.size() ; i++ ) {
            workLine = (String) genArr.get(i);

            if ( inDNA ) { 
               if ( workLine.indexOf( "</" + pCode + ">" ) == 0 ) { inDNA = false; }
            } else {         
               if ( workLine.indexOf( "<" + pCode + ">" ) == 0 ) {   
                     inDNA = true;  
               } else {
                     newGenArr.add(workLine);
               }
            }    
        }

        try {
           BufferedWriter  outWorkingFile = null;

           outWorkingFile = new BufferedWriter(
                            new OutputStreamWriter(
                            new FileOutputStream(gvRepsPath + "StatRepsDetailXLinks" + String.valueOf(updIndex)  + ".sav"),"UTF8"));

           for ( int i = 0; i < newGenArr.size() ; i++ ) {
              outWorkingFile.write((String) newGenArr.get(i));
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
     * Reads the report's link file line by line into a list, or returns an empty list when the
     * file does not exist. An IOException is logged, and the lines read before it are returned.
     * readLine strips the line terminators that the writers add with newLine.
     */
    public static ArrayList FileDetailXLinksLoad ( int updIndex, Map gConMap ) {  

        String        gvRepsPath     = (String) gConMap.get( "gvRepsPath" );

        BufferedReader  inWorkingFile = null;

        ArrayList     detailTabsArr;
        detailTabsArr = new ArrayList();

        String        workLine = "";
        boolean       lExists = true;

        lExists = (new File(gvRepsPath + "StatRepsDetailXLinks" + String.valueOf(updIndex)  + ".sav")).exists();
    
        if ( lExists ) {
           try { 

           inWorkingFile = new BufferedReader(
                           new InputStreamReader(
                           new FileInputStream(gvRepsPath + "StatRepsDetailXLinks" + String.valueOf(updIndex)  + ".sav"),"UTF8"));
    
                   while( (workLine = inWorkingFile.readLine())!= null ) {

                    detailTabsArr.add(workLine);
  
                   }
                   inWorkingFile.close();
             
           } catch (FileNotFoundException eNoFile) {
           } catch (IOException eInFile) 
           { logger.error(eInFile.getMessage(), eInFile); }
        }

      return ( detailTabsArr );
    }

    /**
     * Turns the raw file lines into one 'code:link:title' line per block. Only a line starting
     * with '<HYP' outside a block is parsed; the lines after it are skipped up to one starting
     * with '</HYP'. Example: '<HYP0003>page1:Sales' becomes 'HYP0003:page1:Sales'. The link keeps
     * its placeholder tokens, and the CREATE and UPDATE lines are not carried over.
     */
    public static ArrayList DetailXLinksPreparation ( ArrayList genArr ) {

      String    workLine = "";

      int       lPos    = 0;

      String    lCode   = "";
      String    lName   = "";
      String    lDesc  = "";

      boolean   inDNA   = false;

      ArrayList  hyperPrepArr = new ArrayList();

      for (int i=0; i < genArr.size(); i++) {

        workLine = (String) genArr.get(i);
  
        if ( inDNA ) { 
           if ( workLine.indexOf( "</HYP" ) == 0 ) { inDNA = false; }
        } else {         
           if ( workLine.indexOf( "<HYP" ) == 0 ) { 
              inDNA = true;                  

              // lCode is the text between the leading '<' and the first '>', lName runs from there
              // to the next colon, and lDesc is the rest of the line.
              lPos = workLine.indexOf(">");
              lCode = workLine.substring(1,lPos);
              lName = workLine.substring( lPos + 1 ,workLine.indexOf( ":", lPos + 1 ));
              lPos = workLine.indexOf( ":", lPos + 1 ); 
              lDesc = workLine.substring( lPos + 1 );

              workLine = lCode +  ":" + lName + ":" + lDesc;
              hyperPrepArr.add(workLine);         
           }
        }    

      }

      return hyperPrepArr;
    }

    /**
     * Writes the lower part of the page. When updIndex is positive, it first writes a table of the
     * report's parameter columns. It then writes the add or edit form and one row per stored link
     * that passes the S_NAME and S_DESC filters, each with delete and edit links, followed by a
     * footer with the row count. genomPrepArr must hold the prepared 'code:link:title' lines.
     */
    public static void SavedDetails( PrintWriter o, Map sParMap, Map gConMap, Map connectMap,
                                    ArrayList genomPrepArr, ArrayList detTabsArr, String pCode, int updIndex )  {

        String  gvUrl                      = (String) gConMap.get( "gvUrl" );
        String  gnPTypeIdSRepDetailXLinks   = (String) gConMap.get( "gnPTypeIdSRepDetailXLinks" );
        String  gvImgPath                  = (String) gConMap.get( "gvImgPath" );

        String  iAction                    = (String) sParMap.get( "I_ACTION" );
        String  saveInstr                  = (String) sParMap.get( "SAVE_INSTR" );
        String  inst                       = (String) sParMap.get( "INST" );                

        String  lCode                      = "";
        String  lName                      = (String) sParMap.get( "I_NAME" );                
        String  lDesc                      = (String) sParMap.get( "I_DESC" );                
        String  lSql                       = (String) sParMap.get( "I_SQL_TEXT" );                

        String  sName = (String) sParMap.get("S_NAME");
        String  sDesc = (String) sParMap.get("S_DESC");

        // Rows alternate between col1 and col2, with colOver shown while the mouse is over a row;
        // coln holds the colour of the next row.
        String  col1 = "#F0F0F0";
        String  col2 = "#E0E0E0";
        String  coln = col1;
        String  colOver = "#D0FFD0";

        int     nSearch = 0;
        int     nColumns = 4;

        String            workLine       = "";
        int               lPos = 0;
        int               lPrintOut;

        // Adminstration of detail XLinks

        String            vVisibl = "";
        String            vLabel = "";

        ArrayList         detailArr = new ArrayList();
        ArrayList         columnsArr = new ArrayList();


        if ( updIndex > 0 ) {

          o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 " + 
                    "WIDTH=\"100%\"");
          o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
          o.println("<TR class=\"FormStyle\">");

          o.println("<TH>" + GetLang("gwLangParameter") + "</TH>");
          o.println("<TH>" + GetLang("gxLangHyperLink") + " " + GetLang("gwLangAlias") + "</TH>");
          o.println("</TR>");

           // The parameter list comes from the report's detail definition, loaded and cut down to
           // its column lines by StatRepsDetails, not from the link file.
           detailArr = StatRepsDetails.FileDetailLoad( updIndex, gConMap );

           columnsArr = StatRepsDetails.GetDetColumnsArrFromArr( detailArr );
                                       
           for ( int i=0; i < columnsArr.size(); i++ ) { 
  
              workLine = (String) columnsArr.get(i);

              vVisibl = GetVarVisiblFromLine ( workLine );
              vLabel  = GetVarLabelFromLine ( workLine );

              // A column counts as a parameter when its visibility field contains PAR or ONVSB
              // after its first character; a value that starts with PAR gives index 0 and does not
              // pass the PAR test.
              if ( ( vVisibl.indexOf("PAR") > 0 )
                || ( vVisibl.indexOf("ONVSB") > 0 )
                 ) {
                    nSearch++;
                    o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + 
                              colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
                    o.println("<TD NOWRAP>" + vLabel + "</TD>");
                    // Parameters are numbered in column order, so the second matching column is
                    // shown as &PAR2; nSearch is the running count.
                    o.println("<TD NOWRAP>&PAR" + nSearch + "</TD>"); 
                    o.println("</TR>");
                    // The toggle compares references, which works because coln only ever holds the
                    // col1 or col2 objects.
                    if ( coln == col1 ) { coln = col2; } else { coln = col1; }
              }
 
              
           }                             

           o.println("</TABLE></TD></TR></TABLE><BR>");           
        }                                                   
           
        // The counter and the row colour are reused for the link list, so both start over here.
        nSearch = 0;
        coln = col1;

        o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"saveDetailsForm\">");
        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDetailXLinks + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + escHtml(inst)  + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"" + escHtml(iAction)  + "\">");
        // With a code, the form posts SR_UPDDXLINK plus that code, which the page turns into an
        // update; without one, it posts SR_ADDDXLINK for a new link.
        if ( pCode.length() > 0 ) {
           o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SR_UPDDXLINK" + pCode + "\">");
           // The lookups are crossed: GetDetName returns the stored link and GetDetDesc the title,
           // so lName ends up holding the title for the I_NAME box and lDesc the link for the
           // I_DESC box.
           lDesc = GetDetName( pCode, genomPrepArr );
           lName = GetDetDesc( pCode, genomPrepArr );
        }  else {
           o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"SR_ADDDXLINK\">");
        }

        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=2></TH>");
        o.println("<TH>" + GetLang("gwLangTitle") + "</TH>");
        o.println("<TH>" + GetLang("gxLangHyperLink") + "</TH>");
        o.println("</TR>");
        o.println("<TR BGCOLOR=#E0E0FF>");
        o.println("<TH COLSPAN=2>");
        if ( pCode.length() > 0 ) {
           // Both buttons run control_save_params, written by SRepsDetailXLinksPage, which submits
           // only after its checks pass.
           o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;" + GetLang("gwLangUpdate") + "&nbsp;\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
        } else {
           o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;" + GetLang("gwLangInsert") + "&nbsp;&nbsp;\" onClick=\"control_save_params(this.form)\" CLASS=\"vstup\"/>");
        }
        o.println("</TH>");  
        o.println("<TD ALIGN=CENTER>");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_NAME\"  CLASS=\"vstup\" VALUE=\"" + escHtml(lName) + "\">");
        o.println("</TD>");  
        o.println("<TD ALIGN=CENTER>");
        o.println("<INPUT TYPE=\"TEXT\" SIZE=140 NAME=\"I_DESC\"  CLASS=\"vstup\" VALUE=\"" + escHtml(lDesc) + "\">");
        o.println("</TD>");  
      
        o.println("</TR>");

        o.println("</FORM>");

        for ( int i=0; i < genomPrepArr.size(); i++ ) {

          workLine = (String) genomPrepArr.get(i);

          lPos = workLine.indexOf(":");
          lCode = workLine.substring(0,lPos);

          // Field 2 (the link) goes to lDesc and field 3 (the title) goes to lName, matching the
          // form above.
          lDesc = workLine.substring( lPos + 1 ,workLine.indexOf( ":", lPos + 1 ));
          lPos = workLine.indexOf( ":", lPos + 1 ); 
          lName = workLine.substring( lPos + 1 );

          lPrintOut = 1;

          // An empty or '%' filter is skipped; otherwise GlobalFuns.NonSqlStrSelect decides, and a
          // failed title or link filter hides the row. S_NAME is tested against the title and
          // S_DESC against the link.
          if ( sName.length() > 0 && !sName.equals("%") ) {
            if ( !GlobalFuns.NonSqlStrSelect( lName, sName ) ) { lPrintOut = 0; }
          }
          
          if ( sDesc.length() > 0 && !sDesc.equals("%") ) {
            if ( !GlobalFuns.NonSqlStrSelect( lDesc, sDesc ) ) { lPrintOut = 0; }
          }

          
          if ( lPrintOut == 1 ) {

              o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" +
                        colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + 
                        coln + "'\">"); 
                                    
              o.println("<TD NOWRAP>");
              // Delete and edit are GET links that carry SAVE_INSTR with the code appended, such
              // as SR_DELDXLINKHYP0003; the delete link asks for confirmation first.
              o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetailXLinks + "&I_ACTION=" + iAction  + "&SAVE_INSTR=SR_DELDXLINK" + lCode + "\"" +                            
                        " OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
              o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + 
                        gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
              o.println("</A>");
              o.println("</TD>");                       
 
              o.println("<TD NOWRAP>");
              o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetailXLinks + "&I_ACTION=" + iAction  + "&SAVE_INSTR=SR_EDITDXLINK" + lCode + "\">");         
              o.println("<IMG ALT=\"" + GetLang("gwLangEdit") + "\" SRC=\"" + 
                        gvImgPath + "/edit.gif\" HEIGHT=14 border=0>");
              o.println("</A>");
              o.println("</TD>");
              o.println("<TD NOWRAP>" + escHtml(lName) + "</TD>");
              o.println("<TD NOWRAP>" + escHtml(lDesc) + "</TD>");

              o.println("</TR>");

              // nSearch now counts the rows shown, and the footer reports that number.
              if ( coln == col1 ) { coln = col2; } else { coln = col1; } nSearch++;
          }
        }

        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=" + String.valueOf(nColumns) + ">" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
        o.println("</TR>");
        o.println("</TABLE></TD></TR></TABLE>");

    }

    /**
     * Writes one JavaScript OR clause per stored link, each comparing the form's I_NAME value with
     * that link's title, so control_save_params can refuse a title already in use. The link whose
     * code equals pCode, the one being edited, is left out, so an edited link may keep its own
     * title; with an empty pCode every title is included.
     */
    public static void ControlSavedDetails( PrintWriter o, String pCode, ArrayList genomPrepArr )  {

        String            lCode = "";
        String            lName = "";
        String            lDesc = "";

        boolean              lWrite = true;
        String            workLine = "";
        int               lPos = 0;

        for ( int i=0; i < genomPrepArr.size(); i++ ) {

          workLine = (String) genomPrepArr.get(i);

          lPos = workLine.indexOf(":");
          lCode = workLine.substring(0,lPos);

          // Field 2 is the link and field 3 the title; the clause below compares against the title
          // held in lDesc.
          lName = workLine.substring( lPos + 1 ,workLine.indexOf( ":", lPos + 1 ));
          lPos = workLine.indexOf( ":", lPos + 1 );  
          lDesc = workLine.substring( lPos + 1 );

          lWrite = true;

          if ( pCode.length() > 0 ) {           
             if (  pCode.equals ( lCode ) ) { lWrite = false; } 
          }

          if ( lWrite ) {
             o.println(" || (f.I_NAME.value == \"" + escJs(lDesc) + "\")  ");
          }
 

        }
    }



    /**
     * Builds the whole extra-links page for one report detail. It reads the report index from
     * I_ACTION, loads and prepares the link file, carries out the SAVE_INSTR command and reloads
     * after each write. It then writes the validation script, the header with the report's title,
     * description, instance and tool links, and finally the form and list. Without a positive
     * index, only the script and the header are shown.
     */
    public static void SRepsDetailXLinksPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) { 


        String       gvApplStreamVersion         = (String) gConMap.get( "gvApplStreamVersion" );

        String       gvUrl                       = (String) gConMap.get( "gvUrl" );
        String       gnPTypeIdSRepAdm            = (String) gConMap.get( "gnPTypeIdSRepAdm" );
        String       gnPTypeIdSRepColHyp         = (String) gConMap.get( "gnPTypeIdSRepColHyp" );
        String       gnPTypeIdSRepDetails        = (String) gConMap.get( "gnPTypeIdSRepDetails" );
        String       gnPTypeIdSRepDetailTabs     = (String) gConMap.get( "gnPTypeIdSRepDetailTabs" );
        String       gnPTypeIdSRepDetailXLinks   = (String) gConMap.get( "gnPTypeIdSRepDetailXLinks" );
        String       gnPTypeIdSRepMenuGrps       = (String) gConMap.get( "gnPTypeIdSRepMenuGrps" );

        String       gvRepsPath                  = (String) gConMap.get( "gvRepsPath" );

        String       gvImgPath                   = (String) gConMap.get( "gvImgPath" );
        String       gvSearchFormBGColor         = (String) gConMap.get( "gvSearchFormBGColor" );

        String  sName = (String) sParMap.get("S_NAME");
        String  sDesc = (String) sParMap.get("S_DESC");

        String  iAction                         = (String) sParMap.get( "I_ACTION" );
        String  iName                           = (String) sParMap.get( "I_NAME" );
        String  iDesc                           = (String) sParMap.get( "I_DESC" );
        String  saveInstr                       = (String) sParMap.get( "SAVE_INSTR" );
        String  inst                            = (String) sParMap.get( "INST" );                

        ArrayList     detailXLinksArr   = new ArrayList();
        ArrayList     detailXLinksPrepArr = new ArrayList();

        ArrayList     detailsArr          = new ArrayList();

        String        lCode = "";
        String        lNewCode = "";

        String        lParam = "";
        String        lTitle = "";
	String        lDescr = "";
	String        lInsta = "";

        int           updIndex = 0;

	// Opens the page frame under the title key gxLangExtraLinks before any other output.
	GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gxLangExtraLinks", "SRepDetailTabs");

        // I_ACTION must start with SR_DETS_EDIT, which is twelve characters long, and the rest is
        // the index: SR_DETS_EDIT5 gives 5. Any other value, or a non-numeric rest, leaves
        // updIndex at 0.
        if  ( iAction.length() > 0 ) {
            if ( iAction.indexOf("SR_DETS_EDIT") == 0 ) {
                try {        
                    updIndex = Integer.valueOf(iAction.substring(12)).intValue();
                } catch (Exception eEdit) { updIndex = 0; }
            }
        }

        // Every write below is followed by a reload and re-preparation, so the script and the list
        // show the file as it now stands.
        if ( updIndex > 0 ) { 

           detailXLinksArr = FileDetailXLinksLoad ( updIndex, gConMap );
           detailXLinksPrepArr = DetailXLinksPreparation( detailXLinksArr );

           // Every handled command is longer than six characters; shorter values are ignored.
           if ( saveInstr.length() > 6 ) { 
               // SR_EDITDXLINK is thirteen characters long, so SR_EDITDXLINKHYP0003 yields HYP0003
               // for the form to edit.
               if ( saveInstr.indexOf("SR_EDITDXLINK") == 0 ) {
                  try {
                        lCode = saveInstr.substring(13);
                  } catch (Exception eEdit) { lCode = ""; }
               }

               // Adding needs both a title and a link. The returned code, such as HYP0008 (seven
               // characters), switches the page to editing the new link. Because SAVE_INSTR is
               // rewritten before the update and delete tests, neither of them fires for the same
               // request; sParMap is updated too, so later readers of the map see the edit state.
               if ( saveInstr.equals("SR_ADDDXLINK") ) {
                  if (  ( iName.length() > 0 ) && ( iDesc.length() > 0 ) ) {
                      lNewCode = SaveProcDetXLinks( sParMap, gConMap, detailXLinksPrepArr, updIndex );
                      detailXLinksArr = FileDetailXLinksLoad ( updIndex, gConMap );
                      detailXLinksPrepArr = DetailXLinksPreparation( detailXLinksArr );
                      if ( lNewCode.length() > 6 ) { lCode = lNewCode;
                          sParMap.put("SAVE_INSTR", "SR_EDITDXLINK" + lCode);
                          saveInstr = "SR_EDITDXLINK" + lCode;
                      }
                  }
               }  

               // SR_UPDDXLINK is twelve characters long, so the rest is the code. The update works
               // on detailXLinksArr, the raw lines, while the add above works on the prepared
               // lines.
               if ( saveInstr.indexOf("SR_UPDDXLINK") == 0 ) {
                  if (  ( iName.length() > 0 ) && ( iDesc.length() > 0 ) ) {
                      try {
                          lCode = saveInstr.substring(12);
                      } catch (Exception eEdit) { lCode = ""; }
                      UpdateProcDetXLinks( sParMap, gConMap, detailXLinksArr, updIndex, lCode );
                      detailXLinksArr = FileDetailXLinksLoad ( updIndex, gConMap );
                      detailXLinksPrepArr = DetailXLinksPreparation( detailXLinksArr );
                      sParMap.put("SAVE_INSTR", "SR_EDITDXLINK" + lCode);
                      saveInstr = "SR_EDITDXLINK" + lCode;
                  }
               }  

               // Deleting needs no filled fields. Afterwards lCode is cleared, so the form returns
               // to insert mode, and SAVE_INSTR becomes SR_EDITDXLINK with no code.
               if ( saveInstr.indexOf("SR_DELDXLINK") == 0 ) {
                  try {
                      lCode = saveInstr.substring(12);
                  } catch (Exception eEdit) { lCode = ""; }
                  DeleteProcDetXLinks( lCode, gConMap, detailXLinksArr, updIndex ); 
                  detailXLinksArr = FileDetailXLinksLoad ( updIndex, gConMap );
                  detailXLinksPrepArr = DetailXLinksPreparation( detailXLinksArr );
                  sParMap.put("SAVE_INSTR", "SR_EDITDXLINK");
                  saveInstr = "SR_EDITDXLINK";
                  lCode = "";
               }                
           }
        }

        // control_save_params refuses a title already used by another link, then an empty title,
        // then an empty link, and submits only when all three checks pass.
        o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
        o.println(" function control_save_params(f) { ");
        // The fixed first comparison lets every clause from ControlSavedDetails begin with '||'
        // and keeps the condition valid when there are no links.
        o.println(" if ( (f.I_NAME.value == \"" + "01234567890123456789" + "\")  ");
        // lCode is the link being edited, if any, so its own title is not flagged as a duplicate.
        ControlSavedDetails( o, lCode, detailXLinksPrepArr );
        o.println(" ) { alert(f.I_NAME.value + \"" + GetLang("gfLangAlreadyExists")+ "\"); return; } ");

        o.println(" if (f.I_NAME.value == \"\") { ");
        o.println(" alert(\"" + GetLang("gwLangTitle") + GetLang("gfLangMustBeFilled")+ "\"); return; } ");

        o.println(" if (f.I_DESC.value == \"\") { ");
        o.println(" alert(\"" + GetLang("gwLangDesc") + GetLang("gfLangMustBeFilled")+ "\"); return; } ");

        o.println(" f.submit() } ");
        o.println(" --></SCRIPT>");

	// The report's title, description and instance come from the detail list loaded by
	// StatRepsDetails, looked up by updIndex.
	detailsArr = StatRepsDetails.FileDetailsLoad( gConMap );
	
	lTitle = StatRepsDetails.GetDetName( updIndex, detailsArr );
	lDescr = StatRepsDetails.GetDetDesc( updIndex, detailsArr );
	lInsta = StatRepsDetails.GetDetInst( updIndex, detailsArr );

        // The raw I_ACTION was needed above to parse the index; from here on, both values go into
        // HTML attributes and link URLs, so they are escaped once at this point.
        iAction = escHtml(iAction);
        inst = escHtml(inst);

        /* ==========================  Extra Tools ========================= */
        o.println ( "<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");
        o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"detailTabForm\">");        
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDetailXLinks + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"" + iAction + "\">");

        o.println("<TR class=\"FormStyle\"><TH COLSPAN=6></TH><TH ROWSPAN=4 ALIGN=RIGHT WIDTH=60%>");
        LastTenLinks.Clearing( gConMap );
        LastTenLinks.LayoutLast4(o, gConMap );

        o.println("</TH></TR>");

        o.println("<TR class=\"FormStyle\">");
        o.println ( "<TH NOWRAP>" + GetLang("gxLangPageName") + " : </TH>");

        o.print("<TD NOWRAP>");
        // The title links to the page type that DescribePages.StatRepDetsPTypeId gives for this
        // index.
        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + DescribePages.StatRepDetsPTypeId( String.valueOf(updIndex) ) + "\">");
        o.print("<FONT COLOR=WHITE>" + lTitle  + "</FONT>");
        o.print("</A>");
        o.println("</TD>");

        o.println ( "<TH ALIGN=LEFT NOWRAP>" + GetLang("gxLangPageDescription") + " : </TH>");
        o.println ( "<TD NOWRAP>" + lDescr  + "</TD><TD COLSPAN=2></TD>");
        o.println("</TR>");

        o.println("<TR class=\"FormStyle\"><TH COLSPAN=2></TH>");
        o.println ( "<TH ALIGN=LEFT>" + GetLang("gwLangInstance") + " : </TH>");
        o.println ( "<TD>" + lInsta  + "</TD><TD COLSPAN=2></TD>");
        o.println("</TR>");

        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=2 VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");

        // These tool links carry only INST and are written for every index, including 0; the two
        // colour and hyperlink entries that follow differ only by LTYPE_ID.
        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepAdm + "&INST=" + inst + "\">");
        o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepAdm") + "\" SRC=\"" + gvImgPath + "/SReps_adm.gif\" border=0>");
        o.println("</A>");

        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&INST=" + inst + "\">");
        o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetails") + "\" SRC=\"" + gvImgPath + "/SReps_detail.gif\" border=0>");
        o.println("</A>");

        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepMenuGrps + "&INST=" + inst + "\">");
        o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepMenuGroups") + "\" SRC=\"" + gvImgPath + "/SReps_group.gif\" border=0>");
        o.println("</A>");

        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "\">");
        o.print("<IMG ALT=\"" + GetLang("gwLangColors") + "\" SRC=\"" + gvImgPath + "/SReps_color.gif\" border=0>");
        o.println("</A>");

        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=1\">");
        o.print("<IMG ALT=\"" + GetLang("gsLangHyperlinks") + "\" SRC=\"" + gvImgPath + "/SReps_link.gif\" border=0>");
        o.println("</A>");

        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=2\">");
        o.print("<IMG ALT=\"" + GetLang("gfLangSelectBoxes") + "\" SRC=\"" + gvImgPath + "/SReps_combo_b_20.gif\" border=0>");
        o.println("</A>");
        o.println("</TH>");

        o.println("<TH VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
	// Links that need a selected report carry I_ACTION and appear only with a positive index.
	if ( updIndex > 0 ) {
          o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&I_ACTION=" + iAction + "&INST=" + inst + "\">");
          o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetails") + "\" SRC=\"" + gvImgPath + "/SReps_detail.gif\" border=0>");
          o.println("</A>");

          o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetailTabs + "&I_ACTION=" + iAction + "&INST=" + inst + "\">");
          o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetailTabs") + "\" SRC=\"" + gvImgPath + "/SReps_detail_sekce_b_20.gif\" border=0>");
          o.println("</A>");
       
          // The link back to this page, drawn with a grey border, is written only when
          // gvApplStreamVersion is '7'.
          if ( gvApplStreamVersion.equals("7") ) {
             o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetailXLinks + "&I_ACTION=SR_DETS_EDIT" + updIndex + "&INST=" + inst + "\">");
             o.print("<IMG ALT=\"" + GetLang("gxLangExtraLinks") + "\" SRC=\"" + gvImgPath + "/SReps_detail_xlinks_b_20.gif\" border=1 style=\"border-color:#AAAAAA\">");
             o.println("</A>");
          }
	}
        o.println("</TH>");

        o.println("<TH NOWRAP>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\">");
        o.println("</TH>");

        o.println("<TH></TH>");
        o.println("<TH WIDTH=90%></TH>");
        o.println("</FORM>");

        o.println("</TR>");
        o.println("</TABLE>");

        GraphicsPage.searchFormBottom(o, gConMap);
        
        /* ===================================== SEARCH =============================================== */

        o.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0><TR><TD VALIGN=TOP>");

        // SavedDetails receives the prepared lines and lCode, so after an add or an update the
        // form shows that link for editing.
        if ( updIndex > 0 )  {
           SavedDetails( o, sParMap, gConMap, connectMap, detailXLinksPrepArr, detailXLinksArr, lCode, updIndex );
        }

        o.println("</TD></TR></TABLE>");

    }

}
