/*
 * Shows one entry of globalData.attractionList full screen, chosen by the pos string extra: its
 * image, title and description, on a background tinted from a pixel of the image. Navigate opens a
 * map search for the entry's title.
 */
package mysore.busservice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mysore.busservice.data_class.placesOfIntrest;

public class detail_view extends AppCompatActivity {
    ImageView imageView;
    TextView title,descr;
    placesOfIntrest place;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view);

        getSupportActionBar().hide();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The caller must pass the index as a String extra named pos; Integer.parseInt throws if
        // it is not a number.
        String id=getIntent().getExtras().getString("pos");

        place=globalData.attractionList.get(Integer.parseInt(id));

        imageView= findViewById(R.id.detailed_image_view);
        title= findViewById(R.id.navBar);
        descr= findViewById(R.id.detailed_tv);
        imageView.setImageResource(place.getImage_id());
        title.setText(place.getTitle());
        descr.setText(place.getdesc());

        LinearLayout ll= findViewById(R.id.detail_background);

        // Background colour is sampled from the image, except for place 13
        if(Integer.parseInt(id)!=13) {

            Bitmap bmp = BitmapFactory.decodeResource(getResources(),place.getImage_id());

            // Copies the bitmap into ARGB_8888 so the pixels read below are 32-bit colour values.
            bmp=bmp.copy(Bitmap.Config.ARGB_8888,true);

            int h1,w1,h2,w2,color=0;

            // Marks 25% and 75% of each side; for a 400 by 200 image, w1=100, w2=300, h1=50 and
            // h2=150.
            w1 = (int) (bmp.getWidth() * .25);
            w2 = (int) (bmp.getWidth() * .75);
            h1 = (int) (bmp.getHeight() * .25);
            h2 = (int) (bmp.getHeight() * .75);

            int[] intArray= new int[w2*h2];
            bmp.getPixels(intArray,0,w2,w1,h1,w2,h2);

            // Only the first element is used: the pixel at (w1, h1), or (100, 50) in that example.
            color=intArray[0];
            ll.setBackgroundColor(color);
        }
        else
        {
            ll.setBackgroundColor(getResources().getColor(R.color.background_title));
        }
    }
    public void Navigate(View v) {
        Toast.makeText(this,"Opeaning maps",Toast.LENGTH_SHORT).show();
        // Spaces in the title become plus signs in the geo query; setPackage then limits the
        // intent to the package named below.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + place.getTitle().replace(" ","+"));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);

    }
}
