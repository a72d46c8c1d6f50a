/*
 * Tests the static GlobalLangs helpers: LangSelect returns one language code out of three
 * arguments, and Langs loads the texts of a code into GlobalLangs.langMap.
 */
package PrilaLor.db;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class GlobalLangsTest {

    @Test
    public void extraChoiceWinsThenTheParameterThenTheBrowser() {
        // A C_LANG: prefix in the third argument wins. Otherwise the second argument is used,
        // except that EXP or null there falls back to the first.
        assertEquals("FR", GlobalLangs.LangSelect("EN", "CS", "C_LANG:FR"));
        assertEquals("CS", GlobalLangs.LangSelect("EN", "CS", "INST:PROD"));
        assertEquals("SK", GlobalLangs.LangSelect("SK", "EXP", "1"));
        assertEquals("SK", GlobalLangs.LangSelect("SK", null, null));
    }

    @Test
    public void languageWithoutTextsOfItsOwnGetsEnglishWithItsMonths() {
        GlobalLangs.Langs(new HashMap(), "DE");
        assertEquals("DB connection administration", GlobalLangs.langMap.get("gtLangTitDbConAdministration"));
        assertEquals("March", GlobalLangs.langMap.get("gtLangMonth03"));
    }

    @Test
    public void eachRequestKeepsTheLanguageItChose() throws Exception {
        GlobalLangs.Langs(new HashMap(), "XX");
        // The EN load on another thread must leave this thread's langMap texts as the XX load set
        // them.
        Thread other = new Thread(() -> GlobalLangs.Langs(new HashMap(), "EN"));
        other.start();
        other.join();
        assertEquals("Spr\u00e1va DB spojen\u00ed", GlobalLangs.langMap.get("gtLangTitDbConAdministration"));
    }
}
