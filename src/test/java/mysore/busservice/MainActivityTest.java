package mysore.busservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void clearLists() {
        globalData.bus_list.clear();
        globalData.bus_stop_list.clear();
        globalData.city_bus_stand.clear();
    }

    @Test
    public void startShowsFourTabsAndReadsTheAssets() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Bus Route", tabs.getTabAt(0).getText().toString());
        assertEquals("Buses at Stop", tabs.getTabAt(1).getText().toString());
        assertEquals("Between Stops", tabs.getTabAt(2).getText().toString());
        assertEquals("City Attractions", tabs.getTabAt(3).getText().toString());
        assertEquals(Arrays.asList("201", "150", "118", "267A", "303"), globalData.bus_list);
        assertTrue(globalData.bus_stop_list.contains("KR Circle"));
        assertFalse(globalData.bus_stop_list.contains("City Bus Stand - PF 1"));
        assertFalse(globalData.bus_stop_list.contains("City Bus Stand PF - 24"));
    }
}
