/*
 * Supplies list rows for bus_stops items: the ArrayAdapter base keeps the list and returns items
 * by position, and getView fills each row's number and name views, reusing recycled rows.
 */
package mysore.busservice.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mysore.busservice.R;
import mysore.busservice.data_class.bus_stops;

public class bus_stops_adapters extends ArrayAdapter<bus_stops>
{
    public bus_stops_adapters(@NonNull Context context, int resource,List<bus_stops> item) {
        super(context, 0, item);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;

        // Inflating only when no recycled view is given keeps scrolling cheap; passing false
        // leaves attaching the row to the list.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.bus_stop_row, parent, false);
        }
        bus_stops stop = getItem(position);
        TextView tv = listItemView.findViewById(R.id.se_no);
        // String.valueOf is needed because setText with a bare int would treat it as a string
        // resource id.
        tv.setText(String.valueOf(stop.getNumber()));

        TextView tv1 = listItemView.findViewById(R.id.stop_name);
        tv1.setText(stop.getStop_name());
        return listItemView;

    }

}
