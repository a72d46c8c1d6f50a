/*
 * Runs the LDAP user and organisation pages against an UnboundID in-memory directory that accepts
 * DIGEST-MD5 binds. The directory is started once for the class on a free port and holds two user
 * entries. Before each test the ldap.server property is pointed at it, two licence entries are put
 * in LicenceVars.licenceSetMap and both admin rights are granted; after each test the entries and
 * the property are removed again. The tests then check the listed users and the rights or
 * organisations files written from the posted checkboxes.
 */
package PrilaLor.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.sasl.AuthorizeCallback;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.asn1.ASN1OctetString;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.InMemoryRequestHandler;
import com.unboundid.ldap.listener.InMemorySASLBindHandler;
import com.unboundid.ldap.sdk.BindResult;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.ResultCode;

import PrilaLor.AppTest;
import PrilaLor.Web;
import PrilaLor.db.LicenceVars;

/**
 * LDAP users and organisations (10026, 10028) against an in-memory directory on this machine,
 * reached through the ldap.server setting, at the Tatra location a licence would choose.
 */
public class LDAPPagesTest extends AppTest {

    /**
     * Shared by every test in the class: created in startDirectory and shut down in stopDirectory.
     */
    private static InMemoryDirectoryServer directory;

    /** The directory binds with DIGEST-MD5, as LDAPCon asks; REPORTER's password is rep0rt. */
    @BeforeClass
    public static void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("DC=CORPB,DC=EXAMPLE");
        // A null schema turns off schema checking, so entries with objectClass user are accepted
        // without defining that class.
        config.setSchema(null);
        // Port 0 lets the system choose a free port; tatraLicence reads it back with
        // getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        config.addSASLBindHandler(new InMemorySASLBindHandler() {
            public String getSASLMechanismName() {
                return "DIGEST-MD5";
            }

            // DIGEST-MD5 takes more than one bind round. The SaslServer is kept in the connection
            // state under "sasl" so the second bind on the same connection continues the exchange
            // the first one started.
            public BindResult processSASLBind(InMemoryRequestHandler handler, int id, DN dn, ASN1OctetString in, List<Control> controls) {
                try {
                    SaslServer sasl = (SaslServer) handler.getConnectionState().get("sasl");
                    if (sasl == null) {
                        // The password handed back is rep0rt for the user reporter in any letter
                        // case and empty for everyone else. The loop relies on the name callback
                        // coming before the password callback in the array, because user is still
                        // null until the name is read. Authorisation is always granted.
                        sasl = Sasl.createSaslServer("DIGEST-MD5", "ldap", "localhost", null, callbacks -> {
                            String user = null;
                            for (Callback callback : callbacks) {
                                if (callback instanceof NameCallback) user = ((NameCallback) callback).getDefaultName();
                                if (callback instanceof PasswordCallback) {
                                    ((PasswordCallback) callback).setPassword(("reporter".equalsIgnoreCase(user) ? "rep0rt" : "").toCharArray());
                                }
                                if (callback instanceof AuthorizeCallback) ((AuthorizeCallback) callback).setAuthorized(true);
                            }
                        });
                        handler.getConnectionState().put("sasl", sasl);
                    }
                    // A bind with no credentials is fed as an empty array, which makes the server
                    // produce its first challenge.
                    byte[] out = sasl.evaluateResponse(in == null ? new byte[0] : in.getValue());
                    // Once the exchange completes the state is dropped, so a later bind on the
                    // same connection starts a fresh exchange.
                    if (sasl.isComplete()) handler.getConnectionState().remove("sasl");
                    // SASL_BIND_IN_PROGRESS tells the client to send the next step. The server's
                    // output, if any, goes back as the credentials.
                    return new BindResult(id, sasl.isComplete() ? ResultCode.SUCCESS : ResultCode.SASL_BIND_IN_PROGRESS,
                            null, null, null, null, out == null ? null : new ASN1OctetString(out));
                } catch (Exception e) {
                    // Any failure, such as a wrong password, clears the half-finished exchange and
                    // is answered with INVALID_CREDENTIALS carrying the exception message.
                    handler.getConnectionState().remove("sasl");
                    return new BindResult(id, ResultCode.INVALID_CREDENTIALS, e.getMessage(), null, null, null);
                }
            }
        });
        directory = new InMemoryDirectoryServer(config);
        directory.add("dn: DC=CORPB,DC=EXAMPLE", "objectClass: domain", "dc: CORPB");
        // Users are matched by sAMAccountName. The pages show them in upper case, as CLERK and
        // REPORTER.
        directory.add("dn: CN=Rita Porter,DC=CORPB,DC=EXAMPLE", "objectClass: user", "cn: Rita Porter", "sAMAccountName: reporter");
        directory.add("dn: CN=Carl Lerk,DC=CORPB,DC=EXAMPLE", "objectClass: user", "cn: Carl Lerk", "sAMAccountName: clerk");
        directory.startListening();
    }

    @AfterClass
    public static void stopDirectory() {
        directory.shutDown(true);
    }

    @Before
    public void tatraLicence() throws Exception {
        // Set per test and cleared in noLicence, so nothing outside this class sees the directory
        // address.
        System.setProperty("ldap.server", "ldap://localhost:" + directory.getListenPort());
        LicenceVars.licenceSetMap.put("LOCATION", new LicenceVars("LOCATION", "Tatra", null, null, -1));
        LicenceVars.licenceSetMap.put("SREP_CNT", new LicenceVars("SREP_CNT", "5", null, null, 5));
        // Grants REPORTER both LDAP admin pages. The rights pages rewrite this file, and the
        // assertions compare against it.
        write("conf/modulresp.cfg", "UsrLDAPAdm:REPORTER\nUsrOrgLDAPAdm:REPORTER\n");
    }

    @After
    public void noLicence() {
        LicenceVars.licenceSetMap.remove("LOCATION");
        LicenceVars.licenceSetMap.remove("SREP_CNT");
        System.clearProperty("ldap.server");
    }

    @Test
    public void ldapUsersAreListedAndTheirRightsSaved() throws Exception {
        // One saved report makes an SReps1 right column exist, so I_SReps1_CLERK has a checkbox to
        // set.
        write("reps/StatReps1.sav", "TESTDB:REPORTER:0:Sales list:All sales\n<SQL>\nselect customer from sales\n</SQL>\n");
        // I_UPD_CLERK selects the CLERK row for saving, and I_SReps1_CLERK gives CLERK the report
        // right.
        String page = page(reporter(), "PTYPE_ID", "10026", "I_ACTION", "YLDAP", "I_UPD_CLERK", "ON", "I_SReps1_CLERK", "ON");
        assertTrue(page, page.contains("<TD NOWRAP>CLERK</TD>\n<TD NOWRAP>\nCarl Lerk\n</TD>"));
        assertTrue(page.contains("<TD NOWRAP>REPORTER</TD>\n<TD NOWRAP>\nRita Porter\n</TD>"));
        assertTrue(page.contains("NAME=\"I_SReps1_CLERK\" VALUE=\"ON\"\n CHECKED"));
        // Line separators are normalised before comparing, because the file is written with the
        // platform separator.
        assertEquals("UsrLDAPAdm:REPORTER\nUsrOrgLDAPAdm:REPORTER\nSReps1:CLERK\n", read("conf/modulresp.cfg").replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void ldapUsersOrganisationsAreSaved() throws Exception {
        // I_ALL_CLERK gives CLERK the All value, which the saved file records for both ORG and
        // SOB.
        String page = page(reporter(), "PTYPE_ID", "10028", "I_ACTION", "YLDAP", "I_UPD_CLERK", "ON", "I_ALL_CLERK", "ON");
        assertTrue(page, page.contains("<TD NOWRAP>CLERK</TD>\n<TD NOWRAP>\nCarl Lerk\n</TD>"));
        assertEquals("ORG:CLERK:All\nSOB:CLERK:All\n", read("conf/userorgsob.cfg").replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void aPasswordTheDirectoryRefusesListsNoOne() {
        Web.Session session = reporter();
        // The stored password is replaced by one the bind handler refuses, since only rep0rt
        // passes for REPORTER. The directory bind therefore fails and no users are listed.
        session.attributes.put("LoginUserPwd", "guess");
        String page = page(session, "PTYPE_ID", "10026");
        assertTrue(page, page.contains("End of search -> 0 records found"));
    }
}
