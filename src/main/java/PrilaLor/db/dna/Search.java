package PrilaLor.db.dna;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.ModelLoad;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class Search {
	static Logger logger = Logger.getLogger(Search.class);

	// GetLang  
	private static String GetLang(String pCode) {
	
	return (String)GlobalLangs.langMap.get(pCode);
	
	}
	// ErrorLayout  
	public static void ErrorLayout(PrintWriter out, Map gConMap) {

		String gvErrorMessage = (String)gConMap.get("gvErrorMessage");
		if (gvErrorMessage.equals("N") == false) 
		{
				out.println("<CENTER><TABLE CELLPADDING=5 CELLSPACING=0 BORDER=3 WIDTH=\"100%\"><TR><TH class=\"ErrorStyle\">");
			    out.println("&nbsp;&nbsp;"+gvErrorMessage+"&nbsp;&nbsp;");
			    out.println("</TH></TR></TABLE></CENTER>");
		}
	}
	// ErrorUpdateLayout
	public static void ErrorUpdateLayout(PrintWriter out, Map gConMap) 
	{
	String gvErrorUpdateMessage = (String)gConMap.get("gvErrorUpdateMessage");
		if (gvErrorUpdateMessage.equals("N") == false) 
		{
		  out.println("<CENTER><TABLE CELLPADDING=5 CELLSPACING=0 BORDER=3 WIDTH=\"100%\"><TR><TH class=\"ErrorStyle\">");
		  out.println("&nbsp;&nbsp;"+gvErrorUpdateMessage+"&nbsp;&nbsp;");
		  out.println("</TH></TR></TABLE></CENTER>");
		}
	}
	// WarningLayout  
	public static void WarningLayout(PrintWriter out, Map gConMap) {
		String gvWarningMessage = (String)gConMap.get("gvWarningMessage");
		if (gvWarningMessage.equals("N") == false) {
			  out.println("<CENTER><TABLE CELLPADDING=5 CELLSPACING=0 BORDER=3 WIDTH=\"100%\"><TR><TH class=\"WarningStyle\">");
			  out.println("&nbsp;&nbsp;"+gvWarningMessage+"&nbsp;&nbsp;");
			  out.println("</TH></TR></TABLE></CENTER>");
		}
	}
	// WarningBeforeLayout  
	public static void WarningBeforeLayout(PrintWriter out, Map gConMap) {
		String gvWarningBeforeMessage = (String)gConMap.get("gvWarningBeforeMessage");
		if (gvWarningBeforeMessage.equals("N") == false) {
			  out.println("<CENTER><TABLE CELLPADDING=5 CELLSPACING=0 BORDER=3 WIDTH=\"100%\"><TR><TH class=\"WarningStyle\">");
			  out.println("&nbsp;&nbsp;"+gvWarningBeforeMessage+"&nbsp;&nbsp;");
			  out.println("</TH></TR></TABLE></CENTER>");
		}
	}	
	// ModelColorize   
	public static String ModelColorize(ModelLoad modelSet,String colorize) {
		
		String lineRet = modelSet.model;
		// colorize: first two chars are the group, the function name runs from index 3 up to "("
		if (colorize.equals("N") == false) {
			lineRet = GlobalFuns.FunColorize(colorize.substring(3,colorize.indexOf("(")), colorize.substring(0,2), modelSet.modelStatus,"",null) + modelSet.model;
		}
		return lineRet;
	}
	// ModelLinking     
	public static String ModelLinking(String line,String link, String url, int modelId) {
	// the part of link between "(" and ")" is replaced by the model id
		String lineRet = line;

		String linkPrev = "";
		String linkNext = "";

		if (link.equals("N") == false)
		if (line.length() > 0) {
			linkPrev = link.substring(0,link.indexOf("("));
			linkNext = link.substring(link.indexOf(")")+1, link.length());
		
			lineRet = "<A HREF=\""+url+linkPrev+String.valueOf(modelId)+linkNext+"\""+">"+line+"</A>";
		}
		return lineRet;
	}

	
	// ModelLayOut
	// Display list of models separated by spaces, three per line
	public static String ModelLayOut(Connection con, PrintWriter out, ArrayList modelLoadArr, Map extraMap,
																	 	 int pItemId, String pSchema, String sAssy, String link,  String colorize, String url, 
																	 	 int pCurHyp, int pHypNo) {

		String lineRet = "";

		int realI = 0;
		int maxNumRows = 1;
		int lItemId = 0;
		String lSchema = "";
		int lNumRows = 1;
		
		if (pSchema == null)
		pSchema = "";

		for (int i=0;i<modelLoadArr.size();i++) {
								
			lItemId = (int)((ModelLoad)modelLoadArr.get(i)).itemId;
			lSchema = (String)((ModelLoad)modelLoadArr.get(i)).schemaLow;
			lNumRows = (int)((ModelLoad)modelLoadArr.get(i)).numRows;
										
			if (lSchema == null)
				lSchema = "";
			
			if (sAssy.length() > 0)
				lSchema = pSchema;
			
			if (lItemId == pItemId)
			if (lSchema.equals(pSchema)) {
				
				if (sAssy.length() > 0) {
					if (lNumRows > maxNumRows)
						maxNumRows = lNumRows;
					}
				else
					maxNumRows = 1;
				
				if (realI >= 3) {
					lineRet = lineRet + "<BR>";
					realI = 0;
				}
				else {
					if (lineRet.length() > 0)
					{
						lineRet = lineRet + " ";
					}
				}
				if (pCurHyp == pHypNo) {
					lineRet = lineRet + ModelColorize((ModelLoad)modelLoadArr.get(i),colorize);
				} 
				else 
					lineRet = lineRet + ModelLinking(ModelColorize((ModelLoad)modelLoadArr.get(i),colorize),link,url,(int)((ModelLoad)modelLoadArr.get(i)).modelId);
					
				realI = realI + 1;
			}
		}

		extraMap.put("NumRows", String.valueOf(maxNumRows));
		
		return lineRet;
	} // Function:ModelLayOut

	
}
