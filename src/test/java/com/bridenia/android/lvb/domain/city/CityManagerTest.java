/*
 * Checks that the city data imported at the app's start is not imported a second time, and that a
 * lookup by postal code returns the area or null.
 */
package com.bridenia.android.lvb.domain.city;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {

    @Test
    public void importRunsOnceAndPostalCodesFindTheirArea() {
        long imported = Area.count(Area.class);
        assertEquals(4, CityManager.getInstance().findProvinces().size());
        // Calling the import again must leave the count unchanged.
        CityManager.importCityData(RuntimeEnvironment.getApplication());
        assertEquals(imported, Area.count(Area.class));

        Area ningbo = CityManager.getInstance().findByPostalCode("330200");
        // Joins name, parent id and grade in one string: this city's parent id is 330000 and its
        // grade is 2.
        assertEquals("宁波市 330000 2", ningbo.getName() + " " + ningbo.getPid() + " " + ningbo.getGrade());
        assertNull(CityManager.getInstance().findByPostalCode("999999"));
    }
}
