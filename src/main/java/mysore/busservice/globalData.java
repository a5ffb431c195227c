package mysore.busservice;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import mysore.busservice.data_class.placesOfIntrest;

/**
 * Lists shared by MainActivity and the tabs: bus numbers and stops read from the assets, the city
 * bus stand platforms left out of the stops, and the attractions of the grid.
 */
public class globalData {
    public static ArrayList<String> bus_list = new ArrayList<String>();
    public static ArrayList<String> bus_stop_list = new ArrayList<String>();
    public static ArrayList<String> city_bus_stand = new ArrayList<String>();
    public static ArrayList<placesOfIntrest> attractionList = new ArrayList<placesOfIntrest>();

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused there is no view to take a token from. A new, unattached view has a
        // null window token.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The bus API address to use: with the system property bus_api set (e.g. http://localhost:8080),
     * its scheme and host replace those of the address; without it the address stays as it is.
     */
    public static String api(String address) {
        String base = System.getProperty("bus_api");
        return base == null ? address : base + address.substring(address.indexOf('/', address.indexOf("//") + 2));
    }
}
