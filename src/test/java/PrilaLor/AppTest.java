/*
 * Gives each test a fresh servlet home directory and runs application requests in-process,
 * returning the rendered HTML as a string. The static block sets the home and database-init
 * properties once, when the class initialises, before any test method runs. makeHome runs before
 * every test. serve goes through the servlet's own doPost, while page repeats the controller's
 * steps itself so that it can wrap the connection in counting. The static leftOpen then holds the
 * statement count from the most recent counting proxy for tests to assert on.
 */
package PrilaLor;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;

import PrilaLor.db.GlobalMaps;
import PrilaLor.servlet.ApplStream;

/**
 * Base of the tests: catalina.home in target/catalina-home, emptied before each test but for its
 * logs, with conf/SqlStreamDb.cfg pointing at the Oracle stand-in's database TESTDB, which lives
 * in memory and is made by src/test/resources/oracle-init.sql.
 */
public abstract class AppTest {

    /**
     * Made absolute once, so the catalina.home property and every read and write resolve to the
     * same directory whatever the working directory is.
     */
    protected static final File home = new File("target/catalina-home").getAbsoluteFile();

    static {
        System.setProperty("catalina.home", home.getPath());
        System.setProperty("oracle.stub.init", new File("src/test/resources/oracle-init.sql").getAbsolutePath());
    }

    @Before
    public void makeHome() throws IOException {
        File[] old = home.listFiles();
        // listFiles returns null while the home does not yet exist, as on a first run, so the null
        // check lets that case skip the wipe. Logs are kept across tests.
        for (int i = 0; old != null && i < old.length; i++) {
            if (!old[i].getName().equals("logs")) delete(old[i]);
        }
        // mkdirs creates the nested webapps path in one call.
        for (String dir : new String[] {"conf", "logs", "reps", "save", "memory", "temp", "work", "secure",
                "webapps/ApplStream/xmlprocessing/source"}) {
            new File(home, dir).mkdirs();
        }
        write("conf/SqlStreamDb.cfg", "DBHOST:localhost\nDBPORT:1521\nDBSERV:TESTDB\nUSRTYP:1\n");
    }

    /**
     * Deletes depth first, because File.delete does not remove a directory that still has entries.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
        file.delete();
    }

    protected String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(home, path).toPath()), StandardCharsets.UTF_8);
    }

    protected void write(String path, String text) throws IOException {
        File file = new File(home, path);
        // Parent directories are created, so tests can write files whose folders makeHome does not
        // create.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A session in which REPORTER, a user of the stand-in's database, has logged in. */
    protected static Web.Session reporter() {
        Web.Session session = new Web.Session();
        session.attributes.put("LoginUserName", "reporter");
        session.attributes.put("LoginUserPwd", "rep0rt");
        return session;
    }

    /** The whole request through ApplStream.do, gate included. */
    protected static String serve(Web.Session session, String... nameValues) throws Exception {
        StringWriter body = new StringWriter();
        new ApplStream().doPost(Web.request(session, nameValues), Web.response(body));
        return body.toString();
    }

    /** The request behind the access gate, prepared by the front controller as for a real one. */
    protected static String page(Web.Session session, String... nameValues) {
        HttpServletRequest request = Web.request(session, nameValues);
        StringWriter body = new StringWriter();
        PrintWriter out = new PrintWriter(body);
        // Follows the controller's order: global maps, then the login gate. If the gate refuses,
        // only what Login printed is returned. Otherwise the search maps give runYes, the link
        // definitions use MEM_FILE (or "" when absent), and AfterGate renders the page.
        long start = System.currentTimeMillis();
        Map gConMap = ApplStream.GlobalMaps(request);
        if (ApplStream.Login(request, out, gConMap)) {
            Map sParMap = new HashMap();
            int runYes = ApplStream.SearchMaps(request, gConMap, sParMap);
            String memFile = request.getParameter("MEM_FILE");
            Map linkMap = GlobalMaps.LinksDefinition(sParMap, gConMap, memFile == null ? "" : memFile);
            Connection con = counting(ApplStream.Connect(sParMap, gConMap, request));
            ApplStream.AfterGate(request, out, con, gConMap, sParMap, linkMap, runYes, start);
        }
        // Flushed so that everything printed is in the buffer before it is read.
        out.flush();
        return body.toString();
    }

    /** Statements that the last page(), or the last connection made by counting(), left open until its connection was closed; -1 if never closed. */
    protected static int leftOpen;

    /**
     * Wraps a connection so that every Statement returned by any of its methods is recorded.
     * leftOpen is reset to -1 on each call, so it stays -1 if this connection is never closed,
     * including when con is null.
     */
    protected static Connection counting(final Connection con) {
        final List<Statement> made = new ArrayList<Statement>();
        leftOpen = -1;
        if (con == null) return null;
        return (Connection) Proxy.newProxyInstance(AppTest.class.getClassLoader(), new Class[] {Connection.class},
                (proxy, method, args) -> {
                    // Counts before delegating close, because under JDBC closing a connection also
                    // closes its statements, and a count taken afterwards would see none open.
                    if (method.getName().equals("close")) {
                        leftOpen = 0;
                        for (Statement st : made) if (!st.isClosed()) leftOpen++;
                    }
                    try {
                        Object result = method.invoke(con, args);
                        if (result instanceof Statement) made.add((Statement) result);
                        return result;
                    } catch (InvocationTargetException eCall) {
                        // Rethrows the real cause, so callers see the SQLException itself rather
                        // than the reflection wrapper.
                        throw eCall.getCause();
                    }
                });
    }
}
