/*
 * A fragment whose view is a grid of one season's episodes. onCreateView builds the layout manager
 * and the adapter from pageData, then scrolls to the marked episode. pageData must be set before
 * the view is created, because it supplies the span count and the adapter.
 */
package app.programs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;

import app.adapter.MenuTab;
import app.adapter.SpeedSampler;

/** One season page of a series: its episodes in a grid ({@code pageData}), the current one marked. */
public class ProgramListFragment extends Fragment {
    public static final String ARG_SEASON = "season";
    public SpeedSampler pageData;
    public RecyclerView list;
    public MenuTab adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_program_list, container, false);
        list = root.findViewById(R.id.program_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), pageData.spanCount));
        // A new adapter is made each time the view is created, so marks made on an older adapter
        // do not carry over.
        adapter = pageData.createAdapter();
        list.setAdapter(adapter);
        scrollToSelected();
        return root;
    }

    /** Brings the current episode of this season into view. */
    public final void scrollToSelected() {
        // A negative index means the current episode is not in this season, so the list keeps its
        // scroll position.
        if (adapter.selectedIndex >= 0) {
            list.scrollToPosition(adapter.selectedIndex);
        }
    }
}
