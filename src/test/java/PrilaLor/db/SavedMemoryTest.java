/*
 * Exercises memory reports end to end through the page helper. A report run with C_MEMORY=ON
 * writes the rows it found into memory/REPORTER_RepNNNN.mem, and pages 11902 to 11904 then show,
 * sort, graph, export, rename, delete and join those files. Before every test, reports() grants
 * the REPORTER user three report modules and SavMem, writes two report definitions and opens one
 * session, and the tests expect the first memory file of each test to be Rep0001. Several tests
 * place a file named for CLERK beside the user's own and check that it is left as it was.
 */
package PrilaLor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;
import PrilaLor.db.statreps.StaticRepsTest;
import PrilaLor.servlet.XLSGeneratorTest;

/** Memory reports: a run memorized (C_MEMORY=ON), shown, graphed, joined, renamed and deleted (11900-11904). */
public class SavedMemoryTest extends AppTest {

    /**
     * One session shared by all page calls of a test, so a run and the later views of its file act
     * as the same logged-in REPORTER.
     */
    Web.Session session;

    @Before
    public void reports() throws Exception {
        // Grants SReps1 to SReps3 and SavMem; the tests run these reports through pages 12012,
        // 12022 and 12032.
        write("conf/modulresp.cfg", "SReps1:REPORTER\nSReps2:REPORTER\nSReps3:REPORTER\nSavMem:REPORTER\n");
        write("reps/StatReps1.sav", StaticRepsTest.SALES);
        // A second report with CODE and MANAGER columns from REGIONS, used as the second file of
        // the key join.
        write("reps/StatReps2.sav", "TESTDB:REPORTER:2:Heads:Region heads\n1:VARCHAR2:CODE:VISIBLE:N:N:N:N:CODE:Code\n"
                + "2:VARCHAR2:MANAGER:VISIBLE:N:N:N:N:MANAGER:Head\n<SQL>\nselect CODE, MANAGER from REGIONS\n</SQL>\n");
        session = reporter();
    }

    @Test
    public void memorizedRunIsShownGraphedRenamedAndDeleted() throws Exception {
        // S_VARIABLE_04 filters the fourth column, the amount, to values over 500, so 1200.5 and
        // 830 are kept and Gamma's 455.25 is left out of the stored file.
        page(session, "PTYPE_ID", "12012", "C_MEMORY", "ON", "S_VARIABLE_04", ">500");
        String saved = read("memory/REPORTER_Rep0001.mem");
        // Stored rows keep raw values, the date as a full timestamp and the amount unformatted,
        // each cell in a CL element inside an LN line.
        assertTrue(saved, saved.contains("<LINES>\n<LN>\n<CL>Alpha Ltd</CL>\n<CL>NORTH</CL>\n<CL>2026-01-15 00:00:00</CL>\n<CL>1200.5</CL>\n</LN>"));
        assertFalse(saved.contains("Gamma"));

        // S_MSORT=4 sorts by the amount, putting Beta's 830 before Alpha's 1200.5, while the shown
        // date is reformatted with dots.
        String shown = page(session, "PTYPE_ID", "11902", "MEM_FILE", "REPORTER_Rep0001.mem", "S_MSORT", "4");
        assertTrue(shown, shown.contains("<TD NOWRAP>Beta Corp</TD><TD NOWRAP>SOUTH</TD><TD NOWRAP>20.02.2026</TD><TD ALIGN=RIGHT NOWRAP>830</TD></TR>\n"
                + "<TR BGCOLOR=#E0E0E0 OnMouseOver=\"this.style.backgroundColor='#D0FFD0'\" OnMouseOut=\"this.style.backgroundColor='#E0E0E0'\"><TD NOWRAP>Alpha Ltd</TD>"));
        String graph = page(session, "PTYPE_ID", "11902", "MEM_FILE", "REPORTER_Rep0001.mem", "C_GRAPH", "ON");
        // The graph receives the amounts written with two decimals, 1200.50 then 830.00.
        assertTrue(graph, graph.contains("<param name=sampleValues value=\"1200.50,830.00\">"));
        assertTrue(page(session, "PTYPE_ID", "11902", "MEM_FILE", "REPORTER_Rep0001.mem", "C_XLS", "ON").contains("xlsgenerator.do?XML_SOURCE_FILE="));
        // Whitespace is stripped so only the cell order of the generated sheet matters, not its
        // layout.
        assertTrue(XLSGeneratorTest.sheet(session).replaceAll("\\s+", "").contains("<tr><td>BetaCorp</td><td>SOUTH</td>"));

        // SAVE_INSTR is an action prefix joined to the file name: UPD writes I_DESC as the TITLE
        // block at the top of the file, and DEL removes the file.
        page(session, "PTYPE_ID", "11903", "SAVE_INSTR", "UPDREPORTER_Rep0001.mem", "I_DESC", "Big deals");
        assertTrue(read("memory/REPORTER_Rep0001.mem").startsWith("<TITLE>\nBig deals\n</TITLE>\n"));
        String admin = page(session, "PTYPE_ID", "11903", "SAVE_INSTR", "DELREPORTER_Rep0001.mem");
        assertFalse(new File(home, "memory/REPORTER_Rep0001.mem").exists());
        // The admin page returned after the delete no longer lists the title.
        assertFalse(admin.contains("Big deals"));
    }

    @Test
    public void onlyTheUsersOwnReportsAreRenamedOrDeleted() throws Exception {
        // Two files share a report number but not an owner; the REPORTER session then sends
        // rename, delete and panel delete for CLERK's file.
        write("memory/CLERK_Rep0001.mem", "<TITLE>\nClerk's list\n</TITLE>\n");
        write("memory/REPORTER_Rep0001.mem", "<TITLE>\nMine\n</TITLE>\n");
        page(session, "PTYPE_ID", "11903", "SAVE_INSTR", "UPDCLERK_Rep0001.mem", "I_DESC", "Renamed");
        page(session, "PTYPE_ID", "11903", "SAVE_INSTR", "DELCLERK_Rep0001.mem");
        // Page 10002 offers a second delete path, MEMDEL plus the file name; it too must leave
        // CLERK's file byte for byte.
        page(session, "PTYPE_ID", "10002", "SAVE_INSTR", "MEMDELCLERK_Rep0001.mem");
        assertEquals("<TITLE>\nClerk's list\n</TITLE>\n", read("memory/CLERK_Rep0001.mem"));
        // The same MEMDEL for the session's own file does delete it, so the CLERK case is refused
        // by owner, not because the instruction is wrong.
        page(session, "PTYPE_ID", "10002", "SAVE_INSTR", "MEMDELREPORTER_Rep0001.mem");
        assertFalse(new File(home, "memory/REPORTER_Rep0001.mem").exists());
    }

    @Test
    public void aUserNameWithADollarSignGetsTheNextReportNumber() throws Exception {
        // GetLastMemReportNum is called directly with only the memory folder, ending in a
        // separator, and the user; with Rep0001 already present for this user it returns the next
        // number, 0002, four digits wide.
        write("memory/OPS$JOHN_Rep0001.mem", "<TITLE>\nFirst\n</TITLE>\n");
        Map gConMap = new HashMap();
        gConMap.put("gvMemoryPath", new File(home, "memory").getPath() + File.separator);
        gConMap.put("gvUser", "OPS$JOHN");
        assertEquals("0002", SavedMemory.GetLastMemReportNum(gConMap));
    }

    @Test
    public void filteredRunShowsItsRowsAndItsSortLinksSortTheStoredFile() throws Exception {
        // A five-column report over SALES with ID marked NONVSBL; the NORTH filter on its third
        // column stores two rows as Rep0001.
        write("reps/StatReps3.sav", "TESTDB:REPORTER:5:Ids:Sales with ids\n1:NUMBER:ID:NONVSBL:N:#0.#####:N:N:ID:Id\n"
                + "2:VARCHAR2:CUSTOMER:VISIBLE:N:N:N:N:CUSTOMER:Customer\n3:VARCHAR2:REGION:VISIBLE:N:N:N:N:REGION:Region\n"
                + "4:DATE:SOLD:VISIBLE:N:D:N:N:SOLD:Sold\n5:NUMBER:AMOUNT:VISIBLE:N:#0.#####:N:N:AMOUNT:Amount\n"
                + "<SQL>\nselect ID, CUSTOMER, REGION, SOLD, AMOUNT from SALES\n</SQL>\n");
        String shown = page(session, "PTYPE_ID", "12032", "C_MEMORY", "ON", "S_VARIABLE_03", "NORTH");
        assertTrue(shown, shown.contains("End of search -> 2 records found"));
        // Unsorted, Alpha's row comes before Gamma's.
        assertTrue(shown, shown.indexOf("<TD NOWRAP>Alpha Ltd</TD>") < shown.indexOf("<TD NOWRAP>Gamma Inc</TD>"));

        // The result page carries sort links naming the stored file; the one for column 4 is
        // captured without its page name so it can be replayed.
        Matcher link = Pattern.compile("HREF=\"ApplStream.do\\?([^\"]*&S_MSORT=4&MEM_FILE=REPORTER_Rep0001.mem[^\"]*)\"").matcher(shown);
        assertTrue(shown, link.find());
        // Splitting on & and = with limit -1 turns the query string back into alternating names
        // and values, keeping empty values so the pairs stay aligned.
        String sorted = page(session, link.group(1).split("[&=]", -1));
        assertTrue(sorted, sorted.contains("End of search -> 2 records found"));
        // Sorting by amount puts Gamma's 455.25 before Alpha's 1200.5, the count stays 2, and the
        // folder still holds only Rep0001, so sorting writes no new memory file.
        assertTrue(sorted, sorted.indexOf("<TD NOWRAP>Gamma Inc</TD>") < sorted.indexOf("<TD NOWRAP>Alpha Ltd</TD>"));
        assertEquals("[REPORTER_Rep0001.mem]", Arrays.toString(new File(home, "memory").list()));
    }

    @Test
    public void twoMemoryReportsJoinOnTheirKeysOrOneBelowTheOther() throws Exception {
        // Rep0001 holds the NORTH sales and Rep0002 all region heads.
        page(session, "PTYPE_ID", "12012", "C_MEMORY", "ON", "S_VARIABLE_02", "NORTH");
        page(session, "PTYPE_ID", "12022", "C_MEMORY", "ON");
        // Page 11904 lists the columns of both files with one checkbox each, named U_FILE_ then
        // the file's side, then KEYC and the column number, to choose join keys.
        String keys = page(session, "PTYPE_ID", "11904", "I_LINK", "REPORTER_Rep0001.mem", "I_FILE_NUM", "REPORTER_Rep0002.mem", "I_NAME", "With heads");
        assertTrue(keys, keys.startsWith("<SCRIPT") && keys.contains("NAME=\"U_FILE_2_KEYC1\" VALUE=\"ON\"></TH><TH>Code</TH>"));

        // ATTACHMEMFILE joins column 2 of the first file, the region, to column 1 of the second,
        // the code, and saves the result as the next file, Rep0003, titled from I_NAME.
        String joined = page(session, "PTYPE_ID", "11902", "MEM_FILE", "REPORTER_Rep0001.mem", "I_FILE_NUM", "REPORTER_Rep0002.mem",
                "I_NAME", "With heads", "I_ACTION", "ATTACHMEMFILE", "U_FILE_1_KEYC2", "ON", "U_FILE_2_KEYC1", "ON");
        assertTrue(joined, joined.contains("<TD NOWRAP>Gamma Inc</TD><TD NOWRAP>NORTH</TD><TD NOWRAP>05.03.2026</TD>"
                + "<TD ALIGN=RIGHT NOWRAP>455.25</TD><TD NOWRAP>NORTH</TD><TD NOWRAP>Nora North</TD>"));
        // A head with no matching sale, SOUTH here, still gets a line with empty sale cells and an
        // amount of 0.
        assertTrue(joined, joined.contains("<TD NOWRAP></TD><TD NOWRAP></TD><TD NOWRAP></TD><TD ALIGN=RIGHT NOWRAP>0</TD><TD NOWRAP>SOUTH</TD><TD NOWRAP>Sam South</TD>"));
        assertTrue(read("memory/REPORTER_Rep0003.mem").startsWith("<TITLE>\nWith heads\n</TITLE>"));

        // BOTTOMJOINFILE puts the second file's lines under the first; joining Rep0001 with itself
        // gives its 2 NORTH rows twice, 4 in all.
        String below = page(session, "PTYPE_ID", "11902", "MEM_FILE", "REPORTER_Rep0001.mem", "I_FILE_NUM", "REPORTER_Rep0001.mem",
                "I_NAME", "Twice", "I_ACTION", "BOTTOMJOINFILE");
        assertTrue(below, below.contains("End of search -> 4 records found"));
    }

    @Test
    public void onlyTheUsersOwnReportIsJoined() throws Exception {
        page(session, "PTYPE_ID", "12012", "C_MEMORY", "ON");
        // CLERK's file copies this user's Rep0001 with one customer and one header changed, so
        // Clerk Co or Client on a page would mean the other user's file was read.
        write("memory/CLERK_Rep0001.mem", read("memory/REPORTER_Rep0001.mem").replace("Alpha Ltd", "Clerk Co").replace("<HDRC>Customer", "<HDRC>Client"));
        String keys = page(session, "PTYPE_ID", "11904", "I_LINK", "REPORTER_Rep0001.mem", "I_FILE_NUM", "CLERK_Rep0001.mem", "I_NAME", "Theirs");
        assertFalse(keys, keys.contains("Client"));
        // Both join actions are tried with keys chosen; neither may bring in CLERK's rows, and no
        // Rep0002 may be written.
        for (String action : new String[] {"ATTACHMEMFILE", "BOTTOMJOINFILE"}) {
            String joined = page(session, "PTYPE_ID", "11902", "MEM_FILE", "REPORTER_Rep0001.mem", "I_FILE_NUM", "CLERK_Rep0001.mem",
                    "I_NAME", "Theirs", "I_ACTION", action, "U_FILE_1_KEYC1", "ON", "U_FILE_2_KEYC1", "ON");
            assertFalse(joined, joined.contains("Clerk Co"));
        }
        assertFalse(new File(home, "memory/REPORTER_Rep0002.mem").exists());
    }

    @Test
    public void theAdminAndJoinKeyPagesShowNamesAndParametersAsTyped() throws Exception {
        page(session, "PTYPE_ID", "12012", "C_MEMORY", "ON");
        // The title carries an apostrophe, quotes and tags; each page below must show it as typed,
        // written as HTML entities with the apostrophe as &#39;.
        page(session, "PTYPE_ID", "11903", "SAVE_INSTR", "UPDREPORTER_Rep0001.mem", "I_DESC", "O'Neil \"<b>x</b>\"");
        String name = "O&#39;Neil &quot;&lt;b&gt;x&lt;/b&gt;&quot;";
        // I_ACTION and C_LANG are echoed back on the EDIT form as field values, escaped like the
        // title.
        String admin = page(session, "PTYPE_ID", "11903", "SAVE_INSTR", "EDITREPORTER_Rep0001.mem", "I_ACTION", "Desk <1>", "C_LANG", "Desk <1>");
        assertTrue(admin, admin.contains("NAME=\"I_DESC\" ID=\"_FLD1\" VALUE=\"" + name + "\"") && admin.contains("<TD NOWRAP>" + name + "</TD>"));
        assertTrue(admin, admin.contains("NAME=\"I_ACTION\" VALUE=\"Desk &lt;1&gt;\"") && admin.contains("NAME=\"C_LANG\" VALUE=\"Desk &lt;1&gt;\""));
        String panel = page(session, "PTYPE_ID", "10002");
        assertTrue(panel, panel.contains(name + "</A>"));
        // I_LINK gets a value that is no file name, and the key page still echoes it, escaped,
        // along with I_NAME and C_LANG.
        String keys = page(session, "PTYPE_ID", "11904", "I_LINK", "Desk <1>", "I_FILE_NUM", "REPORTER_Rep0001.mem", "I_NAME", "O'Neil \"<b>x</b>\"",
                "C_LANG", "Desk <1>");
        assertTrue(keys, keys.contains("NAME=\"I_NAME\" VALUE=\"" + name + "\"") && keys.contains("NAME=\"I_LINK\" VALUE=\"Desk &lt;1&gt;\"")
                && keys.contains("NAME=\"C_LANG\" VALUE=\"Desk &lt;1&gt;\""));
    }
}
