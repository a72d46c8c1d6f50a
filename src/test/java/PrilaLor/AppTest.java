package PrilaLor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the tests: a catalina.home of its own for each test, and the Oracle stand-in's
 * databases in memory, made by src/test/resources/oracle-init.sql.
 */
public abstract class AppTest {

    static {
        System.setProperty("oracle.stub.init", new File("src/test/resources/oracle-init.sql").getAbsolutePath());
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected File home;

    @Before
    public void makeHome() throws IOException {
        home = folder.getRoot();
        for (String dir : new String[] {"conf", "logs", "reps", "save", "memory", "temp", "work", "secure"}) {
            new File(home, dir).mkdirs();
        }
        System.setProperty("catalina.home", home.getAbsolutePath());
    }

    protected String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(home, path).toPath()), StandardCharsets.UTF_8);
    }

    protected void write(String path, String text) throws IOException {
        File file = new File(home, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
