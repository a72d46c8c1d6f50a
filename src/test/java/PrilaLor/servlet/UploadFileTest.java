/*
 * Checks the CSV upload: a posted dataFile part is copied to work/, converted with the CSV_SEMI
 * setting into memory/REPORTER_Rep0001.mem, and then shown as page 11902. Parts are dynamic
 * proxies that answer only the file name and the byte stream. The request proxy returns that part
 * for getPart("dataFile") and hands every other call to the request built by Web.request. Posted
 * straight to doPost, the request is refused. The upload helper runs Login and then Upload on the
 * same writer and map, and that path gets through.
 */
package PrilaLor.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;

/** CSV into memory: behind the gate UploadFile.do stores the posted dataFile and makes it a memory report. */
public class UploadFileTest extends AppTest {

    @Test
    public void uploadedCsvBecomesAMemoryReportOfTheUser() throws Exception {
        write("conf/modulresp.cfg", "SavMem:REPORTER\n");
        Web.Session session = reporter();
        // The bytes are encoded in windows-1250, so the accented name must come back intact. The
        // rows test a decimal comma (12,5 shown as 12.50), a thousands separator (1,234.50 stored
        // as 1234.5), empty date cells, and a row with one field more than the header.
        final byte[] csv = "Part;Count;Due;Price\r\nKolečko;12,5;02.05.2026;1,234.50\r\nOsa;3;;2.25\r\nKolo;1;;3.5;spare\r\n".getBytes("windows-1250");
        // Every other Part method returns null.
        final Part part = (Part) Proxy.newProxyInstance(Web.class.getClassLoader(), new Class<?>[] {Part.class}, (p, m, a) ->
                m.getName().equals("getSubmittedFileName") ? "parts.csv"
                        : m.getName().equals("getInputStream") ? new ByteArrayInputStream(csv) : null);
        HttpServletRequest request = form(session, part);
        StringWriter denied = new StringWriter();
        // Sent straight to the servlet, the same request is refused and no memory file is written.
        new UploadFile().doPost(request, Web.response(denied));
        assertTrue(denied.toString(), denied.toString().contains("Access denied."));
        assertFalse(new File(home, "memory/REPORTER_Rep0001.mem").exists());

        // With Login run first on the same request, the upload passes the access check and
        // produces the first memory file, numbered 0001.
        String body = upload(request);
        assertTrue(body, body.contains("Convert to MEM file REPORTER_Rep0001.mem<BR>"));
        assertTrue(read("work/parts.csv").startsWith("Part;Count;Due"));
        String saved = read("memory/REPORTER_Rep0001.mem");
        assertTrue(saved, saved.startsWith("<TITLE>\nparts.csv\n</TITLE>\n<USER>\nREPORTER\n</USER>"));
        assertTrue(saved, saved.contains("<CL>1234.5</CL>") && saved.contains("<CL>Kolo</CL>"));
        String shown = page(session, "PTYPE_ID", "11902", "MEM_FILE", "REPORTER_Rep0001.mem");
        assertTrue(shown, shown.contains("<TD NOWRAP>Kolečko</TD><TD ALIGN=RIGHT NOWRAP>12.50</TD><TD NOWRAP>02.05.2026</TD>"));
    }

    @Test
    public void formSentWithoutAFileAsksForItAndStoresNothing() throws Exception {
        Web.Session session = reporter();
        // An unchosen file arrives with an empty name; every other method of this part answers
        // with an empty stream.
        Part unchosen = (Part) Proxy.newProxyInstance(Web.class.getClassLoader(), new Class<?>[] {Part.class}, (p, m, a) ->
                m.getName().equals("getSubmittedFileName") ? "" : new ByteArrayInputStream(new byte[0]));
        // An empty part and an absent one (getPart returning null) must both produce the
        // required-field message.
        for (Part part : new Part[] {unchosen, null}) {
            String body = upload(form(session, part));
            assertTrue(body, body.contains("File. This field must be filled in.<BR>"));
        }
        // The work folder exists even when no file arrives.
        assertTrue(new File(home, "work").isDirectory());
        assertFalse(new File(home, "memory/REPORTER_Rep0001.mem").exists());
    }

    /** The upload form's multipart request, its dataFile part (null: none). */
    private static HttpServletRequest form(Web.Session session, Part part) {
        // Only getPart for dataFile is intercepted; all other calls, including getParameter for
        // TypeLoad=CSV_SEMI, go to the plain request.
        final HttpServletRequest form = Web.request(session, "TypeLoad", "CSV_SEMI");
        return (HttpServletRequest) Proxy.newProxyInstance(Web.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getPart") && "dataFile".equals(a[0])
                        ? part : m.invoke(form, a));
    }

    /** The upload behind the login and the gate. */
    private static String upload(HttpServletRequest request) throws Exception {
        StringWriter body = new StringWriter();
        PrintWriter out = new PrintWriter(body);
        // The same map from GlobalMaps is passed to Login and then to Upload, so whatever Login
        // leaves in it or in the session is what the upload sees.
        Map gConMap = ApplStream.GlobalMaps(request);
        ApplStream.Login(request, out, gConMap);
        UploadFile.Upload(request, out, gConMap);
        out.flush();
        return body.toString();
    }
}
