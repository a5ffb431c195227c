/*
 * Main screen that loads the lists shared through globalData from bundled assets and then sets up
 * the tabbed pager. onCreate first fills the fixed list of City Bus Stand platforms. It then reads
 * bus_stops.json, dropping those platform names from the stop list, and reads bus_numbers.json
 * into the bus number list. All of this happens synchronously on the main thread before the
 * ViewPager and its tabs are attached, so the fragments find the lists already filled. Read or
 * parse errors are only logged and leave the affected list as it was.
 */
package mysore.busservice;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mysore.busservice.adapters.SimpleFragmentPagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  {
    final String api_address="https://bus-api.example/get_all_bus_numbers";
    final String bus_stop_uri="https://bus-api.example/get_all_bus_stops";
    SimpleFragmentPagerAdapter adapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    HttpURLConnection connection;
    String json_string;
    ProgressBar progressBar;
    URL url;
    Button button;
    ImageView iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final LinearLayout mainView =findViewById(R.id.mainView);


        // fill_pf_list has to run before populate_bus_stop, because remove_city_bus_stop removes
        // exactly the names collected here.
        fill_pf_list();

        populate_bus_stop();
        populate_bus_numbers();
        mainView.setVisibility(View.VISIBLE);



        viewPager=findViewById(R.id.viewpager);
        // The pager is attached only after the asset lists are loaded, since its fragments read
        // globalData when they build their views.
        adapter=new SimpleFragmentPagerAdapter(MainActivity.this,getSupportFragmentManager());
        tabLayout=findViewById(R.id.sliding_tabs);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);





    }
    /**
     * Reads the bundled bus number list and stores the cleaned entries in globalData.bus_list,
     * which BusRoute uses for its suggestions.
     */
    private void populate_bus_numbers()
    {


        try {
            InputStream inputStream=getAssets().open("bus_numbers.json");
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            int size= inputStream.available();
            byte[] buffer=new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json_string=new String(buffer,"UTF-8");
            JSONObject jsonObject=new JSONObject(json_string);
            String bus_numbers_list=jsonObject.getString("data");
            // The data value is array text, so splitting on commas and stripping brackets and
            // quotes turns ["1","2A"] into the entries 1 and 2A.
            String[] list_of_bus_numbers=bus_numbers_list.split(",");
            // Clearing happens only after the file has been read and parsed, so a failure before
            // this point leaves the earlier list in place.
            globalData.bus_list.clear();
            for(int i=0;i<list_of_bus_numbers.length;i++)
            {
                String temp=list_of_bus_numbers[i].replace("[","");
                temp=temp.replace("\"","");
                temp=temp.replace("]","");
                globalData.bus_list.add(temp);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Works like populate_bus_numbers but reads bus_stops.json into globalData.bus_stop_list, then
     * removes the bus stand platforms from it.
     */
    private void populate_bus_stop()
    {


        try {
            InputStream inputStream=getAssets().open("bus_stops.json");
            int size= inputStream.available();
            byte[] buffer=new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json_string=new String(buffer,"UTF-8");
            JSONObject jsonObject=new JSONObject(json_string);
            String bus_stops_list=jsonObject.getString("data");
            String[] list_of_bus_stops=bus_stops_list.split(",");
            globalData.bus_stop_list.clear();
            for(int i=0;i<list_of_bus_stops.length;i++)
            {
                String temp=list_of_bus_stops[i].replace("[","");
                temp=temp.replace("\"","");
                temp=temp.replace("]","");
                globalData.bus_stop_list.add(temp);
            }
            // Relies on globalData.city_bus_stand having been filled already by fill_pf_list.
            remove_city_bus_stop();


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Removes each platform name in city_bus_stand from the stop list. Matching uses exact string
     * equality, and names that do not appear in the list are ignored.
     */
    private void remove_city_bus_stop()
    {
        for(int i=0;i<globalData.city_bus_stand.size();i++)
        {
        // remove(Object) deletes only the first equal entry, so if the data repeats a platform
        // name, one copy remains.
        globalData.bus_stop_list.remove(globalData.city_bus_stand.get(i));
        }
    }
    /**
     * Fixed list of City Bus Stand platform names; remove_city_bus_stop filters these out of the
     * stop list.
     */
    public void fill_pf_list()
    {
        // Clearing first keeps a recreated activity from adding every platform a second time.
        globalData.city_bus_stand.clear();
        globalData.city_bus_stand.add("City Bus Stand - PF 1");
        globalData.city_bus_stand.add("City Bus Stand - PF 2");
        globalData.city_bus_stand.add("City Bus Stand - PF 3");
        globalData.city_bus_stand.add("City Bus Stand - PF 4");
        globalData.city_bus_stand.add("City Bus Stand - PF 5");
        globalData.city_bus_stand.add("City Bus Stand - PF 6");
        globalData.city_bus_stand.add("City Bus Stand - PF 7");
        globalData.city_bus_stand.add("City Bus Stand - PF 7A");
        globalData.city_bus_stand.add("City Bus Stand - PF 8");
        globalData.city_bus_stand.add("City Bus Stand - PF 9");
        globalData.city_bus_stand.add("City Bus Stand - PF 10");
        globalData.city_bus_stand.add("City Bus Stand - PF 12");
        globalData.city_bus_stand.add("City Bus Stand - PF 13");
        globalData.city_bus_stand.add("City Bus Stand - PF 14");
        globalData.city_bus_stand.add("City Bus Stand - PF 15");
        globalData.city_bus_stand.add("City Bus Stand - PF 16");
        globalData.city_bus_stand.add("City Bus Stand - PF 17");
        globalData.city_bus_stand.add("City Bus Stand - PF 18");
        globalData.city_bus_stand.add("City Bus Stand - PF 19");
        globalData.city_bus_stand.add("City Bus Stand - PF 20");
        globalData.city_bus_stand.add("City Bus Stand - PF 21 - 1");
        globalData.city_bus_stand.add("City Bus Stand - PF 21 - 2");
        globalData.city_bus_stand.add("City Bus Stand - PF 22");
        globalData.city_bus_stand.add("City Bus Stand - PF 23");
        globalData.city_bus_stand.add("City Bus Stand PF - 24");
        globalData.city_bus_stand.add("City Bus Stand - PF 25");
        globalData.city_bus_stand.add("City Bus Stand - PF 26");
        globalData.city_bus_stand.add("City Bus Stand - PF 27");
        globalData.city_bus_stand.add("City Bus Stand - PF 28");
        globalData.city_bus_stand.add("City Bus Stand - PF 29");
        globalData.city_bus_stand.add("City Bus Stand - PF 30");
        globalData.city_bus_stand.add("City Bus Stand - PF 31");
        globalData.city_bus_stand.add("City Bus Stand - PF 32");
        globalData.city_bus_stand.add("City Bus Stand - PF 33");
        globalData.city_bus_stand.add("City Bus Stand - PF 34");
        globalData.city_bus_stand.add("City Bus Stand - PF R 6");


    }


}
