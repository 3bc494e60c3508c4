/*
 * Filters list content in one of two modes fixed by the constructor. Mode 0, built with a
 * ChannelListAdapter, keeps the channels of cached group -20 whose search text contains the query,
 * ignoring case, and writes them into that adapter's channels list. Mode 1, from the no-arg
 * constructor, treats source as a CursorAdapter, runs its query and swaps in the returned cursor;
 * source must be assigned before filtering starts. As with any android.widget.Filter,
 * performFiltering runs on a worker thread and publishResults on the UI thread.
 */
package app.adapter;

import android.database.Cursor;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cursoradapter.widget.CursorAdapter;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.LogSwitch;

import app.channel.GroupCache;
import strings.StringDecoder;

public final class SearchFilter extends Filter {

    public final int mode;
    public Filterable source;

    public SearchFilter(){ super(); this.mode = 1;}
    public SearchFilter(ChannelListAdapter adapter){ super(); this.mode = 0;
        this.source = adapter;}

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        switch (mode){
            case 1:
                Cursor cursor = (Cursor) resultValue;
                // Delegates so that the text chosen for a cursor row comes from the adapter's own
                // conversion.
                return ((CursorAdapter)this.source).convertToString(cursor);
            default:
                return super.convertResultToString(resultValue);
        }
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        switch (mode){
            case 0: {
                Filter.FilterResults fl = new Filter.FilterResults();
                List<ChannelBean> nlist = new ArrayList<ChannelBean>();

                // Mode 0 needs a non-null constraint. Lowercasing uses the default locale, and an
                // empty query matches every channel because indexOf of an empty string is 0.
                String filterString = constraint.toString().toLowerCase();

                // Group -20 must be in GroupCache.groupsById, or the dereference throws. For
                // example, query "NEW" becomes "new" and matches search text "News 24" at index 0,
                // so that channel is kept.
                List<ChannelBean> it = ((Group) GroupCache.groupsById.get(-20)).channels;
                String tag = StringDecoder.decode("", "");
                String sizeMessage = StringDecoder.decode("", "") + it.size();
                boolean logEnabled = LogSwitch.enabled;
                Log.i(tag, sizeMessage);
                for (int i=0; i<it.size(); i++){
                    Log.i(StringDecoder.decode("", ""), ((ChannelBean) it.get(i)).getSearch() + " " + filterString + " " + ((ChannelBean) it.get(i)).getSearch().toLowerCase().indexOf(filterString));

                    if (((ChannelBean) it.get(i)).getSearch().toLowerCase().indexOf(filterString)>=0) {
                        nlist.add(((ChannelBean) it.get(i)));
                    }

                }


                fl.count = nlist.size();
                fl.values = nlist;

                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + fl.count);

                return fl;
            }
            default: {
                String query;
                CursorAdapter adapter = (CursorAdapter)this.source;
                if(constraint == null) {
                    query = "";
                } else {
                    query = constraint.toString();
                }

                Cursor cursor;
                    try {
                        cursor = adapter.runQueryOnBackgroundThread(query);
                        // For a database-backed cursor, getCount makes the query actually run here
                        // on the worker thread rather than on first access from the UI thread.
                        if(cursor != null) {
                            cursor.getCount();
                        } else {
                            cursor = null;
                        }
                    } catch (RuntimeException e) {
                        android.util.Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                        cursor = null;
                    }

                FilterResults results;
                if(cursor != null) {
                    results = new FilterResults();
                    results.count = cursor.getCount();
                    results.values = cursor;
                } else {
                    results = new FilterResults();
                    results.count = 0;
                    results.values = null;
                }

                return results;
            }
        }

    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        switch (mode){
            case 0:
                // Clears and refills the adapter's list in place on the UI thread, then redraws
                // every row.
                ChannelListAdapter adapter = (ChannelListAdapter) this.source;
                adapter.channels.clear();
                adapter.channels.addAll((List<ChannelBean>) results.values);
                adapter.notifyDataSetChanged();
                break;
            default:
                Cursor cursor = ((CursorAdapter)this.source).getCursor();
                // A null result, or the cursor already in use, leaves the adapter untouched;
                // otherwise changeCursor swaps in the new cursor and closes the old one.
                if(results.values != null && results.values != cursor) {
                    cursor = (Cursor) results.values;
                    ((CursorAdapter)this.source).changeCursor(cursor);
                }
        }

    }

}
