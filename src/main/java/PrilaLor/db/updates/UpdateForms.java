/*
 * Renders, as HTML written to the given PrintWriter, one page for a single debt version's
 * installment schedule and the payments received against it, reading from database tables named
 * with a configured schema prefix. AAQCCalPage queries header data and the active schedule, then
 * emits a save form whose buttons run small scripts that set the hidden SAVE_INSTR field before
 * submitting. It then hands the schedule lines and the receipts to Search.Search with column maps
 * and layout lists it builds itself. It also writes keys into gConMap that later code reads:
 * gvTransVariable01, gvTransVariable02, gvSearchTableFullWidth and gvRunResetVar. The other public
 * page methods have empty bodies.
 */
package PrilaLor.db.updates;

import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.LayoutVars;
import PrilaLor.db.SearchFormRng;
import PrilaLor.db.dna.Search;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class UpdateForms 
{
	/**
	 * Date-parse failures go to debug, header and total query failures to warn, and the remaining
	 * query and close failures to error; none of them stops the page.
	 */
	static Logger logger = Logger.getLogger(UpdateForms.class);
	
	/**
	 * Looks up display text for a key in the shared language map; the cast assumes every stored
	 * value is a String.
	 */
	private static String GetLang(String pCode)
	{
		return (String)(GlobalLangs.langMap.get(pCode));
	}

	// escapes text for use inside an HTML attribute value
	private static String HtmlAttr(String pStr)
	{
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again: "a<b" becomes "a&lt;b", whereas replacing & last would turn it into
		// "a&amp;lt;b". String.valueOf turns a null argument into the text "null".
		return String.valueOf(pStr).replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Writes the whole page in a fixed order: scripts, header rows, schedule form or creation
	 * form, schedule table, then the receipts section. Each query opens its own Statement and
	 * closes it in a finally block or right after use, and a failed query only logs, leaving the
	 * defaults in place.
	 */
	public static void AAQCCalPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap)
	{
		String gvUrl = (String)(gConMap.get("gvUrl"));
		String gnPTypeIdAAQCCalendar = (String)(gConMap.get("gnPTypeIdAAQCCalendar"));
		String gvSearchFormBGColor = (String)(gConMap.get("gvSearchFormBGColor"));
		// Schema prefix put in front of every table name in the queries below.
		String gvAAQCPrefix = (String)(gConMap.get("gvAAQCPrefix"));
		String gvDateFormatLay = (String)(gConMap.get("gvDateFormatLay"));
		String gvDateFormatXLS = (String)(gConMap.get("gvDateFormatXLS"));
		String gvDateFormatSql = (String)(gConMap.get("gvDateFormatSql"));
		String gvDateFormatXUS = (String)(gConMap.get("gvDateFormatXUS"));

		String saveInstr = (String)(sParMap.get("SAVE_INSTR"));

		String debtId = (String)(sParMap.get("DEBT_ID"));
		String debtVerId = (String)(sParMap.get("DEBT_VER_ID"));
		// the ids are written straight into the SQL text, so only plain numbers are accepted
		if (debtId != null && !debtId.trim().matches("-?\\d*")) debtId = "0";
		if (debtVerId != null && !debtVerId.trim().matches("-?\\d*")) debtVerId = "0";
		
		// Today's date in layout format, used to pre-fill the first-installment date field of the
		// creation form.
		Date systemDate = new Date();
		DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay); 
		DateFormat dateSqlFormatter = new SimpleDateFormat(gvDateFormatSql); 
		String sysDateStr = dateFormatter.format(systemDate);
		
		String sSS = (String)(sParMap.get("S_SS"));
		String sVS = (String)(sParMap.get("S_VS"));
		String sXShowRevoked = (String)(sParMap.get("S_XSHOW_REVOKED"));
		String sXShowUnconfirmed = (String)(sParMap.get("S_XSHOW_UNCONFIRMED"));
		String sDate = (String)(sParMap.get("S_DATE"));
		String sDateLay = "";
		Date sDateDate = null;
		try
		{
			// S_DATE arrives in layout format and is re-formatted twice: in SQL format for the
			// receipt filter and in layout format for redisplay. Text that does not parse leaves
			// sDateDate null, which later means no date filter and an empty date field.
			sDateDate = dateFormatter.parse(sDate);
			sDate = dateSqlFormatter.format(sDateDate); 
			sDateLay = dateFormatter.format(sDateDate);
		}
		catch (Exception eDate)
		{
			sDateDate = null;
			logger.debug(eDate.getMessage(), eDate);
		}
		

	    double debtAmount = 0.0;
	    String lSS = "";
	    String debtCloseFlag = "";
		// Reads the header row for the debt and version; the outer join keeps a debt without a
		// distributor row, with a null name. Column 7 turns the reconciliation date into the close
		// flag 'Y' or 'N'.
		String vSql = "select ada.part_distributor_no zisk_no , apdmv.part_full_name jmeno, to_char(ada.case_no) case_no, to_char(adva.debt_version) ver_no ";
		vSql = vSql + " , adva.amount_target, ada.ss ";
		vSql = vSql + " , decode(ada.reconciliation_date,NULL,'N','Y') ";
		vSql = vSql + " from "+ gvAAQCPrefix +".XXAQC_DEBTS_ALL ada ";
		vSql = vSql + " , "+ gvAAQCPrefix +".XXAQC_PART_DISTRIBUTORS_MV apdmv ";
		vSql = vSql + " , "+ gvAAQCPrefix +".XXAQC_DEBT_VERSIONS_ALL adva ";
		vSql = vSql + " where ada.part_iid = apdmv.part_iid (+) ";
		vSql = vSql + " and ada.debt_id = adva.debt_id ";
		vSql = vSql + " and ada.debt_id = " + debtId;
		vSql = vSql + " and adva.debt_version_id = " + debtVerId;
		// rownum = 1 limits the result to one row, so the loop below runs at most once.
		vSql = vSql + " and rownum = 1 ";
		// Each script function except confirm_cal overwrites the hidden SAVE_INSTR field with its
		// instruction and submits. confirm_cal only asks for confirmation and submits the value
		// already emitted. These functions only work in forms that contain a SAVE_INSTR input.
		o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
		o.println(" function confirm_cal(f) { ");
		o.println(" if (!confirm(\"" + GetLang("gfLangAreYouSure") + "\") ) return; ");
		o.println(" f.submit() } ");
		o.println(" function cancel_cal(f) { ");
		o.println(" f.SAVE_INSTR.value='DELETE'; ");
		o.println(" f.submit() } ");
		o.println(" function disable_cal(f) { ");
		o.println(" f.SAVE_INSTR.value='DISABLE'; ");
		o.println(" f.submit() } ");
		o.println(" function add_line(f) { ");
		o.println(" f.SAVE_INSTR.value='ADD_LINE'; ");
		o.println(" f.submit() } ");
		o.println(" function del_line(f) { ");
		o.println(" f.SAVE_INSTR.value='DEL_LINE'; ");
		o.println(" f.submit() } ");
		o.println(" function unmatch_line(f) { ");
		o.println(" f.SAVE_INSTR.value='UNMATCH_LINE'; ");
		o.println(" f.submit() } ");
		o.println(" --></SCRIPT>");
		// This table is closed together with the save form by a later "</TABLE></FORM>", either in
		// the schedule branch or in the creation branch.
		o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");
		Statement infoSt = null;
	    try
	    {
	    	infoSt = con.createStatement();
	    	ResultSet infoRs = infoSt.executeQuery(vSql);
			while (infoRs.next()) 
			{
				o.println("<TR class=\"FormStyle\">");
				o.println("<TH>" + GetLang("gfLangPartDistNo") + "</TH><TH>:</TH><TH COLSPAN=2>" + infoRs.getString(1) + "</TH></TR>");

				o.println("<TR class=\"FormStyle\">");
				o.println("<TH>" + GetLang("gwLangName") + "</TH><TH>:</TH><TH COLSPAN=2>" + infoRs.getString(2) + "</TH></TR>");
			
				o.println("<TR class=\"FormStyle\">");
				lSS = infoRs.getString(6);
				o.println("<TH>SS</TH><TH>:</TH><TH COLSPAN=2>" + lSS + "</TH></TR>");
			
				o.println("<TR class=\"FormStyle\">");
				o.println("<TH>" + GetLang("gfLangDebtCase") + "</TH><TH>:</TH><TH COLSPAN=2>" + infoRs.getString(3) + "/" + infoRs.getString(4) + "</TH></TR>");
	
				o.println("<TR class=\"FormStyle\">");
				// Without a row, debtAmount stays 0.0 and the close flag stays "", so neither the
				// "N" nor the "Y" branches below apply: no save form is opened, yet the receipts
				// search form is still shown.
				debtAmount = infoRs.getDouble(5); 
				o.println("<TH>" + GetLang("gwLangDebt") + "</TH><TH>:</TH><TH COLSPAN=2>" + debtAmount + "</TH></TR>");
				
				debtCloseFlag = infoRs.getString(7);
				
			}
		}
		catch (Exception eInfo)
		{
			logger.warn(eInfo.getMessage() + " => {UpdateForms : AQC get Calendar Info problem}", eInfo);
		}
		finally
		{
			try { if (infoSt != null) infoSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
		}
		
		
	    //Calculate total:
	    double calAmount = 0.0;
	    Statement totalSt = null;
	    try {
			// Totals the line amounts of every schedule version of this debt version that is not
			// disabled. With no matching lines, SUM yields NULL and getDouble returns 0.0.
			vSql = " select sum(xaischla.amount) ";
			vSql = vSql + " from "+ gvAAQCPrefix +".XXAQC_INST_SCH_VER_ALL xaischva ";
			vSql = vSql + " , "+ gvAAQCPrefix +".XXAQC_INST_SCH_LINE_ALL xaischla ";
			vSql = vSql + " where xaischva.sched_ver_id = xaischla.sched_ver_id ";
			vSql = vSql + " and xaischva.disable_date is null and xaischva.debt_version_id = " + debtVerId;
		   	totalSt = con.createStatement();
		   	ResultSet totalRs = totalSt.executeQuery(vSql);
		   	while (totalRs.next()) {
		   		calAmount = totalRs.getDouble(1);
		   		}
	        } catch (Exception eTot) {
	        	logger.warn(eTot.getMessage() + " => {UpdateFuns : AQC get Amount info problem}", eTot);
       	    calAmount = 0.0;
			}
		finally
		{
			try { if (totalSt != null) totalSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
		}
	    
		// Publishes what remains uncovered by the schedule, for example debt 10000 minus scheduled
		// 7500 gives "2500.0".
		gConMap.put("gvTransVariable01", String.valueOf(debtAmount - calAmount));

		// Map column names to their 1-based position and type code in the schedule query; they are
		// filled after the form is written.
		Map cursorPosMap = new HashMap();
		Map cursorTypeMap = new HashMap();

		gConMap.put("gvSearchTableFullWidth", "N");
		
		// The schedule query built here stays in vSql and is run again for the schedule table, so
		// vSql must not be reassigned before then. Column 3 is 'C' for a confirmed version and 'N'
		// otherwise. Column 5 becomes 0 for lines that have a checked-out date.
		vSql = " select xaischva.sched_ver_id ,xaischva.sched_ver, decode(xaischva.confirm_date,NULL,'N','C') ";
		vSql = vSql + " , xaischva.description ";
		vSql = vSql + " , decode(xaischla.checked_out_date,NULL,xaischla.sched_line_id,0) ";
		vSql = vSql + " , xaischla.sched_line ";
		vSql = vSql + " , xaischla.amount, xaischla.scheduled_payment, xaischla.checked_out_date ";
		vSql = vSql + " , xaischla.description ";
		vSql = vSql + " from "+ gvAAQCPrefix +".XXAQC_INST_SCH_VER_ALL xaischva ";
		vSql = vSql + " , "+ gvAAQCPrefix +".XXAQC_INST_SCH_LINE_ALL xaischla ";
		vSql = vSql + " where xaischva.sched_ver_id = xaischla.sched_ver_id ";
		vSql = vSql + " and xaischva.disable_date is null ";
		vSql = vSql + " and xaischva.debt_version_id = " + debtVerId;
		vSql = vSql + " order by xaischla.sched_line ";

		int schedVerId = 0;
		String schedVer = "";
		String schedConfirm = "";
		String schedDescr = "";
		
		ResultSet rsTest = null;
		Statement stTest = null;
		try
	      {
			   stTest = con.createStatement();
			   rsTest = stTest.executeQuery(vSql);
			   // Only the first row, the lowest line number, is read; its version columns supply
			   // the header. With no active version, schedVerId stays 0 and the creation form is
			   // shown instead.
			   if (rsTest.next()) {
				   schedVerId = rsTest.getInt(1);
				   schedVer = rsTest.getString(2);
				   schedConfirm = rsTest.getString(3);
				   schedDescr = rsTest.getString(4);
				}
	      }
	      catch (Exception eQueryExecTest)
	      {
	        logger.error(eQueryExecTest.getMessage(), eQueryExecTest);
	        logger.error(vSql, eQueryExecTest);
	        
	      }
		finally
		{
			try { if (stTest != null) stTest.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
		}
// Start Insert		
		if (debtCloseFlag.equals("N"))
		{
			o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"calsaveform\">");
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdAAQCCalendar + "\">");
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"DEBT_ID\" VALUE=\"" + debtId + "\">");
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"DEBT_VER_ID\" VALUE=\"" + debtVerId + "\">");
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"Y\">");
			o.println("<SCRIPT LANGUAGE=\"JavaScript\">window.focus();</SCRIPT>");
		}

		if (schedVerId > 0) 
			{
				o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SCHED_VER_ID\" VALUE=\"" + schedVerId + "\">");
				o.println("<TR class=\"FormStyle\">");
				o.println("<TH>Verze splátkového kalendáře</TH><TH>:</TH><TH COLSPAN=2>" + schedVer + "</TH></TR>");

				o.println("<TR class=\"FormStyle\">");
				o.println("<TH>Poznámka splátkového kalendáře</TH><TH>:</TH><TH COLSPAN=2>");
				// For an open debt the description becomes the value of an editable input;
				// otherwise it is printed as plain, still escaped, text between the same cell
				// tags.
				if (debtCloseFlag.equals("N"))
				{
					o.println("<INPUT TYPE=\"TEXT\" SIZE=40 NAME=\"I_SCHED_DESCR\" VALUE=\"");
				}	
				if (schedDescr != null) o.println(HtmlAttr(schedDescr));
				if (debtCloseFlag.equals("N"))
				{
					o.println("\"/>");
				}	 
				o.println("</TH></TR>");

				// Confirmed schedule: SAVE_INSTR defaults to CHANGE_DESCR, which disable_cal and
				// unmatch_line overwrite with DISABLE and UNMATCH_LINE.
				if (schedConfirm.equals("C")) 
					{
						o.println("<TR class=\"FormStyle\"><TH COLSPAN=3>");
						o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"CHANGE_DESCR\">");
						if (debtCloseFlag.equals("N"))
						{
							o.println("<INPUT TYPE=\"BUTTON\" onClick=\"disable_cal(this.form)\" VALUE=\"Změna splátkového kalendáře\">");
						}	
						// Begin Last Checked out column
						String vSqlUn = " select 1 from "+ gvAAQCPrefix +".XXAQC_INST_SCH_VER_ALL xaischva ";
						vSqlUn = vSqlUn + " , "+ gvAAQCPrefix +".XXAQC_INST_SCH_LINE_ALL xaischla ";
						vSqlUn = vSqlUn + " where xaischva.debt_version_id = " + debtVerId;
						vSqlUn = vSqlUn + " and xaischva.sched_ver_id = xaischla.sched_ver_id ";
						vSqlUn = vSqlUn + " and xaischva.disable_date is not null ";
						vSqlUn = vSqlUn + " and xaischla.checked_out_date is not null ";
						vSqlUn = vSqlUn + " and xaischla.sched_line in ( ";
						vSqlUn = vSqlUn + " select max(xaischla_line.sched_line) from "+ gvAAQCPrefix +".XXAQC_INST_SCH_VER_ALL xaischva_line ";
						vSqlUn = vSqlUn + " , "+ gvAAQCPrefix +".XXAQC_INST_SCH_LINE_ALL xaischla_line ";
						vSqlUn = vSqlUn + " where xaischva_line.sched_ver_id = " + schedVerId;
						vSqlUn = vSqlUn + " and xaischva_line.sched_ver_id = xaischla_line.sched_ver_id ";
						vSqlUn = vSqlUn + " and xaischla_line.checked_out_date is not null ";
						vSqlUn = vSqlUn + " )  ";
						ResultSet rsChck = null;
						Statement stChck = null;
						int lastChecked = 0;
						try
					      {
					         stChck = con.createStatement();
					         rsChck = stChck.executeQuery(vSqlUn);
					         if (rsChck.next())
					         {
					            lastChecked = rsChck.getInt(1);
					         }
				          }
						catch (Exception eQueryExecChck)
						{
							lastChecked = 0;
							logger.error(eQueryExecChck.getMessage(), eQueryExecChck);
					        logger.error(vSql, eQueryExecChck);
						}	
						finally
						{
							try { if (stChck != null) stChck.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
						}
						// The extra cell and the button are only emitted when no such match was
						// found or the query failed.
						if (lastChecked == 0) 
						{
							o.println("</TH><TH>");
							if (debtCloseFlag.equals("N"))
							{
								o.println("<INPUT TYPE=\"BUTTON\" onClick=\"unmatch_line(this.form)\" VALUE=\"Odznačit poslední\">");
							}	
						}
						o.println("</TH></TR>");
					}			
				else 
					{
						// Unconfirmed schedule: SAVE_INSTR defaults to CONFIRM, which confirm_cal
						// submits after the prompt. Storno sends DELETE, and the two line buttons
						// send ADD_LINE and DEL_LINE.
						o.println("<TR class=\"FormStyle\"><TH COLSPAN=4>");
						if (debtCloseFlag.equals("N"))
						{
							o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0><TR class=\"FormStyle\"><TH>");
							o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"CONFIRM\">");
							o.println("<INPUT TYPE=\"BUTTON\" onClick=\"confirm_cal(this.form)\" " + "VALUE=\"Potvrdit\">");
							o.println("</TH><TH>");
							o.println("<INPUT TYPE=\"BUTTON\" onClick=\"cancel_cal(this.form)\" " + "VALUE=\"Storno\">");
							o.println("</TH><TH>");
							o.println("<INPUT TYPE=\"BUTTON\" onClick=\"add_line(this.form)\" VALUE=\"Přidat řádek\">");
							o.println("</TH><TH>");
							o.println("<INPUT TYPE=\"BUTTON\" onClick=\"del_line(this.form)\" VALUE=\"Odebrat řádek\">");
							o.println("</TH></TR></TABLE>");
						}	
						o.println("</TH></TR>");
					}
				o.println("</TABLE></FORM>");
			} // No verses of Schedule
			else
			{	
				// No active version: the creation form is offered only for an open debt.
				if (debtCloseFlag.equals("N"))
				{	
					// Latest checked-out date over the disabled versions of the whole debt,
					// filtered by debt_id rather than by version. MAX over no rows returns NULL,
					// which is mapped to "" further down.
					String vSqlUn = " select to_char(max(xaischla.checked_out_date),'" + gvDateFormatXLS + "') from "+ gvAAQCPrefix +".XXAQC_INST_SCH_VER_ALL xaischva ";
					vSqlUn = vSqlUn + " , "+ gvAAQCPrefix +".XXAQC_INST_SCH_LINE_ALL xaischla ";
					vSqlUn = vSqlUn + " where xaischva.debt_id = " + debtId;
					vSqlUn = vSqlUn + " and xaischva.sched_ver_id = xaischla.sched_ver_id ";
					vSqlUn = vSqlUn + " and xaischva.disable_date is not null ";
					vSqlUn = vSqlUn + " and xaischla.checked_out_date is not null ";
					ResultSet rsChck = null;
					Statement stChck = null;
					String lastCheckedStrDate = "";
					try
				      {
				         stChck = con.createStatement();
				         rsChck = stChck.executeQuery(vSqlUn);
				         if (rsChck.next())
				         {
				        	 lastCheckedStrDate = rsChck.getString(1);
				         }
			          }
					catch (Exception eQueryExecChck)
					{
						lastCheckedStrDate = "";
						logger.error(eQueryExecChck.getMessage(), eQueryExecChck);
				        logger.error(vSql, eQueryExecChck);
					}
					finally
					{
						try { if (stChck != null) stChck.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
					}
					o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"CREATE\">");
					if (lastCheckedStrDate == null) lastCheckedStrDate = "";
					// The row is shown only for text longer than five characters, so both null and
					// empty suppress it.
					if (lastCheckedStrDate.length() > 5)
					{	
						o.println("<TR class=\"FormStyle\">");
						o.println("<TH>Poslední označená splátka</TH><TH>:</TH><TH>" + lastCheckedStrDate + "</TH></TR>");
					}
					o.println("<TR class=\"FormStyle\">");
					o.println("<TH>První splátka (Datum)</TH><TH>:</TH><TH>");
					o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0><TR><TH>");
					o.println("<INPUT TYPE=\"TEXT\" SIZE=10 MAXLENGTH=10 NAME=\"I_FIRST_DATE\"  CLASS=\"vstup\" VALUE=\"" + sysDateStr + "\"/>");
					o.println("</TH><TH>");
					// Attaches the date-picker link to I_FIRST_DATE in the form named calsaveform.
					SearchFormRng.CalLinkPicture(o, gConMap, "I_FIRST_DATE", "calsaveform");
					o.println("</TH></TABLE>");
					o.println("</TH></TR>");
					o.println("<TR class=\"FormStyle\">");
					o.println("<TH>Částky splátek</TH><TH>:</TH><TH>");
					o.println("<INPUT TYPE=\"TEXT\" SIZE=14 MAXLENGTH=10 NAME=\"I_AMOUNT\"  CLASS=\"vstup\"/>");
					o.println("</TH></TR>");
					o.println("<TR class=\"FormStyle\">");
					o.println("<TH>Počet splátek</TH><TH>:</TH><TH>");
					o.println("<INPUT TYPE=\"TEXT\" SIZE=14 MAXLENGTH=10 NAME=\"I_COUNT\"  CLASS=\"vstup\"/>");
					o.println("</TH></TR>");
					o.println("<TR class=\"FormStyle\"><TH COLSPAN=3>");
					o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangInsert") + "\">");
					o.println("</TH></TR>");
					o.println("</TABLE></FORM>");
					// Focuses through forms[0], which relies on calsaveform being the document's
					// first form.
					o.println("<SCRIPT LANGUAGE=\"JavaScript\">document.forms[0].I_FIRST_DATE.focus();</SCRIPT>");
				}   
			}
	      
	    // Keys are the names used in the layout expressions; positions 1 to 10 follow the select
	    // list of the schedule query. Type codes are I, S, F and D.
	    cursorPosMap.put("sched_ver_id", "1");
	    cursorTypeMap.put("sched_ver_id", "I");
	    cursorPosMap.put("sched_ver", "2");
	    cursorTypeMap.put("sched_ver", "S");
	    cursorPosMap.put("sched_conf", "3");
	    cursorTypeMap.put("sched_conf", "S");
	    cursorPosMap.put("sched_descr", "4");
	    cursorTypeMap.put("sched_descr", "S");
	    cursorPosMap.put("sched_line_id", "5");
	    cursorTypeMap.put("sched_line_id", "I");
	    cursorPosMap.put("sched_line", "6");
	    cursorTypeMap.put("sched_line", "S");
	    cursorPosMap.put("amount", "7");
	    cursorTypeMap.put("amount", "F");
	    cursorPosMap.put("sched_payment", "8");
	    cursorTypeMap.put("sched_payment", "D");
	    cursorPosMap.put("checked_out_date", "9");
	    cursorTypeMap.put("checked_out_date", "D");
	    cursorPosMap.put("line_descr", "10");
	    cursorTypeMap.put("line_descr", "S");
	    ArrayList layoutPosArr = new ArrayList();

	    // Default settings passed to LayoutVars; each column below changes some of them and resets
	    // them before the next column reuses the variables.
	    String pPrevious = "N";
	    String pIndent = "N";
	    String pLink = "N";
	    String pTitleLink = "N";
	    String pBottom = "1";
	    String pFormat= "N";
	    String pInsType= "N";
	    String pInsAlign= "N";
	    String pInsIndex= "N";
	    String pInsSize= "N";
	    String pAlign= "L";
	    
	    layoutPosArr.add(new  LayoutVars(GetLang("gwLangLine"), "(sched_line)", "L", "N", "N", pLink, "1", "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangLine"),  "sched_line"));
  	    layoutPosArr.add(new  LayoutVars(GetLang("gxLangScheduledPayments"),  "(sched_payment)", "L", "N", "N", pLink, pBottom, gvDateFormatLay, "N", pIndent, pTitleLink, "N", "N", "N", GetLang("gxLangScheduledPayments"),  "sched_payment"));
	    pFormat = "#,###,##0.00###";
	    // While the schedule is unconfirmed and the debt is open, the amount column becomes an
	    // input named from each line's id with suffix _CAMT. The format then drops grouping
	    // separators, so the pre-filled value carries only digits and the decimal separator.
	    if (schedConfirm.equals("N") && debtCloseFlag.equals("N")) 
	    {
	    	pInsIndex = "I_{sched_line_id}_CAMT";
	    	pInsAlign = "RIGHT";
	    	pInsSize = "28";
	    	pInsType= "I";
	    	pFormat = "#######0.00###";
	    }
	    // The amount column's bottom setting is "SUM"; the columns after it use "B1".
	    pBottom = "SUM";
	    layoutPosArr.add(new  LayoutVars(GetLang("gwLangAmount"), "(amount)", "R", "N", "N", pLink, pBottom, pFormat, pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangAmount"),   "amount", "N", pInsIndex, pInsAlign, pInsSize, pInsType));
	    pBottom = "B1";
	    pInsIndex= "N";
	    pInsType= "N";
	    pAlign= "L";
	    // For a confirmed schedule on an open debt, the checked-out column becomes a centred XNDO
	    // input named with suffix _CHCK.
	    if (schedConfirm.equals("C") && debtCloseFlag.equals("N"))  
	    {
	    	pInsIndex = "I_{sched_line_id}_CHCK";
	    	pInsType= "XNDO";
	    	pAlign = "C";
	    }
	    layoutPosArr.add(new  LayoutVars(GetLang("gxLangAmountPaid"),  "(checked_out_date)", pAlign, "N", "N", pLink, pBottom, gvDateFormatLay, pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gxLangAmountPaid"),  "checked_out_date", "N", pInsIndex, "N", "N", pInsType));
	    // Set just before the RUN(amount) column is added, naming sched_ver_id as the reset
	    // variable that Search reads from gConMap.
	    gConMap.put("gvRunResetVar", "sched_ver_id");
	    layoutPosArr.add(new  LayoutVars(GetLang("gwLangPlan"),  "RUN(amount)", "R", "N", "N", pLink, pBottom, "#0.#####", pPrevious, pIndent, pTitleLink, "N", "Y(amount)", "N", GetLang("gwLangPlan"),  "RUN(amount))"));
	    pInsType= "N";
	    pInsAlign= "N";
	    pInsIndex= "N";
	    pInsSize= "N";
	    // For a confirmed schedule on an open debt, the line description becomes a text input
	    // named with suffix _CLDE.
	    if (schedConfirm.equals("C") && debtCloseFlag.equals("N"))  
	    {
	    	pInsIndex = "I_{sched_line_id}_CLDE";
	    	pInsAlign = "N";
	    	pInsSize = "28";
	    	pInsType= "I";
	    }
	    layoutPosArr.add(new  LayoutVars(GetLang("gwLangDesc"),  "(line_descr)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangDesc"),  "line_descr", "N", pInsIndex, pInsAlign, pInsSize, pInsType));
	    
	    ResultSet rs = null;
	    Statement st = null;
	    try
	      {
	         st = con.createStatement();
	         // Runs the schedule query again, because the earlier result set was used only for the
	         // header.
	         rs = st.executeQuery(vSql);
	      }
	      catch (Exception eQueryExec)
	      {
	        logger.error(eQueryExec.getMessage(), eQueryExec);
			eQueryExec.printStackTrace();
	        logger.error(vSql, eQueryExec);
	        
	      }
	      
	    // The schedule table is drawn only when an active version exists. gvTransVariable02 is "1"
	    // here and "2" for the receipts table, so code that reads it can tell the two tables
	    // apart.
	    if (schedVerId > 0)
	    {
	    	gConMap.put("gvTransVariable02", "1");
	    	Search.Search(con, rs, o, sParMap, gConMap, cursorPosMap, cursorTypeMap, layoutPosArr, linkMap, null);
	    }
	    // The statement is closed only after Search has consumed the result set, since closing it
	    // earlier would also close rs.
	    try { if (st != null) st.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
	     
	    Map cursorRecPosMap = new HashMap();
	    Map cursorRecTypeMap = new HashMap();

	    ArrayList layoutRecPosArr = new ArrayList();
	    
	    
	    // prijate platby:
	    gConMap.put("gvSearchTableFullWidth", "Y");
	    pPrevious = "N";
	    pIndent = "N";
	    pLink = "N";
	    pTitleLink = "N";
	    pBottom = "1";
	    pFormat= "N";
	    pInsType= "N";
	    pInsAlign= "N";
	    pInsIndex= "N";
	    pInsSize= "N";
	    pAlign= "L";
	    // Reconciled debt: a read-only list of the receipts assigned to this debt, with an amount
	    // sum at the bottom.
	    if (debtCloseFlag.equals("Y"))
			{
				o.println("&nbsp;<BR>");
				vSql = " select xara.debt_id ,xara.due, xara.amount, xara.vs, xara.ss ";
				vSql = vSql + " from " + gvAAQCPrefix + ".XXAQC_RECEIPTS_ALL xara ";
				vSql = vSql + " where xara.debt_id = " + debtId;
				vSql = vSql + " order by xara.due ";
				cursorRecPosMap.put("debt_id", "1"); 
				cursorRecTypeMap.put("debt_id", "I");
				cursorRecPosMap.put("due_date", "2");
				cursorRecTypeMap.put("due_date", "D");
				cursorRecPosMap.put("amount", "3");
				cursorRecTypeMap.put("amount", "F");
				cursorRecPosMap.put("vs", "4");
				cursorRecTypeMap.put("vs", "S");
				cursorRecPosMap.put("ss", "5");
				cursorRecTypeMap.put("ss", "S");
				
				layoutRecPosArr.add(new LayoutVars("VS", "(vs)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", "VS", "vs"));
				layoutRecPosArr.add(new LayoutVars("SS", "(ss)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", "SS", "ss"));
				layoutRecPosArr.add(new LayoutVars(GetLang("gwLangDate"), "(due_date)", pAlign, "N", "N", pLink, pBottom, gvDateFormatLay, pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangDate"), "due_date"));
				pFormat = "#,###,##0.00###";
				layoutRecPosArr.add(new  LayoutVars(GetLang("gwLangAmount"), "(amount)", "R", "N", "N", pLink, "SUM", pFormat, pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangAmount"),  "amount"));
			}
			else
			{	
		      	// A GET form whose action ends in #calreceiptform, so after a search the browser
		      	// scrolls back to this section.
		      	o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl + "#calreceiptform\" name=\"calreceiptform\">");
		      	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdAAQCCalendar + "\">");
		      	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"DEBT_ID\" VALUE=\"" + debtId + "\">");
		    	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"DEBT_VER_ID\" VALUE=\"" + debtVerId + "\">");
	
	/*	      Searching Part		,	S_SS, S_VS, S_XSHOW_REVOKED, S_XSHOW_UNCONFIRMED, S_DATE   	*/
		      o.println("<TABLE BORDER=0  CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\">");
		      o.println ("<TR><TD BGCOLOR=#FFCCAA COLSPAN=9></TD></TR>");
		      o.println("<TR class=\"FormStyle\">");
	          o.println("<TH ALIGN=LEFT COLSPAN=3 NOWRAP>Úhrady</TH>");
	          o.println("<TH COLSPAN=6></TH>");
	          o.println("</TR>");
	          o.println("<TR class=\"FormStyle\">");
	          o.println("<TH ALIGN=RIGHT COLSPAN=4 NOWRAP>Zobrazovat jen nepotvrzené</TH>");
	          o.println("<TH ALIGN=LEFT>");
		      o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"S_XSHOW_UNCONFIRMED\" VALUE=\"ON\" ");
		      // A checkbox is rendered checked only when its request value is exactly "ON".
		      if (sXShowUnconfirmed.equals("ON"))
				{
					o.println("CHECKED/>");
				}
				else {	o.println("/>"); }
		      o.println("</TH>");
	          o.println("<TH ALIGN=RIGHT COLSPAN=3 NOWRAP>Zobrazovat i zneplatněné</TH>");
	          o.println("<TH ALIGN=LEFT>");
		      o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"S_XSHOW_REVOKED\" VALUE=\"ON\" ");
			  if (sXShowRevoked.equals("ON"))
				{
					o.println("CHECKED/>");
				}
				else {	o.println("/>"); }
		      o.println("</TH>");
	          o.println("</TR>");
		      o.println("<TR class=\"FormStyle\">");
		      o.println("<TH>VS</TH><TH>:</TH><TH>");
		      o.println("<INPUT TYPE=\"TEXT\" SIZE=14 MAXLENGTH=10 NAME=\"S_VS\"  VALUE=\""); 
		      if (sVS != null) o.println(HtmlAttr(sVS));
		      o.println("\"/>");
		      o.println("</TH><TH>SS</TH><TH>:</TH><TH>");
		      o.println("<INPUT TYPE=\"TEXT\" SIZE=14 MAXLENGTH=10 NAME=\"S_SS\"  VALUE=\""); 
		      if (sSS != null) o.println(HtmlAttr(sSS));
		      o.println("\"/>");
			  o.println("</TH><TH>" + GetLang("gwLangDate"));
			  o.println("</TH><TH>");
			  o.println ("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0><TR><TH>");
				o.println("<INPUT TYPE=\"TEXT\" SIZE=10 MAXLENGTH=10 NAME=\"S_DATE\" VALUE=\""); 
				// The date is redisplayed only if it parsed, and then in normalized layout format.
				if (sDateDate != null) o.println(sDateLay);
				o.println("\"/>");
				o.println("</TH><TH>");
				SearchFormRng.CalLinkPicture(o, gConMap, "S_DATE", "calreceiptform");
			  o.println ("</TH></TABLE>");
			  o.println("</TH><TH>");
		      o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\">");
		      o.println("</TH></TR>"); 
		      o.println("<TR><TD BGCOLOR=#FFCCAA COLSPAN=9></TD></TR>");
		      o.println ("</TABLE></FORM>");
		      
		      vSql = " select xara.receipt_id, xara.debt_id ";
			  // Traced for a receipt of this debt that is confirmed and not revoked, the columns
			  // are cf 'Potvrzeno', uc NULL and re NULL. The same receipt confirmed to another
			  // debt gives 'Potvrzeno jinam', ' ' and ' '. An unconfirmed, unrevoked receipt gives
			  // NULL, 'Nepotvrzeno' and, for this debt, NULL.
			  vSql = vSql + " , decode(nvl(xara.confirm_assign,'N'),'N',decode(xara.revoked,NULL,NULL,' '),decode(xara.debt_id," + debtId + ",'Potvrzeno','Potvrzeno jinam')) cf_debt ";
		      vSql = vSql + " , decode(nvl(xara.confirm_assign,'N'),'Y',decode(xara.debt_id," + debtId + ",decode(xara.revoked,NULL,NULL,' '),' '),'Nepotvrzeno') uc_debt ";
		      vSql = vSql + " , decode(xara.debt_id," + debtId + ",to_char(xara.revoked,'" + gvDateFormatXLS + "'),' ') ";
		      vSql = vSql + " , xara.due, xara.amount, xara.vs, xara.ss, xardv.line_number, xardv.statement_number ";
		      vSql = vSql + " from " + gvAAQCPrefix + ".XXAQC_RECEIPTS_ALL xara ";
		      vSql = vSql + " , "+ gvAAQCPrefix +".XXAQC_RECEIPT_DOCUMENTS_V xardv ";
		      vSql = vSql + " where xara.statement_line_id = xardv.statement_line_id (+) ";
		      // With no VS, no SS and no parsed date, only this debt's receipts are listed. Any of
		      // these filters searches receipts of all debts instead. A value of "%" adds no
		      // condition of its own but still drops the debt restriction, so S_VS="%" lists every
		      // receipt.
		      if (sVS.length() <= 0 && sSS.length() <= 0 && sDateDate == null)
		      {vSql = vSql + " and xara.debt_id = " + debtId;}
		      else
		      {
			      if (sVS.length() > 0 && !sVS.equals("%"))
				      {
				      	vSql = vSql + GlobalFuns.MakeSqlChar(" and "," xara.vs ", sVS);
				      }
			      if (sSS.length() > 0 && !sSS.equals("%"))
			      {
			      	vSql = vSql + GlobalFuns.MakeSqlChar(" and "," xara.ss ", sSS);
			      }
			      if (sDateDate != null) 
			      {
			      	// sDate was formatted with gvDateFormatSql but is parsed here with
			      	// gvDateFormatXUS, so the two settings must describe the same pattern.
			      	vSql = vSql + " and xara.due = to_date('" + sDate + "','" + gvDateFormatXUS + "') ";
			      }
		      }
		      // Revoked receipts are hidden unless the box is checked; the other box restricts the
		      // list to receipts not confirmed for assignment.
		      if (!sXShowRevoked.equals("ON"))
			  {
					vSql = vSql + " and xara.revoked is null ";   
			  }
			  if (sXShowUnconfirmed.equals("ON"))
			  {
					vSql = vSql + " and nvl(xara.confirm_assign,'N') = 'N' ";   
			  }
		      vSql = vSql + " order by xara.due ";

			  // Positions 1 to 11 follow the receipts select list. Position 5 is the unnamed
			  // revoke-date column, which is called re_debt here.
			  cursorRecPosMap.put("receipt_id", "1"); 
			  cursorRecTypeMap.put("receipt_id", "I");
			  cursorRecPosMap.put("debt_id", "2");
			  cursorRecTypeMap.put("debt_id", "I");
		      cursorRecPosMap.put("cf_debt", "3");
		      cursorRecTypeMap.put("cf_debt", "S");
		      cursorRecPosMap.put("uc_debt", "4");
		      cursorRecTypeMap.put("uc_debt", "S");
		      cursorRecPosMap.put("re_debt", "5");
		      cursorRecTypeMap.put("re_debt", "S");
		      cursorRecPosMap.put("due_date", "6");
		      cursorRecTypeMap.put("due_date", "D");
		      cursorRecPosMap.put("amount", "7");
		      cursorRecTypeMap.put("amount", "F");
		      cursorRecPosMap.put("vs", "8");
		      cursorRecTypeMap.put("vs", "S");
		      cursorRecPosMap.put("ss", "9");
		      cursorRecTypeMap.put("ss", "S");
		      cursorRecPosMap.put("line_num", "10");
		      cursorRecTypeMap.put("line_num", "S");
		      cursorRecPosMap.put("stat_num", "11");
		      cursorRecTypeMap.put("stat_num", "S");
		      
			  layoutRecPosArr.add(new LayoutVars(GetLang("gwLangIncident"), "(debt_id)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangIncident"), "debt_id"));
			  // The three status columns are XNDO inputs named from each receipt id with suffixes
			  // _RCCF, _RCUC and _RCRE.
			  layoutRecPosArr.add(new LayoutVars(GetLang("gwLangConfirm"), "(cf_debt)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangConfirm"), "vs", "N", "I_{receipt_id}_RCCF", "N", "N","XNDO"));
			  layoutRecPosArr.add(new LayoutVars(GetLang("gwLangUnconfirm"), "(uc_debt)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangUnconfirm"), "vs", "N", "I_{receipt_id}_RCUC", "N", "N","XNDO"));
			  layoutRecPosArr.add(new LayoutVars(GetLang("gwLangRevoke"), "(re_debt)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangRevoke"), "vs", "N", "I_{receipt_id}_RCRE", "N", "N","XNDO"));
			  layoutRecPosArr.add(new LayoutVars("VS", "(vs)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", "VS", "vs"));
			  layoutRecPosArr.add(new LayoutVars("SS", "(ss)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", "SS", "ss"));
			  layoutRecPosArr.add(new LayoutVars(GetLang("gwLangLine"), "(line_num)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangLine"), "line_num"));
			  layoutRecPosArr.add(new LayoutVars(GetLang("gwLangStatement"), "(stat_num)", "L", "N", "N", pLink, pBottom, "N", pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangStatement"), "stat_num"));
			  layoutRecPosArr.add(new  LayoutVars(GetLang("gwLangDate"), "(due_date)", pAlign, "N", "N", pLink, pBottom, gvDateFormatLay, pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangDate"), "due_date"));
			  pFormat = "#,###,##0.00###";
			  layoutRecPosArr.add(new  LayoutVars(GetLang("gwLangAmount"), "(amount)", "R", "N", "N", pLink, "SUM", pFormat, pPrevious, pIndent, pTitleLink, "N", "N", "N", GetLang("gwLangAmount"), "amount"));
		      
		      
			}         
	      
	      ResultSet rsDebt = null;
	      Statement stDebt = null;
	      try
	        {
	           stDebt = con.createStatement();
	           rsDebt = stDebt.executeQuery(vSql);
	        }
	        catch (Exception eQueryExec)
	        {
	          logger.error(eQueryExec.getMessage(), eQueryExec);
	  		eQueryExec.printStackTrace();
	          logger.error(vSql, eQueryExec);
	          
	        }
	        
	        // Unlike the schedule table, the receipts table is always passed to Search, with
	        // whichever query vSql holds from the branch above.
	        gConMap.put("gvTransVariable02", "2");
	         
	      Search.Search(con, rsDebt, o, sParMap, gConMap, cursorRecPosMap, cursorRecTypeMap, layoutRecPosArr, linkMap, null);        
	      try { if (stDebt != null) stDebt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }

	    
	}
	
	/**
	 * This and the four page methods that follow have empty bodies, so calling any of them writes
	 * nothing and leaves the maps unchanged.
	 */
	public static void PlanDefPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap)
	{
		
	}
	public static void UserDefPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) 
	{
	}
	
	public static void UserMonitorPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap)
	{
		
	}
	public static void CalcDefPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap)
	{
		
	}
	
	public static void CalcPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap)
	{
		
	}
	
	
	
}
