/*
 * Shows which buses serve a bus stop the user types in. onCreateView wires an autocomplete field,
 * fed from globalData.bus_stop_list, and a button. Each click builds a query URL into a field and
 * starts BackgroundTask_bus_detail, which downloads the response off the UI thread. onPostExecute
 * then parses the JSON, refills bus_stop_list and calls fill_list to show it, or shows a toast.
 * The URL, connection, stream and reader sit in fields shared by the click handler and the task.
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

public class bus_by_stop extends Fragment {
    View rootView;
    AutoCompleteTextView textView;
    /**
     * Passed through globalData.api once, when the fragment is created; each click appends the
     * bus_stop query parameter to it.
     */
    final String bus_detail_base_uri = globalData.api("http://bus-api.example/list_of_bus_on_bus_stop");
    Uri bus_detail;
    URL bus_detail_url;
    HttpURLConnection connection;
    InputStream stream;
    BufferedReader reader;
    String json_string;
    /**
     * Rows for the result list; each completed request clears and refills it, and fill_list hands
     * this same list to a new adapter.
     */
    ArrayList<bus_stops> bus_stop_list=new ArrayList<bus_stops>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_bus_by_stop, container, false);
        //Creating the instance of ArrayAdapter containing list of bus stops
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (rootView.getContext(),android.R.layout.simple_spinner_dropdown_item, globalData.bus_stop_list);
        //Getting the instance of AutoCompleteTextView
        textView = rootView.findViewById(R.id.stop_name);
        textView.setAdapter(adapter);
        Button bus_by_stop=rootView.findViewById(R.id.show_bus_by_stop);
        bus_by_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalData.hideKeyboard(getActivity());
                // appendQueryParameter encodes the typed name, so spaces and reserved characters
                // reach the server as typed; the text is not checked against the suggestions or
                // for emptiness.
                bus_detail = Uri.parse(bus_detail_base_uri).buildUpon()
                        .appendQueryParameter("bus_stop", textView.getText().toString()).build();
                try {
                    // Kept in a field because doInBackground reads bus_detail_url, so it must be
                    // set before execute is called.
                    bus_detail_url = new URL(bus_detail.toString());
                    new BackgroundTask_bus_detail().execute();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }


    /**
     * Builds a new adapter over bus_stop_list on each call, so the list shows whatever the list
     * now holds, including nothing.
     */
    private void fill_list(){

        ListView lv=rootView.findViewById(R.id.bus_details) ;
        bus_stops_adapters mAdapter = new bus_stops_adapters(rootView.getContext(), R.layout.bus_stop_row, bus_stop_list);
        lv.setAdapter(mAdapter);

    }
    class BackgroundTask_bus_detail extends AsyncTask<Void,Void,String>{

        public BackgroundTask_bus_detail() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                connection = (HttpURLConnection) bus_detail_url.openConnection();
                stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder stringBuilder = new StringBuilder();
                // json_string is a field reused as the line buffer; lines are rejoined with
                // newlines and the whole body trimmed before it is returned.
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
            // Reached only after a caught IOException, so null tells onPostExecute that the
            // download failed.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Turns a failed download into a generic exception so it reaches the second catch
                // and shows the connectivity toast.
                if(s==null)
                    throw new Exception();
                JSONObject jsonObject=new JSONObject(s);
                int Status_code=jsonObject.getInt("status_code");
                if(Status_code==201){
                    String response= jsonObject.getString("data");
                    String[] data= response.split(",");
                    bus_stop_list.clear();
                    for(int i=0;i<data.length;i++){
                        // The data text is split on commas and stripped of brackets and quotes, so
                        // ["Stop A","Stop B"] becomes rows 1 Stop A and 2 Stop B.
                        String stop_name= data[i].replace("[","").replace("\"","").replace("]","");
                        bus_stop_list.add(new bus_stops(i+1,stop_name));
                    }
                    fill_list();
                }
                else{
                    bus_stop_list.clear();
                    fill_list();
                    Toast.makeText(rootView.getContext(),"Incorect bus stop",Toast.LENGTH_SHORT).show();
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
