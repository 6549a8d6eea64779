/*
 * Unit checks, against fixed inputs, of tile coding and sorting, chi options, match field
 * admission and bankruptcy, and password rules in the util classes.
 */
package com.fendatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendatia.bean.MatchField;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/** Rules that the login, hall and room jobs rest on: tiles, fields and credentials. */
public class RulesTest {

    @Test
    public void tilesSortByKindAndDropUnknownCodes() {
        // Expected order is t tiles by number, then b codes, then a codes; 5x matches no kind and
        // is dropped, and the duplicate 9t is kept.
        List<String> sorted = UtilTools.sortMajiang(Arrays.asList("101a", "9t", "111b", "1t", "9t", "5x", "117b"));
        assertEquals(Arrays.asList("1t", "9t", "9t", "111b", "117b", "101a"), sorted);
    }

    @Test
    public void tileCodesFollowTheirRanges() {
        assertEquals("9t", UtilTools.cardIntToCode(9));
        assertEquals("101a", UtilTools.cardIntToCode(101));
        assertEquals("117b", UtilTools.cardIntToCode(117));
        // 10 and 109 fall between the ranges that have codes, so both give null.
        assertNull(UtilTools.cardIntToCode(10));
        assertNull(UtilTools.cardIntToCode(109));
        assertEquals("发财", UtilTools.getCardName("116b"));
    }

    @Test
    public void chiOptionsComeFromOperationSeven() throws Exception {
        // Only key 7 under operations holds chi groups, each a list of numbers that become t
        // codes; key 6, or no second element at all, gives an empty list.
        JSONArray ja = new JSONArray("[7,{\"operations\":{\"7\":[[3,4,5],[4,5,6]]}}]");
        assertEquals(Arrays.asList(Arrays.asList("3t", "4t", "5t"), Arrays.asList("4t", "5t", "6t")),
                UtilTools.getEatCardsGroup(ja));
        assertTrue(UtilTools.getEatCardsGroup(new JSONArray("[7,{\"operations\":{\"6\":\"3t\"}}]")).isEmpty());
        assertTrue(UtilTools.getEatCardsGroup(new JSONArray("[7]")).isEmpty());
    }

    @Test
    public void fieldsAdmitScoresWithinTheirBoundsAndFlagBankruptcy() {
        MatchFieldConfig config = MatchFieldConfig.instantiation();
        // The config is a singleton, so it is cleared before and after this test to keep these
        // fields out of other tests.
        config.clearConfig();
        config.addMatchField(new MatchField("2003", 100000, 10000000, 1000));
        config.addMatchField(new MatchField("2001", 1000, 20000, 10));
        config.addMatchField(new MatchField("2002", 20000, 100000, 100));
        List<MatchField> fields = config.getAllMatchFields();
        // Fields come back sorted by lower bound, not by insertion order: 2001 (1000) is first and
        // 2003 (100000) last.
        assertEquals("2001", fields.get(0).getFieldId());
        assertEquals("2003", fields.get(2).getFieldId());
        // Against the 1000 to 20000 range both ends are admitted, and 20001 is refused.
        assertTrue(config.isCanComeField(1000, 0));
        assertTrue(config.isCanComeField(20000, 0));
        assertFalse(config.isCanComeField(20001, 0));
        // isPoCan also sets GlobalData.isPoCan: 5000 is not bankrupt, but 999, below the 1000
        // minimum, is.
        assertFalse(config.isPoCan(5000));
        assertFalse(GlobalData.isPoCan);
        assertTrue(config.isPoCan(999));
        assertTrue(GlobalData.isPoCan);
        config.clearConfig();
    }

    @Test
    public void easyPasswordsAreSameCharactersOrDigitsOnly() {
        // Six equal characters, or digits only, count as easy, while a mix of letters and digits
        // does not; hidePassword gives one star per character of the six-letter password.
        assertTrue(UtilTools.isEasy("aaaaaa"));
        assertTrue(UtilTools.isEasy("123457"));
        assertFalse(UtilTools.isEasy("abc123"));
        assertEquals("******", UtilTools.hidePassword("secret", 13));
    }
}
