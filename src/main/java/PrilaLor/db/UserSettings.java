/*
 * Stores and applies each user's settings in a per-user text file under the configured path, one
 * "KEY:value" line per setting with a six-character key. GetUserSettingsParam reads a value.
 * UpdateProc rewrites the file with one value replaced or appended. GetUserSettingsDefPgUrl turns
 * the stored default-page code UDEFPG into a start URL. UserSettingPage handles the save request
 * and then calls UserFirstPage, which renders radio buttons whose values use the same prefixes
 * (HOME, BPG_, DSH_ and those emitted by SaveLink and ReportGrpSave) that the URL builder parses.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class UserSettings {
    static Logger logger = Logger.getLogger(UserSettings.class);

    /**
     * Looks up interface text by key in the shared language map; a missing key yields null, which
     * string concatenation prints as "null" in the HTML.
     */
    private static String GetLang(String pCode) {

        return (String) GlobalLangs.langMap.get(pCode);
    }

    /**
     * Returns "" when the file is missing or no line matches. If several lines share the key, the
     * last one wins, because every match overwrites ret.
     */
    public static String GetUserSettingsParam(String pCode, Map gConMap) {
        String gvConfigPath = (String) gConMap.get("gvConfigPath");
        String gvUser = (String) gConMap.get("gvUser");

        String ret = "";
        BufferedReader inWorkingFile = null;
        String key = "";
        String value = "";
        String workLine = "";


        boolean exists = false;
        String lFile = "";
        String myCode = "";
        try {
            // For config path "/cfg/" and user "u7" this gives "/cfg/ApStrSettingUsru7.cfg".
            lFile = gvConfigPath + "ApStrSettingUsr" + gvUser + ".cfg";
            exists = (new java.io.File(lFile)).exists();
        } catch (Exception eDefPageFile) {
            exists = false;
        }
        if (exists) {
            try {
                inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lFile), "UTF-8"));
                while ((workLine = inWorkingFile.readLine()) != null) {

                    // Each line holds a 6-character key, a separator and the value
                    try {
                        // For the line "UDEFPG:DSH_7" the key is "UDEFPG" and the value "DSH_7".
                        key = workLine.substring(0, 6);
                        value = workLine.substring(7, workLine.length());
                    } catch (Exception eParams) {
                        value = "";
                    }
                    if (key.equals(pCode)) {
                        ret = value;
                    }
                }
                inWorkingFile.close();

            } catch (IOException eInFile) {
                logger.error(eInFile.getMessage(), eInFile);
            }
        }
        if (ret == null) {
            ret = "";
        }

        return ret;
    }

    /**
     * Returns "" for HOME, for no stored setting and for any code of three characters or fewer.
     * Otherwise the first four characters select the target kind, and the rest is the page,
     * dashboard, link or group code.
     */
    public static String GetUserSettingsDefPgUrl(Map sParMap, Map gConMap) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdDBoardFrame = (String) gConMap.get("gnPTypeIdDBoardFrame");

        String inst = (String) sParMap.get("INST");
        String cLang = (String) sParMap.get("C_LANG");

        String ret = "";
        String myCode = UserSettings.GetUserSettingsParam("UDEFPG", gConMap);
        String pgCode = "";
        String instStr = "";
        String langStr = "";
        // INST and C_LANG are appended only when present and non-empty, so the target page gets
        // the caller's instance and language.
        if (inst != null && inst.length() > 0) {
            instStr = "&INST=" + inst;
        }
        if (cLang != null && cLang.length() > 0) {
            langStr = "&C_LANG=" + cLang;
        }

        if (myCode.length() > 3 && !myCode.equals("HOME")) {
            pgCode = myCode.substring(4);
            if (myCode.indexOf("BPG_") == 0) {
                // A basic-page code is mapped to its page-type id; an empty id leaves ret empty
                // instead of producing a URL.
                ret = DescribePages.CodePageTypeStdId(pgCode);
                if (ret.length() > 0) {
                    ret = gvUrl + "?PTYPE_ID=" + ret + instStr + langStr;
                }
            }
            if (myCode.indexOf("DSH_") == 0) {
                // For "DSH_7" this yields gvUrl?PTYPE_ID=<dashboard frame id>&F_DBFRAME=7,
                // followed by any INST and C_LANG parts.
                ret = gvUrl + "?PTYPE_ID=" + gnPTypeIdDBoardFrame + "&F_DBFRAME=" + pgCode + instStr + langStr;
            }
            if (myCode.indexOf("FVR_") == 0) {
                // Saved links and report groups get their whole URL from their own lookups,
                // without the INST and C_LANG parts built above.
                ret = SaveLink.GetLinkCodeUrl(gConMap, pgCode);
            }

            if (myCode.indexOf("GRP_") == 0) {
                ret = ReportGrpSave.GetLinkUrlForCode(gConMap, pgCode);
            }
            if (myCode.indexOf("PUB_") == 0) {
                ret = ReportGrpSave.FindPublicLinkURL(gConMap, pgCode);
            }

        }


        return ret;
    }

    /**
     * Stores pCode with the request parameter I_CODE. It reads the whole file, replaces every line
     * whose key matches, appends a new line when none matched, then writes everything back. The
     * file is created when it did not exist.
     */
    public static void UpdateProc(String pCode, Map sParMap, Map gConMap) {
        String gvConfigPath = (String) gConMap.get("gvConfigPath");
        String gvUser = (String) gConMap.get("gvUser");


        String lCode = (String) sParMap.get("I_CODE");


        boolean exists = false;
        boolean codeExists = false;
        String lFile = "";
        ArrayList fileArr = new ArrayList();
        try {
            lFile = gvConfigPath + "ApStrSettingUsr" + gvUser + ".cfg";
            exists = (new java.io.File(lFile)).exists();
        } catch (Exception eDefPageFile) {
            exists = false;
        }
        BufferedReader inWorkingFile = null;
        String key = "";
        String value = "";
        String workLine = "";


        if (exists) {
            try {
                inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lFile), "UTF-8"));
                while ((workLine = inWorkingFile.readLine()) != null) {

                    try {
                        key = workLine.substring(0, 6);
                        value = workLine.substring(7, workLine.length());
                    } catch (Exception eParams) {
                        value = "";
                    }
                    if (key.equals(pCode)) {
                        codeExists = true;
                        // The rewritten line keeps the "KEY:value" layout that
                        // GetUserSettingsParam parses, with ':' at index 6 for six-character
                        // codes.
                        fileArr.add(pCode + ":" + lCode);
                    } else {
                        fileArr.add(workLine);
                    }
                }
                inWorkingFile.close();

            } catch (IOException eInFile) {
                logger.error(eInFile.getMessage(), eInFile);
            }
        }
        if (!codeExists) {
            fileArr.add(pCode + ":" + lCode);
        }
        try {
            BufferedWriter outWorkingFile = null;
            // Opening the stream truncates the file, so the full contents must already be held in
            // fileArr. "UTF8" and "UTF-8" name the same charset in Java.
            outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lFile), "UTF8"));
            for (int i = 0; i < fileArr.size(); i++) {
                outWorkingFile.write((String) fileArr.get(i));
                outWorkingFile.newLine();
            }
            outWorkingFile.flush();
            outWorkingFile.close();
        } catch (Exception eOutFile) {
            eOutFile.printStackTrace();
            logger.error(eOutFile.getMessage(), eOutFile);
        }
    }

    /**
     * Renders the default-page form. The stored code (HOME when unset) decides which radio button
     * is checked, and submitting posts I_ACTION=USR_DFLT_PG_SAVE with the chosen I_CODE back to
     * the settings page.
     */
    public static void UserFirstPage(PrintWriter o, Map sParMap, Map gConMap) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gvImgPath = (String) gConMap.get("gvImgPath");
        String gnPTypeIdUserSetting = (String) gConMap.get("gnPTypeIdUserSetting");
        String gvUser = (String) gConMap.get("gvUser");


        boolean exists = false;
        String myCode = "";
        String lCode = "";
        String lDesc = "";
        String workLine = "";
        int lPos = 0;
        String lType = "";
        String imgType = "";

        myCode = GetUserSettingsParam("UDEFPG", gConMap);
        // An empty stored value falls back to HOME so the Home button is checked.
        if (myCode.equals("")) myCode = "HOME";


        boolean lAccess = false;


        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>");
        o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
        o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "\" name=\"UsrFirstPageDefForm\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdUserSetting + "\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"USR_DFLT_PG_SAVE\">");
        o.println("<TR class=\"FormStyle\"><TH COLSPAN=3 NOWRAP>" + GetLang("gfLangUserSetDefaultPage") + "</TH></TR>");
        o.println("<TR class=\"FormStyle\">");
        o.print("<TH><INPUT TYPE=\"RADIO\" NAME=\"I_CODE\" VALUE=\"HOME\" ");
        if (myCode.equals("HOME")) o.print("CHECKED");
        o.println("><TH COLSPAN=2 ALIGN=LEFT NOWRAP>" + GetLang("gpLangHome") + "</TH>");

        o.println("</TR>");

        o.println("<TR class=\"FormStyle\"><TH COLSPAN=3 NOWRAP>" + GetLang("gxLangBasicPages") + "</TH></TR>");

        for (int i = 0; i < DescribePages.pageArr.size(); i++) {
            // Only search pages (type Search or HoriSearch) whose code equals their application
            // code are offered.
            if ((((DescribePages) DescribePages.pageArr.get(i)).type.equals("Search")
                    || ((DescribePages) DescribePages.pageArr.get(i)).type.equals("HoriSearch")
            ) && ((DescribePages) DescribePages.pageArr.get(i)).code.equals(((DescribePages) DescribePages.pageArr.get(i)).appl)) {
                lCode = ((DescribePages) DescribePages.pageArr.get(i)).code;
                lDesc = ((DescribePages) DescribePages.pageArr.get(i)).title;

                lAccess = false;
                // The page must be enabled by a "Y" flag in gConMap under the key from
                // CodePageAllow, and must then pass the user's responsibility check. gConMap must
                // contain that key for every listed page.
                if (gConMap.get(DescribePages.CodePageAllow(lCode)).equals("Y")) lAccess = true;

                if (lAccess) lAccess = ResponsibilityFuns.PageResponsAccess(gConMap, lCode, gvUser);

                if (lAccess) {
                    o.println("<TR class=\"FormStyle\">");
                    o.print("<TH><INPUT TYPE=\"RADIO\" NAME=\"I_CODE\" VALUE=\"BPG_" + lCode + "\" ");
                    if (myCode.equals("BPG_" + lCode)) o.print("CHECKED");
                    o.print("><TD BGCOLOR=#E0E0FF ALIGN=LEFT NOWRAP>");
                    o.print("<IMG SRC=\"" + gvImgPath + "/" + ((DescribePages) DescribePages.pageArr.get(i)).image + "\" BORDER=0 height=14></TD>");
                    o.println("<TH ALIGN=LEFT NOWRAP>" + lDesc + "</TH>");
                    o.println("</TR>");
                }
            }
        }


        ArrayList dshArr = new ArrayList();
        ArrayList dashPrepArr = new ArrayList();

        dshArr = DashBoardFuns.FileDashLoad(gConMap);
        dashPrepArr = DashBoardFuns.DashPreparation(dshArr);

        if (dashPrepArr.size() > 0) {
            o.println("<TR class=\"FormStyle\"><TH COLSPAN=3 NOWRAP>" + GetLang("gxLangDashBoards") + "</TH></TR>");
        }
        // Prepared dashboard lines have the form "code:description"; the heading row above is
        // printed only when at least one exists.
        for (int i = 0; i < dashPrepArr.size(); i++) {
            workLine = (String) dashPrepArr.get(i);
            lPos = workLine.indexOf(":");
            lCode = workLine.substring(0, lPos);
            lDesc = workLine.substring(lPos + 1);
            o.println("<TR class=\"FormStyle\">");
            o.print("<TH><INPUT TYPE=\"RADIO\" NAME=\"I_CODE\" VALUE=\"DSH_" + lCode + "\" ");
            if (myCode.equals("DSH_" + lCode)) o.print("CHECKED");
            o.print("><TD BGCOLOR=#E0E0FF ALIGN=LEFT NOWRAP>");
            lType = DashBoardFuns.GetDashFrameType(lCode, dshArr, gConMap);
            // The frame layout selects the icon, e.g. "2:2" gives DshBoard22_V6.png under the
            // image path.
            if (lType.equals("2:2")) imgType = "22";
            if (lType.equals("1:3")) imgType = "13";
            if (lType.equals("3:1")) imgType = "31";
            if (lType.equals("1-1:1:1")) imgType = "1-3";
            if (lType.equals("1:1:1-1")) imgType = "3-1";
            o.print("<IMG SRC=\"" + gvImgPath + "/DshBoard" + imgType + "_V6.png\" BORDER=0 height=14></TD>");
            o.println("<TH ALIGN=LEFT NOWRAP>" + lDesc + "</TH>");
            o.println("</TR>");
        }

        // Saved links and report groups add their own rows inside the same form, using myCode to
        // mark the stored choice.
        SaveLink.UserSettingSavedLinks(o, gConMap, sParMap, myCode);
        ReportGrpSave.UserSettingReportGroupsMenu(o, sParMap, gConMap, myCode);

        o.println("<TR class=\"FormStyle\">");
        o.println("<TH COLSPAN=3><INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSave") + "\" CLASS=\"vstup\"></TH></TR></FORM>");


        o.println("</TABLE></TD></TR></TABLE>");

    }

    public static void UserSettingPage(PrintWriter o, Map sParMap, Map gConMap, Map linkMap) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPTypeIdUserSetting = (String) gConMap.get("gnPTypeIdUserSetting");
        String gvUser = (String) gConMap.get("gvUser");
        String gvSearchFormBGColor = (String) gConMap.get("gvSearchFormBGColor");

        String iAction = (String) sParMap.get("I_ACTION");
        if (iAction == null) iAction = "";

        // The save runs before anything is rendered, so the form built at the end reads the new
        // value and checks its button.
        if (iAction.equals("USR_DFLT_PG_SAVE")) {
            UserSettings.UpdateProc("UDEFPG", sParMap, gConMap);
        }

        GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gxLangUserSettings", "UsrSetting");
        o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");

        o.println("<TR class=\"FormStyle\">");
        o.println("<TH NOWRAP ALIGN=LEFT>");

        o.println("<TH>&nbsp;");
        o.println("</TH>");
        o.println("</TR>");
        o.println("</TABLE>");

        GraphicsPage.searchFormBottom(o, gConMap);
        o.println("<BR>");

        UserSettings.UserFirstPage(o, sParMap, gConMap);

    }

}
