/*
 * Shows a grid of twenty local attractions, each with a picture and a title, and opens detail_view
 * for the one tapped. onCreateView rebuilds the shared globalData.attractionList, binds it to
 * MyAppAdapter and wires the click handler. The adapter inflates or reuses grid cells and loads
 * each image with Glide.
 */
package mysore.busservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mysore.busservice.data_class.placesOfIntrest;

/**
 * Fragment showing a fixed grid of attractions. Grid positions are passed to detail_view as
 * indexes into globalData.attractionList.
 */
public class CityAttractions extends Fragment {
    private GridView lvProfiles;

    private MyAppAdapter myAppAdapter;
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         rootView = inflater.inflate(R.layout.activity_city_attractions, container, false);
        // A new list is created every time the view is built, so returning to this tab does not
        // append the twenty entries a second time.
        globalData.attractionList = new ArrayList<placesOfIntrest>();
        populate_array();
        lvProfiles = rootView.findViewById(R.id.lvProfiles);
        // The adapter is given the same list object that populate_array just filled, so grid
        // positions line up with its indexes.
        myAppAdapter = new MyAppAdapter(globalData.attractionList, rootView.getContext());
        lvProfiles.setAdapter(myAppAdapter);
        lvProfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in=new Intent(rootView.getContext(),detail_view.class);
                // The position is sent as a String extra, so the receiving screen has to read it
                // as a string and parse it before using it as an index.
                in.putExtra("pos",String.valueOf(position));
                startActivity(in);

            }
        });

        return rootView;
    }

    /**
     * The order of these calls fixes each attraction's grid position and the pos value sent to
     * detail_view; inserting or moving an entry shifts every index after it. Each entry pairs a
     * drawable resource, a display title and a string resource.
     */
    private void populate_array()
    {
        globalData.attractionList.add(new placesOfIntrest(R.drawable.mysore_palace,"Mysore Palace",R.string.mysore_palace));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.chamundi_hills,"Chamundi Hills",R.string.Chamundi_Hills));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.karanji,"Karanji Lake",R.string.Karanji_Lake));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.mysorezoo,"Mysore Zoo",R.string.Mysore_Zoo));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.brindavan_gardens,"Brindavan Gardens",R.string.Brindavan_Gardens));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.krs,"KRS Dam",R.string.krs_dam));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.st_philomena_hurch,"St. Philomena Church",R.string.Philomena_Church));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.lalitha_mahel,"Lalitha Mahal",R.string.Lalitha_Mahal));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.railway_museum,"Railway Museum",R.string.Railway_Museum));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.grs,"GRS Fantasy Park",R.string.grs));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.somnathpura,"Somnathpura",R.string.Somnathpura));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.srirangapatna,"Srirangapatna",R.string.Srirangapatna));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.shivanasamudra_falls,"Shivanasamudra Falls",R.string.Shivanasamudra_Falls));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.rangantittu_bird_sanctuary,"Rangantittu Bird Sanctuary",R.string.Rangantittu));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.cauvery_water_front_at_talakad,"Talakad",R.string.Talakad));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.melukote,"Melukote",R.string.Melukote));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.bandipur_national_park,"Bandipur National Park",R.string.Bandipur));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.nagarhole_national_park,"Nagarhole National Park",R.string.Nagarhole));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.jaganmohan_palace,"Jaganmohan Palace",R.string.Jaganmohan));
        globalData.attractionList.add(new placesOfIntrest(R.drawable.wax,"Melody World Wax Museum",R.string.Wax_museum));


    }


    /**
     * Grid adapter over the attraction list, sized by profileList and drawing one title and image
     * per cell.
     */
    public class MyAppAdapter extends BaseAdapter {

        /**
         * Caches a cell's child views in the cell's tag so that recycled cells skip findViewById.
         */
        public class ViewHolder {
            TextView title;
            ImageView image;
            LinearLayout ll;

        }

        public ArrayList<placesOfIntrest> profileList;

        public Context context;
        private MyAppAdapter(ArrayList<placesOfIntrest> apps, Context context) {
            this.profileList = apps;
            this.context = context;

        }

        @Override
        public int getCount() {
            return profileList.size();
        }

        /**
         * Returns the position itself rather than the attraction; the attraction is looked up in
         * profileList by position.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder = null;
            // A null convertView means there is no recycled cell, so a new one is inflated and its
            // holder is stored as the tag.
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.item_profile, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = rowView.findViewById(R.id.image);
                viewHolder.title = rowView.findViewById(R.id.title);
                viewHolder.ll = rowView.findViewById(R.id.layout);
                rowView.setTag(viewHolder);
            } else {
                // convertView is the same object as rowView here, and its tag was set when that
                // cell was first inflated.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(profileList.get(position).getTitle());

            // Glide tied to the fragment loads the image asynchronously and stops when the
            // fragment is stopped; calling it on a recycled ImageView replaces any earlier pending
            // load.
            Glide.with(CityAttractions.this)
                    .load(profileList.get(position).getImage_id())
                    .into(viewHolder.image);
            return rowView;

        }
    }

}
