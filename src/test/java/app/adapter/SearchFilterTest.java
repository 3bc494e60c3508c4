/*
 * Builds a CursorAdapter over four channel names, with a query provider that keeps the names
 * containing the query, and makes the adapter a SearchFilter's source. Filtering for "sport" must
 * leave the two Sport rows in list order, and convertResultToString must turn a row back into its
 * name.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.Harness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cursor adapter's suggestions filtered through SearchFilter mode 1. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {
    private static final String[] NAMES = {"News 24", "Sport One", "Sport One Extra", "Kids Club"};

    @Test
    public void showsTheMatchingRows() {
        CursorAdapter adapter = new CursorAdapter(RuntimeEnvironment.getApplication(), rows(""), 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return new TextView(context);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                ((TextView) view).setText(cursor.getString(1));
            }

            @Override
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(1);
            }
        };
        // The filtered rows come from this provider, reached through the adapter; rows builds a
        // new cursor for each query.
        adapter.setFilterQueryProvider(SearchFilterTest::rows);
        SearchFilter filter = new SearchFilter();
        filter.source = adapter;

        filter.filter("sport");
        // The new cursor arrives later, so the count is polled for up to 5 s. "sport" matches only
        // "Sport One" and "Sport One Extra", giving 2; a timeout shows up as the asserts below
        // failing.
        Harness.waitFor(() -> adapter.getCount() == 2, 5000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(((TextView) adapter.getView(i, null, null)).getText().toString());
        }
        assertEquals(List.of("Sport One", "Sport One Extra"), shown);
        // Expects column 1, the name, as the adapter's convertToString returns it, not the _id.
        assertEquals("Sport One", filter.convertResultToString(adapter.getItem(0)));
    }

    private static Cursor rows(CharSequence query) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "name"});
        for (int i = 0; i < NAMES.length; i++) {
            // Both sides are lower-cased, so "sport" finds "Sport". Ids are the array indexes,
            // which makes them 1 and 2 for the Sport rows.
            if (NAMES[i].toLowerCase().contains(query.toString().toLowerCase())) {
                cursor.addRow(new Object[] {i, NAMES[i]});
            }
        }
        return cursor;
    }
}
