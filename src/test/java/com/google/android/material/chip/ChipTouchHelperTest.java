/*
 * Builds a themed Chip with text and a visible close icon, records the chip's and the close icon's
 * clicks in one list, and inspects the chip through ChipTouchHelper's accessibility node provider.
 * The host node must report two children. Virtual view 1 must have a description containing the
 * chip's text, and a click action on view 1 must reach only the close listener.
 */
package com.google.android.material.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chip with a close icon seen through the helper as two virtual views; clicking the second closes. */
@RunWith(RobolectricTestRunner.class)
public class ChipTouchHelperTest {
    @Test
    public void closeIconIsASecondVirtualView() {
        Chip chip = new Chip(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        // The close icon's node description is later required to contain this text.
        chip.setText("News");
        chip.setCloseIconVisible(true);
        List<String> closed = new ArrayList<>();
        chip.setOnCloseIconClickListener(v -> closed.add("close"));
        // Both listeners write to the same list, so the final equality shows that the click on
        // view 1 went to the close listener and never to the chip's.
        chip.setOnClickListener(v -> closed.add("chip"));
        ChipTouchHelper helper = new ChipTouchHelper(chip, chip);

        AccessibilityNodeProviderCompat provider = helper.getAccessibilityNodeProvider(chip);
        AccessibilityNodeInfoCompat host = provider.createAccessibilityNodeInfo(AccessibilityNodeProviderCompat.HOST_VIEW_ID);
        assertEquals(2, host.getChildCount());
        AccessibilityNodeInfoCompat close = provider.createAccessibilityNodeInfo(1);
        assertTrue(close.getContentDescription().toString().contains("News"));
        assertTrue(provider.performAction(1, AccessibilityNodeInfoCompat.ACTION_CLICK, null));
        assertEquals(List.of("close"), closed);
    }
}
