package PrilaLor.db;

import PrilaLor.crypt.LicenceDesEncrypter;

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
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Each instance holds one parsed licence line. Plain keys go into licenceSetMap and module lines
 * go into licenceModulMap.
 */
public class LicenceVars  implements Serializable {

	static Logger logger = Logger.getLogger(LicenceVars.class);

	/**
	 * Keyed by line key such as TYPE, LOCATION or SREP_CNT. A later line with the same key
	 * replaces the earlier entry.
	 */
	public static Map licenceSetMap = new HashMap();
	/**
	 * Keyed by the module code taken from MODUL lines, for example "SReps". Each value carries
	 * that module's own dates and field count.
	 */
	public static Map licenceModulMap = new HashMap();

	public String type;
	public String code;
	/**
	 * For plain lines validDate and expireDate hold the same parse of the value. For module lines
	 * they come from the MDLVAL and MDLEXP parts.
	 */
	public Date validDate;
	public Date expireDate;
	/**
	 * The value parsed as an integer, or -1 when it is not numeric. For module lines it is the
	 * MDLFLD count, defaulting to 0.
	 */
	public int numInt;

	public LicenceVars(String pType,String pCode,Date pValidDate,Date pExpireDate,int pNumberInt) {
		  type = pType;
		  code = pCode;
		  validDate = pValidDate;
		  expireDate = pExpireDate;
		  numInt = pNumberInt;
	}
	
	/**
	 * Looks up a display text in GlobalLangs.langMap. A missing key returns null, and string
	 * concatenation then prints "null" in the HTML.
	 */
	private static String GetLang(String pCode) {
		return (String)GlobalLangs.langMap.get(pCode);
	}

	/**
	 * Reparses the decrypted licence file on every call and refills the static maps line by line.
	 * Each value is tried both as an integer and as a ddMMyyyy date, so one entry can be read as
	 * text, number or date. Failures fall back to -1, null or 0 rather than skipping the line.
	 */
	public static void LicenceMap(Map gConMap) {
		String workLine = "";
		int lPos=-1;
		String lType="";
		String lCode="";
		int intNum = -1;
		Date licDate = null;
		Date licExpDate = null;
		int licDynFlds = 0;
		String helpString="";
		String  pattern  = "ddMMyyyy";
	    // The same formatter is reused for every date on every line.
	    DateFormat dateFormatter = new SimpleDateFormat(pattern);
	    ArrayList licRealArr = new ArrayList();

		licRealArr = FileLicRealLoad(gConMap);
		for (int i=0;i<licRealArr.size();i++) {
			workLine = (String)licRealArr.get(i);

			if (workLine!=null) {
				lPos = workLine.indexOf(":");
				// lPos>0 requires a non-empty key before the first colon. Lines with no colon, or
				// starting with one, are skipped.
				if (lPos>0) {
					try {
					lType = workLine.substring(0,lPos);
					lCode = workLine.substring(lPos+1);
					// Keys ending in TYPE and shorter than 6 characters collapse to "TYPE". For
					// example "XTYPE" (5 characters) is stored as TYPE, while "SUBTYPE" is kept as
					// it is.
					if (lType.endsWith("TYPE")&&lType.length()<6) lType="TYPE";
					lPos = lCode.indexOf(":");
					// The value ends at the next colon. For "MODUL:SReps:MDLVAL:..." lCode becomes
					// "SReps", while a plain value without colons is kept whole.
					if (lPos>0) lCode = lCode.substring(0,lPos);
					// Empty values are ignored. A field that SaveProcLicence wrote blank, such as
					// "COMPANY:", adds nothing and leaves any earlier map entry in place.
					if (lCode.length()>0) {
						try {
							// "8080" gives 8080, and a non-numeric value such as "Live" falls back
							// to -1.
							intNum = Integer.valueOf(lCode).intValue();
						} catch (Exception eNum) {
							intNum = -1;
						}
						try {
							// Only plain entries keep this parse; module lines replace it below
							// with their MDLVAL date.
							licDate = dateFormatter.parse(lCode);
						} catch (Exception eDate) {
							licDate = null;
						}
						if (!lType.equals("MODUL")) 
							licenceSetMap.put(lType,new LicenceVars(lType,lCode,licDate,licDate,intNum));
						else {
							lPos = workLine.indexOf(":MDLVAL:");
							try {
								// The marker ":MDLVAL:" is 8 characters long, so the date is
								// exactly the 8 characters after it, matching ddMMyyyy.
								licDate = dateFormatter.parse(workLine.substring(lPos+8,lPos+16));
							} catch (Exception eDate) {
								licDate = null;
							}
							lPos = workLine.indexOf(":MDLEXP:");
							try {
								helpString = workLine.substring(lPos+8);
								lPos = helpString.indexOf(":");
								// The expiry date runs from the marker up to the next colon. With
								// no further colon, substring(0,-1) throws and licExpDate becomes
								// null.
								helpString = helpString.substring(0,lPos);
								licExpDate = dateFormatter.parse(helpString);
							} catch (Exception eDate) {
								licExpDate = null;
							}
							lPos = workLine.indexOf(":MDLFLD:");
							try {
								// Everything after ":MDLFLD:" must be a plain integer. Trailing
								// text or a missing marker gives 0.
								licDynFlds = Integer.valueOf(workLine.substring(lPos+8)).intValue();
							} catch (Exception eDate) {
								licDynFlds = 0;
							}
							// A duplicate module code replaces the earlier module entry.
							licenceModulMap.put(lCode,new LicenceVars(lType,lCode,licDate,licExpDate,licDynFlds));
						}
					}
					} catch (Exception eLic) {}
				}
			}
		}
	}

	/**
	 * Reads "<gvAccessFile>.txt" as UTF-8, one list element per line. A missing file yields an
	 * empty list, and a read error keeps the lines read so far. Callers test size()>0 to tell
	 * whether a plain licence exists.
	 */
	private static ArrayList FileLicTxtLoad(Map gConMap) {
		String gvAccessFile = (String)gConMap.get("gvAccessFile");
		BufferedReader inWorkingFile = null;
		ArrayList genArr = new ArrayList();
		String workLine="";

		try {
			inWorkingFile = new BufferedReader( new InputStreamReader(new FileInputStream(gvAccessFile + ".txt"),"UTF8"));
			while ((workLine = inWorkingFile.readLine())!=null) {
				genArr.add(workLine);
			}
			inWorkingFile.close();
		} catch( FileNotFoundException eNoFile){
		} catch (IOException eInFile) {
		}

		return genArr;
	}

	/**
	 * Reads "<gvAccessFile>.code" and joins its lines with no separator, which undoes the single
	 * trailing newline CodeTxtProcLicence writes. It then decrypts the text and splits it on "\n"
	 * into licence lines.
	 */
	private static ArrayList FileLicCodeLoad(Map gConMap) {
		String gvAccessFile = (String)gConMap.get("gvAccessFile");
		BufferedReader inWorkingFile = null;
		ArrayList genArr = new ArrayList();
		String readLine="";
		String workLine="";
		String codeLine="";

		try {
			inWorkingFile = new BufferedReader( new InputStreamReader(new FileInputStream(gvAccessFile + ".code"),"UTF8"));
			while ((readLine = inWorkingFile.readLine())!=null) {
				workLine = workLine + readLine;
			}
			inWorkingFile.close();
		} catch( FileNotFoundException eNoFile){
		} catch (IOException eInFile) {
		}

		LicenceDesEncrypter encrypter = new LicenceDesEncrypter();
		codeLine = encrypter.decrypt(workLine);
		// GlobalFuns.MakeArrFromString turns the decrypted text back into the same lines that were
		// joined with "\n" before encryption.
		genArr = GlobalFuns.MakeArrFromString(codeLine,"\n");
		
		return genArr;
	}

	/**
	 * Same steps as FileLicCodeLoad, but the path is gvAccessFile itself with no suffix. This is
	 * the file LicenceMap parses for the live licence.
	 */
	private static ArrayList FileLicRealLoad(Map gConMap) {
		String gvAccessFile = (String)gConMap.get("gvAccessFile");
		BufferedReader inWorkingFile = null;
		ArrayList genArr = new ArrayList();
		String readLine="";
		String workLine="";
		String codeLine="";

		try {
			inWorkingFile = new BufferedReader( new InputStreamReader(new FileInputStream(gvAccessFile),"UTF8"));
			while ((readLine = inWorkingFile.readLine())!=null) {
				workLine = workLine + readLine;
			}
			inWorkingFile.close();
		} catch( FileNotFoundException eNoFile){
		} catch (IOException eInFile) {
		}

		LicenceDesEncrypter encrypter = new LicenceDesEncrypter();
		codeLine = encrypter.decrypt(workLine);
		genArr = GlobalFuns.MakeArrFromString(codeLine,"\n");
		
		return genArr;
	}

	/**
	 * Returns the text after the first colon of the last line that starts with pCode, or "" when
	 * no line matches. The match is a prefix test, so "SREP" would also match "SREP_CNT:4". With
	 * lines "TYPE:Test" then "TYPE:Live", the result is "Live" because the loop never stops early.
	 */
	public static String GetLicTxtCode(String pCode, ArrayList genArr){
		String retStr="";
		String workLine="";
		int lPos=-1;

		for (int i=0;i<genArr.size();i++) {
			workLine = (String)genArr.get(i);
			lPos = workLine.indexOf(":");
			if(workLine.indexOf(pCode)==0) {
				// When the line has no colon, lPos is -1 and the whole line is returned.
				retStr = workLine.substring(lPos+1);
			}
		}
		return retStr;
	}

	/**
	 * True when any line starts with "MODUL:<code>:MDLVAL:", the exact layout SaveProcLicence
	 * writes. The trailing ":MDLVAL:" keeps code "AB" from matching a line for module "ABC".
	 */
	public static boolean IsModulInTxtLic(String pCode, ArrayList genArr){
		boolean retBool=false;
		String workLine="";

		for (int i=0;i<genArr.size();i++) {
			workLine = (String)genArr.get(i);
			if(workLine.indexOf("MODUL:"+pCode+":MDLVAL:")==0) {
				retBool=true;
			}
		}
		return retBool;
	}

	/**
	 * Overwrites "<gvAccessFile>.txt" with one KEY:value line per form field in a fixed order. A
	 * missing parameter is written as an empty value, which LicenceMap later ignores.
	 */
	private static void SaveProcLicence(HttpServletRequest request, Map gConMap) {

	    String gvUrl = (String)gConMap.get("gvUrl");
		String gvRepsPath = (String)gConMap.get("gvRepsPath");
		String gvUser = (String)gConMap.get("gvUser");
		String gdSysDate = (String)gConMap.get("gdSysDate");
		String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
		String gvAccessFile = (String)gConMap.get("gvAccessFile");

		String iValue="";
		String iValid="";
		String iExpire="";

		 
		try
		{
			BufferedWriter outWorkingFile = null;
			// FileOutputStream truncates the file, so every save replaces the whole plain licence
			// rather than adding to it.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvAccessFile + ".txt"),"UTF8"));

			// write submitted fields
			iValue=request.getParameter("I_TYPE");
			if(iValue==null) iValue="";
			outWorkingFile.write("TYPE:"+iValue);
			outWorkingFile.newLine();

			iValue=request.getParameter("I_LOCATION");
			if(iValue==null) iValue="";
			outWorkingFile.write("LOCATION:"+iValue);
			outWorkingFile.newLine();

			iValue=request.getParameter("I_COMPANY");
			if(iValue==null) iValue="";
			outWorkingFile.write("COMPANY:"+iValue);
			outWorkingFile.newLine();

			iValue=request.getParameter("I_DOMAIN");
			if(iValue==null) iValue="";
			outWorkingFile.write("DOMAIN:"+iValue);
			outWorkingFile.newLine();

			iValue=request.getParameter("I_INST_NUM");
			if(iValue==null) iValue="";
			outWorkingFile.write("INST_NUM:"+iValue);
			outWorkingFile.newLine();

			iValue=request.getParameter("I_SERVER");
			if(iValue==null) iValue="";
			outWorkingFile.write("SERVER:"+iValue);
			outWorkingFile.newLine();

			iValue=request.getParameter("I_PORT");
			if(iValue==null) iValue="";
			outWorkingFile.write("PORT:"+iValue);
			outWorkingFile.newLine();

			iValue=request.getParameter("I_SERVICE");
			if(iValue==null) iValue="";
			outWorkingFile.write("SERVICE:"+iValue);
			outWorkingFile.newLine();

			iValid=request.getParameter("I_VALID");
			if(iValid==null) iValid="";
			// Dots are stripped so "dd.MM.yyyy" typed in the form is stored as the ddMMyyyy text
			// that LicenceMap parses. LicenceGenScreen puts the dots back for display.
			iValid = GlobalFuns.RenameStrAll(iValid,".","");
			outWorkingFile.write("VALID:"+iValid);
			outWorkingFile.newLine();

			iExpire=request.getParameter("I_EXPIRE");
			if(iExpire==null) iExpire="";
			iExpire = GlobalFuns.RenameStrAll(iExpire,".","");
			outWorkingFile.write("EXPIRE:"+iExpire);
			outWorkingFile.newLine();

			// One MODUL line is written per selected module. Each line reuses the overall VALID
			// and EXPIRE values with a field count of 0, so every module gets the same dates.
			String modules[] = request.getParameterValues("I_MODUL");
			if (modules!=null) {
				for (int i=0;i<modules.length;i++) {
					iValue = modules[i];
					if(iValue==null) iValue="";
					// The colon-separated layout here must match the markers LicenceMap searches
					// for and the prefix IsModulInTxtLic tests.
					outWorkingFile.write("MODUL:"+iValue+":MDLVAL:"+iValid+":MDLEXP:"+iExpire+":MDLFLD:0");
					outWorkingFile.newLine();
				}
			}

			iValue=request.getParameter("I_SREP_CNT");
			if(iValue==null) iValue="";
			outWorkingFile.write("SREP_CNT:"+iValue);
			outWorkingFile.newLine();

			iValue=request.getParameter("I_SREP_DET");
			if(iValue==null) iValue="";
			outWorkingFile.write("SREP_DET:"+iValue);
			outWorkingFile.newLine();

			iValue=request.getParameter("I_SREP_DNA");
			if(iValue==null) iValue="";
			outWorkingFile.write("SREP_DNA:"+iValue);
			outWorkingFile.newLine();

			outWorkingFile.flush();
			outWorkingFile.close();
		} catch (Exception eOutFile) {
			// A failure part way through can leave a partly written .txt file. It is only logged,
			// and the page still renders.
			eOutFile.printStackTrace();
			logger.error(eOutFile.getMessage(), eOutFile);
		}
	}

	/**
	 * Rejoins the .txt lines with "\n", encrypts the whole text in one call, and writes it as a
	 * single line to "<gvAccessFile>.code". FileLicCodeLoad reverses these steps, so both must
	 * keep the same joining and encoding.
	 */
	private static void CodeTxtProcLicence(Map gConMap) {
		String gvAccessFile = (String)gConMap.get("gvAccessFile");
		String workLine="";
		String codeLine="";
		ArrayList licTxtArr = new ArrayList();

		licTxtArr = FileLicTxtLoad(gConMap);
		for (int i=0;i<licTxtArr.size();i++) {
			// Each line gets "\n" appended, including the last one, which is why the text splits
			// back into the original lines after decryption.
			workLine = workLine + ((String)licTxtArr.get(i))+"\n";
		}
		LicenceDesEncrypter encrypter = new LicenceDesEncrypter();
		codeLine = encrypter.encrypt(workLine);
		
		try {
			BufferedWriter outWorkingFile = null;
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvAccessFile + ".code"),"UTF8"));
			outWorkingFile.write(codeLine);
			outWorkingFile.newLine();
			outWorkingFile.flush();
			outWorkingFile.close();
		} catch (Exception eOutFile) {
			eOutFile.printStackTrace();
			logger.error(eOutFile.getMessage(), eOutFile);
		}
	}

	/**
	 * Prints the page title tools first, then the admin editor only when the user is ADMINUSR and
	 * the portal location equals the office location. The parsed live licence is shown for every
	 * user.
	 */
	public static void LicenceScreen(HttpServletRequest request, PrintWriter out, Map sParMap, Map gConMap, Map linkMap) {

		String gvUser = (String)gConMap.get("gvUser");
		String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
		String gnPortalLocOffice = (String)gConMap.get("gnPortalLocOffice");

		GraphicsPage.searchFormTitleTools(out, sParMap, gConMap, linkMap, "gtLangTitLicencePage", "Licence");

		if (gvUser.equals("ADMINUSR")&&gnPortalLocation.equals(gnPortalLocOffice)) {
			// LicenceGenScreen runs before LicenceRealScreen, so a save or encode from this
			// request happens before the live file is parsed.
			LicenceGenScreen(request, out, gConMap);
		}
		
		LicenceRealScreen(out, gConMap);

	}

	/**
	 * Refills the static maps from the live file, then prints one table row per licence key. Every
	 * lookup sits in its own try, so a missing entry throws a NullPointerException that is caught
	 * and shown as "&nbsp;".
	 */
	public static void LicenceRealScreen(PrintWriter out, Map gConMap) {
		String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");
		String helpValue="";

	    // The rows below read only the static maps, so this call must come first in each render.
	    LicenceMap(gConMap);

		// Licence form construction
		out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
		out.println("<TR class=\"FormStyle\"><TH>");
		try {
		out.println("<TABLE BORDER=1 BGCOLOR=WHITE>");

			//									TYPE
			try {
				helpValue = ((LicenceVars)licenceSetMap.get("TYPE")).code;
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gxLangLicenceType")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									LOCATION (ApplStream,SqlStream,RFID)
			try {
				helpValue = ((LicenceVars)licenceSetMap.get("LOCATION")).code;
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gwLangProduct")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									COMPANY
			try {
				helpValue = ((LicenceVars)licenceSetMap.get("COMPANY")).code;
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gwLangCompany")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									DOMAIN
			try {
				helpValue = ((LicenceVars)licenceSetMap.get("DOMAIN")).code;
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gwLangDomain")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									INST_NUM
			try {
				// INST_NUM is shown through numInt, so a non-numeric stored value appears as -1.
				helpValue = String.valueOf(((LicenceVars)licenceSetMap.get("INST_NUM")).numInt);
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gtLangInstancesCount")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									SERVER
			try {
				helpValue = ((LicenceVars)licenceSetMap.get("SERVER")).code;
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gwLangServer")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									PORT
			try {
				// PORT is shown through numInt as well; a stored "8080" prints 8080.
				helpValue = String.valueOf(((LicenceVars)licenceSetMap.get("PORT")).numInt);
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gwLangPort")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									SERVICE 
			try {
				helpValue = ((LicenceVars)licenceSetMap.get("SERVICE")).code;
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gwLangService")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									VALID
			try {
				// Dates print through Date.toString. A value that did not parse prints "null",
				// because String.valueOf does not throw on a null field.
				helpValue = String.valueOf(((LicenceVars)licenceSetMap.get("VALID")).validDate);
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gxLangValidityFrom")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									EXPIRE
			try {
				// EXPIRE reads validDate, which for plain entries holds the same date as
				// expireDate.
				helpValue = String.valueOf(((LicenceVars)licenceSetMap.get("EXPIRE")).validDate);
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gxLangValidityTo")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									SREP_CNT
			try {
				helpValue = ((LicenceVars)licenceSetMap.get("SREP_CNT")).code;
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			// The test is on the stored text, so only an exact "-1" is replaced with the unlimited
			// label. A missing entry stays "&nbsp;".
			if(helpValue.equals("-1")) helpValue = GetLang("gwLangUnlimited");
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gtLangReportsCount")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									SREP_DET
			try {
				helpValue = ((LicenceVars)licenceSetMap.get("SREP_DET")).code;
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			if(helpValue.equals("-1")) helpValue = GetLang("gwLangUnlimited");
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gtLangDetailsCount")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									SREP_DNA
			try {
				helpValue = ((LicenceVars)licenceSetMap.get("SREP_DNA")).code;
			} catch (Exception eLic) {
				helpValue = "&nbsp;";
			}
			if(helpValue.equals("-1")) helpValue = GetLang("gwLangUnlimited");
			out.println("<TR><TH ALIGN=LEFT>"+GetLang("gtLangDNAGensCount")+" :</TH><TD>"+helpValue+"</TH></TR>");

			//									MODULES
			out.println("<TR><TH COLSPAN=2>"+GetLang("gwLangModules")+"</TH></TR>");
			// Modules are pages of type Search or HoriSearch whose code equals their appl and for
			// which StatRepsIs is false. LicenceGenScreen uses the same filter, so both screens
			// list the same candidates.
			for (int i=0;i<DescribePages.pageArr.size();i++) {
				if (((((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search"))||
					(((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")))&&
					(((DescribePages)DescribePages.pageArr.get(i)).code.equals(((DescribePages)DescribePages.pageArr.get(i)).appl))&&
					 !(DescribePages.StatRepsIs(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId)))) {
					try {
							helpValue = ((LicenceVars)licenceModulMap.get(((DescribePages)DescribePages.pageArr.get(i)).code)).code;
					} catch (Exception eModul) {
							// A page with no licence entry throws on the null lookup, and its row
							// is skipped.
							helpValue = null;
					}
					if (helpValue!=null) {
						out.print("<TR><TD>"+((DescribePages)DescribePages.pageArr.get(i)).title+"</TD><TD>");
						// The same map entry is fetched again for each value; it exists, since the
						// check above passed.
						helpValue = String.valueOf(((LicenceVars)licenceModulMap.get(((DescribePages)DescribePages.pageArr.get(i)).code)).validDate);
						out.print(helpValue);
						helpValue = String.valueOf(((LicenceVars)licenceModulMap.get(((DescribePages)DescribePages.pageArr.get(i)).code)).expireDate);
						out.println(" - "+helpValue);
						helpValue = String.valueOf(((LicenceVars)licenceModulMap.get(((DescribePages)DescribePages.pageArr.get(i)).code)).numInt);
						out.println(" > DynFlds: "+helpValue+"</TH></TR>");
					}
				}
			}
			// "SReps" is not one of the pages, so it is looked up and printed separately.
			try {
					helpValue = ((LicenceVars)licenceModulMap.get("SReps")).code;
			} catch (Exception eModul) {
					helpValue = null;
			}
			if (helpValue!=null) {
				out.print("<TR><TD>"+GetLang("gxLangUserReports")+"</TD><TD>");
				helpValue = String.valueOf(((LicenceVars)licenceModulMap.get("SReps")).validDate);
				out.print(helpValue);
				helpValue = String.valueOf(((LicenceVars)licenceModulMap.get("SReps")).expireDate);
				out.println(" - "+helpValue+"</TH></TR>");
			}
		} catch (Exception eLic) {
			// Catches failures not handled by the per-field catches, such as one in the module
			// loop. The message is printed inside the open table, which the two lines below then
			// close.
			out.println("!!! NO LICENCE !!!");
		}
		out.println("</TH></TR>");
		out.println("</TABLE>");
	}

	/**
	 * Carries out the posted action first: INS saves the form to .txt, and CODE encrypts .txt into
	 * .code. It then reloads both files so the page reflects that action. Each row shows an input
	 * filled from .txt, or from the request when .txt is empty, next to the value decrypted from
	 * .code.
	 */
	public static void LicenceGenScreen(HttpServletRequest request, PrintWriter out, Map gConMap) {

	    String gvUrl = (String)gConMap.get("gvUrl");
		String gdSysDate = (String)gConMap.get("gdSysDate");
		String gnPTypeIdLicencePage = (String)gConMap.get("gnPTypeIdLicencePage");
		String gvSearchFormBGColor = (String)gConMap.get ("gvSearchFormBGColor");
		String gvAccessFile = (String)gConMap.get("gvAccessFile");

		String iValue="";
		ArrayList licTxtArr = new ArrayList();
		ArrayList licCodeArr = new ArrayList();

		 
		iValue=request.getParameter("I_ACTION");
		if(iValue==null) iValue="";
		// Only "INS" and "CODE" trigger a write; any other or missing I_ACTION just shows the
		// form.
		if(iValue.equals("INS")) SaveProcLicence(request, gConMap);
		if(iValue.equals("CODE")) CodeTxtProcLicence(gConMap);

		licTxtArr = FileLicTxtLoad(gConMap);
		// Loaded after the action above, so a just-saved or just-encoded file is what appears.
		licCodeArr = FileLicCodeLoad(gConMap);

		//licenceGenForm construction
		out.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
		out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"licenceForm\">");
		out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdLicencePage+"\">");
		out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"INS\">");

		//									TYPE (Test,Live)
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT WIDTH=\"30%\">Type</TH><TD>");
		iValue = request.getParameter("I_TYPE");
		if (licTxtArr.size()>0) {
			// Once .txt has lines, its value replaces the submitted one. After an INS the two
			// agree, because the file was just written from this request.
			iValue = GetLicTxtCode("TYPE",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<SELECT NAME=\"I_TYPE\" SIZE=1>");
			out.print("<OPTION VALUE=\"Test\"");
			if (iValue.equals("Test")) out.print(" SELECTED");
			out.println(">Test");
			out.print("<OPTION VALUE=\"Live\"");
			if (iValue.equals("Live")) out.print(" SELECTED");
			out.println(">Live");
		out.println("</SELECT>");
		out.println("</TD>");
		out.print("<TD WIDTH=\"40%\">");
		iValue = "";
		if (licCodeArr.size()>0) {
			// The third column shows the decrypted .code value, letting the admin compare it with
			// the plain text.
			iValue = GetLicTxtCode("TYPE",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");

		//									LOCATION (ApplStream,SqlStream,RFID)
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>Location</TH><TD>");
		iValue = request.getParameter("I_LOCATION");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("LOCATION",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<SELECT NAME=\"I_LOCATION\" SIZE=1>");
			// println here puts " SELECTED" on the next line, but it is still inside the OPTION
			// tag, so the selection still applies.
			out.println("<OPTION VALUE=\"ApplStream\"");
			if (iValue.equals("ApplStream")) out.print(" SELECTED");
			out.println(">ApplStream");
			out.println("<OPTION VALUE=\"SqlStream\"");
			if (iValue.equals("SqlStream")) out.print(" SELECTED");
			out.println(">SqlStream");
			out.println("<OPTION VALUE=\"RFID\"");
			if (iValue.equals("RFID")) out.print(" SELECTED");
			out.println(">RFID");
		out.println("</SELECT>");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("LOCATION",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									COMPANY
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>Company</TH><TD>");
		iValue = request.getParameter("I_COMPANY");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("COMPANY",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<INPUT TYPE=\"TEXT\" SIZE=40 MAXLENGTH=80 NAME=\"I_COMPANY\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("COMPANY",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									DOMAIN
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>Domain</TH><TD>");
		iValue = request.getParameter("I_DOMAIN");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("DOMAIN",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<INPUT TYPE=\"TEXT\" SIZE=40 MAXLENGTH=80 NAME=\"I_DOMAIN\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("DOMAIN",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									INST_NUM
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>Instances count</TH><TD>");
		iValue = request.getParameter("I_INST_NUM");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("INST_NUM",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<INPUT TYPE=\"TEXT\" SIZE=4 MAXLENGTH=4 NAME=\"I_INST_NUM\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("INST_NUM",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");

		//									SERVER
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>Server</TH><TD>");
		iValue = request.getParameter("I_SERVER");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("SERVER",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<INPUT TYPE=\"TEXT\" SIZE=40 MAXLENGTH=80 NAME=\"I_SERVER\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("SERVER",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									PORT
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>Port</TH><TD>");
		iValue = request.getParameter("I_PORT");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("PORT",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<INPUT TYPE=\"TEXT\" SIZE=4 MAXLENGTH=6 NAME=\"I_PORT\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("PORT",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									SERVICE
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>Service</TH><TD>");
		iValue = request.getParameter("I_SERVICE");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("SERVICE",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<INPUT TYPE=\"TEXT\" SIZE=8 MAXLENGTH=12 NAME=\"I_SERVICE\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("SERVICE",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									VALID
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>Valid</TH><TD>");
		iValue = request.getParameter("I_VALID");
		if(iValue==null) iValue="";
		// An empty date defaults to the system date taken from gdSysDate.
		if(iValue.equals("")) iValue = gdSysDate;
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("VALID",licTxtArr);
			if(iValue==null) iValue="";
			// An 8-character stored value is shown as "dd.MM.yyyy", reversing the dot stripping in
			// SaveProcLicence. Other lengths are shown as stored.
			if(iValue.length()==8) iValue = iValue.substring(0,2)+"."+iValue.substring(2,4)+"."+iValue.substring(4);
		}
		out.println("<INPUT TYPE=\"TEXT\" SIZE=8 MAXLENGTH=12 NAME=\"I_VALID\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("VALID",licCodeArr);
			if(iValue==null) iValue="";
			// The .code column gets the same dd.MM.yyyy formatting so the two columns compare
			// directly.
			if(iValue.length()==8) iValue = iValue.substring(0,2)+"."+iValue.substring(2,4)+"."+iValue.substring(4);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									EXPIRE
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>Expire</TH><TD>");
		iValue = request.getParameter("I_EXPIRE");
		if(iValue==null) iValue="";
		if(iValue.equals("")) iValue = gdSysDate;
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("EXPIRE",licTxtArr);
			if(iValue==null) iValue="";
			if(iValue.length()==8) iValue = iValue.substring(0,2)+"."+iValue.substring(2,4)+"."+iValue.substring(4);
		}
		out.println("<INPUT TYPE=\"TEXT\" SIZE=8 MAXLENGTH=12 NAME=\"I_EXPIRE\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("EXPIRE",licCodeArr);
			if(iValue==null) iValue="";
			if(iValue.length()==8) iValue = iValue.substring(0,2)+"."+iValue.substring(2,4)+"."+iValue.substring(4);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									MODULES
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=TOP ALIGN=RIGHT>Modules</TH><TD>");
		out.println("<SELECT NAME=\"I_MODUL\" MULTIPLE SIZE=10>");
		// Each candidate module becomes an option and is preselected when .txt already holds its
		// MODUL line. A save therefore keeps the current choice unless the admin changes it.
		for (int i=0;i<DescribePages.pageArr.size();i++) {
			if (((((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search"))||
				(((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")))&&
				(((DescribePages)DescribePages.pageArr.get(i)).code.equals(((DescribePages)DescribePages.pageArr.get(i)).appl))&&
				 !(DescribePages.StatRepsIs(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId)))) {
				iValue = ((DescribePages)DescribePages.pageArr.get(i)).code;
				out.print("<OPTION VALUE=\""+iValue+"\"");
				if (IsModulInTxtLic(iValue,licTxtArr)) out.print(" SELECTED");
				out.println(">"+((DescribePages)DescribePages.pageArr.get(i)).title);
			}
		}
		// "SReps" is added after the page modules because it is not a page, matching its separate
		// handling in LicenceRealScreen.
		out.print("<OPTION VALUE=\"SReps\"");
		if (IsModulInTxtLic("SReps",licTxtArr)) out.print(" SELECTED");
		out.println(">"+GetLang("gxLangUserReports"));
		out.println("</SELECT>");
		out.println("</TD>");
		out.print("<TD VALIGN=TOP>");
		iValue = "";
		// The listed module names are tested against the .txt lines through IsModulInTxtLic. The
		// .code lines only decide whether this column is filled at all.
		if (licCodeArr.size()>0) {
			for (int i=0;i<DescribePages.pageArr.size();i++) {
				if ((((DescribePages)DescribePages.pageArr.get(i)).type.equals("Search")||
					(((DescribePages)DescribePages.pageArr.get(i)).type.equals("HoriSearch")))&&
					(((DescribePages)DescribePages.pageArr.get(i)).code.equals(((DescribePages)DescribePages.pageArr.get(i)).appl))&&
					 !(DescribePages.StatRepsIs(String.valueOf(((DescribePages)DescribePages.pageArr.get(i)).pageId)))) {
					iValue = ((DescribePages)DescribePages.pageArr.get(i)).code;
					if (IsModulInTxtLic(iValue,licTxtArr)) {
						out.println(((DescribePages)DescribePages.pageArr.get(i)).title+" ");
					}
				}
			}
			if (IsModulInTxtLic("SReps",licTxtArr)) {
				out.println(GetLang("gxLangUserReports"));
			}
		}
		out.println("</TD>");
		out.println("</TR>");

		//									SREP_CNT
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>SReps count</TH><TD>");
		iValue = request.getParameter("I_SREP_CNT");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("SREP_CNT",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<INPUT TYPE=\"TEXT\" SIZE=4 MAXLENGTH=4 NAME=\"I_SREP_CNT\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("SREP_CNT",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									SREP_DET
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>SReps Details count</TH><TD>");
		iValue = request.getParameter("I_SREP_DET");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("SREP_DET",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<INPUT TYPE=\"TEXT\" SIZE=4 MAXLENGTH=4 NAME=\"I_SREP_DET\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("SREP_DET",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");
		//									SREP_DNA
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH VALIGN=BOTTOM ALIGN=RIGHT>SReps DNA count</TH><TD>");
		iValue = request.getParameter("I_SREP_DNA");
		if (licTxtArr.size()>0) {
			iValue = GetLicTxtCode("SREP_DNA",licTxtArr);
		}
		if (iValue==null) iValue="";
		out.println("<INPUT TYPE=\"TEXT\" SIZE=4 MAXLENGTH=4 NAME=\"I_SREP_DNA\" VALUE=\""+iValue+"\">");
		out.println("</TD>");
		out.print("<TD>");
		iValue = "";
		if (licCodeArr.size()>0) {
			iValue = GetLicTxtCode("SREP_DNA",licCodeArr);
		}
		if (iValue==null) iValue="";
		out.println(iValue+"</TD>");
		out.println("</TR>");

		//									SUBMIT
		out.println("<TR class=\"FormStyle\">");
		out.println("<TH COLSPAN=2 VALIGN=BOTTOM>");
		out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangInsert")+"\">");
		out.println("</FORM>");
		out.print("</TH>");

		// CODE form, shown only when the plain text licence file exists
		boolean exists = false;
		try {
			exists = (new File(gvAccessFile+".txt")).exists();
		} catch(Exception eAccessFileExist) {
			exists = false;
		}
		if (exists) {
			out.println("<TH VALIGN=BOTTOM ALIGN=LEFT>");
			out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"licenceForm\">");
			out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdLicencePage+"\">");
			// This second form sends I_ACTION=CODE and no licence fields, so CodeTxtProcLicence
			// works only from the .txt file already saved.
			out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"CODE\">");
			out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangCode")+"\">");
			out.println("</FORM>");
			out.print("</TH>");
		}
		out.println("</TR>");
		out.println("</TABLE>");
	}
}
