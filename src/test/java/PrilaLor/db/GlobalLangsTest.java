package PrilaLor.db;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class GlobalLangsTest {

    @Test
    public void extraChoiceWinsThenTheParameterThenTheBrowser() {
        // A C_LANG: extra overrides everything. Any other extra leaves the parameter CS in force.
        assertEquals("FR", GlobalLangs.LangSelect("EN", "CS", "C_LANG:FR"));
        assertEquals("CS", GlobalLangs.LangSelect("EN", "CS", "INST:PROD"));
        // The parameter EXP is not taken as a language, so the browser's SK is used, just as with
        // null arguments.
        assertEquals("SK", GlobalLangs.LangSelect("SK", "EXP", "1"));
        assertEquals("SK", GlobalLangs.LangSelect("SK", null, null));
    }

    @Test
    public void languageWithoutTextsOfItsOwnGetsEnglishWithItsMonths() {
        // DE has no texts of its own, so the map is filled with the English titles and the English
        // month names.
        GlobalLangs.Langs(new HashMap(), "DE");
        assertEquals("DB connection administration", GlobalLangs.langMap.get("gtLangTitDbConAdministration"));
        assertEquals("March", GlobalLangs.langMap.get("gtLangMonth03"));
    }
}
