package PrilaLor.db;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormatSymbols;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The texts of the user interface, by code, in the chosen language. They are read from
 * GlobalLangs_<language>.properties beside this class; a language without its own file gets
 * the English texts.
 */
public class GlobalLangs {

    static Logger logger = Logger.getLogger(GlobalLangs.class);

    private static final ThreadLocal<Map> requestTexts = ThreadLocal.withInitial(HashMap::new);

    /** The texts of the language that the request of the reading thread chose (Langs). */
    public static Map langMap = new AbstractMap() {
        public Object get(Object code) {
            return requestTexts.get().get(code);
        }

        public Set entrySet() {
            return requestTexts.get().entrySet();
        }
    };

    private static final Map loadedLangs = new HashMap();

    /**
     * The language of the request: a C_LANG:x extra choice wins, then the C_LANG parameter unless
     * it is missing or EXP (the browser), then the browser's language.
     */
    public static String LangSelect(String browserLang, String cLang, String sXChose) {
        if (sXChose != null && sXChose.startsWith("C_LANG:")) {
            cLang = sXChose.substring(7);
        }
        if (cLang == null || cLang.equals("EXP")) {
            return browserLang;
        }
        return cLang;
    }

    /** Makes langMap the texts of the language, for this thread's request, before it returns. */
    public static void Langs(Map gConMap, String language) {
        synchronized (loadedLangs) {
            Map texts = (Map) loadedLangs.get(language);
            if (texts == null) {
                texts = LoadTexts(language);
                loadedLangs.put(language, texts);
            }
            requestTexts.set(texts);
        }
    }

    private static Map LoadTexts(String language) {
        Properties props = new Properties();
        InputStream in = GlobalLangs.class.getResourceAsStream("GlobalLangs_" + language + ".properties");
        if (in == null) {
            language = "EN";
            in = GlobalLangs.class.getResourceAsStream("GlobalLangs_EN.properties");
        }
        try {
            props.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
        Map texts = new HashMap(props);
        String[] months = new DateFormatSymbols(new Locale(language.toLowerCase())).getMonths();
        for (int i = 0; i < 12; i++) {
            texts.put("gtLangMonth" + (i < 9 ? "0" : "") + (i + 1), months[i]);
        }
        return texts;
    }
}
