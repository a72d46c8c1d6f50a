/*
 * Looks up a language string by code in GlobalLangs.langMap, and holds a class logger.
 */
package PrilaLor.db;

import org.apache.log4j.Logger;

public class FillTmpTablesFuns {

	static Logger logger = Logger.getLogger(FillTmpTablesFuns.class);  	
	
	private static String GetLang (String pCode) {
	
	   // The cast throws ClassCastException when the mapped value is not a String.
	   return (String)GlobalLangs.langMap.get(pCode);
	   
	}

} // Fill_tmp_table functions
