/*
 * Checks the start page and the panels, menus, frame sets, dashboards and favourites around it,
 * calling pages through the shared page helper. Most calls run as the REPORTER user; links sent
 * between users use a second session logged in as clerk. Each test writes the save, conf, reps or
 * memory files a page reads, requests the page, and compares the HTML or the files written back.
 * Many tests put quotes, apostrophes and angle brackets into titles and parameters and expect them
 * shown as entities. Several tests follow one stored item from the page that saves it to the page
 * that lists or opens it.
 */
package PrilaLor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;

/** Start page, panels, menus, dashboards and favourites (pages 10000-10034, 11102-11114). */
public class StartPagesTest extends AppTest {

    /**
     * A detail report over SALES whose QUICKSEARCH block lets the search of page 10002 match
     * customer and region names; each hit links to page 12015 with the row's id, the PAR1 column,
     * as PARAM1.
     */
    private static final String SALES_DETAIL = "TESTDB:Customers:Customer detail\n<COLUMNS>\n"
            + "1:VARCHAR2:x:VISIBLE:N:N:N:CUSTOMER:Customer\n2:VARCHAR2:x:VISIBLE:N:N:N:REGION:Region\n</COLUMNS>\n"
            + "<QUICKSEARCH>1:2\nselect customer COL1, region COL2, id PAR1 from SALES where 1=1\n</QUICKSEARCH>\n";

    /**
     * A session holding only a login name and password; the name is given in lower case, while the
     * files read for it below are named CLERK.
     */
    private static Web.Session clerk() {
        Web.Session session = new Web.Session();
        session.attributes.put("LoginUserName", "clerk");
        session.attributes.put("LoginUserPwd", "cl3rk");
        return session;
    }

    @Test
    public void userSettingsSaveTheDefaultPageTheStartGoesTo() throws Exception {
        // A favourite line holds code, description, visibility and URL separated by colons; this
        // URL keeps a % and an apostrophe to show how the start page quotes them.
        write("save/ApStrUREPORTER.sav", "GL5:Costs:PRIVATE:ApplStream.do?PTYPE_ID=2402&S_ACCOUNT=5%&S_DESC=O'Neil\n");
        // Saving FVR_ plus a favourite code as the default page writes UDEFPG:FVR_GL5 to the
        // user's settings file, and the settings page marks that choice CHECKED.
        String page = page(reporter(), "PTYPE_ID", "11114", "I_ACTION", "USR_DFLT_PG_SAVE", "I_CODE", "FVR_GL5");
        assertEquals("UDEFPG:FVR_GL5", read("conf/ApStrSettingUsrREPORTER.cfg").trim());
        assertTrue(page, page.contains("VALUE=\"FVR_GL5\" CHECKED"));
        // With no parameters the start page redirects to the default favourite's URL, putting a
        // backslash before the apostrophe inside the script string.
        page = page(reporter());
        assertTrue(page, page.contains("window.location.replace('ApplStream.do?PTYPE_ID=2402&S_ACCOUNT=5%&S_DESC=O\\'Neil')"));
        // Asking for page 10000 by number still gives the normal start page with its right panel.
        assertTrue(page(reporter(), "PTYPE_ID", "10000").contains("ID=RightPanel"));
    }

    @Test
    public void aRunPageIsListedInTheLeftPanelsLastLinks() throws Exception {
        write("conf/modulresp.cfg", "All:REPORTER\n");
        // The run stores the search 5* as 5%, and the left panel then lists it under Last ten
        // links with an LST10=1 link and the page's title.
        page(reporter(), "PTYPE_ID", "2402", "S_ACCOUNT", "5*");
        String page = page(reporter(), "PTYPE_ID", "10001");
        assertTrue(page, page.contains("Last ten links"));
        assertTrue(page.matches("(?s).*<A HREF=\"ApplStream.do\\?LST10=1[^\"]*S_ACCOUNT=5%[^\"]*\" target=_top>[^<]*GL profitability.*"));
    }

    @Test
    public void leftPanelShowsTheNewestTenLinksNewestFirst() throws Exception {
        StringBuilder links = new StringBuilder();
        // Twelve lines are appended in order T1 to T12; only ten are shown, T12 first, so T1 and
        // T2 drop out.
        for (int i = 1; i <= 12; i++) links.append("2402:01.01.2026 10.00:GL:T" + i + ":1000:ApplStream.do?PTYPE_ID=2402\n");
        write("save/ApStrLast10REPORTER.sav", links.toString());
        String page = page(reporter(), "PTYPE_ID", "10001");
        assertTrue(page, page.indexOf("T12<") > 0 && page.indexOf("T12<") < page.indexOf("T3<"));
        assertFalse(page.contains("T2<") || page.contains("T1<"));
    }

    @Test
    public void aLastLinkShowsItsTitleAndFrameAsSaved() throws Exception {
        // The title holds a quote and an angle bracket; the panel adds the current F_DBFRAME and
        // F_DBTYPE to the saved URL and writes both URL and text with entities, & becoming &amp;.
        write("save/ApStrLast10REPORTER.sav", "2402:01.01.2026 10.00:GL:a<b \"c\":1000:ApplStream.do?PTYPE_ID=2402\n");
        String page = page(reporter(), "PTYPE_ID", "10001", "F_DBFRAME", "IF02", "F_DBTYPE", "a<b \"c\"");
        assertTrue(page, page.contains("<A HREF=\"ApplStream.do?PTYPE_ID=2402&amp;F_DBFRAME=IF02&amp;F_DBTYPE=a&lt;b &quot;c&quot;\">"
                + "01.01.2026 10.00&nbsp;GL&nbsp;a&lt;b &quot;c&quot;</A>"));
    }

    @Test
    public void rightPanelSearchesAndListsSavedLinksAndReports() throws Exception {
        write("reps/StatRepsDetail1.sav", SALES_DETAIL);
        write("save/ApStrUREPORTER.sav", "N1:North costs:PRIVATE:ApplStream.do?PTYPE_ID=2402&S_ACCOUNT=5%\n");
        write("memory/REPORTER_Rep0001.mem", "<TITLE>Sales memo</TITLE>\n<LINES>\n</LINES>\n");
        // Searching north finds Alpha Ltd and Gamma Inc by region through the detail report and
        // skips Beta Corp, while the panel also lists the favourite and the memory report by their
        // titles.
        String page = page(reporter(), "PTYPE_ID", "10002", "S_SEARCH", "north");
        assertTrue(page, page.contains("HREF=\"ApplStream.do?PTYPE_ID=12015&PARAM1=1\" target=_top>Alpha Ltd</A>"));
        assertTrue(page.contains(">Gamma Inc</A>") && !page.contains("Beta Corp"));
        assertTrue(page.contains(">North costs</A>"));
        assertTrue(page.contains("MEM_FILE=REPORTER_Rep0001.mem\" target=_top>Sales memo</A>"));
        // MEMDEL plus a file name on this panel deletes the user's memory file.
        page(reporter(), "PTYPE_ID", "10002", "SAVE_INSTR", "MEMDELREPORTER_Rep0001.mem");
        assertFalse(new File(home, "memory/REPORTER_Rep0001.mem").exists());
    }

    @Test
    public void superSearchNeedsThreeCharactersAndTakesWildcards() throws Exception {
        write("reps/StatRepsDetail1.sav", SALES_DETAIL);
        // no* has only two letters before the wildcard, so no search runs and no Result heading
        // appears; bet* has three and matches Beta Corp alone.
        assertFalse(page(reporter(), "PTYPE_ID", "10002", "S_SEARCH", "no*").contains("Result"));
        String page = page(reporter(), "PTYPE_ID", "10002", "S_SEARCH", "bet*");
        assertTrue(page, page.contains(">Beta Corp</A>") && !page.contains("Alpha Ltd"));
    }

    @Test
    public void theStartPageShowsTheSearchTermAsTyped() throws Exception {
        String page = page(reporter(), "PTYPE_ID", "10000", "S_SEARCH", "a<b \"c\"");
        // The term comes back upper-cased as well as escaped.
        assertTrue(page, page.contains("name=\"S_SEARCH\" VALUE=\"A&lt;B &quot;C&quot;\""));
    }

    @Test
    public void menuLinksKeepTheLanguageAsSent() throws Exception {
        write("conf/modulresp.cfg", "SReps1:REPORTER\n");
        write("reps/StatReps1.sav", "TESTDB:REPORTER:0:Sales:All sales\n");
        // Menu links on page 10001 carry C_LANG, F_DBFRAME and F_DBTYPE on; C_LANG is escaped
        // while the & between parameters stays plain.
        String page = page(reporter(), "PTYPE_ID", "10001", "C_LANG", "a<b \"c\"", "F_DBFRAME", "IF02", "F_DBTYPE", "1:3");
        assertTrue(page, page.contains("&C_LANG=a&lt;b &quot;c&quot;&F_DBFRAME=IF02&F_DBTYPE=1:3\">Sales</A>"));
    }

    @Test
    public void groupMenusShowNamesTitlesAndFrameAsSaved() throws Exception {
        // A group definition, its member list and a group link, plus a public favourite, with
        // quotes, an apostrophe and brackets in the group name and titles.
        write("save/ApStrGrpDef.sav", "0001:REPORTER:01.01.2026:REPORTER:01.01.2026:O'Neil \"North\":North team\n");
        write("save/ApStrGrpUsr.sav", "0001:REPORTER\n");
        write("save/ApStrGrpLnk.sav", "000001:0001:REPORTER:01.01.2026:REPORTER:01.01.2026:Sales <1>:ApplStream.do?PTYPE_ID=2402\n");
        write("save/ApStrPUBLIC.sav", "DEMO1:Desk <2>:PUBLIC:ApplStream.do?PTYPE_ID=10040\n");
        // Page 10002 shows the group name, the group link with the current frame parameters added,
        // and the public favourite, each escaped.
        String page = page(reporter(), "PTYPE_ID", "10002", "F_DBFRAME", "IF02", "F_DBTYPE", "a<b \"c\"");
        assertTrue(page, page.contains("face=Arial>O&#39;Neil &quot;North&quot;</TD>") && page.contains(">Sales &lt;1&gt;</A>")
                && page.contains("<A HREF=\"ApplStream.do?PTYPE_ID=2402&amp;F_DBFRAME=IF02&amp;F_DBTYPE=a&lt;b &quot;c&quot;\"")
                && page.contains(">Desk &lt;2&gt;</A>"));
        // Page 11114 shows the same three names as column headings.
        page = page(reporter(), "PTYPE_ID", "11114");
        assertTrue(page, page.contains(">O&#39;Neil &quot;North&quot;</TH>") && page.contains(">Sales &lt;1&gt;</TH>")
                && page.contains(">Desk &lt;2&gt;</TH>"));
    }

    @Test
    public void menusShowTheEntriesOfTheirLevel() throws Exception {
        // Grants All, Admin and gvApplSRepAdm so that both the report menu and the admin menu have
        // entries.
        write("conf/modulresp.cfg", "All:REPORTER\nAdmin:REPORTER\ngvApplSRepAdm:REPORTER\n");
        write("reps/StatReps1.sav", "TESTDB:REPORTER:0:Sales by region:All sales\n");
        // Page 10010 lists the report but not the admin entry 12000; page 10020 the other way
        // round; PLEVEL 3 brings 12000 into 10010 as well.
        String reports = page(reporter(), "PTYPE_ID", "10010");
        assertTrue(reports, reports.contains("PTYPE_ID=12010\"><FONT COLOR=WHITE>Sales by region"));
        assertFalse(reports.contains("PTYPE_ID=12000"));
        String admin = page(reporter(), "PTYPE_ID", "10020");
        assertTrue(admin, admin.contains("PTYPE_ID=12000\"><FONT COLOR=WHITE>"));
        assertFalse(admin.contains("Sales by region"));
        assertTrue(page(reporter(), "PTYPE_ID", "10010", "PLEVEL", "3").contains("PTYPE_ID=12000\">"));
    }

    @Test
    public void theFrameSetShowsThePagesLastShownInItsFrames() throws Exception {
        // Showing a page in frame IF02 saves its URL to save/ApStrIF02_REPORTER.sav, which the
        // frame set below reads back.
        page(reporter(), "PTYPE_ID", "10001", "F_DBFRAME", "IF02", "F_DBTYPE", "1:3");
        assertEquals("ApplStream.do?PTYPE_ID=10001&F_DBFRAME=IF02&F_DBTYPE=1:3", read("save/ApStrIF02_REPORTER.sav").trim());
        // Page 10003 sets IF02's source from that file with OLD_FDBTYPE added, while IF01 gets
        // page 10003 itself in frame IF01.
        String page = page(reporter(), "PTYPE_ID", "10003", "F_DBFRAME", "BASIC", "F_DBTYPE", "1:3");
        assertTrue(page, page.contains("function setFrames"));
        assertTrue(page.contains("<IFRAME ID=IF02 NAME=\"IF02\" SRC=\"ApplStream.do?PTYPE_ID=10001&amp;F_DBFRAME=IF02&amp;OLD_FDBTYPE=1:3&amp;F_DBTYPE=1:3\""));
        assertTrue(page.contains("<IFRAME ID=IF01 NAME=\"IF01\" SRC=\"ApplStream.do?PTYPE_ID=10003&amp;F_DBFRAME=IF01&amp;F_DBTYPE=1:3\""));
    }

    @Test
    public void aSavedDashboardOpensAndBecomesGlobal() throws Exception {
        write("conf/modulresp.cfg", "DashBoardAdm:REPORTER\n");
        // INS_DASHB stores the layout I_TYPE and, for each frame, its URL, position and title as
        // #URL, #POS and #TIT lines in a block named after the frame; the first dashboard is
        // numbered DSH0001.
        page(reporter(), "PTYPE_ID", "11113", "SAVE_INSTR", "INS_DASHB", "INS_URL", "ON", "I_TYPE", "3:1", "I_URL_DESC", "Sales",
                "POSIF01", "1:1:0", "URLIF01", "ApplStream.do?PTYPE_ID=10002", "TITIF01", "Panel");
        String saved = read("save/ApStrDashB_REPORTER.sav");
        assertTrue(saved, saved.startsWith("<DSH0001>Sales\n") && saved.contains("<FRM_TYPE>\n3:1\n</FRM_TYPE>\n<IF01>\n#URL:ApplStream.do?PTYPE_ID=10002\n#POS:1:1:0\n#TIT:Panel\n</IF01>"));
        // Opening it as F_DBFRAME=DSH0001 fills the layout field and loads each frame's URL with
        // F_DBTYPE set to the layout.
        String page = page(reporter(), "PTYPE_ID", "10003", "F_DBFRAME", "DSH0001");
        assertTrue(page, page.contains("NAME=\"I_TYPE\" VALUE=\"3:1\"") && page.contains("SRC=\"ApplStream.do?PTYPE_ID=10002&amp;F_DBTYPE=3:1\""));
        assertTrue(page(reporter(), "PTYPE_ID", "10002").contains("F_DBFRAME=DSH0001\""));
        // ADDGDB copies the dashboard into the shared file as GDB0001, UPDGDB plus that number
        // renames it, and the shared one opens with the same frame titles.
        page(reporter(), "PTYPE_ID", "10034", "SAVE_INSTR", "ADDGDB", "I_CODE", "DSH0001");
        page(reporter(), "PTYPE_ID", "10034", "SAVE_INSTR", "UPDGDB0001", "I_DESC", "Sales for all");
        assertTrue(read("save/ApStrDashBoards.sav").startsWith("<GDB0001>Sales for all\n"));
        assertTrue(page(reporter(), "PTYPE_ID", "10003", "F_DBFRAME", "GDB0001").contains("NAME=\"TITIF01\" VALUE=\"Panel\""));
    }

    @Test
    public void theCurrentPageIsSavedAsAFavourite() throws Exception {
        // OLD_PTYPE_ID and the S_ fields describe the page being saved; the colon in the
        // description is stored as |, since colons divide the line's fields, and 5* becomes 5%.
        String page = page(reporter(), "PTYPE_ID", "11102", "OLD_PTYPE_ID", "2402", "S_ACCOUNT", "5*", "INS_URL", "ON",
                "I_URL_CODE", "GL5", "I_URL_DESC", "Costs: 5");
        assertEquals("GL5:Costs| 5:PRIVATE:ApplStream.do?PTYPE_ID=2402&S_ACCOUNT=5%", read("save/ApStrUREPORTER.sav").trim());
        assertTrue(page, page.contains("Hyperlink saved"));
        write("conf/modulresp.cfg", "Admin:REPORTER\n");
        write("save/ApStrPUBLIC.sav", "DEMO1:Sales demo:PUBLIC:ApplStream.do?PTYPE_ID=10040\n");
        // With Admin granted, page 11106 lists public favourites by code.
        assertTrue(page(reporter(), "PTYPE_ID", "11106").contains("<A HREF=\"ApplStream.do?PTYPE_ID=10040\">DEMO1</A>"));
    }

    @Test
    public void theSaveFormKeepsTheSearchValuesAsTyped() throws Exception {
        // INS_URL=URL shows the save form instead of saving; the search values carried into it are
        // upper-cased and escaped.
        String page = page(reporter(), "PTYPE_ID", "11102", "OLD_PTYPE_ID", "2402", "S_ACCOUNT", "a<b \"c\"", "INS_URL", "URL");
        assertTrue(page, page.contains("NAME=\"S_ACCOUNT\" VALUE=\"A&lt;B &quot;C&quot;\">"));
    }

    @Test
    public void theSaveFormKeepsTheDescriptionAsTyped() throws Exception {
        // The description is escaped but, unlike the search values, not upper-cased.
        String page = page(reporter(), "PTYPE_ID", "11102", "INS_URL", "URL", "I_URL_DESC", "a<b \"c\"");
        assertTrue(page, page.contains("NAME=\"I_URL_DESC\" VALUE=\"a&lt;b &quot;c&quot;\""));
    }

    @Test
    public void aSavedFavouriteIsListedAsTyped() throws Exception {
        page(reporter(), "PTYPE_ID", "11102", "OLD_PTYPE_ID", "2402", "INS_URL", "ON", "I_URL_CODE", "GL5", "I_URL_DESC", "O'Neil costs <5");
        String page = page(reporter(), "PTYPE_ID", "10002");
        // The title appears twice: in the status-bar script, where the apostrophe is an entity
        // behind a backslash and < becomes \x3c, and as link text with entities.
        assertTrue(page, page.contains("window.status='O\\&#39;Neil costs \\x3c5';return true;") && page.contains(">O&#39;Neil costs &lt;5</A>"));
    }

    @Test
    public void anEditedFavouriteWithAColonKeepsItsLink() throws Exception {
        write("save/ApStrUREPORTER.sav", "GL5:Costs:PRIVATE:ApplStream.do?PTYPE_ID=2402\n");
        // EDIT1 with INS_UPD rewrites the first favourite line: the colon in the new description
        // becomes | and the URL stays as it was.
        page(reporter(), "PTYPE_ID", "11102", "SAVE_INSTR", "EDIT1", "INS_URL", "UPD", "I_URL_CODE", "GL5", "I_URL_DESC", "Costs: 6");
        assertEquals("GL5:Costs| 6:PRIVATE:ApplStream.do?PTYPE_ID=2402", read("save/ApStrUREPORTER.sav").trim());
    }

    @Test
    public void aSentLinkReachesTheOtherUserWhoKeepsIt() throws Exception {
        // Page 11110 stores the link for the named user as a NEW line with send time, description,
        // sender and URL.
        String page = page(reporter(), "PTYPE_ID", "11110", "OLD_PTYPE_ID", "2402", "S_ACCOUNT", "5*", "INS_URL", "ON",
                "I_USER", "CLERK", "I_URL_DESC", "Look at costs");
        assertTrue(page, page.contains("Hyperlink was sent to user CLERK"));
        String sent = read("save/ApStrSendCLERK.sav").trim();
        assertTrue(sent, sent.matches("NEW:[0-9. ]+:Look at costs:REPORTER:ApplStream.do\\?PTYPE_ID=2402&S_ACCOUNT=5%"));
        page = page(clerk(), "PTYPE_ID", "10002");
        assertTrue(page, page.contains("Mails") && page.contains("REPORTER&nbsp;Look at costs</A>"));
        // SAVE_INSTR= is 11 characters, so cutting from 11 past its start up to the closing quote
        // leaves FAV and the rest of the keep instruction.
        String keep = page.substring(page.indexOf("SAVE_INSTR=FAV") + 11, page.indexOf("\">", page.indexOf("SAVE_INSTR=FAV")));
        page(clerk(), "PTYPE_ID", "10002", "SAVE_INSTR", keep);
        // Keeping the link empties the clerk's mail file and adds a favourite under the next code,
        // 000001, with the sender at the end of its description.
        assertEquals("", read("save/ApStrSendCLERK.sav").trim());
        String kept = read("save/ApStrUCLERK.sav").trim();
        assertTrue(kept, kept.startsWith("000001:Look at costs ") && kept.endsWith(" REPORTER:PRIVATE:ApplStream.do?PTYPE_ID=2402&S_ACCOUNT=5%"));
    }

    @Test
    public void aLinkSentInThe2030sCanBeDeleted() throws Exception {
        write("save/ApStrSendCLERK.sav", "NEW:05.01.2031 10.00:Old one:REPORTER:ApplStream.do?PTYPE_ID=2402\n");
        String page = page(clerk(), "PTYPE_ID", "10002");
        // The delete key is DEL, then the send time's digits with the year cut to two, then sender
        // and title; a year in the 2030s must still give a key that matches.
        assertTrue(page, page.contains("SAVE_INSTR=DEL0501311000REPORTEROld one"));
        page(clerk(), "PTYPE_ID", "10002", "SAVE_INSTR", "DEL0501311000REPORTEROld one");
        assertEquals("", read("save/ApStrSendCLERK.sav").trim());
        // the same delete again, as a reloaded page sends it, finds nothing to delete
        page = page(clerk(), "PTYPE_ID", "10002", "SAVE_INSTR", "DEL0501311000REPORTEROld one");
        assertFalse(page, page.contains("Old one"));
    }
}
