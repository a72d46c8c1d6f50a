/*
 * Runs the saved report StatReps1 with C_XLS=ON, then passes the resulting XML to XLSGenerator and
 * checks the sheet. The hand-off is a file named after the session id under
 * webapps/ApplStream/xmlprocessing/source. The report page writes that file, and the generator
 * reads and then removes it. The two calls must therefore use the same session, in this order.
 * sheet builds the servlet's surroundings from proxies for the response, the context and the
 * config.
 */
package PrilaLor.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;
import PrilaLor.db.statreps.StaticRepsTest;

/** The Excel export: a run with C_XLS=ON writes the XML, xlsgenerator.do turns it into a sheet. */
public class XLSGeneratorTest extends AppTest {

    @Test
    public void exportedRunOpensAsASpreadsheetOfItsRows() throws Exception {
        write("conf/modulresp.cfg", "SReps1:REPORTER\n");
        write("reps/StatReps1.sav", StaticRepsTest.SALES);
        Web.Session session = reporter();
        // The expected rows have amounts 1200.5 and 830, both above the >800 given for
        // S_VARIABLE_04. The page itself only opens xlsgenerator.do in a window named XLS.
        String page = page(session, "PTYPE_ID", "12012", "C_XLS", "ON", "S_VARIABLE_04", ">800", "S_SORT", "1");
        assertTrue(page, page.contains("window.open(\"xlsgenerator.do\",\"XLS\")"));
        File xml = new File(home, "webapps/ApplStream/xmlprocessing/source/" + session.id + ".xml");
        assertTrue(xml.exists());

        String sheet = sheet(session);
        assertTrue(sheet, sheet.startsWith("application/vnd.ms-excel\n<html>"));
        // Whitespace is removed before comparing, so the date and time of Sold run together, as in
        // 2026-01-1500:00:00.
        assertTrue(sheet.replaceAll("\\s+", "").contains("<tr><th>Customer</th><th>Region</th><th>Sold</th><th>Amount</th></tr>"
                + "<tr><td>AlphaLtd</td><td>NORTH</td><td>2026-01-1500:00:00</td><td>1200.5</td></tr>"
                + "<tr><td>BetaCorp</td><td>SOUTH</td><td>2026-02-2000:00:00</td><td>830</td></tr></table>"));
        // Once the sheet is served the XML file is gone, so a second call in the same session
        // would find nothing to convert.
        assertFalse(xml.exists());
    }

    /** xlsgenerator.do in the session, its web app folder being catalina.home's then src/main/webapp, as in the local run. */
    public static String sheet(Web.Session session) throws Exception {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A one-element array lets the lambda record the content type the generator sets.
        final String[] type = {null};
        // The inherited array and print writes fall back to write(int), so every byte ends up in
        // body.
        final ServletOutputStream stream = new ServletOutputStream() {
            public void write(int b) { body.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener listener) { }
        };
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(Web.class.getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
                    if (m.getName().equals("setContentType")) type[0] = (String) a[0];
                    // Every other response call returns null, so only the content type and the
                    // stream are observed.
                    return m.getName().equals("getOutputStream") ? stream : null;
                });
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(Web.class.getClassLoader(),
                new Class<?>[] {ServletContext.class}, (p, m, a) -> {
                    // Every context method is answered as a real-path lookup of its first
                    // argument. The copy under home's webapps/ApplStream wins if it exists;
                    // otherwise the path falls back to src/main/webapp.
                    File file = new File(home, "webapps/ApplStream" + a[0]);
                    return (file.exists() ? file : new File("src/main/webapp" + a[0])).getPath();
                });
        XLSGenerator generator = new XLSGenerator();
        generator.init((ServletConfig) Proxy.newProxyInstance(Web.class.getClassLoader(), new Class<?>[] {ServletConfig.class},
                (p, m, a) -> m.getName().equals("getServletContext") ? context : null));
        // The request carries no parameters; only its session, and so the session id, tells the
        // generator which XML file to convert.
        generator.service(Web.request(session), response);
        // The content type comes first on its own line, followed by the body decoded as UTF-8.
        return type[0] + "\n" + body.toString("UTF-8");
    }
}
