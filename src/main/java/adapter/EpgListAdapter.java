/*
 * Turns a map of day keys to programme lists into an expandable list. The constructor sorts the
 * keys into group order and, after the list has taken the adapter, opens today's group at its
 * current programme. Every row is bound through bindRow, which ties its focus and keys to the live
 * page. now(), which adds the server offset, drives the lookup of today, the search for the
 * current programme, and each row's type and colour, so rows change their look as time passes and
 * they are redrawn.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pptv.android.tv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.ConfigUtils;

import app.channel2.FocusCallback;
import app.channel2.LiveChannelFragment;

/**
 * A channel's programmes in the live page: the days of its EPG map (sorted by day key) as groups, their programmes
 * as children. Today's group (server clock) opens at its programme on now. The programme on now and the one playing
 * as catch-up get two-line rows, the others one line.
 */
public final class EpgListAdapter extends BaseExpandableListAdapter {
    /** The id of the programme playing as catch-up, "" while the live stream plays. */
    public static String playingEpgId = "";

    /**
     * Raw map: keys must be Long start-of-day times and values List<EpgBean>, because getDay casts
     * each value and the constructor looks up today with a Long.
     */
    public final HashMap epgByDay;
    /**
     * Ascending copy of the map's keys; a group position is an index into it.
     */
    public final ArrayList<Long> days = new ArrayList<>();
    public final LiveChannelFragment fragment;
    public final ExpandableListView listView;
    /**
     * Applied to group and child rows alike in bindRow.
     */
    public final boolean rowsFocusable;
    /**
     * Stored on every child row under R.id.chid.
     */
    public final int epgId;
    public final FocusCallback focusCallback;
    /**
     * Index of today's key in days, -1 when the EPG has no group for today; then no group opens on
     * its own.
     */
    public int currentDayGroup = -1;
    public boolean currentDayExpanded = false;
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE MM-dd", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public EpgListAdapter(HashMap epgByDay, LiveChannelFragment fragment, ExpandableListView listView, boolean rowsFocusable,
                          int epgId, FocusCallback focusCallback) {
        this.epgByDay = epgByDay;
        this.fragment = fragment;
        this.listView = listView;
        this.rowsFocusable = rowsFocusable;
        this.epgId = epgId;
        this.focusCallback = focusCallback;
        this.days.addAll(epgByDay.keySet());
        Collections.sort(this.days);
        // indexOf compares by equals, so today is found only when startOfDay of the offset clock
        // gives exactly a key the map uses.
        this.currentDayGroup = this.days.indexOf(Long.valueOf(ConfigUtils.startOfDay(now())));
        if (this.currentDayGroup >= 0) {
            // Posted so the group opens after the list has taken this adapter; if another adapter
            // was set in the meantime, the check below leaves that list alone.
            listView.post(() -> {
                if (listView.getExpandableListAdapter() != this) {
                    return;
                }
                listView.expandGroup(this.currentDayGroup);
                this.currentDayExpanded = true;
                // -1 when no programme of today covers now; the group then opens without a
                // selected row.
                int nowChild = indexOfNow(getDay(this.currentDayGroup));
                if (nowChild >= 0) {
                    listView.setSelectedChild(this.currentDayGroup, nowChild, true);
                }
            });
        }
    }

    /**
     * Device time plus ConfigUtils.timeOffset; with a device time of 1000 ms and an offset of 500
     * it gives 1500.
     */
    public static long now() {
        return new Date().getTime() + ConfigUtils.timeOffset;
    }

    public final List<EpgBeans.EpgBean> getDay(int groupPosition) {
        return (List<EpgBeans.EpgBean>) this.epgByDay.get(this.days.get(groupPosition));
    }

    /**
     * Linear scan for the first programme whose start and end both include now. At a shared
     * boundary the earlier one wins: A 0–100 and B 100–200 at now 100 give A's index.
     */
    public static int indexOfNow(List<EpgBeans.EpgBean> programmes) {
        long now = now();
        for (int i = 0; i < programmes.size(); i++) {
            if (programmes.get(i).getTime() <= now && now <= programmes.get(i).getEndTime()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getGroupCount() {
        return this.days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getDay(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.days.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDay(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so they are not stable across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The list reuses a convertView only for a row of the same type, so getChildView picks the
     * layout from getChildType.
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    /** 0: a two-line row (on now, or playing as catch-up); 1: a one-line row. */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        EpgBeans.EpgBean bean = (EpgBeans.EpgBean) getChild(groupPosition, childPosition);
        long now = now();
        // The type depends on the clock and on playingEpgId, so the same child can switch layout
        // between redraws.
        boolean onNow = bean.getTime() <= now && now <= bean.getEndTime();
        return onNow || bean.getId().equals(playingEpgId) ? 0 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_day_item, parent, false));
        bindRow(row);
        row.setText(this.dayFormat.format(new Date(this.days.get(groupPosition))));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EpgBeans.EpgBean bean = (EpgBeans.EpgBean) getChild(groupPosition, childPosition);
        long now = now();
        int colour;
        // Catch-up playing wins over on now; a programme that ends before now is past, and any
        // other one (starting after now) is future.
        if (bean.getId().equals(playingEpgId)) {
            colour = R.color.live_epg_playing;
        } else if (bean.getTime() <= now && now <= bean.getEndTime()) {
            colour = R.color.live_epg_now;
        } else if (bean.getEndTime() < now) {
            colour = R.color.live_epg_past;
        } else {
            colour = R.color.live_epg_future;
        }
        String time = this.timeFormat.format(new Date(bean.getTime()));
        View row;
        if (getChildType(groupPosition, childPosition) == 0) {
            row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_item, parent, false);
            TextView name = row.findViewById(R.id.epg_item_name);
            TextView range = row.findViewById(R.id.epg_item_time);
            name.setText(bean.getName());
            range.setText(time + " - " + this.timeFormat.format(new Date(bean.getEndTime())));
            name.setTextColor(ContextCompat.getColor(row.getContext(), colour));
        } else {
            row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_item_1line, parent, false);
            TextView text = (TextView) row;
            text.setText(time + "  " + bean.getName());
            text.setTextColor(ContextCompat.getColor(row.getContext(), colour));
        }
        // Bound on every call because a recycled row keeps its old focusability, listeners and
        // selected mark.
        bindRow(row);
        // The programme and epgId ride on the row as tags, rewritten on each bind so that a
        // recycled row carries its new programme.
        row.setTag(bean);
        row.setTag(R.id.chid, this.epgId);
        return row;
    }

    /** Rows take the focus in turn, send their keys to the live page and report their focus; a reused row loses its mark. */
    public final void bindRow(View row) {
        row.setFocusable(this.rowsFocusable);
        // Selected mirrors focus, so a recycled row that was marked but has no focus is cleared.
        row.setSelected(row.isFocused());
        row.setOnKeyListener(this.fragment);
        // A new listener replaces the row's previous one on each bind.
        row.setOnFocusChangeListener((view, hasFocus) -> this.focusCallback.onFocusChanged(view, hasFocus));
    }
}
