package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/** Told which item of a list was clicked. */
public interface OnItemClickListener {
    void onItemClick(int position, @NonNull View view);
}
