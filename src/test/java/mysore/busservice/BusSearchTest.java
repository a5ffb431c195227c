/*
 * Runs each bus search through its tab of a freshly built MainActivity, against a local
 * BusApiServer that answers from stubs/routes.txt. The server starts once for the class. Before
 * each test the bus_api property sends the app's requests to that server, and after each test the
 * property is cleared. A search types into the tab, clicks its button, then polls the main looper
 * until the list gets a new adapter or a toast appears. The list is then read back as numbered
 * text rows.
 */
package mysore.busservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import busapi.BusApiServer;

/** The three bus searches, each through its tab as MainActivity shows it, against the bus API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusSearchTest {
    private static BusApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reports.
        server = new BusApiServer(0, Paths.get("stubs/routes.txt"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // globalData.api keeps the path and query of each address and swaps its scheme and host
        // for this base.
        System.setProperty("bus_api", "http://localhost:" + server.port());
    }

    @After
    public void clearSetting() {
        // Cleared so that later tests see the addresses as the app writes them.
        System.clearProperty("bus_api");
    }

    @Test
    public void routeOfABusListsItsStopsNumberedFromOne() {
        BusRoute page = page(0, BusRoute.class);
        search(page, R.id.show_bus, R.id.route_details, R.id.bus_numbers, "201");

        // The rows are bus 201's stops from the routes file in route order, numbered from 1.
        assertEquals(Arrays.asList("1 City Bus Stand - PF 1", "2 KR Circle", "3 Nazarbad", "4 Lalitha Mahal", "5 Chamundi Hill"),
                rows(page, R.id.route_details));
        // The header joins the first and last stop of the route.
        assertEquals("From City Bus Stand - PF 1 To Chamundi Hill",
                ((TextView) page.getView().findViewById(R.id.tv_src_dest)).getText().toString());
    }

    @Test
    public void routeOfAnUnknownBusOrWithNoServerToasts() throws Exception {
        BusRoute page = page(0, BusRoute.class);
        // 999 has no entry in the routes file, so the server answers status_code 404.
        search(page, R.id.show_bus, R.id.route_details, R.id.bus_numbers, "999");
        assertEquals("Incorect bus number", ShadowToast.getTextOfLatestToast());

        int closedPort;
        // The port is bound and then released at once, so a request to it most likely finds no
        // listener and fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("bus_api", "http://localhost:" + closedPort);
        page = page(0, BusRoute.class);
        search(page, R.id.show_bus, R.id.route_details, R.id.bus_numbers, "201");
        // Expects the toast for a failed connection rather than the one for a 404 answer.
        assertEquals("Please check network Connectivity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busesAtAStopListsTheBusesThatStopThere() {
        bus_by_stop page = page(1, bus_by_stop.class);
        search(page, R.id.show_bus_by_stop, R.id.bus_details, R.id.stop_name, "KR Circle");
        // The server checks the stop as both of its arguments, so this lists every bus whose route
        // holds KR Circle, in file order: 201, then 150.
        assertEquals(Arrays.asList("1 201", "2 150"), rows(page, R.id.bus_details));

        // No route holds Nowhere, so the server answers 404.
        search(page, R.id.show_bus_by_stop, R.id.bus_details, R.id.stop_name, "Nowhere");
        assertEquals("Incorect bus stop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busesBetweenTwoStopsListsTheBusesThatJoinThem() {
        bus_src_dest page = page(2, bus_src_dest.class);
        // The destination is typed first because search types only the source field before it
        // clicks.
        type(page, R.id.dest_station, "Chamundi Hill");
        search(page, R.id.bus_src_dest, R.id.src_dest_LV, R.id.src_station, "Nazarbad");
        // Only 201 and 303 have routes that hold both Nazarbad and Chamundi Hill.
        assertEquals(Arrays.asList("1 201", "2 303"), rows(page, R.id.src_dest_LV));

        type(page, R.id.dest_station, "Infosys");
        search(page, R.id.bus_src_dest, R.id.src_dest_LV, R.id.src_station, "Zoo");
        assertEquals("Bus is not available between stops", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void betweenTwoStopsChecksTheInputBeforeAsking() {
        bus_src_dest page = page(2, bus_src_dest.class);
        // Each row holds the source, the destination and the toast expected for them.
        String[][] cases = {{"", "Zoo", "Fill source"}, {"Zoo", "", "Fill destination"},
                {"Zoo", "Zoo", "Source and destination are same"}};
        for (String[] input : cases) {
            type(page, R.id.dest_station, input[1]);
            type(page, R.id.src_station, input[0]);
            // Clicked directly instead of through search, and the toast is asserted with no wait,
            // so each check has to toast on the click itself.
            page.getView().findViewById(R.id.bus_src_dest).performClick();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        // Still null after all three clicks, so none of them got as far as setting it.
        assertNull(page.bus_detail_url);
    }

    private <T extends Fragment> T page(int position, Class<T> type) {
        // setup takes the activity through create, start and resume. Each call builds a new
        // activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Idling lets the pager attach the fragment for the selected page before the search for
        // it.
        shadowOf(getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void type(Fragment page, int field, String text) {
        ((AutoCompleteTextView) page.getView().findViewById(field)).setText(text);
    }

    /** Types the text, clicks the button and waits for the answer: a list or a toast. */
    private static void search(Fragment page, int button, int list, int field, String text) {
        // Cleared so that a toast left from an earlier step can't end the wait below at once.
        ShadowToast.reset();
        ListView listView = page.getView().findViewById(list);
        // Kept so that a result shows up as a different adapter object on the list.
        ListAdapter before = listView.getAdapter();
        type(page, field, text);
        page.getView().findViewById(button).performClick();
        // Polls at most 100 times, 50 ms apart (about 5 s), idling the main looper each round so
        // posted results run. On timeout it returns quietly and the caller's assertion reports the
        // failure.
        for (int i = 0; i < 100 && listView.getAdapter() == before && ShadowToast.getLatestToast() == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Each row as the list shows it: its number, a space and its name. */
    private static List<String> rows(Fragment page, int list) {
        ListView listView = page.getView().findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row.
            View row = listView.getAdapter().getView(i, null, listView);
            rows.add(((TextView) row.findViewById(R.id.se_no)).getText() + " "
                    + ((TextView) row.findViewById(R.id.stop_name)).getText());
        }
        return rows;
    }
}
