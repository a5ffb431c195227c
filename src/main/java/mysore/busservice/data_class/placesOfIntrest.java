/*
 * Holds a place's title with two int values; constructor order is image_id, title, desc, and
 * swapping the two ints compiles without error.
 */
package mysore.busservice.data_class;

public class placesOfIntrest
{
    String title;
    int    desc,image_id;

    public placesOfIntrest(int image_id, String title,int desc)
    {
        this.desc     = desc;
        this.title    = title;
        this.image_id = image_id;

    }
    public int getImage_id()
    {
        return image_id;
    }
    public String getTitle()
    {
        return title;
    }
    public int getdesc()
    {
        return desc;
    }

}
