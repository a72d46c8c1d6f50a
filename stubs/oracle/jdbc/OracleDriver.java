/*
 * Stand-in for Oracle's JDBC driver (oracle.jdbc.OracleDriver), for the tests and the local run
 * only; the WAR keeps the real ojdbc8. No Oracle server can be had here, so each URL
 * jdbc:oracle:thin:@host:port:service is handed on to an H2 database in Oracle mode, one per
 * service: in files under the folder named by the system property oracle.stub.dir, or in memory
 * when that property is unset. A database is created on its first use; then the SQL script named
 * by the system property oracle.stub.init (if any) creates its users and tables. Logins are
 * checked against the database's users. Where the application depends on Oracle's answers the
 * stand-in gives them: the column type names NUMBER, VARCHAR2 and DATE, and the view ALL_USERS.
 */
package oracle.jdbc;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.CallableStatement;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {

    private static final String PREFIX = "jdbc:oracle:thin:@";
    private static final Pattern THIN_URL = Pattern.compile("jdbc:oracle:thin:@([^:]+):(\\d+):(\\w+)");
    private static final Set<String> createdInMemory = new HashSet<String>();
    private static final List<Class<?>> WRAPPED = Arrays.<Class<?>>asList(Statement.class, PreparedStatement.class,
            CallableStatement.class, ResultSet.class, ResultSetMetaData.class);

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Only host:port:service URLs match, and host and port are ignored; the real driver also
        // takes //host:port/service and descriptor forms, which throw here.
        Matcher m = THIN_URL.matcher(url);
        if (!m.matches()) {
            throw new SQLException("Invalid connection string format, expected " + PREFIX + "host:port:service: " + url);
        }
        String h2Url = h2Url(m.group(3).toUpperCase());
        createIfNew(h2Url, m.group(3).toUpperCase());
        return (Connection) wrap(new org.h2.Driver().connect(h2Url, info), Connection.class);
    }

    private static String h2Url(String service) {
        String dir = System.getProperty("oracle.stub.dir");
        if (dir == null) {
            return "jdbc:h2:mem:" + service + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
        }
        return "jdbc:h2:file:" + new File(dir, service).getAbsolutePath() + ";MODE=Oracle";
    }

    /** A new database gets the ALL_USERS view, then the users and tables of the init script. */
    private static synchronized void createIfNew(String h2Url, String service) throws SQLException {
        String dir = System.getProperty("oracle.stub.dir");
        boolean exists = dir == null ? !createdInMemory.add(service) : new File(dir, service + ".mv.db").exists();
        if (exists) {
            return;
        }
        Properties owner = new Properties();
        owner.setProperty("user", "SYS");
        owner.setProperty("password", UUID.randomUUID().toString());
        try (Connection con = new org.h2.Driver().connect(h2Url, owner); Statement st = con.createStatement()) {
            st.execute("CREATE VIEW ALL_USERS AS SELECT ORA_HASH(USER_NAME, 2147483646) USER_ID, USER_NAME USERNAME FROM INFORMATION_SCHEMA.USERS");
            String init = System.getProperty("oracle.stub.init");
            if (init != null) {
                for (String sql : new String(Files.readAllBytes(Paths.get(init)), StandardCharsets.UTF_8).split(";\\s*\\n")) {
                    if (sql.trim().length() > 0) {
                        st.execute(sql);
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /** Wraps the H2 objects so that result set metadata gives Oracle's type names. */
    private static Object wrap(final Object target, Class<?> type) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object result;
                try {
                    result = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (method.getName().equals("getColumnTypeName")) {
                    return oracleTypeName((String) result);
                }
                Class<?> rt = method.getReturnType();
                if (result != null && WRAPPED.contains(rt)) {
                    return wrap(result, rt);
                }
                return result;
            }
        });
    }

    static String oracleTypeName(String h2Name) {
        if (h2Name == null) {
            return null;
        }
        String name = h2Name.toUpperCase();
        if (name.equals("CHARACTER VARYING") || name.equals("VARCHAR_IGNORECASE")) {
            return "VARCHAR2";
        }
        if (name.equals("CHARACTER")) {
            return "CHAR";
        }
        if (name.startsWith("TIMESTAMP") || name.equals("DATE")) {
            return name.contains("TIME ZONE") ? "TIMESTAMP WITH TIME ZONE" : "DATE";
        }
        if (name.equals("NUMERIC") || name.equals("DECIMAL") || name.equals("DECFLOAT") || name.equals("INTEGER")
                || name.equals("BIGINT") || name.equals("SMALLINT") || name.equals("TINYINT")
                || name.equals("DOUBLE PRECISION") || name.equals("REAL")) {
            return "NUMBER";
        }
        if (name.equals("CHARACTER LARGE OBJECT")) {
            return "CLOB";
        }
        if (name.equals("BINARY LARGE OBJECT")) {
            return "BLOB";
        }
        return name;
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        // Lists no properties, unlike the real driver.
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        // A fixed version, unlike the real driver, which reports its release.
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
