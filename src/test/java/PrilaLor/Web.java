/*
 * Builds servlet-API objects for tests from java.lang.reflect.Proxy instances whose handlers
 * switch on the called method's name. A Session keeps its attributes and its invalidated flag in
 * plain fields, and request() hands back that Session's one HttpSession proxy, so attributes set
 * while serving one request are there for the next request built on the same Session. Any method
 * not named in a switch returns null, so a method with a primitive result needs its own case: the
 * proxy throws NullPointerException when it unboxes a null.
 */
package PrilaLor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** Requests, sessions and responses for the tests, as a servlet container hands them in. */
public class Web {

    /** A session: its attributes, and whether it was ended. */
    public static class Session {
        public final Map<String, Object> attributes = new HashMap<String, Object>();
        /**
         * Set by invalidate; from then on getId throws IllegalStateException, as a container does
         * for an ended session.
         */
        public boolean invalidated;
        /**
         * Hex of System.nanoTime after an S, so 255 gives "Sff"; log checks pick out request lines
         * that end in this value.
         */
        public final String id = "S" + Long.toHexString(System.nanoTime());
        final HttpSession http = (HttpSession) Proxy.newProxyInstance(Web.class.getClassLoader(),
                new Class<?>[] {HttpSession.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getId": if (invalidated) throw new IllegalStateException("invalidated session"); return id;
                        case "getAttribute": return attributes.get(a[0]);
                        case "setAttribute": attributes.put((String) a[0], a[1]); return null;
                        case "removeAttribute": attributes.remove(a[0]); return null;
                        // The keys are copied into a Vector first, so later changes to attributes
                        // do not touch the enumeration.
                        case "getAttributeNames": return new Vector<String>(attributes.keySet()).elements();
                        // Ends the session by clearing every attribute, so a later getAttribute on
                        // it returns null.
                        case "invalidate": invalidated = true; attributes.clear(); return null;
                        default: return null;
                    }
                });
    }

    /** A posted form with the given name, value pairs, in the given session. */
    public static HttpServletRequest request(Session session, String... nameValues) {
        final Map<String, String[]> params = new LinkedHashMap<String, String[]>();
        // Reads the arguments as name, value pairs: ("PTYPE_ID", "10021") maps PTYPE_ID to
        // {"10021"}. A repeated name keeps only its last value, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put(nameValues[i], new String[] {nameValues[i + 1]});
        }
        return (HttpServletRequest) Proxy.newProxyInstance(Web.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        // An absent name gives null; getParameterValues below returns the stored
                        // array itself.
                        case "getParameter": return params.containsKey(a[0]) ? params.get(a[0])[0] : null;
                        case "getParameterValues": return params.get(a[0]);
                        case "getParameterMap": return params;
                        case "getParameterNames": return Collections.enumeration(params.keySet());
                        // Every call returns this Session's proxy, with or without a create
                        // argument.
                        case "getSession": return session.http;
                        case "getLocale": return Locale.ENGLISH;
                        case "getMethod": return "POST";
                        case "getRequestURL": return new StringBuffer("http://localhost:8080/ApplStream/ApplStream.do");
                        case "getRequestURI": return "/ApplStream/ApplStream.do";
                        case "getContextPath": return "/ApplStream";
                        case "getServletPath": return "/ApplStream.do";
                        case "getRemoteAddr": case "getLocalAddr": return "127.0.0.1";
                        case "getServerName": case "getRemoteHost": return "localhost";
                        // An autoboxed Integer, which the proxy unboxes for the int result.
                        case "getServerPort": case "getLocalPort": return 8080;
                        case "getHeaderNames": case "getAttributeNames": return Collections.emptyEnumeration();
                        default: return null;
                    }
                });
    }

    /** A response whose body is written into the given buffer. */
    public static HttpServletResponse response(StringWriter body) {
        // A PrintWriter built on a Writer writes straight into it, so the body is in the buffer
        // without a flush.
        final PrintWriter writer = new PrintWriter(body);
        return (HttpServletResponse) Proxy.newProxyInstance(Web.class.getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getWriter": return writer;
                        case "getCharacterEncoding": return "UTF-8";
                        case "isCommitted": return false;
                        default: return null;
                    }
                });
    }
}
