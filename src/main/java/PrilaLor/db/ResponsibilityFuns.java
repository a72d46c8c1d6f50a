/*
 * Reads, checks and edits a text file of access rules whose lines have the form "code:subject",
 * where the subject is a user name, a responsibility name or "All". The check methods match exact
 * lines of that file (gvConfigPath + gvModuleRespFile), plus a per-session list of the user's
 * responsibilities that ResponsStart writes, and grant fixed overrides for certain user names.
 * ResponsDefPage edits the whole rule file as raw text. UsrAdmDefPage draws a checkbox grid of
 * users against pages and permission codes, and UpdateProcUserAdmin reads the posted checkbox
 * names to rewrite the rule lines of the checked users. All settings come from the shared gConMap,
 * and UsrAdmDefPage changes its gvUser entry while it runs and restores it at the end.
 */
package PrilaLor.db;

import PrilaLor.servlet.SqlStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ResponsibilityFuns {

 static Logger logger = Logger.getLogger(ResponsibilityFuns .class);
 
 /**
  * Escapes text for use inside an HTML attribute value; "&" is replaced first so the entities
  * added afterwards are not escaped again, e.g. a<"b becomes a&lt;&quot;b. A null argument is
  * returned unchanged.
  */
 private static String htmlAttr( String pText ){
	 if ( pText == null ) return pText;
	 return pText.replaceAll( "&", "&amp;" ).replaceAll( "<", "&lt;" ).replaceAll( ">", "&gt;" ).replaceAll( "\"", "&quot;" ).replaceAll( "'", "&#39;" );
 }

 /**
  * Looks up a display text by key in GlobalLangs.langMap and casts whatever the map holds for that
  * key to String.
  */
 private static String GetLang( String pCode ){
	 return (String)GlobalLangs.langMap.get( pCode );
 }   
 
 /*
 Purpose : update user rights page
 */
	public static void UpdateProcUserAdmin ( Connection con, Map gConMap, Map sParMap, // Html form parameters
			Map uParMap // Html form parameters
	) {	

		// all used global variables
		String gvConfigPath = (String) gConMap.get("gvConfigPath");
		String gvModuleRespFile = (String) gConMap.get("gvModuleRespFile");
		String gvFileCharSetEncoding = (String) gConMap.get("gvFileCharSetEncoding");
		
		// Comparing gnPortalLocation with the SqlStream and Tatra location values selects the file
		// encoding and the table used to resolve user ids further down.
		String gnPortalLocation              = (String)gConMap.get( "gnPortalLocation" );
		String gnPortalLocSqlStream          = (String)gConMap.get( "gnPortalLocSqlStream" );
		String gnPortalLocTatra              = (String)gConMap.get( "gnPortalLocTatra" );
		// S_PAGE is the page-title filter of the grid that was submitted; it must not be null,
		// because length() is called on it for every page.
		String sPage = (String)sParMap.get("S_PAGE");

		// local variables
		BufferedReader inWorkingFile = null;
		String workLine = "";
		boolean ret = false ;
		Iterator paramIt = null;
		String paramKey = null;
		String lUserId = "";
		String lUser = "";
		int lHelpLen = 0;
		String lModule = "";
		boolean lChange = false;
		String lAllow = "N";
		String vSql = "";
		ResultSet rsUser  = null;
		PreparedStatement stUser              = null;
		boolean lError = false;
		String userType = "";

		workLine = "";
		// Holds every line of the rule file in file order; lines are removed and appended in
		// place, and the list is written back as the new file.
		ArrayList accessArr = new ArrayList();
		try {
			// In the SqlStream location the file is read as UTF-8, otherwise in the platform
			// default charset; the write at the end picks the encoding the same way, so a round
			// trip keeps it.
			if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
				inWorkingFile = new BufferedReader(new InputStreamReader(
						new FileInputStream(gvConfigPath + gvModuleRespFile),
						"UTF-8"));
			} else {
				inWorkingFile = new BufferedReader(new FileReader(gvConfigPath
						+ gvModuleRespFile));
			}
			while ((workLine = inWorkingFile.readLine()) != null) {
				accessArr.add(workLine);
			}
			inWorkingFile.close();
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
			// If the file exists but could not be read, the method gives up without changing
			// anything; if it does not exist, processing continues with an empty list, so the save
			// creates the file.
			if (new File(gvConfigPath + gvModuleRespFile).exists()) return;
		}
		
		// page permissions
		ArrayList pagePermArr = new ArrayList();
		// These permission codes are always grid columns, so every code:user line for them is
		// cleared below and rebuilt from the form.
		pagePermArr = PagePermission.PagePermissionDef( gConMap );		

		    // create user list
			// use all necessary parameters
			paramIt = uParMap.keySet().iterator();
			// Each key of the form "I_UPD_<userId>" comes from a checked update checkbox in
			// UsrAdmDefPage and triggers the rebuild of that user's rules. Every key needs at
			// least six characters, or substring throws.
			while (paramIt.hasNext()) {
				paramKey = (String) paramIt.next();
				if (paramKey.substring(0, 6).equals("I_UPD_")) {
					lChange = true;
					// e.g. I_UPD_341 gives the user id "341".
					lUserId = paramKey.substring(6);

					// Resolves the numeric id to the user name that appears in rule lines; the
					// application user table is the default, and ALL_USERS replaces it for
					// SqlStream users of type "1" and for the Tatra location.
					vSql = " select distinct usr.user_name from apps.FND_USER usr ";
					vSql += " where usr.user_id = ?";
					if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
						userType = SqlStream.GetUserType( gConMap );
						if (userType.equals("1")) {
							vSql = " select distinct username from ALL_USERS where user_id = ?";
						}
					}
					if (gnPortalLocation.equals(gnPortalLocTatra)) {
						vSql = " select distinct username from ALL_USERS where user_id = ?";
					}

					 lUser = "";
					 rsUser = null;
					 stUser = null;
					// If the query fails, rsUser stays null, rsUser.next() below throws, and that
					// exception is logged, so lUser stays empty and this user is skipped.
					try {
						stUser = con.prepareStatement(vSql);
						stUser.setString(1, lUserId);
						rsUser = stUser.executeQuery();
					} catch (Exception eQueryExec) {
						logger.error(eQueryExec.getMessage(), eQueryExec);
						logger.error(vSql, eQueryExec);
					}
					
					try{
	        			// Reads every row; if more than one row came back, the last user name is
	        			// kept.
	        			while (rsUser.next()){
	        				lUser = rsUser.getString(1);
	        			}
	        		} catch (Exception eSql) {
	        			logger.error(eSql.getMessage(), eSql);
					}
					
					try {
						if (rsUser != null) rsUser.close();
						if (stUser != null) stUser.close();
					} catch (Exception eClose) {
						logger.error(eClose.getMessage(), eClose);
					}
					// An id that resolves to no name is skipped, so its existing lines are left
					// untouched.
					if (lUser == null || lUser.length() == 0) {
						continue;
					}
					// remove all pages + permissions for user
					lAllow = "N";
					// The first pass removes appl:user for every page that the grid showed as a
					// column, so an unchecked box drops the right. The filter below repeats the
					// column filter of UsrAdmDefPage, including the S_PAGE title search, so pages
					// hidden from the grid keep their lines; the two filters must stay in step.
					for (int i = 0; i < DescribePages.pageArr.size(); i++) {
						// The page's allow field is first used as a key into gConMap; if there is
						// no such entry, the field value itself (e.g. "Y") is used.
						lAllow = (String)gConMap.get(((DescribePages)DescribePages.pageArr.get(i)).allow);
						if ( lAllow == null ) {
							lAllow = ((DescribePages)DescribePages.pageArr.get(i)).allow;
						} // if
						// Stat/Reps only in DefFile and tables
						if (!DescribePages.StatRepsDetsIs(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId))
						  && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search") 
						  && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")
						) {
							lAllow = "N";
						} // if
						
						// disable some pages
						if ( !((DescribePages)DescribePages.pageArr.get(i)).appl.equals(((DescribePages)DescribePages.pageArr.get(i)).code)) {
							lAllow = "N";
						} // if
						// pages hidden by the search criteria keep their rights
						if ( sPage.length()>0 && !sPage.equals("%") && !GlobalFuns.NonSqlStrSelect(((DescribePages)DescribePages.pageArr.get(i)).title, sPage) ) lAllow = "N";
						
						// Removes every exact match, duplicates included; j-- re-checks the same
						// index, since remove shifts the next element into it.
						if (lAllow.equals("Y")) {
							for (int j = 0; j < accessArr.size(); j++) {
								if (accessArr.get(j).equals(((DescribePages)DescribePages.pageArr.get(i)).appl + ":" + lUser )) {
									accessArr.remove(j);
									j--;
								} // if
							} // for
						} // if
					} // for

					//permissions for user
					for ( int i = 0; i < pagePermArr.size(); i++ ) {
						for (int j=0; j<accessArr.size(); j++) {
							if ( accessArr.get(j).equals( ((PagePermission)pagePermArr.get(i)).code + ":" + lUser) ) {
								accessArr.remove(j);
								j--;
							}
						}
					} // for i

					// add new values
					Iterator paramItInt = uParMap.keySet().iterator();
					String paramKeyInt = null;
					while (paramItInt.hasNext()) {
						paramKeyInt = (String) paramItInt.next();
						lHelpLen = paramKeyInt.length();
						//  I_Application_341
						if (lHelpLen > (lUserId.length() + 1)) {
							if (paramKeyInt.endsWith("_" + lUserId)
                                 && !paramKeyInt.equals("I_UPD_" + lUserId)) {
								// I_ALL_ adds appl:user for each page that passes the same column
								// filter, rather than writing a single "All:user" line.
								if (paramKeyInt.equals("I_ALL_" + lUserId)) {
									lAllow = "N";
									for (int i = 0; i < DescribePages.pageArr.size(); i++) {
										lAllow = (String) gConMap.get(((DescribePages)DescribePages.pageArr
														.get(i)).allow);
										if (lAllow == null) {
											lAllow = ((DescribePages) DescribePages.pageArr.get(i)).allow;
										} // if
										// Stat/Reps only in DefFile and tables
										if (!DescribePages.StatRepsDetsIs(String
												.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId))
												&& !((DescribePages)DescribePages.pageArr.get(i)).type
														.equals("Search")
												&& !((DescribePages)DescribePages.pageArr.get(i)).type
														.equals("HoriSearch")) {
											lAllow = "N";
										} // if

										// disable some pages
										if (!((DescribePages)DescribePages.pageArr.get(i)).appl
												.equals(((DescribePages)DescribePages.pageArr.get(i)).code)) {
											lAllow = "N";
										} // if
										if ( sPage.length()>0 && !sPage.equals("%") && !GlobalFuns.NonSqlStrSelect(((DescribePages)DescribePages.pageArr.get(i)).title, sPage) ) lAllow = "N";

										if (lAllow.equals("Y")) {
											accessArr.add(((DescribePages)DescribePages.pageArr.get(i)).appl + ":"
													+ lUser);
										} // if
									} // for
								} else {
									// Strips the "I_" prefix and the "_<userId>" suffix: for
									// I_INV_341 the length is 9 and substring(2, 9-3-1=5) gives
									// "INV", so "INV:<name>" is added. A page checked both on its
									// own and through I_ALL_ is added twice; the removal pass
									// clears all copies on the next save.
									lModule = paramKeyInt.substring(2, lHelpLen
											- lUserId.length() - 1);
									accessArr.add(lModule + ":" + lUser);
								} // else
							} // if
						} // if
					} // while 
				}// if
			}// while
		lError = false;
		// The file is rewritten only when the form held at least one I_UPD_ key.
		if (lChange) {
			try {
				BufferedWriter outWorkingFile = null;
				// The new content goes to a "_temp" file first, so the live file is replaced only
				// after the full write has succeeded.
				if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
					outWorkingFile = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(gvConfigPath
									+ gvModuleRespFile + "_temp"), "UTF-8"));
				} else {
					outWorkingFile = new BufferedWriter(new FileWriter(
							gvConfigPath + gvModuleRespFile + "_temp"));
				}
				for (int j = 0; j < accessArr.size(); j++) {
					outWorkingFile.write((String) accessArr.get(j));
					outWorkingFile.newLine();
				}
				outWorkingFile.flush();
				outWorkingFile.close();
			} catch (Exception eOutFile) {
				logger.error(eOutFile.getMessage(), eOutFile);
				// A write failure sets lError, which skips every rename below and leaves the live
				// file as it was.
				lError = true;
			}
			Date systemDate = new Date();
			// A minute-precision stamp (ten digits, yyMMddHHmm) names the backup of the previous
			// file.
			Format dateFormatter = new SimpleDateFormat( "yyMMddHHmm" );
			String sysDateStr = dateFormatter.format(systemDate);
			boolean existsTemp = false;
			boolean existsOrig = false;
			boolean existsNew  = false;
			File fileTemp = new File(gvConfigPath + gvModuleRespFile + "_temp");
			File fileOrig = new File(gvConfigPath + gvModuleRespFile );
			File fileNew  = new File(gvConfigPath + gvModuleRespFile + "_" + sysDateStr );
			if (!lError) {
				try {
					existsNew = fileNew.exists();
				} catch (Exception eAccessFileExist) {
					existsNew = false;
				}
				// A backup from an earlier save in the same minute is deleted, so the rename of
				// the current file to that name is not blocked by an existing file.
				if (existsNew) {
					fileNew.delete();
				} // if
				try {
					existsTemp = fileTemp.exists();
				} catch (Exception eAccessFileExist) {
					existsTemp = false;
				}
				try {
					existsOrig = fileOrig.exists();
				} catch (Exception eAccessFileExist) {
					existsOrig = false;
				}
				// keep the original as a dated backup and put the new file in its place
				if (existsTemp && existsOrig) {
					fileOrig.renameTo(fileNew);
					fileTemp.renameTo(fileOrig);
				}
				// When there was no live file, as on the first save after a missing file, the temp
				// file simply becomes it.
				if (existsTemp && !existsOrig) {
					fileTemp.renameTo(fileOrig);
				} // if
			}// if
		}// if  true
	}// UpdateProcUserAdmin

	/*
	Purpose : query to select user responsibilities
	*/
	public static String MakeRespSql( Map sParMap, // Html form parameters
							          Map gConMap  // Default properties
									){
		// all used parameters
		String gvUser = (String) gConMap.get("gvUser");
		
		// all used variables
		String vSql = "";
		
		// Builds a query that lists the responsibility names of gvUser: only US-language rows,
		// assignments that started before today (one starting today is left out), and assignments
		// whose end date is today or later, where a null end date becomes tomorrow, so open-ended
		// assignments count.
		vSql =  " select fres.responsibility_name ";
		vSql += " from apps.FND_USER_RESP_GROUPS furg ";
		vSql += " , apps.FND_RESPONSIBILITY_TL fres ";
		vSql += " , apps.FND_USER fuser ";
		vSql += " where furg.user_id = fuser.user_id ";
		vSql += " and furg.responsibility_id = fres.responsibility_id  ";
		vSql += " and trunc(furg.start_date) < trunc(sysdate) ";
		vSql += " and trunc(nvl(furg.end_date,sysdate+1)) >= trunc(sysdate) ";
		vSql += " and fres.language = 'US' ";
		vSql += " and fuser.user_name = '" + gvUser + "' ";
		
		return vSql;
	} // MakeRespSql
	
	/*
	Purpose : open users Oracle responsibilities
	*/
	public static void ResponsStart(
			   Connection con  // database connection
			 , PrintWriter o   // for java script writing
			 , Map sParMap     // Html form parameters
			 , Map gConMap     // Default properties
			 ){
		// all parameters
		String inst = (String)sParMap.get("INST");
		String orgId = (String)sParMap.get("ORG_ID");
		String oldInst = (String)sParMap.get("OLD_INST");
		String oldOrgId = (String)sParMap.get("OLD_ORG_ID");
		
		String gvSessionWorkingPath = (String) gConMap.get("gvSessionWorkingPath");
		String gvSessionFileName = (String) gConMap.get("gvSessionFileName");
		String gnPortalLocation = (String) gConMap.get("gnPortalLocation");
		String gnPortalLocAH = (String) gConMap.get("gnPortalLocAH");
		String gvEBSApplication = (String) gConMap.get("gvEBSApplication");
		
		// local variables
		boolean lExists = false;
		boolean lDelete = false;
		BufferedWriter outWorkingFile = null;
		BufferedReader inWorkingFile = null;
		String workLine = "";
		// The query text is built up front but is run only when no session file is present.
		String vSql = MakeRespSql( sParMap, gConMap);
		
		
		// The session file gvSessionWorkingPath + gvSessionFileName + "Responsibil" caches the
		// query result; while it exists, the database is not asked again.
		lExists = new File( gvSessionWorkingPath + gvSessionFileName + "Responsibil").exists();
	
		// An empty OLD_ value counts as unchanged; a null one does not equal INST or ORG_ID, so it
		// counts as a change.
		if ( "".equals( oldInst ) ) oldInst = inst;
		if ( "".equals( oldOrgId ) ) oldOrgId = orgId;
		
		// A change of instance or organisation drops the cached file so it is rebuilt for the new
		// context; if the delete fails, the old file stays in use.
		if ( !inst.equals( oldInst) || !orgId.equals(oldOrgId) ){
			lDelete = new File(gvSessionWorkingPath + gvSessionFileName + "Responsibil").delete();
			if ( lDelete ) lExists = false;
		}
		
		// create only an empty responsibility file
		if ( gnPortalLocation.equals(gnPortalLocAH) 
		  || gvEBSApplication.equals("N")
		) {
			try{
				outWorkingFile = new BufferedWriter( new FileWriter( gvSessionWorkingPath + gvSessionFileName + "Responsibil"));
				outWorkingFile.write( "" );
				outWorkingFile.newLine();
				outWorkingFile.close();
				lExists = true;
			} catch (IOException eFile) {
				logger.error(eFile.getMessage(), eFile);
			} 
		}
		
		if ( !lExists ) {
			try {
				Statement res_st = con.createStatement();
				ResultSet res_rs = null;
				try{
					res_rs = res_st.executeQuery( vSql );
					// The file is created only after the query has run, with one responsibility
					// name per line; an SQL error skips straight to the outer catch, while finally
					// still closes the statement.
					outWorkingFile = new BufferedWriter( new FileWriter( gvSessionWorkingPath + gvSessionFileName + "Responsibil"));
					while ( res_rs.next() ){
						// save responsibility to the file
						if ( outWorkingFile != null ) {
							outWorkingFile.write(res_rs.getString(1));
							outWorkingFile.newLine();
						}
					}	
					// The second close in finally does nothing once the writer is closed, so this
					// close is harmless on the normal path.
					outWorkingFile.close();
				} catch (IOException eFile) {
					logger.error(eFile.getMessage(), eFile);
				} finally {
					if ( outWorkingFile != null ) {
						try {
							outWorkingFile.close();
						} catch (IOException eClose) {
							logger.error(eClose.getMessage(), eClose);
						}
					}
					if ( res_rs != null ) res_rs.close();
					res_st.close();
				} 
			} catch(Exception e){ 
				e.printStackTrace();
				logger.error(e.getMessage(), e);
				logger.error(vSql, e);
			} 
		}
	} // ResponsStart
	
	/*
	Purpose : test page responsibilities of a user
	*/
	public static boolean PageResponsAccess( Map gConMap, String pModuleAppl, String pUser ){
		
		// all used global variables
		String gvConfigPath = (String) gConMap.get("gvConfigPath");
		String gvModuleRespFile = (String) gConMap.get("gvModuleRespFile");
		String gvSessionWorkingPath = (String) gConMap.get("gvSessionWorkingPath");
		String gvSessionFileName = (String) gConMap.get("gvSessionFileName");
		String gvAdminUserSQLI = (String) gConMap.get("gvAdminUserSQLI");
		
		// local variables
		BufferedReader inWorkingFile = null;
		String workLine = "";
		boolean ret = false ;

		// read responsibilities
		ArrayList userRespArr = new ArrayList();
		try{
			// A missing or unreadable session file is logged only at debug level and leaves the
			// responsibility list empty, so only name and All rules can match.
			inWorkingFile = new BufferedReader(new FileReader(gvSessionWorkingPath + gvSessionFileName + "Responsibil") );
			while ( (workLine = inWorkingFile.readLine()) != null ) {
				userRespArr.add(workLine);
			}
			inWorkingFile.close();
		} catch (IOException eInFile) {
			logger.debug(eInFile.getMessage(), eInFile);
		} // catch
	
		workLine = "";

		// Fixed grants: HOME and TOOLS are open to everyone, ATTEYADM gets every module, and
		// APPL_ADMIN gets every module except Admin.
		if (pModuleAppl.equals("HOME")) {
			ret = true;
		} // if
		if (pModuleAppl.equals("TOOLS")) {
			ret = true;  
		}
		if (pUser.equals("ATTEYADM")) {
			ret = true;
		} // if
		if (pUser.equals("APPL_ADMIN") && !pModuleAppl.equals("Admin")) {
			ret = true;
		} // if
		// gvAdminUserSQLI names one more user with full access; the value "N" or any value of one
		// character or less switches it off. The setting must not be null.
		if ( !gvAdminUserSQLI.equals("N") && gvAdminUserSQLI.length() > 1 ) {
			if ( pUser.equals( gvAdminUserSQLI ) ) {
				ret = true;
			} // if
		} // if

		// Read the view file with portal responsibilities & oracle ones too
		try {
			inWorkingFile = new BufferedReader(new FileReader(gvConfigPath
					+ gvModuleRespFile));
			// Reading stops as soon as a rule grants access. Every comparison is against the whole
			// line, exact and case-sensitive, so stray spaces prevent a match.
			while ((workLine = inWorkingFile.readLine()) != null && !ret) {
				if ((pModuleAppl + ":" + "All").equals(workLine)) { // if all can access page
					ret = true;
				}
				if ((pModuleAppl + ":" + pUser).equals(workLine)) { // if user is allowed to access page
					ret = true;
				} // if
				// An "All:<user>" line opens every module to that user except Admin, Config and
				// UsrAdm.
				if (("All:" + pUser).equals(workLine)
				&& !pModuleAppl.equals("Admin")
				&& !pModuleAppl.equals("Config")
				&& !pModuleAppl.equals("UsrAdm")
				) {
					ret = true;
				} // if
				// User has some rights
				for (int i = 0; i < userRespArr.size(); i++) {
					if ((pModuleAppl + ":" + (String) userRespArr.get(i))
							.equals(workLine)) {
						ret = true;
					} // if
				}// for
			} // while
			inWorkingFile.close();
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}// catch

		return ret;
	} // PageResponsAccess
	
	/*
	Purpose : test responsibilities of the current user
	*/
	public static boolean ResponsAccess( Map sParMap, Map gConMap ){
		// variables from parameters
		String gvModuleAppl = (String) gConMap.get("gvModuleAppl");
		String gvUser = (String) gConMap.get("gvUser");
		boolean ret = false;

		// Checks gvModuleAppl for gvUser and, on refusal, stores a localized message under
		// gvErrorMessage; when access is granted, any earlier message is left in place.
		ret = PageResponsAccess( gConMap, gvModuleAppl, gvUser );
		
		if ( !ret ){
			gConMap.put("gvErrorMessage", GetLang("gtLangYouDoNotHaveOracleResponsibility") );
		}

		return ret;
	} // ResponsAccess
	
	/*
	Purpose : test special user responsibilities
	*/
	public static boolean UserAccess ( String pCode, Map gConMap ){

		// read all global parameters
		String gvConfigPath = (String) gConMap.get("gvConfigPath");
		String gvModuleRespFile = (String) gConMap.get("gvModuleRespFile");
		String gvUser = (String) gConMap.get("gvUser");
		String gvAdminUserSQLI = (String) gConMap.get("gvAdminUserSQLI");
		
		// local parameters
		BufferedReader inWorkingFile = null;
		String workLine = "";
		boolean ret = false ;

		workLine = "";

		// Read the file with portal responsibilities
		try{
			// Only exact "code:user" lines count here; there is no matching on "All" or on
			// responsibilities, unlike PageResponsAccess.
			inWorkingFile = new BufferedReader(new FileReader(gvConfigPath + gvModuleRespFile) );
				while ( (workLine = inWorkingFile.readLine()) != null && !ret ) {
					if ( ( pCode + ":" + gvUser).equals(workLine) ) { // if user is allowed access on page
						ret = true;
					}
				}
				inWorkingFile.close();
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}// catch
		
		// Special rights
		if (gvUser.equals("ATTEYADM")) {
			ret = true;
		} // if
		// APPL_ADMIN passes every code except gvApplAdmin; the override checks run after the file,
		// so the file is read even for these users.
		if ( gvUser.equals("APPL_ADMIN") && !pCode.equals("gvApplAdmin") ) {
			ret = true;
		} // if
		if ( !gvAdminUserSQLI.equals("N") && gvAdminUserSQLI.length() > 1 ) {
			if ( gvUser.equals( gvAdminUserSQLI ) ) {
				ret = true;
			} // if
		} // if

		return ret;
	}// UserAccess

	
	/*
	Purpose : test special user responsibilities, set error message when denied
	*/
	public static boolean UserAccessMsg ( String pCode, Map gConMap ){

		// local parameters
		boolean ret = false ;
		
		// Same result as UserAccess; on refusal the localized message is also stored under
		// gvErrorMessage for the page to show.
		ret = UserAccess ( pCode, gConMap );
		
		if ( !ret ){
			gConMap.put("gvErrorMessage", GetLang("gtLangYouDoNotHaveOracleResponsibility") );
		}

		return ret;
	}// UserAccessMsg 	
	
	/*
	Purpose : test page permission of the current user
	*/
	public static boolean UserPagePermission ( String pCode, Map gConMap  ) {
		
		// read all global parameters
		String gvConfigPath = (String) gConMap.get("gvConfigPath");
		String gvModuleRespFile = (String) gConMap.get("gvModuleRespFile");
		String gvUser = (String) gConMap.get("gvUser");
		String gvAdminUserSQLI = (String) gConMap.get("gvAdminUserSQLI");
		
		// local parameters
		BufferedReader inWorkingFile = null;
		String workLine = "";
		boolean ret = false ;

		workLine = "";
		
		// Read the file with portal responsibilities
		try{
			// Matches exact "code:user" lines as UserAccess does, but without the APPL_ADMIN
			// override; ATTEYADM and the gvAdminUserSQLI user still pass.
			inWorkingFile = new BufferedReader(new FileReader(gvConfigPath + gvModuleRespFile) );
				while ( (workLine = inWorkingFile.readLine()) != null && !ret ) {
					if ( ( pCode + ":" + gvUser).equals(workLine) ) { // if user is allowed access on page
						ret = true;
					}
			} // while
			inWorkingFile.close();
		} catch (IOException eInFile) {
			logger.error(eInFile.getMessage(), eInFile);
		}// catch
		
		// Special rights
		if (gvUser.equals("ATTEYADM")) {
			ret = true;
		} // if
		if ( !gvAdminUserSQLI.equals("N") && gvAdminUserSQLI.length() > 1 ) {
			if ( gvUser.equals( gvAdminUserSQLI ) ) {
				ret = true;
			} // if
		} // if

		return ret;
	}// UserPagePermission

	/*
	Purpose : responsibility file definition
	*/
	public static void ResponsDefPage( Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap ) {	

		
		// all parameters
		String gvUrl                         = (String)gConMap.get( "gvUrl" );
		String gvConfigPath                  = (String)gConMap.get( "gvConfigPath" );
		String gvModuleRespFile              = (String)gConMap.get( "gvModuleRespFile" );
		
		String gvUser                        = (String)gConMap.get( "gvUser" );
		String gnPTypeIdRespDef              = (String)gConMap.get( "gnPTypeIdRespDef" );
		String gvImgPath              		 = (String)gConMap.get( "gvImgPath" );
		String gnPTypeIdStart                = (String)gConMap.get( "gnPTypeIdStart" );

		// I_ACTION must be present, since equals is called on it.
		String iAction                 = (String)sParMap.get( "I_ACTION" );
		String iDesc                 = (String)sParMap.get( "I_DESC" );
		String iResponsibility = "";
		
		
		
		//If we made changes in page 
		if ( iAction.equals("RESP_SAVE") ) {
			try{
				BufferedWriter outWorkingFile = null;

				outWorkingFile = new BufferedWriter( new FileWriter( gvConfigPath + gvModuleRespFile));

				// Textarea lines arrive with CRLF breaks under the HTML form rules, and readLine
				// accepts them, so the check methods still see separate lines.
				outWorkingFile.write( iDesc );
				outWorkingFile.flush();
				outWorkingFile.close();
			} catch (Exception eOutFile) {
				eOutFile.printStackTrace();
				logger.error(eOutFile.getMessage(), eOutFile);
			}			
		} // I_ACTION

			// Read the file with portal responsibilities
			BufferedReader inWorkingFile = null;
			String workLine = "";
			try{
				inWorkingFile = new BufferedReader(new FileReader(gvConfigPath + gvModuleRespFile) );
					while ( (workLine = inWorkingFile.readLine()) != null ) {
						// Each line is prefixed with a newline, so the text starts with one; HTML
						// ignores a single newline directly after the textarea start tag, so the
						// content shows unchanged.
						iResponsibility = iResponsibility + ( '\n' + workLine );
					}
					inWorkingFile.close();
			} catch (IOException eInFile) {
				logger.error(eInFile.getMessage(), eInFile);
			}// catch

	
	// Search form		
	GraphicsPage.searchFormTitleTools( o, sParMap, gConMap, linkMap, "gtLangTitResp", "Responsbl" ); 
	o.println( "<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\">" );
	o.println( "<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">" );
	o.println( "<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"ResponslDefForm\">" );
	// The hidden fields send the POST back to this page type with I_ACTION RESP_SAVE, which runs
	// the save branch above.
	o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdRespDef + "\">" );	
	o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"RESP_SAVE\">" );

	o.println( "<TR class=\"FormStyle\">" );			
	o.println( "<TH NOWRAP>" + GetLang("gwLangResponsibility") + "</TH><TH NOWRAP></TH>" );
	
	o.println( "</TR>" );	
	o.println( "<TR BGCOLOR=#E0E0FF><TD>" );				
	o.println( "<TEXTAREA NAME=\"I_DESC\" COLS=100 ROWS=32 CLASS=\"vstup\">" + iResponsibility );
	o.println( "</TEXTAREA>" );
	o.println( "</TD>" );
	o.println( "<TD>" );
	o.println( "<B>" + GetLang("gwLangExample") + " :</B><BR>" );
	o.println( "INV:All<BR>PO:Purchasing Super User<BR>BOM:USER01<BR>gvApplAdmin:USER01<BR>SRepDef:USER01<BR>SReps:All" );
	o.println( "</TD></TR>" );
		
	o.println( "<TR class=\"FormStyle\"><TH COLSPAN=2>" );
	o.println( "<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangInsert") + "\">" );						 
	o.println( "</TH></TR>" );
	
	o.println( "</FORM>" );
	o.println( "</TABLE></TD></TR></TABLE>" );
	
	} // ResponsDefPage


	/*
		Purpose : user administration
		*/
		public static void UsrAdmDefPage( Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap ) {	

			
			// all parameters
			String gnPortalLocation              = (String)gConMap.get( "gnPortalLocation" );
			String gnPortalLocSqlStream          = (String)gConMap.get( "gnPortalLocSqlStream" );
			String gnPortalLocTatra              = (String)gConMap.get( "gnPortalLocTatra" );

			String gvUrl                         = (String)gConMap.get( "gvUrl" );
			String gnPTypeIdUserAdmin               = (String)gConMap.get( "gnPTypeIdUserAdmin" );
			String gvSearchFormBGColor           = (String)gConMap.get( "gvSearchFormBGColor" );
			
			String iAction                 = (String)sParMap.get( "I_ACTION" );
			// Values written back into hidden attributes are escaped here; the search values below
			// stay raw for SQL building and are escaped where they are output.
			String sSort = htmlAttr( (String)sParMap.get( "S_SORT" ) );
			String sDSort = htmlAttr( (String)sParMap.get( "S_DSORT" ) );
			String inst  = htmlAttr( (String)sParMap.get( "INST" ) );
			String cHelp = htmlAttr( (String)sParMap.get( "C_HELP" ) );
			String cLang = htmlAttr( (String)sParMap.get( "C_LANG" ) );
	
			String sUser = (String)sParMap.get( "S_USER" );
			String sDesc = (String)sParMap.get( "S_DESC" );
			String sPage = (String)sParMap.get( "S_PAGE" );
			
			String col1 = "#F0F0F0";
			String col2 = "#E0E0E0";
			String coln = col1;
			String colOver = "#D0FFD0"; // background color when mouse over the row
			// nSearch counts the rows drawn; nSearchTest counts the rows of a first run of the
			// same query and chooses between edit mode and read-only mode.
			int nSearch = 0; // search no. records
			int nSearchTest = 0; // test no records before search
			// Starts at 2 for the user-name and name columns and grows with each column drawn; the
			// footer rows use it as COLSPAN.
			int nColumn = 2; 
				
			// all used variables
			String gvConfigPath = (String) gConMap.get("gvConfigPath");
			String gvModuleRespFile = (String) gConMap.get("gvModuleRespFile");
			String gvUser = (String) gConMap.get("gvUser");
			// gvUser in gConMap is overwritten for each row in the loop below, so the value is
			// saved here and put back at the end.
			String lOrigUser = gvUser;
			BufferedReader inWorkingFile = null;
			String workLine = "";
			boolean ret = false;
			String vSql = "";	
			String userType =     "";
			
			workLine = "";
			ArrayList accessArr = new ArrayList();
			try{
				inWorkingFile = new BufferedReader(new FileReader(gvConfigPath + gvModuleRespFile) );
				
					while ( (workLine = inWorkingFile.readLine()) != null ) {
						accessArr.add( workLine );
					}
					inWorkingFile.close();
			} catch (IOException eInFile) {
				logger.error(eInFile.getMessage(), eInFile);
			}
			
			String lAllow = "N";
			// DESCRIBE PAGES
			ArrayList pageArr = new ArrayList();	
			// Builds the page columns. This filter must produce the same pages as the one
			// UpdateProcUserAdmin uses to clear rights, or a save would drop rights the grid never
			// showed.
			for ( int i = 0 ; i < DescribePages.pageArr.size(); i++ ) {
				// check gv user rights
				lAllow = (String)gConMap.get(((DescribePages)DescribePages.pageArr.get(i)).allow);
				if ( lAllow == null ) {
					lAllow = ((DescribePages)DescribePages.pageArr.get(i)).allow;
				} // if
				// Stat/Reps only in DefFile and tables
				if ( !DescribePages.StatRepsDetsIs(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId)) 
				  && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search") 
				  && !((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")
				) {
					lAllow = "N";
				} // if
				
				// disable some pages
				if ( !((DescribePages)DescribePages.pageArr.get(i)).appl.equals(((DescribePages)DescribePages.pageArr.get(i)).code)) {
					lAllow = "N";
				} // if
				
				// check search criteria
				if ( sPage.length()>0 && !sPage.equals("%") ) { 
					if (!GlobalFuns.NonSqlStrSelect(((DescribePages)DescribePages.pageArr.get(i)).title, sPage)) {
						lAllow = "N";
					} // if
				} // if
				if ( lAllow.equals("Y") ) {
					pageArr.add(DescribePages.pageArr.get(i));
				} // if
			} // for
			
			// page permissions
			ArrayList pagePermArr = new ArrayList();	
			String usedPermisCodes = "";
			
			pagePermArr = PagePermission.PagePermissionDef( gConMap );
						
			// Search form		
			GraphicsPage.searchFormTitleTools( o, sParMap, gConMap, linkMap, "gtLangTitUserAdministration", "UsrAdmin" ); 
			o.println( "<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">" );
			o.println( "<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "\" name=\"usersearchform\" OnSubmit=\"ShW()\">" );
			o.println( "<TR class=\"FormStyle\">" );
			o.println( "<TH>" );		
			SearchForm.searchFormField( o, "I", sParMap, gConMap, 20, "S_USER", "gxLangUserName", "UsrAdmin", "FormStyle", "" );
			o.println( "</TH>" );
			
			o.println( "<TH>" ); 
			SearchForm.searchFormField( o, "I", sParMap, gConMap, 20, "S_DESC", "gwLangName", "UsrAdmin", "FormStyle", "" );
			o.println( "</TH>" );
			
			o.println( "<TH>" );
			SearchForm.searchFormField( o, "I", sParMap, gConMap, 20, "S_PAGE", "gwLangPage", "UsrAdmin", "FormStyle", "" );
			o.println( "</TH>" );
				
			o.print( "<TH VALIGN=BOTTOM>" );
			o.print( "<INPUT TYPE=\"SUBMIT\" VALUE=\""+ GetLang("gwLangSearch") +"\">" );
			o.println( "</TH>" );
			
			o.println( "<TD WIDTH=90%>" );
			o.println( "</TD>" );
			o.println( "</TR>" );
			o.println( "<TR><TH>" );

			o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdUserAdmin + "\">" );
			o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\"" + sSort + "\">" );
			o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\"" + sDSort + "\">" );
			o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">" );
			// INST is also sent as OLD_INST; ResponsStart compares the two to decide whether the
			// cached responsibility file must be rebuilt.
			o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\"" + inst + "\">" );
			o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\"" + cHelp + "\">" );
			o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\"" + cLang + "\">" );					
			o.println( "</FORM>" );
			o.println( "</TH></TR>" );
			o.println( "</TABLE>" );
			
			
			GraphicsPage.searchFormBottom( o, gConMap );	
						
			
			// user list
			vSql = " select distinct usr.user_id, usr.user_name, substr(nvl(pap.full_name,usr.description),1,40)  ";
			vSql += " from apps.FND_USER usr ";
			vSql += " , ( select distinct p.person_id, p.full_name from apps.PER_ALL_PEOPLE_F p where p.effective_end_date>=sysdate) pap ";
			vSql += " where 1 = 1 ";
			vSql += " and usr.employee_id = pap.person_id (+) ";
			if (sUser.length()>0  &&  !sUser.equals("%") ) {
				vSql += GlobalFuns.MakeSqlChar( " and ", " usr.user_name ", sUser );
			} // if
			if (sDesc.length()>0  &&  !sDesc.equals("%") ) {
				vSql += GlobalFuns.MakeSqlChar( " and ", " upper(nvl(pap.full_name,usr.description)) ", sDesc );
			} // if
			vSql += " order by usr.user_name ";

			// database users instead of Oracle applications users
			if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
            	// type of user (Admin or user)
            	userType =SqlStream.GetUserType( gConMap );
           
            	if (userType.equals("1") ) {

            		vSql = " select user_id, username, username descript from ALL_USERS where 1 = 1"; 
            	
            		if (sUser.length()>0  &&  !sUser.equals("%") ) {
            		vSql += GlobalFuns.MakeSqlChar( " and ", " username ", sUser );
            		} 
            		if (sDesc.length()>0  &&  !sDesc.equals("%") ) { 
            		vSql += GlobalFuns.MakeSqlChar( " and ", " upper(username) ", sDesc );
            		} 
                        vSql += " order by username ";
            	}
            }
			if (gnPortalLocation.equals(gnPortalLocTatra)) {
				vSql = " select user_id, username, username descript from ALL_USERS where 1 = 1"; 
            	
        		if (sUser.length()>0  &&  !sUser.equals("%") ) {
        		vSql += GlobalFuns.MakeSqlChar( " and ", " username ", sUser );
        		} 
        		if (sDesc.length()>0  &&  !sDesc.equals("%") ) { 
        		vSql += GlobalFuns.MakeSqlChar( " and ", " upper(username) ", sDesc );
        		} 
                vSql += " order by username ";
			}
            
		
			// count records before the real query
			ResultSet rsTest  = null;
			Statement stTest              = null;
			try{
				stTest = con.createStatement();
				rsTest = stTest.executeQuery(vSql);
				
					while( rsTest.next() ){
						nSearchTest++;
					} // while
				
			} catch(Exception eQueryExec){
				logger.error(eQueryExec.getMessage(), eQueryExec);
                logger.error(vSql, eQueryExec);						
			}	
			try{
				if ( stTest != null ) stTest.close();
			} catch(Exception eClose){
				logger.error(eClose.getMessage(), eClose);
			}
			// real query
			ResultSet rsUser  = null;
			Statement stUser              = null;
			try{
				stUser = con.createStatement();
				rsUser = stUser.executeQuery(vSql);
			} catch(Exception eQueryExec){
				logger.error(eQueryExec.getMessage(), eQueryExec);
                logger.error(vSql, eQueryExec);						
			}
			
			// start output	
			o.println( "<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0" );
			o.println( "><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">" );
			o.println( "<TR>" ); 
			
			//edit users only if we have at most 100 records
			if ( nSearchTest <= 100 ) {
				o.println( "<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"usereditform\" OnSubmit=\"ShW()\">" );
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdUserAdmin + "\">" );
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\"" + sSort + "\">" );
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\"" + sDSort + "\">" );
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">" );
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\"" + inst + "\">" );
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\"" + cHelp + "\">" );
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\"" + cLang + "\">" );					
					// The search values are posted with the edits, so UpdateProcUserAdmin sees the
					// same S_PAGE filter and clears rights only in the columns shown here.
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"S_USER\" VALUE=\"" + htmlAttr( sUser ) + "\">" );
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"S_DESC\" VALUE=\"" + htmlAttr( sDesc ) + "\">" );
					o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"S_PAGE\" VALUE=\"" + htmlAttr( sPage ) + "\">" );
				
				o.println( "<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"Y\">" );
				o.println( "<TH class=\"HeaderText\">" + GetLang("gfLangRngDUpd") + "</TH>" );
				
				nColumn++;
			} // if
			o.println( "<TH NOWRAP class=\"HeaderText\">" ); 	//Titles of headings   	
			o.println( GetLang("gxLangUserName") ); 		
			o.println( "</TH>" );
			o.println( "<TH class=\"HeaderText\">" + GetLang("gwLangName") + "</TH>" );
			if ( nSearchTest <= 100 ) {
				o.println( "<TH class=\"HeaderText\">" + GetLang("gwLangAll") + "</TH>" );
				nColumn++;
			} // if
			
			for ( int i = 0; i < pageArr.size(); i++ ){
				o.println( "<TH class=\"HeaderText\">" + ((DescribePages)pageArr.get(i)).title + "</TH>" );
				nColumn++;
			}
			
			//one column per distinct permission code
			usedPermisCodes = "";
			for ( int i = 0; i < pagePermArr.size(); i++ ){
				if ( usedPermisCodes.indexOf(((PagePermission)pagePermArr.get(i)).code) < 0 ) {
					o.println( "<TH class=\"HeaderText\">" + ((PagePermission)pagePermArr.get(i)).title + "</TH>" );
					usedPermisCodes += "||" + ((PagePermission)pagePermArr.get(i)).code + "||";
					nColumn++;
				} // if
			}
						
			o.println( "</TR>" ); 	
			
			String lAccess = "N";
			
			//Please check for all users whether they already have access to a page
			try{
				// If the query failed, rsUser is null, the call throws, the exception is logged,
				// and the table ends with zero rows.
				while ( rsUser.next() ){
					o.println( "<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">" );
					//entry in the first column - used for update
					if ( nSearchTest <= 100 ) {
						o.println( "<TD NOWRAP>" );
						//checkbox for update operation
						o.println( "<INPUT TYPE=\"CHECKBOX\" NAME=\"I_UPD_" + rsUser.getInt(1) + "\" VALUE=\"ON\">" );
						o.println( "</TD>" );
					}

					//second column- user name
					o.println( "<TD NOWRAP>" + rsUser.getString(2) + "</TD>" ); 
					o.println( "<TD NOWRAP>" );
					if ( rsUser.getString(3) != null ) {
						o.println( rsUser.getString(3) );
					}
					o.println( "</TD>" );
					if ( nSearchTest <= 100 ) {
						//who has rights to access all pages
						o.println( "<TD NOWRAP>" );
						o.println( "<INPUT TYPE=\"CHECKBOX\" NAME=\"I_ALL_" + rsUser.getInt(1) + "\" VALUE=\"ON\">" );
						o.println( "</TD>" );					
					} // if 
					for ( int i = 0; i < pageArr.size(); i++ ){
						o.println( "<TD ALIGN=CENTER NOWRAP>" );
						gConMap.put( "gvUser", rsUser.getString(2).toUpperCase() );
						lAccess = "";
						// Every rule line is checked and the last matching line decides: with
						// "INV:BOB" followed by "INV:All" the cell shows All, and in the reverse
						// order it shows a checked box.
						for ( int j = 0; j < accessArr.size(); j++ ) {
							// possible access method
							if ( (((DescribePages)pageArr.get(i)).code + ":" + rsUser.getString(2)).equals( (String)accessArr.get(j) ) ) { // if user is allowed access on page
								lAccess = "User";
							} // if
							if ( (((DescribePages)pageArr.get(i)).code + ":" + "All").equals( (String)accessArr.get(j) ) ) { // if all can access page
								lAccess = "All";
							} // if
						 	if ( ("All:" + rsUser.getString(2)).equals( (String)accessArr.get(j) ) ) {
								lAccess = "UserAll";
							} // if
						} // forj
						
						
						// Pages opened through an All line show grey text and no checkbox; saving
						// then removes any appl:user line for that page, while the All line itself
						// is kept.
						if ( lAccess.equals("All") || lAccess.equals("UserAll")) {
							o.println( "<FONT COLOR=GRAY>" + GetLang("gwLangAll") + "</FONT>" );
						} else {
							if ( nSearchTest <= 100 ) {
								// The name I_<code>_<userId> is split back into the code and the
								// user id when UpdateProcUserAdmin handles the form.
								o.println( "<INPUT TYPE=\"CHECKBOX\" NAME=\"I_" + ((DescribePages)pageArr.get(i)).code + "_" + rsUser.getInt(1) + "\" VALUE=\"ON\"" );
								if ( lAccess.equals("User") ) {
									o.println( " CHECKED" );
								} // if
								o.println( ">" );
							} else {
								if ( lAccess.equals("User") ) {
									o.println( "Y" );
								} // if
							} // if
						} // if
						o.println( "</TD>" );
					} // fori
					
					// Reset so the permission cells skip the same duplicate codes as the header
					// row did.
					usedPermisCodes = "";
					for ( int i = 0; i < pagePermArr.size(); i++ ){
						if ( usedPermisCodes.indexOf(((PagePermission)pagePermArr.get(i)).code) < 0 ) {
							o.println( "<TD ALIGN=CENTER NOWRAP>" );
							gConMap.put( "gvUser", rsUser.getString(2).toUpperCase() );
							lAccess = "";
							for ( int j = 0; j < accessArr.size(); j++ ) {
								// possible access method
								if ( (((PagePermission)pagePermArr.get(i)).code + ":" + rsUser.getString(2)).equals( (String)accessArr.get(j) ) ) { // if user is allowed access on page
									lAccess = "User";
								} // if
							} // forj
								
							if ( nSearchTest <= 100 ) {
								o.println( "<INPUT TYPE=\"CHECKBOX\" NAME=\"I_" + ((PagePermission)pagePermArr.get(i)).code + "_" + rsUser.getInt(1) + "\" VALUE=\"ON\"" );
								if ( lAccess.equals("User") ) {
									o.println( " CHECKED" );
								} // if
								o.println( ">" );
							} else {
								if ( lAccess.equals("User") ) {
									o.println( "Y" );
								} // if
							} // if
							o.println( "</TD>" );
							usedPermisCodes += "||" + ((PagePermission)pagePermArr.get(i)).code + "||";
						} // if
					} // i
					
					o.println( "</TR>" ); 
					// Comparing by reference works because coln is only ever assigned one of the
					// two strings col1 and col2.
					if ( coln == col1 ){
						coln = col2;
					} else {
						coln = col1;
					}
					nSearch++;
				} //while
			}catch(Exception eSql){
				logger.error(eSql.getMessage(), eSql);		
			}
			
			o.println( "<TR>" ); 
			o.println( "<TH class=\"HeaderText\" COLSPAN=" + (nColumn) + ">" );	
			o.println( " " + GetLang("gxLangEndOfSearch") + " -> " + nSearch  + " " + GetLang("gxLangRecFound") + "</TH>" ); 
			o.println( "</TR>" ); 	
			
			
			
			// The save button and the end of the form appear only in edit mode, matching the form
			// start drawn above.
			if ( nSearchTest <= 100 ) {
				o.println( "<TR>" ); 
				o.println( "<TH class=\"HeaderText\" COLSPAN=" + nColumn + ">" );
				o.println( "<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSave") + "\">" );
				o.println( "</TH>" );
				o.println( "</FORM>" );
				o.println( "</TR>" ); 
			} // if
			
			o.println( "</TABLE></TD></TR></TABLE>" );
			try{
				if ( stUser != null ) stUser.close();
			} catch(Exception eClose){
				logger.error(eClose.getMessage(), eClose);
			}
			// Puts back the gvUser value that was saved before the per-row overwrites, so later
			// code that reads gConMap sees the logged-in user again.
			gConMap.put( "gvUser", lOrigUser );
	} // UsrAdmDefPage	

}// end of Class
