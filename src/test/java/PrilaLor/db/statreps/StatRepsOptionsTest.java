/*
 * Sets up a static sales report, then uses each option page to save a definition file. Each test
 * checks the saved text and its effect on a run of the report through page 12012. The @Before
 * method writes the rights and the report before creating the session, so each test starts with
 * the four-column SALES report as StatReps1.sav.
 */
package PrilaLor.db.statreps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;

/** The option pages of a static report (12002-12006): each saves its file and changes the run. */
public class StatRepsOptionsTest extends AppTest {

    /**
     * Set in report() and passed to every page call, so all steps of one test share it.
     */
    Web.Session session;

    @Before
    public void report() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\nSReps1:REPORTER\n");
        write("reps/StatReps1.sav", StaticRepsTest.SALES);
        session = reporter();
    }

    @Test
    public void generatorsDynamicFieldAndConditionJoinTablesToTheRun() throws Exception {
        // Generator DNA0001 adds the REGIONS table and its join. DNA0002, added next, brings no
        // table and only the amount condition.
        page(session, "PTYPE_ID", "12002", "I_ACTION", "DNA1", "SAVE_INSTR", "ADD", "I_NAME", "Managers", "I_DESC", "Managers");
        page(session, "PTYPE_ID", "12002", "I_ACTION", "DNA1", "SAVE_INSTR", "SQLDNA0001", "I_SQL_TEXT", ", REGIONS r",
                "I_SQL_JOIN", "and r.CODE = SALES.REGION");
        page(session, "PTYPE_ID", "12002", "I_ACTION", "DNA1", "SAVE_INSTR", "ADD", "I_NAME", "Big", "I_DESC", "Big ones");
        page(session, "PTYPE_ID", "12002", "I_ACTION", "DNA1", "SAVE_INSTR", "SQLDNA0002", "I_SQL_TEXT", "",
                "I_SQL_JOIN", "and SALES.AMOUNT > 1000");
        page(session, "PTYPE_ID", "12004", "I_ACTION", "DNAF1", "SAVE_INSTR", "ADD", "I_NAME", "North", "I_DESC", "North only");
        // Condition CONDIT0001 holds when S_VARIABLE_02 is NORTH.
        page(session, "PTYPE_ID", "12004", "I_ACTION", "DNAF1", "SAVE_INSTR", "CNDCONDIT0001", "I_SQL_TEXT", "S_VARIABLE_02=NORTH");
        page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "SAVE_INSTR", "ADD", "I_NAME", "Manager", "I_DESC", "Manager",
                "I_CODE", "S_MANAGER", "I_TYPE", "A", "I_FLEX", "N");
        // The field uses DNA0001 unconditionally (N) but uses DNA0002 only under CONDIT0001, so
        // the AMOUNT > 1000 filter applies only to north runs.
        page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "SAVE_INSTR", "SQLDYNFLD0001", "I_SQL_TEXT", ", r.MANAGER",
                "I_DNA0001", "ON", "I_CNDNA0001", "N", "I_DNA0002", "ON", "I_CNDNA0002", "CONDIT0001", "I_VAR_COUNT", "1",
                "I_VCM_1", "R.MANAGER", "I_VCD_1", "MANAGER", "I_VTP_1", "VARCHAR2", "I_VVS_1", "VISIBLE", "I_VNM_1", "Boss");
        String fields = read("reps/StatRepsDynFld1.sav");
        assertTrue(fields, fields.contains("DNA0001:N") && fields.contains("DNA0002:CONDIT0001")
                && fields.contains("<COLUMNS>\n1:VARCHAR2:MANAGER:VISIBLE:N:N:N:R.MANAGER:Boss\n</COLUMNS>"));

        // With the condition met, north plus over 1000 leaves only Alpha Ltd at 1200.5. Without
        // S_VARIABLE_02 only the join applies, and all three rows return with their managers.
        String north = page(session, "PTYPE_ID", "12012", "S_MANAGER", "%", "S_VARIABLE_02", "NORTH");
        assertTrue(north, north.contains("<TD NOWRAP>Alpha Ltd</TD><TD NOWRAP>NORTH</TD><TD NOWRAP>15.01.2026</TD>"
                + "<TD ALIGN=RIGHT NOWRAP>1200.5</TD><TD NOWRAP>Nora North</TD>"));
        assertTrue(north.contains("End of search -> 1 records found"));
        String all = page(session, "PTYPE_ID", "12012", "S_MANAGER", "%");
        assertTrue(all.contains("<TD NOWRAP>Sam South</TD>") && all.contains("End of search -> 3 records found"));
    }

    @Test
    public void dynamicFieldNameDescriptionAndLabelShowAsTyped() throws Exception {
        String page = page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "SAVE_INSTR", "ADD", "I_NAME", "Desk <1>",
                "I_DESC", "O'Neil \"big\"", "I_CODE", "S_DESK", "I_TYPE", "A", "I_FLEX", "N");
        // The name and description carry <, > and both quote kinds. In HTML attributes and cells
        // they must appear as entities.
        assertTrue(page, page.contains("ID=\"_FLD1\" VALUE=\"Desk &lt;1&gt;\"")
                && page.contains("<TD NOWRAP>Desk &lt;1&gt;</TD><TD>O&#39;Neil &quot;big&quot;</TD><TD>S_DESK</TD>"));
        page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "SAVE_INSTR", "SQLDYNFLD0001", "I_SQL_TEXT", ", SALES.REGION AREA",
                "I_VAR_COUNT", "1", "I_VCM_1", "SALES.REGION", "I_VCD_1", "AREA", "I_VTP_1", "VARCHAR2", "I_VVS_1", "VISIBLE", "I_VNM_1", "Size \"XL\"");
        page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "SAVE_INSTR", "ADD", "I_NAME", "Desk <2>", "I_DESC", "Hidden",
                "I_CODE", "S_HIDE", "I_TYPE", "H", "I_FLEX", "N");
        page = page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "SAVE_INSTR", "EDITDYNFLD0001");
        assertTrue(page, page.contains("SIZE=30 VALUE=\"Size &quot;XL&quot;\">") && page.contains("<TD NOWRAP>Desk &lt;2&gt;</TD><TD>Hidden</TD></TR>"));
        page = page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "INST", "\"", "I_NAME", "a\"b", "I_DESC", "c<d");
        assertTrue(page, page.contains("ID=\"_FLD1\" VALUE=\"a&quot;b\"") && page.contains("ID=\"_FLD2\" VALUE=\"c&lt;d\"")
                && page.contains("(f.I_NAME.value == \"Desk\\u0020\\u003c1\\u003e\")")
                && page.contains("&INST=&quot;\">") && !page.contains("NAME=\"INST\" VALUE=\"\"\""));
    }

    @Test
    public void dynamicFieldOfAGroupedReportWithoutWhereChecksItsQuery() throws Exception {
        // The report file has a header line (instance, owner, column count, name, description),
        // then one line per column, then the SQL. This query groups without a WHERE clause.
        write("reps/StatReps1.sav", "TESTDB:REPORTER:2:Regions:Sales by region\n"
                + "1:VARCHAR2:REGION:VISIBLE:N:N:N:N:REGION:Region\n"
                + "2:NUMBER:TOTAL:VISIBLE:N:#0.#####:N:N:SUM(AMOUNT):Total\n"
                + "<SQL>\nselect REGION, SUM(AMOUNT) TOTAL from SALES group by REGION\n</SQL>\n");
        page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "SAVE_INSTR", "ADD", "I_NAME", "Buyer", "I_DESC", "First buyer",
                "I_CODE", "S_BUYER", "I_TYPE", "A", "I_FLEX", "N");
        // The field adds an aggregate, which stays valid in the grouped query.
        page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "SAVE_INSTR", "SQLDYNFLD0001", "I_SQL_TEXT", ", MAX(SALES.CUSTOMER) FIRST",
                "I_VAR_COUNT", "1", "I_VCM_1", "MAX(SALES.CUSTOMER)", "I_VCD_1", "FIRST", "I_VTP_1", "VARCHAR2", "I_VVS_1", "VISIBLE", "I_VNM_1", "First");
        String page = page(session, "PTYPE_ID", "12003", "I_ACTION", "DNAF1", "SAVE_INSTR", "EDITDYNFLD0001");
        // Opening the field runs its query check, and leftOpen must be zero afterwards.
        assertTrue(page, page.contains(" ALIGN=CENTER>The SQL query is correct") && page.contains("<TH NOWRAP>FIRST</TH>"));
        assertEquals(0, leftOpen);
    }

    @Test
    public void colourHyperlinkAndFormatOfAColumnShowInTheRun() throws Exception {
        page(session, "PTYPE_ID", "12005", "LTYPE_ID", "0", "SAVE_INSTR", "ADD", "I_NAME", "Small", "I_TYPE", "FG", "I_FLEX", "B");
        page(session, "PTYPE_ID", "12005", "LTYPE_ID", "0", "SAVE_INSTR", "ADDCNDCOL0001", "I_CODE", "#00AA00",
                "I_NAME", "<", "I_DESC", "900", "I_TYPE", "", "I_FLEX", "");
        // The ':' of the link is stored as <HT$%3A$HT>, and (PAR) marks where the row's value
        // goes.
        page(session, "PTYPE_ID", "12005", "LTYPE_ID", "1", "SAVE_INSTR", "ADD", "I_NAME", "Region", "I_LINK", "http://example.org/region/(PAR)");
        assertTrue(read("reps/StatRepsCols.sav").startsWith("<COL0001>FB:Small\n"));
        assertTrue(read("reps/StatRepsHyps.sav").startsWith("<HYP0001>http<HT$%3A$HT>//example.org/region/(PAR):Region\n"));
        // Binds column 4 to format #0.0, to colour rule COL0001 tested on variable04, and to link
        // HYP0001 fed by variable02.
        page(session, "PTYPE_ID", "12006", "I_ACTION", "DNAF1", "SAVE_INSTR", "UPD_STATIC4", "I_CODE", "#0.0", "I_NAME", "FB_COL0001",
                "I_DESC", "variable04", "I_TYPE", "HYP0001", "I_VAR_COUNT", "1", "I_VCM_1", "variable02", "I_FLEX", "ON", "I_LINK", "ON");
        assertTrue(read("reps/StatReps1.sav").contains("\n4:NUMBER:AMOUNT:VISIBLE:N:#0.0:FB_COL0001(variable04):HYP0001(variable02):AMOUNT:Amount\n"));

        // SOUTH's 830.0 is below 900, so it is bold and green. NORTH's 1200.5 is linked but not
        // coloured. Both use #0.0.
        String page = page(session, "PTYPE_ID", "12012");
        assertTrue(page, page.contains("<B><A HREF=\"http://example.org/region/SOUTH\" OnClick=\"ShW()\"><FONT COLOR=#00AA00>830.0</A>"));
        assertTrue(page.contains("<A HREF=\"http://example.org/region/NORTH\" OnClick=\"ShW()\">1200.5</A>"));
        assertFalse(page.contains("#00AA00>1200"));
    }
}
