package mysore.busservice;

import android.support.design.widget.TabLayout;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, as Android launches it, and prints what the
 * first screen shows. Not a test: the plain test run leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are numbered from 1, and the selected tab is marked.
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (shown)" : ""));
        }
        System.out.println("Bus numbers suggested: " + globalData.bus_list);
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.show_bus)).getText());
        // Without the property, the fallback text is printed and the app uses its addresses
        // unchanged.
        System.out.println("Bus API: " + System.getProperty("bus_api", "as the code writes it"));
    }
}
