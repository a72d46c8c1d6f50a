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

public class DashBoardFuns implements Serializable {

	static Logger logger = Logger.getLogger(DashBoardFuns.class);

	public static void RightPanelSavedDashs(PrintWriter out, Map gConMap, Map sParMap, ArrayList showedRowsArr) {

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
		out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSaveDashBoard+"\" OnClick=\"open_save(this.href); return false;\">");	
		out.print("<FONT COLOR=WHITE>"+GetLang("gxLangDashBoards")+"</FONT></A></TD>");
		out.println("<TD WIDTH=9></TD>");
		out.println("</TR>");		
		out.println("</TABLE>");
		showedRowsArr.add("T");		

		out.println("<style type=\"text/css\">");
		out.println("<!--#NEWDASHBOARD { position: absolute; visibility: hidden; zIndex : 1; width: 100%}-->");
		out.println("</style>");

        out.println("<DIV ID=\"NEWDASHBOARD\" OnMouseOver=\"ShowHideLayers('NEWDASHBOARD','','show');\" OnMouseOut=\"ShowHideLayers('NEWDASHBOARD','','hidden');\">");
        out.println("<TABLE BORDER=1 cellSpacing=0 cellPadding=0 BORDERCOLOR=BLACK WIDTH=\"100%\"><TR><TD><TABLE cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=\"100%\">");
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
		

		out.print("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"NewDashBoardForm\" target= \"_top\">");
		out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdDBoardFrame+"\">");
		out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBFRAME\" VALUE=\"DSHNEW\">");
		out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"F_DBTYPE\" VALUE=\"2:2\">");
		out.println("<TD ALIGN=CENTER NOWRAP>");
		out.print("<A HREF=\"javascript:ShowHideLayers('NEWDASHBOARD','','show');\">"+GetLang("gfLangNewDashBoard")+"</A>");
		out.print("</TD></FORM>");
		out.println("</TR>");
		showedRowsArr.add("L");	

		for (int i=0; i<dashPrepArr.size(); i++) {
			workLine = (String)dashPrepArr.get(i);
			lPos = workLine.indexOf(":");
			String lCode = workLine.substring(0,lPos);
			String lDesc = workLine.substring(lPos+1);
			String lType = GetDashFrameType(lCode, dshArr, gConMap); 
			if ( lType.equals("2:2") ) imgType = "22"; 
			if ( lType.equals("1:3") ) imgType = "13"; 
			if ( lType.equals("3:1") ) imgType = "31";
			if ( lType.equals("1-1:1:1") ) imgType = "1-3";
			if ( lType.equals("1:1:1-1") ) imgType = "3-1"; 
		
			out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
			out.println("<TD NOWRAP>");
			out.println("<IMG SRC=\""+gvImgPath+"/DshBoard"+imgType+"_V6.png\" BORDER=0 height=14>");
			out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME="+lCode+"\" OnMouseOver=\"window.status='"+lDesc);
			out.print("';return true;\" OnMouseOut=\"window.status='';return true;\" target=_top>");			
			out.print(lDesc+"</A></TD>");		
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
				newDashArr.add( workLine.replaceAll("</"+pLocalDashCode+">", "</GDB"+lNewCode+">")		);
				if ( workLine.indexOf("</"+pLocalDashCode+">") == 0 ) { inDNA = false; }
			}
			else {
				if ( workLine.indexOf("<"+pLocalDashCode+">") == 0 ) {
					inDNA = true;
					newDashArr.add( workLine.replaceAll("<"+pLocalDashCode+">", "<GDB"+lNewCode+">")	);
				} 
			}
		}

		try {
			BufferedWriter  outWorkingFile = null;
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

		return "GDB"+lNewCode;
	}


	/***************************************************************************************************************************
	*
	* Function:       UpdateGlobalDashProc()
	* Description:    Updates a Global Dashboard description
	*
	****************************************************************************************************************************/
	public static void UpdateGlobalDashProc(String pCode, String updDesc, Map sParMap, Map gConMap, ArrayList dshArr) {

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
			if ( workLine.indexOf("</"+pFrame+">") == 0 ) {
				if ( !titleUpdated ) {
					newDashArr.add("#TIT:"+pTitle);
				}
				inFrame = false; 
				titleUpdated = true;
			}				 
			if ( workLine.indexOf("<"+pFrame+">") == 0 ) {
				inFrame = true;
				titleUpdated = false;
			}
			if ( inFrame ) {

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

        String gvSavePath       = (String)gConMap.get("gvSavePath");
		String gvUser			= (String)gConMap.get("gvUser");
		if ( gvUser == null ) gvUser = "NULL";

		BufferedReader  inWorkingFile = null;
		ArrayList dshArr = new ArrayList();
		String      workLine = "";

		try {
			inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvSavePath+"ApStrDashBoards.sav"), "UTF8"));
			while ((workLine = inWorkingFile.readLine()) != null) {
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
					lCode = workLine.substring(1, lPos);
					lDesc = workLine.substring(lPos+1);
					workLine = lCode+":"+lDesc;
					dashPrepArr.add(workLine);
				}
			}
		}

		return dashPrepArr;
	}

}
