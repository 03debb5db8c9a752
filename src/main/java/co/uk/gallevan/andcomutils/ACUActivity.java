/*
 * Base activity that either hands options menus to an ActivityHelper or, when built with newStyle
 * true, inflates a menu resource and starts activities mapped from menu ids. Dialog creation,
 * onResume and onStart always pass through the helper, whichever menu style is used. It also keeps
 * image and background views with their source resource ids. It clears their drawables in onStop
 * and sets them again from those ids in onStart, so a view takes part only once it has been
 * registered through the add methods.
 */
package co.uk.gallevan.andcomutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Debug;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ACUActivity extends Activity implements ActivityHelperConstants {

    private static Logger log = new Logger(ACUActivity.class);

    /**
     * Each activity owns its own helper; subclasses configure it, e.g. menu ids and help text,
     * which it reads when menus and dialogs are created.
     */
    protected ActivityHelper activityHelper = new ActivityHelper();

    /**
     * Only read in new-style mode; null means nothing is inflated even when the menu is shown.
     */
    private Integer menuResourceId = null;

    // images are released in onStop and restored in onStart
    private Map<ImageView, Integer> releaseableImageViews = new HashMap<ImageView, Integer>();
    /**
     * Keyed by view, so registering the same view again replaces its stored resource id rather
     * than adding a second entry.
     */
    private Map<View, Integer> releaseableBackgroundViews = new HashMap<View, Integer>();

    /**
     * Maps a menu item id to the activity class started when that item is selected in new-style
     * mode and the superclass did not consume it.
     */
    private Map<Integer, Class> implicitMenuActions = new HashMap<Integer, Class>();

    // when true, menus come from the menu resource and implicit menu actions instead of the ActivityHelper
    private boolean newStyle = false;

    public ACUActivity() {
    }

    public ACUActivity(boolean newStyle) {
        this.newStyle = newStyle;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return activityHelper.onCreateDialog(id, this);
    }

    /**
     * Casts without a check, so the manifest's application class must be ACUApplication or a
     * subclass, otherwise a ClassCastException is thrown.
     */
    public ACUApplication getACUApplication() {
        return (ACUApplication) getApplication();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        if (newStyle) {
            consumed = super.onOptionsItemSelected(item);

            if (!consumed) {
                // ok maybe the menuIds weren't a match, perhaps this an implicit activity menu thing
                Set<Entry<Integer, Class>> entrySet = implicitMenuActions.entrySet();
                // Linear scan over the map; the first entry whose key matches the item id starts
                // its activity and stops the loop.
                for (Entry<Integer, Class> entry : entrySet) {
                    Integer key = entry.getKey();
                    // The Integer key is unboxed, so ids compare by int value, e.g. item id 7
                    // matches a key of 7 regardless of which Integer object holds it.
                    if (item.getItemId() == key) {
                        Class value = entry.getValue();
                        Intent intent = new Intent(this, value);
                        startActivity(intent);
                        consumed = true;
                        break;
                    }
                }
            }
        } else {
            // old way
            consumed = activityHelper.onOptionsItemSelected(item, this);
        }

        return consumed;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean show;
        if (newStyle) {
            show = super.onCreateOptionsMenu(menu);
            // A false result from the superclass skips inflation, and a null resource id leaves
            // the menu as the superclass built it.
            if (show && menuResourceId != null) {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(menuResourceId, menu);
            }
        } else {
            // old way
            show = activityHelper.onCreateOptionsMenu(menu, this);
        }

        return show;
    }

    /**
     * The id is looked up in this activity's layout, so the layout holding that view group must
     * already be set.
     */
    protected void insertAdView(int parentViewGroup) {
        activityHelper.insertAdView(parentViewGroup, this);
    }

    protected void requestFreshAds() {
        activityHelper.requestFreshAds();
    }

    @Override
    protected void onResume() {
        super.onResume();

        activityHelper.onResume(this);
    }

    protected Integer getMenuResourceId() {
        return menuResourceId;
    }

    protected void setMenuResourceId(Integer menuResourceId) {
        this.menuResourceId = menuResourceId;
    }

    protected void addReleasableImageView(ImageView imageView, int sourceResourceId) {
        releaseableImageViews.put(imageView, sourceResourceId);
    }

    protected void removeReleasableImageView(ImageView imageView) {
        releaseableImageViews.remove(imageView);
    }

    protected void addReleasableBackgroundView(View view, int sourceResourceId) {
        releaseableBackgroundViews.put(view, sourceResourceId);
    }

    protected void removeReleasableBackgroundView(View view) {
        releaseableBackgroundViews.remove(view);
    }

    protected void addImplicitMenuAction(int menuId, Class intentClass) {
        implicitMenuActions.put(menuId, intentClass);
    }

    protected void removeImplicitMenuAction(int menuId) {
        implicitMenuActions.remove(menuId);
    }

    private void logMemUsage() {
        log.debug("Total: " + Debug.getNativeHeapSize() / 1024.0 + " kilobytes \n");
        log.debug("Used: " + Debug.getNativeHeapAllocatedSize() / 1024.0 + " kilobytes \n");
        log.debug("Free: " + Debug.getNativeHeapFreeSize() / 1024.0 + " kilobytes \n");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Sets each registered view's image from its stored resource id, undoing the clearing done
        // in onStop; on the first start it simply applies the registered images.
        Set<Entry<ImageView, Integer>> entrySet = releaseableImageViews.entrySet();
        for (Entry<ImageView, Integer> entry : entrySet) {
            ImageView key = entry.getKey();
            Integer value = entry.getValue();
            key.setImageResource(value);
        }

        Set<Entry<View, Integer>> entrySetBG = releaseableBackgroundViews.entrySet();
        for (Entry<View, Integer> entry : entrySetBG) {
            View key = entry.getKey();
            Integer value = entry.getValue();
            key.setBackgroundResource(value);
        }

        // The helper's checks run on every start, so version, demo-time and dialog-ad logic
        // repeats each time the activity becomes visible again.
        activityHelper.onStart(this);

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Only the drawables are dropped; the entries stay in both maps so onStart can set the
        // same resources again.
        Set<Entry<ImageView, Integer>> entrySet = releaseableImageViews.entrySet();
        for (Entry<ImageView, Integer> entry : entrySet) {
            ImageView key = entry.getKey();
            key.setImageDrawable(null);
        }

        Set<Entry<View, Integer>> entrySetBG = releaseableBackgroundViews.entrySet();
        for (Entry<View, Integer> entry : entrySetBG) {
            View key = entry.getKey();
            key.setBackgroundDrawable(null);
        }

        super.onStop();
    }
}
