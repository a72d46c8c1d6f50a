package PrilaLor.db.dna;

import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.ParamMaps;
import PrilaLor.db.RangeMaps;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class Search {

	static Logger logger = Logger.getLogger(Search.class);
	
	
	// Open XML file
	private static Writer openFile(String fileName, Map gConMap){
		String gvXMLPath = (String) gConMap.get("gvXMLPath");

		Writer out = null;
		try{
			// open file for output
			String sourceFile = gvXMLPath + fileName;
			// The file is written as UTF-8 to gvXMLPath plus fileName, joined with no separator.
			// On failure the error is logged and null is returned, so callers must check for null.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sourceFile), "UTF8"));
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		return out;		
	} // end open XML file
	
	
	// Close XML file
	private static void closeFile(Writer out, Map sParMap, Map gConMap) {

		boolean fileExist = false;
		try{
			out.flush();

			out.close();

		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		
		String gvXMLPath = (String) gConMap.get("gvXMLPath");	
		String gvXMLFileName = (String) gConMap.get("gvXMLFileName");
		String sDebug = (String) sParMap.get("S_DEBUG");

		try{ // check that the XML file exists
			// This checks gvXMLFileName from gConMap, not necessarily the file that was just
			// closed.
			fileExist = (new File( gvXMLPath + File.separator + gvXMLFileName)).exists();
		}catch(Exception eAccessFileExist){
			gConMap.put("gvErrorMessage", "!!! Problems with closed file for XML file mechanism !!!");
			logger.warn(eAccessFileExist.getMessage() + " => {!!! Problems with closed file for XML file control mechanism !!!}", eAccessFileExist);
		}
		// S_DEBUG must be present: a null value throws here. Only debug level "3" reports the
		// result.
		if ((sDebug).equals("3")){
			if(fileExist){
				System.out.println("File : " + gvXMLPath + File.separator + gvXMLFileName + " exists!");
			}else{
				gConMap.put("gvErrorMessage", "!!! Problems with closed file for XML file mechanism !!!");
				System.out.println("!!! Problems with closed file for XML " + gvXMLPath + File.separator + gvXMLFileName + "mechanism !!!");
			}

		}

		return;
	} // end close XML file

	// Write row into XML file
	private static void writeToXMLFile(Writer outXML, String row){
		try{
			outXML.write(row);

			// Each row is flushed right away, so partial output stays on disk if a later step
			// fails.
			outXML.flush();
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		
	} // end write to XML file




	// Show parameters in XML format   //////
	public static String XMLShowParams(Connection con, Map sParMap, Map gConMap) 
	{
		
		String retBuffer = "";

		String key = "";
		String value = "";
		String defVal = "";
		String lTitle = "";
		
		int  lPageId = 0; 
		String lPageTitle = "";
		
		boolean printLine = false;
		
        Iterator itp = sParMap.keySet().iterator(); 

        retBuffer = "<Sheet name=\"" + GetLang("gwLangParameters") + "\">\n";
        retBuffer = retBuffer +"\t<Headers>\n\t\t<ColumnName>" + GetLang("gwLangParameter") + "</ColumnName>\n\t\t<ColumnName>" + GetLang("gwLangValue") + "</ColumnName>\n\t</Headers>\n<Line>\n";
       
        while (itp.hasNext()) {
            key = (String) itp.next();
            value = (String) sParMap.get(key);
            
        	 // Looks up the parameter's metadata. A key in sParMap with no entry in
        	 // ParamMaps.paramMap makes this throw, so every passed parameter must be registered
        	 // there.
        	 defVal = ((ParamMaps) ParamMaps.paramMap.get(key)).defaultVal;
             
        	 if(value == null) value = "";
        	 if(defVal == null) defVal = "";
        	 
        	printLine = false;
        	
        	// Only set, non-default values are shown. PTYPE_ID and every key containing "C_XLS"
        	// are always left out.
        	if(!value.equals(defVal) && value.length() > 0 && !key.equals("PTYPE_ID") && key.indexOf("C_XLS") < 0 ) printLine = true;
        	
        	// sort parameters are never shown
        	if( key.equals("S_SORT") ) printLine = false;
        	if( key.equals("S_SSORT") ) printLine = false;
        	if( key.equals("S_DSORT") ) printLine = false;
        	if( key.equals("S_XSORT") ) printLine = false;
        	if( key.equals("S_XDSORT") ) printLine = false;   
        	
        	
        	if(printLine && !((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("N") ){
        		
        		// Keys starting with OLD get no line of their own here. OLD_PTYPE_ID is handled
        		// below as a page name. A key shorter than three characters makes substring throw.
        		if (!key.substring(0,3).equals("OLD")) { 
        			
        			try {
        				lTitle = ((ParamMaps) ParamMaps.paramMap.get(key)).title;
        			} catch( Exception eTitle) { lTitle = key; } 
        			
        			if (lTitle == null) lTitle = key;
        			
                	 try {
                     	// A title starting with "$DB:" is resolved through the database. Any
                     	// failure, including a title shorter than four characters, keeps the raw
                     	// title.
                     	if (lTitle.substring(0,4).equals("$DB:")) {

                     	    lTitle = GlobalFuns.DbParamNameLoad(con, gConMap, lTitle);
                     	}
                     } catch( Exception eLoadTitle) {
                    	 
                     }
        					
        			// Type "H" parameters write no line. Type "N" ones were already dropped above.
        			if (!((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("H")) {
        			
        				lTitle = GlobalFuns.RenameStrAll(lTitle, "&nbsp;", " ");
        				// This is a single pass, so runs of three or more spaces are only partly
        				// collapsed.
        				lTitle = GlobalFuns.RenameStrAll(lTitle, "  ", " ");
        				
        				try {
        					while (lTitle.startsWith(" ") ) lTitle = lTitle.substring(1);
        				} catch (Exception elTrim) { }
        				
        			// header line
        				retBuffer = retBuffer + "<VacaLine>\n<VacDC datatype=\"V\"><![CDATA[" + lTitle + "]]></VacDC>\n";
        			
        			// Types "I" and "VS" print the raw value. Other types may first turn the value
        			// into display text.
        			if (!((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("I") && !((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("VS")) {
        				
        				if (((ParamMaps) ParamMaps.paramMap.get(key)).type.equals("X")) {
            				// For type "X" any non-default value is shown only as "on". The stored
            				// value is not printed.
            				value = GetLang("gwLangOn");
            			} else {

            				// for date parameters convert from code to line
            				if (key.equals("S_DATE_TYPE") ) {            			
            					// S_DATE_TYPE holds a numeric code that is replaced by its range
            					// title.
            					value = RangeMaps.GetTitleFromNumberStr(value);
            				}
            				
            				if (key.equals("S_DATE_INC") ) {
            					// S_DATE_INC codes 1 to 5 map to day through year. Any other code
            					// is printed as it is.
            					if(value.equals("1")) value = GetLang("gwLangDay");
            					if(value.equals("2")) value = GetLang("gwLangWeek");
            					if(value.equals("3")) value = GetLang("gwLangMonth");
            					if(value.equals("4")) value = GetLang("gwLangQuarter");
            					if(value.equals("5")) value = GetLang("gwLangYear");
            				}	
            			}
                		
        				retBuffer = retBuffer + "<VacDC datatype=\"V\"><![CDATA[" + value + "]]></VacDC>\n</VacaLine>\n";
        				
        			} else {

        				retBuffer = retBuffer + "<VacDC datatype=\"V\"><![CDATA[" + value + "]]></VacDC>\n</VacaLine>\n";
        				
        			}
        			
        			}
        			}
        			
        			// This check sits outside the OLD filter above, so it runs whenever printLine
        			// is true.
        			if(key.equals("OLD_PTYPE_ID")) {
                		
        				for (int i = 0; i < DescribePages.pageArr.size(); i++ ){
        					// for OLD_PTYPE_ID get name of page    					
        					
        					try {
        						// The page id is parsed from the value. A non-numeric value gives
        						// 0.
        						lPageId = Integer.valueOf(value);
        					} catch (Exception eIntPage) { lPageId = 0; }
    
    						// A match on pageId, pageIdPar or pageIdRun counts. The loop does not
    						// stop at the first match, so the last matching page wins. With no
    						// match, lPageTitle keeps the title from an earlier key, or stays
    						// empty.
    						if(	((DescribePages) DescribePages.pageArr.get(i)).pageId == lPageId 
         					|| 	((DescribePages) DescribePages.pageArr.get(i)).pageIdPar == lPageId 
         					||	((DescribePages) DescribePages.pageArr.get(i)).pageIdRun == lPageId){    						
	
        						lPageTitle = ((DescribePages) DescribePages.pageArr.get(i)).title;
        					}								
        				}

        				// OLD page line
        				retBuffer = retBuffer + "<VacaLine>\n<VacDC datatype=\"V\"><![CDATA[" + GetLang("gwLangPage") + "]]></VacDC>\n<VacDC datatype=\"V\"><![CDATA[" + lPageTitle + "]]></VacDC>\n</VacaLine>\n";
        				
        			}
        	}

        }  	
        retBuffer = retBuffer + "</Line>\n</Sheet>\n";
        return retBuffer;
	} // end show parameters in XML format
	
	
	
}
