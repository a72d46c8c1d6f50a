/*
 * Keeps the directory connection settings for each portal location in the global constants map and
 * uses them to check logins and list directory users. ReadLDAPCons has to run first: it stores
 * gvLDAPUsed, gvLDAPSettings and gvLDAPConnect, and the other methods read these entries. Both
 * lookups bind through JNDI with the caller's own user name and password. They then search the
 * subtree below the URL's base DN for user objects by sAMAccountName and read cn and
 * sAMAccountName from each hit.
 */
package PrilaLor.ldap;

import PrilaLor.db.GlobalFuns;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPCon {

    static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(PrilaLor.ldap.LDAPCon.class);

    /**
     * A full LDAP URL including the base DN, used as the JNDI provider URL.
     */
    public String    url;
    /**
     * The SASL mechanism name passed as the security authentication, DIGEST-MD5 for both known
     * locations.
     */
    public String    authentication;

    // Konstruktory objektu LD
    public LDAPCon (String pUrl, String pAuthentication) {
        this.url            = pUrl;
        this.authentication = pAuthentication;
    }


    /**
     * Writes the entries only when gnPortalLocation equals one of the two location ids; otherwise
     * the map is left untouched. gvLDAPConnect starts at "N", and controlLDAPConnection sets it to
     * "Y" after a successful check.
     */
    public static void ReadLDAPCons (Map   globalConstMap) {

        // Read portal location
        String gnPortalLocation   = (String) globalConstMap.get("gnPortalLocation");
        String gnPortalLocCSA     = (String) globalConstMap.get("gnPortalLocCSA");
        String gnPortalLocTatra   = (String) globalConstMap.get("gnPortalLocTatra");
                   
        // LDAP settings map - work only with 1 record !
        if (gnPortalLocation.equals(gnPortalLocCSA)) {
            globalConstMap.put("gvLDAPUsed", "Y");
            globalConstMap.put("gvLDAPSettings", new LDAPCon (ServerUrl("ldap://ldap1.corp-a.example:389/dc=NT,dc=CORPA,dc=EXAMPLE"), "DIGEST-MD5"));
            globalConstMap.put("gvLDAPConnect",  "N");
        }
        if (gnPortalLocation.equals(gnPortalLocTatra)) {
            globalConstMap.put("gvLDAPUsed", "Y");
            globalConstMap.put("gvLDAPSettings", new LDAPCon (ServerUrl("ldap://ldap2.corp-b.example:389/DC=CORPB,DC=EXAMPLE"), "DIGEST-MD5"));
            globalConstMap.put("gvLDAPConnect",  "N");
        }       
    }

    /**
     * The location's directory URL; the system property ldap.server (e.g. ldap://localhost:10389)
     * puts another server in place of its host and port, the base DN kept.
     */
    private static String ServerUrl (String pUrl) {
        String lServer = System.getProperty("ldap.server");
        if (lServer == null) return pUrl;
        return lServer + pUrl.substring(pUrl.indexOf('/', 7));
    }

    // Escape LDAP filter special characters (RFC 4515)
    private static String escapeLdapFilter (String pValue) {
        // Each character is replaced at most once, so a backslash is never escaped twice; for
        // example a*b becomes a\2ab. A null input comes back as null.
        if (pValue == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pValue.length(); i++) {
            char c = pValue.charAt(i);
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*':  sb.append("\\2a"); break;
                case '(':  sb.append("\\28"); break;
                case ')':  sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns true only when the bind with pUser and pPassword succeeds and the search finds an
     * entry whose upper-cased sAMAccountName equals the upper-cased pUser and whose cn is longer
     * than one character. Any exception, such as a bad password, an unreachable server or a
     * missing attribute, is swallowed and leaves boolUser empty, so the result is false. If
     * several entries match, the last one read decides.
     */
    public static boolean controlLDAPConnection (Map   globalConstMap,
                                                 String pUser, String pPassword
                                                ) {

        // Read global var(gvLDAPUsed) * * * * ***
        String gvLDAPUsed        = (String) globalConstMap.get("gvLDAPUsed");

        // LDAP Query
        String lQuery = "(&(objectClass=user)(sAMAccountName="+escapeLdapFilter(pUser)+"))";
        String boolUser = ""; String boolName = "";

        boolean retBool = false;
        // gvLDAPUsed must be in the map. When it is not "Y", no server is contacted, and the empty
        // boolUser and boolName make the result false, even for an empty pUser.
        if (gvLDAPUsed.equals("Y")) {
            LDAPCon gvLDAPSettings    = (LDAPCon) globalConstMap.get("gvLDAPSettings");
            try {
                String url = gvLDAPSettings.url;
                String sec_auth = gvLDAPSettings.authentication;
                Hashtable env = new Hashtable();
                env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
                env.put(Context.PROVIDER_URL,url);
                env.put(Context.SECURITY_PRINCIPAL,pUser);
                env.put(Context.SECURITY_CREDENTIALS,pPassword);
                env.put(Context.SECURITY_AUTHENTICATION,sec_auth);

                DirContext context = new InitialDirContext(env);
                // Any other code for the analysis of the values with a filter.
                SearchControls ctrl = new SearchControls();
                ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
                try {

                // The empty search base means the search starts at the DN given in the provider
                // URL.
                NamingEnumeration enumeration = context.search("",lQuery,ctrl);
                try {
                while (enumeration.hasMore()) {
                    SearchResult result = (SearchResult) enumeration.next();
                    Attributes attribs = result.getAttributes();

                    Attribute attr1 = attribs.get("cn");
                    boolName  = (String) attr1.get();
                    Attribute attr2 = attribs.get("sAMAccountName");
                    boolUser  = (String) attr2.get();

                }
                } finally {
                    enumeration.close();
                }
                } finally {
                    context.close();
                }

            } catch (Exception eLDAP) {
            }
        }
        if (boolUser == null) boolUser = "";
        if (boolName == null) boolName = "";
        boolUser = boolUser.toUpperCase();

        // For example, pUser "abc" with a hit ABC whose cn is "Abc Def" gives true; a cn of one
        // character or less gives false.
        if (boolUser.equals(pUser.toUpperCase()) && boolName.length()>1) retBool = true;
        if (retBool) globalConstMap.put("gvLDAPConnect", "Y");

        return retBool;
    }

    /**
     * Builds a list of "USER:Name" strings, with the account name upper-cased, for user selection
     * screens. Instead of one search, it runs 26 searches, one for each starting letter A to Z, so
     * accounts starting with any other character are not listed. S_USER and S_DESC must be present
     * in the session map. When gvLDAPUsed is not "Y", the list is empty.
     */
    public static ArrayList getLDAPUserArr (Map   globalConstMap, Map sParMap,
                                            String pUser, String pPassword
                                           ) {

        // Read global var(gvLDAPUsed) * * * * ***
        String gvLDAPUsed        = (String) globalConstMap.get("gvLDAPUsed");

        // LDAP Query
        String lQuery = "(&(objectClass=user)(sAMAccountName=*))";
        String boolUser = ""; String boolName = "";
        
        boolean retBool = false;
        String  sUser = (String) sParMap.get("S_USER");
        String  sDesc = (String) sParMap.get("S_DESC");
        boolean lSelect = false;

        // ArrayList of LDAP users + names - for user summary selections.
        // Record: "USER:Name"
        ArrayList userLDAPArr = new ArrayList();
        
        if (gvLDAPUsed.equals("Y")) {
            
            LDAPCon gvLDAPSettings    = (LDAPCon) globalConstMap.get("gvLDAPSettings");
            try {
                String url = gvLDAPSettings.url;
                String sec_auth = gvLDAPSettings.authentication;
                Hashtable env = new Hashtable();
                env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
                env.put(Context.PROVIDER_URL,url);
                env.put(Context.SECURITY_PRINCIPAL,pUser);
                env.put(Context.SECURITY_CREDENTIALS,pPassword);
                env.put(Context.SECURITY_AUTHENTICATION,sec_auth);

                DirContext context = new InitialDirContext(env);
                // Any other code for the analysis of the values with a filter.
                SearchControls ctrl = new SearchControls();
                ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);


                try {
                // Search account names by starting letter A..Z
                for (int ii = 65; ii < 91; ii++) {
                    // ii runs from 65 to 90, the codes of 'A' to 'Z'. Each pass replaces lQuery
                    // with a prefix filter such as sAMAccountName=A*.
                    Character  aChar = new Character((char) ii);
                    String     aStr = aChar.toString();
                    
                    lQuery = "(&(objectClass=user)(sAMAccountName="+aStr+"*))";
                    NamingEnumeration enumeration = context.search("",lQuery,ctrl);
                    try {
                        while (enumeration.hasMore()) {
                            SearchResult result = (SearchResult) enumeration.next();
                            Attributes attribs = result.getAttributes();
                            Attribute attr1 = attribs.get("cn");
                            boolName  = (String) attr1.get();
                            Attribute attr2 = attribs.get("sAMAccountName");
                            boolUser  = (String) attr2.get();

                            boolUser = boolUser.toUpperCase();
                            // Selecting
                            lSelect = true;
                            // A filter value that is empty or "%" keeps every entry. Otherwise
                            // GlobalFuns.NonSqlStrSelect must accept the upper-cased account name,
                            // or the cn for S_DESC, against that value.
                            if (sUser.length() > 0 && !sUser.equals("%")) if (!GlobalFuns.NonSqlStrSelect(boolUser, sUser)) lSelect = false;
                            if (sDesc.length() > 0 && !sDesc.equals("%")) if (!GlobalFuns.NonSqlStrSelect(boolName, sDesc)) lSelect = false;
                            if (lSelect) userLDAPArr.add(boolUser+":"+boolName);
                        }
                    } catch (Exception eLDAPInt) {
                   } finally {
                        // Closed for every letter, so each of the 26 enumerations is released. The
                        // catch above drops only the rest of that letter's results, and the loop
                        // continues with the next letter.
                        enumeration.close();
                   }
                }
                } finally {
                    context.close();
                }
            } catch (Exception eLDAP) {
                // A failed bind or context error ends up here. The list returned holds whatever
                // was collected before the failure, which is nothing if the bind failed.
                logger.error(eLDAP.getMessage(), eLDAP);
            }
            return userLDAPArr;
        }
        
        return userLDAPArr;
    }

}
