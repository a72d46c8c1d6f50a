/*
 * Converts a semicolon-separated text file into a tagged .mem report file by reading the input
 * twice. The first pass takes the first line as the header. For every column it keeps Y/N flags in
 * parallel lists, recording whether every data value so far parses as a grouped number, a
 * Czech-style number, a plain number or a date, and whether any value holds '-', '.' or ','. After
 * the flags are reconciled, the second pass writes a header block with column types, then one LN
 * block per data row with dates and grouped numbers normalised, then timing tags. Progress goes as
 * HTML fragments to the supplied PrintWriter.
 */
package PrilaLor.text;

import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.SavedMemory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConvertToMemory {
	
	static Logger logger = Logger.getLogger(ConvertToMemory.class);
		
	public  String file;
	public  String title;
	
	/**
	 * Returns whatever GlobalLangs.langMap holds under pCode, cast to String.
	 */
	private static String GetLang (String pCode){
	    String ret = (String)GlobalLangs.langMap.get(pCode);
	    return ret;
	  }	
	
	// splits a line on ';', ignoring separators inside double quotes
	public static ArrayList DivideCSVLineToArray( String pLine){
		ArrayList lDivideArr = new ArrayList();
		String partLine = "";
        String charStr = "";
        int lBraket = 0;

        for (int lPos=0; lPos<pLine.length(); lPos++) {
          charStr =pLine.substring(lPos,lPos+1);

          // Quote characters toggle the in-quotes state but stay in the field text, so a quoted
          // field keeps its quotes.
          if (charStr.equals("\"")) {
            if (lBraket==0) {
              lBraket=1;
            } else {
              lBraket=0;
            }
          }

          if ((charStr.equals(";"))&&(lBraket==0)) {
        	  lDivideArr.add(partLine);
        	  partLine = "";
          } else {
            partLine = partLine + charStr;
          }
        	  
        } //for 
		
        // Only a non-empty tail is added, so a trailing ';' yields no empty last field and an
        // empty line yields an empty list, while empty fields between two separators are kept; for
        // example a;"b;c"; gives the two fields a and "b;c" with its quotes.
        if (partLine.length() > 0) {
      	  lDivideArr.add(partLine);
        }
        
        return lDivideArr;		
	}//public static ArrayList DivideCSVLineToArray( String pLine)
	
	
	
	/**
	 * Returns 1 on success, -1 when a file cannot be opened (FileOutputStream also raises
	 * FileNotFoundException for a bad output path) and -2 on other I/O errors, which are logged.
	 * ret is only ever set to a failure code, so a first-pass failure is still returned when the
	 * second pass completes. gConMap must supply gvMemoryPath, gvLineSeparator and
	 * gvDateFormatLay, and gains gvUser.
	 */
	public static int ConvertToMEM( PrintWriter out, Map gConMap, String pFilePath, String pFileName, String pUserName) {
		int ret = 1;
		String gvMemoryPath = (String)gConMap.get("gvMemoryPath");
		String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
		String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");  
		// Stamp format for START_TIME and FINISH_TIME: the configured date layout followed by a
		// 24-hour time.
		DateFormat dateTimeFormatter = new SimpleDateFormat (gvDateFormatLay + " HH:mm:ss"); 
		// Taken before the first pass, so COST_TIME covers both passes.
		long startMilisec = System.currentTimeMillis();
		
		// datova cast
	    BufferedReader inWorkingFile = null;
	    BufferedWriter outWorkingFile = null;
	    
	    String workLine = ""; // generic string for load
	    String bufferLine = ""; // buffer
	    String workCol = ""; // work col string
	    
	    boolean headerDone = false;
	    ArrayList fileCsvArr = new ArrayList();
	    // The five flag lists are parallel, one entry per header column; index i of each list
	    // describes column i.
	    ArrayList numberFormatedArr = new ArrayList();
	    ArrayList numberCZFormatedArr = new ArrayList();
	    ArrayList numberNotFormatedArr = new ArrayList();
	    ArrayList dateFormatedArr = new ArrayList();	    
	    ArrayList specialNumCharsArr = new ArrayList();
	    
	    // Stored in the shared map before GetLastMemReportNum is called with that same map.
	    gConMap.put("gvUser",pUserName.toUpperCase());
	    
	    // Used for parsing in both passes; its grouping and decimal symbols come from the JVM
	    // default locale, and parse stops at the first character it cannot use rather than failing
	    // on trailing text.
	    DecimalFormat formatter = new DecimalFormat("###,###,###,###,##0.00###");
	    double formatNumber =0;
	    Date formatDate = null;
	   
	    DateFormat dateFormatter = new SimpleDateFormat (gvDateFormatLay);
	    DateFormat dateMEMFormatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
	    
		// For user abc and report number 7 the name is ABC_Rep7.mem.
		String memFileName = pUserName.toUpperCase() + "_Rep" + SavedMemory.GetLastMemReportNum(gConMap) + ".mem";
	    
	    out.println("Finding number formats in " + memFileName + "<BR>");
	    out.flush();
	    
	    try {
	      // Input is decoded as windows-1250, while the output written in the second pass is
	      // UTF-8.
	      inWorkingFile =  new BufferedReader(new InputStreamReader(new FileInputStream(pFilePath),"windows-1250"));

	      while ((workLine = inWorkingFile.readLine()) != null) {
	    	    	  
	    	  // Fields beyond the header's columns have no column and are left out.
	    	  fileCsvArr = DivideCSVLineToArray(workLine);
	    	  
	    	  //just mark col has a format, create array 
	    	  if (!headerDone){
	    		  // The first line only sizes the flag lists: every type starts as possible ("Y")
	    		  // and the special-character flag as not seen ("N").
	    		  for (int i=0; i< fileCsvArr.size(); i++){
	    			  numberFormatedArr.add("Y");
	    			  numberCZFormatedArr.add("Y");
	    			  numberNotFormatedArr.add("Y");
	    			  dateFormatedArr.add("Y");
	    			  specialNumCharsArr.add("N");
	    		  }
	    		  headerDone = true;

	    	  } else { // data
	    		  
	    		  // A column keeps a Y only while every data row so far passes the test; one
	    		  // failing value, including an empty field, clears it for good. Short rows test
	    		  // only the columns they have.
	    		  for (int i=0; i< fileCsvArr.size() && i< numberFormatedArr.size(); i++){
	    			  // the column has number format ###,###.00###
	    			  if (((String)numberFormatedArr.get(i)).equals("Y")){
	    				  try {    					  
	    					  formatNumber = (Double) formatter.parse((String)fileCsvArr.get(i));
	    				  } catch (Exception eFormat) {
	    					  // Removing and re-adding at the same index replaces the flag in
	    					  // place and keeps the lists aligned.
	    					  numberFormatedArr.remove(i);
	    					  numberFormatedArr.add(i,"N");
	    				  }
	    			  } // if (numberFormatedArr.get(i).equals("Y")
	    			  
	    			  // the column has CZ number format
	    			  if (((String)numberCZFormatedArr.get(i)).equals("Y")){
	    				  workCol = (String)fileCsvArr.get(i);
	    				  // The value goes through these two RenameStrAll calls in this order and
	    				  // is then parsed by the grouped formatter; the second pass repeats
	    				  // exactly these steps for columns that keep this flag.
	    				  workCol = GlobalFuns.RenameStrAll(workCol,",",".");
	    				  workCol = GlobalFuns.RenameStrAll(workCol," ",",");

	    				  try {
	    					  formatNumber = formatter.parse(workCol).doubleValue();	
	    				  } catch (Exception eFormat) {
	    					  numberCZFormatedArr.remove(i);
	    					  numberCZFormatedArr.add(i,"N");
	    				  }	    				  
	    				  
	    			  } // if (numberCZFormatedArr.get(i).equals("Y")	
	    			  
	    			  // the column has plain number format
	    			  if (((String)numberNotFormatedArr.get(i)).equals("Y")){
	    				  try {    					  
	    					  // Double.valueOf also accepts a leading sign or exponent form; the
	    					  // parsed value is discarded, only success matters.
	    					  formatNumber = Double.valueOf((String)fileCsvArr.get(i));
	    				  } catch (Exception eFormat) {
	    					  numberNotFormatedArr.remove(i);
	    					  numberNotFormatedArr.add(i,"N");
	    				  }
	    			  } // if (numberNotFormatedArr.get(i).equals("Y")
	    			  
	    			// the column has date format
	    			  if (((String)dateFormatedArr.get(i)).equals("Y")){
	    				  try {
	    					  // SimpleDateFormat is lenient by default and, like DecimalFormat,
	    					  // accepts a value that has trailing text after a valid date.
	    					  formatDate = dateFormatter.parse((String)fileCsvArr.get(i));
	    				  } catch (Exception eFormat) {
	    					  dateFormatedArr.remove(i);
	    					  dateFormatedArr.add(i,"N");
	    				  }
	    			  } // if (dateFormatedArr.get(i).equals("Y")	   

	    			  // test for - . ,
	    			  if (((String)specialNumCharsArr.get(i)).equals("N")){
	    				  // This is the only flag that moves from N to Y, once any value in the
	    				  // column contains '-', '.' or ','.
	    				  workCol = (String)fileCsvArr.get(i);
	    				  
	    				  if ((workCol.indexOf("-") >= 0) || (workCol.indexOf(".") >= 0)
	    						||(workCol.indexOf(",") >= 0)) {
	    					  specialNumCharsArr.remove(i);
	    					  specialNumCharsArr.add(i,"Y");
	    					  
	    				  }
	    				  
	    			  } // if (specialNumCharsArr.get(i).equals("N")	
	    			  
	    		  } // for (int i=0; i< fileCsvArr.size(); i++){
	    		  
	    	  }
	    	  
	      } // while read lines
	      inWorkingFile.close();
	    } catch (FileNotFoundException eNoFile) {
	      // After a failure the flag lists may be empty or partly filled, and the steps below work
	      // on whatever was collected.
	      ret = -1;
	    } catch(IOException eInFile) {
	      logger.error(eInFile.getMessage(),eInFile);
	      ret = -2;
	    }
	    
	    // dates donw be numbers
	    for (int i=0; i< dateFormatedArr.size(); i++){
			  // A date column must not also be typed as a number, so all three number flags are
			  // cleared for it.
			  if (((String)dateFormatedArr.get(i)).equals("Y")){
				  numberFormatedArr.remove(i);
	    		  numberFormatedArr.add(i,"N");
				  numberCZFormatedArr.remove(i);
	    		  numberCZFormatedArr.add(i,"N");
				  numberNotFormatedArr.remove(i);
	    		  numberNotFormatedArr.add(i,"N");
			  } // if (dateFormatedArr.get(i).equals("Y")	
	    } // for (int i=0; i< dateFormatedArr.size(); i++)
	    
	    // plain numbers without any special chars are not treated as numbers
	    for (int i=0; i< numberNotFormatedArr.size(); i++){
		  // A column of plain numbers in which no value ever held '-', '.' or ',', such as codes
		  // like 00123, is treated as text: all number flags are cleared so it ends up as V.
		  if (((String)numberNotFormatedArr.get(i)).equals("Y")
		      && ((String)specialNumCharsArr.get(i)).equals("N")){
			  	numberFormatedArr.remove(i);
	    		numberFormatedArr.add(i,"N");
			    numberCZFormatedArr.remove(i);
	    		numberCZFormatedArr.add(i,"N");
			    numberNotFormatedArr.remove(i);
	    		numberNotFormatedArr.add(i,"N");
			} // if (numberNotFormatedArr.get(i).equals("Y")  && specialNumCharsArr.get(i).equals("N")
	    } // for (int i=0; i< numberNotFormatedArr.size(); i++)
	    
	    // Prints one letter per column: D for date, N when any number flag remains, else V; after
	    // the two rules above D and N never overlap.
	    out.println("Formats : ");
		for (int i=0; i< numberFormatedArr.size(); i++) {
			workCol = "V";
			if (((String)dateFormatedArr.get(i)).equals("Y")){
				   workCol = "D";
			}
			if (((String)numberFormatedArr.get(i)).equals("Y")
			 || ((String)numberCZFormatedArr.get(i)).equals("Y")
			 || ((String)numberNotFormatedArr.get(i)).equals("Y")){
			   workCol = "N";
			}
			out.print(workCol+" ");
		} 
		out.flush();	    
		
	    
	    // MEMORY convert
		headerDone = false;
		out.println("Convert to MEM file " + memFileName + "<BR>" );
		out.flush();
		
	    try {
	      inWorkingFile =  new BufferedReader(new InputStreamReader(
	    		  		new FileInputStream(pFilePath),"windows-1250"));
	      
	      // Opened only after the input opens; a bad gvMemoryPath also ends in ret -1.
	      outWorkingFile = new BufferedWriter(new OutputStreamWriter(
		    		    new FileOutputStream( gvMemoryPath + memFileName ),"UTF8"));
	      
	      while ((workLine = inWorkingFile.readLine()) != null) {
	    	  
	    	  fileCsvArr = DivideCSVLineToArray(workLine);
	    	  
	    	  if (!headerDone){
	    		  // create header tags
				  bufferLine = "<TITLE>" + gvLineSeparator;
				  bufferLine = bufferLine + pFileName + gvLineSeparator;
				  bufferLine = bufferLine + "</TITLE>" + gvLineSeparator;
				  
				  bufferLine = bufferLine + "<USER>" + gvLineSeparator;
				  bufferLine = bufferLine + pUserName.toUpperCase() + gvLineSeparator;
				  bufferLine = bufferLine + "</USER>" + gvLineSeparator;
				  
				  bufferLine = bufferLine + "<START_TIME>" + gvLineSeparator;
				  bufferLine = bufferLine + dateTimeFormatter.format(new Date()) + gvLineSeparator;
				  bufferLine = bufferLine + "</START_TIME>" + gvLineSeparator;
				  
				  bufferLine = bufferLine + "<ORIG_URL>" + gvLineSeparator;
				  bufferLine = bufferLine + pFilePath + gvLineSeparator;
				  bufferLine = bufferLine + "</ORIG_URL>" + gvLineSeparator;
				  
				  bufferLine = bufferLine + "<ORIG_FILE>" + gvLineSeparator;
				  bufferLine = bufferLine + pFilePath + gvLineSeparator;
				  bufferLine = bufferLine + "</ORIG_FILE>" + gvLineSeparator;
				  
				  bufferLine = bufferLine + "<HEADERS>" + gvLineSeparator;				  
	    		  for (int i=0; i< fileCsvArr.size(); i++){
	    			  bufferLine = bufferLine + "<HDRC>" + (String)fileCsvArr.get(i) + "</HDRC>" + gvLineSeparator;
	    		  }
	    		  bufferLine = bufferLine + "</HEADERS>" + gvLineSeparator;
	    		  
				  bufferLine = bufferLine + "<COL_TYPES>" + gvLineSeparator;
	    		  // Types follow a precedence: D with the configured date layout, then N with the
	    		  // grouped pattern for grouped or Czech numbers, then N with format N for plain
	    		  // numbers, otherwise V. Indexing assumes this header line has as many fields as
	    		  // in the first pass.
	    		  for (int i=0; i< fileCsvArr.size(); i++){
	    			 if (((String)dateFormatedArr.get(i)).equals("Y")){
	    				 bufferLine = bufferLine  + "<COLTYPE>D</COLTYPE><COLFRMT>"
	    				 + gvDateFormatLay + "</COLFRMT>" + gvLineSeparator;
	    			 } else { // not date
	    				 if (((String)numberFormatedArr.get(i)).equals("Y")
	    				 || ((String)numberCZFormatedArr.get(i)).equals("Y")){
	    					 bufferLine = bufferLine  + "<COLTYPE>N</COLTYPE><COLFRMT>"
	    					 + "###,###,###,###,##0.00###" + "</COLFRMT>" + gvLineSeparator;
	    				 } else { // not formatted number 
	    					 if (((String)numberNotFormatedArr.get(i)).equals("Y")){
	    						 bufferLine = bufferLine  + "<COLTYPE>N</COLTYPE><COLFRMT>"
	    						 + "N" + "</COLFRMT>" + gvLineSeparator;
	    					 } else { // not a number at all
		    					 bufferLine = bufferLine  + "<COLTYPE>V</COLTYPE><COLFRMT>"
		    					                          + "N" + "</COLFRMT>" + gvLineSeparator;	    						 
	    					 }
	    				 }
	    			 } // else not date
	    		  }
	    		  bufferLine = bufferLine + "</COL_TYPES>" + gvLineSeparator;
	    		  
	    		  // LINES is opened here and closed after the last data row.
	    		  bufferLine = bufferLine + "<SORT>0</SORT>" + gvLineSeparator;
	    		  bufferLine = bufferLine + "<XSORT>0</XSORT>" + gvLineSeparator;
	    		  bufferLine = bufferLine + "<LINES>" + gvLineSeparator;

				  outWorkingFile.write(bufferLine);

	    		  headerDone = true;
	    		  bufferLine = "";

	    	  } else { // data
	    		  
	    		  bufferLine = "<LN>" + gvLineSeparator;
	    		  // Each field up to the header width becomes one CL; extra fields are dropped and
	    		  // short rows are not padded.
	    		  for (int i=0; i< fileCsvArr.size() && i< numberFormatedArr.size(); i++){
	    			  workCol = (String)fileCsvArr.get(i);
	    			  
	    			  // the column has date format
	    			  if (((String)dateFormatedArr.get(i)).equals("Y")){
	    				  try {
	    					  // A date is rewritten to yyyy-MM-dd HH:mm:ss; a value that fails to
	    					  // parse is written unchanged.
	    					  formatDate = dateFormatter.parse(workCol);
	    					  workCol = dateMEMFormatter.format(formatDate);
	    				  } catch (Exception eFormat) {
	    				  }
	    			  } else { // not date
	    				  
		    			  // the column has number format ###,###.00###
		    			  if (((String)numberFormatedArr.get(i)).equals("Y")
		    				 || ((String)numberCZFormatedArr.get(i)).equals("Y")){
		    				  
		    				  // The Czech rewrite is applied only when the column is not also a
		    				  // grouped-number column, so a value valid under both is parsed as it
		    				  // stands.
		    				  if (((String)numberCZFormatedArr.get(i)).equals("Y")
		    					 && !((String)numberFormatedArr.get(i)).equals("Y")){
		    					  
		    					  workCol = GlobalFuns.RenameStrAll(workCol,",",".");
		    					  workCol = GlobalFuns.RenameStrAll(workCol," ",",");
		    					  
		    				  }
		    				  
		    				  try {  			
		    					  // Example with '.' as decimal and ',' as grouping symbol:
		    					  // 1,234.50 parses to 1234.5 and is written as 1234.5;
		    					  // String.valueOf uses exponent notation from 1.0E7 upwards.
		    					  formatNumber = formatter.parse(workCol).doubleValue();
		    					  workCol = String.valueOf(formatNumber);
		    				  } catch (Exception eFormat) {
		    					  // On a parse failure the value has commas and then spaces passed
		    					  // to RenameStrAll with an empty replacement, and the result is
		    					  // kept.
		    					  workCol = GlobalFuns.RenameStrAll(workCol,",","");
		    					  workCol = GlobalFuns.RenameStrAll(workCol," ","");
		    				  }
		    				  
		    			  } // if (numberFormatedArr.get(i).equals("Y")

	    				  
	    			  } // else not date
	    			  
	    			// Plain-number and text values arrive here unchanged.
	    			bufferLine = bufferLine + "<CL>" + workCol + "</CL>" + gvLineSeparator;
	    			  
	    		 } // for (int i=0; i< fileCsvArr.size(); i++){
	    		  
	    		  bufferLine = bufferLine + "</LN>" + gvLineSeparator;

	    		  outWorkingFile.write(bufferLine);
	    		  
	    		  bufferLine = "";
	    		  
	    	  } // else data
	    	  
	      } // while read lines
	      // Footer: closes LINES, then adds the finish stamp and the elapsed time.
	      bufferLine = bufferLine + "</LINES>" + gvLineSeparator;
	      
		  bufferLine = bufferLine + "<FINISH_TIME>" + gvLineSeparator;
		  bufferLine = bufferLine + dateTimeFormatter.format(new Date()) + gvLineSeparator;
		  bufferLine = bufferLine + "</FINISH_TIME>" + gvLineSeparator;
		  
		  bufferLine = bufferLine + "<COST_TIME>" + gvLineSeparator;  
		  int days, hours, minutes, seconds; long remain; 
		  // The negated difference is simply now minus start, in milliseconds.
		  long elapsedTime = -(startMilisec - System.currentTimeMillis()); // duration in milisec
		  remain = elapsedTime; 
		  
		  // Example: 3723456 ms gives 0 days, 1 hour leaving 123456, 2 minutes leaving 3456, 3
		  // seconds leaving 456, so COST_TIME is 0:1:2:3,456.
		  days = (int)(remain / (24F*60*60*1000)); 
		  remain= (long)(remain - (days * (24F*60*60*1000)));
		  hours = (int)(remain / (60F*60*1000)); 
		  remain= (long)(remain - (hours * (60F*60*1000)));
		  minutes = (int)(remain / (60F*1000)); 
		  remain= (long)(remain - (minutes * (60F*1000)));
		  seconds = (int)(remain / 1000F); 
		  remain= (long)(remain - (seconds * (1F*1000)));
		  
		  String timeCost = String.valueOf(days) + ":" + String.valueOf(hours) + ":" 
		                    + String.valueOf(minutes) + ":" + String.valueOf(seconds)
		                    + "," + String.valueOf(remain);  // remain-miliseconds
		  bufferLine = bufferLine + timeCost + gvLineSeparator;
		  bufferLine = bufferLine + "</COST_TIME>" + gvLineSeparator;

		  outWorkingFile.write(bufferLine);
		  bufferLine = "";

	      inWorkingFile.close();
	      outWorkingFile.close();
	    } catch (FileNotFoundException eNoFile) {
	      ret = -1;
	    } catch(IOException eInFile) {
	      logger.error(eInFile.getMessage(),eInFile);
	      ret = -2;
	    }	    
	    
	    // Printed whatever ret holds, including after a failure.
	    out.println("Converted<BR>" );
		
		return ret;
	} // public static int ConvertToMEM
	
}
