/*
 * Copies the request parameters whose names start with "I_" into a map, either a new map or one
 * the caller passes in. A name must be longer than two characters, so a parameter named exactly
 * "I_" is skipped. For a parameter with several values, only the first is stored, through
 * getParameter. UpdateYourParamMap overwrites any key already in the caller's map and leaves other
 * entries alone.
 */
package PrilaLor.db.updates;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class UpdateParamMaps implements java.io.Serializable {

    static Logger logger = Logger.getLogger(UpdateParamMaps.class);

    public static Map UpdateParamMap (HttpServletRequest request) {

        Map updateParamMap = new HashMap();
        Map updMap   = request.getParameterMap();
        String lIndex = "";
        int    line = 0;
        Iterator paramIt = updMap.keySet().iterator();
        String paramKey = null;
        while (paramIt.hasNext()) {
            // Read all table values(parameters) if key begin with I_
            paramKey = (String) paramIt.next();
            // The keys come from getParameterMap, but the value is read with getParameter. For
            // example, I_S_DEBT_DATE sent twice is stored once, with its first value.
            if (paramKey.length() > 2 && paramKey.substring(0,2).equals("I_")) {
                // Store parameter to map
                updateParamMap.put(paramKey, request.getParameter(paramKey));
            }
        }
        return updateParamMap;
    }

    public static void UpdateYourParamMap (HttpServletRequest request, Map yourMap) {

        Map updMap   = request.getParameterMap();
        String lIndex = "";
        int    line = 0;
        Iterator paramIt = updMap.keySet().iterator();
        String paramKey = null;
        while (paramIt.hasNext()) {
            // Read all table values(parameters) if key begin with I_
            paramKey = (String) paramIt.next();
            // Writes into the caller's map in place, so entries from an earlier request stay
            // unless the same key arrives again.
            if (paramKey.length() > 2 && paramKey.substring(0,2).equals("I_")) {
                // Store parameter to map
                yourMap.put(paramKey, request.getParameter(paramKey));
            }
        }
    }
}
