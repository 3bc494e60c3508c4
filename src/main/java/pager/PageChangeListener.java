/*
 * MenuPager calls only onPageSelected, and passes a page number to it.
 */
package pager;

public interface PageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float offset);

    void onPageSelected(int position);
}
