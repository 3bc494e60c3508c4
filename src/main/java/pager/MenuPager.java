/*
 * Works as a plain page switcher, not a swiping pager. addPage hides each page as it is
 * registered, and switchPage shows the page with the given number and hides the rest. pageNumbers
 * and pages are parallel lists, so the same index names the same page in both. The listener
 * receives the page number, not a position, and only when that number changes.
 */
package pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The main menu's pages, one shown at a time. A page is known by its number (the keys of
 * PlayerConfig.labelMap); setCurrentItem takes its position in the order the pages were added.
 */
public final class MenuPager extends FrameLayout {
    public final ArrayList<Integer> pageNumbers = new ArrayList<>();
    public final ArrayList<View> pages = new ArrayList<>();
    public PageChangeListener listener;
    /**
     * MIN_VALUE means no page has been shown yet, so the first switch always notifies the
     * listener.
     */
    public int currentPage = Integer.MIN_VALUE;

    public MenuPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addPage(int number, View page) {
        pageNumbers.add(number);
        pages.add(page);
        page.setVisibility(GONE);
    }

    public final void switchPage(int number, boolean smooth) {
        // An unknown number returns early: nothing is hidden and the listener is not told. If a
        // number was added twice, indexOf finds the first page with it.
        int index = pageNumbers.indexOf(number);
        if (index < 0) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            page.setVisibility(i == index ? VISIBLE : GONE);
            if (i == index && smooth) {
                page.setAlpha(0f);
                page.animate().alpha(1f).setDuration(200).start();
            }
        }
        boolean changed = currentPage != number;
        currentPage = number;
        if (changed && listener != null) {
            listener.onPageSelected(number);
        }
    }

    public final void setCurrentItem(int position) {
        if (position >= 0 && position < pageNumbers.size()) {
            switchPage(pageNumbers.get(position), false);
        }
    }
}
