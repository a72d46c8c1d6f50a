/*
 * Decides whether the application, a page or the server may be used, and edits the file that
 * drives those decisions. ApplStreamAccess and PageAccess read the last line of the file at
 * gvAccessFile and map it, together with the configured location and sometimes the module, to a
 * date or date range. License dates from LicenceVars can replace those dates. Each then asks the
 * database, with a query on DUAL, whether today's date is inside that range; a count of exactly 1
 * grants access. ServerAccess needs no database: it grants access when the location matches one of
 * a list of keys in gConMap. AccessDefPage saves submitted text into that same file and shows its
 * contents in an HTML form. gConMap carries configuration in and the gvErrorMessage text out.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds only static methods and a shared logger, so callers pass all state in through the
 * connection and the maps.
 */
public class AccessControl {

	// -------- Static ----------------------------------------------------------------------------

	static Logger logger = Logger.getLogger(AccessControl.class);

	// -------- Local -----------------------------------------------------------------------------

	private static String GetLang(String pCode) {
		// Looks up display text by key in GlobalLangs.langMap; every translated message and label
		// in this class comes from this one lookup.
		return (String) GlobalLangs.langMap.get(pCode);
	}

	/**
	 * Returns true only when the date query returns a count of 1. gConMap must already hold
	 * gnPortalLocation, gvAccessFile and a String gvErrorMessage, because all three are
	 * dereferenced without a check.
	 */
	public static boolean ApplStreamAccess(Connection con, Map gConMap) {

		// The current location; each gnPortalLoc* value below is a key compared against it with
		// gnPortalLocation.equals, so only this one must be non-null.
		String gnPortalLocation = (String) gConMap.get("gnPortalLocation");
		String gnPortalLocAVX = (String) gConMap.get("gnPortalLocAVX");
		String gnPortalLocOffice = (String) gConMap.get("gnPortalLocOffice");
		String gnPortalLocCSA = (String) gConMap.get("gnPortalLocCSA");
		String gnPortalLocAH = (String) gConMap.get("gnPortalLocAH");
		String gnPortalLocDalkia = (String) gConMap.get("gnPortalLocDalkia");
		String gnPortalLocBrano = (String) gConMap.get("gnPortalLocBrano");
		String gnPortalLocCargo = (String) gConMap.get("gnPortalLocCargo");
		String gnPortalLocAEGON = (String) gConMap.get("gnPortalLocAEGON");
		String gnPortalLocOVAK = (String) gConMap.get("gnPortalLocOVAK");
		String gnPortalLocTest = (String) gConMap.get("gnPortalLocTest");
		String gnPortalLocKomterm = (String) gConMap.get("gnPortalLocKomterm");
		String gnPortalLocFezko = (String) gConMap.get("gnPortalLocFezko");
		String gnPortalLocUnipharma = (String) gConMap.get("gnPortalLocUnipharma");
		String gnPortalLocSony = (String) gConMap.get("gnPortalLocSony");
		String gnPortalLocMetalex = (String) gConMap.get("gnPortalLocMetalex");
		String gnPortalLocRFID = (String) gConMap.get("gnPortalLocRFID");
		String gnPortalLocEPCE = (String) gConMap.get("gnPortalLocEPCE");
		String gnPortalLocTatra = (String) gConMap.get("gnPortalLocTatra");
		String gnPortalLocSqlStream = (String) gConMap.get("gnPortalLocSqlStream");
		String gnPortalLocBVK = (String) gConMap.get("gnPortalLocBVK");
		String gnPortalLocLLML = (String) gConMap.get("gnPortalLocLLML");
		
		// Path of the access file; only its last line matters, and the same path is written by
		// AccessDefPage.
		String gvAccessFile = (String) gConMap.get("gvAccessFile");
		boolean exists = false; // file
		String line = ""; // file
		String lineAcc = ""; // file
		// Six-digit YYMMDD strings; if no key or license replaces accDate, the query compares
		// today against this initial value.
		String accDate = "010101";
		String accDateFrom = "010101";

		// Count returned by the query; it stays 0 when the query fails, and 0 means denial.
		int countAcc = 0;

		// ------ BEGIN --------------------------------------------------------------------------
		boolean retAccess = false;

		// -------- START Access file ------------------------------------
		try {
			// If the file does not exist, all of the date logic is skipped and retAccess stays
			// false, which leads to the denial block at the end.
			exists = new File(gvAccessFile).exists();
		} catch (Exception eAccessFileExist) {
			// Exception handlers overwrite gvErrorMessage without checking it, unlike the denial
			// blocks, which only replace the placeholder "N".
			gConMap.put("gvErrorMessage", "!!! Problems with path for access file !!!");
			logger.warn(eAccessFileExist.getMessage() + " => {!!! Problems with path for access file !!!}", eAccessFileExist);
		}

		// -------- File exists ------------------------------------------
		if (exists) {
			// Only the final line survives the loop, so an empty file leaves lineAcc as "" and no
			// key matches.
			try {
				// ---- Open access file
				BufferedReader inFile = new BufferedReader(new FileReader(gvAccessFile));

				// ---- Read access data (last line wins)
				while ((line = inFile.readLine()) != null) {
					// Each line replaces the previous one, so earlier lines in the file have no
					// effect on the check.
					lineAcc = line;
				}

				// ---- ok
				inFile.close();
			} catch (IOException e) {
				// After a read failure, lineAcc keeps the last line that was read before the
				// error, and the checks below still run on it.
				gConMap.put("gvErrorMessage", "!!! Problems with access file !!!");
				logger.warn(e.getMessage() + " => {!!! Problems with access file !!!}", e);
			}

			// Makes sure lineAcc is non-null before the string comparisons below.
			if (lineAcc == null) {
				lineAcc = "";
			}

			// Formats license Date values as eight digits, year first; the queries below parse
			// them with the matching YYYYMMDD mask.
			DateFormat dateLicenceFormatter = new SimpleDateFormat("yyyyMMdd");

			// -------- Expiry date (YYMMDD) by access key --------
			if (lineAcc.equals("AtteyaAccessFileQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
				accDate = "101231";
				// A null location key simply never equals gnPortalLocation, so locations that are
				// not configured fall back to the block's base date.
				if (gnPortalLocation.equals(gnPortalLocOffice)) {
					accDate = "131231";
				}
				if (gnPortalLocation.equals(gnPortalLocAH)) {
					accDate = "080430";
				}
				if (gnPortalLocation.equals(gnPortalLocDalkia)) {
					accDate = "080430";
				}
				if (gnPortalLocation.equals(gnPortalLocCargo)) {
					accDate = "091130";
				}
				if (gnPortalLocation.equals(gnPortalLocOVAK)) {
					accDate = "080630";
				}
				if (gnPortalLocation.equals(gnPortalLocTest)) {
					accDate = "081031";
				}
				if (gnPortalLocation.equals(gnPortalLocUnipharma)) {
					accDate = "090731";
				}
				if (gnPortalLocation.equals(gnPortalLocSony)) {
					accDate = "100228";
				}
				if (gnPortalLocation.equals(gnPortalLocMetalex)) {
					accDate = "100131";
				}
				if (gnPortalLocation.equals(gnPortalLocRFID)) {
					accDate = "130131";
				}
				if (gnPortalLocation.equals(gnPortalLocEPCE)) {
					accDate = "110101";
				}
				if (gnPortalLocation.equals(gnPortalLocTatra)) {
					accDate = "130630";
				}
				if (gnPortalLocation.equals(gnPortalLocBVK)) {
					accDate = "110831";
				}
				if (gnPortalLocation.equals(gnPortalLocLLML)) {
					accDate = "121231";
				}
			}
			// Second general key. It has the same structure with its own base and override dates;
			// the four general keys are different strings, so at most one of these blocks runs.
			if (lineAcc.equals("AtteyaAccessFilePrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
				accDate = "100131";
				if (gnPortalLocation.equals(gnPortalLocAH)) {
					accDate = "080531";
				}
				if (gnPortalLocation.equals(gnPortalLocDalkia)) {
					accDate = "080531";
				}
				if (gnPortalLocation.equals(gnPortalLocCargo)) {
					accDate = "091231";
				}
				if (gnPortalLocation.equals(gnPortalLocOVAK)) {
					accDate = "080731";
				}
				if (gnPortalLocation.equals(gnPortalLocTest)) {
					accDate = "081130";
				}
				if (gnPortalLocation.equals(gnPortalLocUnipharma)) {
					accDate = "090831";
				}
				if (gnPortalLocation.equals(gnPortalLocSony)) {
					accDate = "100331";
				}
				if (gnPortalLocation.equals(gnPortalLocMetalex)) {
					accDate = "100228";
				}
				if (gnPortalLocation.equals(gnPortalLocRFID)) {
					accDate = "130228";
				}
				if (gnPortalLocation.equals(gnPortalLocEPCE)) {
					accDate = "110201";
				}
				if (gnPortalLocation.equals(gnPortalLocTatra)) {
					accDate = "130731";
				}
				if (gnPortalLocation.equals(gnPortalLocBVK)) {
					accDate = "110930";
				}
				if (gnPortalLocation.equals(gnPortalLocLLML)) {
					accDate = "121130";
				}
			}
			// Third general key, with the same pattern of base date plus location overrides.
			if (lineAcc.equals("AtteyaAccessFileOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
				accDate = "100228";
				if (gnPortalLocation.equals(gnPortalLocAH)) {
					accDate = "080630";
				}
				if (gnPortalLocation.equals(gnPortalLocDalkia)) {
					accDate = "080630";
				}
				if (gnPortalLocation.equals(gnPortalLocCargo)) {
					accDate = "100131";
				}
				if (gnPortalLocation.equals(gnPortalLocOVAK)) {
					accDate = "080831";
				}
				if (gnPortalLocation.equals(gnPortalLocTest)) {
					accDate = "081231";
				}
				if (gnPortalLocation.equals(gnPortalLocUnipharma)) {
					accDate = "090930";
				}
				if (gnPortalLocation.equals(gnPortalLocSony)) {
					accDate = "100430";
				}
				if (gnPortalLocation.equals(gnPortalLocMetalex)) {
					accDate = "100331";
				}
				if (gnPortalLocation.equals(gnPortalLocRFID)) {
					accDate = "130331";
				}
				if (gnPortalLocation.equals(gnPortalLocEPCE)) {
					accDate = "110301";
				}
				if (gnPortalLocation.equals(gnPortalLocTatra)) {
					accDate = "130831";
				}
				if (gnPortalLocation.equals(gnPortalLocBVK)) {
					accDate = "111031";
				}
				if (gnPortalLocation.equals(gnPortalLocLLML)) {
					accDate = "121231";
				}
			}
			// Fourth general key, with the same pattern.
			if (lineAcc.equals("AtteyaAccessFileNxe77Wsa86RF6p7865RsdGX48jfu48FSH6hd258eproDScxuWf40x")) {
				accDate = "100331";
				if (gnPortalLocation.equals(gnPortalLocAH)) {
					accDate = "080731";
				}
				if (gnPortalLocation.equals(gnPortalLocDalkia)) {
					accDate = "080731";
				}
				if (gnPortalLocation.equals(gnPortalLocCargo)) {
					accDate = "100228";
				}
				if (gnPortalLocation.equals(gnPortalLocOVAK)) {
					accDate = "080930";
				}
				if (gnPortalLocation.equals(gnPortalLocTest)) {
					accDate = "090131";
				}
				if (gnPortalLocation.equals(gnPortalLocUnipharma)) {
					accDate = "091031";
				}
				if (gnPortalLocation.equals(gnPortalLocSony)) {
					accDate = "100531";
				}
				if (gnPortalLocation.equals(gnPortalLocMetalex)) {
					accDate = "100430";
				}
				if (gnPortalLocation.equals(gnPortalLocRFID)) {
					accDate = "130430";
				}
				if (gnPortalLocation.equals(gnPortalLocEPCE)) {
					accDate = "110401";
				}
				if (gnPortalLocation.equals(gnPortalLocTatra)) {
					accDate = "130930";
				}
				if (gnPortalLocation.equals(gnPortalLocBVK)) {
					accDate = "111130";
				}
				if (gnPortalLocation.equals(gnPortalLocLLML)) {
					accDate = "130131";
				}
			}

			// Location-bound keys are tested after the general blocks. They are different strings
			// from the four general keys, so when one of them matches, no general block has
			// already set accDate.
			if (gnPortalLocation.equals(gnPortalLocAVX)) {
				if (lineAcc.equals("AtteyaAccessFileAVXQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
					accDate = "280101";
				}
				if (lineAcc.equals("AtteyaAccessFileAVXPrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
					accDate = "281231";
				}
				if (lineAcc.equals("AtteyaAccessFileAVXOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
					accDate = "291231";
				}
				if (lineAcc.equals("AtteyaAccessFileAVXNxe77Wsa86RF6p7865RsdGX48jfu48FSH6hd258eproDScxuWf40x")) {
					accDate = "341231";
				}
			}
			// Each location key gets its own group of four keys. Within a group the keys are
			// exclusive, so at most one assignment runs.
			if (gnPortalLocation.equals(gnPortalLocBrano)) {
				if (lineAcc.equals("AtteyaAccessFileBranoQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
					accDate = "280101";
				}
				if (lineAcc.equals("AtteyaAccessFileBranoPrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
					accDate = "281231";
				}
				if (lineAcc.equals("AtteyaAccessFileBranoOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
					accDate = "291231";
				}
				if (lineAcc.equals("AtteyaAccessFileBranoNxe77Wsa86RF6p7865RsdGX48jfu48FSH6hd258eproDScxuWf40x")) {
					accDate = "341231";
				}
			}
			if (gnPortalLocation.equals(gnPortalLocAEGON)) {
				if (lineAcc.equals("AtteyaAccessFileAEgonQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
					accDate = "280101";
				}
				if (lineAcc.equals("AtteyaAccessFileAEgonPrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
					accDate = "281231";
				}
				if (lineAcc.equals("AtteyaAccessFileAEgonOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
					accDate = "291231";
				}
				if (lineAcc.equals("AtteyaAccessFileAEgonNxe77Wsa86RF6p7865RsdGX48jfu48FSH6hd258eproDScxuWf40x")) {
					accDate = "341231";
				}
			}
			if (gnPortalLocation.equals(gnPortalLocKomterm)) {
				if (lineAcc.equals("AtteyaAccessFileKomtermQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
					accDate = "280101";
				}
				if (lineAcc.equals("AtteyaAccessFileKomtermPrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
					accDate = "281231";
				}
				if (lineAcc.equals("AtteyaAccessFileKomtermOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
					accDate = "291231";
				}
				if (lineAcc.equals("AtteyaAccessFileKomtermNxe77Wsa86RF6p7865RsdGX48jfu48FSH6hd258eproDScxuWf40x")) {
					accDate = "341231";
				}
			}
			if (gnPortalLocation.equals(gnPortalLocFezko)) {
				if (lineAcc.equals("AtteyaAccessFileFezkoQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
					accDate = "280101";
				}
				if (lineAcc.equals("AtteyaAccessFileFezkoPrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
					accDate = "281231";
				}
				if (lineAcc.equals("AtteyaAccessFileFezkoOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
					accDate = "291231";
				}
				if (lineAcc.equals("AtteyaAccessFileFezkoNxe77Wsa86RF6p7865RsdGX48jfu48FSH6hd258eproDScxuWf40x")) {
					accDate = "341231";
				}
			}
			if (gnPortalLocation.equals(gnPortalLocCSA)) {
				if (lineAcc.equals("AtteyaAccessFileCSAQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
					accDate = "280101";
				}
				if (lineAcc.equals("AtteyaAccessFileCSAPrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
					accDate = "281231";
				}
				if (lineAcc.equals("AtteyaAccessFileCSAOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
					accDate = "291231";
				}
				if (lineAcc.equals("AtteyaAccessFileCSANxe77Wsa86RF6p7865RsdGX48jfu48FSH6hd258eproDScxuWf40x")) {
					accDate = "341231";
				}
			}
			// This location also has overrides in the general blocks; its own keys here are
			// separate strings, so only one of the two paths sets accDate.
			if (gnPortalLocation.equals(gnPortalLocLLML)) {
				if (lineAcc.equals("AtteyaAccessFileLLMLQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
					accDate = "280101";
				}
				if (lineAcc.equals("AtteyaAccessFileLLMLPrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
					accDate = "281231";
				}
				if (lineAcc.equals("AtteyaAccessFileLLMLOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
					accDate = "291231";
				}
				if (lineAcc.equals("AtteyaAccessFileLLMLNxe77Wsa86RF6p7865RsdGX48jfu48FSH6hd258eproDScxuWf40x")) {
					accDate = "341231";
				}
			}

			// -------- LICENSE --------
			if (!gnPortalLocation.equals(gnPortalLocOffice) && LicenceVars.licenceSetMap.size() > 0) {
				// These eight-digit values pair with the YYYYMMDD query further down, and that
				// query is chosen by whether licenceModulMap is non-empty, not by this map.
				accDateFrom = dateLicenceFormatter.format(((LicenceVars) LicenceVars.licenceSetMap
						.get("VALID")).validDate);
				accDate = dateLicenceFormatter
						.format(((LicenceVars) LicenceVars.licenceSetMap.get("EXPIRE")).validDate);
			}

			// Runs after the license step, so for this location a matching temporary key replaces
			// whatever date the license step set.
			if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
				// temporary key
				if (lineAcc
						.equals("AtteyaTempAccessFileGOp84YoI6ojfJKlkjOwJKLe78Zqs87DGAXhnPXADj3486fGjDkAJlkl7hzdeRIb")) {
					accDate = "111231";
				}
			}

			// Default check: trunc(sysdate) removes the time of day, and DUAL yields one row whose
			// count is 1 when today is on or before accDate read as YYMMDD, otherwise 0.
			String vSql = " select count(*) from DUAL where trunc(sysdate) <= to_date('" + accDate
					+ "','YYMMDD') ";

			// -------- LICENSE --------
			if (!gnPortalLocation.equals(gnPortalLocOffice) && LicenceVars.licenceModulMap.size() > 0) {
				vSql = "" + " select count(*) from DUAL" + " where trunc(sysdate)"
						+ " <= to_date('" + accDate + "','YYYYMMDD') ";
				vSql += " and trunc(sysdate)" + " >= to_date('" + accDateFrom + "','YYYYMMDD') ";
			}

			// -------- Execute sql and get data
			try {
				// Runs on the caller's connection; the loop keeps the count from the single row
				// that DUAL produces.
				Statement acc_st = con.createStatement();
				ResultSet acc_rs = acc_st.executeQuery(vSql);
				while (acc_rs.next()) {
					countAcc = acc_rs.getInt(1);
				}

			} catch (Exception e) {
				// Any failure while querying, including a date string the mask cannot parse,
				// leaves countAcc at 0 and records this message.
				gConMap.put("gvErrorMessage", "!!! Impossible to read sysdate !!!");
				logger.warn(e.getMessage() + " => {!!! Impossible to read sysdate !!!}", e);
			}

			// Access is granted only when the count is exactly 1; 0, or a count left at 0 by a
			// failure, denies it.
			if (countAcc == 1) {
				retAccess = true;
			}

			if (!retAccess) {
				// "N" marks that no message has been recorded yet; the expiry text is set only
				// then, so an earlier I/O or SQL message is kept.
				if (((String) gConMap.get("gvErrorMessage")).equals("N")) {
					gConMap.put("gvErrorMessage", GetLang("gtLangTimeExpires"));
				}
				logger.warn("!!! Time for ApplStream is expired !!!");
			}

		} // if (exists)

		// -------- Access denied ------------------------
		if (!retAccess) {
			// After an expiry denial the message is no longer "N", so this text appears only when
			// the file is missing and no earlier handler wrote a message.
			if (((String) gConMap.get("gvErrorMessage")).equals("N")) {
				gConMap.put("gvErrorMessage", GetLang("gtLangAccessFileProblem"));
			}
			logger.warn("!!! Problem with access file !!!");
		}

		return retAccess;

	} // ApplStreamAccess

	/**
	 * Uses the same file and query scheme as ApplStreamAccess, but the date depends on the module
	 * in gvModuleAppl and, with licenses loaded, on that module's own license entry.
	 */
	public static boolean PageAccess(Connection con, Map gConMap) {

		String gvAccessFile = (String) gConMap.get("gvAccessFile");
		// The module code; it is compared with equals and indexOf, so it must be present in
		// gConMap.
		String gvModuleAppl = (String) gConMap.get("gvModuleAppl");
		String gnPortalLocation = (String) gConMap.get("gnPortalLocation");
		String gnPortalLocAVX = (String) gConMap.get("gnPortalLocAVX");
		String gnPortalLocOffice = (String) gConMap.get("gnPortalLocOffice");
		String gnPortalLocBrano = (String) gConMap.get("gnPortalLocBrano");
		boolean exists = false; // file
		String line = ""; // file
		String lineAcc = ""; // file
		String accDate = "010101";
		String accDateFrom = "010101";
		int countAcc = 0;

		int lPageArrId = 0; // license

		DateFormat dateLicenceFormatter = new SimpleDateFormat("yyyyMMdd");// license

		// ------ BEGIN --------------------------------------------------------------------------
		boolean retAccess = false;

		// -------- START Access file ---------------------
		try {
			exists = new File(gvAccessFile).exists();
		} catch (Exception eAccessFileExist) {
			gConMap.put("gvErrorMessage", "!!! Problems with path for access file !!!");
			logger.warn(eAccessFileExist.getMessage()
					+ " => {!!! Problems with path for access file !!!}", eAccessFileExist);
		}

		// -------- File exists ---------------------------
		if (exists) {
			try {
				// ---- Open access file
				BufferedReader inFile = new BufferedReader(new FileReader(gvAccessFile));

				// ---- Read access data (last line wins)
				while ((line = inFile.readLine()) != null) {
					lineAcc = line;
				}

				// ---- ok
				inFile.close();
			} catch (IOException e) {
				// Unlike ApplStreamAccess, a read failure here stores the translated access-file
				// text rather than a fixed English one.
				gConMap.put("gvErrorMessage", GetLang("gtLangAccessFileProblem"));
				logger.warn(e.getMessage() + " => {!!! Problems with access file !!!}", e);
			}

			// -------- Page access --------

			if (lineAcc == null) {
				lineAcc = "";
			}

			// Default date for every location and module not handled below; only the single
			// location key tested next changes it.
			accDate = "380101"; // default
			// For this one location, SReps and the group AP, GL, BalGL and GLHor each get a
			// fallback date plus per-key dates; any other module keeps the default.
			if (gnPortalLocation.equals(gnPortalLocAVX)) {
				if (gvModuleAppl.equals("SReps")) {
					// Fallback used when the last line matches none of the three keys listed for
					// SReps.
					accDate = "071201";
					if (lineAcc
							.equals("AtteyaAccessFileAVXQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
						accDate = "081231";
					}
					if (lineAcc
							.equals("AtteyaAccessFileAVXPrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
						accDate = "090301";
					}
					if (lineAcc
							.equals("AtteyaAccessFileAVXOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
						accDate = "141231";
					}
				}
				if (gvModuleAppl.equals("AP") || gvModuleAppl.equals("GL") || gvModuleAppl.equals("BalGL")
						|| gvModuleAppl.equals("GLHor")) {
					// Same pattern for the four modules in this group, which accept four keys
					// instead of three.
					accDate = "071201";
					if (lineAcc
							.equals("AtteyaAccessFileAVXQtj81Fvd76UP5s6031AelGX45msw12ERQ5gk395jdfnJIvitPn37x")) {
						accDate = "130131";
					}
					if (lineAcc
							.equals("AtteyaAccessFileAVXPrw82Fwc88US3s7122BfmGX46rty98WTE6jl386jcgoHUcurOb38x")) {
						accDate = "130228";
					}
					if (lineAcc
							.equals("AtteyaAccessFileAVXOwe78Zqs87RE4p3232DftGX47hnj34PWI8km486fzdeRIbidQd39x")) {
						accDate = "130331";
					}
					if (lineAcc
							.equals("AtteyaAccessFileAVXNxe77Wsa86RF6p7865RsdGX48jfu48FSH6hd258eproDScxuWf40x")) {
						accDate = "181231";
					}
				}
			}

			// Same YYMMDD check as in ApplStreamAccess; the license branch below may replace it.
			String vSql = " select count(*) from DUAL where trunc(sysdate) <= to_date('" + accDate
					+ "','YYMMDD') ";

			// ------- LICENSE --------
			if (!gnPortalLocation.equals(gnPortalLocOffice) && LicenceVars.licenceModulMap.size() > 0) {

				// Gives the page's index into DescribePages.pageArr; the branches below read that
				// entry's type.
				lPageArrId = DescribePages.CodePageArrId(gvModuleAppl);

				// A result of -1 for the TOOLS module uses a query that always yields 1, so access
				// is granted without any date test.
				if (lPageArrId == -1 && gvModuleAppl.equals("TOOLS")) {
					vSql = " select 1 from DUAL ";
				} else if (gvModuleAppl.equals("HOME") || gvModuleAppl.equals("Admin")) {
					accDateFrom = dateLicenceFormatter.format(((LicenceVars) LicenceVars.licenceSetMap
							.get("VALID")).validDate);
					accDate = dateLicenceFormatter.format(((LicenceVars) LicenceVars.licenceSetMap
							.get("EXPIRE")).expireDate);

					vSql = "" + " select count(*) from DUAL" + " where trunc(sysdate)"
							+ " <= to_date('" + accDate + "','YYYYMMDD') ";
					vSql += " and trunc(sysdate)" + " >= to_date('" + accDateFrom + "','YYYYMMDD') ";
				} else if (((DescribePages) DescribePages.pageArr.get(lPageArrId)).type.equals("Config")
						|| ((DescribePages) DescribePages.pageArr.get(lPageArrId)).type
								.equals("Tools")) {
					// Config and Tools pages keep the default check
				} else {
					// Every other page starts from a cutoff that today is already past, so the
					// count is 0 unless a module license supplies real dates.
					vSql = " select count(*) from DUAL" + " where trunc(sysdate)"
							+ " <= to_date('20000101','YYYYMMDD') ";

					// Module names that begin with SReps or SRepDets share one license key; for
					// example "SRepDetsX" has indexOf 0 and becomes "SReps".
					if (gvModuleAppl.indexOf("SReps") == 0) {
						gvModuleAppl = "SReps";
					}
					if (gvModuleAppl.indexOf("SRepDets") == 0) {
						gvModuleAppl = "SReps";
					}

					// Looks up the module's license; if any exception occurs here, the catch puts
					// back the denying query, so a module with no license entry is refused.
					try {
						accDateFrom = dateLicenceFormatter
								.format(((LicenceVars) LicenceVars.licenceModulMap
										.get(gvModuleAppl)).validDate);
						accDate = dateLicenceFormatter
								.format(((LicenceVars) LicenceVars.licenceModulMap
										.get(gvModuleAppl)).expireDate);

						vSql = " select count(*) from DUAL" + " where trunc(sysdate)"
								+ " <= to_date('" + accDate + "','YYYYMMDD') ";
						vSql += " and trunc(sysdate)" + " >= to_date('" + accDateFrom
								+ "','YYYYMMDD') ";
					} catch (Exception eModul) {
						vSql = " select count(*) from DUAL" + " where trunc(sysdate)"
								+ " <= to_date('20000101','YYYYMMDD') "; // denied
					}
				} // if(gvModuleAppl).
			} // if (!gnPortalLocation.equals(gnPortalLocOffice))

			// -------- Execute sql and get data
			try {
				// Same execution as in ApplStreamAccess: the count from the single row decides
				// access, and a failure leaves it at 0.
				Statement acc_st = con.createStatement();
				ResultSet acc_rs = acc_st.executeQuery(vSql);
				while (acc_rs.next()) {
					countAcc = acc_rs.getInt(1);
				}
			} catch (Exception e) {
				gConMap.put("gvErrorMessage", "!!! Impossible to read sysdate !!!");
				logger.warn(e.getMessage() + " => {!!! Impossible to read sysdate !!!}", e);
			}

			if (countAcc == 1) {
				retAccess = true;
			}

			if (!retAccess) {
				// Page-level expiry text replaces the message only while it is still the "N"
				// placeholder.
				if (((String) gConMap.get("gvErrorMessage")).equals("N")) {
					gConMap.put("gvErrorMessage", GetLang("gtLangPageTimeExpires"));
				}
				logger.warn("!!! Time for this page is expired !!!");
			}

		} // if (exists)

		// -------- Access denied ------------------------
		if (!retAccess) {
			// Reached with "N" still present only when the file is missing, because an expiry
			// denial has already set its own text.
			if (((String) gConMap.get("gvErrorMessage")).equals("N")) {
				gConMap.put("gvErrorMessage", GetLang("gtLangAccessFileProblem"));
			}
			logger.warn("!!! Problem with access file !!!");
		}

		return retAccess;

	} // PageAccess

	public static boolean ServerAccess(Map gConMap) {

		String gnPortalLocation = (String) gConMap.get("gnPortalLocation");
		String gnPortalLocApplStream = (String) gConMap.get("gnPortalLocApplStream");
		String gnPortalLocHome = (String) gConMap.get("gnPortalLocHome");
		String gnPortalLocKolej = (String) gConMap.get("gnPortalLocKolej");
		String gnPortalLocTesco = (String) gConMap.get("gnPortalLocTesco");
		String gnPortalLocHoneywell = (String) gConMap.get("gnPortalLocHoneywell");
		String gnPortalLocAVX = (String) gConMap.get("gnPortalLocAVX");
		String gnPortalLocOEZ = (String) gConMap.get("gnPortalLocOEZ");
		String gnPortalLocOEZTest = (String) gConMap.get("gnPortalLocOEZTest");
		String gnPortalLocOffice = (String) gConMap.get("gnPortalLocOffice");
		String gnPortalLocCSA = (String) gConMap.get("gnPortalLocCSA");
		String gnPortalLocAH = (String) gConMap.get("gnPortalLocAH");
		String gnPortalLocDalkia = (String) gConMap.get("gnPortalLocDalkia");
		String gnPortalLocBrano = (String) gConMap.get("gnPortalLocBrano");
		String gnPortalLocCargo = (String) gConMap.get("gnPortalLocCargo");
		String gnPortalLocAEGON = (String) gConMap.get("gnPortalLocAEGON");
		String gnPortalLocOVAK = (String) gConMap.get("gnPortalLocOVAK");
		String gnPortalLocTest = (String) gConMap.get("gnPortalLocTest");
		String gnPortalLocKomterm = (String) gConMap.get("gnPortalLocKomterm");
		String gnPortalLocFezko = (String) gConMap.get("gnPortalLocFezko");
		String gnPortalLocUnipharma = (String) gConMap.get("gnPortalLocUnipharma");
		String gnPortalLocSony = (String) gConMap.get("gnPortalLocSony");
		String gnPortalLocMetalex = (String) gConMap.get("gnPortalLocMetalex");
		String gnPortalLocRFID = (String) gConMap.get("gnPortalLocRFID");
		String gnPortalLocEPCE = (String) gConMap.get("gnPortalLocEPCE");
		String gnPortalLocTatra = (String) gConMap.get("gnPortalLocTatra");
		String gnPortalLocSqlStream = (String) gConMap.get("gnPortalLocSqlStream");
		String gnPortalLocBVK = (String) gConMap.get("gnPortalLocBVK");
		String gnPortalLocLLML = (String) gConMap.get("gnPortalLocLLML");
		String gnPortalLocPrimeLine = (String) gConMap.get("gnPortalLocPrimeLine");
		String gnPortalLocEvraz = (String) gConMap.get("gnPortalLocEvraz");
		
		String ipAddrStr = "";
		boolean retAccess = false;

		// -------- Local IP address --------
		try {
			InetAddress addr = InetAddress.getLocalHost();
			// Its result is discarded; the call matters because it can throw SocketException,
			// which is handled separately below.
			NetworkInterface.getByInetAddress(addr);
			// Raw address bytes: four for IPv4 and sixteen for IPv6. Sixteen bytes form a
			// sixteen-part dotted string that never equals the loopback text.
			byte[] ipAddr = addr.getAddress();

			// -------- IpAddr --------
			for (int i = 0; i < ipAddr.length; i++) {
				if (i > 0)
					ipAddrStr += ".";
				ipAddrStr += (ipAddr[i] & 0xFF);
			}

		} // try
		catch (UnknownHostException e) {
			// On failure ipAddrStr stays "", so only the home-location test, which needs the
			// address, can no longer pass.
			gConMap.put("gvErrorMessage", "!!! Impossible to resolve IP address !!!");
			logger.warn(e.getMessage() + " => {!!! Impossible to resolve IP address !!!}", e);
		} // catch
		catch (SocketException e) {
			gConMap.put("gvErrorMessage",
					"!!! Impossible to resolve MAC address !!!");
			logger.warn(e.getMessage() + " => {!!! Impossible to resolve MAC address !!!}", e);
		} // catch

		// Each test is independent and nothing resets retAccess to false, so the order of the
		// tests does not matter; any single match grants access.
		if (gnPortalLocation.equals(gnPortalLocApplStream)) {
			retAccess = true;
		} // ok
		// The only test that also checks the address; the others depend only on which location key
		// is configured.
		if (gnPortalLocation.equals(gnPortalLocHome) && ipAddrStr.equals("127.0.0.1")) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocOffice)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocTesco)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocHoneywell)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocAVX)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocOEZ)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocOEZTest)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocKolej)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocCSA)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocAH)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocDalkia)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocBrano)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocCargo)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocAEGON)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocOVAK)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocTest)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocKomterm)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocFezko)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocUnipharma)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocSony)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocMetalex)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocRFID)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocEPCE)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocTatra)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocSqlStream)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocBVK)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocLLML)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocPrimeLine)) {
			retAccess = true;
		} // ok
		if (gnPortalLocation.equals(gnPortalLocEvraz)) {
			retAccess = true;
		} // ok
		
		// As in the other checks, the denial text replaces gvErrorMessage only when it still holds
		// "N".
		if (!retAccess) {
			if (((String) gConMap.get("gvErrorMessage")).equals("N")) {
				gConMap.put("gvErrorMessage", "!!! ApplStream server mishmash !!!");
			}
		}

		return retAccess;

	} // ServerAccess

	/**
	 * Renders the editor for the access file. On I_ACTION "ACCS_SAVE" it first overwrites the file
	 * with the submitted I_DESC text. The form it prints posts back with that action, so each
	 * submit saves and then shows the saved result. The last line saved becomes the key the two
	 * date checks read.
	 */
	public static void AccessDefPage(Connection con, PrintWriter o, Map sParMap, Map gConMap,
			Map linkMap) {

		String gvUrl = (String) gConMap.get("gvUrl");
		String gvAccessFile = (String) gConMap.get("gvAccessFile");
		String gnPTypeIdAccsDef = (String) gConMap.get("gnPTypeIdAccsDef");
		String iAction = (String) sParMap.get("I_ACTION");
		String iDesc = (String) sParMap.get("I_DESC");
		String iAccess = "";

		// sParMap must contain I_ACTION; it is compared with equals and never checked for null.
		if (iAction.equals("ACCS_SAVE")) {
			try {
				// ---- Open output file
				BufferedWriter outWorkingFile = null;
				// FileWriter without the append flag truncates the file, so the submitted text
				// replaces all previous content.
				outWorkingFile = new BufferedWriter(new FileWriter(gvAccessFile));

				// ---- Write string data
				outWorkingFile.write(iDesc);

				// ---- ok
				outWorkingFile.flush();
				// Closing inside the try means a write failure skips the close, logs the error and
				// still renders the page from whatever the file now contains.
				outWorkingFile.close();
			} catch (Exception eOutFile) {
				// Prints the stack trace and also logs it, then carries on to render the page.
				eOutFile.printStackTrace();
				logger.error(eOutFile.getMessage(), eOutFile);
			}
		}

		// -------- Read access file --------
		BufferedReader inWorkingFile = null;
		// Working buffer for readLine; iAccess collects the whole file as text for the textarea.
		String workLine = "";
		try {
			// Reads the file again, even right after a save, so the form always shows what is
			// actually on disk.
			inWorkingFile = new BufferedReader(new FileReader(gvAccessFile));

			// -------- Read access data from line --------
			while ((workLine = inWorkingFile.readLine()) != null) {
				// Each line is prefixed with a newline; lines "a" and "b" give "\na\nb". HTML
				// drops one newline right after the opening textarea tag, so the displayed text
				// starts with "a".
				iAccess = iAccess + '\n' + workLine;
			}
			inWorkingFile.close();

		} catch (IOException eInFile) {
			// On a read failure the lines read so far are still shown; a missing file leaves the
			// textarea empty.
			logger.error(eInFile.getMessage(), eInFile);
		}

		// escape the file content for the textarea
		iAccess = iAccess.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

		// -------- PAGE ---------------------------------------------------------------------
		GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitAccs", "Access");

		// -------- ACCESS table --------
		o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\">");

		// -------- ACCESS form --------
		o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

		// -------- TITLE ACCESS --------
		o
				.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl
						+ "\" name=\"AccessDefForm\">");
		// PTYPE_ID routes the post back to this page, and I_ACTION makes the next request take the
		// save branch.
		o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdAccsDef + "\">");
		o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"ACCS_SAVE\">");
		o.println("<TR class=\"FormStyle\">");
		o.println("<TH NOWRAP>" + GetLang("gwLangAccess") + "</TH>");
		o.println("</TR>");

		// -------- ACCESS --------
		o.println("<TR BGCOLOR=#E0E0FF><TD>");
		// The text has already had &, < and > escaped, so the browser shows and submits the
		// original characters, and the save writes them back unchanged.
		o.println("<TEXTAREA NAME=\"I_DESC\" COLS=100 ROWS=32 CLASS=\"vstup\">" + iAccess);
		o.println("</TEXTAREA>");
		o.println("</TD></TR>");

		// -------- INSERT --------
		o.println("<TR class=\"FormStyle\"><TH>");
		// The submit label is looked up through GetLang, like the header text above it.
		o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangInsert") + "\">");
		o.println("</TH></TR>");
		o.println("</FORM>");

		// -------- END --------
		o.println("</TABLE></TD></TR></TABLE>");

	} // AccessDefPage
}
