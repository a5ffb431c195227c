/*
 * Checks that a started MainActivity shows four tabs with their titles in order and fills the
 * globalData lists from the assets. The bus numbers keep file order, and the stops leave out the
 * City Bus Stand platforms. A recreate must not add entries twice, since the lists are static and
 * outlive the activity.
 */
package mysore.busservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsFourTabsAndReadsTheAssets() {
        // setup runs create, start and resume, and the assets are read during that start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Bus Route", tabs.getTabAt(0).getText().toString());
        assertEquals("Buses at Stop", tabs.getTabAt(1).getText().toString());
        assertEquals("Between Stops", tabs.getTabAt(2).getText().toString());
        assertEquals("City Attractions", tabs.getTabAt(3).getText().toString());
        assertEquals(Arrays.asList("201", "150", "118", "267A", "303"), globalData.bus_list);
        assertTrue(globalData.bus_stop_list.contains("KR Circle"));
        // The platform entries are kept out of the stop list.
        assertFalse(globalData.bus_stop_list.contains("City Bus Stand - PF 1"));
        assertFalse(globalData.bus_stop_list.contains("City Bus Stand PF - 24"));

        // Recreated, as on rotation, while the process keeps the shared lists: no entry twice.
        int stops = globalData.bus_stop_list.size();
        // recreate destroys the activity and builds a new one in the same process, so onCreate
        // runs again over lists that are already filled.
        controller.recreate();
        assertEquals(Arrays.asList("201", "150", "118", "267A", "303"), globalData.bus_list);
        assertEquals(stops, globalData.bus_stop_list.size());
    }
}
