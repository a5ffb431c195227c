/*
 * Drives the fourth tab's grid of a freshly built MainActivity and the detail_view activity that a
 * tile tap starts. A tap doesn't launch anything. The shadow of the activity hands back the
 * started intent, and the detail tests build detail_view from that intent. The tests check the
 * tile text and picture, the position passed on, the detail texts, the background colour and the
 * maps intent sent by the navigate button.
 */
package mysore.busservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The attractions grid, the fourth tab of MainActivity, and the detail screen that a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class CityAttractionsTest {

    @Test
    public void gridShowsTheTwentyPlacesAndATapOpensTheDetail() throws Exception {
        GridView grid = grid();
        assertEquals(20, grid.getAdapter().getCount());
        // Tile 4 is made through the adapter with no convertView, so it is a fresh view.
        View tile = grid.getAdapter().getView(4, null, grid);
        assertEquals("Brindavan Gardens", ((TextView) tile.findViewById(R.id.title)).getText().toString());
        ImageView image = tile.findViewById(R.id.image);
        // The picture may be set only after getView returns. This polls up to 100 times, 50 ms
        // apart, and idles the main looper each round.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        Intent detail = tap(grid, 4);
        assertEquals(detail_view.class.getName(), detail.getComponent().getClassName());
        // The position travels as the string extra pos.
        assertEquals("4", detail.getStringExtra("pos"));
    }

    @Test
    public void detailShowsThePlaceInThePictureColourAndNavigates() {
        detail_view detail = Robolectric.buildActivity(detail_view.class, tap(grid(), 0)).setup().get();

        assertEquals("Mysore Palace", ((TextView) detail.findViewById(R.id.navBar)).getText().toString());
        assertEquals(detail.getString(R.string.mysore_palace),
                ((TextView) detail.findViewById(R.id.detailed_tv)).getText().toString());
        Bitmap picture = BitmapFactory.decodeResource(detail.getResources(), R.drawable.mysore_palace);
        // The background is expected to match the colour of the centre pixel of the place's
        // picture.
        assertEquals(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), background(detail));

        detail.findViewById(R.id.navigate).performClick();
        assertEquals("Opeaning maps", ShadowToast.getTextOfLatestToast());
        Intent maps = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo query carries the place name with its spaces encoded as plus signs.
        assertEquals("geo:0,0?q=Mysore+Palace", maps.getData().toString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
    }

    @Test
    public void placeThirteenTakesTheTitleBackground() {
        detail_view detail = Robolectric.buildActivity(detail_view.class, tap(grid(), 13)).setup().get();

        assertEquals("Rangantittu Bird Sanctuary", ((TextView) detail.findViewById(R.id.navBar)).getText().toString());
        // For place 13 the background comes from the colour resource and not from its picture.
        assertEquals(detail.getResources().getColor(R.color.background_title), background(detail));
    }

    private static GridView grid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.lvProfiles);
    }

    /** Taps a tile and returns the activity that the tap starts. */
    private static Intent tap(GridView grid, int position) {
        // The freshly made tile view is passed, with the position used as both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The grid's context is the MainActivity, whose shadow returns the intent the tap started.
        return shadowOf((Activity) grid.getContext()).getNextStartedActivity();
    }

    private static int background(detail_view detail) {
        // The cast fails unless the background is a plain ColorDrawable.
        return ((ColorDrawable) detail.findViewById(R.id.detail_background).getBackground()).getColor();
    }
}
