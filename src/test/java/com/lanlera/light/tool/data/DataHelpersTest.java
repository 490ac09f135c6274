/*
 * Covers three data helpers under the DApplication test app. PrefsManager round-trips each value
 * type and reports removal and clearing. QueryHelper.findWhereIn selects rows by a list of values
 * through Sugar ORM. PagedDataList appends, prepends, ignores null and empty input, removes items,
 * and empties on resetPaging.
 */
package com.lanlera.light.tool.data;

import android.content.Context;

import com.lanlera.light.app.DApplication;
import com.lanlera.light.views.mvp.list.PagedDataList;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class DataHelpersTest {

    /**
     * Sugar ORM record, whose public no-argument constructor lets the ORM create instances when
     * loading rows.
     */
    public static class Item extends SugarRecord {
        public String name;

        public Item() {
        }

        Item(String name) {
            this.name = name;
        }
    }

    @Test
    public void prefsRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        // init must run before getInstance, and the separate file name keeps this data apart from
        // other prefs.
        PrefsManager.init(context, "prefs_test");
        PrefsManager prefs = PrefsManager.getInstance();
        // Because the puts are chained with &&, a false from any put skips the later ones and
        // fails the assertion.
        assertTrue(prefs.putString("s", "v") && prefs.putInt("i", 3) && prefs.putBoolean("b", true)
                && prefs.putLong("l", 9L) && prefs.putFloat("f", 1.5f));
        assertEquals("v", prefs.getString("s", null));
        assertEquals(3, prefs.getIntOrZero("i"));
        assertTrue(prefs.getBooleanOrFalse("b"));
        assertEquals(9L, prefs.getLongOrZero("l"));
        assertEquals(1.5f, prefs.getFloatOrZero("f"), 0f);

        // Removing a blank key returns false, unlike removing the existing key s.
        assertFalse(prefs.remove(" "));
        assertTrue(prefs.remove("s"));
        // The OrEmpty and OrZero getters fall back to "" and 0 for missing keys, as after remove
        // and clear.
        assertEquals("", prefs.getStringOrEmpty("s"));
        assertTrue(prefs.clear());
        assertEquals(0, prefs.getIntOrZero("i"));
    }

    @Test
    public void findWhereInReturnsTheRowsOfTheListedValues() {
        // Created explicitly so saveInTx has a table to write to in the test database.
        SugarRecord.executeQuery("CREATE TABLE IF NOT EXISTS ITEM (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT)");
        SugarRecord.saveInTx(new Item("a"), new Item("b"), new Item("c"));
        List<String> names = new ArrayList<>();
        // The clause prefix ends at the open parenthesis, and the helper is given the values c and
        // a.
        for (Item item : QueryHelper.findWhereIn(Item.class, "name in (", Arrays.asList("c", "a"))) {
            names.add(item.name);
        }
        // The names are sorted before comparing, because the query fixes no row order.
        Collections.sort(names);
        assertEquals("[a, c]", names.toString());
        // An empty value list must yield an empty result.
        assertTrue(QueryHelper.findWhereIn(Item.class, "name in (", new ArrayList<String>()).isEmpty());
    }

    @Test
    public void dataListsAddClearAndPage() {
        PagedDataList<String> list = new PagedDataList<>();
        assertFalse(list.hasItems());
        list.appendAll(Arrays.asList("b", "c"));
        list.prependAll(Arrays.asList("a"));
        list.append("d");
        // prepend(null) and an empty appendAll leave the list unchanged, as the expected [a, b, c,
        // d] shows.
        list.prepend(null);
        list.appendAll(new ArrayList<String>());
        assertEquals("[a, b, c, d]", list.getItems().toString());
        list.remove("b");
        assertEquals(3, list.size());

        // resetPaging after nextPage must also empty the items.
        list.nextPage();
        list.resetPaging();
        assertFalse(list.hasItems());
        assertEquals(0, list.size());
    }
}
