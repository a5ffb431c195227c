/*
 * Pairs a stop's number with its name; the list adapter reads both getters to fill one row.
 */
package mysore.busservice.data_class;

public class bus_stops
{
    String stop_name;
    int    number;

    public bus_stops(int number ,String stop_name)
    {
        this.number = number;
        this.stop_name = stop_name;
    }
    public int getNumber()
    {
        return number;
    }
    public String getStop_name()
    {
        return stop_name;
    }
}
