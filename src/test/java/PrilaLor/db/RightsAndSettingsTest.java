/*
 * Each test grants REPORTER a right in conf/modulresp.cfg, posts a form to one page type through
 * the AppTest helpers, then checks the file the save wrote and the HTML that came back.
 * Responsibilities, settings and the access note are saved from the posted fields. The licence
 * page is only rendered.
 */
package PrilaLor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import PrilaLor.AppTest;

/** Responsibilities, settings, the access file page and the licence page (11103, 11105, 11104, 10029). */
public class RightsAndSettingsTest extends AppTest {

    @Test
    public void responsibilitiesAreSavedAsTyped() throws Exception {
        write("conf/modulresp.cfg", "Admin:REPORTER\n");
        // I_DESC carries the whole responsibility text. It replaces the file's earlier content,
        // and the file's earlier trailing newline is not kept, which is why the exact comparison
        // on the next line holds.
        String page = page(reporter(), "PTYPE_ID", "11103", "I_ACTION", "RESP_SAVE", "I_DESC", "Admin:REPORTER\nSReps:All");
        assertEquals("Admin:REPORTER\nSReps:All", read("conf/modulresp.cfg"));
        // The page answering the save shows the new text inside the input area, so the form
        // reflects what was just written.
        assertTrue(page, page.contains("CLASS=\"vstup\">\nAdmin:REPORTER\nSReps:All"));
    }

    @Test
    public void settingsAreSavedAndShownChosen() throws Exception {
        write("conf/modulresp.cfg", "Admin:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "11105", "I_ACTION", "SETTING_SAVE", "I_DATE_FORMAT", "YYYY-MM-DD:YYYY-MM-DD",
                "I_EBS_VERSION", "12:12", "I_ACCOUNT", "3");
        String saved = read("conf/SettingEBS.cfg");
        // Settings lines are joined with the platform line separator. A value that itself contains
        // colons, such as the date format, is stored whole after its prefix.
        assertTrue(saved, saved.startsWith("DATFRM:YYYY-MM-DD:YYYY-MM-DD" + System.lineSeparator() + "EBSVER:12:12"));
        // Account 3 is stored with SEGMENT3 after it, not as the bare number posted.
        assertTrue(saved.contains("ACCOUN:3:SEGMENT3"));
        assertTrue(page, page.contains("<OPTION VALUE=\"YYYY-MM-DD:YYYY-MM-DD\"\nSELECTED"));
        assertTrue(page.contains("NAME=\"I_ACCOUNT\" VALUE=\"3\""));
    }

    @Test
    public void accessPageWritesOnlyTheTypedTextAndTheGateStillDenies() throws Exception {
        write("conf/modulresp.cfg", "Admin:REPORTER\n");
        String note = "A test note <not an access key>";
        String page = page(reporter(), "PTYPE_ID", "11104", "I_ACTION", "ACCS_SAVE", "I_DESC", note);
        // The note is stored exactly as typed, angle brackets included. Only the page output
        // escapes them, as the next assertion shows.
        assertEquals(note, read("secure/AccessFile.acc"));
        assertTrue(page, page.contains("\nA test note &lt;not an access key&gt;\n</TEXTAREA>"));

        // A second request to the same page without the save action goes through serve. It must be
        // answered with the denial text and no text area.
        page = serve(reporter(), "PTYPE_ID", "11104");
        assertTrue(page, page.contains("Access denied."));
        assertFalse(page.contains("TEXTAREA"));
    }

    @Test
    public void licencePageShowsThatNoLicenceIsLoaded() throws Exception {
        write("conf/modulresp.cfg", "Licence:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "10029");
        // With no licence loaded, both rows render an empty cell.
        assertTrue(page, page.contains("<TR><TH ALIGN=LEFT>Licence type :</TH><TD>&nbsp;</TH></TR>"));
        assertTrue(page.contains("<TR><TH ALIGN=LEFT>Valid to :</TH><TD>&nbsp;</TH></TR>"));
        // No company field is offered when no licence is loaded.
        assertFalse(page.contains("I_COMPANY"));
    }
}
