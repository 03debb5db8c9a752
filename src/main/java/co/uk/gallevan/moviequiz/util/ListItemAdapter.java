/*
 * Adapts a list of ListItem objects to a list view. Active items use one layout, and inactive
 * items use a disabled layout whose text is struck through. getView tags each row it inflates with
 * its kind and, when given a recycled row, rebuilds it only if that kind differs from the item's.
 * isEnabled reports each item's active flag, and areAllItemsEnabled is derived from it, so the
 * list treats inactive rows as disabled.
 */
package co.uk.gallevan.moviequiz.util;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.model.ListItem;

import java.util.ArrayList;

public class ListItemAdapter extends ArrayAdapter<ListItem> implements Constants {
    
    private static Logger log = new NoUrlLogger(ListItemAdapter.class);
    
    public ListItemAdapter(Context context) {
        // Starts with an empty backing list, and items are added later through ArrayAdapter's
        // methods. The layout passed here is not used for drawing, because getView inflates its
        // own rows and never calls the superclass version.
        super(context, com.openfeint.api.R.layout.listview, new ArrayList<ListItem>());
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ListItem obj = getItem(position);
        if (obj != null) {
            if (v != null) {
                //must check type of each item in list since some items are active
                //and some aren't.
                String currentType = (String) v.getTag();
                // The XOR is true when the item's state and the row's tag disagree. For example,
                // an active item with a row tagged INACTIVE gives true ^ false = true, so the row
                // is dropped and re-inflated, while matching kinds give false and the row is
                // reused.
                if (obj.isActive() ^ currentType.equalsIgnoreCase("ACTIVE")) {
                    //something has changed so we need to recreate the view
                    v = null;
                    log.debug("switching view obj "+obj);
                }
            }
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (obj.isActive()) {
                    v = vi.inflate(com.openfeint.api.R.layout.listview, null);
                    v.setTag("ACTIVE");
                } else {
                    v = vi.inflate(com.openfeint.api.R.layout.listviewdisabled, null);
                    v.setTag("INACTIVE");
                    TextView tv = (TextView)v.findViewById(com.openfeint.api.R.id.ListViewTextView);
                    // The strike-through flag is set only at inflation. Because a row is reused
                    // only for an item of the same kind, disabled rows keep the flag and active
                    // rows never gain it.
                    tv.setPaintFlags(tv.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
            TextView tv = (TextView)v.findViewById(com.openfeint.api.R.id.ListViewTextView);
            tv.setText(obj.getText());
        }
        // When the item at this position is null, convertView is returned unchanged, and that is
        // null if there was no row to recycle.
        return v;
    }

    @Override
    public boolean areAllItemsEnabled() {
        for (int i=0; i<getCount(); i++) {
            if (!isEnabled(i)) {
                return false;
            }
        }
        // Reached only when no item is inactive, which includes an empty adapter.
        return super.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isActive();
    }
    
    
}
