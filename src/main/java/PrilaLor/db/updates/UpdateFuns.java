/*
 * Applies a submitted web form to the database. UpdateProc reads the page type from sParMap,
 * compares it with the type ids stored in gConMap, checks request parameters such as I_ACTION and
 * SAVE_INSTR, and calls one handler. The handlers build SQL text by concatenation and run it at
 * once through JDBC Statements on the given connection: budget rows are updated or copied, debts,
 * debt versions and instalment calendars are created or changed, and user, organization, group,
 * transaction and dynamic field pages are handed to other classes. No handler throws on a database
 * error; each stores a text in gConMap under gvErrorMessage, logs it and carries on with the next
 * row or key. UpdateProc saves the caller's message first, moves what the handlers left into
 * gvErrorUpdateMessage and restores the saved one; most handlers resolve gvUser to an FND_USER id
 * for the audit columns, and no commit or rollback is issued here.
 */
package PrilaLor.db.updates;

import PrilaLor.db.GlobalFuns;
import PrilaLor.db.OrgSoBFuns;
import PrilaLor.db.ReportGrpSave;
import PrilaLor.db.ResponsibilityFuns;
import PrilaLor.db.UserTrxSave;
import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.ldap.LDAPUserRespons;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Holds only static methods; the logger is the single static field, so calls share nothing but the
 * connection and maps passed to them.
 */
public class UpdateFuns { 

/**
 * Shared Log4j logger; the budget routines log lookup failures at error level, the debt and
 * calendar routines at warn, and calendar date formatting problems at debug.
 */
static Logger logger = Logger.getLogger(UpdateFuns.class);

/**
 * Returns the map built by UpdateParamMaps.UpdateParamMap(request) in the branch that ran, or null
 * when no type matches or the branch builds none, as in the budget standard run, a dashboard
 * request without UPDIF and DETGDB, or a calculation request without APLY. The type tests are
 * separate if statements rather than else-if, so if two configured ids were equal both handlers
 * would run and the later map would be returned.
 */
public static Map UpdateProc(Connection con, HttpServletRequest request, Map sParMap, Map gConMap ){
	
	// Page type of this request; equals is called on it for every branch, so a missing PTYPE_ID in
	// sParMap raises a NullPointerException before any update.
	String pTypeId = (String)sParMap.get("PTYPE_ID");
	
	// types
	String gnPTypeIdBDGStdRun = (String)gConMap.get("gnPTypeIdBDGStdRun");
	// Each configured id may be absent from gConMap; pTypeId.equals(null) is false, so a missing
	// id just disables its branch.
	String gnPTypeIdAAQCStdRun = (String)gConMap.get("gnPTypeIdAAQCStdRun");
	String gnPTypeIdAAQCCalendar = (String)gConMap.get("gnPTypeIdAAQCCalendar");
	String gnPTypeIdUserAdmin = (String)gConMap.get("gnPTypeIdUserAdmin");
	String gnPTypeIdUserLDAPAdmin = (String)gConMap.get("gnPTypeIdUserLDAPAdmin");
	String gnPTypeIdUsrOrgAdmin = (String)gConMap.get("gnPTypeIdUsrOrgAdmin");
	String gnPTypeIdUsrOrgLDAPAdmin = (String)gConMap.get("gnPTypeIdUsrOrgLDAPAdmin");
	String gnPTypeIdGroupDefAdmin = (String)gConMap.get("gnPTypeIdGroupDefAdmin");
	String gnPTypeIdTrxDefAdmin = (String)gConMap.get("gnPTypeIdTrxDefAdmin");
	String gnPTypeIdSRepDynFld = (String)gConMap.get("gnPTypeIdSRepDynFld");
	String gnPTypeIdBDGPlanDef = (String)gConMap.get("gnPTypeIdBDGPlanDef");
	String gnPTypeIdBDGUserDep = (String)gConMap.get("gnPTypeIdBDGUserDep");
	String gnPTypeIdBDGCalc = (String)gConMap.get("gnPTypeIdBDGCalc");
	String gnPTypeIdBasPgAdm = (String)gConMap.get("gnPTypeIdBasPgAdm");
	String gnPTypeIdDashBoardAdmin = (String)gConMap.get("gnPTypeIdDashBoardAdmin");
	
	// Stays null unless the branch taken builds the parameter map, and is handed back to the
	// caller unchanged.
	Map updateParamMap = null;
	
	// Keeps the caller's message and resets the shared slot to N, so that after the handler runs
	// any other value can only come from this call.
	String lvErrorMessage = (String)gConMap.get("gvErrorMessage");
	gConMap.put("gvErrorMessage", "N");
	
	// Update BDG Parameter
	if(pTypeId.equals(gnPTypeIdBDGStdRun)){
		// A missing I_ACTION becomes N, which equals none of the action codes tested in any
		// branch, so such a request saves nothing.
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		if(iAction.equals("Y")){
			UpdateProcBDG(con, request, sParMap, gConMap);
		}
		// Action PLUS followed by an item id copies that budget item, for example PLUS1234 copies
		// item 1234; Y and a PLUS prefix cannot both match, so at most one of the two calls runs.
		if(iAction.indexOf("PLUS")==0){
			CopyBDGItem(con, sParMap, gConMap);
		}
	}
	
	// Update AAQC Std Run
	if(pTypeId.equals(gnPTypeIdAAQCStdRun)){
		// The map is built before the action test, so it is returned to the caller even when the
		// action is not Y and nothing is saved.
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		if(iAction.equals("Y")){
			UpdateProcAAQC(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// Update AAQC Calendar
	if(pTypeId.equals(gnPTypeIdAAQCCalendar)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		if(iAction.equals("Y")){
			UpdateProcAAQCCal(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// Update UserAdmin
	if(pTypeId.equals(gnPTypeIdUserAdmin)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		if(iAction.equals("Y")){
			UpdateProcUserAdmin(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// Update UserLDAPAdmin
	if(pTypeId.equals(gnPTypeIdUserLDAPAdmin)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		// The LDAP pages need the action YLDAP instead of Y; the user LDAP handler is called
		// without the connection.
		if(iAction.equals("YLDAP")){
			UpdateProcUserLDAPAdmin(gConMap, sParMap, updateParamMap);
		}
	}
	
	// Update UsrOrgAdmin
	if(pTypeId.equals(gnPTypeIdUsrOrgAdmin)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		if(iAction.equals("Y")){
			UpdateProcUsrOrgAdmin(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// Update UsrOrgLDAPAdmin
	if(pTypeId.equals(gnPTypeIdUsrOrgLDAPAdmin)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		if(iAction.equals("YLDAP")){
			UpdateProcUsrOrgLDAPAdmin(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// Update GroupDefAdmin
	if(pTypeId.equals(gnPTypeIdGroupDefAdmin)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		String saveInstr = request.getParameter("SAVE_INSTR");
		String iTypeId = request.getParameter("ITYPE_ID");
		
		if(iAction == null){iAction = "N";}
		if(saveInstr == null){saveInstr = "N";}
		if(iTypeId == null){saveInstr = "N";}
		
		// All three conditions are needed: action LNU, SAVE_INSTR starting with LEDI and ITYPE_ID
		// equal to 2. When ITYPE_ID is absent the line above forces saveInstr to N, so the second
		// test fails and the short-circuit never calls equals on the null iTypeId.
		if((iAction.equals("LNU"))&&(saveInstr.indexOf("LEDI")==0)&&(iTypeId.equals("2")))
		{
			UpdateProcGrpDefAdmin(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// Update User Transaction Admin
	if(pTypeId.equals(gnPTypeIdTrxDefAdmin)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		if(iAction.equals("ITRX")){
			UpdateProcUsrTrxAdmin(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// SReports Dyn Field Maintenance
	if(pTypeId.equals(gnPTypeIdSRepDynFld)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		String lActSub = "";
		if(iAction == null){iAction = "N";}
		// An empty I_ACTION leaves lActSub empty; otherwise the first four characters select the
		// operation.
		if(iAction.length()>0){
			try{
				// substring(0,4) throws for actions shorter than four characters and the catch
				// then uses the whole action: N stays N and matches nothing, while DNAF12 is cut
				// to DNAF.
				lActSub = iAction.substring(0,4);
			}catch(Exception eSub){ lActSub = iAction; }
		}
		if(lActSub.equals("DNAF")){
			UpdateProcDynFldAdmin(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// Base page field maintenance
	if(pTypeId.equals(gnPTypeIdBasPgAdm)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		String lActSub = "";
		if(iAction == null){iAction = "N";}
		if(iAction.length()>0){
			try{
				lActSub = iAction.substring(0,4);
			}catch(Exception eSub){ lActSub = iAction; }
		}
		// Base page fields go to the same dynamic field handler as the report page, chosen here by
		// the prefix FLD_ instead of DNAF.
		if(lActSub.equals("FLD_")){
			UpdateProcDynFldAdmin(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// SDashBoard Maintenance
	if(pTypeId.equals(gnPTypeIdDashBoardAdmin)){
		String iAction = request.getParameter("I_ACTION");
		String saveInstr = request.getParameter("SAVE_INSTR");
		if(iAction == null){iAction = "N";}
		if(saveInstr == null){saveInstr = "N";}
			
		// The map is built only when the action starts with UPDIF and SAVE_INSTR with DETGDB, so
		// other dashboard requests return null; matching saves reuse the group definition handler.
		if(iAction.indexOf("UPDIF")==0){
			if(saveInstr.indexOf("DETGDB")==0)
			{
				updateParamMap = UpdateParamMaps.UpdateParamMap(request);
				UpdateProcGrpDefAdmin(con, gConMap, sParMap, updateParamMap);
			}
		}
	}
	
	// Update BudgetPlan Admin
	if(pTypeId.equals(gnPTypeIdBDGPlanDef)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		// SAVE_INSTR is read from sParMap here, whereas the group and dashboard branches read it
		// from the request.
		String saveInstr = (String)sParMap.get("SAVE_INSTR");
		if(iAction == null){iAction = "N";}
		if(saveInstr == null){iAction = "N";}
		// The action must be longer than three characters. When SAVE_INSTR is missing the previous
		// line forces the action to N, so this test fails and the equals and indexOf calls below
		// never see a null saveInstr.
		if(iAction.length()>3){
			
			// RULINS must match exactly; the other instructions are prefix tests, so for example
			// RULUPD_7 still selects the rule update.
			if(saveInstr.equals("RULINS"))
			{UpdateProcRuleIns(con, gConMap, sParMap, updateParamMap);}
			
			if(saveInstr.indexOf("RULUPD")==0)
			{UpdateProcRuleUpd(con, gConMap, sParMap, updateParamMap);}

			if(saveInstr.indexOf("PERMINS")==0)
			{UpdateProcUsrPermisIns(con, gConMap, sParMap, updateParamMap);}

			// The three copy variants share one handler, which receives the matched instruction
			// string as its last argument.
			if(	(saveInstr.indexOf("NEW_VERSION")==0)||
					(saveInstr.indexOf("COPY_DATA")==0)||
					(saveInstr.indexOf("COPY_NODATA")==0) )
			{ UpdateProcUsrPlanCopyVerse(con, gConMap, sParMap, updateParamMap, saveInstr); }
			
			if(saveInstr.indexOf("REFERUPD")==0)
			{ UpdateProcReferUpd(con, gConMap, sParMap, updateParamMap); }

			if(saveInstr.indexOf("REFERLOAD")==0)
			{ UpdateProcReferLoad(con, gConMap, sParMap, updateParamMap); }
		}
	}

	// Update BudgetPlan Users
	if(pTypeId.equals(gnPTypeIdBDGUserDep)){
		updateParamMap = UpdateParamMaps.UpdateParamMap(request);
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		if(iAction.equals("Y")){
			UpdateProcUsrDepAdmin(con, gConMap, sParMap, updateParamMap);
		}
	}
	
	// Budget Calculation On/Off Line
	if(pTypeId.equals(gnPTypeIdBDGCalc)){
		String iAction = request.getParameter("I_ACTION");
		if(iAction == null){iAction = "N";}
		// Only an action starting with APLY builds the parameter map and applies the calculation;
		// any other action, including the default N, passes the request and sParMap to
		// UpdateYourParamMap and the method returns null for this type.
		if(iAction.indexOf("APLY")==0){
			updateParamMap = UpdateParamMaps.UpdateParamMap(request);
			ApplyCalcOnLine(con, gConMap, sParMap, updateParamMap);
		}
		else{
			UpdateParamMaps.UpdateYourParamMap(request, sParMap);
		}
	}

	// Publishes what the handler left, or N when it reported nothing, as gvErrorUpdateMessage,
	// then puts the caller's saved message back into gvErrorMessage.
	gConMap.put("gvErrorUpdateMessage",(String)gConMap.get("gvErrorMessage"));
	gConMap.put("gvErrorMessage", lvErrorMessage);
	
	return updateParamMap;
}

// Check that a string is a plain decimal number
private static boolean isNumber(String pStr){
	// Accepts any text java.math.BigDecimal can parse, such as -12.5 or 1E3; commas, spaces, empty
	// text and null all fail because the constructor throws and every exception is mapped to
	// false.
	try{ new BigDecimal(pStr); return true; }
	catch(Exception eNum){ return false; }
}

// Construct BDG Plan m01, ... sql strings
public static String MakeBudgetSql(String pStrTU, String pStrPrice, String pStrSql){
	// Returns one SET fragment whose monthly value the database computes as units times price, for
	// example TU 2,5 and price 4 for M01 give , M01 = nvl(2.5*4,0). An empty string comes back
	// when either input is null or does not parse as a double after commas are renamed to dots, so
	// the caller leaves that month unchanged.
	String retSql = "";
	String helpTU = pStrTU;
	String helpPrice = pStrPrice;
	double testDouble = 0;
	boolean doubleOK = false;

	if((helpTU!=null)&&(helpPrice!=null)){
		helpTU = GlobalFuns.RenameStr(helpTU, ",", ".");
		helpPrice = GlobalFuns.RenameStr(helpPrice, ",", ".");
		doubleOK = true;
		// testDouble only carries the parse check; the product itself is left to the SQL
		// expression built below.
		try{ testDouble = Double.valueOf(helpTU);}
		catch(Exception eDoubling){doubleOK = false;}
		try{ testDouble = Double.valueOf(helpPrice);}
		catch(Exception eDoubling){doubleOK = false;}
		if(doubleOK){
			retSql = " , "+pStrSql+" = nvl("+helpTU+"*"+helpPrice+",0) ";
		}
	}
	
	return retSql;
}

// Update BDG Parameter
public static void UpdateProcBDG(	Connection con, HttpServletRequest request, Map sParMap, Map gConMap ){
	// Login name looked up in FND_USER; the resulting id goes to UPDATED_BY for edited rows and to
	// ACCEPTED_BY for accepted ones.
	String gvUser = (String)gConMap.get("gvUser");
	
	// VTYPE_ID 3 edits monthly values and 4 accepts items; any other value walks the rows without
	// writing. The three flags are compared with equals only in view 3, so they must be present in
	// sParMap for it.
	String vTypeId = (String)sParMap.get("VTYPE_ID");
	String sXActDesc = (String)sParMap.get("S_XACTIVE_DESC");
	String sXActTU = (String)sParMap.get("S_XACTIVE_TU");
	String sOnlyTotal = (String)sParMap.get("S_ONLY_TOTAL");
	
	// userId stays 0 when no user row matches and becomes -1 when the lookup fails; if several
	// rows match, the last one wins. Either value is still written into the audit columns.
	int userId = 0;
	try{
		String vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
		Statement usrSt = con.createStatement();
		ResultSet usrRs = usrSt.executeQuery(vSql);
		while(usrRs.next()){
			userId = usrRs.getInt(1);
		}
	}catch(Exception eUsr){
		gConMap.put("gvErrorMessage", "UpdateFuns.UpdateProcBDG : Get FND_USER info problem");
		logger.error(eUsr.getMessage()+" => {UpdateFuns.UpdateProcBDG : Get FND_USER info problem}", eUsr);
		userId = -1; 
	}
	
	String vSqlUpd = "";
	String lIndex = "";
	int line = 1;
	boolean lineExists = false;
	String helpVar = "";
	String helpTU = "";
	String helpPrice = "";
	
	int helpPos1 = 0;
	int helpPos2 = 0;
	
	// Rows are numbered from 1 in I_ROWID_<n>_ parameters and the loop stops at the first missing
	// or empty id, so with rows 1, 2 and 4 only rows 1 and 2 are processed.
	lIndex = request.getParameter("I_ROWID_"+line+"_");
	if(lIndex == null){lIndex = "";}
	if(lIndex.length()>0){lineExists = true;}
	
	// Take care about "A0 NO-BREAK SPACE" Special character
	int blankInt = 160;
	// Character 160 is the no-break space; it is turned into an ordinary space so the later
	// removal of spaces also strips it from typed numbers.
	char blankChar = (char)blankInt;

	int i = 0;
	String iStr="";

	String lBDGExtSet="";
	String lExtSeg="";
	String lBDGExtName="";
	String lBDGExtExtraField="";
	
	while(lineExists){
		// Row id -1 and non-numeric ids are skipped but still advance the counter; because the id
		// is concatenated into the WHERE clause, only text that BigDecimal parses reaches it.
		if((!lIndex.equals("-1"))&&isNumber(lIndex)){
			
			// BDG CASHFLOW
			if(vTypeId.equals("3")){
				// Every row gets its own UPDATE that always sets UPDATE_DATE and UPDATED_BY; the
				// optional columns are appended after it as fragments that each start with a
				// comma.
				vSqlUpd = " UPDATE apps.XXATT_BDG_PLAN_ITEM xbpiu  ";
				vSqlUpd = vSqlUpd + " SET UPDATE_DATE = sysdate "; 
				vSqlUpd = vSqlUpd + " , UPDATED_BY = "+userId+" ";

				// TU, PRICE, TOTAL, as key performance indicator ...
				if(sXActTU.equals("ON")){
					// In TU mode each month is the product of units and price built by
					// MakeBudgetSql; with S_ONLY_TOTAL ON no month fragment is added at all and
					// only the audit columns change.
					if(!sOnlyTotal.equals("ON")){
						helpTU = request.getParameter("I_"+line+"_M01_TU");helpPrice = request.getParameter("I_"+line+"_M01_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M01");
						helpTU = request.getParameter("I_"+line+"_M02_TU");helpPrice = request.getParameter("I_"+line+"_M02_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M02");
						helpTU = request.getParameter("I_"+line+"_M03_TU");helpPrice = request.getParameter("I_"+line+"_M03_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M03");
						helpTU = request.getParameter("I_"+line+"_M04_TU");helpPrice = request.getParameter("I_"+line+"_M04_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M04");
						helpTU = request.getParameter("I_"+line+"_M05_TU");helpPrice = request.getParameter("I_"+line+"_M05_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M05");
						helpTU = request.getParameter("I_"+line+"_M06_TU");helpPrice = request.getParameter("I_"+line+"_M06_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M06");
						helpTU = request.getParameter("I_"+line+"_M07_TU");helpPrice = request.getParameter("I_"+line+"_M07_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M07");
						helpTU = request.getParameter("I_"+line+"_M08_TU");helpPrice = request.getParameter("I_"+line+"_M08_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M08");
						helpTU = request.getParameter("I_"+line+"_M09_TU");helpPrice = request.getParameter("I_"+line+"_M09_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M09");
						helpTU = request.getParameter("I_"+line+"_M10_TU");helpPrice = request.getParameter("I_"+line+"_M10_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M10");
						helpTU = request.getParameter("I_"+line+"_M11_TU");helpPrice = request.getParameter("I_"+line+"_M11_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M11");
						helpTU = request.getParameter("I_"+line+"_M12_TU");helpPrice = request.getParameter("I_"+line+"_M12_PRICE");
						vSqlUpd = vSqlUpd + MakeBudgetSql(helpTU, helpPrice, "M12");
					}
				}else{
					if(!sOnlyTotal.equals("ON")){
						// Month numbers are padded to two digits, so i = 3 reads the parameter
						// I_<line>_M03 and writes column M03.
						for(i=1; i<=12 ;i++){
							iStr = String.valueOf(i);
							if(i<10){iStr = "0"+iStr;}
							helpVar = request.getParameter("I_"+line+"_M"+iStr);
							if(helpVar != null){
								// thousands separator "," before a decimal "." is dropped, a decimal "," becomes "."
								helpPos1 = helpVar.lastIndexOf(",");
								helpPos2 = helpVar.lastIndexOf(".");
								if((helpPos1>0)&&(helpPos2>0)){
									if(helpPos1 < helpPos2){
										helpVar = helpVar.replaceAll(",","");
									}
								}
								helpVar = GlobalFuns.RenameStr(helpVar, ",", ".");
								// An empty field leaves the month's column unchanged, unlike the
								// unit and price block below, which writes NULL for empty input.
								if(helpVar.length()>0){
									helpVar = helpVar.replace(blankChar, ' ');
									// Spaces are removed before both the check and the written
									// value; text that still does not parse is skipped without any
									// error, keeping the stored month.
									if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M"+iStr+" = "+helpVar.replaceAll(" ","");}
								}
							}
						}
					}
				}

				// All twelve descriptions are written whenever the description flag is on and the
				// view is not totals only; quotes are doubled to stay inside the SQL literal, and
				// String.valueOf turns an absent parameter into the text null, which is then
				// stored.
				if(sXActDesc.equals("ON")&&(!sOnlyTotal.equals("ON"))){
					vSqlUpd = vSqlUpd + " , M01_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M01_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M02_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M02_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M03_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M03_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M04_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M04_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M05_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M05_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M06_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M06_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M07_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M07_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M08_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M08_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M09_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M09_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M10_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M10_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M11_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M11_DESC")).replace("'", "''")+"' ";
					vSqlUpd = vSqlUpd + " , M12_DESC = '"+String.valueOf(request.getParameter("I_"+line+"_M12_DESC")).replace("'", "''")+"' ";
				}
				
				// Stores the raw units and prices beside the products set earlier: an empty value
				// sets the column to NULL, and a value that does not parse after space removal
				// leaves it unchanged. Only ordinary spaces are removed here; the no-break space
				// handling belongs to the direct monthly entry path.
				if(sXActTU.equals("ON")&&(!sOnlyTotal.equals("ON"))){
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M01_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M01_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M01_TU = NULL ";}

					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M02_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M02_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M02_TU = NULL ";}

					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M03_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M03_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M03_TU = NULL ";}

					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M04_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M04_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M04_TU = NULL ";}

					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M05_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M05_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M05_TU = NULL ";}

					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M06_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M06_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M06_TU = NULL ";}

					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M07_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M07_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M07_TU = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M08_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M08_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M08_TU = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M09_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M09_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M09_TU = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M10_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M10_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M10_TU = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M11_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M11_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M11_TU = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M12_TU"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M12_TU = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M12_TU = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M01_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M01_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M01_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M02_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M02_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M02_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M03_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M03_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M03_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M04_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M04_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M04_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M05_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M05_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M05_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M06_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M06_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M06_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M07_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M07_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M07_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M08_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M08_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M08_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M09_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M09_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M09_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M10_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M10_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M10_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M11_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M11_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M11_PRICE = NULL ";}
					
					helpVar = GlobalFuns.RenameStr(request.getParameter("I_"+line+"_M12_PRICE"), ",", ".");
					if(helpVar.length()>0){
						if(isNumber(helpVar.replaceAll(" ",""))){vSqlUpd = vSqlUpd + " , M12_PRICE = "+helpVar.replaceAll(" ","");}
					}else{vSqlUpd = vSqlUpd + " , M12_PRICE = NULL ";}
					
				}
				
				// BDG Ext 
				for(i=1;i<=3;i++){
					// Up to three extension segments; segment i is written only when gConMap marks
					// it both set and an extra field with Y and S_EXT_SEGMENTi in sParMap is
					// non-empty. Those entries must exist, since equals and length are called on
					// them for every row.
					lBDGExtSet = (String)gConMap.get("gvBDGExt"+i+"Set");
					lExtSeg = (String)sParMap.get("S_EXT_SEGMENT"+i);
					if(lBDGExtSet.equals("Y")){
						lBDGExtName = (String)gConMap.get("gvBDGExt"+i+"Name");
						lBDGExtExtraField = (String)gConMap.get("gvBDGExt"+i+"ExtraField");
						if( (lBDGExtExtraField.equals("Y")) && (lExtSeg.length()>0) ){
							vSqlUpd = vSqlUpd + " , EXT_SEGMENT"+i+" = '"+String.valueOf(request.getParameter("I_"+line+"_EXT0"+i)).replace("'", "''")+"' ";
						}
					}	
				}
					
				// The row id closes the statement, so each UPDATE touches only the budget item
				// with that id.
				vSqlUpd = vSqlUpd + " WHERE xbpiu.BUDGET_ITEM_ID = "+lIndex;

				// A failing row is recorded and logged and the loop goes on with the next row;
				// earlier rows stay updated because nothing is rolled back here.
				try{
					Statement updateSt = con.createStatement();
					updateSt.executeUpdate(vSqlUpd);
				}catch(Exception eUpd){
					gConMap.put("gvErrorMessage", "UpdateFuns.UpdateProcBDG : Problem in update dates");
					logger.warn(eUpd.getMessage()+" => {UpdateFuns.UpdateProcBDG : Problem in update dates}");
				}
			}
			// BDG Accept	
			if(vTypeId.equals("4")){
				// The accept checkbox is keyed by the item id itself, I_<id>_ACCEPT, not by the
				// row number used for the other fields; only the value ON accepts, setting status
				// S with the accept date and user.
				helpVar = request.getParameter("I_"+lIndex+"_ACCEPT");
				if(helpVar == null){helpVar = "";}
				if(helpVar.equals("ON")){
					vSqlUpd = " UPDATE apps.XXATT_BDG_PLAN_ITEM xbpiu  ";
					vSqlUpd = vSqlUpd + " SET xbpiu.ACCEPT_DATE = sysdate "; 
					vSqlUpd = vSqlUpd + " , xbpiu.ACCEPTED_BY = "+userId+" ";
					vSqlUpd = vSqlUpd + " , xbpiu.BUDGET_ITEM_STATUS = 'S' ";
					vSqlUpd = vSqlUpd + " WHERE xbpiu.BUDGET_ITEM_ID = "+lIndex;
					try{
						Statement updateSt = con.createStatement();
						updateSt.executeUpdate(vSqlUpd);
					}catch(Exception eUpd){
						// Accept failures are only logged; gvErrorMessage is left as it is, so
						// UpdateProc reports nothing for them.
						logger.warn(eUpd.getMessage()+" => {UpdateFuns.UpdateProcBDG : Problem in accept dates}");
					}
				}
			}
		}

		// Moves to the next row number and re-reads its id; an absent or empty id ends the loop.
		line++;
		lineExists = false;
		lIndex = request.getParameter("I_ROWID_"+line+"_");
		if(lIndex == null){lIndex = "";}
		if(lIndex.length()>0){lineExists = true;}
		
	}
	
	return;
}

// Copy BDG Item
public static void CopyBDGItem(Connection con, Map sParMap, Map gConMap ){
	String gvUser = (String)gConMap.get("gvUser");
	// I_ACTION is taken from sParMap, not from the request that UpdateProc tested, so the copy
	// depends on the sParMap value starting with PLUS and a number.
	String iAction = (String)sParMap.get("I_ACTION");
	String lBudegetItemIdx = "";
	
	// The text after PLUS must be numeric: PLUS57 copies item 57, while plain PLUS leaves an empty
	// id that isNumber rejects. The prefix test runs first, so substring(4) is only reached on a
	// string of at least four characters.
	if((iAction.indexOf("PLUS")==0)&&isNumber(iAction.substring(4))){
		lBudegetItemIdx = iAction.substring(4);
		
		int userId = 0;
		try{
			String vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
			Statement usrSt = con.createStatement();
			ResultSet usrRs = usrSt.executeQuery(vSql);
			while(usrRs.next()){
				userId = usrRs.getInt(1);
			}
		}catch(Exception eUsr){
			gConMap.put("gvErrorMessage", "UpdateFuns.CopyBDGItem : Get FND_USER info problem");
			logger.error(eUsr.getMessage()+" => {UpdateFuns.CopyBDGItem : Get FND_USER info problem}", eUsr);
			userId = -1; 
		}

		// bdgItemId stays 0 when the sequence query fails, and the insert below still runs with
		// that id.
		int bdgItemId=0;
		// Get next item id from sequence ...
		try{
			String vSql = " select XXATT_BDG_PLAN_ITEM_SEQ.NEXTVAL FROM DUAL ";
			Statement seqSt = con.createStatement();
			ResultSet seqRs = seqSt.executeQuery(vSql);
			while(seqRs.next()){ bdgItemId = seqRs.getInt(1);}
			seqRs.close();
			seqSt.close();
		}catch(Exception eSeq){
			gConMap.put("gvErrorMessage", "UpdateFuns.CopyBDGItem : Sequence problem");
			logger.error(eSeq.getMessage() + " => {UpdateFuns.CopyBDGItem :  Sequence problem}", eSeq);
		}
		
		// INSERT ... SELECT copies the source item's plan, organization, account, status, date and
		// segment columns under the new id, stamps both create and update audit columns with
		// sysdate and the current user, and sets all twelve monthly amounts to 0. If no row has
		// the source id, nothing is inserted and no error is raised.
		String vSqlUpd = " INSERT INTO apps.XXATT_BDG_PLAN_ITEM ( BUDGET_ITEM_ID, PLAN_ID, PLAN_VERSION, CREATE_DATE, CREATED_BY, UPDATE_DATE, UPDATED_BY "; 
		vSqlUpd = vSqlUpd + ", ORG_STR, DEP_STR, ACCOUNT_STR, BUDGET_ITEM, RULE_ID, GL_ORG_SEGMENT, GL_DEP_SEGMENT, GL_ACCNT_SEGMENT, GL_DESCR_SEGMENT ";
		vSqlUpd = vSqlUpd + ", BUDGET_ITEM_STATUS, START_DATE, YEAR_NUM, FIRST_MON, GL_SOB_ID, GL_ID_FLEX_NUM, GL_COMBINATION_CODE_ID ";
		vSqlUpd = vSqlUpd + ", GL_SEGMENT1, GL_SEGMENT2, GL_SEGMENT3, GL_SEGMENT4, GL_SEGMENT5 ";
		vSqlUpd = vSqlUpd + ", GL_SEGMENT6, GL_SEGMENT7, GL_SEGMENT8, GL_SEGMENT9, GL_SEGMENT10 "; 
		vSqlUpd = vSqlUpd + ", EXT_SEGMENT1, EXT_SEGMENT2, EXT_SEGMENT3 ";
		vSqlUpd = vSqlUpd + ", M01, M02, M03, M04, M05, M06, M07, M08, M09, M10, M11, M12 ";
		
		vSqlUpd = vSqlUpd + " ) ( select "+bdgItemId+", plan_id, plan_version, sysdate, "+userId+", sysdate, "+userId+" "; 
		vSqlUpd = vSqlUpd + ", ORG_STR, DEP_STR, ACCOUNT_STR, BUDGET_ITEM, RULE_ID, GL_ORG_SEGMENT, GL_DEP_SEGMENT, GL_ACCNT_SEGMENT, GL_DESCR_SEGMENT ";
		vSqlUpd = vSqlUpd + ", BUDGET_ITEM_STATUS, START_DATE, YEAR_NUM, FIRST_MON, GL_SOB_ID, GL_ID_FLEX_NUM, GL_COMBINATION_CODE_ID ";
		vSqlUpd = vSqlUpd + ", GL_SEGMENT1, GL_SEGMENT2, GL_SEGMENT3, GL_SEGMENT4, GL_SEGMENT5 ";
		vSqlUpd = vSqlUpd + ", GL_SEGMENT6, GL_SEGMENT7, GL_SEGMENT8, GL_SEGMENT9, GL_SEGMENT10 ";
		vSqlUpd = vSqlUpd + ", EXT_SEGMENT1, EXT_SEGMENT2, EXT_SEGMENT3 ";
		vSqlUpd = vSqlUpd + ", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 ";
		
		vSqlUpd = vSqlUpd + " from apps.XXATT_BDG_PLAN_ITEM WHERE BUDGET_ITEM_ID = "+lBudegetItemIdx+" ) ";
		try{
			Statement updateSt = con.createStatement();
			updateSt.executeUpdate(vSqlUpd);
			updateSt.close();
		}catch(Exception eUpd){
			gConMap.put("gvErrorMessage", "UpdateFuns.CopyBDGItem : Problem in plan budget item insert");
			logger.error(eUpd.getMessage()+" => {UpdateFuns.CopyBDGItem : Problem in plan budget item insert}");
		}
		
	}
	
	return;
}

// Update Debt Administration
public static void UpdateProcAAQC(	Connection con, Map gConMap, Map sParMap, Map uParMap ){
	// Schema prefix placed before every XXAQC table and sequence name in this method.
	String gvAAQCPrefix = (String)gConMap.get("gvAAQCPrefix");
	String gvUser = (String)gConMap.get("gvUser");
	// Debt date for every new debt version, converted in SQL by to_date with the gvDateFormatXUS
	// mask.
	String isDebtDate = (String)sParMap.get("I_S_DEBT_DATE");

	String gvDateFormatXUS = (String)gConMap.get("gvDateFormatXUS");
	String gvDateFormatXLS = (String)gConMap.get("gvDateFormatXLS");
	
	// partIdArr collects, as strings, the partners that received a new debt or debt version during
	// this call; blockBalIdArr holds the balances named in _CS keys. Both lists make later keys
	// for the same partner or balance add nothing.
	ArrayList partIdArr = new ArrayList();
	ArrayList blockBalIdArr = new ArrayList();
	
	String vSql = "";
	String vSqlUpd = "";
	String hlpVar = "";

	String lIndex = "";
	int line = 0;
	
	// The first pass only fills blockBalIdArr, so the second pass knows every balance already tied
	// to a debt regardless of the map's key order.
	Iterator paramItTest = uParMap.keySet().iterator();
	String paramKeyTest = null;
	while(paramItTest.hasNext()){
		paramKeyTest = (String)paramItTest.next();
		
		// block already in debt BALANCE_ID | DEBT_ID
		if( (paramKeyTest.substring(0,2).equals("I_")) && 
				(paramKeyTest.substring(paramKeyTest.length()-3).equals("_CS")) ){
			// Key layout I_<balanceId>|<debtId>_CS, for example I_501|77_CS gives 501|77 and
			// balance 501. A key without | makes indexOf return -1 and substring throw, and keys
			// shorter than three characters also throw, so the exception leaves this method.
			String lBalDebt = paramKeyTest.substring(2, paramKeyTest.length()-3);
			String lBalanceIdStr = "";
			int lBalanceId = 0;
			lBalanceIdStr = lBalDebt.substring(0, lBalDebt.indexOf("|"));
			
			lBalanceId = 0;
			try{ lBalanceId = Integer.valueOf(lBalanceIdStr); }catch(Exception eIntBalance){ lBalanceId = 0; }
			
			if(lBalanceId>0){
				blockBalIdArr.add(lBalanceIdStr);
			}
		}
	}	
	
	// The second pass handles four key families by suffix: _DB creates a new debt, _CS adds a
	// version to an existing debt, _TRxx, _EXEC and _DESC edit debt version tracking fields, and
	// _TMUK sets a debt's reconciliation date.
	Iterator paramIt = uParMap.keySet().iterator();
	String paramKey = null;
	while(paramIt.hasNext()){
		paramKey = (String)paramIt.next();
		
		// new Debts
		if( (paramKey.substring(0,2).equals("I_")) && 
				(paramKey.substring(paramKey.length()-3).equals("_DB")) ){
			// Key layout I_<balanceId>_DB, for example I_501_DB gives balance 501; zero, negative
			// and non-numeric ids are ignored.
			String lBalanceIdStr = "";
			int lBalanceId = 0;
			lBalanceIdStr = paramKey.substring(2, paramKey.length()-3);
			
			lBalanceId = 0;
			try{ lBalanceId = Integer.valueOf(lBalanceIdStr); }catch(Exception eIntBalance){ lBalanceId = 0; }
			
			if(lBalanceId>0){
				int partId = 0;
				String partDistNo = "";
				double partAmount = 0;
				
				// Reads the partner, distributor number and balance amount; with no row partId
				// stays 0 and partAmount 0, and with several rows the last one wins.
				try{
					vSql = " select aba.part_iid, aba.part_distributor_no, aba.amount from "+gvAAQCPrefix+".XXAQC_BALANCES_ALL aba ";
					vSql = vSql + " where aba.balance_id = "+lBalanceId+" ";
					
					Statement infoSt = con.createStatement();
					ResultSet infoRs = infoSt.executeQuery(vSql);
					while(infoRs.next()){
						partId = infoRs.getInt(1);
						partDistNo = infoRs.getString(2);
						partAmount = infoRs.getDouble(3);
					}
				}catch(Exception eInfo){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_BALANCES_ALL info problem");
					logger.warn(eInfo.getMessage()+" => {UpdateFuns : AQC get XXAQC_BALANCES_ALL info problem}", eInfo);
				}
				
				// Sums, over the partner's unreconciled debts, the amount_target of each debt's
				// highest debt_version_id, which is the current target of every open debt.
				double coveredAmount = 0;
				try{
					vSql = " select sum(adva.amount_target) ";
					vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL adva ";
					vSql = vSql + " , ( select max(adva_mx.debt_version_id) debt_version_id, adva_mx.debt_id  ";
					vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL adva_mx  ";
					vSql = vSql + " , "+gvAAQCPrefix+".XXAQC_DEBTS_ALL ada_mx ";
					vSql = vSql + " where ada_mx.part_iid = "+partId+" ";
					vSql = vSql + " and ada_mx.reconciliation_date is null ";
					vSql = vSql + " and ada_mx.debt_id = adva_mx.debt_id ";
					vSql = vSql + " group by adva_mx.debt_id ) adva_max  ";
					vSql = vSql + " where adva.debt_version_id = adva_max.debt_version_id ";
	
					Statement cvrSt = con.createStatement();
					ResultSet cvrRs = cvrSt.executeQuery(vSql);
					while(cvrRs.next()){
						coveredAmount = cvrRs.getDouble(1);
					}
				}catch(Exception eInfo){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get Covered amount problem");
					logger.warn(eInfo.getMessage()+" => {UpdateFuns : AQC get Covered amount info problem}", eInfo);
				}
				
				// paid - checked
				double alreadyPaidAmount = 0;
				// Per open debt takes the greater of the checked-out instalments of active
				// schedules and the non-revoked receipts, then sums over debts; a debt with 300
				// checked out and 250 received adds 300, not 550.
				try{
					vSql = " select sum(tot_paid) from ( ";
					vSql = vSql + " select paid_sum.debt_id , greatest(sum(paid_sum.checked), sum(paid_sum.paid)) tot_paid ";
					vSql = vSql + " from ( select xaischva_sum.debt_id, sum(xaichla_sum.amount) checked, 0 paid ";
					vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_DEBTS_ALL xada_sum ";
					vSql = vSql + " , "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL xaischva_sum ";
					vSql = vSql + " , "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xaichla_sum ";
					vSql = vSql + " where xaischva_sum.sched_ver_id = xaichla_sum.sched_ver_id ";
					vSql = vSql + " and xaichla_sum.checked_out_date is not null ";
					vSql = vSql + " and xaischva_sum.disable_date is null ";
					vSql = vSql + " and xada_sum.debt_id = xaischva_sum.debt_id ";
					vSql = vSql + " and xada_sum.reconciliation_date is null ";
					vSql = vSql + " and xada_sum.part_iid = "+partId+" ";
					vSql = vSql + " group by xaischva_sum.debt_id ";
					vSql = vSql + " union all ";
					vSql = vSql + " ";
					vSql = vSql + " select xara_sum.debt_id, 0 checked, sum(xara_sum.amount) paid ";
					vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_DEBTS_ALL xada_suma ";
					vSql = vSql + " , "+gvAAQCPrefix+".XXAQC_RECEIPTS_ALL xara_sum ";
					vSql = vSql + " where xara_sum.revoked is null ";
					vSql = vSql + " and xada_suma.debt_id = xara_sum.debt_id ";
					vSql = vSql + " and xada_suma.reconciliation_date is null ";
					vSql = vSql + " and xada_suma.part_iid = "+partId+" ";
					vSql = vSql + " group by xara_sum.debt_id ";
					vSql = vSql + " ) paid_sum ";
					vSql = vSql + " group by paid_sum.debt_id ";
					vSql = vSql + " ) a ";
					Statement paidSt = con.createStatement();
					ResultSet paidRs = paidSt.executeQuery(vSql);
					while(paidRs.next()){
						alreadyPaidAmount = paidRs.getDouble(1);
					}
				}catch(Exception ePaid){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get Already paid amount problem");
					logger.warn(ePaid.getMessage()+" => {UpdateFuns : AQC get Already paid amount info problem}", ePaid);
				}
				
				// Block PARTNER when already covered
				for(int i=0; i<partIdArr.size(); i++){
					// A partner that already got a debt in this call has partAmount replaced by
					// covered minus paid, which makes the new amount exactly 0 so no debt is
					// created: covered 1000 and paid 200 give 800, and 800 - 1000 + 200 = 0.
					if( (((String)partIdArr.get(i)).equals(String.valueOf(partId)))){
						partAmount = coveredAmount - alreadyPaidAmount;
					}
				}
				
				// Block BALANCE when already covered
				for(int i=0; i<blockBalIdArr.size(); i++){
					// The same zeroing applies to a balance named in a _CS key, so such a balance
					// gets no new debt here and is left to the _CS branch.
					if( (((String)blockBalIdArr.get(i)).equals(String.valueOf(lBalanceId)))){
						partAmount = coveredAmount - alreadyPaidAmount;
					}
				}
				
				// The new debt amount is the balance minus the partner's open targets plus what
				// was already paid: balance 1500, covered 1000 and paid 200 give 1500 - 1000 + 200
				// = 700, so a debt of 700 is created; zero or less creates nothing.
				if( ((partAmount-coveredAmount+alreadyPaidAmount)>0) ){
					// get userId from gvUser
					int userId = 0;
					try{
						vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
						Statement usrSt = con.createStatement();
						ResultSet usrRs = usrSt.executeQuery(vSql);
						while(usrRs.next()){
							userId = usrRs.getInt(1);
						}
					}catch(Exception eUsr){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
						logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
						userId = -1; 
					}
					
					// get Max case ...
					int lCase = 0;
					// Case numbers count per partner: one above the partner's highest, and a
					// partner without debts gets max null, read as 0, so case 1.
					try{
						vSql = " select max(ada.case_no) from "+gvAAQCPrefix+".XXAQC_DEBTS_ALL ada where ada.part_iid = "+partId+" ";
						Statement caseSt = con.createStatement();
						ResultSet caseRs = caseSt.executeQuery(vSql);
						while(caseRs.next()){
							lCase = caseRs.getInt(1);
						}
						lCase++;
					}catch(Exception eCase){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBTS_ALL info problem");
						logger.warn(eCase.getMessage()+" => {UpdateFuns : AQC get XXAQC_DEBTS_ALL info problem}", eCase);
					}
					
					// Get next debt_id from sequence ...
					int debtId = 0;
					// debtId stays 0 if the sequence query fails; the inserts below still run with
					// it.
					try{
						vSql = " SELECT "+gvAAQCPrefix+".XXAQC_DEBTS_ALL_SEQ.NEXTVAL FROM DUAL ";
						Statement idSt = con.createStatement();
						ResultSet idRs = idSt.executeQuery(vSql);
						while(idRs.next()){ debtId = idRs.getInt(1);}
					}catch(Exception eIds){
						gConMap.put("gvErrorMessage", "UpdateFuns : Debt Sequence problem");
						logger.warn(eIds.getMessage()+" => {UpdateFuns : Debt Sequence problem}", eIds);
					}
					
					vSqlUpd = " INSERT INTO "+gvAAQCPrefix+".XXAQC_DEBTS_ALL ( DEBT_ID, SS, PART_IID, PART_DISTRIBUTOR_NO, CASE_NO, CREATION_DATE, CREATED_BY, LAST_UPDATE_DATE, LAST_UPDATED_BY) ";
					
					// SS is formed in SQL as 88 followed by the debt id left-padded with zeros to
					// eight digits, for example debt 1234 gives 8800001234.
					vSqlUpd = vSqlUpd + " VALUES ( "+debtId+", '88'||lpad('"+debtId+"',8,'0'), "+partId+", '"+partDistNo+"', "+lCase+" ";
					vSqlUpd = vSqlUpd + " , sysdate, "+userId+", sysdate, "+userId+" ";
					vSqlUpd = vSqlUpd + " ) ";
					
					try{
						Statement updateSt = con.createStatement();
						updateSt.executeUpdate(vSqlUpd);
					}catch(Exception eUpd){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBTS_ALL insert problem");
						logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_DEBTS_ALL insert problem}");
					}

					// Get new debt version id
					int debtVersionId = 0;
					try{
						vSql = " SELECT "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL_SEQ.NEXTVAL FROM DUAL ";
						Statement idSt = con.createStatement();
						ResultSet idRs = idSt.executeQuery(vSql);
						while(idRs.next()){ debtVersionId = idRs.getInt(1);}
					}catch(Exception eIds){
						gConMap.put("gvErrorMessage", "UpdateFuns : Debt Version Sequence problem");
						logger.warn(eIds.getMessage()+" => {UpdateFuns : Debt Version Sequence problem}", eIds);
					}
					
					// A freshly created debt always starts at version 1, targeting the amount
					// computed above.
					int debtVersion = 1;
					vSqlUpd = " INSERT INTO "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL ( DEBT_VERSION_ID, DEBT_VERSION, DEBT_ID, BALANCE_ID, AMOUNT_TARGET, DEBT_DATE, CREATION_DATE, CREATED_BY, LAST_UPDATE_DATE, LAST_UPDATED_BY) ";
					vSqlUpd = vSqlUpd + " VALUES ( "+debtVersionId+", "+debtVersion+", "+debtId+", "+lBalanceId+", "+(partAmount-coveredAmount+alreadyPaidAmount);
					vSqlUpd = vSqlUpd + " , to_date('"+isDebtDate+"','"+gvDateFormatXUS+"') ";
					vSqlUpd = vSqlUpd + " , sysdate, "+userId+", sysdate, "+userId+" ";
					vSqlUpd = vSqlUpd + " ) ";
					
					try{
						Statement updateSt = con.createStatement();
						updateSt.executeUpdate(vSqlUpd);
					}catch(Exception eUpd){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBT_VERSIONS_ALL insert problem");
						logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_DEBT_VERSIONS_ALL insert problem}");
					}
					
					// block here with partId in array until uParMap new debt is not blocked
					if(partId>0){
						// Registering the partner turns any later _DB or _CS key for it in this
						// call into a zero amount, so one submission adds at most one debt or
						// version per partner.
						partIdArr.add(String.valueOf(partId));
					}
				}
			}
		}

		// cover collection to already debt blocked BALANCE_ID | DEBT_ID
		if( (paramKey.substring(0,2).equals("I_")) && 
				(paramKey.substring(paramKey.length()-3).equals("_CS")) ){
			// Key layout I_<balanceId>|<debtId>_CS, for example I_501|77_CS gives balance 501 and
			// debt 77; both must parse as positive numbers.
			String lBalDebt = paramKey.substring(2, paramKey.length()-3);
			String lBalanceIdStr = "";
			int lBalanceId = 0;

			String lDebtIdStr = "";
			int lDebtId = 0;
			
			lBalanceIdStr = lBalDebt.substring(0, lBalDebt.indexOf("|"));
			lDebtIdStr = lBalDebt.substring(lBalDebt.indexOf("|")+1);

			lBalanceId = 0;
			try{ lBalanceId = Integer.valueOf(lBalanceIdStr); }catch(Exception eIntBalance){ lBalanceId = 0; }

			lDebtId = 0;
			try{ lDebtId = Integer.valueOf(lDebtIdStr); }catch(Exception eIntDebt){ lDebtId = 0; }
			
			if( (lBalanceId>0) && (lDebtId>0) ){
				int partId = 0;
				String partDistNo = "";
				double partAmount = 0;
				
				try{
					vSql = " select aba.part_iid, aba.part_distributor_no, aba.amount from "+gvAAQCPrefix+".XXAQC_BALANCES_ALL aba ";
					vSql = vSql + " where aba.balance_id = "+lBalanceId+" ";
					
					Statement infoSt = con.createStatement();
					ResultSet infoRs = infoSt.executeQuery(vSql);
					while(infoRs.next()){
						partId = infoRs.getInt(1);
						partDistNo = infoRs.getString(2);
						partAmount = infoRs.getDouble(3);
					}
				}catch(Exception eInfo){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_BALANCES_ALL info problem");
					logger.warn(eInfo.getMessage()+" => {UpdateFuns : AQC get XXAQC_BALANCES_ALL info problem}", eInfo);
				}
				
				double coveredAmount = 0;
				try{
					vSql = " select sum(adva.amount_target) ";
					vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL adva ";
					vSql = vSql + " , ( select max(adva_mx.debt_version_id) debt_version_id, adva_mx.debt_id  ";
					vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL adva_mx  ";
					vSql = vSql + " , "+gvAAQCPrefix+".XXAQC_DEBTS_ALL ada_mx ";
					vSql = vSql + " where ada_mx.part_iid = "+partId+" ";
					vSql = vSql + " and ada_mx.reconciliation_date is null ";
					vSql = vSql + " and ada_mx.debt_id = adva_mx.debt_id ";
					// This covered sum leaves out the debt being re-versioned, so its new target
					// is the balance minus the other debts' targets plus everything paid on the
					// partner's open debts: balance 900, other covered 300 and paid 100 give 900 -
					// 300 + 100 = 700.
					vSql = vSql + " and ada_mx.debt_id != "+lDebtId+" ";
					vSql = vSql + " group by adva_mx.debt_id ) adva_max  ";
					vSql = vSql + " where adva.debt_version_id = adva_max.debt_version_id ";
	
					Statement cvrSt = con.createStatement();
					ResultSet cvrRs = cvrSt.executeQuery(vSql);
					while(cvrRs.next()){
						coveredAmount = cvrRs.getDouble(1);
					}
				}catch(Exception eInfo){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get Covered amount problem");
					logger.warn(eInfo.getMessage()+" => {UpdateFuns : AQC get Covered amount info problem}", eInfo);
				}
				
				// paid - checked
				double alreadyPaidAmount = 0;
				try{
					vSql = " select sum(tot_paid) from ( ";
					vSql = vSql + " select paid_sum.debt_id , greatest(sum(paid_sum.checked), sum(paid_sum.paid)) tot_paid ";
					vSql = vSql + " from ( select xaischva_sum.debt_id, sum(xaichla_sum.amount) checked, 0 paid ";
					vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_DEBTS_ALL xada_sum ";
					vSql = vSql + " , "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL xaischva_sum ";
					vSql = vSql + " , "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xaichla_sum ";
					vSql = vSql + " where xaischva_sum.sched_ver_id = xaichla_sum.sched_ver_id ";
					vSql = vSql + " and xaichla_sum.checked_out_date is not null ";
					vSql = vSql + " and xaischva_sum.disable_date is null ";
					vSql = vSql + " and xada_sum.debt_id = xaischva_sum.debt_id ";
					vSql = vSql + " and xada_sum.reconciliation_date is null ";
					vSql = vSql + " and xada_sum.part_iid = "+partId+" ";
					vSql = vSql + " group by xaischva_sum.debt_id ";
					vSql = vSql + " union all ";
					vSql = vSql + " ";
					vSql = vSql + " select xara_sum.debt_id, 0 checked, sum(xara_sum.amount) paid ";
					vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_DEBTS_ALL xada_suma ";
					vSql = vSql + " , "+gvAAQCPrefix+".XXAQC_RECEIPTS_ALL xara_sum ";
					vSql = vSql + " where xara_sum.revoked is null ";
					vSql = vSql + " and xada_suma.debt_id = xara_sum.debt_id ";
					vSql = vSql + " and xada_suma.reconciliation_date is null ";
					vSql = vSql + " and xada_suma.part_iid = "+partId+" ";
					vSql = vSql + " group by xara_sum.debt_id ";
					vSql = vSql + " ) paid_sum ";
					vSql = vSql + " group by paid_sum.debt_id ";
					vSql = vSql + " ) a ";
					Statement paidSt = con.createStatement();
					ResultSet paidRs = paidSt.executeQuery(vSql);
					while(paidRs.next()){
						alreadyPaidAmount = paidRs.getDouble(1);
					}
				}catch(Exception ePaid){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get Already paid amount problem");
					logger.warn(ePaid.getMessage()+" => {UpdateFuns : AQC get Already paid amount info problem}", ePaid);
				}
				
				// Only the partner list is checked here; the balance list built in the first pass
				// affects new debts, not covers.
				for(int i=0; i<partIdArr.size(); i++){
					if( (((String)partIdArr.get(i)).equals(String.valueOf(partId)))){
						partAmount = coveredAmount - alreadyPaidAmount;
					}
				}
				
				if( ((partAmount-coveredAmount+alreadyPaidAmount)>0) ){
					// get userId from gvUser
					int userId = 0;
					try{
						vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
						Statement usrSt = con.createStatement();
						ResultSet usrRs = usrSt.executeQuery(vSql);
						while(usrRs.next()){
							userId = usrRs.getInt(1);
						}
					}catch(Exception eUsr){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
						logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
						userId = -1; 
					}
					
					// Get new debt version id
					int debtVersionId = 0;
					try{
						vSql = " SELECT "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL_SEQ.NEXTVAL FROM DUAL ";
						Statement idSt = con.createStatement();
						ResultSet idRs = idSt.executeQuery(vSql);
						while(idRs.next()){ debtVersionId = idRs.getInt(1);}
					}catch(Exception eIds){
						gConMap.put("gvErrorMessage", "UpdateFuns : Debt Version Sequence problem");
						logger.warn(eIds.getMessage()+" => {UpdateFuns : Debt Version Sequence problem}", eIds);
					}
					
					// Get new debt version DEBT_VERSION
					int debtVersion = 0;
					// The new version number is one above the debt's current highest, so a debt
					// with versions 1 and 2 gets version 3.
					try{
						vSql = " select max(adva.debt_version) from "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL adva ";
						vSql = vSql + " where adva.debt_id = "+lDebtId+" ";
						Statement verSt = con.createStatement();
						ResultSet verRs = verSt.executeQuery(vSql);
						while(verRs.next()){
							debtVersion = verRs.getInt(1);
						}
						debtVersion++;
					}catch(Exception eVer){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBT_VERSIONS_ALL version max problem");
						logger.warn(eVer.getMessage()+" => {UpdateFuns : AQC get XXAQC_DEBT_VERSIONS_ALL version max problem}", eVer);
					}

					vSqlUpd = " INSERT INTO "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL ( DEBT_VERSION_ID, DEBT_VERSION, DEBT_ID, BALANCE_ID, AMOUNT_TARGET, DEBT_DATE, CREATION_DATE, CREATED_BY, LAST_UPDATE_DATE, LAST_UPDATED_BY) ";
					vSqlUpd = vSqlUpd + " VALUES ( "+debtVersionId+", "+debtVersion+", "+lDebtId+", "+lBalanceId+", "+(partAmount-coveredAmount+alreadyPaidAmount);
					vSqlUpd = vSqlUpd + " , to_date('"+isDebtDate+"','"+gvDateFormatXUS+"') ";
					vSqlUpd = vSqlUpd + " , sysdate, "+userId+", sysdate, "+userId+" ";
					vSqlUpd = vSqlUpd + " ) ";
					
					try{
						Statement updateSt = con.createStatement();
						updateSt.executeUpdate(vSqlUpd);
					}catch(Exception eUpd){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBT_VERSIONS_ALL insert problem");
						logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_DEBT_VERSIONS_ALL insert problem}");
					}

					// block here with partId in array until uParMap new debt is not blocked
					if(partId>0){
						partIdArr.add(String.valueOf(partId));
					}
					
    				// After the new version is stored, the debt's schedules with an empty disable
    				// date are disabled, so none of its calendars stays active for the changed
    				// target.
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL xaischvau ";
    				vSqlUpd = vSqlUpd + " SET xaischvau.DISABLE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE xaischvau.DEBT_ID = "+lDebtId+" ";
    				vSqlUpd = vSqlUpd + " AND xaischvau.DISABLE_DATE is null ";
					
					try{
						Statement updateSt = con.createStatement();
						updateSt.executeUpdate(vSqlUpd);
					}catch(Exception eUpd){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_VER_ALL disable problem");
						logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_VER_ALL disable problem}");
					}
					
				}
			}
		}

		// Update Tracking Details
		if( (paramKey.substring(0,2).equals("I_")) && 
				(paramKey.substring(paramKey.length()-5, paramKey.length()-2).equals("_TR")) ||
			(paramKey.substring(0,2).equals("I_")) && 
				(paramKey.substring(paramKey.length()-5, paramKey.length()-1).equals("_EXE")) ||
			(paramKey.substring(0,2).equals("I_")) && 
				(paramKey.substring(paramKey.length()-5, paramKey.length()-1).equals("_DES")) ){
			
			// Because && binds tighter than ||, the test above accepts I_ keys whose last five
			// characters start with _TR, or whose last five without the final one are _EXE or
			// _DES. Key layout I_<versionId><five-character suffix>, for example I_42_TRVY gives
			// version 42.
			String lVersionIdStr = "";
			int lVersionId = 0;
			lVersionIdStr = paramKey.substring(2, paramKey.length()-5);
			
			lVersionId = 0;
			try{ lVersionId = Integer.valueOf(lVersionIdStr); }catch(Exception eIntVersion){ lVersionId = 0; }

			// Versions that do not parse are ignored; the user and the owning debt are looked up
			// once per matching key.
			if(lVersionId>0){
				
				// get userId from gvUser
				int userId = 0;
				try{
					vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
					Statement usrSt = con.createStatement();
					ResultSet usrRs = usrSt.executeQuery(vSql);
					while(usrRs.next()){
						userId = usrRs.getInt(1);
					}
				}catch(Exception eUsr){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
					logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
					userId = -1; 
				}
				
				// get debt_id from versionId
				int debtId = 0;
				// The owning debt is needed only for the reconciliation step below; it is 0 when
				// the lookup fails, which skips that step.
				try{
					vSql = " select adva.debt_id from "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL adva where adva.debt_version_id = "+lVersionId+" "; 
					Statement debtSt = con.createStatement();
					ResultSet debtRs = debtSt.executeQuery(vSql);
					while(debtRs.next()){
						debtId = debtRs.getInt(1);
					}
				}catch(Exception eDbt){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBT_VERSIONS_ALL info debt_id problem");
					logger.warn(eDbt.getMessage()+" => {UpdateFuns : AQC get XXAQC_DEBT_VERSIONS_ALL info debt_id problem}", eDbt);
					debtId = 0;
				}
				
				// Debt details _TR
				if(paramKey.substring(paramKey.length()- 5 ).equals("_TROZ")){
					
					// Each _TRxx suffix sets one date column from the companion key with DT
					// appended, for example I_42_TRVY reads I_42_TRVYDT; that companion must
					// exist, since replace is called on it. Empty text becomes SQL null, anything
					// else goes through to_date with gvDateFormatXLS.
					hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
					if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DEBT_NOTIFICATION = "+hlpVar+" ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}
 
				if(paramKey.substring(paramKey.length()- 5 ).equals("_TRUP")){
					
					hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
					if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DEBT_CC_COMMIT = "+hlpVar+" ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}

				if(paramKey.substring(paramKey.length()- 5 ).equals("_TRVY")){
					
					hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
					if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DEBT_DISCHARGE_APPEAL = "+hlpVar+" ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}
				
				if(paramKey.substring(paramKey.length()- 5 ).equals("_TRVP")){
					
					hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
					if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DEBT_DISCHARGE_ASSUME = "+hlpVar+" ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}
				
				if(paramKey.substring(paramKey.length()- 5 ).equals("_TRVN")){
					
					hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
					if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DEBT_DISCHARGE_RETURN = "+hlpVar+" ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}
				
				if(paramKey.substring(paramKey.length()- 5 ).equals("_TRXV")){
					
					hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
					if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DEBT_RECOVERY_DIRECTIVE = "+hlpVar+" ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}

				if(paramKey.substring(paramKey.length()- 5 ).equals("_EXEC")){
					
					// Text fields read the key's own value instead of a DT companion; a missing
					// value becomes empty text, and the SQL substr keeps only the first 10
					// characters for the executor and 200 for the description.
					hlpVar = (String)uParMap.get(paramKey);
					if(hlpVar == null){hlpVar = "";}
					hlpVar = hlpVar.replace("'", "''");
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DEBT_RECOVERY_EXECUTOR = substr('"+hlpVar+"',1,10) ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}

				if(paramKey.substring(paramKey.length()- 5 ).equals("_DESC")){
					
					hlpVar = (String)uParMap.get(paramKey);
					if(hlpVar == null){hlpVar = "";}
					hlpVar = hlpVar.replace("'", "''");
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DESCRIPTION = substr('"+hlpVar+"',1,200) ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}
				
				if(paramKey.substring(paramKey.length()- 5 ).equals("_TRPU")){
					
					hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
					if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DEBT_DISCHARGE_CONFIRMED = "+hlpVar+" ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}

				if(paramKey.substring(paramKey.length()- 5 ).equals("_TRPD")){
					
					hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
					if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL advau ";
    				vSqlUpd = vSqlUpd + " SET advau.DEBT_REMISSION_CONFIRMED = "+hlpVar+" ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , advau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE advau.DEBT_VERSION_ID = "+lVersionId+" ";
				}

				// Runs the statement built for this key; a failure is recorded and the loop
				// continues with the next key.
				try{
					Statement updateSt = con.createStatement();
					updateSt.executeUpdate(vSqlUpd);
				}catch(Exception eUpd){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBT_VERSIONS_ALL update problem");
					logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_DEBT_VERSIONS_ALL update problem}");
				}
				
				// set confirmation dates
				if( (debtId>0)&&( (paramKey.substring(paramKey.length()-5).equals("_TRPU"))||(paramKey.substring(paramKey.length()-5).equals("_TRPD")) ) ){
					if( ((String)uParMap.get(paramKey+"DT")).length()>1) {
					    hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
						if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
						
	    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBTS_ALL adau ";
	    				vSqlUpd = vSqlUpd + " SET adau.RECONCILIATION_DATE = "+hlpVar+" ";
	    				vSqlUpd = vSqlUpd + " , adau.LAST_UPDATE_DATE = sysdate ";
	    				vSqlUpd = vSqlUpd + " , adau.LAST_UPDATED_BY = "+userId+" ";
	    				vSqlUpd = vSqlUpd + " WHERE adau.DEBT_ID = "+debtId+" ";
	    				
						try{
							Statement updateSt = con.createStatement();
							updateSt.executeUpdate(vSqlUpd);
						}catch(Exception eUpd){
							gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBTS_ALL update problem");
							logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_DEBTS_ALL update problem}");
						}
					}
				}
			}
		}
		
		// enddate
		if( (paramKey.substring(0,2).equals("I_")) && 
				(paramKey.substring(paramKey.length()-5, paramKey.length()-2).equals("_TM")) ){
		
			// Key layout I_<debtId>_TM plus two characters, for example I_77_TMUK gives debt 77;
			// the user is looked up for any such key, but only _TMUK writes.
			String lDebtIdStr = "";
			int lDebtId = 0;
			lDebtIdStr = paramKey.substring(2, paramKey.length()-5);
			
			lDebtId = 0;
			try{ lDebtId = Integer.valueOf(lDebtIdStr); }catch(Exception eIntDebt){ lDebtId = 0; }

			if(lDebtId>0){
				// get userId from gvUser
				int userId = 0;
				try{
					vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
					Statement usrSt = con.createStatement();
					ResultSet usrRs = usrSt.executeQuery(vSql);
					while(usrRs.next()){
						userId = usrRs.getInt(1);
					}
				}catch(Exception eUsr){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
					logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
					userId = -1; 
				}
				
				// set reconciliation date
				if( (paramKey.substring(paramKey.length()-5).equals("_TMUK")) ){
				    // The reconciliation date comes from the DT companion key, for example
				    // I_77_TMUKDT; empty text clears it to null.
				    hlpVar = ((String)uParMap.get(paramKey+"DT")).replace("'", "''");
					if(hlpVar.length()>0){ hlpVar = "to_date('"+hlpVar+"','"+gvDateFormatXLS+"')";}else{hlpVar = "null"; }
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_DEBTS_ALL adau ";
    				vSqlUpd = vSqlUpd + " SET adau.RECONCILIATION_DATE = "+hlpVar+" ";
    				vSqlUpd = vSqlUpd + " , adau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , adau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE adau.DEBT_ID = "+lDebtId+" ";
    				
					try{
						Statement updateSt = con.createStatement();
						updateSt.executeUpdate(vSqlUpd);
					}catch(Exception eUpd){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBTS_ALL update problem");
						logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_DEBTS_ALL update problem}");
					}
				}
			}
		}
	}
	return;
}

// Update Calendar Maintenance
public static void UpdateProcAAQCCal(	Connection con, Map gConMap, Map sParMap, Map uParMap ){
	// common
	String gvAAQCPrefix = (String)gConMap.get("gvAAQCPrefix");
	String gvUser = (String)gConMap.get("gvUser");
	// SAVE_INSTR picks one of CREATE, DISABLE, CONFIRM, DELETE, DEL_LINE, ADD_LINE, UNMATCH_LINE
	// or CHANGE_DESCR; it must be present since equals is called on it. The per-line key loop at
	// the end runs whatever the instruction is.
	String saveInstr = (String)sParMap.get("SAVE_INSTR");
	// These ids are concatenated unquoted into the SQL, so they have to be numeric text for the
	// statements to parse.
	String debtId = (String)sParMap.get("DEBT_ID");
	String debtVerId = (String)sParMap.get("DEBT_VER_ID");
	String schedVerId = (String)sParMap.get("SCHED_VER_ID");
	
	String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");
	String gvDateFormatXLS = (String)gConMap.get("gvDateFormatXLS");
	String gvDateFormatSql = (String)gConMap.get("gvDateFormatSql");
	String gvDateFormatXUS = (String)gConMap.get("gvDateFormatXUS");

	// gvDateFormatLay reads the user's first date; gvDateFormatSql writes dates that to_date reads
	// back with the gvDateFormatXUS mask, so those two must describe the same layout.
	DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay);
	DateFormat dateSqlFormatter = new SimpleDateFormat(gvDateFormatSql);
	DateFormat dayFormatter = new SimpleDateFormat("dd");
	

	// create calender parameters
	String lCountStr = (String)uParMap.get("I_COUNT");
	int lCount = 0;
	// An absent or non-numeric I_COUNT gives 0, which lets CREATE derive the count from the
	// instalment amount.
	try{ lCount = Integer.valueOf(lCountStr); }catch(Exception eInt){ lCount = 0; }
	
	String lAmountStr = (String)uParMap.get("I_AMOUNT");
	double lAmount = 0;
	// Several parse attempts: 250.5 parses at once, 250,5 fails the first and succeeds after the
	// last one turns the comma into a dot; anything else, including null, ends as 0.
	try{ lAmount = Double.valueOf(lAmountStr); }
	catch(Exception eDouble){ 
		lAmount = 0; 
		try{ lAmount = Double.valueOf(lAmountStr.replace('.',',')); }
		catch(Exception eDouble1){ 
			lAmount = 0;
			try{ lAmount = Double.valueOf(lAmountStr.replace(',','.')); }
			catch(Exception eDouble2){ lAmount = 0; }
		}
	}
	
	String lFirstDateStr = (String)uParMap.get("I_FIRST_DATE");
	String insertDateStr = "";
	Date lFirstDateDate = null;
	Date insertDate = null;
	String monthDayStr = "0";
	String lDayStr = "0";
	// The first date is parsed with the layout format, reformatted for SQL and its day of month
	// kept: a first date on the 15th gives firstDay 15. A parse failure leaves day 0, which later
	// blocks CREATE.
	try{
		lFirstDateDate = dateFormatter.parse(lFirstDateStr);
		lFirstDateStr = dateSqlFormatter.format(lFirstDateDate);
		monthDayStr = dayFormatter.format(lFirstDateDate);
	}catch(Exception eDateF){lFirstDateDate = null; logger.debug(eDateF.getMessage(),eDateF);}
	int monthDay = 0;
	int firstDay = 0;
	try{ monthDay = Integer.valueOf(monthDayStr); }catch(Exception eInt){ monthDay = 0; }
	firstDay = monthDay;
	insertDate = lFirstDateDate;
	
	String hlpVar = "";
	String vSql = "";
	String vSqlUpd = "";
	String lIndex = "";
	int line = 0;
	
	// Insert into Calendar
	if(saveInstr.equals("CREATE")){
		// get userId from gvUser
		int userId = 0;
		// Each instruction branch repeats the FND_USER lookup; 0 means no match and -1 a failed
		// query, and both are written into the audit columns as they are.
		try{
			vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
			Statement usrSt = con.createStatement();
			ResultSet usrRs = usrSt.executeQuery(vSql);
			while(usrRs.next()){
				userId = usrRs.getInt(1);
			}
		}catch(Exception eUsr){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
			logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
			userId = -1; 
		}
		
		// get Target Amount
		double targetAmount = 0;
		// Target of the debt version named by DEBT_VER_ID; 0 when none is found, which stops the
		// calendar creation below.
		try{
			vSql = " select adva.amount_target ";
			vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL adva ";
			vSql = vSql + " where adva.debt_version_id = "+debtVerId+" ";

			Statement amtSt = con.createStatement();
			ResultSet amtRs = amtSt.executeQuery(vSql);
			while(amtRs.next()){
				targetAmount = amtRs.getDouble(1);
			}
		}catch(Exception eInfo){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get Target amount problem");
			logger.warn(eInfo.getMessage()+" => {UpdateFuns : AQC get Target amount info problem}", eInfo);
		}
		
		// specify count when amount is set ...
		if( (lAmount>0) && (lCount == 0) ){
			// Only an instalment amount was given: round the number of instalments and add one if
			// they would fall short. Target 1000 with amount 300 gives round(3.33) = 3, and 900 <
			// 1000 makes it 4.
			lCount = (int)Math.round(targetAmount/lAmount);
			if( (lAmount*lCount )< targetAmount ){lCount++;}
		}
		
		// get new calendar version ...
		int lCalVer = 0;
		// The new schedule version is one above the debt's highest; a debt without schedules gets
		// version 1.
		try{
			vSql = " select max(aischva.sched_ver) from "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL aischva where aischva.debt_id = "+debtId+" ";
			Statement calVerSt = con.createStatement();
			ResultSet calVerRs = calVerSt.executeQuery(vSql);
			while(calVerRs.next()){
				lCalVer = calVerRs.getInt(1);
			}
			lCalVer++;
		}catch(Exception eCase){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_VER_ALL info problem");
			logger.warn(eCase.getMessage()+" => {UpdateFuns : AQC get XXAQC_INST_SCH_VER_ALL info problem}", eCase);
		}
		
		// prepare amounts and insert ...
		if( (lCount>0)&&(targetAmount>0)&&(firstDay>0)){
	
			// begin insert ...
			// Get next costs calendar id from sequence ...
			int calVerId = 0;
			// Creation needs a positive count, a positive target and a parsed first date;
			// otherwise not even the version row is inserted.
			try{
				vSql = " SELECT "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL_SEQ.NEXTVAL FROM DUAL ";
				Statement idSt = con.createStatement();
				ResultSet idRs = idSt.executeQuery(vSql);
				while(idRs.next()){ calVerId = idRs.getInt(1);}
			}catch(Exception eIds){
				gConMap.put("gvErrorMessage", "UpdateFuns : Calendar version Sequence problem");
				logger.warn(eIds.getMessage()+" => {UpdateFuns : Calendar version Sequence problem}", eIds);
			}
			
			vSqlUpd = " INSERT INTO "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL ( SCHED_VER_ID, SCHED_VER, DEBT_ID, DEBT_VERSION_ID, CREATION_DATE, CREATED_BY, LAST_UPDATE_DATE, LAST_UPDATED_BY) ";
			vSqlUpd = vSqlUpd + " VALUES ( "+calVerId+", "+lCalVer+", "+debtId+", "+debtVerId+" ";
			vSqlUpd = vSqlUpd + " , sysdate, "+userId+", sysdate, "+userId+" ";
			vSqlUpd = vSqlUpd + " ) ";
			
			try{
				Statement updateSt = con.createStatement();
				updateSt.executeUpdate(vSqlUpd);
			}catch(Exception eUpd){
				gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_VER_ALL insert problem");
				logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_VER_ALL insert problem}");
			}

			int paidRows = 0;
			double paidAmount = 0;
			
			// get paid instalments from previous version ...
			if(lCalVer>1){
				// For a version after the first, the checked-out lines of the directly previous
				// version are copied first, renumbered from 1 in line order, and their amounts
				// summed into paidAmount so that the new lines only spread the remainder.
				try{
					vSql = " select aischla.sched_line, aischla.amount, aischla.scheduled_payment ";
					vSql = vSql + " , aischla.checked_out_date, aischla.description ";
					vSql = vSql + " from "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL aischla ";
					vSql = vSql + " where aischla.sched_ver_id in ( select aischva.sched_ver_id from "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL aischva ";
					vSql = vSql + " where aischva.debt_id = "+debtId+" ";
					vSql = vSql + " and aischva.sched_ver = "+(lCalVer-1)+" ";
					vSql = vSql + " ) ";
					vSql = vSql + " and aischla.checked_out_date is not null ";
					vSql = vSql + " order by aischla.sched_line ";
					
					Statement calPaidSt = con.createStatement();
					ResultSet calPaidRs = calPaidSt.executeQuery(vSql);
					while(calPaidRs.next()){
						// save paid instalments in new version ...
						paidRows++;
						// get new calendar line id
						int calLineId = 0;
						// Each copied line takes a fresh id; these queries and inserts run on new
						// Statements while the result set of paid lines is still open.
						try{
							vSql = " SELECT "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL_SEQ.NEXTVAL FROM DUAL ";
							Statement idSt = con.createStatement();
							ResultSet idRs = idSt.executeQuery(vSql);
							while(idRs.next()){ calLineId = idRs.getInt(1);}
						}catch(Exception eIds){
							gConMap.put("gvErrorMessage", "UpdateFuns : Calendar line Sequence problem");
							logger.warn(eIds.getMessage()+" => {UpdateFuns : Calendar line Sequence problem}", eIds);
						}
			    		
						try{insertDateStr = dateSqlFormatter.format(calPaidRs.getDate(3));}catch(Exception eDateI){logger.debug(eDateI.getMessage(),eDateI);}
						
						paidAmount = paidAmount + calPaidRs.getDouble(2);
						vSqlUpd = " INSERT INTO "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL ( SCHED_LINE_ID, SCHED_LINE, SCHED_VER_ID, AMOUNT, SCHEDULED_PAYMENT ";
						vSqlUpd = vSqlUpd + ", CHECKED_OUT_DATE, DESCRIPTION, CREATION_DATE, CREATED_BY, LAST_UPDATE_DATE, LAST_UPDATED_BY) ";
						vSqlUpd = vSqlUpd + " VALUES ( "+calLineId+", "+paidRows+", "+calVerId+", "+calPaidRs.getDouble(2)+", to_date('"+insertDateStr+"','"+gvDateFormatXUS+"') ";
						try{insertDateStr = dateSqlFormatter.format(calPaidRs.getDate(4));}catch(Exception eDateI){logger.debug(eDateI.getMessage(),eDateI); insertDateStr = ""; }
						vSqlUpd = vSqlUpd + " , to_date('"+insertDateStr+"','"+gvDateFormatXUS+"') ";
						if(calPaidRs.getString(5)!=null){vSqlUpd = vSqlUpd + " , '"+calPaidRs.getString(5).replace("'", "''")+"' ";}else{vSqlUpd = vSqlUpd + " , null ";}
						vSqlUpd = vSqlUpd + " , sysdate, "+userId+", sysdate, "+userId+" ";
						vSqlUpd = vSqlUpd + " ) ";
						
						try{
							Statement updateSt = con.createStatement();
							updateSt.executeUpdate(vSqlUpd);
						}catch(Exception eUpd){
							gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL insert problem");
							logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_LINE_ALL insert problem}");
						}
					}
				}catch(Exception eCase){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC insert XXAQC_INST_SCH_LINE_ALL info problem");
					logger.warn(eCase.getMessage()+" => {UpdateFuns : AQC insert XXAQC_INST_SCH_LINE_ALL info problem}", eCase);
				}
			}
			
			// Prepare calendar amounts and times ...
			double monthAmount =Math.round((targetAmount-paidAmount)/lCount);
			// With a fixed instalment the count becomes floor(remainder / amount) + paid lines +
			// 1. Remainder 1000 and amount 300 give 3 + 0 + 1 = 4 lines of 300, 300, 300 and 100;
			// remainder 900 also gives 4, but the last line would be 0 and is skipped.
			if(lAmount > 0){
				monthAmount = lAmount;
				lCount = (int)((targetAmount-paidAmount)/monthAmount)+paidRows+1;
			}
			double countedAmount = paidAmount;
			double insertAmount = monthAmount;

			// Line numbers continue after the copied paid lines, so with two paid lines the first
			// new line is number 3.
			for(int i=1+paidRows; i<=lCount; i++){
				// The last line takes whatever is still unassigned, so the calendar sums to the
				// target: with shares of 333 for 1000 over three lines, the third is 1000 - 666 =
				// 334.
				if(i==lCount){ 
					insertAmount = targetAmount - countedAmount;
				}
				try{insertDateStr = dateSqlFormatter.format(insertDate);}catch(Exception eDateI){logger.debug(eDateI.getMessage(),eDateI);}

				// A line whose amount is zero or less is not inserted, but its number is still
				// used and the date still moves on.
				if(insertAmount>0){
					// get new calendar line id
					int calLineId = 0;
					try{
						vSql = " SELECT "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL_SEQ.NEXTVAL FROM DUAL ";
						Statement idSt = con.createStatement();
						ResultSet idRs = idSt.executeQuery(vSql);
						while(idRs.next()){ calLineId = idRs.getInt(1);}
					}catch(Exception eIds){
						gConMap.put("gvErrorMessage", "UpdateFuns : Calendar line Sequence problem");
						logger.warn(eIds.getMessage()+" => {UpdateFuns : Calendar line Sequence problem}", eIds);
					}
		    		
					// Insert line into calendar
					vSqlUpd = " INSERT INTO "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL ( SCHED_LINE_ID, SCHED_LINE, SCHED_VER_ID, AMOUNT, SCHEDULED_PAYMENT ";
					vSqlUpd = vSqlUpd + ", CREATION_DATE, CREATED_BY, LAST_UPDATE_DATE, LAST_UPDATED_BY) ";
					vSqlUpd = vSqlUpd + " VALUES ( "+calLineId+", "+i+", "+calVerId+", "+insertAmount+", to_date('"+insertDateStr+"','"+gvDateFormatXUS+"') ";
					vSqlUpd = vSqlUpd + " , sysdate, "+userId+", sysdate, "+userId+" ";
					vSqlUpd = vSqlUpd + " ) ";
					
					try{
						Statement updateSt = con.createStatement();
						updateSt.executeUpdate(vSqlUpd);
					}catch(Exception eUpd){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL insert problem");
						logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_LINE_ALL insert problem}");
					}
		    	}
	            
	          // next month further to next month
	          countedAmount = countedAmount + insertAmount;
	          // Calls IncDate until the day of month reads 01, then the counter below brings the
	          // date to the first instalment's day within that month.
	          insertDate = GlobalFuns.IncDate(insertDate);
	          lDayStr = dayFormatter.format(insertDate);
	          while(!lDayStr.equals("01")){
	        	  insertDate = GlobalFuns.IncDate(insertDate);
	        	  lDayStr = dayFormatter.format(insertDate);
	          }
	          monthDay =0;
	          // A day that does not parse becomes 32, which never equals shift, so the stepping
	          // below stops.
	          try{ monthDay = Integer.valueOf(lDayStr); }catch(Exception eInt){ monthDay = 32; }
	          int shift = 1;
	          // Steps on while the day matches the counter and the counter is below firstDay. For
	          // firstDay 15 it ends with the day reading 15 and shift 15. For firstDay 31 in a
	          // 30-day month the day reads 30 with shift 30, one more step reaches the 1st of the
	          // next month with shift 31, and the loop stops.
	          while ( (monthDay == shift) &&(shift < firstDay) ) {
	        	  insertDate = GlobalFuns.IncDate(insertDate);
	        	  lDayStr = dayFormatter.format(insertDate);
	        	  monthDay =0;
	        	  try{ monthDay = Integer.valueOf(lDayStr); }catch(Exception eInt){ monthDay = 32; }
	        	  shift++;
	          }
	          // Landing on a 1st that the counter did not expect means the month was too short, so
	          // DecDate steps back once and the instalment falls on the 30th in the example above.
	          // For firstDay 1 the date stays on the 1st, since day and counter both equal 1.
	          if( (monthDay != shift) &&(monthDay == 1)) {
	        	  insertDate = GlobalFuns.DecDate(insertDate);
	          }

	        }
		}
	}

	// Disable calendar
	if(saveInstr.equals("DISABLE")){
		// get userId from gvUser
		int userId = 0;
		try{
			vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
			Statement usrSt = con.createStatement();
			ResultSet usrRs = usrSt.executeQuery(vSql);
			while(usrRs.next()){
				userId = usrRs.getInt(1);
			}
		}catch(Exception eUsr){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
			logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
			userId = -1; 
		}
		
        // Disables every active schedule of the debt version, not only the one in SCHED_VER_ID.
        vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL xaischvau ";
        vSqlUpd = vSqlUpd + " SET xaischvau.DISABLE_DATE = sysdate ";
        vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATE_DATE = sysdate ";
        vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATED_BY = "+userId+" ";
        vSqlUpd = vSqlUpd + " WHERE xaischvau.DEBT_VERSION_ID = "+debtVerId+" ";
        vSqlUpd = vSqlUpd + " AND xaischvau.DISABLE_DATE is null ";
        
		try{
			Statement updateSt = con.createStatement();
			updateSt.executeUpdate(vSqlUpd);
		}catch(Exception eUpd){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_VER_ALL disable problem");
			logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_VER_ALL disable problem}");
		}
	}

	// Confirm calendar
	if(saveInstr.equals("CONFIRM")){
		// get userId from gvUser
		int userId = 0;
		try{
			vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
			Statement usrSt = con.createStatement();
			ResultSet usrRs = usrSt.executeQuery(vSql);
			while(usrRs.next()){
				userId = usrRs.getInt(1);
			}
		}catch(Exception eUsr){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
			logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
			userId = -1; 
		}
		
        // Confirms only the given schedule, and only while it is not disabled.
        vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL xaischvau ";
        vSqlUpd = vSqlUpd + " SET xaischvau.CONFIRM_DATE = sysdate ";
        vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATE_DATE = sysdate ";
        vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATED_BY = "+userId+" ";
        vSqlUpd = vSqlUpd + " WHERE xaischvau.DEBT_VERSION_ID = "+debtVerId+" ";
        vSqlUpd = vSqlUpd + " AND xaischvau.SCHED_VER_ID = "+schedVerId+" ";
        vSqlUpd = vSqlUpd + " AND xaischvau.DISABLE_DATE is null ";
        
		try{
			Statement updateSt = con.createStatement();
			updateSt.executeUpdate(vSqlUpd);
		}catch(Exception eUpd){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_VER_ALL confirm problem");
			logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_VER_ALL confirm problem}");
		}
	}

	// Delete Calendar
	if(saveInstr.equals("DELETE")){
		
        // Removes the schedule's lines and then the schedule version; the two statements run
        // separately, so if the second fails the lines are already gone.
        vSqlUpd = " DELETE FROM "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xaischlad ";
        vSqlUpd = vSqlUpd + " WHERE xaischlad.SCHED_VER_ID = "+schedVerId+" ";
		try{
			Statement updateSt = con.createStatement();
			updateSt.executeUpdate(vSqlUpd);
		}catch(Exception eUpd){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL delete problem");
			logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_LINE_ALL delete problem}");
		}
		
        vSqlUpd = " DELETE FROM "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL xaischvad ";
        vSqlUpd = vSqlUpd + " WHERE xaischvad.SCHED_VER_ID = "+schedVerId+" ";
        
		try{
			Statement delSt = con.createStatement();
			delSt.executeUpdate(vSqlUpd);
		}catch(Exception eDel){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_VER_ALL delete problem");
			logger.warn(eDel.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_VER_ALL delete problem}");
		}
	}

	// Delete Calendar LAST Line
	if(saveInstr.equals("DEL_LINE")){
		
        // Removes the line with the highest line number in the schedule, whether or not it has
        // been checked out.
        vSqlUpd = " DELETE FROM "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xaischlad ";
        vSqlUpd = vSqlUpd + " WHERE xaischlad.SCHED_VER_ID = "+schedVerId+" ";
        vSqlUpd = vSqlUpd + " AND xaischlad.SCHED_LINE in ( ";
        vSqlUpd = vSqlUpd + " select max(xline.sched_line) from "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xline ";
        vSqlUpd = vSqlUpd + " where xline.SCHED_VER_ID = "+schedVerId+" ";
        vSqlUpd = vSqlUpd + " ) ";
        
		try{
			Statement updateSt = con.createStatement();
			updateSt.executeUpdate(vSqlUpd);
		}catch(Exception eUpd){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL delete problem");
			logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_LINE_ALL delete problem}");
		}
		
	}

	// Add Calendar LAST Line
	if(saveInstr.equals("ADD_LINE")){
		
		// get userId from gvUser
		int userId = 0;
		try{
			vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
			Statement usrSt = con.createStatement();
			ResultSet usrRs = usrSt.executeQuery(vSql);
			while(usrRs.next()){
				userId = usrRs.getInt(1);
			}
		}catch(Exception eUsr){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
			logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
			userId = -1; 
		}

		// get Debt Amount
		double debtAmount = 0;
		try{
			// Debt amount, calendar total and last line number are read separately; a failed read
			// leaves 0, 0 or -1 respectively.
			vSql = "select adva.amount_target from "+gvAAQCPrefix+".XXAQC_DEBT_VERSIONS_ALL adva ";
			vSql = vSql + " where adva.debt_version_id = "+debtVerId+" ";
			
			Statement dbtAmtSt = con.createStatement();
			ResultSet dbtAmtRs = dbtAmtSt.executeQuery(vSql);
			while(dbtAmtRs.next()){
				debtAmount = dbtAmtRs.getDouble(1);
			}
		}catch(Exception eDbtAmt){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_DEBT_VERSIONS_ALL Debt amount info problem");
			logger.warn(eDbtAmt.getMessage()+" => {UpdateFuns : AQC get XXAQC_DEBT_VERSIONS_ALL Debt amount info problem}", eDbtAmt);
			debtAmount = 0.0; 
		}
		
		// get Calendar Amount
		double calAmount = 0;
		try{
			vSql = " select sum(xischla.amount) from "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xischla ";
			vSql = vSql + " where xischla.sched_ver_id = "+schedVerId+" ";
			
			Statement calAmtSt = con.createStatement();
			ResultSet calAmtRs = calAmtSt.executeQuery(vSql);
			while(calAmtRs.next()){
				calAmount = calAmtRs.getDouble(1);
			}
		}catch(Exception eCalAmt){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL Calendar amount info problem");
			logger.warn(eCalAmt.getMessage()+" => {UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL Calendar amount info problem}", eCalAmt);
			calAmount = 0.0; 
		}

		// get Last line
		int lastNum = 0;
		try{
			vSql = " select max(xischla.sched_line) from "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xischla ";
			vSql = vSql + " where xischla.sched_ver_id = "+schedVerId+" ";
			
			Statement lastSt = con.createStatement();
			ResultSet lastRs = lastSt.executeQuery(vSql);
			while(lastRs.next()){
				lastNum = lastRs.getInt(1);
			}
		}catch(Exception eLast){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL max line info problem");
			logger.warn(eLast.getMessage()+" => {UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL max line info problem}", eLast);
			lastNum = -1; 
		}

		// An empty schedule has max null, read as 0, so no line is added; -1 from a failed query
		// also skips.
		if(lastNum > 0){
			
			// get last date in calendar
			Date lastDate = null;
			try{
				vSql = " select max(xischla.scheduled_payment) from "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xischla ";
				vSql = vSql + " where xischla.sched_ver_id = "+schedVerId+" ";
				
				Statement lastSt = con.createStatement();
				ResultSet lastRs = lastSt.executeQuery(vSql);
				while(lastRs.next()){
					lastDate = lastRs.getDate(1);
				}
			}catch(Exception eLast){
				gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL max date info problem");
				logger.warn(eLast.getMessage()+" => {UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL max date info problem}", eLast);
				lastDate = null; 
			}

			// get first day in calendar
			firstDay = 0;
			try{
				// Day of month of the earliest payment, so the added line keeps the schedule's
				// payment day.
				vSql = " select to_number(to_char(min(xischla.scheduled_payment),'DD')) from "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xischla ";
				vSql = vSql + " where xischla.sched_ver_id = "+schedVerId+" ";
				
				Statement frstSt = con.createStatement();
				ResultSet frstRs = frstSt.executeQuery(vSql);
				while(frstRs.next()){
					firstDay = frstRs.getInt(1);
				}
			}catch(Exception eFirst){
				gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL first day info problem");
				logger.warn(eFirst.getMessage()+" => {UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL first day info problem}", eFirst);
				firstDay = 0; 
			}
			
			// get date of new entry
			Date newDate = GlobalFuns.AddCalMonth(lastDate, firstDay);
			try{insertDateStr = dateSqlFormatter.format(newDate);}catch(Exception eDateI){logger.debug(eDateI.getMessage(),eDateI);}

			// get new calendar line id
			int calLineId = 0;
			try{
				vSql = " SELECT "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL_SEQ.NEXTVAL FROM DUAL ";
				Statement idSt = con.createStatement();
				ResultSet idRs = idSt.executeQuery(vSql);
				while(idRs.next()){ calLineId = idRs.getInt(1);}
			}catch(Exception eIds){
				gConMap.put("gvErrorMessage", "UpdateFuns : Calendar line Sequence problem");
				logger.warn(eIds.getMessage()+" => {UpdateFuns : Calendar line Sequence problem}", eIds);
			}

			double insertAmount = debtAmount - calAmount;
			// The new line covers what the calendar still lacks of the debt, for example debt 1000
			// and lines summing 900 give 100; if the lines already exceed the debt the amount is
			// set to 100, and an exact match inserts a line of 0.
			if(insertAmount < 0){insertAmount = 100;}
			// Insert line into calendar
			vSqlUpd = " INSERT INTO "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL ( SCHED_LINE_ID, SCHED_LINE, SCHED_VER_ID, AMOUNT, SCHEDULED_PAYMENT ";
			vSqlUpd = vSqlUpd + ", CREATION_DATE, CREATED_BY, LAST_UPDATE_DATE, LAST_UPDATED_BY) ";
			// The new line is numbered one above the last, for example 12 after 11.
			vSqlUpd = vSqlUpd + " VALUES ( "+calLineId+", "+(lastNum+1)+", "+schedVerId+", "+insertAmount+", to_date('"+insertDateStr+"','"+gvDateFormatXUS+"') ";
			vSqlUpd = vSqlUpd + " , sysdate, "+userId+", sysdate, "+userId+" ";
			vSqlUpd = vSqlUpd + " ) ";
			
			try{
				Statement updateSt = con.createStatement();
				updateSt.executeUpdate(vSqlUpd);
			}catch(Exception eUpd){
				gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL insert problem");
				logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_LINE_ALL insert problem}");
			}
		}
		
	}

	
	// Unmatch Calendar
	if(saveInstr.equals("UNMATCH_LINE")){
		// get userId from gvUser
		int userId = 0;
		try{
			vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
			Statement usrSt = con.createStatement();
			ResultSet usrRs = usrSt.executeQuery(vSql);
			while(usrRs.next()){
				userId = usrRs.getInt(1);
			}
		}catch(Exception eUsr){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
			logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
			userId = -1; 
		}
		
        // Clears the checked-out date of one line per call: the checked-out line with the highest
        // line id in this schedule.
        vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL xaischvau ";
        vSqlUpd = vSqlUpd + " SET xaischvau.CHECKED_OUT_DATE = NULL ";
        vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATE_DATE = sysdate ";
        vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATED_BY = "+userId+" ";
        vSqlUpd = vSqlUpd + " WHERE xaischvau.SCHED_VER_ID = "+schedVerId+" ";
        vSqlUpd = vSqlUpd + " AND xaischvau.SCHED_LINE_ID in ( ";
        vSqlUpd = vSqlUpd + " select max(last_line.sched_line_id) from "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL last_line ";
        vSqlUpd = vSqlUpd + " where last_line.sched_ver_id = xaischvau.SCHED_VER_ID ";
        vSqlUpd = vSqlUpd + " and last_line.checked_out_date is not null ";
        vSqlUpd = vSqlUpd + " ) ";
        
		try{
			Statement updateSt = con.createStatement();
			updateSt.executeUpdate(vSqlUpd);
		}catch(Exception eUpd){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL unmatch problem");
			logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_LINE_ALL unmatch problem}");
		}
	}

	// Save Calendar description
	if(saveInstr.equals("CHANGE_DESCR")){
		// get userId from gvUser
		int userId = 0;
		try{
			vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
			Statement usrSt = con.createStatement();
			ResultSet usrRs = usrSt.executeQuery(vSql);
			while(usrRs.next()){
				userId = usrRs.getInt(1);
			}
		}catch(Exception eUsr){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
			logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
			userId = -1; 
		}
		
		// Description from I_SCHED_DESCR; absent gives empty text, and quotes are doubled for the
		// SQL literal.
		hlpVar = (String)uParMap.get("I_SCHED_DESCR");
		if(hlpVar == null){hlpVar = "";}
		hlpVar = hlpVar.replace("'", "''");
		
        vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_INST_SCH_VER_ALL xaischvau ";
        vSqlUpd = vSqlUpd + " SET xaischvau.DESCRIPTION = '"+hlpVar+"' ";
        vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATE_DATE = sysdate ";
        vSqlUpd = vSqlUpd + " , xaischvau.LAST_UPDATED_BY = "+userId+" ";
        vSqlUpd = vSqlUpd + " WHERE xaischvau.DEBT_VERSION_ID = "+debtVerId+" ";
        vSqlUpd = vSqlUpd + " AND xaischvau.SCHED_VER_ID = "+schedVerId+" ";
        vSqlUpd = vSqlUpd + " AND xaischvau.DISABLE_DATE is null ";
        
		try{
			Statement updateSt = con.createStatement();
			updateSt.executeUpdate(vSqlUpd);
		}catch(Exception eUpd){
			gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_VER_ALL description problem");
			logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_VER_ALL description problem}");
		}
	}
	
	// Per-line keys: I_<lineId>_CHCK marks a line checked out now, _CLDE sets its description and
	// _CAMT its amount, for example I_314_CAMT. An amount is accepted only if it parses after
	// commas become dots, so 12,50 passes as 12.50. Keys shorter than five characters make
	// substring throw.
	Iterator paramIt = uParMap.keySet().iterator();
	String paramKey = null;
	while(paramIt.hasNext()){
		paramKey = (String)paramIt.next();

		// Update Items
		if( (paramKey.substring(0,2).equals("I_")) && 
				( (paramKey.substring(paramKey.length()-5).equals("_CHCK")) ||
						((paramKey.substring(paramKey.length()-5).equals("_CAMT"))&&isNumber(String.valueOf(uParMap.get(paramKey)).replace(',', '.'))) ||
						(paramKey.substring(paramKey.length()-5).equals("_CLDE")) ) ){
			
			String lLineIdStr = "";
			int lLineId = 0;
			lLineIdStr = paramKey.substring(2, paramKey.length()-5);
			
			lLineId = 0;
			try{ lLineId = Integer.valueOf(lLineIdStr); }catch(Exception eIntVersion){ lLineId = 0; }

			if(lLineId>0){
				
				// get userId from gvUser
				int userId = 0;
				try{
					vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
					Statement usrSt = con.createStatement();
					ResultSet usrRs = usrSt.executeQuery(vSql);
					while(usrRs.next()){
						userId = usrRs.getInt(1);
					}
				}catch(Exception eUsr){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
					logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
					userId = -1; 
				}

				// Checked Out Date
				if(paramKey.substring(paramKey.length()- 5 ).equals("_CHCK")){
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL adlau ";
    				vSqlUpd = vSqlUpd + " SET adlau.CHECKED_OUT_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , adlau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , adlau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE adlau.SCHED_LINE_ID = "+lLineId+" ";
				}
				
				// Line Description
				if(paramKey.substring(paramKey.length()- 5 ).equals("_CLDE")){
					
					hlpVar = (String)uParMap.get(paramKey);
					hlpVar = GlobalFuns.RenameStrAll(hlpVar, "'","''");
					
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL adlau ";
    				vSqlUpd = vSqlUpd + " SET adlau.DESCRIPTION = '"+hlpVar+"' ";
    				vSqlUpd = vSqlUpd + " , adlau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , adlau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE adlau.SCHED_LINE_ID = "+lLineId+" ";
				}

				// Amount
				if(paramKey.substring(paramKey.length()- 5 ).equals("_CAMT")){
					vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL adlau ";
		            // The amount is first written exactly as typed; a comma form such as 12,50
		            // breaks the statement, and the catch below retries with the comma replaced by
		            // a dot.
		            vSqlUpd = vSqlUpd + " SET adlau.AMOUNT = "+((String)uParMap.get(paramKey))+" ";
		            vSqlUpd = vSqlUpd + " , adlau.LAST_UPDATE_DATE = sysdate ";
		            vSqlUpd = vSqlUpd + " , adlau.LAST_UPDATED_BY = "+userId+" ";
		            vSqlUpd = vSqlUpd + " WHERE adlau.SCHED_LINE_ID = "+lLineId+" ";
				}
			
				try{
					Statement updateSt = con.createStatement();
					updateSt.executeUpdate(vSqlUpd);
				}catch(Exception eUpd){
					// Checkbox and description failures are reported at once; an amount failure is
					// reported only when the retry also fails.
					if((paramKey.substring(paramKey.length()-5).equals("_CHCK"))||(paramKey.substring(paramKey.length()-5).equals("_CLDE"))){
						gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL update problem");
						logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_LINE_ALL update problem}");
					}
					if(paramKey.substring(paramKey.length()-5).equals("_CAMT")){
		                vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_INST_SCH_LINE_ALL adlau ";
		                vSqlUpd = vSqlUpd + " SET adlau.AMOUNT = "+((String)uParMap.get(paramKey)).replace(',', '.')+" ";
		                vSqlUpd = vSqlUpd + " , adlau.LAST_UPDATE_DATE = sysdate ";
		                vSqlUpd = vSqlUpd + " , adlau.LAST_UPDATED_BY = "+userId+" ";
		                vSqlUpd = vSqlUpd + " WHERE adlau.SCHED_LINE_ID = "+lLineId+" ";
						try{
							Statement secondSt = con.createStatement();
							secondSt.executeUpdate(vSqlUpd);
						}catch(Exception eScnd){
							gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_INST_SCH_LINE_ALL update problem");
							logger.warn(eScnd.getMessage()+" => {UpdateFun : AQC get XXAQC_INST_SCH_LINE_ALL update problem}");
						}
					}
				}
			}
		}

		// Update Receipts
		if( (paramKey.substring(0,2).equals("I_")) && 
				( (paramKey.substring(paramKey.length()-5).equals("_RCCF")) || 
						(paramKey.substring(paramKey.length()-5).equals("_RCUC")) || 
						(paramKey.substring(paramKey.length()-5).equals("_RCRE")) ) ){
			
			// Receipt keys: I_<receiptId>_RCCF confirms the receipt and assigns it to DEBT_ID,
			// _RCUC marks it unconfirmed while keeping its debt, _RCRE revokes it.
			String lLineIdStr = "";
			int lLineId = 0;
			lLineIdStr = paramKey.substring(2, paramKey.length()-5);
			
			lLineId = 0;
			try{ lLineId = Integer.valueOf(lLineIdStr); }catch(Exception eIntVersion){ lLineId = 0; }

			if(lLineId>0){
				
				// get userId from gvUser
				int userId = 0;
				try{
					vSql = " select usr.user_id from apps.FND_USER usr where usr.user_name = '"+gvUser+"' "; 
					Statement usrSt = con.createStatement();
					ResultSet usrRs = usrSt.executeQuery(vSql);
					while(usrRs.next()){
						userId = usrRs.getInt(1);
					}
				}catch(Exception eUsr){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get FND_USER info problem");
					logger.warn(eUsr.getMessage()+" => {UpdateFuns : AQC get FND_USER info problem}", eUsr);
					userId = -1; 
				}

				// Assign
				if(paramKey.substring(paramKey.length()- 5 ).equals("_RCCF")){
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_RECEIPTS_ALL xarau ";
    				vSqlUpd = vSqlUpd + " SET xarau.CONFIRM_ASSIGN = 'Y' ";
    				vSqlUpd = vSqlUpd + " , xarau.DEBT_ID = "+debtId+" ";
    				vSqlUpd = vSqlUpd + " , xarau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , xarau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE xarau.RECEIPT_ID = "+lLineId+" ";
				}
				
				// Unassign
				if(paramKey.substring(paramKey.length()- 5 ).equals("_RCUC")){
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_RECEIPTS_ALL xarau ";
    				vSqlUpd = vSqlUpd + " SET xarau.CONFIRM_ASSIGN = 'N' ";
    				vSqlUpd = vSqlUpd + " , xarau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , xarau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE xarau.RECEIPT_ID = "+lLineId+" ";
				}
				
				// Revoked
				if(paramKey.substring(paramKey.length()- 5 ).equals("_RCRE")){
    				// Setting REVOKED drops the receipt from the paid sums in UpdateProcAAQC,
    				// which only count receipts whose revoked is null.
    				vSqlUpd = " UPDATE "+gvAAQCPrefix+".XXAQC_RECEIPTS_ALL xarau ";
    				vSqlUpd = vSqlUpd + " SET xarau.REVOKED = sysdate ";
    				vSqlUpd = vSqlUpd + " , xarau.LAST_UPDATE_DATE = sysdate ";
    				vSqlUpd = vSqlUpd + " , xarau.LAST_UPDATED_BY = "+userId+" ";
    				vSqlUpd = vSqlUpd + " WHERE xarau.RECEIPT_ID = "+lLineId+" ";
				}

				try{
					Statement updateSt = con.createStatement();
					updateSt.executeUpdate(vSqlUpd);
				}catch(Exception eUpd){
					gConMap.put("gvErrorMessage", "UpdateFuns : AQC get XXAQC_RECEIPTS_ALL update problem");
					logger.warn(eUpd.getMessage()+" => {UpdateFun : AQC get XXAQC_RECEIPTS_ALL update problem}");
				}
			}
		}
		
	}
	
	return;
}

// Process User details changes
public static void UpdateProcUserAdmin( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	

	// Passes the maps unchanged; any message the helper stores under gvErrorMessage reaches the
	// caller through UpdateProc as gvErrorUpdateMessage.
	ResponsibilityFuns.UpdateProcUserAdmin(con, gConMap, sParMap, uParMap );
	
	return;
}

// Process User details LDAP
public static void UpdateProcUserLDAPAdmin( Map gConMap, Map sParMap, Map uParMap ){

	// The LDAP variant receives no database connection, only the three maps.
	LDAPUserRespons.UpdateProcUserLDAPAdmin( gConMap, sParMap, uParMap );

	return;
}

// Process user's organization details changes
public static void UpdateProcUsrOrgAdmin( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	OrgSoBFuns.UpdateProcUsrOrgAdmin( con, gConMap, sParMap, uParMap );

	return;
}

// Process user's organization details LDAP
public static void UpdateProcUsrOrgLDAPAdmin( Connection con, Map gConMap, Map sParMap, Map uParMap ){

	OrgSoBFuns.UpdateProcUsrOrgAdmin( con, gConMap, sParMap, uParMap );

	return;
}


// Process Group maintenance
public static void UpdateProcGrpDefAdmin( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	// Used by both the group definition page and the dashboard page.
	ReportGrpSave.UpdateProcGrpDefAdmin( con, gConMap, sParMap, uParMap );

	return;
}

// Trx maintenance
public static void UpdateProcUsrTrxAdmin( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	UserTrxSave.UpdateProcUsrTrxAdmin( con, gConMap, sParMap, uParMap );

	return;
}

// Dyn Field maintenance
public static void UpdateProcDynFldAdmin( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	// Shared by the report dynamic field page and the base page field page.
	StatRepsDynFld.UpdateProcDynFldAdmin( con, gConMap, sParMap, uParMap );

	return;
}

// BDG Rule insert
public static void UpdateProcRuleIns( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	return;
}

// BDG Rule & item update
public static void UpdateProcRuleUpd( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	return;
}

// BDG user permissions insert
public static void UpdateProcUsrPermisIns( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	return;
}

// BDG copy chain of plans in new version 
public static void UpdateProcUsrPlanCopyVerse( Connection con, Map gConMap, Map sParMap, Map uParMap, String pSaveInstr ){
	
	return;
}

// BDG update reference
public static void UpdateProcReferUpd( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	return;
}

// BDG load reference
public static void UpdateProcReferLoad( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	return;
}

// BDG user maintenance BudgetPlanUser 
public static void UpdateProcUsrDepAdmin( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	return;
}

// BDG calculate on line
public static void ApplyCalcOnLine( Connection con, Map gConMap, Map sParMap, Map uParMap ){
	
	return;
}

}
