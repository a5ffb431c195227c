/*
 * Looks up the route of a bus number typed by the user and shows its stops in a list, with a
 * From/To header taken from the first and last stop. Typing is helped by suggestions from
 * globalData.bus_list. Pressing the button builds the request address and starts
 * BackgroundTask_bus_detail. That task downloads the reply on a worker thread, then parses it on
 * the UI thread into the shared bus_stops list. fill_list binds that list to the ListView and
 * fills the header.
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
import android.widget.TextView;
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

public class BusRoute extends Fragment {

    final  String api_address="https://bus-api.example/get_all_bus_numbers";
    /**
     * Base address for route lookups; Show_bus_detail adds the typed bus number to it as the
     * bus_num query parameter.
     */
    final  String bus_detail_base_uri=globalData.api("https://bus-api.example/get_routes_by_bus_num");
    AutoCompleteTextView textView;
    /**
     * Holds the stops of the most recently fetched route; onPostExecute clears and refills it in
     * place, and fill_list hands it to the list adapter.
     */
    ArrayList<bus_stops> bus_stops=new ArrayList<>();
    URL route_detail_url;
    Uri route_detail;
    /**
     * The connection, stream, reader and buffer fields are assigned by doInBackground on its
     * worker thread and read again in its finally block.
     */
    HttpURLConnection connection;
    String json_string;
    BufferedReader reader;
    StringBuilder stringBuilder;
    InputStream stream;
    View rootView;

    public BusRoute()
    {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         rootView = inflater.inflate(R.layout.activity_bus_route, container, false);

        // Suggestions come from globalData.bus_list, which MainActivity fills from
        // bus_numbers.json during its onCreate.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(rootView.getContext(),android.R.layout.simple_spinner_dropdown_item , globalData.bus_list);
        textView=rootView.findViewById(R.id.bus_numbers);
        textView.setAdapter(adapter);
        globalData.hideKeyboard(getActivity());
        final Button show_bus=rootView.findViewById(R.id.show_bus);
        show_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                globalData.hideKeyboard(getActivity());
                Show_bus_detail();
            }
        });




        return rootView;
    }

    public void Show_bus_detail()
    {
        // appendQueryParameter encodes the typed text as given, so entering 12A yields the query
        // bus_num=12A on the base address; nothing checks that the text is one of the suggested
        // numbers.
        route_detail=Uri.parse(bus_detail_base_uri).buildUpon().appendQueryParameter("bus_num",textView.getText().toString()).build();
        try {
            route_detail_url=new URL(route_detail.toString());
            // The download runs in an AsyncTask because Android refuses network calls on the main
            // thread; the result arrives later through onPostExecute.
            new BackgroundTask_bus_detail().execute();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }



    }
    /**
     * Called only after bus_stops has been refilled. The list cannot be empty at that point,
     * because splitting even an empty route string gives one element, so get(0) and get(size()-1)
     * both exist.
     */
    private void fill_list()
    {





            ListView lv=rootView.findViewById(R.id.route_details);
            bus_stops_adapters mAdapter=new bus_stops_adapters(rootView.getContext(),R.layout.bus_stop_row,bus_stops);
            lv.setAdapter(mAdapter);
        TextView tv=rootView.findViewById(R.id.tv_src_dest);
        bus_stops bus_stops_src=bus_stops.get(0);
        bus_stops bus_stops_dest=bus_stops.get(bus_stops.size()-1);
        tv.setText("From "+bus_stops_src.getStop_name()+" To "+bus_stops_dest.getStop_name());


    }

    /**
     * Fetches the route reply off the main thread, then parses it and updates the screen on the UI
     * thread.
     */
    class BackgroundTask_bus_detail extends AsyncTask<Void,Void,String>
    {
        @Override
        protected String doInBackground(Void... voids) {

            try {

                connection =(HttpURLConnection)route_detail_url.openConnection();
                stream=connection.getInputStream();
                reader=new BufferedReader(new InputStreamReader(stream));
                stringBuilder=new StringBuilder();
                // Reads the body line by line and adds a newline after each line; trim() on return
                // drops the final one.
                while ((json_string=reader.readLine())!=null)
                {
                    stringBuilder.append(json_string+"\n");

                }
                reader.close();
                stream.close();
                connection.disconnect();
                return stringBuilder.toString().trim();


            } catch (IOException e) {
                e.printStackTrace();
            }finally{

                // This block runs after the successful return as well as after an IOException, and
                // closes whatever the shared fields still reference.
                try{
                    if(reader!=null)
                    {
                        reader.close();

                    }
                    if(connection!=null)
                    {
                        connection.disconnect();
                    }
                    if(stream!=null)
                    {
                        stream.close();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }



            // Reached only after an IOException. The null result makes onPostExecute show the
            // connectivity message.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {



            try {
                if(s!=null)
                {

                    JSONObject jsonObject=new JSONObject(s);
                    int response_code=jsonObject.getInt("status_code");
                    // Only status_code 201 counts as a found route; any other code shows the
                    // wrong-bus-number toast instead.
                    if(response_code==201)
                    {
                        String response=jsonObject.getString("data");
                        JSONObject jsonObject_new_one=new JSONObject(response);
                        String bus_data=jsonObject_new_one.getString("route");
                        // For example, route text ["Stop A","Stop B"] splits into ["Stop A" and
                        // "Stop B"]. The replacements below reduce these to Stop A and Stop B,
                        // which are numbered 1 and 2.
                        String[] bus_stop_list=bus_data.split(",");
                        int total_size=bus_stop_list.length;
                        // Clearing first makes a new lookup replace the earlier route instead of
                        // adding to it.
                        bus_stops.clear();
                        // the route comes as an array text; strip brackets and quotes from each entry
                        for(int i=0;i<total_size;i++)
                        {
                            String stop_name=bus_stop_list[i].replace("[","");
                            stop_name=stop_name.replace("\"","");
                             stop_name=stop_name.replace("]","");
                            bus_stops.add(new bus_stops(i+1,stop_name));
                        }
                        fill_list();


                    }
                    else
                    {
                        Toast.makeText(rootView.getContext(),"Incorect bus number",Toast.LENGTH_SHORT).show();
                    }

                }else
                {
                    // A null body is turned into an exception so that the generic catch below
                    // shows the connectivity toast.
                    throw new Exception();

                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key ends up here and is only logged. This catch
                // comes before the generic one, so no toast is shown in that case.
                e.printStackTrace();
            }catch (Exception e) {
                Toast.makeText(rootView.getContext(),"Please check network Connectivity",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }









            super.onPostExecute(s);
        }
    }

}
