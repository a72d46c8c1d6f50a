/*
 * Re-encodes every file ending in .sav in the gvSavePath directory from windows-1250 to UTF-8, and
 * echoes each file name and each rewritten link line to the page. Lines are copied into a .new
 * file. Where "ApplStream.do?" appears after the start of a line, the text after it is URL-decoded
 * as windows-1250 and encoded again as UTF-8. After copying, the original is kept as .org and the
 * .new file takes its name. ConvertStr is a separate in-memory helper that reads a string's bytes
 * in another charset.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConvertCharSet {

    	static Logger logger = Logger.getLogger(ConvertCharSet.class);
    	
    	public static void ConvertCharSet(PrintWriter o, Map sParMap, Map gConMap) {

    		String gvSavePath = (String)gConMap.get("gvSavePath");
    		BufferedReader inWorkingFile = null;
 	    	BufferedWriter outWorkingFile = null;
 	    	String workLine = "", helpLine = "", lFile = "";
 	    	
 	    	File dir = new File(gvSavePath);
    		String[] children = dir.list();
    		if (children == null) {
    			// Either dir does not exist or is not a directory
    		} else {
    			for (int i=0; i<children.length; i++) {
	    			// Get filename of file or directory
	    			String filename = children[i];
	    			if (filename == null) filename = "";
	    			if (filename.endsWith(".sav")) {	
	    				
	    				o.println(filename+"<BR>");
	    				
		    			inWorkingFile = null;
		    			workLine = "";
		    			lFile = gvSavePath+"/"+filename;
		    			String outWorkLine = "", linkWorkLine = "";
		    			int lPosApplS = -1;

		    			try {
			    			// read
			    			inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lFile), "windows-1250"));
			    			// write
			    			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lFile+".new"), "UTF8"));
	
			    			// copy
			    			while((workLine = inWorkingFile.readLine()) != null) {
				    			// The match must lie after position 0; 14 is the length of
				    			// "ApplStream.do?", so only the text after it is converted.
				    			lPosApplS = workLine.indexOf("ApplStream.do?");
				    			if (lPosApplS>0) {
				    				linkWorkLine = workLine.substring(lPosApplS+14);
				    				try {
				    					// If decoding fails, the link text is kept as it was.
				    					outWorkLine = URLDecoder.decode(linkWorkLine, "windows-1250");
				    				}
				    				catch (Exception e) {
				    					outWorkLine = linkWorkLine;
				    				}
												    				
				    				o.println(outWorkLine+"<BR>");
	
				    				// '=' and '&' are swapped for placeholder words so the encoder
				    				// leaves the parameter separators unescaped and only names and
				    				// values get percent-encoded. For example "A=x%20y" decodes to
				    				// "A=x y" and comes back as "A=x+y".
				    				outWorkLine = outWorkLine.replaceAll("=", "DONOTCONVERTROVNASENIKDY");
				    				outWorkLine = outWorkLine.replaceAll("&", "DONOTCONVERTAMPRSANDNIKDY");
				    				
				    				try {
				    					linkWorkLine = URLEncoder.encode(outWorkLine, "UTF-8");
				    				}
				    				catch (Exception e) {
				    					linkWorkLine = outWorkLine;
				    				}
				    				
				    				linkWorkLine = linkWorkLine.replaceAll("DONOTCONVERTROVNASENIKDY", "=");
				    				linkWorkLine = linkWorkLine.replaceAll("DONOTCONVERTAMPRSANDNIKDY", "&");

				    				workLine = workLine.substring(0, lPosApplS+14) + linkWorkLine;
				    				
				    				o.println(workLine+"<BR>");
				    			}
				    			
			    				// Every line is written, changed or not, so the .new file is a
			    				// full copy.
			    				outWorkingFile.write(workLine);
		    					outWorkingFile.newLine();
			    			}
			    			// read-write close
			    			inWorkingFile.close();
			    			outWorkingFile.flush();
			    			outWorkingFile.close();
			    			
		    			} catch(IOException eInOutFile) {
		    				logger.error(eInOutFile.getMessage(), eInOutFile);
		    			}

		    			// These checks run even after an I/O error above.
		    			boolean existsTemp = false, existsOrig = false, existsNew = false;
		    			File fileTemp = new File(lFile+".org");
		    			File fileOrig = new File(lFile);
		    			File fileNew = new File(lFile+".new");

		    			try	{existsOrig = fileOrig.exists();} 
	    				catch(Exception eAccessFileExist) {existsOrig = false;}	
	
	    				try	{existsNew = fileNew.exists();}     
	    				catch(Exception eAccessFileExist) {existsNew = false;}	    				
	    				
	    				try {existsTemp = fileTemp.exists();} 
	    				catch(Exception eAccessFileExist) {existsTemp = false;}
	    				    						
	    				// keep the original as .org and replace it with the converted file
						if (!existsTemp && existsNew && existsOrig) {						
							// The swap happens only if no .org file exists yet, so a later run
							// never overwrites the kept original; in that case the fresh .new file
							// stays beside it.
							fileOrig.renameTo(fileTemp);
							fileNew.renameTo(fileOrig);
						}
					}
    			}
	    	}
    	}

    	/**
    	 * Encodes the string with the platform default charset, reads those bytes as from, writes
    	 * them as to, and decodes the result with to again. The returned text is therefore the
    	 * default-charset bytes read as from, with characters that to cannot hold replaced. A null
    	 * charset falls back to file.encoding.
    	 */
    	public static String ConvertStr(String infile, String from, String to) throws IOException, UnsupportedEncodingException {
    		ByteArrayInputStream in = new ByteArrayInputStream(infile.getBytes());
    		ByteArrayOutputStream out = new ByteArrayOutputStream();
    		if (from == null) from = System.getProperty("file.encoding");
    	    if (to == null) to = System.getProperty("file.encoding");
    	    Reader r = new BufferedReader( new InputStreamReader(in, from) );
    	    Writer w = new BufferedWriter( new OutputStreamWriter(out, to) );
    	    char[] buffer = new char[4096];
    	    
    	    int read;
    	    while ((read = r.read(buffer)) != -1) {
    	    	w.write(buffer, 0, read); 
    	    }

    	    w.flush();
    	    return out.toString(to);
    	}

}
