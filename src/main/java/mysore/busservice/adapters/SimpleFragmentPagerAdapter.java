/*
 * Maps each pager position to a new fragment and a tab title. TITLES fixes the page count, and its
 * order has to match the branches of getItem so that every tab's title names the page it shows.
 */
package mysore.busservice.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import mysore.busservice.BusRoute;
import mysore.busservice.CityAttractions;
import mysore.busservice.R;
import mysore.busservice.bus_by_stop;
import mysore.busservice.bus_src_dest;

/**
 * The four tabs of MainActivity, in order: route of a bus, buses at a stop, buses between two stops
 * and the city attractions.
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Its length is the page count (four), and index i titles the page that getItem(i) builds.
     */
    private static final int[] TITLES = {R.string.tab_bus_route, R.string.tab_bus_by_stop,
            R.string.tab_bus_src_dest, R.string.tab_city_attractions};
    /**
     * Used only to turn title ids into strings.
     */
    private Context mContext;

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet. Every
     * position past 2 falls to the last branch.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new BusRoute();
        } else if (position == 1) {
            return new bus_by_stop();
        } else if (position == 2) {
            return new bus_src_dest();
        } else {
            return new CityAttractions();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must lie in 0..getCount()-1, or the array index throws.
        return mContext.getString(TITLES[position]);
    }
}
