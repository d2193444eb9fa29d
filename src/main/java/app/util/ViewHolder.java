/*
 * Caches child views per row. The row's tag holds a SparseArray from view id to child, filled by
 * findViewById on the first lookup of each id, so later binds of a recycled row skip the search.
 */
package app.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row once and keeps it, in the row's tag, for the next bind.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        // The row's tag must be left to this class: any other tag object makes this cast throw
        // ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            row.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
