/*
 * Finds buses running between a source and a destination stop. Two autocomplete fields share the
 * suggestion list from globalData. A button calls search_bus, which checks the input, builds the
 * query URL into a field and starts BackgroundTask_bus_detail. That task downloads the reply off
 * the UI thread, and its onPostExecute parses the JSON into bus_stop_list and calls fill_list, or
 * shows a toast. Connection, stream and reader are fields the task sets and closes.
 */
package mysore.busservice;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import mysore.busservice.adapters.bus_stops_adapters;
import mysore.busservice.data_class.bus_stops;

import org.json.JSONException;
import org.json.JSONObject;

public class bus_src_dest extends Fragment {
    View rootView;
    AutoCompleteTextView textView_src;
    AutoCompleteTextView textView_dest;
    /**
     * Passed through globalData.api once per fragment; search_bus adds source and destination
     * query parameters to it.
     */
    final String bus_detail_base_uri = globalData.api("https://bus-api.example/get_bus_numbers_by_source_and_destination");
    Uri bus_detail;
    URL bus_detail_url;
    HttpURLConnection connection;
    InputStream stream;
    BufferedReader reader;
    String json_string;
    /**
     * Filled from the reply's data items, numbered from 1; fill_list shows it.
     */
    ArrayList<bus_stops> bus_stop_list=new ArrayList<bus_stops>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_bus_src_dest, container, false );
        //Creating the instance of ArrayAdapter containing list of bus stops
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (rootView.getContext(),android.R.layout.simple_spinner_dropdown_item, globalData.bus_stop_list);
        //Getting the instance of AutoCompleteTextView
        textView_src = rootView.findViewById(R.id.src_station);
        textView_src.setAdapter(adapter);

        // Each field gets its own adapter over the same suggestion list, so filtering in one does
        // not change the other's dropdown.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                (rootView.getContext(),android.R.layout.simple_spinner_dropdown_item, globalData.bus_stop_list);
        textView_dest = rootView.findViewById(R.id.dest_station);
        textView_dest.setAdapter(adapter1);

        Button bus_src_dest=rootView.findViewById(R.id.bus_src_dest);
        bus_src_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalData.hideKeyboard(getActivity());
                search_bus();
            }
        });

        return rootView;
    }

    /**
     * Checks the input in a fixed order: an empty source is reported first, then an empty
     * destination, then identical texts, so only one toast shows per click. No request is sent
     * unless all three pass.
     */
    public void search_bus(){
        String str_src=textView_src.getText().toString();
        String str_dest=textView_dest.getText().toString();

        if (str_src.isEmpty()){
            Toast.makeText(rootView.getContext(),"Fill source",Toast.LENGTH_SHORT).show();
        }
        else if (str_dest.isEmpty()){
            Toast.makeText(rootView.getContext(),"Fill destination",Toast.LENGTH_SHORT).show();
        }
        else if (str_dest.equals(str_src)){
            Toast.makeText(rootView.getContext(),"Source and destination are same",Toast.LENGTH_SHORT).show();
        }
        else{
        // Reads both fields again rather than reusing str_src and str_dest; appendQueryParameter
        // encodes each value.
        bus_detail = Uri.parse(bus_detail_base_uri).buildUpon()
                .appendQueryParameter("source", textView_src.getText().toString())
                .appendQueryParameter("destination", textView_dest.getText().toString()).build();
            try {
                // doInBackground reads bus_detail_url, so the field must be set before execute
                // runs.
                bus_detail_url = new URL(bus_detail.toString());
                new BackgroundTask_bus_detail().execute();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Creates a fresh adapter over bus_stop_list on each call, so an emptied list clears the rows
     * on screen.
     */
    private void fill_list(){

        ListView lv=rootView.findViewById(R.id.src_dest_LV) ;
        bus_stops_adapters mAdapter = new bus_stops_adapters(rootView.getContext(), R.layout.bus_stop_row, bus_stop_list);
        lv.setAdapter(mAdapter);

    }
    class BackgroundTask_bus_detail extends AsyncTask<Void,Void,String> {

        public BackgroundTask_bus_detail() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Uses the fragment fields, so the finally block below can close whatever was
                // opened before an IOException.
                connection = (HttpURLConnection) bus_detail_url.openConnection();
                stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder stringBuilder = new StringBuilder();
                while ((json_string = reader.readLine()) != null) {
                    stringBuilder.append(json_string + "\n");
                }
                reader.close();
                stream.close();
                connection.disconnect();
                return stringBuilder.toString().trim();

            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // Runs on the success path as well, closing objects that are already closed; any
                // exception here is only printed.
                try {
                    if(reader!=null)
                        reader.close();
                    if(connection!=null)
                        connection.disconnect();
                    if(stream!=null)
                        stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only reached after an IOException, so onPostExecute reads null as a failed download.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                // A null body is sent to the general catch, which shows the connectivity toast.
                if(s==null)
                    throw new Exception();
                JSONObject jsonObject=new JSONObject(s);
                int Status_code=jsonObject.getInt("status_code");
                // Only status 201 fills the list; any other code clears it and reports that no bus
                // runs between the stops.
                if(Status_code==201){
                    String response= jsonObject.getString("data");
                    String[] data= response.split(",");
                    bus_stop_list.clear();
                    for(int i=0;i<data.length;i++){
                        // Strips brackets and double quotes from each comma-split piece; for the
                        // data text ["150","201A"] that gives rows 1 150 and 2 201A.
                        String stop_name= data[i].replace("[","").replace("\"","").replace("]","");
                        bus_stop_list.add(new bus_stops(i+1,stop_name));
                    }
                    fill_list();
                }
                else{
                    bus_stop_list.clear();
                    fill_list();
                    Toast.makeText(rootView.getContext(),"Bus is not available between stops",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(rootView.getContext(), "Please check network Connectivity", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
