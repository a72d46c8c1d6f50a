package PrilaLor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import PrilaLor.AppTest;

/** Users, groups, transaction sets and user organisations (10021, 10022, 10024, 10025). */
public class AdminPagesTest extends AppTest {

    private String lines(String path) throws Exception {
        return read(path).replace(System.lineSeparator(), "\n");
    }

    @Test
    public void usersAreTheDatabasesOwnAndTheirRightsAreSaved() throws Exception {
        write("conf/modulresp.cfg", "UsrAdm:REPORTER\n");
        write("reps/StatReps1.sav", "TESTDB:REPORTER:0:Sales list:All sales\n<SQL>\nselect customer from sales\n</SQL>\n");
        String page = page(reporter(), "PTYPE_ID", "10021");
        Matcher clerk = Pattern.compile("I_UPD_(\\d+)\" VALUE=\"ON\">\\s*</TD>\\s*<TD NOWRAP>CLERK</TD>").matcher(page);
        assertTrue(page, clerk.find());
        String id = clerk.group(1);

        page = page(reporter(), "PTYPE_ID", "10021", "I_ACTION", "Y", "I_UPD_" + id, "ON", "I_SReps1_" + id, "ON");
        assertEquals("UsrAdm:REPORTER\nSReps1:CLERK\n", lines("conf/modulresp.cfg"));
        assertTrue(page, Pattern.compile("I_SReps1_" + id + "\" VALUE=\"ON\"\\s*CHECKED").matcher(page).find());

        // a save from the list filtered to one page leaves the rights on the other pages
        write("reps/StatReps2.sav", "TESTDB:REPORTER:0:Region totals:By region\n<SQL>\nselect region from sales\n</SQL>\n");
        page(reporter(), "PTYPE_ID", "10021", "S_PAGE", "REGION%", "I_ACTION", "Y", "I_UPD_" + id, "ON", "I_SReps2_" + id, "ON");
        assertEquals("UsrAdm:REPORTER\nSReps1:CLERK\nSReps2:CLERK\n", lines("conf/modulresp.cfg"));
    }

    @Test
    public void userAdministrationNeedsItsOwnRightAllIsNotEnough() throws Exception {
        write("conf/modulresp.cfg", "All:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "10021", "I_ACTION", "Y", "I_UPD_1", "ON", "I_ALL_1", "ON");
        assertTrue(page, page.contains("You do not have an Oracle responsibility for this page"));
        assertFalse(page.contains("I_UPD_"));
        assertEquals("All:REPORTER\n", lines("conf/modulresp.cfg"));
    }

    @Test
    public void groupIsSavedWithItsUserAndLink() throws Exception {
        write("conf/modulresp.cfg", "GrpDefAdm:REPORTER\n");
        write("save/ApStrUREPORTER.sav", "NorthSales:North sales:PRIVATE:ApplStream.do?PTYPE_ID=12012\n");
        page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "0", "I_ACTION", "INS", "I_NAME", "North", "I_DESC", "North team");
        page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "1", "I_CODE", "0001", "I_ACTION", "ADD", "I_USER", "0001:CLERK");
        String page = page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "2", "I_CODE", "0001", "I_ACTION", "LNA",
                "I_LINK", "0001:NorthSales");
        assertTrue(read("save/ApStrGrpDef.sav"), lines("save/ApStrGrpDef.sav").matches("0001:REPORTER:[^:]+:REPORTER:[^:]+:North:North team\n"));
        assertEquals("0001:CLERK\n", lines("save/ApStrGrpUsr.sav"));
        assertTrue(page, page.contains("<TD>NorthSales - North sales</TD>"));
        assertTrue(page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "1").contains("<TD>CLERK</TD>"));
    }

    @Test
    public void groupUserListClosesItsQuery() throws Exception {
        write("conf/modulresp.cfg", "GrpDefAdm:REPORTER\n");
        page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "0", "I_ACTION", "INS", "I_NAME", "North", "I_DESC", "North team");
        // the test database has no Applications users: the database's own stand in for them here
        Connection con = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:TESTDB", "reporter", "rep0rt");
        Statement st = con.createStatement();
        st.execute("CREATE TABLE APPS.FND_USER AS SELECT USERNAME USER_NAME FROM ALL_USERS");
        try {
            String page = page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "1", "I_CODE", "0001");
            assertTrue(page, page.contains("<OPTION VALUE=0001:CLERK>CLERK"));
            assertEquals(0, leftOpen);
        } finally {
            st.execute("DROP TABLE APPS.FND_USER");
            con.close();
        }
    }

    @Test
    public void groupSearchShowsTheTypedValuesBack() throws Exception {
        write("conf/modulresp.cfg", "GrpDefAdm:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "10022", "S_NAME", "O'Neil \"North\"", "S_DESC", "a<b", "S_SIMUL_USER", "O'NEIL");
        assertTrue(page, page.contains("NAME=\"S_NAME\" VALUE=\"O&#39;NEIL &quot;NORTH&quot;\">"));
        assertTrue(page.contains("NAME=\"S_DESC\" VALUE=\"A&lt;B\">") && page.contains("NAME=\"S_SIMUL_USER\" VALUE=\"O&#39;NEIL\">"));
        assertFalse(page.contains("O'NEIL \"NORTH\""));
    }

    @Test
    public void groupNamesWithQuotesAndColonsAreShownAndKeptWhole() throws Exception {
        write("conf/modulresp.cfg", "GrpDefAdm:REPORTER\n");
        write("save/ApStrUREPORTER.sav", "NorthSales:North \"A\" sales:PRIVATE:ApplStream.do?PTYPE_ID=12012\n");
        page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "0", "I_ACTION", "INS", "I_NAME", "O'Neil \"North\"", "I_DESC", "a<b");
        String page = page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "0");
        assertTrue(page, page.contains("(f.I_NAME.value == \"O\\u0027Neil\\u0020\\u0022North\\u0022\")"));
        assertTrue(page.contains(">O&#39;Neil &quot;North&quot;</A>") && page.contains("<TD>a&lt;b</TD>"));
        page = page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "0", "SAVE_INSTR", "EDIT0001");
        assertTrue(page, page.contains("NAME=\"I_NAME\" VALUE=\"O&#39;Neil &quot;North&quot;\"") && page.contains("NAME=\"I_DESC\" VALUE=\"a&lt;b\""));
        page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "0", "I_ACTION", "UPD", "I_CODE", "0001", "I_NAME", "Team: North", "I_DESC", "North team");
        assertTrue(read("save/ApStrGrpDef.sav"), lines("save/ApStrGrpDef.sav").matches("0001:REPORTER:[^:]+:REPORTER:[^:]+:Team\\| North:North team\n"));
        page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "2", "I_CODE", "0001", "I_ACTION", "LNA", "I_LINK", "0001:NorthSales");
        page = page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "2", "I_CODE", "0001", "SAVE_INSTR", "LEDI000001:0001");
        assertTrue(page, page.contains("NAME=\"I_LINK\" VALUE=\"NorthSales - North &quot;A&quot; sales\"")
                && page.contains("<TD>NorthSales - North &quot;A&quot; sales</TD>"));
        page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "2", "I_CODE", "0001", "I_ACTION", "LNU", "SAVE_INSTR", "LEDI000001:0001",
                "ITYPE_ID", "0", "I_LINK", "Sales: North");
        assertTrue(read("save/ApStrGrpLnk.sav"), lines("save/ApStrGrpLnk.sav").endsWith(":Sales| North:ApplStream.do?PTYPE_ID=12012\n"));
    }

    @Test
    public void groupLinksShowTheirTitlesUrlsAndValuesWhole() throws Exception {
        write("conf/modulresp.cfg", "GrpDefAdm:REPORTER\n");
        write("save/ApStrUREPORTER.sav", "NorthSales:North \"A\" sales:PRIVATE:ApplStream.do?PTYPE_ID=12012\n");
        write("save/ApStrGrpDef.sav", "0001:REPORTER:01.01.2026:REPORTER:01.01.2026:O'Neil \"North\":North team\n");
        write("save/ApStrGrpUsr.sav", "0001:REPORTER\n");
        write("save/ApStrGrpLnk.sav", "000001:0001:REPORTER:01.01.2026:REPORTER:01.01.2026:Sales <1>:ApplStream.do?PTYPE_ID=2402&S_ACCOUNT=O\"Neil <5>\n");
        write("save/ApStrPUBLIC.sav", "DEMO1:Desk <2>:PUBLIC:ApplStream.do?PTYPE_ID=10040\n");
        String page = page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "2", "I_CODE", "0001");
        assertTrue(page, page.contains(">NorthSales - North &quot;A&quot; sales"));
        page = page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "2", "I_CODE", "0001", "SAVE_INSTR", "LEDI000001:0001");
        assertTrue(page, page.contains("NAME=\"I_LURL\" VALUE=\"ApplStream.do?PTYPE_ID=2402&amp;S_ACCOUNT=O&quot;Neil &lt;5&gt;\"")
                && page.contains("NAME=\"I_PURL_S_ACCOUNT\" VALUE=\"O&quot;Neil &lt;5&gt;\""));
        page = page(reporter(), "PTYPE_ID", "10022", "LTYPE_ID", "1", "I_CODE", "Desk \"1\"", "S_XSIMUL", "ON");
        assertTrue(page, page.contains("NAME=\"I_CODE\" VALUE=\"Desk &quot;1&quot;\"") && page.contains("<TH>O&#39;Neil &quot;North&quot;</TH>")
                && page.contains("<A HREF=\"ApplStream.do?PTYPE_ID=2402&amp;S_ACCOUNT=O&quot;Neil &lt;5&gt;\">") && page.contains("Sales &lt;1&gt;</A>") && page.contains(">Desk &lt;2&gt;</A>"));
    }

    @Test
    public void transactionSetKeepsTheTypesCheckedForIt() throws Exception {
        write("conf/modulresp.cfg", "TrxDefAdm:REPORTER\n");
        page(reporter(), "PTYPE_ID", "10024", "I_ACTION", "INS", "I_NAME", "Receipts", "I_DESC", "Receipt moves");
        String code = read("save/ApStrTrxSetDef.sav").split(":")[0];
        page(reporter(), "PTYPE_ID", "10024", "I_ACTION", "ITRX", "SAVE_INSTR", "ITRX" + code, "I_CODE", code, "I_TRX_33", "ON");
        assertEquals(code + ":33\n", lines("save/ApStrUsrTrxs.sav"));
        String page = page(reporter(), "PTYPE_ID", "10024", "I_ACTION", "TRX", "SAVE_INSTR", "TRXS" + code);
        assertTrue(page, page.contains("<TD>Receipt moves</TD>"));
        assertTrue(page.contains("NAME=\"I_TRX_33\" VALUE=\"ON\" CHECKED"));
        assertTrue(page.contains("NAME=\"I_TRX_18\" VALUE=\"ON\">"));
    }

    @Test
    public void transactionSetPagesCloseTheirTypeQueries() throws Exception {
        write("conf/modulresp.cfg", "TrxDefAdm:REPORTER\n");
        page(reporter(), "PTYPE_ID", "10024", "I_ACTION", "INS", "I_NAME", "Receipts", "I_DESC", "Receipt moves");
        String code = read("save/ApStrTrxSetDef.sav").split(":")[0];
        page(reporter(), "PTYPE_ID", "10024");
        assertEquals(0, leftOpen);
        page(reporter(), "PTYPE_ID", "10024", "I_ACTION", "TRX", "SAVE_INSTR", "TRXS" + code);
        assertEquals(0, leftOpen);
    }

    @Test
    public void transactionSetNamedWithQuotesIsShownAndEditedWhole() throws Exception {
        write("conf/modulresp.cfg", "TrxDefAdm:REPORTER\n");
        page(reporter(), "PTYPE_ID", "10024", "I_ACTION", "INS", "I_NAME", "O'Neil \"North\"", "I_DESC", "a<b");
        String code = read("save/ApStrTrxSetDef.sav").split(":")[0];
        String page = page(reporter(), "PTYPE_ID", "10024", "S_NAME", "O'Neil \"North\"");
        assertTrue(page, page.contains("(f.I_NAME.value == \"O\\u0027Neil\\u0020\\u0022North\\u0022\")"));
        assertTrue(page.contains(">O&#39;Neil &quot;North&quot;</A>") && page.contains("<TD>a&lt;b</TD>"));
        assertFalse(page.contains("O'NEIL \"NORTH\""));
        page = page(reporter(), "PTYPE_ID", "10024", "I_ACTION", "INSTR", "SAVE_INSTR", "EDIT" + code);
        assertTrue(page, page.contains("NAME=\"I_NAME\" VALUE=\"O&#39;Neil &quot;North&quot;\"") && page.contains("NAME=\"I_DESC\" VALUE=\"a&lt;b\""));
        page(reporter(), "PTYPE_ID", "10024", "I_ACTION", "UPD", "I_CODE", code, "I_NAME", "Team: North", "I_DESC", "North team");
        assertTrue(read("save/ApStrTrxSetDef.sav"), lines("save/ApStrTrxSetDef.sav").endsWith(":Team| North:North team\n"));
    }

    @Test
    public void userOrganisationsAreSavedForTheCheckedUser() throws Exception {
        write("conf/modulresp.cfg", "UsrOrgAdm:REPORTER\n");
        write("conf/userorgsob.cfg", "ORG:CLERK:101\nSOB:CLERK:1\n");
        page(reporter(), "PTYPE_ID", "10025", "I_ACTION", "Y", "I_UPD_REPORTER", "ON", "I_ALL_REPORTER", "ON");
        assertEquals("ORG:CLERK:101\nSOB:CLERK:1\nORG:REPORTER:All\nSOB:REPORTER:All\n", lines("conf/userorgsob.cfg"));
    }

    @Test
    public void organisationsThatCannotBeLoadedAreNotSavedAsAll() throws Exception {
        write("conf/modulresp.cfg", "UsrOrgAdm:REPORTER\n");
        page(reporter(), "PTYPE_ID", "10025", "I_ACTION", "Y", "I_UPD_CLERK", "ON");
        assertEquals("ORG:CLERK:\nSOB:CLERK:\n", lines("conf/userorgsob.cfg"));
    }

    @Test
    public void userOrganisationsPageClosesItsStatements() throws Exception {
        write("conf/modulresp.cfg", "UsrOrgAdm:REPORTER\n");
        page(reporter(), "PTYPE_ID", "10025", "I_ACTION", "Y", "I_UPD_CLERK", "ON");
        assertEquals(0, leftOpen);
    }

    @Test
    public void userOrganisationSearchShowsTheTypedValuesBack() throws Exception {
        write("conf/modulresp.cfg", "UsrOrgAdm:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "10025", "S_USER", "O'Neil \"North\"", "S_DESC", "a<b", "S_DSORT", "O'Neil",
                "C_LANG", "EN \"x\"", "C_HELP", "a<b");
        assertTrue(page, page.contains("NAME=\"S_USER\" VALUE=\"O&#39;NEIL &quot;NORTH&quot;\">") && page.contains("NAME=\"S_DESC\" VALUE=\"A&lt;B\">"));
        assertTrue(page.contains("NAME=\"S_DSORT\" VALUE=\"O&#39;Neil\">") && page.contains("NAME=\"C_LANG\" VALUE=\"EN &quot;x&quot;\">")
                && page.contains("NAME=\"C_HELP\" VALUE=\"a&lt;b\">"));
        assertFalse(page.contains("NORTH\"") || page.contains("EN \"x\"") || page.contains("O'Neil") || page.contains("\"a<b"));
    }
}
