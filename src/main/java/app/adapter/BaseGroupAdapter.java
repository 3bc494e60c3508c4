package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the live lists (groups, channels) and the live source menu. */
public abstract class BaseGroupAdapter extends RecyclerView.Adapter {
}
